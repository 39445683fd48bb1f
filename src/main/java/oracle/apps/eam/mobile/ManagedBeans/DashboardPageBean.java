/*
 * Backs the dashboard pages. It turns a typed or scanned search value into a jump to asset or work
 * order details, and it maps dashboard drill-down query types to navigation outcomes or feature
 * switches. invokeSearch executes the initSearchContext binding, reads the first row of
 * contextValueListIterator, loads the matching data controls and then asks the container to
 * navigate. The drill-down and department-work methods pass state to the next page or feature
 * through EL scopes and container local storage, in values such as initQuery, isFromCal and
 * woOperationsTabValue. Offline handling reads the enableOfflineMode global, where null or empty
 * counts as "false", together with pageFlowScope.isOffline.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.util.ArrayList;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.SearchByContextVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Has no fields, so it keeps no state between calls; every value it uses lives in EL scopes,
 * bindings or data controls. Of the ManagedBean search hooks it implements, only invokeSearch and
 * invokeScan do any work.
 */
public class DashboardPageBean implements ManagedBean {
    public DashboardPageBean() {
        super();
    }
 
    /**
     * Value change handler for the search field. A non-empty new value, e.g. "1234", runs the full
     * search. An empty string does not query at all: it only sets renderNoResultsPanel to false,
     * so clearing the field hides a stale no-results message.
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        if (!valueChangeEvent.getNewValue().toString().isEmpty()){
            invokeSearch();
        }else{
            eAMUtility.setFieldFromValue(false, "#{viewScope.renderNoResultsPanel}");
        }
    }
    
    /**
     * Core search. The order matters: first the server error flag is cleared, then
     * initSearchContext is executed, and only then does the first result row choose between the
     * ASSET and WORKORDER branches. A failure while executing initSearchContext lands in the outer
     * catch, which shows the CC_SEARCH_ERROR_IN_SERVER text. A failure while reading the iterator
     * or row lands in the inner catch, which only logs.
     */
    public void invokeSearch(){
        //Clear String Flag
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the server error display flag before each search, so an error left from an
        // earlier attempt is not shown for this one.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        // Step 1. Set the qualifiers and init the search results
        try {
            // Executes the initSearchContext method binding with no arguments. Step 2 reads
            // contextValueListIterator only after this call returns, so this step must stay first.
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initSearchContext.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
            boolean error              = false;
            
            // Step 2. Get the number of results
            try {
            
                // Resolves the page's accessor iterator binding and casts it to
                // AmxAccessorIteratorBinding. If the binding has another type, the
                // ClassCastException goes to the inner catch further down.
                ValueExpression ve=AdfmfJavaUtilities.getValueExpression("#{bindings.contextValueListIterator}", Object.class);
                AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
                BasicIterator biter = iter.getIterator();
                
                // Refreshes the iterator before the row count is read, so getTotalRowCount counts
                // the rows after initSearchContext has run.
                biter.refresh();
                // row stays null unless there is at least one result. The two dashboard
                // pageFlowScope values cleared next are reset on every search that reaches this
                // point, including one that finds no rows.
                SearchByContextVORow row = null;
                
                // Reset pool of data
                eAMUtility.setFieldFromValue("", "#{pageFlowScope.dashBoardoverdueWos}");
                eAMUtility.setFieldFromValue("", "#{pageFlowScope.wosByStatusView}");

                // If there is 1 or more rows.
                if(biter != null && biter.getTotalRowCount() > 0){

                    // Only the first result is used, even when several rows match. The iterator is
                    // put at index 0 and its data provider is taken as the row, so three matches
                    // still open the details of the first one.
                    biter.setCurrentIndex(0);
                    //Get row
                    row = (SearchByContextVORow)biter.getDataProvider();
                    
                    // Retrieve OrgId from global settings
                    String mOrgId 			= (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
                    String queryType        = (String)eAMUtility.getValueFromBinding("AssetDetailsByID", String.class);
                    String inputSearchValue = (String)eAMUtility.getValueFromBinding(row.getSearchContext(), String.class);

                    //Add behaviour for Asset or Work Orders
                                        if(row.getContextType().equalsIgnoreCase("ASSET")){
                                          //Update info about the asset
                                          List pnames = new ArrayList();
                                          // The asset branch builds three parallel lists for
                                          // invokeDataControlMethod. Names, types and values must
                                          // line up by index; for example, index 1 holds
                                          // "queryType", String.class and the queryType value. The
                                          // context type test above ignores case, so "asset" also
                                          // matches.
                                          List ptypes = new ArrayList();
                                          List params = new ArrayList();

                                          // The lists were just created, so they are already
                                          // empty; clearing them keeps the same pattern as the
                                          // second call below, where the same lists are reused.
                                          pnames.clear();
                                          ptypes.clear();
                                          params.clear();

                                          pnames.add("mOrgId");
                                          pnames.add("queryType");
                                          pnames.add("inputSearchValue");

                                          ptypes.add(String.class);
                                          ptypes.add(String.class);
                                          ptypes.add(String.class);

                                          params.add(mOrgId);
                                          params.add(queryType);
                                          params.add(inputSearchValue);

                                          List messages = new ArrayList();

                                          try{
                                            // Calls initAssetList on the AssetNumberVO data
                                            // control. Only an explicit Boolean.FALSE counts as
                                            // failure here, so a null or TRUE result goes straight
                                            // on to the summaries load. An exception goes to the
                                            // catch below, which shows the error and carries on,
                                            // so the summaries call and the navigation still run.
                                            Boolean callSuccess = (Boolean)AdfmfJavaUtilities.invokeDataControlMethod("AssetNumberVO", null, "initAssetList", pnames, params, ptypes);
                                            if(Boolean.FALSE.equals(callSuccess)){
                                              error = true;
                                              eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                                              eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                                              eAMUtility.setFieldFromValue(messages.get(0),    "#{viewScope.qaPostMessage}");
                                            }
                                          }catch(Exception e){
                                              error = true;                    
                                              //Load resource bundle
                                              AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                                              //Get error Messages from resource bundle
                                              String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                                              // Takes the error text from the
                                              // CC_SEARCH_ERROR_IN_SERVER key of EBSCommonBundle.
                                              // The bundle is loaded just above under the same
                                              // name, so this EL lookup can resolve the key.
                                              veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                                              String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                                              
                                              //Show server error
                                              eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                                              // qaPostShowMessage true together with qaPostStatus
                                              // false marks the message as a failure. Each error
                                              // path in this method writes the same three fields,
                                              // except the iterator-level catch.
                                              eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                                              eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");                            
                                              //Add Functional Logger
                                              AppLogger.logException(getClass(), "invokeSearch()", e);
                                          }
                                          
                                            //Update the Asset summaries according to the maintenance object id
                                            pnames.clear();
                                            // The same lists are reused for the second data
                                            // control call. They are cleared first because
                                            // otherwise the three old entries would stay in front
                                            // of the new ones and the names, types and values
                                            // would no longer line up.
                                            ptypes.clear();
                                            params.clear();

                                            pnames.add("mOrgId");
                                            pnames.add("maintObjectId");

                                            ptypes.add(String.class);
                                            // maintObjectId is declared as Integer, so the context
                                            // value is parsed below; for example, "4521" becomes
                                            // 4521. A non-numeric value throws
                                            // NumberFormatException outside the inner try. That
                                            // skips the summaries load and the navigation and
                                            // lands in the iterator-level catch.
                                            ptypes.add(Integer.class);

                                            params.add(mOrgId);
                                            params.add(Integer.parseInt(row.getContextValue()));
                                            // The unparsed context string is also stored in
                                            // pageFlowScope.maintenanceObjectId for the asset
                                            // details page.
                                            eAMUtility.setFieldFromBinding(row.getContextValue(), "#{pageFlowScope.maintenanceObjectId}");

                                            try {
                                            // Loads the asset summaries for the organisation and
                                            // the maintenance object. As with the first call, a
                                            // failure is reported but does not stop the
                                            // navigation.
                                            Boolean callSuccess = (Boolean)AdfmfJavaUtilities.invokeDataControlMethod("AssetSummariesVO", null, "initAssetSummariesList", pnames, params, ptypes);
                                            if(Boolean.FALSE.equals(callSuccess)){
                                              error = true;
                                              eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                                              eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                                              eAMUtility.setFieldFromValue(messages.get(0),    "#{viewScope.qaPostMessage}");
                                            }
                                              }catch(Exception e){
                                                  // Handles the error the same way as the first asset
                                                  // catch: it shows the message, logs the exception
                                                  // and continues to the navigation.
                                                  error = true;
                                                  //Load resource bundle
                                                  AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                                                  //Get error Messages from resource bundle
                                                  String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                                                  veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                                                  String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                                                  
                                                  //Show server error
                                                  eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                                                  eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                                                  eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");                            
                                                  //Add Functional Logger
                                                  AppLogger.logException(getClass(), "invokeSearch()", e);
                                              }

                                              //Save navigation in the pageFlow
                                              eAMUtility.setFieldFromValue("", "#{pageFlowScope.dashboardSearchWorkorderDetails}");
                                              // Sets the asset marker and clears the work order
                                              // marker, so only one details source is active.
                                              // currentTabId selects the AssetDetails tab before
                                              // the container navigation reads it.
                                              eAMUtility.setFieldFromValue("SearchAssetDetails", "#{pageFlowScope.dashboardSearchAssetDetails}");
                                              eAMUtility.setFieldFromValue("AssetDetails", "#{pageFlowScope.currentTabId}");

                                              //Navigate to Asset Details page
                                              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
                                                AdfmfJavaUtilities.getFeatureId(),
                                                "adf.mf.api.amx.doNavigation",
                                                new Object[]{"gotoAssetDetails" });
                                        }

                    
                    // Tested separately from the ASSET test. A context type that matches neither
                    // branch navigates nowhere and shows no message; only the dashboard values
                    // cleared earlier are changed.
                    if(row.getContextType().equalsIgnoreCase("WORKORDER")){
                        
                        //Find WO by wip_entity_id      
                        List pnames = new ArrayList();
                        // Parallel name, type and value lists again. Here wipEntityId is typed
                        // Integer for the work order list lookup, but it is typed String for the
                        // summary lookup further down.
                        List ptypes = new ArrayList();
                        List params = new ArrayList();
                        
                        pnames.clear();
                        ptypes.clear();
                        params.clear();
                        
                        pnames.add("mOrgId");
                        pnames.add("wipEntityId");
                      
                        ptypes.add(String.class);
                        ptypes.add(Integer.class);
                      
                        params.add(mOrgId);
                        try{
                            // parseInt runs in its own try, so a non-numeric value such as "ABC"
                            // does not leave the branch, and the list load below still runs.
                            params.add(Integer.parseInt(row.getContextValue()));
                        }catch(Exception e){
                            //do nothing...
                        }
                      
                        try {
                            // Unlike the asset calls, the return value is not checked, so only an
                            // exception counts as failure.
                            AdfmfJavaUtilities.invokeDataControlMethod("WorkOrderResultsVO", null, "initWorkOrderListByWipEntityId", pnames, params, ptypes);
                        }catch(Exception e){
                            // A failure in the work order list load is reported, and then the
                            // summary load below still runs.
                            error = true;                    
                            //Load resource bundle
                            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                            //Get error Messages from resource bundle
                            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                            veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                            
                            //Show server error
                            eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                            eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                            eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");                            
                            //Add Functional Logger
                            AppLogger.logException(getClass(), "invokeSearch()", e);
                        }
                        
                        //Load the work order summary
                        pnames.clear();
                        // The lists are emptied again so that the summary call gets exactly two
                        // aligned entries.
                        ptypes.clear();
                        params.clear();
                      
                        pnames.add("mOrgId");
                        pnames.add("wipEntityId");
                      
                        ptypes.add(String.class);
                        ptypes.add(String.class);
                      
                        params.add(mOrgId);
                      
                        // The summary lookup takes the context value without parsing it, which
                        // matches the String.class type listed for wipEntityId.
                        params.add(row.getContextValue());

                        try {
                            AdfmfJavaUtilities.invokeDataControlMethod("WorkOrderSummariesVO", null, "initWorkOrderSummary", pnames, params, ptypes);
                        }catch(Exception e){
                            // Summary failures are handled the same way, and navigation to the
                            // work order details still follows.
                            error = true;                    
                            //Load resource bundle
                            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                            //Get error Messages from resource bundle
                            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                            veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                            
                            //Show server error
                            eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
                            eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
                            eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");                            
                            //Add Functional Logger
                            AppLogger.logException(getClass(), "invokeSearch()", e);
                        }    
                        

                        //Save navigation in the pageFlow
                        eAMUtility.setFieldFromValue("", "#{pageFlowScope.dashboardSearchAssetDetails}");
                        // Mirrors the asset branch. It sets the work order marker and clears the
                        // asset marker, selects the woDetails tab, enables the contextual tabs and
                        // keeps the raw context value as wipEntityId. All of this is written
                        // before the navigation call.
                        eAMUtility.setFieldFromValue("SearchWODetails", "#{pageFlowScope.dashboardSearchWorkorderDetails}");
                        eAMUtility.setFieldFromValue("woDetails", "#{pageFlowScope.currentTabId}");
                        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.enableContextualTabs}");
                        eAMUtility.setFieldFromValue(row.getContextValue(), "#{pageFlowScope.wipEntityId}");
                      
                        //Navigate to WO Details page
                          AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
                            AdfmfJavaUtilities.getFeatureId(),
                            "adf.mf.api.amx.doNavigation",
                            new Object[] { "gotoWorkOrderDetails" });       
                    }
                    
 
                }else{
                    //No rows found
                    eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.renderNoResultsPanel}");
                }
                
            } catch (Exception e) {         
                // Catches failures while reading the iterator or the row. This includes a cast
                // error and a parse error in the asset branch. It loads EBSMessagesBundle and logs
                // the exception, but it writes no qaPost fields, so this path shows the user no
                // error text.
                error = true;                    
                //Load resource bundle
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EBSMessagesBundle", "EBSMessagesBundle");
                //Add Functional Logger
                AppLogger.logException(getClass(), "invokeSearch()", e);
            }
            //Clean rowEBSPrimaryKey
            eAMUtility.setFieldFromNull( "#{viewScope.rowEBSPrimaryKey}", String.class);
        }catch(Exception e){
            //Load resource bundle
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            //Get error Messages from resource bundle
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            // Outer failure, mainly from executing initSearchContext. The localized server error
            // text is shown, and the rowEBSPrimaryKey clearing step above is skipped, so that
            // value keeps what it had.
            veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            
            //Show server error
            eAMUtility.setFieldFromValue(new Boolean(true),  "#{viewScope.qaPostShowMessage}");
            eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");                            
            //Add Functional Logger
            AppLogger.logException(getClass(), "invokeSearch()", e);
        }
    }
    
    /**
     * This hook and the first-visible, sort and init hooks below are empty; this page needs no
     * logic for them.
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {

    }

    @Override
    public void isFirstVisible(ActionEvent actionEvent) {

    }

    @Override
    public void backFromIsFirstRecordShown(String response) {

    }
    
    /**
     * Scan button handler. Before the scanner opens, it clears the server error flag and
     * rowEBSPrimaryKey, the same values invokeSearch resets, so leftovers from an earlier search
     * are not shown.
     */
    @Override
    public void invokeScan(ActionEvent actionEvent) {
        //Clear String Flag
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        //Clean rowEBSPrimaryKey
        eAMUtility.setFieldFromNull( "#{viewScope.rowEBSPrimaryKey}", String.class);
        // invokeScanner
        Scanner sc = new Scanner();
        // The class and the callback method are passed by name as plain strings, so renaming this
        // class or setScannedInputSearchString must be matched here.
        sc.invokeScanner(actionEvent, 
                           "oracle.apps.eam.mobile.ManagedBeans.DashboardPageBean", 
                           "setScannedInputSearchString");
    }

    @Override
    public void invokeSort(ActionEvent actionEvent) {

    }

    @Override
    public void invokeInit(ActionEvent actionEvent) {

    }

    /**
     * Writes the scanned text into the inputSearchString binding and then calls the no-argument
     * invokeSearch. That path skips the empty-value check of the event handler, so an empty scan
     * still runs a full search.
     */
    public void setScannedInputSearchString(String inputString) throws AdfInvocationException {
        AppLogger.logInfo(getClass(), "setScannedInputSearchString()", "Start");
        eAMUtility.setFieldFromValue(inputString, "#{bindings.inputSearchString.inputValue}");        
        //Run the search with the scanned value
        invokeSearch();
        AppLogger.logInfo(getClass(), "setScannedInputSearchString()", "End");
    }
    
    /**
     * Maps pageFlowScope.supDash_queryType to a navigation outcome. The three operations types
     * also set operationsQueryType and the supToWoDetails marker before returning goOperations:
     * UNASSIGN_RESOURCE and UNASSIGN_INSTANCE are copied as they are, and OPERATIONS becomes
     * ALL_OPERATIONS. WORK_ORDERS returns goWorkorders and WORK_ORDERS_OVERDUE returns
     * goWosOverDue. Null or any other value returns an empty outcome, and only that case reaches
     * the End log line.
     */
    public String getDrillDownNaviation() {
        AppLogger.logInfo(getClass(), "getDrillDownNaviation()", "Start");
        // A missing value comes back as null, and each condition below checks for null before
        // comparing.
        String queryType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supDash_queryType}", String.class);
        AppLogger.logInfo(getClass(), "getDrillDownNaviation()", " 1 queryType=" + queryType);    

        if (queryType!=null && "UNASSIGN_RESOURCE".equals(queryType)) {
            eAMUtility.setFieldFromValue("UNASSIGN_RESOURCE", "#{pageFlowScope.operationsQueryType}");
            eAMUtility.setFieldFromValue("supToWoDetails", "#{pageFlowScope.supToWoDetails}");
            AppLogger.logInfo(getClass(), "getDrillDownNaviation()", " getDrillDownNaviation 2");    
            return "goOperations";
        } else if (queryType!=null && "UNASSIGN_INSTANCE".equals(queryType)) {
            eAMUtility.setFieldFromValue("UNASSIGN_INSTANCE", "#{pageFlowScope.operationsQueryType}");
            eAMUtility.setFieldFromValue("supToWoDetails", "#{pageFlowScope.supToWoDetails}");
            AppLogger.logInfo(getClass(), "getDrillDownNaviation()", " getDrillDownNaviation 2.1");    
            return "goOperations";
        } else if (queryType!=null && "OPERATIONS".equals(queryType)) {
            eAMUtility.setFieldFromValue("ALL_OPERATIONS", "#{pageFlowScope.operationsQueryType}");
            eAMUtility.setFieldFromValue("supToWoDetails", "#{pageFlowScope.supToWoDetails}");
            AppLogger.logInfo(getClass(), "getDrillDownNaviation()", " getDrillDownNaviation 2.2");  
            return "goOperations";
        } else if (queryType!=null && "WORK_ORDERS".equals(queryType)) {
            AppLogger.logInfo(getClass(), "getDrillDownNaviation()", " getDrillDownNaviation 3");
            return "goWorkorders";
        } else if (queryType!=null && "WORK_ORDERS_OVERDUE".equals(queryType)) {
            return "goWosOverDue";
        }
        
        AppLogger.logInfo(getClass(), "getDrillDownNaviation()", "End");           
        return"";
    }
    
    
    /**
     * Maps pageFlowScope.techDash_queryType to an outcome for the technician dashboard.
     * TODAYS_WORK, YESTERDAYS_WORK, TOMORROWS_WORK, OPEN_WORK and OVERDUE_WORK all return
     * gotoCalendar. MY_DEPARTMENTS_WORK prepares the department view and returns
     * gotoDepartmentWork unless the offline check blocks it. SYNC_HOME returns goSyncTaskFLow, and
     * anything else, including null, returns an empty outcome.
     */
    public String getTechDrillDownNavigation() {
        AppLogger.logInfo(getClass(), "getTechDrillDownNavigation()", "Start");           
        String queryType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.techDash_queryType}", String.class);
        // Set for every query type, before any branch is chosen. resetDataWhenBackToTechnicianView
        // sets it back to false.
        eAMUtility.setFieldFromValue(true, "#{applicationScope.fromTechToDepartment}");
        AppLogger.logInfo(getClass(), "getTechDrillDownNavigation()", " getDrillDownNaviation 1 queryType=" + queryType);                    
        if (queryType!=null && ("TODAYS_WORK".equals(queryType) || "YESTERDAYS_WORK".equals(queryType) || "TOMORROWS_WORK".equals(queryType))) {
            return "gotoCalendar";
        }
        else if (queryType!=null && ("OPEN_WORK".equals(queryType)  || "OVERDUE_WORK".equals(queryType))) {
            return "gotoCalendar";
        }
        else if (queryType!=null && "MY_DEPARTMENTS_WORK".equals(queryType)) {
            
            // Runs before isOffline is read on the next lines.
            eAMUtility.isRestServiceAccessible();
            // check connectivity
            boolean isOffline = (boolean) AdfmfJavaUtilities.getELValue( "#{pageFlowScope.isOffline}");
            String offlineMode = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}", String.class);
            // A null or empty enableOfflineMode is treated as "false", so the popup check below
            // applies only when the setting is exactly "true". The comparison is case-sensitive,
            // so "TRUE" takes the normal path.
            if (offlineMode == null || offlineMode.equals("")) {
                offlineMode = "false";
            }
            
            //navigation to offline mode
            if (offlineMode!=null && (offlineMode.equals("true"))) {
                // When offline mode is enabled and the device is offline, no navigation happens.
                // The department list message popup opens through container JavaScript, and an
                // empty outcome keeps the user on the page. Any other combination, for example
                // offline mode enabled while online, goes on to navigate.
                if (isOffline) {
                    // show the popup with Messages
                    eAMUtility.setFieldFromValue("showDeptListMsg", "#{viewScope.showDeptListMsg}");   
                    String popupLinkFrom = "Dept_list_ctl";
                    Object[] jsparameters = {popupLinkFrom};   
                    // Passes the Dept_list_ctl control id to the popup function. Its return value
                    // is only logged.
                    Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                                "EamPopUp.popupUtilsShowPopup",
                                                                                 jsparameters);
                    AppLogger.logInfo(getClass(), "getTechDrillDownNavigation()", "openPopUpDeptList--Response opening popup=" + errorMsg);                    
                    return "";
                }
            }

            // Writes the cross-feature state first; the gotoDepartmentWork outcome returned next
            // then performs the page navigation.
            navigateFromTechDashToDepartmentWork();
            return "gotoDepartmentWork";
            
        }
        else if (queryType!=null && "SYNC_HOME".equals(queryType)) {
            // Sets fromSpringboard on the login helper bean before the sync outcome is returned.
            AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.fromSpringboard}",true);
            return "goSyncTaskFLow";            
        }
        AppLogger.logInfo(getClass(), "getTechDrillDownNavigation())", "End");           
        return"";
    }
    
    /**
     * Prepares WoOperations to open on the MyDepartmentWork tab. Both branches reset the Login
     * feature, write LoginFeatureFrom and LoginFeatureTo to container local storage, copy those
     * values to applicationScope Login_featureFrom and Login_featureTo, and set isFromCal,
     * initQuery and fromTechDashboard. The offline branch differs: it uses the
     * TechnicianOverviewOff context id, clears showMessage, calls prepareJsLs and also resets
     * WoOperations. Neither branch switches feature itself.
     */
    public void navigateFromTechDashToDepartmentWork(){
        AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "Start");           
        String offlineMode = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}", String.class);
        if (offlineMode == null || offlineMode.equals("")) {
                offlineMode = "false";
        }
        // After the same normalisation the callers use, only an exact "false" (or a null or empty
        // value) takes the online branch. Any other value, for example "true" or "Y", takes the
        // offline branch.
        if (offlineMode!=null && (offlineMode.equals("false")))  {
            //ONLINE
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "Navigate from TechDash to Department work - online");
            // The Login feature is reset before the from and to targets are written.
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);   
            eAMUtility.setFieldFromValue("MyDepartmentWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
            eAMUtility.setFieldFromValue(true, "#{applicationScope.isFromCal}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");
            eAMUtility.setFieldFromValue(true, "#{pageFlowScope.fromTechDashboard}");
            // The source id comes from eAMAppGlobal.getContextFeatureId for the online overview.
            // The same call supplies Login_featureFrom and pageFrom below, so local storage and
            // applicationScope hold matching values.
            Object[] jsparameters = {"LoginFeatureFrom",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverview")};
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                       "EamLocalStorage.setLocalStorage",
                                                                        jsparameters);
            // The target feature is WoOperations in both branches.
            jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.WoOperations" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                        "EamLocalStorage.setLocalStorage", jsparameters);
            AppsUtil.setELString("#{applicationScope.Login_featureFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverview"));  
            AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.WoOperations");
            AppsUtil.setELString("#{applicationScope.pageFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverview"));
            // These log lines read each value back through its binding, to show what the next
            // feature will find.
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "woOperationsTabValue=" + (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}", String.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "isFromCal=" + (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.isFromCal}", Boolean.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "initQuery=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.initQuery}", Boolean.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "fromTechDashboard=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}", Boolean.class));                    
        }
        else{
            //OFFLINE
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "Navigate from TechDash to Department work - offline");
            // Only the offline branch clears showMessage, which it writes as "false" through a
            // Boolean-typed binding.
            eAMUtility.setFieldFromBinding("false", "#{applicationScope.showMessage}", Boolean.class);
            //reset application flow
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);   
            Object[] jsparameters = {"LoginFeatureFrom",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff")};
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                       "EamLocalStorage.setLocalStorage",
                                                                        jsparameters);
             jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.WoOperations" };
             AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                        "EamLocalStorage.setLocalStorage", jsparameters);
             // prepareJsLs runs only after both local storage keys have been written.
             AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                     "EamLocalStorage.prepareJsLs", new Object[0]);
             AppsUtil.setELString("#{applicationScope.Login_featureFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff"));   
             AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.WoOperations");
             // WoOperations is reset in the offline branch as well, before its tab and query flags
             // are written below.
             AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
             AppsUtil.setELString("#{applicationScope.pageFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff"));
            
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "About to navigate to operations");
                
            // In this branch the flags are written after the local storage writes and the feature
            // resets, the reverse of the online order. Both branches end with the same flag
            // values.
            eAMUtility.setFieldFromValue(true, "#{pageFlowScope.fromTechDashboard}");
            eAMUtility.setFieldFromValue(true, "#{applicationScope.isFromCal}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");
            eAMUtility.setFieldFromValue("MyDepartmentWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
            
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "woOperationsTabValue=" + (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}", String.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "isFromCal=" + (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.isFromCal}", Boolean.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "initQuery=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.initQuery}", Boolean.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "fromTechDashboard=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}", Boolean.class));                    
            AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "After navigation to operations");
        }
        AppLogger.logInfo(getClass(), "navigateFromTechDashToDepartmentWork()", "End");      
    }
    
    
    /**
     * Calendar button handler for the department view. With offline mode enabled and the device
     * offline, it only opens the department list popup and returns. Otherwise it calls
     * navigateFromCalToDepartmentWorkConfirm, which switches feature, and then writes isFromCal,
     * woOperationsTabValue and initQuery again with the values Confirm already set.
     */
    public void navigateFromCalToDepartmentWork(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateFromCalToDepartmentWork()", "Start");

        eAMUtility.isRestServiceAccessible();
        // check connectivity
        boolean isOffline = (boolean) AdfmfJavaUtilities.getELValue( "#{pageFlowScope.isOffline}");
        String offlineMode = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}", String.class);   
        // Null or empty counts as "false", the same as in getTechDrillDownNavigation.
        if (offlineMode == null || offlineMode.equals("")) {
            offlineMode = "false";
        }

        //navigation to offline mode
        if (offlineMode!=null && (offlineMode.equals("true"))) {   
            if (isOffline) {       
                // show the popup with Messages     
                eAMUtility.setFieldFromValue("showDeptListMsg", "#{viewScope.showDeptListMsg}");       
                String popupLinkFrom = "Dept_list_ctl";       
                Object[] jsparameters = {popupLinkFrom};   
                Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),   
                                                                           "EamPopUp.popupUtilsShowPopup",    
                                                                           jsparameters);   
                AppLogger.logInfo(getClass(), "navigateFromCalToDepartmentWork()", "openPopUpDeptList--Response opening popup=" + errorMsg);
                return ;       
            }   
        }


        navigateFromCalToDepartmentWorkConfirm(actionEvent);
        eAMUtility.setFieldFromValue(true, "#{applicationScope.isFromCal}");
        eAMUtility.setFieldFromValue("MyDepartmentWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");        
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");

        AppLogger.logInfo(getClass(), "navigateFromCalToDepartmentWork()", "End");
    }

    /**
     * Performs the online department switch directly. It resets Login, writes the from and to
     * targets to local storage and applicationScope, resets WoOperations and then calls
     * gotoFeature, so every flag is in place before the feature opens. pageFrom gets the feature
     * id that is current at call time, not the overview context id used for LoginFeatureFrom.
     */
    public void navigateFromCalToDepartmentWorkConfirm(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateFromCalToDepartmentWorkConfirm()", "Start"); 
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        eAMUtility.setFieldFromValue("MyDepartmentWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue(true, "#{applicationScope.isFromCal}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.fromTechDashboard}");
        Object[] jsparameters = {"LoginFeatureFrom",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverview")};
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "EamLocalStorage.setLocalStorage",
                                                                    jsparameters);
        jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.WoOperations" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                            "EamLocalStorage.setLocalStorage", jsparameters);  
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverview"));  
        AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.WoOperations");
        // WoOperations is reset just before gotoFeature, after the applicationScope values above
        // are written.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
        AppsUtil.setELString("#{applicationScope.pageFrom}",AdfmfJavaUtilities.getFeatureId());
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
        AppLogger.logInfo(getClass(), "navigateFromCalToDepartmentWorkConfirm()", "End"); 
    }   
    
    

    /**
     * Opens department work for a self-assign action using the same sequence as the offline branch
     * of navigateFromTechDashToDepartmentWork, whatever the offline setting is: the
     * TechnicianOverviewOff context id is used and prepareJsLs runs. Unlike that method, it ends
     * with gotoFeature, called only after the tab, isFromCal, initQuery and fromTechDashboard
     * values are written.
     */
    public void getSelfAssignNavigation(ActionEvent action){
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "Start"); 
        eAMUtility.setFieldFromBinding("false", "#{applicationScope.showMessage}", Boolean.class);
        //reset application flow
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);   
        Object[] jsparameters = {"LoginFeatureFrom",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff")};
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "EamLocalStorage.setLocalStorage",
                                                                    jsparameters);
         jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.WoOperations" };
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                    "EamLocalStorage.setLocalStorage", jsparameters);
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                 "EamLocalStorage.prepareJsLs", new Object[0]);
         AppsUtil.setELString("#{applicationScope.Login_featureFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff"));   
         AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.WoOperations");
         AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
         AppsUtil.setELString("#{applicationScope.pageFrom}",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.TechnicianOverviewOff"));
        
        
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "About to navigate to operations");
         
        eAMUtility.setFieldFromValue("MyDepartmentWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue(true, "#{applicationScope.isFromCal}");
        
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.fromTechDashboard}");
        
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "woOperationsTabValue=" + (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}", String.class));                    
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "isFromCal=" + (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.isFromCal}", Boolean.class));                    
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "initQuery=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.initQuery}", Boolean.class));                    
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "fromTechDashboard=" + (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}", Boolean.class));                    
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");   
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "After navigation to operations");
        AppLogger.logInfo(getClass(), "getSelfAssignNavigation()", "End"); 
    }


    /**
     * Returns to the technician overview. When eAMAppGlobal.isOfflineMode() equals "Y", the
     * offline feature is chosen; any other value, including null or "N", chooses the online one.
     * The chosen feature is reset before gotoFeature.
     */
    public void resetDataWhenBackToTechnicianView(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "resetDataWhenBackToTechnicianView()", "Start");
        String isOffline = eAMAppGlobal.isOfflineMode();
        if (isOffline != null && isOffline.equals("Y")) {
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.TechnicianOverviewOff", false);
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.TechnicianOverviewOff");
        }
        else {
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.TechnicianOverview", false);
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.TechnicianOverview");
        }
        // Undoes what the department navigations set: the tab goes back to MyWork,
        // fromTechToDepartment, isFromCal and initQuery are turned off, and the department date
        // range is emptied. fromTechDashboard stays true. These writes run after gotoFeature has
        // been called.
        eAMUtility.setFieldFromValue("MyWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue(false, "#{applicationScope.fromTechToDepartment}");
        eAMUtility.setFieldFromValue("", "#{applicationScope.startDateOfDepartmentWork}");
        eAMUtility.setFieldFromValue("", "#{applicationScope.endDateOfDepartmentWork}");
        eAMUtility.setFieldFromValue("false", "#{applicationScope.showMessage}");
        eAMUtility.setFieldFromValue(true, "#{pageFlowScope.fromTechDashboard}");
        eAMUtility.setFieldFromValue(false, "#{applicationScope.isFromCal}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.initQuery}");
        AppLogger.logInfo(getClass(), "resetDataWhenBackToTechnicianView()", "End");
    }

}
