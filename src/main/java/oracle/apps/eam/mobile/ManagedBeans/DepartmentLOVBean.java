/*
 * Backs a department list of values shared by several create and filter flows.
 * pageFlowScope.LovDrillDownFrom names the calling flow (SIMPLEWO, EXPRESSWO, WR,
 * EXPRESSWO_OPERATION or SUPERVISOR_FILTER). getLovNavigation uses it to seed the department shown
 * before navigating, and onDoneInLov uses it again to write the chosen department back to that
 * flow's scope variables or work-order model before returning. The list is filled by the
 * searchDepartments and nextSetDepartmentList bindings, while isFirstVisible asks container
 * JavaScript whether the first row is shown and the answer arrives in backFromIsFirstRecordShown.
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
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class DepartmentLOVBean  implements LongListManageBean {

    private void setupVariables() {

        // indicates which create flow this view is called from
        String LovDrillDownFrom =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.LovDrillDownFrom}", String.class);

        ValueExpression veDeptName = null;
        String deptName = null;

        String newDept =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newDepartment_owningDepartment}", 
                                                   String.class);
        String newDeptId =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newDepartment_owningDepartmentId}", 
                                                   String.class);


        // SIMPLEWO and WR keep their department in their own pageFlowScope keys; the other three
        // flows read it from the departmentCode binding.
        if ("SIMPLEWO".equals(LovDrillDownFrom)) {
            veDeptName =
                    AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.createWO_owningDepartment}", String.class);
        } else if ("EXPRESSWO".equals(LovDrillDownFrom)) {
            veDeptName = AdfmfJavaUtilities.getValueExpression("#{bindings.departmentCode.inputValue}", String.class);
        } else if ("WR".equals(LovDrillDownFrom)) {
            veDeptName =
                    AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.createWR_owningDepartment}", String.class);
        } else if ("EXPRESSWO_OPERATION".equals(LovDrillDownFrom)) {
            veDeptName = AdfmfJavaUtilities.getValueExpression("#{bindings.departmentCode.inputValue}", String.class);
        } else if ("SUPERVISOR_FILTER".equals(LovDrillDownFrom)) {
            veDeptName = AdfmfJavaUtilities.getValueExpression("#{bindings.departmentCode.inputValue}", String.class);
        }

        // remember which flow opened the department list
        eAMUtility.setFieldFromValue(LovDrillDownFrom, "#{pageFlowScope.deptListContext}");

        // A null, empty or literal NONE value is replaced with the localized CC_EBS_NONE text, so
        // the list never starts from a blank department.
        deptName = (String)veDeptName.getValue(AdfmfJavaUtilities.getELContext());
        if (deptName == null || deptName.length() == 0 || deptName.equals("NONE")) {
            deptName = AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString();

        }
        // Seeds the shared selection key with the calling flow's current department.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newDepartment_owningDepartment}", deptName);

    }

    @Override
    public String getLovNavigation() {

        // Variables are seeded before the navigation outcome is returned, so pageFlowScope already
        // holds the current department when the list page is shown.
        setupVariables();
        return "gotoDepartmentLOV";
    }

    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(),"onDoneInLov()","Start");
        try {
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.departmentLOV_newDepartment}", Map.class);
        // A null selection map skips all write-back, but the page still navigates back.
        Map provider = (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (provider != null) {

            // indicates which create flow this view is called from
            String LovDrillDownFrom =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.LovDrillDownFrom}", String.class);

            // Name and id are read from pageFlowScope rather than from the selection map, except
            // in the EXPRESSWO_OPERATION branch.
            String newDept =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newDepartment_owningDepartment}", 
                                                       String.class);
            String newDeptId =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newDepartment_owningDepartmentId}", 
                                                       String.class);


            if ("SIMPLEWO".equals(LovDrillDownFrom)) {
                // A null or empty name leaves the flow's department fields unchanged.
                if (newDept != null && !"".equals(newDept)) {
                    eAMUtility.setFieldFromValue(newDeptId, "#{pageFlowScope.createWO_owningDepartmentId}");
                    eAMUtility.setFieldFromValue(newDept, "#{pageFlowScope.createWO_owningDepartment}");
                }
            } else if ("EXPRESSWO".equals(LovDrillDownFrom)) {
                WorkOrder woScreen;
                try {
                    Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                    // EXPRESSWO writes straight to the new work order held by the
                    // ModelWorkOrderList data control instead of to scope variables.
                    woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
                } catch (Exception e) {
                    throw new AdfException(e);
                }
                if (newDept != null && !"".equals(newDept)) {
                    woScreen.setDepartmentId(newDeptId);
                    woScreen.setDepartmentCode(newDept);
                }
            } else if ("WR".equals(LovDrillDownFrom)) {
                if (newDept != null && !"".equals(newDept)) {
                    eAMUtility.setFieldFromValue(newDeptId, "#{pageFlowScope.createWR_owningDepartmentId}");
                    eAMUtility.setFieldFromValue(newDept, "#{pageFlowScope.createWR_owningDepartment}");
                }
            } else if ("EXPRESSWO_OPERATION".equals(LovDrillDownFrom)) {
                try {
                    Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                    Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
                    // This branch takes code and id from the selection map; the id arrives as an
                    // Integer and is stored as its string, e.g. 1234 becomes "1234".
                    String deptCode = (String)provider.get("departmentCode");
                    Integer deptId = (Integer)provider.get("departmentId");

                    opScreen.setDepartmentCode(deptCode);
                    opScreen.setDepartmentId(deptId.toString());

                    // each time the department changes, we should reset the following fields.

                    opScreen.getResource().setResourceId(null);
                    opScreen.getResource().setResourceCode(null);
                    opScreen.getResource().setResourceType(null);
                    opScreen.getResource().getResourceInstance().setInstanceId(null);
                    opScreen.getResource().getResourceInstance().setInstanceName(null);
                    opScreen.getResource().getResourceInstance().setSerialNumber(null);
                    opScreen.getResource().getResourceInstance().setPersonId(null);

                } catch (Exception e) {
                    // The wrapped exception is caught by the outer handler, which logs it and
                    // skips the back navigation.
                    throw new AdfException(e);
                }
            } else if ("SUPERVISOR_FILTER".equals(LovDrillDownFrom)) {
                if (newDept != null && !"".equals(newDept)) {
                    eAMUtility.setFieldFromValue(newDeptId, "#{pageFlowScope.supervisorFilter_owningDepartmentId}");
                    eAMUtility.setFieldFromValue(newDept, "#{pageFlowScope.supervisorFilter_owningDepartmentCode}");
                    // Choosing a department clears the resource filter attributes, then sets flags
                    // to reload operation filter attributes and render the resource filter.
                    MethodExpression me =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.clearResourceFilterAttributes.execute}",
                                                               Object.class, new Class[] { });
                    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                    eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.loadOpsFilterAttributes}");
                    eAMUtility.setFieldFromValue("true", "#{pageFlowScope.resFilterRender}");
                }
                // Runs after the block above, so when the selection is exactly None the render
                // flag is first set to true and then ends as false.
                if ("None".equals(newDept)) {
                    eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resFilterRender}");
                }
            }
        }
        // Navigation back happens only when no exception was thrown above.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                  "adf.mf.api.amx.doNavigation",
                  new Object[] {"__back"});
        } catch (Exception e){
            // Errors are logged and swallowed, leaving the list page open.
            AppLogger.logException(this.getClass(),"onDoneInLov()", e);
        }
        AppLogger.logInfo(this.getClass(),"onDoneInLov()","End");
        }


    

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        // Each range change loads the next set of departments through the binding; the event
        // itself is not inspected.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetDepartmentList.execute}", Object.class, 
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

    }
    public void invokeScan(ActionEvent actionEvent) {
    }

@Override
public void isFirstVisible(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(),"isFirstVisible()","Start");
    System.out.println("isFirstVisible");
    // The JavaScript check runs only while displaySearch is not already true; its answer comes
    // back asynchronously to the method named in the parameters, on this class.
    ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.departmentLOV__displaySearch}", String.class);
    String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
    if(displayHeader==null || !displayHeader.equalsIgnoreCase("true")) {
        Object[] jsparameters = new Object[3];
        jsparameters[0] = "departmentList";
        jsparameters[1] = this.getClass().getName();
        jsparameters[2] = "backFromIsFirstRecordShown";
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                           "SimpleSearch.isFirstRecordShown", jsparameters);        
    }
    AppLogger.logInfo(this.getClass(),"isFirstVisible()","End");
}

public void backFromIsFirstRecordShown(String response) {
    AppLogger.logInfo(this.getClass(),"backFromIsFirstRecordShown()","Start");
    // Only a response of exactly "true" sets displaySearch, and the flush pushes the new value to
    // the view; any other response leaves it as it was.
    if(response.equals("true")){
        AdfmfJavaUtilities.setELValue("#{viewScope.departmentLOV__displaySearch}", response);     
        AdfmfJavaUtilities.flushDataChangeEvent();
    }
    AppLogger.logInfo(this.getClass(),"backFromIsFirstRecordShown()","End");
}

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {

        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Clears any earlier server error flag before the new search runs.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchDepartments.execute}", Object.class, 
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        // rowEBSPrimaryKey is set to null after every search.
        eAMUtility.setFieldFromNull("#{viewScope.rowEBSPrimaryKey}",String.class);
    }
}
