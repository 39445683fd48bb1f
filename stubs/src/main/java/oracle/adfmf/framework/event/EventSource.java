// Stand-in for the framework's event source (written from its callers). The push
// notification source hands its listeners to the container stand-in, which delivers the console's
// push messages to them.
package oracle.adfmf.framework.event;

import container.Container;

/** A source of events, by name. */
public class EventSource {
    private final String name;

    EventSource(String name) {
        this.name = name;
    }

    public void addListener(EventListener listener) {
        // Only push listeners are kept here, unlike the framework's sources.
        if (NativePushNotificationEventSource.NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME.equals(name)) {
            Container.registerPushListener(listener);
        }
    }
}
