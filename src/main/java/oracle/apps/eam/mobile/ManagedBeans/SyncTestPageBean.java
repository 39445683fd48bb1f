/*
 * Provides buttons that write rows into local sync tables through the Synchronizer connection and
 * then pass their keys on to Synchronizer. chargeTime and completeOperation each queue a fixed XML
 * payload by calling addTransaction, which inserts one EAM_M_TRANSACTIONS row keyed by a fresh
 * UUID and commits. newPremise inserts a similar row into EAM_M_TXN_PREMISES. After each commit
 * the row keys go to Synchronizer.execute under the name sync.markDirtyADFInterface. gotoSyncPage
 * switches to the CSM feature.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;

public class SyncTestPageBean {

    public SyncTestPageBean() {
        super();
    }

    public void gotoSyncPage(ActionEvent actionEvent) {
        AdfmfContainerUtilities.gotoFeature("CSM");
    }

    public void chargeTime(ActionEvent actionEvent) throws Exception {
        // The payload is a fixed XML string of positional param elements, stored unchanged as the
        // transaction payload.
        addTransaction("CHARGE_TIME", "<?xml version='1.0' encoding='UTF-8' ?>" +
                                      "<params>" +
                                      "<param>804310</param>" +
                                      "<param>3159</param>" +
                                      "<param>10,10,1,FliftMech,HR,8924,,,W-Maint,2016-03-04T20:47:29.892Z,</param>" +
                                      "</params>");
    }

    public void completeOperation(ActionEvent actionEvent) throws Exception {
        addTransaction("COMP_UNCOMP_OPERATION", "<?xml version='1.0' encoding='UTF-8' ?>" +
                       "<params>" +
                       "<param>3159</param>" +
                       "<param>804310</param>" +
                       "<param>10</param>" +
                       "<param>2016-03-04T20:47:29.692Z</param>" +
                       "<param>0.000</param>" +
                       "<param>2016-03-04T20:47:29.692Z</param>" +
                       "<param>2016-03-04T19:23:00.000Z</param>" +
                       "<param>2.000</param>" +
                       "<param>2016-03-04T21:23:00.000Z</param>" +
                       "<param>Fixed Completely</param>" +
                       "<param></param>" +
                       "</params>");
    }

    public void newPremise(ActionEvent actionEvent) throws Exception {
        // Both timestamp columns get the same text in this pattern, built from the current time in
        // the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = sdf.format(new Date(System.currentTimeMillis()));
        System.out.println("now = " + now);

        String uuid = UUID.randomUUID().toString();
        System.out.println("UUID = " + uuid);

        String pubItem = "EAM_M_OP_RES_INSTANCES";
        // The premise id is the current time in milliseconds as text, so two calls in the same
        // millisecond share it.
        String premiseId = Long.toString(System.currentTimeMillis());
        Connection conn = Synchronizer.getConnection();
        System.out.println("get connection called");
        // A null connection ends the method after printing, with nothing written and no exception
        // thrown.
        if (conn == null) {
            System.out.println("connection is null!");
            return;
        }

        try {
            PreparedStatement st =
                conn.prepareStatement("insert into EAM_M_TXN_PREMISES (TRANSACTION_ID, PUB_ITEM, PREMISE_ID, TIMESTAMP, LAST_UPDATE_DATE) VALUES(?, ?, ?, ?, ?)");
            st.setString(1, uuid);
            st.setString(2, pubItem);
            st.setString(3, premiseId);
            st.setString(4, now);
            st.setString(5, now);
            st.execute();
            st.close();
            // The commit happens before the Synchronizer call, so the row stays stored even if
            // that call fails.
            conn.commit();
            System.out.println("insert successful");
        } catch (SQLException e) {
            System.out.println("insert failed SQLException: " + e.getMessage());
            // SQL errors and any other exception are printed and rethrown, which also skips the
            // Synchronizer step.
            throw e;
        } catch (Exception e1) {
            System.out.println("insert failed e: " + e1.getMessage());
            throw e1;
        }

        try {
            // Arguments are the table name, its key column names, the matching key values in the
            // same order, and the string I.
            Synchronizer.execute("sync.markDirtyADFInterface",
                                 new Object[] { "EAM_M_TXN_PREMISES", new String[] { "TRANSACTION_ID", "PUB_ITEM", "PREMISE_ID" },
                                                new String[] { uuid, pubItem, premiseId }, "I" }, new Synchronizer.Callback() {
                @Override
                public void success(String s) {
                    System.out.println("markdirty successful");
                }

                @Override
                public void failure(String s) throws Exception {
                    // A reported failure is turned into an exception thrown from the callback.
                    throw new Exception("Note markdirty failed with msg:" + s);
                }
            });
        } catch (Exception e) {
            System.out.println("markdirty failed: " + e.getStackTrace());
        }
    }

    /**
     * Inserts one row with a new UUID, the given type and payload, status 20, an empty status
     * message and one timestamp for both date columns, then hands the UUID key to Synchronizer.
     */
    public void addTransaction(String type, String payload) throws SQLException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String now = sdf.format(new Date(System.currentTimeMillis()));
        System.out.println("now = " + now);

        String uuid = UUID.randomUUID().toString();
        System.out.println("UUID = " + uuid);

        Connection conn = Synchronizer.getConnection();
        System.out.println("get connection called");
        if (conn == null) {
            System.out.println("connection is null!");
            return;
        }

        try {
            PreparedStatement st =
                conn.prepareStatement("insert into EAM_M_TRANSACTIONS (TRANSACTION_ID, TYPE, PAYLOAD, STATUS_ID, STATUS_MESSAGE, CREATION_DATE, LAST_UPDATE_DATE) VALUES(?, ?, ?, ?, ?, ?, ?)");
            st.setString(1, uuid);
            st.setString(2, type);
            st.setString(3, payload);
            st.setString(4, "20");
            st.setString(5, "");
            st.setString(6, now);
            st.setString(7, now);
            st.execute();
            st.close();
            conn.commit();
            System.out.println("insert successful");
        } catch (SQLException e) {
            System.out.println("insert failed SQLException: " + e.getMessage());
            throw e;
        } catch (Exception e1) {
            System.out.println("insert failed e: " + e1.getMessage());
            throw e1;
        }

        try {
            Synchronizer.execute("sync.markDirtyADFInterface",
                                 new Object[] { "EAM_M_TRANSACTIONS", new String[] { "TRANSACTION_ID" }, new String[] { uuid }, "I" },
                                 new Synchronizer.Callback() {
                @Override
                public void success(String s) {
                    System.out.println("markdirty successful");
                }

                @Override
                public void failure(String s) throws Exception {
                    throw new Exception("Note markdirty failed with msg:" + s);
                }
            });
        } catch (Exception e) {
            System.out.println("markdirty failed: " + e.getStackTrace());
        }
    }
}
