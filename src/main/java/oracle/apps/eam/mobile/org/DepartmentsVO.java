/*
 * Supplies the department list of values for the current maintenance organization, read from
 * EAM_M_DEPARTMENTS when offline or from a REST service when online. buildDepartmentQuery sets the
 * offline SQL, its org bind variable, an optional express-work-order filter and an optional search
 * condition. getParamsforRestcall builds the REST parameters in one of three layouts chosen by the
 * service-version feature and the context. initDepartmentList and searchDepartments pick a source
 * with isIsOffline, hand loading to the inherited list, and initDepartmentList then puts a "none"
 * row with id -1 at the top.
 */
package oracle.apps.eam.mobile.org;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class DepartmentsVO extends EamList {
    /**
     * The same endpoint serves both the initial load and searches.
     */
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_DEPARTMENTS";

    public static final String VO_NAME = "DepartmentsVO";

    public DepartmentsVO() throws Exception {
        super();
        // The named connection is set before any REST call this list makes.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("DepartmentsVORow");
        setRowClass(DepartmentsVORow.class);
        setProviderKey("departmentList");
        setURLRequest(REQUEST_URI);
        // Only the attribute names are fixed here; the offline query is supplied by
        // buildDepartmentQuery, so offline loads depend on that call running first.
        setDefaultOfflineQueryAttributes("departmentId,departmentCode,organizationId,description");
    }

    /**
     * mOrgId binds to the single placeholder, so only the given organization's departments are
     * returned, ordered by code.
     */
    public void buildDepartmentQuery(String mOrgId, String inputString,String context) {
        List variables = new ArrayList<>();
        setDefaultOfflineQuery("SELECT department_id departmentId, department_code departmentCode, organization_id organizationId, description\n" +
        "FROM EAM_M_DEPARTMENTS\n" + 
        "WHERE organization_id = ? ORDER BY department_code \n");
        
        variables.add(mOrgId);
        setWhereCondition("");
         
        setBindVariables(variables);
        
        // For express work order operations, list only departments having a resource with an instance tied to a user.
        String condition="";
        // This condition keeps only departments that have a resource with an instance whose
        // person_id matches a row in eam_m_users.
        if (eAMUtility.useNewSerivceVerionFeature() && context != null && "EXPRESSWO_OPERATION".equals(context)) {
            condition=" WHERE departmentId in (\n" +
                            " SELECT DISTINCT dr.department_id FROM EAM_M_DEPT_RESOURCES  DR,(\n" +
                            " SELECT resource_id,department_id FROM EAM_M_RESOURCE_INSTANCES  rs,eam_m_users u \n"+
                            " WHERE u.person_id =rs.person_id) RI\n"+
                            " WHERE ri.department_id=dr.department_id\n"+
                            " AND ri.resource_id=dr.resource_id\n"+
                            " ) ";
        }
        setWhereCondition(condition);
    
        // The search clause uses AND when a condition was already set and WHERE otherwise. The
        // input is upper-cased with Locale.US and wrapped in wildcards, e.g. "mai" becomes "%MAI%"
        // matched against upper(DepartmentCode). Null or empty input adds no search clause.
        if (inputString != null && !"".equals(inputString)) {
            List searchVariables = new ArrayList<>();
            String searchCondition="";
            if(condition!=null && !"".equals(condition))
                searchCondition=" AND upper(DepartmentCode) like ?";
            else
                searchCondition=" WHERE upper(DepartmentCode) like ?";
              searchVariables.add("%" + inputString.toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCondition, searchVariables);
        }

    }
    
    public DepartmentsVORow[] getDepartmentList() {
        return (DepartmentsVORow[]) getList().toArray(new DepartmentsVORow[getList().size()]);
    }

    /**
     * Most params are positional and unnamed, so the order in which they are added is what the
     * service reads. Both new-service layouts send load-more "N", org id, query type, search
     * string, range start 0 and range size from getListRange. The older layout sends a criteria
     * query instead.
     */
    private Params getParamsforRestcall(String maintOrgId, String inputString,String context) {

        String  queryType =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationsQueryType}",
                                             String.class);
        String LovDrillDownFrom= 
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.LovDrillDownFrom}",
                                             String.class);                                   
        // These horizon bounds are computed on every call but are only sent in the
        // supervisor-filter case.
        Date startofday =  eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday =  eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endofday);
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startofday);   

        Params params = new Params();
        
        if (eAMUtility.useNewSerivceVerionFeature() && context != null && "EXPRESSWO_OPERATION".equals(context)) {
               
            // Load More Param
            Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
            // Organization ID
            Param param2 = new Param(maintOrgId);
            // QueryType
            Param param3 = new Param("EXPRESS");
            // Search String
            Param param4 = new Param(inputString);
            // Range Start
            Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");
            // Range Size
            Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
            
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
            params.addParam(param4);
            params.addParam(param5);
            params.addParam(param6);
       
        } else if (eAMUtility.useNewSerivceVerionFeature()){
         
            // Load More Param
            Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
            // Organization ID
            Param param2 = new Param(maintOrgId);
            // QueryType
            Param param3 = new Param("");
           // The query type comes from page-flow scope and gets a SUPFILTER variant only when the
           // drill-down came from the supervisor filter. Any other combination, e.g.
           // ALL_OPERATIONS without it, sends STANDARD.
           if("UNASSIGN_INSTANCE".equals(queryType) && "SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
              param3 = new Param("UNASSIGN_INSTANCE_SUPFILTER");
           }else if("UNASSIGN_RESOURCE".equals(queryType) && "SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
              param3 = new Param("UNASSIGN_RESOURCE_SUPFILTER");
           }else if("ALL_OPERATIONS".equals(queryType) && "SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
              param3 = new Param("ALL_OPERATIONS_SUPFILTER");
           }else{
              param3 = new Param("STANDARD");
           }
            // Search String
            Param param4 = new Param(inputString);
            // Range Start
            Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");
            // Range Size
            Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
              
            Param param7 = new Param("");
            Param param8= new Param("");
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
            params.addParam(param4);
            params.addParam(param5);
            params.addParam(param6); 
            // For the supervisor filter the horizon start and end are added as the seventh and
            // eighth params as EBS date strings; otherwise only six params are sent.
            if("SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
              param7 = new Param(starthorizonformatted);
              param8= new Param(endhorizonformatted);
              params.addParam(param7);
              params.addParam(param8);
            }              
          
        } else {
            // The older service gets an AND criteria list with an exact organization match and,
            // when input is given, a DepartmentCode contains match. Range starts at 0 and
            // lastPageMode is partial.
            CriteriaList cl = new CriteriaList("AND", "false");
            Criteria criteria1 = new Criteria("is", maintOrgId, "OrganizationId");
            cl.addCriteria(criteria1);
            if (inputString != null && !"".equals(inputString)) {
                Criteria criteria2 = new Criteria("contains", inputString, "DepartmentCode");
                cl.addCriteria(criteria2);
            }
            QueryData qd = new QueryData(cl, null);
            Param par3 = new Param("query", qd);
            Param par4 = new Param("rangeStart", "0");
            Param par5 = new Param("rangeSize", String.valueOf(getListRange()));
            Param par6 = new Param("lastPageMode", "partial");
            params.addParam(par3);
            params.addParam(par4);
            params.addParam(par5);
            params.addParam(par6);
        }
        
        return params;
    }


    /**
     * The two isIsOffline checks set up one source: REST params with an empty search string, or
     * the offline query with no search.
     */
    public void initDepartmentList(String context) throws Exception{
       
        if (!isIsOffline()) {
            Params restParams = getParamsforRestcall(eAMUtility.getCurrentMaintenanceOrgId(),"",context);
            setRestParams(restParams);
        }

        if (isIsOffline()) {
            buildDepartmentQuery(eAMUtility.getCurrentMaintenanceOrgId(),null,context);
        }
        initList();
        
        // The "none" row is added after initList has filled the list, at index 0, with its label
        // from the common bundle and id -1. The provider refresh then lets bound views pick up the
        // inserted row.
        DepartmentsVORow emptyRow = new DepartmentsVORow();
        String noneDept = AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString();
              
        emptyRow.setDepartmentCode(noneDept);
        emptyRow.setDepartmentId(new Integer(-1));    
        getList().add(0,emptyRow);     
        providerChangeSupport.fireProviderRefresh(this.getProviderKey());
    }
    
    
    /**
     * The next page comes from the inherited range scan, which uses the range size set up above.
     */
    public void nextSetDepartmentList() throws Exception {
        listRangeScan();
    }
    
    public void searchDepartments(String context) {
        // The provider key and URL are set again to this list's own values before searching.
        setProviderKey("departmentList");
        setURLRequest(REQUEST_URI);
        if (!isIsOffline()) {
            // The search text comes from the inherited getInputSearchString and feeds either the
            // REST search params or the offline search clause.
            Params restParams = getParamsforRestcall(eAMUtility.getCurrentMaintenanceOrgId(),getInputSearchString(),context);
            setSearchRestParams(restParams);
        }

        if (isIsOffline()) {
            buildDepartmentQuery(eAMUtility.getCurrentMaintenanceOrgId(),getInputSearchString(),context);
        }
        searchGeneric();

    }

}
