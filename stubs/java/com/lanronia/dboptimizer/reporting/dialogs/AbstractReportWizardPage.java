package com.lanronia.dboptimizer.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.Messages;
import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.PaperSize;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the report wizard page of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.dialogs): the common options of a report (name, export folder, paper size,
 * orientation), then the report's own options.
 */
public abstract class AbstractReportWizardPage extends WizardPage {

    private static final String EXPORT_PATH = "EXPORT_PATH"; //$NON-NLS-1$

    private static final String PAPER_SIZE = "PAPER_SIZE"; //$NON-NLS-1$
    private static final String ORIENTATION = "ORIENTATION"; //$NON-NLS-1$

    private final String initialName;
    private Text nameText;
    private Text folderText;
    private Combo paperCombo;
    private Combo orientationCombo;

    protected AbstractReportWizardPage(String title, String description, String reportName) {
        super(title);
        setTitle(title);
        setDescription(description);
        initialName = reportName;
    }

    @Override
    public void createControl(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        Composite common = new Composite(composite, SWT.NONE);
        common.setLayout(new GridLayout(3, false));
        common.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        nameText = createText(common, Messages.AbstractReportWizardPage_Name, 2);
        nameText.setText(initialName);
        folderText = createText(common, Messages.AbstractReportWizardPage_Folder, 1);
        Button browse = new Button(common, SWT.PUSH);
        browse.setText(Messages.AbstractReportWizardPage_Browse);
        browse.addListener(SWT.Selection, event -> {
            DirectoryDialog dialog = new DirectoryDialog(getShell());
            dialog.setFilterPath(folderText.getText());
            String folder = dialog.open();
            if (folder != null) {
                folderText.setText(folder);
            }
        });
        paperCombo = createCombo(common, Messages.AbstractReportWizardPage_PaperSize);
        for (PaperSize size : PaperSize.values()) {
            paperCombo.add(size.getLabel());
        }
        orientationCombo = createCombo(common, Messages.AbstractReportWizardPage_Orientation);
        for (ReportUtil.ReportOrientation orientation : ReportUtil.ReportOrientation.values()) {
            orientationCombo.add(orientation.getLabel());
        }

        createSpecificReportOption(composite);
        loadSettings();
        nameText.addModifyListener(event -> validate());
        folderText.addModifyListener(event -> validate());
        validate();
        setControl(composite);
    }

    private static Text createText(Composite parent, String label, int span) {
        new Label(parent, SWT.NONE).setText(label);
        Text text = new Text(parent, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.horizontalSpan = span;
        text.setLayoutData(data);
        return text;
    }

    private static Combo createCombo(Composite parent, String label) {
        new Label(parent, SWT.NONE).setText(label);
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        GridData data = new GridData();
        data.horizontalSpan = 2;
        combo.setLayoutData(data);
        return combo;
    }

    /**
     * The page is complete when the report has a name and a folder; else it says what is missing.
     */
    private void validate() {
        String error = null;
        if (nameText.getText().trim().isEmpty()) {
            error = Messages.AbstractReportWizardPage_NameMissing;
        } else if (folderText.getText().trim().isEmpty()) {
            error = Messages.AbstractReportWizardPage_FolderMissing;
        }
        setErrorMessage(error);
        setPageComplete(error == null);
    }

    /**
     * Adds the report's own options below the common ones.
     */
    public abstract void createSpecificReportOption(Composite composite);

    /**
     * @return what the report's own options hold
     */
    public abstract List<ISpecificWizardInfo> getSpecificPageInfo();

    /**
     * Keeps the common options in the dialog settings.
     */
    public void saveSettings() {
        IDialogSettings settings = getDialogSettings();
        settings.put(EXPORT_PATH, getExportPath());
        settings.put(PAPER_SIZE, getPaperSize().name());
        settings.put(ORIENTATION, getLayout().name());
    }

    /**
     * Sets the common options from the dialog settings.
     */
    protected void loadSettings() {
        IDialogSettings settings = getDialogSettings();
        folderText.setText(settings.get(EXPORT_PATH) == null ? System.getProperty("user.home") : settings.get(EXPORT_PATH)); //$NON-NLS-1$
        paperCombo.select(settings.get(PAPER_SIZE) == null ? 0 : PaperSize.valueOf(settings.get(PAPER_SIZE)).ordinal());
        orientationCombo.select(settings.get(ORIENTATION) == null ? 0
                : ReportUtil.ReportOrientation.valueOf(settings.get(ORIENTATION)).ordinal());
    }

    public String getReportName() {
        return nameText.getText().trim();
    }

    public String getExportPath() {
        return folderText.getText().trim();
    }

    public PaperSize getPaperSize() {
        return PaperSize.values()[paperCombo.getSelectionIndex()];
    }

    public ReportUtil.ReportOrientation getLayout() {
        return ReportUtil.ReportOrientation.values()[orientationCombo.getSelectionIndex()];
    }
}
