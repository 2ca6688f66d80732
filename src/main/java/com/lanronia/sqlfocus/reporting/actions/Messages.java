/*
 * Localized strings for the export report job, loaded by NLS into the static fields from a bundle
 * named after this class's full name.
 */
package com.lanronia.sqlfocus.reporting.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

	private static final String BUNDLE_NAME = Messages.class.getName();

	public static String ExportProfileReportJob_0;
	public static String ExportProfileReportJob_1;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
