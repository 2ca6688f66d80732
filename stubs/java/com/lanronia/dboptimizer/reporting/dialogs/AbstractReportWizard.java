package com.lanronia.dboptimizer.reporting.dialogs;

import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.wizard.Wizard;

/**
 * Stand-in for the report wizard of the DB Optimizer report framework (com.lanronia.dboptimizer.reporting.dialogs).
 */
public abstract class AbstractReportWizard extends Wizard {

    public AbstractReportWizard() {
        throw new UnsupportedOperationException();
    }

    public IWizardInfo getWizardInfo() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean performFinish() {
        throw new UnsupportedOperationException();
    }

    public abstract AbstractReportWizardPage getExportPage();

    public abstract Job getExportJob();

    public abstract List<ISpecificWizardInfo> getSpecificInfo();
}
