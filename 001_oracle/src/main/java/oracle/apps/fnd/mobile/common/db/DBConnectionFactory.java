package oracle.apps.fnd.mobile.common.db;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.sql.Connection;

/**
 * The local (offline) database: the one the sync engine fills.
 */
public class DBConnectionFactory {

    public static Connection getConnection() {
        return Synchronizer.getConnection();
    }
}
