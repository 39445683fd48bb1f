/*
 * Manages on-device storage for a mobile sync container. It extracts setup and page files from
 * bundled or downloaded SQLite wrapper databases, and opens the encrypted application database
 * with a key kept in a per-user key database. It also runs SQL for the web layer, returning
 * results as JavaScript source, and posts and receives sync data over HTTP. Almost all state is
 * static and shared: the connections appsdb and userdb, the key in state, marker files under the
 * platform root, and codePath. hasGoneOffline must run before anything that uses codePath or
 * gUserName, and openDatabase must succeed before the SQL and attachment methods touch appsdb.
 * Results are strings led by a status letter, mostly S or E, a colon and a payload.
 */
package com.evlenex.internal.apps.csm;

import SQLite.JDBCDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.GeneratedPassword;
import oracle.adfmf.util.Utility;

public class CSMDBUtil {
  private static final String GO_TO_FEATURE = "sync.user.feature.name";
  /**
   * Configuration key; openDatabase turns encryption off only for the exact value "false", while
   * copyDBToSend treats a missing or empty value as "true".
   */
  private static final String DB_ENCRYPTION = "sync.db.option.encryption";
  /**
   * Configuration key; hasGoneOffline reports the EULA as still needed unless this is exactly
   * "false" or the eula marker file exists.
   */
  private static final String SHOW_EULA = "sync.main.app.eula";

  /**
   * Written once to the https.protocols system property by whichever of connectToServer or
   * checkNetworkConnectivity runs first.
   */
  private static final String HTTPSProtocols = "TLSv1,TLSv1.1,TLSv1.2";

  /**
   * Connection to appsDB.db, opened by openDatabase with the key in state, or without a key when
   * encryption is configured off. executeSql, processSqlBatch, quickSelectNV, prepareSyncData and
   * the attachment methods all use it. Until it is set, their calls throw and come back as error
   * strings.
   */
  protected static Connection appsdb = null;
  /**
   * Connection to the per-user key database <user>.db, left open by createUserDB or readFromUserDB
   * and used by rekey(String).
   */
  protected static Connection userdb = null;
  private static Connection htm5DB = null;
  /**
   * Platform root directories. Marker files live under appDir on Android and deviceDir otherwise,
   * which is what each (isAndroid ? appDir : deviceDir) expression below selects.
   */
  private static String deviceDir = AdfmfJavaUtilities.getDirectoryPathRoot(2);
  private static String appDir = AdfmfJavaUtilities.getDirectoryPathRoot(1);
  /**
   * Password used when opening the bundled setup database and the page-file wrapper databases.
   */
  private static String setupPass = "aes256:SETUP_DB_PASSWORD";
  /**
   * Password copyDBToSend encrypts an emailed database copy with when encryption is requested.
   */
  private static String debugPass = "aes256:DEBUG_DB_PASSWORD";
  /**
   * Keeps the last non-null device argument given to hasGoneOffline across calls.
   */
  private static String deviceType = "";
  /**
   * User name read from the offline marker by hasGoneOffline. openDatabase and cleanupOfflineFiles
   * build <gUserName>.db from it, so hasGoneOffline must have run first.
   */
  private static String gUserName;
  /**
   * Set by openDatabase after the user name is resolved. changePassword reopens the database for
   * this user, and hasGoneOffline uses it to cut the secret part out of userState.
   */
  public static String activeUserName;
  /**
   * Filled by getConfigProps from the static block. It is declared above that block, so it already
   * exists when the block runs; static initializers execute in textual order.
   */
  private static Properties configuration = new Properties();
  /**
   * Key of appsDB.db read from the user key database. While it is non-null, hasGoneOffline answers
   * S:P instead of S:Y; resetState clears it.
   */
  static String state = null;
  /**
   * The password the user key database was opened with in openDatabase.
   */
  static String userState = null;

  /**
   * Both paths start from the parent of a platform root. An appDir of /data/x/files gives
   * /data/x/app_webview/databases/file__0/1. The iOS form keeps the trailing slash, so
   * /a/Documents gives /a/Caches/file__0/0000000000000001.db.
   */
  private static String android5DBSrc =
    appDir.substring(0, appDir.lastIndexOf('/')) + "/app_webview/databases/file__0/1";
  private static String iOS5DBSrc =
    deviceDir.substring(0, deviceDir.lastIndexOf("/") + 1) + "Caches/file__0/0000000000000001.db";
  /**
   * Folder MFS_FILES/ under the platform root, with a trailing slash, reassigned on every
   * hasGoneOffline call. createPageFiles, connectToServer and deleteLobXFile build paths from it
   * and see null before that call.
   */
  public static String codePath;
  /**
   * Cached result of getChosenLocation; once it is non-empty it is never recomputed in this class.
   */
  private static String dbPath;
  protected static boolean debugMode = true;
  /**
   * Used in this class only as a once-flag, so the protocol and keep-alive system properties are
   * set on the first network call.
   */
  protected static boolean trustAllSSL = false;
  /**
   * Headers recorded by every connectToServer call and replayed by downloadPageFilesLob, so a
   * later download sends the same headers.
   */
  protected static java.util.HashMap<String, String> httpHeaders= new HashMap<String, String>();
  /**
   * Set to true by the methods that run SQL on appsdb or handle attachments; nothing in this class
   * resets it.
   */
  protected static boolean dbOperationReqd = false;
  protected static String html5DBPath = "";
  public static final Charset CSET = Charset.forName("UTF-8");

  /**
   * Auto-sync schedule. scheduleAutoSync replaces the timer and task together, and
   * nextScheduledDate holds the expected next firing read by getRemainingASTimeInMSecs.
   */
  private static Timer autoSyncTimer = null;
  private static Date nextScheduledDate = null;
  private static TimerTask autoSync = null;
  static boolean isAppActive=false;
  /**
   * When false, autoSyncTask ticks still fire but skip the JavaScript call. autoSyncTask sets it
   * to false after a failed call made while isAppActive is false.
   */
  protected static boolean canTimerTaskExecute = true;

  private static boolean isAndroid = Utility.getOSFamily() == 1;
  /**
   * Chooses between the two platform roots in getChosenLocation. Set from the dbLoc marker by
   * setDbLocation and hasGoneOffline.
   */
  private static boolean forceInternal = true;
  /**
   * Becomes true after a page-file database was downloaded. From then on hasLocalPageFilesDB
   * returns false even when a bundled copy exists.
   */
  private static boolean serverPageFileAvailable=false;

  public static String serverURL = "";

  /*
   * Static block to get custom config properties
   */
  static {
    // Runs once when the class loads, so configuration is ready before any static method reads it.
    // A missing or unreadable properties file leaves it empty, and each caller's default applies.
    getConfigProps();
  }
  
  /**
   * Repeating timer task that asks the web layer to run a timed sync. The interval is kept only to
   * pass it to the script and to compute the next firing time.
   */
  private static class autoSyncTask extends TimerTask {
  	private int asTimerInterval = 0;
  
    public autoSyncTask(int mins){
      	asTimerInterval = mins;
    }
    
    public void run() {
      log("OMFS:autoSyncTask: Java Timer Fired :@ " + new Date());
      try {
          // Computed before the JavaScript call, so the remaining-time answer stays current even
          // if the call fails. The arithmetic is int, so the result is right only up to 35791
          // minutes, while minutes*60000 fits in an int.
          nextScheduledDate = new Date(System.currentTimeMillis() + asTimerInterval * 60 * 1000);
          if(canTimerTaskExecute) {
          // The script text goes through executeJS to the container's JSCBInvoker function. For
          // example, a 15-minute interval sends sync.timedAutoSync(15).
          executeJS("sync.timedAutoSync(" + asTimerInterval + ")");
          } else {
            log("OMFS:autoSyncTask: Skipping Timer Task Execution since App is in background");
          }
      } catch (Exception e) {
        log("OMFS:autoSyncTask: Exception in executeJS -" + e.getMessage());
        //Flip variable to avoid repeated JS Exception messages thrown.
        if(!isAppActive){
        canTimerTaskExecute = false;
      }
    }
  }
  }
  
  /*
   * Handler method to getRemaingTime duration value.
   */
  public static long getRemainingASTimeInMSecs() {
    // Returns -1 when no auto-sync is scheduled. Otherwise it returns the milliseconds until
    // nextScheduledDate, which can be negative if the timer runs late.
    long remTimeMSec = -1l;
    if (autoSyncTimer != null && nextScheduledDate != null) {
      remTimeMSec = nextScheduledDate.getTime() - System.currentTimeMillis();
    }
    return remTimeMSec;
  }
  
  public static void setDebugMode(boolean flag) {
    debugMode=flag;
  }

  public static void log(String msg) {
    Synchronizer.log(msg);
  }

  /*
   * This is an internal method used to write the input stream to designated
   * file/dest.
   */
  public static String copyFiles(InputStream in, String destPath) {
    try {
      // createNewFile deletes any existing file at destPath first, so the copy replaces the file
      // rather than appending to it.
      FileOutputStream out = new FileOutputStream(createNewFile(destPath));
      byte b[] = new byte[2048];
      int i = 0;
      // Copies in 2048-byte chunks until read returns -1. The input stream is closed here on
      // success, so callers must not reuse it.
      while ((i = in.read(b)) != -1) {
        out.write(b, 0, i);
      }
      in.close();
      out.close();
    } catch (Exception e) {
      log("copyFiles :: Exception ::" + e.getMessage());
      // Status protocol used throughout the class: "S:" on success, or "E:" followed by the
      // exception message.
      return "E:" +e.getMessage();
    }
    return "S:";
  }

  public static String getHTML5DBPath (){
    String path = "";
    try{
      // Opens the web view's Databases.db index, under app_webview/databases on Android or Caches
      // on iOS. It reads the stored file path of the database named appsDB. Any failure, including
      // a missing row, leaves the empty string as the result.
      Connection appsdbconn = new JDBCDataSource("jdbc:sqlite:" + (isAndroid ? appDir.substring(0,
                                                                                                appDir.lastIndexOf('/')) +
                                                                               "/app_webview/databases/" :
                                                                               deviceDir.substring(0, deviceDir.lastIndexOf("/") +
                                                                                                   1) + "Caches/") +
                                                 "Databases.db").getConnection();
      Statement st = appsdbconn.createStatement();
      ResultSet rs = st.executeQuery("select path from databases where name = 'appsDB'");
      rs.next();
      path = rs.getString("path");
      rs.close();
      st.close();
      appsdbconn.close();
      System.out.println ("html5DBPath ::" +html5DBPath);
    }catch (Exception e){
      System.out.println ("Exception while getting the path...." +e.getMessage());

    }
    return path;
  }

  /**
   * Logs whether dirPath exists and, for a directory, each entry with its directory flag.
   * Exceptions are logged and rethrown to the caller.
   */
  public static void  printFolderContents(String dirPath) throws Exception{
    try{
    File f = new File(dirPath);
    log("OMFS:" + dirPath + "::" + f.exists());
      if (f.exists()){
      if(f.isDirectory()){
        String[] list = f.list();
        if (list!=null) {
          String id = null;
          if (list.length > 0){
            for (int j = 0; j < list.length; j++){
              id = list[j];
              log("FileName:" + id + " isDirectory:" +  new File(dirPath + "/" + id).isDirectory());
            }
          }
        }
      } else{
        log("OMFS:returning from printFolderContents as path is not a directory:" + dirPath);
      }
    } else{
      log("OMFS:returning from printFolderContents as path is not found:" + dirPath);
    }
    }catch(Exception e){
      log("OMFS:Caught Exception@printFolderContents - " + e.getMessage());
      throw e;
    }
  }

  /**
   * Visits each prefix of fullPath from the root down, logging existence and listing each existing
   * directory; /a/b/c gives /a, /a/b, /a/b/c. It stops at the first missing prefix. saveAttachment
   * calls it before checking a missing file a second time.
   */
  public static void  walkThroughFolder(String fullPath) throws Exception{
    StringTokenizer st = new StringTokenizer(fullPath,"/");
    String path = "";
    try{
    while (st.hasMoreTokens()) {
      path = path + "/" + st.nextToken();
      File f = new File(path);
      log("OMFS:" + path + "::" + f.exists());
      if (f.exists()){
        if (f.isDirectory()){
          f.list();
        }
      } else{
        log("OMFS:returning from walkThroughFolder as path is not found:" + path);
        break;
      }
    }
    }catch(Exception e){
      log("OMFS:Caught Exception@walkThroughFolder - " + e.getMessage());
      throw e;
    }
  }

  /**
   * Returns an open stream on app_webview/databases/file__0/1 under the parent of appDir. The
   * caller owns the stream and must close it.
   */
  public static InputStream getAndroidHTML5DBStream() throws Exception{
    String path = appDir.substring(0,appDir.lastIndexOf("/"));
    File f = new File(path);
    String fileName[] = f.list();
    f = new File(path + "/app_webview/databases/file__0");
    fileName = f.list();
    f = new File(path + "/app_webview/databases/file__0/1");
    return new FileInputStream(f);
  }

  /**
   * Recursively logs every file below path; path must be an existing, readable directory, since
   * File.list returns null otherwise.
   */
  public static void listAllFilesinDir(String path){
    File f = new File(path);
    String fileName[] = f.list();
    log("Browsing Directory ::" +path);
    String folder = path.substring(path.lastIndexOf("/") + 1);
    for (int i =0; i < fileName.length; i++){
      f = new File(path + "/" + fileName[i]);
      log("Folder:" + folder + " - has File Name ::" + fileName[i] + "::isDir-" + f.isDirectory());
      if(f.isDirectory()){
        listAllFilesinDir(path + "/" + fileName[i]);
      }
    }
  }

  /**
   * Returns "E:File not exists" without creating destPath when the source is missing. Otherwise it
   * delegates to the stream overload, which closes the stream it is given.
   */
  public static String copyFiles(String sourcePath, String destPath) {
    try {
      File source = new File(sourcePath);
      if (!source.exists()) {
        return "E:File not exists";
      }
      FileInputStream in = new FileInputStream(source);
      return copyFiles(in, destPath);
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
  }


  /*
   * Creates additional setup files in file system.
   */
  public static String createsetupFiles(String deviceType) throws Exception {
    // Extracts every CSM_INIT_FILES row of the bundled setup database into MFS_INIT_FILES/, in
    // file-name order. It then writes the init marker and deletes the temporary MFS_SETUP.db copy.
    log("OMFS:createsetupFiles - Entered");
    // copyFilesFromDB derives the bundled resource name MFS_SETUP from this file name. Because
    // isLocal is true, it copies that resource here before reading it.
    String dest = (isAndroid ? appDir : deviceDir) + "/MFS_SETUP.db";
    String path = (isAndroid ? appDir : deviceDir) + "/MFS_INIT_FILES/";

    String query = "select file_name,file_data from CSM_INIT_FILES order by file_name";
    String response = copyFilesFromDB(path, dest, query, true, false);
    log("OMFS:createsetupFiles - copyFiles response -" + response);
    // Any non-S response becomes an exception carrying the text after the two-character status
    // prefix, so the init marker is written only on success.
    if(response.charAt(0)!='S'){
      throw new Exception("createsetupFiles failed with error -" + response.substring(2));
    }
    // The "15" written here is the value checkIfUpgradeNeeded compares against. The two must
    // match, or every start would report an upgrade.
    markInitSetupDone("15");
    deleteFile(dest);
    return response;
  }

  /**
   * Reads up to 500 characters of the init marker and reports an upgrade when they differ from
   * "15", ignoring case. A missing or empty file yields false: an empty read returns -1, and new
   * String rejects the negative count inside the try.
   */
  public static boolean checkIfUpgradeNeeded(String oName) {
    File oFile = new File(oName);
    try {
      FileReader fr = new FileReader(oFile);
      char[] c = new char[500];
      int i = fr.read(c, 0, 500);
      String appVersion = new String(c, 0, i);
      System.out.println("App version::" + appVersion);
      if(!appVersion.equalsIgnoreCase("15")){
        return true;
      }else{
      return false;
      }
    }catch (Exception e){
      return false;
      }
  }

  /**
   * Shows a progress text through the CSM feature's updateText function; a failure there is only
   * printed. It then reruns createsetupFiles and maps its result to S or E. A thrown exception
   * propagates to checkInitSetupDone.
   */
  private static String upgradeSetup(String deviceType) throws Exception{
    try {
    callTimedJSCodeInternal("CSM", "updateText", new Object[]{ "Upgrading the container..." }, 0l);
    }catch (Exception e){
      System.out.println ("Unable to call JS method..." + e.getMessage());
    }
    String ret = createsetupFiles(deviceType);
    if(ret.startsWith("S:")){
      return "S";
    }else{
      return "E";
    }
  }

  /*
   * Method, that will inform user if additional setup is to be done or not.
   */
  public static String checkInitSetupDone(String deviceType) {
    // Returns S:N when no init marker exists. Otherwise it returns S:Y:<alta>:<upgrade>:<path>:
    // alta is Y when the alta marker exists, and upgrade is N when none was needed or S/E from
    // upgradeSetup. Example: S:Y:N:N:/root/MFS_INIT_FILES/. Exceptions from the upgrade come back
    // as E:<message>.
    try {
    String oName = (isAndroid ? appDir : deviceDir) + "/init";
      String upGradedSetup = "N";
      File oFile = new File(oName);
    oName = (isAndroid ? appDir : deviceDir) + "/alta";
      if (!oFile.exists()) {
        return "S:N";
      }
        boolean chkUpgrade = checkIfUpgradeNeeded((isAndroid ? appDir : deviceDir) + "/init");

      if(chkUpgrade){
        upGradedSetup = upgradeSetup(deviceType);
    }
      String path = (isAndroid ? appDir : deviceDir) + "/MFS_INIT_FILES/";
    log("OMFS:checkInitSetupDone :: Code path ::" + path);
    String isAlta = "N";
    oFile = new File((isAndroid ? appDir : deviceDir) + "/alta");
    if (oFile.exists()) {
      isAlta = "Y";
    }
      return "S:Y:" + isAlta + ":" + upGradedSetup + ":" + path;
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
  }


  /**
   * Writes "15" to the init marker, the value checkIfUpgradeNeeded expects to find.
   */
  public static String markInitSetupDone(String path) {
    String oName = (isAndroid ? appDir : deviceDir) + "/init";
    return createTempFile(oName,"15");
  }

  public static String markIsAlta() {
    String oName = (isAndroid ? appDir : deviceDir) + "/alta";
    return createTempFile(oName,"Y");
  }
  /**
   * Records the version string in syncV. getSyncServerVersion returns its first line, and
   * doCodeFileSetup skips page-file extraction while this marker exists.
   */
  public static String markSyncServerVersion(String version){
      String oName = (isAndroid ? appDir : deviceDir) + "/syncV";
      return createTempFile(oName,version);
  }
  public static void deleteSyncServerVersion(){
      File f=new File((isAndroid ? appDir : deviceDir) + "/syncV");
      if(f.exists()){f.delete();}
  }
  /**
   * Returns S:N when the marker is absent, else S:Y: followed by its first line, e.g. S:Y:3.2. A
   * marker with no lines gives S:Y:null, since readLine returns null.
   */
  public static String getSyncServerVersion() throws Exception{
      File f=new File((isAndroid ? appDir : deviceDir) + "/syncV");
      if(!f.exists()){return "S:N";}
      BufferedReader br=new BufferedReader(new FileReader(f));
      String res=br.readLine();
      br.close();
      log("getSyncServerVersion: found files from server version:"+res);
      return "S:Y:"+res;
  }

  /*
   * Returns list of files under MFS_INIT_FILES directory.
   */
  public static String getInitFileNameArr(String deviceType) {
    // Joins the names found in MFS_INIT_FILES/ with colons; a.js and b.css give S:a.js:b.css. The
    // folder must exist, because File.list returns null for a missing one. Order is whatever
    // File.list returns.
    String path = (isAndroid ? appDir : deviceDir) + "/MFS_INIT_FILES/";
    File f = new File(path);
    String fileName[] = f.list();
    StringBuffer sb  = new StringBuffer();
    for(int i=0;i<fileName.length;i++){
      sb.append(fileName[i] + (i < fileName.length - 1 ? ":" : ""));
    }
    return "S:" + sb.toString();
  }

  /*
   * Method, that returns Flag indicating availability of base pagefiles and setup upgrade db.
   */

  public static boolean hasSetupUpgradeFiles()  throws Exception{
    // Opens MFS_PAGE_FILES.db without a key and counts sqlite_master rows for a table named
    // CSM_UPG_SETUP_FILES. A count of exactly 1 means true. The file size is logged when the table
    // is absent.
    boolean res=false;
      Connection appsdbconn = new JDBCDataSource("jdbc:sqlite:" + (isAndroid ? appDir : deviceDir) +
                                                 "/MFS_PAGE_FILES.db").getConnection();
      Statement st = appsdbconn.createStatement();
      ResultSet rs = st.executeQuery(
              "SELECT COUNT(1) FROM SQLITE_MASTER WHERE TYPE='table' AND NAME='CSM_UPG_SETUP_FILES'");
      rs.next();
      if(rs.getInt(1)==1){res=true;}
      rs.close();
      st.close();
      appsdbconn.close();
      log("OMFS:hasSetupUpgradeFiles: returning result as: "+res);
      if(!res){log("OMFS:hasSetupUpgradeFiles:MFS_PAGE_FILES.db size: "+
      new File((isAndroid ? appDir : deviceDir) +  "/MFS_PAGE_FILES.db").length());}
      return res;
  }

  /*
   * Creates Page files wrapper database connection from MFS zip package to file System.
   */

  public static String createPageFiles() throws Exception{
    // Extracts csm_page_files rows into codePath, so hasGoneOffline must have run to set codePath.
    // The bundled copy is used only when hasLocalPageFilesDB says so. Otherwise MFS_PAGE_FILES.db
    // must already have been downloaded to the platform root.
    String dest = (isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db";
    String path = codePath;
    String query = "select file_name,file_data from csm_page_files";
    return copyFilesFromDB (path, dest, query, hasLocalPageFilesDB(),true);
  }


  /**
   * Missing files are ignored; any failure is only printed.
   */
  public static void deleteFile (String path) {
    try{
    File f = new File (path);
    if (f.exists()){
        f.delete();
      }
    } catch (Exception ex) {
      System.out.println ("Unable to delete the file ::" + ex.getMessage());
    }
  }


  /*
   * Creates Setup Upgrade db files from MFS zip package to file System.
   */

  public static String createSetupUpgFiles() throws Exception{
    // Reads CSM_UPG_SETUP_FILES from the MFS_PAGE_FILES.db already on disk into MFS_INIT_FILES/.
    // isLocal is false, so no bundled copy is involved. The database is then deleted whatever the
    // result.
    String dest = (isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db";
    String path = (isAndroid ? appDir : deviceDir) + "/MFS_INIT_FILES/";
    String query = "select file_name,file_data from CSM_UPG_SETUP_FILES";
    String ret= copyFilesFromDB(path, dest, query, false,true);
    deleteFile(dest);
    return ret;
  }


  /*
   * Generic method to copy data from a meta-inf database.
   */

  public static String copyFilesFromDB (String path,String dest,String query,boolean isLocal,boolean isPageFileDB) throws Exception {
    try {
      File f2 = new File(path);
      // The target folder is created first, so every extracted file has an existing parent.
      if(!f2.exists()){
        f2.mkdirs();
      }
      log("OMFS:copyFilesFromDB called with params : path:" + path + "\ndest:" + dest +
        "\nquery:" + query + "\nisLocal:" + isLocal+ "\nisPageFileDB:"+isPageFileDB + "@" + new Date());
      if (isLocal) {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        // Bundled resources are found by the destination file name without folder and extension;
        // 47 is the character code of '/'. So dest /root/MFS_PAGE_FILES.db looks up
        // .adf/META-INF/MFS_PAGE_FILES.
        String dbName=dest.substring(dest.lastIndexOf(47)+1);
        dbName=dbName.substring(0,dbName.lastIndexOf('.'));
        log("OMFS:copyFilesFromDB dbName:"+dbName);
        InputStream in = cl.getResourceAsStream(".adf/META-INF/"+dbName);
          if (in == null) {
              throw new Exception("CSM Setup Files are missing !");
          }
        String ret= copyFiles(in,dest);
        if (ret.startsWith("E:")) {
            return ret;
        }
        // ***If reading from a PageFile db, it may be wrapper type, in which case we need to extract the zip file.***
        if (isPageFileDB) {
            ret= getZippedPageFileFromDB(dest);
            if (ret.startsWith("E:")) {
                return ret;
            }
        }
      }
      Connection appsdbconn = null;

        // Page-file databases are opened without a key and setup databases with setupPass.
        // executeTestSql then checks the key by creating a table. On failure the connection is
        // closed, and :@1: plus dest is appended to the error.
        if (isPageFileDB) {
            appsdbconn = new JDBCDataSource("jdbc:sqlite:" + dest).getConnection();

        } else {
            appsdbconn = new JDBCDataSource("jdbc:sqlite:" + dest).getConnection(null, setupPass);
        }
        String res = executeTestSql(appsdbconn);
        if (res.substring(0, 1).equals("E")) {
            return res + ":@1:\n" + dest;
        }
      ResultSet c = null;
      PreparedStatement st = null;
      File f = null;
      String fileName = "";
      int i = 0;
      st = appsdbconn.prepareStatement(query);
      c = st.executeQuery();
      while (c.next()) {
        fileName = c.getString("file_name");
        // Each row becomes path + file_name, checked by resolveInsideFolder so a name cannot land
        // outside path; an existing file is replaced. file_data is read as text and written with
        // the platform default charset.
        f = createNewFile(resolveInsideFolder(path, path + fileName).getPath());
        FileOutputStream out = new FileOutputStream(f);
        out.write(c.getString("file_data").getBytes());
        out.close();
      }
      log("OMFS:copyFilesFromDB Successfully completed@" + new Date());
      // On success the payload is the extraction folder, e.g. S:/root/MFS_INIT_FILES/. Any
      // exception yields E:<message>:@3: followed by dest.
      return "S:" + path;
    } catch (Exception e) {
        return "E:" + e.getMessage() + ":@3:\n" + dest;
    }
  }


  /**
   * Both paths are canonicalized, which resolves .. segments, before a prefix test on whole path
   * segments. With base /r/MFS_INIT_FILES/, the name ../x resolves to /r/x and is rejected. An
   * empty name, which resolves to the base itself, is rejected too.
   */
  private static File resolveInsideFolder(String baseDir, String filePath) throws IOException {
    File base = new File(baseDir).getCanonicalFile();
    File target = new File(filePath).getCanonicalFile();
    if (!target.toPath().startsWith(base.toPath()) || target.equals(base)) {
      throw new IOException("Invalid file name outside of folder " + baseDir + ": " + filePath);
    }
    return target;
  }


  public static String doCodeFileSetup() throws Exception {
      String ret = "S";
    try {
      // getSyncServerVersion returns S:N or S:Y:..., so the character after the two-character
      // prefix is N or Y. Y means files from a server version are already in place, and setup ends
      // with S:N.
      if ('Y'==getSyncServerVersion().substring(2).charAt(0)) {
        log("doCodeFileSetup: return since latest code exists from previous installation.");
          return "S:N";
      }
      ret = createPageFiles();
        if (ret.substring(0, 1).equals("E")) {
            return ret + ":@createPageFiles";
      }
      // When the page-file database also carries upgrade setup files, they are extracted and the
      // database is removed inside createSetupUpgFiles. Otherwise it is removed here, and
      // createPageFiles' S:<codePath> is returned.
      if(hasSetupUpgradeFiles()) {
        ret = createSetupUpgFiles();
          if (ret.substring(0, 1).equals("E")) {
              return ret + ":@createSetupUpgFiles";
        }
        return "S:";
      } else {
        deleteFile((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
        return ret;
      }

    } catch (Exception e) {
      return "E:" + e.getMessage() + ":@exception block";
    }
  }


  public static String getChosenLocation() {
      if (isNullOrEmpty(dbPath)) {
          // The mapping differs by platform: with forceInternal, Android uses appDir and iOS uses
          // deviceDir, and without it each uses the other root. Only the first non-empty result is
          // kept, so later changes to forceInternal do not move the database.
          dbPath = (isAndroid ? forceInternal ? appDir : deviceDir : // Android
                    forceInternal ? deviceDir:appDir // iOS
                    );
          log("getChosenLocation: User's Chosen DB location:" + dbPath);
      }
    return dbPath;
  }


  /*
   * Method to open mobile database from specified set of files.
   */
  public static String openDatabase(String user_name, String password) throws Exception {
    try {
      log("openDatabase#2 entered.");
      if (isNullOrEmpty(password)) {
        throw new Exception("Password can not be null or empty@openDatabase.");
      }
      // Only the first three characters matter. S:Y (an offline user on record) or S:P (a session
      // key still in memory) mean an earlier login. Any other answer, including S:N, S:E or an
      // error, is treated as a fresh login.
      String result=hasGoneOffline(null).substring(0,3);
      boolean offline=result.equals("S:Y") || result.equals("S:P");
      // Without a user name, an offline login reuses gUserName. A fresh login takes the password's
      // part after the last underscore; for example, k1_ann gives ann.
      if (isNullOrEmpty(user_name)){
          String[] p=password.split("_");
        user_name=offline ? gUserName : p[p.length-1];
        log("openDatabase#2: user_name was passed as NULL..resolved username:"+user_name);
      }
    String dbName = getChosenLocation() + "/appsDB.db";
        // A fresh login deletes the offline markers, all user key databases and appsDB.db first,
        // so the open below starts a new appsDB.db.
        if (!offline) {
            cleanupOfflineFiles();
        }else{
            //Do the upgrade to Server version:
            File f=new File(getChosenLocation()+"/"+gUserName+".db");
            // When an offline user has no key database yet, one is created holding a new main key.
            // appsDB.db is then opened with the user's password and re-encrypted with that key, so
            // later opens use the stored key.
            if (!f.exists()) {
                log("Upgrade required");
                String res=createUserDB(user_name,password);
                if(res.charAt(0)!='S'){
                    return res+":Upgrade Failed";
                }
                appsdb = new JDBCDataSource("jdbc:sqlite:"+dbName).getConnection(null,password);
                rekey("",res.substring(2));
                appsdb.close();
                log("Upgrade completed");
            }
        }
    activeUserName=user_name;
        // readFromUserDB returns S:<main key>, creating the key database on first use. The key
        // goes into state and the password into userState, which hasGoneOffline later parses.
        String res=readFromUserDB(user_name,password);
        if (res.charAt(0)!='S'){
            return res;
        }
        state=res.substring(2);
        userState=password;
        // Encryption is off only for the exact value false; a missing property keeps it on.
        if("false".equals(configuration.getProperty(DB_ENCRYPTION))){
          log("OMFS WARNING: Database Encryption is turned OFF");
          appsdb = new JDBCDataSource("jdbc:sqlite:" + dbName).getConnection();
        }else{
          appsdb = new JDBCDataSource("jdbc:sqlite:" + dbName).getConnection(null,state);
        }
        // Returns the test status followed directly by the path, e.g. S:/root/appsDB.db. When the
        // test fails, the path follows E:<message>.
        return executeTestSql(appsdb) + dbName;      

    } catch (Exception e) {
      log("Exception in openDatabase#2:" + e.getMessage());
      return "E:" + e.getMessage();
    }
  }

    /**
     * Concatenates all lines without their line terminators, so a key file with a trailing newline
     * reads back without it.
     */
    public static String getFileContents(File f) throws Exception {
        BufferedReader br = new BufferedReader(new FileReader(f));
        String line = null;
        StringBuilder sb = new StringBuilder();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        return sb.toString();
    }
    
  public static String getMainDBPassword(String user_name) throws Exception {
      // A mainKey file means an earlier attempt fell back to a random key. That key is returned as
      // stored, so the database keeps opening with it.
      File f = new File(deviceDir + "/mainKey");
      if (f.exists()) {
          log("getMainDBPassword: reading from keyfile because generatedPassword had following exception at the time of creation."+
        getFileContents(new File(deviceDir + "/GeneratedPasswordException")));
          return getFileContents(f);
      }
      try {
          // The stored password is looked up under gUserName; when none exists, a new one is set
          // for user_name. The result gets the aes256: prefix.
          char[] c = GeneratedPassword.getPassword(gUserName);
          log("getMainDBPassword: " + (c != null ? "Password already generated" : " Generate new password") +
              " using GeneratedPassword class");
          return "aes256:" +
                  new String((c == null ? GeneratedPassword.setPassword(user_name, user_name) : c));
      } catch (Exception e) {
          log("getMainDBPassword:Exception in GeneratedPassword:" + e.getMessage());
          createTempFile(deviceDir + "/GeneratedPasswordException", e.getMessage());
          // Fallback key: 40 random bytes as 80 lowercase hex digits behind the aes256: prefix. It
          // is saved to mainKey, so later calls return the same value.
          byte[] b = new byte[40];
          new SecureRandom().nextBytes(b);
          StringBuilder sb = new StringBuilder(2 * b.length);
          for (byte i : b) {
              sb.append(String.format("%02x", 0xff & i));
          }
          String mainKey = "aes256:" + sb.toString();
          createTempFile(deviceDir + "/mainKey", mainKey);
          return mainKey;
      }
  }
    
    /*
     * This method creates a local appsdb user encryption key as a sqlite database. 
     * It will be encrypted with a key derived from user's Credentials.
     */
    public static String createUserDB(String user_name,String userDBPass) throws Exception{
        PreparedStatement ps=null;
        log("createUserDB:entered");
        String mainDBPass=getMainDBPassword(user_name);
        log("createUserDB:password ready");
        try {
            // An existing key database for this user is deleted first, so any key it held is
            // replaced by mainDBPass.
            String userDbName=getChosenLocation()+"/" + user_name + ".db";
            File f=new File(userDbName);
            log("createUserDB("+userDbName+"): exists:"+f.exists());
            if (f.exists()){
                f.delete();
            }
            userdb =
                new JDBCDataSource("jdbc:sqlite:" + userDbName).getConnection(null, userDBPass);
            // The new database, encrypted under userDBPass, holds one table with a single row: the
            // appsDB key.
            userdb.createStatement().execute("create table security(value text)");
            log("createUserDB(" + user_name + "): Table Creation success");
            ps=userdb.prepareStatement("insert into security(value) values(?)");
            ps.setString(1,mainDBPass);
            ps.execute();
            log("createUserDB(" + user_name + "): Record Creation success");
        } catch (Exception e) {
            log("Exception in createUserDB:"+e.getMessage());
            return "E:" + e.getMessage();
        }finally{
        if(ps!=null){ps.close();}}
        // Returns S: followed by the key itself. The prepared statement is closed, but userdb
        // stays open for rekey(String).
        return "S:"+mainDBPass;
    }

    public static String readFromUserDB(String user_name,String userDBPass) throws Exception{
        ResultSet rs = null;
        try {
            String userDbName=getChosenLocation()+"/" + user_name + ".db";
            File f=new File(userDbName);
            // A missing key database is created on the spot, so a user's first login yields a
            // freshly generated key.
            if (!f.exists()){
                //Create new user database.
                log("Unable to find db file, so Proceed to create new user database:"+userDbName);
                return createUserDB(user_name, userDBPass);
            }
            userdb =
                new JDBCDataSource("jdbc:sqlite:" + userDbName).getConnection(null, userDBPass);
            rs=userdb.createStatement().executeQuery("select value from security");

            if (rs.next()) {
                return "S:"+rs.getString(1);
            }
        }catch (Exception e){
            log("Exception in readFromUserDB:"+e.getMessage());
            return "E:" + e.getMessage();
        }finally{
            if(rs!=null){rs.close();}
        }
        // Reached only when the security table has no row.
        return "E:No value to read from User Database of "+user_name;
    }
    
  /**
   * Single-argument form: it passes a null user name, so openDatabase resolves the name from the
   * offline marker or the password.
   */
  public static String openDatabase(String password) throws Exception{
      log("openDatabase#1: old pagefile calls this api in build>=17...forward to new api version");
      return openDatabase(null, password);
  }

  /**
   * Checks that the connection can write with its key by creating table temp if absent. On failure
   * it closes the connection and returns E:<message>; otherwise it returns S:.
   */
  public static String executeTestSql(Connection con) throws Exception{
    try {
    Statement st = con.createStatement();
    st.execute("create table if not exists temp(id number)");
    } catch (Exception e) {
      if (con != null) {con.close();}
      return "E:" + e.getMessage();
    }
      return "S:";
    }

  /*
     * This is to write a file to device indicating the force internal flag.
   */
  public static String setDbLocation(String forceIM) {
      // Applies Y or N to forceInternal at once and persists it in dbLoc, which hasGoneOffline
      // reads on later starts. getChosenLocation ignores the change once dbPath is cached.
      forceInternal = forceIM.equalsIgnoreCase("Y");
      String oName = (isAndroid ? appDir : deviceDir) + "/dbLoc";
      return createTempFile(oName, forceIM);
  }

  /*
   * Method which can copy application's database to either internal or external storage.
   * This method will encrypt the copied database based on the passed argument.
   * Currently, its used to send email with SyncDB attachment.
   */
  public static String copyDBToSend(String destPath, boolean encrypt) {
      // Copies appsDB.db as a plain file. It then opens the copy with the session key when
      // configuration enables encryption; a missing or empty value counts as enabled.
      boolean isMAFDB = true;
    String path = CSMDBUtil.getChosenLocation() + "/appsDB.db";
    try {
      String ret = copyFiles(path, destPath);
        if (ret.startsWith("E:")) {
            return ret;
        }
      Connection myDB = null;

        if (isMAFDB && "true".equals(nonNull(configuration.getProperty(DB_ENCRYPTION),"true"))) {
          myDB = new JDBCDataSource("jdbc:sqlite:" + destPath).getConnection(null, state);
        } else {
          myDB = new JDBCDataSource("jdbc:sqlite:" + destPath).getConnection();
        }
        // With encrypt, the copy is re-keyed with debugPass. Otherwise an encrypted copy is
        // decrypted, so it opens without a key. executeTestSql then checks the copy is usable.
        if (encrypt) {
          AdfmfJavaUtilities.encryptDatabase(myDB, debugPass);
        } else {
            if (isMAFDB && "true".equals(nonNull(configuration.getProperty(DB_ENCRYPTION),"true"))) {
          AdfmfJavaUtilities.decryptDatabase(myDB);
        }
      }
          return executeTestSql(myDB);
      } catch (Exception e) {
          return "E:" + e.getMessage();
    }
  }

    /**
     * Empty strings are treated the same as null.
     */
    public static String nonNull(String inp) {
        return inp == null || inp.isEmpty() ? "" : inp;
    }
    
    public static String nonNull(String inp,String rep){
        return inp == null || inp.isEmpty() ?rep : inp;
    }
    
  /*
   * Method which can send email with attachments(like logs etc if needed).
   */
  public static String sendEmailFromJava(String toemailid, String subject, String msg,
                                         boolean attachDB, boolean encrypt) {
      String message = msg;
      String ret = "";
      String path=appDir+"/Documents/application.log";
      log("deviceDir:"+deviceDir);
      log("appDir:"+appDir);
      if (isAndroid) {
          try{
              String log=getDownloadDir().substring(9)+"/"+
              AdfmfContainerUtilities.getApplicationInformation().getName()+".txt";
              if (new File(log+".bak").exists()) {
                  log+=","+log+".bak";
              }
              path=log;
          }catch (Exception e){
              ret="E:Exception while getting log file:"+e.getMessage();
          }
      }
      // The database copy goes to the attachment cache as myDB.db when encrypted, or myDB_D.db
      // when not. Its status replaces any earlier error from the log lookup.
      if (attachDB) {
          String p = CSMDeviceManager.attCacheLocation + "/myDB" + (encrypt?"":"_D") +".db";
          ret = copyDBToSend(p, encrypt);
          log("copyDBToSend returned status as:"+ret);
          path+=","+p;
      }
      if (ret.startsWith("E:")) {
          return ret;
      }
      log("Email attachments:"+path);
      try {
          DeviceManagerFactory.getDeviceManager().sendEmail(toemailid, null, subject, message, null,
                                                            path, null);
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
      return "S:";
  }

    /**
     * When no connection exists, opens appsDB for activeUserName with the old password, then
     * re-encrypts the open connection with newP. openDatabase returns error text instead of
     * throwing, so a null appsdb afterwards is the failure signal.
     */
    private static String changePassword(String old, String newP) throws Exception {
         if (appsdb==null) {
             String result = openDatabase(activeUserName, old);
         if (appsdb==null) {
                 return "E:" + result;
             }
         }
        AdfmfJavaUtilities.encryptDatabase(appsdb,newP);
        return executeTestSql(appsdb);
    }


  public static String rekey(String old, String newP) throws Exception {
      try {
          return changePassword(old, newP);
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
  }


  /**
   * Re-encrypts the user key database left open by createUserDB or readFromUserDB, changing the
   * password that guards the stored main key.
   */
  public static String rekey(String newP) throws Exception {
    try {
          AdfmfJavaUtilities.encryptDatabase(userdb,newP);
          return executeTestSql(userdb);
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
  }

  /**
   * Decrypts the open appsDB in place; success is the bare letter S without a colon.
   */
  public static String decryptDatabase() throws Exception {
    try {
      AdfmfJavaUtilities.decryptDatabase(appsdb);
        return "S";
    } catch (Exception e) {
      return "E:" + e.getMessage();
    }
  }

  /**
   * Replaces any file at path; null data leaves an empty file. All marker files in this class are
   * written through it.
   */
  public static String createTempFile(String path, String data) {
    try {
      File oFile = createNewFile(path);
      if (data != null) {
        FileWriter fw = new FileWriter(oFile);
        fw.write(data, 0, data.length());
        fw.close();
      }
      log("Create temp file called with path:"+ path);
    } catch (Exception e) {
        return "E:" + e.getMessage();
    }
      return "S:";
  }

  public static String markEulaAccepted() {
      String oName = (isAndroid ? appDir : deviceDir) + "/eula";
      return createTempFile(oName, "Y");
  }

   /**
    * Comma-separated user list. cleanupOfflineFiles deletes <name>.db for each entry, and
    * hasGoneOffline returns the list as the user part of its reply.
    */
   public static String markGroupUsers(String users) {
       String oName = (isAndroid ? appDir : deviceDir)+"/group_users";
       return createTempFile(oName, users);
   }
   
   /**
    * The offline marker holds the user name that hasGoneOffline reads back into gUserName.
    */
   public static String markGoneOffline(String username) {
       String oName = (isAndroid ? appDir : deviceDir)+"/offline";
       return createTempFile(oName, username);
   }

    public static String hasGoneOffline(String device) {
        deviceType = (device != null ? device : deviceType);
        File oFile;
      // codePath is reassigned on every call, which is why code that needs it must run after this
      // method.
      codePath = (isAndroid ? appDir : deviceDir) + "/MFS_FILES/";
      try{
        String oName = (isAndroid ? appDir : deviceDir)+"/offline";
        oFile = new File(oName);
      // No offline marker gives S:N:<L or D>:<N or Y>:<codePath>. L means the bundled page-file
      // database is to be used, and N means the EULA still has to be shown. Example:
      // S:N:D:N:/root/MFS_FILES/.
      if(!oFile.exists()){
          oName = (isAndroid ? appDir : deviceDir)+"/eula";
          oFile=new File(oName);
            return "S:N:" + (hasLocalPageFilesDB() ? "L:" : "D:") +
                (!"false".equals(configuration.getProperty(SHOW_EULA)) && !oFile.exists() ? "N:" : "Y:") +
                codePath;
        }

        // Adding check to check whether the dbLoc file exists or not.
        File locFile = new File((isAndroid ? appDir : deviceDir) + "/dbLoc");
        // dbLoc holds Y or N from setDbLocation. When the chosen location then has no appsDB.db,
        // the reply is S:E.
        if (locFile.exists()) {
          FileReader locReader = new FileReader(locFile);
          char[] c = new char[20];
          int i = locReader.read(c, 0, 20);
          String dbLoc = new String(c, 0, i);
          System.out.println("dbLoc ::" + dbLoc);
          forceInternal = dbLoc.equalsIgnoreCase("Y");
          locReader.close();
          if(!new File(getChosenLocation() + "/appsDB.db").exists()){
            return "S:E";
          }
        }
        
          // The offline marker's text becomes gUserName. An empty marker makes read return -1, and
          // the String constructor then throws, so the reply is E:<message>.
          FileReader fr = new FileReader(oFile);
          char[] c = new char[500];
          int i = fr.read(c, 0, 500);
          String returnUser = gUserName = new String(c, 0, i);
          fr.close();
          File f=new File((isAndroid ? appDir : deviceDir)+"/group_users");
          // A group_users file replaces the single user name in the reply with its whole content,
          // up to 2000 characters.
          if (f.exists()) {
              fr = new FileReader(f);
              char[] groupBuf = new char[2000];
              i = fr.read(groupBuf, 0, 2000);
              returnUser = new String(groupBuf, 0, i);
              fr.close();
        }
        // With a session key in memory, the reply is S:P:<activeUserName>:<secret>:<codePath>. The
        // secret is userState from its eighth character up to the character before the last
        // occurrence of the user name. For example, userState aes256:k1_ann with user ann gives
        // k1.
        if (state!=null) {
                log("Went into a new condition that was added to avoid login ::");
              return "S:P:" + (i == -1 ? "" :
                               activeUserName + ":" + userState.substring(7, userState.lastIndexOf(activeUserName) - 1)) +
                  ":" + codePath;
          }
        log("Auto login else case");
          // Otherwise the reply is S:Y:<user or group list>:<codePath>.
          return "S:Y:" + (i == -1 ? "" : returnUser) + ":" + codePath;
      } catch (Exception e) {
          return "E:" + e.getMessage();
      }
  }


  public static void cleanupOfflineFiles() throws Exception{
    // Deletes the offline marker, gUserName's key database, each group user's key database and the
    // group_users file, then appsDB.db at the chosen location. gUserName comes from the last
    // hasGoneOffline call.
    File oFile = new File((isAndroid ? appDir : deviceDir)+"/offline");
    if (oFile.exists()) {
        oFile.delete();
    }
    oFile = new File(getChosenLocation()+ "/" + gUserName + ".db");
    if (oFile.exists()) {
        oFile.delete();
    }
    oFile = new File((isAndroid ? appDir : deviceDir)+"/group_users");
        if (oFile.exists()) {
        BufferedReader br = new BufferedReader(new FileReader(oFile));
        String users = br.readLine();
        StringTokenizer st=new StringTokenizer(users, ",");
        while(st.hasMoreTokens()){
            File f=new File(getChosenLocation()+"/"+st.nextToken().trim()+".db");
            if (f.exists()) {
                f.delete();
            }
        }
        oFile.delete();
    }
    oFile = new File(getChosenLocation()+ "/appsDB.db");
    if (oFile.exists()) {
        oFile.delete();
    }
  }

  /**
   * Runs the same cleanup as a fresh login and reports S: or E:<message>.
   */
  public static String uninstallApp() {
    try {
      cleanupOfflineFiles();
    }
      catch (Exception e){
          return "E:" + e.getMessage();
      }
      return "S:";
  }

  /**
   * Returns the appsDB key held in state, or null when no session is open.
   */
  public static String getS() {
    try {
      return state;
    } catch (Exception e) {
      return "getS Excep " + e.getMessage();
    }
  }

  /*
   * The method that will be referred to make JS calls internally.
   */
  public static void executeJS(String js) {
    // Every script goes through the CSM feature's JSCBInvoker function as its single argument.
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction("CSM", "JSCBInvoker",
                                                              new Object[] { js });
 }

 public static boolean isNullOrEmpty(String str) {
    return (null == str || "".equals(str));
 }

  /**
   * Literal, non-regex replacement of every occurrence. The next search starts after the inserted
   * text, so a replacement containing the pattern cannot loop; replaceAll("aXb","X","XX") gives
   * aXXb. A null or empty str or pat returns str unchanged.
   */
  public static String replaceAll(String str, String pat, String y) {
    if (isNullOrEmpty(str) || isNullOrEmpty(pat)) {
      return str;
    }
    int l = str.indexOf(pat);
    while (l >= 0) {
      String pfx = str.substring(0, l);
      String sfx = str.substring(l + pat.length());
      str = pfx + y + sfx;
      l = str.indexOf(pat, l + y.length());
    }
    return str;
  }

  /**
   * Backslashes are doubled first, so those added for quotes, newlines and apostrophes are not
   * doubled again. The result can sit inside a quoted JavaScript string.
   */
  private static String translateData(String inp) {
    inp = replaceAll(inp, "\\", "\\\\");
    inp = replaceAll(inp, "\"", "\\\"");
    inp = replaceAll(inp, "\n", "\\n");
    inp = replaceAll(inp, "'", "\\'");
    return inp;
  }

  /**
   * Keeps the text after the last dot, so T.NAME gives NAME. A name without a dot is returned
   * whole, because -1 + 1 is 0.
   */
  private static String getNameWithoutPrefix(String inp) {
    if (isNullOrEmpty(inp)) {
      return inp;
    }
    int l = inp.lastIndexOf('.') + 1;
    inp = inp.substring(l > 0 ? l : 0);
    return inp;
  }

 /**
  * Pads the hex code to four digits in the %uXXXX form read by JavaScript's unescape: 0xE9 gives
  * %u00e9 and 0x20AC gives %u20ac.
  */
 public static String unicodeEscaped(char ch) {
   if (ch < 0x10) {
     return "%u000" + Integer.toHexString(ch);
 } else if (ch < 0x100) {
    return "%u00" + Integer.toHexString(ch);
 }else if (ch < 0x1000) {
    return "%u0" + Integer.toHexString(ch);
 }
    return "%u" + Integer.toHexString(ch);
 }

 /**
  * ASCII passes through unchanged. Codes 128 to 255 become % plus two uppercase hex digits (é
  * gives %E9), and higher codes use unicodeEscaped. The JavaScript side reverses this with
  * unescape.
  */
 private static String escapeNonAscii(String s) {
    if (s == null){
      return null;
    }
   StringBuffer sb = new StringBuffer(s.length() * 7);
    for (int i = 0; i < s.length(); i++) {
      int j = s.charAt(i);
     String hx = Integer.toHexString((int)j).toUpperCase();
      sb.append((j > 127 ?
                (j > 255 ? unicodeEscaped(s.charAt(i)) : "%" + hx) : "" + s.charAt(i)));
    }
   return sb.toString();
 }

  public static String executeSql(String query, String[] bindArgs,String pdebug) throws Exception {
    ResultSet c = null;
    String log="";
    // pdebug must be non-null; only "Y" turns on failure logging.
    boolean debug = pdebug.equals("Y");
    PreparedStatement st = null;
    try {
      dbOperationReqd = true;
      log="BindArgs-"+(bindArgs!=null?""+bindArgs.length:"null");
      st = appsdb.prepareStatement(query);
      String str = "";
    // A statement counts as a query when "select" appears anywhere in it, ignoring case; only
    // those go through executeQuery and produce rows.
    boolean Qry = query.toLowerCase().indexOf("select") >= 0;
      log+=":isQuery-"+(Qry?"Y":"N");
      if (bindArgs != null && bindArgs.length > 0) {
        for (int i = 0; i < bindArgs.length; i++) {
          // Null arguments are bound as SQL NULL and others as strings, by position starting at 1.
          if (bindArgs[i] == null) {
            st.setNull(i + 1, Types.NULL);
          } else {
            st.setString(i + 1, bindArgs[i]);
          }
        }
      }
    if (Qry) {
        c = st.executeQuery();
    } else {
        st.execute();
    }
      if (!Qry) {
          return "S:";
      }
      ResultSetMetaData rsmd = c.getMetaData();
    // The result is JavaScript source: var rows={length:N,item:function(i){var
    // x=[{...},...];return x[i];}};. The row count is known only after the loop, so the head is
    // prepended at the end.
    str = ",item:function(i){var x=[";
    int rowCount = 0;
    while (c.next()) {
      rowCount++;
      log+=":Row-"+rowCount+":";
      if(!c.isFirst()){
        str+=",";
    }
      str += "{";
    for (int i = 0; i < rsmd.getColumnCount(); i++) {
        if (rowCount==1) {
            log+=";"+rsmd.getColumnName(i + 1)+";";
        }
      // Each value is non-ASCII-escaped, Base64-encoded from its default-charset bytes and emitted
      // as unescape(atob(...)). A NAME of Al becomes "NAME":unescape(atob("QWw=")), while SQL NULL
      // becomes null.
      String colV = escapeNonAscii(c.getString(i + 1));
      String temp = colV==null?null:Base64.getEncoder().encodeToString(colV.getBytes());
     str +=
          ((i == 0 ? "" : ",") + "\"" + getNameWithoutPrefix(rsmd.getColumnName(i + 1)) +
           (temp == null ? "\":null" : "\":unescape(atob(\"" + temp + "\"))"));
    }
      str += "}";
    }
      str += "];return x[i];}};";
      str = "var rows={length:"+rowCount+str;
      c.close();
      return "S:" +str;
    } catch (Exception e) {
      if (debug) {log("executeSql Log ::" + log);
        log("executeSql Exception ::" + e.getMessage());
        log("executeSql Query ::" + query);
    }
      // Errors return E: followed by JavaScript assigning an error object, with the message
      // escaped by translateData. OutOfMemoryError uses the O: prefix instead.
      return "E:error={message:\"" + translateData(e.getMessage()) + "\"};";
    } catch (OutOfMemoryError e) {
      System.out.println("OutOfMemoryError ::" + e.getMessage());
      System.out.println("Query ::" + query);
      log("executeSql Log ::" + log);
      return "O:error={message:\"" + translateData(e.getMessage()) + "\"};";
    } finally {
      if (st != null) {st.close();}
      if (c != null) {c.close();}
    }
  }

  public static String processSqlBatch(String[] query, String[][] bindArgs,String alwaysCommitF,String pDebug) throws Exception {
    String s;
    try {
      log("processSqlBatch entered with queries in batch of size:"+query.length);
      boolean alwaysCommit = alwaysCommitF.equals("Y");
      s = null;
    ArrayList failed = new ArrayList();
      // Unless alwaysCommit is Y, the whole batch runs as one transaction. It is committed after
      // the loop even when some statements failed, and autocommit is then restored.
      if (!alwaysCommit) {appsdb.setAutoCommit(false);}
    for (int i = 0; i < query.length; i++) {
        s =
executeSql(query[i], bindArgs == null ? null : bindArgs[i],pDebug);
      // Failures of statements beginning exactly with DROP or SELECT are ignored; the test is
      // case-sensitive. Other failures are logged and their index collected.
      if (s.charAt(0) == 'E' && 
        !query[i].startsWith("DROP") && !query[i].startsWith("SELECT")
        ) {
          log("SQL failed with error.\nSQL:\n"+query[i]+"\nArgs:\n"+(bindArgs == null ? "null":Arrays.asList(bindArgs[i])));
          failed.add(new Integer(i));}
      }
    if (!alwaysCommit) {appsdb.commit();appsdb.setAutoCommit(true);}
      if (failed.size() > 0) {
        StringBuffer sb = new StringBuffer(failed.size() * 3);
        for (int i = 0; i < failed.size(); i++) {
          sb.append((i == 0 ? "" : ",") + failed.get(i));
      }
          // Failed indexes reach the web layer as SSEFN2([1,4]); the method still returns S.
          executeJS("SSEFN2([" + sb.toString() + "])");
    }
    } catch (Exception e) {
        log("processSqlBatch Exception ::" + e.getMessage());
        throw e;
    }
      return "S";
  }

  /**
   * Clearing state makes hasGoneOffline answer S:Y instead of S:P on its next call.
   */
  public static String resetState() {
    state = null;
      return "S";
  }
  
  public static void setState(String state){
      CSMDBUtil.state = state;
  }

  public static String getState() {
    return state;
  }

  public static String getDownloadDir() {
    String s = "S:file://" + AdfmfJavaUtilities.getDirectoryPathRoot(3);
    log("OMFS:MAF returned download dir- " + s);
    if(isAndroid){
        if(s.endsWith("/cache")){
            s=s.substring(0, s.indexOf("Android") - 1);
            log("OMFS:Resetting download dir to sd card loc - " + s);
        }
    }
    return s;
  }

  /*
   * Method to display File from local file system. Should be called post saveAttachment
   */
  public static String displayFile(String completeFileName) throws Exception{
    try {
      log("OMFS:displayFile called  with file Name :" + completeFileName);
      File f = new File(completeFileName.startsWith("file://") ? completeFileName.substring(8) :
                        completeFileName);
      if (f.exists()){
      CSMDeviceManager.displayFile(f, completeFileName.substring(completeFileName.lastIndexOf('/') + 1));
      return "S:";
      }
        return "E:File to display is not found: " +completeFileName;
    } catch (Exception e) {
      System.out.println("Exception caught@CSMDBUtil.displayFile: " + e.getMessage());
        return "E:" + e.getMessage();
    }
  }

  /*
   * Method which will display file stored in DB onto UI Viewer.
   */

  public static String displayAttachment(String accessId, String fileName,
                                         String table_name) throws Exception {
    dbOperationReqd = true;
    ResultSet c = null;
    PreparedStatement st = null;
    log("OMFS:displayAttachment called  with accessId:" + accessId);

    File f = CSMDeviceManager.getFromFileCache(accessId);
    // A cached file that still exists is shown without a database read. Otherwise the row for
    // accessId is read from table_name, whose value is spliced into the SQL text.
    if (f == null || (f != null && !f.exists())) {
      try {
        st =
appsdb.prepareStatement("SELECT FILE_NAME,FILE_DATA,FILE_CONTENT_TYPE,TITLE FROM " +
          table_name + " WHERE ACCESS_ID=?");

        st.setString(1, accessId);
        c = st.executeQuery();
        if (c.next()) {
          if (isNullOrEmpty(c.getString("FILE_DATA"))) {
            return "E:Sorry this attachment data is NULL.";
          }
          // Data is handled as binary unless the content type is text/plain, ignoring case; a null
          // content type throws and returns E:. When no row matches, nothing is shown and S: is
          // returned.
          CSMDeviceManager.loadAndDisplayFile(accessId, c.getString("FILE_NAME"),
                                              c.getString("FILE_DATA"),
                                              !c.getString("FILE_CONTENT_TYPE").equalsIgnoreCase("text/plain"));
       }
        return "S:";
      } catch (Exception e) {
          log("OMFS:Exception caught@displayAttachment: " + e.getMessage());
          return "E:" + e.getMessage();
      } finally {
        if (st != null) {
          st.close();
        }
      if (c != null) {
          c.close();
      }
    }
    } else {
      log("OMFS:displayAttachment - found in cache");
      CSMDeviceManager.displayFile(f, fileName);
      return "S:";
    }
  }

  /*
   * Method which will store file from local file system onto DB based on Key Column, and table name. 
   */

    public static String saveAttachment(String documentId, String pFileName, String fileMime,
                                        int fileSize, String table_name) throws Exception {
    dbOperationReqd = true;
    PreparedStatement st = null;
      log("OMFS:saveAttachment called  with documentId :" + documentId + " ::" + pFileName + "::" +
    fileMime + "::" + fileSize);
    String fileName = pFileName.startsWith("file://") ? pFileName.substring(8) : pFileName;
    fileName = (fileName.startsWith("file:") ? fileName.substring(5) : fileName);
    fileName = fileName.replaceAll("%20", " ");
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                // On a miss, walkThroughFolder lists every prefix of the path before the file is
                // checked once more.
                walkThroughFolder(fileName);
                f = new File(fileName);
                if (!f.exists()) {
                    return "E:Unable to find the file - " + fileName;
        }
            }

            String contentType = fileMime;
            // A missing MIME type, or one containing the text null, is replaced by
            // CSMDeviceManager.getMimeType applied to the file name.
            if (isNullOrEmpty(fileMime) || fileMime.indexOf("null") >= 0) {
                contentType = CSMDeviceManager.getMimeType(fileName);
            }

            st =
            appsdb.prepareStatement("UPDATE " + table_name +
                                    " SET FILE_DATA=?,FILE_CONTENT_TYPE=? WHERE DOCUMENT_ID=?");
            log("OMFS:getFileData is being called with file -" + fileName + " at " + new Date());
      // The file content is stored as a string in FILE_DATA of the row whose DOCUMENT_ID matches,
      // as binary unless the type is text/plain. No matching row still returns S:.
      st.setString(1,
                   CSMDeviceManager.getFileData(fileName, fileSize,
                                                !contentType.equalsIgnoreCase("text/plain")));
      log("OMFS:getFileData success at " + new Date());
      st.setString(2, contentType);
        st.setString(3, documentId);
        st.executeUpdate();
        st.close();
      return "S:";
    } catch (Exception e) {
      log("OMFS:Exception caught@saveAttachment: " + e.getMessage());
      return "E:" + e.getMessage();
    } finally {
        if (st != null) {
            st.close();
      }
    }
  }


  public static String escapeAndEncode(String inp) {
      String result = null;
      try {
          // Replaces > < & % with backslash codes (\gt; \lt; \amp; \pc;) and × ÷ with %u00D7 and
          // %u00F7. It then URL-encodes as UTF-8 and restores space as %20 and ! ' ( ) ~
          // literally. For example, a<b becomes a\lt;b and then a%5Clt%3Bb. A null input throws
          // inside the try, so null is returned.
          result =
inp.replaceAll(">", "\\\\gt;")
.replaceAll("<", "\\\\lt;")
.replaceAll("&", "\\\\amp;")
.replaceAll("%", "\\\\pc;")
  .replaceAll("\u00d7", "%u00D7")
  .replaceAll("\u00f7", "%u00F7");
    result = URLEncoder.encode(result,"UTF-8")
      .replaceAll("\\+", "%20").replaceAll("\\%21", "!").replaceAll("\\%27", "'").replaceAll("\\%28","(")
                    .replaceAll("\\%29", ")").replaceAll("\\%7E", "~");
      } catch (Exception e) {
        result = inp;
      }
      return result;
  }

  /*
   * Method where the db operation would be to read data from local Database and form XML, which can then be uploaded to server.
   */
   
   public static String prepareSyncData(String[] pfx, String[] sqls) throws Exception {
    ResultSet c = null;
       String query = "";
    PreparedStatement st = null;
      log("OMFS:prepareSyncData entered with sqls of length:" + sqls.length);
    try {
      String str = "";

      for (int item = 0; item < sqls.length; item++) {
      query = sqls[item];
        st = appsdb.prepareStatement(query);
      // pfx[item] supplies the opening markup for each statement, which this loop closes with
      // </DATA></PIV>. The document ends with </SYNC_DATA>, so the prefixes must open everything
      // closed here.
      str += pfx[item];
        c = st.executeQuery();
      ResultSetMetaData rsmd = c.getMetaData();
      int rowCount = 0;
        while (c.next()) {
          // Each statement may return at most one row; a second row aborts the whole preparation
          // with E:.
          if (++rowCount == 2) {
            throw new Exception("Duplicate access id found for sql:" + query);
          }
          for (int i = 0; i < rsmd.getColumnCount(); i++) {
            String colName = rsmd.getColumnName(i + 1);
            String data = escapeAndEncode(c.getString(i + 1));
            // Null or empty values are left out, so their element is omitted rather than written
            // empty.
            if (isNullOrEmpty(data)) {
              continue;
          }
            str += "<" + colName + ">" + data + "</" + colName + ">";
        }
      }
      str += "</DATA></PIV>";
      c.close();
    }
    str += "</SYNC_DATA>";
      // The XML is written to syncdata in the attachment cache, and the reply is S: followed by
      // that path.
      return createTempFile(CSMDeviceManager.attCacheLocation + "/syncdata", str) +
             CSMDeviceManager.attCacheLocation + "/syncdata";
    } catch (Exception e) {
      log("prepareSyncData Exception ::" + e.getMessage());
      log("prepareSyncData Query ::" + query);
    return "E:" + e.getMessage();
    } catch (OutOfMemoryError e) {
    System.out.println("prepareSyncData:OutOfMemoryError ::" + e.getMessage());
    System.out.println("prepareSyncData: Query ::" + query);
      return "E:OutOfMemory Error: " + e.getMessage();
    } finally {
    if (st != null) {st.close();}
      if (c != null) {c.close();}
    }
  }

    public static String deleteLobXFile(String[] accList) throws Exception {
        // Removes codePath/lob_cache/lob_<id>.txt for each id; id 42 gives lob_42.txt. Missing
        // files are skipped.
        log("OMFS:deleteLobXFile invoked ");
        int i=0;
        try {
            while (i < accList.length) {
                File f = new File(codePath + "lob_cache/lob_" + accList[i] + ".txt");
                log("OMFS:deleteLobXFile Deleing lob cache file - " + f.getName());
                if (f.exists()) { f.delete(); }
                i++;
            }
            return "S:";
        } catch (Exception e) {
            log("OMFS:deleteLobXFile Exception Caught -"+e.getMessage());
            return "E:" + e.getMessage();
        }
  }


  public static void vacuumDatabase() {
      log("OMFS:vacuumDatabase - called  @" + new Date());
      try {
          try {
        if(appsdb != null && !appsdb.isClosed()){
          Statement st = appsdb.createStatement();
                log("OMFS:pragma execution result - " + st.execute("pragma auto_vacuum = 1") + "@" +
                    new Date());
                log("OMFS:vacuum execution result - " + st.execute("vacuum") + "@" + new Date());
      } else {
                log("OMFS:vacuumDatabase - database is not yet opened");
              }
          } catch (Exception e) {
              log("OMFS:vacuumDatabase- Caught Exception: " + e.getMessage());
          } catch (Error e) {
              log("OMFS:vacuumDatabase- Caught Error: " + e.getMessage());
      }
      } catch (Exception e) {
          log("OMFS:vacuumDatabase@2 - Caught Exception: " + e.getMessage());
      }
  }

  public static String checkNetworkConnectivity(String url) {
      HttpURLConnection conn = null;
      String result = "F:Failure";
      URL link = null;
    try {
      if(!trustAllSSL){
        trustAllSSL = true;
          System.setProperty("https.protocols", HTTPSProtocols);
        System.setProperty("http.keepAlive", "false");
      }
    log("OMFS Connection TEST started for URL:\n" + url);
        link = new URL(url);
        conn = (HttpURLConnection) link.openConnection();
      conn.setConnectTimeout(30000);
      // 200 and the redirect codes 301 and 302 count as reachable. Any other code, or an
      // exception, gives F:Failure. Only the connect phase has the 30-second limit.
      switch (conn.getResponseCode()){
      case HttpURLConnection.HTTP_MOVED_PERM:
      case HttpURLConnection.HTTP_MOVED_TEMP:
      case HttpURLConnection.HTTP_OK:
        result = "S:Success";
        break;
      default:
        log("OMFS Connection TEST result:" + conn.getResponseCode());
      }
    } catch (Exception e) {
      log("OMFS Connection TEST Exception :" + e.getMessage());
    }
    return result;
  }


  public static String scheduleAutoSync(boolean ON, int minutes) {
      log("OMFS:scheduleAutoSync :Entered with ON-" + ON + "::interval-" + minutes);
      // Any existing schedule is cancelled first, so at most one timer runs. With ON false, the
      // method stops there and returns S:.
      if (autoSyncTimer!=null) {
          autoSyncTimer.cancel();
          autoSyncTimer = null;
      }
      if (autoSync!=null) {
          autoSync.cancel();
          autoSync=null;
      }
      if (ON==false) {
          return "S:";
      }
      try {
            autoSync = new autoSyncTask(minutes);
          // A daemon timer does not keep the process alive. The task first fires after one
          // interval and then every interval; 15 minutes gives 900000 ms. Zero or negative minutes
          // make Timer reject the arguments, and the reply is E:.
          autoSyncTimer = new Timer(true);
          long delay = 60000 * minutes;
          autoSyncTimer.schedule(autoSync, delay, delay);
          nextScheduledDate = new Date(System.currentTimeMillis() + delay);
          log("OMFS:scheduleAutoSync :Java Timer Initiated:@ " + new Date());
            return "S:" + minutes;
        } catch (Exception e) {
          log("OMFS:scheduleAutoSync - Exception :" + e.getMessage());
            return "E:" + e.getMessage();
      }
  }

   /*
    * A Flag method that will indicate if local pagefile sqlite db is to be used or not.
    */
   public static boolean hasLocalPageFilesDB() {
       // True only while a bundled MFS_PAGE_FILES resource exists and no server copy has been
       // downloaded in this run.
       try {
           ClassLoader cl = Thread.currentThread().getContextClassLoader();
           InputStream in = cl.getResourceAsStream(".adf/META-INF/MFS_PAGE_FILES");
           if (in != null){
               log("OMFS:hasLocalPageFilesDB - Local Pagefile DB Found but serverDBDownloaded:"+serverPageFileAvailable);
               return !serverPageFileAvailable;
           }
       } catch (Exception e) {
            log("OMFS:hasLocalPageFilesDB - Exception thrown -"+e.getMessage());
       }
       log("OMFS:hasLocalPageFilesDB - Need to Download Pagefile DB from server");
       return false;
   }

   /*
    * Method that will indicate if server Pagefile is to be downloaded or not.
    */
   public static String pageFileDownloadRequired(){
       // S:Y when a server download is needed, S:N when the bundled copy is used.
       return "S:" + (hasLocalPageFilesDB() ? "N" : "Y");
       }

  /*
   * Method to make Timed JS callback.
   */
  public static void callTimedJSCodeInternal(final String feature, final String api,
                                             final Object[] params, long delay) {
    (new Timer(true)).schedule(new TimerTask() {
        // Each call creates its own daemon Timer that runs the JavaScript function once, after
        // delay milliseconds, off the caller's thread. Failures are only printed.
        public void run() {
          try {
              AdfmfContainerUtilities.invokeContainerJavaScriptFunction(feature, api, params);
          } catch (Exception e) {
              System.out.println("OMFS:CSMDBUTIL.callTimedJSCodeInternal: call to feature " +
                                 feature + "'s JS callback failed as " + e.getMessage());
          }
        }
              }, delay);
  }

   /*
    * Reads the zipped page file out of the PageFile wrapper DB file
    * and extracts it to get the server Pagefile db.
    */

   public static String getZippedPageFileFromDB(String fileName) throws Exception {
       log("OMFS:getZippedPageFileFromDB Entered with fileName :" + fileName + "@" + new Date());
       try {
           // The wrapper database, opened with setupPass, holds the zipped page-file database as a
           // blob in its first mfs_page_file_wrapper row. The blob is written to CSMPF.zip, and
           // unzipPageFile writes the extracted database to MFS_PAGE_FILES.db.
           Connection c=new JDBCDataSource("jdbc:sqlite:"+fileName).getConnection(null, setupPass);
           Statement st=c.createStatement();
           st.execute("select file_data from mfs_page_file_wrapper");
           ResultSet rs=st.getResultSet();
           rs.next();
           byte[] b=rs.getBytes(1);
           File localFile = createNewFile((isAndroid ? appDir : deviceDir) + "/CSMPF.zip");
           FileOutputStream fop = new FileOutputStream(localFile);
           fop.write(b);
           fop.flush();
           fop.close();
           return unzipPageFile(localFile);
       } catch (Exception e) {
           log("OMFS:getZippedPageFileFromDB Exception:" + e.getMessage());
           return "E:" + e.getMessage();
       }
  }

    /*
    * Method that will do actual unzip of Page File db to proper location.
   */

    public static String unzipPageFile(File in) throws Exception{
        // Extracts only the first zip entry, whatever its name, and deletes the zip after a
        // successful extraction. An archive with no entries returns S: without writing anything.
        log("OMFS:unzipPageFile Entered with file :" + in.getAbsolutePath() + " of size-" +
            in.length() + "@" + new Date());
        FileInputStream fis = null;
        ZipInputStream zipIs = null;
        ZipEntry zEntry =null;
        try {
            fis = new FileInputStream(in);
            zipIs = new ZipInputStream(new BufferedInputStream(fis));
            if ((zEntry=zipIs.getNextEntry())!=null) {
                try {
                    byte[] tmp = new byte[4*1024];
                    FileOutputStream fos = null;
                    String opFilePath = (isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db";
                    System.out.println("OMFS: Extracting file to "+opFilePath);
                    File f=createNewFile(opFilePath);
                    fos = new FileOutputStream(opFilePath);
                    int size = 0;
                    while ((size = zipIs.read(tmp)) != -1) {
                        fos.write(tmp, 0, size);
                    }
                    fos.flush();
                    fos.close();
                    log("OMFS:unzipPageFile Created Page file db with size(bytes) :" + f.length() +
                        "@" + new Date());
                    in.delete();
                } catch (Exception ex) {
                    System.out.println("OMFS: Exception@ unzipPageFile " + ex.getMessage());
                    return "E:" + ex.getMessage();
                }
            }
            zipIs.close();
        return "S:";
    } catch (FileNotFoundException e) {
        System.out.println("OMFS: FileNotFoundException@ unzipPageFile " + e.getMessage());
            e.printStackTrace();
        return "E:" + e.getMessage();
    } catch (IOException e) {
        System.out.println("OMFS: IOException@ unzipPageFile " + e.getMessage());
            e.printStackTrace();
        return "E:" + e.getMessage();
    }
  }
  
    public static String downloadPageFilesLob(String p_url,int size) throws Exception{
        BufferedInputStream br = null;
        FileOutputStream fop = null;
        int batchSize = 10 * 1000;
        try {
            log("OMFS:downloadPageFilesLob called with url:" +
                p_url.substring(1, Math.min(p_url.length(), 150)) +" :-: Size:"+size);
            callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                    new Object[] { "Connecting to Server to download MFS modules","-1" },
                                    0);
            URL link = new URL(p_url);
            HttpURLConnection conn = (HttpURLConnection) link.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(10000);
            // Replays the headers recorded by earlier connectToServer calls.
            for(String header: httpHeaders.keySet()){
                conn.setRequestProperty(header, httpHeaders.get(header));
            }
            log("OMFS downloadPageFilesLob establish connection@"+new Date());

            conn.connect();
            int respCode=conn.getResponseCode();
            log("OMFS downloadPageFilesLob gotResponseCode:"+respCode+"@"+new Date());
            // 200, 301 and 302 are read as a body. Other codes give "E: Download failed with
            // respcode <code>".
            switch (respCode){
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:

                br = new BufferedInputStream(conn.getInputStream());

                callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                        new Object[] { "Initiating data transfer","-1" }, 500);
        
                int available = size;
                System.out.println("OMFS: downloadPageFilesLob Available data-size: " + available);
                File localFile = createNewFile((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
        
                fop = new FileOutputStream(localFile);
                // callToJSReady counts bytes since the last progress report. Each time it reaches
                // 10000, a report is queued and 10000 is subtracted.
                int i = 0, callToJSReady = 0;
                byte[] c = new byte[batchSize];
                int written = 0;
                while ((i = br.read(c, 0, batchSize)) != -1) {
                    fop.write(c,0, i);
                    written += i;
                    callToJSReady += i;
                    if (callToJSReady >= batchSize) {
                        callToJSReady-=batchSize;
                        // The progress percent is written/10.24/(available/1024), roughly
                        // written*100/available. For example, 512000 of 1024000 bytes gives 50.0.
                        callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                                new Object[] { "Downloaded " + written / 1024 +
                                                               "KB / " + available / 1024 + "KB",
                                                               "" + written / 10.24 / (available / 1024) },
                                                500);
                    }
                    log("OMFS:downloadPageFilesLob:Written " + written + "/" + available + " \t callToJSReady:" + callToJSReady+" \t current batch processed:"+i);
                }
                if (callToJSReady >= batchSize) {
                    callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                            new Object[] { "Downloaded " + written / 1024 +
                                                           "KB / " + available / 1024 + "KB",
                                                           "" + written / 10.24 / (available / 1024) },
                                            500);
                }
                // An empty body fails even with a success code, and the catch below deletes the
                // partial file.
                if (written == 0) {
                    throw new Exception("No response received from server while downloading setup files.");
                }
                fop.flush();
                br.close();
                fop.close();
                conn.disconnect();
                log("OMFS:downloadPageFilesLob:Pagefile wrapper database download complete @"+new Date());
                // From here on, hasLocalPageFilesDB ignores the bundled copy.
                serverPageFileAvailable=true;
                Connection pfCon = new JDBCDataSource("jdbc:sqlite:" + (isAndroid ? appDir : deviceDir) +
                                                      "/MFS_PAGE_FILES.db").getConnection(null, setupPass);
                Statement st = pfCon.createStatement();
                try {
                    // A wrapper table means the file carries a zipped database to extract. An
                    // error mentioning "file is encrypted" switches to the text download with
                    // queryId 35 in place of 37. Any other error means an older page-file
                    // database, which is decrypted in place and used as is.
                    st.execute("select 1 from MFS_PAGE_FILE_WRAPPER");
                    st.close();
                    pfCon.close();
                    log("OMFS:downloadPageFilesLob:Extracting Pagefile from wrapper database @"+new Date());
                    return getZippedPageFileFromDB((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
                } catch (SQLException e) {
                    if (e.getMessage().indexOf("file is encrypted")>0) {
                        log("Servlet is missing patch with support for queryId 37. Fallback to old approach");
                        return downloadPageFiles(p_url.replaceAll("queryId=37", "queryId=35"));
                    } else {
                        log("OMFS:Old version of page file db since MFS_PAGE_FILE_WRAPPER not found:" +
                        e.getMessage());
                        AdfmfJavaUtilities.decryptDatabase(pfCon);
                        return "S:";
                    }
                }
            default:
                conn.disconnect();
                return "E: Download failed with respcode "+respCode;
            }
        } catch (Exception e) {
            // Any failure deletes the partially written file and reports the message through
            // downloadPFProgress with -1.
            File localFile = new File((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
            if (localFile.exists()) {localFile.delete();}

            log("OMFS:downloadPageFilesLob: java Exception ::" + e.getMessage());
            callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                    new Object[] { "Setup files download failed with java exception : " +
                                                   e.getMessage(),"-1" }, 500);
            return "E:" + e.getMessage();
        } catch (OutOfMemoryError e) {
            File localFile = new File((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
            if (localFile.exists()) {localFile.delete();}

            log("OMFS:downloadPageFilesLob: OutOfMemoryError ::" + e.getMessage());
            callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                    new Object[] { "Setup files download failed with jvm OutofMemory error : " +
                                                   e.getMessage(),"-1" }, 500);
            return "E:" + e.getMessage();
        } finally {
            if (fop != null) { fop.close(); }
            if (br != null) { br.close(); }
        }
  }


  /*
   * Downloads the base page files db from the server.
   */
  public static String downloadPageFiles(String p_url) throws Exception {
    // A size parameter selects the binary download. ...&size=2048 calls downloadPageFilesLob with
    // the URL cut before &size= and a size of 2048.
    int idx=p_url.indexOf("&size=");
    if (idx>=0) {
      return downloadPageFilesLob(p_url.substring(0,idx),Integer.parseInt(p_url.substring(idx+6)));
    }
    BufferedReader br = null;
    FileOutputStream fop = null;
    int batchSize = 10 * 1000;
    try {
      log("OMFS:downloadPageFiles called with url:" + p_url.substring(1, Math.min(p_url.length(), 150)));
      callTimedJSCodeInternal("CSM", "downloadPFProgress",
                              new Object[] { "Connecting to Server to download MFS modules","-1" },
                              0);
      br = new BufferedReader(new InputStreamReader(new URL(p_url).openStream(),"UTF-8"));

      callTimedJSCodeInternal("CSM", "downloadPFProgress",
                              new Object[] { "Initiating data transfer","-1" }, 500);
        int j=0;
        // The text reply has the form S:<count>:<hex data>; leading newlines, carriage returns and
        // spaces are skipped first. A reply not starting with S is an error, whose text follows
        // the second character.
        while ((j=br.read())=='\n' || j=='\r' || j==' ') {}
      char ch = (char)j;
      int i = 0;
      StringBuffer avl = new StringBuffer();
      if (ch != 'S') {
        ch = (char)br.read();
        while ((i = br.read()) != -1) {avl.append((char)i);}
        log("OMFS:downloadPageFiles: MQ returned status " + ch +
            ". Failed to Download from server. Error msg recvd:" + avl);
        callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                new Object[] { "Setup files download failed with servlet error : " +
                                               avl.toString(),"-1" }, 500);
        return "E:"+avl.toString();
      }
      // Skips the separator, then collects characters up to the next colon as the announced size.
      ch = (char)br.read();
      while ((j = br.read()) != ':' && j != -1) {
        avl.append((char)j);
      }

      int available = Integer.parseInt(avl.toString());
      System.out.println("OMFS: downloadPageFiles Available data-size: " + available);
      StringBuffer res = new StringBuffer();

      i = 0;
      int callToJSReady = 0;
      char[] c = new char[batchSize];

      int written = 0;

      while ((i = br.read(c, 0, batchSize)) != -1) {
        res.append(new String(c, 0, i));
        written += i;
        callToJSReady += i;
        if (callToJSReady >= batchSize) {
          callToJSReady-=batchSize;
          callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                  new Object[] { "Downloaded " + written / 1024 +
                                                 "KB / " + available / 1024 + "KB",
                                                 "" + written / 10.24 / (available / 1024) },
                                  500);
        }

        log("OMFS:downloadPageFiles:Written " + written + "/" + available + " \t callToJSReady:" + callToJSReady+" \t current batch processed:"+i);
      }

      if (callToJSReady >= batchSize) {
        callTimedJSCodeInternal("CSM", "downloadPFProgress",
                                new Object[] { "Downloaded " + written / 1024 +
                                               "KB / " + available / 1024 + "KB",
                                               "" + written / 10.24 / (available / 1024) },
                                500);
      }
      br.close();

      String result = res.toString().trim();
      System.out.println("OMFS:downloadPageFiles:Received String size: " + result.length());
      File localFile = createNewFile((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
      fop = new FileOutputStream(localFile);
      // The body is hex text decoded to bytes, so S:2:0A1B yields the bytes 0x0A and 0x1B.
      fop.write(CSMDeviceManager.hexStringToByteArray(result));
      fop.flush();
      fop.close();
      serverPageFileAvailable = true;
      Connection pfCon = new JDBCDataSource("jdbc:sqlite:" + (isAndroid ? appDir : deviceDir) +
                                            "/MFS_PAGE_FILES.db").getConnection(null, setupPass);
      Statement st = pfCon.createStatement();
      try {
        // As in downloadPageFilesLob, a missing wrapper table means an older database, which is
        // decrypted in place.
        st.execute("select 1 from MFS_PAGE_FILE_WRAPPER");
        st.close();
        pfCon.close();
        //extract the zip file to get server Pagefile.
        return getZippedPageFileFromDB((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
      } catch (SQLException e) {
        log("OMFS:Old version of page file db since MFS_PAGE_FILE_WRAPPER not found:" +
            e.getMessage());
        AdfmfJavaUtilities.decryptDatabase(pfCon);
        return "S:";
      }
    } catch (Exception e) {
      File localFile = new File((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
      if (localFile.exists()) {localFile.delete();}

      log("OMFS:downloadPageFiles: java Exception ::" + e.getMessage());
      callTimedJSCodeInternal("CSM", "downloadPFProgress",
                              new Object[] { "Setup files download failed with java exception : " +
                                             e.getMessage(),"-1" }, 500);
      return "E:" + e.getMessage();
    } catch (OutOfMemoryError e) {
      File localFile = new File((isAndroid ? appDir : deviceDir) + "/MFS_PAGE_FILES.db");
      if (localFile.exists()) {localFile.delete();}

      log("OMFS:downloadPageFiles: OutOfMemoryError ::" + e.getMessage());
      callTimedJSCodeInternal("CSM", "downloadPFProgress",
                              new Object[] { "Setup files download failed with jvm OutofMemory error : " +
                                             e.getMessage(),"-1" }, 500);
      return "E:" + e.getMessage();
    } finally {
      if (fop != null) { fop.close(); }
      if (br != null) { br.close(); }
    }
  }

  /*
   * Utility method to process queryString
   */
    public static String getQueryParam(String qStr,String param){
     // Splits on & and then =, returning the value of the first exact name match. queryId=11&u=a
     // with queryId gives 11; no match gives null.
     String[] params = qStr.split("&");
        for (String xy:params) {
            String[] ab = xy.split("=");
            if (ab[0].equals(param)) {
                return ab[1];
            }
        }
        return null;
    }
    
  /*
   * Method to extract zipped Data
   */
  public static File unzipData(InputStream in, String opFilePath) throws Exception {
    // Extracts only the first entry to opFilePath, reading entry names as UTF-8; with no entries
    // it returns null. Failures are rethrown as Exception with an OMFS: prefix.
    log("OMFS:unzipData Entered @" + new Date());
    ZipInputStream zipIs = null;
    ZipEntry zEntry = null;
    File f = null;
    try {
        zipIs = new ZipInputStream(new BufferedInputStream(in), CSET);
      if ((zEntry = zipIs.getNextEntry()) != null) {
        try {
          byte[] tmp = new byte[4 * 1024];
          FileOutputStream fos = null;
          System.out.println("OMFS: Extracting data to " + opFilePath);
            f = new File(opFilePath);
            fos = new FileOutputStream(f);
          int size = 0;
            while ((size = zipIs.read(tmp)) != -1) {
            fos.write(tmp, 0, size);
          }
          fos.flush();
          fos.close();
          log("OMFS:unzipData extracted data file of size(bytes) :" + f.length() + "@" +
            new Date());
        } catch (Exception ex) {
            throw new Exception("OMFS: Exception@ unzipData " + ex.getMessage());
        }
      }
      zipIs.close();
      return f;
    } catch (FileNotFoundException e) {
        throw new Exception("OMFS: FileNotFoundException@ unzipData " + e.getMessage());
    } catch (IOException e) {
        throw new Exception("OMFS: IOException@ unzipPageFile " + e.getMessage());
    }
  }

  /*
   * Method to zip queryString into the given output stream.
   */
  public static void zipPostQueryString(OutputStream out, String qStr) throws Exception {
      // Writes qStr as a single UTF-8 entry named syncdata. Closing the zip stream also closes
      // out, so nothing more can be written to it.
      log("OMFS:zipPostQueryString Entered @" + new Date());
    try {
      ZipOutputStream zos = new ZipOutputStream(out, CSET);
      InputStream is = new ByteArrayInputStream(qStr.getBytes(CSET));
      zos.putNextEntry(new ZipEntry("syncdata"));
      byte[] buffer = new byte[4096];
      int length = 0;
        while ((length = is.read(buffer)) > 0) {
        zos.write(buffer, 0, length);
      }
      zos.closeEntry();
      is.close();
      zos.close();
      log("OMFS:zipPostQueryString Leaving @" + new Date());
    } catch (IOException e) {
        throw new Exception("OMFS: IOException@ zipPostQueryString " + e.getMessage());
    }
  }

  /**
   * Deletes and then creates the file, giving an empty file; the parent folder must already exist.
   */
  public static File createNewFile(String fileName) throws Exception {
    File f = new File(fileName);

    if (f.exists()) {
    f.delete();
  }
  f.createNewFile();
    return f;
  }
  
  /*
   * This method is used to connect to server and sync/upload data.
   */
  public static String connectToServer(String p_url, String queryStr, String[][] headers,
                                       String postDataFileURI, boolean debug) throws Exception {
    BufferedReader in = null;
    FileWriter fw = null;
    String qStr = queryStr, l_url = p_url;
    String fileName = "syncData" + System.currentTimeMillis();
    Exception exception = null;
    if(!trustAllSSL){
      trustAllSSL = true;
      System.setProperty("https.protocols", HTTPSProtocols);
      System.setProperty("http.keepAlive", "false");
    }

    try {
      // A postDataFileURI starting with / is a file path: its content becomes the body, and the
      // file is deleted after reading. Any other non-null value is the body itself, and null keeps
      // queryStr.
      if (postDataFileURI != null) {
        if (postDataFileURI.charAt(0) == '/') {
          if (debug) {
          log("postDataFileURI:" + postDataFileURI);
        }
        File f = new File(postDataFileURI);
        if (debug) {
          log("Reading Post data from file:" + f.getAbsolutePath() + ":" + f.exists());
        }
            FileReader fr = new FileReader(f);
          char[] c = new char[10000];
          int read = 0;
          qStr = "";
            while ((read = fr.read(c, 0, 10000)) != -1) {
            qStr += new String(c, 0, read);
          }
          fr.close();
          f.delete();
        } else {
          if (debug) {
            log("postDataFileURI contains data and not fileURI");
          }
          qStr = postDataFileURI;
        }
      }

      String queryId = isNullOrEmpty(qStr) ? "-1" : getQueryParam(qStr.substring(0, Math.min(qStr.length(), 25)), "queryId");
      boolean uploadAsZip = !isNullOrEmpty(qStr) && qStr.length() > 1024 && "11".equals(queryId);
      if (uploadAsZip) { //SYNC posts are done only when length > 1024
          l_url += (l_url.lastIndexOf("?") >= 0 ? "&" : "?") + "queryId=3";
      }


      if (debug) {log("OMFS connectToServer started for URL:" + l_url + "\n@" + new Date());}

      URL link = new URL(l_url);
      HttpURLConnection conn = (HttpURLConnection) link.openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setConnectTimeout(10000);

      // Each header is sent and also stored in httpHeaders for later page-file downloads; headers
      // must be non-null.
      for (int i = 0; i < headers.length; i++) {
        log("Adding request header:" + headers[i][0]);
        conn.setRequestProperty(headers[i][0], headers[i][1]);
        httpHeaders.put(headers[i][0],headers[i][1]);
      }

      if (qStr != null && !"".equals(qStr)) {
        if (debug) {
        log("Posting queryString of length:"+qStr.length());
      }
      if (uploadAsZip) {
        conn.setRequestProperty("Content-type", "multipart/form-data");
        zipPostQueryString(conn.getOutputStream(), qStr);
          if (debug) {
            // In debug mode the same zip is also written to upSyncData.zip under deviceDir.
            zipPostQueryString(new FileOutputStream(createNewFile(deviceDir + "/upSyncData.zip")),
                               qStr);
            }
          } else {
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.writeBytes(qStr);
        wr.flush();
        wr.close();
      }
    }

      if (debug) {
        log("OMFS connectToServer establish connection");
      }
    int respCode = conn.getResponseCode();
      if (debug) {
        log("OMFS connectToServer gotResponseCode:" + respCode + "@" + new Date());
      }
      switch (respCode) {
    case HttpURLConnection.HTTP_OK:
    case HttpURLConnection.HTTP_MOVED_PERM:
    case HttpURLConnection.HTTP_MOVED_TEMP:
      String cType = conn.getContentType();
      System.out.println("OMFS connectToServer: received Content type:" + cType);
      // The response goes to codePath/syncData<millis>, and codePath is created if needed.
      // Octet-stream replies are unzipped; others are copied line by line, with the line breaks
      // dropped.
      File f = new File(codePath);
      if (!f.exists()) {
        f.mkdirs();
      }
      f = createNewFile(codePath + fileName);

      if (cType.indexOf("octet") >= 0) {
          if (debug) {log("OMFS connectToServer: Extract Zipped data");}
          f = unzipData(conn.getInputStream(), codePath + fileName);
      } else {
          in = new BufferedReader(new InputStreamReader(conn.getInputStream(), CSET.name()));
          fw = new FileWriter(f);
          String line = null;

          while ((line = in.readLine()) != null) {fw.write(line);}
        in.close();
        fw.flush();
        fw.close();

      }
      conn.disconnect();
        if (debug) {
          log("OMFS connectToServer response written to " + f.getAbsolutePath() + "@" +
              new Date());
        }
      break;
    default:
      conn.disconnect();
      // Other response codes return <code>: with nothing after the colon.
      return respCode + ":";
    }
    } catch (ConnectException | UnknownHostException | SocketTimeoutException socketEx) {
      exception = (Exception)socketEx;
    } catch (Exception ex) {
      exception = ex;
    }
      
    // Success returns 200: plus the file name, also after a 301 or 302. Exceptions return
    // 0:<exception class>-<message>.
    if (exception == null) {
        return "200:" + fileName;
    }
    
    String str = exception.getClass().getName() + "-" + exception.getMessage();
    log("OMFS connectToServer returning 0 because of " + str);
    return "0:" + str;
}

    public static String quickSelectNV(String query, String[] bindArgs,boolean debug) throws Exception {
        // Builds a JavaScript object from two-column rows: the first column is the key, written
        // without escaping, and the second is the Base64-wrapped value. Rows (a, x) and (b, NULL)
        // give S:{"a":unescape(atob("eA==")),"b":null}. Only statements containing select are
        // accepted.
        ResultSet c = null;
        String log="";
        PreparedStatement st = null;
        try {
            dbOperationReqd = true;
            log="BindArgs-"+(bindArgs!=null?""+bindArgs.length:"null");
            st = appsdb.prepareStatement(query);
            String str = "";
            boolean Qry = query.toLowerCase().indexOf("select") >= 0;
            if (!Qry) {
                throw new Exception("This quickSelect api supports only SELECT sqls");
            }
        if (bindArgs != null && bindArgs.length > 0) {
            for (int i = 0; i < bindArgs.length; i++) {
                if (bindArgs[i] == null) {
          st.setNull(i + 1, Types.NULL);
        } else {
          st.setString(i + 1, bindArgs[i]);
        }
      }
    }
            c = st.executeQuery();
            str += "{";
            while (c.next()) {
                if(!c.isFirst()){
        str+=",";
      }
                str += "\""+c.getString(1)+"\"";
                String colV = escapeNonAscii(c.getString(2));
                String temp = colV==null?null:Base64.getEncoder().encodeToString(colV.getBytes());
                str += (temp == null ? ":null" : ":unescape(atob(\"" + temp + "\"))");
    }
            str += "}";
            return "S:"+str; 
        } catch (Exception e) {
            log("quickSelectNV Exception ::" + e.getMessage());
            log("quickSelectNV Exception recvd For Query ::" + query);
            return "E:{message:\"" + translateData(e.getMessage()) + "\"};";
        } catch (OutOfMemoryError e) {
            log("OutOfMemoryError ::" + e.getMessage());
            log("OutOfMemoryError for Query ::" + query);
            return "O:{message:\"" + translateData(e.getMessage()) + "\"};";
        } finally {
            if (st != null) {st.close();}
            if (c != null) {c.close();}
        }
    }

    /*
     * Method to send configuration parameters to client.
     */

    public static String getConfig() {
        // Emits every loaded property as a JSON-style object, with keys and values inserted
        // without escaping. An empty configuration gives S:{}.
        try {
            Enumeration e=configuration.propertyNames();
            String s="{";
            int i=0;
            while (e.hasMoreElements()){
               String key = e.nextElement().toString();
               if (i++!=0) {s+=",";}
               s+="\""+key+"\":\""+configuration.getProperty(key) +"\"";
            }
            return "S:"+s+"}";
        }catch (Exception e){
            return "E:"+e.getMessage();
        }
    }


    /*
   * Loads custom config properties
   */
  public static void getConfigProps() {
    // Reads the bundled properties file as UTF-8. A missing file is only printed, which leaves
    // configuration empty.
    BufferedReader br = null;
      try {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
          InputStream is = cl.getResourceAsStream(".adf/META-INF/csmconfig.properties");
        if (is == null) {
              System.out.println("CSM Configuration file csmconfig.properties is missing !");
          return;
      }
          br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
          configuration.load(br);
      } catch (Exception e) {
          System.err.println("Exception in getConfigProps: " + e.getMessage());
      } finally {
          try {
              if (br != null) {
                  br.close();
        }
          } catch (Exception e) {
              System.err.println("Exception in getConfigProps finally: " + e.getMessage());
      }
    }
  }

    private static String twoChField(int i) {
        return String.format("%02d", i);
    }

    /**
     * Formats as yyyy-MM-dd HH:mm:ss in the calendar's current zone, adding 1 to the zero-based
     * month.
     */
    private static String formattedCalendarDate(Calendar cal) {
        return cal.get(Calendar.YEAR) + "-" + twoChField(cal.get(Calendar.MONTH) + 1) + "-" +
            twoChField(cal.get(Calendar.DATE)) + " " + twoChField(cal.get(Calendar.HOUR_OF_DAY)) +
            ":" + twoChField(cal.get(Calendar.MINUTE)) + ":" +
            twoChField(cal.get(Calendar.SECOND));
    }

    public static String convertTimeZone(String date, String fromTimeZone, String toTimeZone) throws Exception {
        // A null zone means the device default; an unknown ID falls back to GMT, as
        // TimeZone.getTimeZone does.
        fromTimeZone = fromTimeZone == null ? TimeZone.getDefault().getID() : fromTimeZone;
        toTimeZone = toTimeZone == null ? TimeZone.getDefault().getID() : toTimeZone;
        Calendar cal = new GregorianCalendar(TimeZone.getTimeZone(fromTimeZone));
        if (date != null) {
            // The date is split on -, space and colon into six numbers; a null date converts the
            // current time.
            StringTokenizer st = new StringTokenizer(date, "- :");
            int[] params = new int[6];
            int i = 0;
            while (st.hasMoreTokens()) {
                params[i++] = Integer.parseInt(st.nextToken());
            }
            cal.set(params[0], params[1] - 1, params[2], params[3], params[4], params[5]);
            // Reading the fields fixes the instant while the calendar is still in fromTimeZone;
            // without it, the set fields would be read in toTimeZone after setTimeZone. For
            // example, 12:00:00 in UTC converted to a +05:30 zone gives 17:30:00.
            formattedCalendarDate(cal);
        }
        cal.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return formattedCalendarDate(cal);
    }

    public static String localeDate(String inpDateStr, int shortMedLong) throws Exception {
        // shortMedLong is a DateFormat style constant, used for both date and time. The default
        // locale is appended after " ;", and a null input formats the current time.
        Date date = new Date();
        if (inpDateStr != null) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(inpDateStr);
        }
        DateFormat f =
            DateFormat.getDateTimeInstance(shortMedLong, shortMedLong, Locale.getDefault());
        return f.format(date) + " ;" + Locale.getDefault();
  }
  
      public static Connection getConnection() {
          // Returns the shared appsdb, which is null until openDatabase succeeds.
          return appsdb;
  }

      public static void setServerURL(String url) {
          serverURL = url;
      }

      public static String getFile1(String filefullpath) {
          // Reads bytes while available() reports more and turns each byte into the char with the
          // same code (0 to 255), returning S: plus the text.
          log("CSMDBUtil.getFile1()- Entered");
          log("CSMDBUtil.getFile1() - file =" + filefullpath);
          File file = null;
          BufferedInputStream bis= null;
          FileInputStream fis = null;
          String fileContent= "";
          try {
            file = new File(filefullpath);
            StringBuilder builder = new StringBuilder();
             fis = new FileInputStream(file);
             bis = new BufferedInputStream(fis);
              while (bis.available() > 0)
               builder.append((char)bis.read());
              fileContent = builder.toString();
              log("CSMDBUtil.getFile1() - file/success =" + filefullpath);
              return "S:" + fileContent;
          } catch (Exception e) {
              return "E:"+e.getMessage();
          }finally{
              try {
                  if (bis != null && fis !=null) {
                  fis.close();
                  bis.close();
              }
                  
              }catch (IOException ioe) {
                  log("Error in InputStream close(): " + ioe);
          }
      }
      }
  }
