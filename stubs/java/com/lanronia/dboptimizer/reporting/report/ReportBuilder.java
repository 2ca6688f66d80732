package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;

import java.io.File;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Stand-in for the report builder of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.report).
 */
public abstract class ReportBuilder implements IReportBuilder {

    @Override
    public File build(ISessionBean bean, IWizardInfo wizardInfo) throws JRException {
        throw new UnsupportedOperationException();
    }

    public abstract void addSpecificData(JasperDesign design, int nextChapter, Map<String, Object> params, ISessionBean bean)
            throws JRException;
}
