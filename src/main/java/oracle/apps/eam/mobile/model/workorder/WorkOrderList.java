/*
 * Keeps a list of WorkOrder objects and fires a "workOrders" property change to registered
 * listeners when the list reference is replaced through setWorkOrders.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class WorkOrderList {
    private List<WorkOrder> workOrders = new ArrayList<WorkOrder>();
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    
    public WorkOrderList() {
    }
    
    /**
     * Stores the given list itself, null included, and the event carries both the old and the new
     * list.
     */
    public void setWorkOrders(List<WorkOrder> workOrders) {
        List<WorkOrder> oldWorkOrders = this.workOrders;
        this.workOrders = workOrders;
        _propertyChangeSupport.firePropertyChange("workOrders", oldWorkOrders, workOrders);
    }
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Returns the live list, so items added or removed through it fire no event; only
     * setWorkOrders notifies listeners.
     */
    public List<WorkOrder> getWorkOrders() {

        return workOrders;
    }
}
