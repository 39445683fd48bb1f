/*
 * Holds two string-valued access settings; each getter and setter stores and returns the value
 * unchanged.
 */
package oracle.apps.eam.mobile.model.preference;

public class Access {
    public Access() {
        super();
    }
    
    /**
     * Both fields stay null until set, and nothing here limits what text they may hold.
     */
    private String expressWorkOrder;
    private String supervisorAccess;
    
    public void setExpressWorkOrder(String expressWorkOrder) {
        this.expressWorkOrder = expressWorkOrder;
    }

    public String getExpressWorkOrder() {
        return expressWorkOrder;
    }

    public void setSupervisorAccess(String supervisorAccess) {
        this.supervisorAccess = supervisorAccess;
    }

    public String getSupervisorAccess() {
        return supervisorAccess;
    }
}
