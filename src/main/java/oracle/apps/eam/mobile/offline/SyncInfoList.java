/*
 * Loads one SyncInfo for each non-upload session in csm_sync_info, newest start_date first, and
 * folds in the upload session recorded just before it. The constructor sets the row class, the
 * provider key, the query and the aliases the query returns. initSyncInfoList runs the query
 * through EamList.initList, and parseDate replaces EamList's date parsing for this list.
 */
package oracle.apps.eam.mobile.offline;

import java.util.Date;
import java.util.TimeZone;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * List of the download sync sessions from csm_sync_info, each combined with
 * the upload session that preceded it.
 */

public class SyncInfoList extends EamList{
    
     public SyncInfoList() throws Exception {
        super();
        this.setRowClass(SyncInfo.class);
        this.setProviderKey("syncInfoList");
        // For each non-upload session, prvId is the largest session id below it. Since no id lies
        // strictly between the two, BETWEEN can only match prvId, and that row joins only when its
        // type is UPLOAD. Example: session 10 UPLOAD followed by session 11 of another type gives
        // one row for 11. Session 10's record count and errors are added to 11's, and the start
        // date is taken from 10. With no earlier session, prvId is null, nothing joins, and the
        // ifnull defaults give 0.
        this.setDefaultOfflineQuery("select syncinfo.session_id sessionId, \n ifnull(uploadStartDate,start_date) startDate,\n end_date endDate,\n (ifnull(total_record_count,0)+ifnull(uploadCount,0)) totalRecordCount, \n ifnull(uploadCount,0) uploadRecordCount, \n full_sync fullSync, \n sync_type syncType,\n conc_req_id concReqId,\n ifnull(uploadSessionId,0) uploadSessionId,  \n (select count(*) from csm_sync_errors syncerrors where syncerrors.session_id = syncinfo.session_id)+ifnull(uploadErrCount,0) errorCount \n" + 
                                    " from csm_sync_info syncinfo\n" + 
                                    " left outer join \n" + 
                                    " (select base.currId downloadSessionId,\n" + 
                                    " csiu.session_id uploadSessionId,\n" + 
                                    " csiu.total_record_count uploadCount,\n" + 
                                    " csiu.start_date uploadStartDate,\n" + 
                                    " csiu.end_date uploadEndDate,\n" + 
                                    " (select count(*) from csm_sync_errors err where err.session_id=csiu.session_id) uploadErrCount\n" + 
                                    " from csm_sync_info csiu, \n" + 
                                    " (select parent.session_id currId,\n" + 
                                    " (select max(session_id) from csm_sync_info\n" + 
                                    " where session_id<parent.session_id) prvId\n" + 
                                    " from csm_sync_info parent\n" + 
                                    " where sync_type!='UPLOAD') base\n" + 
                                    " where csiu.session_id between base.prvId and base.currId\n" + 
                                    " and csiu.sync_type='UPLOAD') uploadRecs on uploadRecs.downloadSessionId=syncinfo.session_id\n" + 
                                    " where sync_type != 'UPLOAD' order by start_date desc");
        // Lists the query's select aliases in column order; they match SyncInfo's property names.
        this.setDefaultOfflineQueryAttributes("sessionId,startDate,endDate,totalRecordCount,uploadRecordCount,fullSync,syncType,concReqId,uploadSessionId,errorCount");
    }

    /**
     * Inits the list. Loads it from the offline data 
     */

    public void initSyncInfoList() {
        // The default query has no "?" placeholders, so no bind values are set here.
        this.initList();
    }
    
    public SyncInfo[] getSyncInfoList(){
        return (SyncInfo[]) this.getList().toArray(new SyncInfo[this.getList().size()]);
    }
    
    @Override
    public Date parseDate(String dateString, Object row, String expression){
        Date date;
        try {
        // Passes the device's default time zone ID as both zone arguments of the conversion.
        date = EBSDateUtility.EbsDateToLocalDate(dateString, TimeZone.getDefault().getID(), TimeZone.getDefault().getID());
        }catch (Exception e) {
            // Any failure is logged with the offending string, and null is returned instead of an
            // exception being thrown.
            AppLogger.logError(getClass(), "Error parsing date string", dateString);
            return null;
        }

        return date;

    }
}
