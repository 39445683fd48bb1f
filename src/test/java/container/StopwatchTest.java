/*
 * Runs the operation stopwatch through clock in, pause, resume and stop on one operation, then
 * charges time, then does a quick complete followed by a clock-in on a different operation. The
 * operation is chosen by setting pageFlowScope values before calling OperationsPageBean.
 * initStopwatchTimeFromDB is invoked after each change to reload the display from the stored
 * state. Timing relies on Thread.sleep, so the asserted charge values are chosen to hold for any
 * small delay.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.eam.mobile.wrkorder.Stopwatch;

public class StopwatchTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jd-server", null);
        signIn();
    }

    @Test
    public void stopwatchTimesTheOperationAndItsTimeIsCharged() throws Exception {
        // The operation details page keys the stopwatch by work order, operation and resource.
        console("invoke #{bindings.initWorkOrderOperationList.execute}",
                "invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(0)}", "page operationDetails",
                "set #{pageFlowScope.wipEntityId} 1001", "set #{pageFlowScope.operationSeqNum} 10",
                "set #{pageFlowScope.resourceSeqNum} 10", "set #{pageFlowScope.Oper_EBSPrimaryKey} 10011010MECH8001",
                "set #{pageFlowScope.isOpDetailsPage} Y", "invoke #{pageFlowScope.OperationsPageBean.initStopwatchTimeFromDB}");
        // Nothing is stored yet for this key, so the display reads zero and clock-in is offered.
        assertEquals("00 : 00 : 00", Container.eval("#{pageFlowScope.stopWatchTime}", String.class));
        assertEquals("true", Container.eval("#{pageFlowScope.clockin}", String.class));

        // Clock in with no hours entered starts at once; a pause is kept in the local table.
        console("invoke #{pageFlowScope.OperationsPageBean.onClockInPopupValidateOPDetails}");
        // Charge time stays disabled while the stopwatch runs.
        assertEquals("true", Container.eval("#{pageFlowScope.chargeTimeBtnDisabled}", String.class));
        Thread.sleep(1300);
        console("invoke #{pageFlowScope.OperationsPageBean.onStopwatchPause}",
                "invoke #{pageFlowScope.OperationsPageBean.initStopwatchTimeFromDB}");
        assertEquals("P", Stopwatch.getInstance().getStatus());
        assertEquals("true", Container.eval("#{pageFlowScope.resume}", String.class));
        // About 1.3 seconds ran before the pause, shown truncated to whole seconds as 00 : 00 :
        // 01.
        assertEquals("00 : 00 : 01", Container.eval("#{pageFlowScope.stopWatchTime}", String.class));

        Thread.sleep(1500);
        console("invoke #{pageFlowScope.OperationsPageBean.onStopwatchResume}");
        Thread.sleep(1300);
        console("invoke #{pageFlowScope.OperationsPageBean.onStopwatchStop}");
        // Two running seconds (the pause not counted), charged in hours rounded up to three places.
        assertEquals("0.001", Container.eval("#{bindings.workOrderOperationsListIterator.iterator.dataProvider.stopwatchExistChargeTime}", String.class));
        console("invoke #{pageFlowScope.OperationsPageBean.initStopwatchTimeFromDB}");
        assertEquals("C", Stopwatch.getInstance().getStatus());
        // About 2.6 running seconds is 2.6 / 3600 ≈ 0.00072 hours, which rounds up to 0.001. Any
        // run longer than zero and up to 3.6 seconds gives the same value, so jitter in the sleeps
        // does not change it.
        assertEquals("0.001", Stopwatch.getInstance().getChargeTimeValue());
        // Once stopped, the charge button is enabled.
        assertEquals("false", Container.eval("#{pageFlowScope.chargeTimeBtnDisabled}", String.class));

        // Clocking in again starts afresh, without the pause of the charged round; a stop right
        // after a resume, before the display ticks, still charges the time run.
        console("invoke #{pageFlowScope.OperationsPageBean.onClockInPopupValidateOPDetails}");
        Thread.sleep(1300);
        // The display shows time elapsed after the 1.3-second sleep.
        assertNotEquals("00 : 00 : 00", Container.eval("#{viewScope.stopWatchTimeAtLink}", String.class));
        console("invoke #{pageFlowScope.OperationsPageBean.onStopwatchPause}",
                "invoke #{pageFlowScope.OperationsPageBean.onStopwatchResume}",
                "invoke #{pageFlowScope.OperationsPageBean.onStopwatchStop}");
        // Rounding up makes any positive run time at least 0.001, so 0.000 would mean the time run
        // since this clock-in was lost.
        assertNotEquals("0.000", Container.eval("#{bindings.workOrderOperationsListIterator.iterator.dataProvider.stopwatchExistChargeTime}", String.class));
        console("invoke #{pageFlowScope.OperationsPageBean.initStopwatchTimeFromDB}");

        // Charge time: a missing department is refused, then the charge is posted.
        Instant day = Instant.now().truncatedTo(ChronoUnit.HOURS).minus(1, ChronoUnit.HOURS);
        // day is the start of the previous hour, so it prints without fractional seconds; the
        // expected post below inserts .000 before the Z. This first charge has no department and
        // must be refused with nothing posted to the journal.
        console("set #{bindings.pquantity.inputValue} 1.25", "set #{bindings.pchargeDate.inputValue} " + day,
                "set #{bindings.presourceType.inputValue} PERSON", "set #{bindings.ppersonId.inputValue} 9001",
                "set #{bindings.pUOMCode.inputValue} HR", "invoke #{bindings.chargeTime.execute}");
        assertEquals(Boolean.FALSE, Container.eval("#{bindings.status.inputValue}", Boolean.class));
        assertEquals("", journal());
        console("set #{bindings.pchargeDept.inputValue} MAINT", "invoke #{bindings.chargeTime.execute}");
        // With MAINT the charge succeeds, and journal() holds exactly one EAM_REST_CHARGE_TIME
        // post. Its params carry the quantity at three decimals (1.25 becomes 1.250), the person,
        // unit, department and date.
        assertEquals(Boolean.TRUE, Container.eval("#{bindings.status.inputValue}", Boolean.class));
        assertEquals("EAM_REST_CHARGE_TIME\t<?xml version='1.0' encoding='UTF-8' ?><params><param>1001</param><param>204</param>"
                     + "<param>10,10,1.250,MECH,HR,9001,,,MAINT," + day.toString().replace("Z", ".000Z") + ",</param></params>\n", journal());

        // A quick complete from the list does not keep a later clock-in on another operation from starting.
        Instant end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.HOURS);
        console("page woOperations", "set #{bindings.pactualStartDate.inputValue} " + end.minus(1, ChronoUnit.HOURS),
                "set #{bindings.pduration.inputValue} 1", "set #{bindings.pactualEndDate.inputValue} " + end,
                "set #{bindings.pshutdownDuration.inputValue} 0",
                "invoke #{pageFlowScope.OperationsPageBean.onQuickCompleteConfirmOPList}",
                "set #{pageFlowScope.wipEntityId} 1003", "set #{pageFlowScope.operationSeqNum} 20",
                "set #{pageFlowScope.resourceSeqNum} 10", "set #{pageFlowScope.Oper_EBSPrimaryKey} 10032010MECH8001",
                "invoke #{pageFlowScope.OperationsPageBean.onClockInPopupConfirmOPList}");
        // After the quick complete, the clock-in on work order 1003, operation 20, leaves clockin
        // false, so the stopwatch has started instead of offering clock-in again.
        assertEquals("false", Container.eval("#{pageFlowScope.clockin}", String.class));
    }
}
