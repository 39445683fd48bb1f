/*
 * Provides a paged, searchable list of subinventories for one item in one maintenance
 * organization, with on-hand and available quantities. Rows come from a REST request or from an
 * offline SQL query over local tables. initSubinventoryList stores the item and unit of measure,
 * builds both the REST parameters and the offline query, adds a name-prefix filter when search
 * text is present, and loads the first page. searchSubInventories and clearSearch reuse the stored
 * item and unit, and nextSetSubInventories loads further rows. subinvDirectMatch looks through the
 * loaded rows for a single name match. A load failure is not rethrown; it sets view-scope error
 * flags and a localized message.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Extends the generic EamList, which owns the row list, paging, WHERE condition and bind
 * variables; this class only supplies subinventory-specific parameters, SQL and page bindings.
 */
public class EAMOnHandAvailQtyVO extends
                                                                     EamList {
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_SUBINVENTORIES";
    public static final String VO_NAME = "EAMOnHandAvailQtyVO";
    public static final String PROFILE_INV_EXPENSE_TRANSFER =
        "INV_EXPENSE_TO_ASSET_TRANSFER";

    /**
     * Remembered from initSubinventoryList so that a later search or clear can rebuild the same
     * query without the caller passing the item and unit again.
     */
    public String inventoryItemIdForSubInventories;
    public String uomForSubInventories;


    /**
     * Fires change events for the item id, the unit of measure and noListItemsAvailable; listeners
     * attach through the overridden add and remove methods below.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * Configures the base list before any load: the REST connection, scan support, names, row
     * class, the provider key and the request URI. The offline attribute list must name the column
     * aliases of the select built in buildSubinventoryListQuery, or those row fields stay empty.
     */
    public EAMOnHandAvailQtyVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName(VO_NAME + "Row");
        setRowClass(EAMOnHandAvailQtyVORow.class);
        setProviderKey("subinventoryList");
        setURLRequest(REQUEST_URI);
        setDefaultOfflineQueryAttributes("subinventoryname,description,locatorType,organizationId,assetInventory,disableDate,inventoryitemid,inventoryitemname,"+
                                         "restrictsubinvcode,subinventoryType,onhandQuantity,availQuantity");

    }

     // Creation of Params for REST service
        private Params getParamsforRestcall( String maintenanceOrg, final String inventoryItemId , final String uom,final String inputSearchValue)
        {
            // The parameters are positional: load-more flag "N", organization, item, unit, search
            // text, range start "0", then the page size from getListRange. For example, org "204",
            // item "1234", unit "Ea" and a null search give N, 204, 1234, Ea, "", 0, size. The
            // rows always start at 0, so this builds a first-page request only.
            Params params = new Params();
            Param loadMoreParam =
                new Param(Params.LOAD_MORE_PARAM_NAME, "N");
            params.addParam(loadMoreParam);
            Param maintenanceOrgParam = new Param(maintenanceOrg);
            params.addParam(maintenanceOrgParam);
            Param inventoryItemParam = new Param(inventoryItemId);
            params.addParam(inventoryItemParam);
            Param uomParam = new Param(uom);
            params.addParam(uomParam);
            String searchValue = inputSearchValue;
            // A null search value is sent as an empty string, so the search slot is always present
            // and the following parameters keep their positions.
            if (inputSearchValue == null || inputSearchValue.equals(""))
                searchValue = "";
            Param inputSearchValueParam = new Param(searchValue);
            params.addParam(inputSearchValueParam);
            Param rangeStartParam =
                new Param(Params.RANGE_START_PARAM_NAME, "0");

            Param rangeSizeParam =
                new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
            params.addParam(rangeStartParam);
            params.addParam(rangeSizeParam);
            return params;
        }

    public void buildSubinventoryListQuery(String maintenanceOrg, String inventoryItemId, String uom) {

        List variables = new ArrayList();
        // Every subinventory of the organization is returned, through the left outer join, with
        // quantities defaulting to 0 when there is no on-hand row for the item and unit. The outer
        // select subtracts quantityIssued, which sums issued quantities from local transactions
        // with status_id 20 for that subinventory and item. Results are ordered by adjusted
        // on-hand quantity, highest first.
        setDefaultOfflineQuery(" select subinventoryname, \n description, \n locatorType, \n organizationId, \n assetInventory, \n disableDate, \n inventoryitemid, \n inventoryitemname, \n restrictsubinvcode, \n subinventoryType, \n onhandQuantity-(IFNULL(quantityIssued,0)) onhandQuantity, \n availQuantity-(IFNULL(quantityIssued,0)) availQuantity  \n FROM( \n SELECT subinv.subinventory_name subinventoryname,  \n   subinv.description,  \n   (select distinct locator_type from EAM_M_SUB_INV_ONHND_QNTY where subinventory_name=subinv.subinventory_name) locatorType,  \n   subinv.organization_id organizationId,  \n   subinv.asset_inventory assetInventory,  \n   onhand.disable_date disableDate,  \n   onhand.inventory_item_id inventoryitemid,  \n   onhand.inventory_item_name inventoryitemname,  \n   onhand.restrict_sub_inv_code restrictsubinvcode,  \n   onhand.subinventory_type subinventoryType,  \n   IFNULL(onhand.onhand_quantity,0) onhandQuantity,  \n   IFNULL(onhand.avail_quantity,0) availQuantity,  \n   (select sum(issued_quantity) from eam_m_op_materials_tmp tmp,eam_m_transactions tran where \n tran.transaction_id = tmp.transaction_id and tran.status_id = 20 and tmp.sub_inventory=subinv.subinventory_name and  \n tmp.item_id=?) quantityIssued \n   FROM eam_m_subinventories subinv  \n   LEFT OUTER JOIN eam_m_sub_inv_onhnd_qnty onhand ON (onhand.organization_id=subinv.organization_id AND onhand.subinventory_name=subinv.subinventory_name and onhand.inventory_item_id=? AND onhand.primary_uom_code=? )   \n  WHERE subinv.organization_id=?) order by onhandQuantity desc");
        String profileCode =
            OfflineTransaction.getProfileValue(PROFILE_INV_EXPENSE_TRANSFER);
        // A missing profile value is treated as "0", so the asset-inventory filter below is not
        // applied.
        if (profileCode == null || profileCode.equals(""))
            profileCode = "0";
        // The bind order must match the four placeholders in the SQL text: item id for the
        // issued-quantity subquery, item id and unit in the join, and the organization in the
        // final WHERE. The item and organization must be numeric strings, because the Integer
        // constructor throws NumberFormatException otherwise.
        variables.add(
                              new Integer(inventoryItemId));
        variables.add(
                              new Integer(inventoryItemId));
        variables.add(
                              uom);
        variables.add(
                              new Integer(maintenanceOrg));
        // Cleared first so that a repeated call, for example from a search, does not keep the
        // asset-inventory filter from an earlier call.
        setWhereCondition("");
        setBindVariables(variables);
        // Only when the profile value is exactly "1" are rows limited to asset subinventories.
        if (profileCode.equals("1")) {
            setWhereCondition(" WHERE assetInventory=1 ");
        }
        boolean isRestrictSubinvLocEnabled =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.restrictSubinvLocEnabled}",
                                                    Boolean.class);
        // The item-level restriction applies only when the global flag is on and the utility
        // returns 1 for this organization and item.
        if (isRestrictSubinvLocEnabled &&
            eAMUtility.getSubinvRestrictionCode(maintenanceOrg,
                                                inventoryItemId) ==
            1) {
            // The keyword depends on whether the asset filter was already set: WHERE when the
            // condition is empty, AND when it is not.
            String restrictCondition = "";
            if (getWhereCondition() == null  ||
                "".equals(getWhereCondition()))
                restrictCondition = " WHERE ";
            else
                restrictCondition = " AND ";
            restrictCondition =
                    restrictCondition + " exists (select 1 from eam_m_sec_subinv su\n" +
                    " where su.inventory_item_id=?\n" +
                    " and su.organization_id=organizationId\n" +
                    " and su.subinventory_code=subinventoryname) ";
            // The one placeholder, su.inventory_item_id, is bound to the item id as a string here,
            // not as an Integer as in the main binds.
            List searchBinds = new ArrayList();
            searchBinds.add(inventoryItemId);
            setSearchQueryParams(restrictCondition, searchBinds);

        }

    }

    public void initSubinventoryList(String mOrgId, String inventoryItenId,
                                     String uom, String inputSearchValue) {
        AppLogger.logInfo(this.getClass(), "initSubinventoryList()", "Start");
        // The search text is stored before the query is built because the filter check below reads
        // it back through getInputSearchString.
        setInputSearchString(inputSearchValue);
        setInventoryItemIdForSubInventories(inventoryItenId);
        setUomForSubInventories(uom);
        Params restParams = getParamsforRestcall(mOrgId,inventoryItenId,uom,inputSearchValue);
        setRestParams(restParams);
        // This must run before the search filter is added, because the choice of WHERE or AND
        // reads the condition that this call sets.
        buildSubinventoryListQuery(mOrgId, inventoryItenId,uom);
        if (getInputSearchString()!=null&&!"".equals(getInputSearchString())) {
            String searchCodition="";
            if (getWhereCondition() == null  ||
                "".equals(getWhereCondition()))
                searchCodition = " WHERE ";
            else
                searchCodition = " AND ";
            searchCodition = searchCodition + "(upper(subinventoryname) like ? ) "+" ";
            List searchBinds = new ArrayList();
            // The filter is a case-insensitive prefix match on the name: typing "st" binds "ST%",
            // which matches "STORES" and "staging".
            searchBinds.add((getInputSearchString().toUpperCase(Locale.US) + "%"));
            setSearchQueryParams(searchCodition, searchBinds);
        }

        // Any failure during the first load is reported through the view-scope error flag and a
        // message from EBSCommonBundle, so the caller never sees the exception.
        try {
            initList();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError,
                                         "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initSubinventoryList()", "End");


    }
    /**
     * Loads the next range of rows into the existing list, with the same error reporting as the
     * initial load.
     */
    public void nextSetSubInventories() {
        try{
            listRangeScan();
            }catch(Exception e){
                eAMUtility.setFieldFromValue(Boolean.TRUE,

                "#{viewScope.server_error_display}");
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                "EBSCommonBundle");
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
            }
    }

    public void searchSubInventories(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "searchSubInventories()", "Start");

        // The search reuses the item and unit stored by initSubinventoryList and the current
        // search string, so initSubinventoryList must have run first. These parameters go to
        // setSearchRestParams, not to setRestParams.
        Params restParams = getParamsforRestcall(mOrgId,getInventoryItemIdForSubInventories(),getUomForSubInventories(),getInputSearchString());
        setSearchRestParams(restParams);
        buildSubinventoryListQuery(mOrgId,getInventoryItemIdForSubInventories(),getUomForSubInventories());
        if (getInputSearchString()!=null&&!"".equals(getInputSearchString())) {
            String searchCodition="";
            if (getWhereCondition() == null  ||
                "".equals(getWhereCondition()))
                searchCodition = " WHERE ";
            else
                searchCodition = " AND ";
            searchCodition = searchCodition + "(upper(subinventoryname) like ? ) "+" ";
            List searchBinds = new ArrayList();
            searchBinds.add((getInputSearchString().toUpperCase(Locale.US) + "%"));
            setSearchQueryParams(searchCodition, searchBinds);
        }

        try {
            // The before and after values of noListItemsAvailable are compared so that the page
            // can switch its empty-list display; the event fires only when the value changes.
            boolean oldNoListItemAvailable = this.isNoListItemsAvailable();
            searchGeneric();
            boolean newNoListItemAvailable = this.isNoListItemsAvailable();
            this.propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                          oldNoListItemAvailable,
                                                          newNoListItemAvailable);
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError,
                                         "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "searchSubInventories()", "End");


    }

    public EAMOnHandAvailQtyVORow[] getSubinventoryList() {
        // Copies the current list into a typed array for binding; getList must not be null here.
        EAMOnHandAvailQtyVORow[] result =
            (EAMOnHandAvailQtyVORow[])(EAMOnHandAvailQtyVORow[])this.getList().toArray(new EAMOnHandAvailQtyVORow[this.getList().size()]);
        return result;
    }


    /**
     * Fires inventoryItemIdForSubInventories so that bound components refresh;
     * setUomForSubInventories follows the same pattern.
     */
    public void setInventoryItemIdForSubInventories(String inventoryItemIdForSubInventories) {
        String oldInventoryItemIdForSubInventories =
            this.inventoryItemIdForSubInventories;
        this.inventoryItemIdForSubInventories =
                inventoryItemIdForSubInventories;
        this.propertyChangeSupport.firePropertyChange("inventoryItemIdForSubInventories",
                                                      oldInventoryItemIdForSubInventories,
                                                      inventoryItemIdForSubInventories);
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getInventoryItemIdForSubInventories() {
        return inventoryItemIdForSubInventories;
    }

    public void setUomForSubInventories(String uomForSubInventories) {
        String oldUomForSubInventories = this.uomForSubInventories;
        this.uomForSubInventories = uomForSubInventories;
        this.propertyChangeSupport.firePropertyChange("uomForSubInventories",
                                                      oldUomForSubInventories,
                                                      uomForSubInventories);
    }

    public String getUomForSubInventories() {
        return uomForSubInventories;
    }
    @Override
    public void clearSearch() {
        AppLogger.logInfo(this.getClass(), "clearSearch()", "Start");
        boolean oldNoListItemAvailable = this.isNoListItemsAvailable();
        // The organization is read from the application-wide binding rather than stored, and the
        // list is rebuilt with an empty search string, which drops the name filter.
        String maintenanceOrg = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                                       String.class);
        initSubinventoryList(maintenanceOrg,
                             inventoryItemIdForSubInventories,uomForSubInventories,"");

        boolean newNoListItemAvailable = this.isNoListItemsAvailable();
        this.propertyChangeSupport.firePropertyChange("noListItemsAvailable",
                                                      oldNoListItemAvailable,
                                                      newNoListItemAvailable);

        AppLogger.logInfo(this.getClass(), "clearSearch()", "End");
    }
    /**
     * Matches only against rows already loaded, case-insensitively by name prefix. With loaded
     * rows STORES and STAGING, typing "sto" gives one match and the flag "Y"; typing "st" gives
     * two matches and the flag "N".
     */
    public void subinvDirectMatch() {
        //fetching user entered subinventory name from client LOV component

        String searchString = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_subinventory}",
                                                                     String.class);
    //other variables
    EAMOnHandAvailQtyVORow row;
    // Every row whose name starts with the typed text is collected, so the count of matches
    // decides between a unique match and an ambiguous one.
    List<EAMOnHandAvailQtyVORow> matchList = new ArrayList<EAMOnHandAvailQtyVORow>();

    /*
    Check datasource for unique match and preselect the matching LOV item in that case
    */
    if (searchString != null && !"".equals(searchString))
    {
      if (this.getList() != null &&
          this.getList().size() > 0)
      {
        for (int i= 0; i< this.getList().size(); i++)
        {
          row=(EAMOnHandAvailQtyVORow)this.getList().get(i);
          //check if the return value is valid
          if (row != null && row.getSubinventoryname() != null && row.getSubinventoryname().toUpperCase().startsWith(searchString.toUpperCase()))
            matchList.add(row);
        }
      }
      // With exactly one match, its name, available quantity, on-hand quantity and locator type
      // are copied into the page-flow fields that the form reads. With zero or several matches,
      // only the flag is set to "N". When the typed text is null or empty, nothing is written at
      // all.
      if (matchList != null && matchList.size() == 1)
      {
        eAMUtility.setFieldFromValue("Y","#{pageFlowScope.newMaterial_subinventory_uniqueMatchFound}");
        row = (EAMOnHandAvailQtyVORow) matchList.get(0);
        eAMUtility.setFieldFromValue(row.getSubinventoryname(),"#{pageFlowScope.newMaterial_subinventory}");
        eAMUtility.setFieldFromValue(row.getAvailQuantity(),"#{pageFlowScope.newMaterial_availQuantity}");
        eAMUtility.setFieldFromValue(row.getOnhandQuantity(),"#{pageFlowScope.newMaterial_onhandQuantity}");
        eAMUtility.setFieldFromValue(row.getLocatorType(),"#{pageFlowScope.newMaterial_locatorType}");
      }
      else
      {
        eAMUtility.setFieldFromValue("N","#{pageFlowScope.newMaterial_subinventory_uniqueMatchFound}");
      }
    }
  }
}
