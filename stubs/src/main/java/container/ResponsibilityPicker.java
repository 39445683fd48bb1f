// Stand-in for the framework sign-in's responsibility picker (see the README): the bean of the
// picker feature's page. The real picker lists the user's responsibilities from the server; here
// the user gives the responsibility id, as the console gives other pages their input.
package container;

import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

/** Stores the chosen responsibility for the signed-in user and goes on to the app. */
public class ResponsibilityPicker {
    private String respId;

    public String getRespId() {
        return respId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    /**
     * Stores the responsibility as CC_LOGIN/RESP_ID under the upper-cased user name, then starts
     * the feature that asked for the sign-in (Login_featureFrom and Login_featureTo set, the target
     * not the picker) or else the app's default feature.
     */
    public String select() {
        Object user = Container.securityContext.get("userName");
        if (user == null || respId == null || respId.isEmpty()) {
            return null;
        }
        // The store keeps user names upper-cased.
        PreferenceStore.setPreference(String.valueOf(user), "CC_LOGIN", "RESP_ID", respId);
        String from = (String) Container.eval("#{applicationScope.Login_featureFrom}", String.class);
        String to = (String) Container.eval("#{applicationScope.Login_featureTo}", String.class);
        boolean toAsked = !from.isEmpty() && !to.isEmpty() && !CCLoginLifeCycleListenerImpl.RESP_PICKER_FEATURE.equals(to);
        Container.resetFeature(toAsked ? to : PropertiesUtil.getDefaultAppFeature(), true);
        return null;
    }
}
