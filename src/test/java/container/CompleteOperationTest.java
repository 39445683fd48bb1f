/*
 * Completes operations against the "jd-server" fixture, first from My Work's operation list and
 * then from a work order's operation list. It checks the completion calls written to the journal.
 * All times are whole minutes ending an hour before now, so the end lies in the past and the
 * posted timestamps can be predicted. A first attempt with an end two days ahead must be refused
 * on the page without writing anything.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.BeforeClass;
import org.junit.Test;

public class CompleteOperationTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jd-server", null);
        signIn();
    }

    @Test
    public void operationsCompletedFromMyWorkAndFromTheWorkOrderArePostedToTheServer() throws Exception {
        // Truncating to minutes keeps seconds and fractions at zero, so the ".000Z" text built
        // from end matches what is posted.
        Instant end = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(1, ChronoUnit.HOURS);
        console("invoke #{bindings.initWorkOrderOperationList.execute}",
                "invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(0)}", "page completeOperation");
        // An end after today is refused on the page and nothing is posted.
        console("set #{bindings.pactualStartDate.inputValue} " + end, "set #{bindings.pduration.inputValue} 2",
                "set #{bindings.pactualEndDate.inputValue} " + end.plus(2, ChronoUnit.DAYS),
                "set #{bindings.pshutdownDuration.inputValue} 0", "invoke #{pageFlowScope.OperationsPageBean.completeOperation}");
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.showMessage}", Boolean.class));
        assertEquals("The actual end date cannot be after today.", Container.eval("#{viewScope.message}", String.class));
        // An empty journal shows that the refused attempt posted nothing.
        assertEquals("", journal());

        console("set #{bindings.pactualStartDate.inputValue} " + end.minus(2, ChronoUnit.HOURS),
                "set #{bindings.pactualEndDate.inputValue} " + end, "invoke #{pageFlowScope.OperationsPageBean.completeOperation}");
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.completeOperation_done}", Boolean.class));
        assertEquals("Y", Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].operationCompleted}", String.class));
        String stamp = end.toString().replace("Z", ".000Z");
        // The whole line is compared. After 204, 1001 and 10 come the start two hours before end,
        // the duration 2 written as 2.000, end, and six empty parameters.
        assertEquals("EAM_REST_COMP_UNCOMP_OPERATION\t<?xml version='1.0' encoding='UTF-8' ?><params><param>204</param><param>1001</param>"
                     + "<param>10</param><param>" + end.minus(2, ChronoUnit.HOURS).toString().replace("Z", ".000Z") + "</param>"
                     + "<param>2.000</param><param>" + stamp + "</param><param></param><param></param><param></param><param></param>"
                     + "<param></param><param></param></params>\n", journal());

        // The same from the operations of a work order's details.
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "invoke #{bindings.workOrderListIterator.iterator.setCurrentIndex(0)}", "page woDetails",
                "invoke #{bindings.initWoOperationsList.execute}", "invoke #{bindings.woOperationListIterator.iterator.setCurrentIndex(1)}",
                "page completeWoOperation", "set #{bindings.pactualStartDate.inputValue} " + end.minus(1, ChronoUnit.HOURS),
                "set #{bindings.pduration.inputValue} 1", "set #{bindings.pactualEndDate.inputValue} " + end,
                "set #{bindings.pshutdownDuration.inputValue} 0",
                "set #{pageFlowScope.woOperation_completeFromExpressOperDetails} false");
        String out = console("invoke #{pageFlowScope.WoOperationsReqsPageBean.completeOperation}");
        // Completing from the work order flow must return to the woDetails page.
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: woDetails\n"));
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.completeOperation_done}", Boolean.class));
        String[] lines = journal().split("\n");
        // The journal still holds the first completion, so the work-order completion is the second
        // line.
        assertEquals(2, lines.length);
        assertTrue(lines[1], lines[1].startsWith("EAM_REST_COMP_UNCOMP_OPERATION\t<?xml version='1.0' encoding='UTF-8' ?><params>"
                                                 + "<param>204</param><param>1003</param><param>20</param>"));
        // Duration 1 is sent as 1.000, with the same end instant as before.
        assertTrue(lines[1], lines[1].contains("<param>1.000</param><param>" + stamp + "</param>"));
    }
}
