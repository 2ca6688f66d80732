package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.Messages;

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

        PORTRAIT(Messages.ReportUtil_Portrait), LANDSCAPE(Messages.ReportUtil_Landscape);

        private final String label;

        private ReportOrientation(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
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
