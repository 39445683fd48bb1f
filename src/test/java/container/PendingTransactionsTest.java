/*
 * Follows one offline transaction through the Sync screen: completing an operation queues it and
 * Sync lists it as pending. Its edit reopens the completion page with the saved values, and saving
 * writes a new payload. A failure is simulated by appending an UPDATE to the sync's download
 * script, after which the transaction shows on the failed tab, is retried and then deleted, ending
 * closed. A second case inserts two failed attachment rows directly into the local tables to check
 * that retry restores a payload only from its own temporary copy.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evlenex.internal.apps.csm.Synchronizer;

public class PendingTransactionsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jb-server", "jb-sync");
        signInOffline();
    }

    /**
     * Reads one property of the first row in the transaction list. The EL path may be nested, such
     * as transactionAttributes[1].label.
     */
    private static Object txn(String property) {
        return Container.eval("#{bindings.transactionList.collectionModel[0]." + property + "}", Object.class);
    }

    /**
     * Switches the list to the given tab (PendingTxns, FailedTxns or AllTxns) and returns how many
     * rows it now shows.
     */
    private static int listed(String queryType) throws Exception {
        console("set #{pageFlowScope.txnQueryType} " + queryType, "invoke #{pageFlowScope.SyncPageBean.showNewTransactionType}");
        return (Integer) Container.eval("#{bindings.transactionList.collectionModel.size()}", Integer.class);
    }

    @Test
    public void operationCompletedOfflineIsViewedEditedFailedByTheServerRetriedAndDeleted() throws Exception {
        // Transactions count as pending when changed after the last sync's end, to the second.
        Thread.sleep(1100);
        // All dates are whole minutes in the past. Begin is two hours before end, and the shutdown
        // starts at 08:00 yesterday in local time and lasts half an hour.
        Instant end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.HOURS);
        Instant begin = end.minus(2, ChronoUnit.HOURS);
        Instant shutdown = LocalDate.now().minusDays(1).atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant();
        console("feature oracle.apps.eam.WoOperationsOff", "invoke #{bindings.initWorkOrderOperationList.execute}",
                "invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(0)}", "page completeOperation",
                "set #{bindings.pactualStartDate.inputValue} " + begin, "set #{bindings.pduration.inputValue} 2",
                "set #{bindings.pactualEndDate.inputValue} " + end, "set #{bindings.pshutdownStartDate.inputValue} " + shutdown,
                "set #{bindings.pshutdownDuration.inputValue} 0.5", "set #{bindings.preconciliationCode.inputValue} 2",
                "set #{bindings.pshutdownEndDate.inputValue} " + shutdown.plus(30, ChronoUnit.MINUTES),
                "set #{bindings.preference.inputValue} R-7",
                "invoke #{pageFlowScope.OperationsPageBean.completeOperation}");

        // Not yet synced: Sync, opened from the springboard, shows it on the pending tab and in the
        // summary; view its attributes.
        console("set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.eam.sync",
                "invoke #{applicationScope.SpringBoardBean.invokeFeature}");
        assertEquals("PendingTxns", Container.eval("#{pageFlowScope.txnQueryType}", String.class));
        assertEquals(1, (int) Container.eval("#{bindings.syncSummaryList.collectionModel[0].pendingUploadingTxns}",
                                             Integer.class));
        assertEquals(1, (int) Container.eval("#{bindings.transactionList.collectionModel.size()}", Integer.class));
        assertEquals("Complete Operation", txn("typeValue"));
        assertEquals("Ready", txn("statusDescription"));
        // A ready transaction cannot be deleted; after the server fails it below, canBeDeleted
        // must be true.
        assertEquals(false, txn("canBeDeleted"));
        console("invoke #{bindings.transactionList.collectionModel[0].loadTransactionAttributes}");
        assertEquals("Work Order", txn("transactionAttributes[1].label"));
        assertEquals("OFF-WO-1", txn("transactionAttributes[1].value"));

        // Edit: the operation's completion page opens with the saved values; new durations move the
        // ends, and the page's save (its property listeners, then saveTransaction) stores them.
        String out = console("invoke #{bindings.transactionList.collectionModel[0].loadAttributesForEdit}",
                             "invoke #{pageFlowScope.SyncPageBean.editTransaction}");
        assertTrue(out, out.contains("outcome: goOperationComplete\nfeature: oracle.apps.eam.sync, page: completeWoOperation"));
        // The edit page shows durations with three decimals, 2 as 2.000 and 0.5 as 0.500.
        assertEquals("2.000", Container.eval("#{bindings.pduration.inputValue}", String.class));
        assertEquals(Date.from(begin), Container.eval("#{bindings.pactualStartDate.inputValue}", Date.class));
        assertEquals(Date.from(shutdown), Container.eval("#{bindings.pshutdownStartDate.inputValue}", Date.class));
        assertEquals("0.500", Container.eval("#{bindings.pshutdownDuration.inputValue}", String.class));
        assertEquals("2", Container.eval("#{bindings.preconciliationCode.inputValue}", String.class));
        // Each change call runs after its field is set, as the page's listener would. The values
        // are then copied to the pageFlowScope names that saveTransaction is given.
        console("set #{bindings.pduration.inputValue} 1.25", "invoke #{pageFlowScope.WoOperationsReqsPageBean.changeActualDuration}",
                "set #{bindings.pshutdownDuration.inputValue} 1.5",
                "invoke #{pageFlowScope.WoOperationsReqsPageBean.changeShutdownDuration}",
                "set #{pageFlowScope.actualStartdate} #{bindings.pactualStartDate.inputValue}",
                "set #{pageFlowScope.actualDuration} #{bindings.pduration.inputValue}",
                "set #{pageFlowScope.actualEnddate} #{bindings.pactualEndDate.inputValue}",
                "set #{pageFlowScope.shutdownStartdate} #{bindings.pshutdownStartDate.inputValue}",
                "set #{pageFlowScope.shutdownDuration} #{bindings.pshutdownDuration.inputValue}",
                "set #{pageFlowScope.shutdownEnddate} #{bindings.pshutdownEndDate.inputValue}",
                "set #{pageFlowScope.reconcilationCode} #{bindings.preconciliationCode.inputValue}",
                "set #{pageFlowScope.completeReference} #{bindings.preference.inputValue}",
                "invoke #{pageFlowScope.SyncPageBean.saveTransaction}");
        assertEquals(1, listed("PendingTxns"));
        String payload = (String) txn("payload");
        // A 1.25 hour duration puts the actual end 75 minutes after begin, and 1.5 hours of
        // shutdown puts its end 90 minutes after the shutdown start. The reconciliation code 2 and
        // reference R-7 follow.
        String dates = "<param>" + begin.toString().replace("Z", ".000Z") + "</param><param>1.250</param><param>" +
                       begin.plus(75, ChronoUnit.MINUTES).toString().replace("Z", ".000Z") + "</param><param>" +
                       shutdown.toString().replace("Z", ".000Z") + "</param><param>1.500</param><param>" +
                       shutdown.plus(90, ChronoUnit.MINUTES).toString().replace("Z", ".000Z") +
                       "</param><param>2</param><param>R-7</param>";
        assertTrue(payload, payload.contains("<param>204</param><param>2001</param><param>10</param>" + dates));

        // The server rejects it: the sync's download marks it failed.
        Path download = home.resolve("sync").resolve("download.sql");
        // Appending keeps whatever the download script already holds. The UPDATE fails every
        // transaction still at status 20, the status a ready transaction shows as statusId below,
        // and stores the server's message.
        Files.writeString(download, "UPDATE EAM_M_TRANSACTIONS SET STATUS_ID = '40', STATUS_MESSAGE = " +
                          "'Operation 10 has open resource instances' WHERE STATUS_ID = '20';\n",
                          StandardCharsets.UTF_8, StandardOpenOption.APPEND);
        console("invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        String upload = Files.readString(home.resolve("sync").resolve("upload-journal.log"));
        // The edited 1.250 duration in the upload journal shows that the saved edit, not the
        // original, was sent.
        assertTrue(upload, upload.contains("<param>1.250<\\/param>"));
        // The sync returns to Sync, which now opens on the failed tab.
        assertEquals("FailedTxns", Container.eval("#{pageFlowScope.txnQueryType}", String.class));
        assertEquals(1, (int) Container.eval("#{bindings.syncSummaryList.collectionModel[0].failedTxns}", Integer.class));
        assertEquals("Operation 10 has open resource instances", txn("txnMessage"));
        assertEquals(true, txn("canBeDeleted"));
        // A failed transaction no longer counts as pending upload.
        assertEquals(0, (int) Container.eval("#{bindings.syncSummaryList.collectionModel[0].pendingUploadingTxns}",
                                             Integer.class));

        // Retry: ready again and pending for the next sync, which fails it again; then delete it.
        Thread.sleep(1100);
        // The retry happens in a later second than the failing sync, so it counts as pending
        // again.
        console("invoke #{bindings.transactionList.collectionModel[0].markForRetry}");
        assertEquals(1, listed("PendingTxns"));
        assertEquals("20", txn("statusId"));
        // The download script still holds the UPDATE, so this sync fails the retried transaction
        // again.
        console("invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        assertEquals(1, listed("FailedTxns"));
        console("invoke #{bindings.transactionList.collectionModel[0].deleteTransaction}");
        // Deleting takes it off the failed tab, but it stays under AllTxns with status Closed.
        assertEquals(0, listed("FailedTxns"));
        assertEquals(1, listed("AllTxns"));
        assertEquals("Closed", txn("statusDescription"));

        // The sync test page queues a fixed charge-time transaction.
        Thread.sleep(1100);
        // Again, a later second separates this new transaction from the last sync, so it is the
        // only pending one.
        console("invoke #{pageFlowScope.SyncTestPageBean.chargeTime}");
        assertEquals(1, listed("PendingTxns"));
        assertEquals("CHARGE_TIME", txn("type"));
    }

    /**
     * Reads a transaction's payload straight from the local table, returning null when no row has
     * that id.
     */
    private static String payload(Connection c, String transactionId) throws Exception {
        try (PreparedStatement st = c.prepareStatement("SELECT PAYLOAD FROM EAM_M_TRANSACTIONS WHERE TRANSACTION_ID = ?")) {
            st.setString(1, transactionId);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void retryingAFailedAttachmentRestoresOnlyItsOwnPayload() throws Exception {
        // Two failed attachment uploads, each with its copy in the temporary table; A's payload is
        // blank, B's is its own. A is the later one, first on the failed tab; retrying it restores
        // its payload from its copy and leaves B's alone.
        Connection c = Synchronizer.getConnection();
        // The columns are access id, transaction id, main payload, temporary payload and date. A's
        // later date puts it first on the failed tab, and only its main payload is blank.
        String[][] rows = { { "901", "ATT-A", "", "payload-A", "2020-01-02 08:00:00" },
                            { "902", "ATT-B", "payload-B", "payload-B", "2020-01-01 08:00:00" } };
        try {
            for (String[] r : rows) {
                for (String table : new String[] { "EAM_M_TRANSACTIONS", "EAM_M_TRANSACTIONS_TMP" }) {
                    try (PreparedStatement st = c.prepareStatement("INSERT INTO " + table + " (ACCESS_ID, TRANSACTION_ID, "
                             + "TYPE, PAYLOAD, STATUS_ID, CREATION_DATE, LAST_UPDATE_DATE) VALUES (?, ?, ?, ?, ?, ?, ?)")) {
                        // The temporary table gets column 3 and the main table column 2, so only
                        // A's two copies differ. Every row is an attachment at status 40, the
                        // failed status set by the update in the other case.
                        String[] values = { r[0], r[1], "CREATE_ATTACHMENT", table.endsWith("TMP") ? r[3] : r[2], "40", r[4], r[4] };
                        for (int i = 0; i < values.length; i++) {
                            st.setString(i + 1, values[i]);
                        }
                        st.executeUpdate();
                    }
                }
            }
            console("feature oracle.apps.eam.sync");
            // The returned count is ignored; the check relies only on A being the first failed
            // row.
            listed("FailedTxns");
            assertEquals("ATT-A", txn("transactionId"));
            console("invoke #{bindings.transactionList.collectionModel[0].markForRetry}");
            assertEquals("payload-A", payload(c, "ATT-A"));
            // B keeps its own payload-B and is not overwritten by the retry of A.
            assertEquals("payload-B", payload(c, "ATT-B"));
        } finally {
            // The finally block deletes both rows from both tables even when an assertion fails,
            // so the inserted failures cannot show up on the other case's tabs if it runs later.
            for (String table : new String[] { "EAM_M_TRANSACTIONS", "EAM_M_TRANSACTIONS_TMP" }) {
                try (PreparedStatement st = c.prepareStatement("DELETE FROM " + table + " WHERE TRANSACTION_ID IN (?, ?)")) {
                    st.setString(1, "ATT-A");
                    st.setString(2, "ATT-B");
                    st.executeUpdate();
                }
            }
        }
    }
}
