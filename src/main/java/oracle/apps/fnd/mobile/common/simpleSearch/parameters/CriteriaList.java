/*
 * Groups Criteria under a join condition and a case-sensitivity flag, both kept as strings. They
 * are rendered as one criteriaList element whose children appear in the order they were added.
 * QueryData embeds this XML inside a param element.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * Criteria joined by "AND" or "OR", compared case-sensitively when isCaseSensitive is "true".
 */
public class CriteriaList {
    private String joinCondition;
    private String isCaseSensitive;
    /**
     * Starts empty, so a list with no criteria still renders as an empty criteriaList element.
     */
    private List<Criteria> criteria = new ArrayList<Criteria>();

    public CriteriaList(String joinCondition, String isCaseSensitive) {
        this.joinCondition = joinCondition;
        this.isCaseSensitive = isCaseSensitive;
    }

    public void setJoinCondition(String joinCondition) {
        this.joinCondition = joinCondition;
    }

    public String getJoinCondition() {
        return joinCondition;
    }

    public void setIsCaseSensitive(String isCaseSensitive) {
        this.isCaseSensitive = isCaseSensitive;
    }

    public String getIsCaseSensitive() {
        return isCaseSensitive;
    }

    public void setCriteria(List<Criteria> criteria) {
        // Replaces the list reference itself, so later addCriteria calls add to the list passed
        // in. A null list makes addCriteria and toString throw NullPointerException.
        this.criteria = criteria;
    }

    public List<Criteria> getCriteria() {
        return criteria;
    }

    public void addCriteria(Criteria c) {
        criteria.add(c);
    }

    /**
     * Gives <criteriaList joinCondition="AND" isCaseSensitive="false"><criteria .../>...</criteriaList>.
     */
    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<criteriaList joinCondition=\"");
        // A null join condition or flag renders as an empty attribute value, because escape turns
        // null into an empty string.
        xml.append(Params.escape(joinCondition)).append("\" isCaseSensitive=\"")
            .append(Params.escape(isCaseSensitive)).append("\">");
        for (Criteria c : criteria) {
            xml.append(c.toString());
        }
        return xml.append("</criteriaList>").toString();
    }
}
