// The container stand-in (see README.md, Stand-ins): a handler of the app's container script calls.
package container;

/** Answers invokeContainerJavaScriptFunction calls in place of the web view's scripts. */
public interface ScriptHandler {
    /** @return a non-null answer when this handler took the call, null to pass it on */
    Object handle(String featureId, String function, Object[] args);
}
