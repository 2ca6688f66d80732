package com.lanronia.sqlfocus.core.configuration;

/**
 * Stand-in for the server modes of the SQL Focus core (com.lanronia.sqlfocus.core.configuration): a single
 * instance, or a cluster of instances (such as Oracle RAC).
 */
public enum ServerMode {
    SINGLE_INSTANCE, CLUSTER
}
