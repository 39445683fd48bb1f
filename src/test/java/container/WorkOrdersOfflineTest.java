/*
 * Checks the work order list, details and completion offline, after exactly one connected list
 * request. Setup signs in, loads the server's list once, goes offline (landing on the offline
 * settings) and opens the offline work orders feature from the springboard. The request log
 * therefore holds one list request before any test runs. The tests share this state, and each
 * begins by returning to the workOrders page. The completion test writes a pending transaction
 * that is read back through Synchronizer's connection.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evlenex.internal.apps.csm.Synchronizer;

import oracle.apps.eam.mobile.wrkorder.WorkOrderSummariesVO;

/** Browsing and completing work orders offline, against the local database of the first sync. */
public class WorkOrdersOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jc-server", "jc-sync");
        // The server's list first, connected; then offline, the springboard opens the offline list.
        signIn();
        // This connected list request is the one the first test later expects to be the only one
        // logged.
        console("feature oracle.apps.eam.WorkOrders", "set #{pageFlowScope.WOQueryType} AllWork",
                "invoke #{bindings.initWorkOrderList.execute}");
        goOffline();
        // goOffline leaves the app on the offline settings feature, so the offline list has to be
        // opened through the springboard.
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
        console("set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.eam.WorkOrdersOff",
                "invoke #{applicationScope.SpringBoardBean.invokeFeature}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}");
    }

    @Test
    public void offlineListAfterAConnectedListHoldsTheLocalRowsAndAsksTheServerNothing() throws Exception {
        console("page workOrders");
        // The local rows come back from OFF-WO-3 down to OFF-WO-1.
        assertEquals(List.of("OFF-WO-3", "OFF-WO-2", "OFF-WO-1"), names("#{bindings.workOrderList.collectionModel}"));
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        // The number of parts from a split with limit -1, minus one, gives the number of
        // occurrences. The single occurrence is the connected request from setup, so the offline
        // list made no server call.
        assertEquals(requests, 1, requests.split("EAM_REST_GET_WORK_ORDERS\t", -1).length - 1);
    }

    /**
     * Collects each row's wipEntityName in list order. String.valueOf turns a missing name into
     * the text null rather than failing.
     */
    private static List<String> names(String list) {
        List<String> names = new ArrayList<>();
        for (Object row : (List<?>) Container.eval(list, List.class)) {
            names.add(String.valueOf(Container.property(row, "wipEntityName")));
        }
        return names;
    }

    @Test
    public void scanFiltersTheLocalListAndDetailsComeFromTheLocalDatabase() throws Exception {
        console("page workOrders", "set #{pageFlowScope.initWoStatusQuery} #{false}", "set #{pageFlowScope.scannedValue} PUMP-02",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeScan}");
        // The scanned value narrows the local list to a single order, OFF-WO-2.
        assertEquals(List.of("OFF-WO-2"), names("#{bindings.workOrderList.collectionModel}"));

        // The summary's own list changes reach the page's listeners too.
        List<String> heard = new ArrayList<>();
        ((WorkOrderSummariesVO) Container.eval("#{data.WorkOrderSummariesVO.dataProvider}", Object.class))
            .addPropertyChangeListener(e -> heard.add(e.getPropertyName()));

        // OFF-WO-2: its completed operation gives the summary's actual dates.
        console("set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[0].wipEntityId}",
                "invoke goWODetails", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "invoke #{bindings.initWorkOrderSummary.execute}",
                "set #{bindings.currentTabId.inputValue} woOperations", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}",
                "set #{bindings.currentTabId.inputValue} woMaterial", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}");
        assertEquals("OFF-WO-2", Container.eval("#{bindings.wipEntityName.inputValue}", String.class));
        // The summary's start and end come from the completed operation in the local tables, and
        // are compared as UTC instants.
        assertEquals("2025-06-10T08:00:00Z", ((Date) Container.eval("#{bindings.minStartDate.inputValue}", Date.class)).toInstant().toString());
        assertEquals("2025-06-10T11:00:00Z", ((Date) Container.eval("#{bindings.maxEndDate.inputValue}", Date.class)).toInstant().toString());
        // The listener was attached to WorkOrderSummariesVO before the order was opened, and it
        // heard the paging flag change.
        assertTrue(heard.toString(), heard.contains("moreListItemsAvailable"));
        assertEquals(1, (int) Container.eval("#{bindings.woOperationList.collectionModel.size()}", Integer.class));
        assertEquals("Y", Container.eval("#{bindings.woOperationList.collectionModel[0].operationCompleted}", String.class));
        assertEquals("ELEC", Container.eval("#{bindings.woOperationList.collectionModel[0].resourceCode}", String.class));
        assertEquals("PUMP-SEAL", Container.eval("#{bindings.woMaterialRequirementsList.collectionModel[0].itemName}", String.class));
        // The order has one material line, PUMP-SEAL, with its fraction shown as 1 of 3.
        assertEquals("1 of 3", Container.eval("#{bindings.woMaterialRequirementsList.collectionModel[0].issuedAllocatedFractionString}", String.class));
        assertEquals(1, (int) Container.eval("#{data.MaterialRequirementsVO.dataProvider.numberOfMaterials}", Integer.class));
    }

    @Test
    public void completionIsQueuedAsAPendingTransaction() throws Exception {
        // Searches for OFF-WO-1 and copies its id, maintenance object and scheduled dates into
        // page flow scope before opening the details. It then sets the three edit flags to false
        // before initializeWOCompleteVariables and picks the first status of
        // woStatusListForComplete.
        console("page workOrders", "set #{pageFlowScope.initWoStatusQuery} #{false}", "set #{bindings.inputSearchString.inputValue} OFF-WO-1",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeSearch}",
                "set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[0].wipEntityId}",
                "set #{pageFlowScope.maintenanceObjectId} #{bindings.workOrderList.collectionModel[0].maintenanceObjectId}",
                "set #{pageFlowScope.woSchdStartDate} #{bindings.workOrderList.collectionModel[0].scheduledStartDate}",
                "set #{pageFlowScope.woSchdCompletionDate} #{bindings.workOrderList.collectionModel[0].scheduledCompletionDate}",
                "invoke goWODetails", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "invoke #{bindings.initWorkOrderSummary.execute}",
                "set #{pageFlowScope.editWOComplete} #{false}", "set #{pageFlowScope.editWOMeterReading} #{false}",
                "set #{pageFlowScope.editWOPostQResults} #{false}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.initializeWOCompleteVariables}",
                "invoke #{bindings.initStatusTypeVOList.execute}",
                "set #{bindings.completionStatus.inputValue} #{bindings.woStatusListForComplete.collectionModel[0].statusId}",
                "invoke #{bindings.initMeterListForCompleteWO.execute}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeCompleteWorkOrder}");
        // Offline, completing keeps the user on the details page and reports the completion to be
        // made in a message.
        assertEquals("woDetails", Container.getPage());
        String message = (String) Container.eval("#{pageFlowScope.completeWorkOrder_message}", String.class);
        assertTrue(message, message.startsWith("Work order OFF-WO-1 will be completed with actual start "));

        // One pending (20) completion, tied to the work order's local record, queued for upload.
        try (Statement st = Synchronizer.getConnection().createStatement();
             ResultSet rs = st.executeQuery("SELECT t.type, t.status_id, t.payload, p.pub_item, p.premise_id"
                 + " FROM EAM_M_TRANSACTIONS t, EAM_M_TXN_PREMISES p WHERE p.transaction_id = t.transaction_id")) {
            // The query joins each transaction to its premise rows. Only the statement and result
            // set are closed by the try block; the connection from Synchronizer is left as
            // obtained.
            assertTrue(rs.next());
            assertEquals("COMPLETE_WORK_ORDER", rs.getString(1));
            assertEquals("20", rs.getString(2));
            assertTrue(rs.getString(3), rs.getString(3).contains("<params><param>4</param><param>204</param><param>2001</param>"));
            assertEquals("EAM_M_WORK_ORDERS", rs.getString(4));
            // pub_item and premise_id point the transaction at the local EAM_M_WORK_ORDERS row
            // with id 1.
            assertEquals("1", rs.getString(5));
            // There is exactly one row: a single transaction with a single premise.
            assertFalse(rs.next());
        }
        // The list shows it completed while the transaction waits.
        console("page workOrders", "invoke #{bindings.initWorkOrderList.execute}");
        // Reloading keeps all three rows in the same order, and OFF-WO-1, at index 2, now shows
        // Complete.
        assertEquals(List.of("OFF-WO-3", "OFF-WO-2", "OFF-WO-1"), names("#{bindings.workOrderList.collectionModel}"));
        assertEquals("Complete", Container.eval("#{bindings.workOrderList.collectionModel[2].statusTypeDisp}", String.class));
    }
}
