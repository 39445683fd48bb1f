/*
 * Holds one asset record as a mutable bean with getters and setters, and implements ParentRow by
 * using the maintenance object id as its key. String fields start as empty strings, while the
 * Integer fields, latitude and longitude start as null. Only the current location, latitude and
 * longitude setters notify listeners added through addPropertyChangeListener; all other setters,
 * including setSelected, change state without any event. Callers must set the maintenance object
 * id before asking for the key.
 */
package oracle.apps.eam.mobile.assetInfo;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class AssetNumberVORow implements ParentRow {

    @Override
    public String getEBSPrimaryKey() {
        return String.valueOf(MaintenanceObjectId.longValue());
    }
    
    /**
     * Each String field given an initializer reads as "" rather than null until set, but the
     * setters store whatever they receive, null included.
     */
    private String SerialNumber = "";
    private String DescriptiveText = "";
    private Integer CurrentOrganizationId;
    private Integer GenObjectId;
    private String ConcatenatedSegments = "";
    private String AssetGroupDescription = "";
    private String NetworkAssetFlag = "";
    private String AssetCriticality = "";
    private Integer OwningDepartmentId;
    private String OwningDepartment = "";
    private String Area = "";
    private Integer AreaId;
    private Integer InventoryItemId;
    private Integer CategoryId;
    private String CategoryName = "";
    private String MaintainableFlag = "";
    private Integer EamItemType;
    private String AssetTypeCode = "";
    private String AssetType = "";
    /**
     * The only field getEBSPrimaryKey reads, so it determines the row's key.
     */
    private Integer MaintenanceObjectId;
    private String AssetNumber = "";
    private String CurrentLocation = "";
    /**
     * Unlike the other String fields, Latitude and Longitude have no initializer and start null.
     * The first setLatitude or setLongitude call therefore fires an event whose old value is null.
     */
    private String Latitude;
    private String Longitude;

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setDescriptiveText(String DescriptiveText) {
        this.DescriptiveText = DescriptiveText;
    }

    public String getDescriptiveText() {
        return DescriptiveText;
    }

    public void setCurrentOrganizationId(Integer CurrentOrganizationId) {
        this.CurrentOrganizationId = CurrentOrganizationId;
    }

    public Integer getCurrentOrganizationId() {
        return CurrentOrganizationId;
    }

    public void setGenObjectId(Integer GenObjectId) {
        this.GenObjectId = GenObjectId;
    }

    public Integer getGenObjectId() {
        return GenObjectId;
    }

    public void setConcatenatedSegments(String ConcatenatedSegments) {
        this.ConcatenatedSegments = ConcatenatedSegments;
    }

    public String getConcatenatedSegments() {
        return ConcatenatedSegments;
    }

    public void setAssetGroupDescription(String AssetGroupDescription) {
        this.AssetGroupDescription = AssetGroupDescription;
    }

    public String getAssetGroupDescription() {
        return AssetGroupDescription;
    }

    public void setNetworkAssetFlag(String NetworkAssetFlag) {
        this.NetworkAssetFlag = NetworkAssetFlag;
    }

    public String getNetworkAssetFlag() {
        return NetworkAssetFlag;
    }

    public void setAssetCriticality(String AssetCriticality) {
        this.AssetCriticality = AssetCriticality;
    }

    public String getAssetCriticality() {
        return AssetCriticality;
    }

    public void setOwningDepartmentId(Integer OwningDepartmentId) {
        this.OwningDepartmentId = OwningDepartmentId;
    }

    public Integer getOwningDepartmentId() {
        return OwningDepartmentId;
    }

    public void setOwningDepartment(String OwningDepartment) {
        this.OwningDepartment = OwningDepartment;
    }

    public String getOwningDepartment() {
        return OwningDepartment;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

    public String getArea() {
        return Area;
    }

    public void setAreaId(Integer AreaId) {
        this.AreaId = AreaId;
    }

    public Integer getAreaId() {
        return AreaId;
    }

    public void setInventoryItemId(Integer InventoryItemId) {
        this.InventoryItemId = InventoryItemId;
    }

    public Integer getInventoryItemId() {
        return InventoryItemId;
    }

    public void setCategoryId(Integer CategoryId) {
        this.CategoryId = CategoryId;
    }

    public Integer getCategoryId() {
        return CategoryId;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setMaintainableFlag(String MaintainableFlag) {
        this.MaintainableFlag = MaintainableFlag;
    }

    public String getMaintainableFlag() {
        return MaintainableFlag;
    }

    public void setEamItemType(Integer EamItemType) {
        this.EamItemType = EamItemType;
    }

    public Integer getEamItemType() {
        return EamItemType;
    }

    public void setAssetTypeCode(String AssetTypeCode) {
        this.AssetTypeCode = AssetTypeCode;
    }

    public String getAssetTypeCode() {
        return AssetTypeCode;
    }

    public void setAssetType(String AssetType) {
        this.AssetType = AssetType;
    }

    public String getAssetType() {
        return AssetType;
    }

    /**
     * Replacing the id changes what getEBSPrimaryKey returns, yet no property change event is
     * fired for it.
     */
    public void setMaintenanceObjectId(Integer MaintenanceObjectId) {
        this.MaintenanceObjectId = MaintenanceObjectId;
    }

    public Integer getMaintenanceObjectId() {
        return MaintenanceObjectId;
    }

    public void setAssetNumber(String AssetNumber) {
        this.AssetNumber = AssetNumber;
    }

    public String getAssetNumber() {
        return AssetNumber;
    }

    /**
     * Marked transient, so Java serialization skips the listener registry. Passing this as the
     * source makes every fired event name this row as its origin.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void setCurrentLocation(String CurrentLocation) {
        // The previous value is read before the assignment so the event can carry both the old and
        // the new location. Reading it afterwards would report the new value twice.
        String oldCurrentLocation = this.CurrentLocation;
        this.CurrentLocation = CurrentLocation;
        propertyChangeSupport.firePropertyChange("CurrentLocation", oldCurrentLocation, CurrentLocation);
    }

    public String getCurrentLocation() {
        return CurrentLocation;
    }

    public void setLatitude(String Latitude) {
        // Captures the previous latitude first so the fired event reports both the old and the new
        // value.
        String oldLatitude = this.Latitude;
        this.Latitude = Latitude;
        propertyChangeSupport.firePropertyChange("Latitude", oldLatitude, Latitude);
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLongitude(String Longitude) {
        // Captures the previous longitude first for the same reason as setLatitude.
        String oldLongitude = this.Longitude;
        this.Longitude = Longitude;
        propertyChangeSupport.firePropertyChange("Longitude", oldLongitude, Longitude);
    }

    public String getLongitude() {
        return Longitude;
    }

    /**
     * Registered listeners hear only the CurrentLocation, Latitude and Longitude events, because
     * those three setters are the only callers of firePropertyChange.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Detaches a listener added through addPropertyChangeListener so it no longer receives the
     * three location events.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Defaults to false and is kept separate from the asset data. Changing it through setSelected
     * notifies no listener.
     */
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
