/*
 * Drives the work-order feature of a running app through console commands, then checks values in
 * the EL context and the requests the app sends. The class starts one app and signs in once, so
 * both tests share that session. The first test fills a new header from a work request, creates an
 * express work order, then changes its scheduled end and checks each request in the journal. The
 * second test checks the criteria that a charge department search writes to the server's request
 * log.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressWorkOrderTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once before any test, and both tests reuse the signed-in session it leaves.
        startApp("je-server", null);
        signIn();
    }

    @Test
    public void headerTakesTheWorkRequestsAssetIsCreatedThenItsDatesAreUpdated() throws Exception {
        String wo = "#{data.ModelWorkOrderList.dataProvider.newWo.";
        // The work request number is set before its change listener is invoked, so the listener
        // sees the new input; the assertions below read the header that it filled.
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.createWO_woFunctionalMode} EXPRESSWO", "set #{pageFlowScope.createWO_woHeaderMode} CREATE",
                "page createWorkOrder", "invoke #{pageFlowScope.CreateWorkOrderPageBean.setupDefaultValues}",
                "set #{bindings.workRequestNumber.inputValue} WR-5",
                "invoke #{pageFlowScope.WorkRequestsLovBean.workRequestChangeListener}");
        assertEquals("WO-100", Container.eval(wo + "wipEntityName}", String.class));
        assertEquals("3", Container.eval(wo + "statusId}", String.class));
        assertEquals("EAM-CLS", Container.eval(wo + "accountClassCode}", String.class));
        // WR-5 was typed, but the header holds WR-503, the number of the request that was found,
        // along with that request's asset.
        assertEquals("WR-503", Container.eval(wo + "workRequestNumber}", String.class));
        assertEquals("9003", Container.eval(wo + "assetInstanceId}", String.class));

        console("page expressWoDetails", "invoke #{pageFlowScope.CreateWorkOrderPageBean.createExpressWO}");
        // The journal is read whole each time, with &quot; turned back into quotes and split into
        // one line per posted request, so its length counts all requests so far.
        String[] posted = journal().replace("&quot;", "\"").split("\n");
        assertEquals(1, posted.length);
        // Each part is checked on its own, so the order of fields in the JSON does not matter; the
        // tab follows the service name at the start of the line.
        for (String part : new String[] { "EAM_REST_CREATE_WO\t",
                                          "\"workRequests\":[{\"transactionType\":\"1\",\"requestType\":\"1\",\"workRequestId\":\"503\"}]",
                                          "\"wipEntityName\":\"WO-100\"", "\"assetInstanceId\":\"9003\"", "\"departmentId\":\"11\"",
                                          "\"accountClassCode\":\"EAM-CLS\"", "\"transactionType\":\"1\"", "\"statusId\":\"3\"" }) {
            assertTrue(part + " in " + posted[0], posted[0].contains(part));
        }
        // The new work order is read back from the server's list into the header (its start date
        // shows in the update below).
        assertEquals("1000001", Container.eval(wo + "wipEntityId}", String.class));
        // After a successful create, the header mode leaves CREATE for VIEW.
        assertEquals("VIEW", Container.eval("#{pageFlowScope.createWO_woHeaderMode}", String.class));

        console("set #{bindings.scheduledEnd.inputValue} 2026-12-20T10:00:00Z",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.saveUpdateWoHeaderDebriefMode}");
        posted = journal().replace("&quot;", "\"").split("\n");
        // Index 0 is still the create and index 1 is the update.
        assertEquals(2, posted.length);
        // The update has transactionType 2 against the created wipEntityId 1000001, and the typed
        // end date comes back with milliseconds added.
        assertTrue(posted[1], posted[1].contains("{\"scheduledCompletionDate\":\"2026-12-20T10:00:00.000Z\",\"organizationId\":\"204\","
                                                 + "\"tempIdsEnabled\":\"N\",\"scheduledStartDate\":\"2026-12-14T08:00:00.000Z\","
                                                 + "\"transactionType\":\"2\",\"wipEntityId\":\"1000001\",\"statusId\":\"3\"}"));
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.status}", Boolean.class));
    }

    @Test
    public void chargeDepartmentSearchOnlineSendsTheTextAsADepartmentCodeCriterion() throws Exception {
        console("feature oracle.apps.eam.WorkOrders", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "page chargeDepartmentLov", "set #{pageFlowScope.chargeDepartmentLOV_resourceId} 501",
                "set #{bindings.inputSearchString.inputValue} MA",
                "invoke #{pageFlowScope.ChargeDepartmentLovBean.invokeSearch}");
        // Search criteria go to the server's request log, not to the journal: first the resource
        // id from the page flow scope, then the typed text as a starts-with criterion.
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        assertTrue(requests, requests.contains("<criteria attribute=\"ResourceId\" operator=\"is\">501</criteria>"
                                               + "<criteria attribute=\"DepartmentCode\" operator=\"starts with\">MA</criteria>"));
    }
}
