/*
 * Loads the actual start and end dates, the duration in hours and the attachment count for one
 * work-order operation. initOperationSummary picks one of two paths: offline, it binds the work
 * order and operation into a local SQL query loaded through the inherited list machinery, then
 * tries a REST call only to refresh the attachment count; otherwise it relies on the REST call
 * alone. restInvoke posts positional parameters to REQUEST_URI through invokeRestService, flattens
 * the returned key/value rows into two parallel lists and passes them to
 * WOOperationsSummariesVORow.buildOPSummaryVO. The resulting row is kept in operationSummary, and
 * its attachment count and connectivity flags are published to page-flow and application-scope
 * bindings.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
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
 * Works with inherited EamList state: isOffline, the offline query, bind variables, the loaded
 * list and the response code set during REST calls.
 */
public class WOOperationsSummariesVO extends EamList {

    /**
      Request URI for operations Summary
     */
    public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_OP_SUMMARY_VALUES";

    public static final String VO_NAME = "WOOperationsSummariesVO";

    /**
     * Reassigned by each initOperationSummary call; when the local query returns no rows, it keeps
     * whatever it held before that call.
     */
    private WOOperationsSummariesVORow operationSummary;

    public WOOperationsSummariesVO() throws Exception {
        super();
        this.setScanSupport(false);
        this.setVOName(VO_NAME);
        this.setVORowName("WOOperationsSummariesVORow");
        this.setRowClass(WOOperationsSummariesVORow.class);
        this.setProviderKey("operationSummary");
       // These two names match the two columns the offline query selects.
       this.setDefaultOfflineQueryAttributes("actualStartDate,actualEndDate");
        // Finds the latest actual end date of completed prior operations in the operation network;
        // if this operation starts before that date, the start moves to it and the end becomes
        // now. A start or end not earlier than now comes back blank. Example: prior work ended
        // 10:00 and this operation is scheduled from 08:00, so the start becomes 10:00 and the end
        // is set to now. The four placeholders take work order, next operation, work order,
        // operation sequence, in that order.
        this.setDefaultOfflineQuery("SELECT \n"
            +"(CASE WHEN c.xStartDate >= datetime('now') THEN '' ELSE c.xStartDate END) actualStartDate \n"
            +",(CASE WHEN c.xStartDate >= datetime('now') THEN '' WHEN c.xEndDate >= datetime('now') THEN ''  ELSE c.xEndDate END) actualEndDate \n"
            +"FROM \n"
            +"( \n"
            +"    SELECT emo1.start_date scheduled_start_date \n"
            +"    , emo1.end_date scheduled_end_date \n"
            +"    , (CASE WHEN(b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN b.l_max_prior_end_date ELSE emo1.start_date END) xStartDate \n"
            +"    , (CASE WHEN (b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN datetime('now') ELSE emo1.end_date END) xEndDate \n"
            +"    FROM eam_m_operations emo1, \n"
            +"    ( \n"
            +"        SELECT MAX(actual_end_date)  l_max_prior_end_date \n"
            +"        FROM eam_m_op_networks emon \n"
            +"        ,eam_m_operations emo \n"
            +"        WHERE emo.wip_entity_id = ? \n"
            +"        AND emon.prior_operation = emo.operation_seq_num \n"
            +"        AND emon.wip_entity_id = emo.wip_entity_id \n"
            +"        AND emon.next_operation = ? \n"
            +"        AND emo.completed = 1 \n"
            +"    ) b\n"
            + "    WHERE emo1.wip_entity_id = ? \n"
            +"    AND emo1.operation_seq_num = ? \n"
            +") c \n"
                                    );
    }

    /**
     * Parameters are positional: org id, work order id, operation sequence, then a fixed "1";
     * reordering them changes what the service receives.
     */
    private Params getParamsforRestcall(String org_id, String wip_entity_id,
                                        String opSeqnum) {
        Params list = new Params();
        Param param;
        param = new Param(org_id);
        list.addParam(param);
        param = new Param(wip_entity_id);
        list.addParam(param);
        param = new Param(opSeqnum);
        list.addParam(param);

        param = new Param("1");
        list.addParam(param);
        return list;
    }

    public WOOperationsSummariesVORow getOperationSummary() {
        return operationSummary;
    }

    /**
     * Build the OP Summary Query.
     * @param wipEntityId
     * @param operationSeqNumber
     */
    public void buildOperationsSummaryQuery(Integer wipEntityId,
                                            Integer operationSeqNumber) {
        List variables = new ArrayList();
        setDefaultOfflineQuery("SELECT \n"
            +"(CASE WHEN c.xStartDate >= datetime('now') THEN '' ELSE c.xStartDate END) actualStartDate \n"
            +",(CASE WHEN c.xStartDate >= datetime('now') THEN '' WHEN c.xEndDate >= datetime('now') THEN ''  ELSE c.xEndDate END) actualEndDate \n"
            +"FROM \n"
            +"( \n"
            +"    SELECT emo1.start_date scheduled_start_date \n"
            +"    , emo1.end_date scheduled_end_date \n"
            +"    , (CASE WHEN(b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN b.l_max_prior_end_date ELSE emo1.start_date END) xStartDate \n"
            +"    , (CASE WHEN (b.l_max_prior_end_date <> '' AND  emo1.start_date < b.l_max_prior_end_date) THEN datetime('now') ELSE emo1.end_date END) xEndDate \n"
            +"    FROM eam_m_operations emo1, \n"
            +"    ( \n"
            +"        SELECT MAX(actual_end_date)  l_max_prior_end_date \n"
            +"        FROM eam_m_op_networks emon \n"
            +"        ,eam_m_operations emo \n"
            +"        WHERE emo.wip_entity_id = ? \n"
            +"        AND emon.prior_operation = emo.operation_seq_num \n"
            +"        AND emon.wip_entity_id = emo.wip_entity_id \n"
            +"        AND emon.next_operation = ? \n"
            +"        AND emo.completed = 1 \n"
            +"    ) b\n"
            +"    WHERE emo1.wip_entity_id = ? \n"
            +"    AND emo1.operation_seq_num = ? \n"
            +") c \n"

                                    );
        // The order must follow the four placeholders: the inner query's work order and
        // next_operation first, then the outer query's work order and operation sequence.
        variables.add(wipEntityId);
        variables.add(operationSeqNumber);
        variables.add(wipEntityId);
        variables.add(operationSeqNumber);
        this.setWhereCondition("");
        this.setBindVariables(variables);
    }


    public void initOperationSummary(Integer wipEntityId,
                                     Integer operationSeqNumber,
                                     String mOrgId) {
        // Remove spaces from the org id
        mOrgId = mOrgId.replaceAll("\\s", "");
        String operationTab = (String)(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}",
                                                String.class));
        
		// The local query runs only when offline and the tab binding is not "MyDepartmentWork";
		// every other case goes straight to the REST call. The tab binding must hold a non-null
		// string.
		if (isOffline && !operationTab.equals("MyDepartmentWork")) {
            buildOperationsSummaryQuery(wipEntityId, operationSeqNumber);
            this.initList();
            // Offline rows get an attachment count of -1 until the online count is known
            for (int i = 0; i < this.getList().size(); i++) {
              // Each row is reassigned to the field, so after the loop operationSummary is the
              // last row returned.
              operationSummary = (WOOperationsSummariesVORow) this.getList().get(i);
              Date startDate = null;
              if(operationSummary.getActualStartDate() != null && !operationSummary.getActualStartDate().equals("") ) {
                startDate = operationSummary.getActualStartDate();
                }
                else {
                    // A missing start date defaults to the current time and is written back into
                    // the row.
                    startDate = new Date();
                    operationSummary.setActualStartDate(startDate);
                }
              Date endDate = null;
              if(operationSummary.getActualEndDate() != null && !operationSummary.getActualEndDate().equals("")  ) {
                endDate = operationSummary.getActualEndDate();
                }
                else {
                    // A missing end date likewise becomes now, so an operation with only a start
                    // shows the time elapsed so far.
                    endDate = new Date();
                    operationSummary.setActualEndDate(endDate);
                }
              // Duration in hours
              BigDecimal duration = new BigDecimal((endDate.getTime() - startDate.getTime()) / 3.6E06);
              operationSummary.setActualDuration(duration);
              operationSummary.setAttachmentsCount(new Integer(-1));  
            }
            // Only the attachment count is taken from the server here; any exception is swallowed,
            // leaving the offline dates and the -1 count in place.
            if (eAMUtility.isNetworkAccessible()) {
				try{
					WOOperationsSummariesVORow operationSummaryTmp=null;
					//Get the Attachment count from Online source
					operationSummaryTmp = restInvoke(wipEntityId,operationSeqNumber,mOrgId);
					if(operationSummary!=null)
					{
						if(operationSummaryTmp!=null)
						{
							operationSummary.setAttachmentsCount(operationSummaryTmp.getAttachmentsCount());
						}
						else
						{
							// restInvoke returns null when the call failed, so the count stays at
							// -1, meaning not known.
							operationSummary.setAttachmentsCount(new Integer(-1));  
						}
					}
				}catch(Exception e){
                    
                    }
            }  
            else
            {
                // With no network the page is marked offline and its status set for the UI.
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.isOffline}");
                eAMUtility.setFieldFromValue("NetworkNotavailable", "#{pageFlowScope.onlineStatus}");
            }
            if(operationSummary!=null){
                // Publishes the count for application-wide bindings.
                eAMUtility.setFieldFromValue(operationSummary.getAttachmentsCount(), "#{applicationScope.opAttachmentsCount}");
            }
        } else {
            WOOperationsSummariesVORow operationSummaryTmp=null;
            // The online path replaces the row entirely with the REST result; on failure that is
            // null and no count is published.
            operationSummary =
          restInvoke(wipEntityId, operationSeqNumber, mOrgId);
          AppLogger.logError(this.getClass(), "initOperationSummary", "operationSummary: " + operationSummary);
          if(operationSummary!=null){
             
                eAMUtility.setFieldFromValue(operationSummary.getAttachmentsCount(), "#{applicationScope.opAttachmentsCount}");
            }
        }
       
    }
    
    /**
     * Pairs each response row's ResponseAttrKey with its ResponseAttrVal by index in two parallel
     * lists, then builds a row from them. Returns null only when invokeRestService throws.
     */
    private WOOperationsSummariesVORow restInvoke(Integer wipEntityId,
                                                  Integer operationSeqNumber,
                                                  String mOrgId) {

            WOOperationsSummariesVORow operationSummary = null;


            Params restParams =
            getParamsforRestcall(mOrgId, wipEntityId.toString(), operationSeqNumber.toString());

            List<String> messageList = new ArrayList<String>();

            List attributeList = new ArrayList();
            List attributeValueList = new ArrayList();
            boolean status = true;


            JSONObject jsonResponseVO;
            JSONObject jsonResponseVORowObj;


            JSONArray jsonResponseVORow = null;
            try {

                // The payload is the Params text, and only the "ResponseVO" child of the response
                // node is returned.
                jsonResponseVO =
                        invokeRestService(REQUEST_URI, restParams.toString(),
                                          "ResponseVO");
                if (jsonResponseVO != null) {
                    jsonResponseVORow =
                            eAMUtility.getResponseVORows(jsonResponseVO);
                    // Each response row contributes one name and one value; optString yields ""
                    // for an absent key, so both lists always stay the same length.
                    for (int i = 0; i < jsonResponseVORow.length(); i++) {
                        jsonResponseVORowObj = jsonResponseVORow.getJSONObject(i);
                        attributeList.add(jsonResponseVORowObj.optString("ResponseAttrKey"));
                        attributeValueList.add(jsonResponseVORowObj.optString("ResponseAttrVal"));
                    }


                }
                // Reached also when the response has no ResponseVO; the lists are then empty and
                // the row built from them holds only nulls.
                eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.isOffline}");
                eAMUtility.setFieldFromValue("Success", "#{pageFlowScope.onlineStatus}");
            } catch (Exception e) {

                status = false;
                messageList.add(e.getMessage());
                // Each of the checks below that matches overwrites onlineStatus, so the last
                // matching one wins; when none matches, onlineStatus keeps its earlier value.
                eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.isOffline}");
                if (isHttpEBSSessionInActive()) {
                    eAMUtility.setFieldFromValue("LoginRequired", "#{pageFlowScope.onlineStatus}");
                }
                if (isHttpBadRequest()) {
                    eAMUtility.setFieldFromValue("NetworkNotavailable", "#{pageFlowScope.onlineStatus}");
                }
                if (isHttpServerError()) {
                    eAMUtility.setFieldFromValue("ServereError", "#{pageFlowScope.onlineStatus}");
                }


            }

            if (status) {
                operationSummary =
                        WOOperationsSummariesVORow.buildOPSummaryVO(attributeList,
                                                                            attributeValueList);
            }
            return operationSummary;
        }
    
    

    /**
     * Sends a POST with an XML content type, runs it on a background thread through
     * EAMAsyncRestInvoker, waits for a reply, converts the XML to JSON and returns the voName
     * child of the response node. Every failure is rethrown as an Exception whose message is the
     * response code as text.
     */
    public JSONObject invokeRestService(String requestURI,
                                        String inputPayload, String voName) throws Exception {
        AppLogger.logInfo(WOOperationsSummariesVO.class, "invokeRestService",
                          ">>>>>> Start");
        String errorMsg = null;
        String responsestr = "";
        JSONObject jsonResponse = null;
        JSONObject jsonObjectVO = null;
        try {

            //set the response code to 0 before invocation
            this.setResponseCode(0);
            RestServiceAdapterFactory factory =
                RestServiceAdapterFactory.newFactory();
            RestServiceAdapter restAdap = factory.createRestServiceAdapter();
            restAdap.clearRequestProperties();
            restAdap.setConnectionName(EBSRestUtility.getMafConnection());
            restAdap.setRequestMethod("POST");
            restAdap.addRequestProperty("Content-Type",
                                        "application/xml");

            restAdap.setRequestURI(requestURI);
            // A retry limit of 0 means the request is not retried by the adapter.
            restAdap.setRetryLimit(0);

            final EAMAsyncRestInvoker invoker =
                EAMAsyncRestInvoker.getInstance();
            // A shared invoker whose state is set but is neither "Y" nor "E" counts as busy; the
            // request then goes to a second instance. A null state falls through to the shared
            // invoker.
            if (invoker.getServiceExecuted() != null &&
                !invoker.getServiceExecuted().equals("Y") &&
                !invoker.getServiceExecuted().equals("E")) {
                final String requestEndPoint =
                    restAdap.getConnectionEndPoint("EBSRestConn");
                // The endpoint reachability check is made only on this busy path, and an
                // unreachable endpoint fails at once with code 400.
                if (!eAMUtility.isURLAccessible(requestEndPoint)) {
                    responsestr = "";
                    this.setResponseCode(400);
                    throw new Exception(String.valueOf(this.getResponseCode()));
                }
                EAMAsyncRestInvoker newInvoker =
                    EAMAsyncRestInvoker.getSecondInstance();
                // If the second instance is busy too, the call fails with 400 instead of waiting.
                if (newInvoker.getServiceExecuted() != null &&
                    !newInvoker.getServiceExecuted().equals("Y") &&
                    !newInvoker.getServiceExecuted().equals("E")) {
                    responsestr = "";
                    this.setResponseCode(400);
                    throw new Exception(String.valueOf(this.getResponseCode()));
                }
                newInvoker.init(restAdap, requestURI, inputPayload);
                Thread thread = new Thread(newInvoker);
                thread.start();
                // Polls every 500 ms while the state is "N", at most 20 times, i.e. about 10
                // seconds; after that whatever response exists is read.
                for (int i = 0;
                     newInvoker.getServiceExecuted().equals("N") && i < 20;
                     i++) {
                    Thread.sleep(500);

                }
                responsestr = newInvoker.getResponse();

                // The code comes from the adapter's HTTP status after the wait.
                this.setResponseCode(restAdap.getResponseStatus());
            } else {
                invoker.init(restAdap, requestURI, inputPayload);
                Thread thread = new Thread(invoker);
                thread.start();
                for (int i = 0;
                     invoker.getServiceExecuted().equals("N") && i < 20; i++) {
                    Thread.sleep(500);
                }
                responsestr = invoker.getResponse();
                this.setResponseCode(restAdap.getResponseStatus());


            }
            // The thrown message is the code as text, which the caller's status checks rely on;
            // with no network the adapter's code is kept.
            if (responsestr == null || "".equals(responsestr)) {

                if (eAMUtility.isNetworkAccessible()) {
                    //an empty response while the network is up is treated as 401
                    this.setResponseCode(401);
                }


                throw new Exception(String.valueOf(this.getResponseCode()));
            }
            // The XML must have a root "response" element with an integer "status" child, or
            // getJSONObject or getInt throws.
            jsonResponse = XML.toJSONObject(responsestr);

            //Get the Response Node first.
            JSONObject jsonResponseNode =
                jsonResponse.getJSONObject("response");

            //Check the Status code. If it is >= 300 then throw Exception.
            int httpStatus = jsonResponseNode.getInt("status");
            // A status of 300 or above is logged with the "1" prefix; the message thrown carries
            // the adapter's code, not this body status.
            if (httpStatus >= 300) {
                AppLogger.logError(WOOperationsSummariesVO.class,
                                   "invokeRestService()",
                                   "1Request=" + requestURI);
                AppLogger.logError(WOOperationsSummariesVO.class,
                                   "invokeRestService()",
                                   "1inputPayload=" + inputPayload);
                AppLogger.logError(WOOperationsSummariesVO.class,
                                   "invokeRestService()",
                                   "1HTTP ERROR " + this.getResponseCode());
                throw new Exception(String.valueOf(this.getResponseCode()));
            } else {
                // optJSONObject gives null when the voName child is absent, which restInvoke
                // treats as no rows.
                jsonObjectVO = jsonResponseNode.optJSONObject(voName);
            }

        } catch (Exception e) {
            // Reached for every failure above, including the deliberate throws; the original
            // exception is only logged, and the new one carries just the response code.
            AppLogger.logError(WOOperationsSummariesVO.class,
                               "invokeRestService()", "2Request=" + requestURI);
            AppLogger.logError(WOOperationsSummariesVO.class,
                               "invokeRestService()",
                               "2inputPayload=" + inputPayload);
            AppLogger.logError(WOOperationsSummariesVO.class,
                               "invokeRestService()",
                               "2HTTP ERROR " + this.getResponseCode());
            AppLogger.logException(WOOperationsSummariesVO.class,
                                   "invokeRestService()", e);
            throw new Exception(String.valueOf(this.getResponseCode()));
        }
        AppLogger.logInfo(WOOperationsSummariesVO.class, "invokeRestService",
                          ">>>>>> End");

        return jsonObjectVO;
    }

    /**
     * No property change is fired in this class; these methods only manage its listener list.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }
}
