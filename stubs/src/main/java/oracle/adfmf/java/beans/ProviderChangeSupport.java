// Stand-in for the framework's ProviderChangeSupport: a plain listener list.
package oracle.adfmf.java.beans;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of one data provider and tells them about changes of its collections. */
public class ProviderChangeSupport {
    private final Object source;
    private final List<ProviderChangeListener> listeners = new CopyOnWriteArrayList<>();

    public ProviderChangeSupport(Object source) {
        this.source = source;
    }

    public void addProviderChangeListener(ProviderChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeProviderChangeListener(ProviderChangeListener listener) {
        listeners.remove(listener);
    }

    public void fireProviderRefresh(String providerKey) {
        fire(new ProviderChangeEvent(source, ProviderChangeEvent.REFRESH, providerKey, null, null));
    }

    public void fireProviderCreate(String providerKey, Object rowKey, Object provider) {
        fire(new ProviderChangeEvent(source, ProviderChangeEvent.CREATE, providerKey, rowKey, provider));
    }

    public void fireProviderDelete(String providerKey, Object rowKey) {
        fire(new ProviderChangeEvent(source, ProviderChangeEvent.DELETE, providerKey, rowKey, null));
    }

    private void fire(ProviderChangeEvent event) {
        for (ProviderChangeListener l : listeners) {
            l.providerChange(event);
        }
    }
}
