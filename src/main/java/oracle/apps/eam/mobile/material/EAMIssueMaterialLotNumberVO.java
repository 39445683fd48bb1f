/*
 * Supplies the list of material lots for one item and subinventory in a maintenance organization,
 * reading either a REST service or an offline table through the EamList base class.
 * initMaterialLotList must run first: it stores the item and subinventory, builds the positional
 * REST parameters and the offline SQL with its binds, adds an optional prefix filter, and loads
 * the first page. searchMaterialLots and clearSearch reuse the stored item and subinventory, while
 * nextSetMaterialLots fetches the following range. Any failure is caught and reported through
 * view-scope variables that flag a server error and carry a localized message.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EAMIssueMaterialLotNumberVO extends EamList {
    
    public static final String VO_NAME = "EAMIssueMaterialLotNumberVO";

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MATRI_LOT_LOV";

    /**
     * Public fields: assigning them directly skips the property change event that their setters
     * fire.
     */
    public String inventoryItemIdForMatLots;
    public String subInventoryForMatLots;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    /**
     * Configures the base list before any load. It sets the REST connection, enables scanning, and
     * names the VO, the row class, the provider key and the request URI.
     */
    public EAMIssueMaterialLotNumberVO() throws Exception {
        super();

        //Initialize the MAF REST utility
        EBSRestUtility.setMafConnection("EBSRestConn");
        
        setScanSupport(true);
     

        setVOName(VO_NAME);
        setVORowName("EAMIssueMaterialLotNumberVORow");
        setRowClass(EAMIssueMaterialLotNumberVORow.class);
        setProviderKey("materialLotList");
        setURLRequest(REQUEST_URI);
        
        // The attribute order matches the column aliases selected by the offline query built in
        // buildMaterialLotListQuery.
        setDefaultOfflineQueryAttributes("organizationId,inventoryItemId,lotNumber");

    }

    //Build Params for the REST call
        
        private Params getParamsforRestcall(String maintenanceOrg, String inventoryItemId, String subInventory, String inputSearchValue) {
            
            // Parameters are positional: load-more flag "N", organization, item, subinventory,
            // search text, range start 0, then range size. For example, org "204", item "5012",
            // sub "STORES" and a null search give N, 204, 5012, STORES, "", 0, then
            // getListRange().
            Params params = new Params();
                        
            //Adding the LoadMore parameter
            Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME,"N");
            params.addParam(param1);
                        
            Param param2 = new Param(maintenanceOrg);
            params.addParam(param2);
                        
            Param param3 = new Param(inventoryItemId);
            params.addParam(param3);
                        
            Param param4 = new Param(subInventory);
            params.addParam(param4);
                    
            // A null search value becomes an empty string, so the search position is always
            // filled.
            if(inputSearchValue == null || inputSearchValue.equals("")){
              inputSearchValue = ""; 
            }
                    
            Param param5 = new Param(inputSearchValue);
            params.addParam(param5);
            
            Param param6 = new Param(Params.RANGE_START_PARAM_NAME, "0");
            // Page size comes from the base list's range setting, and the first request always
            // starts at offset 0.
            Param param7 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
            params.addParam(param6);
            params.addParam(param7);
            
            return  params;

        }
        
        /**
         * Sets the offline SQL and its binds for the same organization, item and subinventory that
         * the REST call uses. Callers add any lot-number filter afterwards through
         * setSearchQueryParams.
         */
        public void buildMaterialLotListQuery(String maintenanceOrg, String inventoryItemId, String subInventory) {
            List variables = new ArrayList();
            
            // Lots are filtered by organization, item and subinventory
            this.setDefaultOfflineQuery (" SELECT organization_id organizationId,\n" + 
            " inventory_item_id inventoryItemId,\n" + 
            " lot_number lotNumber\n" +
            " FROM eam_m_material_lot \n" + 
            " WHERE organization_id=?\n" + 
            " AND inventory_item_id=?\n" + 
            "  AND subinventory_code=?\n" + 
            "  ORDER BY lot_number");
                        
            // Bind order must follow the three placeholders: organization, item, then
            // subinventory. new Integer throws NumberFormatException when the organization or item
            // string is null or not numeric.
            variables.add(new Integer(maintenanceOrg));
            variables.add(new Integer(inventoryItemId));
            variables.add(subInventory);
            // Empties the where condition, so that only the bind variables set next and any later
            // search parameters filter the query.
            this.setWhereCondition("");
            this.setBindVariables(variables);
        }  
        
    /**
     * Entry point for loading lots. It records the search text and filter values first, because
     * the later searchMaterialLots and clearSearch calls read them back.
     */
    public void initMaterialLotList(String maintenanceOrg, String inventoryItemId, String subInventory, String inputSearchValue) {

        AppLogger.logInfo(this.getClass(), "initMaterialLotList()", "Start");
        
        setInputSearchString(inputSearchValue);
        
        // Stored so that searchMaterialLots and clearSearch can rebuild the query without the
        // caller passing the item and subinventory again.
        setInventoryItemIdForMatLots(inventoryItemId);       
        setSubInventoryForMatLots(subInventory);

        //REST call related
        Params restParams = getParamsforRestcall(maintenanceOrg, inventoryItemId, subInventory, inputSearchValue);       
        setRestParams(restParams);
        
        // DB call related
        buildMaterialLotListQuery(maintenanceOrg, inventoryItemId, subInventory);
       
            // Only non-empty search text adds a filter. It is a case-insensitive prefix match:
            // input "ab" binds "AB%", which matches lot "AB-100".
            if (getInputSearchString() != null && !"".equals(getInputSearchString())){ 
                String searchCodition = " WHERE (upper(lotNumber) like ? )  ";
               
                List searchBinds = new ArrayList();
                // Locale.US keeps the upper-casing independent of the device locale.
                searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");
                setSearchQueryParams(searchCodition, searchBinds);
            }
                        
            try {
                // Loads the first page using the REST parameters and offline query configured
                // above.
                this.initList();
            } catch (Exception e) {

                /*Set the flag to display the server error*/
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
                     
                // The common bundle is loaded before its message key is resolved through EL, so
                // the lookup can find the message text.
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                        
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                // The localized text is placed in view scope next to the display flag set above.
                eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
            }            
        
        AppLogger.logInfo(this.getClass(), "initMaterialLotList()", "End");    
    
    }
    
    /**
     * Loads the next range of lots after the rows already shown, using the same error reporting as
     * the initial load.
     */
    public void nextSetMaterialLots() {
        try {
            listRangeScan();
        } catch (Exception e) {
            /*Set the flag to display the server error*/
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                    
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
    }
    
    /**
     * Re-runs the lot query for a new organization and the current search text, reusing the item
     * and subinventory stored by initMaterialLotList. Those must already be set, or the Integer
     * conversion in buildMaterialLotListQuery fails.
     */
    public void searchMaterialLots(String mOrgId) {

        AppLogger.logInfo(this.getClass(), "searchMaterialLots()", "Start");

        Params restParams = getParamsforRestcall(mOrgId, getInventoryItemIdForMatLots(), getSubInventoryForMatLots(), getInputSearchString());       
        // Search parameters are passed through setSearchRestParams rather than setRestParams, and
        // are used by searchGeneric.
        setSearchRestParams(restParams);
        buildMaterialLotListQuery(mOrgId, getInventoryItemIdForMatLots(), getSubInventoryForMatLots());
        
        if (getInputSearchString() != null && !"".equals(getInputSearchString())){ 
            String searchCodition = " WHERE (upper(lotNumber) like ? )  ";
           
            List searchBinds = new ArrayList();
            searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        
            try {
                   searchGeneric();
            } catch (Exception e) {
               /*Set the flag to display the server error*/
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
               
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                                   
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
            }

        AppLogger.logInfo(this.getClass(), "searchMaterialLots()", "End");
    }
    
    /**
     * Returns a typed array snapshot of the current list, suitable for UI iteration, holding the
     * rows loaded so far.
     */
    public EAMIssueMaterialLotNumberVORow[] getMaterialLotList() {

        EAMIssueMaterialLotNumberVORow[] result = 
            (EAMIssueMaterialLotNumberVORow[])this.getList().toArray(new EAMIssueMaterialLotNumberVORow[this.getList().size()]);
        return result;
    }

    /**
     * Fires a change event carrying the previous and new item id.
     */
    public void setInventoryItemIdForMatLots(String inventoryItemIdForMatLots) {
        String oldInventoryItemIdForMatLots = this.inventoryItemIdForMatLots;
        this.inventoryItemIdForMatLots = inventoryItemIdForMatLots;
        propertyChangeSupport.firePropertyChange("inventoryItemIdForMatLots",
                                                 oldInventoryItemIdForMatLots,
                                                 inventoryItemIdForMatLots);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    public String getInventoryItemIdForMatLots() {
        return inventoryItemIdForMatLots;
    }

    public void setSubInventoryForMatLots(String subInventoryForMatLots) {
        String oldSubInventoryForMatLots = this.subInventoryForMatLots;
        this.subInventoryForMatLots = subInventoryForMatLots;
        propertyChangeSupport.firePropertyChange("subInventoryForMatLots",
                                                 oldSubInventoryForMatLots,
                                                 subInventoryForMatLots);
    }

    public String getSubInventoryForMatLots() {
        return subInventoryForMatLots;
    }
    
    /**
     * Resets the list by re-initializing it with an empty search string, so no prefix filter is
     * added and the REST search position is sent as "". The organization is read from the
     * application-scope global, and the item and subinventory come from the last initialization.
     */
    public void clearSearch() {
    
    AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
    
    //Get orgId from Bindings
    String maintenanceOrg = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
    
    //load the List
    initMaterialLotList(maintenanceOrg,this.inventoryItemIdForMatLots, this.subInventoryForMatLots, "" );    
    
    AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
    }
    
}
