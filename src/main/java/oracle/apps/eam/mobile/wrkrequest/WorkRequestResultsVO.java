/*
 * Loads a list of work requests either through a REST call or through a local SQL query, and
 * supports search, paging, sorting and picking out a single match. The constructor sets up the
 * connection, row class, REST endpoint, search attributes, sort attributes and a default offline
 * query. Each init or search entry point builds REST parameters, rebuilds the offline query and
 * its bind list through buildWRQuery, then calls the inherited loader. Sort state lives in the
 * parent as an index string plus a direction, and several methods translate it to and from
 * attribute names. Load errors mostly become view-scope error flags with a localized message
 * rather than exceptions.
 */
package oracle.apps.eam.mobile.wrkrequest;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.EBSAttribute;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Extends EamList, which holds the loaded rows, the sort spec, the REST parameters and the offline
 * query; every method here configures or reads that inherited state before or after the inherited
 * load calls.
 */
public class WorkRequestResultsVO extends EamList
{
  /**
   * Endpoint path handed to setURLRequest, so REST loads for this list go to the
   * EAM_REST_GET_WORK_REQUEST function.
   */
  public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WORK_REQUEST";
  public static final String VO_NAME = "WorkRequestResultsVO";
  
  /**
   * Configuration order matters only in that everything must be set before any init method
   * triggers a load; the sort attributes are registered first, then replaced by their
   * alphabetically sorted form, and only then is the default sort applied by name.
   */
  public WorkRequestResultsVO() throws AdfInvocationException, ParseException, Exception {
    
    // The named MAF connection is set before any REST request this list makes.
    EBSRestUtility.setMafConnection("EBSRestConn");
    this.setScanSupport(true);
    this.setVOName(VO_NAME);
    this.setVORowName("WorkRequestResultsVORow");
    this.setRowClass(WorkRequestResultsVORow.class);
    // The provider key names the collection inside the REST response that holds the work request
    // rows.
    this.setProviderKey("workRequests");
    this.setURLRequest(REQUEST_URI);
    // These attributes are the ones the inherited search matches the typed search string against.
    String[] searchAttrs = { "WipEntityName", "Description", "InstanceNumber" };
    setSearchAttributes(searchAttrs);
    // add sort by Status, Priority, Creation Date
    EBSAttribute statusAttr = new EBSAttribute("Statusvalue", "EAMMessagesBundle", "EAM_WR_STATUS");
    EBSAttribute priorityAttr = new EBSAttribute("Priorityvalue", "EAMMessagesBundle", "EAM_WR_PRIORITY");
    EBSAttribute creationDateAttr = new EBSAttribute("CreationDate", "EAMMessagesBundle", "EAM_WR_CREATION_DATE");
    this.addEBSSortAttribute(statusAttr);
    this.addEBSSortAttribute(priorityAttr);
    this.addEBSSortAttribute(creationDateAttr);
    // The three sort attributes are re-set in alphabetical order, which is the order a sort picker
    // would show them in.
    this.setEBSSortAttributes(this.SortAttributesAlphabetically());
    // Default sort is creation date ascending; through setSortSpecByName this stores index "2"
    // with direction "A".
    this.setSortSpecByName("CreationDate", "A");
    // Default offline query with no WHERE clause, so it returns every locally stored work request.
    // The LEFT OUTER JOINs keep requests that have no asset, department or work order, with those
    // columns null. Status, priority, request type and asset type meanings come from correlated
    // subqueries on EAM_M_LOOKUPS, keyed by code and lookup type.
    String selectDefaultOfflineQuery = "SELECT wr.work_request_id workRequestId\n"+
    "            , wr.work_request_number WorkRequestNumber\n"+
    "            , wr.description workdesc\n"+
    "            , wr.organization_id organizationId            \n"+
    "            , wr.maintenance_object_id maintenanceObjectId  \n"+
    "            , wr.department_id workRequestOwningDept\n"+
    "            , dept.department_code departmentCode\n"+
    "            , wr.status_id workRequestStatusId\n"+
    "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_STATUS\")" +"  statusValue\n"+
    "            , wr.priority_id workRequestPriorityId\n"+
    "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = " + "\"WIP_EAM_ACTIVITY_PRIORITY\")" +"  priorityValue\n"+
    "            , wr.type_id workRequestTypeId\n"+
    "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_TYPE\")" +"  requestTypeValue\n"+
    "            , wr.expected_resolution_date expectedResolutionDate\n"+
    "            , wr.wip_entity_id wipEntityId\n"+
    "            , wo.wip_entity_name wipEntityName            \n"+
    "            , wr.created_by_user userName\n"+
    "            , wr.created_for_user createdForName\n"+
    "            , wr.creation_date creationDate            \n"+
    "            , wr.last_update_date\n"+
    "            , asset.serial_number assetNumber\n"+
    "            , asset.inventory_item_id  inventoryItemId\n"+
    "            , asset.asset_number instanceNumber\n"+
    "            , asset.description assetDesc\n"+
    "            , asset.category_name categoryName\n"+
    "            , asset.area eamLocation\n"+
    "            , assetGroup.name concatenatedSegments\n"+
    "            , assetGroup.eam_item_type eamItemType\n"+
    "            , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = " + "\"MTL_EAM_ASSET_TYPE\")" +"  assetType\n"+
    "FROM eam_m_work_requests wr\n" +      
    "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n"+
    "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n"+
    "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
    "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n";
    
    this.setDefaultOfflineQuery(selectDefaultOfflineQuery);
    // The names follow the select aliases in the same order and skip the unaliased
    // last_update_date column. A column added to any of the queries in this class needs a matching
    // name here, in the same position.
    this.setDefaultOfflineQueryAttributes("workRequestId,WorkRequestNumber,workdesc," +
                            "organizationId,maintenanceObjectId,workRequestOwningDept,departmentCode," +
                            "workRequestStatusId,statusValue,workRequestPriorityId,priorityValue," +
                            "workRequestTypeId,requestTypeValue,expectedResolutionDate," +
                            "wipEntityId,wipEntityName,userName,createdForName,creationDate," +
                            "assetNumber,inventoryItemId,instanceNumber,assetDesc," +
                            "categoryName,eamLocation,concatenatedSegments,eamItemType,assetType");

  }
     
    /**
     * Replaces the offline query and its positional bind list according to queryType. "ByAssetId"
     * with a non-null object id filters by asset. "AwaitingWorkOrder", "HighPriority" and
     * "DepartmentWork" filter by organization and a creation-date window, and the first two add
     * one more filter. Any other value, or "ByAssetId" with a null id, leaves the previously set
     * query unchanged and stores an empty bind list.
     */
    public void buildWRQuery(String maintenanceOrg, String queryType, String maintObjectId) 
    {
        // Bind values are appended in the same order as the ? placeholders of the query that ends
        // up set, so each branch must add them in placeholder order.
        List bindVariables = new ArrayList();

        if ("ByAssetId".equals(queryType) && maintObjectId != null) 
        {
          // Same select list and joins as the default query, restricted to a single maintenance
          // object through one placeholder.
          String selectDefaultOfflineQuery = "SELECT wr.work_request_id workRequestId\n"+
          "            , wr.work_request_number WorkRequestNumber\n"+
          "            , wr.description workdesc\n"+
          "            , wr.organization_id organizationId            \n"+
          "            , wr.maintenance_object_id maintenanceObjectId  \n"+
          "            , wr.department_id workRequestOwningDept\n"+
          "            , dept.department_code departmentCode\n"+
          "            , wr.status_id workRequestStatusId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_STATUS\")" +"  statusValue\n"+
          "            , wr.priority_id workRequestPriorityId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = " + "\"WIP_EAM_ACTIVITY_PRIORITY\")" +"  priorityValue\n"+
          "            , wr.type_id workRequestTypeId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_TYPE\")" +"  requestTypeValue\n"+
          "            , wr.expected_resolution_date expectedResolutionDate\n"+
          "            , wr.wip_entity_id wipEntityId\n"+
          "            , wo.wip_entity_name wipEntityName            \n"+
          "            , wr.created_by_user userName\n"+
          "            , wr.created_for_user createdForName\n"+
          "            , wr.creation_date creationDate            \n"+
          "            , wr.last_update_date\n"+
          "            , asset.serial_number assetNumber\n"+
          "            , asset.inventory_item_id  inventoryItemId\n"+
          "            , asset.asset_number instanceNumber\n"+
          "            , asset.description assetDesc\n"+
          "            , asset.category_name categoryName\n"+
          "            , asset.area eamLocation\n"+
          "            , assetGroup.name concatenatedSegments\n"+
          "            , assetGroup.eam_item_type eamItemType\n"+
          "            , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = " + "\"MTL_EAM_ASSET_TYPE\")" +"  assetType\n"+
          "FROM eam_m_work_requests wr\n" +      
          "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n"+
          "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n"+
          "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
          "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
          " WHERE wr.maintenance_object_id = ?  \n";
          
          this.setDefaultOfflineQuery(selectDefaultOfflineQuery);         
          
          // The object id arrives as a string and is parsed here, so a non-numeric id throws
          // NumberFormatException before anything is loaded.
          bindVariables.add(new Integer(maintObjectId));

        }
        else if ("AwaitingWorkOrder".equals(queryType) || 
          "HighPriority".equals(queryType) ||
          "DepartmentWork".equals(queryType)) {

          // The horizon is read from application scope as a count of weeks; a null or non-numeric
          // value makes the parse below throw.
          String wrHorizon = 
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.wrHorizon}", 
                                                   String.class);
          // Converts weeks to days, so a horizon of "2" gives 14 days and the window becomes
          // creation dates from 14 days ago up to 14 days ahead.
          int days = 7 * (new Integer(wrHorizon)).intValue();              
          // Base query for the three date-window cases. It binds organization, start modifier and
          // end modifier in that order, and always leaves out status id 6. DATE('now', ?) takes
          // modifiers such as "-14 days".
          String selectDefaultOfflineQuery = "SELECT wr.work_request_id workRequestId\n"+
          "            , wr.work_request_number WorkRequestNumber\n"+
          "            , wr.description workdesc\n"+
          "            , wr.organization_id organizationId            \n"+
          "            , wr.maintenance_object_id maintenanceObjectId  \n"+
          "            , wr.department_id workRequestOwningDept\n"+
          "            , dept.department_code departmentCode\n"+
          "            , wr.status_id workRequestStatusId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_STATUS\")" +"  statusValue\n"+
          "            , wr.priority_id workRequestPriorityId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = " + "\"WIP_EAM_ACTIVITY_PRIORITY\")" +"  priorityValue\n"+
          "            , wr.type_id workRequestTypeId\n"+
          "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_TYPE\")" +"  requestTypeValue\n"+
          "            , wr.expected_resolution_date expectedResolutionDate\n"+
          "            , wr.wip_entity_id wipEntityId\n"+
          "            , wo.wip_entity_name wipEntityName            \n"+
          "            , wr.created_by_user userName\n"+
          "            , wr.created_for_user createdForName\n"+
          "            , wr.creation_date creationDate            \n"+
          "            , wr.last_update_date\n"+
          "            , asset.serial_number assetNumber\n"+
          "            , asset.inventory_item_id  inventoryItemId\n"+
          "            , asset.asset_number instanceNumber\n"+
          "            , asset.description assetDesc\n"+
          "            , asset.category_name categoryName\n"+
          "            , asset.area eamLocation\n"+
          "            , assetGroup.name concatenatedSegments\n"+
          "            , assetGroup.eam_item_type eamItemType\n"+
          "            , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = " + "\"MTL_EAM_ASSET_TYPE\")" +"  assetType\n"+
          "FROM eam_m_work_requests wr\n" +      
          "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n"+
          "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n"+
          "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
          "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
          " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n" + 
          " AND wr.status_id <> 6 \n";
          
          this.setDefaultOfflineQuery(selectDefaultOfflineQuery);         
          
          // Organization id is parsed from its string form, and a non-numeric value throws
          // NumberFormatException.
          bindVariables.add(new Integer(maintenanceOrg));
          // The sign is part of the bound text, so with days = 14 the two binds are "-14 days" and
          // "+14 days".
          bindVariables.add("-" + days + " days");
          bindVariables.add("+" + days + " days");

          // For the two narrower cases the base query just set is replaced by a longer one, and
          // the extra binds go after the three shared ones. "DepartmentWork" keeps the base query
          // with its three binds.
          if (queryType.equals("AwaitingWorkOrder")) {
              // Adds a status equality placeholder after the shared filters; its value, 3, is the
              // fourth bind.
              String selectDefaultOfflineQueryAwaiting = "SELECT wr.work_request_id workRequestId\n"+
              "            , wr.work_request_number WorkRequestNumber\n"+
              "            , wr.description workdesc\n"+
              "            , wr.organization_id organizationId            \n"+
              "            , wr.maintenance_object_id maintenanceObjectId  \n"+
              "            , wr.department_id workRequestOwningDept\n"+
              "            , dept.department_code departmentCode\n"+
              "            , wr.status_id workRequestStatusId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_STATUS\")" +"  statusValue\n"+
              "            , wr.priority_id workRequestPriorityId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = " + "\"WIP_EAM_ACTIVITY_PRIORITY\")" +"  priorityValue\n"+
              "            , wr.type_id workRequestTypeId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_TYPE\")" +"  requestTypeValue\n"+
              "            , wr.expected_resolution_date expectedResolutionDate\n"+
              "            , wr.wip_entity_id wipEntityId\n"+
              "            , wo.wip_entity_name wipEntityName            \n"+
              "            , wr.created_by_user userName\n"+
              "            , wr.created_for_user createdForName\n"+
              "            , wr.creation_date creationDate            \n"+
              "            , wr.last_update_date\n"+
              "            , asset.serial_number assetNumber\n"+
              "            , asset.inventory_item_id  inventoryItemId\n"+
              "            , asset.asset_number instanceNumber\n"+
              "            , asset.description assetDesc\n"+
              "            , asset.category_name categoryName\n"+
              "            , asset.area eamLocation\n"+
              "            , assetGroup.name concatenatedSegments\n"+
              "            , assetGroup.eam_item_type eamItemType\n"+
              "            , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = " + "\"MTL_EAM_ASSET_TYPE\")" +"  assetType\n"+
              "FROM eam_m_work_requests wr\n" +      
              "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n"+
              "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n"+
              "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
              "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
              " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n" + 
              " AND wr.status_id <> 6 \n"+
              " AND wr.status_id = ?\n";
          
              this.setDefaultOfflineQuery(selectDefaultOfflineQueryAwaiting);         
              
              bindVariables.add(new Integer(3));
          } else if (queryType.equals("HighPriority")) {
              // Adds a priority upper bound and a status exclusion after the shared filters. The
              // fourth bind, 3, goes to priority_id <= ? and the fifth, 6, to status_id <> ?.
              String selectDefaultOfflineQueryHighPriority = "SELECT wr.work_request_id workRequestId\n"+
              "            , wr.work_request_number WorkRequestNumber\n"+
              "            , wr.description workdesc\n"+
              "            , wr.organization_id organizationId            \n"+
              "            , wr.maintenance_object_id maintenanceObjectId  \n"+
              "            , wr.department_id workRequestOwningDept\n"+
              "            , dept.department_code departmentCode\n"+
              "            , wr.status_id workRequestStatusId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_STATUS\")" +"  statusValue\n"+
              "            , wr.priority_id workRequestPriorityId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = " + "\"WIP_EAM_ACTIVITY_PRIORITY\")" +"  priorityValue\n"+
              "            , wr.type_id workRequestTypeId\n"+
              "           , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = " + "\"WIP_EAM_WORK_REQ_TYPE\")" +"  requestTypeValue\n"+
              "            , wr.expected_resolution_date expectedResolutionDate\n"+
              "            , wr.wip_entity_id wipEntityId\n"+
              "            , wo.wip_entity_name wipEntityName            \n"+
              "            , wr.created_by_user userName\n"+
              "            , wr.created_for_user createdForName\n"+
              "            , wr.creation_date creationDate            \n"+
              "            , wr.last_update_date\n"+
              "            , asset.serial_number assetNumber\n"+
              "            , asset.inventory_item_id  inventoryItemId\n"+
              "            , asset.asset_number instanceNumber\n"+
              "            , asset.description assetDesc\n"+
              "            , asset.category_name categoryName\n"+
              "            , asset.area eamLocation\n"+
              "            , assetGroup.name concatenatedSegments\n"+
              "            , assetGroup.eam_item_type eamItemType\n"+
              "            , \t "+  "(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = " + "\"MTL_EAM_ASSET_TYPE\")" +"  assetType\n"+
              "FROM eam_m_work_requests wr\n" +      
              "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n"+
              "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n"+
              "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
              "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
              " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n" + 
              " AND wr.status_id <> 6 \n"+
              " AND wr.priority_id <= ? AND wr.status_id <> ? \n";
          
              this.setDefaultOfflineQuery(selectDefaultOfflineQueryHighPriority);         
              
              bindVariables.add(new Integer(3)); 
              bindVariables.add(new Integer(6)); 
          }
        }

        // Each query already carries its own WHERE text, so the separate where condition is
        // cleared and no earlier condition is applied on top of the new query.
        this.setWhereCondition("");
        this.setBindVariables(bindVariables);
    }
    
    
    /**
     * Builds the REST argument list for the date-window loads. Start and end dates come from the
     * shared horizon setting and are formatted by EBSDateUtility. Unnamed values follow the
     * load-more flag in the order organization, start date, end date, query type, search value,
     * followed by the named range and order-by entries. Adding the values in a different order
     * changes what is sent in each position.
     */
    public Params getParamsforRestcall(String maintenanceOrg, String queryType, String inputSearchValue) {
        
        Date startHorizon = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");
        Date endHorizon = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");

        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);

        
        Param param1 = new Param(maintenanceOrg);
        Param param2 = new Param(starthorizonformatted);
        Param param3 = new Param(endhorizonformatted);
        // A null or empty query type is sent as "DepartmentWork", so the REST call always carries
        // a query type.
        if(queryType == null || queryType.equals(""))
          queryType = "DepartmentWork";
        Param param4 = new Param(queryType);
        // Turns a null search value into an empty string, so the parameter is never built from
        // null.
        if(inputSearchValue == null || inputSearchValue.equals(""))
          inputSearchValue = "";
        Param param5 = new Param(inputSearchValue);
        // Paging starts at row 0, and the page size is the list's configured range.
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf( this.getListRange()));

        
        String orderByAttribute = "";
        String orderByDirection = "";
        // With no sort spec the order-by entries are sent as empty strings. The REST call takes
        // the attribute index ("0", "1" or "2"), while addSortBy uses the attribute name.
        String[] tsortspec = this.getSortSpec();                        
        if (tsortspec != null)
        {
            orderByAttribute = this.getSortAttributeIndex();
            orderByDirection = this.getSortDirection();
        }

        
        Param orderByAttributeParam =
            new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam =
            new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        Params params = new Params();
        params.addParam(loadMoreParam);
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        params.addParam(param5);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);
        
        
        return params;
    }
    

    /**
     * Builds the REST argument list for loading the requests of one asset: load-more flag,
     * organization, maintenance object id, range start and size, then order-by. There are no
     * horizon dates, so this load is not limited to the date window.
     */
    public Params getParamsforRestcallByAssetId(String maintenanceOrg, String maintObjectId) {
        
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        
        Param param1 = new Param(maintenanceOrg);
        Param param2 = new Param(maintObjectId);

        
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf( this.getListRange()));
       
        //Sort by CreationDate
        this.setSortSpecByName("CreationDate", "A");

        String orderByAttribute = "";
        String orderByDirection = "";
        String[] tsortspec = this.getSortSpec();                        
        if (tsortspec != null)
        {
            orderByAttribute = this.getSortAttributeIndex();
            orderByDirection = this.getSortDirection();
        }
        
        Param orderByAttributeParam =
            new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam =
            new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        Params params = new Params();
        params.addParam(loadMoreParam);
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);
        
        return params;
    }

    
    /**
     * Full load for a query type with an initial search value. The search string is stored first,
     * since searchWRs later reads it back through getInputSearchString. REST parameters and the
     * offline query are both set before initList runs, and that call uses whichever source
     * applies.
     */
    public void initWorkRequestList(String mOrgId, String queryType, String inputSearchValue){

        
        setInputSearchString(inputSearchValue);
        AppLogger.logInfo(this.getClass(), "initWorkRequestList()", "Start");
        
        Date startHorizon = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");
        Date endHorizon = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");
        // The search value goes into the REST parameters, while the offline query built next does
        // not use it.
        Params restParams = getParamsforRestcall(mOrgId, queryType, inputSearchValue);
        setRestParams(restParams);
        
        buildWRQuery(mOrgId, queryType, null);
                    
        try {
          this.initList();
        } 
        catch(Exception e)
        {
          eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
          // The bundle is loaded before the EL expression is read, because the expression resolves
          // against that bundle's name.
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");          
        }
        AppLogger.logInfo(this.getClass(), "initWorkRequestList()", "End");

    }
  
    /**
     * Same load as the three-argument form, except the stored search string is left unchanged and
     * an empty search value is sent to the REST call.
     */
    public void initWorkRequestList(String mOrgId, String queryType){
          
          AppLogger.logInfo(this.getClass(), "initWorkRequestList()", "Start");
          
          Date startHorizon = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");
          Date endHorizon = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.wrHorizon}");
          Params restParams = getParamsforRestcall(mOrgId, queryType, null);
          setRestParams(restParams);
          
          buildWRQuery(mOrgId, queryType, null);
                      
          try {
            this.initList();
          } 
          catch(Exception e)
          {
          eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
          
          }
          AppLogger.logInfo(this.getClass(), "initWorkRequestList()", "End");
      }
    
    /**
     * Loads the requests of one asset over REST with the asset parameters, or offline with the
     * asset-filtered query. Unlike the other loaders this one has no catch, so a failure,
     * including a non-numeric object id, reaches the caller instead of setting the view-scope
     * error fields.
     */
    public void initWorkRequestListByAssetId(String mOrgId, String mObjectId){
    
    AppLogger.logInfo(this.getClass(), "initWorkRequestListByAssetId()", "Start");
    Params restParams = getParamsforRestcallByAssetId(mOrgId, mObjectId);
    setRestParams(restParams);
    
    buildWRQuery(mOrgId, "ByAssetId", mObjectId);
                            
    this.initList();
    AppLogger.logInfo(this.getClass(), "initWorkRequestListByAssetId()", "End");

  }
    
    /**
     * Fetches the next range of rows through the inherited range scan, which continues from what
     * the earlier init call set up. Failures set the same view-scope error flag and message as the
     * init methods.
     */
    public void nextSetWorkRequest(){
      try {
      this.listRangeScan();
      } 
      catch(Exception e)
      {
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
        String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");          
      }
    }
    
    /**
     * Runs a search with the stored input search string. REST parameters are set as search
     * parameters, and the base offline query is rebuilt for the query type. setSearchQueryParams
     * then supplies the search condition and its binds, and searchGeneric runs it.
     */
    public void searchWRs(String mOrgId, String queryType){

        AppLogger.logInfo(this.getClass(), "searchWRs()", "Start");      
        
        Params restParams = getParamsforRestcall(mOrgId, queryType, this.getInputSearchString());
        setSearchRestParams(restParams);
        
        buildWRQuery(mOrgId, queryType, null);
        
        // Prefix match on work request number or asset instance number, with two placeholders that
        // both receive the same value below.
        String searchCodition = " WHERE (upper(WorkRequestNumber) like ? OR upper(instanceNumber) like ?)  ";
        List searchBinds = new ArrayList();
        // A trailing "%" makes LIKE match from the start, so "WR12" matches "WR120" and "WR12" but
        // not "AWR12".
        searchBinds.add(this.getInputSearchString() + "%");
        searchBinds.add(this.getInputSearchString() + "%");
        setSearchQueryParams(searchCodition, searchBinds);
      
        
        try {
          this.searchGeneric();
        } 
        catch(Exception e)
        {
          eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");          
        }
        AppLogger.logInfo(this.getClass(), "searchWRs()", "End");        
        
    }
    
    /**
     * Copies the loaded rows into a typed array so page bindings can iterate them; the array is
     * rebuilt on every call.
     */
    public WorkRequestResultsVORow[] getWorkRequests() 
    { 
        return (WorkRequestResultsVORow[])getList().toArray(new WorkRequestResultsVORow[getList().size()]);
    }
    
    /**
     * Translates a sort attribute name into the index string the parent stores: "Statusvalue"
     * gives "0", "Priorityvalue" "1" and "CreationDate" "2". Any other name passes null as the
     * index. Example: ("Priorityvalue", "D") stores ("1", "D").
     */
    public void setSortSpecByName(String attributeName, String direction)
    {
        String attr = null;
        if (attributeName.equals("Statusvalue"))
            attr = "0";
        else if (attributeName.equals("Priorityvalue"))
            attr = "1";
        else if (attributeName.equals("CreationDate"))
            attr = "2";
        super.setSortSpec(attr, direction);
    }
        
    /**
     * Reverse of setSortSpecByName, turning the stored index back into the attribute name the UI
     * shows. It returns "" when no sort spec or no index is stored, and null when the stored index
     * is not "0", "1" or "2". The direction is copied into the local array but not returned.
     */
    public String getSortAttributeIndexForUI()
    {
        String[] sortSpecbyName = new String[2];
        if (super.getSortSpec() != null && super.getSortSpec()[0] != null)
        {
            String attrName = null;
            String attIndex = super.getSortSpec()[0];
            if (attIndex.equals("0"))
                attrName = "Statusvalue";
            else if (attIndex.equals("1"))
                attrName = "Priorityvalue";
            else if (attIndex.equals("2"))
                attrName = "CreationDate";
            
            sortSpecbyName[0] = attrName;
            sortSpecbyName[1] = super.getSortSpec()[1];
            return sortSpecbyName[0];
        }
        return "";
    }
    
    /**
     * Appends an ORDER BY clause to an offline query from the current sort spec, or returns the
     * query unchanged when there is none. Sorting by priority uses the numeric priority id column,
     * and its direction is reversed.
     */
    public String addSortBy(String query)
    {
        String orderByAttribute = "";
        String orderByDirection = "";
        String[] tsortspec = this.getSortSpec();                        
        if (tsortspec != null)
        {
            orderByAttribute = this.getSortAttributeName();
            orderByDirection = this.getSortDirection();
            // The displayed priority meaning is replaced by the numeric id column, so priorities
            // are ordered by id rather than by the text of their meaning.
            if (orderByAttribute != null && orderByAttribute.equals("Priorityvalue")) {
            orderByAttribute = "workRequestPriorityId";
            }
            if (orderByAttribute != null && orderByAttribute.equals("workRequestPriorityId")) {
                // For priority, "A" becomes desc and anything else asc, so ("Priorityvalue", "A")
                // yields " order by workRequestPriorityId desc". For other attributes only "D"
                // gives desc, so ("CreationDate", "D") yields " order by CreationDate desc".
                orderByDirection = orderByDirection.equals("A")? "desc":"asc"; // priority ids sort in reverse
            } else {
                orderByDirection = orderByDirection.equals("D")? "desc":"asc";            
            }
            query += " order by " + orderByAttribute + " " + orderByDirection;
        }
        return query;
    }
    

    
    /**
     * Shows the transaction message stored in page-flow scope only when the stored status id
     * equals "40", ignoring case. Any other value, or none, leaves the view-scope message fields
     * untouched.
     */
    public void dispayStatusMessage()
    {
        String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
        if (transactionId != null && transactionId.equalsIgnoreCase("40" ))
        {
             String txnStatusMessage = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
             // The first argument is the EL expression #{1==1}, which sets the show-message flag
             // true, while the status field is set from the literal "false".
             eAMUtility.setFieldFromBinding("#{1==1}","#{viewScope.showMessage}");
             eAMUtility.setFieldFromBinding("false","#{viewScope.status}");
             eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
        }
    }
    
    /**
     * Looks for exactly one work request whose number starts with the number typed into page flow
     * scope, ignoring case. Only rows already loaded in the list are checked. Example: with rows
     * WR100 and WR101, "wr10" matches two and sets "N", while "wr100" matches one, sets "Y" and
     * rewrites the stored number as "WR100". A null or empty search string sets nothing.
     */
    public void wrDirectMatch() {

        String searchString = (String)
                eAMUtility.getValueFromBinding("#{pageFlowScope.newWorkRequestList_workRequestNumber}", String.class);
        
        if (searchString != null && !"".equals(searchString)) {
            List matchList = new ArrayList();
            // Rows that are null or have no work request number are skipped instead of counted.
            if (this.getList() !=null && this.getList().size() > 0) {
                for (int i = 0; i < this.getList().size(); i++)
                {
                    WorkRequestResultsVORow row = (WorkRequestResultsVORow) this.getList().get(i);
                    if (row != null && row.getWorkRequestNumber() != null &&
                        (row.getWorkRequestNumber().toUpperCase()).startsWith(searchString.toUpperCase()))
                    {
                        matchList.add(row);
                    }                
                }
            }
            
            // Zero matches and several matches both give "N", so the page can tell a single match
            // from all other outcomes.
            if (matchList != null && matchList.size() == 1) {
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newWorkRequestList_workRequestNumber_uniqueMatchFound}");                
                WorkRequestResultsVORow row = (WorkRequestResultsVORow) matchList.get(0);
                // The stored search value is replaced with the full number of the matched row, and
                // the row's ids and asset details are copied into page-flow scope for the next
                // step to use.
                eAMUtility.setFieldFromValue(row.getWorkRequestNumber(), "#{pageFlowScope.newWorkRequestList_workRequestNumber}");                
                eAMUtility.setFieldFromValue(row.getWorkRequestId(), "#{pageFlowScope.newWorkRequestList_workRequestId}");
                eAMUtility.setFieldFromValue(row.getAssetNumber(), "#{pageFlowScope.newWorkRequestList_assetSerialNumber}");
                eAMUtility.setFieldFromValue(row.getInstanceNumber(), "#{pageFlowScope.newWorkRequestList_assetInstanceNumber}");
                eAMUtility.setFieldFromValue(row.getMaintenanceObjectId(), "#{pageFlowScope.newWorkRequestList_maintenanceObjectId}");
                eAMUtility.setFieldFromValue(row.getAssetDesc(), "#{pageFlowScope.newWorkRequestList_descriptiveText}");
                eAMUtility.setFieldFromValue(row.getInventoryItemId(), "#{pageFlowScope.newWorkRequestList_inventoryItemId}");
                eAMUtility.setFieldFromValue(row.getConcatenatedSegments(),
                        "#{pageFlowScope.newWorkRequestList_concatenatedSegments}");
            }
            else {
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newWorkRequestList_workRequestNumber_uniqueMatchFound}");
            }
        }
    }
    
  /**
   * Resets the search by reloading the list for the application-scope organization with the
   * "AwaitingWorkOrder" query and an empty search string. That also empties the stored input
   * search string that searchWRs reads.
   */
  public void clearLovSearch() {
    
      AppLogger.logInfo(this.getClass(), "clearLovSearch()", "Start");  
      String maintenanceOrg = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", 
                                                               String.class);
    this.initWorkRequestList(maintenanceOrg, "AwaitingWorkOrder" , "");
      AppLogger.logInfo(this.getClass(), "clearLovSearch()", "End");  
  }
}
