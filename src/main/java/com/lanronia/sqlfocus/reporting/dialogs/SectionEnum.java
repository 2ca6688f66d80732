/*
 * Lists the report sections, each with a key name used for stored settings and a localized text
 * shown in the wizard. The suffix constants are appended to the name to form the settings keys for
 * each row, and getType maps shown text back to its section.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import com.lanronia.sqlfocus.reporting.datarequest.ReportDataTableType;

public enum SectionEnum {

	SQL("SQL", Messages.ProfileReportWizardPage_SQL), SESSIONS("SESSIONS",
			Messages.ProfileReportWizardPage_Sessions), BLOCKERS("BLOCKERS", Messages.ProfileReportWizardPage_Blockers), WAITS("WAITS",
			Messages.ProfileReportWizardPage_Events), OBJECTS_IO("OBJECTS_IO",
			Messages.ProfileReportWizardPage_ObjectIO), PROCEDURES("PROCEDURES",
			Messages.ProfileReportWizardPage_Procedures), EXEC_STAT("EXEC_STAT",
			Messages.ProfileReportWizardPage_Exec_Activity);

	public static final String REPORT_ONLY = "_REPORT_ONLY";

	public static final String REPORT_ONLY_ROWS = "_REPORT_ONLY_ROWS";

	public static final String DETAIL_INFO = "_DETAIL_INFO";

	public static final String DETAIL_INFO_ROWS = "_DETAIL_INFO_ROWS";

	private SectionEnum(String name, String userText) {
		this.name = name;
		this.userText = userText;
	}

	private String name;

	private String userText;

	public String getUserText() {
		return userText;
	}
	
	public String getName() {
		return name;
	}

	public String getReportOnly() {
		return getName() + REPORT_ONLY;
	}

	public String getReportOnlyRows() {
		return getName() + REPORT_ONLY_ROWS;
	}

	public String getDetailInfo() {
		return getName() + DETAIL_INFO;
	}

	public String getDetailInfoRows() {
		return getName() + DETAIL_INFO_ROWS;
	}

	/**
	 * Scans all values and returns null when no user text matches, or the last match if texts
	 * repeat.
	 */
	public static SectionEnum getType(String textName) {
		SectionEnum enumType = null;
		for (SectionEnum val : values()) {
			if (val.getUserText().equals(textName)) {
				enumType = val;
			}
		}
		return enumType;
	}
	
	/**
	 * Depends on ReportDataTableType constants having the same names as these; otherwise valueOf
	 * throws IllegalArgumentException.
	 */
	public static SectionEnum getEnumValue(ReportDataTableType type) {
		return SectionEnum.valueOf(type.name());
	}
}
