/*
 * Drives a list-of-values page for choosing a charge department for the new operation of a new
 * work order. getLovNavigation copies the current department code and resource id into
 * pageFlowScope, runs the binding that initializes the department list and returns the navigation
 * outcome; searching and scrolling then run their own bindings. The first-row visibility check
 * caches its result in a viewScope flag through a JavaScript round trip that ends in
 * backFromIsFirstRecordShown. onDoneInLov writes the chosen department's code and id onto the
 * operation's resource and navigates back.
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
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ChargeDepartmentLovBean implements LongListManageBean {

    /**
     * Copies the department code and resource id from page bindings into pageFlowScope keys
     * prefixed chargeDepartmentLOV_; the department id binding is read here as well but is not
     * stored.
     */
    private void setupVariables() {
        AppLogger.logInfo(this.getClass(), "setupVariables()", "Start");
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.chargeDept.inputValue}", String.class);
        String deptCode = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.chargeDeptId.inputValue}", String.class);
        String deptCodeId = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        
        ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.resourceId.inputValue}", String.class);
        String resourceId = (String)ve.getValue(AdfmfJavaUtilities.getELContext());

        AdfmfJavaUtilities.setELValue("#{pageFlowScope.chargeDepartmentLOV_newDepartmentCode}", deptCode);
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.chargeDepartmentLOV_resourceId}", resourceId);
        AppLogger.logInfo(this.getClass(), "setupVariables()", "End");
    }

    /**
     * Copies the variables first, then runs the init binding, and returns goChargeDepartmentLOV as
     * the navigation outcome.
     */
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");
        setupVariables();
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initChargeDepartmentForExpressWOList.execute}", Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");
        return "goChargeDepartmentLOV";
    }

    /**
     * Fetches the next set of departments when the list range changes; unlike invokeSearch it
     * leaves the server error flag as it is.
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "Start");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetChargeDepartments.execute}", Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "invokeRangeScan()", "End");
    }

    /**
     * Uses the same check-once scheme as the asset list, here for the list with id
     * chargeDepartmentListId and its own viewScope flag; once the flag holds "true" (case
     * ignored), no JavaScript call is made.
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "Start");
        // Check if current instance of backcallback self-detects its visibility
        // by checking cached search display flag.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.chargeDepartmentLOV_displaySearch}", String.class);
        String displayHeader = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // detect if the first row is visible
        if (displayHeader == null || !displayHeader.equalsIgnoreCase("true")) {
            // make callback to fetch row visibility
            Object[] jsparameters =
                new Object[] { "chargeDepartmentListId", this.getClass().getName(), "backFromIsFirstRecordShown" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
        AppLogger.logInfo(this.getClass(), "isFirstVisible()", "End");
    }

    /**
     * Only the exact string "true" caches the flag and flushes data changes; any other answer
     * leaves the flag unset so the next check asks again.
     */
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "Start");
        if (response.equals("true")) {
            // cache that data has detected first row visible
            AdfmfJavaUtilities.setELValue("#{viewScope.chargeDepartmentLOV_displaySearch}", response);
            // flush changes in case search header didn't display by then
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(this.getClass(), "backFromIsFirstRecordShown()", "End");
    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "Start");
        // This set is required to reset the Server Error Display on UI end.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Reset before the search runs, so an error from this search is not hidden by it.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchChargeDepartment.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(this.getClass(), "invokeSearch()", "End");
    }

    public void invokeScan(ActionEvent actionEvent) {

    }

    /**
     * Reads the selection as a Map from viewScope with keys departmentCode (String) and
     * departmentId (Integer); with no selection it only navigates back. The id is stored on the
     * resource as its decimal string, so 1024 becomes "1024". A failure in the update is wrapped
     * in AdfException, which the outer catch prints, so navigation back is skipped when the update
     * fails.
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "Start");
        try {
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.chargeDepartmentLOV_newChargeDepartment}", Map.class);
            Map provider = null;
            provider = (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            if(provider != null) {
                try {   
                    Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                    // Reaches the operation being built through the ModelWorkOrderList data
                    // control; a provider of any other class fails this cast and lands in the
                    // inner catch.
                    Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
                    String chargeDeptCode = (String)provider.get("departmentCode");
                    Integer chargeDeptId = (Integer)provider.get("departmentId");
                    opScreen.getResource().setChargeDept(chargeDeptCode);
                    // A missing departmentId makes toString throw, which also lands in the inner
                    // catch after the code has already been set.
                    opScreen.getResource().setChargeDeptId(chargeDeptId.toString());
                } catch (Exception e) {
                throw new AdfException(e);
                }
            }
            // "__back" asks the AMX navigation to return to the previous page.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "adf.mf.api.amx.doNavigation",
                                                                      new Object[] { "__back" });
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLogger.logInfo(this.getClass(), "onDoneInLov()", "End");
    }
}
