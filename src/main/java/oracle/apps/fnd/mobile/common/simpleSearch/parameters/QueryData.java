/*
 * Pairs an optional criteria list with optional bind parameters and renders them back to back as
 * the content of a named Param. With both parts null it renders nothing, which leaves an empty
 * param element.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

/**
 * A query sent as one param: criteria on the rows' attributes and values for the query's bind
 * variables. Either part may be null and is then left out.
 */
public class QueryData {
    private CriteriaList criterialist;
    private Parameters parameters;

    public QueryData(CriteriaList criterialist, Parameters parameters) {
        this.criterialist = criterialist;
        this.parameters = parameters;
    }

    public CriteriaList getCriterialist() {
        return criterialist;
    }

    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder();
        // The criteria list is always written before the parameters.
        if (criterialist != null) {
            xml.append(criterialist.toString());
        }
        if (parameters != null) {
            xml.append(parameters.toString());
        }
        return xml.toString();
    }
}
