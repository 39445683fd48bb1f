/*
 * Keeps a selectable list of serial numbers for one item, subinventory and locator. Rows load from
 * a local table through a SQL query when offline, or from a REST service when online. Serials the
 * user picks by checking rows or by scanning are held in two collections that addScannedElement
 * and removeScannedElement keep in step: a set of serial strings and a list of row objects.
 * refreshListForSerialScan shows the picked rows at the top of the list, and the populate hooks
 * strip them from each newly fetched page so they never appear twice. The picks become one joined
 * string through generateSelectedSerialsString, and count changes go to property listeners.
 */
package oracle.apps.eam.mobile.material;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.el.ValueExpression;

import oracle.adfmf.beans.IntrospectionException;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * List model behind the serial picker; search text, the backup list, paging range and the loaders
 * come from the inherited EamList.
 */
public class AvailableSerialsVO extends EamList {
    
    /**
     * Online endpoint that the constructor passes to setURLRequest; getParamsforRestcall supplies
     * its query payload.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_AVAILABLE_SERIALS";
    /**
     * Base name used to build the view-object name "AvailableSerialsVO1" and the row name
     * "AvailableSerialsVORow".
     */
    public static final String VO_NAME = "AvailableSerialsVO";
    
    /**
     * Rows that were checked during the last selectCheckedItemsForList pass; that pass empties and
     * rebuilds the set, and checkSelectedItems copies it back onto the visible rows.
     */
    private Set selectedRows = new HashSet(); 
    /**
     * Serial strings of the picked rows, compared with case-sensitive equals for duplicate-scan
     * checks and page stripping; resetScannedSerials replaces it with a new set.
     */
    private Set scannedSerials = new HashSet();
    /**
     * Picked row objects, sorted by serial whenever they are moved to the top of the list; this
     * list supplies the selected count and the generated selection string.
     */
    private List scannedSerialObjects = new ArrayList();
    /**
     * Fetched rows that removeScannedSerials dropped because their serial was already picked;
     * removeScannedElement checks this list before it removes a row from the visible list.
     */
    private List serialsRemovedList = new ArrayList();
    /**
     * Set after the first load; while it is true, initAvailableSerialsList only re-sorts the list
     * and moves the picks up instead of querying again.
     */
    private boolean initiated = false;
    /**
     * True only while executeSearch runs searchGeneric, so that search results keep picked serials
     * and leave the paging range unchanged.
     */
    private boolean isSearch = false;
    /**
     * Holds the last published count; getSelectedSerialCount reads the size of the picked list
     * instead, so this field mainly supplies the old value for change events.
     */
    private int selectedSerialCount;
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * Read and written only through its accessors; mergeWithAllocatedSerialsList records its merge
     * in pageFlowScope, not here.
     */
    private boolean mergedSerials = false;

    /**
     * Configures the inherited list before any load: the REST connection, scanning turned off, the
     * view and row names, the row class, the provider key used for refresh events, and the
     * endpoint.
     */
    public AvailableSerialsVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(new StringBuilder().append(VO_NAME).append("1").toString());
        setVORowName(new StringBuilder().append(VO_NAME).append("Row").toString());
        setRowClass(AvailableSerialsVORow.class);
        setProviderKey("availableSerialsList");
        setURLRequest(REQUEST_URI);
        // These five attribute names match the column aliases that the offline SELECT in
        // buildAvailaleSerialsQuery produces.
        setDefaultOfflineQueryAttributes("AccessId,SerialNumber,LotNumber,DisplayValue,KeyValue");                 
    }

    /**
     * Copies the inherited list into a new typed array, so callers may loop over it while the list
     * itself changes; an empty list gives a zero-length array, never null.
     */
    public AvailableSerialsVORow[] getAvailableSerialsList() {
        return (AvailableSerialsVORow[])(AvailableSerialsVORow[])getList().toArray(new AvailableSerialsVORow[getList().size()]);
    }

    /**
     * Builds the REST payload: six positional parameters, an optional serial-number filter, and
     * paging settings. A locatorId that is null or 0 is sent as an empty string typed Char; any
     * other value is sent as its string typed Number. For example, 0 becomes "" with Char, and 57
     * becomes "57" with Number.
     */
    private Params getParamsforRestcall(Integer inventoryItemId, String subinventoryCode,
                                        Integer locatorId, String inputString, boolean forScan) {
        String locatorIdValue;
        String locatorIdType;
        if (locatorId == null || locatorId.intValue() == 0) {
            locatorIdValue = "";
            locatorIdType = "oracle.jbo.domain.Char";
        } else {
            locatorIdValue = locatorId.toString();
            locatorIdType = "oracle.jbo.domain.Number";
        }
        // Parameter order is positional: 0 org, 1 item, 2 subinventory, then the same locator
        // value at positions 3, 4 and 5.
        Parameter parameter1 =
            new Parameter(0, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number");

        // inventoryItemId must not be null here because it is turned into a string directly.
        Parameter parameter2 =
            new Parameter(1, inventoryItemId.toString(),
                          "oracle.jbo.domain.Number");

        Parameter parameter3 =
            new Parameter(2, subinventoryCode, "java.lang.String");
        Parameter parameter4 =
            new Parameter(3, locatorIdValue,
                          locatorIdType);
        Parameter parameter5 =
            new Parameter(4, locatorIdValue,
                          locatorIdType);
        Parameter parameter6 =
            new Parameter(5, locatorIdValue,
                          locatorIdType);
        Parameters parameters = new Parameters();
        parameters.addParameter(parameter1);
        parameters.addParameter(parameter2);
        parameters.addParameter(parameter3);
        parameters.addParameter(parameter4);
        parameters.addParameter(parameter5);
        parameters.addParameter(parameter6);
        
        // The application-scope flag must hold a Boolean because it is unboxed directly; when the
        // flag is true, the same six values are added again at positions 6 to 11, so twelve
        // parameters are sent.
        boolean isAvailableSerialsChangedV1 =
            ((Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.availableSerialsChangedV1}",
                                                     Boolean.class)).booleanValue();
        if(isAvailableSerialsChangedV1)
        {
            Parameter parameter7 =
                new Parameter(6, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number");
            Parameter parameter8 =
                new Parameter(7, inventoryItemId.toString(),
                              "oracle.jbo.domain.Number");
            Parameter parameter9 =
                new Parameter(8, subinventoryCode, "java.lang.String");
            Parameter parameter10 =
                new Parameter(9, locatorIdValue,
                              locatorIdType);
            Parameter parameter11 =
                new Parameter(10, locatorIdValue,
                              locatorIdType);
            Parameter parameter12 =
                new Parameter(11, locatorIdValue,
                              locatorIdType);
            parameters.addParameter(parameter7);
            parameters.addParameter(parameter8);
            parameters.addParameter(parameter9);
            parameters.addParameter(parameter10);
            parameters.addParameter(parameter11);
            parameters.addParameter(parameter12);        
        }

        // Null or empty input sends no criteria and lists every serial; a scan asks for an exact
        // "is" match on SerialNumber, and a typed search asks for "contains".
        QueryData qd = null;
        if (inputString != null && !"".equals(inputString)) {
            CriteriaList cl = new CriteriaList("AND", "false");
            Criteria criteria = null;
            if (forScan) {
                criteria = new Criteria("is", inputString, "SerialNumber");
            } else {
                criteria = new Criteria("contains", inputString, "SerialNumber");
            }
            cl.addCriteria(criteria);
            qd = new QueryData(cl, parameters);
        } else {
            qd = new QueryData(null, parameters);
        }

        // Each request starts at row 0, asks for the current list range as the page size and sets
        // lastPageMode to partial.
        Param par1 = new Param("query", qd);
        Param par2 =
            new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param par3 =
            new Param(Params.RANGE_SIZE_PARAM_NAME,
                      String.valueOf(getListRange()));
        Param par4 = new Param("lastPageMode", "partial");

        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        params.addParam(par4);
        
        return params;
    }
    
    /**
     * Offline counterpart of getParamsforRestcall: sets the inherited SQL, its bind variables and
     * WHERE filters. The base variables are always six, in placeholder order: org, item,
     * subinventory and then the locator three times.
     */
    public void buildAvailaleSerialsQuery(Integer inventoryItemId, String subinventoryCode,
                                        Integer locatorId, String inputString, boolean forScan) {
        List variables = new ArrayList();
        setDefaultOfflineQuery(
        " SELECT  access_id accessId, serial_number SerialNumber, \n lot_number LotNumber, \n CASE WHEN lot_number IS NULL THEN serial_number ELSE serial_number||'; '||lot_number END DisplayValue, \n 'N'||(CASE WHEN lot_number IS NULL THEN serial_number ELSE length(serial_number)||','||serial_number||lot_number END) KeyValue \n FROM eam_m_mat_serials emms \n WHERE status=3 AND organization_id=? AND inventory_item_id=? AND subinventory_code=? \n AND ((? IS NULL AND locator_id IS NULL) OR (? IS NOT NULL AND locator_id=?)) ORDER BY serial_number ");
        variables.add(eAMUtility.getCurrentMaintenanceOrgId());
        variables.add(inventoryItemId);
        variables.add(subinventoryCode);
        
        // With a positive locator the second OR branch matches locator_id; otherwise three nulls
        // make the first branch choose rows with no locator. Negative ids therefore also fall into
        // the no-locator case.
        if (locatorId != null && locatorId.intValue() > 0) {
            variables.add(locatorId);
            variables.add(locatorId);
            variables.add(locatorId);            
        } else {
            variables.add(null);  
            variables.add(null);
            variables.add(null);            
        }
        // The WHERE condition is cleared on every build so that filters from an earlier scan or
        // search are not carried over.
        setWhereCondition("");
        setBindVariables(variables);
           
        // Serials already issued for the item are excluded; the filter uses the SerialNumber alias
        // and compares in upper case.
        String issuedSerials = eAMUtility.getIssuedSerials(inventoryItemId.toString());
        
        if(issuedSerials != null && !"".equals(issuedSerials))
            setWhereCondition(" WHERE  upper(SerialNumber) NOT IN (" +issuedSerials.toUpperCase(Locale.US)+")");
        
        if (inputString != null && !"".equals(inputString)) {            
            String condition = "";
            List searchVariables = new ArrayList();  
            
            // For a scan, the exact-match value is appended after the six base variables so that
            // it fills the last placeholder; AND is used when the issued-serials filter already
            // opened a WHERE clause.
            if(forScan)
            {
                if (getWhereCondition() != null  && !"".equals(getWhereCondition()))
                    condition = " AND upper(SerialNumber)  = ?";
                else
                    condition = " where upper(SerialNumber)  = ?";
                
                variables.add(inputString.toUpperCase(Locale.US));
                setBindVariables(variables);
                setWhereCondition(getWhereCondition() + condition);    
            }else{
                // A typed search becomes an upper-case LIKE with % on both sides; for example "ab"
                // becomes "%AB%". It goes through setSearchQueryParams with its own variable list,
                // and the base variables are left unchanged.
                if (getWhereCondition() != null  && !"".equals(getWhereCondition()))
                    condition = " AND upper(SerialNumber) like ?";
                else
                    condition = " where upper(SerialNumber) like ?";
                
                searchVariables.add("%"+ inputString.toUpperCase(Locale.US)+"%");
                setSearchQueryParams(condition, searchVariables);    
            }
        }
    }

    /**
     * The first call (or the first after a reset) builds the offline query or the REST payload
     * without search text, loads rows through initList and marks the list initiated. Later calls
     * only re-sort the current rows and move the picked rows to the top.
     */
    public void initAvailableSerialsList(Integer inventoryItemId, String subinventoryCode, Integer locatorId) {
        AppLogger.logInfo(getClass(),"initAvailableSerialsList()",inventoryItemId+"::"+subinventoryCode+"::"+locatorId);
        if (!initiated) {
            if (isIsOffline()) {
                buildAvailaleSerialsQuery(inventoryItemId, subinventoryCode, locatorId, null, false);
            } else {
                Params restParams = getParamsforRestcall(inventoryItemId, subinventoryCode,
                                                         locatorId, null, false);
                setRestParams(restParams);
            }
            initList(); 
            
            initiated = true;
            AppLogger.logInfo(getClass(),"initAvailableSerialsList()","after service execution "+getList().size());  
            // Loaded pages already had picked serials stripped by the populate hooks, so the picks
            // are put back first. Example: picks [S5, S2] and loaded [S1, S3] give [S2, S5, S1,
            // S3].
            if (scannedSerialObjects != null && scannedSerialObjects.size() > 0) {
                List tmpList = new ArrayList();
                tmpList.addAll(getList());
                getList().clear();
                sortBySerialNumber(scannedSerialObjects);
                getList().addAll(scannedSerialObjects);
                getList().addAll(tmpList);
            }
            // Runs after the merge, so picked rows are also dropped if a pending offline
            // transaction used them.
            if (isIsOffline()) {
                accumulateData();
            }
        } else {
            sortBySerialNumber(getList());
            refreshListForSerialScan();
        }
    }
    
    
   /**
    * Offline filter that hides serials already used by pending offline transactions. It finds the
    * material-requirement row whose AccessId equals pageFlowScope.offlineMatIssueAccessId. If that
    * row has a positive pending-transaction count, every serial listed in its comma-separated
    * OffSerialsDelta is removed, ignoring case. The list is replaced only when it held rows, and
    * the woMaterialRequirementsListIterator binding must exist on the current page.
    */
   public void accumulateData()
   {
       
       ValueExpression ve;
       ve = AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}",
                                                  Object.class);
       AmxAccessorIteratorBinding iter =
           (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
       BasicIterator biter = iter.getIterator();
       
       List finalElements = new ArrayList();
       
       AvailableSerialsVORow[] recs = (AvailableSerialsVORow[]) getAvailableSerialsList();
       boolean elementSkipped = false;
       
       String matAccessId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueAccessId}", String.class);
       
       if(recs != null && recs.length > 0)
       {
           for(int a=0;a < recs.length;a++)
           {
               elementSkipped = false;
               AvailableSerialsVORow rec = ((AvailableSerialsVORow)recs[a]);
               MaterialRequirementsVORow mtlRow = null;  
               
               for (int i = 0; i < biter.getTotalRowCount(); i++) {
                   // This moves the shared iterator's current row, and it stays on the last row
                   // visited.
                   biter.setCurrentIndex(i);
                   mtlRow = (MaterialRequirementsVORow)biter.getDataProvider();
                   if(mtlRow != null)
                   {
                       if(mtlRow.getAccessId() != null && mtlRow.getAccessId().equals(matAccessId))
                       {
                           // skip serials already consumed by pending offline transactions
                           if(mtlRow.getPendingTxnsCount() != null && mtlRow.getPendingTxnsCount().intValue() > 0)
                           {
                               String serials = mtlRow.getOffSerialsDelta();
                               if(serials != null && !serials.equals(""))
                               {
                                   // split does not trim, so in "A1, B2" the second entry is " B2"
                                   // and would not match "B2"; "A1,B2" hides both a1 and B2.
                                   String[] serialNumbers = serials.split(",");
                                   if(serialNumbers != null && serialNumbers.length > 0)
                                   {
                                       for(int j = 0;j < serialNumbers.length;j++)
                                       {                                           
                                           if(rec.getSerialNumber().equalsIgnoreCase(serialNumbers[j]))
                                           {
                                               elementSkipped = true;                                            
                                               break;
                                           }
                                       }
                                   }
                               }
                           } 
                           // The scan stops at the first row with a matching AccessId, whether or
                           // not that row had pending transactions.
                           break;
                       }
                   }
               }
               
               // Rows that pass keep their original order in the new list.
               if(!elementSkipped)
                   finalElements.add(rec);                
           }           
           setList(finalElements);
       }      
   }
        
    /**
     * The count is taken from the picked-row list, so it is correct even when
     * setSelectedSerialCount has not been called.
     */
    public int getSelectedSerialCount() {     
          return scannedSerialObjects.size();
      }
      
      /**
       * resetScannedSerials also clears the initiated flag; setting the count to 0 then notifies
       * the listeners.
       */
      public void clearSelectedSerials() {    
        scannedSerialObjects.size();
        resetScannedSerials();      
        setSelectedSerialCount(0);              
    }
    
    /**
     * Only the checkbox flags of the visible and backup rows are cleared; the picked collections
     * are unchanged.
     */
    public void clearCheckedSerials() {
        
         for (Object item : getList()) {
            AvailableSerialsVORow row = (AvailableSerialsVORow)item;
            row.setChecked(false);
        } 
        
        for (Object item : getBackupList()) {
            AvailableSerialsVORow row = (AvailableSerialsVORow)item;
            row.setChecked(false);
        }
    }

    /**
     * Full reset: the picks, the rows and the search text are cleared and the list shows its
     * no-items state, so the next initAvailableSerialsList call queries again.
     */
    public void clearAvailableSerials() {
        clearSelectedSerials();
        getList().clear();
        setNoListItemsAvailable();                  
        initiated = false;  
        setInputSearchString("");     
    }

    /**
     * Turns checked rows into picks. The list reference is taken before the special case below,
     * and selection runs afterwards even if reading a binding throws, because the catch block is
     * empty.
     */
    public void selectCheckedItems() {
        List list = getList();
        try {
            // The binding must hold an Integer; the special case applies only when it equals 3.
            boolean isRebuildable = ((Integer)eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                                        Integer.class)).intValue() == 3;
             boolean alleastOneSelected = false; 
             for (Object item : getList()) {
                AvailableSerialsVORow row = (AvailableSerialsVORow)item;
                 if(row.getChecked())
                 {
                     alleastOneSelected = true;
                     break;
                 }                 
            }
             
            // While a search is active and some row is checked, every backup row is unchecked
            // first. Then clearUnselectSerial keeps only the picks that appear checked among the
            // current search results.
            if (isRebuildable && getInputSearchString() != null && !"".equals(getInputSearchString()) && alleastOneSelected) {   
                sortBySerialNumber(getBackupList());
                for (Object item : getBackupList()) {
                    AvailableSerialsVORow row = (AvailableSerialsVORow)item;
                    row.setChecked(false);
                }
                clearUnselectSerial();
            }

        } catch (Exception e) {            
        }
        
        selectCheckedItemsForList(list,true);
    }
    
    /**
     * Rebuilds selectedRows from the checked rows in the given list and adds newly checked rows to
     * the picks. When clearUnSelect is true and no search text is set, it drops picks that are no
     * longer checked. It then moves the picks to the top and publishes the count. Example: picks
     * {S1, S2}; S1 checked, S2 unchecked, S3 checked; no search; the result is picks {S1, S3} and
     * a count of 2.
     */
    public void selectCheckedItemsForList(List list,boolean clearUnSelect) {
        scannedSerialObjects.size();
        
        selectedRows.clear();
        for (int i = 0; i < list.size(); i++) {
            AvailableSerialsVORow row = (AvailableSerialsVORow)list.get(i);

            if (row.getChecked()) {
                selectedRows.add(row);
                // The contains check keeps a row already in the picked list from being added a
                // second time.
                if(!scannedSerialObjects.contains(row))
                {
                    addScannedElement(row);    
                }                
            }
        }
        
        if(clearUnSelect)
        {
            // During a search the visible rows are only a subset, so unchecked picks are not
            // dropped here.
            if(getInputSearchString()== null || "".equals(getInputSearchString()))
            {
                clearUnselectSerial();
            }        
        }
        
        refreshListForSerialScan();
        setSelectedSerialCount(scannedSerialObjects.size());
    }

    /**
     * Sorts the list in place by serial, ignoring case, in text order rather than numeric order:
     * "S10" comes before "S9", and "a10" before "A2".
     */
    public void sortBySerialNumber(List list) {
        Collections.sort(list, new Comparator<AvailableSerialsVORow>() {

            @Override
            public int compare(AvailableSerialsVORow obj1, AvailableSerialsVORow obj2) {
                return obj1.getSerialNumber().compareToIgnoreCase(obj2.getSerialNumber());
            }
        });
    }
        
    /**
     * Copies the rows, clears the list, puts the sorted picks first and then appends the other
     * rows after removing any row whose serial is picked. Those removed rows are also recorded in
     * serialsRemovedList. Nothing happens when there are no picks.
     */
    public void refreshListForSerialScan()
    {
        // scanned serials go first, followed by the remaining list without duplicates
        if (scannedSerialObjects != null && scannedSerialObjects.size() > 0) {               
            List tmpList = new ArrayList();
            tmpList.addAll(getList());
            getList().clear();
            sortBySerialNumber(scannedSerialObjects);
            getList().addAll(scannedSerialObjects);
            removeScannedSerials(tmpList);
            getList().addAll(tmpList);
        }
    }

    /**
     * Copies the selection from the last selectCheckedItemsForList pass back onto the visible
     * rows; when that set is empty the current checkmarks are left as they are.
     */
    public void checkSelectedItems() {
        if (selectedRows.isEmpty())
            return;
        List list = getList();

        for (int i = 0; i < list.size(); i++) {
            AvailableSerialsVORow row = (AvailableSerialsVORow)list.get(i);
            if (selectedRows.contains(row)) {
                row.setChecked(true);
            } else {
                row.setChecked(false);
            }
        }
    }
    
    /**
     * A pick without a lot adds "serial,". A pick with a lot adds the first character of its
     * KeyValue, then ",lot,serial;". The last character is then cut off. Example: S1 without a lot
     * and S2 with lot L9 (KeyValue "N2,S2L9") give "S1,N,L9,S2". No picks give "".
     */
    public String generateSelectedSerialsString() {
        StringBuffer buffer = new StringBuffer();
        Iterator iter = scannedSerialObjects.iterator();
        while (iter.hasNext()) {
            AvailableSerialsVORow row =(AvailableSerialsVORow)iter.next();
            if( row.getLotNumber() == null || row.getLotNumber().length() == 0 ){
                buffer.append(row.getSerialNumber());
                buffer.append(",");
            } else {
                buffer = buffer.append(row.getKeyValue().substring(0, 1));
                buffer.append(",");
                buffer.append(row.getLotNumber());
                buffer.append(",");
                buffer.append(row.getSerialNumber());
                buffer.append(";");
            }
        }
        
        String result = buffer.toString();
        if(result.length() > 0 )
            result = result.substring(0, result.length() - 1);
                
        return result;
    }
    
    /**
     * Handles one scanned value. An exact, case-sensitive match with a serial already picked is
     * reported as a duplicate. Otherwise a separate list object runs an exact-match lookup, so
     * this list's own query, paging and rows stay as they are. Every row found becomes a pick. The
     * result code and message are written to viewScope for the page.
     */
    public void selectSerial(Integer inventoryItemId, String subinventoryCode, Integer locatorId,
                               String inputString) {
        boolean isScanSuccess = true;
        AppLogger.logInfo(getClass(),"selectSerial()","selectSerial parameters ="+inventoryItemId+"::"+subinventoryCode+"::"+locatorId+"::"+inputString);
        
        Params restParams = null;
        if(inputString != null && !"".equals(inputString)){
            Iterator itr = scannedSerials.iterator();
            String sn;
            while(itr.hasNext())
            {
                sn = itr.next().toString();
                AppLogger.logInfo(getClass(),"selectSerial()","validation sn="+sn);
                if( inputString.equals(sn))
                {
                    AppLogger.logInfo(getClass(),"selectSerial()","match found :: "+inputString);                        
                    isScanSuccess = false;
                    eAMUtility.setFieldFromBinding("Error","#{viewScope.scanSerialResponseCode}");
                    String message = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DUP_SERIAL_SCAN}").toString();
                    eAMUtility.setFieldFromBinding(message,"#{viewScope.scanSerialResponseMessage}"); 
                    break;
                }
            }
        }
             
        // now we can search the serial number
        if(isScanSuccess){
            try {
                // The new instance has no picks of its own, so its populate hooks strip nothing
                // from the lookup result.
                AvailableSerialsVO scanVo = new AvailableSerialsVO();
                if (isIsOffline()) {
                    scanVo.buildAvailaleSerialsQuery(inventoryItemId, subinventoryCode, locatorId, inputString, true);
                } else {
                    restParams = scanVo.getParamsforRestcall(inventoryItemId, subinventoryCode, locatorId, inputString, true);
                    AppLogger.logInfo(getClass(),"selectSerial()","scan payload="+restParams.toString());
                    scanVo.setRestParams(restParams);
                }
                scanVo.initList();
                
                AvailableSerialsVORow [] serials = (AvailableSerialsVORow [])scanVo.getAvailableSerialsList();
                // When the lookup finds nothing, a row already in this list whose serial matches
                // while ignoring case is checked instead; selectCheckedItemsForList below turns it
                // into a pick.
                if(serials == null || serials.length <= 0){
                    isScanSuccess = false;
                    // check the serials already in the list
                    AvailableSerialsVORow[] avalSerials = getAvailableSerialsList();
                    for(int i=0; i < avalSerials.length; i++){
                        AvailableSerialsVORow avSerRow = null;
                        avSerRow = avalSerials[i];
                        if(avSerRow.getSerialNumber().equalsIgnoreCase(inputString)){
                            avSerRow.setChecked(true);
                            isScanSuccess = true;
                            break;
                        }
                    }
                }else{
                    // Every returned row is picked, and success is set only when at least one row
                    // comes back.
                    for(AvailableSerialsVORow serial: serials){
                        AppLogger.logInfo(getClass(),"selectSerial()","scan value = "+serial.getSerialNumber());
                        isScanSuccess = true;
                        addScannedElement(serial);
                    }
                }
       
                if(isScanSuccess){
                    // Before the first load there is no list to merge into, so the list shows only
                    // the picks.
                    if(initiated)
                        refreshListForSerialScan();
                    else
                    {
                        getList().clear();
                        getList().addAll(scannedSerialObjects);
                    }
                    // false keeps picks that are not checked in the current list, so earlier scans
                    // are not lost.
                    selectCheckedItemsForList(getList(),false);
                    
                    eAMUtility.setFieldFromBinding("Success","#{viewScope.scanSerialResponseCode}");
                    String message = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_SCAN_SERIAL_SUCCESS}").toString();
                    eAMUtility.setFieldFromBinding(message,"#{viewScope.scanSerialResponseMessage}"); 
                } else {
                    eAMUtility.setFieldFromBinding("Error","#{viewScope.scanSerialResponseCode}");
                    String message = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_SCAN_SERIAL_FAILED}").toString();
                    eAMUtility.setFieldFromBinding(message,"#{viewScope.scanSerialResponseMessage}");  
                }
            } catch (Exception e) {
                e.printStackTrace();
                eAMUtility.setFieldFromBinding("Error","#{viewScope.scanSerialResponseCode}");
                String message = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_SCAN_SERIAL_ERROR}").toString();
                eAMUtility.setFieldFromBinding(message,"#{viewScope.scanSerialResponseMessage}");
           }
       }   
    }
    
    /**
     * Sets each visible row's checkmark from the picks: checked when its serial is picked
     * (case-sensitive), unchecked otherwise. When nothing is picked, the flags are left untouched.
     */
    public void selectScannedSerials()
    {
        AppLogger.logInfo(getClass(),"selectScannedSerials()","Start");
        
        
        AvailableSerialsVORow[] serials = (AvailableSerialsVORow[])getAvailableSerialsList();
        boolean flagChanged = false;
        if (serials != null) {
            for (AvailableSerialsVORow serial : serials) {
                flagChanged = false;
                AppLogger.logInfo(getClass(), "selectScannedSerials()", "serial = " + serial.getSerialNumber());
                if (scannedSerials != null && scannedSerials.size() > 0) {
                    AppLogger.logInfo(getClass(), "selectScannedSerials()",
                                      "starting comparision. scannedSerials.size()=" +
                                      scannedSerials.size());
                    Iterator itr = scannedSerials.iterator();
                    while (itr.hasNext()) {
                        if (serial.getSerialNumber().equals(itr.next().toString())) {
                            AppLogger.logInfo(getClass(), "selectScannedSerials()",
                                              "match found :: " + serial.getSerialNumber());
                            serial.setChecked(true);
                            flagChanged = true;
                            break;
                        }
                    }

                    if (!flagChanged)
                        serial.setChecked(false);
                }
            }
        }
        AppLogger.logInfo(getClass(),"selectScannedSerials()","End");
    }
    
    /**
     * Removes from the given list every row whose serial is picked and records those rows in
     * serialsRemovedList; a null list is ignored.
     */
    public  void removeScannedSerials(List list )
    {
        AppLogger.logInfo(getClass(),"removeScannedSerials()","Start");   
        List serialsToBeRemoved = new ArrayList();
        if(list != null){
            for(int i =0;i < list.size();i++){
                AvailableSerialsVORow serial = (AvailableSerialsVORow)list.get(i);
                AppLogger.logInfo(getClass(),"removeScannedSerials()","serial = "+serial.getSerialNumber());
                if(scannedSerials != null  && scannedSerials.size()> 0 ){
                AppLogger.logInfo(getClass(),"removeScannedSerials()","starting comparision. scannedSerials.size()="+scannedSerials.size());
                    Iterator itr = scannedSerials.iterator();
                    while(itr.hasNext()){
                        if( serial.getSerialNumber().equals(itr.next().toString())){
                            AppLogger.logInfo(getClass(),"removeScannedSerials()","match found :: "+serial.getSerialNumber());
                            serialsToBeRemoved.add(serial);
                            break;
                        }
                    }
                }
                AppLogger.logInfo(getClass(),"removeScannedSerials()","number of items to be removed from list="+serialsToBeRemoved.size());
            }
            list.removeAll(serialsToBeRemoved);
            serialsRemovedList.addAll(serialsToBeRemoved); 
        }
        AppLogger.logInfo(getClass(),"removeScannedSerials()","End");
    }
    
    /**
     * Keeps a picked serial only when the visible list has a checked row with that serial; every
     * other pick is removed. The serials are collected first and removed afterwards, because
     * removing inside the loop would change scannedSerials while it is being iterated.
     */
    public void clearUnselectSerial()
    {
        AppLogger.logInfo(getClass(),"clearUnselectSerial()","Start");
        List<String> values = new ArrayList<String>();
        AvailableSerialsVORow[] serials = (AvailableSerialsVORow[])getAvailableSerialsList();
        if(serials != null){
          if(scannedSerials != null  && scannedSerials.size()> 0 ){
              Iterator itr = scannedSerials.iterator();
              boolean selectedFlag = false;
              while(itr.hasNext()){
                  selectedFlag = false;
                  String sn = itr.next().toString();    
                  for (AvailableSerialsVORow serial : serials) {
                      AppLogger.logInfo(getClass(),"clearUnselectSerial()","serial = "+serial.getSerialNumber());
                      if( serial.getSerialNumber().equals(sn) && serial.getChecked()){
                        AppLogger.logInfo(getClass(),"clearUnselectSerial()","match found :: "+serial.getSerialNumber());
                          selectedFlag = true; 
                          break;
                      }
                  }
                  
                  if(!selectedFlag)
                    values.add(sn);     
              }
          }
          if (values != null && values.size() > 0)
          {
              for (String value : values) {
                  AppLogger.logInfo(getClass(),"clearUnselectSerial()","removing Serials "+value);
                  removeScannedElement(value);
              }  
          }
        }
        
        AppLogger.logInfo(getClass(),"clearUnselectSerial()","End");
    }

    /**
     * Runs a contains search on the serial number. isSearch stays true only while searchGeneric
     * runs, so picked serials can appear in the results. Offline results are then filtered for
     * pending transactions, checkmarks are set again from the picks, and the provider is
     * refreshed.
     */
    public void executeSearch(Integer inventoryItemId, String subinventoryCode, Integer locatorId,
                              String inputSerialNumber) {
        AppLogger.logInfo(getClass(),"executeSearch()",inventoryItemId+"::"+subinventoryCode+"::"+locatorId+"::"+inputSerialNumber);
        if (isIsOffline()) {
            buildAvailaleSerialsQuery(inventoryItemId, subinventoryCode, locatorId, inputSerialNumber, false);
        } else {
            Params restParams = getParamsforRestcall(inventoryItemId, subinventoryCode,
                                                     locatorId, inputSerialNumber, false);
            setRestParams(restParams);
        }
        isSearch = true;
        searchGeneric();
        isSearch = false;
        if (isIsOffline()) { 
            accumulateData();
        }
        selectScannedSerials();
        
        providerChangeSupport.fireProviderRefresh(getProviderKey());
    }

    /**
     * Leaves search mode. In the special case (item type binding 3, viewSerialFromSearch not "Y"
     * and a row checked), the backup rows are unchecked and picks not checked among the current
     * results are dropped. The flag is then reset to "N". Before the inherited clearSearch
     * restores the full list, the checked rows are recorded as picks without dropping any. After
     * it, the picks move to the top and the checkmarks are set again.
     */
    public void clearSearch() {
        AppLogger.logInfo(getClass(),"clearSearch()","Start");
        try {
            
            boolean isRebuildable = ((Integer)eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                                        Integer.class)).intValue() == 3; 
            String fromIssueMaterial = (String)eAMUtility.getValueFromBinding("#{viewScope.viewSerialFromSearch}",
                                                                   String.class);
            // A missing or empty flag is treated as "N".
            if(fromIssueMaterial == null || "".equals(fromIssueMaterial))
                fromIssueMaterial = "N";
            
            boolean alleastOneSelected = false; 
            for (Object item : getList()) {
               AvailableSerialsVORow row = (AvailableSerialsVORow)item;
                if(row.getChecked())
                {
                    alleastOneSelected = true;
                    break;
                }                 
            }
            
            if (isRebuildable && !"Y".equals(fromIssueMaterial) && alleastOneSelected) {
                sortBySerialNumber(getBackupList());
                   for (Object item : getBackupList()) {
                    AvailableSerialsVORow row = (AvailableSerialsVORow)item;
                    row.setChecked(false);
                }
                clearUnselectSerial();     
            }
            eAMUtility.setFieldFromBinding("N","#{viewScope.viewSerialFromSearch}");
       } catch (Exception e) {            
       }
        
        selectCheckedItemsForList(getList(),false);

        super.clearSearch();
        refreshListForSerialScan();
        selectScannedSerials();
        providerChangeSupport.fireProviderRefresh(getProviderKey());
        AppLogger.logInfo(getClass(),"clearSearch()","End");
    }

    /**
     * Drops all pick state and the removed-row record, resets the pageFlowScope flag, and clears
     * initiated so that the next initAvailableSerialsList call queries again.
     */
    public void resetScannedSerials() {
        scannedSerials = new HashSet();
        scannedSerialObjects.clear();
        eAMUtility.setFieldFromBinding("N", "#{pageFlowScope.resetScannedSearials}");
        initiated = false;
        selectedRows.clear();
        serialsRemovedList.clear();
    }

    /**
     * Marks the row checked and records both its serial and the row; the string set ignores a
     * repeated serial, but the list appends on every call.
     */
    public void addScannedElement(AvailableSerialsVORow serialObject) {
        serialObject.setChecked(true);
        scannedSerials.add(serialObject.getSerialNumber());
        scannedSerialObjects.add(serialObject);
    }

    /**
     * Removes the serial string and the first row with that serial from the picks. The row is
     * removed from the visible list only when serialsRemovedList does not contain it.
     */
    public void removeScannedElement(String serialNumber) {
        scannedSerials.remove(serialNumber);
        Iterator itr = scannedSerialObjects.iterator();
        AvailableSerialsVORow serialObject = null;

        while (itr.hasNext()) {
            serialObject = (AvailableSerialsVORow)itr.next();
            if (serialObject.getSerialNumber().equals(serialNumber)) {
                break;
            }                
        }
        
        scannedSerialObjects.remove(serialObject);
        if (!serialsRemovedList.contains(serialObject))
            getList().remove(serialObject);
    }
    
    /**
     * Online hook called after the parent parses a page into pList. Outside a search it strips
     * picked rows, and when the page was full it shrinks the range to the rows left. Example:
     * range 25, 25 rows fetched, 3 picked rows stripped; the range becomes 22. Exceptions are
     * ignored here.
     */
    public void populateList(String xmlresponse, List pList) {
        try {
            super.populateList(xmlresponse, pList);
            if (!isSearch) {
                int count = pList.size();
                removeScannedSerials(pList);
                if (count >= getListRange())
                    setListRange(pList.size());
            }
        } catch (Exception e) {
        }
    }
    
  /**
   * The range is set back to DEFAULT_RANGE before the inherited range scan, because the populate
   * hooks may have shrunk it. The rows are then sorted and the picks moved to the top again.
   */
  public void listRangeScan() {    
        setListRange(DEFAULT_RANGE);
        super.listRangeScan();    
        sortBySerialNumber(getList());
        refreshListForSerialScan();
    }
    
    /**
     * Removes from the visible list every unchecked row whose serial also appears in the given
     * list; checked rows are always kept, even when their serial is repeated there.
     */
    public void removeDupRecAfterRangeScan(List list) {
        AppLogger.logInfo(getClass(),"removeDupRecAfterRangeScan()","Start");
        
        AvailableSerialsVORow[] serials = (AvailableSerialsVORow[])getAvailableSerialsList();
        AvailableSerialsVORow[] newSerials = (AvailableSerialsVORow[])(AvailableSerialsVORow[])list.toArray( new AvailableSerialsVORow[list.size()] );
        AvailableSerialsVORow tmpObj = null;
        List elementsToBeRemoved = new ArrayList();
        if(serials != null){
            for (AvailableSerialsVORow serial : serials) {
                AppLogger.logInfo(getClass(),"removeDupRecAfterRangeScan()","serial = "+serial.getSerialNumber());
                if(newSerials != null && newSerials.length > 0){
                    AppLogger.logInfo(getClass(),"removeDupRecAfterRangeScan()","starting comparision. scannedSerials.size()="+scannedSerials.size());
                    for (int i=0; i < newSerials.length; i++)
                    {
                        tmpObj = (AvailableSerialsVORow)newSerials[i];
                        if(!serial.getChecked())
                        {                    
                            if( serial.getSerialNumber().equals(tmpObj.getSerialNumber())){
                                AppLogger.logInfo(getClass(),"removeDupRecAfterRangeScan()","match found :: "+serial.getSerialNumber());
                                elementsToBeRemoved.add(serial);
                                break;
                            }
                        }
                    }
                }
            }
            getList().removeAll(elementsToBeRemoved);    
        }   
        AppLogger.logInfo(getClass(),"removeDupRecAfterRangeScan()","End");
    }

    /**
     * Offline counterpart of populateList with the same stripping and range rule; unlike
     * populateList, exceptions here are thrown on to the caller.
     */
    protected void populateListFromResultSet(List tmpList, ResultSet rs) throws SQLException, ClassNotFoundException,
                                                                  InstantiationException,
                                                                  IllegalAccessException,
                                                                  IntrospectionException,
                                                                  InvocationTargetException {
        super.populateListFromResultSet(tmpList, rs);
        if (!isSearch) {
            int count = tmpList.size();
            removeScannedSerials(tmpList);
            if (count >= getListRange())
                setListRange(tmpList.size());
        }
    }
    
    /**
     * Stores the new count and fires a selectedSerialCount change so that bound page elements
     * update.
     */
    public void setSelectedSerialCount(int selectedSerialCount) {
        int oldSelectedSerialCount = this.selectedSerialCount;
        this.selectedSerialCount = selectedSerialCount;
        _propertyChangeSupport.firePropertyChange("selectedSerialCount", oldSelectedSerialCount, selectedSerialCount);
    }
        
    /**
     * Listeners registered here receive the selectedSerialCount events fired by
     * setSelectedSerialCount.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
         _propertyChangeSupport.addPropertyChangeListener(l);
     }
 
    public void removePropertyChangeListener(PropertyChangeListener l) {
         _propertyChangeSupport.removePropertyChangeListener(l);  
     }
    
    /**
     * Rebuilds the list from the current rows plus a new checked row for each allocated-serial row
     * not already there, then sorts it. Only SerialNumber, DisplayValue, KeyValue and AccessId are
     * copied, so the new rows have no LotNumber, and they are not added to the picks. The list is
     * cleared before the iterator binding is read, and the catch block only logs, so an exception
     * after that leaves the list empty.
     */
    public void mergeWithAllocatedSerialsList()
    {
        AppLogger.logInfo(getClass(),"mergeWithAllocatedSerialsList()","Start");
        try {
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{bindings.allocatedSerialsListIterator}"
                                                  , Object.class);
            List<AvailableSerialsVORow> availableList = new ArrayList<AvailableSerialsVORow>();              
            availableList.addAll(getList());
            getList().clear();
            
            AmxAccessorIteratorBinding iter =
                (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
            BasicIterator biter = iter.getIterator();
            
            AllocatedSerialsVORow alocSerTmp = null;
             for(int k =0 ;k<biter.getTotalRowCount();k++)
             {
                 AvailableSerialsVORow avlTmp = new AvailableSerialsVORow();
                 biter.setCurrentIndex(k);
                 alocSerTmp = (AllocatedSerialsVORow) biter.getDataProvider();
                 if(!availableList.contains(alocSerTmp))
                 {
                     avlTmp.setSerialNumber(alocSerTmp.getSerialNumber());
                     avlTmp.setDisplayValue(alocSerTmp.getDisplayValue());
                     avlTmp.setKeyValue(alocSerTmp.getKeyValue());
                     avlTmp.setAccessId(alocSerTmp.getAccessId());
                     avlTmp.setChecked(true);
                     availableList.add(avlTmp);
                 }
             }
             
             // The merge is recorded in pageFlowScope.serialsMerged; the mergedSerials field is
             // not changed here.
             eAMUtility.setFieldFromValue(Boolean.valueOf(true),"#{pageFlowScope.serialsMerged}");
             
             sortBySerialNumber(availableList);
             getList().addAll(availableList);
        } catch (Exception e) {
            AppLogger.logException(getClass(), "mergeWithAllocatedSerialsList", e);
        }
        AppLogger.logInfo(getClass(),"mergeWithAllocatedSerialsList()","End");
    }
    
    /**
     * Plain setter; no method in this class calls it.
     */
    public void setMergedSerials(boolean mergedSerials) {
        this.mergedSerials = mergedSerials;
    }

    public boolean isMergedSerials() {
        return mergedSerials;
    }
}
