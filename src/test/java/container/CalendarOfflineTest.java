package container;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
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
        // The download puts Ann's two operations yesterday from 08:00 UTC, two and four hours
        // long: the day view shows them on that day in the device's zone, and not on the days after.
        LocalDate day = LocalDate.ofInstant(LocalDate.now(ZoneOffset.UTC).minusDays(1).atTime(8, 0).toInstant(ZoneOffset.UTC),
                                            ZoneId.systemDefault());
        console("feature oracle.apps.eam.CalendarViewOff", "set #{pageFlowScope.queryType} Day",
                "invoke #{pageFlowScope.CalendarBean.showNewViewType}");
        for (LocalDate shown = LocalDate.now(); shown.isAfter(day); shown = shown.minusDays(1)) {
            assertEquals(0, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
            console("invoke #{bindings.populatePreviousDayBeans.execute}");
        }
        assertEquals(new SimpleDateFormat("EEEEE, dd MMMMM yyyy").format(Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant())),
                     Container.eval("#{data.Calendar.dataProvider.dayString}", String.class));
        assertEquals(2, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
        int hour = (Integer) Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].startHour}", Integer.class);
        assertEquals("Isolate and drain",
                     Container.eval("#{data.Calendar.dataProvider.dayOperations[" + hour + "].operationsList[0].opDescription}", String.class));
    }
}
