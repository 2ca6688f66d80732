package com.lanronia.talon.core.utils;

import com.idera.sql.model.infrastructure.EnumParserVersion;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerIdentifier;

/**
 * Stand-in for the parser version support of the Talon core (com.lanronia.talon.core.utils): picks the SQL
 * parser of a server's dialect.
 */
public final class ETParserVersionSupport {

    private ETParserVersionSupport() {
    }

    public static EnumParserVersion getParserVersion(ServerIdentifier server) {
        return server.getServerType() == EnumServerType.ORACLE ? EnumParserVersion.ORACLE : EnumParserVersion.TRANSACT_SQL;
    }
}
