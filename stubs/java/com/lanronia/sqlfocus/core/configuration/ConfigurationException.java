package com.lanronia.sqlfocus.core.configuration;

/**
 * Stand-in for the configuration exception of the SQL Focus core (com.lanronia.sqlfocus.core.configuration).
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
