/*
 * Builds operation and charge-time changes for one work order from the express screen, plus
 * mass-action payloads for lists of operations or work orders. When online, changes are posted as
 * JSON to a REST endpoint; when offline, they are written to temp tables and queued as offline
 * transactions. The screen handlers addOperation and chargeTimeUpdate read the new work order from
 * the ModelWorkOrderList data control, check it with isOperationDataValid, format its dates and
 * set transaction types, then hand it to submitSaveWo. submitSaveWo sends an update copy of the
 * operation first and a separate charge copy second, and reports results through viewScope status
 * and message fields; if everything succeeds it switches the page flow to VIEW mode and calls
 * updateUIControls. The static mass methods run prepareExpressWOPayload, post the payload, and
 * parse the XML reply into a WOManagerResponseVO.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.json.JSONObject;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVO;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVORow;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.ResourceInstance;
import oracle.apps.eam.mobile.model.workorder.ResourceUsage;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.model.workorder.WorkOrderList;
import oracle.apps.eam.mobile.model.workrequest.WorkRequest;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.OrgResourcesInstancesVORow;
import oracle.apps.eam.mobile.wrkorder.WorkOrderOperationsVORow;
import oracle.apps.eam.mobile.wrkorder.WorkOrderResultsVORow;
import oracle.apps.eam.mobile.wrkorder.WorkOrderSummariesVO;
import oracle.apps.eam.mobile.wrkorder.WorkOrderSummariesVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSXML;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Holds no state of its own, so a single instance can serve repeated screen actions; all results
 * go to EL scopes or to the passed-in screen objects.
 */
public class ExpressWoTransactionsBean {
    
    /**
     * Single-work-order endpoint used by sendOneTransaction; as an instance field it is reachable
     * only from the non-static methods.
     */
    public final String CREATE_REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WO";
    /**
     * Static copy of the same path, so the static mass-action methods can post without an
     * instance.
     */
    public static final String MASS_ACTION_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WO";

    public ExpressWoTransactionsBean() {
    }

    /**
     * Action-listener overload so a page control can bind to it directly; the event itself is not
     * used.
     */
    public void updateUIControls(ActionEvent actionEvent) {
        updateUIControls();
    }

    /**
     * Derives the page's four Boolean mode flags from opHeaderMode. For example, "UPDATE" gives
     * create false, not-create true, update true and view false. A null or unknown mode gives
     * not-create true and the rest false. The method must run again whenever opHeaderMode changes,
     * which is why submitSaveWo calls it right after switching to VIEW.
     */
    public void updateUIControls() {
        AppLogger.logInfo(this.getClass(), "updateUIControls()", "Start");

        // EL paths into pageFlowScope; the page reads the flags written here, so renaming any of
        // them means changing the page too.
        String opModeEl = "#{pageFlowScope.woOperation_opHeaderMode}";
        String isCreateEl = "#{pageFlowScope.woOperation_isCreateMode}";
        String isNotCreateEl = "#{pageFlowScope.woOperation_isNotCreateMode}";
        String isUpdateEl = "#{pageFlowScope.woOperation_isUpdateMode}";

        String isViewEl = "#{pageFlowScope.woOperation_opViewMode}";
        // Comparisons below put the literal first, so a null mode needs no separate check.
        String currentMode = (String) eAMUtility.getValueFromBinding(opModeEl, String.class);

        eAMUtility.setFieldFromValue(Boolean.valueOf("CREATE".equals(currentMode)), isCreateEl);
        // Always the opposite of the create flag, so one of the two is true for every mode, null
        // included.
        eAMUtility.setFieldFromValue(Boolean.valueOf(!"CREATE".equals(currentMode)), isNotCreateEl);
        eAMUtility.setFieldFromValue(Boolean.valueOf("UPDATE".equals(currentMode)), isUpdateEl);

        eAMUtility.setFieldFromValue(Boolean.valueOf("VIEW".equals(currentMode)), isViewEl);

        AppLogger.logInfo(this.getClass(), "updateUIControls()", "End");
    }

    /**
     * Serializes submitWO to JSON, strips nulls and type markers, wraps the result in one Param
     * and posts it. It then parses the XML reply into response rows. Each row adds its message to
     * messages in order, and each row overwrites success, so the result reflects the last row
     * only. With codes [0, 1] it returns false, with [1, 0] it returns true, and with no rows it
     * stays false. Network and parse errors are thrown to the caller.
     */
    public boolean sendOneTransaction(WorkOrder submitWO, WorkOrder woScreen, List<String> messages) throws Exception {
        AppLogger.logInfo(this.getClass(), "sendOneTransaction()", "Start");
        boolean success = false;
        String response;
        JSONObject jsonObj = null;
        Params params = null;
        Param param1 = null;
        // The cast relies on a bean serializing to a JSON object.
        jsonObj = (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
        // Cleans the JSON before it is wrapped, so the posted text carries no null members or type
        // entries.
        eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
        
        params = new Params();
        param1 = new Param(jsonObj.toString());
        params.addParam(param1);

        // Blocking call; params.toString() is the body sent to the server.
        response =
            EAMRestUtil.invokeRestService4(CREATE_REQUEST_URI, params.toString()); 

        WOManagerResponseVO responseVO = new WOManagerResponseVO(); 
        // Maps each WOManagerResponseVORow element of the reply onto a WOManagerResponseVORow
        // bean.
        EBSXML xml =
            new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow", WOManagerResponseVORow.class); 
        xml.EBSListXMLToListBean(responseVO.getResponseItems()); 

        Integer wipEntityId = null;

        String finalMessage = "";

        WOManagerResponseVORow responseRow = null;
        for (int i = 0; i < responseVO.getResponseItems().size(); i++) {
            responseRow = (WOManagerResponseVORow) responseVO.getResponseItems().get(i);

            // Parses the code text as an integer; non-numeric text throws NumberFormatException
            // out of this method.
            int responseCode = new Integer(responseRow.getResponseCode());

            // Zero is treated as success for this row; any other value counts as failure.
            if (responseCode == 0) { 
                success = true;
                wipEntityId = responseRow.getWipEntityId();
            } else {
                success = false;
            }
            // Added for success and failure alike, so the caller shows every server message.
            messages.add(responseRow.getResponseMessage());
        }
        AppLogger.logInfo(this.getClass(), "sendOneTransaction()", "End");
        return success;
    }

    /**
     * Splits the screen's new operation into an update copy, sent as transaction type "12", and a
     * charge copy, sent as type "11" only when a charge quantity is entered. Offline, both become
     * queued transactions with temp-table rows; online, the update is posted first and the charge
     * only if the update succeeded. On success it flips the screen objects' transaction types from
     * "1" to "2" and moves the page to VIEW mode.
     */
    public void submitSaveWo(WorkOrder woScreen) throws Exception{
        AppLogger.logInfo(this.getClass(), "submitSaveWo()", "Start");

        // The organization comes from the app-wide global, not from the screen work order.
        String orgId = (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);

        Operation opScreen = woScreen.getNewOp();
        // A fresh wrapper is built rather than sending woScreen, so only the fields set here plus
        // the one operation go into the payload.
        WorkOrder submitWO = new WorkOrder();
        List<Operation> operations = new ArrayList<Operation>();
        // Empty lists are set so the getOperations().add calls below have a list to add to.
        submitWO.setOperations(operations);

        List<WorkRequest> workRequests = new ArrayList<WorkRequest>();
        submitWO.setWorkRequests(workRequests);

        List<ExpressMaterial> materials = new ArrayList<ExpressMaterial>();
        submitWO.setMaterials(materials);

        // This value is sent to the server; the charge path later resets it to "11" on the same
        // object.
        submitWO.setTransactionType("12");

        submitWO.setOrganizationId(orgId);


        submitWO.setWipEntityId(woScreen.getWipEntityId());
        // Gives the operation the same work-order id, so the clones and the temp-table lookups
        // below carry it.
        opScreen.setWipEntityId(submitWO.getWipEntityId());

        // Set on opScreen before cloning, so both copies send the operation as not complete.
        opScreen.setCompleteFlag("N");

        // Defaults to "N"; the offline branch switches it to "Y" when the work order itself has a
        // pending offline transaction.
        submitWO.setTempIdsEnabled("N");
        // When a standard operation id is chosen on a type "1" operation, the type becomes "0"
        // before cloning, so both copies send "0".
        if (!eAMUtility.isEmpty(opScreen.getStandardOperationId()) && "1".equals(opScreen.getTransactionType())) {
            opScreen.setTransactionType("0");
        }

        // The clones are taken after all the edits to opScreen above, so both copies share them.
        // Later changes to opScreen do not reach the copies already taken.
        Operation operForUpdate = Operation.clone(opScreen, true, true);
        // Keeps the charge fields and is sent only in the second, charge transaction.
        Operation operForCharge = Operation.clone(opScreen, true, true);
        //clear the charge data from the update object:
        operForUpdate.getResource().setChargeDate(null);
        operForUpdate.getResource().setChargeDept(null);
        operForUpdate.getResource().setChargeDeptId(null);
        operForUpdate.getResource().setChargedUnits(null);
        operForUpdate.getResource().setQuantity(null);
        


        // Only the update copy goes into the first payload, so the first request carries no charge
        // data.
        submitWO.getOperations().add(operForUpdate);
        
        JSONObject jsonObj = null;
        Params params = null;
        Param param1 = null;
        
        // Offline branch: the work is saved as temp-table rows plus offline transactions and the
        // method returns without any REST call.
        if (eAMAppGlobal.isOfflineMode().equals("Y")) {
            AppLogger.logInfo(this.getClass(), "submitSaveWo()", "Start - Disconnected");
            // Each later step is joined with &&, so once a step fails the remaining temp-table
            // writes are skipped.
            boolean statusOk = true;
            // A non-empty transaction id means the work order was itself saved offline and has not
            // been synced. The flag is set before serializing so it is part of the queued payload.
            if (woScreen.getTransactionId() != null && !woScreen.getTransactionId().equals("")) {
                submitWO.setTempIdsEnabled("Y");
            }          

            // The serialized payload is stored with the offline transaction and is not sent now.
            jsonObj = (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
            eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
            params = new Params();
            param1 = new Param(jsonObj.toString());
            params.addParam(param1);
            
            // Read from woScreen, which is separate from the flag just set on submitWO; it decides
            // the parent of this transaction.
            String tmpIdFlag = woScreen.getTempIdsEnabled();
            
            Resource resScreen = opScreen.getResource();
            ResourceInstance resInsScreen = resScreen.getResourceInstance();

            // Each save gets a new id. By default the save is its own parent, which makes it a
            // top-level transaction.
            UUID transactionIdUUID = UUID.randomUUID();
            String newTransaction = transactionIdUUID.toString();
            String parentTransaction;

            // When woScreen has temp ids, the save chains under the work order's pending
            // transaction. A null flag throws NullPointerException out to the caller.
            if (tmpIdFlag.equals("Y")) {
                parentTransaction = woScreen.getTransactionId();
            } else {
                parentTransaction = newTransaction;
            }

            // Looks for an operation row already saved offline for this work order and operation
            // sequence; null means none exists yet.
            Operation operInTmpTable =
                TempTableSupport.getOperTmpTable(opScreen.getWipEntityId(), opScreen.getOperationSeqNumber());
            // Types "1" and "0" are handled the same way as type "2" below: insert a row if none
            // exists, otherwise update the existing one.
            if (opScreen.getTransactionType().equals("1") || opScreen.getTransactionType().equals("0")) {
                if (operInTmpTable == null) {

                    // The row records parentTransaction and newTransaction so the temp data is
                    // tied to the queued transaction.
                    statusOk =
                            statusOk &&
                            TempTableSupport.addRecordToTempTable("EAM_M_OPERATIONS_TMP", TempTableSupport.operToList(parentTransaction,
                                                                                                       newTransaction,
                                                                                                       tmpIdFlag,
                                                                                                       opScreen));
                } else {
                    // If the existing row still belongs to a pending transaction, this save
                    // becomes its child; otherwise the row is stamped with the new id. Either way
                    // the row is then updated from the screen.
                    String currTxnId = operInTmpTable.getCurrentTransactionId();
                    if (!eAMUtility.isEmpty(currTxnId)) {
                        parentTransaction = currTxnId;
                    } else {
                        opScreen.setCurrentTransactionId(newTransaction);
                    }
                    statusOk = statusOk && TempTableSupport.updateOperTmpTable(opScreen);
                }
            }

            // Same insert-or-update logic for operations whose type is already "2".
            if (opScreen.getTransactionType().equals("2")) {
                if (operInTmpTable == null) {
                    statusOk =
                            statusOk &&
                            TempTableSupport.addRecordToTempTable("EAM_M_OPERATIONS_TMP", TempTableSupport.operToList(parentTransaction,
                                                                                                       newTransaction,
                                                                                                       tmpIdFlag,
                                                                                                       opScreen));
                } else {
                    String currTxnId = operInTmpTable.getCurrentTransactionId();
                    if (!eAMUtility.isEmpty(currTxnId)) {
                        parentTransaction = currTxnId;
                    } else {
                        opScreen.setCurrentTransactionId(newTransaction);
                    }
                    statusOk = statusOk && TempTableSupport.updateOperTmpTable(opScreen);
                }
            }

            // Looks up the resource row by work order, operation sequence and resource sequence.
            // parentTransaction may be changed again here, so the last row found with a pending id
            // decides the parent. For example, if the operation row holds id A and the resource
            // row holds id B, the parent becomes B.
            Resource resInTmpTable =
                TempTableSupport.getResTmpTable(opScreen.getWipEntityId(), opScreen.getOperationSeqNumber(),
                                    resScreen.getResourceSeqNumber());

            // Copies the operation's ids and dates onto the resource before it is written, so the
            // temp row matches its operation.
            if (resScreen != null) {
                resScreen.setWipEntityId(opScreen.getWipEntityId());
                resScreen.setOperationSeqNumber(opScreen.getOperationSeqNumber());
                resScreen.setStartDate(opScreen.getStartDate());
                resScreen.setCompletionDate(opScreen.getCompletionDate());
            }

            // Unlike the operation path, an existing resource row is updated only when it has no
            // pending transaction id; with an id it is left as is and only the parent changes.
            if (resInTmpTable == null) {

                statusOk =
                        statusOk &&
                        TempTableSupport.addRecordToTempTable("EAM_M_OP_RESOURCES_TMP", TempTableSupport.operResToList(parentTransaction,
                                                                                                                        newTransaction,
                                                                                                                        resScreen));

            } else {
                String currTxnId = resInTmpTable.getCurrentTransactionId();
                if (!eAMUtility.isEmpty(currTxnId)) {
                    parentTransaction = currTxnId;
                } else {
                    resScreen.setCurrentTransactionId(newTransaction);
                    statusOk = statusOk && TempTableSupport.updateResTmpTable(resScreen);
                }
            }

            // Instance rows are written only when an instance is chosen, meaning a non-empty
            // instance id.
            if (resInsScreen != null && !eAMUtility.isEmpty(resInsScreen.getInstanceId())) {
                resInsScreen.setWipEntityId(opScreen.getWipEntityId());
                resInsScreen.setOperationSeqNumber(opScreen.getOperationSeqNumber());
                resInsScreen.setResourceSeqNumber(resScreen.getResourceSeqNumber());
                resInsScreen.setStartDate(opScreen.getStartDate());
                resInsScreen.setCompletionDate(opScreen.getCompletionDate());
                
                // Instance rows are keyed additionally by instance id and serial number, so the
                // same instance with another serial is a different row.
                ResourceInstance resInsInTmpTable =
                    TempTableSupport.getResInsTmpTable(opScreen.getWipEntityId(), opScreen.getOperationSeqNumber(),
                                           resScreen.getResourceSeqNumber(), resInsScreen.getInstanceId(),
                                           resInsScreen.getSerialNumber());
                
                // Same insert-or-update rule as for resources: an existing row with a pending id
                // only changes the parent.
                if (resInsInTmpTable == null) {
                    statusOk =
                            statusOk &&
                            TempTableSupport.addRecordToTempTable("EAM_M_OP_RES_INSTANCES_TMP", TempTableSupport.operResInstToList(parentTransaction,
                                                                                                       newTransaction,
                                                                                                       resInsScreen));
                } else {
                    String currTxnId = resInsInTmpTable.getCurrentTransactionId();
                    if (!eAMUtility.isEmpty(currTxnId)) {
                        parentTransaction = currTxnId;
                    } else {
                        resInsScreen.setCurrentTransactionId(newTransaction);
                        statusOk = statusOk && TempTableSupport.updateResInsTmpTable(resInsScreen);
                    }
                }
            }
            
            // Passed with the transaction; it names the operations item by the operation's access
            // id, which addOperation sets for new operations.
            List premises = new ArrayList();
            List notices = new ArrayList();
            PubItem pubItem =  new PubItem("EAM_M_OPERATIONS",opScreen.getAccessId(),null);
            premises.add(pubItem);

            // A parent that differs from newTransaction came from woScreen or from a pending
            // temp-table row, so the save is queued as its child; otherwise it becomes a new
            // top-level transaction.
            if (!eAMUtility.isEmpty(parentTransaction) && !parentTransaction.equals(newTransaction)) {
                statusOk =
                    statusOk && OfflineTransaction.createChildTransaction(parentTransaction, newTransaction, "TXN_EXPRESS_ADD_OPERATION",
                                                  params.toString(), premises);
            } else {
                // On this path statusOk becomes the create call's result alone.
                statusOk = OfflineTransaction.createParentTransaction(newTransaction, "TXN_EXPRESS_ADD_OPERATION",
                                                            params.toString(), premises);
            }

            // Default values for when no charge is entered; success then equals statusOk.
            boolean statusChargeOk = false;
            boolean didChargeTime = false;
            boolean success = statusOk;

            //handle processing for offline charge time:
            if (!eAMUtility.isEmpty(woScreen.getNewOp().getResource().getQuantity())) {
                // Reuses submitWO for the charge: the type changes to "11" and the operation list
                // is replaced by one holding only the charge copy, then the payload is serialized
                // again.
                submitWO.setTransactionType("11");
                operations = new ArrayList<Operation>();
                submitWO.setOperations(operations);
                submitWO.getOperations().add(operForCharge);

                // Reset so the values from the update payload cannot carry over into the charge
                // payload.
                jsonObj = null;
                params = null;
                param1 = null;
                jsonObj = (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
                eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
                params = new Params();
                param1 = new Param(jsonObj.toString());
                params.addParam(param1);

                // The charge gets its own id and is queued as a child of this save's transaction,
                // without a premises list. It is created whenever a quantity is present, whatever
                // statusOk is.
                UUID chargeTransactionIdUUID = UUID.randomUUID();
                String chargeNewTransaction = chargeTransactionIdUUID.toString(); 
                // connect to or create new
                // transaction record using id
                statusChargeOk =
                        OfflineTransaction.createChildTransaction(newTransaction, chargeNewTransaction,
                                                                  "TXN_EXPRESS_CHARGE_TIME", params.toString());

                // Overall success needs both the operation save and the charge.
                success = success && statusChargeOk;
                
                didChargeTime = true;
            }

            // The operation message depends on statusOk only, not on the charge result.
            String woDiscMessage = null;
            if (statusOk) {
                woDiscMessage =
                        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_UPDATED}").toString();
            } else {
                woDiscMessage =
                        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_UPDATE_ERROR}").toString();
            }

            // The page reads these three viewScope values to show the operation result.
            eAMUtility.setFieldFromValue(statusOk, "#{viewScope.operation_status}");
            eAMUtility.setFieldFromValue(woDiscMessage, "#{viewScope.operation_message}");
            // The message is shown even on success, using the success text.
            eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.operation_showMessage}");
            
            // Charge fields are filled only when a charge was attempted, so the page shows no
            // charge result otherwise.
            if (didChargeTime) {
                String woDiscChargeMessage = null;

               if (statusChargeOk) {
                    woDiscChargeMessage =
                            AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_RESOURCE_TXN_CREATE}").toString();
               } else {
                woDiscChargeMessage =
                        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_UPDATE_ERROR}").toString();
                }

               eAMUtility.setFieldFromValue(statusChargeOk, "#{viewScope.chargeTime_status}");
               eAMUtility.setFieldFromValue(woDiscChargeMessage, "#{viewScope.chargeTime_message}");
               eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.chargeTime_showMessage}");
            }

            // After a successful save, the page-flow flags record whether a resource or instance
            // now exists, based on a non-empty transaction type. chargeTimeUpdate reads these
            // flags later to choose "2" or "1".
            if (statusOk) {
                AppLogger.logInfo(this.getClass(), "submitSaveWo()", "Disconnected - Operation Update succedding - chnage transaction type to 2");

                // Read before the flip below; a resource whose type addOperation set to "1"
                // therefore counts as present.
                if (!eAMUtility.isEmpty(woScreen.getNewOp().getResource().getTransactionType())) {
                    eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.woOperation_hasResource}");
                } else {
                    eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.woOperation_hasResource}");
                }
                if (!eAMUtility.isEmpty(woScreen.getNewOp().getResource().getResourceInstance().getTransactionType())) {
                    eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.woOperation_hasResourceInstance}");
                } else {
                    eAMUtility.setFieldFromValue(Boolean.FALSE,
                                                "#{pageFlowScope.woOperation_hasResourceInstance}");
                }

                // Flipping types to "2" makes a later save of the same screen send "2" instead of
                // "1" for each object that was "1".
                woScreen.getNewOp().setTransactionType("2");
                if ("1".equals(woScreen.getNewOp().getResource().getTransactionType())) {
                    woScreen.getNewOp().getResource().setTransactionType("2");
                }
                if ("1".equals(woScreen.getNewOp().getResource().getResourceInstance().getTransactionType())) {
                    woScreen.getNewOp().getResource().getResourceInstance().setTransactionType("2");
                }
                // Usage is flipped only when it is exactly "1"; any other value is left unchanged.
                if ("1".equals(woScreen.getNewOp().getResource().getResourceInstance().getResourceUsage().getTransactionType())) {
                    woScreen.getNewOp().getResource().getResourceInstance().getResourceUsage().setTransactionType("2");
                }
                // Charge inputs are cleared only after a successful charge, so a failed charge
                // leaves the entered values on screen.
                if (didChargeTime && statusChargeOk) {
                    woScreen.getNewOp().getResource().setChargeDate(null);
                    woScreen.getNewOp().getResource().setChargeDept(null);
                    woScreen.getNewOp().getResource().setChargeDeptId(null);
                    woScreen.getNewOp().getResource().setChargedUnits(null);
                    woScreen.getNewOp().getResource().setQuantity(null);
                }
            }
            // VIEW mode needs both parts to succeed; a failed charge keeps the page in its current
            // mode even though the operation was saved.
            if (success) {
                eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.woOperation_opHeaderMode}");
                updateUIControls();
            }

            AppLogger.logInfo(this.getClass(), "submitSaveWo()", "End - Disconnected");
            // Ends here so the connected branch below never runs while offline.
            return;
        }

        // Connected branch: sends the update, then the charge if needed, and reports each result
        // separately.
        AppLogger.logInfo(this.getClass(), "submitSaveWo()", "Start - Connected");
        String finalMessage = null;
        String finalUpdateMessage = null;
        String finalChargeMessage = null;
               
        // All flags start false, so any exception leaves the matching part reported as failed.
        boolean success = false;
        boolean successInUpdate = false;
        boolean successInCharge = false;
        boolean didChargeTime = false;
        
        try {

            List<String> messages = new ArrayList<String>();
            
            // Only the update copy is in submitWO at this point.
            successInUpdate = sendOneTransaction(submitWO, woScreen, messages);
            success = successInUpdate;

            // Replaces the WORKORDER token in the server messages with the work order's name.
            List tokens = new ArrayList();
            tokens.add("WORKORDER");
            List tokenValues = new ArrayList();
            tokenValues.add(woScreen.getWipEntityName());
            
            // Joins the server messages into one string before tokens are replaced.
            finalUpdateMessage = eAMUtility.messageListToString(messages);
            finalUpdateMessage = eAMUtility.getMessage(finalUpdateMessage, tokens, tokenValues);

            // The charge is sent only after a successful update and only when a quantity is
            // entered.
            if (success &&
                !eAMUtility.isEmpty(woScreen.getNewOp().getResource().getQuantity())) {
                didChargeTime = true;
                // Same reuse of submitWO as offline: type "11" with only the charge copy.
                submitWO.setTransactionType("11");
                operations = new ArrayList<Operation>();
                submitWO.setOperations(operations);
                submitWO.getOperations().add(operForCharge);
                
                List<String> messagesCharge = new ArrayList<String>();
                // A separate message list keeps charge messages apart from update messages.
                successInCharge = sendOneTransaction(submitWO, woScreen, messagesCharge);
                AppLogger.logInfo(this.getClass(), "submitSaveWo()", "Connected - successInCharge=" + successInCharge + " succcess=" + (success && successInCharge) );
                // Overall success needs both sends to succeed.
                success = success && successInCharge;
                
                tokens = new ArrayList();
                tokens.add("WORKORDER");
                tokenValues = new ArrayList();
                tokenValues.add(woScreen.getWipEntityName());

                // Built the same way as the update message, with the same WORKORDER token.
                finalChargeMessage = eAMUtility.messageListToString(messagesCharge);
                finalChargeMessage = eAMUtility.getMessage(finalChargeMessage, tokens, tokenValues);

            }

        } catch (Exception e) {
            // If the update send throws, successInUpdate stays false and its message stays null.
            // If only the charge send throws, successInCharge stays false while the update result
            // stands.
            AppLogger.logException(this.getClass(), "submitSaveWo()", e);
            finalMessage =
                    (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_UPDATE_ERROR}",
                                                            String.class);
        }
        // The update result is shown whether or not the update succeeded.
        eAMUtility.setFieldFromValue(successInUpdate, "#{viewScope.operation_status}");
        eAMUtility.setFieldFromValue(finalUpdateMessage, "#{viewScope.operation_message}");
        eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.operation_showMessage}");

        // Charge results are shown only if a charge was attempted.
        if (didChargeTime) {
            eAMUtility.setFieldFromValue(successInCharge, "#{viewScope.chargeTime_status}");
            eAMUtility.setFieldFromValue(finalChargeMessage, "#{viewScope.chargeTime_message}");
            eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.chargeTime_showMessage}");
        }

        // Same post-success steps as offline, driven by the update result alone, so a failed
        // charge still flips the types.
        if (successInUpdate) {
            
            AppLogger.logInfo(this.getClass(), "submitSaveWo()",
                        "Connected- Operation Update succedding - chnage transaction type to 2 ");

            // Sets the page-flow flags that chargeTimeUpdate reads on the next save.
            if (!eAMUtility.isEmpty(woScreen.getNewOp().getResource().getTransactionType())) {
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.woOperation_hasResource}");
            } else {
                eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.woOperation_hasResource}");
            }
            if (!eAMUtility.isEmpty(woScreen.getNewOp().getResource().getResourceInstance().getTransactionType())) {
                eAMUtility.setFieldFromValue(Boolean.TRUE,
                                            "#{pageFlowScope.woOperation_hasResourceInstance}");
            } else {
                eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.woOperation_hasResourceInstance}");
            }

            // The operation becomes "2" no matter its earlier type; its children change only from
            // "1".
            woScreen.getNewOp().setTransactionType("2");
            if ("1".equals(woScreen.getNewOp().getResource().getTransactionType())) {
                woScreen.getNewOp().getResource().setTransactionType("2");
            }
            if ("1".equals(woScreen.getNewOp().getResource().getResourceInstance().getTransactionType())) {
                woScreen.getNewOp().getResource().getResourceInstance().setTransactionType("2");
            }
            if ("1".equals(woScreen.getNewOp().getResource().getResourceInstance().getResourceUsage().getTransactionType())) {
                woScreen.getNewOp().getResource().getResourceInstance().getResourceUsage().setTransactionType("2");
            }
            // Charge inputs stay on screen when the charge failed or was not attempted.
            if (didChargeTime && successInCharge) {
                woScreen.getNewOp().getResource().setChargeDate(null);
                woScreen.getNewOp().getResource().setChargeDept(null);
                woScreen.getNewOp().getResource().setChargeDeptId(null);
                woScreen.getNewOp().getResource().setChargedUnits(null);
                woScreen.getNewOp().getResource().setQuantity(null);
            }

        }

        // Requires the update and any attempted charge to succeed.
        if (success) {
            AppLogger.logInfo(this.getClass(), "submitSaveWo()",
                        "Success - Connected - before change to view mode");

            // VIEW must be set before updateUIControls, which reads this mode.
            eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.woOperation_opHeaderMode}");
            updateUIControls();
        }

        AppLogger.logInfo(this.getClass(), "submitSaveWo()", "End - Connected");
    }

    /**
     * Checks the screen fields in a fixed order and stops at the first failure, whose bundle
     * message is stored. The order is operation sequence, department, resource id, resource
     * sequence, start date, end date, start not after end, then charge quantity with charge
     * department. It writes the status and message to viewScope and returns the verdict. On any
     * exception it logs and returns true, so the caller goes on to submit.
     */
    private boolean isOperationDataValid(WorkOrder woScreen) {
        AppLogger.logInfo(this.getClass(), "isOperationDataValid()", "Start");
        boolean valOk = true;
        Operation opScreen = woScreen.getNewOp();
        Resource resScreen = opScreen.getResource();
        ResourceInstance resInsScreen = resScreen.getResourceInstance();
        try {
            // Hides any earlier message first, so a stale result is not shown while the checks
            // run.
            eAMUtility.setFieldFromBinding("#{false}", "#{viewScope.operation_showMessage}");

            String valMessage = null;

            // Empty strings count the same as null for these id and sequence fields.
            if (opScreen.getOperationSeqNumber() != null &&
                !opScreen.getOperationSeqNumber().equals("")) {

                if (opScreen.getDepartmentId() != null &&
                    !opScreen.getDepartmentId().equals("")) {

                    if (resScreen.getResourceId() != null &&
                        !resScreen.getResourceId().equals("")) {

                        if (resScreen.getResourceSeqNumber() != null &&
                            !resScreen.getResourceSeqNumber().equals("")) {

                            // The checks below use the on-screen Date fields, not the formatted
                            // strings, which are set only after validation passes.
                            if (opScreen.getOnScreenStartDate() != null) {
                                if (opScreen.getOnScreenEndDate() != null) {
                                    // A negative difference picks the start-after-end message;
                                    // equal dates pass.
                                    if (EAMDateUtil.diffDatesSecs(opScreen.getOnScreenStartDate(), opScreen.getOnScreenEndDate()) >= 0) {
                                        // charge time and charge department must be given together
                                        if (eAMUtility.isEmpty(resScreen.getQuantity()) &&
                                            eAMUtility.isValidId(resScreen.getChargeDeptId()) ||
                                            (!eAMUtility.isEmpty(resScreen.getQuantity()) &&
                                             !eAMUtility.isValidId(resScreen.getChargeDeptId()))) {
                                                
                                                // && binds tighter than ||, so this fails when
                                                // exactly one of quantity and valid charge
                                                // department is given. A quantity of "2" with no
                                                // valid department fails; neither given passes; both
                                                // given pass.
                                                valOk = false;
                                                valMessage =
                                                        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_RESOURCE_CHARGE_TIME_NOT_EMPTY}",
                                                                                                String.class);
                                        }
                                    } else {
                                        valOk = false;
                                        valMessage =
                                                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_AFTER_END_DATE}",
                                                                                        String.class);
                                    }
                                } else {
                                   valOk = false;
                                   valMessage =
                                           (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_END_DATE_NOT_EMPTY}",
                                                                                   String.class); 
                                } 
                            } else {
                                valOk = false;
                                valMessage =
                                        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_NOT_EMPTY}",
                                                                                String.class);
                                          
                            } 

                        } else {
                            valOk = false;
                            valMessage =
                                    (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_RESOURCE_SEQUENCE_NOT_EMPTY}",
                                                                            String.class);
                        }
                    } else { valOk = false;
                        valMessage =
                                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_RESOURCE_TYPE_NOT_EMPTY}",
                                                                        String.class);
                    }
                } else {valOk = false;
                    valMessage =
                            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DEPARTMENT_NOT_EMPTY}",
                                                                    String.class);
                }
            } else {
                valOk = false;
                valMessage =
                        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OPERATION_SEQUENCE_NOT_EMPTY}",
                                                                String.class);
            }

            // Written for both outcomes; on success the message is null but the message area is
            // still turned on.
            eAMUtility.setFieldFromValue(valOk, "#{viewScope.operation_status}");
            eAMUtility.setFieldFromValue(valMessage, "#{viewScope.operation_message}");
            eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.operation_showMessage}");

            // The caller stops submitting on false; the message is already set.
            return valOk;

        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "isOperationDataValid()", e);
            AppLogger.logInfo(this.getClass(), "isOperationDataValid()", "End");
            // Logs "End" only on this path.
            return true;
        }


    }

    /**
     * Handler that saves a new operation from the express screen. It validates, formats the
     * work-order and operation dates as EBS strings, marks the resource as type "1" (and the
     * instance and usage too when an instance is chosen), stamps today's charge date when a charge
     * department is set, then calls submitSaveWo. Exceptions are logged only, so no message
     * reaches the page.
     */
    public void addOperation(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "addOperation()", "Start");
        try {
            List<WorkOrder> modelWoList = null;
            Object dcProvider = null;
            // The screen work order comes from the ModelWorkOrderList data control, so the edits
            // below change the object the page is bound to.
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            WorkOrder woScreen = ((ModelWorkOrderList) dcProvider).getNewWo();
            Operation opScreen = woScreen.getNewOp();
            Resource resScreen = opScreen.getResource();
            ResourceInstance resInstScreen = resScreen.getResourceInstance();
            ResourceUsage resInstUsageScreen =
                resInstScreen.getResourceUsage();
            // Validation has already set the message, so returning is enough.
            if (!isOperationDataValid(woScreen)) {
                //update the message and return
                return;
            }

            // Work-order dates are formatted again on every save so the payload uses the current
            // screen values.
            String startDateformatted = "";
            String endDateformatted = "";
            startDateformatted =
                    EBSDateUtility.localDateToEBSDate(woScreen.getScheduledStart());
            endDateformatted =
                    EBSDateUtility.localDateToEBSDate(woScreen.getScheduledEnd());

            woScreen.setScheduledStartDate(startDateformatted);
            woScreen.setScheduledCompletionDate(endDateformatted);

            // The operation's start and completion strings are derived from the on-screen dates
            // that were just validated.
            startDateformatted =
                    EBSDateUtility.localDateToEBSDate(opScreen.getOnScreenStartDate());
            endDateformatted =
                    EBSDateUtility.localDateToEBSDate(opScreen.getOnScreenEndDate());

            opScreen.setStartDate(startDateformatted);
            opScreen.setCompletionDate(endDateformatted);


            // Only new operations get this access id, which submitSaveWo uses offline as the
            // operations item key. For example, work order "100" with sequence "10" gives
            // "DUMMY10010".
            if ("1".equals(opScreen.getTransactionType()) ||
                "0".equals(opScreen.getTransactionType())) {
                //the combination of wo# and op seq should identify the operation well enough.
                opScreen.setAccessId("DUMMY" + woScreen.getWipEntityId() +
                                     opScreen.getOperationSeqNumber());
            }

            // In this path the resource is always marked new, whatever it was before.
            resScreen.setTransactionType("1");
            // The instance and its usage are marked only when an instance id is chosen.
            if (resInstScreen.getInstanceId() != null &&
                !"".equals(resInstScreen.getInstanceId())) {
                resInstScreen.setTransactionType("1");
                resInstUsageScreen.setTransactionType("1");
            }

            // The charge date is today's date, set only when a charge department is given.
            String chargeDep = resScreen.getChargeDept();
            // An empty or null department leaves any charge date already on the resource
            // unchanged.
            if (chargeDep != null && !"".equals(chargeDep)) {
                String chargeDateformatted =
                    EBSDateUtility.localDateToEBSDate(new Date());
                resScreen.setChargeDate(chargeDateformatted);
            }

            // Exceptions from submitSaveWo end up in the catch below.
            submitSaveWo(woScreen);

        } catch (Exception e) {
            // Logged twice, once as a message and once with the stack trace.
            AppLogger.logError(this.getClass(), "addOperation()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(this.getClass(), "addOperation()", e);
        }
        AppLogger.logInfo(this.getClass(), "addOperation()", "End");

    }

    /**
     * Handler for charging time on an existing operation. It validates and formats dates like
     * addOperation, but forces the operation to type "2" and chooses resource and instance types
     * from the page-flow flags that submitSaveWo set after the last save. If a flag was never set,
     * unboxing the null throws and the catch logs it, so nothing is submitted.
     */
    public void chargeTimeUpdate(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "chargeTimeUpdate()", "Start");
        try {
            String orgId =
                (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                        String.class);
            List<WorkOrder> modelWoList = null;
            Object dcProvider = null;
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            WorkOrder woScreen = ((ModelWorkOrderList) dcProvider).getNewWo();
            Operation opScreen = woScreen.getNewOp();
            Resource resScreen = opScreen.getResource();
            ResourceInstance resInstScreen = resScreen.getResourceInstance();
            ResourceUsage resInstUsageScreen =
                resInstScreen.getResourceUsage();

            // Same validation as addOperation, including the rule that quantity and charge
            // department go together.
            if (!isOperationDataValid(woScreen)) {
                //update the message and return
                return;
            }

            String startDateformatted = "";
            String endDateformatted = "";
            startDateformatted =
                    EBSDateUtility.localDateToEBSDate(woScreen.getScheduledStart());
            endDateformatted =
                    EBSDateUtility.localDateToEBSDate(woScreen.getScheduledEnd());

            woScreen.setScheduledStartDate(startDateformatted);
            woScreen.setScheduledCompletionDate(endDateformatted);
            // Always "2" here, because the operation is treated as already existing.
            opScreen.setTransactionType("2");
            startDateformatted =
                    EBSDateUtility.localDateToEBSDate(opScreen.getOnScreenStartDate());
            endDateformatted =
                    EBSDateUtility.localDateToEBSDate(opScreen.getOnScreenEndDate());

            opScreen.setStartDate(startDateformatted);
            opScreen.setCompletionDate(endDateformatted);

            // Set by submitSaveWo after a successful save.
            boolean hadresource =
                (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.woOperation_hasResource}",
                                                         Boolean.class);
            // A known resource is updated. Otherwise it is marked new only when a resource code is
            // entered, and without one its type is left unchanged.
            if (hadresource) {
                resScreen.setTransactionType("2");

            } else {
                // Compares the resource code, not the resource id that validation checked.
                if (resScreen.getResourceCode() != null &&
                    !"".equals(resScreen.getResourceCode())) {
                    resScreen.setTransactionType("1");
                }
            }

            // Set by submitSaveWo from whether the instance had a transaction type.
            boolean hadResourceInstance =
                (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.woOperation_hasResourceInstance}",
                                                         Boolean.class);
            // Both branches act only when an instance id is present, so with no instance chosen
            // the types stay as they are.
            if (!hadResourceInstance) {
                if (resInstScreen.getInstanceId() != null &&
                    !"".equals(resInstScreen.getInstanceId())) {
                    resInstScreen.setTransactionType("1");
                    resInstUsageScreen.setTransactionType("1");
                }
            } else {

                // The instance and its usage are marked "2" together.
                if (resInstScreen.getInstanceId() != null &&
                    !"".equals(resInstScreen.getInstanceId())) {
                    resInstScreen.setTransactionType("2");
                    resInstUsageScreen.setTransactionType("2");
                }
            }

            // Same charge-date rule as addOperation: today's date, only when a charge department
            // is set.
            String chargeDep = resScreen.getChargeDept();
            if (chargeDep != null && !"".equals(chargeDep)) {
                String chargeDateformatted =
                    EBSDateUtility.localDateToEBSDate(new Date());
                resScreen.setChargeDate(chargeDateformatted);
            }

            // A quantity entered on screen makes submitSaveWo send or queue the charge
            // transaction.
            submitSaveWo(woScreen);
        } catch (Exception e) {
            AppLogger.logError(this.getClass(), "chargeTimeUpdate()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(this.getClass(), "chargeTimeUpdate()", e);
        }
        AppLogger.logInfo(this.getClass(), "chargeTimeUpdate()", "End");

    }

    /**
     * Maps the action type to a builder: ASSIGN_RESOURCE and ASSIGN_INSTANCE treat list as
     * operation rows, and WO_MASS_UPDATE treats it as work-order rows. The built WorkOrderList is
     * serialized, cleaned and wrapped in one Param, like the single-order path. A null or other
     * action type returns "", which the mass callers treat as nothing to send.
     */
    public static String prepareExpressWOPayload(List list,
                                                 String actionType,
                                                 Object massActionObject) throws Exception {
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "prepareExpressWOPayload()",
                          "Start");
        WorkOrderList workOrderList = null;
        // The raw list is passed on unchecked; its element type must match the chosen builder or a
        // ClassCastException is thrown during iteration.
        if (actionType != null &&
            ("ASSIGN_RESOURCE".equals(actionType)||"ASSIGN_INSTANCE".equals(actionType))) {
            workOrderList =
                    intPrepareObjectFromOperations(list, actionType, massActionObject);
        }
        // A separate if, not else-if; the two action sets do not overlap, so at most one builder
        // runs.
        if (actionType != null && "WO_MASS_UPDATE".equals(actionType)) {
            workOrderList =
                    intPrepareObjectFromWorkOrders(list, actionType, massActionObject);
        }
        // Both builders always return a list, so a known action type reaches here even with an
        // empty input list.
        if (workOrderList != null) {
            JSONObject jsonObj = null;
            Params params = null;
            Param param1 = null;
            jsonObj =
                    (JSONObject) JSONBeanSerializationHelper.toJSON(workOrderList);           
            // Same cleaning as in sendOneTransaction, so mass and single payloads have the same
            // shape.
            eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
            params = new Params();
            param1 = new Param(jsonObj.toString());
            params.addParam(param1);
            // The "End" log line is written only on the empty-result path.
            return params.toString();
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "prepareExpressWOPayload()", "End");
        // The empty string tells callers not to call the server.
        return "";
    }

    /**
     * Builds one type "2" WorkOrder per result row with asset and work-order ids. For
     * WO_MASS_UPDATE it copies the status id from the mass-action WorkOrder. When the page-flow
     * status id is "9001", it also fetches work-order summaries for all rows, switches each order
     * to type "11" with complete flag "Y", and fills the actual dates and duration. For shutdown
     * type "2" it fills the shutdown dates too.
     */
    private static WorkOrderList intPrepareObjectFromWorkOrders(List<WorkOrderResultsVORow> workOrders,
                                                                String actionType,
                                                                Object massActionObject) {
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                          "Start");
        // The organization is taken from the app global for every row, not from the rows
        // themselves.
        WorkOrderList list = new WorkOrderList();
        String maintenanceOrg =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                    String.class);
        WorkOrder woObject = null;
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                         " 1");
        //get the status id from memory object
        String woStatusId =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.systemStatusId}",
                                                    String.class);
        // The status id comes from page-flow scope, not from the mass-action object.
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                          "  2, status id=" + woStatusId);
        // woObject stays null for other action types and is used only under the same check.
        if (actionType != null && "WO_MASS_UPDATE".equals(actionType)) {
            woObject = (WorkOrder) massActionObject;

        }

        //fetch work order summaries for status 9001, so as to prepare actual dates
        Map workOrderSummariesMap = null;
        // Builds a comma-separated id list for the summaries call; rows for ids 101 and 102 give
        // "101,102".
        String wipEntityIds = "";
        for (WorkOrderResultsVORow workOrder : workOrders) {
            // The first id is added without a leading comma.
            if ("".equals(wipEntityIds)) {
                wipEntityIds = wipEntityIds + workOrder.getWipEntityId().toString();
            } else {
                wipEntityIds =
                        wipEntityIds + "," + workOrder.getWipEntityId().toString();
            }
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                         "  3, wipids= " + wipEntityIds);
        // Summaries are fetched only for status "9001", because only that path needs them to work
        // out actual dates.
        if (woStatusId != null && "9001".equals(woStatusId)) {
            try {
                //call work order summary
                WorkOrderSummariesVO summVo = new WorkOrderSummariesVO();
                // One call for all rows; wipEntityIds is empty when the input list is empty.
                summVo.initWorkOrderSummaries(maintenanceOrg, wipEntityIds);

                // The map is keyed by the work-order id as a string, matching the lookup further
                // down.
                workOrderSummariesMap = summVo.getWorkOrderSummariesMap();
                AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                                 "  4");

            } catch (Exception e) {
                // After a failure the map stays null, so the lookup below throws and the exception
                // travels up to prepareExpressWOPayload's caller.
                AppLogger.logException(ExpressWoTransactionsBean.class,
                                       "intPrepareObjectFromWorkOrders()",
                                       e);
            }

        }

        //for loop to get wo and convert
        for (WorkOrderResultsVORow workOrder : workOrders) {
            // construct work order
            String shutDownType = workOrder.getShutdownType();
            // Each row gets a new WorkOrder, so orders share no fields apart from values copied
            // from the same mass object.
            WorkOrder wo = new WorkOrder();
            // Default type; changed to "11" below for status "9001".
            wo.setTransactionType("2");
            wo.setOrganizationId(maintenanceOrg);
            // getInventoryItemId and getMaintenanceObjectId are dereferenced directly, so null
            // values throw.
            wo.setAssetGroupId(workOrder.getInventoryItemId().toString()); //asset group id
            wo.setAssetInstanceId(workOrder.getMaintenanceObjectId().toString()); // asset id
            wo.setAssetSerialNumber(workOrder.getAssetSerialNumber());
            wo.setWipEntityId(workOrder.getWipEntityId().toString());
            // The status comes from the mass-action WorkOrder for every row.
            if (actionType != null && "WO_MASS_UPDATE".equals(actionType)) {
                wo.setStatusId(woObject.getStatusId());
                if (woStatusId != null && "9001".equals(woStatusId)) {
                    //set transaction type 11 for wo completion, then pass along the dates
                    wo.setTransactionType("11");
                    // Marks the work order complete; this goes together with type "11" and the
                    // actual dates below.
                    wo.setCompleteFlag("Y");
                    // A row with no summary entry gives null here, which is passed on to
                    // caluclateActualDates.
                    WorkOrderSummariesVORow woSummRow =
                        (WorkOrderSummariesVORow) workOrderSummariesMap.get(workOrder.getWipEntityId().toString());

                    AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                                     "  5");
                    // Expected to return startDate and endDate as Date and duration as BigDecimal;
                    // any of these may be missing, which the null checks below allow for.
                    Map actualDatesMap =
                        WorkOrdersPageBean.caluclateActualDates(workOrder,
                                                                woSummRow);
                    AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()",
                                      "  6");
                    // Each actual value is set only when present, so missing keys leave those
                    // fields out of the payload.
                    if (actualDatesMap.get("startDate") != null) {
                        String date =
                            EBSDateUtility.localDateToEBSDate((Date) actualDatesMap.get("startDate"));
                        wo.setActualStartDate(date);
                        // For shutdown type "2" the shutdown fields mirror the actual start,
                        // completion and duration.
                        if (shutDownType != null && "2".equals(shutDownType)) {
                            wo.setShutDownStartDate(date);
                        }
                    }
                    if (actualDatesMap.get("endDate") != null) {
                        String date =
                            EBSDateUtility.localDateToEBSDate((Date) actualDatesMap.get("endDate"));
                        wo.setActualCompletionDate(date);
                        if (shutDownType != null && "2".equals(shutDownType)) {
                            wo.setShutDownCompletionDate(date);
                        }
                    }
                    if (actualDatesMap.get("duration") != null) {
                        // Sent as the BigDecimal's string form, for example "1.5".
                        String duration =
                            ((BigDecimal) actualDatesMap.get("duration")).toString();
                        wo.setActualDuration(duration);
                        if (shutDownType != null && "2".equals(shutDownType)) {
                            wo.setShutDownDuration(duration);
                        }
                    }
                }
            }

            // Every input row yields exactly one work order in the output, in input order.
            list.getWorkOrders().add(wo);
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromWorkOrders()", "End");
        return list;
    }

    /**
     * Builds one type "12" WorkOrder per operation row, each holding a single type "2" operation
     * built from the row. For ASSIGN_RESOURCE it attaches the mass-action Resource. For
     * ASSIGN_INSTANCE it looks up the row's department, resource and instance name in a page-flow
     * map and attaches a new resource holding that instance, or no resource when there is no
     * match.
     */
    private static WorkOrderList intPrepareObjectFromOperations(List<WorkOrderOperationsVORow> operations,
                                                                String actionType,
                                                                Object massActionObject) {
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromOperations()",
                          "Start");
        // The returned list holds one work order per row, even when no resource could be attached.
        WorkOrderList list = new WorkOrderList();
        Resource resource = null;
        // For both action types the mass-action object must be a Resource. ASSIGN_INSTANCE also
        // needs its instance name for the lookup key.
        if (actionType != null &&
            ("ASSIGN_RESOURCE".equals(actionType)||"ASSIGN_INSTANCE".equals(actionType))) {
            resource = (Resource) massActionObject;
        }

        // Each row becomes its own WorkOrder, with the organization and work-order id taken from
        // the row itself.
        for (WorkOrderOperationsVORow row : operations) {
            //construction of work order
            WorkOrder wo = new WorkOrder();
            // The same type that submitSaveWo uses for a single operation update.
            wo.setTransactionType("12");
            wo.setOrganizationId(row.getOrganizationId().toString());
            wo.setWipEntityId(row.getWipEntityId().toString());

            //construction of operation
            List<Resource> list1 = new ArrayList<Resource>();

            // The operation is marked "2" and not complete, with the row's department,
            // description, sequence and shutdown type.
            Operation op = new Operation();
            op.setTransactionType("2");
            op.setDepartmentId(row.getDepartmentId().toString());
            op.setDescription(row.getDescription());
            op.setCompleteFlag("N");
            op.setOperationSeqNumber(row.getOperationSeqNum().toString());
            op.setShutDownType(row.getShutdownType());
            // Scheduled dates are formatted as EBS date strings, the same way the screen handlers
            // format dates.
            op.setStartDate(EBSDateUtility.localDateToEBSDate(row.getScheduledStartDate()));
            op.setCompletionDate(EBSDateUtility.localDateToEBSDate(row.getScheduledCompletionDate()));

            //construction of resource


            if (actionType != null && "ASSIGN_RESOURCE".equals(actionType)) {
                // The same Resource instance is attached to every operation, so all of them send
                // sequence "10" and one assigned unit.
                resource.setResourceSeqNumber("10");
                resource.setAssignedUnits("1");
                // All operations share one Resource object, so any change to it shows up in every
                // operation in the list.
                op.setResource(resource);
                
            } else if (actionType != null && "ASSIGN_INSTANCE".equals(actionType)) {
                // Holds instance rows keyed as department:resource:instance name.
                Map map =
                    (Map) eAMUtility.getValueFromBinding("#{pageFlowScope.AssignInstance_list}",
                                                         Map.class);
                // A missing map means no operation gets a resource; the work orders are still
                // sent.
                if (map != null) {
                    // For department 5, resource 7 and instance name "A", the key is "5:7:A".
                    String key =
                        row.getDepartmentId() + ":" + row.getResourceId() +
                        ":" + resource.getResourceInstance().getInstanceName();
                    // A row whose resource has no matching instance is only logged and sent
                    // without a resource.
                    if (map.containsKey(key)) {

                        OrgResourcesInstancesVORow instRow =
                            (OrgResourcesInstancesVORow) map.get(key);
                        // A new Resource per row, so rows do not share instance data.
                        Resource newResource = new Resource();
                        newResource.setTransactionType("2");
                        newResource.setResourceId(row.getResourceId().toString());
                        newResource.setResourceCode(row.getResourceCode());
                        newResource.setResourceType(row.getResourceType());
                        newResource.setUomCode(instRow.getUnitOfMeasure());
                        // Uses the row's resource sequence when present, otherwise "10".
                        if (row.getResourceSeqNum() != null &&
                            !"".equals(row.getResourceSeqNum())) {
                            newResource.setResourceSeqNumber(row.getResourceSeqNum().toString());
                        } else {
                            newResource.setResourceSeqNumber("10");
                        }
                        // Assigned units are copied only when the row has them; otherwise the
                        // field is left out.
                        if (row.getAssignedUnits() != null) {
                            newResource.setAssignedUnits(row.getAssignedUnits().toString());
                        }
                        // The instance is always added as type "1", while its resource is type
                        // "2".
                        ResourceInstance resInst =
                            new ResourceInstance();
                        resInst.setTransactionType("1");
                        resInst.setInstanceId(instRow.getInstanceId().toString());
                        // A serial number is sent only when the resource type is "1" and the
                        // instance row has a non-empty serial.
                        if (row.getResourceType().equals("1") &&
                            instRow.getSerialNumber() != null &&
                            !instRow.getSerialNumber().equals("")) {
                            resInst.setSerialNumber(instRow.getSerialNumber());
                        }
                        newResource.setResourceInstance(resInst);
                        // Replaces nothing, since op had no resource before this point.
                        op.setResource(newResource);

                    } else {

                        // Logged at info level only; the caller learns of it only through the
                        // server's response.
                        AppLogger.logInfo(ExpressWoTransactionsBean.class,
                                          "intPrepareObjectFromOperations()",
                                          "Assign instance mass action :: Unable to assign instance  " +
                                          row.getWipEntityName() + " - " +
                                          row.getOperationSeqNum() + " " +
                                          resource.getResourceInstance().getInstanceName());
                    }
                }
            }

            // Exactly one operation per work order.
            wo.getOperations().add(op);

            list.getWorkOrders().add(wo);
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "intPrepareObjectFromOperations()", "End");
        return list;
    }

    /**
     * Posts an ASSIGN_RESOURCE or ASSIGN_INSTANCE payload for the given operation rows and returns
     * the parsed response rows. An empty responseItems list means nothing was sent, the reply had
     * no rows, or parsing failed. Errors are logged and never thrown to the caller.
     */
    public static WOManagerResponseVO massAssignResource(List<WorkOrderOperationsVORow> operations,
                                                    Object massActionObject,
                                                    String actionType) {
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "massAssignResource()", "Start");
        String payload = "";
        String response;      
        // Created up front so the method always returns a non-null value object, even when nothing
        // is sent.
        WOManagerResponseVO responseVO = new WOManagerResponseVO();
        
        try {
            // The argument order differs from this method's own: the action type comes before the
            // mass object.
            payload =
                    ExpressWoTransactionsBean.prepareExpressWOPayload(operations,
                                                                      actionType, massActionObject);
        } catch (Exception e) {
            // A payload failure is treated like an empty payload, so no request is made.
            payload = "";
        }
        AppLogger.logError(ExpressWoTransactionsBean.class, "massAssignResource()", "payload=" + payload);
        // The server is called only when there is a non-empty payload.
        if (payload != null && !"".equals(payload)) {
            try {               

                // Posted to the same endpoint the single-order path uses.
                response =
                        EAMRestUtil.invokeRestService4(MASS_ACTION_URI, payload);
                               
                AppLogger.logInfo(ExpressWoTransactionsBean.class, "massAssignResource()", "response=" +
                                                  response);      
                // Parsed into the same row type as the single-order reply.
                EBSXML xml =
                     new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow", WOManagerResponseVORow.class);
                // Rows parsed before an error may remain in responseItems.
                xml.EBSListXMLToListBean(responseVO.getResponseItems());
            } catch (Exception e) {
                // Request and parse errors land here and are logged with their message only.
                AppLogger.logError(ExpressWoTransactionsBean.class,
                                   "massAssignResource()",
                                   "Error while parsing the respnse=" +
                                   e.getMessage());

            }
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "massAssignResource()",
                          "End");
        // The caller reads response codes and messages from these rows.
        return responseVO;
    }
    
    /**
     * Same flow as massAssignResource for WO_MASS_UPDATE on work-order rows, except that payload
     * failures are also logged with their stack trace. Nothing is thrown; an empty responseItems
     * list means nothing was sent or nothing was parsed.
     */
    public static WOManagerResponseVO massUpdateWo(List<WorkOrderResultsVORow> workOrders,
                                                    Object massActionObject,
                                                    String actionType) {
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "massUpdateWo()", "Start");
        String payload = "";
        String response;      
        WOManagerResponseVO responseVO = new WOManagerResponseVO();
        
        // Exceptions from the summaries path, such as the null map after a failed fetch, are
        // caught here.
        try {
            payload =
                    ExpressWoTransactionsBean.prepareExpressWOPayload(workOrders,
                                                                      actionType, massActionObject);
        } catch (Exception e) {
            // Logged with the stack trace before the payload is emptied.
            AppLogger.logException(ExpressWoTransactionsBean.class, "massUpdateWo()", e);
            payload = "";
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "massUpdateWo()", "payload=" + payload);
        // An empty payload skips the server call, and the empty response object is returned.
        if (payload != null && !"".equals(payload)) {
            try {               

                // Same endpoint as the single-order path.
                response =
                        EAMRestUtil.invokeRestService4(MASS_ACTION_URI, payload);
                               
                AppLogger.logInfo(ExpressWoTransactionsBean.class, "massAssignResource()", "response=" +
                                                  response);      
                EBSXML xml =
                     new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow", WOManagerResponseVORow.class);
                // The rows carry the per-order response codes and messages.
                xml.EBSListXMLToListBean(responseVO.getResponseItems());
            } catch (Exception e) {
                AppLogger.logError(ExpressWoTransactionsBean.class,
                                   "massUpdateWo()",
                                   "Error while parsing the respnse=" +
                                   e.getMessage());

            }
        }
        AppLogger.logInfo(ExpressWoTransactionsBean.class, "massUpdateWo()",
                          "End");
        // Never null; it is empty when nothing was sent or parsed.
        return responseVO;
    }
}
