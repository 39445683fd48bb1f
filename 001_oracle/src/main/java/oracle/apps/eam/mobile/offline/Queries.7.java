package oracle.apps.eam.mobile.offline;

/**
 * Holds SQL text and attribute lists for the offline mobile data queries.
 */
public class Queries {

    /**
     * The names match the aliases of ASSET_QUERY and ASSET_QUERY_MY_WORK, in the order those
     * queries select them.
     */
    public static final String ASSET_ATTRIBUTES = "maintenanceObjectId,inventoryItemId,currentOrganizationId,assetNumber,serialNumber,descriptiveText,networkAssetFlag,assetCriticality,owningDepartmentId,owningDepartment,area,areaId,categoryName,categoryId,currentLocation,longitude,latitude,genObjectId,concatenatedSegments,assetGroupDescription,assetTypeCode,eamItemType,assetType";

    /**
     * Binds one parameter, the organization id. The inner join to asset groups drops assets with
     * no group row for the same item and organization. The lookup subselects yield null when no
     * lookup row matches, and areaId, categoryId and assetTypeCode are always empty strings.
     * instaceId, criticalityCode and accountingClassCode are selected but are not named in
     * ASSET_ATTRIBUTES.
     */
    public static final String ASSET_QUERY =
    "SELECT  asset.instance_id instaceId\n" +
    "  ,asset.instance_id maintenanceObjectId\n" +
    "  ,asset.inventory_item_id inventoryItemId\n" +
    "  ,asset.organization_id currentOrganizationId\n" +
    "  ,asset.asset_Number assetNumber\n" +
    "  ,asset.serial_number serialNumber\n" +
    "  ,asset.description descriptiveText\n" +
    "  ,asset.is_asset_route networkAssetFlag\n" +
    "  ,asset.criticality_code criticalityCode\n" +
    "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = asset.criticality_code AND lookup_type = 'MTL_EAM_ASSET_CRITICALITY') assetCriticality\n" +
    "  ,asset.owning_department_id owningDepartmentId\n" +
    "  ,(SELECT dep.department_code from EAM_M_DEPARTMENTS dep where dep.department_id=asset.owning_department_id) owningDepartment\n" +
    "  ,asset.accounting_class_code accountingClassCode\n" +
    "  ,asset.area area\n" +
    "  ,'' areaId\n" +
    "  ,asset.category_name categoryName\n" +
    "  ,'' categoryId\n" +
    "  ,asset.address currentLocation\n" +
    "  ,asset.longitude longitude\n" +
    "  ,asset.latitude latitude\n" +
    "  ,asset.gen_object_id genObjectId\n" +
    "  ,assetgroup.name concatenatedSegments\n" +
    "  ,assetgroup.description assetGroupDescription\n" +
    "  ,'' assetTypeCode\n" +
    "  ,assetgroup.eam_item_type eamItemType\n" +
    "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetgroup.eam_item_type AND lookup_type = 'MTL_EAM_ASSET_TYPE') assetType\n" +
    "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" +
    "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" +
    "AND asset.organization_id = assetgroup.organization_id\n" +
    "AND asset.organization_id = ?\n";

    /**
     * The select list is the same as in ASSET_QUERY, so keep the two identical. It binds only the
     * organization id. The extra filter keeps assets that are the maintenance object of a work
     * order with status_id 3 or 4. That work order must have an operation with completed = 2 whose
     * sequence number has a resource instance for a person in EAM_M_USERS.
     */
    public static final String ASSET_QUERY_MY_WORK =
    "SELECT  asset.instance_id instaceId\n" +
    "  ,asset.instance_id maintenanceObjectId\n" +
    "  ,asset.inventory_item_id inventoryItemId\n" +
    "  ,asset.organization_id currentOrganizationId\n" +
    "  ,asset.asset_Number assetNumber\n" +
    "  ,asset.serial_number serialNumber\n" +
    "  ,asset.description descriptiveText\n" +
    "  ,asset.is_asset_route networkAssetFlag\n" +
    "  ,asset.criticality_code criticalityCode\n" +
    "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = asset.criticality_code AND lookup_type = 'MTL_EAM_ASSET_CRITICALITY') assetCriticality\n" +
    "  ,asset.owning_department_id owningDepartmentId\n" +
    "  ,(SELECT dep.department_code from EAM_M_DEPARTMENTS dep where dep.department_id=asset.owning_department_id) owningDepartment\n" +
    "  ,asset.accounting_class_code accountingClassCode\n" +
    "  ,asset.area area\n" +
    "  ,'' areaId\n" +
    "  ,asset.category_name categoryName\n" +
    "  ,'' categoryId\n" +
    "  ,asset.address currentLocation\n" +
    "  ,asset.longitude longitude\n" +
    "  ,asset.latitude latitude\n" +
    "  ,asset.gen_object_id genObjectId\n" +
    "  ,assetgroup.name concatenatedSegments\n" +
    "  ,assetgroup.description assetGroupDescription\n" +
    "  ,'' assetTypeCode\n" +
    "  ,assetgroup.eam_item_type eamItemType\n" +
    "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetgroup.eam_item_type AND lookup_type = 'MTL_EAM_ASSET_TYPE') assetType\n" +
    "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" +
    "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" +
    "AND asset.organization_id = assetgroup.organization_id\n" +
    "AND asset.organization_id = ?\n" +
    " AND asset.instance_id  in (SELECT wo.maintenance_object_id FROM EAM_M_WORK_ORDERS wo, EAM_M_OPERATIONS oper\n" +
    "                            WHERE wo.status_id in (3,4)\n" +
    "                            AND wo.wip_entity_id = oper.wip_entity_id\n" +
    "                            AND oper.completed = 2\n" +
    "                            AND oper.operation_seq_num in (SELECT resins.operation_seq_num \n" +
    "                                                          FROM EAM_M_OP_RES_INSTANCES resins \n" +
    "                                                          WHERE resins.wip_entity_id = wo.wip_entity_id \n" +
    "                                                          AND resins.person_id in (select person_id from EAM_M_USERS) \n" +
    "                                                          )\n" +
    "                            )\n";

    /**
     * The names match the aliases of both status queries; the 'level' column of
     * WO_STATUS_BY_ORG_QUERY is not listed.
     */
    public static final String WO_STATUS_ATTRIBUTES = "statusId,systemStatus,workOrderStatus";

    /**
     * Has no bind parameters and is not filtered by organization. Rows are limited to system
     * status ids 1, 3, 4, 6 and 17.
     */
    public static final String WO_STATUS_QUERY =
      "SELECT  status_id statusId\n" +
      "         ,system_status_id systemStatus \n" +
      "         ,description workOrderStatus \n" +
      " FROM EAM_M_WO_STATUSES WHERE system_status_id in (1,3,4,6,17)\n";

    /**
     * Takes the organization id twice, in this order. The first keeps global rows ('G') only for
     * statuses that have no row for that organization. The second picks the organization's own
     * rows ('O') whose org_enabled_flag is 'Y'. A status with an organization row whose flag is
     * not 'Y' therefore appears in neither branch. Both branches use the same system status set as
     * WO_STATUS_QUERY.
     */
    public static final String WO_STATUS_BY_ORG_QUERY =
      "SELECT  'G' level, status_id statusId\n" +
      "         ,system_status_id systemStatus\n" +
      "         ,description workOrderStatus \n" +
      " FROM EAM_M_WO_STATUSES wos\n" +
      " WHERE system_status_id in (1,3,4,6,17)\n" +
      " AND status_id NOT IN (SELECT status_id FROM EAM_M_WO_ORG_STATUSES  woos WHERE woos.status_id = wos.status_id and woos.organization_id = ? )\n" +
      " UNION\n" +
      " SELECT  'O' level, woos.status_id statusId\n" +
      "         ,wos.system_status_id systemStatus\n" +
      "         ,wos.description workOrderStatus \n" +
      " FROM EAM_M_WO_STATUSES wos, EAM_M_WO_ORG_STATUSES woos\n" +
      " WHERE wos.status_id = woos.status_id\n" +
      " AND woos.organization_id = ? \n" +
      " AND wos.system_status_id in (1,3,4,6,17) \n" +
      " AND woos.org_enabled_flag = 'Y' \n";


    public static final String DEPARTMENT_ATTRIBUTES = "departmentId,departmentCode,organizationId,description";

    /**
     * Binds one parameter, the organization id, and orders rows by department code. The
     * description column has no alias; its own name matches the attribute.
     */
    public static final String DEPARTMENT_QUERY =
      "SELECT department_id departmentId, department_code departmentCode, organization_id organizationId, description\n" +
      "FROM EAM_M_DEPARTMENTS\n" +
      "WHERE organization_id = ? ORDER BY department_code \n";


    /**
     * Holds thirty names, matching the outer select of MATERIALS_QUERY and MATERIALS_QUERY_WO name
     * for name and in the same order.
     */
    public static final String MATERIALS_ATTRIBUTES = "transactionId,accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId," +
        "ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,QuantityIssued,OnHandQty," +
        "EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount";

    public static final String MATERIALS_QUERY = "SELECT transactionId, accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,\n" +
    " (QuantityIssued+IFNULL(pendingQty,0)) QuantityIssued,(OnHandQty-IFNULL(pendingQty,0)) OnHandQty,EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount FROM \n" +
    " (SELECT distinct '' transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" +
    " mtls.organization_id OrganizationId, \n" +
    " mtls.operation_seq_num OperationSeqNum, \n" +
    " wo.wip_entity_name OperationDesc, \n" +
    " dept.department_code OpDept, \n" +
    " mtls.item_type ItemType, \n" +
    " mtls.item_id InventoryItemId, \n" +
    " mtls.item_id DirectItemSeqId, \n" +
    " inv.name ItemName, \n" +
    " inv.description ItemDesc, \n" +
    " mtls.required_quantity Quantity, \n" +
    " inv.uom_code Uom, \n" +
    " mtls.need_by_date DateRequired, \n" +
    " mtls.required_quantity ReqQty, \n" +
    " mtls.po_quantity PoQty, \n" +
    " mtls.received_quantity ReceivedQty, \n" +
    " mtls.issued_quantity QuantityIssued, \n" +
    " mtls.onhand_quantity OnHandQty, \n" +
    " inv.eam_item_type EamItemType, \n" +
    " allc.locator_name LocatorName, \n" +
    " inv.lot_control_code LotControlCode, \n" +
    " inv.serial_number_control_code SerialNumberControlCode, \n" +
    " CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem,  \n" +
    " CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" +
    " CASE WHEN mtls.item_type ='2' THEN 'true' ELSE 'false' END DescDirectItem,  \n" +
    " mtls.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp) \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr \n" +
    " WHERE tr.transaction_id=pr.transaction_id \n" +
    " AND pr.pub_item='EAM_M_OP_MATERIALS' \n" +
    " AND pr.premise_id=mtls.access_id \n" +
    " AND tr.status_id=20) < mtls.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,  (SELECT count(1) \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr \n" +
    " WHERE pr.transaction_id=tr.transaction_id \n" +
    " AND pr.pub_item='EAM_M_OP_MATERIALS' \n" +
    " AND tr.status_id=20 \n" +
    " AND pr.premise_id=mtls.access_id) pendingTxnsCount,\n" +
    "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns  \n" +
    "    where tmp.wip_entity_id=mtls.wip_entity_id \n" +
    "    AND tmp.operation_seq_num=mtls.operation_seq_num \n" +
    "    AND tmp.item_id=mtls.item_id\n" +
    "    AND txns.transaction_id=tmp.transaction_id\n" +
    "    AND txns.status_id in (20,40)) pendingQty  \n" +
    " FROM eam_m_op_materials mtls \n" +
    " LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" +
    " LEFT OUTER JOIN eam_m_inv_materials inv ON inv.inventory_item_id = mtls.item_id and inv.organization_id= mtls.organization_id \n" +
    " LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" +
    " LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id \n" +
    " UNION \n" +
    "SELECT distinct mtls.transaction_id transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" +
    "mtls.organization_id OrganizationId, \n" +
    "mtls.operation_seq_num OperationSeqNum, \n" +
    "wo.wip_entity_name OperationDesc, \n" +
    "dept.department_code OpDept, \n" +
    "1 ItemType, \n" +
    "mtls.item_id InventoryItemId, \n" +
    "mtls.item_id DirectItemSeqId, \n" +
    "inv.name ItemName, \n" +
    "inv.description ItemDesc, \n" +
    "mtls.required_qty Quantity, \n" +
    "inv.uom_code Uom, \n" +
    "null DateRequired, \n" +
    "mtls.required_qty ReqQty, 0 PoQty, 0 ReceivedQty, \n" +
    "mtls.issued_quantity  QuantityIssued, \n" +
    "(SELECT  SUM(onhand_quantity) FROM EAM_M_SUB_INV_ONHND_QNTY ohq WHERE ohq.organization_id=mtls.organization_id  AND ohq.inventory_item_id = mtls.item_id) OnHandQty, \n" +
    "inv.eam_item_type EamItemType, \n" +
    "allc.locator_name LocatorName, \n" +
    "inv.lot_control_code LotControlCode, \n" +
    "inv.serial_number_control_code SerialNumberControlCode, \n" +
    "CASE WHEN  inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem, \n" +
    "CASE WHEN  inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" +
    "'false' DescDirectItem, \n" +
    "mtls.last_update_date lastUpdateDate, \n" +
    "'N' dataContentionFlag, \n" +
    "0 pendingTxnsCount,\n" +
    "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns \n" +
    "   where tmp.wip_entity_id=mtls.wip_entity_id \n" +
    "   AND tmp.operation_seq_num=mtls.operation_seq_num \n" +
    "   AND tmp.item_id=mtls.item_id \n" +
    "   AND txns.transaction_id=tmp.transaction_id \n" +
    "   AND txns.status_id in (20,40) and IFNULL(tmp.is_new_txn,'N')!='Y') pendingQty\n" +
    "FROM eam_m_op_materials_tmp mtls \n" +
    "LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" +
    "LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" +
    "LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id ,       \n" +
    "eam_m_inv_materials inv , \n" +
    "eam_m_transactions mtltxn \n" +
    "WHERE inv.inventory_item_id = mtls.item_id AND inv.organization_id= mtls.organization_id\n" +
    "AND mtltxn.transaction_id = mtls.transaction_id AND mtltxn.status_id IN (20,40) AND mtls.is_new_txn='Y') ";
    
    /**
     * The inner select is the same as in MATERIALS_QUERY, so a change to one must be made to the
     * other. The outer WHERE filters after the union, so it limits both synced and locally created
     * rows. Bind the organization id first, then the WIP entity id. The filter names refer to the
     * OrganizationId and WipEntityId aliases of the inner select.
     */
    public static final String MATERIALS_QUERY_WO = "SELECT transactionId, accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,\n" +
    " (QuantityIssued+IFNULL(pendingQty,0)) QuantityIssued,(OnHandQty-IFNULL(pendingQty,0)) OnHandQty,EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount FROM \n" +
    " (SELECT distinct '' transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" +
    " mtls.organization_id OrganizationId, \n" +
    " mtls.operation_seq_num OperationSeqNum, \n" +
    " wo.wip_entity_name OperationDesc, \n" +
    " dept.department_code OpDept, \n" +
    " mtls.item_type ItemType, \n" +
    " mtls.item_id InventoryItemId, \n" +
    " mtls.item_id DirectItemSeqId, \n" +
    " inv.name ItemName, \n" +
    " inv.description ItemDesc, \n" +
    " mtls.required_quantity Quantity, \n" +
    " inv.uom_code Uom, \n" +
    " mtls.need_by_date DateRequired, \n" +
    " mtls.required_quantity ReqQty, \n" +
    " mtls.po_quantity PoQty, \n" +
    " mtls.received_quantity ReceivedQty, \n" +
    " mtls.issued_quantity QuantityIssued, \n" +
    " mtls.onhand_quantity OnHandQty, \n" +
    " inv.eam_item_type EamItemType, \n" +
    " allc.locator_name LocatorName, \n" +
    " inv.lot_control_code LotControlCode, \n" +
    " inv.serial_number_control_code SerialNumberControlCode, \n" +
    " CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem,  \n" +
    " CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" +
    " CASE WHEN mtls.item_type ='2' THEN 'true' ELSE 'false' END DescDirectItem,  \n" +
    " mtls.last_update_date lastUpdateDate, \n" +
    " CASE WHEN (SELECT MAX(pr.timestamp) \n" +
    " FROM eam_m_transactions tr, eam_m_txn_premises pr \n" +
    " WHERE tr.transaction_id=pr.transaction_id \n" +
    " AND pr.pub_item='EAM_M_OP_MATERIALS' \n" +
    " AND pr.premise_id=mtls.access_id \n" +
    " AND tr.status_id=20) < mtls.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,  (SELECT count(1) \n" +
    " FROM eam_m_txn_premises pr, eam_m_transactions tr \n" +
    " WHERE pr.transaction_id=tr.transaction_id \n" +
    " AND pr.pub_item='EAM_M_OP_MATERIALS' \n" +
    " AND tr.status_id=20 \n" +
    " AND pr.premise_id=mtls.access_id) pendingTxnsCount,\n" +
    "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns  \n" +
    "    where tmp.wip_entity_id=mtls.wip_entity_id \n" +
    "    AND tmp.operation_seq_num=mtls.operation_seq_num \n" +
    "    AND tmp.item_id=mtls.item_id\n" +
    "    AND txns.transaction_id=tmp.transaction_id\n" +
    "    AND txns.status_id in (20,40)) pendingQty  \n" +
    " FROM eam_m_op_materials mtls \n" +
    " LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" +
    " LEFT OUTER JOIN eam_m_inv_materials inv ON inv.inventory_item_id = mtls.item_id and inv.organization_id= mtls.organization_id \n" +
    " LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" +
    " LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id \n" +
    " UNION \n" +
    "SELECT distinct mtls.transaction_id transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" +
    "mtls.organization_id OrganizationId, \n" +
    "mtls.operation_seq_num OperationSeqNum, \n" +
    "wo.wip_entity_name OperationDesc, \n" +
    "dept.department_code OpDept, \n" +
    "1 ItemType, \n" +
    "mtls.item_id InventoryItemId, \n" +
    "mtls.item_id DirectItemSeqId, \n" +
    "inv.name ItemName, \n" +
    "inv.description ItemDesc, \n" +
    "mtls.required_qty Quantity, \n" +
    "inv.uom_code Uom, \n" +
    "null DateRequired, \n" +
    "mtls.required_qty ReqQty, 0 PoQty, 0 ReceivedQty, \n" +
    "mtls.issued_quantity  QuantityIssued, \n" +
    "(SELECT  SUM(onhand_quantity) FROM EAM_M_SUB_INV_ONHND_QNTY ohq WHERE ohq.organization_id=mtls.organization_id  AND ohq.inventory_item_id = mtls.item_id) OnHandQty, \n" +
    "inv.eam_item_type EamItemType, \n" +
    "allc.locator_name LocatorName, \n" +
    "inv.lot_control_code LotControlCode, \n" +
    "inv.serial_number_control_code SerialNumberControlCode, \n" +
    "CASE WHEN  inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem, \n" +
    "CASE WHEN  inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" +
    "'false' DescDirectItem, \n" +
    "mtls.last_update_date lastUpdateDate, \n" +
    "'N' dataContentionFlag, \n" +
    "0 pendingTxnsCount,\n" +
    "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns \n" +
    "   where tmp.wip_entity_id=mtls.wip_entity_id \n" +
    "   AND tmp.operation_seq_num=mtls.operation_seq_num \n" +
    "   AND tmp.item_id=mtls.item_id \n" +
    "   AND txns.transaction_id=tmp.transaction_id \n" +
    "   AND txns.status_id in (20,40) and IFNULL(tmp.is_new_txn,'N')!='Y') pendingQty\n" +
    "FROM eam_m_op_materials_tmp mtls \n" +
    "LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" +
    "LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" +
    "LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id ,       \n" +
    "eam_m_inv_materials inv , \n" +
    "eam_m_transactions mtltxn \n" +
    "WHERE inv.inventory_item_id = mtls.item_id AND inv.organization_id= mtls.organization_id\n" +
    "AND mtltxn.transaction_id = mtls.transaction_id AND mtltxn.status_id IN (20,40) AND mtls.is_new_txn='Y') WHERE organizationId=? AND wipEntityId=? ";
}
