/*
 * One param element of a Params request. The constructor used decides whether the element has a
 * name attribute, and whether its body is an escaped value or nested query XML.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

/**
 * One request parameter: a plain value by position, a named value, or a named query.
 */
public class Param {
    private String name;
    private String value;
    /**
     * When set, toString emits the query's XML instead of the value, so setValue has no effect on
     * the output.
     */
    private QueryData queryData;

    public Param(String value) {
        this.value = value;
    }

    public Param(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public Param(String name, QueryData queryData) {
        this.name = name;
        this.queryData = queryData;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gives <param>value</param>, <param name="n">value</param>, or for a query
     * <param name="n"><criteriaList ...>...</criteriaList><parameters>...</parameters></param>.
     */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<param");
        // Positional params have no name, so the attribute is omitted, e.g. new Param("204") gives
        // <param>204</param>.
        if (name != null) {
            xml.append(" name=\"").append(Params.escape(name)).append('"');
        }
        xml.append('>');
        if (queryData != null) {
            // Appended without escaping, because QueryData's parts already escape their own text
            // and escaping again would turn the markup into text.
            xml.append(queryData.toString());
        } else {
            xml.append(Params.escape(value));
        }
        return xml.append("</param>").toString();
    }
}
