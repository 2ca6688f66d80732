package com.lanronia.dboptimizer.reporting.report.style;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.sf.jasperreports.engine.export.AwtTextRenderer;

/**
 * Stand-in for the text styles of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.style): each becomes a named style of the report.
 */
public enum ReportTextStyle {

    TITLE(18, true), SECTION_HEADER(12, true), DETAILS_SECTION(10, true), TEXT(8, false), TEXT_BOLD(8, true),
    LABEL(8, false);

    /** The font family of all styles. */
    public static final String FONT_NAME = "DejaVu Sans"; //$NON-NLS-1$

    private static final Graphics2D GRAPHICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    private final int size;
    private final boolean bold;

    private ReportTextStyle(int size, boolean bold) {
        this.size = size;
        this.bold = bold;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    /**
     * @return the height of a line in this style
     */
    public int getHeight() {
        return getFontMetrics(this).getHeight() + 2;
    }

    /**
     * @return the metrics of this style, whose string widths are those the report lays text out with, rounded up
     */
    public static synchronized FontMetrics getFontMetrics(ReportTextStyle style) {
        final FontMetrics metrics = GRAPHICS.getFontMetrics(new Font(FONT_NAME, style.bold ? Font.BOLD : Font.PLAIN, style.size));
        return new FontMetrics(metrics.getFont()) {

            private static final long serialVersionUID = 1L;

            @Override
            public int getHeight() {
                return metrics.getHeight();
            }

            @Override
            public int stringWidth(String text) {
                return (int) Math.ceil(font.getStringBounds(text, AwtTextRenderer.LINE_BREAK_FONT_RENDER_CONTEXT).getWidth());
            }
        };
    }
}
