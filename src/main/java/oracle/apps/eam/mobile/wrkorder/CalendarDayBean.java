/*
 * Holds the display state of one calendar day: its labels and date strings, the CSS classes used
 * to highlight it, and the work-order operations that fall on it. Most setters just store their
 * value. The setters for hasOperations, operStyleClass, operOrigStyleClass, operations and
 * enableLink also notify listeners registered through addPropertyChangeListener, so only those
 * five properties update a bound view when they change after display.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

// Backing data for a single day of the calendar display.
public class CalendarDayBean {

    /**
     * Owns the listener list; each bean has its own, created with the bean as the event source.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    private String day; // Day of the month (01-31)
    private String date; //Day of the month and day of the week
    private String serverDate; // Server (EBS/database) formatted date
    private String cssClass; // CSS class to highlight the appropriate days
    private String styleClass; // CSS class to highlight the appropriate days
    private String dayFont; // CSS class to highlight the current day.
    private String origCssClass; // The original CSS class that is applied for the day. Used to preserve the original CSS class value.
    private String operStyleClass;
    private String operOrigStyleClass;
    private boolean hasOperations;
    /**
     * transient leaves the operations array out of Java serialization, so a deserialized bean has
     * null operations.
     */
    private transient WorkOrderAssignedOperVORow[] operations;

    private boolean enableLink;

    /**
     * Leaves every field at its default: null strings, false flags and null operations.
     */
    public CalendarDayBean() {
    }

    /**
     * The event fires after the field is updated, so a listener that reads the bean back sees the
     * new value.
     */
    public void setHasOperations(boolean hasOperations) {
        boolean oldHasOperations = this.hasOperations;
        this.hasOperations = hasOperations;
        _propertyChangeSupport.firePropertyChange("hasOperations", oldHasOperations,
                                                  hasOperations);
    }

    public boolean isHasOperations() {
        return hasOperations;
    }

    /**
     * day, date, serverDate, cssClass, styleClass, dayFont and origCssClass fire no change event,
     * so listeners on this bean are not told when these values change.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setServerDate(String serverDate) {
        this.serverDate = serverDate;
    }

    public String getServerDate() {
        return serverDate;
    }

    public void setCssClass(String cssClass) {
        this.cssClass = cssClass;
    }

    public String getCssClass() {
        return cssClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setDayFont(String dayFont) {
        this.dayFont = dayFont;
    }

    public String getDayFont() {
        return dayFont;
    }

    public void setOrigCssClass(String origCssClass) {
        this.origCssClass = origCssClass;
    }

    public String getOrigCssClass() {
        return origCssClass;
    }

    public void setOperStyleClass(String operStyleClass) {
        String oldOperStyleClass = this.operStyleClass;
        this.operStyleClass = operStyleClass;
        _propertyChangeSupport.firePropertyChange("operStyleClass", oldOperStyleClass,
                                                  operStyleClass);
    }

    public String getOperStyleClass() {
        return operStyleClass;
    }

    public void setOperOrigStyleClass(String operOrigStyleClass) {
        String oldOperOrigStyleClass = this.operOrigStyleClass;
        this.operOrigStyleClass = operOrigStyleClass;
        _propertyChangeSupport.firePropertyChange("operOrigStyleClass", oldOperOrigStyleClass,
                                                  operOrigStyleClass);
    }

    public String getOperOrigStyleClass() {
        return operOrigStyleClass;
    }

    /**
     * Listeners are held by _propertyChangeSupport and receive events only from the five notifying
     * setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * The array is stored by reference, not copied, so later changes to its elements by the caller
     * show through without an event; only assigning a new array fires one.
     */
    public void setOperations(WorkOrderAssignedOperVORow[] operations) {
        WorkOrderAssignedOperVORow[] oldOpers = this.operations;
        this.operations = operations;
        _propertyChangeSupport.firePropertyChange("operations", oldOpers,
                                                  operations);
    }

    public WorkOrderAssignedOperVORow[] getOperations() {
        return operations;
    }

    public void setEnableLink(boolean enableLink) {
        boolean oldEnableLink = this.enableLink;
        this.enableLink = enableLink;
        _propertyChangeSupport.firePropertyChange("enableLink", oldEnableLink,
                                                  enableLink);
    }

    public boolean isEnableLink() {
        return enableLink;
    }
}
