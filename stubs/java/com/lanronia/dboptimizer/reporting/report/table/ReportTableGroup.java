package com.lanronia.dboptimizer.reporting.report.table;

import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;

import java.awt.Rectangle;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.HyperlinkTypeEnum;

/**
 * Stand-in for the table group of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.table): a report table laid out in a group header, a band a row.
 * Column widths are shared out over the page width; a link column links each row to the section that the table
 * names for it when the report is filled, so links set after the group is made still count.
 */
public class ReportTableGroup extends JRDesignGroup {

    private static final long serialVersionUID = 1L;

    private static final int GAP = 4;
    private static final int ACTIVITY_HEIGHT = 12;

    /**
     * A table with its heading.
     *
     * @param addHeading whether the title is shown as a heading at the level
     * @param newPage whether the table starts on a new page
     */
    public ReportTableGroup(JasperDesign design, Map<String, Object> params, String title, IReportTable table, int level,
            boolean addHeading, boolean newPage) throws JRException {
        this(design, title, level, addHeading, newPage);
        String tableReference = ReportBuilderUtil.addParameter(design, params, IReportTable.class, table);

        int[] widths = getColumnWidths(table, design.getColumnWidth());
        table.setColumnWidths(widths);
        JRStyle text = ReportBuilderUtil.getStyle(design, ReportTextStyle.TEXT);
        int lineHeight = ReportTextStyle.TEXT.getHeight();
        int highest = design.getPageHeight() - design.getTopMargin() - design.getBottomMargin() - 2 * lineHeight;
        if (table.showHeader()) {
            JRDesignBand header = new JRDesignBand();
            int x = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                header.addElement(ReportBuilderUtil.createStaticTextField(ReportBuilderUtil.getStyle(design, ReportTextStyle.TEXT_BOLD),
                        ReportBuilderUtil.getTextForWidth(table.getColumn(column).getColumnName(), widths[column],
                                ReportTextStyle.TEXT_BOLD), ReportBuilderUtil.TEXT_COLOR, new Rectangle(x, 0, widths[column],
                                lineHeight), JRAlignment.HORIZONTAL_ALIGN_LEFT));
                x += widths[column] + GAP;
            }
            header.setHeight(lineHeight + 2);
            addBand(header);
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            JRDesignBand band = new JRDesignBand();
            int x = 0;
            for (int column = 0; column < table.getColumnCount(); column++) {
                Object value = table.getValueAt(row, column, 0);
                if (table.getColumn(column).getColumnType() == ColumnType.ACTIVITY) {
                    band.addElement(ReportBuilderUtil.createImage(ReportBuilderUtil.expression(String.valueOf(value), String.class), new Rectangle(x, 1,
                            widths[column], ACTIVITY_HEIGHT)));
                    band.setHeight(Math.max(band.getHeight(), ACTIVITY_HEIGHT + 2));
                } else {
                    String cell = value == null ? "" : value.toString(); //$NON-NLS-1$
                    boolean oneLine = table.dontWrapColumn(column);
                    List<String> lines = ReportBuilderUtil.wrap(oneLine ? cell.replace('\n', ' ') : cell,
                            oneLine ? Integer.MAX_VALUE : widths[column], ReportTextStyle.TEXT);
                    lines = lines.subList(0, Math.min(lines.size(), highest / lineHeight));
                    Rectangle bounds = new Rectangle(x, 0, widths[column], lines.size() * lineHeight);
                    if (table.isLinkColumn(column)) {
                        band.addElement(createLink(text, String.join("\n", lines), bounds, tableReference, row, column)); //$NON-NLS-1$
                    } else {
                        band.addElement(ReportBuilderUtil.createStaticTextField(text, String.join("\n", lines), //$NON-NLS-1$
                                ReportBuilderUtil.TEXT_COLOR, bounds, JRAlignment.HORIZONTAL_ALIGN_LEFT));
                    }
                    band.setHeight(Math.max(band.getHeight(), bounds.height + 2));
                }
                x += widths[column] + GAP;
            }
            if (row == table.getRowCount() - 1) {
                // space before what follows the table
                band.setHeight(band.getHeight() + 6);
            }
            addBand(band);
        }
    }

    /**
     * A heading alone, with its anchor.
     */
    public ReportTableGroup(JasperDesign design, String title, int level) throws JRException {
        this(design, title, level, true, false);
    }

    private ReportTableGroup(JasperDesign design, String title, int level, boolean addHeading, boolean newPage)
            throws JRException {
        setName(getClass().getName() + System.identityHashCode(this));
        if (newPage) {
            JRDesignBand band = new JRDesignBand();
            JRDesignBreak pageBreak = new JRDesignBreak();
            band.addElement(pageBreak);
            band.setHeight(1);
            addBand(band);
        }
        if (addHeading) {
            JRDesignBand band = new JRDesignBand();
            ReportTextStyle style = level <= 1 ? ReportTextStyle.SECTION_HEADER : ReportTextStyle.DETAILS_SECTION;
            band.setHeight(ReportBuilderUtil.addSectionHeading(design.getColumnWidth(), ReportBuilderUtil.getStyle(design, style),
                    band, title, title, level));
            addBand(band);
        }
    }

    private void addBand(JRDesignBand band) {
        ((JRDesignSection) getGroupHeaderSection()).addBand(band);
    }

    /**
     * @return the widths of the columns: a fixed width where the column has one, a share of the rest by weight
     */
    private static int[] getColumnWidths(IReportTable table, int pageWidth) {
        int count = table.getColumnCount();
        int[] widths = new int[count];
        int free = pageWidth - GAP * (count - 1);
        int weights = 0;
        for (int column = 0; column < count; column++) {
            IReportColumn reportColumn = table.getColumn(column);
            if (reportColumn.getWidth() != null) {
                widths[column] = reportColumn.getWidth();
                free -= widths[column];
            } else {
                weights += reportColumn.getWeight() == null ? 1 : reportColumn.getWeight();
            }
        }
        for (int column = 0; column < count; column++) {
            IReportColumn reportColumn = table.getColumn(column);
            if (reportColumn.getWidth() == null) {
                int weight = reportColumn.getWeight() == null ? 1 : reportColumn.getWeight();
                widths[column] = Math.max(free * weight / weights, 20);
            }
        }
        return widths;
    }

    private static JRDesignTextField createLink(JRStyle style, String text, Rectangle bounds, String tableReference, int row,
            int column) {
        JRDesignTextField link = new JRDesignTextField();
        link.setStyle(style);
        link.setForecolor(ReportBuilderUtil.TEXT_COLOR);
        link.setExpression(ReportBuilderUtil.expression(text, String.class));
        link.setHyperlinkType(HyperlinkTypeEnum.LOCAL_ANCHOR);
        JRDesignExpression anchor = new JRDesignExpression();
        anchor.setValueClass(String.class);
        anchor.setText(tableReference + ".getLinkToSection(" + row + ", " + column + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        link.setHyperlinkAnchorExpression(anchor);
        ReportBuilderUtil.place(link, bounds);
        return link;
    }
}
