/*
 * Collects Parameter objects in the order added and renders them inside one parameters element,
 * which QueryData appends after its criteria list.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Bind variable values of a query.
 */
public class Parameters {
    private List<Parameter> parameter = new ArrayList<Parameter>();

    public void addParameter(Parameter p) {
        parameter.add(p);
    }

    public List<Parameter> getParameter() {
        return parameter;
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<parameters>");
        // An empty collection still renders <parameters></parameters>.
        for (Parameter p : parameter) {
            xml.append(p.toString());
        }
        return xml.append("</parameters>").toString();
    }
}
