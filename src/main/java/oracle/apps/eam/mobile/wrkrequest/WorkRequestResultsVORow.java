/*
 * Holds one work-request row for the mobile maintenance app and creates new work requests. Each
 * field has a setter that stores the value and then fires a property-change event with the old and
 * new value, so bound listeners see every edit. Three derived getters build the row key, a
 * priority flag and a list caption from those fields. createWorkRequest checks its arguments in a
 * fixed order and stops at the first failure. If all pass, it packs them into one Params string
 * and either queues it as an offline transaction or posts it over REST, returning the outcome as
 * an APIResponse.
 */
package oracle.apps.eam.mobile.wrkrequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;

/**
 * A row bean whose state lives only in its private fields; the change-support helpers are
 * transient, so they are left out when the object is serialized.
 */
public class WorkRequestResultsVORow implements ParentRow {
    /**
     * Relative endpoint used only by the online branch of createWorkRequest; the function_id query
     * parameter picks the server operation that is run.
     */
    public final static String CREATE_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WORKREQUEST";
    /**
     * Sends the events fired by every setter below; listeners join and leave through
     * addPropertyChangeListener and removePropertyChangeListener.
     */
    private transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    /**
     * Protected so subclasses can fire provider-change events; this class only registers and
     * removes listeners on it and never fires any itself.
     */
    protected transient ProviderChangeSupport providerChangeSupport =
        new ProviderChangeSupport(this);
    public final static String PRIORITY= "Emergency";
    private String WorkRequestNumber;
    private Integer organizationId;
    private Integer workRequestId;
    private String workdesc;
    /**
     * Starts as an empty string rather than null, so getAssetNumber returns "" until a value is
     * set, and the first setAssetNumber call reports "" as the old value.
     */
    private String assetNumber = "";
    private Integer inventoryItemId;
    private String concatenatedSegments;
    private Integer workRequestOwningDept;
    private String departmentCode;
    private String categoryName;
    private String eamLocation;
    private Integer workRequestStatusId;
    private String statusValue;
    private Integer workRequestPriorityId;
    private String priorityValue;
    private Integer workRequestTypeId;
    private String requestTypeValue;
    private Date expectedResolutionDate;
    private Integer createdBy;
    private String userName;
    private Integer createdFor;
    private String createdForName;
    private Integer wipEntityId;
    private Integer eamItemType;
    private Date creationDate;
    private String assetType;
    private String wipEntityName;
    private Integer maintenanceObjectId;
    private String instanceNumber;
    private String assetDesc;
    private Integer maintenanceOrganizationId;
    
    /**
     * Registers a listener for the events fired by the setters; the listener stays registered
     * until removePropertyChangeListener is called with the same object.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }


    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Listeners added here are held by providerChangeSupport, which the shown methods never fire;
     * they get notices only if a subclass fires them.
     */
    public void addProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.addProviderChangeListener(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.removeProviderChangeListener(l);
    }
   
   public WorkRequestResultsVORow() {
       super();
   }
   
   /**
    * Returns the work request id as text, or an empty string when no id is set. For example, an id
    * of 42 gives "42" and a null id gives "", so callers never receive null.
    */
   @Override
   public String getEBSPrimaryKey() {
       if (getWorkRequestId() == null) {
           return "";
       }
       return String.valueOf(getWorkRequestId());
   }
   /**
    * Returns true only when a priority id is set and is at most 3. An id of 2 gives true, 4 gives
    * false and a null id gives false; the null check runs first so that intValue is never called
    * on null.
    */
   public boolean getIsPriorityCritical() {
       if (getWorkRequestPriorityId() != null && 
           getWorkRequestPriorityId().intValue() <= 3) {
           return true; 
       }
       return false;   
   }
   /**
    * Builds the list caption by adding a dash and the instance number when that number is neither
    * null nor empty. Number "1001" with instance "A7" gives "1001-A7", and with a null or ""
    * instance gives "1001". A null work request number becomes the text "null" through string
    * concatenation.
    */
   public String getWorkRequestMainInfoInList() {
       return getWorkRequestNumber() + (getInstanceNumber() != null && !getInstanceNumber().equals("") ? ("-" + getInstanceNumber()) : "");
   }

    /**
     * Every setter follows the same order: save the old value, assign the field, then fire the
     * event. Because the field is assigned before the event fires, a listener that calls the
     * getter sees the new value. This event is named "WorkRequestNumber" with a capital W,
     * matching the field name spelled here.
     */
    public void setWorkRequestNumber(String WorkRequestNumber) {
        String oldWorkRequestNumber = this.WorkRequestNumber;
        this.WorkRequestNumber = WorkRequestNumber;
        propertyChangeSupport.firePropertyChange("WorkRequestNumber", oldWorkRequestNumber, WorkRequestNumber);
    }

    public String getWorkRequestNumber() {
        return WorkRequestNumber;
    }

    public void setOrganizationId(Integer organizationId) {
        Integer oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setWorkRequestId(Integer workRequestId) {
        Integer oldWorkRequestId = this.workRequestId;
        this.workRequestId = workRequestId;
        propertyChangeSupport.firePropertyChange("workRequestId", oldWorkRequestId, workRequestId);
    }

    public Integer getWorkRequestId() {
        return workRequestId;
    }

    public void setWorkdesc(String workdesc) {
        String oldWorkdesc = this.workdesc;
        this.workdesc = workdesc;
        propertyChangeSupport.firePropertyChange("workdesc", oldWorkdesc, workdesc);
    }

    public String getWorkdesc() {
        return workdesc;
    }

    /**
     * Because the field starts as "", clearing it with null reports "" as the old value, while a
     * fresh row reports "" before its first assignment.
     */
    public void setAssetNumber(String assetNumber) {
        String oldAssetNumber = this.assetNumber;
        this.assetNumber = assetNumber;
        propertyChangeSupport.firePropertyChange("assetNumber", oldAssetNumber, assetNumber);
    }

    public String getAssetNumber() {
        return assetNumber;
    }

    public void setInventoryItemId(Integer inventoryItemId) {
        Integer oldInventoryItemId = this.inventoryItemId;
        this.inventoryItemId = inventoryItemId;
        propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId, inventoryItemId);
    }

    public Integer getInventoryItemId() {
        return inventoryItemId;
    }

    public void setConcatenatedSegments(String concatenatedSegments) {
        String oldConcatenatedSegments = this.concatenatedSegments;
        this.concatenatedSegments = concatenatedSegments;
        propertyChangeSupport.firePropertyChange("concatenatedSegments", oldConcatenatedSegments, concatenatedSegments);
    }

    public String getConcatenatedSegments() {
        return concatenatedSegments;
    }

    public void setWorkRequestOwningDept(Integer workRequestOwningDept) {
        Integer oldWorkRequestOwningDept = this.workRequestOwningDept;
        this.workRequestOwningDept = workRequestOwningDept;
        propertyChangeSupport.firePropertyChange("workRequestOwningDept", oldWorkRequestOwningDept, workRequestOwningDept);
    }

    public Integer getWorkRequestOwningDept() {
        return workRequestOwningDept;
    }

    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setCategoryName(String categoryName) {
        String oldCategoryName = this.categoryName;
        this.categoryName = categoryName;
        propertyChangeSupport.firePropertyChange("categoryName", oldCategoryName, categoryName);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setEamLocation(String eamLocation) {
        String oldEamLocation = this.eamLocation;
        this.eamLocation = eamLocation;
        propertyChangeSupport.firePropertyChange("eamLocation", oldEamLocation, eamLocation);
    }

    public String getEamLocation() {
        return eamLocation;
    }

    public void setWorkRequestStatusId(Integer workRequestStatusId) {
        Integer oldWorkRequestStatusId = this.workRequestStatusId;
        this.workRequestStatusId = workRequestStatusId;
        propertyChangeSupport.firePropertyChange("workRequestStatusId", oldWorkRequestStatusId, workRequestStatusId);
    }

    public Integer getWorkRequestStatusId() {
        return workRequestStatusId;
    }

    public void setStatusValue(String statusValue) {
        String oldStatusValue = this.statusValue;
        this.statusValue = statusValue;
        propertyChangeSupport.firePropertyChange("statusValue", oldStatusValue, statusValue);
    }

    public String getStatusValue() {
        return statusValue;
    }

    /**
     * Changing the priority id changes what getIsPriorityCritical returns. The event fires only
     * for "workRequestPriorityId", so a listener bound to the derived flag is not told about the
     * change.
     */
    public void setWorkRequestPriorityId(Integer workRequestPriorityId) {
        Integer oldWorkRequestPriorityId = this.workRequestPriorityId;
        this.workRequestPriorityId = workRequestPriorityId;
        propertyChangeSupport.firePropertyChange("workRequestPriorityId", oldWorkRequestPriorityId, workRequestPriorityId);
    }

    public Integer getWorkRequestPriorityId() {
        return workRequestPriorityId;
    }

    public void setPriorityValue(String priorityValue) {
        String oldPriorityValue = this.priorityValue;
        this.priorityValue = priorityValue;
        propertyChangeSupport.firePropertyChange("priorityValue", oldPriorityValue, priorityValue);
    }

    public String getPriorityValue() {
        return priorityValue;
    }

    public void setWorkRequestTypeId(Integer workRequestTypeId) {
        Integer oldWorkRequestTypeId = this.workRequestTypeId;
        this.workRequestTypeId = workRequestTypeId;
        propertyChangeSupport.firePropertyChange("workRequestTypeId", oldWorkRequestTypeId, workRequestTypeId);
    }

    public Integer getWorkRequestTypeId() {
        return workRequestTypeId;
    }

    public void setRequestTypeValue(String requestTypeValue) {
        String oldRequestTypeValue = this.requestTypeValue;
        this.requestTypeValue = requestTypeValue;
        propertyChangeSupport.firePropertyChange("requestTypeValue", oldRequestTypeValue, requestTypeValue);
    }

    public String getRequestTypeValue() {
        return requestTypeValue;
    }

    public void setExpectedResolutionDate(Date expectedResolutionDate) {
        Date oldExpectedResolutionDate = this.expectedResolutionDate;
        this.expectedResolutionDate = expectedResolutionDate;
        propertyChangeSupport.firePropertyChange("expectedResolutionDate", oldExpectedResolutionDate, expectedResolutionDate);
    }

    public Date getExpectedResolutionDate() {
        return expectedResolutionDate;
    }

    public void setCreatedBy(Integer createdBy) {
        Integer oldCreatedBy = this.createdBy;
        this.createdBy = createdBy;
        propertyChangeSupport.firePropertyChange("createdBy", oldCreatedBy, createdBy);
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        propertyChangeSupport.firePropertyChange("userName", oldUserName, userName);
    }

    public String getUserName() {
        return userName;
    }

    public void setCreatedFor(Integer createdFor) {
        Integer oldCreatedFor = this.createdFor;
        this.createdFor = createdFor;
        propertyChangeSupport.firePropertyChange("createdFor", oldCreatedFor, createdFor);
    }

    public Integer getCreatedFor() {
        return createdFor;
    }

    public void setCreatedForName(String createdForName) {
        String oldCreatedForName = this.createdForName;
        this.createdForName = createdForName;
        propertyChangeSupport.firePropertyChange("createdForName", oldCreatedForName, createdForName);
    }

    public String getCreatedForName() {
        return createdForName;
    }

    public void setWipEntityId(Integer wipEntityId) {
        Integer oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
    }

    public Integer getWipEntityId() {
        return wipEntityId;
    }

    public void setEamItemType(Integer eamItemType) {
        Integer oldEamItemType = this.eamItemType;
        this.eamItemType = eamItemType;
        propertyChangeSupport.firePropertyChange("eamItemType", oldEamItemType, eamItemType);
    }

    public Integer getEamItemType() {
        return eamItemType;
    }

    public void setCreationDate(Date creationDate) {
        Date oldCreationDate = this.creationDate;
        this.creationDate = creationDate;
        propertyChangeSupport.firePropertyChange("creationDate", oldCreationDate, creationDate);
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setAssetType(String assetType) {
        String oldAssetType = this.assetType;
        this.assetType = assetType;
        propertyChangeSupport.firePropertyChange("assetType", oldAssetType, assetType);
    }

    public String getAssetType() {
        return assetType;
    }

    public void setWipEntityName(String wipEntityName) {
        String oldWipEntityName = this.wipEntityName;
        this.wipEntityName = wipEntityName;
        propertyChangeSupport.firePropertyChange("wipEntityName", oldWipEntityName, wipEntityName);
    }

    public String getWipEntityName() {
        return wipEntityName;
    }

    public void setMaintenanceObjectId(Integer maintenanceObjectId) {
        Integer oldMaintenanceObjectId = this.maintenanceObjectId;
        this.maintenanceObjectId = maintenanceObjectId;
        propertyChangeSupport.firePropertyChange("maintenanceObjectId", oldMaintenanceObjectId, maintenanceObjectId);
    }

    public Integer getMaintenanceObjectId() {
        return maintenanceObjectId;
    }

    /**
     * The instance number feeds getWorkRequestMainInfoInList, but only the "instanceNumber" event
     * fires here. A listener on the caption must therefore refresh itself when it sees this
     * property change.
     */
    public void setInstanceNumber(String instanceNumber) {
        String oldInstanceNumber = this.instanceNumber;
        this.instanceNumber = instanceNumber;
        propertyChangeSupport.firePropertyChange("instanceNumber", oldInstanceNumber, instanceNumber);
    }

    public String getInstanceNumber() {
        return instanceNumber;
    }

    public void setAssetDesc(String assetDesc) {
        String oldAssetDesc = this.assetDesc;
        this.assetDesc = assetDesc;
        propertyChangeSupport.firePropertyChange("assetDesc", oldAssetDesc, assetDesc);
    }

    public String getAssetDesc() {
        return assetDesc;
    }

    public void setMaintenanceOrganizationId(Integer maintenanceOrganizationId) {
        Integer oldMaintenanceOrganizationId = this.maintenanceOrganizationId;
        this.maintenanceOrganizationId = maintenanceOrganizationId;
        propertyChangeSupport.firePropertyChange("maintenanceOrganizationId", oldMaintenanceOrganizationId, maintenanceOrganizationId);
    }

    public Integer getMaintenanceOrganizationId() {
        return maintenanceOrganizationId;
    }

    /**
     * Validates the eight arguments, then submits them either to the offline queue or to the REST
     * endpoint. It returns the success flag and a user-facing message. In the online path it also
     * writes the new request id into viewScope.createdRequestId, where other code can read it
     * after the call.
     */
    public APIResponse createWorkRequest (Integer pmOrgId, 
                                          String passetNumber, 
                                          String passetGroup,
                                          String ppriority,
                                          Date pexpectedDate,
                                          String powningDept,
                                          String prequestType,
                                          String pdescription) throws Exception {
        Trace.log(Utility.ApplicationLogger, Level.SEVERE, getClass(), "createWorkRequest", ">>>>>> Start");
         boolean statusOk = true;
         // The REST helper fills messageList with server messages and attributeList with returned
         // attributes. attributeValueList is passed along as well but is not read afterwards.
         List messageList = new ArrayList();
         List attributeList = new ArrayList();
         List attributeValueList = new ArrayList();
         String finalMessage = "";
         // The bundles must be loaded before any EL lookup below, because the expressions refer to
         // them by the names registered here, EAMMessagesBundle and EBSCommonBundle.
         AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                    "EAMMessagesBundle");
         AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                    "EBSCommonBundle");
         // Holds the localized "none" label from the common bundle. It is read once here so that
         // the department check can reject the placeholder choice in the current language.
         String noneDept = AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString();
         // The checks form one else-if chain, so only the first failing check sets the message.
         // With both a null organization and an empty description, the user sees only the
         // organization message.
         if (pmOrgId == null){
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ORGANIZATION_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (passetNumber == null || passetNumber.equals("")){
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSET_NUMBER_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (passetGroup == null || passetGroup.equals("")){
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSET_GROUP_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (ppriority == null || ppriority.equals("")){
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_PRIORITY_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (pexpectedDate == null){
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_REQUEST_BY_DATE_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (EAMDateUtil.isBeforeNow(pexpectedDate)) {
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_REQUEST_BY_DATE_NOT_IN_PAST}", 
                                                                   String.class);  
         }
         else
         if (powningDept == null || powningDept.equals("") || powningDept.equals("---") ||
             powningDept.equals(noneDept)) {
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DEPARTMENT_NOT_EMPTY}", 
                                                                   String.class);  
         }
         else
         if (pdescription == null || pdescription.equals("")) {
             statusOk = false;
             finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DESCRIPTION_NOT_EMPTY}", 
                                                                   String.class);  
         }
         // On a failed check, returns at once with false and the single message. No Params are
         // built and neither the offline queue nor the REST call is touched.
         if (!statusOk){
              return new APIResponse(new Boolean(statusOk), finalMessage);   
         }
        //Convert the selected date to EBS format to assign it to the REST call
         String requestbyDateformatted = EBSDateUtility.localDateToEBSDate(pexpectedDate); 
         // By this point pdescription has already passed its empty and null checks, so desc always
         // holds the caller's description.
         String desc  =(pdescription==null)?"":pdescription;
         // Parameters are appended in a fixed order: organization, asset number, asset group,
         // priority, formatted date, department, request type and description. Reordering these
         // calls changes the string sent to both the offline and the online path. prequestType is
         // the only argument that is passed on without a check.
         Param param1 = new Param(pmOrgId.toString());
         Param param2 = new Param(passetNumber);
         Param param3 = new Param(passetGroup);
         Param param4 = new Param(ppriority);
         Param param5 = new Param(requestbyDateformatted);
         Param param6 = new Param(powningDept);
         Param param7 = new Param(prequestType);
         Param param8 = new Param(desc);
         Params params = new Params();
         params.addParam(param1);
         params.addParam(param2);
         params.addParam(param3);
         params.addParam(param4);
         params.addParam(param5);
         params.addParam(param6);
         params.addParam(param7);
         params.addParam(param8);
         // Comparing with the literal "Y" first means a null offline flag counts as online, with
         // no NullPointerException.
         if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
                // Queues the serialized parameters under the CREATE_WORK_REQUEST tag. Success here
                // means only that createTransaction returned true. No request id exists yet, so
                // viewScope.createdRequestId is not written in this branch.
                statusOk = OfflineTransaction.createTransaction("CREATE_WORK_REQUEST",
                                                             params.toString());
                 if (statusOk) {
                     // Offline results use fixed bundle messages, while the online branch builds
                     // its message from the messages the server returns.
                     finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WORK_REQUEST_CREATED_SUCCESSFULLY}", 
                                                                           String.class);
                 } else {
                     finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WORK_REQUEST_CREATED_ERROR}", 
                                                                           String.class);
                 }
             } else {
                 // Sends the same parameter string as the offline branch to CREATE_REQUEST_URI.
                 // The returned flag decides whether the request id is extracted, and the message
                 // lists are read on both outcomes.
                 statusOk = EAMRestUtil.invokeOperationRestCall2(CREATE_REQUEST_URI, 
                                                                 params.toString(), 
                                                                 messageList,
                                                                 attributeList,
                                                                 attributeValueList);
                 // Stays empty when the call fails or when no "requestId" entry comes back. On
                 // success the empty value is still written to viewScope.
                 String requestId = "";
                 if (statusOk){
                 // Walks attributeList and, when an entry equals "requestId", takes the entry
                 // right after it as the value. For example, a list of ["requestId", "5501"]
                 // yields "5501". The second next call advances the iterator, so the value entry
                 // is never compared as a name.
                 Iterator itr = attributeList.iterator();
                 while(itr.hasNext()) {
                     String attributeListItem = itr.next().toString();
                     if (attributeListItem.equals("requestId")){
                         requestId = itr.next().toString();  
                     }
                     
                 } 
                 eAMUtility.setFieldFromValue(requestId, "#{viewScope.createdRequestId}");
                 }
                 // Joins whatever the server returned into one message, so the caller sees server
                 // text on both success and failure of the REST call.
                 finalMessage = eAMUtility.messageListToString(messageList);
         }
         // Logs the final status and message for both the offline and online paths; validation
         // failures never reach this line because they returned earlier.
         Trace.log(Utility.ApplicationLogger, Level.SEVERE, getClass(), "createWorkRequest", "Status = "+statusOk +" message="+finalMessage);
         Trace.log(Utility.ApplicationLogger, Level.SEVERE, getClass(), "createWorkRequest", ">>>>>> End");
         // Returns the flag from whichever path ran, together with its message. Callers read the
         // result from the APIResponse, because this method does not throw on a validation or
         // submission failure.
         return new APIResponse(statusOk, finalMessage);   
   }
}
