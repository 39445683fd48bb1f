/*
 * Holds one failure-code list-of-values row with a code, its description and an inventory item id,
 * and implements ParentRow for simple search. Two derived views of the code are offered: a display
 * form that blanks the placeholder code and a key form that never returns null.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class WOFailureCodeLovVORow implements ParentRow {
    private String FailureCode;
    private String Description;
    private java.lang.Integer InventoryItemId;
    private String shortDescription;
    
    public WOFailureCodeLovVORow() {
    }

    public void setFailureCode(String FailureCode) {
        this.FailureCode = FailureCode;
    }

    public String getFailureCode() {
        return FailureCode;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }
    
    public void setInventoryItemId(java.lang.Integer InventoryItemId) {
        this.InventoryItemId = InventoryItemId;
    }
    public java.lang.Integer getInventoryItemId() {
        return InventoryItemId;
    }
    public String getShortDescription()
    {
      // FailureCode must be set before this is called, since equals is invoked on it; the code
      // "-1" shows as an empty string and any other code is returned as is.
      if(FailureCode.equals(String.valueOf(-1))){
        return "";
        }else{
        return FailureCode;
        }
    }

    
    public String getEBSPrimaryKey()
    {
        // A null code gives "" instead of null, so callers building keys always get a string.
        if (getFailureCode() == null)
            return "";
        else
            return String.valueOf(getFailureCode());

    }
}
