// Stand-in for the framework's PropertyChangeSupport: a plain listener list.
package oracle.adfmf.java.beans;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of one source object and tells them about property changes. */
public class PropertyChangeSupport {
    private final Object source;
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<>();

    public PropertyChangeSupport(Object source) {
        this.source = source;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.remove(listener);
    }

    /** Fires unless old and new value are equal and not null. */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (oldValue != null && Objects.equals(oldValue, newValue)) {
            return;
        }
        PropertyChangeEvent event = new PropertyChangeEvent(source, propertyName, oldValue, newValue);
        for (PropertyChangeListener l : listeners) {
            l.propertyChange(event);
        }
    }
}
