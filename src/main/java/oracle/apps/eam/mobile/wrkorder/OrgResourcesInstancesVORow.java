/*
 * Holds one resource-instance record as a bean. Each setter saves the old value, assigns the new
 * one, then fires a property change under the lower-camel property name, so listeners registered
 * through addPropertyChangeListener see every update. getEBSPrimaryKey builds the row's identity
 * from the instance number, instance id and serial number. OrgResourcesInstancesVO reads the
 * department id, resource id and instance name of these rows to key its map, and groups its
 * displayed list by instance name.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class OrgResourcesInstancesVORow implements ParentRow {

    /**
     * Null parts become empty strings, and the parts are joined without a separator. For example,
     * number "I1", id 42 and serial "S9" give "I142S9", and when all three are null the key is "".
     */
    @Override
    public String getEBSPrimaryKey() {
        return (getInstanceNumber() == null ? "" : getInstanceNumber()) +
            (getInstanceId() == null ? "" : getInstanceId().toString()) +
            (getSerialNumber() == null ? "" : getSerialNumber());
    }

    /**
     * Used by OrgResourcesInstancesVO both as the last part of the department map key and as its
     * grouping value for displayed rows.
     */
    private String instanceName;
    private String instanceNumber;
    /**
     * The first part of the "departmentId:resourceId:instanceName" key in OrgResourcesInstancesVO.
     */
    private Integer departmentId;
    private Integer instanceId;
    private String type;
    private String serialNumber;
    private String itemName;
    /**
     * A String here, and it is the only value besides the instance name that is copied into the
     * condensed display rows.
     */
    private String resourceType;
    private Integer personId;
    /**
     * The middle part of the department map key.
     */
    private Integer resourceId;
    private String resourceCode;
    private String unitOfMeasure;
    /**
     * The field is capitalized, but its accessors and the fired event use the bean name
     * "resourceDescription".
     */
    private String ResourceDescription;
    /**
     * Each row has its own support object, with the row as the event source, and every setter
     * below fires through it.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    public OrgResourcesInstancesVORow() {
        super();
    }

    public void setDepartmentId(Integer departmentId) {
        Integer oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId,
                                                  departmentId);
    }

    /**
     * Registers a listener that receives the events fired by every setter of this row.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    /**
     * Also feeds getEBSPrimaryKey, where it is appended through toString().
     */
    public void setInstanceId(Integer instanceId) {
        Integer oldInstanceId = this.instanceId;
        this.instanceId = instanceId;
        _propertyChangeSupport.firePropertyChange("instanceId", oldInstanceId,
                                                  instanceId);
    }

    public Integer getInstanceId() {
        return instanceId;
    }

    public void setType(String type) {
        String oldType = this.type;
        this.type = type;
        _propertyChangeSupport.firePropertyChange("type", oldType, type);
    }

    public String getType() {
        return type;
    }

    /**
     * The last part of getEBSPrimaryKey, so changing it changes the row's key.
     */
    public void setSerialNumber(String serialNumber) {
        String oldSerialNumber = this.serialNumber;
        this.serialNumber = serialNumber;
        _propertyChangeSupport.firePropertyChange("serialNumber", oldSerialNumber,
                                                  serialNumber);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setItemName(String itemName) {
        String oldItemName = this.itemName;
        this.itemName = itemName;
        _propertyChangeSupport.firePropertyChange("itemName", oldItemName,
                                                  itemName);
    }

    public String getItemName() {
        return itemName;
    }

    public void setResourceType(String resourceType) {
        String oldResourceType = this.resourceType;
        this.resourceType = resourceType;
        _propertyChangeSupport.firePropertyChange("resourceType",
                                                  oldResourceType,
                                                  resourceType);
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setPersonId(Integer personId) {
        Integer oldPersonId = this.personId;
        this.personId = personId;
        _propertyChangeSupport.firePropertyChange("personId", oldPersonId,
                                                  personId);
    }

    public Integer getPersonId() {
        return personId;
    }

    /**
     * Changing the name after OrgResourcesInstancesVO has processed the row does not update the
     * key already stored in its map.
     */
    public void setInstanceName(String instanceName) {
        String oldInstanceName = this.instanceName;
        this.instanceName = instanceName;
        _propertyChangeSupport.firePropertyChange("instanceName",
                                                  oldInstanceName,
                                                  instanceName);
    }

    public String getInstanceName() {
        return instanceName;
    }

    /**
     * The first part of getEBSPrimaryKey.
     */
    public void setInstanceNumber(String instanceNumber) {
        String oldInstanceNumber = this.instanceNumber;
        this.instanceNumber = instanceNumber;
        _propertyChangeSupport.firePropertyChange("instanceNumber",
                                                  oldInstanceNumber,
                                                  instanceNumber);
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    /**
     * The event fires after the field is assigned, so listeners that read the row see the new
     * value.
     */
    public void setResourceId(Integer resourceId) {
        Integer oldResourceId = this.resourceId;
        this.resourceId = resourceId;
        _propertyChangeSupport.firePropertyChange("resourceId",
                                                  oldResourceId,
                                                  resourceId);
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setResourceCode(String resourceCode) {
        String oldResourceCode = this.resourceCode;
        this.resourceCode = resourceCode;
        _propertyChangeSupport.firePropertyChange("resourceCode",
                                                  oldResourceCode,
                                                  resourceCode);
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        String oldUnitOfMeasure = this.unitOfMeasure;
        this.unitOfMeasure = unitOfMeasure;
        _propertyChangeSupport.firePropertyChange("unitOfMeasure",
                                                  oldUnitOfMeasure,
                                                  unitOfMeasure);
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    /**
     * The parameter shadows the field, so the assignment has to go through this.
     */
    public void setResourceDescription(String ResourceDescription) {
        String oldResourceDescription = this.ResourceDescription;
        this.ResourceDescription = ResourceDescription;
        _propertyChangeSupport.firePropertyChange("resourceDescription",
                                                  oldResourceDescription,
                                                  ResourceDescription);
    }

    public String getResourceDescription() {
        return ResourceDescription;
    }
}
