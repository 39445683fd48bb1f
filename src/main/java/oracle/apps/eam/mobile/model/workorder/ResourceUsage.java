/*
 * Holds a single transactionType string and offers a static clone that copies it into a new
 * instance; clone(null) throws NullPointerException because it reads ru without a check.
 */
package oracle.apps.eam.mobile.model.workorder;

public class ResourceUsage {
    public ResourceUsage() {
        super();
    }
    
    private String transactionType;

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return transactionType;
    }
    
    public static ResourceUsage clone(ResourceUsage ru) {
        ResourceUsage ruClon = new ResourceUsage();
        ruClon.setTransactionType(ru.getTransactionType());
        return ruClon;
    }
}
