/*
 * Carries one work order operation as a bean: each setter stores the value and then fires a
 * property change with the old and the new value, so bound pages and other listeners follow every
 * edit. An operation owns one Resource, created empty along with it, and that Resource owns one
 * ResourceInstance; clone walks this chain when asked to cascade. Values are strings apart from
 * the on-screen dates and duration, and the transient keyword decides which fields the serialized
 * form leaves out.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.math.BigDecimal;
import java.util.Date;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

/**
 * One operation of a work order, with the resource being added or charged on it. Non-transient
 * fields go into the work order payload; transient ones are the screen values (dates as Date, codes
 * for display) and the keys kept for the offline staging tables.
 */
public class Operation {
    /**
     * None of these strings is parsed or checked in this class, so their format is whatever the
     * caller stores.
     */
    private String transactionType;
    private String operationSeqNumber;
    private String description;
    private String departmentId;
    private String standardOperationId;
    private String startDate;
    private String completionDate;
    private String completeFlag;
    private String completionRequiredFlag;
    private String shutDownType;
    /**
     * Never null after construction, so a caller can fill in a resource without creating one
     * first; setResource can still put null here, and clone with cascade then hands that null to
     * Resource.clone, which throws NullPointerException.
     */
    private Resource resource = new Resource();
    private transient String wipEntityId;
    private transient String organizationId;
    private transient String departmentCode;
    private transient String standardOperationCode;
    private transient String actualStartDate;
    private transient String actualCompletionDate;
    private transient String opStatus;
    private transient String accessId;
    private transient String tempIdFlag;
    private transient String parentTransactionId;
    private transient String currentTransactionId;
    /**
     * Date and BigDecimal forms for screen components to edit directly; nothing here converts
     * between them and the string dates above, so a caller that changes one form has to update the
     * other.
     */
    private transient Date onScreenStartDate;
    private transient Date onScreenEndDate;
    private transient BigDecimal onScreenDuration;

    /**
     * Transient so the listener support is left out of the serialized form; each instance gets its
     * own, so listeners of a source operation are never carried over to a clone.
     */
    private transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public Operation() {
        super();
    }

    /**
     * Every setter follows this pattern: remember the old value, store the new one, then fire with
     * the property name; that name has to match the getter's property name for bound expressions
     * to refresh.
     */
    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        _propertyChangeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setOperationSeqNumber(String operationSeqNumber) {
        String oldOperationSeqNumber = this.operationSeqNumber;
        this.operationSeqNumber = operationSeqNumber;
        _propertyChangeSupport.firePropertyChange("operationSeqNumber", oldOperationSeqNumber, operationSeqNumber);
    }

    public String getOperationSeqNumber() {
        return operationSeqNumber;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        _propertyChangeSupport.firePropertyChange("description", oldDescription, description);
    }

    public String getDescription() {
        return description;
    }

    public void setDepartmentId(String departmentId) {
        String oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, departmentId);
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setStandardOperationId(String standardOperationId) {
        String oldStandardOperationId = this.standardOperationId;
        this.standardOperationId = standardOperationId;
        _propertyChangeSupport.firePropertyChange("standardOperationId", oldStandardOperationId, standardOperationId);
    }

    public String getStandardOperationId() {
        return standardOperationId;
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

    public void setCompleteFlag(String completeFlag) {
        String oldCompleteFlag = this.completeFlag;
        this.completeFlag = completeFlag;
        _propertyChangeSupport.firePropertyChange("completeFlag", oldCompleteFlag, completeFlag);
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setCompletionRequiredFlag(String completionRequiredFlag) {
        String oldCompletionRequiredFlag = this.completionRequiredFlag;
        this.completionRequiredFlag = completionRequiredFlag;
        _propertyChangeSupport.firePropertyChange("completionRequiredFlag", oldCompletionRequiredFlag, completionRequiredFlag);
    }

    public String getCompletionRequiredFlag() {
        return completionRequiredFlag;
    }

    public void setShutDownType(String shutDownType) {
        String oldShutDownType = this.shutDownType;
        this.shutDownType = shutDownType;
        _propertyChangeSupport.firePropertyChange("shutDownType", oldShutDownType, shutDownType);
    }

    public String getShutDownType() {
        return shutDownType;
    }

    /**
     * The nested object is replaced by reference; listeners registered on the old Resource stay
     * attached to it and hear nothing about the new one.
     */
    public void setResource(Resource resource) {
        Resource oldResource = this.resource;
        this.resource = resource;
        _propertyChangeSupport.firePropertyChange("resource", oldResource, resource);
    }

    /**
     * Returns the live nested object, so edits made through it change this operation without
     * firing any event on the operation itself.
     */
    public Resource getResource() {
        return resource;
    }

    public void setWipEntityId(String wipEntityId) {
        String oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        _propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
    }

    public String getWipEntityId() {
        return wipEntityId;
    }

    public void setOrganizationId(String organizationId) {
        String oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        _propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        _propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setStandardOperationCode(String standardOperationCode) {
        String oldStandardOperationCode = this.standardOperationCode;
        this.standardOperationCode = standardOperationCode;
        _propertyChangeSupport.firePropertyChange("standardOperationCode", oldStandardOperationCode, standardOperationCode);
    }

    public String getStandardOperationCode() {
        return standardOperationCode;
    }

    public void setActualStartDate(String actualStartDate) {
        String oldActualStartDate = this.actualStartDate;
        this.actualStartDate = actualStartDate;
        _propertyChangeSupport.firePropertyChange("actualStartDate", oldActualStartDate, actualStartDate);
    }

    public String getActualStartDate() {
        return actualStartDate;
    }

    public void setActualCompletionDate(String actualCompletionDate) {
        String oldActualCompletionDate = this.actualCompletionDate;
        this.actualCompletionDate = actualCompletionDate;
        _propertyChangeSupport.firePropertyChange("actualCompletionDate", oldActualCompletionDate, actualCompletionDate);
    }

    public String getActualCompletionDate() {
        return actualCompletionDate;
    }

    public void setOpStatus(String opStatus) {
        String oldOpStatus = this.opStatus;
        this.opStatus = opStatus;
        _propertyChangeSupport.firePropertyChange("opStatus", oldOpStatus, opStatus);
    }

    public String getOpStatus() {
        return opStatus;
    }

    public void setAccessId(String accessId) {
        String oldAccessId = this.accessId;
        this.accessId = accessId;
        _propertyChangeSupport.firePropertyChange("accessId", oldAccessId, accessId);
    }

    public String getAccessId() {
        return accessId;
    }

    public void setTempIdFlag(String tempIdFlag) {
        String oldTempIdFlag = this.tempIdFlag;
        this.tempIdFlag = tempIdFlag;
        _propertyChangeSupport.firePropertyChange("tempIdFlag", oldTempIdFlag, tempIdFlag);
    }

    public String getTempIdFlag() {
        return tempIdFlag;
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
     * The Date is stored by reference, so a later in-place change to that Date object alters this
     * field without an event.
     */
    public void setOnScreenStartDate(Date onScreenStartDate) {
        Date oldOnScreenStartDate = this.onScreenStartDate;
        this.onScreenStartDate = onScreenStartDate;
        _propertyChangeSupport.firePropertyChange("onScreenStartDate", oldOnScreenStartDate, onScreenStartDate);
    }

    public Date getOnScreenStartDate() {
        return onScreenStartDate;
    }

    public void setOnScreenEndDate(Date onScreenEndDate) {
        Date oldOnScreenEndDate = this.onScreenEndDate;
        this.onScreenEndDate = onScreenEndDate;
        _propertyChangeSupport.firePropertyChange("onScreenEndDate", oldOnScreenEndDate, onScreenEndDate);
    }

    public Date getOnScreenEndDate() {
        return onScreenEndDate;
    }

    public void setOnScreenDuration(BigDecimal onScreenDuration) {
        BigDecimal oldOnScreenDuration = this.onScreenDuration;
        this.onScreenDuration = onScreenDuration;
        _propertyChangeSupport.firePropertyChange("onScreenDuration", oldOnScreenDuration, onScreenDuration);
    }

    public BigDecimal getOnScreenDuration() {
        return onScreenDuration;
    }

    /**
     * Copies op into a new Operation through the setters. The non-transient values are always
     * copied; with cascade the resource is deep-copied too (otherwise the copy keeps its own
     * empty one), and with copyTransients the transient values as well. A null source throws
     * NullPointerException.
     */
    public static Operation clone(Operation op, Boolean cascade, Boolean copyTransients) {
        Operation copy = new Operation();
        // cascade and copyTransients are unboxed here, so a null Boolean throws
        // NullPointerException; both flags are passed down unchanged, so one call fixes the depth
        // for Operation, Resource and ResourceInstance alike.
        if (cascade) {
            // Example: clone(op, true, false) gives a new Resource and ResourceInstance holding
            // payload values only, while clone(op, false, true) keeps the keys and screen values
            // but an empty resource.
            copy.setResource(Resource.clone(op.getResource(), cascade, copyTransients));
        }
        // Strings are immutable, so sharing them between the source and the copy needs no copying;
        // each setter fires an event, but the new copy has no listeners yet.
        copy.setTransactionType(op.getTransactionType());
        copy.setOperationSeqNumber(op.getOperationSeqNumber());
        copy.setDescription(op.getDescription());
        copy.setDepartmentId(op.getDepartmentId());
        copy.setStandardOperationId(op.getStandardOperationId());
        copy.setStartDate(op.getStartDate());
        copy.setCompletionDate(op.getCompletionDate());
        copy.setCompleteFlag(op.getCompleteFlag());
        copy.setCompletionRequiredFlag(op.getCompletionRequiredFlag());
        copy.setShutDownType(op.getShutDownType());
        // Without copyTransients every key, transaction id and on-screen value of the copy stays
        // null, just as in a new Operation.
        if (copyTransients) {
            copy.setWipEntityId(op.getWipEntityId());
            copy.setOrganizationId(op.getOrganizationId());
            copy.setDepartmentCode(op.getDepartmentCode());
            copy.setStandardOperationCode(op.getStandardOperationCode());
            copy.setActualStartDate(op.getActualStartDate());
            copy.setActualCompletionDate(op.getActualCompletionDate());
            copy.setOpStatus(op.getOpStatus());
            copy.setAccessId(op.getAccessId());
            copy.setTempIdFlag(op.getTempIdFlag());
            copy.setParentTransactionId(op.getParentTransactionId());
            copy.setCurrentTransactionId(op.getCurrentTransactionId());
            // The Date objects are shared with the source, so changing one in place changes both
            // operations; the BigDecimal duration is immutable and needs no copy.
            copy.setOnScreenStartDate(op.getOnScreenStartDate());
            copy.setOnScreenEndDate(op.getOnScreenEndDate());
            copy.setOnScreenDuration(op.getOnScreenDuration());
        }
        // Listeners and membership in any work order list are not copied; the caller decides where
        // the copy is placed.
        return copy;
    }

    /**
     * Listeners hear only changes to this operation's own fields; to follow the resource, register
     * on getResource() as well, and again after setResource swaps it.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
