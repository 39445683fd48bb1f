/*
 * Looks up a server preference in PreferenceStore, choosing between the signed-in user's entry and
 * the device-wide GLOBAL entry.
 */
package oracle.apps.fnd.mobile.common.utils;

/**
 * Server preferences: values the server hands out for the device (for example section
 * "CONNECTION-SETTINGS" key "APPS_MOBILE_AGENT", section "APP-INFO" key "version"), kept in the
 * {@link PreferenceStore} with the section as its application and the key as its key.
 */
public class PrefUtil {
    private static final String GLOBAL = "GLOBAL";

    /**
     * @param userLevel true for the signed-in user's own value, false for the value of the device
     * @return the stored value, or null when there is none
     */
    public static String getServerPreferenceValue(String section, String key, boolean userLevel) {
        String user = userLevel ? AppsUtil.getCurrentUserName() : GLOBAL;
        // Reached only by a user-level lookup while nobody is signed in. Returning null avoids
        // reading entries stored under the user "NULL".
        if (user == null) {
            return null;
        }
        return PreferenceStore.getPreference(user, section, key);
    }
}
