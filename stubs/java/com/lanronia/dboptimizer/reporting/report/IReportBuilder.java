package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;

import java.io.File;

import net.sf.jasperreports.engine.JRException;

/**
 * Stand-in for the report builder of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.report).
 */
public interface IReportBuilder {

    /**
     * Builds the report of the bean into &lt;export folder&gt;/&lt;report name&gt;.pdf.
     *
     * @return the report file
     */
    File build(ISessionBean bean, IWizardInfo wizardInfo) throws JRException;
}
