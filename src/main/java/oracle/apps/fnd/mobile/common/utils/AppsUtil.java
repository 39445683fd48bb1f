/*
 * Static helpers used across the shared layer. EL string reads and writes are delegated to
 * AttachmentUtil. The class also provides the signed-in user from the security context, the
 * default locale's language tag, the diagnostics switch, throwable messages for logging, and a
 * call to the container's JavaScript window.open.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.util.Locale;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;

/**
 * Small helpers shared by the app: EL strings, the signed-in user, the device language.
 */
public class AppsUtil {

    /** System property that switches diagnostics (info logging, sync engine debug log) on. */
    public static final String DIAGNOSTICS_PROPERTY = "eam.diagnostics";

    public static String getELString(String expression) {
        return AttachmentUtil.getELString(expression);
    }

    public static void setELString(String expression, String value) {
        AttachmentUtil.setELString(expression, value);
    }

    /**
     * The signed-in user as the container knows it, or null when nobody is signed in.
     */
    public static String getCurrentUserName() {
        Object userName = AdfmfJavaUtilities.getELValue("#{securityContext.userName}");
        // An empty user name is treated like none, so PrefUtil gets null and returns no user-level
        // preference.
        if (userName == null || "".equals(userName.toString())) {
            return null;
        }
        return userName.toString();
    }

    /**
     * The device language as a language tag such as "en-US".
     */
    public static String getLanguageCode() {
        // Uses the JVM default locale, e.g. language "en" with country "US" gives "en-US".
        return Locale.getDefault().toLanguageTag();
    }

    public static boolean isDiagnosticsOn() {
        // Boolean.getBoolean is true only when the system property equals "true" ignoring case. An
        // unset property or any other value means off.
        return Boolean.getBoolean(DIAGNOSTICS_PROPERTY);
    }

    /**
     * The message of the throwable, or its description when it has none.
     */
    public static String message(Throwable t) {
        if (t == null) {
            return "";
        }
        // Falls back to toString, which includes the class name, so log lines never show just
        // "null".
        return t.getMessage() != null ? t.getMessage() : t.toString();
    }

    /**
     * Opens the URL in the container's in-app browser on top of the given feature.
     */
    public static void openURLInAppBrowser(String featureId, String url) {
        // The arguments map to window.open(url, "_blank", "location=yes"), which opens a new
        // window with its location bar shown.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(featureId, "window.open",
                                                                  new Object[] { url, "_blank", "location=yes" });
    }
}
