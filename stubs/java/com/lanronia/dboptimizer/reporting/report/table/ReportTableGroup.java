package com.lanronia.dboptimizer.reporting.report.table;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Stand-in for the table group of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.table): a report table laid out in a group header.
 */
public class ReportTableGroup extends JRDesignGroup {

    private static final long serialVersionUID = 1L;

    public ReportTableGroup(JasperDesign design, Map<String, Object> params, String title, IReportTable table, int level,
            boolean addHeading, boolean newPage) throws JRException {
        throw new UnsupportedOperationException();
    }

    public ReportTableGroup(JasperDesign design, String title, int level) throws JRException {
        throw new UnsupportedOperationException();
    }
}
