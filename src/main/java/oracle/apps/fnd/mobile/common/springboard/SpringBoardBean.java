/*
 * Keeps springboard selection state. A selection key is parsed as an index into the container's
 * feature list, which SpringBoardDataControl rebuilds on each call, and the feature at that index
 * becomes current. The current id is mapped back to an index by a linear search. While no feature
 * has been chosen, the id falls back to the container's displayed feature.
 */
package oracle.apps.fnd.mobile.common.springboard;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/**
 * Springboard state: the selected feature (by its index among the application's features), the
 * feature chosen to open, and the user name shown.
 */
public class SpringBoardBean {
    /**
     * Never null, because the setter replaces null with an empty array, so callers can iterate
     * getSelectedFeature without a check.
     */
    private Object[] selectedFeature = new Object[0];
    private String currentFeatureId;
    private String userName;

    public Object[] getSelectedFeature() {
        return selectedFeature;
    }

    /**
     * Selects the feature whose index is the first key; the selected feature becomes the current
     * one. A key that is no feature's index only changes the selection.
     */
    public void setSelectedFeature(Object[] selectedFeature) {
        this.selectedFeature = selectedFeature == null ? new Object[0] : selectedFeature;
        // Only the first key counts. A null first key is ignored, just like an empty selection.
        if (this.selectedFeature.length > 0 && this.selectedFeature[0] != null) {
            Feature[] features = SpringBoardDataControl.applicationFeatures();
            try {
                // Example: key "2" with features [a, b, c] makes c current. Keys "5" and "-1" fail
                // the range check and keep the previous current feature.
                int idx = Integer.parseInt(this.selectedFeature[0].toString());
                if (idx >= 0 && idx < features.length) {
                    currentFeatureId = features[idx].getFeatureId();
                }
            } catch (NumberFormatException e) {
                // not an index: nothing to open
            }
        }
    }

    /**
     * The index of the current feature among the application's features, or -1.
     */
    public int getFeatureIdx() {
        // Uses the fallback id too, so before any selection this returns the displayed feature's
        // index.
        String featureId = getCurrentFeatureId();
        Feature[] features = SpringBoardDataControl.applicationFeatures();
        for (int i = 0; i < features.length; i++) {
            // The list entry's id is the receiver of equals, so a null current id gives -1 instead
            // of throwing.
            if (features[i].getFeatureId().equals(featureId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The feature chosen on the springboard; until one is chosen, the feature the container shows.
     */
    public String getCurrentFeatureId() {
        return currentFeatureId != null ? currentFeatureId : AdfmfJavaUtilities.getFeatureId();
    }

    public void setCurrentFeatureId(String currentFeatureId) {
        this.currentFeatureId = currentFeatureId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
