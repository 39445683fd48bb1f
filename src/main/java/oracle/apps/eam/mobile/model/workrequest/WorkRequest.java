/*
 * Plain holder for a work request's string identifiers (organization, WIP entity and work
 * request), its transaction type, its request type and its number. Each field is read and written
 * only through its matching getter and setter, with no checks or conversion.
 */
package oracle.apps.eam.mobile.model.workrequest;

public class WorkRequest {    
    private String organizationId;
    private String wipEntityId;
    private String workRequestId;
    private String transactionType;
    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getRequestType() {
        return requestType;
    }
    private String requestType;
    /**
     * Marked transient, so Java serialization of a WorkRequest skips the number and a deserialized
     * copy has it null, while the other fields are kept.
     */
    private transient String workRequestNumber;

    public WorkRequest() {
        super();
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setWorkRequestId(String workRequestId) {
        this.workRequestId = workRequestId;
    }

    public String getWorkRequestId() {
        return workRequestId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setWipEntityId(String wipEntityId) {
        this.wipEntityId = wipEntityId;
    }

    public String getWipEntityId() {
        return wipEntityId;
    }

    public void setWorkRequestNumber(String workRequestNumber) {
        this.workRequestNumber = workRequestNumber;
    }

    public String getWorkRequestNumber() {
        return workRequestNumber;
    }
}
