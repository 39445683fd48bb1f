package oracle.apps.fnd.mobile.common.notifications;

import oracle.adfmf.framework.event.EventListener;

/**
 * Receives the push messages the framework's push notification event source delivers to the app.
 */
public interface PushEventListener extends EventListener {
}
