package com.lanronia.dboptimizer.reporting.report.table;

/**
 * Stand-in for a report table of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.table).
 */
public interface IReportTable {

    int getColumnCount();

    IReportColumn getColumn(int columnIndex);

    int getRowCount();

    /**
     * @return the text of the cell; for an ACTIVITY column, the path of its image
     */
    Object getValueAt(int rowIndex, int columnIndex, int valueIndex);

    boolean isLinkColumn(int columnIndex);

    /**
     * @return the title of the section the cell links to, or null
     */
    String getLinkToSection(int rowIndex, int columnIndex);

    void setLinkTo(int index, String value);

    void setColumnWidths(int[] columnWidths);

    boolean dontWrapColumn(int columnIndex);

    boolean showHeader();

    String getDescription();
}
