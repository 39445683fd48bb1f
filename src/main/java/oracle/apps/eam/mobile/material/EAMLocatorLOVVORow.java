/*
 * Holds one locator row for the list of values, with one field per locator attribute. Every setter
 * fires a property change named after its field. getEBSPrimaryKey builds the row key from
 * organization, subinventory and locator id. restrictlocatorcode, inventoryitemid and disableDate
 * are not among the columns that the offline query in EAMLocatorLOVVO selects.
 */
package oracle.apps.eam.mobile.material;

import java.util.Date;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * Implements ParentRow, which lets the simple-search list handle it and key it by
 * getEBSPrimaryKey.
 */
public class EAMLocatorLOVVORow implements ParentRow {
    //VO Fields
    private Integer locatorid;
    private String locator;
    private String description;
    private String subinventory;
    private Integer organizationid;
    /**
     * Held as a String, while the organization and locator ids are Integers.
     */
    private String restrictlocatorcode;
    private String inventoryitemid;
    private Date disableDate;
    private String projectNumber;
    private String taskNumber;
    /**
     * Every setter below fires through this support object with the old and new values, so
     * listeners added here see each field change.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public EAMLocatorLOVVORow() {
        super();
    }

    /**
     * Each null part becomes "" and the three parts are joined with no separator. Example:
     * organization 204, subinventory "Stores", locator id 5 gives "204Stores5". A row with all
     * three null gives "".
     */
    @Override
    public String getEBSPrimaryKey() {
        return (getOrganizationid() == null ? "" : getOrganizationid().toString() ) + 
               (getSubinventory() == null ? "" : getSubinventory().toString() ) +
               (getLocatorid() == null ? "" : getLocatorid().toString() );
    }

    /**
     * The event name matches the property name "locatorid", which bindings use to refresh the
     * value they show.
     */
    public void setLocatorid(Integer locatorid) {
        Integer oldLocatorid = this.locatorid;
        this.locatorid = locatorid;
        propertyChangeSupport.firePropertyChange("locatorid", oldLocatorid, locatorid);
    }

    /**
     * Only listeners added here are notified by the setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getLocatorid() {
        return locatorid;
    }

    public void setLocator(String locator) {
        String oldLocator = this.locator;
        this.locator = locator;
        propertyChangeSupport.firePropertyChange("locator", oldLocator, locator);
    }

    public String getLocator() {
        return locator;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange("description", oldDescription, description);
    }

    public String getDescription() {
        return description;
    }

    public void setSubinventory(String subinventory) {
        String oldSubinventory = this.subinventory;
        this.subinventory = subinventory;
        propertyChangeSupport.firePropertyChange("subinventory", oldSubinventory, subinventory);
    }

    public String getSubinventory() {
        return subinventory;
    }

    public void setOrganizationid(Integer organizationid) {
        Integer oldOrganizationid = this.organizationid;
        this.organizationid = organizationid;
        propertyChangeSupport.firePropertyChange("organizationid", oldOrganizationid, organizationid);
    }

    public Integer getOrganizationid() {
        return organizationid;
    }

    public void setRestrictlocatorcode(String restrictlocatorcode) {
        String oldRestrictlocatorcode = this.restrictlocatorcode;
        this.restrictlocatorcode = restrictlocatorcode;
        propertyChangeSupport.firePropertyChange("restrictlocatorcode", oldRestrictlocatorcode, restrictlocatorcode);
    }

    public String getRestrictlocatorcode() {
        return restrictlocatorcode;
    }

    /**
     * The item id is stored as a String, matching the String item id that EAMLocatorLOVVO passes
     * around.
     */
    public void setInventoryitemid(String inventoryitemid) {
        String oldInventoryitemid = this.inventoryitemid;
        this.inventoryitemid = inventoryitemid;
        propertyChangeSupport.firePropertyChange("inventoryitemid", oldInventoryitemid, inventoryitemid);
    }

    public String getInventoryitemid() {
        return inventoryitemid;
    }

    /**
     * Date is mutable, so the caller and this row share the same Date object unless one of them
     * copies it.
     */
    public void setDisableDate(Date disableDate) {
        Date oldDisableDate = this.disableDate;
        this.disableDate = disableDate;
        propertyChangeSupport.firePropertyChange("disableDate", oldDisableDate, disableDate);
    }

    public Date getDisableDate() {
        return disableDate;
    }

    public void setProjectNumber(String projectNumber) {
        String oldProjectNumber = this.projectNumber;
        this.projectNumber = projectNumber;
        propertyChangeSupport.firePropertyChange("projectNumber", oldProjectNumber, projectNumber);
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public void setTaskNumber(String taskNumber) {
        String oldTaskNumber = this.taskNumber;
        this.taskNumber = taskNumber;
        propertyChangeSupport.firePropertyChange("taskNumber", oldTaskNumber, taskNumber);
    }

    public String getTaskNumber() {
        return taskNumber;
    }
}
