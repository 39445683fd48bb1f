/*
 * Backs a locator list of values by preparing two ways to fetch locator rows: REST parameters for
 * the server call and a SQL query with bind variables against eam_m_locators for offline use. Both
 * are handed to the inherited EamList machinery (initList, searchGeneric, listRangeScan), which
 * fills the list with EAMLocatorLOVVORow objects. initLocatorList stores the item and subinventory
 * in fields that searchLocators and clearSearch later reuse, so it has to run before either of
 * them. Loading failures are caught and shown through a view-scope error flag and a localized
 * message. locatorDirectMatch then looks in the loaded rows for a single prefix match on typed
 * text.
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

/**
 * The Locator List VO for displaying the locator list LOV
 *
 */
public class EAMLocatorLOVVO extends EamList {

    /**
     * The REST request URI to retrieve locators
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_LOCATORS";
    /**
     * Listeners added through this class's add/removePropertyChangeListener receive the
     * subInventoryForLocator and noListItemsAvailable events fired here.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * The VO name constant
     */
    public static final String VO_NAME = "EAMLocatorLOVVO";
    /**
     * Set by initLocatorList and read back by searchLocators and clearSearch, so a search keeps
     * the subinventory of the last initialization.
     */
    public String subInventoryForLocator;
    /**
     * Kept alongside the subinventory for the same reuse, but its setter fires no property change.
     */
    public String inventoryItemIdForLocator;
    
    /**
     * The offline attribute list names the same column aliases that buildLocatorListQuery selects,
     * so each selected column can map onto an EAMLocatorLOVVORow property.
     */
    public EAMLocatorLOVVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName(VO_NAME + "Row");
        setRowClass(EAMLocatorLOVVORow.class);
        setProviderKey("locatorList");
        setURLRequest(REQUEST_URI);
        setDefaultOfflineQueryAttributes("locatorid,locator,description,subinventory,organizationid,projectNumber,taskNumber");

    }
    
    /**
     * Builds the REST Params for the REST call to retrieve locators
     */
    private Params getParamsforRestcall(String maintenanceOrg, String inventoryItemId, String subInventory,
                                        String inputSearchValue) {
        // Parameters are added in a fixed order: load-more flag, organization, the optional item,
        // subinventory, search text, then range start and size. Only load-more and the range
        // parameters carry names, so the rest depend on their order.
        Params params = new Params();

        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(loadMoreParam);
        
        // Passed as given; the org is not parsed here, unlike in buildLocatorListQuery.
        Param orgParam = new Param(maintenanceOrg);
        params.addParam(orgParam);

        boolean isRestrictSubinvLocEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.restrictSubinvLocEnabled}",
                                                    Boolean.class);

        // The item is added only when the restriction flag is on and an item id is present, so the
        // call sends one fewer positional value without it. Example: flag off, org "204",
        // subinventory "Stores", search null gives org, "Stores", "" between the named parameters.
        if (isRestrictSubinvLocEnabled && inventoryItemId != null && !"".equals(inventoryItemId)) {
            Param inventoryItemParam = new Param(inventoryItemId);
            params.addParam(inventoryItemParam);
        }

        Param subInventoryParam = new Param(subInventory);
        params.addParam(subInventoryParam);

        // A null search becomes "", so the search position is always filled and later positions do
        // not shift.
        if (inputSearchValue == null || inputSearchValue.equals("")) {
            inputSearchValue = "";
        }
        Param searchParam = new Param(inputSearchValue);
        params.addParam(searchParam);

        // The range always starts at 0, so these parameters always request the first page of
        // getListRange rows.
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        return params;
    }

    /**
     * Prepares the SQL query for retrieve locator list.
     */
    public void buildLocatorListQuery(String maintenanceOrg, String inventoryItemId, String subInventory) {
        // Bind values are positional and must follow the order of the ? markers: organization
        // first, then subinventory.
        List variables = new ArrayList();

        String orgClause = " SELECT locator_id locatorid,\n" + 
        " locator,\n" + 
        " description,\n" + 
        " subinventory,\n" + 
        " organization_id organizationid,\n" + 
" project_number projectNumber,\n" + 
" task_number taskNumber\n" + 
        " FROM eam_m_locators \n" + 
        " WHERE organization_id=?\n" + 
        " AND subinventory=?";
        
        setDefaultOfflineQuery(orgClause);

        // The organization string is parsed to an Integer, so a null or non-numeric org throws
        // here, before any query runs.
        variables.add(new Integer(maintenanceOrg));
        variables.add(subInventory);
        // Resets the where condition so a search clause from an earlier call does not carry into
        // this query.
        setWhereCondition("");

        setBindVariables(variables);
        boolean isRestrictSubinvLocEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.restrictSubinvLocEnabled}",
                                                    Boolean.class);
        // Restriction applies only when the app-wide flag is on and the restriction code for this
        // org and item is 1. The exists clause is correlated through the outer aliases
        // organizationid, subinventory and locatorid, and it binds the item id as its own search
        // parameter.
        if (isRestrictSubinvLocEnabled &&
            eAMUtility.getLocatorRestrictionCode(maintenanceOrg, inventoryItemId) == 1) {
            String restrictCondition = "";
            if (getWhereCondition() != null && !"".equals(getWhereCondition())) {
                restrictCondition = " AND ";
            } else {
                restrictCondition = " WHERE ";
            }
            restrictCondition =
                    restrictCondition + " exists (select 1 from eam_m_sec_locator sl\n" +
                    " where sl.inventory_item_id=? \n" +
                    "and sl.organization_id=organizationid\n" +
                    " and sl.subinventory_code=subinventory\n" +
                    " and sl.locator_id=locatorid) ";
            List searchBinds = new ArrayList();
            searchBinds.add(inventoryItemId);
            setSearchQueryParams(restrictCondition, searchBinds);
        }

    }
    
    /**
     * Initialize the locator list
     */
    public void initLocatorList(String mOrgId, String inventoryItemId, String subInventory,
                                String inputSearchValue) {
        AppLogger.logInfo(getClass(), "initLocatorList()", "Start");
        // Search text, item and subinventory are stored first because the search-clause check
        // below reads the stored search string, and later searches reuse the item and
        // subinventory.
        setInputSearchString(inputSearchValue);
        setInventoryItemIdForLocator(inventoryItemId);
        setSubInventoryForLocator(subInventory);
        Params restParams = getParamsforRestcall(mOrgId, inventoryItemId, subInventory, inputSearchValue);
        setRestParams(restParams);

        buildLocatorListQuery(mOrgId, inventoryItemId, subInventory);

        // The prefix becomes " WHERE" when no where condition is set and " AND" otherwise.
        if (getInputSearchString() != null && !"".equals(getInputSearchString())) {
            String searchCodition = ("".equals(getWhereCondition()) ? " WHERE" : " AND") + " (upper(locator) like ? )  ";

            List searchBinds = new ArrayList();
            // Upper-casing with Locale.US plus a trailing % makes a case-insensitive prefix match
            // that does not depend on the device locale. Example: "a1" binds "A1%", which matches
            // locator "a1-05" through upper(locator).
            searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");

            setSearchQueryParams(searchCodition, searchBinds);
        }

        // Exceptions from initList are not rethrown. The page gets server_error_display set to
        // true and server_error_message set to the bundle text instead.
        try {
            initList();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(true, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }

        AppLogger.logInfo(getClass(), "initLocatorList()", "End");
    }
    
    /**
     * Loads the next range of rows through listRangeScan, with the same error reporting as
     * initLocatorList.
     */
    public void nextSetLocators() {
        try {
            listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(true, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
    }

    /**
     * Search locator record
     */
    public void searchLocators(String mOrgId) {
        AppLogger.logInfo(getClass(), "searchLocators()", "Start");

        // Uses the item and subinventory kept from the last initLocatorList and the current search
        // string. The parameters go to setSearchRestParams, not setRestParams.
        Params restParams =
            getParamsforRestcall(mOrgId, inventoryItemIdForLocator, subInventoryForLocator, getInputSearchString());
        setSearchRestParams(restParams);

        buildLocatorListQuery(mOrgId, inventoryItemIdForLocator, subInventoryForLocator);
        if (getInputSearchString() != null && !"".equals(getInputSearchString())) {
            String searchCodition = ("".equals(getWhereCondition()) ? " WHERE" : " AND") + " (upper(locator) like ? )  ";

            List searchBinds = new ArrayList();
            searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");

            setSearchQueryParams(searchCodition, searchBinds);

        }
        try {
            // The value before and after the search is compared so that listeners bound to
            // noListItemsAvailable are told when the empty-list state changes.
            boolean oldNoListItemAvailable = isNoListItemsAvailable();
            searchGeneric();
            boolean newNoListItemAvailable = isNoListItemsAvailable();
            propertyChangeSupport.firePropertyChange("noListItemsAvailable", oldNoListItemAvailable,
                                                     newNoListItemAvailable);
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(true, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(getClass(), "searchLocators()", "End");
    }
    
    /**
     * Copies the current list into a typed array for binding. getList is called twice, so the list
     * should not change between the two calls.
     */
    public EAMLocatorLOVVORow[] getLocatorList() {
        EAMLocatorLOVVORow[] result =
            (EAMLocatorLOVVORow[])getList().toArray(new EAMLocatorLOVVORow[getList().size()]);

        return result;
    }

    public void setSubInventoryForLocator(String subInventoryForLocator) {
        String oldSubInventoryForLocator = this.subInventoryForLocator;
        this.subInventoryForLocator = subInventoryForLocator;
        propertyChangeSupport.firePropertyChange("subInventoryForLocator", oldSubInventoryForLocator,
                                                 subInventoryForLocator);
    }

    /**
     * Registration goes to this class's own support object so listeners receive the events it
     * fires.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getSubInventoryForLocator() {
        return subInventoryForLocator;
    }

    /**
     * clear search string
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(getClass(), "clearSearch()", "Start");
        boolean oldNoListItemAvailable = isNoListItemsAvailable();

        // The organization comes from the application-scope global, not from a parameter.
        // Rerunning initLocatorList with "" rebuilds the unfiltered list for the stored item and
        // subinventory.
        String maintenanceOrg =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
        initLocatorList(maintenanceOrg, inventoryItemIdForLocator, subInventoryForLocator, "");

        boolean newNoListItemAvailable = isNoListItemsAvailable();
        propertyChangeSupport.firePropertyChange("noListItemsAvailable", oldNoListItemAvailable,
                                                 newNoListItemAvailable);
        AppLogger.logInfo(getClass(), "clearSearch()", "End");
    }

    /**
     * Does nothing when the page-flow locator value is null or empty. Otherwise it compares the
     * text, case-insensitively, as a prefix of each loaded row's locator. Exactly one match writes
     * "Y" and copies that row's full locator and id back. Zero or several matches write "N".
     * Example: typed "a1" with rows "A1-01" and "B2" fills in "A1-01", but with rows "A1-01" and
     * "A1-02" it gives "N".
     */
    public void locatorDirectMatch() {
        String searchString =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_locator}", String.class);
        if (searchString != null && !"".equals(searchString)) {
            List<EAMLocatorLOVVORow> matchList = new ArrayList<EAMLocatorLOVVORow>();
            if (getList() != null && getList().size() > 0) {
                for (int i = 0; i < getList().size(); i++) {
                    EAMLocatorLOVVORow row = (EAMLocatorLOVVORow)getList().get(i);
                    // Null rows and rows without a locator are skipped rather than failing the
                    // scan.
                    if (row != null && row.getLocator() != null) {
                        if (row.getLocator().toUpperCase().startsWith(searchString.toUpperCase())) {
                            matchList.add(row);
                        }
                    }
                }
            }
            if (matchList != null && matchList.size() == 1) {
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newMaterial_locator_uniqueMatchFound}");
                EAMLocatorLOVVORow row = matchList.get(0);
                eAMUtility.setFieldFromValue(row.getLocator(), "#{pageFlowScope.newMaterial_locator}");
                eAMUtility.setFieldFromValue(row.getLocatorid(), "#{pageFlowScope.newMaterial_locatorId}");
            } else {
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newMaterial_locator_uniqueMatchFound}");
            }
        }
    }

    /**
     * No property change is fired, so UI bound to this value is not notified.
     */
    public void setInventoryItemIdForLocator(String inventoryItemIdForLocator) {
        this.inventoryItemIdForLocator = inventoryItemIdForLocator;
    }

    public String getInventoryItemIdForLocator() {
        return inventoryItemIdForLocator;
    }
}
