package container;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** The calendar offline, on the local tables. */
public class CalendarOfflineTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "sync");
        signInOffline();
    }

    @Test
    public void calendarDayViewPlacesTheOperationsOfTheLocalTables() throws Exception {
        // The download puts Ann's two operations yesterday, two and four hours long from the sync's time.
        console("feature oracle.apps.eam.CalendarViewOff", "set #{pageFlowScope.queryType} Day",
                "invoke #{pageFlowScope.CalendarBean.showNewViewType}");
        assertEquals(0, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
        console("invoke #{bindings.populatePreviousDayBeans.execute}");
        assertEquals(new SimpleDateFormat("EEEEE, dd MMMMM yyyy").format(Date.from(Instant.now().minus(1, ChronoUnit.DAYS))),
                     Container.eval("#{data.Calendar.dataProvider.dayString}", String.class));
        assertEquals(2, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
        int hour = (Integer) Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].startHour}", Integer.class);
        assertEquals("Isolate and drain",
                     Container.eval("#{data.Calendar.dataProvider.dayOperations[" + hour + "].operationsList[0].opDescription}", String.class));
    }
}
