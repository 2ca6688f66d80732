package com.lanronia.dboptimizer.reporting.report;

import com.lanronia.dboptimizer.reporting.report.style.ReportTextStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRStyle;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignParameter;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.ScaleImageEnum;

/**
 * Stand-in for the report building helpers of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report): they lay texts, headings and images out in JasperReports bands.
 */
public final class ReportBuilderUtil {

    public static final Color TEXT_COLOR = Color.BLACK;

    /** The page margin, in report pixels. */
    static final int MARGIN = 30;

    /** Image pixels a report pixel: images are drawn finer than the page shows them. */
    private static final double IMAGE_SCALE = 1.75;

    private static final String ELLIPSIS = "..."; //$NON-NLS-1$
    private static final int GAP = 12;

    private static int parameterCount;

    private ReportBuilderUtil() {
    }

    /**
     * @return the width of the page between its margins, in image pixels
     */
    public static int getUsedPageWidth(Dimension pixelSize, boolean landscape) {
        int width = landscape ? pixelSize.height : pixelSize.width;
        return (int) ((width - 2 * MARGIN) * IMAGE_SCALE);
    }

    /**
     * @return the number of a chapter ("2."), section ("2.3.") or sub-section ("2.3.1."); a part below 1 is left out
     */
    public static String formatSection(int chapter, int section, int subSection) {
        StringBuilder number = new StringBuilder().append(chapter).append('.');
        if (section > 0) {
            number.append(section).append('.');
            if (subSection > 0) {
                number.append(subSection).append('.');
            }
        }
        return number.toString();
    }

    /**
     * @return the text, cut and ended with "..." where it is wider than the width in the style's font
     */
    public static String getTextForWidth(String text, int width, ReportTextStyle style) {
        FontMetrics metrics = ReportTextStyle.getFontMetrics(style);
        if (text == null || metrics.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 0 && metrics.stringWidth(text.substring(0, end) + ELLIPSIS) > width) {
            end--;
        }
        return text.substring(0, end) + ELLIPSIS;
    }

    /**
     * @return the text on one line: every run of white space made one space; empty for null
     */
    public static String formatString(String text) {
        return text == null ? "" : text.replaceAll("\\s+", " ").trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Adds a heading at the top of the band, with an anchor that links reach and a bookmark at its level.
     *
     * @return the height the heading takes
     */
    public static int addSectionHeading(int width, JRStyle style, JRDesignBand band, String title, String anchor, int level)
            throws JRException {
        int height = ReportTextStyle.valueOf(style.getName()).getHeight() + 4;
        JRDesignTextField heading = new JRDesignTextField();
        heading.setStyle(style);
        heading.setForecolor(TEXT_COLOR);
        place(heading, new Rectangle(0, 0, width, height));
        heading.setExpression(expression(title, String.class));
        heading.setAnchorNameExpression(expression(anchor, String.class));
        heading.setBookmarkLevel(level);
        band.addElement(heading);
        band.setHeight(Math.max(band.getHeight(), height));
        return height + 4;
    }

    public static JRStyle getStyle(JasperDesign design, ReportTextStyle style) {
        return (JRStyle) design.getStylesMap().get(style.name());
    }

    /**
     * Adds a list of properties, their labels in bold and their values beside them.
     *
     * @return the height the list takes
     */
    public static int addPropertiesAndValues(JasperDesign design, JRDesignBand band, LinkedHashMap<String, String> properties,
            int x, int y) throws JRException {
        return addProperties(design, band, properties, x, y)[1] - y;
    }

    /**
     * Adds a titled list of properties.
     *
     * @return where the list ends: the x where the next list may start, the y below it
     */
    public static int[] addPropertiesAndValues(JasperDesign design, JRDesignBand band, String title,
            LinkedHashMap<String, String> properties, int x, int y) throws JRException {
        addSubsectionTitle(design, band, title, x, y);
        int[] end = addProperties(design, band, properties, x, y + ReportTextStyle.DETAILS_SECTION.getHeight() + 2);
        end[0] = Math.max(end[0], x + ReportTextStyle.getFontMetrics(ReportTextStyle.DETAILS_SECTION).stringWidth(title) + GAP);
        return end;
    }

    private static int[] addProperties(JasperDesign design, JRDesignBand band, Map<String, String> properties, int x, int y) {
        FontMetrics labelMetrics = ReportTextStyle.getFontMetrics(ReportTextStyle.TEXT_BOLD);
        FontMetrics valueMetrics = ReportTextStyle.getFontMetrics(ReportTextStyle.TEXT);
        int labelWidth = 0;
        int valueWidth = 0;
        for (Map.Entry<String, String> property : properties.entrySet()) {
            labelWidth = Math.max(labelWidth, labelMetrics.stringWidth(property.getKey()) + 4);
            valueWidth = Math.max(valueWidth, valueMetrics.stringWidth(formatString(property.getValue())) + 4);
        }
        valueWidth = Math.max(Math.min(valueWidth, design.getColumnWidth() - x - labelWidth - GAP), 1);
        int height = ReportTextStyle.TEXT.getHeight();
        for (Map.Entry<String, String> property : properties.entrySet()) {
            band.addElement(createStaticTextField(getStyle(design, ReportTextStyle.TEXT_BOLD), property.getKey(), TEXT_COLOR,
                    new Rectangle(x, y, labelWidth, height), JRAlignment.HORIZONTAL_ALIGN_LEFT));
            band.addElement(createStaticTextField(getStyle(design, ReportTextStyle.TEXT), getTextForWidth(formatString(
                    property.getValue()), valueWidth, ReportTextStyle.TEXT), TEXT_COLOR, new Rectangle(x + labelWidth + 4, y,
                    valueWidth, height), JRAlignment.HORIZONTAL_ALIGN_LEFT));
            y += height;
        }
        band.setHeight(Math.max(band.getHeight(), y));
        return new int[] { x + labelWidth + 4 + valueWidth + GAP, y };
    }

    public static JRDesignStaticText createStaticTextField(JRStyle style, String text, Color color, Rectangle bounds,
            byte alignment) {
        JRDesignStaticText field = new JRDesignStaticText();
        field.setStyle(style);
        field.setText(text);
        field.setForecolor(color);
        field.setHorizontalAlignment(alignment);
        place(field, bounds);
        return field;
    }

    /**
     * @return an image element showing the image, which is handed to the report as a parameter
     */
    public static JRDesignImage createImageElement(JasperDesign design, Map<String, Object> params, BufferedImage image,
            Rectangle bounds) throws JRException {
        JRDesignExpression imageExpression = new JRDesignExpression();
        imageExpression.setValueClass(Image.class);
        imageExpression.setText(addParameter(design, params, Image.class, image));
        return createImage(imageExpression, bounds);
    }

    /**
     * Hands a value to the report as a new parameter.
     *
     * @return the parameter's reference in an expression, $P{name}
     */
    public static String addParameter(JasperDesign design, Map<String, Object> params, Class<?> valueClass, Object value)
            throws JRException {
        JRDesignParameter parameter = new JRDesignParameter();
        synchronized (ReportBuilderUtil.class) {
            parameter.setName("PARAMETER_" + ++parameterCount); //$NON-NLS-1$
        }
        parameter.setValueClass(valueClass);
        design.addParameter(parameter);
        params.put(parameter.getName(), value);
        return "$P{" + parameter.getName() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static JRDesignImage createImage(JRDesignExpression imageExpression, Rectangle bounds) {
        JRDesignImage designImage = new JRDesignImage(null);
        designImage.setExpression(imageExpression);
        designImage.setScaleImage(ScaleImageEnum.RETAIN_SHAPE);
        place(designImage, bounds);
        return designImage;
    }

    public static void addSubsectionTitle(JasperDesign design, JRDesignBand band, String title, int x, int y) throws JRException {
        int width = ReportTextStyle.getFontMetrics(ReportTextStyle.DETAILS_SECTION).stringWidth(title) + 4;
        int height = ReportTextStyle.DETAILS_SECTION.getHeight();
        band.addElement(createStaticTextField(getStyle(design, ReportTextStyle.DETAILS_SECTION), title, TEXT_COLOR,
                new Rectangle(x, y, Math.min(width, design.getColumnWidth() - x), height), JRAlignment.HORIZONTAL_ALIGN_LEFT));
        band.setHeight(Math.max(band.getHeight(), y + height));
    }

    /**
     * @return the lines of the text, each broken into lines no wider than the width in the style's font
     */
    public static List<String> wrap(String text, int width, ReportTextStyle style) {
        FontMetrics metrics = ReportTextStyle.getFontMetrics(style);
        List<String> lines = new ArrayList<String>();
        for (String paragraph : text.split("\n", -1)) { //$NON-NLS-1$
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split("(?<= )")) { //$NON-NLS-1$
                while (metrics.stringWidth(line + word) > width && (line.length() > 0 || word.length() > 1)) {
                    if (line.length() > 0) {
                        lines.add(line.toString());
                        line.setLength(0);
                    } else {
                        int end = word.length() - 1;
                        while (end > 1 && metrics.stringWidth(word.substring(0, end)) > width) {
                            end--;
                        }
                        lines.add(word.substring(0, end));
                        word = word.substring(end);
                    }
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * @return an expression whose value is the text: a Java literal
     */
    public static JRDesignExpression expression(String text, Class<?> valueClass) {
        StringBuilder literal = new StringBuilder("\""); //$NON-NLS-1$
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                literal.append('\\').append(c);
            } else if (c < ' ') {
                literal.append(c == '\n' ? "\\n" : " "); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (c > '~') {
                literal.append(String.format("\\u%04x", (int) c)); //$NON-NLS-1$
            } else {
                literal.append(c);
            }
        }
        JRDesignExpression expression = new JRDesignExpression();
        expression.setValueClass(valueClass);
        expression.setText(literal.append('"').toString());
        return expression;
    }

    public static void place(JRDesignElement element, Rectangle bounds) {
        element.setX(bounds.x);
        element.setY(bounds.y);
        element.setWidth(bounds.width);
        element.setHeight(bounds.height);
    }
}
