// Stand-in for the framework's PropertyChangeListener (see DESIGN.md).
package oracle.adfmf.java.beans;

/** Receives property changes fired by a PropertyChangeSupport. */
public interface PropertyChangeListener {
    void propertyChange(PropertyChangeEvent event);
}
