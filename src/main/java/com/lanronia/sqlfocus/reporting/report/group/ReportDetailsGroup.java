package com.lanronia.sqlfocus.reporting.report.group;

import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.configuration.ServerMode;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IStatistic;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticValuesUtil;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportColumnConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;

import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The class that is used to add to the report the active session
 * properties.
 */
public class ReportDetailsGroup extends JRDesignGroup {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -7480467689442784482L;

    /** The col1 positions. */
    private int col1Positions[];

    /** The col2 positions. */
    private int col2Positions[];

    /**
     * Instantiates a new report details group.
     * 
     * @param jasperDesign the jasper design
     * @param selectedDS the selected d s
     * @param detailsTitle the details title
     * @param reportType the report type
     * @param reportTableConfiguration the report table configuration
     * @param data the data
     * @throws JRException the jR exception
     */
    public ReportDetailsGroup(JasperDesign jasperDesign, ISessionManager selectedDS,
            String detailsTitle, int reportType,
            IReportTableConfiguration reportTableConfiguration, Collection<IDataResult> data)
            throws JRException {
        JRDesignBand headerBand = new JRDesignBand();

        col1Positions = new int[2];
        col2Positions = new int[2];

        col1Positions[0] = 0;
        col1Positions[1] = ReportBuilderUtil
                .addSectionHeading(
                        jasperDesign.getColumnWidth(),
                        ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.SECTION_HEADER),
                        headerBand, detailsTitle, detailsTitle, reportType);

        // Get the server mode for the current session
        ServerMode serverMode = selectedDS.getSession().getMetadata().getServerMode();

        // Get the statisticsProvider from the core plugin
        IStatisticProvider statisticsProvider = SQLFocusCorePlugin.getDefault()
                .getStatisticProvider(selectedDS);

        for (IReportColumnConfiguration columnConfiguration : reportTableConfiguration.getColumns()) {
            if (columnConfiguration.getColumnType().equals(ColumnType.GRID)) {
                // A grid always starts 6 below the lower of the two columns and spans the full
                // width. Afterwards both cursors share the grid's bottom, so later columns start
                // below it.
                col1Positions[1] = addGrid(jasperDesign, headerBand, reportType, Math.max(col1Positions[1],
                        col2Positions[1]) + 6, statisticsProvider, columnConfiguration, data);
                // Keeps column 2 from being placed over the grid.
                col2Positions[1] = col1Positions[1];
            } else {
                int xPos[] = null;
                // The metadata holds the target column. "1" selects the left column and any other
                // number the right one. Non-numeric metadata throws NumberFormatException.
                int columnNo = Integer.parseInt(columnConfiguration.getMetadata());
                if (columnNo == 1) {
                    xPos = addColumn(jasperDesign, headerBand, reportType, col1Positions[0],
                            col1Positions[1], statisticsProvider, serverMode, columnConfiguration,
                            data);
                    // The right column's x comes from where the left column's content ends. A
                    // right column placed before any left column therefore starts at x 0.
                    col2Positions[0] = xPos[0];
                    // The right column starts at the same top as the left entry just added, not
                    // below it.
                    col2Positions[1] = col1Positions[1];
                    col1Positions[1] = xPos[1];
                } else {
                    xPos = addColumn(jasperDesign, headerBand, reportType, col2Positions[0],
                            col2Positions[1], statisticsProvider, serverMode, columnConfiguration,
                            data);
                    col2Positions[1] = xPos[1];
                }
            }
            // The band must be as tall as the taller column so that no element falls outside it.
            int newHeight = col1Positions[1] > col2Positions[1] ? col1Positions[1]
                    : col2Positions[1];

            // The height only ever grows, because a smaller cursor must not cut off elements
            // already placed.
            if (headerBand.getHeight() < newHeight) {
                headerBand.setHeight(newHeight);
            }
            headerBand.setSplitType(JRBand.SPLIT_TYPE_IMMEDIATE);
        }

        // Adding the identity hash makes the group name differ between instances of this class in
        // one design.
        setName(this.getClass().getName() + System.identityHashCode(this));

        ((JRDesignSection) getGroupHeaderSection()).addBand(headerBand);
    }

    /**
     * Adds the column.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param reportType the report type
     * @param xRef the x ref
     * @param yRef the y ref
     * @param statisticsProvider the statistics provider
     * @param serverMode the server mode
     * @param columnConfiguration the column configuration
     * @param data the data
     * @return the int[]
     * @throws JRException the jR exception
     */
    private int[] addColumn(JasperDesign jasperDesign, JRDesignBand headerBand, int reportType,
            int xRef, int yRef, IStatisticProvider statisticsProvider, ServerMode serverMode,
            IReportColumnConfiguration columnConfiguration, Collection<IDataResult> data)
            throws JRException {

        LinkedHashMap<String, String> propertiesMap = new LinkedHashMap<>();

        // Only the last result in the collection is reported. An empty collection throws
        // ArrayIndexOutOfBoundsException.
        IDataResult[] dataArray = data.toArray(new IDataResult[data.size()]);
        IDataResult dataResult = dataArray[dataArray.length - 1];

        for (StatisticEnum statisticEnum : columnConfiguration.getColumnStatistics()) {
            IStatistic statistic = statisticsProvider.getStatistic(statisticEnum);

            // A statistic tied to another server mode is left out, while one with no mode is
            // always shown.
            if ((statistic.getServerMode() == null) || (statistic.getServerMode() == serverMode)) {
                // The map keeps configuration order. A repeated statistic name keeps its first
                // position but takes the later value.
                propertiesMap.put(statistic.getName(), StatisticValuesUtil.getValue(statistic,
                        dataResult.getValue(statistic.getEnum()), false));
            }
        }

        return ReportBuilderUtil.addPropertiesAndValues(jasperDesign, headerBand,
                columnConfiguration.getColumnName(), propertiesMap, xRef, yRef);
    }

    /**
     * Adds the grid.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param reportType the report type
     * @param yref the yref
     * @param statisticsProvider the statistics provider
     * @param columnConfig the column config
     * @param data the data
     * @return the int
     * @throws JRException the jR exception
     */
    private int addGrid(JasperDesign jasperDesign, JRDesignBand headerBand, int reportType,
            int yref, IStatisticProvider statisticsProvider,
            IReportColumnConfiguration columnConfig, Collection<IDataResult> data)
            throws JRException {
        int y = yref;

        // Here the metadata is the number of value columns. Zero makes the divisions below throw
        // ArithmeticException.
        int numberOfColumns = Integer.parseInt(columnConfig.getMetadata());
        int numberOfStatistics = columnConfig.getColumnStatistics().size();
        // The comma list holds numberOfColumns + 1 header titles followed by one row name per row.
        // A shorter list throws ArrayIndexOutOfBoundsException.
        String[] columnGridTitles = columnConfig.getColumnName().split(",");
        IDataResult[] dataArray = data.toArray(new IDataResult[data.size()]);
        IDataResult dataResult = dataArray[dataArray.length - 1];

        String[] gridColumnNames = new String[numberOfColumns + 1];

        for (int index = 0; index < gridColumnNames.length; index++) {
            gridColumnNames[index] = columnGridTitles[index];
        }

        // The row count is truncated, so any statistics beyond rows * columns are not shown.
        String[] gridRowNames = new String[numberOfStatistics / numberOfColumns];

        for (int i = 0; i < gridRowNames.length; i++) {
            gridRowNames[i] = columnGridTitles[i + numberOfColumns + 1];
        }

        FontMetrics fmText = ReportTextStyle.getFontMetrics(ReportTextStyle.LABEL);
        FontMetrics fmTitle = ReportTextStyle.getFontMetrics(ReportTextStyle.DETAILS_SECTION);
        int[] maxColumnsLength = new int[numberOfColumns + 1];

        // When the default language is Chinese, every measured title width grows by 10.
        Integer netChromeFix = 0;

        if (Locale.getDefault().getLanguage().equals(Locale.CHINESE.getLanguage())) {
            netChromeFix += 10;
        }

        for (int i = 0; i < gridColumnNames.length; i++) {
            maxColumnsLength[i] = fmTitle.stringWidth(gridColumnNames[i]) + netChromeFix;
        }

        for (int i = 0; i < numberOfStatistics / numberOfColumns; i++) {
            String rowName = gridRowNames[i];
            // Column 0 holds the row names, so its width covers both its title and every row name.
            maxColumnsLength[0] = Math.max(maxColumnsLength[0],
                    fmTitle.stringWidth(rowName) + netChromeFix);

            for (int j = 0; j < numberOfColumns; j++) {
                // Statistics are stored column by column, and the expression evaluates as (j *
                // numberOfStatistics) / numberOfColumns. For example, with 6 statistics in 2
                // columns there are 3 rows, and row 1 of column 1 reads index 1 + 1 * 3 = 4.
                StatisticEnum statisticEnum = columnConfig.getColumnStatistics().get(
                        i + j * numberOfStatistics / numberOfColumns);

                IStatistic statistic = statisticsProvider.getStatistic(statisticEnum);
                maxColumnsLength[j + 1] = Math.max(
                        maxColumnsLength[j + 1],
                        fmText.stringWidth(StatisticValuesUtil.getValue(statistic,
                                dataResult.getValue(statistic.getEnum()), true)));
            }
        }

        // get all grid column positions
        int[] gridColumnStartPositions = getGridHeaderPositions(jasperDesign, headerBand, yref,
                maxColumnsLength);
        // draw the header
        y = addHeaderRow(jasperDesign, headerBand, yref, gridColumnStartPositions, maxColumnsLength,
                gridColumnNames);

        // This loop uses the same indexing as the width pass, so each cell lands under the width
        // measured for it.
        for (int i = 0; i < numberOfStatistics / numberOfColumns; i++) {
            String rowName = gridRowNames[i];
            String[] rowData = new String[numberOfColumns + 1];

            rowData[0] = rowName;

            for (int j = 0; j < numberOfColumns; j++) {
                StatisticEnum statisticEnum = columnConfig.getColumnStatistics().get(
                        i + j * numberOfStatistics / numberOfColumns);
                IStatistic statistic = statisticsProvider.getStatistic(statisticEnum);
                rowData[j + 1] = StatisticValuesUtil.getValue(statistic,
                        dataResult.getValue(statistic.getEnum()), true);
            }

            y = addRowText(jasperDesign, headerBand, y, gridColumnStartPositions, maxColumnsLength,
                    rowData);

        }

        // add section spacing
        y += 6;

        // The value is the y just below the grid, including the spacing.
        return y;
    }

    /**
     * Gets the grid header positions.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param yref the yref
     * @param values the values
     * @return the grid header positions
     */
    private int[] getGridHeaderPositions(JasperDesign jasperDesign, JRDesignBand headerBand,
            int yref, int[] values) {

        // Start positions are relative to x 0 and ignore yref.
        int[] gridColumnStartPositions = new int[values.length];
        int startColX = 0;
        for (int i = 0; i < values.length; i++) {
            gridColumnStartPositions[i] = startColX;
            // Each column starts after the previous column's width plus a 20 gap. Widths {50, 30}
            // give starts {0, 70}.
            startColX += values[i] + 20;
        }

        return gridColumnStartPositions;
    }

    /**
     * Adds the row text.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param y the y
     * @param gridColumnStartPositions the grid column start positions
     * @param maxLength the max length
     * @param values the values
     * @return the int
     * @throws JRException the jR exception
     */
    private int addRowText(JasperDesign jasperDesign, JRDesignBand headerBand, int y,
            int[] gridColumnStartPositions, int maxLength[], String[] values) throws JRException {

        FontMetrics fm = ReportTextStyle.getFontMetrics(ReportTextStyle.LABEL);

        int maxStringLength = 0;

        for (String value : values) {
            int length = fm.stringWidth(value) + 2;
            maxStringLength = Math.max(maxStringLength, length);
        }

        JRStyle bold = ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.TEXT_BOLD);
        JRStyle simple = ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.TEXT);
        Rectangle titlelabelBounds;
        for (int i = 0; i < values.length; i++) {
            // The first cell is the row name, drawn bold; the others are plain values.
            titlelabelBounds = new Rectangle(gridColumnStartPositions[i], y, maxLength[i], i == 0
                    ? ReportTextStyle.TEXT_BOLD.getHeight() : ReportTextStyle.TEXT.getHeight());

            headerBand.addElement(ReportBuilderUtil.createStaticTextField(i == 0 ? bold : simple,
                    values[i], ReportBuilderUtil.TEXT_COLOR, titlelabelBounds,
                    JRAlignment.HORIZONTAL_ALIGN_LEFT));
        }

        // The row advance always uses the bold height plus 3, so plain cells get the same line
        // spacing.
        y += (ReportTextStyle.TEXT_BOLD.getHeight() + 3);

        return y;
    }

    /**
     * Adds the header row.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param y the y
     * @param gridColumnStartPositions the grid column start positions
     * @param maxLength the max length
     * @param columnNames the column names
     * @return the int
     * @throws JRException the jR exception
     */
    private int addHeaderRow(JasperDesign jasperDesign, JRDesignBand headerBand, int y,
            int[] gridColumnStartPositions, int[] maxLength, String[] columnNames)
            throws JRException {

        // The first title goes through the subsection title helper at x 0, and the value titles
        // follow at their grid positions.
        ReportBuilderUtil.addSubsectionTitle(jasperDesign, headerBand, columnNames[0], 0, y);
        JRStyle bold = ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.TEXT_BOLD);
        Rectangle titlelabelBounds;
        for (int i = 1; i < columnNames.length; i++) {
            titlelabelBounds = new Rectangle(gridColumnStartPositions[i], y, maxLength[i],
                    ReportTextStyle.TEXT_BOLD.getHeight());

            headerBand.addElement(ReportBuilderUtil.createStaticTextField(bold, columnNames[i],
                    ReportBuilderUtil.TEXT_COLOR, titlelabelBounds,
                    JRAlignment.HORIZONTAL_ALIGN_LEFT));
        }
        y += (ReportTextStyle.TEXT_BOLD.getHeight() + 3);

        return y;
    }

}
