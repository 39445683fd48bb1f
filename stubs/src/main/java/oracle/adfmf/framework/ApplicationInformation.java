// Stand-in for the framework's ApplicationInformation (written from its callers).
package oracle.adfmf.framework;

/** Id, name and feature ids of the application, as declared in maf-application.xml. */
public class ApplicationInformation {
    private final String id;
    private final String name;
    private final String[] features;

    public ApplicationInformation(String id, String name, String[] features) {
        this.id = id;
        this.name = name;
        this.features = features;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The feature ids in springboard order. */
    public String[] getFeatures() {
        return features.clone();
    }
}
