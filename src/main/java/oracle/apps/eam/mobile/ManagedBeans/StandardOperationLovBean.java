/*
 * Drives a long-list picker for standard operations and writes the chosen one into the new
 * operation of the new work order held by the ModelWorkOrderList data control. Typing a code fires
 * changeStandardOperation. It copies the code into page flow scope, initialises the list and runs
 * a direct match. A unique match is applied at once through onDoneInLov; otherwise the code is
 * blanked and a search popup opens. The standardOperationCodeChanged flag carries state from that
 * listener to getLovNavigation, so the list is initialised once per edit. Paging, search and the
 * first-record check call page bindings or container JavaScript.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.util.HashMap;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.StandardOperationVORow;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class StandardOperationLovBean implements LongListManageBean{
      
    /**
     * True only after a non-null value change has already initialised the list; getLovNavigation
     * consumes it by resetting it to false instead of initialising again.
     */
    private Boolean standardOperationCodeChanged = false;
      
    public StandardOperationLovBean() {
        super();
    }
    
    public void setStandardOperationCodeChanged(Boolean standardOperationCodeChanged) {
        this.standardOperationCodeChanged = standardOperationCodeChanged;
    }

    public Boolean getStandardOperationCodeChanged() {
        return standardOperationCodeChanged;
    }    
    
    /*
     * setupVariables copies the entered operation code
     * into the page flow scope used by the LOV
     */
    private void setupVariables () {
        AppLogger.logInfo(getClass(),"setupVariables()","Start");
        ValueExpression opCodeVe = AdfmfJavaUtilities.getValueExpression("#{bindings.standardOperationCode.inputValue}", String.class);
        String opCode = (String)opCodeVe.getValue(AdfmfJavaUtilities.getELContext());
        ValueExpression opCodeIdVe = AdfmfJavaUtilities.getValueExpression("#{bindings.standardOperationId.inputValue}", String.class);
        String opCodeId = (String)opCodeIdVe.getValue(AdfmfJavaUtilities.getELContext());
 
        // Later steps read the code from this page flow key, and an unmatched direct match
        // overwrites it with an empty string.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.standardOperationLOV_newOperationCode}", opCode);
        AppLogger.logInfo(getClass(),"setupVariables()","End");
    }
    
    /*
     * getLovNavigation returns the standard operation viewId
     * 
     *returns a String
     */
    @Override
    public String getLovNavigation() {      
        AppLogger.logInfo(getClass(),"getLovNavigation()","Start");
        // Example: typing a code runs changeStandardOperation, which sets the flag and initialises
        // the list; the navigation that follows takes the else branch and resets the flag, so the
        // next plain open of the picker initialises from the bound code again.
        if(!standardOperationCodeChanged) {
            setupVariables();
            // Binding methods are looked up through EL and invoked with no arguments; their return
            // value is ignored.
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initStandardOperationList.execute}", Object.class, new Class[] {});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});        
        }else {
            standardOperationCodeChanged = false;
        }
        AppLogger.logInfo(getClass(),"getLovNavigation()","End");
        // Returns the same outcome as getLovNavigationValueChange, but only this path performs the
        // setup.
        return "goStandardOperationLOV";
    }

    /*
     * getLovNavigationValueChange returns the 'goStandardOperationLOV' viewId
     * 
     * returns a String
     */
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(),"getLovNavigationValueChange()","Start/End");
        return "goStandardOperationLOV";
    }
    
    /**
     * Value-change listener for the operation code. The flag is set when the list is initialised
     * below, so the navigation that follows does not repeat the setup. A null new value only
     * copies the field. Otherwise the direct match runs after the list has been initialised with
     * the copied code.
     */
    public void changeStandardOperation(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "standardOperationCodeChangeListener()", "Start");
        Object valObj = valueChangeEvent.getNewValue();
        standardOperationCodeChanged = valObj != null;
       
        setupVariables();
        
        if (valObj != null){
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initStandardOperationList.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.stdOpDirectMatch.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
            // Only the exact string Y counts as a unique match; null or any other value takes the
            // else branch.
            String matchFound = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.standardOperationLOV_newOperationCode_uniqueMatchFound}", String.class);
            
            if (matchFound != null && "Y".equals(matchFound)) {
                // Passing null works because onDoneInLov never reads its event argument.
                onDoneInLov(null);
            } else {
                // Blanks the copied code, then asks the container JavaScript to open the popup
                // with id stdOpSearchVcId.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.standardOperationLOV_newOperationCode}", "");
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamPopUp.popupUtilsShowPopup", new Object[] {"stdOpSearchVcId"});                   
            }
        }
        AppLogger.logInfo(getClass(), "standardOperationCodeChangeListener()", "End");
    }
    
    /*
     * invokeRangeScan is invoked when by range from the LOV 
     * 
     * rangeChangeEvent is an object of RangeChangeEvent
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(getClass(),"invokeRangeScan()","Start");
        // Fetches the next set of rows when the list range changes; the event itself is not read.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetStandardOperation.execute}", Object.class, new Class[] {});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
        AppLogger.logInfo(getClass(),"invokeRangeScan()","End");
    }

    /*
     * isFirstVisible checks if the first record is visible
     * 
     * actionEvent is an object of ActionEvent
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(),"isFirstVisible()","Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.standardOperationLOV_displaySearch}", String.class); 
        String displayHeader = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The JavaScript check is skipped once displaySearch holds true in any letter case; null
        // counts as not yet shown.
        if (displayHeader== null || !displayHeader.equalsIgnoreCase("true")) {
            // Arguments are the list component id, this class name and the callback method name,
            // so the container can answer through backFromIsFirstRecordShown.
            Object[] jsparameters = new Object[] { "standardOperationListId", getClass().getName(), "backFromIsFirstRecordShown"};
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                      "SimpleSearch.isFirstRecordShown", jsparameters);
        }
        AppLogger.logInfo(getClass(),"isFirstVisible()","End");
    }
    
    public void backFromIsFirstRecordShown(String response){
        AppLogger.logInfo(getClass(),"backFromIsFirstRecordShown()","Start");
        // Only the exact string true is stored, and the flush pushes the changed view-scope value
        // to the page; any other answer leaves the flag as it was, so the next isFirstVisible call
        // asks again.
        if( response.equals("true")){
            AdfmfJavaUtilities.setELValue("#{viewScope.standardOperationLOV_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(),"backFromIsFirstRecordShown()","End");
    }

    /*
     * invokeSearch calls to jsf backend to search operation code
     * 
     * valueChangeEvent is an object of ValueChangeEvent
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(),"invokeSearch()","Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the error display flag to false before each search runs.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchStandardOperation.execute}", Object.class, new Class[] {});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
        AppLogger.logInfo(getClass(),"invokeSearch()","End");
    }
    
    /*
     * invokeScan does nothing for this LOV
     * 
     * actionEvent is an object ActionEvent
     */
    public void invokeScan(ActionEvent actionEvent) {
    }
    
    /*
     * onDoneInLov is executed when operation code is selected from the LOV
     * 
     * actionEvent is an object of ActionEvent 
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(),"onDoneInLov()","Start");
        // Exceptions from the whole body, including the AdfException raised below, are printed
        // here and not passed to the caller, and the End log still runs.
        try{
        //for background select
        String fromAutoSelect = (String) eAMUtility.getValueFromBinding("#{viewScope.standardOperationLOV_fromChangeListner}", String.class); 
        Map provider = new HashMap();
        // With Y, the selection is a StandardOperationVORow copied into a map under the six keys
        // read below; a null row leaves the map empty.
        if(fromAutoSelect != null && fromAutoSelect.equals("Y")){         
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.standardOperationLOV_newStandardOperation}", StandardOperationVORow.class);
            StandardOperationVORow row = (StandardOperationVORow) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            if(row != null){
                provider.put("operationCode", row.getOperationCode());
                provider.put("standardOperationId", row.getStandardOperationId());
                provider.put("departmentCode", row.getDepartmentCode());
                provider.put("departmentId", row.getDepartmentId());
                provider.put("operationDescription", row.getOperationDescription());
                provider.put("shutdownType", row.getShutdownType());
            }            
        }
        else {
        // Otherwise the same view-scope key is read as a Map that must already use these keys; a
        // null map skips the update entirely.
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.standardOperationLOV_newStandardOperation}", Map.class);       
        provider = (Map) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        }
        if(provider != null){         
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
            // get the Code and Id
             String stdOpCode;
             Integer stdOpId;
             String stdOpDeptCode;
             Integer stdOpDeptId;
             String stdOpDesc;
             String stdOpShutType;
            stdOpCode=(String)provider.get("operationCode");
            // Both ids must be Integer values, because they are cast here and stored on the
            // operation as strings through toString.
            stdOpId=(Integer)provider.get("standardOperationId");
            stdOpDeptCode=(String)provider.get("departmentCode");
            stdOpDeptId=(Integer)provider.get("departmentId");
            stdOpDesc=(String)provider.get("operationDescription");
            stdOpShutType=(String)provider.get("shutdownType");
            
            // Setters run in this order, so if an id is null its toString call throws after the
            // earlier fields are already written.
            opScreen.setStandardOperationCode(stdOpCode);
            opScreen.setStandardOperationId(stdOpId.toString());
            opScreen.setDepartmentCode(stdOpDeptCode);
            opScreen.setDepartmentId(stdOpDeptId.toString());
            opScreen.setDescription(stdOpDesc);
            opScreen.setShutDownType(stdOpShutType);
            
        } catch (Exception e) {
            throw new AdfException(e);
        }              
    }
    }catch (Exception e){
            e.printStackTrace();
        }   
        AppLogger.logInfo(getClass(),"onDoneInLov()","End");
    }
}
