/*
 * A read-only pair: label and value are fixed by the constructor, have no setters, and may be null
 * if they are passed as null.
 */
package oracle.apps.eam.mobile;

/**
 * One labelled line of an offline transaction's details, as the pending transactions page lists
 * them.
 */
public class TransactionAttribute {
    private String label;
    private String value;

    public TransactionAttribute(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
