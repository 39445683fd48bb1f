/*
 * Checks the work order list against the "server" fixture. The test loads the first page, then
 * searches, sorts and pages it. It then compares the four logged EAM_REST_GET_WORK_ORDERS request
 * bodies with what each step should send. Every request asks for pages of 25 rows. The last asks
 * for more from row 25, after which all 30 rows are listed and no more are flagged as available.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowseWorkOrdersTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("server", null);
        signIn();
    }

    @Test
    public void listFillsThenIsSearchedSortedAndPaged() throws Exception {
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}");
        assertEquals(25, Container.eval("#{bindings.workOrderList.collectionModel.size()}", Integer.class));
        assertEquals("WO-001", Container.eval("#{bindings.workOrderList.collectionModel[0].wipEntityName}", String.class));

        // Search, sort and range scan run in one batch. Only the final list is asserted directly;
        // each step in between is checked through its logged request.
        console("set #{bindings.inputSearchString.inputValue} WO-0",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeSearch}",
                "set #{pageFlowScope.WO_sortAttribute} ScheduledStartDate", "set #{pageFlowScope.WO_sortDirection} D",
                "invoke #{bindings.setSortSpecByName.execute}", "invoke #{bindings.sortBy.execute}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeRangeScan}");
        // 25 rows from the first page plus 5 from the range scan make 30, with the last at index
        // 29.
        assertEquals(30, Container.eval("#{bindings.workOrderList.collectionModel.size()}", Integer.class));
        assertEquals("WO-030", Container.eval("#{bindings.workOrderList.collectionModel[29].wipEntityName}", String.class));
        assertEquals(Boolean.FALSE, Container.eval("#{bindings.moreListItemsAvailable.inputValue}", Boolean.class));

        List<String> bodies = Files.readAllLines(home.resolve("server").resolve("requests.log")).stream()
            .filter(l -> l.startsWith("EAM_REST_GET_WORK_ORDERS\t")).collect(Collectors.toList());
        // Four calls are expected, in this order: initial load, search, sort and range scan. An
        // extra call would shift the indexes used below.
        assertEquals(bodies.toString(), 4, bodies.size());
        String org = "<param>204</param>";
        // Each row lists fragments that must all appear in the request with the same index. The
        // first load sends DepartmentWork with an empty string, and the later calls send WO-0. The
        // sort changes orderByAttribute from 2 to 3 and the direction from A to D.
        String[][] expected = {
            { "<param name=\"loadMore\">N</param>", org, "<param>DepartmentWork</param><param></param><param name=\"rangeStart\">0</param>",
              "<param name=\"orderByAttribute\">2</param><param name=\"orderByDirection\">A</param>" },
            { "<param name=\"loadMore\">N</param>", org, "<param>WO-0</param><param name=\"rangeStart\">0</param>",
              "<param name=\"orderByAttribute\">2</param><param name=\"orderByDirection\">A</param>" },
            { "<param name=\"loadMore\">N</param>", org, "<param>WO-0</param><param name=\"rangeStart\">0</param>",
              "<param name=\"orderByAttribute\">3</param><param name=\"orderByDirection\">D</param>" },
            { "<param name=\"loadMore\">Y</param>", org, "<param>WO-0</param><param name=\"rangeStart\">25</param>",
              "<param name=\"orderByAttribute\">3</param><param name=\"orderByDirection\">D</param>" } };
        for (int i = 0; i < expected.length; i++) {
            for (String part : expected[i]) {
                // Each fragment is checked on its own with contains, so their order within the
                // body is not tested.
                assertTrue("request " + i + ": " + bodies.get(i), bodies.get(i).contains(part));
            }
            assertTrue(bodies.get(i), bodies.get(i).contains("<param name=\"rangeSize\">25</param>"));
        }
    }
}
