/*
 * Checks that stored preferences route sign-in and reload. A stored responsibility skips the
 * picker, the landing page selects the feature, and the organization code resolves to its id,
 * online from the server and offline from the local database. The preferences are written before
 * the login command because sign-in reads them.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class RoutingTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("ja-server", "ja-sync");
    }

    @Test
    public void storedLandingPageAndOrganizationRouteTheLandingOnlineAndOffline() throws Exception {
        // Stored earlier: the responsibility the picker chose, and the Settings landing page and
        // organization.
        PreferenceStore.setPreference("ann", "CC_LOGIN", "RESP_ID", "50100");
        PreferenceStore.setPreference("ann", "EAM", "LANDING_PAGE", "WorkOrders");
        PreferenceStore.setPreference("ann", "EAM", "MAINT_ORG_CODE", "M2");

        // With a responsibility stored, sign-in skips the picker and opens the landing feature.
        String out = console("login ann secret");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
        assertEquals("207", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
        assertEquals("M2", Container.eval("#{applicationScope.eAMAppGlobal.orgCode}", String.class));
        // Sign-in copies the stored responsibility id into the EAM group.
        assertEquals("50100", PreferenceStore.getPreference("ann", "EAM", "EAM_OLD_RESP_ID"));
        assertEquals("Y", PreferenceStore.getPreference("ann", "EAM", "HasSupervisorAccessFromProfile"));

        // Offline, a reload routes to the offline twin, with the organization from the local
        // database.
        goOffline();
        // flagForReload comes first so that invokeFeature reroutes. Although AssetsOff is
        // requested, the stored landing page sends the app to WorkOrdersOff.
        console("invoke #{applicationScope.eAMAppGlobal.flagForReload}",
                "set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.eam.AssetsOff",
                "invoke #{applicationScope.SpringBoardBean.invokeFeature}");
        assertEquals("oracle.apps.eam.WorkOrdersOff", Container.getFeatureId());
        assertEquals("207", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
    }
}
