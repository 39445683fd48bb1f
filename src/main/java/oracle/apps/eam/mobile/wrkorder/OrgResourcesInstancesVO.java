/*
 * Fetches the resource instances of a maintenance organization for a set of departments through an
 * EBS REST call, then reshapes the result for the page. The constructor points the inherited list
 * machinery at the REST connection, URL, row class and provider key. initOrgResourceInstList
 * builds the request parameters, calls initList, then runs processResponseList.
 * processResponseList records every fetched row in deptResInstances, publishes that map to page
 * flow scope, and swaps the list for one condensed row per instance name. nextSetOrgResourceInsts
 * fetches a further range through listRangeScan, and both load paths turn an exception into
 * view-scope error fields rather than rethrowing it.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class OrgResourcesInstancesVO extends EamList {
    //EBS REST URI
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_FILTER_RES_INST";
    public static final String VO_NAME = "OrgResourcesInstancesVO";
    /**
     * Grows across calls, keyed as "departmentId:resourceId:instanceName". The first row stored
     * for a key wins, and this class never removes entries, so each new search adds to what
     * earlier searches stored.
     */
    protected Map<String, OrgResourcesInstancesVORow> deptResInstances = new HashMap<String, OrgResourcesInstancesVORow>();

    public OrgResourcesInstancesVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");

        // List do not need to scan every time, put place here
        setScanSupport(false);

        setVOName("OrgResourcesInstancesVO");
        setVORowName("OrgResourcesInstancesVORow");

        setRowClass(OrgResourcesInstancesVORow.class);

        setProviderKey("orgResourceInstList");

        setURLRequest(REQUEST_URI);
    }

    /**
     * Builds six parameters in a fixed order: the load-more flag "N"; the org id, department ids
     * and search text, each passed through the single-argument Param constructor; range start "0";
     * and range size from getListRange().
     */
    private Params obtainParamsforRestcall(String maintenanceOrg,
                                           String deptResourceIds,
                                           String inputSearch) {

        Param load = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        Param organizationId = new Param(maintenanceOrg);
        Param deptIds = new Param(deptResourceIds);
        Param srchStr = new Param(inputSearch);
        // A fresh search always asks for records from position 0; later ranges come through
        // nextSetOrgResourceInsts.
        Param rangeStat = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSize =
            new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        Params params = new Params();
        params.addParam(load);
        params.addParam(organizationId);
        params.addParam(deptIds);
        params.addParam(srchStr);
        params.addParam(rangeStat);
        params.addParam(rangeSize);

        return params;
    }


    public void initOrgResourceInstList(String mOrgId,
                                        String deptResourceIds,
                                        String inputSearch) {
        AppLogger.logError(getClass(), "initOrgResourceInstList()",
                           ">>>>> Start at =" + System.currentTimeMillis());
        //Build parameters for REST call                                    
        Params restParams = obtainParamsforRestcall(mOrgId, deptResourceIds, inputSearch);
        // The parameters must be stored before initList runs, because initList issues the request
        // with them.
        setRestParams(restParams);

        long startTime = System.currentTimeMillis();
        try {
            // If initList throws, processResponseList is skipped, and the map and list keep
            // whatever state they had.
            initList();
            // Process the response into the instance map and the unique instance list
            processResponseList();
        } catch (Exception e) {

            //shows the error message on UI
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");
        }
        // The measured time covers only the fetch, the processing and any error handling, not the
        // building of the parameters.
        long endTime = System.currentTimeMillis();
        AppLogger.logError(getClass(), "initOrgResourceInstList()",
                           "End Time=" + (endTime - startTime));
    }

    /// Returns the Resource Instances for a given list of departments
    public OrgResourcesInstancesVORow[] getOrgResourceInstList() {
        // After processResponseList has run, the list holds only condensed rows carrying an
        // instance name and resource type.
        return (OrgResourcesInstancesVORow[])getList().toArray(new OrgResourcesInstancesVORow[getList().size()]);
    }

    /**
     * The following code is related to load more records support
     */


    public void nextSetOrgResourceInsts() {
        try {
            // Fetches the next range through the inherited scan, and a failure gets the same
            // view-scope error message as the first load.
            listRangeScan();

        } catch (Exception e) {
            //shows the error message on UI
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.message}");
        }
    }

    /*
     * Stores the instances keyed by department, resource and instance name in
     * page flow scope (AssignInstance_list) and replaces the list with one row
     * per unique instance name.
     */
    public void processResponseList() {
        // A null or empty result leaves the map, the list and page flow scope untouched.
        if (getList() != null && getList().size() > 0) {
            List<OrgResourcesInstancesVORow> instanceList =
                new ArrayList<OrgResourcesInstancesVORow>();
            Set<String> uniqueInst = new HashSet<String>();
            for (int i = 0; i < getList().size(); i++) {
                //Create key to store and access the instance for each department
                OrgResourcesInstancesVORow instRow =
                    ((OrgResourcesInstancesVORow)getList().get(i));
                // Example: department 10, resource 5 and instance "PUMP-A" give the key
                // "10:5:PUMP-A". A null part appears as the text "null".
                String key =
                    instRow.getDepartmentId() + ":" + instRow.getResourceId() + ":" +
                    instRow.getInstanceName();
                // If a key repeats, the first row is kept and later duplicates are ignored.
                if (!deptResInstances.containsKey(key)) {
                    deptResInstances.put(key, instRow);
                }
                //Keep only one row per instance name
                String dept_res_inst = instRow.getInstanceName();
                if (!uniqueInst.contains(dept_res_inst)) {
                    uniqueInst.add(dept_res_inst);
                    OrgResourcesInstancesVORow orgResourcesInstances = new OrgResourcesInstancesVORow();
                    orgResourcesInstances.setInstanceName(instRow.getInstanceName());
                    orgResourcesInstances.setResourceType(instRow.getResourceType());
                    instanceList.add(orgResourcesInstances);
                }
            }
            // Publishes the whole map, including entries from earlier calls, under
            // AssignInstance_list.
            eAMUtility.setFieldFromValue(deptResInstances,
                                         "#{pageFlowScope.AssignInstance_list}");
            // The fetched rows are replaced, so getOrgResourceInstList returns only the condensed
            // rows from here on.
            setList(instanceList);
        }
    }

    /**
     * Returns the live map itself as an Object, not a copy.
     */
    public Object getDeptResInstances() {
        return deptResInstances;
    }
}
