/*
 * Times work against one resource of one operation, keyed by a WIP entity id, an operation
 * sequence number and a resource sequence number, and keeps each timer as a row in a local SQL
 * table so it outlives the page. Start, pause, resume, stop and reset each rewrite that row and
 * mirror it in the in-memory fields; stop turns the elapsed time into a decimal-hour charge and
 * marks the row C. A background thread refreshes the view once a second, reading the same
 * in-memory fields that the UI calls change. That thread starts only when
 * pageFlowScope.isOpDetailsPage is "Y". initStopwatchTimeFromDB restores the display from the row
 * on page load and restarts the thread for a running row. Pause expects a row that start has
 * written, and resume expects one that pause has written, because each copies timing values from
 * the existing row.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/*
 * This is class is singleton
 * 
 */
public class Stopwatch implements Runnable {

    /**
     * Column and table names used to build the SQL; several statements also spell the table and
     * key column names literally, so changing one of these alone does not change them all.
     */
    public static String STOPWATCH_TABLE_NAME = "EAM_STOPWATCH_TABLE";

    public static String STOPWATCH_WIP_ENTITY_ID = "WIP_ENTITY_ID";

    public static String STOPWATCH_OP_SEQ_NUM = "OP_SEQ_NUM";

    public static String STOPWATCH_RESOURCE_SEQ_NUM = "RESOURCE_SEQ_NUM";

    public static String STOPWATCH_START_TIME = "START_TIME";

    public static String STOPWATCH_LAST_PAUSE_TIME = "LAST_PAUSE_TIME";

    public static String STOPWATCH_TOTAL_PAUSE_TIME = "TOTAL_PAUSE_TIME";

    public static String STOPWATCH_CHARGE_TIME_VALUE = "CHARGE_TIME_VALUE";

    public static String STOPWATCH_STATUS = "STATUS";

    /**
     * Shared object handed out by getInstance, created on the first request.
     */
    public static Stopwatch instance = null;
    /**
     * Epoch milliseconds from System.currentTimeMillis when the current run began; elapsed time is
     * measured from it.
     */
    private long startTime;
    /**
     * Milliseconds spent paused so far, subtracted from elapsed time; resume adds each pause span
     * to it.
     */
    private long totalPasueTime;
    /**
     * Epoch milliseconds of the latest pause; a paused display stops at this moment and resume
     * measures the pause from it.
     */
    private long pauseTime;
    /**
     * Charge in decimal hours with three places, set by stopStopwatch or loaded from the row's
     * charge column.
     */
    private String chargeTimeValue;
    /**
     * Last computed display fields. stopStopwatch converts these into the charge, recomputing them
     * first from the stored row when it is running or paused; otherwise a tick or a load must set
     * them first.
     */
    private int seconds = 0;
    private int minutes = 0;
    private int hours = 0;

    private String status;
    /* status : R - running S - reset P - pause C - charged */

    private volatile boolean running;
    /**
     * The newest worker thread; an older thread sees it is no longer this one and leaves its loop,
     * so starting again does not leave two threads refreshing the display.
     */
    private volatile Thread worker;
    /**
     * Listeners registered here hear of changes to running, startTime, chargeTimeValue and status
     * made through the setters.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Double-checked: the outer test skips the lock once the object exists, and the inner test
     * stops two threads that both saw null from each creating one.
     */
    public static Stopwatch getInstance() {
        if (instance == null) {
            synchronized (Stopwatch.class) {
                if (instance == null) { // Only here instance is null could we
                                        // create new one
                    instance = new Stopwatch();
                }
            }
        }
        return instance;
    }

    /**
     * Starts stopped with all times zero; no thread is started and no row is read until a start,
     * resume or init call.
     */
    public Stopwatch() {
        startTime = 0;
        totalPasueTime = 0;
        pauseTime = 0;
        running = false;

    }

    /**
     * Worker loop started by startWorker; each second it recomputes the elapsed time from the
     * in-memory fields and pushes the text to the view. Example: a duration of 3,725,000 ms is
     * 3725 s, so seconds 5, minutes 62 % 60 = 2, hours 1, shown as "01 : 02 : 05".
     */
    @Override
    public void run() {
        String time = "";
        // The display fields start at zero; the first tick, one second later, sets them.
        seconds = 0;
        minutes = 0;
        hours = 0;
        // Read once when the thread starts; after that the loop ends when running turns false
        // or a newer thread replaces this one.
        String isInOpDetails =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.isOpDetailsPage}", String.class);
        while (isRunning() && "Y".equals(isInOpDetails) && Thread.currentThread() == worker) {
            try {
                //Update the stopwatch display every second
                Thread.sleep(1000);
                long curntTime = System.currentTimeMillis();
                // Paused spans are subtracted so only running time counts; resume folds the latest
                // pause into totalPasueTime before a new worker starts.
                long duration = curntTime - startTime - totalPasueTime;

                AppLogger.logInfo(getClass(), "run()", "curntTime: " + curntTime + " StartTime: " + startTime + " Total: " + totalPasueTime +
                                          " LastPause: " + pauseTime + "Thread:" + Thread.currentThread().toString());

                seconds = (int)(duration / 1000) % 60;
                minutes = (int)(duration / (60 * 1000)) % 60;
                hours = (int)(duration / (60 * 60 * 1000));
                // Each part below 10 gets a leading zero; hours are not capped, so 100 or more
                // show in full.
                time = (hours < 10 ? "0" + hours : hours) + " : " + (minutes < 10 ? "0" + minutes : minutes) + " : " + (seconds < 10 ? "0" + seconds : seconds);
                //Update stopwatch at link
                eAMUtility.setFieldFromValue(time, "#{viewScope.stopWatchTimeAtLink}");
                //And then update text to time
                updateText();
            } catch (InterruptedException e) {
                // stopStopwatch charges the elapsed time and sets running to false, which ends
                // this loop.
                AppLogger.logError(getClass(), "run()", e.getMessage());
                //If the thread is interrupted, stop the stopwatch automatically to avoid redundent refresh task 
                String wipEntityId =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
                String opSeqNum =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class);
                String resourceSeqNum =
                    (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class);
                // The keys come from pageFlowScope, so the charge goes to whichever operation and
                // resource the page holds at that moment.
                stopStopwatch(wipEntityId, opSeqNum, resourceSeqNum);
            }
        }
    }

    // Binds the wip entity id, operation and resource sequence numbers starting at the given parameter index
    private void bindKeys(PreparedStatement stmt, int startIndex, String wipEntityId, String opSeqNum,
                          String resourceSeqNum) throws SQLException {
        // Keys are bound as strings, matching the TEXT key columns of the table.
        stmt.setString(startIndex, wipEntityId);
        stmt.setString(startIndex + 1, opSeqNum);
        stmt.setString(startIndex + 2, resourceSeqNum);
    }

    /**
     * Sets the display fields from the row queryStopwatchForSpecOp has just read.
     */
    private void setElapsedFromRow() {
        long curntTime = System.currentTimeMillis();
        long duration = 0;
        // A paused row stops the clock at its pause time, so the paused display does not grow; any
        // other status counts up to now. Example: start 0, pause 90,000, total pause 30,000 gives
        // 60,000 ms, which is 0 h 1 m 0 s.
        if (status != null && status.equals("P"))
            duration = pauseTime - startTime - totalPasueTime;
        else
            duration = curntTime - startTime - totalPasueTime;


        seconds = (int)(duration / 1000) % 60;
        minutes = (int)(duration / (1000 * 60)) % 60;
        // Hours are not reduced modulo 24, so a long run gives a large hour count.
        hours = (int)((duration / (1000 * 60 * 60)));
    }

    private void startWorker() {
        // Each call makes a new thread and marks it as current; the previous thread stops at its
        // next loop check.
        worker = new Thread(this);
        worker.start();
    }

//this is the start : no time will be in db for a BO,RS. i.e the status of the record in stop watch table will be R
    public void startStopwatch(String wipEntityId, String opSeqNum, String resourceSeqNum) {
        // One timestamp serves as the row's start and last pause and as the in-memory start, so
        // they agree exactly.
        long curntTime = System.currentTimeMillis();

        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        try {
            conn = DBConnectionFactory.getConnection();
            // Parameters 1-3 are the key values and the total pause starts at 0. Insert or replace
            // rewrites the whole row, so a charge value left by an earlier stop is dropped.
            sql =
                    "insert or replace into EAM_STOPWATCH_TABLE(" + STOPWATCH_WIP_ENTITY_ID + ", " + STOPWATCH_OP_SEQ_NUM + ", " + STOPWATCH_RESOURCE_SEQ_NUM +
                    ", " + STOPWATCH_START_TIME + ", " + STOPWATCH_LAST_PAUSE_TIME + ", " + STOPWATCH_TOTAL_PAUSE_TIME + ", " + STOPWATCH_STATUS +
                    ")" + " values(?, ?, ?, " + curntTime + ", " + curntTime + ", " + "0, " + "'R')";
            stmt = conn.prepareStatement(sql);
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            stmt.execute();
            conn.commit();

        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "startStopwatch", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "startStopwatch", e);
        } finally {
            try {
                // Each close has its own try, so a null statement or result set, e.g. when no
                // connection could be had, does not stop the other close.
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }

        }
        // The in-memory state is set even when the insert failed, because SQL errors are only
        // logged.
        setStartTime(curntTime);
        totalPasueTime = 0;
        setRunning(true);
        String isInOpDetails =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.isOpDetailsPage}", String.class);
        
        // Off the details page nothing ticks; initStopwatchTimeFromDB starts the worker later when
        // it finds an R row.
        if ("Y".equals(isInOpDetails)) {
            startWorker();
        }
    }
// this deletes the record in the stopwatch table for a BO,RS and resets the display
    public void resetStopwatch(String wipEntityId, String opSeqNum, String resourceSeqNum) {
        // Cleared first so the worker leaves its loop and no tick redraws the old time after the
        // zero display is set.
        setRunning(false);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        try {
            conn = DBConnectionFactory.getConnection();
            sql =
                    "delete from EAM_STOPWATCH_TABLE where " + "wip_entity_id = ? and " + "op_seq_num = ? and " + "resource_seq_num = ?";
            stmt = conn.prepareStatement(sql);
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            stmt.execute();
            conn.commit();

        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "resetStopwatch", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "resetStopwatch", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }


        // In-memory timing is cleared to match the deleted row; the zero text goes to the link
        // field and updateText asks the container to refresh.
        setStartTime(System.currentTimeMillis());
        totalPasueTime = 0;
        pauseTime = 0;
        status = "";
        chargeTimeValue = "";
        eAMUtility.setFieldFromValue("00 : 00 : 00", "#{viewScope.stopWatchTimeAtLink}");
        updateText();
    }
// this is when the status is P - paused in stopwatch table for a BO,RS
    public void resumeStopwatch(String wipEntityId, String opSeqNum, String resourceSeqNum) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";

        // Cleared until the first tick after this resume sets them again.
        seconds = 0;
        minutes = 0;
        hours = 0;

        try {
            conn = DBConnectionFactory.getConnection();


            sql =
                    "select " + STOPWATCH_START_TIME + "," + STOPWATCH_LAST_PAUSE_TIME + "," + STOPWATCH_TOTAL_PAUSE_TIME + "," + STOPWATCH_STATUS +
                    " from " + STOPWATCH_TABLE_NAME + " where " + STOPWATCH_WIP_ENTITY_ID + " = ? and " + STOPWATCH_OP_SEQ_NUM + " = ? and " +
                    STOPWATCH_RESOURCE_SEQ_NUM + " = ?";
            stmt = conn.prepareStatement(sql);
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            rs = stmt.executeQuery();
            // The keys form the primary key, so at most one row matches; with no match the fields
            // keep their earlier in-memory values.
            while (rs.next()) {
                startTime = rs.getLong(1);
                pauseTime = rs.getLong(2);
                totalPasueTime = rs.getLong(3);
                status = rs.getString(4);
            }


            stmt.execute();
            conn.commit();
            
            // The time since the last pause joins the pause total. Example: total 30,000, paused
            // at 100,000, resumed at 160,000 gives 90,000, so the elapsed time stays what it was
            // at the pause.
            totalPasueTime = totalPasueTime + (System.currentTimeMillis() - pauseTime);
            
            sql =
                    "update EAM_STOPWATCH_TABLE set " + STOPWATCH_STATUS + " = " + "'R', " + STOPWATCH_TOTAL_PAUSE_TIME + " = " + totalPasueTime +
                    " where " + "wip_entity_id = ? and " + "op_seq_num = ? and " + "resource_seq_num = ?";
            // Closed before the variable is reused so the select statement is not left open.
            stmt.close();
            stmt = conn.prepareStatement(sql);
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            stmt.execute();
            conn.commit();
            
        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "resumeStopwatch", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "resumeStopwatch", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }

        // Running is set and the worker started even if the SQL failed, since errors are only
        // logged.
        setRunning(true);
        String isInOpDetails =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.isOpDetailsPage}", String.class);
        if ("Y".equals(isInOpDetails)) {
            startWorker();
        }

    }
//this is for stop
    public void stopStopwatch(String wipEntityId, String opSeqNum, String resourceSeqNum) {
        
        //#Set the opDetails,opHeader charge time to updated 
        AppLogger.logInfo(getClass(), "stopStopwatch()", "Start");
        // Callers clear running before this call, so the stored row tells whether the stopwatch ran.
        queryStopwatchForSpecOp(wipEntityId, opSeqNum, resourceSeqNum);
        // For any other status, e.g. C or no row, the display fields keep their last values from a
        // tick or a load.
        if ("R".equals(status) || "P".equals(status)) {
            setElapsedFromRow();
        }

        
        // Cleared here as well so a worker still in its loop stops at its next check.
        setRunning(false);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        AppLogger.logInfo(getClass(), "stopStopwatch()", "Updating table to persist value");
        // The charge is decimal hours built from the elapsed time fields, which are recomputed
        // from the stored row above. Example: 1 h 2 m 5 s gives 1 +
        // 2/60 + 5/3600 = 1.034722..., which becomes 1.035.
        BigDecimal bdTmp = new BigDecimal(hours + minutes / 60.00 + seconds / 3600.00);
        AppLogger.logInfo(getClass(), "stopStopwatch()", "bdTmp=" + bdTmp);
        // UP rounds away from zero at the third decimal, so any remainder raises it: 1 s is 1/3600
        // = 0.000277..., charged as 0.001.
        bdTmp = bdTmp.setScale(3, RoundingMode.UP);
        AppLogger.logInfo(getClass(), "stopStopwatch()", "bdTmp rounded=" + bdTmp);
        // The charge is written into the SQL as a quoted text literal; a later start or pause
        // rewrites the row without it.
        chargeTimeValue = bdTmp.toString();
        AppLogger.logInfo(getClass(), "stopStopwatch()", "chargeTimeValue=" + chargeTimeValue);
        try {
            conn = DBConnectionFactory.getConnection();
            sql =
                    "update EAM_STOPWATCH_TABLE set " + STOPWATCH_STATUS + " = " + "'C', " + STOPWATCH_CHARGE_TIME_VALUE + " = " + "'" +
                    chargeTimeValue + "'" + " where " + "wip_entity_id = ? and " + "op_seq_num = ? and " +
                    "resource_seq_num = ?";
            stmt = conn.prepareStatement(sql);
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            stmt.execute();
            conn.commit();
        } catch (SQLException e) {
            AppLogger.logError(getClass(), "stopStopwatch()", "sql=" + sql);
            AppLogger.logException(Stopwatch.class, "stopStopwatch()", e);
        } catch (Exception e) {
            AppLogger.logError(getClass(), "stopStopwatch()", "sql=" + sql);
            AppLogger.logException(Stopwatch.class, "stopStopwatch()", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }

        AppLogger.logInfo(getClass(), "stopStopwatch()", "resetting");
        // In-memory timing is cleared after the row is marked C; the row keeps its old start and
        // pause values.
        setStartTime(System.currentTimeMillis());
        totalPasueTime = 0;
        pauseTime = 0;
        status = "";

        AppLogger.logInfo(getClass(), "stopStopwatch()", "seeting UI - 1");
        // The charge goes to the link field, updateChargeTime asks the container to refresh it,
        // and the page-flow timer text returns to zero.
        eAMUtility.setFieldFromBinding(chargeTimeValue, "#{viewScope.chargeTimeAtLink}");

        AppLogger.logInfo(getClass(), "stopStopwatch()", "seeting UI - 2");
        updateChargeTime();
        AppLogger.logInfo(getClass(), "stopStopwatch()", "seeting UI - 3");
        String time = "00 : 00 : 00";
        eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");
        AppLogger.logInfo(getClass(), "stopStopwatch()", "End");
    }
//this is for pause
    public void pauseStopwatch(String wipEntityId, String opSeqNum, String resourceSeqNum) {


        // Moment of the pause; it is stored as the row's last pause time and kept in memory for
        // resume and the paused display.
        long curntTime = System.currentTimeMillis();

        // The worker is stopped before the write so no tick runs past the pause moment.
        setRunning(false);
        PreparedStatement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        try {
            conn = DBConnectionFactory.getConnection();
            // Insert or replace rewrites the whole row, so the start time and the pause total are
            // copied from the current row by two subqueries; with no current row they come back
            // NULL. The charge column is not listed, so the rewritten row has no charge value.
            sql =
                    "insert or replace into EAM_STOPWATCH_TABLE(" + STOPWATCH_WIP_ENTITY_ID + ", " + STOPWATCH_OP_SEQ_NUM + ", " + STOPWATCH_RESOURCE_SEQ_NUM +
                    ", " + STOPWATCH_START_TIME + ", " + STOPWATCH_LAST_PAUSE_TIME + ", " + STOPWATCH_TOTAL_PAUSE_TIME + ", " + STOPWATCH_STATUS +
                    ")" + " values(?, ?, ?, " + "(select " + STOPWATCH_START_TIME + " from " +
                    "EAM_STOPWATCH_TABLE where " + "wip_entity_id = ? and " + "op_seq_num = ? and " +
                    "resource_seq_num = ?)," + curntTime + ", " + "(select " + STOPWATCH_TOTAL_PAUSE_TIME + " from " +
                    "EAM_STOPWATCH_TABLE where " + "wip_entity_id = ? and " + "op_seq_num = ? and " +
                    "resource_seq_num = ?)," + "'P')";
            stmt = conn.prepareStatement(sql);
            // Nine parameters: 1-3 are the row keys, 4-6 select the old start time and 7-9 select
            // the old pause total.
            bindKeys(stmt, 1, wipEntityId, opSeqNum, resourceSeqNum);
            bindKeys(stmt, 4, wipEntityId, opSeqNum, resourceSeqNum);
            bindKeys(stmt, 7, wipEntityId, opSeqNum, resourceSeqNum);

            stmt.execute();
            conn.commit();

        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "pauseStopwatch", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "pauseStopwatch", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
        // totalPasueTime is left unchanged here; resume adds the span from this moment to it.
        pauseTime = curntTime;
    }

    /**
     * Passes Stopwatch_ctl to the container function EamPopUp.popupUtilsShowPopup for the current
     * feature; run calls it each tick and resetStopwatch calls it after zeroing.
     */
    private void updateText() {

        String popupLinkFrom = "Stopwatch_ctl";
        Object[] jsparameters = new Object[] { popupLinkFrom };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamPopUp.popupUtilsShowPopup", jsparameters);

    }

    /**
     * The same container call with ChargeTime_ctl, made by stopStopwatch after the charge is set.
     */
    private void updateChargeTime() {

        String popupLinkFrom = "ChargeTime_ctl";
        Object[] jsparameters = new Object[] { popupLinkFrom };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamPopUp.popupUtilsShowPopup", jsparameters);

    }
// this updates the time @ op details page when page is loaded or the page refreshed
    public void initStopwatchTimeFromDB(String wipEntityId, String opSeqNum, String resourceSeqNum) {

        String time = "";
        // All in-memory state is cleared so values from another operation do not carry into this
        // one.
        seconds = 0;
        minutes = 0;
        hours = 0;
        startTime = 0;
        pauseTime = 0;
        totalPasueTime = 0;
        status = null;

        queryStopwatchForSpecOp(wipEntityId, opSeqNum, resourceSeqNum);
        // getLong returns 0 for SQL NULL, so both a missing row and a row with a NULL start show
        // zero. A charged row shows zero as well.
        if (startTime == 0 || "C".equals(status)) {
            time = "00 : 00 : 00";
            eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");

        } else {
            // Running rows show time up to now and paused rows up to their pause.
            setElapsedFromRow();
            time = (hours < 10 ? "0" + hours : hours) + " : " + (minutes < 10 ? "0" + minutes : minutes) + " : " + (seconds < 10 ? "0" + seconds : seconds);
            eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");

        }
        // Only R sets running and, on the details page, starts the worker; S and P clear running;
        // no row clears it and shows zero. For C or any other status running keeps its current
        // value.
        if (status != null && status.equals("R")) {
            setRunning(true);

            String isInOpDetails =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.isOpDetailsPage}", String.class);
            if ("Y".equals(isInOpDetails)) {
                startWorker();
            }
        } else if (status != null && (status.equals("S") || status.equals("P")))
            setRunning(false);
        else if (status == null) {
            setRunning(false);
            time = "00 : 00 : 00";
            eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");
        }

    }


    /**
     * The volatile flag is written before the event fires, so listeners read the new value; the
     * worker notices only at its next check, up to a second later.
     */
    public void setRunning(boolean running) {
        boolean oldRunning = this.running;
        this.running = running;
        _propertyChangeSupport.firePropertyChange("running", oldRunning, running);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Only changes through this setter are announced; the direct writes to startTime elsewhere in
     * the class fire no event.
     */
    public void setStartTime(long startTime) {
        long oldStartTime = this.startTime;
        this.startTime = startTime;
        _propertyChangeSupport.firePropertyChange("startTime", oldStartTime, startTime);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setChargeTimeValue(String chargeTimeValue) {
        String oldChargeTimeValue = this.chargeTimeValue;
        this.chargeTimeValue = chargeTimeValue;
        _propertyChangeSupport.firePropertyChange("chargeTimeValue", oldChargeTimeValue, chargeTimeValue);
    }

    public String getChargeTimeValue() {
        return this.chargeTimeValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setStatus(String status) {
        String oldStatus = this.status;
        this.status = status;
        _propertyChangeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Creates the table with the three keys as a composite primary key and the timing and status
     * columns, all TEXT, but no charge column; if not exists leaves an existing table as it is.
     */
    private void createStopwatchTable() {

        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        try {
            conn = DBConnectionFactory.getConnection();
            stmt = conn.createStatement();
            sql =
                    "create table if not exists EAM_STOPWATCH_TABLE(" + STOPWATCH_WIP_ENTITY_ID + " TEXT, " + STOPWATCH_OP_SEQ_NUM + " TEXT, " +
                    STOPWATCH_RESOURCE_SEQ_NUM + " TEXT, " + STOPWATCH_START_TIME + " TEXT, " + STOPWATCH_LAST_PAUSE_TIME + " TEXT, " +
                    STOPWATCH_TOTAL_PAUSE_TIME + " TEXT, " + STOPWATCH_STATUS + " TEXT, primary key(" + STOPWATCH_WIP_ENTITY_ID + ", " + STOPWATCH_OP_SEQ_NUM +
                    ", " + STOPWATCH_RESOURCE_SEQ_NUM + ")) \n";

            stmt.execute(sql);
            conn.commit();
        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "createStopwatchTable", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "createStopwatchTable", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes sure the table exists with the charge column, then loads one row into the fields; with
     * no row the three times stay 0 and status and chargeTimeValue stay null.
     */
    public void queryStopwatchForSpecOp(String wipEntityId, String opSeqNum, String resourceSeqNum) {

        Statement stmt = null;
        ResultSet rs = null;
        Connection conn = null;
        String sql = "";
        try {
            conn = DBConnectionFactory.getConnection();
            stmt = conn.createStatement();
            sql =
                    "create table if not exists EAM_STOPWATCH_TABLE(" + STOPWATCH_WIP_ENTITY_ID + " TEXT, " + STOPWATCH_OP_SEQ_NUM + " TEXT, " +
                    STOPWATCH_RESOURCE_SEQ_NUM + " TEXT, " + STOPWATCH_START_TIME + " TEXT, " + STOPWATCH_LAST_PAUSE_TIME + " TEXT, " +
                    STOPWATCH_TOTAL_PAUSE_TIME + " TEXT, " + STOPWATCH_STATUS + " TEXT, " + STOPWATCH_CHARGE_TIME_VALUE + " TEXT, " + "primary key(" +
                    STOPWATCH_WIP_ENTITY_ID + ", " + STOPWATCH_OP_SEQ_NUM + ", " + STOPWATCH_RESOURCE_SEQ_NUM + ")) \n";
            // Because of if not exists this runs as a no-op once the table is there, so an
            // existing table keeps its columns.
            stmt.execute(sql);
            conn.commit();

        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "queryStopwatchForSpecOp", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "queryStopwatchForSpecOp", e);

        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }

        // Reset before the select so a missing row or a failed query leaves a known empty state
        // instead of the previous operation's values.
        startTime = 0;
        pauseTime = 0;
        totalPasueTime = 0;
        status = null;
        chargeTimeValue = null;
        try {
            conn = DBConnectionFactory.getConnection();


            sql =
                    "select " + STOPWATCH_START_TIME + "," + STOPWATCH_LAST_PAUSE_TIME + "," + STOPWATCH_TOTAL_PAUSE_TIME + "," + STOPWATCH_STATUS + "," +
                    STOPWATCH_CHARGE_TIME_VALUE + " from " + STOPWATCH_TABLE_NAME + " where " + STOPWATCH_WIP_ENTITY_ID + " = ? and " +
                    STOPWATCH_OP_SEQ_NUM + " = ? and " + STOPWATCH_RESOURCE_SEQ_NUM + " = ?";
            PreparedStatement pstmt = conn.prepareStatement(sql);
            // Kept in stmt so the finally block closes the prepared statement.
            stmt = pstmt;
            bindKeys(pstmt, 1, wipEntityId, opSeqNum, resourceSeqNum);

            rs = pstmt.executeQuery();

            while (rs.next()) {
                // Start, last pause and total pause come back as the milliseconds the other
                // methods wrote; with the primary key at most one row is read.
                startTime = rs.getLong(1);
                pauseTime = rs.getLong(2);
                totalPasueTime = rs.getLong(3);
                status = rs.getString(4);
                chargeTimeValue = rs.getString(5);

            }

        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "queryStopwatchForSpecOp", e);

        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
            try {
                rs.close();
            } catch (Exception e) {
            }
        }
    }
}
