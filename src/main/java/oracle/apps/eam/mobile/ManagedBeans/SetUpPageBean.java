/*
 * Backs the settings screens of the mobile app: it routes the user to Diagnostics, Responsibility,
 * Connection Details, Offline Preferences and the OfflineSwitch feature, and drives the
 * offline-mode switch from its first toggle through confirmation to the final mode change.
 * Navigation methods share one sequence: reset the Login feature, write the source and target
 * feature ids into JavaScript local storage, mirror them in application-scope EL variables, reset
 * the target and go to it. The offline switch flows from offlineSwitchListner (validation and
 * confirm popup) through openPopUp to goOfflineSwitch, and offlineSwitcher later applies the mode
 * and may start an incremental sync. Offline preference methods call REST endpoints, start a sync
 * after asset changes, and leave add and delete statuses in application scope for
 * loadOfflinePreferenceMessage to show once. State is held in EL scopes (application, page-flow,
 * view) and in the container's JavaScript storage rather than in fields.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.eam.mobile.assetInfo.AssetNumberVORow;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.org.EamOrgLovVORow;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.RespUtils;

/**
 * Holds no instance fields, so every handler reads and writes its state through EL expressions;
 * two helpers are static so they can run without a bean instance.
 */
public class SetUpPageBean {

    /**
     * Relative REST path used by isOfflineUser to ask whether the current user has offline access
     * and to read the department-work preference.
     */
    public static final String POST_URI_USER_ACCESS = "/OA_HTML/RF.jsp?function_id=EAM_REST_OFF_USER_ACCESS";
    /**
     * Relative REST path used by saveOfflinePreferences to store the single Y or N department-work
     * preference.
     */
    public static final String POST_URI_SAVE_PREF = "/OA_HTML/RF.jsp?function_id=EAM_REST_OFF_SAVE_PREF";
    /**
     * Shared by saveAssetPrefs and deleteAssetPref; the first request parameter, ADD or DELETE,
     * selects the operation.
     */
    public static final String POST_URI_ADD_DEL_ASN_PREF =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_OFF_ADD_DEL_ASN_PREFS";

    /*
     * This method sets default maintenance org id based on selected maintenance org code
     */
    public void setDefaultMaintenanceOrgId(ActionEvent actionEvent) throws Exception {
        AppLogger.logInfo(getClass(), "setDefaultMaintenanceOrgId()", "Start");
        // Must be non-null before this runs, since equals is called on it; the org list is matched
        // against this code.
        String newOrgCode = (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgCode}",
                                                                    String.class);
        // The page binding for the organization list is resolved through EL so its rows can be
        // walked directly.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.organizationListIterator}", Object.class);
        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = iter.getIterator();
        // Scans every row, not only until the first hit, and moves the iterator's current row on
        // each pass, so it ends on the last row.
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            EamOrgLovVORow orgvorow = (EamOrgLovVORow) biter.getDataProvider();
            // With duplicate codes each match writes orgId, so the last matching row wins; with no
            // match, orgId keeps its previous value. For example, orgCode "M1" matching the row
            // with orgId 207 sets orgId to 207.
            if (newOrgCode.equals(orgvorow.getOrgCode())) {
                // The org id of the matching row goes into the global eAMAppGlobal.orgId that the
                // rest of the app reads.
                eAMUtility.setFieldFromValue(orgvorow.getOrgId(),
                                             "#{applicationScope.eAMAppGlobal.orgId}");
            }
        }
        AppLogger.logInfo(getClass(), "setDefaultMaintenanceOrgId()", "End");
    }

    /*
     * This method will be called when the Diagnostics menu option is selected. The Diagnostics feature will
     * be invoked.
     */
    public void navigateToDiagnostics(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateToDiagnostics()", "Start");
        // Resets the Login feature so that, when it runs next, it starts fresh and picks up the
        // from and to values written below.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        // Store the return feature in JS local storage
        Object[] jsparameters =
        { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings") };
        // The container JavaScript keeps the return feature (the context-specific Settings id)
        // under LoginFeatureFrom, so the login flow can come back here.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        // LoginFeatureTo names the feature the login flow should open, here Diagnostics.
        jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.fnd.mobile.login.Diagnostics" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);

        // Called after both keys are set, so the JavaScript side prepares its local storage with
        // the complete pair.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {});

        // The same from and to pair is also kept in application scope for Java-side readers such
        // as navigateBack.
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.fnd.mobile.login.Diagnostics");
        // The target feature is reset before the jump so it opens on its initial page rather than
        // where it was last left.
        AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.Diagnostics", false);
        AppsUtil.setELString("#{applicationScope.pageFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        // Navigation happens last, after every value the target may read has been written.
        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.Diagnostics");
        AppLogger.logInfo(getClass(), "navigateToDiagnostics()", "End");
    }

    /*
     * This method will be called when the Responsibility menu option is selected. The Responsibility picker
     * screen feature will be invoked.
     */
    public void navigateToResponsibility(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateToResponsibility()", "Start");
        // Follows the same steps as navigateToDiagnostics, with ResponsibilityPicker as the
        // target.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        // Store the return feature in JS local storage
        Object[] jsparameters =
        { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings") };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters =
            new Object[] { "LoginFeatureTo", "oracle.apps.fnd.mobile.login.ResponsibilityPicker" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);

        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {});

        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.fnd.mobile.login.ResponsibilityPicker");
        AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker",
                                             false);
        // pageFrom gets the plain Settings id here, while the other navigation methods pass it
        // through getContextFeatureId first.
        AppsUtil.setELString("#{applicationScope.pageFrom}", "oracle.apps.eam.Settings");
        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker");
        AppLogger.logInfo(getClass(), "navigateToResponsibility()", "End");
    }

    /*
     * This method will be called when the Connection Details menu option is selected on the Settings feature.
     * The connection Details feature will be invoked.
     */
    public void navigateToConnectionDetails(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateToConnectionDetails()", "Start");
        // Same sequence as the other navigate methods, with ConnectionDetails as the target.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        // Store the return feature in JS local storage
        Object[] jsparameters =
        { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings") };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters =
            new Object[] { "LoginFeatureTo", "oracle.apps.fnd.mobile.login.ConnectionDetails" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);

        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {});

        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.fnd.mobile.login.ConnectionDetails");
        // Reset before gotoFeature so Connection Details opens on its start page.
        AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.ConnectionDetails", false);
        AppsUtil.setELString("#{applicationScope.pageFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.ConnectionDetails");
        AppLogger.logInfo(getClass(), "navigateToConnectionDetails()", "End");
    }

    /*
     * Navigates to the chosen settings target, or opens the popup when the device is offline.
     */
    public void openPopUp(ActionEvent event) {
        AppLogger.logInfo(getClass(), "openPopUp()", "Start");
        // executePopupYesButton equal to "Y" means the user has already confirmed the popup; any
        // other value, including null, is treated as not yet confirmed.
        String executePopupYesButton =
            (String) AdfmfJavaUtilities.getELValue("#{viewScope.executePopupYesButton}");
        // Confirmed branch: act on settingTargetPage directly, with no connectivity check. Unknown
        // or null targets fall through and do nothing.
        if (executePopupYesButton != null && executePopupYesButton.equals("Y")) {
            String target =
                (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.settingTargetPage}");
            if (target != null && target.equals("CONNECTIONS")) {
                navigateToConnectionDetails(event);
            } else if (target != null && target.equals("DIAGNOSTICS")) {
                navigateToDiagnostics(event);
            } else if (target != null && target.equals("RESPONSIBILITY")) {
                navigateToResponsibility(event);
            } else if (target != null && target.equals("OFFLINESWITCH")) {
                // For the offline switch, the stored mode is flipped before goOfflineSwitch runs,
                // so goOfflineSwitch reads the flipped value.
                String offlineMode =
                    (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                            String.class);
                // "true" becomes "false" and "false" becomes "true"; any other value, including
                // null, is left unchanged. The same toggle appears in the unconfirmed branch and
                // in offlineSwitchConfirmNo.
                if (offlineMode != null && offlineMode.equals("true"))
                    eAMUtility.setFieldFromValue("false",
                                                 "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
                else if (offlineMode != null && offlineMode.equals("false"))
                    eAMUtility.setFieldFromValue("true",
                                                 "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
                // goOfflineSwitch takes no event and reads executePopupYesButton itself, which is
                // "Y" here, so its clear-return-feature path is possible only from this call.
                goOfflineSwitch();
            } else if (target != null && target.equals("OFFPREFS")) {
                navigateToOfflinePreferences(event);
            }
        } else {
            // If the device is offline open the pop-up, else navigate to the respective screen
            eAMUtility.isRestServiceAccessible();
            // Runs the accessibility check first, then reads the isOffline flag from page-flow
            // scope instead of the check's return value; the flag is unboxed, so it must be set.
            Boolean isOffline = (Boolean) AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");
            String target =
                (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.settingTargetPage}");
            // When offline the target screen is not opened; the popup whose id sits in
            // viewScope.hiddenPopupLink is shown instead.
            if (isOffline) {
                String popupLinkFrom =
                    (String) AdfmfJavaUtilities.getELValue("#{viewScope.hiddenPopupLink}");
                // The popup id is the only argument the container JavaScript function receives.
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg =
                    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                              "EamPopUp.popupUtilsShowPopup",
                                                                              jsparameters);
                AppLogger.logInfo(getClass(), "openPopUp()", "Error opening popup=" + errorMsg);
                // Offline plus the offline-switch target flips the stored mode back, undoing the
                // change the switch made, since no navigation follows.
                if (target != null && target.equals("OFFLINESWITCH")) {
                    String offlineMode =
                        (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                                String.class);
                    if (offlineMode != null && offlineMode.equals("true"))
                        eAMUtility.setFieldFromValue("false",
                                                     "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
                    else if (offlineMode != null && offlineMode.equals("false"))
                        eAMUtility.setFieldFromValue("true",
                                                     "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
                }
            } else if (target != null && target.equals("CONNECTIONS")) {
                // Online and unconfirmed: the target is opened at once, with the same dispatch as
                // the confirmed branch except that the offline switch is not flipped before
                // goOfflineSwitch.
                navigateToConnectionDetails(event);
            } else if (target != null && target.equals("DIAGNOSTICS")) {
                navigateToDiagnostics(event);
            } else if (target != null && target.equals("RESPONSIBILITY")) {
                navigateToResponsibility(event);
            } else if (target != null && target.equals("OFFLINESWITCH")) {
                goOfflineSwitch();
            } else if (target != null && target.equals("OFFPREFS")) {
                navigateToOfflinePreferences(event);
            }
        }
        AppLogger.logInfo(getClass(), "openPopUp()", "End");
    }

    /*
     * This method will be called when the user chooses No on the offline switch confirmation dialog.
     * We need to reset the value that we had set on the enableOfflineMode switch.
     */
    public void offlineSwitchConfirmNo(ActionEvent event) {
        AppLogger.logInfo(getClass(), "offlineSwitchConfirmNo()", "Start");
        // Called when the user declines the confirmation: the same "true"/"false" flip used in
        // openPopUp restores the switch to the value it had before the toggle.
        String offlineMode =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                    String.class);
        if (offlineMode != null && offlineMode.equals("true"))
            eAMUtility.setFieldFromValue("false",
                                         "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
        else if (offlineMode != null && offlineMode.equals("false"))
            eAMUtility.setFieldFromValue("true",
                                         "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
        AppLogger.logInfo(getClass(), "offlineSwitchConfirmNo()", "End");
    }

    /*
     * This method will be called when the offline switch is toggled. If switch is being turned ON, then check
     * if the user is an offline user or not. If switch is being turned OFF, then check for pending
     * transactions.
     */
    public void offlineSwitchListner(ValueChangeEvent event) {
        AppLogger.logInfo(getClass(), "offlineSwitchListner()", "Start");
        // The bound value is taken as the switch's new position, so "true" means the user is
        // turning offline mode on.
        String offlineMode =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                    String.class);
        // Becomes true when either check below fails, which suppresses the confirmation popup.
        boolean hasValidationErrors = false;
        // A missing or empty value is treated as off.
        if (offlineMode == null || offlineMode.equals(""))
            offlineMode = "false";
        // When turned ON, check for offline access
        if (offlineMode.equals("true") && (!isOfflineUser())) {
            // isOfflineUser is called only when the switch is turned on, because of the
            // short-circuit before it, and it also refreshes offDeptWorkPreference. A failed REST
            // call turns the switch back off and shows the access error.
            hasValidationErrors = true;
            eAMUtility.setFieldFromValue("false",
                                         "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
            eAMUtility.setFieldFromValue("true", "#{viewScope.showOffAccessError}");
        }

        // When turned OFF, check for pending for transactions
        if (offlineMode.equals("false") && hasPendingTransactions()) {
            // The local offlineMode is not updated when the first check reverts the switch, so
            // after a failed access check it still reads "true" and this pending-transaction check
            // does not run. When turning off with queued transactions, the switch is forced back
            // on.
            hasValidationErrors = true;
            eAMUtility.setFieldFromValue("true",
                                         "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
            eAMUtility.setFieldFromValue("true", "#{viewScope.showPendingTxnsError}");
        }

        // Only a clean toggle reaches the confirmation dialog.
        if (!hasValidationErrors) {
            // No Validation errors. Popup the confirmation dialog
            eAMUtility.setFieldFromValue("false", "#{viewScope.showOffAccessError}");
            // Marks the popup as not yet confirmed, so the next openPopUp call takes the
            // unconfirmed branch.
            eAMUtility.setFieldFromValue("N", "#{viewScope.executePopupYesButton}");
            // The requested mode is copied into page-flow scope, where the confirmation dialog can
            // read it.
            if (offlineMode.equals("true")) {
                eAMUtility.setFieldFromValue("true", "#{pageFlowScope.offlineMode}");
            } else {
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.offlineMode}");
            }
            // OfflineSwitch_cnfm_cl is the popup id passed to the container's show function; its
            // return value is logged only.
            Object[] jsparameters = { "OfflineSwitch_cnfm_cl" };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters);
            AppLogger.logInfo(getClass(), "openPopUp()", "Error opening popup=" + errorMsg);
        }
        AppLogger.logInfo(getClass(), "offlineSwitchListner()", "End");
    }

    /*
     * This method navigates to the OfflineSwitch feature after the offline switch is confirmed. The stored
     * return feature is cleared or set to Settings depending on the switch value and offline data.
     */
    public void goOfflineSwitch() {
        AppLogger.logInfo(getClass(), "goOfflineSwitch()", "Start");
        // Login is reset so it reads the freshly stored from and to values on its next start.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);

        // The confirmed flag distinguishes the post-confirmation call from openPopUp's unconfirmed
        // online path, which calls this without setting it to "Y".
        String executePopupYesButton =
            (String) AdfmfJavaUtilities.getELValue("#{viewScope.executePopupYesButton}");
        String offlineMode =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                    String.class);
        // A missing or empty mode is read as off, as in offlineSwitchListner.
        if (offlineMode == null || offlineMode.equals(""))
            offlineMode = "false";
        // Checked once and used only in the condition below.
        boolean isOfflineDataAvailable = eAMAppGlobal.isOfflineDataAvailable();
        // Switching to offline mode with no offline data on the device: clear the return feature
        if (executePopupYesButton != null && executePopupYesButton.equals("Y") &&
            offlineMode.equals("true") && (!isOfflineDataAvailable)) {
            // Only confirmed, turning on, and no offline data on the device: offline mode is set
            // and both stored features are blanked, so the login flow has no return feature.
            eAMAppGlobal.setOfflineMode("Y");
            Object[] jsparameters = { "LoginFeatureFrom", "" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.setLocalStorage",
                                                                      jsparameters);
            jsparameters = new Object[] { "LoginFeatureTo", "" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.setLocalStorage",
                                                                      jsparameters);
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.prepareJsLs",
                                                                      new Object[] {});

            AppsUtil.setELString("#{applicationScope.Login_featureFrom}", "");
            AppsUtil.setELString("#{applicationScope.Login_featureTo}", "");
            // OfflineSwitch is not reset on this path, unlike the else branch.
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineSwitch");
        } else {
            // Otherwise keep Settings as the return feature and navigate to OfflineSwitch feature.
            Object[] jsparameters =
            { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings") };
            // Every other case, including switching off or switching on with data already present,
            // records Settings as the return feature and OfflineSwitch as the target.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.setLocalStorage",
                                                                      jsparameters);
            jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.OfflineSwitch" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.setLocalStorage",
                                                                      jsparameters);

            // The current user name is stored as TempOfflineUser so the JavaScript side can read
            // it during the switch.
            String userName = eAMAppGlobal.getCurrentUserName();

            jsparameters = new Object[] { "TempOfflineUser", userName };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.setLocalStorage",
                                                                      jsparameters);
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamLocalStorage.prepareJsLs",
                                                                      new Object[] {});

            AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                                 eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
            AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                                 "oracle.apps.eam.OfflineSwitch");
            // Reset before the jump so OfflineSwitch starts from its first page.
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.OfflineSwitch", false);
            AppsUtil.setELString("#{applicationScope.pageFrom}",
                                 eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
            // defaultFeatureSet is set to "N" only on this path.
            AppsUtil.setELString("#{applicationScope.defaultFeatureSet}", "N");
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineSwitch");
        }
        AppLogger.logInfo(getClass(), "goOfflineSwitch()", "End");
    }

    /*
     * Helper method called from the SpringBoard offline switch. Applies the chosen offline mode and either
     * starts a sync, resets the offline login feature or navigates to Settings.
     */
    public void offlineSwitcher() {
        AppLogger.logInfo(getClass(), "offlineSwitcher()", "Start");
        // Starts empty, so the next check always passes and the mode is read from the global
        // binding.
        String offlineMode = "";
        if (offlineMode == null || offlineMode.equals(""))
            offlineMode =
                    (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",
                                                            String.class);
        // The user name falls back to the security context when the global has none.
        String userName = eAMAppGlobal.getCurrentUserName();
        if (userName == null)
            userName =
                    (String) eAMUtility.getValueFromBinding("#{securityContext.userName}", String.class);
        if (offlineMode == null || offlineMode.equals(""))
            offlineMode = "false";
        // The SpringBoard is reset up front, whichever mode is applied below.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.EamSpringBoard");

        // We are switching to offline mode
        if (offlineMode.equals("true")) {
            // Offline mode is set to "Y" before any sync or login step, so the steps below run
            // with it already set.
            eAMAppGlobal.setOfflineMode("Y");
            boolean isOfflineDataAvailable = eAMAppGlobal.isOfflineDataAvailable();
            // After a sync the app is to return to the offline Settings feature.
            eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.SettingsOff");
            // No offline data: the OfflineLogin feature is reset so the user can sign in and fetch
            // data.
            if (!isOfflineDataAvailable) {
                AdfmfContainerUtilities.resetFeature("oracle.apps.eam.OfflineLogin", true);
            } else {
                // With offline data and a sync connection, an incremental sync is started; without
                // a connection, OfflineLogin is reset instead.
                if (Synchronizer.getConnection() != null) {
                    LoginHelper lh =
                        (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                    try {
                        // isSyncEventStarted is cleared to "N" before the sync begins; the same
                        // step precedes every sync start in this class.
                        eAMUtility.setFieldFromValue("N",
                                                     "#{applicationScope.isSyncEventStarted}");
                        // Any exception from starting the sync is only printed, so the mode stays
                        // "Y" and the sync simply does not run.
                        lh.doGoWaitIncrSyncMFS(null);
                        eAMUtility.initMFSForSync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.OfflineLogin", true);
                }
            }
        } else {
            // Switching off sets the mode to "N" and returns to the online Settings feature with
            // no sync.
            eAMAppGlobal.setOfflineMode("N");
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.Settings");
        }
        AppLogger.logInfo(getClass(), "offlineSwitcher()", "End");
    }

    /*
     * This method checks through a REST call whether the user has offline access.
     * This method also sets the offDeptWorkPreference attribute values based on user's setting on the server.
     * Return TRUE if the REST call succeeded, FALSE otherwise.
     */
    public boolean isOfflineUser() {
        AppLogger.logInfo(getClass(), "isOfflineUser()", "Start");
        // These lists are filled by the REST call: messages, attribute names and, at matching
        // positions, attribute values.
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        // The result reports only whether the REST call succeeded; it does not depend on the
        // preference value found.
        boolean succeeded = true;
        String responseMessage = "";
        String offDeptPref = "N";

        Params params = new Params();
        // No parameters are sent; the server answers for the signed-in user.
        succeeded =
                EAMRestUtil.invokeOperationRestCall3(POST_URI_USER_ACCESS, params.toString(), messageList,
                                                     attributeList, attributeValueList);
        // On failure the lists are not read, and the preference falls through as "N", becoming
        // "false".
        if (succeeded) {
            // Get Offline Department Work preferences
            if (attributeList != null && attributeList.size() > 0) {
                // Names and values are matched by position, and the loop does not stop at a hit,
                // so the last IncludeDeptWork entry wins; a name with no value at its index is
                // skipped.
                for (int i = 0; i < attributeList.size(); i++) {
                    if (attributeList.get(i).toString().equals("IncludeDeptWork"))
                        if (attributeValueList != null && (i < attributeValueList.size()))
                            offDeptPref = attributeValueList.get(i).toString();
                }
            }
        }
        // An empty value is treated as "N".
        if (offDeptPref == null || "".equals(offDeptPref)) {
            offDeptPref = "N";
        }
        // Only "Y" maps to "true"; any other value maps to "false". For example, names
        // ["IncludeDeptWork"] with values ["Y"] give "true".
        if ("Y".equals(offDeptPref)) {
            offDeptPref = "true";
        } else {
            offDeptPref = "false";
        }
        // Written on both success and failure, so a failed call also resets the screen's
        // preference to "false".
        eAMUtility.setFieldFromValue(offDeptPref,
                                     "#{applicationScope.offDeptWorkPreference}");
        responseMessage = eAMUtility.messageListToString(messageList);
        AppLogger.logInfo(getClass(), "isOfflineUser()", "End");
        // offlineSwitchListner treats false as no offline access and reverts the switch.
        return succeeded;
    }

    /*
     * This helper method is used to check if we have any pending transactions in the sync queue.
     * Before going out of offline mode, we need to ensure that there are no pending syncs.
     */
    public boolean hasPendingTransactions() {
        AppLogger.logInfo(getClass(), "hasPendingTransactions()", "Start");
        // Result is false unless the pending list is found and non-empty.
        boolean hasPendingTxns = false;
        try {
            // A fresh list is loaded for the "PendingTxns" kind on each call, so the answer
            // reflects the queue at call time.
            TransactionList txns = new TransactionList();
            txns.initTransactionList("PendingTxns");
            Transaction[] pendingTxns = txns.getTransactionList();
            // A null or empty array counts as no pending work.
            if (pendingTxns != null && pendingTxns.length > 0)
                hasPendingTxns = true;
            else
                hasPendingTxns = false;
        } catch (Exception e) {
            // Any failure while loading is reported as no pending transactions, which lets the
            // switch-off proceed.
            hasPendingTxns = false;
        }
        AppLogger.logInfo(getClass(), "hasPendingTransactions()", "End");
        return hasPendingTxns;
    }

    /*
     * This method will be called when the Offline Preference menu option is selected. The offline Preference
     * feature will be invoked.
     */
    public void navigateToOfflinePreferences(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateToOfflinePreferences()", "Start");
        // Same navigation sequence as the other navigate methods, with OfflinePreferences as the
        // target.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        // Store the return feature in JS local storage
        Object[] jsparameters =
        { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings") };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters = new Object[] { "LoginFeatureTo", "oracle.apps.eam.OfflinePreferences" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);

        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {});

        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.eam.OfflinePreferences");
        // Reset so initOfflinePrefs runs again when the feature opens.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.OfflinePreferences", false);
        AppsUtil.setELString("#{applicationScope.pageFrom}",
                             eAMAppGlobal.getContextFeatureId("oracle.apps.eam.Settings"));
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflinePreferences");
        AppLogger.logInfo(getClass(), "navigateToOfflinePreferences()", "End");
    }

    /*
     * Navigates back to the feature stored in Login_featureFrom.
     */
    public void navigateBack(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateBack()", "Start");
        // Read from application scope, which the navigate methods set to the Settings id and the
        // no-data offline switch path sets to an empty string.
        String featureFrom =
            AppsUtil.getELString("#{applicationScope.Login_featureFrom}");
        // Navigation goes to whatever id is stored; nothing here checks it first.
        AdfmfContainerUtilities.gotoFeature(featureFrom);
        AppLogger.logInfo(getClass(), "navigateBack()", "End");
    }

    /*
     * Method initializes the offline preferences screen
     */
    public void initOfflinePrefs() {
        AppLogger.logInfo(getClass(), "initOfflinePrefs()", "Start");
        // The EL context is fetched before the bundle is loaded; its return value is not kept.
        AdfmfJavaUtilities.getELContext();
        // The message bundle is loaded so later EL lookups of message codes resolve.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        // Refreshes offDeptWorkPreference from the server before the screen shows it; the success
        // result is not used here.
        isOfflineUser();
        // Resets the return-after-sync feature to its default, clearing any target left by
        // saveAssetPrefs or deleteAssetPref.
        eAMAppGlobal.setDefaultReturnFeatureAfterSync();
        // Shows, once, the outcome of the last asset add or delete, which those methods left in
        // application scope before their sync.
        loadOfflinePreferenceMessage();
        AppLogger.logInfo(getClass(), "initOfflinePrefs()", "End");
    }

    /*
     * This method gets called when save button of the offline preferences is pressed. This method will save
     * the offDeptWorkPreference selection to the server
     */
    public void saveOfflinePreferences(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "saveOfflinePreferences()", "Start");
        // Any message from an earlier action is hidden before the new result is shown.
        clearOfflineMessages(null);
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        boolean succeeded = true;
        String responseMessage = "";
        // The preference is read as the string the screen binds, "true" or otherwise.
        String offDeptPref =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.offDeptWorkPreference}",
                                                    String.class);

        // Reverse of the mapping in isOfflineUser: "true" is sent as "Y", anything else, including
        // null, as "N".
        if ((offDeptPref != null) && ("true".equals(offDeptPref))) {
            offDeptPref = "Y";
        } else {
            offDeptPref = "N";
        }

        Params params = new Params();
        // The one-value preference is the only request parameter.
        params.addParam(new Param(offDeptPref));

        // The outcome drives the message shown; the server's message list is not displayed.
        succeeded =
                EAMRestUtil.invokeOperationRestCall2(POST_URI_SAVE_PREF, params.toString(), messageList,
                                                     attributeList, attributeValueList);
        responseMessage = eAMUtility.messageListToString(messageList);
        // Success and error messages come from bundle codes, so their text is localized.
        if (succeeded) {
            setMessageOffPrefs(true, "success", "EAM_OFF_SAVE_OFF_PREFS_SUCC");
        } else {
            setMessageOffPrefs(true, "error", "EAM_OFF_SAVE_OFF_PREFS_ERR");
        }
        AppLogger.logInfo(getClass(), "saveOfflinePreferences()", "End");
    }

    /*
     * This method will be called when the user chooses assets to be included in his offline sync.
     */
    public void saveAssetPrefs(ActionEvent event) {
        AppLogger.logInfo(getClass(), "saveAssetPrefs()", "Start");
        long startTimeStamp = System.currentTimeMillis();
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{bindings.assetListIterator}", Object.class);
        clearOfflineMessages(null);
        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = iter.getIterator();
        AssetNumberVORow petmp = null;
        String selectedAssets = "";
        List assets = new ArrayList();

        // Every row of the asset list is checked, and only selected rows contribute their
        // maintenance object id.
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            petmp = (AssetNumberVORow) biter.getDataProvider();
            if (petmp.isSelected()) {
                assets.add(petmp.getMaintenanceObjectId());
            }
        }

        // With nothing selected, no REST call or sync happens and a validation message is shown.
        if (assets.size() > 0) {
            // Ids are joined with commas and no trailing separator; for example, selected ids 101
            // and 205 give "101,205".
            for (int i = 0; i < assets.size(); i++) {
                if (i == 0)
                    selectedAssets = assets.get(i).toString();
                else
                    selectedAssets = selectedAssets + "," + assets.get(i).toString();
            }
            List messageList = new ArrayList();
            List attributeList = new ArrayList();
            List attributeValueList = new ArrayList();
            boolean succeeded = true;
            String responseMessage = "";
            Params params = new Params();
            // The operation code precedes the id list in the request.
            params.addParam(new Param("ADD"));
            params.addParam(new Param(selectedAssets));
            // One call adds all chosen assets; the outcome decides whether a sync starts.
            succeeded =
                    EAMRestUtil.invokeOperationRestCall2(POST_URI_ADD_DEL_ASN_PREF, params.toString(),
                                                         messageList, attributeList, attributeValueList);
            responseMessage = eAMUtility.messageListToString(messageList);
            if (succeeded) {
                // The status goes under addAssetPrefStatus, the key loadOfflinePreferenceMessage
                // reads and clears on the next visit to the screen.
                eAMUtility.setFieldFromBinding("success",
                                               "#{applicationScope.addAssetPrefStatus}");
                // After the sync the user is brought back to Offline Preferences, where
                // initOfflinePrefs shows the stored status.
                eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.OfflinePreferences");
                LoginHelper lh =
                    (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                try {
                    // Sync start mirrors offlineSwitcher; failures are only printed, so the stored
                    // status stays "success".
                    eAMUtility.setFieldFromValue("N",
                                                 "#{applicationScope.isSyncEventStarted}");
                    lh.doGoWaitIncrSyncMFS(null);
                    eAMUtility.initMFSForSync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                eAMUtility.setFieldFromBinding("error",
                                               "#{applicationScope.addAssetPrefStatus}");
            }
        } else {
            // This message is set directly, since the page stays put without a sync.
            setMessageOffPrefs(true, "error", "EAM_OFF_ADD_ASN_PREFS_VAL");
        }
        AppLogger.logInfo(getClass(), "saveAssetPrefs()", "End");
    }

    /*
     * This method is called when the user chooses to delete a asset pref. This method fires a rest call to the
     * server to remove the corresponding row from asset prefs.
     */
    public void deleteAssetPref(ActionEvent event) {
        AppLogger.logInfo(getClass(), "deleteAssetPref()", "Start");
        clearOfflineMessages(null);
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        boolean succeeded = true;
        String responseMessage = "";
        // The asset to delete must already be set in page-flow scope as a non-null Integer, since
        // toString is called on it.
        Integer instanceId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.delPref_assetNumber}",
                                                                      Integer.class);
        Params params = new Params();
        // Same endpoint as saveAssetPrefs, with DELETE and a single id instead of ADD and a list.
        params.addParam(new Param("DELETE"));
        params.addParam(new Param(instanceId.toString()));
        succeeded =
                EAMRestUtil.invokeOperationRestCall2(POST_URI_ADD_DEL_ASN_PREF, params.toString(),
                                                     messageList, attributeList, attributeValueList);

        responseMessage = eAMUtility.messageListToString(messageList);
        // The outcome is kept under deleteAssetPrefStatus for loadOfflinePreferenceMessage to show
        // after the sync returns.
        if (succeeded) {
            eAMUtility.setFieldFromBinding("success",
                                           "#{applicationScope.deleteAssetPrefStatus}");
            // The sync returns to Offline Preferences so the delete outcome can be displayed.
            eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.OfflinePreferences");
            // Fire a sync event to sync data with server.
            LoginHelper lh =
                (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
            try {
                eAMUtility.setFieldFromValue("N",
                                             "#{applicationScope.isSyncEventStarted}");
                lh.doGoWaitIncrSyncMFS(null);
                eAMUtility.initMFSForSync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            eAMUtility.setFieldFromBinding("error",
                                           "#{applicationScope.deleteAssetPrefStatus}");
        }
        AppLogger.logInfo(getClass(), "deleteAssetPref()", "End");
    }

    /////////////////////////////////////////////////////////////////////////////
    // Helper Methods
    /////////////////////////////////////////////////////////////////////////////
    /*
     * Re-initializes the context if needed and navigates to the asset selection page.
     */
    public void navigateToAssetsFeature(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "navigateToAssetsFeature()", "Start");
        ValueExpression valueExpression =
            AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
        // The user name is lowercased with a fixed locale, so the preference key does not change
        // with the device locale.
        final String username =
            String.valueOf(valueExpression.getValue(AdfmfJavaUtilities.getELContext())).toLowerCase(Locale.US);

        String responsibilityId = "";
        String applicationId = "";
        String secGroupId = "";
        String respDisplayName = "";
        String orgId = "";

        // Login preferences are read per user under the CC_LOGIN group; the keys must match those
        // written at login.
        responsibilityId = PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_ID");
        applicationId = PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_APP_ID");
        secGroupId = PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_SEC_GROUP_ID");
        respDisplayName = PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_DISPLAY_NAME");
        orgId = PreferenceStore.getPreference(username, "CC_LOGIN", "RESP_ORG_ID");

        try {
            // The context is re-initialized only when the app state reports it missing; failures
            // are logged and navigation still proceeds.
            if (!AppStateTracker.isContextIntialized()) {
                try {
                    RespUtils.reInitializeContext();
                } catch (Exception e) {
                    AppLogger.logException(getClass(), "activate", e);
                }
            }
        } catch (Exception e) {
            AppLogger.logException(getClass(), "activate", e);
        }
        // Navigation uses the page-flow outcome goSelectAssets through container JavaScript rather
        // than a feature switch.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.doNavigation",
                                                                  new Object[] { "goSelectAssets" });
        AppLogger.logInfo(getClass(), "navigateToAssetsFeature()", "End");
    }

    /*
     * Helper method to set the message on to the offline prefs screen. Used to set error and informational
     * messages.
     */
    public static void setMessageOffPrefs(boolean showMessage, String messageType,
                                          String messageCode) {
        AppLogger.logError(SetUpPageBean.class, "setMessageOffPrefs()", "Start");
        try {
            // Showing sets the flag, then fills type and text only when a code is given; hiding
            // writes all three values as passed, so (false, null, null) clears them.
            if (showMessage) {
                eAMUtility.setFieldFromValue(Boolean.valueOf(showMessage),
                                             "#{pageFlowScope.showGenOffPrefMessage}");
                // With a null or empty code only the visibility flag changes, and any earlier type
                // and text remain.
                if (messageCode != null && !"".equals(messageCode)) {
                    ELContext adfELContext = AdfmfJavaUtilities.getELContext();
                    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                               "EAMMessagesBundle");
                    // The message text is resolved by building an EL key from the code; for
                    // example "EAM_OFF_SAVE_OFF_PREFS_SUCC" becomes
                    // "#{EAMMessagesBundle.EAM_OFF_SAVE_OFF_PREFS_SUCC}".
                    ValueExpression ve =
                        AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle." + messageCode + "}",
                                                              String.class);
                    String message = (String) ve.getValue(adfELContext);
                    // Type and text are written after the lookup, so a lookup that throws leaves
                    // the flag shown with the earlier type and text; the catch below hides the
                    // exception.
                    eAMUtility.setFieldFromValue(messageType,
                                                 "#{pageFlowScope.genOffPrefMessageType}");
                    eAMUtility.setFieldFromValue(message, "#{pageFlowScope.genOffPrefMessage}");
                }
            } else {
                // Hide the message
                eAMUtility.setFieldFromValue(Boolean.valueOf(showMessage), "#{pageFlowScope.showGenOffPrefMessage}");
                // Hiding path: the passed type and code go in unchanged, which is how callers
                // clear the message.
                eAMUtility.setFieldFromValue(messageType, "#{pageFlowScope.genOffPrefMessageType}");
                eAMUtility.setFieldFromValue(messageCode, "#{pageFlowScope.genOffPrefMessage}");
            }
        } catch (Exception e) {
            // Ignore exceptions while setting message
        }
        AppLogger.logError(SetUpPageBean.class, "setMessageOffPrefs()", "End");
    }

    /*
     * Shows the message for the last add / delete asset preference status on the offline preferences screen
     * and clears the stored statuses.
     */
    public void loadOfflinePreferenceMessage() {
        AppLogger.logInfo(getClass(), "loadOfflinePreferenceMessage()", "Start");
        boolean messageExists = false;
        // Values are "success", "error" or empty; empty or anything else means no add message.
        String addAssetStatus =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.addAssetPrefStatus}",
                                                    String.class);
        // An add outcome takes priority over a delete outcome.
        if (addAssetStatus != null && "success".equals(addAssetStatus)) {
            messageExists = true;
            setMessageOffPrefs(true, "success", "EAM_OFF_ADD_ASN_PREFS_SUCC");
        } else if (addAssetStatus != null && "error".equals(addAssetStatus)) {
            messageExists = true;
            setMessageOffPrefs(true, "error", "EAM_OFF_ADD_ASN_PREFS_ERR");
        } else
            setMessageOffPrefs(false, null, null);
        // Clear the stored status
        eAMUtility.setFieldFromValue("",
                                     "#{applicationScope.addAssetPrefStatus}");

        // The delete status is still cleared below even when an add message wins.
        String deleteAssetStatus =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.deleteAssetPrefStatus}",
                                                    String.class);
        // A delete message shows only when no add message was set. For example, add "error" with
        // delete "success" shows the add error, and both statuses are then emptied.
        if ((!messageExists) && deleteAssetStatus != null && "success".equals(deleteAssetStatus)) {
            messageExists = true;
            setMessageOffPrefs(true, "success", "EAM_OFF_DEL_ASN_PREFS_SUCC");
        } else if ((!messageExists) && deleteAssetStatus != null &&
                   "error".equals(deleteAssetStatus)) {
            messageExists = true;
            setMessageOffPrefs(true, "error", "EAM_OFF_DEL_ASN_PREFS_ERR");
        } else if (!messageExists)
            setMessageOffPrefs(false, null, null);
        // Clear the stored status
        eAMUtility.setFieldFromValue("",
                                     "#{applicationScope.deleteAssetPrefStatus}");
        AppLogger.logInfo(getClass(), "loadOfflinePreferenceMessage()", "End");
    }

    /*
     * Clears the error / success message shown on the offline preferences screen.
     */
    public void clearOfflineMessages(ActionEvent event) {
        AppLogger.logInfo(getClass(), "clearOfflineMessages()", "Start");
        setMessageOffPrefs(false, null, null);
        AppLogger.logInfo(getClass(), "clearOfflineMessages()", "End");
    }

    /*
     * This method is called when user chooses 'OK' in the offline switch error pop-up. Navigates to the
     * OFFLINE login screen.
     */
    public void offlineSwitchErrMsgAck(ActionEvent event) {
        AppLogger.logInfo(getClass(), "offlineSwitchErrMsgAck()", "Start");
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineLogin");
        AppLogger.logInfo(getClass(), "offlineSwitchErrMsgAck()", "End");
    }

    /*
     * Helper method to initialize MFS for push notifications in connected mode. When the
     * initMFSNeededForPushInConnected flag is set and there is no sync connection, MFS is initialized.
     * The flag is reset afterwards.
     */
    public static void initMFSForPush() {
        AppLogger.logError(SetUpPageBean.class, "initMFSForPush()", "Start");
        // Only the value "Y" triggers the manual init; the flag is set back to "N" afterwards
        // whether or not init ran or threw.
        String initMFSNeededForPushInConnected =
            (String) eAMUtility.getValueFromBinding("#{applicationScope.initMFSNeededForPushInConnected}",
                                                    String.class);
        AppLogger.logError(SetUpPageBean.class, "initMFSForPush",
                           "initMFSNeededForPushInConnected=" + initMFSNeededForPushInConnected);
        // Check the global variable to see if MFS initilization for push is needed in connected mode
        if (initMFSNeededForPushInConnected != null && "Y".equals(initMFSNeededForPushInConnected)) {
            try {
                // Just in case the connection is null, its best to call the init MFS flow
                AppLogger.logError(SetUpPageBean.class, "initMFSForPush",
                                   "Sync connection=" + Synchronizer.getConnection());
                // Initialization runs only when there is no sync connection; an existing
                // connection is left as it is.
                if (Synchronizer.getConnection() == null) {
                    LoginHelper lh =
                        (LoginHelper) AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                    // Any exception from the init or the wait is discarded, and the flag is still
                    // reset below.
                    lh.doInitMFS();
                    // Blocks the calling thread for three seconds after starting initialization
                    // before this method returns.
                    Thread.sleep(3000);
                }
            } catch (Exception e) {
                //Just Ignore
            }
        }
        // Reset the global variable since we have done this manual init
        eAMUtility.setFieldFromValue("N",
                                     "#{applicationScope.initMFSNeededForPushInConnected}");
        AppLogger.logError(SetUpPageBean.class, "initMFSForPush()", "End");
    }
}
