/*
 * One row of the department list, holding organization id, department id, code and description,
 * with the department code used as the key it reports through ParentRow.
 */
package oracle.apps.eam.mobile.org;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class DepartmentsVORow implements ParentRow{
    private Integer _organizationId;
    private Integer _departmentId;
    private String _departmentCode;
    private String _description;

    public void setOrganizationId(Integer _organizationId) {
        this._organizationId = _organizationId;
    }

    public Integer getOrganizationId() {
        return _organizationId;
    }

    public void setDepartmentId(Integer _departmentId) {
        this._departmentId = _departmentId;
    }

    public Integer getDepartmentId() {
        return _departmentId;
    }

    public void setDepartmentCode(String _departmentCode) {
        this._departmentCode = _departmentCode;
    }

    public String getDepartmentCode() {
        return _departmentCode;
    }

    public void setDescription(String _description) {
        this._description = _description;
    }

    public String getDescription() {
        return _description;
    }

    /**
     * A null code yields an empty string, so callers never get null. Otherwise the code itself is
     * returned, e.g. "MAINT" gives "MAINT", since String.valueOf returns a String argument
     * unchanged.
     */
    @Override
    public String getEBSPrimaryKey() {
        if(getDepartmentCode() == null){
              return "";
          }
        return String.valueOf(getDepartmentCode());
    }
}
