package oracle.apps.eam.mobile.offline;

/**
 * Constant SQL query strings and their matching attribute name lists for the
 * offline mobile material issue, serial, lot, lookup, failure code and counter
 * reading data.
 */
public class Queries{

    public static final String MATERIALS_QUERY_WO_OPS =  
        "SELECT transactionId, accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId," +
        "DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,\n " +
        "(QuantityIssued+IFNULL(pendingQty,0)) QuantityIssued,(OnHandQty-IFNULL(pendingQty,0)) OnHandQty," +
        "EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem," +
        "lastUpdateDate,dataContentionFlag,pendingTxnsCount FROM \n " +
        "(SELECT distinct '' transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n " +
        "mtls.organization_id OrganizationId, \n " +
        "mtls.operation_seq_num OperationSeqNum, \n " +
        "wo.wip_entity_name OperationDesc, \n " +
        "dept.department_code OpDept, \n " +
        "mtls.item_type ItemType, \n " +
        "mtls.item_id InventoryItemId, \n " +
        "mtls.item_id DirectItemSeqId, \n " +
        "inv.name ItemName, \n " +
        "inv.description ItemDesc, \n " +
        "mtls.required_quantity Quantity, \n " +
        "inv.uom_code Uom, \n " +
        "mtls.need_by_date DateRequired, \n " +
        "mtls.required_quantity ReqQty, \n " +
        "mtls.po_quantity PoQty, \n " +
        "mtls.received_quantity ReceivedQty, \n " +
        "mtls.issued_quantity QuantityIssued, \n " +
        "mtls.onhand_quantity OnHandQty, \n " +
        "inv.eam_item_type EamItemType, \n " +
        "allc.locator_name LocatorName, \n " +
        "inv.lot_control_code LotControlCode, \n " +
        "inv.serial_number_control_code SerialNumberControlCode, \n " +
        "CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem,  \n " +
        "CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n " +
        "CASE WHEN mtls.item_type ='2' THEN 'true' ELSE 'false' END DescDirectItem,  \n " +
        "mtls.last_update_date lastUpdateDate, \n " +
        "CASE WHEN (SELECT MAX(pr.timestamp) \n " +
        "FROM eam_m_transactions tr, eam_m_txn_premises pr \n " +
        "WHERE tr.transaction_id=pr.transaction_id \n " +
        "AND pr.pub_item='EAM_M_OP_MATERIALS' \n " +
        "AND pr.premise_id=mtls.access_id \n " +
        "AND tr.status_id=20) < mtls.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,  " +
        "(SELECT count(1) \n " +
        "FROM eam_m_txn_premises pr, eam_m_transactions tr \n " +
        "WHERE pr.transaction_id=tr.transaction_id \n " +
        "AND pr.pub_item='EAM_M_OP_MATERIALS' \n " +
        "AND tr.status_id=20 \n " +
        "AND pr.premise_id=mtls.access_id) pendingTxnsCount,\n" +
        "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns  \n" +
        "    where tmp.wip_entity_id=mtls.wip_entity_id \n" +
        "    AND tmp.operation_seq_num=mtls.operation_seq_num \n" +
        "    AND tmp.item_id=mtls.item_id\n" +
        "    AND txns.transaction_id=tmp.transaction_id\n" +
        "    AND txns.status_id in (20,40)) pendingQty  \n " +
        "FROM eam_m_op_materials mtls \n " +
        "LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n " +
        "LEFT OUTER JOIN eam_m_inv_materials inv ON inv.inventory_item_id = mtls.item_id and inv.organization_id= mtls.organization_id \n " +
        "LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n " +
        "LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id \n " +
        "UNION \n" +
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
        "(SELECT  SUM(onhand_quantity) FROM EAM_M_SUB_INV_ONHND_QNTY ohq WHERE ohq.organization_id=mtls.organization_id " +
        " AND ohq.inventory_item_id = mtls.item_id) OnHandQty, \n" +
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
        "AND mtltxn.transaction_id = mtls.transaction_id AND mtltxn.status_id IN (20,40) AND mtls.is_new_txn='Y') " +
        "WHERE organizationId=? AND wipEntityId=? AND operationSeqNum=? ";

    /**
     * The names follow the select list order of both summary queries, so a column change needs a
     * matching change here.
     */
    public static final String MATERIAL_ISSUE_SUMMARY_ATTRIBUTES = "accessId,RequestNumber,PrimaryQuantity,SourceSubinventory,LocatorId,SourceLocator,TransactionTempId,mtlAccessId";
    /**
     * Has no filter and binds no parameters, so it returns every allocation row. mtlAccessId is
     * null for an allocation with no matching material row.
     */
    public static final String MATERIAL_ISSUE_SUMMARY_QUERY= " SELECT allc.access_id accessId, allc.request_number RequestNumber, \n" +
                                                             " allc.allocated_quantity PrimaryQuantity,  \n" +
                                                             " allc.subinventory_code SourceSubinventory, \n" +
                                                             " allc.locator_id LocatorId, \n" +
                                                             " allc.locator_name SourceLocator, \n" +
                                                             " allc.transaction_temp_id TransactionTempId, \n" + 
                                                             " mtls.access_id mtlAccessId \n" +
                                                             " FROM eam_m_mat_allocations  allc \n" +
                                                             " LEFT OUTER JOIN eam_m_op_materials mtls ON " +
                                                             "mtls.wip_entity_id=allc.wip_entity_id AND " +
                                                             "mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id  \n" ;
    
    /**
     * Four placeholders: organization, wip_entity_id, operation_seq_num and item. Filtering on
     * mtls.organization_id drops allocations that have no matching material row, because NULL
     * never equals a bound value.
     */
    public static final String MATERIAL_ISSUE_SUMMARY_QUERY_WO_OPS= " SELECT allc.access_id accessId, allc.request_number RequestNumber, \n" +
                                                             " allc.allocated_quantity PrimaryQuantity,  \n" +
                                                             " allc.subinventory_code SourceSubinventory, \n" +
                                                             " allc.locator_id LocatorId, \n" +
                                                             " allc.locator_name SourceLocator, \n" +
                                                             " allc.transaction_temp_id TransactionTempId, \n" + 
                                                             " mtls.access_id mtlAccessId \n" +
                                                             " FROM eam_m_mat_allocations  allc \n" +
                                                             " LEFT OUTER JOIN eam_m_op_materials mtls ON " +
                                                             "mtls.wip_entity_id=allc.wip_entity_id AND " +
                                                             "mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id  \n"+
                                                             " WHERE mtls.organization_id=? and allc.wip_entity_id=? and allc.operation_seq_num=? AND allc.inventory_item_id=? ";
    
    public static final String AVAILABLE_SERIALS_ATTRIBUTES = "AccessId,SerialNumber,LotNumber,DisplayValue,KeyValue";
    /**
     * Six placeholders: organization, item, subinventory, then the locator id three times. A null
     * locator matches only rows whose locator_id is null. A non-null locator matches rows with
     * that locator_id. DisplayValue is the serial alone, or "serial; lot". KeyValue starts with
     * 'N'. When a lot is present it also holds the serial length, so the serial/lot boundary can
     * be recovered. For example, serial "AB" with lot "12" gives "N2,AB12", and serial "AB" with
     * no lot gives "NAB".
     */
    public static final String AVAILABLE_SERIALS_QUERY= " SELECT  access_id accessId, serial_number SerialNumber, \n" +
                                                        " lot_number LotNumber, \n" +
                                                        " CASE WHEN lot_number IS NULL THEN serial_number ELSE serial_number||'; '||lot_number END DisplayValue, \n" +
                                                        " 'N'||(CASE WHEN lot_number IS NULL THEN serial_number ELSE length(serial_number)||','||serial_number||lot_number END) KeyValue \n" +
                                                        " FROM eam_m_mat_serials emms \n" +
                                                        " WHERE status=3 AND organization_id=? AND inventory_item_id=? AND subinventory_code=? \n" +
                                                        " AND ((? IS NULL AND locator_id IS NULL) OR (? IS NOT NULL AND locator_id=?)) ORDER BY serial_number " ;

    public static final String ALLOCATED_SERIALS_ATTRIBUTES = "SerialNumber,LotNumber,DisplayValue,KeyValue";
    /**
     * One placeholder, the transaction_temp_id. Rows come back in serial_number text order.
     */
    public static final String ALLOCATED_SERIALS_QUERY= " SELECT serial_number SerialNumber,  \n" +
                                                        " lot_number LotNumber, \n" +
                                                        " display_value DisplayValue, \n" +
                                                        " key_value KeyValue \n" +
                                                        " FROM eam_m_mat_alloc_serials  \n" +
                                                        " WHERE transaction_temp_id=? ORDER BY serial_number \n" ;

    public static final String ALLOCATED_LOTS_ATTRIBUTES = "LotNumber,PrimaryQuantity";
    /**
     * One placeholder, the transaction_temp_id. Rows come back in lot_number text order.
     */
    public static final String ALLOCATED_LOTS_QUERY= " SELECT lot_number LotNumber, \n" +
                                                     " primary_quantity PrimaryQuantity \n" +
                                                     " FROM eam_m_mat_alloc_lots  \n" +
                                                     " WHERE transaction_temp_id=? ORDER BY lot_number \n";
    
    /**
     * Names only the first two columns. The extra columns selected by the rebuild serial and
     * activity queries are not listed here.
     */
    public static final String MAT_LOV_ATTRIBUTES = "value,displayValue";
    /**
     * One placeholder, the organization. Only eam_item_type 3 groups are returned.
     */
    public static final String MAT_LOV_REB_ITEM_QUERY = " SELECT inventory_item_id value, \n" +
                                                        " name displayValue \n" +
                                                        " FROM eam_m_asset_groups \n" +
                                                        " WHERE eam_item_type=3 AND organization_id=? \n";

    /**
     * Five placeholders in order: item and organization for the first branch, then organization,
     * wip_entity_id and item for the second. The second branch lists serials whose genealogy
     * parent is the asset of the given work order. If the work order matches no asset, the
     * subquery yields NULL and that branch returns nothing. UNION removes a serial found by both
     * branches.
     */
    public static final String MAT_LOV_REB_SERIALS_QUERY = " SELECT emms.serial_number value, \n" +
                                                           " emms.serial_number displayValue, \n" +
                                                           " emms.inventory_item_id \n" +
                                                           " FROM eam_m_mat_serials emms \n" +
                                                           " WHERE status=1 AND " +
                                                           " emms.inventory_item_id=? AND emms.organization_id=? \n" +
                                                           " UNION  \n" +
                                                           " SELECT an.serial_number value, \n" +
                                                           " an.serial_number displayValue, \n" +
                                                           " an.inventory_item_id \n" +
                                                           " FROM eam_m_asset_numbers an, eam_m_asset_genealogy ag, eam_m_inv_materials inv \n" +
                                                           " WHERE an.gen_object_id = ag.object_id \n" +
                                                           " and inv.inventory_item_id=an.inventory_item_id \n" +
                                                           " and inv.eam_item_type=3 and inv.organization_id=an.organization_id \n" +
                                                           " and an.organization_id=?  \n" +
                                                           " and ag.parent_object_id =  \n" +
                                                           " (SELECT gen_object_id FROM eam_m_asset_numbers asset, eam_m_work_orders wo \n" +
                                                           " WHERE wo.maintenance_object_type=3 AND asset.instance_id=wo.maintenance_object_id AND wo.wip_entity_id=?) \n" +
                                                           " AND an.inventory_item_id=? " ;

    /**
     * Takes no parameters. Type 3 activities join asset numbers and carry a serial. Type 2
     * activities join asset groups, with a null serial and maintenance_object_id as the item.
     */
    public static final String MAT_LOV_REB_ACTIVITIES_QUERY = " SELECT activity_id value, \n" +
                                                              " activity_name displayValue, \n" +
                                                              " eman.serial_number RebuildSerialNumber, \n" +
                                                              " eman.inventory_item_id RebuildItemId \n" +
                                                              " FROM eam_m_asset_activities emaa, eam_m_asset_numbers eman \n" +
                                                              " WHERE emaa.maintenance_object_type=3 \n" +
                                                              " AND emaa.maintenance_object_id=eman.instance_id \n" +
                                                              " UNION \n" +
                                                              " SELECT activity_id value, \n" +
                                                              " activity_name displayValue, \n" +
                                                              " NULL RebuildSerialNumber, \n" +
                                                              " emaa.maintenance_object_id RebuildItemId \n" +
                                                              " FROM eam_m_asset_activities emaa, eam_m_asset_groups ag \n" +
                                                              " WHERE emaa.maintenance_object_type=2 AND ag.inventory_item_id = emaa.maintenance_object_id \n";


    public static final String FAILURE_CODE_ATTRIBUTES = "failureCode,inventoryItemId";

    /**
     * Two placeholders, organization and item. DISTINCT collapses repeats from several
     * combinations that share a failure code.
     */
    public static final String FAILURE_CODE_QUERY =
        "SELECT DISTINCT failure_code failureCode \n" + ",inventory_item_id inventoryItemId \n" + "FROM eam_m_fail_combinations emfc \n" +
        ",eam_m_fail_associations emfa \n" + "WHERE emfc.combination_id = emfa.combination_id \n" + "AND emfa.organization_id = ? \n" +
        "AND emfa.inventory_item_id = ? \n";

    public static final String CAUSE_CODE_ATTRIBUTES = "causeCode,failureCode,inventoryItemId";

    /**
     * Three placeholders: organization, item and the chosen failure code.
     */
    public static final String CAUSE_CODE_QUERY =
        "SELECT DISTINCT cause_code causeCode \n" + ",failure_code failureCode \n" + ",inventory_item_id inventoryItemId \n" +
        "FROM eam_m_fail_combinations emfc \n" + ",eam_m_fail_associations emfa \n" + "WHERE emfc.combination_id = emfa.combination_id \n" +
        "AND emfa.organization_id = ? \n" + "AND emfa.inventory_item_id = ? \n" + "AND emfc.failure_code = ? \n";

    public static final String RESOLUTION_CODE_ATTRIBUTES = "resolutionCode,causeCode,failureCode,inventoryItemId";

    /**
     * Four placeholders: organization, item, failure code and cause code.
     */
    public static final String RESOLUTION_CODE_QUERY =
        "SELECT DISTINCT resolution_code resolutionCode \n" + ",cause_code causeCode \n" + ",failure_code failureCode \n" +
        ",inventory_item_id inventoryItemId \n" + "FROM eam_m_fail_combinations emfc \n" + ",eam_m_fail_associations emfa \n" +
        "WHERE emfc.combination_id = emfa.combination_id \n" + "AND emfa.organization_id = ? \n" + "AND emfa.inventory_item_id = ? \n" +
        "AND emfc.failure_code = ? \n" + "AND emfc.cause_code = ? \n";

    /**
     * The order must match the select lists of all three counter reading queries, which share
     * these 15 columns.
     */
    public static final String COUNTER_READING_ATTRIBUTES =
        "accessId,counterId,counterName,sourceObjectId,sourceCounterId,sourceCounterName,readingType,uom,lastReading,lastValueTimestamp,direction," +
        "mandatory,lastUpdateDate,dataContentionFlag,pendingTxnsCount";

    /**
     * One placeholder, the instance_id. direction is the lookup meaning for
     * CSI_COUNTER_DIRECTION_TYPE and is null when no lookup row matches. mandatory is 'Y' when
     * required or used_in_scheduling is '1'. The contention flag and pending count follow the same
     * rules as the materials query, but over EAM_M_METERS premises.
     */
    public static final String COUNTER_READING_QUERY =
            "SELECT emm.access_id accessId,emm.counter_id counterId \n" +
            ",counter_name counterName \n" +
            ",emma.instance_id sourceObjectId \n" +
            ",emm.counter_id sourceCounterId\n" +
            ",counter_name sourceCounterName\n" +
            ",reading_type readingType \n" +
            ",uom_code uom \n" +
            ",last_reading lastReading \n" +
            ",last_reading_time lastValueTimestamp \n" +
            ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
            ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n " +
            "CASE WHEN (SELECT MAX(pr.timestamp)  \n "+
            "FROM eam_m_transactions tr, eam_m_txn_premises pr  \n "+
            "WHERE tr.transaction_id=pr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND pr.premise_id=emm.access_id  \n "+
            "AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n "+
            "(SELECT count(1)  \n "+
            "FROM eam_m_txn_premises pr, eam_m_transactions tr  \n "+
            "WHERE pr.transaction_id=tr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND tr.status_id=20  \n "+
            "AND pr.premise_id=emm.access_id) pendingTxnsCount  "+
            "FROM eam_m_meters emm \n" +
            ",eam_m_mtr_associations emma \n" +
            " WHERE emma.counter_id = emm.counter_id \n" +
            " AND emma.instance_id = ?";

    /**
     * Same columns and binds as COUNTER_READING_QUERY except for mandatory. Here
     * used_in_scheduling counts only together with used_in_pm. For example, required 0, scheduling
     * 1 and pm 0 give 'N' here but 'Y' in COUNTER_READING_QUERY.
     */
    public static final String COUNTER_READING_PM_QUERY =
            "SELECT emm.access_id accessId,emm.counter_id counterId \n" +
            ",counter_name counterName \n" +
            ",emma.instance_id sourceObjectId \n" +
            ",emm.counter_id sourceCounterId\n" +
            ",counter_name sourceCounterName\n" +
            ",reading_type readingType \n" +
            ",uom_code uom \n" +
            ",last_reading lastReading \n" +
            ",last_reading_time lastValueTimestamp \n" +
            ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
            ",(CASE WHEN emm.required = '1' or ( emm.used_in_scheduling = '1' and emm.used_in_pm = '1') THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n " +
            "CASE WHEN (SELECT MAX(pr.timestamp)  \n "+
            "FROM eam_m_transactions tr, eam_m_txn_premises pr  \n "+
            "WHERE tr.transaction_id=pr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND pr.premise_id=emm.access_id  \n "+
            "AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n "+
            "(SELECT count(1)  \n "+
            "FROM eam_m_txn_premises pr, eam_m_transactions tr  \n "+
            "WHERE pr.transaction_id=tr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND tr.status_id=20  \n "+
            "AND pr.premise_id=emm.access_id) pendingTxnsCount  "+
            "FROM eam_m_meters emm \n" +
            ",eam_m_mtr_associations emma \n" +
            " WHERE emma.counter_id = emm.counter_id \n" +
            " AND emma.instance_id = ?";

    /**
     * Four placeholders in order: instance_id and wip_entity_id for the first branch, then the
     * same pair for the second. The second branch takes work orders from eam_m_work_orders_tmp
     * whose transaction has status 20 or 40. Only that branch lets used_in_scheduling make a
     * counter mandatory, and only when the pending work order carries an activity_id. UNION drops
     * only fully identical rows, so a counter returned by both branches with different mandatory
     * values appears twice.
     */
    public static final String COUNTER_READING_COMP_WO_QUERY =
            "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
            ",counter_name counterName \n" +
            ",emma.instance_id sourceObjectId \n" +
            ",emm.counter_id sourceCounterId\n" +
            ",counter_name sourceCounterName\n" +
            ",reading_type readingType \n" +
            ",uom_code uom \n" +
            ",last_reading lastReading \n" +
            ",last_reading_time lastValueTimestamp \n" +
            ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
            ",(CASE WHEN emm.required = '1' THEN 'Y' ELSE 'N' END ) mandatory, emm.last_update_date lastUpdateDate, \n " +
            "CASE WHEN (SELECT MAX(pr.timestamp)  \n "+
            "FROM eam_m_transactions tr, eam_m_txn_premises pr  \n "+
            "WHERE tr.transaction_id=pr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND pr.premise_id=emm.access_id  \n "+
            "AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n "+
            "(SELECT count(1)  \n "+
            "FROM eam_m_txn_premises pr, eam_m_transactions tr  \n "+
            "WHERE pr.transaction_id=tr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND tr.status_id=20  \n "+
            "AND pr.premise_id=emm.access_id) pendingTxnsCount "+
            "FROM eam_m_meters emm \n" +
            ",eam_m_mtr_associations emma \n" +
            ",eam_m_work_orders emwo \n" +
            "WHERE emma.counter_id = emm.counter_id \n" +
            "AND emma.instance_id = ? \n" +
            "AND emwo.wip_entity_id = ? \n" +
            "UNION\n" +                                   
            "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
            ",counter_name counterName \n" +
            ",emma.instance_id sourceObjectId \n" +
            ",emm.counter_id sourceCounterId\n" +
            ",counter_name sourceCounterName\n" +
            ",reading_type readingType \n" +
            ",uom_code uom \n" +
            ",last_reading lastReading \n" +
            ",last_reading_time lastValueTimestamp \n" +
            ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
            ",(CASE WHEN emm.required = '1' THEN 'Y' WHEN emm.used_in_scheduling = '1' AND emwo.activity_id <> '' THEN 'Y' ELSE 'N' END) mandatory, emm.last_update_date lastUpdateDate, \n " +
            "CASE WHEN (SELECT MAX(pr.timestamp)  \n "+
            "FROM eam_m_transactions tr, eam_m_txn_premises pr  \n "+
            "WHERE tr.transaction_id=pr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND pr.premise_id=emm.access_id  \n "+
            "AND tr.status_id=20) < emm.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n "+
            "(SELECT count(1)  \n "+
            "FROM eam_m_txn_premises pr, eam_m_transactions tr  \n "+
            "WHERE pr.transaction_id=tr.transaction_id  \n "+
            "AND pr.pub_item='EAM_M_METERS'  \n "+
            "AND tr.status_id=20  \n "+
            "AND pr.premise_id=emm.access_id) pendingTxnsCount "+
            "FROM eam_m_meters emm \n" +
            ",eam_m_mtr_associations emma \n" +
            ",eam_m_work_orders_tmp emwo \n" +
            ",eam_m_transactions txn\n" +
            "WHERE emma.counter_id = emm.counter_id \n" +
            "AND emma.instance_id = emwo.maintenance_object_id\n" +
            "AND emwo.transaction_id=txn.transaction_id\n" +
            "AND txn.status_id in ('20','40')\n" +
            "AND emma.instance_id = ? \n" +
            "AND emwo.wip_entity_id = ? ";

}
