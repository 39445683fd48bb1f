package oracle.apps.eam.mobile.offline;

// Constants holding SQL query text for operations and work requests.
public class Queries
{
    public static final String WORK_ORDER_OPS_QUERY =
    
    " SELECT wo.transaction_id transactionId, wo.current_txn_id currentTxnId,   (CASE WHEN wo.tmp_id_flag IS NOT NULL THEN wo.tmp_id_flag ELSE 'N' END) tempIdFlag, wo.access_id operationAccessId, wo.operation_seq_num OperationSeqNum, \n" +
    " wo.wip_entity_id WipEntityId, \n" +
    " wo.department_id DepartmentId, \n" +
    " bd.organization_id OrganizationId, \n" +
    " bd.department_code DepartmentCode, \n" +
    " wo.description Description, \n" +
    " wor.resource_seq_num ResourceSeqNum, \n" +
    " IFNULL(wor.start_date,wo.start_date) ScheduledStartDate, \n" +
    " IFNULL(wor.end_date,wo.end_date) ScheduledCompletionDate, \n" +
    " ROUND(CASE WHEN  wor.start_date IS NULL THEN (julianday(wo.end_date)-julianday(wo.start_date))*24 ELSE (julianday(wor.end_date)-julianday(wor.start_date))*24 END,3) Duration, \n" +
    " wo.start_date OpStartDate, \n" +
    " wo.end_date OpEndDate, \n" +
    " wor.start_date ResStartDate, \n" +
    " wor.end_date ResEndDate, \n" +
    " wor.charged_units ChargedUnits, \n" +
    " DATE(NULL) InstanceStartDate, \n" +
    " DATE(NULL) InstanceEndDate, \n" +
    " null instanceId, \n" +
    " " + " null serialNumber, \n" +
    " " + " null instanceName, \n" +
    " " + " null personId, \n" +
    " " + " (select resource_type from eam_m_bom_resources where resource_id=wor.resource_id)" + " resourceType, \n" +
    " wor.resource_code ResourceCode, \n" +
    " wo.actual_start_date ActualStartDate, \n" +
    " wo.actual_end_date ActualEndDate, \n" +
    " IFNULL(wo.shutdown_type,1) ShutdownType, \n" +
    " CASE WHEN wo.completed=1 THEN 'Y' ELSE 'N' END OperationCompleted, \n" +
    " wor.resource_id ResourceId, \n" +
    " (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n " +
    " WHERE txnp.transaction_id = txn.transaction_id\n " +
    " AND txnp.pub_item = 'EAM_M_OPERATIONS' \n " +
    " AND txnp.premise_id = wo.access_id\n " +
    " AND txn.type = 'COMP_UNCOMP_OPERATION'\n " +
    " AND txn.status_id = '20'\n " +
    " ) pendingCompleteTxn, \n " +
    " (SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n " +
    " (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_V txnp, EAM_M_TRANSACTIONS txn \n " +
    " WHERE txnp.transaction_id = txn.transaction_id \n " +
    " AND txnp.pub_item = 'EAM_M_OPERATIONS' \n " +
    " AND txn.type = 'COMP_UNCOMP_OPERATION' \n " +
    " AND txnp.premise_id = wo.access_id \n " +
    " ORDER BY creation_date DESC LIMIT 1) acc \n " +
    " WHERE txn1.access_id = acc.access_id \n " +
    " AND txn1.status_id = '40') failedCompleteTxn \n" +
    " FROM eam_m_operations_v wo  \n" +
    " LEFT OUTER JOIN EAM_M_OP_RESOURCES_V wor ON wo.wip_entity_id=wor.wip_entity_id AND wo.operation_seq_num=wor.operation_seq_num,  \n" +
    " EAM_M_DEPARTMENTS bd \n" +
    " WHERE wo.department_id=bd.department_id \n" +
    " AND wo.wip_entity_id=? \n" +
    " AND NOT EXISTS (SELECT 1 FROM EAM_M_OP_RES_INSTANCES_V wori \n" +
    "                  WHERE wori.wip_entity_id = wor.wip_entity_id \n" +
    "                  AND wori.operation_seq_num = wor.operation_seq_num \n" +
    "                  AND wori.resource_seq_num = wor.resource_seq_num) \n" +
    " UNION \n" +
    " SELECT wo.transaction_id transactionId, wo.current_txn_id currentTxnId, (CASE WHEN wo.tmp_id_flag IS NOT NULL THEN wo.tmp_id_flag ELSE 'N' END) tempIdFlag, wo.access_id operationAccessId, wo.operation_seq_num OperationSeqNum, \n" +
    " wo.wip_entity_id WipEntityId, \n" +
    " wo.department_id DepartmentId, \n" +
    " bd.organization_id OrganizationId, \n" +
    " bd.department_code DepartmentCode, \n" +
    " wo.description Description, \n" +
    " wor.resource_seq_num ResourceSeqNum, \n" +
    " wori.start_date  ScheduledStartDate, \n" +
    " wori.end_date ScheduledCompletionDate, \n" +
    " ROUND((julianday(wori.end_date)-julianday(wori.start_date))*24,3) Duration, \n" +
    " wo.start_date OpStartDate, \n" +
    " wo.end_date OpEndDate, \n" +
    " wor.start_date ResStartDate, \n" +
    " wor.end_date ResEndDate, \n" +
    " wor.charged_units ChargedUnits, \n" +
    " wori.start_date InstanceStartDate, \n" +
    " wori.end_date InstanceEndDate, \n" +
    " wori.instance_id instanceId, \n" +
    " " + " wori.serial_number serialNumber, \n" +
    " " + " wori.person_name instanceName, \n" +
    " " + " wori.person_id personId, \n" +
    " " + " (select resource_type from eam_m_bom_resources where resource_id=wor.resource_id)" + " resourceType, \n" +
    " wor.resource_code ResourceCode, \n" +
    " wo.actual_start_date ActualStartDate, \n" +
    " wo.actual_end_date ActualEndDate, \n" +
    " IFNULL(wo.shutdown_type,1) ShutdownType, \n" +
    " CASE WHEN wo.completed=1 THEN 'Y' ELSE 'N' END OperationCompleted, \n" +
    " wor.resource_id ResourceId, \n" +
    " (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n " +
    " WHERE txnp.transaction_id = txn.transaction_id\n " +
    " AND txnp.pub_item = 'EAM_M_OPERATIONS' \n " +
    " AND txnp.premise_id = wo.access_id\n " +
    " AND txn.type = 'COMP_UNCOMP_OPERATION'\n " +
    " AND txn.status_id = '20'\n " +
    " ) pendingCompleteTxn, \n " +
    " (SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n " +
    " (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_V txnp, EAM_M_TRANSACTIONS txn \n " +
    " WHERE txnp.transaction_id = txn.transaction_id \n " +
    " AND txnp.pub_item = 'EAM_M_OPERATIONS' \n " +
    " AND txn.type = 'COMP_UNCOMP_OPERATION' \n " +
    " AND txnp.premise_id = wo.access_id \n " +
    " ORDER BY creation_date DESC LIMIT 1) acc \n " +
    " WHERE txn1.access_id = acc.access_id \n " +
    " AND txn1.status_id = '40') failedCompleteTxn \n" +
    " FROM eam_m_operations_v wo,  \n" +
    " EAM_M_OP_RESOURCES_V wor,  \n" +
    " EAM_M_DEPARTMENTS bd, \n" +
    " EAM_M_OP_RES_INSTANCES_V wori \n" +
    " WHERE wo.department_id=bd.department_id \n" +
    " AND wo.wip_entity_id=wor.wip_entity_id AND wo.operation_seq_num=wor.operation_seq_num \n" +
    " AND wori.wip_entity_id=wor.wip_entity_id AND wori.operation_seq_num=wor.operation_seq_num \n" +
    " AND wor.resource_seq_num=wori.resource_seq_num \n" +
    " AND wo.wip_entity_id=? \n";

    /**
     * Lists the column aliases of the work request queries in select order. last_update_date is
     * selected without an alias and does not appear here. When a column is added to or renamed in
     * those queries, this list has to change with it.
     */
    public static final String WORK_REQUEST_ATTRIBUTES = "workRequestId,WorkRequestNumber,workdesc,organizationId,maintenanceObjectId,workRequestOwningDept,departmentCode,workRequestStatusId,statusValue,workRequestPriorityId,priorityValue,workRequestTypeId,requestTypeValue,expectedResolutionDate,wipEntityId,wipEntityName,userName,createdForName,creationDate,assetNumber,inventoryItemId,instanceNumber,assetDesc,categoryName,eamLocation,concatenatedSegments,eamItemType,assetType";

    /**
     * Has no WHERE clause, so it returns every work request. The four left joins keep requests
     * that have no asset, asset group, department or work order, and the columns from those tables
     * come back null. Each lookup subquery returns null when no EAM_M_LOOKUPS row matches the code
     * and type. The lookup types are written in double quotes. SQLite reads them as string
     * literals only while no column of the same name is in scope.
     */
    public static final String WORK_REQUEST_QUERY = "SELECT wr.work_request_id workRequestId\n" +
            "            , wr.work_request_number WorkRequestNumber\n" +
            "            , wr.description workdesc\n" +
            "            , wr.organization_id organizationId            \n" +
            "            , wr.maintenance_object_id maintenanceObjectId  \n" +
            "            , wr.department_id workRequestOwningDept\n" +
            "            , dept.department_code departmentCode\n" +
            
            "            , wr.status_id workRequestStatusId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = \"WIP_EAM_WORK_REQ_STATUS\")  statusValue\n" + 
            "            , wr.priority_id workRequestPriorityId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = \"WIP_EAM_ACTIVITY_PRIORITY\")  priorityValue\n" + 
            "            , wr.type_id workRequestTypeId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = \"WIP_EAM_WORK_REQ_TYPE\")  requestTypeValue\n" + 
            "            , wr.expected_resolution_date expectedResolutionDate\n" +
            "            , wr.wip_entity_id wipEntityId\n" +
            "            , wo.wip_entity_name wipEntityName            \n" +
            "            , wr.created_by_user userName\n" +
            "            , wr.created_for_user createdForName\n" +
            "            , wr.creation_date creationDate            \n" +
            "            , wr.last_update_date\n" +
            "            , asset.serial_number assetNumber\n" +
            "            , asset.inventory_item_id  inventoryItemId\n" +
            "            , asset.asset_number instanceNumber\n" +
            "            , asset.description assetDesc\n" +
            "            , asset.category_name categoryName\n" +
            "            , asset.area eamLocation\n" +
            "            , assetGroup.name concatenatedSegments\n" +
            "            , assetGroup.eam_item_type eamItemType\n" +
            "            , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = \"MTL_EAM_ASSET_TYPE\")  assetType\n" + 
            "FROM eam_m_work_requests wr\n" +
            // Asset details can be null, so using an outer-join
            "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n" +
            "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n" +
            "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
            
            "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n";

    /**
     * Takes three parameters in order: organization id, then the lower and upper date modifiers
     * for DATE('now', ?). For example, '-30 days' and '+0 days' span the thirty days up to today.
     * DATE returns a bare 'YYYY-MM-DD' value computed in UTC, so both bounds are whole dates, not
     * times. BETWEEN includes both ends. If a modifier is not one SQLite accepts, DATE returns
     * null and the query matches no rows. Requests with status 6 are always left out.
     */
    public static final String WORK_REQUEST_QUERY_DEP_WORK = "SELECT wr.work_request_id workRequestId\n" +
            "            , wr.work_request_number WorkRequestNumber\n" +
            "            , wr.description workdesc\n" +
            "            , wr.organization_id organizationId            \n" +
            "            , wr.maintenance_object_id maintenanceObjectId  \n" +
            "            , wr.department_id workRequestOwningDept\n" +
            "            , dept.department_code departmentCode\n" +
            
            "            , wr.status_id workRequestStatusId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = \"WIP_EAM_WORK_REQ_STATUS\")  statusValue\n" + 
            "            , wr.priority_id workRequestPriorityId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = \"WIP_EAM_ACTIVITY_PRIORITY\")  priorityValue\n" + 
            "            , wr.type_id workRequestTypeId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = \"WIP_EAM_WORK_REQ_TYPE\")  requestTypeValue\n" + 
            "            , wr.expected_resolution_date expectedResolutionDate\n" +
            "            , wr.wip_entity_id wipEntityId\n" +
            "            , wo.wip_entity_name wipEntityName            \n" +
            "            , wr.created_by_user userName\n" +
            "            , wr.created_for_user createdForName\n" +
            "            , wr.creation_date creationDate            \n" +
            "            , wr.last_update_date\n" +
            "            , asset.serial_number assetNumber\n" +
            "            , asset.inventory_item_id  inventoryItemId\n" +
            "            , asset.asset_number instanceNumber\n" +
            "            , asset.description assetDesc\n" +
            "            , asset.category_name categoryName\n" +
            "            , asset.area eamLocation\n" +
            "            , assetGroup.name concatenatedSegments\n" +
            "            , assetGroup.eam_item_type eamItemType\n" +
            "            , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = \"MTL_EAM_ASSET_TYPE\")  assetType\n" + 
            "FROM eam_m_work_requests wr\n" +
            // Asset details can be null, so using an outer-join
            "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n" +
            "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n" +
            "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
            
            "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
            " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n"+
            " AND wr.status_id <> 6 \n";
    
    /**
     * Takes four parameters: organization id, the two date modifiers, then the exact status to
     * match. The fixed status 6 exclusion is still applied, so binding 6 as the status always
     * returns no rows.
     */
    public static final String WORK_REQUEST_QUERY_DEP_WORK_AWAIT_WO = "SELECT wr.work_request_id workRequestId\n" +
            "            , wr.work_request_number WorkRequestNumber\n" +
            "            , wr.description workdesc\n" +
            "            , wr.organization_id organizationId            \n" +
            "            , wr.maintenance_object_id maintenanceObjectId  \n" +
            "            , wr.department_id workRequestOwningDept\n" +
            "            , dept.department_code departmentCode\n" +
            
            "            , wr.status_id workRequestStatusId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = \"WIP_EAM_WORK_REQ_STATUS\")  statusValue\n" + 
            "            , wr.priority_id workRequestPriorityId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = \"WIP_EAM_ACTIVITY_PRIORITY\")  priorityValue\n" + 
            "            , wr.type_id workRequestTypeId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = \"WIP_EAM_WORK_REQ_TYPE\")  requestTypeValue\n" + 
            "            , wr.expected_resolution_date expectedResolutionDate\n" +
            "            , wr.wip_entity_id wipEntityId\n" +
            "            , wo.wip_entity_name wipEntityName            \n" +
            "            , wr.created_by_user userName\n" +
            "            , wr.created_for_user createdForName\n" +
            "            , wr.creation_date creationDate            \n" +
            "            , wr.last_update_date\n" +
            "            , asset.serial_number assetNumber\n" +
            "            , asset.inventory_item_id  inventoryItemId\n" +
            "            , asset.asset_number instanceNumber\n" +
            "            , asset.description assetDesc\n" +
            "            , asset.category_name categoryName\n" +
            "            , asset.area eamLocation\n" +
            "            , assetGroup.name concatenatedSegments\n" +
            "            , assetGroup.eam_item_type eamItemType\n" +
            "            , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = \"MTL_EAM_ASSET_TYPE\")  assetType\n" + 
            "FROM eam_m_work_requests wr\n" +
            // Asset details can be null, so using an outer-join
            "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n" +
            "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n" +
            "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
            
            "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
            " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n"+
            " AND wr.status_id <> 6 \n"+
            " AND wr.status_id = ?\n";

    /**
     * Takes five parameters: organization id, the two date modifiers, a priority limit and a
     * status to exclude. The priority test keeps every id at or below the bound value, so binding
     * 2 keeps priorities 1 and 2. The final placeholder removes one more status on top of the
     * fixed status 6 exclusion.
     */
    public static final String WORK_REQUEST_QUERY_DEP_WORK_HIGH_PRIORITY = "SELECT wr.work_request_id workRequestId\n" +
            "            , wr.work_request_number WorkRequestNumber\n" +
            "            , wr.description workdesc\n" +
            "            , wr.organization_id organizationId            \n" +
            "            , wr.maintenance_object_id maintenanceObjectId  \n" +
            "            , wr.department_id workRequestOwningDept\n" +
            "            , dept.department_code departmentCode\n" +
            
            "            , wr.status_id workRequestStatusId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = \"WIP_EAM_WORK_REQ_STATUS\")  statusValue\n" + 
            "            , wr.priority_id workRequestPriorityId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = \"WIP_EAM_ACTIVITY_PRIORITY\")  priorityValue\n" + 
            "            , wr.type_id workRequestTypeId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = \"WIP_EAM_WORK_REQ_TYPE\")  requestTypeValue\n" + 
            "            , wr.expected_resolution_date expectedResolutionDate\n" +
            "            , wr.wip_entity_id wipEntityId\n" +
            "            , wo.wip_entity_name wipEntityName            \n" +
            "            , wr.created_by_user userName\n" +
            "            , wr.created_for_user createdForName\n" +
            "            , wr.creation_date creationDate            \n" +
            "            , wr.last_update_date\n" +
            "            , asset.serial_number assetNumber\n" +
            "            , asset.inventory_item_id  inventoryItemId\n" +
            "            , asset.asset_number instanceNumber\n" +
            "            , asset.description assetDesc\n" +
            "            , asset.category_name categoryName\n" +
            "            , asset.area eamLocation\n" +
            "            , assetGroup.name concatenatedSegments\n" +
            "            , assetGroup.eam_item_type eamItemType\n" +
            "            , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = \"MTL_EAM_ASSET_TYPE\")  assetType\n" + 
            "FROM eam_m_work_requests wr\n" +
            // Asset details can be null, so using an outer-join
            "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n" +
            "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n" +
            "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
            
            "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
            " WHERE wr.organization_Id = ? AND (creation_date between DATE('now',?) AND DATE('now',?))\n"+
            " AND wr.status_id <> 6 \n"+
            " AND wr.priority_id <= ? AND wr.status_id <> ? \n";
    
    /**
     * Takes one parameter, matched against maintenance_object_id, which is the same value the
     * asset join compares with asset.instance_id. There is no organization, date or status filter,
     * so requests with status 6 are returned too.
     */
    public static final String WORK_REQUEST_QUERY_BY_ASSET_ID =
            "SELECT wr.work_request_id workRequestId\n" +
            "            , wr.work_request_number WorkRequestNumber\n" +
            "            , wr.description workdesc\n" +
            "            , wr.organization_id organizationId            \n" +
            "            , wr.maintenance_object_id maintenanceObjectId  \n" +
            "            , wr.department_id workRequestOwningDept\n" +
            "            , dept.department_code departmentCode\n" +
            
            "            , wr.status_id workRequestStatusId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.status_id AND lookup_type = \"WIP_EAM_WORK_REQ_STATUS\")  statusValue\n" + 
            "            , wr.priority_id workRequestPriorityId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.priority_id AND lookup_type = \"WIP_EAM_ACTIVITY_PRIORITY\")  priorityValue\n" + 
            "            , wr.type_id workRequestTypeId\n" +
            "           , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = wr.type_id AND lookup_type = \"WIP_EAM_WORK_REQ_TYPE\")  requestTypeValue\n" + 
            "            , wr.expected_resolution_date expectedResolutionDate\n" +
            "            , wr.wip_entity_id wipEntityId\n" +
            "            , wo.wip_entity_name wipEntityName            \n" +
            "            , wr.created_by_user userName\n" +
            "            , wr.created_for_user createdForName\n" +
            "            , wr.creation_date creationDate            \n" +
            "            , wr.last_update_date\n" +
            "            , asset.serial_number assetNumber\n" +
            "            , asset.inventory_item_id  inventoryItemId\n" +
            "            , asset.asset_number instanceNumber\n" +
            "            , asset.description assetDesc\n" +
            "            , asset.category_name categoryName\n" +
            "            , asset.area eamLocation\n" +
            "            , assetGroup.name concatenatedSegments\n" +
            "            , assetGroup.eam_item_type eamItemType\n" +
            "            , \t (SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetGroup.eam_item_type AND lookup_type = \"MTL_EAM_ASSET_TYPE\")  assetType\n" + 
            "FROM eam_m_work_requests wr\n" +
            // Asset details can be null, so using an outer-join
            "           LEFT OUTER JOIN  eam_m_asset_numbers asset ON asset.instance_id = wr.maintenance_object_id\n" +
            "           LEFT OUTER JOIN  eam_m_asset_groups assetGroup ON assetGroup.organization_id = asset.organization_id AND assetGroup.inventory_item_id = asset.inventory_item_id\n" +
            "           LEFT OUTER JOIN  eam_m_departments dept ON dept.department_id = wr.department_id\n"+
            
            "           LEFT OUTER JOIN  eam_m_work_orders wo ON wo.wip_entity_id = wr.wip_entity_id\n"+
            " WHERE wr.maintenance_object_id = ?  \n";
    
                        
}
