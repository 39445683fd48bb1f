/*
 * Represents one serial number row with its lot, display text, key, access id and a checked flag
 * for selection. Each setter fires a property change so listeners see updates. Identity rests on
 * KeyValue alone: it is the framework key, and equals and hashCode both use only it. Rows
 * therefore match in collections whenever their keys match.
 */
package oracle.apps.eam.mobile.material;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class AvailableSerialsVORow implements ParentRow {
    private String SerialNumber;
    private String LotNumber;
    private String DisplayValue;
    private String KeyValue;
    /**
     * Starts unselected; its change event is published under the lowercase name checked.
     */
    private boolean Checked = false;
    private String AccessId;

    private transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    public AvailableSerialsVORow() {
        super();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setChecked(boolean Checked) {
        boolean oldChecked = this.Checked;
        this.Checked = Checked;
        propertyChangeSupport.firePropertyChange("checked", oldChecked,
                                                 Checked);
    }

    public boolean getChecked() {
        return Checked;
    }

    public void setSerialNumber(String SerialNumber) {
        java.lang.String oldSerialNumber = this.SerialNumber;
        this.SerialNumber = SerialNumber;
        propertyChangeSupport.firePropertyChange("SerialNumber",
                                                 oldSerialNumber,
                                                 SerialNumber);
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setLotNumber(String LotNumber) {
        java.lang.String oldLotNumber = this.LotNumber;
        this.LotNumber = LotNumber;
        propertyChangeSupport.firePropertyChange("LotNumber", oldLotNumber,
                                                 LotNumber);
    }

    public String getLotNumber() {
        return LotNumber;
    }

    public void setDisplayValue(String DisplayValue) {
        java.lang.String oldDisplayValue = this.DisplayValue;
        this.DisplayValue = DisplayValue;
        propertyChangeSupport.firePropertyChange("DisplayValue",
                                                 oldDisplayValue,
                                                 DisplayValue);
    }

    public String getDisplayValue() {
        return DisplayValue;
    }

    public void setKeyValue(String KeyValue) {
        java.lang.String oldKeyValue = this.KeyValue;
        this.KeyValue = KeyValue;
        propertyChangeSupport.firePropertyChange("KeyValue", oldKeyValue,
                                                 KeyValue);
    }

    public String getKeyValue() {
        return KeyValue;
    }

    /**
     * Returns KeyValue, the same attribute equals uses, so the framework key and object equality
     * agree.
     */
    public String getEBSPrimaryKey() {
        return getKeyValue();
    }

    /**
     * Compares only KeyValue and treats two null keys as equal. Rows with the same key but
     * different serial or lot numbers are still equal, and a subclass instance can equal a base
     * instance.
     */
    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (!(object instanceof AvailableSerialsVORow))
            return false;
        AvailableSerialsVORow other = (AvailableSerialsVORow)object;
        // primary key attributes
        if ((this.KeyValue == null) ?
            (other.KeyValue != null) : !this.KeyValue.equals(other.KeyValue))
            return false;
        return true;
    }

    /**
     * Keeps hashCode consistent with equals by hashing only KeyValue: 37 times 1 plus the key's
     * hash, so a null key always yields 37.
     */
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        // primary key attributes
        result = PRIME * result + ((this.KeyValue == null) ?
                                   0 : this.KeyValue.hashCode());
        return result;
    }

    /**
     * The event name is the lowercase accessId, like checked and unlike the capitalised names the
     * other setters use.
     */
    public void setAccessId(String AccessId) {
        java.lang.String oldAccessId = this.AccessId;
        this.AccessId = AccessId;
        propertyChangeSupport.firePropertyChange("accessId", oldAccessId,
                                                 AccessId);
    }

    public String getAccessId() {
        return AccessId;
    }
}
