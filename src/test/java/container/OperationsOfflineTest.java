/*
 * Covers offline work on operations against the local database after an offline sign-in. It lists
 * the user's operations and their summary, completes an operation from a work order, and runs the
 * stopwatch before charging time. Completion and charge time are checked by reading the queued
 * rows of EAM_M_TRANSACTIONS through the Synchronizer connection and matching their XML payloads.
 * The cases share one signed-in app, and each opens its own feature and selects its own rows.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evlenex.internal.apps.csm.Synchronizer;

import oracle.apps.eam.mobile.wrkorder.Stopwatch;

/** My work, completion, stopwatch and charge time offline, on the local tables. */
public class OperationsOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "jd-sync");
        signInOffline();
    }

    /**
     * Returns each queued transaction as its type, a space, then its payload, sorted by type, so
     * callers can find one kind with startsWith on "TYPE ".
     */
    private static List<String> transactions() throws Exception {
        List<String> rows = new ArrayList<>();
        Connection c = Synchronizer.getConnection();
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("select type, payload from EAM_M_TRANSACTIONS order by type")) {
            while (rs.next()) {
                rows.add(rs.getString(1) + " " + rs.getString(2));
            }
        }
        return rows;
    }

    @Test
    public void myWorkListsTheUsersOperationsFromTheLocalTables() throws Exception {
        console("feature oracle.apps.eam.WoOperationsOff", "invoke #{bindings.initWorkOrderOperationList.execute}");
        assertEquals(2, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
        assertEquals("Replace bearings", Container.eval("#{bindings.workOrderOperationsList.collectionModel[1].opDescription}", String.class));
        assertEquals("Y", Container.eval("#{bindings.workOrderOperationsList.collectionModel[1].hasUncompPriOps}", String.class));

        // setCurrentIndex(1) makes the second operation current before the details page loads its
        // summary, whose actual duration must be 4.
        console("invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(1)}", "page operationDetails",
                "invoke #{bindings.initOperationSummary.execute}");
        assertEquals(4, ((Number) Container.eval("#{data.WOOperationsSummariesVO.dataProvider.operationSummary.actualDuration}",
                                                 Object.class)).intValue());
    }

    @Test
    public void operationCompletedFromTheWorkOrderIsQueued() throws Exception {
        // Truncating to the minute keeps the dates exact when they are echoed back. For example,
        // at 10:37:42 the end is 09:37:00 and the start, one hour earlier, is 08:37:00, both in
        // the past.
        Instant end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.HOURS);
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "invoke #{bindings.workOrderListIterator.iterator.setCurrentIndex(2)}", "page woDetails",
                "invoke #{bindings.initWoOperationsList.execute}", "invoke #{bindings.woOperationListIterator.iterator.setCurrentIndex(0)}",
                "page completeWoOperation", "set #{bindings.pactualStartDate.inputValue} " + end.minus(1, ChronoUnit.HOURS),
                "set #{bindings.pduration.inputValue} 1", "set #{bindings.pactualEndDate.inputValue} " + end,
                "set #{bindings.pshutdownDuration.inputValue} 0",
                "set #{pageFlowScope.woOperation_completeFromExpressOperDetails} false",
                "invoke #{pageFlowScope.WoOperationsReqsPageBean.completeOperation}");
        assertEquals("The operation was completed.", Container.eval("#{pageFlowScope.completeOperation_message}", String.class));
        // orElse("") makes a missing transaction fail the assertion with an empty message instead
        // of throwing.
        String txn = transactions().stream().filter(t -> t.startsWith("COMP_UNCOMP_OPERATION ")).findFirst().orElse("");
        // Instant.toString prints no fraction for a whole-second instant, so ".000Z" is added to
        // match the millisecond form in the payload, e.g. 08:37:00Z becomes 08:37:00.000Z. The
        // duration 1 appears as 1.000.
        assertTrue(txn, txn.contains("<param>204</param><param>2001</param><param>10</param><param>"
                                     + end.minus(1, ChronoUnit.HOURS).toString().replace("Z", ".000Z") + "</param><param>1.000</param>"));
    }

    @Test
    public void stopwatchRunsOnTheLocalDatabaseAndChargeTimeIsQueued() throws Exception {
        // The pageFlowScope keys are set by hand before initStopwatchTimeFromDB, so the stopwatch
        // works on operation 2001/20 with resource 10.
        console("feature oracle.apps.eam.WoOperationsOff", "invoke #{bindings.initWorkOrderOperationList.execute}",
                "invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(1)}", "page operationDetails",
                "set #{pageFlowScope.wipEntityId} 2001", "set #{pageFlowScope.operationSeqNum} 20",
                "set #{pageFlowScope.resourceSeqNum} 10", "set #{pageFlowScope.Oper_EBSPrimaryKey} 20012010MECH8001",
                "set #{pageFlowScope.isOpDetailsPage} Y", "invoke #{pageFlowScope.OperationsPageBean.initStopwatchTimeFromDB}",
                "invoke #{pageFlowScope.OperationsPageBean.onClockInPopupValidateOPDetails}");
        // Sleeping over a second gives the stopwatch elapsed time before it is stopped; its status
        // afterwards must be C.
        Thread.sleep(1300);
        console("invoke #{pageFlowScope.OperationsPageBean.onStopwatchStop}");
        assertEquals("0.001", Container.eval("#{bindings.workOrderOperationsListIterator.iterator.dataProvider.stopwatchExistChargeTime}", String.class));
        assertEquals("C", Stopwatch.getInstance().getStatus());

        // The charge date is the start of the previous hour, again whole seconds so the .000Z form
        // below matches.
        Instant day = Instant.now().truncatedTo(ChronoUnit.HOURS).minus(1, ChronoUnit.HOURS);
        console("set #{bindings.pquantity.inputValue} 0.5", "set #{bindings.pchargeDate.inputValue} " + day,
                "set #{bindings.presourceType.inputValue} PERSON", "set #{bindings.ppersonId.inputValue} 9001",
                "set #{bindings.pUOMCode.inputValue} HR", "set #{bindings.pchargeDept.inputValue} MAINT",
                "invoke #{bindings.chargeTime.execute}");
        assertEquals(Boolean.TRUE, Container.eval("#{bindings.status.inputValue}", Boolean.class));
        assertEquals("The time charge was saved. Offline, it is sent at the next sync.",
                     Container.eval("#{bindings.message.inputValue}", String.class));
        String txn = transactions().stream().filter(t -> t.startsWith("CHARGE_TIME ")).findFirst().orElse("");
        // The payload carries quantity 0.5 as 0.500 among the comma-separated charge fields, which
        // end with the charge date and a trailing comma.
        assertTrue(txn, txn.contains("<param>2001</param><param>204</param><param>20,10,0.500,MECH,HR,9001,,,MAINT,"
                                     + day.toString().replace("Z", ".000Z") + ",</param>"));
    }
}
