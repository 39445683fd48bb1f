/*
 * Backs a mobile calendar page for assigned work-order operations, offering a month grid and a
 * 24-hour day view. For the month, populateCalendarDays reads the operations list from the
 * WorkOrderAssignedOperVO data control and builds whole weeks of CalendarDayBean cells starting on
 * the weekStart weekday. It attaches each day's operations through populateOperations and styles
 * each cell as outside the shown month, today, or an ordinary day; the calendarDaysRow getters
 * then slice the grid into rows of seven. For the day, populateDayBeans builds 24 HourBean
 * entries, sorts operations into hours or a full-day list, and calculateOverlappingPerOp sizes
 * their columns. Navigation methods move currentDate or currentMonthDate and currentCal, write the
 * new range into pageFlowScope, execute the initWorkOrderCalendarOperationList binding, and then
 * rebuild and refresh the page's collections.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import javax.el.MethodExpression;

import oracle.adf.model.datacontrols.device.DeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;

/**
 * Holds the state of both calendar views on one instance. The month grid and the day view are each
 * rebuilt in place, and listeners registered through the two change-support objects are told which
 * property or collection changed.
 */
public class MyCalendarBean {
    /**
     * Query range set by setDates for the list, day or month view. setDates assigns these fields
     * directly, so those writes fire no change event, unlike the setters below.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Month heading written by populateMonthString, a full month name followed by a four-digit
     * year.
     */
    private String currentCalendarMonth = "";
    private String prevCalendarMonth = "";
    private String nextCalendarMonth = "";
    private Locale currntLocale = null;
    /**
     * Weekday the grid's first column starts on. It is parsed as an int and compared with
     * Calendar.DAY_OF_WEEK values, where 1 is Calendar.SUNDAY and 2 is Calendar.MONDAY.
     */
    private String weekStart = "1";
    /**
     * These are static, so every instance shares them. Each init call overwrites curDay with
     * today's day of month, and populateCalendarDays reads it to find today's cell.
     */
    private static int curDay = 0;
    private static int curMonth = 0;
    private static int curYear = 0;


    /**
     * Pattern for CalendarDayBean date strings. updateCssClass compares the selected day against
     * strings in this pattern, so both sides must use it.
     */
    public static final String NEW_ISO_LOCAL_DATE_FORMAT =  "yyyy-MM-dd HH:mm:ss";
    /**
     * Cell background styles. Callers append the width from getWidth and "px;" so each becomes a
     * full inline style with a width. The _OPER variants style a day's operation area and carry no
     * border.
     */
    public static final String ACTIVE_DAY = "background-color:#FAFAFA;border : 1px solid gray;";
    public static final String ACTIVE_DAY_OPER = "background-color:#FAFAFA;";
    public static final String IN_ACTIVE_DAY = "background-color:#F2F2F2;border : 1px solid gray;";
    public static final String DISABLED = "background-color:#F2F2F2;";
    public static final String CURRENT_DAY = "background-color:#3399FF;border : 1px solid gray;";
    public static final String CURRENT_DAY_OPER = "background-color:#3399FF;";
    public static final String HIGHLIGHT = "background-color:#BDBDBD;";

    /**
     * Text styles for the day number, stored both as dayFont and as origCssClass on each cell.
     */
    public static final String ACTIVE_DAY_STYLE = "font-size:large;color:Black;text-align:center;";
    public static final String IN_ACTIVE_DAY_STYLE = "font-size:large;color:gray;text-align:center;";
    public static final String CURRENT_DAY_STYLE = "font-size:large;color:white;text-align:center;";

    public static final String DETAIL_EXIST = "text-decoration:underline;";

    /**
     * Cells of the month grid in display order. The grid is always whole weeks, so the list holds
     * 28, 35 or 42 cells.
     */
    private List<CalendarDayBean> calObjectsList;
    /**
     * Operations of the selected or current day. Month navigation sets this to null, and it stays
     * null until populateCalendarDays meets today's cell or a day is picked.
     */
    private WorkOrderAssignedOperVORow[] selectedOperations;
    /**
     * One HourBean per hour of the shown day, 24 in all, built by populateDayBeans.
     */
    private List<HourBean> dayOperations;
    private String dayString;
    private boolean noOpeartionsAvailable;

    /**
     * Day shown by the day view. Day navigation moves it and leaves its time at 23:59:59.999.
     */
    private  Calendar currentDate;
    /**
     * Month shown in the grid. populateCalendarDays reads its month, and month navigation moves
     * it.
     */
    private  Calendar currentMonthDate;
    /**
     * Reference month for the in-month test. populateCalendarDays truncates it to the first of the
     * month, and month navigation moves it in step with currentMonthDate.
     */
    private  Calendar currentCal;
    /**
     * Pieces covering the whole shown day exactly. populateDayBeans clears and refills this list.
     */
    List<WorkOrderAssignedOperVORow> fullDayOperations;
    /**
     * _propertyChangeSupport carries named property events. providerChangeSupport carries
     * collection refreshes by name, such as "dayOperations" or "calendarDaysRow3".
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    protected transient ProviderChangeSupport providerChangeSupport = new ProviderChangeSupport(this);

    /**
     * Method expression for the reload binding. Every navigation method rebuilds and reassigns it.
     */
    private MethodExpression me = null;

    public MyCalendarBean() {
        init();
    }

    /**
     * Resolves the day view's starting day. When the page came from the technician dashboard and
     * pageFlowScope.startDate holds a date, that date is used; otherwise the day is now. The month
     * view always begins at the current month. init also publishes the per-cell pixel width and
     * resets the all-day flag to "N".
     */
    public void init() {
        currntLocale = Locale.getDefault();
        currentCal = Calendar.getInstance(currntLocale);
        curDay = currentCal.get(Calendar.DATE);
        // The result is unboxed straight to boolean, so the binding must yield a value.
        boolean fromTechDashboard = (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.fromTechDashboard}", Boolean.class);
        currentDate = GregorianCalendar.getInstance(currntLocale);
               if(fromTechDashboard){
                   Date date = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.startDate}", Date.class);
                   // If the start date is missing, currentDate keeps the instant getInstance gave
                   // it, which is now.
                   if(date != null){
                       currentDate.setTime(date);
                   }
               }
               else{
                   currentDate.setTime(new Date());
               }
        currentMonthDate = GregorianCalendar.getInstance(currntLocale);
        currentMonthDate.setTime(new Date());
        fullDayOperations = new ArrayList<WorkOrderAssignedOperVORow>();
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.deviceWidth}", getWeekCellWidth());
        eAMUtility.setFieldFromValue("N", "#{pageFlowScope.alldayOperExists}");
    }

    /**
     * Fires a "startDate" change carrying the old and new values so bound components update. The
     * other firing setters follow the same pattern with their own property names.
     */
    public void setStartDate(Date startDate) {
        java.util.Date oldStartDate = this.startDate;
        this.startDate = startDate;
        _propertyChangeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        java.util.Date oldEndDate = this.endDate;
        this.endDate = endDate;
        _propertyChangeSupport.firePropertyChange("endDate", oldEndDate, endDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void addProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.addProviderChangeListener(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.removeProviderChangeListener(l);
    }

    public void setCurrentCalendarMonth(String currentCalendarMonth) {
        String oldCurrentCalendarMonth = this.currentCalendarMonth;
        this.currentCalendarMonth = currentCalendarMonth;
        _propertyChangeSupport.firePropertyChange("currentCalendarMonth", oldCurrentCalendarMonth, currentCalendarMonth);
    }

    public String getCurrentCalendarMonth() {
        return currentCalendarMonth;
    }

    /**
     * This setter and the two that follow fire no change event, unlike setCurrentCalendarMonth.
     */
    public void setPrevCalendarMonth(String prevCalendarMonth) {
        this.prevCalendarMonth = prevCalendarMonth;
    }

    public String getPrevCalendarMonth() {
        return prevCalendarMonth;
    }

    public void setNextCalendarMonth(String nextCalendarMonth) {
        this.nextCalendarMonth = nextCalendarMonth;
    }

    public String getNextCalendarMonth() {
        return nextCalendarMonth;
    }
    
    public void setCalObjectsList(List<CalendarDayBean> calObjectsList) {
        List<CalendarDayBean> oldCalObjectsList = this.calObjectsList;
        this.calObjectsList = calObjectsList;
        _propertyChangeSupport.firePropertyChange("calObjectsList", oldCalObjectsList, calObjectsList);
    }

    public List<CalendarDayBean> getCalObjectsList() {
        return calObjectsList;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }

    public String getWeekStart() {
        return weekStart;
    }

    /**
     * Chooses the query range by view name. "list" runs from midnight today to the work-order
     * horizon end. "day" covers today from 00:00:00.000 to 23:59:59.999. "month" covers the first
     * to the last day of the current month at those same times. Any other name leaves both dates
     * as they were.
     */
    public void setDates(String view) {
        switch (view) {
        case "list":
        { Calendar calendar = getCalendarForNow();
            setTimeToBeginningOfDay(calendar);
            startDate = calendar.getTime();
            endDate = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        }
            break;
        case "day":
        {
            Calendar calendar = getCalendarForNow();
            setTimeToBeginningOfDay(calendar);
            startDate = calendar.getTime();
            Calendar calendar1 = getCalendarForNow();
            setTimeToEndofDay(calendar1);
            endDate = calendar1.getTime();
        }
            break;
        case "month":
        {
            Calendar calendar = getCalendarForNow();
            setTimeToTheStartOfMonth(calendar);
            startDate = calendar.getTime();
            Calendar calendar1 = getCalendarForNow();
            setTimetoTheEndofMonth(calendar1);
            endDate = calendar1.getTime();
        }
            break;
        default:
            break;
        }
    }

    /**
     * Returns a fresh calendar at the current instant, so callers can truncate it without touching
     * the shared calendars.
     */
    private static Calendar getCalendarForNow() {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        return calendar;
    }

    private void setTimeToBeginningOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Sets the last millisecond of the day, so range tests using strict before/after still cover
     * times such as 23:59:59.
     */
    private void setTimeToEndofDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Produces seven short weekday names in Calendar order, Sunday to Saturday, formatted with the
     * default locale whatever weekStart is. Slot 0 of the working array stays unused because
     * DAY_OF_WEEK runs from 1 to 7, and copyOfRange(1, 8) drops it.
     */
    public String[] getWeekDays() {
        SimpleDateFormat df = new SimpleDateFormat("EEE");
        Calendar weekCal = GregorianCalendar.getInstance(currntLocale);
        int maxDay = weekCal.getActualMaximum(Calendar.DAY_OF_WEEK);
        String weekDaysOrig[] = new String[maxDay + 1];
        for (int i = 1; i <= Calendar.SATURDAY; i++) {
            weekCal.set(Calendar.DAY_OF_WEEK, i);
            weekCal.set(Calendar.HOUR_OF_DAY, 0);
            weekCal.set(Calendar.MINUTE, 0);
            weekCal.set(Calendar.SECOND, 0);
            weekDaysOrig[i] = df.format(weekCal.getTime());
        }
        String[] weekDays = Arrays.copyOfRange(weekDaysOrig, 1, 8);
        return weekDays;
    }

    /**
     * Returns the cell width as a float style fragment. On a 400-pixel screen, 385 / 7 gives
     * "width:55.0", and callers then append "px;".
     */
    public String getWidth() {
        DeviceManager dm = DeviceManagerFactory.getDeviceManager();
        float width = dm.getAvailableScreenWidth() - 15;
        return "width:" + width / 7;
    }

    /**
     * Returns the same width in whole pixels. Integer division of 385 by 7 gives "55px".
     */
    public String getWeekCellWidth() {
        DeviceManager dm = DeviceManagerFactory.getDeviceManager();
        int width = dm.getAvailableScreenWidth() - 15;
        return "" + (width / 7) + "px";
    }

    /**
     * Requires populateCalendarDays to have run first, because calObjectsList is null until then.
     */
    public CalendarDayBean[] getCalendarDays() {
        CalendarDayBean[] calendarDays = null;
        calendarDays = calObjectsList.toArray(new CalendarDayBean[calObjectsList.size()]);
        return calendarDays;
    }

    /**
     * The pattern "MMMMM yyyy" gives the full month name in the default locale, a space, and the
     * four-digit year.
     */
    public void populateMonthString(Calendar cal) {
        DateFormat df = new SimpleDateFormat("MMMMM yyyy");
        String calendarMonthString = df.format(cal.getTime());
        setCurrentCalendarMonth(calendarMonthString);
    }

    /**
     * Rebuilds the month grid for currentMonthDate. It rewinds to the first cell of the first week
     * and pads the day count to whole weeks. It then walks day by day, creating one
     * CalendarDayBean per day, attaching that day's operations and choosing a style. Days outside
     * currentCal's month are inactive, today's cell is highlighted and becomes the selection, and
     * every other day is an active link.
     */
    public void populateCalendarDays() {
        populateMonthString(currentMonthDate);        
        Calendar sysCal = GregorianCalendar.getInstance(currntLocale);
        Calendar cal = GregorianCalendar.getInstance(currntLocale);
        cal.setTime(currentMonthDate.getTime());                                    // Set the calendar to the month we want to populate.
        setTimeToTheStartOfMonth(cal);
        // currentCal gets the same truncation so that later year-month comparisons and navigation
        // start from the first of the month.
        setTimeToTheStartOfMonth(currentCal);
        String width = getWidth();
        List<WorkOrderAssignedOperVORow> allOperations = new ArrayList<WorkOrderAssignedOperVORow>();
        // This copy of the data control's list is the one handed to populateOperations for every
        // cell, so each day clips from the same rows.
        List<WorkOrderAssignedOperVORow> operationsList =  new ArrayList<WorkOrderAssignedOperVORow>(invokeObtainOperationsAssignedList());
        for (WorkOrderAssignedOperVORow oper : operationsList) {
            allOperations.addAll(populateSplitOperations(oper, oper.getOpResInstanceCompletionDate(), new ArrayList<WorkOrderAssignedOperVORow>()));
        }
        List<CalendarDayBean> tempList = new ArrayList<CalendarDayBean>();
        // Weekday of the first of the month, in Calendar.DAY_OF_WEEK numbering.
        int week = cal.get(Calendar.DAY_OF_WEEK);
        int count = cal.getActualMaximum(Calendar.DAY_OF_MONTH);                    // Get the last day of the calendar month
        int startWith = Integer.parseInt(getWeekStart());                         // Get the start week value based on the users language e.g. in US start day is Sunday, in French it is Monday
        // Worked examples of the rewind. With Sunday start (1) and a month beginning on Wednesday
        // (4), the grid goes back 3 days, and a 31-day month grows to 34 cells. With Monday start
        // (2) and a month beginning on Sunday (1), the grid goes back (7 - 2) + 1 = 6 days, and a
        // 30-day month grows to 36 cells.
        if (week != startWith) {                                                    //Get the actual start date for the first week
            int diffDays = 0;
            if (startWith < week) {
                diffDays = week - startWith;
                cal.add(Calendar.DATE, -diffDays);
                count = count + diffDays;
            } else {
                diffDays = (7 - startWith) + week;
                cal.add(Calendar.DATE, -diffDays);
                count = count + diffDays;
            }
        }
        // Pads the count to whole weeks. 34 cells leaves mod 6 and rounds up to 35. 36 cells
        // leaves mod 1 and rounds up to 42.
        int mod = count % 7;
        if (mod != 0) {
            count = count + (7 - mod);
        }
        // Both formatters use the same pattern, so date and serverDate hold equal strings. cal was
        // truncated to midnight and only whole days are added, so each string ends in 00:00:00.
        DateFormat df = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        SimpleDateFormat sdf = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        SimpleDateFormat day = new SimpleDateFormat("dd");
        CalendarDayBean cb = null;
        for (int i = 0; i < count; i++) {
            cb = new CalendarDayBean();                                             // Create the new CalendarDayBean for the given day.
            cb.setDay(day.format(cal.getTime()));
            cb.setDate(df.format(cal.getTime()));
            cb.setServerDate(sdf.format(cal.getTime()));
            populateOperations(cb, operationsList);
            // isBefore and isAfter compare only year and month. Every padding day from the
            // neighbouring months is therefore styled inactive, and its enableLink is left unset.
            if (isBefore(cal, currentCal) || isAfter(cal, currentCal)) {            //If inactive day outside the current month
                cb.setCssClass(IN_ACTIVE_DAY + width + "px;");
                cb.setDayFont(IN_ACTIVE_DAY_STYLE);
                cb.setOrigCssClass(IN_ACTIVE_DAY_STYLE);
            } else if (curDay == cal.get(Calendar.DATE) && cal.get(Calendar.MONTH) == sysCal.get(Calendar.MONTH)) {
                cb.setCssClass(CURRENT_DAY + width + "px;");
                cb.setDayFont(CURRENT_DAY_STYLE);
                cb.setOrigCssClass(CURRENT_DAY_STYLE);
                cb.setOperStyleClass(CURRENT_DAY_OPER + width +"px;" );
                cb.setEnableLink(true);
                // Today's operations become the default selection, and the empty flag is derived
                // from them.
                selectedOperations = cb.getOperations();
                if(selectedOperations != null && selectedOperations.length != 0){
                    setNoOpeartionsAvailable(false);
                }else {
                    setNoOpeartionsAvailable(true);
                }
            }
            else {
                cb.setCssClass(ACTIVE_DAY + width + "px;");
                cb.setDayFont(ACTIVE_DAY_STYLE);
                cb.setOrigCssClass(ACTIVE_DAY_STYLE);
                cb.setOperStyleClass(ACTIVE_DAY_OPER + width +"px;" );
                cb.setEnableLink(true);                                             // enableLink = true for active days in the month
            }

            tempList.add(cb);
            cal.add(Calendar.DATE, 1);                                              // Go to the next day in the calendar month
            
        }
        // Replaces the whole list and fires calObjectsList. The derived row getters still need
        // refreshCalendarDays to be re-read.
        setCalObjectsList(tempList);                                                // Set calendar days back to the value in the page.
    }

    /**
     * Rows are fixed slices of seven cells. Rows 1 to 4 always exist because the grid has at least
     * 28 cells.
     */
    public CalendarDayBean[] getCalendarDaysRow1() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = Arrays.copyOfRange(calBean, 0, 7);
        return calendarDaysRow;
    }

    public CalendarDayBean[] getCalendarDaysRow2() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = Arrays.copyOfRange(calBean, 7, 14);
        return calendarDaysRow;
    }

    public CalendarDayBean[] getCalendarDaysRow3() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = Arrays.copyOfRange(calBean, 14, 21);
        return calendarDaysRow;
    }

    public CalendarDayBean[] getCalendarDaysRow4() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = Arrays.copyOfRange(calBean, 21, 28);
        return calendarDaysRow;
    }

    /**
     * Returns an empty row when the grid has only 28 cells, for example a 28-day February whose
     * first falls on the week start day.
     */
    public CalendarDayBean[] getCalendarDaysRow5() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = new CalendarDayBean[0];
        if (calBean.length > 28) {
            calendarDaysRow = Arrays.copyOfRange(calBean, 28, 35);
        }
        return calendarDaysRow;
    }

    /**
     * Also records in pageFlowScope.sixthRow whether a sixth row exists: "Y" for 42 cells,
     * otherwise "N". Each call of this getter therefore updates that flag.
     */
    public CalendarDayBean[] getCalendarDaysRow6() {
        CalendarDayBean[] calBean = getCalendarDays();
        CalendarDayBean[] calendarDaysRow = new CalendarDayBean[0];

        if (calBean.length > 35) {
            calendarDaysRow = Arrays.copyOfRange(calBean, 35, 42);
            eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.sixthRow}");
        } else {
            eAMUtility.setFieldFromValue("N", "#{pageFlowScope.sixthRow}");
        }
        return calendarDaysRow;
    }

    /**
     * Returns true when cal's year-month is earlier than cal1's. Days are ignored, so any day of
     * the same month gives false.
     */
    private static boolean isBefore(Calendar cal, Calendar cal1) {
        if (cal.get(Calendar.YEAR) > cal1.get(Calendar.YEAR))
            return false;
        else if (cal.get(Calendar.YEAR) < cal1.get(Calendar.YEAR))
            return true;
        else if (cal.get(Calendar.MONTH) > cal1.get(Calendar.MONTH))
            return false;
        else if (cal.get(Calendar.MONTH) == cal1.get(Calendar.MONTH))
            return false;
        return true;
    }

    /**
     * Mirrors isBefore: returns true only when cal's year-month is later than cal1's.
     */
    private static boolean isAfter(Calendar cal, Calendar cal1) {
        if (cal.get(Calendar.YEAR) < cal1.get(Calendar.YEAR))
            return false;
        else if (cal.get(Calendar.YEAR) > cal1.get(Calendar.YEAR))
            return true;
        else if (cal.get(Calendar.MONTH) < cal1.get(Calendar.MONTH))
            return false;
        else if (cal.get(Calendar.MONTH) == cal1.get(Calendar.MONTH))
            return false;
        return true;
    }

    /**
     * Moves the passed calendar itself to day 1 of its month at 00:00:00.000.
     */
    public void setTimeToTheStartOfMonth(Calendar cal) {
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        setTimeToBeginningOfDay(cal);
    }

    /**
     * Moves the passed calendar to the last day of its month, such as 28 or 29 for February, at
     * 23:59:59.999.
     */
    public void setTimetoTheEndofMonth(Calendar cal) {
        cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        setTimeToEndofDay(cal);
    }

    /**
     * Marks each grid day on which at least one operation starts strictly between the day's first
     * and last millisecond. An operation starting exactly at 00:00:00.000 is not counted. The
     * method only sets hasOperations and never clears it, and it works on the existing
     * calObjectsList.
     */
    void mapOperationsToCalDays(List list) {
        //increment through the list of cal days and see if there are any operations that
        //are within scope, if so, then set has operations on the cal object
        DateFormat df = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        Date calendarDate = null;
        Date beginningDay = null;
        Date endingDay = null;

        for (CalendarDayBean calDay : calObjectsList) {

            Calendar cal = new GregorianCalendar();
            if (calDay.getDate() != null) {
                try {
                    calendarDate = df.parse(calDay.getDate());
                } catch (ParseException e) {
                }
                cal.setTime(calendarDate);
                setTimeToBeginningOfDay(cal);
                beginningDay = cal.getTime();
                setTimeToEndofDay(cal);
                endingDay = cal.getTime();
                List<WorkOrderAssignedOperVORow> operationsList = new ArrayList<WorkOrderAssignedOperVORow>(list);
                //if there are operations then set them with operation beginning within the scope of this day

                for (WorkOrderAssignedOperVORow oper : operationsList) {
                    if (oper.getOpResInstanceStartDate().before(endingDay) && oper.getOpResInstanceStartDate().after(beginningDay)) {
                        calDay.setHasOperations(true);
                    }
                }
            }
        }
        setCalObjectsList(calObjectsList);
    }

    /**
     * The event fires on the new support object, because the parameter shadows the field. Only
     * listeners already registered with that new object hear it.
     */
    public void setPropertyChangeSupport(PropertyChangeSupport _propertyChangeSupport) {
        PropertyChangeSupport oldPropertyChangeSupport = this._propertyChangeSupport;
        this._propertyChangeSupport = _propertyChangeSupport;
        _propertyChangeSupport.firePropertyChange("propertyChangeSupport", oldPropertyChangeSupport, _propertyChangeSupport);
    }

    public PropertyChangeSupport getPropertyChangeSupport() {
        return _propertyChangeSupport;
    }

    /**
     * Looks up the WorkOrderAssignedOperVO data control and returns its list. A lookup or cast
     * failure is rethrown as AdfException.
     */
    private List invokeObtainOperationsAssignedList() {
        // This is a Java Bean DataControl
        WorkOrderAssignedOperVO woassDC = null;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("WorkOrderAssignedOperVO");
            woassDC = (WorkOrderAssignedOperVO)dcProvider;
        } catch (Exception e) {
            throw new AdfException(e);
        }
        return woassDC.getList();

    }

    /**
     * Attaches to calDay every operation that overlaps its day, clipped to that day. Example: for
     * an operation from 10:00 one day to 15:00 the next, the first day gets 10:00 to 23:59:59.999
     * flagged firstOpEndTime. The second day gets 00:00 to 15:00 flagged lastOpStartTime. The day
     * view uses these clipped times.
     */
    private void populateOperations(CalendarDayBean calDay, List<WorkOrderAssignedOperVORow> operationsList) {

        DateFormat df = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        Date calendarDate = null;
        Date beginningDay = null;
        Date endingDay = null;
        Calendar cal = new GregorianCalendar();
        // calDay.getDate must hold a string in NEW_ISO_LOCAL_DATE_FORMAT for the parse to produce
        // the day.
        if (calDay != null) {
            try {
                calendarDate = df.parse(calDay.getDate());
            } catch (ParseException e) {

            }
            cal.setTime(calendarDate);
            setTimeToBeginningOfDay(cal);
            beginningDay = cal.getTime();
            setTimeToEndofDay(cal);
            endingDay = cal.getTime();
            List<WorkOrderAssignedOperVORow> operations = new ArrayList<WorkOrderAssignedOperVORow>();
            for (WorkOrderAssignedOperVORow oper : operationsList) {
                // Keeps only operations that overlap the day: a start before its last millisecond
                // and a completion after its first.
                if (oper.getOpResInstanceStartDate().before(endingDay) && oper.getOpResInstanceCompletionDate().after(beginningDay)) {
                    // For an operation lying strictly inside the day, the original row itself is
                    // flagged and added, not a copy.
                    if (oper.getOpResInstanceCompletionDate().before(endingDay) && oper.getOpResInstanceStartDate().after(beginningDay)) {
                        oper.setSingleDayOperation(true);
                        operations.add(oper);
                    }else {
                        // Partial overlaps are adjusted on the object clone() returns, not on
                        // oper, so oper's own times remain for the following days.
                        WorkOrderAssignedOperVORow operation = new WorkOrderAssignedOperVORow();
                        try {
                            operation = (WorkOrderAssignedOperVORow)oper.clone();
                        } catch (Exception e) {
                        }

                        // betweenStartDay is the start moved back one day. beginningDay being
                        // after it means the operation began less than 24 hours before this day
                        // started.
                        Calendar tempCal = new GregorianCalendar();
                        tempCal.setTime(operation.getOpResInstanceStartDate());
                        tempCal.add(Calendar.DATE, -1);
                        Date betweenStartDay = tempCal.getTime();
                                // The operation starts inside this day. Its start is kept, its
                                // completion is cut at the day's last millisecond if it runs
                                // longer, and the piece is flagged firstOpEndTime.
                                if(oper.getOpResInstanceStartDate().after(beginningDay) && oper.getOpResInstanceStartDate().before(endingDay)){
                                            if(oper.getOpResInstanceCompletionDate().after(endingDay)){
                                                operation.setOpResInstanceCompletionDate(endingDay);
                                            }
                                    operation.setFirstOpEndTime(true);
                                }
                                else if(beginningDay.after(betweenStartDay) && (endingDay.before(oper.getOpResInstanceCompletionDate()))){
                                    // Began within the previous 24 hours and runs past this day's
                                    // end. The piece becomes exactly the day's bounds and is
                                    // flagged all-day, which populateDayBeans detects by comparing
                                    // against those bounds.
                                    operation.setOpResInstanceStartDate(beginningDay);
                                    operation.setOpResInstanceCompletionDate(endingDay);
                                    operation.setAllDayOperation(true);
                                }
                                    else{
                                    // Remaining cases, such as the last day of a multi-day run.
                                    // The piece starts at midnight, its completion is cut at the
                                    // day's end if later, and it is flagged lastOpStartTime.
                                    operation.setOpResInstanceStartDate(beginningDay);
                                            if(endingDay.before(oper.getOpResInstanceCompletionDate())){
                                                operation.setOpResInstanceCompletionDate(endingDay);
                                            }
                                            operation.setLastOpStartTime(true);
                                    }
                        operations.add(operation);   
                    }
                }
            }
            // When nothing overlaps, the bean keeps whatever operations and hasOperations it
            // already held.
            if (operations.size() > 0) {
                calDay.setHasOperations(true);
                calDay.setOperations(operations.toArray(new WorkOrderAssignedOperVORow[operations.size()]));
            }
        }
    }

    /**
     * Handles a tap on a grid day. It restyles every row so the cell whose date string equals
     * selectedDay is highlighted and its operations become the selection, then asks the page to
     * re-read all rows. Fetching row 6 also updates the sixthRow flag.
     */
    public void getOperationsForDay(String selectedDay) {
        CalendarDayBean[] dayRow1 = getCalendarDaysRow1();
        CalendarDayBean[] dayRow2 = getCalendarDaysRow2();
        CalendarDayBean[] dayRow3 = getCalendarDaysRow3();
        CalendarDayBean[] dayRow4 = getCalendarDaysRow4();
        CalendarDayBean[] dayRow5 = getCalendarDaysRow5();
        CalendarDayBean[] dayRow6 = getCalendarDaysRow6();
        //cycle through the days, look for the one selected, and that will be the backgroundcolor of blue.
        updateCssClass(dayRow1, selectedDay);
        updateCssClass(dayRow2, selectedDay);
        updateCssClass(dayRow3, selectedDay);
        updateCssClass(dayRow4, selectedDay);
        updateCssClass(dayRow5, selectedDay);
        updateCssClass(dayRow6, selectedDay);
        refreshCalendarDays();
    }

    /**
     * Restyles one row. Cells with a null date are left untouched. Inactive cells get no operation
     * style, matching populateCalendarDays.
     */
    public void updateCssClass(CalendarDayBean[] dayBeans, String selectedDay) {
        String width = getWidth();
        for (CalendarDayBean dayBean : dayBeans) {
            if (dayBean.getDate() != null) {
                // This is an exact string match, so selectedDay must use NEW_ISO_LOCAL_DATE_FORMAT
                // with time 00:00:00, as the grid cells do.
                if (dayBean.getDate().equals(selectedDay)) {
                    dayBean.setCssClass(CURRENT_DAY + width + "px;");
                    dayBean.setDayFont(CURRENT_DAY_STYLE);                                                    //set the Day string color
                    dayBean.setOrigCssClass(CURRENT_DAY_STYLE);
                    dayBean.setOperStyleClass(CURRENT_DAY_OPER + width +"px;");
                    selectedOperations = dayBean.getOperations();
                    if(selectedOperations != null && selectedOperations.length != 0){
                        setNoOpeartionsAvailable(false);
                    }else {
                        setNoOpeartionsAvailable(true);
                    }
                    // Fires only for the matched cell. getOperationsForDay fires
                    // selectedOperations again through refreshCalendarDays.
                    providerChangeSupport.fireProviderRefresh("selectedOperations");
                } else if (dayBean.isEnableLink()) {
                    dayBean.setCssClass(ACTIVE_DAY + width + "px;");
                    dayBean.setDayFont(ACTIVE_DAY_STYLE);                                                         //set the Day string color
                    dayBean.setOrigCssClass(ACTIVE_DAY_STYLE);
                    dayBean.setOperStyleClass(ACTIVE_DAY_OPER + width +"px;");
                } else {                                                                                          //if Disable
                    dayBean.setCssClass(IN_ACTIVE_DAY + width + "px;");
                    dayBean.setDayFont(IN_ACTIVE_DAY_STYLE);
                    dayBean.setOrigCssClass(IN_ACTIVE_DAY_STYLE);
                }
            }
        }
    }

    public void setSelectedOperations(WorkOrderAssignedOperVORow[] selectedOperations) {
        WorkOrderAssignedOperVORow[] oldSelectedOperations = this.selectedOperations;
        this.selectedOperations = selectedOperations;
        _propertyChangeSupport.firePropertyChange("selectedOperations", oldSelectedOperations, selectedOperations);
    }

    public WorkOrderAssignedOperVORow[] getSelectedOperations() {
        return selectedOperations;
    }

    public void setDayString(String dayString) {
        String oldDayString = this.dayString;
        this.dayString = dayString;
        _propertyChangeSupport.firePropertyChange("dayString", oldDayString, dayString);
    }

    public String getDayString() {
        return dayString;
    }

    /**
     * Builds the day view for currentDate. It sets the heading, then clips the data control's
     * operations to the day through a throwaway CalendarDayBean. It creates 24 hour beans, places
     * each clipped operation in the bean whose label equals the row's own hour label, and collects
     * exact full-day pieces separately. Overlap counts for column widths are then computed over
     * the unclipped operations list.
     */
    public void populateDayBeans() {
        DateFormat df = new SimpleDateFormat("EEEEE, dd MMMMM yyyy");
        List<WorkOrderAssignedOperVORow> operationsList = new ArrayList<WorkOrderAssignedOperVORow>(invokeObtainOperationsAssignedList());
        List<HourBean> hourBeans = new ArrayList<HourBean>();
        HourBean hourBean;
        String hourString = "";
        Calendar cal = new GregorianCalendar();
        cal.setTime(currentDate.getTime());
        
        
        Calendar tempCal = new GregorianCalendar();
        tempCal.setTime(currentDate.getTime());
        // These local startDate and endDate are the shown day's bounds; they shadow the fields of
        // the same names.
        setTimeToBeginningOfDay(tempCal);
        Date startDate = tempCal.getTime();
        setTimeToEndofDay(tempCal);
        Date endDate = tempCal.getTime();
        setDayString(df.format(cal.getTime()));
        
        DateFormat dfs = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        // The throwaway bean lets populateOperations clip the day's operations exactly as it does
        // for a grid cell.
        CalendarDayBean cb = new CalendarDayBean();
        cb.setDate(dfs.format(currentDate.getTime()));
        populateOperations(cb, operationsList);
        
        // The list is cleared so repeated rebuilds do not accumulate entries, and the list object
        // bound to the page stays the same.
        fullDayOperations.clear();
        String seqNumber = "";
        String concatenatedString ="";
        for (int i = 0; i < 24; i++) {                                              // Iterate for all 24 hours
            // cal is reset to midnight on every pass and then moved forward i hours, so i = 9
            // formats as "9 AM" and i = 13 as "1 PM".
            setTimeToBeginningOfDay(cal);
            if (i == 12) {                                                          // If it is noon then load from resource bundle
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                           "EAMMessagesBundle");
                hourString = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_CALENDAR_NOON}",
                                                                    String.class);
            } else {
                cal.add(Calendar.HOUR_OF_DAY, i);
                hourString = new SimpleDateFormat("h a").format(cal.getTime());
            }

            hourBean = new HourBean();
            // Each hour bean also receives the full, unclipped operations list.
            hourBean.setOperationsListForEntireDay(operationsList);
           
            // The hour window runs from :00:00 to :59:59 of hour i on the shown day.
            Calendar calHour = new GregorianCalendar();
            calHour.setTime(startDate);
            calHour.set(Calendar.HOUR,i);
            calHour.set(Calendar.MINUTE,0);
            calHour.set(Calendar.SECOND,0);
            hourBean.setStartDateTime(calHour.getTime());
            calHour.set(Calendar.MINUTE,59);
            calHour.set(Calendar.SECOND,59);
            hourBean.setEndDateTime(calHour.getTime());

            if(cb.getOperations() != null && cb.getOperations().length > 0){
                int index =0;
            for(WorkOrderAssignedOperVORow row : cb.getOperations()){
                concatenatedString = "";
                seqNumber = row.getOperationSeqNum().toString();
                // Sequence numbers longer than five characters are cut to four characters plus
                // "...", so "123456" shows as "1234...". Three spaces separate the number from the
                // description.
                if(seqNumber.length() > 5){
                concatenatedString = seqNumber.substring(0,4) + "..."  + "   " + row.getOpDescription();
                
                    }else {
                concatenatedString = seqNumber + "   " + row.getOpDescription();
                    }                                                               //Build the operation SeqNum and Description shown in the UI
                row.setSeqNumDescription(concatenatedString);                                
                // A row joins this hour when its hour label equals this hour's label and it starts
                // within the day, with the start bound inclusive.
                if(row.getHourString().equalsIgnoreCase(hourString) &&
                   (row.getOpResInstanceStartDate().after(startDate) || row.getOpResInstanceStartDate().equals(startDate)) && row.getOpResInstanceStartDate().before(endDate)){  //includes full day operations
                    // Exact day bounds identify the all-day pieces made by populateOperations.
                    // These go to fullDayOperations instead of an hour, and alldayOperExists
                    // becomes "Y".
                    if(row.getOpResInstanceStartDate().equals(startDate) && row.getOpResInstanceCompletionDate().equals(endDate)){
                        hourBean.setHourString(hourString);
                        fullDayOperations.add(row);
                        eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.alldayOperExists}");              
                    }else{
                        hourBean.setHourString(hourString);
                        // index numbers the rows placed in this hour from 0 upward, in the order
                        // of cb's operations.
                        row.setIndexInList(new Integer(index));
                        row.setHoursSpawn();
                        hourBean.addToList(row);                               
                        index = index + 1; 
                    }
                }else{
                        hourBean.setHourString(hourString);
                    }
                    // A start index of 0 and end index of 1 show a window of one operation.
                    // updateLeftIndexOperations and updateRightIndexOperations slide this window.
                    hourBean.setStartIndex(0);
                    hourBean.setEndIndex(1);
                }
            }else {
                    hourBean.setHourString(hourString); 
                }
            
            hourBean.calculateOverlappingInCurrentHour();
            hourBeans.add(hourBean);
        }
        
        // The hour beans are stored before overlap counts and column widths are computed; both
        // collections are refreshed afterwards.
        setDayOperations(hourBeans);
        calculateOverlappingPerOp(startDate, endDate, operationsList);              // Adding amount of spaces to be used for each operation
        providerChangeSupport.fireProviderRefresh("dayOperations");
        providerChangeSupport.fireProviderRefresh("fullDayOperations");
    }
    
    
    
    /**
     * Totals columnsToUse across each hour bean's operations, skipping null values, and stores the
     * total as that hour's sumOfColumnSpan. Hours with a positive total are then compared with
     * pageFlowScope.largestOverlap. That value is unboxed from the binding, so
     * calculateOverlappingPerOp must already have written it.
     */
    public void spanAdditionalSpace(List<HourBean> hourBeans){
        int additionalSpan = 0;
        int largestOverlap = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.largestOverlap}", Integer.class);
        for(HourBean hourBean : hourBeans){
            int sumOfColumnSpan = 0;
            for(WorkOrderAssignedOperVORow operRow : hourBean.getOperationsList()){
                        if(operRow.getColumnsToUse() != null) {
                            sumOfColumnSpan = sumOfColumnSpan + operRow.getColumnsToUse().intValue();
                        }
                    }
                    hourBean.setSumOfColumnSpan(sumOfColumnSpan);
        }
            for(HourBean hourBean : hourBeans){
                if(hourBean.getSumOfColumnSpan() > 0){
                    // For example, a largestOverlap of 3 and a sum of 1 give an additionalSpan of
                    // 2.
                    additionalSpan = largestOverlap - hourBean.getSumOfColumnSpan();
                    if(additionalSpan > 0){
                        int i = hourBean.getOperationsList().get(hourBean.getOperationsCount()-1).getColumnsToUse() + additionalSpan; 
                    }
                }
            }        
    }
    
    /**
     * For each operation that does not cover the whole day, counts how many such operations share
     * at least one hour with it, itself included. It stores that count on the row, publishes the
     * largest count, and sets each row's column share from it. Example: A from 9:15 to 10:30
     * widens to 9:00–10:59:59, and B from 10:00 to 11:00 stays as it is. They overlap, so A's
     * count is 2.
     */
    private void calculateOverlappingPerOp(Date startOfDay, Date endOfDay, List<WorkOrderAssignedOperVORow> operationsList){
        int largestOverlap = 0;
        int overlaps = 0;
        for(int i = 0; i < operationsList.size(); i++){
            overlaps = 0;
            WorkOrderAssignedOperVORow row = operationsList.get(i);
                // Rows that start before the day and end after it are skipped and keep their
                // previous counts.
                if(!(row.getOpResInstanceStartDate().before(startOfDay) && row.getOpResInstanceCompletionDate().after(endOfDay))){ //Ignore full day operations
                Calendar calStart = new GregorianCalendar();
                calStart.setTime(row.getOpResInstanceStartDate());
                // The start is rounded down to the hour, and the end is rounded up to :59:59
                // unless it lies exactly on the hour. Two operations in the same hour therefore
                // always overlap.
                calStart.set(Calendar.MINUTE, 0);
                calStart.set(Calendar.SECOND, 0);
                calStart.set(Calendar.MILLISECOND, 0);
                Date operStart = calStart.getTime();
                Calendar calEnd = new GregorianCalendar();
                calEnd.setTime(row.getOpResInstanceCompletionDate());
                if(calEnd.get(Calendar.MINUTE) != 0 || calEnd.get(Calendar.SECOND) != 0){
                    calEnd.set(Calendar.MINUTE, 59);
                    calEnd.set(Calendar.SECOND, 59);
                    calEnd.set(Calendar.MILLISECOND, 0);
                }
                Date operEnd = calEnd.getTime();
                for(int j = 0; j < operationsList.size(); j++){
                    WorkOrderAssignedOperVORow row1 = operationsList.get(j);
                    if(!(row1.getOpResInstanceStartDate().before(startOfDay) && row1.getOpResInstanceCompletionDate().after(endOfDay))){ //Ignore full day operations
                        Calendar calStart1 = new GregorianCalendar();
                        calStart1.setTime(row1.getOpResInstanceStartDate());
                        calStart1.set(Calendar.MINUTE, 0);
                        calStart1.set(Calendar.SECOND, 0);
                        calStart1.set(Calendar.MILLISECOND, 0);
                        Date operStart1 = calStart1.getTime();
                        Calendar calEnd1 = new GregorianCalendar();
                        calEnd1.setTime(row1.getOpResInstanceCompletionDate());
                        if(calEnd1.get(Calendar.MINUTE) != 0 || calEnd1.get(Calendar.SECOND) != 0){
                            calEnd1.set(Calendar.MINUTE, 59);
                            calEnd1.set(Calendar.SECOND, 59);
                            calEnd1.set(Calendar.MILLISECOND, 0);
                        }                
                        Date operEnd1 = calEnd1.getTime();
                        // A row always matches itself through operEnd1 equalling operEnd, so every
                        // counted row ends with at least 1.
                        if((operStart1.before(operEnd) || operEnd1.equals(operEnd)) && (operEnd1.after(operStart) || operEnd1.equals(operEnd))){
                            overlaps = overlaps + 1;
                        }
                    }
                }
                    if(overlaps > largestOverlap){
                        largestOverlap = overlaps;
                    }
                row.setOverlappedOpersCount(overlaps);          
            }
        }
        // Published for the page and read back by spanAdditionalSpace.
        eAMUtility.setFieldFromValue(Integer.valueOf(largestOverlap), "#{pageFlowScope.largestOverlap}");
        int largestOverlapreminder = largestOverlap;
        for(int j = 0; j < operationsList.size(); j++){
        WorkOrderAssignedOperVORow row1 = operationsList.get(j);
        if(!(row1.getOpResInstanceStartDate().before(startOfDay) && row1.getOpResInstanceCompletionDate().after(endOfDay))){//Ignore full day operations
         int remain = largestOverlap;
         // The share is largestOverlap divided by the row's own count using int division before
         // Math.ceil. A largest count of 4 and a count of 2 give 2 columns; 3 and 3 give 1.
         int columns = (int) Math.ceil(largestOverlap/(row1.getOverlappedOpersCount()==null ? 0 : row1.getOverlappedOpersCount().intValue()));
         row1.setColumnsToUse(columns);     
        }  
    } 
    }

    public void setDayOperations(List<HourBean> dayOperations) {
        List<HourBean> oldDayOperations = this.dayOperations;
        this.dayOperations = dayOperations;
        _propertyChangeSupport.firePropertyChange("dayOperations", oldDayOperations, dayOperations);
    }

    public List<HourBean> getDayOperations() {
        return dayOperations;
    }

    public void setNoOpeartionsAvailable(boolean noOpeartionsAvailable) {
        boolean oldNoOpeartionsAvailable = this.noOpeartionsAvailable;
        this.noOpeartionsAvailable = noOpeartionsAvailable;
        _propertyChangeSupport.firePropertyChange("noOpeartionsAvailable", oldNoOpeartionsAvailable,
                                                  noOpeartionsAvailable);
    }

    public boolean isNoOpeartionsAvailable() {
        return noOpeartionsAvailable;
    }

    /**
     * Advances the day view by one day. It stores horizon bounds of woHorizon weeks on each side,
     * writes the day's start and end as ISO strings to pageFlowScope.startDate and endDate,
     * executes the reload binding and rebuilds the hour beans.
     */
    public void populateNextDayBeans() {
        currentDate.add(Calendar.DATE, 1);
        eAMUtility.setFieldFromValue(getDayHorizonEndDate(currentDate.getTime()), "#{pageFlowScope.dayHorizonEndDate}");
        eAMUtility.setFieldFromValue(getDayHorizonStartDate(currentDate.getTime()), "#{pageFlowScope.dayHorizonStartDate}");            
        // The start is written before currentDate is moved to end of day, because both writes read
        // the same calendar. Afterwards currentDate is left at 23:59:59.999.
        setTimeToBeginningOfDay(currentDate);
        eAMUtility.setFieldFromValue(fromCalendar(currentDate), "#{pageFlowScope.startDate}");
        setTimeToEndofDay(currentDate);
        eAMUtility.setFieldFromValue(fromCalendar(currentDate), "#{pageFlowScope.endDate}");
        // Executes the initWorkOrderCalendarOperationList binding with no arguments.
        // populateDayBeans then reads the data control's list.
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        populateDayBeans();

    }

    /**
     * Follows the same steps as populateNextDayBeans, one day back.
     */
    public void populatePreviousDayBeans() {
        currentDate.add(Calendar.DATE, -1);
        eAMUtility.setFieldFromValue(getDayHorizonEndDate(currentDate.getTime()), "#{pageFlowScope.dayHorizonEndDate}");
        eAMUtility.setFieldFromValue(getDayHorizonStartDate(currentDate.getTime()), "#{pageFlowScope.dayHorizonStartDate}");                 
        setTimeToBeginningOfDay(currentDate);
        eAMUtility.setFieldFromValue(fromCalendar(currentDate), "#{pageFlowScope.startDate}");
        setTimeToEndofDay(currentDate);
        eAMUtility.setFieldFromValue(fromCalendar(currentDate), "#{pageFlowScope.endDate}");
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        populateDayBeans();

    }

    /**
     * Steps the grid back one month. Both month calendars move and the selection is cleared.
     * pageFlowScope receives the month's start and end as ISO strings plus the horizon bounds, the
     * reload binding runs, and the grid is rebuilt and refreshed.
     */
    public void populatePreviousCalendarDays() {
        currentMonthDate.add(Calendar.MONTH, -1);
        // currentCal moves together with currentMonthDate so the in-month test matches the shown
        // month.
        currentCal.add(Calendar.MONTH, -1); 
        // Clears the old selection and fires selectedOperations.
        setSelectedOperations(null);
        setTimeToTheStartOfMonth(currentMonthDate);
        // The backward bound is taken from the first of the month and the forward bound from the
        // last day. With the default 8 weeks, each reaches 56 days out.
        eAMUtility.setFieldFromValue(getPreviousMonthStartDate(currentMonthDate.getTime()), "#{pageFlowScope.previousMonthStartDate}");
        eAMUtility.setFieldFromValue(fromCalendar(currentMonthDate), "#{pageFlowScope.startDate}");
        setTimetoTheEndofMonth(currentMonthDate);
        eAMUtility.setFieldFromValue(getNextMonthEnddate(currentMonthDate.getTime()), "#{pageFlowScope.nextMonthEndDate}");
        eAMUtility.setFieldFromValue(fromCalendar(currentMonthDate), "#{pageFlowScope.endDate}");
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        populateCalendarDays();
        refreshCalendarDays();
    }

    /**
     * Follows the same sequence as populatePreviousCalendarDays, one month forward.
     */
    public void populateNextCalendarDays() {
        currentMonthDate.add(Calendar.MONTH, 1);
        currentCal.add(Calendar.MONTH, 1); 
        setSelectedOperations(null);
        setTimeToTheStartOfMonth(currentMonthDate);
        eAMUtility.setFieldFromValue(getPreviousMonthStartDate(currentMonthDate.getTime()), "#{pageFlowScope.previousMonthStartDate}");
        eAMUtility.setFieldFromValue(fromCalendar(currentMonthDate), "#{pageFlowScope.startDate}");
        setTimetoTheEndofMonth(currentMonthDate);
        eAMUtility.setFieldFromValue(getNextMonthEnddate(currentMonthDate.getTime()), "#{pageFlowScope.nextMonthEndDate}");
        eAMUtility.setFieldFromValue(fromCalendar(currentMonthDate), "#{pageFlowScope.endDate}");
        me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderCalendarOperationList.execute}", Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        populateCalendarDays();
        refreshCalendarDays();
    }
    
    /**
     * Tells the page to re-read the list, each row getter and the selection. The row getters are
     * derived values, so each needs its own refresh name.
     */
    public void refreshCalendarDays() {
        providerChangeSupport.fireProviderRefresh("calObjectsList");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow1");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow2");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow3");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow4");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow5");
        providerChangeSupport.fireProviderRefresh("calendarDaysRow6");
        providerChangeSupport.fireProviderRefresh("selectedOperations");        
    }
    
    public void displayParameters(){
        Integer seqnum = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", Integer.class);  
        Integer resourceId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.WoOper_ChargeTime_resourceId}", Integer.class);  
        Integer wipEntityId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", Integer.class);  
    }
    
    public void setCurrentDate(Calendar currentDate) {
        Calendar oldCurrentDate = this.currentDate;
        this.currentDate = currentDate;
        _propertyChangeSupport.firePropertyChange("currentDate", oldCurrentDate, currentDate);
    }

    public Calendar getCurrentDate() {
        return currentDate;
    }

    public void setCurrentMonthDate(Calendar currentMonthDate) {
        Calendar oldCurrentMonthDate = this.currentMonthDate;
        this.currentMonthDate = currentMonthDate;
        _propertyChangeSupport.firePropertyChange("currentMonthDate", oldCurrentMonthDate, currentMonthDate);
    }

    public Calendar getCurrentMonthDate() {
        return currentMonthDate;
    }

    public void setCurrentCal(Calendar currentCal) {
        Calendar oldCurrentCal = this.currentCal;
        this.currentCal = currentCal;
        _propertyChangeSupport.firePropertyChange("currentCal", oldCurrentCal, currentCal);
    }


    public void setFullDayOperations(List<WorkOrderAssignedOperVORow> fullDayOperations) {
        List<WorkOrderAssignedOperVORow> oldFullDayOperations = this.fullDayOperations;
        this.fullDayOperations = fullDayOperations;
        _propertyChangeSupport.firePropertyChange("fullDayOperations", oldFullDayOperations, fullDayOperations);
    }

    public List<WorkOrderAssignedOperVORow> getFullDayOperations() {
        return fullDayOperations;
    }

    public Calendar getCurrentCal() {
        return currentCal;
    }

    /**
     * Drops milliseconds by formatting to whole seconds and parsing back, so 10:15:30.250 becomes
     * 10:15:30.000. Returns null if parsing fails.
     */
    public Date getISOFormatDate(Calendar cal) {
        Date date = null;
        
        SimpleDateFormat sdf = new SimpleDateFormat(NEW_ISO_LOCAL_DATE_FORMAT);
        String sdate = sdf.format(cal.getTime());
        try {
        date=  sdf.parse(sdate);
        } catch (ParseException e) {
        }
        return date;
    }



/**
 * Formats the time as ISO 8601 with a colon in the offset. "Z" yields +hhmm starting at index 19,
 * and inserting ":" after index 22 turns +0530 into +05:30.
 */
public static String fromCalendar(final Calendar calendar) {
    Date date = calendar.getTime();
    String formatted = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
    return formatted.substring(0, 22) + ":" + formatted.substring(22);
}

/**
 * Reverses fromCalendar. Every "Z" becomes "+00:00", then the character at index 22 (the offset
 * colon) is removed so the "Z" pattern can parse +hhmm. Strings shorter than 23 characters raise
 * ParseException "Invalid length".
 */
public static Date toCalendar(final String iso8601string)
  throws ParseException {
  Calendar calendar = new GregorianCalendar();
  String s = iso8601string.replace("Z", "+00:00");
  try {
      s = s.substring(0, 22) + s.substring(23);
  } catch (IndexOutOfBoundsException e) {
      throw new ParseException("Invalid length", 0);
  }
  Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(s);
  calendar.setTime(date);
  return calendar.getTime();
}

/**
 * Splits an operation spanning several days into one piece per day.
 */
private List<WorkOrderAssignedOperVORow> populateSplitOperations(WorkOrderAssignedOperVORow oper, Date date, ArrayList<WorkOrderAssignedOperVORow> operations){
    // Works recursively. A piece that ends before the end of its start day is final. Otherwise the
    // piece is cut at that end, and a new call handles the remainder from the next day's start.
    // All pieces collect in the shared operations list. An operation from 22:00 on one day to
    // 02:00 two days later yields three pieces: 22:00 to end of day, the whole middle day, and
    // start of the third day to 02:00.
    Calendar tempCal = new GregorianCalendar();
    tempCal.setTime(oper.getOpResInstanceStartDate());
    Date endofTheDay = EBSDateUtility.getEndofDay(oper.getOpResInstanceStartDate());
    if(date.before(endofTheDay)){
        // date is the original completion, so on the last piece this writes back the value the
        // piece already has.
        oper.setOpResInstanceCompletionDate(date);
        operations.add(oper);
    }else{
        WorkOrderAssignedOperVORow operation = new WorkOrderAssignedOperVORow();
        try {
            operation = (WorkOrderAssignedOperVORow)oper.clone();
        } catch (CloneNotSupportedException e) {
        }
        operation.setOpResInstanceStartDate(oper.getOpResInstanceStartDate());
        operation.setOpResInstanceCompletionDate(EBSDateUtility.getEndofDay(oper.getOpResInstanceStartDate())); 
        operations.add(operation);
        tempCal.setTime(oper.getOpResInstanceStartDate());
        tempCal.add(Calendar.DATE, 1);
        WorkOrderAssignedOperVORow operation1 = new WorkOrderAssignedOperVORow();
        try {
            operation1 = (WorkOrderAssignedOperVORow)oper.clone();
        } catch (CloneNotSupportedException e) {
        }
        operation1.setOpResInstanceStartDate(EBSDateUtility.getStartofDay(tempCal.getTime())); 
        operation1.setOpResInstanceCompletionDate(date);
        populateSplitOperations(operation1, date, operations);
    }
    return operations;
}

    /**
     * Slides the visible operation window forward by one in the hour named by
     * pageFlowScope.hourString, as long as endIndex is below that hour's operation count. With 3
     * operations the window moves from 0–1 to 1–2 to 2–3, then stops.
     */
    public void updateLeftIndexOperations() {
        String hourString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.hourString}", String.class);
        List<HourBean> hourBeans = null;
        hourBeans = new ArrayList<HourBean>(invokeObtainDayOperationsList());
            for(HourBean bean: hourBeans){
            int startIndex = bean.getStartIndex();
            int endIndex = bean.getEndIndex();
            if(bean.getHourString().equals(hourString) &&  (bean.getEndIndex() < bean.getOperationsCount())){
                startIndex = startIndex+ 1;
                bean.setStartIndex(startIndex);
                endIndex = endIndex + 1;
                bean.setEndIndex(endIndex);
            }        
            }
            providerChangeSupport.fireProviderRefresh("dayOperations");       
    }

    /**
     * Slides the window back by one in the named hour as long as startIndex is above 0, so it
     * stops at 0–1.
     */
    public void updateRightIndexOperations() {
        String hourString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.hourString}", String.class);
        List<HourBean> hourBeans = null;
        hourBeans = new ArrayList<HourBean>(invokeObtainDayOperationsList());
        for(HourBean bean: hourBeans){
        int startIndex = bean.getStartIndex();
        int endIndex = bean.getEndIndex();
        if(bean.getHourString().equals(hourString) &&  (bean.getStartIndex() > 0)){
            startIndex = startIndex- 1;
            bean.setStartIndex(startIndex);
            endIndex = endIndex - 1;
            bean.setEndIndex(endIndex);
        }
        }
        providerChangeSupport.fireProviderRefresh("dayOperations"); 
    }
    
    /**
     * Reads the hour beans from the object registered as the Calendar data control, which may be a
     * different instance from this one. Any lookup or cast failure is rethrown as AdfException.
     */
    private List invokeObtainDayOperationsList() {
        // This is a Java Bean DataControl
        MyCalendarBean calendarDC = null;
        try {
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("Calendar");
            calendarDC = (MyCalendarBean)dcProvider;
        } catch (Exception e) {
            throw new AdfException(e);
        }
        return calendarDC.getDayOperations();

    }

    /**
     * Returns the start of the day woHorizon weeks after date. A missing horizon defaults to 8
     * weeks, which is 56 days.
     */
    private Date getNextMonthEnddate(Date date) {
        Integer horizon  = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        if(horizon == null || horizon.equals("")){
            horizon = new Integer("8");
        }
        int days = horizon * 7;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        setTimeToBeginningOfDay(cal);
        return cal.getTime();
    }

    /**
     * Returns the start of the day woHorizon weeks before date, with the same 8-week default.
     */
    private Date getPreviousMonthStartDate(Date date) {
         Integer horizon  = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        if(horizon == null || horizon.equals("")){
            horizon = new Integer("8");
        }
        int days = horizon * 7;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);
        setTimeToBeginningOfDay(cal);
        return cal.getTime();
    }

    /**
     * Uses the same computation as getPreviousMonthStartDate: the start of the day woHorizon weeks
     * before date.
     */
    private Date getDayHorizonStartDate(Date date) {
        Integer horizon  = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        if(horizon == null || horizon.equals("")){
            horizon = new Integer("8");
        }
        int days = horizon * 7;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, -days);
        setTimeToBeginningOfDay(cal);
        return cal.getTime();
    }

    /**
     * Uses the same computation as getNextMonthEnddate: the start of the day woHorizon weeks after
     * date.
     */
    private Date getDayHorizonEndDate(Date date) {
        Integer horizon  = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.eAMAppGlobal.woHorizon}");
        if(horizon == null || horizon.equals("")){
            horizon = new Integer("8");
        }
        int days = horizon * 7;
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DATE, days);
        setTimeToBeginningOfDay(cal);
        return cal.getTime();
    }
}
