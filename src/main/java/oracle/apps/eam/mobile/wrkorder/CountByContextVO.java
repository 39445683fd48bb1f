/*
 * Supplies the counts behind the maintenance dashboard tiles, where each row pairs a context name
 * with a count and a sort priority. The constructor registers the REST URL and a local SQL union
 * used for offline reads. initCountsOfContextList fills the REST parameters and the offline bind
 * values from the same org, user and horizon, then calls the inherited initList. Each getter reads
 * the loaded list, decorates matching rows with a bundle label, query type, link or color, sorts
 * them by priority and returns an array for the UI. refreshLists and the listener methods route
 * change notices through the inherited providerChangeSupport.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class CountByContextVO extends EamList {
 
  /**
   * Registered as the request URL through setURLRequest in the constructor.
   */
  public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_DASHBOARD";
  /**
   * Passed to setVOName; the row name and provider key are set separately in the constructor.
   */
  public static final String VO_NAME     = "CountByContextVO"; 

  /**
   * Configures the inherited list for both sources: the REST connection and URL for online loads,
   * and a local SQL query with its result column names for offline loads. Nothing is fetched here.
   * Rows appear only after initCountsOfContextList binds values and calls initList.
   */
  public CountByContextVO() throws AdfInvocationException, Exception {
    super();
    EBSRestUtility.setMafConnection("EBSRestConn");
    setScanSupport(true);
    setVOName(VO_NAME);
    setVORowName("CountByContextVORow");
    // Rows are built as CountByContextVORow, which is why every getter below can cast the elements
    // of getList() to that type.
    setRowClass(CountByContextVORow.class);
    setProviderKey("countByContextList");
    setURLRequest(REQUEST_URI);

    // Unions six single-row counts, one per context, each with the priority that later orders the
    // tiles. The day, overdue and open blocks count the user's operation resource instances,
    // matched through EAM_M_USERS. They keep only operations with completed '2' and no
    // COMP_UNCOMP_OPERATION transaction at status_id '20' in EAM_M_TXN_PREMISES. The day blocks
    // keep instances whose start or end falls inside the day, or that start before it and end
    // after it, which covers every overlap. Overdue needs an end before a cut-off, and overdue and
    // open also filter the status by SYSTEM_STATUS_ID 3. MY_DEPARTMENTS_WORK counts resources with
    // no instance in the user's departments.
    String query =
      "SELECT 'TODAYS_WORK' as Context , Count(*) as Count, 2 as Priority\n" +
      "FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)          \n" +
      ", EAM_M_ASSET_GROUPS ag   \n" +
      ", EAM_M_DEPARTMENTS dep   \n" +
      ", EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri    \n" +
      "where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id     \n" +
      "and op.wip_entity_id = res.wip_entity_id    \n" +
      "and  wo.inventory_item_id = ag.inventory_item_id    \n" +
      "and  wo.organization_id = ag.organization_id    \n" +
      "and op.operation_seq_num = res.operation_seq_num    \n" +
      "and ri.wip_entity_id =  res.wip_entity_id    \n" +
      "and  ri.operation_seq_num = res.operation_seq_num   \n" +
      "and ri.resource_seq_num = res.resource_seq_num   \n" +
      "and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )  \n" +  
      "and op.department_id = dep.department_id \n" +
      "and op.completed = '2' \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)  \n" +
      "and (ri.start_date between datetime(?) and datetime(?)\n" +
      "or ri.end_date between  datetime(?) and datetime(?)\n"+
      "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n"+
      ")\n"+
      "and (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn                                                        \n" +
      "WHERE txnp.transaction_id = txn.transaction_id                                                       \n" +
      "AND txnp.pub_item = 'EAM_M_OPERATIONS'  \n" +
      "AND txnp.premise_id = op.access_id \n" +
      "AND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
      "AND txn.status_id = '20'                                           \n" +
      ") = 0\n" +
      "\n" +
      "UNION\n"+
      "\n" +
      "SELECT  'YESTERDAYS_WORK' as Context , Count(*) as Count, 3 as Priority\n" +
      "FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)          \n" +
      ", EAM_M_ASSET_GROUPS ag   \n" +
      ", EAM_M_DEPARTMENTS dep   \n" +
      ", EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri    \n" +
      "where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id     \n" +
      "and op.wip_entity_id = res.wip_entity_id    \n" +
      "and  wo.inventory_item_id = ag.inventory_item_id    \n" +
      "and  wo.organization_id = ag.organization_id    \n" +
      "and op.operation_seq_num = res.operation_seq_num    \n" +
      "and ri.wip_entity_id =  res.wip_entity_id    \n" +
      "and  ri.operation_seq_num = res.operation_seq_num   \n" +
      "and ri.resource_seq_num = res.resource_seq_num   \n" +
      "and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )  \n" +  
      "and op.department_id = dep.department_id \n" +
      "and op.completed = '2' \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)  \n" +
      "and (ri.start_date between datetime(?) and datetime(?)\n" +
      "or ri.end_date between  datetime(?) and datetime(?)\n"+
      "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n"+
      ")\n"+
      "and (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn                                                        \n" +
      "WHERE txnp.transaction_id = txn.transaction_id                                                       \n" +
      "AND txnp.pub_item = 'EAM_M_OPERATIONS'  \n" +
      "AND txnp.premise_id = op.access_id \n" +
      "AND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
      "AND txn.status_id = '20'                                           \n" +
      ") = 0\n" +
      "\n" +
      "UNION \n" +
      "\n" +
      "SELECT 'TOMORROWS_WORK' as Context , Count(*) as Count, 4 as Priority\n" +
      "FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)          \n" +
      ", EAM_M_ASSET_GROUPS ag   \n" +
      ", EAM_M_DEPARTMENTS dep   \n" +
      ", EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri    \n" +
      "where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id     \n" +
      "and op.wip_entity_id = res.wip_entity_id    \n" +
      "and  wo.inventory_item_id = ag.inventory_item_id    \n" +
      "and  wo.organization_id = ag.organization_id    \n" +
      "and op.operation_seq_num = res.operation_seq_num    \n" +
      "and ri.wip_entity_id =  res.wip_entity_id    \n" +
      "and  ri.operation_seq_num = res.operation_seq_num   \n" +
      "and ri.resource_seq_num = res.resource_seq_num   \n" +
      "and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )  \n" +  
      "and op.department_id = dep.department_id \n" +
      "and op.completed = '2' \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)  \n" +
      "and (ri.start_date between datetime(?) and datetime(?)\n" +
      "or ri.end_date between  datetime(?) and datetime(?)\n"+
      "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n"+
      ")\n"+
      "and (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn                                                        \n" +
      "WHERE txnp.transaction_id = txn.transaction_id                                                       \n" +
      "AND txnp.pub_item = 'EAM_M_OPERATIONS'  \n" +
      "AND txnp.premise_id = op.access_id \n" +
      "AND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
      "AND txn.status_id = '20'                                           \n" +
      ") = 0\n" +
      "\n" +
      "UNION\n" +
      "\n" +
      "SELECT 'OVERDUE_WORK' as Context , Count(*) as Count, 1 as Priority\n" +
      "FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)          \n" +
      ", EAM_M_ASSET_GROUPS ag   \n" +
      ", EAM_M_DEPARTMENTS dep   \n" +
      ", EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri    \n" +
      "where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id     \n" +
      "and op.wip_entity_id = res.wip_entity_id    \n" +
      "and  wo.inventory_item_id = ag.inventory_item_id    \n" +
      "and  wo.organization_id = ag.organization_id    \n" +
      "and op.operation_seq_num = res.operation_seq_num    \n" +
      "and ri.wip_entity_id =  res.wip_entity_id    \n" +
      "and  ri.operation_seq_num = res.operation_seq_num   \n" +
      "and ri.resource_seq_num = res.resource_seq_num   \n" +
      "and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )  \n" +  
      "and op.department_id = dep.department_id \n" +
      "and op.completed = '2' \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)  \n" +
      "and wo.status_id in (select status_id from  EAM_M_WO_STATUSES  where SYSTEM_STATUS_ID = 3) \n" +
      "and ri.end_date < datetime(?)\n" +
      "and (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn                                                        \n" +
      "WHERE txnp.transaction_id = txn.transaction_id                                                       \n" +
      "AND txnp.pub_item = 'EAM_M_OPERATIONS'  \n" +
      "AND txnp.premise_id = op.access_id \n" +
      "AND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
      "AND txn.status_id = '20'                                           \n" +
      ") = 0\n" +
      "\n" +
      "UNION\n"+
      "\n" +
      "SELECT 'MY_DEPARTMENTS_WORK' as Context , Count(*) as Count, 6 as Priority\n" +
      "FROM EAM_M_WORK_ORDERS WO, EAM_M_DEPARTMENTS dep, \n" +
      "EAM_M_OPERATIONS OP, EAM_M_OP_RESOURCES RES  left join EAM_M_OP_RES_INSTANCES ri \n" +
      "on (res.RESOURCE_SEQ_NUM = ri.RESOURCE_SEQ_NUM)\n" +
      "and (res.WIP_ENTITY_ID = ri.WIP_ENTITY_ID)\n" +
      "and (res.OPERATION_SEQ_NUM = ri.OPERATION_SEQ_NUM)\n" +
      "where  wo.maintenance_object_type in (2,3) \n" +
      "and wo.wip_entity_id =  op.wip_entity_id\n" +
      "and op.wip_entity_id = res.wip_entity_id\n" +
      "and op.WIP_ENTITY_ID = res.WIP_ENTITY_ID\n" +
      "and op.OPERATION_SEQ_NUM = res.OPERATION_SEQ_NUM\n" +
      "and op.department_id in (SELECT DISTINCT DEPARTMENT_ID FROM EAM_M_RESOURCE_INSTANCES RS, EAM_M_USERS eu\n" +
      "where rs.PERSON_ID = eu.PERSON_ID\n" +
      "and eu.user_name = ?) \n" +
      "AND ri.PERSON_ID  is null\t\n"+
      " and op.department_id = dep.department_id \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)\n" +
      "\n" +
      "UNION\n" +
      "\n" +
      "SELECT 'OPEN_WORK' as Context , Count(*) as Count, 5 as Priority\n" +
      "FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)          \n" +
      ", EAM_M_ASSET_GROUPS ag   \n" +
      ", EAM_M_DEPARTMENTS dep   \n" +
      ", EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri    \n" +
      "where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id     \n" +
      "and op.wip_entity_id = res.wip_entity_id    \n" +
      "and  wo.inventory_item_id = ag.inventory_item_id    \n" +
      "and  wo.organization_id = ag.organization_id    \n" +
      "and op.operation_seq_num = res.operation_seq_num    \n" +
      "and ri.wip_entity_id =  res.wip_entity_id    \n" +
      "and  ri.operation_seq_num = res.operation_seq_num   \n" +
      "and ri.resource_seq_num = res.resource_seq_num   \n" +
      "and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )  \n" +  
      "and op.department_id = dep.department_id \n" +
      "and op.completed = '2' \n" +
      "and wo.organization_id = dep.organization_id \n" +
      "and wo.organization_id = ? \n" +
      "and wo.start_date between date('now',?) and date('now',?)  \n" +
      "and wo.status_id in (select status_id from  EAM_M_WO_STATUSES  where SYSTEM_STATUS_ID = 3) \n" +
      "and (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn                                                        \n" +
      "WHERE txnp.transaction_id = txn.transaction_id                                                       \n" +
      "AND txnp.pub_item = 'EAM_M_OPERATIONS'  \n" +
      "AND txnp.premise_id = op.access_id \n" +
      "AND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
      "AND txn.status_id = '20'                                           \n" +
      ") = 0\n";
    // Each SELECT is an aggregate without GROUP BY, so it yields one row even when nothing
    // matches. The distinct Context literals keep UNION from merging any rows, so offline reads
    // return six rows. The 43 placeholders run in this order: ten per day block (user, org, two
    // date('now', modifier) horizon bounds, three start/end pairs), five for overdue, then four
    // each for department and open work. buildOperAssignedQuery adds its values in this same
    // order.
    setDefaultOfflineQuery(query);
    
    // Spelled exactly like the column aliases Context, Count and Priority that every SELECT in the
    // union produces.
    String queryAttr = "Context,Count,Priority";
    setDefaultOfflineQueryAttributes(queryAttr);
  }

  /**
   * Builds eight positional parameters: org, horizon start, horizon end, day start, day end,
   * current time, search text and query type. Each date goes through
   * EBSDateUtility.localDateToEBSDate. Only the horizon dates are expected to be set. The three
   * day dates may be null and are then sent as empty strings, and a null or empty search value or
   * query type is also sent as an empty string. Each call returns a new Params.
   */
  private Params getParamsforRestcall(String maintenanceOrg, Date startHorizon,Date endHorizon, Date startOfDay, Date endOfday, Date currentDay, String inputSearchValue,String queryType) {

    Params params = null;
    String endhorizonformatted =
      EBSDateUtility.localDateToEBSDate(endHorizon);
    String starthorizonformatted =
      EBSDateUtility.localDateToEBSDate(startHorizon);
    String startOfdayFormatted = "";
    String endOfdayFormatted = "";
    String curenDayFormatted = "";
    // Null day dates arrive in the non-technician case from initCountsOfContextList. They become
    // "" rather than being left out, so every request still carries eight parameters.
    if (startOfDay != null)
      startOfdayFormatted = EBSDateUtility.localDateToEBSDate(startOfDay);
    if (endOfday != null)
      endOfdayFormatted = EBSDateUtility.localDateToEBSDate(endOfday);
    if (currentDay != null)
      curenDayFormatted = EBSDateUtility.localDateToEBSDate(currentDay);
    
    String includeCompletedWO = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableDisplayCompleteWO}",String.class);
    String includeCompletedOP = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableDisplayCompleteOP}",String.class);

        
    Param param1 = new Param(maintenanceOrg);
    Param param2 = new Param(starthorizonformatted);
    Param param3 = new Param(endhorizonformatted);
    Param param4 = new Param(startOfdayFormatted);
    Param param5 = new Param(endOfdayFormatted);
    Param param6 = new Param(curenDayFormatted);
    
    // Null and empty are both normalized to "", so a null never reaches Param.
    if(inputSearchValue==null || inputSearchValue.equals("")){
      inputSearchValue = "";
    }
    
    Param param7 = new Param(inputSearchValue);
    
    if(queryType==null || queryType.equals("")){
      queryType = "";
    }
    
    Param param8 = new Param(queryType);
    

    // Parameters are added in the fixed order param1 to param8; reordering these calls changes
    // what each position carries.
    params = new Params();
    

    params.addParam(param1);
    params.addParam(param2);
    params.addParam(param3);
    params.addParam(param4);
    params.addParam(param5);
    params.addParam(param6);
    params.addParam(param7);
    params.addParam(param8);

    return params;
  }

  /**
   * Loads the counts for an organization in three steps: choose the REST parameters, fill the
   * offline bind variables, then call initList. When the page flow flag techicianDashboard is
   * true, or the user's LANDING_PAGE preference is TechnicianOverview, today's bounds and the
   * current time are sent; otherwise the three day dates are null. mOrgId must parse as an integer
   * because buildOperAssignedQuery converts it. Failures from initList are not rethrown; they set
   * viewScope values that show a localized server error instead.
   */
  public void initCountsOfContextList(String mOrgId,String queryType) {
    
    AppLogger.logInfo(this.getClass(), "initCountsOfContextList()", "Start");
    ValueExpression ve = null;
    // Retrieve the technician dashboard flag stored in the page flow scope.
    ve =
      AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.techicianDashboard}",Boolean.class);
    // The flag is read as a Boolean and unboxed, so the page flow must define techicianDashboard
    // before this method runs.
    boolean technicianDashboard = (Boolean)ve.getValue(AdfmfJavaUtilities.getELContext());
    
    // Both horizon bounds come from the woHorizon setting through eAMUtility and are always
    // passed, whichever dashboard is showing.
    Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
    Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
    
    String userName =(String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}",String.class);
    // The stored landing page preference lets the technician parameters apply even when the page
    // flow flag is false.
    String prefLandingpage=PreferenceStore.getPreference(userName,"EAM","LANDING_PAGE",null);
    
    Params restParams = new Params();
    if (technicianDashboard || "TechnicianOverview".equals(prefLandingpage)) {
      // currentDate is captured first. The same calendar is then moved to 00:00:00.000 and
      // afterwards to 23:59:59.999 of today, in the device's default time zone.
      Calendar cal = new GregorianCalendar();
      cal.setTime(new Date());
      Date currentDate=cal.getTime();
      setTimeToBeginningOfDay(cal);
      Date startofDate = cal.getTime();
      setTimeToEndofDay(cal);
      Date endOfDate= cal.getTime();
      
      // Both branches send either the current search string or "", which getParamsforRestcall
      // would also produce for null or empty input.
      if(getInputSearchString() !=null  && ! getInputSearchString().isEmpty()){
      restParams = getParamsforRestcall(mOrgId, startofday,endofday, startofDate, endOfDate,currentDate,getInputSearchString(),queryType);
      }
      else {
        restParams = getParamsforRestcall(mOrgId, startofday,endofday, startofDate, endOfDate,currentDate,"",queryType);
        
      }
      
    }
    else {
      if(getInputSearchString() !=null  && ! getInputSearchString().isEmpty()) {
        restParams = getParamsforRestcall(mOrgId, startofday,endofday, null, null,null,getInputSearchString(),queryType);
      }
        else{
        restParams = getParamsforRestcall(mOrgId, startofday,endofday, null, null,null,"",queryType);
      }
    }

    // The REST parameters and the offline bind variables are both set before initList, so either
    // source is ready when initList runs.
    setRestParams(restParams);
    
    buildOperAssignedQuery(mOrgId);
    
    System.currentTimeMillis();
    // On failure the stack trace is printed and viewScope.server_error_display is set to true.
    // viewScope.server_error_message then gets CC_SEARCH_ERROR_IN_SERVER from the common bundle,
    // which is loaded first so the EL lookup can resolve.
    try {
      initList();
    } catch (Exception e) {
      e.printStackTrace();
      eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                             "EBSCommonBundle");
      
      String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
      ValueExpression veFrom =
        AdfmfJavaUtilities.getValueExpression(elexp, String.class);
      String serverError =(String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
      eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
    }
    AppLogger.logInfo(this.getClass(), "initCountsOfContextList()", "End");
  }

  /**
   * Returns every loaded row, colored by status and flagged for whether its count is shown. The
   * ArrayList is a new list but holds the same row objects, so the color, label and displayCount
   * changes also appear on rows in getList(). The array is sized from getList(), which equals the
   * copy's size, so toArray fills and returns that array. Rows with count "0" stay in the result;
   * only their displayCount becomes "N".
   */
  public CountByContextVORow[] getCountItemsList() {
    List<CountByContextVORow> countItemsList =new ArrayList<>(getList());
    setColorToStatus(countItemsList);
    removeZeroCountWos(countItemsList);
    CountByContextVORow[] array = new CountByContextVORow[getList().size()];
    return countItemsList.toArray(array);
  }

  /**
   * Keeps only the rows whose context is RESOURCE_NOT_ASSIGNED, INSTANCE_NOT_ASSIGNED or
   * WORK_ORDERS_OVERDUE. It sets a bundle label and query type on each, sorts them by priority and
   * marks the last one. None of the six contexts that the constructor's offline query produces
   * match these names.
   */
  public CountByContextVORow[] getOverDueNotAssignedList() {
    List<CountByContextVORow> overDueNotAssignedList =new ArrayList<>();
    ELContext adfELContext = AdfmfJavaUtilities.getELContext();
    // The messages bundle is loaded before the loop so the #{EAMMessagesBundle...} expressions
    // below can resolve.
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                "EAMMessagesBundle");
    for (Object ob : getList()) {
      
      CountByContextVORow voRow = (CountByContextVORow) ob;
      if(voRow.getContext().equals("RESOURCE_NOT_ASSIGNED")
         || voRow.getContext().equals("INSTANCE_NOT_ASSIGNED")
         || voRow.getContext().equals("WORK_ORDERS_OVERDUE")) {
      if(voRow.getContext().equals("RESOURCE_NOT_ASSIGNED")) {
        ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_RESOURCE_NOT_ASIGNED}",
                                  String.class);
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setQueryType("UNASSIGN_RESOURCE");
        
      }
      if(voRow.getContext().equals("INSTANCE_NOT_ASSIGNED")) {
        ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_INSTANCE_NOT_ASIGNED}",
                                  String.class);

        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setQueryType("UNASSIGN_INSTANCE");
        
      }
      // Besides its label, an overdue row sets several page flow values: initQuery true,
      // initWoStatusQuery false, WOQueryType AllDepartmentsWorkOverdue, dashBoardoverdueWos and
      // filterName. These scope values are therefore written again each time this getter is
      // evaluated.
      if(voRow.getContext().equals("WORK_ORDERS_OVERDUE")) {
        ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_ORDERS_OVERDUE}",
                                  String.class);
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setQueryType("WORK_ORDERS_OVERDUE");
        eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.initQuery}");
        eAMUtility.setFieldFromValue(Boolean.FALSE,"#{pageFlowScope.initWoStatusQuery}");
        eAMUtility.setFieldFromValue("AllDepartmentsWorkOverdue","#{pageFlowScope.WOQueryType}");
        eAMUtility.setFieldFromValue("overdueWos","#{pageFlowScope.dashBoardoverdueWos}");
        String header = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WORK_ORDERS_OVERDUE}",String.class);
        eAMUtility.setFieldFromValue(header,"#{pageFlowScope.filterName}");
      }
      overDueNotAssignedList.add(voRow);
      }
    }
    // Sorts ascending by priority parsed from its string form; a non-numeric priority throws
    // NumberFormatException. List.sort is stable, so equal priorities keep their load order.
    // Example: priorities "3", "1", "2" come out in the order 1, 2, 3.
    overDueNotAssignedList.sort( new Comparator<CountByContextVORow>() {
      @Override
      public int compare(CountByContextVORow o1,CountByContextVORow o2) {        
        int priority1 = Integer.parseInt(o1.getPriority());
        int priority2 = Integer.parseInt(o2.getPriority());
        if(priority1 == priority2) {
          return 0;
        }else if(priority1 < priority2) {
          return -1;
        }else {
          return 1;
        }
      }});
      
      // Counting up to the list size marks only the final row after sorting with position "last".
      // The loop does not reset position on the other rows, and an empty list marks nothing.
      int countOfItems = overDueNotAssignedList.size();
      int i =0;
      for(CountByContextVORow voRow :overDueNotAssignedList) {
        i++;
        if(i == countOfItems) {
          voRow.setPosition("last");
        }
      }
    CountByContextVORow[] array = new CountByContextVORow[overDueNotAssignedList.size()];
    return overDueNotAssignedList.toArray(array);
  }

  /**
   * Follows the same pattern as getOverDueNotAssignedList for the WORKORDERS and OPERATIONS
   * contexts. Only the work order row also gets the action link gotoAllworkorders. Rows with other
   * contexts are left out, and none of the offline query's contexts match.
   */
  public CountByContextVORow[] getWosOpsCountList() {
    List<CountByContextVORow> wosOpsCountList =new ArrayList<>();
    ELContext adfELContext = AdfmfJavaUtilities.getELContext();
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                "EAMMessagesBundle");
    for (Object ob : getList()) {
      CountByContextVORow voRow = (CountByContextVORow) ob;
      if(voRow.getContext().equals("WORKORDERS")
         || voRow.getContext().equals("OPERATIONS")){
      if(voRow.getContext().equals("WORKORDERS")) {
        ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_ORDERS_HEAD}",
                                  String.class);
   
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink(("gotoAllworkorders"));
        voRow.setQueryType("WORK_ORDERS");
      }
      if(voRow.getContext().equals("OPERATIONS")) {
        ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_OPER_HEAD}",
                                  String.class);

        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setQueryType("OPERATIONS");
      }
      wosOpsCountList.add(voRow);
      }
    }
    // Uses the same ascending priority comparison as the other lists, so ties keep their load
    // order.
    wosOpsCountList.sort( new Comparator<CountByContextVORow>() {
      @Override
      public int compare(CountByContextVORow o1,CountByContextVORow o2) {        
        int priority1 = Integer.parseInt(o1.getPriority());
        int priority2 = Integer.parseInt(o2.getPriority());
        if(priority1 == priority2) {
          return 0;
        }else if(priority1 < priority2) {
          return -1;
        }else {
          return 1;
        }
      }});
      
    // Only the last sorted row gets position "last"; with a single row, that row is both the first
    // and the last.
    int countOfItems = wosOpsCountList.size();
    int i =0;
    for(CountByContextVORow voRow : wosOpsCountList) {
      i++;
      if(i == countOfItems ) {
        voRow.setPosition("last");  
      }
    }
    CountByContextVORow[] array = new CountByContextVORow[wosOpsCountList.size()];
    return wosOpsCountList.toArray(array);
  }

  /**
   * Unlike the other two lists, this one adds every loaded row, whether or not its context is
   * known. The six contexts from the offline query each get a label, an action link, a query type
   * and a color. No row is marked "last" here.
   */
  public CountByContextVORow[] getTechnicianDashCountList() {
    List<CountByContextVORow> technicianOpCounList = new ArrayList<>();
    ELContext adfELContext = AdfmfJavaUtilities.getELContext();
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                "EAMMessagesBundle");
    for (Object ob : getList()) {
      CountByContextVORow voRow = (CountByContextVORow) ob;
      if(voRow.getContext().equals("TODAYS_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_TODAYS_WORK}",
                                    String.class);
        
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoToCalendar");
        voRow.setQueryType("TODAYS_WORK");
        voRow.setStatusColor("#0572ce");
      }
      if(voRow.getContext().equals("YESTERDAYS_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_YESTERDAYS_WORK}",
                                    String.class);
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoToCalendar");        
        voRow.setQueryType("YESTERDAYS_WORK");
        voRow.setStatusColor("#0572ce");
      }
      if(voRow.getContext().equals("TOMORROWS_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_TOMORROWS_WORK}",
                                    String.class);
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoToCalendar");
        voRow.setQueryType("TOMORROWS_WORK");
        voRow.setStatusColor("#0572ce");
      }
      if(voRow.getContext().equals("OPEN_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_OPEN_WORK}",
                                    String.class);
 
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoToCalendar");
        voRow.setQueryType("OPEN_WORK");
        voRow.setStatusColor("#0572ce");
      }
      // Overdue work is the only tile given red #d7001c, the gotoOverdueWork link and a warning
      // image; the other five use #0572ce.
      if(voRow.getContext().equals("OVERDUE_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_OVERDUE}",
                                    String.class);
 
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoOverdueWork");
        voRow.setQueryType("OVERDUE_WORK");
        voRow.setStatusColor("#d7001c");
        voRow.setImageLocation("/images/RELEASEICONS/warning_48_red.png");
      }
      if(voRow.getContext().equals("MY_DEPARTMENTS_WORK")) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_MY_DEPT_WORK}",
                                    String.class);
 
        voRow.setLabel((String) ve.getValue(adfELContext));
        voRow.setActionLink("gotoDepartmentWork");
        voRow.setQueryType("MY_DEPARTMENTS_WORK");
        voRow.setStatusColor("#0572ce");
      }
      technicianOpCounList.add(voRow);
    }
    
    // With the priorities written by the offline query, this sorts overdue (1), today (2),
    // yesterday (3), tomorrow (4), open (5) and my department (6).
    technicianOpCounList.sort( new Comparator<CountByContextVORow>() {
      @Override
      public int compare(CountByContextVORow o1,CountByContextVORow o2) {        
        int priority1 = Integer.parseInt(o1.getPriority());
        int priority2 = Integer.parseInt(o2.getPriority());
        if(priority1 == priority2) {
          return 0;
        }else if(priority1 < priority2) {
          return -1;
        }else {
          return 1;
        }
      }});
      CountByContextVORow[] array = new CountByContextVORow[technicianOpCounList.size()];
      return technicianOpCounList.toArray(array);
  }

  /**
   * Tells listeners to reread these three provider keys; the technician list and count-item list
   * are not among the keys fired here.
   */
  public void refreshLists() {
    providerChangeSupport.fireProviderRefresh("list");
    providerChangeSupport.fireProviderRefresh("overDueNotAssignedList");
    providerChangeSupport.fireProviderRefresh("wosOpsCountList");
  }

  @Override
  public void addProviderChangeListener(ProviderChangeListener l) {
    providerChangeSupport.addProviderChangeListener(l);
  }

  @Override
  public void removeProviderChangeListener(ProviderChangeListener l) {
    providerChangeSupport.removeProviderChangeListener(l);
  }

  /**
   * Sets statusColor on each row from its system id string. Ids 1 and 17 get #5F5F5F, 3 gets
   * #0070C0, 4 and 5 get #00B050, and 6 and 7 get #FF0000; other ids keep their current color. Id
   * 999 also gets the EAM_ALL_WORKORDERS label. A null or empty list is skipped.
   */
  public void setColorToStatus(List<CountByContextVORow> voRowList){
    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        if(voRowList != null  && !voRowList.isEmpty()){
          for(CountByContextVORow voRow : voRowList ){
           // The 999 label check runs before the switch, and no case names 999, so that row keeps
           // its color.
           if(voRow.getSystemId().equals("999")){
              voRow.setLabel((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ALL_WORKORDERS}",String.class));
           }
            switch(voRow.getSystemId()) 
            { 
              case "1": 
                voRow.setStatusColor("#5F5F5F"); 
                break; 
              case "17": 
                voRow.setStatusColor("#5F5F5F"); 
                break; 
              case "3": 
                voRow.setStatusColor("#0070C0"); 
                break; 
              case "4": 
                voRow.setStatusColor("#00B050");
                break;               
              case "5":
                voRow.setStatusColor("#00B050"); 
                break; 
              case "6":
                voRow.setStatusColor("#FF0000"); 
                break; 
              case "7": 
                voRow.setStatusColor("#FF0000"); 
                break; 
              
              default: 
           } 
          }
        }
  }
  
  /**
   * Formats a calendar's instant in ISO-style form with a colon in the zone offset.
   * SimpleDateFormat's Z gives an offset such as +0530, so with a four-digit year the text is 24
   * characters long and the offset starts at index 19. Cutting at index 22 puts the colon between
   * hours and minutes, giving +05:30. The formatter has no zone set, so the JVM default zone is
   * used.
   */
  public static String fromCalendar(final Calendar calendar) {

    Date date = calendar.getTime();

    String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);

    return formatted.substring(0, 22) + ":" + formatted.substring(22);

}
  
  /**
   * Returns a new calendar at the current moment shifted by noOfDays whole days. A negative value
   * moves back, and the time of day is kept.
   */
  private static Calendar getCalendarForDay(int noOfDays) {          
    Calendar calendar = new GregorianCalendar();
    calendar.setTime(new Date());
    calendar.add(Calendar.DATE, noOfDays);
    return calendar;    
  }



  /**
   * Truncates the calendar in place to 00:00:00.000 of its current day, in the calendar's own time
   * zone.
   */
  private void setTimeToBeginningOfDay(Calendar calendar) {
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
  }
  
  /**
   * Moves the calendar in place to 23:59:59.999, the last millisecond of its current day, so a
   * range ending here covers the whole day.
   */
  private void setTimeToEndofDay(Calendar calendar){
          calendar.set(Calendar.HOUR_OF_DAY, 23);
          calendar.set(Calendar.MINUTE, 59);
          calendar.set(Calendar.SECOND, 59);
          calendar.set(Calendar.MILLISECOND, 999);
  }
  
  /**
   * Returns midnight of the day that lies woHorizon weeks before the given date, using 8 weeks
   * when the setting is null. Example: a horizon of 2 gives 14 days back, with the time cut to
   * 00:00:00.000.
   */
  private Date getDayHorizonStartDate(Date date){
    Integer horizon =  (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
    if(horizon ==null || horizon.equals("")){
      horizon = new Integer("8");
    }
    int days = horizon.intValue() *7;
     Calendar cal  = new GregorianCalendar();
    cal.setTime(date);
    cal.add(Calendar.DATE,-days);
    setTimeToBeginningOfDay(cal);
    return cal.getTime();
  }
  
  /**
   * Mirrors getDayHorizonStartDate forward, using woHorizon weeks after the date with the same
   * default of 8. The result is also cut to midnight, so it is the start of that last day rather
   * than its end. Example: a horizon of 8 gives 56 days ahead at 00:00:00.000.
   */
  private Date getDayHorizonEndDate(Date date){
    Integer horizon =  (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
    if(horizon ==null || horizon.equals("")){
      horizon = new Integer("8");
    }
    int days = horizon.intValue() *7;
     Calendar cal  = new GregorianCalendar();
    cal.setTime(date);
    cal.add(Calendar.DATE,days);
    setTimeToBeginningOfDay(cal);
    return cal.getTime();
  }
  
  /**
   * Fills the 43 offline bind values in the exact placeholder order of the constructor's query.
   * woHorizon is read as a string and must parse as an integer, with no default here; mOrgId must
   * parse as well. The horizon becomes SQLite date modifiers: horizon 8 gives 56 days and the
   * strings "-56 days" and "+56 days", which let date('now', ?) bound wo.start_date. Today's,
   * tomorrow's and yesterday's bounds and the current time are formatted in the server time zone.
   */
  private void buildOperAssignedQuery(String mOrgId){
      List variables = new ArrayList();                    
      String woHorizon = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woHorizon}",String.class);
      String username =(String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}",String.class);
      int days = 7*new Integer(woHorizon).intValue();
      Date todayStart = EBSDateUtility.getStartofDay(new Date());
      Date todayEnd = EBSDateUtility.getEndofDay(new Date());
      String ebsTodayStart =  localToEBSDate(todayStart);
      String ebsTodayEnd =  localToEBSDate(todayEnd);
      String ebsCurrentTime = localToEBSDate(new Date());
      Calendar cal = new GregorianCalendar();
      cal.setTime(new Date());
      // Tomorrow and yesterday are each found by resetting the calendar to now and adding +1 or -1
      // day. Each is then widened to that day's start and end through EBSDateUtility.
      cal.add(Calendar.DATE,1);      
      String ebsTomorrowStart = localToEBSDate(EBSDateUtility.getStartofDay(cal.getTime()));
      String ebsTomorrowEnd = localToEBSDate(EBSDateUtility.getEndofDay(cal.getTime()));
      cal.setTime(new Date());
      cal.add(Calendar.DATE,-1);
      String ebsYesterdayStart =  localToEBSDate(EBSDateUtility.getStartofDay(cal.getTime()));
      String ebsYesterDayEnd =  localToEBSDate(EBSDateUtility.getEndofDay(cal.getTime()));
      // The user name is uppercased each time it is bound, so it matches only
      // EAM_M_USERS.user_name values stored in upper case.
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      // Today's start and end are added three times, once for each of the start-within, end-within
      // and spans-the-day tests in the TODAYS_WORK block.
      variables.add(ebsTodayStart);
      variables.add(ebsTodayEnd);
      variables.add(ebsTodayStart);
      variables.add(ebsTodayEnd);
      variables.add(ebsTodayStart);
      variables.add(ebsTodayEnd);
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      variables.add(ebsYesterdayStart);
      variables.add(ebsYesterDayEnd);
      variables.add(ebsYesterdayStart);
      variables.add(ebsYesterDayEnd);
      variables.add(ebsYesterdayStart);
      variables.add(ebsYesterDayEnd);
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      variables.add(ebsTomorrowStart);
      variables.add(ebsTomorrowEnd);
      variables.add(ebsTomorrowStart);
      variables.add(ebsTomorrowEnd);
      variables.add(ebsTomorrowStart);
      variables.add(ebsTomorrowEnd);
      // The overdue block takes a single time value, the current time, which is compared with
      // ri.end_date.
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      variables.add(ebsCurrentTime);      
      // The department and open work blocks have no day bounds, so each gets only the user, the
      // org and the two horizon modifiers.
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      variables.add(username.toUpperCase());
      variables.add(new Integer(mOrgId));
      variables.add("-"+days+" days");
      variables.add("+"+days+" days");
      // The values are bound by position, so adding or removing a placeholder in the query
      // requires the same change to this sequence.
      setBindVariables(variables);
    }
    
    /**
     * Renders an instant as yyyy-MM-dd HH:mm:ss in the zone from eAMUtility.getServerTimeZone, a
     * text form that SQLite's datetime() accepts. Example: local midnight is written as the
     * wall-clock time that moment has in the server zone. Java's TimeZone.getTimeZone falls back
     * to GMT for an unrecognized id.
     */
    private String localToEBSDate(Date localDate){
        SimpleDateFormat dateformatLocal =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter =
          new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone(eAMUtility.getServerTimeZone()));
        return formatter.format(localDate);
      }
    
    /**
     * No row is removed from the list. Each row gets displayCount "N" when its count string is
     * exactly "0" and "Y" otherwise, and every row stays in the list.
     */
    private void removeZeroCountWos(List<CountByContextVORow> countItemsList){
    for (CountByContextVORow voRow : countItemsList) {
      if(voRow.getCount().equals("0")){
        voRow.setDisplayCount("N");
      }else{
        voRow.setDisplayCount("Y");
      }
    }
  }
    }
