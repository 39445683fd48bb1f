/*
 * Drives the login and data-synchronisation flow of a mobile app on top of Synchronizer. It starts
 * login and sync runs, listens for the events Synchronizer reports, and turns them into
 * progress-page JavaScript, EL bean values and feature navigation. The constructor stores each new
 * instance in the static loginHelperFactory field, and the event listener it registers looks the
 * bean up there. Progress state is split between instance fields bound through EL (syncStatus,
 * syncErrorMessage, doLogOut) and statics (synchedPIs, currentPi), which doMFSLogin and doSyncMFS
 * reset before each run. Server reachability is probed with a REST POST whose HTTP status lands in
 * restCallResponseCode.
 */
package oracle.apps.eam.application.login;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.SSLUtilities;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import oracle.adf.model.datacontrols.device.DeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.json.XML;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.db.DAOConstants;
import oracle.apps.fnd.mobile.common.state.AppStateTracker;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 * Add event subscription for application events.
 * This will help the conditions which are not predicted.
 * For example login failed
*/
public class LoginHelper {
   //JavaScript methods when you want to disable the upload sync UI in CSM
   // and navigate to app, or when sync fails and we navigate to
   //sync error page
    private String disableProgressPageJS = "$('#UI_Hider').empty()";
    /**
     * Raises the z-index of the #UI_Hider container that the progress markup is appended into, so
     * that markup paints above other page content. It is only handed out through its getter.
     */
    private String setZIndexInUiHiderJs = "$('#UI_Hider').css('zIndex', 10000000 )";
    /**
     * First of three fragments that getSyncProgressHtmlJs joins with localized text into one
     * jQuery statement. This part opens the panel-page header markup and stops inside the header
     * span, so the localized title goes right after it. The fragments must be joined in this
     * order, otherwise the quoted HTML string and the appendTo call are left unbalanced.
     */
    private String enableProgressPageJSpreHeader =
        "$(\"<div id='EAM_UI_PROGRESS' class='amx-node amx-panelPage amx-has-predestroy'><div class='amx-panelPage-header' id='pp1_header' style='padding-top: 0px;\u00AC\u2020 "+
      "\u00AC\u2020 display: flex;display: -webkit-box; -webkit-box-orient: horizontal; flex-direction: row; align-items: center; position: relative; overflow: hidden; width: 100%; height: 56px; background-color: #F6F6F7; box-shadow: 0 1px 3px rgba(0, 0, 0, 0.30); z-index: 1;'><div class='amx-panelPage-facet-header amx-panelPage-bar' " +
      "role='heading' tabindex='-1'><span id='ot1' class='amx-node amx-outputText ebs-pageHeader-with2charButton' style='font-family:Helvetica Neue, Arial, sans-serif;'>";
    /**
     * Second fragment: closes the header, lays out the loading image, and stops inside the span
     * with id EAM_Sync_Status. The status scripts in this class later rewrite that span with
     * .text(...).
     */
    private String enableProgressPageJSpostHeader =
        "</span></div></div><div class='amx-panelPage-contentWrapper'><div id='pp1_content' class='amx-panelPage-content amx-scrollable' style='padding-top: 0px;'><div class='amx-fitParent amx-node amx-panelStretchLayout' " +
        "id='psl1'><div class='amx-panelStretchLayout_top'><div id='s1' class='amx-node amx-spacer' style='margin-top: 30px;'></div></div><div><div class='amx-panelStretchLayout_center amx-scrollPolicy-auto'><div class='amx-vertical amx-scrollPolicy-auto amx-node amx-panelGroupLayout amx-has-predestroy' " +
        "align='center' id='pgl1'><div><img id='i1' src='../images/RELEASEICONS/loading_indicator_48_full.gif'\u00AC\u2020 aria-hidden='true' alt='' id='i1' class='amx-node amx-image'/></div><div><span " +
        "id='EAM_Sync_Status' class='amx-node amx-outputText' style='font-family:Helvetica Neue, Arial, sans-serif;'>";
    /**
     * Closing fragment: adds a disabled slider whose .valve-background element the DOWNLOAD_SYNC
     * handler moves to show progress, then closes the HTML string and appends the whole block into
     * #UI_Hider. Because the script appends, running it twice adds a second copy of the panel.
     * disableProgressPageJS removes it by emptying the container.
     */
    private String enableProgressPageJSpostStatus =
        "</span></div><div><div class='field amx-simple amx-disabled amx-node amx-inputNumberSlider amx-has-predestroy' id='ins1'><div class='field-label'></div><div class='field-value'><div class='container'><div " +
        "id='ins1::slider' class='slider' data-min='0' data-max='34' step='1' data-value='0'><div class='amx-extendedTarget'></div><div id='ins1::valveBg' class='valve-background' style='left: -20px;'><div id='ins1::valve' class='valve' role='slider' " +
        "aria-labelledby=ins1::lbl aria-orientation='horizontal' aria-valuemin='0' aria-valuemax='34' aria-valuenow='0' aria-disabled='true'><div class='amx-extendedTarget'></div></div></div><div id='ins1::selected' class='selected' " +
        "style='width: 0px;'></div></div></div><div class='disable'></div></div></div></div></div></div></div><div class='amx-panelStretchLayout_bottom'><div id='s2' class='amx-node amx-spacer' " +
        "style='margin-top: 30px;'></div></div></div></div></div></div>\").appendTo('#UI_Hider')";
        
    /**
     * English defaults for the status scripts. The matching getters overwrite these fields with
     * versions built from bundle labels, and the listener's log lines print whichever value was
     * stored last.
     */
    private String preparingProgressPageJS = "$('#EAM_Sync_Status').text('Preparing')";
    private String readyProgressPageJS = "$('#EAM_Sync_Status').text('Ready')";
    private String completedProgressPageJS = "$('#EAM_Sync_Status').text('Completed')";
    /**
     * Injects a stylesheet link into the document head. The href is resolved relative to the
     * current page.
     */
    private String addAmxCssJs = 
    "$(\"<link rel='stylesheet' type='text/css' href='../../../../www/css/amx-mobileAlta-1.5.css'>\").appendTo('head')";

    //flag to indicate navigation from spring board and the navigation logic outcome
    private boolean fromSpringBoard = false;
    /**
     * Reached through EL as applicationScope.LoginHelperBean.doLogOut. doLogout sets it to true
     * before opening the logout feature, and the Application/Ready handler reads it and clears it.
     */
    private boolean doLogOut = false;
    /**
     * Holds "Y" or "N". The Application/Ready handler sets it from whether the active user is
     * already in the OFFLINE_USERS preference, doSyncMFS forces it to "Y", and syncNavigation only
     * logs it.
     */
    private String alreadyLogin = null;
    //0-Preparing, 1-Ready, 2-Downloading, 3-Error, 4-Completed
    private Integer syncStatus = new Integer(0);
    /**
     * Starts as an empty string, not null. The error handlers store either Synchronizer's latest
     * error text or the raw event name here.
     */
    private String syncErrorMessage = "";
    /**
     * True while a sync started from the sync popup is running. In that case syncNavigation clears
     * the flag and returns "Y" instead of opening the landing page.
     */
    private boolean fromSyncPopup = false;
    /**
     * Whether the progress UI applies to the current run. doMFSLogin clears it on the S:Y path and
     * sets it on the others. Only setSyncUIProgressFlag fires a change event for it; the direct
     * writes elsewhere do not.
     */
    private boolean syncUIProgressFlag = true;
    /**
     * Set only by setMfsCredentials. SyncErrorAppRestart uses it, upper-cased, as the preference
     * scope to clear, and falls back to GLOBAL while it is still null.
     */
    private String currentUserName;
    /**
     * HTTP status of the last reachability call, reset to 0 at the start of each call. The value
     * 400 or 401 may be assigned locally rather than received from a server. The isHttp* helpers
     * classify it after a failure.
     */
    private int restCallResponseCode;

    /**
     * Static, so it is shared by every instance. It is set to true when a Sync/END event arrives
     * and is never reset in this class.
     */
    private static boolean syncEnded = false;
    /**
     * Static with static accessors, so it is read and written without going through the bean
     * instance.
     */
    private static boolean syncReady = false;
    //number of pis already synched
    private static int synchedPIs = 0;
    //name of the current downloading product
    private static String currentPi;

    /**
     * Holds the most recently constructed instance. Every construction overwrites it, so after a
     * second LoginHelper is created the listener's getLoginHelper lookups return the new object.
     */
    public static Object loginHelperFactory;
    /**
     * Static guard for doInitMFS. Once it is true, later calls skip initialisation and go to the
     * sync feature; nothing in this class sets it back to false.
     */
    public static boolean isDoInitDone = false;
    /**
     * Holds the last string built by getSyncStatusStr, which rebuilds it on every call rather than
     * reusing it.
     */
    private String syncStatusStr;

    /**
     * Localized labels, loaded lazily on the first getter call and then kept for the life of the
     * instance. A later change of bundle text is therefore not reflected in them.
     */
    private String labelPreparing = null;
    private String labelReady = null;
    private String labelCompleted = null;

    /**
     * Formats the EAM_OFF_SYNC_CURRENT_PI bundle template with the current PI name as argument
     * {0}. For example, a template "Downloading {0}" with currentPi "ASSETS" gives "Downloading
     * ASSETS". MessageFormat treats single quotes in the template as escape characters, so the
     * template text must follow its quoting rules.
     */
    public String getSyncStatusStr() {
      // Registers the bundle under the EL name EAMMessagesBundle. The expression below resolves
      // against that name, so the registration has to come first.
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
      String syncStatusTemplate =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SYNC_CURRENT_PI}").toString();
      MessageFormat syncStatusFormat = new MessageFormat(syncStatusTemplate);
      Object[] currentPiArgs = {getCurrentPi()};
      syncStatusStr = syncStatusFormat.format(currentPiArgs);
      return syncStatusStr;
    }

       
    /**
     * Builds the script that appends the whole progress panel. The parts are joined in this order:
     * header fragment, localized header title, middle fragment, localized preparing text, closing
     * fragment.
     */
    public String getSyncProgressHtmlJs() {
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
      String syncProgressHeader =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_HEAD_SYNC_PROGRESS}").toString();
  
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
      String syncPreparingStatus =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SYNC_PREPARE}").toString();
      return enableProgressPageJSpreHeader+syncProgressHeader+enableProgressPageJSpostHeader+syncPreparingStatus+enableProgressPageJSpostStatus;
    }

    /**
     * Returns the cached preparing label, reading it from the bundle only while the field is still
     * null. The ready and completed getters below follow the same pattern.
     */
    public String getLabelPreparing() {
      if (labelPreparing == null) {
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        labelPreparing =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SYNC_PREPARE}").toString();
      }
      return labelPreparing;
    }

    public String getLabelReady() {
      if (labelReady == null) {
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        labelReady =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SYNC_READY}").toString();
      }
      return labelReady;
    }

    public String getLabelCompleted() {
      if (labelCompleted == null) {
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
        labelCompleted =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_SYNC_COMP}").toString();
      }
      return labelCompleted;
    }

    /**
     * Rebuilds the preparing script from the localized label and stores it back in
     * preparingProgressPageJS before returning. After the first call, the field's English default
     * is gone.
     */
    public String getPreparingProgressJs() {
      preparingProgressPageJS = "$('#EAM_Sync_Status').text('" + getLabelPreparing()+"')";
      return preparingProgressPageJS;
    }

    /**
     * Same pattern as the preparing script: the field is rebuilt from the localized ready label on
     * every call.
     */
    public String getReadyProgressPageJs() {
      readyProgressPageJS = "$('#EAM_Sync_Status').text('" + getLabelReady()+"')";
      return readyProgressPageJS;
    }


    /**
     * Rebuilds the completed-status script from the localized label and stores it in the field.
     */
    public String getCompletedProgressPageJs() {
      completedProgressPageJS = "$('#EAM_Sync_Status').text('" + getLabelCompleted()+"')";
      return completedProgressPageJS;
    }

    
    /**
     * Empties #UI_Hider, which removes the progress panel appended by getSyncProgressHtmlJs. Every
     * error and completion path in the listener runs it before navigating away.
     */
    public String getDisableProgressPageJs() {
      return disableProgressPageJS;
    }

    public String getSetZIndexInUiHiderJs() {
      return setZIndexInUiHiderJs;
    }

    public String getAddAmxCssJs() {
      return addAmxCssJs;
    }


    /**
     * Notifies bound listeners of changes. Only the setters that call firePropertyChange reach the
     * UI this way; direct field writes, such as those in doSyncMFS, fire nothing.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * Set the number of pis already synched
     * @param synchedPIs
     */
    public void setSynchedPIs(int synchedPIs) {
        // The counter is static, so the old value is read from the class field before it is
        // overwritten. The change event goes only to this instance's listeners.
        int oldSynchedPIs = LoginHelper.synchedPIs;
        LoginHelper.synchedPIs = synchedPIs;
        _propertyChangeSupport.firePropertyChange("synchedPIs", oldSynchedPIs,
                                                  synchedPIs);
    }

    /**
     * Return the value of synchedPIs
     * @return synchedPIs value
     */
    public static int getSynchedPIs() {
        return synchedPIs;
    }


    /**
     * Set the sync status:
     *      0-Preparing,
     *      1-Ready,
     *      2-Downloading,
     *      3-Error,
     *      4-Completed
     * @param syncStatus
     */
    public void setSyncStatus(Integer syncStatus) {
        // EL writes to #{applicationScope.LoginHelperBean.syncStatus} call this setter on that
        // bean. That is how the listener's numeric status values reach bound components.
        Integer oldSyncStatus = this.syncStatus;
        this.syncStatus = syncStatus;
        _propertyChangeSupport.firePropertyChange("syncStatus", oldSyncStatus,
                                                  syncStatus);
    }

    /**
     * Return the sync status:
     *      0-Preparing,
     *      1-Ready,
     *      2-Downloading,
     *      3-Error,
     *      4-Completed
     * @return
     */
    public Integer getSyncStatus() {
        return syncStatus;
    }

    /**
     * Set the  error message desription
     * @param syncErrorMessage
     */
    public void setSyncErrorMessage(String syncErrorMessage) {
        // Fires syncErrorMessage with the old and new text so that bound error views refresh.
        String oldSyncErrorMessage = this.syncErrorMessage;
        this.syncErrorMessage = syncErrorMessage;
        _propertyChangeSupport.firePropertyChange("syncErrorMessage",
                                                  oldSyncErrorMessage,
                                                  syncErrorMessage);
    }

    /**
     * Get error message desription
     * @return
     */
    public String getSyncErrorMessage() {
        return syncErrorMessage;
    }

    /**
     * Set the name of the current downloading product
     * @param currentPi
     */
    public void setCurrentPi(String currentPi) {
        // currentPi is a static field, so every instance sees the same name. getSyncStatusStr
        // reads it to build the status line.
        String oldCurrentPi = LoginHelper.currentPi;
        LoginHelper.currentPi = currentPi;
        _propertyChangeSupport.firePropertyChange("currentPi", oldCurrentPi,
                                                  currentPi);
    }

    /**
     *Get the name of the current downloading product
     * @return 
     */
    public static String getCurrentPi() {
        return currentPi;
    }

    /**
     * Get Login Helper
     * @return
     */
    public static LoginHelper getLoginHelper() {
        // Casts whatever the last constructor stored. It returns null until an instance has been
        // constructed.
        return (LoginHelper)loginHelperFactory;
    }

    /**
     * Makes this instance the shared one and subscribes to Synchronizer events straight away. A
     * failure to subscribe is logged rather than thrown, so construction still succeeds but the
     * bean then receives no events. Every construction calls testEventSub again.
     */
    public LoginHelper() {
        loginHelperFactory = this;
      
        AppLogger.logError(getClass(),"LoginHelper()-singleton"," Start");
        
        try {
            testEventSub();
        } catch (Exception e) {
            AppLogger.logException(getClass(),"LoginHelperBean()",e);
        }
    
    }

    /**
     * Splits the credentials into user name and password and logs in to MFS.
     * @param credentials user name and password separated by ",,,"
     */
    public void setMfsCredentials(String credentials) throws Exception {
        AppLogger.logError(getClass(),"setMfsCredentials()"," Start");
        // Splits on the literal ",,," separator: "user1,,,pw1" gives user "user1" and password
        // "pw1". With no separator, index 1 does not exist and an ArrayIndexOutOfBoundsException
        // escapes. split drops trailing empty parts, so "user1,,," fails the same way. A password
        // containing ",,," is cut off at it.
        String[] userpwd = credentials.split(",,,");
        String username = userpwd[0];
        // Remembered before the login starts, so that SyncErrorAppRestart can later clear this
        // user's preferences.
        currentUserName = username;
        String password = userpwd[1];
        doMFSLogin(username,password);
        AppLogger.logError(getClass(),"setMfsCredentials()"," End");
    }

    /**
     * This methods subscribes to synch events.
     * @throws Exception
     */
    public void testEventSub() throws Exception {
        AppLogger.logError(getClass(),"testEventSub()"," Start");


        // Synchronizer calls this listener for every event. Each if-block below tests its own type
        // and name pair, case-insensitively. The pairs do not overlap, so one event runs at most
        // one block, and an unmatched event is only logged.
        Synchronizer.addEventListener(new Synchronizer.EventListener()
                                      {
                                        // eventType and eventName must not be null, because
                                        // equalsIgnoreCase is called on them directly.
                                        public void onEvent(String eventType, String eventName) throws Exception  {
                                        // Looked up through the static registry rather than the
                                        // enclosing instance. Only the DOWNLOAD_SYNC block uses
                                        // it; the other blocks call the enclosing instance's
                                        // methods directly.
                                        LoginHelper lh = LoginHelper.getLoginHelper();

                                        AppLogger.logError(this.getClass(),"testEventSub()","Received event of type:" + eventType + " :: Name:" +
                                                       eventName);

                                            // Connection-level login failures: remove the progress
                                            // panel, publish the error text, and restart the login
                                            // feature.
                                            if ((eventType.equalsIgnoreCase("Login") &&
                                                eventName.equalsIgnoreCase("Error")) ||
                                                (eventType.equalsIgnoreCase("Login") &&
                                                eventName.equalsIgnoreCase("SERVER_UNAVAILABLE")) ||
                                                (eventType.equalsIgnoreCase("Login") &&
                                                eventName.equalsIgnoreCase("CONN_TIMED_OUT")) ||
                                                (eventType.equalsIgnoreCase("Login") &&
                                                eventName.equalsIgnoreCase("SERVER_NO_RESPONSE"))) {
                                                    AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                                                    AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js disableProgressPageJS=" + disableProgressPageJS);
                                                    CSMDBUtil.executeJS(getDisableProgressPageJs());

                                                    // Prefers Synchronizer's latest error text. When
                                                    // that is null or only whitespace, the event name
                                                    // itself, such as "CONN_TIMED_OUT", becomes the
                                                    // stored message.
                                                    if (Synchronizer.getLatestSyncError() != null &&
                                                        !Synchronizer.getLatestSyncError().trim().isEmpty()) {
                                                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                                                      Synchronizer.getLatestSyncError());
                                                    } else {
                                                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                                                      eventName);
                                                    }
                                                    // The true argument makes resetFeature also navigate
                                                    // to the login feature after resetting it.
                                                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login",
                                                                                         true);

                                            }

                                            // Rejected credentials take exactly the same steps as
                                            // the connection failures above; only the log text
                                            // differs.
                                            if ((eventType.equalsIgnoreCase("Login") && (eventName.equalsIgnoreCase("INVALID_PASS") ||
                                                eventName.equalsIgnoreCase("INVALID_USER")))) {
                
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                // login error

                AppLogger.logError(this.getClass(),"testEventSub()","Invalid password/user must call javascript");

                                                    AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js disableProgressPageJS=" + disableProgressPageJS);
                                                    CSMDBUtil.executeJS(getDisableProgressPageJs());

                                                    if (Synchronizer.getLatestSyncError() != null &&
                                                        !Synchronizer.getLatestSyncError().trim().isEmpty()) {
                                                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                                                      Synchronizer.getLatestSyncError());
                                                    } else {
                                                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                                                      eventName);
                                                    }
                                                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login",
                                                                                         true);

                }

                                            // A successful login is only logged here; the work
                                            // that follows a login is in the Application/Ready
                                            // block.
                                            if (eventType.equalsIgnoreCase("Login") &&
                                                eventName.equalsIgnoreCase("SUCCESS")) {

                                                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);


                AppLogger.logError(this.getClass(),"testEventSub()","Login success");
            }

            // Application/Ready runs three steps in order: record the user in OFFLINE_USERS, clear
            // a pending logout flag, and, when a full download sync is on record, leave the
            // progress page for the completion feature.
            if (eventType.equalsIgnoreCase("Application") &&
                eventName.equalsIgnoreCase("Ready")) {
                
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                // use case1
                AppLogger.logError(this.getClass(),"testEventSub()","Start Use-case-1");
                // CSMDBUtil.activeUserName must be set by this point. It is upper-cased without a
                // null check, and the resulting exception would propagate out of onEvent.
                String username = CSMDBUtil.activeUserName.toUpperCase();
                // Reads the GLOBAL list of known offline users. The loop below requires the
                // returned array to be non-null.
                String[] userArray = PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS",DAOConstants.ENGLISH_LANGUAGE_CODE);
                List<String> userArrayList = new ArrayList<>(); // Create an ArrayList object
                alreadyLogin = "N";
                // Copies every stored name while checking, case-insensitively, whether the active
                // user is present. With stored ["USER1","USER2"] and active "user1", alreadyLogin
                // becomes "Y" and nothing is written back.
                for (int i = 0; i < userArray.length; i++) {
                    if (username.equalsIgnoreCase(userArray[i])) alreadyLogin = "Y";
                    userArrayList.add(userArray[i]);
                }
                AppLogger.logError(this.getClass(),"testEventSub()","alreadyLogin=" + alreadyLogin);
                if ( !"Y".equals(alreadyLogin)) {
                     
                    // its new login lets add the new user in the preferences
                    userArrayList.add(username);
                    // Runs only for a new user: the list is rewritten with the name appended, so
                    // ["USER1"] becomes ["USER1","USER2"]. Because the append happens only when no
                    // match was found, the name is never stored twice.
                    String[] simpleArray = new String[userArrayList.size()];
                    userArrayList.toArray(simpleArray);
                    PreferenceStore.setPreferences("GLOBAL", "EAM", "OFFLINE_USERS", 
                     simpleArray,DAOConstants.ENGLISH_LANGUAGE_CODE);
                }
                AppLogger.logError(this.getClass(),"testEventSub()","End Use-case-1");

                AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js readyProgressPageJS=" + readyProgressPageJS);
                // Switches the status span to the localized Ready label before syncStatus is set
                // to 1.
                CSMDBUtil.executeJS(getReadyProgressPageJs());

                // Written through EL so the bound bean's setter fires its change event.
                // flushDataChangeEvent then pushes the pending changes to the UI.
                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 1);
                Integer statusValue =
                        (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  
                AdfmfJavaUtilities.flushDataChangeEvent();

                // use case 2 is when logout
                AppLogger.logError(this.getClass(),"testEventSub()","Start Use-case-2");
                boolean signOff = false;
                // The Boolean from EL is unboxed. LoginHelperBean must therefore resolve in
                // application scope, because a null result would throw here.
                signOff =
                        (Boolean)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.doLogOut}");                
                AppLogger.logError(LoginHelper.class,
                                   "event-doMFSLogin()",
                                   "fromLogout=" + doLogOut);
                                   
                // A logout has just completed. The flag is cleared both on the bean and in
                // AppStateTracker so the next Ready event is not treated as following a logout.
                if (signOff) {

                        // reset value
                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.doLogOut}",
                                                      false);
                        AppStateTracker.setLogooutInvoked(false);
                }	 
                AppLogger.logError(this.getClass(),"testEventSub()","End Use-case-2");

                // use case3 is from Settings when a full sync is done
                AppLogger.logError(this.getClass(),"testEventSub()","Start Use-case-3");
                // Use case 3: counts completed full download syncs in the local csm_sync_info
                // table. A positive count makes the handler remove the panel and navigate to the
                // completion feature.
                Connection conn = null;
                Statement st = null;
                ResultSet rs = null;
                PreparedStatement ps = null;
                try {
                    conn = Synchronizer.getConnection();
                    st = conn.createStatement();  
                    int fullSyncCount=0;
                    rs = st.executeQuery("SELECT COUNT(*) fullSyncCount FROM csm_sync_info WHERE  sync_type='DOWNLOAD' AND  full_sync='Y'");     
                    // COUNT(*) always returns one row, so fullSyncCount stays 0 only when no
                    // matching rows exist.
                    if (rs.next()) fullSyncCount = rs.getInt("fullSyncCount");                                     
                    AppLogger.logError(this.getClass(),"testEventSub()","Processing eventType=" + eventType + " eventName=" +  eventName + "Use-case-3" +
                   " fullSyncCount=" + fullSyncCount +
                   " getDefaultSyncCompletionFeature()="+getDefaultSyncCompletionFeature());




                    if (fullSyncCount >0) {
                        // ignore default and do this
                        String feature = getDefaultSyncCompletionFeature();
                        CSMDBUtil.executeJS(disableProgressPageJS); 
                        // The SettingsOff feature is only navigated to. Any other completion
                        // feature is reset and then navigated to. feature cannot be null here,
                        // because getDefaultSyncCompletionFeature substitutes a default.
                        if (feature != null && feature.equals("oracle.apps.eam.SettingsOff")) {
                            AdfmfContainerUtilities.gotoFeature(feature);
                        } else {
                            AdfmfContainerUtilities.resetFeature(feature, true);
                        }
                    }
                } catch (SQLException e) {
                        // Database errors are logged and swallowed, so the rest of the Ready
                        // handling and later events still run.
                        AppLogger.logException(this.getClass(),
                                               "SQLException in initListFromLocalDB()",
                                               e);
                } 
                catch (Exception e) {
                        AppLogger.logException(this.getClass(),
                                               "initListFromLocalDB()",
                                               e);
                        
                } finally {
                    // Errors while closing are ignored, so they cannot replace the outcome of the
                    // handler above.
                    try {
                        if (ps != null) {
                            ps.close();
                        }
                        if (rs != null) {
                            rs.close();
                        }

                        if (st != null) {
                            st.close();
                        }
                    } catch (SQLException e) {
                    }
                }
                AppLogger.logError(this.getClass(),"testEventSub()","End Use-case-3");
            }

            // Sync start: show the localized preparing text, reset the status to 0 (Preparing),
            // clear any previous error, and set applicationScope.isSyncEventStarted to "Y".
            if (eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("Start")) {
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                // We just call  java-script to show the progress UI
                AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js preparingProgressPageJs=" + preparingProgressPageJS);
                CSMDBUtil.executeJS(getPreparingProgressJs());

                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 0);  
                
                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}", "");  
              Integer statusValue =
                    (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  

                AdfmfJavaUtilities.setELValue("#{applicationScope.isSyncEventStarted}", "Y");                
                AdfmfJavaUtilities.flushDataChangeEvent();          

            }

            // Handles every event of this type whatever its name. The event name is the item being
            // downloaded, and each event advances the counter, moves the slider and rewrites the
            // status line.
            if (eventType.equalsIgnoreCase("DOWNLOAD_SYNC")) {
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);
                // we need to call java-script to update UI
                
                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 2);
                                
              Integer statusValue =
                    (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  

                currentPi=eventName;
                // Goes through the setter so listeners see the new count; from here on, synchedPIs
                // holds the incremented value.
                lh.setSynchedPIs(synchedPIs + 1);
                String totalPIs = "52";
                // Slider offset = (slider width / totalPIs) × (synchedPIs + 1). For example, with
                // a 520px slider and synchedPIs equal to 3 after the setter, the valve moves to
                // (520/52) × 4 = 40px.
                String increaseSliderJs =
                    "$('.valve-background').css( 'left', (($('.slider').width()/" +
                    totalPIs + ")*" + (synchedPIs + 1) + ")+'px' )";
                AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js increaseSliderJs=" + increaseSliderJs);
                CSMDBUtil.executeJS(increaseSliderJs);
                
                // The name is updated before getSyncStatusStr runs, so the formatted line names
                // the item from this event.
                lh.setCurrentPi(eventName);
                String statusString = lh.getSyncStatusStr();
                // Writes the formatted line into the EAM_Sync_Status span created by the panel
                // markup. If the panel is not in the page, the jQuery selection is empty and
                // nothing changes.
                String statusScriptUpdateJs = "$('#EAM_Sync_Status').text('"+statusString+"')";
                AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js statusScriptUpdateJs=" + statusScriptUpdateJs);
                CSMDBUtil.executeJS(statusScriptUpdateJs);

                AdfmfJavaUtilities.flushDataChangeEvent();
            }

            // Sync end: record syncEnded, read the status, run the local table maintenance, then
            // either route to the error page or mark completion and navigate.
            if (eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("END")) {
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                syncEnded = true;
                // Read before the maintenance steps; this value decides the final branch. It is
                // dereferenced by compareTo, so the EL value must not be null.
                Integer endStatus =
                    (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  

				// Create the temporary transactions table if it does not exist yet
				Connection conn = null;
                Statement st = null;
                try {
                    conn = Synchronizer.getConnection();
                    st = conn.createStatement(); 
                    // CREATE TABLE IF NOT EXISTS makes this step repeatable across syncs. The
                    // table's rows supply the statuses merged into eam_m_transactions below.
                    st.execute("create table if not exists EAM_M_TRANSACTIONS_TMP(ACCESS_ID TEXT, TRANSACTION_ID TEXT, TYPE TEXT, PAYLOAD TEXT, STATUS_ID TEXT, STATUS_MESSAGE TEXT, PARENT_TXN_ID TEXT, CREATION_DATE TIME, LAST_UPDATE_DATE TIME) \n");
                    // Each maintenance step commits on its own and has its own try block, so a
                    // failure in one step is logged and the next step still runs.
                    conn.commit();
                } catch (SQLException e) {
                    AppLogger.logException(this.getClass(),
                                           "SQLException in create table EAM_M_TRANSACTIONS_TMP",
                                           e);
                } 
                catch (Exception e) {
                    AppLogger.logException(this.getClass(),
                                           "create table EAM_M_TRANSACTIONS_TMP",
                                           e);
                } finally {
                    try {
                        if (st != null) {
                            st.close();
                        }
                    } catch (SQLException e) {
                    }
                }
                 
                 
                 try {
                    conn = Synchronizer.getConnection();
                    // Copies status_id from the temporary table into eam_m_transactions for each
                    // matching transaction_id. A row is changed only when the temporary row is
                    // newer by last_update_date and its status_id is '50'. A local row last
                    // updated at 10:00 with a temporary row at 10:05 and status '50' takes '50';
                    // an older temporary row, or any other status, leaves it unchanged.
                    String sql=
                          "update eam_m_transactions set status_id = (\n"+                      
                          "    select eam_m_transactions_tmp.status_id \n"+          
                          "    from eam_m_transactions_tmp \n"+
                          "    where eam_m_transactions_tmp.transaction_id = eam_m_transactions.transaction_id ) \n"+              
                          "where exists\n"+
                          "(\n"+
                          "    select * from eam_m_transactions_tmp\n"+
                          "    where eam_m_transactions_tmp.transaction_id = eam_m_transactions.transaction_id\n"+
                          "    and eam_m_transactions_tmp.last_update_date > eam_m_transactions.last_update_date and eam_m_transactions_tmp.status_id='50' \n"+
                          ")" ;
                    st = conn.createStatement(); 
                    st.execute(sql);
                    conn.commit();
                } catch (SQLException e) {
                    AppLogger.logException(this.getClass(),
                                           "SQLException in update from table EAM_M_TRANSACTIONS_TMP",
                                           e);
                } 
                catch (Exception e) {
                    AppLogger.logException(this.getClass(),
                                           "update from table EAM_M_TRANSACTIONS_TMP",
                                           e);                                           
                } finally {
                    try {
                        if (st != null) {
                            st.close();
                        }
                    } catch (SQLException e) {
                    }
                }               
				
				try {
                    conn = Synchronizer.getConnection();
                    // IF NOT EXISTS turns this into a no-op after the first sync. The index is
                    // created after the update above, so it serves later lookups by
                    // TRANSACTION_ID.
                    String sql= " CREATE INDEX IF NOT EXISTS EAM_M_TRANSACTIONS_U2_SYS ON EAM_M_TRANSACTIONS(TRANSACTION_ID) " ;
                    st = conn.createStatement(); 
                    st.execute(sql);
                    conn.commit();
                } catch (SQLException e) {
                    AppLogger.logException(this.getClass(),
                                           "SQLException in Create Index EAM_M_TRANSACTIONS_U2_SYS",
                                           e);
                } 
                catch (Exception e) {
                    AppLogger.logException(this.getClass(),
                                           "Create Index EAM_M_TRANSACTIONS_U2_SYS",
                                           e);                                           
                } finally {
                    try {
                        if (st != null) {
                            st.close();
                        }
                    } catch (SQLException e) {
                    }
                }               
				
				try {
                    conn = Synchronizer.getConnection();
                    // Composite index over TRANSACTION_ID, PUB_ITEM and PREMISE_ID, also created
                    // only once.
                    String sql= " CREATE INDEX IF NOT EXISTS EAM_M_TXN_PREMISES_U2_SYS ON EAM_M_TXN_PREMISES(TRANSACTION_ID,PUB_ITEM,PREMISE_ID) " ;
                    st = conn.createStatement(); 
                    st.execute(sql);
                    conn.commit();
                } catch (SQLException e) {
                    AppLogger.logException(this.getClass(),
                                           "SQLException in Create Index EAM_M_TXN_PREMISES",
                                           e);
                } 
                catch (Exception e) {
                    AppLogger.logException(this.getClass(),
                                           "Create Index EAM_M_TXN_PREMISES",
                                           e);                                           
                } finally {
                    try {
                        if (st != null) {
                            st.close();
                        }
                    } catch (SQLException e) {
                    }
                }               
				
				
                // Status 3 is the value the Sync error handler writes. So an END that follows an
                // error goes to the sync progress feature with the stored message, not to the
                // completion feature.
                if (endStatus.compareTo(new Integer(3)) == 0) {
                    // sync ended with an error
                    AppLogger.logError(this.getClass(),"testEventSub()","Error doing sync Processing eventType=" + eventType + " eventName=" + eventName);
                    AppLogger.logError(this.getClass(),"testEventSub()","Error doing sync Processing LastError=" + Synchronizer.getLatestSyncError());
                    AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js disableProgressPageJs=" + disableProgressPageJS);
                    CSMDBUtil.executeJS(getDisableProgressPageJs());
                        if (Synchronizer.getLatestSyncError() != null &&
                            !Synchronizer.getLatestSyncError().trim().isEmpty()) {
                            AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                          Synchronizer.getLatestSyncError());
                        } else {
                            AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                          eventName);
                        }
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.syncProgress");

                } else {
                    // mark the sync completed and then navigate to the feature
                    AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js completedProgressPageJs=" + completedProgressPageJS);
                    // Success path: show the completed label, set status 4 and flush it, remove
                    // the panel, then open the completion feature using the same SettingsOff rule
                    // as Application/Ready.
                    CSMDBUtil.executeJS(getCompletedProgressPageJs());
                    
                    AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 4);
                    Integer completedStatus = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  
                    
                    AdfmfJavaUtilities.flushDataChangeEvent();
                    
                    // we need to go to a pre=specified page.
                    String feature = getDefaultSyncCompletionFeature();
                    
                    AppLogger.logError(this.getClass(),"testEventSub()","About to invoke js disableProgressPageJs=" + disableProgressPageJS);
                    CSMDBUtil.executeJS(getDisableProgressPageJs());
                    
                    if (feature != null && feature.equals("oracle.apps.eam.SettingsOff")) {
                        AdfmfContainerUtilities.gotoFeature(feature);
                    } else {
                        AdfmfContainerUtilities.resetFeature(feature, true);
                    }

                }
            }
            
            // Sync/Ready is only logged.
            if (eventType.equalsIgnoreCase("Sync") && eventName.equalsIgnoreCase("Ready")) {
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

            }

            // Sync failures: status 3 is set first, so a later END event for this sync takes the
            // error branch. The panel is then removed and the message published.
            if ((eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("Error")) ||
                (eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("SERVER_UNAVAILABLE")) ||
                (eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("CONN_TIMED_OUT")) ||
                (eventType.equalsIgnoreCase("Sync") &&
                eventName.equalsIgnoreCase("SERVER_NO_RESPONSE"))) {
                AppLogger.logError(this.getClass(),"testEventSub()","Start Processing eventType=" + eventType + " eventName=" + eventName);

                AppLogger.logError(this.getClass(),"testEventSub()","Synchronizer.getLatestSyncError()=" + Synchronizer.getLatestSyncError());

                AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 3);
                Integer statusValue = (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");  
                                        

                AppLogger.logError(this.getClass(),
                                       "testEventSub()",
                                       "About to invoke js disableProgressPageJs=" +
                                       disableProgressPageJS);
                                                   CSMDBUtil.executeJS(getDisableProgressPageJs());
                                                   

                // The two duplicate-install codes are stored as they are. Any other error uses the
                // same rule as the login handlers: the latest error text if it is non-blank,
                // otherwise the event name.
                if ("CSM5_DUPLICATE_INSTALL_U".equals(Synchronizer.getLatestSyncError()) ||
                    "CSM5_DUPLICATE_INSTALL_D".equals(Synchronizer.getLatestSyncError())) {
                    AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                      Synchronizer.getLatestSyncError());                            
                } else {

                    if (Synchronizer.getLatestSyncError() != null &&
                        !Synchronizer.getLatestSyncError().trim().isEmpty()) {
                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                      Synchronizer.getLatestSyncError());
                    } else {
                        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                      eventName);
                    }                   
                }

                // Always ends on the sync progress feature, right after the error message has been
                // stored.
                AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.syncProgress");
            }
        }

      });

        AppLogger.logError(this.getClass(),"testEventSub()"," End");
    }

    public void setFromSyncPopup(boolean fromSyncPopup) {
        this.fromSyncPopup = fromSyncPopup;
    }

    public boolean isFromSyncPopup() {
        return fromSyncPopup;
    }

    /**
     * The accessor names spell Springboard with a lower-case b, so EL binds this as the property
     * fromSpringboard, not fromSpringBoard.
     */
    public void setFromSpringboard(boolean fromSpringBoard) {
        this.fromSpringBoard = fromSpringBoard;
    }

    public boolean isFromSpringboard() {
        return fromSpringBoard;
    }

    /**
     * Static accessors, so JavaBeans introspection does not expose syncReady as a property of a
     * bean instance.
     */
    public static void setSyncReady(boolean syncReady) {
        LoginHelper.syncReady = syncReady;
    }

    public static boolean isSyncReady() {
        return syncReady;
    }

    public void setAlreadyLogin(String alreadyLogin) {
        this.alreadyLogin = alreadyLogin;
    }

    public String getAlreadyLogin() {
        return alreadyLogin;
    }

    /**
     * EL writes to #{...doLogOut} land here. No change event is fired.
     */
    public void setDoLogOut(boolean doLogOut) {
        this.doLogOut = doLogOut;
    }

    public boolean isDoLogOut() {
        return doLogOut;
    }

  /**
   * Chooses the source of the user name from the GLOBAL oracle.ebs.offline preference. "Y" uses
   * the Synchronizer-side active user; any other value uses the security context. The result is
   * lower-cased with Locale.US, so "USER1" gives "user1" on any device locale, and null is
   * returned when the chosen source has no user.
   */
  public static String getCurrentUserName() {
    String userName = null;
    String offline =
      PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
    if (offline != null && offline.equals("Y")) { 
    	if (CSMDBUtil.activeUserName == null) return null;
        userName = CSMDBUtil.activeUserName.toLowerCase(Locale.US);
    } else {

        userName =
                (String)AdfmfJavaUtilities.getELValue("#{securityContext.userName}");
        if (userName == null) return null;
        userName = userName.toLowerCase(Locale.US);
    }
    return userName;
}

    /**
     * The order matters: Synchronizer's own UI is hidden, then the panel is appended, and only
     * then is the status span set to the preparing label. The text update targets a span that the
     * panel creates.
     */
    private void doAfterGoToFeatureCSM() {
      Synchronizer.hideUI();
      CSMDBUtil.executeJS(getSyncProgressHtmlJs());
      CSMDBUtil.executeJS(getPreparingProgressJs());
    }


    /**
     * To login to MFS with the user and the apps mobile agent url.
     * @param username
     * @param password
     */
    public void doMFSLogin(String username, String password) throws Exception {
        // Prepares and starts a login. It resets the progress state, reads the offline flag to
        // decide how to treat the previous session, logs out a container session for a listed
        // user, waits the doLogin time and calls Synchronizer.doLogin. Exceptions inside the try
        // are logged, not thrown.
        AppLogger.logError(this.getClass(),"doMFSLogin()","Start "+AdfmfJavaUtilities.getFeatureId());
        // The agent URL comes from the server preferences and is only passed on to
        // Synchronizer.doLogin.
        String url = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS","APPS_MOBILE_AGENT",false);
        AppLogger.logError(this.getClass(),"doMFSLogin()","Apps Mobile agent url =  "+url);

        // The sync progress feature is reset without navigating to it (false); then the CSM
        // feature is brought forward.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.syncProgress",
                                             false);
        AppLogger.logError(this.getClass(),"doMFSLogin()","Navigating to CSM");
        AdfmfContainerUtilities.gotoFeature("CSM");
        try {
            // The counters are written directly, bypassing their change events. syncStatus goes
            // through EL, so the bound bean is reset to 0 (Preparing).
            synchedPIs=0;
            AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 0);  
            Integer statusValue =
                    (Integer)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean.syncStatus}");
            currentPi="";

            // The prefix of the returned flag selects the branch. "S:Y" hides the UI and turns the
            // progress flag off. "S:E" stores SYNC_ERROR_SE_STATUS as the error. "S:P" hides the
            // UI, logs Synchronizer out and pauses. null or anything else draws the progress
            // panel. Only the prefix is tested, so "S:Pxyz" takes the S:P branch.
            String flag = CSMDBUtil.hasGoneOffline(null);
            AppLogger.logError(this.getClass(),
                               "doMFSLogin()",
                               "offline status before login " + flag);

            if (flag != null && flag.startsWith("S:Y")) {
                    AppLogger.logError(this.getClass(),
                                       "doMFSLogin()",
                                       "flag.startsWith(S:Y) - second login");
                    syncUIProgressFlag=false;              
                    Synchronizer.hideUI();
            } else if (flag != null && flag.startsWith("S:E")) {
                    AppLogger.logError(this.getClass(),
                                       "doMFSLogin()",
                                       "flag.startsWith(S:E)");
                    AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}",
                                                  "SYNC_ERROR_SE_STATUS");
            } else if (flag != null && flag.startsWith("S:P")) {
                    AppLogger.logError(this.getClass(),
                                       "doMFSLogin()",
                                       "flag.startsWith(S:P)");
                    syncUIProgressFlag=true;
                    Synchronizer.hideUI();
                    Synchronizer.doLogout();
                    // Blocks the calling thread for 3 seconds after the logout; any exception from
                    // the sleep, including an interruption, is ignored.
                    try {Thread.sleep(3000);} catch(Exception e) {}	
            } else {
                    AppLogger.logError(this.getClass(),
                                       "doMFSLogin()",
                                       "flag else - new login");
                    syncUIProgressFlag=true;
                    doAfterGoToFeatureCSM();
            }
          
            AppLogger.logError(this.getClass(),"doMFSLogin()","Start OfflinePropertiesHelper");
            // If the user list from OfflinePropertiesHelper contains the user name, the current
            // container session is logged out first. indexOf is a substring test, so user "abc"
            // also matches a list that contains "xabcx".
            OfflinePropertiesHelper op = new OfflinePropertiesHelper();
            String userList = op.obtainUserList();
            if (userList != null && !"".equals(userList) && userList.indexOf(username)>=0) {
                try {
                    AdfmfJavaUtilities.logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }              
            } 
            AppLogger.logError(this.getClass(),"doMFSLogin()","End OfflinePropertiesHelper");
            // Cleared so that a later syncNavigation, with fromSyncPopup also false, opens the
            // default landing page.
            fromSpringBoard = false;
            doWait("doLogin");

            // The diagnostics setting decides whether Synchronizer logs in with debug logging.
            boolean debugLog = AppsUtil.isDiagnosticsOn();
            Synchronizer.doLogin(username, password, url,debugLog);
        } catch (Exception e) {
            AppLogger.logException(LoginHelper.class,"doMFSLogin()",e);
      }
      AppLogger.logError(this.getClass(),"doMFSLogin()","End "+AdfmfJavaUtilities.getFeatureId());
  }

    /**
     * Reads the GLOBAL oracle.ebs.eam.mfsWaitTimes preference as "init,login,sync" in
     * milliseconds; "2000,3000,4000" gives 3000 for "doLogin", and an unknown phase gets 5000.
     * Nothing here catches failures: a missing preference throws NullPointerException, fewer than
     * three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException.
     */
    private int getWaitTime(String phase) {
        AppLogger.logError(this.getClass(),"getWaitTime()","Start");
        String waitTimes =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN",
                                          "oracle.ebs.eam.mfsWaitTimes");
        AppLogger.logError(this.getClass(),"getWaitTime() ","waitTimes=[" + waitTimes+"]");
        String[] waitTmesArr = waitTimes.split(",");
        String doInit = waitTmesArr[0];
        String doLogin = waitTmesArr[1];
        String doSync = waitTmesArr[2];
        AppLogger.logError(this.getClass(),
                           "getWaitTime() ",
                           "doInit=" + doInit + " doLogin=" + doLogin +
                           " doSync=" + doSync);
        int wait=0;
         
        // Phase names match case-insensitively, so "DOLOGIN" also works. Parts are parsed as they
        // are, so a spaced value such as "2000, 3000" fails on " 3000".
        if ("doInit".equalsIgnoreCase(phase)) wait = new Integer(doInit).intValue();        
        else if ("doLogin".equalsIgnoreCase(phase)) wait = new Integer(doLogin).intValue();
        else if ("doSync".equalsIgnoreCase(phase)) wait = new Integer(doSync).intValue();
        else wait = 5000;
        AppLogger.logError(this.getClass(),"getWaitTime()","End wait="+wait);
        return wait;
    }

    /**
     * Blocks the calling thread for the wait time of the phase; a wait of 0 returns at once. An
     * interruption ends the sleep early and restores the thread's interrupt flag, so callers can
     * still see it.
     */
    public void doWait(String phase) {
        AppLogger.logError(this.getClass(),"doWait()","Start");
        int milisecs = getWaitTime(phase);
        if (milisecs==0) return;
        AppLogger.logError(this.getClass(),"doWait()","waiting for phase="+phase+" milisecs="+milisecs);
        try {
            Thread.sleep(milisecs);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }        
        AppLogger.logError(this.getClass(),"doWait()","End");
    }

    /**
     * The first call opens the CSM feature, hides Synchronizer's UI, waits the doInit time, marks
     * init as done and restarts the EULA feature with navigation. Any later call only navigates to
     * oracle.apps.eam.sync. Both paths return "N".
     */
    public String doInitMFS() {
        AppLogger.logError(this.getClass(),"doInitMFS()","Start "+AdfmfJavaUtilities.getFeatureId());
        if (isDoInitDone) {
	    AppLogger.logError(this.getClass(),"doInitMFS()","doInit was done already this is econd invocation - error navigating to oracle.apps.eam.sync");
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.sync");
		return "N";
        }
        AdfmfContainerUtilities.gotoFeature("CSM");
        Synchronizer.hideUI();
        doWait("doInit");
        AppLogger.logError(this.getClass(),"doInitMFS()","Start Initializing css/js specific to EAM in CSM page");
        //Add any js/css you need.
        AppLogger.logError(this.getClass(),"doInitMFS()","End Initializing css/js specific to EAM in CSM page");
	isDoInitDone = true;
        AdfmfContainerUtilities.resetFeature("oracle.apps.fnd.mobile.login.EULA",true); 
        AppLogger.logError(this.getClass(),"doInitMFS()","End "+AdfmfJavaUtilities.getFeatureId());
        return "N";
    }
	
    /**
     * Decides the navigation after a sync from the active user's RESP_ID preference. With a saved
     * responsibility, localStorage getConnForResp is set to "N"; a normal run then opens the
     * landing page and returns "N". A springboard or popup run instead clears the popup flag and
     * returns "Y". Without one, the responsibility picker opens if the server answers, otherwise a
     * logout runs; both return "Y".
     */
    public String syncNavigation() {
        AppLogger.logError(this.getClass(),"syncNavigation()","Start");
        AppLogger.logError(this.getClass(),"syncNavigation()","alreadyLogin=" + alreadyLogin);
        AppLogger.logError(this.getClass(),"syncNavigation()","fromSpringBoard=" + fromSpringBoard);
        AppLogger.logError(this.getClass(),"syncNavigation()","fromSyncPopup=" + fromSyncPopup);
        // activeUserName must be non-null here. Lower-cased with Locale.US, it is the preference
        // scope.
        String respId =
            PreferenceStore.getPreference(CSMDBUtil.activeUserName.toLowerCase(Locale.US),
                                          "CC_LOGIN", "RESP_ID");
        if (respId != null && !"".equals(respId)) {
            Object[] jsparameters = { "getConnForResp","N"};
            // Runs localStorage.setItem("getConnForResp", "N") in the web view of the current
            // feature.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "localStorage.setItem",
                                                                      jsparameters);
			if (!fromSpringBoard && !fromSyncPopup) {
			        goToDefaultLandingPage();                  
			        AppLogger.logError(this.getClass(),"syncNavigation()","End");                                                          
			        return "N";
			}else 
        	{
        		// Only the popup flag is reset; fromSpringBoard keeps its value.
        		setFromSyncPopup(false);
        		return "Y";
        	}
        } else { // the below is the case for first time where responsibility is required.
        
            if (isServerAccessible()) {
                AppLogger.logError(this.getClass(),
                                    "syncNavigation()",
                                    "going to oracle.apps.fnd.mobile.login.ResponsibilityPicker because responsibility=" +
                                    respId+"::AdfmfJavaUtilities.getFeatureId()="+
                                    AdfmfJavaUtilities.getFeatureId());
                goToResponsibilityPicker();

            } else {
                doLogout(true);
            }
            return "Y";
        }
    }


    /**
     * Any device network status other than "NotReachable" or "unknown" counts as available. The
     * comparison is case-sensitive, and a null status also counts as available.
     */
    public boolean isNetworkAccessible() {
        AppLogger.logError(this.getClass(),"isNetworkAccessible()","Start");
        boolean isNetworkAvailable = false;
        DeviceManager dm = DeviceManagerFactory.getDeviceManager();
        String networkStatus = dm.getNetworkStatus();
        AppLogger.logError(LoginHelper.class,
                           "isServerAccessible()",
                           "networkStatus=" + networkStatus);
        isNetworkAvailable =
        	!"NotReachable".equals(networkStatus) && !"unknown".equals(networkStatus);	
         AppLogger.logError(this.getClass(),"isNetworkAccessible()","End");
        return isNetworkAvailable;
    }

    /**
     * Two stages. With a network, restInvoke posts a request, and the server counts as reachable
     * only when onlineStatus becomes "Success" or "LoginRequired". Without a network, onlineStatus
     * is set to "NetworkNotavailable" and false is returned without sending any request.
     */
    public boolean isServerAccessible() {
        AppLogger.logError(this.getClass(),"isServerAccessible()","Start");
        boolean isNetworkAvailable = isNetworkAccessible();
        if (isNetworkAvailable) {
            restInvoke();
            // restInvoke returns nothing; its result comes back through
            // pageFlowScope.onlineStatus.
            String onlineStatus =
                (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.onlineStatus}");
            AppLogger.logError(LoginHelper.class,
                               "isServerAccessible()",
                               "restInvoke isOffline=" +
                               AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}"));
            AppLogger.logError(LoginHelper.class,
                                "isServerAccessible()",
                                "restInvoke onlineStatus=" +
                                AdfmfJavaUtilities.getELValue("#{pageFlowScope.onlineStatus}"));
            if (onlineStatus != null &&
                (onlineStatus.equals("Success") || onlineStatus.equals("LoginRequired"))) {
                isNetworkAvailable = true;
            } else {
                isNetworkAvailable = false;
            }
        } else {
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.onlineStatus}",
                                              "NetworkNotavailable");
        }
        AppLogger.logError(this.getClass(),"isServerAccessible()","End");
        return isNetworkAvailable;
    }


    /**
     * Starts a full sync requested from the sync popup.
     * @param actionEvent
     */
    public void doGoWaitFullSyncMFS(ActionEvent actionEvent) {
        // Marks the sync as popup-started before launching it, so syncNavigation returns "Y"
        // rather than opening the landing page. Boolean.TRUE asks for a full refresh.
        AppLogger.logError(this.getClass(),"doGoWaitFullSyncMFS()","Start");
        setFromSyncPopup(true);
        doGoWaitSyncMFS(Boolean.TRUE);
         AppLogger.logError(this.getClass(),"doGoWaitFullSyncMFS()","End");
    }

    /**
     * Starts an incremental sync requested from the sync popup.
     * @param actionEvent
     */
    public void doGoWaitIncrSyncMFS(ActionEvent actionEvent) {
        // Same as the full variant, but Boolean.FALSE asks Synchronizer for an incremental sync.
        AppLogger.logError(this.getClass(),"doGoWaitIncrSyncMFS()","Start");
        setFromSyncPopup(true);
        doGoWaitSyncMFS(Boolean.FALSE);
         AppLogger.logError(this.getClass(),"doGoWaitIncrSyncMFS()","End");
    }

    /**
     * Order: allow the progress UI, reset the progress feature without navigating, bring CSM
     * forward, hide Synchronizer's UI and draw the panel, wait the doSync time, then start the
     * sync. The wait blocks the calling thread.
     */
    public void doGoWaitSyncMFS(Boolean doFullRefresh) {
        AppLogger.logError(this.getClass(),"doGoWaitSyncMFS()","Start");
        syncUIProgressFlag=true;
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.syncProgress",
                                             false);
        AdfmfContainerUtilities.gotoFeature("CSM");
        doAfterGoToFeatureCSM();
        doWait("doSync");
        doSyncMFS(doFullRefresh); 
        AppLogger.logError(this.getClass(),"doGoWaitSyncMFS()","End");
    }

    /**
     * Resets the run state before Synchronizer.doSync. alreadyLogin becomes "Y", fromSpringBoard
     * false, the counter 0 and the current name empty, all written directly; syncStatus is set to
     * 0 through EL. A failure to start is only logged and sets no error status, so the UI changes
     * only when Synchronizer reports an event.
     */
    private void doSyncMFS(Boolean fullRefresh) {
        AppLogger.logError(this.getClass(),"doSyncMFS()","Start");
        alreadyLogin = "Y";
        fromSpringBoard = false;
        synchedPIs = 0;
        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 0);
        currentPi="";
        try {
            AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncStatus}", 0);  
            Synchronizer.doSync(fullRefresh);
        } catch (Exception e) {
            AppLogger.logException(this.getClass(),"doSyncMFS()",e);
        }
        AppLogger.logError(this.getClass(),"doSyncMFS()","End");
    }

    /**
     * All the methods below correspond to event handlers inside sync error view.
    */
    public void SyncErrorAck(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorAck()","Start");
        setFromSpringboard(true);
        setSyncStatus(new Integer(0));
        setSyncErrorMessage("");
        // we need to go to a pre=specified page.
        String feature = getDefaultSyncCompletionFeature();
        if (feature != null && feature.equals("oracle.apps.eam.SettingsOff")) {
            AdfmfContainerUtilities.gotoFeature(feature);
        } else {
            AdfmfContainerUtilities.resetFeature(feature, false);
            AdfmfContainerUtilities.gotoFeature(feature);
        }
        AppLogger.logError(this.getClass(),"SyncErrorAck()","End");
    }

    /**
     * Same steps as SyncErrorAck, except that Synchronizer is told to quit the conflicting sync
     * after the state is reset and before navigating.
     */
    public void SyncErrorQuit(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorQuit()","Start");
        setFromSpringboard(true);
        setSyncStatus(new Integer(0));
        setSyncErrorMessage("");

        Synchronizer.quitConflictSync();
        // we need to go to a pre=specified page.
        String feature = getDefaultSyncCompletionFeature();
        if (feature != null && feature.equals("oracle.apps.eam.SettingsOff")) {
            AdfmfContainerUtilities.gotoFeature(feature);
        } else {
            AdfmfContainerUtilities.resetFeature(feature, false);
            AdfmfContainerUtilities.gotoFeature(feature);
        }
        AppLogger.logError(this.getClass(),"SyncErrorQuit()","End");
    }
  
    /**
     * Wipes the local setup for a fresh start. It hides Synchronizer's UI and the panel in the CSM
     * feature, calls the container's uninstallADFApp script, waits 3 seconds, clears OFFLINE_USERS
     * and MAINT_ORG_CODE, deletes RESP_ID, and logs out with the remote-connection flag. Without a
     * remembered user, the GLOBAL scope is cleared instead.
     */
    public void SyncErrorAppRestart(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorAppRestart()","Start");

        syncUIProgressFlag=true;
        AdfmfContainerUtilities.gotoFeature("CSM");
        Synchronizer.hideUI();

                               
        CSMDBUtil.executeJS(getDisableProgressPageJs());


        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "uninstallADFApp",
                                                                  new Object[] { });

        try {Thread.sleep(3000);} catch(Exception e){e.printStackTrace();}
        // Clearing is done by storing an empty array, not by deleting the preference.
        String[] simpleArray = new String[0];
            if (currentUserName != null) {
              // The scope is the remembered name upper-cased with Locale.US; "user1" becomes
              // "USER1".
              PreferenceStore.setPreferences(currentUserName.toUpperCase(Locale.US),
                                           "EAM", "OFFLINE_USERS",
                                           simpleArray,DAOConstants.ENGLISH_LANGUAGE_CODE);
              PreferenceStore.setPreferences(currentUserName.toUpperCase(Locale.US),
                                             "EAM", "MAINT_ORG_CODE",
                                             simpleArray,DAOConstants.ENGLISH_LANGUAGE_CODE);
            } else {
              PreferenceStore.setPreferences("GLOBAL",
                                           "EAM", "OFFLINE_USERS",
                                           simpleArray,DAOConstants.ENGLISH_LANGUAGE_CODE);
              PreferenceStore.setPreferences("GLOBAL",
                                             "EAM", "MAINT_ORG_CODE",
                                             simpleArray,DAOConstants.ENGLISH_LANGUAGE_CODE);              
            }


        if (currentUserName != null) {
            PreferenceStore.deleteUserPreference(currentUserName.toUpperCase(Locale.US),
                                                 "CC_LOGIN", "RESP_ID");
        } else {
            PreferenceStore.deleteUserPreference("GLOBAL",
                                                 "CC_LOGIN", "RESP_ID");
        }
        // true makes doLogout store "Y" for getConnForResp in localStorage.
        doLogout(true);

        AppLogger.logError(this.getClass(),"SyncErrorAppRestart()","End");
    }

    /**
     * Resume after a duplicate-install error. The error state is cleared with fromSpringboard set
     * to false, the progress panel is redrawn in CSM, and doConflictOKSync(false) is called.
     */
    public void SyncErrorDownloadDupInstallResume(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorDownloadDupInstallResume()","Start");

        setFromSpringboard(false);
        setSyncStatus(new Integer(0));
        setSyncErrorMessage("");

        AdfmfContainerUtilities.gotoFeature("CSM");
        doAfterGoToFeatureCSM();
        Synchronizer.doConflictOKSync(false);

        AppLogger.logError(this.getClass(),"SyncErrorDownloadDupInstallResume()","End");
    }

    /**
     * Same steps as the download resume, but passes true to doConflictOKSync. The discard variant
     * below passes false.
     */
    public void SyncErrorUploadDupInstallDontDiscardLocalChanges(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorUploadDupInstallDontDiscardLocalChanges()","Start");

        setFromSpringboard(false);
        setSyncStatus(new Integer(0));
        setSyncErrorMessage("");

        AdfmfContainerUtilities.gotoFeature("CSM");
        doAfterGoToFeatureCSM();
        Synchronizer.doConflictOKSync(true);
        AppLogger.logError(this.getClass(),"SyncErrorUploadDupInstallDontDiscardLocalChanges()","End");
    }

    public void SyncErrorUploadDupInstallDiscardLocalChanges(ActionEvent actionEvent) {
        AppLogger.logError(this.getClass(),"SyncErrorUploadDupInstallDiscardLocalChanges()","Start");

        setFromSpringboard(false);
        setSyncStatus(new Integer(0));
        setSyncErrorMessage("");

        AdfmfContainerUtilities.gotoFeature("CSM");
        doAfterGoToFeatureCSM();
        Synchronizer.doConflictOKSync(false);

        AppLogger.logError(this.getClass(),"SyncErrorUploadDupInstallDiscardLocalChanges()","End");
    }

    /**
     * Navigates using application-scope values: a non-empty Login_featureTo wins, otherwise a
     * non-empty Login_featureFrom is used. When returning to the Assets feature, its
     * initAssetSummariesList binding is also executed. With neither value set, nothing navigates.
     * It always returns the outcome "continue".
     */
    public String waitforMFSToComplete() {
        AppLogger.logError(this.getClass(),"waitforMFSToComplete()","Start");
        String featureFrom =
            AppsUtil.getELString("#{applicationScope.Login_featureFrom}");
        String featureTo =
            AppsUtil.getELString("#{applicationScope.Login_featureTo}");
        if (featureTo != null && !"".equals(featureTo)) {
            AdfmfContainerUtilities.gotoFeature(featureTo);
        } else if (featureFrom != null && !"".equals(featureFrom)) {
            AdfmfContainerUtilities.gotoFeature(featureFrom);
            if ("oracle.apps.eam.Assets".equals(featureFrom)) {
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initAssetSummariesList.execute}",
                                                           Object.class,
                                                           new Class[] { });
                // Invoked with no arguments; any exception it throws propagates to the caller.
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            }
        }
        AppLogger.logError(this.getClass(),"waitforMFSToComplete()","End");
        return "continue";
    }

    /**
     * Listeners added here receive the events fired by the setters that call firePropertyChange.
     */
    public  void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public  void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * The only write to syncUIProgressFlag that fires a change event; the direct writes in other
     * methods do not.
     */
    public void setSyncUIProgressFlag(boolean syncUIProgressFlag) {
        boolean oldSyncUIProgressFlag = this.syncUIProgressFlag;
        this.syncUIProgressFlag = syncUIProgressFlag;
        _propertyChangeSupport.firePropertyChange("syncUIProgressFlag", oldSyncUIProgressFlag,
                                                  syncUIProgressFlag);
    }

    public boolean isSyncUIProgressFlag() {
        return syncUIProgressFlag;
    }

  /**
   * Ends both the Synchronizer session and the container login. It clears the error message, hides
   * Synchronizer's UI and the panel in CSM, calls Synchronizer.doLogout, waits 5 seconds and
   * stores getConnForResp ("Y" when forRemoteConnection, else "N"). It then clears the login
   * navigation keys, sets doLogOut to true and opens the Logout feature.
   */
  public void doLogout(boolean forRemoteConnection) {
    AppLogger.logError(this.getClass(),"doLogout()","Start");


    AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.syncErrorMessage}", ""); 


    AdfmfContainerUtilities.gotoFeature("CSM");

     Synchronizer.hideUI();                         

     CSMDBUtil.executeJS(getDisableProgressPageJs());
    Synchronizer.doLogout();
        // Blocks for 5 seconds after Synchronizer.doLogout; any exception from the sleep,
        // including an interruption, is ignored.
        try{ Thread.sleep(5000);} catch (Exception e) {}
    Object[] jsparameters = { "getConnForResp", "N" };
    AdfmfJavaUtilities.setELValue("#{applicationScope.Login_featureFrom}", "");
    if (forRemoteConnection) {
      jsparameters = new Object[] { "getConnForResp", "Y" };
    }

    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "localStorage.setItem",
                                                              jsparameters);
    AdfmfJavaUtilities.setELValue("#{applicationScope.Login_featureTo}", "");
    AdfmfJavaUtilities.setELValue("#{applicationScope.pageFrom}", "");
    try {
        AppLogger.logError(this.getClass(),"doLogout()","About to navigate to oracle.apps.eam.Logout");
        // Set before the navigation, so the Application/Ready handler can recognise the logout and
        // clear the flag.
        AdfmfJavaUtilities.setELValue("#{applicationScope.LoginHelperBean.doLogOut}",
                                      true);
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.Logout");
      // A container logout is attempted only when the security context reports a non-empty user
      // name. Failures are logged, not thrown.
      ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{securityContext.userName}", Object.class);
      String username =
        String.valueOf(ve.getValue(AdfmfJavaUtilities.getELContext())).toLowerCase(Locale.US);
      if (username != null && !"".equalsIgnoreCase(username)) {
        AdfmfJavaUtilities.logout();
      }
    } catch (Exception e) {
      AppLogger.logException(this.getClass(),"invokeFeature()",e);
    }
    
    AppLogger.logError(this.getClass(),"doLogout()","End");
  }

    /**
     * Records, both in the container's localStorage and in application scope, that login comes
     * from the responsibility picker and has no target feature (null). It then prepares
     * EamLocalStorage and opens the picker. With Login_featureTo null, waitforMFSToComplete would
     * return to the picker through Login_featureFrom.
     */
    public void goToResponsibilityPicker() {
        AppLogger.logError(this.getClass(),"goToResponsibilityPicker()","Start");
        Object[] jsparameters = null;
        jsparameters = new Object[] { "LoginFeatureFrom","oracle.apps.fnd.mobile.login.ResponsibilityPicker" };
        
        
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "localStorage.setItem",
                                                                  jsparameters);
        String loginFeatureTo = null;
        jsparameters = new Object[] { "LoginFeatureTo",loginFeatureTo };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "localStorage.setItem",
                                                                  jsparameters);
        AdfmfJavaUtilities.setELValue("#{applicationScope.Login_featureFrom}",
                                      "oracle.apps.fnd.mobile.login.ResponsibilityPicker");
        AdfmfJavaUtilities.setELValue("#{applicationScope.Login_featureTo}",
                                              loginFeatureTo);


        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] { });

        AdfmfContainerUtilities.gotoFeature("oracle.apps.fnd.mobile.login.ResponsibilityPicker");
        AppLogger.logError(this.getClass(),"goToResponsibilityPicker()","End");
    }

    /**
     * Maps the user's LANDING_PAGE preference, scoped by the upper-cased active user, to a feature
     * and resets that feature with navigation. A missing or empty value defaults to "Operations".
     * Both "Operations" and "SupervisorOverview" open WoOperationsOff. Matching is case-sensitive,
     * and an unrecognised value opens nothing.
     */
    public void goToDefaultLandingPage() {
        AppLogger.logError(this.getClass(),"goToDefaultLandingPage()","Start");
        String landingPage =
            PreferenceStore.getPreference(CSMDBUtil.activeUserName.toUpperCase(),
                                          "EAM", "LANDING_PAGE", null);
        if (landingPage == null || "".equals(landingPage)) {
            //Default landing pages Operations 
            landingPage = "Operations";
        }

        if (landingPage.equals("Operations"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff",
                                                 true);
        else if (landingPage.equals("WorkOrders"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkOrdersOff",
                                                 true);
        else if (landingPage.equals("Assets"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.AssetsOff",
                                                 true);
        else if (landingPage.equals("WorkRequests"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WorkRequestOff",
                                                 true);
        else if (landingPage.equals("MyCalendar"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.CalendarViewOff",
                                                 true);
        else if (landingPage.equals("SupervisorOverview"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff",
                                                 true);
        else if (landingPage.equals("TechnicianOverview"))
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.TechnicianOverviewOff",
                                                 true);

        AppLogger.logError(this.getClass(),"goToDefaultLandingPage()","End");

    }

    /**
     * Probes the server with a fixed POST and records the result in page-flow scope. Success sets
     * isOffline to false and onlineStatus to "Success". A failure sets isOffline to true and
     * derives onlineStatus from restCallResponseCode: 401 gives "LoginRequired", 404 gives
     * "NetworkNotavailable", 503 gives "ServereError".
     */
    public void restInvoke() {
        AppLogger.logError(this.getClass(),"restInvoke()","Start");
        restCallResponseCode = 0;
        String wrRequestURI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ENTITY_SUMM_VALS";
        // XML parameter block with one entity name, a "1" and four empty params. invokeRestService
        // posts it as application/xml.
        String restParams =
            "<?xml version='1.0' encoding='UTF-8' ?><params><param>WORKREQUEST_ATTACHMENTS</param><param>1</param><param></param><param></param><param></param><param></param></params>";

        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        boolean status = true;
        JSONArray jsonResponseVORow = null;
        try {
            JSONObject jsonResponseVO =
                invokeRestService(wrRequestURI, restParams.toString(),
                                  "ResponseVO");
            // A null result, which happens when the reply has no ResponseVO element, still counts
            // as success below.
            if (jsonResponseVO != null) {
                jsonResponseVORow =
                        eAMUtility.getResponseVORows(jsonResponseVO);
                // Each row contributes its ResponseAttrKey and ResponseAttrVal; optString yields
                // an empty string when a key is missing.
                for (int i = 0; i < jsonResponseVORow.length(); i++) {
                    JSONObject jsonResponseVORowObj =
                        jsonResponseVORow.getJSONObject(i);
                    attributeList.add(jsonResponseVORowObj.optString("ResponseAttrKey"));
                    attributeValueList.add(jsonResponseVORowObj.optString("ResponseAttrVal"));
                }

            }        
                
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.isOffline}", false);
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.onlineStatus}",
                                          "Success");

        } catch (Exception e) {
            status = false;
            messageList.add(e.getMessage());
            AdfmfJavaUtilities.setELValue("#{pageFlowScope.isOffline}", true);
            // The three ranges do not overlap, so at most one check sets onlineStatus. A code
            // below 400, such as 0, leaves onlineStatus unchanged.
            if (isHttpEBSSessionInActive()) {
              AdfmfJavaUtilities.setELValue("#{pageFlowScope.onlineStatus}",
                                            "LoginRequired");
            }
            if (isHttpBadRequest()) {
              AdfmfJavaUtilities.setELValue("#{pageFlowScope.onlineStatus}",
                                            "NetworkNotavailable");
            }
            if (isHttpServerError()) {
              AdfmfJavaUtilities.setELValue("#{pageFlowScope.onlineStatus}",
                                            "ServereError");
            }
        }
        AppLogger.logError(LoginHelper.class,"restInvoke()","End");
    }

    /**
     * Posts inputPayload to requestURI on the EBSRestConn connection through one of two
     * AsyncRestInvoker instances, polling for up to 20 × 500 ms. The XML reply is converted to
     * JSON. On success, the voName child of <response> is returned, or null if it is absent. Any
     * failure is rethrown as an Exception whose message is restCallResponseCode as text.
     */
    public JSONObject invokeRestService(String requestURI,
                                        String inputPayload, String voName) throws Exception {
        AppLogger.logInfo(LoginHelper.class,
                          "invokeRestService()",
                          "Start");
        String errorMsg = null;
        String responsestr = "";
        JSONObject jsonResponse = null;
        JSONObject jsonObjectVO = null;
        try {
            restCallResponseCode = 0;
            
            RestServiceAdapterFactory factory =
                RestServiceAdapterFactory.newFactory();
            RestServiceAdapter restAdap =
                factory.createRestServiceAdapter();
            // Starts from an empty set of request properties. With a retry limit of 0, one failed
            // attempt ends the call.
            restAdap.clearRequestProperties();
            restAdap.setConnectionName("EBSRestConn");
            restAdap.setRequestMethod("POST");
            restAdap.addRequestProperty("Content-Type",
                                        "application/xml");
            restAdap.setRequestURI(requestURI);
            restAdap.setRetryLimit(0);

            // The first invoker counts as busy when getServiceExecuted is non-null and neither "Y"
            // nor "E". In that case the endpoint is probed directly and the second invoker is
            // tried instead.
            AsyncRestInvoker invoker =  AsyncRestInvoker.getInstance();
          // first invoker still busy: check the server and fall back to the second invoker
          if (invoker.getServiceExecuted()!=null
               && !invoker.getServiceExecuted().equals("Y")
               && !invoker.getServiceExecuted().equals("E")
              ) {
          String requestEndPoint = restAdap.getConnectionEndPoint("EBSRestConn");  
          // If the endpoint does not answer with 200, 301 or 302, the call fails at once with code
          // 400. restInvoke reports that as "NetworkNotavailable".
          if (!isURLAccessible(requestEndPoint)) {
            AppLogger.logError(LoginHelper.class,"invokeRestService()","LoginHelper.restInvoke Thread 1 is skipped");
            responsestr = "";
            restCallResponseCode = 400;
            throw new Exception(String.valueOf(restCallResponseCode));
          }
          AsyncRestInvoker newInvoker =  AsyncRestInvoker.getSecondInstance();
          // The second invoker is busy by the same test, so the call fails with 400 without
          // starting another request.
          if (newInvoker.getServiceExecuted()!=null
               && !newInvoker.getServiceExecuted().equals("Y")
               && !newInvoker.getServiceExecuted().equals("E")
            ) {
            AppLogger.logError(LoginHelper.class, "invokeRestService()", 
                                 "LoginHelper.restInvoke Thread 2 is skipped");
            responsestr = "";
            restCallResponseCode = 400;
            throw new Exception(String.valueOf(restCallResponseCode));                              
          }
          AppLogger.logError(LoginHelper.class,
                             "invokeRestService()",
                             "LoginHelper.restInvoke Thread 2 is starting");
          newInvoker.init(restAdap, requestURI, inputPayload);
          Thread thread = new Thread(newInvoker);
          thread.start();
                                          
          // Polls every 500 ms while the status is exactly "N", at most 20 times, so the wait is
          // capped near 10 seconds. After the cap, whatever response is available is read, even if
          // the invoker is still running.
          for (int i = 0; newInvoker.getServiceExecuted().equals("N") && i < 20; i++) {
            Thread.sleep(500);
          }
          responsestr = newInvoker.getResponse();
          // The status comes from the adapter that was handed to the invoker.
          restCallResponseCode = restAdap.getResponseStatus();
          } else {
            AppLogger.logError(LoginHelper.class, "invokeRestService()", 
                                 "LoginHelper.restInvoke Thread 1 is starting");
            invoker.init(restAdap, requestURI, inputPayload);           
            Thread thread = new Thread(invoker);
            thread.start();
                      
            for (int i = 0; invoker.getServiceExecuted().equals("N") && i < 20; i++) {
              Thread.sleep(500);
            }          
          responsestr = invoker.getResponse();
          restCallResponseCode = restAdap.getResponseStatus();
          }


            // An empty reply becomes 401 when the device network is up, so restInvoke reports
            // "LoginRequired". With no network, the code read from the adapter is kept.
            if (responsestr == null || "".equals(responsestr)) {
                if(isNetworkAccessible())
                    restCallResponseCode= 401;
                throw new Exception(String.valueOf(restCallResponseCode));
            } else {
                // A reply without a <response> element or without its status child throws here;
                // the catch below handles it.
                jsonResponse = XML.toJSONObject(responsestr);
                JSONObject jsonResponseNode =
                    jsonResponse.getJSONObject("response");
                int httpStatus = jsonResponseNode.getInt("status");
                // The exception thrown carries restCallResponseCode, the adapter's status, not the
                // status value read from the body.
                if (httpStatus >= 300) {

                    AppLogger.logError(LoginHelper.class,
                                       "invokeRestService()",
                                       "1Request=" + requestURI);
                    AppLogger.logError(LoginHelper.class,
                                         "invokeRestService()",
                                         "1inputPayload=" + inputPayload);
                    AppLogger.logError(LoginHelper.class,
                                       "invokeRestService()",
                                       "1HTTP ERROR " + restCallResponseCode);
                    throw new Exception(String.valueOf(restCallResponseCode));
                }
                jsonObjectVO = jsonResponseNode.optJSONObject(voName);
            }


        } catch (Exception e) {
            // Every failure, including those thrown above, is logged and replaced by a new
            // Exception that carries only the code, so callers never receive the original cause.
            e.printStackTrace();

            AppLogger.logError(LoginHelper.class,
                               "invokeRestService()",
                               "2Request=" + requestURI);
            AppLogger.logError(LoginHelper.class,
                                 "invokeRestService()",
                                 "2inputPayload=" + inputPayload);
            AppLogger.logError(LoginHelper.class,
                               "invokeRestService()",
                               "2HTTP ERROR " + restCallResponseCode);
           AppLogger.logException(LoginHelper.class,
                                  "invokeRestService()",
                                  e);
            throw new Exception(String.valueOf(restCallResponseCode));
        }
        AppLogger.logInfo(LoginHelper.class, "invokeRestService", "End");
        return jsonObjectVO;
    }

    /**
     * Sends a plain request to url with a 3-second connect timeout and returns true only for 200,
     * 301 or 302. Any other code, and any exception such as a malformed URL or a timeout, gives
     * false. No read timeout is set, so getResponseCode can wait as long as the server takes to
     * answer.
     */
    public boolean isURLAccessible(String url) {
            AppLogger.logInfo(LoginHelper.class,"isURLAccessible()","Start");
        try {
            // These are JVM-wide system properties, set again on every call, so they affect every
            // later connection in the process.
            System.setProperty("https.protocols",
                               "TLSv1,TLSv1.1,TLSv1.2");
            System.setProperty("http.keepAlive", "false");

            AppLogger.logError(LoginHelper.class,"isURLAccessible()","URL= " + url);
            URL link = new URL(url); 
            HttpURLConnection conn = (HttpURLConnection)link.openConnection();
           conn.setConnectTimeout(3000);
            // The first getResponseCode call sends the request; the later calls return the code
            // the connection has already received.
            AppLogger.logError(LoginHelper.class,"isURLAccessible()","conn.getResponseCode()= " +conn. getResponseCode());
            switch (conn. getResponseCode()) {
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
              return true;
            default:
                AppLogger.logError(LoginHelper.class,"isURLAccessible()"," result:" +conn. getResponseCode());
            }
            return false;
        } catch (Exception e) {
            AppLogger.logError(LoginHelper.class,"isURLAccessible()","Exception :" + e.getMessage());
            return false;
        }

    }

    /**
     * Only 401 means the session is inactive.
     */
    public boolean isHttpEBSSessionInActive() {
       AppLogger.logInfo(LoginHelper.class, "isHttpEBSSessionInActive()", "Start");
        boolean status = false;
        int code = restCallResponseCode;
        if (code == 401) {
            status = true;
        }
        return status;
    }

    /**
     * Any 4xx code except 401, including the 400 that invokeRestService assigns locally when both
     * invokers are busy.
     */
    public boolean isHttpBadRequest() {
        AppLogger.logInfo(LoginHelper.class, "isHttpBadRequest()", "Start");
        boolean status = false;
        int code = restCallResponseCode;
        if (code!=401 && (code >= 400 && code < 500)) {
            status = true;
        }
        return status;
    }

    /**
     * Any code of 500 or above.
     */
    public boolean isHttpServerError() {
        AppLogger.logInfo(LoginHelper.class, "isHttpServerError()", "Start");
        boolean status = false;
        int code = restCallResponseCode;
        if (code >= 500) {
            status = true;
        }
        return status;
    }

    /**
     * Reads the GLOBAL/CC_LOGIN preference oracle.ebs.eam.defaultSyncCompletion. A null or empty
     * value falls back to "oracle.apps.eam.sync", so callers never receive null.
     */
    public String getDefaultSyncCompletionFeature() {
      AppLogger.logInfo(LoginHelper.class, "getDefaultSyncCompletionFeature()", "Start");
      String feature =
            PreferenceStore.getPreference("GLOBAL", "CC_LOGIN",
                                          "oracle.ebs.eam.defaultSyncCompletion");
        AppLogger.logError(LoginHelper.class, "getDefaultSyncCompletionFeature()", "feature from properties file :" + feature);
            if (feature == null || feature.equals("")) {
                feature = "oracle.apps.eam.sync";                
            }
      AppLogger.logInfo(LoginHelper.class, "getDefaultSyncCompletionFeature()", "End feature="+feature);
      return feature;
    }
}
