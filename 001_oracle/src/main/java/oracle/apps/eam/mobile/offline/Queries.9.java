package oracle.apps.eam.mobile.offline;

/**
 * SQL query text and attribute name lists used for offline mobile data access
 * on maintenance objects, work orders, operations, quality plans and resources.
 */
public class Queries {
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
        " WHEN 6 THEN value>emqt.low_value  \n" +
        " WHEN 7 THEN value IS NOT NULL  \n" +
        " WHEN 8 THEN value IS NULL  \n" +
        " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n" +
        " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END)))))\n" +
        " AND qp.organization_id=? AND txns.transaction_number  in (31,32,33)  ";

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
        " WHEN 6 THEN value>emqt.low_value  \n" +
        " WHEN 7 THEN value IS NOT NULL  \n" +
        " WHEN 8 THEN value IS NULL  \n" +
        " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n" +
        " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END))))) \n";

    public static final String PLAN_ATTRIBUTES = "PLAN_ID,name,organizationId";
    /**
     * Bind plan id, then organization id.
     */
    public static final String PLAN_BY_PLANID_QUERY =
        "SELECT plan_id PLAN_ID, name name, organization_id organizationId from EAM_M_QA_PLANS WHERE plan_id=? and organization_id =? \n";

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


    public static final String QA_LOV_ATTRIBUTES = "code,description";
    /**
     * Bind plan id, then char id.
     */
    public static final String QA_STATIC_LOV_QUERY =
        " SELECT short_code code, \n" + " description \n" +
        " FROM eam_m_qa_pln_chr_values \n" + " WHERE plan_id=? and char_id=? \n";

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

    public static final String WIP_ACCOUNTING_CLASS_ATTRIBUTES =
        "classCode,description,classType,projectId";
    public static final String WIP_ACCOUNTING_CLASS_QUERY =
        "SELECT class_code classCode,description,class_type classType,project_id projectId \n" +
        "FROM EAM_M_WIP_ACC_CLASS ac \n" + "WHERE ac.organization_id = ? ";
    public static final String RESOURCE_ATTRIBUTES =
        "resourceId,resourceCode,resourceType,unitOfMeasure,description,autoChargeType,basisType";
    public static final String RESOURCE_QUERY =
        "SELECT br.resource_id resourceId, resource_code resourceCode," +
        "resource_type resourceType," +
        "unit_of_measure unitOfMeasure,description,autocharge_type autoChargeType,basis_type basisType \n" +
        "FROM EAM_M_BOM_RESOURCES br, EAM_M_DEPT_RESOURCES dres  \n" +
        "WHERE br.resource_id = dres.resource_id \n" +
        "AND  br.organization_id = ? \n" + "AND  dres.department_id = ? ";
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
    public static final String RESOURCE_INSTANCE_ATTRIBUTES =
        "resource_id,departmentId,instanceName,intstanceNumber,instanceId,type,serialNumber,itemName,resourceType,personId";
}
