/*
 * Checks the offline technician dashboard and its search of downloaded work orders. Its counts are
 * read from the local database filled by the first sync of the jh-sync download. Setup signs in
 * offline once. The second case inserts a row straight into the local table through Synchronizer's
 * connection and reloads the counts. It then deletes the row again in finally, so the shared
 * database returns to what the sync left.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.evlenex.internal.apps.csm.Synchronizer;

public class DashboardOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "jh-sync");
        // Connected sign-in, the Settings offline switch, then the offline sign-in and its first sync.
        signInOffline();
    }

    @Test
    public void countsComeFromTheLocalDatabaseAndTheSearchOpensTheDownloadedWorkOrder() throws Exception {
        // Opening the offline overview loads its counts.
        console("feature oracle.apps.eam.TechnicianOverviewOff");
        // Ann's two operations of OFF-WO-1 ended yesterday (UTC, the local database's day): overdue and open.
        List<String> counts = DashboardTest.counts("technicianDashCountList");
        // Six rows in all; only the first and the last two are checked.
        assertEquals(6, counts.size());
        assertEquals(List.of("Overdue=2", "Open Work=2", "My Department Work=0"),
                     List.of(counts.get(0), counts.get(4), counts.get(5)));

        // The lower-case search still finds OFF-WO-1 and opens its details within the same
        // feature.
        String out = console("set #{bindings.inputSearchString.inputValue} off-wo-1",
                             "invoke #{pageFlowScope.DashboardPageBean.invokeSearch}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.TechnicianOverviewOff, page: woDetails\n"));
        assertEquals("2001", Container.eval("#{pageFlowScope.wipEntityId}", String.class));
        assertEquals("OFF-WO-1", Container.eval("#{pageFlowScope.wipEntityName}", String.class));
    }

    @Test
    public void unassignedResourceOfTheUsersDepartmentCountsAsDepartmentWork() throws Exception {
        // A second resource (an electrician) on OFF-WO-1's operation 20, in Ann's department, at
        // the same hours of yesterday, with no instance assigned.
        Connection c = Synchronizer.getConnection();
        // The new row copies every column of the row whose access id is bound last, except the
        // three replaced ones bound in between. The first placeholder is the new row's own access
        // id, which the finally block deletes by.
        try (PreparedStatement add = c.prepareStatement("INSERT INTO EAM_M_OP_RESOURCES SELECT ?, WIP_ENTITY_ID, "
                 + "OPERATION_SEQ_NUM, ?, START_DATE, END_DATE, ?, ?, UOM_CODE, CHARGED_UNITS, LAST_UPDATE_DATE "
                 + "FROM EAM_M_OP_RESOURCES WHERE ACCESS_ID = ?");
             PreparedStatement remove = c.prepareStatement("DELETE FROM EAM_M_OP_RESOURCES WHERE ACCESS_ID = ?")) {
            // The strings bind in placeholder order: new access id 9, the three replacement
            // values, then 2 as the source row's access id.
            String[] values = { "9", "20", "302", "ELEC", "2" };
            for (int i = 0; i < values.length; i++) {
                add.setString(i + 1, values[i]);
            }
            add.executeUpdate();
            try {
                console("feature oracle.apps.eam.TechnicianOverviewOff", "page technicianOverview",
                        "invoke #{bindings.initCountsOfContextList.execute}");
                // One unassigned row in the user's department raises My Department Work from 0 to
                // 1.
                assertEquals("My Department Work=1", DashboardTest.counts("technicianDashCountList").get(5));
            } finally {
                remove.setString(1, "9");
                remove.executeUpdate();
                // The counts are reloaded after the delete so the page's bindings do not keep the
                // raised count.
                console("invoke #{bindings.initCountsOfContextList.execute}");
            }
        }
    }
}
