package com.lanronia.dboptimizer.reporting.report.style;

import java.awt.Dimension;

/**
 * Stand-in for the paper sizes of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.style).
 */
public enum PaperSize {

    A4("A4", 595, 842), //$NON-NLS-1$
    LETTER("Letter", 612, 792); //$NON-NLS-1$

    private final String label;
    private final Dimension pixelSize;

    private PaperSize(String label, int width, int height) {
        this.label = label;
        this.pixelSize = new Dimension(width, height);
    }

    public String getLabel() {
        return label;
    }

    /**
     * @return the portrait page size in report pixels (1/72 inch)
     */
    public Dimension getPixelSize() {
        return new Dimension(pixelSize);
    }
}
