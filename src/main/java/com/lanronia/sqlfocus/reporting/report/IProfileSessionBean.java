package com.lanronia.sqlfocus.reporting.report;

import com.lanronia.dboptimizer.reporting.report.beans.ISessionBean;
import com.lanronia.sqlfocus.core.sessionmanager.ISessionManager;
import com.lanronia.sqlfocus.reporting.datarequest.ReportDataObject;
import com.lanronia.sqlfocus.reporting.datarequest.config.IReportSectionConfiguration;

import java.awt.image.BufferedImage;
import java.util.Map;

/**
 * The bean used as the data provider for the Profile reports.
 */
public interface IProfileSessionBean extends ISessionBean {

    /**
     * Returns the session manager associated with the report data.
     * 
     * @return The session manager.
     */
    ISessionManager getSessionManager();

    /**
     * Returns the trace start time.
     * 
     * @return The start time.
     */
    long getStartTime();

    /**
     * Returns the trace end time.
     * 
     * @return The end time.
     */
    long getEndTime();

    /**
     * Sets the trace end time.
     * 
     * @param time The end time to set.
     */
    void setEndTime(long time);

    /**
     * Returns the trace elapsed time.
     * 
     * @return The elapsed time.
     */
    long getElapsedTime();

    /**
     * Returns the full chart image.
     * 
     * @return The full chart image.
     */
    BufferedImage getFullChartImage();

    /**
     * Returns the selection chart image.
     * 
     * @return The selection chart image.
     */
    BufferedImage getSelectionChartImage();

    /**
     * Adds the full chart image.
     * 
     * @param image The chart image to set.
     */
    void addFullChartImage(BufferedImage image);

    /**
     * Adds the selection chart image.
     * 
     * @param image The chart image to set.
     */
    void addSelectionChartImage(BufferedImage image);

    /**
     * Adds the report data for the specified profile section to this bean.
     * 
     * @param sectionConfig The configuration for the report section.
     * @param dataModel The report data for the report section.
     */
    void addReportData(IReportSectionConfiguration sectionConfig, ReportDataObject dataModel);

    /**
     * Resets the bean before additional data requests.
     */
    void resetReportData();

    /**
     * Returns the section level report data.
     * 
     * @return The report data.
     */
    Map<IReportSectionConfiguration, ReportDataObject> getReportData();
}
