/*
 * Holds column configurations in the order they were added; getColumns returns the backing list
 * itself, so changes made through it show up here.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

import java.util.LinkedList;
import java.util.List;

public class DColumnCollection
{

    private List<DColumnConfiguration> columns = new LinkedList<>();

    public DColumnCollection()
    {
        
    }
    
    public void addColumn(DColumnConfiguration column)
    {
        columns.add(column);
    }

    public List<DColumnConfiguration> getColumns()
    {
        return columns;
    }
    
}
