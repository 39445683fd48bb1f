/*
 * Loads the operations of one work order into a list and then prepares a completion screen for one
 * of those operations. When offline, the list comes from a local SQL query. When online, it comes
 * from a REST request built from search parameters. initWoOperationsList picks the query builder
 * or the REST parameter builder from the offline flag and then calls the inherited initList, so
 * one of the builders always runs before the list is filled; nextSetWoOperationsList pages on from
 * that setup. initWOOperationVariables loads the list, flags the matching operation row, and
 * copies work order and date values into bindings. It then replays posted quality plan results
 * onto plan elements through other data controls and ends by setting view-scope message values
 * when the page-flow transaction status is "40".
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

// ---------------------------------------------------------------------
// ---    File: WoOperationsVO
// ---------------------------------------------------------------------
public class WoOperationsVO extends EamList {
    /**
     * Endpoint handed to setURLRequest in the constructor; the inherited list uses it for online
     * loads.
     */
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_OPERATIONS";
    public static final String VO_NAME = "WoOperationsVO";
    private String WoHasOperations = null;


    /**
     * Configures the inherited list before any load: the REST connection, names, the row class
     * used for each result, the provider key, the request URL, and the offline column list. Scan
     * support is switched off.
     */
    public WoOperationsVO() throws Exception {
        super();

        // The connection name is set here, so it is in place before initWoOperationsList issues
        // any request.
        EBSRestUtility.setMafConnection("EBSRestConn");
        this.setScanSupport(false);
        this.setVOName(VO_NAME);
        this.setVORowName("WoOperationsVORow");
        this.setRowClass(WoOperationsVORow.class);
        this.setProviderKey("woOperationList");
        this.setURLRequest(REQUEST_URI);
        // Each name in this comma-separated list matches a column alias produced by both halves of
        // the SQL in buildWoOperationsQuery, with the same spelling and case, such as
        // OperationSeqNum or pendingCompleteTxn. A column added to the query needs its alias added
        // here as well.
        this.setDefaultOfflineQueryAttributes("transactionId,currentTxnId,tempIdFlag," +
            "operationAccessId,OperationSeqNum,WipEntityId,DepartmentId,OrganizationId" +
            ",DepartmentCode,Description,ResourceSeqNum,ScheduledStartDate,ScheduledCompletionDate,Duration," +
            "OpStartDate,OpEndDate,ResStartDate,ResEndDate,ChargedUnits,InstanceStartDate," +
            "InstanceEndDate,ResourceCode,ActualStartDate,ActualEndDate,ShutdownType,OperationCompleted,ResourceId," +
            "pendingCompleteTxn,failedCompleteTxn,instanceId,serialNumber,instanceName,resourceType,personId");
    }

    /**
     * Builds the REST search parameters in one of three layouts, chosen by two feature flags. A
     * null or -1 operationSeqNum means no operation filter. For example, an operationSeqNum of 10
     * becomes the criterion "OperationSeqNum is 10" in the first layout and the positional value
     * "10" in the other two. A value of -1 adds no criterion in the first layout and sends "" in
     * the others.
     */
    private Params obtainParamsforRestcall(Integer wipEntityId,
                                           Integer operationSeqNum) {
        Params params = new Params();
        // First layout, used when the newer service version is off: a QueryData of indexed bind
        // parameters plus optional criteria, wrapped with paging values.
        if (!eAMUtility.useNewSerivceVerionFeature()) {
            // Bind positions 0 and 1 both receive the work order id.
            Parameter parameter1 =
                new Parameter(0, wipEntityId.toString(),
                              "oracle.jbo.domain.Number");
            Parameter parameter2 =
                new Parameter(1, wipEntityId.toString(),
                              "oracle.jbo.domain.Number");
            Parameters parameters = new Parameters();
            parameters.addParameter(parameter1);
            parameters.addParameter(parameter2);
            CriteriaList cl = null;
            // The operation filter adds a third bind at position 10 and an OR criteria list
            // holding a single OperationSeqNum criterion.
            if (operationSeqNum != null && operationSeqNum.intValue() != -1) {
                Parameter parameter7 =
                    new Parameter(10, operationSeqNum.toString(),
                                  "oracle.jbo.domain.Number");
                parameters.addParameter(parameter7);
                cl = new CriteriaList("OR", "false");
                Criteria crit =
                    new Criteria("is", operationSeqNum.toString(),
                                 "OperationSeqNum");
                cl.addCriteria(crit);
            }

            // cl is still null when no operation was given, so the query data then carries only
            // the two work order parameters.
            QueryData qd = new QueryData(cl, parameters);
            Param par1 = new Param("query", qd);
            // rangeStart comes from getListFirst, so this layout can ask for a later page. The
            // other two layouts always send "0".
            Param par2 =
                new Param("rangeStart", String.valueOf(this.getListFirst()));
            int rangeSize = this.getListRange();
            Param par3 = new Param("rangeSize", String.valueOf(rangeSize));
            Param par4 = new Param("lastPageMode", "partial");

            params.addParam(par1);
            params.addParam(par2);
            params.addParam(par3);
            params.addParam(par4);
        } else if (eAMUtility.useNewSerivceVerionFeature() &&
                   eAMUtility.canFilterForExpressFeature()) {
            // Express layout: the unnamed values are added in a fixed order of work order id,
            // operation sequence, then "EXPRESS". They sit between the load-more flag "N" and the
            // range values.
            Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
            Param param2 = new Param(wipEntityId.toString());
            // Stays empty when no operation is selected, so the third value is then "".
            String operationSequencePar = "";
            if (operationSeqNum != null && operationSeqNum.intValue() != -1) {

                operationSequencePar = operationSeqNum.toString();
            }
            Param param3 = new Param(operationSequencePar);
            Param param4 = new Param("EXPRESS");
            Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");
            // Range size comes from the inherited list range, the same as in the other layouts.
            Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
            params.addParam(param4);
            params.addParam(param5);
            params.addParam(param6);
        } else {
            // Same order as the express layout, but without the "EXPRESS" value. The range values
            // therefore follow the operation sequence directly.
            Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
            Param param2 = new Param(wipEntityId.toString());
            String operationSequencePar = "";
            if (operationSeqNum != null && operationSeqNum.intValue() != -1) {

                operationSequencePar = operationSeqNum.toString();
            }
            Param param3 = new Param(operationSequencePar);
            Param param5 = new Param(Params.RANGE_START_PARAM_NAME, "0");
            Param param6 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
            params.addParam(param1);
            params.addParam(param2);
            params.addParam(param3);
            params.addParam(param5);
            params.addParam(param6);
        }
        return params;
    }


    /**
     * Sets the offline SQL, clears or sets the express filter, and binds the work order id once
     * for each "?" placeholder.
     */
    public void buildWoOperationsQuery(Integer wipEntityId) {
        // The two entries are bound to the two "?" markers in order: the first belongs to the
        // first UNION branch and the second to the second branch.
        List variables = new ArrayList();
        variables.add(wipEntityId);
        variables.add(wipEntityId);

        // First branch: operations, with or without a resource, whose resource has no instances.
        // When the left join finds no resource, the NOT EXISTS check sees null keys and passes.
        // Dates fall back from resource to operation. Duration is hours from julianday: 08:00 to
        // 14:30 gives 0.2708 days × 24 = 6.5. Second branch: one row per resource instance, using
        // instance dates. pendingCompleteTxn counts this operation's COMP_UNCOMP_OPERATION
        // transactions with status '20'. failedCompleteTxn takes the newest such transaction by
        // creation_date and counts status '40' transactions sharing its access_id. UNION drops
        // exact duplicate rows.
        this.setDefaultOfflineQuery(" SELECT wo.transaction_id transactionId, wo.current_txn_id currentTxnId,   (CASE WHEN wo.tmp_id_flag IS NOT NULL THEN wo.tmp_id_flag ELSE 'N' END) tempIdFlag, wo.access_id operationAccessId, wo.operation_seq_num OperationSeqNum, \n" +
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
                                    " null instanceId, \n"+
                                    "  null serialNumber, \n"+
                                    "  null instanceName, \n"+
                                    "  null personId, \n"+
                                    "  (select resource_type from eam_m_bom_resources where resource_id=wor.resource_id) resourceType, \n"+
                                    " wor.resource_code ResourceCode, \n" +
                                    " wo.actual_start_date ActualStartDate, \n" +
                                    " wo.actual_end_date ActualEndDate, \n" +
                                    " IFNULL(wo.shutdown_type,1) ShutdownType, \n" +
                                    " CASE WHEN wo.completed=1 THEN 'Y' ELSE 'N' END OperationCompleted, \n" +
                                    " wor.resource_id ResourceId, \n" +
                                    " (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n"+
                                    "  WHERE txnp.transaction_id = txn.transaction_id\n"+
                                    "  AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
                                    "  AND txnp.premise_id = wo.access_id\n"+
                                    "  AND txn.type = 'COMP_UNCOMP_OPERATION'\n"+
                                    "  AND txn.status_id = '20'\n"+
                                    "  ) pendingCompleteTxn, \n"+
                                    "  (SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"+
                                    "  (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_V txnp, EAM_M_TRANSACTIONS txn \n"+
                                    "  WHERE txnp.transaction_id = txn.transaction_id \n"+
                                    "  AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
                                    "  AND txn.type = 'COMP_UNCOMP_OPERATION' \n"+
                                    "  AND txnp.premise_id = wo.access_id \n"+
                                    "  ORDER BY creation_date DESC LIMIT 1) acc \n"+
                                    "  WHERE txn1.access_id = acc.access_id \n"+
                                    "  AND txn1.status_id = '40') failedCompleteTxn \n"+
                                    " FROM eam_m_operations_v wo  \n" +
                                    " LEFT OUTER JOIN EAM_M_OP_RESOURCES_V wor ON wo.wip_entity_id=wor.wip_entity_id AND wo.operation_seq_num=wor.operation_seq_num,  \n" +
                                    " EAM_M_DEPARTMENTS bd \n" +
                                    " WHERE wo.department_id=bd.department_id \n" +
                                    " AND wo.wip_entity_id=? \n" +
                                    " AND NOT EXISTS (SELECT 1 FROM EAM_M_OP_RES_INSTANCES_V wori \n"+
                                    "                  WHERE wori.wip_entity_id = wor.wip_entity_id \n" +
                                    "                  AND wori.operation_seq_num = wor.operation_seq_num \n" +
                                    "                  AND wori.resource_seq_num = wor.resource_seq_num) \n"+
                                    " UNION \n"+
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
                                    " wori.instance_id instanceId, \n"+
                                    "  wori.serial_number serialNumber, \n"+
                                    "  wori.person_name instanceName, \n"+
                                    "  wori.person_id personId, \n"+
                                    "  (select resource_type from eam_m_bom_resources where resource_id=wor.resource_id) resourceType, \n"+
                                    " wor.resource_code ResourceCode, \n" +
                                    " wo.actual_start_date ActualStartDate, \n" +
                                    " wo.actual_end_date ActualEndDate, \n" +
                                    " IFNULL(wo.shutdown_type,1) ShutdownType, \n" +
                                    " CASE WHEN wo.completed=1 THEN 'Y' ELSE 'N' END OperationCompleted, \n" +
                                    " wor.resource_id ResourceId, \n" +
                                    " (select count(txnp.transaction_id) from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n"+
                                    "  WHERE txnp.transaction_id = txn.transaction_id\n"+
                                    "  AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
                                    "  AND txnp.premise_id = wo.access_id\n"+
                                    "  AND txn.type = 'COMP_UNCOMP_OPERATION'\n"+
                                    "  AND txn.status_id = '20'\n"+
                                    "  ) pendingCompleteTxn, \n"+
                                    "  (SELECT count(*) FROM EAM_M_TRANSACTIONS txn1, \n"+
                                    "  (SELECT txn.access_id access_id FROM EAM_M_TXN_PREMISES_V txnp, EAM_M_TRANSACTIONS txn \n"+
                                    "  WHERE txnp.transaction_id = txn.transaction_id \n"+
                                    "  AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
                                    "  AND txn.type = 'COMP_UNCOMP_OPERATION' \n"+
                                    "  AND txnp.premise_id = wo.access_id \n"+
                                    "  ORDER BY creation_date DESC LIMIT 1) acc \n"+
                                    "  WHERE txn1.access_id = acc.access_id \n"+
                                    "  AND txn1.status_id = '40') failedCompleteTxn \n"+
                                    " FROM eam_m_operations_v wo,  \n" +
                                    " EAM_M_OP_RESOURCES_V wor,  \n" +
                                    " EAM_M_DEPARTMENTS bd, \n" +
                                    " EAM_M_OP_RES_INSTANCES_V wori \n" +
                                    " WHERE wo.department_id=bd.department_id \n" +
                                    " AND wo.wip_entity_id=wor.wip_entity_id AND wo.operation_seq_num=wor.operation_seq_num \n" +
                                    " AND wori.wip_entity_id=wor.wip_entity_id AND wori.operation_seq_num=wor.operation_seq_num \n" +
                                    " AND wor.resource_seq_num=wori.resource_seq_num \n" +
                                    " AND wo.wip_entity_id=? \n");
        // Cleared on every build, so an express filter from an earlier call does not carry over
        // when the feature flags are off.
        this.setWhereCondition("");
        if (eAMUtility.useNewSerivceVerionFeature() &&
            eAMUtility.canFilterForExpressFeature()) {
            // Filters on the query's column aliases (departmentId, resourceId, resourceType,
            // instanceId). A row is kept only if its department has a resource with an instance
            // tied to a person in eam_m_users. Its resource must also be absent, or of type 1, or
            // of type 2 with no instance or with an instance of such a person.
            String condition = " WHERE departmentId in (\n"+
                " SELECT department_id FROM EAM_M_DEPARTMENTS WHERE department_id in (\n"+
                " SELECT DISTINCT department_id FROM EAM_M_DEPT_RESOURCES WHERE resource_id IN (\n"+
                " SELECT resource_id FROM EAM_M_RESOURCE_INSTANCES  rs,eam_m_users u \n"+
                " WHERE u.person_id =rs.person_id)))\n"+
                " AND (resourceId IS NULL OR (resourceType=1 OR (resourceType=2 AND (instanceId IS NULL OR \n"+
                " instanceId in (SELECT DISTINCT instance_id FROM EAM_M_RESOURCE_INSTANCES  rs,eam_m_users u \n"+
                " WHERE u.person_id =rs.person_id)\n"+
                " )\n"+
                " )\n"+
                " ))";
            this.setWhereCondition(condition);

        }
        // Set after the query and the condition, with one value per "?" marker in the query.
        this.setBindVariables(variables);
    }

    /**
     * Offline, operationSeqNum is not used, so every operation of the work order is loaded.
     * Online, it is passed to the REST parameters as a filter. initList then fills the list using
     * whichever setup was just made.
     */
    public void initWoOperationsList(Integer wipEntityId,
                                     Integer operationSeqNum) throws Exception {
        AppLogger.logInfo(getClass(), "initWoOperationsList()", ">>>>> Start");
        if (this.isIsOffline()) {
            buildWoOperationsQuery(wipEntityId);
        } else {
            Params restParams = obtainParamsforRestcall(wipEntityId, operationSeqNum);
            this.setRestParams(restParams);
        }
        this.initList();
        AppLogger.logInfo(getClass(), "initWoOperationsList()", ">>>>> End");
    }

    /**
     * Fetches the next range using the query or REST parameters left by the last
     * initWoOperationsList call.
     */
    public void nextSetWoOperationsList() throws Exception {
        this.listRangeScan();
    }

    public WoOperationsVORow[] getWoOperationList() {
        // Copies the current list into a typed array sized to the list's current length.
        return (WoOperationsVORow[])this.getList().toArray(new WoOperationsVORow[this.getList().size()]);
    }

    /**
     * Expects page-flow values such as wipEntityId, SeqNumber, mOrgId, compUnCompOperation and
     * actualStartdate to be set. SeqNumber arrives as a BigInteger and is narrowed with intValue
     * for every comparison and call below.
     */
    public void initWOOperationVariables() throws Exception {
        String mOrgId =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.mOrgId}", String.class);
        Integer wipEntityId =
            (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}",
                                                    Integer.class);
        BigInteger operSeqNum =
            (BigInteger)eAMUtility.getValueFromBinding("#{pageFlowScope.SeqNumber}",
                                                       BigInteger.class);
        // Must run before getList is read, since the loop below works on the rows it loads.
        initWoOperationsList(wipEntityId, operSeqNum.intValue());

        // Three parallel lists of argument names, values and types. Entry i of each list describes
        // the same argument of a data control call, so all three must be added to in the same
        // order.
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        List<WoOperationsVORow> woOperations = this.getList();
        // Chooses which page-flow string holds the posted plan results: postResultsString when
        // completing an operation, qaPostResults otherwise.
        Boolean completeOperation =
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.compUnCompOperation}",
                                                    Boolean.class);

        String planListString = "";
        if (completeOperation) {
            planListString =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}",
                                                           String.class);
        } else {
            planListString =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}",
                                                           String.class);
        }
        Integer reconcilationCode =
            (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.reconcilationCode}",
                                                    Integer.class);
        String completeReference =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.completeReference}",
                                                   String.class);
        Date operStartDate =
            (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualStartdate}",
                                                 Date.class);
        BigDecimal actualDuration;
        actualDuration =(BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.actualDuration}",BigDecimal.class);
        Date operCompletionDate =
            (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.actualEnddate}",
                                                 Date.class);
        // Stays "" if no row matches, and that empty value is still written to the
        // opshutdownRequired binding.
        String shutDownRequired = "";
        //set values in WoOperationsVORow object
        for (WoOperationsVORow operationRow : woOperations) {
            //find the operation matching the selected work order and sequence number
            if (operationRow.getWipEntityId().intValue() == wipEntityId.intValue() &&
                operationRow.getOperationSeqNum().intValue() == operSeqNum.intValue()) {

                // Several rows can share one operation, one per resource or instance. Each of them
                // is initialised, and the shutdown flag of the last match is the one kept.
                operationRow.initCompleteOperationValues();
                shutDownRequired = operationRow.getOpshutdownRequired();
            }
        }
        eAMUtility.setFieldFromValue(shutDownRequired,  "#{bindings.opshutdownRequired.inputValue}");
        Date shutDownStartDate = null;
        // Each optional shutdown value is read only when the page-flow entry exists; otherwise it
        // stays null.
        if (eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}",Object.class)!= null) {
        shutDownStartDate =
                (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownStartdate}",
                                                     Date.class);
        }
        BigDecimal shutDownDuration = null;
        if (eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownDuration}",Object.class)!= null) {
        shutDownDuration =
                (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownDuration}",BigDecimal.class);
        }
        Date shutDownEndDate= null;
        if (eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}",Object.class)!=null) {
        shutDownEndDate =
                (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.shutdownEnddate}",
                                                     Date.class);
        }

        // Only the first row of the work order list iterator is read. The screen fields and plan
        // replay below run only when that row's id equals wipEntityId; otherwise control goes
        // straight to the status message.
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.workOrderListIterator}", Object.class);
        AmxAccessorIteratorBinding workOrderListBinding = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator bsIter = workOrderListBinding.getIterator();
        WorkOrderResultsVORow woRow = null;
        // Moving the current index to 0 also changes the iterator's current row for anything bound
        // to it.
        bsIter.setCurrentIndex(0);
        woRow = (WorkOrderResultsVORow)bsIter.getDataProvider();
        if (woRow.getWipEntityId().intValue() == wipEntityId.intValue()) {
            eAMUtility.setFieldFromValue(woRow.getWipEntityName(),
                                         "#{pageFlowScope.opComplete_wipEntityName}");
            eAMUtility.setFieldFromValue(operSeqNum,
                                         "#{bindings.operationSeqNum.inputValue}");
            eAMUtility.setFieldFromValue(wipEntityId,
                                         "#{bindings.wipEntityId.inputValue}");
            eAMUtility.setFieldFromValue(woRow.getConcatenatedSegments().toString(),
                                         "#{pageFlowScope.opComplete_assetGroup}");
            eAMUtility.setFieldFromValue(woRow.getInstanceNumber().toString(),
                                         "#{pageFlowScope.opComplete_assetNumber}");
            eAMUtility.setFieldFromValue(woRow.getAssetSerialNumber().toString(),
                                         "#{pageFlowScope.opComplete_serialNumber}");
            eAMUtility.setFieldFromValue(woRow.getActivityName().toString(),
                                         "#{pageFlowScope.opComplete_activityName}");
            eAMUtility.setFieldFromValue(woRow.getInventoryItemId(),
                                         "#{pageFlowScope.opComplete_assetGroupId}");
            // A start date in the future is pulled back to now, and the end is recomputed as start
            // plus actualDuration hours. With now at 10:00 and a duration of 2.5, the start
            // becomes 10:00 and the end 12:30. The end is left as read when the start is not in
            // the future.
            Date now = new Date();
            if(operStartDate.after(now))
            {
              operStartDate = now;
              operCompletionDate = EAMDateUtil.addHours(operStartDate, actualDuration);    
            }
            // Same adjustment for the shutdown window. It applies only when the operation needs a
            // shutdown ("Y") and a shutdown start was given; the duration may still be null here.
            if(shutDownRequired.equals("Y") && (shutDownStartDate!=null) && shutDownStartDate.after(now))
            {
              shutDownStartDate = now;
              shutDownEndDate = EAMDateUtil.addHours(shutDownStartDate, shutDownDuration);
            }
            eAMUtility.setFieldFromValue(operStartDate,
                                         "#{pageFlowScope.opComplete_actualStartdate}");
            eAMUtility.setFieldFromValue(actualDuration,
                                         "#{pageFlowScope.opComplete_actualDuration}");
            eAMUtility.setFieldFromValue(operCompletionDate,
                                         "#{pageFlowScope.opComplete_actualEnddate}");
            eAMUtility.setFieldFromValue(shutDownStartDate,
                                         "#{bindings.pshutdownStartDate.inputValue}");
            eAMUtility.setFieldFromValue(shutDownDuration,
                                         "#{bindings.pshutdownDuration.inputValue}");
            eAMUtility.setFieldFromValue(shutDownEndDate,
                                         "#{bindings.pshutdownEndDate.inputValue}");
            eAMUtility.setFieldFromValue(reconcilationCode,
                                         "#{bindings.preconciliationCode.inputValue}");
            eAMUtility.setFieldFromValue(completeReference,
                                         "#{bindings.preference.inputValue}");

            // Nine arguments for initPlanListWoOpCOmp. Each name lines up with the type and the
            // value at the same index below.
            pnames.add("txnNumber");
            pnames.add("mOrgId");
            pnames.add("assetGroupName");
            pnames.add("instanceNumber");
            pnames.add("serialNumber");
            pnames.add("assetActivityName");
            pnames.add("workOrderName");
            pnames.add("wipEntityId");
            pnames.add("operationSeqNum");

            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            // The same txnNumber is passed to initPlanListWoOpCOmp and to every
            // initPlanElementList call.
            Integer txnNumber = new Integer(33);
            params.add(txnNumber);
            // mOrgId must hold an integer string; other text throws NumberFormatException.
            params.add(Integer.parseInt(mOrgId));
            params.add(woRow.getConcatenatedSegments());
            params.add(woRow.getInstanceNumber());
            params.add(woRow.getAssetSerialNumber());
            params.add(woRow.getActivityName());
            params.add(woRow.getWipEntityName());
            params.add(woRow.getWipEntityId());
            params.add(operSeqNum.intValue());

            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null,
                                                       "initPlanListWoOpCOmp",
                                                       pnames, params, ptypes);
            // The posted string alternates plan ids and attribute blocks, separated by "!!,,!!".
            // Blocks split on "!!::!!", and each attribute holds "charId=value" after ":::".
            // Example: "101!!,,!!a:::5=ABC!!::!!b:::6=" gives plan 101 with attributes 5=ABC and
            // 6="". The text before ":::" is never read.
            if(!planListString.isEmpty())
            {
                // The limit -1 keeps trailing empty strings, so an empty value survives as ""
                // rather than being dropped.
                String[] planData =
                    planListString.split("!!,,!!", -1);            
                //planData[0] will hold planId, planData[2] will hold next planId.
                //planData[1] will have all char Ids and values for current plan.
                String planResult = planData[1];
                String[] paraAttr =
                    planResult.split("!!::!!", -1);
                int planId = 0;
                String planDetails = null;
                // Steps by two so that only plan id entries are read. Each plan's attribute values
                // are the entry after its id.
                for (int i = 0; i < planData.length; i = i + 2) {
                    // Each odd slot holds the attribute block for the plan id just before it.
                    paraAttr = planData[i + 1].split("!!::!!", -1);
                    planId = new Integer(planData[i]);
                    // The same three lists are cleared and reused for each data control call,
                    // keeping names, values and types in step.
                    pnames.clear();
                    ptypes.clear();
                    params.clear();
                    pnames.add("planId");
                    pnames.add("txnNumber");
                    ptypes.add(Integer.class);
                    ptypes.add(Integer.class);
                    params.add(planId);
                    params.add(txnNumber);
                    // This call comes before the plan element iterator is read on the following
                    // lines, and that iterator is what the matching loop scans.
                    AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO",
                                                               null,
                                                               "initPlanElementList",
                                                               pnames,
                                                               params, ptypes);
                    // Reset for each plan, so a missing mandatory value affects only the plan it
                    // belongs to.
                    boolean error = false;
                    ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
                    AmxAccessorIteratorBinding planElementListBinding = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
                    BasicIterator planElementIterator =
                        planElementListBinding.getIterator();
                    PlanElementsVORow petmp = null;
                    //copy the posted values onto the matching plan elements
                    for (int j = 0; j < paraAttr.length; j++) {
                        String[] paramDetails =
                            paraAttr[j].split(":::", -1);
                        // Element 0 is the char id and element 1 the value; "6=" yields ["6", ""].
                        String[] charIdandValue =
                            paramDetails[1].split("=", -1);
                        // Each posted attribute is matched against every plan element by char id.
                        // A matching mandatory element while the attribute value is empty marks the
                        // plan as in error and stops the scan for that attribute.
                        for (int k = 0;
                             k < planElementIterator.getTotalRowCount(); k++) {
                            // Positions the shared iterator on row k so that getDataProvider
                            // returns that element.
                            planElementIterator.setCurrentIndex(k);
                            petmp =
                                    (PlanElementsVORow)planElementIterator.getDataProvider();
                            if ("1".equals(petmp.getMandatoryFlag()) && charIdandValue[0].equals(petmp.getCharId().toString()))
                            {
                                String newValue = (String)charIdandValue[1];
                                if(newValue ==null || (newValue != null && newValue.equals(""))){
                                    error = true;
                                    // The break skips setNewValue for the mandatory element, which
                                    // keeps its old value. Attributes that come later in the block
                                    // are still applied.
                                    break;
                                }
                            }
                            if(charIdandValue[0].equals(petmp.getCharId().toString()))
                            {
                                // Every element whose char id matches receives the value, not only
                                // the first one.
                                petmp.setNewValue(charIdandValue[1]);
                            }
                        }
                    }
                    // Refreshed after the values are set, so views of the iterator show them.
                    planElementIterator.refresh();
                    // A plan's entered status is updated only when none of its mandatory elements
                    // received an empty value.
                    if(!error){
                        pnames.clear();
                        ptypes.clear();
                        params.clear();
                        pnames.add("planId");
                        ptypes.add(Integer.class);
                        params.add(planId);
                        AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null,
                                                                   "updateEnteredStatus", pnames, params,
                                                                   ptypes);
                    }
                 }
             }
        }   
        // Runs whether or not the first work order row matched.
        dispayStatusMessage();
    }

    /**
     * Acts only when the page-flow status id is "40", ignoring case. It turns on the show flag
     * through the expression "#{1==1}", which EL evaluates to true, and sets the status to "false"
     * and the message text. For any other status the view-scope values are left as they were.
     */
    public void dispayStatusMessage()
    {
            // The status id is read as a String, so "40" is compared as text.
            String transactionId = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
            if(transactionId !=null && transactionId.equalsIgnoreCase("40"))
            {
                String txnStatusMessage = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
                eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
                eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
                eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
            }
    }
}
