/*
 * Holds one asset activity, with one field for each attribute that AssetActivityLovVO selects
 * offline or requests online. createEmptyActivity builds the "none" placeholder that the list puts
 * first, and getEBSPrimaryKey turns the activity id into the row's key string.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class AssetActivityLovVORow implements ParentRow{
    
    /**
     * Each field name matches an attribute name in AssetActivityLovVO, which is how the loader
     * ties data to these properties.
     */
    private Integer AssetActivityId;
    private Integer OrganizationId;
    private String AssetActivity;
    private String Description;
    private String ActivityCauseLkcode;
    private String ActivityTypeLkcode;
    private String PriorityLkcode;
    /**
     * Starts as an empty string rather than null, and stays that way until a setter assigns a
     * value, which may be null when no department was joined.
     */
    private String DepartmentCode = "";
    private String ShutdownTypeCode;
    private String ActivitySourceCode;
    private Integer OwningDepartmentId;
    private Integer MaintenanceObjectType;
    private Integer MaintenanceObjectId;
    private String DeptDescription;
    private Integer TagoutRequired;
    private Integer NotificationRequired;

    /**
     * Builds the placeholder row that stands for "no activity". Its id of -1 sets it apart from
     * real rows, and its name is the localized value of CC_EBS_NONE from the common bundle.
     */
    public static AssetActivityLovVORow createEmptyActivity() {
        AssetActivityLovVORow empty = new AssetActivityLovVORow();
        empty.setAssetActivityId(-1);
        empty.setAssetActivity(AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString());
        // Department description is set to an empty string so the placeholder shows nothing there
        // instead of null, and all other fields are left unset.
        empty.setDeptDescription("");
        return empty;
    }

    public void setAssetActivityId(Integer AssetActivityId) {
        this.AssetActivityId = AssetActivityId;
    }

    public Integer getAssetActivityId() {
        return AssetActivityId;
    }

    public void setOrganizationId(Integer OrganizationId) {
        this.OrganizationId = OrganizationId;
    }

    public Integer getOrganizationId() {
        return OrganizationId;
    }

    public void setAssetActivity(String AssetActivity) {
        this.AssetActivity = AssetActivity;
    }

    public String getAssetActivity() {
        return AssetActivity;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getDescription() {
        return Description;
    }

    public void setActivityCauseLkcode(String ActivityCauseLkcode) {
        this.ActivityCauseLkcode = ActivityCauseLkcode;
    }

    public String getActivityCauseLkcode() {
        return ActivityCauseLkcode;
    }

    public void setActivityTypeLkcode(String ActivityTypeLkcode) {
        this.ActivityTypeLkcode = ActivityTypeLkcode;
    }

    public String getActivityTypeLkcode() {
        return ActivityTypeLkcode;
    }

    public void setPriorityLkcode(String PriorityLkcode) {
        this.PriorityLkcode = PriorityLkcode;
    }

    public String getPriorityLkcode() {
        return PriorityLkcode;
    }

    public void setDepartmentCode(String DepartmentCode) {
        this.DepartmentCode = DepartmentCode;
    }

    public String getDepartmentCode() {
        return DepartmentCode;
    }

    public void setShutdownTypeCode(String ShutdownTypeCode) {
        this.ShutdownTypeCode = ShutdownTypeCode;
    }

    public String getShutdownTypeCode() {
        return ShutdownTypeCode;
    }

    public void setActivitySourceCode(String ActivitySourceCode) {
        this.ActivitySourceCode = ActivitySourceCode;
    }

    public String getActivitySourceCode() {
        return ActivitySourceCode;
    }

    public void setOwningDepartmentId(Integer OwningDepartmentId) {
        this.OwningDepartmentId = OwningDepartmentId;
    }

    public Integer getOwningDepartmentId() {
        return OwningDepartmentId;
    }

    public void setMaintenanceObjectType(Integer MaintenanceObjectType) {
        this.MaintenanceObjectType = MaintenanceObjectType;
    }

    public Integer getMaintenanceObjectType() {
        return MaintenanceObjectType;
    }

    public void setMaintenanceObjectId(Integer MaintenanceObjectId) {
        this.MaintenanceObjectId = MaintenanceObjectId;
    }

    public Integer getMaintenanceObjectId() {
        return MaintenanceObjectId;
    }

    public void setDeptDescription(String DeptDescription) {
        this.DeptDescription = DeptDescription;
    }

    public String getDeptDescription() {
        return DeptDescription;
    }

    public void setTagoutRequired(Integer TagoutRequired) {
        this.TagoutRequired = TagoutRequired;
    }

    public Integer getTagoutRequired() {
        return TagoutRequired;
    }

    public void setNotificationRequired(Integer NotificationRequired) {
        this.NotificationRequired = NotificationRequired;
    }

    public Integer getNotificationRequired() {
        return NotificationRequired;
    }
    /**
     * Returns the activity id in decimal form, or an empty string when the id is null. For
     * example, id 1234 gives "1234", and the placeholder row gives "-1".
     */
    public String getEBSPrimaryKey() {
        if (getAssetActivityId() == null) {
            return "";
        }
        return String.valueOf(getAssetActivityId());
    }
}
