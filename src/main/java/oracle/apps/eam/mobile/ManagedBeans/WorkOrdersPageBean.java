/*
 * Backs the work order list and work order completion pages. It handles list events such as
 * search, paging, barcode scan and tab switches, keeps the completion form's dates, failure codes
 * and meter readings consistent, and drives a mass status update of the selected work orders.
 * Almost all state lives in EL scopes rather than in the bean: page bindings, viewScope flags for
 * one page, and pageFlowScope values that carry completion data between the completion page and
 * its failure and meter sub-pages. The completion flow expects initializeWOCompleteVariables
 * first, then initializeFailureInformation or initializeMeterReading when a sub-page opens, the
 * validateAndTmpSave methods when it closes, and invokeCompleteWorkOrder last. The mass action
 * path runs markSelectedWorkOrders, then executeMassAction, which sends the selection to
 * ExpressWoTransactionsBean and turns the reply into messages through parseResponse.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.meters.CounterReadingVO;
import oracle.apps.eam.mobile.meters.CounterReadingVORow;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVO;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVORow;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.WorkOrderResultsVORow;
import oracle.apps.eam.mobile.wrkorder.WorkOrderSummariesVORow;
import oracle.apps.fnd.mobile.attachment.AttachmentTmpList;
import oracle.apps.fnd.mobile.attachment.entity.AttachmentLocal;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Overrides the list hooks of MassActionBean (range scan, search, scan, multi-select, mass
 * action); several of these overrides have empty bodies.
 */
public class WorkOrdersPageBean extends MassActionBean {
    /**
     * Rows chosen for a mass action. markSelectedWorkOrders fills this list and
     * setDefaultFlowVariables clears it. parseResponse reads it through getWipEntityNameFromCache
     * to turn response ids into work order names, so it must be set before a response is parsed.
     */
    private List<WorkOrderResultsVORow> selectedWorkOrders;
    /**
     * Notifies listeners registered through addPropertyChangeListener when the selection list or
     * its count changes through the setters; assigning the fields directly would skip the
     * notification.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Running count of checked rows kept by selectWorkOrderValueChange. It is moved by one per
     * checkbox event rather than recounted from the list, and it is reset to 0 when multi-select
     * is turned off or the defaults are restored.
     */
    private int selectedWorkOrderQty = 0;

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {              

        // Hides any earlier server error banner before more rows are fetched, so an old error is
        // not left over the new results.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        MethodExpression me = null;
        // Runs the nextSetWorkOrder binding with no arguments in response to the list's range
        // change event.
        me =
AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkOrder.execute}", Object.class,
                                           new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {

        // Clears the server error flag before each search, so a failure from a previous query does
        // not stay on screen.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        // initWoStatusQuery chooses between the status-based search and the general search.
        // setDefaultFlowVariables sets it to true; enableMultiSelect and disableMultiSelect can
        // set it to false. The Boolean is unboxed by the if, so the scope value must be set before
        // a search runs.
        Boolean SupervisorwoByStatus = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.initWoStatusQuery}", Boolean.class);
        MethodExpression me = null;
        if (SupervisorwoByStatus){
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWoByStatus.execute}", Object.class,
                                                        new Class[] { });   
        }else{
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWOs.execute}", Object.class,
                                                        new Class[] { });
        }      
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }

    @Override
    public void isFirstVisible(ActionEvent actionEvent) {

        // Reads whether the search header is already shown and which fragment wraps the list. The
        // fragment name prefixes the component id: fragment "main" gives "main:workOrderList", and
        // no fragment gives "workOrderList".
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.WO_displaySearch}", String.class);
        String displayHeader = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.containerFragmentName}", String.class);
        String fragment = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        String listId = (fragment == null ? "" : fragment + ":") + "workOrderList";

        // ask the container whether the first row of the list is shown; it calls back backFromIsFirstRecordShown
        if(displayHeader == null || !displayHeader.equalsIgnoreCase("true")){
            // The class name and the callback method name are passed as plain strings, so renaming
            // or moving backFromIsFirstRecordShown breaks the callback without any compile error.
            Object[] jsparameters = { listId, this.getClass().getName(), "backFromIsFirstRecordShown" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
    }

    @Override
    public void backFromIsFirstRecordShown(String response) {

        // Only a "true" answer changes state, so this callback can show the header but never hides
        // it. flushDataChangeEvent pushes the viewScope change to the page at once, since this
        // method runs as a container callback rather than inside a bound event.
        if(response.equals("true")){
            AdfmfJavaUtilities.setELValue("#{viewScope.WO_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
    }

    /**
     * Sorting has no effect on this page; the override body is empty.
     */
    @Override
    public void invokeSort(ActionEvent actionEvent) {        
     
    }

    @Override
    public void invokeScan(ActionEvent actionEvent) {

        // Clears the server error banner before scanning, as the other list actions do.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        // The scanner calls back setScannedAssetNumber by fully qualified class name and method
        // name, so both strings must match this class exactly.
        Scanner sc = new Scanner();
        sc.invokeScanner(actionEvent, "oracle.apps.eam.mobile.ManagedBeans.WorkOrdersPageBean",
                         "setScannedAssetNumber");
    }

    /**
     * Scanner callback. It puts the scanned value into the search field, then runs the same search
     * choice as invokeSearch, so a scan behaves like typing the number and searching.
     */
    public void setScannedAssetNumber(String assetNumber) throws AdfInvocationException {

        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()", "Start");
        eAMUtility.setFieldFromValue(assetNumber, "#{bindings.inputSearchString.inputValue}");
        
        Boolean SupervisorwoByStatus = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.initWoStatusQuery}", Boolean.class);
        MethodExpression me = null;
        if (SupervisorwoByStatus){
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWoByStatus.execute}", Object.class,
                                                        new Class[] { });   
        }else{
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWOs.execute}", Object.class,
                                                        new Class[] { });
        }      
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        
        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()", "End");

    }

    /**
     * The initial list load is not handled here; the override body is empty.
     */
    @Override
    public void invokeInit(ActionEvent actionEvent) {
    }

    /**
     * Runs the initWoOperationsList binding for the current work order. invokeTabAction calls it
     * only while woOperationsTabStatus is not "true" and then sets that flag.
     */
    private void showOperations(ActionEvent actionEvent) {

        AppLogger.logInfo(this.getClass(), "showOperations()", "Start");
        String initOpBinding = "#{bindings.initWoOperationsList.execute}";
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(initOpBinding, Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "showOperations()", "End");

    }

    /**
     * Loads the material requirement list through initWoMaterialList. As with showOperations,
     * invokeTabAction guards the call with a flag, so it runs again only after invokeTabReset
     * clears that flag.
     */
    private void showMaterialReq(ActionEvent actionEvent) {

        AppLogger.logInfo(this.getClass(), "showMaterialReq()", "Start");
        String initMRBinding = "#{bindings.initWoMaterialList.execute}";

        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(initMRBinding, Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                        
        AppLogger.logInfo(this.getClass(), "showMaterialReq()", "End");

    }

    /**
     * Loads the quality plan list for the current work order by calling initPlanListWoOpCOmp on
     * the ListOfPlansVO data control with nine named, typed arguments taken from page bindings and
     * application scope.
     */
    public void showQualityPlanInformation(ActionEvent actionEvent) {

        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "Start");
        // pnames, ptypes and params are parallel lists: the n-th name, type and value belong
        // together, so a new argument must be added at the same position in all three.
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        try {
            // Fixed transaction number, passed as the first argument.
            Integer txnNumber = new Integer(31);
            pnames.add("txnNumber");
            pnames.add("mOrgId");
            pnames.add("assetGroupName");
            pnames.add("instanceNumber");
            pnames.add("serialNumber");
            pnames.add("assetActivityName");
            pnames.add("workOrderName");
            pnames.add("wipEntityId");
            pnames.add("operationSeqNum");

            ptypes.add(Integer.class); //transaction number
            ptypes.add(Integer.class); //organization id
            ptypes.add(String.class); //asset group name
            ptypes.add(String.class); //instance number
            ptypes.add(String.class); //serial number
            ptypes.add(String.class); //asset activity name
            ptypes.add(String.class); //workorder name
            ptypes.add(Integer.class); //wip entity id
            ptypes.add(Integer.class); //operation seq no


            params.add(txnNumber); // transactionNumber
            // Values come from the current row's bindings, except the organization id, which comes
            // from the application-wide eAMAppGlobal bean.
            params.add(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", Integer.class)); // org id
            params.add(eAMUtility.getValueFromBinding("#{bindings.concatenatedSegments.inputValue}", String.class)); //asset group name
            params.add(eAMUtility.getValueFromBinding("#{bindings.instanceNumber.inputValue}", String.class));
            //serial number
            params.add(eAMUtility.getValueFromBinding("#{bindings.assetSerialNumber.inputValue}", String.class));
            params.add(eAMUtility.getValueFromBinding("#{bindings.activityName.inputValue}", String.class)); //activity name
            params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}", String.class));
            params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}", Integer.class));// wip entity id
            params.add(eAMUtility.getValueFromBinding("#{null}",String.class)); //operation seq no
            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "initPlanListWoOpCOmp", pnames, params,
                                                       ptypes);
           }
        catch (Exception e) {

                 // Any failure while reading bindings or invoking the data control is logged and
                 // not rethrown, so the caller goes on and invokeTabAction still marks the quality
                 // tab as loaded.
                 AppLogger.logException(this.getClass(), "showQualityPlanInformation()", e);
                
                 }
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "End");
    }

    public void invokeTabAction(ActionEvent actionEvent) {

        // Reads the selected tab id and the per-tab loaded flags before changing anything; the
        // flags are strings compared against "true".
        String tab = (String)eAMUtility.getValueFromBinding("#{bindings.currentTabId.inputValue}", String.class);
        String woOperations =
            (String)eAMUtility.getValueFromBinding("#{viewScope.woOperationsTabStatus}", String.class);
        String woMaterial = (String)eAMUtility.getValueFromBinding("#{viewScope.woMaterialTabStatus}", String.class);
        String qualityInformation = (String)eAMUtility.getValueFromBinding("#{viewScope.qualityTabStatus}", String.class);
        
        // Resets the plan list message flag on every tab change.
        eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostShowMessageOnPlanList}");

        // Each known tab id sets its header index: woDetails 0, woOperations 1, woMaterial 2,
        // Quality 3. The last three also load their data, but only while their flag is not yet
        // "true". An unknown tab id changes neither the index nor any flag.
        if("woDetails".equals(tab)){

        eAMUtility.setFieldFromValue("0", "#{viewScope.tabHeaderWoId}");

        }else if("woOperations".equals(tab)){

        eAMUtility.setFieldFromValue("1", "#{viewScope.tabHeaderWoId}");

        // Lazy load: the first visit runs showOperations and marks it done, so later visits to
        // this tab skip the load until invokeTabReset clears the flag.
        if(woOperations == null || !woOperations.equals("true")) {
        showOperations(actionEvent);
        eAMUtility.setFieldFromValue("true", "#{viewScope.woOperationsTabStatus}");
        }

        }else if("woMaterial".equals(tab)){

        eAMUtility.setFieldFromValue("2", "#{viewScope.tabHeaderWoId}");

        if(woMaterial== null || !woMaterial.equals("true")) {
        showMaterialReq(actionEvent);
        eAMUtility.setFieldFromValue("true", "#{viewScope.woMaterialTabStatus}");
        }
        
        }else if("Quality".equals(tab)){

        eAMUtility.setFieldFromValue("3", "#{viewScope.tabHeaderWoId}");
        
        // Quality plans load on the first visit. invokeTabReset does not clear qualityTabStatus,
        // so within one view scope the plans are fetched at most once.
        if(qualityInformation == null || !qualityInformation.equals("true")) {
        showQualityPlanInformation(actionEvent);
        eAMUtility.setFieldFromValue("true", "#{viewScope.qualityTabStatus}");
        }
        }
        
        // setCurrentRowWithKeyValue1 runs after every tab switch, whichever tab was chosen, so the
        // bound current row is set again once the tab data is in place.
        MethodExpression me = null;
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue1.execute}", Object.class,
                                                    new Class[] { });   
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        
    }

    /**
     * Returns to the details tab (index 0) and clears the operations and material loaded flags, so
     * the next visit to either tab reloads it. It then resets the current row the same way
     * invokeTabAction does.
     */
    public void invokeTabReset(ActionEvent actionEvent) {

        eAMUtility.setFieldFromValue("0", "#{viewScope.tabHeaderWoId}");
        eAMUtility.setFieldFromValue("", "#{viewScope.woOperationsTabStatus}");
        eAMUtility.setFieldFromValue("", "#{viewScope.woMaterialTabStatus}");

        MethodExpression me = null;
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue1.execute}", Object.class,
                                                        new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

    }
    
    /**
     * Failure code picker listener. It records that failure data was edited, stores the new code
     * and rebuilds the cause code list for the asset item. A new value of "-1" means no selection:
     * the cause list is reset and the field is blanked instead. The new value is cast to String
     * and must not be null.
     */
    public void invokeInitListGivenFailureCode(ValueChangeEvent valueChangeEvent) throws AdfInvocationException {
        eAMUtility.setFieldFromValue("Y", "#{viewScope.failureInformationchanges}");
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.inventoryItemId.inputValue}", Integer.class);  
        Integer invItmId = (Integer)ve.getValue(AdfmfJavaUtilities.getELContext());

        String failureCode = (String)valueChangeEvent.getNewValue();
        eAMUtility.setFieldFromValue(failureCode, "#{bindings.failureCode.inputValue}");

        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();

        if(failureCode.equals(String.valueOf(-1))) {
            AdfmfJavaUtilities.invokeDataControlMethod("WOCauseCodeLovVO", null, "resetCauseCodeList", pnames, params, ptypes);
            eAMUtility.setFieldFromValue("", "#{bindings.failureCode.inputValue}");
        }else {        
            pnames.add("inventoryItemId");
            pnames.add("failureCode");


            ptypes.add(Integer.class);
            ptypes.add(String.class);


            params.add(invItmId);
            params.add(failureCode);


            AdfmfJavaUtilities.invokeDataControlMethod("WOCauseCodeLovVO", null, "initListCauseCodeVO",
                                                       pnames, params, ptypes);
        }    

        // Cause and resolution depend on the failure code, so both are always cleared and the
        // resolution list is reset; otherwise a cause chosen under the old failure code could stay
        // selected.
        eAMUtility.setFieldFromValue("", "#{bindings.causeCode.inputValue}");
        eAMUtility.setFieldFromValue("", "#{bindings.resolutionCode.inputValue}");
        // The argument lists are emptied so the same lists can carry a call with no arguments.
        pnames.clear();
        ptypes.clear();
        params.clear();
        AdfmfJavaUtilities.invokeDataControlMethod("WOResolutionCodeLovVO", null, "resetResolutionCodeList",pnames, params, ptypes);
    }

    /**
     * Cause code listener, following the same pattern one level down. A real cause code reloads
     * the resolution list for item, failure code and cause code; "-1" resets that list and blanks
     * the cause. Either way the resolution field is then cleared, because it depended on the old
     * cause.
     */
    public void invokeInitListGivenCauseCode(ValueChangeEvent valueChangeEvent) throws AdfInvocationException {

        eAMUtility.setFieldFromValue("Y", "#{viewScope.failureInformationchanges}");
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.inventoryItemId.inputValue}", Integer.class);  
        Integer invItmId = (Integer)ve.getValue(AdfmfJavaUtilities.getELContext());
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.failureCode.inputValue}", String.class);  
        // The failure code is read from the binding that invokeInitListGivenFailureCode filled, so
        // a failure code must be chosen before a cause.
        String failureCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        String causeCode = (String)valueChangeEvent.getNewValue();

        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();

        if(causeCode.equals(String.valueOf(-1))) {
            AdfmfJavaUtilities.invokeDataControlMethod("WOResolutionCodeLovVO", null, "resetResolutionCodeList", pnames, params, ptypes);
            eAMUtility.setFieldFromValue("", "#{bindings.causeCode.inputValue}");          
        }else {
        
        pnames.add("inventoryItemId");
        pnames.add("failureCode");
        pnames.add("causeCode");


        ptypes.add(Integer.class);
        ptypes.add(String.class);
        ptypes.add(String.class);


        params.add(invItmId);
        params.add(failureCode);
        params.add(causeCode);


        AdfmfJavaUtilities.invokeDataControlMethod("WOResolutionCodeLovVO", null, "initResolutionCodeList",
                                                   pnames, params, ptypes);
        }
        eAMUtility.setFieldFromValue("", "#{bindings.resolutionCode.inputValue}");


       }

    /**
     * Marks failure data as edited and turns the resolution picker's "-1" no-selection value into
     * an empty string in the binding. The binding value must be non-null here, since equals is
     * called on it.
     */
    public void setResolutionCodeIfEmpty(ValueChangeEvent valueChangeEvent) {

        eAMUtility.setFieldFromValue("Y", "#{viewScope.failureInformationchanges}");
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.resolutionCode.inputValue}", String.class);  
        String resolutionCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());

        if(resolutionCode.equals(String.valueOf(-1)))
            eAMUtility.setFieldFromValue("", "#{bindings.resolutionCode.inputValue}");
    }
       
    /**
     * Only marks the failure section as changed; that mark makes
     * validateAndTmpSaveFailureInformation validate even when failure data is not required.
     */
    public void failureCommentsValueChange(ValueChangeEvent valueChangeEvent) {
        eAMUtility.setFieldFromValue("Y", "#{viewScope.failureInformationchanges}");
    }

    
    /**
     * Nulls every pageFlowScope value of the completion flow, covering both the working copies
     * (complete_*, failure_*) and the saved summaries (set_*), so the next completion starts
     * empty. invokeCompleteWorkOrder calls it after a successful completion.
     */
    public void resetPageFlowScopeVariables(ActionEvent actionEvent) {
        
        eAMUtility.setFieldFromNull("#{pageFlowScope.WOComplete_completionComments}", String.class);     
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woCompletionStatus}", Integer.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woActualStartDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woActualDuration}", BigDecimal.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woActualEndDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woShutdownStartDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woShutdownDuration}", BigDecimal.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.complete_woShutdownEndDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_failureValues}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_meters_meterValues}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.failure_failureDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_failureDate}", Date.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.failure_failureCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_failureCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.failure_causeCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_causeCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.failure_resolutionCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_resolutionCode}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.failure_failureComments}", String.class);
        eAMUtility.setFieldFromNull("#{pageFlowScope.set_failure_failureComments}", String.class);

    }
    
    /**
     * Prepares the failure sub-page. It copies the completion form's status and date bindings into
     * pageFlowScope, then fills the failure values. Once completeWO_feInitialized is true, a call
     * only copies the current failure bindings back. The first call seeds the values instead: from
     * the previous failure entry for a new completion, or by reloading the code lists for the
     * values being edited.
     */
    public void initializeFailureInformation() {     
      
         eAMUtility.setFieldFromBinding("#{bindings.completionStatus.inputValue}", "#{pageFlowScope.complete_woCompletionStatus}", Integer.class);
         eAMUtility.setFieldFromBinding("#{bindings.woActualStartDate.inputValue}", "#{pageFlowScope.complete_woActualStartDate}", Date.class);
         eAMUtility.setFieldFromBinding("#{bindings.woActualDuration.inputValue}", "#{pageFlowScope.complete_woActualDuration}", BigDecimal.class);
         eAMUtility.setFieldFromBinding("#{bindings.woActualEndDate.inputValue}", "#{pageFlowScope.complete_woActualEndDate}", Date.class);
         eAMUtility.setFieldFromBinding("#{bindings.woShutdownStartDate.inputValue}", "#{pageFlowScope.complete_woShutdownStartDate}", Date.class);
         eAMUtility.setFieldFromBinding("#{bindings.woShutdownDuration.inputValue}", "#{pageFlowScope.complete_woShutdownDuration}", BigDecimal.class);
         eAMUtility.setFieldFromBinding("#{bindings.woShutdownEndDate.inputValue}", "#{pageFlowScope.complete_woShutdownEndDate}", Date.class);
      
        Boolean feInitialized = 
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.completeWO_feInitialized}", Boolean.class);
        
        // Unboxed to a primitive, so pageFlowScope.editWOComplete must be set before this runs.
        boolean editWOComplete = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);
                
        if(feInitialized != null && feInitialized) {
            eAMUtility.setFieldFromBinding("#{bindings.failureDate.inputValue}", "#{pageFlowScope.failure_failureDate}", Date.class);
            eAMUtility.setFieldFromBinding("#{bindings.failureCode.inputValue}", "#{pageFlowScope.failure_failureCode}", String.class);
            eAMUtility.setFieldFromBinding("#{bindings.causeCode.inputValue}", "#{pageFlowScope.failure_causeCode}", String.class);
            eAMUtility.setFieldFromBinding("#{bindings.resolutionCode.inputValue}", "#{pageFlowScope.failure_resolutionCode}", String.class);
            eAMUtility.setFieldFromBinding("#{bindings.failureComments.inputValue}", "#{pageFlowScope.failure_failureComments}", String.class);
        }else{

            // On the first visit the failure date defaults to the actual start date, both as the
            // working value and as the saved value.
            eAMUtility.setFieldFromBinding("#{bindings.woActualStartDate.inputValue}", "#{pageFlowScope.failure_failureDate}", Date.class);
            eAMUtility.setFieldFromBinding("#{bindings.woActualStartDate.inputValue}", "#{pageFlowScope.set_failure_failureDate}", Date.class);    

            if(!editWOComplete){
                // Loads the previous failure entry and uses its codes level by level, each level
                // only when the one above is non-empty: failure code, then cause list and cause
                // code, then resolution list and code. For example, a previous failure code with a
                // blank cause copies the failure code and comments but no resolution.
                MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initFailureEntryVO.execute}", Object.class, new Class[] {});
                    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                
                ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.prevFailureCode.inputValue}", String.class);  
                String failureCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(failureCode, "#{pageFlowScope.failure_failureCode}");
                eAMUtility.setFieldFromValue(failureCode, "#{pageFlowScope.set_failure_failureCode}");
                if(failureCode!=null && !"".equals(failureCode)){
                    me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initListCauseCodeVO.execute}", Object.class, new Class[] {});
                        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                    ve = AdfmfJavaUtilities.getValueExpression("#{bindings.prevCauseCode.inputValue}", String.class);  
                    
                    String causeCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
                    eAMUtility.setFieldFromValue(causeCode, "#{pageFlowScope.failure_causeCode}");
                    eAMUtility.setFieldFromValue(causeCode, "#{pageFlowScope.set_failure_causeCode}");
                    if(causeCode!=null && !"".equals(causeCode)){
                        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initResolutionCodeList.execute}", Object.class, new Class[] {});
                            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                        eAMUtility.setFieldFromBinding("#{bindings.prevResolutionCode.inputValue}", "#{pageFlowScope.failure_resolutionCode}", String.class);
                        eAMUtility.setFieldFromBinding("#{bindings.prevResolutionCode.inputValue}", "#{pageFlowScope.set_failure_resolutionCode}", String.class);
                    }
                    eAMUtility.setFieldFromBinding("#{bindings.prevComments.inputValue}", "#{pageFlowScope.failure_failureComments}", String.class);
                    eAMUtility.setFieldFromBinding("#{bindings.prevComments.inputValue}", "#{pageFlowScope.set_failure_failureComments}", String.class);
                }
            }else{
                //Reload the cause code and resolution code lists for the values being edited.
                               
                MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initListCauseCodeVO.execute}", Object.class, new Class[] {});
                    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                
                 me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initResolutionCodeList.execute}", Object.class, new Class[] {});
                    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                  
            }
            // Set last, so the next call takes the short path; invokeCompleteWorkOrder sets it
            // back to false after a completion.
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.completeWO_feInitialized}");            
        }       
    }
     
    /**
     * Action-event wrapper, so the same logic can be bound to a button or called directly, as
     * getLovNavigation does.
     */
    public void initializeFailureInformation(ActionEvent actionEvent) {     
      initializeFailureInformation();     
    }
    
    /**
     * Prepares meter rows for the meter sub-page. For a new completion, each row's new reading is
     * restored from its temporary reading and stamped with the actual end date, seconds zeroed.
     * When editing a completion the rows are left unchanged. Walking the rows moves the iterator's
     * current index, which ends on the last row.
     */
    public void initializeMeterReading(){
        
      ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.woActualEndDate.inputValue}", java.util.Date.class);  
      java.util.Date actualEndDate = (java.util.Date)ve.getValue(AdfmfJavaUtilities.getELContext());
      ve = AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
      AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());

      BasicIterator biter = iter.getIterator();      
      boolean editWOComplete = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);
      
      for (int i = 0; i < biter.getTotalRowCount(); i++) {
          biter.setCurrentIndex(i);
          CounterReadingVORow crtmp = (CounterReadingVORow) biter.getDataProvider();
          if(!editWOComplete){              
              crtmp.setNewReading(crtmp.getTmpReading());          
              crtmp.setNewValueTimestamp(eAMUtility.getDateWithZeroSeconds(actualEndDate));
          }
      }
    }

    public void initializeMeterReading(ActionEvent actionEvent){
        initializeMeterReading();
    }
   
    /**
     * Validates the failure data and, if it is valid, saves it as the set_failure_* values and
     * returns to the previous page. Validation runs only when the failure code is required or the
     * user edited the section; otherwise blank values are saved as they are.
     */
    public void validateAndTmpSaveFailureInformation(ActionEvent actionEvent) {
        
        String  semicolon = " - ";

        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.failureCodeRequired.inputValue}", String.class);  
        String failureCodeReq = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.failureDate.inputValue}", java.util.Date.class);  
        java.util.Date failureDate = (java.util.Date)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.failureCode.inputValue}", String.class);  
        String failureCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.causeCode.inputValue}", String.class);  
        String causeCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.resolutionCode.inputValue}", String.class);  
        String resolutionCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.failureComments.inputValue}", String.class);  
        String failureComments = (String)ve.getValue(AdfmfJavaUtilities.getELContext());

        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.failureInformationchanges}", String.class);
        String changesInScreen = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        // Fields are checked in the order date, failure code, cause code, resolution code, and
        // only the first missing one is reported. A blank value and the "-1" picker value both
        // count as missing. Comments are never required.
        if("Y".equals(failureCodeReq) || "Y".equals(changesInScreen)) {
            boolean error = false;
            String errorMessage = "";
            if(failureDate==null){
                error = true;
                ve =
AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_FAILURE_DATE_NOT_EMPTY}", String.class);

                errorMessage = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
            }else if(failureCode==null || failureCode.equals("") || failureCode.equals(String.valueOf(-1))){
                error = true;
                ve =
AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_FAILURE_CODE_NOT_EMPTY}", String.class);

                errorMessage = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
            }
            else if(causeCode==null || causeCode.equals("") || causeCode.equals(String.valueOf(-1))){
                error = true;
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_CAUSE_CODE_NOT_EMPTY}", String.class);

                errorMessage = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
            }
            
            else if(resolutionCode==null || resolutionCode.equals("")|| resolutionCode.equals(String.valueOf(-1))){
                error = true;
                ve =
AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_RESOLUTION_CODE_NOT_EMPTY}", String.class);              
 
                errorMessage = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
            }
            
            // On error the page stays open with the flag and message set; nothing is saved and no
            // navigation happens.
            if(error == true){
                ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.failureInformationMissing}", Boolean.class);
                ve.setValue(AdfmfJavaUtilities.getELContext(), new Boolean(error));
                // set message        
                ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.failureInformationMessage}", String.class);   
                ve.setValue(AdfmfJavaUtilities.getELContext(), errorMessage);  
                return;
            }
        }
               
        // Reached when the data is valid or validation was skipped; any earlier error is cleared
        // before saving.
        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.failureInformationMissing}", Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), new Boolean(false));
        // set message        
        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.failureInformationMessage}", String.class);   
        ve.setValue(AdfmfJavaUtilities.getELContext(), "");  
        
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_failureDate}", java.util.Date.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), failureDate);
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_failureCode}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), failureCode);
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_causeCode}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), causeCode);
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_resolutionCode}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), resolutionCode);
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_failureComments}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), failureComments);

        // Builds the one-line summary from the three codes joined by " - ": F1, C2 and R3 give "F1
        // - C2 - R3". A null code appears as the text null.
        String tmpResults = failureCode + semicolon + causeCode + semicolon  + resolutionCode;
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_failure_failureValues}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), tmpResults);
        

        // Navigates back with the __back outcome once the values are saved.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "adf.mf.api.amx.doNavigation", new Object[] { "__back" });
       
    }
    

    /**
     * Meter sub-page save. It checks that every mandatory meter has a new reading, then copies new
     * readings into the temporary readings, builds a summary string and goes back. The first
     * mandatory row without a reading stops the scan and stays in crtmp, which supplies the meter
     * name for the message.
     */
    public void validateAndTmpSaveMeterReading(ActionEvent actionEvent) {
        
        boolean error = false;        
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
        AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());

        BasicIterator biter = iter.getIterator();
        
        CounterReadingVORow crtmp = null;
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            crtmp = (CounterReadingVORow) biter.getDataProvider();
            if(crtmp.getMandatory() != null && crtmp.getMandatory().equals("Y") && crtmp.getNewReading() == null){
                error = true;
                break;
            }
        }
        
        if(error == true){           
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_METER_READING_IS_MANDATORY}", String.class);

            String errorMessage = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
            // The bundle text is used as a MessageFormat pattern, with the counter name as
            // argument {0}.
            MessageFormat errorMessageFormat = new MessageFormat(errorMessage);
            Object[] args = { crtmp.getCounterName() };
            errorMessage = errorMessageFormat.format(args);   

            ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.MeterInformationError}", Boolean.class);
            ve.setValue(AdfmfJavaUtilities.getELContext(), new Boolean(error));
            // set message        
            ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.MeterInformationMessage}", String.class);   
            ve.setValue(AdfmfJavaUtilities.getELContext(), errorMessage); 
            return;
                    
        }        
            
        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.MeterInformationError}", Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), new Boolean(false));
        // set message        
        ve = AdfmfJavaUtilities.getValueExpression("#{viewScope.MeterInformationMessage}", String.class);   
        ve.setValue(AdfmfJavaUtilities.getELContext(), "");           
       
        final String  dash = " - ";
        // The iterator is looked up again and walked from the start, copying each new reading into
        // the temporary reading. A null new reading also overwrites the temporary value.
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
        iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
        biter = iter.getIterator();
        List<String> tmpResults = new ArrayList<String>();
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            crtmp = (CounterReadingVORow) biter.getDataProvider();
            crtmp.setTmpReading(crtmp.getNewReading());          
            // Only meters with a reading enter the summary, each written as the reading, a spaced
            // dash and the unit, with entries joined by " - ". Readings of 120 km and 5 h give
            // "120  -  km - 5  -  h".
            if(crtmp.getNewReading() != null)
                tmpResults.add(crtmp.getNewReading().toString() + " " + dash + " " + crtmp.getUom());
           
        }
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_meters_meterValues}", String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(),String.join(dash ,tmpResults));
                
        // In edit mode these flags tell the completion page that edit pages were visited and
        // whether any reading was entered; populateMeterReadings later checks editWOMeterReading.
        Boolean isEdiWorkOrderComplete = 
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);
        
        if(isEdiWorkOrderComplete){
            eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.inEditWOCompletePages}");
            if(tmpResults != null && tmpResults.size() > 0){
                eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.editWOMeterReading}");
            }else{
                eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.editWOMeterReading}");
            }            
        }else{
            eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.inEditWOCompletePages}");
        }
               
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "adf.mf.api.amx.doNavigation", new Object[] { "__back" });                 
    }
    
    /**
     * Clears the failure data shown on the completion page. showMessage is set from #{1==2}, which
     * evaluates to false, the failure date is taken from the nullDate global, and the code and
     * comment fields are reset. The cause and resolution code lists are then reset, so the pickers
     * start empty.
     */
    public void exitCompleteWOPage() {

        eAMUtility.setFieldFromBinding("#{1==2}", "#{viewScope.showMessage}", Boolean.class);
        
        eAMUtility.setFieldFromBinding("#{eAMAppGlobal.nullDate}", "#{viewScope.failureDate}");
        eAMUtility.setFieldFromBinding("", "#{viewScope.failureCode}", Boolean.class);
        eAMUtility.setFieldFromBinding("", "#{viewScope.causeCode}", Boolean.class);
        eAMUtility.setFieldFromBinding("", "#{viewScope.resolutionCode}", Boolean.class);
        eAMUtility.setFieldFromBinding("", "#{viewScope.failureComments}", Boolean.class);
       
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.resetCauseCodeList.execute}", Object.class, new Class[] {});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.resetResolutionCodeList.execute}", Object.class, new Class[] {});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
    }
    
    /**
     * Event wrapper around exitCompleteWOPage for use from the page.
     */
    public void exitCompleteWOPage(ActionEvent actionEvent) throws AdfInvocationException {
      
      exitCompleteWOPage();
    }

    /**
     * Completes the work order. It recalculates the shutdown end date first, then runs the
     * completeWorkOrder binding and reads its status. On success it clears the completion state,
     * records the done flag and the server message in pageFlowScope, updates the cached work order
     * and goes back. On failure it stays on the page and shows the returned message.
     */
    public void invokeCompleteWorkOrder(ActionEvent actionEvent) throws AdfInvocationException {

        changeShutdownDuration();

        MethodExpression me = 
            AdfmfJavaUtilities.getMethodExpression("#{bindings.completeWorkOrder.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        
        // status is unboxed by the if, so the binding must hold a value after the call.
        Boolean status = (Boolean)eAMUtility.getValueFromBinding("#{bindings.status.inputValue}", Boolean.class);
        if(status){
            // The WO completed this changes would allow the page navigation.
            exitCompleteWOPage();
            // #{1==1} evaluates to true. completeWorkOrder_done and completeWorkOrder_message live
            // in pageFlowScope, so they are still readable after navigating back.
            eAMUtility.setFieldFromBinding("#{1==1}", "#{pageFlowScope.completeWorkOrder_done}", Boolean.class) ;
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{pageFlowScope.completeWorkOrder_message}", String.class);            
            // update the work orders status to complete in the cache
            try {
               // Updates the work order held by the ModelWorkOrderList data control to the
               // completed status type and the chosen status id. Any exception here is caught and
               // dropped, so the rest of the success path still runs.
               Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                if (dcProvider != null) {
                    WorkOrder woScreen =
                        ((ModelWorkOrderList)dcProvider).getNewWo();                
                    woScreen.setStatusType(4);
                    Integer statusId = (Integer)eAMUtility.getValueFromBinding("#{bindings.completionStatus.inputValue}", Integer.class);
                    woScreen.setStatusId(statusId.toString());                    
                }
            }
            catch (Exception e) {}        
            

            // Clears the initialization flags, so the next completion starts with fresh header and
            // failure values, and sets fromWorkOrderComplete for the page returned to.
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.completeWO_feInitialized}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.completeWO_initialized}");
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.fromWorkOrderComplete}");
            
            resetPageFlowScopeVariables(actionEvent);
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "adf.mf.api.amx.doNavigation", new Object[] { "__back" });
        }else {          
            // #{!bindings.status.inputValue} is true on this path, so the message is shown.
            eAMUtility.setFieldFromBinding("#{!bindings.status.inputValue}", "#{viewScope.showMessage}", Boolean.class) ;
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{viewScope.message}", String.class);
        }        
    }
    
    // Copies a new actual start date to the shutdown start date and the failure date where they depend on it.
    private void changeActualStartDateRelatedAttrs(Date actualStartDate)
    {
     // The shutdown start follows the actual start only when shutdownType is the string "2"; other
     // types leave it alone.
     String shutdownType = (String)eAMUtility.getValueFromBinding("#{bindings.shutdownType.inputValue}",String.class);
           if("2".equals(shutdownType)){
                  eAMUtility.setFieldFromValue(actualStartDate, "#{bindings.woShutdownStartDate.inputValue}");
            }
       
        // When failure data is required, the failure date is kept equal to the new start date in
        // both the binding and the viewScope copy. equals is called on the binding value, so it
        // must not be null.
        String failureCodeReq = (String)eAMUtility.getValueFromBinding("#{bindings.failureCodeRequired.inputValue}", String.class);
           if(failureCodeReq.equals("Y")){
                eAMUtility.setFieldFromValue(actualStartDate, "#{bindings.failureDate.inputValue}");
                eAMUtility.setFieldFromValue(actualStartDate, "#{viewScope.failureDate}");
            }     
    }
   
    
    /**
     * Start date listener. A cleared field gets its old value back. Otherwise the end date is
     * recomputed from the start and the duration through EAMDateUtil.addHours, the dependent dates
     * are updated, and start, duration and end are saved to pageFlowScope. For example, start
     * 08:00 with duration 2.5 gives end 10:30.
     */
    public void changeActualStartDate(ValueChangeEvent valueChangeEvent) {
              
        // This listener expects the event's old and new values as strings.
        String newValue = (String)valueChangeEvent.getNewValue();
        String oldValue = (String)valueChangeEvent.getOldValue();
                                
        // restore the previous value when a set field is cleared
        if(oldValue !=null && (newValue==null || newValue.equals(""))){                    
            eAMUtility.setFieldFromValue(oldValue, "#{bindings.woActualStartDate.inputValue}");
            return;
        }
        
        Date actualStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woActualStartDate.inputValue}", Date.class);
        BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.woActualDuration.inputValue}",BigDecimal.class);
        Date actualEndDate = EAMDateUtil.addHours(actualStartDate, actualDuration);
        eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.woActualEndDate.inputValue}");
        changeActualStartDateRelatedAttrs(actualStartDate);

        // Seconds are zeroed only in the pageFlowScope copies; the bindings keep the full values.
        actualStartDate = eAMUtility.getDateWithZeroSeconds(actualStartDate);
        actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);
        
        eAMUtility.setFieldFromValue(actualStartDate, "#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(actualDuration, "#{pageFlowScope.complete_woActualDuration}");
        eAMUtility.setFieldFromValue(actualEndDate, "#{pageFlowScope.complete_woActualEndDate}");

    }

    /**
     * Duration listener. It keeps the start fixed and moves the end to the start plus the new
     * duration. Unlike the date listeners, it has no clear-and-restore step and does not touch the
     * shutdown or failure dates.
     */
    public void changeActualDuration(ValueChangeEvent valueChangeEvent) {
        
        BigDecimal actualDuration = (BigDecimal)(eAMUtility.getValueFromBinding("#{bindings.woActualDuration.inputValue}",BigDecimal.class));        
        Date actualStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woActualStartDate.inputValue}", Date.class);
        Date actualEndDate = EAMDateUtil.addHours(actualStartDate, actualDuration);
        eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.woActualEndDate.inputValue}");

        actualStartDate = eAMUtility.getDateWithZeroSeconds(actualStartDate);
        actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);
        
        eAMUtility.setFieldFromValue(actualStartDate, "#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(actualDuration, "#{pageFlowScope.complete_woActualDuration}");
        eAMUtility.setFieldFromValue(actualEndDate, "#{pageFlowScope.complete_woActualEndDate}");     
       
    }

    /**
     * End date listener, the mirror of changeActualStartDate: the duration stays fixed and the
     * start moves back by it, so end 17:00 with duration 3 gives start 14:00. The new start then
     * drives the shutdown and failure dates as well.
     */
    public void changeActualEndDate(ValueChangeEvent valueChangeEvent) {
             
        String newValue = (String)valueChangeEvent.getNewValue();
        String oldValue = (String)valueChangeEvent.getOldValue();
                                
        // restore the previous value when a set field is cleared
        if(oldValue !=null && (newValue==null || newValue.equals(""))){                    
            eAMUtility.setFieldFromValue(oldValue, "#{bindings.woActualEndDate.inputValue}");
            return;
        }
        
        Date actualEndDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woActualEndDate.inputValue}", Date.class);
        BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.woActualDuration.inputValue}",BigDecimal.class);
        Date actualStartDate = EAMDateUtil.addHours(actualEndDate, actualDuration.negate());
        eAMUtility.setFieldFromValue(actualStartDate, "#{bindings.woActualStartDate.inputValue}");
        changeActualStartDateRelatedAttrs(actualStartDate);

        actualStartDate = eAMUtility.getDateWithZeroSeconds(actualStartDate);
        actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);

        eAMUtility.setFieldFromValue(actualStartDate, "#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(actualDuration, "#{pageFlowScope.complete_woActualDuration}");
        eAMUtility.setFieldFromValue(actualEndDate, "#{pageFlowScope.complete_woActualEndDate}");        

    }

    /**
     * Shutdown start listener. For shutdownType "2" a cleared field is restored; for other types,
     * clearing it also clears the duration and end date. A set start gives end = start + duration,
     * with a missing duration taken as 0, so the end then equals the start.
     */
    public void changeShutdownStartDate(ValueChangeEvent valueChangeEvent) {  
        String newValue = (String)valueChangeEvent.getNewValue();
        String oldValue = (String)valueChangeEvent.getOldValue();
        String shutdownType = (String)eAMUtility.getValueFromBinding("#{bindings.shutdownType.inputValue}",
                                                                       String.class);
                                                
        // restore the previous value when a set field is cleared and shutdown type is 2
        if(oldValue !=null && (newValue==null || newValue.equals("")) && "2".equals(shutdownType)){                     
            eAMUtility.setFieldFromValue(oldValue, "#{bindings.woShutdownStartDate.inputValue}");
            return;
        }
        
        // newValue is set to null so that null, not an empty string, is written to both bindings.
        if(newValue == null || newValue.equals("")){
            newValue = null;
            eAMUtility.setFieldFromValue(newValue, "#{bindings.woShutdownDuration.inputValue}");
            eAMUtility.setFieldFromValue(newValue, "#{bindings.woShutdownEndDate.inputValue}");  
            return;
        }
     
        Date shutdownStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woShutdownStartDate.inputValue}", Date.class);
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.woShutdownDuration.inputValue}",BigDecimal.class);
        if(shutdownDuration == null){
            shutdownDuration = new BigDecimal(0);
        }
        Date actualEndDate = EAMDateUtil.addHours(shutdownStartDate, shutdownDuration);
        eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.woShutdownEndDate.inputValue}");    
       
        // Stores the start without zeroing its seconds, together with the duration (possibly
        // defaulted to 0); the end date is not stored in pageFlowScope here.
        eAMUtility.setFieldFromValue(shutdownStartDate, "#{pageFlowScope.complete_woShutdownStartDate}");
        eAMUtility.setFieldFromValue(shutdownDuration, "#{pageFlowScope.complete_woShutdownDuration}");        
    }

    /**
     * Shutdown duration listener. Without a start date, both duration and end are cleared, undoing
     * the entry. Otherwise the end becomes the start plus the duration, and the start (seconds
     * zeroed) and the duration go to pageFlowScope.
     */
    public void changeShutdownDuration(ValueChangeEvent valueChangeEvent) {
        Date shutdownStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woShutdownStartDate.inputValue}", Date.class);
        String nullvalue = null;
        if(shutdownStartDate == null){
            eAMUtility.setFieldFromValue(nullvalue, "#{bindings.woShutdownDuration.inputValue}");
            eAMUtility.setFieldFromValue(nullvalue, "#{bindings.woShutdownEndDate.inputValue}");
            return;
        }
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.woShutdownDuration.inputValue}", BigDecimal.class);
        // Always true at this point because of the early return; in this variant the end date
        // written to the binding keeps its seconds.
        if(shutdownStartDate != null){
            Date shutdownEndDate = EAMDateUtil.addHours(shutdownStartDate, shutdownDuration);
            eAMUtility.setFieldFromValue(shutdownEndDate, "#{bindings.woShutdownEndDate.inputValue}");
        } 
        
        shutdownStartDate = eAMUtility.getDateWithZeroSeconds(shutdownStartDate);
        
        eAMUtility.setFieldFromValue(shutdownStartDate, "#{pageFlowScope.complete_woShutdownStartDate}");
        eAMUtility.setFieldFromValue(shutdownDuration, "#{pageFlowScope.complete_woShutdownDuration}");        
    
    }

    
    /**
     * No-event variant, called by invokeCompleteWorkOrder before submission. It applies the same
     * clearing rule, but zeroes the end date's seconds and copies nothing to pageFlowScope.
     */
    public void changeShutdownDuration(){        
        Date shutdownStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.woShutdownStartDate.inputValue}", Date.class);
        String nullvalue = null;
        if(shutdownStartDate == null){
            eAMUtility.setFieldFromValue(nullvalue, "#{bindings.woShutdownDuration.inputValue}");
            eAMUtility.setFieldFromValue(nullvalue, "#{bindings.woShutdownEndDate.inputValue}");
            return;
        }
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.woShutdownDuration.inputValue}", BigDecimal.class);
        if(shutdownStartDate != null){
             Date shutdownEndDate = EAMDateUtil.addHours(shutdownStartDate, shutdownDuration);
             shutdownEndDate = eAMUtility.getDateWithZeroSeconds(shutdownEndDate);
             eAMUtility.setFieldFromValue(shutdownEndDate, "#{bindings.woShutdownEndDate.inputValue}");
        }    
    }
    
    /**
     * Stores a non-empty reconciliation code in pageFlowScope; clearing the field leaves the last
     * stored code in place.
     */
    public void changeReconciliationCode(ValueChangeEvent valueChangeEvent) {
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals("")){
            eAMUtility.setFieldFromValue(valueChangeEvent.getNewValue(), "#{pageFlowScope.completeWO_reconciliationCode}");
        }        
    }

    /**
     * Marks failure data as edited. A cleared failure date is put back to its old value, so the
     * date cannot be emptied from the picker.
     */
    public void changeFailureDate(ValueChangeEvent valueChangeEvent) {
      
       eAMUtility.setFieldFromValue("Y", "#{viewScope.failureInformationchanges}");
     
       if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
           return;
       else
           eAMUtility.setFieldFromValue(valueChangeEvent.getOldValue(), "#{bindings.failureDate.inputValue}");
    }
    
    /**
     * Picks the sub-page for the tapped item by viewScope.LovType. "Failure" and "MeterReadings"
     * first mark the completion as initialized and prepare their data; any other value returns
     * "goFailure" without preparing anything.
     */
    public String getLovNavigation(){
        String lovType = (String)eAMUtility.getValueFromBinding("#{viewScope.LovType}", String.class);
             
        if("Failure".equals(lovType)) {
           eAMUtility.setFieldFromBinding("#{1==1}", "#{pageFlowScope.completeWO_initialized}");
           initializeFailureInformation();
           eAMUtility.setFieldFromValue("#{1==2}","#{viewScope.failureInformationMissing}");
           return "goFailure";
        }else if("MeterReadings".equals(lovType)) {
            eAMUtility.setFieldFromBinding("#{1==1}", "#{pageFlowScope.completeWO_initialized}");
            initializeMeterReading();
            eAMUtility.setFieldFromValue("#{1==2}","#{viewScope.MeterInformationError}"); 
            return "goMeters";
        }else 
           return "goFailure";           
    }

    /**
     * Loads the work order summary first. Offline, it shows the popup tied to the Attachment_cl
     * link through container JavaScript and logs the returned value; online, it goes straight to
     * the attachments feature.
     */
    public void openPopUp(ActionEvent actionEvent) {
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderSummary.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        // Unboxed by the if, so pageFlowScope.isOffline must be set.
        Boolean isOffline = (Boolean) AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");

        if (isOffline) {
            String popupLinkFrom = "Attachment_cl"; //id of popup link
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters); //Call  Javascript function
            AppLogger.logInfo(this.getClass(), "openPopUp()", "Error opening popup=" + errorMsg);
        } else {
            getAttachmentsNavigation(actionEvent);
        }

    }


    /**
     * Navigates to Attachments List screen
     *
     * @param action
     */
    public void getAttachmentsNavigation(ActionEvent action) {
        // Collects the work order name, organization and id that key the attachment query; orgId
        // and woId are read as strings here.
        String woName = (String) eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}", String.class); //wo name
        String orgId = (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class); //org id

        String woId = (String) eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}", String.class); //woId

        // The message bundle is loaded before the upload description is read from it.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        String uploadDescription = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}", String.class);

        String pageFrom = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.attachmentListPageFrom}", String.class);
        boolean enableUpload =
            (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.attachmentListEnableUpload}", Boolean.class);
        // Configures the attachment list for this work order. Upload is allowed according to
        // attachmentListEnableUpload, and the EAM_WORK_ORDERS entity and
        // MAINTENANCE_JOB_ATTACHMENTS category are passed as given.
        eAMUtility.setAttachmentListQueryProperties(woName, enableUpload, "EAM_WORK_ORDERS", orgId, woId, null, null,
                                                    null, 50, true, 0, 0, "MAINTENANCE_JOB_ATTACHMENTS",
                                                    uploadDescription);
        eAMUtility.setFieldFromValue("applicationScope.woAttachmentsCount",
                                     "#{applicationScope.AttachmentListBean.attachmentCountVariable}");

        // Records the current feature as the origin and the Attachments feature as the target,
        // both in container local storage and in application scope; prepareJsLs runs only after
        // both local storage entries are written.
        Object[] jsparameters = { "LoginFeatureFrom", AdfmfJavaUtilities.getFeatureId() };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters); //Call  Javascript function


        jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.Attachments" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters); //Call  Javascript function

        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {});

        AppsUtil.setELString("#{applicationScope.Login_featureFrom}", AdfmfJavaUtilities.getFeatureId());
        AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.Attachments");

        // Resets the Attachments feature and, with the true flag, switches to it, so it opens with
        // the properties just set.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments", true);

    }

    /**
     * Static helper for mass completion that returns a map with startDate, endDate and duration in
     * hours for one work order. massCompleteProfileValue picks a rule. Rules 2, 3 and 4 need both
     * scheduled dates and end at now while keeping the scheduled length: rule 2 applies only if a
     * scheduled date is in the future, rule 3 only if one is in the past, rule 4 always. Otherwise
     * the defaulting used by calculateActualDates runs on the row and the summary.
     */
    public static Map caluclateActualDates(WorkOrderResultsVORow woRow, WorkOrderSummariesVORow woSummaryRow) {

        Map result = new HashMap();

        Date startDate = null;
        Date endDate = null;
        BigDecimal duration = null;
        Date scheduledStartDate = null;
        Date scheduledCompletionDate = null;        
        Date minStartDate = null;
        Date maxEndDate = null;
        String profileValue = "";

        if(woRow != null) {
            scheduledStartDate = woRow.getScheduledStartDate();
            scheduledCompletionDate = woRow.getScheduledCompletionDate();            
        }
       
        String massCompleteProfileValue = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.massCompleteProfileValue}", String.class);
        AppLogger.logInfo(WorkOrdersPageBean.class, "caluclateActualDates", "massCompleteProfileValue=" + massCompleteProfileValue);

        // Now is read once, so every comparison and the result use the same instant.
        Date currentDate = new GregorianCalendar().getTime();
        // For rules 2 to 4, scheduled 09:00 to 11:00 with now 15:00 gives start 13:00 and end
        // 15:00, a duration of 2 hours. Under rule 3 with both scheduled dates ahead of now, the
        // case falls through to the default branch.
        if(massCompleteProfileValue !=null && "2".equals(massCompleteProfileValue) && scheduledStartDate != null && scheduledCompletionDate != null && (scheduledStartDate.compareTo(currentDate) > 0 || scheduledCompletionDate.compareTo(currentDate) > 0)) {
            //scheduled dates lie in the future: end now, keeping the scheduled duration
            startDate = new Date(currentDate.getTime() - (scheduledCompletionDate.getTime() - scheduledStartDate.getTime()) );
            endDate = currentDate;
        }
        
        else if(massCompleteProfileValue !=null && "3".equals(massCompleteProfileValue) && scheduledStartDate != null && scheduledCompletionDate != null && (scheduledStartDate.compareTo(currentDate) < 0 || scheduledCompletionDate.compareTo(currentDate) < 0)) {
            //scheduled dates lie in the past: end now, keeping the scheduled duration
            startDate = new Date(currentDate.getTime() - (scheduledCompletionDate.getTime() - scheduledStartDate.getTime()) );
            endDate = currentDate;
        }
        
        else if(massCompleteProfileValue !=null && "4".equals(massCompleteProfileValue) && scheduledStartDate != null && scheduledCompletionDate != null) {
            //end now, keeping the scheduled duration
            startDate = new Date(currentDate.getTime() - (scheduledCompletionDate.getTime() - scheduledStartDate.getTime()) );
            endDate = currentDate;
        }else{
                 

            //Derive the actual start and end dates from the work order summary
            if(woSummaryRow != null) {
                // Reached when none of the profile rules above applies. Summary values are read
                // only when a summary row is given; otherwise minStartDate and maxEndDate stay
                // null and profileValue stays empty.
                profileValue = woSummaryRow.getProfileValue();
                minStartDate = woSummaryRow.getMinStartDate();
                maxEndDate = woSummaryRow.getMaxEndDate();
            }

            // Default path. Start and end begin at now, are replaced by the scheduled dates, and
            // then by the summary's min and max dates; each replacement needs its pair complete,
            // so a pair with one missing date is ignored.
            startDate = currentDate;
            endDate = currentDate;
            
            //Set start date and end date as scheduled start date and scheduled completion date if available
            if(scheduledStartDate != null && scheduledCompletionDate != null){
                startDate = scheduledStartDate;
                endDate = scheduledCompletionDate;
            }
            
            //Set start date and end date as the summary's min start date and max end date if available
            if(minStartDate != null && maxEndDate != null){
                startDate = minStartDate;
                endDate = maxEndDate;
            }

            // Summary profile "2" moves the end to now. Without a min start date, the start moves
            // too so the span stays the same: scheduled 10:00 to 12:00 at now 16:00 gives 14:00 to
            // 16:00. With a min start date, the start stays and the span changes.
            if(profileValue != null && profileValue.equals("2")) {
                //the work order must not be completed in a future date
                if(minStartDate == null) {
                    //min start date is not set. So set start date as current date minus (end date - start date)
                    startDate = new Date(currentDate.getTime() - (endDate.getTime() - startDate.getTime()) );
                }

                //set end date as current date
                endDate = currentDate;
            }

            // Clamp: a start in the future makes both dates now, for a duration of 0. An end in
            // the future alone is cut to now, so 10:00 to 12:00 at 11:00 becomes 10:00 to 11:00.
            if(startDate.compareTo(currentDate) > 0) {
                //start date is greater than current date, set actual start date as current date
                startDate = currentDate;
                endDate = currentDate;
            }

            if(endDate.compareTo(currentDate) > 0) {
                //end date is greater than current date, set actual end date as current date
                endDate = currentDate;
            }
        }

        // Milliseconds divided by 3.6e6 give hours as a double: 90 minutes, or 5,400,000 ms, gives
        // 1.5. The BigDecimal takes the double's exact binary value, so a span such as 20 minutes
        // yields a long fraction. This method does not zero seconds.
        duration = new BigDecimal((endDate.getTime() - startDate.getTime()) / 3.6e6);

        result.put("startDate", startDate); // actual start date
        result.put("endDate", endDate); // actual end date
        result.put("duration", duration); // duration
        
        return result;
    }

    /**
     * Fills the completion header's actual dates in pageFlowScope. When editing, the previously
     * saved actual dates play the role of scheduled dates and no min date or profile is read, so
     * those dates are kept unless they lie in the future. For a new completion, the candidates are
     * now, then the scheduled dates, then the min and max dates, with profile "2" and the future
     * clamp applied as in caluclateActualDates.
     */
    public void calculateActualDates(ActionEvent actionEvent) {

        Date startDate = null;
        Date endDate = null;
        BigDecimal duration = null;
        Date scheduledStartDate = null;
        Date scheduledCompletionDate = null;        
        Date minStartDate = null;
        Date maxEndDate = null;
        String profileValue = "";

        // Unboxed, so editWOComplete must be set in pageFlowScope before this runs.
        boolean editWOComplete = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);

        if(editWOComplete) {
            //editing existing details
            scheduledStartDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.complete_woActualStartDate}", Date.class);
            scheduledCompletionDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.complete_woActualEndDate}", Date.class);            
        }else {
            //new completion
            minStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.minStartDate.inputValue}", Date.class);
            maxEndDate = (Date)eAMUtility.getValueFromBinding("#{bindings.maxEndDate.inputValue}", Date.class);
            profileValue = (String)eAMUtility.getValueFromBinding("#{bindings.profileValue.inputValue}", String.class);
            scheduledStartDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdStartDate}", Date.class);
            scheduledCompletionDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdCompletionDate}", Date.class);
        }

        
        // A single reading of now is shared by the defaults, the profile rule and both clamps.
        Date currentDate = new GregorianCalendar().getTime();

        //Set start today
        startDate = currentDate;
        //Set end Date today
        endDate = currentDate;

        //Set start date and end date as scheduled start date and scheduled completion date if available
        if(scheduledStartDate != null && scheduledCompletionDate != null){
            startDate = scheduledStartDate;
            endDate = scheduledCompletionDate;
        }
                    
        //Set start date and end date as the min start date and max end date if available
        if(minStartDate != null && maxEndDate != null){
            startDate = minStartDate;
            endDate = maxEndDate;
        }

        if(profileValue != null && profileValue.equals("2")) {
            //the work order must not be completed in a future date
            if(minStartDate == null) {
                //min start date is not set. So set start date as current date minus (end date - start date)
                startDate = new Date(currentDate.getTime() - (endDate.getTime() - startDate.getTime()) );
            }

            //set end date as current date
            endDate = currentDate;
        }

        if(startDate.compareTo(currentDate) > 0) {
            //start date is greater than current date, set actual start date as current date
            startDate = currentDate;
            endDate = currentDate;
        }

        if(endDate.compareTo(currentDate) > 0) {
            //end date is greater than current date, set actual end date as current date
            endDate = currentDate;
        }
        

        // The duration comes from the dates before their seconds are zeroed, so it can differ by
        // less than a minute from the gap between the stored dates: 10:00:50 to 11:00:10 gives
        // about 0.989 hours while 10:00 and 11:00 are stored.
        duration = new BigDecimal((endDate.getTime() - startDate.getTime()) / 3.6e6); // convert milliseconds to hours

        // remove sec and millseconds from date
        startDate = eAMUtility.getDateWithZeroSeconds(startDate);
        endDate = eAMUtility.getDateWithZeroSeconds(endDate);
        
        eAMUtility.setFieldFromValue(startDate, "#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(endDate, "#{pageFlowScope.complete_woActualEndDate}");
        eAMUtility.setFieldFromValue(duration, "#{pageFlowScope.complete_woActualDuration}");        
    }

    /**
     * Resets the initialized, QA-entered and done flags, opens the HeaderInformation panel and
     * computes default actual dates, then returns the constant "N".
     */
    public String initializeWOCompleteVariables() {
        boolean editWOComplete = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);
 
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.completeWO_initialized}");       
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.qaElementsEntered}"); 
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.completeWorkOrder_done}"); 
                        
        eAMUtility.setFieldFromValue("HeaderInformation", "#{pageFlowScope.completePanel}");
		
		calculateActualDates(null);

        
        return "N";
    }

    /**
     * When meter readings were edited, records in meterReadingValidation whether every mandatory
     * meter has a reading, and rebuilds meters_meterValues from the rows through
     * CounterReadingVO.generateAddMeterReadingsString. The scan stops at the first mandatory row
     * without a reading, so the string is then built only from the rows before it. If building the
     * string throws AdfException, the old value stays.
     */
    public void populateMeterReadings(ActionEvent event) {        
                
        Boolean meterReadingsEdited = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOMeterReading}", Boolean.class);
                         
        if (meterReadingsEdited){
            boolean mandatoryValidation = true;
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
            AmxAccessorIteratorBinding iter =

                (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
            BasicIterator biter = iter.getIterator();
            List meterList = new ArrayList();

           
            for (int i = 0; i < biter.getTotalRowCount(); i++) {

                biter.setCurrentIndex(i);
                CounterReadingVORow crtmp = (CounterReadingVORow)biter.getDataProvider();

                    if("Y".equals(crtmp.getMandatory()) && crtmp.getNewReading() == null){
                        mandatoryValidation = false;
                        break;
                    }
                 
                meterList.add(crtmp);
            }
            
            eAMUtility.setFieldFromValue(Boolean.valueOf(mandatoryValidation), "#{pageFlowScope.meterReadingValidation}");
            
            String actualMeterReadings = "";
            try
            {
                actualMeterReadings = CounterReadingVO.generateAddMeterReadingsString(meterList, false);
                eAMUtility.setFieldFromValue(actualMeterReadings, "#{pageFlowScope.meters_meterValues}");
            }
            catch (AdfException e)
            {return;}
        }
    }
    
    /**
     * When results were edited or a completion is being edited, serializes every plan element into
     * pageFlowScope.qaPostResults. Each element becomes type=<data type>:::<char id>=<value>, with
     * nothing after = when no value was entered, and elements are separated by !!::!!, with none
     * after the last. Two elements give type=A:::1=x!!::!!type=B:::2=.
     */
    public void populateQualityPlanResults(ActionEvent event) {
     
        Boolean postResultsEdited =  (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOPostQResults}", Boolean.class);
        Boolean editWoComplete =  (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class);
         
        if(postResultsEdited || editWoComplete) {

            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
            AmxAccessorIteratorBinding iterElement = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());

            String postResults = "";

            BasicIterator biterElement = iterElement.getIterator();
            for (int i = 0; i < biterElement.getTotalRowCount(); i++) {
                biterElement.setCurrentIndex(i);
                PlanElementsVORow petmp = (PlanElementsVORow)biterElement.getDataProvider();

                if(petmp.getNewValue() != null && !petmp.getNewValue().equals(""))
                    postResults += "type="+petmp.getDataType()+":::"+petmp.getCharId()+"="+petmp.getNewValue();
                else
                    postResults += "type="+petmp.getDataType()+":::"+petmp.getCharId()+"=";
                
                if(i+1 < biterElement.getTotalRowCount())
                postResults += "!!::!!";
            }
            eAMUtility.setFieldFromValue(postResults, "#{pageFlowScope.qaPostResults}");
        }
       
    }

     /**
      * Runs the initExistingMaterial binding for the express material page.
      */
     public void navigateViewExpressMaterial(ActionEvent actionEvent)
       {

            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initExistingMaterial.execute}", Object.class,
                                new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
      
       }
   
    /**
     * Returns the constant outcome "Y"; no state is read or changed.
     */
    public String initExpressCompletion() {
        
        return "Y";
    }




    /**
     * Reads the comments from pageFlowScope rather than from the event. When they are longer than
     * 120 characters it shows the limit message; otherwise it clears the message flag. The bundle
     * is loaded first because the message helper reads from it.
     */
    public void woCompCommentsChangeListener(ValueChangeEvent valueChangeEvent)
    {
      ValueExpression compCommentsVe = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.WOComplete_completionComments}", String.class);  
      String compComments = (String)compCommentsVe.getValue(AdfmfJavaUtilities.getELContext());
      if ( compComments != null && !"".equals(compComments) && compComments.length() > 120)
        {
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                     "EAMMessagesBundle");
          String msg = woCompCommentExceed120CharsMsg();
          eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{viewScope.showMessage}");
          eAMUtility.setFieldFromValue(msg, "#{viewScope.message}");
        }
      else
        {

          eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{viewScope.showMessage}");
        }
    }

    /**
     * Builds the limit message by formatting the EAM_ERR_MAX_CHARS_REQ pattern with the comments
     * label as {0} and 120 as {1}; the bundle must already be loaded.
     */
    public static String woCompCommentExceed120CharsMsg()
      {
        String statusMessage =
          (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ERR_MAX_CHARS_REQ}", String.class);

        String compCommentsLabel = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_COMPLETION_COMMENTS}", String.class);
        MessageFormat msgFormat = new MessageFormat(statusMessage);
        Object[] args = { compCommentsLabel, Integer.valueOf(120) };
        String msg = msgFormat.format(args);
        return msg;
      }

    /**
     * Offline only. Loads the image paths saved for this work order transaction and appends each
     * to the temporary attachment list, using its position as id, so two paths get ids 0 and 1.
     * The has-attachments flag is set when that list is non-empty afterwards, counting entries it
     * already held. Without a transaction id nothing is done.
     */
    public void queryImagePaths(ActionEvent actionEvent) {

        // isOfflineMode returns a string, and only "Y" counts as offline.
        Boolean isOffline = eAMAppGlobal.isOfflineMode().equals("Y");
        if(!isOffline){
            return;
        }

        String woTxnId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.woTransactionId}", String.class); //wo Txn Id

        if (woTxnId == null || woTxnId.equals(""))
            return;

        ArrayList<String> imagePaths = (ArrayList<String>) TempTableSupport.queryImagePaths(woTxnId);

        AttachmentTmpList attachTmpListDC = invokeObtainAttachmentTmpListDC();
        List <AttachmentLocal> localAttachList = attachTmpListDC.obtainAttachmentTmpListAsList(); 

        for(int i =0; i< imagePaths.size(); i++){

            localAttachList.add(new AttachmentLocal(Integer.valueOf(i),imagePaths.get(i)));
        }

        if(!localAttachList.isEmpty()){
        
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}", Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.TRUE);
        }

    }

    /**
     * Offline only: empties the temporary attachment list. Online the call does nothing.
     */
    public void resetLocalAttachments(ActionEvent actionEvent) {

        Boolean isOffline = eAMAppGlobal.isOfflineMode().equals("Y");
        if(!isOffline){
            return;
        }

        AttachmentTmpList attachTmpListDC = invokeObtainAttachmentTmpListDC();
        attachTmpListDC.resetList(); 
    }

    /**
     * Fetches the AttachmentTmpList data control; any exception while fetching or casting it is
     * rethrown wrapped in AdfException.
     */
    private  AttachmentTmpList  invokeObtainAttachmentTmpListDC() {

            AttachmentTmpList attchListDC =null;
            try {
                    Object dcProvider =
                        AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
                    attchListDC =(AttachmentTmpList)dcProvider;
                    return attchListDC;
                } catch (Exception e) {
                    throw new AdfException(e);
                }

        }
    

    /**
     * Setting initial variables for the feature
     */
    public void setDefaultFlowVariables(){

        // Restores the list defaults: status-based search on, multi-select off, no selection,
        // count 0 and the at-least-one flag off. executeMassAction calls this after a mass update.
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.initWoStatusQuery}");
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.massAction_woMultiSelect}");
        this.setSelectedWorkOrders(null);
        this.setSelectedWorkOrderQty(0);
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.atLeastOneWoSelected}");
    }
    
    /**
     * Overrides parents method
     */
    @Override
    public void loadOriginItemList(){
        //Overrides parents method
    }
             
    /**
     * enables the multiselection in the list
     * @param actionEvent
     */
    @Override
    public void enableMultiSelect(ActionEvent actionEvent) {
        
        
        AppLogger.logInfo(WorkOrdersPageBean.class, "enableMultiSelect()", "Start");
   
        
        // Entering multi-select turns the status query off unless the status id is null or the
        // string 9001, then turns massAction_woMultiSelect on.
        String  woStatusId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.systemStatusId}", String.class);   
             
        if(woStatusId != null && !"9001".equals(woStatusId)){
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.initWoStatusQuery}");
        }
            
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.massAction_woMultiSelect}");
        AppLogger.logInfo(WorkOrdersPageBean.class, "enableMultiSelect()", "End");
        
    }


    /**
     * disables the multiselection in the list
     * @param actionEvent
     */
    @Override
    public void disableMultiSelect(ActionEvent actionEvent) {
        
        // Leaving multi-select always returns to the general query, clears the count and flag and
        // runs clearSelected; the selectedWorkOrders list itself is not cleared here.
        AppLogger.logInfo(WorkOrdersPageBean.class, "disableMultiSelect()", "Start");
        
        //by default set it to work orders data
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.initWoStatusQuery}");
        
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.massAction_woMultiSelect}");
        this.setSelectedWorkOrderQty(0);
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.atLeastOneWoSelected}");
        
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.clearSelected.execute}", Object.class, new Class[] {
                                                                                                                                 });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                                                             });        
        
        AppLogger.logInfo(WorkOrdersPageBean.class, "disableMultiSelect()", "End");
    }
    
    
    /**
     * Keep track of selected work orders.
     * @param selectedWorkOrderQty
     */
    public void setSelectedWorkOrderQty(int selectedWorkOrderQty) {
        // Keeps the old value so the property change event carries both the previous and the new
        // count.
        int oldSelectedWorkOrderQty = this.selectedWorkOrderQty;
        this.selectedWorkOrderQty = selectedWorkOrderQty;
        this._propertyChangeSupport.firePropertyChange("selectedWorkOrderQty", 
                                                       oldSelectedWorkOrderQty, selectedWorkOrderQty);
    }

    public int getSelectedWorkOrderQty() {
        return selectedWorkOrderQty;
    }
    
  
    
    
    /**
       * Increments the selected work order count when a work order is checked, decrements it otherwise,
       * and flags whether at least one work order is selected.
       * @param valueChangeEvent
       */

      public void selectWorkOrderValueChange(ValueChangeEvent valueChangeEvent) {

          AppLogger.logInfo(this.getClass(), "selectWorkOrderValueChange()", "Start");
          Object obj = valueChangeEvent.getNewValue();
          AppLogger.logInfo(this.getClass(), "selectWorkOrderValueChange()", "obj=" + obj);
          // Boolean.compare against TRUE returns 0 only for true, so false and null both count as
          // unchecking. Checking two rows and unchecking one leaves a count of 1, so
          // atLeastOneWoSelected stays true.
          if (obj != null && Boolean.compare((Boolean)obj, Boolean.TRUE) == 0) {
              setSelectedWorkOrderQty(getSelectedWorkOrderQty() + 1);
          } else {
              setSelectedWorkOrderQty(getSelectedWorkOrderQty() - 1);
          }

          // The flag is derived from the count on every change rather than tracked separately.
          if (getSelectedWorkOrderQty() > 0){
              eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.atLeastOneWoSelected}");
          }else{
              eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.atLeastOneWoSelected}");
          }

          AppLogger.logInfo(this.getClass(), "selectWorkOrderValueChange()",
                            "getSelectedOPerationsQty()=" + getSelectedWorkOrderQty());
          AppLogger.logInfo(this.getClass(), "selectWorkOrderValueChange()", "End");

      }
    
    
    /**
     * Overrides parents method
     * @param actionEvent
     */
    @Override
    public void filterOriginList(ActionEvent actionEvent){
        
    }
    
    /**
    * Overrides parents method
    * @param actionEvent
    */
    @Override
    public void sortOriginList(ActionEvent actionEvent){
    }
    /**
     * Collects the selected work orders for the next action.
     * @param actionEvent
     */
    @Override
    public void loadNextActionListValues(ActionEvent actionEvent){
       
        // Refreshes selectedWorkOrders from the rows marked selected before the next action runs.
        markSelectedWorkOrders();
    }
    
    /**
     * It determines the action type and trigger the corresponding managed class method
     * which gives the implementation
     * @param event
     */
    @Override
    public void executeMassAction(ActionEvent event){
        
        // Acts only for WO_MASS_UPDATE with a positive status id; any other action type or a
        // missing status does nothing and keeps the selection.
        Integer statusId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.massUpdate_selectedWoStatusId}", Integer.class);
        String actionType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.massAction_woActionType}", String.class);
            
        if(actionType != null && actionType.equals("WO_MASS_UPDATE") && statusId!=null && statusId.intValue() > 0) {
            // A new WorkOrder carrying only the target status id is passed along with the selected
            // rows.
            WorkOrder wo = new WorkOrder();
            wo.setStatusId(statusId.toString());
            WOManagerResponseVO responseVO = null;
            responseVO = ExpressWoTransactionsBean.massUpdateWo(getSelectedWorkOrders(), wo, actionType);
            // parseResponse runs before setDefaultFlowVariables clears the selection, because it
            // looks up work order names in that selection.
            parseResponse(responseVO, actionType);
        
        String  woStatusId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.systemStatusId}", String.class);    
        // A systemStatusId equal to the string 9001 is replaced by "3" after the update.
        if(woStatusId != null && "9001".equals(woStatusId)){
           eAMUtility.setFieldFromValue("3","#{pageFlowScope.systemStatusId}");
        }
               
            setDefaultFlowVariables();
        }
    }
    
    
    /**
     * Mark the work orders which are selected
     */
    public void markSelectedWorkOrders() {

        AppLogger.logInfo(WorkOrdersPageBean.class, "markSelectedWorkOrders()", "Start");

        // Walks every row counted by the list iterator and keeps those marked selected. The result
        // replaces the earlier selection, so rows that were deselected drop out.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.workOrderListIterator}", Object.class);
        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = iter.getIterator();
        WorkOrderResultsVORow petmp = null;
        List<WorkOrderResultsVORow> selectedWos = new ArrayList<WorkOrderResultsVORow>();

        for (int j = 0; j < biter.getTotalRowCount(); j++) {
            biter.setCurrentIndex(j);
            petmp = (WorkOrderResultsVORow)biter.getDataProvider();
            if ( petmp.isSelected() ) {
             selectedWos.add(petmp); 
            }

        }

         this.setSelectedWorkOrders(selectedWos);
        
        AppLogger.logInfo(WorkOrdersPageBean.class, "markSelectedWorkOrders()", "End");

    }
    
    
    /**
     * This method is used to parse response and identify the failures or success 
     * operations and work orders which needs to appear in the messages.
     * @param responseVO
     * @param actionType
     */
    public void parseResponse(WOManagerResponseVO responseVO, String actionType){
        
        // Returns early without changing any message when there is no response or it has no items.
        AppLogger.logInfo(WorkOrderOperationsPageBean.class, "parseResponse()", "Start");
        if(responseVO == null || responseVO.getResponseItems()==null || responseVO.getResponseItems().size() <=0){
            //simply return as we don't have any response items.
            AppLogger.logInfo(WorkOrderOperationsPageBean.class, "parseResponse()", "End");
            return;
        }
        
        StringBuffer successMessage = new StringBuffer("");
        StringBuffer failMessage = new StringBuffer("");
        boolean completeFlag = false;
         
        List<WOManagerResponseVORow> responseItems = new ArrayList<WOManagerResponseVORow>();
        // Each item's id is turned into a name from the selection. Code "0" adds the name to the
        // success list and "1" to the failure list, comma separated; other codes add it to
        // neither. Any item with a code and action type CompleteWorkOrder switches the labels to
        // the completion wording.
        for(WOManagerResponseVORow response : responseVO.getResponseItems()) {
            String pk = getWipEntityNameFromCache(response.getWipEntityId().toString());            
            
            if(response.getResponseCode() !=null && "CompleteWorkOrder".equals(response.getActionType())){
               completeFlag = true; 
            }

            if(response.getResponseCode() !=null && "0".equals(response.getResponseCode())) {

                if(!successMessage.toString().equals("")){
                    successMessage.append(",");
                }         
                successMessage.append(pk);
            }
            
            if(response.getResponseCode() !=null && "1".equals(response.getResponseCode())) {
                if(!failMessage.toString().equals("")){
                    failMessage.append(",");
                }         
                failMessage.append(pk);
            }
        }
        
        String allSuccessLabel = "";
        String allFailureLabel ="";
        String partialSuccessLabel = ""; 
        String partialFailureLabel = "";
        // Labels are chosen only for WO_MASS_UPDATE, the action type executeMassAction sends.
        if(actionType !=null && completeFlag && "WO_MASS_UPDATE".equals(actionType)){
            
            allSuccessLabel = "#{EAMMessagesBundle.EAM_WO_COMPLETE_SUC}";
            allFailureLabel = "#{EAMMessagesBundle.EAM_ALL_WO_COMPLETE_FAIL}";          
            partialSuccessLabel = "#{EAMMessagesBundle.EAM_PARTIAL_WO_COMPLETE_SUC}";         
            partialFailureLabel = "#{EAMMessagesBundle.EAM_PARTIAL_WO_COMPLETE_FAIL}";
            
        }
        if(actionType !=null && !completeFlag && "WO_MASS_UPDATE".equals(actionType)){
            
            allSuccessLabel = "#{EAMMessagesBundle.EAM_ALL_WO_UPDATE_SUC}";
            allFailureLabel = "#{EAMMessagesBundle.EAM_ALL_WO_UPDATE_FAIL}";          
            partialSuccessLabel = "#{EAMMessagesBundle.EAM_PARTIAL_WO_UPDATE_SUC}";         
            partialFailureLabel = "#{EAMMessagesBundle.EAM_PARTIAL_WO_UPDATE_FAIL}";
            
        }
        
        // All successes or all failures show one fixed message; a mix formats the partial messages
        // with the names as {0}. Items A with code 0, B with code 1 and C with code 0 give success
        // "A,C" and failure "B". If no item has code 0 or 1, both lists stay empty and no message
        // is set.
        if(failMessage.toString().equals("") && !"".equals(successMessage.toString())) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.showSuccessMessage}");
            String msg = 
            (String)eAMUtility.getValueFromBinding(allSuccessLabel, String.class);

            eAMUtility.setFieldFromValue(msg, "#{pageFlowScope.successMessage}");
        } else if (successMessage.toString().equals("") && !"".equals(failMessage.toString())) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.showFailMessage}");
            String msg = 
            (String)eAMUtility.getValueFromBinding(allFailureLabel, String.class);
            eAMUtility.setFieldFromValue(msg, "#{pageFlowScope.failMessage}");
        }else{
            
            if(!successMessage.toString().equals("")){
                eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.showSuccessMessage}");
                String label = 
                (String)eAMUtility.getValueFromBinding(partialSuccessLabel, String.class);
                MessageFormat msgFormat = new MessageFormat(label);

                Object[] args = { successMessage.toString() };

                String msg = msgFormat.format(args);
                eAMUtility.setFieldFromValue(msg, "#{pageFlowScope.successMessage}");
            }
            
            if(!failMessage.toString().equals("")){
                eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.showFailMessage}");
                String label = 
                (String)eAMUtility.getValueFromBinding(partialFailureLabel, String.class);
                MessageFormat msgFormat = new MessageFormat(label);

                Object[] args = { failMessage.toString() };

                String msg = msgFormat.format(args);
                eAMUtility.setFieldFromValue(msg, "#{pageFlowScope.failMessage}");
            }
        }
     
       AppLogger.logInfo(WorkOrderOperationsPageBean.class, "parseResponse()", "End");
    }
    

    /**
     * Compares ids as strings against the current selection and returns the first matching name,
     * or an empty string when none matches; the selection list must be non-null.
     */
    public String getWipEntityNameFromCache(String wipEntityId){
        
        for(WorkOrderResultsVORow row : selectedWorkOrders){
            if(row.getWipEntityId().toString().equals(wipEntityId)){
               return row.getWipEntityName(); 
            }
        }
        
        return "";
    }
    
    

    public void setSelectedWorkOrders(List<WorkOrderResultsVORow> selectedWorkOrders) {
        List<WorkOrderResultsVORow> oldSelectedWorkrders = this.selectedWorkOrders;
        this.selectedWorkOrders = selectedWorkOrders; 
        // Fires under the property name "selectedWorkrders" exactly as written, so listeners must
        // use that spelling.
        this._propertyChangeSupport.firePropertyChange("selectedWorkrders", 
                                                       oldSelectedWorkrders, selectedWorkOrders);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
          _propertyChangeSupport.addPropertyChangeListener(l);
      }

    public void removePropertyChangeListener(PropertyChangeListener l) {
          _propertyChangeSupport.removePropertyChangeListener(l);
      }
 
    public List<WorkOrderResultsVORow> getSelectedWorkOrders() {
        return selectedWorkOrders;
    }
    
    /**
     * resets the success messages.
     */
    public void disableSuccessMessage(){
        // parseResponse only ever turns the show flags on, so these methods are what hide a
        // message and clear its text again.
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.showSuccessMessage}");
        eAMUtility.setFieldFromValue("", "#{pageFlowScope.successMessage}");
    
    }
    
    /**
     * resets the failure messages.
     */
    public void disableFailMessage(){
        eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.showFailMessage}");
        eAMUtility.setFieldFromValue("", "#{pageFlowScope.failMessage}");
    }
    
    /**
     * It resets the success and failure messages.
     * @param event
     */
    public void disableAllMessages(ActionEvent event) {
        
        this.disableSuccessMessage();
        this.disableFailMessage();
    }
}
