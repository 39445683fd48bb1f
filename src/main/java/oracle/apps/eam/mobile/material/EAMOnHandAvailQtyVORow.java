/*
 * Holds one subinventory row for an item: the subinventory's names and codes, its organization and
 * item, and its on-hand and available quantities. Each column is a bean property whose setter
 * fires a change event. Setting the available quantity also rebuilds a display string that formats
 * available over on-hand quantity with a message template from EAMMessagesBundle. getEBSPrimaryKey
 * builds the row key from the organization, the item and the subinventory name.
 */
package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;
import java.text.MessageFormat;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class EAMOnHandAvailQtyVORow implements ParentRow{
    private String subinventoryname;
    private String description;
    private Integer locatorType;
    private Integer organizationId;
    private Integer assetInventory;
    private Integer inventoryitemid;
    private String inventoryitemname;
    private String restrictsubinvcode;
    private Integer subinventoryType;
    private BigDecimal onhandQuantity;
    private BigDecimal availQuantity;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Derived text that is rebuilt only by setAvailQuantity. The on-hand quantity must be set
     * before the available quantity, or the string keeps the older on-hand value.
     */
    private String onHandAvailableString;

    /**
     * Loaded once, when the class is first used, and shared by all rows. The EAMMessagesBundle EL
     * value must resolve at that time, because its result is dereferenced immediately.
     */
    private static String fractionTemplate = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_FRACTION}").toString();
    /**
     * A single format is shared by all rows; argument {0} is the available quantity and {1} is the
     * on-hand quantity.
     */
    private static MessageFormat fractionFormat = new MessageFormat(fractionTemplate);


 // Setup this method for returning the EBS Primary Key  of the parent

  @Override

  public String getEBSPrimaryKey() {

   // The three parts are joined with no separator, and a null part becomes an empty string. For
   // example, organization 204, item 5 and "STORES" give "2045STORES".
   return (getOrganizationId()==null?"":getOrganizationId().toString()) + (getInventoryitemid()==null?"":getInventoryitemid().toString()) + (getSubinventoryname()==null?"":(getSubinventoryname()));  }



    /**
     * Each setter keeps the old value, assigns the new one and fires an event under the field's
     * own name, so bound views refresh; PropertyChangeSupport skips the event when the old and new
     * values are equal.
     */
    public void setSubinventoryname(String subinventoryname) {
        String oldSubinventoryname = this.subinventoryname;
        this.subinventoryname = subinventoryname;
        this.propertyChangeSupport.firePropertyChange("subinventoryname",
                                                      oldSubinventoryname,
                                                      subinventoryname);
    }

    /**
     * Add a PropertyChangeListener for all properties
     *
     * @param l
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Remove a PropertyChangeListener for all properties
     *
     * @param l
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getSubinventoryname() {
        return subinventoryname;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        this.propertyChangeSupport.firePropertyChange("description",
                                                      oldDescription,
                                                      description);
    }

    public String getDescription() {
        return description;
    }

    public void setLocatorType(Integer locatorType) {
        Integer oldLocatorType = this.locatorType;
        this.locatorType = locatorType;
        this.propertyChangeSupport.firePropertyChange("locatorType",
                                                      oldLocatorType,
                                                      locatorType);
    }

    public Integer getLocatorType() {
        return locatorType;
    }

    public void setOrganizationId(Integer organizationId) {
        Integer oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        this.propertyChangeSupport.firePropertyChange("organizationId",
                                                      oldOrganizationId,
                                                      organizationId);
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setAssetInventory(Integer assetInventory) {
        Integer oldAssetInventory = this.assetInventory;
        this.assetInventory = assetInventory;
        this.propertyChangeSupport.firePropertyChange("assetInventory",
                                                      oldAssetInventory,
                                                      assetInventory);
    }

    public Integer getAssetInventory() {
        return assetInventory;
    }

    public void setInventoryitemid(Integer inventoryitemid) {
        Integer oldInventoryitemid = this.inventoryitemid;
        this.inventoryitemid = inventoryitemid;
        this.propertyChangeSupport.firePropertyChange("inventoryitemid",
                                                      oldInventoryitemid,
                                                      inventoryitemid);
    }

    public Integer getInventoryitemid() {
        return inventoryitemid;
    }

    public void setInventoryitemname(String inventoryitemname) {
        String oldInventoryitemname = this.inventoryitemname;
        this.inventoryitemname = inventoryitemname;
        this.propertyChangeSupport.firePropertyChange("inventoryitemname",
                                                      oldInventoryitemname,
                                                      inventoryitemname);
    }

    public String getInventoryitemname() {
        return inventoryitemname;
    }

    public void setRestrictsubinvcode(String restrictsubinvcode) {
        String oldRestrictsubinvcode = this.restrictsubinvcode;
        this.restrictsubinvcode = restrictsubinvcode;
        this.propertyChangeSupport.firePropertyChange("restrictsubinvcode",
                                                      oldRestrictsubinvcode,
                                                      restrictsubinvcode);
    }

    public String getRestrictsubinvcode() {
        return restrictsubinvcode;
    }

    public void setSubinventoryType(Integer subinventoryType) {
        Integer oldSubinventoryType = this.subinventoryType;
        this.subinventoryType = subinventoryType;
        this.propertyChangeSupport.firePropertyChange("subinventoryType",
                                                      oldSubinventoryType,
                                                      subinventoryType);
    }

    public Integer getSubinventoryType() {
        return subinventoryType;
    }

    public void setOnhandQuantity(BigDecimal onhandQuantity) {
        BigDecimal oldOnhandQuantity = this.onhandQuantity;
        this.onhandQuantity = onhandQuantity;
        this.propertyChangeSupport.firePropertyChange("onhandQuantity",
                                                      oldOnhandQuantity,
                                                      onhandQuantity);
    }

    public BigDecimal getOnhandQuantity() {
        return onhandQuantity;
    }

    public void setAvailQuantity(BigDecimal availQuantity) {
        BigDecimal oldAvailQuantity = this.availQuantity;
        this.availQuantity = availQuantity;
        this.propertyChangeSupport.firePropertyChange("availQuantity",
                                                      oldAvailQuantity,
                                                      availQuantity);
        // The display string is rebuilt after the event fires, so it uses the new available
        // quantity and whatever on-hand quantity is already set.
        this.updateOnHandAvailString();
    }

    public BigDecimal getAvailQuantity() {
        return availQuantity;
    }

    /**
     * Unlike the other setters, this one fires no change event.
     */
    public void setOnHandAvailableString(String onHandAvailableString) {
        this.onHandAvailableString = onHandAvailableString;
    }

    public String getOnHandAvailableString() {
        return onHandAvailableString;
    }

    /**
     * Available 3 and on-hand 5 give the arguments {3, 5}, and the bundle template decides the
     * wording. A null quantity is formatted by MessageFormat as the text "null".
     */
    public void updateOnHandAvailString() {
        Object[] args = { this.availQuantity, this.onhandQuantity };
        setOnHandAvailableString(fractionFormat.format(args));
    }
}
