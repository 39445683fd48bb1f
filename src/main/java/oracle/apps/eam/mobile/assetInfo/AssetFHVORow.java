/*
 * Holds one failure-history record as a plain bean: each private field has a setter that stores
 * the value as given and a getter that returns it. The only logic is getEBSPrimaryKey, which
 * derives the ParentRow key from WipEntityId. The offline query in AssetFHVO selects only
 * failureCode, causeCode, resolutionCode, failureDate and comments, which match five of these
 * properties.
 */
package oracle.apps.eam.mobile.assetInfo;

import java.math.BigDecimal;
import java.util.Date;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * ParentRow is implemented as an interface, and getEBSPrimaryKey is the only member this class
 * overrides.
 */
public class AssetFHVORow implements ParentRow {

    /**
     * Every field starts null and no setter checks its argument, so any property may be null when
     * read.
     */
    private String MaintainedNumber;
    private Integer MaintenanceObjectId;
    private String MaintainedGroup;
    /**
     * Held as a String, while MaintenanceObjectId, AssetCategoryId and WipEntityId are Integer.
     */
    private String MaintainedGroupId;
    private Integer AssetCategoryId;
    private String DescriptiveText;
    private String OwningDepartment;
    private String OrganizationCode;
    private String AssetLocation;
    private String FailureCode;
    private String CauseCode;
    private String ResolutionCode;
    /**
     * The setter stores and the getter returns the same mutable Date object, not a copy, so a
     * caller that changes that object changes this row.
     */
    private Date FailureDate;
    private String Comments;
    /**
     * Stored exactly as supplied; nothing in this class computes, scales or rounds it.
     */
    private BigDecimal DaysBetweenFailure;
    private String WipEntityName;
    /**
     * An Integer, so null is possible; getEBSPrimaryKey reads it on every call.
     */
    private Integer WipEntityId;
    private BigDecimal TimeToRepair;

    /**
     * No superclass is declared, so super() runs Object's constructor and every field stays null
     * until its setter is called.
     */
    public AssetFHVORow() {
        super();
    }

    /** The failure's work order id, "" while it is unset (rows read offline). */
    @Override
    public String getEBSPrimaryKey() {
        // For a WipEntityId of 1234 this returns "1234"; without the null check, String.valueOf
        // would turn a null Integer into the text "null".
        return WipEntityId == null ? "" : String.valueOf(WipEntityId);
    }

    public void setMaintainedNumber(String MaintainedNumber) {
        this.MaintainedNumber = MaintainedNumber;
    }

    public String getMaintainedNumber() {
        return MaintainedNumber;
    }

    public void setMaintenanceObjectId(Integer MaintenanceObjectId) {
        this.MaintenanceObjectId = MaintenanceObjectId;
    }

    public Integer getMaintenanceObjectId() {
        return MaintenanceObjectId;
    }

    public void setMaintainedGroup(String MaintainedGroup) {
        this.MaintainedGroup = MaintainedGroup;
    }

    public String getMaintainedGroup() {
        return MaintainedGroup;
    }

    public void setMaintainedGroupId(String MaintainedGroupId) {
        this.MaintainedGroupId = MaintainedGroupId;
    }

    public String getMaintainedGroupId() {
        return MaintainedGroupId;
    }

    public void setAssetCategoryId(Integer AssetCategoryId) {
        this.AssetCategoryId = AssetCategoryId;
    }

    public Integer getAssetCategoryId() {
        return AssetCategoryId;
    }

    public void setDescriptiveText(String DescriptiveText) {
        this.DescriptiveText = DescriptiveText;
    }

    public String getDescriptiveText() {
        return DescriptiveText;
    }

    public void setOwningDepartment(String OwningDepartment) {
        this.OwningDepartment = OwningDepartment;
    }

    public String getOwningDepartment() {
        return OwningDepartment;
    }

    public void setOrganizationCode(String OrganizationCode) {
        this.OrganizationCode = OrganizationCode;
    }

    public String getOrganizationCode() {
        return OrganizationCode;
    }

    public void setAssetLocation(String AssetLocation) {
        this.AssetLocation = AssetLocation;
    }

    public String getAssetLocation() {
        return AssetLocation;
    }

    public void setFailureCode(String FailureCode) {
        this.FailureCode = FailureCode;
    }

    public String getFailureCode() {
        return FailureCode;
    }

    public void setCauseCode(String CauseCode) {
        this.CauseCode = CauseCode;
    }

    public String getCauseCode() {
        return CauseCode;
    }

    public void setResolutionCode(String ResolutionCode) {
        this.ResolutionCode = ResolutionCode;
    }

    public String getResolutionCode() {
        return ResolutionCode;
    }

    public void setFailureDate(Date FailureDate) {
        this.FailureDate = FailureDate;
    }

    public Date getFailureDate() {
        return this.FailureDate;
    }

    public void setComments(String Comments) {
        this.Comments = Comments;
    }

    public String getComments() {
        return Comments;
    }

    public void setDaysBetweenFailure(BigDecimal DaysBetweenFailure) {
        this.DaysBetweenFailure = DaysBetweenFailure;
    }

    public BigDecimal getDaysBetweenFailure() {
        return DaysBetweenFailure;
    }

    public void setWipEntityName(String WipEntityName) {
        this.WipEntityName = WipEntityName;
    }

    public String getWipEntityName() {
        return WipEntityName;
    }

    /**
     * A new id changes getEBSPrimaryKey's result at once, because the key is computed on each call
     * and never stored.
     */
    public void setWipEntityId(Integer WipEntityId) {
        this.WipEntityId = WipEntityId;
    }

    public Integer getWipEntityId() {
        return WipEntityId;
    }

    /**
     * Like DaysBetweenFailure, kept as the BigDecimal passed in, with no unit conversion or
     * rounding here.
     */
    public void setTimeToRepair(BigDecimal TimeToRepair) {
        this.TimeToRepair = TimeToRepair;
    }

    public BigDecimal getTimeToRepair() {
        return TimeToRepair;
    }
}
