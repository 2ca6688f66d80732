package com.lanronia.dboptimizer.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.PaperSize;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IDialogSettingsProvider;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.FrameworkUtil;

/**
 * Stand-in for the report wizard of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.dialogs):
 * a wizard of one export page whose Finish schedules the export job. Its dialog settings are a section of the
 * settings of the bundle of the concrete wizard, kept in a file in that bundle's state location.
 */
public abstract class AbstractReportWizard extends Wizard {

    private final IDialogSettingsProvider settingsProvider;

    public AbstractReportWizard() {
        settingsProvider = PlatformUI.getDialogSettingsProvider(FrameworkUtil.getBundle(getClass()));
        IDialogSettings settings = settingsProvider.getDialogSettings();
        IDialogSettings section = settings.getSection(getClass().getName());
        setDialogSettings(section != null ? section : settings.addNewSection(getClass().getName()));
    }

    @Override
    public void addPages() {
        addPage(getExportPage());
    }

    /**
     * Keeps the page's settings and schedules the export job.
     */
    @Override
    public boolean performFinish() {
        getExportPage().saveSettings();
        settingsProvider.saveDialogSettings();
        getExportJob().schedule();
        return true;
    }

    /**
     * @return the options chosen on the export page
     */
    public IWizardInfo getWizardInfo() {
        final AbstractReportWizardPage page = getExportPage();
        final String reportName = page.getReportName();
        final String exportPath = page.getExportPath();
        final PaperSize paperSize = page.getPaperSize();
        final ReportUtil.ReportOrientation layout = page.getLayout();
        final List<ISpecificWizardInfo> specificInfo = getSpecificInfo();
        return new IWizardInfo() {
            @Override
            public String getReportName() {
                return reportName;
            }

            @Override
            public String getExportPath() {
                return exportPath;
            }

            @Override
            public PaperSize getPaperSize() {
                return paperSize;
            }

            @Override
            public ReportUtil.ReportOrientation getLayout() {
                return layout;
            }

            @Override
            public List<ISpecificWizardInfo> getSpecificInfo() {
                return specificInfo;
            }
        };
    }

    public abstract AbstractReportWizardPage getExportPage();

    public abstract Job getExportJob();

    /**
     * @return what the report's own page holds
     */
    public abstract List<ISpecificWizardInfo> getSpecificInfo();
}
