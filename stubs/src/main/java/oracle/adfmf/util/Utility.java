/*
 * Stand-in for the framework's Utility class: the helpers the app calls.
 */
package oracle.adfmf.util;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;

public class Utility {

    /** OS family number of Android devices, as the callers test it. */
    private static final int OS_FAMILY_ANDROID = 1;

    /** The application's logger, used with Trace.log. */
    public static final Logger ApplicationLogger = Logger.getLogger("oracle.adfmf.application");

    /** The OS family of the device: 1 for Android, 0 otherwise. */
    public static int getOSFamily() {
        return "Android".equals(DeviceManagerFactory.getDeviceManager().getOs()) ? OS_FAMILY_ANDROID : 0;
    }

    /** True for null and "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The text's UTF-8 bytes. */
    public static byte[] stringToBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** Closes the stream, if any, ignoring errors. */
    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
