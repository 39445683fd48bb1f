/*
 * Presents enterprise asset records as a pageable, searchable and sortable list. It configures its
 * EamList base for a REST asset service and also builds an equivalent local SQL query over the
 * EAM_M_* tables for offline use. Each loader builds REST parameters with getParamsforRestcall and
 * the offline SQL with buildAssetQuery, then calls initList, searchGeneric or listRangeScan on the
 * base class. Every loader reports failure the same way, by setting the viewScope error flag and
 * message. Sort attributes travel as the string indexes "0" to "4", translated both ways by
 * setSortSpecByName and getSortAttributeIndexForUI, and the provider key and URL are shared state
 * that initAssetPrefList and searchAssets switch between the asset list and the preference list.
 */
package oracle.apps.eam.mobile.assetInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.EBSAttribute;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class AssetNumberVO extends EamList {
    /**
     * Endpoint for the main asset list; the constructor and searchAssets point the base class at
     * it, while initAssetPrefList switches to ASSET_PREF_LIST_URI instead.
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ASSETS";
    public static final String ASSET_PREF_LIST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_OFF_LIST_ASN_PREFS";
    public static final String VO_NAME = "AssetNumberVO";

    /**
     * Sets up all list metadata before any load: the REST connection, row class, provider key,
     * URL, search fields, sort attributes, the default sort and the offline attribute list. The
     * loaders below assume this has run, so a new instance is ready for initAssetList or
     * searchAssets.
     */
    public AssetNumberVO() throws AdfInvocationException, ParseException, Exception {
        super();
        // The MAF connection is set first so the REST calls made by later loads use "EBSRestConn".
        EBSRestUtility.setMafConnection("EBSRestConn");
        this.setScanSupport(true);
        this.setVOName(VO_NAME);
        this.setVORowName("AssetNumberVORow");
        this.setRowClass(AssetNumberVORow.class);
        this.setProviderKey("assetList");
        this.setURLRequest(REQUEST_URI);
        // These three row attributes are the same columns that the offline search condition in
        // initAssetList and searchAssets compares with LIKE.
        String[] searchAttributes = new String[] { "AssetNumber", "ConcatenatedSegments", "DescriptiveText" };
        this.setSearchAttributes(searchAttributes);
        //Add EBS sort attributes
        EBSAttribute concatenatedSegmentsAttribute =
            new EBSAttribute("ConcatenatedSegments", "EAMMessagesBundle", "EAM_ASSET_GROUP");
        EBSAttribute owningDepartmentAttribute =
            new EBSAttribute("OwningDepartment", "EAMMessagesBundle", "EAM_OWNING_DEPARTMENT_SHORT");
        EBSAttribute assetCriticalityAttribute =
            new EBSAttribute("AssetCriticality", "EAMMessagesBundle", "EAM_ASSET_CRITICALITY");

        this.addEBSSortAttribute(concatenatedSegmentsAttribute);
        this.addEBSSortAttribute(owningDepartmentAttribute);
        this.addEBSSortAttribute(assetCriticalityAttribute);

        //Asset number and area sort attributes need EAM REST service version 1.5 or later
        String serviceVersion =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}", String.class);

        // Asset number and area sorting are offered only when compareVersionStrings reports the
        // stored service version at or above "1.5"; for a lower version only the three sort
        // attributes added above are offered. Both flags use the same comparison, so they are
        // always added together or not at all.
        boolean sortByAssetNumberEnabled = eAMUtility.compareVersionStrings(serviceVersion, "1.5") >= 0;
        boolean sortByAssetAreaEnabled = eAMUtility.compareVersionStrings(serviceVersion, "1.5") >= 0;
        if (sortByAssetNumberEnabled) {
            EBSAttribute assetNumberAttribute =
                new EBSAttribute("AssetNumber", "EAMMessagesBundle", "EAM_ASSET_NUMBER");
            this.addEBSSortAttribute(assetNumberAttribute);
        }
        if (sortByAssetAreaEnabled) {
            EBSAttribute areaAttribute = new EBSAttribute("Area", "EAMMessagesBundle", "EAM_ASSET_AREA");
            this.addEBSSortAttribute(areaAttribute);
        }

        //Sort the EBS attributes alphabetically
        this.setEBSSortAttributes(this.SortAttributesAlphabetically());
        // The default sort is asset group ascending, which the override below stores as index "0"
        // with direction "A".
        this.setSortSpecByName("ConcatenatedSegments", "A");

        // Every name in this list matches a column alias in the SELECT built by buildAssetQuery;
        // instaceId, criticalityCode and accountingClassCode are selected there but left out here.
        this.setDefaultOfflineQueryAttributes("maintenanceObjectId,inventoryItemId,currentOrganizationId,assetNumber,serialNumber,descriptiveText,networkAssetFlag,"
                +
                "assetCriticality,owningDepartmentId,owningDepartment,area,areaId,categoryName,categoryId,currentLocation,"
                +
                "longitude,latitude,genObjectId,concatenatedSegments,assetGroupDescription,assetTypeCode,eamItemType,assetType");
    }

    /**
     * Builds the offline SQL for one maintenance organization and binds it. Exactly one bind
     * variable, the organization id, is used in both branches, because the MyWork query keeps the
     * same single placeholder and only adds a work-order subquery. Any other queryType, including
     * null, gets the plain organization query.
     */
    public void buildAssetQuery(String maintenanceOrg, String queryType) {
        List variables = new ArrayList();
        //Default Query when no condition applied
        setDefaultOfflineQuery("SELECT  asset.instance_id instaceId\n" +
                               "  ,asset.instance_id maintenanceObjectId\n" +
                               "  ,asset.inventory_item_id inventoryItemId\n" +
                               "  ,asset.organization_id currentOrganizationId\n" +
                               "  ,asset.asset_Number assetNumber\n" +
                               "  ,asset.serial_number serialNumber\n" +
                               "  ,asset.description descriptiveText\n" +
                               "  ,asset.is_asset_route networkAssetFlag\n" +
                               "  ,asset.criticality_code criticalityCode\n" +
                               "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = asset.criticality_code AND lookup_type = 'MTL_EAM_ASSET_CRITICALITY') assetCriticality\n" +
                               "  ,asset.owning_department_id owningDepartmentId\n" +
                               "  ,(SELECT dep.department_code from EAM_M_DEPARTMENTS dep where dep.department_id=asset.owning_department_id) owningDepartment\n" +
                               "  ,asset.accounting_class_code accountingClassCode\n" +
                               "  ,asset.area area\n" +
                               "  ,'' areaId\n" +
                               "  ,asset.category_name categoryName\n" +
                               "  ,'' categoryId\n" +
                               "  ,asset.address currentLocation\n" +
                               "  ,asset.longitude longitude\n" +
                               "  ,asset.latitude latitude\n" +
                               "  ,asset.gen_object_id genObjectId\n" +
                               "  ,assetgroup.name concatenatedSegments\n" +
                               "  ,assetgroup.description assetGroupDescription\n" +
                               "  ,'' assetTypeCode\n" +
                               "  ,assetgroup.eam_item_type eamItemType\n" +
                               "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetgroup.eam_item_type AND lookup_type = 'MTL_EAM_ASSET_TYPE') assetType\n" +
                               "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" +
                               "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" +
                               "AND asset.organization_id = assetgroup.organization_id\n" + "AND asset.organization_id = ?\n");
        // The organization string is parsed here, so a null or non-numeric maintenanceOrg throws
        // NumberFormatException before any query is stored. For "204" the bind list is [204].
        variables.add(new Integer(maintenanceOrg));

        //Apply query condition for specific list
        if ("MyWork".equals(queryType)) {
            // For MyWork the whole statement is replaced, not appended to: the default query set
            // above is overwritten. This version keeps only assets whose instance id appears as a
            // maintenance object of work orders with the listed status ids, joined to operations
            // and operation resource instances tied to a person in EAM_M_USERS.
            setDefaultOfflineQuery("SELECT  asset.instance_id instaceId\n" +
                                   "  ,asset.instance_id maintenanceObjectId\n" +
                                   "  ,asset.inventory_item_id inventoryItemId\n" +
                                   "  ,asset.organization_id currentOrganizationId\n" +
                                   "  ,asset.asset_Number assetNumber\n" +
                                   "  ,asset.serial_number serialNumber\n" +
                                   "  ,asset.description descriptiveText\n" +
                                   "  ,asset.is_asset_route networkAssetFlag\n" +
                                   "  ,asset.criticality_code criticalityCode\n" +
                                   "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = asset.criticality_code AND lookup_type = 'MTL_EAM_ASSET_CRITICALITY') assetCriticality\n" +
                                   "  ,asset.owning_department_id owningDepartmentId\n" +
                                   "  ,(SELECT dep.department_code from EAM_M_DEPARTMENTS dep where dep.department_id=asset.owning_department_id) owningDepartment\n" +
                                   "  ,asset.accounting_class_code accountingClassCode\n" +
                                   "  ,asset.area area\n" +
                                   "  ,'' areaId\n" +
                                   "  ,asset.category_name categoryName\n" +
                                   "  ,'' categoryId\n" +
                                   "  ,asset.address currentLocation\n" +
                                   "  ,asset.longitude longitude\n" +
                                   "  ,asset.latitude latitude\n" +
                                   "  ,asset.gen_object_id genObjectId\n" +
                                   "  ,assetgroup.name concatenatedSegments\n" +
                                   "  ,assetgroup.description assetGroupDescription\n" +
                                   "  ,'' assetTypeCode\n" +
                                   "  ,assetgroup.eam_item_type eamItemType\n" +
                                   "  ,(SELECT  meaning FROM EAM_M_LOOKUPS WHERE lookup_code = assetgroup.eam_item_type AND lookup_type = 'MTL_EAM_ASSET_TYPE') assetType\n" +
                                   "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" +
                                   "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" +
                                   "AND asset.organization_id = assetgroup.organization_id\n" +
                                   "AND asset.organization_id = ?\n" +
                                   " AND asset.instance_id  in (SELECT wo.maintenance_object_id FROM EAM_M_WORK_ORDERS wo, EAM_M_OPERATIONS oper\n" +
                                   "                            WHERE wo.status_id in (3,4)\n" +
                                   "                            AND wo.wip_entity_id = oper.wip_entity_id\n" +
                                   "                            AND oper.completed = 2\n" +
                                   "                            AND oper.operation_seq_num in (SELECT resins.operation_seq_num \n" +
                                   "                                                          FROM EAM_M_OP_RES_INSTANCES resins \n" +
                                   "                                                          WHERE resins.wip_entity_id = wo.wip_entity_id \n" +
                                   "                                                          AND resins.person_id in (select person_id from EAM_M_USERS) \n" +
                                   "                                                          )\n" +
                                   "                            )\n");
        }

        // The where condition is passed empty here; callers that need a text search add it
        // afterwards with setSearchQueryParams, which is why buildAssetQuery must run before that
        // call.
        this.setWhereCondition("");
        this.setBindVariables(variables);
    }

    /**
     * Assembles the REST parameters in a fixed sequence: load-more "N", organization, start
     * horizon, end horizon, query type, search value, range start and size, order-by attribute and
     * direction, and finally an optional offline "Y". The unnamed values have no name, so their
     * order of addition is all that tells them apart.
     */
    private Params getParamsforRestcall(String maintenanceOrg, Date startHorizon, Date endHorizon, String queryType,
                                        String inputSearchValue) {
        Params params = new Params();
        // Load-more is always "N" here, so each call built from these params requests the first
        // page.
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(loadMoreParam);
        Param orgParam = new Param(maintenanceOrg);
        params.addParam(orgParam);
        Param startHorizonParam;
        Param endHorizonParam;

        //setting Horizon params only for MyWork
        if (queryType != null && queryType.equals("MyWork")) {
            String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);
            String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
            startHorizonParam = new Param(starthorizonformatted);
            endHorizonParam = new Param(endhorizonformatted);
        } else {
            startHorizonParam = new Param("");
            endHorizonParam = new Param("");
        }
        params.addParam(startHorizonParam);
        params.addParam(endHorizonParam);

        //Setting Query type param
        if (queryType == null || queryType.equals(""))
            queryType = "";
        Param queryTypeParam = new Param(queryType);
        params.addParam(queryTypeParam);

        if (inputSearchValue == null || inputSearchValue.equals(""))
            inputSearchValue = "";
        Param searchValueParam = new Param(inputSearchValue);
        params.addParam(searchValueParam);

        // The range always starts at "0", with a size taken from getListRange; for a range of 25
        // this sends "0" and "25".
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        String[] tsortspec = this.getSortSpec();
        String orderByAttribute = "";
        String orderByDirection = "";
        // With no sort spec, both order-by values are sent as empty strings. Otherwise they come
        // from the spec stored through setSortSpecByName, which after the constructor holds index
        // "0" and direction "A".
        if (tsortspec != null) {
            orderByAttribute = this.getSortAttributeIndex();
            orderByDirection = this.getSortDirection();
        }
        Param orderByAttributeParam = new Param(Params.ORDER_BY_ATTRIBUTE_PARAM_NAME, orderByAttribute);
        Param orderByDirectionParam = new Param(Params.ORDER_BY_DIRECTION_PARAM_NAME, orderByDirection);
        params.addParam(orderByAttributeParam);
        params.addParam(orderByDirectionParam);
        //Offline flag param for the asset preference list
        Boolean fromAssetPrefs =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.fromOffLinePrefereces}", Boolean.class);
        // A missing application-scope flag counts as false. Only a true flag appends the trailing
        // "Y", so the parameter count varies by one between the two cases.
        if (fromAssetPrefs == null)
            fromAssetPrefs = Boolean.FALSE;

        if (fromAssetPrefs) {
            Param offlineParam = new Param("Y");
            params.addParam(offlineParam);
        }

        return params;
    }

    /**
     * Loads the first page of assets for an organization with no search text. Horizon dates come
     * from the application-wide work order horizon, and the REST params and the offline query are
     * both prepared before initList runs, since initList may use either.
     */
    public void initAssetList(String mOrgId, String queryType) {
        AppLogger.logInfo(this.getClass(), "initAssetList()", "Start");
        Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        // A null search value becomes an empty search parameter inside getParamsforRestcall.
        Params restParams = getParamsforRestcall(mOrgId, startofday, endofday, queryType, null);
        this.setRestParams(restParams);
        buildAssetQuery(mOrgId, queryType);
        try {
            this.initList();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initAssetList()", "End");
    }

    /**
     * Same as the two-argument version, but it can also narrow results by search text. The text is
     * stored first because the offline bind values below read it back through
     * getInputSearchString.
     */
    public void initAssetList(String mOrgId, String queryType, String inputSearchValue) {
        setInputSearchString(inputSearchValue);
        AppLogger.logInfo(this.getClass(), "initAssetList()", "Start");
        Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Params restParams = getParamsforRestcall(mOrgId, startofday, endofday, queryType, inputSearchValue);
        this.setRestParams(restParams);
        buildAssetQuery(mOrgId, queryType);
        // The offline search condition is added only for non-empty text. A null or empty value
        // loads the unfiltered query, which is how clearLovSearch resets the list.
        if (inputSearchValue != null && !"".equals(inputSearchValue)) {
            String searchCodition =
                " WHERE (upper(assetNumber) like ? OR upper(concatenatedSegments) like ? OR upper(descriptiveText) like ?)  ";
            List searchBinds = new ArrayList();
            // Each of the three placeholders gets the same prefix pattern. Text "PU" binds "PU%"
            // three times, matching any row whose asset number, asset group or description starts
            // with it after upper().
            searchBinds.add(getInputSearchString() + "%");
            searchBinds.add(getInputSearchString() + "%");
            searchBinds.add(getInputSearchString() + "%");
            this.setSearchQueryParams(searchCodition, searchBinds);
        }
        try {
            this.initList();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initAssetList()", "End");
    }

    /**
     * Fetches the next range of rows through listRangeScan, relying on the params and query left
     * by the last load or search. Failures set the same error flag and message as the other
     * loaders.
     */
    public void nextSetAssets() {
        try {
            this.listRangeScan();
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
    }

    /**
     * Runs a search with the stored input string against the asset list. Online it uses
     * search-specific REST params; offline it uses the organization query narrowed by the
     * three-column prefix condition.
     */
    public void searchAssets(String mOrgId, String queryType) {
        // The provider key and URL are set back to the asset list here because initAssetPrefList
        // leaves them pointing at the preference list.
        this.setProviderKey("assetList");
        this.setURLRequest(REQUEST_URI);
        AppLogger.logInfo(this.getClass(), "searchAssets()", "Start");
        Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        // The search text comes from getInputSearchString, so it must have been set before this
        // call; unlike initAssetList, the condition below is added even when that text is empty.
        Params restParams = getParamsforRestcall(mOrgId, startofday, endofday, queryType, getInputSearchString());
        this.setSearchRestParams(restParams);
        //build search query and where conditions for offline mode
        buildAssetQuery(mOrgId, queryType);
        // With an empty stored string every bind becomes just "%", so the condition still applies
        // but excludes only rows where all three columns are null.
        String searchCodition =
            " WHERE (upper(assetNumber) like ? OR upper(concatenatedSegments) like ? OR upper(descriptiveText) like ?)  ";
        List searchBinds = new ArrayList();
        searchBinds.add(getInputSearchString() + "%");
        searchBinds.add(getInputSearchString() + "%");
        searchBinds.add(getInputSearchString() + "%");
        this.setSearchQueryParams(searchCodition, searchBinds);

        //When called from the offline preferences, search online
        Boolean fromAssetPrefs =
            (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.fromOffLinePrefereces}", Boolean.class);
        if (fromAssetPrefs == null)
            fromAssetPrefs = Boolean.FALSE;
        try {
            // When reached from the offline preferences, the search is forced online for the
            // duration of searchGeneric and offline mode is restored afterwards.
            if (fromAssetPrefs) {
                this.setIsOffline(false);
            }
            this.searchGeneric();
            // The restore happens only after a successful search; if searchGeneric throws, control
            // jumps to the catch and the list stays in online mode.
            if (fromAssetPrefs) {
                this.setIsOffline(true);
            }
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "searchAssets()", "End");
    }

    /**
     * Exposes the loaded rows as a typed array, sized from the current list so toArray fills it
     * exactly.
     */
    public AssetNumberVORow[] getAssetList() {
        return (AssetNumberVORow[])(AssetNumberVORow[])this.getList().toArray(new AssetNumberVORow[this.getList().size()]);
    }

    /**
     * A reduced parameter set for the preference list: load-more "N", organization, range start
     * "0" and the list range size, with no horizons, query type, search, sort or offline flag.
     */
    private Params getParamsforAssetPrefRestcall(String maintenanceOrg) {
        Params params = new Params();
        Param loadMoreParam = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        params.addParam(loadMoreParam);
        Param orgParam = new Param(maintenanceOrg);
        params.addParam(orgParam);
        Param rangeStartParam = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param rangeSizeParam = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        return params;
    }

    /**
     * Loads the asset preference list for the current application organization. Provider key and
     * URL are switched to the preference service and stay switched after this call, and the load
     * is forced online.
     */
    public void initAssetPrefList() {
        AppLogger.logInfo(this.getClass(), "initAssetPrefList()", "Start");
        this.setProviderKey("assetPrefList");
        this.setURLRequest(ASSET_PREF_LIST_URI);
        String mOrgId =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);

        Params restParams = getParamsforAssetPrefRestcall(mOrgId);
        this.setRestParams(restParams);
        try {
            // Offline mode is turned off for the load and turned back on only if initList
            // succeeds; on an exception the list remains online.
            this.setIsOffline(false);
            this.initList();
            this.setIsOffline(true);
        } catch (Exception e) {
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.server_error_display}");
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            eAMUtility.setFieldFromValue(serverError, "#{viewScope.server_error_message}");
        }
        AppLogger.logInfo(this.getClass(), "initAssetPrefList()", "End");
    }

    public AssetNumberVORow[] getAssetPrefList() {
        return (AssetNumberVORow[])(AssetNumberVORow[])this.getList().toArray(new AssetNumberVORow[this.getList().size()]);
    }

    /**
     * Translates a sort attribute name into the index string the base class stores:
     * ConcatenatedSegments "0", OwningDepartment "1", AssetCriticality "2", AssetNumber "3", Area
     * "4". getSortAttributeIndexForUI reverses this mapping, so both must change together.
     */
    @Override
    public void setSortSpecByName(String attributeName, String direction) {
        String attr = null;
        if (attributeName.equals("ConcatenatedSegments")) {
            attr = "0";
        } else if (attributeName.equals("OwningDepartment")) {
            attr = "1";
        } else if (attributeName.equals("AssetCriticality")) {
            attr = "2";
        } else if (attributeName.equals("AssetNumber")) {
            attr = "3";
        } else if (attributeName.equals("Area")) {
            attr = "4";
        }
        // An unrecognised name leaves attr null, so the stored spec then has a null index with the
        // given direction.
        super.setSortSpec(attr, direction);
    }

    /**
     * Returns the attribute name for the stored sort index, despite the method name. With no spec
     * or a null index the result is the empty string, and an index outside "0" to "4" returns
     * null.
     */
    @Override
    public String getSortAttributeIndexForUI() {
        String[] sortSpecbyName = new String[2];
        if (super.getSortSpec() != null && super.getSortSpec()[0] != null) {
            String attrName = null;
            String attIndex = super.getSortSpec()[0];
            if (attIndex.equals("0")) {
                attrName = "ConcatenatedSegments";
            } else if (attIndex.equals("1")) {
                attrName = "OwningDepartment";
            } else if (attIndex.equals("2")) {
                attrName = "AssetCriticality";
            } else if (attIndex.equals("3")) {
                attrName = "AssetNumber";
            } else if (attIndex.equals("4")) {
                attrName = "Area";
            }
            // Only the name is returned; the direction copied into the second slot is not used by
            // the caller.
            sortSpecbyName[0] = attrName;
            sortSpecbyName[1] = super.getSortSpec()[1];
            return sortSpecbyName[0];
        } else {
            return "";
        }
    }

    /**
     * Looks for a single asset in the loaded list whose number starts with the typed text,
     * ignoring case, and if found fills the page-flow fields with that row. Only rows already in
     * the list are checked; nothing is fetched.
     */
    public void assetDirectMatch() {

        String searchString =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newAssetList_assetNumber}", String.class);

        // With null or empty text nothing runs, and the unique-match flag keeps whatever value it
        // had before.
        if (searchString != null && !"".equals(searchString)) {
            //Loop thru the list to find a unique match

            List<AssetNumberVORow> matchList = new ArrayList<AssetNumberVORow>();
            if (this.getList() != null && this.getList().size() > 0) {
                // Rows with a null asset number are skipped. Text "pu" against "PUMP-1" and
                // "PUMP-2" collects both, while against "PUMP-1" and "VALVE-3" it collects only
                // the first.
                for (int i = 0; i < this.getList().size(); i++) {
                    AssetNumberVORow row = (AssetNumberVORow)this.getList().get(i);
                    if (row != null && row.getAssetNumber() != null &&
                        row.getAssetNumber().toUpperCase().startsWith(searchString.toUpperCase())) {
                        matchList.add(row);
                    }
                }
            }

            //if we find a unique match then we set attrs and set flag to indicate it
            if (matchList != null && matchList.size() == 1) {
                eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.newAssetList_assetNumber_uniqueMatchFound}");
                AssetNumberVORow row = (AssetNumberVORow)matchList.get(0);

                // The typed text in the same binding is replaced by the full asset number of the
                // match, so "pu" becomes "PUMP-1".
                eAMUtility.setFieldFromValue(row.getAssetNumber(), "#{pageFlowScope.newAssetList_assetNumber}");
                eAMUtility.setFieldFromValue(row.getDescriptiveText(),
                                             "#{pageFlowScope.newAssetList_descriptiveText}");
                eAMUtility.setFieldFromValue(row.getMaintenanceObjectId(),
                                             "#{pageFlowScope.newAssetList_maintenanceObjectId}");
                eAMUtility.setFieldFromValue(row.getSerialNumber(), "#{pageFlowScope.newAssetList_serialNumber}");
                eAMUtility.setFieldFromValue(row.getConcatenatedSegments(),
                                             "#{pageFlowScope.newAssetList_concatenatedSegments}");
                eAMUtility.setFieldFromValue(row.getInventoryItemId(),
                                             "#{pageFlowScope.newAssetList_inventoryItemId}");

            } else {
                eAMUtility.setFieldFromValue("N", "#{pageFlowScope.newAssetList_assetNumber_uniqueMatchFound}");
            }
        }

    }

    /**
     * Reloads the full asset list for the current application organization with empty search text.
     * Because "DepartmentWork" is not MyWork, it gets the plain organization query and empty
     * horizon parameters.
     */
    public void clearLovSearch() {
        AppLogger.logInfo(this.getClass(), "clearLovSearch()", "Start");
        String maintenanceOrg =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
        this.initAssetList(maintenanceOrg, "DepartmentWork", "");
        AppLogger.logInfo(this.getClass(), "clearLovSearch()", "End");
    }
}
