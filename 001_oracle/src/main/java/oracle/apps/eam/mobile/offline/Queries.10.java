package oracle.apps.eam.mobile.offline;

/**
 * SQL query text and attribute lists for the offline mobile maintenance lookups.
 */
public class Queries
{

    /**
     * Binds 6 parameters: resource id, department id and organization id for the first branch,
     * then the same three again for the second. SQLite names UNION columns after the first SELECT,
     * so the unaliased instance_name in the second branch still comes back as instanceName. The
     * first branch returns an empty serialNumber and keeps only instances whose person_id exists
     * in EAM_M_USERS. UNION also drops rows repeated by several users sharing a person_id.
     */
    public static final String RESOURCE_INSTANCE_QUERY = 
        "SELECT ri.resource_id resource_id,  ri.department_id departmentId, " +
        "ri.instance_name instanceName, ri.instance_number intstanceNumber\n" + 
        "\t\t, ri.instance_id instanceId, ri.type type, '' serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" +
        " FROM EAM_M_RESOURCE_INSTANCES ri , EAM_M_USERS usr\n" + 
        " WHERE ri.resource_type=2\n" + 
        " AND ri.person_id = usr.person_id\n" + 
        " AND ri.resource_id = ?\n" + 
        " AND ri.department_id = ?\n" + 
        " AND ri.organization_id = ?\n" +
        " UNION\n" + 
        " SELECT ri.resource_id resource_id,  ri.department_id departmentId, ri.instance_name, ri.instance_number intstanceNumber\n" + 
        "\t\t, ri.instance_id instanceId, ri.type type, ri.serial_number serialNumber, ri.item_name itemName,  ri.resource_type resourceType, ri.person_id personId\n" +
        " FROM EAM_M_RESOURCE_INSTANCES ri\n" + 
        " WHERE ri.resource_type=1 \n" + 
        " AND ri.resource_id = ?\n" + 
        " AND ri.department_id = ?\n" + 
        " AND ri.organization_id = ?";
    

    /**
     * Same names and order as the column aliases of MATERIAL_LOV_QUERY.
     */
    public static final String MATERIAL_LOV_ATTRIBUTES = 
        "concatenatedSegments,description,organizationId,inventoryItemId,primaryUomCode,locationControlCode,restrictLocatorsCode" +
        ",restrictSubinventoriesCode,lotControlCode,serialNumberControlCode" +
        ",revisionQtyControlCode,eamItemType";

    /**
     * Binds only the organization id. The row order is unspecified.
     */
    public static final String MATERIAL_LOV_QUERY = 
        " SELECT name concatenatedSegments, \n" +
        " description, \n" +
        " organization_id organizationId, \n" +
        " inventory_item_id inventoryItemId, \n" +
        " uom_code primaryUomCode, \n" +
        " location_control_code locationControlCode, \n" + 
        " restrict_locators_code restrictLocatorsCode, \n" +
        " restrict_subinventories_code restrictSubinventoriesCode, \n" +
        " lot_control_code lotControlCode, \n" + 
        " serial_number_control_code serialNumberControlCode, \n" + 
        " revision_qty_control_code revisionQtyControlCode, \n" + 
        " eam_item_type eamItemType \n" +        
        " FROM eam_m_inv_materials \n" +
        " WHERE organization_id = ? ";
        

    /**
     * Same names and order as the outer columns of SUBINV_LOV_QUERY.
     */
    public static final String SUBINV_LOV_ATTRIBUTES = 
        "subinventoryname,description,locatorType,organizationId,assetInventory,disableDate,inventoryitemid,inventoryitemname" +
        ",restrictsubinvcode,subinventoryType,onhandQuantity,availQuantity";

    /**
     * Binds 4 parameters in text order: the item id for the issued-quantity subquery, then the
     * item id and primary UOM code inside the LEFT JOIN, then the organization. The item and UOM
     * tests sit in the ON clause rather than WHERE, so every subinventory of the organization is
     * listed, with 0 quantities when it holds no stock of the item. SUM over no rows is NULL,
     * hence the IFNULL before subtracting. Example: on-hand 10, available 8, issued 3 gives 7 and
     * 5. The outer ORDER BY uses the adjusted on-hand value.
     */
    public static final String SUBINV_LOV_QUERY = 
        " select subinventoryname, \n" +
        " description, \n" +
        " locatorType, \n" +
        " organizationId, \n" +
        " assetInventory, \n" +
        " disableDate, \n" +
        " inventoryitemid, \n" +
        " inventoryitemname, \n" +
        " restrictsubinvcode, \n" +
        " subinventoryType, \n" +
        " onhandQuantity-(IFNULL(quantityIssued,0)) onhandQuantity, \n" +
        " availQuantity-(IFNULL(quantityIssued,0)) availQuantity  \n" +
        " FROM( \n" +
        " SELECT subinv.subinventory_name subinventoryname,  \n" +
        "   subinv.description,  \n" +
        "   (select distinct locator_type from EAM_M_SUB_INV_ONHND_QNTY where subinventory_name=subinv.subinventory_name) locatorType,  \n" +
        "   subinv.organization_id organizationId,  \n" +
        "   subinv.asset_inventory assetInventory,  \n" +
        "   onhand.disable_date disableDate,  \n" +
        "   onhand.inventory_item_id inventoryitemid,  \n" +
        "   onhand.inventory_item_name inventoryitemname,  \n" +
        "   onhand.restrict_sub_inv_code restrictsubinvcode,  \n" +
        "   onhand.subinventory_type subinventoryType,  \n" +
        "   IFNULL(onhand.onhand_quantity,0) onhandQuantity,  \n" +
        "   IFNULL(onhand.avail_quantity,0) availQuantity,  \n" +
        "   (select sum(issued_quantity) from eam_m_op_materials_tmp tmp,eam_m_transactions tran where \n" +
        " tran.transaction_id = tmp.transaction_id and tran.status_id = 20 and tmp.sub_inventory=subinv.subinventory_name and  \n" +
        " tmp.item_id=?) quantityIssued \n" +
        "   FROM eam_m_subinventories subinv  \n" +
        "   LEFT OUTER JOIN eam_m_sub_inv_onhnd_qnty onhand ON (onhand.organization_id=subinv.organization_id AND onhand.subinventory_name=subinv.subinventory_name and onhand.inventory_item_id=? AND onhand.primary_uom_code=? )   \n" +
        "  WHERE subinv.organization_id=?) order by onhandQuantity desc";


    /**
     * Same names and order as the aliases of LOCATOR_LOV_QUERY.
     */
    public static final String LOCATOR_LOV_ATTRIBUTES = 
        "locatorid,locator,description,subinventory,organizationid,projectNumber,taskNumber";

    /**
     * Binds organization id, then subinventory.
     */
    public static final String LOCATOR_LOV_QUERY = 
        " SELECT locator_id locatorid,\n" +
        " locator,\n" +
        " description,\n" +
        " subinventory,\n" +
        " organization_id organizationid,\n" +
        " project_number projectNumber,\n" +
        " task_number taskNumber\n" +
        " FROM eam_m_locators \n" +
        " WHERE organization_id=?\n" +
        " AND subinventory=?";


    /**
     * Same names and order as the aliases of SERIAL_LOV_QUERY.
     */
    public static final String SERIAL_LOV_ATTRIBUTES = 
        "currentOrganizationId,inventoryItemId,serialNumber,lotNumber,currentSubinventoryCode,currentLocatorId,revision";
    

    /**
     * Binds organization id, item id and subinventory code, in that order. The rows are sorted by
     * serial number.
     */
    public static final String SERIAL_LOV_QUERY = 
        " SELECT organization_id currentOrganizationId,\n" +
        " inventory_item_id inventoryItemId,\n" +
        " serial_number serialNumber,\n" +
        " lot_number lotNumber,\n" +
        " subinventory_code currentSubinventoryCode,\n" +
        " locator_id currentLocatorId, \n" +
        " revision revision \n" +
        " FROM eam_m_mat_serials\n" +
        " WHERE organization_id=?\n" +
        " AND inventory_item_id=?\n" + 
        " AND subinventory_code=?\n" + 
        "  ORDER BY serial_number";

    /**
     * Same names and order as the aliases of LOT_LOV_QUERY.
     */
    public static final String LOT_LOV_ATTRIBUTES = "organizationId,inventoryItemId,lotNumber";

    /**
     * Binds organization id, item id and subinventory code, in that order. The rows are sorted by
     * lot number.
     */
    public static final String LOT_LOV_QUERY = 
        " SELECT organization_id organizationId,\n" +
        " inventory_item_id inventoryItemId,\n" +
        " lot_number lotNumber\n" +
        " FROM eam_m_material_lot \n" +
        " WHERE organization_id=?\n" +
        " AND inventory_item_id=?\n" +
        "  AND subinventory_code=?\n" + 
        "  ORDER BY lot_number";

    /**
     * Same names and order as the aliases of REVISION_LOV_QUERY.
     */
    public static final String REVISION_LOV_ATTRIBUTES = "revisionId,revision,revisionLabel,organizationId";
                
    /**
     * Binds organization id, then item id. The row order is unspecified.
     */
    public static final String REVISION_LOV_QUERY = 
        " SELECT revision_id revisionId,\n" +
        " revision,\n" +
        " revision_label revisionLabel,\n" +
        " organization_id organizationId\n" +
        " FROM EAM_M_REVISIONS\n" +
        " WHERE organization_id=? AND inventory_item_id=?";


    /**
     * Same names and order as the aliases of WORK_REQUEST_SUMMARY_QUERY.
     */
    public static final String WORK_REQUEST_SUMMARY_ATTRIBUTES = 
        "WRDescriptionHistory,WRRecentDescriptionHistory";

    /**
     * Binds the work request id.
     */
    public static final String WORK_REQUEST_SUMMARY_QUERY = 
        "SELECT desc_hist WRDescriptionHistory,recent_hist WRRecentDescriptionHistory FROM eam_m_work_requests WHERE work_request_id=? ";

    

    /**
     * Same names and order as the column aliases of every branch of
     * TECHINICIAN_OVERVIEW_DASHBOARD_QUERY.
     */
    public static final String TECHINICIAN_OVERVIEW_DASHBOARD_ATTRIBUTES = 
        "Context,Count,Priority";

    public static final String TECHINICIAN_OVERVIEW_DASHBOARD_QUERY = 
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
        "or ri.end_date between  datetime(?) and datetime(?)\n" + 
        "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n" + 
        ")\n" + 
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
        "or ri.end_date between  datetime(?) and datetime(?)\n" + 
        "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n" + 
        ")\n" + 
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
        "or ri.end_date between  datetime(?) and datetime(?)\n" + 
        "or (ri.start_date < datetime(?) and ri.end_date > datetime(?))\t\t\t\t\t\n" + 
        ")\n" + 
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
        "UNION\n" + 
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
        "AND ri.PERSON_ID  is null\t\n" + 
        " and res.RESOURCE_CODE = 'FliftMech' and op.department_id = dep.department_id \n" + 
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


    /**
     * Same names and order as the aliases of every branch of DASHBOARD_SEARCH_QUERY.
     */
    public static final String DASHBOARD_SEARCH_ATTRIBUTES = 
        "ContextValue,SearchContext,ContextType";
        
    /**
     * Binds 6 parameters: organization and search text for assets, then the same pair for work
     * orders, then again for the _TMP work orders. Asset numbers match case-insensitively because
     * both sides are uppercased. Work order names uppercase only the input, so a stored name
     * containing lowercase never matches. The last branch takes only rows whose transaction has
     * status '20' or '40'. UNION merges a work order found in both tables into one row.
     */
    public static final String DASHBOARD_SEARCH_QUERY = 
        "SELECT  asset.instance_id ContextValue, asset.asset_Number SearchContext, 'ASSET' as ContextType\n" + 
        "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" + 
        "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" + 
        "  AND asset.organization_id = assetgroup.organization_id\n" + 
        "  AND asset.organization_id = UPPER(?)\n" + 
        "  AND UPPER(asset.asset_Number) =  UPPER(?)\n" + 
        "UNION\n" + 
        "SELECT wo.wip_entity_id as ContextValue,wo.wip_entity_name as SearchContext, 'WORKORDER' as ContextType\n" + 
        "FROM\n" + 
        "EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id),\n" + 
        "EAM_M_ASSET_GROUPS ag ,\n" + 
        "EAM_M_DEPARTMENTS dep ,\n" + 
        "EAM_M_WO_STATUSES wos\n" + 
        "WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" + 
        "  AND wo.organization_id = dep.organization_id\n" + 
        "  AND wo.inventory_item_id = ag.inventory_item_id\n" + 
        "  AND wo.department_id = dep.department_id\n" + 
        "  AND wo.status_id = wos.status_id\n" + 
        "  AND wo.organization_id = UPPER(?)\n" + 
        "  AND wo.wip_entity_name = UPPER(?)\n" + 
        "UNION\n" + 
        "SELECT wo.wip_entity_id as ContextValue, wo.wip_entity_name as SearchContext, 'WORKORDER' as ContextType\n" + 
        "FROM\n" + 
        "EAM_M_WORK_ORDERS_TMP  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id),\n" + 
        "EAM_M_ASSET_GROUPS ag ,\n" + 
        "EAM_M_DEPARTMENTS dep ,\n" + 
        "EAM_M_WO_STATUSES wos ,\n" + 
        "EAM_M_TRANSACTIONS trx\n" + 
        "WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" + 
        "   AND wo.organization_id = dep.organization_id\n" + 
        "   AND wo.inventory_item_id = ag.inventory_item_id\n" + 
        "   AND wo.department_id = dep.department_id\n" + 
        "   AND wo.status_id = wos.status_id\n" + 
        "   AND wo.transaction_id = trx.transaction_id\n" + 
        "   AND trx.status_id in ('20','40')\n" + 
        "   AND wo.organization_id = UPPER(?) \n" + 
        "   AND wo.wip_entity_name = UPPER(?)";

}
