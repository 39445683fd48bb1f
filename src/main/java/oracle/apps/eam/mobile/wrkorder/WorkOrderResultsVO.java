/*
 * Loads and manages the work order list, fetching rows either through a REST call or through an
 * offline SQL query over local tables. Each init or search entry point first stages REST
 * parameters from a getParamsforRestcall variant on the inherited list state. All but the two
 * status-based paths also stage the offline query and its bind values through buildWOQuery.
 * Control then passes to the inherited initList, listRangeScan or searchGeneric. Sort choices are
 * held as numeric index codes that setSortSpecByName and getSortAttributeIndexForUI translate, and
 * addSortBy turns them into an order by clause. Page-flow and view-scope EL values carry search
 * text, horizon, error flags and results between this class and the pages, and two further methods
 * push quality-plan and meter-reading strings into bound iterators.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.meters.CounterReadingVORow;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.EBSAttribute;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * List of WorkOrderResultsVORow objects whose query, bind values, REST parameters and sort spec
 * are all kept in the inherited EamList state, so every entry point below works by reconfiguring
 * that shared state before loading.
 */
public class WorkOrderResultsVO extends EamList {
    /**
     * Configures the list once: REST connection, row class, provider key and endpoint, the
     * searchable attributes, the sortable attributes (two of them gated on the service version)
     * and a default sort of Priorityval ascending.
     */
    public WorkOrderResultsVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName("WorkOrderResultsVORow");
        setRowClass(WorkOrderResultsVORow.class);
        setProviderKey("workOrderList");
        setURLRequest(REQUEST_URI);
        // These are the same three columns that searchWOs filters offline with upper(...) like ?.
        String[] searchAttributes = { "WipEntityName", "Description", "InstanceNumber" };
        setSearchAttributes(searchAttributes);
        EBSAttribute woOwningDepartment =
            new EBSAttribute("WoOwningDepartment", "EAMMessagesBundle", "EAM_WO_OWNING_DEPARTMENT");
        EBSAttribute statusType =
            new EBSAttribute("StatusTypeDisp", "EAMMessagesBundle", "EAM_WO_STATUS_TYPE_DISP");
        EBSAttribute priority = new EBSAttribute("Priorityval", "EAMMessagesBundle", "EAM_WO_PRIORITY_VAL");
        EBSAttribute scheduledStartDate =
            new EBSAttribute("ScheduledStartDate", "EAMMessagesBundle", "EAM_WO_SCHEDULED_START_DATE");
        EBSAttribute scheduledCompletionDate =
            new EBSAttribute("ScheduledCompletionDate", "EAMMessagesBundle", "EAM_WO_SCHEDULED_COMP_DATE");
        // The order of these calls matches the index codes 0 to 4 used by setSortSpecByName and
        // getSortAttributeIndexForUI.
        addEBSSortAttribute(woOwningDepartment);
        addEBSSortAttribute(statusType);
        addEBSSortAttribute(priority);
        addEBSSortAttribute(scheduledStartDate);
        addEBSSortAttribute(scheduledCompletionDate);
        // Until buildWOQuery replaces it, the offline query is the bare union, whose two
        // placeholders both take the organization id.
        setDefaultOfflineQuery(QUERY_STRING_WO_BASE);
        // Each name matches a column alias produced by the query, written in the same camel case.
        setDefaultOfflineQueryAttributes("transactionId,workOrderAccessId,pendingCompleteTxn," +
                                         "failedCompleteTxn,activityName,assetSerialNumber,assignmentComplete," +
                                         "concatenatedSegments,description,descriptiveText,eamItemType," +
                                         "eamItemTypeDisp,failureCodeRequired,firmPlannedFlag,instanceNumber," +
                                         "inventoryItemId,maintenanceObjectId,maintenanceObjectType," +
                                         "organizationCode,owningDepartmentId,pendingFlag,priority," +
                                         "priorityval,scheduledCompletionDate,scheduledStartDate,shutdownType," +
                                         "statusType,statusTypeDisp,tagoutRequired,userDefinedStatusId," +
                                         "wdjOrganizationId,weOrganizationId,wipEntityId,wipEntityName," +
                                         "woOwningDepartment,woOwningDepartmentId,workOrderType," + 
                                         "workOrderTypeCode,classCode");

        // The service version is read from application scope and compared below, so the sort list
        // can differ between servers.
        String ebsVersion =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        
        // A version of 1.5 or higher adds the work order number as sort code 5; for example, "1.4"
        // compares below "1.5" and this attribute is left out.
        boolean sortByCode = eAMUtility.compareVersionStrings(ebsVersion,"1.5") >= 0;
        
        if (sortByCode) {
            EBSAttribute wipEntityName =
                new EBSAttribute("WipEntityName", "EAMMessagesBundle", "EAM_WO_WORK_ORDER_NUMBER");
            addEBSSortAttribute(wipEntityName);
        }
        
        // A version of 1.7 or higher also adds the work order type as sort code 6, after code 5.
        boolean woTypeSortFlag =
            eAMUtility.compareVersionStrings(ebsVersion, "1.7") >= 0;
        
        if(woTypeSortFlag)
        {
         EBSAttribute workOrderType =
            new EBSAttribute("WorkOrderType", "EAMMessagesBundle", "EAM_TYPE");
         addEBSSortAttribute(workOrderType);
        }
        
        // The list is reordered by localized label for display only; the index codes in
        // setSortSpecByName stay tied to the order the attributes were added above.
        setEBSSortAttributes(SortAttributesAlphabetically());
        // Priorityval maps to code 2, so the initial spec is code 2 ascending.
        setSortSpecByName("Priorityval", "A");
    }

    /**
     * Relative endpoint for the REST call, selected by its function_id query parameter.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WORK_ORDERS";
    /**
     * Name registered through setVOName; it must match the data control name the pages use.
     */
    public static final String VO_NAME = "WorkOrderResultsVO";

    /**
     * Builds the offline query text and its ordered bind list for the chosen query type. Every
     * variant starts from QUERY_STRING_WO, which leaves a subquery open, so each branch closes it
     * with ")" before adding an outer filter. Bind values must line up with the "?" marks in
     * order.
     */
    public void buildWOQuery(String mOrgId,String queryType,String maintObjectId,Integer wipEntityId, String includeCompleted) {

            // The first two bind values always fill the two organization placeholders, one in each
            // half of the union.
            List bindParams = new ArrayList();
            // mOrgId must be a numeric string; a null or non-numeric value makes new Integer throw
            // NumberFormatException.
            bindParams.add(new Integer(mOrgId));
            bindParams.add(new Integer(mOrgId));
                        
            // The asset filter applies only when an id is supplied; with a null id this branch is
            // skipped and, since "ByAssetId" matches no later branch, the previous query is kept.
            if("ByAssetId".equals(queryType) && maintObjectId!=null){
                // Status 17 is excluded here just as in the horizon-based queries below.
                setDefaultOfflineQuery(QUERY_STRING_WO + " ) WHERE maintenanceObjectId = ? AND statusType!='17' \n"); 
                bindParams.add(new Integer(maintObjectId));
                // The where condition is cleared so no earlier status filter is applied on top of
                // this query.
                setWhereCondition("");
                
            } else if("ByWipEntityId".equals(queryType) && wipEntityId!=null) {
                // A single work order by id; the third bind is the id, and no status or date
                // filter is added.
                setDefaultOfflineQuery(QUERY_STRING_WO + "  ) WHERE wipEntityId = ?\n");
                bindParams.add(wipEntityId);
                setWhereCondition("");
                
            } else if("MyWork".equals(queryType) || "DepartmentWorkOverdue".equals(queryType) || "DepartmentWork".equals(queryType) || "AllWork".equals(queryType)) {
                
                // The filter is reset first, so "true", null, or any value other than "false" for
                // includeCompleted shows completed work orders.
                setWhereCondition(""); 
                
              // The horizon is read as a number of weeks; for example "2" gives days = 14.
              String woHorizon = 
                  (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woHorizon}", String.class);
              
              // A null or non-numeric horizon makes new Integer throw NumberFormatException.
              int days=7*new Integer(woHorizon).intValue();
                
              // This is the query kept for DepartmentWork and AllWork; MyWork and
              // DepartmentWorkOverdue overwrite it below but reuse the two date binds.
              setDefaultOfflineQuery(QUERY_STRING_WO + " )  WHERE scheduledStartDate between date('now',?) and date('now',?) AND statusType!='17' \n ");
                
              // These are SQLite date modifiers; with days = 14 the window is date('now','-14
              // days') to date('now','+14 days').
              bindParams.add("-"+days+" days");
              bindParams.add("+"+days+" days");
                
              // MyWork puts the date window inside the subquery, after the second organization
              // placeholder, so the binds still run org, org, start, end. It then keeps only work
              // orders with an operation resource instance for a person in EAM_M_USERS, and only
              // while the count of pending COMP_UNCOMP_OPERATION transactions differs from the
              // count of operations whose completed flag is 2.
              if(queryType.equals("MyWork")) {
                  setDefaultOfflineQuery(QUERY_STRING_WO + " AND wo.start_date between date('now',?) and date('now',?) AND statusType!='17' \n" +
                  " ) WHERE wipEntityId in (SELECT resins.wip_entity_id \n" + 
                  "                           FROM EAM_M_OP_RES_INSTANCES_V resins \n" + 
                  "                           WHERE resins.wip_entity_id = wipEntityId \n" + 
                  "                           AND resins.person_id in (select person_id from EAM_M_USERS) \n" + 
                  "                           AND ((select count(op.operation_seq_num) from EAM_M_OPERATIONS_V op \n" + 
                  "                                WHERE wipEntityId = op.wip_entity_id \n" + 
                  "                                AND op.completed = 2) > 0 \n" + 
                  "                           AND (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_V txnp \n" + 
                  "                               , EAM_M_TRANSACTIONS txn \n" + 
                  "                               , EAM_M_OPERATIONS_V op \n" + 
                  "                               WHERE txnp.transaction_id = txn.transaction_id \n" + 
                  "                               AND txnp.pub_item = 'EAM_M_OPERATIONS' \n" + 
                  "                               AND txnp.premise_id = op.access_id \n" + 
                  "                               AND txn.type = 'COMP_UNCOMP_OPERATION' \n" + 
                  "                               AND op.wip_entity_id = wipEntityId                               AND txn.status_id = '20' \n" + 
                  "                               ) <> (select count(op.operation_seq_num) from  EAM_M_OPERATIONS_V op \n" + 
                  "                               WHERE wipEntityId = op.wip_entity_id\n" + 
                  "                               AND op.completed = 2)) \n" + 
                  "                          )\n "); 
                  // Only the literal "false" adds the filter; in the outer query a work order with
                  // a pending completion transaction already reports statusType 4, so it is hidden
                  // too.
                  if (includeCompleted != null && includeCompleted.equals("false")) {
                                    setWhereCondition("WHERE statusType <> 4");
                                  }
            } else if(queryType.equals("DepartmentWorkOverdue")) {
                
                // Same window and status rule as the base horizon query, plus a scheduled
                // completion date before today.
                setDefaultOfflineQuery(QUERY_STRING_WO + " )  WHERE scheduledStartDate between date('now',?) and date('now',?) AND statusType!='17' \n " +
                                                           " AND scheduledCompletionDate < date('now')\n ");
                
                if (includeCompleted != null && includeCompleted.equals("false")) {
                                  setWhereCondition("WHERE statusType <> 4");
                                }
                
            }
                
        }    
            // The binds are stored for every path. For an unrecognised query type, the query and
            // where condition stay as the previous call left them, and only the two organization
            // ids are stored.
            setBindVariables(bindParams);
                        
        }

    /**
     * Builds the positional REST parameters for list and search calls. Named parameters carry
     * load-more, range and sort values; unnamed ones carry only values, so their place in the list
     * identifies them.
     */
    private Params getParamsforRestcall(String maintenanceOrg, Date startHorizon, Date endHorizon,
                                        String includeCompleted, String queryType, String inputSearchValue) {
        
        //Base EBS service version..       
        String ebsVersion =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        
        // Version 1.3 or higher decides whether the completed flag is sent at all.
        boolean filterbycompleteVersion =
            eAMUtility.compareVersionStrings(ebsVersion, "1.3") >= 0;
        
        // A supervisor operations filter from page-flow scope overrides the query type sent to the
        // server.
        String queryTypeSUP = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationsQueryType}",String.class);
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
        Param orgParam = new Param(maintenanceOrg);
        Param startParam = new Param(starthorizonformatted);
        Param endParam = new Param(endhorizonformatted);
        // Stays null for older versions and is then never added to the list.
        Param completedParam=null;
        
        // The include completed flag is only sent when the service version is 1.3 or greater.
        
        if(filterbycompleteVersion){
          completedParam = new Param(includeCompleted);
        }
        
        // A missing query type is sent as DepartmentWork.
        if (queryType == null || queryType.equals("")) {
            queryType = "DepartmentWork";
        }
        
        Param queryTypeParam = new Param("");
        
        // A supervisor filter from the operations query type replaces the query type sent to the server.
        if("UNASSIGN_INSTANCE".equals(queryTypeSUP))
            queryTypeParam = new Param("UNASSIGN_INSTANCE_SUPFILTER");
        else if("UNASSIGN_RESOURCE".equals(queryTypeSUP))
            queryTypeParam = new Param("UNASSIGN_RESOURCE_SUPFILTER");
        else if("ALL_OPERATIONS".equals(queryTypeSUP))
            queryTypeParam = new Param("ALL_OPERATIONS_SUPFILTER");
        else
            queryTypeParam = new Param(queryType);

        // A null search value is normalised to an empty string, so the search parameter is always
        // present.
        if (inputSearchValue == null || inputSearchValue.equals("")) {
            inputSearchValue = "";
        }
        
        Param searchParam = new Param(inputSearchValue);

        // Every call asks for the first range: start 0, size from getListRange.
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        //Sorting specs
        String[] tsortspec = getSortSpec();
        // With no sort spec, both sort parameters are still sent, as empty strings.
        String orderByAttribute = "";
        String orderByDirection = "";
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = getSortDirection();
        }

        Param orderByAttributeParam = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        // Order matters: load-more, org, start, end, optional completed, query type, search, then
        // the named range and sort parameters. Leaving out the completed flag shifts every later
        // unnamed value up by one place.
        Params params = new Params();
        params.addParam(loadMoreParam);
        params.addParam(orgParam);
        params.addParam(startParam);
        params.addParam(endParam);
        if(filterbycompleteVersion){
          params.addParam(completedParam); 
        }
        params.addParam(queryTypeParam);
        params.addParam(searchParam);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);

        return params;
    }

    /**
     * REST parameters for work orders of one maintained object: org and object id, followed by the
     * range and sort values.
     */
    private Params getParamsforRestcallByAssetId(String maintenanceOrg, String maintObjectId) {
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");

        Param orgParam = new Param(maintenanceOrg);
        Param objectIdParam = new Param(maintObjectId);

        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        // The sort is forced to Priorityval ascending before it is read, so this call always sends
        // code 2 ascending.
        setSortSpecByName("Priorityval", "A");
        //Sorting specs
        String[] tsortspec = getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = getSortDirection();
        }

        Param orderByAttributeParam = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        // Unlike getParamsforRestcall, this sends no horizon, completed, query type or search
        // values.
        Params params = new Params();
        params.addParam(loadMoreParam);
        params.addParam(orgParam);
        params.addParam(objectIdParam);

        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);

        return params;
    }

    /**
     * Only org and work order id are sent, with no load-more, range or sort parameters; a null
     * wipEntityId throws NullPointerException at toString.
     */
    private Params getParamsforRestcallByWipEntityId(String maintenanceOrg, Integer wipEntityId) {
        Param orgParam = new Param(maintenanceOrg);
        Param wipEntityIdParam = new Param(wipEntityId.toString());

        Params params = new Params();
        
        params.addParam(orgParam);
        params.addParam(wipEntityIdParam);

        return params;
    }

    /**
     * Reloads the main list. It resets the sort, resolves the horizon and completed flag, stages
     * REST and offline parameters, then calls initList. Server failures are shown on the page
     * rather than thrown.
     */
    public void initWorkOrderList(String mOrgId, String queryType, String includeCompleted) {
      AppLogger.logInfo(this.getClass(), "initWorkOrderList()", "Start");
        
      // Each reload returns to priority ascending, whatever sort the user chose before.
      setSortSpecByName("Priorityval", "A");
        
      // Both horizon bounds come from the same woHorizon value that buildWOQuery turns into days.
      Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
      Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        
      // An empty string becomes "false", so completed work orders are hidden; null is passed
      // through unchanged.
      if(includeCompleted!=null && "".equals(includeCompleted)){
        includeCompleted="false";
      }
            
      // A pending LOV search value, if any, is passed on to the REST call.
      String searchParam = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkOrderList_wipEntityName}",String.class);
      Params restParams = null;
            
      // A pending search value is also stored as the list's search string, so later searches and
      // woDirectMatch see the same text.
      if(searchParam != null && !"".equals(searchParam))
      {
        setInputSearchString(searchParam);
        restParams = getParamsforRestcall(mOrgId, startofday, endofday, includeCompleted, queryType , searchParam);           
      }
      else
      restParams = getParamsforRestcall(mOrgId, startofday, endofday, includeCompleted, queryType , null);
            
      // REST parameters and the offline query are both staged before initList runs, since initList
      // reads that shared state.
      setRestParams(restParams);
      buildWOQuery(mOrgId,queryType,null,null,includeCompleted);
            
      // On failure, the error flag and the localized message are written to view scope for the
      // page to show; the list keeps whatever state initList left.
      try {
      initList();
      } catch (Exception e) {
        e.printStackTrace();
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        // The common bundle is loaded before its EL key is resolved, so the message lookup below
        // can find the bundle.
        AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression( elexp, String.class );
        String serverError = (String) veFrom.getValue( AdfmfJavaUtilities.getELContext() );
        eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}" );
      }
      AppLogger.logInfo(this.getClass(), "initWorkOrderList()", "End");
    }
        
    /**
     * Loads work orders for one maintained object. It has no error handling, so an exception from
     * initList reaches the caller.
     */
    public void initWorkOrderListByAssetId(String mOrgId, String mObjectId) {
      AppLogger.logInfo(this.getClass(), "initWorkOrderListByAssetId()", "Start");
      setSortSpecByName("Priorityval", "A");
      Params restParams = getParamsforRestcallByAssetId(mOrgId, mObjectId);
      setRestParams(restParams);
        
      // Passing "ByAssetId" with mObjectId selects the maintenance object filter, giving three
      // binds: org, org, object id.
      buildWOQuery(mOrgId,"ByAssetId",mObjectId,null,null);
        
      initList();
      AppLogger.logInfo(this.getClass(), "initWorkOrderListByAssetId()", "End");
    }
        
    /**
     * Loads a single work order by id, publishes its number and shows any failed-transaction
     * message.
     */
    public void initWorkOrderListByWipEntityId(String mOrgId, Integer wipEntityId) {
      AppLogger.logInfo(this.getClass(), "initWorkOrderListByWipEntityId()", "Start");
      Params restParams = getParamsforRestcallByWipEntityId(mOrgId, wipEntityId);
      setRestParams(restParams);
      buildWOQuery(mOrgId, "ByWipEntityId", null, wipEntityId, null);
      // The query binds org, org and wipEntityId, so at most the rows for that id are loaded.
      initList();
        
      //set Page flow Variable for work order by Id
      WorkOrderResultsVORow[] woList = getWorkOrderList();
      // Only the first row's number is published; an empty result leaves
      // pageFlowScope.wipEntityName untouched.
      if (woList.length > 0) {
          eAMUtility.setFieldFromValue(woList[0].getWipEntityName(), "#{pageFlowScope.wipEntityName}");
      }
        
      String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
      // Same status check and message display as dispayStatusMessage.
      if (transactionId != null && transactionId.equalsIgnoreCase("40")) {
          String txnStatusMessage = 
              (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
        
          eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
          eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
          eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");          
      }
      
      AppLogger.logInfo(this.getClass(), "initWorkOrderListByWipEntityId()", "End");
        
        }

    /**
     * Status-based load: it stages only REST parameters and does not rebuild the offline query, so
     * offline loading uses whatever query and binds buildWOQuery last set.
     */
    public void intiWorkOrderListByStatus(String mOrgId, String systemStatusId, String userDefinedStatusId,
                                          String includeCompleted, String queryType) {
      AppLogger.logInfo(this.getClass(), "intiWorkOrderListByStatus()", "Start");
        
      // Status 9001 keeps the current sort; every other status, and null, switches to scheduled
      // start ascending.
      if (systemStatusId == null || !"9001".equals(systemStatusId)) {
                setSortSpecByName("ScheduledStartDate","A");
      }
        
      Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
      Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        
      if(includeCompleted!=null && "".equals(includeCompleted)){
        includeCompleted="false";
      }
        
      // 9001 is translated before the call: query type QUICK_COMPLETE and system status "3" are
      // sent instead.
      if(systemStatusId != null && "9001".equals(systemStatusId))
      {
        queryType = "QUICK_COMPLETE";
        systemStatusId = "3";
      }
            
      String searchParam = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkOrderList_wipEntityName}",String.class);
      Params restParams = null;
            
      if(searchParam != null && !"".equals(searchParam))
      {
        setInputSearchString(searchParam);
        restParams = getParamsforRestcall(mOrgId,systemStatusId,userDefinedStatusId,startofday,endofday, includeCompleted, queryType , searchParam);
                
      }
      else
        restParams = getParamsforRestcall(mOrgId,systemStatusId,userDefinedStatusId,startofday,endofday, includeCompleted , queryType ,null);
            
            
      // Uses the status overload, which adds the status and user-defined status after the
      // organization.
      setRestParams(restParams);
        
      try {
        // Failures are logged and then shown through the same view-scope error flag and message as
        // initWorkOrderList.
        initList();
      } catch (Exception e) {
        AppLogger.logException(this.getClass(), "intiWorkOrderListByStatus()", e);
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression( elexp, String.class );
        String serverError = (String) veFrom.getValue( AdfmfJavaUtilities.getELContext() );
        eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}" );
      }
      AppLogger.logInfo(this.getClass(), "initWorkOrderList()", "End");
    }

    /**
     * Loads the next range through listRangeScan; any exception is turned into the view-scope
     * error flag and message instead of propagating.
     */
    public void nextSetWorkOrder() {
      try{
        listRangeScan();
      }catch(Exception e){
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression( elexp, String.class );
        String serverError = (String) veFrom.getValue( AdfmfJavaUtilities.getELContext() );
        eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}" );
      }
    }
            
    // Searching for work orders by name, description or asset number
    public void searchWOs(String mOrgId, String queryType, String includeCompleted) {
      
      // Runs a search on both sources. REST gets the search string as a parameter, while the
      // offline query is rebuilt and gets a prefix filter on number, description and asset number.
      AppLogger.logInfo(this.getClass(), "searchWOs()", "Start");
            
      Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
      Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        
      // The search text comes from getInputSearchString, not from page-flow scope.
      Params restParams = getParamsforRestcall(mOrgId, startofday, endofday, includeCompleted , queryType , getInputSearchString());

      setSearchRestParams(restParams);
      // The offline query and where condition are rebuilt first, because the search clause below
      // depends on whether a status filter is present.
      buildWOQuery(mOrgId,queryType,null,null,includeCompleted);
      String searchCodition = "";
      
      // The clause joins with AND when a "WHERE statusType <> 4" filter exists, and otherwise
      // starts its own WHERE.
      if((getWhereCondition() != null) && (getWhereCondition().contains("WHERE"))) 
          searchCodition = " AND (upper(wipEntityName) like ? OR upper(description) like ? OR upper(instanceNumber) like ?)  ";
      else
          searchCodition = " WHERE (upper(wipEntityName) like ? OR upper(description) like ? OR upper(instanceNumber) like ?)  ";
     
      List searchBinds = new ArrayList();
      // Each of the three placeholders gets the text plus "%", so "WO12" matches values starting
      // with WO12.
      searchBinds.add(getInputSearchString() + "%");
      searchBinds.add(getInputSearchString() + "%");
      searchBinds.add(getInputSearchString() + "%");
      setSearchQueryParams(searchCodition, searchBinds);
            
      try{
        // Errors are reported through the same view-scope flag and message as the load paths.
        searchGeneric();
      } catch(Exception e) {
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression( elexp, String.class );
        String serverError = (String) veFrom.getValue( AdfmfJavaUtilities.getELContext() );
        eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}" );
      }
      AppLogger.logInfo(this.getClass(), "searchWOs()", "End");
    }

    /**
     * Status-based search: only the REST parameters change, with the current search string, while
     * the offline query is left as it was.
     */
    public void searchWoByStatus(String mOrgId, String systemStatusId, String userDefinedStatusId, String includeCompleted , String queryType) {
      AppLogger.logInfo(this.getClass(), "searchWoByStatus()", "Start");
      Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
      Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
            
      
      // This is the eight-argument overload, so status ids are sent in their own positions.
      Params restParams = getParamsforRestcall(mOrgId,systemStatusId, userDefinedStatusId ,startofday, endofday, includeCompleted, queryType , getInputSearchString());
    
      // set the params of query    
      setSearchRestParams(restParams);
            
      try{
        searchGeneric();
      } catch(Exception e) {
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle( "oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle" );
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression( elexp, String.class );
        String serverError = (String) veFrom.getValue( AdfmfJavaUtilities.getELContext() );
        eAMUtility.setFieldFromValue(serverError,"#{viewScope.server_error_message}" );
      }
      AppLogger.logInfo(this.getClass(), "searchWoByStatus()", "End");
    }

    /**
     * Copies the current rows into a typed array; an empty list gives an empty array, which
     * callers such as initWorkOrderListByWipEntityId check before reading index 0.
     */
    public WorkOrderResultsVORow[] getWorkOrderList() {
        WorkOrderResultsVORow[] returnwosList =
            (WorkOrderResultsVORow[])getList().toArray(new WorkOrderResultsVORow[getList().size()]);
        return returnwosList;
    }

    /**
     * Empties the shared row list in place, so other code holding the same list reference sees it
     * empty too.
     */
    @Override
    public void clearList() {
        getList().clear();
    }

    /**
     * Returns the registered sort attributes ordered by their localized labels, using a Collator
     * for the app's language so accents and case order follow that locale.
     */
    @Override
    public List<EBSAttribute> SortAttributesAlphabetically() {
        final String devLang = AppsUtil.getLanguageCode();
        // The array is wrapped and then copied into a new ArrayList, so sorting does not reorder
        // the parent's own attributes.
        List<EBSAttribute> attributesList = new ArrayList(Arrays.asList(super.getEBSSortAttributes()));
        Collections.sort(attributesList, new Comparator<EBSAttribute>() {
                @Override
                public int compare(EBSAttribute eBSAttribute, EBSAttribute eBSAttribute2) {
                    // A Collator is obtained on each comparison; for example, labels compare in
                    // the language from AppsUtil.getLanguageCode rather than by raw character
                    // code.
                    Collator collator =
                        Collator.getInstance(eAMUtility.appsUtilDevLangToLocale(devLang));
                    return collator.compare(eBSAttribute.getLabelFromBundle(),
                                            eBSAttribute2.getLabelFromBundle());
                }
            });
        return attributesList;

    }

    /**
     * Translates an attribute name to the index code stored in the sort spec; codes 0 to 6 follow
     * the order the constructor registers attributes.
     */
    @Override
    public void setSortSpecByName(String attributeName, String direction) {
        String attr = null;
        if (attributeName.equals("WoOwningDepartment")) {
            attr = "0";
        } else if (attributeName.equals("StatusTypeDisp")) {
            attr = "1";
        } else if (attributeName.equals("Priorityval")) {
            attr = "2";
        } else if (attributeName.equals("ScheduledStartDate")) {
            attr = "3";
        } else if (attributeName.equals("ScheduledCompletionDate")) {
            attr = "4";
        } else if (attributeName.equals("WipEntityName")) {
            attr = "5";
        } else if (attributeName.equals("WorkOrderType")) {
            attr = "6";
        }

        // An unknown name leaves attr null, and null is passed on as the attribute code.
        super.setSortSpec(attr, direction);

    }

    /**
     * Reverse of setSortSpecByName: returns the attribute name for the stored code, or "" when no
     * spec is set.
     */
    @Override
    public String getSortAttributeIndexForUI() {
        String[] sortSpecbyName = new String[2];
        // The checks on the spec and its first element stop a missing spec from throwing.
        if (super.getSortSpec() != null && super.getSortSpec()[0] != null) {
            String attrName = null;
            String attIndex = super.getSortSpec()[0];
            if (attIndex.equals("0")) {
                attrName = "WoOwningDepartment";
            } else if (attIndex.equals("1")) {
                attrName = "StatusTypeDisp";
            } else if (attIndex.equals("2")) {
                attrName = "Priorityval";
            } else if (attIndex.equals("3")) {
                attrName = "ScheduledStartDate";
            } else if (attIndex.equals("4")) {
                attrName = "ScheduledCompletionDate";
            } else if (attIndex.equals("5")) {
                attrName = "WipEntityName";
            } else if (attIndex.equals("6")) {
                attrName = "WorkOrderType";
            }
            sortSpecbyName[0] = attrName;
            sortSpecbyName[1] = super.getSortSpec()[1];

            // An index outside 0 to 6 gives null here rather than "".
            return sortSpecbyName[0];
        }
        return "";
    }
        
    /**
     * Appends an order by clause for the current sort spec, if there is one.
     */
    @Override
    public String addSortBy( String query )
    {
      // Appends " order by <column> <dir>" to the offline query; with no sort spec, the query is
      // returned unchanged.
      String[] tsortspec = getSortSpec();
      String orderByAttribute = "";
      String orderByDirection = "";
            
      if( tsortspec != null )
      {
        orderByAttribute = getSortAttributeName();
        orderByDirection = getSortDirection();
        // The display column Priorityval is swapped for the numeric priority column, so ordering
        // follows the code and not its translated meaning.
        if(orderByAttribute != null && orderByAttribute.equals("Priorityval"))
        {
            orderByAttribute = "Priority";
        }
        
        // Priority is sorted in reverse order.
        if(orderByAttribute != null && orderByAttribute.equals("Priority"))
        {
            // For example, a spec of Priorityval with "A" gives " order by Priority desc".
            orderByDirection = orderByDirection.equals("A") ? "desc":"asc";

        }
        else
        {
            // Anything other than "D", including "A", sorts ascending.
            orderByDirection = orderByDirection.equals("D") ? "desc":"asc";            
        }
        query = query + " order by " + orderByAttribute + " " + orderByDirection;        
      }
      return query;
    }
  
  /**
   * Copies values captured for each quality plan into that plan's element rows. It reads a
   * delimited result string from page-flow scope, and for each plan loads its elements, sets their
   * new values, and marks the plan entered when no mandatory element is empty.
   */
  public void populateQualityPlans()
  {
    List pnames = new ArrayList();
    List ptypes = new ArrayList();
    List params = new ArrayList();
    try
    {
      // Transaction number 31 is sent both when listing plans and when loading each plan's
      // elements.
      Integer txnNumber = new Integer(31);
      // The three lists are matched by index (name, type, value), so any addition must go into all
      // three at the same position.
      pnames.add("txnNumber");
      pnames.add("mOrgId");
      pnames.add("assetGroupName");
      pnames.add("instanceNumber");
      pnames.add("serialNumber");
      pnames.add("assetActivityName");
      pnames.add("workOrderName");
      pnames.add("wipEntityId");
      pnames.add("operationSeqNum");
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(String.class);
      ptypes.add(String.class);
      ptypes.add(String.class);
      ptypes.add(String.class);
      ptypes.add(String.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      params.add(txnNumber);
      params.add(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.concatenatedSegments.inputValue}",String.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.instanceNumber.inputValue}",String.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.assetSerialNumber.inputValue}",String.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.activityName.inputValue}",String.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}",String.class));
      params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}",Integer.class));
      // The operation sequence is passed as the value of the EL null literal.
      params.add(eAMUtility.getValueFromBinding("#{null}",String.class));
      // This call is expected to fill pageFlowScope.qaPostResults, which is read next.
      AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "initPlanListWoOpCOmp", pnames, params, ptypes);
      String planListString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}",String.class);
      Boolean result = false;
      // A null result string throws at isEmpty, is caught below, and skips all plans.
      if(!planListString.isEmpty()){
        // Entries alternate plan id and plan data; for "101!!,,!!x:::7=5!!::!!y:::8=" the id is
        // 101 and the data holds two element entries.
        String[] planData = planListString.split("!!,,!!", -1);
        String planResult = null;
        String[] paraAttr = null;
        int planId = 0;
        String planDetails = null;
        // The index advances by two at the end of each pass; an odd entry count makes
        // planData[i+1] throw, which ends processing in the outer catch.
        for(int i=0;i<planData.length;){             
          planId = new Integer(planData[i]);
          planResult = planData[i+1];
          // Each element entry has the form label:::charId=value, so "x:::7=5" gives charId 7 and
          // value 5.
          paraAttr = planResult.split("!!::!!", -1);
          eAMUtility.setFieldFromValue(planId, "#{pageFlowScope.qa_plist_planId}");
          // The shared lists are cleared because the same objects are reused for each data control
          // call in the loop.
          pnames.clear();
          ptypes.clear();
          params.clear();
          pnames.add("planId");
          pnames.add("txnNumber");
          ptypes.add(Integer.class);
          ptypes.add(Integer.class);
          params.add(planId);
          params.add(txnNumber);
          AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null, "initPlanElementList", pnames, params, ptypes);
          boolean error = false;
          ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}",
                                                                     Object.class);
          AmxAccessorIteratorBinding iter =  (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
          BasicIterator biter = iter.getIterator();   
          PlanElementsVORow petmp=null;
          for(int j=0;j<paraAttr.length;j++){
            // The limit of -1 keeps trailing empty fields, so "8=" still yields an empty value
            // instead of a missing index.
            String[] paramDetails = paraAttr[j].split(":::",-1);
            String newValue;
            String[] charIdandValue = paramDetails[1].split("=",-1);
            // Every element row is scanned for each entry, so all rows with a matching charId
            // receive the value.
            for(int k=0;k<biter.getTotalRowCount();k++){
              biter.setCurrentIndex(k);
              petmp=(PlanElementsVORow)biter.getDataProvider();
              // A mandatory row (flag "1") with a matching charId and an empty value marks the
              // plan in error; the break skips the rest of this entry's scan, including setting
              // that row's value.
              if("1".equals(petmp.getMandatoryFlag()) && charIdandValue[0].equals(petmp.getCharId().toString()))
              {
                newValue = charIdandValue[1];
                if(newValue == null || (newValue!=null && newValue.equals("")))
                {
                   error = true;
                   break;
                }
              }
                
              // The value is copied as a string; the row decides how to store it.
              if(charIdandValue[0].equals(petmp.getCharId().toString())){
                petmp.setNewValue(charIdandValue[1]);
              }
            }
          }
          // The refresh lets the bound iterator pick up the changed row values.
          biter.refresh();
          i=i+2;
          // Only plans with no empty mandatory element are marked entered; a failure from that
          // call is ignored and processing moves on to the next plan.
          if(!error){
            pnames.clear();
            ptypes.clear();
            params.clear();
            pnames.add("planId");
            ptypes.add(Integer.class);
            params.add(planId);

            try{
              AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "updateEnteredStatus",pnames, params, ptypes);   
            }catch(Exception e){
              
            }
          }
        }  
      }
    } catch(Exception e)
    {
      e.printStackTrace();
    }
    // This flag is set after every run, including runs that ended in the catch above.
    eAMUtility.setFieldFromValue(true,"#{pageFlowScope.mandarotyCheck}");
  }
  
  /**
   * Prepares the counter rows for the completion page. Each row gets its temporary reading and the
   * actual end date, and when editing a completion, readings saved in page flow replace matching
   * counters and are summarised back into page flow.
   */
  public void populateMeterReadingList()
  {
      
      //get actualEndDate to be set as timestamp
      ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.woActualEndDate.inputValue}", Date.class);
      // The end date is used, with seconds cleared, as every row's reading timestamp.
      Date actualEndDate = (Date)ve.getValue(AdfmfJavaUtilities.getELContext());
      ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.meterListIterator}", Object.class);
      AmxAccessorIteratorBinding iter =  (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
      BasicIterator biter = iter.getIterator();      
      // The Boolean is unboxed, so a null editWOComplete throws NullPointerException.
      boolean editWOComplete = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}",Boolean.class);
      String meterReadings = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.meters_meterValues}",
                                                                    String.class);
      String[] meterReadingSet = new String[0];
      String[] meterReadingValues = new String[0];
      
      ArrayList<String> list = new ArrayList<String>();
      // Sets are separated by ";" and values by ","; "11,40.5;12,7" flattens to 11, 40.5, 12, 7,
      // read below as counter id and reading pairs.
      if(!meterReadings.isEmpty())
        meterReadingSet = meterReadings.split(";", -1);
      
      for(int setIndex=0;setIndex<meterReadingSet.length;setIndex++)
      {
        meterReadingValues = meterReadingSet[setIndex].split(",", -1);
        list.addAll(Arrays.asList(meterReadingValues));
      }
      
      String dash=" - ";
      List<String> tmpResults = new ArrayList<String>();
      for(int i=0;i<biter.getTotalRowCount();i++){
          biter.setCurrentIndex(i);
          CounterReadingVORow crtmp=(CounterReadingVORow)biter.getDataProvider();
          // Every row starts from its temporary reading, whether or not a saved value overrides it
          // later.
          crtmp.setNewReading(crtmp.getTmpReading());
          crtmp.setNewValueTimestamp(eAMUtility.getDateWithZeroSeconds(actualEndDate));
          // Saved pairs are applied only while editing a completion and when at least one value
          // was parsed.
          if(editWOComplete && list.size()>0){
              for(int j=0;j<list.size();j+=2)
              {
                  // Every pair is parsed for each row, so a non-numeric id or reading throws even
                  // when it matches no counter, and an odd value count makes j+1 go out of range.
                  int counterId = Integer.parseInt(list.get(j));
                  BigDecimal reading = new BigDecimal(list.get(j+1));
                  if(crtmp.getCounterId().intValue()==counterId)
                  {
                      crtmp.setNewReading(reading);
                      crtmp.setNewReadingStr(list.get(j+1));                      
                      // Each entry reads reading, two spaces, dash, two spaces, UOM; for counter
                      // 11 with 40.5 km that is "40.5  -  km".
                      tmpResults.add(crtmp.getNewReading().toString()+" "+dash+" "+crtmp.getUom());
                  }
              }
          }          
      }        
      biter.refresh();      
      ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.set_meters_meterValues}", String.class);
      // Entries are joined with " - " and written to set_meters_meterValues; with no matches an
      // empty string is stored.
      ve.setValue(AdfmfJavaUtilities.getELContext(), String.join(dash, tmpResults));      
  }
    
    /**
     * When the page-flow transaction status is "40" (any case), sets the view-scope flags and
     * copies the stored transaction message so the page shows it; any other status, or null,
     * leaves view scope untouched.
     */
    public void dispayStatusMessage() {
        String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
        if (transactionId != null && transactionId.equalsIgnoreCase("40")) {
            String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
            
            eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
            eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
        }
    }

    //This is to find a if there is an existing workorder in Workorder list that starts with the value typed by user.
    public void woDirectMatch() 
    {
        // Checks whether the typed work order number matches exactly one loaded row by prefix,
        // ignoring case, and publishes that row. An empty search string leaves all flags as they
        // were.
        String searchString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkOrderList_wipEntityName}",String.class);
        
        if ( searchString != null && !"".equals( searchString) )
        {
            List<WorkOrderResultsVORow> matchList = new ArrayList<WorkOrderResultsVORow>();
            if (getList() != null && getList().size() > 0) 
            {
                for (int i = 0; i < getList().size(); i++) 
                {
                    WorkOrderResultsVORow row = (WorkOrderResultsVORow) getList().get(i);
                   
                    // Only loaded rows are checked; for "wo1" against WO100 and WO200, only WO100
                    // matches.
                    if ( row != null
                            && row.getWipEntityName() != null
                            && row.getWipEntityName().toUpperCase().startsWith( searchString.toUpperCase() ) )
                    {
                        matchList.add( row );
                    }
                }
            }
            
            // Zero matches and more than one match both give "N".
            if (matchList != null && matchList.size() == 1) 
            {

                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newWorkOrderList_wipEntityName_uniqueMatchFound}");

                WorkOrderResultsVORow row = (WorkOrderResultsVORow) matchList.get(0);

                // set search input Text to LOV Input Value
                eAMUtility.setFieldFromValue( row.getWipEntityName(), "#{pageFlowScope.newWorkOrderList_wipEntityName}" );

                // Set WIP Entity ID
                eAMUtility.setFieldFromValue( row.getWipEntityId(), "#{pageFlowScope.newWorkOrderList_wipEntityId}" );

            } 
            else
            {
                // No unique match
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newWorkOrderList_wipEntityName_uniqueMatchFound}");
            }
        }
    }

    /**
     * Clears the search text in both page-flow scope and the list, then reloads DepartmentWork for
     * the app's current organization.
     */
    public void clearLovSearch()
    {
      AppLogger.logInfo(this.getClass(), "clearLovSearch()", "Start");
        String maintenanceOrg = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",String.class);
        // clear search input Text to LOV Input Value
        eAMUtility.setFieldFromValue( "", "#{pageFlowScope.newWorkOrderList_wipEntityName}" );
        setInputSearchString("");
        // The empty includeCompleted is turned into "false" by initWorkOrderList, so completed
        // work orders are hidden after clearing.
        initWorkOrderList(maintenanceOrg,"DepartmentWork",""); // includeCompleted default value  is empty('')
        AppLogger.logInfo(this.getClass(), "clearLovSearch()", "End");       
    }
    
    /**
     * Status variant of the REST parameters. It adds the system and user-defined status after the
     * org, sends the completed flag based on whether a value was given rather than on the version,
     * and sends a missing query type as "".
     */
    private Params getParamsforRestcall(String mOrgId,String systerStatusId,String userDefinedStatusId,Date startofday, Date endofday, String includeCompleted, String queryType , String inputSearchValue) {

        //Base EBS service version..
        String ebsVersion =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        
        // This version check is computed but does not decide which parameters are added here.
        boolean filterbycompleteVersion =
            eAMUtility.compareVersionStrings(ebsVersion, "1.3") >= 0;

        Param loadMoreParam =new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endofday);
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startofday);
        Param orgParam=new Param(mOrgId);
        Param statusParam=new Param(systerStatusId);
        Param userDefinedStatusParam=new Param(userDefinedStatusId);
        Param startParam = new Param(starthorizonformatted);
        Param endParam = new Param(endhorizonformatted);
        Param completedParam=null;
        
        // An empty or null includeCompleted leaves completedParam null.
        if(includeCompleted!=null && !includeCompleted.isEmpty())
          completedParam=new Param(includeCompleted);
        
        if (queryType == null || queryType.equals("")) {
            queryType = "";
        }
        Param queryTypeParam = new Param(queryType);
        
        if (inputSearchValue == null || inputSearchValue.equals("")) {
            inputSearchValue = "";
        }
        
        Param searchParam = new Param(inputSearchValue);

        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME,"0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf(getListRange()));

        //Sorting specs
        String[] tsortspec = getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = getSortDirection();
        }

        Param orderByAttributeParam = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        // Order matters: load-more, org, status, user status, start, end, completed, query type,
        // search, then the named range and sort parameters.
        Params  params=new Params();
        params.addParam(loadMoreParam);
        params.addParam(orgParam);
        params.addParam(statusParam);
        params.addParam(userDefinedStatusParam);
        params.addParam(startParam);
        params.addParam(endParam);
        // Added in every case, so the unnamed values keep fixed positions.
        params.addParam(completedParam); 
        params.addParam(queryTypeParam);
        params.addParam(searchParam);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);


        return  params;
    }

    /**
     * Clears the selected flag on every loaded row, leaving the rows themselves in the list.
     */
    public void clearSelected() {
        List<WorkOrderResultsVORow> listWo = getList();
        WorkOrderResultsVORow row = null;
        for (int i = 0; i < listWo.size(); i++) {
            row = listWo.get(i);
            row.setSelected(false);
        }
    }

    // Union of synced work orders and pending local work orders; both parts bind the organization id.
    private static final String QUERY_STRING_WO_BASE =
        "SELECT\n" +
        "        '' transactionId, wo.access_id workOrderAccessId\n" +
        "       ,wo.activity_id activityId\n" +
        "       ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName\n" +
        "       ,asset.serial_number assetSerialNumber\n" +
        "       ,wo.assignment_complete as assignmentComplete\n" +
        "       ,ag.name as concatenatedSegments\n" +
        "       ,wo.description as description\n" +
        "       ,asset.description as descriptiveText\n" +
        "       ,ag.eam_item_type as eamItemType\n" +
        "       ,ag.description as eamItemTypeDisp\n" +
        "       ,wo.failure_code_required as failureCodeRequired\n" +
        "       ,wo.firm as firmPlannedFlag\n" +
        "       ,asset.asset_number as instanceNumber\n" +
        "       ,asset.inventory_item_id as inventoryItemId\n" +
        "       ,wo.maintenance_object_id as maintenanceObjectId\n" +
        "       ,wo.maintenance_object_type as maintenanceObjectType\n" +
        "       ,(select org.organization_code from EAM_M_ORGANIZATIONS org where org.organization_id = wo.organization_id) as organizationCode\n" +
        "       ,wo.department_id as owningDepartmentId\n" +
        "       ,wo.pending as pendingFlag\n" +
        "       ,wo.priority as priority\n" +
        "       ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priorityval  \n" +
        "       ,wo.end_date as scheduledCompletionDate\n" +
        "       ,wo.start_date as scheduledStartDate\n" +
        "       ,wo.shutdown_type as shutdownType\n" +
        "       ,(select system_status_id from EAM_M_WO_STATUSES where status_id = wo.status_id) as statusType\n" +
        "       ,wos.description as statusTypeDisp\n" +
        "       ,wo.tagout_required as tagoutRequired\n" +
        "       ,wo.status_id as userDefinedStatusId\n" +
        "       ,wo.organization_id as wdjOrganizationId\n" +
        "       ,wo.organization_id as weOrganizationId\n" +
        "       ,wo.wip_entity_id as wipEntityId\n" +
        "       ,wo.wip_entity_name as wipEntityName\n" +
        "       ,dep.department_code as woOwningDepartment\n" +
        "       ,wo.department_id as woOwningDepartmentId\n" +
        "       ,wo.class_code as classCode\n" +
        "       ,wo.work_order_type as workOrderTypeCode\n" +
        "       ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.work_order_type and lookup_type = 'WIP_EAM_WORK_ORDER_TYPE')  workOrderType \n" +
        "       ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" +
        "                          WHERE txnp.transaction_id = txn.transaction_id\n" +
        "                          AND txnp.pub_item = 'EAM_M_WORK_ORDERS' \n" +
        "                          AND txnp.premise_id = wo.access_id\n" +
        "                          AND txn.type = 'COMPLETE_WORK_ORDER'\n" +
        "                          AND txn.status_id = '20'\n" +
        "         ) pendingCompleteTxn \n" +
        "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
        "\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n" +
        "\t\tWHERE txnp.transaction_id = txn.transaction_id \n" +
        "\t\tAND txnp.pub_item = 'EAM_M_WORK_ORDERS' \n" +
        "               AND txn.type = 'COMPLETE_WORK_ORDER' \n" +
        "\t\tAND txnp.premise_id = wo.access_id \n" +
        "\t\tORDER BY creation_date DESC LIMIT 1) acc \n" +
        "\t\tWHERE txn1.access_id = acc.access_id \n" +
        "\t\tAND txn1.status_id = '40') failedCompleteTxn \n" +
        "FROM \n" +
        "       EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)\n" +
        "       ,EAM_M_ASSET_GROUPS ag\n" +
        "       ,EAM_M_DEPARTMENTS dep\n" +
        "       ,EAM_M_WO_STATUSES wos\n" +
        "WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" +
        "       AND wo.organization_id = dep.organization_id\n" +
        "       AND wo.inventory_item_id = ag.inventory_item_id\n" +
        "       AND wo.department_id = dep.department_id\n" +
        "       AND wo.status_id = wos.status_id\n" +
        "       AND wo.organization_id = ? \n" +//bindVar
        " UNION \n" +
        "SELECT\n" +
        "        wo.transaction_id transactionId, wo.access_id workOrderAccessId\n" +
        "       ,wo.activity_id activityId\n" +
        "       ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName\n" +
        "       ,asset.serial_number assetSerialNumber\n" +
        "       ,wo.assignment_complete as assignmentComplete\n" +
        "       ,ag.name as concatenatedSegments\n" +
        "       ,wo.description as description\n" +
        "       ,asset.description as descriptiveText\n" +
        "       ,ag.eam_item_type as eamItemType\n" +
        "       ,ag.description as eamItemTypeDisp\n" +
        "       ,wo.failure_code_required as failureCodeRequired\n" +
        "       ,wo.firm as firmPlannedFlag\n" +
        "       ,asset.asset_number as instanceNumber\n" +
        "       ,asset.inventory_item_id as inventoryItemId\n" +
        "       ,wo.maintenance_object_id as maintenanceObjectId\n" +
        "       ,wo.maintenance_object_type as maintenanceObjectType\n" +
        "       ,(select org.organization_code from EAM_M_ORGANIZATIONS org where org.organization_id = wo.organization_id) as organizationCode\n" +
        "       ,wo.department_id as owningDepartmentId\n" +
        "       ,wo.pending as pendingFlag\n" +
        "       ,wo.priority as priority\n" +
        "       ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priorityval  \n" +
        "       ,wo.end_date as scheduledCompletionDate\n" +
        "       ,wo.start_date as scheduledStartDate\n" +
        "       ,wo.shutdown_type as shutdownType\n" +
        "       ,(select system_status_id from EAM_M_WO_STATUSES where status_id = wo.status_id) as statusType\n" +
        "       ,wos.description as statusTypeDisp\n" +
        "       ,wo.tagout_required as tagoutRequired\n" +
        "       ,wo.status_id as userDefinedStatusId\n" +
        "       ,wo.organization_id as wdjOrganizationId\n" +
        "       ,wo.organization_id as weOrganizationId\n" +
        "       ,wo.wip_entity_id as wipEntityId\n" +
        "       ,wo.wip_entity_name as wipEntityName\n" +
        "       ,dep.department_code as woOwningDepartment\n" +
        "       ,wo.department_id as woOwningDepartmentId\n" +
        "       ,wo.class_code as classCode\n" +
        "       ,wo.work_order_type as workOrderTypeCode\n" +
        "       ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.work_order_type and lookup_type = 'WIP_EAM_WORK_ORDER_TYPE')  workOrderType \n" +
        "       ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_TMP txnp , EAM_M_TRANSACTIONS txn \n" +
        "                          WHERE txnp.transaction_id = txn.transaction_id\n" +
        "                          AND txnp.pub_item = 'EAM_M_WORK_ORDERS' \n" +
        "                          AND txnp.premise_id = wo.access_id\n" +
        "                          AND txn.type = 'COMPLETE_WORK_ORDER'\n" +
        "                          AND txn.status_id = '20'\n" +
        "         ) pendingCompleteTxn \n" +
        "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
        "               (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_TMP txnp, EAM_M_TRANSACTIONS txn \n" +
        "               WHERE txnp.transaction_id = txn.transaction_id \n" +
        "               AND txnp.pub_item = 'EAM_M_WORK_ORDERS' \n" +
        "               AND txn.type = 'COMPLETE_WORK_ORDER' \n" +
        "               AND txnp.premise_id = wo.access_id \n" +
        "               ORDER BY creation_date DESC LIMIT 1) acc \n" +
        "               WHERE txn1.access_id = acc.access_id \n" +
        "               AND txn1.status_id = '40') failedCompleteTxn \n" +
        "FROM \n" +
        "       EAM_M_WORK_ORDERS_TMP  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)\n" +
        "       ,EAM_M_ASSET_GROUPS ag\n" +
        "       ,EAM_M_DEPARTMENTS dep\n" +
        "       ,EAM_M_WO_STATUSES wos\n" +
        "       ,EAM_M_TRANSACTIONS trx\n" +
        " WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" +
        "       AND wo.organization_id = dep.organization_id\n" +
        "       AND wo.inventory_item_id = ag.inventory_item_id\n" +
        "       AND wo.department_id = dep.department_id\n" +
        "       AND wo.status_id = wos.status_id\n" +
        "       AND wo.transaction_id = trx.transaction_id\n" +
        "       AND trx.status_id in ('20','40')\n" +
        "       AND wo.organization_id = ? \n";// bindVar

    // Outer select over the base query; callers close the subquery and add their own filter.
    private static final String QUERY_STRING_WO =
        "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" +
        "assignmentComplete, concatenatedSegments, description, descriptiveText, eamItemType, \n" +
        "eamItemTypeDisp, failureCodeRequired, failureCodeRequired, firmPlannedFlag, instanceNumber, inventoryItemId, maintenanceObjectId, maintenanceObjectType,  organizationCode, owningDepartmentId, pendingFlag, priority, priorityval, \n" +
        "scheduledCompletionDate, scheduledStartDate, shutdownType, (case when pendingCompleteTxn>0 then '4' else statusType end) statusType, (case when pendingCompleteTxn>0 then (SELECT DESCRIPTION FROM EAM_M_WO_STATUSES WHERE STATUS_ID=4) else statusTypeDisp end) as statusTypeDisp, tagoutRequired, userDefinedStatusId, wdjOrganizationId, weOrganizationId, wipEntityId, wipEntityName, woOwningDepartment, woOwningDepartmentId, classCode, workOrderType, workOrderTypeCode, pendingCompleteTxn, failedCompleteTxn from\n" +
        " (" + QUERY_STRING_WO_BASE;
}
