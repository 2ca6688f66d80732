package com.lanronia.dboptimizer.reporting.report.beans;

/**
 * Stand-in for the session bean of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.beans).
 */
public class SessionBean implements ISessionBean {

    private final String dsName;
    private final String platform;

    public SessionBean(String dsName, String platform) {
        this.dsName = dsName;
        this.platform = platform;
    }

    @Override
    public String getDSName() {
        return dsName;
    }

    @Override
    public String getPlatform() {
        return platform;
    }
}
