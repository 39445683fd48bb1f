/*
 * Immutable holder of a feature id, created by SpringBoardDataControl from the container's feature
 * list.
 */
package oracle.apps.fnd.mobile.common.springboard;

/**
 * A feature of the application as the springboard lists it.
 */
public class Feature {
    private final String featureId;

    public Feature(String featureId) {
        this.featureId = featureId;
    }

    public String getFeatureId() {
        return featureId;
    }
}
