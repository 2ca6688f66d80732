/*
 * Holds the settings of one data table: an id, a type, a data request type, and ordered lists of
 * columns, isolations and sort statistics that callers fill through the add methods. The getters
 * hand back the stored lists themselves, so changes made through them show up here.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DDataTableConfiguration
{

    private String id;
    private String type;
    private List<DColumnConfiguration> columns = new LinkedList<>();
    private List<DIsolation> isolations = new ArrayList<>();
    private List<DStatistic> sortStatistics = new LinkedList<>();
    private String dataRequestType;

    public DDataTableConfiguration()
    {

    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public List<DColumnConfiguration> getColumns()
    {
        return columns;
    }

    public void addColumns(DColumnCollection columns)
    {
        for (DColumnConfiguration columnConfig : columns.getColumns())
        {
            // A column already present, as judged by its equals, is skipped, so adding overlapping
            // collections keeps the first copy in its first position; on the linked list each
            // check scans every stored column.
            if (!this.columns.contains(columnConfig))
                this.columns.add(columnConfig);
        }
    }

    public List<DStatistic> getSortStatistics()
    {
        return sortStatistics;
    }

    public void addSortStatistic(DStatistic sortStatistic)
    {
        // Unlike columns, statistics are appended with no duplicate check.
        sortStatistics.add(sortStatistic);
    }

    public List<DIsolation> getIsolations()
    {
        return isolations;
    }

    public void addIsolation(DIsolation isolation)
    {
        isolations.add(isolation);
    }

    public void setDataRequestType(String type)
    {
        this.dataRequestType = type;
    }

    public String getDataRequestType()
    {
        return dataRequestType;
    }
}
