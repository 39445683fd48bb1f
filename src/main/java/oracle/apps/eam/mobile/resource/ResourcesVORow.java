/*
 * Holds one resource row as a bean whose property names match the offline query's column aliases
 * and the attribute list in ResourcesVO. Only resourceId feeds the row key through
 * getEBSPrimaryKey; the other fields are plain get/set pairs.
 */
package oracle.apps.eam.mobile.resource;

import java.math.BigDecimal;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class ResourcesVORow implements ParentRow{
    private String resourceCode;
    private String unitOfMeasure;
    private String description;
    private String autoChargeType;
    private String basisType;
    /**
     * standardRate, departmentId, organizationId and autoChargeTypeCode are not among the columns
     * the offline query selects.
     */
    private BigDecimal standardRate;
    private Integer resourceId;
    private Integer departmentId;
    private Integer organizationId;
    private Integer resourceType;
    private String autoChargeTypeCode;

   public ResourcesVORow() {
   }
   
    /**
     * Uses the resource id as the row's key, so a row whose resourceId was never set throws
     * NullPointerException here.
     */
    @Override
    public String getEBSPrimaryKey(){
     return resourceId.toString();    
    }

    /**
     * The setters are named after the query aliases (resourceCode, unitOfMeasure and so on), so
     * renaming a property also means changing the attribute list and aliases in ResourcesVO.
     */
    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setUnitOfMeasure(String unitOfMeasure) {
        this.unitOfMeasure = unitOfMeasure;
    }

    public String getUnitOfMeasure() {
        return unitOfMeasure;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAutoChargeType(String autoChargeType) {
        this.autoChargeType = autoChargeType;
    }

    public String getAutoChargeType() {
        return autoChargeType;
    }

    public void setBasisType(String basisType) {
        this.basisType = basisType;
    }

    public String getBasisType() {
        return basisType;
    }

    public void setStandardRate(BigDecimal standardRate) {
        this.standardRate = standardRate;
    }

    public BigDecimal getStandardRate() {
        return standardRate;
    }

    public void setResourceId(Integer resourceId) {
        this.resourceId = resourceId;
    }

    public Integer getResourceId() {
        return resourceId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setOrganizationId(Integer organizationId) {
        this.organizationId = organizationId;
    }

    public Integer getOrganizationId() {
        return organizationId;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setAutoChargeTypeCode(String autoChargeTypeCode) {
        this.autoChargeTypeCode = autoChargeTypeCode;
    }

    public String getAutoChargeTypeCode() {
        return autoChargeTypeCode;
    }
}
