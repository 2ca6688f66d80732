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
        return new SQLFormatter(parser == EnumParserVersion.ORACLE ? Dialect.PlSql : Dialect.TSql, options);
    }
}
