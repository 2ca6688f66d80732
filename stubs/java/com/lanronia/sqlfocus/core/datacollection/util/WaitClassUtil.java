package com.lanronia.sqlfocus.core.datacollection.util;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

/**
 * Stand-in for the wait class utilities of the SQL Focus core (com.lanronia.sqlfocus.core.datacollection.util).
 */
public final class WaitClassUtil {

    private WaitClassUtil() {
    }

    public static StatisticEnum lookupWaitClassStatistic(EnumServerType serverType, String waitClassName) {
        throw new UnsupportedOperationException();
    }
}
