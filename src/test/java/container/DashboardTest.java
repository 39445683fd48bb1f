/*
 * Checks the supervisor and technician overviews against je-server: their count lists, the
 * dashboard request each sends, and the search that opens a work order's details. After each step
 * the test reads requests.log in the server folder to check the parameters sent. Before the
 * technician step it rewrites the server's dashboard answer file, so the second overview gets a
 * different reply. counts is also used by DashboardOfflineTest.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DashboardTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("je-server", null);
        signIn();
    }

    /** The rows of a count list of the page as label=count. */
    static List<String> counts(String list) {
        // Each row of the binding's collection model becomes label=count, with both read by
        // property name, in model order.
        List<String> rows = new ArrayList<>();
        for (Object row : (List<?>) Container.eval("#{bindings." + list + ".collectionModel}", List.class)) {
            rows.add(Container.property(row, "label") + "=" + Container.property(row, "count"));
        }
        return rows;
    }

    @Test
    public void overviewsShowTheServersCountsAndTheSearchOpensTheWorkOrderFound() throws Exception {
        // Opening the overview loads its counts.
        console("feature oracle.apps.eam.SupervisorOverview");
        assertEquals(List.of("Resource Not Assigned=4", "Work Orders Overdue=3"), counts("overDueNotAssignedList"));
        // The second of the two rows is marked last.
        assertEquals("last", Container.eval("#{bindings.overDueNotAssignedList.collectionModel[1].position}", String.class));
        assertEquals(List.of("Operations=20", "Work Orders=12"), counts("wosOpsCountList"));
        assertEquals("All Work Orders=12", counts("countItemsList").get(0));
        assertEquals("AllDepartmentsWorkOverdue", Container.eval("#{pageFlowScope.WOQueryType}", String.class));
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        // The dashboard request carries the organization chosen at sign-in, two non-empty values,
        // then an empty one; (?s) lets .* run across the log's lines.
        assertTrue(requests, requests.matches("(?s).*EAM_REST_GET_DASHBOARD\t[^\n]*<params><param>204</param><param>[^<]+"
                                              + "</param><param>[^<]+</param><param></param>.*"));

        String out = console("set #{bindings.inputSearchString.inputValue} wo-003",
                             "invoke #{pageFlowScope.DashboardPageBean.invokeSearch}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.SupervisorOverview, page: woDetails\n"));
        assertEquals("1003", Container.eval("#{pageFlowScope.wipEntityId}", String.class));
        assertEquals("WO-003", Container.eval("#{pageFlowScope.wipEntityName}", String.class));
        // Opening the found order also loads its attachment count.
        assertEquals(2, (int) Container.eval("#{applicationScope.woAttachmentsCount}", Integer.class));
        assertEquals("SearchWODetails", Container.eval("#{pageFlowScope.dashboardSearchWorkorderDetails}", String.class));
        requests = Files.readString(home.resolve("server").resolve("requests.log"));
        assertTrue(requests, requests.contains("<param>wo-003</param></params>"));
        // Opening the found order fetches its summary by organization and work order id.
        assertTrue(requests, requests.contains("EAM_REST_GET_WO_SUMMARY_VALUES\t<?xml version='1.0' encoding='UTF-8' ?>"
                                               + "<params><param>204</param><param>1003</param></params>"));

        // The technician's overview asks for the day's counts too; the server answers its contexts.
        Files.writeString(home.resolve("server").resolve("EAM_REST_GET_DASHBOARD.xml"), "<response><CountByContextVO>"
            + "<CountByContextVORow><Context>TODAYS_WORK</Context><Count>2</Count><Priority>2</Priority></CountByContextVORow>"
            + "<CountByContextVORow><Context>OVERDUE_WORK</Context><Count>1</Count><Priority>1</Priority></CountByContextVORow>"
            + "</CountByContextVO></response>");
        // The overview picks up the new answer because the file is written before the feature
        // opens.
        console("feature oracle.apps.eam.TechnicianOverview");
        assertEquals(List.of("Overdue=1", "Today=2"), counts("technicianDashCountList"));
        requests = Files.readString(home.resolve("server").resolve("requests.log"));
        // The log's final line must be the technician's request: the organization, five non-empty
        // values and two empty ones, with \n$ anchoring it to the end.
        assertTrue(requests, requests.matches("(?s).*EAM_REST_GET_DASHBOARD\t[^\n]*<params><param>204</param>(<param>[^<]+"
                                              + "</param>){5}<param></param><param></param></params>\n$"));
    }
}
