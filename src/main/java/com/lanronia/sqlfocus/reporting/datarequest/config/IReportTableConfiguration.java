/*
 * Describes one report table: its identifier, optional label, ordered column configurations, table
 * type, the kind of data request that fills it, and the statistics used for sorting.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;

import java.util.List;

public interface IReportTableConfiguration {

    public String getID();
    
    public String getLabel();
    
    public List<IReportColumnConfiguration> getColumns();
    
    public int getColumnCount();
    
    public ReportDataTableType getType();
    
    public DataRequestEnum getDataRequestType();
    
    public void addSortStatistic(StatisticEnum statistic);
    
    public List<StatisticEnum> getSortStatistics();
}
