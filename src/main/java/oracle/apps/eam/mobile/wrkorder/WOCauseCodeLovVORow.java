/*
 * Holds one cause code choice, with the failure code and item it belongs to and the text shown for
 * it; the cause code doubles as the row's key, and the value "-1" marks the blank placeholder row.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class WOCauseCodeLovVORow implements ParentRow {
    private String CauseCode;
    private String Description;
    private String FailureCode;
    private String FailureDescription;
    private java.lang.Integer InventoryItemId;
    private String shortDescription;
    
    public void setCauseCode(String CauseCode) {
        this.CauseCode = CauseCode;
    }

    public String getCauseCode() {
        return CauseCode;
    }
    
    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }
    
    public void setFailureCode(String FailureCode) {
        this.FailureCode = FailureCode;
    }

    public String getFailureCode() {
        return FailureCode;
    }

    public void setFailureDescription(String FailureDescription) {
        this.FailureDescription = FailureDescription;
    }
 
    public String getFailureDescription() {
        return FailureDescription;
    }

    public void setInventoryItemId(Integer InventoryItemId) {
        this.InventoryItemId = InventoryItemId;
    }

    public Integer getInventoryItemId() {
        return InventoryItemId;
    }

    /**
     * Shows nothing for the "-1" placeholder and the cause code itself otherwise; CauseCode must
     * be set, since equals is called on it.
     */
    public String getShortDescription() {
         if (CauseCode.equals(String.valueOf(-1))) {
             return "";
         } else
         return CauseCode ;

    }

    /**
     * Returns the cause code, or an empty string when it is unset.
     */
    @Override
    public String getEBSPrimaryKey() {
        if (getCauseCode() == null) {
            return "";
        } else {
            return String.valueOf(getCauseCode());
        }
    }
}
