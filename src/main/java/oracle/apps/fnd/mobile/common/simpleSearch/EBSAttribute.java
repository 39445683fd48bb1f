/*
 * Describes a sortable attribute by its name and a resource-bundle key, and resolves its display
 * label through an EL expression built from the bundle variable and the key.
 */
package oracle.apps.fnd.mobile.common.simpleSearch;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/**
 * A row attribute offered for sorting: its name and the bundle key of its label. The bundle must
 * be loaded under the given variable name before the label is read.
 */
public class EBSAttribute {
    private String name;
    private String bundle;
    private String key;

    public EBSAttribute(String name, String bundle, String key) {
        this.name = name;
        this.bundle = bundle;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label from the loaded bundle, or the attribute name when the bundle has none.
     */
    public String getLabelFromBundle() {
        // For bundle "res" and key "SERIAL" the expression is #{res.SERIAL}. A null result falls
        // back to the attribute name.
        Object label = AdfmfJavaUtilities.getELValue("#{" + bundle + "." + key + "}");
        return label == null ? name : label.toString();
    }
}
