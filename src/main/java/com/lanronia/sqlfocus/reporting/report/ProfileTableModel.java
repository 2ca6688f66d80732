/*
 * Presents a collection of data results as a report table, one row per result and one column per
 * configured column that suits the session's server mode. The constructor resolves the statistic
 * provider, filters the columns, sizes the width and link arrays, and builds a SQL formatter for
 * the provider's server type and minimum version. getValueAt walks to the requested row and
 * renders the column's first statistic as text, except for activity columns, which return the path
 * of a cached PNG bar image. Call setColumnWidths before reading values if string columns should
 * be cut to width.
 */
package com.lanronia.sqlfocus.reporting.report;

import com.lanronia.dbconnection.ServerIdentifier;
import com.lanronia.dboptimizer.core.generic.Pair;
import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.dboptimizer.reporting.report.table.IReportTable;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.configuration.ServerMode;
import com.lanronia.sqlfocus.core.datacollection.util.WaitClassUtil;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.core.statistic.IStatistic;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticValuesUtil;
import com.lanronia.sqlfocus.reporting.FocusReportingPlugin;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportColumnConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.util.StatisticColorProvider;
import com.lanronia.talon.core.utils.ETParserVersionSupport;
import com.idera.sql.facilities.format.SQLFormatOptions;
import com.idera.sql.facilities.format.SQLFormatter;
import com.idera.sql.facilities.format.SQLFormatterFactory;
import com.idera.sql.model.infrastructure.EnumParserVersion;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The report model for Profiling report tables.
 */
public class ProfileTableModel implements IReportTable {

    private static final String PNG = "png";
    private static final int IMG_HEIGHT = 12;
    private static final int IMG_WIDTH = 50;

    private IReportTableConfiguration configuration;
    private Collection<IDataResult> dataResults;
    private IStatisticProvider provider;
    private List<IReportColumnConfiguration> columns;
    /**
     * A zero entry means the column's text is formatted but not cut to width; the constructor
     * creates an all-zero array.
     */
    private int columnWidth[];
    private boolean addLinkToSection;
    /**
     * Sized to the row count at construction, so later changes to the result collection are not
     * reflected here.
     */
    private String[] linksTo;
    private SQLFormatter sqlFormatter;
    private ISessionManager sessionManager;

    public ProfileTableModel(IReportTableConfiguration config, Collection<IDataResult> results, ISessionManager sessionManager, boolean addLinkToSection) {
        this.configuration = config;
        this.dataResults = results;
        this.sessionManager = sessionManager;
        // The provider must exist before getColumns runs, because column filtering looks up each
        // statistic through it.
        this.provider = SQLFocusCorePlugin.getDefault().getStatisticProvider(sessionManager);
        // Columns are resolved before the width array is sized, since getColumnCount reads them.
        columns = getColumns();
        columnWidth = new int[getColumnCount()];
        this.addLinkToSection = addLinkToSection;
        linksTo = new String[getRowCount()];
        // The server name is left empty; only the server type and minimum version choose the
        // parser version.
        EnumParserVersion parser = ETParserVersionSupport.getParserVersion(new ServerIdentifier("", provider.getServerType(), provider
                .getMinimumVersion()));
        sqlFormatter = SQLFormatterFactory.create(parser, SQLFormatOptions.getDefaultSettings());
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public IReportColumnConfiguration getColumn(int columnIndex) {
        return columns.get(columnIndex);
    }

    @Override
    public String getLinkToSection(int rowIndex, int columnIndex) {
        // Returns null whenever links are disabled, even if setLinkTo was called.
        return addLinkToSection ? linksTo[rowIndex] : null;
    }

    @Override
    public int getRowCount() {
        return dataResults.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex, int valueIndex) {
        IReportColumnConfiguration col = columns.get(columnIndex);
        int counter = 0;

        // The collection has no index access, so each cell lookup walks the results from the
        // start.
        for (IDataResult result : dataResults) {
            if (counter == rowIndex) {
                // Only value index 0 of an activity column yields the image path; any other index
                // falls through and renders the first statistic as text.
                if (col.getColumnType() == ColumnType.ACTIVITY && valueIndex == 0) {
                    return getImagePath(result, col);
                }

                StatisticEnum columnStatistic = col.getColumnStatistics().get(0);
                String value = StatisticValuesUtil.getValue(provider.getStatistic(columnStatistic), result.getValue(columnStatistic), true);
                // SQL or procedure text is pretty-printed only when the table has a single column
                // holding a single statistic; if formatting throws IOException the unformatted
                // value is kept.
                if (columns.size() == 1 && col.getColumnStatistics().size() == 1
                        && (columnStatistic == StatisticEnum.SQL_TEXT || columnStatistic == StatisticEnum.PROCEDURE_TEXT)) {
                    try {
                        value = (String) sqlFormatter.format(value).getFormattedObject();
                    } catch (IOException e) {
                        // Nothing to do here
                    }
                } else if (columnStatistic == StatisticEnum.WAIT_CLASS) {
                    // We may need to replace the actual Wait Class, with an Oracle/SQL Server Wait Class
                    StatisticEnum classStat = WaitClassUtil.lookupWaitClassStatistic(provider.getServerType(), value);
                    // If no mapped wait class statistic exists for the server type, the raw value
                    // is shown unchanged.
                    value = classStat == null ? value : provider.getStatistic(classStat).getName();
                } else if (col.getColumnType() == ColumnType.STRING) {
                    // With a known width, the formatted string is cut to what fits that width in
                    // the report text style.
                    if (columnWidth[columnIndex] != 0) {
                        value = ReportBuilderUtil.getTextForWidth(ReportBuilderUtil.formatString(value), columnWidth[columnIndex],
                                ReportTextStyle.TEXT);
                    } else {
                        value = ReportBuilderUtil.formatString(value);
                    }
                }

                return value.trim();
            }

            counter++;
        }

        // Reached only when rowIndex is not less than the number of results.
        return null;
    }

    @Override
    public boolean isLinkColumn(int columnIndex) {
        // Only the first column carries links, and only when links were enabled in the
        // constructor.
        if (addLinkToSection && columnIndex == 0) {
            return true;
        }
        return false;
    }

    @Override
    public boolean dontWrapColumn(int columnIndex) {
        // Returns true, meaning do not wrap, for every column whose type is not STRING.
        boolean wrap = true;
        if (getColumn(columnIndex).getColumnType() != ColumnType.STRING) {
            wrap = false;
        }

        return !wrap;
    }

    @Override
    public boolean showHeader() {
        return true;
    }

    @Override
    public String getDescription() {
        // no description at this time.
        return null;
    }

    /**
     * Returns the columns for this table.
     * 
     * @return The columns.
     */
    private List<IReportColumnConfiguration> getColumns() {
        // Computed once and cached; without a session manager the list stays empty. A column is
        // kept when its first statistic has no server mode or has the session's server mode.
        if (columns == null) {
            columns = new ArrayList<IReportColumnConfiguration>();
            if (sessionManager != null) {
                ServerMode mode = sessionManager.getSession().getMetadata().getServerMode();
                for (IReportColumnConfiguration colConfig : configuration.getColumns()) {
                    IStatistic statistic = provider.getStatistic(colConfig.getColumnStatistics().get(0));
                    if (statistic.getServerMode() == null || statistic.getServerMode() == mode) {
                        columns.add(colConfig);
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Sets the column widths for dimensioning the String columns.
     * 
     * @param columnWidths The widths.
     */
    public void setColumnWidths(int[] columnWidths) {
        // The array is stored as given, not copied, and needs at least one entry per column.
        this.columnWidth = columnWidths;
    }

    /**
     * Sets the link to the section when a cell is clicked.
     * 
     * @param index The index of the row.
     * @param value The section to go to.
     */
    public void setLinkTo(int index, String value) {
        // The index must be below the row count at construction, or the array access throws.
        this.linksTo[index] = value;
    }

    /**
     * Returns the path to the image for the activity bar for the given result
     * row.
     * 
     * @param result The result to make the activity bar for.
     * @param col The column configuration.
     * @return A String path to the image.
     */
    private String getImagePath(IDataResult result, IReportColumnConfiguration col) {
        // Each entry pairs a whole percentage with the dark and light colors of one bar segment.
        List<Pair<Integer, Pair<Color, Color>>> statColors = new LinkedList<Pair<Integer, Pair<Color, Color>>>();

        // The file name encodes the server type plus each segment's value and light color, so
        // identical bars share one file; for example, a value of 30 adds "_30_" followed by the
        // light color's hex ARGB.
        String imgFileName = provider.getServerType().getName().toLowerCase();
        for (StatisticEnum stat : col.getColumnStatistics()) {
            Pair<Color, Color> darkLight = getColors(stat, result);
            // Statistics with no dark color, even after the wait class fallback, get no segment.
            if (darkLight.first() != null) {
                // The value is expected to be a Double; intValue truncates, so 37.9 becomes 37.
                int intValue = ((Double) result.getValue(stat)).intValue();
                statColors.add(new Pair<Integer, Pair<Color, Color>>(intValue, darkLight));
                imgFileName = imgFileName.concat("_" + intValue + "_" + Integer.toHexString(darkLight.second().getRGB()));
            }
        }

        File imageFile = new File(FocusReportingPlugin.getImageStore().append(imgFileName).addFileExtension(PNG).toOSString());
        // An existing file is reused as is, without redrawing.
        if (!imageFile.exists()) {
            BufferedImage img = new BufferedImage(IMG_WIDTH, IMG_HEIGHT, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.lightGray);
            // The light gray background shows through wherever the segments do not reach.
            g.fillRect(0, 0, IMG_WIDTH, IMG_HEIGHT);

            int x = 0;
            for (Pair<Integer, Pair<Color, Color>> entry : statColors) {
                // Converts a percentage to pixels with integer division: 30 gives 30*50/100 = 15
                // px, and 33 gives 16 px.
                int width = (entry.first().intValue() * IMG_WIDTH) / 100;
                g.setColor(entry.second().first());
                // The dark rectangle is drawn first and the light one inset by one pixel, leaving
                // a one-pixel dark border around each segment.
                g.fillRect(x, 0, width, IMG_HEIGHT);
                g.setColor(entry.second().second());
                g.fillRect(x + 1, 1, width - 2, IMG_HEIGHT - 2);
                // Segments are laid side by side from the left in statistic order.
                x += width;
            }

            try {
                // On a write failure the stack trace is printed and the path is still returned.
                ImageIO.write(img, PNG, imageFile);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        return imageFile.getAbsolutePath();
    }

    /**
     * Returns the colors for the specified result and statistic.
     * 
     * @param statistic The statistic used to retrieve appropriate colors.
     * @param result the result row from the db.
     * @return The colors associated with the specified Statistic.
     */
    private Pair<Color, Color> getColors(StatisticEnum statistic, IDataResult result) {
        Color dark = StatisticColorProvider.getDarkAWTColor(statistic);
        Color light = StatisticColorProvider.getLightAWTColor(statistic);

        // When the statistic itself has no color, the row's wait class value is resolved to a
        // statistic and its colors are used instead.
        if (dark == null) {
            // Fall back to the colors of the row's wait class.
            try {
                // The wait class value is looked up by name in the provider, and its enum name is
                // mapped back to a StatisticEnum.
                StatisticEnum fallbackStat = StatisticEnum.valueOf(provider.getStatistic(result.getValue(StatisticEnum.WAIT_CLASS).toString())
                        .getEnum().name());
                dark = StatisticColorProvider.getDarkAWTColor(fallbackStat);
                light = StatisticColorProvider.getLightAWTColor(fallbackStat);
            } catch (Exception e) {
                // Do nothing, just use the default color-or no color.
            }
        }

        // The dark color may be null here; getImagePath then leaves this statistic out of the bar.
        return new Pair<Color, Color>(dark, light);
    }
}
