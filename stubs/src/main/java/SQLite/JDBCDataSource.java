/*
 * Stand-in for the framework's SQLite data source; hands on to sqlite-jdbc. The local SQLite has no
 * encryption, so a password is accepted and not used.
 */
package SQLite;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JDBCDataSource {

    private final String url;

    /** url: "jdbc:sqlite:" plus the database file's path. */
    public JDBCDataSource(String url) {
        this.url = url;
    }

    /**
     * The framework's connection takes the result set type and concurrency the app passes to
     * prepareStatement(sql, type, concurrency) and reads forward only; sqlite-jdbc refuses any but
     * the forward-only, read-only kind, so those two arguments are dropped here. A bound date or
     * timestamp is text (yyyy-MM-dd HH:mm:ss.SSS), the form the local tables hold dates in, not
     * milliseconds. A commit in auto-commit mode has no open transaction to commit and does
     * nothing, as the framework's connection does; sqlite-jdbc would refuse it.
     */
    public Connection getConnection() throws SQLException {
        Properties props = new Properties();
        props.setProperty("date_class", "TEXT");
        Connection c = DriverManager.getConnection(url, props);
        return (Connection) Proxy.newProxyInstance(JDBCDataSource.class.getClassLoader(),
                                                   new Class<?>[] { Connection.class }, (proxy, m, args) -> {
            if (m.getName().equals("prepareStatement") && args.length == 3 && args[1] instanceof Integer) {
                return c.prepareStatement((String) args[0]);
            }
            if (m.getName().equals("commit") && c.getAutoCommit()) {
                return null;
            }
            if (m.getName().equals("equals") && args.length == 1) {
                return proxy == args[0];
            }
            try {
                return m.invoke(c, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /**
     * The user name is dropped as well as the password, so both overloads open the same connection
     * to the same url.
     */
    public Connection getConnection(String user, String password) throws SQLException {
        return getConnection();
    }
}
