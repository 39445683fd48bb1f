/*
 * Fetches work order summary data, either from the local table through the inherited list query or
 * by a POST to the summary REST endpoint. The data is an attachment count, the earliest actual
 * start and latest actual end of completed operations, and a completion-date profile value.
 * initWorkOrderSummary fills the single-row field and publishes the attachment count to
 * application scope. initWorkOrderSummaries fills an array and a map keyed by work order id. Both
 * REST paths call invokeRestService, which runs the request on an EAMAsyncRestInvoker thread,
 * polls for completion and turns any failure into an exception whose message is the response code.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.json.XML;
import oracle.apps.eam.mobile.utils.EAMAsyncRestInvoker;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

/**
 * Work Order Summaries model.
 *
 * Each row maps to a single work order; the rest service can be asked for the
 * summary data of one work order or of multiple work orders at once.
 */
public class WorkOrderSummariesVO extends EamList {

    /**
     * The same endpoint serves single and multiple requests; a third request parameter selects the
     * multiple mode.
     */
    public static final String    REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WO_SUMMARY_VALUES";
    public static final String    VO_NAME     = "WorkOrderSummariesVO";

    /**
     * Set by initWorkOrderSummary. Offline it ends as the last row of the queried list; online it
     * is the REST result and is null if the call failed.
     */
    private WorkOrderSummariesVORow workOrderSummary;
    /**
     * Replaced on every initWorkOrderSummaries call; null when the call failed or no rows were
     * parsed.
     */
    private WorkOrderSummariesVORow[] workOrderSummaries;
    /**
     * Rebuilt at the start of every multi-order REST call and keyed by the ResponseEntityId
     * string; after a failure it may still hold the rows parsed before the error.
     */
    private Map                   workOrderSummariesMap;
    
    /**
     * Configures the inherited list with its row class, provider key and offline SQL; the three
     * column aliases match the declared query attributes, and the single placeholder is bound
     * later by buildWorkOrderSummaryQuery.
     */
    public WorkOrderSummariesVO() throws Exception{        
        setScanSupport(false); //disable barcode scans
        setVOName(VO_NAME);
        setVORowName(VO_NAME + "Row");
        setRowClass(WorkOrderSummariesVORow.class);
        setProviderKey("workOrderSummary");
        setDefaultOfflineQueryAttributes("maxEndDate,minStartDate,profileValue"); 
        // Aggregates over the completed operations (completed = 1) of one work order, giving one
        // row of min start, max end and the profile value read by subquery.
        setDefaultOfflineQuery("SELECT MAX(actual_end_date) maxEndDate \n" + 
        ",MIN(actual_start_date) minStartDate \n" + 
        ",(SELECT profile_option_value from eam_m_profiles where profile_option_name = 'EAM_ACTUAL_WORK_COMPLETION_DATE_PREFERENCE') profileValue \n" + 
        "FROM eam_m_operations emo \n" + 
        "WHERE emo.wip_entity_id = ? \n" + 
        "and emo.completed = " + 1 +" ");
    }

    /*
     *  rest service parameters: organization id, wip entity id
     */
    private Params getParamsforRestcall(String maintenanceOrgId, String wipEntityId) {
      // Parameters are positional, so the organization id must be added before the work order id.
      Params params = new Params();
      params.addParam(new Param(maintenanceOrgId));
      params.addParam(new Param(wipEntityId));
      return params;
    }
    
    /**
     * The ids string is sent as one parameter and the flag comes third; the multi-order call
     * passes "Y".
     */
    private Params getParamsforRestcall(String maintenanceOrgId, String wipEntityIds, String enableMutipleFlag) {
      Params params = new Params();
      params.addParam(new Param(maintenanceOrgId));
      params.addParam(new Param(wipEntityIds));
      params.addParam(new Param(enableMutipleFlag));
      return params;
    }

    public  WorkOrderSummariesVORow getWorkOrderSummary() {
        return workOrderSummary;
    }
    
    /**
     * Resets the offline query to the SQL the constructor sets and binds the work order id to its
     * only placeholder; the where condition is cleared so nothing is appended to it.
     */
    public void buildWorkOrderSummaryQuery(String wipEntityId){
      List variables = new ArrayList();
      String sql =
          "SELECT MAX(actual_end_date) maxEndDate \n" +
          ",MIN(actual_start_date) minStartDate \n" +
          ",(SELECT profile_option_value from eam_m_profiles where profile_option_name = 'EAM_ACTUAL_WORK_COMPLETION_DATE_PREFERENCE') profileValue \n" +
          "FROM eam_m_operations emo \n" +
          "WHERE emo.wip_entity_id = ? \n" +
          "and emo.completed = ";
      setDefaultOfflineQuery(sql+ 1 +" ");
      variables.add(wipEntityId);
      setWhereCondition("");
      setBindVariables(variables);
    }

    /**
     * Offline, the row comes from the local query and the service is tried only to refresh the
     * attachment count. Online, the REST row is used as it is.
     */
    public void initWorkOrderSummary(String orgId, String wipEntityId) {
        AppLogger.logError(getClass(), "initWorkOrderSummary()", ">>>> ["+ orgId + "]["+ wipEntityId +"]");

        // Removes every whitespace character, so " 204 " becomes "204" before it is bound or sent.
        orgId    = orgId.replaceAll("\\s","");
        wipEntityId = wipEntityId.replaceAll("\\s","");  
        if(isOffline){
          buildWorkOrderSummaryQuery(wipEntityId);
          initList();
          // Each queried row starts with -1 attachments, and that value remains when the network
          // is down or the REST call yields no row.
          for(int i =0; i<getList().size(); i++){
            workOrderSummary = (WorkOrderSummariesVORow) getList().get(i);
            workOrderSummary.setAttachmentsCount(new Integer(-1));
          }
          if (eAMUtility.isNetworkAccessible()){
            try{
              WorkOrderSummariesVORow workOrderSummaryTmp = null;
              // restInvoke handles service errors itself and returns null. The catch below absorbs
              // errors raised while building the row, such as a non-numeric count, leaving -1 in
              // place.
              workOrderSummaryTmp = restInvoke(orgId, wipEntityId);
              if(workOrderSummaryTmp != null){
              workOrderSummary.setAttachmentsCount(workOrderSummaryTmp.getAttachmentsCount());
              }
            }
            catch(Exception e){
              
            }
          }else{
            // Sets the same flags restInvoke sets on failure, so the page shows the
            // network-unavailable state.
            eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.isOffline}");
            eAMUtility.setFieldFromValue("NetworkNotavailable","#{pageFlowScope.onlineStatus}");
          }
          eAMUtility.setFieldFromValue(workOrderSummary.getAttachmentsCount(), "#{applicationScope.woAttachmentsCount}");
        }else{
          WorkOrderSummariesVORow workOrderSummaryTmp = null;
          // If the call failed this is null, the next statement throws, and the catch leaves the
          // application-scope count as it was.
          workOrderSummary = restInvoke(orgId, wipEntityId);
          try{
            eAMUtility.setFieldFromValue(workOrderSummary.getAttachmentsCount(), "#{applicationScope.woAttachmentsCount}");
          }
          catch(Exception e){
            e.printStackTrace();
          }
        }
    }   
    
    
    public void initWorkOrderSummaries(String orgId, String wipEntityIds) {
        AppLogger.logError(getClass(), "initWorkOrderSummaries()", ">>>> ["+ orgId + "]["+ wipEntityIds +"]");

        // Results are stored both in workOrderSummaries and, through restInvoke, in
        // workOrderSummariesMap.
        workOrderSummaries = restInvoke(orgId, wipEntityIds, "Y");                     
    }

    public  WorkOrderSummariesVORow[] getWorkOrderSummaries() {
        return workOrderSummaries;
    }
    
    public  Map getWorkOrderSummariesMap() {
        return workOrderSummariesMap;
    }    

  /**
   * populate the work order summary row from the rest service response
   * @param maintenanceOrgId organization id
   * @param wipEntityId work order id
   * @return the summary row, or null if the service call failed
   */
  private  WorkOrderSummariesVORow restInvoke(String maintenanceOrgId, String wipEntityId) {

    // Collects the response's key/value pairs into two parallel lists and passes them to
    // buildWOSummaryVO; a failed call leaves status false, so null is returned.
    WorkOrderSummariesVORow workOrderSummary = null;
    Params restParams = getParamsforRestcall(maintenanceOrgId, wipEntityId);
    JSONObject jsonResponseVO;
    List messageList = new ArrayList();
    List attributeList = new ArrayList();
    List attributeValueList = new ArrayList();
    boolean status = true;
    JSONArray jsonResponseVORow = null;
    try {

     jsonResponseVO =
        invokeRestService(REQUEST_URI,
                          restParams.toString(),
                          "ResponseVO");
      if (jsonResponseVO != null) {
        // A missing ResponseVORow makes the loop throw, and the call is then handled as failed. A
        // single row is converted from XML as an object rather than an array.
        jsonResponseVORow = eAMUtility.getResponseVORows(jsonResponseVO);
        for (int i = 0; i < jsonResponseVORow.length(); i++) {
          JSONObject jsonResponseVORowObj = jsonResponseVORow.getJSONObject(i);
          attributeList.add(jsonResponseVORowObj.optString("ResponseAttrKey"));
          attributeValueList.add(jsonResponseVORowObj.optString("ResponseAttrVal"));
        }
      }
      // Reached whenever invokeRestService returns without throwing, even with null; in that case
      // the lists stay empty and a row with null properties is built.
      eAMUtility.setFieldFromValue(Boolean.FALSE,"#{pageFlowScope.isOffline}");
      eAMUtility.setFieldFromValue("Success","#{pageFlowScope.onlineStatus}");
    } 
        catch (Exception e) {
          e.printStackTrace();
          status = false;
          messageList.add(e.getMessage());
          // Each check below can overwrite onlineStatus, so if more than one holds, the last one
          // set wins.
          eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.isOffline}");
            if(isHttpEBSSessionInActive()){
              eAMUtility.setFieldFromValue("LoginRequired","#{pageFlowScope.onlineStatus}");
            }
          if(isHttpBadRequest()){
            eAMUtility.setFieldFromValue("NetworkNotavailable","#{pageFlowScope.onlineStatus}");
          }
          if(isHttpServerError()){
            eAMUtility.setFieldFromValue("ServereError","#{pageFlowScope.onlineStatus}");
          }
        }

    if (status) {
      workOrderSummary = WorkOrderSummariesVORow.buildWOSummaryVO(attributeList, attributeValueList);
    }
    return workOrderSummary;
  }
    
    /**
     * Each response row carries one attribute of one work order, and rows are grouped by
     * ResponseEntityId. For example, four rows for ids 10, 10, 11 and 11 produce two summary rows.
     * The array is filled from a HashMap, so its order need not follow the response.
     */
    private  WorkOrderSummariesVORow[] restInvoke(String maintenanceOrgId, String wipEntityIds, String enableMultipleFlag){

        WorkOrderSummariesVORow[] workOrderSummariesArr = null;
        Params restParams = getParamsforRestcall(maintenanceOrgId, wipEntityIds, enableMultipleFlag);
        JSONObject jsonResponseVO = null;
        List messageList = new ArrayList();
        workOrderSummariesMap = new HashMap(); //key - wip_entity_id, value - WorkOrderSummariesVORow
        boolean status = true;
        JSONArray jsonResponseVORow = null;
        
        try {
            jsonResponseVO = invokeRestService(REQUEST_URI,
                    restParams.toString(),
                    "ResponseVO");
            if (jsonResponseVO != null) {
                jsonResponseVORow = eAMUtility.getResponseVORows(jsonResponseVO);
                for (int i = 0; i < jsonResponseVORow.length(); i++) {
                    WorkOrderSummariesVORow workOrderSummary = null;
                    JSONObject jsonResponseVORowObj = jsonResponseVORow.getJSONObject(i);
                    
                    String entityid = jsonResponseVORowObj.optString("ResponseEntityId");
                    String respKey = jsonResponseVORowObj.optString("ResponseAttrKey");
                    String respVale = jsonResponseVORowObj.optString("ResponseAttrVal");
                    //below date values are in EBS Date Format, not in UTC Format, need to convert to ISO8601
                    if (workOrderSummariesMap.containsKey(entityid)){
                        workOrderSummary = (WorkOrderSummariesVORow)workOrderSummariesMap.get(entityid);
                        WorkOrderSummariesVORow.bindData(workOrderSummary, respKey, respVale);  
                    }
                    else{
                        // optString gives "" for a missing id, and new Integer then throws
                        // NumberFormatException, which the catch turns into a failed call.
                        workOrderSummary = new WorkOrderSummariesVORow();
                        workOrderSummary.setWipEntityId(new Integer(entityid));
                        WorkOrderSummariesVORow.bindData(workOrderSummary, respKey, respVale);
                        workOrderSummariesMap.put(entityid, workOrderSummary);
                    }
                    
                }
            }            
        } 
        catch (Exception e) {
            // Any error, including a bad attribute value in bindData, discards the whole result.
            // Null is returned, although the map keeps what was parsed.
            status = false;
        }
        
        // Null is returned, not an empty array, when nothing was parsed.
        if (status && workOrderSummariesMap.size() > 0) {
            workOrderSummariesArr = new WorkOrderSummariesVORow[workOrderSummariesMap.size()];
            Iterator itr = workOrderSummariesMap.entrySet().iterator();
            int i = 0;
            while (itr.hasNext()) {  
              Map.Entry me = (Map.Entry)itr.next();
              workOrderSummariesArr[i] = (WorkOrderSummariesVORow)me.getValue();    
              i++;
            }            
        }
        return workOrderSummariesArr;
    }

  /*
  * Invokes the rest service, checks the response code and returns the requested child node of the response.
  @requestURI : service URI
  @inputPayload : request payload
  @voName : name of the child node of the response
  */

  public JSONObject invokeRestService(String requestURI,
                                               String inputPayload,
                                               String voName)
                                                
                                                throws Exception {
     AppLogger.logInfo(WorkOrderSummariesVO.class, "invokeRestService", ">>>>>> Start");
      String errorMsg = null;
      String responsestr = "";
      JSONObject jsonResponse = null;
      JSONObject jsonObjectVO = null;
      try{
        // Resetting to 0 first keeps a code from an earlier call from being reported if this one
        // fails before a status is read.
        setResponseCode(0);
        // Builds a POST adapter that sends XML, with retries disabled.
        RestServiceAdapterFactory factory = RestServiceAdapterFactory.newFactory();
        RestServiceAdapter restAdap = factory.createRestServiceAdapter();
        restAdap.clearRequestProperties();
        restAdap.setConnectionName(EBSRestUtility.getMafConnection());
        restAdap.setRequestMethod("POST");
        restAdap.addRequestProperty( "Content-Type", "application/xml" );
        restAdap.setRequestURI(requestURI);
        restAdap.setRetryLimit(0);
        EAMAsyncRestInvoker invoker = EAMAsyncRestInvoker.getInstance();
        // Any non-null state other than "Y" or "E" on the shared invoker sends this call to the
        // second instance, after an endpoint reachability check. A null state uses the shared
        // invoker directly.
        if(invoker.getServiceExecuted() != null && !invoker.getServiceExecuted().equals("Y") && !invoker.getServiceExecuted().equals("E")) {
          String requestEndPoint = restAdap.getConnectionEndPoint("EBSRestConn");            
          if(!eAMUtility.isURLAccessible(requestEndPoint)){
            responsestr = "";
            // The code is set before throwing because the outer catch rethrows with
            // getResponseCode() as its message.
            setResponseCode(400);
            throw new Exception(String.valueOf(getResponseCode()));
          }
          EAMAsyncRestInvoker newInvoker = EAMAsyncRestInvoker.getSecondInstance();
          // If the second instance also reports a state other than "Y" or "E", the call gives up
          // with 400 instead of waiting.
          if(newInvoker.getServiceExecuted() != null && !newInvoker.getServiceExecuted().equals("Y") && !newInvoker.getServiceExecuted().equals("E")) {
            responsestr = "";
            setResponseCode(400);
            throw new Exception(String.valueOf(getResponseCode()));
          } else {
            newInvoker.init(restAdap, requestURI, inputPayload);
            Thread thread = new Thread(newInvoker);
            thread.start();
            // Polls at most 20 times with 500 ms sleeps, so the caller waits up to about 10
            // seconds while the state stays "N". The response is read afterwards whatever the
            // state.
            for(int i = 0;newInvoker.getServiceExecuted().equals("N") && i < 20 ;i++) {
              Thread.sleep(500);
            }
            responsestr = newInvoker.getResponse();
            setResponseCode(restAdap.getResponseStatus());
          }
        } else {
          invoker.init(restAdap, requestURI, inputPayload);
          Thread thread = new Thread(invoker);
          thread.start();
          // Same bounded wait of up to about 10 seconds as on the second instance.
          for(int i = 0;invoker.getServiceExecuted().equals("N") && i < 20 ;i++) {
            Thread.sleep(500);
          }
          responsestr = invoker.getResponse();
          setResponseCode(restAdap.getResponseStatus());
        }
        // An empty response is reported as 401 only when the network is reachable; otherwise the
        // adapter's status is kept.
        if(responsestr == null || "".equals(responsestr)){
          if (eAMUtility.isNetworkAccessible()){
            setResponseCode(401);
          }
          throw new Exception(String.valueOf(getResponseCode()));
        }
        //XML => JSON
        jsonResponse = XML.toJSONObject(responsestr);
        JSONObject jsonResponseNode = jsonResponse.getJSONObject("response");
        // The status inside the response body is checked apart from the transport status. Any
        // value of 300 or more fails, but the thrown message still carries the transport code from
        // getResponseCode().
        int httpStatus = jsonResponseNode.getInt("status");
        if (httpStatus >= 300) {
          AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "1Request="+requestURI);
          AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "1inputPayload="+inputPayload);
          AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "1HTTP ERROR "+getResponseCode());
          throw new Exception(String.valueOf(getResponseCode()));
        }
        //Taking child node of response i.e ResponseVO in this case
        jsonObjectVO = jsonResponseNode.optJSONObject(voName);
      }
      catch(Exception e){
        AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "2Request="+requestURI);
        AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "2inputPayload="+inputPayload);
        AppLogger.logError(WorkOrderSummariesVO.class, "invokeRestService()", "2HTTP ERROR "+getResponseCode());
        AppLogger.logException(WorkOrderSummariesVO.class, "invokeRestService()", e);
        // Every failure, including XML or JSON parsing errors, reaches callers with only the
        // response code as its message; the original cause is logged here.
        throw new Exception(String.valueOf(getResponseCode()));
      }
      AppLogger.logInfo(WorkOrderSummariesVO.class, "invokeRestService", ">>>>>> End");
      // May be null when the response has no child node named voName.
      return jsonObjectVO;
  }

	@Override
	public void addPropertyChangeListener(PropertyChangeListener l) {
	     // Listeners are registered on the inherited propertyChangeSupport.
	     propertyChangeSupport.addPropertyChangeListener(l);
	 }

	 @Override
	 public void removePropertyChangeListener(PropertyChangeListener l) {
	     propertyChangeSupport.removePropertyChangeListener(l);
	 }
}
