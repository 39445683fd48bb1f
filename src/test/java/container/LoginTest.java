package container;

import static org.junit.Assert.assertEquals;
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
    public void firstSignInWithNoResponsibilityOpensThePicker() throws Exception {
        String out = console("set #{applicationScope.Login_featureTo} null", "login ann secret");
        assertTrue(out, out.contains("feature: oracle.apps.fnd.mobile.login.ResponsibilityPicker,"));
        assertEquals("ANN", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "EAM_CURRENT_USER"));
    }

    @Test
    public void signInAskedForByAFeatureReturnsToIt() throws Exception {
        PreferenceStore.setPreference("bob", "CC_LOGIN", "RESP_ID", "50100");
        String out = console("set #{applicationScope.Login_featureTo} oracle.apps.eam.WorkOrders", "login bob secret");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
    }
}
