package com.app.sportydy;

import java.util.Properties;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.util.inject.Injector;

/**
 * RobolectricTestRunner that gives its class NATIVE graphics (real drawing, PNG screenshots)
 * where nativeruntime-dist-compat ships the native library for this OS/arch, and Robolectric's
 * default (LEGACY) elsewhere. 1.0.19 has linux/x86_64 but no linux/aarch64, and a class annotated
 * {@code @GraphicsMode(NATIVE)} fails there ("native runtime is not supported") before any assume.
 * Robolectric reads the default mode from the property robolectric.graphicsMode of the injected
 * Properties; this runner injects a copy of the system properties, so other classes keep theirs.
 */
public class DeviceRunner extends RobolectricTestRunner {
    public DeviceRunner(Class<?> testClass) throws InitializationError {
        super(testClass, injector());
    }

    private static Injector injector() {
        Properties p = new Properties();
        p.putAll(System.getProperties());
        if (p.getProperty("robolectric.graphicsMode") == null && nativeRuntimeAvailable())
            p.setProperty("robolectric.graphicsMode", "NATIVE");
        return defaultInjector().bind(Properties.class, p).build();
    }

    /** Is Robolectric's native runtime (nativeruntime-dist-compat) there for this OS and CPU? */
    public static boolean nativeRuntimeAvailable() {
        String os = System.getProperty("os.name").toLowerCase();
        String a = System.getProperty("os.arch");
        String arch = a.equals("amd64") || a.equals("x86_64") ? "x86_64" : a.equals("aarch64") || a.equals("arm64") ? "aarch64" : a;
        String path = os.contains("linux") ? "native/linux/" + arch + "/librobolectric-nativeruntime.so"
                : os.contains("mac") ? "native/mac/" + arch + "/librobolectric-nativeruntime.dylib"
                : "native/windows/" + arch + "/robolectric-nativeruntime.dll";
        return DeviceRunner.class.getClassLoader().getResource(path) != null;
    }

    /** Inside a test: does this test run with NATIVE graphics? */
    public static boolean nativeGraphics() {
        return ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
    }
}
