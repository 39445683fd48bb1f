/*
 * A list-of-values row describing one item revision, whose setters report each change to
 * registered listeners so bound views can refresh. Every setter saves the old value, assigns the
 * new one and fires a change event named after the field, and the add and remove methods manage
 * who receives those events. getEBSPrimaryKey builds the row's key from the organization, item and
 * revision ids.
 */
package oracle.apps.eam.mobile.material;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * Implementing ParentRow is what requires this class to supply getEBSPrimaryKey.
 */
public class EamMaterialRevisionLOVVORow implements ParentRow {
    private Integer revisionId;
    private String revision;
    private String revisionLabel;
    private String revisionReason;
    private Integer revisionCtrlCode;
    private Integer inventoryItemId;
    private Integer organizationId;

    /**
     * All setters share this one support object, so a listener added through
     * addPropertyChangeListener gets events for every field, told apart by the property name
     * string.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public String getEBSPrimaryKey() {
        // The three ids are joined with no separator, and a null id adds nothing; for example
        // organization 204, item 1001 and revision 7 give "20410017", and a null revision gives
        // "2041001".
        return (getOrganizationId() == null ? "" : getOrganizationId().toString()) +
               (getInventoryItemId() == null ? "" : getInventoryItemId().toString()) +
               (getRevisionId() == null ? "" : getRevisionId().toString());
    }

    public void setRevisionId(Integer revisionId) {
        // The previous value is read before the assignment so the event can carry both the old and
        // the new value.
        Integer oldRevisionId = this.revisionId;
        this.revisionId = revisionId;
        propertyChangeSupport.firePropertyChange("revisionId", oldRevisionId, revisionId);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getRevisionId() {
        return revisionId;
    }

    /**
     * Same save, assign and fire pattern as setRevisionId, but for a String field under the name
     * "revision".
     */
    public void setRevision(String revision) {
        String oldRevision = this.revision;
        this.revision = revision;
        propertyChangeSupport.firePropertyChange("revision", oldRevision, revision);
    }

    public String getRevision() {
        return revision;
    }

    public void setRevisionLabel(String revisionLabel) {
        String oldRevisionLabel = this.revisionLabel;
        this.revisionLabel = revisionLabel;
        propertyChangeSupport.firePropertyChange("revisionLabel", oldRevisionLabel, revisionLabel);
    }

    public String getRevisionLabel() {
        return revisionLabel;
    }

    public void setRevisionReason(String revisionReason) {
        String oldRevisionReason = this.revisionReason;
        this.revisionReason = revisionReason;
        propertyChangeSupport.firePropertyChange("revisionReason", oldRevisionReason, revisionReason);
    }

    public String getRevisionReason() {
        return revisionReason;
    }

    public void setRevisionCtrlCode(Integer revisionCtrlCode) {
        Integer oldRevisionCtrlCode = this.revisionCtrlCode;
        this.revisionCtrlCode = revisionCtrlCode;
        propertyChangeSupport.firePropertyChange("revisionCtrlCode", oldRevisionCtrlCode, revisionCtrlCode);
    }

    public Integer getRevisionCtrlCode() {
        return revisionCtrlCode;
    }

    public void setInventoryItemId(Integer inventoryItemId) {
        Integer oldInventoryItemId = this.inventoryItemId;
        this.inventoryItemId = inventoryItemId;
        propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId, inventoryItemId);
    }

    public Integer getInventoryItemId() {
        return inventoryItemId;
    }

    /**
     * The organization id is the first part of the key from getEBSPrimaryKey, so changing it
     * changes that key.
     */
    public void setOrganizationId(Integer organizationId) {
        Integer oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }

    public Integer getOrganizationId() {
        return organizationId;
    }
}
