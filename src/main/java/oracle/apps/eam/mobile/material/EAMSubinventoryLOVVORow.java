/*
 * Holds one subinventory row as a bean with ten properties. Each setter fires a property change
 * event carrying the old and new value, which lets bound views refresh. getEBSPrimaryKey joins the
 * organization id and subinventory name into the row key.
 */
package oracle.apps.eam.mobile.material;

import java.util.Date;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * Rows of this type are produced for the subinventory list, whose constructor names this class
 * through setRowClass.
 */
public class EAMSubinventoryLOVVORow implements ParentRow{

   private String subinventoryname;
   private String description;
    /**
     * Locator type is kept as an Integer, matching the locatorType column alias of the offline
     * query.
     */
    private Integer locatorType;
    private Integer organizationId;
    private String assetInventory;
    /**
     * Disable date is the only Date property; the others are strings or integers.
     */
    private Date disableDate;
    private Integer inventoryitemid;
    private String inventoryitemname;
    private String restrictsubinvcode;
    private String subinventoryType;
   
    /**
     * Each row owns its own change support, so listeners added through addPropertyChangeListener
     * hear only this row's setters.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Key is the organization id followed directly by the subinventory name: org 204 and "STORES"
     * give "204STORES". organizationId must be set first, since toString is called on it.
     */
    @Override
    public String getEBSPrimaryKey() {
        return getOrganizationId().toString()+getSubinventoryname();
      }
    
    public void setSubinventoryname(String subinventoryname) {
        // The old value is read before assignment so the event can carry both values.
        String oldSubinventoryname = this.subinventoryname;
        this.subinventoryname = subinventoryname;
        propertyChangeSupport.firePropertyChange("subinventoryname",
                                                 oldSubinventoryname,
                                                 subinventoryname);
    }

    /**
     * Registers a listener for every property this row fires; removePropertyChangeListener undoes
     * it.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getSubinventoryname() {
        return subinventoryname;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange("description", oldDescription,
                                                 description);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Every setter follows the same three steps: keep the old value, assign, then fire under the
     * property name, which follows the JavaBeans getter naming so bindings pick it up.
     */
    public void setLocatorType(Integer locatorType) {
        Integer oldLocatorType = this.locatorType;
        this.locatorType = locatorType;
        propertyChangeSupport.firePropertyChange("locatorType", oldLocatorType,
                                                 locatorType);
    }

    public Integer getLocatorType() {
        return locatorType;
    }

    /**
     * Changing organizationId also changes the key returned by getEBSPrimaryKey, though no event
     * is fired for the key itself.
     */
    public void setOrganizationId(Integer organizationId) {
        Integer oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        propertyChangeSupport.firePropertyChange("organizationId",
                                                 oldOrganizationId,
                                                 organizationId);
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setAssetInventory(String assetInventory) {
        String oldAssetInventory = this.assetInventory;
        this.assetInventory = assetInventory;
        propertyChangeSupport.firePropertyChange("assetInventory",
                                                 oldAssetInventory,
                                                 assetInventory);
    }

    public String getAssetInventory() {
        return assetInventory;
    }

    public void setDisableDate(Date disableDate) {
        Date oldDisableDate = this.disableDate;
        this.disableDate = disableDate;
        propertyChangeSupport.firePropertyChange("disableDate",
                                                 oldDisableDate, disableDate);
    }

    public Date getDisableDate() {
        return disableDate;
    }

    /**
     * In the subinventory list the item binds are null, so the outer join finds no on-hand row and
     * the item id and name stay null.
     */
    public void setInventoryitemid(Integer inventoryitemid) {
        Integer oldInventoryitemid = this.inventoryitemid;
        this.inventoryitemid = inventoryitemid;
        propertyChangeSupport.firePropertyChange("inventoryitemid",
                                                 oldInventoryitemid,
                                                 inventoryitemid);
    }

    public Integer getInventoryitemid() {
        return inventoryitemid;
    }

    public void setInventoryitemname(String inventoryitemname) {
        String oldInventoryitemname = this.inventoryitemname;
        this.inventoryitemname = inventoryitemname;
        propertyChangeSupport.firePropertyChange("inventoryitemname",
                                                 oldInventoryitemname,
                                                 inventoryitemname);
    }

    public String getInventoryitemname() {
        return inventoryitemname;
    }

    public void setRestrictsubinvcode(String restrictsubinvcode) {
        String oldRestrictsubinvcode = this.restrictsubinvcode;
        this.restrictsubinvcode = restrictsubinvcode;
        propertyChangeSupport.firePropertyChange("restrictsubinvcode",
                                                 oldRestrictsubinvcode,
                                                 restrictsubinvcode);
    }

    public String getRestrictsubinvcode() {
        return restrictsubinvcode;
    }

    public void setSubinventoryType(String subinventoryType) {
        String oldSubinventoryType = this.subinventoryType;
        this.subinventoryType = subinventoryType;
        propertyChangeSupport.firePropertyChange("subinventoryType",
                                                 oldSubinventoryType,
                                                 subinventoryType);
    }

    public String getSubinventoryType() {
        return subinventoryType;
    }

}
