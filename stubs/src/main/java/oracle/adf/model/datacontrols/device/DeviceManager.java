/*
 * Stand-in for the framework's DeviceManager. The stand-in device is an Android phone without a
 * camera, mail client or file viewer: its screen width is fixed, its network status comes from this
 * machine's network interfaces, and mails and files to show are only reported on stdout. The
 * picture the user picks from the photo library is the file named by the setting
 * eam.device.picture (none when unset).
 */
package oracle.adf.model.datacontrols.device;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class DeviceManager {

    private static final String OS = "Android";

    /** Screen width of the stand-in device, in pixels. */
    private static final int SCREEN_WIDTH = 375;

    public String getOs() {
        return OS;
    }

    public String getPlatform() {
        return OS;
    }

    public int getAvailableScreenWidth() {
        // Fixed here, unlike the framework's DeviceManager, which reports the real device's
        // available screen width.
        return SCREEN_WIDTH;
    }

    /** "wifi" when a network interface is up, "NotReachable" when none is, "unknown" on error. */
    public String getNetworkStatus() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp()) {
                    return "wifi";
                }
            }
            return "NotReachable";
        } catch (SocketException e) {
            return "unknown";
        }
    }

    /**
     * The device has no camera: reports the call and answers the file URI of the photo library
     * pick (sourceType 0, the setting eam.device.picture), else null (no picture).
     */
    public String getPicture(int quality, int destinationType, int sourceType, boolean allowEdit,
                             int encodingType, int targetWidth, int targetHeight) {
        // Only sourceType is read and a file URI is always given; the framework applies quality,
        // destinationType, size and encoding to the picture.
        String pick = sourceType == 0 ? System.getProperty("eam.device.picture") : null;
        String uri = pick == null || pick.isEmpty() ? null : new java.io.File(pick).toURI().toString();
        System.out.println("[device] getPicture(quality=" + quality + ", sourceType=" + sourceType
                           + "): " + (uri == null ? "no camera, no picture" : uri));
        return uri;
    }

    /** The device has no file viewer: prints the file it was asked to show. */
    public void displayFile(String url, String headerText) {
        System.out.println("[device] displayFile " + url + " header=" + headerText);
    }

    /** The device has no mail client: prints the mail it was asked to send. */
    public void sendEmail(String to, String cc, String subject, String body, String bcc,
                          String attachments, String mimeTypes) {
        System.out.println("[device] sendEmail to=" + to + " cc=" + cc + " bcc=" + bcc + " subject="
                           + subject + " attachments=" + attachments + "\n" + body);
    }
}
