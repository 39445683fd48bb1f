package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.eam.mobile.wrkorder.CountByContextVO;

public class DashboardTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("je-server", null);
        signIn();
    }

    @Test
    public void countsAreLabelledAndOrderedAndTheSearchOpensTheWorkOrderFound() throws Exception {
        console("feature oracle.apps.eam.SupervisorOverview");
        CountByContextVO counts = (CountByContextVO) Container.eval("#{data.CountByContextVO.dataProvider}", Object.class);
        List<String> refreshed = new ArrayList<>();
        counts.addProviderChangeListener(e -> refreshed.add(e.getProviderKey()));
        console("invoke #{data.CountByContextVO.dataProvider.initCountsOfContextList('204','')}");
        assertTrue(refreshed.toString(), refreshed.contains("countByContextList"));
        List<String> rows = new ArrayList<>();
        for (Object row : (Object[]) Container.eval("#{data.CountByContextVO.dataProvider.overDueNotAssignedList}", Object.class)) {
            rows.add(Container.property(row, "label") + "=" + Container.property(row, "count") + " "
                     + Container.property(row, "queryType") + " " + Container.property(row, "position"));
        }
        assertEquals(List.of("Resource Not Assigned=4 UNASSIGN_RESOURCE null", "Work Orders Overdue=3 WORK_ORDERS_OVERDUE last"), rows);
        assertEquals("Work Orders", Container.eval("#{data.CountByContextVO.dataProvider.wosOpsCountList[1].label}", String.class));
        assertEquals("AllDepartmentsWorkOverdue", Container.eval("#{pageFlowScope.WOQueryType}", String.class));

        String out = console("set #{bindings.inputSearchString.inputValue} wo-003",
                             "invoke #{pageFlowScope.DashboardPageBean.invokeSearch}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.SupervisorOverview, page: woDetails\n"));
        assertEquals("1003", Container.eval("#{pageFlowScope.wipEntityId}", String.class));
        assertEquals("WO-003", Container.eval("#{pageFlowScope.wipEntityName}", String.class));
        assertEquals(2, (int) Container.eval("#{applicationScope.woAttachmentsCount}", Integer.class));
        assertEquals("SearchWODetails", Container.eval("#{pageFlowScope.dashboardSearchWorkorderDetails}", String.class));
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        assertTrue(requests, requests.contains("<param>wo-003</param></params>"));
        assertTrue(requests, requests.contains("EAM_REST_GET_WO_SUMMARY_VALUES\t<?xml version='1.0' encoding='UTF-8' ?>"
                                               + "<params><param>204</param><param>1003</param></params>"));
    }
}
