/*
 * Loads a paged list either from the local SQL database (offline) or through the parent list's
 * REST calls (online), and the isOffline flag picks the path. Offline, initListFromLocalDB reads
 * the entity's base query and column list from eam_m_config_queries, or uses the defaults. It
 * wraps the query with whereCondition, addSortBy and LIMIT/OFFSET, binds bindVariables followed by
 * range and offset in mapParams, and turns each row into a bean by reflection. searchGeneric,
 * initList, listRangeScan and sortBy reset or advance the list window, call the matching loader
 * and restore saved state when the load fails. setSearchQueryParams and restoreBackUpList save and
 * restore the where condition and binds around a search, and addOrUpdateRecord runs one write
 * statement in its own transaction.
 */
package oracle.apps.eam.mobile.utils;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

import oracle.adfmf.beans.IntrospectionException;
import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.user.userPreferences;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

/**
 * Relies on getVOName() to select the config row for the entity and on getRowClass() as the bean
 * type that each result row becomes.
 */
public abstract class EamList extends ParentList 
{

    /**
     * The initializer value does not last: the constructor replaces it, and checkIsOfflineMode()
     * sets the final value.
     */
    protected boolean isOffline = true;
    
    /**
     * Replaced on every initListFromLocalDB call by the config table value or by
     * defaultOfflineQuery, so a value set through the setter lasts only until the next load.
     */
    protected String offlineQuery = null; 
    
    /**
     * Used when eam_m_config_queries has no row or an empty query for this entity; if this is null
     * or empty too, no query runs and the list is left as it was.
     */
    protected String defaultOfflineQuery = null; 
    
    /**
     * Comma-separated column names, each matched without regard to case against the row bean's
     * property names, e.g. "Id,Status" fills the properties id and status.
     */
    protected String offlineQueryAttributes = ""; 

    protected String defaultOfflineQueryAttributes = ""; 

    //Used for offline queries
    protected String whereCondition = "";
    /**
     * Values for the "?" placeholders in whereCondition, bound in list order from index 1, with
     * range and offset bound after them; setSearchQueryParams reads its size, so it must be set
     * before a search.
     */
    protected List bindVariables = null; 


    /**
     * Snapshot taken by setSearchQueryParams before search filters are appended, and put back by
     * restoreBackUpList.
     */
    protected String whereConditionBackup = "";
    protected List bindVariablesBackup = null;

    /**
     * Reads the global offline preference first, but checkIsOfflineMode() runs afterwards and
     * overwrites isOffline with the user preference.
     */
    public EamList() throws Exception
    {
        String offline = PreferenceStore.getPreference("GLOBAL",
                                                       "CC_LOGIN",
                                                       "oracle.ebs.offline");
        isOffline = false;
        if ((offline != null) && ("Y".equals(offline)))
        {
            isOffline = true;
        }
        
        
        // Runs last, so only the user preference's "true" value decides the mode that the
        // constructor leaves.
        checkIsOfflineMode();

    }


    public void setIsOffline(boolean isOffline)
    {
        this.isOffline = isOffline;
    }

    public boolean isIsOffline()
    {
        return isOffline;
    }

    public void setOfflineQuery(String offlineQuery)
    {
        this.offlineQuery = offlineQuery;
    }

    public String getOfflineQuery()
    {
        return offlineQuery;
    }
 
    public void setDefaultOfflineQuery(String defaultOfflineQuery)
    {
        this.defaultOfflineQuery = defaultOfflineQuery;
    }

    public String getDefaultOfflineQuery()
    {
        return defaultOfflineQuery;
    }
    
 
    public void setOfflineQueryAttributes(String offlineQueryAttributes)
    {
        this.offlineQueryAttributes = offlineQueryAttributes;
    }

    public String getOfflineQueryAttributes()
    {
        return offlineQueryAttributes;
    }
    
 
    public void setDefaultOfflineQueryAttributes(String defaultOfflineQueryAttributes)
    {
        this.defaultOfflineQueryAttributes = defaultOfflineQueryAttributes;
    }

    public String getDefaultOfflineQueryAttributes()
    {
        return defaultOfflineQueryAttributes;
    }

    public void setWhereCondition(String whereCondition)
    {
        this.whereCondition = whereCondition;
    }

    public String getWhereCondition()
    {
        return whereCondition;
    }

    public void setBindVariables(List bindVariables)
    {
        this.bindVariables = bindVariables;
    }

    public List getBindVariables()
    {
        return bindVariables;
    }

    public void setWhereConditionBackup(String whereConditionBackup)
    {
        this.whereConditionBackup = whereConditionBackup;
    }

    public String getWhereConditionBackup()
    {
        return whereConditionBackup;
    }

    public void setBindVariablesBackup(List bindVariablesBackup)
    {
        this.bindVariablesBackup = bindVariablesBackup;
    }

    public List getBindVariablesBackup()
    {
        return bindVariablesBackup;
    }
    
    /**
     * Cached after the first getServerTimeZone call; stays null until then.
     */
    protected String serverTimeZone = null;
    
    /**
     * Returns the cached zone once set. On the first call it caches the device zone ID, then
     * replaces it with the EAM_M_SERVER_TIMEZONE profile value if a row exists. A missing row or a
     * failed query leaves the device zone cached, and later calls do not query again.
     */
    public String getServerTimeZone()
    {
        String tz = null;
        
        if (serverTimeZone != null)
        {
            return serverTimeZone;
        }
        else
        {
            // Set before the query so a failed lookup still leaves a usable zone ID and later
            // calls return at once.
            serverTimeZone =  TimeZone.getDefault().getID();
        }
        
                
        Connection conn = null;
        Statement st = null; 
        ResultSet rs = null;      
        PreparedStatement ps = null;

        try
        {
            conn = Synchronizer.getConnection();
            conn.setAutoCommit(false);  
            st = conn.createStatement();   
            rs = st.executeQuery("SELECT profile_option_value FROM eam_m_profiles " + "WHERE  profile_option_name='EAM_M_SERVER_TIMEZONE'");
            // Only the first row is read; any further rows are ignored.
            while (rs.next())
            {
                tz = rs.getString("profile_option_value");
                break;
            }
        }
        catch (SQLException sqle)
        {
            AppLogger.logException(this.getClass(), "SQLException in getServerTimeZone()", sqle);
        }  
        catch (Exception e)
        {
            AppLogger.logException(this.getClass(), "getServerTimeZone()", e);
        }
        finally
        {
            try
            {
               if (ps != null) ps.close();
               if (rs != null) rs.close();
               if (st != null) st.close();
            }
            catch (SQLException sqle)
            {
                //ignore SQL error on close
            }
        }

        
    if (tz != null)
    {
        serverTimeZone = tz;
    }
        return serverTimeZone;
    }

    /**
     * Returns null here; a subclass supplies the local column name used for ordering when offline.
     */
    public String getSortAttributeIndexForUI()
    {
        return null;
    }
    
    public String getSortAttributeNameDisconnected()
    {
        // Starts as "" so that no sort spec, or an empty first entry, yields an empty name.
        String columnName = "";
        String sortSpecIndex[] = super.getSortSpec();
        /* in case user is just browing between tabs, 
         * where no sort is applied yet, 
         * so didn't do anything, return ""
         */
        if (null!=sortSpecIndex && null!=sortSpecIndex[0])
        {
            columnName = getSortAttributeIndexForUI();
        }
        return columnName;        
    }
    
    
  /*
   * Functions that are override from Parent List
   * Parent list has two typse one type calls using RESTFUL, the other using SQLite or SqlServer
   * Need to change some functions to handle both types
   */    

  public String getSortAttributeName()
  {
    // Online the parent supplies the name; offline the name must be a column of the local query,
    // because addSortBy puts it straight into the SQL.
    if (!isOffline)
    {
      return super.getSortAttributeName();
    }
    else 
    {
      return getSortAttributeNameDisconnected();
    }
  }
    
  /**
   * Called to update bindVariables and whereCondition to apply search filters
   *
  * @param whereSearchCondition where condition to apply to existing query string
  * @param searchBinds List containing search values.
  * @return void
  **/    
    public void setSearchQueryParams(String whereSearchCondition, List searchBinds)
    {           
        // A new list is built so that the backup is not the same object as the list that the loop
        // below appends to; sharing it would leave the search binds in the backup.
        List bkpVariables = new ArrayList() ; 
        
        for (int i=0;i<getBindVariables().size();i++)
        {
                bkpVariables.add(getBindVariables().get(i));
        }
        
        setBindVariablesBackup(bkpVariables);
        setWhereConditionBackup(getWhereCondition());
                
        // Search binds go after the existing ones because the search text is appended after the
        // existing where text, so placeholder order matches, e.g. "where a = ?" with [5] plus "
        // and b like ?" with ["x%"] gives "where a = ? and b like ?" with [5, "x%"].
        for (int i=0;i<searchBinds.size();i++)
        {
            getBindVariables().add(searchBinds.get(i));
        }     

        // Joined with one space, so whereSearchCondition must begin with its own connector such as
        // "and"; the combined text must still start with "where" if it is not empty.
        setWhereCondition(getWhereCondition() + " " + whereSearchCondition);
    }

    
    /**
     * <h4>
     * Set the list props according to backup values of list, expects the lists to be set to
     * backup..
     * </h4>
     */
 
    public void restoreBackUpList()
    {
          // Every restored value is set before initListProperties() so that the list properties
          // are computed from the restored state.
          setList(getBackupList());
          setListFirst(getBacklistFirst());
          setListRange(getBacklistRange());
          setRestParams(getBackuprestParams());
          setBindVariables( getBindVariablesBackup());
          setWhereCondition(getWhereConditionBackup());
          initListProperties();
    }

  /**
   * Reloads the list from the first row, from the local database in offline mode
   * or from the REST service otherwise.
   */
  public void searchGeneric()
  {
    // Starts a fresh load: clears the rows and resets the offset to 0 before the loader runs, so
    // the first page comes back.
    AppLogger.logInfo(this.getClass(), "searchGeneric()", "Start");  
    setList(new ArrayList());
    setListFirst(0);
    initListProperties();
    
    try
    {
      if (isOffline)
      {        
            initListFromLocalDB(); 
        // The offset passed is 0 here, because the list was just reset.
        setUIAfterLoadingCall(true, true, getListFirst());
      }
      else 
      {
        initListFromRestCall(); 
        setUIAfterRestCall(true, true);
      }
    }
    catch (AdfException adfe)
    {
      // On failure the search is cleared and the indicator hidden before rethrowing; any other
      // exception is wrapped in AdfException so callers only see that type.
      clearSearch(false);   
      hideLoadingIndicator();
      throw adfe;
    }  
    catch (Exception e)
    {
      clearSearch(false);   
      hideLoadingIndicator();  
      throw new AdfException(e);
    }    
    
    AppLogger.logInfo(this.getClass(), "searchGeneric()", "End");    
  }




   /**
   * Handles the list range scan events for both offline and online mode.
   */
  public void listRangeScan()
  {
    AppLogger.logInfo(this.getClass(), "listRangeScan()", "Start" + getVOName());         
    // Does nothing when the last load returned fewer rows than the range, which sets this flag to
    // false.
    if (getMoreListItemsAvailable())
    {                 
      if (!isOffline)
      {
        // Offset and load-more value are saved so the catch block can return the REST parameters
        // to their state before the scan.
        Integer tmpListFist = getListFirst();
        //first backup the values for OFFSET + LOAD MORE BUTTON
        String tmpLoadMore = (String)(getRestParams().getParamValue(Params.LOAD_MORE_PARAM_NAME));        
        // Example: with listFirst 25 and range 25 the next request uses RANGE_START "50" and
        // LOAD_MORE "Y"; on failure both go back to 25 and the saved value.
        try
        {
          //increment offset
          setListFirst(getListFirst() + getListRange());
          
          //set the offset param
          getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, String.valueOf(getListFirst()));
          //set the scan more param
          getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, "Y");
          //get the rest data
          initListFromRestCall();
          // Reference comparison: when the displayed list is the backup list from initList, new
          // rows land in the backup too, so the backup offset is kept in step for
          // restoreBackUpList.
          if (getBackupList() == getList())
          {
            setBacklistFirst(getListFirst());
          }
          setUIAfterRestCall(false, true);
        }
        catch (AdfException adfe)
        {
          AppLogger.logException(this.getClass(), "edfe-listRangeScan", adfe);
          //decrement offset
          setListFirst(tmpListFist);
          //set backup offset params
          getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, String.valueOf(getListFirst()));
          //set the scan more param
          getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, tmpLoadMore);
          hideLoadingIndicator();
          throw adfe;
        }        
      }
      else 
      {
        // Offline scan: the list is not cleared, so initListFromLocalDB appends the next page at
        // OFFSET = listFirst + range.
        Integer tmpListFist = getListFirst();
        try
        {
           setListFirst(getListFirst() + getListRange());     
          
          initListFromLocalDB(); 
          if (getBackupList() == getList())
          {
            setBacklistFirst(getListFirst());
          }

          setUIAfterLoadingCall(false, true, getListFirst());
        }
        catch (Exception e)
        {
          AppLogger.logException(this.getClass(), "e-listRangeScan", e);
          setListFirst(tmpListFist);     
          hideLoadingIndicator();
          throw new AdfException(e);
        }
      }
    }
    AppLogger.logInfo(this.getClass(), "listRangeScan()", "End" + getVOName());  
  }
 


    /**
     * <h4>
     * Clears the list and reloads it from the local database or the REST service, then stores the backup values.
     * </h4>
     */

    public void initList(boolean doRefresh, boolean hideLoadingIndicator)
    {
        // Clears rows and resets the offset to 0 before loading, so initList always reloads from
        // the first row.
        clearList();
        setListFirst(0);
        initListProperties();
        providerChangeSupport.fireProviderRefresh(getProviderKey());
        // The sort spec is set before loading because addSortBy reads it while the offline query
        // is built.
        setSortSpecWhenInit(getSortAttributeIndex(), getSortDirection());
        if (isOffline)
        {
            initListFromLocalDB();
            // The backup holds the same list object, not a copy, so rows added later by
            // listRangeScan also appear in the backup.
            setBackupList(getList());
            setBacklistFirst(getListFirst());
            setBacklistRange(getListRange());
            setUIAfterLoadingCall(doRefresh, hideLoadingIndicator, getListFirst());
        }
        else
        {
            // The online range start is forced to 0 so the request matches the reset listFirst.
            getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, "0");
            initListFromRestCall();
            setBackuprestParams(getRestParams());
            setBackupList(getList());
            setBacklistFirst(getListFirst());
            setBacklistRange(getListRange());
            setUIAfterRestCall(doRefresh, hideLoadingIndicator);
        }
    }
   
    /**
     * <h4>
     * To be implemented by child class if there are any prepared statement bindings other that the where conditions.
     * </h4>
     */

    public void addBindings(PreparedStatement ps) throws SQLException
    {}

    /**
     * <h4>
     * Adds any conditions to the query, child implementation optional (though defined in parent
     * Should be implemented in most lists
     * </h4>
     */

    public String addWhereConditions()
    {
       
       // Wraps the base query as a subquery so whereCondition can filter on its output columns,
       // e.g. base "select x from t" and "where x = ?" give "SELECT * FROM ( select x from t )
       // where x = ?"; an empty whereCondition leaves the plain wrapper.
       String query = "SELECT * FROM ( " + offlineQuery + " ) " + whereCondition;
       
       return query;
        
    }    
    
    /**
     * <h4>
     * Adds sort by to query, using the current sort attribute and direction.
     * </h4>
     */

    public String addSortBy(String query)
    {
        // Adds ORDER BY only when a sort spec exists; direction "D" becomes desc and any other
        // value asc, e.g. name STATUS with "A" appends " order by STATUS asc".
        String[] tsortspec = getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";

        
        if (tsortspec != null)
        {
            orderByAttribute = getSortAttributeName();
            orderByDirection = getSortDirection();
            orderByDirection = orderByDirection.equals("D") ? "desc" : "asc";
            query = query + " order by " + orderByAttribute + " " + orderByDirection;
        }
        return query;
    }

    /**
     * <h4>
     * The parameters mapping that should be used for ALL offline calls
     * Handles Date, Integer, Long, Double, Float and String bind values, then binds the row range and offset.
     * If any other parameters types are required, they should be added here
     * </h4>
     */

    public void mapParams(PreparedStatement ps) throws SQLException
    {
        // A single index runs across the where binds, then the range and offset, which match the "
        // LIMIT ? OFFSET ?" text that initListFromLocalDB appends; with two binds the range goes
        // to 3 and the offset to 4.
        int i = 1;
        if (bindVariables != null)
        {
            for (Object arg : bindVariables)
            {
                if (arg instanceof Date)
                {
                    // Any java.util.Date is bound as a Timestamp carrying the same millisecond
                    // time.
                    ps.setTimestamp(i++, new java.sql.Timestamp(((java.util.Date) arg).getTime()));
                }
                else if (arg instanceof Integer)
                {
                    ps.setInt(i++, ((Integer) arg).intValue());
                }
                else if (arg instanceof Long)
                
                {
                    ps.setLong(i++, ((Long) arg).longValue());
                }
                else if (arg instanceof Double)
                {
                    ps.setDouble(i++, ((Double) arg).doubleValue());
                }
                else if (arg instanceof Float)
                {
                    ps.setFloat(i++, ((Float) arg).floatValue());
                }
                else
                {
                    // Values of any other class are cast to String, so they must be String or
                    // null.
                    ps.setString(i++, (String) arg);
                }
            }
        }
        
        // Range is LIMIT and listFirst is OFFSET, e.g. range 25 with listFirst 50 returns rows 51
        // to 75.
        ps.setInt(i++, getListRange());
        ps.setInt(i++, getListFirst());

    }  
    
    /**
     * Same type mapping as above, without range and offset; used for write statements, and a null
     * list binds nothing.
     */
    public void mapParams(PreparedStatement ps, List Values) throws SQLException
    {
        int i = 1;
        
        if (Values != null)
        {
            for (Object arg : Values)
            {
                if (arg instanceof Date)
                {
                    ps.setTimestamp(i++, new java.sql.Timestamp(((java.util.Date) arg).getTime()));
                }
                else if (arg instanceof Integer)
                {
                    ps.setInt(i++, ((Integer) arg).intValue());
                }
                else if (arg instanceof Long)
                
                {
                    ps.setLong(i++, ((Long) arg).longValue());
                }
                else if (arg instanceof Double)
                {
                    ps.setDouble(i++, ((Double) arg).doubleValue());
                }
                else if (arg instanceof Float)
                {
                    ps.setFloat(i++, ((Float) arg).floatValue());
                }
                else
                {
                    ps.setString(i++, (String) arg);
                }
            }
        }


    }  

    /**
     * <h4>
     * Main function that executes the call to the local database.
     * Reads the entity query and attributes from eam_m_config_queries (falling back to the defaults),
     * runs the SQL statement and parses the result set into row objects.
     * Used instead of initListFromRestCall in offline mode.
     * </h4>
     */

    protected void initListFromLocalDB()
    {
        // Takes the connection from Synchronizer, runs the config lookup and then the list query
        // on it, and appends the rows to the current list. Any failure reaches the caller as
        // AdfException.
        AppLogger.logInfo(this.getClass(), "initListFromLocalDB()", "Start");
        Connection conn = null;
        Statement st = null;
        ResultSet rs = null;      
        PreparedStatement ps = null;
        boolean    autoCommit = false;
        String finalQuery = "";

        try
        {            
            conn = Synchronizer.getConnection();
            
            if (conn == null)
            {
               AppLogger.logError(TempTableSupport.class, "initListFromLocalDB()", "Synchronizer.getConnection() is null");
            } 
            // The caller's autocommit mode is saved here and put back in the finally block.
            autoCommit = conn.getAutoCommit();
            conn.setAutoCommit(false);
                        
            // The entity name comes from getVOName() and is written into the SQL literal; it must
            // not contain a single quote.
            String queryConfigEntity =  "select entity_base_query, entity_client_attributes\n" +
                             " from eam_m_config_queries\n" +
                             " where entity_name = '" + getVOName() + "'\n";  
                        
            // Cleared first so a missing config row falls back to the defaults instead of keeping
            // values from an earlier load.
            offlineQuery = null;
            offlineQueryAttributes = null;                

            try
            {
              st=conn.createStatement();
              rs = st.executeQuery(queryConfigEntity);
              if (rs.next())
              {
                  offlineQuery = rs.getString("entity_base_query");
                  offlineQueryAttributes = rs.getString("entity_client_attributes");
              }
            }
            catch (Exception e)
            {
              AppLogger.logError(this.getClass(), "Exception 1 initListFromLocalDB()", "offlineQueryAttributes="+offlineQueryAttributes);
            }

            if ((offlineQuery == null) || (offlineQuery.equals("")))
            {
                AppLogger.logError(this.getClass(), "initListFromLocalDB()",getVOName()+" Using default query - not using query in eam_m_config_queries");
                offlineQuery = defaultOfflineQuery;
            }
            if ((offlineQueryAttributes == null) || (offlineQueryAttributes.equals("")))
            {
                AppLogger.logError(this.getClass(), "initListFromLocalDB()",getVOName()+" Using default query attributes- not using query attributes in eam_m_config_queries");
                offlineQueryAttributes = defaultOfflineQueryAttributes;
            }
            AppLogger.logInfo(this.getClass(), "initListFromLocalDB()",getVOName()+" final queryattr ="+offlineQueryAttributes);
                        

            // With no query from either source nothing runs, and the list and the more-items flag
            // keep their previous values.
            if ((offlineQuery != null) && (!offlineQuery.equals("")))
            {
                finalQuery = addWhereConditions();
                finalQuery = addSortBy(finalQuery);
                // Resulting shape: "SELECT * FROM ( base ) where ... order by COL asc LIMIT ?
                // OFFSET ?", with placeholders filled in that order by mapParams.
                finalQuery = finalQuery + " LIMIT ? OFFSET ?";

                AppLogger.logInfo(this.getClass(), "initListFromLocalDB()",getVOName()+" final query ="+finalQuery);
                ps = conn.prepareStatement(finalQuery);
                mapParams(ps);

                rs = ps.executeQuery();
                // Appends to the current list, so callers clear it first for a reload and keep it
                // when paging.
                parseResultSetAndAddToList(rs);        
            }

        }
        catch (SQLException sqle)
        {
            // Errors are logged here and rethrown as AdfException, so callers can restore their
            // list state.
            AppLogger.logError(this.getClass(), "initListFromLocalDB()",getVOName()+" final query ="+finalQuery);
            AppLogger.logException(this.getClass(), "SQLException in initListFromLocalDB()", sqle);
            sqle.printStackTrace();
            throw new AdfException(sqle);
        }  
        catch (Exception e)
        {
            AppLogger.logError(this.getClass(), "initListFromLocalDB()",getVOName()+" final query ="+finalQuery);
            AppLogger.logException(this.getClass(), "initListFromLocalDB()", e);
            e.printStackTrace();               
            throw new AdfException(e);
        }
        finally
        {
            try
            {
               if (ps != null) ps.close();
               if (rs != null) rs.close();
               if (st != null) st.close();
               // Restores the autocommit mode saved before the query.
               if (conn != null) conn.setAutoCommit(autoCommit);
            }
            catch (SQLException sqle)
            {
                //ignore SQL error on close
            }
        }
         AppLogger.logInfo(this.getClass(), "initListFromLocalDB()", "End");
    }

    /**
     * Tries a conversion from the server time zone to the device time zone first, then ISO 8601
     * parsing, and returns null if both throw; the row and attribute arguments are not used.
     */
    protected Date parseDate (String dateString, Object rowObject, String attributeName)
    {
        Date aDate = null;
        try
        {
            aDate = EBSDateUtility.EbsDateToLocalDate(dateString, getServerTimeZone(), TimeZone.getDefault().getID());
        }
        catch (Exception e)
        {
            //try next method
            try
            {
                aDate = EBSDateUtility.EbsDateToIso8601ToDate(dateString);
            }
            catch (Exception ex)
            {
                AppLogger.logError(this.getClass(), "Error parsing date string", dateString);
                aDate = null;
            }
        }
        return aDate;
        
    }
    /**
     * <h4>
     * Converts result sets to the object, called for offline mode only.
     * </h4>
     */

    protected void populateListFromResultSet(List tmpList, ResultSet rs) throws SQLException, java.lang.ClassNotFoundException,
                                                                                java.lang.InstantiationException,
                                                                                java.lang.IllegalAccessException,
                                                                                IntrospectionException,
                                                                                InvocationTargetException
                                                                               
    {
        // Turns each result row into a new getRowClass() instance and adds it to tmpList. Any
        // exception is logged and rethrown.
        AppLogger.logInfo(this.getClass(), "populateListFromResultSet()", "Start");
        try 
        {
          // Property descriptors are keyed by upper-case name so that column names match whatever
          // their case.
          PropertyDescriptor[] fds = Introspector.getBeanInfo(getRowClass()).getPropertyDescriptors();
          Hashtable<String, PropertyDescriptor> aht = new Hashtable<String, PropertyDescriptor>();
          for (int j = 0; j < fds.length; j++)
          {
              aht.put(fds[j].getName().toUpperCase(), fds[j]);
          }
          
            
            while (rs.next())
            {
                // A new bean is made for each row through the class's no-argument constructor.
                Object row = Class.forName(getRowClass().getName()).newInstance();
                // Listed names with no matching property are skipped; a name that matches a
                // property but is not a result column makes getString throw.
                String[] attribute = offlineQueryAttributes.split(",");
                for (int i = 0; i < attribute.length; i++)
                {
                    String attributeName = attribute[i];
                    PropertyDescriptor pd = aht.get(attributeName.toUpperCase());
                    if (pd != null)
                    {
                        Method fdsw = pd.getWriteMethod();
                        pd.getReadMethod();
                        Class fdsType = pd.getPropertyType();
                        // Only Date, String, Integer, BigInteger and BigDecimal properties are
                        // filled; null or empty column values leave the property at its bean
                        // default.
                        if (fdsType == Date.class)
                        {
                            Date[] values = new Date[1];
                            String dbValue = rs.getString(attributeName);
                            if ((dbValue != null) && (!dbValue.equals("")))
                            {
                              // parseDate can return null, and the setter is then called with
                              // null.
                              Date value = parseDate(dbValue, row, attributeName);
                              values[0] = value;
                              fdsw.invoke(row, (Object[]) values);
                            }
                        }
                        else if (fdsType == String.class)
                            {
                                 String[] values = new String[1];
                                 String dbValue = rs.getString(attributeName);
                                 if ((dbValue != null) && (!dbValue.equals("")))
                                 {
                                   String value = dbValue;
                                   values[0] = value;
                                   fdsw.invoke(row, (Object[]) values);
                                 }
                            }else if (fdsType == Integer.class)
                             {
                                  Integer[] values = new Integer[1];
                                  String dbValue = rs.getString(attributeName);
                                  if ((dbValue != null) && (!dbValue.equals("")))
                                  {
                                    // Text that is not a whole number, such as "1.5", throws
                                    // NumberFormatException, which the catch below logs and
                                    // rethrows.
                                    Integer value = new Integer(dbValue);
                                    values[0] = value;
                                    fdsw.invoke(row, (Object[]) values);
                                  }
                             }else if (fdsType == BigInteger.class)
                            
                            {
                                 BigInteger[] values = new BigInteger[1];
                                 String dbValue = rs.getString(attributeName);
                                 if ((dbValue != null) && (!dbValue.equals("")))
                                 {
                                   BigInteger value = new BigInteger(dbValue);
                                   values[0] = value;
                                   fdsw.invoke(row, (Object[]) values);
                                 }
                
                                                           
                            }else if (fdsType == BigDecimal.class)
                            {
                                 BigDecimal[] values = new BigDecimal[1];
                                 String dbValue = rs.getString(attributeName);
                                 if ((dbValue != null) && (!dbValue.equals("")))
                                 {
                                   BigDecimal value = new BigDecimal(dbValue);
                                   values[0] = value;
                                   fdsw.invoke(row, (Object[]) values);
                                 }
                
                                                           
                            }
                    } 
                }
                // The row is added even when none of its attributes matched a property.
                tmpList.add(row);
                
            }
          }
          catch (Exception e)
          {
         e.printStackTrace();
         AppLogger.logError(this.getClass(), "populateListFromResultSet()", e.getMessage());
         AppLogger.logException(this.getClass(), "populateListFromResultSet()", e);
         throw e;
      }
        AppLogger.logInfo(this.getClass(), "populateListFromResultSet()", "End");

    }


  public void sortBy()
  {
    // Returns at once when there are no REST parameters, whether offline or online.
    if (getRestParams() ==null)
    {
        return;
    }
    String[] tsortspec = getSortSpec();
    String orderByAttribute = "";
    String orderByDirection = "";
    
    
    if (tsortspec != null)
    {
        // The REST path orders by the sort spec's attribute index and direction; the offline path
        // reads the sort spec again inside addSortBy.
        orderByAttribute = getSortAttributeIndex();
        orderByDirection = getSortDirection();
    }  
    
    if (isOffline)
    {
      //need to keep these values incase the offline call fails. (some memory overhead involved, doing backup of these lists).        
        List currentlist = getList();       
        Integer currentListFirst = getListFirst();           

        //current sort datta will be overwritten IF the new call works.
        String currentOrderBy = "";
        String currentOrderByDir = "";

        //clear these lists, do again on complete
        setList(new ArrayList());
        // Sorting reloads from the first row, so the offset goes back to 0.
        setListFirst(0);

        initListProperties();        
        
        try
        {                                        
            initListFromLocalDB();
            // The indicator is not hidden on success here (second argument false).
            setUIAfterLoadingCall(true, false, getListFirst()); 
        }
        catch (Exception e)
        {
            //Can go wrong here if : DB connectin fails (front end, without DB connection, nulls with not handled etc)

            //We don't change the range scan values here so don't need to revert the range or offset.     

           //restor old sort info
            setSortSpec(currentOrderBy,currentOrderByDir);           

             //can't set range or offset incase the search did some scanning.
            setList(currentlist);
            setListFirst(currentListFirst);                
            initListProperties();  

            //rethrow error
            throw new AdfException(e);              
        }
        
    }
    else 
    {

        List currentlist = getList();       
        Integer currentListFirst = getListFirst();           

        //current sort datta will be overwritten IF the new call works.
        String currentOrderBy = (String)(getRestParams().getParamValue(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME));
        String currentOrderByDir = (String)(getRestParams().getParamValue(Params.ORDER_BY_DIRECTION_PARAM_NAME));

        String currentRangeStart = (String)(getRestParams().getParamValue(Params.RANGE_START_PARAM_NAME));
        String currentRangeSize = (String)(getRestParams().getParamValue(Params.RANGE_SIZE_PARAM_NAME));
        String currentLoadMore = (String)(getRestParams().getParamValue(Params.LOAD_MORE_PARAM_NAME));  


        //clear these lists, do again on complete
        setList(new ArrayList());
        setListFirst(0);                  

        //set the new sort params
        getRestParams().updateParam(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        getRestParams().updateParam(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);

        //reset these 
        getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, "0");
        // Range size is reset with the offset so the sorted request returns a first page of normal
        // size.
        getRestParams().updateParam(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        //reset the scan value
        getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, "N");

        initListProperties();

        try
        {
            initListFromRestCall();
            setUIAfterRestCall(true, false);
        }
        catch (AdfException adfe)
        {
            //restore to search settings
            setSortSpec(currentOrderBy,currentOrderByDir);

            //can't set range or offset incase the search did some scanning.
            setList(currentlist);
            setListFirst(currentListFirst);     

            //restore the previous rest params
            getRestParams().updateParam(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, currentOrderBy); 
            getRestParams().updateParam(Params.ORDER_BY_DIRECTION_PARAM_NAME, currentOrderByDir); 
            getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, currentRangeStart); 
            getRestParams().updateParam(Params.RANGE_SIZE_PARAM_NAME, currentRangeSize); 
            getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, currentLoadMore); 

            //set the object properties  
            initListProperties();        

            throw adfe;
        }

    }      
  }
  
 

    protected void parseResultSetAndAddToList(ResultSet rs) throws SQLException, java.lang.ClassNotFoundException,
                                                                                  java.lang.InstantiationException, java.lang.IllegalAccessException, 
                                                                                  IntrospectionException, InvocationTargetException
    {
        // Rows are collected in a temporary list first and appended only after every row was
        // converted, so a failure partway adds none of them.
        List tmpList = new ArrayList();
        populateListFromResultSet(tmpList, rs);

        for (int j = 0; j < tmpList.size(); j++)
        {
            this.getList().add(tmpList.get(j));
        }

        //fewer rows than the range means the last page was reached
        if (tmpList.size() < getListRange())
        {
            setMoreListItemsAvailable(false);
        }
        else
        {
            setMoreListItemsAvailable(true);
        }

        setNoListItemsAvailable();
    }   
    
    
    /**
     * Returns FALSE when there is no connection or when the statement fails, after rolling back in
     * that case, and returns TRUE only after a commit.
     */
    public Boolean addOrUpdateRecord(String statement, List Values)
    {
        AppLogger.logInfo(this.getClass(), "addOrUpdateRecord()", "Start");
        Connection conn = Synchronizer.getConnection();
        PreparedStatement st = null;
        boolean autoCommit = false;

        if (conn == null)
        {
            AppLogger.logError(this.getClass(), "addOrUpdateRecord()", "No Connection Obtained");
            return Boolean.FALSE;
        }
        else
        {
            AppLogger.logError(this.getClass(), "addOrUpdateRecord()", "Statement=" + statement);
        }

        try
        {
            autoCommit = conn.getAutoCommit();
            // Autocommit is turned off so the update and the commit or rollback below form one
            // transaction.
            conn.setAutoCommit(false);

            st =conn.prepareStatement(statement); 

                        
            mapParams(st, Values);
            
            st.executeUpdate();
            conn.commit();
            
        }
        catch (SQLException sqle)
        {
            AppLogger.logException(this.getClass(), "addOrUpdateRecord()", sqle);
            try
            {
                conn.rollback();
            }
            catch (SQLException sqle2)
            {
                AppLogger.logException(this.getClass(), "addOrUpdateRecord()", sqle2);
            }
            return Boolean.FALSE;
        }
        catch (Exception e)
        {
            AppLogger.logException(this.getClass(), "addOrUpdateRecord()", e);
            try
            {
                conn.rollback();
            }
            catch (SQLException sqle2)
            {
                AppLogger.logException(this.getClass(), "addOrUpdateRecord()", sqle2);
            }
            return Boolean.FALSE;
        }
        finally
        {
            try
            {
                if (st != null)
                    st.close();
                // Restores the autocommit mode the connection had before the call.
                conn.setAutoCommit(autoCommit);
            }
            catch (SQLException e)
            {
                AppLogger.logError(this.getClass(), "populateListFromResultSet()", e.getMessage());
                AppLogger.logException(this.getClass(), "populateListFromResultSet()", e);
            }
        }


        return Boolean.TRUE;
    }
    
    /**
     * Only the exact string "true" turns on offline mode; null or any other value turns it off.
     */
    public void checkIsOfflineMode()
    {
       userPreferences prefs = new userPreferences();
       String offline = prefs.getEnableOfflineMode(); 
        if ((offline != null) && (offline.equals("true")))
        {
            isOffline = true;
        }
        else 
        {
            isOffline = false;
        }

    }    


}
