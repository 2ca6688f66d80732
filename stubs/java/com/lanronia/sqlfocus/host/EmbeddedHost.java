package com.lanronia.sqlfocus.host;

import com.lanronia.sqlfocus.reporting.FocusReportingPlugin;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.equinox.app.IApplication;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.osgi.service.prefs.Preferences;

/**
 * Stand-in for the Eclipse application that hosts the plug-in (the SQL Focus profiler): starts Equinox embedded,
 * with the Eclipse runtime bundles and this plug-in installed from the class path, and starts them. One
 * framework a JVM: it is started once and kept.
 */
public final class EmbeddedHost {

    /** A class of each bundle to install, in the order they are installed and started. */
    private static final Class<?>[] BUNDLE_CLASSES = { IProgressMonitor.class, Job.class, IExtensionRegistry.class,
            Preferences.class, IEclipsePreferences.class, IContentTypeManager.class, IApplication.class, Platform.class,
            FocusReportingPlugin.class };

    private static volatile Framework framework;
    private static Bundle plugin;

    private EmbeddedHost() {
    }

    /**
     * Starts the framework, unless it runs already, with its configuration and workspace under the work folder.
     *
     * @return the plug-in's bundle
     */
    public static synchronized Bundle start(File workFolder) throws BundleException {
        if (framework == null) {
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("org.osgi.framework.storage", new File(workFolder, "configuration").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
            properties.put("org.osgi.framework.storage.clean", "onFirstInit"); //$NON-NLS-1$ //$NON-NLS-2$
            properties.put("osgi.instance.area", new File(workFolder, "workspace").toURI().toString()); //$NON-NLS-1$ //$NON-NLS-2$
            properties.put("osgi.parentClassloader", "app"); //$NON-NLS-1$ //$NON-NLS-2$
            properties.put("org.osgi.framework.bootdelegation", "*"); //$NON-NLS-1$ //$NON-NLS-2$
            Framework started = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);
            started.start();
            framework = started;
            BundleContext context = framework.getBundleContext();
            Bundle[] bundles = new Bundle[BUNDLE_CLASSES.length];
            for (int i = 0; i < bundles.length; i++) {
                bundles[i] = context.installBundle(location(BUNDLE_CLASSES[i]));
            }
            for (Bundle bundle : bundles) {
                bundle.start();
            }
            plugin = bundles[bundles.length - 1];
        }
        return plugin;
    }

    /**
     * @return the context of the running framework, or null before it is started
     */
    static BundleContext getContext() {
        Framework running = framework;
        return running == null ? null : running.getBundleContext();
    }

    /**
     * @return the bundle location of the jar or folder that the class is loaded from
     */
    static String location(Class<?> cls) {
        try {
            return "reference:" + cls.getProtectionDomain().getCodeSource().getLocation().toURI(); //$NON-NLS-1$
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
