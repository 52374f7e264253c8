/*
 * Persistent broker record mapped by ORMLite, with tiered rates as a child collection loaded
 * eagerly in price-column order. It is Serializable so it can travel in an Intent, and Gson
 * converts it to and from JSON. getFinalRate picks the rate for a transaction amount from the
 * intraday rate, the base rate and the tiers, and getMinRate finds the lowest rate among them.
 * Rates, minimum and tier prices are kept as strings and parsed with BigDecimal when compared.
 */
package com.evnotro.mystock.db;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

import com.google.gson.Gson;

@DatabaseTable(daoClass = BrokerDaoImpl.class)
public class Broker  implements Serializable {
	private static final long serialVersionUID = -2255695762999314981L;
	@DatabaseField(generatedId = true)
	protected Integer id;
	@DatabaseField
	private String name;
    @DatabaseField
    private String description;
	@DatabaseField
	private String rate;
    @DatabaseField(canBeNull=true)
    private String intraday;
	@DatabaseField
	private String minimum;
	/**
	 * Loaded together with the broker and ordered by the tier's price column; getFinalRate depends
	 * on that order because the last matching tier wins.
	 */
	@ForeignCollectionField(eager = true,orderColumnName="price")
	private ForeignCollection<BrokerExtra> brokerExtra;	
		
	public static Broker fromJson(String strJson){
		Gson gson = new Gson();
		return gson.fromJson(strJson, Broker.class);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Broker))
			return false;
		Integer objId = ((Broker) obj).getId();
		return Objects.equals(getId(), objId);
	}
	
	public ForeignCollection<BrokerExtra> getBrokerExtra() {
		return brokerExtra;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the intraday rate whenever intra is set and that rate is non-empty, ignoring tiers.
	 * Otherwise each tier whose price is strictly below the amount overwrites the rate, so the
	 * last such tier in collection order wins. With base "0.42" and tiers at 50000 and 100000, an
	 * amount of 80000 takes the first tier's rate, while exactly 50000 keeps "0.42". A non-numeric
	 * price throws NumberFormatException.
	 */
	public String getFinalRate(String price, boolean intra){
		if(intra && intraday != null && !intraday.equals(""))
			return intraday;

		String finalRate = rate;
        BigDecimal bdTransaction = new BigDecimal(price);
        if(brokerExtra != null){
            for(BrokerExtra bec : brokerExtra){
                BigDecimal bdPrice = new BigDecimal(bec.getPrice());
                if(bdTransaction.compareTo(bdPrice)>0){
                    finalRate = bec.getRate();
                }
            }
        }
		return finalRate;				
	};
	
	public Integer getId() {
		return id;
	}

    public String getIntraday() {
        return intraday;
    }

	/**
	 * Walks the base rate and then the tiers, keeping the numerically smallest; on equal values
	 * the earlier one is kept, and the string is returned as stored.
	 */
	public String getMinRate(){
        String finalRate = rate;
        BigDecimal bdRate = new BigDecimal(rate);
        if(brokerExtra != null){
            for(BrokerExtra bec : brokerExtra){
                BigDecimal ecRate = new BigDecimal(bec.getRate());
                if(bdRate.compareTo(ecRate)>0){
                    bdRate = ecRate;
                    finalRate = bec.getRate();
                }
            }
        }
        return finalRate;
    }

    public String getMinimum() {
        return minimum;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public void setBrokerExtra(ForeignCollection<BrokerExtra> brokerExtra) {
		this.brokerExtra = brokerExtra;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(Integer id) {
		this.id = id;
	}

    public void setIntraday(String intraday) {
        this.intraday = intraday;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	@Override
	public String toString() {
		return name;
	}
	
}
