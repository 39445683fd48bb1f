/*
 * Backs the activity list of values used when creating a work order, in two modes chosen by
 * pageFlowScope.createWO_woFunctionalMode. Before navigation, setupVariables seeds
 * pageFlowScope.newActivityName from the current activity. After the user picks a row, onDoneInLov
 * reads the selected row map from viewScope and the newActivity_* values in pageFlowScope. It
 * pushes them either into createWO_* pageFlowScope values (mode SIMPLEWO) or onto the new
 * WorkOrder held by the ModelWorkOrderList data control. invokeRangeScan loads further rows when
 * the list range changes. The methods share state only through EL scopes, not through fields.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;

public class ActivityLOVBean implements LongListManageBean
{
  public ActivityLOVBean()
  {
  }


  /**
   * Returns the navigation outcome that opens the activity LOV page, after seeding the value that
   * page shows as current.
   */
  public String getLovNavigation()
  {
    setupVariables();

    return "gotoActivityLOV";
  }


  /**
   * Action-listener form that only seeds the value and returns no navigation outcome.
   */
  public void getLovNavigation(ActionEvent actionEvent)
  {
    setupVariables();
  }

  /**
   * Initializes pageFlowScope.newActivityName from the current activity name,
   * using the bundle's "none" text when no activity is set.
  */
  private void setupVariables()
  {
    // lets see whether this is a new simple WO or else
    String woFunctionalMode =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woFunctionalMode}", String.class);

    ValueExpression veActivityName = null;
    String activityName = null;

    // The two branches differ only in where the current name is read: the create-work-order page
    // flow value in simple mode, the bound activityName attribute otherwise. In both, a stored
    // "NONE", null or empty string is shown as the bundle's none text.
    if ("SIMPLEWO".equals(woFunctionalMode))
    {
      veActivityName =
          AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.createWO_activityName}",
                                                String.class);
      activityName =
          (String)veActivityName.getValue(AdfmfJavaUtilities.getELContext());

      // If no activity is set, retrieve none from bundle
      if (activityName == null || activityName.length() == 0 ||
          activityName.equals("NONE"))
      {
        activityName =
            AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString();
      }
    }
    else
    {
      veActivityName =
          AdfmfJavaUtilities.getValueExpression("#{bindings.activityName.inputValue}",
                                                String.class);
      activityName =
          (String)veActivityName.getValue(AdfmfJavaUtilities.getELContext());

      // If no activity is set, retrieve none from bundle
      if (activityName == null || activityName.length() == 0 ||
          activityName.equals("NONE"))
      {
        activityName =
            AdfmfJavaUtilities.getELValue("#{EBSCommonBundle.CC_EBS_NONE}").toString();
      }
    }
    AdfmfJavaUtilities.setELValue("#{pageFlowScope.newActivityName}",
        activityName);
  }


  /**
   * Called on list range changes; it runs the nextSet binding with no arguments to load the next
   * set of activity rows.
   */
  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent)
  {
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSet.execute}", Object.class, new Class[]
                                             { });
    me.invoke(AdfmfJavaUtilities.getELContext(), new Object[]
              { });
  }


  public void invokeSearch(ValueChangeEvent valueChangeEvent)
  {
  }


  public void onDoneInLov(ActionEvent actionEvent)
  {
    // pick up the selected activity and push its values to the work order
    String woFunctionalMode =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woFunctionalMode}", String.class);

    ValueExpression veActivityName = null;
    String activityName = null;

    // values of the newly selected activity
    String actDesc = null;
    String actDept = null;
    String actDeptId = null;
    String actShut = null;
    String actPrio = null;
    // values pushed to pageFlowScope only in simple WO mode
    String changedOwningDep = null;
    String changedActShut = null;
    String changedActPrio = null;

      WorkOrder woScreen = null;
      Map provider = null;
      Integer activityId = null;
      // Any failure here leaves every value unchanged and returns, for example when there is no
      // selected row map or the data control is not a ModelWorkOrderList.
      try
      {
        ValueExpression veFrom =
          AdfmfJavaUtilities.getValueExpression("#{viewScope.activityLOV_newActivity}",
                                                Map.class);
        provider = (Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        Object dcProvider =
          AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
        woScreen = ((ModelWorkOrderList) dcProvider).getNewWo();
        activityId = (Integer)provider.get("assetActivityId");
      }
      catch (Exception e)
      {
        return;
      }

    actDesc =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivityDescription}",
                                               String.class);
    actDept =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_owningDepartment}",
                                               String.class);
    actDeptId =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_owningDepartmentId}",
                                               String.class);
    actShut =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_shutdownTypeCode}",
                                               String.class);
    actPrio =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_PriorityLkcode}",
                                               String.class);
    // Copied in both modes and before the mode check. The previous value is kept first for the
    // work order description comparison below.
    String prevActDesc = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_activityDescription}", String.class);
    // These copies also happen when the selected id is -1, so the create values follow whatever
    // the newActivity_* values hold.
    eAMUtility.setFieldFromValue(actDesc,
                                 "#{pageFlowScope.createWO_activityDescription}");
    eAMUtility.setFieldFromValue(actDeptId,
                                 "#{pageFlowScope.createWO_activity_owningDepartmentId}");
    eAMUtility.setFieldFromValue(actDept,
                                 "#{pageFlowScope.createWO_activity_owningDepartment}");
    // The EL expression maps the bundle none text to an empty string, so a "none" selection is
    // never stored as the work order's activity name. This value is used only by the non-simple
    // branch.
    String newActivityName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivityName == EBSCommonBundle.CC_EBS_NONE ? '' : pageFlowScope.newActivityName}", String.class);

    if ("SIMPLEWO".equals(woFunctionalMode))
    {

      // In simple mode the results go to createWO_* page flow values; an id of -1 clears only the
      // activity name there.
      if (activityId!= -1 )
      { 
        // set work order description only when it is empty or when it
        // equals the activity description.
      String oldWODesc = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_description}", String.class);
      String oldAssetDesc = prevActDesc;
      // Example: an old description "Pump check" that equals the previous activity description is
      // replaced by the new activity's description, while a typed "Leak at valve" differs and is
      // kept.
      if ( (oldWODesc == null) || (oldWODesc.length() <= 0) || (oldWODesc.equals(oldAssetDesc)))
        eAMUtility.setFieldFromValue(actDesc, "#{pageFlowScope.createWO_description}");
        // Each ternary keeps the current createWO value when the new activity's value is the empty
        // string. An activity with no owning department, shutdown type or priority therefore does
        // not blank those fields on the form.
        changedOwningDep = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_owningDepartment ==  '' ?  pageFlowScope.createWO_owningDepartment : pageFlowScope.newActivity_owningDepartment}", String.class);
        changedActShut = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_shutdownTypeCode ==  '' ?  pageFlowScope.createWO_shutDownType : pageFlowScope.newActivity_shutdownTypeCode}", String.class);
        changedActPrio = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newActivity_PriorityLkcode ==  '' ?  pageFlowScope.createWO_jobPriority : pageFlowScope.newActivity_PriorityLkcode}", String.class);
        // Unlike newActivityName above, this raw read keeps the bundle none text if that is what
        // setupVariables stored.
        veActivityName =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newActivityName}",
                                                  String.class);
        activityName =
            (String)veActivityName.getValue(AdfmfJavaUtilities.getELContext());
        eAMUtility.setFieldFromValue(changedOwningDep,
                                     "#{pageFlowScope.createWO_owningDepartment}");
        eAMUtility.setFieldFromValue(changedActShut,
                                     "#{pageFlowScope.createWO_shutDownType}");
        eAMUtility.setFieldFromValue(changedActPrio,
                                     "#{pageFlowScope.createWO_jobPriority}");
        eAMUtility.setFieldFromValue(activityName,
                                     "#{pageFlowScope.createWO_activityName}");
      }
      else
      {
        eAMUtility.setFieldFromBinding("#{null}",
                                       "#{pageFlowScope.createWO_activityName}");
      }
  }
    else
    {
        // if not simpleWO, push activity to the new work order
      // set work order description only when it is empty 
  
      if (activityId != -1)
      {
        // The id is stored as a string. The description is filled only when it is empty, without
        // the previous-activity comparison done in simple mode.
        woScreen.setActivityName(newActivityName);
        woScreen.setActivityId(activityId.toString());    
        String oldWODesc = woScreen.getDescription ();
        if ( (oldWODesc == null) || (oldWODesc.length() <= 0) )
          woScreen.setDescription(actDesc);
        // Null or empty values are skipped, so the work order keeps its existing department,
        // shutdown type and priority.
        if (actDept != null && ! actDept.equals (""))
          woScreen.setDepartmentCode(actDept);
        if (actDeptId != null && ! actDeptId.equals (""))
          woScreen.setDepartmentId   (actDeptId);
        if (actShut != null && ! actShut.equals (""))
          woScreen.setShutdownType(actShut);
        if (actPrio != null && ! actPrio.equals (""))
          woScreen.setPriorityId(actPrio);
        
      }
      else
      {
        // An id of -1 clears the activity name and id but leaves description, department, shutdown
        // type and priority as they were.
        woScreen.setActivityName (null);
        woScreen.setActivityId (null);
      }
    }
  }


  public void isFirstVisible(ActionEvent actionEvent)
  {
  }
}
