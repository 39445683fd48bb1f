// Stand-in for the framework's feature LifeCycleListener (written from its callers).
package oracle.adfmf.feature;

/** Feature lifecycle callbacks, called when a feature becomes current or stops being current. */
public interface LifeCycleListener {
    void activate();

    void deactivate();
}
