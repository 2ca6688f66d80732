package com.lanronia.dboptimizer.reporting.report.table;

import com.lanronia.dboptimizer.reporting.report.ColumnType;

/**
 * Stand-in for a report table column of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.table).
 */
public interface IReportColumn {

    String getColumnName();

    ColumnType getColumnType();

    /**
     * @return the fixed width of the column, or null when it shares the free width
     */
    Integer getWidth();

    /**
     * @return the share of the free width the column takes, or null for 1
     */
    Integer getWeight();
}
