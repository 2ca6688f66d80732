package com.lanronia.dboptimizer.reporting;

import org.eclipse.osgi.util.NLS;

/**
 * Part of the DB Optimizer report framework stand-in: its user texts.
 */
public final class Messages extends NLS {

    private static final String BUNDLE_NAME = Messages.class.getName();

    public static String AbstractReportWizardPage_Browse;
    public static String AbstractReportWizardPage_Folder;
    public static String AbstractReportWizardPage_FolderMissing;
    public static String AbstractReportWizardPage_Name;
    public static String AbstractReportWizardPage_NameMissing;
    public static String AbstractReportWizardPage_Orientation;
    public static String AbstractReportWizardPage_PaperSize;
    public static String ExportReportJob_Building;
    public static String ExportReportJob_Failed;
    public static String ReportUtil_Landscape;
    public static String ReportUtil_Portrait;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
