/*
 * Tests the online calendar against the "jd-server" fixture after moving its assigned-operation
 * times onto today and tomorrow in the device's zone. The month view must mark today with one
 * operation and send the month's first day as the last window parameter. Moving to the next month
 * must change the heading. Opening the calendar from the technician dashboard's tomorrow context
 * must show tomorrow's day view with WO-003 at 8 o'clock. Stepping back one day must show today
 * with WO-001.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

public class CalendarTest extends ConsoleRun {
    /**
     * Computed once, so the fixture rewrite and every date built from TODAY agree on the same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @BeforeClass
    public static void start() throws Exception {
        startApp("jd-server", null);
        // The assigned operations lie today 08:00-10:00 and tomorrow 08:00-12:00, local time.
        Path ops = home.resolve("server").resolve("EAM_REST_GET_OPER_ASSIGNED.xml");
        // One pass, so that a date put in is not replaced again (on 15 December, today is the file's tomorrow).
        Map<String, String> times = Map.of("2026-12-14T08:00:00.000Z", at(TODAY, 8), "2026-12-14T10:00:00.000Z", at(TODAY, 10),
                                           "2026-12-15T08:00:00.000Z", at(TODAY.plusDays(1), 8),
                                           "2026-12-15T12:00:00.000Z", at(TODAY.plusDays(1), 12));
        // Each time the pattern matches is looked up by its exact text, so every match must be one
        // of the four keys of times.
        Files.writeString(ops, Pattern.compile("2026-12-1[45]T\\d\\d:00:00.000Z").matcher(Files.readString(ops))
                                      .replaceAll(m -> times.get(m.group())));
        signIn();
    }

    private static String at(LocalDate day, int hour) {
        // Turns a local wall-clock hour into the UTC instant text with milliseconds.
        // Instant.toString prints seconds but no fraction for a whole hour, so ".000" is added.
        // For example, 08:00 at UTC+2 becomes T06:00:00.000Z.
        return day.atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toString().replace("Z", ".000Z");
    }

    @Test
    public void monthAndDayViewsPlaceTheAssignedOperations() throws Exception {
        console("feature oracle.apps.eam.CalendarView", "set #{pageFlowScope.queryType} Month",
                "invoke #{pageFlowScope.CalendarBean.showNewViewType}");
        String today = TODAY + " 00:00:00";
        boolean found = false;
        for (Object day : (List<?>) Container.eval("#{bindings.calendarDays.collectionModel}", List.class)) {
            // Calendar days give their date as text with a midnight time, so today's entry is
            // found by string equality.
            if (today.equals(Container.property(day, "date"))) {
                found = true;
                assertEquals(Boolean.TRUE, Container.property(day, "hasOperations"));
                assertEquals(1, ((Object[]) Container.property(day, "operations")).length);
            }
        }
        assertTrue(found);
        // The month's window is sent after the base values, from the month's first day in the device's zone.
        String first = at(TODAY.withDayOfMonth(1), 0);
        List<String> bodies = Files.readAllLines(home.resolve("server").resolve("requests.log")).stream()
            .filter(l -> l.startsWith("EAM_REST_GET_OPER_ASSIGNED\t")).collect(Collectors.toList());
        // Only the last logged call is checked, because the month view's request is expected to be
        // the most recent one.
        assertTrue(bodies.toString(), bodies.get(bodies.size() - 1).contains("<param>" + first));

        console("invoke #{bindings.populateNextCalendarDays.execute}");
        assertEquals(new SimpleDateFormat("MMMMM yyyy").format(Date.from(TODAY.plusMonths(1).withDayOfMonth(1)
            .atStartOfDay(ZoneId.systemDefault()).toInstant())),
                     Container.eval("#{data.Calendar.dataProvider.currentCalendarMonth}", String.class));

        // Tomorrow's work from the technician dashboard opens the day view on tomorrow.
        console("set #{pageFlowScope.fromTechDashboard} true", "set #{pageFlowScope.techDashboardContext} TOMORROWS_WORK");
        // setViewType() is evaluated as a method call, and its return value is the view type it
        // chose.
        assertEquals("Day", Container.eval("#{pageFlowScope.CalendarBean.setViewType()}", String.class));
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEEE, dd MMMMM yyyy");
        assertEquals(dayFormat.format(Date.from(TODAY.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())),
                     Container.eval("#{data.Calendar.dataProvider.dayString}", String.class));
        // Slot 8 holds tomorrow's operation, which runs 08:00 to 12:00. Slot 13 is past its end,
        // so it is empty.
        assertEquals(1, (int) Container.eval("#{data.Calendar.dataProvider.dayOperations[8].operationsCount}", Integer.class));
        assertEquals("WO-003", Container.eval("#{data.Calendar.dataProvider.dayOperations[8].operationsList[0].wipEntityName}", String.class));
        assertEquals(0, (int) Container.eval("#{data.Calendar.dataProvider.dayOperations[13].operationsCount}", Integer.class));

        console("invoke #{bindings.populatePreviousDayBeans.execute}");
        // new Date() is formatted as today's heading, the day the previous-day step should land
        // on.
        assertEquals(dayFormat.format(new Date()), Container.eval("#{data.Calendar.dataProvider.dayString}", String.class));
        assertEquals("WO-001", Container.eval("#{data.Calendar.dataProvider.dayOperations[8].operationsList[0].wipEntityName}", String.class));
    }
}
