/*
 * Holds one column's settings and the statistics shown in it. When no type is given, it works out
 * the column's data type by looking up the first statistic through a statistic provider.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.sqlfocus.core.statistic.IStatisticProvider;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.report.ProfileReportUtil;

import java.util.LinkedList;
import java.util.List;

public class ReportColumnConfiguration implements IReportColumnConfiguration {

    private String columnName;
    private ColumnType type;
    private List<StatisticEnum> statistics;
    private Integer width;
    private Integer weight;
    private String metadata;
    
    /**
     * Used only by getColumnType, to look up the first statistic when no explicit type is set.
     */
    private IStatisticProvider provider;
    
    public ReportColumnConfiguration(String name, ColumnType type, Integer width, Integer weight, String metadata, IStatisticProvider provider) {
        this.columnName = name;
        this.type = type;
        this.statistics = new LinkedList<StatisticEnum>();
        this.width = width;
        this.weight = weight;
        this.metadata = metadata;
        this.provider = provider;
    }
    
    @Override
    public String getColumnName() {
        return this.columnName;
    }

    /**
     * Keeps statistics unique while preserving insertion order, so the first statistic added stays
     * first and decides the derived column type.
     */
    public void addStatistic(StatisticEnum stat) {
        if (!statistics.contains(stat)) {
            statistics.add(stat);
        }
    }
    
    @Override
    public List<StatisticEnum> getColumnStatistics() {
        return this.statistics;
    }

    @Override
    public ColumnType getColumnType() {
        // Resolution order is explicit type, then STRING for a column with no statistics, then the
        // provider's type for the first statistic converted by ProfileReportUtil; later statistics
        // never affect the type.
        if(this.type != null) {
            return this.type;
        }
        
        if (statistics.isEmpty()) {
            return ColumnType.STRING;
        }
        
        return ProfileReportUtil.convertDataType(provider.getStatistic(statistics.get(0)).getType());
    }

    public Integer getWeight() {
        return this.weight;
    }

    public Integer getWidth() {
        return this.width;
    }

    @Override
    public String getMetadata() {
        return this.metadata;
    }
    
}
