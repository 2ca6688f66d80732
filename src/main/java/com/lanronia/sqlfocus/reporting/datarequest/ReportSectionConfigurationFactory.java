/*
 * Returns report section configurations for a server type and version. They are loaded once per
 * type through ReportDataConfigurationDigester into a static cache keyed by type and then by
 * version in a TreeMap. A version without its own entry falls back to an older configured one, and
 * a version older than every configured one is rejected.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.dbconnection.EnumServerType;
import com.lanronia.dbconnection.ServerVersion;
import com.lanronia.sqlfocus.core.configuration.ConfigurationException;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;
import com.lanronia.sqlfocus.reporting.datarequest.config.ReportDataConfigurationDigester;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.eclipse.osgi.util.NLS;

/**
 * This class is used to get the report section configuration. If the
 * configurations are already loaded they are returned from application cache,
 * otherwise they are loaded by the configuration digester.
 * 
 */
public class ReportSectionConfigurationFactory {

	private final static ReportSectionConfigurationFactory SINGLETON = new ReportSectionConfigurationFactory();
	private static HashMap<EnumServerType, TreeMap<ServerVersion, List<IReportSectionConfiguration>>> sectionsConfigurations = new HashMap<>();

	public static ReportSectionConfigurationFactory singleton() {
		return SINGLETON;
	}

	/**
	 * 
	 * @return configurations for the report section
	 */
	public List<IReportSectionConfiguration> getReportSectionConfiguration(EnumServerType serverType, ServerVersion serverVersion) throws ConfigurationException {
		TreeMap<ServerVersion, List<IReportSectionConfiguration>> sectionsMap = sectionsConfigurations.get(serverType);
		if (sectionsMap == null || sectionsMap.isEmpty()) {
			ReportDataConfigurationDigester digester = new ReportDataConfigurationDigester();
			sectionsMap = digester.loadConfigurations(serverType);

			// Throwing before anything is cached means the next call for this type tries loading
			// again.
			if (sectionsMap.isEmpty()) {
				throw new ConfigurationException(NLS.bind(Messages.ReportSectionConfigurationFactory_0, serverType));
			}
			
			for (ServerVersion version : sectionsMap.keySet()) {
				if (!sectionsConfigurations.containsKey(serverType)) {
					sectionsConfigurations.put(serverType, new TreeMap<ServerVersion, List<IReportSectionConfiguration>>());
				}
				sectionsConfigurations.get(serverType).put(version, sectionsMap.get(version));
			}
		}

		List<IReportSectionConfiguration> sections = sectionsMap.get(serverVersion);

		if (sections == null) {
			// fall back to the configuration of the highest version below the requested one
			ServerVersion matchedVersion = null;
			Iterator<ServerVersion> iter = sectionsMap.keySet().iterator();

			while (iter.hasNext()) {
				ServerVersion version = iter.next();
				// Keys come in ascending order: the first key is always taken, then each key below
				// the requested version replaces it. For keys 10, 12 and 14, a request for 13 ends
				// at 12, 15 ends at 14, and 9 keeps 10.
				if (sections == null || version.compareTo(serverVersion) < 0) {
					matchedVersion = version;
					sections = sectionsMap.get(version);
				}
			}
			
			// A request for 9 with lowest key 10 lands here: no configuration is old enough, so
			// this throws and names the lowest version.
			if (sections == null || serverVersion.compareTo(matchedVersion) < 0) {
				throw new ConfigurationException(NLS.bind(Messages.ReportSectionConfigurationFactory_1, serverType, matchedVersion));
			}
		}
		return sections;

	}

}
