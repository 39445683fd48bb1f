/*
 * Springboard bean that extends the shared SpringBoardBean. goToSpringBoard toggles the
 * springboard and sets the displayed user unless a sign-out is under way. invokeFeature either
 * launches the chosen feature or runs the sign-out sequence. Sign-out clears login routing values
 * in JavaScript local storage and in application scope, and saves the offline landing feature as
 * the sync completion target. It then shows CSM, runs the sync logout and goes to the Logout
 * feature before the platform logout. getCurrentUserName reads the EAM_CURRENT_USER preference
 * that LifeCycleListenerImpl.loginSuccessful writes, and falls back according to offline mode.
 */
package oracle.apps.eam.application.springboard;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.ApplicationInformation;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardBean;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class EamSpringBoardBean extends SpringBoardBean {

    public void goToSpringBoard(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(),"goToSpringBoard()"," Start");
        // Does nothing while a sign-out is in progress; invokeFeature sets this flag before it
        // starts logging out.
        if(!AppStateTracker.isLogooutInvoked()){
            AppLogger.logInfo(getClass(),"goToSpringBoard()"," if !AppStateTracker.isLogooutInvoked()");
            AdfmfContainerUtilities.toggleSpringboard();
            setSelectedFeature(new Object[]{getFeatureIdx()});
            // The AppsUtil name is tried first and uppercased. LoginHelper's name is used only
            // when that is null, and is passed on with its case unchanged.
            String currentUserName = AppsUtil.getCurrentUserName();
            if(currentUserName != null){
                    currentUserName = currentUserName.toUpperCase(Locale.US);
            }
            AppLogger.logInfo(getClass(),"goToSpringBoard()"," currentUserName="+currentUserName);
            if(currentUserName == null){
                    currentUserName = LoginHelper.getCurrentUserName();
            }
            setUserName(currentUserName);
            ApplicationInformation appInfo = AdfmfContainerUtilities.getApplicationInformation();
            appInfo.getFeatures();
            AppLogger.logInfo(getClass(),"goToSpringBoard()"," End");
        }
    }
    
    
    public void logout() {

    }
 
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

 /**
  * Signout is handled here instead of being opened as a feature. Every other id is reset and then
  * shown.
  */
 public void invokeFeature(ActionEvent ae) {
        AppLogger.logInfo(getClass(),"invokeFeature()"," Start");
     String featureId = getCurrentFeatureId();
     AppLogger.logInfo(getClass(),"invokeFeature()"," Current featureId="+featureId);
     if ("oracle.apps.fnd.mobile.login.Signout".equals(featureId)) {
         AdfmfContainerUtilities.hideSpringboard();
         setCurrentFeatureId("-1");
         AppLogger.logInfo(EamSpringBoardBean.class,"invokeFeature","calling logout");
         // With this flag set, goToSpringBoard becomes a no-op for the rest of the sign-out.
         AppStateTracker.setLogooutInvoked(true);
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "adf.mf.api.amx.showLoadingIndicator",
                                                                   new Object[] {});
         // Empties the local-storage copies of the login origin and target, then the
         // application-scope copies. The next loginSuccessful therefore sees no featureFrom or
         // featureTo and, when offline, falls back to appCustomLogin.
         Object[] jsparameters = {"LoginFeatureFrom", ""};
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "EamLocalStorage.setLocalStorage",
                                                                   jsparameters);
         jsparameters = new Object[]{"LoginFeatureTo", ""};
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "EamLocalStorage.setLocalStorage",
                                                                   jsparameters);
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                   "EamLocalStorage.prepareJsLs",
                                                                   new Object[] {});
        
         AppsUtil.setELString("#{applicationScope.Login_featureFrom}", "");
         AppsUtil.setELString("#{applicationScope.Login_featureTo}", "");
         AppsUtil.setELString("#{applicationScope.pageFrom}", "");
        
         AppLogger.logInfo(getClass(),"invokeFeature()"," goToDefaultLandingPageForOfflineSignOut()="+goToDefaultLandingPageForOfflineSignOut());
         // The landing feature is computed while EAM_CURRENT_USER still names the signing-out
         // user, so their LANDING_PAGE preference is the one consulted.
         PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.eam.defaultSyncCompletion",goToDefaultLandingPageForOfflineSignOut());
         Synchronizer.hideUI();
         // Remove all CSM HTML content
         CSMDBUtil.executeJS("$('#UI_Hider').empty()");
        
         AdfmfContainerUtilities.gotoFeature("CSM");
         Synchronizer.doLogout();
         // Three-second pause after doLogout; an interruption is ignored.
         try {
            Thread.sleep(3000);
         } catch (Exception et) {
         }
            try {
                // doLogOut is set on LoginHelperBean before the Logout feature is shown.
                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.doLogOut}",
                                              true);
                AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.Logout");
                ValueExpression ve =
                    AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
                // A null EL value becomes the text "null" here, which is non-empty, so it passes
                // the check below.
                String username = String.valueOf(ve.getValue(AdfmfJavaUtilities.getELContext())).toLowerCase(Locale.US);
                try {
                    // A failure to reset the springboard is logged and does not stop the logout
                    // call below.
                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.EamSpringBoard",
                                                         false);
                } catch (Exception er) {
                    AppLogger.logException(getClass(), "invokeFeature() - reseting springboard ",
                                           er);
                }                                                           
                if (username != null &&
                    !"".equalsIgnoreCase(username)) {
                    AdfmfJavaUtilities.logout();
                }
            } catch (Exception e) {
                AppLogger.logException(getClass(), "invokeFeature()", e);
            }
     } else {
         if("oracle.apps.eam.sync".equals(featureId)){
             // Records on LoginHelperBean that the sync feature was opened from the springboard.
             AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.fromSpringboard}",true);
         }
        AdfmfContainerUtilities.resetFeature(featureId, false);
        AdfmfContainerUtilities.gotoFeature(featureId);
     }
     AppLogger.logInfo(getClass(),"invokeFeature()"," End");
 }


    /**
     * Maps the user's LANDING_PAGE preference to an offline feature. Unset maps to Operations,
     * giving WoOperationsOff; any unknown value gives oracle.apps.eam.sync. With no current
     * user the preference is treated as unset.
     */
    public String goToDefaultLandingPageForOfflineSignOut(){
        String currentUser = getCurrentUserName();
        // Preferences are keyed by the uppercased user name, while getCurrentUserName returns
        // lower case, hence the conversion.
        String landingPage=currentUser==null?null:PreferenceStore.getPreference(currentUser.toUpperCase(),"EAM", "LANDING_PAGE", null);
        if(landingPage==null||"".equals(landingPage)){
            landingPage="Operations";
        }
        // Matching is case-sensitive, so "workorders" falls through to this sync default.
        String feature = "oracle.apps.eam.sync";
        if(landingPage.equals("Operations")){
            feature = "oracle.apps.eam.WoOperationsOff";
        }
        else if(landingPage.equals("WorkOrders")){
            feature = "oracle.apps.eam.WorkOrdersOff";
        }
        else if(landingPage.equals("Assets")){
            feature = "oracle.apps.eam.AssetsOff";
        }
        else if(landingPage.equals("WorkRequests")){
            feature = "oracle.apps.eam.WorkRequestOff";
        }
        else if(landingPage.equals("MyCalendar")){
            feature = "oracle.apps.eam.CalendarViewOff";
        }
        else if(landingPage.equals("TechnicianOverview")){
            feature = "oracle.apps.eam.TechnicianOverviewOff";
        }
        return feature;
    }
    
    /**
     * Returns getCurrentUserName's result, lower case or null, rather than a value held through
     * setUserName.
     */
    public String getUserName() {
        return getCurrentUserName();
    }
    
    /**
     * This method is used to get current active user.
     */
    public String getCurrentUserName() {
        String userName = null;
        String offline = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
        if(userName == null){
               // A set EAM_CURRENT_USER wins and is returned lowercased at once, so "ABC1" gives
               // "abc1". Only when it is null does the offline flag choose the source below.
               userName = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "EAM_CURRENT_USER");
               if(userName != null){
                return userName.toLowerCase(Locale.US);
             }
        }
        // Offline Y reads CSMDBUtil.activeUserName; any other flag value, including null, reads
        // the security context. Either source returns null when its name is null.
        if(offline != null && offline.equals("Y")) 
        {
                if(CSMDBUtil.activeUserName  == null)
                    return null;
                userName = CSMDBUtil.activeUserName.toLowerCase(Locale.US);
        }
        else {
                userName = (String)AdfmfJavaUtilities.getELValue("#{securityContext.userName}");
                if(userName == null){
                        return null;
                }
                userName = userName.toLowerCase(Locale.US);
        }
        
        return userName;
    }
    
   
}
