package com.lanronia.sqlfocus.reporting.report.group;

import org.eclipse.osgi.util.NLS;

/**
 * The Class Messages.
 */
public class Messages extends NLS {
    
    /** The Constant BUNDLE_NAME. */
    private static final String BUNDLE_NAME = Messages.class.getName();
    
    /** The Report ds group_0. */
    public static String ReportDSGroup_0;
    
    /** The Report ds group_1. */
    public static String ReportDSGroup_1;
    
    /** The Report ds group_2. */
    public static String ReportDSGroup_2;
    
    /** The Report ds group_3. */
    public static String ReportDSGroup_3;
    
    /** The Report ds group_7. */
    public static String ReportDSGroup_7;
    
    /** The Report ds group_8. */
    public static String ReportDSGroup_8;
    
    /** The Report profile chart group_0. */
    public static String ReportProfileChartGroup_0;

    static {
        // Initialize resource bundle.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Instantiates a new messages.
     */
    private Messages() {
    }
}
