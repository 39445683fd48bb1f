/*
 * Records offline work as rows in EAM_M_TRANSACTIONS in the local database from
 * Synchronizer.getConnection(), and marks those rows dirty so a later sync uploads them. The
 * create methods pick or take a transaction ID and funnel into createTransactionIntCore. That
 * method wraps the payload with login context, inserts the row as READY, copies CREATE_ATTACHMENT
 * rows to EAM_M_TRANSACTIONS_TMP, writes premise rows for each PubItem and then calls
 * markTransactionDirty. The static currentTransactionId is shared state: createTransaction sets
 * it, and dependent and attachment transactions use it as their parent, so they must be created
 * after their top-level transaction. Retry, delete and update change a row's status or payload and
 * keep its TMP copy in step.
 */
package oracle.apps.eam.mobile.offline;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class OfflineTransaction
{
  /**
   * Parent ID used by the four-argument createTransactionInt, read at call time. It is one static
   * value shared by every caller. It is empty until a createTransaction call succeeds, and it
   * keeps that transaction's ID until the next createTransaction call clears it.
   */
  public static String currentTransactionId = "";

  /**
   * Status codes, stored as text in STATUS_ID. In the code below, inserts, retries and updates set
   * READY, and deletes set CLOSED.
   */
  public static final String DRAFT = "10";
  public static final String READY = "20";
  public static final String SUCCEEDED = "30";
  public static final String FAILED = "40";
  public static final String CLOSED = "50";
  public static final String DEPENDENT_TRANSACTION_SEP = "-";
  
  /**
   * Insert a single parent transaction. Use this for transactions that won't have child transactions.
   * @param transactionId
   * @param type
   * @param payload
   * @return true if the action is successful, false if not
   */
  public static boolean createParentTransaction(String transactionId, String type, String payload)
  {
    // An empty parent ID is stored in PARENT_TXN_ID. It also disables the TXN_EXPRESS_CHARGE_TIME
    // date shift in createTransactionIntCore, which needs a non-empty parent.
    boolean resultOk = createTransactionInt("", transactionId, type, payload, null);
    return resultOk;
  }
  
  /**
   * Insert a single parent transaction with premise attributes. Use this for transactions that won't have child transactions.
   * @param transactionId
   * @param type
   * @param payload
   * @param pubItems
   * @return true if the action is successful, false if not
   */
  public static boolean createParentTransaction(String transactionId, String type, String payload, List pubItems)
  {
    // The caller's pubItems list is changed in place: items whose access ID starts with DUMMY are
    // removed once their premise rows are written.
    boolean resultOk = createTransactionInt("", transactionId, type, payload, pubItems);
    return resultOk;
  }

  /**
   * Insert a single child transaction. Use this for transactions that have parent transactions.
   * @param parentTransaction
   * @param childTransaction
   * @param type
   * @param payload
   * @return true if the action is successful, false if not
   */
  public static boolean createChildTransaction(String parentTransaction, String childTransaction, String type, String payload)
  {
    // The parent ID comes from the caller, not from currentTransactionId. For type
    // TXN_EXPRESS_CHARGE_TIME, the row's dates are then taken from that parent's creation date.
    boolean resultOk = createTransactionInt(parentTransaction, childTransaction, type, payload, null);
    return resultOk;
  }

  /**
   * Insert a single child transaction with premise attributes. Use this for transactions that have parent transactions.
   * @param parentTransaction
   * @param childTransaction
   * @param type
   * @param payload
   * @param pubItems
   * @return true if the action is successful, false if not
   */
  public static boolean createChildTransaction(String parentTransaction, String childTransaction, String type, String payload,
                                               List pubItems)
  {
    boolean resultOk = createTransactionInt(parentTransaction, childTransaction, type, payload, pubItems);
    return resultOk;
  }
  
  /**
   * Inserts a top level transaction into EAM_M_TRANSACTIONS
   *
   * @return Returns true if successful
   * @param payload
   */
  public static boolean createTransaction(String type, String payload, List pubItems)
  {
    // The random UUID becomes the new row's TRANSACTION_ID. Its parent is whatever
    // currentTransactionId holds when createTransactionInt runs.
    UUID transactionIdUUID = UUID.randomUUID();
    // The four-argument createTransactionInt below reads currentTransactionId as the parent ID.
    // Clearing it here makes this row top level, with an empty PARENT_TXN_ID.
    currentTransactionId = "";

    String parentTransaction = transactionIdUUID.toString();

    boolean resultOk = createTransactionInt(parentTransaction, type, payload, pubItems);

    // The new ID becomes the parent for later dependent and attachment calls only on success.
    // After a failure the value stays empty, so those calls would create top-level rows.
    if (resultOk) {
      currentTransactionId = parentTransaction;
    }

    return resultOk;
  }

  /**
   * Inserts a top level transaction into EAM_M_TRANSACTIONS
   *
   * @param type
   * @param payload
   * @return
   */
  public static boolean createTransaction(String type, String payload)
    
  {
    UUID transactionIdUUID = UUID.randomUUID();
    // Cleared before the insert for the same reason as in the overload above, so the new row gets
    // an empty parent.
    currentTransactionId = "";

    String parentTransaction = transactionIdUUID.toString();

    boolean resultOk = createTransactionInt(parentTransaction, type, payload, null);

    if (resultOk) {
      currentTransactionId = parentTransaction;
    }

    return resultOk;
  }

  /**
   * Inserts a dependent transaction into EAM_M_TRANSACTIONS.
   *
   * @return true if the action is successful, false if not
   * @param payload
   * @param type
   */
  public static boolean createDependentTransaction(String type, String payload)
  {
    // The parent is the current top-level transaction, so this only nests correctly after a
    // successful createTransaction call.
    UUID transactionIdUUID = UUID.randomUUID();

    String dependentTransactionId = transactionIdUUID.toString();
    return createTransactionInt(dependentTransactionId, type, payload, null);
  }

  /**
   * Inserts a dependent transaction into EAM_M_TRANSACTIONS.
   *
   * @return true if the action is successful, false if not
   * @param payload
   * @param type
   * @param pubItems
   */
  public static boolean createDependentTransaction(String type, String payload, List pubItems)
  {
    UUID transactionIdUUID = UUID.randomUUID();
    String dependentTransactionId = transactionIdUUID.toString();
    return createTransactionInt(dependentTransactionId, type, payload, pubItems);
  }

  /**
   * Creates a transaction to upload a new file while offline.
   * @param category
   * @param description
   * @param fileURI
   * @param fileName
   * @param entityName
   * @param pk1Value
   * @param pk2Value
   *
   * @return true if the action is successful, false if not
   */
  public static boolean createTransactionAttachment(String category, String description, String fileURI, String fileName,
                                                    String entityName, String pk1Value, String pk2Value)
  {
    // The attachment goes through the four-argument path, so its parent is currentTransactionId.
    // That PARENT_TXN_ID link is what lets retry and delete find it together with its parent.
    UUID transactionIdUUID = UUID.randomUUID();

    return createTransactionAttachmenInt(transactionIdUUID.toString(), category, description, fileURI, fileName, entityName, pk1Value,
                                      pk2Value);
  }

  public static boolean deleteTransaction(String transactionId)
  {
    return deleteTransactionInt(transactionId);
  }

  public static boolean retryTransaction(String transactionId)
  {
    return retryTransactionInt(transactionId);
  }


  /**
   * Sets the transaction and every row whose PARENT_TXN_ID equals the given ID back to READY and
   * clears its message. For CREATE_ATTACHMENT rows it also copies the payload back from the TMP
   * table. Each row is marked dirty as an update. Each row is committed on its own, so rows done
   * before a failure stay changed after the rollback.
   */
  private static boolean retryTransactionInt(String transactionId){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String now = sdf.format(new Date(System.currentTimeMillis()));
    Connection conn = Synchronizer.getConnection();
    if (conn == null) {
      AppLogger.logInfo(OfflineTransaction.class, "retryTransactionInt()", "connection is null");
      return false;
    }
    PreparedStatement pstmt = null;
    PreparedStatement pstmtu = null;
    
    // The connection comes from Synchronizer and may be shared, so its original auto-commit mode
    // is saved here and restored on both the success path and the error paths.
    boolean autocommit = false;
    try {
      autocommit = conn.getAutoCommit();
      conn.setAutoCommit(false);

      // PARENT_TXN_ID = ? also picks up the attachments of the transaction
      String sql = "select TRANSACTION_ID,STATUS_ID,STATUS_MESSAGE,TYPE ";
      sql += "\n  from EAM_M_TRANSACTIONS where (TRANSACTION_ID = ? or PARENT_TXN_ID = ? ) ";
      sql += "\n";
     
      pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
      pstmt.setString(1, transactionId);
      pstmt.setString(2, transactionId);
      ResultSet uprs = pstmt.executeQuery();
      // Each matched row, the parent or one of its children, gets its own update statement and its
      // own commits.
      while (uprs.next()) {
        String txid = uprs.getString("TRANSACTION_ID");
        String type = uprs.getString("TYPE");
        pstmtu = conn.prepareStatement("update EAM_M_TRANSACTIONS set STATUS_ID = ?, " +
                                         "STATUS_MESSAGE = ?, " +
                                         "LAST_UPDATE_DATE = ? " +
                                         "WHERE TRANSACTION_ID = ?");
        pstmtu.setString(1, READY);
        pstmtu.setString(2, "");
        pstmtu.setString(3, now);
        pstmtu.setString(4, txid);
        pstmtu.executeUpdate();

        // This commit makes the status reset permanent before the payload restore runs. A later
        // failure therefore leaves this row READY.
        conn.commit();

        // Restore the payload of attachments from the TMP table
        if (type != null && type.equals("CREATE_ATTACHMENT")){ 
          // The EXISTS guard limits the update to rows that have a TMP copy. Without it, the
          // scalar subquery would set the payload of a row with no copy to NULL.
          String updateSql = "update eam_m_transactions set payload = (\n";
                 updateSql += "    select eam_m_transactions_tmp.payload \n";
                 updateSql += "    from eam_m_transactions_tmp \n";
                 updateSql += "    where eam_m_transactions_tmp.transaction_id = ? ) \n";
                 updateSql += "where exists\n";
                 updateSql += "(\n";
                 updateSql += "    select * from eam_m_transactions_tmp\n";
                 updateSql += "    where eam_m_transactions_tmp.transaction_id = ? \n";
                 updateSql += "    and eam_m_transactions.type='CREATE_ATTACHMENT' \n";
                 updateSql += "    and eam_m_transactions.transaction_id = eam_m_transactions_tmp.transaction_id \n";
                 updateSql += ") ";
                 
          pstmtu = conn.prepareStatement(updateSql);
          pstmtu.setString(1, txid);
          pstmtu.setString(2, txid);
          pstmtu.executeUpdate();
        }
        
        // Marks only the EAM_M_TRANSACTIONS row, so premise rows are not marked again.
        markTransactionDirty("U", txid, null);
        conn.commit();
      }

      pstmt.close();
      pstmtu.close();
      conn.setAutoCommit(autocommit);
      return true;
    } catch (SQLException sqle) {
      AppLogger.logError(OfflineTransaction.class, "retryTransactionInt()", " SQLException=" + sqle.getMessage());
      AppLogger.logException(OfflineTransaction.class, "retryTransactionInt()", sqle);
      sqle.printStackTrace();
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e) {
      }
      return false;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "deleteTransactionInt()", " Exception=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "deleteTransactionInt()", e);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e1) {
      }
      return false;
    }
  }





  /**
   * Does not delete anything. It sets the transaction and its children to CLOSED, marks each one
   * dirty as an update, and then makes sure EAM_M_TRANSACTIONS_TMP holds a matching row with the
   * same status. As in retry, each row is committed separately.
   */
  private static boolean deleteTransactionInt(String transactionId)
  {
    /* Get the current date in yyyy-MM-dd HH:mm:ss format.  */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // Dates are stored as text in this fixed pattern, matching the rest of the class, for example
    // "yyyy-MM-dd 14:05:09".
    String now = sdf.format(new Date(System.currentTimeMillis()));

    Connection conn = Synchronizer.getConnection();
    if (conn == null) {
      AppLogger.logInfo(OfflineTransaction.class, "deleteTransactionInt()", "connection is null");
      return false;
    }
    PreparedStatement pstmt = null;
    PreparedStatement pstmtu = null;
    
    boolean autocommit = false;
    try {
      autocommit = conn.getAutoCommit();
      conn.setAutoCommit(false);

      // PARENT_TXN_ID = ? also picks up the attachments of the transaction
      String sql = "select TRANSACTION_ID,STATUS_ID,STATUS_MESSAGE ";
      sql += "\n  from EAM_M_TRANSACTIONS where (TRANSACTION_ID = ? or PARENT_TXN_ID = ? )";
      sql += "\n";
     
      pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
      pstmt.setString(1, transactionId);
      pstmt.setString(2, transactionId);
      ResultSet uprs = pstmt.executeQuery();
      while (uprs.next()) {
        String txid = uprs.getString("TRANSACTION_ID");
        pstmtu = conn.prepareStatement("update EAM_M_TRANSACTIONS set STATUS_ID = ?, " +
                                                   "LAST_UPDATE_DATE = ? WHERE TRANSACTION_ID = ?");
        pstmtu.setString(1, CLOSED);
        pstmtu.setString(2, now);
        pstmtu.setString(3, txid);
        pstmtu.executeUpdate();
        // The dirty mark is made before the commit here, so the status change and the mark are
        // committed together.
        markTransactionDirty("U", txid, null);
        conn.commit();

        // count(*) always returns exactly one row, so the loop below runs once per transaction
        // row.
        sql = "select count(*) COUNT from EAM_M_TRANSACTIONS_TMP where TRANSACTION_ID = ?";
        pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, txid);
        ResultSet tmprs = pstmt.executeQuery();
        while (tmprs.next()) {
          int count = tmprs.getInt("COUNT");
          // If a TMP copy already exists, only its status and date are brought in line.
          if (count > 0) {
            sql = "update EAM_M_TRANSACTIONS_TMP set STATUS_ID = ?, LAST_UPDATE_DATE = ? " +
                 "where TRANSACTION_ID = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, CLOSED);
            pstmt.setString(2, now);
            pstmt.setString(3, txid);
            pstmt.executeUpdate();
          } else {
            // Copies the whole row, already set to CLOSED above, with SELECT *. This depends on
            // EAM_M_TRANSACTIONS_TMP having the same columns in the same order as
            // EAM_M_TRANSACTIONS.
            sql = "insert into EAM_M_TRANSACTIONS_TMP select * from EAM_M_TRANSACTIONS where TRANSACTION_ID = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, txid);
            pstmt.execute();
          }
          conn.commit();
        }
      }

      pstmt.close();
      pstmtu.close();
      conn.setAutoCommit(autocommit);
      return true;
    } catch (SQLException sqle) {
      AppLogger.logError(OfflineTransaction.class, "deleteTransactionInt()", " SQLException=" + sqle.getMessage());
      AppLogger.logException(OfflineTransaction.class, "deleteTransactionInt()", sqle);
      sqle.printStackTrace();
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e) {
      }
      return false;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "deleteTransactionInt()", " Exception=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "deleteTransactionInt()", e);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e1) {
      }
      return false;
    }
  }

  /**
   * Inserts a transaction to insert a new file while offline.
   * @param category
   * @param description
   * @param fileURI
   * @param fileName
   * @param entityName
   * @param pk1Value
   * @param pk2Value
   *
   * @return true if the action is successful, false if not
   */
  private static boolean createTransactionAttachmenInt(String transactionId, String category, String description, String fileURI,
                                                    String fileName, String entityName, String pk1Value, String pk2Value)
 {
    // The payload is already fully wrapped. Type CREATE_ATTACHMENT makes createTransactionIntCore
    // store it unchanged and also write the TMP copy. If building the payload fails, it returns an
    // empty string, and that empty string is what gets inserted.
    String payload = createUploadAttachmentPayloadOffline(category, description, fileURI, fileName, entityName, pk1Value, pk2Value);
    return createTransactionInt(transactionId, "CREATE_ATTACHMENT", payload, null);
  }


  /**
   * Inserts a transaction into EAM_M_TRANSACTIONS.
   *
   * @param parentTransactionId Transaction that has triggered this transaction
   * @param transactionId
   * @param type The transaction type
   * @param payload
   *
   * @return true if the action is successful, false if not
   */
  private static boolean createTransactionInt(String parentTransactionId, String transactionId, String type, String payload,
        List pubItems)
  {
    // Explicit parent: used by the parent and child creation methods.
    return createTransactionIntCore(parentTransactionId, transactionId, type, payload, pubItems);
  }

  /**
   * Inserts a transaction into EAM_M_TRANSACTIONS under the current transaction.
   *
   * @param transactionId
   * @param type The transaction type
   * @param payload
   *
   * @return true if the action is successful, false if not
   */
  private static boolean createTransactionInt(String transactionId, String type, String payload, List pubItems)
  {
    // Implicit parent: whatever currentTransactionId holds at this moment, which is empty for a
    // new top-level transaction.
    return createTransactionIntCore(currentTransactionId, transactionId, type, payload, pubItems);
  }

  /**
   * Returns the stored creation_date text, or the last one read if several rows match. It returns
   * null when no row matches or when any exception occurs, including a null connection, which
   * fails in prepareStatement and lands in the generic catch.
   */
  public static String getTransactionDate(String transactionId){
    // Reads the creation date of the given transaction
    AppLogger.logInfo(OfflineTransaction.class, "getTransactionDate()", "Start");
    String creationDate = null;
    ResultSet selRs = null;
    String selectSql = "select creation_date from eam_m_transactions where transaction_id = ? ";
    PreparedStatement selectPstmt = null;
    Connection conn = null;
    try {
      conn = Synchronizer.getConnection();
      selectPstmt = conn.prepareStatement( selectSql,ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
      selectPstmt.setString(1, transactionId);
      selRs = selectPstmt.executeQuery();
      while(selRs.next()){
        creationDate = selRs.getString(1);
      }
    }
    catch(SQLException e){
      AppLogger.logException(OfflineTransaction.class, "getTransactionDate()", e);
    }
    catch(Exception e){
      AppLogger.logException(OfflineTransaction.class, "getTransactionDate()", e);
    }
    finally{
      try{
        if ( selectPstmt != null){
          selectPstmt.close();
        }
        if ( selRs != null){
          selRs.close();
        }
      }catch(Exception e){
        
      }
    }
    AppLogger.logInfo(OfflineTransaction.class, "getTransactionDate()", "End");
    return creationDate;
  }

  /**
   * Builds the timestamp and the stored payload first, then inserts everything in one transaction.
   * Preconditions: type must not be null, and non-attachment payloads must be at least five
   * characters long. Both are used before the try block, so breaking them throws to the caller
   * instead of returning false.
   */
  private static boolean createTransactionIntCore(String parentTransactionId, String transactionId, String type, String payload,
        List pubItems)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String now = null;
    // An express charge-time row under a parent is dated from the parent's creation date rather
    // than the clock. If that date is missing, parse throws, the method returns false and nothing
    // is inserted.
    if (parentTransactionId != null && !"".equals(parentTransactionId) && "TXN_EXPRESS_CHARGE_TIME".equals(type)){
      Date parentCreationDate = null;
      try{
        String parentCreationDateStr = getTransactionDate(parentTransactionId);
        parentCreationDate = sdf.parse(parentCreationDateStr);
      }catch(Exception e){
        AppLogger.logError(OfflineTransaction.class, "createTransactionInt()", " Exception=" + e.getMessage());
        AppLogger.logException(OfflineTransaction.class, "createTransactionInt()", e);
        return false;
      }
      // 10000 ms is ten seconds, so a parent created at 14:05:09 gives this row 14:05:19 for both
      // CREATION_DATE and LAST_UPDATE_DATE. The row therefore sorts after its parent.
      now = sdf.format(new Date(parentCreationDate.getTime() + 10000));
    }
    else{
      now = sdf.format(new Date(System.currentTimeMillis()));
    }
    
    String newPayload;
    // Attachment payloads arrive already wrapped by createUploadAttachmentPayloadOffline, so they
    // skip the wrapping below.
    if (type.equals("CREATE_ATTACHMENT")){
      newPayload = payload;
    }
    else{
      // Characters 2 to 4 of "<?xml version=\"1.0\"?><params>…" are "xml". In that case
      // paramsIndex points just past "?>", and the body kept below starts at "<params>". Without a
      // declaration, paramsIndex stays 0 and the whole payload is kept.
      String xmltagstr = payload.substring(2, 5);
      boolean xmltag = xmltagstr.equalsIgnoreCase("XML");
      int paramsIndex = 0;
      if (xmltag) {
        paramsIndex = (payload.indexOf("?>") + 2);
      }
      // Strip a leading XML declaration and wrap the payload in a <transaction> root
      // together with the login context.

      String userName = CSMDBUtil.activeUserName.toUpperCase();
      // The login context is read per upper-cased active user from the CC_LOGIN preferences. Only
      // org_id is replaced by an empty string when null; any other null value would be
      // concatenated as the text "null".
      String respId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");
      String applId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_APP_ID");
      String orgId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ORG_ID");
      String secGroupId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_SEC_GROUP_ID");

      // The result has the shape
      // <transaction><context>…</context><params>…</params></transaction>, the same shape the
      // attachment payload builder produces.
      newPayload = "<transaction><context><resp_id>" + respId + "</resp_id><resp_appl_id>" + applId + "</resp_appl_id><org_id>" +
                   (orgId != null ? orgId : "") + "</org_id><security_group_key>" + secGroupId + "</security_group_key></context>" +
                   payload.substring(paramsIndex) + "</transaction>";
    }
    
    // The connection is fetched only after the payload is built. A null connection returns false
    // with nothing written.
    Connection conn = Synchronizer.getConnection();
    if (conn == null) {
      AppLogger.logInfo(OfflineTransaction.class, "createTransactionInt()", "connection is null");
      return false;
    }
    boolean autocommit = false;
    try {
      autocommit = conn.getAutoCommit();
      conn.setAutoCommit(false);
      PreparedStatement st =
        conn.prepareStatement("insert into EAM_M_TRANSACTIONS " +
                         "(ACCESS_ID, TRANSACTION_ID, PARENT_TXN_ID ,TYPE, PAYLOAD, STATUS_ID, " +
                         "STATUS_MESSAGE, CREATION_DATE, LAST_UPDATE_DATE) " +
                         "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)");
      // ACCESS_ID and STATUS_MESSAGE start null, and the row starts READY with both dates set to
      // the same timestamp.
      st.setString(1, null);
      st.setString(2, transactionId);
      st.setString(3, parentTransactionId);
      st.setString(4, type);
      st.setString(5, newPayload);
      st.setString(6, READY);
      st.setString(7, null);
      st.setString(8, now);
      st.setString(9, now);

      st.execute();
      st.close();

      // The TMP copy of an attachment row is what retryTransactionInt restores the payload from.
      // Delete and update keep its status in step with the main row.
      if (type != null && type.equals("CREATE_ATTACHMENT")){
        st = conn.prepareStatement("insert into EAM_M_TRANSACTIONS_TMP " +
                         "(ACCESS_ID, TRANSACTION_ID, PARENT_TXN_ID ,TYPE, PAYLOAD, STATUS_ID, " +
                         "STATUS_MESSAGE, CREATION_DATE, LAST_UPDATE_DATE) " +
                         "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)");
        st.setString(1, null);
        st.setString(2, transactionId);
        st.setString(3, parentTransactionId);
        st.setString(4, type);
        st.setString(5, newPayload);
        st.setString(6, READY);
        st.setString(7, null);
        st.setString(8, now);
        st.setString(9, now);

        st.execute();
        st.close();
      }

      // insert transaction premise elements
      if (pubItems != null) {
        for (int i = 0; i < pubItems.size(); i++) {
          PubItem pubItem = (PubItem)pubItems.get(i);
          String pubItemName = pubItem.getPubItemName();
          String accessId = pubItem.getAccessId();
          String timestamp = pubItem.getTimestamp();
          String insertStm = null;

          // Premises whose access ID starts with DUMMY go to EAM_M_TXN_PREMISES_TMP; all others go
          // to EAM_M_TXN_PREMISES. In both cases the pub item's access ID is stored as PREMISE_ID
          // and the row's own ACCESS_ID is null.
          if(pubItem.getAccessId() != null && pubItem.getAccessId().startsWith("DUMMY")) {
            insertStm = "insert into EAM_M_TXN_PREMISES_TMP (ACCESS_ID, TRANSACTION_ID, PUB_ITEM, PREMISE_ID, TIMESTAMP,  LAST_UPDATE_DATE) " +
              "VALUES(?, ?, ?, ?, ?, ?)";
          } else {
            insertStm = "insert into EAM_M_TXN_PREMISES (ACCESS_ID, TRANSACTION_ID, PUB_ITEM, PREMISE_ID, TIMESTAMP,  LAST_UPDATE_DATE) " +
              "VALUES(?, ?, ?, ?, ?, ?)";
          }
          st = conn.prepareStatement(insertStm);
          st.setString(1, null);
          st.setString(2, transactionId);
          st.setString(3, pubItemName);
          st.setString(4, accessId);
          // A missing timestamp on the pub item falls back to the transaction's own timestamp.
          if (timestamp != null) {
            st.setString(5, timestamp);
          } else {
            st.setString(5, now);
          }
          st.setString(6, now);
          st.execute();
          st.close();

          if (pubItem.getAttributes() != null) {
            for (int j = 0; j < pubItem.getAttributes().size(); j++) {
              PubItemAttribute attr = (PubItemAttribute)pubItem.getAttributes().get(j);
              // The table and column names are concatenated into the SQL text, and only the value
              // and the access ID are bound. The pub item name and attribute names must therefore
              // be valid identifiers in the local schema.
              String updateStm =
                "UPDATE " + pubItem.getPubItemName() + " SET " + ((PubItemAttribute)attr).attributeName + " = ? WHERE access_id = ?";
              st = conn.prepareStatement(updateStm);
              st.setObject(1, ((PubItemAttribute)attr).attributeValue);
              st.setString(2, pubItem.getAccessId());
              st.execute();
              st.close();
            }
          }
        }
        // remove dummy parent from passed in items since they are already committed to DB
        Iterator<PubItem> it = pubItems.iterator();
        // Because the DUMMY items are removed here, markTransactionDirty below marks premise rows
        // only for the items that went into EAM_M_TXN_PREMISES. The caller also sees the shortened
        // list.
        while (it.hasNext()) {
          PubItem pubItem = it.next();
          if (pubItem.getAccessId() != null && pubItem.getAccessId().startsWith("DUMMY")) {
                it.remove();
            }
        }
      }
      // The inserts are committed before dirty marking. If markTransactionDirty throws, the
      // rollback in the catch cannot undo them: the method returns false, but the rows remain.
      conn.commit();
      markTransactionDirty("I", transactionId, pubItems);
      conn.commit();
      conn.setAutoCommit(autocommit);
      return true;
    } catch (SQLException sqle) {
      AppLogger.logError(OfflineTransaction.class, "createTransactionInt()", " SQLException=" + sqle.getMessage());
      AppLogger.logException(OfflineTransaction.class, "createTransactionInt()", sqle);
      try {
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e) {
      }
      return false;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "createTransactionInt()", " Exception=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "createTransactionInt()", e);
      try {
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e1) {
      }
      return false;
    }
  }

  /**
   * Marks the modified/inserted data so it can be uploaded properly to middle tier.
   * @param dml The action that was performed. One of I, D or U
   * @param transactionId
   * @param pubItems
   * @throws Exception
   */
  public static void markTransactionDirty(String dml, String transactionId,
                                          List pubItems) throws Exception  {
    markTransactionDirtyInt(dml, transactionId, pubItems);
  }

  private static void markTransactionDirtyInt(String dml, String transactionId,
                                              List pubItems) throws Exception {
    // The transaction row is marked by its key, and each pub item by the composite key
    // (TRANSACTION_ID, PUB_ITEM, PREMISE_ID) used when its premise row was inserted. Any failure
    // from Synchronizer.markDirty propagates to the caller.
    Synchronizer.markDirty("EAM_M_TRANSACTIONS", new String[] { "TRANSACTION_ID" }, new String[] { transactionId }, dml);
    // if any transaction premises were inserted/updated, mark them
    if(pubItems != null) {
      for(int i = 0; i < pubItems.size(); i++) {
        PubItem pubItem = (PubItem)pubItems.get(i);
        String pubItemName = pubItem.getPubItemName();
        String accessId = pubItem.getAccessId();

        Synchronizer.markDirty("EAM_M_TXN_PREMISES",
                               new String[] { "TRANSACTION_ID","PUB_ITEM","PREMISE_ID" },
                               new String[] {transactionId, pubItemName,accessId}, dml);
      }
    }
  }

  /**
   * Stores the new last reading for one counter and stamps both the reading time and the update
   * time with the current clock. Returns false on a null connection or on any exception, including
   * a null counterId or lastReading.
   */
  public static boolean updateMeterTable(Integer counterId, BigDecimal lastReading)
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String now = sdf.format(new Date(System.currentTimeMillis()));
    boolean autoCommit = false;

    Connection conn = Synchronizer.getConnection();
    if (conn == null) {
      return false;
    }

    try {
      // Auto-commit is only saved, not switched off, before the explicit commit. The finally block
      // restores the saved mode on every path after the connection check.
      autoCommit = conn.getAutoCommit();
      PreparedStatement st =
        conn.prepareStatement("update EAM_M_METERS set last_reading = ? ,last_reading_time = ? ,last_update_date = ? where counter_id = ?");
      // Values are bound as text. BigDecimal.toString keeps the scale, so a reading of 12.50 is
      // stored as "12.50".
      st.setString(1, lastReading.toString());
      st.setString(2, now);
      st.setString(3, now);
      st.setString(4, counterId.toString());
      st.execute();
      conn.commit();
      st.close();
    } catch (SQLException e) {
      try {
        conn.rollback();
      } catch (Exception e2) {

      }
      AppLogger.logError(OfflineTransaction.class, "updateMeterTable()", " SQLException e=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateMeterTable()", e);
      return false;
    } catch (Exception e1) {
      try {
        conn.rollback();
      } catch (Exception e2) {

      }
      AppLogger.logError(OfflineTransaction.class, "updateMeterTable()", " SQLException e1=" + e1.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateMeterTable()", e1);
      return false;
    } finally {
      try {
        conn.setAutoCommit(autoCommit);
      } catch (Exception f) {

      }
    }
    return true;
  }

  /**
   * Creates a payload to upload new attachment while offline.
   * @param category
   * @param description
   * @param fileURI
   * @param fileName
   * @param entityName
   * @param pk1Value
   * @param pk2Value
   *
   * @return payload string
   */
  public static String createUploadAttachmentPayloadOffline(String category, String description, String fileURI, String fileName,
                                                            String entityName, String pk1Value, String pk2Value) {

    // Builds the complete wrapped payload, which createTransactionIntCore stores unchanged for
    // CREATE_ATTACHMENT. The param order is fixed: FILE, category, description, entity name, the
    // two key values, file data, encoding, MIME type, file name. Category and description are
    // escaped as XML text.
    try {
      String userName = CSMDBUtil.activeUserName.toUpperCase();

      String respId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");
      String applId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_APP_ID");
      String orgId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ORG_ID");
      String secGroupId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_SEC_GROUP_ID");


      // Entity name and both key values are inserted raw, without the escaping Param applies to
      // category and description.
      String payload =
        "<transaction><context><resp_id>" + respId + "</resp_id><resp_appl_id>" + applId + "</resp_appl_id><org_id>" +
        (orgId != null ? orgId : "") + "</org_id><security_group_key>" + secGroupId + "</security_group_key></context>" + "<params>" +

        "<param>" + "FILE" + "</param>" +

        new Param(category) +
        new Param(description) +
        "<param>" + entityName + "</param>" +
        "<param>" + pk1Value + "</param>" +
        "<param>" + pk2Value + "</param>" +
        "<param>";

      try {
        File origFile = null;
        // new File(URI) requires an absolute file: URI. Any other URI throws outside the inner
        // catches, so the outer catch returns an empty string.
        origFile = new File(new URI(fileURI));

        FileInputStream fileInputStreamReader = new FileInputStream(origFile);
        // The buffer is sized from the file length cast to int and filled by a single read call.
        byte[] bytes = new byte[(int)origFile.length()];
        fileInputStreamReader.read(bytes);

        // Base64 output is plain ASCII, so decoding it as UTF-8 gives the encoded text unchanged.
        // If the file is missing or unreadable, the inner catches leave this param empty and the
        // payload is still completed below.
        payload += new String(Base64.getEncoder().encode(bytes), "UTF8");
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }

      // The encoding and MIME type params are fixed, and the file name param is the last one.
      payload += "</param>" + "<param>binary.base64</param>" + "<param>application/octet-stream</param>" + "<param>" + fileName + "</param>";
      payload += "</params></transaction>";

      return payload;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "createUploadAttachmentPayloadOffline()",
                         " SQLException e=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "createUploadAttachmentPayloadOffline()", e);
      // Any other failure, such as a null active user name, yields an empty payload, which callers
      // store as is.
      return "";
    }
  }  
  /* 
   * update payload of existing transaction
   */  
  public static boolean updateTransaction(String transactionId, String payload) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String now = sdf.format(new Date(System.currentTimeMillis()));
    Connection conn = Synchronizer.getConnection();
    if (conn == null) {
      AppLogger.logInfo(OfflineTransaction.class, "updateTransaction()", "connection is null");
      return false;
    }
    PreparedStatement pstmt = null;
    PreparedStatement pstmtu = null;
    boolean autocommit = false;
    try {
      autocommit = conn.getAutoCommit();
      conn.setAutoCommit(false);
      
      String updateSql = " update eam_m_transactions set payload = ?,status_id=?,status_message=?,last_update_date=? \n";
      updateSql += " where transaction_id=?";
      
      pstmtu = conn.prepareStatement(updateSql);

      pstmtu.setString(1, payload);
      pstmtu.setString(2, READY);
      pstmtu.setString(3, "");
      pstmtu.setString(4, now);
      pstmtu.setString(5, transactionId);
      
      pstmtu.executeUpdate();

      conn.commit();
      
      
      // The dirty mark comes after the first commit, so the payload change is already permanent if
      // marking fails.
      markTransactionDirty("U", transactionId, null);
      conn.commit();
      
      String sql = "select count(*) COUNT from EAM_M_TRANSACTIONS_TMP where TRANSACTION_ID = ?";
      pstmt = conn.prepareStatement(sql);
      pstmt.setString(1, transactionId);
      ResultSet tmprs = pstmt.executeQuery();
      while (tmprs.next()) {
        int count = tmprs.getInt("COUNT");
        // An existing TMP copy gets the same payload, status, message and date as the main row.
        if (count > 0) {
          sql = "update EAM_M_TRANSACTIONS_TMP set PAYLOAD=?, STATUS_ID = ?, STATUS_MESSAGE = ?," +
                  "LAST_UPDATE_DATE = ? where TRANSACTION_ID = ?";
          pstmt = conn.prepareStatement(sql);
          pstmt.setString(1, payload);
          pstmt.setString(2, READY);
          pstmt.setString(3, "");
          pstmt.setString(4, now);
          pstmt.setString(5, transactionId);
          pstmt.executeUpdate();
        } else {
          // The main row was already updated and committed above, so the copied row carries the
          // new payload and READY status.
          sql = "insert into EAM_M_TRANSACTIONS_TMP select * from EAM_M_TRANSACTIONS where TRANSACTION_ID = ?";
          pstmt = conn.prepareStatement(sql);
          pstmt.setString(1, transactionId);
          pstmt.execute();
        }
        conn.commit();
      }

      pstmt.close();
      pstmtu.close();

      conn.setAutoCommit(autocommit);
      return true;
    } catch (SQLException sqle) {
      AppLogger.logError(OfflineTransaction.class, "updateTransaction()", " SQLException=" + sqle.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateTransaction()", sqle);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e) {
      }
      return false;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "updateTransaction()", " Exception=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateTransaction()", e);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e1) {
      }
      return false;
    }
  }
  
  
  /* 
   * update payload of existing express mode transaction in EAM_M_TRANSACTIONS table
   */  
  public static boolean updateTransactionForExpress(String transactionId, String payload) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String now = sdf.format(new Date(System.currentTimeMillis()));
    PreparedStatement pstmt = null;
    PreparedStatement pstmtu = null;
    boolean autocommit = false;
    Connection conn = null;
    try {
      conn = Synchronizer.getConnection();
      if (conn == null) {
        AppLogger.logInfo(OfflineTransaction.class, "updateTransactionForExpress()", "connection is null");
        return false;
      }
      
                
      // As in createTransactionIntCore, a payload starting "<?xml" is cut after its "?>". Here the
      // check runs inside the try, so a null or short payload returns false instead of throwing.
      String xmltagstr = payload.substring(2, 5);
      boolean xmltag = xmltagstr.equalsIgnoreCase("XML");
      int paramsIndex = 0;
      if (xmltag) {
        paramsIndex = (payload.indexOf("?>") + 2);
      }
      // Strip a leading XML declaration and wrap the payload in a <transaction> root
      // together with the login context.

      String userName = CSMDBUtil.activeUserName.toUpperCase();
      String respId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ID");
      String applId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_APP_ID");
      String orgId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_ORG_ID");
      String secGroupId = PreferenceStore.getPreference(userName, "CC_LOGIN", "RESP_SEC_GROUP_ID");

      payload =
        "<transaction><context><resp_id>" + respId + "</resp_id><resp_appl_id>" + applId + "</resp_appl_id><org_id>" +
        (orgId != null ? orgId : "") + "</org_id><security_group_key>" + secGroupId + "</security_group_key></context>" +
        payload.substring(paramsIndex) + "</transaction>";
      
      autocommit = conn.getAutoCommit();
      conn.setAutoCommit(false);
      
      String updateSql = " update eam_m_transactions set payload = ?,last_update_date=? \n";
      updateSql += " where transaction_id=?";
      
      pstmtu = conn.prepareStatement(updateSql);

      pstmtu.setString(1, payload);
      pstmtu.setString(2, now);
      pstmtu.setString(3, transactionId);
      
      pstmtu.executeUpdate();

      conn.commit();
      
      pstmtu.close();
      conn.setAutoCommit(autocommit);
      return true;
    } catch (SQLException sqle) {
      AppLogger.logError(OfflineTransaction.class, "updateTransactionForExpress()", " SQLException=" + sqle.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateTransactionForExpress()", sqle);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e) {
      }
      return false;
    } catch (Exception e) {
      AppLogger.logError(OfflineTransaction.class, "updateTransactionForExpress()", " Exception=" + e.getMessage());
      AppLogger.logException(OfflineTransaction.class, "updateTransactionForExpress()", e);
      try {
        if (pstmt != null) {
          pstmt.close();
        }
        if (pstmtu != null) {
          pstmtu.close();
        }
        conn.rollback();
        conn.setAutoCommit(autocommit);
      } catch (SQLException e1) {
      }
      return false;
    }
  } 
  
  /**
   * Builds a PubItem for EAM_M_PROFILES keyed on PROFILE_OPTION_NAME that requests only
   * PROFILE_OPTION_VALUE, and returns whatever getPubItemAttributeValue gives for that attribute.
   */
  public static String getProfileValue(String profileOptionName) {
    List<PubItemAttribute> primaryKeys = new ArrayList<PubItemAttribute>();
    primaryKeys.add(new PubItemAttribute("PROFILE_OPTION_NAME", profileOptionName));
    List<String> attributesToLoad = new ArrayList<String>();
    attributesToLoad.add("PROFILE_OPTION_VALUE");
    PubItem opPubItem = new PubItem("EAM_M_PROFILES", primaryKeys, attributesToLoad);
    String value = opPubItem.getPubItemAttributeValue("PROFILE_OPTION_VALUE");
    return value;
  }
}
