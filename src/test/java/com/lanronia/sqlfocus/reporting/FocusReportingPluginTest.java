/*
 * Starts the reporting plug-in in an embedded Equinox host and checks what its life cycle does:
 * the bundle's state location holds an img folder that a restart empties, stop disposes the SWT
 * statistic colours while the AWT ones stay cached, and dark colours are derived from light ones.
 * Other test classes call startHost so that each can assume a running host. awaitImageStore polls
 * rather than checking once, so a caller can wait both for the folder to exist and for an old file
 * in it to vanish.
 */
package com.lanronia.sqlfocus.reporting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanronia.sqlfocus.core.statistic.StatisticEnum;
import com.lanronia.sqlfocus.host.EmbeddedHost;
import com.lanronia.sqlfocus.reporting.util.StatisticColorProvider;

import java.awt.Color;
import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.junit.Test;
import org.osgi.framework.Bundle;

/**
 * The plug-in's life cycle as Equinox drives it, and the statistic colours that it hands out.
 */
public class FocusReportingPluginTest {

    /** Starts the host once for all tests and waits for the plug-in's image store. */
    public static Bundle startHost() throws Exception {
        // The host's files live under target/equinox, and the workspace check in the first test
        // relies on this path.
        Bundle bundle = EmbeddedHost.start(new File("target/equinox")); //$NON-NLS-1$
        awaitImageStore(null);
        return bundle;
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, and throws AssertionError if the folder
     * never qualifies; a null leftOver means only the folder's existence is awaited.
     */
    private static File awaitImageStore(File leftOver) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            // The null check covers polling before the plug-in has set an image store path.
            File store = FocusReportingPlugin.getImageStore() == null ? null : FocusReportingPlugin.getImageStore().toFile();
            // Waiting for leftOver to disappear lets a caller see a restart's clean-up, not just
            // an existing folder.
            if (store != null && store.isDirectory() && (leftOver == null || !leftOver.exists())) {
                return store;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the image store was not made"); //$NON-NLS-1$
    }

    @Test
    public void startPreparesAnEmptyImageStoreAndStopDisposesTheSwtColours() throws Exception {
        Bundle bundle = startHost();
        FocusReportingPlugin plugin = FocusReportingPlugin.getDefault();
        assertSame(bundle, plugin.getBundle());
        File store = awaitImageStore(null);
        assertEquals("img", store.getName()); //$NON-NLS-1$
        assertEquals(Platform.getStateLocation(bundle).toFile(), store.getParentFile());
        assertTrue(store.getAbsolutePath().startsWith(new File("target/equinox/workspace").getAbsolutePath())); //$NON-NLS-1$

        // The colours are fetched before stop so their state afterwards can be checked.
        org.eclipse.swt.graphics.Color light = StatisticColorProvider.getLightSWTColor(StatisticEnum.USER_IO);
        org.eclipse.swt.graphics.Color dark = StatisticColorProvider.getDarkSWTColor(StatisticEnum.USER_IO);
        Color awtDark = StatisticColorProvider.getDarkAWTColor(StatisticEnum.USER_IO);
        // A planted file that the restart is expected to remove from the store.
        File leftOver = new File(store, "left.png"); //$NON-NLS-1$
        assertTrue(leftOver.createNewFile());

        bundle.stop();
        assertNull(FocusReportingPlugin.getDefault());
        assertTrue(light.isDisposed());
        assertTrue(dark.isDisposed());
        // AWT colours have nothing to dispose, and the same cached instance is still handed out
        // after stop.
        assertSame(awtDark, StatisticColorProvider.getDarkAWTColor(StatisticEnum.USER_IO));

        bundle.start();
        assertNotSame(plugin, FocusReportingPlugin.getDefault());
        // The restarted plug-in reuses the same path, and the call waits until left.png is gone.
        assertEquals(store, awaitImageStore(leftOver));
        assertEquals(0, store.list().length);
        // After a restart a fresh SWT colour is made instead of handing back the disposed one.
        assertFalse(StatisticColorProvider.getLightSWTColor(StatisticEnum.USER_IO).isDisposed());
    }

    @Test
    public void darkColoursAreTheLightOnesLess110PerComponent() {
        // 225 - 110 = 115 for blue, while 75 - 110 and 0 - 110 clamp at 0, giving (0, 0, 115).
        assertEquals(new Color(0, 75, 225), StatisticColorProvider.getLightAWTColor(StatisticEnum.USER_IO_TIME));
        assertEquals(new Color(0, 0, 115), StatisticColorProvider.getDarkAWTColor(StatisticEnum.USER_IO_TIME));
        // 140 - 110 = 30 for red, and 25 and 0 clamp to 0, giving (30, 0, 0).
        assertEquals(new Color(140, 25, 0), StatisticColorProvider.getLightAWTColor(StatisticEnum.CONCURRENCY));
        assertEquals(new Color(30, 0, 0), StatisticColorProvider.getDarkAWTColor(StatisticEnum.CONCURRENCY));
        // A statistic with no colour yields null from the AWT and SWT getters alike.
        assertNull(StatisticColorProvider.getLightAWTColor(StatisticEnum.SQL_ID));
        assertNull(StatisticColorProvider.getDarkAWTColor(StatisticEnum.SQL_ID));
        assertNull(StatisticColorProvider.getDarkSWTColor(StatisticEnum.SQL_ID));
    }
}
