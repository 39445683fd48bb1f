/*
 * Gathers static helpers shared by the mobile maintenance screens: reading and writing EL
 * expressions in the ADF Mobile scopes, network and server reachability checks, and many lookups
 * against the offline database reached through Synchronizer.getConnection(). The EL helpers all go
 * through getValueExpression with an expected type, and setFieldFromBinding reads one expression
 * and hands the value to the matching setFieldFromValue overload. Each database lookup prepares
 * one statement, keeps the last row it reads, logs and swallows failures, and returns a default.
 * Callers must therefore read null, zero or a fallback flag as "not found or failed". The two
 * transaction-replay methods first query a base record and then apply queued transactions in
 * timestamp order. getServerTimeZone caches its result in a shared static field that any later
 * call reuses.
 */
package oracle.apps.eam.mobile.utils;

import com.evlenex.internal.apps.csm.CSMDBUtil;
import com.evlenex.internal.apps.csm.Synchronizer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.el.ValueExpression;

import oracle.adf.model.datacontrols.device.DeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.wrkrequest.WorkRequestSummariesVO;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;

/**
 * Holds only static members plus the shared SERVER_TIMEZONE cache, so callers never need an
 * instance.
 */
public class eAMUtility {

    /**
     * Sentinel id meaning no list item was chosen; isValidId compares input against its string
     * form "-1".
     */
    public static final int LIST_ITEM_ID_NON_SELECTED=-1;
    public static final String LIST_ITEM_NON_SELECTED_MEANING="";
    /**
     * Process-wide cache written by getServerTimeZone. Once it is non-null it is returned without
     * querying again, so assigning null forces the next call to re-read the profile table.
     */
    public static String SERVER_TIMEZONE = null;
    
    /**
     * Maps null to the empty string and returns any other value unchanged, so callers get the same
     * result for null and "".
     */
    public static String toNotNull(String message)
    {
        return message==null?"":message;
    }

    /**
     * Returns the end of the day that lies the preference's number of weeks ahead of now. A null
     * preference falls back to 8 weeks, which is 56 days forward. EBSDateUtility.getEndofDay then
     * moves that date to its day's end.
     */
    public static Date getEndHorizon(String horizonPreference)
    {
        // The EL value must be an Integer or null; any other type makes this cast throw
        // ClassCastException.
        Integer horizon = (Integer)AdfmfJavaUtilities.getELValue(horizonPreference);
        if(horizon==null || horizon.equals("")) {
            horizon=new Integer("8");
}

        // Weeks become days because the calendar is advanced in DATE units; a preference of 2
        // gives 14 days.
        int days=horizon.intValue()*7;
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.DATE, days);
        
        return EBSDateUtility.getEndofDay(cal.getTime());
    }
    
    /**
     * Mirrors getEndHorizon with the same Integer preference and the same 8-week fallback. It
     * subtracts the days and snaps to the start of that day, so the two methods together bound a
     * window that reaches the same distance on both sides of today.
     */
    public static Date getStartHorizon(String horizonPreference)
    {
        Integer horizon = (Integer)AdfmfJavaUtilities.getELValue(horizonPreference);
        if(horizon==null || horizon.equals("")) {
            horizon=new Integer("8");
}
        
        int days=horizon.intValue()*7;
        Calendar cal = new GregorianCalendar();
        cal.add(Calendar.DATE, -days);
        
        return EBSDateUtility.getStartofDay(cal.getTime());
    }
    
    /**
     * Reads the organization id held by the eAMAppGlobal bean in application scope and returns it
     * as text; the initial -1 is replaced by whatever the expression yields.
     */
    public static String getCurrentMaintenanceOrgId() {
        Integer orgId = new Integer(-1);
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{applicationScope.eAMAppGlobal.orgId}", Integer.class);
        orgId=(Integer)ve.getValue(AdfmfJavaUtilities.getELContext());
        return orgId.toString();
    }

    /**
     * 
     * This method converts a List to a String. One of most common use case is to
     * convert a list of messages to a single string message which later on 
     * will be displayed on the screen. When used with an simple string list
     * simply takes all different string values and concatenates them. 
     *  
     * @param list
     * @return
     */ 
    public static String messageListToString(List list) {
        // Joins the elements with no separator, so ["Saved.", "Sync pending."] gives "Saved.Sync
        // pending.". An empty list gives "", and each element must be a String or the cast throws
        // ClassCastException.
        String fullMessage="";
        for(int i=0;i<list.size();i++) {
            fullMessage=fullMessage+(String)list.get(i);
        }
        return fullMessage;
    }

    /**
     * Delegates to AttachmentUtil with the fixed arguments 100, true, 320 and 480; only the source
     * type varies between callers.
     */
    public static String getCameraImageFileURI(int sourceType) {
        boolean allowEdit = true;
        return AttachmentUtil.getCameraImageFileURI(100, 
            sourceType, allowEdit, 320, 480);
    }

    /*
    *Generic Fucntion to set the field EL values from another EL Value
    *@param valueFrom - String Value to copy
    *@param bindingTo - EL value string of the target object (or object to set)
    *example: setFieldFromValue("someValue", "#{pageFlowScope.txtUserName}.value")
    * 
    */
    
    public static void setFieldFromValue(String valueFrom, String bindingTo) {
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, String.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }
    
    /**
     * The overloads differ only in the expected type passed to getValueExpression. In every case
     * the target expression must be writable, such as a scope attribute or a bean property, or
     * setValue fails.
     */
    public static void setFieldFromValue(Date valueFrom, String bindingTo) {
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, Date.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }
    
    public static void setFieldFromValue(BigInteger valueFrom, String bindingTo) {

        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, BigInteger.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }

    public static void setFieldFromValue(Integer valueFrom, String bindingTo) {
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, Integer.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }

    public static void setFieldFromValue(Boolean valueFrom, String bindingTo) {
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, Boolean.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }

    /**
     * Catch-all overload used by the three-argument setFieldFromBinding, which passes its value as
     * Object whatever its runtime type.
     */
    public static void setFieldFromValue(Object valueFrom, String bindingTo) {
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, Object.class);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), valueFrom);
    }
    
    /*
    *Generic Fucntion to set the field EL values from another EL Binding
    *@param bindingFrom - EL value string of the source object to copy from
    *@param bindingTo - EL value string of the target object (or object to set)
    *example: setFieldFromBinding("#{pageFlowScope.newOperationBean.description}.value", "#{pageFlowScope.txtDescription}.value")
    *example: setFieldFromBinding(#{bindings.someAttribute}", "#{pageFlowScope.txtDescription}.value")
    * 
    */
    
    
    public static void setFieldFromBinding(String bindingFrom, String bindingTo) {
        // The source is read with String as the expected type, so a numeric or boolean source is
        // coerced to its string form before it is written.
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(bindingFrom, String.class);
        String valueFrom = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        setFieldFromValue(valueFrom, bindingTo);
    }
    
    /**
     * Reads the source under valueClass and writes it through the Object overload, so the value
     * keeps its runtime type instead of being forced to String.
     */
    public static void setFieldFromBinding(String bindingFrom, String bindingTo, Class valueClass){
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(bindingFrom, valueClass);
        //Need to use the correct valueClass for the value (e.g. String for String, BigInteger for number, boolean for boleans etc.)
        Object valueFrom = veFrom.getValue(AdfmfJavaUtilities.getELContext());  
    
        setFieldFromValue(valueFrom, bindingTo);
    }
    
    //sets a field to null
    //bindingTo - EL value string of the target object (or object to set)
    public static void setFieldFromNull( String bindingTo, Class valueClass) {

        // The null is written through an expression created for valueClass, so callers choose the
        // type under which the target is cleared.
        ValueExpression veTo = AdfmfJavaUtilities.getValueExpression(bindingTo, valueClass);
        veTo.setValue(AdfmfJavaUtilities.getELContext(), null);
    }
    
    /**
     * Evaluates the expression with valueClass as the expected type, so the caller can cast the
     * returned Object to that class.
     */
    public static Object getValueFromBinding(String bindingFrom, Class valueClass)
    {
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(bindingFrom, valueClass);
        Object valueFrom = veFrom.getValue(AdfmfJavaUtilities.getELContext());
        
        return valueFrom;
    }
    
    /**
     * Calls the JavaScript function application.popUIMessage in the current feature's web view,
     * passing the message as its only argument.
     */
    public static void popUIMessage(String message) {
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(), 
            "application.popUIMessage", new Object[] { message });         
    }
    
    /**
     * Uses the same container bridge as popUIMessage but calls application.printXMLDoc with no
     * arguments.
     */
    public static void printXMLDoc() {
         AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureName(), 
            "application.printXMLDoc", new Object[] { });         
    }
    
    
    /**
     * Walks back from the last character past any whitespace and cuts there. "ab \t" yields "ab",
     * an all-whitespace string yields "" because the index ends at -1, and null comes back as
     * null.
     */
    public static String rtrim(String str) {
        if (str==null) return str;
        int i = str.length()-1;
        while (i >= 0 && Character.isWhitespace(str.charAt(i))) {
            i--;
        }
        return str.substring(0,i+1);
    }
    
    /**
     * Compares dotted versions part by part and returns a negative, zero or positive number in the
     * manner of compareTo. Both arguments must be non-null because split is called on them.
     */
    public static int compareVersionStrings(String ver1, String ver2) {
        String[] ver1Parts = ver1.split("\\.");
        String[] ver2Parts = ver2.split("\\.");
        // run thru each part of each version string
        for(int i=0; i<ver1Parts.length && i<ver2Parts.length; i++) {
            // find widest part:
            int maxWidth = Math.max(ver1Parts[i].length(),ver2Parts[i].length());
            // pad parts with spaces, then replace spaces with '0'.
            String paddedVer1Part = String.format(Locale.US,"%"+maxWidth+"s",ver1Parts[i]).replace(' ', '0');
            // Left-padding both parts with zeros to a common width lets a string comparison order
            // numeric parts correctly: "10" and "7" become "10" and "07", so 1.10 ranks above 1.7.
            // Parts that contain letters are still compared as plain strings.
            String paddedVer2Part = String.format(Locale.US,"%"+maxWidth+"s",ver2Parts[i]).replace(' ', '0');
            // compare padded ver[12]parts.
            int compareResult = paddedVer1Part.compareTo(paddedVer2Part);
            if (compareResult!=0) return compareResult;
        }
        // if all compared pairs of parts were equal, the version string
        // with more parts is the greater one (x.y.z.1 vs. x.y.z).
        return ver1Parts.length - ver2Parts.length;
    }
    

    /** 
     * public static String getMessage(String message,List valueTokens,List values)
     * @param message message which contains the tokens.
     * @param valueTokens : List of string tokens that will be looked for in the message.
     * @param values :  List of values that will be used to replace the tokens in the message. Must have the same size.
     * @return : message with every "&" + token replaced by its value
     */
    public static String getMessage(String message, List valueTokens, List values) {

        // Tokens are replaced only when both lists are present and have the same size; otherwise
        // the message is returned untouched.
        if ((valueTokens != null) && (values != null) && 
            (valueTokens.size() == values.size())) {
            for (int i = 0; i < valueTokens.size(); i++) {
                String token = "&" + (String)valueTokens.get(i);
                // replaceAll treats the token as a regular expression and the value as a
                // replacement pattern, so regex characters in a token, or "$" and "\" in a value,
                // change the result. Every occurrence is replaced: "Order &WO for &WO" with WO=123
                // gives "Order 123 for 123". Tokens are applied in list order, so &A applied
                // before &AB consumes the start of &AB.
                message = message.replaceAll(token, (String)values.get(i));
            }
        }

        return message;
    }
  
    /**
     * Formats both date and time in the SHORT style of the default locale and time zone, building
     * a new DateFormat on each call.
     */
    public static String dateToStringDefaultLocale(Date date){
      DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
      return df.format(date);
    }
  
   /**
    * public static void setAttachmentListQueryProperties(). This method is
    * called to set all the attachment properties required before entering
    * attachment list view. If the entity name or any of the primary key
    * values is null, it will be set to #{null}.
    * @param title    String title for the navigation bar
    * @param enableUpload allow uploading of attachment. 
    * @param entityName     required entity name, such "WIP_EAM_WORK_ORDERS_V"
    * @param pk1Value      required primary key (PK) for the entity
    * @param pk2Value      required 2nd primary key for the entity
    * @param pk3Value      required 3rd primary key for the entity    
    * @param pk4Value      required 4th primary key for the entity    
    * @param pk5Value      required 5th primary key for the entity        
    * @param quality      int quality in percentage
    * @param allowEdit    boolean for allow editing
    * @param targetWidth  int max. width of resized image to send back to app/device 
    * @param targetHeight int max. height of resized image to send back to app/device 
    * @param category     default category if user does not select one explicitly
    * @param description  default description if user does not enter explicitly
    */
    public static void setAttachmentListQueryProperties(String title,
                                      Boolean enableUpload,
                                      String entityName,
                                      String pk1Value, 
                                      String pk2Value,
                                      String pk3Value,
                                      String pk4Value,
                                      String pk5Value,
                                      int quality,
                                      boolean allowEdit,
                                      int targetWidth,
                                      int targetHeight,
                                      String category,
                                      String description) 
    {

        // Logs the title, entity and key values before any scope attribute is touched; the upload
        // flag and the image settings are not logged.
        AppLogger.logInfo(eAMUtility.class,"setAttachmentListQueryProperties()",
                                 "Input params:{Title ="+ title
                                 +", Entity = "+ entityName 
                                 +", Pk1 = "+ pk1Value
                                 +", Pk2 = "+ pk2Value
                                 +", Pk3 = "+ pk3Value
                                 +", Pk4 = "+ pk4Value
                                 +", Pk5 = "+ pk5Value
                                 +" }"
                                 );


        if(title != null)
        {
          // The title passes through setFieldFromBinding, so it is evaluated as an EL expression.
          // Plain text stays literal, while a string containing "#{...}" is resolved first.
          setFieldFromBinding(title, "#{applicationScope.txnTitle}");
        }
        else
        {
          setFieldFromBinding("", "#{applicationScope.txnTitle}");
        }
        
        // allow attachment uploading        
        setFieldFromValue(enableUpload, "#{applicationScope.ccAttachEnableUpload}");          
          
        // attachment list query
        if(entityName != null)
        {
          setFieldFromBinding(entityName, "#{applicationScope.entityName}");
        }
        else
        {
          // A null entity or key is written as the expression #{null}, so the scope attribute
          // receives the evaluated value rather than the literal text.
          setFieldFromBinding("#{null}", "#{applicationScope.entityName}");
        }
        
        if(pk1Value  != null)
        {
          // The first two key attributes are named pk1value and pk2value, while the last three use
          // pk3_value to pk5_value. Code that reads these scope attributes must use exactly the
          // names written here.
          setFieldFromBinding(pk1Value, "#{applicationScope.pk1value}");
        }
        else
        {
          setFieldFromBinding("#{null}", "#{applicationScope.pk1value}");
        }

        if(pk2Value  != null)
        {
          setFieldFromBinding(pk2Value, "#{applicationScope.pk2value}");
        }
        else
        {
          setFieldFromBinding("#{null}", "#{applicationScope.pk2value}");
        }

        if(pk3Value  != null)
        {
          setFieldFromBinding(pk3Value, "#{applicationScope.pk3_value}");
        }
        else
        {
          setFieldFromBinding("#{null}", "#{applicationScope.pk3_value}");
        }

        if(pk4Value  != null)
        {
          setFieldFromBinding(pk4Value, "#{applicationScope.pk4_value}");
        }
        else
        {
          setFieldFromBinding("#{null}", "#{applicationScope.pk4_value}");
        }

        if(pk5Value  != null)
        {
          setFieldFromBinding(pk5Value, "#{applicationScope.pk5_value}");
        }
        else
        {
          setFieldFromBinding("#{null}", "#{applicationScope.pk5_value}");
        }
        
        // set value for other variables 
        setFieldFromValue(Integer.valueOf(quality),"#{applicationScope.ccAttachQuality}");    
        // The image settings go through the typed overloads, so quality, width and height are
        // stored as Integer and allowEdit as Boolean.
        setFieldFromValue(Boolean.valueOf(allowEdit),"#{applicationScope.ccAttachAllowEdit}");    
        setFieldFromValue(Integer.valueOf(targetWidth),"#{applicationScope.ccAttachTargetWidth}");    
        setFieldFromValue(Integer.valueOf(targetHeight),"#{applicationScope.ccAttachTargetHeight}");    
        setFieldFromValue(description,"#{applicationScope.ccAttachDescription}");    
        setFieldFromValue(category,"#{applicationScope.ccAttachCategory}");    
        // reload is written last, so by the time it reads Y every attachment attribute above
        // already holds its new value.
        setFieldFromBinding("Y","#{applicationScope.reload}");

    }

    /**
     * This method checks if device network is accessible.  If network is not on the method will
     * return false.
     * @return boolean accessible
     */
    public static boolean isNetworkAccessible() {
       boolean isNetworkAvailable = false;
       
       DeviceManager dm = DeviceManagerFactory.getDeviceManager();
       String networkStatus = dm.getNetworkStatus();
       
       // Every status other than NotReachable and unknown counts as available, including a null
       // status, because equals is called on the literals.
       isNetworkAvailable = !"NotReachable".equals(networkStatus) && 
                            !"unknown".equals(networkStatus);

       return isNetworkAvailable;
    }
    /**
     * Opens a connection to the URL and returns true only for response codes 200, 301 and 302. Any
     * other code, a malformed URL or any exception gives false.
     */
    public static boolean isURLAccessible(String url) {
        try{

        // support https
            boolean trustAllSSL = true;
            // These calls set JVM-wide system properties, so they apply to every later HTTP
            // connection in the process, not only to this check.
            System.setProperty("https.protocols", "TLSv1,TLSv1.1,TLSv1.2");
            System.setProperty("http.keepAlive", "false");
            
        
          URL link = new URL(url);
          HttpURLConnection conn = (HttpURLConnection) link.openConnection(); 
          // The 3000 ms limit covers establishing the connection; getResponseCode then sends the
          // request and waits for the status line.
          conn.setConnectTimeout(3000);
          switch (conn.getResponseCode()){
          case 200:
          case 301:
          case 302:
            return true;
          }
          return false;
        } catch(Exception e){
          return false;
        } 
    
      }
    
    /**
     * Resolves the host of the APPS_MOBILE_AGENT server preference and tests whether it answers
     * within 3000 ms using InetAddress.isReachable. A malformed URL or an unknown host raises an
     * IOException, which is logged and yields false.
     */
    public static boolean isServerAccessible() {
        
       boolean isServerAccessible = false;
       
       try {
           String mobileAgent = PrefUtil.getServerPreferenceValue("CONNECTION-SETTINGS", "APPS_MOBILE_AGENT", false);
           URL url = new URL(mobileAgent);
           InetAddress inetAddress = InetAddress.getByName(url.getHost());
           isServerAccessible = inetAddress.isReachable(3000);
       } 
       catch (IOException e) 
       {
          AppLogger.logError(eAMUtility.class,"isServerAccessible()", " Exception="+e.getMessage());
          AppLogger.logException(eAMUtility.class,"isServerAccessible()",e);
       }
       
       return isServerAccessible;
    }
    
    /**
     * Returns the cached zone id when one is present. Otherwise it fills the cache with the
     * device's default zone and then replaces that with the EAM_M_SERVER_TIMEZONE profile value if
     * one is found.
     */
    public static String getServerTimeZone () {
        
        if(SERVER_TIMEZONE!=null) return SERVER_TIMEZONE;
        
        // The default is assigned before the query, so a failed or empty lookup still leaves a
        // non-null cache; later calls then return the device zone without querying again.
        SERVER_TIMEZONE=TimeZone.getDefault().getID();
        
        String tz=null;
        
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;
        PreparedStatement ps = null;

        try {
            conn = Synchronizer.getConnection();
            conn.setAutoCommit(false);
            
            st = conn.createStatement();
            
            rs = st.executeQuery("SELECT profile_option_value FROM eam_m_profiles WHERE  profile_option_name='EAM_M_SERVER_TIMEZONE'");
            // Only the first matching row is read. A null column value leaves tz null, so the
            // default zone stays in place.
            if(rs.next())  {
               tz =rs.getString("profile_option_value");
            }
            
            
        } catch (SQLException e) {            
            AppLogger.logException(eAMUtility.class,"SQLException in getServerTimeZone()", e);
        } catch (Exception e) {            
            AppLogger.logException(eAMUtility.class,"getServerTimeZone()", e);
        } finally {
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

        if(tz!=null)  {
         SERVER_TIMEZONE =tz;
        }
         
        return SERVER_TIMEZONE;
        
    }
    
    /**
     * Logs the name of each thread in the current thread group at error level. The array is sized
     * from activeCount, which is only an estimate, and enumerate fills as many slots as it can;
     * any exception is logged.
     */
    public static void logThreads() {
        try {
        ThreadGroup currentGroup= Thread.currentThread().getThreadGroup();
        int noThreads = currentGroup.activeCount();
        Thread[] lstThreads = new Thread[noThreads];
        currentGroup.enumerate(lstThreads);
        for (int k=0; k < noThreads; k++) {
          AppLogger.logError(eAMUtility.class,"logThreads()", "Thread No:" +  k +" = " + lstThreads[k].getName());
        }
        } catch(Exception e) 
        {
            AppLogger.logException(eAMUtility.class,"logThreads()", e);
        }
    }

    /**
     * Returns nothing. It builds a WorkRequestSummariesVO, calls initWorkRequestSummary with "1",
     * and logs any exception between its Start and End log entries.
     */
    public static void isRestServiceAccessible() {
        AppLogger.logInfo(eAMUtility.class,"isRestServiceAccessible()","Start");
        try 
         {
           WorkRequestSummariesVO vo = new WorkRequestSummariesVO();
           vo.initWorkRequestSummary("1");       
         }
        catch(Exception e) 
        {
            AppLogger.logException(eAMUtility.class,"isRestServiceAccessible()", e);
        }
        AppLogger.logInfo(eAMUtility.class,"isRestServiceAccessible()","End");
     }

    
    /**
     * Verify if a string is not-null and if is valid (different from the 
     * special value not-selected).
     * @param value
     * @return
     */
    public static boolean isValidId(String value) {
        boolean results = true;
        // Null, "" and "-1" count as invalid; any other text, including whitespace or non-numeric
        // text, is valid.
        String notSelected = String.valueOf(LIST_ITEM_ID_NON_SELECTED);
        // check to see if valid value or not.
        if ((isEmpty(value)) || (value.equals(notSelected))) {
            results = false;
        }
        return results;
    }
    
    
    /**
     * Checks whether a string is null or empty.
     * @param value
     * @return
     */
    public static boolean isEmpty(String value) {
        boolean results = false;
        // Only null and "" count as empty; a whitespace-only string does not.
        if ((value == null) || (value.equals(""))) {
            results = true;
        }
        return results;
    }    
    
    /**
     * The ResponseVORow elements of a reply as an array. The XML conversion gives several rows as
     * an array and a single row as an object. Null when the reply has no row.
     */
    public static JSONArray getResponseVORows(JSONObject jsonResponseVO) {
        // optJSONArray and optJSONObject return null when the key is missing or holds the other
        // type, so at most one of the two is non-null. A single object is wrapped in a one-element
        // array.
        JSONArray rows = jsonResponseVO.optJSONArray("ResponseVORow");
        JSONObject row = jsonResponseVO.optJSONObject("ResponseVORow");
        if (rows == null && row != null) {
            rows = new JSONArray();
            rows.put(row);
        }
        return rows;
    }

    // Recursively removes the ".type" key, null or empty values and empty children from the JSON object.
    public static void removeNullsAndTypeFromJSON(Object jsonOrigObj) throws JSONException {
        AppLogger.logInfo(eAMUtility.class,"removeNullsAndTypeFromJSON()","Start");
        // The argument must be a JSONObject, or this cast throws ClassCastException. The object is
        // modified in place rather than copied.
        JSONObject jsonToModify = (JSONObject) jsonOrigObj;    
        String[] keys = null;        
        jsonToModify.remove(".type");
        // The names are copied before the loop, so removing keys inside it doesn't disturb the
        // iteration. getNames returns null for an object with no keys, and the loop condition
        // allows for that.
        keys=JSONObject.getNames(jsonToModify);         
        for(int i=0;keys!=null && i<keys.length;i++) {
          String key = keys[i];
            // Example: {".type":"x","a":"","b":{"c":""},"d":"1"} loses .type and a; b is cleaned
            // to {} and then removed, which leaves {"d":"1"}.
            if (JSONBeanSerializationHelper.isObjectNull(jsonToModify.get(key)) || 
                jsonToModify.get(key).equals("")) {
                jsonToModify.remove(key);
            }
            else { 
                if(jsonToModify.get(key) instanceof List || jsonToModify.get(key) instanceof JSONObject ) {
                    if(jsonToModify.get(key) instanceof List){
                        try {
                            List<JSONObject> children1= (List<JSONObject>) jsonToModify.get(key);
                            // An empty list is removed. A non-empty list is kept even if cleaning
                            // leaves its elements empty, and each element must be a JSONObject or
                            // the cast throws.
                            if(children1.size() == 0) {
                                jsonToModify.remove(key);
                            }
                            for(int c=0;c<children1.size();c++) {
                                removeNullsAndTypeFromJSON((JSONObject) children1.get(c));   
                            }
                            
                        } catch (JSONException e) {
                            //do nothing
                        }                                
                    }
                    else if(jsonToModify.get(key) instanceof JSONObject) {
                        try {
                            // The child is cleaned first and tested for emptiness afterwards, so
                            // an object that held only removable entries is itself removed.
                            removeNullsAndTypeFromJSON( jsonToModify.get(key));
                            JSONObject internal = (JSONObject)jsonToModify.get(key);
                            if(internal.length() == 0) {
                                jsonToModify.remove(key);    
                            }
                           
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                                   
                            
                    }
                }
            }         
        }
        AppLogger.logInfo(eAMUtility.class,"removeNullsAndTypeFromJSON()","End");
        return;           
    }

    /**
     * Looks up PERSON_ID for the active CSM user. The name is upper-cased before binding, so the
     * stored USER_NAME must be upper case to match. With several rows the last one read wins, and
     * null means there was no row or the query failed.
     */
    public static String getPersonIdCurrentUser(){
        AppLogger.logInfo(eAMUtility.class,"getPersonIdCurrentUser()", "Start");    
        String selectSql = "SELECT PERSON_ID FROM EAM_M_USERS WHERE USER_NAME=?";        
        String personId = null;
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
             
        try {
            
             conn= Synchronizer.getConnection();               
             String userName = CSMDBUtil.activeUserName.toUpperCase();             
              
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, userName);             
             selRs = selectPstmt.executeQuery();   
            
             // Each row overwrites personId, so only the last row's value survives the loop.
             while (selRs.next()) {
                 personId = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getOperTmpTable()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getOperTmpTable()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        AppLogger.logInfo(eAMUtility.class,"getPersonIdCurrentUser()", "End");    
        return personId;
    }
    
   
    
    /**
     * Returns default_eam_class from eam_m_parameters for the organization, keeping the last row
     * read. Null means there was no row or the query failed, and a failure is only logged.
     */
    public static String getWipClassCode(String orgId){
        AppLogger.logInfo(eAMUtility.class,"getWipClassCode()", "Start");    
        String selectSql = "select default_eam_class from  eam_m_parameters where organization_id=?";        
        String wipClassCode = null;
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, orgId);             
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 wipClassCode = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getWipClassCode()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getWipClassCode()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        AppLogger.logInfo(eAMUtility.class,"getWipClassCode()", "End");    
        return wipClassCode;
        
    }      
    
    /**
     * Returns the accounting class code stored for the maintenance object in the organization,
     * restricted to object_type 50. Both ids are bound as strings.
     */
    public static String getAssetClassCode(String orgId,String maintenanceObjectId){
        AppLogger.logInfo(eAMUtility.class,"getAssetClassCode()", "Start");    
        String selectSql = "select accounting_class_code from eam_m_org_maint_deft\n"+ 
                            "where object_type=50\n"+ 
                            "and organization_id=?\n"+ 
                            "and object_id = ?";        
        String assetClassCode = null;
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, orgId); 
             selectPstmt.setString(2, maintenanceObjectId);                  
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 assetClassCode = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getAssetClassCode()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getAssetClassCode()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        // An empty code is turned into null, so callers only need a null check.
        if(assetClassCode!=null && !"".equals(assetClassCode)){
            AppLogger.logInfo(eAMUtility.class,"getAssetClassCode()", "End");    
        return assetClassCode;
        }
        return null;
        
    }
    
    public static String[] getDefaultDepartment(String orgId){
        AppLogger.logInfo(eAMUtility.class,"getDefaultDepartment()", "Start");    
        // Reads default_department_id from EAM_M_ORGANIZATIONS for the organization, keeping the
        // last row read.
        String selectSql = "SELECT  default_department_id defaultDepartmentId  FROM EAM_M_ORGANIZATIONS WHERE organization_id=?";      
        String assetClassCode = null;
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, orgId);                   
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 assetClassCode = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getAssetClassCode()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getAssetClassCode()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        if(assetClassCode!=null && !"".equals(assetClassCode)){
            AppLogger.logInfo(eAMUtility.class,"getAssetClassCode()", "End");    
        return null;
        }
        return null;
        
    }
    
    /**
     * Finds the effective status of a work order. It takes the stored status first and then
     * replays queued completion and express-update transactions on top of it.
     */
    public static String getStatusIdFromTransactions(String orgId, String wipEntityId){
        AppLogger.logInfo(eAMUtility.class,"getStatusIdFromTransactions()", "Start");    
        
        // The union covers synced work orders and temporary rows whose maintenance_object_type is
        // 2 or 3 and whose transaction has status 20 or 40. If several rows match, the last one
        // read supplies both access_id and the base status.
        String woSelectSql = "SELECT access_id , status_id FROM ( \n"+
                             " SELECT access_id, organization_id, wip_entity_id, status_id\n"+
                             " FROM EAM_M_WORK_ORDERS \n"+
                             " UNION\n"+
                             " SELECT wo.access_id, wo.organization_id, wo.wip_entity_id, wo.status_id \n"+
                             " FROM EAM_M_WORK_ORDERS_TMP  wo ,EAM_M_TRANSACTIONS trx\n" +
                             " WHERE wo.maintenance_object_type IN (2,3) \n" +
                             " AND wo.transaction_id = trx.transaction_id\n"+
                             " AND trx.status_id in ('20','40')\n"+
                             "  ) WHERE organization_id = ? \n" + 
                             "  AND wip_entity_id = ?";
        
        String txSelectSql  = "  select type , payload\n"+
                              "  from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n"+
                              "  WHERE txnp.transaction_id = txn.transaction_id\n"+
                              "  AND txnp.pub_item = 'EAM_M_WORK_ORDERS' \n"+
                              "  AND txnp.premise_id = ?\n"+
                              "  AND txn.type in ('COMPLETE_WORK_ORDER','TXN_EXPRESS_UPDATE_WORKORDER')\n"+
                              "  AND txn.status_id in ('20','40')\n"+
                              "  order by timestamp asc";
        
        String statusId = null;
        String accessId = null;
        ResultSet woSelRs = null;
        ResultSet txSelRs = null;
        Connection conn = null;
        PreparedStatement woSelectPstmt = null;
        PreparedStatement txSelectPstmt = null;
             
        // The connection is obtained outside the try blocks, so any exception raised here reaches
        // the caller instead of being logged.
        conn= Synchronizer.getConnection();
             
        try {
             
             woSelectPstmt = conn.prepareStatement(woSelectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             woSelectPstmt.setString(1, orgId);
             woSelectPstmt.setString(2, wipEntityId);
             woSelRs = woSelectPstmt.executeQuery();   
            
             while (woSelRs.next()) {
                 accessId = woSelRs.getString(1);
                 statusId = woSelRs.getString(2);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "getStatusIdFromTransactions() - findingInitialStatus ", 
                                   e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "getStatusIdFromTransactions() - findingInitialStatus= ", 
                                   e);
        } finally {
               try {
                    if(woSelectPstmt != null)
                         woSelectPstmt.close();
                    if(woSelRs != null)
                         woSelRs.close();
               } catch (Exception e){}
            
        }
        
        try {
             
             txSelectPstmt = conn.prepareStatement(txSelectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             // access_id links the work order to its transaction premises; if the first query
             // found no row, it is still null at this point.
             txSelectPstmt.setString(1, accessId);
                         
             txSelRs = txSelectPstmt.executeQuery();   
             String payload = null;
             String type = null;
            
             // Rows arrive oldest first, so each matching transaction overwrites statusId and the
             // newest one wins. For example, base status 3, then COMPLETE with completeStatusId 4,
             // then an express update with statusId 6 returns 6. A transaction that lacks the key
             // sets statusId to null.
             while (txSelRs.next()) {
                 type = txSelRs.getString(1);
                 payload = txSelRs.getString(2);
                 Transaction txn = new Transaction();
                 txn.setType(type);
                 txn.setPayload(payload);            
                 txn.loadTransactionAttributes();
                 Map keyAttrMap = txn.getTransactionKeyAttributes();
                 if ("COMPLETE_WORK_ORDER".equals(type)) {
                     statusId = (String) keyAttrMap.get("completeStatusId");                     
                 }
                 if ("TXN_EXPRESS_UPDATE_WORKORDER".equals(type)) {
                     statusId = (String) keyAttrMap.get("statusId");                    
                 }
             }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "getStatusIdFromTransactions() - findingLastTxnStatus ", e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "getStatusIdFromTransactions() - findingLastTxnStatus= ", 
                                   e);
        } finally {
               try{
               if(txSelectPstmt != null)
                        txSelectPstmt.close();
               if(txSelRs != null)
                        txSelRs.close();
            } catch (Exception e){}
            
        }
                
        AppLogger.logInfo(eAMUtility.class,"getStatusIdFromTransactions()", "End");    
        return statusId;        
    }
    
    /**
     * Returns an Operation carrying the description, start date and completion date from the
     * newest queued add or update transaction for the operation. Returns null when no such
     * transaction exists.
     */
    public static Operation getLatestOperationFromTransactions(String orgId, String wipEntityId, String operationSeqNum){
        AppLogger.logInfo(eAMUtility.class,"getLatestOperationFromTransactions()", "Start");    
        
        String opSelectSql = "select access_id\n" +
                             "from eam_m_operations_v\n" +
                             "where organization_id = ?\n" +
                             "and wip_entity_id = ?\n" +
                             "and operation_seq_num = ?";
        
        String txSelectSql  = "  select type , payload\n"+
                              "  from EAM_M_TXN_PREMISES_V txnp , EAM_M_TRANSACTIONS txn \n"+
                              "  WHERE txnp.transaction_id = txn.transaction_id\n"+
                              "  AND txnp.pub_item = 'EAM_M_OPERATIONS' \n"+
                              "  AND txnp.premise_id = ?\n"+
                              "  AND txn.type in ('TXN_EXPRESS_ADD_OPERATION','TXN_EXPRESS_UPDATE_OPERATION')\n"+
                              "  AND txn.status_id in ('20','40')\n"+
                              "  order by timestamp asc";
        
        String description = null;
        String startDate = null;
        String completionDate = null;
        String accessId = null;
        Operation operFromTxn = null;
        ResultSet opSelRs = null;
        ResultSet txSelRs = null;
        Connection conn = null;
        PreparedStatement opSelectPstmt = null;
        PreparedStatement txSelectPstmt = null;
             
        conn= Synchronizer.getConnection();
             
        try {
             
             opSelectPstmt = conn.prepareStatement(opSelectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             opSelectPstmt.setString(1, orgId);
             opSelectPstmt.setString(2, wipEntityId);
             opSelectPstmt.setString(3, operationSeqNum);
             opSelRs = opSelectPstmt.executeQuery();   
            
             while (opSelRs.next()) {
                 accessId = opSelRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "getLatestOperationFromTransactions() - findingInitialStatus ", 
                                   e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "getLatestOperationFromTransactions() - findingInitialStatus= ", 
                                   e);
        } finally {
               try {
                    if(opSelectPstmt != null)
                         opSelectPstmt.close();
                    if(opSelRs != null)
                         opSelRs.close();
               } catch (Exception e){}
            
        }
        
        // found separates "no transaction" from a transaction whose fields are all null, since
        // both cases leave the three strings null.
        boolean found = false;
        try {
             
             txSelectPstmt = conn.prepareStatement(txSelectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             txSelectPstmt.setString(1, accessId);
                         
             txSelRs = txSelectPstmt.executeQuery();   
             String payload = null;
             String type = null;
            
             while (txSelRs.next()) {
                 type = txSelRs.getString(1);
                 payload = txSelRs.getString(2);
                 Transaction txn = new Transaction();
                 txn.setType(type);
                 txn.setPayload(payload);            
                 txn.loadTransactionAttributes();
                 Map keyAttrMap = txn.getTransactionKeyAttributes();
                 // Each transaction replaces all three values, so a later transaction that lacks a
                 // key clears the value an earlier one set.
                 description = (String) keyAttrMap.get("description");
                 startDate = (String) keyAttrMap.get("startDate");
                 completionDate = (String) keyAttrMap.get("completionDate");
                 found = true;
             }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "getLatestOperationFromTransactions() - findingLastTxnStatus ", 
                                   e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "getLatestOperationFromTransactions() - findingLastTxnStatus= ", 
                                   e);
        } finally {
               try{
               if(txSelectPstmt != null)
                        txSelectPstmt.close();
               if(txSelRs != null)
                        txSelRs.close();
            } catch (Exception e){}
            
        }
        if(found){
            operFromTxn = new Operation();
            operFromTxn.setDescription(description);
            operFromTxn.setStartDate(startDate);
            operFromTxn.setCompletionDate(completionDate);
        }
        AppLogger.logInfo(eAMUtility.class,"getLatestOperationFromTransactions()", "End");    
        return operFromTxn;        
    }

    public static String getFailureCodeRequired(String orgId, String assetGroupId){
        AppLogger.logInfo(eAMUtility.class,"getFailureCodeRequired()", "Start");    
        String failureCodeRequired = "N";
        // The aggregate always returns one row, so with no associations IFNULL yields 'N'. Among
        // 'Y' and 'N', MAX picks 'Y' because it sorts after 'N', so one required association is
        // enough to return 'Y'.
        String selectSql = "SELECT IFNULL(MAX(failure_code_required),'N') failureCodeRequired FROM EAM_M_FAIL_ASSOCIATIONS WHERE organization_id=? AND inventory_item_id=? ";        
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, orgId);
             selectPstmt.setString(2, assetGroupId);                  
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 failureCodeRequired = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getFailureCodeRequired()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,
                                   "getFailureCodeRequired()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        // An empty column value is also turned into 'N', and a failed query leaves the initial
        // 'N', so the result is always a non-empty flag.
        if(failureCodeRequired == null || "".equals(failureCodeRequired)){
            failureCodeRequired = "N";
        }
        AppLogger.logInfo(eAMUtility.class,"getFailureCodeRequired()", "End");    
        return failureCodeRequired;
    }
    
    public static String getApprovalEnabledFlag(String orgId){
        AppLogger.logInfo(eAMUtility.class,"getApprovalEnabledFlag()", "Start");    
        String pendingFlag = "2";
        // 'Y' maps to 1 and any other value, including null, maps to 2. When there is no
        // parameters row, the initial "2" stays.
        String selectSql = "SELECT CASE eam_wo_workflow_enabled WHEN 'Y' THEN 1 ELSE 2 END  pending FROM EAM_M_PARAMETERS WHERE organization_id=? ";        
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, orgId);                     
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 pendingFlag = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,"getApprovalEnabledFlag()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,"getApprovalEnabledFlag()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        if(pendingFlag == null || "".equals(pendingFlag)){
            pendingFlag = "2";
        }
        AppLogger.logInfo(eAMUtility.class,"getApprovalEnabledFlag()", "End");    
        return pendingFlag;
    }
    
    
    /**
     * Reads the pending value of the temporary work order rows for one transaction. With no row
     * the result stays "2", while a row whose pending is null or empty gives "1".
     */
    public static String getLocalApprovalEnabledFlag(String transactionId){
        AppLogger.logInfo(eAMUtility.class,"getLocalApprovalEnabledFlag()", "Start");    
        String localPendingFlag = "2";
        String selectSql = "SELECT pending FROM EAM_M_WORK_ORDERS_TMP WHERE transaction_id = ? ";        
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, transactionId);                     
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 localPendingFlag = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,"getLocalApprovalEnabledFlag()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,"getLocalApprovalEnabledFlag()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        if(localPendingFlag == null || "".equals(localPendingFlag)){
            localPendingFlag = "1";
        }
        AppLogger.logInfo(eAMUtility.class,"getApprovalEnabledFlag()", "End");    
        return localPendingFlag;
    }
    
    public static boolean canFilterForExpressFeature() {
        
        String workOrderMode = (String)getValueFromBinding("#{pageFlowScope.createWO_woFunctionalMode}", String.class);
        Boolean fromSuperviorView = (Boolean)getValueFromBinding("#{pageFlowScope.isFromWosByStatusView}", Boolean.class);
        AppLogger.logInfo(eAMUtility.class,"canFilterForExpressFeature()", "workOrderMode=" +workOrderMode+" -- fromSuperviorView=" +fromSuperviorView);
        
        boolean result = false;
        // The pageFlowScope flag must be set, because the ! operator unboxes the Boolean and a
        // null would throw NullPointerException. The result is true only in EXPRESSWO mode outside
        // the by-status view.
        if(!fromSuperviorView && workOrderMode != null && "EXPRESSWO".equals(workOrderMode)) {
            result = true;
        }
        return result;
    }
    
    /**
     * This method will check if the client should use the new version of service.
     * Will return TRUE if the service version is 1.7 or later. 
     * @return TRUE or FALSE
     */
    public static boolean useNewSerivceVerionFeature() {
        // The stored version must be non-null. "1.10" gives true because 10 is compared with 07,
        // "1.6.3" gives false on the second part, and "1.7.1" gives true because it has more parts
        // after the equal ones.
        String serviceVersion = (String)getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);
        boolean cmp = compareVersionStrings(serviceVersion,"1.7")>=0;
        return cmp;
    }
    
    /**
     * Prints every csm_sdq row, then every EAM_M_TRANSACTIONS row whose access_id appears in
     * csm_sdq, to standard output. Each query's failure is logged, and the other query still runs.
     */
    public static void showSDQlog() {
        String selectSql = " select pk, pi_name, dml, access_id from csm_sdq ";
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);                         
            selRs = selectPstmt.executeQuery();               
            while (selRs.next()) {
                System.out.println("SDQ Log record: PK=" + selRs.getString(1) + 
                                   " , PI_NAME=" + selRs.getString(2) + 
                                   " ,DML=" + selRs.getString(3) + 
                                   " ,ACCESS_ID=" + selRs.getString(4));
            }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        
        // The statement and result variables are reused here; the first pair was closed in the
        // preceding finally block before being reassigned.
        selectSql =" select  access_id,transaction_id , type,payload,status_id from EAM_M_TRANSACTIONS\n" +
        " where access_id in (select access_id from csm_sdq )\n";
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                               ResultSet.CONCUR_UPDATABLE);                         
            selRs = selectPstmt.executeQuery();                
            while (selRs.next()) {
                System.out.println("Transaction Log record: ACCESS_ID=" + selRs.getString(1) + 
                                   " , TRANSACTION_ID=" + selRs.getString(2) + 
                                   " ,TYPE=" + selRs.getString(3) +
                                   " ,PAYLOAD=" + selRs.getString(4) +
                                   " ,STATUS=" + selRs.getString(5));
            }
            
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
        }
        
        return;
    }
    
    public static String getIssuedSerials(String inventoryItemId){    
    
        // Only rows whose transaction has status 20 or 30 contribute serials for the item.
        String selectSql = " SELECT m.serials FROM EAM_M_ISSUED_SERIALS_TMP m, EAM_M_TRANSACTIONS t "+
        "WHERE  t.transaction_id=m.transaction_id AND t.status_id IN (20,30) "+ 
        "AND m.inventory_item_id=? ";
        
        ResultSet selRs = null;
        Connection conn = null;
        String selectedSerials ="";
        PreparedStatement selectPstmt = null;
        try {
            conn= Synchronizer.getConnection();
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                               ResultSet.CONCUR_UPDATABLE);
            selectPstmt.setString(1, inventoryItemId);
            selRs = selectPstmt.executeQuery();                
            int i = 0; 
            while (selRs.next()) {
                // The first row's value starts the string and later rows are prefixed with a
                // comma, so rows "S1" and "S2,S3" give "S1,S2,S3". No rows or a failure gives "".
                if(i == 0) {
                    selectedSerials = selRs.getString(1);
                } else {
                    selectedSerials = selectedSerials +","+selRs.getString(1);
                }
                i++;
            }
        } catch (SQLException e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } catch (Exception e) {
            AppLogger.logException(eAMUtility.class,
                                   "showSDQlog()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
        }
        
        return selectedSerials;
    }
    
    /**
     * Returns wip_entity_name for the id, with the last row read winning; null means there was no
     * row or the query failed.
     */
    public static String getWorkOrdername(String wipEntityId){
        AppLogger.logInfo(eAMUtility.class,"getWorkOrdername()", "Start");
        String selectSql = "select wip_entity_name from EAM_M_WORK_ORDERS where wip_entity_id=?";
        String wipEntityName = null;
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        
        try {
            
             conn= Synchronizer.getConnection();               
             
             selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            
             selectPstmt.setString(1, wipEntityId);                     
             selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 wipEntityName = selRs.getString(1);
             }
            
        } catch (SQLException e) {
            AppLogger.logException(TempTableSupport.class,"getWorkOrdername()", e);
        } catch (Exception e) {
            AppLogger.logException(TempTableSupport.class,"getWorkOrdername()", e);
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        
        AppLogger.logInfo(eAMUtility.class,"getWorkOrdername()", "End");
        return wipEntityName;
    }
    
    // Returns false if the desc_hist column cannot be queried in the offline database.
    public static boolean isWrDescHistoryEnabledForOffline() {
        AppLogger.logInfo(eAMUtility.class,"isWrDescHistoryEnabledForOffline()","Start");
        
        // The row filter doesn't affect the outcome. Zero rows still count as success, and only a
        // failure to prepare or run the query, such as a missing desc_hist column, returns false.
        String selectSql = "SELECT desc_hist FROM eam_m_work_requests WHERE work_request_id=1 ";   
        ResultSet selRs = null;
        Connection conn = null;
        boolean columnExists=true;
        PreparedStatement selectPstmt = null;
        
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);

             selRs = selectPstmt.executeQuery();   

        } catch (SQLException e) {
            columnExists=false;
            AppLogger.logException(eAMUtility.class,"isWrDescHistoryEnabledForOffline()", e);            
        } catch (Exception e) {
            columnExists=false;
            AppLogger.logException(eAMUtility.class,"isWrDescHistoryEnabledForOffline()", e);            
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        
        AppLogger.logInfo(eAMUtility.class,"isWrDescHistoryEnabledForOffline()","End");
        return columnExists;        
    }
    
    public static int getSubinvRestrictionCode(String orgId, String inventoryItemId){
        AppLogger.logInfo(eAMUtility.class,"getSubinvRestrictionCode()", "Start");
        
        String selectSql = "select restrict_subinventories_code from eam_m_inv_materials mt \n" +
                            " where mt.organization_id=? and mt.inventory_item_id=?";   
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        int code = 0;
        
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            selectPstmt.setString(1, orgId); 
            selectPstmt.setString(2, inventoryItemId);
            selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 // getInt returns 0 for SQL NULL, so a null column, no matching row and a failure
                 // all give 0.
                 code = selRs.getInt(1);
             }

        } catch (SQLException e) {
            code=0;
            AppLogger.logException(eAMUtility.class,"getSubinvRestrictionCode()", e);            
        } catch (Exception e) {
            code=0;
            AppLogger.logException(eAMUtility.class,"getSubinvRestrictionCode()", e);            
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        
        AppLogger.logInfo(eAMUtility.class,"getSubinvRestrictionCode()", "End");
        return code;        
    }
    
    /**
     * Same lookup as getSubinvRestrictionCode, but it reads restrict_locators_code and has the
     * same 0 fallback.
     */
    public static int getLocatorRestrictionCode(String orgId, String inventoryItemId){
        AppLogger.logInfo(eAMUtility.class,"getLocatorRestrictionCode()", "Start");
        
        String selectSql = "select restrict_locators_code from eam_m_inv_materials mt \n" +
                            " where mt.organization_id=? and mt.inventory_item_id=?";   
        ResultSet selRs = null;
        Connection conn = null;
        PreparedStatement selectPstmt = null;
        int code = 0;
        
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);
            selectPstmt.setString(1, orgId); 
            selectPstmt.setString(2, inventoryItemId);
            selRs = selectPstmt.executeQuery();   
            
             while (selRs.next()) {
                 code = selRs.getInt(1);
             }

        } catch (SQLException e) {
            code=0;
            AppLogger.logException(eAMUtility.class,"getLocatorRestrictionCode()", e);            
        } catch (Exception e) {
            code=0;
            AppLogger.logException(eAMUtility.class,"getLocatorRestrictionCode()", e);            
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }
        
        AppLogger.logInfo(eAMUtility.class,"getLocatorRestrictionCode()", "End");
        return code;        
    }
    
    // Returns false if the used_in_pm column cannot be queried in the offline database.
    public static boolean isPmDataForMetersEnabledForOffline() {
        AppLogger.logInfo(eAMUtility.class,"isPmDataForMetersEnabledForOffline()","Start");
        
        // As with the desc_hist probe, success depends only on whether used_in_pm can be selected
        // from eam_m_meters, not on any row existing.
        String selectSql = "SELECT used_in_pm FROM eam_m_meters WHERE counter_id=1 ";   
        ResultSet selRs = null;
        Connection conn = null;
        boolean columnExists=true;
        PreparedStatement selectPstmt = null;
        
        try {
            conn= Synchronizer.getConnection();               
            selectPstmt = conn.prepareStatement(selectSql, ResultSet.TYPE_SCROLL_SENSITIVE,
                                                ResultSet.CONCUR_UPDATABLE);

             selRs = selectPstmt.executeQuery();   

        } catch (SQLException e) {
            columnExists=false;
            AppLogger.logException(eAMUtility.class,"isPmDataForMetersEnabledForOffline()", e);            
        } catch (Exception e) {
            columnExists=false;
            AppLogger.logException(eAMUtility.class,"isPmDataForMetersEnabledForOffline()", e);            
        } finally {
               try{
               if(selectPstmt != null)
                        selectPstmt.close();
               if(selRs != null)
                        selRs.close();
            } catch (Exception e){}
            
        }

        
        AppLogger.logInfo(eAMUtility.class,"isWrDescHistoryEnabledForOffline()","End");
        return columnExists;        
    }
    
    /**
     * Waits up to about six seconds for the application-scope flag isSyncEventStarted to leave
     * "N", checking once a second. If the flag is still "N", it switches to the CSM feature and
     * asks LoginHelperBean to run doSync.
     */
    public static void initMFSForSync() {
        AppLogger.logInfo(eAMUtility.class,"initMFSForSync()","Start");        
        String isSyncEventStarted = (String)getValueFromBinding("#{applicationScope.isSyncEventStarted}", String.class);                       
        AppLogger.logInfo(eAMUtility.class,"initMFSForSync","isSyncEventStarted=" + isSyncEventStarted);            
        int iteration = 0;
        // A missing or empty flag is treated as "N" so that the wait loop starts.
        if(isSyncEventStarted == null || isSyncEventStarted.equals("")){
            isSyncEventStarted = "N";
        }
        AppLogger.logInfo(eAMUtility.class,"initMFSForSync","6 seconds wait start");
        while (isSyncEventStarted.equals("N") && iteration < 6) {
            try {
                Thread.sleep(1000); 
                iteration++;
                // The flag is re-read after every one-second sleep, so a sync that starts midway
                // ends the wait early.
                isSyncEventStarted = (String)getValueFromBinding("#{applicationScope.isSyncEventStarted}", String.class);                   
            } catch (InterruptedException e) {
                
            }
        }
        AppLogger.logInfo(eAMUtility.class,"initMFSForSync","6 seconds wait end");
        // Only the exact text "N" triggers the CSM call, so a null value after polling skips it.
        if (isSyncEventStarted != null && "N".equals(isSyncEventStarted)) {
           try {        
              AppLogger.logInfo(eAMUtility.class,"initMFSForSync","Sync is not initiated, hence invoking CSM");
              LoginHelper lh =
                  (LoginHelper)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
              // Navigation happens before doWait, and any exception from either step is ignored.
              AdfmfContainerUtilities.gotoFeature("CSM");           
              lh.doWait("doSync");        
           } catch (Exception e) {
               //DO Nothing
           }
        } 
        AppLogger.logInfo(eAMUtility.class,"initMFSForSync()","End");        
    }
    
    public static Locale appsUtilDevLangToLocale(String devLang) {
        // Splits the tag on hyphens and uses only the first two tokens: "en-US" gives en_US, "fr"
        // gives fr with an empty country, and "zh-Hant-TW" takes Hant as the country. The tag must
        // contain at least one token, because l is dereferenced.
        StringTokenizer tempStringTokenizer = new StringTokenizer(devLang, "-");
        String l = null;
        String c = null;
        if (tempStringTokenizer.hasMoreTokens())
            l = (String)tempStringTokenizer.nextElement();
        if (tempStringTokenizer.hasMoreTokens())
            c = (String)tempStringTokenizer.nextElement();
        // Any tag whose language is ru gets country ru, whatever its second part was.
        if (l.equals("ru"))
            c = "ru";
        return new Locale(l, c == null ? "" : c);
    }    
    
    /**
     * Truncates to the minute in the default time zone, so 10:15:42.123 becomes 10:15:00.000.
     */
    public static Date getDateWithZeroSeconds(Date date){
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }
    
    
    public static void printJVMusage(){             
     // Divisor for converting bytes to megabytes. Integer division drops the fraction, so 3.9 MB
     // of free memory prints as 3.
     int mb = 1024*1024;         
     //Getting the runtime reference from system
     Runtime runtime = Runtime.getRuntime();         
     System.out.println("##### Heap utilization statistics [MB] #####");          
     //Print used memory
     System.out.println("Used Memory:"
         + (runtime.totalMemory() - runtime.freeMemory()) / mb);          
     //Print free memory
     System.out.println("Free Memory:"
         + runtime.freeMemory() / mb);          
     //Print total available memor
     System.out.println("Total Memory:" + runtime.totalMemory() / mb);          
     //Print Maximum available memory
     System.out.println("Max Memory:" + runtime.maxMemory() / mb);     
    }
    
}
