/*
 * Runs the work order quality plan screens offline, reading and writing only the local database
 * that the first sync filled, and then checks the upload journal after an incremental sync. Both
 * tests search the offline work order list for OFF-WO-1 and open its details, so they share the
 * same local rows. The second test walks through the plan list, element entry, the value list,
 * save and commit, view results and then sync, with each step reading page flow values that the
 * step before it set.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Quality plans of a work order offline, against the local database of the first sync. In name
 * order, so that the completion case runs before a result of OFF-WO-1 is stored locally (a stored
 * result lists the plan as entered whatever the completion does).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QualityPlansOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // The sync name selects the local database, and offline sign-in lands on the offline
        // settings feature, which is asserted here before any test runs.
        startApp("offline-server", "ji-sync");
        signInOffline();
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
    }

    @Test
    public void planWithOnlyAnOptionalElementLeftEmptyCountsAsEnteredOnCompletion() throws Exception {
        // The list is initialized with all work before the search, and the status query is turned
        // off so that the search by name alone decides the row. The wip entity id of the first
        // match then drives goWODetails.
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}", "page workOrders",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.initWoStatusQuery} #{false}",
                "set #{bindings.inputSearchString.inputValue} OFF-WO-1", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeSearch}",
                "set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[0].wipEntityId}",
                "invoke goWODetails", "page completeWorkOrder",
                // WO-CHECK's mandatory elements filled, the optional Vibration (88) left empty.
                "set #{pageFlowScope.qaPostResults} 801!!,,!!type=1:::162=PUMP!!::!!type=1:::165=OFF-WO-1!!::!!type=2:::88=!!::!!"
                + "type=1:::87=WORN",
                "invoke #{bindings.populateQualityPlans.execute}");
        // populateQualityPlans reads the posted results string, so a plan whose only empty element
        // is optional still reports Yes, even though no result has been stored yet.
        assertEquals("WO-CHECK", Container.eval("#{data.ListOfPlansVO.dataProvider.planList[0].name}", String.class));
        assertEquals("Yes", Container.eval("#{data.ListOfPlansVO.dataProvider.planList[0].resultsEntered}", String.class));
    }

    @Test
    public void workOrderPlanIsListedResultsEnteredFromTheLocalListQueuedViewedAndUploaded() throws Exception {
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "page workOrders", "set #{pageFlowScope.initWoStatusQuery} #{false}",
                "set #{bindings.inputSearchString.inputValue} OFF-WO-1", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeSearch}",
                "set #{pageFlowScope.wipEntityId} #{bindings.workOrderList.collectionModel[0].wipEntityId}",
                "invoke goWODetails", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabReset}",
                "set #{bindings.currentTabId.inputValue} Quality", "invoke #{pageFlowScope.WorkOrdersPageBean.invokeTabAction}",
                "page qualityPlans");
        // FAN-CHECK's trigger (asset group FAN) does not hold for the work order's asset group PUMP.
        assertEquals(1, (int) Container.eval("#{bindings.planList.collectionModel.size()}", Integer.class));
        // The single remaining row is the mandatory plan with nothing stored yet; the commit below
        // turns it to Yes.
        assertEquals("WO-CHECK", Container.eval("#{bindings.planList.collectionModel[0].name}", String.class));
        assertEquals("Mandatory", Container.eval("#{bindings.planList.collectionModel[0].planTypeMeaning}", String.class));
        assertEquals("No", Container.eval("#{bindings.planList.collectionModel[0].resultsEntered}", String.class));

        // The plan picked on the list page, as its row sets the page flow values.
        console("set #{pageFlowScope.qa_plist_planId} 801", "set #{pageFlowScope.qa_plist_planName} WO-CHECK",
                "set #{pageFlowScope.qa_plist_txnNumber} 31", "set #{pageFlowScope.qa_plist_orgId} 204",
                "set #{pageFlowScope.qa_plist_assetGroupId} 5001", "set #{pageFlowScope.qa_plist_assetGroup} PUMP",
                "set #{pageFlowScope.qa_plist_assetInstanceNumber} PUMP-01", "set #{pageFlowScope.qa_plist_workOrderName} OFF-WO-1",
                "set #{pageFlowScope.qa_plist_wipEntityId} 2001", "set #{pageFlowScope.qa_plist_transaction_commit} true",
                "set #{pageFlowScope.qa_plist_planOperations} AddResult", "set #{pageFlowScope.editQAResults} false",
                "set #{pageFlowScope.editWOComplete} false", "set #{pageFlowScope.mandarotyCheck} false",
                "set #{pageFlowScope.compUnCompOperation} false", "set #{pageFlowScope.addFromViewResults} false",
                "page planElements", "invoke #{pageFlowScope.qualityPlanElements.initPlanElements}");
        // With a work order name set, the header shows that name rather than the asset instance
        // number.
        assertEquals("OFF-WO-1", Container.eval("#{pageFlowScope.qualityMainHeader}", String.class));
        // In prompt order, the context elements filled from the work order, the default applied.
        assertEquals("PUMP", Container.eval("#{bindings.planElementList.collectionModel[0].newValue}", String.class));
        assertEquals("OFF-WO-1", Container.eval("#{bindings.planElementList.collectionModel[1].newValue}", String.class));
        // The element before Condition gets its default of 0, and the upload later carries it as
        // 88=0.
        assertEquals("0", Container.eval("#{bindings.planElementList.collectionModel[2].newValue}", String.class));
        assertEquals("Condition", Container.eval("#{bindings.planElementList.collectionModel[3].prompt}", String.class));

        // charId and voAttr name the Condition element (87) and the attribute it maps to;
        // invokeElementLov reads these values, so they must be set first.
        console("set #{pageFlowScope.charId} 87", "set #{pageFlowScope.mandatoryFlag} 1", "set #{viewScope.planId} 801",
                "set #{viewScope.orgId} 204", "set #{viewScope.voAttr} CHARACTER1",
                "invoke #{pageFlowScope.qualityPlanElements.invokeElementLov}", "page attributeLov",
                "set #{bindings.inputSearchString.inputValue} w", "invoke #{pageFlowScope.qualityPlanElements.invokeSearch}");
        // The search string w narrows the Condition values to the single code WORN, whereas the
        // online test's unfiltered list has three entries.
        assertEquals(1, (int) Container.eval("#{bindings.qaLovList.collectionModel.size()}", Integer.class));
        assertEquals("WORN", Container.eval("#{bindings.qaLovList.collectionModel[0].code}", String.class));
        // getDepenValue copies the selected value into the element before the save. The commit
        // then keeps the result locally for upload, and qaPostStatus reports that it succeeded.
        console("set #{pageFlowScope.selectedNewValue} WORN", "invoke #{pageFlowScope.attributeLovPageBean.getDepenValue}",
                "page planElements", "invoke #{pageFlowScope.qualityPlanElements.invokeSave}",
                "invoke #{pageFlowScope.qualityPlanElements.invokeCommit}");
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.qaPostStatus}", Boolean.class));
        assertEquals("Yes", Container.eval("#{data.ListOfPlansVO.dataProvider.planList[0].resultsEntered}", String.class));

        // The local row of the pending result is listed (OFF-WO-3's uploaded result is not).
        console("page viewResults", "invoke #{pageFlowScope.ViewResultsPageBean.initViewResultsList}");
        assertEquals(1, (int) Container.eval("#{bindings.resultList.collectionModel.size()}", Integer.class));
        assertEquals("WORN", Container.eval("#{bindings.resultList.collectionModel[0].informationElementValues}", String.class));
        // A pendingTxnsCount of 1 marks the row as still waiting for upload.
        assertEquals(1, (int) Container.eval("#{bindings.resultList.collectionModel[0].pendingTxnsCount}", Integer.class));
        console("set #{pageFlowScope.QRAccessId} #{bindings.resultList.collectionModel[0].ACCESS_ID}",
                "invoke #{pageFlowScope.ViewResultsPageBean.getResultDetails}");
        // Opening the details fills the Condition element, at index 3 as on the entry page, with
        // the stored WORN as its backup value.
        assertEquals("WORN", Container.eval("#{data.PlanElementsVO.dataProvider.planElementList[3].backupValue}", String.class));

        // The ACCESS_ID is read before the sync, because the upload's PREMISE_ID must match it.
        String accessId = (String) Container.eval("#{bindings.resultList.collectionModel[0].ACCESS_ID}", String.class);
        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        // The incremental refresh writes one line per upload entry. The first is the results post,
        // with organization 204, transaction 31 and the results string as params; the second is
        // the results row itself, keyed by the access id.
        List<String> upload = Files.readAllLines(home.resolve("sync").resolve("upload-journal.log"));
        assertEquals(upload.toString(), 2, upload.size());
        assertTrue(upload.get(0), upload.get(0).contains("\"TYPE\":\"POST_QA_PLAN_RESULTS\""));
        // Slashes are escaped as in JSON text. Element 88 now carries its default 0, where the
        // completion test posted it empty.
        assertTrue(upload.get(0), upload.get(0).contains("<params><param>204<\\/param><param>31<\\/param><param>801!!,,!!"
            + "type=1:::162=PUMP!!::!!type=1:::165=OFF-WO-1!!::!!type=2:::88=0!!::!!type=1:::87=WORN<\\/param><\\/params>"));
        assertTrue(upload.get(1), upload.get(1).contains("\"PUB_ITEM\":\"EAM_M_QA_RESULTS\",\"PREMISE_ID\":\"" + accessId + "\""));
    }
}
