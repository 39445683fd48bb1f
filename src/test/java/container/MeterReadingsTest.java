/*
 * Checks that a new reading entered on an asset's meter list is sent to the server, shown as the
 * meter's last reading, and cleared from the entry field.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class MeterReadingsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void newReadingOfTheAssetsOwnMeterIsSentAndBecomesTheLastReading() throws Exception {
        console("feature oracle.apps.eam.Assets", "set #{pageFlowScope.maintenanceObjectId} 8501", "page meterReadings",
                "invoke #{bindings.initMeterList.execute}");
        // The derived meter (its source counter is another meter) is not listed.
        assertEquals(2, Container.eval("#{bindings.meterList.collectionModel.size()}", Integer.class));

        // The reading is entered on row 0, while the counter id 401 is given separately as a
        // view-scope value.
        console("set #{bindings.meterList.collectionModel[0].newReading} 1250",
                "set #{viewScope.addMeterReading_counterId} 401",
                "invoke #{pageFlowScope.AssetMetersPageBean.invokeAddNewReadings}");
        assertEquals("true", Container.eval("#{viewScope.status}", String.class));
        assertEquals(Boolean.FALSE, Container.eval("#{viewScope.validationFailed}", Boolean.class));
        assertEquals(new BigDecimal("1250"), Container.eval("#{bindings.meterList.collectionModel[0].lastReading}", BigDecimal.class));
        assertEquals(null, Container.eval("#{bindings.meterList.collectionModel[0].newReading}", BigDecimal.class));

        List<String> journal = java.nio.file.Files.readAllLines(home.resolve("server").resolve("journal.log"));
        assertEquals(journal.toString(), 1, journal.size());
        // The param joins the counter id, the reading and a timestamp with commas. The character
        // class accepts any UTC time, since the test does not fix that value.
        assertTrue(journal.get(0), journal.get(0).matches("EAM_REST_ASSET_METERREADINGS\t.*<params><param>8501</param>"
                                                          + "<param>401,1250,[-0-9T:.]+Z</param></params>"));
    }
}
