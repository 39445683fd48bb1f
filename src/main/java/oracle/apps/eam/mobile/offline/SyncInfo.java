/*
 * Row for one sync session as built by SyncInfoList, with its dates, its counts and the id of any
 * paired upload session. Apart from plain accessors, it offers two display strings. Each is built
 * on every call from a message template in EAMMessagesBundle, with the total record count or the
 * error count put into the first placeholder.
 */
package oracle.apps.eam.mobile.offline;

import java.text.MessageFormat;
import java.util.Date;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class SyncInfo implements ParentRow{
    private Integer sessionId;
    private Date startDate;
    private Date endDate;
    /**
     * In rows from SyncInfoList this already includes the upload record count, which is also kept
     * separately in uploadRecordCount.
     */
    private Integer totalRecordCount;
    private String fullSync;
    private String syncType;
    private Integer concReqId;
    private Integer errorCount;
    /**
     * In rows from SyncInfoList this is 0, not null, when no upload session was paired, because
     * the query fills it through ifnull(...,0).
     */
    private Integer uploadSessionId;
    private Integer uploadRecordCount;
    private String processedCount;
    private String erroredCount;
    
    public SyncInfo() {
        super();
    }
    
    public String getProcessedCount(){
        // The template is fetched through EL on every call. Its {0} receives totalRecordCount,
        // which MessageFormat writes as a number in the default locale, e.g. 1234 as "1,234" in
        // English; a null count is written as "null".
        String text = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_PROCESSED}").toString();
        MessageFormat formatter = new MessageFormat(text);
        Object[] messageArguments = {  this.getTotalRecordCount() };
        this.processedCount=formatter.format(messageArguments);
        return processedCount;
    }
    
    public String getErroredCount(){
        String text = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ERRORS_COUNT}").toString();
        MessageFormat formatter = new MessageFormat(text);
        // Same scheme as getProcessedCount, here with errorCount. In rows from SyncInfoList that
        // count covers the session's own errors plus those of its upload session.
        Object[] messageArguments = {  this.getErrorCount() };
        this.erroredCount=formatter.format(messageArguments);
        return erroredCount;
    }
    
    @Override
    public String getEBSPrimaryKey() {
        return String.valueOf(sessionId);
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setTotalRecordCount(Integer totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public Integer getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setFullSync(String fullSync) {
        this.fullSync = fullSync;
    }

    public String getFullSync() {
        return fullSync;
    }

    public void setSyncType(String syncType) {
        this.syncType = syncType;
    }

    public String getSyncType() {
        return syncType;
    }

    public void setConcReqId(Integer concReqId) {
        this.concReqId = concReqId;
    }

    public Integer getConcReqId() {
        return concReqId;
    }

    public void setErrorCount(Integer errorCount) {
        this.errorCount = errorCount;
    }

    public Integer getErrorCount() {
        return errorCount;
    }

    public void setUploadSessionId(Integer uploadSessionId) {
        this.uploadSessionId = uploadSessionId;
    }

    public Integer getUploadSessionId() {
        return uploadSessionId;
    }

    public void setUploadRecordCount(Integer uploadRecordCount) {
        this.uploadRecordCount = uploadRecordCount;
    }

    public Integer getUploadRecordCount() {
        return uploadRecordCount;
    }
}
