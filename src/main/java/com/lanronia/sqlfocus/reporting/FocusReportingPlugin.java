/*
 * Plug-in activator that publishes a shared instance on start and, on a background thread,
 * recreates an img directory under the bundle's state location, which later code reads through
 * getImageStore. stop clears the shared instance and disposes StatisticColorProvider before the
 * superclass shuts down.
 */
package com.lanronia.sqlfocus.reporting;

import com.lanronia.sqlfocus.core.util.FileUtils;
import com.lanronia.sqlfocus.reporting.util.StatisticColorProvider;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class FocusReportingPlugin extends AbstractUIPlugin {

    // The plug-in ID
    public static final String PLUGIN_ID = "com.lanronia.sqlfocus.reporting"; //$NON-NLS-1$
    
    /**
     * Set only by the startup thread, so it stays null until that thread runs its first step.
     */
    private static IPath imgStore;
    
    // The shared instance
    private static FocusReportingPlugin plugin;
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception {
        super.start(context);
        plugin = this;
        // The directory work runs off the start call, so start returns before the folder exists;
        // any failure, including a failed mkdirs, is only printed by the catch below.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    // getDefault already returns this instance here because plugin was assigned
                    // before the thread started.
                    imgStore = Platform.getStateLocation(FocusReportingPlugin.getDefault().getBundle()).append("img");  //$NON-NLS-1$
                    FileUtils.deleteDirectory(imgStore.toFile());
                    Thread.sleep(250);
                    if( !imgStore.toFile().mkdirs() ) {
                        throw new RuntimeException(Messages.FocusReportingPlugin_0);
                    }                    
                } catch( Exception e ) {
                    e.printStackTrace();
                }
            }
        });
        t.start();
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception {
        plugin = null;
        StatisticColorProvider.dispose();
        super.stop(context);
    }
    
    /**
     * Returns the shared instance
     * @return the shared instance
     */
    public static FocusReportingPlugin getDefault() {
        return plugin;
    }
    
    public static IPath getImageStore() {
        return imgStore;
    }

}
