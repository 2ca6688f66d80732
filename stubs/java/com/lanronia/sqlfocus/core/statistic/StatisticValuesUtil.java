package com.lanronia.sqlfocus.core.statistic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the value formatting of the SQL Focus core (com.lanronia.sqlfocus.core.statistic): a value as
 * the user reads it, by the data type of its statistic.
 */
public final class StatisticValuesUtil {

    private StatisticValuesUtil() {
    }

    /**
     * @param statistic the statistic of the value
     * @param value the value, typed by the statistic's data type
     * @param compact whether to write it short, for a table cell: the time of day alone, an interval in seconds
     * @return the value as text; empty for null
     */
    public static String getValue(IStatistic statistic, Object value, boolean compact) {
        if (value == null) {
            return ""; //$NON-NLS-1$
        }
        switch (statistic.getType()) {
        case DATETIME:
            return new SimpleDateFormat(compact ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss") //$NON-NLS-1$ //$NON-NLS-2$
                    .format(new Date(((Number) value).longValue()));
        case INTERVAL:
            long millis = ((Number) value).longValue();
            return compact ? String.format("%.2f s", millis / 1000.0) : String.format("%,d ms", millis); //$NON-NLS-1$ //$NON-NLS-2$
        case BIGINT:
            return String.format("%,d", ((Number) value).longValue()); //$NON-NLS-1$
        case FLOAT:
            return String.format("%.2f", ((Number) value).doubleValue()); //$NON-NLS-1$
        default:
            return value.toString();
        }
    }
}
