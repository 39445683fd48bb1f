/*
 * Checks that a work order created offline takes its name from the local defaults, stays local,
 * and is only uploaded when a sync runs. Setup starts against offline-server with the je-sync
 * download and signs in offline once. The test then drives the create page and confirms that no
 * upload journal exists yet. Finally it runs an incremental refresh and inspects the single line
 * the sync uploaded.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreateWorkOrderOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "je-sync");
        // Connected sign-in, the Settings offline switch, then the offline sign-in and its first sync.
        signInOffline();
    }

    @Test
    public void workOrderCreatedOfflineGetsALocalNameAndIsUploadedByTheSync() throws Exception {
        // The list page is opened before the create page, and setupDefaultValues then fills the
        // local name and the lookup lists asserted below.
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.createWO_woFunctionalMode} SIMPLEWO", "set #{pageFlowScope.createWO_woHeaderMode} CREATE",
                "page createWorkOrder", "invoke #{pageFlowScope.CreateWorkOrderPageBean.setupDefaultValues}");
        assertEquals("MOB1", Container.eval("#{pageFlowScope.createWO_wipEntityName}", String.class));
        assertEquals("High", Container.eval("#{data.JobPrioritiesVO.dataProvider.jobPrioritiesList[1].meaning}", String.class));

        // Priority and type are picked from the lists by index, so their lookup codes, not their
        // meanings, go into the page flow.
        console("set #{pageFlowScope.createWO_jobPriority} #{data.JobPrioritiesVO.dataProvider.jobPrioritiesList[1].lookupCode}",
                "set #{pageFlowScope.createWO_workOrderType} #{data.WorkOrderTypesVO.dataProvider.workOrderTypesList[2].lookupCode}",
                "set #{pageFlowScope.createWO_assetNumber} PUMP-01", "set #{pageFlowScope.createWO_concatenatedSegments} PUMPS",
                "set #{pageFlowScope.createWO_description} Offline seal check", "set #{pageFlowScope.createWO_owningDepartment} MAINT",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.createWO}");
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.assetTransaction_done}", Boolean.class));
        // No upload journal right after createWO shows the order was only stored locally.
        assertTrue(Files.notExists(home.resolve("sync").resolve("upload-journal.log")));

        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        List<String> upload = Files.readAllLines(home.resolve("sync").resolve("upload-journal.log"));
        // Exactly one uploaded line, for the single order created.
        assertEquals(upload.toString(), 1, upload.size());
        assertTrue(upload.get(0), upload.get(0).contains("\"TYPE\":\"CREATE_WORK_ORDER\""));
        // Each closing tag appears with a backslash before its slash, as the line's JSON text
        // writes it. By the parameter order noted in CreateWorkOrderTest, 204 is the organization
        // chosen at sign-in and 17 sits in the status slot. The empty parameters are the work
        // request and the activity.
        assertTrue(upload.get(0), upload.get(0).contains("<param>MOB1<\\/param><param>Offline seal check<\\/param><param><\\/param>"
                                                         + "<param>204<\\/param><param>PUMP-01<\\/param><param>PUMPS<\\/param>"
                                                         + "<param><\\/param><param>17<\\/param><param>MAINT<\\/param>"));
        // By the same order, the tail after the dates is type 2, an empty shutdown type, priority
        // 1 and false for self-assign.
        assertTrue(upload.get(0), upload.get(0).contains("<param>2<\\/param><param><\\/param><param>1<\\/param><param>false<\\/param>"));
    }
}
