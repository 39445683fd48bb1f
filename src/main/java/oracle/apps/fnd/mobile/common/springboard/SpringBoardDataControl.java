/*
 * Exposes the container's feature ids as Feature objects, building a new array on every call so
 * the order follows the container's current list.
 */
package oracle.apps.fnd.mobile.common.springboard;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;

/**
 * Data control of the springboard: the application's features in springboard order.
 */
public class SpringBoardDataControl {

    public Feature[] getFeatures() {
        return applicationFeatures();
    }

    static Feature[] applicationFeatures() {
        String[] ids = AdfmfContainerUtilities.getApplicationInformation().getFeatures();
        Feature[] features = new Feature[ids.length];
        for (int i = 0; i < ids.length; i++) {
            features[i] = new Feature(ids[i]);
        }
        return features;
    }
}
