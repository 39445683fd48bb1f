package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DashboardOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "jh-sync");
        // Connected sign-in, the Settings offline switch, then the offline sign-in and its first sync.
        signInOffline();
    }

    @Test
    public void countsComeFromTheLocalDatabaseAndTheSearchOpensTheDownloadedWorkOrder() throws Exception {
        console("feature oracle.apps.eam.TechnicianOverviewOff");
        // Ann's two operations of OFF-WO-1 ended yesterday (UTC, the local database's day): overdue and open.
        List<String> counts = DashboardTest.counts("technicianDashCountList");
        assertEquals(6, counts.size());
        assertEquals(List.of("Overdue=2", "Open Work=2", "My Department Work=0"),
                     List.of(counts.get(0), counts.get(4), counts.get(5)));

        String out = console("set #{bindings.inputSearchString.inputValue} off-wo-1",
                             "invoke #{pageFlowScope.DashboardPageBean.invokeSearch}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.TechnicianOverviewOff, page: woDetails\n"));
        assertEquals("2001", Container.eval("#{pageFlowScope.wipEntityId}", String.class));
        assertEquals("OFF-WO-1", Container.eval("#{pageFlowScope.wipEntityName}", String.class));
    }
}
