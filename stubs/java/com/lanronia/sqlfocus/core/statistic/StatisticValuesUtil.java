package com.lanronia.sqlfocus.core.statistic;

/**
 * Stand-in for the value formatting of the SQL Focus core (com.lanronia.sqlfocus.core.statistic).
 */
public final class StatisticValuesUtil {

    private StatisticValuesUtil() {
    }

    public static String getValue(IStatistic statistic, Object value, boolean compact) {
        throw new UnsupportedOperationException();
    }
}
