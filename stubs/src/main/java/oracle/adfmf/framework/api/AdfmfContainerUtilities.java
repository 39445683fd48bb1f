// Stand-in for the framework's AdfmfContainerUtilities (written from its callers).
// The work is done by the container stand-in (package container).
package oracle.adfmf.framework.api;

import container.Container;

import oracle.adfmf.framework.ApplicationInformation;

/** Features, the springboard and container script calls. */
public final class AdfmfContainerUtilities {
    private AdfmfContainerUtilities() {
    }

    public static Object invokeContainerJavaScriptFunction(String featureId, String function, Object[] args) {
        return Container.invokeScript(featureId, function, args);
    }

    public static void gotoFeature(String featureId) {
        Container.gotoFeature(featureId);
    }

    public static void resetFeature(String featureId) {
        Container.resetFeature(featureId, false);
    }

    public static void resetFeature(String featureId, boolean gotoFeature) {
        Container.resetFeature(featureId, gotoFeature);
    }

    public static void gotoDefaultFeature() {
        Container.gotoDefaultFeature();
    }

    /** The stand-in has no springboard screen; the call is only reported. */
    public static void hideSpringboard() {
        System.out.println("[springboard] hide");
    }

    /** The stand-in has no springboard screen; the call is only reported. */
    public static void toggleSpringboard() {
        System.out.println("[springboard] toggle");
    }

    public static ApplicationInformation getApplicationInformation() {
        return Container.getApplicationInformation();
    }
}
