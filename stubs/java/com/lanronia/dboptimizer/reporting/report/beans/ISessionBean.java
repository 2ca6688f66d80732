package com.lanronia.dboptimizer.reporting.report.beans;

/**
 * Stand-in for the session bean of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.beans): the data a report is built from.
 */
public interface ISessionBean {

    String getDSName();

    String getPlatform();
}
