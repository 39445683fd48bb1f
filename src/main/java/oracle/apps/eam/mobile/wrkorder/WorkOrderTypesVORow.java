/*
 * Holds one work order type with its lookup code, display meaning and description, and reports the
 * lookup code as the row's key for the list framework.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * View Object Row to store the work order types.
 *
 */
public class WorkOrderTypesVORow implements ParentRow {


    private String LookupCode;

    private String Meaning;

    private String Description;
    
    public WorkOrderTypesVORow() {
    }

    /**
     * Returns an empty string instead of null when no code is set; the placeholder row yields
     * "-1".
     */
    public String getEBSPrimaryKey() {
        if (getLookupCode() == null) {
            return ""; 
        }
        else {
            return getLookupCode();
        }
    }

    public void setLookupCode(String LookupCode) {
        this.LookupCode = LookupCode;
    }

    public String getLookupCode() {
        return LookupCode;
    }

    public void setMeaning(String Meaning) {
        this.Meaning = Meaning;
    }

    public String getMeaning() {
        return Meaning;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }
}
