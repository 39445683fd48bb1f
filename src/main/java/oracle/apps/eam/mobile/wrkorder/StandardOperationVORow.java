/*
 * Holds one standard operation, filled from the offline query aliases or the REST provider, and
 * exposes it as bean properties. Every setter records the old value and fires a property change
 * under the property's name, so bound list items update when a value is replaced. Listeners join
 * and leave through add/removePropertyChangeListener.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class StandardOperationVORow implements ParentRow {
    private String operationCode;
    private String departmentCode;
    /**
     * This is null when the offline query's outer join finds no department for the operation's
     * department code.
     */
    private Integer departmentId;
    /**
     * Also serves as the row's EBS primary key through getEBSPrimaryKey.
     */
    private Integer standardOperationId;
    private String operationDescription;
    private String shutdownType;
    /**
     * Created once per row with the row as its event source, so fired events name this instance.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public StandardOperationVORow() {
        super();
    }
    @Override
    public String getEBSPrimaryKey(){
      return getStandardOperationId().toString();
    }
    public void setOperationCode(String operationCode) {
        String oldOperationCode = this.operationCode;
        this.operationCode = operationCode;
        _propertyChangeSupport.firePropertyChange("operationCode", oldOperationCode, operationCode);
    }

    public String getOperationCode() {
        return operationCode;
    }

    public void setDepartmentCode(String departmentCode) {
        String oldDepartmentCode = this.departmentCode;
        this.departmentCode = departmentCode;
        _propertyChangeSupport.firePropertyChange("departmentCode", oldDepartmentCode, departmentCode);
    }

    public String getDepartmentCode() {
        return departmentCode;
    }

    public void setDepartmentId(Integer departmentId) {
        Integer oldDepartmentId = this.departmentId;
        this.departmentId = departmentId;
        _propertyChangeSupport.firePropertyChange("departmentId", oldDepartmentId, departmentId);
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setStandardOperationId(Integer standardOperationId) {
        Integer oldStandardOperationId = this.standardOperationId;
        this.standardOperationId = standardOperationId;
        _propertyChangeSupport.firePropertyChange("standardOperationId", oldStandardOperationId, standardOperationId);
    }

    public Integer getStandardOperationId() {
        return standardOperationId;
    }

    public void setOperationDescription(String operationDescription) {
        String oldOperationDescription = this.operationDescription;
        this.operationDescription = operationDescription;
        _propertyChangeSupport.firePropertyChange("operationDescription", oldOperationDescription, operationDescription);
    }

    public String getOperationDescription() {
        return operationDescription;
    }

    public void setShutdownType(String shutdownType) {
        String oldShutdownType = this.shutdownType;
        this.shutdownType = shutdownType;
        _propertyChangeSupport.firePropertyChange("shutdownType", oldShutdownType, shutdownType);
    }

    public String getShutdownType() {
        return shutdownType;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
