/*
 * Wraps a single string setting, attachmentEnconding, which is stored and returned as given with
 * no validation and is null until the setter runs.
 */
package oracle.apps.eam.mobile.model.preference;

public class BehaviorChanges {

    
    public BehaviorChanges() {
        super();
    }
    
    private String attachmentEnconding;
    
    public void setAttachmentEnconding(String attachmentEnconding) {
        this.attachmentEnconding = attachmentEnconding;
    }

    public String getAttachmentEnconding() {
        return attachmentEnconding;
    }
}
