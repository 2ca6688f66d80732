package com.idera.sql.facilities.format;

/**
 * Stand-in for the SQL format options of the Idera SQL facilities (com.idera.sql.facilities.format).
 */
public class SQLFormatOptions {

    private final String indent;
    private final boolean uppercase;

    private SQLFormatOptions(String indent, boolean uppercase) {
        this.indent = indent;
        this.uppercase = uppercase;
    }

    /**
     * @return the options the formatter uses when the user has set none: two spaces a level, upper-case key words
     */
    public static SQLFormatOptions getDefaultSettings() {
        return new SQLFormatOptions("  ", true); //$NON-NLS-1$
    }

    String getIndent() {
        return indent;
    }

    boolean isUppercase() {
        return uppercase;
    }
}
