/*
 * Drives a serial-number list of values for a new material line held by the ExpressMaterial data
 * control. A serial typed into the serial field or returned by the scanner is copied into
 * pageFlowScope.newMaterial_serial, and the initMaterialSerialList binding then fills the serial
 * list from it. Other bindings search the list, load further ranges and commit the chosen serials.
 * Typed changes set the serialValueChanged flag, which makes the next getLovNavigation call return
 * an empty outcome instead of navigating. Scans start in invokeSerialScan, whose scanner calls
 * setScannedSerial back. Results and validation errors reach the page through
 * viewScope.showMessage, message and status.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.text.MessageFormat;
import java.util.ArrayList;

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
import oracle.apps.eam.mobile.material.EAMIssueMatSerialNumVORow;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Fulfils the LongListManageBean contract for the serial list page: navigation into the list,
 * paging, search, first-row detection and the done action each run a page binding or a container
 * JavaScript function.
 */
public class SerialsLovBean implements LongListManageBean {
    
    /**
     * Set to true by serialChangeListener and reset to false by getLovNavigation, so one typed
     * change suppresses exactly one navigation; these direct assignments bypass
     * setSerialValueChanged and fire no property change event.
     */
    private Boolean serialValueChanged = false;
    /**
     * Lets bound UI components observe serialValueChanged; only changes made through
     * setSerialValueChanged notify them.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

        
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");

        // Because of short-circuit evaluation, validation runs only when the flag is false, so a
        // pending typed change blocks navigation without writing a validation message; an invalid
        // field blocks it and leaves the error text in viewScope.
        if(serialValueChanged || hasValidationError()){ //do not navigate if the entered values are invalid
         serialValueChanged = false;
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");
        return "";
        }
        // The typed serial must be in pageFlowScope before initMaterialSerialList runs, so the
        // list is built for that serial rather than for a stale one.
        setupVariables();
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialSerialList.execute}",
                            Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        return "goToSelectSerials";
    }
    
    /**
     * Returns the list outcome unconditionally, skipping the flag check, validation and list
     * initialisation that getLovNavigation performs.
     */
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(this.getClass(), "getLovNavigationValueChange()", "Start/End");

        return "goToSelectSerials";
    }
    

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        // Runs when the list range changes, so each scroll past the loaded rows fetches the next
        // set of serials.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetMaterialSerials.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");

    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        // Resets the server error display flag to false before searching, so an error from an
        // earlier search is not shown alongside the new results.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.valueOf( Boolean.FALSE));
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchMaterialSerials.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {   });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");

    }
    

    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");

        // The header flag is read as a string and matched case-insensitively against "true"; once
        // set, the JavaScript check below is skipped.
        ValueExpression veFrom =
                    AdfmfJavaUtilities.getValueExpression("#{viewScope.MaterialSerials_displaySearch}",
                                                          String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if(displayHeader == null || !displayHeader.equalsIgnoreCase("true")){
        // Passes the list component id, this class name and the callback method name, so the
        // container script can report back through backFromIsFirstRecordShown.
        Object[] jsparameters =
            { "materialSerialListId", this.getClass().getName(), "backFromIsFirstRecordShown" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "SimpleSearch.isFirstRecordShown",
                                                                  jsparameters);
        }
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }
    
    public void backFromIsFirstRecordShown(String response)
    {
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "Start");
        
        // Only a "true" response is stored; any other value leaves the display flag as it was, so
        // once the search header is shown it stays shown for the view.
        if(response.equals("true")){
            AdfmfJavaUtilities.setELValue("#{viewScope.MaterialSerials_displaySearch}",
                                                  response);
                                // Pushes the changed viewScope value to the page so the search
                                // header appears without waiting for another event.
                                AdfmfJavaUtilities.flushDataChangeEvent();
        }
        
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "End");
    }
    
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");
        // Also called from setScannedSerial with a null event when a scan checks a row, so this
        // method must not rely on its event argument.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.afterDoneInSerialsLov.execute}",
                                                   Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");

    }

    public void setSerialValueChanged(Boolean serialValueChanged) {
        // Keeps the previous value so listeners receive both old and new values;
        // PropertyChangeSupport fires no event when old and new are equal.
        Boolean oldSerialValueChanged = this.serialValueChanged;
        this.serialValueChanged = serialValueChanged;
        propertyChangeSupport.firePropertyChange("serialValueChanged", oldSerialValueChanged,
                                                 serialValueChanged);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Boolean getSerialValueChanged() {
        return serialValueChanged;
    }

    public void serialChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "serialChangeListener()", "Start");
        // The flag is raised before validation, so even an invalid or cleared entry stops the next
        // getLovNavigation call from navigating.
        serialValueChanged = true;
        Object valObj = valueChangeEvent.getNewValue();
            // Runs for null values too, so clearing the field writes null into
            // pageFlowScope.newMaterial_serial.
            setupVariables();
        // The list is initialised and the serial search popup opened only for a non-null value
        // with valid item, subinventory and quantity; otherwise hasValidationError has already
        // posted its message.
        if(valObj != null && !hasValidationError()) 
        {
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialSerialList.execute}",Object.class,new Class[]{});
           me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId() , "EamPopUp.popupUtilsShowPopup",new Object[] { "serialSearchVcId" });
        }
        AppLogger.logInfo(this.getClass(), "serialChangeListener()", "End");
    }
    
    private void setupVariables()
       {
           AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");
           ValueExpression veDeptName =
               AdfmfJavaUtilities.getValueExpression("#{bindings.serialName.inputValue}",
                                                     String.class);
           String materialValue =
               (String)veDeptName.getValue(AdfmfJavaUtilities.getELContext());
           
           AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_serial}",
                                            materialValue);
           
           AppLogger.logInfo(this.getClass(), "setupVariables()", "End");
       }
       
    public void setSerialAutomatically(String serialNumber) {
        
        }
    
    // Called back by the scanner with the scanned serial number
    public void setScannedSerial(String serialName)
        throws AdfInvocationException, Exception {
        AppLogger.logInfo(this.getClass(), "setScannedMaterial()", "Start");
        
        // Collects the outcome of the scan; the block after the try turns a non-empty message into
        // a success or error notice, and an empty message hides the notice.
        String message = "";
        boolean hasError = false;
        
        // Loads the message bundle so the EAMMessagesBundle EL lookups below resolve.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");

        try {
            if (serialName != null && !"".equals(serialName)) {
                
                // Marks the list initialisation as scan-driven; the mark is set back to "N" after
                // the try on every path, including errors.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_scanSerial}",
                                              "Y");
                    AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_serial}",
                                                  serialName);
                    MethodExpression me =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialSerialList.execute}",
                                                               Object.class,
                                                               new Class[] { });
                    me.invoke(AdfmfJavaUtilities.getELContext(),
                              new Object[] { });
                    ExpressMaterial newMaterial;
                    try {
                        Object dcProvider =
                            AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
                        newMaterial =
                                ((ExpressMaterial)dcProvider).getNewMaterial();
                    } catch (Exception e) {
                        // This wrapping exception is caught by the outer catch, so a missing data
                        // control ends the scan silently with an empty message and the notice
                        // hidden.
                        throw new AdfException(e);
                    }
                    // A rebuildable item (type 3) may have only one serial selected
                    if (newMaterial.getEamItemType() != null &&
                        !"".equals(newMaterial.getEamItemType())) {
                        // Example: item type 3 with one serial already in the selected list sets
                        // the rebuildable error, and the empty exception jumps to the outer catch,
                        // skipping row matching but keeping message and hasError for the notice.
                        boolean isRebuildable =
                            newMaterial.getEamItemType().intValue() == 3;
                        if (isRebuildable &&
                            (newMaterial.getSelectedSerialsList() != null &&
                             newMaterial.getSelectedSerialsList().size() > 0)) {
                            message =
                                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_REB_SERIAL_SCAN_ERR}",
                                                                           String.class);
                            hasError = true;
                            throw new Exception("");
                        }

                    }
                    ValueExpression veFrom =
                        AdfmfJavaUtilities.getValueExpression("#{bindings.materialSerialListIterator}",
                                                              Object.class);

                    AmxAccessorIteratorBinding iter =
                        (AmxAccessorIteratorBinding)veFrom.getValue(AdfmfJavaUtilities.getELContext());

                    BasicIterator biter = iter.getIterator();
                    EAMIssueMatSerialNumVORow petmp = null;

                    // Exactly one row: it is checked and committed through onDoneInLov only when
                    // its serial equals the scanned one and it is not yet checked; an already
                    // checked match gives the duplicate error, and a non-matching row leaves the
                    // message empty so no notice appears.
                    if (biter != null && biter.getTotalRowCount() == 1) {
                        for (int i = 0; i < biter.getTotalRowCount();
                             i++) {
                            biter.setCurrentIndex(i);
                            petmp =
                                    (EAMIssueMatSerialNumVORow)biter.getDataProvider();
                            if (serialName != null &&
                                petmp.getSerialNumber() != null &&
                                serialName.equals(petmp.getSerialNumber())) {
                                if (!petmp.isChecked()) {
                                    petmp.setChecked(true);
                                    message =
                                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_SCAN_SERIAL_SUCCESS}",
                                                                                   String.class);
                                    hasError = false;
                                    onDoneInLov(null);
                                    break;
                                } else {
                                    message =
                                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DUP_SERIAL_SCAN}",
                                                                                   String.class);
                                    hasError = true;
                                }

                            }

                        }
                    } else if (biter != null && biter.getTotalRowCount() > 1) {
                        message = "";
                        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId() ,
                            "EamPopUp.popupUtilsShowPopup",
                            new Object[] { "serialSearchVcId" });
                    } else {
                        // Reached when the iterator is null or holds no rows, meaning the scanned
                        // serial matched nothing.
                        message =
                                (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_SCAN_SERIAL_FAILED}",
                                                                       String.class);
                        hasError = true;
                    }
                
            } else {
                // A null or empty scan result reports the scan error without touching the list.
                message =
                        (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_SCAN_SERIAL_ERROR}",
                                                               String.class);
                hasError = true;
            }
        } catch (Exception e) {
        }
       

        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_scanSerial}",
                                      "N");

        //display the scan result message, if any
        if (message != null && !"".equals(message)) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(message, "#{viewScope.message}");
            if (hasError)
                eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
            else
                eAMUtility.setFieldFromValue("success", "#{viewScope.status}");
        } else
            eAMUtility.setFieldFromValue(Boolean.valueOf(false),
                                         "#{viewScope.showMessage}");

        AppLogger.logInfo(this.getClass(), "setScannedMaterial()", "End");
    }

    // Opens the scanner, which calls setScannedSerial with the result
    public void invokeSerialScan(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSerialScan()", "Start");
        // The scanner opens only when item, subinventory and quantity are valid; it is told this
        // class name and the setScannedSerial method name so it can deliver the result.
        if (!hasValidationError()) {
            Scanner sc = new Scanner();
            sc.invokeScanner(actionEvent,
                             "oracle.apps.eam.mobile.ManagedBeans.SerialsLovBean",
                             "setScannedSerial");
        }
        AppLogger.logInfo(this.getClass(), "invokeSerialScan()", "End");
    }

    /**
     * Validates the input fields.
     * Item, Subinventory and Issue Quantity
     * are mandatory and the quantity must be
     * a positive whole number.
     * @return boolean hasValidationError
     * T - Validation error exist
     * F - No Validation error exist
     */

    public boolean hasValidationError() {
        // Each failing check overwrites statusMessage, so only the last failure is shown, in the
        // order item, subinventory, quantity. Example: missing item and quantity "abc" shows only
        // the non-numeric quantity message. On success nothing is written to viewScope, so an
        // earlier message stays until something else clears it.
        AppLogger.logInfo(this.getClass(), "hasValidationError()", "Start");
        
        boolean hasValidationError = false;
        String statusMessage = "";
        
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        
        ExpressMaterial expressMaterial;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            expressMaterial =
                    ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            // A failure to get the data control propagates to the caller as an AdfException
            // instead of producing a validation result.
            throw new AdfException(e);
        }
        if (expressMaterial.getInventoryItemId() == null || "".equals(expressMaterial.getInventoryItemId())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}",
                                                           String.class);
        }
        
        //Sub Inventory - Mandatory
        if (expressMaterial.getSubInventory() == null ||
            "".equals(expressMaterial.getSubInventory())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_SUBINV}",
                                                           String.class);
        }

        //Issue Quantity - Mandatory, positive whole number
        if (expressMaterial.getQuantity() != null && !"".equals(expressMaterial.getQuantity())) {
            try {
                // Example: "0" or "-2" parses as an Integer but is not positive, giving the
                // non-positive quantity message.
                if (new Integer(expressMaterial.getQuantity()).intValue() <= 0) {
                    hasValidationError = true;
                    statusMessage =
                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                                   String.class);
                }
            } catch (Exception e) {
                // Parsing as Integer failed: "2.5" parses as a Double and gets the fractional
                // quantity message, while "abc" fails both and gets the non-numeric message with
                // the raw quantity substituted for the {0} placeholder.
                hasValidationError = true;
                try {
                    new Double(expressMaterial.getQuantity());
                    statusMessage =
                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_ISSUE_NON_FRACTIONAL_QTY_ERROR}",
                                                                   String.class);
                } catch (Exception ex) {
                    Object[] warningArgs =
                    { expressMaterial.getQuantity() };
                    statusMessage =
                            (new MessageFormat((AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_ALPHANUMERIC_QTY_ERROR}")).toString())).format(warningArgs);
                }
            }
        }
        else {
            // A null or empty quantity counts as missing.
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_QUANTITY}",
                                                           String.class);
        }
        
        //this code will display message on the bottom
        if (hasValidationError) { //if true
            // Errors go to the same viewScope fields used for scan results, shown as an error
            // notice at the bottom of the page.
            eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
            eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
            
        }

        AppLogger.logInfo(this.getClass(), "hasValidationError()", "End");
        return hasValidationError;
    }
    
    public void onSelectSerialItemTap(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onSelectSerialItemTap()", "Start");
        ExpressMaterial newMaterial;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial =
                    ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        // For a rebuildable item (type 3) with rebuildable multi-select disabled, every earlier
        // selection is cleared through the binding and in the data control, so any serial checked
        // before this tap is dropped.
        if (newMaterial.getEamItemType() != null &&
            !"".equals(newMaterial.getEamItemType())) {
            boolean isRebuildable =
                newMaterial.getEamItemType().intValue() == 3;
            boolean multiRebuildMatSelect =
                (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                        Boolean.class);
            if (isRebuildable && !multiRebuildMatSelect) {
                callMethodFromBinding("#{bindings.clearCheckedSerials.execute}");
                newMaterial.setSelectedSerials("");
                newMaterial.setSelectedSerialsList(new ArrayList<>());
            }
        }
        AppLogger.logInfo(this.getClass(), "onSelectSerialItemTap()", "End");
        }
            /**
             * Calls the method from binding
             * @param binding 
             * @return 
             */
            private Object callMethodFromBinding(String binding) {
                // Resolves the expression as a no-argument method returning Object and returns
                // whatever the invoked binding returns.
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression(binding,
                                                           Object.class,
                                                           new Class[] { });
                return me.invoke(AdfmfJavaUtilities.getELContext(),
                                 new Object[] { });
            }

            /**
             * Clears the pageFlowScope variable
             * that holds the serial selected in
             * the LOV page
             */
            public static void clearLovPageScopeValues() {

                // Static, so it can be called without a bean instance; it stores an empty string,
                // not null, as the selected serial.
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_serial}",
                                              "");

            }

        }
