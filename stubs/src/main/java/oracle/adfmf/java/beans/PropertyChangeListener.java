// Stand-in for the framework's PropertyChangeListener.
package oracle.adfmf.java.beans;

/** Receives property changes fired by a PropertyChangeSupport. */
public interface PropertyChangeListener {
    void propertyChange(PropertyChangeEvent event);
}
