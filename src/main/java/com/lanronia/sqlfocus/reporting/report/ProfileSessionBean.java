/*
 * Holds the data a Profile report is built from: session manager, profiling time window, two chart
 * images and report data per section. The start time is fixed at construction, and the elapsed
 * time is computed only in setEndTime, so that must be called first. Section data is added through
 * addReportData and read back in insertion order.
 */
package com.lanronia.sqlfocus.reporting.report;

import com.lanronia.dboptimizer.reporting.report.beans.SessionBean;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataObject;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;

import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The bean used as the data provider for the Profile reports.
 */
public class ProfileSessionBean extends SessionBean implements IProfileSessionBean {

	private ISessionManager sessionManager;
	private long startTime;
	private long endTime;
	/**
	 * Stays 0 until setEndTime runs.
	 */
	private long duration;
	private BufferedImage fullChartImage;
	private BufferedImage selectionChartImage;
	private Map<IReportSectionConfiguration, ReportDataObject> data;

	public ProfileSessionBean(ISessionManager sessionManager, String dsName, String platform, long startTime) {
		super(dsName, platform);
		this.sessionManager = sessionManager;
		this.startTime = startTime;
		// Keeps sections in the order they were added; re-adding a section replaces its data but
		// keeps its place.
		data = new LinkedHashMap<>();
	}

	@Override
	public ISessionManager getSessionManager() {
		return sessionManager;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getEndTime() {
		return endTime;
	}

	@Override
	public void setEndTime(long time) {
		endTime = time;
		// For example, start 1000 and end 4500 give a duration of 3500.
		duration = endTime - startTime;
	}

	@Override
	public long getElapsedTime() {
		return duration;
	}

	@Override
	public BufferedImage getFullChartImage() {
		return this.fullChartImage;
	}

	@Override
	public BufferedImage getSelectionChartImage() {
		return this.selectionChartImage;
	}

	@Override
	public void addFullChartImage(BufferedImage image) {
		this.fullChartImage = image;
	}

	@Override
	public void addSelectionChartImage(BufferedImage image) {
		this.selectionChartImage = image;
	}

	@Override
	public void addReportData(IReportSectionConfiguration sectionConfig, ReportDataObject dataModel) {
		data.put(sectionConfig, dataModel);
	}

	@Override
	public void resetReportData() {
		data.clear();
	}

	@Override
	public Map<IReportSectionConfiguration, ReportDataObject> getReportData() {
		// Returns the map itself, so callers' changes alter this bean.
		return data;
	}
}
