/*
 * Holds one entry of MaterialLOVVO's list as a bean of typed attributes. Each setter records the
 * old value, stores the new one and fires a property change named after the attribute to listeners
 * added through addPropertyChangeListener. getEBSPrimaryKey joins the organization and item ids
 * into the row's key. The first twelve attributes match the columns of MaterialLOVVO's cache
 * query, while the cross-reference and manufacturer attributes are not selected there.
 */
package oracle.apps.eam.mobile.material;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * Row of the filtered list of Materials
 */
public class MaterialLOVVORow implements ParentRow {
    /**
     * Every attribute starts null, so getEBSPrimaryKey throws until both ids are set.
     */
    public MaterialLOVVORow() {
    }
    
    /**
     * Joins the two ids as text with no separator, e.g. organization 204 and item 1001 give
     * "2041001". A null id throws NullPointerException.
     */
    @Override
    public String getEBSPrimaryKey(){
        return getOrganizationId().toString() + getInventoryItemId().toString();
    }

    /**
     * Material name; MaterialLOVVO filters on its uppercase prefix, and materialDirectMatch
     * compares against it and copies it to the page.
     */
    private String concatenatedSegments;
    private String description;
    /**
     * Filled from organization_id in the cache query and forms the first half of the primary key.
     */
    private Integer organizationId;
    private String primaryUomCode;
    private Integer locationControlCode;
    private Integer restrictLocatorsCode;
    private Integer restrictSubinventoriesCode;
    private Integer inventoryItemId;
    /**
     * lotControlCode and serialNumberControlCode are held as String while the other control codes
     * are Integer; materialDirectMatch copies them to page-flow scope as they are.
     */
    private String lotControlCode;
    private String serialNumberControlCode;
    private Integer revisionQtyControlCode;
    private String eamItemType;
    /**
     * This field and the five after it are neither default offline attributes nor cache query
     * columns in MaterialLOVVO, so rows filled from that query leave them null.
     */
    private String crossReferenceType;
    private String crossReference;
    private String crossReferenceDesc;
    private String manufacturer;
    private String manufacturerPartNum;
    private Integer crossReferenceId;
    /**
     * Created with this row as the event source and shared by every setter and both listener
     * methods.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * The old value is read before assignment so the event carries both values; the event name is
     * the bean property name the getter and setter use.
     */
    public void setConcatenatedSegments(String concatenatedSegments) {
        String oldConcatenatedSegments = this.concatenatedSegments;
        this.concatenatedSegments = concatenatedSegments;
        propertyChangeSupport.firePropertyChange("concatenatedSegments", oldConcatenatedSegments, 
                                                 concatenatedSegments);
    }

    /**
     * Listeners added here receive the events of every setter in this class.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getConcatenatedSegments() {
        return concatenatedSegments;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        propertyChangeSupport.firePropertyChange("description", oldDescription, description);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Changing the organization also changes what getEBSPrimaryKey returns, but only an
     * organizationId event fires, none for the key.
     */
    public void setOrganizationId(Integer organizationId) {
        Integer oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setPrimaryUomCode(String primaryUomCode) {
        String oldPrimaryUomCode = this.primaryUomCode;
        this.primaryUomCode = primaryUomCode;
        propertyChangeSupport.firePropertyChange("primaryUomCode", oldPrimaryUomCode, 
                                                 primaryUomCode);
    }

    public String getPrimaryUomCode() {
        return primaryUomCode;
    }

    public void setLocationControlCode(Integer locationControlCode) {
        Integer oldLocationControlCode = this.locationControlCode;
        this.locationControlCode = locationControlCode;
        propertyChangeSupport.firePropertyChange("locationControlCode", oldLocationControlCode, 
                                                 locationControlCode);
    }

    public Integer getLocationControlCode() {
        return locationControlCode;
    }

    /**
     * Loaded by the cache query but, like restrictSubinventoriesCode, not copied to the page by
     * materialDirectMatch.
     */
    public void setRestrictLocatorsCode(Integer restrictLocatorsCode) {
        Integer oldRestrictLocatorsCode = this.restrictLocatorsCode;
        this.restrictLocatorsCode = restrictLocatorsCode;
        propertyChangeSupport.firePropertyChange("restrictLocatorsCode", oldRestrictLocatorsCode, 
                                                 restrictLocatorsCode);
    }

    public Integer getRestrictLocatorsCode() {
        return restrictLocatorsCode;
    }

    public void setRestrictSubinventoriesCode(Integer restrictSubinventoriesCode) {
        Integer oldRestrictSubinventoriesCode = this.restrictSubinventoriesCode;
        this.restrictSubinventoriesCode = restrictSubinventoriesCode;
        propertyChangeSupport.firePropertyChange("restrictSubinventoriesCode", 
                                                 oldRestrictSubinventoriesCode, 
                                                 restrictSubinventoriesCode);
    }

    public Integer getRestrictSubinventoriesCode() {
        return restrictSubinventoriesCode;
    }

    /**
     * Like organizationId, this id feeds getEBSPrimaryKey, and the key change produces no event of
     * its own.
     */
    public void setInventoryItemId(Integer inventoryItemId) {
        Integer oldInventoryItemId = this.inventoryItemId;
        this.inventoryItemId = inventoryItemId;
        propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId, 
                                                 inventoryItemId);
    }

    public Integer getInventoryItemId() {
        return inventoryItemId;
    }

    public void setLotControlCode(String lotControlCode) {
        String oldLotControlCode = this.lotControlCode;
        this.lotControlCode = lotControlCode;
        propertyChangeSupport.firePropertyChange("lotControlCode", oldLotControlCode, 
                                                 lotControlCode);
    }

    public String getLotControlCode() {
        return lotControlCode;
    }

    /**
     * Held as String, so a page binding that reads it gets text rather than a number.
     */
    public void setSerialNumberControlCode(String serialNumberControlCode) {
        String oldSerialNumberControlCode = this.serialNumberControlCode;
        this.serialNumberControlCode = serialNumberControlCode;
        propertyChangeSupport.firePropertyChange("serialNumberControlCode", 
                                                 oldSerialNumberControlCode, 
                                                 serialNumberControlCode);
    }

    public String getSerialNumberControlCode() {
        return serialNumberControlCode;
    }

    /**
     * Integer, unlike the String lot and serial control codes; materialDirectMatch copies it to
     * the page as received.
     */
    public void setRevisionQtyControlCode(Integer revisionQtyControlCode) {
        Integer oldRevisionQtyControlCode = this.revisionQtyControlCode;
        this.revisionQtyControlCode = revisionQtyControlCode;
        propertyChangeSupport.firePropertyChange("revisionQtyControlCode", 
                                                 oldRevisionQtyControlCode, revisionQtyControlCode);
    }

    public Integer getRevisionQtyControlCode() {
        return revisionQtyControlCode;
    }

    /**
     * Read by materialDirectMatch and copied to the page with the other item attributes on a
     * unique match.
     */
    public void setEamItemType(String eamItemType) {
        String oldEamItemType = this.eamItemType;
        this.eamItemType = eamItemType;
        propertyChangeSupport.firePropertyChange("eamItemType", oldEamItemType, eamItemType);
    }

    public String getEamItemType() {
        return eamItemType;
    }

    /**
     * Cross-reference values are set only through these setters, since MaterialLOVVO's cache query
     * does not select them.
     */
    public void setCrossReferenceType(String crossReferenceType) {
        String oldCrossReferenceType = this.crossReferenceType;
        this.crossReferenceType = crossReferenceType;
        propertyChangeSupport.firePropertyChange("crossReferenceType", oldCrossReferenceType, 
                                                 crossReferenceType);
    }

    public String getCrossReferenceType() {
        return crossReferenceType;
    }

    public void setCrossReference(String crossReference) {
        String oldCrossReference = this.crossReference;
        this.crossReference = crossReference;
        propertyChangeSupport.firePropertyChange("crossReference", oldCrossReference, 
                                                 crossReference);
    }

    public String getCrossReference() {
        return crossReference;
    }

    public void setCrossReferenceDesc(String crossReferenceDesc) {
        String oldCrossReferenceDesc = this.crossReferenceDesc;
        this.crossReferenceDesc = crossReferenceDesc;
        propertyChangeSupport.firePropertyChange("crossReferenceDesc", oldCrossReferenceDesc, 
                                                 crossReferenceDesc);
    }

    public String getCrossReferenceDesc() {
        return crossReferenceDesc;
    }

    public void setManufacturer(String manufacturer) {
        String oldManufacturer = this.manufacturer;
        this.manufacturer = manufacturer;
        propertyChangeSupport.firePropertyChange("manufacturer", oldManufacturer, manufacturer);
    }

    public String getManufacturer() {
        return manufacturer;
    }

    /**
     * Each change fires a manufacturerPartNum event, even though the cache query never fills this
     * field.
     */
    public void setManufacturerPartNum(String manufacturerPartNum) {
        String oldManufacturerPartNum = this.manufacturerPartNum;
        this.manufacturerPartNum = manufacturerPartNum;
        propertyChangeSupport.firePropertyChange("manufacturerPartNum", oldManufacturerPartNum, 
                                                 manufacturerPartNum);
    }

    public String getManufacturerPartNum() {
        return manufacturerPartNum;
    }

    /**
     * crossReferenceId is the one Integer among the cross-reference fields; the others are String.
     */
    public void setCrossReferenceId(Integer crossReferenceId) {
        Integer oldCrossReferenceId = this.crossReferenceId;
        this.crossReferenceId = crossReferenceId;
        propertyChangeSupport.firePropertyChange("crossReferenceId", oldCrossReferenceId, 
                                                 crossReferenceId);
    }

    public Integer getCrossReferenceId() {
        return crossReferenceId;
    }
}
