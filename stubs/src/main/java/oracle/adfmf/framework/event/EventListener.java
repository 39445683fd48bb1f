// Stand-in for the framework's event listener (written from its callers).
package oracle.adfmf.framework.event;

/** Receives the events of an event source, such as the push notifications. */
public interface EventListener {
    void onMessage(Event event);
}
