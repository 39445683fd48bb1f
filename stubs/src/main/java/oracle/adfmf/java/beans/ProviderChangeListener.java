// Stand-in for the framework's ProviderChangeListener.
package oracle.adfmf.java.beans;

/** Receives collection changes fired by a ProviderChangeSupport. */
public interface ProviderChangeListener {
    void providerChange(ProviderChangeEvent event);
}
