/*
 * Data-access object for Broker rows keyed by Integer id; every query and update comes from
 * ORMLite's BaseDaoImpl, and the constructors only pass their arguments on.
 */
package com.evnotro.mystock.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class BrokerDaoImpl extends BaseDaoImpl<Broker, Integer> implements BrokerDao {

	/**
	 * Without a connection source, one must be set and the DAO initialized before use.
	 */
	public BrokerDaoImpl(Class<Broker> dataClass) throws SQLException {
		super(dataClass);		
	}
	
	public BrokerDaoImpl(ConnectionSource connectionSource,
			Class<Broker> dataClass) throws SQLException {
		super(connectionSource, dataClass);		
	}
	
	public BrokerDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<Broker> tableConfig)
			throws SQLException {
		super(connectionSource, tableConfig);
	}	
	
}
