/*
 * Drives the springboard through one user's session against a server that reports version 1.5: the
 * connected feature list, opening a feature, going offline, signing out and signing back in
 * offline. Each step sends EL commands through console and reads results back with Container.eval,
 * so later steps depend on the scope state that earlier ones leave. The landing preference has to
 * be stored before the first sign-in.
 */
package container;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.fnd.mobile.common.springboard.Feature;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class SpringboardTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("ja-server", "ja-sync");
    }

    /**
     * The refresh comes first so that the ids reflect the current server version and the current
     * online or offline mode, not an earlier one.
     */
    private static List<String> springboardFeatures() throws Exception {
        console("invoke #{data.EAMSpringBoard.dataProvider.refreshFeatures}");
        List<String> ids = new ArrayList<>();
        for (Feature f : (Feature[]) Container.eval("#{data.EAMSpringBoard.dataProvider.EAMFeatures}", Object.class)) {
            ids.add(f.getFeatureId());
        }
        return ids;
    }

    @Test
    public void springboardOpensFeaturesAndSignOutReturnsToTheStoredLandingFeatureOffline() throws Exception {
        // A 1.5 server: no calendar, supervisor or technician overview; the user's landing page
        // (saved in Settings earlier) is Work Orders.
        PreferenceStore.setPreference("ann", "EAM", "LANDING_PAGE", "WorkOrders");
        // Set before signIn so that the sign-in and the first feature refresh both see a 1.5
        // server.
        System.setProperty("eam.server.version", "1.5");
        signIn();
        List<String> ids = springboardFeatures();
        assertTrue(ids.toString(), ids.containsAll(List.of("oracle.apps.eam.WoOperations", "oracle.apps.eam.Assets",
                                                           "oracle.apps.eam.Settings", "oracle.apps.fnd.mobile.login.Signout")));
        assertFalse(ids.toString(), ids.contains("oracle.apps.eam.CalendarView") || ids.contains("oracle.apps.eam.SupervisorOverview")
                    || ids.contains("oracle.apps.eam.TechnicianOverview") || ids.contains("oracle.apps.eam.AssetsOff"));

        // A feature opened from the springboard starts afresh, and the springboard shows it selected.
        console("set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.eam.Assets",
                "invoke #{applicationScope.SpringBoardBean.invokeFeature}", "set #{pageFlowScope.keyword} PUMP",
                "feature oracle.apps.eam.WorkOrders", "invoke #{applicationScope.SpringBoardBean.invokeFeature}");
        // currentFeatureId still names Assets when the second invoke runs after the switch to
        // WorkOrders, so Assets opens again. The keyword set in between is now null, which shows
        // its page flow scope was started afresh.
        assertEquals("oracle.apps.eam.Assets", Container.getFeatureId());
        assertNull(Container.eval("#{pageFlowScope.keyword}", Object.class));
        console("invoke #{applicationScope.SpringBoardBean.goToSpringBoard}");
        // selectedFeature holds a one-element array with the feature's position in the
        // application's feature list. If Assets were missing, indexOf would give -1 and the
        // comparison would fail.
        int assets = List.of(Container.getApplicationInformation().getFeatures()).indexOf("oracle.apps.eam.Assets");
        assertArrayEquals(new Object[] { assets },
                          (Object[]) Container.eval("#{applicationScope.SpringBoardBean.selectedFeature}", Object.class));
        assertEquals("ann", Container.eval("#{applicationScope.SpringBoardBean.userName}", String.class));

        // Offline (switch in Settings, offline sign-in and first sync): the offline set.
        goOffline();
        ids = springboardFeatures();
        assertTrue(ids.toString(), ids.containsAll(List.of("oracle.apps.eam.WoOperationsOff", "oracle.apps.eam.WorkOrdersOff",
                                                           "oracle.apps.eam.sync", "oracle.apps.eam.SettingsOff",
                                                           "oracle.apps.fnd.mobile.login.Signout")));
        assertFalse(ids.toString(), ids.contains("oracle.apps.eam.WorkOrders") || ids.contains("oracle.apps.eam.Settings")
                    || ids.contains("oracle.apps.eam.CalendarViewOff") || ids.contains("oracle.apps.eam.TechnicianOverviewOff"));

        // Sign-out: the sync client signs out, the Logout feature opens, the user is signed out,
        // and the springboard stays shut until the next sign-in.
        signOut();
        assertEquals("oracle.apps.eam.Logout", Container.getFeatureId());
        assertNull(Container.eval("#{securityContext.userName}", Object.class));
        assertTrue(AppStateTracker.isLogooutInvoked());
        // The stored landing page WorkOrders is kept for the next offline sign-in as its offline
        // twin, WorkOrdersOff, under the global login preferences.
        assertEquals("oracle.apps.eam.WorkOrdersOff",
                     PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.eam.defaultSyncCompletion"));
        console("invoke #{applicationScope.SpringBoardBean.goToSpringBoard}");
        // Sign-out leaves the springboard selection on Assets, the last feature opened from it.
        assertArrayEquals(new Object[] { assets },
                          (Object[]) Container.eval("#{applicationScope.SpringBoardBean.selectedFeature}", Object.class));

        // The next offline sign-in lands on the offline twin of the landing page.
        console("login ann secret");
        awaitFeature("oracle.apps.eam.WorkOrdersOff");
        // A fresh sign-in clears the logout flag that signOut set.
        assertFalse(AppStateTracker.isLogooutInvoked());
    }
}
