/*
 * Backs the locator search list used while entering a new express material. It copies the typed
 * locator into page-flow scope and runs bound list operations for the initial load, paging, search
 * and direct match. It then writes the chosen locator into the data control's new material.
 * locatorChangeListener sets locatorValueChanged so that the next getLovNavigation skips reloading
 * the list that the listener already loaded. Before any list loads, hasValidationError requires
 * the material to have an item and a subinventory, and otherwise posts an error message to view
 * scope. A JavaScript round trip through isFirstVisible and backFromIsFirstRecordShown decides
 * when the search header is shown.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EAMLocatorLovBean implements LongListManageBean {
   /**
    * Set true by locatorChangeListener and cleared by the next getLovNavigation, so one navigation
    * after a typed value skips reinitialising the list.
    */
   private Boolean locatorValueChanged =false;

   public EAMLocatorLovBean() {
   }

    public String getLovNavigation() {
        AppLogger.logInfo(getClass(), "getLovNavigation()", "Start");
        // Because of short-circuit evaluation, hasValidationError and its error message run only
        // when the flag is false; after this branch the flag is false either way, so a later
        // navigation reloads normally.
        if (locatorValueChanged || hasValidationError()){
          locatorValueChanged = false;  
        }else{
            // The typed locator text must be in page-flow scope before initLocatorList runs.
            setupVariables();
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initLocatorList.execute}", Object.class, new Class[]{});
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        }
        AppLogger.logInfo(getClass(), "getLovNavigation()", "End");
        // The same outcome is returned on every path, so the list page opens even after a
        // validation error or a skipped reload.
        return "goLocatorLOV";
    }
    
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(), "getLovNavigationValueChange()", "Start/End");
        return "goLocatorLOV";
    }

    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "Start");
        // Loads the next set of locators when the list's range changes; the event itself is not
        // read.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetLocators.execute}", Object.class, new Class[]{});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "End");
    }

    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeSearch()", "Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the error-display flag before each search so an earlier server error stops
        // showing.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchLocators.execute}", Object.class, new Class[]{});
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
        AppLogger.logInfo(getClass(), "invokeSearch()", "End");
    }

    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "isFirstVisible()", "Start");
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.Locators_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A null header flag or any value other than "true" (ignoring case) asks the container
        // whether the first row is visible; once the flag is "true" this method does nothing.
        if (displayHeader==null || !displayHeader.equalsIgnoreCase("true")){
              // The container script gets the list id, this class name and the callback method
              // name, and reports back through backFromIsFirstRecordShown.
              Object[] jsparameters = new Object[3];   
              jsparameters[0] = "locatorListId";   
              jsparameters[1] = this.getClass().getName();
              jsparameters[2] = "backFromIsFirstRecordShown";
              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "SimpleSearch.isFirstRecordShown", jsparameters);            
        }
        AppLogger.logInfo(getClass(), "isFirstVisible()", "End");
    }

    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "Start");
        // Only an exact, case-sensitive "true" is stored; any other reply leaves the header flag
        // as it was.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.Locators_displaySearch}", response);
            // Pushes the view-scope change to the page, since this runs as a container callback
            // rather than from a page event.
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "End");
    }

    /**
     * Also called with a null event from locatorChangeListener after a unique direct match, so the
     * event must not be used.
     */
    public void onDoneInLov(ActionEvent actionEvent) 
    {
        AppLogger.logInfo(getClass(), "onDoneInLov()", "Start");
	ExpressMaterial newMaterial;
        try {
            // Any failure looking up the data control or casting it is rethrown wrapped in
            // AdfException.
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
	
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_locator}", String.class);
        String newLocatorName = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Null or empty page-flow values leave the material's current name, and below its id,
        // untouched, so only what is set gets updated.
        if (newLocatorName != null && !"".equals(newLocatorName)) {
	   newMaterial.setLocatorName(newLocatorName);
        }    
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_locatorId}", String.class);
        String newLocatorId = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newLocatorId != null && !"".equals(newLocatorId)) {
           newMaterial.setLocator(newLocatorId);
        }    
        
	// Defaults are refreshed only after both name and id are written, so they see the final
	// locator.
	MaterialPageBean.refreshExpressMaterialDefaults(newMaterial);   
        
        AppLogger.logInfo(getClass(), "onDoneInLov()", "End");
    }
    
   /**
    * Fires a property change with the old and new values; locatorChangeListener and
    * getLovNavigation write the field directly and notify no one.
    */
   public void setLocatorValueChanged(Boolean locatorValueChanged) {
       Boolean oldLocatorValueChanged = this.locatorValueChanged;
       this.locatorValueChanged = locatorValueChanged;
       propertyChangeSupport.firePropertyChange("locatorValueChanged", oldLocatorValueChanged, locatorValueChanged);
   }
   
   /**
    * Created by the field initialiser at construction, so it exists before the setter above can
    * run.
    */
   private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this); 

   public void addPropertyChangeListener(PropertyChangeListener l) {
       propertyChangeSupport.addPropertyChangeListener(l);
   }
   
   public void removePropertyChangeListener(PropertyChangeListener l) {
       propertyChangeSupport.removePropertyChangeListener(l);
   }
   
   public Boolean getLocatorValueChanged() {
       return locatorValueChanged;
   }
   
   /**
    * Always flags the change and copies the field to page-flow scope; for a non-null value with no
    * validation error it then loads the list, tries a direct match, and either applies the match
    * or opens the search popup.
    */
   public void locatorChangeListener(ValueChangeEvent valueChangeEvent){
        AppLogger.logInfo(getClass(), "locatorChangeListener()", "Start");
       
        // Flag the change so the next LOV navigation skips reinitialising the list
        locatorValueChanged = true;
       
        Object valObj = valueChangeEvent.getNewValue(); 
        setupVariables();
            
        // A cleared field (null new value) or a missing item or subinventory stops here, with only
        // the flag and the page-flow copy updated.
        if(valObj != null && !hasValidationError()) {                  
           MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initLocatorList.execute}", Object.class, new Class[]{});
           me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
           // Runs after initLocatorList; its result is read from page-flow scope only after both
           // calls.
           me = AdfmfJavaUtilities.getMethodExpression("#{bindings.locatorDirectMatch.execute}", Object.class, new Class[]{});
           me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
            
            String matchFound = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_locator_uniqueMatchFound}", String.class);
            // "Y" means a unique match, which is applied at once; any other value, including null,
            // clears the page-flow locator and opens the search popup.
            if(matchFound != null && "Y".equals(matchFound)){
              onDoneInLov(null);
              
              // Reads the page-flow locator again after the direct match, so the value written
              // back to the input binding is that one, not necessarily the typed text.
              ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_locator}", String.class);
              String newLocatorName = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
              if (newLocatorName != null && !"".equals(newLocatorName)){
                  try{
                      eAMUtility.setFieldFromValue(newLocatorName, "#{bindings.locatorName.inputValue}");              
                  }
                  catch(Exception e){
                      // Failures writing back the binding are ignored
                  };
              }
            }else{
              clearLovPageScopeValues();
              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                        "EamPopUp.popupUtilsShowPopup",
                                                                        new Object[] {"locSearchVcId"});
            }
        }
        
        AppLogger.logInfo(getClass(), "locatorChangeListener()", "End");
    }
    private void setupVariables() {
		AppLogger.logInfo(getClass(), "setupVariables()", "Start");
		// Get value of locatorName binding and save in a PageFlowScope variable
		ValueExpression veDeptName = AdfmfJavaUtilities
						.getValueExpression("#{bindings.locatorName.inputValue}",
								String.class);
		// A null input value is stored in page-flow scope as null.
		String materialValue = (String) veDeptName
						.getValue(AdfmfJavaUtilities.getELContext());
		AdfmfJavaUtilities.setELValue(
						"#{pageFlowScope.newMaterial_locator}",
						materialValue);

		AppLogger.logInfo(getClass(), "setupVariables()", "End");
	}

    /**
     * Also posts a message: when both item and subinventory are missing, the subinventory check
     * runs second and its text overwrites the material text.
     */
    public boolean hasValidationError() {
        AppLogger.logInfo(getClass(), "hasValidationError()", "Start");
        boolean hasValidationError = false;
        String statusMessage = "";
        // The bundle must be registered under this name before the message keys below can be read
        // through EL.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");

        ExpressMaterial expressMaterial;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            expressMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        
		if(expressMaterial.getInventoryItemId() == null || "".equals(expressMaterial.getInventoryItemId())){
			hasValidationError = true;
			statusMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}", String.class);
		}
        
        if(expressMaterial.getSubInventory() == null || "".equals(expressMaterial.getSubInventory())){
			hasValidationError = true;
            statusMessage = (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_SUBINV}", String.class);		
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
    static public void clearLovPageScopeValues(){ 
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_locator}", "");
    }
}
