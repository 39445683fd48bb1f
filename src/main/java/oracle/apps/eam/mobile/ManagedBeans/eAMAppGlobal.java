/*
 * Holds the app-wide state of the mobile maintenance client (user, organization, landing page,
 * horizons, display and offline flags) and routes the user when a feature starts. redirect() is
 * the entry point. When isLoaded() reports stale state, it calls initUserPreferences(),
 * initOrgId() and initGlobalValues() in that order. The order matters because the org code read
 * from preferences must exist before the org id is resolved. Feature checks either compare the
 * server service version kept in application scope or read per-user flags that initGlobalValues()
 * and processEAMMobileConfigProfile() write to PreferenceStore. Most setters fire property change
 * events so bound pages refresh, and static helpers read and write the global offline preference.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.CSMDBUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.preference.Access;
import oracle.apps.eam.mobile.model.preference.BehaviorChanges;
import oracle.apps.eam.mobile.model.preference.Preference;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.org.EamOrgLovVO;
import oracle.apps.eam.mobile.org.EamOrgLovVORow;
import oracle.apps.eam.mobile.user.userPreferences;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Bean whose properties are reached through EL such as
 * #{applicationScope.eAMAppGlobal.enableOfflineMode}. Its fields act as a per-user cache that is
 * refreshed when the signed-in user or responsibility changes.
 */
public class eAMAppGlobal {

    /**
     * Relative service path passed to EAMRestUtil.invokeRestService4 by initGlobalValues() to
     * fetch the global key/value pairs.
     */
    String GET_GLOBAL_VALUE = "/OA_HTML/RF.jsp?function_id=EAM_REST_GLOBAL_VALS";
    /**
     * Organization id kept as a string. It stays null until initOrgId() or setOrgId runs, and
     * redirect() treats null, empty, "-1" and "0" all as no organization.
     */
    private String orgId;
    /**
     * Organization code copied from user preferences. initOrgId() looks it up in the org list and
     * replaces it with the first org's code when there is no match.
     */
    private String orgCode = "";
    /**
     * Key of the feature redirect() opens after a fresh load. The recognised values are
     * Operations, WorkOrders, Assets, WorkRequests, MyCalendar, SupervisorOverview and
     * TechnicianOverview; any other value opens nothing.
     */
    private String landingPage = "Operations";
    /**
     * Work order and work request horizons both start at 8, and initUserPreferences() sets them
     * back to 8 when the stored preference is null.
     */
    private Integer woHorizon = new Integer(8);
    private Integer wrHorizon = new Integer(8);
    /**
     * True once preferences, org and global values are loaded for the cached user. isLoaded()
     * clears it on a user switch, redirect() clears it on a responsibility change, and
     * flagForReload() clears it on demand.
     */
    private boolean loaded = false;
    /**
     * Display flags are the strings "true"/"false", not booleans; initUserPreferences() resets
     * both to "true" when the preference is null or empty.
     */
    private String enableDisplayCompleteWO = "true";
    private String enableDisplayCompleteOP = "true";
    private boolean eamQualityEnabled = true;
    private boolean eamAttachmentEnabled = true;
    private boolean eamWorkOrderTypeEnabled = true;
    private boolean shutDownTypeEnabled = true;
    private boolean jobPriorityEnabled = true;
    private boolean selfAssignFlagEnabled = true;
    private boolean reconciliationEnabled = true;
    private boolean opCompletionFromWOEnabled = true;
    /**
     * Exposed only through getMaterialRole(), so it keeps the value "text" for the life of the
     * bean.
     */
    private String materialRole = "text";
    /**
     * String "true"/"false" shown by the offline toggle. It starts at "true", but
     * initUserPreferences() defaults it to "false" when the preference is empty, and redirect()
     * rewrites it from the live mode on the settings features.
     */
    private String enableOfflineMode = "true";
    private boolean offlineSwitchEnabled = true;
    private boolean editTransactionEnabled = true;
    private boolean scanSerailEnabled = true;
    private boolean myDepartmentWorkEnabled = true;
    private boolean myCalendarEnabled = true;
    private boolean technicianOverviewEnabled = true;
    /**
     * Selected tab of the operations screen; it starts at "MyWork" and changes only through its
     * setter.
     */
    private String woOperationsTabValue = "MyWork";
    private boolean completionCommentsEnabled = false;
    private boolean multiRebuildIssueEnabled = false;
    private boolean availableSerialsChangedV1 = false;
    private boolean restrictSubinvLocEnabled = false;
    /**
     * Holds the last result of isOrgSpecificWoStatusEnabled(), which recomputes it from the
     * preference store on every call.
     */
    private boolean OrgSpecificWoStatusEnabled = false;
    /**
     * Holds the last result of isSupResourceFilterEnabled(), recomputed on every call like the
     * flag above.
     */
    private boolean supResourceFilterEnabled = false;
    private boolean inOfflineMode = false;
    private String massCompleteProfileValue;
    private String globalRespId = "";
    /**
     * Lower-case name of the user whose preferences this bean holds. It starts empty, isLoaded()
     * copies the current user into it, and it is the user key for every per-user PreferenceStore
     * read and write in this class.
     */
    private String userName = "";

    /**
     * Returns the live current user from getCurrentUserName(), not the cached userName field, so
     * the two can differ until isLoaded() next runs.
     */
    public String getUserName() {
        return getCurrentUserName();
    }

    /**
     * Resolves the current user in order. First it tries the EAM_CURRENT_USER entry under
     * GLOBAL/CC_LOGIN. If that is absent and the offline preference is "Y", it uses the name held
     * by CSMDBUtil. Otherwise it reads #{securityContext.userName}. Whichever source is chosen,
     * the result is lower-cased with Locale.US, and null is returned when that source has no name.
     */
    public static String getCurrentUserName() {

        String userName  = null;
        // Read before the preference lookup because the offline flag decides which fallback source
        // is used when no stored name exists.
        String offline = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
        // Prefer the user name kept in the preference store
        if ( userName == null )  {
           userName = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "EAM_CURRENT_USER");   
           if (userName != null) {
             // Locale.US keeps the lower-casing independent of the device locale; under a Turkish
             // locale, for example, "I" would not become "i".
             return(userName.toLowerCase(Locale.US));
           }    
        }

        // Only the exact string "Y" selects the offline source; a missing flag or any other value
        // falls through to the security context.
        if (offline != null && offline.equals("Y")) {
          if ( CSMDBUtil.activeUserName == null ) {
              return null;
          }
          userName = CSMDBUtil.activeUserName.toLowerCase(Locale.US);
        } else {
          userName = (String) AdfmfJavaUtilities.getELValue("#{securityContext.userName}");  
          if ( userName == null ) {
              return(null);  
          }
          userName = userName.toLowerCase(Locale.US);  
       }
        return userName;
    }

    /**
     * Does no work; state comes from the field initializers until redirect() loads it.
     */
    public eAMAppGlobal() throws Exception {
    }

    /**
     * Reads WOCompletionCommentExists for the cached userName. Only the exact string "Yes" gives
     * true, so null, "Y" or "yes" all give false.
     */
    public boolean isCompletionCommentsEnabled() {
         boolean woCompletionCommentsEnabled = false;
         String woCompletionCommentsEnabledValue = PreferenceStore.getPreference(userName, "EAM", "WOCompletionCommentExists");
         if (woCompletionCommentsEnabledValue != null && "Yes".equals(woCompletionCommentsEnabledValue) ) {
             woCompletionCommentsEnabled = true;        
         }       
        return woCompletionCommentsEnabled;
    }

    /**
     * Same exact-"Yes" test on the MultiRebuildIssueEnabled key; isRebuillableMultiSelectEnabled()
     * delegates to this method.
     */
    public boolean isMultiRebuildIssueEnabled() {
         boolean multiRebuildIssueEnabled = false;
         String multiRebuildIssueEnabledValue = PreferenceStore.getPreference(userName, "EAM", "MultiRebuildIssueEnabled");
         if (multiRebuildIssueEnabledValue != null && "Yes".equals(multiRebuildIssueEnabledValue) ) {
             multiRebuildIssueEnabled = true;        
         }       
        return multiRebuildIssueEnabled;
    }

    /**
     * Same exact-"Yes" test on AvailableSerialsChangedV1. Because the lookup uses the userName
     * field, it reflects whichever user isLoaded() last recorded.
     */
    public boolean isAvailableSerialsChangedV1() {
         boolean serialsChanged = false;
         String serialsChangedValue = PreferenceStore.getPreference(userName, "EAM", "AvailableSerialsChangedV1");
         if (serialsChangedValue != null && "Yes".equals(serialsChangedValue) ) {
             serialsChanged = true;        
         }       
        return serialsChanged;
    }

    /**
     * Each getter in this group turns on at a minimum service version. 1.3 covers quality and the
     * completed-filter, 1.4 covers quality edits, attachments and work order types, and later
     * groups need 1.5 through 1.8. All of them go through isVersionCompatible().
     */
    public boolean isEamQualityEnabled() {
        return isVersionCompatible("1.3");
    }

    public boolean isModifyQualityResultsEnabled() {
        return isVersionCompatible("1.4");
    }

    public boolean isEamAttachmentEnabled() {
        return isVersionCompatible("1.4");
    }

    public boolean isEamWorkOrderTypeEnabled() {
        return isVersionCompatible("1.4");
    }

    public boolean isFilterByCompleteWoOpEnabled() {
        return isVersionCompatible("1.3");
    }

    /**
     * The five 1.5 checks below share one threshold, so a server at that level enables shutdown
     * type, job priority, self-assign, reconciliation and operation completion from the work order
     * together.
     */
    public boolean isShutDownTypeEnabled() {
        return isVersionCompatible("1.5");
    }
    
    public boolean isJobPriorityEnabled() {
        return isVersionCompatible("1.5");
    }
    
    public boolean isSelfAssignFlagEnabled() {
        return isVersionCompatible("1.5");
    }
    
    public boolean isReconciliationEnabled() {
        return isVersionCompatible("1.5");
    }
    
    public boolean isOpCompletionFromWOEnabled() {
        return isVersionCompatible("1.5");
    }
    
    /**
     * Offline switch, department work, calendar and serial scanning all need 1.6.
     */
    public boolean isOfflineSwitchEnabled() {
        return isVersionCompatible("1.6");
    }
    
    public boolean isMyDepartmentWorkEnabled() {        
        return isVersionCompatible("1.6");
    }
    
    public boolean isMyCalendarEnabled() {
        return isVersionCompatible("1.6");
    }
    
    public boolean isScanSerailEnabled() {
        return isVersionCompatible("1.6");
    }
    
    /**
     * Editing transactions needs 1.7, the same threshold isExpressWorkOrderEnabled() applies
     * before its profile check.
     */
    public boolean isEditTransactionEnabled() {
        return isVersionCompatible("1.7");
    }
    
    public boolean isRestrictSubinvLocEnabled () {
        return isVersionCompatible("1.8");
    } 

    /**
     * Reads EBSServiceVersion from application scope and returns true when
     * eAMUtility.compareVersionStrings(serverVersion, minimum) is zero or more. The server's
     * version is the first argument, so a non-negative result means the server meets the minimum.
     */
    public boolean isVersionCompatible(String version) {
        String serviceVersion = (String) eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        boolean cmp = eAMUtility.compareVersionStrings(serviceVersion, version) >= 0;
        return cmp;
    }

    /**
     * Two gates. The server must pass the 1.7 check, and then HasExpressWOAccessFromProfile must
     * be exactly "Y". That preference is written by processEAMMobileConfigProfile() during
     * initGlobalValues(). A server below 1.7 returns false without reading the preference.
     */
    public boolean isExpressWorkOrderEnabled() {
        boolean cmp = false;
        cmp = isVersionCompatible("1.7");
        if (cmp) {
            String hasExpressWorkOrderAccess = PreferenceStore.getPreference(userName, "EAM", "HasExpressWOAccessFromProfile");
            if (hasExpressWorkOrderAccess != null && "Y".equals(hasExpressWorkOrderAccess)) {
                cmp = true;
            } else {
                cmp = false;
            }
        }
        return cmp;
    }

    /**
     * Same two-step gate as express work orders, but at version 1.8 and on the
     * HasSupervisorAccessFromProfile flag.
     */
    public boolean isSupervisorAccessEnabled() {
        boolean cmp = false;
        cmp = isVersionCompatible("1.8");
        if (cmp) {
            String hasSupervisorAccess = PreferenceStore.getPreference(userName, "EAM", "HasSupervisorAccessFromProfile");
            if (hasSupervisorAccess != null && "Y".equals(hasSupervisorAccess)) {
                cmp = true;
            } else {
                cmp = false;
            }
        }
        return cmp;
    }

    /**
     * True for a 1.8 or newer service, the same threshold used for supervisor access and
     * subinventory restriction.
     */
    public boolean isR9Server() {
        return isVersionCompatible("1.8");
    }

    /**
     * Repeats the isVersionCompatible("1.8") logic inline by reading EBSServiceVersion directly.
     */
    public boolean isTechnicianOverviewEnabled() {
        boolean cmp = false;
        String serviceVersion = (String) eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        cmp = eAMUtility.compareVersionStrings(serviceVersion, "1.8") >= 0;
        return cmp;
    }

    public boolean isRebuillableMultiSelectEnabled() {
        return isMultiRebuildIssueEnabled();
    }

    public void setOrgSpecificWoStatusEnabled(boolean OrgSpecificWoStatusEnabled) {
        this.OrgSpecificWoStatusEnabled = OrgSpecificWoStatusEnabled;
    }

    /**
     * Resets the cached flag to false, then sets it only when WoStatusByOrgEnabled is exactly
     * "Yes". Each call therefore reflects the current preference, not an earlier result.
     */
    public boolean isOrgSpecificWoStatusEnabled() {
        setOrgSpecificWoStatusEnabled(false);

        String WoStatusByOrgEnabledValue = PreferenceStore.getPreference(userName, "EAM", "WoStatusByOrgEnabled");
        if (WoStatusByOrgEnabledValue != null && "Yes".equals(WoStatusByOrgEnabledValue) ) {
            setOrgSpecificWoStatusEnabled(true); 
        }
      return (OrgSpecificWoStatusEnabled);
    }
    public void setSupResourceFilterEnabled(boolean SupResourceFilterEnabled) {
             this.supResourceFilterEnabled = SupResourceFilterEnabled;
     }
    /**
     * Same reset-then-read pattern on the ResourceFilterEnabled key. This setter and the one above
     * fire no property change.
     */
    public boolean isSupResourceFilterEnabled() {
        setSupResourceFilterEnabled(false); 
        String ResourceFilterEnabledValue = PreferenceStore.getPreference(userName, "EAM", "ResourceFilterEnabled");
        if (ResourceFilterEnabledValue != null && "Yes".equals(ResourceFilterEnabledValue) ) {
            setSupResourceFilterEnabled(true); 
        } 
     return supResourceFilterEnabled;
     }  




    /**
     * Action listener that only clears loaded. The next redirect() then sees isLoaded() return
     * false and reloads preferences, org and global values.
     */
    public void flagForReload(ActionEvent actionEvent) {
        loaded = false;
    }

    /**
     * Sends change events from the firing setters to listeners registered below. The field is
     * transient, so it is excluded from Java serialization.
     */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Start-up router for a feature. It reloads state when needed, forces a settings feature when
     * no organization is set, may jump to the landing feature, and then returns an outcome string
     * from the first matching page-flow hint. "N" means no navigation outcome. Any exception is
     * logged and rethrown.
     */
    public String redirect() throws Exception {

        AppLogger.logInfo(getClass(), "redirect()", ">>>> Start");
        try {
            String response = "Y";
            // Timing marker for the log lines below. It is reset after preferences load, so the
            // second timing covers org and global-value loading.
            long millis = System.currentTimeMillis();  
AppLogger.logError(getClass(), "redirect()", ">>>> Start at =" + System.currentTimeMillis());
            boolean redirect = false;

            // Each hint is a page-flow value set by the calling page. The checks further down
            // compare them with fixed names, and the order of those checks decides which outcome
            // wins when several hints are set.
            String calView = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.calView}", String.class);
            String meterReadingView =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.meterReading}", String.class);
            String completeWorkOrderView =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.woComplete}", String.class);
            String completeUnCompleteOperation =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.operationComplete}", String.class);
            String qualityResults =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qualityResults}", String.class);
            String wosByStatusView =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.wosByStatusView}", String.class);
            String operationNextView =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.operationNextView}", String.class);
            String supervisorOverdueWos =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.dashBoardoverdueWos}", String.class);
            String dashboardSearchAssetDetails =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.dashboardSearchAssetDetails}",
                                                        String.class);
            String dashboardSearchWorkorderDetails =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.dashboardSearchWorkorderDetails}",
                                                        String.class);
            String supToWODetails =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.supToWoDetails}", String.class);
            String navigatingFrom =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.redirect_navigateFrom}", String.class);
            String navigatingTo =
                (String) eAMUtility.getValueFromBinding("#{pageFlowScope.redirect_navigateTo}", String.class);
            
            // The navigation hints have already been copied to locals, so the routing below still
            // sees them after the scope values are reset here.
            eAMUtility.setFieldFromNull("#{pageFlowScope.redirect_navigateFrom}", String.class);
            eAMUtility.setFieldFromNull("#{pageFlowScope.redirect_navigateTo}", String.class);
            eAMUtility.setFieldFromBinding("false", "#{applicationScope.fromOffLinePrefereces}");

            // Responsibility change check. When a stored EAM_OLD_RESP_ID exists and differs from
            // RESP_ID, the bean is marked unloaded, canRedirect is cleared and the new id is
            // stored. State then reloads without a landing jump. Example: old 100 and new 200
            // reloads without jumping; old 100 and new 100 changes nothing; no old id just stores
            // 200.
            String respId = PreferenceStore.getPreference(getCurrentUserName(), "CC_LOGIN", "RESP_ID");
            boolean canRedirect = true;
            Object[] jsparameters = new Object[] {};
            // With a responsibility id, getConnForResp is written as "N"; without one it is "Y".
            // setOfflineMode() writes the same localStorage key.
            if (respId != null && !"".equals(respId)) {
                jsparameters = new Object[] { "getConnForResp", "N" };

                String oldRespId = PreferenceStore.getPreference(getCurrentUserName(), "EAM", "EAM_OLD_RESP_ID");
                if (oldRespId != null && !"".equals(oldRespId)) {
                    if (!oldRespId.equals(respId)) {
                        setLoaded(false);
                        canRedirect = false;
                        PreferenceStore.setPreference(getCurrentUserName(), "EAM", "EAM_OLD_RESP_ID", respId,
                                                      null);
                    }
                } else {  
                    PreferenceStore.setPreference(getCurrentUserName(), "EAM", "EAM_OLD_RESP_ID", respId, null);
                }

            } else {
                jsparameters = new Object[] { "getConnForResp", "Y" };
            }
            // Writes getConnForResp into the web view's localStorage through the current feature's
            // container.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "localStorage.setItem", jsparameters);

            // isLoaded() also detects a user switch and clears loaded, so a new user triggers a
            // full reload here. initOrgId() resolves the orgCode that initUserPreferences() has
            // just set. initGlobalValues() stores its pairs under the userName that isLoaded()
            // recorded.
            if (!isLoaded()) {
                // user preferences are loaded regardless of canRedirect
                initUserPreferences(); 
          AppLogger.logError(getClass(), "redirect()", "after initUserPreferences Time=" + (System.currentTimeMillis()-millis)); 
                millis = System.currentTimeMillis(); 
                initOrgId();
                initGlobalValues();
          AppLogger.logError(getClass(), "redirect()", "after initOrgId Time=" + (System.currentTimeMillis()-millis));
                // redirect stays false on a bean that was already loaded, so the landing jump
                // further down happens only right after a fresh load that kept canRedirect.
                if (canRedirect) {
                    redirect = true;    
                }
              
            }
            // Marked loaded even when canRedirect was false, so a responsibility change causes
            // exactly one reload.
            setLoaded(true);

            // An org id counts as missing when it is null, empty, "-1" or "0". initOrgId() leaves
            // "-1" when nothing matches and the org list is empty. Online the user is sent to
            // Settings, offline to SettingsOff; offline on SettingsOff the method stops here with "N".
            if (orgId == null || orgId.equals("-1") || orgId.equals("") || orgId.equals("0")) {
                // Online, no jump happens when Settings is already the current feature, and
                // execution continues into the routing below either way.
                if (isOfflineMode().equals("N")) {
                    if (!AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.Settings")) {
                        AppLogger.logError(getClass(), "redirect", "Forced Navigation to=oracle.apps.eam.Settings");
                        // Each forced jump resets the target feature before opening it.
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Settings", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.Settings");
                    }
                } else if (AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.SettingsOff")) {
                    return "N";
                } else {
                    AppLogger.logError(getClass(), "redirect", "Forced Navigation to=oracle.apps.eam.SettingsOff");
                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.SettingsOff", false);
                    AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.SettingsOff");
                }
            }
            AppLogger.logError(getClass(), "redirect()", "Current Landing Page=" + getLandingPage());
            AppLogger.logError(getClass(), "redirect()", "Current " + AdfmfJavaUtilities.getFeatureId());

             AppLogger.logInfo(getClass(), "redirect()", "Checking offline mode and creating temp tables");
             // Read once and reused by every later branch, so all routing in this call uses the
             // same mode.
             String offlineMode = isOfflineMode();

             // Create temp tables when running in offline mode
             if (offlineMode != null && offlineMode.equals("Y")) {
                   TempTableSupport.createTmpTables();
             }

            AppLogger.logInfo(getClass(), "redirect()", "if current is settings page then load user preferences");
            // On either settings feature the preferences are reloaded. enableOfflineMode is then
            // set from the live mode through the setter and two EL writes, so the bound toggle
            // matches the real mode, which initUserPreferences() may have defaulted to "false".
            if ((AdfmfJavaUtilities.getFeatureId() != null) &&
                (AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.Settings") ||
                 AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.SettingsOff"))) {
                AppLogger.logInfo(getClass(), "redirect()", "Navigate to Settings");
                initUserPreferences();

                if (offlineMode != null && offlineMode.equals("Y"))
                  {
                    setEnableOfflineMode("true");
                   eAMUtility.setFieldFromValue("true", "#{applicationScope.eAMAppGlobal.enableOfflineMode}");
                     AdfmfJavaUtilities.setELValue("#{applicationScope.eAMAppGlobal.enableOfflineMode}", "true");

                } 
                else if (offlineMode != null && offlineMode.equals("N"))
                 {
                    setEnableOfflineMode("false");
                   eAMUtility.setFieldFromValue("false", "#{applicationScope.eAMAppGlobal.enableOfflineMode}");  
                   AdfmfJavaUtilities.setELValue("#{applicationScope.eAMAppGlobal.enableOfflineMode}", "false"); 
                 }
            }
              
            AppLogger.logInfo(getClass(), "redirect()", "Express Work Order navigation");
            // Express work order hints are checked first, and both the from and to values must
            // match.
            if (navigatingFrom.equals("EXPRESS_WO") && navigatingTo.equals("COMPLETE_OP")) {
                return "expressCompleteOperation";
            } else if (navigatingFrom.equals("EXPRESS_WO") && navigatingTo.equals("COMPLETE_WO")) {
                return "expressCompleteWorkOrder";
            }
            
            AppLogger.logInfo(getClass(), "redirect()", "Calendar navigation");
            // From here the first matching hint decides the outcome. Calendar view and operation
            // details share calOpDetails. Dashboard search and supervisor-to-work-order both map
            // to goWODetails.
            if (calView.equalsIgnoreCase("CalView")) {
                return "calOpDetails";
            }
            if (operationNextView != null && "operationDetails".equals(operationNextView))
             {
                return "calOpDetails";
            }
            AppLogger.logInfo(getClass(), "redirect()", "Other  navigation");
            if (meterReadingView.equalsIgnoreCase("MeterReadingsList")) {
                return "meterReadingsList";
            }
            if (completeWorkOrderView.equalsIgnoreCase("CompleteWorkOrder")) {
                return "completeWorkOrder";
            }
            if (qualityResults.equalsIgnoreCase("QualityResults")) {
                return "qualityResults";
            }
            if (completeUnCompleteOperation.equalsIgnoreCase("CompleteUnCompleteOperation")) {
                return "editCompleteOperation";
            }
            if (wosByStatusView.equalsIgnoreCase("WosByStatus")) {
                return "wosByStatus";
            }
            if (supervisorOverdueWos.equalsIgnoreCase("overdueWos")) {
                return "overdueWos";
            }
            if (dashboardSearchAssetDetails.equalsIgnoreCase("SearchAssetDetails")) {
                return "goAssetDetails";
            }
             if (dashboardSearchWorkorderDetails.equalsIgnoreCase("SearchWODetails")) {
                return "goWODetails";
            }
            
            if (supToWODetails.equalsIgnoreCase("supToWoDetails")) {
                return "goWODetails";
             }
            
            AppLogger.logInfo(getClass(), "redirect()", "Push notification  navigation");
            //push notification
            String pushNotification =
                (String) eAMUtility.getValueFromBinding("#{applicationScope.push_notification_tag}", String.class);

            // A push notification opens operation details with a fresh stop-watch state: clock-in
            // enabled, every other timer control off, no warning, time 00 : 00 : 00.
            if (pushNotification != null && pushNotification.equals("PUSH_NOTIFICATION")) {
                eAMUtility.setFieldFromValue("woOperDetails", "#{pageFlowScope.currentTabId}");
                eAMUtility.setFieldFromValue("#{EAMMessagesBundle.EAM_WO_OPER_DETAILS_HEAD}",
                                             "#{pageFlowScope.subject}");
                eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockin}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.timing}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
                eAMUtility.setFieldFromValue("false", "#{pageFlowScope.chargeTimeBtnDisabled}");
                eAMUtility.setFieldFromBinding("", "#{pageFlowScope.opDetailsWarningMsg}");
                String time = "00 : 00 : 00";
                eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");
                // Online, the notification opens directly. Offline, it opens when it came from a
                // notification card or when the confirmation flag is "Y". A flag of "N" leads to
                // the confirm page. Each one-shot flag is reset before returning. Without a
                // confirmation value, control falls through to the landing logic.
                if (offlineMode.equals("N")) {
                    return "PushNotifOpDetails";
                } else {
                    String fromNotificationCard =
                        (String) eAMUtility.getValueFromBinding("#{applicationScope.push_notification_from_notification_card}",
                                                                String.class);
                    if (fromNotificationCard != null && "Y".equals(fromNotificationCard)) {
                        eAMUtility.setFieldFromValue("N", "#{applicationScope.push_notification_from_notification_card}");
                        return "PushNotifOpDetails";
                    }
                    String pushNotifOfflineConfirmed =
                        (String) eAMUtility.getValueFromBinding("#{applicationScope.push_notification_confirmed}",
                                                                String.class);
                    if (pushNotifOfflineConfirmed != null && pushNotifOfflineConfirmed.equals("Y")) {

                        eAMUtility.setFieldFromValue("", "#{applicationScope.push_notification_confirmed}");
                        return "PushNotifOpDetails";
                    } else if (pushNotifOfflineConfirmed != null && pushNotifOfflineConfirmed.equals("N")) {
                        eAMUtility.setFieldFromValue("", "#{applicationScope.push_notification_confirmed}");
                        return "PushNotificationOfflineConfirm";
                    }
                }

            }

            // The landing jump needs a fresh load with canRedirect, and happens only when the
            // landing feature is not already current. Each landing page has an online feature and
            // an Off counterpart, chosen by offlineMode.
            if (redirect) {
                AppLogger.logInfo(getClass(), "redirect()", "Landing page setting navigation");
                if (getLandingPage().equals("Operations") &&
                    !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.WoOperations")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperationsOff");
                    }
                } else if (getLandingPage().equals("WorkOrders") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.WorkOrders")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkOrders", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WorkOrders");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkOrdersOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WorkOrdersOff");
                    }
                } else if (getLandingPage().equals("Assets") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.Assets")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Assets", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.Assets");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.AssetsOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.AssetsOff");
                    }
                } else if (getLandingPage().equals("WorkRequests") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.WorkRequest")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkRequest", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WorkRequest");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkRequestOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WorkRequestOff");
                    }
                } else if (getLandingPage().equals("MyCalendar") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.CalendarView")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.CalendarView", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.CalendarView");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.CalendarViewOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.CalendarViewOff");
                    }
                } else if (getLandingPage().equals("SupervisorOverview") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.SupervisorOverview")) {
                    // Supervisor overview has no offline counterpart. Offline, no jump happens,
                    // but the supervisorDashboard flag is still set.
                    AppLogger.logInfo(getClass(), "redirect()",
                                      "Landing page setting navigation - oracle.apps.eam.SupervisorOverview");
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.SupervisorOverview", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.SupervisorOverview");
                    }

                    AdfmfJavaUtilities.setELValue("#{pageFlowScope.supervisorDashboard}", true);
                   
                } else if (getLandingPage().equals("TechnicianOverview") &&
                           !AdfmfJavaUtilities.getFeatureId().equals("oracle.apps.eam.TechnicianOverview")) {
                    if (offlineMode.equals("N")) {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.TechnicianOverview", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.TechnicianOverview");
                    } else {
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.TechnicianOverviewOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.TechnicianOverviewOff");
                    }
                }
            }
            AppLogger.logInfo(getClass(), "redirect()", "setting pageflowscope based on current feature");
            // The current feature comes from the springboard bean. The technician dashboard flag
            // is set whenever that feature is current, even when no landing jump happened in this
            // call.
            ValueExpression ve = null;
            ve =
AdfmfJavaUtilities.getValueExpression("#{applicationScope.SpringBoardBean.currentFeatureId}",
                                                               String.class);
            String currentFeatureId = (String)ve.getValue(AdfmfJavaUtilities.getELContext());

            if (currentFeatureId.equals("oracle.apps.eam.TechnicianOverview")) {
                AdfmfJavaUtilities.setELValue("#{pageFlowScope.techicianDashboard}", true);
             }

            AppLogger.logInfo(getClass(), "redirect()", "end try");
        } catch (Exception e) {
            AppLogger.logException(getClass(), "redirect()", e);
            e.printStackTrace();
            throw e;
        }
        AppLogger.logInfo(getClass(), "redirect()", ">>>> End");
        // Reached when no route matched. Offline on SettingsOff, "N" is also returned early when
        // no organization is set.
        return "N";
    }

    /**
     * Loads the organization list and maps orgCode to an id with getOrgId. With no match (-1) and
     * a non-empty list, the first row's id and code replace the current ones. With no match and an
     * empty list, orgId becomes "-1". Example: code "M1" absent from the list [(10, "X1")] gives
     * orgId "10" and orgCode "X1".
     */
    public void initOrgId() throws Exception {

        AppLogger.logInfo(getClass(), "initOrgId()", ">>>> Start");
        EamOrgLovVO orglist = new EamOrgLovVO();
        orglist.initOrganizationList();
        int orglistcount = orglist.getList().size();
        Integer currentOrgId = orglist.getOrgId(orgCode);
        // The Integer from getOrgId is unboxed for the == -1 test, so getOrgId must return a
        // non-null value.
        if (currentOrgId == -1) {
            // Sets "-1" first; the branch below then either replaces it with the first row or
            // writes the same id again.
            setOrgId(currentOrgId.toString());
        }
        if (currentOrgId == -1 && orglistcount >= 1) {
            Integer orgIdtmp = ((EamOrgLovVORow) orglist.getList().get(0)).getOrgId();
            String orgCodetmp = ((EamOrgLovVORow) orglist.getList().get(0)).getOrgCode();
            setOrgId(orgIdtmp.toString());
            setOrgCode(orgCodetmp);
        } else
            setOrgId(currentOrgId.toString());
        AppLogger.logInfo(getClass(), "initOrgId()", ">>>> End");
    }

    /**
     * Fires a "loaded" change carrying the old and new value, so pages bound to the reload state
     * see it change.
     */
    public void setLoaded(boolean loaded) {

        boolean oldLoaded = this.loaded;
        this.loaded = loaded;
        propertyChangeSupport.firePropertyChange("loaded", oldLoaded, loaded);
    }

    /**
     * Not a plain getter. It reads the current user, falling back to the security context, and
     * lower-cases both names with Locale.US. On any difference it stores the new name in userName
     * and clears loaded. Example: cached "" and current "tech1" differ, so userName becomes
     * "tech1" and false is returned. A current user of null with a non-null cached name also
     * counts as a change.
     */
    public boolean isLoaded() {

         AppLogger.logInfo(getClass(), "isLoaded()", ">>>> Start");
        AppLogger.logInfo(getClass(), "isLoaded()", ">>>> 1-loaded=" + loaded);
        String securityContextuserName = getCurrentUserName();
        if (securityContextuserName == null) {
            securityContextuserName =
                    (String)eAMUtility.getValueFromBinding("#{securityContext.userName}", String.class);    
        } 

        if (userName != null) {
            userName = userName.toLowerCase(Locale.US);
        }
        if (securityContextuserName != null) {
            securityContextuserName = securityContextuserName.toLowerCase(Locale.US);
        }

        AppLogger.logInfo(getClass(), "isLoaded()", ">>>> 2-loaded=" + loaded);
        // The conditional is a null-aware inequality: two nulls count as equal, and otherwise
        // equals decides.
        if (userName == null ? securityContextuserName != null : !userName.equals(securityContextuserName)) {
            userName = securityContextuserName;
            setLoaded(false);
        }
        AppLogger.logInfo(getClass(), "isLoaded()", ">>>> 3-loaded=" + loaded);
        return loaded;
    }

    public void setOrgId(String orgId) {

        String oldOrgId = this.orgId;
        this.orgId = orgId;
        propertyChangeSupport.firePropertyChange("orgId", oldOrgId, orgId);
    }

    public String getOrgId() {

        return orgId;
    }

    /**
     * initOrgId() may call this with the first organization's code, overwriting the preference
     * value held for the session.
     */
    public void setOrgCode(String orgCode) {

        String oldOrgCode = this.orgCode;
        this.orgCode = orgCode;
        propertyChangeSupport.firePropertyChange("orgCode", oldOrgCode, orgCode);
    }

    public String getOrgCode() {

        return orgCode;
    }

    public void setWoHorizon(Integer woHorizon) {

        Integer oldWoHorizon = this.woHorizon;
        this.woHorizon = woHorizon;
        propertyChangeSupport.firePropertyChange("woHorizon", oldWoHorizon, woHorizon);
    }

    public Integer getWoHorizon() {

        return woHorizon;
    }

    public void setWrHorizon(Integer wrHorizon) {

        Integer oldWrHorizon = this.wrHorizon;
        this.wrHorizon = wrHorizon;
        propertyChangeSupport.firePropertyChange("wrHorizon", oldWrHorizon, wrHorizon);
    }

    public Integer getWrHorizon() {

        return wrHorizon;
    }

    public void setEnableDisplayCompleteWO(String enableDisplayCompleteWO) {

        String oldEnableDisplayCompleteWO = this.enableDisplayCompleteWO;
        this.enableDisplayCompleteWO = enableDisplayCompleteWO;
        propertyChangeSupport.firePropertyChange("enableDisplayCompleteWO", oldEnableDisplayCompleteWO,
                                                 enableDisplayCompleteWO);
    }

    public String getEnableDisplayCompleteWO() {

        return enableDisplayCompleteWO;
    }

    public void setEnableDisplayCompleteOP(String enableDisplayCompleteOP) {

        String oldEnableDisplayCompleteOP = this.enableDisplayCompleteOP;
        this.enableDisplayCompleteOP = enableDisplayCompleteOP;
        propertyChangeSupport.firePropertyChange("enableDisplayCompleteOP", oldEnableDisplayCompleteOP,
                                                 enableDisplayCompleteOP);
    }

    public String getEnableDisplayCompleteOP() {

        return enableDisplayCompleteOP;
    }

    /**
     * Copies stored user preferences into the bean through the firing setters. A null or empty
     * value falls back to a default: org code "", landing page Operations, horizons 8, both
     * display flags "true", offline mode "false". The horizons fall back only on null because they
     * are Integers.
     */
    public void initUserPreferences() throws Exception {

        AppLogger.logInfo(getClass(), "initUserPreferences()", ">>>> Start");
        userPreferences up = new userPreferences();

        if (up.getMaintenanceOrgCode() != null && !up.getMaintenanceOrgCode().equals(""))
            setOrgCode(up.getMaintenanceOrgCode());
        else
            setOrgCode("");

        if (up.getLandingPage() != null && !up.getLandingPage().equals(""))
            setLandingPage(up.getLandingPage());
        else
            setLandingPage("Operations");

        if (up.getWoHorizon() != null)
            setWoHorizon(up.getWoHorizon());
        else
            setWoHorizon(new Integer(8));

        if (up.getWrHorizon() != null)
            setWrHorizon(up.getWrHorizon());
        else
            setWrHorizon(new Integer(8));

        if (up.getEnableDisplayCompleteWO() != null && !up.getEnableDisplayCompleteWO().equals(""))
            setEnableDisplayCompleteWO(up.getEnableDisplayCompleteWO());
        else
            setEnableDisplayCompleteWO("true");

        if (up.getEnableDisplayCompleteOP() != null && !up.getEnableDisplayCompleteOP().equals(""))
            setEnableDisplayCompleteOP(up.getEnableDisplayCompleteOP());
        else
            setEnableDisplayCompleteOP("true");

           if (up.getEnableOfflineMode() != null && !up.getEnableOfflineMode().equals(""))
            setEnableOfflineMode(up.getEnableOfflineMode());
        else
            setEnableOfflineMode("false");

        AppLogger.logInfo(getClass(), "initUserPreferences()", ">>>> End");
    }

    /**
     * Reloads only the preferences; orgId and the global values keep their current values.
     */
    public void loadUserPreferencesInAppsBean(ActionEvent actionEvent) throws Exception {

        initUserPreferences();
    }

    public void setLandingPage(String landingPage) {

        String oldLandingPage = this.landingPage;
        this.landingPage = landingPage;
        propertyChangeSupport.firePropertyChange("landingPage", oldLandingPage, landingPage);
    }

    public String getLandingPage() {

        return landingPage;
    }

    /**
     * Opens the given feature without resetting it, unlike the jumps in redirect(), and logs the
     * id at error level.
     */
    public void gotoLandingFeature(String featureId) {

        AppLogger.logError(getClass(), "gotoLandingFeature()", ">>>> " + featureId);
        AdfmfContainerUtilities.gotoFeature(featureId);
    }

    /**
     * Uses the one-argument resetFeature, unlike redirect(), which passes false as a second
     * argument.
     */
    public void resetLandingFeature() {

        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.LandingPage");
    }

    public String getAsString(String str) {

        return (str);
    }

    /**
     * Current time passed through eAMUtility.getDateWithZeroSeconds, so EL callers get a date
     * without a seconds part.
     */
    public java.util.Date getCurrentDate() {

        return (eAMUtility.getDateWithZeroSeconds(new java.util.Date()));
    }

    /**
     * Both getters always return null, which gives EL expressions a null Date or Object to bind
     * to.
     */
    public java.util.Date getNullDate() {

        return (null);
    }

    public Object getNullObject() {

        return (null);
    }

    /**
     * Invokes setCurrentTabId on the named data control with one String argument named
     * currentTabId. The name, value and type lists are matched by index, so they must be added in
     * the same order.
     */
    public void setCurrentTabId(String dataControlName, String tabId) throws AdfInvocationException {
        List parameterNames = new ArrayList();
        List parameters = new ArrayList();
        List parameterTypes = new ArrayList();
        parameterNames.add("currentTabId");
        parameters.add(tabId);
        parameterTypes.add(String.class);

        AdfmfJavaUtilities.invokeDataControlMethod(dataControlName, null, "setCurrentTabId", parameterNames,
                                              parameters, parameterTypes);
    }

    /**
     * Listeners added here receive every change event the firing setters send; removal below takes
     * the same instance.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {

        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {

        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getMaterialRole() {

        return materialRole;
    }

    /**
     * Chooses the sync page tab. It is FailedTxns when any failed transaction exists and
     * PendingTxns otherwise. A true applicationScope.syncPageTab overrides this to PendingTxns and
     * is reset to false. Exceptions are swallowed, and the outcome is always "Sync".
     */
    public String syncNavigation() {
        try {
            TransactionList transactionsVO = new TransactionList();
            transactionsVO.initTransactionList("FailedTxns");

            Transaction[] transactions  = transactionsVO.getTransactionList();
            if (transactions != null && transactions.length > 0) {
                eAMUtility.setFieldFromValue("FailedTxns", "#{pageFlowScope.txnQueryType}");
            } else {
                eAMUtility.setFieldFromValue("PendingTxns", "#{pageFlowScope.txnQueryType}");
                }
            Boolean syncPageTab =  (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.syncPageTab}", Boolean.class);
            if (syncPageTab) {
                eAMUtility.setFieldFromValue("PendingTxns", "#{pageFlowScope.txnQueryType}");
                eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{applicationScope.syncPageTab}");                                
                }
        } catch (Exception exception) {
        }

        return "Sync";
    }

    public void setEnableOfflineMode(String enableOfflineMode) {
        String oldEnableOfflineMode = this.enableOfflineMode;
        this.enableOfflineMode = enableOfflineMode;
        propertyChangeSupport.firePropertyChange("enableOfflineMode", oldEnableOfflineMode,
                                                 enableOfflineMode);
    }

    public String getEnableOfflineMode() {
        return enableOfflineMode;
    }

    /**
     * Reduces the global offline preference to "Y" or "N". Anything other than exactly "Y",
     * including null, gives "N", so callers can compare the result without a null check.
     */
    public static String isOfflineMode() {
        String offlineMode = "N";
        String mode = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
        if (mode != null && mode.equals("Y"))
          {
            offlineMode = "Y";
        }
        return offlineMode;
    }
    
    /**
     * Boolean form of isOfflineMode(), true only for "Y".
     */
    public boolean isInOfflineMode() {
        String offlineMode = isOfflineMode();
        if (offlineMode != null && offlineMode.equals("Y"))
          {
            return true;
        }
        return false;
    }   
    
    /**
     * Stores the mode under GLOBAL/CC_LOGIN and writes the opposite value to localStorage. Mode
     * "Y" writes getConnForResp "N"; any other value, including null, writes "Y".
     */
    public static void setOfflineMode (String mode) {
        PreferenceStore.setPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline", mode);

        // Store the connection flag in the container's localStorage as a Y / N string
        Object[] jsparameters = new Object[] { };
        if (mode != null && mode.equals("Y")) {
            jsparameters = new Object[] { "getConnForResp", "N" };
        } else {
            jsparameters = new Object[] { "getConnForResp", "Y" };
        }

        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                               "localStorage.setItem", jsparameters);
    }
    
    /**
     * Tests the third character of the flag returned by CSMDBUtil.hasGoneOffline(null). 'N' gives
     * false and any other character gives true. Any exception, including a null flag or one
     * shorter than three characters, also gives false.
     */
    public static boolean isOfflineDataAvailable() {
        boolean isOffline = false;
        try {
            String flag = CSMDBUtil.hasGoneOffline(null);
            if (flag.charAt(2) == 'N') {
                isOffline = false;
            } else {
                isOffline = true;
            }
        } catch (Exception exception) {
            isOffline = false;
        }    
        return isOffline;
    }    
    
    /**
     * Maps a feature id to its variant for the current mode: it strips a trailing Off, then
     * appends Off when offline. Example: "x.WorkOrdersOff" online gives "x.WorkOrders", and
     * "x.WorkOrders" offline gives "x.WorkOrdersOff". A null featureId throws.
     */
    public static String getContextFeatureId(String featureId) {
        String id = "";
        if (featureId.endsWith("Off")) {
            id = featureId.substring(0, featureId.lastIndexOf("Off"));
        } else {
            id = featureId;
        }
        if (isOfflineMode().equals("Y"))
          {
            id = id + "Off";
        }
        return id;
    }
    /**
     * Stores the feature to open after a sync in a global (not per-user) preference;
     * setDefaultReturnFeatureAfterSync() fills it from the user's default feature.
     */
    public static void setReturnFeatureAfterSync(String feature) {
    PreferenceStore.setPreference("GLOBAL", "CC_LOGIN","oracle.ebs.eam.defaultSyncCompletion",feature);
    
    }
    
    public void setWoOperationsTabValue(String woOperationsTabValue) {
        String oldWoOperationsTabValue = this.woOperationsTabValue;
        this.woOperationsTabValue = woOperationsTabValue;
        propertyChangeSupport.firePropertyChange("woOperationsTabValue", oldWoOperationsTabValue,
                                                 woOperationsTabValue);
    }

    public String getWoOperationsTabValue() {
        return woOperationsTabValue;
    }
    /**
     * Uses the user's default feature with Off appended, or the sync feature itself when there is
     * no default. Example: a default of "x.Assets" stores "x.AssetsOff".
     */
    public static void setDefaultReturnFeatureAfterSync() {
        String userName = getCurrentUserName();
        String defaultFeature = PreferenceStore.getDefaultFeature(userName);
        if (defaultFeature != null && !"".equals(defaultFeature) ) {
            defaultFeature = defaultFeature+"Off";
        }else {
            defaultFeature= "oracle.apps.eam.sync";
        }
        setReturnFeatureAfterSync(defaultFeature); 
    }

  public void createLoadForCurrentUser(ActionEvent actionEvent) {
  }

  /**
   * Fetches global key/value pairs with an empty params document and parses the XML reply. On
   * ResponseCode "Success", each non-empty pair is stored under the cached userName, and
   * EAMMobileConfig is also expanded into access flags. Failures are logged, not thrown, so
   * redirect() continues with the preferences already stored.
   */
  public void initGlobalValues() {
    AppLogger.logInfo(eAMAppGlobal.class, "initGlobalValues()", "Start");
    String params = "<params></params>";
    String responseCode = "";
    String responseAttrKey = "";
    String responseAttrVal = "";
    try {
      String response = EAMRestUtil.invokeRestService4(GET_GLOBAL_VALUE, params);
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Do not resolve DTDs or external entities from the response
      factory.setExpandEntityReferences(false);
      try {
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      } catch (Exception featureException) {
        // parser does not support the feature; entity expansion stays disabled
      }
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document document = builder.parse(new InputSource(new StringReader(response)));
      Element rootElement = document.getDocumentElement();
      // Only the first ResponseCode element's first child is checked; see getStringFromElement().
      responseCode = getStringFromElement("ResponseCode", rootElement);
      if(responseCode != null && responseCode.equals("Success")) {
        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();
        // Keys and values are gathered separately, in document order: the node value of every
        // child of every ResponseAttrKey element, then the same for ResponseAttrVal. Pairing later
        // relies on the two lists lining up.
        NodeList keyList = rootElement.getElementsByTagName("ResponseAttrKey");
        if(keyList != null && keyList.getLength() > 0) {
          for(int i = 0; i < keyList.getLength(); i++) {
            NodeList subList = keyList.item(i).getChildNodes();
            if(subList != null && subList.getLength() > 0) {
              for(int j = 0; j < subList.getLength(); j++) {
                keys.add(subList.item(j).getNodeValue());
              }
            }
          }
        }
        NodeList valList = rootElement.getElementsByTagName("ResponseAttrVal");
        if(valList != null && valList.getLength() > 0) {
          for(int i = 0; i < valList.getLength(); i++) {
            NodeList subList = valList.item(i).getChildNodes();
            if(subList != null && subList.getLength() > 0) {
              for(int j = 0; j < subList.getLength(); j++) {
                values.add(subList.item(j).getNodeValue());
              }
            }
          }
        }
        // Pairs are matched by index, and only when both lists have the same non-zero size;
        // otherwise nothing is stored. Example: keys [A, B] with values [1, 2] store A=1 and B=2,
        // while values [1] store none. An empty ResponseAttrVal element adds no entry, so the
        // sizes then differ.
        if(keys != null && keys.size() > 0 && values != null && values.size() > 0 && keys.size() == values.size()) {
          for(int k = 0; k < keys.size(); k++) {
            responseAttrKey = keys.get(k);
            responseAttrVal = values.get(k);
            if(responseAttrKey != null && !responseAttrKey.equals("") &&
               responseAttrVal != null && !responseAttrVal.equals("")) {
              AppLogger.logInfo(getClass(), "initGlobalValues()", "responseAttrKey= " + responseAttrKey);
              PreferenceStore.setPreference(userName, "EAM", responseAttrKey, responseAttrVal);
              if(responseAttrKey.equals("EAMMobileConfig")) {
                processEAMMobileConfigProfile(responseAttrVal);
              }
            }
          }
        }
      } else {
        AppLogger.logInfo(eAMAppGlobal.class, "initGlobalValues()", "Failed to get global value");
      }
    } catch (Exception e) { 
      AppLogger.logException(eAMAppGlobal.class, "initGlobalValues()", e);
    }
    AppLogger.logInfo(eAMAppGlobal.class, "initGlobalValues()", "End");
  }

  /**
   * Turns the EAMMobileConfig JSON into per-user flags. Each access flag becomes "Y" only for an
   * access value of exactly "Y", else "N". UseSunEncoding becomes "Y" when the attachment encoding
   * equals "sun" ignoring case. A null, empty or "NA" profile writes "N" to both access flags and
   * leaves UseSunEncoding unchanged. Parse errors are logged.
   */
  public void processEAMMobileConfigProfile(String profileValue) {
    AppLogger.logInfo(eAMAppGlobal.class, "processEAMMobileConfigProfile()", "Start");

    if(profileValue == null || "".equals(profileValue) ||
       "NA".equals(profileValue)) {
      PreferenceStore.setPreference(userName, "EAM", "HasExpressWOAccessFromProfile", "N");
      PreferenceStore.setPreference(userName, "EAM", "HasSupervisorAccessFromProfile", "N");
    } else {
      try {
        Preference preference = (Preference)JSONBeanSerializationHelper.fromJSON(Preference.class, profileValue);
        if(preference != null) { 
          Access access = preference.getAccess();
          if(access != null) {
            String expressWorkOrderAccess = access.getExpressWorkOrder();
            String supervisorAccess = access.getSupervisorAccess();
            if(expressWorkOrderAccess != null && "Y".equals(expressWorkOrderAccess)) {
              PreferenceStore.setPreference(userName, "EAM", "HasExpressWOAccessFromProfile", "Y");
            } else {
              PreferenceStore.setPreference(userName, "EAM", "HasExpressWOAccessFromProfile", "N");
            }
            if(supervisorAccess != null && "Y".equals(supervisorAccess)) {
              PreferenceStore.setPreference(userName, "EAM", "HasSupervisorAccessFromProfile", "Y");
            } else {
              PreferenceStore.setPreference(userName, "EAM", "HasSupervisorAccessFromProfile", "N");
            }
          }
          // Without a behaviorChanges block UseSunEncoding is written as "N"; without an access
          // block the two access flags keep their earlier values.
          BehaviorChanges bChanges  = preference.getBehaviorChanges();
          if(bChanges != null) {
            String attacEnc = bChanges.getAttachmentEnconding(); 
            if(attacEnc != null && attacEnc.equalsIgnoreCase("sun")) {
              PreferenceStore.setPreference(userName, "EAM", "UseSunEncoding", "Y");
            } else {
              PreferenceStore.setPreference(userName, "EAM", "UseSunEncoding", "N");
           }
          }

          else {
            PreferenceStore.setPreference(userName, "EAM", "UseSunEncoding", "N");
          }
        }
      } catch (Exception e) { 
        AppLogger.logException(eAMAppGlobal.class, "processEAMMobileConfigProfile()", e);
      }
    }
    AppLogger.logInfo(eAMAppGlobal.class, "processEAMMobileConfigProfile()", "End");
  }
    
  /**
   * Returns the node value of the first child of the first matching descendant, which is its text
   * when that child is a text node. Returns null when the tag is absent or has no children.
   */
  protected String getStringFromElement(String tagName, Element element) {
    NodeList list = element.getElementsByTagName(tagName);
    if (list != null && list.getLength() > 0) {
      NodeList subList = list.item(0).getChildNodes();
      if (subList != null && subList.getLength() > 0) {
          return subList.item(0).getNodeValue();
      }
    }
    return null;
  }

  /**
   * Reads EAMMassWorkCompleteProfile, which initGlobalValues() stores; a missing value becomes "",
   * so callers always get a non-null string.
   */
  public String getMassCompleteProfileValue() 
  {
      String massCompleteProfileValueFromService = PreferenceStore.getPreference(userName, "EAM", "EAMMassWorkCompleteProfile");
      
      if (massCompleteProfileValueFromService == null || "".equals(massCompleteProfileValueFromService) ) {
          massCompleteProfileValueFromService = "";
      }
      
      return massCompleteProfileValueFromService;
  }

}
