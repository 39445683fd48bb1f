/*
 * Completes WO-003 against the "jc-server" fixture through the completion page and checks the
 * single EAM_REST_COMPLETE_WORKORDER call in the journal. The page is set up by selecting the
 * third work order, loading its summary, clearing the edit flags, and loading the completion
 * statuses and meters. A first completion without failure information must be refused with nothing
 * sent. Failure codes, a meter reading and a quality results string are then filled in through
 * their sub-pages, each of which returns to the completion page. The second completion must post
 * all of them and mark the list row complete.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class CompleteWorkOrderTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jc-server", null);
        signIn();
    }

    @Test
    public void completionWithFailureCodesMeterReadingAndQualityResultsReachesTheServer() throws Exception {
        // WO-003 needs failure information; its operations ran 08:00 to 12:30 (the summary).
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[2].wipEntityId}",
                "set #{pageFlowScope.maintenanceObjectId} #{bindings.workOrderList.collectionModel[2].maintenanceObjectId}",
                "invoke goWODetails", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "invoke #{bindings.initWorkOrderSummary.execute}",
                "set #{pageFlowScope.editWOComplete} #{false}", "set #{pageFlowScope.editWOMeterReading} #{false}",
                "set #{pageFlowScope.editWOPostQResults} #{false}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.initializeWOCompleteVariables}",
                "invoke #{bindings.initStatusTypeVOList.execute}",
                "set #{bindings.completionStatus.inputValue} #{bindings.woStatusListForComplete.collectionModel[0].statusId}",
                "invoke #{bindings.initMeterListForCompleteWO.execute}");
        assertEquals("completeWorkOrder", Container.getPage());
        // 4.5 hours is the span from 08:00 to 12:30.
        assertEquals(4.5, ((Number) Container.eval("#{bindings.woActualDuration.inputValue}", Object.class)).doubleValue(), 1e-9);

        // Without failure information the completion is refused and nothing is sent.
        console("invoke #{pageFlowScope.WorkOrdersPageBean.invokeCompleteWorkOrder}");
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.showMessage}", Boolean.class));
        // The expected text is read from the same bundle key, so the assertion does not depend on
        // the wording.
        assertEquals(Container.eval("#{EAMMessagesBundle.EAM_WO_FAILURE_INFORMATION_NOT_EMPTY}", String.class),
                     Container.eval("#{viewScope.message}", String.class));
        assertEquals("", journal());

        // Failure page: the failure code loads its causes, the cause its resolutions.
        console("set #{viewScope.LovType} Failure", "invoke #{pageFlowScope.WorkOrdersPageBean.getLovNavigation}",
                "invoke #{bindings.initFailureCodeList.execute}",
                "set #{bindings.failureCode.inputValue} LEAK",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeInitListGivenFailureCode}",
                "set #{bindings.causeCode.inputValue} WEAR",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeInitListGivenCauseCode}",
                "set #{bindings.resolutionCode.inputValue} REPL",
                "invoke #{pageFlowScope.WorkOrdersPageBean.setResolutionCodeIfEmpty}");
        // Each list holds at least two entries, with the chosen codes expected at index 1.
        assertEquals("WEAR", Container.eval("#{bindings.causeCodeList.collectionModel[1].causeCode}", String.class));
        assertEquals("REPL", Container.eval("#{bindings.resolutionCodeList.collectionModel[1].resolutionCode}", String.class));
        console("set #{bindings.failureComments.inputValue} Seal worn through",
                "invoke #{pageFlowScope.WorkOrdersPageBean.failureCommentsValueChange}",
                "invoke #{pageFlowScope.WorkOrdersPageBean.validateAndTmpSaveFailureInformation}");
        assertEquals("completeWorkOrder", Container.getPage());
        // The summary joins the failure, cause and resolution codes with " - ".
        assertEquals("LEAK - WEAR - REPL", Container.eval("#{pageFlowScope.set_failure_failureValues}", String.class));

        // Meter page: the mandatory run-hours meter gets a reading.
        console("set #{viewScope.LovType} MeterReadings", "invoke #{pageFlowScope.WorkOrdersPageBean.getLovNavigation}",
                "set #{bindings.meterList.collectionModel[0].newReading} 135.5",
                "invoke #{pageFlowScope.WorkOrdersPageBean.validateAndTmpSaveMeterReading}");
        // The meter summary is the reading, two spaces, a hyphen, two spaces and the unit HR.
        assertEquals("135.5  -  HR", Container.eval("#{pageFlowScope.set_meters_meterValues}", String.class));

        // The quality results as the plan entry leaves them, then the completion.
        console("set #{pageFlowScope.postResultsString} 101!!type=1:::165=WO-003!!::!!type=2:::170=OK",
                "invoke #{pageFlowScope.WorkOrdersPageBean.invokeCompleteWorkOrder}");
        // A successful completion returns to woDetails and also updates the list row, not only the
        // server.
        assertEquals("woDetails", Container.getPage());
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.completeWorkOrder_done}", Boolean.class));
        assertEquals("Complete", Container.eval("#{data.WorkOrderResultsVO.dataProvider.workOrderList[2].statusTypeDisp}", String.class));
        assertEquals(4, (int) Container.eval("#{data.WorkOrderResultsVO.dataProvider.workOrderList[2].statusType}", Integer.class));

        String[] lines = journal().split("\n");
        assertEquals(1, lines.length);
        assertTrue(lines[0], lines[0].startsWith("EAM_REST_COMPLETE_WORKORDER\t"));
        // The posted body must carry, in order: the summary's start and end instants, 4.5, the
        // failure, cause and resolution codes, the comment, the meter value 801,135.5 and the
        // results string.
        assertTrue(lines[0], lines[0].contains("<params><param>4</param><param>204</param><param>1003</param>"
                + "<param>2025-06-04T08:00:00.000Z</param><param>2025-06-04T12:30:00.000Z</param><param>4.5</param>"
                + "<param></param><param></param><param></param><param>Y</param><param>2025-06-04T08:00:00.000Z</param>"
                + "<param>LEAK</param><param>WEAR</param><param>REPL</param><param>Seal worn through</param>"
                + "<param>801,135.5</param><param>101!!type=1:::165=WO-003!!::!!type=2:::170=OK</param>"));
    }
}
