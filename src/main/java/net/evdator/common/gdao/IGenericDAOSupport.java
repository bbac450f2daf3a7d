package net.evdator.common.gdao;

import java.sql.Connection;

import javax.sql.DataSource;

/**
 * This interface defines other generic support DAO methods .
 * 
 */
public interface IGenericDAOSupport {

	/**
	 * Gives access to the underlying JDBC source next to the JPA operations.
	 */
	public DataSource getDataSource();
	
	public Connection getConnection();
	
}
