/*
 * Stand-in for the framework's DeviceManagerFactory: the one device manager of the stand-in
 * device.
 */
package oracle.adf.model.datacontrols.device;

public class DeviceManagerFactory {

    private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

    public static DeviceManager getDeviceManager() {
        return DEVICE_MANAGER;
    }
}
