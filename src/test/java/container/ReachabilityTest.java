/*
 * Checks how the server's reachability shapes the Settings feature. While the server answers,
 * Diagnostics opens as its own feature; after the server stops, the status turns to LoginRequired
 * and opening Diagnostics only shows a popup. openDiagnostics sets the page flow values the
 * Settings popup reads and returns the console output, which the test searches for the popup
 * script call.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReachabilityTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Sign-in is left to the test itself.
        startApp("ja-server", null);
    }

    private static String openDiagnostics() throws Exception {
        // isOffline and onlineStatus are reset before opening, so the values read afterwards come
        // from this open.
        return console("feature oracle.apps.eam.Settings", "set #{pageFlowScope.isOffline} false",
                       "set #{pageFlowScope.onlineStatus} null", "set #{pageFlowScope.settingTargetPage} DIAGNOSTICS",
                       "set #{viewScope.hiddenPopupLink} diagnosticsLink",
                       "invoke #{pageFlowScope.SetUpPageBean.openPopUp}");
    }

    @Test
    public void reachabilityFollowsTheServerAndSettingsOnlyOpensTheDialogWhenItIsDown() throws Exception {
        signIn();
        console("feature oracle.apps.eam.Settings");

        // Server up: the probe call succeeds, and Settings checks the REST service and goes on.
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.LoginHelperBean.serverAccessible}", Boolean.class));
        assertEquals("Success", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
        assertEquals(Boolean.FALSE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));
        String out = openDiagnostics();
        // With the server reachable, no popup script runs and control moves to the Diagnostics
        // feature.
        assertFalse(out, out.contains("popupUtilsShowPopup"));
        assertEquals("oracle.apps.fnd.mobile.login.Diagnostics", Container.getFeatureId());

        // The server's port closed while the device network is up: an empty answer counts as a
        // session that needs a new sign-in, and the pages see the app as offline.
        server.stop();
        console("feature oracle.apps.eam.Settings");
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.LoginHelperBean.serverAccessible}", Boolean.class));
        assertEquals("LoginRequired", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));

        // Settings asks the REST service first: unreachable, so the dialog opens and nothing else.
        out = openDiagnostics();
        assertTrue(out, out.contains("[script] oracle.apps.eam.Settings EamPopUp.popupUtilsShowPopup [diagnosticsLink]"));
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));
        assertEquals("LoginRequired", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
    }
}
