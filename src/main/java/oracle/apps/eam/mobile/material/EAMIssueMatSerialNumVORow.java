/*
 * Holds one serial-numbered unit that can be picked when issuing material, together with its lot,
 * revision, location and checked state. Each setter stores the value and then fires a property
 * change event through the shared PropertyChangeSupport, so that bound UI components refresh.
 * Identity comes from getEBSPrimaryKey, which is built from the serial and lot numbers. equals and
 * hashCode both use that key, so rows for the same serial and lot count as one row even if their
 * other fields differ.
 */
package oracle.apps.eam.mobile.material;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class EAMIssueMatSerialNumVORow implements ParentRow{

    private String serialNumber;
    private String lotNumber;
    private Integer inventoryItemId;
    private Integer currentLocatorId;
    private Integer currentOrganizationId;
    private String currentSubinventoryCode;
    private Integer lotControlCode;
    private Integer revisionControlCode;
    private String revision;
    private String instanceNumber;
    /**
     * Selection flag, defaulting to unchecked. Its change event is published under the lowercase
     * name "checked".
     */
    private boolean Checked = false;
    private String displayValue;
    /**
     * Shared by every setter to notify the listeners registered through
     * add/removePropertyChangeListener.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public EAMIssueMatSerialNumVORow() {
        super();
    }
    
    /**
     * Builds the row key from an "N" prefix plus the serial number, adding the serial length and a
     * comma when a lot is present. The length prefix keeps the serial and lot parts apart. For
     * example, serial "AB" with lot "C" gives "N2,ABC", while serial "A" with lot "BC" gives
     * "N1,ABC". For serial "SN12" with no lot, the result is "NSN12".
     */
    public String getEBSPrimaryKey(){
       String key = "N";
       // An empty lot string is treated the same as no lot. When a lot is present, serialNumber
       // must be non-null because its length is read.
       if(lotNumber != null && !lotNumber.equals("")){
          key = key + serialNumber.length()+","+serialNumber+lotNumber;
       }else{
          // String concatenation turns a null serial number into the text "null" here.
          key = key + serialNumber;
       }
       return key;
    }

    public void setSerialNumber(String serialNumber) {
        String oldSerialNumber = this.serialNumber;
        this.serialNumber = serialNumber;
        // The event carries both the old and new values, so listeners can compare them.
        propertyChangeSupport.firePropertyChange("serialNumber", oldSerialNumber, serialNumber);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setLotNumber(String lotNumber) {
        String oldLotNumber = this.lotNumber;
        this.lotNumber = lotNumber;
        propertyChangeSupport.firePropertyChange("lotNumber", oldLotNumber, lotNumber);
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setInventoryItemId(Integer inventoryItemId) {
        Integer oldInventoryItemId = this.inventoryItemId;
        this.inventoryItemId = inventoryItemId;
        propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId,
                                                 inventoryItemId);
    }

    public Integer getInventoryItemId() {
        return inventoryItemId;
    }

    public void setCurrentLocatorId(Integer currentLocatorId) {
        Integer oldCurrentLocatorId = this.currentLocatorId;
        this.currentLocatorId = currentLocatorId;
        propertyChangeSupport.firePropertyChange("currentLocatorId", oldCurrentLocatorId,
                                                 currentLocatorId);
    }

    public Integer getCurrentLocatorId() {
        return currentLocatorId;
    }

    public void setCurrentOrganizationId(Integer currentOrganizationId) {
        Integer oldCurrentOrganizationId = this.currentOrganizationId;
        this.currentOrganizationId = currentOrganizationId;
        propertyChangeSupport.firePropertyChange("currentOrganizationId", oldCurrentOrganizationId,
                                                 currentOrganizationId);
    }

    public Integer getCurrentOrganizationId() {
        return currentOrganizationId;
    }

    public void setCurrentSubinventoryCode(String currentSubinventoryCode) {
        String oldCurrentSubinventoryCode = this.currentSubinventoryCode;
        this.currentSubinventoryCode = currentSubinventoryCode;
        propertyChangeSupport.firePropertyChange("currentSubinventoryCode",
                                                 oldCurrentSubinventoryCode,
                                                 currentSubinventoryCode);
    }

    public String getCurrentSubinventoryCode() {
        return currentSubinventoryCode;
    }

    public void setLotControlCode(Integer lotControlCode) {
        Integer oldLotControlCode = this.lotControlCode;
        this.lotControlCode = lotControlCode;
        propertyChangeSupport.firePropertyChange("lotControlCode", oldLotControlCode,
                                                 lotControlCode);
    }

    public Integer getLotControlCode() {
        return lotControlCode;
    }

    public void setRevisionControlCode(Integer revisionControlCode) {
        Integer oldRevisionControlCode = this.revisionControlCode;
        this.revisionControlCode = revisionControlCode;
        propertyChangeSupport.firePropertyChange("revisionControlCode", oldRevisionControlCode,
                                                 revisionControlCode);
    }

    public Integer getRevisionControlCode() {
        return revisionControlCode;
    }

    public void setRevision(String revision) {
        String oldRevision = this.revision;
        this.revision = revision;
        propertyChangeSupport.firePropertyChange("revision", oldRevision, revision);
    }

    public String getRevision() {
        return revision;
    }

    public void setInstanceNumber(String instanceNumber) {
        String oldInstanceNumber = this.instanceNumber;
        this.instanceNumber = instanceNumber;
        propertyChangeSupport.firePropertyChange("instanceNumber", oldInstanceNumber,
                                                 instanceNumber);
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public void setChecked(boolean Checked) {
        boolean oldChecked = this.Checked;
        this.Checked = Checked;
        propertyChangeSupport.firePropertyChange("checked", oldChecked, Checked);
    }

    public boolean isChecked() {
        return Checked;
    }
    
    /**
     * Builds the display text on each call as "serial; lot", for example "SN12; L7". The separator
     * and the lot appear only when the lot is non-null, so an empty lot gives "SN12; " and a null
     * serial with lot "L7" gives "; L7".
     */
    public String getDisplayValue() {
            
            StringBuilder buff = new StringBuilder();
            
            buff.append(getSerialNumber() == null ? "" : getSerialNumber()).append(getLotNumber() ==  null ? "" : "; ").append(getLotNumber() ==  null ? "" : getLotNumber());
            
            return buff.toString();
        }
       
    /**
     * Two rows are equal when their EBS primary keys match, regardless of location, revision or
     * checked state.
     */
    public boolean equals(Object object) {
            if (this == object)
                return true;
            if (!(object instanceof EAMIssueMatSerialNumVORow))
                return false;
            
            EAMIssueMatSerialNumVORow other = (EAMIssueMatSerialNumVORow)object;

            String KeyValue = this.getEBSPrimaryKey();
        
            String otherKeyValue = other.getEBSPrimaryKey();
        
            // Null-safe string comparison of the two keys.
            if (KeyValue == null ? otherKeyValue != null : !KeyValue.equals(otherKeyValue))
                return false;
            
            return true;
        }
        
        /**
         * Uses the same key as equals, so equal rows always hash alike, which keeps hash-based
         * collections consistent. The result is 37 times 1, plus the key's hash code.
         */
        public int hashCode() {
            final int PRIME = 37;
            int result = 1;
            
            String KeyValue = this.getEBSPrimaryKey();
            
            result = (PRIME * result) + ((KeyValue == null) ? 0 : KeyValue.hashCode());

            return result;
        }
}
