package oracle.apps.eam.mobile.offline;

// SQL text constants for work order lookups.
public class Queries {
    public static final String WORK_ORDER_QUERY_MY_WORK =
        "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" +
        "assignmentComplete, concatenatedSegments, description, descriptiveText, eamItemType, \n" +
        "eamItemTypeDisp, failureCodeRequired, failureCodeRequired, firmPlannedFlag, instanceNumber, inventoryItemId, maintenanceObjectId, maintenanceObjectType,  organizationCode, owningDepartmentId, pendingFlag, priority, priorityval, \n" +
        "scheduledCompletionDate, scheduledStartDate, shutdownType, (case when pendingCompleteTxn>0 then '4' else statusType end) statusType, (case when pendingCompleteTxn>0 then (SELECT DESCRIPTION FROM EAM_M_WO_STATUSES WHERE STATUS_ID=4) else statusTypeDisp end) as statusTypeDisp, tagoutRequired, userDefinedStatusId, wdjOrganizationId, weOrganizationId, wipEntityId, wipEntityName, woOwningDepartment, woOwningDepartmentId, classCode, workOrderType, workOrderTypeCode, pendingCompleteTxn, failedCompleteTxn from\n" +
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
        " AND wo.start_date between date('now',?) and date('now',?) AND statusType!='17' \n " +
        ") WHERE wipEntityId in (SELECT resins.wip_entity_id \n" +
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
        "                               AND op.wip_entity_id = wipEntityId" +
        "                               AND txn.status_id = '20' \n" +
        "                               ) <> (select count(op.operation_seq_num) from  EAM_M_OPERATIONS_V op \n" +
        "                               WHERE wipEntityId = op.wip_entity_id\n" +
        "                               AND op.completed = 2)) \n" +
        "                          )\n " ;
        
    public static final String WORK_ORDER_QUERY_DEP_WORK_OVERDUE = 
    
    "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" +
    "assignmentComplete, concatenatedSegments, description, descriptiveText, eamItemType, \n" +
    "eamItemTypeDisp, failureCodeRequired, failureCodeRequired, firmPlannedFlag, instanceNumber, inventoryItemId, maintenanceObjectId, maintenanceObjectType,  organizationCode, owningDepartmentId, pendingFlag, priority, priorityval, \n" +
    "scheduledCompletionDate, scheduledStartDate, shutdownType, (case when pendingCompleteTxn>0 then '4' else statusType end) statusType, (case when pendingCompleteTxn>0 then (SELECT DESCRIPTION FROM EAM_M_WO_STATUSES WHERE STATUS_ID=4) else statusTypeDisp end) as statusTypeDisp, tagoutRequired, userDefinedStatusId, wdjOrganizationId, weOrganizationId, wipEntityId, wipEntityName, woOwningDepartment, woOwningDepartmentId, classCode, workOrderType, workOrderTypeCode, pendingCompleteTxn, failedCompleteTxn from\n" +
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
    " )  WHERE scheduledStartDate between date('now',?) and date('now',?) AND statusType!='17' \n " +
    " AND scheduledCompletionDate < date('now')\n ";

}
