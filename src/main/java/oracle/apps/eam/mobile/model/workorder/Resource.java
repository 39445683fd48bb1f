/*
 * Carries one operation resource as a bean whose setters fire property changes, and owns one
 * ResourceInstance that starts empty. Most values, quantities and units included, are strings;
 * only chargedUnits is a number. clone copies the fields through the setters and, when cascading,
 * asks ResourceInstance.clone for the nested part, so the depth of a copy is set by the flags the
 * top caller passes to Operation.clone or to this clone.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.math.BigDecimal;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

/**
 * A resource of an operation, with the time charged on it and its instance. Non-transient fields go
 * into the work order payload; transient ones are the keys, dates and units kept for the offline
 * staging tables.
 */
public class Resource {
    /**
     * No value is parsed or checked in this class; the strings are stored as given.
     */
    private String transactionType;
    private String resourceSeqNumber;
    private String resourceId;
    private String resourceCode;
    private String resourceType;
    private String uomCode;
    /**
     * assignedUnits and quantity are text here, so any arithmetic on them needs parsing by the
     * caller, unlike the numeric chargedUnits below.
     */
    private String assignedUnits;
    private String quantity;
    private String chargeDate;
    private String chargeDeptId;
    private String chargeDept;
    /**
     * Created empty with each Resource, so getResourceInstance never returns null unless
     * setResourceInstance was given null.
     */
    private ResourceInstance resourceInstance = new ResourceInstance();
    private transient String wipEntityId;
    /**
     * A Resource holds no reference to its Operation; these transient keys are the only link that
     * travels with it, and nothing here keeps them equal to the operation's own values.
     */
    private transient String operationSeqNumber;
    private transient String startDate;
    private transient String completionDate;
    /**
     * BigDecimal beside the string quantity; the two are never converted into each other in this
     * class.
     */
    private transient BigDecimal chargedUnits;
    private transient String parentTransactionId;
    private transient String currentTransactionId;

    /**
     * Transient and per instance, so listeners stay out of the serialized form and a clone starts
     * with none.
     */
    private transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public Resource() {
        super();
    }

    /**
     * Each setter remembers the old value, stores the new one and fires under the property name,
     * which has to match the getter for bound expressions to refresh.
     */
    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        _propertyChangeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setResourceSeqNumber(String resourceSeqNumber) {
        String oldResourceSeqNumber = this.resourceSeqNumber;
        this.resourceSeqNumber = resourceSeqNumber;
        _propertyChangeSupport.firePropertyChange("resourceSeqNumber", oldResourceSeqNumber, resourceSeqNumber);
    }

    public String getResourceSeqNumber() {
        return resourceSeqNumber;
    }

    public void setResourceId(String resourceId) {
        String oldResourceId = this.resourceId;
        this.resourceId = resourceId;
        _propertyChangeSupport.firePropertyChange("resourceId", oldResourceId, resourceId);
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceCode(String resourceCode) {
        String oldResourceCode = this.resourceCode;
        this.resourceCode = resourceCode;
        _propertyChangeSupport.firePropertyChange("resourceCode", oldResourceCode, resourceCode);
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceType(String resourceType) {
        String oldResourceType = this.resourceType;
        this.resourceType = resourceType;
        _propertyChangeSupport.firePropertyChange("resourceType", oldResourceType, resourceType);
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setUomCode(String uomCode) {
        String oldUomCode = this.uomCode;
        this.uomCode = uomCode;
        _propertyChangeSupport.firePropertyChange("uomCode", oldUomCode, uomCode);
    }

    public String getUomCode() {
        return uomCode;
    }

    public void setAssignedUnits(String assignedUnits) {
        String oldAssignedUnits = this.assignedUnits;
        this.assignedUnits = assignedUnits;
        _propertyChangeSupport.firePropertyChange("assignedUnits", oldAssignedUnits, assignedUnits);
    }

    public String getAssignedUnits() {
        return assignedUnits;
    }

    public void setQuantity(String quantity) {
        String oldQuantity = this.quantity;
        this.quantity = quantity;
        _propertyChangeSupport.firePropertyChange("quantity", oldQuantity, quantity);
    }

    public String getQuantity() {
        return quantity;
    }

    public void setChargeDate(String chargeDate) {
        String oldChargeDate = this.chargeDate;
        this.chargeDate = chargeDate;
        _propertyChangeSupport.firePropertyChange("chargeDate", oldChargeDate, chargeDate);
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDeptId(String chargeDeptId) {
        String oldChargeDeptId = this.chargeDeptId;
        this.chargeDeptId = chargeDeptId;
        _propertyChangeSupport.firePropertyChange("chargeDeptId", oldChargeDeptId, chargeDeptId);
    }

    public String getChargeDeptId() {
        return chargeDeptId;
    }

    public void setChargeDept(String chargeDept) {
        String oldChargeDept = this.chargeDept;
        this.chargeDept = chargeDept;
        _propertyChangeSupport.firePropertyChange("chargeDept", oldChargeDept, chargeDept);
    }

    public String getChargeDept() {
        return chargeDept;
    }

    /**
     * Replaced by reference; listeners registered on the old ResourceInstance stay with it and
     * miss changes made on the new one.
     */
    public void setResourceInstance(ResourceInstance resourceInstance) {
        ResourceInstance oldResourceInstance = this.resourceInstance;
        this.resourceInstance = resourceInstance;
        _propertyChangeSupport.firePropertyChange("resourceInstance", oldResourceInstance, resourceInstance);
    }

    /**
     * The live nested object is returned, so edits made through it fire no event on this Resource.
     */
    public ResourceInstance getResourceInstance() {
        return resourceInstance;
    }

    public void setWipEntityId(String wipEntityId) {
        String oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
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

    /**
     * BigDecimal is immutable, so the stored reference cannot change behind this object.
     */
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

    /**
     * Copies res into a new Resource through the setters. The non-transient values are always
     * copied; with cascade the resourceInstance is deep-copied too (otherwise the copy keeps its
     * own empty one), and with copyTransients the transient values as well. A null source throws
     * NullPointerException.
     */
    public static Resource clone(Resource res, Boolean cascade, Boolean copyTransients) {
        Resource copy = new Resource();
        // The flags are unboxed, so a null Boolean throws NullPointerException; without cascade
        // the copy keeps the empty ResourceInstance made by its constructor.
        if (cascade) {
            // Both flags are handed on, so the instance gets the same treatment as this resource:
            // transient values only when copyTransients is true.
            copy.setResourceInstance(ResourceInstance.clone(res.getResourceInstance(), cascade, copyTransients));
        }
        // Strings are immutable and are shared with the source; each set fires an event, but the
        // new copy has no listeners yet.
        copy.setTransactionType(res.getTransactionType());
        copy.setResourceSeqNumber(res.getResourceSeqNumber());
        copy.setResourceId(res.getResourceId());
        copy.setResourceCode(res.getResourceCode());
        copy.setResourceType(res.getResourceType());
        copy.setUomCode(res.getUomCode());
        copy.setAssignedUnits(res.getAssignedUnits());
        copy.setQuantity(res.getQuantity());
        copy.setChargeDate(res.getChargeDate());
        copy.setChargeDeptId(res.getChargeDeptId());
        copy.setChargeDept(res.getChargeDept());
        // Example: with copyTransients false, the copy's wipEntityId, operationSeqNumber, dates,
        // chargedUnits and transaction ids stay null, so it no longer points at any operation.
        if (copyTransients) {
            copy.setWipEntityId(res.getWipEntityId());
            copy.setOperationSeqNumber(res.getOperationSeqNumber());
            copy.setStartDate(res.getStartDate());
            copy.setCompletionDate(res.getCompletionDate());
            copy.setChargedUnits(res.getChargedUnits());
            copy.setParentTransactionId(res.getParentTransactionId());
            copy.setCurrentTransactionId(res.getCurrentTransactionId());
        }
        // Listeners are not copied; callers that bind to the copy register their own.
        return copy;
    }

    /**
     * Only this resource's own fields are reported; changes on the nested instance need a listener
     * on getResourceInstance() as well.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
