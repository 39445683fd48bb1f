/*
 * Holds the lots allocated to one material transaction, identified by a transaction temp id, and
 * the quantities a user enters against them. initAllocatedLotsList loads the rows once, from a
 * local SQL query when offline or from a REST call otherwise, and when offline it then subtracts
 * pending lot deltas from each row's primary quantity. saveEnteredQuantities validates the rows'
 * entered quantities into a map keyed by lot number and fires a totalEnteredQuantity change,
 * loadEnteredQuantities copies that map back onto the rows, and clearAllocatedLots empties both
 * list and map so the next init reloads.
 */
package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * This class represents the view object that controls the display of allocated lots information.
 * 
 */

public class AllocatedLotsVO extends EamList {
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ALLOCATED_LOTS";
    public static final String VO_NAME = "AllocatedLotsVO";
    
    // Stores the entered quantities
    private Map savedQuantities = new HashMap();
    // Stores the total entered quantity
    private BigDecimal totalEnteredQuantity = BigDecimal.valueOf(0L);
    // Lazy loading of data
    private boolean initiated = false;

    public AllocatedLotsVO() throws Exception {
        super();       
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("AllocatedLotsVO1");
        setVORowName("AllocatedLotsVORow");
        
        setRowClass(AllocatedLotsVORow.class);
        
        setProviderKey("allocatedLotsList"); 
        
        setURLRequest(REQUEST_URI);
        
        // Using the largest int as the list range makes the REST range size that value, so the
        // whole allocation is requested in a single page.
        setListRange(Integer.MAX_VALUE);
        
        // These names match the two column aliases in the query built by buildAllocatedLotsQuery.
        setDefaultOfflineQueryAttributes("LotNumber,PrimaryQuantity");
    }
    
    /**
     * Returns the list of AllocatedLotsVORow
     * @return
     */
    public AllocatedLotsVORow[] getAllocatedLotsList(){
        // Returns a new array on each call that refers to the same row objects, so edits to a row
        // show in the list while reordering the array does not.
        return (AllocatedLotsVORow[])getList().toArray(new AllocatedLotsVORow[getList().size()]);
    }
    
    /**
     * Retrieves the total entered quantity from the entered quantities map
     * @return
     */
    public BigDecimal getTotalEnteredQuantity(){
        // Sums the saved map on every call instead of reading the totalEnteredQuantity field, so
        // the result follows the map's current contents; an empty map gives 0.
        Iterator iter = savedQuantities.values().iterator();
        BigDecimal total = BigDecimal.valueOf(0);
        while(iter.hasNext()){    
            total = total.add((BigDecimal)iter.next());
        }
        return total;
    }
    
    /**
     * Iterates through the entered quantities map and updates the total entered quantity
     */
    private void updateTotalEnteredQuantity(){
        // Keeps the field in step with the map; callers read the field before calling this to get
        // the old value for the change event.
        Iterator iter = savedQuantities.values().iterator();
        BigDecimal total = BigDecimal.valueOf(0);
        while(iter.hasNext()){
            total = total.add((BigDecimal)iter.next());
        }
        totalEnteredQuantity = total;
    }
    
    /**
     * Clears the saved quantities
     */
    public void clearSavedQuantities(){
        // The event reports the previous total against zero, so listeners refresh after a clear.
        BigDecimal oldSize = totalEnteredQuantity;
        savedQuantities.clear();
        totalEnteredQuantity = BigDecimal.valueOf(0);
        propertyChangeSupport.firePropertyChange("totalEnteredQuantity", oldSize, totalEnteredQuantity);     
    }
    
    /**
     * Clears the list and the saved quantities map
     */
    public void clearAllocatedLots(){
        clearSavedQuantities();
        getList().clear();
        setNoListItemsAvailable();
        // Resetting the flag lets the next initAllocatedLotsList call load rows again.
        initiated = false;
    }
    
    /**
     * Refreshes the entered quantities map with the quantities entered by the user
     * Validates the entered quantities and returns an error message if the quantities entered are incorrect
     * @return
     */
    public String saveEnteredQuantities(){
        List list = getList();
        // Cleared up front so the map only ever holds quantities from this pass; every error
        // return below leaves it empty and fires no total change.
        savedQuantities.clear();
        AllocatedLotsVORow row = null;
        // Item type 3 is a rebuildable item
        boolean isRebuildable = (((Integer)(eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}", Integer.class))).intValue() == 3)? true:false; 

        // Rebuildable items need at least one lot with a positive quantity, while other items need
        // a valid quantity on every lot.
        if(isRebuildable){          
             boolean isRowSelected = false;
             for(int i=0; i < list.size(); i++){
                 row = (AllocatedLotsVORow)list.get(i);
                 // compareTo returns 1 only for strictly greater values, so zero and blank rows
                 // are left out of the map instead of being rejected.
                 if(row.getEnteredQuantity() != null && row.getEnteredQuantity().compareTo(BigDecimal.valueOf(0))==1){
                     isRowSelected = true;
                     savedQuantities.put(row.getLotNumber(), row.getEnteredQuantity());                                                                               
                 }                                              
             } 
             if(!isRowSelected){
                 savedQuantities.clear();
                 return AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_SELECT_ATLEAST_ONE_LOT}").toString();
             }
                            
         }
        
        else{
            for(int i=0; i < list.size(); i++){
                row = (AllocatedLotsVORow)list.get(i); 
                // Null or negative is rejected and zero is accepted; the message names the first
                // failing row's lot number between the two bundle texts.
                if((row.getEnteredQuantity()==null) || (row.getEnteredQuantity().compareTo(BigDecimal.valueOf(0)) < 0))
                    {
                        savedQuantities.clear();
                        return AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_LOT_LABEL_ON_ERROR}").toString() + " " + row.getLotNumber() + " " + AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}").toString();
                    }
                // A lot with primary quantity 5 fails here with 7 entered and passes with 5
                // entered.
                if(row.getEnteredQuantity().compareTo(row.getPrimaryQuantity()) > 0){
                    savedQuantities.clear();
                    return AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_LOT_LABEL_ON_ERROR}").toString() + " " + row.getLotNumber() + " " + AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUEQTY_EXCEEDS_ALLOCATED}").toString();
                }
                // Rows sharing a lot number overwrite each other's entry, so the last one is kept.
                savedQuantities.put(row.getLotNumber(), row.getEnteredQuantity());  
            }
        }
        // Captured before recomputing so the event carries old and new totals; the null return
        // means the save passed.
        BigDecimal oldSize = totalEnteredQuantity;
        updateTotalEnteredQuantity();
        propertyChangeSupport.firePropertyChange("totalEnteredQuantity", oldSize, totalEnteredQuantity);
        
        return null;
        
    }
    
    /**
     * Refreshes the entered quantities for each row based on the entered quantities map
     */
    public void loadEnteredQuantities(){
        List list = getList();
        AllocatedLotsVORow row = null;
        for(int i=0; i < list.size(); i++){
            row = (AllocatedLotsVORow)list.get(i); 
            // Lots with no saved entry are reset to null, so rows missing from the last save show
            // no quantity.
            if(savedQuantities.containsKey(row.getLotNumber())){
                    row.setEnteredQuantity((BigDecimal)savedQuantities.get(row.getLotNumber()));
            }
            else {
                row.setEnteredQuantity(null);
            }
        }
    }
    
    /**
     * Clears the entered quantities for each row. Does not affect the savedQuantities map.
     */
    public void clearEnteredQuantities(){
        List list = getList();
        AllocatedLotsVORow row = null;
        Iterator iter = list.iterator();
        while(iter.hasNext()){
            row = (AllocatedLotsVORow)iter.next();
            row.setEnteredQuantity(null);
        }
    }
    
    /**
     * Generates a comma separated string from the entered quantities
     * @return
     */
    public String generateIssueQuantityString(){
        List list = getList();
        AllocatedLotsVORow row = null;
        StringBuffer csvString = new StringBuffer();
        String result = "";
        // Emits one value per row in list order, with 0 for a blank row: rows holding 3, blank and
        // 2.5 give "3,0,2.5", and an empty list gives "". Positions therefore follow row order,
        // not lot numbers.
        for(int i=0; i<list.size(); i++){
            row = (AllocatedLotsVORow)list.get(i);
            if(i==0){
                if(row.getEnteredQuantity()!=null)
                    result = row.getEnteredQuantity().toString();
                else
                    result = "0";
            }
            else{
                if(row.getEnteredQuantity()!=null)
                    result += "," + row.getEnteredQuantity().toString();
                else
                    result += ",0";
            }
        }
        return result;
    }
    
    /**
     * Builds the params for the Rest Call
     * @param transactionTempId
     */
    private Params getParamsforRestcall(Integer transactionTempId){
        // The single positional bind at index 0 carries the transaction temp id as text tagged
        // with a JBO Number type; the range starts at 0 and asks for getListRange rows.
        Parameter parameter1 = new Parameter(0, transactionTempId.toString(), "oracle.jbo.domain.Number");
        Parameters parameters = new Parameters();
        parameters.addParameter(parameter1);
        QueryData qd = new QueryData(null, parameters);
        Param par1 = new Param("query", qd);
        Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        return params;
    }
    
    /**
     * Sets the query and the bind variables for offline.
     * @param transactionTempId
     */
    public void buildAllocatedLotsQuery(Integer transactionTempId){
        List variables = new ArrayList();
        // Ordering by lot number makes the offline row order follow lot number, which the
        // position-based delta parsing in accumulateData and the comma string rely on.
        setDefaultOfflineQuery(" SELECT lot_number LotNumber, \n primary_quantity PrimaryQuantity \n"+
            " FROM eam_m_mat_alloc_lots  \n WHERE transaction_temp_id=? ORDER BY lot_number \n");
        variables.add(transactionTempId);
        // The where clause is already part of the default query, so the separate where condition
        // is set empty and the temp id is the only bind variable.
        setWhereCondition("");
        setBindVariables(variables);
    }

    public void initAllocatedLotsList(Integer transactionTempId){
        // While the flag is set, later calls do nothing even when given a different temp id;
        // clearAllocatedLots resets it.
        if(!initiated){
            if(isIsOffline())
                buildAllocatedLotsQuery(transactionTempId);
            else{
                //Set the params for the RestCall
                Params restParams = getParamsforRestcall(transactionTempId);
                setRestParams(restParams);
            }
            initList();
            initiated = true;
            // Runs after initList so the pending deltas come off the freshly loaded primary
            // quantities; rows loaded online keep the values they were returned with.
            if(isIsOffline()){
              accumulateData();  
            }
                        
        }
       
    }
    
    /**
     * For each allocated row, scans the page's material requirement iterator for the row whose
     * access id equals pageFlowScope.offlineMatIssueAccessId and stops at the first match. When
     * that requirement has pending transactions and a non-empty OffLotsDelta, the delta is split
     * into groups on ';' and each group into fields on ','; the field at the allocated row's own
     * position is subtracted from its primary quantity. For row 1 and delta "5,3;1,2" that
     * subtracts 3 and then 2.
     */
    public void accumulateData() {
        // Find Material from Requirement recs with same access id
        // based on Iterator.
        // If Material requirement has pending txns, adjust on hand
        // qty based on pendingLots delta
        // Pending Lots will look like 19732,100;7,2
                
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}", Object.class); 
        AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext()); 
        BasicIterator biter = iter.getIterator();
        AllocatedLotsVORow [] recs = getAllocatedLotsList();
        
        String matAccessId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueAccessId}", String.class);
        
            if(recs != null && recs.length > 0)
            {
              
               for(int rowIndex=0;rowIndex<recs.length;rowIndex++){
                 
                  AllocatedLotsVORow rec = recs[rowIndex];
                MaterialRequirementsVORow mtlRow = null;
                int i = 0;
              
                while (i < biter.getTotalRowCount()) {
                    // Moving the current index changes the page iterator's current row as a side
                    // effect, and the search restarts at index 0 for every allocated row.
                    biter.setCurrentIndex(i);
                    mtlRow = (MaterialRequirementsVORow)biter.getDataProvider();                                                                    
                 // If the access id in page flow scope is null, no row matches and the scan runs
                 // through every row without changing anything.
                 if (mtlRow != null && mtlRow.getAccessId() != null
                     && mtlRow.getAccessId().equals(matAccessId)) {

                      if(mtlRow.getPendingTxnsCount() != null && mtlRow.getPendingTxnsCount().intValue() > 0 ){
                      
                            
                        String lots = mtlRow.getOffLotsDelta();
                        
                        if(lots != null && !lots.equals("") ){
                     
                        String[] lotsArray = lots.split(";");
                          if(lotsArray != null && lotsArray.length > 0){
                           for(int j = 0; j < lotsArray.length; j++)
                            {
                             String[] lot = lotsArray[j].split(",");                             
                                  try{
                                        // A group with fewer than rowIndex + 1 fields, or a
                                        // non-numeric field, throws here; the error is logged and
                                        // only that group is skipped.
                                        BigDecimal value = new BigDecimal(lot[rowIndex]);
                                      rec.setPrimaryQuantity(rec.getPrimaryQuantity().subtract(value));
                                  }
                             catch(Exception e){
                                  AppLogger.logError(getClass(), "accumulateData()", e.getMessage());
                                  AppLogger.logException(getClass(), "accumulateData()", e);
                             }                             
                          
                            }
                         
                        
                      }
                      
                      }
                     }
                      // Stops at the first matching requirement whether or not it had deltas to
                      // apply.
                      break;                                                                 
                 }
                  else{
                  i++;
                  }
                }
         }
    }
    }
    
    /**
     * Prefills entered quantities from primary quantities only for non-rebuildable items whose
     * lots were not saved yet; rows without a primary quantity, and all rows in the other cases,
     * keep their current entered quantity.
     */
    public void setEntrQtyFromPrimQty(Boolean areLotsSaved, Boolean isRebuildable){
        List list = getList();
        AllocatedLotsVORow row = null;
        if(!isRebuildable){ 
            if(!areLotsSaved){
                       for(int i=0; i < list.size(); i++){
                                row = (AllocatedLotsVORow)list.get(i); 
                        
                                if(row.getPrimaryQuantity() != null)
                                {
                                    row.setEnteredQuantity(row.getPrimaryQuantity());
                                }
                            
                            }
              }
           }
        
        
        }
        
        
    }
