/*
 * Backs a list-of-values page for choosing the resource code of the new operation in a new work
 * order, and also the owning resource of the supervisor filter when opened from there.
 * getLovNavigation copies the department id and resource code into pageFlowScope, runs
 * initResourcesList and returns goResourceLOV, unless resourceCodeChanged is set. On the list
 * page, invokeRangeScan fetches more rows, invokeSearch runs the search, and isFirstVisible with
 * its script callback backFromIsFirstRecordShown reveals the search box. onDoneInLov stores the
 * chosen resource on the operation. It gives that resource a sequence 10 above the highest one
 * already used in the same operation, clears the instance fields and goes back.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigInteger;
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
import oracle.apps.eam.mobile.wrkorder.WoOperationsVO;
import oracle.apps.eam.mobile.wrkorder.WoOperationsVORow;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ResourceLovBean implements LongListManageBean{

    //Indicates the resource code has been changed; while set, getLovNavigation does not navigate
    private Boolean resourceCodeChanged = false;

    public ResourceLovBean() {
    }

    public void setResourceCodeChanged(Boolean resourceCodeChanged) {
        this.resourceCodeChanged = resourceCodeChanged;
    }

    public Boolean getResourceCodeChanged() {
        return resourceCodeChanged;
    }

    /**
     * Reads the department id as an Integer and the resource code as a String. Both are copied
     * into pageFlowScope before the list binding runs.
     */
    private void setupVariables() {        
        AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");
        //reading department id from bindings
        ValueExpression veDeptId = AdfmfJavaUtilities.getValueExpression("#{bindings.departmentId.inputValue}", Integer.class);
        Integer deptId = (Integer)veDeptId.getValue(AdfmfJavaUtilities.getELContext());

        ValueExpression veResourceCode = AdfmfJavaUtilities.getValueExpression("#{bindings.resourceCode.inputValue}", String.class);
        String resourceCode = (String)veResourceCode.getValue(AdfmfJavaUtilities.getELContext());

        AdfmfJavaUtilities.setELValue("#{pageFlowScope.resourceLOV_departmentId}", deptId);
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.resourceLOV_newResourceCode}", resourceCode);
        AppLogger.logInfo(this.getClass(), "setupVariables()", "End");
    }

    /**
     * Returns null while resourceCodeChanged is true. Nothing in this class sets the flag, so it
     * changes only through setResourceCodeChanged.
     */
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");
        
    if(resourceCodeChanged) {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");
        return null;
    }
        
        setupVariables();
    
        // Load the resource code data
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initResourcesList.execute}", Object.class, new Class[] { });
        // The list has been loaded by the time goResourceLOV is followed; if the load throws, no
        // outcome is returned.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        return "goResourceLOV";

    }

    /**
     * Handles the list's RangeChangeEvent by running nextSetResources; the event's range values
     * are not read.
     */
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        MethodExpression me = 
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetResources.execute}", Object.class, 
                                                   new Class[] { });
        me.invoke
        (AdfmfJavaUtilities.getELContext(), new Object[] {  });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");
    }

    /**
     * Same check as in the instance LOV, but for the list with id resourceListId and the flag
     * resourceLOV_displaySearch. The answer comes back through backFromIsFirstRecordShown.
     */
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");
        //this is triggered when one of the head iterator rows is btw first and last, 
        //1. find the current state of the search display flag
        ValueExpression veFrom = 
            AdfmfJavaUtilities.getValueExpression("#{viewScope.resourceLOV_displaySearch}", String.class);
        String displayHeader =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            //2. the current state is false, fire javascript to open the search box.
            //go ahead to setup js component values to be used by the js functions
            //3. execute the js function to find out if the current head iterator is the first row in the range
            Object[] jsparameters = {
                "resourceListId", getClass().getName(), "backFromIsFirstRecordShown"
            };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                    "SimpleSearch.isFirstRecordShown", jsparameters);
        }
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "End");
    }

    /**
     * Only the exact string "true" is stored and flushed to the page. Other answers leave the flag
     * unchanged.
     */
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        //4. result came back from the js function, so act on it
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.resourceLOV_displaySearch}", response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }

    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        
        // Resets the server error flag in viewScope before the search binding runs.
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);// reset any errors in the viewScope    
        
        //execute the remoteDS method
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchResource.execute}", Object.class,
                                                   new Class[] { });
        // Runs searchResource; the event's value is not read here.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }

    public void invokeScan(ActionEvent actionEvent) {

    }

    /**
     * Applies the resource row chosen in the LOV, held as a Map in viewScope under
     * resourceLOV_newResource, to the new operation and goes back with "__back". Errors from any
     * step are caught at the outer level and only logged, and then no navigation happens.
     */
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");
        try {
        ValueExpression veFrom = 
            AdfmfJavaUtilities.getValueExpression("#{viewScope.resourceLOV_newResource}", Map.class);
        
        Map provider = (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            
            if(provider != null) {
            Object dcProvider;
            try {
                dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                //get pointer to the New Operation being created
                Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
                
                String resourceCode              = (String) provider.get("resourceCode");
                Integer resourceType              = (Integer) provider.get("resourceType");
                Integer resourceId              = (Integer) provider.get("resourceId");                
                // These three values come from pageFlowScope below and are used only for the
                // supervisor filter case.
                String LovDrillDownFrom         = null;
                String existingResource         = null;
                String existingResourceId       = null;
                String resourceUOM              = (String) provider.get("unitOfMeasure");
                
                /* For Supervisor Filter */
                LovDrillDownFrom = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.LovDrillDownFrom}", String.class);        
                existingResource = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningResourceCode}", String.class);
                existingResourceId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supervisorFilter_owningResourceId}", String.class);
                
                // When opened from the supervisor filter, an empty choice writes the filter's
                // current code and id back unchanged, and a real choice stores the new code and
                // id. Both branches set loadOpsFilterAttributes to "Y". The operation's resource
                // below is updated in either case.
                if ("SUPERVISOR_FILTER".equals(LovDrillDownFrom)) {
                    if (resourceCode == null || "".equals(resourceCode)) {
                        eAMUtility.setFieldFromValue(existingResource,"#{pageFlowScope.supervisorFilter_owningResourceCode}");
                        eAMUtility.setFieldFromValue(existingResourceId,"#{pageFlowScope.supervisorFilter_owningResourceId}");
                        eAMUtility.setFieldFromValue("Y","#{pageFlowScope.loadOpsFilterAttributes}");
                    } else {
                        // Updating pageFlowScope supervisorFilter_owningResourceId to display Id at drilldown
                        eAMUtility.setFieldFromValue(resourceCode,"#{pageFlowScope.supervisorFilter_owningResourceCode}");
                        eAMUtility.setFieldFromValue(resourceId,"#{pageFlowScope.supervisorFilter_owningResourceId}");
                        eAMUtility.setFieldFromValue("Y","#{pageFlowScope.loadOpsFilterAttributes}");
                    }
                }

                // get existing operations
                Object dcProvider1 = AdfmfJavaUtilities.getDataControlProvider("WoOperationsVO");
                // The work order's existing operation rows come from the WoOperationsVO data
                // control; the new sequence is worked out from these rows.
                WoOperationsVORow[] existingOpers = ((WoOperationsVO)dcProvider1).getWoOperationList();
                boolean found = false;
                // Starting value, and the result when no matching row is found.
                BigInteger resourceSeq = new BigInteger("10");
                String currentOp = opScreen.getOperationSeqNumber();
                
                // loop thru and find the max value
                for (int i = 0; i < existingOpers.length  ; i++) {
                    WoOperationsVORow op = existingOpers[i];
                    // Rows without a resource code or operation sequence number are skipped.
                    if (op.getResourceCode() != null && ! op.getResourceCode().equals("") &&
                        op.getOperationSeqNum() != null && ! op.getOperationSeqNum().equals("")) {
                        // Only rows of the current operation count, and only when a resource code
                        // was chosen. The loop keeps the highest resource sequence, never below
                        // the starting 10.
                        if (op.getOperationSeqNum().toString().equals(currentOp) && (!eAMUtility.isEmpty(resourceCode)) ) {
                            found = true;
                            if (op.getResourceSeqNum().compareTo(resourceSeq) > 0) {
                                resourceSeq = op.getResourceSeqNum();
                            }
                        }
                    }
                }
                //Set the display attributes here 
                opScreen.getResource().setResourceCode(resourceCode);
                opScreen.getResource().setResourceId(resourceId.toString());
                // Row type 1 is stored as "2", labor, and any other number as "1".
                if (resourceType.intValue() == 1) {
                //Labor resource type                
                    opScreen.getResource().setResourceType("2");            
                } else {                
                    opScreen.getResource().setResourceType("1");            
                }
                opScreen.getResource().setUomCode(resourceUOM);       
                                
                if (found) {
                    // Example: current-operation rows with sequences 10 and 20 give 20 + 10 = 30.
                    // If the only rows have sequence 5, the maximum stays 10 and the result is 20.
                    // With no matching row, found stays false and the sequence stays 10.
                    Integer nextResSeq = resourceSeq.intValue() + 10;
                    resourceSeq = new BigInteger(nextResSeq.toString());
                }

                opScreen.getResource().setResourceSeqNumber(resourceSeq.toString());
                //Initialize assignedUnits to 1
                opScreen.getResource().setAssignedUnits("1");
                //Blank out instance information when resource is changed
                opScreen.getResource().getResourceInstance().setInstanceId(null);
                opScreen.getResource().getResourceInstance().setInstanceName(null);
                opScreen.getResource().getResourceInstance().setSerialNumber(null);
                opScreen.getResource().getResourceInstance().setPersonId(null);                
                                
            } catch (Exception e) {
                // The wrapped exception is caught by the outer try and logged there.
                throw new AdfException(e);
            }
        
            }//Null Check
        
        // Goes back to the calling page whether or not a row was applied.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                "adf.mf.api.amx.doNavigation",
                                                                new Object[] {
                                                                    "__back"
                                                                });
        } catch(Exception e) {
            // Only the exception message is logged.
            AppLogger.logError(this.getClass(), "onDoneInLov()", e.getMessage());
        }
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");
    }//onDoneInLov
} //End Class
