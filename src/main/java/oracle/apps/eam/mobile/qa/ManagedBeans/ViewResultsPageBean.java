/*
 * Backs a quality-results page. initViewResultsList loads the result list through the
 * ViewResultsVO data control using pageFlowScope values. getResultDetails copies values from the
 * matching result row into the plan-element rows. openPopUp shows a container popup when offline,
 * or otherwise hands off to the attachments feature through getAttachmentsNavigation. The class
 * keeps no fields: all shared state lives in pageFlowScope, applicationScope, the page bindings
 * and the container's JavaScript local storage.
 */
package oracle.apps.eam.mobile.qa.ManagedBeans;

import java.util.ArrayList;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.qa.ViewResultsVORow;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

public class ViewResultsPageBean {

	/**
	 * Builds three parallel lists of parameter names, types and values, then calls initResultList
	 * on the ViewResultsVO data control. Position k in each list describes the same parameter, so
	 * adding or reordering an entry means changing all three lists. Any exception is logged and
	 * the data-control call is skipped, but the End log line still runs; this includes a null
	 * transaction number, which throws when unboxed in the branch checks.
	 */
	public void initViewResultsList() {
		
		AppLogger.logInfo(getClass(), "initViewResultsList()", "Start");
		List<String> pnames = new ArrayList<String>();
		List<Class> ptypes = new ArrayList<Class>();
		List<Object> params = new ArrayList<Object>();
	
		try{
			
			//Get transaction number
			Integer txnNumber = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
			
			//Set Asset / Instance
			if(txnNumber.intValue() == 32){
				// At most one header branch runs, since each tests a different transaction number.
				// Any other number leaves both headers unchanged and still loads the results.
				eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}", "#{pageFlowScope.qualityMainHeader}");
				eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}", "#{pageFlowScope.qualitySubHeader}");
			}
				
			//Set Work order
			if(txnNumber.intValue() == 31){
				eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_workOrderName}", "#{pageFlowScope.qualityMainHeader}");
				eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}", "#{pageFlowScope.qualitySubHeader}");
			}
			
			//Set operation
			if(txnNumber.intValue() == 33){
				String workOrderName = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_workOrderName}", String.class);
				Integer opSeqNum = (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_operationSeqNum}", Integer.class);
				
				// Joins the work order name and operation sequence with a dash, so WO100 and 10
				// give WO100-10. A null name shows as null-10, while a null sequence throws, which
				// the catch logs, and the results are then not loaded.
				eAMUtility.setFieldFromValue(workOrderName + "-" + opSeqNum.toString(), "#{pageFlowScope.qualityMainHeader}");
				eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}", "#{pageFlowScope.qualitySubHeader}");
			}
			pnames.add("orgId");
			pnames.add("planId");
			pnames.add("txnNumber");
			pnames.add("assetGroupId");
			pnames.add("assetNumber");
			pnames.add("workOrderId");
			pnames.add("operationSequence");
			
			// The fifth entry is the only String type, matching the String asset instance number
			// read as the fifth value below.
			ptypes.add(Integer.class);
			ptypes.add(Integer.class);
			ptypes.add(Integer.class);
			ptypes.add(Integer.class);
			ptypes.add(String.class);
			ptypes.add(Integer.class);
			ptypes.add(Integer.class);
			
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_orgId}", Integer.class));
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class));
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class));
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetGroupId}", Integer.class));
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}", String.class));
			// The workOrderId parameter takes its value from the qa_plist_wipEntityId binding, not
			// from the work order name used in the header.
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", Integer.class));
			params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_operationSeqNum}", Integer.class));
			
			AdfmfJavaUtilities.invokeDataControlMethod("ViewResultsVO", null, "initResultList", pnames, params, ptypes);

			}
			catch(Exception e){
				AppLogger.logException(getClass(), "initViewResultsList()", e);
			}
			AppLogger.logInfo(getClass(), "initViewResultsList()", "End");
	}
	
	/**
	 * For each plan-element row, scans every result row, so the work grows as elements times
	 * results. A result row matches when its collection id equals pageFlowScope.collectionId or
	 * its access id equals QRAccessId. On a match, the row's attribute named by the element's
	 * upper-cased voAttr is copied into the element's new and backup values. When several rows
	 * match, the last one wins, and an element with no match keeps its earlier values. Both
	 * iterators are left on their last row.
	 */
	public void getResultDetails(ActionEvent actionEvent) throws Exception{

		    ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", 
		        Object.class);
		    
		    AmxAccessorIteratorBinding iterElement = 
		        (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());

	        BasicIterator biterElement = iterElement.getIterator();
	        // Both ids are compared as strings against toString of the row values, so a numeric id
	        // in a row matches its decimal text.
	        String collectionId1 = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.collectionId}", String.class);
	        String qrAccessId = (String) eAMUtility.getValueFromBinding("#{pageFlowScope.QRAccessId}", String.class);
	        
	        ve = AdfmfJavaUtilities.getValueExpression("#{bindings.resultListIterator}", 
	            Object.class);
	        AmxAccessorIteratorBinding iterResult = 
	            (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());

	        BasicIterator biterResult = iterResult.getIterator();

	        for(int i=0;i<biterElement.getTotalRowCount();i++){
	            biterElement.setCurrentIndex(i);

	            PlanElementsVORow petmp = (PlanElementsVORow)biterElement.getDataProvider();
	            String voattr = petmp.getVoAttr(); //attribute set in result list
	            String resultAttr = petmp.getResultColumnName(); //actual column name for result
	            String prompt = petmp.getPrompt();

	            for(int j=0;j<biterResult.getTotalRowCount();j++){
	                biterResult.setCurrentIndex(j);
	                // The try covers one result row at a time. A failed cast, a null voAttr or a
	                // non-String attribute value is logged, and the scan moves on to the next row.
	                // Errors while fetching the iterators above are not caught and leave the
	                // method.
	                try{
	                    ViewResultsVORow vrtmp = (ViewResultsVORow)biterResult.getDataProvider();

	                    if((vrtmp.getCOLLECTION_ID() != null && vrtmp.getCOLLECTION_ID().toString().equals(collectionId1)) || (vrtmp.getACCESS_ID() != null && vrtmp.getACCESS_ID().toString().equals(qrAccessId)))
	                    {

	                    	String attrValue = (String) biterResult.getAttributeValue(voattr.toUpperCase().toUpperCase());

	                    	// A matching row whose attribute is null clears any value an earlier
	                    	// match had set.
	                    	if(attrValue != null){
		                        petmp.setNewValue(attrValue);
		                        petmp.setBackupValue(attrValue);
	                    	}
	                    	else{
	                    		petmp.setNewValue(null);
	                    		petmp.setBackupValue(null);
	                    	}
	                    }
	                }
	                catch(Exception e){
	                	AppLogger.logException(getClass(), "getResultDetails()", e);
	                }
	            }
	        }

	}
	
	/**
	 * Always executes the initQualityResultSummary binding first, then branches on
	 * pageFlowScope.isOffline. A null flag throws on unboxing before either branch runs.
	 */
	public void openPopUp(ActionEvent actionEvent) {
		MethodExpression me = AdfmfJavaUtilities.getMethodExpression(
				"#{bindings.initQualityResultSummary.execute}", Object.class,
				new Class[] {});
		me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});

		Boolean isOffline = (Boolean) AdfmfJavaUtilities
				.getELValue("#{pageFlowScope.isOffline}");
		if (isOffline) {
			String popupLinkFrom = "Attachment_cl";
			Object[] jsparameters = { popupLinkFrom };
			Object errorMsg = AdfmfContainerUtilities
					.invokeContainerJavaScriptFunction(AdfmfJavaUtilities
							.getFeatureId(),
							"EamPopUp.popupUtilsShowPopup", jsparameters);

			AppLogger.logInfo(getClass(), "openPopUp()", "Error opening popup="
					+ errorMsg);
		} else {

			getAttachmentsNavigation(actionEvent);
		}
	}

	/**
	 * Gathers the occurrence, collection and plan ids and the upload description, and configures
	 * the attachment list query with them. It then records this feature as the source and the
	 * attachments feature as the target, in both JavaScript local storage and applicationScope,
	 * and finally resets the attachments feature.
	 */
	public void getAttachmentsNavigation(ActionEvent action) {

		
		String occurenceId = (String) eAMUtility.getValueFromBinding(
				"#{pageFlowScope.qrOccurrence}", String.class);
		String collectionId = (String) eAMUtility.getValueFromBinding(
				"#{pageFlowScope.collectionId}", String.class);
		String planId = (String) eAMUtility.getValueFromBinding(
				"#{pageFlowScope.qrPlanId}", String.class);
		String planName = (String) eAMUtility.getValueFromBinding(
				"#{pageFlowScope.qa_plist_planName}", String.class);
		// The bundle must be loaded before the next read, which resolves its message through the
		// EAMMessagesBundle variable registered by this call.
		AdfmfJavaUtilities.loadXliffResourceBundle(
				"oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
				"EAMMessagesBundle");
		String uploadDescription = (String) eAMUtility
				.getValueFromBinding(
						"#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}", String.class);

		eAMUtility.setAttachmentListQueryProperties(collectionId, true,
				"QA_RESULTS", occurenceId, collectionId, planId, null, null,
				50, true, 0, 0, "MISC", uploadDescription);
		eAMUtility
				.setFieldFromValue(
						"applicationScope.resultAttachmentsCount",
						"#{applicationScope.AttachmentListBean.attachmentCountVariable}");
		
		// The from and to keys are stored one call at a time, and prepareJsLs runs only after both
		// are set.
		Object[] jsparameters = {"LoginFeatureFrom",AdfmfJavaUtilities.getFeatureId()};
		AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamLocalStorage.setLocalStorage",jsparameters);
		jsparameters = new Object[]{"LoginFeatureTo","oracle.apps.eam.Attachments"};
		AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamLocalStorage.setLocalStorage",jsparameters);
		AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamLocalStorage.prepareJsLs",new Object[0]);
		
		AppsUtil.setELString("#{applicationScope.Login_featureFrom}", AdfmfJavaUtilities.getFeatureId());
		AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.Attachments");
		
		
		// Runs last, after both the local-storage keys and the applicationScope values are in
		// place.
		AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments",true);			

	}
}
