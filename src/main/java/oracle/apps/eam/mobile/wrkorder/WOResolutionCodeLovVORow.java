/*
 * Holds one resolution code entry along with its cause, failure, description and inventory item
 * values. Apart from plain getters and setters, two methods derive values. getShortDescription
 * turns the "-1" placeholder code into an empty label. getEBSPrimaryKey uses the resolution code
 * as the row key.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class WOResolutionCodeLovVORow implements ParentRow {

	// ---------------------------------------------------------------------
	// Non-Transient Attributes
	// ---------------------------------------------------------------------

	private String ResolutionCode;
	private String Description;
	private String CauseCode;
	private String CauseDescription;
	private String FailureCode;
	private String FailureDescription;
	private Integer InventoryItemId;
	private String shortDescription;

	// ---------------------------------------------------------------------
	// Accessors
	// ---------------------------------------------------------------------
	public void setResolutionCode(String ResolutionCode) {
		this.ResolutionCode = ResolutionCode;
	}

	public String getResolutionCode() {
		return ResolutionCode;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	public String getDescription() {
		return Description;
	}

	public void setCauseCode(String CauseCode) {
		this.CauseCode = CauseCode;
	}

	public String getCauseCode() {
		return CauseCode;
	}

	public void setCauseDescription(String CauseDescription) {
		this.CauseDescription = CauseDescription;
	}

	public String getCauseDescription() {
		return CauseDescription;
	}

	public void setFailureCode(String FailureCode) {
		this.FailureCode = FailureCode;
	}

	public String getFailureCode() {
		return FailureCode;
	}

	public void setFailureDescription(String FailureDescription) {
		this.FailureDescription = FailureDescription;
	}

	public String getFailureDescription() {
		return FailureDescription;
	}

	public void setInventoryItemId(Integer InventoryItemId) {
		this.InventoryItemId = InventoryItemId;
	}

	public Integer getInventoryItemId() {
		return InventoryItemId;
	}

	
	/**
	 * Returns ResolutionCode itself, except that "-1" gives "". ResolutionCode must not be null
	 * here, because equals is called on it.
	 */
	public String getShortDescription() {
		if(ResolutionCode.equals(String.valueOf(-1)))
		{
			return "";
		}
			return ResolutionCode;
		

	}

	// ---------------------------------------------------------------------
	// Other methods
	// ---------------------------------------------------------------------

	@Override
	public String getEBSPrimaryKey() {
		// A missing code gives an empty key rather than null. Otherwise the key is the code text,
		// for example "R10" gives "R10".
		if (getResolutionCode() == null)
			return "";
		return String.valueOf(getResolutionCode());

	}

}
