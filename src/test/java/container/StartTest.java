package container;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp(null, null);
    }

    @Test
    public void startPublishesTheTitleFromTheBundle() throws Exception {
        assertTrue(console("get #{applicationScope.brandingappname}").startsWith("Maintenance"));
    }
}
