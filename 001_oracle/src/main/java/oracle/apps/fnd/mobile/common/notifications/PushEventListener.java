package oracle.apps.fnd.mobile.common.notifications;

import oracle.adfmf.framework.event.Event;

/**
 * Receives the push messages the container delivers to the app.
 */
public interface PushEventListener {

    void onMessage(Event event);
}
