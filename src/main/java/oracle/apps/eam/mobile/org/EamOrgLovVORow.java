/*
 * Holds one maintenance organization row, with its responsibility and default department, as a
 * bean that list screens bind to. Setters for the organization and responsibility fields notify
 * registered listeners through one shared PropertyChangeSupport. The two department setters store
 * their values without notifying anyone.
 */
package oracle.apps.eam.mobile.org;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class EamOrgLovVORow implements ParentRow
{    
    public EamOrgLovVORow() {
    }

    
    @Override
    public String getEBSPrimaryKey() {
        // String.valueOf on the Integer gives "204" for id 204, and the text "null" when the id
        // was never set.
        return String.valueOf(this._orgId);
    }

    public void setOrgId(Integer _orgId) {
        Integer oldOrgId = this._orgId;
        this._orgId = _orgId;
        // The event fires after the field is updated and carries both the old and the new value.
        propertyChangeSupport.firePropertyChange("OrgId", oldOrgId, _orgId);
    }

    public Integer getOrgId() {
        return _orgId;
    }

    public void setOrgCode(String _orgCode) {

        String oldOrgCode = this._orgCode;
        this._orgCode = _orgCode;
        // Listeners receive this change under the name "Orgcode".
        propertyChangeSupport.firePropertyChange("Orgcode", oldOrgCode, _orgCode);
    }

    public String getOrgCode() {
        return _orgCode;
    }

    public void setOrgName(String _orgName) {
        String oldOrgName = this._orgName;
        this._orgName = _orgName;
        propertyChangeSupport.firePropertyChange("OrgName", oldOrgName, _orgName);
       
    }

    public String getOrgName() {
        return _orgName;
    }

    public void setRespId(Integer _respId) {

        Integer oldRespId = this._respId;
        this._respId = _respId;
        propertyChangeSupport.firePropertyChange("RespId", oldRespId, _respId);
    }

    public Integer getRespId() {
        return _respId;
    }

    public void setRespAppId(Integer _respAppId) {
        Integer oldRespAppId = this._respAppId;
        this._respAppId = _respAppId;
        propertyChangeSupport.firePropertyChange("RespAppId", oldRespAppId, _respAppId);
    }

    public Integer getRespAppId() {
        return _respAppId;
    }

    /**
     * The department fields fire no change event, so bound listeners are not told when they
     * change.
     */
    public void setWipDepartmentId(String wipDepartmentId) {
        this.wipDepartmentId = wipDepartmentId;
    }

    public String getWipDepartmentId() {
        return wipDepartmentId;
    }

    public void setWipDepartmentCode(String wipDepartmentCode) {
        this.wipDepartmentCode = wipDepartmentCode;
    }

    public String getWipDepartmentCode() {
        return wipDepartmentCode;
    }

    private Integer _orgId;
    private String _orgCode;
    private String _orgName;
    private Integer _respId;
    private Integer _respAppId;
    /**
     * Created with this row as the event source and used by every firing setter and by both
     * listener methods below.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    private String wipDepartmentId;
    private String wipDepartmentCode;
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
