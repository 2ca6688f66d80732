/*
 * Builds a section configuration: a table configuration that also carries nested sub-table
 * configurations and ordered title statistics with default values. Columns are added through the
 * inherited addColumn, and the text statistic is read from the first column.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ReportSectionConfiguration extends ReportTableConfiguration implements IReportSectionConfiguration {

    private List<IReportTableConfiguration> dataTables;
    private Map<StatisticEnum, String> titleStatistics;
    
	/**
	 * Argument order differs from the parent constructor: the trailing name becomes the inherited
	 * label.
	 */
	public ReportSectionConfiguration(String id, ReportDataTableType type, DataRequestEnum requestType, String name) {
        super(id, name, type, requestType);
        this.dataTables = new LinkedList<IReportTableConfiguration>();
        this.titleStatistics = new LinkedHashMap<StatisticEnum, String>();
    }

    @Override
    public void addSubTableConfiguration(IReportTableConfiguration rtConfig) {
        this.dataTables.add(rtConfig);
    }

    @Override
    public List<IReportTableConfiguration> getSubTableConfigurations() {
        return this.dataTables;
    }

    /**
     * Appends rather than replaces: existing columns remain, and columns already present are
     * skipped by addColumn.
     */
    public void setColumns(List<IReportColumnConfiguration> columnConfigs) {

    	for (IReportColumnConfiguration column : columnConfigs) {
    		addColumn(column);
    	}
    }
    
    @Override
    public void addTitleStatistic(StatisticEnum statistic, String defaultValue) {
        // LinkedHashMap keeps first-insertion order; adding the same statistic again replaces its
        // default value without moving it.
        this.titleStatistics.put(statistic, defaultValue);
    }

    @Override
    public Map<StatisticEnum, String> getTitleStatistics() {
        return this.titleStatistics;
    }

    @Override
    public StatisticEnum getTextStatistic() {
        //The first statistic of the first column supplies the text
        IReportColumnConfiguration column = getColumns().get(0);
        // Needs at least one column, and a first column with at least one statistic; otherwise
        // get(0) throws IndexOutOfBoundsException.
        return column.getColumnStatistics().get(0);
    }
}
