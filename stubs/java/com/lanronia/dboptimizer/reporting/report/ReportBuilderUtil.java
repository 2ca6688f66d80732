package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JasperDesign;

/**
 * Stand-in for the report building helpers of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report).
 */
public final class ReportBuilderUtil {

    public static final Color TEXT_COLOR = Color.BLACK;

    private ReportBuilderUtil() {
    }

    public static int getUsedPageWidth(Dimension pixelSize, boolean landscape) {
        throw new UnsupportedOperationException();
    }

    public static String formatSection(int chapter, int section, int subSection) {
        throw new UnsupportedOperationException();
    }

    public static String getTextForWidth(String text, int width, ReportTextStyle style) {
        throw new UnsupportedOperationException();
    }

    public static String formatString(String text) {
        throw new UnsupportedOperationException();
    }

    public static int addSectionHeading(int width, JRStyle style, JRDesignBand band, String title, String anchor, int level)
            throws JRException {
        throw new UnsupportedOperationException();
    }

    public static JRStyle getStyle(JasperDesign design, ReportTextStyle style) {
        throw new UnsupportedOperationException();
    }

    public static int addPropertiesAndValues(JasperDesign design, JRDesignBand band, LinkedHashMap<String, String> properties,
            int x, int y) throws JRException {
        throw new UnsupportedOperationException();
    }

    public static int[] addPropertiesAndValues(JasperDesign design, JRDesignBand band, String title,
            LinkedHashMap<String, String> properties, int x, int y) throws JRException {
        throw new UnsupportedOperationException();
    }

    public static JRDesignStaticText createStaticTextField(JRStyle style, String text, Color color, Rectangle bounds,
            byte alignment) {
        throw new UnsupportedOperationException();
    }

    public static JRDesignImage createImageElement(JasperDesign design, Map<String, Object> params, BufferedImage image,
            Rectangle bounds) throws JRException {
        throw new UnsupportedOperationException();
    }

    public static void addSubsectionTitle(JasperDesign design, JRDesignBand band, String title, int x, int y) throws JRException {
        throw new UnsupportedOperationException();
    }
}
