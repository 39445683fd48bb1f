/*
 * Holds one organization resource record as a bean whose setters fire property changes through a
 * single PropertyChangeSupport. The fields are capitalized, while the event and accessor names use
 * lower-camel bean names. getEBSPrimaryKey joins the organization id and resource id.
 * setPropertyChangeSupport can swap the support object, and that changes which listeners later
 * setter calls reach.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class OrgResourcesVORow implements ParentRow{

    /**
     * Concatenation through "" turns nulls into the text "null". Organization 204 with resource 12
     * gives "20412", and both null give "nullnull". The two ids are joined without a separator.
     */
    @Override public String getEBSPrimaryKey(){
        return getOrganizationId() + "" + getResourceId();
    }

    /**
     * The capitalized fields map to lower-camel bean properties, for example ResourceCode to the
     * "resourceCode" events and accessors.
     */
    private String ResourceCode;
    private String UnitOfMeasure;
    private String Description;
    private Integer AutochargeType;
    private Integer BasisType;
    private Integer StandardRate;
    private Integer ResourceId;
    private Integer OrganizationId;
    /**
     * An Integer here, whereas the instance row holds its resource type as a String.
     */
    private Integer ResourceType; 
    private String AutochargeTypeCode;
    /**
     * Not final: setPropertyChangeSupport can replace it, and listeners on the previous instance
     * then stop receiving events.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    public OrgResourcesVORow() {
        super();
    }

    /**
     * Every setter follows the same order: save the old value, assign the field, then fire the
     * event.
     */
    public void setBasisType(Integer BasisType) {
        Integer oldBasisType = this.BasisType;
        this.BasisType = BasisType;
        _propertyChangeSupport.firePropertyChange("basisType", oldBasisType,
                                                  BasisType);
    }

    /**
     * Registers the listener on the current support object only, so a later call to
     * setPropertyChangeSupport drops it from future events.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getBasisType() {
        return BasisType;
    }

    public void setResourceCode(String ResourceCode) {
        String oldResourceCode = this.ResourceCode;
        this.ResourceCode = ResourceCode;
        _propertyChangeSupport.firePropertyChange("resourceCode",
                                                  oldResourceCode,
                                                  ResourceCode);
    }

    public String getResourceCode() {
        return ResourceCode;
    }

    public void setUnitOfMeasure(String UnitOfMeasure) {
        String oldUnitOfMeasure = this.UnitOfMeasure;
        this.UnitOfMeasure = UnitOfMeasure;
        _propertyChangeSupport.firePropertyChange("unitOfMeasure",
                                                  oldUnitOfMeasure,
                                                  UnitOfMeasure);
    }

    public String getUnitOfMeasure() {
        return UnitOfMeasure;
    }

    public void setDescription(String Description) {
        String oldDescription = this.Description;
        this.Description = Description;
        _propertyChangeSupport.firePropertyChange("description",
                                                  oldDescription,
                                                  Description);
    }

    public String getDescription() {
        return Description;
    }

    public void setAutochargeType(Integer AutochargeType) {
        Integer oldAutochargeType = this.AutochargeType;
        this.AutochargeType = AutochargeType;
        _propertyChangeSupport.firePropertyChange("autochargeType",
                                                  oldAutochargeType,
                                                  AutochargeType);
    }

    public Integer getAutochargeType() {
        return AutochargeType;
    }

    public void setStandardRate(Integer StandardRate) {
        Integer oldStandardRate = this.StandardRate;
        this.StandardRate = StandardRate;
        _propertyChangeSupport.firePropertyChange("standardRate",
                                                  oldStandardRate,
                                                  StandardRate);
    }

    public Integer getStandardRate() {
        return StandardRate;
    }

    /**
     * Part of getEBSPrimaryKey, so a change here changes the row key.
     */
    public void setResourceId(Integer ResourceId) {
        Integer oldResourceId = this.ResourceId;
        this.ResourceId = ResourceId;
        _propertyChangeSupport.firePropertyChange("resourceId",
                                                  oldResourceId, ResourceId);
    }

    public Integer getResourceId() {
        return ResourceId;
    }

    /**
     * The leading part of getEBSPrimaryKey.
     */
    public void setOrganizationId(Integer OrganizationId) {
        Integer oldOrganizationId = this.OrganizationId;
        this.OrganizationId = OrganizationId;
        _propertyChangeSupport.firePropertyChange("organizationId",
                                                  oldOrganizationId,
                                                  OrganizationId);
    }

    public Integer getOrganizationId() {
        return OrganizationId;
    }

    public void setResourceType(Integer ResourceType) {
        Integer oldResourceType = this.ResourceType;
        this.ResourceType = ResourceType;
        _propertyChangeSupport.firePropertyChange("resourceType",
                                                  oldResourceType,
                                                  ResourceType);
    }

    public Integer getResourceType() {
        return ResourceType;
    }

    public void setAutochargeTypeCode(String AutochargeTypeCode) {
        String oldAutochargeTypeCode = this.AutochargeTypeCode;
        this.AutochargeTypeCode = AutochargeTypeCode;
        _propertyChangeSupport.firePropertyChange("autochargeTypeCode",
                                                  oldAutochargeTypeCode,
                                                  AutochargeTypeCode);
    }

    public String getAutochargeTypeCode() {
        return AutochargeTypeCode;
    }

    /**
     * The parameter shadows the field, so the event fires on the new support object and reaches
     * only listeners already registered there. Passing null stores null and then throws
     * NullPointerException when the event fires.
     */
    public void setPropertyChangeSupport(PropertyChangeSupport _propertyChangeSupport) {
        PropertyChangeSupport oldPropertyChangeSupport = this._propertyChangeSupport;
        this._propertyChangeSupport = _propertyChangeSupport;
        _propertyChangeSupport.firePropertyChange("propertyChangeSupport",
                                                  oldPropertyChangeSupport,
                                                  _propertyChangeSupport);
    }

    /**
     * Returns the live support object, so listeners can be added or removed through it directly.
     */
    public PropertyChangeSupport getPropertyChangeSupport() {
        return _propertyChangeSupport;
    }
}
