/*
 * Switches the work-order calendar between list, day and month views by writing date ranges and a
 * view type into page-flow scope and then running data-control bindings that rebuild the operation
 * list and the calendar beans. showNewViewType reacts to a view type already stored in
 * pageFlowScope.queryType. setViewType picks the view when arriving from the technician dashboard
 * and returns the chosen view name. Both rely on private helpers that move a Calendar to the start
 * or end of a day or month, add the woHorizon weeks either side of a date, and format instants as
 * ISO-8601 strings with a colon in the zone offset.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class CalendarBean {
    public CalendarBean() {

    }

    /**
     * Value-change handler for the view selector. It ignores the event and reads the new view from
     * pageFlowScope.queryType, so that value must already be stored and be non-null, or
     * equalsIgnoreCase throws a NullPointerException. Each call first clears the self-assign
     * message flag and its text in application scope.
     */
    public void showNewViewType(ValueChangeEvent valueChangeEvent) {

        MethodExpression me = null;

        eAMUtility.setFieldFromValue(false,
                                     "#{applicationScope.showSelfAssignMessage}");
        eAMUtility.setFieldFromValue("",
                                     "#{applicationScope.messageSelfAssign}");

        // One Calendar taken at the current instant is mutated in place by the Month and Day
        // branches, so each derived value has to be read before the next mutation.
        Calendar cal = getCalendarForNow();

        String view = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.queryType}",
                                                             String.class);
        // List only reloads the flow state and the operation list; it matches neither of the later
        // branches, so no dates are changed.
        if (view.equalsIgnoreCase("List")) {
            //execute the flowscope init
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.init.execute}", Object.class,
                                                                       new Class[] { });
            // In this branch init runs before the list binding, whereas Month and Day run the list
            // binding first and init afterwards.
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

            // list
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}",
                                                                       Object.class,
                                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }
        if (view.equalsIgnoreCase("Month")) {
            // Month range: previousMonthStartDate is midnight on the first of the month minus the
            // horizon, and startDate is that midnight. Only after both are read is cal moved to
            // the last day at 23:59:59.999 for nextMonthEndDate and endDate. With a horizon of 8,
            // the outer bounds lie 56 days before the month start and 56 days after the month end.
            setTimeToTheStartOfMonth(cal);
            eAMUtility.setFieldFromValue(getPreviousMonthStartDate(cal.getTime()),
                                         "#{pageFlowScope.previousMonthStartDate}");
            eAMUtility.setFieldFromValue(fromCalendar(cal),
                                         "#{pageFlowScope.startDate}");
            setTimetoTheEndofMonth(cal);
            eAMUtility.setFieldFromValue(getNextMonthEnddate(cal.getTime()),
                                         "#{pageFlowScope.nextMonthEndDate}");
            eAMUtility.setFieldFromValue(fromCalendar(cal),
                                         "#{pageFlowScope.endDate}");

            //list
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}",
                                                                       Object.class,
                                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

            //monthbeans
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.init.execute}", Object.class,
                                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.populateCalendarDays.execute}",
                                                                   Object.class,
                                                                   new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.refreshCalendarDays.execute}",
                                                                   Object.class,
                                                                   new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        } else if (view.equalsIgnoreCase("Day")) {
            // Day range: the horizon bounds are taken from the unmodified current time before cal
            // is clamped, giving midnight horizon weeks back and 23:59:59.999 horizon weeks ahead.
            // startDate and endDate then cover only today.
            eAMUtility.setFieldFromValue(getDayHorizonEndDate(cal.getTime()),
                               "#{pageFlowScope.dayHorizonEndDate}");
            eAMUtility.setFieldFromValue(getDayHorizonStartDate(cal.getTime()),
                               "#{pageFlowScope.dayHorizonStartDate}");
            setTimeToBeginningOfDay(cal);
            eAMUtility.setFieldFromValue(fromCalendar(cal),
                               "#{pageFlowScope.startDate}");
            setTimeToEndofDay(cal);
            eAMUtility.setFieldFromValue(fromCalendar(cal),
                               "#{pageFlowScope.endDate}");

            // list
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}",
                                                                       Object.class,
                                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            // day beans
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.init.execute}", Object.class,
                                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            me =
 AdfmfJavaUtilities.getMethodExpression("#{bindings.populateDayBeans.execute}",
                                                                   Object.class,
                                                                   new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }
    }

    /**
     * Chooses the view when the calendar is opened and returns its name, either "List" or "Day".
     * pageFlowScope.fromTechDashboard is unboxed, so a null value throws a NullPointerException;
     * when it is true, techDashboardContext must also be non-null. Invocation failures are logged
     * and swallowed, so the returned view name does not show whether the data loaded.
     */
    public String setViewType() {
        AppLogger.logInfo(this.getClass(), "setViewType()", "Start");
        // Check that the view is being set from the Tech dashboard
        boolean fromTechDashboard =
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}",
                                                    Boolean.class);
        String techDashboardContext =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.techDashboardContext}",
                                                   String.class);

        // Parallel argument lists for invokeDataControlMethod: names, types and values must be
        // added in the same order and reach the same length.
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();

        if (fromTechDashboard) {
            // The horizon bounds centre on today, even when the context then moves the displayed
            // day to yesterday or tomorrow.
            Calendar cal = getCalendarForDay(0);
            eAMUtility.setFieldFromValue(getDayHorizonEndDate(cal.getTime()),
                                         "#{pageFlowScope.dayHorizonEndDate}");
            eAMUtility.setFieldFromValue(getDayHorizonStartDate(cal.getTime()),
                                         "#{pageFlowScope.dayHorizonStartDate}");
            // Any context other than the three day contexts switches to the list view, loads the
            // operation list and returns early without touching the Calendar data control.
            if (!techDashboardContext.equals("TODAYS_WORK") &&
                !techDashboardContext.equals("YESTERDAYS_WORK") &&
                !techDashboardContext.equals("TOMORROWS_WORK")) {
                eAMUtility.setFieldFromValue("List",
                                             "#{pageFlowScope.queryType}");

                pnames.clear();
                ptypes.clear();
                params.clear();
                String orgId =
                    (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                           String.class);
                String includeCompleted = "";
                // Read back after being set just above, so the value passed is "List";
                // includeCompleted goes as an empty string on both paths.
                String queryType =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.queryType}",
                                                           String.class);
                pnames.add("mOrgId");
                pnames.add("includeCompleted");
                pnames.add("queryType");
                ptypes.add(String.class);
                ptypes.add(String.class);
                ptypes.add(String.class);
                params.add(orgId);
                params.add(includeCompleted);
                params.add(queryType);
                try {

                    // Execute method for Work Orders
                    AdfmfJavaUtilities.invokeDataControlMethod("WorkOrderAssignedOperVO",
                                                               null,
                                                               "initWorkOrderCalendarOperationList",
                                                               pnames,
                                                               params,
                                                               ptypes);

                } catch (AdfInvocationException e2) {
                    AppLogger.logError(this.getClass(), "setViewType()",
                                       "e2=" + e2);
                    AppLogger.logException(this.getClass(), "setViewType()",
                                           e2);
                }
                AppLogger.logInfo(this.getClass(), "setViewType()", "End 1");
                return "List";
            } else if (techDashboardContext.equals("TODAYS_WORK")) {
                eAMUtility.setFieldFromValue("Day",
                                             "#{pageFlowScope.queryType}");
                setTimeToBeginningOfDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.startDate}");
                setTimeToEndofDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.endDate}");
            } else if (techDashboardContext.equals("YESTERDAYS_WORK")) {
                eAMUtility.setFieldFromValue("Day",
                                             "#{pageFlowScope.queryType}");
                // getCalendarForDay(-1) keeps the current time of day and rolls across month and
                // year boundaries; clamping then yields 00:00:00.000 to 23:59:59.999 of yesterday.
                cal = getCalendarForDay(-1);
                setTimeToBeginningOfDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.startDate}");
                setTimeToEndofDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.endDate}");
            } else if (techDashboardContext.equals("TOMORROWS_WORK")) {
                eAMUtility.setFieldFromValue("Day",
                                             "#{pageFlowScope.queryType}");
                cal = getCalendarForDay(1);
                setTimeToBeginningOfDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.startDate}");
                setTimeToEndofDay(cal);
                eAMUtility.setFieldFromValue(fromCalendar(cal),
                                             "#{pageFlowScope.endDate}");
            }
            // All three day contexts reach this point; queryType is set to Day again, so the value
            // read back below is Day.
            eAMUtility.setFieldFromValue("Day",
                                         "#{pageFlowScope.queryType}");
            pnames.clear();
            ptypes.clear();
            params.clear();
            String orgId =
                (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                       String.class);
            String includeCompleted = "";
            String queryType =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.queryType}",
                                                       String.class);
            pnames.add("mOrgId");
            pnames.add("includeCompleted");
            pnames.add("queryType");
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            params.add(orgId);
            params.add(includeCompleted);
            params.add(queryType);

            // If the operation-list call throws, the Calendar init and populateDayBeans calls in
            // the same try block are skipped, but "Day" is still returned.
            try {

                // Execute method for Work Orders
                AdfmfJavaUtilities.invokeDataControlMethod("WorkOrderAssignedOperVO",
                                                           null,
                                                           "initWorkOrderCalendarOperationList",
                                                           pnames,
                                                           params,
                                                           ptypes);

                // Execute methods for Calendar
                pnames.clear();
                ptypes.clear();
                params.clear();
                // The Calendar methods take no arguments, so the emptied lists are reused; init
                // runs before populateDayBeans, in the same order as the Day branch of
                // showNewViewType.
                AdfmfJavaUtilities.invokeDataControlMethod("Calendar", null,
                                                           "init", pnames,
                                                           params, ptypes);
                AdfmfJavaUtilities.invokeDataControlMethod("Calendar", null,
                                                           "populateDayBeans",
                                                           pnames, params,
                                                           ptypes);
            } catch (AdfInvocationException e1) {
                AppLogger.logError(this.getClass(), "setViewType()",
                                   "e1=" + e1);
                AppLogger.logException(this.getClass(), "setViewType()", e1);
            }
            return "Day";
        } else {
            // Not from the dashboard: only the view type is set, and no data control is invoked
            // here.
            eAMUtility.setFieldFromValue("List", "#{pageFlowScope.queryType}");
            AppLogger.logInfo(this.getClass(), "setViewType()", "End 2");
            return "List";
        }
    }

    // yyyy-MM-dd'T'HH:mm:ss+hh:mm
    public static String fromCalendar(final Calendar calendar) {
        // The pattern is formatted in the JVM default time zone, not the calendar's own zone, and
        // Z yields an offset such as -0800. With a four-digit year the offset starts at index 19,
        // so substring(0, 22) keeps the sign and hour digits and the colon goes before the
        // minutes: -0800 becomes -08:00.
        Date date = calendar.getTime();

        // get the local system timezone and format
        String defaultFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);

        // set ADF time format
        String adfDateDayWindow =
            defaultFormat.substring(0, 22) + ":" + defaultFormat.substring(22);

        return adfDateDayWindow;
    }

    /**
     * Same result as getCalendarForDay(0): the current instant in the default time zone and
     * locale.
     */
    private static Calendar getCalendarForNow() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        return calendar;
    }

    private static Calendar getCalendarForYesterday() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -1);
        return calendar;
    }

    private static Calendar getCalendarForTomorrow() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    /**
     * Clamps to 00:00:00.000 on the same date; paired with setTimeToEndofDay it bounds a whole day
     * inclusively.
     */
    private void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Uses 23:59:59.999 so that an inclusive end bound covers the last millisecond of the day.
     */
    private void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * getActualMinimum(DAY_OF_MONTH) is 1 for a Gregorian calendar; the day is set before the time
     * is cleared, and month and year stay unchanged.
     */
    public void setTimeToTheStartOfMonth(Calendar cal) {

        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        setTimeToBeginningOfDay(cal);
    }

    /**
     * getActualMaximum depends on the calendar's month and year, so it is 28, 29, 30 or 31; for
     * February in a leap year the result is the 29th at 23:59:59.999.
     */
    public void setTimetoTheEndofMonth(Calendar cal) {
        // set date to the last day of the current month
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));

        setTimeToEndofDay(cal);
    }

    /**
     * Adds woHorizon weeks to the given date and returns midnight of the resulting day, unlike
     * getDayHorizonEndDate, which returns the end of that day. The EL value is cast to Integer, so
     * any other type throws a ClassCastException, and null falls back to 8 weeks. Example: a month
     * ending on the 31st at 23:59:59.999 with horizon 8 gives the day 56 days later at
     * 00:00:00.000.
     */
    private Date getNextMonthEnddate(Date date) {

        // define horizon
        Integer horizon =
            (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        // if horizon not defined, default to 8 weeks forward and backward
        if (horizon == null || horizon.equals(""))
            horizon = new Integer("8");

        // weeks into days
        int days = horizon.intValue() * 7;

        // advance time forward
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);

        setTimeToBeginningOfDay(cal);

        return cal.getTime();
    }

    /**
     * Mirror of getNextMonthEnddate: subtracts woHorizon weeks, defaulting to 8, and clamps to
     * midnight, with the same result as getDayHorizonStartDate.
     */
    private Date getPreviousMonthStartDate(Date date) {

        // define horizon
        Integer horizon =
            (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        // if horizon not defined, default to 8 weeks forward and backward
        if (horizon == null || horizon.equals(""))
            horizon = new Integer("8");

        // weeks into days
        int days = horizon.intValue() * 7;

        // move time backward
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);

        setTimeToBeginningOfDay(cal);

        return cal.getTime();
    }

    /**
     * Subtracts woHorizon weeks (56 days by default) from the date and clamps to the start of that
     * day.
     */
    private Date getDayHorizonStartDate(Date date) {

        // define horizon
        Integer horizon =
            (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        // if horizon not defined, default to 8 weeks forward and backward
        if (horizon == null || horizon.equals(""))
            horizon = new Integer("8");

        // weeks into days
        int days = horizon.intValue() * 7;

        // move time backward
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);

        setTimeToBeginningOfDay(cal);

        return cal.getTime();
    }

    /**
     * Adds woHorizon weeks and clamps to 23:59:59.999, so a Day view range runs from midnight
     * horizon weeks back through the last millisecond horizon weeks ahead.
     */
    private Date getDayHorizonEndDate(Date date) {

        // define horizon
        Integer horizon =
            (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        // if horizon not defined, default to 8 weeks forward and backward
        if (horizon == null || horizon.equals(""))
            horizon = new Integer("8");

        // weeks into days
        int days = horizon.intValue() * 7;

        // advance time forward
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);

        setTimeToEndofDay(cal);

        return cal.getTime();
    }

    /**
     * Returns now shifted by noOfDays whole days: 0 for today, -1 for yesterday, 1 for tomorrow.
     * The time of day is kept, and Calendar.add carries over month and year ends.
     */
    private static Calendar getCalendarForDay(int noOfDays) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, noOfDays);
        return calendar;
    }

    /**
     * Renders a local Date as yyyy-MM-dd HH:mm:ss in the server time zone named by eAMUtility;
     * TimeZone.getTimeZone falls back to GMT for an unrecognised ID.
     */
    @SuppressWarnings("unused")
    private String localToEBSDate(Date localDate) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone(eAMUtility.getServerTimeZone()));
        return sdf.format(localDate);
    }

}
