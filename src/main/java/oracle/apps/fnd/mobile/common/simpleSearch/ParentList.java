/*
 * Keeps an abstract, paged list of rows loaded from a server by XML POST requests, and tells the
 * UI about changes through property-change and provider-change events. initList loads the first
 * page and saves the list, its position, the request parameters and the sort spec as a backup.
 * listRangeScan appends later pages, and searchGeneric and sortBy swap in a fresh list from a new
 * request. clearSearch either restores that backup or reloads. Every load goes through
 * initListFromRestCall, which calls invokeRestService, then parseResponseAndAddToList and
 * populateList, then setUIAfterRestCall. The last HTTP status is kept for the isHttp* checks.
 */
package oracle.apps.fnd.mobile.common.simpleSearch;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.el.ValueExpression;

import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.util.EBSXML;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public abstract class ParentList {
    /**
     * Page size used when no other range is set; it is public and not final, so a change affects
     * every list created afterwards.
     */
    public static int DEFAULT_RANGE = 25; //default range to be used 

    /**
     * Index of the first row of the most recently requested page; listRangeScan moves it forward
     * by listRange for each page.
     */
    private int listFirst = 0; // start index pointer
    private int listRange = DEFAULT_RANGE; // default value
    private boolean moreListItemsAvailable = false; // boolean indicating if more items to load are available	
    private boolean noListItemsAvailable = false; // boolean indicating if any items are available

    private boolean scanSupport =
        false; //boolean to identify if list scanning support is available
    
    /**
     * Snapshot taken by initList and used by clearSearch and searchInMemory; it is the same list
     * object as s_List until a search or sort replaces s_List with a new list.
     */
    protected List s_backupList = new ArrayList();
    private int backlistRange = DEFAULT_RANGE; // default value
    private int backlistFirst = 0;
    /**
     * Text entered by the user; clearSearch resets it to "" whichever branch it takes.
     */
    public String inputSearchString = "";

    protected transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    protected transient ProviderChangeSupport providerChangeSupport =
        new ProviderChangeSupport(this);

    /**
     * Rows currently shown; each fetched page is appended to it by parseResponseAndAddToList.
     */
    protected List<Object> s_List = new ArrayList();

    private String VOName; //collection name
    private String VORowName; //collection row name
    private String providerKey;
    private String URLRequest;
    private Class rowClass; //bean class of the rows
    private String[] searchAttributes; //attributes against which search should be performed
    /**
     * Appended as-is to URLRequest to form the request URI of every call, not only the first one.
     */
    private String extraRequestParameters = ""; //aditional rest parameters for initial search
    /**
     * Request parameters whose text form is the POST body; paging and ordering calls change this
     * object in place through updateParam.
     */
    private Params restParams;
    /**
     * Set from restParams by initList and put back by clearSearch; it holds the same Params
     * object, so later in-place updates to restParams also show here.
     */
    private Params backuprestParams;
    /**
     * Attributes the user may sort by; sortSpec refers to them by their position in this list.
     */
    private List sortAttributes = new ArrayList();
    /**
     * Two entries: {attribute index as a string, direction}; null until setSortSpec is called.
     */
    private String[] sortSpec = null;
    /**
     * Copy of sortSpec recorded by initList, so sortOptionsChanged can tell whether the loaded
     * data still matches the chosen sort.
     */
    private String[] sortSpecWhenInit = null;
    /**
     * Last HTTP status; invokeRestService sets it to 0 before sending, so it stays 0 when no
     * response arrives.
     */
    protected int responseCode = 0;

    public ParentList() throws Exception {

    }

    public void setResponseCode(int responseCode) 
    {
        this.responseCode = responseCode;
    }

    public int getResponseCode() 
    {
        return responseCode;
    }

    /**
     * It will return true if returned http code is success i.e. not 0 and lesser than 400
     * @return
     */
    public boolean isHttpServerSuccess() 
    {
        int code = getResponseCode();

        //return code 0 would be received when connection could not be established/server not available/no network connectivity etc
        if (code != 0 && code < 400) {
            return true;
        }
        return false;
    }
    
    /**
     * returns true if http response code is 401 i.e. session Inactive i.e., EBS server returned 401
     * @return
     */
    public boolean isHttpEBSSessionInActive() 
    {
        int code = getResponseCode();
        if (code==401)    
            return true;
        return false;
    }

    /**
     * If http response code is 400 or greater (except for 401) and less than 500 then it indicates invalid request from ADFMF so that we do not send request again to server
     * @return
     */
    public boolean isHttpBadRequest() 
    {
        int code = getResponseCode();
        // 401 is excluded so it is reported only by isHttpEBSSessionInActive; for example 404
        // gives true and 401 gives false.
        if (code != 401 && code >= 400 && code < 500) 
        {
            return true;
        }
        return false;
    }
    /**
     * It will return true if returned http code is a server error i.e. 500 and above
     * @return
     */
    public boolean isHttpServerError() 
    {
        int code = getResponseCode();
        // Any status of 500 or more, for example 503, counts as a server error.
        if (code >= 500) 
        {
            return true;
        }
        return false;
    }

    public void setVOName(String VOName) {
        this.VOName = VOName;
    }

    public String getVOName() {
        return VOName;
    }

    public void setVORowName(String VORowName) {
        this.VORowName = VORowName;
    }

    public String getVORowName() {
        return VORowName;
    }

    public void setProviderKey(String pproviderKey) {
        this.providerKey = pproviderKey;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public void setURLRequest(String URLRequest) {
        this.URLRequest = URLRequest;
    }

    public String getURLRequest() {
        return URLRequest;
    }

    public void setRowClass(Class rowClass) {
        this.rowClass = rowClass;
    }

    public Class getRowClass() {
        return rowClass;
    }

    public void setSearchAttributes(String[] searchAttributes) {
        this.searchAttributes = searchAttributes;
    }

    public String[] getSearchAttributes() {
        return searchAttributes;
    }

    public void setExtraRequestParameters(String extraRequestParameters) {
        this.extraRequestParameters = extraRequestParameters;
    }

    public String getExtraRequestParameters() {
        return extraRequestParameters;
    }

    public void setRestParams(Params restParams) {
        this.restParams = restParams;
    }

    public Params getRestParams() {
        return restParams;
    }

    public void setBackuprestParams(Params backuprestParams) {
        this.backuprestParams = backuprestParams;
    }

    public Params getBackuprestParams() {
        return backuprestParams;
    }

    /**
     * Replaces only the active parameters; the backup stays as it is, so clearSearch can still go
     * back to the initial request.
     */
    public void setSearchRestParams(Params searchRestParams) {
        setRestParams(searchRestParams);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void addProviderChangeListener(ProviderChangeListener l) {
        providerChangeSupport.addProviderChangeListener(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        this.providerChangeSupport.removeProviderChangeListener(l);
    }

    public int getListCount() {
        return s_List.size();
    }

    /**
     * Fires "listFirst" so bound UI components can react to paging.
     */
    public void setListFirst(int listFirst) {
        int oldListFirst = this.listFirst;
        this.listFirst = listFirst;
        this.propertyChangeSupport.firePropertyChange("listFirst",
                                                      oldListFirst,
                                                      listFirst);
    }

    public int getListFirst() {

        return listFirst;
    }

    public void setListRange(int listRange) {
        int oldListRange = this.listRange;
        this.listRange = listRange;
        propertyChangeSupport.firePropertyChange("listRange", oldListRange,
                                                 listRange);
    }

    public int getListRange() {

        return this.listRange;
    }

    public void setMoreListItemsAvailable(boolean moreListItemsAvailable) {
        boolean oldMoreListItemsAvailable = this.moreListItemsAvailable;
        this.moreListItemsAvailable = moreListItemsAvailable;
        this.propertyChangeSupport.firePropertyChange("moreListItemsAvailable",
                                                      oldMoreListItemsAvailable,
                                                      moreListItemsAvailable);
    }

    public boolean getMoreListItemsAvailable() {

        return this.moreListItemsAvailable;
    }

    private void setNoListItemsAvailable(boolean noListItemsAvailable) {
        boolean oldNoListItemsAvailable = this.noListItemsAvailable;
        this.noListItemsAvailable = noListItemsAvailable;
        this.propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                      oldNoListItemsAvailable,
                                                      noListItemsAvailable);

    }

    public boolean isNoListItemsAvailable() {

        return this.noListItemsAvailable;
    }

    /**
     * Derives the flag from the current row count: 0 rows sets it true, and any row sets it false.
     */
    public void setNoListItemsAvailable() {

        setNoListItemsAvailable(this.getListCount() <= 0);
    }

    public void clearList() {
        s_List.clear();
    }

    public List getList() {

        return this.s_List;
    }

    /**
     * Replaces the list reference and fires "list"; callers that still hold the old list keep
     * seeing the old rows.
     */
    public void setList(List s_List) {


        List oldList = this.s_List;
        this.s_List = s_List;
        propertyChangeSupport.firePropertyChange("list", oldList, s_List);
    }


    /**
     * Stores the reference without copying; listRangeScan relies on this identity to tell whether
     * the shown list is still the backup.
     */
    public void setBackupList(List s_backupList) {
        this.s_backupList = s_backupList;
    }

    public List getBackupList() {
        return this.s_backupList;
    }

    public void setBacklistRange(int backlistRange) {
        int oldBacklistRange = this.backlistRange;


        this.backlistRange = backlistRange;
        propertyChangeSupport.firePropertyChange("backlistRange",
                                                 oldBacklistRange,
                                                 backlistRange);
    }

    public int getBacklistRange() {

        return this.backlistRange;
    }

    public void setBacklistFirst(int backlistFirst) {
        int oldBacklistFirst = this.backlistFirst;
        this.backlistFirst = backlistFirst;
        propertyChangeSupport.firePropertyChange("backlistFirst",
                                                 oldBacklistFirst,
                                                 backlistFirst);
    }

    public int getBacklistFirst() {

        return this.backlistFirst;
    }

    public void setInputSearchString(String inputSearchString) {
        String oldInputSearchString = this.inputSearchString;
        this.inputSearchString = inputSearchString;
        propertyChangeSupport.firePropertyChange("inputSearchString",
                                                 oldInputSearchString,
                                                 inputSearchString);
    }

    public String getInputSearchString() {

        return this.inputSearchString;
    }

    public void setEBSSortAttributes(List sortAttributes) {
        this.sortAttributes = sortAttributes;
    }

    public void addEBSSortAttribute(EBSAttribute attr) {
        this.sortAttributes.add(attr);
    }

    /**
     * Builds a new array on each call, so changing the returned array does not change
     * sortAttributes.
     */
    public EBSAttribute[] getEBSSortAttributes() {
        return (EBSAttribute[])(EBSAttribute[])this.sortAttributes.toArray(new EBSAttribute[this.sortAttributes.size()]);
    }
    
    /**
     * Method to store sort options when the list is initialized - This is used to determine if Sort options change any time during Search
     * @param attribute
     * @param direction
     */
    public void setSortSpecWhenInit(String attribute, String direction ) 
    {
        // Recorded without firing a property change, because it only serves as a reference for
        // sortOptionsChanged.
        String [] sortSpec = new String[2];
        sortSpec[0] = attribute;
        sortSpec[1] = direction;
        sortSpecWhenInit = sortSpec;
    }

    private String [] getSortSpecWhenInit() 
    {
        return sortSpecWhenInit;
    }
    
    private String getSortDirectionWhenInit()
    {
        // Uses the same defaults as getSortDirection ("A"), so an unset spec compares equal to an
        // unset current spec.
        if ((sortSpecWhenInit != null) && (sortSpecWhenInit[1]!=null))
        {
            return sortSpecWhenInit[1];
        }
        else
        {
            return "A";
        }
            
    }

    private String getSortAttributeIndexWhenInit()
    {
        if ((sortSpecWhenInit != null) && (sortSpecWhenInit[0]!=null))
        {
            return sortSpecWhenInit[0];
        }
        else
        {
            return "";
        }
            
    }

    /**
     * Builds a new array each time, so the old and new values sent with the "sortSpec" event are
     * separate objects.
     */
    public void setSortSpec(String attribute, String direction) {

        String[] sortSpec = new String[2];
        sortSpec[0] = attribute;
        sortSpec[1] = direction;
        String[] oldSortSpec = this.sortSpec;
        this.sortSpec = sortSpec;

        propertyChangeSupport.firePropertyChange("sortSpec", oldSortSpec,
                                                 sortSpec);

    }
    
    public String [] getSortSpec() {
        return sortSpec;
    }
    
    public String getSortDirection()
    {
        if ((sortSpec != null) && (sortSpec[1]!=null))
        {
            return sortSpec[1];
        }
        else
        {
            return "A";
        }
            
    }

    public String getSortAttributeIndex()
    {
        if ((sortSpec != null) && (sortSpec[0]!=null))
        {
            return sortSpec[0];
        }
        else
        {
            return "";
        }
            
    }

    public String getSortAttributeName()
    {
        if ((sortSpec != null) && (sortSpec[0]!=null))
        {
            // The first entry is parsed as a position in the sort attribute list; a non-numeric
            // value throws NumberFormatException, and a value past the end throws
            // ArrayIndexOutOfBoundsException.
            EBSAttribute attr = getEBSSortAttributes()[Integer.valueOf(sortSpec[0])];
            return attr.getName();
        }
        else
        {
            return "";
        }
            
    }
    
    public void setScanSupport(boolean scanSupport) {
        this.scanSupport = scanSupport;
    }

    public boolean isScanSupport() {
        return this.scanSupport;
    }
  
    /**
     * Assumes another page may exist until parseResponseAndAddToList sees a short page, then sets
     * the empty-list flag from the current row count.
     */
    public void initListProperties() {
        //set default values
        this.setMoreListItemsAvailable(true);
        this.setNoListItemsAvailable();

    }

    /**
     * Puts back the list, paging position and request parameters saved by initList, then works out
     * the availability flags again from the restored rows.
     */
    public void restoreBackUpList() {
        setList(getBackupList());
        setListFirst(getBacklistFirst());
        setListRange(getBacklistRange());
        setRestParams(getBackuprestParams());

        initListProperties();
    }

    public boolean sortOptionsChanged() 
    {
        AppLogger.logInfo(this.getClass(),"sortOptionsChanged()", "Current sortattribute="+getSortAttributeIndex()+" "+ "sortdirection="+getSortDirection());
        AppLogger.logInfo(this.getClass(),"sortOptionsChanged()", "Current sortattributeWhenInit="+getSortAttributeIndexWhenInit()+" "+ "sortdirectionWhenInit="+getSortDirectionWhenInit());
        // Unset values become "" and "A" on both sides. For example, an init spec of null and a
        // current spec of {"0","A"} compares "" with "0", so the method returns true.
        if  ((getSortAttributeIndex().equals(getSortAttributeIndexWhenInit())) && (getSortDirection().equals(getSortDirectionWhenInit())))
        {
            return false;    
        }
        else
        {
            return true;
        }
    }
    /**
     * Clears the search; a new REST request is issued only if sort options changed and issueRequest is true
     * @param issueRequest
     */
    public void clearSearch(boolean issueRequest) 
    {
        
        // With no sort change the backup still matches the requested order, so restoring it avoids
        // a server call.
        if (sortOptionsChanged()==false)
        {
            AppLogger.logInfo(this.getClass(),"clearSearch()", "Sort options did not change - just restore");    
            setInputSearchString("");
            restoreBackUpList();
            providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        }
        else if ((issueRequest == true) && (getBackupList()!=null) && (getBackupList().size()>0))
        {
            // Reached only when a request is allowed and the backup has rows; initList reloads
            // using the backup parameters so the new sort order takes effect.
            AppLogger.logInfo(this.getClass(),"clearSearch()", "Sort options changed - init");
            setInputSearchString("");
            setRestParams(getBackuprestParams());
            initList(); 
        } 
        else
        {
            // Also taken when the backup is null or empty; an empty backup is restored as it is.
            AppLogger.logInfo(this.getClass(),"clearSearch()", "Sort options changed but instructed not to issue request - just restore");
            setInputSearchString("");
            restoreBackUpList();
            providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        }
    }


    /**
     * Public entry point; it always allows a reload when the sort options changed.
     */
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(),"clearSearch()", "Start");
        clearSearch(true);
        AppLogger.logInfo(this.getClass(),"clearSearch()", "End");
    }

    //add here search criteria for the search
    // user will need to update restParams (set search attributes)
    // and set input search string
    public void searchGeneric() {
        AppLogger.logInfo(this.getClass(),"searchGeneric()", "Start");

        // A new list object is used, which breaks identity with the backup list, so results of the
        // search never overwrite the saved initial rows.
        setList(new ArrayList());
        setListFirst(0);
        initListProperties();

        try {
                
                initListFromRestCall();

            //call after rest call
            setUIAfterRestCall(true, true);


        } catch (AdfException adfe) {
            // Passing false makes clearSearch restore the backup and never send a second request
            // from inside this failure path.
            clearSearch(false);
            hideLoadingIndicator();
            throw adfe;
        }catch (Exception e) {
            clearSearch(false);
            hideLoadingIndicator();
            throw new AdfException(e);
        }
        AppLogger.logInfo(this.getClass(),"searchGeneric()", "End");
    }


    /**
     * Filters the backup list into resultsList without any server call; getSearchAttributes must
     * be set, or the inner loop cannot run.
     */
    private void searchInMemory(String searchforValue,
                                List resultsList) throws Exception {
        try {
            for (int i = 0; i < getBackupList().size(); i++) {


                Object tmpObject = getBackupList().get(i);
                PropertyDescriptor[] pd =
                    Introspector.getBeanInfo(tmpObject.getClass()).getPropertyDescriptors();
                // Each matching property value is added after a leading space. For example,
                // attributes {"name","city"} with values Ann and Oslo give " Ann Oslo"; the order
                // follows the property descriptors, not searchAttributes.
                String propertiesConcat = "";
                //search in any of the parameters that have been passed
                for (int j = 0; j < pd.length; j++) {
                    for (int h = 0; h < getSearchAttributes().length; h++) {
                        String searchAttribute = getSearchAttributes()[h];

                        if (pd[j].getName().equalsIgnoreCase(searchAttribute)) {
                            Method m = pd[j].getReadMethod();
                            Object propertyValue = m.invoke(tmpObject);
                            if (propertyValue != null) {
                                propertiesConcat +=
                                        " " + propertyValue.toString();


                            }

                        }
                    }
                }

                // Plain substring test that respects case: "Osl" matches " Ann Oslo" but "osl"
                // does not.
                if (propertiesConcat.indexOf(searchforValue) >= 0) {
                    resultsList.add(tmpObject);
                }

            }
        } catch (Exception e) {
            AppLogger.logException(this.getClass(),"searchInMemory()", e);                
            throw new AdfException(this.getClass() +
                                   " .searchInMemory - " + e, "ERROR");
        }
    }

    public void listRangeScan() 
    {
    	AppLogger.logInfo(this.getClass(),"listRangeScan()", "Start"+ getVOName());
		// Does nothing when the last page was short, so no request goes past the end of the data.
		if (this.getMoreListItemsAvailable()) 
		{            
            // Old position and load-more value are saved so a failed request leaves paging as it
            // was.
            Integer tmpListFist = getListFirst();
            String tmpLoadMore = getRestParams().getParamValue(Params.LOAD_MORE_PARAM_NAME); 
            try 
            {
                // For example, listFirst 0 and listRange 25 become 25, and "25" is sent as the
                // range start of the next page.
                this.setListFirst(this.getListFirst() + this.getListRange());
                getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, String.valueOf(this.getListFirst()));
                getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, "Y");

                initListFromRestCall();            
                // The reference is the same only while no search or sort replaced the list; in
                // that case the backup position must follow, or a later restore would point at the
                // first page.
                if (getBackupList() == getList())
                {
                    this.setBacklistFirst(this.getListFirst());
                }
                // false means the UI gets create events only for rows from the new range start
                // onward, so rows already shown are not rebuilt.
                setUIAfterRestCall(false, true);
            } catch (AdfException adfe) 
            {
                AppLogger.logException(this.getClass(),"edfe-listRangeScan", adfe);
                // initListFromRestCall wraps every failure in AdfException, so this handler covers
                // failures of the request and of parsing.
                setListFirst(tmpListFist);
                getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, String.valueOf(this.getListFirst()));
                getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, tmpLoadMore);
                hideLoadingIndicator();
                throw adfe;
            }            
        }

        AppLogger.logInfo(this.getClass(),"listRangeScan()", "End"+ getVOName());
    }

    
    /**
     * Initialize the List with values from search..non searched search all
     */
    public void initList()
    {
        initList(true, true);
    }
    
    /**
     * Reloads from the first row. Callers choose whether the UI gets a full refresh and whether
     * the loading indicator is hidden.
     */
    public void initList(boolean doRefresh, boolean hideLoadingIndicator)
    {
        clearList();
        setListFirst(0);
        // Range start must be reset in the parameters too, since they, not listFirst, are what the
        // server receives.
        getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, "0");
        initListProperties();
        // Refreshes the UI right away so it shows the cleared list while the request runs.
        providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        // Recorded before the request, so sortOptionsChanged compares later sort choices with the
        // order used for this load.
        setSortSpecWhenInit(getSortAttributeIndex(), getSortDirection());
        initListFromRestCall();
        // Backup is taken only after a successful load; if initListFromRestCall throws, the
        // previous backup is kept.
        setBackuprestParams(getRestParams());
        // Saves the same list object, so pages added later by listRangeScan also appear in the
        // backup.
        setBackupList(getList());
        setBacklistFirst(getListFirst());
        setBacklistRange(getListRange());
        
        // Rows 0..n are all new here, so a full refresh and create events from 0 cover the same
        // rows.
        setUIAfterRestCall(doRefresh, hideLoadingIndicator);
    }
    
    /**
     * This method sets the UI after a REST call for specific range.
     */ 
    public void setUIAfterLoadingCall(boolean doRefresh, boolean hideLoadingIndicator, int start)
    {
        AppLogger.logInfo(this.getClass(),"setUIAfterLoadingCall()", "Start");
        // A full refresh redraws the whole provider; otherwise each row from start to the end gets
        // a create event keyed by its EBS primary key.
        if(doRefresh)
        {
            providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        }
        else
        {
            // Every list element must be a ParentRow, or the cast throws ClassCastException; if
            // start is at or past the row count, no events fire.
            for(int i=start; i<this.getListCount(); i++)
            {
                Object obj = this.getList().get(i);
                this.providerChangeSupport.fireProviderCreate(this.getProviderKey(), 
                    ((ParentRow)this.getList().get(i)).getEBSPrimaryKey(), obj);
            }
        }
        AppLogger.logInfo(this.getClass(),"setUIAfterLoadingCall()", "hideLoadingIndicator="+hideLoadingIndicator);
        if(hideLoadingIndicator)
        {
            hideLoadingIndicator();
        }
        AppLogger.logInfo(this.getClass(),"setUIAfterLoadingCall()", "End");
    }
    
    /**
     * This method sets the UI after a REST call. This method is called by any method that makes a REST call.
     */
    public void setUIAfterRestCall(boolean doRefresh, boolean hideLoadingIndicator)
    {
        //range start may not be set, default to 0
        String rangeStart = getRestParams().getParamValue(Params.RANGE_START_PARAM_NAME);
        // A missing or empty range start means the list begins at 0, so every row counts as new.
        if ((rangeStart==null) || (rangeStart.equals("")))
        {
            rangeStart = "0";
        }
        // A range start that is not a number throws NumberFormatException here.
        setUIAfterLoadingCall(doRefresh, hideLoadingIndicator, Integer.parseInt(rangeStart));
    }
    
    /**
     * This method is called to hide the default loading indicator that appears when making REST calls.
     */
    public void hideLoadingIndicator() 
    {
        AppLogger.logInfo(this.getClass(),"hideLoadingIndicator()", "Start");
        // Runs a JavaScript function of the MAF container in the current feature; it takes no
        // arguments.
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                  "adf.mf.api.amx.hideLoadingIndicator", new Object[]{});
        AppLogger.logInfo(this.getClass(),"hideLoadingIndicator()", "End");
    }

    /**
     * Sends the current parameters and appends the parsed rows to the shown list. Each failure
     * becomes an AdfException that carries a localized message.
     */
    protected void initListFromRestCall() {
        long millis = System.currentTimeMillis();
        AppLogger.logInfo(this.getClass(),"initListFromRestCall()", "Start");

        // URI is the base URL followed by the extra parameters, and the Params text form is the
        // POST body.
        String tmpRequestURI = getURLRequest() + getExtraRequestParameters();
        String params = getRestParams().toString();

        String response = null;
        try {
            // Any send failure, including a non-200 status, ends up here and gets the localized
            // server-error message; responseCode keeps the status for the isHttp* checks.
            response =
                    invokeRestService(tmpRequestURI, params);
        } catch (Exception e) 
        {
            AppLogger.logException(this.getClass(),"initListFromRestCall()", e);
             // get translated/localized error message from a Message Bundle
              AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            throw new AdfException(this.getClass() + ".initListFromRestCall - " +serverError  + " " + e, "ERROR");
        }

        
        try {
            // A null or empty body counts as a parsing error, not a server error.
            if ((response == null) || (response.equals(""))) 
            {
                AppLogger.logError(this.getClass(),"initListFromRestCall()", response);
                // get translated/localized error message from a Message Bundle
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                String elexp =
                    "#{EBSCommonBundle.CC_SEARCH_PARSING_RESPONSE_EXCEPTION}";
                ValueExpression veFrom =
                    AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String parsingError =
                    (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
                AppLogger.logError(this.getClass(),"initListFromRestCall()", parsingError+ " response=" + response);

                // This exception is caught by the handler below, which logs it again and throws a
                // new one with the same localized parsing message.
                throw new AdfException(this.getClass() +
                                       " .initListFromRestCall - " +
                                       parsingError + " ",
                                       "ERROR");
                    }

            // Rows are appended, and the paging and empty flags are updated, only after the whole
            // response has been parsed.
            parseResponseAndAddToList(response);
        } catch (Exception e) 
        {
            AppLogger.logException(this.getClass(),"initListFromRestCall()", e);
            // get translated/localized error message from a Message Bundle
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_PARSING_RESPONSE_EXCEPTION}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String parsingError =
                (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
            // The cause is logged but not chained, so callers see only the localized parsing
            // message.
            throw new AdfException(this.getClass() + " .initListFromRestCall - " +
                                parsingError + " ",
                                "ERROR");

        }
        AppLogger.logInfo(this.getClass(),"initListFromRestCall()", "End Time="+ (System.currentTimeMillis() - millis));

    }

    /**
     * POSTs the given body as XML over the MAF connection named by EBSRestUtility and returns the
     * body text; any status other than 200 ends in an exception.
     */
    public String invokeRestService(String requestURI,
                                    String params) throws Exception {
        long millis = System.currentTimeMillis();

        AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "Start");


        String responsestr = "";

        RestServiceAdapterFactory factory =
            RestServiceAdapterFactory.newFactory();
        RestServiceAdapter restAdap = factory.createRestServiceAdapter();
        // A new adapter is created for each call, and request properties are cleared before the
        // headers are set.
        restAdap.clearRequestProperties();

        restAdap.setConnectionName(EBSRestUtility.getMafConnection());
        restAdap.setRequestMethod("POST");

        restAdap.addRequestProperty("Content-Type",
                                    "application/xml");
        restAdap.setRequestURI(requestURI);
        // Retry limit 0, so each call makes exactly one attempt.
        restAdap.setRetryLimit(0);
        // Reset before sending so that a failure without any response leaves 0, not the status of
        // an earlier call.
        setResponseCode(0);

        try {
            AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);

            responsestr = restAdap.send(params);

            AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "Time=" +(System.currentTimeMillis() - millis));
            AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "response status=" +restAdap.getResponseStatus()); 

            setResponseCode(restAdap.getResponseStatus());
            
            AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "response size=" +responsestr.length());             
            // Only 200 counts as success here, so other 2xx and 3xx statuses are still treated as
            // failures.
            if (restAdap.getResponseStatus() != 200) 
            {
                AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);
                AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "inputPayload="+params);
                AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "HTTP ERROR " +restAdap.getResponseStatus());

                // The status is used as the message and is caught by the handler below, which logs
                // the request and rethrows.
                throw new Exception(String.valueOf(restAdap.getResponseStatus()));
            }
        } catch (Exception e) 
        {
            // Status is read again on failure; when no response was received, the adapter supplies
            // the value.
            setResponseCode(restAdap.getResponseStatus());
            AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);
            AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "inputPayload="+params);
            AppLogger.logException(EBSRestUtility.class,"invokeRestService()", e);
            // Only the message is kept; the original exception type and stack are dropped.
            throw new Exception(e.getMessage());
        }
        return responsestr;
    }

    /**
     * Parses into a temporary list first, so nothing is added when parsing throws.
     */
    protected void parseResponseAndAddToList(String xmlresponse) throws Exception {

        List tmpList = new ArrayList();
        populateList(xmlresponse, tmpList);
        for (int j = 0; j < tmpList.size(); j++) {
            this.getList().add(tmpList.get(j));
        }
        // A short page means the end is reached. With range 25, 10 rows set the flag false, while
        // exactly 25 rows set it true even when no rows remain.
        if (tmpList.size() < this.getListRange())
            this.setMoreListItemsAvailable(false);
        else
            this.setMoreListItemsAvailable(true);

        //finish updating
        setNoListItemsAvailable();

    }

    /**
     * VOName, VORowName and rowClass must be set before the first load; EBSXML uses them to find
     * rows and build beans into pList.
     */
    public void populateList(String xmlresponse,
                             List pList) throws Exception {
        EBSXML xml =
            new EBSXML(xmlresponse, this.getVOName(),
                       this.getVORowName(), this.getRowClass());
        xml.EBSListXMLToListBean(pList);
    }

    /**
     * Reloads the first page in the order given by sortSpec. On failure it puts back the previous
     * list, position and request parameters.
     */
    public void sortBy()
    {
        // With no parameters no request can be built, so the call does nothing.
        if (getRestParams()==null)
            return;  //case where there is no list
            
        String[] tsortspec = getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        // Order-by takes the attribute index from sortSpec, not its name; with no sort spec, empty
        // values are sent.
        if (tsortspec != null) {
            orderByAttribute = getSortAttributeIndex();
            orderByDirection = getSortDirection();
        }
            
        // Current state is captured before any change so the failure path can put it back exactly.
        List currentlist = getList();
        Integer currentListFirst =  getListFirst();
        String currentOrderBy = getRestParams().getParamValue(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME);
        String currentOrderByDir = getRestParams().getParamValue(Params.ORDER_BY_DIRECTION_PARAM_NAME);
        String currentRangeStart = getRestParams().getParamValue(Params.RANGE_START_PARAM_NAME);
        String currentRangeSize = getRestParams().getParamValue(Params.RANGE_SIZE_PARAM_NAME);
        String currentLoadMore = getRestParams().getParamValue(Params.LOAD_MORE_PARAM_NAME);
        
        setList(new ArrayList());
        setListFirst(0);

        getRestParams().updateParam(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        getRestParams().updateParam(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);
        getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, "0");
        // The range size is set to listRange so the server page size matches the short-page test
        // in parseResponseAndAddToList.
        getRestParams().updateParam(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, "N");

        initListProperties();
        try
        {
            initListFromRestCall();
            // Refreshes the whole UI but leaves the loading indicator for the caller to hide.
            setUIAfterRestCall(true, false);
        }
        catch (AdfException adfe) 
        {
            //restore
            setSortSpec(currentOrderBy, currentOrderByDir);
            // The sort spec is rebuilt from the previous order-by parameters, so the UI's sort
            // choice goes back with the data.
            setList(currentlist);
            setListFirst(currentListFirst);
            getRestParams().updateParam(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, currentOrderBy);
            getRestParams().updateParam(Params.ORDER_BY_DIRECTION_PARAM_NAME, currentOrderByDir);
            getRestParams().updateParam(Params.RANGE_START_PARAM_NAME, currentRangeStart);
            getRestParams().updateParam(Params.RANGE_SIZE_PARAM_NAME, currentRangeSize);
            getRestParams().updateParam(Params.LOAD_MORE_PARAM_NAME, currentLoadMore);
            initListProperties();
            //rethrow
            throw adfe;
        }        
    }

    
    /**
     * This method sorts the sortAttributes alphabetically and returns the sorted list.
     */
    public List<EBSAttribute> SortAttributesAlphabetically() 
    {
          // Labels are compared with the rules of the application's language, so letters with
          // accents and non-Latin letters sort the way that language expects.
          String devLang = AppsUtil.getLanguageCode();
          // Sorting a copy leaves the order of sortAttributes, and the positions that sortSpec
          // points at, unchanged.
          List<EBSAttribute> attributesList = new ArrayList(Arrays.asList(getEBSSortAttributes()));
        
          Collections.sort(attributesList, new Comparator<EBSAttribute>() 
           {
            @Override
            public int compare(EBSAttribute eBSAttribute, EBSAttribute eBSAttribute2) 
            {
                // A Collator is fetched for each comparison; the result depends only on the
                // language code, which does not change during the sort.
                Collator collator = Collator.getInstance(stringToLocale(devLang));
                return collator.compare (eBSAttribute.getLabelFromBundle(), eBSAttribute2.getLabelFromBundle() );
            }
        });
        return attributesList;
    }
    /**
     * Splits a code such as "en-US" on "-" into language "en" and country "US"; a single token
     * such as "fr" gives an empty country. The string must contain at least one token, because
     * l.equals is called without a null check.
     */
    private Locale stringToLocale(String s) 
    {
        StringTokenizer tempStringTokenizer = new StringTokenizer(s,"-");
        String l = null, c = null;
        if (tempStringTokenizer.hasMoreTokens())
            l = (String)tempStringTokenizer.nextElement();
        if(tempStringTokenizer.hasMoreTokens())
            c = (String)tempStringTokenizer.nextElement(); 
            // Runs whether or not a country token was present, so "ru" and "ru-RU" both become
            // Locale("ru","ru").
            if(l.equals("ru"))
              c= "ru";
        // Locale does not accept a null country
        return new Locale(l, c != null ? c : "");
    }

    /**
     * Turns an attribute name into the position-based sort spec that sortBy and
     * getSortAttributeName expect.
     */
    public void setSortSpecByName(String attributeName, String direction) 
    {
        String attr = null;
        EBSAttribute[] ebsSortAttrList = getEBSSortAttributes();
        EBSAttribute ebsSortAttr = null;
        // Starts at 0, so a name that is not found selects the first sort attribute.
        int attIndex = 0;
        for (int i=0; i<ebsSortAttrList.length;i++)
        {
            // Match respects case, and the first match wins when names repeat.
            if (ebsSortAttrList[i].getName().equals(attributeName))
            {
                attIndex = i;
                break;
            }
        }
        // For example, attributes [Name, Date] with name "Date" store {"1", direction}.
        setSortSpec(String.valueOf(attIndex), direction);
    }
}
