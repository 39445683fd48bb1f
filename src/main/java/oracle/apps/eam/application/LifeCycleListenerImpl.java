/*
 * Application lifecycle listener that extends the shared login listener. activate loads the
 * message bundle and puts the application title in application scope. loginSuccessful records the
 * uppercased user name and checks it against the offline user list. If a different user has logged
 * in, it resets offline state and stored preferences. It then calls the parent's login handling
 * and routes to a feature based on the oracle.ebs.offline flag and the Login_featureFrom and
 * Login_featureTo application-scope values. When offline with no origin feature, appCustomLogin
 * decodes the stored Basic credentials and hands them to LoginHelperBean.
 */
package oracle.apps.eam.application;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.application.LifeCycleListener;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.eam.application.login.OfflinePropertiesHelper;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.login.CCLoginLifeCycleListenerImpl;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.apps.fnd.mobile.common.utils.RespUtils;
import oracle.maf.api.authentication.AuthenticationPlatform;
import oracle.maf.api.authentication.AuthenticationUtility;

/**
 * start only delegates to the parent, and stop and deactivate do nothing, so the app-specific
 * behaviour is in activate, loginSuccessful and appCustomLogin.
 */
public class LifeCycleListenerImpl extends CCLoginLifeCycleListenerImpl implements LifeCycleListener {
    private static boolean isFromStart = false;

    public void start()
    {
        super.start();
    }
    
    public void stop()
    {
    
    }
    
    public void activate()
    {
        // The bundle must be registered under the alias EAMMessagesBundle before the EL expression
        // on the next line can resolve APPLICATION_TITLE.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.APPLICATION_TITLE}", String.class);
        String appName = (String) ve.getValue(AdfmfJavaUtilities.getELContext());
        AppLogger.logInfo(getClass(), "activate", "app name from bundle is " + appName);
        // The resolved title is copied into application scope, so later reads come from there
        // rather than from the bundle.
        AppsUtil.setELString("#{applicationScope.brandingappname}", appName);             
    }
    
    public void deactivate()
    {
       
    }
    /**
     * Overwritten in application to redirect user to application specific
     * pages.
     * 
     * @param credentialStoreKey
     */    
    public void loginSuccessful(String credentialStoreKey) {
            AppLogger.logError(getClass(), "loginSuccessful()", "Start");

            // String.valueOf turns a null name into the text "null" instead of throwing, and
            // uppercasing with Locale.US gives the name a fixed case whatever the device locale.
            String username =
                String.valueOf(AppsUtil.getELString("#{securityContext.userName}")).toUpperCase(Locale.US);
            // The name is stored before anything else, and EamSpringBoardBean.getCurrentUserName
            // prefers this preference, so the springboard shows the new user even on the
            // user-change path.
            PreferenceStore.setPreference("GLOBAL", "CC_LOGIN",
                                          "EAM_CURRENT_USER",
                                          username);
            OfflinePropertiesHelper op = new OfflinePropertiesHelper();
            String userList=op.obtainUserList();
            // Worked example: with list A1,B12 and user B1, the text ",A1,B12," has no ",B1,", so
            // userChange becomes true even though B1 is a prefix of B12.
            boolean userChange=false;
            // A null or empty user list means no earlier user, so a first login is never treated
            // as a user change. The name is matched as a whole entry of the comma separated list.
            if(userList!=null && !"".equals(userList) && ("," + userList + ",").indexOf("," + username + ",") == -1){
                AppLogger.logError(getClass(), "loginSuccessful()", "New User");
                userChange=true;
                // offline mode to N 
                PreferenceStore.setPreference("GLOBAL","CC_LOGIN","oracle.ebs.offline", "N");
                Synchronizer.hideUI();
                CSMDBUtil.executeJS("$('#UI_Hider').empty()");
                // Hides and empties the sync UI, shows the CSM feature and calls uninstallADFApp
                // in the current feature, the same steps EamSpringBoardBean.invokeFeature uses at
                // sign-out.
                AdfmfContainerUtilities.gotoFeature("CSM");
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "uninstallADFApp", new Object[] {});
                try{
                    // Waits three seconds before clearing preferences; an interruption is only
                    // printed and the flow continues.
                    Thread.sleep(3000);
                }catch(Exception e){
                        e.printStackTrace();
                }
                // An empty array clears OFFLINE_USERS, and deleting RESP_ID leaves the new user
                // with no stored responsibility.
                String userArray[]=new String[0];
                PreferenceStore.setPreferences("GLOBAL", "EAM", "OFFLINE_USERS", 
                                               userArray, 
                                               DAOConstants.ENGLISH_LANGUAGE_CODE);
                PreferenceStore.deleteUserPreference(username,"CC_LOGIN","RESP_ID");
                AdfmfContainerUtilities.resetFeature("oracle.apps.eam.EamSpringBoard");
            }
            
            // get offline mode Settings
            String offlineMode = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
                
                if(offlineMode == null || offlineMode.equals(""))
                     offlineMode = "N";
                AppLogger.logError(getClass(),"loginSuccessful()","offlineMode="+offlineMode);
                // The parent's login handling runs after the user-change cleanup and before any
                // feature routing below.
                super.loginSuccessful(credentialStoreKey);
                
                // EamSpringBoardBean sets all three values to empty at sign-out, so after a
                // sign-out they stay empty until something sets them again.
                String featureFrom = (String)AppsUtil.getELString("#{applicationScope.Login_featureFrom}");
                String featureTo = (String)AppsUtil.getELString("#{applicationScope.Login_featureTo}");
                String featureFromLoginCC = (String)AppsUtil.getELString("#{applicationScope.pageFrom}");
                AppLogger.logError(getClass(), "loginSuccessful()", " #{applicationScope.Login_featureFrom}="+featureFrom);
                AppLogger.logError(getClass(), "loginSuccessful()", " #{applicationScope.Login_featureTo}="+featureTo);
            
                AppLogger.logError(getClass(), "loginSuccessful()", " #{applicationScope.pageFrom}="+featureFromLoginCC);
                // Offline routing works as follows. With no origin feature, the credentials go to
                // appCustomLogin. With a target feature, the context is reinitialised and the
                // target opened. Otherwise the origin feature is reopened.
                if(offlineMode.equals("Y")){
                   
                    AppLogger.logError(getClass(), "loginSuccessful()", "In offline mode. MFS login");
                    
                   
                    AppsUtil.setELString("#{applicationScope.pageFrom}",featureFrom);
                    if(featureFrom==null || "".equals(featureFrom)){
                        appCustomLogin(credentialStoreKey);
                    }
                    else{
                        AppsUtil.setELString("#{applicationScope.pageFrom}",featureFrom);
                        if(featureTo !=null && !"".equals(featureTo)){
                            try{
                                AppLogger.logError(getClass(), "loginSuccessful()", "re initializing context");
                                // A failure to reinitialise is swallowed, so navigation to
                                // featureTo still happens.
                                RespUtils.reInitializeContext();
                            }catch(Exception e){}
                            AdfmfContainerUtilities.gotoFeature(featureTo);

                        }
                        else{
                            AdfmfContainerUtilities.gotoFeature(featureFrom);
                            // For either asset feature, the initAssetSummariesList binding is
                            // executed and a data change is flushed after navigating there.
                            if("oracle.apps.eam.Assets".equals(featureFrom) || "oracle.apps.eam.AssetsOff".equals(featureFrom)){
                                MethodExpression me =
                                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initAssetSummariesList.execute}",
                                                                           Object.class, new Class[] {});
                                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});
                                AdfmfJavaUtilities.flushDataChangeEvent();
                            }
                        }
                    }
                }
                else {
					AppLogger.logError(getClass(), "loginSuccessful()", "In online mode");
                    // In the online branch, both settings features are reset without being shown,
                    // and then featureTo is reset with its flag set to true.
                    if(featureTo !=null && !"".equals(featureTo)){
                        AppLogger.logInfo(getClass(), "loginSuccessful()", "going to featureTo="+featureTo);
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.SettingsOff",false);
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Settings",false);
                        AdfmfContainerUtilities.resetFeature(featureTo, true);
                    }
                    else{
                        // A user change with no target goes to the responsibility picker (RESP_ID
                        // was deleted above) and returns early, skipping the End log. With no
                        // target and no user change, no navigation happens.
                        if(userChange){
                            AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker", true);
                            return;
                        }
                    }
 
                 }
			   AppLogger.logError(CCLoginLifeCycleListenerImpl.class,"loginSuccessful()" , " End");
    }    

    public void appCustomLogin(String credentialStoreKey){
        
        AppLogger.logError(getClass(), "invokeCustomerProcessing()", " Start");
        String authorization = "";
        try {
            AuthenticationPlatform ap =
                AuthenticationUtility.getInstance().lookupByCredentialStoreKey(credentialStoreKey);
            // Decode the Basic authorization header into user and password
            authorization = (String) ap.getToken("Authorization");
            // Keeps the text after the "Basic " prefix. A token without that prefix causes an
            // index exception, and a null token a NullPointerException; both are caught below and
            // only logged.
            authorization = authorization.split("Basic ")[1];
            authorization =
                    new String(Base64.getDecoder().decode(authorization),
                               StandardCharsets.UTF_8);
            // The limit of 2 keeps any colon inside the password, so "u1:p:q" gives u1 and p:q. A
            // value with no colon yields one element, so cred[1] throws and is logged.
            String cred[] = authorization.split(":", 2);
            LoginHelper lh =
                (LoginHelper)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
            // User and password are joined with ",,," into the single string that
            // setMfsCredentials takes.
            lh.setMfsCredentials(cred[0] + ",,," + cred[1]);
        } catch (Exception e) {
            AppLogger.logError(getClass(),
                               "invokeCustomerProcessing() ", "unable to read credentials");
            AppLogger.logException(getClass(),
                                   "invokeCustomerProcessing() ", e);
        }
        AppLogger.logError(getClass(), "invokeCustomerProcessing()",
                           " End");
    }
}
