package com.lanronia.sqlfocus.core.statistic;

/**
 * Stand-in for the data types of the SQL Focus core statistics (com.lanronia.sqlfocus.core.statistic).
 * DATETIME values are milliseconds since the epoch, INTERVAL values are milliseconds.
 */
public enum DataType {
    DATETIME, NUMBER, BIGINT, INTERVAL, FLOAT, TEXT
}
