package com.lanronia.dboptimizer.reporting.actions;

import com.lanronia.dboptimizer.reporting.Messages;
import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.IReportBuilder;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;

import java.io.File;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Stand-in for the export job of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.actions):
 * it has the report collect its data, then builds it into &lt;export folder&gt;/&lt;report name&gt;.pdf.
 */
public abstract class ExportReportJob extends Job {

    private static final String PLUGIN_ID = "com.lanronia.dboptimizer.reporting"; //$NON-NLS-1$

    private final IWizardInfo wizardInfo;
    private File reportFile;

    public ExportReportJob(String name, IWizardInfo wizardInfo) {
        super(name);
        this.wizardInfo = wizardInfo;
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        try {
            preBuild(monitor);
            if (monitor.isCanceled()) {
                return Status.CANCEL_STATUS;
            }
            monitor.setTaskName(Messages.ExportReportJob_Building);
            reportFile = getReportBuilder().build(getBeanInfo(), wizardInfo);
            return Status.OK_STATUS;
        } catch (Exception e) {
            return new Status(IStatus.ERROR, PLUGIN_ID, Messages.ExportReportJob_Failed, e);
        }
    }

    /**
     * @return the report written by the job, or null before it is written
     */
    public File getReportFile() {
        return reportFile;
    }

    /**
     * Collects the report's data before it is built.
     */
    public abstract void preBuild(IProgressMonitor monitor);

    protected abstract ISessionBean getBeanInfo();

    protected abstract IReportBuilder getReportBuilder();
}
