package com.lanronia.dboptimizer.reporting.report;

import java.util.Locale;

/**
 * Stand-in for the column types of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.report).
 */
public enum ColumnType {

    STRING, LONG, DOUBLE, ACTIVITY, GRID;

    /**
     * @return the column type of that name, whatever its case; null for null
     */
    public static ColumnType getColumnType(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase(Locale.ENGLISH));
    }
}
