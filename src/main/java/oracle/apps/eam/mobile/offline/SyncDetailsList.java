package oracle.apps.eam.mobile.offline;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;

/**
 * List of the per pub item details of a sync session, loaded from
 * csm_sync_details.
 */

public class SyncDetailsList extends EamList {

    public SyncDetailsList() throws Exception {
        super();
        this.setRowClass(SyncDetails.class);
        this.setProviderKey("syncDetailsList");
        this.setDefaultOfflineQuery("select session_id sessionId, pi_name pubItemName,record_count recordCount, comp_ref compRef from csm_sync_details where session_id = ?\n");
        this.setDefaultOfflineQueryAttributes("sessionId,pubItemName,recordCount,compRef");
    }
    
    /*
     * Initializes the list from the offline data, using the upload session
     * for "Upload" and the given session otherwise.
     */
    public void initSyncDetailsList(Integer sessionId, Integer uploadSessionId, String syncType) {
        // The query has a single "?", so exactly one value is bound.
        List<Object> bindValues = new ArrayList<Object>();
        // The match is exact and case sensitive, so only "Upload" selects the upload session, even
        // when that session is null.
        if(syncType!=null && syncType.equals("Upload")){
            bindValues.add(uploadSessionId);
        }else{
            bindValues.add(sessionId);
        }
        this.setWhereCondition("");
        this.setBindVariables(bindValues);
        this.initList();
    }

    public SyncDetails[] getSyncDetailsList() {
        return (SyncDetails[]) this.getList().toArray(new SyncDetails[this.getList().size()]);
    }
}
