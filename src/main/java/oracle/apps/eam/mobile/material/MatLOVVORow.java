/*
 * Holds the stored value and the shown text of a list-of-values choice and reports each change to
 * registered listeners, so a page bound to the row refreshes when a setter is called.
 * getEBSPrimaryKey, required by ParentRow, gives the row's key as a string that is never null.
 */
package oracle.apps.eam.mobile.material;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * One choice of a material list of values: the value kept when it is picked and the text shown
 * for it.
 */
public class MatLOVVORow implements ParentRow {
    private String value;
    private String displayValue;

    /**
     * Events come only from the two setters; the two-argument constructor assigns the fields
     * directly, so no event is sent for the initial values.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public MatLOVVORow() {
    }

    public MatLOVVORow(String value, String displayValue) {
        this.value = value;
        this.displayValue = displayValue;
    }

    /**
     * The value, or "" for the "none" row, whose value is null.
     */
    @Override
    public String getEBSPrimaryKey() {
        // A null value and an empty one both give "", so the two cannot be told apart by this key.
        return getValue() == null ? "" : getValue();
    }

    public void setValue(String value) {
        String oldValue = this.value;
        this.value = value;
        propertyChangeSupport.firePropertyChange("value", oldValue, value);
    }

    public String getValue() {
        return value;
    }

    public void setDisplayValue(String displayValue) {
        String oldDisplayValue = this.displayValue;
        this.displayValue = displayValue;
        propertyChangeSupport.firePropertyChange("displayValue", oldDisplayValue, displayValue);
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
