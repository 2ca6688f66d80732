package com.lanronia.dbconnection;

/**
 * Stand-in for the server identifier of the Lanronia connection layer (com.lanronia.dbconnection): a named
 * server of a type and version. The parser support asks it for the server type only.
 */
public class ServerIdentifier {

    private final EnumServerType serverType;

    public ServerIdentifier(String name, EnumServerType serverType, ServerVersion serverVersion) {
        this.serverType = serverType;
    }

    public EnumServerType getServerType() {
        return serverType;
    }
}
