package com.lanronia.dboptimizer.reporting.report;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the report utilities of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report).
 */
public final class ReportUtil {

    /** Separates the export folder from the report's file name. */
    public static final char SEPARATOR = File.separatorChar;

    /** The page orientations. */
    public enum ReportOrientation {
        PORTRAIT, LANDSCAPE
    }

    private ReportUtil() {
    }

    /**
     * @return the date and time of the milliseconds since the epoch, as the report shows them
     */
    public static String getFormatedData(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)); //$NON-NLS-1$
    }
}
