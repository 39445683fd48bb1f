/*
 * Builds and loads the list of quality plans shown for an asset or for a work order operation,
 * filling the inherited EamList with ListOfPlansVORow objects. Each init method first points the
 * list at a view-object name, a row class and a REST endpoint. It then builds a local SQL query
 * with positional bind values when isIsOffline() is true, or REST parameters otherwise, and only
 * then calls initList() so the load uses that setup. The plan list is shared state: later calls
 * load further ranges, clear it, sort it or flip a row's resultsEntered flag, and refresh the
 * "planList" provider so bound views redraw.
 */
package oracle.apps.eam.mobile.qa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

public class ListOfPlansVO extends EamList
{
    //Type of QA Plan == Asset/Meter Based
    public static final String  REQUEST_URI        = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_QA_PLANS";
    /**
     * Name set by initPlanList; the constructor passes the same literal directly.
     */
    public static final String  VO_NAME            = "ListOfPlansVO";
    
    //Type of QA Plan == WorkOrder/Operation based
    public static final String  REQUEST_URI_WOOP_COMP     = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_QA_PLANS_WOOP_COM";
    /**
     * Name set by initPlanListWoOpCOmp, which also switches the row name to TxnListOfPlansVORow
     * while keeping ListOfPlansVORow as the row class.
     */
    public static final String  VO_NAME_WOOP_COMP = "TxnListOfPlansVO";
    
 
  //default
    public ListOfPlansVO() throws Exception
    {
        // Sets the REST connection name before any request can be sent from this list.
        EBSRestUtility.setMafConnection("EBSRestConn");
        setScanSupport(false);
        setVOName("ListOfPlansVO");
        setVORowName("ListOfPlansVORow");
        setRowClass(ListOfPlansVORow.class);
        setProviderKey("planList");
        setURLRequest(REQUEST_URI);
        // Page size of 50; both REST parameter builders send this value as rangeSize.
        setListRange(50);
        // Column aliases the offline query must return; buildQpAssetQuery resets the same list and
        // buildQpWoOpQuery widens it.
        setDefaultOfflineQueryAttributes("plan_id,name,description,organizationId,planTypeMeaning");
    }

    public ListOfPlansVORow[] getPlanList()
    {
        // Copies the current rows into a new array sized to the list, so callers get an indexable
        // snapshot; getPlanById reads element 0 of it.
        return (ListOfPlansVORow[])(ListOfPlansVORow[]) getList().toArray(new ListOfPlansVORow[getList().size()]);
    }
    
    @SuppressWarnings("restriction")
    private Params getParamsforRestcall(Integer txnNumber, Integer orgId, String primaryKey1,
                                        String primaryKey2, String primaryKey3, String primaryKey4,
                                        String primaryKey5, String primaryKey6, String primaryKey7,
                                        String primaryKey8, String primaryKey9, String primaryKey10,
                                        String txnName)
    {
        // Thirteen positional parameters, indexes 0 to 12, in the same order as the method
        // arguments, with the two Integers typed as numbers and the rest as strings. Calling
        // toString() on a null txnNumber or orgId throws NullPointerException.
        Parameters parameters = new Parameters();
        Parameter  parameter1 = new Parameter(0, txnNumber.toString(), "oracle.jbo.domain.Number");// AddParametersCall
        parameters.addParameter(parameter1);
        Parameter parameter2 = new Parameter(1, orgId.toString(), "oracle.jbo.domain.Number");// AddParametersCall
        parameters.addParameter(parameter2);
        Parameter parameter3 = new Parameter(2, primaryKey1, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter3);
        Parameter parameter4 = new Parameter(3, primaryKey2, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter4);
        Parameter parameter5 = new Parameter(4, primaryKey3, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter5);
        Parameter parameter6 = new Parameter(5, primaryKey4, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter6);
        Parameter parameter7 = new Parameter(6, primaryKey5, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter7);
        Parameter parameter8 = new Parameter(7, primaryKey6, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter8);
        Parameter parameter9 = new Parameter(8, primaryKey7, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter9);
        Parameter parameter10 = new Parameter(9, primaryKey8, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter10);
        Parameter parameter11 = new Parameter(10, primaryKey9, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter11);
        Parameter parameter12 = new Parameter(11, primaryKey10, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter12);
        Parameter parameter13 = new Parameter(12, txnName, "java.lang.String");// AddParametersCall
        parameters.addParameter(parameter13);
        // The positional parameters travel inside a "query" entry, beside the two paging entries.
        QueryData queryData = new QueryData(null, parameters);
        Param queryParam =  new Param("query", queryData);
        // rangeStart comes from the list's current first index and rangeSize from getListRange(),
        // 50 unless changed.
        Param rangeStartParam =  new Param("rangeStart", String.valueOf(getListFirst()));
        Param rangeSizeParam =  new Param("rangeSize", String.valueOf(getListRange()));
        Params params = new Params();
        params.addParam(queryParam);
        params.addParam(rangeStartParam);
        params.addParam(rangeSizeParam);
        
        return params;    
    }
    
    
    public void buildQpAssetQuery(Integer txnNumber, Integer orgId, String primaryKey1,
                                     String primaryKey2, String primaryKey3, String primaryKey4,
                                     String primaryKey5, String primaryKey6, String primaryKey7,
                                     String primaryKey8, String primaryKey9, String primaryKey10,
                                     String txnName)
    {
      // Filled in the exact order the ? markers appear in the SQL, since binding is positional.
      List variables = new ArrayList();
      // Only transaction number 32 replaces the offline query; for any other value the previous
      // query stays and the bind list set below is empty.
      if(txnNumber.intValue()==32)
      {
      this.setDefaultOfflineQueryAttributes("plan_id,name,description,organizationId,planTypeMeaning");
      // A plan is listed when the number of triggers on its transaction equals the number of those
      // triggers that pass. Each trigger's operator code, 1 to 10, compares the value chosen by
      // the CASE on char_id with low_value or high_value, and a row with both operator and
      // datatype null also counts. So a plan with three triggers is listed only if all three hold.
      // Only plans of the given organization on transactions 31, 32 or 33 qualify, and DISTINCT
      // removes plans found through more than one transaction.
      this.setDefaultOfflineQuery(" SELECT distinct qp.plan_id plan_id, \n"+
      " qp.name name, \n"+
      " qp.description description, \n"+
      " qp.organization_id organizationId, \n"+
      " NULL planTypeMeaning\n"+
      " FROM eam_m_qa_plans qp \n"+
      " LEFT OUTER JOIN eam_m_qa_plan_txns txns ON txns.plan_id=qp.plan_id\n"+
      " WHERE  \n"+
      " (SELECT count(1) FROM eam_m_qa_triggers emqt \n"+
      " WHERE emqt.plan_transaction_id=txns.plan_transaction_id )=" +
      "(SELECT COUNT(1) FROM (SELECT \n"+
      " emqpc.char_id, \n"+
      " emqpc.datatype, \n"+
      " emqt.operator, \n"+
      " emqt.low_value, \n"+
      " emqt.high_value, \n"+
      " CASE  emqpc.char_id WHEN 162 THEN ?  WHEN 163 THEN ? WHEN 164 THEN ?  WHEN 165 THEN ? WHEN 199 THEN ? WHEN 2147483550 THEN ? END value \n"+
      " FROM eam_m_qa_triggers emqt \n"+
      " LEFT OUTER JOIN eam_m_qa_plan_chars emqpc ON emqpc.char_id=emqt.char_id  AND emqpc.plan_id=qp.plan_id\n"+
      " WHERE emqt.plan_transaction_id=txns.plan_transaction_id\n"+
      " AND ((emqt.operator IS NULL AND emqpc.datatype IS NULL)  \n"+
      " OR ( 1  = (CASE emqt.operator WHEN 1 THEN value=emqt.low_value  \n"+
      " WHEN 2 THEN value<>emqt.low_value  \n"+
      " WHEN 3 THEN value>=emqt.low_value  \n"+
      " WHEN 4 THEN value<=emqt.low_value  \n"+
      " WHEN 5 THEN value>emqt.low_value  \n"+
      " WHEN 6 THEN value<emqt.low_value  \n"+
      " WHEN 7 THEN value IS NOT NULL  \n"+
      " WHEN 8 THEN value IS NULL  \n"+
      " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n"+
      " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END)))))\n"+
      " AND qp.organization_id=? AND txns.transaction_number  in (31,32,33)  ");
      
      // The first six keys fill the six CASE slots in char_id order: 162, 163, 164, 165, 199, then
      // 2147483550.
      variables.add(primaryKey1);
      variables.add(primaryKey2);
      variables.add(primaryKey3);
      variables.add(primaryKey4);     
      variables.add(primaryKey5);      
      variables.add(primaryKey6);   
      // orgId fills the final organization marker, giving seven bind values for seven markers.
      variables.add(orgId);

      
       }
        // Clears any earlier where clause so only the bound query filters rows.
        this.setWhereCondition("");
        this.setBindVariables(variables);
    }
    
      public void buildQpWoOpQuery(Integer txnNumber, Integer mOrgId, String assetGroupName,
                                   String instanceNumber, String serialNumber,String assetActivityName, String workOrderName,
                                   Integer wipEntityId, Integer operationSeqNum)
    {
      // Fifteen values, in the order of the fifteen ? markers in the query below.
      List variables = new ArrayList();
      // Adds the resultsEntered and BackgroundPlan columns that this query returns.
      this.setDefaultOfflineQueryAttributes("plan_id,name,description,organizationId,planTypeMeaning,resultsEntered,BackgroundPlan");
      // Lists plans attached to the given transaction number, labelling mandatory_flag 1 as
      // Mandatory and 2 as Optional, and background_flag 1 as Y. resultsEntered is Yes when a
      // stored result exists for the plan, organization and work order. With operation number 0
      // that must be a transaction 31 result, otherwise a transaction 33 result for that
      // operation, and its asset instance must be null or match. The trigger count comparison
      // works as in buildQpAssetQuery, so every trigger must pass.
      this.setDefaultOfflineQuery(" SELECT qp.plan_id plan_id, \n"+
      " qp.name name, \n"+
      " qp.description description, \n"+
      " qp.organization_id organizationId, \n"+
      " CASE qpt.mandatory_flag WHEN 1 THEN 'Mandatory' WHEN 2 THEN 'Optional' END planTypeMeaning, \n"+
      " CASE qpt.background_flag WHEN 1 THEN 'Y' ELSE 'N' END BackgroundPlan, \n"+
      " CASE (SELECT 'Yes' \n"+
      " WHERE EXISTS (SELECT collection_id \n"+
      " FROM eam_m_qa_results qr \n"+
      " WHERE qr.plan_id=qp.plan_id AND qr.organization_id=? \n"+
      " AND qr.work_order_id=? \n"+
      " AND ((cast(? as number)=0 AND qr.transaction_number=31) \n"+
      " OR (cast(? as number) <> 0 AND qr.maintenance_op_seq =cast(? as number) AND qr.transaction_number=33)) \n"+
      " AND (qr.asset_instance_number IS NULL OR qr.asset_instance_number=?))) WHEN 'Yes' THEN 'Yes' ELSE 'No' END resultsEntered \n"+
      " FROM eam_m_qa_plans qp \n"+
      " LEFT OUTER JOIN eam_m_qa_plan_txns qpt ON qpt.plan_id=qp.plan_id \n"+
      " WHERE  qpt.transaction_number=? AND \n"+
      " (SELECT count(1) FROM eam_m_qa_plan_txns emqpt \n"+
      " LEFT OUTER JOIN eam_m_qa_triggers emqt ON emqt.plan_transaction_id=emqpt.plan_transaction_id \n"+
      " WHERE emqpt.plan_id=qp.plan_id AND emqpt.transaction_number=qpt.transaction_number)=(SELECT COUNT(1) FROM (SELECT emqpt.plan_transaction_id, \n"+
      " emqpt.plan_id, \n"+
      " emqpc.char_id, \n"+
      " emqpc.datatype, \n"+
      " emqt.operator, \n"+
      " emqt.low_value, \n"+
      " emqt.high_value, \n"+
      " CASE  emqpc.char_id WHEN 162 THEN ? WHEN 163 THEN ? WHEN 164 THEN ?  WHEN 165 THEN ? WHEN 199 THEN ? WHEN 2147483550 THEN ? END value \n"+
      " FROM eam_m_qa_plans emqp, eam_m_qa_plan_txns emqpt \n"+
      " LEFT OUTER JOIN eam_m_qa_triggers emqt ON emqt.plan_transaction_id=emqpt.plan_transaction_id \n"+
      " LEFT OUTER JOIN eam_m_qa_plan_chars emqpc ON emqpc.char_id=emqt.char_id AND emqpc.plan_id=qp.plan_id \n"+
      " WHERE emqpt.plan_id=emqp.plan_id \n"+
      " AND emqp.plan_id=qp.plan_id \n"+
      " AND EMQP.organization_id=? \n"+
      " AND emqpt.transaction_number =? \n"+
      " AND ((emqt.operator IS NULL AND emqpc.datatype IS NULL)  \n"+
      " OR ( 1  = (CASE emqt.operator WHEN 1 THEN value=emqt.low_value  \n"+
      " WHEN 2 THEN value<>emqt.low_value  \n"+
      " WHEN 3 THEN value>=emqt.low_value  \n"+
      " WHEN 4 THEN value<=emqt.low_value  \n"+
      " WHEN 5 THEN value>emqt.low_value  \n"+
      " WHEN 6 THEN value<emqt.low_value  \n"+
      " WHEN 7 THEN value IS NOT NULL  \n"+
      " WHEN 8 THEN value IS NULL  \n"+
      " WHEN 9 THEN value BETWEEN emqt.low_value AND emqt.high_value  \n"+
      " WHEN 10 THEN (value<emqt.low_value OR value>emqt.high_value) END))))) \n");
      
      // The first seven values serve the resultsEntered subquery and the outer filter:
      // organization, work order id, the operation number three times for its three markers,
      // instance number, then transaction number.
      variables.add(mOrgId);
      variables.add(wipEntityId);
      variables.add(operationSeqNum);
      variables.add(operationSeqNum);
      variables.add(operationSeqNum);
      variables.add(instanceNumber);
      variables.add(txnNumber);
      // These six fill the CASE slots by char_id order: asset group, instance number, activity,
      // work order id, operation number, then instance number again.
      variables.add(assetGroupName);
      variables.add(instanceNumber);
      variables.add(assetActivityName);
      variables.add(wipEntityId);
      variables.add(operationSeqNum);
      variables.add(instanceNumber);
      // Organization and transaction number close the trigger subquery.
      variables.add(mOrgId);
      variables.add(txnNumber);

      
        this.setWhereCondition("");
        this.setBindVariables(variables);
    }
    
    @SuppressWarnings("restriction")
        //initialise list of plans
    public void initPlanList(Integer txnNumber, Integer orgId, String primaryKey1,
                             String primaryKey2, String primaryKey3, String primaryKey4,
                             String primaryKey5, String primaryKey6, String primaryKey7,
                             String primaryKey8, String primaryKey9, String primaryKey10,
                             String txnName) throws Exception
    {
        // Resets the list identity before loading, since initPlanListWoOpCOmp switches these same
        // settings on this object.
        this.setVOName(VO_NAME);
        this.setVORowName("ListOfPlansVORow");
        this.setRowClass(ListOfPlansVORow.class);
        this.setProviderKey("planList");
        this.setURLRequest(REQUEST_URI);

        // Building offline Query
        if (isIsOffline())
        {
            // Offline the rows come from the local query and online from the REST call; initList()
            // below loads from whichever was prepared.
            buildQpAssetQuery(txnNumber, orgId, primaryKey1, primaryKey2, primaryKey3, primaryKey4,
                              primaryKey5, primaryKey6, primaryKey7, primaryKey8, primaryKey9,
                              primaryKey10, txnName);
        }        
        else
        {
            Params restParams = getParamsforRestcall(txnNumber, orgId, primaryKey1, primaryKey2, primaryKey3, primaryKey4,
                                                     primaryKey5, primaryKey6, primaryKey7, primaryKey8, primaryKey9,
                                                     primaryKey10, txnName);
            setRestParams(restParams);
        }
        // Must run after the query or REST parameters are set, because it loads using them.
        initList();
    }
    
    private Params getParamsforRestcallWoOpComp(Integer txnNumber, Integer mOrgId,
                                                String assetGroupName, String instanceNumber,
                                                String serialNumber,String assetActivityName, String workOrderName, 
                                                Integer wipEntityId, Integer operationSeqNum)
    {
        // Unlike getParamsforRestcall, values go as unnamed params in fixed order, so the order of
        // the addParam calls below decides which value is which; load-more is sent as "N".
        Param param1  = new Param(Params.LOAD_MORE_PARAM_NAME, "N");// AddParametersCall
        // txnNumber, mOrgId and wipEntityId must be non-null, since toString() on null throws
        // NullPointerException.
        Param param2  = new Param(txnNumber.toString());// AddParametersCall
        Param param3  = new Param(mOrgId.toString());// AddParametersCall
        Param param4  = new Param(assetGroupName);// AddParametersCall
        Param param5  = new Param(instanceNumber);// AddParametersCall
        Param param6  = new Param(serialNumber);// AddParametersCall
        Param param7  = new Param(assetActivityName);// AddParametersCall
        Param param8  = new Param(workOrderName);// AddParametersCall
        Param param9  = new Param(wipEntityId.toString());// AddParametersCall
        Param param10;// AddParametersCall
        // A null or zero operation number is sent as an empty string, e.g. 0 becomes "" while 20
        // becomes "20".
        if (operationSeqNum != null && !(operationSeqNum.compareTo(new Integer(0))==0))
        {
          param10 = new Param(operationSeqNum.toString());
        }
        else
        {
          param10 = new Param("");
        }
        // Always requests from row 0, with the page size taken from getListRange().
        Param param11 = new Param(Params.RANGE_START_PARAM_NAME, "0");// AddParametersCall
        Param param12 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));// AddParametersCall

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
        params.addParam(param11);
        params.addParam(param12);
        return params;
    }
    
    public void initPlanListWoOpCOmp(Integer txnNumber, Integer mOrgId, 
         String assetGroupName,String instanceNumber,
         String serialNumber, String assetActivityName, String workOrderName, Integer wipEntityId,Integer operationSeqNum) throws Exception
    {
      this.setVOName(VO_NAME_WOOP_COMP);
      this.setVORowName("TxnListOfPlansVORow");
      this.setRowClass(ListOfPlansVORow.class);
      this.setProviderKey("planList");
      this.setURLRequest(REQUEST_URI_WOOP_COMP);
      // Handling Push Notification
      String pushNotification = (String)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_tag}", 
                                                                       String.class);
      // When the app was opened from a push notification, the organization, work order id and
      // operation number stored in application scope replace the arguments; all other arguments
      // are kept.
      if (pushNotification != null && pushNotification.equals("PUSH_NOTIFICATION"))
      {
        mOrgId = (Integer)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_mOrgId}", 
                                                         Integer.class);
        wipEntityId = (Integer)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_wipEntityId}", 
                                                              Integer.class);
        operationSeqNum =(Integer)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_opSeqNum}", 
                                                                   Integer.class);
      }
      // Building offline Query
      if (isIsOffline())
      {
        buildQpWoOpQuery(txnNumber, mOrgId,assetGroupName, instanceNumber,serialNumber, assetActivityName, workOrderName, 
                        wipEntityId, operationSeqNum);
      }
      else
      {
        Params restParams = 
          getParamsforRestcallWoOpComp(txnNumber, mOrgId, assetGroupName, instanceNumber,serialNumber, assetActivityName, 
                                       workOrderName, wipEntityId, operationSeqNum);
        setRestParams(restParams);
      }
      initList();
      // Sorts only after initList() so it orders the loaded rows; the refresh then shows the
      // sorted order.
      sortByMandatory();
      providerChangeSupport.fireProviderRefresh(this.getProviderKey());
    }

    
    public void nextSetPlanList() throws Exception
    {
        // Loads the next range through the inherited scan.
        this.listRangeScan();
    }
    
    public void resetPlanList()
    {
        // Clears the rows in place and refreshes the provider so bound views show an empty list.
        this.getList().clear();
        this.providerChangeSupport.fireProviderRefresh(this.getProviderKey());
    }
    
    public void updateEnteredStatus(Integer planId)
    {
    // Checks every row, so duplicate plan ids are all marked, and each setResultsEntered call
    // fires a change event. getPLAN_ID() must not be null for any scanned row.
    for (int i = 0; i < getList().size(); i++)
    {
      ListOfPlansVORow  lplansrow = (ListOfPlansVORow)getList().get(i);
      if ( lplansrow.getPLAN_ID().equals(planId))
      { lplansrow.setResultsEntered("Yes"); 
      }

    }
        
    }
    public void getPlanById(Integer planId, Integer mOrgId)
    {
      // Replaces the offline query with a lookup by plan id and organization; the matching name is
      // then written to pageFlowScope.planName.
      setDefaultOfflineQueryAttributes("PLAN_ID,name,organizationId");
      setDefaultOfflineQuery("SELECT plan_id PLAN_ID, name name, organization_id organizationId from EAM_M_QA_PLANS WHERE plan_id=? and organization_id =? \n");
      List variables = new ArrayList();
      variables.add(planId);
      variables.add(mOrgId);

      this.setWhereCondition("");
      this.setBindVariables(variables);
      initList();
      // Reads element 0, so no matching row throws ArrayIndexOutOfBoundsException; with several
      // matches the first one is used.
      ListOfPlansVORow[] planList = getPlanList();
      eAMUtility.setFieldFromValue(planList[0].getName(),"#{pageFlowScope.planName}");
     }
     
    public void sortByMandatory() {
        // Orders rows by planTypeMeaning text, so "Mandatory" sorts before "Optional".
        // Collections.sort is stable, so rows with equal labels keep their loaded order. compareTo
        // on a null first label throws NullPointerException.
        Collections.sort(this.getList(), new Comparator() {
            public int compare(Object o1, Object o2) {
                   
                  ListOfPlansVORow voplan1= (ListOfPlansVORow)o1;
                  ListOfPlansVORow voplan2= (ListOfPlansVORow)o2;
                  String mandstr1= voplan1.getPlanTypeMeaning();
                  String mandstr2= voplan2.getPlanTypeMeaning();
                  return mandstr1.compareTo(mandstr2);
                }
            });
    }
   }
