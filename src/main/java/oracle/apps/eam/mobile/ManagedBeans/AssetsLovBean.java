package oracle.apps.eam.mobile.ManagedBeans;

import java.text.MessageFormat;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class AssetsLovBean implements LongListManageBean {

    /**
     * Set to true by assetChangeListener and consumed by the next getLovNavigation call, which
     * then opens the LOV without validating or reloading.
     */
    private Boolean assetValueChanged = false;
    /**
     * Default Constructor
     */
    public AssetsLovBean() {
    }

    /**
     * Called when the LOV is displayed. Unless the asset number was just changed
     * or fails validation, the entered asset number is copied to the page flow
     * scope and the initial asset list is loaded.
     *  
     * @return outcome - string that Taskflow uses to navigate
     * 
     */
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(
            getClass(), "getLovNavigation()", "Start");

        try {
          
          // If the asset number was just changed, validation is skipped, so no message is raised,
          // and the flag is cleared so only the first navigation after a change is skipped.
          // Otherwise validateAssetNumber returns true on error, having already shown the message,
          // and the list is not loaded.
          if (assetValueChanged || validateAssetNumber()) {
            assetValueChanged = false;
          } else {
                  clearMessageBox();
                  // Copies the typed number into page flow scope before initAssetList runs.
                  setupVariables();
                  MethodExpression me =
                      AdfmfJavaUtilities.getMethodExpression("#{bindings.initAssetList.execute}",
                                                             Object.class, new Class[] { });
                  me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
              }
        } catch (Exception e) {
            AppLogger.logError(getClass(), "getLovNavigation()", e.getMessage());
        }
        
        AppLogger.logInfo(getClass(), "getLovNavigation()", "End");
        // The outcome is the same whether loading succeeded, failed or was skipped.
        return "goAssetLOV";
    }
    
    /**
     * Navigates only, with no validation and no list load.
     */
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(), "getLovNavigationValueChange()", "Start/End");
        return "goAssetLOV";    
    }
    
    /**
     * Invoked when the LOV list needs more rows. Calls the backend to fetch
     * the next set of assets.
     *
     * @param rangeChangeEvent - object containing the range scan parameters (input text, etc)
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {

        AppLogger.logInfo(getClass(), "invokeRangeScan()", "Start");

        // Each call asks the binding for the next set, so rows accumulate across calls.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetAssets.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        AppLogger.logInfo(getClass(), "invokeRangeScan()", "Start");
    }

    /**
     * Called whenever some text is typed into the EBS searchbox on the LOV. Hides any
     * server error and runs the asset search.
     *
     * @param valueChangeEvent - object containing the parameters passed in by the search box 
     * 
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeSearch()", "Start");

        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  String.class);
        // Hides any earlier server error before the new search runs.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        
        MethodExpression me= AdfmfJavaUtilities.getMethodExpression("#{bindings.searchAssets.execute}", Object.class, new Class[]{});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});

        AppLogger.logInfo(getClass(), "invokeSearch()", "End");
    }
      
    /**
     * A simple call down and back convenience method for checking to see if 
     * we're at the first record
     *  
     * @param actionEvent - object passed by the calling action
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent)
    {
        AppLogger.logInfo(getClass(), "isFirstVisible()", "Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.Assets_displaySearch}",String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Once the callback stores "true", the JavaScript check is never made again for this view.
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            // prepare parameters for the container JavaScript function:
            String vcIdAssets = "assetListId";
            // The third parameter names the callback method on this class, so renaming
            // backFromIsFirstRecordShown stops the reply from arriving.
            Object[] jsparameters = new Object[] { vcIdAssets, this.getClass().getName(), "backFromIsFirstRecordShown" };
            // invoke the container JavaScript function to determine if assetList VC is at the first row or not:
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
        AppLogger.logInfo(getClass(), "isFirstVisible()", "End");
        
    }

    /**
     * Callback from the container JavaScript telling whether the first record is shown.
     * @param response - "true" when the first record is shown
     */
    public void backFromIsFirstRecordShown(String response)
    {
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "Start");
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "Start");
        // Only a "true" reply is stored, so any other reply leaves the header state unchanged.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.Assets_displaySearch}", response);
            // Pushes the new view scope value to the page, since this runs as a callback from
            // container JavaScript.
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "End");
    }

    /**
     * Called after Done is pressed from the LOV. Takes the asset chosen (held in the
     * page flow scope) and copies its values onto the new work order
     * @param actionEvent - Object, the action that called this 
     * 
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "onDoneInLov()", "Start");

        WorkOrder woScreen = null;
        List<WorkOrder> modelWoList = null;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
        } catch (Exception e) {
            // Unlike the other entry points, a missing work order provider is rethrown rather than
            // logged.
            throw new AdfException(e);
        }

        //set values for newWo
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_assetNumber}",
                                                  String.class);
        String newAssetNumber = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Each field is copied only when non-null and non-empty, so a blank LOV value keeps what
        // the work order already held.
        if (null != newAssetNumber && !"".equals(newAssetNumber))
            woScreen.setAssetNumber(newAssetNumber);

        veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_maintenanceObjectId}",
                                                  String.class);
        String newInstanceId = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (null != newInstanceId && !"".equals(newInstanceId)){
            woScreen.setAssetInstanceId(newInstanceId);
            
            //sets base form a field from a managed bean based on the value string passed in.
            // usage: setFieldFromValue(value, expressionString)
            // example: setFieldFromValue("test String", "#{bindings.test}");
            eAMUtility.setFieldFromValue(newInstanceId, "#{pageFlowScope.createWO_maintenanceObjectId}");
            
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initActivityList.execute}",
                                                                         Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }

        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_serialNumber}",
                                                       String.class);
        String newSerialNumber = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (null != newSerialNumber && !"".equals(newSerialNumber))
            woScreen.setAssetSerialNumber(newSerialNumber);

        veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_descriptiveText}",
                                                  String.class);
        String newDescriptiveText = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (null != newDescriptiveText && !"".equals(newDescriptiveText))
            woScreen.setDescriptiveText(newDescriptiveText);

        veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_inventoryItemId}",
                                                  String.class);
        // The inventory item id is stored as the asset group id, and the concatenated segments as
        // its name.
        String newAssetGroupId = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (null != newAssetGroupId && !"".equals(newAssetGroupId))
            woScreen.setAssetGroupId(newAssetGroupId);

        veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAssetList_concatenatedSegments}",
                                                  String.class);
        String newAssetGroupName = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (null != newAssetGroupName && !"".equals(newAssetGroupName))
            woScreen.setAssetGroupName(newAssetGroupName);

        AppLogger.logInfo(getClass(), "onDoneInLov()", "End");
    }
    
    public void setAssetValueChanged(Boolean assetValueChanged) {
        this.assetValueChanged = assetValueChanged;
    }

    public Boolean getAssetValueChanged() {
        return assetValueChanged;
    }
    
    /**
     * Pull out the user entered value, then push it to a variable that is used
     * for the payload later
     */
    private void setupVariables(){
        AppLogger.logInfo(getClass(), "setupVariables()", "Start");

        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.assetNumber.inputValue}",
                                                  String.class);
        String assetNumber = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newAssetList_assetNumber}", assetNumber);

         AppLogger.logInfo(getClass(), "setupVariables()", "End");
    }
    
    /**
     * Called when the user changes the asset number.
     * @param valueChangeEvent 
     */
    public void assetChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "assetChangeListener()", "Start");
        assetValueChanged = true;
        
        Object valObj = valueChangeEvent.getNewValue();
        // Copies the new value into page flow scope before validation, even when the new value is
        // null.
        setupVariables();

        // On a null value or a validation error nothing more happens here, but the flag above is
        // already set, so the next LOV opening skips its own load.
        if ((valObj == null) || (validateAssetNumber()) == true) {
        } else {
            clearMessageBox();
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initAssetList.execute}", Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
         
            //Call the backend to see if there's a unique pick
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.assetDirectMatch.execute}", Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            // Only meaningful after assetDirectMatch has run.
            String matchFound = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newAssetList_assetNumber_uniqueMatchFound}", String.class);
            
            //The match flag is held as a Y/N string
            if(null != matchFound && "Y".equals(matchFound)){
                // onDoneInLov does not use its event, so null is accepted here.
                onDoneInLov(null);
                MethodExpression meRefresh = AdfmfJavaUtilities.getMethodExpression("#{bindings.fireRefresh.execute}",Object.class, new Class[] { });
                meRefresh.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                
            } else {
                // With no unique match, the stored number is cleared before the search popup
                // opens.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.newAssetList_assetNumber}", "");
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                 "EamPopUp.popupUtilsShowPopup",
                                                                 new Object[] { "assetSearchVcId"});
            }
        }
        
        AppLogger.logInfo(getClass(), "inputChangeListener()", "End");
    }
  

      /**
     * validate if user has entered enough characters; returns true on error
     *
     */
    public boolean validateAssetNumber() {
        
        AppLogger.logInfo(getClass(), "validateAssetNumber()", "Start");
        
        boolean hasError = false;
        String assetNumber = null;
        ValueExpression ve = null;
        
        //get the user entered asset number
         ve = AdfmfJavaUtilities.getValueExpression("#{bindings.assetNumber.inputValue}", String.class); 
         assetNumber = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
         
        //load the bundle
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        //check if the asset number has enough chars to search
        if (null != assetNumber && !("".equals(assetNumber))) {
          //this is a search field, so do not search unless the user has entered at least 2 characters
          if (assetNumber.length() < 2) {
            hasError = true;
            String statusMessage = 
                (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ERR_MIN_CHARS_REQ}", String.class);
              MessageFormat msgFormat = new MessageFormat(statusMessage);
              // Fills the first placeholder of the bundle message with 2. Keep it in step with the
              // length check.
              Object[] args = { 2 };
              String msg = msgFormat.format(args);
            eAMUtility.setFieldFromValue(true, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(msg, "#{viewScope.message}");
            // Marks the shown message as an error status.
            eAMUtility.setFieldFromValue(false, "#{viewScope.status}");
          }
        } else {
            hasError = true;
            String statusMessage = 
                (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ERR_MIN_CHARS_REQ}", String.class);
              MessageFormat msgFormat = new MessageFormat(statusMessage);
              Object[] args = { 2 };
              String msg = msgFormat.format(args);
            eAMUtility.setFieldFromValue(true, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(msg, "#{viewScope.message}");
            eAMUtility.setFieldFromValue(false, "#{viewScope.status}");
        }
        
       
        AppLogger.logInfo(getClass(), "validateAssetNumber()", "End");

        return hasError;
    }
    
  public void clearMessageBox(){
      // Only hides the box; the previous message text stays in view scope.
      eAMUtility.setFieldFromValue(false, "#{viewScope.showMessage}");
  }
  
}
