/*
 * Loads the work order priority lookup list and puts a blank row first. When offline it reads the
 * local EAM_M_LOOKUPS table, and when online it calls a REST service. The constructor configures
 * the list and loads it immediately.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class JobPrioritiesVO extends EAMParentList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_PRIORITY";
    public static final String VO_NAME = "JobPrioritiesVO";
    
    public JobPrioritiesVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("JobPrioritiesVORow");
        setRowClass(JobPrioritiesVORow.class);
        setProviderKey("jobPrioritiesList");
        setURLRequest(REQUEST_URI);
        setDefaultOfflineQueryAttributes("lookupCode,meaning,description");
        initJobPrioritiesList();        
    }

    public void buildJobPriorityQuery(){
        List variables = new ArrayList();
        // The column aliases match the offline query attributes set in the constructor, and the
        // lookup type is bound to the single placeholder.
        setDefaultOfflineQuery("SELECT " + "lookup_code lookupCode, " + 
                            "meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code");
        variables.add("WIP_EAM_ACTIVITY_PRIORITY");
        setWhereCondition("");
        setBindVariables(variables);
    }
    public void initJobPrioritiesList() throws Exception {
        // The inherited loaded flag prevents a second load; when it is set, nothing in this method
        // runs.
        if ( !loaded ){
            if ( isIsOffline() ) {
                buildJobPriorityQuery();
            }else{
                Params restParams = getParamsforRestcall();
                setRestParams(restParams);
            }
            initList();
            
            /*
             * insert empty row as first element of vo
             */
            JobPrioritiesVORow emptyRow = new JobPrioritiesVORow();
            // The blank row has lookup code "-1" and an empty meaning, and it sits at index 0
            // ahead of the fetched rows.
            emptyRow.setLookupCode(String.valueOf(-1));
            emptyRow.setMeaning("");
            getList().add(0, emptyRow);
            // Fires a refresh for the provider key so that bound views pick up the added row.
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }
    
    private Params getParamsforRestcall(){
        return new Params();
    }

    public JobPrioritiesVORow[] getJobPrioritiesList(){
        return (JobPrioritiesVORow[]) (JobPrioritiesVORow[]) getList().toArray(new JobPrioritiesVORow[getList().size()]);
    }
    
}
