package com.idera.sql.facilities.format;

/**
 * Stand-in for the result of the Idera SQL formatter (com.idera.sql.facilities.format).
 */
public class SQLFormatResult {

    private final Object formattedObject;

    SQLFormatResult(Object formattedObject) {
        this.formattedObject = formattedObject;
    }

    public Object getFormattedObject() {
        return formattedObject;
    }
}
