/*
 * Loads rows of EAM_M_TRANSACTIONS into Transaction objects through the inherited list. Each init
 * method first replaces the offline query, and sets bind variables where it uses them, and then
 * calls initList. The filters are: status 40 or status 20 after the last sync, pending rows for
 * one publication item and premise, and pending rows of one type. For CREATE_ATTACHMENT rows the
 * payload is returned empty. parseDate chooses a source time zone for each row and attribute.
 */
package oracle.apps.eam.mobile.offline;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class TransactionList extends EamList {
    public TransactionList() throws Exception {
        super();
        setRowClass(Transaction.class);
        setProviderKey("transactionList");
        // By default all transactions are listed, newest update first.
        setDefaultOfflineQuery("SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId," +
            "type, status_id statusId, status_message statusMessage," +
            "creation_date creationDate, last_update_date lastUpdateDate\n" +
            " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
            " FROM EAM_M_TRANSACTIONS ORDER BY last_update_date desc");
        // These names match the column aliases used by every query set in this class.
        setDefaultOfflineQueryAttributes("accessId,transactionId,parentTxnId,type,statusId,statusMessage,creationDate,lastUpdateDate,payload");
    }

    public void initTransactionList(String queryType) {
        // queryType must be non-null. Any value other than the three handled here keeps whatever
        // query was set last, including a bind-variable query left by another init method.
        if (queryType.equals("FailedTxns")) {
            setDefaultOfflineQuery("SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId," +
                "type, status_id statusId, status_message statusMessage," +
                "creation_date creationDate, last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS  WHERE status_id = '40" +
                "' ORDER BY last_update_date desc");
        } else if (queryType.equals("PendingTxns")) {
            // Pending uses the same split as the summary list: status 20 with last_update_date
            // after the newest sync end date, so this list's size matches that summary count.
            setDefaultOfflineQuery("SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId," +
                "type, status_id statusId, status_message statusMessage," +
                "creation_date creationDate, last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS  WHERE status_id='20" +
                "' AND last_update_date>" + "(SELECT MAX(end_date) FROM csm_sync_info)" +
                " ORDER BY last_update_date desc");
        } else if (queryType.equals("AllTxns")) {
            setDefaultOfflineQuery("SELECT access_id accessId, transaction_id transactionId, parent_txn_id parentTxnId," +
                "type, status_id statusId, status_message statusMessage," +
                "creation_date creationDate, last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS ORDER BY last_update_date desc");
        }

        initList();
    }

    /**
     * For meters and QA results only the newest pending transaction for the premise is fetched
     * (descending order, LIMIT 1). For any other publication item, all pending ones are fetched
     * oldest first. pubItem binds to pr.pub_item and accessId binds to pr.premise_id, in that
     * order.
     */
    public void initTransactionsForAccumulation(String pubItem, String accessId) {
        if (pubItem.equals("EAM_M_METERS") || pubItem.equals("EAM_M_QA_RESULTS")) {
            setDefaultOfflineQuery("SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId," +
                "tr.type, tr.status_id statusId, tr.status_message statusMessage," +
                "tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS tr, EAM_M_TXN_PREMISES pr \n" +
                " WHERE tr.transaction_id=pr.transaction_id AND pr.pub_item=? AND pr.premise_id=? AND tr.status_id=20" +
                " \n" + " ORDER BY pr.last_update_date desc LIMIT 1");
        } else {
            setDefaultOfflineQuery("SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId," +
                "tr.type, tr.status_id statusId, tr.status_message statusMessage," +
                "tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS tr, EAM_M_TXN_PREMISES pr \n" +
                " WHERE tr.transaction_id=pr.transaction_id AND pr.pub_item=? AND pr.premise_id=? AND tr.status_id=20" +
                " \n" + " ORDER BY pr.last_update_date asc");
        }

        List variables = new ArrayList<>();
        variables.add(pubItem);
        variables.add(accessId);
        // This clears any where condition set earlier on this list before the new bind variables
        // are applied.
        setWhereCondition("");
        setBindVariables(variables);
        initList();
    }

    /**
     * Only CREATE_WORK_ORDER installs a query with a type placeholder. For other types the
     * previous query stays in place, yet one bind variable is still supplied.
     */
    public void initTransactionsForValidation(String transactionType) {
        if (transactionType.equals("CREATE_WORK_ORDER")) {
            setDefaultOfflineQuery("SELECT tr.access_id accessId, tr.transaction_id transactionId, tr.parent_txn_id parentTxnId," +
                "tr.type, tr.status_id statusId, tr.status_message statusMessage," +
                "tr.creation_date creationDate, tr.last_update_date lastUpdateDate\n" +
                " ,(CASE WHEN (type = 'CREATE_ATTACHMENT') THEN ''  ELSE payload END) as payload   \n" +
                " FROM EAM_M_TRANSACTIONS tr \n" + 
                " WHERE tr.type=? AND tr.status_id=20" + " \n" + 
                " ORDER BY tr.last_update_date desc");
        }

        List variables = new ArrayList<>();
        variables.add(transactionType);
        setWhereCondition("");
        setBindVariables(variables);
        initList();
    }

    public Transaction[] getTransactionList() {
        return (Transaction[]) getList().toArray(new Transaction[getList().size()]);
    }

    @Override
    public Date parseDate(String dateString, Object rowObject, String xAttrName) {
        try {
            Date d = null;
            // rowObject must be a Transaction. A row whose accessId starts with "-" or equals "0"
            // has all its dates read in the device zone. Other rows keep creationDate in the
            // device zone too, while their remaining dates, e.g. lastUpdateDate of a row with
            // accessId "123", are converted from the server zone to the device zone.
            Transaction transaction = (Transaction)rowObject;
            if (transaction.getAccessId() != null && (transaction.getAccessId().startsWith("-") || transaction.getAccessId().equals("0"))) {
                d = EBSDateUtility.EbsDateToLocalDate(dateString, TimeZone.getDefault().getID(), TimeZone.getDefault().getID());
            } else if (xAttrName != null && xAttrName.equals("creationDate")) {
                d = EBSDateUtility.EbsDateToLocalDate(dateString, TimeZone.getDefault().getID(), TimeZone.getDefault().getID());
            } else {
                d = EBSDateUtility.EbsDateToLocalDate(dateString, this.getServerTimeZone(), TimeZone.getDefault().getID());
            }
            return d;

        } catch (Exception e) {
            // Any failure here, including a failed cast, is logged and yields null.
            AppLogger.logError(this.getClass(), "Error parsing date string", dateString);
        }
        return null;
    }
}
