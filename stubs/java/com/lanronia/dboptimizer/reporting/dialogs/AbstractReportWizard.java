package com.lanronia.dboptimizer.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.PaperSize;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.osgi.framework.FrameworkUtil;

/**
 * Stand-in for the report wizard of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.dialogs):
 * a wizard of one export page whose Finish schedules the export job. Its dialog settings are a section of the
 * settings of the bundle of the concrete wizard, kept in dialog_settings.xml in that bundle's state location as a
 * plug-in's dialog settings are.
 */
public abstract class AbstractReportWizard extends Wizard {

    private final DialogSettings settings = new DialogSettings("Workbench"); //$NON-NLS-1$
    private final File settingsFile;

    public AbstractReportWizard() {
        settingsFile = Platform.getStateLocation(FrameworkUtil.getBundle(getClass())).append("dialog_settings.xml").toFile(); //$NON-NLS-1$
        try {
            if (settingsFile.exists()) {
                settings.load(settingsFile.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        try {
            settings.save(settingsFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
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
