/*
 * Serializable ORMLite entity holding price and rate text linked to one Broker, using its own DAO
 * class for table access.
 */
package com.evnotro.mystock.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(daoClass = BrokerExtraDaoImpl.class)
public class BrokerExtra implements Serializable {

	private static final long serialVersionUID = -6013007810289759992L;
	/**
	 * Filled by the database on insert; stays null on a new object until it is saved.
	 */
	@DatabaseField(generatedId = true)
	protected Integer id;	
	/**
	 * Price and rate are stored as plain strings, with no numeric format enforced here.
	 */
	@DatabaseField
	private String price;
	@DatabaseField
	private String rate;
	/**
	 * Only the broker id is stored; the custom column adds ON DELETE CASCADE so removing a broker
	 * deletes its extras, and auto-refresh loads the full Broker when a row is read.
	 */
	@DatabaseField(columnDefinition = "integer references broker(id) on delete cascade",foreign = true,foreignAutoRefresh=true)
	private Broker broker;		

	public Broker getBroker() {
		return broker;
	}

	public Integer getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public String getRate() {
		return rate;
	}

	public void setBroker(Broker broker) {
		this.broker = broker;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

}
