/*
 * Holds one material requirement line of a work order operation as a bean, where each setter fires
 * a property change event so that bound views refresh. Setting Quantity, QuantityIssued or
 * ReceivedQty rebuilds the two derived fraction strings through one static MessageFormat that
 * every row shares. When offline, setting pendingTxnsCount to a positive value while
 * dataContentionFlag is "N" runs accumulateData. That method totals what the pending transactions
 * for accessId issued and applies the total to the on-hand, available, issued and allocated
 * quantities. So accessId and the base quantities must be set before pendingTxnsCount.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Map;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Implements ParentRow, whose getEBSPrimaryKey is overridden below. All fields start null except
 * dataContentionFlag.
 */
public class MaterialRequirementsVORow implements ParentRow {
    private Integer WipEntityId;
    private Integer OrganizationId;
    private Integer OperationSeqNum;
    private String OperationDesc;
    private String OpDept;
    private Integer ItemType;
    private Integer InventoryItemId;
    private Integer DirectItemSeqId;
    private String ItemName;
    private String ItemDesc;
    /**
     * Quantity is the second argument, the denominator, of both fraction strings, so changing it
     * rebuilds both.
     */
    private BigDecimal Quantity;
    private String Uom;
    private Date DateRequired;
    private BigDecimal ReqQty;
    private BigDecimal PoQty;
    /**
     * ReceivedQty is the first argument of the received fraction string.
     */
    private BigDecimal ReceivedQty;
    private Integer AutoRequestMaterial;
    private Integer OpDeptId;
    /**
     * QuantityIssued is the first argument of the issued fraction string; accumulateData adds
     * offline issues to it.
     */
    private BigDecimal QuantityIssued;
    private Integer EamItemType;
    private BigDecimal RqlAmountOrdered;
    private BigDecimal PoAmountOrdered;
    private BigDecimal AmountDelivered;
    private String SupplySubInventory;
    private Integer SupplyLocatorId;
    private Integer RestrictSubinventoriesCode;
    private Integer RestrictLocatorsCode;
    private String LocatorName;
    private String LotControlCode;
    private String SerialNumberControlCode;
    private Integer RevisionQtyControlCode;
    private Integer LocationControlCode;
    private BigDecimal OnHandQty;
    private BigDecimal AvailableQty;
    private String DirectItem;
    private String DescDirectItem;
    private String StockInvItem;
    private String NonStockInvItem;
    private BigDecimal QuantityAllocated;
    /**
     * Only the exact text "true" makes getEBSPrimaryKey use InventoryItemId; any other value,
     * including null, selects DirectItemSeqId.
     */
    private String InvItem;
    /**
     * Derived from QuantityIssued and Quantity by updateIssuedAllocatedFractionString; it stays
     * null until one of those two setters runs.
     */
    private String IssuedAllocatedFractionString;
    /**
     * Derived from ReceivedQty and Quantity by updateReceivedAllocatedFractionString; it stays
     * null until one of those two setters runs.
     */
    private String ReceivedAllocatedFractionString;
    //OFFLINE
    private String accessId;
    /**
     * A positive value set through setPendingTxnsCount can start accumulateData, so this field
     * drives the offline adjustment.
     */
    private Integer pendingTxnsCount;
    /**
     * Defaults to "N", so accumulation runs unless another value is set before pendingTxnsCount.
     */
    private String dataContentionFlag = "N";
    private Date lastUpdateDate;
    /**
     * Total units issued by pending offline transactions, as computed by the last successful
     * accumulateData run.
     */
    private BigDecimal offIssuedQtyDelta;
    private String offSerialsDelta;
    private String offLotsDelta;
    /**
     * Read once, when the class is first loaded, from the message bundle through an EL expression;
     * it must resolve to a non-null value because toString is called on the result.
     */
    private static String fractionTemplate =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_FRACTION}").toString();
    /**
     * One static formatter serves every row; argument 0 is the numerator and argument 1 is
     * Quantity.
     */
    private static MessageFormat fractionFormat = new MessageFormat(fractionTemplate);
    /**
     * Marked transient, so Java serialization leaves it out; events carry this row as their
     * source.
     */
    private transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);


    public MaterialRequirementsVORow() {
        super();
    }
    /**
     * Returns the key of this row, made up of the work order id, the operation
     * sequence number and either the inventory item id (for inventory items)
     * or the direct item sequence id, concatenated without a separator.
     *
     * @return the key
     */
    @Override
    public String getEBSPrimaryKey() {
        String key = null;

        boolean invItem = false;
        if ( getInvItem() != null && "true".equals(getInvItem() ) ) {
          invItem = true;
        }
      
        // Calls toString on each part, so WipEntityId, OperationSeqNum and the chosen item id must
        // all be non-null. Example: WipEntityId 1001, OperationSeqNum 10 and InventoryItemId 55
        // give "10011055".
        key =
             getWipEntityId().toString() + getOperationSeqNum().toString() +
             ((invItem)? getInventoryItemId().toString() : getDirectItemSeqId().toString() );
     
        return key;
    }


    /**
     * Sets WipEntityId
     */
    public void setWipEntityId(Integer WipEntityId) {
        // Each setter keeps the old value before assigning, so listeners receive both the previous
        // and the new value.
        Integer oldWipEntityId = this.WipEntityId;
        this.WipEntityId = WipEntityId;
        propertyChangeSupport.firePropertyChange("WipEntityId", oldWipEntityId, WipEntityId);
    }

    public Integer getWipEntityId() {
        return WipEntityId;
    }

    /**
     * Sets OrganizationId
     */
    public void setOrganizationId(Integer OrganizationId) {
        Integer oldOrganizationId = this.OrganizationId;
        this.OrganizationId = OrganizationId;
        propertyChangeSupport.firePropertyChange("OrganizationId", oldOrganizationId, OrganizationId);
    }

    public Integer getOrganizationId() {
        return OrganizationId;
    }

    /**
     * Sets OperationSeqNum
     */
    public void setOperationSeqNum(Integer OperationSeqNum) {
        Integer oldOperationSeqNum = this.OperationSeqNum;
        this.OperationSeqNum = OperationSeqNum;
        propertyChangeSupport.firePropertyChange("OperationSeqNum", oldOperationSeqNum, OperationSeqNum);
    }

    public Integer getOperationSeqNum() {
        return OperationSeqNum;
    }

    /**
     * Sets OperationDesc
     */
    public void setOperationDesc(String OperationDesc) {
        String oldOperationDesc = this.OperationDesc;
        this.OperationDesc = OperationDesc;
        propertyChangeSupport.firePropertyChange("OperationDesc", oldOperationDesc, OperationDesc);
    }

    public String getOperationDesc() {
        return OperationDesc;
    }

    /**
     * Sets OpDept
     */
    public void setOpDept(String OpDept) {
        String oldOpDept = this.OpDept;
        this.OpDept = OpDept;
        propertyChangeSupport.firePropertyChange("OpDept", oldOpDept, OpDept);
    }

    public String getOpDept() {
        return OpDept;
    }

    /**
     * Sets ItemType
     */
    public void setItemType(Integer ItemType) {
        Integer oldItemType = this.ItemType;
        this.ItemType = ItemType;
        propertyChangeSupport.firePropertyChange("ItemType", oldItemType, ItemType);
    }

    public Integer getItemType() {
        return ItemType;
    }

    /**
     * Sets InventoryItemId
     */
    public void setInventoryItemId(Integer InventoryItemId) {
        Integer oldInventoryItemId = this.InventoryItemId;
        this.InventoryItemId = InventoryItemId;
        propertyChangeSupport.firePropertyChange("InventoryItemId", oldInventoryItemId, InventoryItemId);
    }

    public Integer getInventoryItemId() {
        return InventoryItemId;
    }

    /**
     * Sets DirectItemSeqId
     */
    public void setDirectItemSeqId(Integer DirectItemSeqId) {
        Integer oldDirectItemSeqId = this.DirectItemSeqId;
        this.DirectItemSeqId = DirectItemSeqId;
        propertyChangeSupport.firePropertyChange("DirectItemSeqId", oldDirectItemSeqId, DirectItemSeqId);
    }

    public Integer getDirectItemSeqId() {
        return DirectItemSeqId;
    }

    /**
     * Sets ItemName
     */
    public void setItemName(String ItemName) {
        String oldItemName = this.ItemName;
        this.ItemName = ItemName;
        propertyChangeSupport.firePropertyChange("ItemName", oldItemName, ItemName);
    }

    public String getItemName() {
        return ItemName;
    }

    /**
     * Sets ItemDesc
     */
    public void setItemDesc(String ItemDesc) {
        String oldItemDesc = this.ItemDesc;
        this.ItemDesc = ItemDesc;
        propertyChangeSupport.firePropertyChange("ItemDesc", oldItemDesc, ItemDesc);
    }

    public String getItemDesc() {
        return ItemDesc;
    }

    /**
     * Sets Quantity
     */
    public void setQuantity(BigDecimal Quantity) {
        BigDecimal oldQuantity = this.Quantity;
        this.Quantity = Quantity;
        // The Quantity event fires first, then each fraction string fires its own event as it is
        // rebuilt.
        propertyChangeSupport.firePropertyChange("Quantity", oldQuantity, Quantity);
        //Update the 'fraction' format string whenever the Quantity value changes.
        updateIssuedAllocatedFractionString();
        updateReceivedAllocatedFractionString();
    }

    public BigDecimal getQuantity() {
        return Quantity;
    }

    /**
     * Sets Uom
     */
    public void setUom(String Uom) {
        String oldUom = this.Uom;
        this.Uom = Uom;
        propertyChangeSupport.firePropertyChange("Uom", oldUom, Uom);
    }

    public String getUom() {
        return Uom;
    }

    /**
     * Sets DateRequired
     */
    public void setDateRequired(Date DateRequired) {
        Date oldDateRequired = this.DateRequired;
        this.DateRequired = DateRequired;
        propertyChangeSupport.firePropertyChange("DateRequired", oldDateRequired, DateRequired);
    }

    public Date getDateRequired() {
        return DateRequired;
    }

    /**
     * Sets ReqQty
     */
    public void setReqQty(BigDecimal ReqQty) {
        BigDecimal oldReqQty = this.ReqQty;
        this.ReqQty = ReqQty;
        propertyChangeSupport.firePropertyChange("ReqQty", oldReqQty, ReqQty);
    }

    public BigDecimal getReqQty() {
        return ReqQty;
    }

    /**
     * Sets PoQty
     */
    public void setPoQty(BigDecimal PoQty) {
        BigDecimal oldPoQty = this.PoQty;
        this.PoQty = PoQty;
        propertyChangeSupport.firePropertyChange("PoQty", oldPoQty, PoQty);
    }

    public BigDecimal getPoQty() {
        return PoQty;
    }

    /**
     * Sets ReceivedQty
     */
    public void setReceivedQty(BigDecimal ReceivedQty) {
        BigDecimal oldReceivedQty = this.ReceivedQty;
        this.ReceivedQty = ReceivedQty;
        // Only the received fraction depends on ReceivedQty, so the issued fraction is left alone.
        propertyChangeSupport.firePropertyChange("ReceivedQty", oldReceivedQty, ReceivedQty);
        //Update the 'fraction' format string whenever the ReceivedQty value changes.
        updateReceivedAllocatedFractionString();
    }

    public BigDecimal getReceivedQty() {
        return ReceivedQty;
    }

    /**
     * Sets AutoRequestMaterial
     */
    public void setAutoRequestMaterial(Integer AutoRequestMaterial) {
        Integer oldAutoRequestMaterial = this.AutoRequestMaterial;
        this.AutoRequestMaterial = AutoRequestMaterial;
        propertyChangeSupport.firePropertyChange("AutoRequestMaterial", oldAutoRequestMaterial,
                                                 AutoRequestMaterial);
    }

    public Integer getAutoRequestMaterial() {
        return AutoRequestMaterial;
    }

    /**
     * Sets OpDeptId
     */
    public void setOpDeptId(Integer OpDeptId) {
        Integer oldOpDeptId = this.OpDeptId;
        this.OpDeptId = OpDeptId;
        propertyChangeSupport.firePropertyChange("OpDeptId", oldOpDeptId, OpDeptId);
    }

    public Integer getOpDeptId() {
        return OpDeptId;
    }

    /**
     * Sets QuantityIssued
     */
    public void setQuantityIssued(BigDecimal QuantityIssued) {
        BigDecimal oldQuantityIssued = this.QuantityIssued;
        this.QuantityIssued = QuantityIssued;
        // Also reached from accumulateData, so the issued fraction reflects offline issues too.
        propertyChangeSupport.firePropertyChange("QuantityIssued", oldQuantityIssued,
                                                 QuantityIssued);
        //Update the 'fraction' format string whenever the QuantityIssued value changes.
        updateIssuedAllocatedFractionString();
    }

    public BigDecimal getQuantityIssued() {
        return QuantityIssued;
    }

    /**
     * Sets EamItemType
     */
    public void setEamItemType(Integer EamItemType) {
        Integer oldEamItemType = this.EamItemType;
        this.EamItemType = EamItemType;
        propertyChangeSupport.firePropertyChange("EamItemType", oldEamItemType, EamItemType);
    }

    public Integer getEamItemType() {
        return EamItemType;
    }

    /**
     * Sets RqlAmountOrdered
     */
    public void setRqlAmountOrdered(BigDecimal RqlAmountOrdered) {
        BigDecimal oldRqlAmountOrdered = this.RqlAmountOrdered;
        this.RqlAmountOrdered = RqlAmountOrdered;
        propertyChangeSupport.firePropertyChange("RqlAmountOrdered", oldRqlAmountOrdered,
                                                 RqlAmountOrdered);
    }

    public BigDecimal getRqlAmountOrdered() {
        return RqlAmountOrdered;
    }

    /**
     * Sets PoAmountOrdered
     */
    public void setPoAmountOrdered(BigDecimal PoAmountOrdered) {
        BigDecimal oldPoAmountOrdered = this.PoAmountOrdered;
        this.PoAmountOrdered = PoAmountOrdered;
        propertyChangeSupport.firePropertyChange("PoAmountOrdered", oldPoAmountOrdered,
                                                 PoAmountOrdered);
    }

    public BigDecimal getPoAmountOrdered() {
        return PoAmountOrdered;
    }

    /**
     * Sets AmountDelivered
     */
    public void setAmountDelivered(BigDecimal AmountDelivered) {
        BigDecimal oldAmountDelivered = this.AmountDelivered;
        this.AmountDelivered = AmountDelivered;
        propertyChangeSupport.firePropertyChange("AmountDelivered", oldAmountDelivered,
                                                 AmountDelivered);
    }

    public BigDecimal getAmountDelivered() {
        return AmountDelivered;
    }

    /**
     * Sets SupplySubInventory
     */
    public void setSupplySubInventory(String SupplySubInventory) {
        String oldSupplySubInventory = this.SupplySubInventory;
        this.SupplySubInventory = SupplySubInventory;
        propertyChangeSupport.firePropertyChange("SupplySubInventory", oldSupplySubInventory,
                                                 SupplySubInventory);
    }

    public String getSupplySubInventory() {
        return SupplySubInventory;
    }

    /**
     * Sets SupplyLocatorId
     */
    public void setSupplyLocatorId(Integer SupplyLocatorId) {
        Integer oldSupplyLocatorId = this.SupplyLocatorId;
        this.SupplyLocatorId = SupplyLocatorId;
        propertyChangeSupport.firePropertyChange("SupplyLocatorId", oldSupplyLocatorId,
                                                 SupplyLocatorId);
    }

    public Integer getSupplyLocatorId() {
        return SupplyLocatorId;
    }

    /**
     * Sets RestrictSubinventoriesCode
     */
    public void setRestrictSubinventoriesCode(Integer RestrictSubinventoriesCode) {
        Integer oldRestrictSubinventoriesCode = this.RestrictSubinventoriesCode;
        this.RestrictSubinventoriesCode = RestrictSubinventoriesCode;
        propertyChangeSupport.firePropertyChange("RestrictSubinventoriesCode",
                                                 oldRestrictSubinventoriesCode,
                                                 RestrictSubinventoriesCode);
    }

    public Integer getRestrictSubinventoriesCode() {
        return RestrictSubinventoriesCode;
    }

    /**
     * Sets RestrictLocatorsCode
     */
    public void setRestrictLocatorsCode(Integer RestrictLocatorsCode) {
        Integer oldRestrictLocatorsCode = this.RestrictLocatorsCode;
        this.RestrictLocatorsCode = RestrictLocatorsCode;
        propertyChangeSupport.firePropertyChange("RestrictLocatorsCode", oldRestrictLocatorsCode,
                                                 RestrictLocatorsCode);
    }

    public Integer getRestrictLocatorsCode() {
        return RestrictLocatorsCode;
    }

    /**
     * Sets LocatorName
     */
    public void setLocatorName(String LocatorName) {
        String oldLocatorName = this.LocatorName;
        this.LocatorName = LocatorName;
        propertyChangeSupport.firePropertyChange("LocatorName", oldLocatorName, LocatorName);
    }

    public String getLocatorName() {
        return LocatorName;
    }

    /**
     * Sets LotControlCode
     */
    public void setLotControlCode(String LotControlCode) {
        String oldLotControlCode = this.LotControlCode;
        this.LotControlCode = LotControlCode;
        propertyChangeSupport.firePropertyChange("LotControlCode", oldLotControlCode,
                                                 LotControlCode);
    }

    public String getLotControlCode() {
        return LotControlCode;
    }

    /**
     * Sets SerialNumberControlCode
     */
    public void setSerialNumberControlCode(String SerialNumberControlCode) {
        String oldSerialNumberControlCode = this.SerialNumberControlCode;
        this.SerialNumberControlCode = SerialNumberControlCode;
        propertyChangeSupport.firePropertyChange("SerialNumberControlCode",
                                                 oldSerialNumberControlCode,
                                                 SerialNumberControlCode);
    }

    public String getSerialNumberControlCode() {
        return SerialNumberControlCode;
    }

    /**
     * Sets OnHandQty
     */
    public void setOnHandQty(BigDecimal OnHandQty) {
        BigDecimal oldOnHandQty = this.OnHandQty;
        this.OnHandQty = OnHandQty;
        // accumulateData lowers this by the offline issued total when it is non-null.
        propertyChangeSupport.firePropertyChange("OnHandQty", oldOnHandQty, OnHandQty);
    }

    public BigDecimal getOnHandQty() {
        return OnHandQty;
    }

    /**
     * Sets AvailableQty
     */
    public void setAvailableQty(BigDecimal AvailableQty) {
        BigDecimal oldAvailableQty = this.AvailableQty;
        this.AvailableQty = AvailableQty;
        // accumulateData lowers this by the offline issued total when it is non-null.
        propertyChangeSupport.firePropertyChange("AvailableQty", oldAvailableQty, AvailableQty);
    }

    public BigDecimal getAvailableQty() {
        return AvailableQty;
    }

    /**
     * Sets DirectItem
     */
    public void setDirectItem(String DirectItem) {
        String oldDirectItem = this.DirectItem;
        this.DirectItem = DirectItem;
        propertyChangeSupport.firePropertyChange("DirectItem", oldDirectItem, DirectItem);
    }

    public String getDirectItem() {
        return DirectItem;
    }

    /**
     * Sets DescDirectItem
     */
    public void setDescDirectItem(String DescDirectItem) {
        String oldDescDirectItem = this.DescDirectItem;
        this.DescDirectItem = DescDirectItem;
        propertyChangeSupport.firePropertyChange("DescDirectItem", oldDescDirectItem,
                                                 DescDirectItem);
    }

    public String getDescDirectItem() {
        return DescDirectItem;
    }

    /**
     * Sets StockInvItem
     */
    public void setStockInvItem(String StockInvItem) {
        String oldStockInvItem = this.StockInvItem;
        this.StockInvItem = StockInvItem;
        propertyChangeSupport.firePropertyChange("StockInvItem", oldStockInvItem, StockInvItem);
    }

    public String getStockInvItem() {
        return StockInvItem;
    }

    /**
     * Sets NonStockInvItem
     */
    public void setNonStockInvItem(String NonStockInvItem) {
        String oldNonStockInvItem = this.NonStockInvItem;
        this.NonStockInvItem = NonStockInvItem;
        propertyChangeSupport.firePropertyChange("NonStockInvItem", oldNonStockInvItem,
                                                 NonStockInvItem);
    }

    public String getNonStockInvItem() {
        return NonStockInvItem;
    }

    /**
     * Sets QuantityAllocated
     */
    public void setQuantityAllocated(BigDecimal QuantityAllocated) {
        BigDecimal oldQuantityAllocated = this.QuantityAllocated;
        this.QuantityAllocated = QuantityAllocated;
        // accumulateData lowers this by the offline issued total when it is non-null; unlike
        // QuantityIssued, it does not touch any fraction string.
        propertyChangeSupport.firePropertyChange("QuantityAllocated", oldQuantityAllocated,
                                                 QuantityAllocated);
    }

    public BigDecimal getQuantityAllocated() {
        return QuantityAllocated;
    }

    /**
     * Sets invItem
     */
    public void setInvItem(String invItem) {
        String oldInvItem = this.InvItem;
        this.InvItem = invItem;
        // The event name is "invItem" with a lowercase first letter, while the field and getter
        // use InvItem, so listeners must match on "invItem".
        propertyChangeSupport.firePropertyChange("invItem", oldInvItem, invItem);
    }

    public String getInvItem() {
        return InvItem;
    }

    /**
     * Sets IssuedAllocatedFractionString
     * Quantity Issued/Allocated in set format - Fraction
     */
    public void setIssuedAllocatedFractionString(String IssuedAllocatedFractionString) {
        String oldIssuedAllocatedFractionString = this.IssuedAllocatedFractionString;
        this.IssuedAllocatedFractionString = IssuedAllocatedFractionString;
        propertyChangeSupport.firePropertyChange("IssuedAllocatedFractionString",
                                                 oldIssuedAllocatedFractionString,
                                                 IssuedAllocatedFractionString);
    }

    public String getIssuedAllocatedFractionString() {
        return IssuedAllocatedFractionString;
    }

    protected void updateIssuedAllocatedFractionString() {
        // Java's MessageFormat writes a null argument as the text null. A Number given to a plain
        // placeholder is formatted with the default locale's number format. Example:
        // QuantityIssued 3 and Quantity 10 fill {0} with 3 and {1} with 10.
        Object[] args = { QuantityIssued, Quantity };
        // Goes through the public setter so that listeners get an event for the new string.
        setIssuedAllocatedFractionString(fractionFormat.format(args));
    }

    /**
     * Sets ReceivedAllocatedFractionString
     * Quantity Received/Allocated in set format - Fraction
     */
    public void setReceivedAllocatedFractionString(String ReceivedAllocatedFractionString) {
        String oldReceivedAllocatedFractionString = this.ReceivedAllocatedFractionString;
        this.ReceivedAllocatedFractionString = ReceivedAllocatedFractionString;
        propertyChangeSupport.firePropertyChange("ReceivedAllocatedFractionString",
                                                 oldReceivedAllocatedFractionString,
                                                 ReceivedAllocatedFractionString);
    }

    public String getReceivedAllocatedFractionString() {
        return ReceivedAllocatedFractionString;
    }

    protected void updateReceivedAllocatedFractionString() {
        // ReceivedQty fills argument 0 and Quantity fills argument 1. A null ReceivedQty therefore
        // shows as null in the text, while the issued fraction may already hold numbers.
        Object[] args = { ReceivedQty, Quantity };
        setReceivedAllocatedFractionString(fractionFormat.format(args));
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Listeners receive events from every setter, including those for the derived fraction
        // strings and the offline delta fields.
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * OFFLINE Access Id
     */
    public void setAccessId(String accessId) {
        String oldAccessId = this.accessId;
        // accessId is passed to initTransactionsForAccumulation, so it must be set before a
        // positive pendingTxnsCount triggers accumulateData.
        this.accessId = accessId;
        propertyChangeSupport.firePropertyChange("accessId", oldAccessId, accessId);
    }

    public String getAccessId() {
        return accessId;
    }

    /**
     * OFFLINE Pending Transactions Count
     */
    public void setPendingTxnsCount(Integer pendingTxnsCount) {
        Integer oldPendingTxnsCount = this.pendingTxnsCount;
        this.pendingTxnsCount = pendingTxnsCount;
        propertyChangeSupport.firePropertyChange("pendingTxnsCount", oldPendingTxnsCount,
                                                 pendingTxnsCount);
        // Calls equals on the flag, so the flag must be non-null here. Example: a count of 2 with
        // flag "N" runs accumulateData; a count of 0, a null count or a flag of "Y" skips it.
        if (pendingTxnsCount != null && pendingTxnsCount > 0 &&
            getDataContentionFlag().equals("N")) {
            accumulateData();
        }
    }

    public Integer getPendingTxnsCount() {
        return pendingTxnsCount;
    }


    /**
     * Each call rebuilds the deltas from the current pending transactions and applies the total to
     * whatever quantities the row holds at that moment. A second call with the same transactions
     * subtracts the total again.
     */
    public void accumulateData() {
        try {
            // issuedQuanity is the running BigDecimal total; issuedQuantity below is the raw text
            // of one transaction, so keep the two names apart when editing.
            BigDecimal issuedQuanity = BigDecimal.ZERO;
            TransactionList txns = new TransactionList();
            // The transaction list is initialised with the EAM_M_OP_MATERIALS name and this row's
            // accessId before getTransactionList is read.
            txns.initTransactionsForAccumulation("EAM_M_OP_MATERIALS", accessId);
            String serials = "";
            String lots = "";
            Transaction txnArray[] = txns.getTransactionList();
            // A null or empty list keeps the total at zero and the strings empty. The setters
            // below still run and adjust each quantity by zero.
            if (txnArray != null && txnArray.length > 0) {
                for (int i = 0; i < txnArray.length; i++) {
                    Transaction txn = txnArray[i];
                    //Load the attributes of each pending transaction
                    txn.loadTransactionAttributes();
                    Map attrs = txn.getTransactionKeyAttributes();
                    if (attrs != null && attrs.size() > 0) {
                        String issuedQuantity = (String)attrs.get("issuedQuantity");
                        String selectedSerialNumber = (String)attrs.get("selectedSerialNumber");
                        // Any non-empty selectedSerialNumber marks a serial transaction, which
                        // counts as exactly one unit whatever issuedQuantity holds.
                        if (selectedSerialNumber != null && !selectedSerialNumber.equals("")) {
                            //This is a serial transaction
                            issuedQuanity = issuedQuanity.add(BigDecimal.ONE);
                            String serialNumber = "";
                            // Text that starts with "N" keeps its third comma field, and any other
                            // text keeps its first. For example, "N1,X,SN7" and "SN7,SN7,1" both
                            // give SN7. An "N" value with fewer than three fields throws, and the
                            // catch below then ends the whole run.
                            if (selectedSerialNumber.startsWith("N")) {
                                //Unconfirmed serial1,serial2,serialnumber
                                String[] serialNumbers = selectedSerialNumber.split(",");
                                serialNumber = serialNumbers[2];
                            } else {
                                //Confirmed serialnumber,serialnumber,1
                                String[] serialNumbers = selectedSerialNumber.split(",");
                                serialNumber = serialNumbers[0];
                            }
                            // Serial numbers are joined with commas across transactions, for
                            // example "SN7,SN9".
                            if (serials.equals("")) {
                                serials = serialNumber;
                            } else {
                                serials += "," + serialNumber;
                            }
                        } else {
                            //This is a lot transaction - serial numbers transactions
                            //will not have issuedQuantity in them
                            if (issuedQuantity != null && !issuedQuantity.equals("")) {
                                String[] qty = issuedQuantity.split(",");
                                if (qty != null && qty.length > 0) {
                                    for (int j = 0; j < qty.length; j++) {
                                        // Every comma-separated entry must parse as a BigDecimal.
                                        // Example: "5,2" adds 7. A non-numeric entry throws
                                        // NumberFormatException, and the catch below then skips
                                        // all the updates.
                                        issuedQuanity = issuedQuanity.add(new BigDecimal(qty[j]));
                                    }
                                }
                                //example 5,2,9,1,7 : 1stLot=5,2nd Lot=2 Units and so on
                                if (lots.equals("")) {
                                    lots = issuedQuantity;
                                } else {
                                    // Lots keep each transaction's own comma list, joined with
                                    // semicolons, for example "5,2;3".
                                    lots += ";" + issuedQuantity;
                                }
                            }
                        }
                    }
                }
            }
            // The deltas are set only after the loop, so an exception inside the loop leaves every
            // delta and quantity as it was.
            setOffIssuedQtyDelta(issuedQuanity);
            setOffSerialsDelta(serials);
            setOffLotsDelta(lots);
            // Each quantity is adjusted only when it is non-null. Example: with a total of 7,
            // on-hand 20 becomes 13, available 15 becomes 8, issued 3 becomes 10 and allocated 10
            // becomes 3.
            if (getOnHandQty() != null) {
                setOnHandQty(OnHandQty.subtract(issuedQuanity));
            }
            if (getAvailableQty() != null) {
                setAvailableQty(AvailableQty.subtract(issuedQuanity));
            }
            if (getQuantityIssued() != null) {
                // setQuantityIssued also rebuilds the issued fraction string from the new value.
                setQuantityIssued(QuantityIssued.add(issuedQuanity));
            }
            if (getQuantityAllocated() != null) {
                setQuantityAllocated(QuantityAllocated.subtract(issuedQuanity));
            }
        } catch (Exception e) {
            // The error is logged, both as a message and with the stack trace, and is not
            // rethrown, so callers such as setPendingTxnsCount carry on normally.
            AppLogger.logError(MaterialRequirementsVORow.class, "accumulateData()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(MaterialRequirementsVORow.class, "accumulateData()", e);
        }
    }

    /**
     * Written only by accumulateData in this class, which sets it to the total units of the
     * pending transactions.
     */
    public void setOffIssuedQtyDelta(BigDecimal offIssuedQtyDelta) {
        BigDecimal oldOffIssuedQtyDelta = this.offIssuedQtyDelta;
        this.offIssuedQtyDelta = offIssuedQtyDelta;
        propertyChangeSupport.firePropertyChange("offIssuedQtyDelta", oldOffIssuedQtyDelta,
                                                 offIssuedQtyDelta);
    }

    public BigDecimal getOffIssuedQtyDelta() {
        return offIssuedQtyDelta;
    }

    /**
     * Holds the comma-joined serial numbers collected by accumulateData; it is empty when there
     * are no serial transactions.
     */
    public void setOffSerialsDelta(String offSerialsDelta) {
        String oldOffSerialsDelta = this.offSerialsDelta;
        this.offSerialsDelta = offSerialsDelta;
        propertyChangeSupport.firePropertyChange("offSerialsDelta", oldOffSerialsDelta,
                                                 offSerialsDelta);
    }

    public String getOffSerialsDelta() {
        return offSerialsDelta;
    }

    /**
     * Holds the per-transaction lot quantity lists, joined with semicolons; within a transaction
     * the entries stay comma-separated.
     */
    public void setOffLotsDelta(String offLotsDelta) {
        String oldOffLotsDelta = this.offLotsDelta;
        this.offLotsDelta = offLotsDelta;
        propertyChangeSupport.firePropertyChange("offLotsDelta", oldOffLotsDelta, offLotsDelta);

    }

    public String getOffLotsDelta() {
        return offLotsDelta;
    }

    /**
     * Any value other than "N" stops setPendingTxnsCount from running accumulateData. Set it
     * before pendingTxnsCount for it to have an effect.
     */
    public void setDataContentionFlag(String dataContentionFlag) {
        String oldDataContentionFlag = this.dataContentionFlag;
        this.dataContentionFlag = dataContentionFlag;
        propertyChangeSupport.firePropertyChange("dataContentionFlag", oldDataContentionFlag,
                                                 dataContentionFlag);
    }

    public String getDataContentionFlag() {
        return dataContentionFlag;
    }

    /**
     * Stored and announced only; nothing in this class reads it.
     */
    public void setLastUpdateDate(Date lastUpdateDate) {
        Date oldLastUpdateDate = this.lastUpdateDate;
        this.lastUpdateDate = lastUpdateDate;
        propertyChangeSupport.firePropertyChange("lastUpdateDate", oldLastUpdateDate,
                                                 lastUpdateDate);
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    /**
     * Sets RevisionQtyControlCode
     */
    public void setRevisionQtyControlCode(Integer RevisionQtyControlCode) {
        Integer oldRevisionQtyControlCode = this.RevisionQtyControlCode;
        this.RevisionQtyControlCode = RevisionQtyControlCode;
        // The event name starts with a lowercase r, unlike the other properties, so listeners must
        // match on "revisionQtyControlCode".
        propertyChangeSupport.firePropertyChange("revisionQtyControlCode",
                                                 oldRevisionQtyControlCode,
                                                 RevisionQtyControlCode);
    }
    
    public Integer getRevisionQtyControlCode() {
        return RevisionQtyControlCode;
    }

    /**
     * Sets LocationControlCode
     */
    public void setLocationControlCode(Integer LocationControlCode) {
        Integer oldLocationControlCode = this.LocationControlCode;
        this.LocationControlCode = LocationControlCode;
        // The event name starts with a lowercase l, so listeners must match on
        // "locationControlCode" rather than the field name.
        propertyChangeSupport.firePropertyChange("locationControlCode",
                                                 oldLocationControlCode,
                                                 LocationControlCode);
    }
    
    public Integer getLocationControlCode() {
        return LocationControlCode;
    }
}
