/*
 * Loads the list of maintenance resources for one organization and department, either from a REST
 * endpoint or from an offline SQL query over local tables, with rows mapped into ResourcesVORow.
 * initResourcesList stores the org and department, builds REST parameters with and without the
 * search text, builds the offline query with its bind values, optionally adds a search clause, and
 * then calls initList. searchResource and nextSetResources reuse that setup to filter or page the
 * list. clearSearch reruns initResourcesList with the stored org and department, so
 * initResourcesList must have run first. Each loading method turns a thrown exception into a
 * server-error flag and message in viewScope.
 */
package oracle.apps.eam.mobile.resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ResourcesVO extends EamList {
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_RESOURCES";
    public static final String VO_NAME = "ResourcesVO";       

    /**
     * Org and department from the last initResourcesList call, kept so that clearSearch can
     * rebuild the same list.
     */
    private String resOrgId;
    private Integer resDepartmentId;

    public ResourcesVO() throws Exception {
       super();
       EBSRestUtility.setMafConnection("EBSRestConn");
       this.setScanSupport(true); 
       this.setVOName(VO_NAME);
       this.setVORowName("ResourcesVORow");
       this.setRowClass(ResourcesVORow.class);
       this.setProviderKey("resourceList");
       this.setURLRequest(REQUEST_URI);
       // The two ? placeholders are bound in order to organization_id and department_id; the
       // selected aliases match the attribute list below and the ResourcesVORow property names.
       this.setDefaultOfflineQuery("SELECT br.resource_id resourceId, resource_code resourceCode,resource_type resourceType,unit_of_measure unitOfMeasure,description,autocharge_type autoChargeType,basis_type basisType \n"+ 
                                   "FROM EAM_M_BOM_RESOURCES br, EAM_M_DEPT_RESOURCES dres  \n"+
                                   "WHERE br.resource_id = dres.resource_id \n"+
                                   "AND  br.organization_id = ? \n"+
                                   "AND  dres.department_id = ? ");
       this.setDefaultOfflineQueryAttributes("resourceId,resourceCode,resourceType,unitOfMeasure,description,autoChargeType,basisType");                          
   }



    /**
     * Resets the offline query and its binds for the given org and department, then sets the where
     * condition that the search methods check before adding their own clause.
     */
    public void buildResourceQuery(String maintenanceOrg, Integer departmentId){
        List variables=new ArrayList();

        this.setDefaultOfflineQuery("SELECT br.resource_id resourceId, resource_code resourceCode,resource_type resourceType,unit_of_measure unitOfMeasure,description,autocharge_type autoChargeType,basis_type basisType \n"+ 
                                    "FROM EAM_M_BOM_RESOURCES br, EAM_M_DEPT_RESOURCES dres  \n"+
                                    "WHERE br.resource_id = dres.resource_id \n"+
                                    "AND  br.organization_id = ? \n"+
                                    "AND  dres.department_id = ? ");
                                    
        // The org id arrives as a String and is parsed here, so a null or non-numeric value throws
        // NumberFormatException before any query is set up.
        variables.add(new Integer(maintenanceOrg));
        variables.add(departmentId); 

        this.setWhereCondition("");
        //Set query parameter(s)
        this.setBindVariables(variables);

        String condition = "";

        // With the express filter active, rows of resourceType 1 are kept, and rows of
        // resourceType 2 are kept only if their id has a resource instance whose person_id matches
        // a row in eam_m_users; otherwise the where condition stays empty.
        if (eAMUtility.canFilterForExpressFeature()){
            condition = " WHERE (resourceType=1 OR (resourceType=2 AND \n"+
                            "resourceId in (SELECT DISTINCT resource_id FROM EAM_M_RESOURCE_INSTANCES  rs,eam_m_users u \n"+
                            "WHERE u.person_id =rs.person_id))) ";
            }
        //Where condition
        this.setWhereCondition(condition);

    }


    /**
     * Builds the positional REST parameters; the server reads them by position, so the add order
     * below matters.
     */
    private Params getParamsforRestcall(String maintenanceOrg, Integer departmentId,String inputSearchValue){

    String queryType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationsQueryType}",String.class);
    String LovDrillDownFrom = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.LovDrillDownFrom}",String.class);
   
    Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
    Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");

    String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endofday);
    String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startofday);
    
    Params params = new Params();  
    Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
    Param param2 = new Param(maintenanceOrg);
    // A missing department (null, 0 or -1) is sent as an empty string, so -1 becomes "" while 42
    // becomes "42".
    Param param3 = new Param((departmentId == null || departmentId == 0 || departmentId == -1) ? "" : (departmentId).toString());
    Param param4 = new Param("");
    // Chooses the query mode, checked in order: express wins over the supervisor-filter cases, and
    // anything unmatched falls back to STANDARD.
    if (eAMUtility.canFilterForExpressFeature()){
            param4 = new Param("EXPRESS");
    }else if ("UNASSIGN_INSTANCE".equals(queryType) && "SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
            param4 = new Param("UNASSIGN_INSTANCE_SUPFILTER");         
    } else if ("ALL_OPERATIONS".equals(queryType) && "SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
            param4 = new Param("ALL_OPERATIONS_SUPFILTER");  

        
    }else {
            param4 = new Param("STANDARD");
    }
    
    
    Param param5 = new Param(inputSearchValue);
    Param param6 = new Param(Params.RANGE_START_PARAM_NAME, "0");      
    // The page size comes from the list's configured range, and the start offset is always 0, so
    // every parameter set built here asks for the first page.
    Param param7 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));    
    
    Param param8 = new Param("");
    Param param9 = new Param("");

    params.addParam(param1);
    params.addParam(param2);
    params.addParam(param3);
    params.addParam(param4);
    params.addParam(param5);
    params.addParam(param6);
    params.addParam(param7);

    // Only a drill-down from the supervisor filter sends the horizon start and end dates, giving
    // nine parameters instead of seven; the dates are computed beforehand in every case.
    if ("SUPERVISOR_FILTER".equals(LovDrillDownFrom)){
                param8 = new Param(starthorizonformatted);
    params.addParam(param8);
                param9 = new Param(endhorizonformatted); 
    params.addParam(param9);
    }

    return params;
    }

    public void initResourcesList(String mOrgId, Integer departmentId,String inputSearchValue) {
            AppLogger.logInfo(getClass(), "initResourcesList(()", "Start");
            resOrgId = mOrgId;
            resDepartmentId = departmentId;
            setInputSearchString(inputSearchValue);
            // The copy without search text is stored as the backup below, and only after initList
            // succeeds.
            Params restParamsNoInputString = getParamsforRestcall(mOrgId, departmentId,"");
            Params restParams = getParamsforRestcall(mOrgId, departmentId,inputSearchValue);
            setRestParams(restParams);
            buildResourceQuery(mOrgId, departmentId);

        // Skips the search clause for null or empty input, so the list stays unfiltered.
        if (inputSearchValue != null && !"".equals(inputSearchValue)){
                String searchCodition = "";
                // Joins with AND when buildResourceQuery already set a WHERE. For example, with
                // express on the query becomes "... WHERE (resourceType=1 ...) AND
                // (upper(resourceCode) like ? ...)". Otherwise the search clause opens the WHERE
                // itself.
                if (getWhereCondition() != null && !"".equals(getWhereCondition())){ 
                   searchCodition= " AND (upper(resourceCode) like ? OR upper(description) like ?)  ";
                }else{
                   searchCodition = " WHERE (upper(resourceCode) like ? OR upper(description) like ?)  ";
                }
                List searchBinds = new ArrayList();
                // Both placeholders get the same prefix pattern, so "PUMP" becomes "PUMP%" and
                // matches codes or descriptions starting with it.
                searchBinds.add(getInputSearchString()+"%");
                searchBinds.add(getInputSearchString()+"%");
                setSearchQueryParams(searchCodition, searchBinds);
            }
       try {
           initList();
           setBackuprestParams(restParamsNoInputString);
       }catch (Exception e){
                eAMUtility.setFieldFromValue(Boolean.TRUE,"#{viewScope.server_error_display}");
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}");
        }

       AppLogger.logInfo(getClass(), "initResourcesList()", "End");
    }

    /**
     * Loads the next range of rows through listRangeScan, with the same error handling as
     * initResourcesList.
     */
    public void nextSetResources() { 
       try {
        listRangeScan();
       }catch (Exception e){
            eAMUtility.setFieldFromValue(Boolean.TRUE,"#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}");
       }
   }


    /**
     * Filters by the search string already held in the list, not by a parameter; the REST
     * parameters go to setSearchRestParams, so the backup set by initResourcesList is left
     * unchanged.
     */
    public void searchResource(String mOrgId, Integer departmentId) {
        AppLogger.logInfo(getClass(), "searchResource()", "Start");
        Params restParams = getParamsforRestcall(mOrgId, departmentId,getInputSearchString());
        setSearchRestParams(restParams);
        buildResourceQuery(mOrgId, departmentId);

        // Unlike initResourcesList, the search clause is added even when the input is empty; then
        // the binds are just "%".
        String searchCodition = "";
        if (getWhereCondition() != null && !"".equals(getWhereCondition())){
                searchCodition= " AND (upper(resourceCode) like ? OR upper(description) like ?)  ";
        }else{
                searchCodition = " WHERE (upper(resourceCode) like ? OR upper(description) like ?)  ";
        }
               List searchBinds = new ArrayList();
               searchBinds.add(getInputSearchString()+"%");
               searchBinds.add(getInputSearchString()+"%");
       setSearchQueryParams(searchCodition, searchBinds);


        try {
        searchGeneric(); 
        }catch (Exception e){
            eAMUtility.setFieldFromValue(Boolean.TRUE,"#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(getClass(), "searchResource()", "End");
    }


    /**
     * Uses the org and department stored by the last initResourcesList, so calling it before any
     * initialization passes a null org and fails on parsing.
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(getClass(), "clearSearch()", "Start");
        initResourcesList(resOrgId,resDepartmentId,"");                
        AppLogger.logInfo(getClass(), "clearSearch()", "End");
    }

    /**
     * Copies the current list into a typed array for binding; each element must be a
     * ResourcesVORow, or the copy throws ArrayStoreException.
     */
    public ResourcesVORow[] getResourceList(){
        return (ResourcesVORow[]) getList().toArray(new ResourcesVORow[getList().size()]);
    }
}
