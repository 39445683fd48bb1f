/*
 * Keeps a list of WorkOrder objects plus one WorkOrder being drafted, and notifies registered
 * listeners when either reference is replaced through its setter. getModelWorkOrderList hands out
 * an array snapshot, while getList exposes the live list.
 */
package oracle.apps.eam.mobile.model.workorder;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class ModelWorkOrderList {
    
    public ModelWorkOrderList() {
        super();
    }
    
    List<WorkOrder> modelWorkOrderList = new ArrayList<>();
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Starts as a fresh WorkOrder, so getNewWo() is non-null until setNewWo(null) is called.
     */
    WorkOrder newWo = new WorkOrder();
    
    /**
     * Replaces the draft without firing a "newWo" event, unlike setNewWo, so listeners are not
     * told that the reference changed.
     */
    public void clearNewWo() {
        newWo = new WorkOrder();
    }
    
    /**
     * Builds a new array from the list on each call, so changes to the array leave the list alone,
     * though the elements are the same WorkOrder objects; with a null list this throws
     * NullPointerException.
     */
    public WorkOrder[] getModelWorkOrderList() {
        return getList().toArray(new WorkOrder[getList().size()]);
    }

    public void setModelWorkOrderList(List<WorkOrder> modelWorkOrderList) {
        List<WorkOrder> oldModelWorkOrderList = this.modelWorkOrderList;
        this.modelWorkOrderList = modelWorkOrderList;
        _propertyChangeSupport.firePropertyChange("modelWorkOrderList", oldModelWorkOrderList, modelWorkOrderList);
    }


    public void setNewWo(WorkOrder newWo) {
        WorkOrder oldNewWO = this.newWo;
        this.newWo = newWo;
        _propertyChangeSupport.firePropertyChange("newWo", oldNewWO, newWo);
    }

    public WorkOrder getNewWo() {
        return newWo;
    }
    
    /**
     * Returns the object itself, typed as Object.
     */
    public Object getThisInstance() {
        return this;
    }
    
    /**
     * Returns the stored list itself, so items added or removed through it fire no change event.
     */
    public  List<WorkOrder> getList() {
        return this.modelWorkOrderList;
    }
    
    public  void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
