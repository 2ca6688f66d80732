package com.lanronia.dboptimizer.reporting.actions;

import com.lanronia.dboptimizer.reporting.dialogs.IWizardInfo;
import com.lanronia.dboptimizer.reporting.report.IReportBuilder;
import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Stand-in for the export job of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.actions).
 */
public abstract class ExportReportJob extends Job {

    public ExportReportJob(String name, IWizardInfo wizardInfo) {
        super(name);
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        throw new UnsupportedOperationException();
    }

    public abstract void preBuild(IProgressMonitor monitor);

    protected abstract ISessionBean getBeanInfo();

    protected abstract IReportBuilder getReportBuilder();
}
