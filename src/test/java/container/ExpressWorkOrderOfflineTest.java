/*
 * Runs express work order flows against an offline server, where saves are queued locally and
 * uploaded only when a sync runs. One test checks the offline charge-department search; the other
 * builds a work order, updates its header, adds an operation with charged time, charges time
 * again, then syncs and checks the six uploaded transactions in order. pick and row copy a list
 * row into view scope as the online tests do, and txn, payload and json read fields of each parsed
 * upload line. Both tests share one server start and offline sign-in, and the upload journal is
 * only read at the end of the second.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressWorkOrderOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "jh-sync");
        signInOffline();
    }

    @SuppressWarnings("unchecked")
    private static void pick(String name, Map<String, Object> row) {
        ((Map<String, Object>) Container.eval("#{viewScope}", Map.class)).put(name, row);
    }

    private static Map<String, Object> row(String prefix, String... names) {
        Map<String, Object> row = new HashMap<>();
        for (String name : names) {
            row.put(name, Container.eval(prefix + name + "}", Object.class));
        }
        return row;
    }

    /** The charge department list's row of MAINT, picked on its page. */
    private static void pickMaintChargeDepartment() throws Exception {
        console("invoke #{pageFlowScope.ChargeDepartmentLovBean.getLovNavigation}");
        String list = "#{data.ChargeTimeChargeDeptLovVO.dataProvider.chargeDepartmentList[";
        int i = 0;
        // Finds the row by its code rather than a fixed index; the index found builds the row
        // prefix, for example i = 1 gives "…chargeDepartmentList[1].".
        while (!"MAINT".equals(Container.eval(list + i + "].departmentCode}", String.class))) {
            i++;
        }
        pick("chargeDepartmentLOV_newChargeDepartment", row(list + i + "].", "departmentCode", "departmentId"));
        console("invoke #{pageFlowScope.ChargeDepartmentLovBean.onDoneInLov}");
    }

    @Test
    public void chargeDepartmentSearchOfflineListsTheDepartmentsWhoseCodeStartsWithTheText() throws Exception {
        // The list page is opened directly with resource 501 set before the search text; searching
        // EL leaves exactly one row, ELEC.
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "page chargeDepartmentLov", "set #{pageFlowScope.chargeDepartmentLOV_resourceId} 501",
                "set #{bindings.inputSearchString.inputValue} EL",
                "invoke #{pageFlowScope.ChargeDepartmentLovBean.invokeSearch}");
        assertEquals(1, (int) Container.eval("#{bindings.chargeDepartmentList.collectionModel.size()}", Integer.class));
        assertEquals("ELEC", Container.eval("#{bindings.chargeDepartmentList.collectionModel[0].departmentCode}", String.class));
    }

    @Test
    public void expressWorkOrderWithAnOperationAndChargedTimeIsQueuedOfflineThenUploaded() throws Exception {
        // The header: the name typed, the asset and the department from their lists; the
        // accounting class is the organization's default from the download.
        String wo = "#{data.ModelWorkOrderList.dataProvider.newWo.";
        // The header is built from typed values and list picks; the department list is searched so
        // that row 1, MAINT, can be picked below.
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.createWO_woFunctionalMode} EXPRESSWO", "set #{pageFlowScope.createWO_woHeaderMode} CREATE",
                "page createWorkOrder", "invoke #{pageFlowScope.CreateWorkOrderPageBean.setupDefaultValues}",
                "set #{bindings.wipEntityName.inputValue} EXP-1",
                "set #{bindings.assetNumber.inputValue} PUMP-02", "invoke #{pageFlowScope.AssetsLovBean.assetChangeListener}",
                "set #{pageFlowScope.LovDrillDownFrom} EXPRESSWO", "invoke #{pageFlowScope.DepartmentLOVBean.getLovNavigation}",
                "invoke #{bindings.searchDepartments.execute}");
        // Asset PUMP-02 resolves to instance 7002, and the accounting class is filled in without
        // being typed.
        assertEquals("7002", Container.eval(wo + "assetInstanceId}", String.class));
        assertEquals("EAM-CLS", Container.eval(wo + "accountClassCode}", String.class));
        assertEquals("MAINT", Container.eval("#{bindings.departmentList.collectionModel[1].departmentCode}", String.class));
        pick("departmentLOV_newDepartment", row("#{bindings.departmentList.collectionModel[1].", "departmentCode", "departmentId"));
        // The department reaches the bean two ways, as the picked row and as the owning-department
        // values in page-flow scope, both taken from row 1.
        console("set #{pageFlowScope.newDepartment_owningDepartment} #{bindings.departmentList.collectionModel[1].departmentCode}",
                "set #{pageFlowScope.newDepartment_owningDepartmentId} #{bindings.departmentList.collectionModel[1].departmentId}",
                "invoke #{pageFlowScope.DepartmentLOVBean.onDoneInLov}", "page expressWoDetails",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.createExpressWO}");
        // Offline, createExpressWO only queues the creation, reports it for the next sync and
        // still moves the header to VIEW.
        assertEquals("Work order EXP-1 will be created at the next sync.", Container.eval("#{viewScope.message}", String.class));
        assertEquals("VIEW", Container.eval("#{pageFlowScope.createWO_woHeaderMode}", String.class));
        // Read back from the local list: the asset group's failure codes are required.
        String listed = "#{data.WorkOrderResultsVO.dataProvider.workOrderList[0].";
        assertEquals("EXP-1", Container.eval(listed + "wipEntityName}", String.class));
        assertEquals("Y", Container.eval(listed + "failureCodeRequired}", String.class));
        // Id of the queued creation; it must be the first upload's TRANSACTION_ID and the parent
        // of the header update and the operation add.
        String woTxn = (String) Container.eval(wo + "transactionId}", String.class);

        // The header update is queued too; status true means the save was accepted locally.
        console("set #{bindings.scheduledEnd.inputValue} 2027-01-15T10:00:00Z",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.saveUpdateWoHeaderDebriefMode}");
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.status}", Boolean.class));

        // An operation from the standard operation, with its resource, the user's instance (the
        // other person's is not listed) and two hours charged to MAINT.
        String op = wo + "newOp.";
        console("invoke #{pageFlowScope.CreateWorkOrderPageBean.navigateToAddOperation}",
                "set #{bindings.operationSeqNumber.inputValue} 20", "set #{bindings.standardOperationCode.inputValue} INS",
                "invoke #{pageFlowScope.StandardOperationLovBean.changeStandardOperation}",
                "invoke #{pageFlowScope.ResourceLovBean.getLovNavigation}");
        assertEquals("INSP", Container.eval(op + "standardOperationCode}", String.class));
        pick("resourceLOV_newResource", row("#{data.ResourcesVO.dataProvider.resourceList[0].", "resourceCode", "resourceType",
                                            "resourceId", "unitOfMeasure"));
        // The instance name A is resolved through the instance list, which holds two entries, and
        // row 1 (E-9001) is the one picked.
        console("invoke #{pageFlowScope.ResourceLovBean.onDoneInLov}", "set #{bindings.instanceName.inputValue} A",
                "invoke #{pageFlowScope.ResourceInstanceLovBean.instanceChangeListener}");
        assertEquals("MECH1", Container.eval(op + "resource.resourceCode}", String.class));
        String instances = "#{data.InstancesVO.dataProvider.instanceList";
        assertEquals(2, ((Object[]) Container.eval(instances + "}", Object[].class)).length);
        assertEquals("E-9001", Container.eval(instances + "[1].instanceNumber}", String.class));
        pick("resourceInstanceLOV_newResousourceInstance", row(instances + "[1].", "instanceName", "instanceNumber", "instanceId",
                                                               "resourceType", "resourceId", "departmentId", "personId"));
        console("invoke #{pageFlowScope.ResourceInstanceLovBean.onDoneInLov}");
        pickMaintChargeDepartment();
        // Saving the operation with a quantity queues the charged time as its own transaction,
        // reported by the offline message below.
        console("set " + op + "resource.quantity} 2", "invoke #{pageFlowScope.ExpressWoTransactionsBean.addOperation}");
        assertEquals("The time charge was saved. Offline, it is sent at the next sync.",
                     Container.eval("#{viewScope.chargeTime_message}", String.class));
        assertEquals("VIEW", Container.eval("#{pageFlowScope.woOperation_opHeaderMode}", String.class));

        pickMaintChargeDepartment();
        console("set " + op + "resource.quantity} 1.5", "invoke #{pageFlowScope.ExpressWoTransactionsBean.chargeTimeUpdate}");
        // Nothing is uploaded before the sync: the upload journal does not exist yet.
        assertTrue(Files.notExists(home.resolve("sync").resolve("upload-journal.log")));

        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        List<JSONObject> up = new ArrayList<>();
        // Each journal line has text before its JSON, so parsing starts at the first brace.
        for (String line : Files.readAllLines(home.resolve("sync").resolve("upload-journal.log"))) {
            up.add(new JSONObject(line.substring(line.indexOf('{'))));
        }
        String[] types = { "TXN_EXPRESS_ADD_WORKORDER", "TXN_EXPRESS_UPDATE_WORKORDER", "TXN_EXPRESS_ADD_OPERATION",
                           "TXN_EXPRESS_CHARGE_TIME", "TXN_EXPRESS_ADD_OPERATION", "TXN_EXPRESS_CHARGE_TIME" };
        assertEquals(up.toString(), types.length, up.size());
        // Each queued after the one it rests on: the work order, then its first operation
        // transaction (the operation, resource and instance rows it left carry its id).
        String[] parents = { "", woTxn, woTxn, txn(up, 2), txn(up, 2), txn(up, 4) };
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], up.get(i).getString("TYPE"));
            assertEquals(types[i], parents[i], up.get(i).getString("PARENT_TXN_ID"));
        }
        assertEquals(woTxn, txn(up, 0));
        // The creation's payload carries tempIdsEnabled Y and wipEntityId 1, and later payloads
        // refer to the same wipEntityId 1.
        for (String part : new String[] { "\"wipEntityName\":\"EXP-1\"", "\"wipEntityId\":\"1\"", "\"assetInstanceId\":\"7002\"",
                                          "\"departmentId\":\"11\"", "\"accountClassCode\":\"EAM-CLS\"", "\"statusId\":\"3\"",
                                          "\"transactionType\":\"1\"", "\"tempIdsEnabled\":\"Y\"" }) {
            assertTrue(part, payload(up, 0).contains(part));
        }
        // The payloads' keys in any order: the header's update, then the operation added with its
        // resource and the user's instance.
        JSONObject update = json(up, 1);
        // The typed end time comes back with milliseconds added, on an update (type 2) of
        // wipEntityId 1.
        assertEquals(List.of("2027-01-15T10:00:00.000Z", "2", "1"), List.of(update.getString("scheduledCompletionDate"),
                     update.getString("transactionType"), update.getString("wipEntityId")));
        JSONObject added = json(up, 2);
        JSONObject addedOp = added.getJSONArray("operations").getJSONObject(0);
        JSONObject resource = addedOp.getJSONObject("resource");
        // In order: work order update 12, its id, operation add 0, standard operation 61, resource
        // add 1, resource 501, sequence 10, instance add 1, instance 7001.
        assertEquals(List.of("12", "1", "0", "61", "1", "501", "10", "1", "7001"),
                     List.of(added.getString("transactionType"), added.getString("wipEntityId"), addedOp.getString("transactionType"),
                             addedOp.getString("standardOperationId"), resource.getString("transactionType"),
                             resource.getString("resourceId"), resource.getString("resourceSeqNumber"),
                             resource.getJSONObject("resourceInstance").getString("transactionType"),
                             resource.getJSONObject("resourceInstance").getString("instanceId")));
        // As online, the quantity is left out of the operation transaction and sent only with the
        // charge that follows.
        assertTrue(payload(up, 2), !payload(up, 2).contains("quantity"));
        assertTrue(payload(up, 3), payload(up, 3).contains("\"quantity\":\"2\"") && payload(up, 3).contains("\"chargeDept\":\"MAINT\"")
                   && payload(up, 3).contains("\"transactionType\":\"11\""));
        // Charging again after the operation is saved sends the operation, resource and instance
        // as updates, type 2 each.
        JSONObject updatedOp = json(up, 4).getJSONArray("operations").getJSONObject(0);
        assertEquals(List.of("2", "2", "2"), List.of(updatedOp.getString("transactionType"),
                     updatedOp.getJSONObject("resource").getString("transactionType"),
                     updatedOp.getJSONObject("resource").getJSONObject("resourceInstance").getString("transactionType")));
        assertTrue(payload(up, 5), payload(up, 5).contains("\"quantity\":\"1.5\""));
    }

    private static String txn(List<JSONObject> up, int i) {
        // The id other transactions name in PARENT_TXN_ID.
        return up.get(i).getString("TRANSACTION_ID");
    }

    private static String payload(List<JSONObject> up, int i) {
        // Quotes in the payload are stored as &quot; and are turned back before matching or
        // parsing.
        return up.get(i).getString("PAYLOAD").replace("&quot;", "\"");
    }

    /** The JSON that the transaction's payload carries as its parameter. */
    private static JSONObject json(List<JSONObject> up, int i) {
        String payload = payload(up, i);
        // 7 is the length of "<param>", and lastIndexOf takes the text up to the final closing
        // tag; a payload without both tags makes substring throw.
        return new JSONObject(payload.substring(payload.indexOf("<param>") + 7, payload.lastIndexOf("</param>")));
    }
}
