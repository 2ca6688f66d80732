/*
 * Stores the configuration of one report table: identity, optional label, table type, data request
 * kind, an ordered column list and an ordered list of sort statistics. Columns and sort statistics
 * are only ever appended. The getters hand back the internal lists, so changes made through them
 * show in this object.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;

import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ReportTableConfiguration implements IReportTableConfiguration {

    private String id;
    private String label;
    private List<IReportColumnConfiguration> columns;
    private DataRequestEnum requestType;
    private ReportDataTableType type;
    @SuppressWarnings("unused")
    private Set<StatisticEnum> statistics;
    private List<StatisticEnum> sortStatistics;

    /**
     * Leaves the label null; setLabel can supply it later.
     */
    public ReportTableConfiguration(String id, ReportDataTableType type, DataRequestEnum requestType) {
        this(id, null, type, requestType);
    }
    
    public ReportTableConfiguration(String id, String label, ReportDataTableType type, DataRequestEnum requestType) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.columns = new LinkedList<IReportColumnConfiguration>();
        this.statistics = new LinkedHashSet<StatisticEnum>();
        this.sortStatistics = new LinkedList<StatisticEnum>();
        this.requestType = requestType;
    }
    
    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getLabel() {
        return this.label;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    @Override
    public int getColumnCount() {
        // Counts the distinct columns kept by addColumn.
        return this.columns.size();
    }
    
    public void addColumn(IReportColumnConfiguration columnConfig) {
        // Skips a column already in the list as judged by equals, which for
        // ReportColumnConfiguration is object identity, so two separately built columns with the
        // same name are both kept.
        if (!columns.contains(columnConfig)) {
            columns.add(columnConfig);
            for (StatisticEnum stat : columnConfig.getColumnStatistics()) {
                statistics.add(stat);                
            }
        }
    }

    @Override
    public List<IReportColumnConfiguration> getColumns() {
        return this.columns;
    }

    @Override
    public void addSortStatistic(StatisticEnum statistic) {
    	// Unlike columns, sort statistics are not checked for duplicates and stay in the order
    	// added.
    	sortStatistics.add(statistic);
    }

    @Override
    public List<StatisticEnum> getSortStatistics() {
    	return sortStatistics;
    }

    @Override
    public DataRequestEnum getDataRequestType() {
        return this.requestType;
    }

    @Override
    public ReportDataTableType getType() {
        return this.type;
    }
    
}
