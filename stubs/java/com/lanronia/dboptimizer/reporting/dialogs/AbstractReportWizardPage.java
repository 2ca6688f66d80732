package com.lanronia.dboptimizer.reporting.dialogs;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

/**
 * Stand-in for the report wizard page of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.dialogs).
 */
public abstract class AbstractReportWizardPage extends WizardPage {

    protected AbstractReportWizardPage(String title, String description, String reportName) {
        super(title);
        throw new UnsupportedOperationException();
    }

    @Override
    public void createControl(Composite parent) {
        throw new UnsupportedOperationException();
    }

    public abstract void createSpecificReportOption(Composite composite);

    public abstract List<ISpecificWizardInfo> getSpecificPageInfo();

    public void saveSettings() {
        throw new UnsupportedOperationException();
    }

    protected void loadSettings() {
        throw new UnsupportedOperationException();
    }
}
