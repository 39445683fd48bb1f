/*
 * Supplies the failure code list of values for one inventory item in the current maintenance org,
 * following the same load path as the cause code list. REST criteria and offline SQL with bind
 * variables are set, initList loads, and a blank choice is prepended when rows exist.
 * isFailureSetAvailable then turns the loaded list into a page flow flag and clears the failure
 * date when there are no failure codes.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class WOFailureCodeLovVO extends EamList {
    public final static String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_FAILURE_CODE";
    public final static String VO_NAME = "WOFailureCodeLovVO";

    /**
     * The offline SQL has two placeholders, filled only by buildWOFailureCodeLovQuery; the range
     * is Integer.MAX_VALUE so one call returns every row.
     */
    public WOFailureCodeLovVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("WOFailureCodeLovVO");
        setVORowName("WOFailureCodeLovVORow");
        setRowClass(WOFailureCodeLovVORow.class);
        setProviderKey("failureCodeList");
        setURLRequest(REQUEST_URI);
        setListRange(Integer.MAX_VALUE);
        setDefaultOfflineQueryAttributes("failureCode,inventoryItemId");

        String sql =
"SELECT DISTINCT failure_code failureCode \n" +
",inventory_item_id inventoryItemId \n" +
"FROM eam_m_fail_combinations emfc \n" +
",eam_m_fail_associations emfa \n" +
"WHERE emfc.combination_id = emfa.combination_id \n" +
"AND emfa.organization_id = ? \n" +
"AND emfa.inventory_item_id = ? \n";

        setDefaultOfflineQuery(sql);
    }
    /**
     * Binds the organization and then the item, matching placeholder order; a non-numeric orgId
     * makes new Integer throw NumberFormatException.
     */
    public void buildWOFailureCodeLovQuery(String orgId, Integer inventoryItemId) {
        List variables = new ArrayList();
        String sql = 
            "SELECT DISTINCT failure_code failureCode \n" +
            ",inventory_item_id inventoryItemId \n" +
            "FROM eam_m_fail_combinations emfc \n" +
            ",eam_m_fail_associations emfa \n" +
            "WHERE emfc.combination_id = emfa.combination_id \n" +
            "AND emfa.organization_id = ? \n" +
            "AND emfa.inventory_item_id = ? \n";
        setDefaultOfflineQuery(sql);
        variables.add(new Integer(orgId));
        variables.add(inventoryItemId);
        setWhereCondition("");
        setBindVariables(variables);
    }
    /**
     * Filters the REST call by item only; a null inventoryItemId throws NullPointerException on
     * toString.
     */
    private Params getParamsforRestcall(Integer inventoryItemId) {
        CriteriaList cList = new CriteriaList("AND", "false");
        Criteria iCrit = new Criteria("is", inventoryItemId.toString(), "InventoryItemId");
        
        cList.addCriteria(iCrit);
        QueryData queryData = new QueryData(cList, null);
        Param query = new Param("query", queryData);
        Param pRangeStart = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param pRangeSize = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        Params params = new Params();
        params.addParam(query);
        params.addParam(pRangeStart);
        params.addParam(pRangeSize);
        return params;
    }
    @SuppressWarnings("unchecked")

    public void initFailureCodeList(Integer inventoryItemId) throws Exception {

       // Params first, then the offline query, then initList, so the load runs only after both
       // sources are configured.
       Params params = getParamsforRestcall(inventoryItemId);
        setRestParams(params);
        buildWOFailureCodeLovQuery(eAMUtility.getCurrentMaintenanceOrgId(), inventoryItemId);
    
        
        initList();
        // Prepend an empty choice when the list has items
        
        if (!isNoListItemsAvailable()) {
            // Placeholder with failure code "-1" and an empty description at index 0, added only
            // when rows came back, so an empty result stays empty.
            WOFailureCodeLovVORow nullRow = new WOFailureCodeLovVORow();
            nullRow.setFailureCode(String.valueOf(-1));
            nullRow.setDescription("");
            getList().add(0, nullRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }
    
    
    public WOFailureCodeLovVORow[] getFailureCodeList() {
        return (WOFailureCodeLovVORow[])getList().toArray(new WOFailureCodeLovVORow[getList().size()]);
    }

    /**
     * Writes false to pageFlowScope.isFailureSetAvailable when the list has rows and true
     * otherwise. If initFailureCodeList ran first, a non-empty list also holds the placeholder
     * row; that does not change the outcome, since the placeholder is added only when rows exist.
     */
    public void isFailureSetAvailable() {
       if(getList()!=null && !getList().isEmpty()){
            eAMUtility.setFieldFromValue(Boolean.valueOf(false), "#{pageFlowScope.isFailureSetAvailable}");
       }else{
           //Set flag true because failureset has no failurecode associations.
           eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.isFailureSetAvailable}");
           //Reset field
           eAMUtility.setFieldFromNull("#{pageFlowScope.failure_failureDate}", Date.class);
       }
    }
}
