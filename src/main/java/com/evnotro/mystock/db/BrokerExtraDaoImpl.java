/*
 * Gives BrokerExtra entities with Integer ids ORMLite's generic DAO behavior and adds nothing of
 * its own; each constructor passes its arguments to the matching BaseDaoImpl constructor.
 */
package com.evnotro.mystock.db;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;

public class BrokerExtraDaoImpl extends BaseDaoImpl<BrokerExtra,Integer> implements BrokerExtraDao{
	public BrokerExtraDaoImpl(Class<BrokerExtra> dataClass) throws SQLException {
		super(dataClass);
	}

	public BrokerExtraDaoImpl(ConnectionSource connectionSource,
			Class<BrokerExtra> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public BrokerExtraDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<BrokerExtra> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}
}
