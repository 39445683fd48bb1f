/*
 * Keeps named integer counters in an eam_sequence table, one row per name. The constructor creates
 * the table when it is absent and seeds the given name with 0. getNextValue then reads the stored
 * value, writes back that value plus one, returns it and commits. A name must be seeded through
 * the constructor before getNextValue is used for it: an unseeded name has no row, so getNextValue
 * returns 0 and stores nothing. Exceptions in either method are logged, not thrown.
 */
package oracle.apps.eam.mobile.offline;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.apps.eam.mobile.wrkorder.Stopwatch;
import oracle.apps.fnd.mobile.common.db.DBConnectionFactory;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class OffLineSequence {

    /*
     * Creates the EAM_SEQUENCE table if needed and inserts a starting value
     * when it has no row for sequenceName. This is to support the generation of sequence
     * numbers in offline mode.
     * */
    public OffLineSequence(String sequenceName) {
        Statement st = null;
        ResultSet rs = null;
        Connection conn = null;
        String query = "";
        PreparedStatement q2 = null;
        PreparedStatement q = null;
        try {
            conn = DBConnectionFactory.getConnection();
            st = conn.createStatement();
            query =
                    "CREATE TABLE IF NOT EXISTS eam_sequence(sequence_name  TEXT PRIMARY KEY , current_value  INTEGER ) \n";
            // IF NOT EXISTS makes this statement harmless on every construction after the first,
            // so any number of OffLineSequence instances can be built.
            st.execute(query);
            query = "SELECT current_value from EAM_SEQUENCE WHERE sequence_name= ? \n";
            q = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            q.setString(1, sequenceName);
            ResultSet uprs = q.executeQuery();
            boolean sequenceExists = false;
            // sequence_name is the primary key, so at most one row per name can exist. This check
            // keeps a second construction for the same name from trying a duplicate-key insert.
            if (uprs.next()) {
                sequenceExists = true;
            }
            // A starting row is inserted with value 0 only when no row exists for sequenceName, so
            // the first getNextValue call returns 1.
            if (!sequenceExists) {
                query =
                        "INSERT INTO eam_sequence (sequence_name, current_value) VALUES ( ? , ? ) \n";
                q2 = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                q2.setString(1, sequenceName);
                q2.setInt(2, 0);
                q2.execute();
            }
            // Reached only when every earlier step succeeded; on an exception the error is logged
            // and the constructor returns normally without committing.
            conn.commit();
        } catch (SQLException e) {
            AppLogger.logException(Stopwatch.class, "offLineSequence", e);
        } catch (Exception e) {
            AppLogger.logException(Stopwatch.class, "offLineSequence", e);
        } finally {
            try {
                if (st != null)
                    st.close();
                if (rs != null)
                    rs.close();
                if (q2 != null)
                    q2.close();
                if (q != null)
                    q.close();
            } catch (Exception e) {
            }
        }
    }

    public Integer getNextValue(String sequenceName) {
        Integer next = 0;
        ResultSet rs = null;
        Connection conn = null;
        Integer currentVal = 0;
        String query = "";
        PreparedStatement q = null;
        PreparedStatement q2 = null;
        try {
            conn = DBConnectionFactory.getConnection();
            query =
                    "SELECT current_value FROM eam_sequence WHERE sequence_name= ? \n";
            q = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            q.setString(1, sequenceName);
            ResultSet uprs = q.executeQuery();
            // Because sequence_name is the primary key, this loop runs at most once; with no
            // matching row it is skipped and next stays 0. Example: a stored 4 gives next 5, 5 is
            // written back and 5 is returned.
            while (uprs.next()) {
                currentVal = uprs.getInt(1);
                next = currentVal + 1;
                query =
                        "UPDATE eam_sequence SET current_value = ?  WHERE sequence_name = ? \n";
                q2 = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
                q2.setInt(1, next);
                q2.setString(2, sequenceName);
                q2.execute();
            }
            // The read and the update are committed together. If an exception occurs after next
            // has been computed, that value is still returned.
            conn.commit();
        } catch (SQLException e) {
            e.printStackTrace();
            AppLogger.logException(Stopwatch.class, "offLineSequence", e);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.logException(Stopwatch.class, "offLineSequence", e);
        } finally {
            try {
                if (q != null)
                    q.close();
                if (q2 != null)
                    q2.close();
                if (rs != null)
                    rs.close();
            } catch (Exception e) {
            }
        }

        return next;
    }


}
