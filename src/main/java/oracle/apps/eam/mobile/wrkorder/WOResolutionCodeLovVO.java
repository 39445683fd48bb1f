/*
 * Loads the resolution codes that match one inventory item, failure code and cause code, either
 * from a REST endpoint or from an offline SQL join of the local fail combination and fail
 * association tables. The constructor configures the EamList base with the endpoint, provider key,
 * row class, an unbounded range and the offline query shape. initResolutionCodeList must be used
 * to fill it: it sets the REST criteria, then the offline query and its bind values, and only then
 * calls initList. If rows come back, a placeholder row is put first and listeners are told to
 * refresh.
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

public class WOResolutionCodeLovVO extends EamList {

	public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_RESOLUTION_CODE";
	public static final String VO_NAME = "WOResolutionCodeLovVO";


	public WOResolutionCodeLovVO() throws Exception {

		super();

		EBSRestUtility.setMafConnection("EBSRestConn");

		setScanSupport(false);
		setVOName(VO_NAME);
		setVORowName(VO_NAME+"Row");
		setRowClass(WOResolutionCodeLovVORow.class);
		setProviderKey("resolutionCodeList");
		setURLRequest(REQUEST_URI);
		// Because the range is Integer.MAX_VALUE, the REST range size sent by getParamsforRestcall
		// is "2147483647", so the whole list arrives in one call.
		setListRange(Integer.MAX_VALUE);
		setDefaultOfflineQueryAttributes("resolutionCode,causeCode,failureCode,inventoryItemId");
		setDefaultOfflineQuery("SELECT DISTINCT resolution_code resolutionCode \n"
				+ ",cause_code causeCode \n"
				+ ",failure_code failureCode \n"
				+ ",inventory_item_id inventoryItemId \n"
				+ "FROM eam_m_fail_combinations emfc \n"
				+ ",eam_m_fail_associations emfa \n"
				+ "WHERE emfc.combination_id = emfa.combination_id \n"
				+ "AND emfa.organization_id = ? \n"
				+ "AND emfa.inventory_item_id = ? \n"
				+ "AND emfc.failure_code = ? \n"
				+ "AND emfc.cause_code = ? \n");

	}

	/**
	 * Bind values are added in the same order as the four placeholders: organization, item,
	 * failure code, cause code. new Integer(orgId) throws NumberFormatException if orgId is null
	 * or not a whole number.
	 */
	public void buildWOResolutionCodeLovQuery(String orgId,Integer inventoryItemId,String failureCode, String causeCode) {
		List variables = new ArrayList();
		String query =null;
		query = "SELECT DISTINCT resolution_code resolutionCode \n"
				+ ",cause_code causeCode \n"
				+ ",failure_code failureCode \n"
				+ ",inventory_item_id inventoryItemId \n"
				+ "FROM eam_m_fail_combinations emfc \n"
				+ ",eam_m_fail_associations emfa \n"
				+ "WHERE emfc.combination_id = emfa.combination_id \n"
				+ "AND emfa.organization_id = ? \n"
				+ "AND emfa.inventory_item_id = ? \n"
				+ "AND emfc.failure_code = ? \n"
				+ "AND emfc.cause_code = ? \n";
		
		setDefaultOfflineQuery(query);
		variables.add(new Integer(orgId));
		variables.add(inventoryItemId);
		variables.add(failureCode);
		variables.add(causeCode);
		// The where condition is left empty; all filtering is in the query text above.
		setWhereCondition("");
		setBindVariables(variables);

	}
	
	/**
	 * Joins three "is" criteria with AND and asks for rows from 0 up to getListRange(). Calling
	 * toString on each argument throws NullPointerException if any argument is null.
	 */
	private Params getParamsforRestcall(Integer inventoryItemId, String failureCode, String causeCode) {
                
        CriteriaList cl = new CriteriaList("AND", "false");
        Criteria c1 = new Criteria("is", inventoryItemId.toString(), "InventoryItemId");
        Criteria c2 = new Criteria("is", failureCode.toString(), "FailureCode");
        Criteria c3 = new Criteria("is", causeCode.toString(), "CauseCode");

       cl.addCriteria(c1);
       cl.addCriteria(c2);
       cl.addCriteria(c3);
        
        QueryData qd = new QueryData(cl, null);
        Param par1 = new Param("query", qd);
        Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf(getListRange()));
        
        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        
        return params;
    }

	/**
	 * Fires a provider refresh after clearing so bound views re-read the now empty list.
	 */
	public void resetResolutionCodeList() {
		getList().clear();
		providerChangeSupport.fireProviderRefresh(getProviderKey());

	}
	
	public void initResolutionCodeList(Integer inventoryItemId,
			String failureCode, String causeCode) throws Exception {

		Params restParams = getParamsforRestcall(inventoryItemId, failureCode, causeCode);	
		setRestParams(restParams);
		buildWOResolutionCodeLovQuery(eAMUtility.getCurrentMaintenanceOrgId(),inventoryItemId,failureCode,causeCode);

		initList();
		
		
		// The placeholder is added only when there are real rows, so an empty result stays empty.
		if (! isNoListItemsAvailable()) {
			WOResolutionCodeLovVORow emptyRow = new WOResolutionCodeLovVORow();

			// Code "-1" marks the placeholder; the row's getShortDescription shows it as an empty
			// string.
			emptyRow.setResolutionCode(String.valueOf(-1));
			emptyRow.setDescription("");
			
			getList().add(0, emptyRow);

			providerChangeSupport.fireProviderRefresh(getProviderKey());

		}
	}
	
	/**
	 * Returns a copy of the current list as an array, with the placeholder at index 0 when one was
	 * added.
	 */
	public WOResolutionCodeLovVORow[] getResolutionCodeList() {
		return (WOResolutionCodeLovVORow[]) getList().toArray(
				new WOResolutionCodeLovVORow[getList().size()]);
	}
}
