/*
 * Holds one failure entry row: work order and item ids, failure, cause and resolution codes, a
 * required flag and comments, each with a getter. Every setter fires a property change event named
 * after its field, carrying the old and new values, so listeners added through
 * addPropertyChangeListener see each update. getEBSPrimaryKey builds the row's key from the item
 * id and work order id.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class FailureEntryVORow implements ParentRow {
    private Integer WipEntityId;
    private Integer FailureId;
    private Integer FailureEntryId;
    private String FailureCode;
    private String CauseCode;
    private String ResolutionCode;
    /**
     * Bound to this row at construction; every setter reports through it, and the add and remove
     * listener methods register with it.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private String FailureCodeRequired;
    private String Comments;
    private Integer InventoryItemId;
    
    public FailureEntryVORow() {
    }

    @Override
    public String getEBSPrimaryKey() {
        // Joins the inventory item id and work order id with no separator: item 12 and work order
        // 345 give "12345". Both ids must be set, since toString is called on each.
        return getInventoryItemId().toString()+ getWipEntityId().toString();
    }

    public void setWipEntityId(Integer WipEntityId) {
        // The old value is read before assignment so the event can carry both values; every other
        // setter follows the same order.
        Integer oldWipEntityId = this.WipEntityId;
        this.WipEntityId = WipEntityId;
        // The event name "WipEntityId" matches the field name and the criterion name that
        // FailureEntryVO uses in its query.
        propertyChangeSupport.firePropertyChange("WipEntityId", oldWipEntityId, WipEntityId);
    }

    public Integer getWipEntityId() {
        return WipEntityId;
    }

    public void setFailureId(Integer FailureId) {
        Integer oldFailureId = this.FailureId;
        this.FailureId = FailureId;
        propertyChangeSupport.firePropertyChange("FailureId", oldFailureId, FailureId);
    }

    public Integer getFailureId() {
        return FailureId;
    }

    public void setFailureEntryId(Integer FailureEntryId) {
        Integer oldFailureEntryId = this.FailureEntryId;
        this.FailureEntryId = FailureEntryId;
        propertyChangeSupport.firePropertyChange("FailureEntryId", oldFailureEntryId, FailureEntryId);
    }

    public Integer getFailureEntryId() {
        return FailureEntryId;
    }

    public void setFailureCode(String FailureCode) {
        String oldFailureCode = this.FailureCode;
        this.FailureCode = FailureCode;
        propertyChangeSupport.firePropertyChange("FailureCode", oldFailureCode, FailureCode);
    }

    public String getFailureCode() {
        return FailureCode;
    }

    public void setCauseCode(String CauseCode) {
        String oldCauseCode = this.CauseCode;
        this.CauseCode = CauseCode;
        propertyChangeSupport.firePropertyChange("CauseCode", oldCauseCode, CauseCode);
    }

    public String getCauseCode() {
        return CauseCode;
    }

    public void setResolutionCode(String ResolutionCode) {
        String oldResolutionCode = this.ResolutionCode;
        this.ResolutionCode = ResolutionCode;
        propertyChangeSupport.firePropertyChange("ResolutionCode", oldResolutionCode, ResolutionCode);
    }

    public String getResolutionCode() {
        return ResolutionCode;
    }

    public void setFailureCodeRequired(String FailureCodeRequired) {
        String oldFailureCodeRequired = this.FailureCodeRequired;
        this.FailureCodeRequired = FailureCodeRequired;
        propertyChangeSupport.firePropertyChange("FailureCodeRequired", oldFailureCodeRequired, FailureCodeRequired);
    }

    public String getFailureCodeRequired() {
        return FailureCodeRequired;
    }

    public void setComments(String Comments) {
        String oldComments = this.Comments;
        this.Comments = Comments;
        propertyChangeSupport.firePropertyChange("Comments", oldComments, Comments);
    }

    public String getComments() {
        return Comments;
    }

    public void setInventoryItemId(Integer InventoryItemId) {
        Integer oldInventoryItemId = this.InventoryItemId;
        this.InventoryItemId = InventoryItemId;
        propertyChangeSupport.firePropertyChange("InventoryItemId", oldInventoryItemId, InventoryItemId);
    }

    public Integer getInventoryItemId() {
        return InventoryItemId;
    }

    /**
     * A listener registered here receives every event fired by the setters until it is removed.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }


}
