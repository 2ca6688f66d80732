/*
 * Holds the settings of one report section: identity and type strings, the id of a table whose
 * columns it may reuse, its own columns, isolations, title statistics and the data tables it
 * contains. Each list starts empty, in a field initializer or the constructor, and grows only by
 * appending, so insertion order is kept. The getters return the stored lists themselves, so
 * callers can change them in place.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DSectionConfiguration
{

    private String id;
    private String name;
    private String type;
    private String dataRequestType;
    /**
     * Only stored and returned here; nothing in this class copies columns from the named table.
     */
    private String columnsFromTableId;
    private List<DColumnConfiguration> columns = new LinkedList<>();
    private List<DIsolation> isolations;
    private List<DStatistic> titleStatistics;
    private List<DDataTable> tables = new LinkedList<>();

    public DSectionConfiguration()
    {
        isolations = new ArrayList<>();
        titleStatistics = new LinkedList<>();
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

    public void setDataRequestType(String type)
    {
        this.dataRequestType = type;
    }

    public String getDataRequestType()
    {
        return dataRequestType;
    }

    public void setColumnsFromTableId(String id)
    {
        this.columnsFromTableId = id;
    }

    public String getColumnsFromTableId()
    {
        return columnsFromTableId;
    }

    public List<DColumnConfiguration> getColumns()
    {
        return columns;
    }

    public void addColumns(DColumnCollection columns)
    {
        for (DColumnConfiguration columnConfig : columns.getColumns())
        {
            // A column equal to one already held is dropped, so the first occurrence keeps its
            // place; title statistics, isolations and tables get no such check.
            if (!this.columns.contains(columnConfig))
                this.columns.add(columnConfig);
        }
    }

    public List<DStatistic> getTitleStatistics()
    {
        return titleStatistics;
    }

    public void addTitleStatistic(DStatistic statistic)
    {
        titleStatistics.add(statistic);
    }

    public List<DIsolation> getIsolations()
    {
        return isolations;
    }

    public void addIsolation(DIsolation isolation)
    {
        isolations.add(isolation);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
    
    public List<DDataTable> getTables()
    {
        return this.tables;
    }
    
    public void addTable(DDataTable tab)
    {
        tables.add(tab);
    }
}
