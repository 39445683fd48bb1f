/*
 * Holds one row of a department's work list: a resource line on a work order operation. Every
 * setter fires a property change event through one shared PropertyChangeSupport, so bound screens
 * refresh when a field changes. Derived getters compute the day label, the past-due flag, the
 * self-assign and display flags, and the planned duration in hours from the stored dates and
 * flags. selfAssign turns the row's identifiers, dates and the configured horizon into ten ordered
 * parameters and posts them to the self-assign REST function. It then maps the returned message
 * code onto application-scope bindings and an APIResponse for the caller.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Row type for the simple-search framework; getEBSPrimaryKey supplies its identity and selfAssign
 * is the only method here that calls out to the server.
 */
public class DepartmentWorkVORow implements ParentRow {
  /**
   * Relative function URI handed to EAMRestUtil.invokeOperationRestCall2 by selfAssign; the host
   * part is not part of this value.
   */
  public static final String SELF_ASSIGN_WORK_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_SELF_ASSIGN_WORK";

  private String rowId1;
  private String woRowId;
  private Integer wipEntityId;
  private String wipEntityName;
  private Integer organizationId;
  private String workDescription;
  private Integer operationSeqNum;
  private String opDescription;
  private Date firstUnitStartDate;
  private Date firstUnitCompletionDate;
  private Date lastUnitStartDate;
  private Date dueDate;
  private String assetNumber;
  private Integer genObjectId;
  private String assetGroup;
  private Integer assetGroupId;
  private Integer priorityId;
  private String priority;
  private String opLongDescpription;
  private Integer activityId;
  private String activity;
  private Integer resourceSeqNum;
  private Integer resourceId;
  private Integer instanceId;
  private Integer personId;
  private Integer departmentId;
  private String statusAssign;
  private String statusDepartment;
  private String completeWork;
  private String enterTime;
  private BigDecimal opDuration;
  private String operationCompleted;
  private String selectFlag;
  private String selfAssign;
  private String meaning;
  private String assettype;
  private String departmentCode;
  private Integer maintenanceObjectId;
  private String assignEmployeeVal;
  private String assignEmployee;
  private String maintenanceObjectType;
  private String resourceCode;
  private String personName;
  private String dayString;
  /**
   * Created with this row as the event source and marked transient so it is not serialized with
   * the row; every setter fires through it, and listeners come and go only through the two methods
   * below.
   */
  protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * The constructor declares a checked Exception although its body only calls super, so every
   * caller must still catch or rethrow it.
   */
  public DepartmentWorkVORow() throws Exception {
    super();
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  @Override
  public String getEBSPrimaryKey() {
    // Concatenates four values with no separator, for example wipEntityId 12, operationSeqNum 10,
    // resourceSeqNum 5 and resourceId 3 give "121053". The first three are turned into text with
    // toString and so must be non-null, while a null resourceId is appended by string
    // concatenation as the text "null".
    return getWipEntityId().toString() + getOperationSeqNum().toString() +
           getResourceSeqNum().toString() + getResourceId();
  }

  /**
   * Builds the parameter list in a fixed order: organization, work order, operation sequence,
   * resource sequence, resource id, first start date, end date, horizon start, horizon end and
   * force flag. The order of the addParam calls is the order of the values in the result, so
   * reordering these lines changes what each position means. The four id getters are dereferenced,
   * so those fields must be set first.
   */
  private Params calculateParamsForRestCall(Date startHorizon, Date endHorizon, String forceAssign) {
    Param param1 = new Param(getOrganizationId().toString());
    Param param2 = new Param(getWipEntityId().toString());
    Param param3 = new Param(getOperationSeqNum().toString());
    Param param4 = new Param(getResourceSeqNum().toString());
    Param param5 = new Param(getResourceId().toString());

    // Dates are converted to EBS text form with EBSDateUtility before they are wrapped, so the
    // Params hold only strings.
    String firststartformatted = EBSDateUtility.localDateToEBSDate(getFirstUnitStartDate());
    String enddateformatted = null;
    // dueDate is a Date, so comparing it with "" is never true and only the null test picks the
    // branch: with dueDate null, firstUnitCompletionDate supplies the end date.
    if (dueDate != null && !dueDate.equals("")) {
      enddateformatted = EBSDateUtility.localDateToEBSDate(dueDate);
    } else {
      enddateformatted = EBSDateUtility.localDateToEBSDate(firstUnitCompletionDate);
    }
    String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
    String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);

    Param param6 = new Param(firststartformatted);
    Param param7 = new Param(enddateformatted);
    Param param8 = new Param(starthorizonformatted);
    Param param9 = new Param(endhorizonformatted);
    Param param10;

    // Only the exact string "Y" sends "Y"; null, "y", "N" or any other text all send "N".
    if (forceAssign != null && forceAssign.equals("Y")) {
      param10 = new Param("Y");
    } else {
      param10 = new Param("N");
    }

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
    return params;
  }

  /**
   * Self-assigns this row's resource line and returns the call status with a message. forceAssign
   * is passed through to the tenth parameter. Screens read the result through
   * applicationScope.showMessage, statusSelfAssign and messageSelfAssign, which are written only
   * on the success codes and on failure.
   */
  public APIResponse selfAssign(String forceAssign) {

    AppLogger.logInfo(getClass(), "selfAssign()", ">>>>>> Start");

    // Loads the message bundle under the name EAMMessagesBundle, which the #{EAMMessagesBundle...}
    // expressions below need in order to resolve.
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                               "EAMMessagesBundle");
    /* create placeholders for return values of the web service call*/
    List messageList = new ArrayList();
    List attributeList = new ArrayList();
    List attributeValueList = new ArrayList();
    
    boolean statusOk = false; /* status returned by the web service call*/
    String finalMessage = ""; /* message returned to the caller */
    // Start and end of the horizon both come from the same woHorizon setting and become the eighth
    // and ninth parameters.
    Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
    Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");

    // The Params object is flattened with toString, and that string is the payload handed to the
    // REST helper.
    String params = calculateParamsForRestCall(startofday, endofday, forceAssign).toString();

    // The helper fills messageList in place and returns whether the call succeeded.
    statusOk = EAMRestUtil.invokeOperationRestCall2(SELF_ASSIGN_WORK_URI, params, messageList, attributeList,
                                               attributeValueList);
    // The message list is reduced to one string, and every branch below compares that string with
    // a whole code by exact equality.
    String message = eAMUtility.messageListToString(messageList);
    if (statusOk) {

      // Both a new assignment and an already-assigned operation count as success, and both are
      // shown with the same localized EAM_ASSIGN_SUCCESS text.
      if (message != null &&
          ((message.equals("EAM_ASSIGN_SUCCESS")) || (message.equals("EAM_WARN_DEPT_OP_ALREADY_ASSIGNED")))) {
        finalMessage = ((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSIGN_SUCCESS}",
                                                               String.class));
        eAMUtility.setFieldFromValue("true", "#{applicationScope.showMessage}");
        eAMUtility.setFieldFromBinding(Boolean.toString(statusOk), "#{applicationScope.statusSelfAssign}");
        eAMUtility.setFieldFromBinding(finalMessage, "#{applicationScope.messageSelfAssign}");
      } else if (message != null && message.equals("EAM_WARN_ASSIGN_OP_OVERLAP")) {
        finalMessage = message;
      }
    } else {
      // On a failed call the localized EAM_ASSIGN_FAILED text is shown, and statusSelfAssign is
      // set to "false".
      finalMessage = ((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSIGN_FAILED}",
                                                             String.class));
      eAMUtility.setFieldFromValue("true", "#{applicationScope.showMessage}");
      eAMUtility.setFieldFromBinding(Boolean.toString(statusOk), "#{applicationScope.statusSelfAssign}");
      eAMUtility.setFieldFromBinding(finalMessage,  "#{applicationScope.messageSelfAssign}");
    }

    //reset the value of the forceAssign flag
    eAMUtility.setFieldFromValue("N", "#{pageFlowScope.forceAssign}");
    // The forceAssign reset just above runs on every path, so a forced assignment is never carried
    // into the next call by accident.
    AppLogger.logInfo(getClass(), "selfAssign()", ">>>>>> End");

    // The returned status is the raw call status: an overlap warning still comes back with TRUE.
    return new APIResponse(new Boolean(statusOk), finalMessage);
  }

  /**
   * Each setter saves the old value before assigning, so the event carries old and new values;
   * PropertyChangeSupport sends no event when both are equal and non-null.
   */
  public void setRowId1(String rowId1) {
    String oldRowId1 = this.rowId1;
    this.rowId1 = rowId1;
    propertyChangeSupport.firePropertyChange("rowId1", oldRowId1, rowId1);
  }

  public String getRowId1() {
    return rowId1;
  }

  public void setWoRowId(String woRowId) {
    String oldWoRowId = this.woRowId;
    this.woRowId = woRowId;
    propertyChangeSupport.firePropertyChange("woRowId", oldWoRowId, woRowId);
  }

  public String getWoRowId() {
    return woRowId;
  }

  public void setWipEntityId(Integer wipEntityId) {
    Integer oldWipEntityId = this.wipEntityId;
    this.wipEntityId = wipEntityId;
    propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
  }

  public Integer getWipEntityId() {
    return wipEntityId;
  }

  public void setWipEntityName(String wipEntityName) {
    String oldWipEntityName = this.wipEntityName;
    this.wipEntityName = wipEntityName;
    propertyChangeSupport.firePropertyChange("wipEntityName", oldWipEntityName, wipEntityName);
  }

  public String getWipEntityName() {
    return wipEntityName;
  }

  public void setOrganizationId(Integer organizationId) {
    Integer oldOrganizationId = this.organizationId;
    this.organizationId = organizationId;
    propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
  }

  public Integer getOrganizationId() {
    return organizationId;
  }

  public void setWorkDescription(String workDescription) {
    String oldWorkDescription = this.workDescription;
    this.workDescription = workDescription;
    propertyChangeSupport.firePropertyChange("workDescription", oldWorkDescription,
                                             workDescription);
  }

  public String getWorkDescription() {
    return workDescription;
  }

  public void setOperationSeqNum(Integer operationSeqNum) {
    Integer oldOperationSeqNum = this.operationSeqNum;
    this.operationSeqNum = operationSeqNum;
    propertyChangeSupport.firePropertyChange("operationSeqNum", oldOperationSeqNum,
                                             operationSeqNum);
  }

  public Integer getOperationSeqNum() {
    return operationSeqNum;
  }

  public void setOpDescription(String opDescription) {
    String oldOpDescription = this.opDescription;
    this.opDescription = opDescription;
    propertyChangeSupport.firePropertyChange("opDescription", oldOpDescription, opDescription);
  }

  public String getOpDescription() {
    return opDescription;
  }

  public void setFirstUnitStartDate(Date firstUnitStartDate) {
    Date oldFirstUnitStartDate = this.firstUnitStartDate;
    this.firstUnitStartDate = firstUnitStartDate;
    propertyChangeSupport.firePropertyChange("firstUnitStartDate", oldFirstUnitStartDate,
                                             firstUnitStartDate);
  }

  public Date getFirstUnitStartDate() {
    return firstUnitStartDate;
  }

  public void setFirstUnitCompletionDate(Date firstUnitCompletionDate) {
    Date oldFirstUnitCompletionDate = this.firstUnitCompletionDate;
    this.firstUnitCompletionDate = firstUnitCompletionDate;
    propertyChangeSupport.firePropertyChange("firstUnitCompletionDate",
                                             oldFirstUnitCompletionDate, firstUnitCompletionDate);
  }

  public Date getFirstUnitCompletionDate() {
    return firstUnitCompletionDate;
  }

  public void setLastUnitStartDate(Date lastUnitStartDate) {
    Date oldLastUnitStartDate = this.lastUnitStartDate;
    this.lastUnitStartDate = lastUnitStartDate;
    propertyChangeSupport.firePropertyChange("lastUnitStartDate", oldLastUnitStartDate,
                                             lastUnitStartDate);
  }

  public Date getLastUnitStartDate() {
    return lastUnitStartDate;
  }

  public void setDueDate(Date dueDate) {
    Date oldDueDate = this.dueDate;
    this.dueDate = dueDate;
    propertyChangeSupport.firePropertyChange("dueDate", oldDueDate, dueDate);
  }

  public Date getDueDate() {
    return dueDate;
  }

  public void setAssetNumber(String assetNumber) {
    String oldAssetNumber = this.assetNumber;
    this.assetNumber = assetNumber;
    propertyChangeSupport.firePropertyChange("assetNumber", oldAssetNumber, assetNumber);
  }

  public String getAssetNumber() {
    return assetNumber;
  }

  public void setGenObjectId(Integer genObjectId) {
    Integer oldGenObjectId = this.genObjectId;
    this.genObjectId = genObjectId;
    propertyChangeSupport.firePropertyChange("genObjectId", oldGenObjectId, genObjectId);
  }

  public Integer getGenObjectId() {
    return genObjectId;
  }

  public void setAssetGroup(String assetGroup) {
    String oldAssetGroup = this.assetGroup;
    this.assetGroup = assetGroup;
    propertyChangeSupport.firePropertyChange("assetGroup", oldAssetGroup, assetGroup);
  }

  public String getAssetGroup() {
    return assetGroup;
  }

  public void setAssetGroupId(Integer assetGroupId) {
    Integer oldAssetGroupId = this.assetGroupId;
    this.assetGroupId = assetGroupId;
    propertyChangeSupport.firePropertyChange("assetGroupId", oldAssetGroupId, assetGroupId);
  }

  public Integer getAssetGroupId() {
    return assetGroupId;
  }

  public void setPriorityId(Integer priorityId) {
    Integer oldPriorityId = this.priorityId;
    this.priorityId = priorityId;
    propertyChangeSupport.firePropertyChange("priorityId", oldPriorityId, priorityId);
  }

  public Integer getPriorityId() {
    return priorityId;
  }

  public void setPriority(String priority) {
    String oldPriority = this.priority;
    this.priority = priority;
    propertyChangeSupport.firePropertyChange("priority", oldPriority, priority);
  }

  public String getPriority() {
    return priority;
  }

  /**
   * The property name is spelled exactly as the field, opLongDescpription, and bindings must use
   * that same spelling to receive the event.
   */
  public void setOpLongDescpription(String opLongDescpription) {
    String oldOpLongDescpription = this.opLongDescpription;
    this.opLongDescpription = opLongDescpription;
    propertyChangeSupport.firePropertyChange("opLongDescpription", oldOpLongDescpription,
                                             opLongDescpription);
  }

  public String getOpLongDescpription() {
    return opLongDescpription;
  }

  public void setActivityId(Integer activityId) {
    Integer oldActivityId = this.activityId;
    this.activityId = activityId;
    propertyChangeSupport.firePropertyChange("activityId", oldActivityId, activityId);
  }

  public Integer getActivityId() {
    return activityId;
  }

  public void setActivity(String activity) {
    String oldActivity = this.activity;
    this.activity = activity;
    propertyChangeSupport.firePropertyChange("activity", oldActivity, activity);
  }

  public String getActivity() {
    return activity;
  }

  public void setResourceSeqNum(Integer resourceSeqNum) {
    Integer oldResourceSeqNum = this.resourceSeqNum;
    this.resourceSeqNum = resourceSeqNum;
    propertyChangeSupport.firePropertyChange("resourceSeqNum", oldResourceSeqNum, resourceSeqNum);
  }

  public Integer getResourceSeqNum() {
    return resourceSeqNum;
  }

  public void setResourceId(Integer resourceId) {
    Integer oldResourceId = this.resourceId;
    this.resourceId = resourceId;
    propertyChangeSupport.firePropertyChange("resourceId", oldResourceId, resourceId);
  }

  public Integer getResourceId() {
    return resourceId;
  }

  public void setInstanceId(Integer instanceId) {
    Integer oldInstanceId = this.instanceId;
    this.instanceId = instanceId;
    propertyChangeSupport.firePropertyChange("instanceId", oldInstanceId, instanceId);
  }

  public Integer getInstanceId() {
    return instanceId;
  }

  public void setPersonId(Integer personId) {
    Integer oldPersonId = this.personId;
    this.personId = personId;
    propertyChangeSupport.firePropertyChange("personId", oldPersonId, personId);
  }

  public Integer getPersonId() {
    return personId;
  }

  public void setDepartmentId(Integer departmentId) {
    Integer oldDepartmentId = this.departmentId;
    this.departmentId = departmentId;
    propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, departmentId);
  }

  public Integer getDepartmentId() {
    return departmentId;
  }

  public void setStatusAssign(String statusAssign) {
    String oldStatusAssign = this.statusAssign;
    this.statusAssign = statusAssign;
    propertyChangeSupport.firePropertyChange("statusAssign", oldStatusAssign, statusAssign);
  }

  public String getStatusAssign() {
    return statusAssign;
  }

  public void setStatusDepartment(String statusDepartment) {
    String oldStatusDepartment = this.statusDepartment;
    this.statusDepartment = statusDepartment;
    propertyChangeSupport.firePropertyChange("statusDepartment", oldStatusDepartment,
                                             statusDepartment);
  }

  public String getStatusDepartment() {
    return statusDepartment;
  }

  public void setCompleteWork(String completeWork) {
    String oldCompleteWork = this.completeWork;
    this.completeWork = completeWork;
    propertyChangeSupport.firePropertyChange("completeWork", oldCompleteWork, completeWork);
  }

  public String getCompleteWork() {
    return completeWork;
  }

  public void setEnterTime(String enterTime) {
    String oldEnterTime = this.enterTime;
    this.enterTime = enterTime;
    propertyChangeSupport.firePropertyChange("enterTime", oldEnterTime, enterTime);
  }

  public String getEnterTime() {
    return enterTime;
  }

  public void setOpDuration(BigDecimal opDuration) {
    BigDecimal oldOpDuration = this.opDuration;
    this.opDuration = opDuration;
    propertyChangeSupport.firePropertyChange("opDuration", oldOpDuration, opDuration);
  }

  public BigDecimal getOpDuration() {
    return opDuration;
  }

  public void setOperationCompleted(String operationCompleted) {
    String oldOperationCompleted = this.operationCompleted;
    this.operationCompleted = operationCompleted;
    propertyChangeSupport.firePropertyChange("operationCompleted", oldOperationCompleted,
                                             operationCompleted);
  }

  public String getOperationCompleted() {
    return operationCompleted;
  }

  public void setSelectFlag(String selectFlag) {
    String oldSelectFlag = this.selectFlag;
    this.selectFlag = selectFlag;
    propertyChangeSupport.firePropertyChange("selectFlag", oldSelectFlag, selectFlag);
  }

  public String getSelectFlag() {
    return selectFlag;
  }

  public void setSelfAssign(String selfAssign) {
    String oldSelfAssign = this.selfAssign;
    this.selfAssign = selfAssign;
    propertyChangeSupport.firePropertyChange("selfAssign", oldSelfAssign, selfAssign);
  }

  public String getSelfAssign() {
    return selfAssign;
  }

  public void setMeaning(String meaning) {
    String oldMeaning = this.meaning;
    this.meaning = meaning;
    propertyChangeSupport.firePropertyChange("meaning", oldMeaning, meaning);
  }

  public String getMeaning() {
    return meaning;
  }

  public void setAssettype(String assettype) {
    String oldAssettype = this.assettype;
    this.assettype = assettype;
    propertyChangeSupport.firePropertyChange("assettype", oldAssettype, assettype);
  }

  public String getAssettype() {
    return assettype;
  }

  public void setDepartmentCode(String departmentCode) {
    String oldDepartmentCode = this.departmentCode;
    this.departmentCode = departmentCode;
    propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
  }

  public String getDepartmentCode() {
    return departmentCode;
  }

  public void setMaintenanceObjectId(Integer maintenanceObjectId) {
    Integer oldMaintenanceObjectId = this.maintenanceObjectId;
    this.maintenanceObjectId = maintenanceObjectId;
    propertyChangeSupport.firePropertyChange("maintenanceObjectId", oldMaintenanceObjectId,
                                             maintenanceObjectId);
  }

  public Integer getMaintenanceObjectId() {
    return maintenanceObjectId;
  }

  public void setAssignEmployeeVal(String assignEmployeeVal) {
    String oldAssignEmployeeVal = this.assignEmployeeVal;
    this.assignEmployeeVal = assignEmployeeVal;
    propertyChangeSupport.firePropertyChange("assignEmployeeVal", oldAssignEmployeeVal,
                                             assignEmployeeVal);
  }

  public String getAssignEmployeeVal() {
    return assignEmployeeVal;
  }

  public void setAssignEmployee(String assignEmployee) {
    String oldAssignEmployee = this.assignEmployee;
    this.assignEmployee = assignEmployee;
    propertyChangeSupport.firePropertyChange("assignEmployee", oldAssignEmployee, assignEmployee);
  }

  public String getAssignEmployee() {
    return assignEmployee;
  }

  public void setMaintenanceObjectType(String maintenanceObjectType) {
    String oldMaintenanceObjectType = this.maintenanceObjectType;
    this.maintenanceObjectType = maintenanceObjectType;
    propertyChangeSupport.firePropertyChange("maintenanceObjectType", oldMaintenanceObjectType,
                                             maintenanceObjectType);
  }

  public String getMaintenanceObjectType() {
    return maintenanceObjectType;
  }

  public void setResourceCode(String resourceCode) {
    String oldResourceCode = this.resourceCode;
    this.resourceCode = resourceCode;
    propertyChangeSupport.firePropertyChange("resourceCode", oldResourceCode, resourceCode);
  }

  public String getResourceCode() {
    return resourceCode;
  }

  public void setPersonName(String personName) {
    String oldPersonName = this.personName;
    this.personName = personName;
    propertyChangeSupport.firePropertyChange("personName", oldPersonName, personName);
  }

  public String getPersonName() {
    return personName;
  }

  /**
   * A value stored here is never returned, because getDayString recomputes the field from the
   * row's dates on every read.
   */
  public void setDayString(String dayString) {
    String oldDayString = this.dayString;
    this.dayString = dayString;
    propertyChangeSupport.firePropertyChange("dayString", oldDayString, dayString);
  }

  public String getDayString() {
    // The pattern gives the full weekday name, a two-digit day, the full month name and a
    // four-digit year, in the device's default locale.
    DateFormat df = new SimpleDateFormat("EEEEE, dd MMMMM yyyy");
    // lastUnitStartDate is preferred, and firstUnitStartDate is used only when lastUnitStartDate
    // is null.
    String tempDate = df.format((lastUnitStartDate == null ? firstUnitStartDate : lastUnitStartDate));
    // The computed text is cached in the field without firing a property change event.
    this.dayString = tempDate;
    return this.dayString;
  }

  /**
   * The operation is past due when the current time is later than its reference date and it is not
   * completed. For example, with lastUnitStartDate one hour ago and operationCompleted "N" it
   * returns true, and with "Y" it returns false.
   */
  public boolean getIsPastDue() {
    Date now = new Date();

    // lastUnitStartDate takes precedence; firstUnitCompletionDate is consulted only when
    // lastUnitStartDate is null, even if the completion date has already passed.
    if (getLastUnitStartDate() != null) {
      boolean isPastDue = now.after(getLastUnitStartDate());
      // An operation marked "Y" is never past due; any other value, null included, is not
      // completed.
      if (isPastDue && !"Y".equals(getOperationCompleted())) {
        return true;
      }
    } else {
      if (getFirstUnitCompletionDate() != null) {
        boolean isPastDue = now.after(getFirstUnitCompletionDate());
        if (isPastDue && !"Y".equals(getOperationCompleted())) {
          return true;
        }
      }
    }
    // When both dates are null, or neither rule matched, the row is not past due.
    return false;
  }

  /**
   * Only the exact value "AssignEmpEnable" in assignEmployee makes the row eligible; null or any
   * other text returns false.
   */
  public boolean getIsElegibleForSelfAssign() {
    if (getAssignEmployee() != null && (getAssignEmployee().equals("AssignEmpEnable"))) {
      return true;
    }
    return false;
  }


  /**
   * The row is displayed only when selfAssign is exactly "Y"; null and other values hide it.
   */
  public boolean getIsDisplayRow() {
    if (getSelfAssign() != null && (getSelfAssign().equals("Y"))) {
      return true;
    }
    return false;
  }
  
  /**
   * Planned hours between first unit start and first unit completion; both dates must be non-null,
   * and the result is negative if completion precedes start.
   */
  public BigDecimal getActualOpDuration() {

    long diff = getFirstUnitCompletionDate().getTime() - getFirstUnitStartDate().getTime();
    // The division by 1000L is integer division and drops sub-second milliseconds, and the rest is
    // floating point. For example, a diff of 5,400,000 ms gives 5400 s, then 90.0 min, then 1.5
    // hours.
    double hours = diff / 1000L / 60.0 / 60.0;
    // BigDecimal(double) keeps the double's exact binary value, so a third of an hour comes back
    // with a long run of digits rather than a rounded scale.
    return new BigDecimal(hours);   
  }

 
}
