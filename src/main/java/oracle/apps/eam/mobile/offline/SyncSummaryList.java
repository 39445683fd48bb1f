/*
 * Builds a one-row summary of the local transaction queue: the count of status 20 transactions
 * updated after the latest sync end date, the count updated on or before it, the count with status
 * 40, and the latest sync end date itself. The constructor points the inherited list at that
 * query, and initSyncSummaryList loads the row and then shows a save-success message once if an
 * application-scope flag is set.
 */
package oracle.apps.eam.mobile.offline;

import java.util.Date;
import java.util.TimeZone;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class SyncSummaryList extends EamList {
    public SyncSummaryList() throws Exception {
        super();
        setRowClass(SyncSummary.class);
        setProviderKey("syncSummaryList");
        // The query has no FROM clause, so it returns exactly one row of scalar subqueries; if
        // csm_sync_info is empty, MAX(end_date) is null, both comparisons are unknown and both
        // status 20 counts come out as zero.
        setDefaultOfflineQuery(" SELECT (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=20" +
            " AND last_update_date>(SELECT MAX(end_date) FROM csm_sync_info)) pendingUploadingTxns, \n" +
            " (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=20" +
            " AND last_update_date<=(SELECT MAX(end_date) FROM csm_sync_info)) uploadedTxns, \n" +
            " (SELECT COUNT(*) FROM eam_m_transactions WHERE status_id=40" +
            ") failedTxns, \n" +
            " (SELECT MAX(end_date) FROM csm_sync_info) latestSyncDate \n");

        // These names match the column aliases of the query above.
        setDefaultOfflineQueryAttributes("pendingUploadingTxns,uploadedTxns,failedTxns,latestSyncDate");
    }

    public void initSyncSummaryList() {
        initList();
        displayTxnMessage();
    }

    public SyncSummary[] getSyncSummaryList() {
        return (SyncSummary[]) getList().toArray(new SyncSummary[getList().size()]);
    }
    
    @Override
    public Date parseDate(String dateString, Object rowObject, String xAttrName) {
        try {
            // Source and target zones are both the device default, so the EBS date string is
            // parsed with no zone shift; any parse error is logged and null is returned.
            Date d = EBSDateUtility.EbsDateToLocalDate(dateString, TimeZone.getDefault().getID(), TimeZone.getDefault().getID());
            return d;
        } catch (Exception e) {
            AppLogger.logError(this.getClass(), "Error parsing date string", dateString);
        }
        return null;
    }
    
    public void displayTxnMessage() {
        // txnStatus must be non-null, because the if below unboxes it.
        Boolean txnStatus = (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.transactionStatus}", Boolean.class);
        // The bundle is loaded first so that the EL lookup of the message key on the next lines
        // can resolve.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        String txnMessage = null;
        String txnSave = null;
        txnSave = (String)AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFFLINE_TXN_SAVE_SUCC}");

        // The page-flow message is set on every call, whether or not the flag is set.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.txnStatusMessage}", txnSave);
        txnMessage = txnSave;
        // The flag is reset to false after the message is shown, so the view-scope message appears
        // only once until something sets the flag again.
        if (txnStatus) {
            // The expression evaluates to true and switches the view-scope message on.
            eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding(txnMessage,
                                     "#{viewScope.message}");
            eAMUtility.setFieldFromValue(false,
                                     "#{applicationScope.transactionStatus}");
        }
    }
}
