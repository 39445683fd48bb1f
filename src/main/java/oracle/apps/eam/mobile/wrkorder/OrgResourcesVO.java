/*
 * Loads the resources of a maintenance organization, filtered by department ids and search text,
 * through an EBS REST call and exposes them as an array. The constructor configures the inherited
 * list machinery and loads a message bundle. initOrgResourceList stores the request parameters and
 * then calls initList, and the fetched rows are exposed as they are, with no post-processing.
 * nextSetOrgResources loads further ranges. Both load paths turn exceptions into view-scope error
 * fields instead of rethrowing them.
 */
package oracle.apps.eam.mobile.wrkorder;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class OrgResourcesVO extends EamList {
    //EBS REST URI
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_FILTER_RESOURCES";
    public static final String VO_NAME = "OrgResourcesVO"; 

    public OrgResourcesVO() throws Exception{
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");

        setScanSupport(false);

        setVOName("OrgResourcesVO");
        setVORowName("OrgResourcesVORow");
        setRowClass(OrgResourcesVORow.class);
        setProviderKey("orgResourceList");
        setURLRequest(REQUEST_URI);
        // The bundle is loaded once, at construction, so its keys are available to EL expressions;
        // nothing in this class reads it.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                              "EAMMessagesBundle");
    }


    /**
     * Builds six parameters in a fixed order: the load-more flag "N"; org id, department ids and
     * search text through the single-argument Param constructor; range start "0"; and range size
     * from getListRange().
     */
    private Params obtainParamsforRestcall(String maintenanceOrg, String departmentIds, String inputSearch)
    {

        Param load = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        Param organizationId = new Param(maintenanceOrg);
        Param deptIds = new Param(departmentIds);
        Param srchStr = new Param(inputSearch);
        // Every initial search starts at position 0.
        Param rangeStat = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSize = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        Params params = new Params();
        params.addParam(load);
        params.addParam(organizationId);
        params.addParam(deptIds);
        params.addParam(srchStr);
        params.addParam(rangeStat);
        params.addParam(rangeSize);            

        return params;
    }


    public void initOrgResourceList(String mOrgId, String departmentIds, String inputSearch) {
        AppLogger.logError(getClass(), "initOrgResourceList()", ">>>>> Start at =" + System.currentTimeMillis());
        //Build parameters for REST call                                    
        Params restParams = obtainParamsforRestcall(mOrgId, departmentIds, inputSearch);
        // Must come before initList, which issues the request with these parameters.
        setRestParams(restParams);

        long startTime = System.currentTimeMillis();
        try {
            // On failure the list keeps whatever state initList left, and the page is told through
            // viewScope.
            initList();
        } catch (Exception e) {

            //shows the error message on UI
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                              "EBSCommonBundle");
            // The server-error text comes from EBSCommonBundle, which is loaded just before this
            // lookup so that the key can resolve.
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");
        }
        long endTime = System.currentTimeMillis();
        AppLogger.logError(getClass(), "initOrgResourceList()", "End Time=" + (endTime - startTime));
    }

    public OrgResourcesVORow[] getOrgResourceList() {
        // Returns whatever rows are currently in the list; none are filtered or reshaped.
        return (OrgResourcesVORow[])getList().toArray(new OrgResourcesVORow[getList().size()]);
    }


    public void nextSetOrgResources() {
        try {
            // Loads the next range through the inherited scan; errors are reported the same way as
            // in the first load.
            listRangeScan();
        } catch (Exception e) {
            //shows the error message on UI
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                              "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");
        }
    }
}
