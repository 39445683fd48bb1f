/*
 * Holds one priority lookup row with a code, meaning and description, set through plain setters
 * that fire no events.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class JobPrioritiesVORow implements ParentRow {
    private String LookupCode;
    private String Meaning;
    private String Description;
    
    public JobPrioritiesVORow() {
    }

    @Override
    public String getEBSPrimaryKey() {
        // A missing lookup code gives an empty key instead of null; the blank first row has the
        // key "-1".
        if ( getLookupCode() == null){
            return "";
        }else{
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
