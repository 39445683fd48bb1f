/*
 * Checks how sync failures surface after an offline sign-in. A bad statement appended to the
 * server's download is recorded against its sync session. A missing download makes the whole sync
 * fail and opens the error screen. The download file under the test home is edited between
 * refreshes, so the two parts must run in this order.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class SyncErrorsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jb-server", "jb-sync");
        signInOffline();
    }

    @Test
    public void failedDownloadStatementIsListedUnderItsSessionAndAFailedSyncShowsTheErrorScreen() throws Exception {
        // The server's download now holds a statement that fails: the sync goes on and records it.
        Path download = home.resolve("sync").resolve("download.sql");
        // Counts lines ending in a semicolon as statements, so the appended statement is expected
        // at position statements + 1, the sqlId asserted below.
        int statements = (int) Files.readAllLines(download).stream().filter(l -> l.trim().endsWith(";")).count();
        Files.writeString(download, "INSERT INTO EAM_M_NO_SUCH_TABLE VALUES (1);\n", StandardCharsets.UTF_8,
                          StandardOpenOption.APPEND);
        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        List<?> sessions = (List<?>) Container.eval("#{bindings.syncInfoList.collectionModel}", List.class);
        assertEquals(2, sessions.size());
        // The order of the session list is not assumed: the row whose sessionId is 2 is taken as
        // the failing session, and the other row must have no errors.
        int row = Integer.valueOf(2).equals(Container.property(sessions.get(0), "sessionId")) ? 0 : 1;
        assertEquals(1, Container.property(sessions.get(row), "errorCount"));
        assertEquals(0, Container.property(sessions.get(1 - row), "errorCount"));

        // The session's Errors tab.
        console("invoke #{bindings.syncInfoListIterator.iterator.setCurrentIndex(" + row + ")}",
                "set #{pageFlowScope.sync_detailsTab} Errors", "invoke #{pageFlowScope.SyncPageBean.showNewSyncDetailType}");
        assertEquals(1, Container.eval("#{bindings.syncErrorList.collectionModel.size()}", Integer.class));
        assertEquals(2, Container.eval("#{bindings.syncErrorList.collectionModel[0].sessionId}", Integer.class));
        assertEquals(statements + 1, Container.eval("#{bindings.syncErrorList.collectionModel[0].sqlId}", Integer.class));
        String error = Container.eval("#{bindings.syncErrorList.collectionModel[0].error}", String.class).toString();
        assertTrue(error, error.contains("no such table: EAM_M_NO_SUCH_TABLE"));

        // A sync that fails as a whole opens the sync error screen; acknowledging it goes back.
        Files.delete(download);
        // With the download file gone, the refresh fails as a whole instead of recording a single
        // statement error.
        console("invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        assertEquals("oracle.apps.eam.syncProgress", Container.getFeatureId());
        assertEquals(3, Container.eval("#{applicationScope.LoginHelperBean.syncStatus}", Integer.class));
        String message = Container.eval("#{applicationScope.LoginHelperBean.syncErrorMessage}", String.class).toString();
        assertTrue(message, message.startsWith("No download file"));
        console("invoke #{applicationScope.LoginHelperBean.SyncErrorAck}");
        assertEquals("oracle.apps.eam.sync", Container.getFeatureId());
        // Acknowledging the error returns to the sync feature, resets the status to 0 and clears
        // the message.
        assertEquals(0, Container.eval("#{applicationScope.LoginHelperBean.syncStatus}", Integer.class));
        assertEquals("", Container.eval("#{applicationScope.LoginHelperBean.syncErrorMessage}", String.class));
    }
}
