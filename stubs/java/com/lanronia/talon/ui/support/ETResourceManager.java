package com.lanronia.talon.ui.support;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the resource manager of the Talon UI (com.lanronia.talon.ui.support): hands out SWT colours on
 * the current display and shares a colour among all who ask for its RGB while it is not disposed.
 */
public final class ETResourceManager {

    private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();

    private ETResourceManager() {
    }

    public static synchronized Color getColor(RGB rgb) {
        Color color = COLORS.get(rgb);
        if (color == null || color.isDisposed()) {
            Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
            color = new Color(display, rgb);
            COLORS.put(rgb, color);
        }
        return color;
    }

    public static Color getColor(int red, int green, int blue) {
        return getColor(new RGB(red, green, blue));
    }

    /**
     * Registers a colour made elsewhere, so that it is handed out for its RGB.
     */
    public static synchronized void registerColor(Color color) {
        COLORS.put(color.getRGB(), color);
    }
}
