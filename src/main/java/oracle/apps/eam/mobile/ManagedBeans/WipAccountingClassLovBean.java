/*
 * Backs a long-list picker for the WIP accounting class of the new work order held by the
 * ModelWorkOrderList data control. The class travels through the page flow key
 * newAcctClass_wipAccountingClass. setupVariables fills it from the bound field, and onDoneInLov
 * copies it onto the work order. A non-null value change initialises the list and runs a direct
 * match. It then either applies a unique match at once or blanks the key and opens the
 * wacSearchVcId popup. The wipAcctClassValueChanged flag lets getLovNavigation skip a second
 * initialisation after such a change.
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

public class WipAccountingClassLovBean implements LongListManageBean {

    /**
     * True only after a non-null value change has initialised the list; getLovNavigation consumes
     * it by resetting it to false.
     */
    private Boolean wipAcctClassValueChanged = false;
    
    
    public WipAccountingClassLovBean() {
        super();
    }
    
    public void setWipAcctClassValueChanged(Boolean wipAcctClassValueChanged) {
        this.wipAcctClassValueChanged = wipAcctClassValueChanged;
    }

    public Boolean getWipAcctClassValueChanged() {
        return wipAcctClassValueChanged;
    }    
    
    private void setupVariables () {
        AppLogger.logInfo(getClass(),"setupVariables()","Start");
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.accountClassCode.inputValue}", String.class);
        String wipAcctClass = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        // Copies the bound field value, which may be null, into the page flow key that onDoneInLov
        // later reads.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newAcctClass_wipAccountingClass}", wipAcctClass);
        AppLogger.logInfo(getClass(),"setupVariables()","End");
    }    
    
    
    
    /*
     * getLovNavigation returns the wipAccountingClass viewId
     * 
     *@return a String
     */
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(getClass(),"getLovNavigation()","Start");
        // Example: a typed class sets the flag in the listener, so the following navigation only
        // resets it; a later plain open runs setupVariables and initialises the list from the
        // bound field.
        if(!wipAcctClassValueChanged) { 
            setupVariables();
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWipAcctClassList.execute}", Object.class, new Class[] {});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
        }else {
            wipAcctClassValueChanged = false;
        }
        AppLogger.logInfo(getClass(),"getLovNavigation()","End");
        // Returns the same outcome as getLovNavigationValueChange, but only this path performs the
        // setup.
        return "goWipAcctLOV";
    }
    
    /*
     * getLovNavigationValueChange returns the 'goWipAcctLOV' viewId
     * 
     * returns a String
     */
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(),"getLovNavigationValueChange()","Start/End");
        return "goWipAcctLOV";
    }
   
    
    
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(),"onDoneInLov()","Start");
        List<WorkOrder> modelWoList = null;
        WorkOrder woScreen;
        // Failure to reach the data control is wrapped in AdfException and thrown to the caller,
        // with nothing changed on the work order.
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();

        } catch (Exception e) {
            throw new AdfException(e);
        }
        
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newAcctClass_wipAccountingClass}", String.class); 
        String newAcctClass = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        
        // Null or empty means no class to apply, so the current account class is kept; after a
        // failed direct match blanks the key, nothing is written unless the key is set again.
        if(newAcctClass != null && !"".equals(newAcctClass)) 
        woScreen.setAccountClassCode(newAcctClass);
        
        AppLogger.logInfo(getClass(),"onDoneInLov()","End");
    }
    
    
    public void wipAccountingClassChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "wipAccountingClassChangeListener()", "Start");
        Object valObj = valueChangeEvent.getNewValue();
        // Set only when the list is initialised below, so the navigation that follows does not reinitialise it.
        wipAcctClassValueChanged = valObj != null;
       
        setupVariables();
        
        if(valObj != null ) {
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWipAcctClassList.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.wipAccntClassDirectMatch.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
            // Only the exact string Y counts as a unique match; null or any other value opens the
            // search popup.
            String matchFound = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newAcctClass_wipAccountingClass_uniqueMatchFound}", String.class);
            
            if (matchFound != null && "Y".equals(matchFound)) {
                // Passing null works because onDoneInLov never reads its event argument.
                onDoneInLov(null);
            } else {
                // Blanks the copied class, then asks the container JavaScript to open the popup
                // with id wacSearchVcId.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.newAcctClass_wipAccountingClass}", "");
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamPopUp.popupUtilsShowPopup", new Object[] {"wacSearchVcId"});                   
            }
        }
        AppLogger.logInfo(getClass(), "wipAccountingClassChangeListener()", "End");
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
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWipAcctClass.execute}", Object.class, new Class[] {});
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
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.WipAcctClass_displaySearch}", String.class); 
        String displayHeader = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The JavaScript check is skipped once displaySearch holds true in any letter case; null
        // counts as not yet shown.
        if(displayHeader==null || !displayHeader.equalsIgnoreCase("true")){
            // Arguments are the list component id, this class name and the callback method name,
            // so the container answers through backFromIsFirstRecordShown.
            Object[] jsparameters = new Object[] { "wipAccountingClassListId", getClass().getName(), "backFromIsFirstRecordShown"};
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                      "SimpleSearch.isFirstRecordShown", jsparameters);
        }
        AppLogger.logInfo(getClass(),"isFirstVisible()","End");
    }
    
    public void backFromIsFirstRecordShown(String response){
        AppLogger.logInfo(getClass(),"backFromIsFirstRecordShown()","Start");
        // Only the exact string true is stored and flushed to the page; any other answer leaves
        // the flag unchanged, so the next isFirstVisible call asks again.
        if( response.equals("true")){
            AdfmfJavaUtilities.setELValue("#{viewScope.WipAcctClass_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(),"backFromIsFirstRecordShown()","End");
    }
    
    
    /*
     * invokeSearch calls to jsf backend to search WIP accounting class
     * 
     * valueChangeEvent is an object of ValueChangeEvent
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(),"invokeSearch()","Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the error display flag to false before each search runs.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWipAcctClass.execute}", Object.class, new Class[] {});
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
     
}
