/*
 * Checks that an operation completed while offline is only queued locally and is sent by the next
 * incremental sync. The test opens the offline operations feature and completes the first
 * operation with dates one to three hours back. It then confirms that no upload journal exists
 * yet, runs the sync, and reads the two uploaded lines: the transaction and its premise row.
 * Finally, the Sync page's session list must hold both the first full sync and the incremental
 * one.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ManualSyncTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "sync");
        // Connected sign-in and landing, the Settings offline switch, then the offline sign-in,
        // whose first sync ends on a timer thread.
        signInOffline();
    }

    @Test
    public void operationCompletedOfflineIsUploadedByTheIncrementalSync() throws Exception {
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
        // Truncating to whole minutes drops the fraction, so toString gives for example 09:37:00Z,
        // which the check below turns into the payload's 09:37:00.000Z. The start lies two hours
        // earlier, which matches the duration of 2.
        Instant end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.HOURS);
        console("feature oracle.apps.eam.WoOperationsOff", "invoke #{bindings.initWorkOrderOperationList.execute}",
                "invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(0)}", "page completeOperation");
        assertEquals("OFF-WO-1", Container.eval("#{bindings.wipEntityName.inputValue}", String.class));
        assertEquals("10", Container.eval("#{bindings.operationSeqNum.inputValue}", String.class));
        console("set #{bindings.pactualStartDate.inputValue} " + end.minus(2, ChronoUnit.HOURS),
                "set #{bindings.pduration.inputValue} 2", "set #{bindings.pactualEndDate.inputValue} " + end,
                "set #{bindings.pshutdownDuration.inputValue} 0",
                "invoke #{pageFlowScope.OperationsPageBean.completeOperation}");
        assertEquals("The operation was completed.",
                     Container.eval("#{pageFlowScope.completeOperation_message}", String.class));
        Path journal = home.resolve("sync").resolve("upload-journal.log");
        // Completing the operation writes nothing to the upload journal; only the sync below
        // creates it.
        assertFalse(Files.exists(journal));

        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        List<String> upload = Files.readAllLines(journal);
        assertEquals(upload.toString(), 2, upload.size());
        assertTrue(upload.get(0), upload.get(0).startsWith("EAM_M_TRANSACTIONS I {"));
        assertTrue(upload.get(0), upload.get(0).contains("\"TYPE\":\"COMP_UNCOMP_OPERATION\""));
        // The payload is JSON text, in which each slash of the XML params is escaped as a
        // backslash followed by a slash.
        assertTrue(upload.get(0), upload.get(0).contains("<param>204<\\/param><param>2001<\\/param><param>10<\\/param>"));
        assertTrue(upload.get(0), upload.get(0).contains(end.toString().replace("Z", ".000Z")));
        assertTrue(upload.get(0), upload.get(0).contains("<context><resp_id>50100<\\/resp_id><resp_appl_id>700<\\/resp_appl_id>"
                                                         + "<org_id>204<\\/org_id><security_group_key>0<\\/security_group_key><\\/context>"));
        assertTrue(upload.get(1), upload.get(1).startsWith("EAM_M_TXN_PREMISES I {"));
        assertTrue(upload.get(1), upload.get(1).contains("\"PUB_ITEM\":\"EAM_M_OPERATIONS\",\"PREMISE_ID\":\"1\""));

        // The sync returns to Sync, whose session list shows both syncs.
        List<String> sessions = new ArrayList<>();
        for (Object row : (List<?>) Container.eval("#{bindings.syncInfoList.collectionModel}", List.class)) {
            sessions.add(Container.property(row, "fullSync") + " " + Container.property(row, "uploadRecordCount"));
        }
        // Natural order makes the check independent of the session list's row order: "N 2" is the
        // incremental sync with two records, and "Y 0" is the full one with none.
        sessions.sort(null);
        assertEquals(List.of("N 2", "Y 0"), sessions);
    }
}
