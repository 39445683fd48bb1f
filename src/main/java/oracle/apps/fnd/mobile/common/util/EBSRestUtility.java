/*
 * Sends an XML payload by POST through a MAF REST adapter and returns the response body only for
 * HTTP status 200. The connection name comes from a static field that setMafConnection changes for
 * every later call. Failures, including any other status, are logged with the URI and payload,
 * then rethrown as a plain Exception holding only the message.
 */
package oracle.apps.fnd.mobile.common.util;

import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public class EBSRestUtility {

	
	/**
	 * Shared by every call to invokeRestService.
	 */
	private static String mafConnection = "AAA";

	/**
	 * to set mafConnection from setter
	 * @param mafConnection
	 */
	public static void setMafConnection(String mafConnection) {
		EBSRestUtility.mafConnection = mafConnection;
	}

	/**
	 * to get the mafConnection 
	 * @return String 
	 */
	public static String getMafConnection() {
		return mafConnection;
	}


	
	
	public static String invokeRestService(String requestURI, String inputPayload) throws Exception {

		long millis = System.currentTimeMillis();

		AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "Start");
		
		String responsestr = "";

		RestServiceAdapterFactory factory = RestServiceAdapterFactory.newFactory();
		RestServiceAdapter restAdap = factory.createRestServiceAdapter();
		restAdap.clearRequestProperties();
		restAdap.setConnectionName(getMafConnection());
		restAdap.setRequestMethod("POST");
		restAdap.addRequestProperty("Content-Type",	"application/xml");
		restAdap.setRetryLimit(0);
		restAdap.setRequestURI(requestURI);

		try {
			AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);
			responsestr = restAdap.send(inputPayload);
			// Elapsed time covers adapter setup and the send, measured from the start of the
			// method.
			AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()", "Time=" + (System.currentTimeMillis() - millis));
			AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()","response status=" + restAdap.getResponseStatus());
			AppLogger.logInfo(EBSRestUtility.class,"invokeRestService()","response size=" + responsestr.length());

			System.out.println("EBSresponse ="+responsestr.length());

			// Other statuses throw inside the try, so the catch logs the request again and
			// rethrows; the caller's message is just the status, e.g. "404".
			if (restAdap.getResponseStatus() == 200) {
				return responsestr;
			} else {
				AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);
				AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "inputPayload=" + inputPayload);
				AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "HTTP ERROR " + restAdap.getResponseStatus());
				throw new Exception(String.valueOf(restAdap.getResponseStatus()));
			}
		} catch (Exception e) {
			AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "Request=" + requestURI);
			AppLogger.logError(EBSRestUtility.class,"invokeRestService()", "inputPayload=" + inputPayload);
			AppLogger.logException(EBSRestUtility.class,"invokeRestService()", e);
			// Only the message survives; the original exception type and cause are dropped.
			throw new Exception(e.getMessage());
		}
	}
	
}
