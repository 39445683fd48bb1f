/*
 * Contract an implementing bean must fulfil: getLovNavigation returns a String, and three handlers
 * receive AMX value-change or range-change events.
 */
package oracle.apps.fnd.mobile.common.ebsCustomLov;

import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;

public interface CustomLovManageBean {
	public String getLovNavigation();

	public void invokeSearchWOs(ValueChangeEvent valueChangeEvent);

	public void invokeRangeScan(RangeChangeEvent rangeChangeEvent);

	public void inputChangeListener(ValueChangeEvent valueChangeEvent);
}
