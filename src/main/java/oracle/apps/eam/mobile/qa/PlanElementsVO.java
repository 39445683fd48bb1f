/*
 * Loads the elements of one quality plan into the inherited list and submits entered results for
 * it. Loading either binds an offline SQL query against a local table or builds REST query
 * parameters. It then calls initList, fills each row's empty new value from its default and sorts
 * by prompt sequence. In some page-flow states it also overlays values decoded from a delimited
 * results string. Submission through postResults or updateResults either queues an offline
 * transaction (as a child when a parent is found for the work order) or calls the post-results
 * REST endpoint and reads responseCode and responseMsg from its XML reply. The offline SQL writers
 * take their column names from each row's voAttr, read through the page's planElementListIterator
 * binding, so that binding must hold the current rows.
 */
package oracle.apps.eam.mobile.qa;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.el.ValueExpression;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.qa.ManagedBeans.qualityPlanElements;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PlanElementsVO extends EamList
{

	public final static String VO_NAME = "PlanElementsVO";
	public final static String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_QA_PLAN_ELEMS";
	/**
	 * Endpoint used by the online branch of both postResults and updateResults.
	 */
	public final static String REQUEST_URI_POST_RESULTS = "/OA_HTML/RF.jsp?function_id=EAM_REST_POST_QA_PLAN_RESULTS";
	
	
	
	public PlanElementsVO() throws Exception
    {
		EBSRestUtility.setMafConnection("EBSRestConn");
		setScanSupport(false);
		
		setVOName(VO_NAME);
		setVORowName("PlanElementsVORow");
		setRowClass(PlanElementsVORow.class);
		setProviderKey("planElementList");
		setURLRequest(REQUEST_URI);
		
		// getParamsforRestcall sends this value as rangeSize, so one online request asks for up to
		// 9999 elements.
		setListRange(9999);
		// Same attribute names, in the same order, as the column aliases of the offline query in
		// buildPlanElementsQuery, including the computed contextElement and lovSqlFlag.
		setDefaultOfflineQueryAttributes("planId,charId,promptSequence,prompt,mandatoryFlag,displayedFlag,defaultValue,readOnlyFlag,informationFlag,valuesExistFlag,dataEntryHint,voAttr,resultColumnName,dataType,decimalPrecision,contextElement,lovSqlFlag");
   }

	
	/**
	 * Returns a new array over the current list; the rows themselves are shared with the list.
	 */
	public PlanElementsVORow[] getPlanElementList() 
	{
		return (PlanElementsVORow[]) getList().toArray(new PlanElementsVORow[getList().size()]);
	}
	
	
	/**
	 * Packs positional numeric parameters into the query payload, plus rangeStart and rangeSize
	 * taken from the current list window.
	 */
	private Params getParamsforRestcall(Integer planId, Integer txnNumber) {
			      Parameters classParams = new Parameters();
			    Parameter param1 = new Parameter(0, planId.toString(),
			                                     "oracle.jbo.domain.Number");
			    classParams.addParameter(param1);
			    Parameter param2 = new Parameter(1, txnNumber.toString(),
			                                     "oracle.jbo.domain.Number");
			    classParams.addParameter(param2);
			    Parameter param3 = new Parameter(2, planId.toString(),
			                                     "oracle.jbo.domain.Number");
			    classParams.addParameter(param3);
			    Parameter param4 = new Parameter(3, planId.toString(),
			                                     "oracle.jbo.domain.Number");
			    classParams.addParameter(param4);
						        
			        QueryData queryData = new QueryData(null, classParams);
			    Param par3 = new Param("query", queryData);
			    Param par4 = new Param("rangeStart", String.valueOf(getListFirst()));
			    Param par5 = new Param("rangeSize", String.valueOf(getListRange()));
					        
			    Params params = new Params();
			    params.addParam(par3);
			    params.addParam(par4);
			    params.addParam(par5);
		return params;
	}

public void buildPlanElementsQuery(Integer planId, Integer txnNumber)
 {
 // contextElement is 'Y' only when the transaction number is 31, 32 or 33 and char_id is in that
 // transaction's set; for example transaction 32 with char_id 164 gives 'N', because 164 is listed
 // only for 31 and 33. lovSqlFlag is 'Y' only for an unlisted char_id with sql_flag 2 and
 // values_exist_flag 1.
 setDefaultOfflineQuery(
 " SELECT plan_id planId, \n" +
 " char_id charId, \n" +
 " prompt_sequence promptSequence, \n" +
 " prompt prompt, \n" +
 " mandatory_flag mandatoryFlag, \n" +
 " displayed_flag displayedFlag, \n" +
 " default_value defaultValue, \n" +
 " read_only_flag readOnlyFlag, \n" +
 " information_flag informationFlag, \n" +
 " values_exist_flag valuesExistFlag, \n" +
 " data_entry_hint dataEntryHint, \n" +
 " vo_attr voAttr, \n" +
 " result_column_name resultColumnName, \n" +
 " datatype dataType, \n" +
 " decimal_precision decimalPrecision, \n" +
 " CASE WHEN 31=cast(? as number) AND char_id IN (162,163,164,165,2147483550) THEN 'Y' \n" +
 " WHEN 32=cast(? as number) AND char_id IN (162,163,2147483550) THEN 'Y' \n" +
 " WHEN 33=cast(? as number) AND char_id IN (162,163,164,165,199,2147483550) THEN 'Y' \n" +
 " ELSE 'N' END contextElement, \n" +
 " CASE WHEN char_id IN (3,10,12,13,14,15,16,17,19,20,21,22,25,26,27,28,29,30,31,32,33,34,35,43,44,47,54,60,63,66,67,110,121,122,147,154,155,156,158,162,163,164,165,166,167,175,176,177,183,188,189,199,2147483551,2147483552 \n" +
 " ,2147483553,2147483554,2147483555,2147483556,2147483557,2147483558,2147483601,2147483604,2147483605,2147483608,2147483627,2147483628,2147483630,2147483631,2147483550,2147483574,2147483575) THEN 'N' \n" +
 " WHEN sql_flag=1 THEN 'N' \n" +
 " WHEN sql_flag=2 AND values_exist_flag=1 THEN 'Y' \n" +
 " ELSE 'N' END lovSqlFlag \n" +
 " FROM eam_m_qa_plan_chars \n" +
 " WHERE plan_id=? \n"
 );
 // Bind values follow the four ? markers in order: the three CASE comparisons each take txnNumber
 // and the WHERE clause takes planId, so reordering would misbind.
 List variables = new ArrayList();
 variables.add(txnNumber); 
 variables.add(txnNumber); 
 variables.add(txnNumber); 
 variables.add(planId); 
 setWhereCondition("");
 setBindVariables(variables);
 }

public void initPlanElementList(Integer planId, Integer txnNumber) throws Exception {
	      // Both branches only prepare inputs; initList runs after either one.
	      if (isIsOffline()) {
          buildPlanElementsQuery(planId, txnNumber);
      } else {
    	  Params restParams = getParamsforRestcall(planId, txnNumber);
    	  setRestParams(restParams);
      }
      initList();
      
      //publish the offline list to the page flow scope
      if (isIsOffline()) {
    	  // Published before defaults are applied and before sorting.
    	  eAMUtility.setFieldFromValue(getList(), "#{pageFlowScope.qa_offline_plan_element_list}");
      }
      
      
      //default value is assigned for newValue
      PlanElementsVORow petmp = null;
      // Only rows without a new value take their default, so a value already on a row is kept; a
      // row with default "0" and null new value ends with "0".
      for(int i=0;i < getList().size();i++)
      {
    	  petmp = (PlanElementsVORow) getList().get(i);
    	  if(petmp.getDefaultValue() != null && petmp.getNewValue() == null)
    	     petmp.setNewValue(petmp.getDefaultValue());
      }
      
      sortByPromptSequence();
      
      //add previously set values to the plan elements
      boolean editWOComplete = ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}", Boolean.class));
      boolean mandatoryCheck = ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.mandarotyCheck}", Boolean.class));
      boolean compUnCompOperation = ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.compUnCompOperation}", Boolean.class));
      boolean editQAResults = ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editQAResults}", Boolean.class));
     // Previously entered values are overlaid when editing a completed work order under the
     // mandatory check, when completing or uncompleting an operation, or when editing QA results.
     if ((editWOComplete && mandatoryCheck) || compUnCompOperation || editQAResults){
          updateTxPlansElementsToList(planId, editQAResults);
          eAMUtility.setFieldFromValue(true, "#{pageFlowScope.editWOPostQResults}");
      }

      // Fired once after all loading, defaulting, sorting and overlaying, so bound pages see the
      // final rows.
      this.providerChangeSupport.fireProviderRefresh(getProviderKey());
  }

public void updateTxPlansElementsToList(int selectedPlanId, boolean editQAResults) {
	
	// The results string comes from postResultsString during a complete or uncomplete operation,
	// otherwise from qaPostResults.
	Boolean completeOperation = ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.compUnCompOperation}", Boolean.class));
	String qaPostResults="";
	if(completeOperation){
		qaPostResults = ((String)eAMUtility.getValueFromBinding("#{pageFlowScope.postResultsString}", String.class));
	}else{
		qaPostResults =((String)eAMUtility.getValueFromBinding("#{pageFlowScope.qaPostResults}", String.class));
	}
            
     //Checking for null or empty in the result String
    if(qaPostResults!=null && !qaPostResults.isEmpty()){       
    String PARAM_RECORD_DELIMITER = "!!,,!!";
    String PARAM_ATTR_DELIMITER = "!!::!!";
    String PARAM_DETAIL_DELIMITER = ":::";
    String PARAM_RECORD = PARAM_RECORD_DELIMITER;

    // Records alternate plan id and that plan's attribute block, so an even index holds an id and
    // the next index its data; "101!!,,!!a!!::!!b" gives ["101","a!!::!!b"]. A non-numeric id
    // throws NumberFormatException, and an odd element count makes planData[i+1] throw.
    String[] planData = qaPostResults.split(PARAM_RECORD, -1);
    for(int i = 0; i < planData.length; i+=2){
    	int planId=Integer.parseInt(planData[i]);
        boolean error = false;
    	        	
        if(planId==selectedPlanId){
           // Attributes are split on "!!::!!", and each attribute's second ":::" part must be
           // "charId=value".
           String[] paraAttr =  planData[i+1].split(PARAM_ATTR_DELIMITER, -1);
        
            for (int j =0; j < paraAttr.length; j++) {
                String[] paramDetails = paraAttr[j].split(PARAM_DETAIL_DELIMITER, -1);
                
		
		  // For detail "x:::45=12.5" this gives ["45","12.5"], and 12.5 goes to the first row
		  // whose charId is 45. A value containing "=" is cut at it: "45=a=b" sets "a".
		  String[] charIdandValue = paramDetails[1].split("=",-1);
                 //Assign the previous set Values to the List according to their CharIds
				    PlanElementsVORow petmp = null;
				      for(int k=0;k < getList().size();k++)
				      { 
				    	  petmp = (PlanElementsVORow) getList().get(k);
				    	  if(charIdandValue[0].equals(petmp.getCharId().toString())){
				    	     petmp.setNewValue(charIdandValue[1]);
				    	     break;
				    	     }
				      }
              }	
		        
		        if(!error)
		        {
                    // Outside result editing, the plan's entered status is updated through the
                    // ListOfPlansVO data control; any exception from that call is swallowed, so
                    // the overlay still completes.
                    if(!editQAResults)
		          {
                      List pnames = new ArrayList();
                      List ptypes = new ArrayList();
                      List params = new ArrayList();

                      pnames.add("planId");
                      ptypes.add(Integer.class);
                      params.add(Integer.valueOf(planId));
                      
                 	  try { 
                 	   AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "updateEnteredStatus", pnames, params, ptypes);
                 	 } catch (Exception e) {}
				  }  
      }
        
   }	     
 }
}
}

public void displayMessages(){
   
    // Only status "40" (case-insensitive) copies txnStatusMessage into view scope and sets the
    // show and status flags; any other or null status leaves view scope untouched.
    String transactionId=(String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
               
    if(transactionId!=null && transactionId.equalsIgnoreCase("40")){
     String txnStatusMessage=(String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
     eAMUtility.setFieldFromBinding("#{1==1}", "#{viewScope.qaPostShowMessage}");
     eAMUtility.setFieldFromBinding("false", "#{viewScope.qaPostStatus}");
     eAMUtility.setFieldFromBinding(txnStatusMessage, "#{viewScope.qaPostMessage}");
    }
}
	
	
/**
 * Clears every row's new value, including defaults applied during loading.
 */
public void resetPlanElementValues(){
    PlanElementsVORow petmp = null;
    for(int i=0;i < getList().size();i++)
        {
          petmp = (PlanElementsVORow) getList().get(i);
    	  petmp.setNewValue(null);
        }
}
  

 /**
  * Each row is matched on voAttr against six fixed names; since a row has one voAttr, at most one
  * branch sets it. Unmatched rows keep their value, and a null argument clears a matched row.
  */
 public void defaultContextValues(String assetGroup, String assetSerialNumber, String assetInstanceNumber,String workOrderNumber, String operationNumber, String activityName) {		 	
	     PlanElementsVORow petmp = null;
	      for(int i=0;i < getList().size();i++)
	      {
	    	  petmp = (PlanElementsVORow) getList().get(i);
	    	  if("ASSET_GROUP".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(assetGroup);
	    	  if("ASSET_NUMBER".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(assetSerialNumber);
	    	  if("ASSET_INSTANCE_NUMBER".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(assetInstanceNumber);
	    	  if("ASSET_ACTIVITY".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(activityName);
	    	  if("WORK_ORDER".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(workOrderNumber);
	    	  if("MAINTENANCE_OP_SEQ".equals(petmp.getVoAttr()))
	    	     petmp.setNewValue(operationNumber);
	    	  }
	    }
	   
    public void nextSetPlanElementList() throws Exception
   {
        // listRangeScan runs first, so the sort and refresh cover the list as it stands after the
        // scan.
        listRangeScan();
        sortByPromptSequence();
        this.providerChangeSupport.fireProviderRefresh(getProviderKey());
   }

     public void resetPlanElementList()
   {
        // The list is emptied in place, then bound pages are notified.
        getList().clear();
        this.providerChangeSupport.fireProviderRefresh(getProviderKey());
   }
	

public Boolean postResults(Integer orgId, Integer txnNumber, String postResults, List messages) throws Exception {
	String response = null;
	
	// Built for both paths: offline the serialized params become the queued transaction payload,
	// online they are the request body. A null orgId or txnNumber throws here through toString.
	Params restParams = getParamsforRestcallInsert(orgId, txnNumber, postResults);
	String responseCode = "";
	String responseMsg = "";
	if(isIsOffline()) {
		  // The same random access id is the queued transaction's premise key and the ACCESS_ID of
		  // the local row written by offlineAddQualityResults, tying the two together.
		  UUID accessIdForAdd = UUID.randomUUID();
		  boolean statusOk = true;
	 	  List premises = new ArrayList();
	      PubItem pubItem = new PubItem("EAM_M_QA_RESULTS", accessIdForAdd.toString(), null);
	      premises.add(pubItem);
 	      String wipEntityId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", String.class);     
	      String parentTxnId = "";    // Check if there are already txns impacting this work order
		  // A parent is looked up only in offline mode "Y" for transactions 31 or 33 with a work
		  // order id. Otherwise, or when the lookup returns null or "", a new parent transaction
		  // is created.
		  if("Y".equals(eAMAppGlobal.isOfflineMode()) && txnNumber != null && (txnNumber.intValue() == 31 ||(txnNumber.intValue() == 33)) && wipEntityId != null) {  
              parentTxnId=qualityPlanElements.getParentTxnId(wipEntityId);
		  }
		  
		  if (parentTxnId != null && !"".equals(parentTxnId)) {
			  UUID transactionIdUUID = UUID.randomUUID();
			  String transactionId = transactionIdUUID.toString();
			  statusOk = OfflineTransaction.createChildTransaction(parentTxnId, transactionId, "POST_QA_PLAN_RESULTS", restParams.toString(), premises);
		  }
		  else {   // Create a new parent txn
			  statusOk = OfflineTransaction.createTransaction("POST_QA_PLAN_RESULTS", restParams.toString(), premises);
		  }
		  
		  // The local row is written only after queuing succeeds; failure at either step yields
		  // "Error".
		  if (statusOk) {      
		      statusOk = offlineAddQualityResults(accessIdForAdd.toString());
		  }
		  
		  if (statusOk) {
			  responseCode = "Success";
			  responseMsg = "Request to add quality plan is " + responseCode;
		  }
		  else {
			  responseCode = "Error";
			  responseMsg = "Request to add quality plan is failed";
		  }
		}
		else {
			// External entity features are disabled before parsing. If the factory rejects them,
			// the exception is ignored and parsing continues with entity expansion still off.
			response = EAMRestUtil.invokeRestService4(REQUEST_URI_POST_RESULTS, restParams.toString());
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    // keep external entities out of the parsed response
		    try {
		        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    } catch (ParserConfigurationException e) {}
		    factory.setExpandEntityReferences(false);
		    DocumentBuilder builder = null;
		    builder = factory.newDocumentBuilder();
		    Document document = builder.parse(new InputSource(new StringReader(response)));
		    Element rootElement = document.getDocumentElement();
		    
		    // A missing tag yields null, and a null code is treated as success below.
		    responseCode = getStringFromElement("responseCode", rootElement);
		    responseMsg = getStringFromElement("responseMsg", rootElement);
		}
	
	// Only an explicit "Error" code appends the message to the caller's list and returns FALSE;
	// "Success", null or any other code returns TRUE.
	if(responseCode != null && responseCode.equals("Error")) {
		messages.add((String)responseMsg);
		return Boolean.FALSE;
	}else
		return Boolean.TRUE;	
	
}

/**
 * Works like postResults, except that offline it reuses the existing access id from QRAccessId and
 * writes no local row; it queues under the same POST_QA_PLAN_RESULTS type.
 */
public Boolean updateResults(Integer collectionId, Integer ocurrenceId, Integer orgId, Integer planId, Integer txnNumber, String postResults, List messages) throws Exception {
	Params restParams = getParamsforRestcallUpdate(collectionId, ocurrenceId, orgId, planId, txnNumber, postResults);
	String responseCode = "";
	String responseMsg = "";
	if(isIsOffline()) {
		boolean statusOk = true;
		String accessIdForUpdate = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.QRAccessId}", String.class);
	 	List premises = new ArrayList();
	    PubItem pubItem = new PubItem("EAM_M_QA_RESULTS", accessIdForUpdate, null);
	    premises.add(pubItem);
	    String wipEntityId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", String.class);				                 

 	    String parentTxnId = "";    // Check if there are already txns impacting this work order
		  
        if("Y".equals(eAMAppGlobal.isOfflineMode()) && txnNumber != null && (txnNumber.intValue() == 31 ||(txnNumber.intValue() == 33)) && wipEntityId != null) { 
                    parentTxnId=qualityPlanElements.getParentTxnId(wipEntityId);
		  }
		  
		  if (parentTxnId != null && !"".equals(parentTxnId)) {
			  UUID transactionIdUUID = UUID.randomUUID();
			  String transactionId = transactionIdUUID.toString();
			  statusOk = OfflineTransaction.createChildTransaction(parentTxnId, transactionId, "POST_QA_PLAN_RESULTS", restParams.toString(), premises);
		  }
		  else {   // Create a new parent txn
			  statusOk = OfflineTransaction.createTransaction("POST_QA_PLAN_RESULTS", restParams.toString(), premises);
		  }
		  				    
		if(statusOk) {				                 
			 responseCode = "Success";
			 responseMsg = "Request to update quality plan is " + responseCode;
		}
		else {
			 responseCode = "Error";
			 responseMsg = "Request to update quality plan is failed";
		}
	}
	else {
		String response = null;
	    response = EAMRestUtil.invokeRestService4(REQUEST_URI_POST_RESULTS, restParams.toString());
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    // keep external entities out of the parsed response
	    try {
	        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (ParserConfigurationException e) {}
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = null;
	    builder = factory.newDocumentBuilder();
	    Document document = builder.parse(new InputSource(new StringReader(response)));
	    Element rootElement = document.getDocumentElement(); 
		responseCode = getStringFromElement("responseCode", rootElement);
	    responseMsg = getStringFromElement("responseMsg", rootElement);
	}

	if(responseCode != null && responseCode.equals("Error"))	{
		messages.add((String)responseMsg);
		return Boolean.FALSE;
	   }else
		   return Boolean.TRUE;	
	
}


/**
 * Three positional values: organization, transaction number and the results string. A null orgId
 * or txnNumber throws NullPointerException.
 */
private Params getParamsforRestcallInsert(Integer orgId, Integer txnNumber, String postResults) 
{
	Param param1 = new Param(orgId.toString());
    Param param2 = new Param(txnNumber.toString());
    Param param3 = new Param(postResults);
    
    Params params = new Params();
    params.addParam(param1);
    params.addParam(param2);
    params.addParam(param3);
    
	return params;
}


/**
 * Nine positional values. The literals "3", "1" and "0" are sent unchanged around the ids, and any
 * null id throws through toString.
 */
private Params getParamsforRestcallUpdate(Integer collectionId, Integer ocurrenceId, Integer orgId, Integer planId, Integer txnNumber, String postResults) 
{
	Param param1 = new Param("3");
    Param param2 = new Param(collectionId.toString());
    Param param3 = new Param(ocurrenceId.toString());
    Param param4 = new Param(orgId.toString());
    Param param5 = new Param(planId.toString());
    Param param6 = new Param(txnNumber.toString());
    Param param7 = new Param("1");
    Param param8 = new Param("0");
    Param param9 = new Param(postResults);
    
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
    
	return params;
}

/**
 * Returns the value of the first child of the first matching descendant, or null when the tag is
 * absent or empty; <responseCode>Error</responseCode> gives "Error". If that first child is an
 * element, the DOM returns null as its node value.
 */
protected String getStringFromElement(String tagName, Element element) {
    NodeList list = element.getElementsByTagName(tagName);
    if (list != null && list.getLength() > 0) {
      NodeList subList = list.item(0).getChildNodes();
      if (subList != null && subList.getLength() > 0) {
        return subList.item(0).getNodeValue();
      }
    }
    return null;
  }

        /**
         * Collections.sort is stable, so rows with equal prompt sequences keep their loaded order.
         * A null prompt sequence throws NullPointerException in compareTo.
         */
        public void sortByPromptSequence() {
        Collections.sort(this.getList(), new Comparator() 
        {
        @Override
        public int compare(Object o1, Object o2) 
        {
        	PlanElementsVORow elementsSeq1 = (PlanElementsVORow) o1;
        	PlanElementsVORow elementsSeq2 = (PlanElementsVORow) o2;
        
        Integer promptSequence1 = elementsSeq1.getPromptSequence();
        
        Integer promptSequence2 = elementsSeq2.getPromptSequence();
        
        // numeric comparison, so 10 sorts after 9
        return promptSequence1.compareTo(promptSequence2);
        }
        });
        }


/**
 * Builds one "voAttr=?" assignment per iterator row, comma-separated except after the last, then
 * adds the key. Rows with voAttr X and Y give " UPDATE EAM_M_QA_RESULTS SET X=?, Y=? WHERE
 * access_id=? ". Column names are concatenated into the SQL; values are bound.
 */
public Boolean offlineUpdateQualityResults(String accessId)
{
	String statement = " UPDATE EAM_M_QA_RESULTS SET ";
	List variables = new ArrayList();
	//get transactions UI data
    ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator(); 
    PlanElementsVORow petmp = null;
    for(int i=0;i < biter.getTotalRowCount();i++)
      {
    	// Moving the current index is what makes getDataProvider return row i; the iterator is
    	// left on the last row afterwards.
    	biter.setCurrentIndex(i);
        petmp = (PlanElementsVORow) biter.getDataProvider();
    	if(i != biter.getTotalRowCount() -1)
    		statement += petmp.getVoAttr() + "=?, ";
    	else
    		statement += petmp.getVoAttr() + "=? ";
    	variables.add(petmp.getNewValue());
      }
    
	statement += "WHERE access_id=? ";	
	variables.add(accessId);
    	    
    Boolean addOrUpdateRecord = addOrUpdateRecord(statement, variables);   
    return addOrUpdateRecord;
  }

/**
 * Eight fixed columns come first, then WIP_ENTITY_ID and WORK_ORDER_ID only for a positive work
 * order id, then one column per iterator row. Each column adds one placeholder and one variable in
 * the same order, so two rows with work order 500 give 12 columns, 12 ? marks and 12 values.
 */
public Boolean offlineAddQualityResults(String accessId)
{
	String insertStatement = "INSERT INTO EAM_M_QA_RESULTS(";
	String columns = "ACCESS_ID,NAME,PLAN_ID,ORGANIZATION_ID,TRANSACTION_NUMBER,CREATION_DATE,LAST_UPDATE_DATE,ASSET_GROUP_ID";
	String values = "?,?,?,?,?,?,?,?";
	List variables = new ArrayList();
	//get transactions UI data
  ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
  AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
  BasicIterator biter = iter.getIterator(); 
  PlanElementsVORow petmp = null;
  
  Integer planId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
  Integer orgId = (Integer) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", Integer.class);
  Integer txnNumber = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
  Integer assetGroupId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetGroupId}", Integer.class);
  String planName = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planName}", String.class);
  Integer wipEntityId = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", Integer.class);	
  // Formatted in the device's default time zone; the same string fills both CREATION_DATE and
  // LAST_UPDATE_DATE.
  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  String now = sdf.format(new Date(System.currentTimeMillis()));
  variables.add(accessId);
  variables.add(planName);
  variables.add(planId);
  variables.add(orgId);
  variables.add(txnNumber);

 
  
  variables.add(now);
  variables.add(now);
  variables.add(assetGroupId);
  
  // Both work order columns receive the same wipEntityId value.
  if(wipEntityId != null && wipEntityId.intValue() > 0) {
	  columns += ",WIP_ENTITY_ID,WORK_ORDER_ID";
	  values += ",?,?";
	  variables.add(wipEntityId);
	  variables.add(wipEntityId);
  }
  
  for(int i=0;i < biter.getTotalRowCount();i++)
  {
	biter.setCurrentIndex(i);
	petmp = (PlanElementsVORow) biter.getDataProvider();
	columns += "," + petmp.getVoAttr();
	values +=",?";
	variables.add(petmp.getNewValue());
  }
  
  insertStatement += columns + ") values (" + values + ")";
	    
  Boolean addOrUpdateRecord = addOrUpdateRecord(insertStatement, variables);   
  return addOrUpdateRecord;
 }
}
