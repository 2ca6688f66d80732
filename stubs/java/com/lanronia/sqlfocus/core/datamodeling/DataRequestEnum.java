package com.lanronia.sqlfocus.core.datamodeling;

/**
 * Stand-in for the data request types of the SQL Focus core (com.lanronia.sqlfocus.core.datamodeling): the
 * activity chart, the report sections' top rows and their detail tables.
 */
public enum DataRequestEnum {
    NONE, CHART,
    TOP_SQL, TOP_EXECUTIONS, TOP_WAIT_EVENTS, TOP_SESSIONS, TOP_BLOCKERS, TOP_OBJECTS_IO, TOP_PROCEDURES,
    SQL_TEXT, SQL_DETAILS, SQL_WAITS, SQL_SESSIONS, EVENT_SQL, EVENT_SESSIONS, SESSION_SQL, SESSION_WAITS,
    BLOCKED_SESSIONS, OBJECT_IO_SQL, PROCEDURE_TEXT, PROCEDURE_SQL
}
