/*
 * Loads the serial numbers that can be issued for one material item and keeps them matched to the
 * serials already chosen on the shared ExpressMaterial record. Serials come from a REST call when
 * online and from the eam_m_mat_serials table when offline. initMaterialSerialList stores the
 * item, lot, subinventory and revision, builds the REST parameters and the offline SQL with its
 * binds, then loads the first range. searchMaterialSerials, clearSearch and nextSetMaterialSerials
 * reuse those stored values. afterDoneInSerialsLov copies the ticked rows back to ExpressMaterial
 * and recomputes its remaining quantity.
 */
package oracle.apps.eam.mobile.material;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.beans.IntrospectionException;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * List model for the serial picker. The four public fields keep the arguments of the last
 * initMaterialSerialList call so that later searches and clears can run the same query without
 * being passed them again.
 */
public class EAMIssueMatSerialNumVO extends EamList {

    /**
     * Server-relative REST path the base list calls to fetch serials; it is handed to
     * setURLRequest in the constructor.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MATRI_SERIAL_NUM";

    public static final String VO_NAME = "EAMIssueMatSerialNumVO";

    /**
     * Lot, item, subinventory and revision of the last load. Each setter fires a property change,
     * so a page bound to these values is refreshed when they change.
     */
    public String lotNumberForMatSerials;
    public String inventoryItemIdForMatSerials;
    public String subInventoryForMatSerials;
    public String revisionForMatSerials;
    
    /**
     * Sets up the inherited list before any load. The offline attribute names given here must
     * match the column aliases in buildMaterialSerialListQuery, or offline rows will not fill
     * those properties.
     */
    public EAMIssueMatSerialNumVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        this.setVOName(VO_NAME);
        this.setVORowName("EAMIssueMatSerialNumVORow");
        this.setRowClass(EAMIssueMatSerialNumVORow.class);
        this.setProviderKey("materialSerialList");
        this.setURLRequest(REQUEST_URI);
        // Same seven names, in the same order, as the aliases produced by the offline SELECT.
        this.setDefaultOfflineQueryAttributes("currentOrganizationId,inventoryItemId,serialNumber,lotNumber,currentSubinventoryCode,currentLocatorId,revision");
    }
    /**
     * Builds the REST parameter set. Most params have no name, so they are told apart only by the
     * order they are added in, and inserting or moving one shifts every later value. The order is:
     * load-more "N", org, lot, item, subinventory, lot flag, revision flag, revision, search text,
     * then range start and size.
     */
    private Params getParamsforRestcall(String maintenanceOrg, String lotNumber,
                                        String inventoryItemId, String subInventory,
                                        String revision, String inputSearchValue) {
        Params ebsParams = new Params();
        // Marker placed in the lot and revision flag slots when that filter is present. When the
        // filter is absent the slot holds an empty string.
        String Param_type = "2";
        Param pLoadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        ebsParams.addParam(pLoadMoreParam);
        Param pMaintenanceOrg = new Param(maintenanceOrg);
        ebsParams.addParam(pMaintenanceOrg);
        Param pLotNumber = new Param(lotNumber);
        ebsParams.addParam(pLotNumber);
        Param pInventoryItemId = new Param(inventoryItemId);
        ebsParams.addParam(pInventoryItemId);
        Param pSubInventory = new Param(subInventory);
        ebsParams.addParam(pSubInventory);
        // Example: lot "L1" and revision null give a lot flag of "2" and a revision flag of "".
        // The flag slots are still sent in both cases, so the positions stay fixed.
        Param lotParamFlag = new Param("");
        if (lotNumber != null && !"".equals(lotNumber)) {
            lotParamFlag = new Param(Param_type);
        }
        ebsParams.addParam(lotParamFlag);
        Param revisionParamFlag = new Param("");
        if (revision != null && !"".equals(revision)) {
            revisionParamFlag = new Param(Param_type);
        }
        ebsParams.addParam(revisionParamFlag);
        Param pRevision = new Param(revision);
        ebsParams.addParam(pRevision);
        // A null search text is sent as "" so that the search slot is always filled.
        if (inputSearchValue == null || (inputSearchValue.equals(""))) {
            inputSearchValue = "";
        }
        Param pInputSearchValue = new Param(inputSearchValue);
        ebsParams.addParam(pInputSearchValue);
        //Code considering START number and RANGE size                
        Param pRangeStartSearchParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param pRangeSizeSearchParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
        ebsParams.addParam(pRangeStartSearchParam);
        ebsParams.addParam(pRangeSizeSearchParam);
        return ebsParams;
    }

    /**
     * Builds the offline query and its bind list, in bind order: org, item, subinventory, then
     * revision when one is given. The extra where condition names the column aliases
     * (serialNumber, revision) and not the table columns.
     */
    public void buildMaterialSerialListQuery(String maintenanceOrg, String inventoryItemId, String subInventory, String revision){
        List queryBinds = new ArrayList();  
        this.setDefaultOfflineQuery(" SELECT organization_id currentOrganizationId,\n"+
                                    " inventory_item_id inventoryItemId,\n"+
                                    " serial_number serialNumber,\n"+
                                    " lot_number lotNumber,\n"+
                                    " subinventory_code currentSubinventoryCode,\n"+
                                    " locator_id currentLocatorId, \n"+
                                    " revision revision \n"+
                                    " FROM eam_m_mat_serials\n"+
                                    " WHERE organization_id=?\n"+
                                    " AND inventory_item_id=?\n"+
                                    " AND subinventory_code=?\n"+
                                    "  ORDER BY serial_number");

        // org and item are parsed as integers. A null or non-numeric id throws
        // NumberFormatException before any query runs.
        queryBinds.add(new Integer(maintenanceOrg));
        queryBinds.add(new Integer(inventoryItemId));
        queryBinds.add(subInventory);
        StringBuilder whereConditionBuffer = new StringBuilder();
        // Clears any where condition left from an earlier call before the new one is built.
        this.setWhereCondition(whereConditionBuffer.toString());
        String restWhereConditionStr = "";
        // The revision filter comes first, so the issued-serials clause that follows has to choose
        // between WHERE and AND. Example: with revision "A" and issued serials present, the
        // condition becomes " WHERE revision = ?  AND upper(serialNumber) NOT IN (...)" and the
        // binds become [org, item, subinventory, "A"].
        if(revision != null && !"".equals(revision)){
            restWhereConditionStr +=" WHERE revision = ? ";
            queryBinds.add(revision);
        }
         // Serials already issued for this item are excluded from the offline list. Their text is
         // inserted as given, after being upper-cased, and the comparison runs against the
         // upper-cased serial number.
         String issuedSerials = eAMUtility.getIssuedSerials(inventoryItemId);
        if(issuedSerials != null && !"".equals(issuedSerials)){
            if(revision != null && !"".equals(revision)){
                restWhereConditionStr +=" AND  upper(serialNumber) NOT IN ("+ issuedSerials.toUpperCase(Locale.US) +")";
            }
            else{
                restWhereConditionStr +=" WHERE  upper(serialNumber) NOT IN ("+ issuedSerials.toUpperCase(Locale.US) +")";
            }
        }
        this.setWhereCondition(restWhereConditionStr);
        this.setBindVariables(queryBinds);
    }

    /**
     * Full load of the list. It stores the query inputs, sets the REST params and the offline
     * query, adds the search filter if one is given, loads the first range, then applies the
     * selection state. Call it before searchMaterialSerials, clearSearch or
     * nextSetMaterialSerials, because they read the stored values.
     */
    public void initMaterialSerialList(String maintenanceOrg, String lotNumber,String inventoryItemId, String subInventory, String revision, String inputSearchValue) {
        AppLogger.logInfo(this.getClass(),"initMaterialSerialList()","Start");
        this.setInputSearchString(inputSearchValue);
        this.setLotNumberForMatSerials(lotNumber);
        this.setInventoryItemIdForMatSerials(inventoryItemId);
        this.setSubInventoryForMatSerials(subInventory);
        this.setRevisionForMatSerials(revision);
        String searchOrScannedValue = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_serial}",String.class);
        String fromScan = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_scanSerial}",String.class);
        Params ebsParams = getParamsforRestcall(maintenanceOrg,
                                                lotNumber,inventoryItemId,
                                                subInventory,
                                                revision,
                                                inputSearchValue);
        this.setRestParams(ebsParams);
        buildMaterialSerialListQuery(maintenanceOrg,inventoryItemId, subInventory, revision);
        // The search filter must start with AND when buildMaterialSerialListQuery already produced
        // a where condition, and with WHERE when it did not. Example: search "ab" binds "AB%"
        // twice, which matches serials or revisions starting with AB in any case.
        if (this.getInputSearchString() != null && !"".equals(this.getInputSearchString())) {
            String searchCodition = " ";
            if(this.getWhereCondition() != null && !"".equals(this.getWhereCondition())){
                searchCodition = " AND ((upper(serialNumber) like ? ) OR " + 
                " (upper(revision) like ?)) ";
            }
            else{
                searchCodition = " WHERE ((upper(serialNumber) like ? ) OR " + 
                " (upper(revision) like ?)) ";
            }
            List searchBinds = new ArrayList();
            searchBinds.add((this.getInputSearchString().toUpperCase(Locale.US) + "%"));
            searchBinds.add((this.getInputSearchString().toUpperCase(Locale.US) + "%"));
            this.setSearchQueryParams((searchCodition),
                                      searchBinds);
        }
        try{
        this.initList();
        }catch(Exception e){
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        // With a search active, selected rows are only ticked where they appear. Without one,
        // selected serials are moved to the top of the list.
        if(inputSearchString != null && !"".equals(inputSearchString)){
            markSelectedSerials();
        }else{
            showSelectedSerialOnTop();          
        }
        AppLogger.logInfo(this.getClass(),"initMaterialSerialList()","End");
    }
    
    
    /**
     * Loads the next range into the list, then reorders it so that selected serials stay at the
     * top. A load failure is shown through the same view-scope error fields as
     * initMaterialSerialList.
     */
    public void nextSetMaterialSerials(){
      try {
            this.listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        showSelectedSerialOnTop();
    }
    
    
    /**
     * Re-runs the query with the current search string, using the org passed in and the inputs
     * stored by the last initMaterialSerialList. The REST params go through setSearchRestParams
     * and the load through searchGeneric, not setRestParams and initList.
     */
    public void searchMaterialSerials(String mOrgId){
        AppLogger.logInfo(this.getClass(),"searchMaterialSerials()","Start");
        Params ebsParams = getParamsforRestcall(mOrgId,
                                                getLotNumberForMatSerials(),getInventoryItemIdForMatSerials(),
                                                getSubInventoryForMatSerials(),
                                                getRevisionForMatSerials(),
                                                getInputSearchString());
        this.setSearchRestParams(ebsParams);
        buildMaterialSerialListQuery(mOrgId,getInventoryItemIdForMatSerials(), getSubInventoryForMatSerials(), getRevisionForMatSerials());
        if(this.getInputSearchString() != null && !"".equals(this.getInputSearchString())){
            String searchCodition = " ";
            if(this.getWhereCondition() != null && !"".equals(this.getWhereCondition())){
                searchCodition = " AND ((upper(serialNumber) like ? ) OR " + 
                " (upper(revision) like ?)) ";
            }
            else{
                searchCodition = " WHERE ((upper(serialNumber) like ? ) OR " + 
                " (upper(revision) like ?)) ";
            }
            List searchBinds = new ArrayList();
            searchBinds.add((this.getInputSearchString().toUpperCase(Locale.US) + "%"));
            searchBinds.add((this.getInputSearchString().toUpperCase(Locale.US) + "%"));
            this.setSearchQueryParams((searchCodition),
                                      searchBinds);
        }
        try{
        // The empty-list flag is captured before and after the search so that listeners are told
        // when the empty-list state changes.
        boolean oldNoListItemsAvailable = isNoListItemsAvailable();
        this.searchGeneric();
        boolean newNoListItemsAvailable = isNoListItemsAvailable();
        propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                 oldNoListItemsAvailable,
                                                 newNoListItemsAvailable);
        }catch(Exception e){
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        // Runs even after a failed search. The rows are always ticked and never reordered here,
        // and the provider refresh makes bound views redraw.
        markSelectedSerials();
        providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        AppLogger.logInfo(this.getClass(),"searchMaterialSerials()","End");
    }
    
    /**
     * Returns a new array holding the current rows, for binding. Changes to the array do not alter
     * the list.
     */
    public EAMIssueMatSerialNumVORow[] getMaterialSerialList() {        
        EAMIssueMatSerialNumVORow[] result =
            (EAMIssueMatSerialNumVORow[])getList().toArray(new EAMIssueMatSerialNumVORow[getList().size()]);
        return result;
    }
    
    /**
     * Unticks every row in both the visible list and the backup list, so that no tick remains when
     * the list is later restored from the backup.
     */
    public void clearCheckedSerials(){
        for (Object item : this.getList()) {
            EAMIssueMatSerialNumVORow row = (EAMIssueMatSerialNumVORow)item;
            row.setChecked(false);
    }    
        for (Object item : this.getBackupList()) {
            EAMIssueMatSerialNumVORow row = (EAMIssueMatSerialNumVORow)item;
            row.setChecked(false);
        }
    }
    
    /**
     * Fires a change with the old and new lot so that bound views update; the other setters below
     * follow the same pattern.
     */
    public void setLotNumberForMatSerials(String lotNumberForMatSerials) {
        String oldLotNumberForMatSerials = this.lotNumberForMatSerials;
        this.lotNumberForMatSerials = lotNumberForMatSerials;
        propertyChangeSupport.firePropertyChange("lotNumberForMatSerials",
                                                  oldLotNumberForMatSerials,
                                                  lotNumberForMatSerials);
    }
    
    /**
     * Declared after the setters that use it, but field initializers run before the constructor
     * body, so it exists before any setter can be called.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    public String getLotNumberForMatSerials() {
        return lotNumberForMatSerials;
    }

    public void setInventoryItemIdForMatSerials(String inventoryItemIdForMatSerials) {
        String oldInventoryItemIdForMatSerials = this.inventoryItemIdForMatSerials;
        this.inventoryItemIdForMatSerials = inventoryItemIdForMatSerials;
        propertyChangeSupport.firePropertyChange("inventoryItemIdForMatSerials",
                                                  oldInventoryItemIdForMatSerials,
                                                  inventoryItemIdForMatSerials);
    }

    public String getInventoryItemIdForMatSerials() {
        return inventoryItemIdForMatSerials;
    }

    public void setSubInventoryForMatSerials(String subInventoryForMatSerials) {
        String oldSubInventoryForMatSerials = this.subInventoryForMatSerials;
        this.subInventoryForMatSerials = subInventoryForMatSerials;
        propertyChangeSupport.firePropertyChange("subInventoryForMatSerials",
                                                  oldSubInventoryForMatSerials,
                                                  subInventoryForMatSerials);
    }

    public String getSubInventoryForMatSerials() {
        return subInventoryForMatSerials;
    }

    public void setRevisionForMatSerials(String revisionForMatSerials) {
        String oldRevisionForMatSerials = this.revisionForMatSerials;
        this.revisionForMatSerials = revisionForMatSerials;
        propertyChangeSupport.firePropertyChange("revisionForMatSerials",
                                                  oldRevisionForMatSerials,
                                                  revisionForMatSerials);
    }

    public String getRevisionForMatSerials() {
        return revisionForMatSerials;
    }
    /**
     * Resets the search by reloading with an empty search string and the stored inputs. The org is
     * read from the application-scope global and not from the last call. It then refreshes the
     * provider and reports any change in the empty-list flag.
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(),"clearSearch()","Start");
        boolean oldNoListItemsAvailable = isNoListItemsAvailable();
        String maintenanceOrg = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);  
        this.initMaterialSerialList(maintenanceOrg,lotNumberForMatSerials, 
                                                  inventoryItemIdForMatSerials, 
                                                  subInventoryForMatSerials, 
                                                  revisionForMatSerials, 
                                                  "");
        showSelectedSerialOnTop();
        providerChangeSupport.fireProviderRefresh(this.getProviderKey());
        boolean newNoListItemsAvailable = isNoListItemsAvailable();
        propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                 oldNoListItemsAvailable,
                                                 newNoListItemsAvailable);
        AppLogger.logInfo(this.getClass(),"clearSearch()","End");
    }
    
    /*Method to show selected serials on top on page*/
    public void showSelectedSerialOnTop(){
        // Reads the in-progress material from the ExpressMaterial data control; a lookup failure
        // is rethrown as an AdfException.
        ExpressMaterial newMaterial = null;
        try {
            ExpressMaterial dcProvider = (ExpressMaterial)AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = dcProvider.getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        if (newMaterial != null && newMaterial.getSelectedSerialsList() != null &&
            newMaterial.getSelectedSerialsList().size() > 0) {
            List<EAMIssueMatSerialNumVORow> selectedSerials =
                newMaterial.getSelectedSerialsList();
            List<EAMIssueMatSerialNumVORow> serialsToBeRemoved =
                new ArrayList<EAMIssueMatSerialNumVORow>();
            EAMIssueMatSerialNumVORow row = null;
            // Collects the list rows whose serial number equals that of any selected serial,
            // comparing exactly and with case counting.
            if (this.getList() != null && this.getList().size() > 0) {
                for (int i = 0; i < this.getList().size(); i++) {
                    row = (EAMIssueMatSerialNumVORow)this.getList().get(i);
                    for(EAMIssueMatSerialNumVORow selectedSerial: selectedSerials){
                        if (row.getSerialNumber().equals(selectedSerial.getSerialNumber()))
                        {
                            serialsToBeRemoved.add(row);
                        }
                    }                    
                }
            }
            // Rebuilds the list as the selected serials first, then the remaining rows, each group
            // sorted. Example: list [C, A, B] with B selected becomes [B, A, C]. The rows placed
            // first are the instances from the selected list, and that shared list is sorted in
            // place.
            List<EAMIssueMatSerialNumVORow> tmpList = new ArrayList<EAMIssueMatSerialNumVORow>();
            tmpList.addAll(getList());
            getList().clear();
            tmpList.removeAll(serialsToBeRemoved);
            sortBySerialNumber(tmpList);
            sortBySerialNumber(selectedSerials);
            getList().addAll(selectedSerials);
            getList().addAll(tmpList);           
        }
    }
    
    /**
     * Sorts the given list in place by serial number, ignoring case. Every element must be an
     * EAMIssueMatSerialNumVORow.
     */
    public void sortBySerialNumber(List list) {
        Collections.sort(list, new Comparator<EAMIssueMatSerialNumVORow>() {
            public int compare(final EAMIssueMatSerialNumVORow obj1,
                               final EAMIssueMatSerialNumVORow obj2) {
                return obj1.getSerialNumber().compareToIgnoreCase(obj2.getSerialNumber());
            }                 
        });
    }
    
    /**
     * Ticks each list row whose serial number matches a selected serial. It never unticks, and it
     * stops at the first match for each row.
     */
    public void markSelectedSerials() {
        ExpressMaterial newMaterial = null; 
        try {
            ExpressMaterial dcProvider = (ExpressMaterial)AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial"); 
            newMaterial = dcProvider.getNewMaterial();
        } catch (Exception e) {            
            throw new AdfException(e);
        }
        if (this.getList() != null && this.getList().size() > 0) {
            for (int i = 0; i < this.getList().size(); i++) {
                EAMIssueMatSerialNumVORow petmp = (EAMIssueMatSerialNumVORow)this.getList().get(i); 
                for(EAMIssueMatSerialNumVORow serial: newMaterial.getSelectedSerialsList()){
                    if (petmp.getSerialNumber().equals(serial.getSerialNumber()))
                    {
                        petmp.setChecked(true);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Reconciles the ticks in the visible list with the shared selected list, then rebuilds the
     * selected-serials text and the remaining quantity. Only rows currently in the list can be
     * added or removed, so selections outside the loaded range are kept.
     */
    public void afterDoneInSerialsLov() {
        ExpressMaterial newMaterial = null; 
        try {
            ExpressMaterial dcProvider = (ExpressMaterial)AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial"); 
            newMaterial = dcProvider.getNewMaterial();
        } catch (Exception e) {            
            throw new AdfException(e);
        }
        EAMIssueMatSerialNumVORow petmp = null;
        String selectSerials="";
        List <EAMIssueMatSerialNumVORow> unselectedSerials = new ArrayList<EAMIssueMatSerialNumVORow>();
        List <EAMIssueMatSerialNumVORow> selectedSerials = new ArrayList<EAMIssueMatSerialNumVORow>();
        boolean selectedSerial = false;
        if(this.getList()!=null && this.getList().size()>0)
        {
            for (int i=0;i<this.getList().size();i++){
                petmp = (EAMIssueMatSerialNumVORow)this.getList().get(i);
                // For a serial already selected but now unticked, the entry from the selected list
                // is queued for removal. A ticked row not yet selected is queued for adding once
                // the inner loop ends.
                for(EAMIssueMatSerialNumVORow serial: newMaterial.getSelectedSerialsList()){
                    if (petmp.getSerialNumber().equals(serial.getSerialNumber()))
                    {
                        selectedSerial=true;
                        if(!petmp.isChecked()){
                            unselectedSerials.add(serial);
                        }
                    }                
                }
                if(!selectedSerial && petmp.isChecked()){
                    selectedSerials.add(petmp);
                }
                // Reset for each row so that a match on one row does not carry over to the next.
                selectedSerial=false;
            }
            newMaterial.getSelectedSerialsList().removeAll(unselectedSerials);
            newMaterial.getSelectedSerialsList().addAll(selectedSerials);
        }
        if ((newMaterial.getSelectedSerialsList() != null) &&
            (newMaterial.getSelectedSerialsList().size() > 0)) {
            // Joins the selected serials with commas. "LotSerial" uses each row's display value
            // and "Serial" uses the serial number. Any other or null material type leaves the text
            // empty.
            for (EAMIssueMatSerialNumVORow serial : newMaterial.getSelectedSerialsList()) {
                if ((newMaterial.getMaterialType()!=null) && (newMaterial.getMaterialType().equals("LotSerial"))) {
                    selectSerials =
                            selectSerials + (selectSerials == "" ? "" : ",") + serial.getDisplayValue();
                }else if ((newMaterial.getMaterialType()!=null) && (newMaterial.getMaterialType().equals("Serial"))) {
                            selectSerials =
                                    selectSerials + (selectSerials == "" ? "" : ",") + serial.getSerialNumber();
                        }
                
            }
        }

        newMaterial.setSelectedSerials(selectSerials);
        // Remaining quantity is the entered quantity minus the number of selected serials.
        // Example: quantity "5" with 2 selected gives "3", and a blank quantity with 2 selected
        // gives "-2". With nothing selected it is the quantity itself, or "0" when none is
        // entered.
        if ((newMaterial.getSelectedSerialsList() != null) &&
            (newMaterial.getSelectedSerialsList().size() > 0)) {
                if ((newMaterial.getQuantity()!=null) && !"".equals(newMaterial.getQuantity())) {
                    newMaterial.setRemainingQuantity(new BigDecimal(newMaterial.getQuantity()).subtract(new BigDecimal(newMaterial.getSelectedSerialsList().size())).toString());
                }else{
                           newMaterial.setRemainingQuantity(new BigDecimal(0).subtract(new BigDecimal(newMaterial.getSelectedSerialsList().size())).toString());
                    }
        }else{
            if ((newMaterial.getQuantity()!=null) && !"".equals(newMaterial.getQuantity())) {
                newMaterial.setRemainingQuantity(new BigDecimal(newMaterial.getQuantity()).toString());
            }else{
            newMaterial.setRemainingQuantity("0");
            }
            
        }
       
    }
    
    /**
     * Removes from the given list every entry equal to a selected serial. Matching uses the rows'
     * equals method, not a serial-number comparison.
     */
    public void removeScannedSerials(List list) {
        AppLogger.logInfo(this.getClass(),"removeScannedSerials()","Start");
        ExpressMaterial newMaterial = null;
        try {
            ExpressMaterial dcProvider =
                (ExpressMaterial)AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = dcProvider.getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        if (newMaterial != null && newMaterial.getSelectedSerialsList() != null &&
            newMaterial.getSelectedSerialsList().size() > 0) {
            list.removeAll(newMaterial.getSelectedSerialsList());
        }
        AppLogger.logInfo(this.getClass(),"removeScannedSerials()","End");
    }
    /**
     * Runs after the base class has parsed a REST page. When no search is active, already-selected
     * serials are dropped from the page. If the page was full before removal, the list range is
     * reduced to the size that remains. Example: range 25, 25 fetched and 3 already selected
     * leaves 22, so the range becomes 22.
     */
    @Override
    public void populateList(String xmlresponse, List pList) {
        try
       {
            super.populateList(xmlresponse, pList);
            if(inputSearchString == null || "".equals(inputSearchString)){
                int count = pList.size();
                removeScannedSerials(pList);
                if (count >= this.getListRange()) {
                    this.setListRange(pList.size());
                }
            }
        }
        catch (Exception e) {
             }
    }
    /**
     * Offline counterpart of populateList. It applies the same removal of selected serials and the
     * same range reduction to rows read from the local database.
     */
    @Override
    protected void populateListFromResultSet(List tmpList,
                                             ResultSet rs) throws SQLException, ClassNotFoundException,
                                                                  InstantiationException,
                                                                  IllegalAccessException,
                                                                  IntrospectionException,
                                                                  InvocationTargetException {
    super.populateListFromResultSet(tmpList, rs);
    if(inputSearchString == null || "".equals(inputSearchString)){
    int count = tmpList.size();
    removeScannedSerials(tmpList);
    if (count >= this.getListRange()) {
        this.setListRange(tmpList.size());
    }
    }
    }
    
}
