/*
 * Loads the work request priority codes for a selection list, either through the EBS REST service
 * or, when offline, from the local EAM_M_LOOKUPS table. The constructor sets names, row class,
 * provider key and URL on the inherited list, then calls initPriorityList. That method picks the
 * source, fills the list, inserts a blank placeholder row first and notifies providers.
 */
package oracle.apps.eam.mobile.wrkrequest;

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
 * View Object to store priority codes data
 * 
 */
public class PriorityVO extends EAMParentList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WR_PRIORITY_CODES";

    public static final String VO_NAME = "PriorityVO";

    public PriorityVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");        
        setScanSupport(false);
        setVOName("PriorityVO");
        setVORowName("PriorityVORow");
        setRowClass(PriorityVORow.class);
        setProviderKey("priorityList");
        setURLRequest("/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WR_PRIORITY_CODES");
        setDefaultOfflineQueryAttributes("lookupCode,meaning,description");
        initPriorityList();
    }

    /**
     * Get job priority list
     * @return priority list 
     */
    public PriorityVORow [] getPriorityList() {
        // Returns the current rows in list order; after initPriorityList has run, the placeholder
        // is element 0.
        PriorityVORow [] rows = 
            (PriorityVORow [])(PriorityVORow [])getList().toArray(new PriorityVORow [getList().size()]);  

        return rows;
    }

    /**
     * Build the job priority query
     */
    public void buildJobPriorityQuery() {
        List bindVariables = new ArrayList();

        // Used only on the offline path, where the single ? is bound to the activity priority
        // lookup type and results are ordered by code.
        setDefaultOfflineQuery("SELECT lookup_code lookupCode, meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code");
        bindVariables.add("WIP_EAM_ACTIVITY_PRIORITY");
        setWhereCondition("");
        setBindVariables(bindVariables);

    }

    /**
     * Initialize the priority list
     * @throws Exception 
     */
    public void initPriorityList() throws Exception {
        if (!this.loaded) {
            // Only one source is prepared before initList loads the rows: the offline query when
            // isIsOffline() is true, otherwise the REST parameters.
            if (isIsOffline()) {
                buildJobPriorityQuery();
            }
            else {
                Params params = getParamsforRestcall();
                setRestParams(params);
            }
            initList();
            PriorityVORow searchRow = new PriorityVORow();
            // The placeholder code is the Integer -1 because PriorityVORow stores its code as an
            // Integer, so its key becomes "-1".
            searchRow.setLookupCode(new Integer(-1));
            searchRow.setMeaning("");
            getList().add(0, searchRow);
            this.providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        }
    }

    /**
     * Get the parameters for REST call
     *
     * @return parameters for REST call
     */
    private Params getParamsforRestcall() {
        // Only one positional value, the lookup type, is sent here, whereas the work order type
        // request sends two.
        Parameter param1 =
        new Parameter(0, "WIP_EAM_ACTIVITY_PRIORITY", "oracle.jbo.domain.Char");
        
        Parameters parameters = new Parameters();
        parameters.addParameter(param1);
        
        // rangeStart and rangeSize come from the inherited paging fields and are converted to
        // strings.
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
}
