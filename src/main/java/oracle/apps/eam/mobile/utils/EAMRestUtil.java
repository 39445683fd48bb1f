/*
 * Posts XML payloads over the "EBSRestConn" connection and turns the XML replies into beans, lists
 * of beans, or a pass/fail flag with messages. invokeRestService converts the reply to JSON,
 * checks response/status and returns the named child object, which the invokeOperationRestCall
 * methods read. invokeRestService4 returns the raw reply, which initListfromRestCall4 and
 * initBeanfromRestCall4 hand to eAMXML for pull-parsing. Every request is set up the same way:
 * POST, application/xml content type, no retries. Failures mostly surface as AdfException, but the
 * invokeOperationRestCall2/3 variants return false and add a localized server-error message to the
 * caller's list instead.
 */
package oracle.apps.eam.mobile.utils;

import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.json.JSONArray;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.adfmf.json.XML;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public class EAMRestUtil {
    /**
     * Every adapter configured in this class uses this connection name, so changing it redirects
     * all requests made here at once.
     */
    public static final String CONNECTION_NAME = "EBSRestConn";

    /**
     * Posts params, takes the voName object from the JSON reply and builds a rowClass bean from
     * its voRowName child with JSONBeanSerializationHelper. Presence is checked on the key voName
     * + "Row" while the bean comes from voRowName; for voName "XVO" the check looks at "XVORow".
     */
    public static Object invokeOperationRestCall(String voName,
                                                 String voRowName,
                                                 String requestURI,
                                                 Class rowClass, String params) {
        
        Object newVoRow = null;
        
        try {
            JSONObject jsonVORow = null;
            String tmpRequestURI = requestURI;
            JSONObject jsonVO =
                invokeRestService(tmpRequestURI, params, voName);
            if(jsonVO != null) {
                jsonVORow = jsonVO.optJSONObject(voName + "Row");
                if(jsonVORow != null) {
                    newVoRow =
                            JSONBeanSerializationHelper.fromJSON(rowClass, jsonVO.optJSONObject(voRowName));
               }
            }
            // Reached when the VO or its row is absent; with no VO at all the message suffix is
            // empty, otherwise it joins the VO's error and stack fields.
            if(jsonVO == null || jsonVORow == null) {
                String errorMsg = jsonVO == null ? "" :
                    eAMUtility.toNotNull(jsonVO.optString("error")) + eAMUtility.toNotNull(jsonVO.optString("stack"));
                throw new AdfException("mobile.eAMUtility: " + errorMsg,
                                       "ERROR");
            }
            return(newVoRow);
        } catch (JSONException jsone) {
            throw new AdfException("mobile.eAMUtility.invokeOperationRestCall Error converting json response to Bean" +
                                   jsone, "ERROR");
        } catch (Exception e) {
            // The AdfException thrown above, and any AdfException from invokeRestService, land
            // here too, so callers see it wrapped again under "Error contacting server: ".
            e.printStackTrace();
            throw new AdfException("mobile.eAMUtility.invokeOperationRestCall Error contacting server: " +
                                   e, "ERROR");
        }
    }

    /**
     * Returns true unless the call fails or a response row reports "Error". The reply may hold
     * ResponseVORow as an array (several rows) or a single object; both shapes add every
     * ResponseMsg to messageList, but only the single-row shape collects attributes.
     */
    public static boolean invokeOperationRestCall2(String requestURI,
                                                   String params,
                                                   List messageList,
                                                   List attributeList,
                                                   List attributeValues) {
        AppLogger.logInfo(EAMRestUtil.class, "invokeOperationRestCall2()",
                          ">>>>>> Start");
        String voName = "ResponseVO";
        String voRowName = "ResponseVORow";
        String retStatus = null;
        boolean statusOk = true;
        JSONObject jsonResponseVORow = null;
        try {
            String tmpRequestURI = requestURI;
            JSONObject jsonResponseVO =
                invokeRestService(tmpRequestURI, params, voName);
            if (jsonResponseVO != null) {
                // The XML-to-JSON conversion yields an array only when the row element repeats, so
                // a reply with one row comes back as an object and takes the else branch.
                JSONArray jsonVOArr = jsonResponseVO.optJSONArray(voRowName);
                if (jsonVOArr != null) {
                    for (int i = 0; i < jsonVOArr.length(); i++) {
                        jsonResponseVORow = jsonVOArr.getJSONObject(i);
                        messageList.add(jsonResponseVORow.optString("ResponseMsg"));
                        retStatus =
                                jsonResponseVORow.optString("ResponseCode");
                        // optString gives an empty string for a missing key, so a row without
                        // ResponseCode counts as a success here; one "Error" row makes the whole
                        // call return false.
                        if (retStatus == null ||
                            retStatus.equals("Error")) {
                            statusOk = false;
                        }
                    }
                } else {
                    jsonResponseVORow =
                            jsonResponseVO.optJSONObject(voName + "Row");
                    if (jsonResponseVORow != null) {
                        // Unlike optString, get throws when ResponseCode is missing, which sends
                        // control to the catch block and returns false with the server-error
                        // message.
                        retStatus =
                                (String)jsonResponseVORow.get("ResponseCode");
                        if (retStatus == null ||
                            (retStatus != null &&
                             retStatus.equals("Error"))) {
                            statusOk = false;
                        }
                        messageList.add(jsonResponseVORow.optString("ResponseMsg"));
                        // Key and value are both appended to attributeList, so it holds pairs: key
                        // "K" with value "V" adds "K" then "V", keys at even indices and values at
                        // odd ones.
                        if (statusOk) {
                            String responseAttr =
                                jsonResponseVORow.optString("ResponseAttrKey");
                            String responseAttrValue =
                                jsonResponseVORow.optString("ResponseAttrVal");
                            if (responseAttr != null &&
                                !responseAttr.equals("")) {
                                attributeList.add(responseAttr);
                                attributeList.add(responseAttrValue);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any failure, including one from invokeRestService, is reported to the caller as a
            // single localized message rather than as an exception.
            AppLogger.logException(EAMRestUtil.class,
                                   "invokeOperationRestCall2()", e);
            statusOk = false;
            // The bundle must be loaded before the EL expression below is evaluated, or the
            // expression cannot resolve the message key.
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            messageList.add(serverError);
        }
        AppLogger.logInfo(EAMRestUtil.class, "invokeOperationRestCall2()",
                          ">>>>>> End");
        if (statusOk == false) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends one POST on a fresh adapter, converts the XML reply to JSON and expects a root
     * "response" node with an integer "status". A status below 300 returns that node's voName
     * child, or null when it is absent; anything else becomes an AdfException.
     */
    public static JSONObject invokeRestService(String requestURI,
                                               String inputPayload,
                                               String voName) {
        AppLogger.logInfo(EAMRestUtil.class, "invokeRestService", ">>>>>> Start");
        String errorMsg = null;
        RestServiceAdapterFactory factory =
            RestServiceAdapterFactory.newFactory();
        RestServiceAdapter restAdap =
            factory.createRestServiceAdapter();
        restAdap.clearRequestProperties();
        restAdap.setConnectionName(CONNECTION_NAME); //Set name of connection to send HTTP request
        restAdap.setRequestMethod("POST"); //Set the method type as POST
        restAdap.addRequestProperty("Content-Type",
                                    "application/xml"); //Set the content-type in this case as application/xml
        // A zero retry limit means a failed POST is not resent, so a request is never submitted
        // twice by the adapter.
        restAdap.setRetryLimit(0);
        restAdap.setRequestURI(requestURI); //Set Server-side API
        JSONObject jsonResponse = null;
        JSONObject jsonObjectVO = null;
        try {
            String responsestr = restAdap.send(inputPayload); // Send payload defined above to server, and return response to a string
            jsonResponse = XML.toJSONObject(responsestr);
            JSONObject jsonResponseNode =
                jsonResponse.getJSONObject("response");
            // getInt throws when "status" is missing or not numeric, which ends in the generic
            // "Error contacting server" exception below.
            int httpStatus = jsonResponseNode.getInt("status");
            if (httpStatus >= 300) {
                errorMsg = eAMUtility.toNotNull(jsonResponseNode.optString("error")) + eAMUtility.toNotNull(jsonResponseNode.optString("stack"));
                // This exception is caught by the catch block of this same method and rethrown
                // there with its text wrapped.
                throw new AdfException("mobile.eAMUtility - Error contacting server: " + errorMsg, "ERROR");
            }  else {
                jsonObjectVO = jsonResponseNode.optJSONObject(voName);
            }  
        } catch (Exception e) {
            // jsonResponse is non-null only when send and the XML conversion both succeeded, so
            // only then can a top-level "error" node be inspected.
            if ((jsonResponse != null)) {
                JSONObject jsonresponseError =
                    jsonResponse.optJSONObject("error");
                if (jsonresponseError != null) {
                    String errorCode =
                        eAMUtility.toNotNull(jsonresponseError.optString("code"));
                    String errorMessage =
                        eAMUtility.toNotNull(jsonresponseError.optString("message"));
                    String errorMessageText =
                        eAMUtility.toNotNull(jsonresponseError.optString("messagetext"));
                    // A 401 code gets its own message carrying the code, message and message text;
                    // every other failure, including other error codes, falls through to the
                    // generic exception.
                    if (errorCode.equals("401")) {
                        throw new AdfException("mobile.eAMUtility -" +
                                               errorCode + " - " +
                                               errorMessage + " " +
                                               errorMessageText + " " + e,
                                               "ERROR");
                    }
                }
            }
            AppLogger.logException(EAMRestUtil.class, "invokeRestService", e);
            throw new AdfException("mobile.eAMUtility - Error contacting server: " +
                                               e, "ERROR");
        }
        AppLogger.logInfo(EAMRestUtil.class, "invokeRestService", ">>>>>> End");
        return jsonObjectVO;
    }

    /**
     * Configures a caller-owned adapter and returns the raw reply unparsed. Request properties are
     * cleared first, so an adapter reused across calls does not carry headers from an earlier
     * request; send errors propagate unchanged.
     */
    public static String invokeRestServiceSend(RestServiceAdapter restAdap,
                                               String requestURI,
                                               String inputPayload) throws Exception {
        AppLogger.logInfo(EAMRestUtil.class, "invokeRestServiceSend", ">>>>>> Start");
        restAdap.clearRequestProperties();
        restAdap.setConnectionName(CONNECTION_NAME); //Set name of connection to send HTTP request
        restAdap.setRequestMethod("POST"); //Set the method type as POST
        restAdap.addRequestProperty("Content-Type",
                                    "application/xml"); //Set the content-type in this case as application/xml
        restAdap.setRetryLimit(0);
        restAdap.setRequestURI(requestURI); //Set Server-side API
        String responsestr = restAdap.send(inputPayload); // Send payload defined above to server, and return response to a string
        AppLogger.logInfo(EAMRestUtil.class, "invokeRestServiceSend", ">>>>>> End");
        return responsestr;
    }

    
    /**
     * Fetches raw XML with invokeRestService4 and, when the reply is non-empty, parses its rows
     * into rowClass beans appended to plist. A null or empty reply leaves plist untouched.
     */
    public static void initListfromRestCall4(String voName, String voRowName,
                                            String requestURI, Class rowClass,
                                            List plist, String params,
                                            String timeZone) {
        long millis = System.currentTimeMillis();
        AppLogger.logInfo(EAMRestUtil.class,"initListfromRestCall4()",">>>>>> Start");
        try {

            String tmpRequestURI = requestURI;
            AppLogger.logInfo(EAMRestUtil.class, "initListfromRestCall4()",
                              ">>>>>> URI=" + tmpRequestURI);
            String response =
                EAMRestUtil.invokeRestService4(tmpRequestURI, params);
            if (response != null &&
                    !response.equals("")) {
                eAMXML xml = new eAMXML(response, voName, voRowName, rowClass, timeZone, plist);
                // Reassigning the parameter has no effect for the caller; the rows reach the
                // caller because eAMXML appends them to the same list object it was given.
                plist = xml.EBSListXMLToListBean();
            } 
        } catch (Exception e) {
                    // An unauthorized response sends the user back to the default feature
                    if (e.getMessage() != null && e.getMessage().indexOf("401") >= 0  ) {
                        // The test is a substring match on the exception text, so any message
                        // containing "401" anywhere takes this path.
                        AppLogger.logException(EAMRestUtil.class, "initListfromRestCall4()", e);
                        AdfmfContainerUtilities.gotoDefaultFeature();
                        // Rows parsed before a failure stay in plist, since eAMXML appends each
                        // bean as soon as its element is complete.
                        return;
                    } else {
                        throw new AdfException("mobile.eAMUtility Error contacting server: " +
                                               e, "ERROR");
                    }
        }
                AppLogger.logInfo(EAMRestUtil.class,"initListfromRestCall4()",">>>>>> End time=" + (System.currentTimeMillis()-millis));
    }

    
    /**
     * Same fetch as initListfromRestCall4, but eAMXML parses with its own list and parentTag must
     * be the document root with no "response" wrapper. Returns the first childTag bean, or null
     * for an empty reply or a root with no children.
     */
    public static Object initBeanfromRestCall4(String parentTag, String childTag,
                                           String requestURI, Class pClass,
                                           String params,  String timeZone) {
        AppLogger.logInfo(EAMRestUtil.class,"initBeanfromRestCall4()",">>>>>> Start");
        Object obj = null;
        try {

            String tmpRequestURI = requestURI;
            AppLogger.logInfo(EAMRestUtil.class, "initBeanfromRestCall4()",
                              ">>>>>> URI=" + tmpRequestURI);
            String response =
                invokeRestService4(tmpRequestURI, params);
            if (response != null &&
                    !response.equals("")) {
                eAMXML xml = new eAMXML(response, parentTag, childTag, pClass, timeZone);
                obj = xml.EBSListXMLToBean();
            } 
        } catch (Exception e) {
                throw new AdfException("eAMUtility.initBeanfromRestCall4 " + e, "ERROR");
        }
        AppLogger.logInfo(EAMRestUtil.class,"initBeanfromRestCall4()",">>>>>> End");
        return(obj);
    }

    /**
     * Creates a new adapter per call, applies the shared POST settings and returns the reply
     * string. On failure the URI and payload are logged at error level and the original exception
     * is rethrown, so callers see the adapter's own message.
     */
    public static String invokeRestService4 (String requestURI,
                                               String inputPayload) throws Exception {
         long millis = System.currentTimeMillis();
        AppLogger.logError(EAMRestUtil.class,"invokeRestService4()",">>>>>> Start");
        String responsestr = "";
        try {
            RestServiceAdapterFactory factory =
                RestServiceAdapterFactory.newFactory();
            RestServiceAdapter restAdap =
                factory.createRestServiceAdapter();  
            restAdap.clearRequestProperties();
            restAdap.setConnectionName(CONNECTION_NAME); //Set name of connection to send HTTP request
            restAdap.setRequestMethod("POST"); //Set the method type as POST
            restAdap.addRequestProperty("Content-Type",
                                        "application/xml"); //Set the content-type in this case as application/xml
            restAdap.setRetryLimit(0);
            AppLogger.logInfo(EAMRestUtil.class,"invokeRestService4()","requestURI=" +requestURI);
            restAdap.setRequestURI(requestURI); //Set Server-side API
            AppLogger.logInfo(EAMRestUtil.class,"invokeRestService4()","payload=" +inputPayload);
             responsestr = restAdap.send(inputPayload);   
        } catch (Exception e) {
         AppLogger.logError(EAMRestUtil.class,"invokeRestService4()","requestURI=" +requestURI);
         AppLogger.logError(EAMRestUtil.class,"invokeRestService4()","payload=" +inputPayload);
        AppLogger.logException(EAMRestUtil.class,"invokeRestService4()",e); 
        throw e;
        } 
        AppLogger.logInfo(EAMRestUtil.class,"invokeRestService4()","" + "Time=" + (System.currentTimeMillis()-millis));
        // The whole reply body is written to the log on every successful call.
        AppLogger.logInfo(EAMRestUtil.class,"invokeRestService4()","response=" +responsestr);

        return(responsestr);
    }

    /**
     * Same flow as invokeOperationRestCall2, except that in the array shape each successful row
     * with a non-empty key and value adds the key to attributeList and the value to
     * attributeValues. Once a row fails, statusOk stays false, so rows [ok k1/v1, Error, ok k2/v2]
     * give [k1], [v1], three messages and false.
     */
    public static boolean invokeOperationRestCall3(String requestURI,
                                                   String params,
                                                   List messageList,
                                                   List attributeList,
                                                   List attributeValues) {
        // Log entries from this method carry the tag invokeOperationRestCall2(), so they are
        // indistinguishable from that method's entries in the log.
        AppLogger.logInfo(EAMRestUtil.class, "invokeOperationRestCall2()",
                          ">>>>>> Start");
        String voName = "ResponseVO";
        String voRowName = "ResponseVORow";
        String retStatus = null;
        boolean statusOk = true;
        JSONObject jsonResponseVORow = null;
        try {
            String tmpRequestURI = requestURI;
            JSONObject jsonResponseVO =
                invokeRestService(tmpRequestURI, params, voName);
            if (jsonResponseVO != null) {
                JSONArray jsonVOArr = jsonResponseVO.optJSONArray(voRowName);
                if (jsonVOArr != null) {
                    for (int i = 0; i < jsonVOArr.length(); i++) {
                        jsonResponseVORow = jsonVOArr.getJSONObject(i);
                        messageList.add(jsonResponseVORow.optString("ResponseMsg"));
                        retStatus =
                                jsonResponseVORow.optString("ResponseCode");
                        if (retStatus == null ||
                            retStatus.equals("Error")) {
                            statusOk = false;
                        }
                        if (statusOk) {
                            String responseAttr =
                                jsonResponseVORow.optString("ResponseAttrKey");
                            String responseAttrValue =
                                jsonResponseVORow.optString("ResponseAttrVal");
                            if (responseAttr != null &&
                                !responseAttr.equals("") && responseAttrValue != null &&
                                !responseAttrValue.equals("")) {
                                attributeList.add(responseAttr);
                                attributeValues.add(responseAttrValue);
                            }
                        }
                    }
                } else {
                    jsonResponseVORow =
                            jsonResponseVO.optJSONObject(voName + "Row");
                    if (jsonResponseVORow != null) {
                        retStatus =
                                (String)jsonResponseVORow.get("ResponseCode");
                        if (retStatus == null ||
                            (retStatus != null &&
                             retStatus.equals("Error"))) {
                            statusOk = false;
                        }
                        messageList.add(jsonResponseVORow.optString("ResponseMsg"));
                        if (statusOk) {
                            String responseAttr =
                                jsonResponseVORow.optString("ResponseAttrKey");
                            String responseAttrValue =
                                jsonResponseVORow.optString("ResponseAttrVal");
                            // The single-row shape still puts key and value together in
                            // attributeList, as invokeOperationRestCall2 does, leaving
                            // attributeValues unchanged.
                            if (responseAttr != null &&
                                !responseAttr.equals("")) {
                                attributeList.add(responseAttr);
                                attributeList.add(responseAttrValue);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            AppLogger.logException(EAMRestUtil.class,
                                   "invokeOperationRestCall2()", e);
            statusOk = false;
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                       "EBSCommonBundle");
            String elexp =
                "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
            ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression(elexp, String.class);
            String serverError =
                (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
            messageList.add(serverError);
        }
        AppLogger.logInfo(EAMRestUtil.class, "invokeOperationRestCall2()",
                          ">>>>>> End");
        if (statusOk == false) {
            return false;
        } else {
            return true;
        }
    }
}
