/*
 * Checks the My Work tab of the operations feature: the assigned operations list, the request sent
 * for it, and the operation details page with its summary, attachment count and tabs. The data
 * control is fetched through an expression before the list loads, so a listener can record the
 * property changes it fires while the list fills. Requests are checked against the text of the
 * server's request log.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.apps.eam.mobile.wrkorder.WorkOrderAssignedOperVO;

public class MyWorkTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jd-server", null);
        signIn();
    }

    @Test
    public void myWorkListsTheAssignedOperationsAndTheDetailsShowTheSummaryAndTabs() throws Exception {
        // A page bound to the list listens on its data control for the list's changes.
        List<String> changes = new ArrayList<>();
        // The listener must be added before showOPListByType runs, or the changes fired while
        // loading would be missed.
        WorkOrderAssignedOperVO vo = (WorkOrderAssignedOperVO) Container.eval("#{data.WorkOrderAssignedOperVO.dataProvider}", Object.class);
        vo.addPropertyChangeListener((PropertyChangeListener) e -> changes.add(e.getPropertyName()));

        console("set #{applicationScope.eAMAppGlobal.woOperationsTabValue} MyWork",
                "invoke #{pageFlowScope.OperationsPageBean.showOPListByType}");
        assertEquals(2, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
        assertEquals("WO-001", Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].wipEntityName}", String.class));
        assertEquals("10011010MECH8001", Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].EBSPrimaryKey}", String.class));
        assertEquals("Replace seal", Container.eval("#{bindings.workOrderOperationsList.collectionModel[1].opDescription}", String.class));
        assertEquals(Boolean.FALSE, Container.eval("#{data.WorkOrderAssignedOperVO.dataProvider.noOperationsAvailable}", Boolean.class));
        // moreListItemsAvailable must be among the fired names; other names may appear too, since
        // only contains is checked.
        assertTrue(changes.toString(), changes.contains("moreListItemsAvailable"));

        // Every request to the assigned operations service is joined into one string, so the
        // checks below find their params whichever call carried them.
        String body = Files.readAllLines(home.resolve("server").resolve("requests.log")).stream()
            .filter(l -> l.startsWith("EAM_REST_GET_OPER_ASSIGNED\t")).collect(Collectors.joining());
        // Organization, the horizon, include completed (service version 1.3 and later), range, sort by start date.
        assertTrue(body, body.contains("<param name=\"loadMore\">N</param><param>204</param>"));
        assertTrue(body, body.contains("<param>true</param><param name=\"rangeStart\">0</param><param name=\"rangeSize\">25</param>"
                                       + "<param name=\"orderByAttribute\">1</param><param name=\"orderByDirection\">A</param>"));

        console("invoke #{bindings.workOrderOperationsListIterator.iterator.setCurrentIndex(0)}", "page operationDetails",
                "invoke #{bindings.initOperationSummary.execute}");
        assertEquals(2, (int) Container.eval("#{applicationScope.opAttachmentsCount}", Integer.class));
        // compareTo ignores scale, whereas equals would fail for 1.5 against 1.50.
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) Container.eval(
            "#{data.WOOperationsSummariesVO.dataProvider.operationSummary.actualDuration}", BigDecimal.class)));
        // The summary request must carry exactly these params, starting with the org id 204.
        assertTrue(Files.readString(home.resolve("server").resolve("requests.log"))
            .contains("EAM_REST_GET_OP_SUMMARY_VALUES\t<?xml version='1.0' encoding='UTF-8' ?><params><param>204</param><param>1001</param><param>10</param><param>1</param></params>"));

        // Choosing the Materials tab through the tab action sets the tab header's operation id and
        // the contextual tab labels.
        console("set #{bindings.currentTabId.inputValue} woOperMaterials", "invoke #{pageFlowScope.OperationsPageBean.invokeTabAction}");
        assertEquals("1", Container.eval("#{viewScope.tabHeaderOperId}", String.class));
        assertEquals("Materials", Container.eval("#{data.WOOperDetailsTabBar.dataProvider.contextualTabs[1].tabLabel}", String.class));
    }
}
