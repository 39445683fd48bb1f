package oracle.apps.eam.mobile.offline;

/**
 * SQL text for the offline SQLite store. Each ATTRIBUTES string lists the column aliases that its
 * matching query returns, so renaming an alias on one side means renaming it on the other.
 */
public class Queries
{
  /**
   * Binds in order: user name, organization id, two date('now', ?) modifiers for the start_date
   * range (lower bound first), wip entity id, operation sequence number. Both bounds are
   * 'YYYY-MM-DD' strings derived from the current date.
   */
  public static final String OPER_ASSIGNED_QUERY_SPECIFIC =
"select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum,instanceId,opResInstanceStartDate,"+
"opResInstanceCompletionDate,personId,employeeName,resourceId,resourceCode,chargedUnits,duration,opShutdownRequired,departmentId,departmentCode,"+
"firstUnitStartDate,dueDate,opDescription,\n(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted,wipEntityName,"+
"workDescription,organizationId,statusType,assetNumber,serialNumber,assetInstanceId,assetGroupId,assetGroup,activityId,activityName,priorityId,priority,pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n"+
"(SELECT \n"+
"        ri.access_id  resourceInstanceAccessId\n"+
"        ,op.access_id operationAccessId\n"+
"        ,res.access_id resourceAccessId\n"+
"        ,wo.wip_entity_id wipEntityId\n"+
"        ,ri.operation_seq_num operationSeqNum  \n"+
"        ,ri.resource_seq_num resourceSeqNum  \n"+
"        ,ri.instance_id instanceId  \n"+
"        ,ri.start_date opResInstanceStartDate  \n"+
"        ,ri.end_date opResInstanceCompletionDate  \n"+
"        ,ri.person_id personId  \n"+
"        ,ri.person_name employeeName  \n"+
"        ,res.resource_id resourceId  \n"+
"        ,res.resource_code resourceCode  \n"+
"        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n"+
"        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n"+
"        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n"+
"        ,op.department_id departmentId  \n"+
"        ,dep.department_code departmentCode  \n"+
"        ,op.start_date firstUnitStartDate  \n"+
"        ,op.end_date dueDate  \n"+
"        ,op.description opDescription  \n"+
"        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n"+
"        ,wo.wip_entity_name wipEntityName  \n"+
"        ,wo.description workDescription  \n"+
"        ,wo.organization_id organizationId  \n"+
"        ,wo.status_id statusType  \n"+
"        ,asset.asset_number assetNumber  \n"+
"        ,asset.serial_number serialNumber  \n"+
"        ,asset.instance_id assetInstanceId  \n"+
"        ,asset.inventory_item_id assetGroupId  \n"+
"        ,ag.name assetGroup  \n"+
"        ,wo.activity_id activityId  \n"+
"        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n"+
"        ,wo.priority priorityId  \n"+
"        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n"+
"        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n"+
"                          WHERE txnp.transaction_id = txn.transaction_id\n"+
"                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
"                          AND txnp.premise_id = op.access_id\n"+
"                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"+
"                          AND txn.status_id = '20'\n"+
"         ) pendingCompleteTxn \n"+
"        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"+
"                           (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n"+
"                           WHERE txnp.transaction_id = txn.transaction_id \n"+
"                           AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
"                           AND txn.type = 'COMP_UNCOMP_OPERATION' \n"+
"                           AND txnp.premise_id = op.access_id \n"+
"                           ORDER BY creation_date DESC LIMIT 1) acc \n"+
"                           WHERE txn1.access_id = acc.access_id \n"+
"                           AND txn1.status_id = '40') failedCompleteTxn \n"+
"        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n"+
"        FROM EAM_M_OPERATIONS \n"+
"        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n"+
"        AND operation_seq_num IN ( \n"+
"            SELECT prior_operation \n"+
"            FROM EAM_M_OP_NETWORKS emon \n"+
"            WHERE wip_entity_id = op.wip_entity_id \n"+
"            AND next_operation = op.operation_seq_num)) hasUncompPriOps"+
"        FROM  EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)"+
"        \n"+
"        , EAM_M_ASSET_GROUPS ag \n"+
"        , EAM_M_DEPARTMENTS dep \n"+
"        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n"+
"        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n"+
"        and op.wip_entity_id = res.wip_entity_id  \n"+
"        and  wo.inventory_item_id = ag.inventory_item_id  \n"+
"        and  wo.organization_id = ag.organization_id  \n"+
"        and op.operation_seq_num = res.operation_seq_num  \n"+
"        and ri.wip_entity_id =  res.wip_entity_id  \n"+
"        and  ri.operation_seq_num = res.operation_seq_num \n"+
"        and ri.resource_seq_num = res.resource_seq_num \n"+
"        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n"+
"        and op.department_id = dep.department_id\n"+
"        and wo.organization_id = dep.organization_id\n"+
"        and wo.organization_id = ?\n"+
"        and wo.start_date between date('now',?) and date('now',?) \n"+
"        and wo.wip_entity_id = ? \n"+
"        and op.operation_seq_num = ? ) \n"; 

  /**
   * Order and names follow the aliases selected by MAINT_ORGS_QUERY.
   */
  public static final String MAINT_ORGS_ATTRIBUTES = "respId,orgId,orgCode,orgName,wipDepartmentId,wipDepartmentCode";
  /**
   * One bind: responsibility id. The outer join keeps organizations whose default department is
   * missing or null, with null wipDepartmentId and wipDepartmentCode. Both the department id and
   * the organization id must match. Rows come sorted by organization code.
   */
  public static final String MAINT_ORGS_QUERY =
    "SELECT "+
    " responsibility_id respId, org.organization_id orgId, organization_code orgcode, name orgName, org.default_department_id wipDepartmentId , dept.department_code wipDepartmentCode FROM EAM_M_ORGANIZATIONS org LEFT OUTER JOIN EAM_M_DEPARTMENTS dept ON "+ 
    " org.default_department_id = dept.department_Id AND org.organization_id = dept.organization_Id WHERE responsibility_id= ? "+
    " ORDER BY organization_code"; 
 
  /**
   * Order and names follow the aliases selected by CHARGE_TIME_DEPT_QUERY.
   */
  public static final String CHARGE_TIME_DEPT_ATTRIBUTES = "departmentId,departmentCode,resourceId";
  /**
   * One bind: resource id. A department appears once per matching EAM_M_DEPT_RESOURCES row. A
   * resource with no departments returns no rows.
   */
  public static final String CHARGE_TIME_DEPT_QUERY =
    "SELECT dep.department_id departmentId, dep.department_code departmentCode,depres.resource_id resourceId \n"+
    "FROM EAM_M_DEPARTMENTS dep, EAM_M_DEPT_RESOURCES depres \n"+
    "WHERE dep.department_id = depres.department_id\n"+
    "AND depres.resource_id = ?\n";
    
  /**
   * Same columns as LOOKUP_CODE_ATTRIBUTES.
   */
  public static final String RECONCILIATION_CODE_ATTRIBUTES = "lookupCode,meaning,description";
  /**
   * The text is identical to LOOKUP_CODE_QUERY. The single bind is the lookup type, and rows are
   * sorted by lookup code.
   */
  public static final String RECONCILIATION_CODE_QUERY = "SELECT lookup_code lookupCode, meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code";

  /**
   * Order and names follow the aliases selected by LOOKUP_CODE_QUERY.
   */
  public static final String LOOKUP_CODE_ATTRIBUTES = "lookupCode,meaning,description";
  /**
   * One bind: lookup type. An unknown type returns no rows.
   */
  public static final String LOOKUP_CODE_QUERY = "SELECT lookup_code lookupCode, meaning meaning, description description FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code";

  /**
   * Every name here is a column selected by WORK_ORDER_QUERY_HEADER. The header also selects
   * activityId, which is not listed.
   */
  public static final String WORK_ORDERS_ATTRIBUTES = "transactionId,workOrderAccessId,pendingCompleteTxn,failedCompleteTxn," +
"activityName,assetSerialNumber,assignmentComplete,concatenatedSegments,description," +
"descriptiveText,eamItemType,eamItemTypeDisp,failureCodeRequired,firmPlannedFlag," +
"instanceNumber,inventoryItemId,maintenanceObjectId,maintenanceObjectType," +
"organizationCode,owningDepartmentId,pendingFlag,priority,priorityval,scheduledCompletionDate," +
"scheduledStartDate,shutdownType,statusType,statusTypeDisp,tagoutRequired,userDefinedStatusId," +
"wdjOrganizationId,weOrganizationId,wipEntityId,wipEntityName,woOwningDepartment," +
"woOwningDepartmentId,workOrderType,workOrderTypeCode,classCode";

  /**
   * The text ends inside an open parenthesis. It is only a complete statement once the wrapped
   * query text and a closing parenthesis are appended after it.
   */
  public static final String WORK_ORDER_QUERY_HEADER =
    "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" +
    "assignmentComplete, concatenatedSegments, description, descriptiveText, eamItemType, \n" +
    "eamItemTypeDisp, failureCodeRequired, failureCodeRequired, firmPlannedFlag, instanceNumber, inventoryItemId, maintenanceObjectId, maintenanceObjectType,  " +
"organizationCode, owningDepartmentId, pendingFlag, priority, priorityval, \n"+
"scheduledCompletionDate, scheduledStartDate, shutdownType, (case when pendingCompleteTxn>0 then '4' else statusType end) statusType, "+
"(case when pendingCompleteTxn>0 then (SELECT DESCRIPTION FROM EAM_M_WO_STATUSES WHERE STATUS_ID=4) else statusTypeDisp end) as statusTypeDisp, "+
"tagoutRequired, userDefinedStatusId, wdjOrganizationId, weOrganizationId, wipEntityId, wipEntityName, woOwningDepartment, woOwningDepartmentId, classCode, "+
"workOrderType, workOrderTypeCode, pendingCompleteTxn, failedCompleteTxn from\n (";
 
  /**
   * Needs two binds, both the organization id: one for each UNION branch, in branch order.
   */
  public static final String WORK_ORDER_QUERY =
    "SELECT\n" +
"        '' transactionId, wo.access_id workOrderAccessId\n" +
"       ,wo.activity_id activityId\n" +
"       ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName\n" +
"       ,asset.serial_number assetSerialNumber\n" +
"       ,wo.assignment_complete as assignmentComplete\n"+
"       ,ag.name as concatenatedSegments\n" +
"       ,wo.description as description\n" +
"       ,asset.description as descriptiveText\n" +
"       ,ag.eam_item_type as eamItemType\n" +
"       ,ag.description as eamItemTypeDisp\n" +
"       ,wo.failure_code_required as failureCodeRequired\n"+
"       ,wo.firm as firmPlannedFlag\n" +
"       ,asset.asset_number as instanceNumber\n" +
"       ,asset.inventory_item_id as inventoryItemId\n" +
"       ,wo.maintenance_object_id as maintenanceObjectId\n" +
"       ,wo.maintenance_object_type as maintenanceObjectType\n" +
"       ,(select org.organization_code from EAM_M_ORGANIZATIONS org where org.organization_id = wo.organization_id) as organizationCode\n"+
"       ,wo.department_id as owningDepartmentId\n" +
"       ,wo.pending as pendingFlag\n"+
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
"       AND wo.organization_id = ? \n" +
" UNION \n" +
"SELECT\n" +
"        wo.transaction_id transactionId, wo.access_id workOrderAccessId\n" +
"       ,wo.activity_id activityId\n" +
"       ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName\n" +
"       ,asset.serial_number assetSerialNumber\n" +
"       ,wo.assignment_complete as assignmentComplete\n"+
"       ,ag.name as concatenatedSegments\n" +
"       ,wo.description as description\n" +
"       ,asset.description as descriptiveText\n" +
"       ,ag.eam_item_type as eamItemType\n" +
"       ,ag.description as eamItemTypeDisp\n" +
"       ,wo.failure_code_required as failureCodeRequired\n"+
"       ,wo.firm as firmPlannedFlag\n" +
"       ,asset.asset_number as instanceNumber\n" +
"       ,asset.inventory_item_id as inventoryItemId\n" +
"       ,wo.maintenance_object_id as maintenanceObjectId\n" +
"       ,wo.maintenance_object_type as maintenanceObjectType\n" +
"       ,(select org.organization_code from EAM_M_ORGANIZATIONS org where org.organization_id = wo.organization_id) as organizationCode\n"+
"       ,wo.department_id as owningDepartmentId\n" +
"       ,wo.pending as pendingFlag\n"+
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
"       AND wo.organization_id = ? \n";

}
