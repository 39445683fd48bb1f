// Stand-in for the framework's push notification event source (written from its callers): the
// name the push listener is registered under.
package oracle.adfmf.framework.event;

/** The device's push notifications. */
public final class NativePushNotificationEventSource {
    public static final String NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME = "nativePushNotification";

    private NativePushNotificationEventSource() {
    }
}
