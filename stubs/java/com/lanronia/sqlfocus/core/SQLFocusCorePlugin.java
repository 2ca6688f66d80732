package com.lanronia.sqlfocus.core;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.IConfiguration;
import com.lanronia.sqlfocus.core.session.ISessionMetadata;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the SQL Focus core plug-in (com.lanronia.sqlfocus.core), the profiler's core, which is not part
 * of this repository: it hands out the statistic provider of each server type.
 */
public final class SQLFocusCorePlugin {

    private static final SQLFocusCorePlugin PLUGIN = new SQLFocusCorePlugin();

    private final Map<EnumServerType, StatisticProvider> providers = new EnumMap<EnumServerType, StatisticProvider>(
            EnumServerType.class);

    private SQLFocusCorePlugin() {
    }

    public static SQLFocusCorePlugin getDefault() {
        return PLUGIN;
    }

    /**
     * @return the statistic provider of the server type of the manager's session
     */
    public IStatisticProvider getStatisticProvider(ISessionManager sessionManager) {
        ISessionMetadata metadata = sessionManager.getSession().getMetadata();
        return getStatisticProvider(metadata.getServerType(), metadata.getServerVersion());
    }

    /**
     * @return the statistic provider of the server type; all versions of a type collect the same statistics here
     */
    public synchronized IConfiguration getStatisticProvider(EnumServerType serverType, ServerVersion serverVersion) {
        StatisticProvider provider = providers.get(serverType);
        if (provider == null) {
            provider = new StatisticProvider(serverType);
            providers.put(serverType, provider);
        }
        return provider;
    }
}
