/*
 * Holds one row of the material issue list: request number, quantity, source subinventory and
 * locator, plus keys that tie the row to a temp transaction and to a material requirement row.
 * Every setter except setAccessId keeps the old value and reports the change through the shared
 * PropertyChangeSupport, so bound UI fields refresh. The list class treats an empty
 * RequestNumberDisplay as an unlabelled row and matches rows by TransactionTempId when removing
 * one.
 */
package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public  class MaterialIssueTableVORow implements ParentRow{

  private String RequestNumber;
  private BigDecimal PrimaryQuantity;
  private String SourceSubinventory = "";
  private String SourceLocator = "";
  /**
   * Acts as the row key; getEBSPrimaryKey and removal by transaction id both depend on it being
   * set.
   */
  private Integer TransactionTempId;
  private Integer LocatorId = new Integer(0);  //Default Locator Id of 0
  private String accessId;
  /**
   * Matched against a material requirement row's access id when offline, to find the pending
   * issued quantity to subtract from PrimaryQuantity.
   */
  private String mtlAccessId;
  /**
   * Empty until the list labels the row; then it is the request number, or, when several rows
   * share one, that number with a 1-based suffix such as "R1 - 2".
   */
  private String RequestNumberDisplay = "";
  /**
   * Registry of listeners that every setter except setAccessId notifies with the old and new
   * value.
   */
  private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

   public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  public void setRequestNumberDisplay(String RequestNumberDisplay) {
     String oldRequestNumberDisplay = this.RequestNumberDisplay;
     this.RequestNumberDisplay = RequestNumberDisplay;
     // Fired after the field is assigned, so a listener reading the getter sees the new value.
     propertyChangeSupport.firePropertyChange("RequestNumberDisplay", oldRequestNumberDisplay, RequestNumberDisplay);
  }
  
  public String getRequestNumberDisplay() {
     return RequestNumberDisplay;
  }

  public void setRequestNumber(String RequestNumber) {
     String oldRequestNumber = this.RequestNumber;
     this.RequestNumber = RequestNumber;
     propertyChangeSupport.firePropertyChange("RequestNumber", oldRequestNumber, RequestNumber);
   }

   public String getRequestNumber() {
     return RequestNumber;
   }

  /**
   * Offline, the list rewrites this with the offline issued delta removed, e.g. 10 allocated minus
   * 3 issued offline gives 7.
   */
  public void setPrimaryQuantity(BigDecimal PrimaryQuantity) {
     BigDecimal oldPrimaryQuantity = this.PrimaryQuantity;
     this.PrimaryQuantity = PrimaryQuantity;
     propertyChangeSupport.firePropertyChange("PrimaryQuantity", oldPrimaryQuantity, PrimaryQuantity);
   }

   public BigDecimal getPrimaryQuantity() {
     return PrimaryQuantity;
   }

  public void setSourceSubinventory(String SourceSubinventory) {
     String oldSourceSubinventory = this.SourceSubinventory;
     this.SourceSubinventory = SourceSubinventory;
     propertyChangeSupport.firePropertyChange("SourceSubinventory", oldSourceSubinventory, SourceSubinventory);
   }

   public String getSourceSubinventory() {
     return SourceSubinventory;
   }

  public void setSourceLocator(String SourceLocator) {
     String oldSourceLocator = this.SourceLocator;
     this.SourceLocator = SourceLocator;
     propertyChangeSupport.firePropertyChange("SourceLocator", oldSourceLocator, SourceLocator);
   }

   public String getSourceLocator() {
     return SourceLocator;
   }

  public void setTransactionTempId(Integer TransactionTempId) {
     Integer oldTransactionTempId = this.TransactionTempId;
     this.TransactionTempId = TransactionTempId;
     propertyChangeSupport.firePropertyChange("TransactionTempId", oldTransactionTempId, TransactionTempId);
   }

   public Integer getTransactionTempId() {
     return TransactionTempId;
   }

  public void setLocatorId(Integer LocatorId) {
     Integer oldLocatorId = this.LocatorId;
     this.LocatorId = LocatorId;
     propertyChangeSupport.firePropertyChange("LocatorId", oldLocatorId, LocatorId);
   }

   public Integer getLocatorId() {
     return LocatorId;
   }

  @Override
  public String getEBSPrimaryKey() {
    // TransactionTempId must be non-null here, or toString throws a NullPointerException.
    return getTransactionTempId().toString();
  }

  public void setAccessId(String accessId) {
    // Fires no change event, so a bound field is not refreshed when only the access id changes.
    this.accessId = accessId;
  }

  public String getAccessId() {
    return accessId;
  }

  public void setMtlAccessId(String mtlAccessId) {
      String oldMtlAccessId = this.mtlAccessId;
      this.mtlAccessId = mtlAccessId;
      propertyChangeSupport.firePropertyChange("mtlAccessId", oldMtlAccessId, mtlAccessId);
  }

  public String getMtlAccessId() {
    return mtlAccessId;
  }
}
