package com.lanronia.sqlfocus.reporting.report;

import com.lanronia.dboptimizer.reporting.report.ReportBuilder;
import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.dboptimizer.reporting.report.table.IReportTable;
import com.lanronia.dboptimizer.reporting.report.table.ReportTableGroup;
import com.lanronia.sqlfocus.core.datamodeling.IDataResult;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataObject;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportTableConfiguration;
import com.lanronia.sqlfocus.reporting.report.group.ReportDSGroup;
import com.lanronia.sqlfocus.reporting.report.group.ReportDetailsGroup;
import com.lanronia.sqlfocus.reporting.report.group.ReportProfileChartGroup;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRBreak;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignBreak;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.commons.lang.StringUtils;

/**
 * Add SQL Focus profiling specific data to the report.
 */
public class ProfileReportBuilder extends ReportBuilder {

    private IProfileSessionBean profileBean;

    private static final String SPACE = " ";
    private static final String SLASH = "/";

    /**
     * Casts the bean to IProfileSessionBean, so any other bean type fails with a
     * ClassCastException; addDataToReport reads the bean from this field.
     */
    @Override
    public void addSpecificData(JasperDesign design, int nextChapter, Map<String, Object> params, ISessionBean bean) throws JRException {
        profileBean = (IProfileSessionBean) bean;

        // Post-increment: the data source group takes the passed chapter and the chart group the
        // next one, so with nextChapter 3 they are chapters 3 and 4 and the profile sections start
        // at 5.
        String titlePrefix = ReportBuilderUtil.formatSection(nextChapter++, -1, -1);
        design.addGroup(new ReportDSGroup(design, profileBean, titlePrefix));

        titlePrefix = ReportBuilderUtil.formatSection(nextChapter++, -1, -1);
        design.addGroup(new ReportProfileChartGroup(design, profileBean, titlePrefix, params));
        // nextChapter is passed by value, so the numbering done inside addDataToReport is not seen
        // here.
        addDataToReport(design, nextChapter, params);
    }

    /**
     * Adds the report data to the report.
     * 
     * @param design
     * @param nextChapter
     * @param params
     * @throws JRException
     */
    private void addDataToReport(JasperDesign design, int nextChapter, Map<String, Object> params) throws JRException {
        Map<IReportSectionConfiguration, ReportDataObject> data = profileBean.getReportData();

        // Sections follow the key order of the bean's map; an entry with a null value gets no page
        // break and no chapter number.
        for (IReportSectionConfiguration sectionConfig : data.keySet()) {
            ReportDataObject sectionData = data.get(sectionConfig);

            if (sectionData != null) {
                // Each non-null section starts on a new page unless the design ignores pagination.
                if (!design.isIgnorePagination()) {
                    design.addGroup(new DummyGroup());
                }

                Set<IDataResult> topRows = sectionData.getTopRows();
                // Skipping here also skips the nextChapter increment, so chapter numbers stay
                // consecutive over the sections that are shown.
                if (topRows.isEmpty()) {
                    // Don't add empty tables to report.
                    continue;
                }

                String titlePrefix = ReportBuilderUtil.formatSection(nextChapter, -1, -1);
                // The row count goes before the label, e.g. 10 rows under label L give "10 L".
                String title = Messages.bind(Messages.ProfileTableTitlePrefix, new String[] { titlePrefix,
                        topRows.size() + SPACE + sectionConfig.getLabel() });
                // True turns on the link column, whose cells point to the detail sub-sections
                // added below.
                IReportTable topRowsTable = new ProfileTableModel(sectionConfig, topRows, profileBean.getSessionManager(), true);
                design.addGroup(new ReportTableGroup(design, params, title, topRowsTable, 1, true, false));

                // Counts only rows that have details, so sub-section numbers have no gaps.
                int section = 1;
                for (IDataResult result : topRows) {
                    if (sectionData.hasDetails(result)) {
                        // Add title for sub-section tables
                        titlePrefix = ReportBuilderUtil.formatSection(nextChapter, section, -1);
                        String subsectionTitle = getSubSectionTitle(sectionConfig, result);
                        // Trim the text so it fits in the section
                        subsectionTitle = ReportBuilderUtil.getTextForWidth(subsectionTitle, design.getColumnWidth() / 2,
                                ReportTextStyle.SECTION_HEADER);
                        title = titlePrefix + SPACE + subsectionTitle;
                        topRowsTable.setLinkTo(section - 1, title);
                        design.addGroup(new ReportTableGroup(design, title, 2));

                        // Add tables as they are supposed to be displayed
                        List<ReportDataObject.ReportTableDetailsObject> tables = sectionData.getDetailsTableForRow(result);
                        int subSection = 1;
                        for (ReportDataObject.ReportTableDetailsObject tableDetails : tables) {
                            Collection<IDataResult> results = tableDetails.getDetailsModel().getResults();
                            // An empty detail table is skipped before subSection is incremented,
                            // so the next table reuses its number.
                            if (results == null || results.isEmpty()) {
                                continue;
                            }
                            
                            IReportTableConfiguration tableConfig = tableDetails.getTableConfig();
                            titlePrefix = ReportBuilderUtil.formatSection(nextChapter, section, subSection++);
                            title = titlePrefix + SPACE + tableConfig.getLabel();
                            // Grouped detail tables get their own group layout; every other type
                            // becomes a plain table without links.
                            if (tableConfig.getType().equals(ReportDataTableType.DETAILS_GROUPS)) {
                                design.addGroup(new ReportDetailsGroup(design, profileBean.getSessionManager(), title, 3, tableConfig,
                                        results));
                            } else {
                                IReportTable table = new ProfileTableModel(tableConfig, results, profileBean.getSessionManager(), false);
                                design.addGroup(new ReportTableGroup(design, params, title, table, 3, true, false));
                            }
                        }
                        section++;
                    }
                }

                // Reached only for sections whose top rows were added.
                nextChapter++;
            }
        }
    }

    /**
     * Returns the sub-section title.
     * 
     * @param sectionConfig
     * @param result
     * @return The sub-section title.
     */
    private String getSubSectionTitle(IReportSectionConfiguration sectionConfig, IDataResult result) {
        String title = "";
        Map<StatisticEnum, String> titleConfig = sectionConfig.getTitleStatistics();
        for (StatisticEnum stat : titleConfig.keySet()) {
            Object value = result.getValue(stat);
            if (value == null) {
                String defaultValue = titleConfig.get(stat);
                if (StringUtils.isNotEmpty(defaultValue)) {
                    title = title + defaultValue + SLASH;
                }
            } else {
                title = title + value + SLASH;
            }
        }

        // Removes only the trailing separator left after the last part.
        title = StringUtils.removeEnd(title, SLASH);

        return title;
    }

    /**
     * A group whose header holds nothing but a page break, used to start each profile section on a
     * new page.
     */
    public class DummyGroup extends JRDesignGroup {
        private static final long serialVersionUID = 8621689967331622441L;

        public DummyGroup() {
            super();
            // JasperDesign rejects duplicate group names, so the hash code gives each instance its
            // own name.
            this.setName("Dummy Group " + hashCode());
            JRDesignBand band = new JRDesignBand();
            JRDesignBreak breakPage = new JRDesignBreak();
            // Page break
            breakPage.setType(JRBreak.TYPE_PAGE);
            band.addElement(breakPage);
            // The band is exactly as tall as the break, so it adds no visible space.
            band.setHeight(breakPage.getHeight());
            ((JRDesignSection) getGroupHeaderSection()).addBand(band);
        }
    }

}
