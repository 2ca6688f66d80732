package com.lanronia.sqlfocus.reporting.report;

import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.sqlfocus.core.statistic.DataType;

/**
 * Utility class for Profile reporting.
 */
public final class ProfileReportUtil {

    private ProfileReportUtil() {
    }

    /**
     * Converts the given SQL Focus data type to the equivelant data type
     * usable by Jasper Reports.
     * 
     * @param dataType The SQL Focus data type.
     * @return The Jasper Reports data type.
     */
    public static ColumnType convertDataType(DataType dataType) {
        ColumnType type;
        switch (dataType) {
        case DATETIME:
        case NUMBER:
        case BIGINT:
        case INTERVAL: {
            type = ColumnType.LONG;
            break;
        }
        case FLOAT: {
            type = ColumnType.DOUBLE;
            break;
        }
        default: {
            type = ColumnType.STRING;
        }
        }

        return type;
    }
}
