/*
 * Loads the summary of one work request (its attachment count and description history) and
 * publishes it to page and application scope variables. initWorkRequestSummary chooses the path.
 * Offline, it may read the history from the local table through the inherited list query, then
 * asks the server for the count if the network is reachable. Online, it uses only the REST call.
 * restInvoke sends the call through invokeRestService and turns the response rows into parallel
 * name and value lists for WorkRequestSummariesVORow.buildWRSummaryVO. Along the way it sets the
 * pageFlowScope offline flag and online status.
 */
package oracle.apps.eam.mobile.wrkrequest;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.json.XML;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.EAMAsyncRestInvoker;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public class WorkRequestSummariesVO extends EamList{

    public static final String   REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ENTITY_SUMM_VALS";
    public static final String   VO_NAME = "WorkRequestSummariesVO";

    /**
     * Last row built by initWorkRequestSummary. It stays null until the first call, and is set
     * back to null when the online REST call fails.
     */
    private WorkRequestSummariesVORow workRequestSummary = null;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    
    /**
     * Sets up the inherited list machinery: the row class, the provider key, and an offline query
     * with one bind placeholder. The bind value is supplied later by buildWorkRequestSummaryQuery.
     */
    public WorkRequestSummariesVO() throws Exception {
        super();
        setScanSupport(false);
        setVOName(VO_NAME);
        setVORowName("WorkRequestSummariesVORow");
        setRowClass(WorkRequestSummariesVORow.class);
        setProviderKey("workRequestSummary");
        setDefaultOfflineQueryAttributes("WRDescriptionHistory,WRRecentDescriptionHistory");
        setDefaultOfflineQuery("SELECT desc_hist WRDescriptionHistory,recent_hist WRRecentDescriptionHistory FROM eam_m_work_requests WHERE work_request_id=? "
        ); 
    }

    /**
     * Builds the parameters for the entity summary REST call.
     */
    private Params getParamsforRestcall(String workRequestNumber) {
          // Six values are added in a fixed sequence: the entity name, the work request number,
          // then four empty strings.
          Params params = new Params();

          // entity whose summary values are requested
          Param voName =  new Param("WORKREQUEST_ATTACHMENTS");
          params.addParam(voName);
        
          // work request key
          Param respLevel =  new Param(workRequestNumber);
          params.addParam(respLevel);
          
          // remaining parameters are passed empty
          Param stub11 =  new Param("");
          params.addParam(stub11);
  
          Param stub05 =  new Param("");
          params.addParam(stub05);  
        
          Param stub15 =  new Param("");
          params.addParam(stub15);      
        
          Param stubComboValue = new Param("");
          params.addParam(stubComboValue);     
          
          return params;
    }

    public WorkRequestSummariesVORow getWorkRequestSummary() {
        return workRequestSummary;
    }


    /**
     * Must run before initList. It binds the work request number to the query's single placeholder
     * and clears any where condition left from an earlier query.
     */
    public void buildWorkRequestSummaryQuery(String workRequestNumber) {
        List  variables = new ArrayList();
        setDefaultOfflineQuery("SELECT desc_hist WRDescriptionHistory,recent_hist WRRecentDescriptionHistory FROM eam_m_work_requests WHERE work_request_id=? "
        );
        variables.add(workRequestNumber);                                                            
        setWhereCondition("");
        setBindVariables(variables);
    }


    
    public void initWorkRequestSummary(String workRequestNumber) {     
        if("Y".equals(eAMAppGlobal.isOfflineMode())){
            // description history is read from the local database only if enabled for offline
            workRequestSummary = new WorkRequestSummariesVORow();
            if(eAMUtility.isWrDescHistoryEnabledForOffline()){
                buildWorkRequestSummaryQuery(workRequestNumber);
                initList();                
                // When several rows come back, the last one is kept. Each row's count is set to -1
                // as a placeholder until the server supplies the real count.
                for(int i=0;i<getList().size();i++){
                    workRequestSummary = (WorkRequestSummariesVORow)getList().get(i);                
                    workRequestSummary.setAttachmentsCount(new Integer(-1));
                }
            }
                
            if(eAMUtility.isNetworkAccessible()){
                WorkRequestSummariesVORow workRequestSummaryTmp = restInvoke(workRequestNumber);
                // When the REST call fails, restInvoke returns null and the count keeps its
                // earlier value. That is -1 from the loop, or null on the fresh row from the
                // disabled-history path.
                if(workRequestSummaryTmp != null){
                    workRequestSummary.setAttachmentsCount(workRequestSummaryTmp.getAttachmentsCount());
                }
            } else {
                // -1 marks the count as unknown, and the page is flagged as offline with no
                // network.
                workRequestSummary.setAttachmentsCount(new Integer(-1));    
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.isOffline}");
                eAMUtility.setFieldFromValue("NetworkNotavailable","#{pageFlowScope.onlineStatus}");
            }     
        } else {
            // Online, the row comes only from the server. On failure it is null, so the scope
            // update below is skipped and the earlier scope values remain.
            workRequestSummary = restInvoke(workRequestNumber);  
        }
        // pass values from the VO to scope variables used for display
        if (workRequestSummary != null) {
            eAMUtility.setFieldFromValue(workRequestSummary.getAttachmentsCount(),"#{applicationScope.wrAttachmentsCount}");
            eAMUtility.setFieldFromValue(workRequestSummary.getWRRecentDescriptionHistory(),"#{pageFlowScope.wrDetails_wrRecentDescHist}");
        }
    }

    /**
     * Returns null only when invokeRestService throws. A successful call with no rows still
     * returns a row, holding a null count and empty histories.
     */
    public WorkRequestSummariesVORow restInvoke(String workRequestNumber) {       
        WorkRequestSummariesVORow workRequestSummaryTemp = null;
        Params restParams = getParamsforRestcall(workRequestNumber);
        List messageList = new ArrayList();
        List attributeList = new ArrayList();
        List attributeValueList = new ArrayList();
        boolean status = true;

        JSONArray jsonResponseVORow = null;

        try {
            // The payload is the text form of the params. "ResponseVO" names the child node taken
            // from the parsed response.
            JSONObject jsonResponseVO = invokeRestService(REQUEST_URI, restParams.toString(), "ResponseVO");
            if (jsonResponseVO != null) {
                // When the response has no ResponseVO node, both lists stay empty but status stays
                // true.
                jsonResponseVORow =
                        eAMUtility.getResponseVORows(jsonResponseVO);

                for (int i = 0; i < jsonResponseVORow.length(); i++) {
                    JSONObject jsonResponseVORowObj =
                        jsonResponseVORow.getJSONObject(i);
                    // optString yields an empty string for a missing key. This keeps the two lists
                    // the same length and index-aligned, which buildWRSummaryVO relies on.
                    attributeList.add(jsonResponseVORowObj.optString("ResponseAttrKey"));
                    attributeValueList.add(jsonResponseVORowObj.optString("ResponseAttrVal"));
                }
            }
            // These are reached only when no exception occurred.
            eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.isOffline}");
            eAMUtility.setFieldFromValue("Success","#{pageFlowScope.onlineStatus}");
        } catch (Exception e) {
            // A false status makes this method return null.
            status = false;
            messageList.add(e.getMessage());
            //set to offline since its unable to retrieve info
            //User should continue and use in offline mode.
            eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.isOffline}");
            // Handle different http error code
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
        // build the row from the returned attribute names and values
        if(status){
            workRequestSummaryTemp = WorkRequestSummariesVORow.buildWRSummaryVO(attributeList, attributeValueList);
        }

        return workRequestSummaryTemp;
    }

    /**
     * POSTs the payload as XML on a background invoker, waits up to about ten seconds, and
     * converts the XML reply to JSON. It checks the embedded status and returns the child node
     * named by voName, or null when that node is absent. Every failure is rethrown as an Exception
     * whose message is the stored response code.
     */
    public JSONObject invokeRestService(String requestURI,
                                        String inputPayload,
                                        String voName) throws Exception{
        AppLogger.logInfo(WorkRequestSummariesVO.class, "invokeRestService", ">>>>>> Start");
        String errorMsg = null;
        String responsestr = "";
        JSONObject jsonResponse = null;
        JSONObject jsonResponseNode = null;
        JSONObject jsonObjectVO = null;
        try{
            // Resets the code so a value from an earlier call is not reported for this one.
            setResponseCode(0);
            RestServiceAdapterFactory factory = RestServiceAdapterFactory.newFactory();
            RestServiceAdapter restAdap =
                factory.createRestServiceAdapter();
            restAdap.clearRequestProperties();
            restAdap.setConnectionName(EBSRestUtility.getMafConnection());
            restAdap.setRequestMethod("POST");
            restAdap.addRequestProperty("Content-Type", "application/xml");
            restAdap.setRequestURI(requestURI);
            // A retry limit of 0 means a failed request is not resent by the adapter.
            restAdap.setRetryLimit(0);
             
            EAMAsyncRestInvoker invoker = EAMAsyncRestInvoker.getInstance();
                        
            // The first shared invoker counts as busy when its state is non-null and neither "Y"
            // nor "E". For example, "N" sends the request to the second instance, while null, "Y"
            // or "E" reuse the first.
            if(invoker.getServiceExecuted() != null && !invoker.getServiceExecuted().equals("Y") && !invoker.getServiceExecuted().equals("E")){
                        
                // throw exception if failed in connection
                final String requestEndPoint = restAdap.getConnectionEndPoint("EBSRestConn");
                // An unreachable endpoint fails fast with code 400 before any thread is started.
                if (!eAMUtility.isURLAccessible(requestEndPoint)) {
                    responsestr = "";
                    setResponseCode(400);
                    throw new Exception(String.valueOf(getResponseCode()));
                }
                // the first invoker is busy, so the second instance is used
                         
                EAMAsyncRestInvoker newInvoker =  EAMAsyncRestInvoker.getSecondInstance();
                        
                // If the second instance passes the same busy test, the request is rejected with
                // code 400 rather than queued.
                if(newInvoker.getServiceExecuted() != null && !newInvoker.getServiceExecuted().equals("Y") && !newInvoker.getServiceExecuted().equals("E")){
                    //If the instance is also being used and if another request is sent to the obj from the attachment screens, 
                    //we must throw an exception here.
                    responsestr = "";
                    setResponseCode(400);
                    throw new Exception(String.valueOf(getResponseCode()));
                }  
                newInvoker.init(restAdap, requestURI, inputPayload);    
                        
                Thread thread = new Thread(newInvoker);
                thread.start();
                // Polls every 500 ms while the state is "N", at most 20 times (20 × 500 ms = 10
                // s). After that, whatever response exists is read, even if the request has not
                // finished.
                for(int i = 0; newInvoker.getServiceExecuted().equals("N") && i < 20; ++i){
                    Thread.sleep(500);
                }
                responsestr = newInvoker.getResponse();                    
                setResponseCode(restAdap.getResponseStatus());   
                        
            }else{        
                invoker.init(restAdap, requestURI, inputPayload);
                Thread thread = new Thread(invoker);
                thread.start();
                for(int i = 0; invoker.getServiceExecuted().equals("N") && i < 20; ++i){
                    Thread.sleep(500);
                }
                responsestr = invoker.getResponse();                    
                setResponseCode(restAdap.getResponseStatus());
            }                  

            // An empty reply becomes code 401 when the network is reachable. Otherwise it keeps
            // the status read from the adapter.
            if (responsestr == null || "".equals(responsestr)) {
                if(eAMUtility.isNetworkAccessible()){
                    setResponseCode(401);
                }
                throw new Exception(String.valueOf(getResponseCode()));
            }

            // The XML must have a "response" root with an integer "status". If either is missing,
            // getJSONObject or getInt throws, and control goes to the catch below.
            jsonResponse = XML.toJSONObject(responsestr);

            jsonResponseNode = jsonResponse.getJSONObject("response");
            int httpStatus = jsonResponseNode.getInt("status");
            // A status of 300 or more counts as failure, for example 302 or 500. The exception
            // carries the adapter's stored code, not this embedded status.
            if(httpStatus >= 300) {
                AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "1Request="+requestURI);
                AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "1inputPayload="+inputPayload);
                AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "1HTTP ERROR "+getResponseCode());
                throw new Exception(String.valueOf(getResponseCode()));
            }
    
            jsonObjectVO = jsonResponseNode.optJSONObject(voName);
        }catch(Exception e){
            AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "2Request="+requestURI);
            AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "2inputPayload="+inputPayload);
            AppLogger.logError(WorkRequestSummariesVO.class, "invokeRestService()", "2HTTP ERROR "+getResponseCode());
            AppLogger.logException(WorkRequestSummariesVO.class, "invokeRestService()", e);
            throw new Exception(String.valueOf(getResponseCode()));
        }
        AppLogger.logInfo(WorkRequestSummariesVO.class, "invokeRestService", ">>>>>> End");
      
        return jsonObjectVO;
    }


    /**
     * Listeners are registered on this object's own support instance, not on the summary row.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
