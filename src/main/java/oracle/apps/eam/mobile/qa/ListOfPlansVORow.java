/*
 * Holds one quality plan row as loaded into ListOfPlansVO, with a bean property for each column.
 * resultsEntered also fires change events, so a bound view updates when updateEnteredStatus marks
 * a plan.
 */
package oracle.apps.eam.mobile.qa;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class ListOfPlansVORow implements ParentRow
{
    private Integer organizationId;
    private Integer PLAN_ID;
    private String  name;
    private String  description;
    private String  planTypeMeaning;
    /**
     * Starts as "" rather than null, so the first change event reports an old value of "". Only
     * this property fires events; the other setters just assign.
     */
    private String resultsEntered = "";
    /**
     * Stays "" until a query supplies Y or N.
     */
    private String BackgroundPlan ="";

    //property change support for resultsEntered
  private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void setOrganizationId(Integer organizationId)
    {
        this.organizationId = organizationId;
    }

    public Integer getOrganizationId()
    {
        return organizationId;
    }

    public void setPLAN_ID(Integer PLAN_ID)
    {
        this.PLAN_ID = PLAN_ID;
    }

    public Integer getPLAN_ID()
    {
        return PLAN_ID;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    public String getPlanTypeMeaning()
    {
        return planTypeMeaning;
    }

    public void setPlanTypeMeaning(String planTypeMeaning)
    {
        this.planTypeMeaning = planTypeMeaning;
    }

    public void setResultsEntered(String resultsEntered)
    {
      String oldResultsEntered = this.resultsEntered;
      this.resultsEntered = resultsEntered;
      propertyChangeSupport.firePropertyChange("resultsEntered", oldResultsEntered, resultsEntered);
    }

    public String getResultsEntered()
    {
       return resultsEntered;
    }

    public void setBackgroundPlan(String BackgroundPlan)
    {
        this.BackgroundPlan = BackgroundPlan;
    }

    public String getBackgroundPlan()
    {
        return BackgroundPlan;
    }

    /**
     * Uses the plan id as the key text; String.valueOf gives "null" when PLAN_ID is unset.
     */
    public String getEBSPrimaryKey()
  {
    return String.valueOf(this.getPLAN_ID());
  }

  public ListOfPlansVORow()
  {
      super();
  }
  /**
   * Listeners registered here receive the resultsEntered events fired by setResultsEntered.
   */
  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    propertyChangeSupport.removePropertyChangeListener(l);
  }
}
