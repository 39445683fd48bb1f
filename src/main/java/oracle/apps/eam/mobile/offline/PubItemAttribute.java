/*
 * Pairs a column name with its value; the constructor stores both exactly as given, null included,
 * and the getters return them unchanged.
 */
package oracle.apps.eam.mobile.offline;

/**
 * A column name and its value in a local table row (a publication item): used as a key to look a
 * row up, as a value loaded from it, and as a column to update.
 */
public class PubItemAttribute {
    /**
     * These fields are package-private, so other classes in this package can read or change them
     * directly.
     */
    String attributeName;
    String attributeValue;

    public PubItemAttribute(String attributeName, String attributeValue) {
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }
}
