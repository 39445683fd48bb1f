/*
 * Provides the list of reconciliation codes, with a blank row at the top, for selection. The
 * constructor configures the REST request and an offline query over EAM_M_LOOKUPS, then loads the
 * list at once. initReconciliationCodeList stores the REST parameters and binds the lookup type
 * WIP_EAM_RECONCILIATION_CODE to the offline query. It then calls initList, puts a placeholder row
 * first and fires a provider refresh.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.List;

import oracle.apps.eam.mobile.utils.EAMParentList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class ReconciliationCodesVO extends EAMParentList {
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_RECONC_CODES";
    public static final String VO_NAME = "ReconciliationCodesVO";

    // Define the values for reconciliation codes
    public ReconciliationCodesVO() throws Exception {

        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);

        setVOName("ReconciliationCodesVO");
        setVORowName("ReconciliationCodesVORow");
        setRowClass(ReconciliationCodesVORow.class);
        setProviderKey("reconciliationCodeList");
        setURLRequest(REQUEST_URI);

        // Has one bind placeholder, filled by buildReconciliationCodesQuery. The attribute list
        // matches the column aliases in order.
        String avoQuery =
            "SELECT lookup_code lookupCode, meaning meaning, description description " +
            "FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code";

        setDefaultOfflineQuery(avoQuery);

        String avoQueryAttrs = "lookupCode,meaning,description";

        setDefaultOfflineQueryAttributes(avoQueryAttrs);
        // The list loads during construction, so a load failure propagates out of the constructor.
        initReconciliationCodeList();
    }


    //build the offline query and its bind variables
    public void buildReconciliationCodesQuery() {
        // One bind value fills the single "?" in the lookup_type filter. The where condition is
        // cleared, so that filter is the only one applied.
        List variables = new ArrayList();

        String avoQuery =
            "SELECT lookup_code lookupCode, meaning meaning, description description " +
            "FROM EAM_M_LOOKUPS WHERE lookup_type = ? ORDER BY lookup_code";

        setDefaultOfflineQuery(avoQuery);

        variables.add("WIP_EAM_RECONCILIATION_CODE");
        setWhereCondition("");
        setBindVariables(variables);
    }


    //build the list of reconciliation codes
    public ReconciliationCodesVORow[] getReconciliationCodeList() {
        return (ReconciliationCodesVORow[])getList().toArray(new ReconciliationCodesVORow[getList().size()]);
    }

    public void initReconciliationCodeList() throws Exception {
        // Guarded by the inherited loaded flag; when it is already true, nothing is fetched and no
        // blank row is added.
        if (!loaded) {
            Params restParams = getParamsforRestcall();

            setRestParams(restParams);
            buildReconciliationCodesQuery();
            initList();
            //insert an empty row at the top
            ReconciliationCodesVORow emptyRow = new ReconciliationCodesVORow();
            // A placeholder with code -1 and an empty meaning goes to index 0, ahead of the
            // fetched codes, and is added before the refresh fires so the UI sees it.
            emptyRow.setLookupCode(new Integer(-1));
            emptyRow.setMeaning("");
            getList().add(0, emptyRow);
            providerChangeSupport.fireProviderRefresh(getProviderKey());
        }
    }

    //prepare the parameters needed for the REST API
    private Params getParamsforRestcall() {

        // The range start comes from getListFirst() rather than a fixed 0, and the query data is
        // built with two nulls.
        Param par1 = new Param("rangeStart", String.valueOf(getListFirst()));
        Param par2 = new Param("rangeSize", String.valueOf(getListRange()));
        QueryData qd = new QueryData(null, null);
        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        Param par3 = new Param("query", qd);
        params.addParam(par3);
        return params;

    }

}
