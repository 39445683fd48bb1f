/*
 * Loads the material requirements of one maintenance work order into the list that EamList holds,
 * and writes material issues back to local tables. Offline, the rows come from a SQL query with
 * bind variables; online, they come from a REST call with positional parameters.
 * initWoMaterialList picks the path with isIsOffline, calls initList, and then filters the rows.
 * It then recomputes the unissued total and the row count, and both send property change events to
 * listeners. nextSetWoMaterialReqList calls listRangeScan and reapplies only the direct-item
 * filter and the count. updateQuantities reads an issue from the page flow scope and runs up to
 * three dependent UPDATE statements.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.util.Utility;
import oracle.adfmf.util.logging.Trace;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

/**
 * Publishes totalUnissued and numberOfMaterials as bound properties through the inherited
 * propertyChangeSupport, so the UI refreshes when the list changes.
 */
public class MaterialRequirementsVO extends EamList {
  /**
   * Holds the sum of Quantity minus QuantityIssued over stock inventory rows. It starts at zero,
   * so the first change event has a non-null old value.
   */
  private BigDecimal totalUnissued = BigDecimal.valueOf(0);
  /**
   * Holds the number of rows left after all filtering. Change it only through setNumberOfMaterials
   * so that listeners are notified.
   */
  private Integer numberOfMaterials = new Integer(0);
  /**
   * Passed to setURLRequest in the constructor as the endpoint for online loading.
   */
  public static final String REQUEST_URI =
    "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MATERIAL_REQ";
  public static final String VO_NAME = "MaterialRequirementsVO";

  /**
   * The parameters are positional, so their order is part of the contract: load-more flag,
   * organization, wip entity, operation sequence, range start, range size. A null wipEntityId
   * throws NullPointerException at toString.
   */
  private Params getParamsforRestcall(String maintenanceOrg,
                                      Integer wipEntityId,
                                      Integer operationSequence) {
    Trace.log(Utility.ApplicationLogger, Level.INFO,
              WorkOrderResultsVO.class, "getParamsforRestcall",
              ">>>>>> Start");
    Params params = new Params();

    Param param1 = new Param(Params.LOAD_MORE_PARAM_NAME, "N");
    params.addParam(param1);

    Param param2 = new Param(maintenanceOrg); // Organization Id
    params.addParam(param2);

    Param param3 = new Param(wipEntityId.toString()); //WipEntityId
    params.addParam(param3);

    Param param4 = null;
    // Uses the same test as buildMaterialsQuery: only a positive sequence narrows the request to
    // one operation.
    if (operationSequence != null && operationSequence.intValue() > 0) {
      param4 = new Param(operationSequence.toString());
    } else {
      // An empty value still takes the fourth slot, so the range parameters that follow stay in
      // their positions.
      param4 = new Param("");
    }
    params.addParam(param4);

    // The start is fixed at 0, so this always asks for the first range. The size comes from
    // getListRange.
    Param param5 =
      new Param(Params.RANGE_START_PARAM_NAME, "0");
    params.addParam(param5);
    Param param6 =
      new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(this.getListRange()));
    params.addParam(param6);
    return params;
  }

  /**
   * Configures the inherited EamList machinery for this view: the REST connection, view and row
   * names, row class, provider key and request URL. Scan support is turned off.
   */
  public MaterialRequirementsVO() throws Exception {
    super();
    EBSRestUtility.setMafConnection("EBSRestConn");
    this.setScanSupport(false);
    setVOName(VO_NAME);
    setVORowName("MaterialRequirementsVORow");
    setRowClass(MaterialRequirementsVORow.class);
    setProviderKey("woMaterialRequirementsList");
    setURLRequest(REQUEST_URI);

    // These names are the same aliases the SELECT in buildMaterialsQuery produces. Keep both in
    // step when adding or renaming a column.
    this.setDefaultOfflineQueryAttributes("transactionId,accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,QuantityIssued,OnHandQty,EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount");
  }

  /**
   * Copies the current list into a typed array. The cast works because toArray receives a
   * MaterialRequirementsVORow array; a row of another type would raise ArrayStoreException.
   */
  public MaterialRequirementsVORow[] getWoMaterialRequirementsList() {
    return (MaterialRequirementsVORow[])getList().toArray(new MaterialRequirementsVORow[getList().size()]);
  }

  /**
   * Both query texts are identical except for the final WHERE. Each unions synced rows from
   * eam_m_op_materials with locally created rows from eam_m_op_materials_tmp whose is_new_txn is
   * 'Y' and whose transaction status is 20 or 40. The outer SELECT adds pendingQty to
   * QuantityIssued and subtracts it from OnHandQty. For example, issued 2, on-hand 10 and pending
   * 3 show as 5 and 7; a null pendingQty counts as 0.
   */
  public void buildMaterialsQuery(String mOrgId, Integer wipEntityId,
                                  Integer operationSequence) {
    List variables = new ArrayList();
    // A positive operation sequence adds a third filter on operationSeqNum. Zero, negative or null
    // returns every operation of the work order.
    if (operationSequence != null && operationSequence.intValue() > 0) {
      // In the synced branch, dataContentionFlag is 'Y' when the latest status-20 transaction on
      // the row is older than the row's last_update_date, and pendingTxnsCount counts those
      // transactions. In the new-row branch, the subquery for pendingQty skips rows with
      // is_new_txn 'Y'. As a result, a new row's own issued_quantity is not added to itself a
      // second time.
      this.setDefaultOfflineQuery("SELECT transactionId, accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,\n (QuantityIssued+IFNULL(pendingQty,0)) QuantityIssued,(OnHandQty-IFNULL(pendingQty,0)) OnHandQty,EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount FROM \n (SELECT distinct '' transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n mtls.organization_id OrganizationId, \n mtls.operation_seq_num OperationSeqNum, \n wo.wip_entity_name OperationDesc, \n dept.department_code OpDept, \n mtls.item_type ItemType, \n mtls.item_id InventoryItemId, \n mtls.item_id DirectItemSeqId, \n inv.name ItemName, \n inv.description ItemDesc, \n mtls.required_quantity Quantity, \n inv.uom_code Uom, \n mtls.need_by_date DateRequired, \n mtls.required_quantity ReqQty, \n mtls.po_quantity PoQty, \n mtls.received_quantity ReceivedQty, \n mtls.issued_quantity QuantityIssued, \n mtls.onhand_quantity OnHandQty, \n inv.eam_item_type EamItemType, \n allc.locator_name LocatorName, \n inv.lot_control_code LotControlCode, \n inv.serial_number_control_code SerialNumberControlCode, \n CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem,  \n CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n CASE WHEN mtls.item_type ='2' THEN 'true' ELSE 'false' END DescDirectItem,  \n mtls.last_update_date lastUpdateDate, \n CASE WHEN (SELECT MAX(pr.timestamp) \n FROM eam_m_transactions tr, eam_m_txn_premises pr \n WHERE tr.transaction_id=pr.transaction_id \n AND pr.pub_item='EAM_M_OP_MATERIALS' \n AND pr.premise_id=mtls.access_id \n AND tr.status_id=20) < mtls.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,  (SELECT count(1) \n FROM eam_m_txn_premises pr, eam_m_transactions tr \n WHERE pr.transaction_id=tr.transaction_id \n AND pr.pub_item='EAM_M_OP_MATERIALS' \n AND tr.status_id=20 \n AND pr.premise_id=mtls.access_id) pendingTxnsCount,\n(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns  \n    where tmp.wip_entity_id=mtls.wip_entity_id \n    AND tmp.operation_seq_num=mtls.operation_seq_num \n    AND tmp.item_id=mtls.item_id\n    AND txns.transaction_id=tmp.transaction_id\n    AND txns.status_id in (20,40)) pendingQty  \n FROM eam_m_op_materials mtls \n LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n LEFT OUTER JOIN eam_m_inv_materials inv ON inv.inventory_item_id = mtls.item_id and inv.organization_id= mtls.organization_id \n LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id \n UNION \nSELECT distinct mtls.transaction_id transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" 
        + 
        "mtls.organization_id OrganizationId, \n" + 
        "mtls.operation_seq_num OperationSeqNum, \n" + 
        "wo.wip_entity_name OperationDesc, \n" + 
        "dept.department_code OpDept, \n" + 
        "1 ItemType, \n" + 
        "mtls.item_id InventoryItemId, \n" + 
        "mtls.item_id DirectItemSeqId, \n" + 
        "inv.name ItemName, \n" + 
        "inv.description ItemDesc, \n" + 
        "mtls.required_qty Quantity, \n" + 
        "inv.uom_code Uom, \n" + 
        "null DateRequired, \n" + 
        "mtls.required_qty ReqQty, 0 PoQty, 0 ReceivedQty, \n" + 
        "mtls.issued_quantity  QuantityIssued, \n" + 
        "(SELECT  SUM(onhand_quantity) FROM EAM_M_SUB_INV_ONHND_QNTY ohq WHERE ohq.organization_id=mtls.organization_id  AND ohq.inventory_item_id = mtls.item_id) OnHandQty, \n" + 
        "inv.eam_item_type EamItemType, \n" + 
        "allc.locator_name LocatorName, \n" + 
        "inv.lot_control_code LotControlCode, \n" + 
        "inv.serial_number_control_code SerialNumberControlCode, \n" + 
        "CASE WHEN  inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem, \n" + 
        "CASE WHEN  inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" + 
        "'false' DescDirectItem, \n" + 
        "mtls.last_update_date lastUpdateDate, \n" + 
        "'N' dataContentionFlag, \n" + 
        "0 pendingTxnsCount,\n" + 
        "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns \n" + 
        "   where tmp.wip_entity_id=mtls.wip_entity_id \n" + 
        "   AND tmp.operation_seq_num=mtls.operation_seq_num \n" + 
        "   AND tmp.item_id=mtls.item_id \n" + 
        "   AND txns.transaction_id=tmp.transaction_id \n" + 
        "   AND txns.status_id in (20,40) and IFNULL(tmp.is_new_txn,'N')!='Y') pendingQty\n" + 
        "FROM eam_m_op_materials_tmp mtls \n" + 
        "LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" + 
        "LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" + 
        "LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id ,       \n" + 
        "eam_m_inv_materials inv , \n" + 
        "eam_m_transactions mtltxn \n" + 
        "WHERE inv.inventory_item_id = mtls.item_id AND inv.organization_id= mtls.organization_id\n" + 
        "AND mtltxn.transaction_id = mtls.transaction_id AND mtltxn.status_id IN (20,40) AND mtls.is_new_txn='Y') WHERE organizationId=? AND wipEntityId=? AND operationSeqNum=? ");
      // Bind order must match the placeholders: organizationId, wipEntityId, operationSeqNum.
      variables.add(mOrgId);
      variables.add(wipEntityId);
      variables.add(operationSequence);
    } else {
      this.setDefaultOfflineQuery("SELECT transactionId, accessId,WipEntityId,OrganizationId,OperationSeqNum,OperationDesc,OpDept,ItemType,InventoryItemId,DirectItemSeqId,ItemName,ItemDesc,Quantity,Uom,DateRequired,ReqQty,PoQty,ReceivedQty,\n (QuantityIssued+IFNULL(pendingQty,0)) QuantityIssued,(OnHandQty-IFNULL(pendingQty,0)) OnHandQty,EamItemType,LocatorName,LotControlCode,SerialNumberControlCode,StockInvItem,NonStockInvItem,DescDirectItem,lastUpdateDate,dataContentionFlag,pendingTxnsCount FROM \n (SELECT distinct '' transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n mtls.organization_id OrganizationId, \n mtls.operation_seq_num OperationSeqNum, \n wo.wip_entity_name OperationDesc, \n dept.department_code OpDept, \n mtls.item_type ItemType, \n mtls.item_id InventoryItemId, \n mtls.item_id DirectItemSeqId, \n inv.name ItemName, \n inv.description ItemDesc, \n mtls.required_quantity Quantity, \n inv.uom_code Uom, \n mtls.need_by_date DateRequired, \n mtls.required_quantity ReqQty, \n mtls.po_quantity PoQty, \n mtls.received_quantity ReceivedQty, \n mtls.issued_quantity QuantityIssued, \n mtls.onhand_quantity OnHandQty, \n inv.eam_item_type EamItemType, \n allc.locator_name LocatorName, \n inv.lot_control_code LotControlCode, \n inv.serial_number_control_code SerialNumberControlCode, \n CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem,  \n CASE WHEN mtls.item_type ='1'  AND inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n CASE WHEN mtls.item_type ='2' THEN 'true' ELSE 'false' END DescDirectItem,  \n mtls.last_update_date lastUpdateDate, \n CASE WHEN (SELECT MAX(pr.timestamp) \n FROM eam_m_transactions tr, eam_m_txn_premises pr \n WHERE tr.transaction_id=pr.transaction_id \n AND pr.pub_item='EAM_M_OP_MATERIALS' \n AND pr.premise_id=mtls.access_id \n AND tr.status_id=20) < mtls.last_update_date  THEN 'Y' ELSE 'N' END AS dataContentionFlag,  (SELECT count(1) \n FROM eam_m_txn_premises pr, eam_m_transactions tr \n WHERE pr.transaction_id=tr.transaction_id \n AND pr.pub_item='EAM_M_OP_MATERIALS' \n AND tr.status_id=20 \n AND pr.premise_id=mtls.access_id) pendingTxnsCount,\n(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns  \n    where tmp.wip_entity_id=mtls.wip_entity_id \n    AND tmp.operation_seq_num=mtls.operation_seq_num \n    AND tmp.item_id=mtls.item_id\n    AND txns.transaction_id=tmp.transaction_id\n    AND txns.status_id in (20,40)) pendingQty  \n FROM eam_m_op_materials mtls \n LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n LEFT OUTER JOIN eam_m_inv_materials inv ON inv.inventory_item_id = mtls.item_id and inv.organization_id= mtls.organization_id \n LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id \n UNION \nSELECT distinct mtls.transaction_id transactionId, mtls.access_id accessId, mtls.wip_entity_id WipEntityId, \n" + 
        "mtls.organization_id OrganizationId, \n" + 
        "mtls.operation_seq_num OperationSeqNum, \n" + 
        "wo.wip_entity_name OperationDesc, \n" + 
        "dept.department_code OpDept, \n" + 
        "1 ItemType, \n" + 
        "mtls.item_id InventoryItemId, \n" + 
        "mtls.item_id DirectItemSeqId, \n" + 
        "inv.name ItemName, \n" + 
        "inv.description ItemDesc, \n" + 
        "mtls.required_qty Quantity, \n" + 
        "inv.uom_code Uom, \n" + 
        "null DateRequired, \n" + 
        "mtls.required_qty ReqQty, 0 PoQty, 0 ReceivedQty, \n" + 
        "mtls.issued_quantity  QuantityIssued, \n" + 
        "(SELECT  SUM(onhand_quantity) FROM EAM_M_SUB_INV_ONHND_QNTY ohq WHERE ohq.organization_id=mtls.organization_id  AND ohq.inventory_item_id = mtls.item_id) OnHandQty, \n" + 
        "inv.eam_item_type EamItemType, \n" + 
        "allc.locator_name LocatorName, \n" + 
        "inv.lot_control_code LotControlCode, \n" + 
        "inv.serial_number_control_code SerialNumberControlCode, \n" + 
        "CASE WHEN  inv.stock_enabled='1'  THEN 'true' ELSE 'false' END StockInvItem, \n" + 
        "CASE WHEN  inv.stock_enabled='2'  THEN 'true' ELSE 'false' END NonStockInvItem, \n" + 
        "'false' DescDirectItem, \n" + 
        "mtls.last_update_date lastUpdateDate, \n" + 
        "'N' dataContentionFlag, \n" + 
        "0 pendingTxnsCount,\n" + 
        "(select sum(tmp.issued_quantity) from eam_m_op_materials_tmp  tmp, eam_m_transactions txns \n" + 
        "   where tmp.wip_entity_id=mtls.wip_entity_id \n" + 
        "   AND tmp.operation_seq_num=mtls.operation_seq_num \n" + 
        "   AND tmp.item_id=mtls.item_id \n" + 
        "   AND txns.transaction_id=tmp.transaction_id \n" + 
        "   AND txns.status_id in (20,40) and IFNULL(tmp.is_new_txn,'N')!='Y') pendingQty\n" + 
        "FROM eam_m_op_materials_tmp mtls \n" + 
        "LEFT OUTER JOIN eam_m_mat_allocations allc ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id \n" + 
        "LEFT OUTER JOIN eam_m_work_orders wo ON wo.wip_entity_id = allc.wip_entity_id \n" + 
        "LEFT OUTER JOIN eam_m_departments dept ON dept.department_id = wo.department_id ,       \n" + 
        "eam_m_inv_materials inv , \n" + 
        "eam_m_transactions mtltxn \n" + 
        "WHERE inv.inventory_item_id = mtls.item_id AND inv.organization_id= mtls.organization_id\n" + 
        "AND mtltxn.transaction_id = mtls.transaction_id AND mtltxn.status_id IN (20,40) AND mtls.is_new_txn='Y') WHERE organizationId=? AND wipEntityId=? ");
      // This variant has only two placeholders, so only two values are bound.
      variables.add(mOrgId);
      variables.add(wipEntityId);
    }
    // An empty condition is set because the filtering already lives inside the query text and its
    // bind variables.
    this.setWhereCondition("");
    this.setBindVariables(variables);
  }

  /**
   * The caller's arguments feed either the offline query or the REST parameters, and both must be
   * set before initList runs.
   */
  public void initWoMaterialList(String mOrgId, Integer wipEntityId,
                                 Integer operationSequence) throws Exception {
    if (this.isIsOffline()) {
      buildMaterialsQuery(mOrgId, wipEntityId, operationSequence);
    } else {
      Params restParams =
        getParamsforRestcall(mOrgId, wipEntityId, operationSequence);
      setRestParams(restParams);
    }
    // Loads the rows using whichever source was configured just above.
    initList();
    excludeDirectItems();
    // The total is computed before the edit-mode filter below. It therefore covers every stock row
    // kept by excludeDirectItems, not only the item being edited.
    updateTotalUnissued();
    // In edit mode, the list shrinks to the rows for the single inventory item stored in the page
    // flow scope.
    Boolean editIssueMaterial =
      (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editIssueMaterial}",
                                              Boolean.class);
    if (editIssueMaterial) {
      Integer inventoryItemId =
        (Integer)eAMUtility.getValueFromBinding("#{pageFlowScope.issueMaterialInventoryItemId}",
                                                Integer.class);
      List<MaterialRequirementsVORow> materialReqList =
        (ArrayList<MaterialRequirementsVORow>)getList();
      // Removing by index shifts later rows left, so i is decremented to recheck the same index.
      // With [A,B,C], removing B at 1 moves C to 1; i goes back to 0, the loop increments it to 1,
      // and C is tested.
      for (int i = 0; i < materialReqList.size(); i++) {
        if (materialReqList.get(i).getInventoryItemId().intValue() !=
            inventoryItemId.intValue()) {
          materialReqList.remove(i);
          i--;
        }
      }
    }
    // The count is taken last, so it reflects both filters.
    calculateMaterialsCount();
  }

  /**
   * A null list gives a count of 0 instead of failing.
   */
  public void calculateMaterialsCount() {
    setNumberOfMaterials(new Integer(getList() == null ? 0 : getList().size()));

  }

  /**
   * Unlike initWoMaterialList, this neither recomputes totalUnissued nor applies the edit-mode
   * item filter.
   */
  public void nextSetWoMaterialReqList() {
    listRangeScan();
    excludeDirectItems();
    calculateMaterialsCount();
  }

  /**
     * Updates the total of materials that are unissued based on the 
     * returned material requirement data. Updates the property 
     * change support with an event for the new total.
     */
  public void updateTotalUnissued() {
    BigDecimal oldTotalUnissued = this.totalUnissued;
    List list = getList();
    BigDecimal totalIssued = BigDecimal.valueOf(0);
    BigDecimal totalRequired = BigDecimal.valueOf(0);
    // Example: stock rows of required 10 issued 4 and required 5 issued 5, plus a non-stock row of
    // required 3, give 15 - 9 = 6.
    for (int i = 0; i < list.size(); i++) {
      MaterialRequirementsVORow row = (MaterialRequirementsVORow)list.get(i);
      String isStockInvItem = row.getStockInvItem();
      // The match is exact and case-sensitive on "true", which is the literal the offline query
      // produces.
      if (isStockInvItem != null && isStockInvItem.equals("true")) {
        totalIssued = totalIssued.add(row.getQuantityIssued());
        totalRequired = totalRequired.add(row.getQuantity());
      }
    }
    // The result can be negative when more was issued than required.
    totalUnissued = totalRequired.subtract(totalIssued);
    this.propertyChangeSupport.firePropertyChange("totalUnissued",
                                                  oldTotalUnissued,
                                                  this.totalUnissued);
  }

  public BigDecimal getTotalUnissued() {
    return totalUnissued;
  }

  /*   
   *    Update one record in Material List when we submit one issue Material.
   *  
   */
  public Boolean updateQuantities() {
    // Every input comes from page flow scope values set before this call. Each later UPDATE runs
    // only if the previous one succeeded, and the result returned is that of the last statement
    // attempted.
    boolean succeeded = false;
    BigDecimal issuedQuanity =
      (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineIssuedQuantity}",
                                                 BigDecimal.class);

    BigDecimal onHandQuantity =
      (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineOnhandQuantity}",
                                                 BigDecimal.class);

    String accessId =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueAccessId}",
                                             String.class);

    String issueQuantity =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineQuantityToIssue}",
                                             String.class);

    String quantityType =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineQuantityType}",
                                             String.class);

    // issueQuantity is parsed as a BigDecimal string; a null or non-numeric value throws. Example:
    // issued 3 plus "2" gives 5.
    if (issuedQuanity != null) {
      issuedQuanity = issuedQuanity.add(new BigDecimal(issueQuantity));
    }

    // On-hand is reduced only when it is above zero, and it is clamped at zero. Example: on-hand 1
    // minus an issue of 3 gives -2, stored as 0. A null or zero on-hand stays unchanged.
    if (onHandQuantity != null &&
        (onHandQuantity).compareTo(new BigDecimal(0)) == 1) {
      onHandQuantity = onHandQuantity.subtract(new BigDecimal(issueQuantity));
      // If onhand quantity returns negative value update with 0    
      if ((onHandQuantity).compareTo(new BigDecimal(0)) == -1)
        onHandQuantity = new BigDecimal(0);
    }

    // Updates the single operation-material row identified by its access_id.
    String statement =
      "UPDATE eam_m_op_materials SET issued_quantity=? \n , onhand_quantity=? WHERE access_id=?";
    List variables = new ArrayList();
    // Quantities are bound as strings, and nulls pass through as nulls.
    variables.add(issuedQuanity == null ? null : issuedQuanity.toString());
    variables.add(onHandQuantity == null ? null : onHandQuantity.toString());
    variables.add(accessId);

    succeeded = addOrUpdateRecord(statement, variables);

    // The allocation row is adjusted only after the material row was updated. Example: allocated 5
    // minus an issue of 2 stores 3. A null allocated quantity throws here.
    if (succeeded) {
      BigDecimal allocatedQuantity =
        (BigDecimal)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueAllcQuantity}",
                                                   BigDecimal.class);
      String allocAccessId =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueSummAccessId}",
                                               String.class);
      allocatedQuantity =
          allocatedQuantity.subtract(new BigDecimal(issueQuantity));
      String updateStatement =
        "UPDATE eam_m_mat_allocations SET allocated_quantity=? \n WHERE access_id=?";
      List updateVariables = new ArrayList();
      updateVariables.add(allocatedQuantity.toString());
      updateVariables.add(allocAccessId);
      succeeded = addOrUpdateRecord(updateStatement, updateVariables);
    }
    // Update the status of the selected serial
    if (succeeded && quantityType != null && quantityType.equals("SERIAL")) {
      String offlineSelectedSerialAccessId =
        (String)eAMUtility.getValueFromBinding("#{pageFlowScope.offlineSelectedSerialAccessId}",
                                               String.class);
      if (offlineSelectedSerialAccessId != null &&
          !offlineSelectedSerialAccessId.equals("")) {
        String serialSelectionUpdate =
          "UPDATE EAM_M_MAT_SERIALS SET STATUS=? WHERE ACCESS_ID=?";
        List updateSerialVariables = new ArrayList();
        // Writes the fixed status value 99 to the chosen serial row.
        updateSerialVariables.add("99");
        updateSerialVariables.add(offlineSelectedSerialAccessId);
        succeeded =
            addOrUpdateRecord(serialSelectionUpdate, updateSerialVariables);
      }


    }
    return succeeded;
  }

  /**
   * Acts only when the work order functional mode is EXPRESSWO. In that mode it removes item type
   * 1 rows flagged non-stock (compared case-insensitively) and every type 2 or 3 row. Other modes
   * leave the list untouched.
   */
  public void excludeDirectItems() {
    String functionalMode =
      (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woFunctionalMode}",
                                             String.class);
    String editMode = "EXPRESSWO";
    if (functionalMode != null && editMode.equals(functionalMode)) {
      List<MaterialRequirementsVORow> materialReqList =
        (ArrayList<MaterialRequirementsVORow>)getList();
      for (int i = 0; i < materialReqList.size(); i++) {
        if (materialReqList.get(i).getItemType() != null &&
            materialReqList.get(i).getItemType().intValue() == 1 &&
            materialReqList.get(i).getNonStockInvItem() != null &&
            materialReqList.get(i).getNonStockInvItem().toUpperCase().equals("TRUE")) {
          materialReqList.remove(i);
          i--;
          // The continue is required. After a removal at index 0, i becomes -1, and the second
          // test would call get(-1).
          continue;
        }
        if (materialReqList.get(i).getItemType() != null &&
            (materialReqList.get(i).getItemType().intValue() == 2 ||
             materialReqList.get(i).getItemType().intValue() == 3)) {
          // Decrementing i rechecks the row that shifted into this index, as in the loop of
          // initWoMaterialList.
          materialReqList.remove(i);
          i--;
        }
      }
    }

  }

  /**
   * Stores the new count and then fires numberOfMaterials with the old and new values, so bound UI
   * components update.
   */
  public void setNumberOfMaterials(Integer numberOfMaterials) {
    Integer oldNumberOfMaterials = this.numberOfMaterials;
    this.numberOfMaterials = numberOfMaterials;
    this.propertyChangeSupport.firePropertyChange("numberOfMaterials",
                                                  oldNumberOfMaterials,
                                                  this.numberOfMaterials);
  }

  /**
   * Registers listeners on the same propertyChangeSupport that fires the totalUnissued and
   * numberOfMaterials events.
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener l) {
    this.propertyChangeSupport.addPropertyChangeListener(l);
  }

  /**
   * Removes a listener from the same propertyChangeSupport that addPropertyChangeListener uses.
   */
  @Override
  public void removePropertyChangeListener(PropertyChangeListener l) {
    this.propertyChangeSupport.removePropertyChangeListener(l);
  }

  /**
   * Returns the count stored by the last calculateMaterialsCount call.
   */
  public Integer getNumberOfMaterials() {
    return numberOfMaterials;
  }
}
