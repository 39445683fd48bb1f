package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class DashboardOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "sync");
        // Connected sign-in, the Settings offline switch, then the offline sign-in and its first sync.
        signInOffline();
    }

    @Test
    public void searchFindsTheDownloadedWorkOrderAndOpensIt() throws Exception {
        String out = console("feature oracle.apps.eam.TechnicianOverviewOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                             "set #{bindings.inputSearchString.inputValue} off-wo-1",
                             "invoke #{pageFlowScope.DashboardPageBean.invokeSearch}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.TechnicianOverviewOff, page: woDetails\n"));
        assertEquals("2001", Container.eval("#{pageFlowScope.wipEntityId}", String.class));
        assertEquals("OFF-WO-1", Container.eval("#{pageFlowScope.wipEntityName}", String.class));
    }
}
