package com.lanronia.sqlfocus.core.statistic;

import com.lanronia.sqlfocus.core.configuration.ServerMode;

/**
 * Stand-in for a statistic of the SQL Focus core (com.lanronia.sqlfocus.core.statistic).
 */
public interface IStatistic {

    String getName();

    StatisticEnum getEnum();

    DataType getType();

    /**
     * @return the only server mode in which the statistic is collected, or null when it is collected in all
     */
    ServerMode getServerMode();
}
