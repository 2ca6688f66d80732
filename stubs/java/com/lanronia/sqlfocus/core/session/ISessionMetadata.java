package com.lanronia.sqlfocus.core.session;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.ServerMode;

/**
 * Stand-in for the metadata of a profiling session of the SQL Focus core (com.lanronia.sqlfocus.core.session).
 */
public interface ISessionMetadata {

    String getDataSourceName();

    String getPlatform();

    EnumServerType getServerType();

    ServerVersion getServerVersion();

    ServerMode getServerMode();

    long getStartTime();

    long getEndTime();
}
