/*
 * A plain row of the reconciliation code lookup: a numeric code with its meaning and description,
 * set through setters and offered to the simple-search framework by its code as text.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * One reconciliation code. The list's blank first row carries code -1.
 */
public class ReconciliationCodesVORow implements ParentRow {
    private Integer lookupCode;
    private String meaning;
    private String description;

    public ReconciliationCodesVORow() {
    }

    /**
     * The lookup code as text, or "" when it is null.
     */
    @Override
    public String getEBSPrimaryKey() {
        // A null code gives "" rather than the "null" that String.valueOf would produce for a null
        // object.
        if (getLookupCode() == null) {
            return "";
        }
        // For example, lookup code 12 gives the key "12", and the blank row's code -1 gives "-1".
        return String.valueOf(getLookupCode());
    }

    public void setLookupCode(Integer lookupCode) {
        this.lookupCode = lookupCode;
    }

    public Integer getLookupCode() {
        return lookupCode;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
