package com.lanronia.sqlfocus.reporting.report.group;

import com.lanronia.dboptimizer.reporting.report.ReportBuilderUtil;
import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;
import com.lanronia.sqlfocus.reporting.report.IProfileSessionBean;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * The Class ReportProfileChartGroup.
 */
public class ReportProfileChartGroup extends JRDesignGroup {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;
    
    /** The Constant CHART_IMAGE_HEIGHT. */
    private static final int CHART_IMAGE_HEIGHT = 200;


    /**
     * Instantiates a new report profile chart group.
     * 
     * @param jasperDesign the jasper design
     * @param sessionBean the session bean
     * @param reportTitle the report title
     * @param parameters the parameters
     * @throws JRException the jR exception
     */
    public ReportProfileChartGroup(JasperDesign jasperDesign, IProfileSessionBean sessionBean,
            String reportTitle, Map<String, Object> parameters) throws JRException {
        super();

        JRDesignBand headerBand = new JRDesignBand();

        String shortTitle = reportTitle + Messages.ReportProfileChartGroup_0;
        int y = ReportBuilderUtil
                .addSectionHeading(
                        jasperDesign.getColumnWidth(),
                        ReportBuilderUtil.getStyle(jasperDesign, ReportTextStyle.SECTION_HEADER),
                        headerBand, shortTitle, shortTitle, 1);

        BufferedImage fullChartImage = sessionBean.getFullChartImage();

        y = addChart(jasperDesign, headerBand, parameters, fullChartImage, y);
        headerBand.setHeight(y);
        
        ((JRDesignSection) getGroupHeaderSection()).addBand(headerBand);

        if (sessionBean.getSelectionChartImage() != null) {
            headerBand = new JRDesignBand();
            BufferedImage selectionChartImage = sessionBean.getSelectionChartImage();

            y = addChart(jasperDesign, headerBand, parameters, selectionChartImage, 0);
            headerBand.setHeight(y);
            
            ((JRDesignSection) getGroupHeaderSection()).addBand(headerBand);
        }

        setName(this.getClass().getName() + System.identityHashCode(this));
    }
    
    /**
     * Adds the chart.
     * 
     * @param jasperDesign the jasper design
     * @param headerBand the header band
     * @param parameters the parameters
     * @param buffImg the buff img
     * @param y the y
     * @return the int
     * @throws JRException the jR exception
     */
    private int addChart(JasperDesign jasperDesign, JRDesignBand headerBand,
            Map<String, Object> parameters, BufferedImage buffImg, int y) throws JRException {

        y += 3;
        Rectangle imageBounds = new Rectangle(0, y, (int) (buffImg.getWidth() / 1.75),
                CHART_IMAGE_HEIGHT);

        JRDesignImage designImage = ReportBuilderUtil.createImageElement(jasperDesign, parameters,
                buffImg, imageBounds);
        headerBand.addElement(designImage);

        y += imageBounds.height + 3;

        return y;
    }
}
