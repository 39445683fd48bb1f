/*
 * Holds one quality-plan element as a bindable row: its identifiers, prompt and display metadata,
 * flag strings and the value entered for it. Most properties are plain get/set pairs that notify
 * no one. Only setNewValue publishes a change event, through the listener support the row owns, so
 * screens bound to newValue refresh when it changes. The row also acts as a ParentRow, whose key
 * is built from the plan and element identifiers.
 */
package oracle.apps.eam.mobile.qa;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class PlanElementsVORow implements ParentRow{
  private Integer planId;
  private Integer charId;
  /**
   * String metadata starts as an empty string rather than null, so a flag read before it is set
   * returns "" and not null; defaultValue, newValue and backupValue are the exceptions and start
   * null.
   */
  private String prompt = "";
  private Integer promptSequence;
  private String displayedFlag = "";
  private String mandatoryFlag = "";
  private String informationFlag = "";
  private String SsPoplistFlag = "";
  private String readOnlyFlag = "";
  private String dataEntryHint = "";
  private String defaultValue = null;
  private String voAttr = "";
  private String contextElement = "";
  private String derived = "";
  private String resultColumnName = "";
  private String dataType = "";
  private Integer decimalPrecision;
  private String lovSqlFlag = "";
  private String valuesExistFlag = ""; 
  /**
   * The value entered for this element, and the only property whose setter fires a change event.
   */
  private String newValue = null;
  /**
   * Starts as FALSE instead of null, so unboxing it before any set does not throw.
   */
  private Boolean contextElementInput = Boolean.FALSE;
  /**
   * Set separately from newValue and without an event, so changing it does not refresh anything
   * bound to this row.
   */
  private String backupValue = null;
 
  /**
   * Each row owns its support object and is the event source; listeners added through
   * addPropertyChangeListener hear only newValue changes.
   */
  private PropertyChangeSupport propertyChangeSupport =
    new PropertyChangeSupport(this);
  
  
  public void setPlanId(Integer planId) {
    this.planId = planId;
  }

  public Integer getPlanId() {
    return planId;
  }

  public void setCharId(Integer charId) {
    this.charId = charId;
  }

  public Integer getCharId() {
    return charId;
  }

  public void setPrompt(String prompt) {
    this.prompt = prompt;
  }

  public String getPrompt() {
    return prompt;
  }

  public void setPromptSequence(Integer promptSequence) {
    this.promptSequence = promptSequence;
  }

  public Integer getPromptSequence() {
    return promptSequence;
  }

  public void setDisplayedFlag(String displayedFlag) {
    this.displayedFlag = displayedFlag;
  }

  public String getDisplayedFlag() {
    return displayedFlag;
  }

  public void setMandatoryFlag(String mandatoryFlag) {
    this.mandatoryFlag = mandatoryFlag;
  }

  public String getMandatoryFlag() {
    return mandatoryFlag;
  }

  public void setInformationFlag(String informationFlag) {
    this.informationFlag = informationFlag;
  }

  public String getInformationFlag() {
    return informationFlag;
  }

  public void setSsPoplistFlag(String SsPoplistFlag) {
    this.SsPoplistFlag = SsPoplistFlag;
  }

  public String getSsPoplistFlag() {
    return SsPoplistFlag;
  }

  public void setDataEntryHint(String dataEntryHint) {
    this.dataEntryHint = dataEntryHint;
  }

  public String getDataEntryHint() {
    return dataEntryHint;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public void setVoAttr(String voAttr) {
    this.voAttr = voAttr;
  }

  public String getVoAttr() {
    return voAttr;
  }

  public void setContextElement(String contextElement) {
    this.contextElement = contextElement;
  }

  public String getContextElement() {
    return contextElement;
  }

  public void setDerived(String derived) {
    this.derived = derived;
  }

  public String getDerived() {
    return derived;
  }



  public void setResultColumnName(String resultColumnName) {
    this.resultColumnName = resultColumnName;
  }

  public String getResultColumnName() {
    return resultColumnName;
  }

  public void setDataType(String dataType) {
    this.dataType = dataType;
  }

  public String getDataType() {
    return dataType;
  }

  public void setDecimalPrecision(Integer decimalPrecision) {
    this.decimalPrecision = decimalPrecision;
  }

  public Integer getDecimalPrecision() {
    return decimalPrecision;
  }

  public void setLovSqlFlag(String lovSqlFlag) {
    this.lovSqlFlag = lovSqlFlag;
  }

  public String getLovSqlFlag() {
    return lovSqlFlag;
  }

  public void setValuesExistFlag(String valuesExistFlag) {
    this.valuesExistFlag = valuesExistFlag;
  }

  public String getValuesExistFlag() {
    return valuesExistFlag;
  }
  


  public void setNewValue(String newValue) {
    // The previous value is captured before the assignment so the event carries both the old and
    // the new value.
    String oldNewValue = this.newValue;
    this.newValue = newValue;
    propertyChangeSupport.firePropertyChange("newValue", oldNewValue,newValue);
  }

  public String getNewValue() {
    return newValue;
  }

  public void setBackupValue(String backupValue) {
    this.backupValue = backupValue;
  }

  public String getBackupValue() {
    return backupValue;
  }

  public void setContextElementInput(Boolean contextElementInput) {
    this.contextElementInput = contextElementInput;
  }

  public Boolean getContextElementInput() {
    return contextElementInput;
  }
  
  @Override
  public String getEBSPrimaryKey()
  {
      // Joins the two identifiers with no separator: planId 10 and charId 5 give "105". A null
      // identifier becomes the text "null", so a null planId with charId 5 gives "null5".
      return  String.valueOf(this.getPlanId()) + String.valueOf(this.getCharId());
  }
  
  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  public void setReadOnlyFlag(String readOnlyFlag) {
    this.readOnlyFlag = readOnlyFlag;
  }

  public String getReadOnlyFlag() {
    return readOnlyFlag;
  }
}
