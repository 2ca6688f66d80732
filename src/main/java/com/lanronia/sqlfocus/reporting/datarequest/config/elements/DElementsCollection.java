/*
 * Collects section configurations and table configurations, each in its own list kept in the order
 * they were added, along with a server version string. The getters return the backing collections
 * themselves, not copies, so callers can change the stored contents through them.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config.elements;

import java.util.Collection;
import java.util.LinkedList;

public class DElementsCollection
{

    /**
     * Stays null until setServerVersion is called; nothing in this class assigns it otherwise.
     */
    private String serverVersion;
    private Collection<DSectionConfiguration> sections = new LinkedList<>();
    private Collection<DDataTableConfiguration> tables = new LinkedList<>();

    public DElementsCollection()
    {

    }

    public void addSection(DSectionConfiguration section)
    {
        sections.add(section);
    }

    public Collection<DSectionConfiguration> getSections()
    {
        return sections;
    }
    
    public void addTable(DDataTableConfiguration table)
    {
        tables.add(table);
    }
    
    public Collection<DDataTableConfiguration> getTables()
    {
        return tables;
    }
    
    public String getServerVersion()
    {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion)
    {
        this.serverVersion = serverVersion;
    }
}
