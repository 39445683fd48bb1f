/*
 * Loads the list of charge departments for one resource, either through a REST call or through an
 * offline SQL query against local tables, and supports paging and search by department code.
 * Callers start with initChargeDepartmentList or initChargeDepartmentForExpressWOList. Both set
 * the REST parameters and the offline query with its resource id bind before calling initList.
 * nextSetChargeDepartments pages on from the current list position, and searchChargeDepartment
 * rebuilds both forms of the query with the search text. Failures during paging or search are not
 * thrown; they set an error flag and a localized message in view scope.
 */
package oracle.apps.eam.mobile.resource;

import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ChargeTimeChargeDeptLovVO extends EamList 
{
  /**
   * Endpoint used for the REST form of the list request; rangeStart and rangeSize are passed
   * alongside it as parameters.
   */
  public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_CHARGE_DEPTS";
  public static final String VO_NAME = "ChargeTimeChargeDeptLovVO";
  /**
   * Rows requested per page; this value is sent as rangeSize in every REST call built by
   * getParamsforRestcall.
   */
  public static final int CHARGE_DEPT_DEFAULT_RANGE=1000;
    
    public ChargeTimeChargeDeptLovVO() throws Exception 
    {
        EBSRestUtility.setMafConnection( "EBSRestConn" );
        setScanSupport( false );
        setVOName( VO_NAME );
        setVORowName( "ChargeTimeChargeDeptLovVORow" );
        setRowClass( ChargeTimeChargeDeptLovVORow.class );
        setProviderKey( "chargeDepartmentList" );
        setURLRequest( REQUEST_URI );
        // The single placeholder is the resource id. It gets its value from
        // buildChargeTimeDeptLovQuery, which each init and search method calls.
        setDefaultOfflineQuery("SELECT dep.department_id departmentId, dep.department_code departmentCode,depres.resource_id resourceId \n" +
                "FROM EAM_M_DEPARTMENTS dep, EAM_M_DEPT_RESOURCES depres \n" +
                "WHERE dep.department_id = depres.department_id\n" +
                "AND depres.resource_id = ?\n");
        // These attribute names match the column aliases in the query and the property names of
        // the row class, in the same order.
        setDefaultOfflineQueryAttributes( "departmentId,departmentCode,resourceId" );
        setListRange( CHARGE_DEPT_DEFAULT_RANGE );
    }
    
    /**
     * Resets the offline query to the same text the constructor sets and clears any where
     * condition left by an earlier search. It then binds resourceId to the one placeholder. A null
     * resourceId would be stored as a null bind here, but the init and search methods already fail
     * earlier in getParamsforRestcall.
     */
    public void buildChargeTimeDeptLovQuery(Integer resourceId)
    {
      List binds = new ArrayList();
      String query = "SELECT dep.department_id departmentId, dep.department_code departmentCode,depres.resource_id resourceId \n" +
        "FROM EAM_M_DEPARTMENTS dep, EAM_M_DEPT_RESOURCES depres \n" +
        "WHERE dep.department_id = depres.department_id\n" +
        "AND depres.resource_id = ?\n";     
      setDefaultOfflineQuery((query));
      binds.add(resourceId);
      setWhereCondition("");
      setBindVariables(binds); 
    }     
    
    /**
     * Builds the REST parameters: one criterion that ResourceId is the given id, a second that
     * DepartmentCode starts with a non-empty search text, plus paging from
     * the current list state. rangeStart is read from getListFirst() at call time. A null
     * resourceId throws NullPointerException.
     */
    private Params getParamsforRestcall(Integer resourceId,String inputSearch)
    {
      CriteriaList cl = new CriteriaList("AND", "false");
      Criteria criteria1 = new Criteria("is", resourceId.toString(), "ResourceId" );
      
      cl.addCriteria(criteria1);
      if (inputSearch != null && !"".equals(inputSearch))
        cl.addCriteria(new Criteria("starts with", inputSearch, "DepartmentCode"));
        
      QueryData qd = new QueryData( cl, null );
      Param par1 = new Param( "query", qd );
      Param par2 = new Param( "rangeStart", String.valueOf(getListFirst()) );
      Param par3 = new Param( "rangeSize", String.valueOf(getListRange()) );
      
      Params params = new Params();
      
      params.addParam(par1);
      params.addParam(par2);
      params.addParam(par3);
      
      return params; 
    }
    
    /**
     * REST parameters are built with empty search text, so only the ResourceId criterion is sent.
     * Both the parameters and the offline query are set before initList, which is called last.
     */
    public void initChargeDepartmentList(Integer resourceId) 
    {
      Params restParams = getParamsforRestcall(resourceId,"");
      setRestParams(restParams);
      buildChargeTimeDeptLovQuery(resourceId);
      
      initList( );
    }
    
    /**
     * Performs the same load as initChargeDepartmentList, then adds a None choice at the front of
     * the list.
     */
    public void initChargeDepartmentForExpressWOList(Integer resourceId) 
    {
      Params restParams = getParamsforRestcall(resourceId,"");
      setRestParams(restParams);
      buildChargeTimeDeptLovQuery(resourceId);
      
      initList( );
      //Adding None row to departmentList to support chargetype with None department
      ChargeTimeChargeDeptLovVORow emptyRow = new ChargeTimeChargeDeptLovVORow();
      String noneDept = AdfmfJavaUtilities.getELValue( "#{EBSCommonBundle.CC_EBS_NONE}" ).toString();
      emptyRow.setDepartmentCode(noneDept);
      // -1 is the department id given to the None row, so callers can tell it apart from loaded
      // rows.
      emptyRow.setDepartmentId(new Integer(-1));
      // The row is inserted at index 0 after initList, so the None row comes ahead of the loaded
      // rows. The provider refresh then notifies listeners of this provider key that the list
      // changed.
      getList().add(0, emptyRow);
      providerChangeSupport.fireProviderRefresh( getProviderKey() );
    }
      
    /**
     * Returns a new array holding the current rows, so changes to the array do not alter the list.
     */
    public ChargeTimeChargeDeptLovVORow[] getChargeDepartmentList() 
    {
        return (ChargeTimeChargeDeptLovVORow[])(ChargeTimeChargeDeptLovVORow[])getList().toArray( new ChargeTimeChargeDeptLovVORow[getList().size()] );
    }
    
    public void nextSetChargeDepartments() 
    {
        try {
            // Any exception from the page load is caught here, and the user is shown the message
            // set below instead.
            listRangeScan();
        } catch(Exception e) {
            // There was an error trying to get the next set of charge departments.
            eAMUtility.setFieldFromValue( Boolean.TRUE, "#{viewScope.server_error_display}" );
            AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
              AdfmfJavaUtilities.getValueExpression( elexp, String.class );
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            // Give the user a more meaningful message.
            eAMUtility.setFieldFromValue( serverError, "#{viewScope.server_error_message}" );
        }
    }
    
    /**
     * The search text is read twice, once for the REST criterion and once for the offline LIKE
     * bind, so both paths filter on the same value.
     */
    public void searchChargeDepartment(Integer resourceId)
    {
        AppLogger.logInfo(getClass(), "searchChargeDepartment()", "Start");
        Params restParams = getParamsforRestcall(resourceId,getInputSearchString());
        setSearchRestParams(restParams);
        buildChargeTimeDeptLovQuery(resourceId);
        // One placeholder, one bind below. The bind is the input with % appended for a
        // starts-with match: "PUMP" becomes "PUMP%".
        String searchCodition = " WHERE (upper(departmentCode) like ?)  ";
        List searchBinds = new ArrayList();
        searchBinds.add(getInputSearchString()+"%");
        setSearchQueryParams(searchCodition, searchBinds);
        try {
         // Errors are handled the same way as in nextSetChargeDepartments, and the End log line is
         // still written afterwards.
         searchGeneric();
        } catch (Exception e) {
        // There was an error trying to search the charge departments.
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                        "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                                    AdfmfJavaUtilities.getValueExpression(elexp,
                                                                          String.class);
            String serverError =
                                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            // Give the user a more meaningful message.
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
       AppLogger.logInfo(getClass(), "searchChargeDepartment()", "End");    
    }
    
}
