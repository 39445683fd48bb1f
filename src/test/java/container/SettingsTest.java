/*
 * Walks through the Settings feature: choosing an organization and a landing page, saving them to
 * preferences and reloading, opening the responsibility picker, and switching offline and back.
 * Later steps build on values that earlier ones set, so the order of the console calls matters.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class SettingsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("ja-server", "ja-sync");
    }

    @Test
    public void savedSettingsSetTheOrganizationAndLandingAndTheSwitchGoesOfflineAndBack() throws Exception {
        signIn();

        // Choose the North Plant and Work Orders as the landing page, save, and reload.
        console("feature oracle.apps.eam.Settings", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "invoke #{bindings.initOrganizationList.execute}", "set #{applicationScope.eAMAppGlobal.orgCode} M2",
                "invoke #{pageFlowScope.SetUpPageBean.setDefaultMaintenanceOrgId}");
        assertEquals("207", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));
        console("set #{applicationScope.eAMAppGlobal.landingPage} WorkOrders", "set #{applicationScope.eAMAppGlobal.woHorizon} 14",
                "invoke #{bindings.updatePreferences.execute}");
        // updatePreferences stored the landing page, the organization code and the horizon, and
        // set the user's default feature. The offline preference stays N.
        assertEquals("WorkOrders", PreferenceStore.getPreference("ann", "EAM", "LANDING_PAGE"));
        assertEquals("M2", PreferenceStore.getPreference("ann", "EAM", "MAINT_ORG_CODE"));
        assertEquals("14", PreferenceStore.getPreference("ann", "EAM", "WO_HORIZON"));
        assertEquals("oracle.apps.eam.WorkOrders", PreferenceStore.getDefaultFeature("ann"));
        assertEquals("N", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline"));
        // The horizon is changed to 8 without saving, and after the reload it reads 14 again, so
        // the reload restores the saved preferences.
        String out = console("set #{applicationScope.eAMAppGlobal.woHorizon} 8", "invoke #{applicationScope.eAMAppGlobal.flagForReload}",
                             "invoke #{applicationScope.eAMAppGlobal.redirect}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkOrders, page: workOrders\n"));
        assertEquals(14, (int) Container.eval("#{applicationScope.eAMAppGlobal.woHorizon}", Integer.class));
        assertEquals("207", Container.eval("#{applicationScope.eAMAppGlobal.orgId}", String.class));

        // Responsibility, with the server reachable: the picker opens with Settings to return to.
        console("feature oracle.apps.eam.Settings", "set #{pageFlowScope.settingTargetPage} RESPONSIBILITY",
                "invoke #{pageFlowScope.SetUpPageBean.openPopUp}");
        assertEquals("oracle.apps.fnd.mobile.login.ResponsibilityPicker", Container.getFeatureId());
        // Login_featureFrom records Settings as the feature the picker returns to.
        assertEquals("oracle.apps.eam.Settings", Container.eval("#{applicationScope.Login_featureFrom}", String.class));
        assertEquals("Y", Container.eval("#{pageFlowScope.RespInitBean.goToRespPicker()}", String.class));

        // The offline switch, confirmed: offline sign-in and first sync, then back online.
        goOffline();
        // After goOffline, the redirect shows the offline mode as enabled.
        console("invoke #{applicationScope.eAMAppGlobal.redirect}");
        assertEquals("true", Container.eval("#{applicationScope.eAMAppGlobal.enableOfflineMode}", String.class));
        // Setting enableOfflineMode to false and calling the listener copies the value into the
        // page flow offlineMode before any confirmation.
        console("set #{applicationScope.eAMAppGlobal.enableOfflineMode} false",
                "invoke #{pageFlowScope.SetUpPageBean.offlineSwitchListner}");
        assertEquals("false", Container.eval("#{pageFlowScope.offlineMode}", String.class));
        // Y as the popup answer confirms the switch. goOfflineSwitch and then offlineSwitcher act
        // on it, and the redirect lands back on Settings with the offline preference at N.
        console("set #{viewScope.executePopupYesButton} Y", "invoke #{pageFlowScope.SetUpPageBean.goOfflineSwitch}",
                "invoke #{pageFlowScope.SetUpPageBean.offlineSwitcher}", "invoke #{applicationScope.eAMAppGlobal.redirect}");
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
        assertEquals("N", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline"));
        assertEquals("false", Container.eval("#{applicationScope.eAMAppGlobal.enableOfflineMode}", String.class));
    }
}
