/*
 * Backs the quality-plan entry pages by working on the rows behind the planElementListIterator
 * binding and calling data-control methods on PlanElementsVO, QaLovVO, ViewResultsVO and
 * ListOfPlansVO with arguments read from pageFlowScope and viewScope. initPlanElements or
 * resetPlanElements fills the rows, and later calls read or write the same rows through the
 * iterator. getLovNavigation and invokeSave put a value picked from a list into an element.
 * invokeCommit serializes every row into one delimited string and either posts it, stashes it per
 * plan in postResultsMap, or sends it as an update. The stash holds a plan's entered values while
 * this bean instance lives, and initializeValuesFromPreviousCompletion writes them back into the
 * rows the next time that plan is initialized.
 */
package oracle.apps.eam.mobile.qa.ManagedBeans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
import oracle.apps.eam.mobile.qa.PlanElementsVORow;
import oracle.apps.eam.mobile.qa.util.QaCollectionElement;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class qualityPlanElements implements ManagedBean {
  /**
   * Gate read by getLovNavigation: the list of values is loaded only while this holds "No", the
   * starting value; any other string set through the setter suppresses the load.
   */
  private String inValueChange = "No";
  private String inputString = "";
  /**
   * Plan id (Integer) to serialized result string, filled by invokeAddResults on the
   * completion-page path and read back by initializeValuesFromPreviousCompletion; putting the same
   * plan id again replaces the earlier string.
   */
  private Map postResultsMap = new HashMap();

  public qualityPlanElements() {
    super();
  }

  public void setInValueChange(String inValueChange) {
    this.inValueChange = inValueChange;
  }

  public String getInValueChange() {
    return inValueChange;
  }

  public void setInputString(String inputString) {
    this.inputString = inputString;
  }

  public String getInputString() {
    return inputString;
  }

  /*
   * This is used for functionality available from the dashboard.
   * invokeSearch is for functionality from the Search all list form.
   * invokeRangeScan is for Progressive Search implementation from the main dashboard pages.
   */
  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
    // Loads the next set of plan elements through the binding; the event itself is not used.
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetPlanElementList.execute}",
                                             java.lang.Object.class, new Class[]{});
    // Invoked with an empty argument array because the EL method expression was resolved with no
    // parameter types.
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]{});
  }

  /**
   * The event's own new value is not read; the text is taken from the inputSearchString binding
   * instead, so that binding must already hold what the user typed.
   */
  public void invokeSearch(ValueChangeEvent valueChangeEvent) {
    AppLogger.logInfo(getClass(), "invokeSearch()", "Start");
    String inputSearchString =
      (String)eAMUtility.getValueFromBinding("#{bindings.inputSearchString.inputValue}",
                                             String.class);

    // Copying the text into viewScope.inputSearch matters because invokeElementLov reads that same
    // key as its inputSearch argument on the next list-of-values load.
    eAMUtility.setFieldFromValue(inputSearchString, "#{viewScope.inputSearch}");

    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();
    try {
      // searchQaLov is called with three empty lists, so it takes no arguments from here; a
      // failure is only logged and the page keeps its previous list.
      AdfmfJavaUtilities.invokeDataControlMethod("QaLovVO", null, "searchQaLov", pnames, params,
                                                 ptypes);
    } catch (Exception e) {
      AppLogger.logException(getClass(), "invokeSearch()", e);
    }
    AppLogger.logInfo(getClass(), "invokeSearch()", "Exit");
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
   * Collects six context values from pageFlowScope and passes them to
   * PlanElementsVO.defaultContextValues, every one typed as String; the three lists must stay the
   * same length and in the same order, since the data-control call pairs name, value and type by
   * position.
   */
  private void invokeDefaultContextValues() throws AdfInvocationException {
    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();

    String assetGroup =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetGroup}", String.class);
    String assetSerialNumber =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetSerialNumber}",
                                             String.class);
    String assetInstanceNumber =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}",
                                             String.class);
    String workOrderNumber =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_workOrderName}", String.class);
    Integer operationNumber =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_operationSeqNum}",
                                              Integer.class);
    String activityName =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_activityName}", String.class);

    // The lists are fresh, so clearing them changes nothing here; names and values are then
    // appended in matching order.
    pnames.clear();
    ptypes.clear();
    params.clear();
    /*
     * Values needed for defaultContextValues:
     * assetGroup, assetSerialNumber, assetInstanceNumber, workOrderNumber, operationNumber, activityName
     */
    pnames.add("assetGroup");
    pnames.add("assetSerialNumber");
    pnames.add("assetInstanceNumber");
    pnames.add("workOrderNumber");
    pnames.add("operationNumber");
    pnames.add("activityName");
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    params.add(assetGroup);
    params.add(assetSerialNumber);
    params.add(assetInstanceNumber);
    params.add(workOrderNumber);
    // an operation number of 0 is passed as no operation
    if (operationNumber != null && operationNumber.compareTo(new Integer(0)) != 0)
      params.add(operationNumber.toString());
    else
      params.add(null);
    params.add(activityName);
    // Any AdfInvocationException escapes to the caller; initPlanElements and resetPlanElements
    // catch it in their outer try, which skips their remaining steps.
    AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null, "defaultContextValues",
                                               pnames, params, ptypes);
  }

  // used by initPlanElements()
  private void initializeValuesFromPreviousCompletion() {
    // A false or unset-to-false qa_plist_transaction_commit counts as coming from the completion
    // page; only then are stashed values written back into the rows.
    boolean fromCompletePage =
      !((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_transaction_commit}",
                                                Boolean.class));

    if (!fromCompletePage)
      return;
    // Plan id used as the postResultsMap key; it must be the same Integer value that
    // invokeAddResults stored under, or the lookup finds nothing.
    Integer planId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
    String postResult = null;
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    // Resolves the live iterator over the plan element rows so values can be written straight into
    // those rows.
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;
    // No stored string, or an empty one, leaves postResult null or empty, and the method then
    // changes no row.
    if ((postResultsMap != null) && (!postResultsMap.isEmpty())) {
      // the plan may have no results stored from the completion page
      Object storedResult = postResultsMap.get(planId);
      if (storedResult != null)
        postResult = storedResult.toString();
    }
    if (fromCompletePage && (postResult != null) && !postResult.equals("")) {
      // stored format is planId!!,,!!results
      String planData[] = postResult.split("!!,,!!", -1);
      // Element 0 is the plan id prefix; element 1 holds all element entries. For
      // "7!!,,!!type=1:::10=5!!::!!type=1:::20=" the results part is
      // "type=1:::10=5!!::!!type=1:::20=".
      String planResult = planData[1];

      // The -1 limit keeps trailing empty pieces, so an entry with no value still survives the
      // split; the example above yields two entries.
      String paraAttr[] = planResult.split("!!::!!", -1);
      for (int i = 0; i < paraAttr.length; i++) {
        // For "type=1:::10=5" this gives ["type=1", "10=5"], and the second piece carries the
        // characteristic id and value.
        String paramDetails[] = paraAttr[i].split(":::", -1);
        // skip the type prefix, leaving charId=value
        String charIdandValue[] = paramDetails[1].split("=", -1);

        // Every row is scanned for each stored entry, so work grows with entries times rows; each
        // scan also moves the iterator's current index, leaving it on the last row.
        for (int j = 0; j < biter.getTotalRowCount(); j++) {
          biter.setCurrentIndex(j);
          petmp = (PlanElementsVORow)biter.getDataProvider();
          // For ["20", ""] the row with characteristic id 20 receives an empty value, which clears
          // anything default context values put there.
          if (charIdandValue[0].equals(petmp.getCharId().toString()))
            petmp.setNewValue(charIdandValue[1]);

        }
      }
      for (int j = 0; j < biter.getTotalRowCount(); j++) {
        biter.setCurrentIndex(j);
        petmp = (PlanElementsVORow)biter.getDataProvider();
      }
    }
  }

  /**
   * Copies page header text into pageFlowScope.qualityMainHeader and qualitySubHeader; only
   * transaction numbers 31, 32 and 33 are handled, and any other number leaves both headers as
   * they were.
   */
  public void initPageHeaderInformation() {
    Integer txnNumber =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
    // For 32 the main header is the asset instance number; for 31 (below) it is the work order
    // name. Both set the plan name as the subheader.
    if (txnNumber.intValue() == 32) {
      eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}",
                                     "#{pageFlowScope.qualityMainHeader}");
      eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}",
                                     "#{pageFlowScope.qualitySubHeader}");
    }
    if (txnNumber.intValue() == 31) {
      eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_workOrderName}",
                                     "#{pageFlowScope.qualityMainHeader}");
      eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}",
                                     "#{pageFlowScope.qualitySubHeader}");
    }
    if (txnNumber.intValue() == 33) {
      String workOrderName =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_workOrderName}",
                                               String.class);
      Integer opSeqNum =
        (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_operationSeqNum}",
                                                Integer.class);
      // Builds the main header from the work order name and operation sequence joined by a dash,
      // for example "WO1" and 10 give "WO1-10".
      eAMUtility.setFieldFromValue(workOrderName + "-" + opSeqNum.toString(),
                                   "#{pageFlowScope.qualityMainHeader}");
      eAMUtility.setFieldFromBinding("#{pageFlowScope.qa_plist_planName}",
                                     "#{pageFlowScope.qualitySubHeader}");
    }
  }

  /**
   * Entry point that fills the element rows for the selected plan: headers first, then the rows,
   * then defaults, then stashed values, so each later step writes over what the one before left in
   * a row.
   */
  public void initPlanElements() {
    AppLogger.logInfo(getClass(), "initPlanElements()", "Start");

    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();

    try {
      // Headers are set before the data-control calls so they are in place even if loading the
      // rows fails.
      initPageHeaderInformation();

      pnames.add("planId");
      pnames.add("txnNumber");
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}",
                                                Integer.class));
      // initPlanElementList takes the plan id and transaction number from pageFlowScope; the other
      // steps operate on the rows this call produces.
      AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null, "initPlanElementList",
                                                 pnames, params, ptypes);


      // When editing existing results the defaults are skipped so they do not replace the values
      // being edited; an unset editQAResults flag fails the unboxing and lands in the outer catch.
      boolean editQAResults =
        ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editQAResults}", Boolean.class)).booleanValue();
      if (!editQAResults)
        invokeDefaultContextValues();
      
      // Wrapped on its own so that a failure while writing back stashed values is logged and the
      // flag reset below still runs.
      try {initializeValuesFromPreviousCompletion();} 
      catch (Exception e) {
        AppLogger.logException(getClass(), "initPlanElements()", e);
      }
      // Clears addFromView so a later invokeCommit decides between add and update from
      // qa_plist_planOperations alone.
      eAMUtility.setFieldFromValue(Boolean.FALSE,
                                   "#{pageFlowScope.qa_plist_planOperations_addFromView}");
    } catch (Exception e) {
      AppLogger.logException(getClass(), "initPlanElements()", e);
    }
    AppLogger.logInfo(getClass(), "initPlanElements()", "End");
  }
  
  /**
   * Loads the saved results for the current plan and its asset or work order context into
   * ViewResultsVO; invokeAddResults and invokeUpdateResults call it after a successful save to
   * refresh that list.
   */
  public void initResultsList() {
    AppLogger.logInfo(getClass(), "initResultsList()", "Start");

    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();

    pnames.clear();
    ptypes.clear();
    params.clear();

    // Seven name, value and type entries are appended in the same positional order; the asset
    // number is the only String, the rest are Integer.
    try {
      pnames.add("orgId");
      pnames.add("planId");
      pnames.add("txnNumber");
      pnames.add("assetGroupId");
      pnames.add("assetNumber");
      pnames.add("workOrderId");
      pnames.add("operationSequence");
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(String.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_orgId}", Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}",
                                                Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetGroupId}",
                                                Integer.class));
      // The asset instance number from pageFlowScope is sent under the name assetNumber.
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}",
                                                String.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}",
                                                Integer.class));
      params.add(eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_operationSeqNum}",
                                                Integer.class));
      // Any failure is logged and the results list keeps whatever ViewResultsVO held before.
      AdfmfJavaUtilities.invokeDataControlMethod("ViewResultsVO", null, "initResultList", pnames,
                                                 params, ptypes);
    } catch (Exception e) {
      AppLogger.logException(getClass(), "initResultsList()", e);
    }
    AppLogger.logInfo(getClass(), "initResultsList()", "End");
  }
  
  /**
   * Puts the element rows back to their starting state for a fresh entry: resetPlanElementValues
   * clears values, defaults are applied again, then any stashed completion-page values for the
   * plan are written back.
   */
  public void resetPlanElements() {
    AppLogger.logInfo(getClass(), "resetPlanElements()", "Start");

    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();

    try {
      initPageHeaderInformation();

      // Called with empty argument lists; unlike initPlanElements this does not reload the rows,
      // it resets the values of the rows already loaded.
      AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null, "resetPlanElementValues",
                                                 pnames, params, ptypes);
      // Defaults are applied here regardless of editQAResults, and the stashed-value restore that
      // follows is not separately guarded, so a failure in either skips the flag update.
      invokeDefaultContextValues();
      initializeValuesFromPreviousCompletion();
      // Setting addFromView to TRUE sends the next invokeCommit down the add path even when
      // qa_plist_planOperations is not "AddResult".
      eAMUtility.setFieldFromValue(Boolean.TRUE,
                                   "#{pageFlowScope.qa_plist_planOperations_addFromView}");

    } catch (Exception e) {
      AppLogger.logException(getClass(), "initPlanElements()", e);
    }
    AppLogger.logInfo(getClass(), "initPlanElements()", "End");
  }


  /**
   * Finds the current value of the element whose characteristic id matches charId by scanning the
   * iterator rows; the first match wins, and the scan moves the iterator's current index.
   */
  public String getValueForElementInPlan(Integer planId,
                                         Long charId) throws AdfInvocationException {
    AppLogger.logInfo(getClass(), "invokeObtainValueForElementInPlan()", "Start");
    String value = "";
    // in the VOs the parameter is an integer
    Integer iCharId = new Integer(charId.toString());
    boolean error = false;
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;
    // Returning from inside the loop skips the closing log line; an unmatched id falls through and
    // yields the empty string.
    for (int i = 0; i < biter.getTotalRowCount(); i++) {
      biter.setCurrentIndex(i);
      petmp = (PlanElementsVORow)biter.getDataProvider();
      if (iCharId.equals(petmp.getCharId()))
        return petmp.getNewValue();
    }
    AppLogger.logInfo(getClass(), "invokeObtainValueForElementInPlan()", "End");
    return value;
  }

  /**
   * Loads the list of values for the element in pageFlowScope.charId into QaLovVO.initQaLov,
   * passing org, plan, element, three dependency values and the search text in that fixed order.
   */
  public void invokeElementLov() {
    AppLogger.logInfo(getClass(), "invokeElementLov()", "Start");
    List<String> pnames = new ArrayList();
    List<Class> ptypes = new ArrayList();
    List<Object> params = new ArrayList();

    pnames.add("orgId");
    pnames.add("planId");
    pnames.add("charId");
    pnames.add("depen1");
    pnames.add("depen2");
    pnames.add("depen3");
    pnames.add("inputSearch");

    ptypes.add(Integer.class);
    ptypes.add(Integer.class);
    ptypes.add(Integer.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);
    ptypes.add(String.class);

    // The element id comes from pageFlowScope, while plan, org, attribute name and search text
    // come from viewScope, so the page must have set those view values before this runs.
    Integer charId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.charId}", Integer.class);
    Integer planId =
      (Integer)eAMUtility.getValueFromBinding("#{viewScope.planId}", Integer.class);
    Integer orgId =
      (Integer)eAMUtility.getValueFromBinding("#{viewScope.orgId}", Integer.class);
    String voAttr = (String)eAMUtility.getValueFromBinding("#{viewScope.voAttr}", String.class);
    String inputSearch =
      (String)eAMUtility.getValueFromBinding("#{viewScope.inputSearch}", String.class);

    AppLogger.logInfo(getClass(), "invokeElementLov()", "orgId =" + orgId);
    AppLogger.logInfo(getClass(), "invokeElementLov()", "planId =" + planId);
    AppLogger.logInfo(getClass(), "invokeElementLov()", "charId =" + charId);
    AppLogger.logInfo(getClass(), "invokeElementLov()", "voAttr =" + voAttr);
    AppLogger.logInfo(getClass(), "invokeElementLov()", "inputSearch =" + inputSearch);

    String assetInstanceNumber =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetInstanceNumber}",
                                             String.class);
    String assetSerialNumber =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetSerialNumber}",
                                             String.class);
    String assetGroup =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_assetGroup}", String.class);
    String depenWorkOrder =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_workOrderName}",
                                             String.class);
    // When the flow has no work order name, the value the user entered for the plan's WORK_ORDER
    // element is used instead, and it stays null if no such row exists.
    if(depenWorkOrder==null || depenWorkOrder.equals("")) {
        // take the work order from the WORK_ORDER element of the plan
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}",Object.class); 
        AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter =  (BasicIterator)iter.getIterator();
        PlanElementsVORow petmp = null;
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
          biter.setCurrentIndex(i);
          petmp = (PlanElementsVORow)biter.getDataProvider();
          // Stops at the first row whose VO attribute is WORK_ORDER, so only one such row is
          // consulted.
          if("WORK_ORDER".equals(petmp.getVoAttr())) {
              depenWorkOrder = petmp.getNewValue();
              break;
          }
        }
    }

    try {
      params.add(orgId);
      params.add(planId);
      params.add(charId);
      // For ASSET_ACTIVITY the three dependency slots carry asset group, serial number and
      // instance number, in that order.
      if ("ASSET_ACTIVITY".equals(voAttr)) {
        params.add(assetGroup);
        params.add(assetSerialNumber);
        params.add(assetInstanceNumber);
      } else if ("MAINTENANCE_OP_SEQ".equals(voAttr)) {
        params.add(depenWorkOrder);
        params.add("");
        params.add("");
      } else {
        // Counts dependency slots filled so the loop below can pad the rest up to three.
        int added = 0;
        // Each listed dependency is another element id whose current entered value is looked up in
        // the rows; a null entry adds a null value but still takes a slot.
        Long[] dependencies =
          QaCollectionElement.getDependencies(new Long(charId.longValue()));
        if (dependencies != null)
          for (int i = 0; i < dependencies.length; i++) {
            String value = null;
            Long depend = (Long)dependencies[i];

            if (depend != null) {
              value = getValueForElementInPlan(planId, depend);
            }
            params.add(value);
            added++;
          }
        // Pads with empty strings: for dependencies [101, null] the slots become the value of
        // element 101, null, and "".
        for (int j = added; j < 3; j++)
          params.add("");
      }
      // Search text goes last, matching the seventh name and type appended above.
      params.add(inputSearch);
      // A lookup or invocation failure is only logged, and no list-of-values data is refreshed.
      AdfmfJavaUtilities.invokeDataControlMethod("QaLovVO", null, "initQaLov", pnames, params,
                                                 ptypes);
    } catch (Exception e) {
      AppLogger.logException(getClass(), "invokeElementLov()", e);
    }
    AppLogger.logInfo(getClass(), "invokeElementLov()", "End");
  }


  /*
   * Add the results in the model. Validate mandatory values. Post the results to the server.
   * Update the model to show the plan results are entered. 
   */
  private void invokeAddResults() {
    // Called only from invokeCommit; the outcome reaches the page through the viewScope message
    // keys and, on success, through back navigation.
    AppLogger.logInfo(getClass(), "invokeAddResults()", "Start");
    boolean error = false;
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;
    String tmpResults = "";


    Integer planId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
    Integer orgId =
      (Integer)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
      										Integer.class);
    Integer txnNumber =
    	  (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
    String postResults = "";
    String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", String.class);
    String parentTxnId = "";
    
    // The parent transaction id is looked up only in offline mode for transaction numbers 31 and
    // 33 with a work order id present; otherwise it stays empty and no row value is replaced.
    if( "Y".equals(eAMAppGlobal.isOfflineMode()) && txnNumber!=null && 
        (txnNumber.intValue() == 31 || txnNumber.intValue() == 33) &&
        wipEntityId!=null ) {
        parentTxnId = getParentTxnId(wipEntityId);    
      }

    for (int i = 0; i < biter.getTotalRowCount(); i++) {
      biter.setCurrentIndex(i);
      petmp = (PlanElementsVORow)biter.getDataProvider();
      
      // With a non-empty parent transaction id, the row for characteristic id 165 gets the literal
      // "##WIP_ENTITY_NAME##" in place of its entered value before the string is built.
      if(
         "Y".equals(eAMAppGlobal.isOfflineMode()) && 
         petmp.getCharId()!=null && petmp.getCharId().intValue() == 165 &&
         parentTxnId!=null && !"".equals(parentTxnId)) {
          petmp.setNewValue("##WIP_ENTITY_NAME##");
      }

      // A mandatory row, flagged "1", with a null or empty value stops the loop at once; the
      // partly built string is then thrown away because the error branch never sends it.
      if ("1".equals(petmp.getMandatoryFlag())) {
        String newValue = petmp.getNewValue();
        if (newValue == null || (newValue != null && newValue.equals(""))) {
          error = true;
          break;
        }
      }
      // Each row becomes "type=<data type>:::<char id>=<value>" with an empty value after "=" when
      // nothing was entered, for example "type=1:::10=5" or "type=1:::20=".
      if (petmp.getNewValue() != null && !petmp.getNewValue().equals(""))
        postResults +=
            ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=" + petmp.getNewValue());
      else
        postResults += ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=");

      // The separator goes between rows only, so two rows give "type=1:::10=5!!::!!type=1:::20="
      // with no trailing separator.
      if (((i + 1) < biter.getTotalRowCount()))
        postResults += "!!::!!";
    }


    // Mandatory failure shows a message and leaves the page in place; nothing is posted, stashed
    // or navigated.
    if (error) {
      AppLogger.logInfo(getClass(), "invokeAddResults()", "error Mandatory values error");
      eAMUtility.setFieldFromValue(new Boolean(error), "#{viewScope.qaPostShowMessage}");
      eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
      eAMUtility.setFieldFromBinding("#{EAMMessagesBundle.MANDATORY_VALUES_ERROR}",
                                     "#{viewScope.qaPostMessage}");
    } else {
      AppLogger.logInfo(getClass(), "invokeAddResults()", "About to post results");
      // Prefixing the plan id gives the "<planId>!!,,!!<rows>" layout that
      // initializeValuesFromPreviousCompletion splits on.
      postResults = planId.toString() + "!!,,!!" + postResults;
      // The completion-page test reads the same flag as initializeValuesFromPreviousCompletion, so
      // both paths agree on when values are stashed rather than posted.
      boolean fromCompletePage =
        !((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_transaction_commit}",
                                                  java.lang.Boolean.class));
      if (fromCompletePage) {
        AppLogger.logInfo(getClass(), "invokeAddResults()",
                          "About to post results from completion page - temporal save");
        String postResultsStrings = "";
        // Stores or replaces this plan's string; the map then holds one string per plan saved from
        // the completion page in this bean instance.
        postResultsMap.put(planId, postResults);
        if ((postResultsMap != null) && (!postResultsMap.isEmpty())) {
          // All stashed plans are joined with "!!;;!!" in the map's HashMap iteration order, which
          // need not match the order the plans were saved.
          Collection<String> values = postResultsMap.values();
          for (String value : values)
            if (postResultsStrings.equals(""))
              postResultsStrings = value;
            else
              postResultsStrings += "!!;;!!" + value;

        }
        // The joined string for every stashed plan goes to pageFlowScope.postResultsString; the
        // server is not called on this path.
        eAMUtility.setFieldFromValue(postResultsStrings, "#{pageFlowScope.postResultsString}");
      } else {
        AppLogger.logInfo(getClass(), "invokeAddResults()",
                          "About to post results not from completeion page");
        List<String> pnames = new ArrayList();
        List<Class> ptypes = new ArrayList();
        List<Object> params = new ArrayList();
        pnames.clear();
        ptypes.clear();
        params.clear();
        /*
      * Values needed for postResults:
      * orgId, txnNumber, results, messages
      */
        pnames.add("orgId");
        pnames.add("txnNumber");
        pnames.add("results");
        pnames.add("messages");
        ptypes.add(Integer.class);
        ptypes.add(Integer.class);
        ptypes.add(String.class);
        ptypes.add(List.class);
        params.add(orgId);
        params.add(txnNumber);
        params.add(postResults);
        List messages = new ArrayList();
        params.add(messages);
        try {
          AppLogger.logInfo(getClass(), "invokeAddResults()",
                            "About invoke PlanElementsVo.postResults()");
          // postResults gets org id, transaction number, the serialized string and an empty list
          // it may fill with messages; a false result means the server rejected the post.
          Boolean callSuccess =
            (Boolean)AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null,
                                                                "postResults", pnames, params,
                                                                ptypes);
          if (!callSuccess) {
            error = true;
            eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.qaPostShowMessage}");
            eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
            // The first message the data control put into the list is shown as the error text.
            eAMUtility.setFieldFromValue(messages.get(0), "#{viewScope.qaPostMessage}");
            AppLogger.logInfo(getClass(), "invokeAddResults()",
                              "posted results error =" + messages.get(0));
          }
          AppLogger.logInfo(getClass(), "invokeAddResults()", "posted results status=" + error);
        } catch (Exception e) {
          // Any exception, including a null result from the call, is reported with the generic
          // server-error text from EBSCommonBundle, which is loaded first so its EL key resolves.
          error = true;
          AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                     "EBSCommonBundle");
          String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
          ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
          String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
          eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.qaPostShowMessage}");
          eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
          eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");
          AppLogger.logException(getClass(), "invokeAddResults-1()", e);
        }
      }
    }
    // Runs after a completed post and also after a completion-page stash, since neither sets the
    // error flag.
    if (!error) {
      AppLogger.logInfo(getClass(), "invokeAddResults()",
                        "server update was succesfull - updating model to indicate results has been enetred");
      // The plan id is read again from pageFlowScope before marking it entered.
      planId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
      List<String> pnames = new ArrayList();
      List<Class> ptypes = new ArrayList();
      List<Object> params = new ArrayList();

      pnames.clear();
      ptypes.clear();
      params.clear();
      pnames.add("planId");
      ptypes.add(Integer.class);
      params.add(planId);
      
      try {
        // Marks the plan as having entered results in ListOfPlansVO and sets qaElementsEntered; a
        // failure here is logged but navigation still proceeds.
        AdfmfJavaUtilities.invokeDataControlMethod("ListOfPlansVO", null, "updateEnteredStatus", pnames,
                                                 params, ptypes);
        eAMUtility.setFieldFromValue(Boolean.valueOf(true), "#{pageFlowScope.qaElementsEntered}");
      } catch (Exception e) {
        AppLogger.logException(getClass(), "invokeAddResults()", e);
      }

      AppLogger.logInfo(getClass(), "invokeAddResults()", "Before navigating back");
      // Asks the container to run the AMX back navigation for the current feature.
      AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                "adf.mf.api.amx.doNavigation",
                                                                new Object[] { "__back" });
      boolean fromCompletePage =
        !((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_transaction_commit}",
                                                  java.lang.Boolean.class));
      // The success message is set only for a direct post; a completion-page stash shows no
      // message.
      if (!fromCompletePage) {
        eAMUtility.setFieldFromValue(new Boolean(true),
                                     "#{viewScope.qaPostShowMessageOnPlanList}");
        eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.qaPostStatus}");
        eAMUtility.setFieldFromBinding("#{EAMMessagesBundle.QUALITY_PLAN_RESULTS_SAVED_SUCCESSFULLY}",
                                       "#{viewScope.qaPostMessage}");
      }
      // When entry started from the view-results page, that results list is reloaded so it
      // includes the new entry; an unset addFromViewResults flag fails the unboxing.
      boolean addFromViewResults =
        ((Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.addFromViewResults}",
                                                 Boolean.class)).booleanValue();
      if (addFromViewResults) {
        AppLogger.logInfo(getClass(), "invokeAddResults()",
                          "before initResultsList() - after update");
        initResultsList();
      }

    }
    AppLogger.logInfo(getClass(), "invokeAddResults()", "End");
  }


  /**
   * Sends the edited rows of an existing collection to PlanElementsVO.updateResults; built like
   * invokeAddResults, but without the plan id prefix and without a completion-page stash.
   */
  private void invokeUpdateResults() {
    AppLogger.logInfo(getClass(), "invokeUpdateResults()", "Start");
    boolean error = false;
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;

    // Collection and occurrence ids identify the stored result being changed; both come from
    // pageFlowScope as set by the page that opened the edit.
    Integer collectionId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.collectionId}", Integer.class);
    Integer ocurrenceId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qrOccurrence}", Integer.class);
    Integer orgId =
      (Integer)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
      										Integer.class);
    Integer planId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planId}", Integer.class);
    Integer txnNumber =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_txnNumber}", Integer.class);
    String postResults = "";
    String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_wipEntityId}", String.class);
    String parentTxnId = "";
    
    // Same parent transaction lookup as in invokeAddResults, under the same offline mode,
    // transaction number and work order conditions.
    if( "Y".equals(eAMAppGlobal.isOfflineMode()) && txnNumber!=null && 
        (txnNumber.intValue() == 31 || txnNumber.intValue() == 33) &&
        wipEntityId!=null ) {
        parentTxnId = getParentTxnId(wipEntityId);    
    }

    // Same per-row placeholder, mandatory check and "type=...:::id=value" serialization as
    // invokeAddResults, so both produce the same row layout.
    for (int i = 0; i < biter.getTotalRowCount(); i++) {
      biter.setCurrentIndex(i);
      petmp = (PlanElementsVORow)biter.getDataProvider();
      
      if( "Y".equals(eAMAppGlobal.isOfflineMode()) && 
          petmp.getCharId()!=null && petmp.getCharId().intValue() == 165 &&
          parentTxnId!=null && !"".equals(parentTxnId)) {
            petmp.setNewValue("##WIP_ENTITY_NAME##");
      }


      if ("1".equals(petmp.getMandatoryFlag())) {
        String newValue = petmp.getNewValue();
        if (newValue == null || (newValue != null && newValue.equals(""))) {
          error = true;
          break;
        }
      }
      if (petmp.getNewValue() != null && !petmp.getNewValue().equals(""))
        postResults +=
            ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=" + petmp.getNewValue());
      else
        postResults += ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=");

      if (((i + 1) < biter.getTotalRowCount()))
        postResults += "!!::!!";
    }
    // Mandatory failure shows the message and sends nothing.
    if (error) {
      eAMUtility.setFieldFromValue(new Boolean(error), "#{viewScope.qaPostShowMessage}");
      eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
      eAMUtility.setFieldFromBinding("#{EAMMessagesBundle.MANDATORY_VALUES_ERROR}",
                                     "#{viewScope.qaPostMessage}");
    } else {
      List<String> pnames = new ArrayList();
      List<Class> ptypes = new ArrayList();
      List<Object> params = new ArrayList();

      pnames.clear();
      ptypes.clear();
      params.clear();
      /*
      * Values needed for update Collection result:
      * collectionId, ocurrenceId, orgId, planId, txnNumber, postResult, messages
      */
      pnames.add("collectionId");
      // Seven names, types and values are appended in matching positions; the serialized rows go
      // under postResults and the messages list last.
      pnames.add("ocurrenceId");
      pnames.add("orgId");
      pnames.add("planId");
      pnames.add("txnNumber");
      pnames.add("postResults");
      pnames.add("messages");

      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(Integer.class);
      ptypes.add(String.class);
      ptypes.add(List.class);

      params.add(collectionId);
      params.add(ocurrenceId);
      params.add(orgId);
      params.add(planId);
      params.add(txnNumber);
      params.add(postResults);
      List messages = new ArrayList();
      params.add(messages);

      try {
        // A false result means rejection and shows the first returned message; an exception shows
        // the generic server-error text.
        Boolean callSuccess =
          (Boolean)AdfmfJavaUtilities.invokeDataControlMethod("PlanElementsVO", null, "updateResults",
                                                              pnames, params, ptypes);
        if (!callSuccess) {
          error = true;
          eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.qaPostShowMessage}");
          eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
          eAMUtility.setFieldFromValue(messages.get(0), "#{viewScope.qaPostMessage}");
        }
      } catch (Exception e) {
        error = true;
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle",
                                                   "EBSCommonBundle");
        String elexp = "#{EBSCommonBundle.CC_SEARCH_ERROR_IN_SERVER}";
        ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression(elexp, String.class);
        String serverError = (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        eAMUtility.setFieldFromValue(new Boolean(true), "#{viewScope.qaPostShowMessage}");
        eAMUtility.setFieldFromValue(new Boolean(false), "#{viewScope.qaPostStatus}");
        eAMUtility.setFieldFromValue(serverError, "#{viewScope.qaPostMessage}");
        AppLogger.logException(getClass(), "invokeAddResults()", e);
      }
      if (!error) {
        // Copying the new values into the backup values first means a later
        // restoreBackUpValueOnUpdateCancel returns to what was just saved, not to the values
        // before the edit.
        updateBackUpValueOnUpdateSave();
        initResultsList();
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.doNavigation",
                                                                  new Object[] { "__back" });
      }
    }
    AppLogger.logInfo(getClass(), "invokeUpdateResults()", "End");
  }

  /**
   * Dispatches the save: adding when qa_plist_planOperations is "AddResult" or addFromView is
   * true, otherwise updating an existing collection.
   */
  public void invokeCommit(ActionEvent actionEvent) {
    AppLogger.logInfo(getClass(), "invokeCommit()", "Start");
    String addOrUpdate =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planOperations}",
                                             String.class);
    Boolean addFromView =
      (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.qa_plist_planOperations_addFromView}",
                                              Boolean.class);
    // An unset qa_plist_planOperations or addFromView fails here, before either path runs.
    boolean addResults = addOrUpdate.equals("AddResult") || addFromView.booleanValue();
    if (addResults) {
      invokeAddResults();
      // addFromView is cleared after an add whether or not it succeeded, so a retry on the same
      // page relies on qa_plist_planOperations alone.
      eAMUtility.setFieldFromValue(Boolean.FALSE,
                                   "#{pageFlowScope.qa_plist_planOperations_addFromView}");
    } else
      invokeUpdateResults();

    AppLogger.logInfo(getClass(), "invokeCommit()", "End");
  }

  /**
   * Prepares the selected value and then loads the list of values for the current element, unless
   * inValueChange says a value change is in progress.
   */
  public void getLovNavigation(ActionEvent action) {
    AppLogger.logInfo(getClass(), "getLovNavigation()", "Entry");
    setupVariables();
    // Compared against the field, so a bound setter that changes inValueChange to anything other
    // than "No" skips the list load.
    if ("No".equals(inValueChange)) {
      invokeElementLov();

      AppLogger.logInfo(getClass(), "getLovNavigation()", "Navigating to attributeLov");
    }
    AppLogger.logInfo(getClass(), "getLovNavigation()", "Exit");
  }

  /**
   * Keeps pageFlowScope.selectedNewValue non-empty by storing "QA_NONE" in place of a null or
   * empty selection; invokeSave turns that marker back into an empty value.
   */
  private void setupVariables() {
    ValueExpression veActivityName =
      AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.selectedNewValue}", String.class);
    String selectedNewValue = (String)veActivityName.getValue(AdfmfJavaUtilities.getELContext());
    if (selectedNewValue == null || selectedNewValue.length() == 0)
      selectedNewValue = "QA_NONE";
    AdfmfJavaUtilities.setELValue("#{pageFlowScope.selectedNewValue}", selectedNewValue);
  }

  /**
   * Writes the value picked from the list into every row whose characteristic id equals
   * pageFlowScope.charId; nothing is posted until invokeCommit.
   */
  public void invokeSave(ActionEvent actionEvent) {
    AppLogger.logInfo(getClass(), "invokeSave()", "Start");
    boolean error = false;
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;
    String tmpResults = "";
    Integer charId =
      (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.charId}", Integer.class);
    String selectedNewValue =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.selectedNewValue}", String.class);
    // The "QA_NONE" marker from setupVariables means nothing was picked, so the element's value is
    // cleared.
    if (selectedNewValue.equals("QA_NONE"))
      selectedNewValue = "";

    // All rows are scanned without stopping, so duplicate characteristic ids all receive the
    // value.
    for (int i = 0; i < biter.getTotalRowCount(); i++) {
      biter.setCurrentIndex(i);
      petmp = (PlanElementsVORow)biter.getDataProvider();
      if (charId.equals(petmp.getCharId()))
        petmp.setNewValue(selectedNewValue);
    }

    AppLogger.logInfo(getClass(), "invokeSave()", "End");
  }

  /**
   * Discards edits by copying each row's backup value back into its current value; the backup is
   * refreshed only by updateBackUpValueOnUpdateSave.
   */
  public void restoreBackUpValueOnUpdateCancel(ActionEvent actionEvent) {
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iterElement =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biterElement = (BasicIterator)iterElement.getIterator();
    // Covers every row the iterator reports and leaves its current index on the last row.
    for (int i = 0; i < biterElement.getTotalRowCount(); i++) {
      biterElement.setCurrentIndex(i);
      PlanElementsVORow petmp = (PlanElementsVORow)biterElement.getDataProvider();
      petmp.setNewValue(petmp.getBackupValue());
    }
  }

  /**
   * Makes the current values the new baseline that a later cancel returns to; invokeUpdateResults
   * calls it after a successful update.
   */
  public void updateBackUpValueOnUpdateSave() {
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iterElement =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biterElement = (BasicIterator)iterElement.getIterator();
    for (int i = 0; i < biterElement.getTotalRowCount(); i++) {
      biterElement.setCurrentIndex(i);
      PlanElementsVORow petmp = (PlanElementsVORow)biterElement.getDataProvider();
      petmp.setBackupValue(petmp.getNewValue());
    }
  }
  
  /**
   * Serializes the current rows in the same "type=...:::id=value" layout joined by "!!::!!",
   * without the plan id prefix, into pageFlowScope.qaPostResults for another page to read.
   */
  public void populateQualityResultString(ActionEvent actionEvent) {
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.planElementListIterator}", Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = (BasicIterator)iter.getIterator();
    PlanElementsVORow petmp = null;

    String postResults = "";
    for (int i = 0; i < biter.getTotalRowCount(); i++) {
      biter.setCurrentIndex(i);
      petmp = (PlanElementsVORow)biter.getDataProvider();
      // Null rows are skipped, and the separator test below still uses the row index, so a skipped
      // last row can leave a trailing separator after the previous entry.
      if(petmp!=null) {
          if (petmp.getNewValue() != null && !petmp.getNewValue().equals(""))
            postResults +=
                ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=" + petmp.getNewValue());
          else
            postResults +=
                ("type=" + petmp.getDataType() + ":::" + petmp.getCharId() + "=");
    
          if (((i + 1) < biter.getTotalRowCount()))
            postResults += "!!::!!";
      }
    }
    // The empty string is stored when the iterator has no rows.
    eAMUtility.setFieldFromValue(postResults,"#{pageFlowScope.qaPostResults}" );
  }
  
    /**
     * Returns a pending transaction id for an offline work order: empty when the synced work order
     * row has an ACCESS_ID, else the TRANSACTION_ID of its temporary row, else empty.
     */
    public static String getParentTxnId(String wipEntityId) {
        String parentTxnId = "";  
        
        List<PubItemAttribute> primaryKeys = new ArrayList<PubItemAttribute>();
        primaryKeys.add( new PubItemAttribute("WIP_ENTITY_ID", wipEntityId) ); 
        List<String> attributesToLoad = new ArrayList<String>();
        attributesToLoad.add( "ACCESS_ID" );     
        
        // Loads only ACCESS_ID for the work order keyed by WIP_ENTITY_ID from the
        // EAM_M_WORK_ORDERS publication item.
        PubItem opPubItem = new PubItem( "EAM_M_WORK_ORDERS", primaryKeys, attributesToLoad);
        String accessId = opPubItem.getPubItemAttributeValue("ACCESS_ID");    
    
        if (accessId != null && !"".equals(accessId)) { 
          // work order has an ACCESS_ID: no parent transaction
          return parentTxnId;
        }
    
        List<PubItemAttribute> primaryKeysTmp = new ArrayList<PubItemAttribute>();
        primaryKeysTmp.add( new PubItemAttribute("WIP_ENTITY_ID", wipEntityId) ); 
        List<String> attributesToLoadTmp = new ArrayList<String>();
        attributesToLoadTmp.add( "TRANSACTION_ID" );    
        
        // Same key against EAM_M_WORK_ORDERS_TMP, loading TRANSACTION_ID.
        PubItem opPubItemTmp = new PubItem("EAM_M_WORK_ORDERS_TMP", primaryKeysTmp, attributesToLoadTmp );
        String transactionId = opPubItemTmp.getPubItemAttributeValue("TRANSACTION_ID");  
        if (transactionId != null && !"".equals(transactionId)) {
          // otherwise use the pending transaction of the work order
          return transactionId;    
        }
        
        // Neither table gave a value, so callers see an empty id and skip the placeholder
        // substitution.
        return parentTxnId;
    }
}
