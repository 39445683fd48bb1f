package oracle.apps.eam.mobile.qa.ManagedBeans;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.eAMUtility;

public class attributeLovPageBean {

	public void isFirstVisible(ActionEvent actionEvent) {

		ValueExpression veFrom = AdfmfJavaUtilities
				.getValueExpression(
						"#{viewScope.Attr_displaySearch}",
						String.class);
		String displayHeader = (String) veFrom
				.getValue(AdfmfJavaUtilities.getELContext());

		/***
		 * Need to call the container to ensure if the record is first before we
		 * ask the container to render the search edit text field.
		 */
		if (null ==  displayHeader || 
				!displayHeader.equalsIgnoreCase("true")) {


			// The container is given the list id, this class name and the callback name, and
			// answers through backFromIsFirstRecordShown.
			Object[] jsparameters = {
					"qaLovList",getClass().getName(),
					"backFromIsFirstRecordShown" };
			AdfmfContainerUtilities
					.invokeContainerJavaScriptFunction(
							AdfmfJavaUtilities.getFeatureId(),
							"SimpleSearch.isFirstRecordShown", jsparameters);
		}
	}

	/**
	 * Called back from the JavaScript function SimpleSearch.isFirstRecordShown.
	 * 
	 * @param response "true" when the first record is shown
	 */
	public void backFromIsFirstRecordShown(
			String response) {

		if (response.equals("true")) {

			
			// Only "true" is stored, so once the search field is shown it is never hidden by this
			// callback.
			AdfmfJavaUtilities.setELValue(
					"#{viewScope.Attr_displaySearch}",
					response);
			// Pushes the changed view-scope value to the page.
			AdfmfJavaUtilities.flushDataChangeEvent();

		}
	}
	
	/**
	* Stores the selected LOV value as the work order name when the current attribute is WORK_ORDER
	*/
	public void getDepenValue(
			ActionEvent actionEvent) {
		String currentVoAttr = (String) eAMUtility
				.getValueFromBinding("#{viewScope.voAttr}",
						String.class);
		String currentSelectedValue = (String) eAMUtility
				.getValueFromBinding(
						"#{pageFlowScope.selectedNewValue}",
						String.class);
		// With the constant first, a null attribute is simply skipped.
		if ("WORK_ORDER".equals(currentVoAttr)) {

			eAMUtility
					.setFieldFromBinding(
							"#{pageFlowScope.selectedNewValue}",
							"#{pageFlowScope.qa_plist_workOrderName}",
							String.class);

		}
	}
	

	  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
		    // Runs when the list range changes, to fetch the next set of LOV rows.
		    MethodExpression me =
		      AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetQaLovList.execute}", Object.class,
		                                             new Class[] {  });
		    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
		  }

}
