/*
 * Holds one material line for issuing material to a work order, and prepares the record that
 * material pages edit or display. Nearly every setter notifies registered listeners with the old
 * and new value; two setters, for the locator name and the transaction date, notify no one.
 * initNewMaterial builds an empty record in ADD mode and clears values left over from lookup
 * lists. initExistingMaterial instead copies a matching requirement row into a fresh record in
 * VIEW mode. Both replace the nested newMaterial, so callers read the prepared record through
 * getNewMaterial after calling one of them.
 */
package oracle.apps.eam.mobile.model.material;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.EAMLocatorLovBean;
import oracle.apps.eam.mobile.ManagedBeans.EAMSubinventoryLovBean;
import oracle.apps.eam.mobile.ManagedBeans.EamMaterialRevisionLovBean;
import oracle.apps.eam.mobile.ManagedBeans.LotsLovBean;
import oracle.apps.eam.mobile.ManagedBeans.MaterialLovBean;
import oracle.apps.eam.mobile.ManagedBeans.MaterialPageBean;
import oracle.apps.eam.mobile.ManagedBeans.SerialsLovBean;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.material.EAMIssueMatSerialNumVORow;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;

/**
 * Plays two roles: an outer instance that owns the newMaterial being prepared, and that nested
 * instance, which carries the transaction and display values.
 */
public class ExpressMaterial {
        
    
    
    /**
     * Transaction values are kept as strings, including the numeric ids and the quantity; the init
     * code converts row numbers with toString.
     */
    private String organizationId;
    private String wipEntityId;
    private String operationSeqNumber;
    private String inventoryItemId;
    private String quantity;
    private String subInventory;
    private String locator;
    private String lotNumber;
    private String fromSerial;
    private String toSerial;
    private String reason;
    private String reference;
    private String revision;
    private String dateRequired;
    // rebuild attributes
    private String rebuildItemId;
    /**
     * Set only through its setter in this class; neither init method fills the rebuild fields.
     */
    private String rebuildSerialNumber;
    private String rebuildActivityId;
    private String rebuildWorkOrderName;
    /**
     * The transient fields below hold display and working values copied from a requirement row or
     * chosen on the page; Java serialization would skip them.
     */
    private transient String materialName;
    private transient String materialDescription;
    private transient String uom;
    /**
     * The property name fired for this field keeps the same spelling, so any binding must use
     * onHandQuanity.
     */
    private transient BigDecimal onHandQuanity;
    private transient BigDecimal availableQuantity;
    /**
     * Allocated, issued and remaining quantities are strings, while on-hand and available
     * quantities stay BigDecimal as the row supplies them.
     */
    private transient String allocatedQuantity;
    private transient String issuedQuantity;
    private transient String remainingQuantity;
    private transient String selectedSerials;
    /**
     * Starts as an empty list, so the getter returns a list rather than null until a caller sets
     * null.
     */
    private transient List<EAMIssueMatSerialNumVORow> selectedSerialsList = new ArrayList<EAMIssueMatSerialNumVORow>();
    private transient String selectedLots;
    private transient String serialName;
    private transient String lotName;
    private transient String materialType;
    private transient String revisionControlled;
    private transient String locationControlled;
    private transient String locatorName;
    /**
     * Copied unchanged from the requirement row; this class never interprets it.
     */
    private transient Integer eamItemType;
    /**
     * Replaced by each init method through direct assignment, which fires no change event for this
     * property.
     */
    private transient ExpressMaterial newMaterial;
    /**
     * Set only in offline mode: "Y" for a record started by initNewMaterial, "N" for one copied
     * from an existing requirement, otherwise null.
     */
    private transient String isNewOfflineTxn;
    private transient Date transactionDate;
    /**
     * Becomes 0 when the requirement row has no location control code.
     */
    private transient Integer locatorControlType;


  /**
   * One support object per instance, with this bean as the event source; every firing setter goes
   * through it.
   */
  private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

  public ExpressMaterial() {

  }


  public void setMaterialName(String materialName) {
    String oldMaterialName = this.materialName;
    this.materialName = materialName;
    // Listeners added through addPropertyChangeListener receive the property name with the old and
    // new values.
    propertyChangeSupport.firePropertyChange("materialName", oldMaterialName, materialName);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    propertyChangeSupport.removePropertyChangeListener(l);
  }

  public String getMaterialName() {
    return this.materialName;
  }


  public void setMaterialDescription(String materialDescription) {
    String oldMaterialDescription = this.materialDescription;
    this.materialDescription = materialDescription;
    propertyChangeSupport.firePropertyChange("materialDescription", oldMaterialDescription,
                                             materialDescription);
  }

  public String getMaterialDescription() {
    return this.materialDescription;
  }


    /**
     * Starts a blank entry: a fresh record, the ADD mode flag, and cleared lookup and rebuild
     * scopes. Because the selections are cleared here, the new entry does not start with values
     * picked earlier.
     */
    public void initNewMaterial()
    {
        newMaterial = new ExpressMaterial();
        // The constant comes first in the comparison, so a null mode string counts as online and
        // throws nothing.
        if("Y".equals(eAMAppGlobal.isOfflineMode()))
        {
            newMaterial.setIsNewOfflineTxn("Y");
        }
        // Stamps the current device time when the record is created, not when it is submitted.
        newMaterial.setTransactionDate(new GregorianCalendar().getTime());
        
        // Resets the page flow flag to false each time a new entry starts.
        eAMUtility.setFieldFromValue(false, "#{pageFlowScope.addNewMaterialsFlag}");
        String wipEntityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_wipEntityId}",String.class);
        String operationSeqNum = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_operationSeqNum}",String.class);
        // The pages read this scope value to tell an add from a view; initExistingMaterial writes
        // "VIEW" instead.
        eAMUtility.setFieldFromValue("ADD", "#{pageFlowScope.newMaterial_mode}");
        
        // Each call empties that lookup's page-scope selections so they start empty for the new
        // record.
        MaterialLovBean.clearLovPageScopeValues();
        EamMaterialRevisionLovBean.clearLovPageScopeValues();
        EAMSubinventoryLovBean.clearLovPageScopeValues();
        EAMLocatorLovBean.clearLovPageScopeValues();
        SerialsLovBean.clearLovPageScopeValues();
        LotsLovBean.clearLovPageScopeValues();
        MaterialPageBean.clearRebWOPageFlowScopes();
    }

    /**
     * Looks up the requirement chosen on the previous page and copies it into a fresh record. The
     * ids come from page flow scope, and the matching row is found by a linear scan of the
     * requirements iterator in the current bindings.
     */
    public void initExistingMaterial()
    {
        // The three keys are read as Integer; a null value never equals a row value, so no row
        // matches and newMaterial keeps its previous value.
        Integer currentMaterialWipEntityId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.issueMaterialWipEntityId}",Integer.class);
        Integer currentMaterialOpSeqNum = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.issueMaterialOperationSeqNum}",Integer.class);
        Integer currentMaterialInvId = (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.issueMaterialInventoryItemId}",Integer.class);
        // Resolves the iterator binding through EL against the current page bindings, then takes
        // its underlying BasicIterator to walk the rows.
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}",
                                                  Object.class);
        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = (BasicIterator)iter.getIterator();
        MaterialRequirementsVORow petmp = null;
        // Moving the current index has a side effect: once the loop ends, the iterator's current
        // row is its last row, not the row that matched.
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            // getDataProvider returns the row at the current index, which is cast to the
            // requirements row type.
            petmp = (MaterialRequirementsVORow)biter.getDataProvider();

            // The match uses equals, so a row matches only when all three values have the same
            // type and value as the Integers from scope. The loop has no break: if several rows
            // match, each builds a new record and the last one wins.
            if (petmp.getWipEntityId().equals(currentMaterialWipEntityId) &&
                petmp.getOperationSeqNum().equals(currentMaterialOpSeqNum) &&
                petmp.getInventoryItemId().equals(currentMaterialInvId)) {
                newMaterial = new ExpressMaterial();
                if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
                    // Marks a record copied from an existing requirement as not new, but only in
                    // offline mode.
                    newMaterial.setIsNewOfflineTxn("N");
                }
                newMaterial.setWipEntityId(petmp.getWipEntityId().toString());
                newMaterial.setOperationSeqNumber(petmp.getOperationSeqNum().toString());
                newMaterial.setInventoryItemId(petmp.getInventoryItemId().toString());
                newMaterial.setEamItemType(petmp.getEamItemType());
                newMaterial.setSubInventory(petmp.getSupplySubInventory());
                newMaterial.setLocatorName(petmp.getLocatorName());
                newMaterial.setAvailableQuantity(petmp.getAvailableQty());
                newMaterial.setOnHandQuanity(petmp.getOnHandQty());
                // Null quantities stay null rather than becoming the text "null"; the same pattern
                // is used for issued and required quantity.
                newMaterial.setAllocatedQuantity(petmp.getQuantityAllocated() == null
                                                             ? null
                                                             : petmp.getQuantityAllocated().toString());
                newMaterial.setIssuedQuantity(petmp.getQuantityIssued() == null
                                                      ? null
                                                      : petmp.getQuantityIssued().toString());
                newMaterial.setQuantity((petmp.getQuantity() == null
                                         ? null
                                         : petmp.getQuantity().toString()));

                // A missing code becomes 0. Otherwise intValue drops any fraction from the row's
                // numeric value.
                newMaterial.setLocatorControlType(petmp.getLocationControlCode() == null?0:petmp.getLocationControlCode().intValue());
                // locationControlled becomes "Y" only when the row has a locator name; otherwise
                // it stays null on the fresh record.
                if(petmp.getLocatorName() != null)
                {
                    newMaterial.setLocationControlled("Y");                
                }
                // Copied straight from the required quantity, with "0" when that is null; the
                // issued quantity plays no part here.
                newMaterial.setRemainingQuantity(petmp.getQuantity() == null
                                                 ? "0"
                                                 : petmp.getQuantity().toString());
                newMaterial.setRevisionControlled(petmp.getRevisionQtyControlCode() == null
                                                  ? null
                                                  : petmp.getRevisionQtyControlCode().toString());
                newMaterial.setMaterialName(petmp.getItemName());
                newMaterial.setMaterialDescription(petmp.getItemDesc());
                newMaterial.setUom(petmp.getUom());
                // The ternary mixes the getter with the string "0", so the code arrives as a
                // string and new Integer parses it; null becomes 0, and non-numeric text would
                // throw NumberFormatException.
                Integer lotControlCode = new Integer(petmp.getLotControlCode() ==
                                                     null
                                                     ? "0"
                                                     : petmp.getLotControlCode());
                Integer serialControlCode = new Integer(petmp.getSerialNumberControlCode() ==
                                                        null
                                                        ? "0"
                                                        : petmp.getSerialNumberControlCode());

                // A code above 1 means the item is controlled that way. For example, lot 2 and
                // serial 5 gives "LotSerial"; lot 2 and serial 1 gives "Lot"; lot 0 and serial 1
                // gives "Normal".
                if ((lotControlCode.intValue() > 1) &&
                    (serialControlCode.intValue() > 1)) {
                    newMaterial.setMaterialType("LotSerial");
                } else if (lotControlCode.intValue() > 1) {
                    newMaterial.setMaterialType("Lot");
                } else if (serialControlCode.intValue() > 1) {
                    newMaterial.setMaterialType("Serial");
                } else {
                    newMaterial.setMaterialType("Normal");
                }


                // The raw code is parsed from its string form. The resulting "Y" or "N" replaces
                // the raw code string set a few lines earlier, which fires a second change event
                // for revisionControlled.
                Integer revisionControlCode = new Integer(petmp.getRevisionQtyControlCode() ==
                                                          null
                                                          ? "0"
                                                          : petmp.getRevisionQtyControlCode().toString());
                // Only codes above 1 count as revision controlled; a code of 2 gives "Y", and 1 or
                // a missing code gives "N".
                if (revisionControlCode.intValue() > 1) {
                    newMaterial.setRevisionControlled("Y");
                } else {
                    newMaterial.setRevisionControlled("N");
                }
                // Stamped again here because this record is new, even though the requirement
                // already exists.
                newMaterial.setTransactionDate(new GregorianCalendar().getTime());

                // Set only when a row matched; with no match the mode scope keeps whatever value
                // it had.
                eAMUtility.setFieldFromValue("VIEW", "#{pageFlowScope.newMaterial_mode}");
                MaterialPageBean.clearRebWOPageFlowScopes();
            }
        }
    }

  /**
   * Unlike the direct assignments in the init methods, this setter notifies listeners of the new
   * record.
   */
  public void setNewMaterial(ExpressMaterial newMaterial) {
      ExpressMaterial oldNewMaterial = this.newMaterial;
      this.newMaterial = newMaterial;
      propertyChangeSupport.firePropertyChange("newMaterial", oldNewMaterial, newMaterial);
  }

  public ExpressMaterial getNewMaterial() {
      return this.newMaterial;
  }

  /**
   * The event is fired on the new support object, so listeners registered on the old one are
   * dropped and do not hear it. A null argument throws NullPointerException at the fire call.
   */
  public void setPropertyChangeSupport(PropertyChangeSupport propertyChangeSupport) {
      PropertyChangeSupport oldPropertyChangeSupport = this.propertyChangeSupport;
      this.propertyChangeSupport = propertyChangeSupport;
      propertyChangeSupport.firePropertyChange("propertyChangeSupport", oldPropertyChangeSupport,
                                               propertyChangeSupport);
  }

  public PropertyChangeSupport getPropertyChangeSupport() {
      return this.propertyChangeSupport;
  }

  public void setUom(String uom) {
      String oldUom = this.uom;
      this.uom = uom;
      propertyChangeSupport.firePropertyChange("uom", oldUom, uom);
  }

  public String getUom() {
      return this.uom;
  }


  /**
   * Kept as BigDecimal straight from the row, unlike the string quantity fields.
   */
  public void setAvailableQuantity(BigDecimal availableQuantity) {
      BigDecimal oldAvailableQuantity = this.availableQuantity;
      this.availableQuantity = availableQuantity;
      propertyChangeSupport.firePropertyChange("availableQuantity", oldAvailableQuantity,
                                               availableQuantity);
  }

  public BigDecimal getAvailableQuantity() {
      return this.availableQuantity;
  }

  public void setIssuedQuantity(String issuedQuantity) {
    String oldIssuedQuantity = this.issuedQuantity;
    this.issuedQuantity = issuedQuantity;
    propertyChangeSupport.firePropertyChange("issuedQuantity", oldIssuedQuantity, issuedQuantity);
  }

  public String getIssuedQuantity() {
    return this.issuedQuantity;
  }

  /**
   * Holds the required quantity for a copied requirement, or the user's entry for a new record.
   */
  public void setQuantity(String quantity) {
    String oldQuantity = this.quantity;
    this.quantity = quantity;
    propertyChangeSupport.firePropertyChange("quantity", oldQuantity, quantity);
  }

  public String getQuantity() {
    return this.quantity;
  }
    
    public void setOrganizationId(String organizationId) {
        String oldOrganizationId = this.organizationId;
        this.organizationId = organizationId;
        propertyChangeSupport.firePropertyChange("organizationId", oldOrganizationId, organizationId);
    }
    
    public String getOrganizationId() {
        return this.organizationId;
    }

    public void setWipEntityId(String wipEntityId) {
        String oldWipEntityId = this.wipEntityId;
        this.wipEntityId = wipEntityId;
        propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, wipEntityId);
    }

    public String getWipEntityId() {
        return this.wipEntityId;
    }

    public void setOperationSeqNumber(String operationSeqNumber) {
        String oldOperationSeqNumber = this.operationSeqNumber;
        this.operationSeqNumber = operationSeqNumber;
        propertyChangeSupport.firePropertyChange("operationSeqNumber", oldOperationSeqNumber,
                                                 operationSeqNumber);
    }

    public String getOperationSeqNumber() {
        return this.operationSeqNumber;
    }

    public void setInventoryItemId(String inventoryItemId) {
        String oldInventoryItemId = this.inventoryItemId;
        this.inventoryItemId = inventoryItemId;
        propertyChangeSupport.firePropertyChange("inventoryItemId", oldInventoryItemId,
                                                 inventoryItemId);
    }

    public String getInventoryItemId() {
        return this.inventoryItemId;
    }
    
    public void setSubInventory(String subInventory) {
        String oldSubInventory = this.subInventory;
        this.subInventory = subInventory;
        propertyChangeSupport.firePropertyChange("subInventory", oldSubInventory, subInventory);
    }
    
    public String getSubInventory() {
        return this.subInventory;
    }
    
    public void setLocator(String locator) {
        String oldLocator = this.locator;
        this.locator = locator;
        propertyChangeSupport.firePropertyChange("locator", oldLocator, locator);
    }
    
    public String getLocator() {
        return this.locator;
    }
    
    public void setLotNumber(String lotNumber) {
        String oldLotNumber = this.lotNumber;
        this.lotNumber = lotNumber;
        propertyChangeSupport.firePropertyChange("lotNumber", oldLotNumber, lotNumber);
    }
    
    public String getLotNumber() {
        return this.lotNumber;
    }
    
    public void setFromSerial(String fromSerial) {
        String oldFromSerial = this.fromSerial;
        this.fromSerial = fromSerial;
        propertyChangeSupport.firePropertyChange("fromSerial", oldFromSerial, fromSerial);
    }
    
    public String getFromSerial() {
        return this.fromSerial;
    }
    
    public void setToSerial(String toSerial) {
        String oldToSerial = this.toSerial;
        this.toSerial = toSerial;
        propertyChangeSupport.firePropertyChange("toSerial", oldToSerial, toSerial);
    }
    
    public String getToSerial() {
        return this.toSerial;
    }
    
    public void setReason(String reason) {
        String oldReason = this.reason;
        this.reason = reason;
        propertyChangeSupport.firePropertyChange("reason", oldReason, reason);
    }
    
    public String getReason() {
        return this.reason;
    }
    
    public void setReference(String reference) {
        String oldReference = this.reference;
        this.reference = reference;
        propertyChangeSupport.firePropertyChange("reference", oldReference, reference);
    }
    
    public String getReference() {
        return this.reference;
    }

    public void setRevision(String revision) {
        String oldRevision = this.revision;
        this.revision = revision;
        propertyChangeSupport.firePropertyChange("revision", oldRevision, revision);
    }

    public String getRevision() {
        return this.revision;
    }

    public void setDateRequired(String dateRequired) {
        String oldDateRequired = this.dateRequired;
        this.dateRequired = dateRequired;
        propertyChangeSupport.firePropertyChange("dateRequired", oldDateRequired, dateRequired);
    }

    public String getDateRequired() {
        return this.dateRequired;
    }

    public void setRebuildItemId(String rebuildItemId) {
        String oldRebuildItemId = this.rebuildItemId;
        this.rebuildItemId = rebuildItemId;
        propertyChangeSupport.firePropertyChange("rebuildItemId", oldRebuildItemId, rebuildItemId);
    }

    public String getRebuildItemId() {
        return this.rebuildItemId;
    }

    public void setRebuildSerialNumber(String rebuildSerialNumber) {
        String oldRebuildSerialNumber = this.rebuildSerialNumber;
        this.rebuildSerialNumber = rebuildSerialNumber;
        propertyChangeSupport.firePropertyChange("rebuildSerialNumber", oldRebuildSerialNumber,
                                                 rebuildSerialNumber);
    }

    public String getRebuildSerialNumber() {
        return this.rebuildSerialNumber;
    }

    public void setRebuildActivityId(String rebuildActivityId) {
        String oldRebuildActivityId = this.rebuildActivityId;
        this.rebuildActivityId = rebuildActivityId;
        propertyChangeSupport.firePropertyChange("rebuildActivityId", oldRebuildActivityId,
                                                 rebuildActivityId);
    }

    public String getRebuildActivityId() {
        return this.rebuildActivityId;
    }

    public void setRebuildWorkOrderName(String rebuildWorkOrderName) {
        String oldRebuildWorkOrderName = this.rebuildWorkOrderName;
        this.rebuildWorkOrderName = rebuildWorkOrderName;
        propertyChangeSupport.firePropertyChange("rebuildWorkOrderName", oldRebuildWorkOrderName,
                                                 rebuildWorkOrderName);
    }

    public String getRebuildWorkOrderName() {
        return this.rebuildWorkOrderName;
    }

    public void setSelectedSerials(String selectedSerials) {
        String oldSelectedSerials = this.selectedSerials;
        this.selectedSerials = selectedSerials;
        propertyChangeSupport.firePropertyChange("selectedSerials", oldSelectedSerials,
                                                 selectedSerials);
    }

    public String getSelectedSerials() {
        return this.selectedSerials;
    }

    public void setSerialName(String serialName) {
        String oldSerialName = this.serialName;
        this.serialName = serialName;
        propertyChangeSupport.firePropertyChange("serialName", oldSerialName, serialName);
    }

    public String getSerialName() {
        return this.serialName;
    }

    public void setOnHandQuanity(BigDecimal onHandQuanity) {
        BigDecimal oldOnHandQuanity = this.onHandQuanity;
        this.onHandQuanity = onHandQuanity;
        propertyChangeSupport.firePropertyChange("onHandQuanity", oldOnHandQuanity, onHandQuanity);
    }

    public BigDecimal getOnHandQuanity() {
        return this.onHandQuanity;
    }

    public void setLotName(String lotName) {
        String oldLotName = this.lotName;
        this.lotName = lotName;
        propertyChangeSupport.firePropertyChange("lotName", oldLotName, lotName);
    }

    public String getLotName() {
        return this.lotName;
    }

    public void setSelectedLots(String selectedLots) {
        String oldSelectedLots = this.selectedLots;
        this.selectedLots = selectedLots;
        propertyChangeSupport.firePropertyChange("selectedLots", oldSelectedLots, selectedLots);
    }

    public String getSelectedLots() {
        return this.selectedLots;
    }

    /**
     * initExistingMaterial sets this to "LotSerial", "Lot", "Serial" or "Normal".
     */
    public void setMaterialType(String materialType) {
        String oldMaterialType = this.materialType;
        this.materialType = materialType;
        propertyChangeSupport.firePropertyChange("materialType", oldMaterialType, materialType);
    }

    public String getMaterialType() {
        return this.materialType;
    }

    /**
     * Ends up "Y" or "N" after initExistingMaterial; it is left null on a record from
     * initNewMaterial until some caller sets it.
     */
    public void setRevisionControlled(String revisionControlled) {
        String oldRevisionControlled = this.revisionControlled;
        this.revisionControlled = revisionControlled;
        propertyChangeSupport.firePropertyChange("revisionControlled", oldRevisionControlled,
                                                 revisionControlled);
    }

    public String getRevisionControlled() {
        return this.revisionControlled;
    }

  /**
   * The row's value is passed through as given; this class attaches no meaning to it.
   */
  public void setEamItemType(Integer eamItemType) {
      Integer oldEamItemType = this.eamItemType;
      this.eamItemType = eamItemType;
      propertyChangeSupport.firePropertyChange("eamItemType", oldEamItemType, eamItemType);
  }

  public Integer getEamItemType() {
      return this.eamItemType;
  }

  /**
   * Set only to "Y" by initExistingMaterial, when a locator name is present.
   */
  public void setLocationControlled(String locationControlled) {
      String oldLocationControlled = this.locationControlled;
      this.locationControlled = locationControlled;
      propertyChangeSupport.firePropertyChange("locationControlled", oldLocationControlled,
                                               locationControlled);
  }

  public String getLocationControlled() {
      return this.locationControlled;
  }

  /**
   * Holds the text form of the row's allocated quantity, or null when the row has none.
   */
  public void setAllocatedQuantity(String allocatedQuantity) {
      String oldAllocatedQuantity = this.allocatedQuantity;
      this.allocatedQuantity = allocatedQuantity;
      propertyChangeSupport.firePropertyChange("allocatedQuantity", oldAllocatedQuantity,
                                               allocatedQuantity);
  }

  public String getAllocatedQuantity() {
      return this.allocatedQuantity;
  }

  /**
   * Stores the caller's list itself, so later changes made through that reference show up here
   * without any event.
   */
  public void setSelectedSerialsList(List<EAMIssueMatSerialNumVORow> selectedSerialsList) {
      List<EAMIssueMatSerialNumVORow> oldSelectedSerialsList = this.selectedSerialsList;
      this.selectedSerialsList = selectedSerialsList;
      propertyChangeSupport.firePropertyChange("selectedSerialsList", oldSelectedSerialsList,
                                               selectedSerialsList);
  }

  public List<EAMIssueMatSerialNumVORow> getSelectedSerialsList() {
      return this.selectedSerialsList;
  }

  /**
   * initExistingMaterial fills this from the required quantity, using "0" when that quantity is
   * missing.
   */
  public void setRemainingQuantity(String remainingQuantity) {
      String oldRemainingQuantity = this.remainingQuantity;
      this.remainingQuantity = remainingQuantity;
      propertyChangeSupport.firePropertyChange("remainingQuantity", oldRemainingQuantity,
                                               remainingQuantity);
  }

  public String getRemainingQuantity() {
      return this.remainingQuantity;
  }

  /**
   * Left null in online mode by both init methods, so callers should treat null as online.
   */
  public void setIsNewOfflineTxn(String isNewOfflineTxn) {
      String oldIsNewOfflineTxn = this.isNewOfflineTxn;
      this.isNewOfflineTxn = isNewOfflineTxn;
      propertyChangeSupport.firePropertyChange("isNewOfflineTxn", oldIsNewOfflineTxn,
                                               isNewOfflineTxn);
  }

  public String getIsNewOfflineTxn() {
      return this.isNewOfflineTxn;
  }


    /**
     * Unlike most setters this fires no change event, so bound components are not told when the
     * locator name changes.
     */
    public void setLocatorName(String locatorName) {
        this.locatorName = locatorName;
    }

    public String getLocatorName() {
        return locatorName;
    }


    /**
     * Fires no change event, and it stores the caller's Date object itself, so later changes to
     * that object show here.
     */
    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }


    /**
     * Fires a change event, unlike the locator name setter just above; initExistingMaterial sets 0
     * when the row carries no code.
     */
    public void setLocatorControlType(Integer locatorControlType) {
        Integer oldLocatorControlType = this.locatorControlType;
        this.locatorControlType = locatorControlType;
        propertyChangeSupport.firePropertyChange("locatorControlType", oldLocatorControlType,
                                                 locatorControlType);
    }

    public Integer getLocatorControlType() {
        return locatorControlType;
    }
}
