/*
 * Drives the Assets feature against the "jg-server" fixture through console commands, then checks
 * both the bound page values and the request bodies the server logged. It opens asset 8501's
 * details and visits the work-request and failure-history tabs. It then pages the failure history
 * and reads requests.log. There the first failure-history call must start at row 0 without
 * loadMore, and the second must ask for more from row 25.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class AssetsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Start-up and sign-in run once for the class, so the test works on one shared signed-in
        // app.
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void assetDetailsShowItsSummaryWorkRequestsAndPagedFailureHistory() throws Exception {
        console("feature oracle.apps.eam.Assets", "invoke #{bindings.initAssetList.execute}");
        assertEquals(2, Container.eval("#{bindings.assetList.collectionModel.size()}", Integer.class));

        // The maintenanceObjectId set here must be sent as 8501 in the logged work-request and
        // failure-history calls checked below.
        console("set #{pageFlowScope.maintenanceObjectId} 8501", "page assetDetails",
                "invoke #{bindings.setCurrentRowWithKeyValue1.execute}", "invoke #{pageFlowScope.AssetsPageBean.openPopUp}");
        assertEquals("PUMP-01", Container.eval("#{bindings.assetNumber.inputValue}", String.class));
        assertEquals(2, (int) Container.eval("#{data.AssetSummariesVO.dataProvider.assetSummaryList[0].openWr}", Integer.class));
        assertEquals("LEAK", Container.eval("#{data.AssetSummariesVO.dataProvider.assetSummaryList[0].lastFailureCode}", String.class));
        // Index 3 of the contextual tabs is expected to be the failure-history tab that is opened
        // below.
        assertEquals("FailureHistory", Container.eval("#{data.AssetDetailsTabBar.dataProvider.contextualTabs[3].tabId}", String.class));

        console("set #{bindings.currentTabId.inputValue} WorkRequests", "invoke #{pageFlowScope.AssetsPageBean.invokeTabAction}",
                "set #{bindings.currentTabId.inputValue} FailureHistory", "invoke #{pageFlowScope.AssetsPageBean.invokeTabAction}");
        assertEquals("3", Container.eval("#{viewScope.tabHeaderAssetId}", String.class));
        assertEquals(25, Container.eval("#{bindings.workRequests.collectionModel.size()}", Integer.class));
        assertEquals(25, Container.eval("#{bindings.failureList.collectionModel.size()}", Integer.class));
        // One range scan past the first page of 25 adds the remaining two rows. That gives 27
        // rows, with FH-WO-27 last at index 26.
        String out = console("invoke #{pageFlowScope.FailureHistoryPageBean.invokeRangeScan}");
        assertFalse(out, out.contains("error:"));
        assertEquals(27, Container.eval("#{bindings.failureList.collectionModel.size()}", Integer.class));
        assertEquals("FH-WO-27", Container.eval("#{bindings.failureList.collectionModel[26].wipEntityName}", String.class));

        List<String> requests = Files.readAllLines(home.resolve("server").resolve("requests.log"));
        // findFirst().get() throws NoSuchElementException, failing the test, when no work-request
        // call was logged.
        String byAsset = requests.stream().filter(l -> l.startsWith("EAM_REST_GET_WORK_REQUEST\t")).findFirst().get();
        assertTrue(byAsset, byAsset.contains("<params><param name=\"loadMore\">N</param><param>204</param><param>8501</param>"));
        List<String> failures = requests.stream().filter(l -> l.startsWith("EAM_REST_GET_FAILURE_HISTORY\t"))
            .collect(Collectors.toList());
        // Exactly two failure-history calls are expected: the tab's first load and the range scan.
        // Any further load would make this fail.
        assertEquals(failures.toString(), 2, failures.size());
        assertTrue(failures.get(0), failures.get(0).contains("<params><param name=\"loadMore\">N</param><param>204</param>"
                                                             + "<param>8501</param><param></param><param></param><param name=\"rangeStart\">0</param>"));
        assertTrue(failures.get(1), failures.get(1).contains("<param name=\"loadMore\">Y</param>"));
        assertTrue(failures.get(1), failures.get(1).contains("<param name=\"rangeStart\">25</param>"));
    }
}
