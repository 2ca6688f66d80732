/*
 * Extends a table configuration into a section that nests sub-table configurations, names one
 * statistic for its text, and maps title statistics to default values.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.sqlfocus.core.statistic.StatisticEnum;

import java.util.List;
import java.util.Map;

public interface IReportSectionConfiguration extends IReportTableConfiguration {

    public void addSubTableConfiguration(IReportTableConfiguration rtConfig);
    
    public List<IReportTableConfiguration> getSubTableConfigurations();

    public StatisticEnum getTextStatistic();
    
    public void addTitleStatistic(StatisticEnum statistic, String defaultValue);
    
    public Map<StatisticEnum, String> getTitleStatistics();
}
