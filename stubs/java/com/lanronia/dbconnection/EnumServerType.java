package com.lanronia.dbconnection;

/**
 * Stand-in for the database server types of the Lanronia connection layer (com.lanronia.dbconnection),
 * which is not part of this repository.
 */
public enum EnumServerType {

    ORACLE("Oracle", "Oracle"), //$NON-NLS-1$ //$NON-NLS-2$
    SQLSERVER("SQL Server", "SQLServer"), //$NON-NLS-1$ //$NON-NLS-2$
    SYBASE("Sybase", "Sybase"); //$NON-NLS-1$ //$NON-NLS-2$

    private final String name;
    private final String className;

    private EnumServerType(String name, String className) {
        this.name = name;
        this.className = className;
    }

    /**
     * @return the name of the server type as the user sees it
     */
    public String getName() {
        return name;
    }

    /**
     * @return the class name of the server type, the folder name of its configurations
     */
    public String getClassName() {
        return className;
    }
}
