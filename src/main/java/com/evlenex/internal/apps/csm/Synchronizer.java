/*
 * Connects Java callers to the CSM JavaScript container and the sync server. Container calls go
 * out through invokeContainerJavaScriptFunction with a sequence number appended. The matching
 * Callback waits in callbackQueue until callbackFromJs removes it by that number. MQ and password
 * requests take two hops: a container call returns connection details, then getResponseFromServer
 * posts to the server and routes the reply to success or failure. Login requests made before the
 * login page is ready are parked and later replayed by onLoginPageReady. markDirty works directly
 * on the local database, giving rows negative access ids and queueing them in CSM_SDQ. All state
 * is static and shared by every caller.
 */
package com.evlenex.internal.apps.csm;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.util.Utility;

public class Synchronizer {
    /**
     * Pending callbacks keyed by the sequence number that was handed to the container. An entry
     * leaves only through deQueueCB or callbackFromJs, so a request that is never answered keeps
     * its callback here.
     */
    private static ConcurrentHashMap<Integer, Callback> callbackQueue = new ConcurrentHashMap<Integer, Callback>();
    /**
     * A HashSet, so adding a listener that is already present (by equals) leaves a single copy and
     * add returns false.
     */
    private static Set<EventListener> eventListenerQueue = new HashSet<EventListener>();
    /**
     * Next key for callbackQueue, starting at 0. Both queueCB and execute post-increment it, so
     * keys run 0, 1, 2 and so on, and each ++ replaces the boxed Integer.
     */
    private static Integer sequence = new Integer(0);

    // Table and column names are concatenated into SQL, so only plain identifiers are accepted
    private static final Pattern SQL_IDENTIFIER = Pattern.compile("[A-Za-z_][A-Za-z0-9_$]*");

    /**
     * Every message gets the fixed prefix and goes to standard output.
     */
    public static void log(String msg) {
        System.out.println("OMFS_Synchronizer:" + msg);
    }

    /**
     * These strings are both the case labels checked by validate and the function names passed to
     * the container by execute.
     */
    public interface API {
        public static final String MARK_DIRTY =
            "sync.markDirtyADFInterface";
        public static final String GET_MQ_URL =
            "sync.getMQUrl";
        public static final String GET_CREDS =
            "sync.getCustomCreds";
        public static final String DOWNLOAD_ATTACHMENT = "DOWNLOAD_ATTACHMENT";
        public static final String VALIDATE_PASSWORD = "sync.getValidatePasswordUrl";
    }

    /**
     * Codes stored in the DML column of CSM_SDQ by markDirty; "D" is refused there.
     */
    public interface DML {
        public static final String INSERT = "I";
        public static final String UPDATE = "U";
    }

    /**
     * Decides whether doLogin calls mfsBoot.pgLogin at once or queues it. It is set by
     * onLoginPageReady and cleared by doLogout.
     */
    private static boolean loginPageReady = false;


    /**
     * Marks the login page as ready and runs the login callbacks queued until then.
     */
    public static String onLoginPageReady() {
        Synchronizer.log("Synchronizer.onLoginPageReady() - Login page is now ready");
        // The flag is raised before the queue is drained, so a doLogin arriving from here on runs
        // directly instead of joining a queue that is about to be cleared.
        Synchronizer.loginPageReady = true;
        // Each queued sequence is removed from callbackQueue and its success runs with "ok".
        // Exceptions are swallowed so that one failing callback, or a sequence already removed
        // (null), does not stop the rest.
        for (Integer i : loginCBQueue) {
            try {
                deQueueCB(i).success("ok");
            } catch (Exception e) { }
        }
        // Clearing after the loop stops the same sequences from being replayed on a later ready
        // signal.
        loginCBQueue.clear();
        return "S:";
    }

    /**
     * Holds only sequence numbers; the callbacks themselves stay in callbackQueue until deQueueCB
     * takes them.
     */
    private static ArrayList<Integer> loginCBQueue = new ArrayList<Integer>();


    /**
     * Returns null when nothing is stored under i, for example after callbackFromJs has already
     * consumed it.
     */
    public static Callback deQueueCB(Integer i) {
        return callbackQueue.remove(i);
    }

    /**
     * Stores under the current value, then returns that value while advancing it. With sequence at
     * 0 this returns 0 and leaves 1.
     */
    public static Integer queueCB(Callback cb) {
        callbackQueue.put(sequence,cb);
        return sequence++;
    }

    /**
     * The callback is registered like any other and its key is also remembered in loginCBQueue, so
     * onLoginPageReady can find it.
     */
    public static Integer addLoginCB(Callback cb) {
        Integer seq = queueCB(cb);
        loginCBQueue.add(seq);
        Synchronizer.log("Synchronizer.addLoginCB() - added a login callback with seq:" + seq);
        return seq;
    }

    /**
     * Starts empty; only setLatestSyncError replaces it.
     */
    private static String latestSyncServerException = "";

    public static void setLatestSyncError(String err) {
        Synchronizer.log("Synchronizer.setLatestSyncError() - Latest Sync server exception set to:" +
                         err);
        latestSyncServerException = err;
    }

    public static String getLatestSyncError() {
        return latestSyncServerException;
    }

    public static boolean addEventListener(EventListener listener) {
        return eventListenerQueue.add(listener);
    }

    public static boolean removeEventListener(EventListener listener) {
        return eventListenerQueue.remove(listener);
    }

    /**
     * Answers as the string "Y" or "N", not as a boolean.
     */
    public static String hasEventListeners() {
        return eventListenerQueue.size() > 0?"Y":"N";
    }

    /**
     * Synchronized on the class, so two events are never delivered at the same time. Listeners run
     * in set iteration order, and an exception from one stops delivery to the rest and reaches the
     * caller.
     */
    public static synchronized void fireSyncEvent(String eventType, String eventName,
          boolean debug) throws Exception {
        Synchronizer.log("Synchronizer.fireSyncEvent() - Received event of type:" + eventType +
                         " :: Name:" + eventName);
        for (EventListener e : eventListenerQueue) {
            e.onEvent(eventType, eventName);
        }
    }

    /**
     * Returns normally only when the parameter count fits the API; otherwise it throws with a
     * message built in the switch. For example, MARK_DIRTY with 3 params throws "expects exactly 4
     * parameters".
     */
    public static void validate(String jsApi,
                                Object[] params) throws Exception {
        String msg = "";
        // A switch on a null String throws NullPointerException before any case is tried.
        switch (jsApi) {
        case API.MARK_DIRTY:
            if (params.length != 4)
                msg = "Parameter Count Mismatch. API " + jsApi + " expects exactly 4 parameters.";
            else
                return;
            break;
        case API.VALIDATE_PASSWORD:
            if (params.length == 3)
                return;
            else
                msg = "Parameter Count Mismatch. API " + jsApi + " expects exactly 3 parameters.";
            break;
        case API.DOWNLOAD_ATTACHMENT:
            if (params.length == 2)
                return;
            else
                msg = "Parameter Count Mismatch. API " + jsApi + " expects exactly 2 parameters.";
            break;
        case API.GET_CREDS:
        case API.GET_MQ_URL:
            // Unlike the other cases, a null array is accepted here as well as an array of length
            // one.
            if (params == null || params.length == 1) {
                return;
            } else
                msg = "Parameter Count Mismatch. API " + jsApi + " expects exactly one parameter.";
            break;
        default:
            msg = "API_VALIDATE: UnSupported API " + jsApi;

        }
        // Reached only through a break or the default case, since every valid count returns early.
        throw new Exception(msg);
    }

    /**
     * Invokes a JS API of the container; the callback is queued under the current sequence.
     */
    public static void execute(String jsAPI, Object[] params,
                               Callback cb) throws Exception {
        // params.length is read in the log before validate runs, so a null array fails here. An
        // invalid call throws from validate before anything is queued.
        log("Synchronizer.execute() - call received for api "+jsAPI+" and params.length:"+params.length+" with sequence:"+sequence);
        validate(jsAPI, params);
        // The container gets a copy with the sequence appended. For example, {"CUSTOM_MQ"} at
        // sequence 5 becomes {"CUSTOM_MQ", 5}.
        Object[] jsParams = new Object[(params.length + 1)]; //An extra parameter will be passed everytime
        for (int k = 0; k < params.length; k++) {
            jsParams[k] = params[k];
        }
        jsParams[jsParams.length - 1] = sequence;
        // The post-increment stores the callback under the same number just appended (5 in the
        // example) and leaves 6 for the next request. callbackFromJs must later be called with
        // that number.
        callbackQueue.put(sequence++, cb); //Using int auto boxing to instantiate sequece as an object
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",jsAPI,jsParams);
    }


    public static void mqResultDispatcher(String res, Callback cb) throws Exception {
        // Finds "mqResult", then a quote, one character from the class S, '|' or E, a colon, the
        // text, and a closing quote. For mqResult('E:timeout'), group 1 is "E" and failure gets
        // "timeout". The greedy group 2 runs to the last quote.
        Pattern r = Pattern.compile("mqResult.*['\"]([S|E])[:](.*)['\"]");

        Matcher m = r.matcher(res);
        if (m.find( )) {
            log("Synchronizer:Found value regex grp1: " + m.group(1));
            log("Synchronizer:Found value regex grp2: " + m.group(2));
            // Only "S" counts as success; E or '|' in group 1 goes to failure.
            if ("S".equals(m.group(1)))
                cb.success(m.group(2));
            else
                cb.failure(m.group(2));
        } else {
            // Input that does not match the pattern is passed whole to success.
            cb.success(res);
        }
    }

    public static void fireMQ(String mqName, final String mqPayLoad,
                              final Callback cb) throws Exception {
        // An empty name throws at once, before any container call is made.
        if (CSMDBUtil.isNullOrEmpty(mqName))
            throw new Exception("mqName Parameter cannot be null/empty");

        // The first hop asks the container for the "CUSTOM_MQ" connection string. The anonymous
        // callback then carries that string to getResponseFromServer, with cb as the final
        // receiver.
        execute(API.GET_MQ_URL, new Object[] { "CUSTOM_MQ" },
                                  new Callback() {
                                      public void success(String msg) throws
                                          Exception {
                                          // Name "A" with payload "p" gives
                                          // "MQ_NAME=A&MQ_PAYLOAD=p". A null or empty payload
                                          // gives just "MQ_NAME=A". Values are joined exactly as
                                          // given.
                                          String qStr =
                                              "MQ_NAME=" + mqName + (CSMDBUtil.isNullOrEmpty(mqPayLoad) ?
                                                         "" : "&MQ_PAYLOAD=" +
                                                         mqPayLoad);
                                          getResponseFromServer(msg, qStr,
                                                                cb);
                                      }

                                      @Override
                                      public void failure(String msg) throws
                                          Exception {
                                          log(
                                                  "Synchronizer:fireMQ: for " +
                                                  mqName +
                                                  " Got FAILURE Callback from MARKDIRTY: " +
                                                  msg);
                                          // A failure on the first hop reaches the caller's
                                          // callback unchanged.
                                          cb.failure(msg);
                                      }
                                  });
    }

    public static void getResponseFromServer(String multiUse, String qStr,
                                             Callback cb) throws Exception {
        log("Synchronizer.getResponseFromServer() - qStr:" + qStr);
        // multiUse holds either "url" or "credential|url". With two tokens, the first becomes the
        // Basic Authorization header value and the second is the URL.
        StringTokenizer st = new StringTokenizer(multiUse,"|");
        int tokenCount = st.countTokens();
        String basicAuth = "";
        // The header array is sized by the token count. One token leaves room only for
        // Content-type; two tokens add the Authorization row in slot 1.
        String[][] arr = new String[tokenCount][];
        arr[0] = new String[] { "Content-type",
            "application/x-www-form-urlencoded;  charset:UTF-8" };
        if (tokenCount == 2) {
            basicAuth = st.nextToken();
            arr[1] = new String[] { "Authorization", "Basic " + basicAuth};
        }
        // Whatever token is left is used as the URL. The null and true arguments go to
        // connectToServer unchanged.
        String res = CSMDBUtil.connectToServer(st.nextToken(), qStr,
                                        arr, // Third arg contains Header Strings
                                        null,
                                        true);
        // A reply starting with '0' is a failure whose message starts at index 2, so "0:denied"
        // gives "denied". Any other reply names a file from index 4 onward, relative to
        // CSMDBUtil.codePath.
        if (res.charAt(0) == '0') {
            cb.failure(res.substring(2));
        } else {
            File f=new File(CSMDBUtil.codePath+res.substring(4));
            String s=CSMDBUtil.getFileContents(f);
            // The file is deleted after it is read and before dispatch, so an exception thrown by
            // the callback does not leave it behind.
            f.delete();
            mqResultDispatcher(s,cb);
        }
    }

    /**
     * @param piName : The Parent which holds the attachment PI
     * @param accessId : The access Id of the current row
     * @param cb : The last mile Callback to update the Consumer of the Synchronizer API
     * @throws Exception if the parameters are invalid
     */
    public static void downloadAttachment(String piName, Integer accessId,
                                          Callback cb) throws Exception {
        // An access id of 0 is accepted and only negative ids are rejected. A null accessId fails
        // on unboxing before the message can be built.
        if (CSMDBUtil.isNullOrEmpty(piName) || accessId < 0)
            throw new Exception("Invalid Parameters passed");

        HashMap<String,String> hm = new HashMap<String,String>();
        hm.put("PI_NAME", piName);
        hm.put("ACCESS_ID", accessId.toString());
        // The attachment request goes through the generic MQ path under the code "DOWNLOAD_ATT",
        // with PI_NAME and ACCESS_ID as post fields.
        fireInternalMQ("DOWNLOAD_ATT", hm, cb);
    }

    public static void fireInternalMQ(String mqCode,
                                      final HashMap<String,String> mqPostParams,
                                      final Callback cb) throws Exception {
        // An empty code throws synchronously; otherwise every result arrives through cb.
        if (CSMDBUtil.isNullOrEmpty(mqCode))
            throw new Exception("mqCode Parameter cannot be null/empty");

        execute(API.GET_MQ_URL, new Object[] { mqCode },
                                  new Callback() {
                                      public void success(String msg) throws
                                          Exception {
                                          // Joins the entries with '&'. HashMap order is not
                                          // fixed, so {PI_NAME=X, ACCESS_ID=481} can give
                                          // "PI_NAME=X&ACCESS_ID=481" or the two pairs reversed.
                                          // An empty map sends "".
                                          String qStr = "";
                                          for (Map.Entry<String, String> e :
                                               mqPostParams.entrySet()) {
                                              qStr +=
                                                      (CSMDBUtil.isNullOrEmpty(qStr) ?
                                                       "" : "&") + e.getKey() +
                                                       "=" + e.getValue();
                                          }
                                          getResponseFromServer(msg, qStr,
                                                                cb);
                                      }

                                      @Override
                                      public void failure(String msg) throws
                                          Exception {
                                          log(
                                                  "Synchronizer:fireInternalMQ: for " +
                                                  mqCode +
                                                  " Got FAILURE Callback from fireInternalMQ: " +
                                                  msg);
                                          // Errors from the URL lookup go straight to the caller's
                                          // callback.
                                          cb.failure(msg);
                                      }
                                  });
    }

    public static void callbackFromJs(int id, boolean success,
                                      String msg) throws Exception {
        log("Synchronizer:callbackFromJs called with id:" + id + " & msg:" +
            msg);
        // The remove makes each id answerable only once. An unknown or reused id yields null, and
        // the call below throws NullPointerException.
        Callback cb = callbackQueue.remove(new Integer(id));
        if (success) {
            cb.success(msg);
        } else
            cb.failure(msg);
    }

    // test markDirty call from Js. ***Test Only*** 
    public static void markDirtyTest(String table_name, String[] pkNameList,
                                     String[] pkValueList,
                                     String dml) throws Exception {
        log("Synchronizer:Synchronizer markDirty called");
        // Passes the arguments to markDirty unchanged, adding only a log line.
        markDirty(table_name, pkNameList, pkValueList, dml);
    }


    public static Connection getConnection() {
        return CSMDBUtil.getConnection();
    }

    /**
     * Reports the connection state as "Y" or "N" for callers that expect a string.
     */
    public static String isNullConnection() {
        return (CSMDBUtil.getConnection() == null) ? "Y" : "N";
    }


    /**
     * Each of the following methods only delegates to CSMDBUtil with the same arguments and
     * returns its result.
     */
    public static String displayFile(String completeFileName) throws Exception{
        return CSMDBUtil.displayFile(completeFileName);
    }
    
    public static String displayAttachment(String accessId, String fileName, String table_name)
      throws Exception {
      return CSMDBUtil.displayAttachment(accessId,fileName,table_name);
    }
    
    public static String saveAttachment(String documentId, String pFileName,
        String fileMime, int fileSize, String table_name)
      throws Exception {
      return CSMDBUtil.saveAttachment(documentId,pFileName,fileMime,fileSize,table_name);
    }

    public static void doLogin(final String username, final String password,
                               final String url,
                               final boolean debug) throws Exception {
        log("Synchronizer.doLogin() - called with url:" + url);
        // "android" is sent when getOSFamily returns 1 and "iPhone" for any other value. The reply
        // is a status string whose first character 'E' means error, with the message starting at
        // index 2.
        String offline =
            CSMDBUtil.hasGoneOffline(Utility.getOSFamily() == 1 ? "android" :
                                     "iPhone");
        if (offline.charAt(0) == 'E') {
            throw new Exception("Exception in doLogin:" + offline.substring(2));
        }
        log("Synchronizer.doLogin() - Offline result:" + offline);

        // The character at index 2 is the flag: "S:N" means online and any other letter there
        // means offline. A reply shorter than three characters would throw here.
        final boolean isOffline = offline.charAt(2) != 'N';

        // When the page is ready, pgLogin is called now with no delay. Otherwise the same call is
        // wrapped in a login callback that onLoginPageReady will run.
        if (loginPageReady) {
            CSMDBUtil.callTimedJSCodeInternal("CSM",
                                       "mfsBoot.pgLogin", new Object []{username, password, url,isOffline,debug}, 0L);
        } else {
            if (isOffline) {
                // In offline mode the credentials are copied into CSMDBUtil fields at once, before
                // the deferred login runs. userState takes the form "aes256:" + password + "_" +
                // username.
                CSMDBUtil.state = password;
                CSMDBUtil.activeUserName = username;
                CSMDBUtil.userState = "aes256:" + password + "_" + username;
                }
            addLoginCB(new Callback() {
                public void success(String msg) throws Exception {
                    CSMDBUtil.callTimedJSCodeInternal("CSM",
                                               "mfsBoot.pgLogin", new Object []{username, password, url,isOffline,debug}, 0L);
                }

                // onLoginPageReady only ever calls success, so this branch only logs.
                public void failure(String msg) throws Exception {
                    log("Synchronizer.doLogin() - failure() - " + msg);
                }
            });
        }
    }

    /**
     * Both toggles set the debugMode global in the page through executeJS.
     */
    public static void enableDebug() {
        log("Synchronizer.enableDebug() - called");
        CSMDBUtil.executeJS("debugMode=true");
    }

    public static void disableDebug() {
        log("Synchronizer.disableDebug() called");
        CSMDBUtil.executeJS("debugMode=false");
    }

    /**
     * Tells the page to sync; refresh is passed as the only argument.
     */
    public static void doSync(boolean refresh) {
        log("Synchronizer.doSync() - called with refresh:" + refresh);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                   "mfsBoot.pgSync",
                                   new Object []{refresh});
    }

    /**
     * The same JS entry point is called with synchronousUpload as a second argument.
     */
    public static void doSync(boolean refresh,boolean synchronousUpload) {
        log("Synchronizer.doSync() called with refresh:" + refresh);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                  "mfsBoot.pgSync",
                                  new Object []{refresh,synchronousUpload});
    }

    /**
     * Resumes a sync after a conflict, passing resumeUpload on to the page.
     */
    public static void doConflictOKSync(boolean resumeUpload) {
        log("Synchronizer.doConflictSync() -  called");
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                   "mfsBoot.doConflictOKSync",
                                   new Object []{resumeUpload});
    }

    /**
     * Abandons the conflicted sync, passing no arguments.
     */
    public static void quitConflictSync() {
        log("Synchronizer.quitConflictSync() called");
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                   "mfsBoot.quitConflictSync",
                                   new Object []{});
    }

    public static void validatePasswordInServer(String username,
                                                String password,
                                                String url,
                                                final Callback cb) throws Exception {
        // Empty input is reported through cb.failure and the method returns, rather than throwing
        // like fireMQ does.
        if (CSMDBUtil.isNullOrEmpty(password) || CSMDBUtil.isNullOrEmpty(username) || CSMDBUtil.isNullOrEmpty(url)) {
            cb.failure("Password/Username/Url Parameters cannot be null/empty");
            return;
        }
        // The first hop sends the credentials to the container and gets back the connection
        // string. The second hop posts to the server with a null query string.
        execute(API.VALIDATE_PASSWORD,
                new Object[] { username, password, url }, new Callback() {
                    public void success(String msg) throws Exception {
                        getResponseFromServer(msg, null,
                new Callback() {
                    public void success(String msg) throws Exception {
                        log("Synchronizer:validatePasswordInServer@2: Got SUCCESS Callback : " +
                                                          msg);
                                  // The checks run in order: a reply starting with "setupMetaData"
                                  // is VALID_PASS, even if it also contains "incorrect". Otherwise
                                  // "incorrect" gives INVALID_PASS, "authorized" gives
                                  // INVALID_USER, and any other reply reaches failure as it is.
                                  if (msg.startsWith("setupMetaData"))
                                      cb.success("VALID_PASS");
                        else if (msg.contains("incorrect"))
                                      cb.failure("INVALID_PASS");
                        else
                              if (msg.contains("authorized"))
                                  cb.failure("INVALID_USER");
                              else
                                  cb.failure(msg);
                              }

                              public void failure(String msg) throws Exception {
                                  log("Synchronizer:validatePasswordInServer@2: Got FAILURE Callback : " +
                      msg);
                                  cb.failure(msg);
                              }
                          });
                                    }

                                    @Override
                                    public void failure(String msg) throws Exception {
                                        log("Synchronizer:validatePasswordInServer: Got FAILURE Callback : " +
                msg);
                                        cb.failure(msg);
                                    }
                                });
    }

    public static void doPasswordChange(final String newPassword,
                                        final Callback cb) throws Exception {
        log("Synchronizer.doPasswordChange() - called with new password");
        // The new password is checked against the server as the currently active user at
        // CSMDBUtil.serverURL.
        validatePasswordInServer(CSMDBUtil.activeUserName, newPassword,
                                 CSMDBUtil.serverURL,
                                 new Callback() {
                                     public void success(String msg) throws
                                         Exception {
                                         // Only VALID_PASS triggers the page's pgPasswordChange,
                                         // and then success(null). Any other success text is
                                         // passed on as a failure.
                                         if (msg.equals("VALID_PASS")) {
                                             AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                       "mfsBoot.pgPasswordChange",
                                       new Object []{newPassword});
                                             cb.success(null);
                                         } else {
                                             cb.failure(msg);
                                         }
                                     }

                                     public void failure(String msg) throws
                                         Exception {
                                         log("Synchronizer:validatePasswordInServer@2: Got FAILURE Callback : " +
                         msg);
                                         cb.failure(msg);
                                     }
                                 });
    }
    public static void doLogout() {
        log("Synchronizer.doLogout() - called");
        // State is reset first, then the database is closed. SQLException on close is ignored so
        // that logout always completes.
        CSMDBUtil.resetState();
        try {
            if (CSMDBUtil.appsdb != null)
                CSMDBUtil.appsdb.close();
        } catch (SQLException e) { }
        CSMDBUtil.appsdb = null;
        // Clearing the flag makes later doLogin calls queue until the reloaded page signals ready
        // again.
        Synchronizer.loginPageReady = false;
        CSMDBUtil.executeJS("document.location='csm5omfs.html'");
    }
    /**
     * Asks the page to hide its UI; showUI below reverses it.
     */
    public static void hideUI() {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                  "mfsBoot.hideUI",
                                  new Object []{});
    }
    public static void showUI() {
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM",
                                  "mfsBoot.showUI",
                                  new Object []{});
    }
    
    

    /**
     * Queues the row identified by the given primary key in CSM_SDQ for upload.
     * @param pi_name : The table holding the row
     * @param pkCols : The primary key column names
     * @param pkVals : The primary key values
     * @param dml : The DML code to record; delete is not supported
     */
    public static void markDirty(String pi_name, String[] pkCols, String[] pkVals,
                                 String dml) throws Exception {
        log("Synchronizer.markDirty() - called with params- " + pi_name + " ::" +
                         Arrays.toString(pkCols) + ":: " +
                         Arrays.toString(pkVals) + " ::" + dml);
        // Rejected before any database work is done.
        if ("D".equals(dml)) {
            throw new Exception("Delete is not supported by markDirty");
        }
        // The table name is concatenated into SQL, so it must match SQL_IDENTIFIER: a letter or
        // underscore, then letters, digits, '_' or '$'.
        if (pi_name == null || !SQL_IDENTIFIER.matcher(pi_name).matches()) {
            throw new Exception("Invalid table name: " + pi_name);
        }
        boolean insertSDQ = false;
        String pkWc = "";
        // Columns {A,B} build " A= ? AND B= ? AND", and the substring below drops the trailing "
        // AND" to give " A= ? AND B= ?". An empty pkCols leaves "" and that substring throws
        // StringIndexOutOfBoundsException.
        for (String s : pkCols) {
            if (s == null || !SQL_IDENTIFIER.matcher(s).matches()) {
                throw new Exception("Invalid column name: " + s);
            }
            pkWc += " " + s + "= ? AND";
        }
        pkWc = pkWc.substring(0, pkWc.length() - 4);
        Connection con = CSMDBUtil.getConnection();
        // The first branch returns rows that already have an access id, with rowid 1. The second
        // branch returns rows without one, with rowid set to the next free negative id: the
        // smallest negative id minus one, or -1 if there is none. Existing ids -1 and -3 give -4.
        String qry =
            "select 1 rowid,access_id from " + pi_name + " where access_id is not null and " +
            pkWc + " union all " +
            "select (select ifnull(min(cast(access_id as integer))-1,-1) from " +
            pi_name + " where cast(access_id as integer)<0) rowid,access_id from " +
            pi_name + " where access_id is null and " + pkWc;
        PreparedStatement pstmt = con.prepareStatement(qry);
        // Both union branches use the same placeholders, so the values are bound twice in order.
        // pkVals {"10","20"} fill parameters 1 to 4 as 10, 20, 10, 20.
        for (int i = 1; i <= pkVals.length * 2; i++) {
            pstmt.setString(i, pkVals[(i - 1) % pkVals.length]);
        }
        ResultSet rs = pstmt.executeQuery();
        int rc = 0; 
        int row_id = -1;
        String acc = null;
        // Only the last row's values are kept. The count decides the outcome below: 0 means no
        // row, and more than 1 means the key is not unique.
        while (rs.next()) {
            row_id = rs.getInt(1);
            acc = rs.getString(2);
            rc++;
        }
        if (rc == 0) { //Row not found!
            throw new Exception("No record found for pk [" + Arrays.toString(pkCols) + " :: [" +
                                Arrays.toString(pkVals) + " found in " +
                                pi_name + " to mark Dirty");
        }
        if (rc > 1) {
            //Not supported dirtying for a pk which has more than one record
            throw new Exception("Duplicate records fetched for pk [" +Arrays.toString(pkCols) + " :: [" +
                                Arrays.toString(pkVals) + " found in " +
                                pi_name + " to mark Dirty");
        }
        rs.close();
        pstmt.close();
        // A row without access id gets the next free negative id and is always queued
        int access_id;
        if (CSMDBUtil.isNullOrEmpty(acc)) {
            access_id = row_id;
            // ACCESS_ID takes parameter 1, so the key values are shifted to parameters 2 through
            // n+1.
            pstmt =
                    con.prepareStatement("UPDATE " + pi_name + " SET ACCESS_ID=? WHERE " +
                                         pkWc);
            pstmt.setInt(1, access_id);
            for (int i = 1; i <= pkVals.length; i++) {
                pstmt.setString(i + 1, pkVals[i - 1]);
            }
            pstmt.execute();
            pstmt.close();
            insertSDQ = true;
        } else {
            //Check if SDQ already contains a record for this PK and skip 
            access_id = Integer.parseInt(acc);
            // Any existing queue entry for this table and id blocks a new one, whatever its DML.
            // An "I" followed by a markDirty with "U" therefore keeps the "I".
            pstmt =
                    con.prepareStatement("SELECT DML FROM CSM_SDQ WHERE  pi_name=? AND ACCESS_ID=?");
            pstmt.setString(1, pi_name);
            pstmt.setInt(2, access_id);
            rs = pstmt.executeQuery();
            rc = 0;
            while(rs.next()) rc++;
            if(rc==0) {
                insertSDQ = true;
            }
            else {
                log("markDirty: SDQ record already exists. Quit.");
            }
            rs.close();
        }
        // Reached for new negative ids and for existing ids with no queue entry. One row is
        // inserted per call.
        if (insertSDQ) {
            pstmt =
                    con.prepareStatement("INSERT INTO CSM_SDQ(PI_NAME,DML,ACCESS_ID) VALUES(?,?,?)");
            pstmt.setString(1, pi_name);
            pstmt.setString(2, dml);
            pstmt.setInt(3, access_id);
            pstmt.execute();
            pstmt.close();
        }

    }

    public static void testDownloadAttachment() throws Exception {

        // Requests a fixed attachment and only logs which callback was reached.
        downloadAttachment("CSM_FND_LOBS_ACC",481, new Callback() {
            public void success(String msg) {
                log("Synchronizer:testDownloadAttachment:Got SUCCESS Callback from downloadAttachment: " +
                    msg);
            }

            public void failure(String msg) {
                log("Synchronizer:testDownloadAttachment:Got FAILURE Callback from downloadAttachment: " +
                    msg);
            }
        });

    }


    public static void testMQ() throws Exception {
        // Exercises fireMQ with a payload, so the query string carries both fields.
        fireMQ("HTM5_TEST", "Missile", new Callback(){
            public void success(String msg) {
                log("Synchronizer:testMQ:Got SUCCESS Callback from MARKDIRTY: " +
                                  msg);
            }

            public void failure(String msg) {
                    log("Synchronizer:testMQ:Got FAILURE Callback from MARKDIRTY: " +
                                      msg);
            }});
    }
    public static void testMQ2() throws Exception {
           // A null payload makes fireMQ send only MQ_NAME.
           fireMQ("HTM5_TEST_NO_PAYLOAD", (String) null, new Callback(){
               public void success(String msg) {
                   log("Synchronizer:testMQ2:Got SUCCESS Callback from MARKDIRTY: " +
                                     msg);            }

                public void failure(String msg) {
                        log("Synchronizer:testMQ2:Got FAILURE Callback from MARKDIRTY: " +                                      msg);
                  }});
    }

    public static void testGetCreds() throws Exception{
        log("Synchronizer:call received to test getCreds");
        // Sends an empty parameter array, which goes through validate's GET_CREDS case.
        execute(API.GET_CREDS, new Object[]{}, new Callback(){
            public void success(String msg) {
                log("Synchronizer:testGetCreds:Got SUCCESS Callback: " +
                                                  msg);
            }

            public void failure(String msg) {
                log("Synchronizer:testGetCreds:Got FAILURE Callback: " +
                                                    msg);
            }
        });
    }


    public static void testEventSub() throws Exception{
        // Each call registers a new anonymous instance, and the anonymous class does not override
        // equals, so repeated calls add more listeners.
        addEventListener(new EventListener(){
            public void onEvent(String eventType, String eventName) throws Exception {
                log("Synchronizer.testEventSub: Received event of type:"+eventType+" :: Name:"+eventName);
            }
        });
    }

    public static void testLogin() throws Exception {
    // Runs doLogin with fixed arguments and debug on.
    doLogin("MFG","<password>","sync1.example:8004",true);
    }

    public static void testPasswordValidation(String username,String password,String url) throws Exception {
        // Wraps validatePasswordInServer with callbacks that only log the outcome.
        validatePasswordInServer(username, password, url,
                                           new Callback() {
                                               public void success(String msg) {
                                                   log("Synchronizer:testPasswordValidation:Got SUCCESS Callback: " +
                                                                         msg);
                                                   }

                                               public void failure(String msg) {
                
                                                   log("Synchronizer:testPasswordValidation:Got FAILURE Callback: " +
                                                                                       msg);
                                                       }});
    }

    public static void testMNTPassword() throws Exception {
        testPasswordValidation("MNT", "<password>", "sync2.example:8026");
        }
    /**
     * Both methods may throw. Callers such as getResponseFromServer and fireSyncEvent let those
     * exceptions propagate rather than catching them.
     */
    public interface Callback {
        void success(String msg) throws Exception;
        void failure(String msg) throws Exception;
    } 

    /**
     * Receives every event passed to fireSyncEvent while registered.
     */
    public interface EventListener {
        void onEvent(String eventType,String eventName) throws Exception;
    }
}
