package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;
import com.lanronia.dboptimizer.reporting.report.style.OutputType;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;

import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.design.JasperDesign;

import com.lowagie.text.FontFactory;

/**
 * Stand-in for the report builder of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.report):
 * it makes the report's design (page, styles, title), has the report add its own data, then compiles, fills and
 * exports it with JasperReports.
 */
public abstract class ReportBuilder implements IReportBuilder {

    static {
        // lets the PDF find the system's fonts by their names
        FontFactory.registerDirectories();
    }

    @Override
    public File build(ISessionBean bean, IWizardInfo wizardInfo) throws JRException {
        JasperDesign design = new JasperDesign();
        design.setName(wizardInfo.getReportName().replaceAll("\\W", "_")); //$NON-NLS-1$ //$NON-NLS-2$
        Dimension page = wizardInfo.getPaperSize().getPixelSize();
        boolean landscape = wizardInfo.getLayout() == ReportUtil.ReportOrientation.LANDSCAPE;
        design.setPageWidth(landscape ? page.height : page.width);
        design.setPageHeight(landscape ? page.width : page.height);
        design.setLeftMargin(ReportBuilderUtil.MARGIN);
        design.setRightMargin(ReportBuilderUtil.MARGIN);
        design.setTopMargin(ReportBuilderUtil.MARGIN);
        design.setBottomMargin(ReportBuilderUtil.MARGIN);
        design.setColumnWidth(design.getPageWidth() - 2 * ReportBuilderUtil.MARGIN);
        for (ReportTextStyle textStyle : ReportTextStyle.values()) {
            JRDesignStyle style = new JRDesignStyle();
            style.setName(textStyle.name());
            style.setFontName(ReportTextStyle.FONT_NAME);
            style.setFontSize(textStyle.getSize());
            style.setBold(textStyle.isBold());
            // the PDF embeds the font the report is measured in
            style.setPdfFontName(textStyle.isBold() ? ReportTextStyle.FONT_NAME + " Bold" : ReportTextStyle.FONT_NAME); //$NON-NLS-1$
            style.setPdfEncoding("Identity-H"); //$NON-NLS-1$
            style.setPdfEmbedded(true);
            style.setDefault(textStyle == ReportTextStyle.TEXT);
            design.addStyle(style);
        }
        JRDesignBand title = new JRDesignBand();
        ReportBuilderUtil.addSectionHeading(design.getColumnWidth(), ReportBuilderUtil.getStyle(design, ReportTextStyle.TITLE),
                title, wizardInfo.getReportName(), wizardInfo.getReportName(), 0);
        title.setHeight(title.getHeight() + 10);
        design.setTitle(title);

        Map<String, Object> params = new HashMap<String, Object>();
        addSpecificData(design, 1, params, bean);

        JasperPrint print = JasperFillManager.fillReport(JasperCompileManager.compileReport(design), params,
                new JREmptyDataSource(1));
        File report = new File(wizardInfo.getExportPath(), wizardInfo.getReportName() + OutputType.PDF.getFileExtensions());
        JasperExportManager.exportReportToPdfFile(print, report.getPath());
        return report;
    }

    /**
     * Adds the report's own data to the design.
     *
     * @param nextChapter the number of the report's first chapter
     * @param params the parameters that the report is filled with
     */
    public abstract void addSpecificData(JasperDesign design, int nextChapter, Map<String, Object> params, ISessionBean bean)
            throws JRException;
}
