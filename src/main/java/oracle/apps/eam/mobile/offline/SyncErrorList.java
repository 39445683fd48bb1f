package oracle.apps.eam.mobile.offline;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;

public class SyncErrorList extends EamList{

    public SyncErrorList() throws Exception {
        super();
        this.setRowClass(SyncErrorDetail.class);
        this.setProviderKey("syncErrorList");
        this.setDefaultOfflineQuery("select session_id sessionId, error,sql_id sqlId from csm_sync_errors where session_id in (?,?) ");
        this.setDefaultOfflineQueryAttributes("sessionId,error,sqlId");
    }
    
    /**
     * Inits the list from the offline data. For "Errors" the upload session
     * is bound as well, when there is one.
     */

    public void initSyncErrorList(Integer sessionId, Integer uploadSessionId, String syncType) {
        // The session id always fills the first "?". The upload session fills the second for
        // "Errors" when there is one; otherwise the session id is bound twice, so the IN list
        // matches that session only.
        List<Object> bindValues = new ArrayList<Object>();
        bindValues.add(sessionId);
        if(syncType!=null && syncType.equals("Errors") && uploadSessionId!=null && uploadSessionId>0){
            bindValues.add(uploadSessionId);
        }else{
            bindValues.add(sessionId);
        }
        this.setWhereCondition("");
        this.setBindVariables(bindValues);
        this.initList();
    }
    
    public SyncErrorDetail[] getSyncErrorList(){
        return (SyncErrorDetail[]) this.getList().toArray(new SyncErrorDetail[this.getList().size()]);
    }
}
