/*
 * Holds one resource instance with its identifiers, dates, charged units and a nested
 * ResourceUsage, and reports each change made through its setters to registered property change
 * listeners. Three core fields and the usage object are ordinary fields, while ten working fields
 * are marked transient, so serialization that honors the modifier leaves them out. The static
 * clone method builds a new instance and lets the caller choose whether to copy the usage object
 * and the transient fields. Every setter keeps the old value, assigns the new one, then fires an
 * event carrying the property name and both values.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.math.BigDecimal;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class ResourceInstance {


    public ResourceInstance() {
        super();
    }
    
    private String instanceId;
    private String serialNumber;
    private String transactionType;
    /**
     * Starts as a new empty ResourceUsage, so getResourceUsage() is non-null on a fresh instance
     * until setResourceUsage(null) is called.
     */
    private ResourceUsage resourceUsage = new ResourceUsage();
    /**
     * These ten transient fields are exactly the set that clone copies, and only when
     * copyTransients is true.
     */
    private transient String wipEntityId;
    private transient String operationSeqNumber;
    private transient String resourceSeqNumber;
    private transient String instanceName;
    private transient String startDate;
    private transient String completionDate;
    /**
     * BigDecimal is immutable, so an instance and its clone can share the same value without one
     * changing the other's units.
     */
    private transient BigDecimal chargedUnits;
    private transient String parentTransactionId;
    private transient String currentTransactionId;
    private transient String personId;
    
    /**
     * Created per instance with this object as the event source; clone does not carry its
     * listeners over.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    
    public void setWipEntityId(String wipEntityId) {
        // The old value is captured before assignment so the event can carry both the previous and
        // the new value.
        String oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        // Listeners tell events apart by this name string, so it must match the property; a wrong
        // name sends the event under another property.
        _propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
    }

    public String getWipEntityId() {
        return wipEntityId;
    }

    public void setOperationSeqNumber(String operationSeqNumber) {
        String oldOperationSeqNumber = this.operationSeqNumber;
        this.operationSeqNumber = operationSeqNumber;
        _propertyChangeSupport.firePropertyChange("operationSeqNumber", oldOperationSeqNumber, operationSeqNumber);
    }

    public String getOperationSeqNumber() {
        return operationSeqNumber;
    }

    public void setResourceSeqNumber(String resourceSeqNumber) {
        String oldResourceSeqNumber = this.resourceSeqNumber;
        this.resourceSeqNumber = resourceSeqNumber;
        _propertyChangeSupport.firePropertyChange("resourceSeqNumber", oldResourceSeqNumber, resourceSeqNumber);
    }

    public String getResourceSeqNumber() {
        return resourceSeqNumber;
    }
    public void setInstanceId(String instanceId) {
        String oldInstanceId = this.instanceId;
        this.instanceId = instanceId;
        _propertyChangeSupport.firePropertyChange("instanceId", oldInstanceId, instanceId);
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setSerialNumber(String serialNumber) {
        String oldSerialNumber = this.serialNumber;
        this.serialNumber = serialNumber;
        _propertyChangeSupport.firePropertyChange("serialNumber", oldSerialNumber, serialNumber);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        _propertyChangeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Replacing the usage object fires one event for the reference; later changes inside the
     * ResourceUsage fire nothing, since ResourceUsage has no listener support.
     */
    public void setResourceUsage(ResourceUsage resourceUsage) {
        ResourceUsage oldResourceUsage = this.resourceUsage;
        this.resourceUsage = resourceUsage;
        _propertyChangeSupport.firePropertyChange("resourceUsage", oldResourceUsage, resourceUsage);
    }

    public ResourceUsage getResourceUsage() {
        return resourceUsage;
    }

    public void setInstanceName(String instanceName) {
        String oldInstanceName = this.instanceName;
        this.instanceName = instanceName;
        _propertyChangeSupport.firePropertyChange("instanceName", oldInstanceName, instanceName);
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setStartDate(String startDate) {
        String oldStartDate = this.startDate;
        this.startDate = startDate;
        _propertyChangeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public String getStartDate() {
        return startDate;
    }

    public void setCompletionDate(String completionDate) {
        String oldCompletionDate = this.completionDate;
        this.completionDate = completionDate;
        _propertyChangeSupport.firePropertyChange("completionDate", oldCompletionDate, completionDate);
    }

    public String getCompletionDate() {
        return completionDate;
    }
    
    public void setChargedUnits(BigDecimal chargedUnits) {
        BigDecimal oldChargedUnits = this.chargedUnits;
        this.chargedUnits = chargedUnits;
        _propertyChangeSupport.firePropertyChange("chargedUnits", oldChargedUnits, chargedUnits);
    }

    public BigDecimal getChargedUnits() {
        return chargedUnits;
    }
    
    public void setParentTransactionId(String parentTransactionId) {
        String oldParentTransactionId = this.parentTransactionId;
        this.parentTransactionId = parentTransactionId;
        _propertyChangeSupport.firePropertyChange("parentTransactionId", oldParentTransactionId, parentTransactionId);
    }

    public String getParentTransactionId() {
        return parentTransactionId;
    }

    public void setCurrentTransactionId(String currentTransactionId) {
        String oldCurrentTransactionId = this.currentTransactionId;
        this.currentTransactionId = currentTransactionId;
        _propertyChangeSupport.firePropertyChange("currentTransactionId", oldCurrentTransactionId, currentTransactionId);
    }

    public String getCurrentTransactionId() {
        return currentTransactionId;
    }

    public void setPersonId(String personId) {
        String oldPersonId = this.personId;
        this.personId = personId;
        _propertyChangeSupport.firePropertyChange("personId", oldPersonId, personId);
    }

    public String getPersonId() {
        return personId;
    }
    
    /**
     * Always copies transactionType, instanceId and serialNumber; the two flags choose the rest.
     * Both flags are Boolean and are unboxed, so passing null for either throws
     * NullPointerException, as does a null ri. For example, with cascade false and copyTransients
     * true, the copy gets the three core fields and all ten transient ones, while its
     * resourceUsage stays the blank object from the field initializer rather than sharing ri's.
     */
    public static ResourceInstance clone(ResourceInstance ri, Boolean cascade, Boolean copyTransients) {
        ResourceInstance riClon = new ResourceInstance();
        // With cascade true the usage is copied through ResourceUsage.clone, so the two instances
        // do not share one ResourceUsage; if ri's usage is null, that call throws
        // NullPointerException.
        if (cascade) {
            riClon.setResourceUsage(ResourceUsage.clone(ri.getResourceUsage()));
        }
        // These setters fire events on the new object, which has no listeners yet, so nothing
        // outside sees the copy being filled.
        riClon.setTransactionType(ri.getTransactionType());
        riClon.setInstanceId(ri.getInstanceId());
        riClon.setSerialNumber(ri.getSerialNumber());
        // Every transient field is copied in this block; a transient field added later must also
        // be copied here, or the copy will leave it null.
        if (copyTransients) {
            riClon.setWipEntityId(ri.getWipEntityId());
            riClon.setOperationSeqNumber(ri.getOperationSeqNumber());
            riClon.setResourceSeqNumber(ri.getResourceSeqNumber());
            riClon.setInstanceName(ri.getInstanceName());
            riClon.setStartDate(ri.getStartDate());
            riClon.setCompletionDate(ri.getCompletionDate());
            riClon.setChargedUnits(ri.getChargedUnits());
            riClon.setPersonId(ri.getPersonId());
            riClon.setParentTransactionId(ri.getParentTransactionId());
            riClon.setCurrentTransactionId(ri.getCurrentTransactionId());
        }
        return riClon;
    }
    
    /**
     * A registered listener receives the events from every setter of this instance, each named by
     * its property.
     */
    public  void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }
 
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
