/*
 * Loads failure entries for one work order id and inventory item id into a list of
 * FailureEntryVORow objects over REST, and can copy a transaction status message from page flow
 * scope into view scope. The constructor sets the connection, row class, provider key, request URI
 * and an unbounded list range. initFailureEntryVO then builds the query parameters, passes them to
 * the inherited list loader and checks the status id. getFailureEntryList returns the loaded rows
 * as a typed array.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class FailureEntryVO extends EamList {
    
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_FAILURE_ENTRY";
    public static final String VO_NAME = "FailureEntryVO";
    
    public FailureEntryVO() throws Exception {
        super();
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("FailureEntryVORow");
        setRowClass(FailureEntryVORow.class);
        setProviderKey("failureEntryList");
        setURLRequest(REQUEST_URI);
        // Integer.MAX_VALUE is later sent as the range size, so one request asks for every
        // matching row: the size text is "2147483647".
        setListRange(Integer.MAX_VALUE);
    }
    
    /**
     * Builds an AND of two "is" criteria on WipEntityId and InventoryItemId, starting at row 0
     * with the list range as page size; both ids must be non-null because toString is called on
     * each.
     */
    private Params getParamsforRestcall(Integer wipEntityId , Integer inventoryItemId){
        CriteriaList cl = new CriteriaList("AND", "false" );
        Criteria criteria1 = new Criteria("is", wipEntityId.toString(), "WipEntityId" );
        Criteria criteria2 = new Criteria("is", inventoryItemId.toString(), "InventoryItemId" );

        cl.addCriteria(criteria1);
        cl.addCriteria(criteria2);

        QueryData qd = new QueryData(cl, null);
        Param  par1 = new Param("query",qd);
        Param  par2 = new Param(Params.RANGE_START_PARAM_NAME,"0");
        Param  par3 = new Param(Params.RANGE_SIZE_PARAM_NAME,String.valueOf(getListRange()));
        
        Params params = new Params();
        params.addParam(par1);
        params.addParam(par2);
        params.addParam(par3);
        
        return params;
    }
    
    public void initFailureEntryVO( Integer wipEntityId, Integer inventoryItemId ) throws Exception{

        Params restParams = getParamsforRestcall(wipEntityId, inventoryItemId);
        // The parameters have to be stored before initList runs, because the request is built from
        // them.
        setRestParams(restParams);
        initList();
        
        String transactionId = (String) AdfmfJavaUtilities.getELValue( "#{pageFlowScope.txnStatusId}");
        // Only a status id equal to "40", compared ignoring case, writes to view scope; any other
        // value or a missing id leaves view scope untouched.
        if ( transactionId != null && transactionId.equalsIgnoreCase("40")) {
            String txnStatusMessage = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}") ;
            eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.showMessage}");
            eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
            eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.message}");
        }
    }
    public FailureEntryVORow[] getFailureEntryList() {
        // The array is sized from the current list, so toArray fills it in place and returns the
        // rows in list order.
        return (FailureEntryVORow[]) (FailureEntryVORow[]) getList().toArray(new FailureEntryVORow[getList().size()]);    
    }
    
    /**
     * Makes the same status check as initFailureEntryVO, but writes to the
     * failureInformationMissing and failureInformationMessage keys instead of showMessage and
     * message.
     */
    public void dispayStatusMessage(){
        String transactionId = (String) AdfmfJavaUtilities.getELValue( "#{pageFlowScope.txnStatusId}");
        if ( transactionId != null && transactionId.equalsIgnoreCase("40")) {
            String txnStatusMessage = (String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}") ;
            eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.failureInformationMissing}");
            eAMUtility.setFieldFromBinding("false", "#{viewScope.status}");
            eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.failureInformationMessage}");
        }
    }
}
