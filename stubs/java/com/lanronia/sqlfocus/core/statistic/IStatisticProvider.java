package com.lanronia.sqlfocus.core.statistic;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;

/**
 * Stand-in for the statistic provider of the SQL Focus core (com.lanronia.sqlfocus.core.statistic): the
 * statistics collected on one server type.
 */
public interface IStatisticProvider {

    EnumServerType getServerType();

    ServerVersion getMinimumVersion();

    IStatistic getStatistic(StatisticEnum statistic);

    /**
     * @return the statistic of that name, whatever its case; null when there is none
     */
    IStatistic getStatistic(String name);
}
