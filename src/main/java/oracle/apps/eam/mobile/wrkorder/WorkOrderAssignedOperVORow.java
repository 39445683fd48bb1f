/*
 * Holds one assigned work-order operation resource row for the mobile maintenance screens,
 * together with the logic that completes the operation and charges time against it. Plain getters
 * and setters carry the row data, while some setters fire property-change events through a
 * PropertyChangeSupport that clones share. The calendar getters recompute display strings, start
 * hour and hour span from the resource-instance start and completion dates each time they are
 * read. completeOperation and chargeTime validate their inputs and build a parameter string from
 * the row's keys. They then either queue an offline transaction or post to a REST path, depending
 * on eAMAppGlobal.isOfflineMode(). initCompleteOperationValues fills the Actual and Shutdown
 * fields that the completion getters return, so it must run before those getters give derived
 * values.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.el.MethodExpression;

import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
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

/**
 * Implements ParentRow through getEBSPrimaryKey, and Cloneable through a clone that rebuilds the
 * row with the all-fields constructor instead of calling super.clone().
 */
public class WorkOrderAssignedOperVORow implements ParentRow, Cloneable{
  
  
  /**
   * Passed to EAMRestUtil.invokeOperationRestCall2 by completeOperation, but only when the app is
   * not in offline mode.
   */
  public final static String COMPLETE_OPERATION_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_COMP_UNCOMP_OPERATION";
  /**
   * Passed to EAMRestUtil.invokeOperationRestCall2 by chargeTime, but only when the app is not in
   * offline mode.
   */
  public final static String CHARGETIME_OPERATION_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_CHARGE_TIME";
  
  /**
   * Resource Instance Access Id  
   */
  private String resourceInstanceAccessId;
  
  /**
   * Operation accessId
   */
  private String operationAccessId;
  
  /**
   * Pending Charge Time Transaction 
   */
  private Integer pendingChargeTimeTxn;
  
  /**
   * Failed Charge Time Transaction 
   */
  private Integer failedChargeTimeTxn;
  
  /**
   * Pending Complete Transaction 
   */
  private Integer pendingCompleteTxn;
  
  /**
   * Failed Complete Transaction 
   */
  private Integer failedCompleteTxn;
  
  /**
   * WorkOrder Id
   */
  private Integer WipEntityId;
  /**
   * WorkOrder Name
   */
  private String WipEntityName;
  /**
   * Organization ID
   */
  private Integer OrganizationId;
  /**
   * WO Description
   */
  private String WorkDescription;
  /**
   * Operation Status Type
   */
  private Integer StatusType;
  /**
   * Operation Sequence Number
   */
  private BigInteger OperationSeqNum;
  /**
   * Operation Description
   */
  private String OpDescription;
  /**
   * First Unit Start Date
   */
  private Date FirstUnitStartDate;
  /**
   * Expected Completion Date
   */
  private Date DueDate;
  /**
   * Department
   */
  private Integer DepartmentId;
  /**
   * Asset Number
   */
  private String AssetNumber;
  /**
   * Serial Number
   */
  private String SerialNumber;
  /**
   * Asset Instance ID
   */
  private Integer AssetInstanceId;
  /**
   * Asset Group ID
   */
  private Integer AssetGroupId;
  /**
   * Asset Group
   */
  private String AssetGroup;
  /**
   * Activity Id
   */
  private Integer ActivityId;
  /**
   * Activity
   */
  private String ActivityName;
  /**
   * Priority Id
   * */
  private Integer PriorityId;
  /**
   * Priority
   */
  private String Priority;
  /**
   * Resource Sequence Number
   */
  private BigInteger ResourceSeqNum;
  /**
   * Resource Id
   */
  private Integer ResourceId;
  /**
   * Instance Id
   */
  private Integer InstanceId;
  /**
   * Person Id
   */
  private Integer PersonId;
  /**
   * Operation Completed
   */
  private String OperationCompleted;
  /**
   * Department Code
   */
  private String DepartmentCode;
  /**
   * Resource Code
   */
  private String ResourceCode;
  /**
   * Employee Name
   */
  private String EmployeeName;
  
  /**
   * ChargedUnits
   */
  private BigDecimal ChargedUnits;
  
  /**
   * Not read by the completion or charge logic here; those use the span derived from
   * FirstUnitStartDate and DueDate instead.
   */
  private BigDecimal Duration;
  /**
   * Compared against "Y" by initCompleteOperationValues, both completion parameter builders and
   * completeOperation; those calls dereference it, so it must be set before any of them run.
   */
  private String OpshutdownRequired;
  /**
   * Resource-instance end, used by the past-due check, the end-time label and the hour-span
   * calculation.
   */
  private Date OpResInstanceCompletionDate;
  /**
   * Resource-instance start; every calendar getter formats or reads it, and all of them except
   * getHourString need it to be non-null.
   */
  private Date OpResInstanceStartDate;
  /**
   * Quick complete is blocked when this is "Y" or null; any other non-null value allows it.
   */
  private String hasUncompPriOps;
  /**
   * This and the three time strings below act as caches that their getters overwrite on every
   * read, without firing change events.
   */
  private String dayString;
  
  private String startTimeString;
  private String endTimeString;
  private String hourString;
  /**
   * Computed by the no-argument setHoursSpawn; see that method for worked cases.
   */
  private Integer hoursSpawn;
  private Integer overlappedOpersCount;
  private Integer columnsToUse;
  private Integer indexInList;
  private Integer startHour;
  /**
   * These four flags are only stored, copied by clone and broadcast by their setters; nothing in
   * this class reads them.
   */
  private boolean lastOpStartTime;
  private boolean firstOpEndTime;
  private boolean allDayOperation;
  private boolean singleDayOperation;
  
  /**
   * The Actual and Shutdown values start null and are filled by initCompleteOperationValues or the
   * setters. completeOperation does not read them; it takes its own arguments.
   */
  private Date ActualStartDate = null;
  private Date ActualEndDate = null;
  private BigDecimal ActualDuration = null;

  private Date ShutdownStartDate = null;
  private Date ShutdownEndDate = null;
  private BigDecimal ShutdownDuration = null;
  
  /**
   * Starts empty, so getQuickActionWidth counts no stopwatch action until getStopwatchStatus or
   * the setter stores a value.
   */
  private String stopwatchStatus = "";
  /**
   * Only written by the setter; the getter re-queries the Stopwatch and never returns this field.
   */
  private String stopwatchExistChargeTime;
  /**
   * Filled by the all-fields constructor through getConcatSeqNumDesc; the default constructor
   * leaves it null until the setter runs.
   */
  private String seqNumDescription;
 
  /**
   * Transient, so Java serialization skips it. clone hands this same instance to the copy, so
   * listeners are shared between a row and its clones.
   */
  protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * default constructor
   */
  public WorkOrderAssignedOperVORow() {
    super();
  }
  
  /**
   * Listeners added here also receive events fired by any clone, because clones reuse this support
   * object.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  @Override
  public String getEBSPrimaryKey() {
    // Joins the parts with no separator and substitutes empty strings for null resource fields.
    // For example, WipEntityId 1001, OperationSeqNum 10, ResourceSeqNum 20, ResourceCode LAB and a
    // null InstanceId give "10011020LAB". WipEntityId and OperationSeqNum have no null guard, so
    // both must be set.
    String resSeq = (getResourceSeqNum() == null ? "" : getResourceSeqNum().toString());
    String resCode =(getResourceCode() == null ? "" : getResourceCode());
    String resInst =(getInstanceId() == null ? "" : getInstanceId().toString()); 
    return (getWipEntityId().toString() + getOperationSeqNum().toString() + resSeq + resCode + resInst);
  }
  
  public void setResourceInstanceAccessId(String resourceInstanceAccessId) {
    this.resourceInstanceAccessId = resourceInstanceAccessId;
  }
  
  public String getResourceInstanceAccessId() {
    return resourceInstanceAccessId;
  }
  
  public void setOperationAccessId(String operationAccessId) {
    this.operationAccessId = operationAccessId;
  }
  
  public String getOperationAccessId() {
    return operationAccessId;
  }
  
  /**
   * Of the four transaction counters, only pendingCompleteTxn is read elsewhere in this class, by
   * getOperationCompletedLocally.
   */
  public void setPendingChargeTimeTxn(Integer pendingChargeTimeTxn) {
    this.pendingChargeTimeTxn = pendingChargeTimeTxn;
  }
  
  public Integer getPendingChargeTimeTxn() {
    return pendingChargeTimeTxn;
  }
  
  public void setFailedChargeTimeTxn(Integer failedChargeTimeTxn) {
    this.failedChargeTimeTxn = failedChargeTimeTxn;
  }
  
  public Integer getFailedChargeTimeTxn() {
    return failedChargeTimeTxn;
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
   * Unlike the plain setters above, this one notifies registered listeners of the old and new
   * value.
   */
  public void setStatusType(Integer StatusType) {
    Integer oldStatusType = this.StatusType;
    this.StatusType = StatusType;
    propertyChangeSupport.firePropertyChange("StatusType", oldStatusType, StatusType);
  }

  public Integer getStatusType() {
    return StatusType;
  }
  
  /**
   * completeOperation calls this with "Y" after a successful completion, so listeners learn of the
   * change without a reload.
   */
  public void setOperationCompleted(String OperationCompleted) {
    String oldOperationCompleted = this.OperationCompleted;
    this.OperationCompleted = OperationCompleted;
    propertyChangeSupport.firePropertyChange("OperationCompleted", oldOperationCompleted, OperationCompleted);
  }

  public String getOperationCompleted() {
    return OperationCompleted;
  }
  
  
  /**
   * chargeTime does not update this value; it changes only through this setter or the all-fields
   * constructor.
   */
  public void setChargedUnits(BigDecimal ChargedUnits) {
    BigDecimal oldChargedUnits = this.ChargedUnits;
    this.ChargedUnits = ChargedUnits;
    propertyChangeSupport.firePropertyChange("ChargedUnits", oldChargedUnits, ChargedUnits);
  }

  public BigDecimal getChargedUnits() {
    return ChargedUnits;
  }

  public void setWipEntityId(Integer WipEntityId) {
    this.WipEntityId = WipEntityId;
  }

  public Integer getWipEntityId() {
    return WipEntityId;
  }

  public void setWipEntityName(String WipEntityName) {
    this.WipEntityName = WipEntityName;
  }

  public String getWipEntityName() {
    return WipEntityName;
  }

  public void setOrganizationId(Integer OrganizationId) {
    this.OrganizationId = OrganizationId;
  }

  public Integer getOrganizationId() {
    return OrganizationId;
  }

  public void setWorkDescription(String WorkDescription) {
    this.WorkDescription = WorkDescription;
  }

  public String getWorkDescription() {
    return WorkDescription;
  }

  public void setOperationSeqNum(BigInteger OperationSeqNum) {
    this.OperationSeqNum = OperationSeqNum;
  }

  public BigInteger getOperationSeqNum() {
    return OperationSeqNum;
  }

  public void setOpDescription(String OpDescription) {
    this.OpDescription = OpDescription;
  }

  public String getOpDescription() {
    return OpDescription;
  }

  public void setFirstUnitStartDate(Date FirstUnitStartDate) {
    this.FirstUnitStartDate = FirstUnitStartDate;
  }

  public Date getFirstUnitStartDate() {
    return FirstUnitStartDate;
  }

  public void setDueDate(Date DueDate) {
    this.DueDate = DueDate;
  }

  public Date getDueDate() {
    return DueDate;
  }

  public void setDepartmentId(Integer DepartmentId) {
    this.DepartmentId = DepartmentId;
  }

  public Integer getDepartmentId() {
    return DepartmentId;
  }

  public void setAssetNumber(String AssetNumber) {
    this.AssetNumber = AssetNumber;
  }

  public String getAssetNumber() {
    return AssetNumber;
  }

  public void setSerialNumber(String SerialNumber) {
    this.SerialNumber = SerialNumber;
  }

  public String getSerialNumber() {
    return SerialNumber;
  }

  public void setAssetInstanceId(Integer AssetInstanceId) {
    this.AssetInstanceId = AssetInstanceId;
  }

  public Integer getAssetInstanceId() {
    return AssetInstanceId;
  }

  public void setAssetGroupId(Integer AssetGroupId) {
    this.AssetGroupId = AssetGroupId;
  }

  public Integer getAssetGroupId() {
    return AssetGroupId;
  }

  public void setAssetGroup(String AssetGroup) {
    this.AssetGroup = AssetGroup;
  }

  public String getAssetGroup() {
    return AssetGroup;
  }

  public void setActivityId(Integer ActivityId) {
    this.ActivityId = ActivityId;
  }

  public Integer getActivityId() {
    return ActivityId;
  }

  public void setActivityName(String ActivityName) {
    this.ActivityName = ActivityName;
  }

  public String getActivityName() {
    return ActivityName;
  }

  public void setPriorityId(Integer PriorityId) {
    this.PriorityId = PriorityId;
  }

  public Integer getPriorityId() {
    return PriorityId;
  }

  public void setPriority(String Priority) {
    this.Priority = Priority;
  }

  public String getPriority() {
    return Priority;
  }

  public void setResourceSeqNum(BigInteger ResourceSeqNum) {
    this.ResourceSeqNum = ResourceSeqNum;
  }

  public BigInteger getResourceSeqNum() {
    return ResourceSeqNum;
  }

  public void setResourceId(Integer ResourceId) {
    this.ResourceId = ResourceId;
  }

  public Integer getResourceId() {
    return ResourceId;
  }

  public void setInstanceId(Integer InstanceId) {
    this.InstanceId = InstanceId;
  }

  public Integer getInstanceId() {
    return InstanceId;
  }

  public void setPersonId(Integer PersonId) {
    this.PersonId = PersonId;
  }

  public Integer getPersonId() {
    return PersonId;
  }

  public void setDepartmentCode(String DepartmentCode) {
    this.DepartmentCode = DepartmentCode;
  }

  public String getDepartmentCode() {
    return DepartmentCode;
  }

  public void setResourceCode(String ResourceCode) {
    this.ResourceCode = ResourceCode;
  }

  public String getResourceCode() {
    return ResourceCode;
  }

  public void setEmployeeName(String EmployeeName) {
    this.EmployeeName = EmployeeName;
  }

  public String getEmployeeName() {
    return EmployeeName;
  }

public void setDuration(BigDecimal Duration) {
    this.Duration = Duration;
  }
  public BigDecimal getDuration() {
    return Duration;
  }
  
  public void setOpshutdownRequired(String OpshutdownRequired) {
    this.OpshutdownRequired = OpshutdownRequired;
  }

  public String getOpshutdownRequired() {
    return OpshutdownRequired;
  }
  
  public void setOpResInstanceCompletionDate(Date OpResInstanceCompletionDate) {
    this.OpResInstanceCompletionDate = OpResInstanceCompletionDate;
  }

  public Date getOpResInstanceCompletionDate() {
    return OpResInstanceCompletionDate;
  }
  
  public void setOpResInstanceStartDate(Date OpResInstanceStartDate) {
    this.OpResInstanceStartDate = OpResInstanceStartDate;
  }

  public Date getOpResInstanceStartDate() {
    return OpResInstanceStartDate;
  }
  
  public void setActualStartDate(Date ActualStartDate) {
    this.ActualStartDate = ActualStartDate;
  }

  public void setActualEndDate(Date ActualEndDate) {
    this.ActualEndDate = ActualEndDate;
  }

  public void setActualDuration(BigDecimal ActualDuration) {
    this.ActualDuration = ActualDuration;
  }


  public void setShutdownStartDate(Date ShutdownStartDate) {
    this.ShutdownStartDate = ShutdownStartDate;
  }

  public void setShutdownEndDate(Date ShutdownEndDate) {
    this.ShutdownEndDate = ShutdownEndDate;
  }


  public void setShutdownDuration(BigDecimal ShutdownDuration) {
    this.ShutdownDuration = ShutdownDuration;
  }


  public void setHasUncompPriOps(String hasUncompPriOps) {
    this.hasUncompPriOps = hasUncompPriOps;
  }

  public String getHasUncompPriOps() {
    return hasUncompPriOps;
  }

  public void setSeqNumDescription(String seqNumDescription) {
    this.seqNumDescription = seqNumDescription;
  }

  public String getSeqNumDescription() {
    return seqNumDescription;
  }
  
  /**
   * Compares against the resource-instance completion date, not DueDate, and reads
   * OperationCompleted directly rather than the offline-aware getOperationCompletedLocally.
   */
  public boolean getIsPastDue() {
    Date now = new Date();
    // A null completion date yields false. A null OperationCompleted counts as not completed, so a
    // past date then yields true.
    if(OpResInstanceCompletionDate == null){
        return false;
    }    
    if (now.after(OpResInstanceCompletionDate) && !"Y".equals(getOperationCompleted())) {
      return true;
    } else {
      return false;
    }
  }
  
  /**
   * Gives the scheduled span in hours from FirstUnitStartDate to DueDate; both must be non-null. A
   * start after the due date gives a negative result.
   */
  public BigDecimal getOperationDuration() {
    long diff = getDueDate().getTime() - getFirstUnitStartDate().getTime();
    // diff / 1000 is long division, so leftover milliseconds are dropped before the conversion to
    // hours. For example, 5,400,999 ms becomes 5400 s, which is 1.5 hours.
    double hours = (diff / 1000) / 60D / 60D;
    // new BigDecimal(double) keeps the exact binary value, so a 20-minute span yields the long
    // binary expansion near 0.3333 rather than a short rounded scale.
    return new BigDecimal(hours);
  }
  
  /**
   * Requires OperationCompleted to be exactly "N" and a due date that EAMDateUtil.isAfterToday
   * rejects. Both flags must also be non-null and not "Y". A null in any of these fields makes the
   * result false, and getQuickActionWidth adds a slot when it is true.
   */
  public boolean getIsElegibleForQuickComplete() {
    return (getOperationCompleted() != null && 
        getOperationCompleted().equals("N") && 
        getDueDate() != null &&        
        !EAMDateUtil.isAfterToday(getDueDate()) &&        
        (getOpshutdownRequired() != null &&             
        !getOpshutdownRequired().equals("Y")) &&        
        (getHasUncompPriOps() != null && 
         !getHasUncompPriOps().equals("Y"))
        );
  }
  
  /**
   * Requires FirstUnitStartDate, DueDate and OpshutdownRequired to be non-null; it overwrites the
   * Actual fields and, when shutdown applies, the Shutdown fields.
   */
  public void initCompleteOperationValues() {
        Date now = new Date();
        // The duration comes from the scheduled dates and is kept even when the start is moved to
        // the current time.
        ActualDuration = getOperationDuration();
        
        // Example: for a schedule of 14:00 to 16:30 on a later day, ActualDuration is 2.5,
        // ActualStartDate is now and ActualEndDate is now plus 2.5 hours. A start already in the
        // past keeps the scheduled start and DueDate.
        if (FirstUnitStartDate.after(now)) {
          //Set date to current date if the operation is scheduled in the future
          ActualStartDate = now;
          ActualEndDate = EAMDateUtil.addHours(ActualStartDate, ActualDuration);
        } else {
          ActualStartDate = FirstUnitStartDate;
          ActualEndDate = DueDate;
        }


        //Calculate dates with zero seconds
        ActualStartDate = eAMUtility.getDateWithZeroSeconds(ActualStartDate);
        // Both ends are truncated independently after the end has been derived; ActualDuration is
        // not recomputed from the truncated dates.
        ActualEndDate = eAMUtility.getDateWithZeroSeconds(ActualEndDate);
        
        // With shutdown required, the shutdown window copies the actual window. Otherwise the
        // shutdown fields keep whatever they already held.
        if (getOpshutdownRequired().equals("Y")) {
          ShutdownStartDate = ActualStartDate;
          ShutdownDuration = ActualDuration;
          ShutdownEndDate = ActualEndDate;
        }
        
  }

  public Date getActualStartDate() {
    return ActualStartDate;
  }

  public Date getActualEndDate() {
    return ActualEndDate;
  }

  public BigDecimal getActualDuration() {
    return ActualDuration;
  }


  public Date getShutdownStartDate() {
    return ShutdownStartDate;
  }

  public Date getShutdownEndDate() {
    return ShutdownEndDate;
  }


  public BigDecimal getShutdownDuration() {
    return ShutdownDuration;
  }
  
  
  /**
   * Online, this returns OperationCompleted unchanged. Offline, a positive pendingCompleteTxn
   * reports "Y" before the queued transaction is sent, and pendingCompleteTxn must then be
   * non-null.
   */
  public String getOperationCompletedLocally() {
    //In offline mode a pending complete transaction counts as completed
    if (!"Y".equals(eAMAppGlobal.isOfflineMode())) {
      return getOperationCompleted();
    }
    if (getPendingCompleteTxn().intValue() > 0) {
      return "Y";
    } else {
      return getOperationCompleted();
    }
  }
  
    /**
     * A value set here lasts only until the next getDayString call, which reformats the start date
     * and overwrites it.
     */
    public void setDayString(String dayString) {
        String oldDayString  = this.dayString;
        this.dayString = dayString;
        propertyChangeSupport.firePropertyChange("dayString",oldDayString,dayString);
    }

    public String getDayString() {
      // The pattern gives the full weekday name, two-digit day, full month name and four-digit
      // year, formatted in the default locale.
      DateFormat df = new SimpleDateFormat("EEEEE, dd MMMMM yyyy");
      String tempDate = df.format(OpResInstanceStartDate);
      dayString=tempDate;
      return dayString;
    }
    
    public void setStartTimeString(String startTimeString) {
      String oldStartTimeString  = this.startTimeString;
      this.startTimeString = startTimeString;
      propertyChangeSupport.firePropertyChange("startTimeString",oldStartTimeString,startTimeString);
    }
  
    public String getStartTimeString() {
      // Uses the 24-hour clock, so a 14:05 start gives "14:05"; the start date must be non-null.
      DateFormat df = new SimpleDateFormat("HH:mm");
      String tempString = df.format(OpResInstanceStartDate);
      startTimeString=tempString;
      return startTimeString;    
    }
    
    public void setEndTimeString(String endTimeString) {
          String oldEndTimeString  = this.endTimeString;
          this.endTimeString = endTimeString;
          propertyChangeSupport.firePropertyChange("endTimeString",oldEndTimeString,endTimeString);
    }

    public String getEndTimeString() {
      // Same format as the start label, but taken from the completion date, which must be
      // non-null.
      DateFormat df = new SimpleDateFormat("HH:mm");
      String tempString = df.format(OpResInstanceCompletionDate);
      endTimeString=tempString; 
      return endTimeString;
    }

    public void setHourString(String hourString) {
        String oldHourString  = this.hourString;
        this.hourString = hourString;
        propertyChangeSupport.firePropertyChange("hourString",oldHourString,hourString);
    }

    public String getHourString() {
        // "h a" gives the 12-hour hour and AM/PM marker, so 15:40 becomes "3 PM". A null start
        // date returns the previously cached value, which may be null.
        DateFormat df = new SimpleDateFormat("h a");
        if(OpResInstanceStartDate!=null){
          String tempString = df.format(OpResInstanceStartDate);
          // Hour 12 is replaced by the EAM_CALENDAR_NOON text from EAMMessagesBundle, so any start
          // from 12:00 to 12:59 shows that text.
          if (OpResInstanceStartDate.getHours()==12){
              hourString= (String) AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_CALENDAR_NOON}");
          } else{
              hourString = tempString; 
          }
          
        }
          return hourString;
    }
    
    public void setIndexInList(Integer indexInList) {
        Integer oldIndexInList  = this.indexInList;
        this.indexInList = indexInList;
        propertyChangeSupport.firePropertyChange("indexInList",oldIndexInList,indexInList);
    }

    public Integer getIndexInList() {
        return indexInList;
    }
    
    public void setHoursSpawn(Integer hoursSpawn) {
        Integer oldHoursSpawn  = this.hoursSpawn;
        this.hoursSpawn = hoursSpawn;
        propertyChangeSupport.firePropertyChange("hoursSpawn",oldHoursSpawn,hoursSpawn);
    }
    
    /**
     * Derives hoursSpawn from the start and completion dates, which must both be non-null, and
     * publishes it through the firing setter. Worked cases follow at each branch.
     */
    public void setHoursSpawn() {
        long diffInMillies = getOpResInstanceCompletionDate().getTime() - getOpResInstanceStartDate().getTime();
        // Whole hours between start and end, rounded down. For example, 9:30 to 11:15 is 1.75 h,
        // giving 1.
        int hours = (int) Math.floor((diffInMillies/3.6E06));
        GregorianCalendar end=new GregorianCalendar();
        end.setTime(getOpResInstanceCompletionDate());
        GregorianCalendar start=new GregorianCalendar();
        start.setTime(getOpResInstanceStartDate());
        GregorianCalendar endOfStartHour = new GregorianCalendar();
        endOfStartHour.setTime(getOpResInstanceStartDate());
        // endOfStartHour is the top of the hour after the start, so 9:30 gives 10:00. At hour 23
        // the lenient calendar rolls the value over to midnight of the next day.
        endOfStartHour.set(Calendar.HOUR_OF_DAY, endOfStartHour.get(Calendar.HOUR_OF_DAY)+1);
        endOfStartHour.set(Calendar.MINUTE, 0);
        endOfStartHour.set(Calendar.SECOND, 0);
        endOfStartHour.set(Calendar.MILLISECOND, 0);
        // True only when both start and end fall exactly on the hour.
        boolean exactZeroStartEnd = (start.get(Calendar.MINUTE) == 0 && end.get(Calendar.MINUTE) == 0);
        if (end.after(endOfStartHour)) {
            // On-the-hour spans keep the floored count, so 9:00 to 11:00 stays 2.
            if (exactZeroStartEnd) {
                setHoursSpawn(new Integer(hours));
            } else {
                int currentHour = start.get(Calendar.HOUR_OF_DAY);
                int endHour = end.get(Calendar.HOUR_OF_DAY);
                // When the minutes make the floored count fall short of the clock-hour difference,
                // the clock difference is used instead. For 9:30 to 11:15, 1 is less than 11 minus
                // 9, so hours becomes 2, then 3 after the increment, covering clock hours 9, 10
                // and 11.
                if (hours < endHour - currentHour) {
                    if (end.get(Calendar.MINUTE) != 0) {
                        hours = endHour - currentHour;
                    }
                }
                // The +1 counts the start hour itself. For 9:00 to 10:30, the floor is 1 and no
                // correction applies, because 1 is not less than 10 minus 9, so the result is 2.
                hours = new Integer(hours) + 1;
                setHoursSpawn(hours);
            }
        } else if(hours==1){
            hours = new Integer(hours)-1;
            setHoursSpawn(hours);
        } else{
            setHoursSpawn(new Integer(hours));
        }
    }

    public Integer getHoursSpawn() {
        return hoursSpawn;
    }

    public void setOverlappedOpersCount(Integer overlappedOpersCount) {
        Integer oldOverlappedOpersCount  = this.overlappedOpersCount;
        this.overlappedOpersCount = overlappedOpersCount;
        propertyChangeSupport.firePropertyChange("overlappedOpersCount",oldOverlappedOpersCount,overlappedOpersCount);
    }

    public Integer getOverlappedOpersCount() {
        return overlappedOpersCount;
    }

    public void setColumnsToUse(Integer columnsToUse) {
        Integer oldColumnsToUse  = this.columnsToUse;
        this.columnsToUse = columnsToUse;
        propertyChangeSupport.firePropertyChange("columnsToUse",oldColumnsToUse,columnsToUse);
    }

    public Integer getColumnsToUse() {
        return columnsToUse;
    }

  /**
   * Builds the same values in the same order as the eleven-value builder below, plus postResults
   * appended as a twelfth. completeOperation uses it when quality is enabled, with the same
   * request path and offline transaction type.
   */
  private String calculateParamsforRestCompleteCall2(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate,
                                                   Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate,
                                                   String preconciliationCode, String preference, String postResults) {
    
    // With the pattern "0.000", a duration of 2.5 becomes "2.500" and 1.23456 becomes "1.235",
    // because DecimalFormat rounds half-even.
    NumberFormat numf = DecimalFormat.getInstance(Locale.US); //US regional setting forces decimal format
    DecimalFormat df = (DecimalFormat)numf;
    df.applyPattern("0.000");
    
    // Organization, work order and operation sequence are dereferenced without null checks, so the
    // row must carry all three.
    Param param1 = new Param(getOrganizationId().toString());
    Param param2 = new Param(getWipEntityId().toString());
    Param param3 = new Param(getOperationSeqNum().toString());
    
    // Dates pass through EBSDateUtility.localDateToEBSDate; the actual start and end must be
    // supplied.
    Param param4 = new Param(EBSDateUtility.localDateToEBSDate(pactualStartDate));
    Param param5 = new Param(df.format(pduration));
    Param param6 = new Param(EBSDateUtility.localDateToEBSDate(pactualEndDate));
    
    // Unless OpshutdownRequired is "Y", all three shutdown values become empty strings and are not
    // formatted, so they may be null here for operations without shutdown.
    Param param7 = new Param((getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownStartDate): ""));
    Param param8 = new Param((getOpshutdownRequired().equals("Y") ? df.format(pshutdownDuration): ""));
    Param param9 = new Param((getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownEndDate): ""));
    
    // A null reconciliation code or reference becomes an empty string; postResults is added
    // unchanged.
    Param param10 = new Param((preconciliationCode == null ? "": preconciliationCode));
    Param param11 = new Param((preference == null ? "": preference));
    Param param12 = new Param(postResults);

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

    return params.toString();
  }
  /**
   * Used when quality is disabled; apart from the missing twelfth value, its ordering, number
   * format and empty-shutdown rule match the builder above.
   */
  private String calculateParamsforRestCompleteCall(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate,
                                                   Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate,
                                                   String preconciliationCode, String preference) {
    
    NumberFormat numf = DecimalFormat.getInstance(Locale.US); //US regional setting forces decimal format
    DecimalFormat df = (DecimalFormat)numf;
    df.applyPattern("0.000");
    
    Param param1 = new Param(getOrganizationId().toString());
    Param param2 = new Param(getWipEntityId().toString());
    Param param3 = new Param(getOperationSeqNum().toString());

    
    Param param4 = new Param(EBSDateUtility.localDateToEBSDate(pactualStartDate));
    Param param5 = new Param(df.format(pduration));
    Param param6 = new Param(EBSDateUtility.localDateToEBSDate(pactualEndDate));
    
    Param param7 = new Param((getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownStartDate): ""));
    Param param8 = new Param((getOpshutdownRequired().equals("Y") ? df.format(pshutdownDuration): ""));
    Param param9 = new Param((getOpshutdownRequired().equals("Y") ? EBSDateUtility.localDateToEBSDate(pshutdownEndDate): ""));
    
    Param param10 = new Param((preconciliationCode == null ? "": preconciliationCode));
    Param param11 = new Param((preference == null ? "": preference));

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

    return params.toString();
  }
  
  /**
   * Returns an APIResponse holding the success flag and a user message. The steps run in this
   * order: field checks, the mandatory quality-plan check, an early return on any failure,
   * parameter building, then the offline queue or the REST call.
   */
  public APIResponse completeOperation(Date pactualStartDate, BigDecimal pduration, Date pactualEndDate,
                                          Date pshutdownStartDate, BigDecimal pshutdownDuration, Date pshutdownEndDate,
                                          String preconciliationCode, String preference) throws Exception{
    
    long millis = System.currentTimeMillis();
    boolean statusOk = true;
    String finalMessage = "";
    AppLogger.logInfo(getClass(), "completeOperation()", ">>>>>> Start");
    
    String params;
    List messageList = new ArrayList();
    List attributeList  = new ArrayList();
    List attributeValueList = new ArrayList();
    
    // Loads the message bundle so the EAMMessagesBundle EL lookups below resolve.
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
    
    // The checks form an else-if chain, so only the first failing rule sets finalMessage. For
    // example, a null end date hides a negative duration.
    if(pactualEndDate == null){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_ACTUAL_END_DATE_NOT_EMPTY}", String.class);
    }else if(EAMDateUtil.isAfterToday(pactualEndDate)){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_END_DATE_NOT_AFTER_TODAY}", String.class);
    }else if(pduration.doubleValue() < 0.0){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_DURATION}", String.class);
    }else if(getOpshutdownRequired().equals("Y") && pshutdownEndDate == null){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_EMPTY}", String.class);
    }else if(getOpshutdownRequired().equals("Y") && pshutdownEndDate != null && EAMDateUtil.isAfterToday(pshutdownEndDate)){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_AFTER_TODAY}", String.class);
    }else if(pshutdownDuration.doubleValue() < 0.0){
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_DURATION}", String.class);
    }
    
    //Quality plan check
    try{
      BasicIterator planList = null;
      planList = (BasicIterator) AdfmfJavaUtilities.getELValue("#{bindings.planListIterator.iterator}");
      ListOfPlansVORow lptmp = null;
      for (int i=0; i< planList.getTotalRowCount(); i++) {
          // setCurrentIndex moves the iterator so that getDataProvider returns that row, and it
          // leaves the iterator on the last row examined.
          planList.setCurrentIndex(i);
          lptmp = (ListOfPlansVORow)planList.getDataProvider();
          String mandatory = "";
          String resultsEntered= "";
          if (lptmp.getPlanTypeMeaning() != null) {
            mandatory = lptmp.getPlanTypeMeaning().toString();
          } 
          if (lptmp.getResultsEntered() != null) {
            resultsEntered = lptmp.getResultsEntered().toString();
          }
          if (mandatory.equalsIgnoreCase("Mandatory") && resultsEntered.equalsIgnoreCase("No")) {
            statusOk = false;
            finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_QUALITY_PLAN_MANDATORY}", String.class);
            break;
          }
        } 
    } catch (Exception e) {
      // Any exception in the plan lookup, such as a null iterator from the EL binding, is logged
      // and skipped, leaving statusOk as the field checks set it.
      AppLogger.logError(getClass(), "completeOperation()", e.getMessage());
    } 
    
    // Nothing is queued or sent once any check has failed.
    if (!statusOk) {
        return new APIResponse(new Boolean(statusOk), finalMessage);
    }
    //Reconciliation code defaults to empty string
    String tmpReconc = "";
    
    // Reconciliation Code
    if(preconciliationCode != null && !preconciliationCode.equals(String.valueOf(-1))) {
      tmpReconc = preconciliationCode;
    }    
    
    // The unboxing cast needs this binding to resolve to a non-null Boolean.
    boolean eamQualityEnabled = (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}", Boolean.class);
    if (eamQualityEnabled) {
      // The page-flow postResultsString is forwarded as the twelfth value.
      String postResults = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}", String.class);
      params = calculateParamsforRestCompleteCall2(pactualStartDate, pduration, pactualEndDate, pshutdownStartDate, pshutdownDuration,pshutdownEndDate, tmpReconc, preference, postResults);
    } else {
      AppLogger.logInfo(getClass(), "completeOperation()", "not enable quality plan"); 
      params = calculateParamsforRestCompleteCall(pactualStartDate, pduration, pactualEndDate, pshutdownStartDate, pshutdownDuration,pshutdownEndDate, tmpReconc, preference);
    }

    // Offline, the request is queued as COMP_UNCOMP_OPERATION with a premise on the
    // EAM_M_OPERATIONS item identified by operationAccessId. Success here means only that the
    // queue call succeeded.
    if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
      List premises = new ArrayList();
      List<PubItemAttribute> attributes = new ArrayList();
      PubItem pubItem = new PubItem("EAM_M_OPERATIONS", operationAccessId, attributes);
      premises.add(pubItem);
      statusOk = OfflineTransaction.createTransaction("COMP_UNCOMP_OPERATION", params, premises);  
      // After a queued quick completion, the operation list is re-executed. The calendar list is
      // used when pageFlowScope.calView equals "CalView" ignoring case. Both fromQComplete and
      // calView must resolve non-null here.
      boolean fromQComplete = (Boolean) eAMUtility.getValueFromBinding("#{viewScope.fromQComplete}", Boolean.class);
      if(fromQComplete){
        String calView = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.calView}", String.class);
        if(calView.equalsIgnoreCase("CalView")){
          MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}",
                                Object.class, new Class[] {});          
          me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
        } else{
    MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderOperationList.execute}",
                          Object.class, new Class[] {});          
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
       }        
      }
      // The offline message comes from the bundle, because the queue call returns no server
      // messages.
      if(statusOk){
          finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_COMPLETE_OPERATION_SUCCESS}", String.class);
      }else{
          finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_COMPLETE_OPERATION_GENERIC_ERROR}", String.class);
      }      
    } else {
      // Online, the server messages collected in messageList become the final message, whether the
      // call succeeds or not.
      statusOk = 
      EAMRestUtil.invokeOperationRestCall2(COMPLETE_OPERATION_REQUEST_URI, params, messageList, attributeList, attributeValueList);
      finalMessage = eAMUtility.messageListToString(messageList);
    }
    
    // Success in either mode marks the row completed through the firing setter, and a queued
    // offline transaction counts as success.
    if (statusOk) {
      setOperationCompleted("Y");
    }
    AppLogger.logInfo(getClass(), "completeOperation()", "time="+(System.currentTimeMillis() - millis));
    AppLogger.logInfo(getClass(), "completeOperation()", statusOk + " Message=" +finalMessage);
    AppLogger.logInfo(getClass(), "completeOperation()", ">>>>>> End");
    return new APIResponse(new Boolean(statusOk), finalMessage);
  }
  
    /**
     * Packs the charge line into one comma-joined string, which is sent as the third value after
     * the work order id and the current maintenance organization id. resourceType must be
     * non-null, and reference receives chargeTime's preference argument.
     */
    private String calculateParamsforRestChargeTimeCall(Integer resourceSeq, String resourceCode, String resourceType, BigDecimal quantity, String UOMCode, String personId, String serialNumber, Date chargeDate, String chargeDept, String reason, String reference) { 
    
    AppLogger.logInfo(getClass(), "calculateParamsforRestChargeTimeCall()", "Start");
    String subparams = "";
    
    String param =  "";
    
    // Person id is included only for resource type "PERSON" and serial number only for "MACHINE";
    // a null reason or reference becomes empty. Example: operation 10, resource sequence 20,
    // quantity 1.5, resource code LAB, UOM HR, type PERSON, person 55 and department D1 give
    // "10,20,1.5,LAB,HR,55,,,D1," followed by the converted date and a final comma.
    subparams =    getOperationSeqNum().toString()+","+ resourceSeq.toString() + "," + quantity.toString() + "," +
      resourceCode + "," + UOMCode + "," + (resourceType.equals("PERSON") ? personId : "") + "," +
      (resourceType.equals("MACHINE") ? serialNumber : "") + "," + (reason != null ? reason : "") + "," +
      chargeDept + "," + EBSDateUtility.localDateToEBSDate(chargeDate) + "," + 
      (reference != null ? reference : "");
    
    Param param1 = new Param(getWipEntityId().toString());
    // Uses the current maintenance organization from eAMUtility rather than this row's
    // OrganizationId.
    Param param2 = new Param(eAMUtility.getCurrentMaintenanceOrgId());
    Param param3 = new Param(subparams);
    
    Params params = new Params();
    params.addParam(param1);
    params.addParam(param2);
    params.addParam(param3);
    AppLogger.logInfo(getClass(), "calculateParamsforRestChargeTimeCall()", "End");
    return params.toString();
  }
  
  
  /**
   * Validates the input, rounds the quantity, builds the parameter string, then queues CHARGE_TIME
   * offline or posts to the charge-time path online. The result is an APIResponse holding the
   * status and a message.
   */
  public APIResponse chargeTime(Integer presourceSeq, String presourceCode, String presourceType, 
                                            BigDecimal pquantity, String pUOMCode, String ppersonId, String pserialNumber, 
                                            Date pchargeDate, String pchargeDept, String preason, String preference) throws Exception {
    
    AppLogger.logInfo(getClass(), "chargeTime()", ">>>>>> Start");
        
    boolean statusOk = true;
    
    List messageList = new ArrayList();
    List attributeList  = new ArrayList();
    List attributeValueList = new ArrayList();
    
    String finalMessage = "";
    String params;
    
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
    
    // As in completeOperation, the first failing check decides the message. An empty department
    // string fails the same way as null.
    if(pquantity==null) {
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_CHARGETIME_HOURS_NOT_EMPTY}", String.class);
    } else if(pchargeDate==null) {
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_CHARGETIME_DATE_NOT_EMPTY}", String.class);
    } else if (EAMDateUtil.isAfterToday(pchargeDate)) {
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_CHARGETIME_DATE_NOT_AFTER_TODAY}", String.class);
    } else if (pchargeDept == null || pchargeDept.equals("")) {
      statusOk = false;
      finalMessage = (String) eAMUtility.getValueFromBinding( "#{EAMMessagesBundle.EAM_WO_OPER_CHARGETIME_DEPARTMENT_NOT_EMPTY}", String.class);
    }
    //Change the charge hours to contain at most 3 digits after dots
    
    if(pquantity != null && pquantity.doubleValue()%1 != 0)
    {
      pquantity = pquantity.setScale(3, BigDecimal.ROUND_HALF_EVEN);
    }
    
    // Rounding runs before this return, but only a successful path uses the rounded quantity.
    if (!statusOk) {
        return new APIResponse(new Boolean(statusOk), finalMessage);
    }
    
      params = calculateParamsforRestChargeTimeCall( presourceSeq,  presourceCode,  presourceType, 
                                                    pquantity,  pUOMCode,  ppersonId,  pserialNumber, 
                                                    pchargeDate,  pchargeDept,  preason, preference);
    if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
      // Unlike the completion queue, this charge-time transaction is created without a premise
      // list.
      statusOk = OfflineTransaction.createTransaction("CHARGE_TIME", params);                      
    } else {
      statusOk = EAMRestUtil.invokeOperationRestCall2(CHARGETIME_OPERATION_REQUEST_URI, params, messageList, attributeList, attributeValueList); 
    }
    
    // Success gives the bundle's creation message. Failure falls back to the collected server
    // messages.
    if(statusOk) {
      finalMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_RESOURCE_TXN_CREATE}", String.class);      
    } else {
      finalMessage = eAMUtility.messageListToString(messageList);     
    }
    
    AppLogger.logInfo(getClass(), "chargeTime()", "Status = "+statusOk+" message="+finalMessage);
    AppLogger.logInfo(getClass(), "chargeTime()", ">>>>>> End");
    return new APIResponse(new Boolean(statusOk), finalMessage);
  }
    public void setStartHour(Integer startHour) {
        Integer oldStartHour  = this.startHour;
        this.startHour = startHour;
        propertyChangeSupport.firePropertyChange("startHour",oldStartHour,startHour);
    }

    /**
     * Returns the 24-hour start hour, so 15:40 gives 15. The start date must be non-null, and the
     * cached value is stored without firing an event.
     */
    public Integer getStartHour() {
        Calendar cal = new GregorianCalendar();
        cal.setTime(this.OpResInstanceStartDate);
        startHour=cal.get(Calendar.HOUR_OF_DAY);
        return startHour;
    }
    
    /**
     * All-fields constructor used by clone. It also derives seqNumDescription, so OperationSeqNum
     * must be non-null.
     */
    public WorkOrderAssignedOperVORow(String resourceInstanceAccessId, String operationAccessId, 
                                      Integer pendingChargeTimeTxn, Integer failedChargeTimeTxn, 
                                      Integer pendingCompleteTxn, Integer failedCompleteTxn, Integer WipEntityId, 
                                      String WipEntityName, 
                                      Integer OrganizationId, String WorkDescription, Integer StatusType, 
                                      BigInteger OperationSeqNum, String OpDescription, Date FirstUnitStartDate, 
                                      Date DueDate, Integer DepartmentId, String AssetNumber, String SerialNumber, 
                                      Integer AssetInstanceId, Integer AssetGroupId, String AssetGroup, 
                                      Integer ActivityId, String ActivityName, Integer PriorityId, String Priority, 
                                      BigInteger ResourceSeqNum, Integer ResourceId, Integer InstanceId, 
                                      Integer PersonId, String OperationCompleted, String DepartmentCode, 
                                      String ResourceCode, String EmployeeName, BigDecimal ChargedUnits, BigDecimal Duration, String OpshutdownRequired, Date OpResInstanceCompletionDate, Date OpResInstanceStartDate, String hasUncompPriOps, String dayString, String startTimeString, String endTimeString, String hourString, Integer hoursSpawn, Integer indexInList, Integer startHour, boolean lastOpStartTime, boolean firstOpEndTime, boolean allDayOperation, boolean singleDayOperation,
                                      Date ActualStartDate, Date ActualEndDate, BigDecimal ActualDuration, Date ShutdownStartDate, Date ShutdownEndDate, BigDecimal ShutdownDuration,
                                      PropertyChangeSupport propertyChangeSupport) {    
    this.resourceInstanceAccessId = resourceInstanceAccessId;
    this.operationAccessId = operationAccessId;
    this.pendingChargeTimeTxn = pendingChargeTimeTxn;
    this.failedChargeTimeTxn = failedChargeTimeTxn;
    this.pendingCompleteTxn = pendingCompleteTxn;
    this.failedCompleteTxn = failedCompleteTxn;
    this.WipEntityId = WipEntityId;
    this.WipEntityName = WipEntityName;
    this.OrganizationId = OrganizationId;
    this.WorkDescription = WorkDescription;
    this.StatusType = StatusType;
    this.OperationSeqNum = OperationSeqNum;
    this.OpDescription = OpDescription;
    this.FirstUnitStartDate = FirstUnitStartDate;
    this.DueDate = DueDate;
    this.DepartmentId = DepartmentId;
    this.AssetNumber = AssetNumber;
    this.SerialNumber = SerialNumber;
    this.AssetInstanceId = AssetInstanceId;
    this.AssetGroupId = AssetGroupId;
    this.AssetGroup = AssetGroup;
    this.ActivityId = ActivityId;
    this.ActivityName = ActivityName;
    this.PriorityId = PriorityId;
    this.Priority = Priority;
    this.ResourceSeqNum = ResourceSeqNum;
    this.ResourceId = ResourceId;
    this.InstanceId = InstanceId;
    this.PersonId = PersonId;
    this.OperationCompleted = OperationCompleted;
    this.DepartmentCode = DepartmentCode;
    this.ResourceCode = ResourceCode;
    this.EmployeeName = EmployeeName;
    this.ChargedUnits = ChargedUnits;
    this.Duration = Duration;
    this.OpshutdownRequired = OpshutdownRequired;
    this.OpResInstanceCompletionDate = OpResInstanceCompletionDate;
    this.OpResInstanceStartDate = OpResInstanceStartDate;
    this.hasUncompPriOps = hasUncompPriOps;
    this.dayString=dayString;
    this.startTimeString=startTimeString;
    this.endTimeString=endTimeString;
    this.hourString=hourString;
    this.hoursSpawn=hoursSpawn;
    this.indexInList=indexInList;
    this.startHour=startHour;
    this.lastOpStartTime=lastOpStartTime;
    this.firstOpEndTime=firstOpEndTime;
    this.allDayOperation=allDayOperation;
    this.singleDayOperation=singleDayOperation;
    
    this.ActualStartDate = ActualStartDate;
    this.ActualEndDate = ActualEndDate;
    this.ActualDuration = ActualDuration;
   
    this.ShutdownStartDate = ShutdownStartDate;
    this.ShutdownEndDate = ShutdownEndDate;
    this.ShutdownDuration = ShutdownDuration;

    // Adopts the caller's PropertyChangeSupport in place of the one the field initializer created,
    // so listeners are shared with the source row.
    this.propertyChangeSupport = propertyChangeSupport;
    
    // For example, OperationSeqNum 123456 with the description "Inspect" gives "1234...Inspect",
    // while a sequence of 10 gives an empty string.
    this.seqNumDescription = getConcatSeqNumDesc(OperationSeqNum.toString(), OpDescription);
  }

  /**
   * Shallow copy: Date, BigDecimal and other references are shared, and the PropertyChangeSupport
   * is the same object. seqNumDescription is recomputed rather than copied. stopwatchStatus and
   * stopwatchExistChargeTime are not passed, so the copy starts with an empty status and a null
   * charge-time field.
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    WorkOrderAssignedOperVORow operVORow = new WorkOrderAssignedOperVORow(resourceInstanceAccessId,
                                                                          operationAccessId,                                                                       
                                                                          pendingChargeTimeTxn,failedChargeTimeTxn,pendingCompleteTxn,failedCompleteTxn,
                                                                          WipEntityId,
                                                                          WipEntityName,
                                                                          OrganizationId,
                                                                          WorkDescription,
                                                                          StatusType,
                                                                          OperationSeqNum,
                                                                          OpDescription,
                                                                          FirstUnitStartDate,
                                                                          DueDate,
                                                                          DepartmentId,
                                                                          AssetNumber,
                                                                          SerialNumber,
                                                                          AssetInstanceId,
                                                                          AssetGroupId,
                                                                          AssetGroup,
                                                                          ActivityId,
                                                                          ActivityName,
                                                                          PriorityId,
                                                                          Priority,
                                                                          ResourceSeqNum,
                                                                          ResourceId,
                                                                          InstanceId,
                                                                          PersonId,
                                                                          OperationCompleted,
                                                                          DepartmentCode,
                                                                          ResourceCode,
                                                                          EmployeeName,
                                                                          ChargedUnits,
                                                                          Duration,
                                                                          OpshutdownRequired,
                                                                          OpResInstanceCompletionDate,
                                                                          OpResInstanceStartDate,
                                                                          hasUncompPriOps,
                                                                          dayString,startTimeString,endTimeString,hourString,hoursSpawn,indexInList,startHour,lastOpStartTime,firstOpEndTime,
                                                                          allDayOperation, singleDayOperation, ActualStartDate, ActualEndDate, ActualDuration,
                                                                          ShutdownStartDate, ShutdownEndDate, ShutdownDuration, propertyChangeSupport);
    return operVORow;

    }
      
    public void setLastOpStartTime(boolean lastOpStartTime) {
        boolean oldLastOpStartTime  = this.lastOpStartTime;
        this.lastOpStartTime = lastOpStartTime;
        propertyChangeSupport.firePropertyChange("lastOpStartTime",oldLastOpStartTime,lastOpStartTime);
    }

    public boolean isLastOpStartTime() {
        return lastOpStartTime;
    }
    
    public void setFirstOpEndTime(boolean firstOpEndTime) {
        boolean oldFirstOpEndTime  = this.firstOpEndTime;
        this.firstOpEndTime = firstOpEndTime;
        propertyChangeSupport.firePropertyChange("firstOpEndTime",oldFirstOpEndTime,firstOpEndTime);
    }

    public boolean isFirstOpEndTime() {
        return firstOpEndTime;
    }
    
    public void setAllDayOperation(boolean allDayOperation) {
        boolean oldAllDayOperation  = this.allDayOperation;
        this.allDayOperation = allDayOperation;
        propertyChangeSupport.firePropertyChange("allDayOperation",oldAllDayOperation,allDayOperation);
    }

    public boolean isAllDayOperation() {
        return allDayOperation;
    }
    
    public void setSingleDayOperation(boolean singleDayOperation) {
        boolean oldSingleDayOperation  = this.singleDayOperation;
        this.singleDayOperation = singleDayOperation;
        propertyChangeSupport.firePropertyChange("singleDayOperation",oldSingleDayOperation,singleDayOperation);
    }

    public boolean isSingleDayOperation() {
          return singleDayOperation;
      }

    public boolean getIsElegibleForQuickStopwatch() {
        return true;
  }
  
  /**
   * Queries the Stopwatch singleton for this work order, operation and resource sequence, using
   * "0" when the row has no resource sequence. The result is stored in stopwatchStatus and
   * returned, with a null status becoming "N". WipEntityId and OperationSeqNum must be non-null.
   */
  public String getStopwatchStatus() {
      Stopwatch stopwatch = Stopwatch.getInstance();
      BigInteger resSeqNo = getResourceSeqNum();
      if(resSeqNo == null)
      {
        resSeqNo = new BigInteger("0");
      }
      stopwatch.queryStopwatchForSpecOp(WipEntityId.toString(),
                                        OperationSeqNum.toString(),
                                        resSeqNo.toString());
      stopwatchStatus = stopwatch.getStatus() == null ?  "N" :stopwatch.getStatus();
      return stopwatchStatus;
  }
  
    public void setStopwatchStatus(String stopwatchStatus) {
        String oldStopwatchStatus = this.stopwatchStatus;
        this.stopwatchStatus = stopwatchStatus;
        propertyChangeSupport.firePropertyChange("stopwatchStatus",oldStopwatchStatus,stopwatchStatus);
    }

  /**
   * Counts action slots from 1 to 3: one base slot, one more when quick complete is allowed, and
   * one more when the stored stopwatch status is "R" or "P". It reads the field rather than
   * re-querying, so getStopwatchStatus or the setter must run first for a current count.
   */
  public int getQuickActionWidth() {
    int count = 1;
      if (getIsElegibleForQuickComplete())
          count++;      
      if ("R".equals(stopwatchStatus) || "P".equals(stopwatchStatus)) 
          count++;      
    return count;
  }

    public void setStopwatchExistChargeTime(String stopwatchExistChargeTime) {
        String oldStopwatchExistChargeTime = this.stopwatchExistChargeTime;
        this.stopwatchExistChargeTime = stopwatchExistChargeTime;
        propertyChangeSupport.firePropertyChange("stopwatchExistChargeTime",oldStopwatchExistChargeTime,stopwatchExistChargeTime);
    }

    /**
     * Re-queries the Stopwatch singleton on every read, with the same key rules as
     * getStopwatchStatus, and returns an empty string when there is no charge-time value.
     */
    public String getStopwatchExistChargeTime() {
        Stopwatch stopwatch = Stopwatch.getInstance();
        BigInteger resSeqNo = getResourceSeqNum();
        if(resSeqNo == null)
        {
          resSeqNo = new BigInteger("0");
        }
        stopwatch.queryStopwatchForSpecOp(WipEntityId.toString(),OperationSeqNum.toString(),resSeqNo.toString());
        return stopwatch.getChargeTimeValue() == null ? "" : stopwatch.getChargeTimeValue();        
    }
    
    /**
     * 
     * @param sequenceNumber from the search result
     * @param description from the search result
     * @return if the sequence number has more than 5 characters, its first 4 characters followed by three dots
     *          and the description; otherwise an empty string.
     */
    public String getConcatSeqNumDesc(String sequenceNumber, String description ) {
      String concatenatedString = "";
      // A sequence of exactly five characters, such as "12345", still yields an empty string.
      // sequenceNumber must be non-null, while a null description is appended as the text "null".
      if(sequenceNumber.length() > 5) {
        concatenatedString = sequenceNumber.substring(0, 4) + "..." + description;
      }
      return concatenatedString;
    }
}
