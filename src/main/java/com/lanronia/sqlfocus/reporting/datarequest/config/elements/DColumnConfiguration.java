/*
 * Mutable bean holding one column's header text, type, width, weight, metadata and an ordered list
 * of DStatistic entries, filled through the no-argument constructor, the setters and addStatistic.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

import java.util.LinkedList;
import java.util.List;

public class DColumnConfiguration
{

    private String headerText;
    private String type;
    /**
     * Boxed Integer, so width and weight stay null until a setter is called.
     */
    private Integer width;
    private Integer weight;
    private String metadata;
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a check.
     */
    private List<DStatistic> statistics = new LinkedList<>();

    public DColumnConfiguration()
    {

    }

    public String getHeaderText()
    {
        return headerText;
    }

    public void setHeaderText(String headerText)
    {
        this.headerText = headerText;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public Integer getWidth()
    {
        return width;
    }

    public void setWidth(Integer width)
    {
        this.width = width;
    }

    public Integer getWeight()
    {
        return weight;
    }

    public void setWeight(Integer weight)
    {
        this.weight = weight;
    }

    public String getMetadata()
    {
        return metadata;
    }

    public void setMetadata(String metadata)
    {
        this.metadata = metadata;
    }

    /**
     * Returns the field itself, so any change a caller makes to this list changes this
     * configuration.
     */
    public List<DStatistic> getStatistics()
    {
        return statistics;
    }

    public void addStatistic(DStatistic statistic)
    {
        statistics.add(statistic);
    }
}
