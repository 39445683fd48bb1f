package oracle.apps.eam.mobile.material;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.utils.EamList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSRestUtility;

/**
 * One row per material allocation for a single work order operation and item. Rows come from the
 * REST service when online and from the local eam_m_mat_allocations table when offline.
 */
public class MaterialIssueTableVO extends EamList {
  public static final String REQUEST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_GET_MAT_ISSUE_TABLE";
  public static final String VO_NAME = "MaterialIssueTableVO";
  private int materialIssueCount = 0;
  private String oneRequestNumber = "";

  public MaterialIssueTableVO() throws Exception {
    EBSRestUtility.setMafConnection("EBSRestConn");
    setScanSupport(false);
    setVOName("MaterialIssueTableVO");
    setVORowName("MaterialIssueTableVORow");
    setRowClass(MaterialIssueTableVORow.class);
    setProviderKey("materialIssueList");
    setURLRequest(REQUEST_URI);
    // No paging in this list
    setListRange(Integer.MAX_VALUE);
    
    // These names must match the column aliases in the SELECT built by buildMaterialsIssueQuery,
    // or the offline rows are not populated.
    setDefaultOfflineQueryAttributes("accessId,RequestNumber,PrimaryQuantity,SourceSubinventory,LocatorId,SourceLocator,TransactionTempId,mtlAccessId");
  }

  public MaterialIssueTableVORow[] getMaterialIssueList() {
    return (MaterialIssueTableVORow[])getList().toArray(new MaterialIssueTableVORow[getList().size()]);
  }
  
  /**
   * The parameter indexes are positional: organization, item, operation sequence, then work order.
   * Swapping indexes swaps the values bound on the server. The range size is getListRange(), so
   * Integer.MAX_VALUE ("2147483647") fetches every allocation in one page. A null argument fails
   * in toString().
   */
  private Params getParamsforRestcall(Integer wipEntityId, Integer OperationSeqNum, Integer InventoryItemId){

     Parameter p1 = new Parameter(0, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number");
     Parameter p2 = new Parameter(1, InventoryItemId.toString(), "oracle.jbo.domain.Number");
     Parameter p3 = new Parameter(2, OperationSeqNum.toString(), "oracle.jbo.domain.Number");
     Parameter p4 = new Parameter(3, wipEntityId.toString(), "oracle.jbo.domain.Number");
      
     Parameters paramters = new Parameters();
     paramters.addParameter(p1);
     paramters.addParameter(p2);
     paramters.addParameter(p3);
     paramters.addParameter(p4);
     
     QueryData qd = new QueryData(null, paramters); 
     Param par1 = new Param("query",  qd);
     Param par2 = new Param(Params.RANGE_START_PARAM_NAME, "0");
     Param par3 = new Param(Params.RANGE_SIZE_PARAM_NAME, String.valueOf(getListRange()));
     Params params = new Params(); 
     params.addParam(par1);
     params.addParam(par2);
     params.addParam(par3); 
     
    return params;  
  }
  
  /**
   * The bind values are added in the same order as the four ? placeholders: organization, work
   * order, operation, item. Any change to the WHERE clause must keep the two in step.
   */
  public void buildMaterialsIssueQuery(Integer wipEntityId, Integer OperationSeqNum, Integer InventoryItemId) {  
    // When offline, need to set up the offline query for the material issue list
    StringBuffer query = new StringBuffer();
    List bindVariables = new ArrayList();
    query.append(" SELECT allc.access_id accessId, allc.request_number RequestNumber, \n");
    query.append(" allc.allocated_quantity PrimaryQuantity,  \n");   
    query.append(" allc.subinventory_code SourceSubinventory, \n");
    query.append(" allc.locator_id LocatorId, \n");
    query.append(" allc.locator_name SourceLocator, \n");
    query.append(" allc.transaction_temp_id TransactionTempId, \n");
    query.append(" mtls.access_id mtlAccessId \n");
    query.append(" FROM eam_m_mat_allocations  allc \n");
    query.append(" LEFT OUTER JOIN eam_m_op_materials mtls ON mtls.wip_entity_id=allc.wip_entity_id AND mtls.operation_seq_num=allc.operation_seq_num AND mtls.item_id=allc.inventory_item_id  \n");
    query.append(" WHERE mtls.organization_id=? and allc.wip_entity_id=? and allc.operation_seq_num=? AND allc.inventory_item_id=? ");
    setDefaultOfflineQuery(query.toString());
    
    bindVariables.add(eAMUtility.getCurrentMaintenanceOrgId());
    bindVariables.add(wipEntityId);
    bindVariables.add(OperationSeqNum);
    bindVariables.add(InventoryItemId);
    
    setWhereCondition("");
    setBindVariables(bindVariables);
  }

  /**
   * The mode picks how the list is queried: local SQL when offline, REST parameters when online.
   * The list must be loaded by initList() before request numbers are numbered and before offline
   * quantities are adjusted.
   */
  public void initMaterialIssueList(Integer wipEntityId, Integer OperationSeqNum, Integer InventoryItemId) {
    if (isIsOffline()) {
      buildMaterialsIssueQuery(wipEntityId, OperationSeqNum, InventoryItemId);
    }
    else {
      Params restParams = getParamsforRestcall(wipEntityId, OperationSeqNum, InventoryItemId);
      setRestParams(restParams);
    }
    
    initList();
    updateRequestNumberDisplays();
    if (isIsOffline()) {
      this.accumulateData();
    }
    
    // In edit mode the requested quantity in page flow scope is carried over into the
    // non-controlled issue quantity.
    Boolean editIssueMaterial = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editIssueMaterial}", Boolean.class);
    if (editIssueMaterial) {
      eAMUtility.setFieldFromBinding("#{pageFlowScope.matIssueReqQuantity}", "#{pageFlowScope.nonControlledIssueQuantity}");
    }
  }


  /**
   * While the materials are loading in this screen, there are pending transactions existing for the materials,
   * will deduct the offlineIssuedQty from the issuedQty, make the QtyIssued display as accumulated data.
   * This code is just to be run while in offline mode.
   */
  public void accumulateData() {
    // Offline only. This reads the requirement rows bound on the current page and finds the one
    // whose accessId equals the first issue row's mtlAccessId. It deducts quantity already issued
    // by pending offline transactions. Example: allocated 10 with offline delta 3 gives 7.
    ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}", Object.class);
    AmxAccessorIteratorBinding iter = (AmxAccessorIteratorBinding)ve.getValue(AdfmfJavaUtilities.getELContext());
    BasicIterator biter = iter.getIterator();

    MaterialIssueTableVORow[] recs = getMaterialIssueList();
    
    if (recs != null && recs.length > 0) {
      MaterialIssueTableVORow rec = recs[0];
      MaterialRequirementsVORow mtlRow = null;
      // there should be just 1 entry in the list for the item
      for (int i = 0; i < biter.getTotalRowCount(); i++) {
        // Moving the iterator changes its current row. After the loop it points at the matched
        // row, or the last row if none matched.
        biter.setCurrentIndex(i);
        mtlRow = (MaterialRequirementsVORow) biter.getDataProvider();
        if (mtlRow != null && mtlRow.getAccessId().equals(rec.getMtlAccessId())) {
            // Only adjusted when pending transactions exist, the data contention flag is "N" and
            // the delta is positive. Otherwise the allocated quantity shows unchanged.
            if (mtlRow.getPendingTxnsCount() != null && mtlRow.getPendingTxnsCount().intValue() > 0 && mtlRow.getDataContentionFlag().equals("N")) {
              BigDecimal value = rec.getPrimaryQuantity();
              if (mtlRow.getOffIssuedQtyDelta() != null && mtlRow.getOffIssuedQtyDelta().compareTo(BigDecimal.ZERO) > 0) {
                value = value.subtract(mtlRow.getOffIssuedQtyDelta());
              }
              rec.setPrimaryQuantity(value); //set the value in material issue list
            }
          // The first matching requirement row ends the search, whether or not it was adjusted.
          break;
          }
      } //end for loop
  }
  }

  /**
   * The Material Issue Transaction Screen list view displays Request Number with ordinal value if there are
   * Multiple values for a given request number. When the list is refreshed (say after serial selection from LOV)
   * we need to refresh this display. Note that firing a refresh does not re-execute this processing each time.
   * So need to do it explicitly here
   */
  private void updateRequestNumberDisplays()
  {
    List list = getList();
    
    // Iterating through all of the list items and determining which items on the list have common request
    // numbers. For those that do, update the display value to be an ordinal.
    for (int i = 0; i < list.size(); i++) {
      MaterialIssueTableVORow row = (MaterialIssueTableVORow) list.get(i);
      
      // See if we've processed this yet
      if (row.getRequestNumberDisplay() == null || row.getRequestNumberDisplay().length() <= 0) {
        List rowsWithSameRequestNumber = new ArrayList(); // temp holder of rows that have a common request number
        rowsWithSameRequestNumber.add(row);
        
        for (int j = i + 1; j < list.size(); j++) {
          MaterialIssueTableVORow anotherRow = (MaterialIssueTableVORow) list.get(j);
          if (row.getRequestNumber().equals(anotherRow.getRequestNumber())) {
            rowsWithSameRequestNumber.add(anotherRow);
          }
        }
        
        // Check for how many rows we found with the same RequestNumber and update the RequestNumberDisplay as necessary
        if (rowsWithSameRequestNumber.size() <= 1) { // we were the last of our kind (or no previous instance)
          row.setRequestNumberDisplay(row.getRequestNumber());
        }
        else { // multiple instances so add ordinals
          for (int k = 0; k < rowsWithSameRequestNumber.size(); k++) {
            MaterialIssueTableVORow rowWithSameRequestNumber = (MaterialIssueTableVORow) rowsWithSameRequestNumber.get(k);
            rowWithSameRequestNumber.setRequestNumberDisplay(row.getRequestNumber() + " - " + (k+1)); // 1 based numbering format
          }
        }
      }
    }
  
    // Re-fire the list. Without this, the list update isn't reflected in the UI
    providerChangeSupport.fireProviderRefresh(getProviderKey());
  }
  
  /**
   * Only the first row with this temp id is removed. The delete event is keyed by the same id that
   * getEBSPrimaryKey returns. The empty-list state is refreshed before the event fires.
   */
  public void removeRowByTransactionId(Integer transactionId) {
    List list = getList();
    int i = 0;
    while (i < list.size()) {
      MaterialIssueTableVORow row = (MaterialIssueTableVORow)list.get(i);
      if (!row.getTransactionTempId().equals(transactionId)) {
        i = i + 1;
      }
      else {
        Integer oldRowKey = row.getTransactionTempId();
        list.remove(i);
        setNoListItemsAvailable();
        providerChangeSupport.fireProviderDelete(getProviderKey(), oldRowKey);
          break;
      }
    }
  }
  
  /**
   * This counts the live list, not the materialIssueCount field.
   */
  public int getMaterialIssueCount() {
    if (getList() != null) {
      return getList().size();
    }
    return 0;
  }
  
  /**
   * The request number is returned only when exactly one row exists. Otherwise the field is
   * returned, which stays "" here.
   */
  public String getOneRequestNumber() {
      
      if (getList() != null && getMaterialIssueCount() == 1) {
          MaterialIssueTableVORow row = (MaterialIssueTableVORow) getList().get(0);
          return row.getRequestNumber();
      }
      return oneRequestNumber;
  }
  
  public void dispayStatusMessage(){
      String transactionId = (String)AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusId}");
      
      // Status "40" is compared as text. It copies the transaction message into the view scope as
      // an error response.
      if (transactionId != null && transactionId.equalsIgnoreCase("40")) {
          String txnStatusMessage =(String) AdfmfJavaUtilities.getELValue("#{pageFlowScope.txnStatusMessage}");
          eAMUtility.setFieldFromBinding("Error","#{viewScope.scanSerialResponseCode}");
          eAMUtility.setFieldFromBinding(txnStatusMessage,"#{viewScope.scanSerialResponseMessage}");
      }
   }
  
    /**
     * The rebuildable section is shown only when at most one serial is selected and the lot
     * quantities add up to zero. Example: lots "2,0.5" sum to 2.5, so it is hidden. A null serial
     * count counts as 0. Any failure, including a non-numeric token, is rethrown as AdfException.
     */
    public void selectedRebSerialLotMaterialCount() {
    try {
        Integer noOfSelectedSerials = (Integer)eAMUtility.getValueFromBinding("#{bindings.selectedSerialCount.inputValue}", Integer.class);
        String lotQuantityString = (String)callMethodFromBinding("#{bindings.generateIssueQuantityString.execute}");
        StringTokenizer st = new StringTokenizer(lotQuantityString, ",");
        Double lotItemsCount = new Double(0);
        while (st.hasMoreElements()) {
            Double temp = Double.parseDouble((String)st.nextToken());
            lotItemsCount = lotItemsCount + temp;
        }
        if(noOfSelectedSerials == null){
            noOfSelectedSerials = 0;        
        }
        if(noOfSelectedSerials > 1 || lotItemsCount > 0) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(false),"#{viewScope.renderRebuildable}");
        } else {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true),"#{viewScope.renderRebuildable}");
        }

    } catch (Exception e) {
        throw new AdfException(e);
    }
   }
  
  /**
   * Invokes a no-argument method binding and returns its result.
   */
  private Object callMethodFromBinding(String binding) {
      MethodExpression me = AdfmfJavaUtilities.getMethodExpression(binding, Object.class, new Class[0]);
      return me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
      
  }
}
