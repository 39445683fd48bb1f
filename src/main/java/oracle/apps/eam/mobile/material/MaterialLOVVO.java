/*
 * Backs a searchable list of materials for one maintenance organization, with rows coming either
 * from a REST call or from the cached eam_m_inv_materials table. initMaterialsList and
 * searchMaterials both build the same REST parameters and the same cache query. When a search
 * string is set, they add an uppercase prefix filter on the material name, then call the inherited
 * initList or searchGeneric; nextSetMaterials pages further through the list. Failures in those
 * three calls are not rethrown but turned into a server-error flag and message in view scope.
 * materialDirectMatch and selectedRebSerialLotMaterialCount read page state and write their
 * results back through EL bindings.
 */
package oracle.apps.eam.mobile.material;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Retrieves the filtered list of Materials
 */
public class MaterialLOVVO extends EamList {
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MATERIAL_LOV"; 
    /**
     * VO_NAME also forms the row name, MaterialLOVVORow, in the constructor.
     */
    public static final String VO_NAME = "MaterialLOVVO";

    /**
     * Configures the inherited list before any query is made: the REST connection name, scan
     * support, the VO and row names, and the row class that getMaterialsList and
     * materialDirectMatch cast list entries to.
     */
    public MaterialLOVVO() throws Exception {
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        
        setVOName(VO_NAME);
        setVORowName(VO_NAME + "Row");
        setRowClass(MaterialLOVVORow.class);

        //The name of the object to read from the response JSON.
        setProviderKey("materialsList");

        //The request URI to call
        setURLRequest(REQUEST_URI);

        // These twelve names match, in the same order, the column aliases of the cache query in
        // buildMaterialsListQuery and the setters of MaterialLOVVORow; keep all three aligned when
        // adding a column.
        setDefaultOfflineQueryAttributes("concatenatedSegments,description,organizationId," + 
                                         "inventoryItemId,primaryUomCode," + 
                                         "locationControlCode," + "restrictLocatorsCode," + 
                                         "restrictSubinventoriesCode," + "lotControlCode," + 
                                         "serialNumberControlCode," + "revisionQtyControlCode," + 
                                         "eamItemType");
    }

    /**
     * To set the input parameters to fire the search request
     * @param maintenanceOrg - Current maintenance orgnaization
     * @param inputSearchValue - Input search value
     * @return Input parameters are returned
     */
    private Params getParamsforRestcall(String maintenanceOrg, String inputSearchValue) {
        // Adds the parameters in a fixed sequence: load-more flag N, the organization, an empty
        // value, the search text, then range start and range size. The middle three carry no name
        // here, so only their place in the sequence tells them apart; keep that order when
        // editing.
        Params params = new Params();
        Param param = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(param);
        Param param1 = new Param(maintenanceOrg);
        params.addParam(param1);
        Param param2 = new Param("");
        params.addParam(param2);

        // Turns a null search value into an empty string so the fourth parameter is never null;
        // e.g. null becomes "", while "pump" passes through unchanged.
        if (inputSearchValue == null || inputSearchValue.equals("")) {
            inputSearchValue = "";
        }
        Param param3 = new Param(inputSearchValue);
        params.addParam(param3);

        // The start is always "0" and the size comes from getListRange(), so a range of 25 gives
        // start "0" and size "25".
        Param param4 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param param5 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        params.addParam(param4);
        params.addParam(param5);

        return params;
    }

    /**
     * To construct the query to get the list of materials from cache
     * @param maintenanceOrg
     */
    public void buildMaterialsListQuery(String maintenanceOrg) {
        // Sets the cache query to select every material of the given organization and empties the
        // where condition, so no condition from an earlier call stays in that field; the name
        // filter is added separately through setSearchQueryParams.
        List variables = new ArrayList();

        setDefaultOfflineQuery(" SELECT name concatenatedSegments, \n" + " description, \n" + " organization_id organizationId, \n" + 
                               " inventory_item_id inventoryItemId, \n" + " uom_code primaryUomCode, \n" + 
                               " location_control_code locationControlCode, \n" + 
                               " restrict_locators_code restrictLocatorsCode, \n" + 
                               " restrict_subinventories_code restrictSubinventoriesCode, \n" + 
                               " lot_control_code lotControlCode, \n" + 
                               " serial_number_control_code serialNumberControlCode, \n" + 
                               " revision_qty_control_code revisionQtyControlCode, \n" + 
                               " eam_item_type eamItemType \n" + " FROM eam_m_inv_materials \n" + " WHERE organization_id = ? ");
        // The organization is bound as an Integer; a null or non-numeric maintenanceOrg throws
        // NumberFormatException here, outside the try blocks of the callers, so it propagates to
        // them.
        variables.add(new Integer(maintenanceOrg));
        setWhereCondition("");
        setBindVariables(variables);
    }

    /**
     * On Page Load, search is fired with null input value.
     * @param mOrgId - Current maintenance orgnaization
     * @param inputSearchValue - Input search value
     */
    public void initMaterialsList(String mOrgId, String inputSearchValue) {
        // The search string is stored first because the filter check below reads it back through
        // getInputSearchString, and parameters and query are all set before initList runs.
        AppLogger.logInfo(getClass(), "initMaterialsList()", "Start");
        final String ELEXP = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";

        setInputSearchString(inputSearchValue);

        Params restParams = getParamsforRestcall(mOrgId, inputSearchValue);
        setRestParams(restParams);
        buildMaterialsListQuery(mOrgId);

        // Only a non-empty search adds a filter: the name column is uppercased in SQL and the
        // input with Locale.US, plus a trailing %, so "pu" binds "PU%" and matches names starting
        // with pu in any case. An empty string loads the whole organization.
        if ((getInputSearchString() != null) && (!"".equals(getInputSearchString()))) {
            String searchCodition = " WHERE (upper(concatenatedSegments) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }

        // A failure in initList is not rethrown: it sets the server-error flag in view scope,
        // loads the common resource bundle so the EL key can resolve, and stores the resolved
        // message for the page; the End log line still runs.
        try {
            initList();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", 
                                                       "EBSCommonBundle");
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(ELEXP, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(getClass(), "initMaterialsList()", "End");
    }

    /**
     * To append the next set of materials from server,
     * in increments of the list range value.
     */
    public void nextSetMaterials() {
        // Rebuilds neither parameters nor query; listRangeScan runs with whatever the object
        // already holds from an earlier initMaterialsList or searchMaterials. Errors are reported
        // through view scope in the same way and not rethrown.
        final String ELEXP = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        try {
            listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", 
                                                       "EBSCommonBundle");
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(ELEXP, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
    }

    /**
     * Search for materials based on entered search criteria
     * @param mOrgId - Current maintenance orgnaization
     */
    public void searchMaterials(String mOrgId) {
        // Takes the search text already held by getInputSearchString, passes the parameters to
        // setSearchRestParams and runs searchGeneric; a null held value becomes "" in the
        // parameters and adds no filter.
        AppLogger.logInfo(getClass(), "searchMaterials()", "Start");
        final String ELEXP = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        Params restParams = getParamsforRestcall(mOrgId, getInputSearchString());

        setSearchRestParams(restParams);
        buildMaterialsListQuery(mOrgId);

        if ((getInputSearchString() != null) && (!"".equals(getInputSearchString()))) {
            String searchCodition = " WHERE (upper(concatenatedSegments) like ? )  ";
            List searchBinds = new ArrayList();
            searchBinds.add(getInputSearchString().toUpperCase(Locale.US) + "%");
            setSearchQueryParams(searchCodition, searchBinds);
        }

        try {
            searchGeneric();

        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", 
                                                       "EBSCommonBundle");
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(ELEXP, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(getClass(), "searchMaterials()", "End");
    }

    /**
     * Returns the list of MaterialsLOVVO object
     * @return Array of MaterialLOVVORow objects
     */
    public MaterialLOVVORow[] getMaterialsList() {
        // The typed array argument makes toArray return a MaterialLOVVORow[]; an entry of another
        // type would raise ArrayStoreException, and an empty list gives an empty array.
        MaterialLOVVORow[] result = 
            (MaterialLOVVORow[])getList().toArray(new MaterialLOVVORow[getList().size()]);
        return result;
    }

    /**
     * Clears search field and fires query to fetch all materials
     */
    @Override
    public void clearSearch() {
        AppLogger.logInfo(getClass(), "clearSearch()", "Start");
        // The organization comes from the application-wide eAMAppGlobal binding; if that yields
        // null, buildMaterialsListQuery throws NumberFormatException.
        String maintenanceOrg = 
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", 
                                                   String.class);
        //an empty input search value fires the query without a search filter
        initMaterialsList(maintenanceOrg, "");
        AppLogger.logInfo(getClass(), "clearSearch()", "End");
    }
    /**
     * Used in screens where Materials field is editable and direct match
     * functionality is needed.
     * 
     * Matches the entered value against the start of each material name and
     * sets the unique match flag: Y for one match, M for more than one, N for none.
     * 
     * In case a unique match is found, all corresponding values will be set on the page fields.
     */
    
    public void materialDirectMatch(){
        // A null or empty field value leaves the match flag and page fields untouched. Only rows
        // already loaded in getList() are scanned; no server or cache query runs here.
        String searchString  = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_concatenatedSegments}", String.class);
        if (searchString != null && !"".equals(searchString)){
            List<MaterialLOVVORow> matchList = new ArrayList<MaterialLOVVORow>();
            if (this.getList() != null && this.getList().size() > 0){
                for (int i=0;i<this.getList().size();i++){
                    MaterialLOVVORow row = (MaterialLOVVORow) this.getList().get(i);
                    if (row != null && row.getConcatenatedSegments() != null){
                        // Case-insensitive; e.g. with rows PUMP-1, PUMP-2 and VALVE, "pu" gives M,
                        // "val" gives Y and "x" gives N.
                        if (row.getConcatenatedSegments().toUpperCase().startsWith(searchString.toUpperCase())){
                            matchList.add(row);
                        }                        
                    }
                }
            }
            if (matchList != null && matchList.size() == 1){
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newMaterial_concatenatedSegments_uniqueMatchFound}");
                MaterialLOVVORow row = (MaterialLOVVORow)matchList.get(0);
                // The typed text is replaced by the full name, e.g. "val" becomes "VALVE";
                // organizationId and the two restrict codes are not copied to page fields.
                eAMUtility.setFieldFromValue(row.getConcatenatedSegments(), "#{pageFlowScope.newMaterial_concatenatedSegments}");
                eAMUtility.setFieldFromValue(row.getDescription(), "#{pageFlowScope.newMaterial_description}");
                eAMUtility.setFieldFromValue(row.getPrimaryUomCode(), "#{pageFlowScope.newMaterial_primaryuom}");
                eAMUtility.setFieldFromValue(row.getLotControlCode(), "#{pageFlowScope.newMaterial_lotControlCode}");
                eAMUtility.setFieldFromValue(row.getSerialNumberControlCode(), "#{pageFlowScope.newMaterial_serialNumberControlCode}");
                eAMUtility.setFieldFromValue(row.getLocationControlCode(), "#{pageFlowScope.newMaterial_locationControlCode}");
                eAMUtility.setFieldFromValue(row.getInventoryItemId(), "#{pageFlowScope.newMaterial_inventoryItemId}");
                eAMUtility.setFieldFromValue(row.getRevisionQtyControlCode(), "#{pageFlowScope.newMaterial_revisionQtyControlCode}");
                eAMUtility.setFieldFromValue(row.getEamItemType(), "#{pageFlowScope.newMaterial_eamItemType}");                
            }else if (matchList != null && matchList.size() > 1){
                eAMUtility.setFieldFromValue("M", "#{pageFlowScope.newMaterial_concatenatedSegments_uniqueMatchFound}");
            } else {
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newMaterial_concatenatedSegments_uniqueMatchFound}");
            }
        }

    }
    
    /**
     * Shows the rebuildable fields only when no lot quantity and at most
     * one serial are selected.
     */
    public void selectedRebSerialLotMaterialCount()
    {
        // Lot quantities are summed as doubles because each entry's quantity may be fractional.
        int totalSerialItemsCount = 0;
        double totalLotsItems = 0;
        try{
        // The provider is cast to ExpressMaterial; a missing provider or another type throws, and
        // the catch below wraps that.
        Object dcProvider = (Object)AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
        ExpressMaterial newMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();

        //selected serial
        totalSerialItemsCount = newMaterial.getSelectedSerialsList().size();
        //selected lots 
        String lotsString = newMaterial.getSelectedLots();

        // Example: "L1::2,L2::0.5" sums to 2.5. An entry without "::" or with a non-numeric
        // quantity throws, and the catch rethrows it as AdfException before renderRebuildable is
        // written.
        if ((lotsString != null) && !lotsString.isEmpty())
        {
            //entries are "lot::quantity" separated by commas
            String[] splitLots = lotsString.split(",");
            for (int i = 0; i < splitLots.length; i++)
            {
              String[] splitLotCount = splitLots[i].split("::");
              totalLotsItems += Double.parseDouble(splitLotCount[1]);
            }

        }

        // E.g. one serial and no lots shows the fields; two serials, or any lot total such as 0.5,
        // hides them.
        if((totalLotsItems > 0) || (totalSerialItemsCount > 1))
        {
          eAMUtility.setFieldFromValue(false, "#{viewScope.renderRebuildable}");
        }
        else
        {
          eAMUtility.setFieldFromValue(true, "#{viewScope.renderRebuildable}");
        }
        
        }    catch (Exception e)
        {
          throw new AdfException(e);
        }
    }
}
