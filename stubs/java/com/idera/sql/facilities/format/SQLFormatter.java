package com.idera.sql.facilities.format;

import com.github.vertical_blank.sqlformatter.SqlFormatter;
import com.github.vertical_blank.sqlformatter.core.FormatConfig;
import com.github.vertical_blank.sqlformatter.languages.Dialect;

import java.io.IOException;

/**
 * Stand-in for the Idera SQL formatter (com.idera.sql.facilities.format); it hands the text on to the
 * vertical-blank sql-formatter in the dialect of its parser.
 */
public class SQLFormatter {

    private final SqlFormatter.Formatter formatter;
    private final FormatConfig config;

    SQLFormatter(Dialect dialect, SQLFormatOptions options) {
        formatter = SqlFormatter.of(dialect);
        config = FormatConfig.builder().indent(options.getIndent()).uppercase(options.isUppercase()).build();
    }

    public SQLFormatResult format(String sql) throws IOException {
        try {
            return new SQLFormatResult(formatter.format(sql, config));
        } catch (RuntimeException e) {
            throw new IOException(e);
        }
    }
}
