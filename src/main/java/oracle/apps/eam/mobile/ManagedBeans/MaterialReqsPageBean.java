/*
 * Handles paging for a work-order material requirements list through the simple-search bean
 * interface, and opens an existing express material. Only invokeRangeScan and
 * navigateViewExpressMaterial do any work; the other interface methods are left empty.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;

public class MaterialReqsPageBean implements ManagedBean {


    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWoMaterialReqList.execute}", Object.class,
                                                   new Class[] { });
        // Fetches the next set through nextSetWoMaterialReqList; the event's range values are not
        // read.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
    }

    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
    }

    @Override
    public void backFromIsFirstRecordShown(String response) {
    }

    @Override
    public void invokeScan(ActionEvent actionEvent) {
    }

    @Override
    public void invokeSort(ActionEvent actionEvent) {
    }

    @Override
    public void invokeInit(ActionEvent actionEvent) {
    }

    public void navigateViewExpressMaterial(ActionEvent actionEvent) {
        
        String context = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_context}", String.class);
        // initExistingMaterial runs only when the page-flow context is exactly "EXPRESS_MATERIAL";
        // a null or different context does nothing, and this method performs no navigation.
        if(context != null && context.equals("EXPRESS_MATERIAL")){
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initExistingMaterial.execute}", Object.class,
                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        }
    }


}
