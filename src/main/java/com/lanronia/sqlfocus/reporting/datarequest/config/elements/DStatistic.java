/*
 * Mutable bean holding a statistic's id and default value as strings, both null until set;
 * DColumnConfiguration keeps these in its statistics list.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

public class DStatistic
{

    private String id;
    private String defaultValue;

    public DStatistic()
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

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }
}
