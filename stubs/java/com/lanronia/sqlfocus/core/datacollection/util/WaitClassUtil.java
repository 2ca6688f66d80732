package com.lanronia.sqlfocus.core.datacollection.util;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the wait class utilities of the SQL Focus core (com.lanronia.sqlfocus.core.datacollection.util):
 * the statistic of each wait class that a server reports.
 */
public final class WaitClassUtil {

    private static final Map<String, StatisticEnum> ORACLE = new HashMap<String, StatisticEnum>();
    private static final Map<String, StatisticEnum> SQLSERVER = new HashMap<String, StatisticEnum>();

    static {
        String[] oracleNames = { "on cpu", "cpu", "user i/o", "system i/o", "concurrency", "application", "commit", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
                "configuration", "network", "administrative", "cluster", "queueing", "scheduler", "other" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        StatisticEnum[] oracleStatistics = { StatisticEnum.ON_CPU, StatisticEnum.ON_CPU, StatisticEnum.USER_IO,
                StatisticEnum.SYSTEM_IO, StatisticEnum.CONCURRENCY, StatisticEnum.APPLICATION, StatisticEnum.COMIT,
                StatisticEnum.CONFIGURATION, StatisticEnum.NETWORK, StatisticEnum.ADMINISTRATIVE, StatisticEnum.CLUSTER1,
                StatisticEnum.QUEUEING, StatisticEnum.SCHEDULER, StatisticEnum.OTHER };
        for (int i = 0; i < oracleNames.length; i++) {
            ORACLE.put(oracleNames[i], oracleStatistics[i]);
        }
        String[] sqlServerNames = { "cpu", "lock", "memory", "buffer", "i/o", "network", "other" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        StatisticEnum[] sqlServerStatistics = { StatisticEnum.CPU, StatisticEnum.LOCK1, StatisticEnum.MEMORY,
                StatisticEnum.BUFFER, StatisticEnum.IO, StatisticEnum.NETWORK, StatisticEnum.OTHER };
        for (int i = 0; i < sqlServerNames.length; i++) {
            SQLSERVER.put(sqlServerNames[i], sqlServerStatistics[i]);
        }
    }

    private WaitClassUtil() {
    }

    /**
     * @return the statistic of the wait class of that name, whatever its case; null when it knows none
     */
    public static StatisticEnum lookupWaitClassStatistic(EnumServerType serverType, String waitClassName) {
        Map<String, StatisticEnum> classes = serverType == EnumServerType.ORACLE ? ORACLE
                : serverType == EnumServerType.SQLSERVER ? SQLSERVER : null;
        return classes == null || waitClassName == null ? null : classes.get(waitClassName.trim().toLowerCase(Locale.ENGLISH));
    }
}
