/*
 * Row for one pub item within a sync session, holding its record count and compRef.
 */
package oracle.apps.eam.mobile.offline;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class SyncDetails implements ParentRow{
    private Integer sessionId;
    private String pubItemName;
    private Integer recordCount;
    private String compRef;

    @Override
    public String getEBSPrimaryKey() {
        // Joins the session id and the pub item name with no separator, e.g. 12 and "WORK_ORDERS"
        // give "12WORK_ORDERS". A null session id puts the text "null" in front.
        return String.valueOf(sessionId) + pubItemName;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setPubItemName(String pubItemName) {
        this.pubItemName = pubItemName;
    }

    public String getPubItemName() {
        return pubItemName;
    }

    public void setRecordCount(Integer recordCount) {
        this.recordCount = recordCount;
    }

    public Integer getRecordCount() {
        return recordCount;
    }

    public void setCompRef(String compRef) {
        this.compRef = compRef;
    }

    public String getCompRef() {
        return compRef;
    }
}
