/*
 * Exposes localized report strings as static fields that Eclipse NLS fills, on class load, from a
 * bundle named after this class.
 */
package com.lanronia.sqlfocus.reporting.report;

import org.eclipse.osgi.util.NLS;

/**
 * Localized text elements.
 */
public final class Messages extends NLS {

    private static final String BUNDLE_NAME = Messages.class.getName();

    // Table Labels
    public static String ProfileTableTitlePrefix;

    static {
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Constructor.
     */
    private Messages() {
    }
}
