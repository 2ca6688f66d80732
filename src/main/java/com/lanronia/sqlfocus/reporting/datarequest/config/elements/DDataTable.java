/*
 * Mutable bean pairing an id string with a label string for a data table, both null until their
 * setters are called.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

public class DDataTable
{

    private String id;
    private String label;

    public DDataTable()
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

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }
}
