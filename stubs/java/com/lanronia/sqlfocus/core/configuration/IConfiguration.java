package com.lanronia.sqlfocus.core.configuration;

import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;

/**
 * Stand-in for the configuration of a server type in the SQL Focus core (com.lanronia.sqlfocus.core.configuration):
 * it provides the statistics of that server type.
 */
public interface IConfiguration extends IStatisticProvider {
}
