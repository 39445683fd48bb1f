/*
 * Reads the app's settings for the shared layer from a properties resource on the context class
 * loader. The resource is loaded on first use and cached for the life of the process. Every getter
 * goes through the synchronized getProperty, so the first load happens only once, even with
 * concurrent callers.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings for the shared layer, read once from the class-path resource
 * {@value #RESOURCE}.
 */
public class PropertiesUtil {
    public static final String RESOURCE = ".adf/META-INF/app.properties";

    /**
     * Null until the first lookup. After that it is never reloaded, even when loading failed and
     * the settings stayed empty.
     */
    private static Properties properties;

    /** The feature of the app's settings, from which the responsibility picker can be opened. */
    public static String getSettingsFeatureId() {
        return getProperty("settingsFeatureId");
    }

    /** Whether the stored responsibility's context is set up again when the user signs in. */
    public static boolean isInitializeResp() {
        // Boolean.parseBoolean gives true only for "true" ignoring case, so an absent setting
        // means false.
        return Boolean.parseBoolean(getProperty("initializeResp"));
    }

    /** The feature a user who already has a responsibility lands on after signing in. */
    public static String getDefaultAppFeature() {
        return getProperty("defaultAppFeature");
    }

    /** Whether an initialization feature (organization picker) follows the responsibility picker. */
    public static boolean isInitFeatureUsed() {
        // Like initializeResp, a missing or unrecognized value means false.
        return Boolean.parseBoolean(getProperty("initFeatureUsed"));
    }

    /** The class that receives the app's push messages, a PushEventListener. */
    public static String getPushListenerClass() {
        return getProperty("pushListenerClass");
    }

    /**
     * The app's value of a preference that the app reads and nothing on the device writes
     * (property "preference.USER|APP|KEY"), or null.
     */
    public static String getPreference(String user, String app, String key) {
        // Example: user GLOBAL, app CC_LOGIN and key oracle.ebs.offline read the property
        // preference.GLOBAL|CC_LOGIN|oracle.ebs.offline.
        return getProperty("preference." + user + "|" + app + "|" + key);
    }

    private static synchronized String getProperty(String name) {
        if (properties == null) {
            Properties props = new Properties();
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(RESOURCE)) {
                // A missing resource is logged as an error and leaves every setting null, rather
                // than failing the caller.
                if (in == null) {
                    AppLogger.logError(PropertiesUtil.class, "getProperty", RESOURCE + " is missing");
                } else {
                    props.load(in);
                }
            } catch (IOException e) {
                AppLogger.logException(PropertiesUtil.class, "getProperty", e);
            }
            properties = props;
        }
        return properties.getProperty(name);
    }
}
