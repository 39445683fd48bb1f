/*
 * Runs the offline sync page. It starts incremental or full synchronization, refreshes the
 * transaction and sync-detail lists, and lets the user reopen a stored offline transaction to edit
 * it. Editing runs in two halves that share state only through EL scopes. editTransaction copies
 * the stored attribute map into pageFlowScope keys and returns the outcome for the matching edit
 * page. saveTransaction later reads those keys and page bindings back, rebuilds the payload with
 * the getPayload method for the same transaction type, and writes it with
 * OfflineTransaction.updateTransaction. Several payload builders report problems by setting
 * viewScope.showMessage, status, message and validationFailed rather than through their return
 * value.
 */
package oracle.apps.eam.mobile.offline;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Declares no fields: every method reads and writes its state through EL expressions in
 * pageFlowScope, viewScope, applicationScope or bindings, so the instance itself carries nothing
 * between calls.
 */
public class SyncPageBean {

    public SyncPageBean() {
        super();
    }
    
    /**
     * Ignores the event's values and re-executes the initTransactionList method binding, so the
     * transaction list is rebuilt for whatever selection the binding now sees.
     */
    public void showNewTransactionType(ValueChangeEvent valueChangeEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initTransactionList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }

    /**
     * Picks the list to refresh from pageFlowScope.sync_detailsTab, not from the event. The exact
     * value "Errors" runs initSyncErrorList; any other value, null included, runs
     * initSyncDetailsList.
     */
    public void showNewSyncDetailType(ValueChangeEvent valueChangeEvent) {
        String action = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.sync_detailsTab}", String.class);
        if (action != null && action.equals("Errors")) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initSyncErrorList.execute}", Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        } else {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initSyncDetailsList.execute}", Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }
    }
    
    /**
     * Starts an incremental sync only when pageFlowScope.onlineStatus is "Success" or
     * "LoginRequired"; any other value, or null, opens the popup instead. Before the sync begins,
     * it records the sync feature as the return target.
     */
    public void incrementalRefresh(ActionEvent actionEvent) {
        // Called before onlineStatus is read below. Its return value is not used, so the decision
        // rests only on the pageFlowScope value.
        eAMUtility.isRestServiceAccessible();
        String onlineStatus = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.onlineStatus}");
        if (onlineStatus != null && (onlineStatus.equals("Success") || onlineStatus.equals("LoginRequired"))) {
            eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.sync");
            // If applicationScope holds no LoginHelperBean, lh is null and the sync call inside
            // the try throws. The catch then ends the method without showing anything.
            LoginHelper lh = (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
            try {
                eAMUtility.showSDQlog();
                // The two local indexes are dropped before the incremental sync starts;
                // fullRefresh skips this step.
                removeTransactionIndices();
                // isSyncEventStarted is reset to "N" before each sync call, in both refresh
                // methods.
                eAMUtility.setFieldFromValue("N", "#{applicationScope.isSyncEventStarted}");
                lh.doGoWaitIncrSyncMFS(null);
                // With "LoginRequired" the wait call still runs, but initMFSForSync is skipped; it
                // is reached only with "Success".
                if (onlineStatus.equals("Success")) {
                    eAMUtility.initMFSForSync();
                }
            } catch (Exception e) {
            }
        } else {
            // Offline path: calls the container JavaScript function EamPopUp.popupUtilsShowPopup
            // in the current feature, passing "Sync_cl" as its only argument to name the link the
            // popup came from.
            String popupLinkFrom = "Sync_cl";
            Object[] jsparameters = { popupLinkFrom };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamPopUp.popupUtilsShowPopup", jsparameters);
        }
    }

    /**
     * Same gating, ordering and popup fallback as incrementalRefresh, but it calls
     * doGoWaitFullSyncMFS and leaves the transaction indexes in place.
     */
    public void fullRefresh(ActionEvent actionEvent) {
        eAMUtility.isRestServiceAccessible();
        String onlineStatus = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.onlineStatus}");
        if (onlineStatus != null && (onlineStatus.equals("Success") || onlineStatus.equals("LoginRequired"))) {
            eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.sync");
            LoginHelper lh = (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
            try {
                eAMUtility.showSDQlog();
                eAMUtility.setFieldFromValue("N", "#{applicationScope.isSyncEventStarted}");
                lh.doGoWaitFullSyncMFS(null);
                if (onlineStatus.equals("Success")) {
                    eAMUtility.initMFSForSync();
                }
            } catch (Exception e) {
            }
        } else {
            String popupLinkFrom = "Sync_cl";
            Object[] jsparameters = { popupLinkFrom };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamPopUp.popupUtilsShowPopup", jsparameters);
        }
    }

    /**
     * Returns the navigation outcome for editing the stored transaction of type
     * pageFlowScope.editTransactionType, after loading its attribute map into the form's
     * pageFlowScope keys. It returns "" when the type or the map is null, when the type is none of
     * the seven handled, or when an operation's work order cannot be resolved; only that last case
     * also shows a message.
     */
    public String editTransaction() {
        // Set to "Y" before any check, so it stays set even when the method returns "".
        eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.fromTransactionDetails}");
        String transactionType =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.editTransactionType}", String.class);
        // The result is cast to HashMap, so this key must hold a HashMap or null.
        Map attributes =
            (HashMap) eAMUtility.getValueFromBinding("#{pageFlowScope.transactionEditAttributes}", HashMap.class);
        if (transactionType != null && attributes != null) {
            Set<String> keys = attributes.keySet();
            // Every attribute key and its value go to the info log before dispatch.
            for (String key : keys) {
                AppLogger.logInfo(this.getClass(), "editTransaction()", "key=" + key + " :: value=" + attributes.get(key));
            }
            // Each branch fills the form keys first and only then returns its outcome, so the
            // target page opens with the stored values already in place.
            if ("CREATE_WORK_ORDER".equals(transactionType)) {
                loadCreateWOAttributes(attributes);
                return "goCreateWO";
            } else if ("CREATE_WORK_REQUEST".equals(transactionType)) {
                loadCreateWRAttributes(attributes);
                return "goCreateWR";
            } else if ("ENTER_METER_READINGS".equals(transactionType)) {
                loadMeterReadingAttributes(attributes);
                return "goAddMeterReading";
            } else if ("COMPLETE_WORK_ORDER".equals(transactionType)) {
                loadCompleteWOAttributes(attributes);
                return "goWOComplete";
            } else if ("COMP_UNCOMP_OPERATION".equals(transactionType)) {
                // An operation transaction needs a non-empty wipEntityId, and
                // eAMUtility.getWorkOrdername must return a non-empty name for it. Otherwise
                // EAM_OFF_TXN_NO_EDIT is shown and the page stays where it is.
                String wipEntityId = (String) attributes.get("wipEntityId");
                if (wipEntityId != null && !"".equals(wipEntityId)) {
                    String wipEntityName = eAMUtility.getWorkOrdername(wipEntityId);
                    if (wipEntityName != null && !"".equals(wipEntityName)) {
                        loadCompleteUncompleteAttributes(attributes);
                        return "goOperationComplete";
                    } else {
                        setErrorMessage("EAM_OFF_TXN_NO_EDIT");
                        return "";
                    }
                } else {
                    setErrorMessage("EAM_OFF_TXN_NO_EDIT");
                    return "";
                }
            } else if ("POST_QA_PLAN_RESULTS".equals(transactionType)) {
                loadQualityResultAttributes(attributes);
                return "goEditQualityResult";
            } else if ("ISSUE_MATERIAL".equals(transactionType)) {
                loadMaterialIssueAttributes(attributes);
                return "goIssueMaterial";
            }
        }
        return "";
    }

    /**
     * Rebuilds the payload of the transaction under edit from the current form values, stores it
     * under pageFlowScope.editTransactionId, then resets the sync feature. For meter readings,
     * work-order completion, operation completion and material issue, it returns without storing
     * when viewScope.validationFailed is true after the build.
     */
    public void saveTransaction(ActionEvent event) throws Exception {
        String transactionId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.editTransactionId}",
               String.class);
        String transactionType =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.editTransactionType}", String.class);
        
        String payload = "";
        // #{1==2} evaluates to false, so validationFailed starts each save as false. Without this
        // reset, a true left by an earlier failed attempt would block every later save.
        eAMUtility.setFieldFromBinding("#{1==2}","#{viewScope.validationFailed}");
        if (transactionType != null && "CREATE_WORK_ORDER".equals(transactionType)) {
            payload = getPayloadForCreateWO();
        } else if (transactionType != null && "CREATE_WORK_REQUEST".equals(transactionType)) {
            payload = getPayloadForCreateWR();
        } else if (transactionType != null && "ENTER_METER_READINGS".equals(transactionType)) {
            payload = getPayloadForAddMeterReading();
            boolean validationfailed = (boolean) eAMUtility.getValueFromBinding("#{viewScope.validationFailed}", Boolean.class);
            if (validationfailed)
            return;    
        } else if (transactionType != null && "COMPLETE_WORK_ORDER".equals(transactionType)) {
            payload = getPayloadForCompleteWorkOrder();
            // getPayloadForCompleteWorkOrder sets this flag through #{1==1} when its check fails.
            // It still returns a payload, but here that payload is not stored.
            boolean validationfailed = (boolean) eAMUtility.getValueFromBinding("#{viewScope.validationFailed}", Boolean.class);
            if (validationfailed)
            return;    
        } else if (transactionType != null && "COMP_UNCOMP_OPERATION".equals(transactionType)) {
            try {
                // An exception here returns before anything is stored.
                payload = getPayloadCompleteOperation();
            } catch (Exception e) {
                return;
            }
            boolean validationfailed = (boolean) eAMUtility.getValueFromBinding("#{viewScope.validationFailed}", Boolean.class);
            if (validationfailed)
            return;    
        } else if (transactionType != null && "POST_QA_PLAN_RESULTS".equals(transactionType)) {
            try {
                // Quality results are not followed by a validationFailed check. An exception is
                // printed and ends the save; otherwise the payload is stored as built.
                payload = getPayloadQualityResults();
            } catch (Exception e) {
               e.printStackTrace();
               return;
            }
        } else if (transactionType != null && "ISSUE_MATERIAL".equals(transactionType)) {
            // For material issue, either a thrown exception or a true validationFailed ends the
            // save before anything is stored.
            try {
                payload = getPayloadIssueMaterial();
            } catch (Exception e) {
                return;
            }
            boolean validationfailed = (boolean) eAMUtility.getValueFromBinding("#{viewScope.validationFailed}", Boolean.class);
            if (validationfailed)
            return;    
        }
       
      // updateTransaction runs even when payload is still "". That happens for an unknown
      // transaction type.
      boolean transactionStatus = Boolean.FALSE;
      // The boolean result only decides the two applicationScope flags below. The refresh flag,
      // fromSpringboard and the feature reset happen whether the update succeeded or not.
      transactionStatus = OfflineTransaction.updateTransaction(transactionId, payload);
      eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.refreshTransationFlag}");
      if(transactionStatus)
      {
          AdfmfJavaUtilities.setELValue("#{applicationScope.transactionStatus}",true );
          AdfmfJavaUtilities.setELValue("#{applicationScope.syncPageTab}",true );
        }
      AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.fromSpringboard}",true);
      // Resets the sync feature and, with the second argument true, switches to it, which discards
      // the page state of the edit flow.
      AdfmfContainerUtilities.resetFeature("oracle.apps.eam.sync", true);
   }
    /**
     * Builds the create-work-order payload from the createWO_ pageFlowScope keys plus the current
     * maintenance organization. The fifteen values are added in a fixed order, so inserting or
     * moving a Param shifts every later position. pstatusId and pselfAssignOp must be non-null,
     * since one is dereferenced and the other unboxed.
     */
    public String getPayloadForCreateWO() {

        String pmOrgId = eAMUtility.getCurrentMaintenanceOrgId();
        String pwipEntityName = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_wipEntityName}", String.class);
        String wrNumberTmp = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_workRequestNumber}", String.class);
        String passetNumber = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_assetNumber}", String.class);
        String passetGroup = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_concatenatedSegments}", String.class);
        String pdescription = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_description}", String.class);
        String pactivityName = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_activityName}", String.class);
        Integer pstatusId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_statusId}", Integer.class);
        String pdepartmentCode = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartment}", String.class);
        String pworkOrderTypeCode = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_workOrderType}", String.class);
        String pshutDownTypeCode = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_shutDownType}", String.class);
        String pjobPriority = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_jobPriority}", String.class);
        Date pscheduledStartDate = (Date) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledStartDate}", Date.class);
        Date pscheduledEndDate = (Date) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledEndDate}", Date.class);
        Boolean pselfAssignOp = (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_selfAssignOp}", Boolean.class);

        // Both schedule dates are turned into the EBS text form by
        // EBSDateUtility.localDateToEBSDate, so the payload carries text, not Date objects.
        String startDateformatted = EBSDateUtility.localDateToEBSDate(pscheduledStartDate);
        String endDateformatted = EBSDateUtility.localDateToEBSDate(pscheduledEndDate);

        // The organization id goes in fourth place, after the work-request number. In the
        // work-request payload it comes first.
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
        Param param12 = new Param(pworkOrderTypeCode);
        Param param13 = new Param(pshutDownTypeCode);
        Param param14 = new Param(pjobPriority);
        Param param15 = null;
        // The self-assign flag is sent as the text "true" or "false".
        if (pselfAssignOp) {
            param15 = new Param("true");
        } else {
            param15 = new Param("false");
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
        params.addParam(param11);
        params.addParam(param12);
        params.addParam(param13);
        params.addParam(param14);
        params.addParam(param15);
        return params.toString();
    }

    /**
     * Builds the eight-value create-work-request payload in this order: org, asset number, asset
     * group, priority, request-by date, owning department, request type, description.
     * pmOrgId.toString() requires a current maintenance org id.
     */
    public String getPayloadForCreateWR() {

        String pmOrgId = eAMUtility.getCurrentMaintenanceOrgId();

        String passetNumber = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_assetNumber}", String.class);
        String passetGroup = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_concatenatedSegments}", String.class);
        String powningDept = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_owningDepartment}", String.class);
        String ppriority = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_priority}", String.class);
        Date expectedDate = (Date) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_expectedDate}", Date.class);
        String prequestType = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_requestType}", String.class);
        String desc = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.createWR_requestDescription}", String.class);

        String requestbyDateformatted = EBSDateUtility.localDateToEBSDate(expectedDate);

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
        return params.toString();
    }

    /**
     * Copies a stored create-work-order map into the createWO_ keys that getPayloadForCreateWO
     * reads back; stored key names differ from scope names, for example "workOrderName" goes to
     * createWO_wipEntityName. A key missing from the map stores null. editCreateWO is set true
     * last.
     */
    public void loadCreateWOAttributes(Map attributes) {
        eAMUtility.setFieldFromValue(attributes.get("workOrderName"), "#{pageFlowScope.createWO_wipEntityName}");
        eAMUtility.setFieldFromValue(attributes.get("fromWrNumber"), "#{pageFlowScope.createWO_workRequestNumber}");
        eAMUtility.setFieldFromValue(attributes.get("assetNumber"), "#{pageFlowScope.createWO_assetNumber}");
        eAMUtility.setFieldFromValue(attributes.get("assetDescription"), "#{pageFlowScope.createWO_descriptiveText}");
        eAMUtility.setFieldFromValue(attributes.get("assetGroup"), "#{pageFlowScope.createWO_concatenatedSegments}");
        eAMUtility.setFieldFromValue(attributes.get("description"), "#{pageFlowScope.createWO_description}");
        eAMUtility.setFieldFromValue(attributes.get("assetactivity"), "#{pageFlowScope.createWO_activityName}");
        eAMUtility.setFieldFromValue(attributes.get("statusId"), "#{pageFlowScope.createWO_statusId}");
        eAMUtility.setFieldFromValue(attributes.get("departmentCode"), "#{pageFlowScope.createWO_owningDepartment}");
        eAMUtility.setFieldFromValue(attributes.get("orderType"), "#{pageFlowScope.createWO_workOrderType}");
        eAMUtility.setFieldFromValue(attributes.get("shutdownType"), "#{pageFlowScope.createWO_shutDownType}");
        eAMUtility.setFieldFromValue(attributes.get("priority"), "#{pageFlowScope.createWO_jobPriority}");
        // Stored start and end dates are text. getCurrentTimeZoneDate turns them into Date
        // objects, or into null when they are absent or unparseable.
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("startdate")),
                                     "#{pageFlowScope.createWO_scheduledStartDate}");
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("enddate")),
                                     "#{pageFlowScope.createWO_scheduledEndDate}");
        // selfAssigned is copied as stored. getPayloadForCreateWO later reads this key as a
        // Boolean and unboxes it.
        eAMUtility.setFieldFromValue(attributes.get("selfAssigned"), "#{pageFlowScope.createWO_selfAssignOp}");
        eAMUtility.setFieldFromValue(attributes.get("instanceId"), "#{pageFlowScope.createWO_maintenanceObjectId}");

        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editCreateWO}");

    }

    /**
     * Copies a stored work-request map into the createWR_ keys read by getPayloadForCreateWR.
     * requestByDate is parsed through getCurrentTimeZoneDate, and editCreateWR is set true.
     */
    public void loadCreateWRAttributes(Map attributes) {
        eAMUtility.setFieldFromValue(attributes.get("assetNumber"), "#{pageFlowScope.createWR_assetNumber}");
        eAMUtility.setFieldFromValue(attributes.get("assetDescription"), "#{pageFlowScope.createWR_descriptiveText}");
        eAMUtility.setFieldFromValue(attributes.get("assetGroup"), "#{pageFlowScope.createWR_concatenatedSegments}");
        eAMUtility.setFieldFromValue(attributes.get("departmentCode"), "#{pageFlowScope.createWR_owningDepartment}");
        eAMUtility.setFieldFromValue(attributes.get("priority"), "#{pageFlowScope.createWR_priority}");
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("requestByDate")),
                                     "#{pageFlowScope.createWR_expectedDate}");
        eAMUtility.setFieldFromValue(attributes.get("requestType"), "#{pageFlowScope.createWR_requestType}");
        eAMUtility.setFieldFromValue(attributes.get("description"), "#{pageFlowScope.createWR_requestDescription}");
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editCreateWR}");

    }

    /**
     * Restores the counter name, the reading and the maintenance object id, then sets
     * editFailedReading to "Y".
     */
    public void loadMeterReadingAttributes(Map attributes) {
        eAMUtility.setFieldFromValue(attributes.get("counterName"), "#{pageFlowScope.counterName}");
        eAMUtility.setFieldFromValue(attributes.get("reading"), "#{pageFlowScope.reading}");
        eAMUtility.setFieldFromValue(attributes.get("maintenanceObjectId"), "#{pageFlowScope.maintenanceObjectId}");
        eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.editFailedReading}");

    }

    /**
     * Restores a stored work-order completion into the keys used by the completion pages. Failure
     * details are written twice, to failure_ and set_failure_ keys, and completion comments go to
     * two keys. It ends by setting editWOComplete true and the three sub-page flags false.
     */
    public void loadCompleteWOAttributes(Map attributes) {
        // The separator holds " - ". With failureCode F1, causeCode C2 and resolutionCode R3 the
        // summary is "F1 - C2 - R3". A missing code appears as the text "null".
        String semicolon = " - ";
        eAMUtility.setFieldFromValue(attributes.get("completeStatusId"),
                                     "#{pageFlowScope.complete_woCompletionStatus}");
        eAMUtility.setFieldFromValue(attributes.get("meterReadings"), "#{pageFlowScope.meters_meterValues}");
       
        String tmpResults =
            attributes.get("failureCode") + semicolon + attributes.get("causeCode") + semicolon +
            attributes.get("resolutionCode");
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_failureValues}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), tmpResults);

        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("actualStartDate")),
                                     "#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("actualEndDate")),
                                     "#{pageFlowScope.complete_woActualEndDate}");
        eAMUtility.setFieldFromValue(attributes.get("actualDuration"), "#{pageFlowScope.complete_woActualDuration}");
        
        
        // Shutdown dates are written only when a stored value is present. When it is absent, the
        // key keeps whatever it already held instead of being set to null.
        if ((String) attributes.get("shutStartdate") != null && (String) attributes.get("shutStartdate") != "") {
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("shutStartdate")),
                                     "#{pageFlowScope.complete_woShutdownStartDate}");
        }
        if ((String) attributes.get("shutEnddate") != null && (String) attributes.get("shutEnddate") != "") {
        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("shutEnddate")),
                                     "#{pageFlowScope.complete_woShutdownEndDate}");
        }
        // Unlike the shutdown dates, the shutdown duration is copied even when it is absent.
        eAMUtility.setFieldFromValue(attributes.get("shutDuration"), "#{pageFlowScope.complete_woShutdownDuration}");


        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("failureDate")),
                                     "#{pageFlowScope.failure_failureDate}");
        eAMUtility.setFieldFromValue(attributes.get("failureCode"), "#{pageFlowScope.failure_failureCode}");
        eAMUtility.setFieldFromValue(attributes.get("causeCode"), "#{pageFlowScope.failure_causeCode}");
        eAMUtility.setFieldFromValue(attributes.get("resolutionCode"), "#{pageFlowScope.failure_resolutionCode}");
        eAMUtility.setFieldFromValue(attributes.get("failureComments"), "#{pageFlowScope.failure_failureComments}");

        eAMUtility.setFieldFromValue(attributes.get("reconciliationCode"),
                                     "#{pageFlowScope.completeWO_reconciliationCode}");
        eAMUtility.setFieldFromValue(attributes.get("woCompComments"), "#{pageFlowScope.completion_Comments}");
        eAMUtility.setFieldFromValue(attributes.get("woCompComments"), "#{pageFlowScope.WOComplete_completionComments}");

        eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("failureDate")),
                                     "#{pageFlowScope.set_failure_failureDate}");
        eAMUtility.setFieldFromValue(attributes.get("failureCode"), "#{pageFlowScope.set_failure_failureCode}");
        eAMUtility.setFieldFromValue(attributes.get("causeCode"), "#{pageFlowScope.set_failure_causeCode}");
        eAMUtility.setFieldFromValue(attributes.get("resolutionCode"), "#{pageFlowScope.set_failure_resolutionCode}");
        eAMUtility.setFieldFromValue(attributes.get("failureComments"), "#{pageFlowScope.set_failure_failureComments}");

        eAMUtility.setFieldFromValue(attributes.get("qaPostResults"), "#{pageFlowScope.qaPostResults}");
        eAMUtility.setFieldFromValue(attributes.get("wipEntityId"), "#{pageFlowScope.wipEntityId}");
        eAMUtility.setFieldFromValue(attributes.get("wipEntityName"), "#{pageFlowScope.wipEntityName}");
        eAMUtility.setFieldFromValue(attributes.get("mOrgId"), "#{pageFlowScope.mOrgId}");

        // The edit flag is set last, and the meter-reading and quality-result sub-page flags start
        // false for each reload.
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editWOComplete}");
        eAMUtility.setFieldFromValue(false, "#{pageFlowScope.inEditWOCompletePages}");
        eAMUtility.setFieldFromValue(false, "#{pageFlowScope.editWOMeterReading}");
        eAMUtility.setFieldFromValue(false, "#{pageFlowScope.editWOPostQResults}");
        
    }

 /**
  * Restores a stored operation completion. wipEntityId is stored twice: as text under wipEntityId
  * and, through Integer.parseInt, as an int under wipEntId, so it must be a numeric string. Start
  * date, completion date and duration each go to a plain key and an opComplete_ key;
  * getPayloadCompleteOperation reads the plain ones.
  */
 private void loadCompleteUncompleteAttributes(Map attributes) {

     eAMUtility.setFieldFromValue(attributes.get("mOrgId"), "#{pageFlowScope.mOrgId}");
     eAMUtility.setFieldFromValue(attributes.get("wipEntityId"), "#{pageFlowScope.wipEntityId}");
     eAMUtility.setFieldFromValue(Integer.parseInt((String)attributes.get("wipEntityId")),
                                  "#{pageFlowScope.wipEntId}");
     eAMUtility.setFieldFromValue(attributes.get("SeqNumber"), "#{pageFlowScope.SeqNumber}");
  
     eAMUtility.setFieldFromValue(attributes.get("ReconcilationCode"), "#{pageFlowScope.reconcilationCode}");
     eAMUtility.setFieldFromValue(attributes.get("CompleteReference"), "#{pageFlowScope.completeReference}");
     eAMUtility.setFieldFromValue(attributes.get("planList"), "#{pageFlowScope.postResultsString}");
     eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("OpResInstanceStartDate")),
                                  "#{pageFlowScope.actualStartdate}");
     eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("OpResInstanceStartDate")),
                                  "#{pageFlowScope.opComplete_actualStartdate}");
     eAMUtility.setFieldFromValue(attributes.get("ActualDuration"), "#{pageFlowScope.actualDuration}");
     eAMUtility.setFieldFromValue(attributes.get("ActualDuration"), "#{pageFlowScope.opComplete_actualDuration}");
     eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("OpResInstanceCompletionDate")),
                                  "#{pageFlowScope.actualEnddate}");
     eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("OpResInstanceCompletionDate")),
                                  "#{pageFlowScope.opComplete_actualEnddate}");
     // Shutdown dates are written only when stored. getPayloadCompleteOperation sends
     // shutdownStartdate and shutdownEnddate, or "", depending on whether each is null.
     if ((String) attributes.get("ShutDownStartDate")!= null &&
         (String) attributes.get("ShutDownStartDate") != "") {
          eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("ShutDownStartDate")),
                                       "#{pageFlowScope.shutdownStartdate}");
         }
     
     eAMUtility.setFieldFromValue(attributes.get("ShutDownDuration"), "#{pageFlowScope.shutdownDuration}");
     if ((String) attributes.get("ShutDownEndDate") != null &&
         (String) attributes.get("ShutDownEndDate") != "") {
          eAMUtility.setFieldFromValue(getCurrentTimeZoneDate((String) attributes.get("ShutDownEndDate")),
                                       "#{pageFlowScope.shutdownEnddate}");
         }
     eAMUtility.setFieldFromValue(true, "#{pageFlowScope.compUnCompOperation}");
    

    }

    /**
     * Restores a stored quality-results transaction, then looks up its plan and fills display
     * fields by transaction number. "ADD" loads org, transaction number, plan and results; any
     * other action also loads collectionId and occuranceId, which getPayloadQualityResults reads
     * for "UPDATE".
     */
    private void loadQualityResultAttributes(Map attributes) {
        Integer mOrgId = null;
        Integer txnNumber = null;
        Integer planId = null;
        String instanceNumber = null;
        String workOrderName = null;
        String operationSeqNumber = null;

        eAMUtility.setFieldFromValue(attributes.get("action"), "#{pageFlowScope.actionType}");
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editQAResults}");

        // attributes.get("action") must be non-null here, since equals is called on it.
        if (attributes.get("action").equals("ADD")) {
            eAMUtility.setFieldFromValue(attributes.get("mOrgId"), "#{pageFlowScope.mOrdId}");
            eAMUtility.setFieldFromValue(attributes.get("txnNumber"), "#{pageFlowScope.qa_plist_txnNumber}");
            eAMUtility.setFieldFromValue(attributes.get("planId"), "#{pageFlowScope.qa_plist_planId}");
            eAMUtility.setFieldFromValue(attributes.get("qualityResults"), "#{pageFlowScope.qaPostResults}");
        } else {
            eAMUtility.setFieldFromValue(attributes.get("mOrgId"), "#{pageFlowScope.mOrdId}");
            eAMUtility.setFieldFromValue(attributes.get("txnNumber"), "#{pageFlowScope.qa_plist_txnNumber}");
            eAMUtility.setFieldFromValue(attributes.get("planId"), "#{pageFlowScope.qa_plist_planId}");
            eAMUtility.setFieldFromValue(attributes.get("qualityResults"), "#{pageFlowScope.qaPostResults}");
            eAMUtility.setFieldFromValue(attributes.get("collectionId"), "#{pageFlowScope.qa_collectionId}");
            eAMUtility.setFieldFromValue(attributes.get("occuranceId"), "#{pageFlowScope.qa_occuranceId}");
        }

        // The names, values and types lists are parallel: index 0 is planId and index 1 is mOrgId,
        // both Integer.
        try {
            List pnames = new ArrayList();
            List ptypes = new ArrayList();
            List params = new ArrayList();
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            pnames.add("planId");
            pnames.add("mOrgId");
            if (attributes.get("mOrgId") != null) {
                // Each numeric attribute is parsed only when present. A non-numeric string throws
                // NumberFormatException, which the catch prints, and the fields after that point
                // stay unset.
                mOrgId = new Integer((String) attributes.get("mOrgId"));
            }
            if (attributes.get("planId") != null) {
                planId = new Integer((String) attributes.get("planId"));
            }
            if (attributes.get("ASSET_INSTANCE_NUMBER") != null) {
                instanceNumber = (String) attributes.get("ASSET_INSTANCE_NUMBER");
            }
            if (attributes.get("WORK_ORDER") != null) {
                workOrderName = (String) attributes.get("WORK_ORDER");
            }
            if (attributes.get("MAINTENANCE_OP_SEQ") != null) {
                operationSeqNumber = (String) attributes.get("MAINTENANCE_OP_SEQ");
            }
            if (attributes.get("txnNumber") != null) {
                txnNumber = new Integer((String) attributes.get("txnNumber"));
            }

            params.add(planId);
            params.add(mOrgId);
            // getPlanById runs before the display fields are copied. The copies below take the
            // plan name from pageFlowScope.planName after this call.
            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "getPlanById", pnames, params, ptypes);
            // Only 32, 31 and 33 fill extra fields. 32 copies the asset instance number, 31 the
            // work order name, and 33 the work order name and operation sequence; each also copies
            // the plan name. Any other value fills nothing more, and a null txnNumber throws into
            // the catch.
            if (txnNumber.intValue() == 32) {
                eAMUtility.setFieldFromValue(instanceNumber, "#{pageFlowScope.qa_plist_assetInstanceNumber}");
                eAMUtility.setFieldFromBinding("#{pageFlowScope.planName}", "#{pageFlowScope.qa_plist_planName}");
            }
            if (txnNumber.intValue() == 31) {
                eAMUtility.setFieldFromBinding(workOrderName, "#{pageFlowScope.qa_plist_workOrderName}");
                eAMUtility.setFieldFromBinding("#{pageFlowScope.planName}", "#{pageFlowScope.qa_plist_planName}");
            }
            if (txnNumber.intValue() == 33) {
                eAMUtility.setFieldFromValue(workOrderName, "#{pageFlowScope.qa_plist_workOrderName}");
                eAMUtility.setFieldFromValue(operationSeqNumber, "#{pageFlowScope.qa_plist_operationSeqNum}");
                eAMUtility.setFieldFromBinding("#{pageFlowScope.planName}", "#{pageFlowScope.qa_plist_planName}");
            }
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the indexes EAM_M_TRANSACTIONS_U2_SYS and EAM_M_TXN_PREMISES_U2_SYS from the local
     * database; incrementalRefresh calls it before starting its sync. Each drop has its own try
     * block, so a failure on the first is logged and the second is still tried. IF EXISTS means
     * dropping an absent index does not fail.
     */
    private void removeTransactionIndices(){
        Connection conn = null;
        Statement st = null;
        
        // drop EAM_M_TRANSACTIONS_U2_SYS if exists
        try {
            // Each drop is committed at once on the connection returned by
            // Synchronizer.getConnection.
            conn = Synchronizer.getConnection();
            String sql = " DROP INDEX IF EXISTS EAM_M_TRANSACTIONS_U2_SYS ";
            st = conn.createStatement();
            st.execute(sql);
            conn.commit();
        }catch (SQLException e){
            AppLogger.logException(this.getClass() ,"SQLException in drop index EAM_M_TRANSACTIONS_U2_SYS",e);
        }
        catch (Exception e) {
             AppLogger.logException(this.getClass() ,"drop index EAM_M_TRANSACTIONS_U2_SYS", e);
        }finally{
            try{
                // Only the statement is closed here; an error while closing it is ignored.
                if(st != null)
                    st.close();
            }catch(SQLException ex){}
        }
        
        // drop EAM_M_TXN_PREMISES_U2_SYS if exists
        try {
            conn = Synchronizer.getConnection();
            String sql = " DROP INDEX IF EXISTS EAM_M_TXN_PREMISES_U2_SYS ";
            st = conn.createStatement();
            st.execute(sql);
            conn.commit();
        }catch (SQLException e){
            AppLogger.logException(this.getClass() ,"SQLException in drop index EAM_M_TXN_PREMISES_U2_SYS",e);
        }
        catch (Exception e) {
             AppLogger.logException(this.getClass() ,"drop index EAM_M_TXN_PREMISES_U2_SYS", e);
        }finally{
            try{
                if(st != null)
                    st.close();
            }catch(SQLException ex){}
        }
    }

    /**
     * Restores a stored material issue and reloads the work order and its material list for the
     * issue page. wipEntityId, opSeqNum and invItemId are parsed with Integer.parseInt before the
     * try block, so a null or non-numeric value throws out of this method and out of
     * editTransaction.
     */
    private void loadMaterialIssueAttributes(Map attributes) {
        eAMUtility.setFieldFromValue(attributes.get("orgId"), "#{pageFlowScope.mOrdId}");
        eAMUtility.setFieldFromValue(Integer.parseInt((String)attributes.get("wipEntityId")), "#{pageFlowScope.issueMaterialWipEntityId}");
        eAMUtility.setFieldFromValue(Integer.parseInt((String)attributes.get("opSeqNum")), "#{pageFlowScope.issueMaterialOperationSeqNum}");
        eAMUtility.setFieldFromValue(Integer.parseInt((String)attributes.get("invItemId")), "#{pageFlowScope.issueMaterialInventoryItemId}");
        eAMUtility.setFieldFromValue(attributes.get("issuedQuantity"), "#{pageFlowScope.matIssueReqQuantity}");
        eAMUtility.setFieldFromValue(attributes.get("selectedSerialNumber"), "#{pageFlowScope.selectedSerialNumber}");

        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editIssueMaterial}");
        
        // The two data-control calls run in order: first the work order by wipEntityId, then its
        // material requirements for the operation. The three lists are cleared and refilled
        // between the calls, so names, values and types stay parallel.
        try {
            List pnames = new ArrayList();
            List ptypes = new ArrayList();
            List params = new ArrayList();
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            pnames.add("mOrgId");
            pnames.add("wipEntityId");
            params.add((String)attributes.get("orgId"));
            params.add(Integer.parseInt((String)attributes.get("wipEntityId")));

            AdfmfJavaUtilities.invokeDataControlMethod("WorkOrderResultsVO", null, "initWorkOrderListByWipEntityId", pnames, params, ptypes);

            pnames.clear();
            ptypes.clear();
            params.clear();
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            pnames.add("mOrgId");
            pnames.add("wipEntityId");
            pnames.add("operationSequence");
            params.add((String)attributes.get("orgId"));
            params.add(Integer.parseInt((String)attributes.get("wipEntityId")));
            params.add(Integer.parseInt((String)attributes.get("opSeqNum")));
            AdfmfJavaUtilities.invokeDataControlMethod("MaterialRequirementsVO", null, "initWoMaterialList", pnames, params, ptypes);
            // issueMaterialResponseCode is set to "NA" only when both calls complete; an exception
            // skips it.
            eAMUtility.setFieldFromValue("NA", "#{pageFlowScope.issueMaterialResponseCode}");
        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds the two-value meter-reading payload: the maintenance object id, then one text
     * "counter,reading,date". For counter C1 and reading 150 that text is "C1,150," followed by
     * the EBS form of lastUpdateDate. maintenanceObjectId must be non-null, since toString is
     * called on it.
     */
    public String getPayloadForAddMeterReading() {

        Integer maintenanceObjectId =
            (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.maintenanceObjectId}", Integer.class);

        // The counter comes from viewScope.addMeterReading_counterId, while the other values come
        // from pageFlowScope.
        String counterName = (String) eAMUtility.getValueFromBinding("#{viewScope.addMeterReading_counterId}", String.class);

        Date lastUpdateDate = (Date) eAMUtility.getValueFromBinding("#{pageFlowScope.lastUpdateDate}", Date.class);

        String newMeterReading = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.newReadingStr}", String.class);
        String meterReadingsString = "";

        meterReadingsString +=
                counterName + "," + newMeterReading + "," + EBSDateUtility.localDateToEBSDate(lastUpdateDate);

        Param param1 = new Param(maintenanceObjectId.toString());
        Param param2 = new Param(meterReadingsString);

        Params params = new Params();
        params.addParam(param1);
        params.addParam(param2);

        return params.toString();
    }
    
    /**
     * Builds the work-order completion payload from page bindings and pageFlowScope. It holds
     * seventeen fixed values, then the reconciliation code only when reconciliation is enabled,
     * then the completion comments: eighteen or nineteen values in all. It is returned even when
     * the meter-reading check fails; saveTransaction then declines to store it.
     */
    public String getPayloadForCompleteWorkOrder() {


       
        String finalMessage="";
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        String wipEntityId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        Integer completionStatusId = (Integer) eAMUtility.getValueFromBinding("#{bindings.completionStatus.inputValue}", Integer.class);

        Date woActualStartDate = (Date) eAMUtility.getValueFromBinding("#{bindings.woActualStartDate.inputValue}", Date.class);
        Date woActualEndDate = (Date) eAMUtility.getValueFromBinding("#{bindings.woActualEndDate.inputValue}", Date.class);
        BigDecimal woActualDuration = (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.woActualDuration.inputValue}", BigDecimal.class);
        Date woShutdownStartDate = null;
         // An exception while reading this binding leaves the value null, and the build goes on
         // without it.
         try{
          woShutdownStartDate = (Date) eAMUtility.getValueFromBinding("#{bindings.woShutdownStartDate.inputValue}", Date.class);
         }catch(Exception e){}
        BigDecimal woShutdownDuration = (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.woShutdownDuration.inputValue}", BigDecimal.class);
        Date woShutdownEndDate = null;
        Calendar cal = new GregorianCalendar();
        // The shutdown end is the start plus the duration in whole hours. intValue drops the
        // fraction, so a start at 08:00 with duration 2.5 gives 10:00. woShutdownDuration must be
        // non-null whenever a start date is set.
        if (woShutdownStartDate != null) {
            cal.setTime(woShutdownStartDate);
            cal.add(Calendar.HOUR_OF_DAY, woShutdownDuration.intValue());
            woShutdownEndDate = cal.getTime();
        }
        String failureRequired =
            (String) eAMUtility.getValueFromBinding("#{bindings.failureCodeRequired.inputValue}", String.class);
        Date failureDate = null;
        try{
            failureDate = (Date) eAMUtility.getValueFromBinding("#{bindings.failureDate.inputValue}", Date.class);
        }catch(Exception e){}
        String failureCode = null;
        try{
        failureCode =
            (String) eAMUtility.getValueFromBinding("#{bindings.failureCode.inputValue}", String.class);
        }catch(Exception e){}
        String causeCode =
            (String) eAMUtility.getValueFromBinding("#{bindings.causeCode.inputValue}", String.class);
        String resolutionCode =
            (String) eAMUtility.getValueFromBinding("#{bindings.resolutionCode.inputValue}", String.class);
        String failureComments =
            (String) eAMUtility.getValueFromBinding("#{bindings.failureComments.inputValue}", String.class);
        String reconciliationCode = null;
        try{
           reconciliationCode = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.completeWO_reconciliationCode}",String.class);
         }catch(Exception e){}

        // A code of null or "-1" is sent as "". For example, a failureCode of "-1" gives an empty
        // lfailureCode.
        String lreconcCode = (reconciliationCode != null && !reconciliationCode.equals(String.valueOf(-1))) ? reconciliationCode : "";
        String lfailureCode = (failureCode != null && !failureCode.equals(String.valueOf(-1))) ? failureCode : "";
        String lcauseCode =
            (causeCode != null && !causeCode.equals(String.valueOf(-1))) ? causeCode : "";
        String lresolutionCode =
            (resolutionCode != null && !resolutionCode.equals(String.valueOf(-1))) ? resolutionCode : "";

        String lshutStartdate = (woShutdownStartDate == null) ? "" : EBSDateUtility.localDateToEBSDate(woShutdownStartDate);
        String lshutDuration = (woShutdownStartDate == null) ? "" : woShutdownDuration.toString();
        String lshutEnddate = (woShutdownEndDate == null) ? "" : EBSDateUtility.localDateToEBSDate(woShutdownEndDate);
        // The failure date is sent only when a date exists and the failure code passed the -1
        // filter, so a date with no code is dropped.
        String lfailureDate = (failureDate != null && lfailureCode.length() != 0) ? EBSDateUtility.localDateToEBSDate(failureDate) : "";
        String lfailureComments = (failureComments == null) ? "" : failureComments;

        String actualMeterReadings = "";
        Boolean editWOMeterReading =
            (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.editWOMeterReading}", Boolean.class);
        // In meter-reading edit mode, readings are sent only when meterReadingValidation is true.
        // Otherwise they stay "" and the EAM_WO_METER_INFORMATION_NOT_EMPTY text is held for the
        // end of the method. Outside that mode, readings are sent without this check.
        if (editWOMeterReading) {
            Boolean meterReadingValidation =
                (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.meterReadingValidation}", Boolean.class);
            if (meterReadingValidation != null && meterReadingValidation) {
                actualMeterReadings =
                        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.meters_meterValues}", String.class);
            }
            else
            {
             finalMessage= (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_METER_INFORMATION_NOT_EMPTY}", String.class);  
            }
        } else {
            actualMeterReadings = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.meters_meterValues}", String.class);
        }

        String completionComments =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.WOComplete_completionComments}", String.class);


        // completionStatusId and woActualDuration must be non-null, since toString is called on
        // them.
        Param param1 = new Param(completionStatusId.toString());
        Param param2 = new Param(eAMUtility.getCurrentMaintenanceOrgId());
        Param param3 = new Param(wipEntityId);
        Param param4 = new Param(EBSDateUtility.localDateToEBSDate(woActualStartDate));
        Param param5 = new Param(EBSDateUtility.localDateToEBSDate(woActualEndDate));
        Param param6 = new Param(woActualDuration.toString());
        Param param7 = new Param(lshutStartdate);
        Param param8 = new Param(lshutDuration);
        Param param9 = new Param(lshutEnddate);
        Param param10 = new Param(failureRequired);
        Param param11 = new Param(lfailureDate);
        Param param12 = new Param(lfailureCode);
        Param param13 = new Param(lcauseCode);
        Param param14 = new Param(lresolutionCode);
        Param param15 = new Param(lfailureComments);
        Param param16 = new Param(actualMeterReadings);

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

        String postResults = "";
        postResults = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}", String.class);
        String planId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", String.class);
        Param param17 = null;
        // Quality results are sent as the plan id, the literal separator "!!,,!!", then the
        // results text: plan 12 with results R gives "12!!,,!!R". Without a plan id, or with empty
        // results, this position is "".
        if (planId != null && !"".equals(planId) && !"".equals(postResults)) {
            param17 = new Param(planId + "!!,,!!" + postResults);
        } else {
            param17 = new Param("");
        }
        params.addParam(param17);

        boolean reconciliationEnabled =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.reconciliationEnabled}",
                                                     Boolean.class);

        // When enabled, the reconciliation code takes the position before the completion comments,
        // so the comments move one position later.
        if (reconciliationEnabled) {
            Param param18 = null;
            param18 = new Param(lreconcCode);
            params.addParam(param18);

        }
        Param param19 = new Param(completionComments);
        params.addParam(param19);

        // The message keys are set only after the payload is complete, so validationFailed becomes
        // true just before the return.
        if(!finalMessage.isEmpty()){
            eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding("false","#{viewScope.status}");
            eAMUtility.setFieldFromBinding(finalMessage,"#{viewScope.message}");
            eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.validationFailed}");
        }
        return params.toString();
    }
    
    /**
     * Builds the twelve-value operation completion payload, then checks it, reporting only the
     * first failing rule through the viewScope message keys. The payload text is fixed before the
     * checks, so a failure does not change what is returned; saveTransaction reads
     * validationFailed to skip storing it.
     */
    public String getPayloadCompleteOperation() throws Exception {
        
        String finalMessage="";
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        // Durations use a US-locale DecimalFormat with pattern 0.000, giving a point as decimal
        // separator and exactly three decimals: "2.5" becomes "2.500", and "1.23456" becomes
        // "1.235".
        NumberFormat numf = DecimalFormat.getInstance(Locale.US);
        DecimalFormat df = (DecimalFormat) numf;
        df.applyPattern( "0.000" );
        // The first value is read from pageFlowScope.mOrgId as an Integer, and that key must be
        // set.
        Integer maintenanceObjectId =
            (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.mOrgId}", Integer.class);
        Param param1 = new Param(maintenanceObjectId.toString());
        Param param2 = new Param((String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class));
        Param param3 = new Param((String)eAMUtility.getValueFromBinding("#{pageFlowScope.SeqNumber}", String.class));
        
        Date tempStartDate=(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualStartdate}", Date.class);
        Param param4 = new Param(EBSDateUtility.localDateToEBSDate(tempStartDate));
        String tempActDuration = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.actualDuration}", String.class);
        Param param5 = new Param(df.format(new BigDecimal(tempActDuration)));
        Date tempEndDate=(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualEnddate}", Date.class);
        Param param6 = new Param(EBSDateUtility.localDateToEBSDate(tempEndDate));
        Param param7 = null;
        Date tempShutStdate=null;
        // The shutdown start and the shutdown duration both depend on shutdownStartdate being
        // non-null. With no start date both positions are "" and tempShutDownDuration stays "",
        // which also skips the duration check below.
        if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}", Object.class) != null){
             tempShutStdate=(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}", Date.class);
            param7 = new Param(EBSDateUtility.localDateToEBSDate(tempShutStdate));
        }else{
            param7 = new Param("");
        }
        Param param8 = null;
        String tempShutDownDuration = "";
        if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}", Object.class) != null) {
            tempShutDownDuration = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownDuration}", String.class);
            param8 = new Param(df.format(new BigDecimal(tempShutDownDuration)));
        }
        else{
            param8 = new Param("");
        }
        Param param9=null;
        Date tempShutEnddate=null;
        // The shutdown end is sent whenever it is set, whether or not a shutdown start exists.
        if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}", Object.class) != null) {
            tempShutEnddate=(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}", Date.class);
            param9 = new Param(EBSDateUtility.localDateToEBSDate(tempShutEnddate));
        }
        else{
            param9 = new Param("");
        }
        Param param10 = new Param((String)eAMUtility.getValueFromBinding("#{pageFlowScope.reconcilationCode}", String.class));
        Param param11 = new Param((String)eAMUtility.getValueFromBinding("#{pageFlowScope.completeReference}", String.class));
        Param param12 = new Param((String)eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}", String.class));
       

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
        String paramString = params.toString();

        // Checks run in this order and stop at the first match: missing end date, end date after
        // today, negative actual duration, shutdown start without an end, shutdown end after
        // today, negative shutdown duration. An end date tomorrow reports only the not-after-today
        // message, even if the duration is also negative.
        if (tempEndDate == null) {
            finalMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_ACTUAL_END_DATE_NOT_EMPTY}", String.class);  
        }
        else if (EAMDateUtil.isAfterToday(tempEndDate)) {
            finalMessage=(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_END_DATE_NOT_AFTER_TODAY}", String.class);           
        }
        else if(new Double(tempActDuration)<0) {
            finalMessage=(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_ACTUAL_DURATION}", String.class);           
        }
        else if(tempShutStdate != null && tempShutEnddate==null) {
            finalMessage=(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_EMPTY}", String.class);           
        }
        else if(tempShutStdate != null && tempShutEnddate!= null && EAMDateUtil.isAfterToday(tempShutEnddate)) {
            finalMessage=(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_END_DATE_NOT_AFTER_TODAY}", String.class);           
        }
        else if(!tempShutDownDuration.isEmpty() && new Double(tempShutDownDuration)<0) {
            finalMessage=(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_OPER_COMPLETE_SHUTDOWN_DURATION}", String.class);           
        }
        
        if(!finalMessage.isEmpty()){
            eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding("false","#{viewScope.status}");
            eAMUtility.setFieldFromBinding(finalMessage,"#{viewScope.message}");
            eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.validationFailed}");
        }
        return paramString;
    }
    
    /**
     * Builds the quality-results payload. For "UPDATE" it sends nine values: the literal "3",
     * collection id, occurrence id, org id, plan id, transaction number, the literals "1" and "0",
     * then the results text. Any other action sends org id, transaction number, and the plan id
     * joined to the results with "!!,,!!". Every id the chosen branch uses must be non-null.
     */
    private String getPayloadQualityResults() {
        Integer planId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
        // The org id comes from the application-wide eAMAppGlobal.orgId, not from the mOrdId key
        // that loadQualityResultAttributes fills.
        Integer orgId =
            (Integer) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", Integer.class);
        Integer txnNumber =
            (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
        String postResults = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}", String.class);
        Params params = new Params();

        String action = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.actionType}", String.class);
        Integer ocurrenceId = null;
        Integer collectionId = null;
        if ("UPDATE".equals(action)) {
            collectionId =
                    (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_collectionId}", Integer.class);
            ocurrenceId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_occuranceId}", Integer.class);
            Param param1 = new Param("3");
            Param param2 = new Param(collectionId.toString());
            Param param3 = new Param(ocurrenceId.toString());
            Param param4 = new Param(orgId.toString());
            Param param5 = new Param(planId.toString());
            Param param6 = new Param(txnNumber.toString());
            Param param7 = new Param("1");
            Param param8 = new Param("0");
            Param param9 = new Param(postResults);
           
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
            params.addParam(param4);
            params.addParam(param5);
            params.addParam(param6);
            params.addParam(param7);
            params.addParam(param8);
            params.addParam(param9);

        } else {
            postResults = planId.toString() + "!!,,!!" + postResults;
            Param param1 = new Param(orgId.toString());
            Param param2 = new Param(txnNumber.toString());
            Param param3 = new Param(postResults);
            
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
        }
    return params.toString();
}

/**
 * Builds the material-issue payload based on the item's control codes. Items without control need
 * a positive quantity, lot-only items take a quantity string from a binding method, and
 * serial-controlled items send the selected serials. Eight base values are always added, plus four
 * rebuild values when isIssueMaterialRebuidableWOEnabled is true, giving eight or twelve.
 */
private String getPayloadIssueMaterial() {
    String finalMessage = "";
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
    String organizationId = (String) eAMUtility.getValueFromBinding("#{bindings.organizationId.inputValue}", String.class);
    String wipEntityId = (String) eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}", String.class);
    String transactionTempId = (String) eAMUtility.getValueFromBinding("#{bindings.transactionTempId.inputValue}", String.class);
    String operationSeqNum = (String) eAMUtility.getValueFromBinding("#{bindings.operationSeqNum.inputValue}", String.class);
    String inventoryItemId = (String) eAMUtility.getValueFromBinding("#{bindings.inventoryItemId.inputValue}", String.class);
    String rebItemId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}", String.class);
    String rebSerial = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}", String.class);
    String rebActivityId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}", String.class);
    String rebWONumber = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}", String.class);
   
    // A control code above 1 counts as controlled, and both codes must be non-null. For example,
    // serial code 1 and lot code 2 select the lot-only branch.
    boolean isSerialControlled = ((Integer) eAMUtility.getValueFromBinding("#{bindings.serialNumberControlCode.inputValue}", Integer.class)).intValue() > 1;
    boolean isLotControlled = ((Integer) eAMUtility.getValueFromBinding("#{bindings.lotControlCode.inputValue}", Integer.class)).intValue() > 1;
    String issueQuantity = "";
    String selectedSerialNumbers = "";
    int selectedSerialCount = 0;

    // scanSerialResponseCode is reset to "NA" on each build.
    eAMUtility.setFieldFromBinding("NA", "#{viewScope.scanSerialResponseCode}");

    if (!isSerialControlled && !isLotControlled) {
        BigDecimal issueQuantityDecimal = (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}", BigDecimal.class);
        // A null, zero or negative quantity clears the field to "" and records
        // EAM_MAT_NON_POSITIVE_ISSUE_QTY, and issueQuantity stays "". A positive value is read
        // again from the same key as a String.
        if (issueQuantityDecimal != null && issueQuantityDecimal.compareTo(BigDecimal.valueOf(0)) > 0) {
            issueQuantity = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}", String.class);
        } else {
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.nonControlledIssueQuantity}", String.class);
            ve.setValue(AdfmfJavaUtilities.getELContext(), "");
            finalMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}").toString();
        }
    } else {
        if (!isSerialControlled && isLotControlled) {
            issueQuantity = (String) callMethodFromBinding("#{bindings.generateIssueQuantityString.execute}");
        } else {
            // Serial control takes this branch whether or not lot control is also set, so
            // issueQuantity stays "" and only the serial list is sent.
            if (isSerialControlled) {
                selectedSerialCount = (Integer) eAMUtility.getValueFromBinding("#{bindings.selectedSerialCount.inputValue}", Integer.class);
                int primaryQuantity = (Integer) eAMUtility.getValueFromBinding("#{bindings.primaryQuantity.inputValue}", Integer.class);
                
                // The two checks run in sequence, and the second overwrites the first message if
                // both match. With 3 serials selected and a primary quantity of 2, the
                // exceeds-allocated message is reported. The serial string is still generated
                // after a failed check.
                if (selectedSerialCount == 0) {
                    finalMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_ERR_MAT_SERIAL_SEL}").toString();
                }

                if (selectedSerialCount > primaryQuantity) {
                    finalMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUEQTY_EXCEEDS_ALLOCATED}").toString();
                }

                selectedSerialNumbers = (String) callMethodFromBinding("#{bindings.generateSelectedSerialsString.execute}");
            }
        }
    }

    Params params = new Params();
    params.addParam(new Param(organizationId));
    params.addParam(new Param(wipEntityId));
    params.addParam(new Param(transactionTempId));
    params.addParam(new Param(operationSeqNum));
    params.addParam(new Param(inventoryItemId));
    params.addParam(new Param(issueQuantity));
    params.addParam(new Param(selectedSerialNumbers));
    // The eighth position is always sent empty.
    params.addParam(new Param(""));
    //populate rebuild attributes
    Boolean isIssueMaterialRebuidableWOEnabled = (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.isIssueMaterialRebuidableWOEnabled}", Boolean.class);
    // The flag must be set, since it is unboxed. When true, the rebuild item, serial, activity and
    // work order follow the eight base values.
    if (isIssueMaterialRebuidableWOEnabled) {
        params.addParam(new Param(rebItemId));
        params.addParam(new Param(rebSerial));
        params.addParam(new Param(rebActivityId));
        params.addParam(new Param(rebWONumber));
    }

    // Same reporting as the other builders: the message keys and validationFailed are set only
    // after the whole payload is assembled.
    if(!finalMessage.isEmpty()){
        eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.showMessage}");
        eAMUtility.setFieldFromBinding("false","#{viewScope.status}");
        eAMUtility.setFieldFromBinding(finalMessage,"#{viewScope.message}");
        eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.validationFailed}");
    }

    return params.toString();
}    
  
    /**
     * Invokes a no-argument EL method expression in the current EL context and returns its result
     * as Object; callers cast it to String.
     */
    private Object callMethodFromBinding(String binding) {
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression(binding, Object.class, new Class[] { });
        return me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }   

    // Parses a UTC timestamp
    private Date getCurrentTimeZoneDate(String dateString) {
        // Null or empty input returns null without parsing. Otherwise the text must match
        // year-month-day, a literal T, hours:minutes:seconds, a dot, three millisecond digits and
        // a literal Z. A mismatch prints the ParseException and returns null, so callers get null
        // for both absent and malformed dates.
        if (!(dateString==null || "".equals(dateString))){
            SimpleDateFormat sfTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");        
            // The stored dates are UTC (the trailing Z).
            sfTo.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date dateToConvert=null;
            try{
            dateToConvert=  sfTo.parse(dateString);         
             }
            catch (ParseException pe) {
            pe.printStackTrace();
            }
             return dateToConvert;
            }
            return null;
    }

    
    /**
     * Shows the text stored under messageCode in EAMMessagesBundle with status "error". The bundle
     * is loaded on each call before the key is looked up as #{EAMMessagesBundle.<code>}. Unlike
     * the payload builders, this method does not set validationFailed.
     */
    public void setErrorMessage(String messageCode) {
        // load the resource bundle
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        String statusMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle." + messageCode + "}", String.class);
        eAMUtility.setFieldFromValue(true, "#{viewScope.showMessage}");
        eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
        eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
    }
    
}
