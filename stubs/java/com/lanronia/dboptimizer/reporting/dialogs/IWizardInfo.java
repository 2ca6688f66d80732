package com.lanronia.dboptimizer.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.PaperSize;

import java.util.List;

/**
 * Stand-in for the wizard information of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.dialogs): the options chosen in a report wizard.
 */
public interface IWizardInfo {

    String getReportName();

    String getExportPath();

    PaperSize getPaperSize();

    ReportUtil.ReportOrientation getLayout();

    List<ISpecificWizardInfo> getSpecificInfo();
}
