/*
 * Supplies localized wizard-page strings through Eclipse NLS. The static block runs once when the
 * class loads and fills each public static String field from the properties bundle whose base name
 * is this class's fully qualified name, matching keys to field names.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import org.eclipse.osgi.util.NLS;

public final class Messages extends NLS
{
    private static final String BUNDLE_NAME = Messages.class.getName();

    /**
     * Private, so the class is used only through its static fields.
     */
    private Messages()
    {
    }

    public static String ProfileReportWizardPage_0;
    public static String ProfileReportWizardPage_1;
    public static String ProfileReportWizardPage_Description;
    public static String ProfileReportWizardPage_OptionsGroupLabel;
    public static String ProfileReportWizardPage_RowsLabel;
    public static String ProfileReportWizardPage_Title;
    public static String ProfileReportWizardPage_ReportTitle;
    public static String ProfileReportWizardPage_SQL;
    public static String ProfileReportWizardPage_Sessions;
    public static String ProfileReportWizardPage_Blockers;
    public static String ProfileReportWizardPage_Events;
    public static String ProfileReportWizardPage_ObjectIO;
    public static String ProfileReportWizardPage_Procedures;
    public static String ProfileReportWizardPage_Exec_Activity;
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }
}
