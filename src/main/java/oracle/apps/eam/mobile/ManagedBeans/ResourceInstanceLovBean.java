/*
 * Backs a list-of-values page for picking the resource instance of the new operation in a new work
 * order. getLovNavigation and instanceChangeListener both copy the calling page's instance name,
 * department and resource bindings into pageFlowScope. Each then runs the initInstanceList binding
 * and sends the user to goResourceInstanceLOV. The resourceInstanceChanged flag, which the
 * listener sets, makes getLovNavigation return null instead. On the list page, invokeRangeScan
 * fetches more rows, invokeSearch runs the search, and isFirstVisible with its script callback
 * backFromIsFirstRecordShown reveals the search box. onDoneInLov writes the chosen row into the
 * operation's resource instance and goes back.
 */
package oracle.apps.eam.mobile.ManagedBeans;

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
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ResourceInstanceLovBean implements LongListManageBean{

    //Indicates the resource instance has been changed; while set, getLovNavigation does not navigate
    private Boolean resourceInstanceChanged = false;

    public ResourceInstanceLovBean() {
    }

    public void setResourceInstanceChanged(Boolean resourceInstanceChanged) {
        this.resourceInstanceChanged = resourceInstanceChanged;
    }

    public Boolean getResourceInstanceChanged() {
        return resourceInstanceChanged;
    }

    /**
     * Copies three binding values of the current page into pageFlowScope, which stays available
     * after navigating into the LOV page. Both callers run it before the initInstanceList binding
     * is executed.
     */
    private void setupVariables() {
        AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");
        
        //reading from bindings
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.instanceName.inputValue}", String.class);
        // All three values are read as String, including the two ids; a null value is copied as
        // null.
        String instanceName = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.departmentId.inputValue}", String.class);
        String departmentId = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.resourceId.inputValue}", String.class);
        String resourceId = (String)ve.getValue(AdfmfJavaUtilities.getELContext());

        AdfmfJavaUtilities.setELValue("#{pageFlowScope.resourceInstanceLOV_newResourceInstanceName}", instanceName);
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.resourceInstanceLOV_newResourceInstanceDepartmentId}", departmentId);
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.resourceInstanceLOV_newResourceInstanceResourceId}", resourceId);
        AppLogger.logInfo(this.getClass(), "setupVariables()", "End");

    }

    /**
     * Gives the outcome for the LOV trigger: null, so no navigation, while resourceInstanceChanged
     * is true; otherwise it refreshes pageFlowScope, loads the list and returns
     * goResourceInstanceLOV. Only setResourceInstanceChanged or a change event with a null value
     * clears the flag.
     */
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");
        
    if(resourceInstanceChanged) {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");
        return null;
    }
        
        setupVariables();
    
        // Load the resource instance data
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initInstanceList.execute}", Object.class, new Class[] { });
        // Runs initInstanceList with no arguments; if it throws, the exception leaves this method
        // and no outcome is returned.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        return "goResourceInstanceLOV";

    }

    /**
     * Sets the flag when the list is loaded below, so that a later getLovNavigation call does not
     * load and navigate a second time. A null new value only refreshes the pageFlowScope copies;
     * the list is neither loaded nor shown.
     */
    public void instanceChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "instanceChangeListener()", "Start");
        Object valObj = valueChangeEvent.getNewValue();
        // True exactly when the event carries a new value. Clearing the field resets the flag, so
        // the next getLovNavigation call loads and navigates as usual.
        resourceInstanceChanged = null != valObj;
        setupVariables();
        
        if (null != valObj) {
            // 1. Load the resourceInstance data
            MethodExpression meLoadResourceInstances =  AdfmfJavaUtilities.getMethodExpression("#{bindings.initInstanceList.execute}", Object.class, new Class[] { });
            meLoadResourceInstances.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

            // 2. Navigate to the chosen resource list
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "adf.mf.api.amx.doNavigation", new Object[] {"goResourceInstanceLOV"});
        }
        AppLogger.logInfo(this.getClass(), "instanceChangeListener()", "End");
        }

    /**
     * Handles the list's RangeChangeEvent by running nextSetInstances; the event's own range
     * values are not read.
     */
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        MethodExpression me = 
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetInstances.execute}", 
                                                   Object.class, 
                                                   new Class[] {
                                                  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
        });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");
    }

    /**
     * Asks the page script SimpleSearch.isFirstRecordShown about the list with id instanceListId.
     * No answer is returned here; the class name and the method name backFromIsFirstRecordShown
     * are passed so the script can call back with the result.
     */
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");
        //this is triggered when one of the head iterator rows is btw first and last, 
        //1. find the current state of the search display flag
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.resourceInstanceLOV_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // Any value other than a case-insensitive "true", null included, counts as hidden. When
        // the box is already shown, no script call is made.
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            //2. the current state is false, fire javascript to open the search box.
            //go ahead to setup js component values to be used by the js functions
            //3. execute the js function to find out if the current head iterator is the first row in the range
            Object[] jsparameters = {
                "instanceListId", getClass().getName(), "backFromIsFirstRecordShown"
            };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                    "SimpleSearch.isFirstRecordShown", jsparameters);
        }
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "End");
    }

    /**
     * Only the exact string "true" is stored, and flushDataChangeEvent pushes it to the page at
     * once. Any other answer leaves the flag as it was, so this method never hides the box.
     */
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "Start");
        //4. result came back from the js function, so act on it
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.resourceInstanceLOV_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "End");
    }

    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        
        // Clears the server error flag in viewScope before each search, so an earlier error is not
        // still flagged while the new search runs.
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);// reset any errors in the viewScope    
        
        //execute the remoteDS method
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchInstance.execute}", Object.class,
                                                   new Class[] { });
        // Runs searchInstance; the event's new value is not read here, so the binding supplies
        // whatever search term it uses.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }

    public void invokeScan(ActionEvent actionEvent) {

    }

    /**
     * Applies the row chosen in the LOV, held as a Map in viewScope under
     * resourceInstanceLOV_newResousourceInstance, to the new operation's resource instance, then
     * goes back. With no row chosen, the operation is left as it is and the page still goes back.
     * Any failure is caught by the outer handler and only printed, and then no navigation happens.
     */
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");
        try {

        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.resourceInstanceLOV_newResousourceInstance}", Map.class);
        Map provider = (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
    
        
            if(provider != null) {
            Object dcProvider;
            try {
                dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                //get pointer to the New Operation being created
                Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
            
                // Each map value is cast to its expected type; a value of another type throws
                // ClassCastException, which the inner catch wraps.
                String instanceName              = (String)  provider.get("instanceName");
                String instanceNumber              = (String)  provider.get("instanceNumber");
                Integer instanceId              = (Integer)  provider.get("instanceId");
                String serialNumber              = (String)   provider.get("serialNumber");
                String resourceType              = (String)   provider.get("resourceType");
                Integer resourceId              = (Integer)   provider.get("resourceId");
                Integer departmentId              = (Integer)   provider.get("departmentId");
                String itemName              = (String)   provider.get("itemName");
                Integer personId              = (Integer)   provider.get("personId");
            
                // An instanceId of -1 is treated as no instance, and all four instance fields are
                // set to null. Example: picking a -1 row leaves id, name, serial number and person
                // id empty. The transaction type is not touched.
                if (instanceId.intValue() == -1) {
                    opScreen.getResource().getResourceInstance().setInstanceId(null);
                    opScreen.getResource().getResourceInstance().setInstanceName(null);
                    opScreen.getResource().getResourceInstance().setSerialNumber(null);
                    opScreen.getResource().getResourceInstance().setPersonId(null);
                } else {
                    // The offline flag is compared with "Y" and is used only for resource type "2"
                    // below.
                    String offlineMode = eAMAppGlobal.isOfflineMode();                
                    opScreen.getResource().getResourceInstance().setInstanceId(instanceId.toString());                
                    // An empty name or serial number, judged by eAMUtility.isEmpty, is stored as
                    // null rather than as an empty string.
                    if (!eAMUtility.isEmpty(instanceName)) {                    
                        opScreen.getResource().getResourceInstance().setInstanceName(instanceName);
                    } else {                
                        opScreen.getResource().getResourceInstance().setInstanceName(null);                 
                    }                
                    if (!eAMUtility.isEmpty(serialNumber)) {                    
                        opScreen.getResource().getResourceInstance().setSerialNumber(serialNumber);
                    } else {                
                        opScreen.getResource().getResourceInstance().setSerialNumber(null);                 
                    }                
                    // Transaction type "1" is set for every real instance pick, but not in the -1
                    // branch.
                    opScreen.getResource().getResourceInstance().setTransactionType("1");
                    //personId attribute should be empty when resource_type is '1'(equipment)                
                    if ("2".equals(resourceType)) {                   
                        // For type "2", the person id is copied only in offline mode. Online, the
                        // person id already on the instance is kept. Example: a type "2" pick
                        // online leaves the earlier personId in place.
                        if ("Y".equals(offlineMode)) {                       
                            opScreen.getResource().getResourceInstance().setPersonId(personId.toString());                    
                        }                                
                    } else {                    
                        // Any resource type other than "2", null included, clears the person id.
                        opScreen.getResource().getResourceInstance().setPersonId(null);                 
                    }                
                }  

            } catch (Exception e) {
                // The wrapped exception is caught again by the outer try, so it never reaches the
                // framework.
                throw new AdfException(e);
            }
        
                }//null check
        
        // "__back" returns to the page that opened the LOV. This runs whether or not a row was
        // applied.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "adf.mf.api.amx.doNavigation",
                                                                new Object[] {
                                                                    "__back"
                                                                });
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");
    }//onDoneInLov

}
