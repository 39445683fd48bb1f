/*
 * Loads a maintenance organization's standard operations for a pick list, with paged REST fetches,
 * an offline SQL fallback and a prefix search on operation code. initStandardOperationList starts
 * a fresh load and remembers the organization for clearSearch. searchStandardOperation searches
 * with the stored input string, and nextSetStandardOperation fetches further rows. All three
 * report failures by setting viewScope.server_error_display and a localized message, and
 * stdOpDirectMatch checks whether a typed code picks out exactly one loaded row.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class StandardOperationVO extends EamList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_STD_OPERATIONS";
    public static final String VO_NAME     = "StandardOperationVO";
    /**
     * The organization from the last initStandardOperationList call, which clearSearch reloads
     * with.
     */
    private String stdOpOrgId;

    public StandardOperationVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("StandardOperationVORow");
        setRowClass(StandardOperationVORow.class);
        setProviderKey("standardOperationList");
        setURLRequest(REQUEST_URI);
        // The default offline query filters only by organization, and buildStandardOperationQuery
        // replaces it on each load. The left outer join keeps operations that have no matching
        // department and leaves their departmentId null.
        setDefaultOfflineQuery(" SELECT operation_code operationCode,so.department_code departmentCode,standard_operation_id standardOperationId,operation_description operationDescription,shutdown_type shutdownType, dept.department_id departmentId \n " +
            "FROM EAM_M_STD_OPERATIONS so left outer join eam_m_departments dept on dept.organization_id=so.organization_id AND dept.department_code=so.department_code \n " +
            "WHERE so.organization_id = ? ");
        setDefaultOfflineQueryAttributes("operationCode,departmentCode,standardOperationId,operationDescription,shutdownType,departmentId");
    }

    /**
     * Replaces the offline query with one that keeps only operations whose department has a
     * resource tied to a resource instance of a person in eam_m_users. The one placeholder takes
     * the organization as an Integer, so maintenanceOrg must be numeric.
     */
    public void buildStandardOperationQuery( String maintenanceOrg) {
        List variables = new ArrayList();
        String query = " SELECT operation_code operationCode,so.department_code departmentCode,standard_operation_id standardOperationId,operation_description operationDescription,shutdown_type shutdownType, dept.department_id departmentId \n " +
                "FROM EAM_M_STD_OPERATIONS so left outer join eam_m_departments dept on dept.organization_id=so.organization_id AND dept.department_code=so.department_code \n " +
                "WHERE so.organization_id = ?  and departmentId in (\n"+
                "SELECT DISTINCT dr.department_id FROM EAM_M_DEPT_RESOURCES  DR,(\n"+
                "SELECT resource_id,department_id FROM EAM_M_RESOURCE_INSTANCES  \n"+
                "rs,eam_m_users u\n"+
                "WHERE u.person_id =rs.person_id) RI\n"+
                "WHERE ri.department_id=dr.department_id\n"+
                "AND ri.resource_id=dr.resource_id\n"+
                ")"; 
        setDefaultOfflineQuery(query);
        variables.add(new Integer(maintenanceOrg));
        setWhereCondition("");
        setBindVariables(variables);
    }

    public StandardOperationVORow[] getStandardOperationList() {
        return (StandardOperationVORow[]) getList().toArray(new StandardOperationVORow[getList().size()]);
    }

    /**
     * Order matters here: the search string is stored, the REST parameters are set and the offline
     * query is rebuilt before the optional filter is added and initList runs.
     */
    public void initStandardOperationList(String mOrgId, String inputSearchValue) {
        AppLogger.logInfo(this.getClass(), "initStandardOperationList()", "Start");
        stdOpOrgId = mOrgId;
        this.setInputSearchString(inputSearchValue);
      //See if the inputSearchValue is set, set the rest param accordingly
      Params restParamsNoInputString = getParamsforRestcall(mOrgId, "");
        Params restParams = getParamsforRestcall(mOrgId, inputSearchValue);
        this.setRestParams(restParams);
        //set the defaultOfflineQuery
        buildStandardOperationQuery(mOrgId);
        //Filter the offline rows by operation code when a search value is set
        if(inputSearchValue != null && !"".equals(inputSearchValue))
        {
              String searchCodition = " WHERE (upper(operationCode) like ? )  ";
              List searchBinds = new ArrayList();
              String temp = inputSearchValue.toUpperCase() + "%";
              searchBinds.add(temp);
              this.setSearchQueryParams(searchCodition, searchBinds);
        }
        //Initialize to start fetching
        try
        {
            this.initList();
          //No inputSearchString restParam is set to back up restParams
          this.setBackuprestParams(restParamsNoInputString);
        } catch(Exception e)
        {
          eAMUtility.setFieldFromValue((Boolean)true, new String("#{viewScope.server_error_display}"));
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          //display error message
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = null;
          veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, new String("#{viewScope.server_error_message}"));
        }
        AppLogger.logInfo(this.getClass(), "initStandardOperationList()", "End");
    }

    /**
     * Builds the parameters in the order load-more flag, organization, search value, range start,
     * range size. Load-more is always "N" and the range start is always "0", so the first range is
     * requested. If getListRange returns 25, the range size sent is "25". A null search value is
     * sent as "".
     */
    private Params getParamsforRestcall(String maintenanceOrg, String inputSearchValue) {
        Params params = new Params();
        Param param = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(param);
        Param param1 = new Param(maintenanceOrg);
        params.addParam(param1);
        if (inputSearchValue == null || inputSearchValue.equals(""))
                inputSearchValue = "";
        Param param2 = new Param(inputSearchValue);
        params.addParam(param2);
        Param param3 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param param4 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        params.addParam(param3);
        params.addParam(param4);
        return params;
    }

    /**
     * Fetches further rows through listRangeScan. Any exception is reported through the view-scope
     * error fields and is not rethrown.
     */
    public void nextSetStandardOperation() {
        try
        {
          this.listRangeScan();
        } catch(Exception e)
        {
          eAMUtility.setFieldFromValue((Boolean)true, new String("#{viewScope.server_error_display}"));
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          //display error message
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = null;
          veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, new String("#{viewScope.server_error_message}"));
        }
    }

    /**
     * Reads the input string already stored on the list, sets it as the search REST parameters
     * rather than the main ones, and runs searchGeneric. stdOpOrgId is not changed, so clearSearch
     * keeps the organization from the last full load.
     */
    public void searchStandardOperation(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "searchStandardOperation)", "Start");
        Params restParams = getParamsforRestcall(mOrgId, getInputSearchString());
        this.setSearchRestParams(restParams);
        //set the defaultOfflineQuery
        buildStandardOperationQuery(mOrgId);
        if(getInputSearchString() != null && !"".equals(getInputSearchString()))
          {
            String searchCodition = " WHERE (upper(operationCode) like ? )  ";
            List searchBinds = new ArrayList();
            String temp = getInputSearchString().toUpperCase() + "%";
            searchBinds.add(temp);
            this.setSearchQueryParams(searchCodition, searchBinds);
          }
        // make call to server to get first set of rows
        try
          {
            this.searchGeneric();
          } catch(Exception e)
          {
            eAMUtility.setFieldFromValue((Boolean)true, new String("#{viewScope.server_error_display}"));
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            //display error message
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = null;
            veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, new String("#{viewScope.server_error_message}"));
          }
        AppLogger.logInfo(this.getClass(), "searchStandardOperation()", "End");
    }


    @Override
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
        initStandardOperationList(stdOpOrgId,"");
        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");

    }
  /**
   * Collects loaded rows whose operation code starts with the typed code, ignoring case. With rows
   * "PM-01" and "PM-02", input "pm" gives two matches and the flag "N". Input "pm-01" gives one
   * match, so the flag becomes "Y" and the binding is overwritten with the stored spelling
   * "PM-01". A null or empty input sets nothing.
   */
  public void stdOpDirectMatch()
  {
    String searchString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.standardOperationLOV_newOperationCode}", String.class);
    if(searchString != null && !"".equals(searchString))
    {
      List<StandardOperationVORow> matchList = new ArrayList<StandardOperationVORow>();
      StandardOperationVORow row = null;
      if(getList() != null && getList().size() > 0)
      {
        for(int i=0;i<getList().size();i++)
        {
          row = (StandardOperationVORow)getList().get(i);
          if(row != null)
          {
            if(row.getOperationCode() != null)
            {
              if(row.getOperationCode().toUpperCase().startsWith(searchString.toUpperCase()))
              {
                matchList.add(row);
              }
            }
          }
        }
      }

      if(matchList != null && matchList.size() == 1)
      {
        // On a unique match the chosen row is also placed in viewScope and the fromChangeListner
        // flag is set to Y.
        eAMUtility.setFieldFromValue("Y","#{pageFlowScope.standardOperationLOV_newOperationCode_uniqueMatchFound}");
        row = matchList.get(0);
        eAMUtility.setFieldFromValue(row.getOperationCode(), "#{pageFlowScope.standardOperationLOV_newOperationCode}");
        eAMUtility.setFieldFromValue(row,"#{viewScope.standardOperationLOV_newStandardOperation}");
        eAMUtility.setFieldFromValue("Y","#{viewScope.standardOperationLOV_fromChangeListner}");
      }
      else
      {
        eAMUtility.setFieldFromValue("N","#{pageFlowScope.standardOperationLOV_newOperationCode_uniqueMatchFound}");
      }
    }
  }
}
