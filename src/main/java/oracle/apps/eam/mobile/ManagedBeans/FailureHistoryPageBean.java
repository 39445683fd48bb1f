/*
 * Implements the simple-search callbacks for a failure history list, but only range scrolling does
 * anything: invokeRangeScan runs the nextSetFailureList binding to load the next batch of rows.
 * Scan, init, search, sort and both first-row callbacks have empty bodies, so those events leave
 * the list unchanged.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;

public class FailureHistoryPageBean implements ManagedBean
{


    @Override
    public void invokeScan(ActionEvent actionEvent)
    {
    }

    @Override
    public void invokeInit(ActionEvent actionEvent)
    {
    }

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent)
    {
        // The range event is not read; each call simply requests the next set.
        MethodExpression me =
        AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetFailureList.execute}",
            Object.class, new Class[] { });
         me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent)
    {
    }

    @Override
    public void invokeSort(ActionEvent actionEvent)
    {
    }

    @Override
    public void isFirstVisible(ActionEvent actionEvent)
    {
    }

    @Override
    public void backFromIsFirstRecordShown(String response)
    {
    }
}
