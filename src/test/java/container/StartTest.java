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
        assertEquals("Maintenance\n", console("get #{applicationScope.brandingappname}"));
    }
}
