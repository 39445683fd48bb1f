/*
 * Holds one work order status row: its status id, system status code and display name, with the
 * status id serving as the row's key.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class StatusTypeVORow implements ParentRow {
    private java.lang.Integer StatusId;
    private java.lang.Integer SystemStatus;
    private String WorkOrderStatus;

    /**
     * Returns the status id as text, or an empty string when it is unset.
     */
    @Override
    public String getEBSPrimaryKey() {
        if (getStatusId() == null) {
            return "";
        } else {
            return String.valueOf(getStatusId());
        }
    }
    
    public void setStatusId(Integer StatusId) {
        this.StatusId = StatusId;
    }

    public Integer getStatusId() {
        return StatusId;
    }
    
    public void setSystemStatus(Integer SystemStatus) {
        this.SystemStatus = SystemStatus;
    }

    public Integer getSystemStatus() {
        return SystemStatus;
    }
    
    public void setWorkOrderStatus(String WorkOrderStatus) {
        this.WorkOrderStatus = WorkOrderStatus;
    }

    public String getWorkOrderStatus() {
        return WorkOrderStatus;
    }
}
