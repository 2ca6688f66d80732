/*
 * Carries one section's choices from the wizard page to the report: the section type, whether it
 * is selected, and the report-only and detail row counts, where -1 means that row was not
 * requested.
 */
package com.lanronia.sqlfocus.reporting.dialogs;

import com.lanronia.dboptimizer.reporting.dialogs.ISpecificWizardInfo;

public class ProfileWizardInfo implements ISpecificWizardInfo {
	
	private SectionEnum type;
	
	private boolean selected;
	
	private int reportOnlyRowsNo;
	
	private int includeDetailRowsNo;

	public ProfileWizardInfo(SectionEnum type,boolean selected, int reportOnlyRowsNo, int includeDetailRowsNo) {
		this.type = type;
		this.selected = selected;
		this.reportOnlyRowsNo = reportOnlyRowsNo;
		this.includeDetailRowsNo = includeDetailRowsNo;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public SectionEnum getType() {
		return type;
	}
	
	public int getReportOnlyRowsNo() {
		return reportOnlyRowsNo;
	}
	
	public int getIncludeDetailRowsNo() {
		return includeDetailRowsNo;
	}
}
