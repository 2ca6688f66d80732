package com.lanronia.sqlfocus.core;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.IConfiguration;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;

/**
 * Stand-in for the SQL Focus core plug-in (com.lanronia.sqlfocus.core), the profiler's core, which is not part
 * of this repository.
 */
public final class SQLFocusCorePlugin {

    private static final SQLFocusCorePlugin PLUGIN = new SQLFocusCorePlugin();

    private SQLFocusCorePlugin() {
    }

    public static SQLFocusCorePlugin getDefault() {
        return PLUGIN;
    }

    public IStatisticProvider getStatisticProvider(ISessionManager sessionManager) {
        throw new UnsupportedOperationException();
    }

    public IConfiguration getStatisticProvider(EnumServerType serverType, ServerVersion serverVersion) {
        throw new UnsupportedOperationException();
    }
}
