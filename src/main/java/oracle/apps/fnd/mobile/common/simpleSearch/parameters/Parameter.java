/*
 * Holds one bind value with its position and type name, and renders them as a parameter element.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

/**
 * The value of the bind variable at a 0-based index, with its type name.
 */
public class Parameter {
    private int index;
    private String value;
    private String type;

    public Parameter(int index, String value, String type) {
        this.index = index;
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Gives <parameter index="0" type="java.lang.String">value</parameter>.
     */
    @Override
    public String toString() {
        // The index is written as a plain decimal number needing no escaping. A null value or type
        // renders as empty text.
        return "<parameter index=\"" + index + "\" type=\"" + Params.escape(type) + "\">" +
            Params.escape(value) + "</parameter>";
    }
}
