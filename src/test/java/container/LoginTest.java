/*
 * Drives the app through console commands to check where sign-in leads. A user's first sign-in
 * opens the responsibility picker, and the chosen responsibility is stored under that user in the
 * preference store. Later sign-ins, whether after a restart or after a springboard sign-out, skip
 * the picker and land on the operations feature. A feature that asked for the sign-in gets control
 * back instead of the landing feature. Both tests share one started app and its stored
 * preferences, so their name order matters.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

/** In name order: the sign-out test first, before any sign-in of the class. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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
        // The global key holds the user name upper-cased, although the console types it in lower
        // case. The responsibility is then stored under that user's own key.
        assertEquals("ANN", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "EAM_CURRENT_USER"));
        assertEquals("50100", PreferenceStore.getPreference("ANN", "CC_LOGIN", "RESP_ID"));
        assertEquals("204", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));

        // The restart keeps the stored RESP_ID, so no picker appears, and the printed org id, 204,
        // follows the landing page line.
        out = restart("login ann secret", "get #{applicationScope.eAMAppGlobal.orgId}");
        assertFalse(out, out.contains("ResponsibilityPicker"));
        assertTrue(out, out.contains("feature: oracle.apps.eam.WoOperations, page: woOperations\n204\n"));

        // Signed in again from a feature that asked for it (e.g. when the session ended there).
        out = console("set #{applicationScope.Login_featureTo} oracle.apps.eam.WorkOrders", "login ann secret");
        // Login_featureTo wins over the landing feature, so the last page is workOrders, not
        // woOperations.
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
    }

    @Test
    public void afterASignOutFromTheSpringboardTheNextSignInEntersTheLandingFeatureAgain() throws Exception {
        // Bob and then cy choose a responsibility at their first sign-in, each signing out from the
        // springboard; bob's next sign-in goes straight on to his landing page.
        for (String user : new String[] { "bob", "cy" }) {
            // Selecting through the picker's bean, rather than through signIn, stores a
            // responsibility for each user before the springboard sign-out.
            console("login " + user + " secret", "set #{pageFlowScope.ResponsibilityPicker.respId} 50100",
                    "invoke #{pageFlowScope.ResponsibilityPicker.select}");
            assertEquals("oracle.apps.eam.WoOperations", Container.getFeatureId());
            signOut();
        }
        // Cy's sign-in in between leaves bob's stored choice in place, so bob skips the picker.
        String out = console("login bob secret");
        assertFalse(out, out.contains("ResponsibilityPicker"));
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WoOperations, page: woOperations\n"));
        assertEquals("204", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
    }
}
