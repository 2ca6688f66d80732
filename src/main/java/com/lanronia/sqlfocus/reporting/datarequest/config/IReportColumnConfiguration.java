/*
 * Declares a report column's configuration: the ordered statistics that feed the column and a
 * free-form metadata string.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.dboptimizer.reporting.report.table.IReportColumn;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.List;

public interface IReportColumnConfiguration extends IReportColumn {

    public List<StatisticEnum> getColumnStatistics();
    
    public String getMetadata();

}
