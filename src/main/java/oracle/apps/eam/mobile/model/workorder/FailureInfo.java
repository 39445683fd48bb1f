/*
 * Holds one failure entry as eight string fields: two identifiers, failure, cause and resolution
 * codes, a date, comments and a required marker. Each accessor pair stores and returns its value
 * unchanged, and all fields start null.
 */
package oracle.apps.eam.mobile.model.workorder;

public class FailureInfo  {
    public FailureInfo() {
        super();
    }
    
    private String failureId;
    private String failureEntryId;
    private String failureCode;
    private String causeCode;
    private String resolutionCode;
    /**
     * The date is kept as text, so no format is enforced here; whatever reads it must parse it in
     * the form the writer used.
     */
    private String failureDate;
    private String comments;
    /**
     * This marker is a String rather than a boolean, and nothing in this class reads it to check
     * that failureCode has been set.
     */
    private String failureCodeRequired;

    public void setFailureId(String failureId) {
        this.failureId = failureId;
    }

    public String getFailureId() {
        return failureId;
    }

    public void setFailureEntryId(String failureEntryId) {
        this.failureEntryId = failureEntryId;
    }

    public String getFailureEntryId() {
        return failureEntryId;
    }
    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public void setCauseCode(String causeCode) {
        this.causeCode = causeCode;
    }

    public String getCauseCode() {
        return causeCode;
    }

    public void setResolutionCode(String resolutionCode) {
        this.resolutionCode = resolutionCode;
    }

    public String getResolutionCode() {
        return resolutionCode;
    }

    public void setFailureDate(String failureDate) {
        this.failureDate = failureDate;
    }

    public String getFailureDate() {
        return failureDate;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public void setFailureCodeRequired(String failureCodeRequired) {
        this.failureCodeRequired = failureCodeRequired;
    }

    public String getFailureCodeRequired() {
        return failureCodeRequired;
    }
}
