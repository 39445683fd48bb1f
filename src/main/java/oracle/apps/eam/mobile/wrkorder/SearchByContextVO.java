/*
 * Resolves a typed search string to a matching asset or work order in one maintenance
 * organization, as a list of SearchByContextVORow entries. The constructor configures the
 * inherited EamList settings: the REST endpoint, the provider key, the row class and a
 * three-branch offline SQL query. initSearchContext is the entry point: it builds the four REST
 * parameters, fills the six offline placeholders through buildSearchQuery, then calls initList.
 * Results are read back through getContextValueList.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class SearchByContextVO extends EamList {

    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_SRCH_CNTXT_VAL";
    public static final String VO_NAME     = "SearchByContextVO";

    public SearchByContextVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(true);
        setVOName(VO_NAME);
        setVORowName("SearchByContextVORow");
        setRowClass(SearchByContextVORow.class);
        setProviderKey("contextValueList");
        setURLRequest(REQUEST_URI);
        // These names follow the column aliases of the query below in select order: ContextValue,
        // SearchContext, ContextType.
        setDefaultOfflineQueryAttributes("ContextValue,SearchContext,ContextType");

        // Three branches joined by UNION, which also drops duplicate rows: assets whose number
        // matches the input, work orders from EAM_M_WORK_ORDERS, and work orders from
        // EAM_M_WORK_ORDERS_TMP whose transaction has one of the listed statuses. Asset numbers
        // are compared with both sides uppercased, while work order names are compared as stored
        // against the uppercased input. Each branch takes an organization placeholder and then a
        // search placeholder, six in all.
        String queryStr = "SELECT  asset.instance_id ContextValue, asset.asset_Number SearchContext, 'ASSET' as ContextType\n" + 
           "FROM EAM_M_ASSET_NUMBERS asset, eam_m_asset_groups assetgroup\n" + 
           "WHERE  asset.inventory_item_id = assetgroup.inventory_item_id\n" + 
           "  AND asset.organization_id = assetgroup.organization_id\n" + 
           "  AND asset.organization_id = UPPER(?)\n" + 
           "  AND UPPER(asset.asset_Number) =  UPPER(?)\n" + 
           "UNION\n" + 
           "SELECT wo.wip_entity_id as ContextValue,wo.wip_entity_name as SearchContext, 'WORKORDER' as ContextType\n" + 
           "FROM\n" + 
           "EAM_M_WORK_ORDERS  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id),\n" + 
           "EAM_M_ASSET_GROUPS ag ,\n" + 
           "EAM_M_DEPARTMENTS dep ,\n" + 
           "EAM_M_WO_STATUSES wos\n" + 
           "WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" + 
           "  AND wo.organization_id = dep.organization_id\n" + 
           "  AND wo.inventory_item_id = ag.inventory_item_id\n" + 
           "  AND wo.department_id = dep.department_id\n" + 
           "  AND wo.status_id = wos.status_id\n" + 
           "  AND wo.organization_id = UPPER(?)\n" + 
           "  AND wo.wip_entity_name = UPPER(?)\n" + 
           "UNION\n" + 
           "SELECT wo.wip_entity_id as ContextValue, wo.wip_entity_name as SearchContext, 'WORKORDER' as ContextType\n" + 
           "FROM\n" + 
           "EAM_M_WORK_ORDERS_TMP  wo  left outer join EAM_M_ASSET_NUMBERS asset on (wo.maintenance_object_id = asset.instance_id  and wo.organization_id = asset.organization_id),\n" + 
           "EAM_M_ASSET_GROUPS ag ,\n" + 
           "EAM_M_DEPARTMENTS dep ,\n" + 
           "EAM_M_WO_STATUSES wos ,\n" + 
           "EAM_M_TRANSACTIONS trx\n" + 
           "WHERE wo.maintenance_object_type IN (2,3) AND wo.organization_id = ag.organization_id\n" + 
           "   AND wo.organization_id = dep.organization_id\n" + 
           "   AND wo.inventory_item_id = ag.inventory_item_id\n" + 
           "   AND wo.department_id = dep.department_id\n" + 
           "   AND wo.status_id = wos.status_id\n" + 
           "   AND wo.transaction_id = trx.transaction_id\n" + 
           "   AND trx.status_id in ('20','40')\n" + 
           "   AND wo.organization_id = UPPER(?) \n" + 
           "   AND wo.wip_entity_name = UPPER(?)";

       setDefaultOfflineQuery(queryStr);

    }
    
    /**
     * Builds the positional REST parameters in the order organization, start horizon, end horizon,
     * search value. Both dates are first converted with EBSDateUtility.localDateToEBSDate, and a
     * null search value is sent as an empty string.
     */
    private Params getParamsforRestcall(String maintenanceOrg, Date startHorizon, Date endHorizon, String inputSearchValue) {
        String endhorizonformatted = EBSDateUtility.localDateToEBSDate(endHorizon);
        String starthorizonformatted = EBSDateUtility.localDateToEBSDate(startHorizon);
        Param param1 = new Param(maintenanceOrg);
        Param param2 = new Param(starthorizonformatted);
        Param param3 = new Param(endhorizonformatted);
        if (inputSearchValue == null || inputSearchValue.equals(""))
                inputSearchValue = "";
        Param param4 = new Param(inputSearchValue);
        Params params = new Params();
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        return params;
    }

    /**
     * Does nothing unless an input search string is set, so a null or empty string leaves the
     * current list unchanged. The woHorizon dates feed only the REST parameters and not the
     * offline query.
     */
    public void initSearchContext(String mOrgId) {
        AppLogger.logInfo(this.getClass(), "initCountsOfContextList()", "Start");
        ValueExpression ve = null;
        ve = AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.techicianDashboard}", Boolean.class);
        boolean techicianDashboard = ((Boolean)ve.getValue(AdfmfJavaUtilities.getELContext())).booleanValue();
        Date startofday = eAMUtility.getStartHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");
        Date endofday = eAMUtility.getEndHorizon("#{applicationScope.eAMAppGlobal.woHorizon}");


        Params restParams = new Params();
        if ((getInputSearchString() != null) && (!getInputSearchString().isEmpty())) {
            restParams = getParamsforRestcall(mOrgId, startofday, endofday, getInputSearchString());
            this.setRestParams(restParams);
            // initialize to start fetching.
            long startTime = System.currentTimeMillis();
            this.buildSearchQuery(mOrgId, getInputSearchString());
            try {
                this.initList();
            } catch (Exception e) {
                e.printStackTrace();
                eAMUtility.setFieldFromValue((Boolean)true, new String("#{viewScope.server_error_display}"));
                AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle", "EBSCommonBundle");
                // display error message
                String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
                ValueExpression veFrom = null;
                veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
                String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
                eAMUtility.setFieldFromValue(serverError, new String("#{viewScope.server_error_message}"));
            }
            AppLogger.logInfo(this.getClass(), "initCountsOfContextList()", "End");
        }
    }

    /**
     * Copies the list into a new ArrayList and then into a typed array sized to the list.
     */
    public SearchByContextVORow[] getContextValueList() {
        List<SearchByContextVORow> countItemsList = new ArrayList(getList());
        return countItemsList.toArray(new SearchByContextVORow[getList().size()]);
    }
    
    /**
     * Supplies the bind values in placeholder order, organization then search string, once for
     * each UNION branch. For example, "204" and "PUMP-01" give [204, "PUMP-01", 204, "PUMP-01",
     * 204, "PUMP-01"]. mOrgId must parse as an integer or new Integer throws
     * NumberFormatException. The where condition is cleared, so only the query's own WHERE clauses
     * apply.
     */
    private void buildSearchQuery(String mOrgId, String searchString) {
           List variables = new ArrayList();
           variables.add(new Integer(mOrgId));
           variables.add(searchString);
           variables.add(new Integer(mOrgId));
           variables.add(searchString);
           variables.add(new Integer(mOrgId));
           variables.add(searchString);
            setWhereCondition("");
            setBindVariables(variables);
    }
    
    @Override
    public void clearSearch() {
        super.clearSearch(true);
        eAMUtility.setFieldFromValue(new Boolean(false),"#{viewScope.renderNoResultsPanel}");

    }
}
