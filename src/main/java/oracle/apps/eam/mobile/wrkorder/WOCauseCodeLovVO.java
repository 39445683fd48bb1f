/*
 * Supplies the cause code list of values for a work order, narrowed to one inventory item and
 * failure code. initListCauseCodeVO sets the REST criteria and the offline SQL with its bind
 * variables, calls the inherited initList, and prepends a blank choice row when anything came
 * back. getCauseCodeList hands the rows to the UI as an array, and resetCauseCodeList empties
 * them.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class WOCauseCodeLovVO extends EamList {
    public final static String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_CAUSE_CODE";
    public final static String VO_NAME = "WOCauseCodeLovVO";

    /**
     * Sets up the connection, row class, provider key and a range of Integer.MAX_VALUE; the
     * offline SQL set here has three placeholders that get values only once
     * buildWOCauseCodeLovQuery runs.
     */
    public WOCauseCodeLovVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("WOCauseCodeLovVO");
        setVORowName("WOCauseCodeLovVORow");
        setRowClass(WOCauseCodeLovVORow.class);
        setProviderKey("causeCodeList");
        setURLRequest(REQUEST_URI);
        setListRange(Integer.MAX_VALUE);
        setDefaultOfflineQueryAttributes("causeCode,failureCode,inventoryItemId");

        String sql =
"SELECT DISTINCT cause_code causeCode \n" +
",failure_code failureCode \n" +
",inventory_item_id inventoryItemId \n" +
"FROM eam_m_fail_combinations emfc \n" +
",eam_m_fail_associations emfa \n" +
"WHERE emfc.combination_id = emfa.combination_id \n" +
"AND emfa.organization_id = ? \n" +
"AND emfa.inventory_item_id = ? \n" +
"AND emfc.failure_code = ? \n";

        setDefaultOfflineQuery(sql);
    }
    /**
     * Bind variables follow the placeholder order: organization, item, failure code; orgId must be
     * numeric, or new Integer throws NumberFormatException.
     */
    public void buildWOCauseCodeLovQuery(String orgId, Integer inventoryItemId, String failureCode) {
        List variables = new ArrayList();
        String sql = 
            "SELECT DISTINCT cause_code causeCode \n" +
            ",failure_code failureCode \n" +
            ",inventory_item_id inventoryItemId \n" +
            "FROM eam_m_fail_combinations emfc \n" +
            ",eam_m_fail_associations emfa \n" +
            "WHERE emfc.combination_id = emfa.combination_id \n" +
            "AND emfa.organization_id = ? \n" +
            "AND emfa.inventory_item_id = ? \n" +
            "AND emfc.failure_code = ? \n";
        setDefaultOfflineQuery(sql);
        variables.add(new Integer(orgId));
        variables.add(inventoryItemId);
        variables.add(failureCode);
        setWhereCondition("");
        setBindVariables(variables);
    }
    /**
     * Both criteria must match (AND), and the organization appears only in the offline query; a
     * null inventoryItemId or failureCode throws NullPointerException on toString.
     */
    private Params getParamsforRestcall(Integer inventoryItemId, String failureCode) {
        CriteriaList cList = new CriteriaList("AND", "false");
        Criteria iCrit = new Criteria("is", inventoryItemId.toString(), "InventoryItemId");
        Criteria fCrit = new Criteria("is", failureCode.toString(), "FailureCode");
        
        cList.addCriteria(iCrit);
        cList.addCriteria(fCrit);
        QueryData queryData = new QueryData(cList, null);
        Param query = new Param("query", queryData);
        // Starts at row 0 and asks for getListRange rows, Integer.MAX_VALUE here, so one call
        // returns the whole list.
        Param pRangeStart = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param pRangeSize = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
        Params params = new Params();
        params.addParam(query);
        params.addParam(pRangeStart);
        params.addParam(pRangeSize);
        return params;
    }

    @SuppressWarnings("unchecked")
    public void resetCauseCodeList() {
        getList().clear();
        providerChangeSupport.fireProviderRefresh(getProviderKey());
    }

    /**
     * The REST params and the offline query are both set before initList, which runs the load.
     */
    public void initListCauseCodeVO(Integer inventoryItemId,String failureCode) throws Exception {
        Params params = getParamsforRestcall(inventoryItemId, failureCode);
        setRestParams(params);
        buildWOCauseCodeLovQuery(eAMUtility.getCurrentMaintenanceOrgId(), inventoryItemId, failureCode);
        initList();
        
        // Prepend an empty choice when the list has items
        if (!isNoListItemsAvailable()) {
            // The placeholder uses cause code "-1", which WOCauseCodeLovVORow.getShortDescription
            // shows as blank; it goes at index 0 so it is the first choice, and an empty result
            // gets no placeholder.
            WOCauseCodeLovVORow nullRow = new WOCauseCodeLovVORow();
            nullRow.setCauseCode(String.valueOf(-1));
            nullRow.setDescription("");
            getList().add(0, nullRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }
    
    
    /**
     * Includes the placeholder row at index 0 when one was added.
     */
    public WOCauseCodeLovVORow[] getCauseCodeList() {
         return (WOCauseCodeLovVORow[])getList().toArray(new WOCauseCodeLovVORow[getList().size()]);
    }
}
