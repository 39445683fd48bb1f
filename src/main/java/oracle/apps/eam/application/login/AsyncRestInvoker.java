/*
 * Sends an XML payload as a POST through a RestServiceAdapter on a background thread and stores
 * the outcome for the caller to poll. A caller calls init on one of the two shared instances, runs
 * it, then watches getServiceExecuted: "N" while pending, "Y" after the send returns and "E" if
 * run caught an exception. It then reads getResponse and getResponseCode.
 */
package oracle.apps.eam.application.login;

import oracle.maf.api.dc.ws.rest.RestServiceAdapter;

public class AsyncRestInvoker implements Runnable {
    private RestServiceAdapter restAdap;
    private String requestURI;
    private String payload;
    private String serviceExecuted;
    private String response;
    private int responseCode;
    /**
     * Two static instances let two requests be in flight with separate state; two overlapping
     * requests on the same instance overwrite each other's fields.
     */
    private static AsyncRestInvoker restInvoker = new AsyncRestInvoker();
    private static AsyncRestInvoker restSecondInvoker = new AsyncRestInvoker();
    
    public AsyncRestInvoker() 
    {
    }
    
    /**
     * Resets response to "" and the flag to "N" so a poller cannot read the previous request's
     * result as this one's.
     */
    public void init (RestServiceAdapter restAdap, String requestURI, String payload) {
        this.restAdap = restAdap;
        this.requestURI = requestURI;
        this.payload = payload;
        this.response = "";
        this.serviceExecuted = "N";
    }
    
    public static AsyncRestInvoker getInstance() {
        return restInvoker;
    }

    public static AsyncRestInvoker getSecondInstance() {
        return restSecondInvoker;
    }

    @Override
    public void run() {
        setServiceExecuted("N");
        // Records the adapter's current status before sending, so responseCode holds a value while
        // the call is still pending.
        setResponseCode(restAdap.getResponseStatus());
        try {
            String responsestr = invokeRestService(this.restAdap, "POST", this.requestURI, this.payload);
            setServiceExecuted("Y");
            setResponse(responsestr);
            setResponseCode(restAdap.getResponseStatus());

        } catch (Exception e) {
            setServiceExecuted("E");
            setResponseCode(restAdap.getResponseStatus());
        }
    }
    
    private String invokeRestService(RestServiceAdapter restServiceAdapter, String requestType,
                                   String requestURI, Object postData) {
        // Clears the headers first because the adapter may be reused, and addRequestProperty would
        // otherwise pile up headers from earlier calls.
        restServiceAdapter.clearRequestProperties();
        restServiceAdapter.setConnectionName("EBSRestConn");
        restServiceAdapter.setRequestMethod(requestType);
        // A retry limit of 0 means the request is attempted once.
        restServiceAdapter.setRetryLimit(0);
        restServiceAdapter.setRequestURI(requestURI);
// adding a request header
        restServiceAdapter.addRequestProperty("Content-Type", "application/xml");
        restServiceAdapter.addRequestProperty("Accept", "application/xml");
        restServiceAdapter.addRequestProperty("Accept-Language", "en-us");
        restServiceAdapter.addRequestProperty("Accept-Encoding", "gzip");
        restServiceAdapter.addRequestProperty("Connection", "keep-alive");
        
        String response = "";
        
        try {
        // Failures from send are printed and swallowed here, so run still marks the call "Y" and
        // stores an empty response.
        response = restServiceAdapter.send(postData.toString());
        } catch (Exception e) {
        e.printStackTrace();
        }
        return response;
        
    }

    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setRestAdap(RestServiceAdapter restAdap) {
        this.restAdap = restAdap;
    }

    public RestServiceAdapter getRestAdap() {
        return restAdap;
    }

    public void setServiceExecuted(String serviceExecuted) {
        this.serviceExecuted = serviceExecuted;
    }

    public String getServiceExecuted() {
        return serviceExecuted;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
