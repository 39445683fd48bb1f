/*
 * Runs the Assets feature in offline mode against the local database filled by the first sync. It
 * covers the asset list and failure history, meter readings with their direction check and upload
 * at the next sync, an attachment saved to and shown from the local database, and an asset summary
 * taken from a reachable server. The class has no fixed method order, so each test opens Assets
 * itself. The test that edits a server file restores it and returns Assets to its list.
 */
package container;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OfflineAssetsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", "jg-sync");
        signInOffline();
        // Offline sign-in ends on the offline Settings feature, which each test leaves by opening
        // its own feature.
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
    }

    @Test
    public void assetsAndTheirFailureHistoryAreReadFromTheOfflineDatabase() throws Exception {
        console("feature oracle.apps.eam.AssetsOff", "invoke #{bindings.initAssetList.execute}");
        assertEquals(2, Container.eval("#{bindings.assetList.collectionModel.size()}", Integer.class));
        assertEquals("MAINT", Container.eval("#{bindings.assetList.collectionModel[0].owningDepartment}", String.class));
        // The asset id is set before the details page opens and its current-row call runs, so the
        // page shows PUMP-01 and its failures.
        console("set #{pageFlowScope.maintenanceObjectId} 7001", "page assetDetails",
                "invoke #{bindings.setCurrentRowWithKeyValue1.execute}",
                "set #{bindings.currentTabId.inputValue} FailureHistory", "invoke #{pageFlowScope.AssetsPageBean.invokeTabAction}");
        assertEquals("PUMP-01", Container.eval("#{bindings.assetNumber.inputValue}", String.class));
        assertEquals(2, Container.eval("#{bindings.failureList.collectionModel.size()}", Integer.class));
        assertEquals("NOISE", Container.eval("#{bindings.failureList.collectionModel[0].failureCode}", String.class));
        assertEquals("Seal worn", Container.eval("#{bindings.failureList.collectionModel[1].comments}", String.class));
    }

    @Test
    public void readingAgainstTheMeterDirectionIsRefusedAndAValidOneIsQueued() throws Exception {
        console("feature oracle.apps.eam.AssetsOff", "set #{pageFlowScope.maintenanceObjectId} 7001", "page meterReadings",
                "invoke #{bindings.initMeterList.execute}");
        assertEquals("Ascending", Container.eval("#{bindings.meterList.collectionModel[0].direction}", String.class));
        // The page keeps the meter's access id and update date for the queued reading.
        console("set #{viewScope.addMeterReading_counterId} 401", "set #{pageFlowScope.addMeterReading_accessId} 1",
                "set #{bindings.meterList.collectionModel[0].newReading} 1100",
                "invoke #{pageFlowScope.AssetMetersPageBean.invokeAddNewReadings}");
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.validationFailed}", Boolean.class));
        assertEquals("The reading for meter Run hours does not follow the meter direction Ascending.",
                     Container.eval("#{viewScope.message}", String.class));

        // The same meter accepts 1300 here, so only the entered value decides the refusal above.
        console("set #{bindings.meterList.collectionModel[0].newReading} 1300",
                "invoke #{pageFlowScope.AssetMetersPageBean.invokeAddNewReadings}");
        assertEquals(Boolean.FALSE, Container.eval("#{viewScope.validationFailed}", Boolean.class));
        assertEquals("The meter readings were saved.", Container.eval("#{viewScope.message}", String.class));
        // The queued reading is uploaded only when the sync runs. The journal then holds the
        // transaction and its premise on the meters item.
        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        List<String> upload = Files.readAllLines(home.resolve("sync").resolve("upload-journal.log"));
        assertEquals(upload.toString(), 2, upload.size());
        assertTrue(upload.get(0), upload.get(0).contains("\"TYPE\":\"ENTER_METER_READINGS\""));
        // The Java literal gives the regex \\/, which matches the backslash and slash of the
        // escaped XML inside the JSON payload.
        assertTrue(upload.get(0), upload.get(0).matches(".*<params><param>7001<\\\\/param><param>401,1300,[-0-9T:.]+Z<\\\\/param>.*"));
        assertTrue(upload.get(1), upload.get(1).contains("\"PUB_ITEM\":\"EAM_M_METERS\",\"PREMISE_ID\":\"1\""));
    }

    @Test
    public void attachmentFileSavedInTheOfflineDatabaseIsKeptAndShownFromIt() throws Exception {
        // The sync engine's web view (not here) stores a downloaded attachment's file and shows it
        // through these two calls.
        Path file = Files.write(home.resolve("pump.png"), new byte[] { (byte) 0x89, 'P', 'N', 'G', 0, 7 });
        // saveAttachment takes the document id 71 and the written file. displayAttachment then
        // asks for the file by the id 1 and its name, which is why the shown copy lies under
        // attCache/1.
        String out = console("get #{CSMDBUtil.saveAttachment('71', '" + file + "', null, 6, 'EAM_M_ATTACHMENTS')}",
                             "get #{CSMDBUtil.displayAttachment('1', 'pump.png', 'EAM_M_ATTACHMENTS')}");
        Path shown = home.resolve("app").resolve("application").resolve("attCache").resolve("1").resolve("pump.png");
        // The console output must end with the device's displayFile line for that path, followed
        // by the S: line.
        assertTrue(out, out.endsWith("\n[device] displayFile file://" + shown + " header=pump.png\nS:\n"));
        assertArrayEquals(Files.readAllBytes(file), Files.readAllBytes(shown));

        // Committed: a new start, on its own connection to the local database, reads the file.
        Path local = home.resolve("app").resolve("application").resolve("appsDB.db");
        // A separate JDBC connection to the app's database file sees the row only if the save was
        // committed.
        try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + local);
             PreparedStatement st = db.prepareStatement("SELECT FILE_DATA FROM EAM_M_ATTACHMENTS WHERE DOCUMENT_ID = ?")) {
            st.setString(1, "71");
            ResultSet rs = st.executeQuery();
            assertTrue(rs.next());
            // FILE_DATA reads back as the hex text of the six bytes written at the top.
            assertEquals("89504E470007", rs.getString(1));
        }
    }

    /** The springboard's Assets entry, which opens the feature afresh on its list. */
    private static void openAssetsAfresh() throws Exception {
        // Invoking the feature through the springboard bean reopens Assets on its list rather than
        // on the page the last test left.
        console("set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.eam.AssetsOff",
                "invoke #{applicationScope.SpringBoardBean.invokeFeature}");
    }

    @Test
    public void serversOverdueCountIsKeptWhenTheAssetSummaryComesFromTheServerOffline() throws Exception {
        // The server is reachable and counts two overdue work orders for the asset.
        Path summaries = home.resolve("server").resolve("EAM_REST_GET_ASSET_SUMMARIES.xml");
        String served = Files.readString(summaries);
        // The served summary gains an OverdueWo element next to OpenWo, so a count of 2 can only
        // come from the server.
        Files.writeString(summaries, served.replace("<OpenWo>3</OpenWo>", "<OpenWo>3</OpenWo><OverdueWo>2</OverdueWo>"));
        try {
            openAssetsAfresh();
            console("invoke #{bindings.initAssetList.execute}", "set #{pageFlowScope.maintenanceObjectId} 7001", "page assetDetails",
                    "invoke #{bindings.initAssetSummariesList.execute}");
            assertEquals(2, (int) Container.eval("#{data.AssetSummariesVO.dataProvider.assetSummaryList[0].overdueWo}",
                                                 Integer.class));
            assertEquals("2 overdue work orders", Container.eval("#{data.AssetSummariesVO.dataProvider.summariesMessage}",
                                                                 String.class));
        } finally {
            // The finally block restores the server file and the Assets list even when an
            // assertion fails, since later tests use both.
            Files.writeString(summaries, served);
            // Leave Assets on its list, as the other cases find it.
            openAssetsAfresh();
        }
    }
}
