/*
 * Hands out one JDBC connection to the local SQLite database. While the sync engine's connection
 * is open, that connection is returned. Otherwise a single cached connection to app.db in the
 * application directory is opened on first need and then reused. The method is synchronized, so
 * concurrent callers never open two cached connections.
 */
package oracle.apps.fnd.mobile.common.db;

import SQLite.JDBCDataSource;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;

/**
 * The local database: the one the sync engine fills while it is open (offline), else the app's
 * own database in its application folder (connected mode, where the sync engine's is closed).
 */
public class DBConnectionFactory {

    /**
     * Cached connection to app.db. It is replaced whenever it is null or has been closed.
     */
    private static Connection appConnection;

    public static synchronized Connection getConnection() {
        // Checked on every call, so the choice follows the sync engine's state at the moment of
        // the call rather than being fixed at first use.
        Connection offline = Synchronizer.getConnection();
        if (offline != null) {
            return offline;
        }
        try {
            if (appConnection == null || appConnection.isClosed()) {
                File db = new File(AdfmfJavaUtilities.getDirectoryPathRoot(AdfmfJavaUtilities.ApplicationDirectory), "app.db");
                appConnection = new JDBCDataSource("jdbc:sqlite:" + db.getPath()).getConnection();
                // The callers commit each change themselves.
                appConnection.setAutoCommit(false);
            }
        } catch (SQLException e) {
            // A failure of isClosed or of opening is rethrown unchecked, so callers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
        return appConnection;
    }
}
