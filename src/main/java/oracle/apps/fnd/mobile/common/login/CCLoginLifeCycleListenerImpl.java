/*
 * Framework lifecycle hooks for the shared login. At start, the push listener class named in the
 * app settings is created by reflection and attached to the native remote push event source. On
 * sign-in, both session flags in AppStateTracker are cleared. Unless the offline preference is
 * "Y", RespInitBean is then asked whether the responsibility picker feature should be reset to its
 * start.
 */
package oracle.apps.fnd.mobile.common.login;

import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.event.EventSourceFactory;
import oracle.adfmf.framework.event.NativePushNotificationEventSource;
import oracle.apps.fnd.mobile.common.notifications.PushEventListener;
import oracle.apps.fnd.mobile.common.resppicker.RespInitBean;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

/**
 * Application lifecycle listener of the shared login: registers the app's push listener at start
 * and, after a connected sign-in, opens the responsibility picker or the app's landing feature.
 * Apps extend it and add their own routing.
 */
public abstract class CCLoginLifeCycleListenerImpl implements LifeCycleListener {
    /**
     * Feature id passed to resetFeature, so it has to match the picker's id in the application's
     * feature list.
     */
    public static final String RESP_PICKER_FEATURE = "oracle.apps.fnd.mobile.login.ResponsibilityPicker";

    /**
     * Registers an instance of the app's push listener (the class named by the app's settings, see
     * {@link PropertiesUtil#getPushListenerClass()}) with the framework's push notification event
     * source.
     */
    public void start() {
        String listenerClass = PropertiesUtil.getPushListenerClass();
        // A missing or empty setting is not treated as an error; the app simply gets no push
        // messages.
        if (listenerClass == null || listenerClass.isEmpty()) {
            AppLogger.logInfo(getClass(), "start()", "no push listener configured");
            return;
        }
        try {
            PushEventListener listener =
                (PushEventListener)Class.forName(listenerClass).getDeclaredConstructor().newInstance();
            EventSourceFactory.getEventSource(NativePushNotificationEventSource.NATIVE_PUSH_NOTIFICATION_REMOTE_EVENT_SOURCE_NAME)
                .addListener(listener);
        } catch (ReflectiveOperationException | ClassCastException e) {
            AppLogger.logException(getClass(), "start()", e);
        }
    }

    /**
     * Called by the login feature once the user is signed in. A new session starts with the
     * sign-out over and no responsibility context. Offline sign-in is left to the app; online the
     * responsibility picker decides where the user goes and is shown when a responsibility must be
     * chosen.
     */
    public void loginSuccessful(String credentialStoreKey) {
        // Cleared before the offline check, so even an offline sign-in starts with no sign-out
        // pending and the responsibility context marked as not yet set up.
        AppStateTracker.setLogooutInvoked(false);
        AppStateTracker.setContextIntialized(false);
        // Offline mode is read from the device-wide GLOBAL user's CC_LOGIN preference. Any value
        // other than "Y", including none, counts as connected.
        if ("Y".equals(PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline"))) {
            return;
        }
        // Only the answer "Y" resets the picker feature, passing true to resetFeature. Any other
        // answer leaves the features as they are here.
        if ("Y".equals(new RespInitBean().goToRespPicker())) {
            AdfmfContainerUtilities.resetFeature(RESP_PICKER_FEATURE, true);
        }
    }
}
