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

}
