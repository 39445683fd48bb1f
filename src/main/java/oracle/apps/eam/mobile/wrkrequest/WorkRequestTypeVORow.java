/*
 * One work request type entry, holding a lookup code and its display meaning, with the code as a
 * string serving as the primary key.
 */
package oracle.apps.eam.mobile.wrkrequest;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class WorkRequestTypeVORow implements ParentRow {
    public WorkRequestTypeVORow() {
        super();
    }

    //===================== attributes VO ==============================//   
    private Integer lookupCode;
    private String meaning;

    @Override
    public String getEBSPrimaryKey() {
        // A null code gives an empty key rather than "null". The blank row with code -1 gives
        // "-1".
        if (getLookupCode() == null)
            return "";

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



}
