/*
 * A list-of-values row that offers its code to the simple-search framework as the row key. It
 * reports every change of code or description to registered listeners. Rows are built with the
 * no-argument constructor or createEmptyQa and then filled through the setters.
 */
package oracle.apps.eam.mobile.qa;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

/**
 * One value of a quality plan element's list of values: the code entered as the result and its
 * description.
 */
public class QaLovVORow implements ParentRow {
    private String code;
    private String description;

    /**
     * This uses this row as the event source; only listeners added before a setter runs receive
     * that setter's change.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public QaLovVORow() {
    }

    /**
     * The blank row put first in the list of a non-mandatory element, so that no value can be
     * picked: empty code and description.
     */
    public static QaLovVORow createEmptyQa() {
        QaLovVORow empty = new QaLovVORow();
        empty.setCode("");
        empty.setDescription("");
        return empty;
    }

    /**
     * The code, or "" when it is null.
     */
    @Override
    public String getEBSPrimaryKey() {
        // This never returns null, so a blank row from createEmptyQa and a row whose code is null
        // both give the same key, "".
        return getCode() == null ? "" : getCode();
    }

    public void setCode(String code) {
        String oldCode = this.code;
        this.code = code;
        // The event is fired after the field is assigned, so a listener that calls getCode()
        // during the event sees the new value.
        propertyChangeSupport.firePropertyChange("code", oldCode, code);
    }

    public String getCode() {
        return code;
    }

    public void setDescription(String description) {
        String oldDescription = this.description;
        this.description = description;
        // The order matches setCode: assign first, then notify with the old and the new
        // description.
        propertyChangeSupport.firePropertyChange("description", oldDescription, description);
    }

    public String getDescription() {
        return description;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
