/*
 * Supplies a paged list of subinventories for one maintenance organization, read from the server
 * over REST or from local tables through an offline SQL query. The constructor configures the
 * inherited EamList with the view object name, row class, provider key, endpoint and offline
 * columns. initSubinventoryList and searchSubInventories then build the REST parameters, the
 * offline query with its binds and an optional name-prefix filter, and hand off to the inherited
 * initList or searchGeneric. nextSetSubInventories asks for the following range. List state,
 * including the stored search string, is kept by the superclass and shared by these calls, and
 * each of them turns a failed load into an error flag and a localized message in view scope.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EAMSubinventoryLOVVO extends EamList {

    public static final String VO_NAME = "EAMSubinventoryLOVVO";
    /**
     * Relative endpoint passed to setURLRequest for the server fetch of subinventories.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_SUBINVENTORIES";

    public EAMSubinventoryLOVVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");

        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName("EAMSubinventoryLOVVORow");
        setRowClass(EAMSubinventoryLOVVORow.class);
        setProviderKey("subinventoryList");
        setURLRequest(REQUEST_URI);
        // The twelve names match, in order, the output column aliases of the offline query built
        // in buildSubinventoryListQuery, so a column renamed in one place must be renamed in the
        // other.
        setDefaultOfflineQueryAttributes("subinventoryname,description,locatorType,organizationId,assetInventory,disableDate,inventoryitemid,inventoryitemname,restrictsubinvcode,subinventoryType,onhandQuantity,availQuantity");
    }

    /**
     * Builds the positional REST parameters in a fixed order: load-more flag N, organization id,
     * search text, range start 0 and range size from getListRange. For org "204" and a null search
     * the values are N, "204", "", 0 and the current range size.
     */
    private Params getParamsforRestcall(String maintenanceOrg, String inputSearchValue) {
        Params params = new Params();
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(loadMoreParam);
        Param orgParam = new Param(maintenanceOrg);
        params.addParam(orgParam);
        // A null search is turned into an empty string so the search parameter always carries a
        // string, never null.
        if ((inputSearchValue == null) || (inputSearchValue.equals("")))
            inputSearchValue = "";

        Param searchParam = new Param(inputSearchValue);
        params.addParam(searchParam);
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam =
            new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);

        return params;
    }

    public void buildSubinventoryListQuery(String maintenanceOrg) {

        // The offline query subtracts the sum issued in local transactions with status 20 from
        // each subinventory's on-hand and available quantities, treating a missing sum as 0, and
        // sorts by the adjusted on-hand quantity, largest first. Example: on-hand 10, available 8
        // and issued 3 give 7 and 5.
        List variables = new ArrayList();

        // Create Offline Query String

        setDefaultOfflineQuery(" select subinventoryname, \n description, \n locatorType, \n organizationId, \n assetInventory, \n disableDate, \n inventoryitemid, \n inventoryitemname, \n restrictsubinvcode, \n subinventoryType, \n onhandQuantity-(IFNULL(quantityIssued,0)) onhandQuantity, \n availQuantity-(IFNULL(quantityIssued,0)) availQuantity  \n FROM( \n SELECT subinv.subinventory_name subinventoryname,  \n   subinv.description,  \n   (select distinct locator_type from EAM_M_SUB_INV_ONHND_QNTY where subinventory_name=subinv.subinventory_name) locatorType,  \n   subinv.organization_id organizationId,  \n   subinv.asset_inventory assetInventory,  \n   onhand.disable_date disableDate,  \n   onhand.inventory_item_id inventoryitemid,  \n   onhand.inventory_item_name inventoryitemname,  \n   onhand.restrict_sub_inv_code restrictsubinvcode,  \n   onhand.subinventory_type subinventoryType,  \n   IFNULL(onhand.onhand_quantity,0) onhandQuantity,  \n   IFNULL(onhand.avail_quantity,0) availQuantity,  \n   (select sum(issued_quantity) from eam_m_op_materials_tmp tmp,eam_m_transactions tran where \n tran.transaction_id = tmp.transaction_id and tran.status_id = 20 and tmp.sub_inventory=subinv.subinventory_name and  \n tmp.item_id=?) quantityIssued \n   FROM eam_m_subinventories subinv  \n   LEFT OUTER JOIN eam_m_sub_inv_onhnd_qnty onhand ON (onhand.organization_id=subinv.organization_id AND onhand.subinventory_name=subinv.subinventory_name and onhand.inventory_item_id=? AND onhand.primary_uom_code=? )   \n  WHERE subinv.organization_id=?) order by onhandQuantity desc");
        // Binds follow the order of the ? marks: item id in the issued-quantity subquery, item id
        // and UOM in the join, then org. This list has no item, so the first three are null: no
        // issue or on-hand row matches, and every subinventory shows 0. maintenanceOrg must be a
        // numeric string; a null or non-numeric value throws NumberFormatException here.
        variables.add(null);
        variables.add(null);
        variables.add(null);
        variables.add(new Integer(maintenanceOrg));
        // Resets the extra where clause to empty for each build; the name filter is attached
        // separately through setSearchQueryParams.
        setWhereCondition("");
        setBindVariables(variables);

    }
    /*
    save search string, rest query parameter, sql query
     offline query parameters
     */
    public void initSubinventoryList(String mOrgId, String inputSearchValue) {
        // The search string is stored first because the filter check below reads it back through
        // getInputSearchString rather than using the parameter.
        AppLogger.logInfo(this.getClass(), "initSubinventoryList()", "Start");
        setInputSearchString(inputSearchValue);
        //get params used for building the url request
        Params restParams = getParamsforRestcall(mOrgId, inputSearchValue);
        setRestParams(restParams);

        buildSubinventoryListQuery(mOrgId);
        // Non-empty search text becomes a case-insensitive prefix match: "ab" binds as "AB%".
        // Locale.US keeps upper-casing independent of the device locale. Null or empty text adds
        // no filter, so every subinventory of the organization is listed.
        if (this.getInputSearchString() != null && !("".equals(this.getInputSearchString()))) {
            String searchCodition = " WHERE (upper(subinventoryname) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString().toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try {
            initList();
        } catch (Exception e) {
            // Any exception from the load ends here: the view-scope flag switches on the error
            // display, and the bundle is loaded before its key is resolved through EL so the
            // message text can be found.
            eAMUtility.setFieldFromValue(Boolean.TRUE ,"#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
           String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
           ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
           String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
           eAMUtility.setFieldFromValue(serverError ,"#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initSubinventoryList()", "End");
    }

    /**
     * Requests the next range through the inherited listRangeScan, using the state set by the last
     * init or search; failures are reported the same way as in initSubinventoryList.
     */
    public void nextSetSubInventories() {
        try {
            listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE ,"#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
           String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
           ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
           String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
           eAMUtility.setFieldFromValue(serverError ,"#{viewScope.server_error_message}");
        }
    }

    /**
     * Unlike initSubinventoryList, takes no search text: it uses the string already stored on the
     * list and stores the REST parameters through setSearchRestParams before calling
     * searchGeneric.
     */
    public void searchSubInventories(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "searchSubInventories()", "Start");
        Params restParams = getParamsforRestcall(mOrgId, getInputSearchString());
        setSearchRestParams(restParams);
        buildSubinventoryListQuery(mOrgId);
        if (this.getInputSearchString() != null && !("".equals(this.getInputSearchString()))) {
            String searchCodition = " WHERE (upper(subinventoryname) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(this.getInputSearchString().toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }
        try {
                searchGeneric();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE ,"#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
           String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
           ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
           String serverError = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
           eAMUtility.setFieldFromValue(serverError ,"#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "searchSubInventories()", "End");
    }

    /**
     * Copies the current rows into a typed array for UI binding; the array cast expects every
     * element to be an EAMSubinventoryLOVVORow, the class given to setRowClass.
     */
    public EAMSubinventoryLOVVORow[] getSubinventoryList() {
        EAMSubinventoryLOVVORow[] result =
            (EAMSubinventoryLOVVORow[])getList().toArray(new EAMSubinventoryLOVVORow[getList().size()]);
        return result;
    }
}
