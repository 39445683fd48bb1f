/*
 * Contract for implementing beans: getLovNavigation returns a String, two handlers take AMX
 * range-change or value-change events, and onDoneInLov and isFirstVisible take action events.
 */
package oracle.apps.fnd.mobile.common.ebsCustomLov;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;

public interface LongListManageBean {
	public String getLovNavigation();

	public void invokeRangeScan(RangeChangeEvent rangeChangeEvent);

	public void invokeSearch(ValueChangeEvent valueChangeEvent);

	public void onDoneInLov(ActionEvent actionEvent);

	public void isFirstVisible(ActionEvent actionEvent);

}
