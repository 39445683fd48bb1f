/*
 * Backs an asset list page and its asset detail tabs by turning UI events into EL method-binding
 * calls and viewScope flag updates. The search, scan and range-scroll handlers clear the server
 * error display flag, run a search or next-set binding, and clear the selected-row key. A scan
 * goes through Scanner, which is handed this class's name and setScannedAssetNumber so the scanned
 * text can fill the search box and rerun the search. The tab handlers store the selected tab index
 * in viewScope and load each list tab only once between resets, tracked by per-tab status strings
 * that invokeTabReset blanks. The navigation methods write from/to feature identifiers into
 * JavaScript local storage and application scope before resetting the target feature.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.util.ArrayList;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Holds no instance state; every value is read from or written to EL scopes and page bindings, so
 * each handler sees whatever the page or another handler last stored there.
 */
public class AssetsPageBean implements ManagedBean {

    /**
     * Called when the list scrolls to a new range; fetches the next set of assets and then clears
     * the selected-row key, here by evaluating a literal expression into it, whereas the other
     * handlers use setFieldFromNull.
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        //This set is required to reset the Server Error Display on UI end.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Done before the binding runs, so an error that the fetch itself reports afterwards is
        // not hidden by this reset.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetAssets.execute}", Object.class,
                                                   new Class[] { });
        // Invoked with no arguments, so any parameters the binding needs must come from its own
        // definition.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        //reset current row 
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromBinding("#{''}",
                                                                                                       "#{viewScope.rowEBSPrimaryKey}");
    }


    /**
     * Runs when the search field value changes; the error flag is reset before searchAssets runs,
     * and the row key is cleared afterwards so the key of a row from the previous results is not
     * kept.
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        //This set is required to reset the Server Error Display on UI end.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchAssets.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        //reset current row 
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromNull("#{viewScope.rowEBSPrimaryKey}",
                                                                                                       String.class);
    }


    /**
     * Lets the search header appear once the first list row has been seen. While the cached flag
     * is not "true" (case ignored), it asks the container JavaScript
     * SimpleSearch.isFirstRecordShown about the list with id assetList and names this class and
     * backFromIsFirstRecordShown as the callback. Once the flag is set, later calls skip the
     * JavaScript round trip.
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        //reset current row 
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromNull("#{viewScope.rowEBSPrimaryKey}",
                                                                                                       String.class);
        //check if current instance of backcallback self-detects its visibility by checking cached search display flag
        //detect if the first row is visible
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.ASSET_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A null flag, as on first entry to the view, is treated the same as not yet seen.
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            //making callback to fetch row visibility
            Object[] jsparameters = new Object[] { "assetList", getClass().getName(), "backFromIsFirstRecordShown" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown", jsparameters);
        }
    }


    /**
     * Callback from the JavaScript check. Only the exact lower-case string "true" sets the flag;
     * any other answer leaves it unset, so the next isFirstVisible call asks again.
     */
    @Override
    public void backFromIsFirstRecordShown(String response) {
        //if first row is visible cache search display flag true
        if (response.equals("true")) {
            //cache that data has detected first row visible
            AdfmfJavaUtilities.setELValue("#{viewScope.ASSET_displaySearch}", response);
            //flush changes in case search header didn't display by then
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
    }


    /**
     * Starts a scan after the same error-flag and selected-row resets. The scanner is given this
     * class's fully qualified name and the method name setScannedAssetNumber, so the scanned text
     * comes back through that public method.
     */
    @Override
    public void invokeScan(ActionEvent actionEvent) {
        //This set is required to reset the Server Error Display on UI end.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        //reset current row 
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromNull("#{viewScope.rowEBSPrimaryKey}",
                                                                                                       String.class);
        Scanner sc = new Scanner();
        sc.invokeScanner(actionEvent, "oracle.apps.eam.mobile.ManagedBeans.AssetsPageBean",
                         "setScannedAssetNumber");
    }


    /**
     * Required by ManagedBean; does nothing here.
     */
    @Override
    public void invokeSort(ActionEvent actionEvent) {
    }


    /**
     * Required by ManagedBean; does nothing here.
     */
    @Override
    public void invokeInit(ActionEvent actionEvent) {
    }


    /**
     * Receives the scanned value, writes it into the search input binding and runs searchAssets,
     * giving the same result as typing the value and searching. It does not reset the error flag
     * or the selected row itself, because invokeScan did both before scanning. invokeScan refers
     * to this method only by its name as a string, so renaming it breaks that link without any
     * compile error.
     */
    public void setScannedAssetNumber(String assetNumber) throws AdfInvocationException {
        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()", "Start");
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue(assetNumber,
                                                                                                        "#{bindings.inputSearchString.inputValue}");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchAssets.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()", "End");
    }

    /**
     * Loads the work orders for the current asset by running a parameterless binding;
     * invokeTabAction calls it only the first time the WorkOrders tab is chosen after a reset.
     */
    public void showWorkOrders(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showWorkOrders()", "Start");
        String initWOListBinding = "#{bindings.initWorkOrderListByAssetId.execute}";
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(initWOListBinding, Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "showWorkOrders()", "End");
    }

    /**
     * Same pattern as showWorkOrders for the work request list; invokeTabAction calls it once per
     * reset for the WorkRequests tab.
     */
    public void showWorkRequests(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showWorkRequests()", "Start");
        String initWRListBinding = "#{bindings.initWorkRequestListByAssetId.execute}";
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(initWRListBinding, Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "showWorkRequests()", "End");
    }


    /**
     * Same pattern for the failure list; invokeTabAction calls it once per reset for the
     * FailureHistory tab.
     */
    public void showFailureHistory(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showFailureHistory()", "Start");
        String initFHListBinding = "#{bindings.initFailureList.execute}";
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(initFHListBinding, Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "showFailureHistory()", "End");
    }


    /**
     * Calls the initPlanList method of data control ListOfPlansVO with thirteen named arguments.
     * pnames, ptypes and params are matched by position, so the three lists must keep the same
     * length and order. Key slots pk1, pk2 and pk6 carry the item, serial number and asset number
     * read from bindings, the other key slots get the value of a null expression, and txnName is
     * the literal EAM. Any exception is logged and swallowed, so invokeTabAction still marks the
     * Quality tab as loaded even when this call fails.
     */
    public void showQualityPlanInformation(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "Start");
        List pnames = new ArrayList();// The list of input parameters
        List ptypes = new ArrayList();// The list of types of parameters
        List params = new ArrayList();// The list of actual parameter values
        try {
            // Transaction number
            Integer txnNumber = new Integer(32);
            // set up the DC method with the attributes
            pnames.add("txnNumber");
            pnames.add("orgId");
            pnames.add("pk1");
            pnames.add("pk2");
            pnames.add("pk3");
            pnames.add("pk4");
            pnames.add("pk5");
            pnames.add("pk6");
            pnames.add("pk7");
            pnames.add("pk8");
            pnames.add("pk9");
            pnames.add("pk10");
            pnames.add("txnName");
            // Two Integer types for txnNumber and orgId, then eleven String types for pk1 to pk10
            // and txnName.
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);

            // Values line up one-to-one with pnames: txnNumber, orgId, pk1 to pk10, then txnName.
            params.add(txnNumber);
            // Read as Integer to match the second entry in ptypes.
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", Integer.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{bindings.concatenatedSegments.inputValue}", String.class)); // item
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{bindings.serialNumber.inputValue}", String.class)); // serial number
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{bindings.assetNumber.inputValue}", String.class)); // asset number
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add(oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{null}", String.class));
            params.add("EAM");

            // Its return value is not used; the result is expected to appear through the data
            // control itself.
            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null,
                                                       "initPlanList", pnames,
                                                       params, ptypes);

        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "showQualityPlanInformation()", e);
        }
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "End");
    }

    /**
     * Handles a tab selection. It reads the tab id, stores its index 0 to 4 in tabHeaderAssetId,
     * and for the four list tabs runs the loader only when that tab's status string is not "true",
     * then stores "true" so switching back does not reload. Example: the first WorkOrders
     * selection sees a null status, calls showWorkOrders and stores "true"; a second selection
     * only sets index 1. An unknown tab id leaves the index unchanged. Every path ends by running
     * setCurrentRowWithKeyValue1.
     */
    public void invokeTabAction(ActionEvent actionEvent) {

        String tab = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{bindings.currentTabId.inputValue}", String.class);
       
        String workOrders =  (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{viewScope.workOrdersTabStatus}", String.class);
        String workRequests = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{viewScope.workRequestsTabStatus}", String.class);
        String failureHistory = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{viewScope.failureHistoryTabStatus}", String.class);
        String qualityInformation = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{viewScope.qualityTabStatus}", String.class);
        
        // Reset on every tab switch, before the branch runs, whichever tab is chosen.
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue(new Boolean(false),"#{viewScope.qaPostShowMessageOnPlanList}");

        // AssetDetails has no list to load, so it only sets index 0.
        if("AssetDetails".equals(tab)) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("0","#{viewScope.tabHeaderAssetId}");
        } else if("WorkOrders".equals(tab)) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("1","#{viewScope.tabHeaderAssetId}");
            if(workOrders == null || !workOrders.equals("true")) {
                showWorkOrders(actionEvent);
                // Set only after the loader returns; if the loader throws, the status stays unset
                // and the next selection of this tab tries again.
                oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("true", "#{viewScope.workOrdersTabStatus}");
            }
        } else if("WorkRequests".equals(tab)) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("2","#{viewScope.tabHeaderAssetId}");
            if(workRequests == null || !workRequests.equals("true")) {
                showWorkRequests(actionEvent);
                oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("true", "#{viewScope.workRequestsTabStatus}");
            }
        } else if("FailureHistory".equals(tab)) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("3","#{viewScope.tabHeaderAssetId}");
            if(failureHistory == null || !failureHistory.equals("true")) {
                showFailureHistory(actionEvent);
                oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("true", "#{viewScope.failureHistoryTabStatus}");
            }
        } else if("Quality".equals(tab)) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("4","#{viewScope.tabHeaderAssetId}");
            if(qualityInformation == null || !qualityInformation.equals("true")) {
                showQualityPlanInformation(actionEvent);
                oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("true", "#{viewScope.qualityTabStatus}");
            }
        }
        // Runs after the branch, so it executes whichever tab was picked, including an unknown
        // one.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue1.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

    }

    /**
     * Returns the tab header to index 0 and blanks all four status strings, so the next visit to
     * each list tab reloads it through invokeTabAction; an empty string fails the equals("true")
     * test just as null does. It ends with the same setCurrentRowWithKeyValue1 call as
     * invokeTabAction.
     */
    public void invokeTabReset(ActionEvent actionEvent) {
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("0","#{viewScope.tabHeaderAssetId}");
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("","#{viewScope.workOrdersTabStatus}");
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("","#{viewScope.workRequestsTabStatus}");
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("","#{viewScope.failureHistoryTabStatus}");
            oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("","#{viewScope.qualityTabStatus}");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue1.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });


    }

  /**
   * Prepares the attachment list query for the current asset, using the asset number as the title
   * and the maintenance object id from pageFlowScope as the instance key under CSI_ITEM_INSTANCES,
   * then leaves for the attachments feature.
   */
  public void getAttachmentsNavigation(ActionEvent actionEvent) {
        String title = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{bindings.assetNumber.inputValue}", String.class);
         String instanceId = (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{pageFlowScope.maintenanceObjectId}", String.class);
       
        // Filled from the message bundle below and passed as the last argument of the attachment
        // query setup.
        String uploadDescription = null;
        // Set upload description for messages bundle.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        // Works only after the loadXliffResourceBundle call above, which registers the bundle
        // under the EAMMessagesBundle name that this expression uses.
        uploadDescription =
            (String) oracle.apps.eam.mobile.utils.eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",
                                                  String.class);
        
        // Arguments are positional; their meaning is set by setAttachmentListQueryProperties, so
        // their order must match its parameter list.
        oracle.apps.eam.mobile.utils.eAMUtility.setAttachmentListQueryProperties(title,
                                                                                                               true,
                                                                                                               "CSI_ITEM_INSTANCES",
                                                                                                               instanceId,
                                                                                                               null,
                                                                                                               null,
                                                                                                               null,
                                                                                                               null,
                                                                                                               50,
                                                                                                               true,
                                                                                                               0,
                                                                                                               0,
                                                                                                               "ASSET_ATTACHMENTS",
                                                                                                               uploadDescription);
        
        // The first argument has no #{ } delimiters, so the attachment bean receives this name as
        // plain text rather than a looked-up value.
        oracle.apps.eam.mobile.utils.eAMUtility.setFieldFromValue("applicationScope.assetAttachmentsCount",
                                                                                                        "#{applicationScope.AttachmentListBean.attachmentCountVariable}");
        
        defineNavigation("AssetAttachments");
    }
    
    /**
     * Any type other than AssetAttachments makes defineNavigation store an empty destination and
     * reset the login feature.
     */
    public void defineSummaryNavigation(ActionEvent actionEvent) {
        defineNavigation("AssetSummary");   
    }
    
    /**
     * Records where navigation comes from and where it goes in two places, JavaScript local
     * storage through EamLocalStorage and applicationScope, then resets the target feature. Only
     * AssetAttachments selects the attachments feature; every other value stores an empty
     * destination and resets the login feature. Example: "AssetSummary" stores LoginFeatureFrom as
     * the current feature id and LoginFeatureTo as "", then resets oracle.apps.eam.Login.
     */
    public void defineNavigation(String navigationType) {
        Object[] jsparameters = null;
        // Store the source feature in local storage.
        jsparameters = new Object[] { "LoginFeatureFrom", AdfmfJavaUtilities.getFeatureId() };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage", jsparameters);
        String loginFeatureTo = null;
        if("AssetAttachments".equals(navigationType)) {
            loginFeatureTo = "oracle.apps.eam.Attachments";
        } else {
            loginFeatureTo = "";
        }
        jsparameters = new Object[] { "LoginFeatureTo", loginFeatureTo };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage", jsparameters);
        // LoginFeatureFrom & LoginFeatureTo are set to the local storage.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs", new Object[] { });
        // The same pair is also kept in applicationScope, and both are written before the feature
        // reset below.
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}", AdfmfJavaUtilities.getFeatureId());
        AppsUtil.setELString("#{applicationScope.Login_featureTo}", loginFeatureTo);
        // Navigate to the required page.
        if("AssetAttachments".equals(navigationType)) {
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments", true);
        } else {
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", true);
        }

    }

    /**
     * Always loads the asset summaries list. The JavaScript popup is shown only when
     * pageFlowScope.isOffline is Boolean.TRUE; a null or false flag skips it. The id of the link
     * that opened it is read from viewScope.popUpLinkFrom and passed as the only argument, and
     * whatever the JavaScript returns is logged.
     */
    public void openPopUp(ActionEvent actionEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initAssetSummariesList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        
        Boolean isOffline = (Boolean) AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");
        // Boolean.TRUE.equals returns false for null, so an unset flag needs no separate check.
        if(Boolean.TRUE.equals(isOffline)) {
        String popupLinkFrom =  (String) AdfmfJavaUtilities.getELValue("#{viewScope.popUpLinkFrom}");       
            Object[] jsparameters = new Object[] {popupLinkFrom};
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup", jsparameters);
    
            AppLogger.logInfo(this.getClass(), "openPopUp()", "Error opening popup=" + errorMsg);
        }
    }
    
public void saveAssetPrefs(ActionEvent event) {

}
}
