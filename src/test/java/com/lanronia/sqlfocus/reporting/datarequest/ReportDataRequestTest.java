/*
 * Runs the main data request that ReportDataRequestFactory builds for one section against small
 * profiles written inline, and checks the ordering, the limit, and the detail tables it yields.
 * session turns text rows into a SessionManager, section builds a section configuration with its
 * sub-tables, and run makes the request, captures the ReportDataObject that the request passes to
 * its observer, and checks that the request is done. Each test then checks which top rows come
 * back and in what order, which of them get detail tables, and which profile rows each detail
 * table keeps for its row.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.sessionmanager.SessionManager;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.dialogs.ProfileWizardInfo;
import com.lanronia.sqlfocus.reporting.dialogs.SectionEnum;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * The main data request of each section, as ReportDataRequestFactory makes it, run against a session on a
 * profile: its top rows, and the detail tables of its first rows with the section's own isolations.
 */
public class ReportDataRequestTest {

    /**
     * The header fixes server type, version 11.2 and single-instance mode. Each row string names a
     * request, followed by STAT=value pairs separated by " | ".
     */
    private static ISessionManager session(EnumServerType type, String... rows) throws IOException {
        String facts = "SERVER_TYPE=" + type + "\nSERVER_VERSION=11.2\nSERVER_MODE=SINGLE_INSTANCE\n"; //$NON-NLS-1$ //$NON-NLS-2$
        return new SessionManager(ProfileSession.read(new StringReader(facts + String.join("\n", rows)))); //$NON-NLS-1$
    }

    /** A section of the type and request, with sub-tables given as type, request type and sort statistic. */
    private static ReportSectionConfiguration section(ReportDataTableType type, DataRequestEnum request, Object... subTables) {
        ReportSectionConfiguration section = new ReportSectionConfiguration(type.name(), type, request, type.name());
        // Sub-tables come in triples of table type, request and sort statistic, so the array
        // length must be a multiple of 3. A null third entry leaves the table unsorted.
        for (int i = 0; i < subTables.length; i += 3) {
            // The request's name serves as the table's ID.
            ReportTableConfiguration table = new ReportTableConfiguration(subTables[i + 1].toString(),
                    (ReportDataTableType) subTables[i], (DataRequestEnum) subTables[i + 1]);
            if (subTables[i + 2] != null) {
                table.addSortStatistic((StatisticEnum) subTables[i + 2]);
            }
            section.addSubTableConfiguration(table);
        }
        return section;
    }

    private static ReportDataObject run(ISessionManager session, ReportSectionConfiguration section, int rows, int detailRows) {
        // rows caps the top rows and detailRows caps how many of them get detail tables; -1 is
        // passed for both in the first test.
        ProfileWizardInfo limits = new ProfileWizardInfo(SectionEnum.getEnumValue(section.getType()), true, rows, detailRows);
        IProfileReportDataRequest request = ReportDataRequestFactory.getMainDataRequest(session, new ArrayList<IIsolation>(),
                section, limits);
        // A one-element array is used because the lambda can only capture effectively final
        // locals. The observer keeps the last object it is sent.
        final ReportDataObject[] data = new ReportDataObject[1];
        ((ReportAbstractRequest) request).addObserver((observable, arg) -> data[0] = (ReportDataObject) arg);
        request.createDataRequest();
        // Because isDone holds right after createDataRequest returns, the data is read with no
        // waiting.
        assertTrue(((ReportMainDataRequest) request).isDone());
        return data[0];
    }

    private static List<Object> values(Collection<IDataResult> rows, StatisticEnum statistic) {
        List<Object> values = new ArrayList<Object>();
        for (IDataResult row : rows) {
            values.add(row.getValue(statistic));
        }
        return values;
    }

    private static IDataResult row(ReportDataObject data, int index) {
        // The top rows are copied into a list so they can be indexed; their iteration order is
        // what the tests treat as rank.
        return new ArrayList<IDataResult>(data.getTopRows()).get(index);
    }

    /** The values of the statistic in the detail table of that index of the top row of that index. */
    private static List<Object> details(ReportDataObject data, int row, int table, StatisticEnum statistic) {
        // The detail tables of a row follow the order of the section's sub-tables, so index 0 is
        // the first configured sub-table.
        return values(data.getDetailsTableForRow(row(data, row)).get(table).getDetailsModel().getResults(), statistic);
    }

    @Test
    public void sqlTopRowsAreOrderedLimitedAndOnlyTheFirstGetTheirDetails() throws IOException {
        // TOTAL_TIME ranks b (300) ahead of c (200) ahead of a (100).
        ISessionManager session = session(EnumServerType.ORACLE,
                "TOP_SQL: SQL_ID=a | TOTAL_TIME=100", "TOP_SQL: SQL_ID=b | TOTAL_TIME=300", "TOP_SQL: SQL_ID=c | TOTAL_TIME=200", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "SQL_TEXT: SQL_ID=b | SQL_TEXT=select b", "SQL_TEXT: SQL_ID=c | SQL_TEXT=select c", //$NON-NLS-1$ //$NON-NLS-2$
                "SQL_WAITS: SQL_ID=b | WAIT_EVENT=short | TOTAL_EVENT_INTERVAL=10", //$NON-NLS-1$
                "SQL_WAITS: SQL_ID=b | WAIT_EVENT=long | TOTAL_EVENT_INTERVAL=30"); //$NON-NLS-1$
        ReportSectionConfiguration section = section(ReportDataTableType.SQL, DataRequestEnum.TOP_SQL,
                ReportDataTableType.TEXT, DataRequestEnum.SQL_TEXT, null,
                ReportDataTableType.WAITS, DataRequestEnum.SQL_WAITS, StatisticEnum.TOTAL_EVENT_INTERVAL);

        // With 2 top rows and 1 detail row, a is cut off and only b gets detail tables.
        ReportDataObject data = run(session, section, 2, 1);
        assertEquals(Arrays.asList("b", "c"), values(data.getTopRows(), StatisticEnum.SQL_ID)); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.asList("select b"), details(data, 0, 0, StatisticEnum.SQL_TEXT)); //$NON-NLS-1$
        // The waits sub-table is sorted on TOTAL_EVENT_INTERVAL, so long (30) comes before short
        // (10).
        assertEquals(Arrays.asList("long", "short"), details(data, 0, 1, StatisticEnum.WAIT_EVENT)); //$NON-NLS-1$ //$NON-NLS-2$
        // c is among the top rows but beyond the detail limit, so it has no details.
        assertFalse(data.hasDetails(row(data, 1)));

        // With -1 for both limits all three rows come back, and no row gets a detail table.
        data = run(session, section, -1, -1);
        assertEquals(Arrays.asList("b", "c", "a"), values(data.getTopRows(), StatisticEnum.SQL_ID)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        for (IDataResult row : data.getTopRows()) {
            assertNull(data.getDetailsTableForRow(row));
        }
    }

    @Test
    public void sqlDetailsAreIsolatedBySqlIdOnOracleAndSqlServerAndByHashValueElsewhere() throws IOException {
        // The top row has SQL_ID a and hash 7. One text row matches only its SQL_ID and the other
        // only its hash, so the text returned shows which key narrowed the details.
        String[] rows = { "TOP_SQL: SQL_ID=a | SQL_HASH_VALUE=7 | TOTAL_TIME=1", //$NON-NLS-1$
                "SQL_TEXT: SQL_ID=a | SQL_HASH_VALUE=8 | SQL_TEXT=same id", "SQL_TEXT: SQL_ID=z | SQL_HASH_VALUE=7 | SQL_TEXT=same hash" }; //$NON-NLS-1$ //$NON-NLS-2$
        ReportSectionConfiguration section = section(ReportDataTableType.SQL, DataRequestEnum.TOP_SQL,
                ReportDataTableType.TEXT, DataRequestEnum.SQL_TEXT, null);
        for (EnumServerType type : EnumServerType.values()) {
            // Only SYBASE is expected to match on the hash value; every other server type,
            // including any beyond Oracle and SQL Server, matches on SQL_ID.
            List<Object> expected = Arrays.<Object> asList(type == EnumServerType.SYBASE ? "same hash" : "same id"); //$NON-NLS-1$ //$NON-NLS-2$
            assertEquals(expected, details(run(session(type, rows), section, 5, 5), 0, 0, StatisticEnum.SQL_TEXT));
        }
    }

    @Test
    public void blockersDetailsAreTheSessionsTheyBlockedAndTheirOwnSql() throws IOException {
        // The blocker is session 7 with SID 70 on instance 2. Of the blocked rows, only session 8
        // matches both instance 2 and blocking session 70. Session 9 has the wrong instance, and
        // session 10 names the blocker's SESSION_ID rather than its SID.
        ISessionManager session = session(EnumServerType.ORACLE,
                "TOP_BLOCKERS: SESSION_ID=7 | SID=70 | INSTANCE_ID=2 | TOTAL_TIME=9", //$NON-NLS-1$
                "BLOCKED_SESSIONS: BLOCKING_INSTANCE=2 | BLOCKING_SESSION=70 | SESSION_ID=8", //$NON-NLS-1$
                "BLOCKED_SESSIONS: BLOCKING_INSTANCE=1 | BLOCKING_SESSION=70 | SESSION_ID=9", //$NON-NLS-1$
                "BLOCKED_SESSIONS: BLOCKING_INSTANCE=2 | BLOCKING_SESSION=7 | SESSION_ID=10", //$NON-NLS-1$
                "SESSION_SQL: SESSION_ID=7 | SQL_ID=blocker", "SESSION_SQL: SESSION_ID=8 | SQL_ID=blocked"); //$NON-NLS-1$ //$NON-NLS-2$
        ReportDataObject data = run(session, section(ReportDataTableType.BLOCKERS, DataRequestEnum.TOP_BLOCKERS,
                ReportDataTableType.BLOCKED_SESSIONS, DataRequestEnum.BLOCKED_SESSIONS, null,
                ReportDataTableType.SQL, DataRequestEnum.SESSION_SQL, null), 25, 25);
        assertEquals(Arrays.<Object> asList(8L), details(data, 0, 0, StatisticEnum.SESSION_ID));
        // SESSION_SQL is narrowed by the blocker's own SESSION_ID 7, so blocked session 8's SQL is
        // left out.
        assertEquals(Arrays.<Object> asList("blocker"), details(data, 0, 1, StatisticEnum.SQL_ID)); //$NON-NLS-1$
    }

    @Test
    public void objectIoDetailsFollowTheKindOfObject() throws IOException {
        // Top rows rank by TOTAL_IO as -2, -3, 500. The assertions expect -2 to get only the row
        // whose P1 14 exceeds DB_FILES 12, -3 to get only the row with CURRENT_OBJ 0, and 500 to
        // get only its USER I/O row, not the ON CPU one.
        ISessionManager session = session(EnumServerType.ORACLE,
                "TOP_OBJECTS_IO: CURRENT_OBJ=-2 | TOTAL_IO=30", "TOP_OBJECTS_IO: CURRENT_OBJ=-3 | TOTAL_IO=20", //$NON-NLS-1$ //$NON-NLS-2$
                "TOP_OBJECTS_IO: CURRENT_OBJ=500 | TOTAL_IO=10", //$NON-NLS-1$
                "OBJECT_IO_SQL: CURRENT_OBJ=9 | P1=14 | DB_FILES=12 | WAIT_CLASS=USER I/O | SQL_ID=temp file", //$NON-NLS-1$
                "OBJECT_IO_SQL: CURRENT_OBJ=0 | P1=3 | DB_FILES=12 | WAIT_CLASS=USER I/O | SQL_ID=no object", //$NON-NLS-1$
                "OBJECT_IO_SQL: CURRENT_OBJ=500 | P1=3 | DB_FILES=12 | WAIT_CLASS=USER I/O | SQL_ID=object", //$NON-NLS-1$
                "OBJECT_IO_SQL: CURRENT_OBJ=500 | P1=3 | DB_FILES=12 | WAIT_CLASS=ON CPU | SQL_ID=no I/O"); //$NON-NLS-1$
        ReportDataObject data = run(session, section(ReportDataTableType.OBJECTS_IO, DataRequestEnum.TOP_OBJECTS_IO,
                ReportDataTableType.SQL, DataRequestEnum.OBJECT_IO_SQL, null), 25, 25);
        assertEquals(Arrays.<Object> asList("temp file"), details(data, 0, 0, StatisticEnum.SQL_ID)); //$NON-NLS-1$
        assertEquals(Arrays.<Object> asList("no object"), details(data, 1, 0, StatisticEnum.SQL_ID)); //$NON-NLS-1$
        assertEquals(Arrays.<Object> asList("object"), details(data, 2, 0, StatisticEnum.SQL_ID)); //$NON-NLS-1$
    }

    @Test
    public void waitsSessionsAndProceduresAreOrderedAndIsolatedByTheirOwnKey() throws IOException {
        ISessionManager session = session(EnumServerType.ORACLE,
                "TOP_WAIT_EVENTS: WAIT_EVENT=latch | TOTAL_EVENT_INTERVAL=5 | TOTAL_TIME=50", //$NON-NLS-1$
                "TOP_WAIT_EVENTS: WAIT_EVENT=read | TOTAL_EVENT_INTERVAL=9 | TOTAL_TIME=10", //$NON-NLS-1$
                "EVENT_SQL: WAIT_EVENT=read | SQL_ID=r", "EVENT_SQL: WAIT_EVENT=latch | SQL_ID=l", //$NON-NLS-1$ //$NON-NLS-2$
                "TOP_SESSIONS: SESSION_ID=1 | TOTAL_TIME=5 | EXECUTION_COUNT=50", //$NON-NLS-1$
                "TOP_SESSIONS: SESSION_ID=2 | TOTAL_TIME=9 | EXECUTION_COUNT=10", //$NON-NLS-1$
                "SESSION_WAITS: SESSION_ID=1 | WAIT_EVENT=one", "SESSION_WAITS: SESSION_ID=2 | WAIT_EVENT=two", //$NON-NLS-1$ //$NON-NLS-2$
                "TOP_PROCEDURES: DS_PROCEDURE_ID=11 | TOTAL_TIME=5 | EXECUTION_COUNT=50", //$NON-NLS-1$
                "TOP_PROCEDURES: DS_PROCEDURE_ID=12 | TOTAL_TIME=9 | EXECUTION_COUNT=10", //$NON-NLS-1$
                "PROCEDURE_TEXT: DS_PROCEDURE_ID=11 | PROCEDURE_TEXT=begin one; end;", //$NON-NLS-1$
                "PROCEDURE_TEXT: DS_PROCEDURE_ID=12 | PROCEDURE_TEXT=begin two; end;"); //$NON-NLS-1$
        ReportDataObject waits = run(session, section(ReportDataTableType.WAITS, DataRequestEnum.TOP_WAIT_EVENTS,
                ReportDataTableType.SQL, DataRequestEnum.EVENT_SQL, null), 25, 25);
        // Wait events rank by TOTAL_EVENT_INTERVAL, so read (9) comes before latch (5) even though
        // latch has more TOTAL_TIME.
        assertEquals(Arrays.asList("read", "latch"), values(waits.getTopRows(), StatisticEnum.WAIT_EVENT)); //$NON-NLS-1$ //$NON-NLS-2$
        assertEquals(Arrays.<Object> asList("r"), details(waits, 0, 0, StatisticEnum.SQL_ID)); //$NON-NLS-1$

        ReportDataObject sessions = run(session, section(ReportDataTableType.SESSIONS, DataRequestEnum.TOP_SESSIONS,
                ReportDataTableType.WAITS, DataRequestEnum.SESSION_WAITS, null), 25, 25);
        // Sessions rank by TOTAL_TIME (9 before 5), not by EXECUTION_COUNT, and their numeric IDs
        // come back as Long.
        assertEquals(Arrays.<Object> asList(2L, 1L), values(sessions.getTopRows(), StatisticEnum.SESSION_ID));
        assertEquals(Arrays.<Object> asList("two"), details(sessions, 0, 0, StatisticEnum.WAIT_EVENT)); //$NON-NLS-1$

        ReportDataObject procedures = run(session, section(ReportDataTableType.PROCEDURES, DataRequestEnum.TOP_PROCEDURES,
                ReportDataTableType.PROCEDURE_TEXT, DataRequestEnum.PROCEDURE_TEXT, null), 25, 25);
        // Procedures also rank by TOTAL_TIME, so 12 comes before 11 despite the execution counts.
        assertEquals(Arrays.<Object> asList(12L, 11L), values(procedures.getTopRows(), StatisticEnum.DS_PROCEDURE_ID));
        assertEquals(Arrays.<Object> asList("begin two; end;"), details(procedures, 0, 0, StatisticEnum.PROCEDURE_TEXT)); //$NON-NLS-1$
    }

    @Test
    public void executionActivityIsOrderedByExecutionsAndItsDetailsAreNotNarrowed() throws IOException {
        // busy has 80 executions against 3 for slow, so it ranks first although its TOTAL_TIME is
        // lower.
        ISessionManager session = session(EnumServerType.ORACLE,
                "TOP_EXECUTIONS: SQL_ID=slow | EXECUTION_COUNT=3 | TOTAL_TIME=90", //$NON-NLS-1$
                "TOP_EXECUTIONS: SQL_ID=busy | EXECUTION_COUNT=80 | TOTAL_TIME=10", //$NON-NLS-1$
                "SESSION_SQL: SQL_ID=x | TOTAL_TIME=1", "SESSION_SQL: SQL_ID=y | TOTAL_TIME=2"); //$NON-NLS-1$ //$NON-NLS-2$
        ReportDataObject data = run(session, section(ReportDataTableType.EXEC_STAT, DataRequestEnum.TOP_EXECUTIONS,
                ReportDataTableType.SQL, DataRequestEnum.SESSION_SQL, StatisticEnum.TOTAL_TIME), 25, 1);
        assertEquals(Arrays.asList("busy", "slow"), values(data.getTopRows(), StatisticEnum.SQL_ID)); //$NON-NLS-1$ //$NON-NLS-2$
        // Neither detail row carries busy's SQL_ID, yet both come back, sorted by TOTAL_TIME as y
        // (2) then x (1).
        assertEquals(Arrays.<Object> asList("y", "x"), details(data, 0, 0, StatisticEnum.SQL_ID)); //$NON-NLS-1$ //$NON-NLS-2$
        // With a detail limit of 1, the second row gets no details.
        assertFalse(data.hasDetails(row(data, 1)));
    }
}
