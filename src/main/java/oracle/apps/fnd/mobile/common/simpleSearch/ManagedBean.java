/*
 * Contract for the backing bean of a searchable, paged list page: one handler per page event
 * (init, range change, scan, search, sort), plus a first-record visibility check with its string
 * callback.
 */
package oracle.apps.fnd.mobile.common.simpleSearch;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;

/**
 * Page actions of a searchable, paged list page.
 */
public interface ManagedBean {
    void invokeInit(ActionEvent actionEvent);

    void invokeRangeScan(RangeChangeEvent rangeChangeEvent);

    void invokeScan(ActionEvent actionEvent);

    void invokeSearch(ValueChangeEvent valueChangeEvent);

    void invokeSort(ActionEvent actionEvent);

    void isFirstVisible(ActionEvent actionEvent);

    void backFromIsFirstRecordShown(String response);
}
