/*
 * Sets up the export wizard for a profile report. The constructor looks up the report sections for
 * the session's server type and version, and saves default dialog settings for each section tab
 * that has none yet. It then creates the single export page, giving it a report name whose PDF
 * does not already exist in the saved export folder. Name counters are static, so all wizard
 * instances share them; they are keyed by data source name, and cancelling removes that key. The
 * export job is built on first request and wired to the generation callback.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.dialogs.AbstractReportWizard;
import com.lanronia.dboptimizer.reporting.dialogs.AbstractReportWizardPage;
import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;
import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.OutputType;
import com.lanronia.sqlfocus.core.configuration.ConfigurationException;
import com.lanronia.sqlfocus.core.session.ISession;
import com.lanronia.sqlfocus.core.session.ISessionMetadata;
import com.lanronia.sqlfocus.core.statistic.IIsolation;
import com.lanronia.sqlfocus.reporting.actions.ExportProfileReportJob;
import com.lanronia.sqlfocus.reporting.datarequest.IProfileReportDataRequest;
import com.lanronia.sqlfocus.reporting.datarequest.ReportSectionConfigurationFactory;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.report.IProfileSessionBean;
import com.lanronia.sqlfocus.reporting.util.IReportGenerationCallback;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;

public class ProfileReportWizard extends AbstractReportWizard
{

    private static final String UNDERLINE = "_";
    /**
     * Maps a data source name to the last suffix number handed out for it, shared across every
     * wizard instance.
     */
    private static Map<String, Integer> reportNames = new HashMap<String, Integer>();

    private ProfileReportWizardPage exportPage;
    private String lastName;
    private IProfileSessionBean bean;
    private List<IIsolation> isolations;
    private List<IProfileReportDataRequest> requests;
    private List<IReportSectionConfiguration> sections;
    private Job job;
    private IReportGenerationCallback listener;

    public ProfileReportWizard(ISession session, IProfileSessionBean bean, List<IProfileReportDataRequest> requests, List<IIsolation> isolations, IReportGenerationCallback listener)
    {
        this.bean = bean;
        this.requests = requests;
        this.isolations = isolations;
        this.listener = listener;
        setWindowTitle(Messages.ProfileReportWizardPage_Title);
        // This empty default is kept when the session is null or the factory throws; an empty or
        // null result makes every SectionEnum value a tab below.
        sections = Collections.emptyList();
        try
        {
            if (session != null)
            {
                ISessionMetadata metadata = session.getMetadata();
                sections = ReportSectionConfigurationFactory.singleton().getReportSectionConfiguration(metadata.getServerType(), metadata.getServerVersion());
            }
        }
        catch (ConfigurationException e)
        {
            e.printStackTrace();
        }

        List<SectionEnum> tabSections = new LinkedList<SectionEnum>();
        // Configured section types with no matching SectionEnum are dropped, so a non-empty
        // configuration can still yield fewer tabs than sections.
        if (sections != null && !sections.isEmpty())
        {
            for (IReportSectionConfiguration sec : sections)
            {
                SectionEnum enumVal = SectionEnum.getEnumValue(sec.getType());
                if (enumVal != null)
                {
                    tabSections.add(enumVal);
                }
            }
        }
        else
        {
            tabSections = Arrays.asList(SectionEnum.values());
        }
        IDialogSettings section = getDialogSettings();
        for (SectionEnum category : tabSections)
        {
            // Defaults are written only when the tab's own key is missing, so settings saved
            // earlier survive; each new tab gets its report-only and detail parts enabled with the
            // default row counts.
            if (section.get(category.toString()) == null)
            {
                section.put(category.toString(), true);
                section.put(category.getReportOnly(), true);
                section.put(category.getReportOnlyRows(), ProfileReportWizardPage.DEFAULT_ROWS_NO);
                section.put(category.getDetailInfo(), true);
                section.put(category.getDetailInfoRows(), ProfileReportWizardPage.DEFAULT_ROWS_NO);
            }
        }
        exportPage = new ProfileReportWizardPage(getReportName(), tabSections);
    }

    /**
     * The first call for a data source returns the bare title and records 1; later calls return
     * title_N, with N going up by one each time (title_2, then title_3). The title is the same for
     * every data source; only the counter is per data source. The loop keeps raising N while a PDF
     * with that name already exists.
     */
    private String getReportName()
    {
        StringBuilder reportName = null;
        lastName = bean.getDSName();
        reportName = new StringBuilder(Messages.ProfileReportWizardPage_ReportTitle);
        int index;
        do
        {
            if (!reportNames.containsKey(lastName))
            {
                reportNames.put(lastName, 1);
            }
            else
            {
                index = reportNames.get(lastName);
                reportName = new StringBuilder(Messages.ProfileReportWizardPage_ReportTitle);
                reportName.append(UNDERLINE).append(++index);
                reportNames.put(lastName, index);
            }
        }
        while (!checkValidName(reportName.toString()));

        return reportName.toString();
    }

    /**
     * Empty names fail. With no saved EXPORT_PATH any other name passes; otherwise the name fails
     * when the export path, separator, name and PDF extension together point to an existing file.
     */
    private boolean checkValidName(String reportName)
    {
        if (StringUtils.isEmpty(reportName))
            return false;

        boolean valid = true;

        String exportLocation = getDialogSettings().get("EXPORT_PATH");
        if (StringUtils.isNotEmpty(exportLocation))
        {
            StringBuilder filePath = new StringBuilder(exportLocation);
            filePath.append(ReportUtil.SEPARATOR).append(reportName);
            filePath.append(OutputType.PDF.getFileExtensions());

            File file = new File(filePath.toString());
            if (file.exists())
                valid = false;
        }

        return valid;
    }

    /**
     * The whole key goes, not just the last suffix, so the next wizard for this data source starts
     * again from the bare title.
     */
    @Override
    public boolean performCancel()
    {
        // remove last name so it can be used later
        reportNames.remove(lastName);
        return super.performCancel();
    }

    public AbstractReportWizardPage getExportPage()
    {
        return exportPage;
    }

    public Job getExportJob()
    {
        // Created once and then reused; the listener is registered and handed the job only at that
        // first creation.
        if (job == null)
        {
            job = new ExportProfileReportJob(getWizardInfo(), bean, requests, isolations, sections);
            job.addJobChangeListener(listener);
            listener.setJob(job);
        }

        return job;
    }

    public List<ISpecificWizardInfo> getSpecificInfo()
    {
        return exportPage.getSpecificPageInfo();
    }
}
