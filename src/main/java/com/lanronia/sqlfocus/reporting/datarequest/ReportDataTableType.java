package com.lanronia.sqlfocus.reporting.datarequest;

public enum ReportDataTableType {
    /*
     * These are the types of tables that can be put together.
     */
    MAIN, SQL, EXEC_STAT, WAITS, TEXT, PROPERTY, SESSIONS, BLOCKERS, BLOCKED_SESSIONS, DETAILS_GRID, DETAILS_GROUPS, DOCUMENTATION, 
    OBJECTS_IO, PROCEDURES, PROCEDURE_TEXT, BIND_VAR;
    
}
