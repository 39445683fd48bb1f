/*
 * Loads the current user's assigned work order operation resource instances into a paged list,
 * taking rows from a REST endpoint online and from local SQLite tables offline. Each init method
 * reads its date range from EL bindings, builds the REST params with an obtainParamsforRestcall
 * overload, installs the offline query text, where condition and bind list with a matching
 * buildOperAssignedQuery overload, and only then calls initList. The query text, where condition,
 * binds, sort spec and list range are kept on the list, so whatever one load leaves behind is what
 * the next load or page fetch starts from. Sorting is held as an index string "0" to "3" for REST
 * and as an attribute name for the offline order by clause. The other methods prepare the
 * operation completion page and its QA plan values, build a one-row list from a map in page flow
 * scope, and choose page headers.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.Collator;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.utils.APIResponse;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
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
 * List of operation resource instances assigned to the user in eAMAppGlobal.userName, read from
 * REST online and from the local tables offline. Every load prepares both the REST params and the
 * offline binds.
 */
public class WorkOrderAssignedOperVO extends EamList
  {
    /**
     * REST endpoint registered with setURLRequest in the constructor.
     */
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_OPER_ASSIGNED";
    /**
     * Name handed to setVOName in the constructor; the row name and row class are registered
     * beside it.
     */
    public static final String VO_NAME ="WorkOrderAssignedOperVO";
    /**
     * Current calendar view. It starts as "list" and a Month load sets it to "month" directly,
     * while changes through setCalView fire a "calView" event.
     */
    private String calView = "list";
    private boolean renderList         = true;
    private boolean renderDay          = false;
    private boolean renderMonth        = false;
    /**
     * True when the last list or single-operation load left no rows. It starts false and is
     * written only through setNoOperationsAvailable, which fires a change event.
     */
    private boolean noOperationsAvailable;
    /**
     * Holds the same support object the list inherits as propertyChangeSupport. Listeners
     * registered through the overrides below therefore also receive events fired on the inherited
     * field, such as noOperationsAvailable.
     */
    private PropertyChangeSupport _propertyChangeSupport=propertyChangeSupport;
    
    /**
     * Listeners go to the list's support, which carries the list's and the calView change events.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    @Override
    public void removePropertyChangeListener(PropertyChangeListener l)
        {
            // Removal goes to the same shared support, so a listener added through either name can
            // be removed here.
            _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Fills the four placeholders of the relative-date offline query installed by the constructor:
     * upper-cased user name, organization id, and two date('now', ?) modifiers. It does not
     * install a query itself, so it only fits while that form is current; the calendar overloads
     * replace it with a "between ? and ?" form. woHorizon is multiplied by 7. For example, "2"
     * gives 14 days, so work orders starting between date('now','-14 days') and date('now','+14
     * days') are read. woHorizon, mOrgId and the user name must be present, and the first two must
     * parse as integers, or the call throws.
     */
    public void buildOperAssignedQuery(String mOrgId,String includeCompleted)
    {
        List variables  = new ArrayList();


        // The horizon is stored as text in application scope and is multiplied into a day count
        // below, so it must hold a whole number.
        String woHorizon = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woHorizon}", String.class);
        String username = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}", String.class);
        // For example, a woHorizon of "3" gives 21, so the two modifiers bound below become "-21
        // days" and "+21 days".
        int days = 7 * (new Integer(woHorizon).intValue());

        // The query compares user_name with =, so the bound value must match the case stored in
        // EAM_M_USERS.
        variables.add(username.toUpperCase());
        // Bound as an Integer because it fills the wo.organization_id = ? placeholder. Text with
        // stray spaces throws NumberFormatException, which is why the single-operation loader
        // strips whitespace first.
        variables.add(new Integer(mOrgId));
        // The sign is part of the bound text, so SQLite's date('now', ?) moves back from the
        // current date for the lower bound and forward for the upper bound.
        variables.add("-"+ days +" days");
        variables.add("+"+ days +" days");

        //add whereCondition for OperationCompleted = 'N'
        if (includeCompleted != null && includeCompleted.equals("false"))
        {
          // The condition names the outer column operationCompleted, so it sees the value already
          // forced to 'Y' when a pending completion transaction exists, and such rows are hidden
          // too.
          setWhereCondition("WHERE operationCompleted = 'N' \n"); 
        }
        else
        {
          // Any other value, including null, "true" or "Y", clears a condition left by an earlier
          // load, so completed operations stay in the result.
          setWhereCondition("");
        }

        // Replaces the whole earlier bind list. The count and order here must match the
        // placeholders of the query that is current when initList runs.
        setBindVariables(variables );
    }
    //build Params and binding variables to query My Open Work of specific  operation on  some resource instance
    public void buildOperAssignedQuery(String mOrgId, String includeCompleted, String wipEntityId, String opSeqNum){
        // Used by initWorkOrderOperationSpecific after it installs the narrowed query, whose last
        // two placeholders are wip_entity_id and operation_seq_num.
        List variables  = new ArrayList();

        String woHorizon = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woHorizon}", String.class);
        String username = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}", String.class);
        // Same horizon arithmetic as the two-argument overload, so the narrowed query still limits
        // work orders to the relative window around today.
        int days = 7 * (new Integer(woHorizon).intValue());

        variables.add(username.toUpperCase());
        variables.add(new Integer(mOrgId));
        variables.add("-"+ days +" days");
        variables.add("+"+ days +" days");

        // These must follow the four base values, because the narrowed query lists the
        // wip_entity_id and operation_seq_num placeholders last.
        variables.add(new Integer(wipEntityId));
        // Both ids are parsed to Integer. The caller has already stripped whitespace, but
        // non-numeric text still throws here.
        variables.add(new Integer(opSeqNum));

        //add whereCondition for OperationCompleted = 'N'
        if (includeCompleted != null && includeCompleted.equals("false")){   
            // The shown caller passes "N", which is not "false", so from there this branch is not
            // taken and completed operations are kept.
            setWhereCondition("WHERE operationCompleted = 'N' \n"); 
        }else{
            setWhereCondition("");
        }
        // Six values for the six placeholders of the narrowed query. Against the four-placeholder
        // default query they would not line up.
        setBindVariables(variables );
    }
    
    /**
     * Registers the REST endpoint, row class, provider key and sort attributes, and installs the
     * default offline query with its relative date range. setSortSpecByName and
     * getSortAttributeIndexForUI hard-code indexes "0" to "3" for these four names in the order
     * they are added here, so keep those mappings in step with this list.
     */
    public WorkOrderAssignedOperVO() throws AdfInvocationException, ParseException, Exception {

        // Selects the "EBSRestConn" connection for the REST utility before the endpoint and
        // provider key are registered.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        // VO_NAME and the row name below identify this list and its row type to the base class.
        setVOName(VO_NAME);
        setVORowName("WorkOrderAssignedOperVORow");
        setRowClass(
                oracle.apps.eam.mobile.wrkorder.WorkOrderAssignedOperVORow.class);
        // The same key refreshList fires. Change both together or refreshes will not reach this
        // list's provider.
        setProviderKey("workOrderOperationsList");
        // Registers REQUEST_URI as the endpoint for this list's REST requests.
        setURLRequest(REQUEST_URI);
        //setting sort attributes
        EBSAttribute attr0 =
            new EBSAttribute("OperationCompleted", "EAMMessagesBundle",
                             "EAM_WO_OPER_STATUS");
        // Each attribute pairs a row attribute name with a label key in EAMMessagesBundle. The
        // label is the text SortAttributesAlphabetically compares once the bundle is loaded.
        EBSAttribute attr1 =
            new EBSAttribute("OpResInstanceStartDate", "EAMMessagesBundle",
                             "EAM_WO_OPER_START_DATE");
        EBSAttribute attr2 =
            new EBSAttribute("OpResInstanceCompletionDate", "EAMMessagesBundle",
                             "EAM_WO_OPER_END_DATE");
        EBSAttribute attr3 =
            new EBSAttribute("PriorityId", "EAMMessagesBundle",
                             "EAM_WO_OPER_PRIORITY");

        // Keep the order of these four calls fixed. Moving one changes which attribute a
        // hard-coded index string in setSortSpecByName and getSortAttributeIndexForUI refers to.
        addEBSSortAttribute(attr0);
        addEBSSortAttribute(attr1);
        addEBSSortAttribute(attr2);
        addEBSSortAttribute(attr3);

        // Must run before SortAttributesAlphabetically, which compares the labels each attribute
        // takes from EAMMessagesBundle.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        /* Sorting the attributes alaphabetically - changing getter methods to
         * these attributes or changing the langauge of device will need some modifications */
        setEBSSortAttributes(SortAttributesAlphabetically());

        // Default sort is instance start date ascending, index "1".
        setSortSpecByName("OpResInstanceStartDate", "A");

        // The inner select joins each work order to its operations, resources and resource
        // instances for one user. The outer select passes the columns through but reports
        // operationCompleted as 'Y' whenever a COMP_UNCOMP_OPERATION transaction in status '20'
        // exists for the operation. failedCompleteTxn is non-zero only when the newest such
        // transaction, by creation_date, has status '40'. hasUncompPriOps is 'Y' when a
        // prior_operation of this operation in EAM_M_OP_NETWORKS has completed null or 2.
        // chargedUnits falls back from the instance to the resource to '0'. duration is in hours:
        // 08:00 to 10:30 is 0.1041666 julian days, times 24 gives 2.5, rounded to three places.
        // Work orders with no asset row still appear through the left outer join, but a missing
        // asset group or department drops the row. The four placeholders are, in order: user name,
        // organization id, and the two date('now', ?) modifiers. Where conditions are written
        // against the outer column names.
        setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,instanceId,"
        + "opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,resourceId,"
        + "resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,departmentCode,"
        + "firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
        + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
        + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
        + "(SELECT \n" 
        + "        ri.access_id  resourceInstanceAccessId\n"
        + "        ,op.access_id operationAccessId\n" 
        + "        ,res.access_id resourceAccessId\n" 
        + "        ,wo.wip_entity_id wipEntityId\n"
        + "        ,ri.operation_seq_num operationSeqNum  \n"
        + "        ,ri.resource_seq_num resourceSeqNum  \n"
        + "        ,ri.instance_id instanceId  \n" 
        + "        ,ri.start_date opResInstanceStartDate  \n"
        + "        ,ri.end_date opResInstanceCompletionDate  \n"
        + "        ,ri.person_id personId  \n"
        + "        ,ri.person_name employeeName  \n"
        + "        ,res.resource_id resourceId  \n"
        + "        ,res.resource_code resourceCode  \n"
        + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
        + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
        + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
        + "        ,op.department_id departmentId  \n"
        + "        ,dep.department_code departmentCode  \n"
        + "        ,op.start_date firstUnitStartDate  \n"
        + "        ,op.end_date dueDate  \n"
        + "        ,op.description opDescription  \n"
        + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
        + "        ,wo.wip_entity_name wipEntityName  \n"
        + "        ,wo.description workDescription  \n"
        + "        ,wo.organization_id organizationId  \n"
        + "        ,wo.status_id statusType  \n"
        + "        ,asset.asset_number assetNumber  \n"
        + "        ,asset.serial_number serialNumber  \n"
        + "        ,asset.instance_id assetInstanceId  \n"
        + "        ,asset.inventory_item_id assetGroupId  \n"
        + "        ,ag.name assetGroup  \n" 
        + "        ,wo.activity_id activityId  \n"
        + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
        + "        ,wo.priority priorityId  \n" 
        + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
        + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
        + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
        + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "                          AND txnp.premise_id = op.access_id\n"
        + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n" 
        + "         ) pendingCompleteTxn \n"
        + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
        + "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
        + "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n"
        + "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n"
        + "\t\t\t\tAND txnp.premise_id = op.access_id \n"
        + "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n"
        + "\t\t\t\tWHERE txn1.access_id = acc.access_id \n"
        + "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" 
        + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
        + "        FROM EAM_M_OPERATIONS \n" 
        + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
        + "        AND operation_seq_num IN ( \n" 
        + "            SELECT prior_operation \n"
        + "            FROM EAM_M_OP_NETWORKS emon \n"
        + "            WHERE wip_entity_id = op.wip_entity_id \n"
        + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
        + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
        + " and wo.organization_id = asset.organization_id)        \n" 
        + "        , EAM_M_ASSET_GROUPS ag \n"
        + "        , EAM_M_DEPARTMENTS dep \n"
        + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
        + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
        + "        and op.wip_entity_id = res.wip_entity_id  \n"
        + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
        + "        and  wo.organization_id = ag.organization_id  \n"
        + "        and op.operation_seq_num = res.operation_seq_num  \n"
        + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
        + "        and  ri.operation_seq_num = res.operation_seq_num \n"
        + "        and ri.resource_seq_num = res.resource_seq_num \n"
        + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
        + "        and op.department_id = dep.department_id\n"
        + "        and wo.organization_id = dep.organization_id\n"
        + "        and wo.organization_id = ?\n"
        + "        and wo.start_date between date('now',?) and date('now',?)\n"
        + ")");

        // Lists the outer select's columns in the same order. Any column added to or removed from
        // the query must change here too. resourceAccessId is selected only by the inner query and
        // is not listed.
        setDefaultOfflineQueryAttributes("resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
        + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
        + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
        + "departmentCode,firstUnitStartDate,dueDate,opDescription,operationCompleted,"
        + "wipEntityName,workDescription,organizationId,statusType,assetNumber,serialNumber,"
        + "assetInstanceId,assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps");

    }
    /**
     * Build the param list.
     * Create parameter attributes for the rest call for including completed operations
     */
    private Params obtainParamsforRestcall(String maintenanceOrg, Date startHorizon,
                                           Date endHorizon,String includeCompleted) {
        String serviceVersion =
                (String)eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}",
                                                       String.class);
        boolean filterbycompleteEnabled = false;
        // The include-completed value is sent only when the service version compares at or above
        // 1.3.
        if (eAMUtility.compareVersionStrings(serviceVersion, "1.3") >= 0) {
            // For example, a service version of "1.3" or "1.4" turns the flag on, while "1.2"
            // leaves it off and the request carries no include-completed value.
            filterbycompleteEnabled = true;
        }
        //create params to insert in the get request
        Param param1, param2, param3, param4, param5 = null, param6, param7,
              param8, param9;

        // Set to "N" because these params always describe the first page of a new load.
        param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");

        // Both horizon bounds go through localDateToEBSDate, so they reach the service as EBS date
        // text rather than as Date objects.
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon); 
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
        // The organization, the two horizon dates and the optional include-completed value carry
        // no parameter name, so only their order in the list tells them apart.
        param2 = new Param(maintenanceOrg);
        param3 = new Param(starthorizonformatted);
        param4 = new Param(endhorizonformatted);
        // param5 stays null when the version is older, and the matching guard further down keeps
        // that null out of the list.
        if (filterbycompleteEnabled) {
            param5 = new Param(includeCompleted);
        }
        // Every fresh load starts at row 0. Later pages come from listRangeScan in
        // nextSetWorkOrderOperations.
        param6 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        // getListRange is read here, so callers that change the range must do so before building
        // the params.
        param7 =
                new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        // Create and set sort attribute parameter properties
        String[] tsortspec = super.getSortSpec();
        // Empty defaults keep both order-by params present in the request even when there is no
        // sort spec.
        String orderByAttribute = "";
        String orderByDirection = "";
        // REST receives the attribute index from the sort spec, while offline sorting in addSortBy
        // uses the attribute name. With no sort spec, both values are sent empty.
        if (tsortspec != null) {
            // getSortAttributeIndex gives the index string, for example "1" after
            // setSortSpecByName mapped OpResInstanceStartDate.
            orderByAttribute = super.getSortAttributeIndex();
            orderByDirection = super.getSortDirection();
        }
        param8 =
                new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        param9 = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        // Appended in a fixed order. The overloads below build on this list and append their extra
        // values after the paging and sort params.
        Params params = new Params();
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        // Same version test as above, so the value is added exactly when it was created.
        if (filterbycompleteEnabled) {
            params.addParam(param5);
        }
        params.addParam(param6);
        params.addParam(param7);
        params.addParam(param8);
        params.addParam(param9);

        return params;
    }
    
    /**
     * Tech dashboard list. The query type is appended after the base values.
     */
    private Params obtainParamsforRestcall(String maintenanceOrg, Date startHorizon,
                                           Date endHorizon,String includeCompleted, String queryType) {


        
        // Base list first, so the query type ends up as the last param of the request.
        Params params=obtainParamsforRestcall( maintenanceOrg, startHorizon,
                                               endHorizon,includeCompleted);
        Param param;
            
        // The query type read from pageFlowScope.techDash_queryType is appended unnamed, after
        // every base param.
        param=new Param(queryType);
        params.addParam(param);

        return params;
        
        
    }

    /**
     * Day and Month views. The resource instance window is appended after the base values, start
     * then end, each converted with localDateToEBSDate.
     */
    private Params obtainParamsforRestcall(String maintenanceOrg, Date startHorizon,
                                           Date endHorizon,String includeCompleted,Date resInstStartdate,Date resInstEndDate) {
        // The base list is built with the work order horizon, and the resource instance window is
        // appended after it.
        Params params=obtainParamsforRestcall( maintenanceOrg, startHorizon,
                                               endHorizon,includeCompleted);
        
        
        //create params to insert in the get request
        Param param;
        
        // Converted the same way as the horizon dates, so the window start and end reach the
        // service in the same text form as the other dates.
        String resInstStartDayformatted= EBSDateUtility.localDateToEBSDate(resInstStartdate);
        param = new Param(resInstStartDayformatted);
        params.addParam(param);
        
        
        String resInstEndDayformatted= EBSDateUtility.localDateToEBSDate(resInstEndDate);
        param=new Param(resInstEndDayformatted);
        params.addParam(param);
        
        

        return params;

    }
    
    //adding extra params of wip_entity_id and op_seq_num to query certain operation of resource instance
   private Params obtainParamsforRestcall(String maintenanceOrg, Date startHorizon,
                                           Date endHorizon,String includeCompleted,String wipEntityId, String opSeqNum) {
        Params params=obtainParamsforRestcall( maintenanceOrg, startHorizon,
                                               endHorizon,includeCompleted);
        
        
        //create params to insert in the get request
       if(wipEntityId!= null && !wipEntityId.equals("") && opSeqNum!=null && !opSeqNum.equals("")){
            Param param1,param2,param3,param4;
            // Two empty values come first, in the slots where the Day and Month overload appends
            // the window start and end, so wipEntityId and opSeqNum follow them.
            param1 = new Param("");
            param2 = new Param("");
        
            // The ids are sent as the caller's text, which the single-operation loader has already
            // stripped of whitespace.
            param3=new Param(wipEntityId);
            param4=new Param(opSeqNum);
            params.addParam(param1);
            params.addParam(param2);

            params.addParam(param3);
            params.addParam(param4);
        }
        // When the ids were not given, the base list is returned unchanged.
        return params;
       }
    /**
     * initialze list of work order operations of theworkers from the server
     */
    public void initWorkOrderOperationList(String mOrgId, String includeCompleted) {
        checkIsOfflineMode();
        //initialize My Work list of work order operation
        AppLogger.logInfo(getClass(),"initWorkOrderOperationList()", ">>>>> Start at ="+System.currentTimeMillis());
        // Both REST horizon bounds come from the same woHorizon setting that
        // buildOperAssignedQuery turns into a day count, so online and offline loads cover
        // matching ranges.
        Date startofday =
                eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday =
                eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        // Empty text becomes "false", which hides completed operations in the offline where
        // condition and is sent as the include-completed value to REST. Null stays null and keeps
        // them offline.
        if(includeCompleted!= null && "".equals(includeCompleted)){
            includeCompleted="false"; 
        }
        Params restParams =
                obtainParamsforRestcall(mOrgId, startofday, endofday,includeCompleted);
        // REST params and offline binds are both prepared before initList, so whichever source the
        // list reads from has its inputs in place.
        setRestParams(restParams);
        buildOperAssignedQuery(mOrgId,includeCompleted);
        // The timer starts here, so the end log measures the load and the empty-flag update but
        // not the parameter setup.
        long millis = System.currentTimeMillis();
        // A failure is reported through viewScope showMessage, status and message rather than
        // thrown. The empty-list flag below is still updated afterwards.
        try {
            initList();
        //get the results and update the list range status - add the results to the iterator
        } catch (Exception e) {

            // showMessage true and status false put the view's message into its error state. The
            // text shown is the common server error string, not the exception's own message.
            eAMUtility.setFieldFromValue(Boolean.TRUE,
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");

            // The common bundle is loaded before its key is resolved, since the EL lookup needs it
            // registered under "EBSCommonBundle".
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

            eAMUtility.setFieldFromValue(serverError,
                                         "#{viewScope.message}");
        }
        // Checked even after a failed load, so a failure with nothing loaded also shows the
        // empty-list state.
        if(getListCount()<=0){
            setNoOperationsAvailable(true);
        }else{
            setNoOperationsAvailable(false);
        }
        AppLogger.logInfo(getClass(),"initWorkOrderOperationList()", "End Time="+(System.currentTimeMillis()-millis));
    }
    //passing all parameters includes wipEntityId and OpSeqNum
    public void initWorkOrderOperationSpecific(String mOrgId, String wipEntityId, String opSeqNum, String resouceSeqNum,
                                               String resourceId, String instanceId) {
        checkIsOfflineMode();
        // The ids are logged in brackets, so stray whitespace before the stripping step below is
        // visible in the log.
        AppLogger.logInfo(getClass(),"initWorkOrderOperationSpecific()",">>>>> Start at ="+System.currentTimeMillis());
        AppLogger.logInfo(getClass(),"initWorkOrderOperationSpecific()",">>>>> wipEntity and opSeqNum = ["+wipEntityId +"]["+ opSeqNum+"]");
        //initialize My Work list of the specific operation
        Date startofday =
            eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        // Same woHorizon bounds as the full list, so the single operation is found only if its
        // work order starts inside that horizon.
        Date endofday =
            eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");   
        // "N" is not "false", so the offline where condition is cleared and completed operations
        // are not hidden. REST receives "N" as the include-completed value when the version
        // supports it.
        String includeCompleted = "N";
        // Whitespace is stripped from these three ids because they are parsed with new Integer for
        // the offline binds and sent as text to REST. resouceSeqNum, resourceId and instanceId go
        // into the removal key unchanged.
        mOrgId =mOrgId.replaceAll("\\s", "");
        wipEntityId = wipEntityId.replaceAll("\\s", "");
        opSeqNum = opSeqNum.replaceAll("\\s", "");
        Params restParams =
            obtainParamsforRestcall(mOrgId, startofday, endofday,includeCompleted, wipEntityId, opSeqNum);
        // Set before the query swap below. Both must be ready before initList runs.
        setRestParams(restParams);
        // This narrowed query adds wip_entity_id and operation_seq_num placeholders after the
        // usual four, matching the six-value buildOperAssignedQuery overload. It replaces the
        // default offline query only for the initList below and is put back after the removal
        // step.
        setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
        + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
        + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
        + "departmentCode,firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
        + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
        + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
        + "(SELECT \n" 
        + "        ri.access_id  resourceInstanceAccessId\n"
        + "        ,op.access_id operationAccessId\n" 
        + "        ,res.access_id resourceAccessId\n" 
        + "        ,wo.wip_entity_id wipEntityId\n"
        + "        ,ri.operation_seq_num operationSeqNum  \n"
        + "        ,ri.resource_seq_num resourceSeqNum  \n"
        + "        ,ri.instance_id instanceId  \n" 
        + "        ,ri.start_date opResInstanceStartDate  \n"
        + "        ,ri.end_date opResInstanceCompletionDate  \n"
        + "        ,ri.person_id personId  \n"
        + "        ,ri.person_name employeeName  \n"
        + "        ,res.resource_id resourceId  \n"
        + "        ,res.resource_code resourceCode  \n"
        + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
        + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
        + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
        + "        ,op.department_id departmentId  \n"
        + "        ,dep.department_code departmentCode  \n"
        + "        ,op.start_date firstUnitStartDate  \n"
        + "        ,op.end_date dueDate  \n"
        + "        ,op.description opDescription  \n"
        + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
        + "        ,wo.wip_entity_name wipEntityName  \n"
        + "        ,wo.description workDescription  \n"
        + "        ,wo.organization_id organizationId  \n"
        + "        ,wo.status_id statusType  \n"
        + "        ,asset.asset_number assetNumber  \n"
        + "        ,asset.serial_number serialNumber  \n"
        + "        ,asset.instance_id assetInstanceId  \n"
        + "        ,asset.inventory_item_id assetGroupId  \n"
        + "        ,ag.name assetGroup  \n" 
        + "        ,wo.activity_id activityId  \n"
        + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
        + "        ,wo.priority priorityId  \n" 
        + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
        + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
        + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
        + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "                          AND txnp.premise_id = op.access_id\n"
        + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n" 
        + "         ) pendingCompleteTxn \n"
        + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
        + "                           (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
        + "                           WHERE txnp.transaction_id = txn.transaction_id \n"
        + "                           AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "                           AND txn.type = 'COMP_UNCOMP_OPERATION' \n"
        + "                           AND txnp.premise_id = op.access_id \n"
        + "                           ORDER BY creation_date DESC LIMIT 1) acc \n"
        + "                           WHERE txn1.access_id = acc.access_id \n"
        + "                           AND txn1.status_id = '40') failedCompleteTxn \n" 
        + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
        + "        FROM EAM_M_OPERATIONS \n" 
        + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
        + "        AND operation_seq_num IN ( \n" 
        + "            SELECT prior_operation \n"
        + "            FROM EAM_M_OP_NETWORKS emon \n"
        + "            WHERE wip_entity_id = op.wip_entity_id \n"
        + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
        + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
        + " and wo.organization_id = asset.organization_id)        \n" 
        + "        , EAM_M_ASSET_GROUPS ag \n"
        + "        , EAM_M_DEPARTMENTS dep \n"
        + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
        + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
        + "        and op.wip_entity_id = res.wip_entity_id  \n"
        + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
        + "        and  wo.organization_id = ag.organization_id  \n"
        + "        and op.operation_seq_num = res.operation_seq_num  \n"
        + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
        + "        and  ri.operation_seq_num = res.operation_seq_num \n"
        + "        and ri.resource_seq_num = res.resource_seq_num \n"
        + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
        + "        and op.department_id = dep.department_id\n"
        + "        and wo.organization_id = dep.organization_id\n"
        + "        and wo.organization_id = ?\n"
        + "        and wo.start_date between date('now',?) and date('now',?) \n"
        + "        and wo.wip_entity_id = ? \n"
        + "        and op.operation_seq_num = ? ) \n");
        // Supplies the six binds for the narrowed query just installed. The where condition is
        // cleared because includeCompleted is "N".
        buildOperAssignedQuery(mOrgId, includeCompleted, wipEntityId, opSeqNum);
        long millis = System.currentTimeMillis();
        try {
            initList();
            //get the results and update the list range status - add the results to the iterator
        } catch (Exception e) {

            // Same error reporting as initWorkOrderOperationList. After a failure the method still
            // carries on to the removal step and the query restore.
            eAMUtility.setFieldFromValue(Boolean.TRUE,
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");

            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

            eAMUtility.setFieldFromValue(serverError,
                                         "#{viewScope.message}");
        }
        //remove opeation from currently assigned range
        if(getListCount()>1){
            // An explicit iterator is used because rows are removed while the list is being
            // walked.
            Iterator<WorkOrderAssignedOperVORow> iter = getList().iterator();
            // The key is a plain concatenation of the five ids. For example, wipEntityId "1001",
            // opSeqNum "10", resouceSeqNum "20", resourceId "5" and instanceId "7" give
            // "1001102057".
            String paramsCompareKey = wipEntityId+opSeqNum+resouceSeqNum+resourceId+ instanceId;
            AppLogger.logInfo(getClass(),"initWorkOrderOperationSpecific()","Parameter="+paramsCompareKey);
            while (iter.hasNext()) {
                WorkOrderAssignedOperVORow row = iter.next();
                // Rows with any null id are skipped, so they are never removed.
                if(row.getWipEntityId()!=null
                  && row.getOperationSeqNum()!= null
                  && row.getResourceSeqNum()!=null
                  && row.getResourceId()!=null
                  && row.getInstanceId()!=null) {
                    
                    // Built in the same field order as paramsCompareKey, with each id printed as
                    // text. A row matches when its five ids print the same digits as the caller's
                    // strings.
                    String rowParamCompareKey = row.getWipEntityId()
                                                           .toString() +
                                                           row.getOperationSeqNum() +
                                                           row.getResourceSeqNum() +
                                                           row.getResourceId() +
                                                           row.getInstanceId();
                    AppLogger.logInfo(getClass(),
                                      "initWorkOrderOperationSpecific()",
                                      "Row to Remov =" + rowParamCompareKey);
                    if (paramsCompareKey.equals(rowParamCompareKey)) {
                        // Iterator.remove drops the row from the backing list without the
                        // ConcurrentModificationException that a direct list removal inside this
                        // loop would cause.
                        iter.remove();
                    }
                }
            }
        }
    //clear warning status to display warning message if there is no any operation
        AppsUtil.setELString("#{applicationScope.opDetailsPushNotfWarning}",
                             "false");
        // Counted after the removal step, so the flag reflects the rows that remain.
        if(getListCount()<=0){
            setNoOperationsAvailable(true);
        }else{
            setNoOperationsAvailable(false);
        }
         // Restores the general relative-date query, the same text as the constructor's, so later
         // loads do not keep the single-operation filter.
         setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
         + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
         + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
         + "departmentCode,firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
         + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
         + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
         + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
             + "(SELECT \n" 
             + "        ri.access_id  resourceInstanceAccessId\n"
             + "        ,op.access_id operationAccessId\n" 
             + "        ,res.access_id resourceAccessId\n" 
             + "        ,wo.wip_entity_id wipEntityId\n"
             + "        ,ri.operation_seq_num operationSeqNum  \n"
             + "        ,ri.resource_seq_num resourceSeqNum  \n"
             + "        ,ri.instance_id instanceId  \n" 
             + "        ,ri.start_date opResInstanceStartDate  \n"
             + "        ,ri.end_date opResInstanceCompletionDate  \n"
             + "        ,ri.person_id personId  \n"
             + "        ,ri.person_name employeeName  \n"
             + "        ,res.resource_id resourceId  \n"
             + "        ,res.resource_code resourceCode  \n"
             + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
             + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
             + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
             + "        ,op.department_id departmentId  \n"
             + "        ,dep.department_code departmentCode  \n"
             + "        ,op.start_date firstUnitStartDate  \n"
             + "        ,op.end_date dueDate  \n"
             + "        ,op.description opDescription  \n"
             + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
             + "        ,wo.wip_entity_name wipEntityName  \n"
             + "        ,wo.description workDescription  \n"
             + "        ,wo.organization_id organizationId  \n"
             + "        ,wo.status_id statusType  \n"
             + "        ,asset.asset_number assetNumber  \n"
             + "        ,asset.serial_number serialNumber  \n"
             + "        ,asset.instance_id assetInstanceId  \n"
             + "        ,asset.inventory_item_id assetGroupId  \n"
             + "        ,ag.name assetGroup  \n" 
             + "        ,wo.activity_id activityId  \n"
             + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
             + "        ,wo.priority priorityId  \n" 
             + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
             + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
             + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
             + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
             + "                          AND txnp.premise_id = op.access_id\n"
             + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
             + "                          AND txn.status_id = '20'\n" 
             + "         ) pendingCompleteTxn \n"
             + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
             + "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
             + "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n"
             + "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
             + "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n"
             + "\t\t\t\tAND txnp.premise_id = op.access_id \n"
             + "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n"
             + "\t\t\t\tWHERE txn1.access_id = acc.access_id \n"
             + "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" 
             + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
             + "        FROM EAM_M_OPERATIONS \n" 
             + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
             + "        AND operation_seq_num IN ( \n" 
             + "            SELECT prior_operation \n"
             + "            FROM EAM_M_OP_NETWORKS emon \n"
             + "            WHERE wip_entity_id = op.wip_entity_id \n"
             + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
             + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
             + " and wo.organization_id = asset.organization_id)        \n" 
             + "        , EAM_M_ASSET_GROUPS ag \n"
             + "        , EAM_M_DEPARTMENTS dep \n"
             + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
             + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
             + "        and op.wip_entity_id = res.wip_entity_id  \n"
             + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
             + "        and  wo.organization_id = ag.organization_id  \n"
             + "        and op.operation_seq_num = res.operation_seq_num  \n"
             + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
             + "        and  ri.operation_seq_num = res.operation_seq_num \n"
             + "        and ri.resource_seq_num = res.resource_seq_num \n"
             + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
             + "        and op.department_id = dep.department_id\n"
             + "        and wo.organization_id = dep.organization_id\n"
             + "        and wo.organization_id = ?\n"
             + "        and wo.start_date between date('now',?) and date('now',?)\n"
             + ")");

        //if there is no operation information displays with Warning information and go to My open Work Operation Summary page
        if(getListCount()<=0){
            // Online with no rows, the warning message is set, the seven push_notification_ values
            // are cleared, and the WoOperations feature is reset and opened.
            if(!isOffline){ 
                AppsUtil.setELString("#{applicationScope.opDetailsPushNotfWarning}",
                                     "true");
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                        "EAMMessagesBundle");
                // The warning text is resolved through EL after the bundle is loaded, then stored
                // in application scope for the page to show.
                String elexp ="#{EAMMessagesBundle.EAM_OP_DTLS_PUSH_NOTF_WARNING}";
                ValueExpression veFrom =
                    AdfmfJavaUtilities.getValueExpression(elexp,
                                                          String.class);
                String warningString =
                    (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                AppsUtil.setELString("#{applicationScope.opDetailsPushNotfWarningMsg}",
                                     warningString); 
                //clear the push notfication parameters set values
                AppsUtil.setELString("#{applicationScope.push_notification_wipEntityId}","");
                AppsUtil.setELString("#{applicationScope.push_notification_opSeqNum}","");
                AppsUtil.setELString("#{applicationScope.push_notification_tag}","");
                AppsUtil.setELString("#{applicationScope.push_notification_resourceId}","");
                AppsUtil.setELString("#{applicationScope.push_notification_resourceSeqNum}","");
                AppsUtil.setELString("#{applicationScope.push_notification_instanceId}","");
                AppsUtil.setELString("#{applicationScope.push_notification_mOrgId}","");

                //go to My operation summary page
                AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations",
                                                     false);
                AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
            }else{
                // The binding must hold a Boolean; a null value fails on unboxing.
                Boolean alreadySyncOneTime =(Boolean)eAMUtility.getValueFromBinding("#{applicationScope.alredaySyncOneTime}",Boolean.class);
                // Offline, the warning and clearing happen only when alredaySyncOneTime is true,
                // and that flag is then set false. The next offline miss therefore only sets
                // push_notification_confirmed to "N" before opening the offline list.
                if(alreadySyncOneTime ){
                    AppsUtil.setELString("#{applicationScope.opDetailsPushNotfWarning}",
                                         "true");
                    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                "EAMMessagesBundle");
                    String elexp ="#{EAMMessagesBundle.EAM_OP_DTLS_PUSH_NOTF_WARNING}";
                    ValueExpression veFrom =
                        AdfmfJavaUtilities.getValueExpression(elexp,
                                                              String.class);
                    String warningString =
                        (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                    AppsUtil.setELString("#{applicationScope.opDetailsPushNotfWarningMsg}",
                                         warningString); 
                    //clear the push notfication parameters set values
                    AppsUtil.setELString("#{applicationScope.push_notification_wipEntityId}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_opSeqNum}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_tag}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_resourceId}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_resourceSeqNum}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_instanceId}","");
                    AppsUtil.setELString("#{applicationScope.push_notification_mOrgId}","");
                    // Cleared in this branch only, not in the online branch.
                    AppsUtil.setELString("#{applicationScope.push_notification_confirmed}","");   
                    eAMUtility.setFieldFromValue(Boolean.valueOf(false)
                                                 ,"#{applicationScope.alredaySyncOneTime}");
                }else{
                    AppsUtil.setELString("#{applicationScope.push_notification_confirmed}","N");   
                }
                
                //go to My operation offline view list page
                AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff",
                                                     false);
                // Both offline paths end on WoOperationsOff, whichever branch ran above.
                AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperationsOff");
            }
        }
        // Measured from just before initList, so parameter and query setup are not included.
        AppLogger.logInfo(getClass(),"initWorkOrderOperationSpecific()", "End Time="+(System.currentTimeMillis()-millis));
    }


    /**
     * get next set of work order operation records (if available)
     */
    public void nextSetWorkOrderOperations() {

        // listRangeScan asks for the page after those already loaded, reusing the REST params,
        // offline query and binds left by the last init call. A failure is reported in viewScope
        // like the init methods and not rethrown.
        try {

            //make another call to the server with the updated rangestatus (will get next set of records)
            listRangeScan();

            //get the results and update the list range status - add the results to the iterator
        } catch (Exception e) {

            eAMUtility.setFieldFromValue(Boolean.TRUE,
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");

            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

            eAMUtility.setFieldFromValue(serverError,
                                         "#{viewScope.message}");
        }
    }

    /**
     * Access the entire list of WorkOrderOperations
     * @return the list as an array
     */
    public WorkOrderAssignedOperVORow[] getWorkOrderOperationsList() {
        // The array is sized to the current list, so toArray fills it and returns it. An empty
        // list gives an empty array.
        return (WorkOrderAssignedOperVORow[])
               (WorkOrderAssignedOperVORow[]) getList().toArray(new WorkOrderAssignedOperVORow[getList().size()]);

    }

    /*
     * Sort attributes alphabetically to display in device langage for sortview
     */
     
    @Override
    public List<EBSAttribute> SortAttributesAlphabetically() {
        //storing the default language of the device to display the attributes in that langugae
        final String devLang = AppsUtil.getLanguageCode(); 
        // Sorting a new ArrayList leaves the array returned by getEBSSortAttributes in its order,
        // whereas sorting Arrays.asList directly would reorder that array in place.
        List<EBSAttribute>attributesList=new ArrayList(Arrays.asList(super.getEBSSortAttributes()));
        // The order depends on the translated labels, so the same four attributes can appear in a
        // different order for another device language.
        Collections.sort(attributesList, new Comparator<EBSAttribute>() {
        
            @Override
            public int compare(EBSAttribute eBSAttribute, EBSAttribute eBSAttribute2)
            {
                // A Collator for the device language orders labels by that locale's rules rather
                // than by raw character codes, so accented letters, for example, sort near their
                // base letters.
                Collator collator = Collator.getInstance(eAMUtility.appsUtilDevLangToLocale(devLang)); //gets the correct collator for given locale
                //get the localised strings and after comparison, return the positive, negative, or 0
                return collator.compare(eBSAttribute.getLabelFromBundle(), eBSAttribute2.getLabelFromBundle());
            }
        });
        return attributesList;
    }
    
    /**
     * Maps each of the four sort names to the index of its addEBSSortAttribute call in the
     * constructor. Any other name leaves attr null, and that null is passed to setSortSpec. A null
     * attributeName throws.
     */
    @Override
    public void setSortSpecByName(String attributeName, String direction) {
        String attr=null;
        // Names are matched exactly and case-sensitively, so "priorityId" with a lower-case p maps
        // to nothing.
        if (attributeName.equals("OperationCompleted")) {
           attr="0";
        }else if (attributeName.equals("OpResInstanceStartDate")) {
           attr="1";
        }else if (attributeName.equals("OpResInstanceCompletionDate")) {
           attr="2";
        }else if (attributeName.equals("PriorityId")) {
           attr="3";
        }

        // The base class stores the index string, not the name, and getSortAttributeIndexForUI
        // turns it back into a name.
        super.setSortSpec(attr, direction); 
    }


    @Override
    /* Written for sorting the getEBSsortSpec() alpahbetically - to match the eBSSortAttributes order - REST call
     */
    public String getSortAttributeIndexForUI()
    {
        // Only element 0 of this array is returned.
        String[] sortSpecbyName= new String[2];
        // With no sort spec, or a spec without an index, the result is an empty string.
        if(super.getSortSpec()!=null && super.getSortSpec()[0]!=null){
                String attrName=null;
                // This is the reverse of setSortSpecByName. An index outside "0" to "3" leaves
                // attrName null, and null is returned.
                String attIndex = super.getSortSpec()[0];
                if (attIndex.equals("0")) {              
                    attrName = "OperationCompleted";
                }else if (attIndex.equals("1")) {
                    attrName = "OpResInstanceStartDate";
                }else if (attIndex.equals("2")) {
                    attrName = "OpResInstanceCompletionDate";
                }else if (attIndex.equals("3")) {
                    attrName = "PriorityId";
                }
            sortSpecbyName[0]=attrName;
            sortSpecbyName[1]=super.getSortSpec()[1];
            // Despite the method's name, the result is an attribute name. For example, a sort spec
            // of {"1", "A"} returns "OpResInstanceStartDate".
            return sortSpecbyName[0];
        }
        return "";
    }
    
     
    
    /**
     * Build Work Order Assigned Operations for the Calendar view 
     * @param mOrgId
     * @param includeCompleted
     * @param queryType List, Day or Month
     */
    public void initWorkOrderCalendarOperationList(String mOrgId, String includeCompleted, String queryType) {
        checkIsOfflineMode();
        AppLogger.logInfo(getClass(),"initWorkOrderCalendarOperationList()", ">>>>> Start at ="+System.currentTimeMillis());
        //initialize My Work list of work order operations

        new MyCalendarBean();
        // The window dates stay null in List mode, and also in Day or Month mode when their
        // strings fail to parse.
        Date startofday = null;
        Date endofday = null;
        Date resInstStartDate=null;
        Date resInstEndDate=null;
        String isoStartDateString =null;
        String isoEndDateString=null;
        String techQueryType=null;

        // fromTechDashboard must be set in pageFlowScope; a null value fails on unboxing.
        boolean fromTechDashboard= (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}",Boolean.class);        
        
        // Read for every query type, but only List mode with fromTechDashboard uses it, and that
        // branch reads it again from the same binding.
        techQueryType=(String)eAMUtility.getValueFromBinding("#{pageFlowScope.techDash_queryType}",String.class);
            
        // The expected values are "List", "Day" and "Month". Any other value skips all three
        // branches and leaves every date null, and a null queryType throws here.
        if(queryType.equals("List")){
                if (fromTechDashboard){
                    // From the dashboard, the list horizon is the day range in page flow scope
                    // rather than the woHorizon setting.
                    startofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.dayHorizonStartDate}", Date.class);
                    endofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.dayHorizonEndDate}", Date.class);
                    techQueryType=(String)eAMUtility.getValueFromBinding("#{pageFlowScope.techDash_queryType}",String.class);
                }else{                
                    // Otherwise List mode uses the same woHorizon bounds as
                    // initWorkOrderOperationList.
                    startofday =
                        eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
                    endofday =
                        eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
                }


    
        }else if(queryType.equals("Day")){
            // Set before the params are built, because obtainParamsforRestcall reads getListRange
            // into the range size. List mode does not set the range here, so it keeps whatever
            // range was last in force.
            setListRange(50);    
            // Day mode bounds the work order start with dayHorizonStartDate and dayHorizonEndDate,
            // and bounds the resource instances with the startDate and endDate strings parsed
            // below.
            startofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.dayHorizonStartDate}", Date.class);
            endofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.dayHorizonEndDate}", Date.class);
            
            // These strings are parsed by toCalendarDate into the window used by both the REST
            // params and the offline overlap filter.
            isoStartDateString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.startDate}", String.class);
            isoEndDateString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.endDate}", String.class);
            
            // Day mode catches only ParseException, so a missing startDate or endDate string
            // throws out of this method; Month catches every Exception. A start date left null
            // means no overlap filter is added offline.
            try {
                
                 // If the start parses but the end does not, resInstStartDate is set while
                 // resInstEndDate stays null.
                 resInstStartDate = toCalendarDate(isoStartDateString);
                 resInstEndDate = toCalendarDate(isoEndDateString);

            } catch (ParseException e) {
                
            }

        }else if(queryType.equals("Month")){
            // Assigned directly, so no calView change event is fired.
            calView = "month";
            // Month loads ask for up to 200 rows per page, against 50 for Day, and the range is
            // set before the params read it.
            setListRange(200);  
            // The work order horizon runs from previousMonthStartDate to nextMonthEndDate, while
            // the instance window comes from the startDate and endDate strings.
            startofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.previousMonthStartDate}", Date.class);
            endofday = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.nextMonthEndDate}", Date.class);
            
            isoStartDateString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.startDate}", String.class);
            isoEndDateString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.endDate}", String.class);
            
            try {
                
                 // Any exception here, including one from a null string, is swallowed, so the
                 // dates that were not parsed stay null.
                 resInstStartDate = toCalendarDate(isoStartDateString);
                 resInstEndDate = toCalendarDate(isoEndDateString);

            } catch (Exception e) {
             
            }
        }   
    // An empty value means hide completed operations; null keeps them.
    if (includeCompleted != null && "".equals(includeCompleted)) {
        includeCompleted = "false";
    }
    // Reset before the params are built, because obtainParamsforRestcall reads the sort spec. The
    // calendar always loads in start date order, replacing any sort chosen earlier.
    setSortSpecByName("OpResInstanceStartDate", "A");
    Params restParams;
    // The REST params chosen here and the offline binds chosen below must stay paired the same
    // way: window dates for Day and Month, the query type for the tech dashboard list, and the
    // plain range otherwise.
    if(queryType.equals("Day") || queryType.equals("Month")){
         // Day and Month send the instance window after the base params. The List branch below
         // never does.
         restParams =
                 obtainParamsforRestcall(mOrgId, startofday, endofday, includeCompleted, resInstStartDate, resInstEndDate);
    }else{
        if(fromTechDashboard){
             // The dashboard list sends the query type after the base params.
             restParams =
                 obtainParamsforRestcall(mOrgId, startofday, endofday, includeCompleted,techQueryType);        
         }else{
            restParams = obtainParamsforRestcall(mOrgId, startofday, endofday, includeCompleted);
         }
    }
    
    setRestParams(restParams);
    
    if(queryType.equals("Day") || queryType.equals("Month")){
        // Six-value overload: four base binds, plus the two window binds when resInstStartDate
        // parsed. It also installs the between form of the query.
        buildOperAssignedQuery(mOrgId, includeCompleted,startofday,endofday,resInstStartDate,resInstEndDate);
    }else{
        if(fromTechDashboard){
             // The query type adds where conditions offline but does not change the query text,
             // which is the between form.
             buildOperAssignedQuery(mOrgId, includeCompleted, techQueryType,
                                    startofday, endofday);
        }else{
             // Plain calendar list: four binds against the between form, with the work order start
             // between startofday and endofday.
             buildOperAssignedQuery(mOrgId, includeCompleted, startofday, endofday);
        }
     }
    
    long millis = System.currentTimeMillis();
    try {
        initList();
        //get the results and update the list range status - add the results to the iterator
    } catch (Exception e) {

        // Same error reporting as the other loaders. The view calls below still run after a
        // failure.
        eAMUtility.setFieldFromValue(Boolean.TRUE,
                                     "#{viewScope.showMessage}");
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{viewScope.status}");

        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                   "EBSCommonBundle");
        String elexp =
            "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression(elexp, String.class);
        String serverError =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        eAMUtility.setFieldFromValue(serverError,
                                     "#{viewScope.message}");
    }

    
    //Execute days/month binding method to populate the date/month table for List View
    if(queryType.equals("List")){
        
        // List view only: the populateDayBeans binding runs with no arguments after the load,
        // whether or not the load succeeded.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.populateDayBeans.execute}",
                                                   Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }
    
    //focus the calendar view on the first operation or on the view itself
    if(queryType.equals("Day")){
        // Day view scrolls to the hour string of the first loaded row. With no rows it focuses the
        // cl_calView element instead.
        if (getList() != null && getList().size() > 0) {
            WorkOrderAssignedOperVORow voRow =
                (WorkOrderAssignedOperVORow)getList().get(0);

            // The script function receives the view name, a lookup mode, the class name
            // dayViewHourString and the first row's hour string.
            Object jsparameters[] = { "Day", "byClass", "dayViewHourString", voRow.getHourString() };
            
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "CalViewJS.focusOnOperation",
                                                                       jsparameters);
        } else {
            Object jsparameters[] = { "Day", "byId", "cl_calView" };
                
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "CalViewJS.focusOnOperation",
                                                                       jsparameters);
        }
    }
    else if(queryType.equals("Month")){
        // Month and List views always focus cl_calView by id, whatever was loaded.
        Object jsparameters[] = { "Month", "byId", "cl_calView" };
            
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "CalViewJS.focusOnOperation",
                                                                   jsparameters);
    }
    else if(queryType.equals("List")){
        Object jsparameters[] = { "List", "byId", "cl_calView" };
            
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "CalViewJS.focusOnOperation",
                                                                   jsparameters);
    }

    // Elapsed milliseconds from just before initList, so the view calls above are included.
    AppLogger.logInfo(getClass(),"initWorkOrderCalendarOperationList()", "End Time="+(System.currentTimeMillis()-millis));                                                              
}

    /**
     * Repopulating List data based on View type-Day,List or Calendar
     * @param valueChangeEvent
     */

    public void showNewViewType(ValueChangeEvent valueChangeEvent) {
        
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}",
                                                   Object.class, new Class[] { });
        // The event's old and new values are not read. The load reruns through the bound method
        // with an empty argument array.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }      
  
    /**
     * Fires "calView" to listeners added through addPropertyChangeListener.
     */
    public void setCalView(String calView)
    {
        String oldCalView = this.calView;
        this.calView = calView;
        // Both old and new values are passed, so listeners can see what the view changed from.
        _propertyChangeSupport.firePropertyChange("calView", oldCalView,
                                                  calView);
    }

    public String getCalView()
    {
        return calView;
    }
    //This method for query to get all records assigned to particular user
    public void buildOperAssignedQuery(String mOrgId,String includeCompleted,Date startDate,Date endDate)
    {
        List variables  = new ArrayList();


        // The user name is upper-cased below to match the case stored in EAM_M_USERS, as in the
        // relative-date overloads.
        String username = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}", String.class);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss"); 
        try
        {
            // startDate and endDate are turned into text with toString and parsed back. If parsing
            // fails, the catch keeps the Date objects passed in, and those are what get bound.
            startDate = df.parse(startDate.toString());
            endDate = df.parse(endDate.toString());
        }
        catch(ParseException e)
        {}

        variables.add(username.toUpperCase());
        // Bound as an Integer because it fills wo.organization_id = ?. A null or non-numeric
        // mOrgId throws.
        variables.add(new Integer(mOrgId));
        // Dates are bound as Date objects for wo.start_date between ? and ?, unlike the relative
        // overloads, which bind text modifiers.
        variables.add(startDate);
        variables.add(endDate);

        //add whereCondition for OperationCompleted = 'N'
         if(includeCompleted != null && includeCompleted.equals("false"))
        {
            // Same completion filter as the relative overloads, applied to the outer alias.
            setWhereCondition("WHERE operationCompleted = 'N' \n"); 
        }
        else
        {
            setWhereCondition("");
        }

        // Binds are set before the query text is replaced, and both must be in place before
        // initList. The four values here match the four placeholders of the text below.
        setBindVariables(variables );
        
        
        // Same columns as the default query; only the work order start range differs.
        setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
        + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
        + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
        + "departmentCode,firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
        + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
        + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
        + "(SELECT \n" 
        + "        ri.access_id  resourceInstanceAccessId\n"
        + "        ,op.access_id operationAccessId\n" 
        + "        ,res.access_id resourceAccessId\n" 
        + "        ,wo.wip_entity_id wipEntityId\n"
        + "        ,ri.operation_seq_num operationSeqNum  \n"
        + "        ,ri.resource_seq_num resourceSeqNum  \n"
        + "        ,ri.instance_id instanceId  \n" 
        + "        ,ri.start_date opResInstanceStartDate  \n"
        + "        ,ri.end_date opResInstanceCompletionDate  \n"
        + "        ,ri.person_id personId  \n"
        + "        ,ri.person_name employeeName  \n"
        + "        ,res.resource_id resourceId  \n"
        + "        ,res.resource_code resourceCode  \n"
        + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
        + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
        + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
        + "        ,op.department_id departmentId  \n"
        + "        ,dep.department_code departmentCode  \n"
        + "        ,op.start_date firstUnitStartDate  \n"
        + "        ,op.end_date dueDate  \n"
        + "        ,op.description opDescription  \n"
        + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
        + "        ,wo.wip_entity_name wipEntityName  \n"
        + "        ,wo.description workDescription  \n"
        + "        ,wo.organization_id organizationId  \n"
        + "        ,wo.status_id statusType  \n"
        + "        ,asset.asset_number assetNumber  \n"
        + "        ,asset.serial_number serialNumber  \n"
        + "        ,asset.instance_id assetInstanceId  \n"
        + "        ,asset.inventory_item_id assetGroupId  \n"
        + "        ,ag.name assetGroup  \n" 
        + "        ,wo.activity_id activityId  \n"
        + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
        + "        ,wo.priority priorityId  \n" 
        + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
        + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
        + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
        + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "                          AND txnp.premise_id = op.access_id\n"
        + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n" 
        + "         ) pendingCompleteTxn \n"
        + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
        + "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
        + "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n"
        + "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n"
        + "\t\t\t\tAND txnp.premise_id = op.access_id \n"
        + "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n"
        + "\t\t\t\tWHERE txn1.access_id = acc.access_id \n"
        + "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" 
        + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
        + "        FROM EAM_M_OPERATIONS \n" 
        + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
        + "        AND operation_seq_num IN ( \n" 
        + "            SELECT prior_operation \n"
        + "            FROM EAM_M_OP_NETWORKS emon \n"
        + "            WHERE wip_entity_id = op.wip_entity_id \n"
        + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
        + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
        + " and wo.organization_id = asset.organization_id)        \n" 
        + "        , EAM_M_ASSET_GROUPS ag \n"
        + "        , EAM_M_DEPARTMENTS dep \n"
        + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
        + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
        + "        and op.wip_entity_id = res.wip_entity_id  \n"
        + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
        + "        and  wo.organization_id = ag.organization_id  \n"
        + "        and op.operation_seq_num = res.operation_seq_num  \n"
        + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
        + "        and  ri.operation_seq_num = res.operation_seq_num \n"
        + "        and ri.resource_seq_num = res.resource_seq_num \n"
        + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
        + "        and op.department_id = dep.department_id\n"
        + "        and wo.organization_id = dep.organization_id\n"
        + "        and wo.organization_id = ?\n"
        + "        and wo.start_date between ? and ?\n"
        + ")");


    }

    // This method queries the assigned records using 'Technician Dashboard' query type
    public void buildOperAssignedQuery(String mOrgId,String includeCompleted,String queryType,Date startDate,Date endDate) {

        List variables = new ArrayList();


        String username = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}",
                                                                 String.class);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-mm-dd hh:mm:ss");
        try {
            // Same toString and parse round trip as the four-argument overload. On failure the
            // original Date objects are bound.
            startDate = df.parse(startDate.toString());
            endDate = df.parse(endDate.toString());
        } catch (ParseException e) {
        }
        
        
        // Same four binds as the plain calendar overload, since the query text and its
        // placeholders are the same.
        variables.add(username.toUpperCase());
        variables.add(new Integer(mOrgId));
        variables.add(startDate);
        variables.add(endDate);

        //add whereCondition depending on qyeryType
        String query="";
        
        //adding whereCondition for regular filter complete
        if(includeCompleted != null && includeCompleted.equals("false"))
         {
             // Starts the clause, so the dashboard conditions below join it with "and" instead of
             // opening a second WHERE.
             query="WHERE operationCompleted = 'N' \n";
         }

        //adding whereCondition for techdash query type
        if (queryType != null && !queryType.isEmpty()) {
            // date('now','0 days') is the current UTC date in SQLite, so "overdue" means
            // completion dates before today's UTC date.
            if (queryType.equals("OVERDUE_WORK") ){
                // For example, OVERDUE_WORK with includeCompleted "false" builds WHERE
                // operationCompleted = 'N' and opResInstanceCompletionDate < date('now','0 days')
                // and statusType in (...). OPEN_WORK with a null includeCompleted builds only the
                // statusType condition.
                if (!query.isEmpty()){
                    query = query +
                        "and opResInstanceCompletionDate < date('now','0 days')  \n";
            } else {
            query = query +
                    " WHERE  opResInstanceCompletionDate < date('now','0 days') \n";
              }
            } 
            // Added for every non-empty queryType, not only OVERDUE_WORK.
            if (!query.isEmpty()){
                query = query +
                        "and statusType in (select status_id from  EAM_M_WO_STATUSES  where SYSTEM_STATUS_ID = 3) \n";
            } else {
                query = query +
                        " WHERE  statusType in (select status_id from  EAM_M_WO_STATUSES  where SYSTEM_STATUS_ID = 3) \n";
            }
            
        } 
        
        // An empty string clears the condition an earlier load left, for example when queryType is
        // null or empty and includeCompleted is not "false".
        setWhereCondition(query);
          
        setBindVariables(variables);

        // Same query text as the one the four-argument calendar overload installs.
        setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
        + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
        + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
        + "departmentCode,firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
        + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
        + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
            + "(SELECT \n" 
            + "        ri.access_id  resourceInstanceAccessId\n"
            + "        ,op.access_id operationAccessId\n" 
            + "        ,res.access_id resourceAccessId\n" 
            + "        ,wo.wip_entity_id wipEntityId\n"
            + "        ,ri.operation_seq_num operationSeqNum  \n"
            + "        ,ri.resource_seq_num resourceSeqNum  \n"
            + "        ,ri.instance_id instanceId  \n" 
            + "        ,ri.start_date opResInstanceStartDate  \n"
            + "        ,ri.end_date opResInstanceCompletionDate  \n"
            + "        ,ri.person_id personId  \n"
            + "        ,ri.person_name employeeName  \n"
            + "        ,res.resource_id resourceId  \n"
            + "        ,res.resource_code resourceCode  \n"
            + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
            + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
            + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
            + "        ,op.department_id departmentId  \n"
            + "        ,dep.department_code departmentCode  \n"
            + "        ,op.start_date firstUnitStartDate  \n"
            + "        ,op.end_date dueDate  \n"
            + "        ,op.description opDescription  \n"
            + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
            + "        ,wo.wip_entity_name wipEntityName  \n"
            + "        ,wo.description workDescription  \n"
            + "        ,wo.organization_id organizationId  \n"
            + "        ,wo.status_id statusType  \n"
            + "        ,asset.asset_number assetNumber  \n"
            + "        ,asset.serial_number serialNumber  \n"
            + "        ,asset.instance_id assetInstanceId  \n"
            + "        ,asset.inventory_item_id assetGroupId  \n"
            + "        ,ag.name assetGroup  \n" 
            + "        ,wo.activity_id activityId  \n"
            + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
            + "        ,wo.priority priorityId  \n" 
            + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
            + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
            + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
            + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
            + "                          AND txnp.premise_id = op.access_id\n"
            + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
            + "                          AND txn.status_id = '20'\n" 
            + "         ) pendingCompleteTxn \n"
            + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
            + "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
            + "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n"
            + "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
            + "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n"
            + "\t\t\t\tAND txnp.premise_id = op.access_id \n"
            + "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n"
            + "\t\t\t\tWHERE txn1.access_id = acc.access_id \n"
            + "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" 
            + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
            + "        FROM EAM_M_OPERATIONS \n" 
            + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
            + "        AND operation_seq_num IN ( \n" 
            + "            SELECT prior_operation \n"
            + "            FROM EAM_M_OP_NETWORKS emon \n"
            + "            WHERE wip_entity_id = op.wip_entity_id \n"
            + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
            + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
            + " and wo.organization_id = asset.organization_id)        \n" 
            + "        , EAM_M_ASSET_GROUPS ag \n"
            + "        , EAM_M_DEPARTMENTS dep \n"
            + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
            + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
            + "        and op.wip_entity_id = res.wip_entity_id  \n"
            + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
            + "        and  wo.organization_id = ag.organization_id  \n"
            + "        and op.operation_seq_num = res.operation_seq_num  \n"
            + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
            + "        and  ri.operation_seq_num = res.operation_seq_num \n"
            + "        and ri.resource_seq_num = res.resource_seq_num \n"
            + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
            + "        and op.department_id = dep.department_id\n"
            + "        and wo.organization_id = dep.organization_id\n"
            + "        and wo.organization_id = ?\n"
            + "        and wo.start_date between ? and ?\n"
        + ")");
     }
    
    // This method queries the assigned records whose resource instance dates overlap the given range
    public void buildOperAssignedQuery(String mOrgId,String includeCompleted, Date startDate, Date endDate, Date resInstStartDate, Date resInstEndDate)
              {
            List variables  = new ArrayList();


            String username = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.userName}", String.class);
            // df parses the Date text back into Date values, and formatter writes the window
            // bounds as text in the server time zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
               // Window bounds are bound as yyyy-MM-dd HH:mm:ss text in the server time zone, so
               // the overlap test only lines up when the stored instance dates use that zone and
               // format.
               formatter.setTimeZone(TimeZone.getTimeZone(eAMUtility.getServerTimeZone()));

            try
            {
                // Same round trip as the other calendar overloads. If parsing fails, the Date
                // objects passed in are bound unchanged.
                startDate = df.parse(startDate.toString());
                endDate = df.parse(endDate.toString());
            }
            catch(ParseException e)
            {}
    // Installs the between form, the same text as the four-argument overload. The overlap test is
    // added afterwards as a where condition on the outer columns.
    setDefaultOfflineQuery("select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,"
        + "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName,"
        + "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,"
        + "departmentCode,firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,workDescription,"
        + "organizationId,statusType,assetNumber,serialNumber,assetInstanceId,"
        + "assetGroupId,assetGroup,activityId,activityName,priorityId,priority,"
        + "pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"
        + "(SELECT \n" 
        + "        ri.access_id  resourceInstanceAccessId\n"
        + "        ,op.access_id operationAccessId\n" 
        + "        ,res.access_id resourceAccessId\n" 
        + "        ,wo.wip_entity_id wipEntityId\n"
        + "        ,ri.operation_seq_num operationSeqNum  \n"
        + "        ,ri.resource_seq_num resourceSeqNum  \n"
        + "        ,ri.instance_id instanceId  \n" 
        + "        ,ri.start_date opResInstanceStartDate  \n"
        + "        ,ri.end_date opResInstanceCompletionDate  \n"
        + "        ,ri.person_id personId  \n"
        + "        ,ri.person_name employeeName  \n"
        + "        ,res.resource_id resourceId  \n"
        + "        ,res.resource_code resourceCode  \n"
        + "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"
        + "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" 
        + "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"
        + "        ,op.department_id departmentId  \n"
        + "        ,dep.department_code departmentCode  \n"
        + "        ,op.start_date firstUnitStartDate  \n"
        + "        ,op.end_date dueDate  \n"
        + "        ,op.description opDescription  \n"
        + "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"
        + "        ,wo.wip_entity_name wipEntityName  \n"
        + "        ,wo.description workDescription  \n"
        + "        ,wo.organization_id organizationId  \n"
        + "        ,wo.status_id statusType  \n"
        + "        ,asset.asset_number assetNumber  \n"
        + "        ,asset.serial_number serialNumber  \n"
        + "        ,asset.instance_id assetInstanceId  \n"
        + "        ,asset.inventory_item_id assetGroupId  \n"
        + "        ,ag.name assetGroup  \n" 
        + "        ,wo.activity_id activityId  \n"
        + "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"
        + "        ,wo.priority priorityId  \n" 
        + "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"
        + "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" 
        + "                          WHERE txnp.transaction_id = txn.transaction_id\n"
        + "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "                          AND txnp.premise_id = op.access_id\n"
        + "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n" 
        + "         ) pendingCompleteTxn \n"
        + "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"
        + "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"
        + "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n"
        + "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n"
        + "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n"
        + "\t\t\t\tAND txnp.premise_id = op.access_id \n"
        + "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n"
        + "\t\t\t\tWHERE txn1.access_id = acc.access_id \n"
        + "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" 
        + "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" 
        + "        FROM EAM_M_OPERATIONS \n" 
        + "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"
        + "        AND operation_seq_num IN ( \n" 
        + "            SELECT prior_operation \n"
        + "            FROM EAM_M_OP_NETWORKS emon \n"
        + "            WHERE wip_entity_id = op.wip_entity_id \n"
        + "            AND next_operation = op.operation_seq_num)) hasUncompPriOps "
        + "       FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id "
        + " and wo.organization_id = asset.organization_id)        \n" 
        + "        , EAM_M_ASSET_GROUPS ag \n"
        + "        , EAM_M_DEPARTMENTS dep \n"
        + "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"
        + "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"
        + "        and op.wip_entity_id = res.wip_entity_id  \n"
        + "        and  wo.inventory_item_id = ag.inventory_item_id  \n"
        + "        and  wo.organization_id = ag.organization_id  \n"
        + "        and op.operation_seq_num = res.operation_seq_num  \n"
        + "        and ri.wip_entity_id =  res.wip_entity_id  \n"
        + "        and  ri.operation_seq_num = res.operation_seq_num \n"
        + "        and ri.resource_seq_num = res.resource_seq_num \n"
        + "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"
        + "        and op.department_id = dep.department_id\n"
        + "        and wo.organization_id = dep.organization_id\n"
        + "        and wo.organization_id = ?\n"
        + "        and wo.start_date between ? and ?\n"
        + ")");
            // The four base values come first, matching the query's placeholders; the two window
            // values follow when the overlap filter is added.
            variables.add(username.toUpperCase());
            variables.add(new Integer(mOrgId));
            variables.add(startDate);
            variables.add(endDate);
            String condition = "";
            //adding whereCondition for regular filter complete
            if(includeCompleted != null && includeCompleted.equals("false"))
            {
                // The completion filter comes first, so the overlap test joins it with AND.
                condition = "WHERE operationCompleted = 'N' \n";
            }

            // The overlap filter is added only when the window start parsed, and it formats both
            // window dates.
            if(resInstStartDate!=null)
            {
                if(condition!= null && !"".equals(condition))
                {
                    // For example, an instance from 08:00 to 12:00 overlaps a window from 10:00 to
                    // 18:00 because 08:00 <= 18:00 and 12:00 >= 10:00, while one ending at 09:00
                    // fails the second test. The comparison is on text, which orders correctly for
                    // the fixed-width yyyy-MM-dd HH:mm:ss form.
                    condition = condition + " AND (OpResInstanceStartDate<=? AND OpResInstanceCompletionDate>=? )";
                }
                else
                {
                    // Opens the clause when no completion filter was added.
                    condition = " WHERE (OpResInstanceStartDate<=? AND OpResInstanceCompletionDate>=? )";
                }
                // End first, then start. The bind order follows the placeholders, and the first
                // placeholder compares the instance start with the window end.
                variables.add(formatter.format(resInstEndDate));
                variables.add(formatter.format(resInstStartDate));
            }
            
            if(condition!= null && !"".equals(condition))
            {
                // The condition uses mixed-case names such as OpResInstanceStartDate, which SQLite
                // matches to the outer alias opResInstanceStartDate regardless of case.
                setWhereCondition(condition);
            }
            else
            {
                // Clears an earlier condition when neither filter applies.
                setWhereCondition("");
            }
             // Four or six values: the four query placeholders, plus the two in the condition when
             // it has them.
             setBindVariables(variables );
      }
      
   /**
    * Converts a valid ISO8601 string to a Date instance.
    * @param iso8601string A string representing a valid ISO8601 date
    * @return Date instance
    * @throws ParseException
    */
public Date toCalendarDate(String iso8601string) throws ParseException {
       Calendar calendar = new GregorianCalendar();
       // A "Z" becomes "+00:00", so UTC strings go through the same offset handling as strings
       // with an explicit offset.
       String s = iso8601string.replace("Z", "+00:00");
       try {
           // For text of the form yyyy-MM-ddTHH:mm:ss+05:30, index 22 is the offset's colon, so
           // "+05:30" becomes "+0530", the form the Z pattern letter parses.
           s = s.substring(0, 22) + s.substring(23);  //to get rid of the ":"
       } catch (IndexOutOfBoundsException e) {
           // Text shorter than 23 characters cannot reach the offset colon and is reported as a
           // ParseException at offset 0.
           throw new ParseException("Invalid length", 0);
       }
       // The instant comes from the offset in the text, so the parser's default time zone does not
       // change it.
       Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s);
       // Passing the Date through a GregorianCalendar returns a Date for the same instant.
       calendar.setTime(date);
       return calendar.getTime();
   }
 
    private static Calendar getCalendarForNow() {
           // A calendar in the default time zone and locale, set to the current moment.
           Calendar calendar = new GregorianCalendar();
           calendar.setTime(new Date());
           return calendar;
         }
  
    private void setTimeToBeginningOfDay(Calendar calendar) {
           // Clears every time field below the day, so the calendar points at local midnight of
           // its day; 14:35:20.123 becomes 00:00:00.000.
           calendar.set(Calendar.HOUR_OF_DAY, 0);
           calendar.set(Calendar.MINUTE, 0);
           calendar.set(Calendar.SECOND, 0);
           calendar.set(Calendar.MILLISECOND, 0);
         }



    /**
     * Initializes the my work log - for the day.
     * @param mOrgId organization associated to the work order operation
     */
    public APIResponse initMyWorkCount(String mOrgId) {
        //Translated message for my work operations
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        // The bundle text is used as a MessageFormat pattern whose argument 0 receives the count.
        String myWorkCountTemplate =
            AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OP_MY_WORK}").toString();
        MessageFormat myWorkCountFormat = new MessageFormat(myWorkCountTemplate);


        //fixed work order count
        int myWorkCount = 32;

        //format arguments
        Object[] countArgs = {myWorkCount};
        // MessageFormat formats an Integer argument with the default locale's number grouping, so
        // in English a count of 1200 would read "1,200".
        String myWorkCount_str = myWorkCountFormat.format(countArgs);

        boolean statusOk = true;

        // statusOk is always true here, so the response never reports a failure.
        return new APIResponse(statusOk, myWorkCount_str);
    }

    public void setNoOperationsAvailable(boolean noOperationsAvailable)
    {
        // The old value is captured first, so the event carries both values.
        boolean oldNoOperationsAvailable = this.noOperationsAvailable;
        this.noOperationsAvailable = noOperationsAvailable;
        // Fired through the inherited propertyChangeSupport, the same object
        // _propertyChangeSupport holds, so listeners registered through this class receive it.
        this.propertyChangeSupport.firePropertyChange("noOperationsAvailable",
                                                      oldNoOperationsAvailable,
                                                      noOperationsAvailable);
    }
    
    public boolean isNoOperationsAvailable()
    {
        return noOperationsAvailable;
    }
    
    /**
     * Offline ordering uses the attribute name, which SQLite matches to the outer column alias
     * regardless of case. PriorityId runs the other way from the rest: 'A' sorts desc and anything
     * else asc, so ascending lists the highest priorityId first. Every other attribute sorts desc
     * only for 'D'. For example, PriorityId with 'A' appends " order by PriorityId desc". With no
     * sort spec the query is returned unchanged. With a sort spec, a null direction throws.
     */
    @Override
    public String addSortBy(String query) {
        String[] tsortspec = super.getSortSpec(); 
        // The empty defaults apply only when there is no sort spec, and then nothing is appended.
        String orderByAttribute = ""; 
        String orderByDirection = "";
        if (tsortspec != null) {
            orderByAttribute = super.getSortAttributeName();        
            orderByDirection = super.getSortDirection();
            // The null check keeps a missing attribute name out of the equals call and sends it to
            // the else branch.
            if (orderByAttribute != null &&  orderByAttribute.equals("PriorityId")) {
                orderByDirection = (orderByDirection.equals("A")) ? "desc" : "asc";
            } else {
                // Any direction other than "D", including "A" or a lower-case "d", sorts ascending
                // here.
                orderByDirection = (orderByDirection.equals("D")) ? "desc" : "asc";
            }
            // For example, OpResInstanceStartDate with "A" appends " order by
            // OpResInstanceStartDate asc".
            query += " order by " + orderByAttribute + " " + orderByDirection;
        }
        return query;
   }
    
    /**
     * Prepares the operation completion page. It reloads the list with completed rows kept ("Y" is
     * not "false") and finds the row for pageFlowScope wipEntityId and SeqNumber. It then copies
     * that row's fields and the entered completion values into bindings, sets up the QA plan list,
     * and replays previously entered plan values. Any exception is logged, and the status message
     * is still shown.
     */
    public void initWOOperationVariables() {
        // mOrgId must be in page flow scope as text that parses as an Integer, since
        // initWorkOrderOperationList binds it with new Integer.
        String mOrgId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.mOrgId}", String.class);
        // The reload replaces whatever rows were shown with the horizon list before the matching
        // row is searched for.
        initWorkOrderOperationList(mOrgId, "Y");
        
        // Parallel argument lists, reused for each data control call below and cleared before each
        // reuse.
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        try {
            List<WorkOrderAssignedOperVORow> woOperations =
                getList();
            // Compared by value below, with intValue for the Integer and compareTo for the
            // BigInteger. A null from either binding throws in the match and ends in the catch.
            Integer wipEntityId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}",Integer.class);
            BigInteger operSeqNum =  (BigInteger)eAMUtility.getValueFromBinding("#{pageFlowScope.SeqNumber}",BigInteger.class);
            String planListString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}",String.class);
            // planListString was read just above, so it still holds the earlier qaPostResults
            // while the binding now holds postResultsString.
            eAMUtility.setFieldFromBinding("#{pageFlowScope.qaPostResults}","#{pageFlowScope.postResultsString}");
            // The completion inputs are read once, before the loop, and written back unchanged
            // unless the row's scheduled start lies in the future.
            Integer reconcilationCode = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.reconcilationCode}",Integer.class);
            String completeReference = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.completeReference}",String.class);
            Date operStartDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualStartdate}",Date.class);
            BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.actualDuration}",BigDecimal.class);
            Date operCompletionDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualEnddate}",Date.class);
            Date shutDownStartDate = null;
            // Each shutdown value is looked up with its type only when the binding holds
            // something, so absent values stay null.
            if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}",Object.class)!=null){
                shutDownStartDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}",Date.class);
            }
            BigDecimal shutDownDuration = null;
            if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownDuration}",Object.class)!=null){
                shutDownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownDuration}",BigDecimal.class);
            }
            Date shutDownEndDate = null;
            if(eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}",Object.class)!=null){
                shutDownEndDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}",Date.class);
            }
            // Each matching row is handled in turn. With duplicate matches, the bindings end up
            // holding the last match's values and the plan calls run again for it.
            for(WorkOrderAssignedOperVORow woOperation : woOperations) {
                // Matches on wipEntityId and operation sequence. A null on either side throws, and
                // the exception is caught below.
                if((woOperation.getWipEntityId().intValue() == wipEntityId.intValue()) && (woOperation.getOperationSeqNum().compareTo(operSeqNum)==0)) {
                    eAMUtility.setFieldFromValue(woOperation.getWipEntityName(), "#{bindings.wipEntityName.inputValue}");
                    eAMUtility.setFieldFromValue(operSeqNum, "#{bindings.operationSeqNum.inputValue}");
                    eAMUtility.setFieldFromValue(wipEntityId, "#{bindings.wipEntityId.inputValue}");
                    eAMUtility.setFieldFromValue(woOperation.getAssetGroup(), "#{bindings.assetGroup.inputValue}");
                    eAMUtility.setFieldFromValue(woOperation.getAssetNumber(), "#{bindings.assetNumber.inputValue}");
                    eAMUtility.setFieldFromValue(woOperation.getSerialNumber(), "#{bindings.serialNumber.inputValue}");
                    eAMUtility.setFieldFromValue(woOperation.getActivityName(), "#{bindings.activityName.inputValue}");
                    // operationSeqNum is written a second time, now from the row. The match
                    // condition makes it equal to the page flow value written first.
                    eAMUtility.setFieldFromValue(woOperation.getOperationSeqNum(), "#{bindings.operationSeqNum.inputValue}");
                    eAMUtility.setFieldFromValue(woOperation.getAssetGroupId(), "#{bindings.assetGroupId.inputValue}");
                    //AssetNumber and SerialNumber, WorkOrderNumber,OperationNumber, GroupAssest, AssestActivity are obtained from selected operation record
                    Date now = new Date();
                    // The test uses the row's scheduled instance start, not the entered start. If
                    // that start is still in the future, the start becomes now and the end is
                    // recomputed from now and actualDuration. Otherwise the entered start and end
                    // stay as read.
                    if(woOperation.getOpResInstanceStartDate().after(now)){
                        operStartDate = now;
                        operCompletionDate = EAMDateUtil.addHours(operStartDate, actualDuration);
                    }
                    // Same rule for the shutdown window, applied only when shutdown is required
                    // and the row has a shutdown start. getOpshutdownRequired must not be null.
                    if(woOperation.getOpshutdownRequired().equals("Y") && woOperation.getShutdownStartDate()!=null 
                    && woOperation.getShutdownStartDate().after(now)){
                        shutDownStartDate = now;
                        shutDownEndDate = EAMDateUtil.addHours(shutDownStartDate, shutDownDuration);
                    }
                    // Start, duration and end go to opComplete_ names in page flow scope, while
                    // the shutdown, reconciliation and reference values go to page bindings.
                    eAMUtility.setFieldFromValue(operStartDate, "#{pageFlowScope.opComplete_actualStartdate}");
                    eAMUtility.setFieldFromValue(actualDuration, "#{pageFlowScope.opComplete_actualDuration}");
                    eAMUtility.setFieldFromValue(operCompletionDate, "#{pageFlowScope.opComplete_actualEnddate}");
                    eAMUtility.setFieldFromValue(shutDownStartDate, "#{bindings.pshutdownStartDate.inputValue}");
                    eAMUtility.setFieldFromValue(shutDownDuration, "#{bindings.pshutdownDuration.inputValue}");
                    eAMUtility.setFieldFromValue(shutDownEndDate, "#{bindings.pshutdownEndDate.inputValue}");
                    eAMUtility.setFieldFromValue(reconcilationCode, "#{bindings.preconciliationCode.inputValue}");
                    eAMUtility.setFieldFromValue(completeReference, "#{bindings.preference.inputValue}");
                    // pnames, ptypes and params are parallel lists: the n-th name, type and value
                    // together describe one argument of initPlanListWoOpCOmp.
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
                    //Default of txnNumber
                    Integer txnNumber = new Integer(33);
                    // The same txnNumber is also passed with every plan element call below.
                    params.add(txnNumber);
                    // Nine values in the same order as the nine names and types. The organization
                    // id, wipEntityId and operation sequence come from the matched row.
                    params.add(woOperation.getOrganizationId());
                    params.add(woOperation.getAssetGroup());
                    params.add(woOperation.getAssetNumber());
                    params.add(woOperation.getSerialNumber());
                    params.add(woOperation.getActivityName());
                    params.add(woOperation.getWipEntityName());
                    params.add(woOperation.getWipEntityId());
                    params.add(woOperation.getOperationSeqNum());
                    
                    // Builds the plan list for this operation before planListString is replayed
                    // into plan elements.
                    AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO",
                                                                null, "initPlanListWoOpCOmp",
                                                                pnames, params, ptypes);
                    
                    //Update the plandIds corresponding values
                    
                    if(!planListString.isEmpty()){
                        //Get the plan ids and parameter entered values
                        String[] planData = planListString.split("!!,,!!", -1);
                        // planListString alternates plan ids and plan results separated by
                        // "!!,,!!", so "101!!,,!!x:::9=ok" splits into ["101", "x:::9=ok"]. A
                        // string without a separator makes planData[1] throw, and the catch ends
                        // the replay.
                        String planResult = planData[1];
                        //Process 1 parameter to update
                        String[] paraAttr = planResult.split("!!::!!", -1);
                        int planId = 0;
                        String planDetails = null;
                        // Steps two tokens at a time. An odd token count makes planData[i+1] throw
                        // on the last id, which ends the replay through the outer catch.
                        for(int i=0; i < planData.length; ){
                            // A non-numeric id makes new Integer throw, ending the replay the same
                            // way.
                            planId = new Integer(planData[i]);
                            planResult = planData[i+1];
                            // Each result holds entries separated by "!!::!!". An entry like
                            // "x:::9=ok" gives charId "9" and value "ok".
                            paraAttr = planResult.split("!!::!!", -1);
                            // Cleared so the argument lists hold only this call's two values.
                            pnames.clear();
                            ptypes.clear();
                            params.clear();
                            pnames.add("planId"); 
                            pnames.add("txnNumber");
                            ptypes.add(Integer.class);
                            ptypes.add(Integer.class);
                            params.add(planId);
                            params.add(txnNumber);
                            // Loads this plan's elements. The planElementListIterator binding read
                            // next is the iterator whose rows receive the values.
                            AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO",
                                                                       null, "initPlanElementList",
                                                                       pnames, params,
                                                                       ptypes);
                            // Reset for each plan, so one plan's missing mandatory value does not
                            // block another plan's status update.
                            boolean error = false;
                            ValueExpression ve =
                                AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}",
                                                                      Object.class);
                            AmxAccessorIteratorBinding iter1 = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
                            BasicIterator biter1 = iter1.getIterator();
                            PlanElementsVORow petmp = null;
                            for(int j=0; j<paraAttr.length; j++){
                                // The part after ":::" holds charId=value. An entry without ":::"
                                // makes paramDetails[1] throw and ends the replay.
                                String[] paramDetails = paraAttr[j].split(":::",-1);
                                // The -1 limit keeps a trailing empty value, so "9=" gives charId
                                // "9" and value "", which the mandatory check below treats as
                                // missing.
                                String[] charIdandValue = paramDetails[1].split("=", -1);
                                // Every element is checked against every entry, so the work grows
                                // as entries times elements.
                                for(int k=0;k<biter1.getTotalRowCount(); k++){
                                    biter1.setCurrentIndex(k);
                                   // setCurrentIndex moves the iterator, so getDataProvider
                                   // returns the k-th element row.
                                   petmp = (PlanElementsVORow)biter1.getDataProvider();
                                   // A mandatory element whose own value is empty flags the
                                   // plan, and the plan's entered status is then not updated.
                                   if("1".equals(petmp.getMandatoryFlag()) && charIdandValue[0].equals(petmp.getCharId().toString())){
                                       String newValue = charIdandValue[1];
                                       if(newValue==null || (newValue !=null && newValue.equals(""))){
                                           error=true;
                                           // break leaves only the element loop. Later entries of
                                           // the same plan are still applied, but error stays
                                           // true.
                                           break;
                                       }
                                   }
                                   // The entry's value goes to the element whose charId matches.
                                   if(charIdandValue[0].equals(petmp.getCharId().toString()))
                                        petmp.setNewValue(charIdandValue[1]);
                                }
                            }
                            // Refreshed so that bound views show the values just set.
                            biter1.refresh();
                            // Moves past this plan's id and result to the next pair.
                            i+=2;
                            if(!error){
                                pnames.clear();
                                ptypes.clear();
                                params.clear();
                                pnames.add("planId");
                                ptypes.add(Integer.class);
                                params.add(planId);
                               // Marks the plan as entered only when every mandatory element that
                               // had an entry received a non-empty value.
                               AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "updateEnteredStatus", pnames, params, ptypes);
                            }    
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure above ends here, including a null lookup, a bad cast or a malformed
            // planListString. Values already written to bindings keep them.
            AppLogger.logError(getClass(),"initWOOperationVariables",e.getMessage());
            AppLogger.logException(getClass(), "initWOOperationVariables", e);
        }
        // Runs after the catch, so a stored failed-transaction message is shown even when the
        // setup above stopped early.
        dispayStatusMessage();
    }
    /**
     * Status "40" is the same transaction status the offline query counts as failedCompleteTxn. In
     * that case the stored transaction message is shown with status false.
     */
    public void dispayStatusMessage(){
        // txnStatusId must hold a String; any other type throws ClassCastException at this cast.
        String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
        // With any other status, or none, the view message is left as it was.
        if(transactionId != null && transactionId.equalsIgnoreCase("40")){
            String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
            // #{1==1} evaluates to true.
            eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding("false", "#{viewScope.status}"); 
            eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}"); 
        }
    }
    /**
     * Builds a one-row list from the map in pageFlowScope.eamOperationObject. Keys are copied only
     * when present, and string values only when non-empty, so missing keys leave the row's
     * defaults. A value of the wrong type stops copying at that field, but the partly filled row
     * still replaces the list. With no map, the list is left as it was.
     */
    public void convertToAssignOpVO() {
        AppLogger.logInfo(getClass(), "convertToAssignOpVO()","Start");
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.eamOperationObject}",
                                                  Map.class);
        Map provider =
            (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        if (provider != null) {
            AppLogger.logInfo(getClass(),"convertToAssignOpVO()", "::convertToAssignOpVO 2");
            WorkOrderAssignedOperVORow row =
                new WorkOrderAssignedOperVORow();
            try {
                // Numeric keys must already hold the exact types cast here: Integer, BigInteger or
                // BigDecimal. A Long or a String makes the cast throw and stops copying at that
                // field.
                if (provider.get("organizationId") != null)
                    row.setOrganizationId((Integer)provider.get("organizationId"));
                if (provider.get("wipEntityId") != null)
                    row.setWipEntityId((Integer)provider.get("wipEntityId"));
                // String keys are cast after the empty check, so a non-String value such as a
                // number passes the check and then fails the cast.
                if (provider.get("wipEntityName") != null && !provider.get("wipEntityName").toString().equals(""))
                    row.setWipEntityName((String)provider.get("wipEntityName"));
                if (provider.get("statusType") != null)
                    row.setStatusType((Integer)provider.get("statusType"));
                if (provider.get("operationSeqNum") != null)
                    row.setOperationSeqNum((BigInteger)provider.get("operationSeqNum"));
                if (provider.get("description") != null && !provider.get("description").toString().equals(""))
                    row.setOpDescription((String)provider.get("description"));
                if (provider.get("opStartDate") != null)
                    row.setFirstUnitStartDate((Date)provider.get("opStartDate"));
                if (provider.get("opEndDate") != null)
                    row.setDueDate((Date)provider.get("opEndDate"));
                if (provider.get("departmentId") != null)
                    row.setDepartmentId((Integer)provider.get("departmentId"));
                if (provider.get("assetNumber") != null && !provider.get("assetNumber").toString().equals(""))
                    row.setAssetNumber((String)provider.get("assetNumber"));
                if (provider.get("assetSerialNumber") != null && !provider.get("assetSerialNumber").toString().equals(""))
                    row.setSerialNumber((String)provider.get("assetSerialNumber"));
                if (provider.get("assetInstanceId") != null)
                    row.setAssetInstanceId((Integer)provider.get("assetInstanceId"));
                if (provider.get("assetGroupId") != null)
                    row.setAssetGroupId((Integer)provider.get("assetGroupId"));
                if (provider.get("assetGroup") != null && !provider.get("assetGroup").toString().equals(""))
                    row.setAssetGroup((String)provider.get("assetGroup"));
                if (provider.get("activityId") != null)
                    row.setActivityId((Integer)provider.get("activityId"));
                if (provider.get("activityName") != null && !provider.get("activityName").toString().equals(""))
                    row.setActivityName((String)provider.get("activityName"));
                if (provider.get("priorityId") != null)
                    row.setPriorityId((Integer)provider.get("priorityId"));
                if (provider.get("priority") != null && !provider.get("priority").toString().equals(""))
                    row.setPriority((String)provider.get("priority"));
                if (provider.get("resourceSeqNum") != null)
                    row.setResourceSeqNum((BigInteger)provider.get("resourceSeqNum"));
                if (provider.get("resourceId") != null)
                    row.setResourceId((Integer)provider.get("resourceId"));
                if (provider.get("instanceId") != null)
                    row.setInstanceId((Integer)provider.get("instanceId"));
                // personId is parsed from its text form, so either an Integer or a numeric String
                // works.
                if (provider.get("personId") != null && !provider.get("personId").toString().equals(""))
                    row.setPersonId(Integer.parseInt(provider.get("personId")+""));
                if (provider.get("operationCompleted") != null && !provider.get("operationCompleted").toString().equals(""))
                    row.setOperationCompleted((String)provider.get("operationCompleted"));
                if (provider.get("departmentCode") != null && !provider.get("departmentCode").toString().equals(""))
                    row.setDepartmentCode((String)provider.get("departmentCode"));
                if (provider.get("resourceCode") != null && !provider.get("resourceCode").toString().equals(""))
                    row.setResourceCode((String)provider.get("resourceCode"));
                // The map's instanceName fills employeeName. Similarly, description fills
                // opDescription, and opStartDate and opEndDate fill firstUnitStartDate and
                // dueDate.
                if (provider.get("instanceName") != null && !provider.get("instanceName").toString().equals(""))
                    row.setEmployeeName((String)provider.get("instanceName"));
                // chargedUnits and duration must already be BigDecimal; no conversion is
                // attempted.
                if (provider.get("chargedUnits") != null)
                    row.setChargedUnits((BigDecimal)provider.get("chargedUnits"));
                if (provider.get("duration") != null)
                    row.setDuration((BigDecimal)provider.get("duration"));
                
                // Same mapping as the offline query: shutdown type "2" gives "Y", and anything
                // else, including null, gives "N".
                String shutDownType = (String)provider.get("shutdownType");
                if(shutDownType!=null && "2".equals(shutDownType)){
                    row.setOpshutdownRequired("Y");
                } else{
                    row.setOpshutdownRequired("N");
                }
                // Instance dates must already be Date objects. ISO text is not parsed here, unlike
                // in the calendar loader.
                if (provider.get("instanceStartDate") != null)
                    row.setOpResInstanceStartDate((Date)provider.get("instanceStartDate"));
                if (provider.get("instanceEndDate") != null)
                    row.setOpResInstanceCompletionDate((Date)provider.get("instanceEndDate"));
                if (provider.get("hasUncompPriOps") != null && !provider.get("hasUncompPriOps").toString().equals(""))
                    row.setHasUncompPriOps((String)provider.get("hasUncompPriOps"));
                // A converted row always starts with the stopwatch cleared.
                row.setStopwatchStatus("N");
                row.setStopwatchExistChargeTime(""); 
            } catch (Exception e) {
                // Logged and swallowed, so the caller cannot tell a full copy from a partial one.
                AppLogger.logException(getClass(),"convertToAssignOpVO()", e);
            } 
            List<WorkOrderAssignedOperVORow> list = new ArrayList<WorkOrderAssignedOperVORow>();
            list.add(row);
            // Replaces the list's rows with this single row.
            setList(list);
            AppLogger.logInfo(getClass(),"convertToAssignOpVO()", "End");
        } 
    }

    /**
     * Picks the page header. The calendar flag wins over the tech dashboard flag, and an unknown
     * dashboard context leaves the header unchanged. Both flags must be set, and
     * techDashboardContext must not be null when the dashboard flag is true.
     */
    public void calOperationsPageHeader() {
        boolean isFromCal = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.isFromCal}", Boolean.class);
        boolean isFromTechDashboard= (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}",Boolean.class);

        if (isFromCal) { 
            // The label is read through EL, so EAMMessagesBundle must already be loaded, as the
            // constructor does.
            eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MY_DEPT_WORK}", String.class), "#{pageFlowScope.calOperationsPageHeader}");
        } else if(isFromTechDashboard){
            String techDashboardContext = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.techDashboardContext}", String.class);            
            // OVERDUE_WORK is the same string that the dashboard overload of
            // buildOperAssignedQuery checks to add its overdue filter.
            if (techDashboardContext.equals("OVERDUE_WORK")) { 
                eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DEPARTMENT_OVERDUE}", String.class), "#{pageFlowScope.calOperationsPageHeader}");    
            }else if (techDashboardContext.equals("OPEN_WORK")){
               eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPEN_WORK}", String.class), "#{pageFlowScope.calOperationsPageHeader}");    
            } else if (techDashboardContext.equals("TODAYS_WORK")) { 
                eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_TODAYS_WORK}", String.class), "#{pageFlowScope.calOperationsPageHeader}");            
            } else if (techDashboardContext.equals("YESTERDAYS_WORK")) { 
                eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_YESTERDAYS_WORK}", String.class), "#{pageFlowScope.calOperationsPageHeader}");            
            } else if (techDashboardContext.equals("TOMORROWS_WORK")) { 
                eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_TOMORROWS_WORK}", String.class), "#{pageFlowScope.calOperationsPageHeader}");            
            } 
        } else {
            // With neither flag set, the generic calendar view header is used.
            eAMUtility.setFieldFromValue((String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_FEATURE_CALENDAR_VIEW}", String.class), "#{pageFlowScope.calOperationsPageHeader}");
        }
    }
    
    /**
     * Uses the provider key set in the constructor, so the two must change together.
     */
    public void refreshList(){
        providerChangeSupport.fireProviderRefresh("workOrderOperationsList");    
    }
}
