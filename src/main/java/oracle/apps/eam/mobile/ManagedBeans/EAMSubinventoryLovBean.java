/*
 * Backs the subinventory search list used while entering a new express material. The typed text is
 * copied to page-flow scope, and bound operations load, page, search and direct-match the list. A
 * picked subinventory is written into the data control's new material. On selection the bean also
 * sets the material's location-controlled flag from the item's and the subinventory's locator
 * control types, copies the available and on-hand quantities, refreshes defaults and clears any
 * locator. subinventoryValueChanged lets one navigation after a typed value skip reloading, and
 * hasValidationError requires only an item.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EAMSubinventoryLovBean implements LongListManageBean {
    /**
     * Set true by subinventoryChangeListener and cleared by the next getLovNavigation; unlike its
     * locator counterpart, its setter fires no property change.
     */
    private Boolean subinventoryValueChanged =false;

    public EAMSubinventoryLovBean() {
    }

    public String getLovNavigation() {
        AppLogger.logInfo(getClass(), "getLovNavigation()", "Start");
        // hasValidationError, which posts a message, is evaluated only when the flag is false;
        // after this branch the flag is false on both paths.
        if (subinventoryValueChanged || hasValidationError()){
          subinventoryValueChanged = false;  
        }else{
            // The typed subinventory must be in page-flow scope before initSubinventoryList runs.
            setupVariables();   
          
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initSubinventoryList.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        }
        AppLogger.logInfo(getClass(), "getLovNavigation()", "End");
        // Returned on every path, so the list page opens even after a validation error.
        return "goSubinventoryLOV";
    }
    
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(), "getLovNavigationValueChange()", "Start/End");
        return "goSubinventoryLOV";
    }

    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "Start");
        // Loads the next set of subinventories when the list's range changes; the event is not
        // read.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetSubInventories.execute}", Object.class, new Class[]{});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "End");
    }

    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeSearch()", "Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the error-display flag so an earlier server error stops showing during the new
        // search.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchSubInventories.execute}", Object.class, new Class[]{});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        AppLogger.logInfo(getClass(), "invokeSearch()", "End");
    }

    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "isFirstVisible()", "Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.Subinventories_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A null flag or any value other than "true" (ignoring case) asks the container, which
        // replies through backFromIsFirstRecordShown named in the parameters below.
        if (displayHeader==null || !displayHeader.equalsIgnoreCase("true")){
              Object[] jsparameters = new Object[3];   
              jsparameters[0] = "subinventoryListId";   
              jsparameters[1] = this.getClass().getName();
              jsparameters[2] = "backFromIsFirstRecordShown";
              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "SimpleSearch.isFirstRecordShown", jsparameters);            
        }
        AppLogger.logInfo(getClass(), "isFirstVisible()", "End");
    }

    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "Start");
        // Only an exact, case-sensitive "true" is stored and pushed to the page; other replies
        // change nothing.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.Subinventories_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "End");
    }

    /**
     * Also called with a null event from subinventoryChangeListener after a unique direct match,
     * so the event must not be used.
     */
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "onDoneInLov()", "Start");
        ExpressMaterial newMaterial;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_subinventory}", String.class);
        String newSubInventoryName = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A null or empty name leaves the current subinventory in place.
        if (newSubInventoryName != null && !"".equals(newSubInventoryName)) newMaterial.setSubInventory(newSubInventoryName);
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_locatorType}", Integer.class);
        // Read as Integer; this value and the item's locator control type are unboxed by the ==
        // comparisons below.
        Integer subInventoryLocatorType = (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        
        Integer itemLocatorControlType = newMaterial.getLocatorControlType();
        // Item type 1 gives "Y" unless the subinventory type is 1 or 5; item types 2 and 3 give
        // "Y" unless it is 1; any other item type gives "N". For example, item 1 with subinventory
        // 5 gives "N", while item 2 with subinventory 5 gives "Y".
        if (itemLocatorControlType == 1 && subInventoryLocatorType != 1 && subInventoryLocatorType != 5) {
            newMaterial.setLocationControlled("Y");
        } else if (itemLocatorControlType == 2 && subInventoryLocatorType != 1) {
            newMaterial.setLocationControlled("Y");
        } else if (itemLocatorControlType == 3 && subInventoryLocatorType != 1) {
            newMaterial.setLocationControlled("Y");
        } else {
            newMaterial.setLocationControlled("N");
        }
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_availQuantity}", String.class);
        String newAvailableQty = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Quantities arrive as strings; a null or empty one sets the quantity to null rather than
        // keeping the old value, and a non-numeric string makes BigDecimal throw
        // NumberFormatException.
        if (newAvailableQty != null && !"".equals(newAvailableQty)) newMaterial.setAvailableQuantity(new BigDecimal(newAvailableQty)); else newMaterial.setAvailableQuantity(null);
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_onhandQuantity}", String.class);
        String newOnhandQty = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newOnhandQty != null && !"".equals(newOnhandQty)) newMaterial.setOnHandQuanity(new BigDecimal(newOnhandQty)); else newMaterial.setOnHandQuanity(null);

        // Runs with the new subinventory, control flag and quantities already set.
        MaterialPageBean.refreshExpressMaterialDefaults(newMaterial);   
        
        // Locator id and name are emptied after the refresh, so a locator chosen under the
        // previous subinventory does not carry over.
        newMaterial.setLocator("");
        newMaterial.setLocatorName("");
        
        AppLogger.logInfo(getClass(), "onDoneInLov()", "End");
    }
    
   public void setSubinventoryValueChanged(Boolean subinventoryValueChanged) {
       this.subinventoryValueChanged = subinventoryValueChanged;
   }
   
   public Boolean getSubinventoryValueChanged() {
       return subinventoryValueChanged;
   }
   
   /**
    * Always flags the change and copies the field to page-flow scope; for a non-null value with an
    * item present it loads the list, tries a direct match, and then applies the match or opens the
    * search popup.
    */
   public void subinventoryChangeListener(ValueChangeEvent valueChangeEvent){
        AppLogger.logInfo(getClass(), "subinventoryChangeListener()", "Start");
       
        // Flag the change so the next LOV navigation skips reinitialising the list
        subinventoryValueChanged = true;
       
        Object valObj = valueChangeEvent.getNewValue(); 
        setupVariables();
        
        if(valObj != null && !hasValidationError()) {              
           
           MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initSubinventoryList.execute}", Object.class, new Class[]{});
           me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
           // Runs after initSubinventoryList; its result is read from page-flow scope only after
           // both calls.
           me = AdfmfJavaUtilities.getMethodExpression("#{bindings.subinvDirectMatch.execute}", Object.class, new Class[]{});
           me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
            String matchFound = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_subinventory_uniqueMatchFound}", String.class);
            // "Y" applies the unique match through onDoneInLov without writing anything back to
            // the input binding; any other value, including null, clears the page-flow
            // subinventory and opens the search popup.
            if(matchFound != null && "Y".equals(matchFound)){
              onDoneInLov(null);
            }else{
              clearLovPageScopeValues();
              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                        "EamPopUp.popupUtilsShowPopup",
                                                                        new Object[] {"subInvSearchVcId"});
            }
        }
                
        AppLogger.logInfo(getClass(), "subinventoryChangeListener()", "End");
    }

    private void setupVariables() {
		AppLogger.logInfo(getClass(), "setupVariables()", "Start");
		// Get value of subInventory binding and save in a PageFlowScope variable
		ValueExpression veDeptName = AdfmfJavaUtilities
						.getValueExpression("#{bindings.subInventory.inputValue}",
								String.class);
		// A null input value is stored in page-flow scope as null.
		String materialValue = (String) veDeptName
						.getValue(AdfmfJavaUtilities.getELContext());
		AdfmfJavaUtilities.setELValue(
						"#{pageFlowScope.newMaterial_subinventory}",
						materialValue);

		AppLogger.logInfo(getClass(), "setupVariables()", "End");
	}
    
    /**
     * Only the item is required here; when it is missing, the material message, the error status
     * and the show flag are posted to view scope.
     */
    public boolean hasValidationError() {
        AppLogger.logInfo(getClass(), "hasValidationError()", "Start");
        boolean hasValidationError = false;
        String statusMessage = "";
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");

        ExpressMaterial expressMaterial;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            expressMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        
        if(expressMaterial.getInventoryItemId() == null || "".equals(expressMaterial.getInventoryItemId())){
            hasValidationError = true;
            statusMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}", String.class);		
        }        
        
        if(hasValidationError){
            eAMUtility.setFieldFromValue(true, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
            eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
        }

        AppLogger.logInfo(getClass(), "hasValidationError()", "End");
        return hasValidationError;
    }
    
    /**
     * Writes an empty string rather than null, which onDoneInLov treats the same as null.
     */
    static public void clearLovPageScopeValues() { 
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_subinventory}",
                                      "");
    }     
}
