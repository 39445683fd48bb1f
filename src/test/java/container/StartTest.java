/*
 * Starts the app with no server or sync setup, then checks the branded title and where a connected
 * sign-in lands.
 */
package container;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp(null, null);
    }

    @Test
    public void startPublishesTheTitleFromTheBundle() throws Exception {
        // console returns the command's printed output, which is why the title ends in a newline.
        assertEquals("Maintenance\n", console("get #{applicationScope.brandingappname}"));
    }

    @Test
    public void connectedSignInWithoutOrganizationsOpensTheOnlineSettings() throws Exception {
        // The server lists no organizations, so the landing entry sends the user to choose one.
        signIn();
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
    }
}
