// Stand-in for the framework's push notification Event (written from its callers).
package oracle.adfmf.framework.event;

/** A delivered push message: its JSON payload and the application state at delivery. */
public class Event {
    private final String payload;
    private final int applicationState;

    public Event(String payload, int applicationState) {
        this.payload = payload;
        this.applicationState = applicationState;
    }

    public String getPayload() {
        return payload;
    }

    public int getApplicationState() {
        return applicationState;
    }
}
