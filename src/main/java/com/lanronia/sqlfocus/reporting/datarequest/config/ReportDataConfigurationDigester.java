/*
 * Builds per-server-version report layouts from XML files in the reporting plugin's bundle.
 * loadConfigurations first picks a reportconfig folder, preferring one for the default locale's
 * language. It parses each XML file under the server type's subfolder into common or version-keyed
 * maps of section and table definitions. It then turns each version's definitions into section and
 * table configuration objects. A version entry without a name (sections) or type (tables) inherits
 * the definition from the nearest older version, or else from the version-less file. Parsed state
 * lives in instance fields and is never cleared, so all files are parsed before assembly begins
 * and a later call adds to what earlier calls left.
 */
package com.lanronia.sqlfocus.reporting.datarequest.config;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.dboptimizer.reporting.report.ColumnType;
import com.lanronia.sqlfocus.core.SQLFocusCorePlugin;
import com.lanronia.sqlfocus.core.configuration.ConfigurationException;
import com.lanronia.sqlfocus.core.configuration.IConfiguration;
import com.lanronia.sqlfocus.core.datamodeling.DataRequestEnum;
import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.reporting.FocusReportingPlugin;
import com.lanronia.sqlfocus.reporting.datarequest.Messages;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DColumnCollection;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DColumnConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DDataTable;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DDataTableConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DElementsCollection;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.elements.DStatistic;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.digester.Digester;
import org.apache.commons.lang.StringUtils;
import org.xml.sax.SAXException;

public class ReportDataConfigurationDigester {
	
	/**
	 * Definitions from a file without a serverVersion attribute; each such file replaces this map
	 * wholesale rather than merging, so the last one read wins.
	 */
	private Map<String, DSectionConfiguration> commonSectionConfigurations = new TreeMap<String, DSectionConfiguration>();
	/**
	 * Keyed in ascending order by ServerVersion's natural ordering, which getSection and getTable
	 * use to find the nearest older version; filled in step with tablesMap, so both hold the same
	 * keys.
	 */
	private TreeMap<ServerVersion, Map<String, DSectionConfiguration>> sectionsMap = 
	   new TreeMap<ServerVersion, Map<String, DSectionConfiguration>>();

	private Map<String, DDataTableConfiguration> commonTableConfigurations = new TreeMap<String, DDataTableConfiguration>();
	private TreeMap<ServerVersion, Map<String, DDataTableConfiguration>> tablesMap = 
		new TreeMap<ServerVersion, Map<String, DDataTableConfiguration>>();

	private static final String PATH_SEPARATOR = "/";

	private static final String REPORTCONFIG = "reportconfig";
	private static final String ALL_XML_EXT = "*.xml";
	
	/**
	 * Language code of the JVM default locale, fixed when the class loads; a later change of the
	 * default locale has no effect here.
	 */
	private static final String CURRENT_LOCALE = Locale.getDefault().getLanguage();

	@SuppressWarnings("unchecked")
	public TreeMap<ServerVersion, List<IReportSectionConfiguration>> loadConfigurations(EnumServerType serverType) throws ConfigurationException {

		TreeMap<ServerVersion, List<IReportSectionConfiguration>> result = 
			new TreeMap<ServerVersion, List<IReportSectionConfiguration>>();
		
		Enumeration<URL> entryPaths = null;
		try {
			// Recursive search from the bundle root for every entry named reportconfig; when
			// nothing is found the path stays empty.
			Enumeration<URL> reportconfigLocations = FocusReportingPlugin.getDefault().getBundle().findEntries(PATH_SEPARATOR, REPORTCONFIG, true);
			
			String reportconfigPath = StringUtils.EMPTY;
			if (reportconfigLocations != null) {
			    while (reportconfigLocations.hasMoreElements()) {
			        URL aLocation = reportconfigLocations.nextElement();
			        // A folder under the locale language, e.g. /de/reportconfig for language de,
			        // wins at once and ends the search; otherwise a root-level /reportconfig is
			        // kept, the last one seen if several match.
			        if (aLocation.getPath().contains(PATH_SEPARATOR + CURRENT_LOCALE + PATH_SEPARATOR + REPORTCONFIG)) {
			            reportconfigPath = aLocation.getPath();
			            break;
			        }

			        if (aLocation.getPath().startsWith(PATH_SEPARATOR + REPORTCONFIG)) {
			            reportconfigPath = aLocation.getPath();
			        }
			    }
			}

			// Collects all XML files, searched recursively, under the subfolder named after the
			// lower-cased server type class name.
			entryPaths = FocusReportingPlugin.getDefault().getBundle().findEntries(reportconfigPath + 
					serverType.getClassName().toLowerCase(), ALL_XML_EXT, true);
			while (entryPaths != null && entryPaths.hasMoreElements()) {
					// Each file fills the common or per-version maps; a parse failure arrives as
					// IllegalStateException carrying the file path and is wrapped below.
					populateSectionConfigurations(entryPaths.nextElement().getPath());
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Every failure while locating or parsing becomes a ConfigurationException whose text
			// is the original exception's toString.
			throw new ConfigurationException(e.toString());
		}
		
		// Null here means no XML file matched for this server type, since an exception would
		// already have left the method.
		if (entryPaths == null) {
			throw new ConfigurationException(Messages.ReportDataConfigurationDigester_0);
		}

		// Only versions that had their own file are produced; common definitions are reached
		// solely through fallback, so with no versioned file the result is empty.
		for (ServerVersion serverVersion : sectionsMap.keySet()) {
			Map<String, IReportTableConfiguration> tableConfigMap = 
				new HashMap<String, IReportTableConfiguration>();
			Map<String, IReportSectionConfiguration> sectionConfigMap =
			    new LinkedHashMap<String, IReportSectionConfiguration>();

			// Each id is resolved through getSection, so a placeholder entry without a name takes
			// its full definition from an older version or the common file. Unknown type or
			// statistic names make valueOf throw IllegalArgumentException, which is outside the
			// try and is not wrapped.
			for (DSectionConfiguration sectionConf : sectionsMap.get(serverVersion).values()) {
				DSectionConfiguration refSection = getSection(sectionConf.getId(), serverVersion);
				String drType = refSection.getDataRequestType();
				// A missing dataRequestType maps to DataRequestEnum.NONE.
				IReportSectionConfiguration sectionConfiguration = new ReportSectionConfiguration(refSection.getId(), 
						ReportDataTableType.valueOf(refSection.getType()), 
						drType == null ? DataRequestEnum.NONE : DataRequestEnum.valueOf(drType),
						refSection.getName());
				// iterate over stats to create
				for (DStatistic stat : refSection.getTitleStatistics()) {
					sectionConfiguration.addTitleStatistic(StatisticEnum.valueOf(stat.getId()), stat.getDefaultValue());
				}
				// Sections keep the order they had in the file, because both this map and the
				// parsed map are LinkedHashMaps.
				sectionConfigMap.put(sectionConfiguration.getID(), sectionConfiguration);
			}

			// Relies on tablesMap holding this version, which populateSectionConfigurations
			// ensures by putting both maps together.
			for (DDataTableConfiguration tableconf : tablesMap.get(serverVersion).values()) {
				DDataTableConfiguration refTable = getTable(tableconf.getId(), serverVersion);

				String drType = refTable.getDataRequestType();
				ReportTableConfiguration tableConfiguration = new ReportTableConfiguration(refTable.getId(), 
						ReportDataTableType.valueOf(refTable.getType()), 
						drType == null ? DataRequestEnum.NONE : DataRequestEnum.valueOf(drType));
				// iterate over stats to create
				for (DStatistic stat : refTable.getSortStatistics()) {
					tableConfiguration.addSortStatistic(StatisticEnum.valueOf(stat.getId()));
				}

				tableConfigMap.put(tableConfiguration.getID(), tableConfiguration);
			}
			
			// Tables get their columns first, so addColumnsToSections, which reads
			// table.getColumns(), never sees a table before its columns are added.
			for (IReportTableConfiguration tableConfiguration : tableConfigMap.values()) {

				addColumnsToTable(tableConfiguration, serverType, serverVersion);

			}

			for (IReportSectionConfiguration sectionConfiguration : sectionConfigMap.values()) {
				addColumnsToSections(sectionConfiguration, serverVersion, tableConfigMap);
			}

			List<IReportSectionConfiguration> sectionConfigCollection = new ArrayList<IReportSectionConfiguration>();
			for (IReportSectionConfiguration sectionConfiguration : sectionConfigMap.values()) {
				// Sub-tables are attached after columns are settled; the returned list keeps the
				// order of sectionConfigMap.
				addTableToSection(sectionConfiguration, serverVersion, tableConfigMap);
				sectionConfigCollection.add(sectionConfiguration);
			}

			result.put(serverVersion, sectionConfigCollection);

		}
		return result;

	}
	
	/**
	 * Builds column objects for one table from its resolved definition and gives each one the
	 * statistic provider for this server type and version. The cast holds because
	 * loadConfigurations creates every table as a ReportTableConfiguration.
	 */
	private void addColumnsToTable(IReportTableConfiguration tableConfiguration, EnumServerType serverType, ServerVersion serverVersion) {

		IConfiguration provider = SQLFocusCorePlugin.getDefault().getStatisticProvider(serverType, serverVersion);
	    DDataTableConfiguration dtableconf = getTable(tableConfiguration.getID(), serverVersion);
		for (DColumnConfiguration dColConfig : dtableconf.getColumns()) {
			
			// The XML type text is mapped through ColumnType.getColumnType, and statistics are
			// added in document order.
			ReportColumnConfiguration columnConfig = new ReportColumnConfiguration(dColConfig.getHeaderText(),
					ColumnType.getColumnType(dColConfig.getType()), dColConfig.getWidth(), 
					dColConfig.getWeight(), dColConfig.getMetadata(), provider);
			
			for (DStatistic stat : dColConfig.getStatistics()) {
				columnConfig.addStatistic(StatisticEnum.valueOf(stat.getId()));
			}
			
			((ReportTableConfiguration)tableConfiguration).addColumn(columnConfig);
		}
		
	}
	
	/**
	 * Gives a section the column list of the table named by its columnsFromTableId; an empty id,
	 * or an id absent from tableConfigMap, leaves the section's columns unchanged.
	 */
	private void addColumnsToSections(IReportSectionConfiguration sectionConfiguration, ServerVersion serverVersion, Map<String, IReportTableConfiguration> tableConfigMap) {
		DSectionConfiguration dsectionconf = getSection(sectionConfiguration.getID(), serverVersion);
		if (StringUtils.isNotEmpty(dsectionconf.getColumnsFromTableId())) {
			// set the columns
			IReportTableConfiguration table = tableConfigMap.get(dsectionconf.getColumnsFromTableId());
			if (table != null) {
				((ReportSectionConfiguration)sectionConfiguration).setColumns(table.getColumns());
			}
		}
	}
	
	/**
	 * Adds, in document order, each table referenced under the section's subsections as a
	 * sub-table. The label is set on the shared object from tableConfigMap, so it shows wherever
	 * that table is used, and a later section's label replaces an earlier one.
	 */
	private void addTableToSection(IReportSectionConfiguration sectionConfiguration, ServerVersion serverVersion, Map<String, IReportTableConfiguration> tableConfigMap) {
		DSectionConfiguration dsectionConf = getSection(sectionConfiguration.getID(), serverVersion);
		
		for (DDataTable ddTable : dsectionConf.getTables()) {
		    IReportTableConfiguration table = tableConfigMap.get(ddTable.getId());
		    if (StringUtils.isNotEmpty(ddTable.getLabel())) {
		        ((ReportTableConfiguration)table).setLabel(ddTable.getLabel());
		    }
			sectionConfiguration.addSubTableConfiguration(table);
		}
	}
	
	@SuppressWarnings("unused")
	private void populateSectionConfigurations(String entryPath) {
		
		try {
			Map<String, DSectionConfiguration> sectionConfigurations = new LinkedHashMap<String, DSectionConfiguration>();

			Map<String, DDataTableConfiguration> tableConfigurations = new LinkedHashMap<String, DDataTableConfiguration>();

			Digester digester = new Digester();
			digester.setValidating(false);
			// keep external entities out of the parsed configuration
			try {
				digester.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				digester.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
			} catch (Exception featureException) {
				// If the parser rejects a feature, the trace is printed and parsing continues
				// without it.
				featureException.printStackTrace();
			}

			String sectionsTopElement = "report-config"; //$NON-NLS-1$
			// The root element creates the collection object that parse returns; its serverVersion
			// attribute decides which maps receive the file's content.
			digester.addObjectCreate(sectionsTopElement, DElementsCollection.class);
			digester.addSetProperties(sectionsTopElement, "serverVersion", "serverVersion"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

			String tableElement = "report-config/table";
			digester.addObjectCreate(tableElement, DDataTableConfiguration.class);
			digester.addSetProperties(tableElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(tableElement, "dataRequestType", "dataRequestType");
						
			// Sets the table's type from the body text of its nested type element; without that
			// element the type stays null, which getTable treats as inherit-from-older.
			digester.addBeanPropertySetter("report-config/table/type");
			// Once each table element closes, the finished table is handed to the collection's
			// addTable.
			digester.addSetNext(tableElement, "addTable");

			String columnsElement = "report-config/table/columns";
			digester.addObjectCreate(columnsElement, DColumnCollection.class);
			digester.addSetNext(columnsElement, "addColumns");

			String columnElement = "report-config/table/columns/column";
			digester.addObjectCreate(columnElement, DColumnConfiguration.class);
			digester.addSetProperties(columnElement, "header", "headerText"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(columnElement, "type", "type"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addBeanPropertySetter("report-config/table/columns/column/metadata");
			digester.addSetNext(columnElement, "addColumn");

			String statisticElement = "report-config/table/columns/column/statistic";
			digester.addObjectCreate(statisticElement, DStatistic.class);
			digester.addSetProperties(statisticElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetNext(statisticElement, "addStatistic");

			String sortstatisticElement = "report-config/table/sort-statistics/statistic";
			digester.addObjectCreate(sortstatisticElement, DStatistic.class);
			digester.addSetProperties(sortstatisticElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetNext(sortstatisticElement, "addSortStatistic");

			String sectionElement = "report-config/section";
			digester.addObjectCreate(sectionElement, DSectionConfiguration.class);
			digester.addSetProperties(sectionElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(sectionElement, "dataRequestType", "dataRequestType"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(sectionElement, "name", "name"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addBeanPropertySetter("report-config/section/type");
			digester.addSetNext(sectionElement, "addSection");

			String titlestatisticElement = "report-config/section/title-statistics/statistic";
			digester.addObjectCreate(titlestatisticElement, DStatistic.class);
			digester.addSetProperties(titlestatisticElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(titlestatisticElement, "defaultValue", "defaultValue");
			digester.addSetNext(titlestatisticElement, "addTitleStatistic");

			String sectionColumnsElement = "report-config/section/columns";
			// Registered before the object-create rule, so it fires while the section is still on
			// top of the Digester stack and columnsFromTableId is set on the
			// DSectionConfiguration, not on the column collection.
			digester.addSetProperties(sectionColumnsElement, "columnsFromTableId", "columnsFromTableId"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addObjectCreate(sectionColumnsElement, DColumnCollection.class);
			digester.addSetNext(sectionColumnsElement, "addColumns");

			String tablesElement = "report-config/section/subsections/table";
			digester.addObjectCreate(tablesElement, DDataTable.class);
			digester.addSetProperties(tablesElement, "id", "id"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			digester.addSetProperties(tablesElement, "label", "label"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// Here addTable is called on the enclosing section, not on the root collection.
			digester.addSetNext(tablesElement, "addTable");


			DElementsCollection elemConfig = (DElementsCollection) digester.parse(FocusReportingPlugin.getDefault().getBundle()
					.getResource(entryPath));
			// Null when the root element is not report-config, since no rule then creates a root
			// object; such a file adds nothing.
			if (elemConfig != null) {
				for (DSectionConfiguration section : elemConfig.getSections()) {
					sectionConfigurations.put(section.getId(), section);
				}

				for (DDataTableConfiguration table : elemConfig.getTables()) {
					tableConfigurations.put(table.getId(), table);
				}

				// A missing or empty serverVersion attribute marks the common file.
				if (StringUtils.isEmpty(elemConfig.getServerVersion())) {
					commonSectionConfigurations = sectionConfigurations;
					commonTableConfigurations = tableConfigurations;
				} else {
					sectionsMap.put(new ServerVersion(elemConfig.getServerVersion()), sectionConfigurations);
					tablesMap.put(new ServerVersion(elemConfig.getServerVersion()), tableConfigurations);
				}
			}
		} catch (SAXException saxException) {
			saxException.printStackTrace();
			// Parse failures become unchecked, with the file path as message, so the catch-all in
			// loadConfigurations reports which file failed.
			throw new IllegalStateException(entryPath, saxException);
		} catch (IOException ioException) {
			ioException.printStackTrace();
			throw new IllegalStateException(entryPath, ioException);
		}
	}
	
    /**
     * Returns the entry for id at serverVersion if it has a name; otherwise the nearest older
     * version's entry that has one, else the common entry, which may be null. serverVersion must
     * be a key of sectionsMap and id must be in its map, or the first lookup throws
     * NullPointerException. Example: with versions 9, 10 and 11 and a nameless entry at 11, it
     * checks 10, then 9, then the common map.
     */
    private DSectionConfiguration getSection(String id, ServerVersion serverVersion) {
    	if (sectionsMap.get(serverVersion).get(id).getName() != null) {
    		return sectionsMap.get(serverVersion).get(id);
    	}
    	
    	List<ServerVersion> svList = new ArrayList<ServerVersion>(sectionsMap.keySet());
    	// Finds the index of serverVersion in the ascending key list by scanning down from the
    	// newest.
    	int svIndex = svList.size()-1;
    	while (!svList.get(svIndex).equals(serverVersion)) {
    		svIndex--;
    	}
    	
    	for (int i=svIndex-1; i >= 0; i--) {
    		DSectionConfiguration dsectionconf = sectionsMap.get(svList.get(i)).get(id);
    		if ((dsectionconf != null) && dsectionconf.getName() != null) {
    			return dsectionconf;
    		}
    	}
    	return commonSectionConfigurations.get(id);
    	
    }

    /**
     * Same fallback as getSection, except that a non-null type, not a name, marks a full
     * definition.
     */
    private DDataTableConfiguration getTable(String id, ServerVersion serverVersion) {
    	if (tablesMap.get(serverVersion).get(id).getType() != null) {
    		return tablesMap.get(serverVersion).get(id);
    	}
    	
    	// The version order comes from sectionsMap's keys, which equal tablesMap's because both
    	// are filled together.
    	List<ServerVersion> svList = new ArrayList<ServerVersion>(sectionsMap.keySet());
    	int svIndex = svList.size()-1;
    	while (!svList.get(svIndex).equals(serverVersion)) {
    		svIndex--;
    	}
    	
    	for (int i=svIndex-1; i >= 0; i--) {
    		DDataTableConfiguration dtconf = tablesMap.get(svList.get(i)).get(id);
    		if ((dtconf != null) && dtconf.getType() != null) {
    			return dtconf;
    		}
    	}
    	return commonTableConfigurations.get(id);
    	
    }

}
