/*
 * Backs the operation completion page, reading and writing ADF Mobile EL bindings and scope
 * variables instead of holding any state of its own. Three pairs of date handlers keep start,
 * duration and end consistent for the actual and the shutdown periods. They derive the end from
 * start plus duration, or the start from end minus duration. completeOperation runs the
 * completeOperation binding and then either passes a success flag and message to the originating
 * page and navigates back, or shows the failure in viewScope. clearMessage resets those same scope
 * entries, and showQualityPlanInformation hands values from the page to the ListOfPlansVO data
 * control.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.MethodExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * 
 * Managed bean for the work order operation completion requirements page.
 * 
 * 
 * Mostly related to the Operation Completion functionality - i.e. 'Complete
 * Operation', Quality drill-down etc.
 */



public class WoOperationsReqsPageBean {
   
    
    /**
     * Executes the nextSetWoOperationsList binding through a no-argument method expression, so the
     * range change event itself is never read.
     */
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        // Refresh so that the backing data collection is updated with the right range.
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWoOperationsList.execute}", Object.class, new Class[] {});
                // Nothing here catches exceptions, so a failure inside the binding propagates to
                // the caller.
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

    }

    
    // No search functionality necessary in this screen.     
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {

        // Nothing to do.
    }
    
    
    /**
     * Like invokeSearch, backFromIsFirstRecordShown and invokeScan, this handler has an empty
     * body, so events routed to it change no binding or scope value.
     */
    public void isFirstVisible(ActionEvent actionEvent) {
        // Nothing to do.

    }

    public void backFromIsFirstRecordShown(String response) {
        // Nothing to do.
    }

    public void invokeScan(ActionEvent actionEvent) {
            // Nothing to do.
        }
    
    /**
     * Resets both the failure message that completeOperation writes to viewScope and the success
     * handoff it writes to pageFlowScope, so a stale result is not shown again.
     */
    public void clearMessage(ActionEvent actionEvent) {
        eAMUtility.setFieldFromValue(false, "#{viewScope.showMessage}");
        eAMUtility.setFieldFromValue(false, "#{viewScope.status}");
        eAMUtility.setFieldFromValue("", "#{viewScope.message}");
        // This pageFlowScope pair is the one completeOperation sets on success; clearing it means
        // the originating page sees no completion.
        eAMUtility.setFieldFromValue(false, "#{pageFlowScope.completeOperation_done}");
        eAMUtility.setFieldFromValue("", "#{pageFlowScope.completeOperation_message}");
    }
    
    /**
     * 
     * The method invokes the ListOfPlansVO.initPlanListWoOpCOmp DC method
     * and passes it a number of parameters from the current page
     * which are necessary to add a new ListOfPlans for the quality result of the
     * WO Operation completion.
     */
    public void showQualityPlanInformation (ActionEvent actionEvent) {
        
        // The start and end log entries bracket the whole call, and the end entry is written even
        // when the data control invocation fails.
        AppLogger.logInfo (this.getClass(), "showQualityPlanInformation()", "Start");
        
        // The three lists are parallel: entry i of pnames, ptypes and params describes the same
        // argument, so adding, removing or reordering one must be mirrored in the other two.
        List<String> pnames = new ArrayList<String>();
        List<Class> ptypes = new ArrayList<Class>();
        List<Object> params = new ArrayList<Object>();
        
        try {
            
            
            // Transaction number passed to the plan list initialization.
            Integer txnNumber = new Integer (33);
            
            // Names follow the order of the data control method's parameters; for example the
            // ninth name, operationSeqNum, pairs with the ninth type Integer and the ninth value
            // read from opComplete_opSeqNumber.
            pnames.add ("txnNumber");
            pnames.add ("mOrgId");
            pnames.add ("assetGroupName");
            pnames.add ("instanceNumber");
            pnames.add ("serialNumber");
            pnames.add ("assetActivityName");
            pnames.add ("workOrderName");
            pnames.add ("wipEntityId");
            pnames.add ("operationSeqNum");

            ptypes.add (java.lang.Integer.class);
            ptypes.add (java.lang.Integer.class);
            ptypes.add (java.lang.String.class);
            ptypes.add (java.lang.String.class);
            ptypes.add (java.lang.String.class);
            ptypes.add (java.lang.String.class);
            ptypes.add (java.lang.String.class);
            ptypes.add (java.lang.Integer.class);
            ptypes.add (java.lang.Integer.class);

            // Values are added in the same order as the names: txnNumber, org id, asset group,
            // instance, serial, activity, work order name, wip entity id, operation sequence.
            params.add (txnNumber);
            
            // The org id comes from the application-wide global rather than from a page binding.
            params.add (eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", 
                                                                   Integer.class));
                    
            // The asset group name is taken from the concatenatedSegments binding.
            params.add (eAMUtility.getValueFromBinding("#{bindings.concatenatedSegments.inputValue}", 
                                                                 String.class));
                
            params.add (eAMUtility.getValueFromBinding ("#{bindings.instanceNumber.inputValue}",
                                                                 String.class)); 
            
             params.add (eAMUtility.getValueFromBinding ("#{bindings.assetSerialNumber.inputValue}",
                                                                  String.class));
            
            params.add (eAMUtility.getValueFromBinding ("#{bindings.activityName.inputValue}",
                                                                  String.class));
            
            params.add (eAMUtility.getValueFromBinding ("#{bindings.wipEntityName.inputValue}",
                                                                  String.class));
            
             params.add (eAMUtility.getValueFromBinding ("#{bindings.wipEntityId.inputValue}",
                                                                   Integer.class));
            
            // The operation sequence number is read from pageFlowScope, where it must already be
            // set, not from a page binding.
            params.add (eAMUtility.getValueFromBinding ("#{pageFlowScope.opComplete_opSeqNumber}",
                                                                   Integer.class));
            
            
            // invoke the initialization controller.
            
            AdfmfJavaUtilities.invokeDataControlMethod ("ListOfPlansVO", 
                                                                    null,
                                                                    "initPlanListWoOpCOmp",
                                                                    pnames,
                                                                    params,
                                                                    ptypes);
                
                
        } catch (Exception e) {
            
            // Any failure while reading bindings or invoking the data control is caught and logged
            // here, so the page stays usable and the plan list is simply not initialized.
            e.printStackTrace();
            AppLogger.logException (this.getClass(), "showQualityPlanInformation()", e);
        }
        
        
        AppLogger.logInfo (this.getClass(), "showQualityPlanInformation()", "End");
    }

    /**
     * A blank new value restores the old one; otherwise the end is recomputed as start plus
     * duration hours, e.g. start 08:00 with duration 2 gives end 10:00.
     */
    public void changeActualStartDate (ValueChangeEvent valueChangeEvent) {

        // A null or empty value means the user cleared the field; writing the old value back keeps
        // a start date so end and duration stay consistent.
        if ((valueChangeEvent.getNewValue() == null) ||
            valueChangeEvent.getNewValue().equals("")) {

            eAMUtility.setFieldFromValue ( valueChangeEvent.getOldValue(), 
                                           "#{bindings.pactualStartDate.inputValue}");
        } else {
            // The start is read back from the binding rather than from the event value.
            Date actualStartDate = (Date) eAMUtility.getValueFromBinding("#{bindings.pactualStartDate.inputValue}",
                    Date.class);
            BigDecimal actualDuration =
                (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",
                                                            BigDecimal.class);

            Date actualEndDate = EAMDateUtil.addHours(actualStartDate, actualDuration);
            eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.pactualEndDate.inputValue}");
        }
    } /* end->change actual start date */

    
    /**
     * Recomputes only the end from the current start and the new duration, leaving the start
     * fixed; e.g. start 09:00 with duration changed to 3 gives end 12:00.
     */
    public void changeActualDuration (ValueChangeEvent valueChangeEvent) {

        BigDecimal actualDuration = (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",
                                                                                BigDecimal.class);

        Date actualStartDate = (Date) eAMUtility.getValueFromBinding("#{bindings.pactualStartDate.inputValue}",
                                                                     Date.class);
        Date actualEndDate = EAMDateUtil.addHours(actualStartDate, actualDuration);

        eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.pactualEndDate.inputValue}");

    } /* end->change actual duration */


    /**
     * The inverse of changeActualStartDate: the duration stays fixed and the start is derived from
     * the new end.
     */
    public void changeActualEndDate (ValueChangeEvent valueChangeEvent) {
        if ((valueChangeEvent.getNewValue() == null) ||
            valueChangeEvent.getNewValue().equals("")) {

            eAMUtility.setFieldFromValue ( valueChangeEvent.getOldValue(),
                                           "#{bindings.pactualEndDate.inputValue}");
        } else {
            Date actualEndDate = (Date) eAMUtility.getValueFromBinding("#{bindings.pactualEndDate.inputValue}",
                                                                       Date.class);

            BigDecimal actualDuration = (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",
                                                                                    BigDecimal.class);

            // Negating the duration makes addHours step backwards; e.g. end 17:00 with duration 4
            // gives start 13:00.
            Date actualStartDate = EAMDateUtil.addHours(actualEndDate, actualDuration.negate());

            eAMUtility.setFieldFromValue(actualStartDate, "#{bindings.pactualStartDate.inputValue}");
        }
    } /* end->change actual end date */
    

    /**
     * Same pattern as changeActualStartDate, applied to the shutdown start, duration and end
     * bindings.
     */
    public void changeShutdownStartDate (ValueChangeEvent valueChangeEvent) {
        if ((valueChangeEvent.getNewValue() == null) ||
            valueChangeEvent.getNewValue().equals("")) {

            eAMUtility.setFieldFromValue ( valueChangeEvent.getOldValue(), 
                                           "#{bindings.pshutdownStartDate.inputValue}");
        } else {
            Date shutdownStartDate =
                (Date) eAMUtility.getValueFromBinding("#{bindings.pshutdownStartDate.inputValue}", Date.class);
            BigDecimal shutdownDuration =
                (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}",
                                                            BigDecimal.class);
            // Despite its name, this variable holds the shutdown end that is written to
            // pshutdownEndDate.
            Date actualEndDate = EAMDateUtil.addHours(shutdownStartDate, shutdownDuration);
            eAMUtility.setFieldFromValue(actualEndDate, "#{bindings.pshutdownEndDate.inputValue}");
        }
    } /* end->change shutdown start date */
    
    /**
     * Unlike changeActualDuration, this handler skips the recomputation when no shutdown start is
     * set, leaving the shutdown end unchanged.
     */
    public void changeShutdownDuration (ValueChangeEvent valueChangeEvent) {
        BigDecimal shutdownDuration =
            (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}", BigDecimal.class);

        Date shutdownStartDate =
            (Date) eAMUtility.getValueFromBinding("#{bindings.pshutdownStartDate.inputValue}", Date.class);
        if (shutdownStartDate != null) {
            Date shutdownEndDate = EAMDateUtil.addHours(shutdownStartDate, shutdownDuration);
            eAMUtility.setFieldFromValue(shutdownEndDate, "#{bindings.pshutdownEndDate.inputValue}");
        }

    } /* end->change shutdown duration */
    
    /**
     * Keeps the shutdown duration fixed and moves the shutdown start when the end changes; a
     * cleared end is restored from the old value.
     */
    public void changeShutdownEndDate (ValueChangeEvent valueChangeEvent) {
        if ((valueChangeEvent.getNewValue() == null) ||
            valueChangeEvent.getNewValue().equals("")) {

            eAMUtility.setFieldFromValue ( valueChangeEvent.getOldValue(), 
                                           "#{bindings.pshutdownEndDate.inputValue}");
        }
        else {
            Date shutdownEndDate =
                (Date) eAMUtility.getValueFromBinding("#{bindings.pshutdownEndDate.inputValue}", Date.class);
            BigDecimal shutdownDuration =
                (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}",
                                                            BigDecimal.class);
            // For example, end 06:00 with duration 2 gives start 04:00.
            Date shutdownStartDate = EAMDateUtil.addHours(shutdownEndDate, shutdownDuration.negate());
            eAMUtility.setFieldFromValue(shutdownStartDate, "#{bindings.pshutdownStartDate.inputValue}");
        }
    } /* end->change shutdown end date */


    /**
     * Runs the completion, then branches on the status binding: success refreshes data and
     * navigates back, while failure stays on the page and shows the message.
     */
    public void completeOperation (ActionEvent actionEvent) {

        AppLogger.logInfo(this.getClass(), "completeOperation()", "Start");

        MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.completeOperation.execute}",
                Object.class, new Class[] { });

        // This must run before status and message are read, because those bindings carry the
        // completion result.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        // Get the updated status and message

        Boolean status = (Boolean) eAMUtility.getValueFromBinding("#{bindings.status.inputValue}", Boolean.class);

        // A true status means the operation was completed; the else branch shows the failure in
        // viewScope.
        if (status) {
            // Operation completed successfully
            // Reinitialize so that next time we open wo details op tab we get refreshed list,
            // unless the operation was completed from the express operation details.
            
            Boolean completeFromExpressOperDetails =
                (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.woOperation_completeFromExpressOperDetails}",
                                                         Boolean.class);
            // The full operations list is re-initialized only for the regular flow; the express
            // flow relies on the in-memory update further down instead.
            if (!completeFromExpressOperDetails) {
                
               try {
                    List<String> pnames = new ArrayList<String>();
                    pnames.add("wipEntityId");
                    pnames.add("operationSeqNum");
                    
                    List<Class> ptypes = new ArrayList<Class>();
                    ptypes.add(java.lang.Integer.class);
                    ptypes.add(java.lang.Integer.class);
                
                    List<Object> params = new ArrayList<Object>();
                    Integer wipEntityId =
                        (Integer) eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}", Integer.class);
                    params.add(wipEntityId);
                    params.add(Integer.valueOf(-1)); //set the operation seq number to -1 to indicate initialization for all operations.
                    
                
                    // A failure here is logged but does not stop the rest of the success handling
                    // or the navigation back.
                    AdfmfJavaUtilities.invokeDataControlMethod ("WoOperationsVO",null,"initWoOperationsList", pnames,params,ptypes);
                    
                } catch (Exception e) {
                    AppLogger.logError(this.getClass(), "completeOperation()", "WoOperationsVO.initWoOperationsList fails");
                    AppLogger.logException(this.getClass(), "completeOperation()", e);
                }
                
            }

            // Pass success message to the originating page
            eAMUtility.setFieldFromBinding("#{1==1}", "#{pageFlowScope.completeOperation_done}", Boolean.class);
            // The preceding line stores the constant true expression into completeOperation_done;
            // together with this message, the originating page reads them after navigation.
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}",
                                           "#{pageFlowScope.completeOperation_message}", String.class);

            //Update operation status in WO details in order to be good when navigate back
            //because underlying VO is not initialized and not refreshed for express mode.
            //Only operScreen.opStatus="Y" is updated because in express mode the op to update
            //is the "current op", so no additional lookup is needed.
            
           
            
            try {
                                        
                // The provider is checked for null, and any exception, including a failed cast, is
                // caught and logged as informational.
                Object dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                if (dcProvider != null)
                {
                     // Only the work order and operation currently held by the provider are
                     // touched, so no lookup by sequence number is needed.
                     WorkOrder woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
                     Operation operScreen = woScreen.getNewOp();
                     operScreen.setOpStatus ("Y");  //set the operation status to completed.
                    }
                    
            } catch (Exception e) { 
                 // If the flow is from express flow then we are good.
                 // Running from full flow, we will not obtain the ModelWorkOrderList dc.
                  AppLogger.logInfo (this.getClass(), "completeOperation()", 
                                     "fails to obtain ModelWorkOrderList as such is not in express flow - not an error");
                  AppLogger.logException (this.getClass(), "completeOperation()",e);

            }
            
            // Navigates back only after the pageFlowScope values are set, so the originating page
            // finds them when it renders.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "adf.mf.api.amx.doNavigation",
                                                                      new Object[] { "__back" });
        } else {
            // Operation did not complete successfully
            eAMUtility.setFieldFromBinding("#{!bindings.status.inputValue}", "#{viewScope.showMessage}", Boolean.class);
            // showMessage receives the negated status, which is true on this branch, while status
            // and message are copied as strings for display.
            eAMUtility.setFieldFromBinding("#{bindings.status.inputValue}", "#{viewScope.status}", String.class);
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{viewScope.message}", String.class);

        }

        AppLogger.logInfo(this.getClass(), "completeOperation()", "End");

    } /* end->complete operations */

}
