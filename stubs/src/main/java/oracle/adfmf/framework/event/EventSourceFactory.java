// Stand-in for the framework's event source factory (written from its callers).
package oracle.adfmf.framework.event;

/** Hands out the event sources by name. */
public final class EventSourceFactory {
    private EventSourceFactory() {
    }

    public static EventSource getEventSource(String name) {
        return new EventSource(name);
    }
}
