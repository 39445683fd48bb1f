/*
 * Holds two process-wide flags in static fields. They are read and written only through
 * synchronized static accessors, so a change made on one thread is seen by the others. The login
 * listener clears both flags at each sign-in.
 */
package oracle.apps.fnd.mobile.common.state;

/**
 * Application-wide state of the sign-in: whether a sign-out is under way, and whether the
 * responsibility context of the current session has been initialized.
 */
public class AppStateTracker {
    private static boolean logoutInvoked = false;
    private static boolean contextInitialized = false;

    public static synchronized boolean isLogooutInvoked() {
        return logoutInvoked;
    }

    public static synchronized void setLogooutInvoked(boolean invoked) {
        logoutInvoked = invoked;
    }

    public static synchronized boolean isContextIntialized() {
        return contextInitialized;
    }

    public static synchronized void setContextIntialized(boolean initialized) {
        contextInitialized = initialized;
    }
}
