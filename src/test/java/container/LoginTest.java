package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class LoginTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("server", null);
    }

    @Test
    public void pickerKeepsTheResponsibilityTheNextStartSignsInDirectlyAndASignInAskedForByAFeatureReturnsToIt()
        throws Exception {
        String out = signIn();
        assertTrue(out, out.contains("feature: oracle.apps.fnd.mobile.login.ResponsibilityPicker,"));
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WoOperations, page: woOperations\n"));
        assertEquals("ANN", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "EAM_CURRENT_USER"));
        assertEquals("50100", PreferenceStore.getPreference("ANN", "CC_LOGIN", "RESP_ID"));
        assertEquals("204", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));

        out = restart("login ann secret", "get #{applicationScope.eAMAppGlobal.orgId}");
        assertFalse(out, out.contains("ResponsibilityPicker"));
        assertTrue(out, out.contains("feature: oracle.apps.eam.WoOperations, page: woOperations\n204\n"));

        // Signed in again from a feature that asked for it (e.g. when the session ended there).
        out = console("set #{applicationScope.Login_featureTo} oracle.apps.eam.WorkOrders", "login ann secret");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
    }

    @Test
    public void afterASignOutFromTheSpringboardTheNextSignInEntersTheLandingFeatureAgain() throws Exception {
        // Stored earlier: both users' responsibilities, and cy's landing page and organization.
        PreferenceStore.setPreference("bob", "CC_LOGIN", "RESP_ID", "50100");
        PreferenceStore.setPreference("cy", "CC_LOGIN", "RESP_ID", "50100");
        PreferenceStore.setPreference("cy", "EAM", "LANDING_PAGE", "WorkOrders");
        PreferenceStore.setPreference("cy", "EAM", "MAINT_ORG_CODE", "M2");
        String out = console("login bob secret",
                             "set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.fnd.mobile.login.Signout",
                             "invoke #{applicationScope.SpringBoardBean.invokeFeature}", "login cy secret");
        assertTrue(out, out.contains("feature: oracle.apps.eam.WoOperations, page: woOperations\n"));
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
        assertEquals("207", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
    }
}
