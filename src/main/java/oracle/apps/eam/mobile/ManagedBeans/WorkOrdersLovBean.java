/*
 * Drives a long-list LOV for picking a work order, working through EL bindings, pageFlowScope
 * variables and container JavaScript calls. getLovNavigation and workOrderChangeListener share the
 * workOrderValueChanged flag. When the user types a number, the listener initializes the list and
 * tries a direct match, then sets the flag so the next navigation call skips re-initialization and
 * only clears the flag. A unique match completes the selection and loads filter attributes without
 * the LOV. No match clears the work order and opens a search popup.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Managed bean for the Work Orders LOV.
 */

public class WorkOrdersLovBean implements LongListManageBean{

    /**
     * Set by workOrderChangeListener and read, then reset, by getLovNavigation, so a typed entry
     * is not re-initialized twice.
     */
    private Boolean workOrderValueChanged = false;
    /**
     * Only setWorkOrderValueChanged fires change events; direct assignments to the field elsewhere
     * in this class notify no listener.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(this.getClass(),"getLovNavigation()", "Start");
        // For example, after the listener has set the flag to true, this call skips
        // initWorkOrderList and resets the flag; the next call initializes again.
        if ( !workOrderValueChanged ){
            setupVariables();
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderList.execute}",Object.class,new Class[]{});
            me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});
        } else {
            workOrderValueChanged = false;
        }    
        AppLogger.logInfo(this.getClass(),"getLovNavigation()", "End");
        return "goWorkOrderLOV";
    }

    /**
     * Returns the same LOV outcome but only resets the query type, without initializing the list
     * or touching the change flag.
     */
    public String getLovNavigationValueChange() {     
        AppLogger.logInfo(this.getClass(),"getLovNavigationValueChange()", "Start");
        eAMUtility.setFieldFromValue("AllWork","#{pageFlowScope.WoLovQueryType}");
        AppLogger.logInfo(this.getClass(),"getLovNavigationValueChange()", "End");
        return "goWorkOrderLOV";
    }

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        // Call the nextSetWorkOrder controller to refresh the collection with the right range.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkOrder.execute}",Object.class,new Class[]{});
        me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});
    }

    
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        ValueExpression veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}", String.class);
        // Hides any server error display before a new search runs.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), false);
        
        //Reset the query type to its default so that the search covers all work orders.
        eAMUtility.setFieldFromValue ("AllWork","#{pageFlowScope.WoLovQueryType}");
         
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWOs.execute}",Object.class,new Class[]{});    
        me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});  
     
    }

    
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        // Set the first visible row based on whether the search input is rendered for display or not.
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.WorkOrders_displaySearch}", String.class);
        String displayHeader = (String) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The page is asked about the first row only when displaySearch is null or anything other
        // than "true" in any letter case.
        if (displayHeader == null || (!displayHeader.equalsIgnoreCase("true"))) {
            // Search UI is not visible; ask the page whether the first record is shown.
            Object[] jsparameters = { "workOrderListId", this.getClass().getName(), "backFromIsFirstRecordShown" };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
    }

    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(this.getClass(),"backFromIsFirstRecordShown()", "Start");
        // Only a "true" answer changes displaySearch; any other answer leaves the search header as
        // it was.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.WorkOrders_displaySearch}", response);
            // Flushing pushes the changed viewScope value to the page so the search input appears.
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(this.getClass(),"backFromIsFirstRecordShown()", "End");
    }

    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
       //Flag that the filter attributes need to be loaded for the selected work order.
       eAMUtility.setFieldFromValue("Y","#{pageFlowScope.loadOpsFilterAttributes}");
    }

    /**
     * Copies the typed work order number into pageFlowScope and resets the query type; both
     * callers run this before initWorkOrderList so the list query uses that number.
     */
    private void setupVariables(){
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.wipEntityName.inputValue}",String.class);
        String workOrderNumber = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newWorkOrderList_wipEntityName}",workOrderNumber);
        eAMUtility.setFieldFromValue ("AllWork","#{pageFlowScope.WoLovQueryType}");
    }
    
    public void workOrderChangeListener (ValueChangeEvent valueChangeEvent){
        AppLogger.logInfo(this.getClass(),"workOrderChangeListener()", "Start");
        // Set first, so that getLovNavigation, triggered after this listener, does not initialize
        // the list again.
        workOrderValueChanged = true;
        Object valObj = valueChangeEvent.getNewValue();
        setupVariables();
        if ( valObj != null && !valObj.equals("")) {
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderList.execute}",Object.class,new Class[]{});
            me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});
            
            // woDirectMatch reports its outcome through the uniqueMatchFound pageFlowScope
            // variable, which is "Y" on a unique match.
            me = AdfmfJavaUtilities.getMethodExpression("#{bindings.woDirectMatch.execute}",Object.class,new Class[]{});
            me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});
            String matchFound = (String) eAMUtility.getValueFromBinding ("#{pageFlowScope.newWorkOrderList_wipEntityName_uniqueMatchFound}",String.class);            
            if ( matchFound != null && "Y".equals(matchFound)){
               // The event argument is not used by onDoneInLov, so null is passed.
               onDoneInLov(null);
               me = AdfmfJavaUtilities.getMethodExpression("#{bindings.loadFilterAttributesValues.execute}",Object.class,new Class[]{});
               me.invoke (AdfmfJavaUtilities.getELContext(),new Object[]{});
            }else{
               // Without a unique match, the name and wipEntityId are cleared and the search popup
               // is opened for the user to choose.
               eAMUtility.setFieldFromValue("","#{pageFlowScope.newWorkOrderList_wipEntityName}");
               eAMUtility.setFieldFromNull("#{bindings.wipEntityId.inputValue}",Integer.class);
               AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                           "EamPopUp.popupUtilsShowPopup",
                                                                           new Object[] { "woSearchVcId" });
            }
        } else {
          // A cleared input resets the flag so the next navigation initializes the list normally.
          workOrderValueChanged = false;
          eAMUtility.setFieldFromValue("","#{pageFlowScope.newWorkOrderList_wipEntityName}");
          eAMUtility.setFieldFromNull("#{bindings.wipEntityId.inputValue}",Integer.class);
        }
        AppLogger.logInfo(this.getClass(),"workOrderChangeListener()", "End");
    } 

    /**
     * Fires a property change with the old and new values so bound UI components refresh.
     */
    public void setWorkOrderValueChanged(Boolean workOrderValueChanged) {
        Boolean oldWorkOrderValueChanged = this.workOrderValueChanged;
        this.workOrderValueChanged = workOrderValueChanged;
        _propertyChangeSupport.firePropertyChange("workOrderValueChanged", oldWorkOrderValueChanged, workOrderValueChanged);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
            _propertyChangeSupport.addPropertyChangeListener (l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Boolean getWorkOrderValueChanged() {
        return workOrderValueChanged;
    }

}
