/*
 * Loads the list of work order types for a selection list, either from the EBS REST service or
 * from the local EAM_M_LOOKUPS table. The constructor configures the inherited list with its
 * names, row class, provider key, URL and offline attributes, and then calls
 * initWorkOrderTypesList. That method sets the REST parameters and the offline query before
 * initList fills the rows. It then puts a blank placeholder row first and notifies providers.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

/**
 * View Object to store the work order types. 
 * It is used as a provider for the work order type list.
 * 
 */
public class WorkOrderTypesVO extends EAMParentList  {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_TYPES";

    public static final String VO_NAME = "WorkOrderTypesVO";

    /**
     * Each setter runs before initWorkOrderTypesList, so the list is fully configured by the time
     * it loads.
     */
    public WorkOrderTypesVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("WorkOrderTypesVO");
        setVORowName("WorkOrderTypesVORow");
        setRowClass(WorkOrderTypesVORow.class);
        setProviderKey("workOrderTypesList");
        setURLRequest("/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_TYPES");
        setDefaultOfflineQueryAttributes("lookupCode,meaning,description");
        initWorkOrderTypesList();
    }
    
    /**
     * Build the work order type query
     */
    public void buildWorkOrderTypeQuery() {
        List bindVariables = new ArrayList();

        // The one ? in this query is filled by the single bind variable added next, which limits
        // rows to the work order type lookup, sorted by code.
        setDefaultOfflineQuery("SELECT lookup_code lookupCode, meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code");
        bindVariables.add("WIP_EAM_WORK_ORDER_TYPE");
        setWhereCondition("");
        setBindVariables(bindVariables);
    }

    /**
     * Initialize the work order type list
     *
     * @throws Exception
     */
    public void initWorkOrderTypesList() throws Exception {
        // Unlike PriorityVO, this method sets both the REST parameters and the offline query
        // without checking the offline flag. The whole block is skipped once the inherited loaded
        // flag is set.
        if (!this.loaded) {
            Params params = getParamsforRestcall();
            setRestParams(params);
            buildWorkOrderTypeQuery();
            initList();
            // After initList has filled the list, a placeholder row with code "-1" and an empty
            // meaning is inserted at index 0, so it appears ahead of the fetched types.
            WorkOrderTypesVORow searchRow = new WorkOrderTypesVORow();
            searchRow.setLookupCode(String.valueOf(-1));
            searchRow.setMeaning("");
            getList().add(0, searchRow);
            // Providers registered under the key workOrderTypesList are told to refresh so they
            // pick up the new rows.
            this.providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        }
    }
	
    /**
     * Get the parameters for REST call
     *
     * @return parameters for REST call
     */	
    private Params getParamsforRestcall() {
        // Positional bind values for the service: index 0 carries the lookup type and index 1 a
        // fixed "Y", both typed as oracle.jbo.domain.Char.
        Parameter param1 =
        new Parameter(0, "WIP_EAM_WORK_ORDER_TYPE", "oracle.jbo.domain.Char");

        Parameter param2 =
        new Parameter(1, "Y", "oracle.jbo.domain.Char");

        Parameters parameters = new Parameters();
        parameters.addParameter(param1);
        parameters.addParameter(param2);
        
        // The paging window comes from the inherited list position and size, sent as strings ahead
        // of the query data under the key query.
        Param rangestart = new Param("rangeStart", String.valueOf(getListFirst()));
        Param rangesize = new Param("rangeSize", String.valueOf(getListRange()));
        QueryData qd = new QueryData(null, parameters);
        Params parameterArray = new Params();
        parameterArray.addParam(rangestart);
        parameterArray.addParam(rangesize);
        Param selectClause = new Param("query", qd);
        parameterArray.addParam(selectClause);
        
        return parameterArray;
    }	

    /**
     * Get work order type list
     * 
     * @return work order type list
     */
    public WorkOrderTypesVORow [] getWorkOrderTypesList() {
        // The sized array keeps list order, so the placeholder row inserted by
        // initWorkOrderTypesList is element 0.
        WorkOrderTypesVORow [] rows = 
            (WorkOrderTypesVORow [])getList().toArray(new WorkOrderTypesVORow [getList().size()]);  

        return rows;
    }
}
