/*
 * Holds the isolations for a report data request: one list applied generically and, for each
 * ReportDataTableType, a list for that table only.
 */
package com.lanronia.sqlfocus.reporting.datarequest;

import com.lanronia.sqlfocus.core.statistic.IIsolation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportSelectionIsolations {

	private List<IIsolation> genericIsolations;

	private Map<ReportDataTableType, List<IIsolation>> tableIsolations;

	public ReportSelectionIsolations() {
		genericIsolations = new ArrayList<>();
		tableIsolations = new HashMap<>();
	}

	/**
	 * Stores the given list and map themselves, so later adds change the caller's collections.
	 */
	public ReportSelectionIsolations(List<IIsolation> isolations, Map<ReportDataTableType, List<IIsolation>> tableIsolations) {
		genericIsolations = isolations;
		this.tableIsolations = tableIsolations;
	}

	/**
	 * Replaces any list already stored for this table type.
	 */
	public void addTableIsolations(ReportDataTableType tableType, List<IIsolation> isolations) {
		this.tableIsolations.put(tableType, isolations);
	}

	public void addGenericIsolation(IIsolation isolation) {
		genericIsolations.add(isolation);
	}

	public void addGenericIsolations(List<IIsolation> isolations) {
		genericIsolations.addAll(isolations);
	}

	public List<IIsolation> getGenericIsolations() {
		return genericIsolations;
	}

	/**
	 * Returns null, not an empty list, for a table type that has no list.
	 */
	public List<IIsolation> getTableSpecificIsolations(ReportDataTableType tableType) {
		return tableIsolations.get(tableType);
	}
}
