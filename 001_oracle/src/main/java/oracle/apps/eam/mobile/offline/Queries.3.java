package oracle.apps.eam.mobile.offline;

/**
 * SQL query text for the offline work order data. This part defines the
 * query strings for department work orders, with and without the outer
 * select clause.
 */
public class Queries
{
  /**
   * Get EAM_M_DEPARTMENT_WORK Query
   */
  public static final String WORK_ORDER_QUERY_DEP_WORK =
    "select transactionId," //TRANSACTION_ID
  +
    "workOrderAccessId, " //ACCESS_ID
  +
    "activityId, " //ACTIVITY_ID
  +
    "activityName, " //activityName
  +
    "assetSerialNumber,\n" //assetSerialNumber
  +
    "assignmentComplete, " //ASSIGNMENT_COMPLETE
  +
    "concatenatedSegments, " //CONCATENATED_SEGMENTS
  +
    "description, " //DESCRIPTION
  +
    "descriptiveText, " //DESCRIPTIVE_TEXT
  +
    "eamItemType, \n" //EAM_ITEM_TYPE
  +
    "eamItemTypeDisp, " //EAM_ITEM_TYPE_DISPLAY
  +
    "failureCodeRequired, " //FAILURE_CODE_REQUIRED
  +
    "failureCodeRequired, " //FAILURE_CODE_REQUIRED
  +
    "firmPlannedFlag, " //FIRM_PLANNED_FLAG
  +
    "instanceNumber, " //INSTANCE_NUMBER
  +
    "inventoryItemId, " //INVENTORY_ITEM_ID
  +
    "maintenanceObjectId, " //MAINTENANCE_OBJECT_ID
  +
    "maintenanceObjectType, " //MAINTENANCE_OBJECT_TYPE
  +
    " organizationCode, " //organizationCode
  +
    "owningDepartmentId, " //OWNING_DEPARTMENT_ID
  +
    "pendingFlag, " //PENDING_FLAG
  +
    "priority, " //PRIORITY
  +
    "priorityval, \n" //priorityval
  +
    "scheduledCompletionDate, " //SCHEDULED_COMPLETION_DATE
  +
    "scheduledStartDate, " //SCHEDULED_START_DATE
  +
    "shutdownType, " //SHUTDOWN_TYPE
  +
    // A pending completion transaction shows the work order as status 4
    "(case when pendingCompleteTxn>0 then '4' " +
      "else statusType end) statusType, " //STATUS_TYPE
  +
    "(case when pendingCompleteTxn>0 then (SELECT DESCRIPTION FROM " +
        "EAM_M_WO_STATUSES WHERE STATUS_ID=4) " +
      "else statusTypeDisp end) as statusTypeDisp, " //STATUS_TYPE_DISPLAY
  +
    "tagoutRequired, " //TAGOUT_REQUIRED
  +
    "userDefinedStatusId, " //USER_DEFINED_STATUS_ID
  +
    "wdjOrganizationId, " //WDJ organization_id
  +
    "weOrganizationId, " //WE organization_id
  +
    "wipEntityId, " //WIP_ENTITY_ID
  +
    "wipEntityName, " //WIP_ENTITY_NAME
  +
    "woOwningDepartment, " //woOwningDepartment
  +
    "woOwningDepartmentId, " //woOwningDepartmentId
  +
    "classCode, " //classCode
  +
    "workOrderType, " //workOrderType
  +
    "workOrderTypeCode, " //workOrderTypeCode
  +
    "pendingCompleteTxn, " //pendingCompleteTxn
  +
    "failedCompleteTxn" + //failedCompleteTxn
  " from\n" +
    " (SELECT\n" +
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
      "       AND wo.organization_id = ? \n" +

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
      "       AND wo.organization_id = ? \n" +
      " ) " +
      " WHERE scheduledStartDate between date('now',?) and date('now',?)" +
      " AND statusType!='17' \n ";

  /**
   * Get EAM_M_DEPARTMENT_WORK Query without the outer select clause
   */
  public static final String WORK_ORDER_QUERY_DEP_WORK_WITHOUT_HEADER =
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
    "       AND wo.organization_id = ? \n" +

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
    "       AND wo.organization_id = ? \n" +
    " AND wo.start_date between date('now',?) and date('now',?)" +
      " AND statusType!='17' \n";
}
