package client.net2.internal;

import java.lang.reflect.Constructor;

/**
 * Dispatches work to the right event thread when running on Android, Swing, etc.
 */

public abstract class Platform {

    private static final Platform platform = findPlatform();

    private static Platform findPlatform() {
        try {
            final String name = "Dalvik".equals(System.getProperty("java.vm.name")) ? "AndroidPlatform" : "JvmPlatform";
            final String fqn = Platform.class.getPackage().getName() + "." + name;

            Class<?> clazz = Class.forName(fqn);

            Constructor<?> constructor = clazz.getDeclaredConstructor();

            return (Platform) constructor.newInstance();

        } catch (Exception e) {
            return new UnsupportedPlatform(e);
        }
    }

    public static Platform getPlatform() {
        return platform;
    }

    public Platform() {}

    /**
     * Queue the given Runnable in the AWT event thread
     */
    public void swingInvokeLater(Runnable runnable) {
        throw new UnsupportedOperationException("Unsupported event mode");
    }

    /**
     * Queue the given Runnable in the Swing event thread and wait for it to finish
     */
    public void swingInvokeAndWait(Runnable runnable) {
        throw new UnsupportedOperationException("Unsupported event mode");
    }

    /**
     * Invoke the given Runnable in the Android UI thread
     *
     * @param runnable         Runnable to invoke
     */
    public void androidRunOnUiThread(Runnable runnable) {
        throw new UnsupportedOperationException("Unsupported event mode");
    }

    public boolean isZstdSupport() {
        return false;
    }
}
