package com.lanronia.sqlfocus.host;

import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Part of the host stand-in: with every bundle on the flat class path, FrameworkUtil.getBundle(Class) finds the
 * bundle installed from the jar or folder that the class is loaded from.
 */
public class ClassPathBundleHelper implements FrameworkUtilHelper {

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
        BundleContext context = EmbeddedHost.getContext();
        if (context == null || classFromBundle.getProtectionDomain().getCodeSource() == null) {
            return Optional.empty();
        }
        String location = EmbeddedHost.location(classFromBundle);
        for (Bundle bundle : context.getBundles()) {
            if (location.equals(bundle.getLocation())) {
                return Optional.of(bundle);
            }
        }
        return Optional.empty();
    }
}
