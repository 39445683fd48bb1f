/*
 * Holds one response row: a code and message as text, four numeric identifiers as Integer, and
 * action, serial and lot values as text. Each setter stores its argument as is and each getter
 * returns it, with no validation.
 */
package oracle.apps.eam.mobile.model.response;

public class WOManagerResponseVORow {
    
    public WOManagerResponseVORow() {
        super();
    }
    
    private String responseCode;
    private String responseMessage;
    /**
     * These Integer fields are null until set, so unboxing one into an int, for arithmetic or an
     * == comparison with an int, throws NullPointerException when a row lacks that value.
     */
    private Integer wipEntityId;
    private Integer operationSeqNumber;
    private Integer inventoryItemId;
    private Integer planid;
    /**
     * The last three fields start with a capital letter, but the accessors use the usual
     * getActionType, getSerialNumber and getLotNumber forms, so the bean properties are
     * actionType, serialNumber and lotNumber.
     */
    private String ActionType;
    private String SerialNumber;
    private String LotNumber;

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setWipEntityId(Integer wipEntityId) {
        this.wipEntityId = wipEntityId;
    }

    public Integer getWipEntityId() {
        return wipEntityId;
    }

    public void setOperationSeqNumber(Integer operationSeqNumber) {
        this.operationSeqNumber = operationSeqNumber;
    }

    public Integer getOperationSeqNumber() {
        return operationSeqNumber;
    }

    public void setInventoryItemId(Integer inventoryItemId) {
        this.inventoryItemId = inventoryItemId;
    }

    public Integer getInventoryItemId() {
        return inventoryItemId;
    }

    /**
     * The accessor is named with a lowercase "id", so the bean property is planid, not planId as
     * in QualityResult.
     */
    public void setPlanid(Integer planid) {
        this.planid = planid;
    }

    public Integer getPlanid() {
        return planid;
    }

    public void setActionType(String ActionType) {
        this.ActionType = ActionType;
    }

    public String getActionType() {
        return ActionType;
    }

    public void setSerialNumber(String SerialNumber) {
        this.SerialNumber = SerialNumber;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setLotNumber(String LotNumber) {
        this.LotNumber = LotNumber;
    }

    public String getLotNumber() {
        return LotNumber;
    }
}
