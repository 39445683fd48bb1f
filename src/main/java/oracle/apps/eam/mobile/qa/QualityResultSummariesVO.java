/*
 * Fetches the attachment count for one quality result from a REST endpoint and publishes it to
 * application scope. initQualityResultSummary decides whether to call the service and always ends
 * with a non-null summary row, whose count is -1 when nothing could be fetched. restInvoke builds
 * positional parameters, calls invokeRestService and turns the returned key/value rows into a
 * summary row. invokeRestService posts the XML request on a background invoker thread, polls for
 * the answer and converts the XML reply to JSON. Failures set the page-flow offline flag and an
 * online-status string derived from the last HTTP response code.
 */
package oracle.apps.eam.mobile.qa;

import java.util.ArrayList;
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

public class QualityResultSummariesVO extends EamList {
  
    public static final String REQUEST_URI =
      "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_ENTITY_SUMM_VALS";
    
    public static final String VO_NAME = "QualityResultSummariesVO";

    /**
     * Replaced on every call to initQualityResultSummary, which never leaves it null.
     */
    private QualityResultSummariesVORow qualityResultSummary;
    
    /**
     * Holds the listeners added through the overrides at the end of the class.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this); 

    public QualityResultSummariesVO() throws Exception {
        super();
    }

    /**
     * The first entry is a fixed request type, followed by the occurrence, collection and plan
     * identifiers and two empty trailing values. All entries are unnamed, so their meaning comes
     * from position.
     */
    private Params getParamsforRestcall(String occurenceId, String collectionId, String planId){

      Params params = new Params();

      params.addParam(new Param("QUALITYRESULT_ATTACHMENTS"));
      params.addParam(new Param(occurenceId));
      params.addParam(new Param(collectionId));
      params.addParam(new Param(planId));
      params.addParam(new Param(""));
      params.addParam(new Param(""));


      return params;

    }


    public QualityResultSummariesVORow getQualityResultSummary() {
        return qualityResultSummary;
    }


    public void initQualityResultSummary(String occurenceId, String collectionId, String planId) 
    {
      // While the offline flag is set, the service is still tried if the network is reachable; a
      // successful restInvoke clears the flag, so this path lets the page return to the online
      // state.
      if (this.isOffline)
      {
        if (eAMUtility.isNetworkAccessible())
        {
          qualityResultSummary  = restInvoke(occurenceId, collectionId, planId);
          if(qualityResultSummary==null)
          {
            //no summary returned, attachments count is unknown
            qualityResultSummary  = new QualityResultSummariesVORow();
            // -1 is the count published whenever the service returned no summary.
            qualityResultSummary.setAttachmentsCount(new Integer(-1));
          }
        }
        else
        {
             //network not accessible
             //cannot call rest, set is offline flag
            qualityResultSummary  = new QualityResultSummariesVORow();
            qualityResultSummary.setAttachmentsCount(new Integer(-1));
            // Without network, no request is attempted; the page is marked offline with the status
            // NetworkNotavailable.
            eAMUtility.setFieldFromValue(Boolean.TRUE,
                                          "#{pageFlowScope.isOffline}");
            eAMUtility.setFieldFromValue("NetworkNotavailable",
                                          "#{pageFlowScope.onlineStatus}");
         }
      }
      else
      {
        qualityResultSummary  = restInvoke(occurenceId, collectionId, planId);
        if(qualityResultSummary==null)
        {
          qualityResultSummary  = new QualityResultSummariesVORow();
          qualityResultSummary.setAttachmentsCount(new Integer(-1));
        }
      }
      
      //set in binding
      eAMUtility.setFieldFromValue(qualityResultSummary.getAttachmentsCount(), "#{applicationScope.resultAttachmentsCount}");
    }
    
    /**
     * Returns null only when invokeRestService throws. A reply with no ResponseVO object still
     * yields a row, built from empty lists. Each response row puts its ResponseAttrKey and
     * ResponseAttrVal at the same index of the two lists, which buildQRSummaryVO receives as a
     * pair.
     */
    public QualityResultSummariesVORow restInvoke(String occurenceId, String collectionId, String planId) 
    {
      QualityResultSummariesVORow qualityResultSummaryTemp = null;
      Params restParams = null;
      List messageList = null;
      List attributeList = null;
      List attributeValueList = null;
      boolean status = true;
      JSONObject jsonResponseVO = null;
      JSONArray jsonResponseVORow = null;
      
      restParams = getParamsforRestcall(  occurenceId, collectionId, planId);
      messageList = new ArrayList();
      attributeList = new ArrayList();
      attributeValueList = new ArrayList();
      try
      {
        // The parameters are sent in their string form, and ResponseVO names the node of the reply
        // that is returned.
        jsonResponseVO = invokeRestService(REQUEST_URI, restParams.toString(),"ResponseVO");
        
        if(jsonResponseVO!=null)
        {         
          jsonResponseVORow  = eAMUtility.getResponseVORows(jsonResponseVO);
  
          for (int i = 0; i < jsonResponseVORow.length(); i++) 
          {
            JSONObject jsonResponseVORowObj = jsonResponseVORow.getJSONObject(i);        
            attributeList.add(jsonResponseVORowObj.optString("ResponseAttrKey"));  
            attributeValueList.add(jsonResponseVORowObj.optString("ResponseAttrVal"));  
          }
        }
        
        //have been able to connect, clear offline flag
        eAMUtility.setFieldFromValue(Boolean.FALSE, "#{pageFlowScope.isOffline}");
        eAMUtility.setFieldFromValue("Success", "#{pageFlowScope.onlineStatus}");
      }
      catch(Exception e)
      {
        // A false status makes the method return null, which the caller turns into a count of -1.
        status=false;
        messageList.add(e.getMessage());
        
         //server error or endpoint not accessible
         //cannot call rest, set is offline flag
        eAMUtility.setFieldFromValue(Boolean.TRUE, "#{pageFlowScope.isOffline}");
        //set the online status from the response code
        if (this.isHttpEBSSessionInActive()) 
        {
           // Each of the three checks tests the code left by invokeRestService independently; when
           // none matches, onlineStatus keeps its previous value.
           eAMUtility.setFieldFromValue("LoginRequired", "#{pageFlowScope.onlineStatus}");
        }
        if (this.isHttpBadRequest()) 
        {
           eAMUtility.setFieldFromValue("NetworkNotavailable", "#{pageFlowScope.onlineStatus}");
        }
        if (this.isHttpServerError()) 
        {
           eAMUtility.setFieldFromValue("ServereError", "#{pageFlowScope.onlineStatus}");
        }
      }
      
      if(status)
          qualityResultSummaryTemp = QualityResultSummariesVORow.buildQRSummaryVO(attributeList, attributeValueList);
      
      return qualityResultSummaryTemp;
    }

    /**
     * The response code is reset to 0, then set from the adapter, or to 400 or 401 on the failure
     * paths below. Every failure, including those thrown inside the try, reaches the final catch.
     * It is rethrown as a new Exception whose message is the response code as text, for example
     * "400" when the endpoint cannot be reached. On success the method returns the voName object
     * under the response node, or null if that object is absent.
     */
    public  JSONObject invokeRestService(String requestURI, String inputPayload, String voName) throws Exception 
    {

      AppLogger.logInfo(QualityResultSummariesVO.class, "invokeRestService", ">>>>>> Start");
      String errorMsg = null;
      RestServiceAdapterFactory factory = null;
      RestServiceAdapter restAdap = null;
      String responsestr = "";
      JSONObject jsonResponse = null;
      JSONObject jsonObjectVO = null;
      
      try {
          this.setResponseCode(0);
          factory = RestServiceAdapterFactory.newFactory();
          restAdap = factory.createRestServiceAdapter();
          restAdap.clearRequestProperties();
          restAdap.setConnectionName(EBSRestUtility.getMafConnection());
          restAdap.setRequestMethod("POST");
          restAdap.addRequestProperty("Content-Type", "application/xml");
          restAdap.setRequestURI(requestURI);
          // Retries are off; the only waiting happens in the polling loops below.
          restAdap.setRetryLimit(0);       
          
          EAMAsyncRestInvoker invoker = EAMAsyncRestInvoker.getInstance();
          // The shared invoker is reused only when its state is null, Y or E. Any other state
          // sends the request to the second instance instead.
          if(invoker.getServiceExecuted()==null || invoker.getServiceExecuted().equals("Y") || invoker.getServiceExecuted().equals("E"))
          {
            invoker.init(restAdap, requestURI, inputPayload);
            Thread thread = new Thread(invoker);
            thread.start();
            // Checks every 500 ms for at most 20 rounds, about 10 seconds, and stops early once
            // the state is no longer N. The response and status are read afterward whether or not
            // the invoker finished.
            for(int i=0;invoker.getServiceExecuted().equals("N") && i<20;i++) //wait up to 10 seconds for the response
            {
              Thread.sleep(500);
            }
            responsestr = invoker.getResponse();
            this.setResponseCode(restAdap.getResponseStatus());
          }
          else
          {
            // Before the second invoker is used, the connection endpoint is probed; if it is
            // unreachable the call fails at once with code 400.
            String requestEndPoint = restAdap.getConnectionEndPoint("EBSRestConn");            
                    
            if (!eAMUtility.isURLAccessible(requestEndPoint))
            {
              responsestr = "";
              //set the response code to 400
              this.setResponseCode(400);
              throw new Exception(String.valueOf(this.getResponseCode()));
            }
            else
            {
              EAMAsyncRestInvoker newInvoker = EAMAsyncRestInvoker.getSecondInstance();
              if(newInvoker.getServiceExecuted()==null || newInvoker.getServiceExecuted().equals("Y") || newInvoker.getServiceExecuted().equals("E"))
              {
                newInvoker.init(restAdap, requestURI, inputPayload);
                Thread thread = new Thread(newInvoker);
                thread.start();
                for(int i=0;newInvoker.getServiceExecuted().equals("N") && i<20;i++) //wait up to 10 seconds for the response
                {
                  Thread.sleep(500);
                }
                responsestr = newInvoker.getResponse();
                this.setResponseCode(restAdap.getResponseStatus());
    
              }
              else
              {
              //connectionFailed
              responsestr = "";
              //set the response code to 400
              this.setResponseCode(400);
              throw new Exception(String.valueOf(this.getResponseCode()));
              }
            }
          }    
        
          // An empty reply sets the code to 401 only when the network is reachable; otherwise the
          // code set earlier is kept.
          if (responsestr == null || "".equals(responsestr))
          {
            if(eAMUtility.isNetworkAccessible()) {
              this.setResponseCode(401);
            }
    
            throw new Exception(String.valueOf(this.getResponseCode()));
          }
    
          // The XML reply is converted to JSON, and its response node must carry a numeric status;
          // any status of 300 or above is treated as a failure.
          jsonResponse = oracle.adfmf.json.XML.toJSONObject(responsestr);
    
          JSONObject jsonResponseNode = jsonResponse.getJSONObject("response");
    
          int httpStatus = jsonResponseNode.getInt("status");
    
          if (httpStatus >= 300) {
            AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "1Request=" + requestURI);
            AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "1inputPayload=" + inputPayload);
            AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "1HTTP ERROR " + this.getResponseCode());
        
            throw new Exception(String.valueOf(this.getResponseCode()));
          } else {
            jsonObjectVO = jsonResponseNode.optJSONObject(voName);
           }
          
      
      } catch (Exception e) {

          AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "2Request=" + requestURI);
          AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "2inputPayload=" + inputPayload);
          AppLogger.logError(QualityResultSummariesVO.class, "invokeRestService()", "2HTTP ERROR " + this.getResponseCode());

        AppLogger.logException(QualityResultSummariesVO.class, "invokeRestService()", e);
        // Only the response code travels in the rethrown message; the request details and the
        // original exception go to the log above.
        throw new Exception(String.valueOf(this.getResponseCode()));
      }

      AppLogger.logInfo(QualityResultSummariesVO.class, "invokeRestService", ">>>>>> End");

      return jsonObjectVO;

   
    }
    
    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
      propertyChangeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
      propertyChangeSupport.removePropertyChangeListener(l);
    }

}
