/*
 * Holds one resource instance as a mutable row that implements ParentRow and gives it a key built
 * from the instance id and the serial number. Each setter saves the old value, stores the new one,
 * then sends both to the listeners kept by one shared PropertyChangeSupport. Listeners join and
 * leave through addPropertyChangeListener and removePropertyChangeListener. Two extra setters
 * accept other spellings of column names and hand off to the normal setters, so they send the same
 * events.
 */
package oracle.apps.eam.mobile.resource;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * One resource instance. Every setter fires a property change with the old and new value so bound
 * views update.
 */
public class InstancesVORow implements ParentRow 
{

    /**
     * All fields start null, and only the setters change them. getEBSPrimaryKey reads instanceId
     * and serialNumber.
     */
    private String instanceName;
    private String instanceNumber;
    private Integer resourceId;
    private Integer departmentId;
    private Integer instanceId;
    private String type;
    private String serialNumber;
    private String itemName;
    private String resourceType;
    private Integer personId;

    public InstancesVORow() {
        super();
    }
    
    /**
     * Instance id followed by the serial number, or the id alone when there is none. For example,
     * instance 42 with serial "SN7" gives "42SN7", and the blank row gives "-1". A null instance
     * id throws NullPointerException.
     */
    @Override
    public String getEBSPrimaryKey()
    {
        // A null serial adds an empty string here, rather than the text "null" that plain
        // concatenation would produce.
        return getInstanceId().toString() + (getSerialNumber() == null ? "" : getSerialNumber());
    }

    public void setInstanceName(String instanceName) 
    {
        // The old value is read before the assignment. Reading it afterwards would give listeners
        // the new value as both old and new.
        String oldInstanceName = this.instanceName;
        this.instanceName = instanceName;
        // The event name must match the property name exactly, because listeners for
        // "instanceName" look for that string.
        _propertyChangeSupport.firePropertyChange("instanceName", oldInstanceName, instanceName);
    }

    /**
     * Declared below setInstanceName but initialized before the constructor body runs, so every
     * setter can use it.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * A listener added here gets events from every field's setter, including the two
     * alternate-name setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }


    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceNumber(String instanceNumber) {
        String oldInstanceNumber = this.instanceNumber;
        this.instanceNumber = instanceNumber;
        _propertyChangeSupport.firePropertyChange("instanceNumber", oldInstanceNumber, instanceNumber);
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public void setResourceId(Integer resourceId) {
        Integer oldResourceId = this.resourceId;
        this.resourceId = resourceId;
        _propertyChangeSupport.firePropertyChange("resourceId", oldResourceId, resourceId);
    }

    public Integer getResourceId() {
        return resourceId;
    }

    /** The offline query's column names (resource_id, intstanceNumber) for these two. */
    public void setResource_id(Integer resourceId) {
        // Handing off to setResourceId stores the value and sends the "resourceId" event, so
        // bindings need not know this second name.
        setResourceId(resourceId);
    }

    /**
     * Passes the value through setInstanceNumber, so the event sent is named "instanceNumber", not
     * the misspelled name.
     */
    public void setIntstanceNumber(String instanceNumber) {
        setInstanceNumber(instanceNumber);
    }

    public void setDepartmentId(Integer departmentId) {
        Integer oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, departmentId);
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    /**
     * getEBSPrimaryKey needs instanceId, so set it before asking for the key.
     */
    public void setInstanceId(Integer instanceId) {
        Integer oldInstanceId = this.instanceId;
        this.instanceId = instanceId;
        _propertyChangeSupport.firePropertyChange("instanceId", oldInstanceId, instanceId);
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
     * Null is allowed, and the key is then the instance id alone. For example, instance 42 with no
     * serial gives "42".
     */
    public void setSerialNumber(String serialNumber) {
        String oldSerialNumber = this.serialNumber;
        this.serialNumber = serialNumber;
        _propertyChangeSupport.firePropertyChange("serialNumber", oldSerialNumber, serialNumber);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setItemName(String itemName) {
        String oldItemName = this.itemName;
        this.itemName = itemName;
        _propertyChangeSupport.firePropertyChange("itemName", oldItemName, itemName);
    }

    public String getItemName() {
        return itemName;
    }

    public void setResourceType(String resourceType) {
        String oldResourceType = this.resourceType;
        this.resourceType = resourceType;
        _propertyChangeSupport.firePropertyChange("resourceType", oldResourceType, resourceType);
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setPersonId(Integer personId) {
        Integer oldPersonId = this.personId;
        this.personId = personId;
        _propertyChangeSupport.firePropertyChange("personId", oldPersonId, personId);
    }

    /**
     * Returns null until setPersonId has been called.
     */
    public Integer getPersonId() {
        return personId;
    }
}
