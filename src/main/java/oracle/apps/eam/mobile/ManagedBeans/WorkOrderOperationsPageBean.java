/*
 * Drives a page that lists work order operations and lets the user filter, sort, multi-select rows
 * and assign a resource or a resource instance to all selected rows at once. Selection toggles
 * keep a running count, and loadNextActionListValues copies the selected iterator rows into the
 * shared operations list while building the department id string for the next list of values.
 * executeMassAction reads the chosen value from viewScope, builds a Resource and sends it with the
 * operations list to ExpressWoTransactionsBean.massAssignResource. parseResponse then turns the
 * per-operation response codes into success or failure messages and the isMassActionSuccess flag.
 * assignResourceAndProceed runs the resource assignment with the assginAndProceedEnabled flag
 * raised, then moves the flow on to instance assignment for the rows that succeeded. The
 * operations list, the two flags and the selection count are shared state, and each setter fires a
 * property change.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVO;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVORow;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.ResourceInstance;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.WorkOrderOperationsVORow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Implements the MassActionBean hooks for the operations list; several of them (isFirstVisible,
 * backFromIsFirstRecordShown, invokeScan, invokeInit) have empty bodies here.
 */
public class WorkOrderOperationsPageBean extends MassActionBean {

  /**
   * Rows the next mass action targets. getSelectedDepartments and getSelectedDepartmentResources
   * replace it with the selected rows, parseResponse can narrow it to the rows that succeeded, and
   * setDefaultFlowVariables resets it to an empty list. It also serves as the lookup cache for
   * names and rows by wipEntityId and operation sequence number.
   */
  private List<WorkOrderOperationsVORow> operations;

  /**
   * Setters below fire events through this so bound page components see changes to operations, the
   * flags and the selection count.
   */
  private PropertyChangeSupport _propertyChangeSupport =
      new PropertyChangeSupport(this);

  public WorkOrderOperationsPageBean() { }

  @Override
  public void loadOriginItemList() {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "loadOriginItemList()", "Start");
    setDefaultFlowVariables();
    disableAllMessages(null);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "loadOriginItemList()",
                      "End");
  }

  /**
   * Returns the page to single-select with no pending action: the list and the filter attributes
   * are marked for loading, the action type and id strings are emptied, and both flags and the
   * selection count go back to false or zero. executeMassAction calls it after a plain assignment,
   * so the next action starts clean.
   */
  public void setDefaultFlowVariables() {
    // An empty list rather than null, which keeps the setter's no-null rule; executeMassAction
    // passes getOperations() on without a null check.
    setOperations(new ArrayList<WorkOrderOperationsVORow>());
    eAMUtility.setFieldFromValue("Y",
                                 "#{pageFlowScope.initWoOperationsList}");
    eAMUtility.setFieldFromValue(Boolean.FALSE,
                                 "#{pageFlowScope.multiSelect}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.actionType}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.selectedDeptids}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.selectedDeptResourceIds}");
    eAMUtility.setFieldFromValue("Y",
                                 "#{pageFlowScope.loadOpsFilterAttributes}");
    setAssginAndProceedEnabled(false);
    setIsMassActionSuccess(false);
    setSelectedOPerationsQty(0);
    eAMUtility.setFieldFromValue(Boolean.FALSE,
                                 "#{pageFlowScope.moreThanOneOperSelected}");
  }

  @Override
  public void filterOriginList(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "filterOriginList()", "Start");
    //check start date validation
    final Date startDate =
      (Date) eAMUtility.getValueFromBinding("#{bindings.scheduledStartDate.inputValue}",
                                            Date.class);
    final Date endDate =
      (Date) eAMUtility.getValueFromBinding("#{bindings.scheduledCompletionDate.inputValue}",
                                            Date.class);
    // A negative difference is the case this code rejects, and it is shown with the
    // start-after-end message. It returns before the list flags change or any navigation happens,
    // so the user stays on the filter form with the message.
    if (startDate != null && endDate != null &&
        EAMDateUtil.diffDatesSecs(startDate, endDate) < 0) {
      String message =
        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_AFTER_END_DATE}",
                                                String.class);
      eAMUtility.setFieldFromValue(Boolean.TRUE, "#{viewScope.showMessage}");
      eAMUtility.setFieldFromValue(message, "#{viewScope.message}");
      return;
    }
    // Marks the list for reloading while keeping the filters (opsClearFilters N), then sends the
    // container back one page to the list.
    eAMUtility.setFieldFromValue("Y",
                                 "#{pageFlowScope.initWoOperationsList}");
    eAMUtility.setFieldFromValue("N",
                                 "#{pageFlowScope.opsClearFilters}");
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "adf.mf.api.amx.doNavigation",
                                                              new Object[] {
                                                                            "__back" });
    AppLogger.logInfo(this.getClass(), "filterOriginList()", "End");
  }

  @Override
  public void sortOriginList(ActionEvent actionEvent) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "sortOriginList()",
                      "Start");
    // Runs two bound operations in sequence, setSortSpec first and then sortBy; neither takes an
    // argument.
    MethodExpression sortMe =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.setSortSpec.execute}",
                                             Object.class, new Class[0]);
    sortMe.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
    MethodExpression sortByMe =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.sortBy.execute}",
                                             Object.class, new Class[0]);
    sortByMe.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "sortOriginList()",
                      "End");
  }

  @Override
  public void loadNextActionListValues(ActionEvent actionEvent) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "loadActionItemListValues()", "Start");
    String actionType =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.actionType}",
                                              String.class);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "loadActionItemListValues()", "actionType=" + actionType);
    if (actionType != null &&
        "ASSIGN_RESOURCE".equals(actionType)) {
      String selectedDepts = getSelectedDepartments();
      eAMUtility.setFieldFromValue(selectedDepts,
                                   "#{pageFlowScope.selectedDeptids}");
    } else if (actionType != null &&
               "ASSIGN_INSTANCE".equals(actionType)) {
      String selectedDeptResIds = getSelectedDepartmentResources();
      eAMUtility.setFieldFromValue(selectedDeptResIds,
                                   "#{pageFlowScope.selectedDeptResourceIds}");
    }
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "loadActionItemListValues()", "End");
  }

  @Override
  public void executeMassAction(ActionEvent event) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "executeMassAction()",
                      "Start");
    String actionType =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.actionType}",
                                              String.class);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "executeMassAction()",
                      "actionType=" + actionType);
    if (actionType != null &&
        "ASSIGN_RESOURCE".equals(actionType)) {

      // The row picked in the organization resource list of values is read back from viewScope as
      // a Map of its attributes.
      ValueExpression veFrom =
        AdfmfJavaUtilities.getValueExpression("#{viewScope.OrgResourceLOV_newResource}",
                                              Map.class);
      Map provider =
        (Map) veFrom.getValue(AdfmfJavaUtilities.getELContext());
      if (provider != null) {
        String resourceCode = (String) provider.get("resourceCode");
        // resourceType and resourceId are cast to Integer here, while the instance branch below
        // reads resourceType as a String.
        Integer resourceType = (Integer) provider.get("resourceType");
        Integer resourceId = (Integer) provider.get("resourceId");
        String resourceUOM = (String) provider.get("unitOfMeasure");
        Resource resource = new Resource();
        resource.setTransactionType("1");
        // resourceId is dereferenced without a check, so the picked row must carry a resourceId.
        resource.setResourceId(resourceId.toString());

        // Code and unit of measure are copied only when non-blank, and type only when present, so
        // a blank value leaves the Resource field at whatever it holds by default.
        if (resourceCode != null && !"".equals(resourceCode)) {
          resource.setResourceCode(resourceCode);
        }
        if (resourceUOM != null && !"".equals(resourceUOM)) {
          resource.setUomCode(resourceUOM);
        }
        if (resourceType != null) {
          resource.setResourceType(resourceType.toString());
        }
      
        // The whole operations list goes in one call. parseResponse then sets the messages and
        // isMassActionSuccess, and in proceed mode narrows operations to the rows that succeeded.
        WOManagerResponseVO responseVO = ExpressWoTransactionsBean.massAssignResource(getOperations(), 
            resource, actionType);
        this.parseResponse(responseVO, actionType);
        // A plain assignment resets everything. In proceed mode the state is kept so
        // assignResourceAndProceed can chain into instance assignment with the same rows.
        if (!isAssginAndProceedEnabled()) {
          // reset flags
          this.setDefaultFlowVariables();
        } else {
          // set the operations which have been assigned succesfully
          // set resource to use construct the deptResIds for the next action
          if (this.isIsMassActionSuccess()) {
            resource.setResourceSeqNumber("10");
            resource.setAssignedUnits("1");
            // Writes the new resource onto each remaining row: id, code and type from the picked
            // value, sequence number 10 and one assigned unit. By this point parseResponse has
            // replaced the list with the rows it matched as successful, whenever it found any.
            for (WorkOrderOperationsVORow op : getOperations()) {
              op.setResourceId(new Integer(resourceId.intValue()));
              if (resourceCode != null && !"".equals(resourceCode)) {
                op.setResourceCode(resourceCode);
              }
              if (resourceType != null) {
                op.setResourceType(resourceType.toString());
              }
              op.setResourceSeqNum(new BigInteger("10"));
              op.setAssignedUnits(new BigDecimal(1));
            }
          }
        }
      }
    } else if (actionType != null &&
               "ASSIGN_INSTANCE".equals(actionType)) {
      // Instance branch: reads the row picked in the resource instance list of values. The
      // Resource here carries transaction type 2 and wraps a ResourceInstance with transaction
      // type 1.
      ValueExpression veFrom =
        AdfmfJavaUtilities.getValueExpression("#{viewScope.OrgResourceInstLOV_newResourceInst}",
                                              Map.class);
      Map provider =
        (Map) veFrom.getValue(AdfmfJavaUtilities.getELContext());
      if (provider != null) {
        String instanceName = (String) provider.get("instanceName");
        String resourceType = (String) provider.get("resourceType");
        Resource resource = new Resource();
        resource.setTransactionType("2");
        ResourceInstance resourceInst = new ResourceInstance();
        resourceInst.setTransactionType("1");
        resourceInst.setInstanceName(instanceName);
        
        // for resource type 1, use the instance name as serial number
        if (resourceType != null && resourceType.equals("1")) {
          resourceInst.setSerialNumber(instanceName);
        }
        resource.setResourceInstance(resourceInst);
        WOManagerResponseVO responseVO = ExpressWoTransactionsBean.massAssignResource(getOperations(), 
            resource, actionType);
        this.parseResponse(responseVO, actionType);
        // Unlike the resource branch, this one always resets afterwards, because instance
        // assignment has no proceed step.
        this.setDefaultFlowVariables();
      }
    }
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "executeMassAction()",
                      "End");
  }

  /**
   * Action-method form of enableMultiSelect for components that need an outcome; returning null
   * gives no navigation outcome.
   */
  public String enableMultiSelectAction() {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "enableMultiSelectAction()", "Start");
    enableMultiSelect(null);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "enableMultiSelectAction()", "End");
    return null;
  }

  @Override
  public void enableMultiSelect(ActionEvent actionEvent) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "enableMultiSelect()",
                      "Start");
    eAMUtility.setFieldFromValue("N",
                                 "#{pageFlowScope.initWoOperationsList}");
    eAMUtility.setFieldFromValue("N",
                                 "#{pageFlowScope.opsClearFilters}");
    eAMUtility.setFieldFromValue(Boolean.TRUE,
                                 "#{pageFlowScope.multiSelect}");
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "enableMultiSelect()",
                      "End");
  }

  @Override
  public void disableMultiSelect(ActionEvent actionEvent) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "disableMultiSelect()",
                      "Start");
    eAMUtility.setFieldFromValue("N",
                                 "#{pageFlowScope.initWoOperationsList}");
    eAMUtility.setFieldFromValue("N",
                                 "#{pageFlowScope.opsClearFilters}");
    eAMUtility.setFieldFromValue(Boolean.FALSE,
                                 "#{pageFlowScope.multiSelect}");
    setSelectedOPerationsQty(0);
    eAMUtility.setFieldFromValue(Boolean.FALSE,
                                 "#{pageFlowScope.moreThanOneOperSelected}");
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.clearSelected.execute}",
                                             Object.class, new Class[0]);
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "disableMultiSelect()",
                      "End");
  }

  // when + selected increase,- selected decrease.initialized with 0
  private int selectedOperationsQty = 0;

  /**
   * Fires the change under the name selectedOperationsQty, which differs in case from the method
   * name.
   */
  public void setSelectedOPerationsQty(int selectedOperationsQty) {
    int oldSelectedOperationsQty = this.selectedOperationsQty;
    this.selectedOperationsQty = selectedOperationsQty;
    _propertyChangeSupport.firePropertyChange("selectedOperationsQty",
                                              oldSelectedOperationsQty,
                                              selectedOperationsQty);
  }

  public int getSelectedOPerationsQty() {
    return selectedOperationsQty;
  }

  /**
   * Keeps the selection count in step with checkbox changes. A new value of TRUE adds one, and
   * anything else, including FALSE or null, subtracts one. Example: checking two rows gives 0 to 1
   * to 2 and the flag true; unchecking both gives 2 to 1 to 0 and the flag false.
   */
  public void selectOperationValueChange(ValueChangeEvent valueChangeEvent) {
    AppLogger.logInfo(this.getClass(), "selectOperationValueChange()", "Start");
    Object obj = valueChangeEvent.getNewValue();
    AppLogger.logInfo(this.getClass(), "selectOperationValueChangen()", "obj=" +
                      obj);
    // The new value is cast to Boolean, and a compare result of 0 against TRUE means the box was
    // checked.
    if (obj != null &&
        (Boolean.compare((Boolean) obj, Boolean.TRUE) == 0)) {
      setSelectedOPerationsQty(getSelectedOPerationsQty() + 1);
    } else {
      setSelectedOPerationsQty(getSelectedOPerationsQty() - 1);
    }
    // moreThanOneOperSelected becomes TRUE once the count is above zero, so a single selected row
    // is enough to set it.
    if (getSelectedOPerationsQty() > 0) {
      eAMUtility.setFieldFromValue(Boolean.TRUE,
                                   "#{pageFlowScope.moreThanOneOperSelected}");
    } else {
      eAMUtility.setFieldFromValue(Boolean.FALSE,
                                   "#{pageFlowScope.moreThanOneOperSelected}");
    }
    AppLogger.logInfo(this.getClass(), "selectOperationValueChange()",
                      "getSelectedOPerationsQty()=" +
                      getSelectedOPerationsQty());
    AppLogger.logInfo(this.getClass(), "selectOperationValueChange()", "End");

  }

  //go to action task flow
  public void goToAction(ActionEvent actionEvent) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "goToAction()",
                      "Start");
    // Fires the "goOperations" navigation outcome through the container's AMX JavaScript API.
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "adf.mf.api.amx.doNavigation",
                                                              new Object[] {
                                                                            "goOperations" });
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "goToAction()", "End");
  }

  //get all selected department ids from iterator
  public String getSelectedDepartments() {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "getSelectedDepartments()", "Start");
    // Walks every row of the bound operations iterator by index. setCurrentIndex moves the
    // iterator's current row, so after the loop the current row is the last one.
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.operationsListIterator}",
                                            Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator();
    WorkOrderOperationsVORow petmp = null;
    String deptIds = "";
    Set<Integer> ids = new HashSet<Integer>();
    List<WorkOrderOperationsVORow> selectedOperations =
      new ArrayList<WorkOrderOperationsVORow>();
    for (int j = 0; j < biter.getTotalRowCount(); j++) {
      biter.setCurrentIndex(j);

      petmp =
          (WorkOrderOperationsVORow) biter.getDataProvider();
      // Selected rows are gathered in list order, while department ids go into a HashSet, so each
      // department appears once, in set order rather than row order.
      if (petmp.isSelected()) {
        selectedOperations.add(petmp);
        ids.add(petmp.getDepartmentId());
      }
    }

    // The operations list is replaced only when at least one row is selected. With no selection
    // the previous list stays and "" is returned.
    if (ids.size() > 0) {
      this.setOperations(selectedOperations);
      Iterator itr = ids.iterator();

      // Joins the ids with commas. Example: selected rows in departments 10, 20 and 10 give
      // "10,20" or "20,10".
      while (itr.hasNext()) {
        if (deptIds.equals("")) {
          deptIds = itr.next().toString();
        } else {
          deptIds = deptIds + "," + itr.next().toString();
        }

      }
    }
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "getSelectedDepartments()", "End ids=" + deptIds);
    return deptIds;
  }

  //get all selected DepartmentResources from iterator
  public String getSelectedDepartmentResources() {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "getSelectedDepartmentResources()", "Start");
    ValueExpression ve =
      AdfmfJavaUtilities.getValueExpression("#{bindings.operationsListIterator}",
                                            Object.class);
    AmxAccessorIteratorBinding iter =
      (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
    // Same walk as getSelectedDepartments, but each selected row contributes a department:resource
    // pair and the pairs are joined with semicolons.
    BasicIterator biter = iter.getIterator();
    WorkOrderOperationsVORow petmp = null;
    String deptResIds = "";
    Set<String> ids = new HashSet<String>();
    List<WorkOrderOperationsVORow> selectedOperations =
      new ArrayList<WorkOrderOperationsVORow>();
    for (int j = 0; j < biter.getTotalRowCount(); j++) {
      biter.setCurrentIndex(j);
      petmp =
          (WorkOrderOperationsVORow) biter.getDataProvider();
      if (petmp.isSelected()) {
        selectedOperations.add(petmp);
        // Example: a row in department 5 with resource 7 gives "5:7", and a second row in
        // department 6 with resource 7 makes the result "5:7;6:7" in set order. Both ids are
        // dereferenced, so selected rows need a department and a resource.
        ids.add(petmp.getDepartmentId().toString() + ":" +
                petmp.getResourceId().toString());
      }
    }


    if (ids.size() > 0) {
      this.setOperations(selectedOperations);
      Iterator itr = ids.iterator();

      while (itr.hasNext()) {
        if (deptResIds.equals("")) {
          deptResIds = itr.next().toString();
        } else {
          deptResIds = deptResIds + ";" + itr.next().toString();
        }
      }
    }
    AppLogger.logInfo(WorkOrderOperationsPageBean.class,
                      "getSelectedDepartmentResources()",
                      "End ids=" + deptResIds);
    return deptResIds;
  }


  /**
   * Builds the same department:resource string as getSelectedDepartmentResources, but pairs every
   * department in operations with the one resourceId given instead of each row's own resource.
   * Example: operations in departments 5, 5 and 6 with resourceId "7" give "5:7;6:7" in set order.
   * A null or empty list yields "".
   */
  public String getDeptResIdsForNextAction(String resourceId) {
    String deptResIds = "";
    Set<String> ids = new HashSet<String>();

    if (getOperations() != null && getOperations().size() > 0) {
      for (WorkOrderOperationsVORow row : getOperations()) {
        ids.add(row.getDepartmentId().toString() + ":" + resourceId);
      }
    }

    if (ids.size() > 0) {
      Iterator itr = ids.iterator();

      while (itr.hasNext()) {
        if (deptResIds.equals("")) {
          deptResIds = itr.next().toString();
        } else {
          deptResIds = deptResIds + ";" + itr.next().toString();
        }
      }
    }
    return deptResIds;
  }

  //set operations
  /**
   * The setter would always invoked from any other client
   * please do not pass a NULL parameter
   *
   */
  public void setOperations(List<WorkOrderOperationsVORow> operations) {
    // The old and new lists are both handed to the event so listeners can react to the
    // replacement.
    List<WorkOrderOperationsVORow> oldOperations = this.operations;
    this.operations = operations;
    _propertyChangeSupport.firePropertyChange("operations", oldOperations,
                                              operations);
  }

  /**
   * Registers a listener for all properties this bean fires, such as operations,
   * selectedOperationsQty and the two flags.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    _propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    _propertyChangeSupport.removePropertyChangeListener(l);
  }

  public List<WorkOrderOperationsVORow> getOperations() {
    return operations;
  }

  public void parseResponse(WOManagerResponseVO responseVO,
                            String actionType) {
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "parseResponse()",
                      "Start");
    // With a null or empty response, no message is set and isMassActionSuccess keeps its current
    // value.
    if (responseVO != null && responseVO.getResponseItems() != null &&
        responseVO.getResponseItems().size() > 0) {
      StringBuffer successMessage = new StringBuffer("");
      StringBuffer failMessage = new StringBuffer("");
      List<WorkOrderOperationsVORow> successOps =
        new ArrayList<WorkOrderOperationsVORow>();

      for (WOManagerResponseVORow response : responseVO.getResponseItems()) {
        // If the operation is not in the cached list the name lookup returns "", so the label
        // becomes "-10".
        String pk =
          getWipEntityNameFromCache(response.getWipEntityId().toString(),
                                    response.getOperationSeqNumber().toString()) +
          "-" + response.getOperationSeqNumber();
        if (response.getResponseCode() != null &&
            "0".equals(response.getResponseCode())) {
          // get the object from cache if Assign resource and Proceed is enbaled
          WorkOrderOperationsVORow row =
            getWoOpRowfromCache(response.getWipEntityId().toString(),
                                response.getOperationSeqNumber().toString());
          if (row != null) {
            successOps.add(row);
          }
          if (!successMessage.toString().equals("")) {
            successMessage.append(",");
          }
          successMessage.append(pk);
        }
        if (response.getResponseCode() != null &&
            "1".equals(response.getResponseCode())) {
          if (!failMessage.toString().equals("")) {
            failMessage.append(",");
          }
          failMessage.append(pk);
        }
      }
      //set the operations in case of assign and proced
      if (this.isAssginAndProceedEnabled() && successOps.size() > 0) {
        this.setOperations(successOps);
      }

      String allSuccessLabel = "";
      String allFailureLabel = "";
      String partialSuccessLabel = "";
      String partialFailureLabel = "";

      // Picks the message keys for the action. Any other type leaves the keys as "".
      if (actionType != null &&
          "ASSIGN_RESOURCE".equals(actionType)) {
        allSuccessLabel = "#{EAMMessagesBundle.EAM_ALL_RES_ASSIGN_SUC}";
        allFailureLabel = "#{EAMMessagesBundle.EAM_ALL_RES_ASSIGN_FAIL}";
        partialSuccessLabel =
            "#{EAMMessagesBundle.EAM_PARTIAL_RES_ASSIGN_SUC}";
        partialFailureLabel =
            "#{EAMMessagesBundle.EAM_PARTIAL_RES_ASSIGN_FAIL}";
      } else if (actionType != null &&
                 "ASSIGN_INSTANCE".equals(actionType)) {
        allSuccessLabel = "#{EAMMessagesBundle.EAM_ALL_INST_ASSIGN_SUC}";
        allFailureLabel = "#{EAMMessagesBundle.EAM_ALL_INST_ASSIGN_FAIL}";
        partialSuccessLabel =
            "#{EAMMessagesBundle.EAM_PARTIAL_INST_ASSIGN_SUC}";
        partialFailureLabel =
            "#{EAMMessagesBundle.EAM_PARTIAL_INST_ASSIGN_FAIL}";
      }

      // All successes and no failures: the all-success text is shown and the flag set true.
      if (failMessage.toString().equals("") &&
          !"".equals(successMessage.toString())) {
        eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                     "#{pageFlowScope.showSuccessMessage}");
        String msg =
          (String) eAMUtility.getValueFromBinding(allSuccessLabel,
                                                  String.class);
        eAMUtility.setFieldFromValue(msg,
                                     "#{pageFlowScope.successMessage}");
        setIsMassActionSuccess(true);
      }

      else if (successMessage.toString().equals("") &&
               !"".equals(failMessage.toString())) {
        eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                     "#{pageFlowScope.showFailMessage}");
        String msg =
          (String) eAMUtility.getValueFromBinding(allFailureLabel,
                                                  String.class);
        eAMUtility.setFieldFromValue(msg,
                                     "#{pageFlowScope.failMessage}");
        setIsMassActionSuccess(false);
      }

      else {

        if (!successMessage.toString().equals("")) {
          eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                       "#{pageFlowScope.showSuccessMessage}");
          String label =
            (String) eAMUtility.getValueFromBinding(partialSuccessLabel,
                                                    String.class);
          MessageFormat msgFormat = new MessageFormat(label);
          Object[] args = { successMessage.toString() };
          String msg = msgFormat.format(args);
          eAMUtility.setFieldFromValue(msg,
                                       "#{pageFlowScope.successMessage}");
          // A partial success still counts as success, so proceed mode goes on with the rows that
          // succeeded.
          setIsMassActionSuccess(true);
        }
        if (!failMessage.toString().equals("")) {
          eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                       "#{pageFlowScope.showFailMessage}");
          String label =
            (String) eAMUtility.getValueFromBinding(partialFailureLabel,
                                                    String.class);
          MessageFormat msgFormat = new MessageFormat(label);
          Object[] args = { failMessage.toString() };
          String msg = msgFormat.format(args);
          eAMUtility.setFieldFromValue(msg,
                                       "#{pageFlowScope.failMessage}");

        }
      }
    }
    AppLogger.logInfo(WorkOrderOperationsPageBean.class, "parseResponse()",
                      "End");
  }


  /**
   * Linear scan of operations comparing the string forms of the entity id and sequence number. The
   * first match wins, and "" is returned when nothing matches or the list is null or empty.
   */
  public String getWipEntityNameFromCache(String wipEntityId,
                                          String opSeqNum) {
    if (getOperations() != null && getOperations().size() > 0) {
      for (WorkOrderOperationsVORow operation : getOperations()) {
        if (operation.getWipEntityId().toString().equals(wipEntityId) &&
            operation.getOperationSeqNum().toString().equals(opSeqNum)) {
          return operation.getWipEntityName();
        }
      }
    }
    return "";
  }

  /**
   * Same lookup as getWipEntityNameFromCache, but it returns rows only while
   * assginAndProceedEnabled is true and returns null otherwise.
   */
  public WorkOrderOperationsVORow getWoOpRowfromCache(String wipEntityId,
                                                       String opSeqNum) {
    if (this.isAssginAndProceedEnabled() && getOperations() != null &&
        getOperations().size() > 0) {
      for (WorkOrderOperationsVORow operation : getOperations()) {
        if (operation.getWipEntityId().toString().equals(wipEntityId) &&
            operation.getOperationSeqNum().toString().equals(opSeqNum)) {
          return operation;
        }
      }
    }
    return null;
  }

  /**
   * Hides the success message and empties its text; disableFailMessage does the same for the
   * failure message.
   */
  public void disableSuccessMessage() {
    eAMUtility.setFieldFromValue(Boolean.valueOf(false),
                                 "#{pageFlowScope.showSuccessMessage}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.successMessage}");
  }

  public void disableFailMessage() {
    eAMUtility.setFieldFromValue(Boolean.valueOf(false),
                                 "#{pageFlowScope.showFailMessage}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.failMessage}");
  }

  /**
   * The event is ignored, so callers pass null.
   */
  public void disableAllMessages(ActionEvent event) {
    disableSuccessMessage();
    disableFailMessage();
  }

  /**
   * Assigns a resource and then moves on to instance assignment. The proceed flag is raised only
   * around executeMassAction, so the response cache lookup and the result stamping in that call
   * take effect. actionType is expected to be ASSIGN_RESOURCE at this point, since only that
   * branch reads the flag.
   */
  public void assignResourceAndProceed(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()", "Start");
    setAssginAndProceedEnabled(true);
    this.executeMassAction(null);

    // The flag is lowered right after the call, while isMassActionSuccess, set inside the call, is
    // still read further down.
    setAssginAndProceedEnabled(false);
    AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()", "2");
    // The picked resource is read again from viewScope to build the department:resource ids for
    // the instance list of values, pairing it with the departments of the rows kept in operations.
    ValueExpression veFrom =
      AdfmfJavaUtilities.getValueExpression("#{viewScope.OrgResourceLOV_newResource}",
                                            Map.class);
    Map provider =
      (Map) veFrom.getValue(AdfmfJavaUtilities.getELContext());
    String resourceId = "";
    if (provider != null) {
      // The resource id is cast to Integer, and the id string is built only when something was
      // picked.
      resourceId = ((Integer) provider.get("resourceId")).toString();
    }
    AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()",
                      "3 resId=" + resourceId);
    if (!"".equals(resourceId)) {
      String selectedDeptResIds =
        this.getDeptResIdsForNextAction(resourceId);
      eAMUtility.setFieldFromValue(selectedDeptResIds,
                                   "#{pageFlowScope.selectedDeptResourceIds}");
      AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()",
                        "4 selDepResIds=" + selectedDeptResIds);
    }

    // The success flag is cleared before switching actionType to ASSIGN_INSTANCE, so the coming
    // instance action starts from false. The instance list is then initialized through its
    // binding, and the page goes back to single-select with the list marked for init.
    if (this.isIsMassActionSuccess()) {
      this.setIsMassActionSuccess(false);
      eAMUtility.setFieldFromValue("ASSIGN_INSTANCE",
        		 "#{pageFlowScope.actionType}");    
        eAMUtility.setFieldFromValue("Y",
                                             "#{pageFlowScope.fromAssignResourceFlow}");
        AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()",
                          "Assign instance from Assin resource");
        MethodExpression me =
          AdfmfJavaUtilities.getMethodExpression("#{bindings.initOrgResourceInstList.execute}",
                                                 Object.class,
                                                 new Class[0]);
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
        
             
        eAMUtility.setFieldFromValue("Y",
                                     "#{pageFlowScope.initWoOperationsList}");
        eAMUtility.setFieldFromValue("N",
                                     "#{pageFlowScope.opsClearFilters}");
        eAMUtility.setFieldFromValue(Boolean.FALSE,
                                     "#{pageFlowScope.multiSelect}");
    }

    // Runs whatever the outcome, setting viewScope.enableAssign to false.
    eAMUtility.setFieldFromValue(Boolean.valueOf(false),
                                 "#{viewScope.enableAssign}");
    AppLogger.logInfo(this.getClass(), "assignResourceAndProceed()", "End");

  }

  /**
   * True only for the length of the executeMassAction call made by assignResourceAndProceed.
   */
  private boolean assginAndProceedEnabled;
  /**
   * Set by parseResponse from the response codes and read by executeMassAction and
   * assignResourceAndProceed to decide whether to continue.
   */
  private boolean isMassActionSuccess;

  public void setIsMassActionSuccess(boolean isMassActionSuccess) {
    boolean oldIsMassActionSuccess = this.isMassActionSuccess;
    this.isMassActionSuccess = isMassActionSuccess;
    _propertyChangeSupport.firePropertyChange("isMassActionSuccess",
                                              oldIsMassActionSuccess,
                                              isMassActionSuccess);
  }

  public boolean isIsMassActionSuccess() {
    return isMassActionSuccess;
  }

  public void setAssginAndProceedEnabled(boolean assginAndProceedEnabled) {
    boolean oldAssginAndProceedEnabled = this.assginAndProceedEnabled;
    this.assginAndProceedEnabled = assginAndProceedEnabled;
    _propertyChangeSupport.firePropertyChange("assginAndProceedEnabled",
                                              oldAssginAndProceedEnabled,
                                              assginAndProceedEnabled);
  }

  public boolean isAssginAndProceedEnabled() {
    return assginAndProceedEnabled;
  }

  /**
   * Action-listener form of disableAllMessages, so a page action can hide both messages at once.
   */
  public void clearMessage(ActionEvent actionEvent) {
    // the action events will clear the displayed messages immidietly
    this.disableAllMessages(null);
  }
 
  @Override
  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
    //set server error display to false first
    ValueExpression veFrom =
      AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                            String.class);
    veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkOrderOperations.execute}",
                                             Object.class, new Class[0]);
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
 
  }
  
  @Override
  public void invokeSearch(ValueChangeEvent valueChangeEvent) {
    //invoke filter method
    filterOriginList(null);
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
    //invoke sort method
    sortOriginList(actionEvent);
  }
  
  @Override
  public void invokeInit(ActionEvent actionEvent) {
  }
  
  /**
   * Builds the warning for the operation details page from the isPastDue and totalUnissued
   * bindings. Example: past due with 3 unissued gives the past-due text, a newline, then the
   * plural template formatted with 3; a total of 0 and not past due gives "", which clears the
   * message.
   */
  public void updateOpDetailsWarningMsg(ActionEvent actionEvent) {
    BigDecimal totalUnissued =
      (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.totalUnissued.inputValue}",
                                                  BigDecimal.class);
    Boolean isPastDue =
      (Boolean) eAMUtility.getValueFromBinding("#{bindings.isPastDue.inputValue}",
                                               Boolean.class);
    String msg = "";
    if (isPastDue) {
      msg +=
              AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_PAST_DUE}").toString();
    }
    if (totalUnissued.compareTo(BigDecimal.valueOf(0)) > 0) {
      if (msg.length() > 0) {
        msg += "\n";
      }
      String unissuedWarningTemplate = "";
      // compareTo ignores scale, so a total of 1.00 still takes the singular template.
      if (totalUnissued.compareTo(BigDecimal.valueOf(1)) == 0) {
        unissuedWarningTemplate =
                AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_UNISSUED_ONE_MATERIAL}").toString();
      } else {
        unissuedWarningTemplate =
                AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OPER_UNISSUED_MATERIALS}").toString();
      }

      MessageFormat unissuedWarningFormat =
        new MessageFormat(unissuedWarningTemplate);
      Object[] unissuedWarningArgs = { totalUnissued };
      msg += unissuedWarningFormat.format(unissuedWarningArgs);
    }
    eAMUtility.setFieldFromValue(msg, "#{pageFlowScope.opDetailsWarningMsg}");
  }

  public void executeConversion(ActionEvent actionEvent) {
    // Invokes the convertToAssignOpVO binding with no arguments; the event is not used.
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.convertToAssignOpVO.execute}",
                                             Object.class, new Class[0]);
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);

  }
}
