/*
 * Carries ten text fields describing one quality result record, each with a getter and setter that
 * store the given reference without conversion or checks. Identifiers and numbers such as
 * organizationId, planId and operationSeqNumber are kept as String, so comparing or sorting them
 * gives text order, where "10" sorts before "9", and arithmetic needs parsing first. Every field
 * starts null, and no setter or constructor requires any of them to be filled.
 */
package oracle.apps.eam.mobile.model.qa;

public class QualityResult {
    private String transactionType;
    private String organizationId;
    private String planId;
    private String collectionId;
    private String occurrenceId;
    private String transactionNumber;
    /**
     * enableResults and fireActions are plain strings as well; the class gives them no allowed
     * values or meaning, so any interpretation happens in the code that reads them.
     */
    private String enableResults;
    private String fireActions;
    private String result;
    private String operationSeqNumber;
    
    /**
     * Leaves every field null; a record is built by calling the setters one by one.
     */
    public QualityResult() {
        super();
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setOccurrenceId(String occurrenceId) {
        this.occurrenceId = occurrenceId;
    }

    public String getOccurrenceId() {
        return occurrenceId;
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }

    public void setEnableResults(String enableResults) {
        this.enableResults = enableResults;
    }

    public String getEnableResults() {
        return enableResults;
    }

    public void setFireActions(String fireActions) {
        this.fireActions = fireActions;
    }

    public String getFireActions() {
        return fireActions;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setOperationSeqNumber(String operationSeqNumber) {
        this.operationSeqNumber = operationSeqNumber;
    }

    public String getOperationSeqNumber() {
        return operationSeqNumber;
    }
}
