package com.lanronia.dboptimizer.reporting.report.style;

/**
 * Stand-in for the output types of the DB Optimizer report framework
 * (com.lanronia.dboptimizer.reporting.report.style).
 */
public enum OutputType {

    PDF(".pdf"); //$NON-NLS-1$

    private final String extension;

    private OutputType(String extension) {
        this.extension = extension;
    }

    public String getFileExtensions() {
        return extension;
    }
}
