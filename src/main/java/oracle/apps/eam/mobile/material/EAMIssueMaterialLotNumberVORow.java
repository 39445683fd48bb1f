/*
 * Holds one lot of an inventory item, with its organization, subinventory and a user-entered
 * quantity. Each setter notifies listeners through a shared PropertyChangeSupport.
 * getEBSPrimaryKey builds the row identity from the organization, item and lot number only.
 */
package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * Row class for EAMIssueMaterialLotNumberVO.
 */
public class EAMIssueMaterialLotNumberVORow implements ParentRow{
        private String lotNumber;
        private Integer inventoryItemId;
        private Integer organizationId;
        private String subinventoryCode;
        /**
         * Quantity the user enters for this lot. BigDecimal keeps decimal quantities exact, and
         * the value is not part of the row key.
         */
        private BigDecimal enteredQuantity;
        /**
         * Shared by all setters to publish changes to the listeners registered through
         * add/removePropertyChangeListener.
         */
        private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
        /**
         * Concatenates the organization id, item id and lot number with no separator, using an
         * empty string for any null part. For example, org 204, item 5012 and lot "L7" give
         * "2045012L7". The subinventory and quantity do not affect the key.
         */
        public String getEBSPrimaryKey(){
            return (getOrganizationId() == null ? "" : getOrganizationId().toString())
                + (getInventoryItemId() == null ? "" : getInventoryItemId().toString())
                + (getLotNumber() == null ? "" : getLotNumber());
        }
    
        public void setLotNumber(String lotNumber) {
            String oldLotNumber = this.lotNumber;
            this.lotNumber = lotNumber;
            propertyChangeSupport.firePropertyChange("lotNumber", oldLotNumber, lotNumber);
        }
        
        public void addPropertyChangeListener(PropertyChangeListener l) {
            propertyChangeSupport.addPropertyChangeListener(l);
        }
        
        public void removePropertyChangeListener(PropertyChangeListener l) {
            propertyChangeSupport.removePropertyChangeListener(l);
        }

        public String getLotNumber() {
            return lotNumber;
        }

        public void setInventoryItemId(Integer inventoryItemId) {
            Integer oldInventoryItemId = this.inventoryItemId;
            this.inventoryItemId = inventoryItemId;
            propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId, inventoryItemId);
        }

        public Integer getInventoryItemId() {
            return inventoryItemId;
        }

        public void setOrganizationId(Integer organizationId) {
            Integer oldOrganizationId = this.organizationId;
            this.organizationId = organizationId;
            propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
        }

        public Integer getOrganizationId() {
            return organizationId;
        }

        public void setSubinventoryCode(String subinventoryCode) {
            String oldSubinventoryCode = this.subinventoryCode;
            this.subinventoryCode = subinventoryCode;
            propertyChangeSupport.firePropertyChange("subinventoryCode", oldSubinventoryCode, subinventoryCode);
        }

        public String getSubinventoryCode() {
            return subinventoryCode;
        }

        /**
         * Fires an "enteredQuantity" event so that a bound input and any listener see the new
         * value.
         */
        public void setEnteredQuantity(BigDecimal enteredQuantity) {
            BigDecimal oldEnteredQuantity = this.enteredQuantity;
            this.enteredQuantity = enteredQuantity;
            propertyChangeSupport.firePropertyChange("enteredQuantity", oldEnteredQuantity, enteredQuantity);
        }

        public BigDecimal getEnteredQuantity() {
            return enteredQuantity;
        }
}
