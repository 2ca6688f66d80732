/*
 * Reads the Oracle report configuration from the plug-in bundle inside the Equinox host and checks
 * its sections, sub-tables, columns, title statistics and sort statistics, in the order the
 * configuration file gives them. labels flattens each table into ID, type, request and label
 * joined by colons, so whole lists compare in one assertion. A second test checks that a version
 * below the configured ones, and a server type with no configuration, are refused with
 * ConfigurationException.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.ConfigurationException;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.FocusReportingPluginTest;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportColumnConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Oracle report configuration, read from the plug-in bundle in Equinox.
 */
public class ReportSectionConfigurationFactoryTest {

    /**
     * The factory reads its configuration from the bundle, so the host has to be running first.
     */
    @BeforeClass
    public static void startHost() throws Exception {
        FocusReportingPluginTest.startHost();
    }

    private static List<String> labels(List<? extends IReportTableConfiguration> tables) {
        List<String> labels = new ArrayList<String>();
        for (IReportTableConfiguration table : tables) {
            labels.add(table.getID() + ":" + table.getType() + ":" + table.getDataRequestType() + ":" + table.getLabel()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return labels;
    }

    @Test
    public void oracleSectionsComeInFileOrderWithTheirTablesColumnsAndStatistics() throws ConfigurationException {
        List<IReportSectionConfiguration> sections = ReportSectionConfigurationFactory.singleton()
                .getReportSectionConfiguration(EnumServerType.ORACLE, new ServerVersion("11.2")); //$NON-NLS-1$
        assertEquals(Arrays.asList("SQL:SQL:TOP_SQL:SQL Statements by Time", //$NON-NLS-1$
                "EXEC_STAT:EXEC_STAT:TOP_EXECUTIONS:SQL Statements by Executions", "WAITS:WAITS:TOP_WAIT_EVENTS:Wait Events", //$NON-NLS-1$ //$NON-NLS-2$
                "SESSIONS:SESSIONS:TOP_SESSIONS:Sessions", "BLOCKERS:BLOCKERS:TOP_BLOCKERS:Blocking Sessions", //$NON-NLS-1$ //$NON-NLS-2$
                "OBJECTS_IO:OBJECTS_IO:TOP_OBJECTS_IO:Objects by I/O", "PROCEDURES:PROCEDURES:TOP_PROCEDURES:Procedures"), //$NON-NLS-1$ //$NON-NLS-2$
                labels(sections));

        IReportSectionConfiguration sql = sections.get(0);
        assertEquals(Arrays.asList("SQL_TEXT:TEXT:SQL_TEXT:SQL Text", "SQL_DETAILS:DETAILS_GROUPS:SQL_DETAILS:Statistics", //$NON-NLS-1$ //$NON-NLS-2$
                "SQL_WAITS:WAITS:SQL_WAITS:Wait Events", "SQL_SESSIONS:SESSIONS:SQL_SESSIONS:Sessions"), //$NON-NLS-1$ //$NON-NLS-2$
                labels(sql.getSubTableConfigurations()));
        // Comparing keySet as a list shows that the title statistics keep their configured order.
        // SQL_ID maps to null, and PARSING_SCHEMA maps to the text "unknown schema".
        assertEquals(Arrays.asList(StatisticEnum.SQL_ID, StatisticEnum.PARSING_SCHEMA),
                new ArrayList<StatisticEnum>(sql.getTitleStatistics().keySet()));
        assertNull(sql.getTitleStatistics().get(StatisticEnum.SQL_ID));
        assertEquals("unknown schema", sql.getTitleStatistics().get(StatisticEnum.PARSING_SCHEMA)); //$NON-NLS-1$

        List<IReportColumnConfiguration> columns = sql.getColumns();
        assertEquals(5, sql.getColumnCount());
        assertEquals("SQL ID", columns.get(0).getColumnName()); //$NON-NLS-1$
        assertEquals(Integer.valueOf(70), columns.get(0).getWidth());
        assertEquals(ColumnType.STRING, columns.get(0).getColumnType());
        assertEquals(Integer.valueOf(3), columns.get(1).getWeight());
        assertEquals(ColumnType.ACTIVITY, columns.get(2).getColumnType());
        // The activity column carries 7 statistics of its own.
        assertEquals(7, columns.get(2).getColumnStatistics().size());
        assertEquals(ColumnType.LONG, columns.get(3).getColumnType());

        List<IReportColumnConfiguration> details = sql.getSubTableConfigurations().get(1).getColumns();
        // The metadata of the Statistics sub-table's first three columns is compared as the
        // strings given in the configuration.
        assertEquals(Arrays.asList("1", "2", "2"), Arrays.asList(details.get(0).getMetadata(), details.get(1).getMetadata(), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                details.get(2).getMetadata()));
        assertEquals(ColumnType.GRID, details.get(2).getColumnType());
        // Sub-table 2 is the Wait Events table, whose sort statistic is TOTAL_EVENT_INTERVAL.
        assertEquals(Arrays.asList(StatisticEnum.TOTAL_EVENT_INTERVAL),
                sql.getSubTableConfigurations().get(2).getSortStatistics());

        // Index 4 is BLOCKERS and index 6 is PROCEDURES, following the section order asserted
        // above.
        assertEquals(Arrays.asList("BLOCKED_SESSIONS:BLOCKED_SESSIONS:BLOCKED_SESSIONS:Blocked Sessions", //$NON-NLS-1$
                "SESSION_SQL:SQL:SESSION_SQL:SQL Statements"), labels(sections.get(4).getSubTableConfigurations())); //$NON-NLS-1$
        assertEquals(DataRequestEnum.PROCEDURE_TEXT, sections.get(6).getSubTableConfigurations().get(0).getDataRequestType());

        // Version 10.0 yields the very same list instance as 11.2, so both versions resolve to one
        // cached configuration.
        assertSame(sections, ReportSectionConfigurationFactory.singleton().getReportSectionConfiguration(EnumServerType.ORACLE,
                new ServerVersion("10.0"))); //$NON-NLS-1$
    }

    @Test
    public void aVersionBelowTheConfiguredOnesAndAServerTypeWithoutConfigurationAreRefused() {
        // Both server types are tried with 9.2, so for SQLSERVER this loop does not by itself tell
        // a low version apart from a missing configuration.
        for (EnumServerType type : new EnumServerType[] { EnumServerType.ORACLE, EnumServerType.SQLSERVER }) {
            try {
                ReportSectionConfigurationFactory.singleton().getReportSectionConfiguration(type, new ServerVersion("9.2")); //$NON-NLS-1$
                // This is reached only when no exception is thrown, and the message names the
                // server type.
                fail(type.toString());
            } catch (ConfigurationException e) {
                // expected
            }
        }
    }
}
