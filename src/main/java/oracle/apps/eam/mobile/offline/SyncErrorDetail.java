/*
 * Row for one error recorded against a sync session, holding the error text and its sql id.
 */
package oracle.apps.eam.mobile.offline;

public class SyncErrorDetail {
    private Integer sessionId;
    private String error;
    private Integer sqlId;
    
    public SyncErrorDetail() {
        super();
    }
    
    public String getEBSPrimaryKey() {
        // The session id is followed directly by the sql id, e.g. 7 and 3 give "73".
        return String.valueOf(sessionId) + sqlId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public void setSqlId(Integer sqlId) {
        this.sqlId = sqlId;
    }

    public Integer getSqlId() {
        return sqlId;
    }
}
