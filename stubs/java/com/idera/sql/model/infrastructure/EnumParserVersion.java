package com.idera.sql.model.infrastructure;

/**
 * Stand-in for the SQL parser versions of the Idera SQL model (com.idera.sql.model.infrastructure): one
 * parser a SQL dialect.
 */
public enum EnumParserVersion {
    ORACLE, TRANSACT_SQL
}
