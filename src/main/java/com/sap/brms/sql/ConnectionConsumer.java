package com.sap.brms.sql;

import java.sql.Connection;

/**
 * This interface should be implemented by the SQLHandlers, Managers etc 
 * which need the capability of obtaining a Connection externally 
 * via setConnection. If the Connection is obtained externally
 * then the resetConnection is used to reset it. In other words, the
 * resetConnection indicates that the Connection set previously by the
 * setConnection is of no use.
 */
public interface ConnectionConsumer {
	/**
	 * The caller keeps ownership of a connection passed here. resetConnection tells the consumer
	 * to stop using it.
	 */
	public void setConnection(Connection conn);
	public boolean isConnectionSet();
	public void resetConnection();
}
