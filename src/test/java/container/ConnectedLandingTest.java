/*
 * Signs in against the "server" fixture without the shared sign-in step and follows the landing
 * flow by hand. The login leads to the responsibility picker, the landing redirect opens the
 * operations feature, and the springboard is then refreshed. The test checks the global values
 * loaded from the server. The springboard must list the connected features and none of the offline
 * ones. The global-values and maintenance-orgs calls must both appear in the request log.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.fnd.mobile.common.springboard.Feature;

public class ConnectedLandingTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // No signIn here, because the test performs the login itself so that each step's output
        // can be checked.
        startApp("server", null);
    }

    @Test
    public void signInLandsWithTheServerValuesAndTheSpringboardShowsTheConnectedFeatures() throws Exception {
        // The service version is the framework login's part; the picker stores no responsibility
        // here, so the landing feature is opened the way the picker leaves it.
        String out = console("set #{applicationScope.EBSServiceVersion} 1.8", "login ann secret",
                             "feature oracle.apps.eam.LandingPage", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                             "invoke #{data.EAMSpringBoard.dataProvider.refreshFeatures}");
        assertTrue(out, out.contains("feature: oracle.apps.fnd.mobile.login.ResponsibilityPicker,"));
        // The redirect must print outcome N and then open the WoOperations feature.
        assertTrue(out, out.contains("outcome: N\nfeature: oracle.apps.eam.WoOperations,"));
        assertEquals("204", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
        assertEquals("M1", Container.eval("#{applicationScope.eAMAppGlobal.orgCode}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.eAMAppGlobal.completionCommentsEnabled}", Boolean.class));
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.eAMAppGlobal.supervisorAccessEnabled}", Boolean.class));
        assertEquals("Y", Container.eval("#{applicationScope.eAMAppGlobal.massCompleteProfileValue}", String.class));

        List<String> ids = new ArrayList<>();
        // The value is fetched as Object and cast, so any type other than Feature[] fails with
        // ClassCastException.
        for (Feature f : (Feature[]) Container.eval("#{data.EAMSpringBoard.dataProvider.EAMFeatures}", Object.class)) {
            ids.add(f.getFeatureId());
        }
        assertTrue(ids.toString(), ids.containsAll(List.of("oracle.apps.eam.WorkOrders", "oracle.apps.eam.CalendarView",
                                                           "oracle.apps.eam.SupervisorOverview", "oracle.apps.eam.Settings")));
        // The offline work orders and sync features must be absent from a connected session.
        assertFalse(ids.toString(), ids.contains("oracle.apps.eam.WorkOrdersOff") || ids.contains("oracle.apps.eam.sync"));

        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        // The global-values call must be sent with an empty params element.
        assertTrue(requests, requests.contains("EAM_REST_GLOBAL_VALS\t<params></params>"));
        assertTrue(requests, requests.contains("EAM_REST_GET_MAINTENANCE_ORGS\t"));
    }
}
