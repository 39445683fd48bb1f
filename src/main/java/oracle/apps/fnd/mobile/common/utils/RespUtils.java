/*
 * Decides whether the session's responsibility context counts as initialized from the value stored
 * for the current user, and logs both values it read.
 */
package oracle.apps.fnd.mobile.common.utils;

import oracle.apps.fnd.mobile.common.state.AppStateTracker;

/**
 * The responsibility context of the session: the responsibility the signed-in user chose, stored
 * as "RESP_ID" under "CC_LOGIN" by the responsibility picker.
 */
public class RespUtils {

    /**
     * Sets the context up again from the signed-in user's stored responsibility. The context counts
     * as initialized only when the user has one.
     */
    public static void reInitializeContext() {
        String userName = AppsUtil.getCurrentUserName();
        // A null user name skips the lookup, so a signed-out session ends up uninitialized. An
        // empty stored value counts the same as none.
        String respId = userName == null ? null : PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");
        AppLogger.logInfo(RespUtils.class, "reInitializeContext", "user=" + userName + " RESP_ID=" + respId);
        AppStateTracker.setContextIntialized(respId != null && !respId.isEmpty());
    }
}
