/*
 * Stand-in for the sync engine's web-view client (the scripts of the CSM feature) and its sync
 * server, neither of which is here. It answers the script calls the app makes on feature "CSM":
 *   mfsBoot.pgLogin(username, password, url, isOffline, debug)  opens the user's offline database
 *       through CSMDBUtil.openDatabase; on a first sign-in (isOffline false) it then runs a full
 *       sync and marks the device as gone offline for the user.
 *   mfsBoot.pgSync(refresh[, synchronousUpload])  upload, then download; refresh = full sync.
 *   mfsBoot.doConflictOKSync(resumeUpload)  the same sync; false drops the queued rows unsent.
 *   sync.markDirtyADFInterface(table, pkColumns, pkValues, dml, seq)  Synchronizer.markDirty,
 *       answered through Synchronizer.callbackFromJs(seq, ...).
 *   uninstallADFApp  CSMDBUtil.uninstallApp (removes the offline files).
 *   CSMActivated, and JSCBInvoker("document.location=...")  the page has (re)loaded:
 *       Synchronizer.onLoginPageReady, which runs a sign-in queued until then.
 * Any other call returns null.
 *
 * The download: <eam.sync.data>/download.sql, where the system property eam.sync.data names a
 * folder; written by whoever runs the app. Plain SQLite statements, each ending with ';' at the end
 * of a line (a statement may span lines); blank lines and lines starting with "--" between
 * statements are skipped. It is run on the first sign-in and on every sync, so it must run again
 * cleanly (CREATE TABLE IF NOT EXISTS, INSERT OR REPLACE). Statements go through
 * CSMDBUtil.executeSql in one transaction, except those containing "select" anywhere (views),
 * which executeSql would run as queries: these run on the same connection directly. The
 * INSERT/REPLACE/UPDATE/DELETE statements on one table form the publication item of that name: one
 * record each, one DOWNLOAD_SYNC event per run of them. A failed statement is recorded as a sync
 * error (its number in the file) and the rest go on. Example:
 *   CREATE TABLE IF NOT EXISTS EAM_M_WO_STATUSES (STATUS_ID INTEGER, SYSTEM_STATUS_ID INTEGER,
 *       DESCRIPTION TEXT);
 *   INSERT OR REPLACE INTO EAM_M_WO_STATUSES VALUES (3, 3, 'Released');
 * The engine's own tables CSM_SDQ (upload queue), CSM_SYNC_INFO, CSM_SYNC_DETAILS and
 * CSM_SYNC_ERRORS (sync sessions) are created here.
 *
 * The upload: each row Synchronizer.markDirty queued in CSM_SDQ is appended to
 * <eam.sync.data>/upload-journal.log as one line "PI_NAME DML {"COLUMN":"value",...}" (the row's
 * current values) and taken off the queue.
 */
package container;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SyncServer implements ScriptHandler {
    private static final String DATA_PROPERTY = "eam.sync.data";
    private static final String DOWNLOAD_FILE = "download.sql";
    private static final String UPLOAD_JOURNAL = "upload-journal.log";

    private static final Pattern IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_$]*");
    private static final Pattern ROW_TABLE = Pattern.compile(
        "^\\s*(?:INSERT\\s+(?:OR\\s+\\w+\\s+)?INTO|REPLACE\\s+INTO|UPDATE(?:\\s+OR\\s+\\w+)?|DELETE\\s+FROM)" +
        "\\s+[\"`\\[]?([A-Za-z_][A-Za-z0-9_$]*)", Pattern.CASE_INSENSITIVE);
    private static final String[] ENGINE_TABLES = {
        "CREATE TABLE IF NOT EXISTS CSM_SDQ (PK TEXT, PI_NAME TEXT, DML TEXT, ACCESS_ID INTEGER)",
        "CREATE TABLE IF NOT EXISTS CSM_SYNC_INFO (SESSION_ID INTEGER, START_DATE TEXT, END_DATE TEXT, " +
        "TOTAL_RECORD_COUNT INTEGER, FULL_SYNC TEXT, SYNC_TYPE TEXT, CONC_REQ_ID INTEGER)",
        "CREATE TABLE IF NOT EXISTS CSM_SYNC_DETAILS (SESSION_ID INTEGER, PI_NAME TEXT, RECORD_COUNT INTEGER, COMP_REF TEXT)",
        "CREATE TABLE IF NOT EXISTS CSM_SYNC_ERRORS (SESSION_ID INTEGER, ERROR TEXT, SQL_ID INTEGER)" };

    public static void install() {
        Container.addScriptHandler(new SyncServer());
        // The client's pages call CSMDBUtil, e.g. CSMDBUtil.markEulaAccepted() when the user
        // accepts its licence agreement; the console reaches them the same way.
        Container.importClass(CSMDBUtil.class.getName());
    }

    @Override
    public Object handle(String featureId, String function, Object[] args) {
        if (!"CSM".equals(featureId) || function == null) {
            return null;
        }
        try {
            switch (function) {
            case "mfsBoot.pgLogin":
                login((String) args[0], (String) args[1], (String) args[2], Boolean.TRUE.equals(args[3]),
                      Boolean.TRUE.equals(args[4]));
                return "S:";
            case "mfsBoot.pgSync":
                sync(Boolean.TRUE.equals(args[0]), true, null, false);
                return "S:";
            case "mfsBoot.doConflictOKSync":
                sync(false, Boolean.TRUE.equals(args[0]), null, false);
                return "S:";
            case "sync.markDirtyADFInterface":
                markDirty(args);
                return "S:";
            case "uninstallADFApp":
                return CSMDBUtil.uninstallApp();
            case "CSMActivated":
                return Synchronizer.onLoginPageReady();
            case "JSCBInvoker":
                return args.length > 0 && String.valueOf(args[0]).startsWith("document.location=") ?
                       Synchronizer.onLoginPageReady() : null;
            default:
                return null;
            }
        } catch (Exception e) {
            Synchronizer.log("SyncServer: " + function + " failed: " + e);
            return "E:" + e.getMessage();
        }
    }

    /**
     * The database password is given as "aes256:" + password + "_" + username, the form
     * CSMDBUtil.hasGoneOffline reads the password back from.
     */
    private synchronized void login(String user, String password, String url, boolean isOffline,
                                    boolean debug) throws Exception {
        Synchronizer.setLatestSyncError("");
        String[] offline = CSMDBUtil.hasGoneOffline(null).split(":");
        // Not yet offline: "S:N:L|D:Y|N:path", the fourth part telling whether the client's
        // licence agreement is accepted. The client shows it and goes no further until it is.
        if ("N".equals(offline[1]) && offline.length > 3 && "N".equals(offline[3])) {
            System.out.println("[sync] licence agreement not accepted: the sign-in stops here");
            Synchronizer.setLatestSyncError("licence agreement not accepted");
            fire("Login", "Error", debug);
            return;
        }
        if (isOffline) {
            // Only the user(s) the device went offline for may sign in offline
            if (offline.length > 2 && !offline[2].isEmpty() &&
                !Arrays.asList(offline[2].toUpperCase(Locale.US).split("\\s*,\\s*")).contains(user.toUpperCase(Locale.US))) {
                fire("Login", "INVALID_USER", debug);
                return;
            }
        }
        if (url != null) {
            CSMDBUtil.setServerURL(url);
        }
        String opened = CSMDBUtil.openDatabase(user, "aes256:" + password + "_" + user);
        if (!opened.startsWith("S:")) {
            Synchronizer.setLatestSyncError(opened.substring(2));
            fire("Login", "Error", debug);
            return;
        }
        createEngineTables(debug);
        fire("Login", "SUCCESS", debug);
        fire("Application", "Ready", debug);
        if (!isOffline) {
            sync(true, true, user, debug);
        }
    }

    /**
     * Fires Sync Start, DOWNLOAD_SYNC per publication item, and Sync END; Sync Error before END
     * when the sync fails (the message in Synchronizer.getLatestSyncError).
     * @param send false drops the queued upload rows instead of sending them
     * @param offlineUser on a first sign-in, the user the device goes offline for when the sync
     *     has run (before Sync END, whose listeners read the offline state); else null
     */
    private synchronized void sync(boolean full, boolean send, String offlineUser, boolean debug) {
        Synchronizer.setLatestSyncError("");
        fire("Sync", "Start", debug);
        try {
            Connection c = Synchronizer.getConnection();
            if (c == null) {
                throw new Exception("The offline database is not open");
            }
            String dir = System.getProperty(DATA_PROPERTY);
            if (dir == null || dir.isEmpty()) {
                throw new Exception("System property " + DATA_PROPERTY + " is not set");
            }
            boolean autoCommit = c.getAutoCommit();
            c.setAutoCommit(false);
            try {
                createEngineTables(debug);
                upload(c, new File(dir, UPLOAD_JOURNAL), send);
                c.commit();
                download(c, new File(dir, DOWNLOAD_FILE), full, debug);
                c.commit();
            } catch (Exception e) {
                c.rollback();
                throw e;
            } finally {
                c.setAutoCommit(autoCommit);
            }
            if (offlineUser != null) {
                CSMDBUtil.markGoneOffline(offlineUser);
            }
        } catch (Exception e) {
            Synchronizer.setLatestSyncError(String.valueOf(e.getMessage()));
            fire("Sync", "Error", debug);
        }
        fire("Sync", "END", debug);
    }

    private static void upload(Connection c, File journal, boolean send) throws Exception {
        String start = now();
        List<Object[]> queued = new ArrayList<Object[]>();
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT ROWID, PI_NAME, DML, ACCESS_ID FROM CSM_SDQ ORDER BY ROWID")) {
            while (rs.next()) {
                queued.add(new Object[] { rs.getLong(1), rs.getString(2), rs.getString(3), rs.getInt(4) });
            }
        }
        if (queued.isEmpty()) {
            return;
        }
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        if (send) {
            try (Writer w = new OutputStreamWriter(new FileOutputStream(journal, true), StandardCharsets.UTF_8)) {
                for (Object[] q : queued) {
                    w.write(q[1] + " " + q[2] + " " + rowValues(c, (String) q[1], (Integer) q[3]) + "\n");
                    counts.merge((String) q[1], 1, Integer::sum);
                }
            }
        }
        for (Object[] q : queued) {
            update(c, "DELETE FROM CSM_SDQ WHERE ROWID = ?", q[0]);
        }
        if (send) {
            record(c, "UPLOAD", false, start, counts, Collections.<Integer, String>emptyMap());
        }
    }

    private static String rowValues(Connection c, String table, int accessId) throws SQLException {
        if (table == null || !IDENTIFIER.matcher(table).matches()) {
            throw new SQLException("Invalid table name in CSM_SDQ: " + table);
        }
        StringBuilder sb = new StringBuilder("{");
        try (PreparedStatement ps = c.prepareStatement("SELECT * FROM " + table + " WHERE ACCESS_ID = ?")) {
            ps.setInt(1, accessId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    ResultSetMetaData md = rs.getMetaData();
                    for (int i = 1; i <= md.getColumnCount(); i++) {
                        String v = rs.getString(i);
                        sb.append(i > 1 ? "," : "").append(JSONObject.quote(md.getColumnName(i))).append(':')
                          .append(v == null ? "null" : JSONObject.quote(v));
                    }
                }
            }
        }
        return sb.append('}').toString();
    }

    private void download(Connection c, File file, boolean full, boolean debug) throws Exception {
        String start = now();
        List<String> statements = readStatements(file);
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        Map<Integer, String> errors = new LinkedHashMap<Integer, String>();
        String current = null;
        for (int i = 0; i < statements.size(); i++) {
            Matcher m = ROW_TABLE.matcher(statements.get(i));
            String table = m.find() ? m.group(1) : null;
            if (table != null && current != null && !table.equalsIgnoreCase(current)) {
                fire("DOWNLOAD_SYNC", current, debug);
            }
            if (table != null) {
                current = table;
            }
            String error = run(c, statements.get(i), debug);
            if (error != null) {
                errors.put(i + 1, error);
            } else if (table != null) {
                counts.merge(table, 1, Integer::sum);
            }
        }
        if (current != null) {
            fire("DOWNLOAD_SYNC", current, debug);
        }
        record(c, "DOWNLOAD", full, start, counts, errors);
    }

    /**
     * @return null when the statement ran, else its error message
     */
    private static String run(Connection c, String sql, boolean debug) throws Exception {
        if (sql.toLowerCase(Locale.US).contains("select")) {
            try (Statement st = c.createStatement()) {
                st.execute(sql);
                return null;
            } catch (SQLException e) {
                return e.getMessage();
            }
        }
        String res = CSMDBUtil.executeSql(sql, new String[0], debug ? "Y" : "N");
        if (res.startsWith("S:")) {
            return null;
        }
        int at = res.indexOf("message:\"");
        int end = res.lastIndexOf("\"}");
        return at >= 0 && end > at ? res.substring(at + 9, end) : res;
    }

    private static List<String> readStatements(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("No download file " + file);
        }
        List<String> statements = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            String t = line.trim();
            if (sb.length() == 0 && (t.isEmpty() || t.startsWith("--"))) {
                continue;
            }
            sb.append(line).append('\n');
            if (t.endsWith(";")) {
                String s = sb.toString().trim();
                statements.add(s.substring(0, s.length() - 1));
                sb.setLength(0);
            }
        }
        if (sb.toString().trim().length() > 0) {
            statements.add(sb.toString().trim());
        }
        return statements;
    }

    /**
     * Writes one session of the given type with its per publication item counts and its errors.
     */
    private static void record(Connection c, String type, boolean full, String start, Map<String, Integer> counts,
                               Map<Integer, String> errors) throws SQLException {
        int session = 1;
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT IFNULL(MAX(SESSION_ID), 0) + 1 FROM CSM_SYNC_INFO")) {
            if (rs.next()) {
                session = rs.getInt(1);
            }
        }
        int total = 0;
        for (int n : counts.values()) {
            total += n;
        }
        update(c, "INSERT INTO CSM_SYNC_INFO (SESSION_ID, START_DATE, END_DATE, TOTAL_RECORD_COUNT, FULL_SYNC, SYNC_TYPE) " +
               "VALUES (?, ?, ?, ?, ?, ?)", session, start, now(), total, full ? "Y" : "N", type);
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            update(c, "INSERT INTO CSM_SYNC_DETAILS (SESSION_ID, PI_NAME, RECORD_COUNT) VALUES (?, ?, ?)", session,
                   e.getKey(), e.getValue());
        }
        for (Map.Entry<Integer, String> e : errors.entrySet()) {
            update(c, "INSERT INTO CSM_SYNC_ERRORS (SESSION_ID, ERROR, SQL_ID) VALUES (?, ?, ?)", session,
                   e.getValue(), e.getKey());
        }
    }

    private static void createEngineTables(boolean debug) throws Exception {
        for (String sql : ENGINE_TABLES) {
            String res = CSMDBUtil.executeSql(sql, new String[0], debug ? "Y" : "N");
            if (!res.startsWith("S:")) {
                throw new Exception("Cannot create the sync tables: " + res);
            }
        }
    }

    private void markDirty(Object[] args) throws Exception {
        boolean ok = true;
        String msg = "S";
        try {
            Synchronizer.markDirty((String) args[0], (String[]) args[1], (String[]) args[2], (String) args[3]);
            Connection c = Synchronizer.getConnection();
            if (!c.getAutoCommit()) {
                c.commit();
            }
        } catch (Exception e) {
            ok = false;
            msg = e.getMessage();
        }
        Synchronizer.callbackFromJs(((Number) args[args.length - 1]).intValue(), ok, msg);
    }

    private static void update(Connection c, String sql, Object... values) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }

    private static void fire(String type, String name, boolean debug) {
        try {
            Synchronizer.fireSyncEvent(type, name, debug);
        } catch (Exception e) {
            Synchronizer.log("SyncServer: a listener failed on " + type + " " + name + ": " + e);
        }
    }

    /** Local time in the form the app writes LAST_UPDATE_DATE, which it compares with END_DATE. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
