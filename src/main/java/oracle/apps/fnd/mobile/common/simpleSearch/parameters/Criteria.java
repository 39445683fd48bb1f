/*
 * Holds one attribute condition and renders it as a criteria XML element. Attribute, operator and
 * value all pass through Params.escape, so quotes and angle brackets cannot break the element.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

/**
 * One condition on a row attribute, e.g. operator "is", "contains" or "starts with".
 */
public class Criteria {
    private String operator;
    private String value;
    private String attribute;

    public Criteria(String operator, String value, String attribute) {
        this.operator = operator;
        this.value = value;
        this.attribute = attribute;
    }

    /**
     * Gives <criteria attribute="SerialNumber" operator="is">value</criteria>.
     */
    @Override
    public String toString() {
        // A null field renders as empty text, e.g. a null value gives <criteria attribute="X"
        // operator="is"></criteria>.
        return "<criteria attribute=\"" + Params.escape(attribute) + "\" operator=\"" +
            Params.escape(operator) + "\">" + Params.escape(value) + "</criteria>";
    }
}
