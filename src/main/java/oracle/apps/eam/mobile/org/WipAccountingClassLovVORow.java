/*
 * Carries one WIP accounting class row, with its code, description, class type and project id, as
 * a plain bean with no change notification. The class code is its EBS primary key, so a row with
 * no code returns null as its key.
 */
package oracle.apps.eam.mobile.org;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class WipAccountingClassLovVORow implements ParentRow{
    private String classCode;
    private String description;
    private Integer classType;
    private Integer projectId;
    
    @Override
    public String getEBSPrimaryKey() {
        return classCode;
    }
    
    public WipAccountingClassLovVORow() {
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public Integer getClassType() {
        return classType;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getProjectId() {
        return projectId;
    }
    
}
