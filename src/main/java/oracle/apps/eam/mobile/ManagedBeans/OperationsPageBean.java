/*
 * Backs the work order operations pages of a mobile app as page event handlers that work almost
 * entirely through bindings and EL scope variables. Tab, list and navigation handlers execute
 * binding methods and move values between row bindings and the pageFlowScope, viewScope and
 * applicationScope keys that other handlers here pick up later; for example, invokeTabAction
 * copies asset values into pageFlowScope, and showQualityPlanInformation then sends them. The date
 * listeners keep start, end and duration fields consistent and mirror them into opComplete_* keys,
 * while completeOperation writes the shared result flags and clearMessage resets them. A lazily
 * fetched Stopwatch and a set of pageFlowScope button flags drive clock-in timing per operation
 * resource. Several handlers branch on a push-notification tag and on offline mode to choose the
 * data source, a sync or the feature to open.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.Stopwatch;
import oracle.apps.eam.mobile.wrkorder.WorkOrderAssignedOperVO;
import oracle.apps.eam.mobile.wrkorder.WorkOrderAssignedOperVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Holds no page data of its own apart from the listener support and the lazily fetched stopwatch.
 * Handlers cooperate only through shared scope keys such as woOperationsTabValue, isFromCal,
 * fromQuickComplete and the push_notification_* entries, so renaming a key in one method means
 * changing it in every method that reads it.
 */
public class OperationsPageBean implements ManagedBean {
    /**
     * Backs the two listener registration methods near the end of the class; the support object is
     * bound to this bean as the event source.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);

    public OperationsPageBean() {
    }

    /**
     * Loads the next set of rows for whichever list the operations tab shows. The stored tab value
     * 'MyWork' pages the assigned operations, 'MyDepartmentWork' pages the department list, and
     * null or any other value loads nothing. The range event itself is never inspected, so each
     * range change triggers exactly one fetch for the current tab.
     */
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        String operationTab =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}",
                                                   String.class);
        if (operationTab != null && operationTab.equals("MyWork")) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkOrderOperations.execute}",
                                                       Object.class, new Class[] { });
            // The binding execute methods used here take no arguments, so an empty parameter-type
            // array and an empty argument array are passed; every binding call in this class
            // follows the same pattern.
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        } else if (operationTab != null &&
                   operationTab.equals("MyDepartmentWork")) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetDepartmentWorkList.execute}",
                                                       Object.class,
                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        }
    }
    
    /**
     * Used by the calendar list, which always pages the assigned operations and ignores the stored
     * tab value that invokeRangeScan checks.
     */
    public void invokeRangeScanCalendarList(RangeChangeEvent rangeChangeEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkOrderOperations.execute}",
                                                   Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

    }

    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
    }

    public void isFirstVisible(ActionEvent actionEvent) {
    }

    public void backFromIsFirstRecordShown(String response) {
    }

    public void invokeScan(ActionEvent actionEvent) {
    }

    public void invokeSort(ActionEvent actionEvent) {
    }

    public void invokeInit(ActionEvent actionEvent) {
    }
    /**
     * Puts the tab header back at the details position, the same '0' that invokeTabAction writes
     * for the details tab. It then executes the setCurrentRowWithKeyValue binding, as
     * invokeTabAction also does after every tab switch, but it does not clear messages or rebuild
     * the warning text.
     */
    public void invokeTabReset(ActionEvent actionEvent) {
        eAMUtility.setFieldFromValue("0","#{viewScope.tabHeaderOperId}");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                  });
    }
    /**
     * Handles a tab switch. It clears any shown completion message and maps the chosen tab id to a
     * header index: details 0, materials 1, Quality 2. It always finishes by executing
     * setCurrentRowWithKeyValue, even for a tab id it does not recognise; such an id leaves the
     * header index as it was.
     */
    public void invokeTabAction(ActionEvent actionEvent) {
        clearMessage(null);
        String tab = (String)eAMUtility.getValueFromBinding("#{bindings.currentTabId.inputValue}", String.class);
        
        // Read before any branch runs, so the Quality check below sees the flag as it was when the
        // tab was tapped; only the Quality branch ever sets this viewScope flag.
        String qualityInformation =  (String)eAMUtility.getValueFromBinding("#{viewScope.qualityTabStatus}", String.class);
        // The plan-list message flag is switched off on every tab switch, whichever tab is chosen,
        // and nothing in this class sets it back to true.
        eAMUtility.setFieldFromValue(new Boolean(false),"#{viewScope.qaPostShowMessageOnPlanList}");
        
        if ("woOperDetails".equals(tab)) {
            eAMUtility.setFieldFromValue("0","#{viewScope.tabHeaderOperId}");
            // The past-due and unissued warning is rebuilt each time the details tab is shown, so
            // it reflects the current row bindings rather than text kept from an earlier
            // operation.
            updateOpDetailsWarningMsg(actionEvent);
            
        } else if("woOperMaterials".equals(tab)) {
            eAMUtility.setFieldFromValue("1","#{viewScope.tabHeaderOperId}");
            
        } else if("Quality".equals(tab)){
            eAMUtility.setFieldFromValue("2","#{viewScope.tabHeaderOperId}");
            
            // Quality plan information is loaded only once per view
            if(qualityInformation == null || !(qualityInformation.equals("true"))){
                // The four asset values have to reach pageFlowScope before
                // showQualityPlanInformation runs, because that method reads them from
                // pageFlowScope and not from the bindings. Moving the call above these lines would
                // send the previous operation's values, or nulls on first use.
                eAMUtility.setFieldFromBinding((String)eAMUtility.getValueFromBinding("#{bindings.assetGroup.inputValue}",String.class), "#{pageFlowScope.assetGroup}");
                eAMUtility.setFieldFromBinding((String)eAMUtility.getValueFromBinding("#{bindings.assetNumber.inputValue}",String.class), "#{pageFlowScope.assetNumber}");
                eAMUtility.setFieldFromBinding((String)eAMUtility.getValueFromBinding("#{bindings.serialNumber.inputValue}",String.class), "#{pageFlowScope.serialNumber}");
                eAMUtility.setFieldFromBinding((String)eAMUtility.getValueFromBinding("#{bindings.activityName.inputValue}",String.class), "#{pageFlowScope.activityName}");
                showQualityPlanInformation(actionEvent);
                // The flag is set after the request, but showQualityPlanInformation catches its
                // own exceptions. A failed request therefore still marks the plans as loaded, and
                // they are not requested again in this view.
                eAMUtility.setFieldFromValue("true","#{viewScope.qualityTabStatus}");
            }
        }
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                  });
            
    }
    
    /**
     * Calls the initPlanListWoOpCOmp method of the ListOfPlansVO data control with nine named,
     * typed arguments built from three parallel lists. Entry i of pnames, ptypes and params
     * describes the same argument, so any argument added, removed or moved must change all three
     * lists at the same position.
     */
    public void showQualityPlanInformation(ActionEvent actionEvent) {
     AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "Start");
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        
        try {
            // The transaction number is a fixed value sent as the first argument; it is not read
            // from any binding or scope.
            Integer txnNumber = new Integer(33);
            pnames.add("txnNumber");
            pnames.add("mOrgId");
            pnames.add("assetGroupName");
            pnames.add("instanceNumber");
            pnames.add("serialNumber");
            pnames.add("assetActivityName");
            pnames.add("workOrderName");
            pnames.add("wipEntityId");
            pnames.add("operationSeqNum");


            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);

            params.add(txnNumber);
            // The organisation id comes from the application-wide global and the other values from
            // pageFlowScope. The asset values there were placed by invokeTabAction, and
            // wipEntityId and wipEntityName are written by getLovNavigation; operationSeqNum is
            // read here but not written anywhere in this class.
            params.add(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",Integer.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.assetGroup}",String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.assetNumber}",String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.serialNumber}",String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.activityName}",String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityName}",String.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}",Integer.class));
            params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}",Integer.class));
            // The log line reads wipEntityId and operationSeqNum as String, while the parameter
            // list above reads them as Integer. The logged text and the sent values therefore go
            // through different conversions of the same scope entries.
            AppLogger.logInfo(this.getClass(), "showQualityPlanInformation", " Op quality plans request values::"+eAMUtility.getValueFromBinding("#{pageFlowScope.assetGroup}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.assetNumber}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.serialNumber}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.activityName}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityName}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}",String.class)+","+eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}",String.class)+",");
            // The data control is addressed by name with a null iterator name, and the return
            // value is discarded, so any result reaches the page only through the data control
            // itself.
            AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null,
                                                       "initPlanListWoOpCOmp",
                                                       pnames,
                                                       params,
                                                       ptypes);
        } catch (Exception e) {
            // Any exception is printed and logged but not rethrown. The calling tab switch
            // therefore continues, and the 'End' entry below is logged whether or not the request
            // succeeded.
            e.printStackTrace();
            AppLogger.logException(this.getClass(), "showQualityPlanInformation()", e);
        }
        AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()",
                          "End");
    }
    
    /***
     * Restores the previous charge date when the field is cleared.
     * @param valueChangeEvent
     */
    public void changeChargeDate(ValueChangeEvent valueChangeEvent) {
        // A non-null value is kept unless it equals the empty string. Since equals is called on
        // the new value, a Date never equals "", so only null or an empty String reaches the
        // restore below.
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
        {
            return;
        }
        
        // Writes the pre-change value back into the binding; if the old value was itself null, the
        // field simply stays empty.
        eAMUtility.setFieldFromValue(valueChangeEvent.getOldValue(),"#{bindings.pchargeDate.inputValue}");
    }
    
    /**
     * Keeps start, end and duration consistent when the actual start changes. The end is derived
     * from the start and duration read back from the bindings, and all three values are then
     * mirrored into the opComplete_* pageFlowScope keys that changeActualDuration and
     * changeActualEndDate also write.
     */
    public void changeActualStartDate(ValueChangeEvent valueChangeEvent) {
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
        {
            // The start is read from the binding, not from the event's new value, so the binding
            // must already hold the new date when this listener runs.
            Date actualStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pactualStartDate.inputValue}",Date.class);
            BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",BigDecimal.class);
             // The end date is derived rather than entered: it is the start shifted by the
             // duration through addHours. changeActualEndDate uses the same helper with the
             // duration negated, so 2.5 becomes -2.5, to derive the start from the end instead.
             Date actualEndDate = EAMDateUtil.addHours(actualStartDate,actualDuration);
             eAMUtility.setFieldFromValue(actualEndDate,"#{bindings.pactualEndDate.inputValue}");
            

            /*Seconds ignored */ 
            actualStartDate =  eAMUtility.getDateWithZeroSeconds(actualStartDate);
            actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);
            
             // Only the pageFlowScope copies carry the zeroed seconds. The end-date binding was
             // written above, before zeroing, and keeps the value exactly as addHours returned it.
             eAMUtility.setFieldFromValue(actualStartDate,"#{pageFlowScope.opComplete_actualStartdate}");
             eAMUtility.setFieldFromValue(actualEndDate,"#{pageFlowScope.opComplete_actualEnddate}");
             eAMUtility.setFieldFromValue(actualDuration,"#{pageFlowScope.opComplete_actualDuration}");
            return;
         }
        // A null or empty new start is replaced by the old one, and the end date and the
        // pageFlowScope copies are left as they were.
        eAMUtility.setFieldFromValue((Object)valueChangeEvent.getOldValue(),"#{bindings.pactualStartDate.inputValue}");
    }

    /**
     * Unlike the date listeners, it never checks the event value. It always recomputes the end
     * from the current start and duration bindings, and whatever they hold, including null, is
     * passed straight to addHours.
     */
    public void changeActualDuration(ValueChangeEvent valueChangeEvent) {
        BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",BigDecimal.class);
        Date actualStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pactualStartDate.inputValue}",Date.class);

        Date actualEndDate = EAMDateUtil.addHours(actualStartDate,actualDuration);
        eAMUtility.setFieldFromValue(actualEndDate,"#{bindings.pactualEndDate.inputValue}");

        /*Seconds are ignored opComplete*/
         actualStartDate =  eAMUtility.getDateWithZeroSeconds(actualStartDate);
         actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);

        eAMUtility.setFieldFromValue(actualStartDate,"#{pageFlowScope.opComplete_actualStartdate}");
        eAMUtility.setFieldFromValue(actualEndDate,"#{pageFlowScope.opComplete_actualEnddate}");
        eAMUtility.setFieldFromValue(actualDuration,"#{pageFlowScope.opComplete_actualDuration}");
    }

    /**
     * Mirror image of changeActualStartDate: the entered end stays fixed and the start is
     * recomputed from it and the duration.
     */
    public void changeActualEndDate(ValueChangeEvent valueChangeEvent) {
            if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
            {
                Date actualEndDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pactualEndDate.inputValue}",Date.class);
                BigDecimal actualDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pduration.inputValue}",BigDecimal.class);
                // Negating the duration derives the start backwards from the end with the same
                // helper used for the forward direction. actualDuration must be non-null here,
                // since negate is called on it directly.
                Date actualStartDate = EAMDateUtil.addHours(actualEndDate,actualDuration.negate());
                eAMUtility.setFieldFromValue(actualStartDate,"#{bindings.pactualStartDate.inputValue}");

                /*Seconds are ignored opComplete*/
                 actualStartDate =  eAMUtility.getDateWithZeroSeconds(actualStartDate);
                 actualEndDate = eAMUtility.getDateWithZeroSeconds(actualEndDate);

                eAMUtility.setFieldFromValue(actualStartDate,"#{pageFlowScope.opComplete_actualStartdate}");
                eAMUtility.setFieldFromValue(actualEndDate,"#{pageFlowScope.opComplete_actualEnddate}");
                eAMUtility.setFieldFromValue(actualDuration,"#{pageFlowScope.opComplete_actualDuration}");
                return;
            }
        // A cleared end is restored from its old value, leaving the start binding and the
        // pageFlowScope copies untouched.
        eAMUtility.setFieldFromValue((Object)valueChangeEvent.getOldValue(),"#{bindings.pactualEndDate.inputValue}");
    }
    
    /**
     * Same start-to-end derivation as for the actual dates, but for the shutdown fields. Unlike
     * the actual-date listeners, it does not zero seconds, so the opComplete_shutdown* keys keep
     * whatever seconds the dates carry.
     */
    public void changeShutdownStartDate(ValueChangeEvent valueChangeEvent) {
          if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
          {
        Date shutdownStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pshutdownStartDate.inputValue}",Date.class);
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}",BigDecimal.class);
        Date actualEndDate = EAMDateUtil.addHours(shutdownStartDate,shutdownDuration);
        eAMUtility.setFieldFromValue(actualEndDate,"#{bindings.pshutdownEndDate.inputValue}");
        eAMUtility.setFieldFromValue(shutdownStartDate,"#{pageFlowScope.opComplete_shutdownStartdate}");
        eAMUtility.setFieldFromValue(actualEndDate,"#{pageFlowScope.opComplete_shutdownEnddate}");
        eAMUtility.setFieldFromValue(shutdownDuration,"#{pageFlowScope.opComplete_shutdownDuration}");
        return;
           }
        eAMUtility.setFieldFromValue((Object)valueChangeEvent.getOldValue(),"#{bindings.pshutdownStartDate.inputValue}");
    }

    /**
     * Recomputes the shutdown end only when a start exists. With no start, the end binding is left
     * alone while the pageFlowScope end key is set to null, so the two can differ until a start is
     * entered.
     */
    public void changeShutdownDuration(ValueChangeEvent valueChangeEvent) {
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}",BigDecimal.class);
        Date shutdownStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pshutdownStartDate.inputValue}",Date.class);

        Date shutdownEndDate = null;
        if(shutdownStartDate != null)
        {
            shutdownEndDate = EAMDateUtil.addHours(shutdownStartDate,shutdownDuration);
            eAMUtility.setFieldFromValue(shutdownEndDate,"#{bindings.pshutdownEndDate.inputValue}");
        }
        eAMUtility.setFieldFromValue(shutdownStartDate,"#{pageFlowScope.opComplete_shutdownStartdate}");
        eAMUtility.setFieldFromValue(shutdownEndDate,"#{pageFlowScope.opComplete_shutdownEnddate}");
        eAMUtility.setFieldFromValue(shutdownDuration,"#{pageFlowScope.opComplete_shutdownDuration}");
    }
    
    /**
     * Derives the shutdown start backwards from the end by negating the duration, which must
     * therefore be non-null; a cleared end is restored from the old value instead.
     */
    public void changeShutdownEndDate(ValueChangeEvent valueChangeEvent) {
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
            {
        Date shutdownEndDate = (Date)eAMUtility.getValueFromBinding("#{bindings.pshutdownEndDate.inputValue}",Date.class);
        BigDecimal shutdownDuration = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.pshutdownDuration.inputValue}",BigDecimal.class);
        Date shutdownStartDate = EAMDateUtil.addHours(shutdownEndDate,shutdownDuration.negate());
        eAMUtility.setFieldFromValue(shutdownStartDate,"#{bindings.pshutdownStartDate.inputValue}");
        eAMUtility.setFieldFromValue(shutdownStartDate,"#{pageFlowScope.opComplete_shutdownStartdate}");
        eAMUtility.setFieldFromValue(shutdownEndDate,"#{pageFlowScope.opComplete_shutdownEnddate}");
        eAMUtility.setFieldFromValue(shutdownDuration,"#{pageFlowScope.opComplete_shutdownDuration}");
        return;
    }
         eAMUtility.setFieldFromValue((Object)valueChangeEvent.getOldValue(),"#{bindings.pshutdownEndDate.inputValue}");

    }
    
    /**
     * Copies only non-empty values. Clearing the field leaves the previous code in pageFlowScope,
     * and nothing in this class clears that key.
     */
    public void changeReconciliationCode(ValueChangeEvent valueChangeEvent) {
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
              {
            eAMUtility.setFieldFromValue((Object)valueChangeEvent.getNewValue(),"#{pageFlowScope.opComplete_reconciliationCode}");
        }
    }

    /**
     * Follows the same rule as the reconciliation code: a null or empty reference never overwrites
     * the one already stored.
     */
    public void changeReference(ValueChangeEvent valueChangeEvent) {
        if(valueChangeEvent.getNewValue() != null && !valueChangeEvent.getNewValue().equals(""))
              {
        eAMUtility.setFieldFromValue((Object)valueChangeEvent.getNewValue(),"#{pageFlowScope.opComplete_reference}");
    }
     }
    
    /**
     * Executes the completeOperation binding and then branches on the status binding it leaves
     * behind. The status must be non-null, because the Boolean is unboxed by the if.
     */
    public void completeOperation(ActionEvent actionEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.completeOperation.execute}",
                                                   Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        Boolean status = (Boolean)eAMUtility.getValueFromBinding("#{bindings.status.inputValue}",Boolean.class);
        if(status)
        {
            // #{1==1} is an EL expression that always evaluates to true, so the done flag is set
            // through the same binding-copy helper as the message. Both go to pageFlowScope rather
            // than viewScope, and clearMessage resets them.
            eAMUtility.setFieldFromBinding("#{1==1}","#{pageFlowScope.completeOperation_done}",Boolean.class);
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}","#{pageFlowScope.completeOperation_message}",String.class);
            // '__back' is passed to the AMX doNavigation function. Navigation happens only on
            // success, so a failed completion stays on this page with its message shown.
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                    "adf.mf.api.amx.doNavigation", new Object[] {"__back"});
        }
        else
        {
            // On failure the negated status, here true, turns the message on, and the status and
            // message text are copied into the viewScope keys the page shows.
            eAMUtility.setFieldFromBinding("#{!bindings.status.inputValue}","#{viewScope.showMessage}",Boolean.class);
            eAMUtility.setFieldFromBinding("#{bindings.status.inputValue}","#{viewScope.status}",String.class);
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}","#{viewScope.message}",String.class);
        }
    }

    /**
     * Resets both the failure message kept in viewScope and the success result kept in
     * pageFlowScope. invokeTabAction and getLovNavigation call it with a null event, which it
     * never reads.
     */
    public void clearMessage(ActionEvent actionEvent) {
        eAMUtility.setFieldFromValue(new Boolean(false),"#{viewScope.showMessage}");
        eAMUtility.setFieldFromValue(new Boolean(false),"#{viewScope.status}");
        eAMUtility.setFieldFromValue("","#{viewScope.message}");
        eAMUtility.setFieldFromValue(new Boolean(false),"#{pageFlowScope.completeOperation_done}");
        eAMUtility.setFieldFromValue("","#{pageFlowScope.completeOperation_message}");
        
    }
    
    public void updateOpDetailsWarningMsg(ActionEvent actionEvent) {
        
        // Both bindings must be non-null: totalUnissued is compared with compareTo and isPastDue
        // is unboxed by the if.
        BigDecimal totalUnissued = (BigDecimal)eAMUtility.getValueFromBinding("#{bindings.totalUnissued.inputValue}",BigDecimal.class);
        Boolean isPastDue = (Boolean)eAMUtility.getValueFromBinding("#{bindings.isPastDue.inputValue}",Boolean.class);
 
        // Builds the localized past due and unissued material warnings,
        // one per line; the wording depends on one or more unissued materials.
        String msg = "";
        if (isPastDue) {
            msg +=
                AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_PAST_DUE}").toString();
        }
        // Counts of zero or below add no text. With isPastDue true and totalUnissued 3, msg
        // becomes the past-due text, a newline, then the plural template formatted with 3. With
        // totalUnissued 1 and not past due, msg is just the singular text, with no leading
        // newline.
        if (totalUnissued.compareTo(BigDecimal.valueOf(0)) > 0) {
            if (msg.length() > 0) {
                msg += "\n";
            }
            String unissuedWarningTemplate = "";
            // compareTo ignores scale, so 1.00 also selects the singular wording, while 1.5
            // selects the plural one.
            if (totalUnissued.compareTo(BigDecimal.valueOf(1)) == 0) {
                // One unissued material
                unissuedWarningTemplate =
                        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_UNISSUED_ONE_MATERIAL}").toString();

            } else {
                // More than one unissued materials
                unissuedWarningTemplate =
                        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_UNISSUED_MATERIALS}").toString();

            }
            
            // MessageFormat fills placeholder {0} of the template with the count; a template
            // without a placeholder is returned unchanged.
            MessageFormat unissuedWarningFormat =
                new MessageFormat(unissuedWarningTemplate);
            Object[] unissuedWarningArgs = { totalUnissued };
            
            msg += unissuedWarningFormat.format(unissuedWarningArgs);
        }
        
        // An empty string is stored when neither condition holds, so a warning left from an
        // earlier operation is overwritten rather than kept.
        eAMUtility.setFieldFromValue(msg,
                                     "#{pageFlowScope.opDetailsWarningMsg}");
    }
    /**
     * Navigates to the work order details or header when an item is selected in the LOV.
     */
    public String getLovNavigation() {

        // Both values are read once up front. goSupToWODetails decides, in either branch below,
        // whether to navigate to goSuptoWODetails or return the goWOHeader outcome.
        String lovType =
            (String)eAMUtility.getValueFromBinding("#{viewScope.LovType}",
            String.class);
        String goSupToWODetails = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.supToWoDetails}",
            String.class);

        // Only the drill-down LOV loads a work order before navigating; any other LOV type goes
        // straight to the same navigation choice without loading anything or clearing messages.
        if ("DrillDownToWorkOrderDetails".equals(lovType)) {
            String pushNotification = (String)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_tag}", String.class);
            
            // With a push-notification context, the work order id comes from the notification's
            // applicationScope key instead of the row binding, and a separate init binding is
            // executed.
            if(pushNotification!=null && pushNotification.equals("PUSH_NOTIFICATION"))
            {
                AppLogger.logError(this.getClass(), "getLovNavigation()", ">>>> Start  ");
                eAMUtility.setFieldFromBinding("#{applicationScope.push_notification_wipEntityId}", 
                "#{pageFlowScope.wipEntityId}");
                
                eAMUtility.setFieldFromBinding("#{bindings.wipEntityName.inputValue}", 
                "#{pageFlowScope.wipEntityName}");
                
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderListByWipEntityIdPushNotif.execute}",
                                                           Object.class,
                                                           new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
            }
            else
            {
                eAMUtility.setFieldFromBinding("#{bindings.wipEntityId.inputValue}", 
                "#{pageFlowScope.wipEntityId}");
                
                eAMUtility.setFieldFromBinding("#{bindings.wipEntityName.inputValue}", 
                "#{pageFlowScope.wipEntityName}");
                
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderListByWipEntityId.execute}",
                                                           Object.class,
                                                           new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
            }
                      // Common tail of both loading paths. In the details route, the row binding's
                      // wipEntityId is copied again, so in the push path it replaces the
                      // notification id written above. Three view-selection keys are also emptied
                      // before navigating.
                      clearMessage(null);
                      if ("supToWoDetails".equalsIgnoreCase(goSupToWODetails)) {
                          eAMUtility.setFieldFromValue("woDetails","#{pageFlowScope.currentTabId}");
                          eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.enableContextualTabs}");
                          eAMUtility.setFieldFromBinding("#{bindings.wipEntityId.inputValue}", "#{pageFlowScope.wipEntityId}"); 
                          
                          eAMUtility.setFieldFromValue("","#{pageFlowScope.operationNextView}");
                          eAMUtility.setFieldFromValue("","#{pageFlowScope.dashBoardoverdueWos}");
                          eAMUtility.setFieldFromValue("","#{pageFlowScope.wosByStatusView}");
                         
                          // The marker is written back so that the details route is still selected
                          // after navigation; because the match above ignores case, a stored
                          // 'SUPTOWODETAILS' is rewritten here in this exact form.
                          eAMUtility.setFieldFromValue("supToWoDetails","#{pageFlowScope.supToWoDetails}");
                          // The navigation is triggered directly in the container and the same
                          // outcome is also returned, so both the JavaScript navigation and the
                          // caller see 'goSuptoWODetails'.
                          AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                              "adf.mf.api.amx.doNavigation", new Object[] {"goSuptoWODetails"});
                          return "goSuptoWODetails";
                      } else {
                          
                      return "goWOHeader";
                      }
               
                    } else {
                        // Without a drill-down nothing is loaded and clearMessage is not called;
                        // the navigation choice is otherwise the same as in the branch above.
                        if ("supToWoDetails".equalsIgnoreCase(goSupToWODetails)) {
                        eAMUtility.setFieldFromValue("woDetails","#{pageFlowScope.currentTabId}");
                        eAMUtility.setFieldFromValue(Boolean.TRUE,"#{pageFlowScope.enableContextualTabs}");
                        eAMUtility.setFieldFromBinding("#{bindings.wipEntityId.inputValue}", "#{pageFlowScope.wipEntityId}"); 
                        eAMUtility.setFieldFromValue("","#{pageFlowScope.operationNextView}");
                        eAMUtility.setFieldFromValue("","#{pageFlowScope.dashBoardoverdueWos}");
                        eAMUtility.setFieldFromValue("","#{pageFlowScope.wosByStatusView}");
                        eAMUtility.setFieldFromValue("supToWoDetails","#{pageFlowScope.supToWoDetails}");
                        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                            "adf.mf.api.amx.doNavigation", new Object[] {"goSuptoWODetails"});
                        return "goSuptoWODetails";
                    } else {
                        
                    return "goWOHeader";
                    }
              
                    }
            
    }
    
 /**
  * Loads the operation summary, using the notification-specific binding when the push tag is set.
  * It then either shows the attachment popup when the page is offline or prepares and opens the
  * attachments feature through getAttachmentsNavigation.
  */
 public void openPopUp(ActionEvent actionEvent) {
  String pushNotification = (String)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_tag}", String.class);
     
  if(pushNotification!=null && pushNotification.equals("PUSH_NOTIFICATION"))
  {
        AppLogger.logError(this.getClass(), "openPopUp()", ">>>> Start execute initWorkOrderSummaryPushNotif");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderSummaryPushNotif.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                  });
  }
  else
  {
     MethodExpression me =
         AdfmfJavaUtilities.getMethodExpression("#{bindings.initOperationSummary.execute}",
                                                Object.class,
                                                new Class[] { });
     me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
               });
  }

        // isOffline must be present in pageFlowScope, since the Boolean is unboxed by the if.
        Boolean isOffline = (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");

        if (isOffline) {
            // 'Attachment_cl' names the popup control for the JavaScript helper, whose return
            // value is logged as possible error text.
            String popupLinkFrom = "Attachment_cl";
            Object[] jsparameters = { popupLinkFrom };                      
            Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),  "EamPopUp.popupUtilsShowPopup", jsparameters);
            AppLogger.logInfo(this.getClass(), "openPopUp()",
                              "Error opening popup=" + errorMsg);

        } else {
            getAttachmentsNavigation(actionEvent);
        
        
    }
        }
    /**
     * Offline, it only shows a popup. Online, a 'self_assign' action assigns the operation and
     * then either warns about an overlap, returns to the calendar, or switches to the MyWork tab
     * and refreshes it, by sync in offline mode or by query otherwise. Any other action reloads
     * the department list.
     */
    public void openPopUpDepartmentWorkSelfAssign(ActionEvent actionEvent) {
         // Hides any application-wide message before this action's outcome decides whether a new
         // one is shown.
         eAMUtility.setFieldFromBinding("false", "#{applicationScope.showMessage}", Boolean.class);
         //This is only to check state
         eAMUtility.isRestServiceAccessible();
        Boolean isOffline =
            (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");

        if (isOffline) {
            // The popup is shown with showDeptListMsg set to 'showSelfAssignMsg', whereas
            // showOPListByType and navigateFromCalToDepartmentWork set it to 'showDeptListMsg' for
            // the same key.
            eAMUtility.setFieldFromValue("showSelfAssignMsg", 
                                         "#{viewScope.showDeptListMsg}");
            String popupLinkFrom = "Dept_assign_ctl";
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters);
            AppLogger.logInfo(this.getClass(), "openPopUpDepartmentWorkSelfAssign()",
                              "Error opening popup=" + errorMsg);

        } else {
            String actionFrom =(String) eAMUtility.getValueFromBinding("#{viewScope.actionFrom}",String.class);   
            // Only the 'self_assign' action performs an assignment; null or any other value falls
            // through to reloading the department work list.
            if(actionFrom!=null && actionFrom.equals("self_assign"))
            {
                
                //Execute selfAssign method
                MethodExpression method =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.selfAssign.execute}",
                                                               Object.class,
                                                               new Class[] { });
                method.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
                 //Show overlap popup
                 String messageSelfAssign = (String)eAMUtility.getValueFromBinding("#{bindings.messageSelfAssign.inputValue}",String.class);
                 // The self-assign result is read from the binding after execution. The overlap
                 // warning key keeps the user on this page with the overlap popup, while any other
                 // result, including null, continues to navigation.
                 if(messageSelfAssign!=null && messageSelfAssign.equals("EAM_WARN_ASSIGN_OP_OVERLAP"))
                 {
                     String popupLinkFrom = "Dept_assign_overlap_ctl";
                         Object[] jsparameters = { popupLinkFrom };
                         Object errorMsg =
                             AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                                       "EamPopUp.popupUtilsShowPopup",
                                                                                       jsparameters);
                         AppLogger.logInfo(this.getClass(), "openPopUpDepartmentWorkSelfAssign()",
                                           "Error opening popup=" + errorMsg);
                 }
                 else
                 {
                     Boolean isFromCal = (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.isFromCal}",Boolean.class);
                     // isFromCal must be non-null, as it is unboxed. When it is true,
                     // navigateFromDepartmentBackToCalendar takes over the tab state and all
                     // navigation.
                     if(isFromCal)
                     {
                         navigateFromDepartmentBackToCalendar(actionEvent);
                     }
                     else
                     {
                         // The tab value is switched to 'MyWork' before the refresh, so later
                         // range scans and list reloads page the assigned operations rather than
                         // department work.
                         eAMUtility.setFieldFromValue("MyWork", "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");

                         // In offline mode the list is refreshed by a sync rather than a query.
                         // Without offline data the user is sent to the offline login; otherwise
                         // an incremental sync runs, with the offline operations feature recorded
                         // as the place to return to.
                         String isOfflineMode = eAMAppGlobal.isOfflineMode();
                         if (isOfflineMode != null &&
                             isOfflineMode.equals("Y")) {
                             boolean isOfflineDataAvailable =
                                 eAMAppGlobal.isOfflineDataAvailable();
                             eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.WoOperationsOff");
                             if (!isOfflineDataAvailable) {
                                 AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineLogin");
                             } else {
                                 LoginHelper lh =
                                    (LoginHelper)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                                 try {
                                    // The sync-started flag is reset to 'N' before the sync
                                    // begins. An exception from the sync is only printed, so the
                                    // page stays as it was.
                                    eAMUtility.setFieldFromValue("N", "#{applicationScope.isSyncEventStarted}");
                                     lh.doGoWaitIncrSyncMFS(null);
                                    eAMUtility.initMFSForSync();
                                 } catch (Exception e) {
                                     e.printStackTrace();
                                 }
                             }
                         } else {
                             // Execute initWorkOrderOperationList method
                             method =
                                 AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderOperationList.execute}",
                                                                        Object.class,
                                                                        new Class[] { });
                             method.invoke(AdfmfJavaUtilities.getELContext(),
                                           new Object[] { });
                         }
                     }   
                 }             
            }
            else
            {
                 // Any action other than self-assign, including a null one, just reruns the
                 // department work list query.
                 MethodExpression me =
                            AdfmfJavaUtilities.getMethodExpression("#{bindings.initDepartmentWorkList.execute}",
                                                                   Object.class,
                                                                   new Class[] { });
                            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                                      });
                    
             
            }
            
        }
    }
    
    /**
     * Prepares the attachment list for the current operation and switches to the attachments
     * feature. The query properties, the bundle text and the from/to handshake values must all be
     * stored before the attachments feature is reset at the end.
     */
    public void getAttachmentsNavigation(ActionEvent action){
        
        String pushNotification = (String)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_tag}", String.class);
        String orgId = "";
        
        // The organisation id follows the same push-notification switch as the other handlers
        // here, and both keys are read as String.
        if(pushNotification!=null && pushNotification.equals("PUSH_NOTIFICATION"))
        {
            orgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.push_notification_mOrgId}", String.class);
        }
        else
        {
            orgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
        }
        String woId = (String)eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}",String.class);
        String woName = (String)eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{bindings.operationSeqNum.inputValue}",String.class);
        
        AppLogger.logError(this.getClass(), "AttachmentGet()", ">>>> values: "+orgId+woId+woName+opSeqNum);
        // The bundle is loaded explicitly so that EAM_MOBILE_UPLOAD can be read from it just
        // below.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
        "EAMMessagesBundle" );
        String dash = " - " ;
        
        String uploadDescription = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",
                                                              String.class);
        // Example: work order 'WO100' with sequence '10' gives the title 'WO100 - 10'; a null part
        // appears as the text 'null'.
        String title = woName+dash+opSeqNum;
        String pageFrom = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.attachmentListPageFrom}",String.class);
        // The enable-upload flag must be non-null, since it is unboxed into a boolean; the
        // DepartmentWork source then overrides it to false.
        boolean enableUpload = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.attachmentListEnableUpload}",Boolean.class);
        if("DepartmentWork".equals(pageFrom)){
            //Hiding upload button when attachments is clicked from Department Work List
            enableUpload = false;
         }
        // Query properties for the attachment list: the entity code EAM_DISCRETE_OPERATIONS, the
        // work order id and sequence as keys, the organisation and the OPERATION_ATTACHMENTS
        // category. The numeric and flag arguments are fixed values.
        eAMUtility.setAttachmentListQueryProperties(
                                                    title, enableUpload, 
                                                    "EAM_DISCRETE_OPERATIONS",
                                                    woId, opSeqNum, orgId,
                                                    null, null, 50, true,
                                                    0, 0, "OPERATION_ATTACHMENTS", 
                                                    uploadDescription);
        // The value stored is text naming an applicationScope variable, not a number.
        eAMUtility.setFieldFromValue("applicationScope.opAttachmentsCount", "#{applicationScope.AttachmentListBean.attachmentCountVariable}");
        // The source and target features are written both to JavaScript local storage and to
        // applicationScope. prepareJsLs runs only after both setLocalStorage calls, so both keys
        // are present when it runs.
        Object[] jsparameters = {"LoginFeatureFrom",AdfmfJavaUtilities.getFeatureId()};
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters = new Object[] { "LoginFeatureTo","oracle.apps.eam.Attachments" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] { });
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             AdfmfJavaUtilities.getFeatureId());            
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.eam.Attachments");      
        // The attachments feature is reset last, after every value it may read has been stored.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments",
                                             true);
    }
    
    /**
     * Sends the user to the work order operations feature through a from/to handshake. The Login
     * feature is reset, the operations feature's context id is recorded as the source in local
     * storage and applicationScope, the target is fixed to the operations feature, and that
     * feature is reset and opened last.
     */
    public void getSelfAssignNavigation(ActionEvent action){
        
        eAMUtility.setFieldFromBinding("false", "#{applicationScope.showMessage}", Boolean.class);
        
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        
        Object[] jsparameters = { "LoginFeatureFrom",eAMAppGlobal.getContextFeatureId("oracle.apps.eam.WoOperations")};
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters = new Object[] { "LoginFeatureTo","oracle.apps.eam.WoOperations" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {
                                                        });
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                                                eAMAppGlobal.getContextFeatureId("oracle.apps.eam.WoOperations"));
                                      
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                                             "oracle.apps.eam.WoOperations");
        
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations",
                                                             false);
        
        // pageFrom receives the same context id as Login_featureFrom, recorded just before the
        // feature switch.
        AppsUtil.setELString("#{applicationScope.pageFrom}", 
            eAMAppGlobal.getContextFeatureId("oracle.apps.eam.WoOperations"));
        
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
    }
    
    /**
     * Reloads the list for the tab stored in the global; the value change event itself is not
     * read.
     */
    public void showOPListByType(ValueChangeEvent valueChangeEvent) {
        eAMUtility.setFieldFromBinding("false", "#{applicationScope.showMessage}", Boolean.class);
        String operationTab =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.woOperationsTabValue}",
                                                   String.class);
        
        if (operationTab!=null && operationTab.equals("MyWork")) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderOperationList.execute}",
                                                       Object.class,
                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                      });
        } else if (operationTab!=null && operationTab.equals("MyDepartmentWork")) {
            //This is only to check state
            eAMUtility.isRestServiceAccessible();
            // isOffline must be set in pageFlowScope, since it is unboxed into a boolean.
            boolean isOffline = (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");
            boolean isOfflineDataAvailable = eAMAppGlobal.isOfflineDataAvailable();
            // Offline mode follows the user preference, defaulting to disabled
            String offlineMode = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}",String.class);
            if(offlineMode == null || offlineMode.equals("")){
                offlineMode = "false";
            }
            // The popup is shown only when the offline preference is 'true', offline data exists
            // and the page is offline. Every other combination, including the preference being off
            // or no offline data being present, queries the department list.
            if(offlineMode!=null && offlineMode.equals("true") && isOfflineDataAvailable)
            {
             
            if (isOffline) {
                eAMUtility.setFieldFromValue("showDeptListMsg", 
                                             "#{viewScope.showDeptListMsg}");
                String popupLinkFrom = "Dept_list_ctl";
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg =
                    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                              "EamPopUp.popupUtilsShowPopup",
                                                                              jsparameters);
                AppLogger.logInfo(this.getClass(), "openPopUpDeptList--",
                                  "Error opening popup=" + errorMsg);

            } else {
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initDepartmentWorkList.execute}",
                                                           Object.class,
                                                           new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
            }
            }
            else{
                MethodExpression me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initDepartmentWorkList.execute}",
                                                           Object.class,
                                                           new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
            }
        }
         
    }
    
    /**
     * Clears all seven push-notification keys, so getLovNavigation, openPopUp and
     * getAttachmentsNavigation fall back to their normal branches. It then restarts whichever
     * operations feature matches the current offline mode.
     */
    public void resetFeatureFromNotifOPDetailsPage(ActionEvent event) {  
        AppsUtil.setELString("#{applicationScope.push_notification_mOrgId}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_wipEntityId}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_opSeqNum}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_tag}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_resourceId}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_resourceSeqNum}", "");
        AppsUtil.setELString("#{applicationScope.push_notification_instanceId}", "");
        String isOfflineMode = eAMAppGlobal.isOfflineMode();
        if(isOfflineMode!=null && "Y".equals(isOfflineMode)){
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff", false);
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperationsOff");
        }else{      
          AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
          AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
       }
    
        
}
    
    /**
     * Records the confirmation and refreshes the operation data. In offline mode this needs both
     * offline data and a Synchronizer connection; outside offline mode the operations list is
     * queried directly.
     */
    public void confirmPushNotifOffline(ActionEvent event) {
        AppLogger.logInfo(this.getClass(), "confirmPushNotifOffline()", "Start");
        eAMUtility.setFieldFromValue("Y", "#{applicationScope.push_notification_confirmed}");
        String isOfflineMode = eAMAppGlobal.isOfflineMode();    

        if (isOfflineMode!=null && isOfflineMode.equals("Y")) {
            boolean isOfflineDataAvailable = eAMAppGlobal.isOfflineDataAvailable();
            eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.WoOperationsOff");
            if (!isOfflineDataAvailable) {
                AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineLogin");
            } else {
                // With offline data but no Synchronizer connection, the offline login feature is
                // reset and no sync is attempted.
                if (Synchronizer.getConnection() != null){
                // execute sync offline
                LoginHelper lh =
                                (LoginHelper)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                            try {
                                eAMUtility.setFieldFromValue("N", "#{applicationScope.isSyncEventStarted}");
                                lh.doGoWaitIncrSyncMFS(null);
                                eAMUtility.initMFSForSync();
                            } catch (Exception e) {
                                 e.printStackTrace();
                            }
                }else {
                         AdfmfContainerUtilities.resetFeature("oracle.apps.eam.OfflineLogin",true);
                          }
        }
    }

    else {
            // Execute initWorkOrderOperationList method
            MethodExpression method =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderOperationList.execute}",
                                                       Object.class,
                                                       new Class[] { });
            method.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {
                          });
        }
        AppLogger.logInfo(this.getClass(), "confirmPushNotifOffline()", "End");
        }
        
    
    /**
     * Clears the confirmation to an empty string rather than 'N', then restarts the offline
     * operations feature without syncing.
     */
    public void cancelPushNotifOffline(ActionEvent event) {
        eAMUtility.setFieldFromValue("", "#{applicationScope.push_notification_confirmed}");
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff", false);
        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperationsOff");
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Fetched lazily from Stopwatch.getInstance by each stopwatch handler. Every handler calls
     * setRunning(false) before acting, and only initStopwatchTimeFromDB sets it back to true.
     */
    Stopwatch stopwatch = null;
    
    /**
     * Starts timing for the operation resource given by wipEntityId, operationSeqNum and
     * resourceSeqNum in pageFlowScope. It then switches the button flags to the running layout:
     * clock-in off, pause and clock-out on, resume and reset off, and the charge-time button
     * disabled.
     */
    public void onStopwatchStart(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class); 
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class); 
        stopwatch.startStopwatch(wipEntityId, opSeqNum, resourceSeqNum);
        
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockin}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.timing}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.pause}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockout}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.chargeTimeBtnDisabled}");
        
       
        
        // For a quick-action start the running flag is cleared once more, and the marker is then
        // set to 'false', so it affects only one call.
        String fromQuickAction = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromQuickActionStopwatch}", String.class);
        if(fromQuickAction != null && fromQuickAction.equals("true")){
            stopwatch.setRunning(false);
        }
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.fromQuickActionStopwatch}");
        
    }
    
    /**
     * Produces the same running layout as a start, except that chargeTimeBtnDisabled is left as it
     * was.
     */
    public void onStopwatchResume(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class); 
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class); 
        stopwatch.resumeStopwatch(wipEntityId, opSeqNum, resourceSeqNum);
        
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockin}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.timing}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.pause}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockout}");
        
        String fromQuickAction = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromQuickActionStopwatch}", String.class);
        if(fromQuickAction != null && fromQuickAction.equals("true")){        
            stopwatch.setRunning(false);
        }
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.fromQuickActionStopwatch}");
    }
    
    /**
     * Stopping returns the buttons to the idle layout, with only clock-in enabled, and then stores
     * the stopwatch's charge time on the current operation row.
     */
    public void onStopwatchStop(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class);            
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class); 
        stopwatch.stopStopwatch(wipEntityId, opSeqNum, resourceSeqNum);
        
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockin}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.timing}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
        String fromQuickAction = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromQuickActionStopwatch}", String.class);
        if(fromQuickAction != null && fromQuickAction.equals("true")){
            stopwatch.setRunning(false);
        }
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.fromQuickActionStopwatch}");
	// The row is located by the key in Oper_EBSPrimaryKey and made current before its data
	// provider is cast to WorkOrderAssignedOperVORow. The same lookup appears in onStopwatchReset
	// and onClockInPopupConfirmOPList.
	ValueExpression ve = AdfmfJavaUtilities.
            getValueExpression("#{bindings.workOrderOperationsListIterator}",
                               Object.class);
    AmxAccessorIteratorBinding iter =
        (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator();
    String key = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.Oper_EBSPrimaryKey}", String.class);
    int j = biter.getIndexFromKey(key);
    biter.setCurrentIndex(j);
    WorkOrderAssignedOperVORow woAssignedOprVORow =
        (WorkOrderAssignedOperVORow)biter.getDataProvider();            
    woAssignedOprVORow.setStopwatchExistChargeTime(stopwatch.getChargeTimeValue());     
        
    }
    
    /**
     * Sets the same idle layout as a stop, plus watchStatus set to the text 'null', a String
     * rather than a null value. It also clears the row's stored charge time to an empty string.
     */
    public void onStopwatchReset(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class); 
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class); 
        stopwatch.resetStopwatch(wipEntityId,opSeqNum,resourceSeqNum);
        
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockin}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.timing}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
        eAMUtility.setFieldFromValue("null", "#{viewScope.watchStatus}");    

	ValueExpression ve = AdfmfJavaUtilities.
            getValueExpression("#{bindings.workOrderOperationsListIterator}",
                               Object.class);
    AmxAccessorIteratorBinding iter =
        (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator();
    String key = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.Oper_EBSPrimaryKey}", String.class);
    int j = biter.getIndexFromKey(key);
    biter.setCurrentIndex(j);
    WorkOrderAssignedOperVORow woAssignedOprVORow =
        (WorkOrderAssignedOperVORow)biter.getDataProvider();            
    woAssignedOprVORow.setStopwatchExistChargeTime("");
    
    }
    
    /**
     * Paused layout: timing stays on, pause and clock-out are disabled, and resume and reset are
     * enabled. initStopwatchTimeFromDB rebuilds this same layout for status 'S' or 'P'.
     */
    public void onStopwatchPause(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class);
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class);
        stopwatch.pauseStopwatch(wipEntityId, opSeqNum, resourceSeqNum);
        
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockin}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.timing}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.resume}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.reset}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
        String fromQuickAction = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromQuickActionStopwatch}", String.class);
        if(fromQuickAction != null && fromQuickAction.equals("true")){
            stopwatch.setRunning(false);
        }
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.fromQuickActionStopwatch}");
    }

    /**
     * Restores the button layout from the stopwatch record loaded for the current operation
     * resource.
     */
    public void initStopwatchTimeFromDB(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.wipEntityId}", String.class);
        String opSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.operationSeqNum}", String.class);    
        String resourceSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.resourceSeqNum}", String.class);    
        stopwatch.initStopwatchTimeFromDB(wipEntityId, opSeqNum, resourceSeqNum);
        // Status 'R' turns the running flag back on and shows the running layout. A status other
        // than R, S, P, C or null changes no flags, leaving the stopwatch stopped and the page's
        // layout as it was.
        if(stopwatch.getStatus()!= null && stopwatch.getStatus().equals("R")){
        stopwatch.setRunning(true);
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockin}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.timing}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.pause}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockout}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.chargeTimeBtnDisabled}");
        }
        else if(stopwatch.getStatus()!= null && (stopwatch.getStatus().equals("S") || stopwatch.getStatus().equals("P")))
        {
        stopwatch.setRunning(false);
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockin}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.timing}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.resume}");
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.reset}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.chargeTimeBtnDisabled}");
        }
        else if(stopwatch.getStatus()== null || 
                (stopwatch.getStatus()!= null && stopwatch.getStatus().equals("C")))
        {
        stopwatch.setRunning(false);
            eAMUtility.setFieldFromValue("true", "#{pageFlowScope.clockin}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.timing}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.pause}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.resume}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.reset}");
            eAMUtility.setFieldFromValue("false", "#{pageFlowScope.clockout}");
        eAMUtility.setFieldFromValue("false", "#{pageFlowScope.chargeTimeBtnDisabled}");
        String time = "00 : 00 : 00";
        eAMUtility.setFieldFromValue(time, "#{pageFlowScope.stopWatchTime}");
        
        }
    }
    /**
     * Order matters: the start handler's running layout overwrites the reset handler's idle
     * layout. Swapping the two calls would leave the buttons idle after a clock-in.
     */
    public void onClockInPopupConfirmOPDetails(ActionEvent actionEvent) {
        onStopwatchReset(actionEvent);
         onStopwatchStart(actionEvent);
    }
    
    /**
     * Shared by clock-in confirmation and quick completion. The stopwatch is always reset, but it
     * is started only when fromQuickComplete is null or empty.
     */
    public void onClockInPopupConfirmOPList(ActionEvent actionEvent) {
        String fromQuickComplete = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromQuickComplete}", String.class);
        
        onStopwatchReset(actionEvent);
        if(fromQuickComplete == null || fromQuickComplete.isEmpty())
        {
        onStopwatchStart(actionEvent); 

        }
        
	ValueExpression ve = AdfmfJavaUtilities.
            getValueExpression("#{bindings.workOrderOperationsListIterator}",
                               Object.class);
    AmxAccessorIteratorBinding iter =
        (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator();
    String key = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.Oper_EBSPrimaryKey}", String.class);
    int j = biter.getIndexFromKey(key);
    biter.setCurrentIndex(j);
    WorkOrderAssignedOperVORow woAssignedOprVORow =
        (WorkOrderAssignedOperVORow)biter.getDataProvider();
        // The row status follows the same flag: 'Y' marks it 'N'. Any other value, including a
        // non-empty one that skipped the start above, marks it 'R'.
        if("Y".equals(fromQuickComplete))
            {       
        woAssignedOprVORow.setStopwatchStatus("N");
        }
        else{
        woAssignedOprVORow.setStopwatchStatus("R");
        }
    }
    public void onQuickCompleteConfirmOPList(ActionEvent actionEvent) {
            // Setting "Y" first makes onClockInPopupConfirmOPList reset the stopwatch without
            // starting it and mark the row "N" before the operation is completed. Only that call
            // reads the flag, so it is cleared right after it.
            eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.fromQuickComplete}");
            onClockInPopupConfirmOPList(actionEvent);           
            eAMUtility.setFieldFromValue("", "#{pageFlowScope.fromQuickComplete}");
                 // Completion runs after the stopwatch reset, so the row already carries status
                 // 'N'. Unlike completeOperation(ActionEvent), this path does not check the status
                 // binding.
                 MethodExpression me =
                     AdfmfJavaUtilities.getMethodExpression("#{bindings.completeOperation.execute}",
                                                            Object.class,
                                                            new Class[] { });
                 me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                
                String calView = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.calView}",
                                                       String.class);
                // The list is refreshed unless the calendar view is active; a null calView also
                // counts as not the calendar.
                if(!"CalView".equals(calView))
                {
                me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.refreshList.execute}",
                                                           Object.class,
                                                           new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
                
                }
    }
    
    public void onClockInPopupValidateOPDetails(ActionEvent actionEvent) {
        String hoursBoxValue = (String)eAMUtility.getValueFromBinding("#{bindings.pquantity.inputValue}", String.class);
        // Hours already entered make a clock-in ask for confirmation first, while null, empty or
        // exactly "0" starts it at once. A value such as "0.0" does not equal "0", so it still
        // opens the popup.
        if(hoursBoxValue!=null && !hoursBoxValue.equals("") && !hoursBoxValue.equals("0")){ 
            String popupLinkFrom = "Clock_in_popup_ctl";
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters);
            AppLogger.logInfo(this.getClass(), "onClockInPopupValidateOPDetails()",
                              "Error opening popup=" + errorMsg);
        }
        else{
            onStopwatchStart(actionEvent); 
        }
    }
    
    /**
     * Shows the clock-in popup without checking any value and logs the JavaScript return value.
     */
    public void openClockinPopup(ActionEvent actionEvent) {
        String popupLinkFrom = "Clock_in_popup_ctl";
        Object[] jsparameters = { popupLinkFrom };
        Object errorMsg =
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "EamPopUp.popupUtilsShowPopup",
                                                                      jsparameters);
        AppLogger.logInfo(this.getClass(), "onClockInPopupValidateOPDetails()",
                          "Error opening popup=" + errorMsg);
    }
    /**
     * Shows the quick-complete popup without any check; its confirmation is handled by
     * onQuickCompleteConfirmOPList.
     */
    public void openQuickCompletePopup(ActionEvent actionEvent) {
    String popupLinkFrom = "quick_comp_popup_ctl";
    Object[] jsparameters = { popupLinkFrom };
    Object errorMsg =
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamPopUp.popupUtilsShowPopup",
                                                                  jsparameters);
    AppLogger.logInfo(this.getClass(), "openQuickCompletePopup()",
                      "Error opening popup=" + errorMsg); 
    }
    /**
     * List variant of the hours check. It tests the stored charge time in viewScope, and its
     * no-value path goes through onClockInPopupConfirmOPList, so the row status is also updated.
     */
    public void onClockInPopupValidateOPList(ActionEvent actionEvent) {
        String existingValue = (String)eAMUtility.getValueFromBinding("#{viewScope.stopwatchExistChargeTime}", String.class);
        if(existingValue!=null && !existingValue.equals("") && !existingValue.equals("0")){ 
            String popupLinkFrom = "Clock_in_popup_ctl";
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters);
            AppLogger.logInfo(this.getClass(), "onClockInPopupValidateOPList()",
                              "Error opening popup=" + errorMsg);
        }
        else{
            onClockInPopupConfirmOPList(actionEvent);
        }
    }
    
    /**
     * Only clears the running flag; the stored stopwatch record and the button layout are left
     * untouched.
     */
    public void onStopwatchStopThread(ActionEvent actionEvent) {
        if(stopwatch == null)
        stopwatch = Stopwatch.getInstance();
        stopwatch.setRunning(false);
    }
    /**
     * Unlike showOPListByType, the popup here does not require offline data: an offline preference
     * of 'true' and an offline page are enough.
     */
    public void navigateFromCalToDepartmentWork(ActionEvent actionEvent) {
        //Is rest service accessible
        eAMUtility.isRestServiceAccessible();
         boolean isOffline = (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");  
        String offlineMode = 
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.enableOfflineMode}", 
                                                   String.class);
        /*Defaults to disabled when the preference is not available in eAMAppGlobal scope.*/ 
        if (offlineMode == null || offlineMode.equals("") ) {
            offlineMode = "false";
        }
        if (offlineMode != null && offlineMode.equals("true") && isOffline) {
            eAMUtility.setFieldFromValue("showDeptListMsg", 
                                         "#{viewScope.showDeptListMsg}");
            String popupLinkFrom = "Dept_list_ctl";
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg = 
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup", 
                                                                          jsparameters);
            AppLogger.logInfo(this.getClass(), "openPopUpDeptList--", 
                              "Error opening popup=" + errorMsg);

        } else {
        // The confirm handler already writes isFromCal, the tab value and initQuery, and the same
        // three values are written again after it returns.
        navigateFromCalToDepartmentWorkConfirm(actionEvent);
        eAMUtility.setFieldFromValue(new Boolean(true),
                                     "#{applicationScope.isFromCal}");

        eAMUtility.setFieldFromValue("MyDepartmentWork", 
                                     "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");

    }
    }
    /**
     * Leaves for the calendar feature that matches the offline mode, then restores the operations
     * state the calendar trip changed: tab back to MyWork, calendar flag off, department date
     * range emptied and messages hidden.
     */
    public void resetDataWhenBackToCalendar(ActionEvent actionEvent) {
        String isOffline = eAMAppGlobal.isOfflineMode();
        if(isOffline!=null && isOffline.equals("Y")){
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.CalendarViewOff");
        }else{
             AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.CalendarView");
        }
        
        eAMUtility.setFieldFromValue("MyWork", 
                                     "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue(new Boolean(false),
                                     "#{applicationScope.isFromCal}");
        eAMUtility.setFieldFromValue("", 
                                     "#{applicationScope.startDateOfDepartmentWork}");
        eAMUtility.setFieldFromValue("", 
                                     "#{applicationScope.endDateOfDepartmentWork}");
        eAMUtility.setFieldFromValue("false", 
                                     "#{applicationScope.showMessage}");
        eAMUtility.setFieldFromValue("false", 
                                     "#{pageFlowScope.initQuery}");
    }
    
    /**
     * Restores the same state as resetDataWhenBackToCalendar, apart from the date range, but the
     * return depends on mode. Offline without data goes to the offline login, offline with data
     * syncs with the offline calendar set as the return feature, and online resets and opens the
     * calendar.
     */
    public void navigateFromDepartmentBackToCalendar(ActionEvent actionEvent) {

        eAMUtility.setFieldFromValue("MyWork", 
                                     "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        eAMUtility.setFieldFromValue(new Boolean(false), 
                                     "#{applicationScope.isFromCal}");
        eAMUtility.setFieldFromValue("false", 
                                     "#{applicationScope.showMessage}");
        eAMUtility.setFieldFromValue("false", 
                                     "#{pageFlowScope.initQuery}");                                     

        // The self-assign message is read before navigating and decides showSelfAssignMessage: any
        // non-empty text sets it true, null or empty sets it false.
        String selfAssignMessage = (String)eAMUtility.getValueFromBinding("#{applicationScope.messageSelfAssign}",String.class);
        String isOffline = eAMAppGlobal.isOfflineMode();
        if (isOffline != null && "Y".equals(isOffline)) {
            String isOfflineMode = eAMAppGlobal.isOfflineMode();
            if (isOfflineMode != null && isOfflineMode.equals("Y")) {
                boolean isOfflineDataAvailable = eAMAppGlobal.isOfflineDataAvailable();
                eAMAppGlobal.setReturnFeatureAfterSync("oracle.apps.eam.CalendarViewOff");
                if (!isOfflineDataAvailable) {
                    AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.OfflineLogin");
                } else {
                    LoginHelper lh = (LoginHelper)AdfmfJavaUtilities.getELValue("#{applicationScope.LoginHelperBean}");
                    try {
                        eAMUtility.setFieldFromValue("N", "#{applicationScope.isSyncEventStarted}");
                            lh.doGoWaitIncrSyncMFS(null);
                            eAMUtility.initMFSForSync();
                        } catch (Exception e) {
                            e.printStackTrace();
                    }

                }

            }
        } else {
            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.CalendarView");
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.CalendarView");
        }
        
        if(selfAssignMessage !=null && !selfAssignMessage.equals("")){
            
            eAMUtility.setFieldFromValue(new Boolean(true), 
                                         "#{applicationScope.showSelfAssignMessage}");
        }else{
            
            eAMUtility.setFieldFromValue(new Boolean(false), 
                                         "#{applicationScope.showSelfAssignMessage}");
        }
    }
    
    
    
    /**
     * Hands over to the operations feature with department work selected. The Login feature is
     * reset, the calendar's context id and the operations feature are recorded as source and
     * target in local storage and applicationScope, and the operations feature is reset before it
     * is opened.
     */
    public void navigateFromCalToDepartmentWorkConfirm(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "navigateFromCalToDepartmentWorkConfirm()",
                          "Start");
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Login", false);
        
        eAMUtility.setFieldFromValue("MyDepartmentWork", 
                                     "#{applicationScope.eAMAppGlobal.woOperationsTabValue}");
        
       eAMUtility.setFieldFromValue(new Boolean(true),
                                    "#{applicationScope.isFromCal}"); 
        eAMUtility.setFieldFromValue("true", "#{pageFlowScope.initQuery}");
        
        Object[] jsparameters =
        { "LoginFeatureFrom", eAMAppGlobal.getContextFeatureId("oracle.apps.eam.CalendarView") };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters =
                new Object[] { "LoginFeatureTo", "oracle.apps.eam.WoOperations" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {
                                                                  });
            AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                                 eAMAppGlobal.getContextFeatureId("oracle.apps.eam.CalendarView"));
            AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                                 "oracle.apps.eam.WoOperations");

            AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations",
                                                 false);

            // pageFrom receives the current feature id, whereas getSelfAssignNavigation stores a
            // context id under the same key.
            AppsUtil.setELString("#{applicationScope.pageFrom}", AdfmfJavaUtilities.getFeatureId());
            AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
        AppLogger.logInfo(this.getClass(), "navigateFromCalToDepartmentWorkConfirm()",
                          "End");
    }

    
    /**
     * Looks up the WorkOrderAssignedOperVO data control provider and returns its list. A failure
     * in the lookup or the cast is wrapped in AdfException, while getList runs outside the try.
     */
    private List invokeObtainOperationsAssignedList() {
           WorkOrderAssignedOperVO woassDC = null;
           try {

                   Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("WorkOrderAssignedOperVO");

                   woassDC = (WorkOrderAssignedOperVO)dcProvider;

           } catch (Exception ex) {

               throw new AdfException(ex);
           }

           return woassDC.getList();
        }
    }
