/*
 * Loads quality result rows for a plan, from the local database when offline or through a REST
 * call when online, and exposes them as a typed array under the resultList provider key.
 * initResultList picks the path: offline, buildResultsQuery feeds the page flow scope plan
 * elements one by one to buildQRSelectClause, which grows the shared column and attribute strings,
 * then wraps them in a two-branch UNION whose bind variables come from
 * buildQRConditionAndVariables; online, positional REST parameters are built. The two column
 * strings are instance state, so buildQRSelectClause must see FIRST, then the other elements, then
 * LAST before the getters are read.
 */
package oracle.apps.eam.mobile.qa;

import java.util.ArrayList;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class ViewResultsVO extends EamList {
    public static final String REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_QA_PLAN_RESULTS";
    public static final String VO_NAME = "ViewResultsVO";
    /**
     * Comma-separated SELECT column list; it persists between calls and only a FIRST element
     * resets it.
     */
    public String offlineQRSearchClause = "";
    /**
     * Attribute names for the same columns in the same order, with bare names where the clause
     * uses qr. prefixes or computed expressions.
     */
    public String offlineQRSearchAttributes = "";

    public ViewResultsVO() throws Exception {
        super();
        // The provider key set below matches the resultList property read by getResultList and
        // refreshed by resetResultList.
        EBSRestUtility.setMafConnection("EBSRestConn");

        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("ViewResultsVORow");
        setRowClass(ViewResultsVORow.class);
        setProviderKey("resultList");
        setURLRequest(REQUEST_URI);
    }

    public ViewResultsVORow[] getResultList() {
        // Copies the inherited list into a ViewResultsVORow array sized to it.
        return (ViewResultsVORow[])getList().toArray(new ViewResultsVORow[getList().size()]);
    }

    /**
     * Builds ten positional parameters: load-more flag N, organisation, plan, transaction number,
     * slots for asset group, asset number, work order and operation sequence, then range start 0
     * and the getListRange size. Unused slots hold empty strings so each value keeps its position;
     * for example txnNumber 31 with work order 5 gives slots "", "", "5", "".
     */
    private Params getParamsforRestcall(Integer orgId, Integer planId, Integer txnNumber,
                                            Integer assetGroupId, String assetNumber, 
                                            Integer workOrderId, Integer operationSequence) {

        Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
        Param param2 = new Param(orgId.toString());
        Param param3 = new Param(planId.toString());

        Param param4 = null;
        Param param5 = null;
        Param param6 = null;
        Param param7 = null;
        Param param8 = null;
        // Only 31, 32 and 33 fill parameters four to eight; any other number leaves them null when
        // they are added below.
        if (txnNumber.intValue() == 32) {
            param4 = new Param(txnNumber.toString());
            param5 = new Param(assetGroupId.toString());
            param6 = new Param(assetNumber);
            param7 = new Param("");
            param8 = new Param("");
            
        }
        if (txnNumber.intValue() == 31) {
            param4 = new Param(txnNumber.toString());
            param5 = new Param("");
            param6 = new Param("");
            param7 = new Param(workOrderId.toString());
            param8 = new Param("");
            
        }
        if (txnNumber.intValue() == 33) {
            param4 = new Param(txnNumber.toString());
            param5 = new Param("");
            param6 = new Param("");
            param7 = new Param(workOrderId.toString());
            param8 = new Param(operationSequence.toString());
            
        }
        Param param9 = new Param(Params.RANGE_START_PARAM_NAME, "0");
        Param param10 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));

        Params params = new Params();
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);
        params.addParam(param5);
        params.addParam(param6);
        params.addParam(param7);
        params.addParam(param8);
        params.addParam(param9);
        params.addParam(param10);


        return params;
    }     
    
    public void buildResultsQuery(Integer orgId, Integer planId, Integer txnNumber,
                                            Integer assetGroupId, String assetNumber, 
                                            Integer workOrderId, Integer operationSequence){
        // The plan elements must already be stored in page flow scope; when they are absent
        // nothing is built and earlier offline query settings stay.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.qa_offline_plan_element_list}", Object.class);
        List planElements = (ArrayList)ve.getValue(AdfmfJavaUtilities.getELContext());
        if(planElements != null){
            PlanElementsVORow petmp=null;
            for(int i=0; i<planElements.size(); i++){
                petmp = (PlanElementsVORow)planElements.get(i);
                // Index 0 passes FIRST so the column strings restart rather than append to an
                // earlier query's columns; later indexes only need to differ from FIRST and LAST.
                if(i==0){
                    this.buildQRSelectClause(petmp.getCharId(), petmp.getResultColumnName(),
                                             petmp.getDataType(), "FIRST");
                }else{
                    this.buildQRSelectClause(petmp.getCharId(), petmp.getResultColumnName(),
                                             petmp.getDataType(), i+"");
                }
            }
            // charId 0 with LAST skips the per-element mapping and appends the fixed trailing
            // columns.
            this.buildQRSelectClause(0, null, null, "LAST");
            
            // Both UNION branches share the column list and condition: the first takes rows with a
            // collection_id, the second rows without one that have a premise linked to a
            // transaction with status_id 20.
            String offlineQRQuery = " SELECT " + this.getOfflineQRSearchClause() + " FROM EAM_M_QA_RESULTS qr \n" +
                this.buildQRConditionAndVariables(orgId, planId, txnNumber, assetGroupId, assetNumber, workOrderId, operationSequence) + " AND collection_id IS NOT NULL \n UNION \n" + 
                " SELECT "+this.getOfflineQRSearchClause() + " FROM EAM_M_QA_RESULTS qr \n" + 
                this.buildQRConditionAndVariables(orgId, planId, txnNumber, assetGroupId, assetNumber, workOrderId, operationSequence) + 
                " AND collection_id IS NULL \n AND EXISTS (SELECT 1 FROM eam_m_txn_premises p, eam_m_transactions t "+
                "WHERE p.premise_id=qr.access_id AND p.PUB_ITEM='EAM_M_QA_RESULTS' AND p.transaction_id=t.transaction_id AND t.status_id=20) ";
            
            AppLogger.logInfo(getClass(), "buildResultsQuery()","Quality results query:"+offlineQRQuery);
            this.setDefaultOfflineQuery(offlineQRQuery);
            this.setDefaultOfflineQueryAttributes(this.getOfflineQRSearchAttributes());
            // The filters already sit inside each UNION branch, so only the sort is given here.
            this.setWhereCondition(" ORDER BY CREATION_DATE DESC");
        }
    }    
    
    /**
     * Maps one plan element to its result column: listed charIds give fixed names, some with a
     * companion ID column, and other positive charIds use the element's result column name
     * upper-cased. Example: element 162 then a user element with column character1 give
     * ASSET_GROUP,ASSET_GROUP_ID then ,CHARACTER1, and LAST adds the fixed columns.
     */
    public void buildQRSelectClause(Integer charId, String resultColumnName, String dataType, String elementPosition){
        String selectClause = "";
        String selectAttributes = "";
        if(charId.equals(162)){
            selectAttributes = "ASSET_GROUP,ASSET_GROUP_ID";
            selectClause = "ASSET_GROUP,ASSET_GROUP_ID";
        }else if(charId.equals(164)){
            selectAttributes = "ASSET_ACTIVITY";
            selectClause = "ASSET_ACTIVITY";
        }else if(charId.equals(165)){
            selectAttributes = "WORK_ORDER";
            selectClause = "WORK_ORDER";
        }else if(charId.equals(2147483550)){
            selectAttributes = "ASSET_INSTANCE_NUMBER,ASSET_INSTANCE_ID";
            selectClause = "ASSET_INSTANCE_NUMBER,ASSET_INSTANCE_ID";
        }else if(charId.equals(163)){
            selectAttributes = "ASSET_NUMBER";
            selectClause = "ASSET_NUMBER";
        }else if(charId.equals(10)){
            selectAttributes = "ITEM";
            selectClause = "ITEM";
        }else if(charId.equals(60)){
            selectAttributes = "COMP_ITEM";
            selectClause = "COMP_ITEM";
        }else if(charId.equals(2147483631)){
            selectAttributes = "BILL_REFERENCE";
            selectClause = "BILL_REFERENCE";
        }else if(charId.equals(2147483630)){
            selectAttributes = "ROUTING_REFERENCE";
            selectClause = "ROUTING_REFERENCE";
        }else if(charId.equals(15)){
            selectAttributes = "LOCATOR";
            selectClause = "LOCATOR";
        }else if(charId.equals(65)){
            selectAttributes = "COMP_LOCATOR";
            selectClause = "COMP_LOCATOR";
        }else if(charId.equals(2147483627)){
            selectAttributes = "TO_LOCATOR";
            selectClause = "TO_LOCATOR";
        }else if(charId.equals(2147483575)){
            selectAttributes = "FOLLOWUP_ACTIVITY";
            selectClause = "FOLLOWUP_ACTIVITY";
        }else{ // user defined char id
            // A charId of zero or less selects no column; only combined with LAST does it reach
            // the trailing-column branch.
            if(charId.intValue() > 0){
                selectAttributes  = resultColumnName.toUpperCase();
                selectClause = resultColumnName.toUpperCase();
            }
        }
            
        if(charId.intValue() > 0 && selectClause != ""){
            if(elementPosition.equals("FIRST")){
                offlineQRSearchClause  = selectClause;
            }else{
                offlineQRSearchClause += "," + selectClause;
            }
        }else if(elementPosition.equals("LAST")){
            // The trailing text always starts with a comma, so an element must come first;
            // dataContentionFlag is Y when the latest status 20 transaction timestamp for the row
            // is older than its last update, and pendingTxnsCount counts those transactions.
            offlineQRSearchClause += ",qr.ACCESS_ID,OCCURRENCE,PLAN_ID,STATUS,NAME,COLLECTION_ID,QA_CREATED_BY_NAME,qr.LAST_UPDATE_DATE,qr.CREATION_DATE,\n" +
                "CASE WHEN (SELECT MAX(pr.timestamp) \n" +
                "FROM eam_m_transactions tr, eam_m_txn_premises pr \n" +
                "WHERE tr.transaction_id=pr.transaction_id \n" +
                "AND pr.pub_item='EAM_M_QA_RESULTS' \n" +
                "AND pr.premise_id=qr.access_id \n" +
                "AND tr.status_id=20) < qr.last_update_date  "+
                "THEN 'Y' ELSE 'N' END AS dataContentionFlag, \n" +
                "(SELECT count(1) \n" +
                "FROM eam_m_txn_premises pr, eam_m_transactions tr \n" +
                "WHERE pr.transaction_id=tr.transaction_id \n" +
                "AND pr.pub_item='EAM_M_QA_RESULTS' \n" +
                "AND tr.status_id=20 \n" +
                "AND pr.premise_id=qr.access_id) pendingTxnsCount";
        }
        
        if(charId.intValue() > 0 && selectAttributes != ""){
            if(elementPosition.equals("FIRST")){
                offlineQRSearchAttributes = selectAttributes;
            }else{
                offlineQRSearchAttributes += ","+selectAttributes;
            }
        }else if(elementPosition.equals("LAST")){
            // Names follow the trailing SELECT columns in order, ending with the two computed
            // aliases, so attributes line up with selected values.
            offlineQRSearchAttributes = offlineQRSearchAttributes+",ACCESS_ID,OCCURRENCE,PLAN_ID,STATUS,NAME,COLLECTION_ID,QA_CREATED_BY_NAME,LAST_UPDATE_DATE,CREATION_DATE,dataContentionFlag,pendingTxnsCount";
        }
    }
    
    /**
     * Returns the WHERE text for the transaction number and sets the query's bind variables; each
     * value appears twice because the condition is used in both UNION branches, so for 32 the
     * placeholders run plan, asset group, asset number, then the same three again. Any other
     * number gives an empty condition and no variables.
     */
    public String buildQRConditionAndVariables(Integer orgId, Integer planId, Integer txnNumber,
                                            Integer assetGroupId, String assetNumber,
                                            Integer workOrderId, Integer operationSequence){
        String condition = "";
        List variables = new ArrayList();
        // Unlike 31 and 33, this condition does not filter on transaction_number.
        if (txnNumber.intValue() == 32) {
            condition = " WHERE plan_id = ? AND asset_group_id = ? AND asset_instance_number = ? ";
            variables.add(planId);
            variables.add(assetGroupId);
            variables.add(assetNumber);
            variables.add(planId);
            variables.add(assetGroupId);
            variables.add(assetNumber);
        }else if (txnNumber.intValue() == 31) {
            condition = " WHERE transaction_number = 31 AND plan_id = ? AND work_order_id = ? ";
            variables.add(planId);
            variables.add(workOrderId);
            variables.add(planId);
            variables.add(workOrderId);
        }else if (txnNumber.intValue() == 33) {
            condition = " WHERE transaction_number = 33 AND plan_id = ? AND work_order_id = ? AND maintenance_op_seq = ? ";
            variables.add(planId);
            variables.add(workOrderId);
            variables.add(operationSequence);
            variables.add(planId);
            variables.add(workOrderId);
            variables.add(operationSequence);
        }
        this.setBindVariables(variables);
        return condition;
    } 
    
    public void initResultList(Integer orgId, Integer planId, Integer txnNumber, Integer assetGroupId,
                                  String assetNumber, Integer workOrderId, Integer operationSequence) throws Exception {        
        // Offline sets the local query and bind variables, online the REST parameters; either is
        // in place before initList is called.
        if (isIsOffline()) {
            this.buildResultsQuery(orgId, planId, txnNumber, assetGroupId, assetNumber, workOrderId, operationSequence);
        } else {
            Params restParams = this.getParamsforRestcall(orgId, planId, txnNumber, assetGroupId, assetNumber,
                                                          workOrderId, operationSequence);
            this.setRestParams(restParams);
        }
        initList();
    }
    
    public void nextSetResultList() throws Exception {
        listRangeScan();
    }

    public void resetResultList() {
        // The refresh on the provider key tells consumers bound to resultList that the cleared
        // list changed.
        getList().clear();
        providerChangeSupport.fireProviderRefresh(getProviderKey());
    }
    
    public void getCharsData(Integer planId){
        
    }

    public String getOfflineQRSearchClause() {
        return offlineQRSearchClause;
    }

    public String getOfflineQRSearchAttributes() {
        return offlineQRSearchAttributes;
    }
}
