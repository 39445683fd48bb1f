/*
 * Holds one work order as a bindable row: each property setter reports its change through
 * PropertyChangeSupport, and the row also creates, completes and re-statuses that work order. The
 * status getters combine StatusType, PendingFlag and, in offline mode, the pendingCompleteTxn and
 * failedCompleteTxn counts to drive page flags. createWorkOrder and completeWorkOrder both
 * validate their input and build a positional Params string. Each then either queues that string
 * with OfflineTransaction, when eAMAppGlobal.isOfflineMode() returns "Y", or posts it through
 * EAMRestUtil to a fixed request URI. Results come back as APIResponse values holding a status and
 * a formatted message, and a successful completion rewrites this row's status fields.
 */
package oracle.apps.eam.mobile.wrkorder;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.el.MethodExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.WorkOrdersPageBean;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.meters.CounterReadingVO;
import oracle.apps.eam.mobile.meters.CounterReadingVORow;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.qa.ListOfPlansVORow;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class WorkOrderResultsVORow implements ParentRow {
    /**
     * Marked transient, so it is not serialized with the row. Every bound setter below passes the
     * old and new value through it, so listeners can tell what changed.
     */
    protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    /**
     * Status ids compared with StatusType. RELEASE gates getCompletionAllowed. COMPLETE drives the
     * completed and past-due checks and is written by completeWorkOrder on success. ONHOLD lets QA
     * results be added even when completion is not allowed.
     */
    public static final int RELEASE_STATUS_ID = 3;
    public static final int COMPLETE_STATUS_ID = 4;
    public static final int ONHOLD_STATUS_ID = 6;
    public static final String DEFAULT_STATUS = "Draft";
    public static final int DEFAULT_STATUS_ID = 17;
    /**
     * Request paths given to EAMRestUtil.invokeOperationRestCall2 for the online create, complete
     * and status-update calls, in that order. Each call sends the serialized Params string built
     * for that operation.
     */
    public static final String CREATE_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WORKORDER";
    public static final String COMPLETE_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_COMPLETE_WORKORDER";
    public static final String UPDATE_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_UPDATE_WORKORDER";
    
    public static final String WORK_ORDER_DEFAULTS_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WORDER_DEFLTS";
    public static final String WORK_ORDER_DEFAULTS_VO_NAME = "WOCreateUpdateVO";

    private String tmpId;
    /**
     * When this is non-empty, completeWorkOrder queues the completion as a child of this
     * transaction. The completion parameters then carry the ##WIP_ENTITY_ID## and
     * ##WIP_ENTITY_NAME## tokens instead of this row's id and name.
     */
    private String transactionId;
    /**
     * Key of this work order in the EAM_M_WORK_ORDERS publication item. completeWorkOrder uses it
     * to build the offline premise. If it is empty, the child-transaction path logs an error and
     * reports failure.
     */
    private String workOrderAccessId;
    /**
     * Count of queued offline completions for this row. The offline branches of getWoCompleted,
     * getIsPastDue and getWorkOrderCompletedLocally call intValue on it, so it must be set before
     * those run in offline mode.
     */
    private Integer pendingCompleteTxn;
    /**
     * Count of failed offline completions. Only getWorkOrderCompletedLocally reads it, in offline
     * mode, and only after pendingCompleteTxn has been found to be 0.
     */
    private Integer failedCompleteTxn;
    private Integer WipEntityId;
    /**
     * Starts as an empty string, so a row built with the no-argument constructor reports a
     * non-null description until a setter changes it.
     */
    private String Description = "";
    /**
     * Status id tested against the *_STATUS_ID constants. The derived getters dereference it, so
     * it has to be set before any of them is evaluated.
     */
    private Integer StatusType;
    private String FirmPlannedFlag;
    private Date ScheduledStartDate;
    private Date ScheduledCompletionDate;
    private Integer Priority;
    private String ShutdownType;
    private String TagoutRequired;
    private String ConcatenatedSegments;
    private Integer InventoryItemId;
    private String AssetSerialNumber;
    private Integer EamItemType;
    private java.math.BigDecimal Duration;
    private String WoOwningDepartment;
    private String StatusTypeDisp = null;
    private String Priorityval;
    private String WipEntityName;
    private String EamItemTypeDisp;
    /**
     * Status id chosen by the user. completeWorkOrder and updateStatusWorkOrder write it only
     * after their call succeeds.
     */
    private Integer UserDefinedStatusId;
    /**
     * getCompletionAllowed accepts only a non-null value other than 1, so a null flag blocks
     * completion the same way 1 does.
     */
    private Integer PendingFlag;
    private Integer AssignmentComplete;
    private Integer MaintenanceObjectType;
    private Integer MaintenanceObjectId;
    private Integer WoOwningDepartmentId;
    private Integer AreaId;
    private Integer OwningDepartmentId;
    private Integer CategoryId;
    private String InstanceNumber;
    private Integer WdjOrganizationId;
    private Integer WeOrganizationId;
    private String DescriptiveText;
    private String OrganizationCode;
    private String WorkOrderType;
    private String WorkOrderTypeCode;
    private String ActivityName;
    private String FailureCodeRequired;
    private String requestNumber;
    private String classCode;
    private boolean selected;

    /**
     * Both schedule dates default to the current time, so getIsPastDue and
     * calculateScheduleDurationHours have non-null dates to compare; the computed duration is then
     * 0 hours. StatusType stays null until it is set.
     */
    public WorkOrderResultsVORow() {
        this.ScheduledStartDate = new java.util.Date();
        this.ScheduledCompletionDate = new java.util.Date();
    }

    /**
     * Search-result constructor. WoPriority is stored as Priority, and StatusType is set here so
     * the status getters can be evaluated straight away. Fields are assigned directly, so no
     * change events fire during construction.
     */
    public WorkOrderResultsVORow(java.lang.Integer WipEntityId, 
                                 java.lang.String WipEntityName,
                                 java.lang.String Description,
                                 java.lang.Integer MaintenanceObjectId, 
                                 java.lang.String AssetSerialNumber,
                                 java.lang.String DescriptiveText,
                                 java.lang.String StatusTypeDisp,
                                 java.util.Date ScheduledStartDate,
                                 java.util.Date ScheduledCompletionDate, 
                                 java.lang.String ActivityName,
                                 java.lang.String WoOwningDepartment, 
                                 java.lang.String Priorityval,
                                 java.lang.String ConcatenatedSegments,
                                 java.lang.Integer WoPriority,
                                 java.lang.Integer StatusType) {
        this.WipEntityId = WipEntityId;
        this.WipEntityName = WipEntityName;
        this.Description = Description;
        this.MaintenanceObjectId = MaintenanceObjectId;
        this.AssetSerialNumber = AssetSerialNumber;
        this.DescriptiveText = DescriptiveText;
        this.StatusTypeDisp = StatusTypeDisp;
        this.ScheduledStartDate = ScheduledStartDate;
        this.ScheduledCompletionDate = ScheduledCompletionDate;
        this.ActivityName = ActivityName;
        this.WoOwningDepartment = WoOwningDepartment;
        this.Priorityval = Priorityval;
        this.ConcatenatedSegments = ConcatenatedSegments;
        this.Priority = WoPriority;
        this.StatusType = StatusType;

    }

    /**
     * Same as the longer constructor but without priority and status, so Priority and StatusType
     * stay null. A caller must call setStatusType before getWoCompleted, getAddQaResultsAllowed,
     * getCompletionAllowed or getIsPastDue, which all dereference StatusType.
     */
    public WorkOrderResultsVORow(java.lang.Integer WipEntityId, 
                                 java.lang.String WipEntityName,
                                 java.lang.String Description,
                                 java.lang.Integer MaintenanceObjectId, 
                                 java.lang.String AssetSerialNumber,
                                 java.lang.String DescriptiveText,
                                 java.lang.String StatusTypeDisp,
                                 java.util.Date ScheduledStartDate,
                                 java.util.Date ScheduledCompletionDate, 
                                 java.lang.String ActivityName,
                                 java.lang.String WoOwningDepartment, 
                                 java.lang.String Priorityval,
                                 java.lang.String ConcatenatedSegments) {
        this.WipEntityId = WipEntityId;
        this.WipEntityName = WipEntityName;
        this.Description = Description;
        this.MaintenanceObjectId = MaintenanceObjectId;
        this.AssetSerialNumber = AssetSerialNumber;
        this.DescriptiveText = DescriptiveText;
        this.StatusTypeDisp = StatusTypeDisp;
        this.ScheduledStartDate = ScheduledStartDate;
        this.ScheduledCompletionDate = ScheduledCompletionDate;
        this.ActivityName = ActivityName;
        this.WoOwningDepartment = WoOwningDepartment;
        this.Priorityval = Priorityval;
        this.ConcatenatedSegments = ConcatenatedSegments;

    }

    /**
     * Listeners added here receive every event fired by the bound setters and by
     * setCompletionAllowed, keyed by the property name each setter passes.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    
    /**
     * Unlike the bound setters further down, the plain setters for transactionId,
     * workOrderAccessId and the two completion counts fire no change event, so views bound to them
     * do not refresh on their own.
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }
    
    public void setWorkOrderAccessId(String workOrderAccessId) {
        this.workOrderAccessId = workOrderAccessId;
    }

    public String getWorkOrderAccessId() {
        return workOrderAccessId;
    }
    
    public void setPendingCompleteTxn(Integer pendingCompleteTxn) {
        this.pendingCompleteTxn = pendingCompleteTxn;
    }

    public Integer getPendingCompleteTxn() {
        return pendingCompleteTxn;
    }
    
    public void setFailedCompleteTxn(Integer failedCompleteTxn) {
        this.failedCompleteTxn = failedCompleteTxn;
    }

    public Integer getFailedCompleteTxn() {
        return failedCompleteTxn;
    }

    /**
     * JSF el Function getter for woStatusCompleted variable
     */
    public boolean getWoCompleted() {
        // Offline, a completion still waiting in the queue counts as done. For example, StatusType
        // 3 with pendingCompleteTxn 1 returns true offline, while online only StatusType 4 returns
        // true.
        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
            if (getStatusType().intValue() == COMPLETE_STATUS_ID ||
                pendingCompleteTxn.intValue() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (getStatusType().intValue() == COMPLETE_STATUS_ID)
                return true;
            else
                return false;
        }
    }
    
    /**
     * JSF el Function getter for addQaResultsAllowed variable
     */
    public boolean getAddQaResultsAllowed() {
        // Returns true when the order is on hold (StatusType 6) or when completion is allowed. For
        // example, status 3 with PendingFlag 0 returns true, status 3 with PendingFlag 1 returns
        // false, and status 6 returns true whatever the flag is.
        if (!StatusType.equals(new Integer(ONHOLD_STATUS_ID)) &&
            !getCompletionAllowed())
            return false;
        return true;
    }

    /**
     * JSF el Function getter for completionAllowed variable
     */
    public boolean getCompletionAllowed() {
        // All three conditions must hold: StatusType equals 3, PendingFlag is non-null, and
        // PendingFlag is not 1. Status 3 with PendingFlag 0 returns true, while status 4 returns
        // false whatever the flag is.
        if (StatusType.equals(new Integer(RELEASE_STATUS_ID)) && 
            getPendingFlag() != null &&
            getPendingFlag().intValue() != 1)
            return true;
        else
            return false;
    }
    
    /**
     * Fires a change event for CompletionAllowed; the argument is ignored.
     */
    public void setCompletionAllowed(boolean onTransient) {
        propertyChangeSupport.firePropertyChange("CompletionAllowed", getCompletionAllowed(),
                                                 getCompletionAllowed());
    }

    /**
     * JSF el Function getter for isPastDue variable
     */
    public boolean getIsPastDue() {
        // Past due means the current time is after ScheduledCompletionDate and the status is not
        // 4; offline, no completion may be queued either. ScheduledCompletionDate must be
        // non-null. For example, yesterday's date with status 3 and pendingCompleteTxn 0 gives
        // true, but pendingCompleteTxn 2 gives false.
        java.util.Date now = new java.util.Date();
        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
            if (now.after(ScheduledCompletionDate) && getStatusType().intValue() != COMPLETE_STATUS_ID &&
                getPendingCompleteTxn().intValue() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
        if (now.after(ScheduledCompletionDate) && getStatusType().intValue() != COMPLETE_STATUS_ID)
            return true;
        else
            return false;
    }
    }

    /**
     * Returns the id as text, or an empty string while no id is set. For example, WipEntityId 1234
     * gives "1234", and a fresh row from the no-argument constructor gives "".
     */
    public String getEBSPrimaryKey() {
        if (WipEntityId == null)
            return "";
        else
            return String.valueOf(WipEntityId);
    }

    /**
     * Setter for the WipEntityId row
     * @param WipEntityId the new value for WipEntityId
     */
    public void setWipEntityId(Integer WipEntityId) {
        // createWorkOrder calls this with the id returned by the server when online, or with a
        // random integer when offline, so listeners see the new id either way.
        Integer oldWipEntityId = this.WipEntityId;
        this.WipEntityId = WipEntityId;
        propertyChangeSupport.firePropertyChange("WipEntityId", oldWipEntityId, WipEntityId);
    }

    /**
     * Getter for the WipEntityId row
     */
    public Integer getWipEntityId() {
        return WipEntityId;
    }

    /**
     * Setter for the Description row
     * @param Description the new value for Description
     */
    public void setDescription(String Description) {
        String oldDescription = this.Description;
        this.Description = Description;
        propertyChangeSupport.firePropertyChange("Description", oldDescription, Description);
    }

    /**
     * Getter for the Description row
     */
    public String getDescription() {
        return Description;
    }

    /**
     * Setter for the StatusType row
     * @param StatusType the new value for StatusType
     */
    public void setStatusType(Integer StatusType) {
        // completeWorkOrder sets this to 4 after a successful completion. That makes
        // getWoCompleted true and getIsPastDue false. Only the StatusType event fires here; the
        // derived getters raise no event of their own.
        Integer oldStatusType = this.StatusType;
        this.StatusType = StatusType;
        propertyChangeSupport.firePropertyChange("StatusType", oldStatusType, StatusType);
    }

    /**
     * Getter for the StatusType row
     */
    public Integer getStatusType() {
        return StatusType;
    }

    /**
     * Setter for the FirmPlannedFlag row
     * @param FirmPlannedFlag the new value for FirmPlannedFlag
     */
    public void setFirmPlannedFlag(String FirmPlannedFlag) {
        String oldFirmPlannedFlag = this.FirmPlannedFlag;
        this.FirmPlannedFlag = FirmPlannedFlag;
        propertyChangeSupport.firePropertyChange("FirmPlannedFlag", oldFirmPlannedFlag,
                                                 FirmPlannedFlag);
    }

    /**
     * Getter for the FirmPlannedFlag row
     */
    public String getFirmPlannedFlag() {
        return FirmPlannedFlag;
    }

    /**
     * Setter for the ScheduledStartDate row
     * @param ScheduledStartDate the new value for ScheduledStartDate
     */
    public void setScheduledStartDate(Date ScheduledStartDate) {
        Date oldScheduledStartDate = this.ScheduledStartDate;
        this.ScheduledStartDate = ScheduledStartDate;
        propertyChangeSupport.firePropertyChange("ScheduledStartDate", oldScheduledStartDate,
                                                 ScheduledStartDate);
    }

    /**
     * Getter for the ScheduledStartDate row
     */
    public Date getScheduledStartDate() {
        return ScheduledStartDate;
    }

    /**
     * Setter for the ScheduledCompletionDate row
     * @param ScheduledCompletionDate the new value for ScheduledCompletionDate
     */
    public void setScheduledCompletionDate(Date ScheduledCompletionDate) {
        // getIsPastDue and calculateScheduleDurationHours both read this date, so it must stay
        // non-null while either may be called.
        Date oldScheduledCompletionDate = this.ScheduledCompletionDate;
        this.ScheduledCompletionDate = ScheduledCompletionDate;
        propertyChangeSupport.firePropertyChange("ScheduledCompletionDate",
                                                 oldScheduledCompletionDate,
                                                 ScheduledCompletionDate);
    }

    /**
     * Getter for the ScheduledCompletionDate row
     */
    public Date getScheduledCompletionDate() {
        return ScheduledCompletionDate;
    }

    /**
     * Setter for the Priority row
     * @param Priority the new value for Priority
     */
    public void setPriority(Integer Priority) {
        Integer oldPriority = this.Priority;
        this.Priority = Priority;
        propertyChangeSupport.firePropertyChange("Priority", oldPriority, Priority);
    }

    /**
     * Getter for the Priority row
     */
    public Integer getPriority() {
        return Priority;
    }

    /**
     * Setter for the ShutdownType row
     * @param ShutdownType the new value for ShutdownType
     */
    public void setShutdownType(String ShutdownType) {
        String oldShutdownType = this.ShutdownType;
        this.ShutdownType = ShutdownType;
        propertyChangeSupport.firePropertyChange("ShutdownType", oldShutdownType, ShutdownType);
    }

    /**
     * Getter for the ShutdownType row
     */
    public String getShutdownType() {
        return ShutdownType;
    }

    /**
     * Setter for the TagoutRequired row
     * @param TagoutRequired the new value for TagoutRequired
     */
    public void setTagoutRequired(String TagoutRequired) {
        String oldTagoutRequired = this.TagoutRequired;
        this.TagoutRequired = TagoutRequired;
        propertyChangeSupport.firePropertyChange("TagoutRequired", oldTagoutRequired,
                                                 TagoutRequired);
    }

    /**
     * Getter for the TagoutRequired row
     */
    public String getTagoutRequired() {
        return TagoutRequired;
    }

    /**
     * Setter for the ConcatenatedSegments row
     * @param ConcatenatedSegments the new value for ConcatenatedSegments
     */
    public void setConcatenatedSegments(String ConcatenatedSegments) {
        String oldConcatenatedSegments = this.ConcatenatedSegments;
        this.ConcatenatedSegments = ConcatenatedSegments;
        propertyChangeSupport.firePropertyChange("ConcatenatedSegments", oldConcatenatedSegments,
                                                 ConcatenatedSegments);
    }

    /**
     * Getter for the ConcatenatedSegments row
     */
    public String getConcatenatedSegments() {
        return ConcatenatedSegments;
    }

    /**
     * Setter for the InventoryItemId row
     * @param InventoryItemId the new value for InventoryItemId
     */
    public void setInventoryItemId(Integer InventoryItemId) {
        Integer oldInventoryItemId = this.InventoryItemId;
        this.InventoryItemId = InventoryItemId;
        propertyChangeSupport.firePropertyChange("InventoryItemId", oldInventoryItemId,
                                                 InventoryItemId);
    }

    /**
     * Getter for the InventoryItemId row
     */
    public Integer getInventoryItemId() {
        return InventoryItemId;
    }

    /**
     * Setter for the AssetSerialNumber row
     * @param AssetSerialNumber the new value for AssetSerialNumber
     */
    public void setAssetSerialNumber(String AssetSerialNumber) {
        String oldAssetSerialNumber = this.AssetSerialNumber;
        this.AssetSerialNumber = AssetSerialNumber;
        propertyChangeSupport.firePropertyChange("AssetSerialNumber", oldAssetSerialNumber,
                                                 AssetSerialNumber);
    }

    /**
     * Getter for the AssetSerialNumber row
     */
    public String getAssetSerialNumber() {
        return AssetSerialNumber;
    }

    /**
     * Setter for the EamItemType row
     * @param EamItemType the new value for EamItemType
     */
    public void setEamItemType(Integer EamItemType) {
        Integer oldEamItemType = this.EamItemType;
        this.EamItemType = EamItemType;
        propertyChangeSupport.firePropertyChange("EamItemType", oldEamItemType, EamItemType);
    }

    /**
     * Getter for the EamItemType row
     */
    public Integer getEamItemType() {
        return EamItemType;
    }

    /**
     * Setter for the Duration row
     * @param Duration the new value for Duration
     */
    public void setDuration(java.math.BigDecimal Duration) {
        BigDecimal oldDuration = this.Duration;
        this.Duration = Duration;
        propertyChangeSupport.firePropertyChange("Duration", oldDuration, Duration);
    }

    /**
     * Getter for the Duration row
     */
    public java.math.BigDecimal getDuration() {
        return Duration;
    }

    /**
     * Setter for the WoOwningDepartment row
     * @param WoOwningDepartment the new value for WoOwningDepartment
     */
    public void setWoOwningDepartment(String WoOwningDepartment) {
        String oldWoOwningDepartment = this.WoOwningDepartment;
        this.WoOwningDepartment = WoOwningDepartment;
        propertyChangeSupport.firePropertyChange("WoOwningDepartment", oldWoOwningDepartment,
                                                 WoOwningDepartment);
    }

    /**
     * Getter for the WoOwningDepartment row
     */
    public String getWoOwningDepartment() {
        return WoOwningDepartment;
    }

    /**
     * Setter for the StatusTypeDisp row
     * @param StatusTypeDisp the new value for StatusTypeDisp
     */
    public void setStatusTypeDisp(String StatusTypeDisp) {
        String oldStatusTypeDisp = this.StatusTypeDisp;
        this.StatusTypeDisp = StatusTypeDisp;
        propertyChangeSupport.firePropertyChange("StatusTypeDisp", oldStatusTypeDisp,
                                                 StatusTypeDisp);
    }

    /**
     * Getter for the StatusTypeDisp row
     */
    public String getStatusTypeDisp() {
        return StatusTypeDisp;
    }

    /**
     * Setter for the Priorityval row
     * @param Priorityval the new value for Priorityval
     */
    public void setPriorityval(String Priorityval) {
        String oldPriorityval = this.Priorityval;
        this.Priorityval = Priorityval;
        propertyChangeSupport.firePropertyChange("Priorityval", oldPriorityval, Priorityval);
    }

    /**
     * Getter for the Priorityval row
     */
    public String getPriorityval() {
        return Priorityval;
    }

    /**
     * Setter for the WipEntityName row
     * @param WipEntityName the new value for WipEntityName
     */
    public void setWipEntityName(String WipEntityName) {
        String oldWipEntityName = this.WipEntityName;
        this.WipEntityName = WipEntityName;
        propertyChangeSupport.firePropertyChange("WipEntityName", oldWipEntityName, WipEntityName);
    }

    /**
     * Getter for the WipEntityName row
     */
    public String getWipEntityName() {
        return WipEntityName;
    }

    /**
     * Setter for the EamItemTypeDisp row
     * @param EamItemTypeDisp the new value for EamItemTypeDisp
     */
    public void setEamItemTypeDisp(String EamItemTypeDisp) {
        String oldEamItemTypeDisp = this.EamItemTypeDisp;
        this.EamItemTypeDisp = EamItemTypeDisp;
        propertyChangeSupport.firePropertyChange("EamItemTypeDisp", oldEamItemTypeDisp,
                                                 EamItemTypeDisp);
    }

    /**
     * Getter for the EamItemTypeDisp row
     */
    public String getEamItemTypeDisp() {
        return EamItemTypeDisp;
    }

    /**
     * Setter for the UserDefinedStatusId row
     * @param UserDefinedStatusId the new value for UserDefinedStatusId
     */
    public void setUserDefinedStatusId(Integer UserDefinedStatusId) {
        Integer oldUserDefinedStatusId = this.UserDefinedStatusId;
        this.UserDefinedStatusId = UserDefinedStatusId;
        propertyChangeSupport.firePropertyChange("UserDefinedStatusId", oldUserDefinedStatusId,
                                                 UserDefinedStatusId);
    }

    /**
     * Getter for the UserDefinedStatusId row
     */
    public Integer getUserDefinedStatusId() {
        return UserDefinedStatusId;
    }

    /**
     * Setter for the PendingFlag row
     * @param PendingFlag the new value for PendingFlag
     */
    public void setPendingFlag(Integer PendingFlag) {
        // PendingFlag feeds getCompletionAllowed, which in turn decides getAddQaResultsAllowed and
        // the online answer of getWorkOrderCompletedLocally.
        Integer oldPendingFlag = this.PendingFlag;
        this.PendingFlag = PendingFlag;
        propertyChangeSupport.firePropertyChange("PendingFlag", oldPendingFlag, PendingFlag);
    }

    /**
     * Getter for the PendingFlag row
     */
    public Integer getPendingFlag() {
        return PendingFlag;
    }

    /**
     * Setter for the AssignmentComplete row
     * @param AssignmentComplete the new value for AssignmentComplete
     */
    public void setAssignmentComplete(Integer AssignmentComplete) {
        Integer oldAssignmentComplete = this.AssignmentComplete;
        this.AssignmentComplete = AssignmentComplete;
        propertyChangeSupport.firePropertyChange("AssignmentComplete", oldAssignmentComplete,
                                                 AssignmentComplete);
    }

    /**
     * Getter for the AssignmentComplete row
     */
    public Integer getAssignmentComplete() {
        return AssignmentComplete;
    }

    /**
     * Setter for the MaintenanceObjectType row
     * @param MaintenanceObjectType the new value for MaintenanceObjectType
     */
    public void setMaintenanceObjectType(Integer MaintenanceObjectType) {
        Integer oldMaintenanceObjectType = this.MaintenanceObjectType;
        this.MaintenanceObjectType = MaintenanceObjectType;
        propertyChangeSupport.firePropertyChange("MaintenanceObjectType", oldMaintenanceObjectType,
                                                 MaintenanceObjectType);
    }

    /**
     * Getter for the MaintenanceObjectType row
     */
    public Integer getMaintenanceObjectType() {
        return MaintenanceObjectType;
    }

    /**
     * Setter for the MaintenanceObjectId row
     * @param MaintenanceObjectId the new value for MaintenanceObjectId
     */
    public void setMaintenanceObjectId(Integer MaintenanceObjectId) {
        Integer oldMaintenanceObjectId = this.MaintenanceObjectId;
        this.MaintenanceObjectId = MaintenanceObjectId;
        propertyChangeSupport.firePropertyChange("MaintenanceObjectId", oldMaintenanceObjectId,
                                                 MaintenanceObjectId);
    }

    /**
     * Getter for the MaintenanceObjectId row
     */
    public Integer getMaintenanceObjectId() {
        return MaintenanceObjectId;
    }

    /**
     * Setter for the WoOwningDepartmentId row
     * @param WoOwningDepartmentId the new value for WoOwningDepartmentId
     */
    public void setWoOwningDepartmentId(Integer WoOwningDepartmentId) {
        Integer oldWoOwningDepartmentId = this.WoOwningDepartmentId;
        this.WoOwningDepartmentId = WoOwningDepartmentId;
        propertyChangeSupport.firePropertyChange("WoOwningDepartmentId", oldWoOwningDepartmentId,
                                                 WoOwningDepartmentId);
    }

    /**
     * Getter for the WoOwningDepartmentId row
     */
    public Integer getWoOwningDepartmentId() {
        return WoOwningDepartmentId;
    }

    /**
     * Setter for the AreaId row
     * @param AreaId the new value for AreaId
     */
    public void setAreaId(Integer AreaId) {
        Integer oldAreaId = this.AreaId;
        this.AreaId = AreaId;
        propertyChangeSupport.firePropertyChange("AreaId", oldAreaId, AreaId);
    }

    /**
     * Getter for the AreaId row
     */
    public Integer getAreaId() {
        return AreaId;
    }

    /**
     * Setter for the OwningDepartmentId row
     * @param OwningDepartmentId the new value for OwningDepartmentId
     */
    public void setOwningDepartmentId(Integer OwningDepartmentId) {
        Integer oldOwningDepartmentId = this.OwningDepartmentId;
        this.OwningDepartmentId = OwningDepartmentId;
        propertyChangeSupport.firePropertyChange("OwningDepartmentId", oldOwningDepartmentId,
                                                 OwningDepartmentId);
    }

    /**
     * Getter for the OwningDepartmentId row
     */
    public Integer getOwningDepartmentId() {
        return OwningDepartmentId;
    }

    /**
     * Setter for the CategoryId row
     * @param CategoryId the new value for CategoryId
     */
    public void setCategoryId(Integer CategoryId) {
        Integer oldCategoryId = this.CategoryId;
        this.CategoryId = CategoryId;
        propertyChangeSupport.firePropertyChange("CategoryId", oldCategoryId, CategoryId);
    }

    /**
     * Getter for the CategoryId row
     */
    public Integer getCategoryId() {
        return CategoryId;
    }

    /**
     * Setter for the InstanceNumber row
     * @param InstanceNumber the new value for InstanceNumber
     */
    public void setInstanceNumber(String InstanceNumber) {
        String oldInstanceNumber = this.InstanceNumber;
        this.InstanceNumber = InstanceNumber;
        propertyChangeSupport.firePropertyChange("InstanceNumber", oldInstanceNumber,
                                                 InstanceNumber);
    }

    /**
     * Getter for the InstanceNumber row
     */
    public String getInstanceNumber() {
        return InstanceNumber;
    }

    /**
     * Setter for the WdjOrganizationId row
     * @param WdjOrganizationId the new value for WdjOrganizationId
     */
    public void setWdjOrganizationId(Integer WdjOrganizationId) {
        Integer oldWdjOrganizationId = this.WdjOrganizationId;
        this.WdjOrganizationId = WdjOrganizationId;
        propertyChangeSupport.firePropertyChange("WdjOrganizationId", oldWdjOrganizationId,
                                                 WdjOrganizationId);
    }

    /**
     * Getter for the WdjOrganizationId row
     */
    public Integer getWdjOrganizationId() {
        return WdjOrganizationId;
    }

    /**
     * Setter for the WeOrganizationId row
     * @param WeOrganizationId the new value for WeOrganizationId
     */
    public void setWeOrganizationId(Integer WeOrganizationId) {
        Integer oldWeOrganizationId = this.WeOrganizationId;
        this.WeOrganizationId = WeOrganizationId;
        propertyChangeSupport.firePropertyChange("WeOrganizationId", oldWeOrganizationId,
                                                 WeOrganizationId);
    }

    /**
     * Getter for the WeOrganizationId row
     */
    public Integer getWeOrganizationId() {
        return WeOrganizationId;
    }

    /**
     * Setter for the DescriptiveText row
     * @param DescriptiveText the new value for DescriptiveText
     */
    public void setDescriptiveText(String DescriptiveText) {
        String oldDescriptiveText = this.DescriptiveText;
        this.DescriptiveText = DescriptiveText;
        propertyChangeSupport.firePropertyChange("DescriptiveText", oldDescriptiveText,
                                                 DescriptiveText);
    }

    /**
     * Getter for the DescriptiveText row
     */
    public String getDescriptiveText() {
        return DescriptiveText;
    }

    /**
     * Setter for the OrganizationCode row
     * @param OrganizationCode the new value for OrganizationCode
     */
    public void setOrganizationCode(String OrganizationCode) {
        String oldOrganizationCode = this.OrganizationCode;
        this.OrganizationCode = OrganizationCode;
        propertyChangeSupport.firePropertyChange("OrganizationCode", oldOrganizationCode,
                                                 OrganizationCode);
    }

    /**
     * Getter for the OrganizationCode row
     */
    public String getOrganizationCode() {
        return OrganizationCode;
    }

    /**
     * Setter for the WorkOrderType row
     * @param WorkOrderType the new value for WorkOrderType
     */
    public void setWorkOrderType(String WorkOrderType) {
        String oldWorkOrderType = this.WorkOrderType;
        this.WorkOrderType = WorkOrderType;
        propertyChangeSupport.firePropertyChange("WorkOrderType", oldWorkOrderType, WorkOrderType);
    }

    /**
     * Getter for the WorkOrderType row
     */
    public String getWorkOrderType() {
        return WorkOrderType;
    }

    /**
     * Setter for the WorkOrderTypeCode row
     * @param WorkOrderTypeCode the new value for WorkOrderTypeCode
     */
    public void setWorkOrderTypeCode(String WorkOrderTypeCode) {
        String oldWorkOrderTypeCode = this.WorkOrderTypeCode;
        this.WorkOrderTypeCode = WorkOrderTypeCode;
        // The event name here is workOrderTypeCode, with a lower-case first letter, so a listener
        // that filters by name must use that spelling.
        propertyChangeSupport.firePropertyChange("workOrderTypeCode", oldWorkOrderTypeCode,
                                                 WorkOrderTypeCode);
    }

    /**
     * Getter for the WorkOrderTypeCode row
     */
    public String getWorkOrderTypeCode() {
        return WorkOrderTypeCode;
    }

    /**
     * Setter for the ActivityName row
     * @param ActivityName the new value for ActivityName
     */
    public void setActivityName(String ActivityName) {
        String oldActivityName = this.ActivityName;
        this.ActivityName = ActivityName;
        propertyChangeSupport.firePropertyChange("ActivityName", oldActivityName, ActivityName);
    }

    /**
     * Getter for the ActivityName row
     */
    public String getActivityName() {
        return ActivityName;
    }

    /**
     * Setter for the RequestNumber row
     * @param requestNumber the new value for requestNumber
     */
    public void setRequestNumber(String requestNumber) {
        String oldRequestNumber = this.requestNumber;
        this.requestNumber = requestNumber;
        // The event names for requestNumber, and for classCode below, match the field names with a
        // lower-case first letter.
        propertyChangeSupport.firePropertyChange("requestNumber", oldRequestNumber, requestNumber);
    }

    /**
     * Getter for the RequestNumber row
     */
    public String getRequestNumber() {
        return requestNumber;
    }

    /**
     * Setter for the ClassCode row
     * @param classCode the new value for classCode
     */
    public void setClassCode(String classCode) {
        String oldClassCode = this.classCode;
        this.classCode = classCode;
        propertyChangeSupport.firePropertyChange("classCode", oldClassCode, classCode);
    }

    /**
     * Getter for the ClassCode row
     */
    public String getClassCode() {
        return classCode;
    }

    /**
     * Setter for the FailureCodeRequired row
     * @param FailureCodeRequired the new value for FailureCodeRequired
     */
    public void setFailureCodeRequired(String FailureCodeRequired) {
        String oldFailureCodeRequired = this.FailureCodeRequired;
        this.FailureCodeRequired = FailureCodeRequired;
        propertyChangeSupport.firePropertyChange("FailureCodeRequired", oldFailureCodeRequired,
                                                 FailureCodeRequired);
    }

    /**
     * Getter for the FailureCodeRequired row
     */
    public String getFailureCodeRequired() {
        return FailureCodeRequired;
    }

    /**
     * Getter for the WorkOrderCompletedLocally row
     * @return
     */
    public String getWorkOrderCompletedLocally() {
        // Online, the answer is just getCompletionAllowed as Y or N. Offline, a queued completion
        // returns N first, then a failed one returns Y. Only when both counts are 0 does it fall
        // back to getCompletionAllowed. For example, pending 0 and failed 1 gives Y even if
        // PendingFlag is 1.
        if (!"Y".equals(eAMAppGlobal.isOfflineMode())) {
            return getCompletionAllowed() ? "Y" : "N";
        } else {
            if (getPendingCompleteTxn().intValue() > 0)
                return "N";
            else if(getFailedCompleteTxn().intValue() > 0)
                return "Y";
            else
                return getCompletionAllowed() ? "Y" : "N";
        }
    }

    /**
     * Whole hours between the scheduled start and completion, truncated toward zero by long
     * division and then cast to int. For example, 08:00 to 17:30 is 34,200,000 ms, which gives 9.
     * An end 90 minutes before the start gives -1. Both dates must be non-null.
     */
    public int calculateScheduleDurationHours() throws ParseException {
        // Millisecond difference divided by 3600000 gives the number of hours
        int diff =
            (int) ((this.ScheduledCompletionDate.getTime() - this.ScheduledStartDate.getTime()) /
            3600000);
        return diff;
    }

    /**
     * Validates a new work order, then queues it offline or posts it online. It returns an
     * APIResponse with the status, a user message and the WipEntityId as text. A validation
     * failure returns early with no id. Offline, this row's WipEntityId is always replaced;
     * online, only when the server returns one.
     */
    public APIResponse createWorkOrder(String pwipEntityName, String pdescription,
                                            String pwrNumber, String passetNumber,
                                            String passetGroup, String pactivityName,
                                            Integer pstatusId , String pdepartmentCode,
                                            Date pscheduledStartDate, Date pscheduledEndDate,
                                            String pworkOrderTypeCode, String pshutDownTypeCode,
                                            String pjobPriority, Boolean pselfAssignOp)
                                            throws Exception {
        AppLogger.logInfo(this.getClass(), "createWorkOrder()", ">>>>>> Start");
        // These lists are filled by EAMRestUtil.invokeOperationRestCall2: messageList with server
        // messages, and attributeList, which is read below as alternating name and value entries.
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        
        boolean statusOk = true;
        String finalMessage = "";
        

        // Loads the message bundle under the EL name EAMMessagesBundle, so the
        // #{EAMMessagesBundle.*} lookups below resolve.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        // Organization is checked first, then the rest of the else-if chain, so only the first
        // missing or invalid field is reported. The order is organization, number, asset number,
        // asset group, status (where -1 counts as unselected), start date, end date, then date
        // order through EAMDateUtil.diffDatesSecs.
        String pmOrgId = eAMUtility.getCurrentMaintenanceOrgId();
        if ((pmOrgId == null) || (pmOrgId.length() <= 0)) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ORGANIZATION_NOT_EMPTY}", String.class);
        }   else if ((pwipEntityName == null) || (pwipEntityName.equals(""))) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WORK_ORDER_NUMBER_NOT_EMPTY}", String.class);
        } else if ((passetNumber == null) || (passetNumber.equals(""))) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSET_NUMBER_NOT_EMPTY}", String.class);
        } else if ((passetGroup == null) || (passetGroup.equals(""))) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSET_GROUP_NOT_EMPTY}", String.class);
        } else if ((pstatusId == null) || pstatusId.equals(new Integer(-1))) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_STATUS_NOT_EMPTY}", String.class);
        } else if (pscheduledStartDate == null) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_NOT_EMPTY}", String.class);
        } else if (pscheduledEndDate == null) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_END_DATE_NOT_EMPTY}", String.class);
        } else if (EAMDateUtil.diffDatesSecs(pscheduledStartDate, pscheduledEndDate) < 0) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_AFTER_END_DATE}", String.class);
        }
        
        // The name is checked against local data only in offline mode. This block runs whatever
        // the chain above found, and any message it sets replaces the earlier one.
        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
            Connection conn = Synchronizer.getConnection();
            // A null local connection fails validation with the generic validate-error message
            // instead of skipping the duplicate check.
            if (conn == null) {
                statusOk = false;
                finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_VALIDATE_WORK_ORDER_ERROR}", String.class);
            } else {
                try {
                    PreparedStatement pstmt = null;
                    // Compares the name case-insensitively, with the Java side upper-cased using
                    // Locale.US. It checks synced work orders and also temporary work orders whose
                    // transaction has status_id 20. Any returned row means a duplicate: entering
                    // wo-100 finds an existing WO-100.
                    String sql =
                        "select wo.wip_entity_name from eam_m_work_orders wo where UPPER(wo.wip_entity_name)=?\n" +
                        "union \n" +
                        "select wt.wip_entity_name from eam_m_work_orders_tmp wt,eam_m_transactions tr where UPPER(wt.wip_entity_name)=? AND wt.transaction_id =tr.transaction_id and tr.status_id in ('20') ";
                    pstmt = conn.prepareStatement(sql);
                    pstmt.setString(1, pwipEntityName.toUpperCase(Locale.US));
                    pstmt.setString(2, pwipEntityName.toUpperCase(Locale.US));
                    ResultSet wors = pstmt.executeQuery();
                    if (wors.next()) {
                        statusOk = false;
                        finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_WO_DUP_ERROR}",String.class);
                        // The bundle text is used as a MessageFormat pattern and formatted with
                        // the entered name as its only argument.
                        MessageFormat messageFormat = new MessageFormat(finalMessage);
                        Object[] args = {pwipEntityName};
                        finalMessage= messageFormat.format(args);
                    }
                } catch (Exception e) {
                    statusOk = false;
                    finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_VALIDATE_WORK_ORDER_ERROR}", String.class);
                }
                // These later offline checks run only when the name was not found locally. They
                // are a pending CREATE_WORK_ORDER transaction with the same name, then a
                // description of 240 or more characters; 239 characters pass.
                if (statusOk) {
                    if (this.validateWOInPendingTxn(pwipEntityName)) {
                        statusOk = false;
                        finalMessage =  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_TXN_WO_DUP_ERROR}",String.class);
                        MessageFormat messageFormat = new MessageFormat(finalMessage);
                        Object[] args = {pwipEntityName};
                        finalMessage= messageFormat.format(args);
                    }
                    else if(pdescription != null && pdescription.length()>=240){ 
                    statusOk = false;
                    finalMessage =  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_CREATE_DESCRIPTION_VALIDATION}",String.class);
                    MessageFormat messageFormat = new MessageFormat(finalMessage);
                    Object[] args = {pdescription};
                    finalMessage= messageFormat.format(args);
                    
                    }
                }
            }
        }

        // Any validation failure returns here, before anything is queued or sent, using the
        // two-argument APIResponse that carries no id.
        if (!statusOk) {
            return new APIResponse(Boolean.valueOf(statusOk), finalMessage);
        }

        // An unselected activity becomes an empty string, so its parameter is sent blank. Besides
        // null and "", the values NONE and the literal text eAMUtility.LIST_ITEM_NON_SELECTED
        // count as unselected.
        if ((pactivityName==null)
            || (pactivityName.equals("NONE"))
            || (pactivityName.equals("eAMUtility.LIST_ITEM_NON_SELECTED"))
            || (pactivityName.equals(""))
            ) {
            pactivityName = "";
        }

        // The work order type, shutdown type and priority codes use -1 as their unselected value.
        // For example, a priority of "-1" becomes "".
        if ((pworkOrderTypeCode==null)
            || (pworkOrderTypeCode.equals("-1"))
            || (pworkOrderTypeCode.equals(String.valueOf(-1)))
            || (pworkOrderTypeCode.equals(""))
            ) {
            pworkOrderTypeCode = "";
        }

        if ((pshutDownTypeCode==null)
            || (pshutDownTypeCode.equals("-1"))
            || (pshutDownTypeCode.equals(String.valueOf(-1)))
            || (pshutDownTypeCode.equals(""))
            ) {
            pshutDownTypeCode = "";
        }

        if ((pjobPriority==null)
            || (pjobPriority.equals("-1"))
            || (pjobPriority.equals(String.valueOf(-1)))
            || (pjobPriority.equals(""))
            ) {
            pjobPriority = "";
        }

        // These application-scope flags decide whether each optional parameter exists at all: a
        // disabled flag leaves its parameter out of the string rather than sending it blank. Each
        // flag is unboxed in an if test, so the binding must resolve to a non-null Boolean.
        Boolean workOrderTypeEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamWorkOrderTypeEnabled}", Boolean.class);
        Boolean shutDownTypeEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.shutDownTypeEnabled}", Boolean.class);
        Boolean jobPriorityEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.jobPriorityEnabled}", Boolean.class);
        Boolean selfAssignFlagEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.selfAssignFlagEnabled}", Boolean.class);

        // Both dates are converted by EBSDateUtility before they become parameters, and a null
        // request number is sent as an empty string.
        String startDateformatted = EBSDateUtility.localDateToEBSDate(pscheduledStartDate);
        String endDateformatted = EBSDateUtility.localDateToEBSDate(pscheduledEndDate);
        String wrNumberTmp = (pwrNumber == null) ? "" : pwrNumber;
        
        // Parameters are positional: the string follows the order of the addParam calls below. The
        // first eleven are always present, and the four optional ones follow in a fixed relative
        // order. For example, with only priority enabled, param14 lands in position twelve.
        Param param1 = new Param(pwipEntityName);
        Param param2 = new Param(pdescription);
        Param param3 = new Param(wrNumberTmp);
        Param param4 = new Param(pmOrgId);
        Param param5 = new Param(passetNumber);
        Param param6 = new Param(passetGroup);
        Param param7 = new Param(pactivityName);
        Param param8 = new Param(pstatusId.toString());
        Param param9 = new Param(pdepartmentCode);
        Param param10 = new Param(startDateformatted);
        Param param11 = new Param(endDateformatted);
        Param param12 = null;
        if (workOrderTypeEnabled) {
            param12 = new Param(pworkOrderTypeCode);
        }
        Param param13 = null;
        if (shutDownTypeEnabled) {
            param13 = new Param(pshutDownTypeCode);
        }
        Param param14 = null;
        if (jobPriorityEnabled) {
            param14 = new Param(pjobPriority); 
        }
        Param param15 = null;
        if (selfAssignFlagEnabled) {
            // pselfAssignOp is unboxed here, so it must be non-null whenever the self-assign flag
            // is enabled. It is sent as the text true or false.
            if (pselfAssignOp)
            {
                param15 = new Param("true");
            } else {
                param15 = new Param("false");
            }             
        }
    
        // The optional params are added under the same flags that created them, so no null Param
        // is ever added.
        Params params = new Params();
        
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        params.addParam(param5);
        params.addParam(param6);
        params.addParam(param7);
        params.addParam(param8);
        params.addParam(param9);
        params.addParam(param10);
        params.addParam(param11);
        if (workOrderTypeEnabled) {
            params.addParam(param12);
        }
        if (shutDownTypeEnabled) {
            params.addParam(param13);
        }
        if (jobPriorityEnabled) {
            params.addParam(param14);
        }
        if (selfAssignFlagEnabled) {
            params.addParam(param15);
        }

        // statusOk is reused for the result of the create itself. wipEntityId starts empty, so an
        // online call that returns no id puts an empty id in the response.
        statusOk = false;
        String wipEntityId = "";

        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
            List premises = new ArrayList();
            List attributes = new ArrayList();
            // Offline, the create is queued as a CREATE_WORK_ORDER transaction with the serialized
            // params and an empty premise list.
            statusOk =
                    OfflineTransaction.createTransaction("CREATE_WORK_ORDER", params.toString(), premises);
            // The row receives a random int as its id whether or not queuing succeeded. The value
            // may be negative, and it is the id returned in the response.
            Random rand = new Random(); //instance of random class
            int randomNum = rand.nextInt(); //generate random numbers
            setWipEntityId(new Integer(randomNum));// set Work Order id
            wipEntityId = getWipEntityId().toString();
            String woDiscMessage = null;
            // The queuing result selects the success or failure bundle message, and either one is
            // formatted with the entered work order name.
            if (statusOk) {
                woDiscMessage = 
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_CREATION}").toString();
            } else {
                woDiscMessage = 
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_CREATION_FAILURE}").toString();
            }
            MessageFormat woDiscMessageFormat = new MessageFormat(woDiscMessage);
            Object[] args = { pwipEntityName};
            finalMessage= woDiscMessageFormat.format(args);
        } else {

            // Online, the parameter string is posted to CREATE_REQUEST_URI. The boolean result
            // becomes the status, and the lists are filled from the response.
            statusOk =
                    EAMRestUtil.invokeOperationRestCall2(CREATE_REQUEST_URI,params.toString(), messageList,
                                                     attributeList, attributeValueList);            
            String uploadFailureMessage = "";
    
            if (statusOk) {
                // attributeList is read in pairs: when an entry equals WipEntityId, the next entry
                // is taken as its value, so [WipEntityId, 5012] yields 5012. The loop keeps
                // scanning, so the last pair found wins.
                Iterator itr = attributeList.iterator();
                while (itr.hasNext()) {
                    String attributeListItem = itr.next().toString();
                    if (attributeListItem.equals("WipEntityId")) {
                        String strVale = itr.next().toString();
                        wipEntityId = strVale;
                    }
                }
                if (wipEntityId != null && !wipEntityId.equals(""))
                setWipEntityId(Integer.valueOf(wipEntityId));
            }
              // If Messagelist is there append final message with all Messages from Response.
            if (messageList != null) {
                
                // Server messages are joined in order with no separator. A message starting with
                // EAM_DIS_WARN_WO_CRE_PENDING is replaced by its formatted bundle text. A
                // SelfAssignError entry is replaced by the self-assign bundle text and appended
                // after all the others.
                String selfAssingError = "";
                for (int i = 0; i < messageList.size(); i++) {
                    String error = ""; 
                    error = (String) messageList.get(i);
                    // In Case of Work Order Upload Warning 
                    if (error != null && error.startsWith("EAM_DIS_WARN_WO_CRE_PENDING")) {
                        String message = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DIS_WARN_WO_CRE_PENDING}",String.class);
                        MessageFormat warningMessageFormat = new MessageFormat(message);
                        Object[] args = {pwipEntityName};
                        message= warningMessageFormat.format(args);
                        error = message;
                    }
                    if(error.equalsIgnoreCase("SelfAssignError"))
                        selfAssingError = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OP_SELF_ASSIGN_ERROR}",String.class);
                    else
                    finalMessage = finalMessage + error;
                }
                finalMessage = finalMessage + selfAssingError;
            }
         
        }

        AppLogger.logInfo(this.getClass(), "createWorkOrder()",
                                "Status = " + statusOk + " message=" + finalMessage);
        AppLogger.logInfo(this.getClass(), "createWorkOrder()", ">>>>>> End");

        // The three-argument response adds the id as text, which is empty when the online create
        // returned none.
        return new APIResponse(Boolean.valueOf(statusOk), finalMessage,wipEntityId);
}

    
    /**
     * Builds the completion parameter string: sixteen fixed positional parameters, then post
     * results, reconciliation code and completion comments, each only when its application-scope
     * flag is on. For example, with quality off and reconciliation on, the reconciliation code is
     * the seventeenth parameter.
     */
    private String calculateParamsforRestCompleteCall(Integer completionStatusId,
                                                      Date actualStartDate,
                                                      Date actualEndDate,
                                                      BigDecimal actualDuration,
                                                      Date shutdownStartDate,
                                                      Date shutdownEndDate,
                                                      BigDecimal shutdownduration,
                                                      String failureRequired,
                                                      String failureCode,
                                                      String causeCode,
                                                      String resolutionCode,
                                                      Date failureDate,
                                                      String failureComments,
                                                      String meterReadings,
                                                      String postResults,
                                                      String reconciliationCode,
                                                      String completionComments) {

        // Unselected failure, cause and resolution codes (null or -1) become empty strings, so
        // callers may pass raw list values.
        String lfailureCode = (failureCode != null) && (!failureCode.equals(String.valueOf(-1))) ?
                              failureCode : "";
        String lcauseCode = (causeCode != null) && (!causeCode.equals(String.valueOf(-1))) ?
                            causeCode : "";
        String lresolutionCode = (resolutionCode != null) &&
                                 (!resolutionCode.equals(String.valueOf(-1))) ? resolutionCode : "";
        String lshutStartdate = 
            shutdownStartDate == null ? "" : EBSDateUtility.localDateToEBSDate(shutdownStartDate);
        // The shutdown duration is sent only when a shutdown start date exists, and
        // shutdownduration must then be non-null. A null shutdown end date becomes an empty string
        // on its own.
        String lshutDuration =  
            shutdownStartDate == null ? "" : shutdownduration.toString();
        String lshutEnddate = 
            shutdownEndDate == null ? "" : EBSDateUtility.localDateToEBSDate(shutdownEndDate);
        // A failure date is sent only together with a failure code; a date with no selected code
        // becomes empty.
        String lfailureDate = 
            (failureDate == null || lfailureCode.length() == 0) ? "" : EBSDateUtility.localDateToEBSDate(failureDate);
        String lfailureComments = (failureComments == null) ? "" : failureComments;
        
        
        //Adding COMPLETE WO params
        Param param1 = new Param(completionStatusId.toString());
        Param param2 = new Param(eAMUtility.getCurrentMaintenanceOrgId());
        // A row with a transactionId sends the literal token ##WIP_ENTITY_ID## instead of the
        // numeric id, matching the child-transaction path in completeWorkOrder. Otherwise
        // WipEntityId must be non-null.
        Param param3 = null;
        if(transactionId != null && !"".equals(transactionId)) {
            param3 = new Param("##WIP_ENTITY_ID##");
        } else {
            param3 = new Param(getWipEntityId().toString());
        }
        // The actual start date, end date and duration are converted or dereferenced without null
        // checks, so all three must be supplied.
        Param param4 = new Param(EBSDateUtility.localDateToEBSDate(actualStartDate));
        Param param5 = new Param(EBSDateUtility.localDateToEBSDate(actualEndDate));
        Param param6 = new Param(actualDuration.toString());

        Param param7 = new Param(lshutStartdate);
        Param param8 = new Param(lshutDuration);
        Param param9 = new Param(lshutEnddate);
        
        //Adding Failure Code Params
        Param param10 = new Param(failureRequired);
        Param param11 = new Param(lfailureDate);
        Param param12 = new Param(lfailureCode);
        Param param13 = new Param(lcauseCode);
        Param param14 = new Param(lresolutionCode);
        Param param15 = new Param(lfailureComments);
        
        //Adding Meter Params
        Param param16 = new Param(meterReadings);
        
        Params params = new Params();
        
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        params.addParam(param5);
        params.addParam(param6);
        params.addParam(param7);
        params.addParam(param8);
        params.addParam(param9);
        params.addParam(param10);
        params.addParam(param11);
        params.addParam(param12);
        params.addParam(param13);
        params.addParam(param14);
        params.addParam(param15);
        params.addParam(param16);
        
        // Each flag is unboxed into a primitive boolean, so its binding must resolve to a non-null
        // value.
        boolean eamQualityEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}",
                                                          Boolean.class);
        
        // Post Results parameter conditional on eamQualityEnabled
        Param param17 = null;
        if(eamQualityEnabled) {
            // Replace the work order name with the ##WIP_ENTITY_NAME## placeholder
            if(transactionId != null && !"".equals(transactionId)) {
                if(postResults != null && !"".equals(postResults)) {
                    String[] parts = postResults.split("!!type=1:::165=");
                    int finalpartIdx = parts[1].indexOf("!!::!!");
                    postResults = parts[0]+"!!type=1:::165="+"##WIP_ENTITY_NAME##"+parts[1].substring(finalpartIdx);
                }
                param17 = new Param(postResults);
            } else {
                param17 = new Param(postResults);
            }
            params.addParam(param17);
        }
         
        // Reconciliation Params conditional on reconciliation enabled
        boolean reconciliationEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.reconciliationEnabled}",Boolean.class);
        if (reconciliationEnabled) {
            Param param18 = null;            
            param18 = new Param(reconciliationCode);           
            params.addParam(param18);
        }
        
        // Completion Comments Params conditional on completion comments enabled
        boolean completionCommenstEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.completionCommentsEnabled}",
                                                          Boolean.class);
        
        if(completionCommenstEnabled) {
            Param param19 = null;            
            param19 = new Param(completionComments);
            params.addParam(param19);
        }
        
        return params.toString();
    }
    
    /**
     * Validates the completion input and completes the work order, online or as an offline transaction.
     **/
    public APIResponse completeWorkOrder(Integer completionStatusId,
                                                      Date woActualStartDate,
                                                      Date woActualEndDate,
                                                      BigDecimal woActualDuration,
                                                      Date woShutdownStartDate,
                                                      Date woShutdownEndDate,
                                                      BigDecimal woShutdownDuration,
                                                      String failureRequired,
                                                      Date failureDate,
                                                      String failureCode,
                                                      String causeCode,
                                                      String resolutionCode,
                                                      String failureComments,
                                                      AmxAccessorIteratorBinding meterReadings,
                                                      String reconciliationCode,
                                                      String completionComments)
                                                      throws Exception {
        
        // The response holds the status and a message. On success the method also marks this row
        // complete and sets pageFlowScope.woStatusCompleted to true.
        AppLogger.logInfo(this.getClass(), "completeWorkOrder()", ">>>>>> Start");
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        
        boolean statusOk = true;
        String finalMessage = "";

        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        // These normalized codes (null or -1 become empty) serve only the failure-required check.
        // The raw values are passed on and normalized again when the parameters are built.
        String lfailureCode = (failureCode != null) && (!failureCode.equals(String.valueOf(-1))) ?
                              failureCode : "";
        String lcauseCode = (causeCode != null) && (!causeCode.equals(String.valueOf(-1))) ?
                            causeCode : "";
        String lresolutionCode = (resolutionCode != null) &&
                                 (!resolutionCode.equals(String.valueOf(-1))) ? resolutionCode : "";
        // These checks are not one chain. The status or failure check, the end-date check, the
        // comment length check and the quality plan check each run, and the last one that fails
        // supplies the message. For example, a missing status plus a 130-character comment reports
        // only the comment error.
        if( completionStatusId == null || completionStatusId.intValue() == 0 ) {
             statusOk = false;
             finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_STATUS_NOT_EMPTY}", String.class);
        }
         else if (getFailureCodeRequired().equals("Y")) {
             if (failureDate == null || lfailureCode.equals("") ||  lcauseCode.equals("") || lresolutionCode.equals("")) {
                  statusOk = false;
                  finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_FAILURE_INFORMATION_NOT_EMPTY}", String.class);
             }
         }
        
         if (woActualEndDate == null) {
             statusOk = false;
             finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_ACTUAL_END_DATE_NOT_EMPTY}", String.class);
         } else if (EAMDateUtil.isFutureDate(woActualEndDate)) {
             statusOk = false;
             finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_END_DATE_NOT_AFTER_TODAY}", String.class);
         }
          // completion comments validation
          if(completionComments != null && !"".equals(completionComments) && completionComments.length() > 120) {
              statusOk = false;
              finalMessage = WorkOrdersPageBean.woCompCommentExceed120CharsMsg();
          }

          // Every quality plan in the page's planListIterator is checked. The first whose type
          // meaning is Mandatory and whose ResultsEntered is No fails validation; both comparisons
          // ignore case. Moving the iterator's current index changes that binding's current row.
          BasicIterator planList = null;
          planList =  (BasicIterator) AdfmfJavaUtilities.getELValue("#{bindings.planListIterator.iterator}");
          ListOfPlansVORow lptmp = null;
          for(int i = 0; i < planList.getTotalRowCount(); i++){
              planList.setCurrentIndex(i);
              lptmp=(ListOfPlansVORow)planList.getDataProvider();
              String mandatory="";
              String resultsEntered="";
              if(lptmp.getPlanTypeMeaning() != null)
                  mandatory=lptmp.getPlanTypeMeaning().toString();
              if(lptmp.getResultsEntered() != null)
                  resultsEntered=lptmp.getResultsEntered().toString();
              if(mandatory.equalsIgnoreCase("Mandatory") && resultsEntered.equalsIgnoreCase("No")){
                  statusOk = false;
                  finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_QUALITY_PLAN_MANDATORY}", String.class);
                  break;
                  }
          }
         // Every validation failure returns here, before meter readings are read or anything is
         // queued or sent.
         if (!statusOk) {
             return new APIResponse(Boolean.valueOf(statusOk), finalMessage);
         }

        List meterList = new ArrayList();
        // Meter rows are collected in iterator order. A row with Mandatory set to Y and no new
        // reading stops the completion at once with the meter message.
        BasicIterator biter = meterReadings.getIterator();
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            CounterReadingVORow row = (CounterReadingVORow)biter.getDataProvider();
            if (row.getMandatory().equals("Y") && row.getNewReading() == null)
                return new APIResponse(Boolean.valueOf(false), (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_METER_INFORMATION_NOT_EMPTY}", String.class));
            meterList.add(row);
        }
      
        String actualMeterReadings = "";
        // The readings become one string through CounterReadingVO. An AdfException from it is
        // logged, and its message is returned as a failed response.
        try {
            actualMeterReadings = CounterReadingVO.generateAddMeterReadingsString(meterList, false);
        } catch (AdfException e) {
            AppLogger.logException(this.getClass(), "completeWorkOrder()", e);
            return new APIResponse(Boolean.valueOf(false), e.getMessage());
        }

        // A reconciliation code of null, empty or -1 is sent as an empty string.
        if ((reconciliationCode==null)
                || (reconciliationCode.equals("-1"))
                || (reconciliationCode.equals(String.valueOf(-1)))
                || (reconciliationCode.equals(""))
                ) {
            reconciliationCode = "";
        }

        String params = "";
        // Post results are read from pageFlowScope.postResultsString and passed on for the
        // placeholder rewrite and the quality flag check.
        String postResults = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}", String.class);
        params =
                calculateParamsforRestCompleteCall(completionStatusId, woActualStartDate,
                                     woActualEndDate, woActualDuration,
                                     woShutdownStartDate, woShutdownEndDate,
                                     woShutdownDuration,
                                     failureRequired, failureCode, causeCode,
                                     resolutionCode, failureDate,
                                     failureComments, actualMeterReadings, postResults,
                                     reconciliationCode, completionComments);

        
        // Offline, the completion is queued with one premise: the EAM_M_WORK_ORDERS item keyed by
        // workOrderAccessId.
        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
            List premises = new ArrayList();
            List<PubItemAttribute> attributes = new ArrayList<PubItemAttribute>();
            attributes.add(new PubItemAttribute("status_id",
                                                completionStatusId.toString()));
            PubItem pubItem =
                new PubItem("EAM_M_WORK_ORDERS", getWorkOrderAccessId(), null);
            premises.add(pubItem);
            // A row with a transactionId gets a child transaction under that parent, with a fresh
            // random UUID as its own id; an empty access id is logged and counts as failure.
            // Without a transactionId, a standalone COMPLETE_WORK_ORDER transaction is created.
            if(transactionId != null && !transactionId.equals("")) {
                UUID completWoTransactionIdUUID = UUID.randomUUID();
                String completWoTransaction = completWoTransactionIdUUID.toString();
                if(!eAMUtility.isEmpty(getWorkOrderAccessId())) {
                    statusOk =
                            OfflineTransaction.createChildTransaction(transactionId, completWoTransaction, "COMPLETE_WORK_ORDER", params.toString(), premises);
                } else {
                    AppLogger.logError(this.getClass(), "completeWorkOrder()", "Work Order has not access id. This should never happen.");
                    statusOk = false;
                }
                               
            } else {
                statusOk =
                        OfflineTransaction.createTransaction("COMPLETE_WORK_ORDER", params.toString(), premises);
            }
            String woDiscMessage = null;
            // The success message is formatted with the work order name and the actual start and
            // end dates in the default locale; the failure message takes only the name.
            if (statusOk) {
                woDiscMessage = 
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_COMPLETION}").toString();
                MessageFormat woDiscMessageFormat = new MessageFormat(woDiscMessage);
                    Object[] args =
                        { getWipEntityName(),
                          eAMUtility.dateToStringDefaultLocale(woActualStartDate),
                          eAMUtility.dateToStringDefaultLocale(woActualEndDate) };
                finalMessage= woDiscMessageFormat.format(args);
            } else {
                woDiscMessage= 
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_COMPLETION_FAILURE}").toString();
                MessageFormat woDiscMessageFormat = new MessageFormat(woDiscMessage);
                Object[] args =
                        { getWipEntityName()};
                finalMessage= woDiscMessageFormat.format(args);
            }
        } else {            
            // Online, the server messages are joined into one text, and its WORKORDER, STARTTIME
            // and COMPLETIONTIME tokens are filled by eAMUtility.getMessage with the name and the
            // formatted dates.
            statusOk =
                    EAMRestUtil.invokeOperationRestCall2(COMPLETE_REQUEST_URI, params, messageList,
                                                     attributeList,
                                                     attributeValueList);
            
            finalMessage = eAMUtility.messageListToString(messageList);

            List tokens = new ArrayList();
            tokens.add("WORKORDER");
            tokens.add("STARTTIME");
            tokens.add("COMPLETIONTIME");
            List tokenValues = new ArrayList();
            tokenValues.add(getWipEntityName());
            tokenValues.add(eAMUtility.dateToStringDefaultLocale(woActualStartDate));
            tokenValues.add(eAMUtility.dateToStringDefaultLocale(woActualEndDate));
            finalMessage = eAMUtility.getMessage(finalMessage,tokens, tokenValues);
        }
        // The page flag is reset to false first, so a failed completion leaves it false and only a
        // success sets it back to true.
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.woStatusCompleted}");

        if (statusOk) {
            // On success the row becomes complete (StatusType 4) and keeps the chosen status id.
            // Its display text is then refreshed by invoking the findWOStatusById binding, whose
            // result is cast to String.
            setStatusType(new Integer(COMPLETE_STATUS_ID));
            setUserDefinedStatusId(completionStatusId);
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.findWOStatusById.execute}",
                                                       Object.class, new Class[] { });
            String completionStatus =
                (String)me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            setStatusTypeDisp(completionStatus);
            eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.woStatusCompleted}");
        }

        AppLogger.logInfo(this.getClass(), "completeWorkOrder()",
                                "Status = " + statusOk + " message=" + finalMessage);
        AppLogger.logInfo(this.getClass(), "completeWorkOrder()", ">>>>>> End");

        return new APIResponse(Boolean.valueOf(statusOk), finalMessage);
    }
    
    /**
     * Two positional parameters are sent, the work order id and then the new status id, and both
     * must be non-null.
     */
    private String calculateParamsforRestUpdateStatusCall(Integer userDefinedStatusId) {
        
        Param param1 = new Param(WipEntityId.toString());
        Param param2 = new Param(userDefinedStatusId.toString());
        
        Params params = new Params();
        
        params.addParam(param1);
        params.addParam(param2);
        
        return params.toString();
    }
    
    /**
     * Sends a status change online only; there is no offline branch. On failure it throws an
     * Exception whose message is the joined server messages. UserDefinedStatusId changes only
     * after success, and the log entries are tagged updateWorkOrder().
     */
    public String updateStatusWorkOrder(Integer userDefinedStatusId)
                                              throws AdfInvocationException, Exception {
        AppLogger.logInfo(this.getClass(), "updateWorkOrder()", ">>>>>> Start");
       
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();       
        
        String params = calculateParamsforRestUpdateStatusCall(userDefinedStatusId);
        boolean statusOk = EAMRestUtil.invokeOperationRestCall2(UPDATE_REQUEST_URI, params, messageList, attributeList, attributeValueList);
        
        String finalMessage = eAMUtility.messageListToString(messageList);
        if(!statusOk){
            throw new Exception(finalMessage);    
        }
          
        setUserDefinedStatusId(userDefinedStatusId);

        AppLogger.logInfo(this.getClass(), "updateWorkOrder()", ">>>>>> End");
        
        return finalMessage;
    }
    
    
    /**
     * Returns true for the first queued CREATE_WORK_ORDER transaction whose workOrderName key
     * attribute equals the given name ignoring case; for example, WO-7 matches wo-7. Transactions
     * without that attribute are skipped. Any exception is logged and the method returns false, so
     * a lookup failure does not block creation.
     */
    public boolean validateWOInPendingTxn(String wipEntityName){
        boolean validation = false;
        
        try {
                TransactionList txns = new TransactionList();
                txns.initTransactionsForValidation("CREATE_WORK_ORDER");                
                Transaction[] txnArray = txns.getTransactionList(); 
                if (txnArray != null && txnArray.length > 0) {
                    for (int i=0; i<txnArray.length; i++) {
                        Transaction txn= txnArray[i]; 
                        // Key attributes must be loaded for each transaction before
                        // getTransactionKeyAttributes can be read.
                        txn.loadTransactionAttributes();
                        Map attrs= txn.getTransactionKeyAttributes();
                        if (attrs != null && attrs.size() > 0) {
                            String workOrdername = (String) attrs.get("workOrderName");
                            if (workOrdername != null)
                                {
                                validation = wipEntityName.equalsIgnoreCase(workOrdername);
                                if (validation)
                                    return validation;
                                }
                        }
                    }
                       
                }

            } catch (Exception e) {                
                AppLogger.logError(WorkOrderResultsVORow.class, "validateWOInPendingTxn()", " Exception="+e.getMessage());
                AppLogger.logException(WorkOrderResultsVORow.class, "validateWOInPendingTxn()", e);
            }
        
        return validation;
    }
    
    /**
     * Fires under the lower-case property name selected, like requestNumber and classCode.
     */
    public void setSelected(boolean selected) {
        boolean oldSelected = this.selected;
        this.selected = selected;
        propertyChangeSupport.firePropertyChange("selected", oldSelected, selected);
    }

    public boolean isSelected() {
        return selected;
    }
}
