/*
 * Loads the resource instances for one organization, department and resource into an
 * EamList-backed list, from a REST service or from a local offline SQL query. initInstanceList
 * stores the three filter values, builds the REST parameters and the offline query with its binds,
 * adds a name-prefix filter when a search value is given, then loads the list and puts a "none"
 * row first. searchInstance and nextSetInstances reuse the same parameters for searching and
 * paging, and clearSearch replays initInstanceList from the stored filters. Server failures are
 * not rethrown; they set a viewScope error flag and message.
 */
package oracle.apps.eam.mobile.resource;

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

public class InstancesVO extends EamList
{
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_RESOURCE_INSTANCE";
    public static final String VO_NAME = "InstancesVO";

    /**
     * Filter values from the last initInstanceList call, kept so clearSearch can reload with them;
     * they stay null until that call has run.
     */
    private String bOrgId;
    private Integer bDepartmentId;
    private Integer bResourceId;

    public InstancesVO() throws Exception 
    {
        super();

        EBSRestUtility.setMafConnection("EBSRestConn");

        setScanSupport(false);

        setVOName(VO_NAME);
        setVORowName("InstancesVORow");

        setRowClass(InstancesVORow.class);
        setProviderKey("instanceList");

        setURLRequest(REQUEST_URI);
        // Union of two selects: resource_type 2 rows joined to EAM_M_USERS on person_id, with a
        // blank serial number, and resource_type 1 rows carrying their own serial number. Each
        // half has three placeholders in the order resource, department, organization.
        setDefaultOfflineQuery("SELECT ri.resource_id resource_id,  ri.department_id departmentId, ri.instance_name instanceName, ri.instance_number intstanceNumber\n" + 
       "\t\t, ri.instance_id instanceId, ri.type type, '' serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" + 
       " FROM EAM_M_RESOURCE_INSTANCES ri , EAM_M_USERS usr\n" + 
       " WHERE ri.resource_type=2\n" + 
       " AND ri.person_id = usr.person_id\n" + 
       " AND ri.resource_id = ?\n" + 
       " AND ri.department_id = ?\n" + 
       " AND ri.organization_id = ?\n" + 
       " UNION\n" + 
       " SELECT ri.resource_id resource_id,  ri.department_id departmentId, ri.instance_name, ri.instance_number intstanceNumber\n" + 
       "\t\t, ri.instance_id instanceId, ri.type type, ri.serial_number serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" + 
       " FROM EAM_M_RESOURCE_INSTANCES ri\n" + 
       " WHERE ri.resource_type=1 \n" + 
       " AND ri.resource_id = ?\n" + 
       " AND ri.department_id = ?\n" + 
       " AND ri.organization_id = ?");

        // Ten attribute names, in the same order as the ten selected columns.
        setDefaultOfflineQueryAttributes("resource_id,departmentId,instanceName,intstanceNumber,instanceId,type"+
                                         ",serialNumber,itemName,resourceType,personId");
    }
    
    
    /**
     * Sets the offline query again and binds its six placeholders; the order in which values are
     * added must match the placeholder order in both halves of the union.
     */
    public void buildInstancesQuery(String  maintenanceOrg,Integer departmentId,
                                   Integer resourceId) 
    {
     
      List variables = new ArrayList();
      String query = "SELECT ri.resource_id resource_id,  ri.department_id departmentId, ri.instance_name instanceName, ri.instance_number intstanceNumber\n" + 
"\t\t, ri.instance_id instanceId, ri.type type, '' serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" + 
" FROM EAM_M_RESOURCE_INSTANCES ri , EAM_M_USERS usr\n" + 
" WHERE ri.resource_type=2\n" + 
" AND ri.person_id = usr.person_id\n" + 
" AND ri.resource_id = ?\n" + 
" AND ri.department_id = ?\n" + 
" AND ri.organization_id = ?\n" + 
" UNION\n" + 
" SELECT ri.resource_id resource_id,  ri.department_id departmentId, ri.instance_name, ri.instance_number intstanceNumber\n" + 
"\t\t, ri.instance_id instanceId, ri.type type, ri.serial_number serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" + 
" FROM EAM_M_RESOURCE_INSTANCES ri\n" + 
" WHERE ri.resource_type=1 \n" + 
" AND ri.resource_id = ?\n" + 
" AND ri.department_id = ?\n" + 
" AND ri.organization_id = ?";
    setDefaultOfflineQuery(query);

      // For example, org "204", department 5 and resource 7 give the binds [7, 5, 204, 7, 5, 204].
      variables.add(resourceId);
      variables.add(departmentId);
      // The organization arrives as a String, so it is parsed here; a non-numeric or null value
      // throws NumberFormatException.
      variables.add(new Integer(maintenanceOrg));

      variables.add(resourceId);
      variables.add(departmentId);
      variables.add(new Integer(maintenanceOrg));  
      setWhereCondition("");
      setBindVariables(variables);
    }

    public InstancesVORow[] getInstanceList()
    {
        // Copies the current rows into an array sized to the list, so an empty list yields an
        // empty array.
        return (InstancesVORow[]) getList().toArray(new InstancesVORow[getList().size()]);
    }


    public void initInstanceList(String mOrgId, Integer departmentId, Integer resourceId,
                                  String inputSearchValue) 
    {
        AppLogger.logInfo(this.getClass(), "initInstanceList()", "Start");
        
        bOrgId = mOrgId;
        bDepartmentId = departmentId;
        bResourceId = resourceId;
        setInputSearchString(inputSearchValue);
        
        // Two parameter sets are built: the one with an empty search value is saved as the backup
        // only after a successful load, while the one with the user's value drives this load.
        Params restParamsNoInputString = getParamsforRestcall(mOrgId, departmentId, resourceId, "");
        
        Params restParams = getParamsforRestcall(mOrgId, departmentId, resourceId, inputSearchValue);
        setRestParams(restParams);

        // Builds the offline query before the search condition is added, so the condition is set
        // on top of the six base binds.
        buildInstancesQuery(mOrgId, departmentId, resourceId);
           
        // The name filter is added only for a non-empty value; the bind is the stored search
        // string with "%" appended, so "PUMP" becomes "PUMP%".
        if(inputSearchValue != null && !"".equals(inputSearchValue))
        {
            String searchCodition = " WHERE (upper(instanceName) like ?)  ";
            List searchBinds = new ArrayList();
	    	    	    
            searchBinds.add(this.getInputSearchString() + "%");
	    setSearchQueryParams(searchCodition,searchBinds);
        }
        
        try
        {
            initList();
            
            // The blank row is added only when the load returned items.
            if (!isNoListItemsAvailable()) 
            {
                
                // Add a blank item
                InstancesVORow emptyRow = new InstancesVORow();
                // Instance id -1 marks the blank "none" choice; inserting it at index 0 makes it
                // the first entry.
                emptyRow.setInstanceId(-1);
     
                emptyRow.setInstanceName(AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString());
                getList().add(0, emptyRow);
                
                // The row was inserted directly into the list, so the provider is refreshed for
                // the UI to pick it up.
                providerChangeSupport.fireProviderRefresh(getProviderKey());
            }
            
            // Skipped when initList throws, so the backup parameters keep their previous value
            // after a failure.
            setBackuprestParams(restParamsNoInputString);
        }
        catch(Exception e)
        {
          // Loads the common bundle, reads the server-search error text from it and stores it
          // together with the error flag, so the page shows the message instead of the exception
          // escaping.
          eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, java.lang.String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        
    
        AppLogger.logInfo(this.getClass(), "initInstanceList()", "End");       
    }
    
    /**
     * Parameter order: load-more "N", organization, department, resource, a feature value only on
     * an r9 server, search value, range start 0 and range size from getListRange. A null
     * department or resource throws NullPointerException at toString.
     */
    private Params getParamsforRestcall(String maintenanceOrg, 
                                                Integer departmentId,
                                                Integer resourceId,
                                                String inputSearchValue)
    {
        Params params = new Params();
        Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME,"N");
        params.addParam(param1);
        Param param2 = new Param(maintenanceOrg);
        params.addParam(param2);
        Param param3 = new Param(departmentId.toString());
        params.addParam(param3);
        Param param4 = new Param(resourceId.toString());
        params.addParam(param4);
        boolean r9Enabled = (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.r9Server}", Boolean.class);
        
        
        if(r9Enabled)
        {
           String feature = "";
           // The feature value is "EXPRESS" when express filtering applies and empty otherwise,
           // but the parameter is still added, so positions after it stay stable on r9 servers.
           if(eAMUtility.canFilterForExpressFeature())
           {
             feature = "EXPRESS";
           }
           Param param8 = new Param(feature);
           params.addParam(param8);
         }
        // Null is turned into an empty string so the search parameter always has a value.
        if(inputSearchValue==null || inputSearchValue.equals(""))
        {
            inputSearchValue = "";
        }
        Param param5 = new Param(inputSearchValue);
        params.addParam(param5);
        Param param6 = new Param(Params.RANGE_START_PARAM_NAME,"0");
        Param param7 = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf(getListRange()));
        
        params.addParam(param6);
        params.addParam(param7);
        
        return params;
    }


    /**
     * Loads the next range of rows through listRangeScan, reporting failure the same way as the
     * initial load.
     */
    public void nextSetInstances()
    {     
      try
      {
        listRangeScan();
      }
      catch(Exception e)
      {
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, java.lang.String.class);
        String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
      }
    }

    
    /**
     * Uses the search string already stored on the list, not a value passed in, and always applies
     * the name filter; with an empty string the bind is "%", which matches any non-null name.
     */
    public void searchInstance(String mOrgId, Integer departmentId, Integer resourceId)
    {
        AppLogger.logInfo(this.getClass(), "searchInstance()", "Start");

        Params restParams = getParamsforRestcall(mOrgId, departmentId, resourceId, getInputSearchString());
        setSearchRestParams(restParams);
        buildInstancesQuery(mOrgId, departmentId, resourceId);
        
        String searchCodition = " WHERE (upper(instanceName) like ?)  ";
        List searchBinds = new ArrayList();
    	    	    
        searchBinds.add(this.getInputSearchString() + "%");
	setSearchQueryParams(searchCodition,searchBinds);
        try
        {
          searchGeneric();
        }
        catch(Exception e)
        {
          eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, java.lang.String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }

        AppLogger.logInfo(this.getClass(), "searchInstance()", "End");
    }
    
    @Override
    public void clearSearch() 
    {
        AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
        
        // Reloads with the stored filters and an empty search value, which also resets the backup
        // parameters; if initInstanceList has not run yet, the null department makes
        // getParamsforRestcall throw.
        initInstanceList(bOrgId, bDepartmentId, bResourceId, "");
    
        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
    }
}
