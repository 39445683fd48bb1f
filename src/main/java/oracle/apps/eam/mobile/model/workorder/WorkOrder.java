/*
 * Holds one work order for the express screens as a bean: every setter stores the value and fires
 * a property change with the old and new value, so bound pages refresh as fields are edited. It
 * owns three lists, of operations, work requests and materials, plus a separate newOp, a blank
 * Operation kept for the screen that adds one. Most payload values are strings that are stored
 * without parsing; the transient fields keep local state such as the access id, status type,
 * pending flag and Date forms of the schedule. reset puts the whole object back to its starting
 * state through the setters, so one instance can be reused for the next work order while its
 * listeners stay registered.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.workrequest.WorkRequest;

/**
 * A work order as the express screens edit it and as it is sent, serialized to JSON, in the
 * payload of the work order service. Non-transient fields are the payload; transient ones are
 * screen or local values that the serialization leaves out. The lists start empty so callers can
 * add to them.
 */
public class WorkOrder {
    /**
     * No value is parsed or checked here; dates, ids and flags are kept as the strings the caller
     * gives.
     */
    private String transactionType;
    private String organizationId;
    private String wipEntityId;
    private String wipEntityName;
    private String description;
    private String statusId;
    private String firmPlannedFlag;
    private String completeFlag;
    private String scheduledStartDate;
    private String scheduledCompletionDate;
    private String actualStartDate;
    private String actualCompletionDate;
    /**
     * Duration is text like the dates, so no arithmetic is done on it in this class.
     */
    private String actualDuration;
    private String shutDownStartDate;
    private String shutDownCompletionDate;
    private String shutDownDuration;
    private String priorityId;
    private String shutdownType;
    private String tagoutRequired;
    private String workOrderType;
    private String departmentId;
    private String departmentCode;
    private String activityId;
    private String activityName;
    private String assetGroupId;
    private String assetGroupName;
    private String assetNumber;
    private String assetInstanceId;
    private String assetSerialNumber;
    private String maintenanceObjectType;
    private String accountClassCode;
    private String tempIdsEnabled;
    /**
     * A payload field, unlike the transient per-row transaction ids of Operation and Resource.
     */
    private String transactionId;
    /**
     * Each list starts as its own empty ArrayList, so getOperations().add(...) works on a new work
     * order without a null check.
     */
    private List<Operation> operations = new ArrayList<Operation>();
    private List<WorkRequest> workRequests = new ArrayList<WorkRequest>();
    private List<ExpressMaterial> materials = new ArrayList<ExpressMaterial>();
    /**
     * The transient fields from here on are left out of the serialized payload but still fire
     * change events like the others.
     */
    private transient String workRequestId;
    private transient String workRequestNumber;
    private transient String accessId;
    private transient String descriptiveText;
    private transient String completionAllowed;
    /**
     * Integer and Boolean wrappers, so these can be null, and reset sets them to null; a caller
     * that unboxes them has to allow for that.
     */
    private transient Integer statusType;
    private transient Integer pendingFlag;
    private transient Boolean pastDue;
    /**
     * Date forms beside the string scheduledStartDate and scheduledCompletionDate; nothing here
     * converts between them, so a caller changing one form has to update the other.
     */
    private transient Date scheduledStart;
    private transient Date scheduledEnd;
    /**
     * Starts as a new Operation with its own empty Resource, so a page bound to newOp and its
     * resource finds objects to edit from the start.
     */
    private transient Operation newOp = new Operation();

    /**
     * Transient so listeners are left out of serialization; created per instance and kept through
     * reset.
     */
    private transient PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public WorkOrder() {
        super();
    }

    /**
     * Setter pattern for every property: remember the old value, store the new one, then fire with
     * the property name, which has to match the getter for bound expressions to refresh.
     */
    public void setTransactionType(String transactionType) {
        String oldTransactionType = this.transactionType;
        this.transactionType = transactionType;
        _propertyChangeSupport.firePropertyChange("transactionType", oldTransactionType, transactionType);
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setOrganizationId(String organizationId) {
        String oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        _propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setWipEntityId(String wipEntityId) {
        String oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        _propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
    }

    public String getWipEntityId() {
        return wipEntityId;
    }

    public void setWipEntityName(String wipEntityName) {
        String oldWipEntityName = this.wipEntityName;
        this.wipEntityName = wipEntityName;
        _propertyChangeSupport.firePropertyChange("wipEntityName", oldWipEntityName, wipEntityName);
    }

    public String getWipEntityName() {
        return wipEntityName;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        _propertyChangeSupport.firePropertyChange("description", oldDescription, description);
    }

    public String getDescription() {
        return description;
    }

    public void setStatusId(String statusId) {
        String oldStatusId = this.statusId;
        this.statusId = statusId;
        _propertyChangeSupport.firePropertyChange("statusId", oldStatusId, statusId);
    }

    public String getStatusId() {
        return statusId;
    }

    public void setFirmPlannedFlag(String firmPlannedFlag) {
        String oldFirmPlannedFlag = this.firmPlannedFlag;
        this.firmPlannedFlag = firmPlannedFlag;
        _propertyChangeSupport.firePropertyChange("firmPlannedFlag", oldFirmPlannedFlag, firmPlannedFlag);
    }

    public String getFirmPlannedFlag() {
        return firmPlannedFlag;
    }

    public void setCompleteFlag(String completeFlag) {
        String oldCompleteFlag = this.completeFlag;
        this.completeFlag = completeFlag;
        _propertyChangeSupport.firePropertyChange("completeFlag", oldCompleteFlag, completeFlag);
    }

    public String getCompleteFlag() {
        return completeFlag;
    }

    public void setScheduledStartDate(String scheduledStartDate) {
        String oldScheduledStartDate = this.scheduledStartDate;
        this.scheduledStartDate = scheduledStartDate;
        _propertyChangeSupport.firePropertyChange("scheduledStartDate", oldScheduledStartDate, scheduledStartDate);
    }

    public String getScheduledStartDate() {
        return scheduledStartDate;
    }

    public void setScheduledCompletionDate(String scheduledCompletionDate) {
        String oldScheduledCompletionDate = this.scheduledCompletionDate;
        this.scheduledCompletionDate = scheduledCompletionDate;
        _propertyChangeSupport.firePropertyChange("scheduledCompletionDate", oldScheduledCompletionDate, scheduledCompletionDate);
    }

    public String getScheduledCompletionDate() {
        return scheduledCompletionDate;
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

    public void setActualDuration(String actualDuration) {
        String oldActualDuration = this.actualDuration;
        this.actualDuration = actualDuration;
        _propertyChangeSupport.firePropertyChange("actualDuration", oldActualDuration, actualDuration);
    }

    public String getActualDuration() {
        return actualDuration;
    }

    public void setShutDownStartDate(String shutDownStartDate) {
        String oldShutDownStartDate = this.shutDownStartDate;
        this.shutDownStartDate = shutDownStartDate;
        _propertyChangeSupport.firePropertyChange("shutDownStartDate", oldShutDownStartDate, shutDownStartDate);
    }

    public String getShutDownStartDate() {
        return shutDownStartDate;
    }

    public void setShutDownCompletionDate(String shutDownCompletionDate) {
        String oldShutDownCompletionDate = this.shutDownCompletionDate;
        this.shutDownCompletionDate = shutDownCompletionDate;
        _propertyChangeSupport.firePropertyChange("shutDownCompletionDate", oldShutDownCompletionDate, shutDownCompletionDate);
    }

    public String getShutDownCompletionDate() {
        return shutDownCompletionDate;
    }

    public void setShutDownDuration(String shutDownDuration) {
        String oldShutDownDuration = this.shutDownDuration;
        this.shutDownDuration = shutDownDuration;
        _propertyChangeSupport.firePropertyChange("shutDownDuration", oldShutDownDuration, shutDownDuration);
    }

    public String getShutDownDuration() {
        return shutDownDuration;
    }

    public void setPriorityId(String priorityId) {
        String oldPriorityId = this.priorityId;
        this.priorityId = priorityId;
        _propertyChangeSupport.firePropertyChange("priorityId", oldPriorityId, priorityId);
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setShutdownType(String shutdownType) {
        String oldShutdownType = this.shutdownType;
        this.shutdownType = shutdownType;
        _propertyChangeSupport.firePropertyChange("shutdownType", oldShutdownType, shutdownType);
    }

    public String getShutdownType() {
        return shutdownType;
    }

    public void setTagoutRequired(String tagoutRequired) {
        String oldTagoutRequired = this.tagoutRequired;
        this.tagoutRequired = tagoutRequired;
        _propertyChangeSupport.firePropertyChange("tagoutRequired", oldTagoutRequired, tagoutRequired);
    }

    public String getTagoutRequired() {
        return tagoutRequired;
    }

    public void setWorkOrderType(String workOrderType) {
        String oldWorkOrderType = this.workOrderType;
        this.workOrderType = workOrderType;
        _propertyChangeSupport.firePropertyChange("workOrderType", oldWorkOrderType, workOrderType);
    }

    public String getWorkOrderType() {
        return workOrderType;
    }

    public void setDepartmentId(String departmentId) {
        String oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, departmentId);
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        _propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setActivityId(String activityId) {
        String oldActivityId = this.activityId;
        this.activityId = activityId;
        _propertyChangeSupport.firePropertyChange("activityId", oldActivityId, activityId);
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityName(String activityName) {
        String oldActivityName = this.activityName;
        this.activityName = activityName;
        _propertyChangeSupport.firePropertyChange("activityName", oldActivityName, activityName);
    }

    public String getActivityName() {
        return activityName;
    }

    public void setAssetGroupId(String assetGroupId) {
        String oldAssetGroupId = this.assetGroupId;
        this.assetGroupId = assetGroupId;
        _propertyChangeSupport.firePropertyChange("assetGroupId", oldAssetGroupId, assetGroupId);
    }

    public String getAssetGroupId() {
        return assetGroupId;
    }

    public void setAssetGroupName(String assetGroupName) {
        String oldAssetGroupName = this.assetGroupName;
        this.assetGroupName = assetGroupName;
        _propertyChangeSupport.firePropertyChange("assetGroupName", oldAssetGroupName, assetGroupName);
    }

    public String getAssetGroupName() {
        return assetGroupName;
    }

    public void setAssetNumber(String assetNumber) {
        String oldAssetNumber = this.assetNumber;
        this.assetNumber = assetNumber;
        _propertyChangeSupport.firePropertyChange("assetNumber", oldAssetNumber, assetNumber);
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setAssetInstanceId(String assetInstanceId) {
        String oldAssetInstanceId = this.assetInstanceId;
        this.assetInstanceId = assetInstanceId;
        _propertyChangeSupport.firePropertyChange("assetInstanceId", oldAssetInstanceId, assetInstanceId);
    }

    public String getAssetInstanceId() {
        return assetInstanceId;
    }

    public void setAssetSerialNumber(String assetSerialNumber) {
        String oldAssetSerialNumber = this.assetSerialNumber;
        this.assetSerialNumber = assetSerialNumber;
        _propertyChangeSupport.firePropertyChange("assetSerialNumber", oldAssetSerialNumber, assetSerialNumber);
    }

    public String getAssetSerialNumber() {
        return assetSerialNumber;
    }

    public void setMaintenanceObjectType(String maintenanceObjectType) {
        String oldMaintenanceObjectType = this.maintenanceObjectType;
        this.maintenanceObjectType = maintenanceObjectType;
        _propertyChangeSupport.firePropertyChange("maintenanceObjectType", oldMaintenanceObjectType, maintenanceObjectType);
    }

    public String getMaintenanceObjectType() {
        return maintenanceObjectType;
    }

    public void setAccountClassCode(String accountClassCode) {
        String oldAccountClassCode = this.accountClassCode;
        this.accountClassCode = accountClassCode;
        _propertyChangeSupport.firePropertyChange("accountClassCode", oldAccountClassCode, accountClassCode);
    }

    public String getAccountClassCode() {
        return accountClassCode;
    }

    public void setTempIdsEnabled(String tempIdsEnabled) {
        String oldTempIdsEnabled = this.tempIdsEnabled;
        this.tempIdsEnabled = tempIdsEnabled;
        _propertyChangeSupport.firePropertyChange("tempIdsEnabled", oldTempIdsEnabled, tempIdsEnabled);
    }

    public String getTempIdsEnabled() {
        return tempIdsEnabled;
    }

    public void setTransactionId(String transactionId) {
        String oldTransactionId = this.transactionId;
        this.transactionId = transactionId;
        _propertyChangeSupport.firePropertyChange("transactionId", oldTransactionId, transactionId);
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Replaces the list by reference; adding to or removing from the list later fires no event,
     * only a call to this setter does.
     */
    public void setOperations(List<Operation> operations) {
        List<Operation> oldOperations = this.operations;
        this.operations = operations;
        _propertyChangeSupport.firePropertyChange("operations", oldOperations, operations);
    }

    /**
     * Returns the live list, so a caller's add or remove changes this work order directly and
     * silently.
     */
    public List<Operation> getOperations() {
        return operations;
    }

    public void setWorkRequests(List<WorkRequest> workRequests) {
        List<WorkRequest> oldWorkRequests = this.workRequests;
        this.workRequests = workRequests;
        _propertyChangeSupport.firePropertyChange("workRequests", oldWorkRequests, workRequests);
    }

    public List<WorkRequest> getWorkRequests() {
        return workRequests;
    }

    /**
     * Stored by reference as given, so a null list passed in replaces the empty one and
     * getMaterials then returns null.
     */
    public void setMaterials(List<ExpressMaterial> materials) {
        List<ExpressMaterial> oldMaterials = this.materials;
        this.materials = materials;
        _propertyChangeSupport.firePropertyChange("materials", oldMaterials, materials);
    }

    public List<ExpressMaterial> getMaterials() {
        return materials;
    }

    public void setWorkRequestId(String workRequestId) {
        String oldWorkRequestId = this.workRequestId;
        this.workRequestId = workRequestId;
        _propertyChangeSupport.firePropertyChange("workRequestId", oldWorkRequestId, workRequestId);
    }

    public String getWorkRequestId() {
        return workRequestId;
    }

    public void setWorkRequestNumber(String workRequestNumber) {
        String oldWorkRequestNumber = this.workRequestNumber;
        this.workRequestNumber = workRequestNumber;
        _propertyChangeSupport.firePropertyChange("workRequestNumber", oldWorkRequestNumber, workRequestNumber);
    }

    public String getWorkRequestNumber() {
        return workRequestNumber;
    }

    public void setAccessId(String accessId) {
        String oldAccessId = this.accessId;
        this.accessId = accessId;
        _propertyChangeSupport.firePropertyChange("accessId", oldAccessId, accessId);
    }

    public String getAccessId() {
        return accessId;
    }

    public void setDescriptiveText(String descriptiveText) {
        String oldDescriptiveText = this.descriptiveText;
        this.descriptiveText = descriptiveText;
        _propertyChangeSupport.firePropertyChange("descriptiveText", oldDescriptiveText, descriptiveText);
    }

    public String getDescriptiveText() {
        return descriptiveText;
    }

    public void setCompletionAllowed(String completionAllowed) {
        String oldCompletionAllowed = this.completionAllowed;
        this.completionAllowed = completionAllowed;
        _propertyChangeSupport.firePropertyChange("completionAllowed", oldCompletionAllowed, completionAllowed);
    }

    public String getCompletionAllowed() {
        return completionAllowed;
    }

    public void setStatusType(Integer statusType) {
        Integer oldStatusType = this.statusType;
        this.statusType = statusType;
        _propertyChangeSupport.firePropertyChange("statusType", oldStatusType, statusType);
    }

    public Integer getStatusType() {
        return statusType;
    }

    public void setPendingFlag(Integer pendingFlag) {
        Integer oldPendingFlag = this.pendingFlag;
        this.pendingFlag = pendingFlag;
        _propertyChangeSupport.firePropertyChange("pendingFlag", oldPendingFlag, pendingFlag);
    }

    public Integer getPendingFlag() {
        return pendingFlag;
    }

    public void setPastDue(Boolean pastDue) {
        Boolean oldPastDue = this.pastDue;
        this.pastDue = pastDue;
        _propertyChangeSupport.firePropertyChange("pastDue", oldPastDue, pastDue);
    }

    public Boolean getPastDue() {
        return pastDue;
    }

    /**
     * The Date is stored by reference, so a later in-place change to that Date object changes this
     * field without an event.
     */
    public void setScheduledStart(Date scheduledStart) {
        Date oldScheduledStart = this.scheduledStart;
        this.scheduledStart = scheduledStart;
        _propertyChangeSupport.firePropertyChange("scheduledStart", oldScheduledStart, scheduledStart);
    }

    public Date getScheduledStart() {
        return scheduledStart;
    }

    public void setScheduledEnd(Date scheduledEnd) {
        Date oldScheduledEnd = this.scheduledEnd;
        this.scheduledEnd = scheduledEnd;
        _propertyChangeSupport.firePropertyChange("scheduledEnd", oldScheduledEnd, scheduledEnd);
    }

    public Date getScheduledEnd() {
        return scheduledEnd;
    }

    /**
     * Replacing newOp by reference leaves listeners registered on the old operation attached to
     * it.
     */
    public void setNewOp(Operation newOp) {
        Operation oldNewOp = this.newOp;
        this.newOp = newOp;
        _propertyChangeSupport.firePropertyChange("newOp", oldNewOp, newOp);
    }

    public Operation getNewOp() {
        return newOp;
    }

    /**
     * Puts every property back to its initial value (nulls, empty lists, a new empty operation),
     * through the setters so bound pages see the change.
     */
    public void reset() {
        // Each property goes through its setter rather than a direct assignment, so every listener
        // gets a change event and bound pages clear their fields; registered listeners themselves
        // are kept.
        setTransactionType(null);
        setOrganizationId(null);
        setWipEntityId(null);
        setWipEntityName(null);
        setDescription(null);
        setStatusId(null);
        setFirmPlannedFlag(null);
        setCompleteFlag(null);
        setScheduledStartDate(null);
        setScheduledCompletionDate(null);
        setActualStartDate(null);
        setActualCompletionDate(null);
        setActualDuration(null);
        setShutDownStartDate(null);
        setShutDownCompletionDate(null);
        setShutDownDuration(null);
        setPriorityId(null);
        setShutdownType(null);
        setTagoutRequired(null);
        setWorkOrderType(null);
        setDepartmentId(null);
        setDepartmentCode(null);
        setActivityId(null);
        setActivityName(null);
        setAssetGroupId(null);
        setAssetGroupName(null);
        setAssetNumber(null);
        setAssetInstanceId(null);
        setAssetSerialNumber(null);
        setMaintenanceObjectType(null);
        setAccountClassCode(null);
        setTempIdsEnabled(null);
        setTransactionId(null);
        // New list objects are installed instead of clearing the old ones, so a list a caller
        // still holds keeps its contents and is no longer part of this work order.
        setOperations(new ArrayList<Operation>());
        setWorkRequests(new ArrayList<WorkRequest>());
        setMaterials(new ArrayList<ExpressMaterial>());
        // The transient local values are cleared as well, so nothing from the previous work order
        // stays behind in the screen state.
        setWorkRequestId(null);
        setWorkRequestNumber(null);
        setAccessId(null);
        setDescriptiveText(null);
        setCompletionAllowed(null);
        setStatusType(null);
        setPendingFlag(null);
        setPastDue(null);
        setScheduledStart(null);
        setScheduledEnd(null);
        // A new Operation rather than null, so pages bound to newOp and its nested resource keep
        // finding objects to edit after a reset.
        setNewOp(new Operation());
    }

    /**
     * Listeners hear only this work order's own properties; changes inside a listed Operation or
     * inside newOp need a listener on that object.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
