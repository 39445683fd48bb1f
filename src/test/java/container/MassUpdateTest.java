/*
 * Checks mass actions on the work order list, where the selected rows are posted together in one
 * request. The rows either get a chosen next status or are quick-completed. Rows are chosen
 * through the page bean's multi-select calls, the action runs, and each posting is read back from
 * the server journal by its line index. The two actions must therefore post in this order.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class MassUpdateTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jc-server", null);
        signIn();
    }

    /** The work orders posted by the n-th journal line (a mass action). */
    private static JSONArray posted(int n) throws Exception {
        // n counts from zero over every journal line, so any other request logged before a mass
        // action shifts the index.
        String line = journal().split("\n")[n];
        assertTrue(line, line.startsWith("EAM_REST_CREATE_WO\t"));
        // (?s) lets the dot cross line breaks. The greedy leading .* makes the group start at the
        // last <param>, and the HTML-escaped quotes are restored before parsing.
        String json = line.replaceFirst("(?s).*<param>(.*)</param>.*", "$1").replace("&quot;", "\"");
        return new JSONObject(json).getJSONArray("workOrders");
    }

    private static void selectFirstAndThird() throws Exception {
        // Each selection is followed by the value-change call so the bean recounts the selection.
        // The last call loads the next statuses for the selected rows. Rows 0 and 2 are the first
        // and third rows of the list.
        console("invoke #{pageFlowScope.WorkOrdersPageBean.enableMultiSelect}",
                "set #{bindings.workOrderList.collectionModel[0].selected} true",
                "invoke #{pageFlowScope.WorkOrdersPageBean.selectWorkOrderValueChange}",
                "set #{bindings.workOrderList.collectionModel[2].selected} true",
                "invoke #{pageFlowScope.WorkOrdersPageBean.selectWorkOrderValueChange}",
                "invoke #{bindings.initStatusTypeForNextStatus.execute}");
    }

    @Test
    public void selectedWorkOrdersGetTheNewStatusOrAreCompletedTogether() throws Exception {
        // Released work: two of three selected, put on hold.
        console("feature oracle.apps.eam.WorkOrders", "set #{pageFlowScope.systemStatusId} 3",
                "set #{pageFlowScope.userDefinedStatusId} 3", "invoke #{bindings.intiWorkOrderListByStatus.execute}");
        selectFirstAndThird();
        assertEquals(2, (int) Container.eval("#{pageFlowScope.WorkOrdersPageBean.selectedWorkOrderQty}", Integer.class));
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.atLeastOneWoSelected}", Boolean.class));
        assertEquals(2, (int) Container.eval("#{bindings.nextStatusList.collectionModel.size()}", Integer.class));
        // Before a choice the selected status is 1; the set below takes the second entry of the
        // two-entry list.
        assertEquals(1, (int) Container.eval("#{pageFlowScope.massUpdate_selectedWoStatusId}", Integer.class));
        console("set #{pageFlowScope.massUpdate_selectedWoStatusId} #{bindings.nextStatusList.collectionModel[1].statusId}",
                "set #{pageFlowScope.massAction_woActionType} WO_MASS_UPDATE",
                "invoke #{pageFlowScope.WorkOrdersPageBean.loadNextActionListValues}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.executeMassAction}");
        JSONArray wos = posted(0);
        assertEquals(2, wos.length());
        assertEquals("1001", wos.getJSONObject(0).getString("wipEntityId"));
        assertEquals("1003", wos.getJSONObject(1).getString("wipEntityId"));
        assertEquals("6", wos.getJSONObject(1).getString("statusId"));
        assertEquals("2", wos.getJSONObject(1).getString("transactionType"));
        assertEquals(Container.eval("#{EAMMessagesBundle.EAM_ALL_WO_UPDATE_SUC}", String.class),
                     Container.eval("#{pageFlowScope.successMessage}", String.class));
        // The action turns multi-select off and clears the count, so the second round must enable
        // it again, as selectFirstAndThird does.
        assertEquals(Boolean.FALSE, Container.eval("#{pageFlowScope.massAction_woMultiSelect}", Boolean.class));
        assertEquals(0, (int) Container.eval("#{pageFlowScope.WorkOrdersPageBean.selectedWorkOrderQty}", Integer.class));

        // Quick completion (9001): completed with actual dates from each work order's summary,
        // or from its schedule where the summary has none.
        console("invoke #{pageFlowScope.WorkOrdersPageBean.disableAllMessages}", "set #{pageFlowScope.systemStatusId} 9001",
                "invoke #{bindings.intiWorkOrderListByStatus.execute}");
        selectFirstAndThird();
        console("invoke #{pageFlowScope.WorkOrdersPageBean.loadNextActionListValues}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.executeMassAction}");
        wos = posted(1);
        JSONObject first = wos.getJSONObject(0);
        JSONObject third = wos.getJSONObject(1);
        assertEquals("11", third.getString("transactionType"));
        assertEquals("Y", third.getString("completeFlag"));
        assertEquals("4", third.getString("statusId"));
        // The durations are the hours between the posted dates: 08:00 to 10:00 gives 2, and 08:00
        // to 12:30 gives 4.5.
        assertEquals("2025-06-02T08:00:00.000Z", first.getString("actualStartDate"));
        assertEquals("2025-06-02T10:00:00.000Z", first.getString("actualCompletionDate"));
        assertEquals("2", first.getString("actualDuration"));
        assertEquals("2025-06-04T08:00:00.000Z", third.getString("actualStartDate"));
        assertEquals("2025-06-04T12:30:00.000Z", third.getString("actualCompletionDate"));
        assertEquals("4.5", third.getString("actualDuration"));
        assertEquals(Container.eval("#{EAMMessagesBundle.EAM_WO_COMPLETE_SUC}", String.class),
                     Container.eval("#{pageFlowScope.successMessage}", String.class));
        // After the completion the list's system status reads 3 again, not the 9001 set above.
        assertEquals("3", Container.eval("#{pageFlowScope.systemStatusId}", String.class));
    }
}
