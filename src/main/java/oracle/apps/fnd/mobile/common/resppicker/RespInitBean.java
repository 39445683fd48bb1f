/*
 * Decides whether the responsibility picker must be shown and returns "Y" or "N" to the caller.
 * When the flow did not start from the settings feature, it looks up the user's stored
 * responsibility id. With no stored id it answers "Y"; with one, it may reinitialize the context
 * and then navigates to the Login_featureTo target or to the default app feature. When the flow
 * comes from settings, it always answers "Y", marks the picker page for reset and sets renderDone
 * from the init-feature setting.
 */
package oracle.apps.fnd.mobile.common.resppicker;

import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.PropertiesUtil;
import oracle.apps.fnd.mobile.common.utils.RespUtils;

public class RespInitBean {
    public RespInitBean() {
        super();
        AppLogger.logInfo(getClass(), "goToRespPicker", "Custom EAM Constructor");
    }

    /**
     * Navigate to Responsibility Picker page.
     * @return "Y" to show the responsibility picker, "N" otherwise, or null when there is no user name
     */
    public String goToRespPicker() {
        AppLogger.logInfo(getClass(), "goToRespPicker", "Custom EAM  goToRespPicker - start");
        // Stays "N" whenever this method navigates away itself or a failure is caught.
        String goingTo = "N";
        String parentFeature = AppsUtil.getELString("#{applicationScope.pageFrom}");
        AppLogger.logInfo(getClass(), "goToRespPicker", "#{applicationScope.pageFrom} is  "+parentFeature);
        String settingsFeatureId = PropertiesUtil.getSettingsFeatureId();
        // equalsIgnoreCase returns false for a null pageFrom, so a missing value takes the
        // non-settings branch.
        if (!settingsFeatureId.equalsIgnoreCase(parentFeature)) {
            ValueExpression ve =
                     AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
            // Uppercased with Locale.US so the result does not vary with the device locale.
            String username =  String.valueOf(ve.getValue(AdfmfJavaUtilities.getELContext())).toUpperCase(Locale.US);
             username = username.toUpperCase(Locale.US);
             AppLogger.logInfo(getClass(), "goToRespPicker", "username is  "+ username);
            if (username == null || username.isEmpty()) {
                return null;
            }
            // The chosen responsibility is stored per user under the CC_LOGIN group as RESP_ID.
            String chosenResp =
                PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_ID");
            AppLogger.logError(getClass(), "goToRespPicker", "chosen responsibility is "+ chosenResp);
            if ((null == chosenResp) || (chosenResp.isEmpty())) {
                goingTo = "Y";
            } else {
                try { 
                    if (PropertiesUtil.isInitializeResp()) {
                        RespUtils.reInitializeContext();
                    }
                    String featureFrom =
                        AppsUtil.getELString("#{applicationScope.Login_featureFrom}");
                    String featureTo =
                        AppsUtil.getELString("#{applicationScope.Login_featureTo}");
                    // When the pending target is the picker feature itself, the method answers "Y"
                    // instead of navigating, because the caller shows the picker.
                    if ((featureFrom != null) && (!"".equals(featureFrom)) &&
                                ("oracle.apps.fnd.mobile.login.ResponsibilityPicker".equals(featureTo))) {
                            
                            
                            AppLogger.logInfo(getClass(), "goToRespPicker", "Custom EAM  else goingTo =" + featureTo);
                            goingTo = "Y";
                        } else if ((featureFrom != null) && (!"".equals(featureFrom)) &&
                                   (featureTo != null) && (!featureTo.equals(""))) {
                            AdfmfContainerUtilities.gotoFeature(featureTo);
                            
                        } else {
                        // Used when there is no origin feature or no target, meaning the user
                        // already has a responsibility and needs no picker.
                        String defaultApp = PropertiesUtil.getDefaultAppFeature();
                            AppLogger.logError(getClass(), "goToRespPicker", "navigating to default feature "+ defaultApp
                                                                                                                     + " as the user already has a responsibility ");
                            AdfmfContainerUtilities.gotoFeature(defaultApp);
                            
                            
                        }
                    } catch (Exception e) {
                        // Any failure in reinitialization or navigation is logged and swallowed,
                        // so the method still returns "N".
                        AppLogger.logException(getClass(), "goToRespPicker", e);
                        e.printStackTrace();
                    }
            }
        } else {
            goingTo = "Y";
            // Tells the picker page to reset itself when it is reopened from settings.
            AppsUtil.setELString("#{applicationScope.respPageReset}", "Y");
            AppLogger.logInfo(getClass(), "goToRespPicker", " value of #{applicationScope.respPageReset} is "+ AppsUtil.getELString("#{applicationScope.respPageReset}"));
            boolean orgPicker = PropertiesUtil.isInitFeatureUsed();
            AppLogger.logInfo(getClass(), "goToRespPicker", "Org Picker is "+ ((orgPicker) ? "" : "not") + "used");

            AppLogger.logInfo(getClass(), "goToRespPicker", "Flow is settings flow");
            // renderDone is stored as the text "true" or "false", not as a Boolean.
            if (orgPicker) {
                AppsUtil.setELString("#{pageFlowScope.renderDone}", "true");
        } else {
                AppsUtil.setELString("#{pageFlowScope.renderDone}", "false");
            }
        }
        AppLogger.logInfo(getClass(), "goToRespPicker", "Custom EAM goToRespPicker="+goingTo);
        return goingTo;
    }

   
}
