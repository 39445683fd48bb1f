/*
 * Runs the day view of the offline calendar on the local tables filled by the "sync" download,
 * after an offline sign-in. Starting from today, it steps back one day at a time. Each day must
 * list exactly the operations whose interval overlaps that day in the JVM's default zone, and the
 * loop stops at the first operation's day. On that day the test checks the formatted heading and
 * that the first listed operation's hour slot holds "Isolate and drain".
 */
package container;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;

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
        // The download puts Ann's two operations yesterday, 08:00-10:00 and 10:00-14:00 UTC. From
        // today back to the first one's day, each day of the device's zone shows those it overlaps.
        Instant first = LocalDate.now(ZoneOffset.UTC).minusDays(1).atTime(8, 0).toInstant(ZoneOffset.UTC);
        List<Instant[]> ops = List.of(new Instant[] { first, first.plus(2, ChronoUnit.HOURS) },
                                      new Instant[] { first.plus(2, ChronoUnit.HOURS), first.plus(6, ChronoUnit.HOURS) });
        ZoneId zone = ZoneId.systemDefault();
        // day is the first operation's local date. In a zone far enough from UTC it is not
        // yesterday's UTC date.
        LocalDate day = LocalDate.ofInstant(first, zone);
        console("feature oracle.apps.eam.CalendarViewOff", "set #{pageFlowScope.queryType} Day",
                "invoke #{pageFlowScope.CalendarBean.showNewViewType}");
        for (LocalDate shown = LocalDate.now(); ; shown = shown.minusDays(1)) {
            Instant from = shown.atStartOfDay(zone).toInstant();
            Instant to = shown.plusDays(1).atStartOfDay(zone).toInstant();
            // An operation overlaps a day when it starts before the day's end and does not end
            // before the day's start. In UTC, today shows 0 operations and yesterday shows both,
            // so 2.
            assertEquals(ops.stream().filter(op -> op[0].isBefore(to) && !op[1].isBefore(from)).count(),
                         ((Integer) Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class)).longValue());
            // The count is asserted before the step back, so day itself is always checked. When
            // today is already day, no previous-day call is made.
            if (!shown.isAfter(day)) {
                break;
            }
            console("invoke #{bindings.populatePreviousDayBeans.execute}");
        }
        assertEquals(new SimpleDateFormat("EEEEE, dd MMMMM yyyy").format(Date.from(day.atStartOfDay(zone).toInstant())),
                     Container.eval("#{data.Calendar.dataProvider.dayString}", String.class));
        // The first listed operation's startHour is used as the index into dayOperations.
        int hour = (Integer) Container.eval("#{bindings.workOrderOperationsList.collectionModel[0].startHour}", Integer.class);
        assertEquals("Isolate and drain",
                     Container.eval("#{data.Calendar.dataProvider.dayOperations[" + hour + "].operationsList[0].opDescription}", String.class));
    }
}
