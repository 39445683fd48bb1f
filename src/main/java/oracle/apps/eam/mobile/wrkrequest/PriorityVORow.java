/*
 * Holds one priority with an Integer lookup code and a display meaning, and exposes the code as a
 * string key for the list framework.
 */
package oracle.apps.eam.mobile.wrkrequest;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * View Object Row to store priority codes
 *
 */
public class PriorityVORow implements ParentRow {

    private Integer lookupCode;

    private String meaning;
    
    public PriorityVORow() {
    }

    /**
     * Converts the code with String.valueOf, so 3 becomes "3", and returns an empty string when
     * the code is null.
     */
    public String getEBSPrimaryKey() {
        if (getLookupCode() == null) {
            return ""; 
        }
        else {
            return String.valueOf(getLookupCode());
        }    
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
}
