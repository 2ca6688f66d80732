package com.idera.sql.facilities.format;

import com.github.vertical_blank.sqlformatter.languages.Dialect;
import com.idera.sql.model.infrastructure.EnumParserVersion;

/**
 * Stand-in for the formatter factory of the Idera SQL facilities (com.idera.sql.facilities.format).
 */
public final class SQLFormatterFactory {

    private SQLFormatterFactory() {
    }

    public static SQLFormatter create(EnumParserVersion parser, SQLFormatOptions options) {
        Dialect dialect;
        switch (parser) {
        case ORACLE:
            dialect = Dialect.PlSql;
            break;
        case TRANSACT_SQL:
            dialect = Dialect.TSql;
            break;
        default:
            dialect = Dialect.StandardSql;
        }
        return new SQLFormatter(dialect, options);
    }
}
