/*
 * Holds one allocated lot for a material line as a bean row: its lot number, its primary quantity
 * and a quantity the user enters. Each setter fires a property change so bound listeners refresh.
 * The lot number serves as the row key, and a display string for the allocated quantity is built
 * on demand from a localized message template.
 */
package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;
import java.text.MessageFormat;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class AllocatedLotsVORow implements ParentRow {
    private String LotNumber;
    private BigDecimal PrimaryQuantity;
    private BigDecimal quantityEntered;

    private String matQuantityAllcated;

    /**
     * Transient, so it is left out of Java serialization; listeners registered here belong to this
     * instance only.
     */
    private transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    public AllocatedLotsVORow() {
        super();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setLotNumber(String LotNumber) {
        java.lang.String oldLotNumber = this.LotNumber;
        this.LotNumber = LotNumber;
        propertyChangeSupport.firePropertyChange("LotNumber", oldLotNumber,
                                                 LotNumber);
    }

    public String getLotNumber() {
        return LotNumber;
    }

    public void setPrimaryQuantity(BigDecimal PrimaryQuantity) {
        java.math.BigDecimal oldPrimaryQuantity = this.PrimaryQuantity;
        this.PrimaryQuantity = PrimaryQuantity;
        propertyChangeSupport.firePropertyChange("PrimaryQuantity",
                                                 oldPrimaryQuantity,
                                                 PrimaryQuantity);
    }

    public BigDecimal getPrimaryQuantity() {
        return PrimaryQuantity;
    }

    /**
     * Stores into quantityEntered but fires the event under the name enteredQuantity, matching
     * this getter/setter pair rather than the field name.
     */
    public void setEnteredQuantity(BigDecimal enteredQuantity) {
        java.math.BigDecimal oldEnteredQuantity = this.quantityEntered;
        this.quantityEntered = enteredQuantity;
        propertyChangeSupport.firePropertyChange("enteredQuantity",
                                                 oldEnteredQuantity,
                                                 enteredQuantity);
    }

    public BigDecimal getEnteredQuantity() {
        return quantityEntered;
    }
    /**
     * The lot number is the key, so two rows with the same lot number share a key.
     */
    public String getEBSPrimaryKey() {
        return getLotNumber();
    }

    /**
     * Re-reads the template from the message bundle on every call and substitutes the primary
     * quantity as argument zero, so a quantity of 5 replaces {0} with 5. The result is also cached
     * in matQuantityAllcated. The bundle key must resolve, since toString is called on the
     * looked-up value.
     */
    public String getMatQuantityAllcated() {
        String quantityAllocatedTemplate =
            AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_QUANTITY_ALLOCATED_QUANTITY}").toString();
        java.text.MessageFormat allocatedQuantityFormat =
            new java.text.MessageFormat(quantityAllocatedTemplate);
        Object[] quantityArgs = { getPrimaryQuantity() };
        matQuantityAllcated = allocatedQuantityFormat.format(quantityArgs);
        return matQuantityAllcated;
    }

}
