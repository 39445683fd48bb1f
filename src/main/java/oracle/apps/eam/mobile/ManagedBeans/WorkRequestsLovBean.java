/*
 * Drives the work request list of values used when creating a work order: opening, paging and
 * searching the list, and copying the chosen work request's values into the new work order held by
 * the ModelWorkOrderList data control. The chosen values travel through pageFlowScope entries
 * prefixed newWorkRequestList_. setupVariables seeds the work request number entry from the page
 * binding before the list binding is initialised. The workRequestValueChanged flag links two entry
 * points: workRequestChangeListener initialises the list itself and sets the flag, so the next
 * getLovNavigation call clears the flag instead of initialising again. After a value change, the
 * wrDirectMatch binding's "Y" result applies the match at once through onDoneInLov; any other
 * result clears the number and opens the search popup.
 */
package oracle.apps.eam.mobile.ManagedBeans;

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

/**
 * Managed Bean for New Work Request (LOV)
 */
public class WorkRequestsLovBean implements LongListManageBean
{
    /**
     * Starts false and is also set through the public setter. getLovNavigation resets it to false
     * after skipping one initialisation.
     */
    private Boolean workRequestValueChanged = false;

    /**
     * Navigation to open items Lov List control
     * @return
     */
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()",
                          "Start");
        //skip the init when the value change listener has already run it
        if (!workRequestValueChanged) {
            // Seeded first so the pageFlowScope work request number is already in place when
            // initWorkRequestList is invoked.
            setupVariables();
            // Resolves the binding as a no-argument method expression and invokes it in the
            // current EL context; every binding call in this bean follows the same pattern.
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkRequestList.execute}",
                                                       Object.class,
                                                       new Class[] {  });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        } else {
            // With the flag true, exactly one navigation skips initialisation, and resetting it
            // makes the following one initialise again. Example: the listener sets true, the first
            // navigation skips and sets false, and the second runs setupVariables and
            // initWorkRequestList.
            workRequestValueChanged = false;
        }
        AppLogger.logInfo(this.getClass(), "getLovNavigation()",
                          "End");
        // Both navigation getters return this same outcome, so they lead to the same LOV page.
        return "goWorkRequestLOV";
    }

    /**
     * Navigation/Handler for Work Request LOV value change
     * @return
     */
    public String getLovNavigationValueChange() {
        // Unlike getLovNavigation, this neither reads nor resets workRequestValueChanged and runs
        // no initialisation; it only logs and returns the outcome.
        AppLogger.logInfo(this.getClass(), "getLovNavigationValueChange()",
                          "Start/End");
        return "goWorkRequestLOV";
    }

    /**
     * Fetches the next set of work requests when the list's range changes; the event itself is not
     * read, and the server error flag is not reset here.
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkRequest.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");
    }

    /**
     * Runs the work request search based on the user input.
     * @param valueChangeEvent
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");

        //Reset ServerError
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  java.lang.String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        // The search criteria are not taken from the event, which is unused; the searchWRs binding
        // runs with whatever its inputs currently hold.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWRs.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }


    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");

        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.WorkRequests_displaySearch}",
                                                  java.lang.String.class);
        String displayHeader =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        // The search header counts as shown only when the viewScope value equals "true", ignoring
        // case. On null or any other value, the container's SimpleSearch script is asked whether
        // the first record is visible.
        if (displayHeader == null ||
            !(displayHeader.equalsIgnoreCase("true"))) {
            // Passes the list component id, this bean's class name and the callback method name
            // backFromIsFirstRecordShown to the script.
            Object[] jsparameters =
            { "workRequestListId", this.getClass().getName(),
              "backFromIsFirstRecordShown" };

            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }

        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "End");
    }

    /**
     * Handler for SimpleSearch component
     * @param response
     */
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()",
                          "Start");

        // Only an exact, case-sensitive "true" is stored. Any other answer leaves the viewScope
        // value unchanged, so isFirstVisible asks the script again on its next call.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.WorkRequests_displaySearch}",
                                          response);
            // Pushes the changed viewScope value out so the page picks up the new header state.
            AdfmfJavaUtilities.flushDataChangeEvent();
        }

        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()",
                          "End");
    }

    /**
     * Handler for onDone(in LOV popup) event
     * @param actionEvent
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");

        Object dcProvider = null;
        WorkOrder woScreen = null;
        List<WorkOrder> modelWoList = null;

        try {
            // The data control is looked up by name and cast. Any failure, including a failed
            // cast, is rethrown wrapped in AdfException, so none of the copying below runs.
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_workRequestNumber}",
                                                  java.lang.String.class);
        String newWorkRequestNumber =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Each chosen value is copied only when it is non-null and non-empty. A missing or empty
        // value leaves the work order's existing field unchanged; every field below follows the
        // same rule.
        if (newWorkRequestNumber != null &&
            !"".equals(newWorkRequestNumber))
            woScreen.setWorkRequestNumber(newWorkRequestNumber);

        //Work Request Id
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_workRequestId}",
                                                      java.lang.String.class);
        String newWorkRequestId =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newWorkRequestId != null &&
            !"".equals(newWorkRequestId))
            woScreen.setWorkRequestId(newWorkRequestId);

        //AssetNumber
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_assetInstanceNumber}",
                                                      java.lang.String.class);
        String newAssetNumber =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newAssetNumber != null &&
            !"".equals(newAssetNumber))
            woScreen.setAssetNumber(newAssetNumber);

        //AssetSerialNumber
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_assetSerialNumber}",
                                                      java.lang.String.class);
        String newAssetSerialNumber =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newAssetSerialNumber != null &&
            !"".equals(newAssetSerialNumber))
            woScreen.setAssetSerialNumber(newAssetSerialNumber);

        //maintenance object id 
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_maintenanceObjectId}",
                                                      java.lang.String.class);
        String newInstanceId =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A chosen maintenance object id is stored as the work order's asset instance id and
        // mirrored into createWO_maintenanceObjectId. initActivityList runs only in this case,
        // after both stores.
        if (newInstanceId != null &&
            !"".equals(newInstanceId)) {
            woScreen.setAssetInstanceId(newInstanceId);
            // update field value
            eAMUtility.setFieldFromValue(newInstanceId,
                                                "#{pageFlowScope.createWO_maintenanceObjectId}");
             MethodExpression me =
                 AdfmfJavaUtilities.getMethodExpression("#{bindings.initActivityList.execute}",
                                                        Object.class,
                                                        new Class[] {  });
             me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        }

        // descriptiveText
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_descriptiveText}",
                                                      java.lang.String.class);
        String newDescriptiveText =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newDescriptiveText != null &&
            !"".equals(newDescriptiveText))
            woScreen.setDescriptiveText(newDescriptiveText);

        // Inventory item id 
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_inventoryItemId}",
                                                      java.lang.String.class);
        // The inventory item id is stored as the work order's asset group id; the concatenated
        // segments below become its asset group name.
        String newAssetGroupId =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newAssetGroupId != null &&
            !"".equals(newAssetGroupId))
            woScreen.setAssetGroupId(newAssetGroupId);

        //asset group name 
        
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newWorkRequestList_concatenatedSegments}",
                                                      java.lang.String.class);
        String newAssetGroupName =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newAssetGroupName != null &&
            !"".equals(newAssetGroupName))
            woScreen.setAssetGroupName(newAssetGroupName);

        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");
    }

    /**
     * Setting true from outside has the same effect as the listener's own setting: the next
     * getLovNavigation skips its initialisation.
     */
    public void setWorkRequestValueChanged(Boolean workRequestValueChanged) {
        this.workRequestValueChanged = workRequestValueChanged;
    }

    public Boolean getWorkRequestValueChanged() {
        return workRequestValueChanged;
    }

    /**
     * set values before Init
     */
    private void setupVariables() {
        AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");
        // Reads the current work request number from the page binding and writes it, null
        // included, to the pageFlowScope entry that onDoneInLov later reads back.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.workRequestNumber.inputValue}",
                                                  java.lang.String.class);
        String workRequestNumber =
            (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newWorkRequestList_workRequestNumber}",
                                      workRequestNumber);

        AppLogger.logInfo(this.getClass(), "setupVariables()", "End");

    }

    /**
     * Value change listener for Work Request
     */
    public void workRequestChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "workRequestChangeListener()",
                          "Start");
        // Set when the new value is not null, as only then the list is initialised below, so the
        // next getLovNavigation call skips its init once.
        Object valObj = valueChangeEvent.getNewValue();
        workRequestValueChanged = valObj != null;
        // Runs on every value change, including a cleared value, so the pageFlowScope number
        // follows the binding even when no list work is done.
        setupVariables();
        if (valObj != null) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkRequestList.execute}",
                                                       Object.class,
                                                       new Class[] {  });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
            // wrDirectMatch runs only after the list has been initialised. Its result is read back
            // from the pageFlowScope entry ending in _uniqueMatchFound.
            me =
AdfmfJavaUtilities.getMethodExpression("#{bindings.wrDirectMatch.execute}",
                                                       Object.class,
                                                       new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        String matchFound =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkRequestList_workRequestNumber_uniqueMatchFound}",
                                                        String.class);
        if (matchFound != null &&
            "Y".equals(matchFound)) {
                // Only "Y" applies the match immediately. A null event is passed because
                // onDoneInLov never reads its argument.
                onDoneInLov(null);
        } else {
            // On no unique match, the typed number is cleared from pageFlowScope and the container
            // shows the wrSearchVcId popup for a manual search.
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.newWorkRequestList_workRequestNumber}","");
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamPopUp.popupUtilsShowPopup",
                                                                      new Object[] { "wrSearchVcId" });
        }
    }
        AppLogger.logInfo(this.getClass(), "workRequestChangeListener()", "End");
    }
}
