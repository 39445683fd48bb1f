/*
 * Follows a work order from the connected list into its details: a scan, two status filters, the
 * summary on the details tab, the operations and materials tabs, and the older operations request
 * used below service version 1.7. Server traffic is checked through requests(), which reads the
 * request log written by the server. Each count therefore includes every request made since the
 * app started in this class.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVO;

public class WorkOrderDetailsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jc-server", null);
        signIn();
    }

    /**
     * Returns every logged line for one service function, in log order. The tab after the name
     * stops one function name from matching another that starts with it.
     */
    private static List<String> requests(String function) throws Exception {
        return Files.readAllLines(home.resolve("server").resolve("requests.log")).stream()
            .filter(l -> l.startsWith(function + "\t")).collect(Collectors.toList());
    }

    @Test
    public void scanAndStatusFilterThenDetailsTabsSummaryOperationsAndMaterials() throws Exception {
        // A scanned asset number becomes the search text of the general search; a status filter
        // sorts by scheduled start; 9001 is sent as released work for quick completion.
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.initWoStatusQuery} #{false}", "set #{pageFlowScope.scannedValue} PUMP-03",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeScan}",
                "set #{pageFlowScope.systemStatusId} 9001", "set #{pageFlowScope.userDefinedStatusId} 3",
                "invoke #{bindings.intiWorkOrderListByStatus.execute}");
        assertEquals("PUMP-03", Container.eval("#{bindings.inputSearchString.inputValue}", String.class));
        List<String> lists = requests("EAM_REST_GET_WORK_ORDERS");
        // One list request each for the initial list, the scan and the status filter, in that
        // order. The scan sends PUMP-03 as the DepartmentWork search text.
        assertEquals(3, lists.size());
        assertTrue(lists.get(1), lists.get(1).contains("<param>DepartmentWork</param><param>PUMP-03</param>"));
        assertTrue(lists.get(2), lists.get(2).contains("<param>204</param><param>3</param><param>3</param>"));
        assertTrue(lists.get(2), lists.get(2).contains("<param>QUICK_COMPLETE</param>"));
        // This status filter asks for order attribute 2; the next filter, with system status 6,
        // asks for 3.
        assertTrue(lists.get(2), lists.get(2).contains("<param name=\"orderByAttribute\">2</param>"));
        console("set #{pageFlowScope.systemStatusId} 6", "invoke #{bindings.intiWorkOrderListByStatus.execute}");
        lists = requests("EAM_REST_GET_WORK_ORDERS");
        assertTrue(lists.get(3), lists.get(3).contains("<param>204</param><param>6</param><param>3</param>"));
        assertTrue(lists.get(3), lists.get(3).contains("<param name=\"orderByAttribute\">3</param>"));

        // The page's bindings hear the material list's own changes as well as its totals.
        List<String> heard = new ArrayList<>();
        ((MaterialRequirementsVO) Container.eval("#{data.MaterialRequirementsVO.dataProvider}", Object.class))
            .addPropertyChangeListener(e -> heard.add(e.getPropertyName()));

        // Opening WO-003: the details tab is current, the summary gives the attachment count,
        // then the operations and material tabs load their lists once.
        console("set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[2].wipEntityId}",
                "invoke goWODetails", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "invoke #{bindings.initWorkOrderSummary.execute}");
        // Row 2 of the list is WO-003, and after invokeTabReset the details tab is the current
        // one.
        assertEquals("WO-003", Container.eval("#{bindings.wipEntityName.inputValue}", String.class));
        assertEquals("woDetails", Container.eval("#{bindings.currentTabId.inputValue}", String.class));
        // The tab bar carries four contextual tabs, with Quality last.
        assertEquals(4, ((Object[]) Container.eval("#{data.WODetailsTabBar.dataProvider.contextualTabs}", Object[].class)).length);
        assertEquals("Quality", Container.eval("#{data.WODetailsTabBar.dataProvider.contextualTabs[3].tabId}", String.class));
        assertEquals(2, (int) Container.eval("#{applicationScope.woAttachmentsCount}", Integer.class));
        // maxEndDate is compared as a UTC instant, so the check does not depend on the machine's
        // time zone.
        assertEquals("2025-06-04T12:30:00Z",
                     ((Date) Container.eval("#{bindings.maxEndDate.inputValue}", Date.class)).toInstant().toString());

        console("set #{bindings.currentTabId.inputValue} woOperations", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}",
                "set #{bindings.currentTabId.inputValue} woMaterial", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}",
                "set #{bindings.currentTabId.inputValue} woOperations", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}");
        assertEquals("1", Container.eval("#{viewScope.tabHeaderWoId}", String.class));
        assertEquals(2, (int) Container.eval("#{bindings.woOperationList.collectionModel.size()}", Integer.class));
        assertEquals("Replace seal", Container.eval("#{bindings.woOperationList.collectionModel[1].description}", String.class));
        // Switching to operations, then materials, then back to operations leaves a single
        // operations request, so returning to a tab reuses its loaded list.
        assertEquals(1, requests("EAM_REST_GET_WO_OPERATIONS").size());
        // The request sends 1003, an empty second parameter and a range starting at 0.
        assertTrue(requests("EAM_REST_GET_WO_OPERATIONS").get(0).contains("<param>1003</param><param></param><param name=\"rangeStart\">0</param>"));
        assertEquals("1 of 2", Container.eval("#{bindings.woMaterialRequirementsList.collectionModel[0].issuedAllocatedFractionString}", String.class));
        assertEquals(2, (int) Container.eval("#{data.MaterialRequirementsVO.dataProvider.numberOfMaterials}", Integer.class));
        assertEquals(new BigDecimal(5), Container.eval("#{data.MaterialRequirementsVO.dataProvider.totalUnissued}", BigDecimal.class));
        // The listener added before opening the order heard the list's paging flag as well as both
        // totals.
        assertTrue(heard.toString(), heard.containsAll(List.of("moreListItemsAvailable", "totalUnissued", "numberOfMaterials")));

        // Before service version 1.7 the operations are asked for in the older form, with one
        // last-page mode.
        console("set #{applicationScope.EBSServiceVersion} 1.6", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "set #{bindings.currentTabId.inputValue} woOperations", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}");
        // invokeTabReset lets the operations tab load again, which gives the second request.
        // Splitting with limit -1 keeps a trailing empty part, so one occurrence yields two parts
        // and the count is one.
        String legacy = requests("EAM_REST_GET_WO_OPERATIONS").get(1);
        assertEquals(legacy, 1, legacy.split("name=\"lastPageMode\"", -1).length - 1);
        // The older form has no loadMore parameter, yet it still returns both operations.
        assertFalse(legacy, legacy.contains("loadMore"));
        assertEquals(2, (int) Container.eval("#{bindings.woOperationList.collectionModel.size()}", Integer.class));
    }
}
