package com.lanronia.sqlfocus.core.statistic;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.IConfiguration;
import com.lanronia.sqlfocus.core.configuration.ServerMode;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Part of the SQL Focus core stand-in (com.lanronia.sqlfocus.core.statistic): the statistics of a server type,
 * with their names, data types and server modes read from statistics.properties beside this class.
 */
public class StatisticProvider implements IConfiguration {

    private static final String SEPARATOR = "\\|"; //$NON-NLS-1$

    private final EnumServerType serverType;
    private final ServerVersion minimumVersion;
    private final Map<StatisticEnum, IStatistic> statistics = new EnumMap<StatisticEnum, IStatistic>(StatisticEnum.class);
    private final Map<String, IStatistic> statisticsByName = new HashMap<String, IStatistic>();

    public StatisticProvider(EnumServerType serverType) {
        this.serverType = serverType;
        Properties properties = new Properties();
        try (InputStream in = StatisticProvider.class.getResourceAsStream("statistics.properties")) { //$NON-NLS-1$
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        minimumVersion = new ServerVersion(properties.getProperty("minimumVersion." + serverType.name())); //$NON-NLS-1$
        for (StatisticEnum statEnum : StatisticEnum.values()) {
            String definition = properties.getProperty(statEnum.name());
            if (definition != null) {
                String[] parts = definition.split(SEPARATOR);
                IStatistic statistic = new Statistic(parts[0], statEnum, DataType.valueOf(parts[1]),
                        parts.length > 2 ? ServerMode.valueOf(parts[2]) : null);
                statistics.put(statEnum, statistic);
                statisticsByName.put(parts[0].toLowerCase(Locale.ENGLISH), statistic);
            }
        }
    }

    @Override
    public EnumServerType getServerType() {
        return serverType;
    }

    @Override
    public ServerVersion getMinimumVersion() {
        return minimumVersion;
    }

    @Override
    public IStatistic getStatistic(StatisticEnum statistic) {
        return statistics.get(statistic);
    }

    @Override
    public IStatistic getStatistic(String name) {
        return statisticsByName.get(name.toLowerCase(Locale.ENGLISH));
    }

    private static final class Statistic implements IStatistic {

        private final String name;
        private final StatisticEnum statEnum;
        private final DataType type;
        private final ServerMode serverMode;

        Statistic(String name, StatisticEnum statEnum, DataType type, ServerMode serverMode) {
            this.name = name;
            this.statEnum = statEnum;
            this.type = type;
            this.serverMode = serverMode;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public StatisticEnum getEnum() {
            return statEnum;
        }

        @Override
        public DataType getType() {
            return type;
        }

        @Override
        public ServerMode getServerMode() {
            return serverMode;
        }
    }
}
