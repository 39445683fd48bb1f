/*
 * Fills the simple-search ManagedBean contract for the quality plan list, where only range changes
 * do any work. invokeRangeScan runs the nextSetPlanList binding, while search, scan, sort, init
 * and the first-record callbacks are left empty.
 */
package oracle.apps.eam.mobile.qa.ManagedBeans;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;

public class qualityPlanList implements ManagedBean{
	  public qualityPlanList() {
	    super();
	  }

	  @Override
	  public void invokeSearch(ValueChangeEvent valueChangeEvent) {

	  }

	  @Override
	  public void invokeScan(ActionEvent actionEvent) {
	  }

	  @Override
	  public void invokeSort(ActionEvent actionEvent) {
	  }

	  @Override
	  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
		    // Fetches the next set of plans when the list range changes.
		    MethodExpression me =
		      AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetPlanList.execute}", Object.class,
		                                             new Class[] {  });
		    // Passes no arguments and ignores the returned value. The page must define a
		    // nextSetPlanList method binding for this expression to resolve.
		    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
		  }

	  @Override
	  public void invokeInit(ActionEvent actionEvent) {
	  }

	  @Override
	  public void isFirstVisible(ActionEvent actionEvent) {
	  }

	  @Override
	  public void backFromIsFirstRecordShown(String response) {
	  }
}
