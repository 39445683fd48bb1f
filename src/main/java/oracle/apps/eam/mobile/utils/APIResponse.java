/*
 * Carries the outcome of an action as three values fixed at construction; with no setters, a
 * response never changes after it is made.
 */
package oracle.apps.eam.mobile.utils;

/**
 * What a data control action returns to its page: whether it worked, the message to show, and, for
 * a create, the key of the new record (read by pages as status, message and pk1Value).
 */
public class APIResponse {
    private Boolean status;
    private String message;
    private String pk1Value;

    public APIResponse(Boolean status, String message) {
        // Non-create actions use this form, which leaves pk1Value null.
        this(status, message, null);
    }

    /**
     * Status is a Boolean object, so a caller may pass null, and getStatus() then returns null.
     */
    public APIResponse(Boolean status, String message, String pk1Value) {
        this.status = status;
        this.message = message;
        this.pk1Value = pk1Value;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getPk1Value() {
        return pk1Value;
    }
}
