/*
 * Runs a material list of values: it opens the list, fetches further pages, searches through
 * data-control method bindings, and copies the chosen material into the new material of the
 * ExpressMaterial data control. A typed name, a scanned barcode and a plain link all copy the name
 * into the page-flow search value and run initMaterialsList. The typed-name and scan paths then
 * run materialDirectMatch, and the unique-match flag in page-flow scope decides whether
 * onDoneInLov fills the material at once or the list is shown. The materialValueChanged field
 * links materialChangeListener to the next getLovNavigation. Showing the search header takes a
 * round trip through container JavaScript that calls backFromIsFirstRecordShown.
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
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

//MaterialLovBean is Managed Bean for MaterialList LOV
//Method:
//       getLovNavigation
//       invokeRangeScan
//       invokeSearch      
//       materialChangeListener
//       setupVariables
//       setScannedMaterial
//       invokeMaterialScan 

public class MaterialLovBean implements LongListManageBean {
       
    /**
     * Set to true by materialChangeListener after a non-null value has already run
     * initMaterialsList. getLovNavigation reads it to skip one rebuild of the list, then resets it
     * to false so only one navigation is affected.
     */
    private Boolean materialValueChanged = false;
      
    /**
     * Returns the navigation outcome that opens the material LOV
     * @return the material LOV navigation outcome
     */
    public String getLovNavigationValueChange(){
           AppLogger.logInfo(this.getClass(), "getLovNavigationValueChange()", "Start/End");
           // Gives the same outcome as getLovNavigation but copies no value and runs no list
           // initialization.
           return "goMaterialLOV";
    }    
   
    /**
    * Invoked To initialize the vo iterator and Invoking the amx:view
    **/
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");
               
        // Copies the form's materialName into the page-flow search value before either branch
        // below, so it is in place even when the list is not rebuilt.
        setupVariables();
        
        // When the flag is true, materialChangeListener has already built the list, so
        // initMaterialsList is skipped and the flag is cleared; a later plain link click then
        // rebuilds the list.
        if (materialValueChanged == false) { //navigation link triggered on page
            // by a simple link/button to open LOV, not open due to valueChanged
            AppLogger.logError(this.getClass(), "getLovNavigation()", "getLovNavigation() due to comannd link alone (not from value change)");
            // exceute based on the control binding name
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialsList.execute}", Object.class,
                                                       new Class[] { });
            // Invokes the binding with no arguments; the binding name in the EL string must exist
            // in the page definition.
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        }
        else {
            materialValueChanged = false;
        }
        
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");
        // Same outcome string as getLovNavigationValueChange, so both lead to the same view.
        return "goMaterialLOV";
    }


    /**
    * Invoked when try to fetch next set of data
    **/
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetMaterials.execute}", Object.class, new Class[] { });
        // The event's range values are not read; the nextSetMaterials binding decides which rows
        // come next.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");
    }

    /**
    * Invoked when during search
    **/
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        //set the server error to false
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Resets the server-error flag before every search, so an error left by an earlier search
        // is not shown next to new results.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        MethodExpression me =
               AdfmfJavaUtilities.getMethodExpression("#{bindings.searchMaterials.execute}", Object.class,
                                                      new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }

    /**
    * Makes the callback to the native layer, which calls backFromIsFirstRecordShown, if the search header is not shown
    * @param actionEvent
    **/
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");
        //Checking whether to show   searchHeader or not
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.Materials_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The container is asked only while the header is hidden, meaning the value is null or
        // anything but "true" in any case; once it is "true", no more calls are made.
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            // Passes the list element id, this class name and the callback name, so the container
            // can answer by calling backFromIsFirstRecordShown on this bean.
            Object[] jsparameters = new Object[] {"materialsListId", this.getClass().getName(), "backFromIsFirstRecordShown"};
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "SimpleSearch.isFirstRecordShown", jsparameters);
        }
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "End");
    }

    /**
    * Callback from the native layer; shows the search header when the first record is visible
    * @param response
    **/
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "Start");
        // Only "true" is stored, so this callback can show the header but never hide it; the flush
        // pushes the changed value to the view.
        if(response.equals("true")){
            AdfmfJavaUtilities.setELValue("#{viewScope.Materials_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "End");
    }

    /**
     * Copies the selected material's page-flow values into the ExpressMaterial new material, works
     * out its type and revision flag, refreshes defaults, then clears fields that depended on the
     * previous material. The match paths call it with a null event.
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");
        ExpressMaterial newMaterial;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial"); 
            // Any failure to get the provider or its new material is rethrown as AdfException,
            // before any field has been changed.
            newMaterial = ((ExpressMaterial)dcProvider).getNewMaterial();
            } catch (Exception e) {
                throw new AdfException(e);
        } 
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_concatenatedSegments}", String.class);
        String newMaterialName = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Each text field is copied only when it is non-empty, so an empty page-flow value keeps
        // the material's earlier value.
        if (newMaterialName != null && !"".equals(newMaterialName)) {
            newMaterial.setMaterialName(newMaterialName);
        } 
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_description}", String.class);
        String newMaterialDescription = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newMaterialDescription != null && !"".equals(newMaterialDescription)) {
            newMaterial.setMaterialDescription(newMaterialDescription);
        } 
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_primaryuom}", String.class);
        String newMaterialUOM = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newMaterialUOM != null && !"".equals(newMaterialUOM)) {
            newMaterial.setUom(newMaterialUOM);
        } 
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_inventoryItemId}", String.class);
        String newMaterialInventoryItenId = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (newMaterialInventoryItenId != null && !"".equals(newMaterialInventoryItenId)) {
            newMaterial.setInventoryItemId(newMaterialInventoryItenId);
        }
        
        // Material Type
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_lotControlCode}", Integer.class);
        Integer lotControlCode= (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_serialNumberControlCode}", Integer.class);
        Integer serialControlCode= (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A code greater than 1 counts as controlled. For example, lot 2 and serial 5 give
        // "LotSerial", lot 2 and serial 1 give "Lot", lot 1 and serial 6 give "Serial", and both 1
        // give "Normal". Comparing the Integer values unboxes them, so a null code throws
        // NullPointerException.
        if (lotControlCode > 1 && serialControlCode > 1) {
            newMaterial.setMaterialType("LotSerial");
        } else if (lotControlCode > 1) {
            newMaterial.setMaterialType("Lot");
        } else if (serialControlCode > 1) {
            newMaterial.setMaterialType("Serial");
        } else {
            newMaterial.setMaterialType("Normal");
        }

        //Revision Controlled
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_revisionQtyControlCode}", Integer.class);
        Integer revisionControlCode= (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // As with the type above, a value greater than 1 gives "Y" and anything else gives "N"; a
        // null value throws on unboxing.
        if(revisionControlCode > 1){
            newMaterial.setRevisionControlled("Y");
        }else{
            newMaterial.setRevisionControlled("N");
        }

        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_locationControlCode}", Integer.class);
        Integer locationControlCode= (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        // Passed on as read, null included, with no greater-than-1 test.
        newMaterial.setLocatorControlType(locationControlCode);
        
        veFrom = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_eamItemType}", Integer.class);
        Integer eamItemType= (Integer)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The item type is set only when a value is present; otherwise the material's earlier item
        // type stays.
        if (eamItemType != null && !"".equals(eamItemType)) {
            newMaterial.setEamItemType(eamItemType);
        }
        
              
      // Runs after every field above is set and before the clearing below, so any revision,
      // subinventory or locator value it may set is blanked again.
      MaterialPageBean.refreshExpressMaterialDefaults(newMaterial);

        
        //after material change, clear revision, subinventory, locator related variables
        newMaterial.setRevision("");
        
        // Subinventory and locator values belong to the previous material, so they are emptied.
        newMaterial.setSubInventory("");
        newMaterial.setLocator("");
        newMaterial.setLocatorName("");
        try {
            // Also blanks the locatorName field on the form; any exception is ignored, so the rest
            // of the reset still runs.
            eAMUtility.setFieldFromValue("", "#{bindings.locatorName.inputValue}");
        } catch (Exception e){
            //munching. Need this to clear locatorName from form
        }
        
        // Resets the location-controlled flag and discards the previous material's available
        // quantity.
        newMaterial.setLocationControlled("N");
        newMaterial.setAvailableQuantity(null);

        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");
    }


    /**
     * Lets the page or other beans set the flag that getLovNavigation reads.
     */
    public void setMaterialValueChanged(Boolean materialValueChanged) {
        this.materialValueChanged = materialValueChanged;
    }

    public Boolean getMaterialValueChanged() {
        return materialValueChanged;
    }
    
    /**
     * invoked on MaterialName field value changed. If the new material name
     * has a unique match, the material info is filled in; otherwise the
     * material search popup is opened
     * @param valueChangeEvent
     */
    public void materialChangeListener(ValueChangeEvent valueChangeEvent) {
      AppLogger.logInfo(this.getClass(), "materialChangeListener()", "Start");

      // The flag is set only when the new value is not null, as only then the list is built and
      // the next getLovNavigation skips initMaterialsList once.
      Object valObj = valueChangeEvent.getNewValue();
      // A null new value clears the flag, so the next getLovNavigation rebuilds the list.
      materialValueChanged = valObj != null;
     
      // Runs for null values too, copying whatever the materialName binding holds into the search
      // value.
      setupVariables();    
        
      if (valObj != null) {

        // exceute based on the control binding name
         MethodExpression me =
             AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialsList.execute}", Object.class,
                                                    new Class[] { });
         me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
    
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.materialDirectMatch.execute}", Object.class,
                                               new Class[] { });
        // The match binding runs after the list is initialized, and the flag below is read only
        // after both bindings have run.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });

        //check the page flow scope unique match flag to see what to do
        String matchFound = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_concatenatedSegments_uniqueMatchFound}", String.class);

        // Only "Y" fills the material directly. Any other value, including "M" or null, clears the
        // search value and opens the matSearchVcId popup, so unlike setScannedMaterial there is no
        // separate no-match message here.
        if (matchFound != null && "Y".equals(matchFound)) {
            //if unique match is found, then simulate a done in LOV
            onDoneInLov(null);
        } else {
            //if match is not unique,
            // 1 clear out the page scope so that MLOV behaves properly on post-binding bringing up
            clearLovPageScopeValues();
             
            // Shows the popup through container JavaScript instead of a navigation outcome.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamPopUp.popupUtilsShowPopup",
                                                                      new Object[] { "matSearchVcId" });
        }
      }

      AppLogger.logInfo(this.getClass(), "materialChangeListener()", "End");
    }

    /**
     * Copies the material name binding value into the page flow scope
     * search value
     */
    private void setupVariables() {
         AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");

         //simulate a set or done in MLOV search
         ValueExpression veDeptName = AdfmfJavaUtilities.getValueExpression("#{bindings.materialName.inputValue}",
                                                                            String.class);
         // The value, null included, is written unchanged as the LOV search value.
         String materialValue = (String)veDeptName.getValue(AdfmfJavaUtilities.getELContext());
         AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_concatenatedSegments}", materialValue);

        AppLogger.logInfo(this.getClass(), "setupVariables()", "End");        
    }
 
    public void setScannedMaterial(String materialName)
        throws AdfInvocationException {
        AppLogger.logInfo(this.getClass(), "setScannedMaterial()", "Start");
        // Loads the message bundle under the name EAMMessagesBundle so the EAM_MAT_NOT_SCANNED
        // lookups below resolve through EL.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");

        String message = "";
        boolean hasError = false;

        if (materialName != null && !"".equals(materialName)) {
            // Writes the scanned name into both the form binding and the search value, then runs
            // the same initialization and match sequence as materialChangeListener.
            AdfmfJavaUtilities.setELValue("#{bindings.materialName.inputValue}", materialName);
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_concatenatedSegments}", materialName);
            // exceute based on the control binding name
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialsList.execute}", Object.class,
                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });

            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.materialDirectMatch.execute}", Object.class,
                                                   new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });

            //check the page flow scope unique match flag to see what to do
            String matchFound = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_concatenatedSegments_uniqueMatchFound}", String.class);

            // Three outcomes: "Y" fills the material directly, "M" clears the search value and
            // navigates to the LOV with goMaterialLOV, and any other value, null included, sets
            // the not-scanned message as an error.
            if (matchFound != null && "Y".equals(matchFound)) {
                onDoneInLov(null);
            } else if (matchFound != null && "M".equals(matchFound)) {      
                clearLovPageScopeValues();
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "adf.mf.api.amx.doNavigation",
                                                                          new Object[] { "goMaterialLOV" });  
            } else {
                message = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NOT_SCANNED}",
                                                                  String.class);
                hasError = true;
            }
        } else {
            // A null or empty scan result gets the same not-scanned error as a failed match.
            message = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NOT_SCANNED}",
                                                             String.class);
            hasError = true;
        }


         // A message is set only on the error paths, so a shown message always has status "error",
         // and successful paths hide the message. A bundle lookup that returns null or empty also
         // hides it.
         if (message != null && !"".equals(message)) {
             eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{viewScope.showMessage}");
             eAMUtility.setFieldFromValue(message, "#{viewScope.message}");
             if (hasError)
                 eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
             else
                 eAMUtility.setFieldFromValue("success", "#{viewScope.status}");
         } else {
             eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{viewScope.showMessage}");
         }
        AppLogger.logInfo(this.getClass(), "setScannedMaterial()", "End");
    }

    public void invokeMaterialScan(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "invokeMaterialScan()", "Start");
        Scanner sc = new Scanner();
        // The callback class and method are given by name, so renaming this class or
        // setScannedMaterial has to be matched here.
        sc.invokeScanner(actionEvent, "oracle.apps.eam.mobile.ManagedBeans.MaterialLovBean", "setScannedMaterial");
        AppLogger.logInfo(this.getClass(), "invokeMaterialScan()", "End");
    }


    /**
     * Static, so it can be called without an instance; only the search value is emptied, and the
     * other newMaterial page-flow values stay as they are.
     */
    public static void clearLovPageScopeValues() {
       //clear the material search value in the page flow scope
         AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_concatenatedSegments}", "");
    }

}
