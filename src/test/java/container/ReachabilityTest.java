package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.eam.mobile.utils.eAMUtility;

public class ReachabilityTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("ja-server", null);
    }

    @Test
    public void reachabilityFollowsTheServerAndSettingsOnlyOpensTheDialogWhenItIsDown() throws Exception {
        console("set #{applicationScope.EBSServiceVersion} 1.8", "login ann secret", "feature oracle.apps.eam.LandingPage",
                "invoke #{applicationScope.eAMAppGlobal.redirect}", "feature oracle.apps.eam.Settings");

        // Server up: the probe call succeeds.
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.LoginHelperBean.serverAccessible}", Boolean.class));
        assertEquals("Success", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
        assertEquals(Boolean.FALSE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));
        assertTrue(eAMUtility.isServerAccessible());

        // Server down while the device network is up: an empty answer counts as a session that
        // needs a new sign-in, and the pages see the app as offline.
        server.stop();
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.LoginHelperBean.serverAccessible}", Boolean.class));
        assertEquals("LoginRequired", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));
        // The host check only asks whether the mobile agent's host (127.0.0.1) answers.
        assertTrue(eAMUtility.isServerAccessible());

        // Settings asks the REST service first: unreachable, so the dialog opens and nothing else.
        console("set #{pageFlowScope.isOffline} false", "set #{pageFlowScope.onlineStatus} null",
                "set #{pageFlowScope.settingTargetPage} DIAGNOSTICS", "set #{viewScope.hiddenPopupLink} diagnosticsLink");
        String out = console("invoke #{pageFlowScope.SetUpPageBean.openPopUp}");
        assertTrue(out, out.contains("[script] oracle.apps.eam.Settings EamPopUp.popupUtilsShowPopup [diagnosticsLink]"));
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.isOffline}", Boolean.class));
        assertEquals("LoginRequired", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
    }
}
