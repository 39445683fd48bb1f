/*
 * Runs the asset quality plan screens online, from the asset's Quality tab through element entry,
 * the value list, commit, view results and attachments, and then checks what the server logged.
 * The page flow values that a plan row would set are set directly by console commands. The journal
 * and requests logs under home show what was posted and what was requested.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class QualityPlansTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Startup and sign-in run once, and the single test relies on the organization and session
        // they leave.
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void resultsOfAnAssetsPlanAreEnteredFromTheValueListPostedAndViewed() throws Exception {
        console("feature oracle.apps.eam.Assets", "invoke #{bindings.initAssetList.execute}",
                "set #{pageFlowScope.maintenanceObjectId} 8501", "page assetDetails",
                "set #{bindings.currentTabId.inputValue} Quality", "invoke #{pageFlowScope.AssetsPageBean.invokeTabAction}",
                "page qualityPlans");
        assertEquals("PUMP-CHECK", Container.eval("#{bindings.planList.collectionModel[0].name}", String.class));

        // The plan picked on the list page, as its row sets the page flow values.
        console("set #{pageFlowScope.qa_plist_planId} 701", "set #{pageFlowScope.qa_plist_planName} PUMP-CHECK",
                "set #{pageFlowScope.qa_plist_txnNumber} 32", "set #{pageFlowScope.qa_plist_orgId} 204",
                "set #{pageFlowScope.qa_plist_assetGroupId} 5001", "set #{pageFlowScope.qa_plist_assetInstanceNumber} PUMP-01",
                "set #{pageFlowScope.qa_plist_transaction_commit} true", "set #{pageFlowScope.qa_plist_planOperations} AddResult",
                "set #{pageFlowScope.editQAResults} false", "set #{pageFlowScope.editWOComplete} false",
                "set #{pageFlowScope.mandarotyCheck} false", "set #{pageFlowScope.compUnCompOperation} false",
                "page planElements", "invoke #{pageFlowScope.qualityPlanElements.initPlanElements}");
        // Without a work order name, the header shows the asset instance number.
        assertEquals("PUMP-01", Container.eval("#{pageFlowScope.qualityMainHeader}", String.class));
        assertEquals("Vibration", Container.eval("#{bindings.planElementList.collectionModel[0].prompt}", String.class));
        // The element starts at its default of 0, which the post below sends as 88=0.
        assertEquals("0", Container.eval("#{bindings.planElementList.collectionModel[0].newValue}", String.class));

        // These values select element 87 and the attribute its value is kept in; invokeElementLov
        // reads them, so they come first.
        console("set #{pageFlowScope.charId} 87", "set #{pageFlowScope.mandatoryFlag} 2", "set #{viewScope.planId} 701",
                "set #{viewScope.orgId} 204", "set #{viewScope.voAttr} CHARACTER1",
                "invoke #{pageFlowScope.qualityPlanElements.invokeElementLov}", "page attributeLov");
        // With no search string the value list holds all three values, and WORN is the last of
        // them.
        assertEquals(3, Container.eval("#{bindings.qaLovList.collectionModel.size()}", Integer.class));
        assertEquals("WORN", Container.eval("#{bindings.qaLovList.collectionModel[2].code}", String.class));
        console("set #{pageFlowScope.selectedNewValue} WORN", "invoke #{pageFlowScope.attributeLovPageBean.getDepenValue}",
                "page planElements", "invoke #{pageFlowScope.qualityPlanElements.invokeSave}",
                "invoke #{pageFlowScope.qualityPlanElements.invokeCommit}");
        // The journal must hold exactly one line: the post with organization 204, transaction 32
        // and the results string. Any other server write would fail this list equality.
        List<String> journal = Files.readAllLines(home.resolve("server").resolve("journal.log"));
        assertEquals(journal.toString(), List.of("EAM_REST_POST_QA_PLAN_RESULTS\t<?xml version='1.0' encoding='UTF-8' ?><params>"
            + "<param>204</param><param>32</param><param>701!!,,!!type=2:::88=0!!::!!type=1:::87=WORN</param></params>"), journal);
        assertEquals("Yes", Container.eval("#{data.ListOfPlansVO.dataProvider.planList[0].resultsEntered}", String.class));

        console("page viewResults", "invoke #{pageFlowScope.ViewResultsPageBean.initViewResultsList}");
        // The new result is the second row of the list.
        assertEquals("WORN", Container.eval("#{bindings.resultList.collectionModel[1].informationElementValues}", String.class));
        // collectionId selects the result whose details load. qrOccurrence and qrPlanId then
        // select what openPopUp opens, which moves to the attachments feature with a count of 2.
        console("set #{pageFlowScope.collectionId} 9102", "invoke #{pageFlowScope.ViewResultsPageBean.getResultDetails}",
                "set #{pageFlowScope.qrOccurrence} 56", "set #{pageFlowScope.qrPlanId} 701",
                "invoke #{pageFlowScope.ViewResultsPageBean.openPopUp}");
        assertEquals(2, (int) Container.eval("#{applicationScope.resultAttachmentsCount}", Integer.class));
        assertEquals("oracle.apps.eam.Attachments", Container.getFeatureId());
        console("feature oracle.apps.eam.Assets");
        // After returning to Assets, the plan element data still holds WORN from the result
        // details.
        assertEquals("WORN", Container.eval("#{data.PlanElementsVO.dataProvider.planElementList[1].newValue}", String.class));
        // The results request carries loadMore N, then the organization, plan id, transaction
        // number, asset group id and instance number, in that order.
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        assertTrue(requests, requests.contains("<params><param name=\"loadMore\">N</param><param>204</param><param>701</param>"
                                               + "<param>32</param><param>5001</param><param>PUMP-01</param>"));
    }
}
