// Stand-in for the framework sign-in's responsibility picker (see the README): the bean of the
// picker feature's page. The real picker lists the user's responsibilities from the server; here
// the user gives the responsibility's ids, as the console gives other pages their input.
package container;

import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;

/** Stores the chosen responsibility for the signed-in user and goes on to the app. */
public class ResponsibilityPicker {
    private String respId;
    private String respAppId;
    private String respSecGroupId;
    private String respOrgId;

    public String getRespId() {
        return respId;
    }

    public void setRespId(String respId) {
        this.respId = respId;
    }

    public String getRespAppId() {
        return respAppId;
    }

    public void setRespAppId(String respAppId) {
        this.respAppId = respAppId;
    }

    public String getRespSecGroupId() {
        return respSecGroupId;
    }

    public void setRespSecGroupId(String respSecGroupId) {
        this.respSecGroupId = respSecGroupId;
    }

    public String getRespOrgId() {
        return respOrgId;
    }

    public void setRespOrgId(String respOrgId) {
        this.respOrgId = respOrgId;
    }

    /**
     * Stores the responsibility as CC_LOGIN/RESP_ID, with its application, security group and
     * organization (RESP_APP_ID, RESP_SEC_GROUP_ID, RESP_ORG_ID), under the user name, then starts
     * the feature that asked for the sign-in (Login_featureFrom and Login_featureTo set, the target
     * not the picker) or else the app's default feature.
     */
    public String select() {
        Object user = Container.securityContext.get("userName");
        if (user == null || respId == null || respId.isEmpty()) {
            return null;
        }
        // The store keeps user names upper-cased.
        String name = String.valueOf(user);
        PreferenceStore.setPreference(name, "CC_LOGIN", "RESP_ID", respId);
        PreferenceStore.setPreference(name, "CC_LOGIN", "RESP_APP_ID", respAppId);
        PreferenceStore.setPreference(name, "CC_LOGIN", "RESP_SEC_GROUP_ID", respSecGroupId);
        PreferenceStore.setPreference(name, "CC_LOGIN", "RESP_ORG_ID", respOrgId);
        String from = (String) Container.eval("#{applicationScope.Login_featureFrom}", String.class);
        String to = (String) Container.eval("#{applicationScope.Login_featureTo}", String.class);
        boolean toAsked = !from.isEmpty() && !to.isEmpty() && !CCLoginLifeCycleListenerImpl.RESP_PICKER_FEATURE.equals(to);
        Container.resetFeature(toAsked ? to : PropertiesUtil.getDefaultAppFeature(), true);
        return null;
    }
}
