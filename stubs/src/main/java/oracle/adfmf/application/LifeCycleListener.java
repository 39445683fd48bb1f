// Stand-in for the framework's application LifeCycleListener (written from its callers).
package oracle.adfmf.application;

/** Application lifecycle callbacks, called by the container. */
public interface LifeCycleListener {
    void start();

    void stop();

    void activate();

    void deactivate();
}
