package com.lanronia.sqlfocus.core.statistic;

/**
 * Stand-in for the isolation types of the SQL Focus core (com.lanronia.sqlfocus.core.statistic): how the
 * value of a statistic in a row compares with the isolation's value.
 */
public enum IsolationType {
    EQUALS, GT, LT, LTE
}
