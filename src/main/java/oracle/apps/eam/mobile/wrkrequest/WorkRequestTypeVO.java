/*
 * Loads the list of work request types, either from the local lookup table when offline or through
 * a paged REST request when online. It then puts an empty placeholder row with code -1 at the top.
 * The constructor sets up the inherited list and loads the data at once, so constructing an
 * instance can throw. getWrTypeList exposes the rows as an array for binding.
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

public class WorkRequestTypeVO extends EAMParentList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WR_TYPES";
    public static final String VO_NAME = "WorkRequestTypeVO";
    
    public WorkRequestTypeVO() throws Exception {
        super();
        // The connection name is set through a static call. It therefore also applies to other
        // code that reads EBSRestUtility.getMafConnection, such as the summary REST call.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("WorkRequestTypeVORow");
        setRowClass(WorkRequestTypeVORow.class);  
        setProviderKey("wrtypeList");  
        setURLRequest(REQUEST_URI);   
        setDefaultOfflineQueryAttributes("lookupCode,meaning,description");    
        initWrTypeList();
    }
 
    public void buildRequestTypeQuery() {  
      List  variables = new ArrayList();
      // The single placeholder is bound to the type below. Rows come back sorted by lookup code.
      setDefaultOfflineQuery("SELECT lookup_code lookupCode, meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code");
      variables.add("WIP_EAM_WORK_REQ_TYPE");                              
      setWhereCondition("");
      setBindVariables(variables);
    }
    
    public void initWrTypeList() throws Exception {
        // Nothing happens while the inherited loaded flag is true: there is no reload and no
        // second empty row.
        if (!loaded) {
            // initList uses whichever source was prepared here: the offline query and bind values,
            // or the REST params.
            if (this.isIsOffline()){
                buildRequestTypeQuery();
            }else {
              // Initialise rest parameters and is required for retrieve.
              Params restParams = getParamsforRestcall();
              setRestParams(restParams);
            }
            initList();
            //Insert an empty row at the top
            WorkRequestTypeVORow emptyRow = new WorkRequestTypeVORow();
            // Code -1 makes the blank row's primary key "-1". Inserting it at index 0 after
            // loading keeps it first.
            emptyRow.setLookupCode(new Integer(-1));
            emptyRow.setMeaning("");
            getList().add(0, emptyRow);
            // Notifies providers bound to the "wrtypeList" key so that views reload the list.
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }
    
    private Params getParamsforRestcall() {

    // Positional parameter 0 carries the lookup type, typed as a character value.
    Parameter parameter1 = new Parameter(0,"WIP_EAM_WORK_REQ_TYPE","oracle.jbo.domain.Char");
    Parameters parameters = new Parameters();
    parameters.addParameter(parameter1);
    
                       
    // The paging window comes from the inherited list's first index and range size.
    Param par1 = new Param("rangeStart",String.valueOf(getListFirst()));
    Param par2 = new Param("rangeSize",String.valueOf(getListRange()));    
      
    QueryData qd = new QueryData(null,parameters); 
    Params params = new Params();
    params.addParam(par1);
    params.addParam(par2);    
    Param par3 = new Param("query",qd);
    params.addParam(par3);             
                
   
    return params;
    }
    
    /**
     * Builds a new array from the list on each call, including the blank first row.
     */
    public WorkRequestTypeVORow[] getWrTypeList() {
        return (WorkRequestTypeVORow[]) getList().toArray(new WorkRequestTypeVORow[getList().size()]);
    }
    
}
