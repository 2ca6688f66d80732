/*
 * Builds a JasperReports group whose header band shows a section heading followed by label/value
 * rows describing a data-source session: name, platform, start time, end time and elapsed time.
 * The constructor gathers these values from the session bean into an ordered map, places the
 * heading and rows in one band while tracking the vertical offset, then sizes the band and
 * attaches it to the group header section. A private helper turns the elapsed time into an
 * hours/minutes/seconds string.
 */
package com.lanronia.sqlfocus.reporting.report.group;

import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.ReportUtil;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.sqlfocus.reporting.report.IProfileSessionBean;

import java.util.LinkedHashMap;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The Class ReportDSGroup.
 */
public class ReportDSGroup extends JRDesignGroup {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2878722719547217006L;


    /**
     * Instantiates a new report ds group.
     * 
     * @param jasperDesign the jasper design
     * @param sessionBean the session bean
     * @param reportTitle the report title
     * @throws JRException the jR exception
     */
    public ReportDSGroup(JasperDesign jasperDesign, IProfileSessionBean sessionBean,
            String reportTitle) throws JRException {
        super();

        JRDesignBand headerBand = new JRDesignBand();

        // Insertion order is kept, so the rows print in the order they are put here.
        LinkedHashMap<String, String> sessionPropertiesMap = new LinkedHashMap<>();
        // A null data-source name makes trim() throw a NullPointerException before any band is
        // built.
        sessionPropertiesMap.put(Messages.ReportDSGroup_0, sessionBean.getDSName()
                .trim());
        sessionPropertiesMap
                .put(Messages.ReportDSGroup_1,
                        sessionBean.getPlatform());
        sessionPropertiesMap
                .put(Messages.ReportDSGroup_2,
                        ReportUtil.getFormatedData(sessionBean.getStartTime()));
        sessionPropertiesMap
                .put(Messages.ReportDSGroup_3,
                        ReportUtil.getFormatedData(sessionBean.getEndTime()));
        sessionPropertiesMap
                .put(Messages.ReportDSGroup_7,
                        getElapsedTime(sessionBean.getElapsedTime()));

        String shortTitle = reportTitle + Messages.ReportDSGroup_8;
        // The returned value is used as the vertical offset at which the property rows begin.
        int y = ReportBuilderUtil
                .addSectionHeading(
                        jasperDesign.getColumnWidth(),
                        ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.SECTION_HEADER),
                        headerBand, shortTitle, shortTitle, 1);

        // Adding the returned amount keeps y as the running height of everything placed so far.
        y += ReportBuilderUtil.addPropertiesAndValues(jasperDesign, headerBand,
                sessionPropertiesMap, 0, y);

        // add section spacing
        y += 6;

        // The height is set only after all elements are placed, so the band covers the heading,
        // the rows and the 6-unit spacing.
        headerBand.setHeight(y);
        headerBand.setSplitType(JRBand.SPLIT_TYPE_IMMEDIATE);

        // The identity hash code is appended to the class name, so each instance gets its own
        // group name.
        setName(this.getClass().getName() + System.identityHashCode(this));

        ((JRDesignSection) getGroupHeaderSection()).addBand(headerBand);
    }
    
    /**
     * Gets the elapsed time.
     * 
     * @param elapsedTime the elapsed time
     * @return the elapsed time
     */
    private String getElapsedTime(long elapsedTime) {
        long seconds = 1000L;
        long minutes = seconds * 60L;
        long hours = minutes * 60L;

        // The input is treated as milliseconds, e.g. 3,725,000 gives 1 hour with 125,000 left,
        // then 2 minutes with 5,000 left, then 5 seconds, giving "1h 2m 5s".
        long elapsedTimeInHours = elapsedTime / hours;
        elapsedTime = elapsedTime % hours;
        long elapsedTimeInMin = elapsedTime / minutes;
        elapsedTime = elapsedTime % minutes;
        long elapsedTimeInSeconds = elapsedTime / seconds;

        StringBuilder elapsedTimeString = new StringBuilder();
        // Zero hours or minutes are left out, but seconds are always written, so an input of 0
        // yields "0s".
        if (elapsedTimeInHours != 0) {
            elapsedTimeString.append(elapsedTimeInHours + "h" + " ");
        }
        if (elapsedTimeInMin != 0) {
            elapsedTimeString.append(elapsedTimeInMin + "m" + " ");
        }
        elapsedTimeString.append(elapsedTimeInSeconds + "s");

        return elapsedTimeString.toString();
    }
}
