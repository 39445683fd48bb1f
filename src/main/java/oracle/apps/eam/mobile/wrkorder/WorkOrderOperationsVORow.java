/*
 * Holds one work order operation row, optionally narrowed to a resource and resource instance, as
 * a JavaBean whose setters report each change to registered listeners through one shared
 * PropertyChangeSupport. Values arrive through the setters, each of which reads the previous
 * value, stores the new one and fires an event carrying both. Two derived reads sit on top of the
 * stored fields: getOperationKey concatenates the work order, operation, resource sequence,
 * resource code and instance into a composite key that getEBSPrimaryKey hands out, and
 * getIsPastDue compares the scheduled completion date with the current time and the completion
 * flag. A listener sees only changes made after it is registered with addPropertyChangeListener.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class WorkOrderOperationsVORow implements ParentRow {

    /**
     * Each field backs one bean property, and the event name its setter fires is the field name
     * with the first letter lowercased, so a change to OrganizationId arrives as "organizationId";
     * instanceId, serialNumber, instanceName and personId already start lowercase and keep their
     * spelling. Renaming a field without renaming the event string leaves listeners keyed on the
     * old name silent.
     */
    private Integer OrganizationId;
    private Integer WipEntityId;
    private String WipEntityName;
    private Integer StatusType;
    /**
     * BigInteger, so getOperationKey appends the exact decimal digits of the sequence with no
     * scale, fraction or overflow.
     */
    private BigInteger OperationSeqNum;
    private String Description;
    private Integer StandardOperationId;
    private String StandardOperationCode;
    private String AssetNumber;
    private String AssetSerialNumber;
    private Integer AssetInstanceId;
    private Integer AssetGroupId;
    private String AssetGroup;
    private Integer ActivityId;
    private String ActivityName;
    private Integer PriorityId;
    private String Priority;
    private Integer DepartmentId;
    private String DepartmentCode;
    /**
     * Optional part of the composite key; when null it adds nothing to getOperationKey rather than
     * the text "null".
     */
    private BigInteger ResourceSeqNum;
    private BigDecimal UsageRate;
    private BigDecimal AssignedUnits;
    /**
     * Also optional in the key: a null instance contributes an empty string, so a resource-level
     * row and one of its instance-level rows differ only by the trailing instance digits.
     */
    private Integer instanceId;
    private String serialNumber;
    private String instanceName;
    private Date ScheduledStartDate;
    /**
     * Read directly by getIsPastDue; while this is null that method always answers false.
     */
    private Date ScheduledCompletionDate;
    private BigDecimal Duration;
    private BigDecimal AssignedHours;
    private Date OpStartDate;
    private Date OpEndDate;
    private Date ResStartDate;
    private Date ResEndDate;
    private BigDecimal ChargedUnits;
    private Date InstanceStartDate;
    private Date InstanceEndDate;
    private String ResourceCode;
    private Date ActualStartDate;
    private Date ActualEndDate;
    private String ShutdownType;
    /**
     * Starts as "N" so a freshly built row counts as not completed; getIsPastDue treats any value
     * other than "Y" as incomplete, but a null set later makes it answer false.
     */
    private String OperationCompleted = "N";
    private String LongDescription;
    private String ResourceType;
    private String AutochargeType;
    private Integer ResourceId;
    private String ReconciliationCode;
    /**
     * Kept as a String, unlike the Integer ids above, and passed through the setter without
     * conversion or checks.
     */
    private String personId;
    /**
     * Free-form flag stored as given; no method here reads it, and getIsPastDue does not consult
     * it.
     */
    private String hasUncompPriOps;

    /**
     * Created with this row as the event source, so every event a listener receives names the row
     * itself; every setter fires through this one instance, and both listener methods register
     * against it.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Builds the row's identity by appending, with no separator, the work order id, the operation
     * sequence and then the optional resource sequence, resource code and instance id, each turned
     * into text.
     */
    public String getOperationKey() {
        try {
            // A null resource sequence, code or instance becomes an empty string, so an operation
            // row with no resource yields a key of only the work order and operation digits.
            String resSeq = getResourceSeqNum() == null ? "" : getResourceSeqNum().toString();
            String resCode = getResourceCode() == null ? "" : getResourceCode();
            String resInst = getInstanceId() == null ? "" : getInstanceId().toString();
            // Worked example: WipEntityId 1001, OperationSeqNum 10, ResourceSeqNum 20,
            // ResourceCode "LAB" and instanceId 5 give "10011020LAB5"; with only the first two set
            // the result is "100110". The work order id and operation sequence are not
            // null-guarded, so a null in either throws here.
            return getWipEntityId().toString() + getOperationSeqNum().toString() + resSeq +
                resCode + resInst;
        } catch (Exception e) {
            // The failure is logged against the WoOperationsVORow class under the name
            // "getOperationKey()", and the caller gets an empty string instead of an exception, so
            // an empty key means the work order id or operation sequence was missing.
            AppLogger.logException(WoOperationsVORow.class, "getOperationKey()", e);
            return "";
        }
    }

    /**
     * Delegates to getOperationKey, so the primary key and the operation key are always the same
     * string, including the empty string on failure.
     */
    public String getEBSPrimaryKey() {
        return getOperationKey();
    }

    /**
     * Leaves every field null except OperationCompleted, which starts as "N", and selected, which
     * starts false.
     */
    public WorkOrderOperationsVORow() {
        super();
    }

    /**
     * Reads the old value before assigning so the event carries both the previous and the new id;
     * the same read, assign, fire order is used by every setter below.
     */
    public void setOrganizationId(Integer OrganizationId) {
        Integer oldOrganizationId = this.OrganizationId;
        this.OrganizationId = OrganizationId;
        _propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId,
            OrganizationId);
    }

    /**
     * Registers a listener on the shared support object; it receives events from every setter in
     * this row.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    /**
     * Removes a listener added through addPropertyChangeListener, after which that listener gets
     * no further events from this row.
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Integer getOrganizationId() {
        return OrganizationId;
    }

    /**
     * The work order id is the leading part of getOperationKey, so changing it changes the key,
     * yet only a "wipEntityId" event is fired, never one for the key.
     */
    public void setWipEntityId(Integer WipEntityId) {
        Integer oldWipEntityId = this.WipEntityId;
        this.WipEntityId = WipEntityId;
        _propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, WipEntityId);
    }

    public Integer getWipEntityId() {
        return WipEntityId;
    }

    public void setWipEntityName(String WipEntityName) {
        String oldWipEntityName = this.WipEntityName;
        this.WipEntityName = WipEntityName;
        _propertyChangeSupport.firePropertyChange("wipEntityName", oldWipEntityName, WipEntityName);
    }

    public String getWipEntityName() {
        return WipEntityName;
    }

    public void setStatusType(Integer StatusType) {
        Integer oldStatusType = this.StatusType;
        this.StatusType = StatusType;
        _propertyChangeSupport.firePropertyChange("statusType", oldStatusType, StatusType);
    }

    public Integer getStatusType() {
        return StatusType;
    }

    /**
     * Second part of getOperationKey; as with the work order id, a null here makes that method
     * fall back to an empty key.
     */
    public void setOperationSeqNum(BigInteger OperationSeqNum) {
        BigInteger oldOperationSeqNum = this.OperationSeqNum;
        this.OperationSeqNum = OperationSeqNum;
        _propertyChangeSupport.firePropertyChange("operationSeqNum", oldOperationSeqNum,
            OperationSeqNum);
    }

    public BigInteger getOperationSeqNum() {
        return OperationSeqNum;
    }

    public void setDescription(String Description) {
        String oldDescription = this.Description;
        this.Description = Description;
        _propertyChangeSupport.firePropertyChange("description", oldDescription, Description);
    }

    public String getDescription() {
        return Description;
    }

    public void setStandardOperationId(Integer StandardOperationId) {
        Integer oldStandardOperationId = this.StandardOperationId;
        this.StandardOperationId = StandardOperationId;
        _propertyChangeSupport.firePropertyChange("standardOperationId", oldStandardOperationId,
            StandardOperationId);
    }

    public Integer getStandardOperationId() {
        return StandardOperationId;
    }

    public void setStandardOperationCode(String StandardOperationCode) {
        String oldStandardOperationCode = this.StandardOperationCode;
        this.StandardOperationCode = StandardOperationCode;
        _propertyChangeSupport.firePropertyChange("standardOperationCode",
                                                  oldStandardOperationCode,
                                                  StandardOperationCode);
    }

    public String getStandardOperationCode() {
        return StandardOperationCode;
    }

    public void setAssetNumber(String AssetNumber) {
        String oldAssetNumber = this.AssetNumber;
        this.AssetNumber = AssetNumber;
        _propertyChangeSupport.firePropertyChange("assetNumber", oldAssetNumber, AssetNumber);
    }

    public String getAssetNumber() {
        return AssetNumber;
    }

    public void setAssetSerialNumber(String AssetSerialNumber) {
        String oldAssetSerialNumber = this.AssetSerialNumber;
        this.AssetSerialNumber = AssetSerialNumber;
        _propertyChangeSupport.firePropertyChange("assetSerialNumber", oldAssetSerialNumber,
            AssetSerialNumber);
    }

    public String getAssetSerialNumber() {
        return AssetSerialNumber;
    }

    public void setAssetInstanceId(Integer AssetInstanceId) {
        Integer oldAssetInstanceId = this.AssetInstanceId;
        this.AssetInstanceId = AssetInstanceId;
        _propertyChangeSupport.firePropertyChange("assetInstanceId", oldAssetInstanceId,
            AssetInstanceId);
    }

    public Integer getAssetInstanceId() {
        return AssetInstanceId;
    }

    public void setAssetGroupId(Integer AssetGroupId) {
        Integer oldAssetGroupId = this.AssetGroupId;
        this.AssetGroupId = AssetGroupId;
        _propertyChangeSupport.firePropertyChange("assetGroupId", oldAssetGroupId, AssetGroupId);
    }

    public Integer getAssetGroupId() {
        return AssetGroupId;
    }

    public void setAssetGroup(String AssetGroup) {
        String oldAssetGroup = this.AssetGroup;
        this.AssetGroup = AssetGroup;
        _propertyChangeSupport.firePropertyChange("assetGroup", oldAssetGroup, AssetGroup);
    }

    public String getAssetGroup() {
        return AssetGroup;
    }

    public void setActivityId(Integer ActivityId) {
        Integer oldActivityId = this.ActivityId;
        this.ActivityId = ActivityId;
        _propertyChangeSupport.firePropertyChange("activityId", oldActivityId, ActivityId);
    }

    public Integer getActivityId() {
        return ActivityId;
    }

    public void setActivityName(String ActivityName) {
        String oldActivityName = this.ActivityName;
        this.ActivityName = ActivityName;
        _propertyChangeSupport.firePropertyChange("activityName", oldActivityName, ActivityName);
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setPriorityId(Integer PriorityId) {
        Integer oldPriorityId = this.PriorityId;
        this.PriorityId = PriorityId;
        _propertyChangeSupport.firePropertyChange("priorityId", oldPriorityId, PriorityId);
    }

    public Integer getPriorityId() {
        return PriorityId;
    }

    public void setPriority(String Priority) {
        String oldPriority = this.Priority;
        this.Priority = Priority;
        _propertyChangeSupport.firePropertyChange("priority", oldPriority, Priority);
    }

    public String getPriority() {
        return Priority;
    }

    public void setDepartmentId(Integer DepartmentId) {
        Integer oldDepartmentId = this.DepartmentId;
        this.DepartmentId = DepartmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, DepartmentId);
    }

    public Integer getDepartmentId() {
        return DepartmentId;
    }

    public void setDepartmentCode(String DepartmentCode) {
        String oldDepartmentCode = this.DepartmentCode;
        this.DepartmentCode = DepartmentCode;
        _propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode,
                                                  DepartmentCode);
    }

    public String getDepartmentCode() {
        return DepartmentCode;
    }

    /**
     * Changing the resource sequence alters getOperationKey's output; a null drops that segment
     * from the key.
     */
    public void setResourceSeqNum(BigInteger ResourceSeqNum) {
        BigInteger oldResourceSeqNum = this.ResourceSeqNum;
        this.ResourceSeqNum = ResourceSeqNum;
        _propertyChangeSupport.firePropertyChange("resourceSeqNum", oldResourceSeqNum,
            ResourceSeqNum);
    }

    public BigInteger getResourceSeqNum() {
        return ResourceSeqNum;
    }

    public void setUsageRate(BigDecimal UsageRate) {
        BigDecimal oldUsageRate = this.UsageRate;
        this.UsageRate = UsageRate;
        _propertyChangeSupport.firePropertyChange("usageRate", oldUsageRate, UsageRate);
    }

    public BigDecimal getUsageRate() {
        return UsageRate;
    }

    public void setAssignedUnits(BigDecimal AssignedUnits) {
        BigDecimal oldAssignedUnits = this.AssignedUnits;
        this.AssignedUnits = AssignedUnits;
        _propertyChangeSupport.firePropertyChange("assignedUnits", oldAssignedUnits, AssignedUnits);
    }

    public BigDecimal getAssignedUnits() {
        return AssignedUnits;
    }

    /**
     * Fires under "instanceId", matching the lowercase field, and changes the trailing segment of
     * getOperationKey.
     */
    public void setInstanceId(Integer instanceId) {
        Integer oldInstanceId = this.instanceId;
        this.instanceId = instanceId;
        _propertyChangeSupport.firePropertyChange("instanceId", oldInstanceId, instanceId);
    }

    public Integer getInstanceId() {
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

    public void setInstanceName(String instanceName) {
        String oldInstanceName = this.instanceName;
        this.instanceName = instanceName;
        _propertyChangeSupport.firePropertyChange("instanceName", oldInstanceName, instanceName);
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setScheduledStartDate(Date ScheduledStartDate) {
        Date oldScheduledStartDate = this.ScheduledStartDate;
        this.ScheduledStartDate = ScheduledStartDate;
        _propertyChangeSupport.firePropertyChange("scheduledStartDate", oldScheduledStartDate,
            ScheduledStartDate);
    }

    public Date getScheduledStartDate() {
        return ScheduledStartDate;
    }

    /**
     * getIsPastDue reads this field directly; setting it fires "scheduledCompletionDate" but no
     * event for the past-due state, which is recomputed on each call.
     */
    public void setScheduledCompletionDate(Date ScheduledCompletionDate) {
        Date oldScheduledCompletionDate = this.ScheduledCompletionDate;
        this.ScheduledCompletionDate = ScheduledCompletionDate;
        _propertyChangeSupport.firePropertyChange("scheduledCompletionDate",
                                                  oldScheduledCompletionDate,
                                                  ScheduledCompletionDate);
    }

    public Date getScheduledCompletionDate() {
        return ScheduledCompletionDate;
    }

    public void setDuration(BigDecimal Duration) {
        BigDecimal oldDuration = this.Duration;
        this.Duration = Duration;
        _propertyChangeSupport.firePropertyChange("duration", oldDuration, Duration);
    }

    public BigDecimal getDuration() {
        return Duration;
    }

    public void setAssignedHours(BigDecimal AssignedHours) {
        BigDecimal oldAssignedHours = this.AssignedHours;
        this.AssignedHours = AssignedHours;
        _propertyChangeSupport.firePropertyChange("assignedHours", oldAssignedHours, AssignedHours);
    }

    public BigDecimal getAssignedHours() {
        return AssignedHours;
    }

    public void setOpStartDate(Date OpStartDate) {
        Date oldOpStartDate = this.OpStartDate;
        this.OpStartDate = OpStartDate;
        _propertyChangeSupport.firePropertyChange("opStartDate", oldOpStartDate, OpStartDate);
    }

    public Date getOpStartDate() {
        return OpStartDate;
    }

    public void setOpEndDate(Date OpEndDate) {
        Date oldOpEndDate = this.OpEndDate;
        this.OpEndDate = OpEndDate;
        _propertyChangeSupport.firePropertyChange("opEndDate", oldOpEndDate, OpEndDate);
    }

    public Date getOpEndDate() {
        return OpEndDate;
    }

    public void setResStartDate(Date ResStartDate) {
        Date oldResStartDate = this.ResStartDate;
        this.ResStartDate = ResStartDate;
        _propertyChangeSupport.firePropertyChange("resStartDate", oldResStartDate, ResStartDate);
    }

    public Date getResStartDate() {
        return ResStartDate;
    }

    public void setResEndDate(Date ResEndDate) {
        Date oldResEndDate = this.ResEndDate;
        this.ResEndDate = ResEndDate;
        _propertyChangeSupport.firePropertyChange("resEndDate", oldResEndDate, ResEndDate);
    }

    public Date getResEndDate() {
        return ResEndDate;
    }

    public void setChargedUnits(BigDecimal ChargedUnits) {
        BigDecimal oldChargedUnits = this.ChargedUnits;
        this.ChargedUnits = ChargedUnits;
        _propertyChangeSupport.firePropertyChange("chargedUnits", oldChargedUnits, ChargedUnits);
    }

    public BigDecimal getChargedUnits() {
        return ChargedUnits;
    }

    public void setInstanceStartDate(Date InstanceStartDate) {
        Date oldInstanceStartDate = this.InstanceStartDate;
        this.InstanceStartDate = InstanceStartDate;
        _propertyChangeSupport.firePropertyChange("instanceStartDate", oldInstanceStartDate,
            InstanceStartDate);
    }

    public Date getInstanceStartDate() {
        return InstanceStartDate;
    }

    public void setInstanceEndDate(Date InstanceEndDate) {
        Date oldInstanceEndDate = this.InstanceEndDate;
        this.InstanceEndDate = InstanceEndDate;
        _propertyChangeSupport.firePropertyChange("instanceEndDate", oldInstanceEndDate,
            InstanceEndDate);
    }

    public Date getInstanceEndDate() {
        return InstanceEndDate;
    }

    /**
     * The resource code is appended to the key as raw text after the resource sequence; a null
     * leaves that segment out.
     */
    public void setResourceCode(String ResourceCode) {
        String oldResourceCode = this.ResourceCode;
        this.ResourceCode = ResourceCode;
        _propertyChangeSupport.firePropertyChange("resourceCode", oldResourceCode, ResourceCode);
    }

    public String getResourceCode() {
        return ResourceCode;
    }

    public void setActualStartDate(Date ActualStartDate) {
        Date oldActualStartDate = this.ActualStartDate;
        this.ActualStartDate = ActualStartDate;
        _propertyChangeSupport.firePropertyChange("actualStartDate", oldActualStartDate,
            ActualStartDate);
    }

    public Date getActualStartDate() {
        return ActualStartDate;
    }

    public void setActualEndDate(Date ActualEndDate) {
        Date oldActualEndDate = this.ActualEndDate;
        this.ActualEndDate = ActualEndDate;
        _propertyChangeSupport.firePropertyChange("actualEndDate", oldActualEndDate, ActualEndDate);
    }

    public Date getActualEndDate() {
        return ActualEndDate;
    }

    public void setShutdownType(String ShutdownType) {
        String oldShutdownType = this.ShutdownType;
        this.ShutdownType = ShutdownType;
        _propertyChangeSupport.firePropertyChange("shutdownType", oldShutdownType, ShutdownType);
    }

    public String getShutdownType() {
        return ShutdownType;
    }

    /**
     * Accepts any string, including null; only the exact value "Y" counts as completed in
     * getIsPastDue.
     */
    public void setOperationCompleted(String OperationCompleted) {
        String oldOperationCompleted = this.OperationCompleted;
        this.OperationCompleted = OperationCompleted;
        _propertyChangeSupport.firePropertyChange("operationCompleted", oldOperationCompleted,
                                                  OperationCompleted);
    }

    public String getOperationCompleted() {
        return OperationCompleted;
    }

    public void setLongDescription(String LongDescription) {
        String oldLongDescription = this.LongDescription;
        this.LongDescription = LongDescription;
        _propertyChangeSupport.firePropertyChange("longDescription", oldLongDescription,
                                                  LongDescription);
    }

    public String getLongDescription() {
        return LongDescription;
    }

    public void setResourceType(String ResourceType) {
        String oldResourceType = this.ResourceType;
        this.ResourceType = ResourceType;
        _propertyChangeSupport.firePropertyChange("resourceType", oldResourceType, ResourceType);
    }

    public String getResourceType() {
        return ResourceType;
    }

    public void setAutochargeType(String AutochargeType) {
        String oldAutochargeType = this.AutochargeType;
        this.AutochargeType = AutochargeType;
        _propertyChangeSupport.firePropertyChange("autochargeType", oldAutochargeType,
                                                  AutochargeType);
    }

    public String getAutochargeType() {
        return AutochargeType;
    }

    public void setResourceId(Integer ResourceId) {
        Integer oldResourceId = this.ResourceId;
        this.ResourceId = ResourceId;
        _propertyChangeSupport.firePropertyChange("resourceId", oldResourceId, ResourceId);
    }

    public Integer getResourceId() {
        return ResourceId;
    }

    public void setReconciliationCode(String ReconciliationCode) {
        String oldReconciliationCode = this.ReconciliationCode;
        this.ReconciliationCode = ReconciliationCode;
        _propertyChangeSupport.firePropertyChange("reconciliationCode", oldReconciliationCode,
                                                  ReconciliationCode);
    }

    public String getReconciliationCode() {
        return ReconciliationCode;
    }

    public void setPersonId(String personId) {
        String oldPersonId = this.personId;
        this.personId = personId;
        _propertyChangeSupport.firePropertyChange("personId", oldPersonId, personId);
    }

    public String getPersonId() {
        return personId;
    }

    public void setHasUncompPriOps(String hasUncompPriOps) {
        String oldHasUncompPriOps = this.hasUncompPriOps;
        this.hasUncompPriOps = hasUncompPriOps;
        _propertyChangeSupport.firePropertyChange("hasUncompPriOps", oldHasUncompPriOps,
                                                  hasUncompPriOps);
    }

    public String getHasUncompPriOps() {
        return hasUncompPriOps;
    }

    /**
     * Computed on each call rather than stored, so it has no setter and fires no change event; it
     * answers true only when the current time is after the scheduled completion date and the
     * completion flag is non-null and not "Y".
     */
    public boolean getIsPastDue() {
        try {
            // A new Date each call means the answer can turn from false to true as time passes
            // without any setter running.
            Date now = new Date();
            // Worked example: completion scheduled yesterday with OperationCompleted "N" gives
            // true; the same date with "Y" gives false; a completion date tomorrow gives false
            // regardless of the flag. A null ScheduledCompletionDate makes Date.after throw, which
            // the catch below turns into false.
            if (now.after(this.ScheduledCompletionDate) && getOperationCompleted() != null &&
                !getOperationCompleted().equals("Y")) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            // The failure is logged against the WoOperationsVORow class under the name
            // "getIsPastDue()", and the row reports not past due rather than passing the exception
            // on.
            AppLogger.logException(WoOperationsVORow.class, "getIsPastDue()", e);
            return false;
        }

    }
    /**
     * Selection state for the row; it starts false and takes no part in the key or the past-due
     * check.
     */
    private boolean selected;

    /**
     * The old and new booleans are passed to firePropertyChange, so listeners get a "selected"
     * event with both values like every other property.
     */
    public void setSelected(boolean selected) {
        boolean oldSelected = this.selected;
        this.selected = selected;
        _propertyChangeSupport.firePropertyChange("selected", oldSelected, selected);
    }

    /**
     * Boolean property read with the is prefix; it returns the value stored by setSelected, false
     * until that is first called.
     */
    public boolean isSelected() {
        return selected;
    }
}
