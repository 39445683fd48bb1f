/*
 * Runs one REST send through EAMRestUtil.invokeRestServiceSend as a Runnable and keeps the outcome
 * in fields for the caller to read afterwards. Two shared instances are exposed through static
 * accessors. A caller sets the adapter, URI and payload with init and runs the instance. It then
 * checks getServiceExecuted ("N" not yet finished, "Y" done, "E" failed), together with
 * getResponse and getResponseCode.
 */
package oracle.apps.eam.mobile.utils;

import oracle.maf.api.dc.ws.rest.RestServiceAdapter;

public class EAMAsyncRestInvoker implements Runnable {
    private RestServiceAdapter restAdap;
    private String requestURI;
    private String payload;
    private String serviceExecuted;
    private String response;
    private int responseCode;
    private static EAMAsyncRestInvoker restInvoker = new EAMAsyncRestInvoker();
    private static EAMAsyncRestInvoker restSecondInvoker = new EAMAsyncRestInvoker();
    
    /**
     * Resets the response to empty and the status to "N" so a reused shared instance does not show
     * the previous call's outcome; responseCode keeps its old value until run sets it.
     */
    public void init(RestServiceAdapter restAdap, String requestURI,
                     String payload) {
        this.restAdap = restAdap;
        this.requestURI = requestURI;
        this.payload = payload;
        this.response="";
        this.serviceExecuted="N";
    }
    
    public static EAMAsyncRestInvoker getInstance() {
        return restInvoker;
    }
    
    public static EAMAsyncRestInvoker getSecondInstance() {
        return restSecondInvoker;
    }

    public void run() {
        this.setServiceExecuted("N");
        // The adapter's status is captured before the send and again after it, whether the send
        // succeeds or throws.
        this.setResponseCode(restAdap.getResponseStatus());
        try {
          String responsestr = EAMRestUtil.invokeRestServiceSend(restAdap, requestURI, payload);
          this.setServiceExecuted("Y");
          this.setResponse(responsestr); 
          this.setResponseCode(restAdap.getResponseStatus());
        } catch (Exception e) {
          // On failure the response keeps its earlier value, which is the empty string after init.
          this.setServiceExecuted("E"); 
          this.setResponseCode(restAdap.getResponseStatus());
        }        
    }
    
    public void setRequestURI(String requestURI) {
        this.requestURI=requestURI;        
    }
    
    public String getRequestURI() {
        return requestURI;
    }
    
    public void setPayload(String payload) {
        this.payload=payload;
    }
    
    public String getPayload() {
        return payload;
    }
    
    public void setRestAdap(RestServiceAdapter restAdap) {
        this.restAdap=restAdap;
    }
    
    public RestServiceAdapter getRestAdap() {
        return restAdap;
    }
    
    public void setServiceExecuted(String serviceExecuted) {
        this.serviceExecuted=serviceExecuted;
    }
    
    public String getServiceExecuted() {
        return serviceExecuted;
    }
    
    public void setResponse(String response) {
        this.response=response;
    }
    
    public String getResponse() {
        return response;
    }
    
    public void setResponseCode(int responseCode) {
        this.responseCode=responseCode;
    }
    
    public int getResponseCode() {
        return responseCode;
    }
}
