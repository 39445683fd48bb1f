/*
 * Stand-in for the framework's SQLite data source; hands on to sqlite-jdbc. The local SQLite has no
 * encryption, so a password is accepted and not used.
 */
package SQLite;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCDataSource {

    private final String url;

    /** url: "jdbc:sqlite:" plus the database file's path. */
    public JDBCDataSource(String url) {
        this.url = url;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(url);
    }

    public Connection getConnection(String user, String password) throws SQLException {
        return getConnection();
    }
}
