/*
 * Backing bean for the express work order operation page, working on the single "new operation"
 * held by the new work order of the ModelWorkOrderList data control. The page mode is read from
 * pageFlowScope and turned into view flags. Picking an operation sequence copies an existing
 * operation's fields into that new operation, and the date listeners recompute its duration and
 * transaction type. Navigation handlers write pageFlowScope values and then call the container's
 * doNavigation. navigateToCompleteOperation must write the opComplete_* values before
 * showQualityPlanInformation reads them, so the two calls keep that order.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.ResourceInstance;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.WoOperationsVO;
import oracle.apps.eam.mobile.wrkorder.WoOperationsVORow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Stateless apart from the framework: every handler reads and writes shared state only through EL
 * scopes and data controls, so the bean can be re-created without losing anything.
 */
public class expressWoOperationPageBean {
    // =========================================================================================================
    // Constructor of class
    // =========================================================================================================

    public expressWoOperationPageBean() {
        super();
    }

    // =========================================================================================================
    // Other Methods
    // =========================================================================================================

    public void updateUIControls(ActionEvent actionEvent) {
        // The header mode is set by whoever opened the page; this method only reads it and derives
        // the boolean flags that the page binds to.
        String opModeEl = "#{pageFlowScope.woOperation_opHeaderMode}";
        String opHeaderMode =
            (String)eAMUtility.getValueFromBinding(opModeEl, String.class);

        // Comparing with the literal first means a null or unknown mode yields false for all three
        // checks, so the page then acts as not-create, not-update and not-view.
        Boolean isCreate = "CREATE".equals(opHeaderMode);
        Boolean isUpdate = "UPDATE".equals(opHeaderMode);
        Boolean isView = "VIEW".equals(opHeaderMode);

        // For mode "CREATE" this writes isCreateMode=true and isNotCreateMode=false. For null it
        // writes isCreateMode=false and isNotCreateMode=true, and both other flags are false.
        eAMUtility.setFieldFromValue(isCreate,
                                     "#{pageFlowScope.woOperation_isCreateMode}");
        eAMUtility.setFieldFromValue(!isCreate,
                                     "#{pageFlowScope.woOperation_isNotCreateMode}");
        eAMUtility.setFieldFromValue(isUpdate,
                                     "#{pageFlowScope.woOperation_isUpdateMode}");
        eAMUtility.setFieldFromValue(isView,
                                     "#{pageFlowScope.woOperation_opViewMode}");
    }

    /**
     * Runs when the user enters or picks an operation sequence. It searches the existing
     * operations of WoOperationsVO for a row with the same sequence. On a hit it copies that row
     * into the new operation and sets transaction type "2"; otherwise it sets "1". Either way it
     * then sets status "N".
     */
    public void operationSequenceChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "operationSequenceChangeListener()",
                          "Start");
        Object dcf =
            AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
        // newOp is the same object that the date listeners, clearNewOp and calculateOperationKey
        // read, so changes made here are visible to them.
        WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
        Operation newOp = woScreen.getNewOp();

        dcf =
                AdfmfJavaUtilities.getDataControlProvider("WoOperationsVO");
        // The list is fetched outside the try block. Iterating over it happens inside the try, so
        // a failure while looping is logged rather than thrown to the page.
        WoOperationsVORow[] existingOpers =
            ((WoOperationsVO) dcf).getWoOperationList();

        try {
            // A new value that is not a String fails this cast. The catch below then logs it, and
            // neither transaction type nor status is set.
            String newOpSeq = (String) valueChangeEvent.getNewValue();

            boolean found = false;
            WoOperationsVORow op = null;

            for (int i = 0; i < existingOpers.length; i++) {
                op = (WoOperationsVORow) existingOpers[i];
                // The match is on the string form of the sequence, so a typed "10" matches a row
                // whose sequence prints as 10, but "010" does not.
                if ((op.getOperationSeqNum().toString()).equals(newOpSeq)) {
                    found = true;
                    
                    // Populate all the extracted values:
                    newOp.setDescription(op.getDescription());
                    newOp.setDepartmentCode(op.getDepartmentCode());
                    // Ids are stored on the new operation as strings; a missing id stays null
                    // rather than becoming an empty string.
                    newOp.setDepartmentId((op.getDepartmentId() != null) ? 
                                          op.getDepartmentId().toString() : 
                                          null);
                    newOp.setStandardOperationId((op.getStandardOperationId() != null) ?
                                                 op.getStandardOperationId().toString() :
                                                 null);
                    newOp.setStandardOperationCode(op.getStandardOperationCode());
                    
                    // We have to make Operation immutable here :
                    eAMUtility.setFieldFromValue(Boolean.TRUE,
                                                 "#{viewScope.disableEntry}");
                    
                    // Like disableEntry, the three "empty" flags are only ever set to TRUE here. A
                    // later match that does have the id leaves a flag that was set earlier
                    // untouched.
                    if (op.getDepartmentId() == null) {
                        eAMUtility.setFieldFromValue(Boolean.TRUE,
                                                     "#{viewScope.departmentIdEmpty}");
                    }
                    if (op.getResourceId() == null) {
                        eAMUtility.setFieldFromValue(Boolean.TRUE,
                                                     "#{viewScope.reourceIdEmpty}");
                    }
                    if (op.getInstanceId() == null) {
                        eAMUtility.setFieldFromValue(Boolean.TRUE,
                                                     "#{viewScope.instanceIdEmpty}");
                    }
                    // Set the OnScreenStart, OnScreenEnd and OnScreenDuration
                    newOp.setOnScreenStartDate(op.getOpStartDate());
                    newOp.setOnScreenEndDate(op.getOpEndDate());
                    newOp.setOnScreenDuration(op.getOperationDuration());
                    
                    // Type "2" marks the new operation as an edit of an existing one. The date
                    // listeners later overwrite it: "2" only in UPDATE mode, otherwise "1".
                    newOp.setTransactionType("2");
                    newOp.setAccessId(op.getOperationAccessId());
                    // Only the first matching row is used; any later row with the same sequence is
                    // ignored.
                    break;
                }
            }
            if (!found) {
                newOp.setTransactionType("1");
            }
            // Status is reset to "N" on both the match and the no-match path, but not when an
            // exception skipped the try body.
            newOp.setOpStatus("N");

        } catch (Exception e) {
            // The exception is logged and swallowed so the value change still completes on the
            // page.
            AppLogger.logError(this.getClass(),
                               "operationSequenceChangeListener()", "e=" + e);
            AppLogger.logException(this.getClass(),
                                   "operationSequenceChangeListener()", e);
        }
        AppLogger.logInfo(this.getClass(), "operationSequenceChangeListener()",
                          "End");

    }

    /**
     * Replaces the new operation with an empty instance. Later handlers then act on the fresh
     * object and see none of the previously copied values.
     */
    public void clearNewOp(ActionEvent actionEvent) {
        Object dcf =
            AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
        WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
        woScreen.setNewOp(new Operation());
    }

    /**
     * Resets every message and visibility flag that the operation, charge-time and
     * complete-operation flows use, across both pageFlowScope and viewScope, so no stale text
     * shows when the page is reused.
     */
    public void clearMessages(ActionEvent actionEvent) {
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.completeOperation_message}");
        eAMUtility.setFieldFromValue(Boolean.FALSE,
                                     "#{pageFlowScope.completeOperation_done}");
        eAMUtility.setFieldFromValue("",
                                     "#{viewScope.operation_message}");
        eAMUtility.setFieldFromValue(Boolean.FALSE,
                                     "#{viewScope.operation_showMessage}");
        eAMUtility.setFieldFromValue("",
                                     "#{viewScope.chargeTime_message}");
        eAMUtility.setFieldFromValue(Boolean.FALSE,
                                     "#{viewScope.chargeTime_showMessage}");
        // Primitive false is autoboxed, so these two flags receive the same Boolean value as the
        // explicit Boolean.FALSE writes above.
        eAMUtility.setFieldFromValue(false,
                                     "#{viewScope.showMessage}");
        eAMUtility.setFieldFromValue(false,
                                     "#{viewScope.status}");
        eAMUtility.setFieldFromValue("",
                                     "#{viewScope.message}");
    }

    /**
     * Prepares a new material entry through the initNewMaterial binding and then navigates to the
     * issue-material page. There is no catch here, so a failure in the binding calls propagates to
     * the framework.
     */
    public void navigateIssueMaterial(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "navigateIssueMaterial()", "Start");
        {
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.woOperationsRow}",
                                                      Map.class);
            // The current operation row is exposed in viewScope as a map keyed by attribute name.
            Map rowValues =
                (Map)ve.getValue(AdfmfJavaUtilities.getELContext());
            BigInteger opSeq = (BigInteger)rowValues.get("operationSeqNum");
        }
        {
            // We are initiating view usage for default values
            MethodExpression initMethod =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initNewMaterial.execute}",
                                                       Object.class,
                                                       new Class[] { });
            // Runs before navigation so the target page finds its default values already in place
            // when it renders.
            initMethod.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }
        // Navigation goes through the container's JavaScript API with the outcome name
        // "goIssueMaterial", not through a returned outcome string.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.doNavigation",
                                                                  new Object[] { "goIssueMaterial" });
        AppLogger.logInfo(this.getClass(), "navigateIssueMaterial()", "End");
    }

    /**
     * Passes the current work order and operation to the material list page through pageFlowScope,
     * then navigates to it.
     */
    public void navigateIssueMaterialList(ActionEvent actionEvent) {
        
        AppLogger.logInfo(this.getClass(), "navigateIssueMaterialList()",
                          "Start");
        // Both ids are read from page bindings as Integers; either one may be null if the binding
        // is empty.
        Integer wipEntityId =
            (Integer)eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}",
                                                    Integer.class);
        Integer opSeqNum =
            (Integer)eAMUtility.getValueFromBinding("#{bindings.operationSeqNumber.inputValue}",
                                                    Integer.class);
        // Null ids are written as empty strings and others as their decimal text, e.g. 1234
        // becomes "1234", so the receiving page always gets a String.
        eAMUtility.setFieldFromValue((wipEntityId == null ? "" :
                                      wipEntityId.toString()),
                                     "#{pageFlowScope.newMaterial_wipEntityId}");
        eAMUtility.setFieldFromValue((opSeqNum == null ? "" :
                                      opSeqNum.toString()),
                                     "#{pageFlowScope.newMaterial_operationSeqNum}");

        // Marks the material list as opened from the express work order flow
        eAMUtility.setFieldFromValue("EXPRESS_MATERIAL",
                                     "#{pageFlowScope.newMaterial_context}");
        // The pageFlowScope values above must be written before this call so the list page can
        // read them when it loads.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.doNavigation",
                                                                  new Object[] { "goOperationMaterialList" });
        AppLogger.logInfo(this.getClass(), "navigateIssueMaterialList()",
                          "End");
    }

    /**
     * Restores the old value when the start date is cleared. Otherwise it recomputes the on-screen
     * duration from the new operation's start and end dates and resets the transaction type from
     * the page mode.
     */
    public void changeStartDate(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "changeStartDate()", "Start");

        try {

            // If the newValue is not valid, restore it with oldvalue
            if (valueChangeEvent.getNewValue() == null ||
                valueChangeEvent.getNewValue().equals("")) {
                // The local named endDate holds the event's old start value. It is written back to
                // the start date binding so that a blank entry leaves the previous date showing.
                Date endDate = (Date) valueChangeEvent.getOldValue();
                
                eAMUtility.setFieldFromValue(endDate,
                                             "#{bindings.onScreenStartDate.inputValue}");
                return;
            }

            String opModeEl =
                "#{pageFlowScope.woOperation_opHeaderMode}";
            String opMode =
                (String) eAMUtility.getValueFromBinding(opModeEl,
                                                        String.class);

            Object dcf =
                AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
            Operation newOp = woScreen.getNewOp();            
            
            // The dates are read from the new operation model, not from the event's new value, so
            // the duration reflects whatever values the model holds at this point.
            Date startDate =
                woScreen.getNewOp().getOnScreenStartDate();
            Date endDate =
                woScreen.getNewOp().getOnScreenEndDate();

            // EAMDateUtil.diffDates supplies the difference, which is wrapped in a BigDecimal
            // because setOnScreenDuration takes that type.
            BigDecimal duration =
                new BigDecimal(EAMDateUtil.diffDates(startDate, endDate));
            
            woScreen.getNewOp().setOnScreenDuration(duration);
            newOp.setTransactionType("1");


            // For mode "UPDATE" the type ends as "2"; for "CREATE", "VIEW" or null it ends as "1".
            // This replaces any "2" that operationSequenceChangeListener set after matching an
            // existing operation.
            if ("UPDATE".equals(opMode)) {
                newOp.setTransactionType("2");
            }
        } catch (Exception e) {
            AppLogger.logError(this.getClass(), "changeStartDater()", "e=" +
                               e);
            AppLogger.logException(this.getClass(), "changeStartDate()", e);
        }
        AppLogger.logInfo(this.getClass(), "changeStartDate()", "End");
    }

    /**
     * Mirrors changeStartDate for the end date, except that it has no try/catch, so any failure in
     * the calculation propagates to the framework.
     */
    public void changeEndDate(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "changeEndDate()", "Start");
        // If the newValue is not valid, restore it with oldvalue 
        if (valueChangeEvent.getNewValue() == null ||
            valueChangeEvent.getNewValue().equals("")) {
            // The event's old end value is written back to the end date binding when the new value
            // is null or an empty string.
            Date endDate = (Date) valueChangeEvent.getOldValue();
            eAMUtility.setFieldFromValue(endDate,
                                         "#{bindings.onScreenEndDate.inputValue}");
            return;
        }

        String opModeEl =
            "#{pageFlowScope.woOperation_opHeaderMode}";
        String opMode =
            (String) eAMUtility.getValueFromBinding(opModeEl,
                                                    String.class);

        Object dcf =
            AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
        WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
        Operation newOp = woScreen.getNewOp();        
        
        Date startDate =
            woScreen.getNewOp().getOnScreenStartDate();
        Date endDate =
            woScreen.getNewOp().getOnScreenEndDate();

        BigDecimal duration =
            new BigDecimal(EAMDateUtil.diffDates(startDate, endDate));
        
        woScreen.getNewOp().setOnScreenDuration(duration);
        newOp.setTransactionType("1");

        // Same rule as in changeStartDate: "2" only when the header mode is exactly "UPDATE".
        if ("UPDATE".equals(opMode)) {
            newOp.setTransactionType("2");
        }
        AppLogger.logInfo(this.getClass(), "changeEndDate()", "End");
    }

    /**
     * Loads the quality plan list by calling initPlanListWoOpCOmp on the ListOfPlansVO data
     * control with nine named, typed arguments. The values come from the opComplete_* entries in
     * pageFlowScope, which navigateToCompleteOperation fills just before calling this method.
     */
    public void showQualityPlanInformation(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "Start");
        // pnames, ptypes and params are parallel lists: entry i of each describes one argument, so
        // adding or removing a parameter needs a change at the same position in all three.
        List<String> pnames = new ArrayList<String>();
        List<Class> ptypes = new ArrayList<Class>();
        List<Object> params = new ArrayList<Object>();
        try {
            Integer txnNumber = new Integer(33);  //Dummy value.
            pnames.add("txnNumber");
            pnames.add("mOrgId");
            pnames.add("assetGroupName");
            pnames.add("instanceNumber");
            pnames.add("serialNumber");
            pnames.add("assetActivityName");
            pnames.add("workOrderName");
            pnames.add("wipEntityId");
            pnames.add("operationSeqNum");
            
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);

            params.add(txnNumber);
            // Values are read in the same order as the names above, and each read uses the type
            // listed in ptypes: Integer for org, wipEntityId and operation sequence, String for
            // the rest.
            params.add(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                              Integer.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_assetGroup}",
                                              String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_assetNumber}",
                                              String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_serialNumber}",
                                              String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_activityName}",
                                              String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_wipEntityName}",
                                              String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_wipEntityId}",
                                              Integer.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_opSeqNumber}",
                                              Integer.class));

            // The log line reads every value again, including wipEntityId and operation sequence
            // as String, purely for tracing. It does not feed the params list.
            AppLogger.logInfo(this.getClass(), "showQualityPlanInformation",
                              " Op quality plans request values::" +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_assetGroup}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_assetNumber}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_serialNumber}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_activityName}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_wipEntityName}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_wipEntityId}",
                                                     String.class) + "," +
                              eAMUtility.getValueFromBinding("#{pageFlowScope.opComplete_opSeqNumber}",
                                                     String.class) + ",");            

            // A failure here is logged and swallowed, so navigateToCompleteOperation goes on to
            // navigate even when the plan list could not be loaded.
            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null,
                             "initPlanListWoOpCOmp", pnames, params, ptypes);

        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "showQualityPlanInformation()",
                                   e);
        }
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "End");

    }

    /**
     * Copies the new work order's header fields and the new operation's sequence into the
     * opComplete_* pageFlowScope entries. It then sets redirect markers, loads the quality plans
     * and navigates to the complete-operation page.
     */
    public void navigateToCompleteOperation(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "navigateToCompleteOperation()", "Start");
        try {
            Object dcf =
                AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            // All values come from the in-progress new work order rather than a saved record, so
            // the complete-operation page sees what is currently entered.
            WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
            
            // Pre-fill the values from the work order being entered :
            eAMUtility.setFieldFromValue(woScreen.getAssetGroupName(), 
                                         "#{pageFlowScope.opComplete_assetGroup}");
            // The asset group id is stored for the target page but is not among the arguments that
            // showQualityPlanInformation passes.
            eAMUtility.setFieldFromValue(woScreen.getAssetGroupId(),
                                         "#{pageFlowScope.opComplete_assetGroupId}");
            eAMUtility.setFieldFromValue(woScreen.getAssetNumber(), 
                                         "#{pageFlowScope.opComplete_assetNumber}");
            eAMUtility.setFieldFromValue(woScreen.getAssetSerialNumber(), 
                                         "#{pageFlowScope.opComplete_serialNumber}");
            eAMUtility.setFieldFromValue(woScreen.getActivityName(), 
                                         "#{pageFlowScope.opComplete_activityName}");
            eAMUtility.setFieldFromValue(woScreen.getWipEntityName(), 
                                         "#{pageFlowScope.opComplete_wipEntityName}");
            eAMUtility.setFieldFromValue(woScreen.getWipEntityId(), 
                                         "#{pageFlowScope.opComplete_wipEntityId}");
            eAMUtility.setFieldFromValue(woScreen.getNewOp().getOperationSeqNumber(), 
                                         "#{pageFlowScope.opComplete_opSeqNumber}");
            
                // The redirect markers record that the flow started in the express work order and
                // is headed to operation completion, for whichever page reads them.
                eAMUtility.setFieldFromValue("EXPRESS_WO", "#{pageFlowScope.redirect_navigateFrom}");
                eAMUtility.setFieldFromValue("COMPLETE_OP", "#{pageFlowScope.redirect_navigateTo}");
            
            /* Load the quality plans before we navigate */
            showQualityPlanInformation(actionEvent);
            
          
            // Navigation is the last step, so an exception in any earlier step skips it and is
            // only logged. Plan-loading failures do not stop it, because that method catches its
            // own exceptions.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "adf.mf.api.amx.doNavigation", new Object[] { "goCompleteOperation" });
            
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "navigateToCompleteOperation", e);
        }
        AppLogger.logInfo(this.getClass(), "navigateToCompleteOperation()", "End");
    }
    
    /**
     * Builds a key for the new operation by joining its sequence number, resource sequence,
     * resource code and resource instance id with no separator. The result is stored in
     * pageFlowScope as Oper_EBSPrimaryKey.
     */
    public void calculateOperationKey(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "calculateOperationKey()", "Start");
        String operKey = "";
        
        Object dcf =
            AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
        WorkOrder woScreen = ((ModelWorkOrderList) dcf).getNewWo();
        Operation opScreen = woScreen.getNewOp();
        Resource resScreen = opScreen.getResource();
        // The instance is looked up only when a resource exists, so an operation without a
        // resource contributes nothing beyond its sequence number.
        ResourceInstance resInstScreen = null; 
        if (resScreen != null) {
            resInstScreen = resScreen.getResourceInstance();
        }
        String resSeq = "";
        String resCode = "";
        String resInst = "";
        // Each missing part becomes an empty string instead of the text "null" in the key.
        if (resScreen != null) {
            resSeq = (resScreen.getResourceSeqNumber() == null ) ? "" :
                      resScreen.getResourceSeqNumber();
            resCode = (resScreen.getResourceCode() == null ) ? "" :
                      resScreen.getResourceCode();
            if (resInstScreen != null) {
                resInst = ( resInstScreen.getInstanceId() == null) ? "" :
                      resInstScreen.getInstanceId();
            }
        }
        
        // Example: sequence 10, resource sequence "20", code "LABOR" and no instance give
        // "1020LABOR"; with no resource at all the key is just "10".
        operKey = opScreen.getOperationSeqNumber() + resSeq + resCode + resInst;
        eAMUtility.setFieldFromValue(operKey,
                                     "#{pageFlowScope.Oper_EBSPrimaryKey}");
        
        AppLogger.logInfo(this.getClass(), "calculateOperationKey()", "End");
        return;
    }

}
