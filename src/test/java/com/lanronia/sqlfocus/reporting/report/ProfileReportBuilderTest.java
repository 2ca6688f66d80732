/*
 * Checks the profile report from three sides, each time starting from an Oracle 11.2 session made
 * by oracleSession. The first test fills a ProfileSessionBean, has ProfileReportBuilder write the
 * PDF into a temporary folder, and reads it back with PDFBox to check headings, values, a link and
 * a cached activity image. The second checks the colour of the activity bars that
 * ProfileTableModel writes. The third checks where ReportDetailsGroup places its labels in a
 * JasperDesign. The helpers build rows as EnumMap lookups, data models as fixed lists, and column
 * configurations.
 */
package com.lanronia.sqlfocus.reporting.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;
import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.PaperSize;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.datamodeling.IDataModel;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.session.ProfileSession;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.sessionmanager.SessionManager;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.FocusReportingPlugin;
import com.lanronia.sqlfocus.reporting.FocusReportingPluginTest;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataObject;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportColumnConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.report.group.ReportDetailsGroup;
import com.lanronia.sqlfocus.reporting.util.StatisticColorProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

/**
 * The PDF that ProfileReportBuilder lays out from a filled bean.
 */
public class ProfileReportBuilderTest {

    /**
     * Takes statistic and value pairs in turn, such as (SQL_ID, "8fz3k1a9q2m7x", TOTAL_TIME,
     * 412300L). An odd count makes the read at i + 1 throw ArrayIndexOutOfBoundsException. A key
     * that is not a StatisticEnum fails the cast.
     */
    private static IDataResult row(Object... statisticsAndValues) {
        Map<StatisticEnum, Object> row = new EnumMap<StatisticEnum, Object>(StatisticEnum.class);
        for (int i = 0; i < statisticsAndValues.length; i += 2) {
            row.put((StatisticEnum) statisticsAndValues[i], statisticsAndValues[i + 1]);
        }
        // The row is a lookup into the map, so a statistic that was not given yields null, as
        // EnumMap.get does for an absent key.
        return row::get;
    }

    private static IDataModel model(IDataResult... rows) {
        // Arrays.asList is a fixed-size view of the given rows, and the model returns that same
        // list on every call.
        List<IDataResult> results = Arrays.asList(rows);
        return () -> results;
    }

    private static ReportColumnConfiguration column(IStatisticProvider provider, String name, String type, String metadata,
            StatisticEnum... statistics) {
        // The type text is passed through ColumnType.getColumnType, and the tests pass null for
        // most columns. The statistics are then added in the order given.
        ReportColumnConfiguration column = new ReportColumnConfiguration(name, ColumnType.getColumnType(type), null, null,
                metadata, provider);
        for (StatisticEnum statistic : statistics) {
            column.addStatistic(statistic);
        }
        return column;
    }

    private static ISessionManager oracleSession() throws Exception {
        // The host is started before the session is built, and each test calls this method before
        // it uses SQLFocusCorePlugin.getDefault().
        FocusReportingPluginTest.startHost();
        return new SessionManager(ProfileSession.read(new StringReader(
                "SERVER_TYPE=ORACLE\nSERVER_VERSION=11.2\nSERVER_MODE=SINGLE_INSTANCE\n"))); //$NON-NLS-1$
    }

    /** Reads the text of the PDF, and whether one of its pages has a link. */
    public static String pdfText(File pdf, boolean[] hasLink) throws Exception {
        // try-with-resources closes the document even when text extraction throws.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            for (PDPage page : document.getPages()) {
                // The one-element array serves as an out parameter. The flag is only ORed, so it
                // ends true if any page has a PDAnnotationLink. It is never reset, so the caller
                // should pass a fresh array.
                hasLink[0] |= page.getAnnotations().stream().anyMatch(annotation -> annotation instanceof PDAnnotationLink);
            }
            return new PDFTextStripper().getText(document);
        }
    }

    /**
     * Fixes A4 and portrait so that only the name, folder and specific info vary. The export path
     * is the folder's path, and the builder is expected to put the PDF there.
     */
    static IWizardInfo wizardInfo(String name, File folder, List<ISpecificWizardInfo> specificInfo) {
        return new IWizardInfo() {
            public String getReportName() {
                return name;
            }

            public String getExportPath() {
                return folder.getPath();
            }

            public PaperSize getPaperSize() {
                return PaperSize.A4;
            }

            public ReportUtil.ReportOrientation getLayout() {
                return ReportUtil.ReportOrientation.PORTRAIT;
            }

            public List<ISpecificWizardInfo> getSpecificInfo() {
                return specificInfo;
            }
        };
    }

    @Test
    public void buildsThePdfWithTheSessionFactsTheSectionsAndTheDetailsOfTheFirstRows() throws Exception {
        // Builds a TOP_SQL section with a text table and a details table. It gives the first of
        // two rows its details and adds the second without them, then adds an empty wait-events
        // section.
        ISessionManager session = oracleSession();
        IStatisticProvider provider = SQLFocusCorePlugin.getDefault().getStatisticProvider(session);

        ReportSectionConfiguration sql = new ReportSectionConfiguration("SQL", ReportDataTableType.SQL, DataRequestEnum.TOP_SQL, //$NON-NLS-1$
                "SQL Statements"); //$NON-NLS-1$
        sql.setColumns(Arrays.asList(column(provider, "SQL ID", null, null, StatisticEnum.SQL_ID), //$NON-NLS-1$
                column(provider, "Activity", "ACTIVITY", null, StatisticEnum.ON_CPU_TIME, StatisticEnum.USER_IO_TIME), //$NON-NLS-1$ //$NON-NLS-2$
                column(provider, "Time", null, null, StatisticEnum.TOTAL_TIME))); //$NON-NLS-1$
        // The sub-section title joins the title statistics with "/". The first row has no
        // PARSING_SCHEMA, so its fallback is used, giving "8fz3k1a9q2m7x/unknown schema" as
        // asserted.
        sql.addTitleStatistic(StatisticEnum.SQL_ID, null);
        sql.addTitleStatistic(StatisticEnum.PARSING_SCHEMA, "unknown schema"); //$NON-NLS-1$
        ReportTableConfiguration text = new ReportTableConfiguration("SQL_TEXT", "SQL Text", ReportDataTableType.TEXT, //$NON-NLS-1$ //$NON-NLS-2$
                DataRequestEnum.SQL_TEXT);
        text.addColumn(column(provider, "SQL text", null, null, StatisticEnum.SQL_TEXT)); //$NON-NLS-1$
        ReportTableConfiguration details = new ReportTableConfiguration("SQL_DETAILS", "Statistics", //$NON-NLS-1$ //$NON-NLS-2$
                ReportDataTableType.DETAILS_GROUPS, DataRequestEnum.SQL_DETAILS);
        // The metadata "1" and "2" place a column in the first or second of the two details
        // columns.
        details.addColumn(column(provider, "Statement", null, "1", StatisticEnum.SQL_ID, StatisticEnum.FIRST_SEEN)); //$NON-NLS-1$ //$NON-NLS-2$
        details.addColumn(column(provider, "Execution", null, "2", StatisticEnum.EXECUTION_COUNT)); //$NON-NLS-1$ //$NON-NLS-2$
        // In a grid column the comma-separated name gives a title, the header columns and then the
        // row labels. Here that is "I/O", headers Total and Per execution, and rows Buffer gets
        // and Disk reads. The four statistics fill the grid column by column: Total takes 505,200
        // and 21,050, and Per execution takes 60.00 and 2.50. This gives the asserted lines
        // "Buffer gets 505,200 60.00" and "Disk reads 21,050 2.50".
        details.addColumn(column(provider, "I/O,Total,Per execution,Buffer gets,Disk reads", "GRID", "2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                StatisticEnum.BUFFER_GETS, StatisticEnum.DISK_READS, StatisticEnum.BUFFER_GETS_PER_EXEC,
                StatisticEnum.DISK_READS_PER_EXEC));
        sql.addSubTableConfiguration(text);
        sql.addSubTableConfiguration(details);

        IDataResult first = row(StatisticEnum.SQL_ID, "8fz3k1a9q2m7x", StatisticEnum.TOTAL_TIME, 412300L, //$NON-NLS-1$
                StatisticEnum.ON_CPU_TIME, 40.0, StatisticEnum.USER_IO_TIME, 60.0);
        IDataResult second = row(StatisticEnum.SQL_ID, "2b7wq4n6c8d1p", StatisticEnum.TOTAL_TIME, 268900L, //$NON-NLS-1$
                StatisticEnum.ON_CPU_TIME, 90.0, StatisticEnum.USER_IO_TIME, 10.0);
        ReportDataObject sqlData = new ReportDataObject();
        // Only the first row is registered for details, so only sub-section 3.1 is expected. The
        // absent "3.2." below confirms that the second row, added with addData, gets none.
        sqlData.initializeDataReportForDetails(first, sql);
        sqlData.addDataWithDetails(first, DataRequestEnum.SQL_TEXT, text, model(row(StatisticEnum.SQL_TEXT,
                "select order_id, customer_name from orders where status = 'OPEN'"))); //$NON-NLS-1$
        sqlData.addDataWithDetails(first, DataRequestEnum.SQL_DETAILS, details, model(row(StatisticEnum.SQL_ID, "8fz3k1a9q2m7x", //$NON-NLS-1$
                StatisticEnum.FIRST_SEEN, 0L, StatisticEnum.EXECUTION_COUNT, 1250L, StatisticEnum.BUFFER_GETS, 505200L,
                StatisticEnum.DISK_READS, 21050L, StatisticEnum.BUFFER_GETS_PER_EXEC, 60.0,
                StatisticEnum.DISK_READS_PER_EXEC, 2.5)));
        sqlData.addData(second, DataRequestEnum.TOP_SQL);
        ReportSectionConfiguration waits = new ReportSectionConfiguration("WAITS", ReportDataTableType.WAITS, //$NON-NLS-1$
                DataRequestEnum.TOP_WAIT_EVENTS, "Wait Events"); //$NON-NLS-1$

        // The bean starts at 0 and ends at 3,723,000. That is 3,723 seconds, which the PDF must
        // show as "1h 2m 3s".
        ProfileSessionBean bean = new ProfileSessionBean(session, "ORDERS on dbhost01", "Oracle 11.2", 0L); //$NON-NLS-1$ //$NON-NLS-2$
        bean.setEndTime(3723000L);
        // A blank 700 by 350 image is enough to produce the "2. Profile Activity" section.
        bean.addFullChartImage(new BufferedImage(700, 350, BufferedImage.TYPE_INT_RGB));
        bean.addReportData(sql, sqlData);
        // This section's data object is empty, so the PDF must leave it out. The SQL section
        // therefore keeps number 3 after sections 1 and 2.
        bean.addReportData(waits, new ReportDataObject());

        File folder = Files.createTempDirectory("report").toFile(); //$NON-NLS-1$
        File pdf = new ProfileReportBuilder().build(bean, wizardInfo("Builder Test", folder, //$NON-NLS-1$
                Collections.<ISpecificWizardInfo> emptyList()));
        // The builder must return exactly <export folder>/<report name>.pdf, and the file must
        // exist.
        assertTrue(pdf.equals(new File(folder, "Builder Test.pdf")) && pdf.isFile()); //$NON-NLS-1$
        boolean[] hasLink = new boolean[1];
        String pdfText = pdfText(pdf, hasLink);
        for (String expected : new String[] { "Builder Test", "1. Data Source", "ORDERS on dbhost01", "Oracle 11.2", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "1h 2m 3s", "2. Profile Activity", "3. Top 2 SQL Statements", "2b7wq4n6c8d1p", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "3.1. 8fz3k1a9q2m7x/unknown schema", "3.1.1. SQL Text", "3.1.2. Statistics", "Executions 1,250", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                "I/O Total Per execution", "Buffer gets 505,200 60.00", "Disk reads 21,050 2.50" }) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            // The failure message carries the whole extracted text, to show what the PDF held
            // instead.
            assertTrue(expected + " in\n" + pdfText, pdfText.contains(expected)); //$NON-NLS-1$
        }
        // (?s) lets "." span lines. The lower-case select text must come out formatted, with
        // upper-case SELECT and FROM and each column name on its own line.
        assertTrue(pdfText, pdfText.matches("(?s).*SELECT\\s*\\n\\s*order_id,\\s*\\n\\s*customer_name\\s*\\nFROM\\s*\\n\\s*orders.*")); //$NON-NLS-1$
        assertFalse(pdfText.contains("3.2.")); //$NON-NLS-1$
        assertFalse(pdfText.contains("Wait Events")); //$NON-NLS-1$
        assertTrue(hasLink[0]);
        // The activity bar of the first row must be cached in the plugin's image store under a
        // name built from its 40 and 60.
        assertTrue(FocusReportingPlugin.getImageStore().append("oracle_40_ff00d200_60_ff004be1.png").toFile().isFile()); //$NON-NLS-1$
    }

    @Test
    public void activityBarsOfRowsWithTheSamePercentageKeepTheColoursOfTheirWaitClass() throws Exception {
        ISessionManager session = oracleSession();
        ReportTableConfiguration waits = new ReportTableConfiguration("EVENT_WAITS", ReportDataTableType.WAITS, //$NON-NLS-1$
                DataRequestEnum.TOP_WAIT_EVENTS);
        waits.addColumn(column(SQLFocusCorePlugin.getDefault().getStatisticProvider(session), "Activity", "ACTIVITY", null, //$NON-NLS-1$ //$NON-NLS-2$
                StatisticEnum.ACTIVITY_PERCENT));
        ProfileTableModel table = new ProfileTableModel(waits, Arrays.asList(row(StatisticEnum.WAIT_CLASS, "USER I/O", //$NON-NLS-1$
                StatisticEnum.ACTIVITY_PERCENT, 30.0), row(StatisticEnum.WAIT_CLASS, "COMMIT", StatisticEnum.ACTIVITY_PERCENT, 30.0)), //$NON-NLS-1$
                session, false);
        StatisticEnum[] waitClasses = { StatisticEnum.USER_IO, StatisticEnum.COMIT };
        for (int row = 0; row < waitClasses.length; row++) {
            // The value in column 0 is the path of the bar image. The pixel at (5, 5) is compared
            // with the light AWT colour of the row's wait class.
            BufferedImage bar = ImageIO.read(new File((String) table.getValueAt(row, 0, 0)));
            assertEquals(waitClasses[row].name(), StatisticColorProvider.getLightAWTColor(waitClasses[row]).getRGB(), bar.getRGB(5, 5));
        }
    }

    /**
     * Returns the first static text whose text matches exactly. When none does, the AssertionError
     * names the missing label and fails the test.
     */
    private static JRElement element(JRElement[] elements, String text) {
        for (JRElement element : elements) {
            if (element instanceof JRDesignStaticText && text.equals(((JRDesignStaticText) element).getText())) {
                return element;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void aGridStartsBelowTheLongerOfTheTwoColumnsAndASecondColumnAfterItBelowTheGrid() throws Exception {
        ISessionManager session = oracleSession();
        IStatisticProvider provider = SQLFocusCorePlugin.getDefault().getStatisticProvider(session);
        ReportTableConfiguration details = new ReportTableConfiguration("SQL_DETAILS", ReportDataTableType.DETAILS_GROUPS, //$NON-NLS-1$
                DataRequestEnum.SQL_DETAILS);
        details.addColumn(column(provider, "Statement", null, "1", StatisticEnum.SQL_ID)); //$NON-NLS-1$ //$NON-NLS-2$
        details.addColumn(column(provider, "Execution", null, "2", StatisticEnum.EXECUTION_COUNT, StatisticEnum.TOTAL_TIME, //$NON-NLS-1$ //$NON-NLS-2$
                StatisticEnum.FIRST_SEEN));
        details.addColumn(column(provider, "I/O,Total,Buffer gets", "GRID", "1", StatisticEnum.BUFFER_GETS)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        details.addColumn(column(provider, "Waiting", null, "2", StatisticEnum.WAIT_COUNT)); //$NON-NLS-1$ //$NON-NLS-2$
        JasperDesign design = new JasperDesign();
        // Only the column width and one style per ReportTextStyle constant are set, each style
        // carrying just its name. The test reads positions, not looks.
        design.setColumnWidth(515);
        for (ReportTextStyle textStyle : ReportTextStyle.values()) {
            JRDesignStyle style = new JRDesignStyle();
            style.setName(textStyle.name());
            design.addStyle(style);
        }
        // The elements are taken from the first band of the group header, which holds the laid-out
        // labels.
        JRElement[] elements = new ReportDetailsGroup(design, session, "3.1.2. Statistics", 3, details, Arrays.asList(row( //$NON-NLS-1$
                StatisticEnum.SQL_ID, "8fz3k1a9q2m7x", StatisticEnum.EXECUTION_COUNT, 1250L, StatisticEnum.TOTAL_TIME, 412300L, //$NON-NLS-1$
                StatisticEnum.FIRST_SEEN, 0L, StatisticEnum.BUFFER_GETS, 505200L, StatisticEnum.WAIT_COUNT, 96L)))
                .getGroupHeaderSection().getBands()[0].getElements();
        JRElement lastOfSecondColumn = element(elements, "First seen"); //$NON-NLS-1$
        // "First seen" is the last label of the longer column. Its bottom edge must not pass the
        // top of the grid's header "Total".
        assertTrue(lastOfSecondColumn.getY() + lastOfSecondColumn.getHeight() <= element(elements, "Total").getY()); //$NON-NLS-1$
        JRElement lastGridRow = element(elements, "Buffer gets"); //$NON-NLS-1$
        // "Buffer gets" is the grid's only and last row. "Waiting", added after the grid in column
        // 2, must start at or below its bottom.
        assertTrue(lastGridRow.getY() + lastGridRow.getHeight() <= element(elements, "Waiting").getY()); //$NON-NLS-1$
    }
}
