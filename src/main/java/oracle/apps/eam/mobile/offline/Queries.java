/*
 * Supplies SQL text as public string constants for the offline store's sync log, pending
 * transactions, work orders, operations, materials, counters, quality plans, lookups and
 * dashboards, most paired with an ATTRIBUTES string whose comma-separated names follow that
 * query's column aliases. There are no methods and no mutable state. Callers bind the ?
 * placeholders strictly by position, so each query's bind order is part of its contract. Many
 * queries union synced tables with their _TMP counterparts, keeping only rows whose transaction
 * has status 20 or 40. Counts of status-20 completion transactions linked through the premises
 * tables override the displayed status or completion flag.
 */
package oracle.apps.eam.mobile.offline;

/**
 * Constant SQL query strings and their attribute name lists for offline sync,
 * transactions, and operation assignments.
 */
public class Queries {

    /**
     * Aliases of SYNC_INFO_QUERY in select order; change both together.
     */
    public static final String SYNC_INFO_ATTRIBUTES =
        "sessionId,startDate,endDate,totalRecordCount,uploadRecordCount," +
        "fullSync,syncType,concReqId,uploadSessionId,errorCount";
    /**
     * One row per non-UPLOAD session, newest start first. Each row is merged with the UPLOAD
     * session whose id is the greatest id below it, if there is one. At most one upload can match,
     * provided session ids are unique: no row lies strictly between that id and the current one,
     * and the current one is not UPLOAD. Example: sessions 5 DOWNLOAD, 6 UPLOAD and 7 DOWNLOAD
     * give row 7 the start date of 6, totalRecordCount equal to the count of 7 plus the count of
     * 6, and the errors of both. The first session has no lower id, so the BETWEEN is NULL,
     * nothing is merged and the ifnull defaults yield 0.
     */
    public static final String SYNC_INFO_QUERY =
        "select syncinfo.session_id sessionId, \n " +
        "ifnull(uploadStartDate,start_date) startDate,\n " +
        "end_date endDate,\n " +
        "(ifnull(total_record_count,0)+ifnull(uploadCount,0)) totalRecordCount, \n " +
        "ifnull(uploadCount,0) uploadRecordCount, \n full_sync fullSync, \n sync_type syncType,\n " +
        "conc_req_id concReqId,\n ifnull(uploadSessionId,0) uploadSessionId,  \n " +
        "(select count(*) from csm_sync_errors syncerrors where syncerrors.session_id = syncinfo.session_id)+ifnull(uploadErrCount,0) errorCount \n " +
        "from csm_sync_info syncinfo\n " +
        "left outer join \n " +
        "(select base.currId downloadSessionId,\n " +
        "csiu.session_id uploadSessionId,\n " +
        "csiu.total_record_count uploadCount,\n " +
        "csiu.start_date uploadStartDate,\n " +
        "csiu.end_date uploadEndDate,\n " +
        "(select count(*) from csm_sync_errors err where err.session_id=csiu.session_id) uploadErrCount\n " +
        "from csm_sync_info csiu, \n " +
        "(select parent.session_id currId,\n " +
        "(select max(session_id) from csm_sync_info\n " +
        "where session_id<parent.session_id) prvId\n " +
        "from csm_sync_info parent\n " +
        "where sync_type!='UPLOAD') base\n " +
        "where csiu.session_id between base.prvId and base.currId\n " +
        "and csiu.sync_type='UPLOAD') uploadRecs on uploadRecs.downloadSessionId=syncinfo.session_id\n " +
        "where sync_type != 'UPLOAD' order by start_date desc";

    /**
     * Aliases of SYNC_ERRORS_QUERY in select order.
     */
    public static final String SYNC_ERROR_ATTRIBUTES = "sessionId,error,sqlId";
    /**
     * Binds exactly two session ids; to read a single session, bind its id twice.
     */
    public static final String SYNC_ERRORS_QUERY =
        "select session_id sessionId, error,sql_id sqlId from csm_sync_errors where session_id in (?,?) ";

    /**
     * Aliases of SYNC_DETAILS_QUERY in select order.
     */
    public static final String SYNC_DETAILS_ATTRIBUTES =
        "sessionId,pubItemName,recordCount,compRef";
    /**
     * Binds one session id.
     */
    public static final String SYNC_DETAILS_QUERY =
        "select session_id sessionId, pi_name pubItemName,record_count recordCount, comp_ref compRef from csm_sync_details where session_id = ?\n";


    /**
     * Aliases shared by every TRANSACTION_* query and OPEN_TRANSACTIONS_FOR_TYPE, in select order.
     */
    public static final String TRANSACTION_ATTRIBUTES =
        "accessId,transactionId,parentTxnId,type,statusId,statusMessage,creationDate,lastUpdateDate,payload";
    /**
     * Payload comes back as an empty string, not NULL, for CREATE_ATTACHMENT rows, so attachment
     * payloads are never read here. The filtered variants keep this same column list, so one
     * attribute list fits them all.
     */
    public static final String TRANSACTION_QUERY =
        "SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId,type, status_id statusId, status_message statusMessage,creation_date creationDate, last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS ORDER BY last_update_date desc";
    /**
     * Status 40 only; SYNC_SUMMARY_QUERY counts these same rows as failedTxns.
     */
    public static final String TRANSACTION_QUERY_FAILED =
        "SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId,type, status_id statusId, status_message statusMessage,creation_date creationDate, last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS  WHERE status_id = '40' ORDER BY last_update_date desc";
    /**
     * Returns only rows updated after the latest sync end date. With an empty csm_sync_info the
     * MAX is NULL and no row is returned.
     */
    public static final String TRANSACTION_QUERY_PENDING_UPLOAD =
        "SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId,type, status_id statusId, status_message statusMessage,creation_date creationDate, last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS  WHERE status_id='20' AND last_update_date>(SELECT MAX(end_date) FROM csm_sync_info) ORDER BY last_update_date desc";

    /**
     * Binds pub_item, then premise_id. Rows come oldest premise update first; the order follows
     * the premise row's last_update_date, not the transaction's. A transaction linked by two
     * premise rows with the same pub_item and premise_id appears twice.
     */
    public static final String TRANSACTION_ACCUMULTION_QUERY =
        "SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId,tr.type, tr.status_id statusId, tr.status_message statusMessage,tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS tr, EAM_M_TXN_PREMISES pr \n WHERE tr.transaction_id=pr.transaction_id" +
        " AND pr.pub_item=? AND pr.premise_id=? AND tr.status_id=20 \n ORDER BY pr.last_update_date asc";
    /**
     * Same filter as TRANSACTION_ACCUMULTION_QUERY, but returns only the newest match, or no row
     * when nothing has status 20.
     */
    public static final String RECENT_TRANSACTION_ACCUMULTION_QUERY =
        "SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId,tr.type, tr.status_id statusId, tr.status_message statusMessage,tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS tr, EAM_M_TXN_PREMISES pr \n WHERE tr.transaction_id=pr.transaction_id" +
        " AND pr.pub_item=? AND pr.premise_id=? AND tr.status_id=20 \n ORDER BY pr.last_update_date desc LIMIT 1";

    /**
     * Binds one transaction type and returns its status 20 rows, newest update first.
     */
    public static final String OPEN_TRANSACTIONS_FOR_TYPE =
        "SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId,tr.type, tr.status_id statusId, tr.status_message statusMessage,tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n FROM EAM_M_TRANSACTIONS tr \n " +
        "WHERE tr.type=? AND tr.status_id=20 \n ORDER BY tr.last_update_date desc";

    /**
     * Aliases of SYNC_SUMMARY_QUERY in select order.
     */
    public static final String SYNC_SUMMARY_ATTRIBUTES =
        "pendingUploadingTxns,uploadedTxns,failedTxns,latestSyncDate";
    /**
     * Always returns exactly one row. Status 20 transactions are split by the latest sync end
     * date: those updated after it count as pending, those at or before it as uploaded. With no
     * rows in csm_sync_info, MAX is NULL, both comparisons are NULL, both counts are 0 and
     * latestSyncDate is NULL.
     */
    public static final String SYNC_SUMMARY_QUERY =
        " SELECT (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=20 AND last_update_date>(SELECT MAX(end_date) FROM csm_sync_info)) pendingUploadingTxns, \n (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=20 " +
        "AND last_update_date<=(SELECT MAX(end_date) FROM csm_sync_info)) uploadedTxns, \n (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=40) failedTxns, \n (SELECT MAX(end_date) FROM csm_sync_info) latestSyncDate \n";


    /**
     * These 37 names follow the outer select of both OPER_ASSIGNED_QUERY and
     * CAL_OPER_ASSIGNED_QUERY in order; a column added to one must go into the other and here.
     */
    public static final String OPER_ASSIGNED_ATTRIBUTES =
        "resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum," +
        "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName," +
        "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired," +
        "departmentId,departmentCode,firstUnitStartDate,dueDate,opDescription," +
        "operationCompleted,wipEntityName,workDescription,organizationId,statusType," +
        "assetNumber,serialNumber,assetInstanceId,assetGroupId,assetGroup," +
        "activityId,activityName,priorityId,priority,pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps";
    /**
     * One row per resource instance assigned to the user, so an operation with two such instances
     * appears twice. Binds are, in order, the user name, the organization id, then two date('now',
     * ?) modifiers; for example '-7 days' and '+7 days' select work orders starting from seven
     * days ago to seven days ahead, with date('now') in UTC. The asset join is outer, so a work
     * order without a matching asset still appears with null asset columns. The asset group and
     * department joins are inner and drop rows without a match. The outer select leaves out
     * resourceAccessId and forces operationCompleted to 'Y' whenever the operation has any
     * COMP_UNCOMP_OPERATION transaction with status 20.
     */
    public static final String OPER_ASSIGNED_QUERY =
        "select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum," +
        "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName," +
        "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired," +
        "departmentId,departmentCode,firstUnitStartDate,dueDate,opDescription,\n" +
        "(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted," +
        "wipEntityName,workDescription,organizationId,statusType," +
        "assetNumber,serialNumber,assetInstanceId,assetGroupId,assetGroup," +
        "activityId,activityName,priorityId,priority,pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n" +
        "(SELECT \n" +
        "        ri.access_id  resourceInstanceAccessId\n" +
        "        ,op.access_id operationAccessId\n" +
        "        ,res.access_id resourceAccessId\n" +
        "        ,wo.wip_entity_id wipEntityId\n" +
        "        ,ri.operation_seq_num operationSeqNum  \n" +
        "        ,ri.resource_seq_num resourceSeqNum  \n" +
        "        ,ri.instance_id instanceId  \n" +
        "        ,ri.start_date opResInstanceStartDate  \n" +
        "        ,ri.end_date opResInstanceCompletionDate  \n" +
        "        ,ri.person_id personId  \n" +
        "        ,ri.person_name employeeName  \n" +
        "        ,res.resource_id resourceId  \n" +
        "        ,res.resource_code resourceCode  \n" +
        "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n" +
        "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" +
        "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n" +
        "        ,op.department_id departmentId  \n" +
        "        ,dep.department_code departmentCode  \n" +
        "        ,op.start_date firstUnitStartDate  \n" +
        "        ,op.end_date dueDate  \n" +
        "        ,op.description opDescription  \n" +
        "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n" +
        "        ,wo.wip_entity_name wipEntityName  \n" +
        "        ,wo.description workDescription  \n" +
        "        ,wo.organization_id organizationId  \n" +
        "        ,wo.status_id statusType  \n" +
        "        ,asset.asset_number assetNumber  \n" +
        "        ,asset.serial_number serialNumber  \n" +
        "        ,asset.instance_id assetInstanceId  \n" +
        "        ,asset.inventory_item_id assetGroupId  \n" +
        "        ,ag.name assetGroup  \n" +
        "        ,wo.activity_id activityId  \n" +
        "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n" +
        "        ,wo.priority priorityId  \n" +
        "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n" +
        "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" +
        "                          WHERE txnp.transaction_id = txn.transaction_id\n" +
        "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n" +
        "                          AND txnp.premise_id = op.access_id\n" +
        "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n         ) pendingCompleteTxn \n" +
        "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
        "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n" +
        "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n" +
        "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n" +
        "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
        "\t\t\t\tAND txnp.premise_id = op.access_id \n" +
        "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n" +
        "\t\t\t\tWHERE txn1.access_id = acc.access_id \n" +
        "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" +
        "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" +
        "        FROM EAM_M_OPERATIONS \n" +
        "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n" +
        "        AND operation_seq_num IN ( \n" +
        "            SELECT prior_operation \n" +
        "            FROM EAM_M_OP_NETWORKS emon \n" +
        "            WHERE wip_entity_id = op.wip_entity_id \n" +
        "            AND next_operation = op.operation_seq_num)) hasUncompPriOps" +
        "        FROM  EAM_M_WORK_ORDERS  wo " +
        " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)        \n" +
        "        , EAM_M_ASSET_GROUPS ag \n" +
        "        , EAM_M_DEPARTMENTS dep \n" +
        "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n" +
        "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n" +
        "        and op.wip_entity_id = res.wip_entity_id  \n" +
        "        and  wo.inventory_item_id = ag.inventory_item_id  \n" +
        "        and  wo.organization_id = ag.organization_id  \n" +
        "        and op.operation_seq_num = res.operation_seq_num  \n" +
        "        and ri.wip_entity_id =  res.wip_entity_id  \n" +
        "        and  ri.operation_seq_num = res.operation_seq_num \n" +
        "        and ri.resource_seq_num = res.resource_seq_num \n" +
        "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n" +
        "        and op.department_id = dep.department_id\n" +
        "        and wo.organization_id = dep.organization_id\n" +
        "        and wo.organization_id = ?\n" +
        "        and wo.start_date between date('now',?) and date('now',?)\n" +
        ")";
  /**
    * Same as OPER_ASSIGNED_QUERY, except that the work order start date is
    * filtered between two explicitly bound dates.
    * **/
    public static final String CAL_OPER_ASSIGNED_QUERY =
        "select resourceInstanceAccessId,operationAccessId,wipEntityId,operationSeqNum,resourceSeqNum," +
        "instanceId,opResInstanceStartDate,opResInstanceCompletionDate,personId,employeeName," +
        "resourceId,resourceCode,chargedUnits,duration,opShutdownRequired," +
        "departmentId,departmentCode,firstUnitStartDate,dueDate,opDescription,\n" +
        "(case when pendingCompleteTxn>0 then 'Y' else operationCompleted end) as operationCompleted," +
        "wipEntityName,workDescription,organizationId,statusType," +
        "assetNumber,serialNumber,assetInstanceId,assetGroupId,assetGroup," +
        "activityId,activityName,priorityId,priority,pendingCompleteTxn,failedCompleteTxn,hasUncompPriOps from \n" +
        "(SELECT \n" +
        "        ri.access_id  resourceInstanceAccessId\n" +
        "        ,op.access_id operationAccessId\n" +
        "        ,res.access_id resourceAccessId\n" +
        "        ,wo.wip_entity_id wipEntityId\n" +
        "        ,ri.operation_seq_num operationSeqNum  \n" +
        "        ,ri.resource_seq_num resourceSeqNum  \n" +
        "        ,ri.instance_id instanceId  \n" +
        "        ,ri.start_date opResInstanceStartDate  \n" +
        "        ,ri.end_date opResInstanceCompletionDate  \n" +
        "        ,ri.person_id personId  \n" +
        "        ,ri.person_name employeeName  \n" +
        "        ,res.resource_id resourceId  \n" +
        "        ,res.resource_code resourceCode  \n" +
        "        ,(CASE WHEN ri.charged_units > 0 THEN ri.charged_units WHEN res.charged_units > 0 THEN res.charged_units ELSE '0' END) as chargedUnits  \n" +
        "        ,round ((julianday(ri.end_date)-julianday(ri.start_date))*24,3) duration \n" +
        "        ,(CASE WHEN op.shutdown_type  = '1' THEN 'N'  WHEN op.shutdown_type  = '2' THEN 'Y'  ELSE 'N' END) as opShutdownRequired  \n" +
        "        ,op.department_id departmentId  \n" +
        "        ,dep.department_code departmentCode  \n" +
        "        ,op.start_date firstUnitStartDate  \n" +
        "        ,op.end_date dueDate  \n" +
        "        ,op.description opDescription  \n" +
        "        ,(CASE WHEN op.completed = '1' THEN 'Y'  WHEN op.completed = '2' THEN 'N'  ELSE 'N' END) as operationCompleted  \n" +
        "        ,wo.wip_entity_name wipEntityName  \n" +
        "        ,wo.description workDescription  \n" +
        "        ,wo.organization_id organizationId  \n" +
        "        ,wo.status_id statusType  \n" +
        "        ,asset.asset_number assetNumber  \n" +
        "        ,asset.serial_number serialNumber  \n" +
        "        ,asset.instance_id assetInstanceId  \n" +
        "        ,asset.inventory_item_id assetGroupId  \n" +
        "        ,ag.name assetGroup  \n" +
        "        ,wo.activity_id activityId  \n" +
        "        ,(select act.activity_name from EAM_M_ASSET_ACTIVITIES  act where wo.activity_id = act.activity_id ) activityName  \n" +
        "        ,wo.priority priorityId  \n" +
        "        ,(select  meaning from EAM_M_LOOKUPS where lookup_code = wo.priority and lookup_type = 'WIP_EAM_ACTIVITY_PRIORITY')  priority  \n" +
        "        ,(select count(txnp.transaction_id) from EAM_M_TXN_PREMISES txnp , EAM_M_TRANSACTIONS txn \n" +
        "                          WHERE txnp.transaction_id = txn.transaction_id\n" +
        "                          AND txnp.pub_item = 'EAM_M_OPERATIONS' \n" +
        "                          AND txnp.premise_id = op.access_id\n" +
        "                          AND txn.type = 'COMP_UNCOMP_OPERATION'\n"
        + "                          AND txn.status_id = '20'\n         ) pendingCompleteTxn \n" +
        "        ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
        "\t\t\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n" +
        "\t\t\t\tWHERE txnp.transaction_id = txn.transaction_id \n" +
        "\t\t\t\tAND txnp.pub_item = 'EAM_M_OPERATIONS' \n" +
        "\t\t\t\tAND txn.type = 'COMP_UNCOMP_OPERATION' \n" +
        "\t\t\t\tAND txnp.premise_id = op.access_id \n" +
        "\t\t\t\tORDER BY creation_date DESC LIMIT 1) acc \n" +
        "\t\t\t\tWHERE txn1.access_id = acc.access_id \n" +
        "\t\t\t\tAND txn1.status_id = '40') failedCompleteTxn \n" +
        "        ,(SELECT CASE WHEN count(1) = 0  THEN 'N' ELSE 'Y' END \n" +
        "        FROM EAM_M_OPERATIONS \n" +
        "        WHERE wip_entity_id = op.wip_entity_id AND ( completed IS NULL OR completed = 2) \n" +
        "        AND operation_seq_num IN ( \n" +
        "            SELECT prior_operation \n" +
        "            FROM EAM_M_OP_NETWORKS emon \n" +
        "            WHERE wip_entity_id = op.wip_entity_id \n" +
        "            AND next_operation = op.operation_seq_num)) hasUncompPriOps" +
        "        FROM  EAM_M_WORK_ORDERS  wo " +
        " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id)        \n" +
        "        , EAM_M_ASSET_GROUPS ag \n" +
        "        , EAM_M_DEPARTMENTS dep \n" +
        "        , EAM_M_OPERATIONS op, EAM_M_OP_RESOURCES res, EAM_M_OP_RES_INSTANCES ri  \n" +
        "        where wo.maintenance_object_type in (2,3) and wo.wip_entity_id =  op.wip_entity_id   \n" +
        "        and op.wip_entity_id = res.wip_entity_id  \n" +
        "        and  wo.inventory_item_id = ag.inventory_item_id  \n" +
        "        and  wo.organization_id = ag.organization_id  \n" +
        "        and op.operation_seq_num = res.operation_seq_num  \n" +
        "        and ri.wip_entity_id =  res.wip_entity_id  \n" +
        "        and  ri.operation_seq_num = res.operation_seq_num \n" +
        "        and ri.resource_seq_num = res.resource_seq_num \n" +
        "        and ri.person_id in  (SELECT person_id FROM EAM_M_USERS WHERE user_name = ? )\n" +
        "        and op.department_id = dep.department_id\n" +
        "        and wo.organization_id = dep.organization_id\n" +
        "        and wo.organization_id = ?\n" +
        "        and wo.start_date between ? and ?\n" +
        ")";

    // ---- members moved from piece 2 ----
/**
 * SQL text for the offline SQLite store. Each ATTRIBUTES string lists the column aliases that its
 * matching query returns, so renaming an alias on one side means renaming it on the other.
 */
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

    // ---- members moved from piece 3 ----
/**
 * SQL query text for the offline work order data. This part defines the
 * query strings for department work orders, with and without the outer
 * select clause.
 */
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

    // ---- members moved from piece 4 ----
// SQL text constants for work order lookups.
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
        
    /**
     * Binds four values: the organization id for each UNION branch, then the lower and upper
     * date('now', ?) modifiers for scheduledStartDate. Its clauses are those of
     * WORK_ORDER_QUERY_DEP_WORK plus a final scheduledCompletionDate < date('now') test.
     * date('now') is a bare 'YYYY-MM-DD' string and the test compares text, so a completion on
     * today's date that carries a time part compares greater and is not overdue. Only earlier days
     * pass, and a null completion date never does. The first branch sets transactionId to '' and
     * the second to the real id, so a work order present in both the synced and _TMP tables
     * returns two rows.
     */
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

    // ---- members moved from piece 5 ----
// SQL query text constants for work orders in the offline mobile layer.
    public static final String WORK_ORDER_QUERY_BY_ASSET_ID = "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" + 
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
    "                          AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "                          AND txnp.premise_id = wo.access_id\n" +
    "                          AND txn.type = \'COMPLETE_WORK_ORDER\'\n" +
    "                          AND txn.status_id = \'20\'\n" +
    "         ) pendingCompleteTxn \n" +    
    "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
	"\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n" +
	"\t\tWHERE txnp.transaction_id = txn.transaction_id \n" +
	"\t\tAND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "               AND txn.type = \'COMPLETE_WORK_ORDER\' \n" +
	"\t\tAND txnp.premise_id = wo.access_id \n" +
	"\t\tORDER BY creation_date DESC LIMIT 1) acc \n" +
	"\t\tWHERE txn1.access_id = acc.access_id \n" +
	"\t\tAND txn1.status_id = '40') failedCompleteTxn \n" +
    "FROM \n" +
    "       EAM_M_WORK_ORDERS  wo " +
    " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id " +
    " and wo.organization_id = asset.organization_id)\n" +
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
    "                          AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "                          AND txnp.premise_id = wo.access_id\n" +
    "                          AND txn.type = \'COMPLETE_WORK_ORDER\'\n" +
    "                          AND txn.status_id = \'20\'\n" +
    "         ) pendingCompleteTxn \n" +    
    "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
    "               (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_TMP txnp, EAM_M_TRANSACTIONS txn \n" +
    "               WHERE txnp.transaction_id = txn.transaction_id \n" +
    "               AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "               AND txn.type = \'COMPLETE_WORK_ORDER\' \n" +
    "               AND txnp.premise_id = wo.access_id \n" +
    "               ORDER BY creation_date DESC LIMIT 1) acc \n" +
    "               WHERE txn1.access_id = acc.access_id \n" +
    "               AND txn1.status_id = '40') failedCompleteTxn \n" +
    "FROM \n" +
    "       EAM_M_WORK_ORDERS_TMP  wo " +
    " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id " +
    " and wo.organization_id = asset.organization_id)\n" +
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
    "       AND trx.status_id in (\'20\',\'40\')\n" +
    "       AND wo.organization_id = ? \n" +
    " ) WHERE maintenanceObjectId = ? AND statusType!=\'17\' \n";

	/**
	 * Binds three values: the organization id for the synced branch, the organization id for the
	 * _TMP branch, then the wip entity id for the outer filter. Unlike WORK_ORDER_QUERY_DEP_WORK
	 * it has no date window and no statusType != '17' filter. When pendingCompleteTxn, the count
	 * of status-20 COMPLETE_WORK_ORDER transactions, is above 0, the outer select shows statusType
	 * '4' with the description of status row 4. failedCompleteTxn counts status-40 rows that share
	 * the access_id of the newest such transaction by creation_date. It is 0 when that newest one
	 * is not at status 40.
	 */
	public static final String WORK_ORDER_QUERY_BY_WIP_ENTITY_ID = "select transactionId,workOrderAccessId, activityId, activityName, assetSerialNumber,\n" + 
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
    "                          AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "                          AND txnp.premise_id = wo.access_id\n" +
    "                          AND txn.type = \'COMPLETE_WORK_ORDER\'\n" +
    "                          AND txn.status_id = \'20\'\n" +
    "         ) pendingCompleteTxn \n" +    
    "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
	"\t\t(SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES txnp, EAM_M_TRANSACTIONS txn \n" +
	"\t\tWHERE txnp.transaction_id = txn.transaction_id \n" +
	"\t\tAND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "               AND txn.type = \'COMPLETE_WORK_ORDER\' \n" +
	"\t\tAND txnp.premise_id = wo.access_id \n" +
	"\t\tORDER BY creation_date DESC LIMIT 1) acc \n" +
	"\t\tWHERE txn1.access_id = acc.access_id \n" +
	"\t\tAND txn1.status_id = '40') failedCompleteTxn \n" +
    "FROM \n" +
    "       EAM_M_WORK_ORDERS  wo " +
    " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id " +
    " and wo.organization_id = asset.organization_id)\n" +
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
    "                          AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "                          AND txnp.premise_id = wo.access_id\n" +
    "                          AND txn.type = \'COMPLETE_WORK_ORDER\'\n" +
    "                          AND txn.status_id = \'20\'\n" +
    "         ) pendingCompleteTxn \n" +    
    "       ,(SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n" +
    "               (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_TMP txnp, EAM_M_TRANSACTIONS txn \n" +
    "               WHERE txnp.transaction_id = txn.transaction_id \n" +
    "               AND txnp.pub_item = \'EAM_M_WORK_ORDERS\' \n" +
    "               AND txn.type = \'COMPLETE_WORK_ORDER\' \n" +
    "               AND txnp.premise_id = wo.access_id \n" +
    "               ORDER BY creation_date DESC LIMIT 1) acc \n" +
    "               WHERE txn1.access_id = acc.access_id \n" +
    "               AND txn1.status_id = '40') failedCompleteTxn \n" +
    "FROM \n" +
    "       EAM_M_WORK_ORDERS_TMP  wo " +
    " left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id " +
    " and wo.organization_id = asset.organization_id)\n" +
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
    "       AND trx.status_id in (\'20\',\'40\')\n" +
    "       AND wo.organization_id = ? \n" +
    "  ) WHERE wipEntityId = ?\n" ;

				  
	/**
	 * A single comma-separated list of work order operation attribute names, with no spaces
	 * between entries. Splitting on ',' yields exactly 34 names, starting with transactionId and
	 * ending with personId. Names keep their mixed casing as written, for example OperationSeqNum
	 * next to operationAccessId, so any lookup by name must use the exact spelling.
	 * pendingCompleteTxn and failedCompleteTxn appear here as well as in the work order queries
	 * above. A new name must go in without surrounding spaces and without a trailing comma, or a
	 * split on ',' yields an entry with a space or an empty entry.
	 */
	public static final String WORK_ORDER_OPS_ATTRIBUTES = "transactionId,currentTxnId,tempIdFlag,operationAccessId,OperationSeqNum,WipEntityId,DepartmentId,OrganizationId,DepartmentCode,Description,ResourceSeqNum,ScheduledStartDate,ScheduledCompletionDate,Duration,OpStartDate,OpEndDate,ResStartDate,ResEndDate,ChargedUnits,InstanceStartDate,InstanceEndDate,ResourceCode,ActualStartDate,ActualEndDate,ShutdownType,OperationCompleted,ResourceId,pendingCompleteTxn,failedCompleteTxn,instanceId,serialNumber,instanceName,resourceType,personId";

    // ---- members moved from piece 6 ----
// Constants holding SQL query text for operations and work requests.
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
    
                        

    // ---- members moved from piece 7 ----
/**
 * Holds SQL text and attribute lists for the offline mobile data queries.
 */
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


    /**
     * Lists the four DEPARTMENT_QUERY columns in select order; renaming an alias there means
     * renaming it here.
     */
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

    /**
     * Binds nothing and returns material rows for every work order. The first branch reads synced
     * eam_m_op_materials rows. The second adds eam_m_op_materials_tmp rows marked is_new_txn 'Y'
     * whose transaction has status 20 or 40, with ItemType 1, zero PO and received quantities, and
     * on-hand summed from EAM_M_SUB_INV_ONHND_QNTY. The outer select moves pendingQty from on-hand
     * to issued: issued 2, on-hand 10 and pendingQty 3 give 5 and 7. For a new row, pendingQty
     * skips is_new_txn 'Y' rows, so its own quantity, already in QuantityIssued, is not added
     * twice. For synced rows, dataContentionFlag is 'Y' when the newest status-20 premise
     * timestamp predates last_update_date.
     */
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

    // ---- members moved from piece 8 ----
/**
 * Constant SQL query strings and their matching attribute name lists for the
 * offline mobile material issue, serial, lot, lookup, failure code and counter
 * reading data.
 */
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
    
    /**
     * Names follow AVAILABLE_SERIALS_QUERY's select order: access id, serial, lot, then the
     * computed DisplayValue and KeyValue. ALLOCATED_SERIALS_ATTRIBUTES reuses the last four names
     * for values that are stored rather than computed.
     */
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

    /**
     * Names follow ALLOCATED_SERIALS_QUERY's select order. Here DisplayValue and KeyValue are read
     * from the stored display_value and key_value columns, not built from serial and lot as
     * AVAILABLE_SERIALS_QUERY does.
     */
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

    /**
     * Names follow ALLOCATED_LOTS_QUERY's select order. Both allocated queries bind a
     * transaction_temp_id, the same column the material issue summary queries return as
     * TransactionTempId.
     */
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


    /**
     * Names follow FAILURE_CODE_QUERY's select order. FAILURE_CODE_QUERY, CAUSE_CODE_QUERY and
     * RESOLUTION_CODE_QUERY form a chain. Each binds the previous query's parameters plus one code
     * chosen from its results, and each attribute list adds one name in front of the previous
     * list.
     */
    public static final String FAILURE_CODE_ATTRIBUTES = "failureCode,inventoryItemId";

    /**
     * Two placeholders, organization and item. DISTINCT collapses repeats from several
     * combinations that share a failure code.
     */
    public static final String FAILURE_CODE_QUERY =
        "SELECT DISTINCT failure_code failureCode \n" + ",inventory_item_id inventoryItemId \n" + "FROM eam_m_fail_combinations emfc \n" +
        ",eam_m_fail_associations emfa \n" + "WHERE emfc.combination_id = emfa.combination_id \n" + "AND emfa.organization_id = ? \n" +
        "AND emfa.inventory_item_id = ? \n";

    /**
     * Names follow CAUSE_CODE_QUERY's select order. Because of DISTINCT there, a cause code shared
     * by several combinations for the same failure code comes back once.
     */
    public static final String CAUSE_CODE_ATTRIBUTES = "causeCode,failureCode,inventoryItemId";

    /**
     * Three placeholders: organization, item and the chosen failure code.
     */
    public static final String CAUSE_CODE_QUERY =
        "SELECT DISTINCT cause_code causeCode \n" + ",failure_code failureCode \n" + ",inventory_item_id inventoryItemId \n" +
        "FROM eam_m_fail_combinations emfc \n" + ",eam_m_fail_associations emfa \n" + "WHERE emfc.combination_id = emfa.combination_id \n" +
        "AND emfa.organization_id = ? \n" + "AND emfa.inventory_item_id = ? \n" + "AND emfc.failure_code = ? \n";

    /**
     * Names follow RESOLUTION_CODE_QUERY's select order. A resolution appears only when a single
     * combination row holds both the chosen failure code and the chosen cause code, since both
     * filters test the same emfc row.
     */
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

    // ---- members moved from piece 9 ----
/**
 * SQL query text and attribute name lists used for offline mobile data access
 * on maintenance objects, work orders, operations, quality plans and resources.
 */
    /**
     * Bind four values: instance id, wip entity id, then the same two again for the second branch.
     * The first branch takes meters on the instance against eam_m_work_orders; the second takes
     * them through eam_m_work_orders_tmp rows whose transaction has status_id 20 or 40. UNION
     * drops only rows equal in every column, so a meter whose mandatory value differs between the
     * branches is returned twice. dataContentionFlag is 'Y' when the newest status_id 20
     * transaction for the meter predates its last_update_date. With no such transaction, MAX is
     * NULL, the comparison is NULL and the flag is 'N'.
     */
    public static final String COUNTER_READING_COMP_WO_WITH_PM_QUERY =
        "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
        ",counter_name counterName \n" + ",emma.instance_id sourceObjectId \n" + 
        ",emm.counter_id sourceCounterId\n" + 
        ",counter_name sourceCounterName\n" + 
        ",reading_type readingType \n" + ",uom_code uom \n" + 
        ",last_reading lastReading \n" + ",last_reading_time lastValueTimestamp \n" +
        ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" + 
        ",(CASE WHEN emm.required = '1' or ( emm.used_in_scheduling = '1' and emm.used_in_pm = '1') THEN 'Y' ELSE 'N' END) mandatory, " +
        "emm.last_update_date lastUpdateDate, \n" +
        " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
        " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
        " WHERE tr.transaction_id=pr.transaction_id  \n" +
        " AND pr.pub_item='EAM_M_METERS'  \n" +
        " AND pr.premise_id=emm.access_id  \n" +
        " AND tr.status_id=20) < emm.last_update_date " +
        " THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
        " (SELECT count(1)  \n" +
        " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
        " WHERE pr.transaction_id=tr.transaction_id  \n" +
        " AND pr.pub_item='EAM_M_METERS'  \n" +
        " AND tr.status_id=20  \n" + 
        " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
        " FROM eam_m_meters emm \n" + 
        ",eam_m_mtr_associations emma \n" + ",eam_m_work_orders emwo \n" + 
        "WHERE emma.counter_id = emm.counter_id \n" + 
        "AND emma.instance_id = ? \n" + 
        "AND emwo.wip_entity_id = ? \n" +
        "UNION\n" +
        "SELECT emm.access_id accessId, emm.counter_id counterId \n" +
        ",counter_name counterName \n" + ",emma.instance_id sourceObjectId \n" + 
        ",emm.counter_id sourceCounterId\n" + 
        ",counter_name sourceCounterName\n" + 
        ",reading_type readingType \n" + ",uom_code uom \n" + 
        ",last_reading lastReading \n" + ",last_reading_time lastValueTimestamp \n" +
        ",(SELECT meaning FROM eam_m_lookups WHERE lookup_code = direction and lookup_type = 'CSI_COUNTER_DIRECTION_TYPE') direction \n" +
        ",(CASE WHEN emm.required = '1' THEN 'Y' " +
        "WHEN emm.used_in_scheduling = '1' AND emwo.activity_id <> '' THEN 'Y' ELSE 'N' END) mandatory, " +
        "emm.last_update_date lastUpdateDate, \n" +
        " CASE WHEN (SELECT MAX(pr.timestamp)  \n" +
        " FROM eam_m_transactions tr, eam_m_txn_premises pr  \n" +
        " WHERE tr.transaction_id=pr.transaction_id  \n" +
        " AND pr.pub_item='EAM_M_METERS'  \n" +
        " AND pr.premise_id=emm.access_id  \n" +
        " AND tr.status_id=20) < emm.last_update_date " +
        " THEN 'Y' ELSE 'N' END AS dataContentionFlag,\n" +
        " (SELECT count(1)  \n" +
        " FROM eam_m_txn_premises pr, eam_m_transactions tr  \n" +
        " WHERE pr.transaction_id=tr.transaction_id  \n" +
        " AND pr.pub_item='EAM_M_METERS'  \n" +
        " AND tr.status_id=20  \n" + 
        " AND pr.premise_id=emm.access_id) pendingTxnsCount" +
        " FROM eam_m_meters emm \n" + 
        ",eam_m_mtr_associations emma \n" + ",eam_m_work_orders_tmp emwo \n" + 
        ",eam_m_transactions txn\n" +
        "WHERE emma.counter_id = emm.counter_id \n" +
        "AND emma.instance_id = emwo.maintenance_object_id\n" +
        "AND emwo.transaction_id=txn.transaction_id\n" +
        "AND txn.status_id in ('20','40')\n" +
        "AND emma.instance_id = ? \n" +
        "AND emwo.wip_entity_id = ? ";


    /**
     * Each name here appears as a column alias in ASSET_ACTIVITIES_QUERY.
     */
    public static final String ASSET_ACTIVITIES_ATTRIBUTES =
        "AssetActivityId,OrganizationId,AssetActivity,Description,ActivityCauseLkcode,ActivityTypeLkcode,PriorityLkcode,ShutdownTypeCode,ActivitySourceCode,MaintenanceObjectType,MaintenanceObjectId,TagoutRequired,NotificationRequired,OwningDepartmentId,DepartmentCode,DeptDescription";
    /**
     * Bind organization id, then maintenance object id. The outer join keeps activities with no
     * matching department, leaving DepartmentCode and DeptDescription null.
     */
    public static final String ASSET_ACTIVITIES_QUERY =
        " SELECT emaa.activity_id AssetActivityId, \n" +
        " emaa.organization_id OrganizationId, \n" +
        " emaa.activity_name AssetActivity, \n" +
        " emaa.description Description, \n" +
        " emaa.cause_code ActivityCauseLkcode, \n" +
        " emaa.type_code ActivityTypeLkcode, \n" +
        " emaa.priority_code PriorityLkcode, \n" +
        " emaa.shutdown_type ShutdownTypeCode, \n" +
        " emaa.source_code ActivitySourceCode, \n" +
        " emaa.maintenance_object_type MaintenanceObjectType, \n" +
        " emaa.maintenance_object_id MaintenanceObjectId, \n" +
        " emaa.tagout_required TagoutRequired, \n" +
        " emaa.notification_required NotificationRequired, \n" +
        " emaa.owning_department_id OwningDepartmentId, \n" +
        " emd.department_code DepartmentCode, \n" +
        " emd.description DeptDescription \n" +
        " FROM eam_m_asset_activities emaa \n" +
        " LEFT OUTER JOIN eam_m_departments emd ON (emaa.owning_department_id = emd.department_id AND emaa.organization_id=emd.organization_id) \n" +
        " WHERE emaa.organization_id=? and emaa.maintenance_object_id=? \n";

    /**
     * Names match QP_ASSET_QUERY's aliases in select order, with plan_id in snake case as aliased
     * there. QP_WO_OP_ATTRIBUTES begins with these same five names and adds two more.
     */
    public static final String QP_ASSET_ATTRIBUTES =
        "plan_id,name,description,organizationId,planTypeMeaning";
    /**
     * Bind seven values: six context values in CASE order (char ids 162, 163, 164, 165, 199,
     * 2147483550), then organization id. A plan qualifies when its trigger count equals the count
     * of triggers that match. A plan transaction with no triggers gives 0 = 0 and qualifies. A
     * comparison against a NULL value yields NULL, not 1, so that trigger fails unless its
     * operator is 8. The transaction_number filter drops rows the outer join padded with NULL.
     * DISTINCT collapses a plan that qualifies through more than one transaction. planTypeMeaning
     * is always NULL here.
     */
    public static final String QP_ASSET_QUERY =
        " SELECT distinct qp.plan_id plan_id, \n" + " qp.name name, \n" +
        " qp.description description, \n" +
        " qp.organization_id organizationId, \n" + " NULL planTypeMeaning\n" +
        " FROM eam_m_qa_plans qp \n" +
        " LEFT OUTER JOIN eam_m_qa_plan_txns txns ON txns.plan_id=qp.plan_id\n" +
        " WHERE  \n" +
        " (SELECT count(1) FROM eam_m_qa_triggers emqt \n" +
        " WHERE emqt.plan_transaction_id=txns.plan_transaction_id )=(SELECT COUNT(1) FROM (SELECT \n" +
        " emqpc.char_id, \n" + " emqpc.datatype, \n" + " emqt.operator, \n" +
        " emqt.low_value, \n" + " emqt.high_value, \n" +
        " CASE  emqpc.char_id WHEN 162 THEN ?  WHEN 163 THEN ? WHEN 164 THEN ?  WHEN 165 THEN ? WHEN 199 THEN ? WHEN 2147483550 THEN ? END value \n" +
        " FROM eam_m_qa_triggers emqt \n" +
        " LEFT OUTER JOIN eam_m_qa_plan_chars emqpc ON emqpc.char_id=emqt.char_id " +
        " AND emqpc.plan_id=qp.plan_id\n" +
        " WHERE emqt.plan_transaction_id=txns.plan_transaction_id\n" +
        " AND ((emqt.operator IS NULL AND emqpc.datatype IS NULL)  \n" +
        " OR ( 1  = (CASE emqt.operator WHEN 1 THEN value=emqt.low_value  \n" +
        " WHEN 2 THEN value<>emqt.low_value  \n" +
        " WHEN 3 THEN value>=emqt.low_value  \n" +
        " WHEN 4 THEN value<=emqt.low_value  \n" +
        " WHEN 5 THEN value>emqt.low_value  \n" +
        " WHEN 6 THEN value<emqt.low_value  \n" +
        " WHEN 7 THEN value IS NOT NULL  \n" +
        " WHEN 8 THEN value IS NULL  \n" +
        " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n" +
        " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END)))))\n" +
        " AND qp.organization_id=? AND txns.transaction_number  in (31,32,33)  ";

    /**
     * The first five names are those of QP_ASSET_ATTRIBUTES. resultsEntered and BackgroundPlan are
     * further aliases of QP_WO_OP_QUERY. There planTypeMeaning comes from mandatory_flag:
     * 'Mandatory' for 1, 'Optional' for 2 and null otherwise. BackgroundPlan is 'Y' only for
     * background_flag 1, and resultsEntered is always 'Yes' or 'No'.
     */
    public static final String QP_WO_OP_ATTRIBUTES =
        "plan_id,name,description,organizationId,planTypeMeaning,resultsEntered,BackgroundPlan";
    /**
     * Bind fifteen values in this order: organization id, work order id, operation seq three
     * times, asset instance number, transaction number, six context values in CASE order,
     * organization id, transaction number. An operation seq of 0 looks for results with
     * transaction_number 31. Any other seq matches that seq with transaction_number 33. A result
     * with a null asset_instance_number counts for every asset. Both trigger counts come from
     * outer joins, so a transaction without triggers yields one all-null row on each side and
     * still matches. If the second organization id differs from the plan's, the right-hand count
     * is 0 and the plan is excluded.
     */
    public static final String QP_WO_OP_QUERY =
        " SELECT qp.plan_id plan_id, \n" + " qp.name name, \n" +
        " qp.description description, \n" +
        " qp.organization_id organizationId, \n" +
        " CASE qpt.mandatory_flag WHEN 1 THEN 'Mandatory' WHEN 2 THEN 'Optional' END planTypeMeaning, \n" +
        " CASE qpt.background_flag WHEN 1 THEN 'Y' ELSE 'N' END BackgroundPlan, \n" +
        " CASE (SELECT 'Yes' \n" +
        " WHERE EXISTS (SELECT collection_id \n" +
        " FROM eam_m_qa_results qr \n" +
        " WHERE qr.plan_id=qp.plan_id AND qr.organization_id=? \n" +
        " AND qr.work_order_id=? \n" +
        " AND ((cast(? as number)=0 AND qr.transaction_number=31) \n" +
        " OR (cast(? as number) <> 0 AND qr.maintenance_op_seq =cast(? as number) AND qr.transaction_number=33)) \n" +
        " AND (qr.asset_instance_number IS NULL OR qr.asset_instance_number=?))) WHEN 'Yes' THEN 'Yes' ELSE 'No' END resultsEntered \n" +
        " FROM eam_m_qa_plans qp \n" +
        " LEFT OUTER JOIN eam_m_qa_plan_txns qpt ON qpt.plan_id=qp.plan_id \n" +
        " WHERE  qpt.transaction_number=? AND \n" +
        " (SELECT count(1) FROM eam_m_qa_plan_txns emqpt \n" +
        " LEFT OUTER JOIN eam_m_qa_triggers emqt ON emqt.plan_transaction_id=emqpt.plan_transaction_id \n" +
        " WHERE emqpt.plan_id=qp.plan_id AND emqpt.transaction_number=qpt.transaction_number)=(SELECT COUNT(1) FROM (SELECT emqpt.plan_transaction_id, \n" +
        " emqpt.plan_id, \n" + " emqpc.char_id, \n" + " emqpc.datatype, \n" +
        " emqt.operator, \n" + " emqt.low_value, \n" + " emqt.high_value, \n" +
        " CASE  emqpc.char_id WHEN 162 THEN ? WHEN 163 THEN ? WHEN 164 THEN ?  WHEN 165 THEN ? WHEN 199 THEN ? WHEN 2147483550 THEN ? END value \n" +
        " FROM eam_m_qa_plans emqp, eam_m_qa_plan_txns emqpt \n" +
        " LEFT OUTER JOIN eam_m_qa_triggers emqt ON emqt.plan_transaction_id=emqpt.plan_transaction_id \n" +
        " LEFT OUTER JOIN eam_m_qa_plan_chars emqpc ON emqpc.char_id=emqt.char_id AND emqpc.plan_id=qp.plan_id \n" +
        " WHERE emqpt.plan_id=emqp.plan_id \n" +
        " AND emqp.plan_id=qp.plan_id \n" +
        " AND EMQP.organization_id=? \n" +
        " AND emqpt.transaction_number =? \n" +
        " AND ((emqt.operator IS NULL AND emqpc.datatype IS NULL)  \n" +
        " OR ( 1  = (CASE emqt.operator WHEN 1 THEN value=emqt.low_value  \n" +
        " WHEN 2 THEN value<>emqt.low_value  \n" +
        " WHEN 3 THEN value>=emqt.low_value  \n" +
        " WHEN 4 THEN value<=emqt.low_value  \n" +
        " WHEN 5 THEN value>emqt.low_value  \n" +
        " WHEN 6 THEN value<emqt.low_value  \n" +
        " WHEN 7 THEN value IS NOT NULL  \n" +
        " WHEN 8 THEN value IS NULL  \n" +
        " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n" +
        " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END))))) \n";

    /**
     * Names match PLAN_BY_PLANID_QUERY's aliases, including PLAN_ID in upper case, unlike the
     * plan_id alias of the QP queries.
     */
    public static final String PLAN_ATTRIBUTES = "PLAN_ID,name,organizationId";
    /**
     * Bind plan id, then organization id.
     */
    public static final String PLAN_BY_PLANID_QUERY =
        "SELECT plan_id PLAN_ID, name name, organization_id organizationId from EAM_M_QA_PLANS WHERE plan_id=? and organization_id =? \n";

    /**
     * Seventeen names, in PLAN_ELEMENTS_QUERY's select order. The first fifteen are plain
     * characteristic columns. contextElement and lovSqlFlag are the two CASE results at the end of
     * the select.
     */
    public static final String PLAN_ELEMENTS_ATTRIBUTES =
        "planId,charId,promptSequence,prompt,mandatoryFlag,displayedFlag,defaultValue,readOnlyFlag,informationFlag,valuesExistFlag,dataEntryHint,voAttr,resultColumnName,dataType,decimalPrecision,contextElement,lovSqlFlag";
    /**
     * Bind the transaction number three times, then plan id. contextElement is 'N' for any
     * transaction number other than 31, 32 or 33. The listed char ids are tested first, so they
     * get lovSqlFlag 'N' whatever their sql_flag. Only sql_flag 2 with values_exist_flag 1 gives
     * 'Y'.
     */
    public static final String PLAN_ELEMENTS_QUERY =
        " SELECT plan_id planId, \n" + " char_id charId, \n" +
        " prompt_sequence promptSequence, \n" + " prompt prompt, \n" +
        " mandatory_flag mandatoryFlag, \n" + " displayed_flag displayedFlag, \n" +
        " default_value defaultValue, \n" + " read_only_flag readOnlyFlag, \n" +
        " information_flag informationFlag, \n" +
        " values_exist_flag valuesExistFlag, \n" +
        " data_entry_hint dataEntryHint, \n" + " vo_attr voAttr, \n" +
        " result_column_name resultColumnName, \n" + " datatype dataType, \n" +
        " decimal_precision decimalPrecision, \n" +
        " CASE WHEN 31=cast(? as number) AND char_id IN (162,163,164,165,2147483550) THEN 'Y' \n" +
        " WHEN 32=cast(? as number) AND char_id IN (162,163,2147483550) THEN 'Y' \n" +
        " WHEN 33=cast(? as number) AND char_id IN (162,163,164,165,199,2147483550) THEN 'Y' \n" +
        " ELSE 'N' END contextElement, \n" +
        " CASE WHEN char_id IN (3,10,12,13,14,15,16,17,19,20,21,22,25,26,27,28,29,30,31,32,33,34,35,43,44,47,54,60,63,66,67,110,121,122,147,154,155,156,158,162,163,164,165,166,167,175,176,177,183,188,189,199,2147483551,2147483552 \n" +
        " ,2147483553,2147483554,2147483555,2147483556,2147483557,2147483558,2147483601,2147483604,2147483605,2147483608,2147483627,2147483628,2147483630,2147483631,2147483550,2147483574,2147483575) THEN 'N' \n" +
        " WHEN sql_flag=1 THEN 'N' \n" +
        " WHEN sql_flag=2 AND values_exist_flag=1 THEN 'Y' \n" +
        " ELSE 'N' END lovSqlFlag \n" + " FROM eam_m_qa_plan_chars \n" +
        " WHERE plan_id=? \n";


    /**
     * Both names serve the three QA list queries, which all alias their two columns as code and
     * description: static values from eam_m_qa_pln_chr_values, work order names, and operation
     * sequence numbers.
     */
    public static final String QA_LOV_ATTRIBUTES = "code,description";
    /**
     * Bind plan id, then char id.
     */
    public static final String QA_STATIC_LOV_QUERY =
        " SELECT short_code code, \n" + " description \n" +
        " FROM eam_m_qa_pln_chr_values \n" + " WHERE plan_id=? and char_id=? \n";

    /**
     * One bind, the organization id. Offers work order names as code, sorted by name;
     * QA_DYN_LOV_WORK_ORDER_OPS_QUERY is bound by such a name. Only eam_m_work_orders is read, so
     * work orders held only in eam_m_work_orders_tmp are not offered.
     */
    public static final String QA_DYN_LOV_WORK_ORDER_QUERY =
        " SELECT wip_entity_name code, \n" + " description description \n" +
        " FROM eam_m_work_orders \n" + " WHERE organization_id=? \n" +
        " ORDER BY wip_entity_name  \n";

    /**
     * Bound by work order name, not id; code and description both carry the operation sequence.
     */
    public static final String QA_DYN_LOV_WORK_ORDER_OPS_QUERY =
        " SELECT operation_seq_num code, \n" +
        " operation_seq_num description \n" +
        " FROM eam_m_operations op, eam_m_work_orders wo \n" +
        " WHERE op.wip_entity_id=wo.wip_entity_id AND wo.wip_entity_name=?\n";

    /**
     * Names follow FAILURE_HISTORY_QUERY's select order. The join is inner, so a history row
     * appears only when its combination_id matches a combination's access_id.
     */
    public static final String FAILURE_HISTORY_ATTRIBUTES =
        "failureCode,causeCode,resolutionCode,failureDate,comments";
    /**
     * Bind the object id; newest failure first.
     */
    public static final String FAILURE_HISTORY_QUERY =
        "SELECT emfc.failure_code failureCode \n" + ",emfc.cause_code causeCode \n" +
        ",emfc.resolution_code resolutionCode \n" +
        ",emafh.failure_date failureDate \n" + ",emafh.comments comments \n" +
        "FROM eam_m_asset_fail_histry emafh \n" +
        ",eam_m_fail_combinations emfc \n" +
        "WHERE emafh.combination_id = emfc.access_id \n" +
        "AND emafh.object_id = ? \n" + "ORDER BY emafh.failure_date DESC \n";
    /**
     * Names of the two OPERATIONS_SUMMARY_QUERY outputs. actualStartDate is an empty string when
     * the derived start is not earlier than datetime('now'). actualEndDate is empty when either
     * the derived start or the derived end is not earlier than now.
     */
    public static final String OPERATIONS_SUMMARY_ATTRIBUTES =
        "actualStartDate,actualEndDate";
    /**
     * Bind wip entity id, operation seq, wip entity id, operation seq. b is the latest actual end
     * among completed prior operations feeding this one. With none, MAX is NULL, the <> '' test is
     * NULL and the scheduled dates are kept. Example: start 09:00 and a prior end of 10:00 give
     * xStartDate 10:00, with xEndDate set to now. Dates are compared as text against
     * datetime('now'), so stored values need the same 'YYYY-MM-DD HH:MM:SS' form to order
     * correctly.
     */
    public static final String OPERATIONS_SUMMARY_QUERY =
        "SELECT \n(CASE WHEN c.xStartDate >= datetime('now') THEN '' ELSE c.xStartDate END) actualStartDate \n" +
        ",(CASE WHEN c.xStartDate >= datetime('now') THEN '' WHEN c.xEndDate >= datetime('now') THEN ''  ELSE c.xEndDate END) actualEndDate \n" +
        "FROM \n( \n    SELECT emo1.start_date scheduled_start_date \n    , emo1.end_date scheduled_end_date \n" +
        "    , (CASE WHEN(b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN b.l_max_prior_end_date ELSE emo1.start_date END) xStartDate \n" +
        "    , (CASE WHEN (b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN datetime('now') ELSE emo1.end_date END) xEndDate \n" +
        "    FROM eam_m_operations emo1, \n    ( \n        SELECT MAX(actual_end_date)  l_max_prior_end_date \n" +
        "        FROM eam_m_op_networks emon \n" +
        "        ,eam_m_operations emo \n" +
        "        WHERE emo.wip_entity_id = ? \n" +
        "        AND emon.prior_operation = emo.operation_seq_num \n" +
        "        AND emon.wip_entity_id = emo.wip_entity_id \n" +
        "        AND emon.next_operation = ? \n" +
        "        AND emo.completed = 1 \n    ) b\n    WHERE emo1.wip_entity_id = ? \n    AND emo1.operation_seq_num = ? \n) c \n";
    /**
     * Names follow WORK_ORDER_SUMMARY_QUERY's select order. maxEndDate and minStartDate cover only
     * completed operations. profileValue is null when eam_m_profiles has no row for that option
     * name.
     */
    public static final String WORK_ORDER_SUMMARY_ATTRIBUTES =
        "maxEndDate,minStartDate,profileValue";
    /**
     * Bind wip entity id. An aggregate without GROUP BY always returns one row, so profileValue
     * comes back even when no operation is completed; the dates are then NULL.
     */
    public static final String WORK_ORDER_SUMMARY_QUERY =
        "SELECT MAX(actual_end_date) maxEndDate \n" + ",MIN(actual_start_date) minStartDate \n" +
        ",(SELECT profile_option_value from eam_m_profiles where profile_option_name = 'EAM_ACTUAL_WORK_COMPLETION_DATE_PREFERENCE') profileValue \n" +
        "FROM eam_m_operations emo \n" +
        "WHERE emo.wip_entity_id = ? \n" + "and emo.completed = 1 ";
    /**
     * The same nine names are aliases of ASSET_SUMMARY_QUERY, whose outer select lists them in a
     * different order. lastPendingMeterUpdDate is computed in that query's last derived table but
     * is not among them.
     */
    public static final String ASSET_SUMMARY_ATTRIBUTES =
        "openWo,openWr,lastFailureCode,lastFailuredate,lastMeterReading,lastMeterReadingDate,lastMeterReadingValue,lastMeterReadingUom,lastPendingMeterAccessId";
    /**
     * Bind seven values: object id, organization id, object id, organization id, instance id,
     * object id, instance id. Each derived table aggregates without GROUP BY, so each yields
     * exactly one row and the cross join yields one row. SQLite takes bare columns beside a single
     * MAX from the row holding that maximum. So the counter name, reading and uom belong to the
     * latest reading, and the failure code to the latest failure. A null status counts as open
     * ('3' for work orders, '1' for requests).
     */
    public static final String ASSET_SUMMARY_QUERY =
        "SELECT openWo \n" + ",openWr \n" + ",lastMeterReading \n" + 
        ",lastMeterReadingValue \n" + ",lastMeterReadingUom \n" + 
        ",lastMeterReadingDate \n" + ",lastFailureCode \n" + 
        ",lastFailuredate \n" + ",lastPendingMeterAccessId\n" + "FROM ( \n" +
        "  (SELECT COUNT(wip_entity_id) openWo \n" +
        "  FROM eam_m_work_orders emwo \n" + "  WHERE emwo.maintenance_object_type = 3 \n" +
        "  AND IFNULL(emwo.status_id, '3') in ('17','1','3','6') \n" +
        "  AND emwo.maintenance_object_id = ? \n" +
        "  AND emwo.organization_id = ?), \n" +
        "  (SELECT COUNT(work_request_id) openWr \n" +
        "  FROM eam_m_work_requests emwr \n" +
        "  WHERE emwr.maintenance_object_type = 3 \n" +
        "  AND IFNULL(emwr.status_id, '1') IN ('1','2','3','4')  \n" +
        "  AND emwr.maintenance_object_id = ? \n" +
        "  AND emwr.organization_id = ?), \n" +
        "  (SELECT counter_name lastMeterReading \n" +
        "  ,last_reading lastMeterReadingValue \n" +
        "  ,uom_code lastMeterReadingUom \n" +
        "  ,MAX(last_reading_time) lastMeterReadingDate \n" +
        "  FROM eam_m_meters emm \n" +
        "  ,eam_m_mtr_associations emma \n" +
        "  WHERE emma.counter_id = emm.counter_id \n" +
        "  AND emma.instance_id = ?), \n" +
        "  ( SELECT emfc.failure_code lastFailureCode \n" +
        "  ,MAX(emafh.failure_date) lastFailuredate \n" +
        "  FROM eam_m_asset_fail_histry emafh \n" +
        "  ,eam_m_fail_combinations emfc \n" +
        "  WHERE emafh.combination_id = emfc.access_id \n" +
        "  AND emafh.object_id = ?), \n" +
        " (select pr.premise_id lastPendingMeterAccessId,max(t.last_update_date) lastPendingMeterUpdDate \n" +
        " from eam_m_transactions t, eam_m_txn_premises pr,eam_m_meters m,eam_m_mtr_associations a \n" +
        " where t.transaction_id=pr.transaction_id \n" +
        " and pr.pub_item='EAM_M_METERS' \n" +
        " and t.status_id=20 \n" +
        " and m.counter_id=a.counter_id \n" +
        " and pr.premise_id=m.access_id \n" +
        " and a.instance_id=? ))";

    /**
     * Names follow WIP_ACCOUNTING_CLASS_QUERY's select order. description is selected there
     * without an alias and already has this name.
     */
    public static final String WIP_ACCOUNTING_CLASS_ATTRIBUTES =
        "classCode,description,classType,projectId";
    /**
     * One bind, the organization id. There is no ORDER BY, so the row order is unspecified.
     */
    public static final String WIP_ACCOUNTING_CLASS_QUERY =
        "SELECT class_code classCode,description,class_type classType,project_id projectId \n" +
        "FROM EAM_M_WIP_ACC_CLASS ac \n" + "WHERE ac.organization_id = ? ";
    /**
     * Names follow RESOURCE_QUERY's select order. description is unaliased there.
     */
    public static final String RESOURCE_ATTRIBUTES =
        "resourceId,resourceCode,resourceType,unitOfMeasure,description,autoChargeType,basisType";
    /**
     * Binds organization id, then department id. Only resources linked to that department through
     * EAM_M_DEPT_RESOURCES come back, one row per matching link. The organization filter tests the
     * resource row only.
     */
    public static final String RESOURCE_QUERY =
        "SELECT br.resource_id resourceId, resource_code resourceCode," +
        "resource_type resourceType," +
        "unit_of_measure unitOfMeasure,description,autocharge_type autoChargeType,basis_type basisType \n" +
        "FROM EAM_M_BOM_RESOURCES br, EAM_M_DEPT_RESOURCES dres  \n" +
        "WHERE br.resource_id = dres.resource_id \n" +
        "AND  br.organization_id = ? \n" + "AND  dres.department_id = ? ";
    /**
     * Names follow STANDARD_OP_QUERY's select order. departmentCode comes from the standard
     * operation itself, so it is filled even when no department row matches and departmentId is
     * null.
     */
    public static final String STANDARD_OP_ATTRIBUTES =
        "operationCode,departmentCode,standardOperationId,operationDescription,shutdownType,departmentId";
    /**
     * Bind organization id. The outer join keeps operations whose department code has no
     * department row, leaving departmentId null.
     */
    public static final String STANDARD_OP_QUERY =
        " SELECT operation_code operationCode,so.department_code departmentCode,standard_operation_id standardOperationId," +
        "operation_description operationDescription,shutdown_type shutdownType, dept.department_id departmentId \n" +
        " FROM EAM_M_STD_OPERATIONS so left outer join eam_m_departments dept on dept.organization_id=so.organization_id AND dept.department_code=so.department_code \n" +
        " WHERE so.organization_id = ? ";
    /**
     * Names match RESOURCE_INSTANCE_QUERY's first-branch aliases in order, with resource_id and
     * intstanceNumber spelled exactly as aliased there.
     */
    public static final String RESOURCE_INSTANCE_ATTRIBUTES =
        "resource_id,departmentId,instanceName,intstanceNumber,instanceId,type,serialNumber,itemName,resourceType,personId";

    // ---- members moved from piece 10 ----
/**
 * SQL query text and attribute lists for the offline mobile maintenance lookups.
 */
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

    /**
     * Returns six rows, one per Context: each branch counts without GROUP BY, and the Context
     * literals differ, so UNION merges none. Count is per resource instance row, not per work
     * order. Binds 43 values in text order. Each of the three day branches takes user name,
     * organization, two date('now', ?) modifiers and six datetimes for the overlap test (start in
     * the window, end in the window, or spanning it). OVERDUE_WORK takes the first four plus one
     * datetime, and MY_DEPARTMENTS_WORK and OPEN_WORK take four each. The three day branches share
     * one text, so only their bound windows tell them apart.
     */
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
        " and op.department_id = dep.department_id \n" + 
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
