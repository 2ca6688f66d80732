package com.lanronia.sqlfocus.reporting.util;

import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.talon.ui.support.ETResourceManager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * Provides the colors used to display the various statistics.
 *
 */
public final class StatisticColorProvider {

  private static final int GRADIENT_COLOR_DIFFERENCE = 110;

  private static Map<StatisticEnum, Color> lightColorsAWT = new HashMap<StatisticEnum, Color>();
  private static Map<StatisticEnum, Color> darkColorsAWT = new HashMap<StatisticEnum, Color>();

  private static Map<StatisticEnum, org.eclipse.swt.graphics.Color> lightColorsSWT = new HashMap<StatisticEnum, org.eclipse.swt.graphics.Color>();
  private static Map<StatisticEnum, org.eclipse.swt.graphics.Color> darkColorsSWT = new HashMap<StatisticEnum, org.eclipse.swt.graphics.Color>();

  private static Map<StatisticEnum, RGB> rgbMap = new HashMap<StatisticEnum, RGB>();

  static {
      rgbMap.put(StatisticEnum.CPU, new RGB(0, 210, 0));
      rgbMap.put(StatisticEnum.CPU_TIME, new RGB(0, 210, 0));
      rgbMap.put(StatisticEnum.LOCK1, new RGB(100, 235, 235));
      rgbMap.put(StatisticEnum.LOCK1_TIME, new RGB(100, 235, 235));
      rgbMap.put(StatisticEnum.MEMORY, new RGB(225, 130, 0));
      rgbMap.put(StatisticEnum.MEMORY_TIME, new RGB(225, 130, 0));
      rgbMap.put(StatisticEnum.BUFFER, new RGB(255, 255, 10));
      rgbMap.put(StatisticEnum.BUFFER_TIME, new RGB(255, 255, 10));
      rgbMap.put(StatisticEnum.IO, new RGB(0, 75, 225));
      rgbMap.put(StatisticEnum.IO_TIME, new RGB(0, 75, 225));
      rgbMap.put(StatisticEnum.OTHER, new RGB(245, 110, 175));
      rgbMap.put(StatisticEnum.OTHER_TIME, new RGB(245, 110, 175));
      rgbMap.put(StatisticEnum.NETWORK, new RGB(150, 150, 125));
      rgbMap.put(StatisticEnum.NETWORK_TIME, new RGB(150, 150, 125));
      rgbMap.put(StatisticEnum.ON_CPU, new RGB(0, 210, 0));
      rgbMap.put(StatisticEnum.ON_CPU_TIME, new RGB(0  , 210, 0));
      rgbMap.put(StatisticEnum.SYSTEM_IO, new RGB(0  , 150, 225));
      rgbMap.put(StatisticEnum.SYSTEM_IO_TIME, new RGB(0  , 150, 225));
      rgbMap.put(StatisticEnum.USER_IO, new RGB(0  , 75, 225));
      rgbMap.put(StatisticEnum.USER_IO_TIME, new RGB(0  , 75, 225));
      rgbMap.put(StatisticEnum.CLUSTER1, new RGB(200, 200, 175));
      rgbMap.put(StatisticEnum.CLUSTER1_TIME, new RGB(200, 200, 175));
      rgbMap.put(StatisticEnum.APPLICATION, new RGB(200, 40, 0));
      rgbMap.put(StatisticEnum.APPLICATION_WAIT, new RGB(200, 40, 0));
      rgbMap.put(StatisticEnum.APPLICATION_WAIT_TIME, new RGB(200, 40, 0));
      rgbMap.put(StatisticEnum.CONFIGURATION, new RGB(90  , 70, 15));
      rgbMap.put(StatisticEnum.CONFIGURATION_TIME, new RGB(90  , 70, 15));
      rgbMap.put(StatisticEnum.COMIT, new RGB(230  , 100, 0));
      rgbMap.put(StatisticEnum.COMMIT_TIME, new RGB(230  , 100, 0));
      rgbMap.put(StatisticEnum.CURSOR1, new RGB(50  , 210, 70));
      rgbMap.put(StatisticEnum.CURSOR_TIME, new RGB(50  , 210, 70));
      rgbMap.put(StatisticEnum.EXECUTION, new RGB(0  , 75, 225));
      rgbMap.put(StatisticEnum.EXECUTION_TIME, new RGB(0  , 75, 225));
      rgbMap.put(StatisticEnum.OPERATION, new RGB(255  , 255, 100));
      rgbMap.put(StatisticEnum.OPERATION_TIME, new RGB(255  , 255, 100));
      rgbMap.put(StatisticEnum.TRANSACTION1, new RGB(255  , 173, 92));
      rgbMap.put(StatisticEnum.TRANSACTION_TIME, new RGB(255  , 173, 92));
      rgbMap.put(StatisticEnum.CONNECTIVITY, new RGB(150, 150, 125));
      rgbMap.put(StatisticEnum.CONNECTIVITY_TIME, new RGB(150, 150, 125));
      rgbMap.put(StatisticEnum.QUEUEING, new RGB(200, 175, 150));
      rgbMap.put(StatisticEnum.QUEUEING_TIME, new RGB(200, 175, 150));
      rgbMap.put(StatisticEnum.ADMINISTRATIVE, new RGB(120, 110, 85));
      rgbMap.put(StatisticEnum.ADMINISTRATIVE_TIME, new RGB(120, 110, 85));
      rgbMap.put(StatisticEnum.CONCURRENCY, new RGB(140, 25, 0));
      rgbMap.put(StatisticEnum.CONCURRENCY_TIME, new RGB(140, 25, 0));
      rgbMap.put(StatisticEnum.SCHEDULER, new RGB(152, 255, 150));
      rgbMap.put(StatisticEnum.SCHEDULER_TIME, new RGB(152, 255, 150));
      rgbMap.put(StatisticEnum.LWW, new RGB(150, 150, 125));
      rgbMap.put(StatisticEnum.RBOS, new RGB(0, 210, 0));
      rgbMap.put(StatisticEnum.DBFSQR, new RGB(0, 75, 225));
      rgbMap.put(StatisticEnum.DBFSTR, new RGB(25, 180, 225));
      rgbMap.put(StatisticEnum.DPR, new RGB(231, 221, 38));
      rgbMap.put(StatisticEnum.DPRT, new RGB(231, 173, 58));
      rgbMap.put(StatisticEnum.DPW, new RGB(170, 38, 231));
      rgbMap.put(StatisticEnum.DPWT, new RGB(140, 25, 0));
      rgbMap.put(StatisticEnum.UNDO, new RGB(255, 0, 0));
      rgbMap.put(StatisticEnum.OTHER_IO, new RGB(245, 110, 175));
  }

  private StatisticColorProvider() {
  }

  private static int getLowerComponent(int component) {
    return (component - GRADIENT_COLOR_DIFFERENCE > 0) ? component - GRADIENT_COLOR_DIFFERENCE : 0;
  }

  /******************************************************* AWT ******************************************************/

  /**
   * Gives back the .awt.Color object to use for a statistic identified by the {@link StatisticEnum}
   * passed in.
   *
   * @param statistic
   *          statistic enum value identifying the required color
   * 
   * @return lighter color for the statistic if it exists; null in all other cases
   */
  public static synchronized java.awt.Color getLightAWTColor(StatisticEnum statistic) {
    if (lightColorsAWT.get(statistic) == null) {
        if(rgbMap.get(statistic) == null) {
            return null;
        }
        lightColorsAWT.put(statistic, new java.awt.Color(rgbMap.get(statistic).red, rgbMap.get(statistic).green, rgbMap.get(statistic).blue));
    }
    return lightColorsAWT.get(statistic);
  }

  /**
   * Gives back the .awt.Color object to use for a statistic identified by the {@link StatisticEnum}
   * passed in.
   *
   * @param   statistic
   *            statistic enum value identifying the required color
   * 
   * @return darker color for the statistic if it exists; null in all other cases
   */
  public static synchronized java.awt.Color getDarkAWTColor(StatisticEnum statistic) {
    if (darkColorsAWT.get(statistic) == null) {
        if(rgbMap.get(statistic) == null) {
            return null;
        }
        darkColorsAWT.put(statistic, new java.awt.Color(getLowerComponent(rgbMap.get(statistic).red), getLowerComponent(rgbMap.get(statistic).green),
                getLowerComponent(rgbMap.get(statistic).blue)));
    }
    return darkColorsAWT.get(statistic);
  }

  /******************************************************* SWT ******************************************************/

  /**
   * Gives back the .swt.Color object to use for a statistic identified by the {@link StatisticEnum}
   * passed in.
   *
   * @param statistic
   *          statistic enum value identifying the required color
   *
   * @return lighter color for the statistic if it exists; null in all other cases
   */
  public static synchronized org.eclipse.swt.graphics.Color getLightSWTColor(StatisticEnum statistic) {
    org.eclipse.swt.graphics.Color color = lightColorsSWT.get(statistic);

    if ((color != null) && (!color.isDisposed())) {
        ETResourceManager.registerColor(color);
    }
    else {
      if(rgbMap.get(statistic) == null) {
          return null;
      }
      lightColorsSWT.put(statistic, ETResourceManager.getColor(rgbMap.get(statistic)));
    }

    return lightColorsSWT.get(statistic);
  }

  /**
   * Gives back the .swt.Color object to use for a statistic identified by the {@link StatisticEnum}
   * passed in.
   *
   * @param statistic
   *          statistic enum value identifying the required color
   *
   * @return darker color for the statistic if it exists; null in all other cases
   */
  public static synchronized org.eclipse.swt.graphics.Color getDarkSWTColor(StatisticEnum statistic) {
    org.eclipse.swt.graphics.Color color = darkColorsSWT.get(statistic);

    if ((color != null) && (!color.isDisposed())) {
      ETResourceManager.registerColor(color);
    }
    else {
        if(rgbMap.get(statistic) == null) {
            return null;
        }
        darkColorsSWT.put(statistic, ETResourceManager.getColor(getLowerComponent(rgbMap.get(statistic).red),
                getLowerComponent(rgbMap.get(statistic).green), getLowerComponent(rgbMap.get(statistic).blue)));
    }

    return darkColorsSWT.get(statistic);
  }

  public static void dispose() {
    for (org.eclipse.swt.graphics.Color color : lightColorsSWT.values()) {
        if (color != null) {
          color.dispose();
        }
    }

    for (org.eclipse.swt.graphics.Color color : darkColorsSWT.values()) {
        if (color != null) {
          color.dispose();
        }
    }
  }
}
