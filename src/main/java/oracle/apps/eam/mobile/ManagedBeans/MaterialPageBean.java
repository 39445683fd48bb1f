/*
 * Backs the material issue pages of a mobile maintenance app: a simple issue against an existing
 * material requirement line, and an express ("one step") issue that builds a work order payload of
 * new material lines. Handlers read their inputs from EL bindings and from page-flow and
 * application scope, validate quantities by control type (plain, lot, serial, lot-serial), then
 * either post to a REST endpoint or, in offline mode, record an offline transaction plus
 * temp-table rows. Rebuildable-item choices travel through pageFlowScope keys: the LOV pages write
 * the MatRebSelected* keys, onSaveRebWO copies them to the MatRebSaved* keys, and both issue
 * methods read the saved ones. Results go back into scope keys the pages render, such as response
 * codes, messages and refreshed quantities.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.UUID;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.adfmf.json.JSONObject;
import oracle.apps.eam.mobile.material.EAMOnHandAvailQtyVORow;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVO;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVORow;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Criteria;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.CriteriaList;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameter;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Parameters;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.QueryData;
import oracle.apps.fnd.mobile.common.util.EBSXML;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * The bean declares no instance fields. Every value it works with lives in EL scopes, bindings or
 * data controls, so any instance the framework creates sees the same state.
 */
public class MaterialPageBean {

  /**
   * Endpoint for the simple issue. issueMaterial posts its positional param string here when the
   * app is not in offline mode.
   */
  public static final String POST_URI = "/OA_HTML/RF.jsp?function_id=EAM_REST_ISSUE_MATERIAL";

  /**
   * Sets the flag that issueMaterial reads to decide whether four rebuild values are appended to
   * its params. The flag is true when the service version compares at or above 1.3.0.
   * issueMaterial unboxes this Boolean, so this method must have run before an issue is attempted.
   */
  @SuppressWarnings("unchecked")
  public void initIssueMaterialPage() {
    String serviceVersion =
      (String) eAMUtility.getValueFromBinding("#{applicationScope.EBSServiceVersion}",
                                              String.class);
    // Rebuildable work order details on issue are enabled from service version 1.3.0
    eAMUtility.setFieldFromValue(eAMUtility.compareVersionStrings(serviceVersion, "1.3.0") >= 0,
                                 "#{pageFlowScope.isIssueMaterialRebuidableWOEnabled}");

  }

  /**
   * Runs the listRangeScan binding when the list asks for another range of rows.
   */
  public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
    callMethodFromBinding("#{bindings.listRangeScan.execute}");
  }

  /**
   * A different request number makes any entered quantity, chosen serials, lots and saved rebuild
   * choices stale. resetData drops them, and the old response message is cleared too.
   */
  public void onRequestNumberChange(ValueChangeEvent valueChangeEvent) {
    resetData();
    setResponseMessage("", "");
  }

  /**
   * Clears the response message so a stale success or error is not shown when the page is opened
   * again.
   */
  @SuppressWarnings("unchecked")
  public void onLeavingIssuePage(ActionEvent actionEvent) {
    setResponseMessage("", "");
  }

  /**
   * Cancelling discards all issue inputs and rebuild choices through resetData; the response
   * message is left as it is.
   */
  public void onCancelling(ActionEvent actionEvent) {
    resetData();
  }

  /**
   * saveEnteredQuantities returns null when the entered lot quantities were stored, and an error
   * text otherwise. Only on null is areLotsSaved set (as the string "true", the same form
   * resetData uses for "false") and the page navigated back; on an error the user stays on the lot
   * page with the message.
   */
  public void onSelectLotsDone(ActionEvent actionEvent) {
    setResponseMessage("", "");
    String errMsg = (String) callMethodFromBinding("#{bindings.saveEnteredQuantities.execute}");
    if (errMsg == null) {
      eAMUtility.setFieldFromValue("true", "#{pageFlowScope.areLotsSaved}");
      goBack();
    } else {
      setResponseMessage("Error",errMsg);
    }
  }

  /**
   * Reloads the previously stored lot quantities, dropping whatever was typed since, and clears
   * any message.
   */
  public void onSelectLotsCancel(ActionEvent actionEvent) {
    setResponseMessage("", "");
    callMethodFromBinding("#{bindings.loadEnteredQuantities.execute}");
  }

  /**
   * For an item of type 3, which the code treats as rebuildable, when the multi-select setting is
   * off, each tap on a serial first clears the checked serials. This keeps rebuildable serial
   * selection to a single entry. eamItemType is read as an Integer and unboxed, so the binding
   * must hold a value.
   */
  public void onSelectSerialItemTap(ActionEvent actionEvent) {
        boolean isRebuildable =
          ((Integer) eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                    Integer.class)).intValue() == 3;
        boolean multiRebuildMatSelect =
          (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                   Boolean.class);
        if (isRebuildable && !multiRebuildMatSelect) {
          callMethodFromBinding("#{bindings.clearCheckedSerials.execute}");
        }
  }

  /**
   * Lot counterpart of onSelectSerialItemTap: for a rebuildable item with multi-select off, every
   * tap clears the entered lot quantities.
   */
  public void onSelectLotItemTap(ActionEvent actionEvent) {
            boolean isRebuildable =
              ((Integer) eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                        Integer.class)).intValue() == 3;
            boolean multiRebuildMatSelect =
              (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                       Boolean.class);
            if (isRebuildable && !multiRebuildMatSelect) {
              callMethodFromBinding("#{bindings.clearEnteredQuantities.execute}");
            }
  }

  /**
   * Asks the container to run the AMX navigation function with the "__back" outcome, which returns
   * to the previous page of the feature.
   */
  public void goBack() {
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "adf.mf.api.amx.doNavigation",
                                                              new Object[] { "__back" });
  }


  /**
   * Simple issue flow: validate the quantity for the item's control type, apply the rebuildable
   * multi-quantity rule, build the positional params, and record an offline transaction or post
   * them online. On success it updates the displayed quantities and resets the inputs. Every early
   * return hides the loading indicator shown below, so any new exit path must do the same.
   */
  public void issueMaterial(ActionEvent actionEvent) {
    setResponseMessage("", "");
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "adf.mf.api.amx.showLoadingIndicator",
                                                              new Object[] { });

    //flag to determine the multi select in settings
    boolean multiRebuildMatSelect =
      (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                               Boolean.class);
    String organizationId =
      (String) eAMUtility.getValueFromBinding("#{bindings.organizationId.inputValue}",
                                              String.class);
    String wipEntityId =
      (String) eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}",
                                              String.class);
    String transactionTempId =
      (String) eAMUtility.getValueFromBinding("#{bindings.transactionTempId.inputValue}",
                                              String.class);
    String operationSeqNum =
      (String) eAMUtility.getValueFromBinding("#{bindings.operationSeqNum.inputValue}",
                                              String.class);
    String inventoryItemId =
      (String) eAMUtility.getValueFromBinding("#{bindings.inventoryItemId.inputValue}",
                                              String.class);

    //Changes for Rebuildable Material Issue...

    String rebItemId =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                              String.class);
    String rebSerial =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}",
                                              String.class);
    String rebActivityId =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}",
                                              String.class);
    String rebWONumber =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}",
                                              String.class);

    // Control codes above 1 mark an item as serial or lot controlled. Both are read as Integer and
    // unboxed, so the bindings must hold values. An item with both codes above 1 takes the serial
    // branch below.
    boolean isSerialControlled =
      ((Integer) eAMUtility.getValueFromBinding("#{bindings.serialNumberControlCode.inputValue}",
                                                Integer.class)).intValue() > 1;
    boolean isLotControlled =
      ((Integer) eAMUtility.getValueFromBinding("#{bindings.lotControlCode.inputValue}",
                                                Integer.class)).intValue() > 1;

    // These defaults are what gets posted for fields that do not apply; for example, a lot-only
    // item sends an empty serial string.
    String issueQuantity = "";
    String selectedSerialNumbers = "";
    int selectedSerialCount = 0;


    // Clears any earlier scan error so it is not shown with this issue's outcome.
    eAMUtility.setFieldFromBinding("NA", "#{viewScope.scanSerialResponseCode}");

    // Plain items take the quantity typed on the page. It is read first as BigDecimal only to
    // reject null, zero or negative input (for example 0 or -2), which also blanks the field.
    if (!isSerialControlled && !isLotControlled) {
      BigDecimal issueQuantityDecimal =
        (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}",
                                                    BigDecimal.class);

      if (issueQuantityDecimal == null ||
          issueQuantityDecimal.compareTo(BigDecimal.valueOf(0)) <= 0) {
        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.nonControlledIssueQuantity}",
                                                String.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), "");
        String errMsg =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}").toString();
        setResponseMessage("Error", errMsg);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.hideLoadingIndicator",
                                                                  new Object[] { });
        return;
      }

      // The same value is read again as a String because the param string carries the quantity as
      // text.
      issueQuantity =
          (String) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}",
                                                  String.class);

    } else if (!isSerialControlled && isLotControlled) {
      // For lot-only items the binding builds a comma-separated list with one quantity per lot,
      // for example "2,3"; the offline branch and the rebuildable check below split it on commas.
      issueQuantity = (String) callMethodFromBinding("#{bindings.generateIssueQuantityString.execute}");
    } else if (isSerialControlled) {
      // Serial items must have between 1 and primaryQuantity serials selected. For example, with a
      // primary quantity of 2, selecting 0 or 3 serials is refused with a different message each.
      selectedSerialCount =
          ((Integer) eAMUtility.getValueFromBinding("#{bindings.selectedSerialCount.inputValue}",
                                                    Integer.class)).intValue();
      int primaryQuantity =
        ((Integer) eAMUtility.getValueFromBinding("#{bindings.primaryQuantity.inputValue}",
                                                  Integer.class)).intValue();
      if (selectedSerialCount == 0) {
        String errMsg =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_OFF_ERR_MAT_SERIAL_SEL}").toString();
        setResponseMessage("Error", errMsg);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.hideLoadingIndicator",
                                                                  new Object[] { });
        return;
      } else if (selectedSerialCount > primaryQuantity) {
        String errMsg =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUEQTY_EXCEEDS_ALLOCATED}").toString();
        setResponseMessage("Error", errMsg);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.hideLoadingIndicator",
                                                                  new Object[] { });
        return;
      }
      // For serial items the quantity sent is the selection count, for example "2", alongside the
      // generated serial string.
      issueQuantity = "" + selectedSerialCount;
      selectedSerialNumbers =
          (String) callMethodFromBinding("#{bindings.generateSelectedSerialsString.execute}");
    }
  
	//Changes for Rebuildable Material Issue...

    Boolean isIssueMaterialRebuidableWOEnabled =
      (Boolean) eAMUtility.getValueFromBinding("#{pageFlowScope.isIssueMaterialRebuidableWOEnabled}",
                                               Boolean.class);
   
    // Item type 3 is treated as rebuildable here, as in the tap handlers.
    boolean isRebuildable =
      ((Integer) eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                Integer.class)).intValue() == 3;
    // With multi-select on, the comma-separated quantities are summed, so "1,1" gives 2.0. A total
    // above 1 cannot be tied to a single rebuild serial, activity or work order, so any saved one
    // is an error. With none saved, the four rebuild values are blanked so no rebuild link is
    // sent. Each token must be numeric, or new Double throws.
    if (isRebuildable && multiRebuildMatSelect && isIssueMaterialRebuidableWOEnabled &&
        issueQuantity != null && !"".equals(issueQuantity)) {
      Double issQty = new Double(0);
      for (String qty : issueQuantity.split(",")) {
        issQty = issQty + new Double(qty);
      }
      if (issQty > 1 &&
          ((rebSerial != null && !"".equals(rebSerial)) || (rebActivityId != null && !"".equals(rebActivityId)) ||
           (rebWONumber != null && !"".equals(rebWONumber)))) {
        String errMsg =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MT_ISSUE_REBWO_QUANITY}").toString();
        setResponseMessage("Error", errMsg);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "adf.mf.api.amx.hideLoadingIndicator",
                                                                  new Object[] { });
        return;
      }
      if (issQty > 1) {
        rebItemId = "";
        rebSerial = "";
        rebActivityId = "";
        rebWONumber = "";
      }
    }



    // Params are positional: organization, wip entity, transaction temp id, operation, item,
    // quantity, serial string, a fixed empty slot, then the four rebuild values only when the
    // 1.3.0 flag is on. params.toString() is used unchanged for both the REST post and the offline
    // transaction, so the order here is the order both receive.
    Params params = new Params();

    params.addParam(new Param(organizationId));
    params.addParam(new Param(wipEntityId));
    params.addParam(new Param(transactionTempId));
    params.addParam(new Param(operationSeqNum));
    params.addParam(new Param(inventoryItemId));
    params.addParam(new Param(issueQuantity));
    params.addParam(new Param(selectedSerialNumbers));
    params.addParam(new Param(""));
    if (isIssueMaterialRebuidableWOEnabled) {
      params.addParam(new Param(rebItemId));
      params.addParam(new Param(rebSerial));
      params.addParam(new Param(rebActivityId));
      params.addParam(new Param(rebWONumber));
    }
    // These lists are filled only by the online REST call; the offline branch builds its own
    // message.
    List messageList = new ArrayList();
    List attributeList = new ArrayList();
    List attributeValueList = new ArrayList();
    boolean succeeded = true;
    String responseMessage = "";
    // Offline mode: instead of posting, the issue is checked against locally known quantities and
    // stored as an ISSUE_MATERIAL offline transaction.
    if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
      Synchronizer.enableDebug();
      // When an access id exists for the line, the transaction is created with a premise naming
      // that row; without it, a plain parent transaction is created.
      String accessId =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.offlineMatIssueAccessId}",
                                                String.class);

      /* check for pending transaction count for lines */
      Integer pendingTxnsCount =
        (Integer) eAMUtility.getValueFromBinding("#{bindings.pendingTxnsCount.inputValue}",
                                                 Integer.class);
      // A line with pending offline transactions cannot take another issue. updateQuantities sets
      // pendingTxnsCount to "1" after an offline success, so a second offline issue on the same
      // line is refused until that count is reset.
      if ((pendingTxnsCount != null) && (pendingTxnsCount.intValue() > 0)) {
        succeeded = false;
        responseMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ISSUE_MTL_PENDINGTXNS}",
                                                    String.class);
      }

      // The quantity already issued offline and the required quantity feed the over-issue check.
      // The new quantity is added to issuedQuanity below before the comparison.
      BigDecimal issuedQuanity =
        (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.offlineIssuedQuantity}",
                                                    BigDecimal.class);
      BigDecimal requiredQuanity =
        (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.matIssueReqQuantity}",
                                                    BigDecimal.class);

      // Update Issued Qunatity on the server transaction

      try {

        // Runs only while no error has been set and a prior issued quantity is known. It also
        // records the quantity type (SERIAL, LOT or DIRECT) in page-flow scope for the offline
        // transaction.
        if ((succeeded) && (issuedQuanity != null)) {

          if (isSerialControlled) {
            eAMUtility.setFieldFromValue("SERIAL",
                                         "#{pageFlowScope.offlineQuantityType}");
            eAMUtility.setFieldFromValue(selectedSerialNumbers,
                                         "#{pageFlowScope.offlineSelectedSerialNumber}");
            // For serials the selection count is both added to the running total and made the
            // issue quantity, for example issued 1 plus 2 serials gives 3.
            issuedQuanity = issuedQuanity.add(new BigDecimal(selectedSerialCount));
            issueQuantity = selectedSerialCount + "";
          } else if (isLotControlled) {
            eAMUtility.setFieldFromValue("LOT",
                                         "#{pageFlowScope.offlineQuantityType}");
            if ((issueQuantity != null) && !"".equals(issueQuantity)) {
            // Lot quantities "2,3" are summed to "5", which replaces issueQuantity. Decimal parts
            // are kept in the sum.
            String[] vals = issueQuantity.split(",");
            BigDecimal quanity = BigDecimal.ZERO;
            for (int i = 0; i < vals.length; i++) {
              quanity = quanity.add(new BigDecimal(vals[i]));
            }
            issueQuantity = quanity+"";
            } else {
              issueQuantity = "0";
            }
            issuedQuanity = issuedQuanity.add(new BigDecimal(issueQuantity));

          } else{
            eAMUtility.setFieldFromValue("DIRECT",
                                         "#{pageFlowScope.offlineQuantityType}");
            // Plain quantities were checked positive above, so new BigDecimal parses them.
            issuedQuanity = issuedQuanity.add(new BigDecimal(issueQuantity));
          }
        }
      } catch (Exception e) {
        // A parse failure in this block is only logged; the over-issue check below then uses
        // whatever total had been reached.
        AppLogger.logException(this.getClass(), "issueMaterial", e);
      }
      // compareTo returning 1 means strictly greater. For example, issued 3 plus 2 new against a
      // required 4 gives 5 and is refused, while reaching exactly 4 is allowed. This check leaves
      // earlier messages in place because it runs only while succeeded is still true.
      if ((succeeded) && issuedQuanity != null && (issuedQuanity.compareTo(requiredQuanity) == 1)) {
        //do not allow to issue more qunatity from required quantity
        succeeded = false;
        responseMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_TXN_ISSUE_MTL_MOREQTYGIVEN}",
                                                    String.class);
      }

      // Stores the normalised quantity, for example "5" for lots "2,3" or "2" for two serials.
      eAMUtility.setFieldFromValue(issueQuantity,
                                   "#{pageFlowScope.offlineQuantityToIssue}");

      // One random id names the parent transaction and keys the issued-serial temp rows written
      // below.
      UUID transactionId = UUID.randomUUID();
      if ((succeeded) && (accessId != null)) {
        List premises = new ArrayList();
        Date lastUpdateDate =
          (Date) eAMUtility.getValueFromBinding("#{bindings.lastUpdateDate.inputValue}",
                                                Date.class);
        String timeStamp = "";
        // The timestamp is the line's last update date rendered in the server time zone to the
        // second, as "yyyy-MM-dd HH:mm:ss". It stays empty when the date is null or formatting
        // fails.
        if (lastUpdateDate != null) {
          SimpleDateFormat formatter =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          formatter.setTimeZone(TimeZone.getTimeZone(eAMUtility.getServerTimeZone()));
          try {
            timeStamp =
                formatter.format(formatter.parse(formatter.format(lastUpdateDate)));
          } catch (Exception ex) {
          }
        }
        // The premise names the EAM_M_OP_MATERIALS row by access id and timestamp, and is passed
        // with the transaction.
        PubItem pubItem =
          new oracle.apps.eam.mobile.offline.PubItem("EAM_M_OP_MATERIALS",
                                                     accessId.toString(),
                                                     timeStamp, null);
        premises.add(pubItem);
        succeeded =
            OfflineTransaction.createParentTransaction(transactionId.toString(),
                                                       "ISSUE_MATERIAL",
                                                       params.toString(),
                                                       premises);
      } else if (succeeded) {
        // No access id is known for the line, so the transaction is created without a premise.
        succeeded =
            OfflineTransaction.createParentTransaction(transactionId.toString(),
                                                       "ISSUE_MATERIAL",
                                                       params.toString());
      }
      String materialType = "";

      // Only serial items produce a material type here: LotSerial when lot control is also on,
      // Serial otherwise. Lot-only and plain items write no serial rows.
      if (isSerialControlled && isLotControlled) {
        materialType = "LotSerial";
      } else if (isSerialControlled) {
        materialType = "Serial";
      }

      if (materialType != null &&
          (materialType.equals("Serial") || materialType.equals("LotSerial"))) {
        //Add Issued serials to Temp Table
        List<String> bindValues =
          TempTableSupport.issuedSerialsToList(transactionId.toString(),
                                               inventoryItemId.toString(),
                                               selectedSerialNumbers,
                                               "SIMPLE",
                                               materialType);
        // The && short-circuits, so issued-serial rows are written only when the transaction was
        // created. They are tagged "SIMPLE", where the express flow uses "EXPRESS".
        succeeded =
            succeeded && TempTableSupport.addRecordToTempTable("EAM_M_ISSUED_SERIALS_TMP",
                                                               bindValues);

      }

      // On failure a specific message set earlier (pending transactions or too much quantity) is
      // kept; the generic failure text is used only when none was set.
      if (succeeded) {
        responseMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_TXN_ISSUE_MTL_SUCCESS}",
                                                    String.class);

      } else if (responseMessage.equals("")) {
        responseMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_TXN_ISSUE_MTL_FAILED}",
                                                    String.class);

      }


    } else {

      // Online: the REST helper reports success and fills messageList, which is flattened into one
      // string for display.
      succeeded =
          EAMRestUtil.invokeOperationRestCall2(POST_URI,
                                              params.toString(), messageList,
                                              attributeList,
                                              attributeValueList);
      responseMessage = eAMUtility.messageListToString(messageList);
    }


    // The error text is split on "|" and repeated messages are dropped before display.
    if (!succeeded) {
      responseMessage =
          removeDuplicateMessages(responseMessage, "|");
      setResponseMessage("Error", responseMessage);

    } else {
      // The delta is read per control type before resetData at the end clears
      // nonControlledIssueQuantity, so resetData must stay after these reads.
      setResponseMessage("Success", responseMessage);
      BigDecimal quantityDelta = BigDecimal.valueOf(0);
      if (!isSerialControlled && !isLotControlled) {
        quantityDelta =
            (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}",
                                                        BigDecimal.class);
      } else if (!isSerialControlled && isLotControlled) {
        // Lot delta is the total across lots, so "2,3" contributes 5; serial delta is the
        // selection count.
        quantityDelta =
            (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.totalEnteredQuantity.inputValue}",
                                                        BigDecimal.class);
      } else if (isSerialControlled) {
        quantityDelta =
            (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.selectedSerialCount.inputValue}",
                                                        BigDecimal.class);
      }

      // The issue list is reloaded and scanned serials reset, then the first row is made current.
      callMethodFromBinding("#{bindings.initMaterialIssueList.execute}");
      callMethodFromBinding("#{bindings.resetScannedSerials.execute}");

      ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{bindings.materialIssueListIterator}",
                                              Object.class);
      AmxAccessorIteratorBinding iter =
        (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
      BasicIterator biter = iter.getIterator();

      biter.setCurrentIndex(0);


      // Displayed quantities are adjusted by the delta, and only then are the inputs cleared.
      updateQuantities(quantityDelta);

      resetData();
    }
    // Reached after both the error and the success branch, hiding the indicator shown at the
    // start.
    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                              "adf.mf.api.amx.hideLoadingIndicator",
                                                              new Object[] { });
  }

  /**
   * Splits input on the delimiter characters (StringTokenizer skips empty tokens) and keeps the
   * first message exactly as given. Each later message has one trailing "." removed and is
   * trimmed, then is dropped if any kept message starts with it. Kept messages are joined by a
   * blank line. Example: "Qty error.|Qty error|Other." gives "Qty error.\n\nOther". Empty input
   * gives "".
   */
  private String removeDuplicateMessages(String input, String delimiter) {
    String result = "";
    java.util.StringTokenizer errorMsgs =
      new java.util.StringTokenizer(input, delimiter);
    List<String> msgs = new ArrayList<String>();
    List<String> processedMsgs = new ArrayList<String>();
    while (errorMsgs.hasMoreElements()) {
      msgs.add((String) errorMsgs.nextElement());
    }

    int count = msgs.size();

    for (int i = 0; i < count; i++) {
      if (i != 0) {
        int processedCount = processedMsgs.size();
        String currentMsg = msgs.get(i);
        boolean newAddFlag = true;

        // Because the test is a prefix match, a short message such as "Qty" is also dropped after
        // "Qty error." has been kept.
        if (currentMsg.endsWith(".")) {
          currentMsg = currentMsg.substring(0, (currentMsg.length() - 1));
        }
        currentMsg = currentMsg.trim();

        for (int j = 0; j < processedCount; j++) {
          if (processedMsgs.get(j).startsWith(currentMsg)) {
            newAddFlag = false;
            break;
          }
        }
        if (newAddFlag) {
          processedMsgs.add(currentMsg);
        }
      } else {
        processedMsgs.add(msgs.get(i));
      }
    }

    // Messages are joined with "\n\n" so each appears as its own paragraph; a single message is
    // returned without separators.
    int processedCount = processedMsgs.size();
    for (int j = 0; j < processedCount; j++) {
      if (j == 0) {
        result = processedMsgs.get(j);
      } else {
        result = result + "\n\n" + processedMsgs.get(j);
      }
    }

    return result;
  }

  /**
   * Mirrors a successful issue in the bound quantities without refetching. BigDecimal.equals also
   * compares scale, so a delta of 0.00 is not equal to 0 and passes this check.
   */
  private void updateQuantities(BigDecimal quantityDelta) {

    if ((quantityDelta != null) &&
        (!quantityDelta.equals(BigDecimal.valueOf(0)))) {
      BigDecimal oldIssuedQuantity =
        (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.quantityIssued.inputValue}",
                                                    BigDecimal.class);
      // For example, 2 already issued plus a delta of 3 gives 5 for the issued/required text.
      BigDecimal newIssuedQuantity = oldIssuedQuantity.add(quantityDelta);

      // Offline only the issued/required text, the pending count and the primary quantity change;
      // quantityIssued, on-hand and available stay as synced.
      if ("Y".equals(eAMAppGlobal.isOfflineMode())) {

        String fractionTemplate =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_FRACTION}").toString();
        // The bundle template is filled with {0} as the new issued quantity and {1} as the
        // required quantity.
        MessageFormat fractionFormat = new MessageFormat(fractionTemplate);
        BigDecimal requiredQuanity =
          (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.matIssueReqQuantity}",
                                                      BigDecimal.class);
        Object[] args =
        { newIssuedQuantity, requiredQuanity };
        String newIssuedAllocatedFractionString =
          fractionFormat.format(args);
        eAMUtility.setFieldFromValue(newIssuedAllocatedFractionString,
                                     "#{bindings.issuedAllocatedFractionString.inputValue}");
        // Marks the line as having a pending transaction; issueMaterial then refuses further
        // offline issues on it.
        eAMUtility.setFieldFromValue("1",
                                     "#{bindings.pendingTxnsCount.inputValue}");
        BigDecimal primaryQty =
          (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.primaryQuantity.inputValue}",
                                                      BigDecimal.class);

        // The primary quantity is reduced only while it is positive, for example 4 minus 3 gives
        // 1. A delta larger than the quantity yields a negative value, such as 2 minus 3 giving
        // -1.
        if (primaryQty != null &&
            primaryQty.compareTo(BigDecimal.ZERO) > 0) {
          primaryQty = primaryQty.subtract(quantityDelta);
          eAMUtility.setFieldFromValue(primaryQty,
                                       "#{bindings.primaryQuantity.inputValue}");
        }

      } else {
        // Online the server has accepted the issue, so issued, on-hand and available are all
        // adjusted locally. For example, on-hand 10 with a delta of 3 becomes 7, and available
        // moves the same way.
        String fractionTemplate =
          AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_FRACTION}").toString();
        MessageFormat fractionFormat = new MessageFormat(fractionTemplate);
        BigDecimal requiredQuanity =
          (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.matIssueReqQuantity}",
                                                      BigDecimal.class);

        Object[] args =
        { newIssuedQuantity, requiredQuanity };
        String newIssuedAllocatedFractionString =
          fractionFormat.format(args);
        eAMUtility.setFieldFromValue(newIssuedAllocatedFractionString,
                                     "#{bindings.issuedAllocatedFractionString.inputValue}");

        eAMUtility.setFieldFromValue(newIssuedQuantity,
                                     "#{bindings.quantityIssued.inputValue}");


        BigDecimal oldOnHandQuantity =
          (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.onHandQty.inputValue}",
                                                      BigDecimal.class);
        BigDecimal newOnHandQuantity =
          oldOnHandQuantity.subtract(quantityDelta);
        eAMUtility.setFieldFromValue(newOnHandQuantity,
                                     "#{bindings.onHandQty.inputValue}");
        BigDecimal oldAvailableQuantity =
          (BigDecimal) eAMUtility.getValueFromBinding("#{bindings.availableQty.inputValue}",
                                                      BigDecimal.class);
        BigDecimal newAvailableQuantity =
          oldAvailableQuantity.subtract(quantityDelta);
        eAMUtility.setFieldFromValue(newAvailableQuantity,
                                     "#{bindings.availableQty.inputValue}");

      }

      // Re-applies the requirements iterator's current index, keeping the same row current, before
      // the total-unissued binding is recalculated.
      ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}",
                                              Object.class);
      AmxAccessorIteratorBinding iter =
        (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
      BasicIterator biter = iter.getIterator();

      biter.setCurrentIndex(biter.getCurrentIndex());
      callMethodFromBinding("#{bindings.updateTotalUnissued.execute}");
    }
  }

  /**
   * Clears the issue inputs, the serial and lot selections, and the six saved rebuild values. The
   * MatRebSelected* keys and the MatRebSelected flag are left as they are;
   * clearRebWOPageFlowScopes clears those too.
   */
  @SuppressWarnings("unchecked")
  private void resetData() {
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.nonControlledIssueQuantity}");
    callMethodFromBinding("#{bindings.clearAvailableSerials.execute}");
    callMethodFromBinding("#{bindings.clearAllocatedSerials.execute}");
    callMethodFromBinding("#{bindings.clearAllocatedLots.execute}");


    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedWONumber}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedItemId}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedItemName}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedSerial}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedActivityId}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedActivityName}");

    // areLotsSaved is kept as the string "false" while serialsMerged is stored as a boolean, so
    // pages reading them must compare against those types.
    eAMUtility.setFieldFromValue("false", "#{pageFlowScope.areLotsSaved}");
    eAMUtility.setFieldFromValue(false, "#{pageFlowScope.serialsMerged}");
  }

  /**
   * Seeds the rebuild selection page only when nothing has been saved yet. It uses the current
   * line's item id and name, an empty work order number, and a cleared serial and activity. If a
   * choice was saved before, the selected values are left as they are.
   */
  public void onGoToRebWO(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "onGoToRebWO()", "Start");

    String savedRebItemId =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                              String.class);

    if (savedRebItemId == null || savedRebItemId.isEmpty()) {
      String defaultRebItemId =
        ((Integer) eAMUtility.getValueFromBinding("#{bindings.inventoryItemId.inputValue}",
                                                  Number.class)).toString();
      String defaultRebItemName =
        (String) eAMUtility.getValueFromBinding("#{bindings.itemName.inputValue}",
                                                String.class);
      // TODO: figure out default rebuild workorder to use
      String defaultRebWONumber = "";

      eAMUtility.setFieldFromValue(defaultRebItemId,
                                   "#{pageFlowScope.MatRebSelectedItemId}");
      eAMUtility.setFieldFromValue(defaultRebItemName,
                                   "#{pageFlowScope.MatRebSelectedItemName}");
      eAMUtility.setFieldFromValue(defaultRebWONumber,
                                   "#{pageFlowScope.MatRebSelectedWONumber}");
      eAMUtility.setFieldFromValue("",
                                   "#{pageFlowScope.MatRebSelectedSerial}");
      eAMUtility.setFieldFromValue("",
                                   "#{pageFlowScope.MatRebSelectedActivityId}");
      eAMUtility.setFieldFromValue("",
                                   "#{pageFlowScope.MatRebSelectedActivityName}");
    }

    AppLogger.logInfo(this.getClass(), "onGoToRebWO()", "End");
  }

  /**
   * Express-page counterpart of onGoToRebWO: it reads the item id as a String and the name from
   * the materialName binding. Any exception is logged and swallowed, so the selected values may be
   * only partly seeded.
   */
  public void onGoToRebWOFromOneStepMaterial(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "onGoToRebWOFromOneStepMaterial()",
                      "Start");

    try {
      String savedRebItemId =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                                String.class);

      if (savedRebItemId == null || savedRebItemId.isEmpty()) {
        String defaultRebItemId =
          (String) eAMUtility.getValueFromBinding("#{bindings.inventoryItemId.inputValue}",
                                                  String.class);
        String defaultRebItemName =
          (String) eAMUtility.getValueFromBinding("#{bindings.materialName.inputValue}",
                                                  String.class);
        // TODO: figure out default rebuild workorder to use
        String defaultRebWONumber = "";

        eAMUtility.setFieldFromValue(defaultRebItemId,
                                     "#{pageFlowScope.MatRebSelectedItemId}");
        eAMUtility.setFieldFromValue(defaultRebItemName,
                                     "#{pageFlowScope.MatRebSelectedItemName}");
        eAMUtility.setFieldFromValue(defaultRebWONumber,
                                     "#{pageFlowScope.MatRebSelectedWONumber}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedSerial}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityId}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityName}");

      }
    } catch (Exception e) {
      AppLogger.logException(this.getClass(),
                             "onGoToRebWOFromOneStepMaterial()", e);
    }

    AppLogger.logInfo(this.getClass(), "onGoToRebWOFromOneStepMaterial()",
                      "End");

  }

  /**
   * Commits the rebuild choice: MatRebSelected becomes "Y", which issueExpressMaterial checks
   * before attaching rebuild fields, and each of the six selected values is copied to its saved
   * key.
   */
  public void onSaveRebWO(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "onSaveRebWO()", "Start");
    eAMUtility.setFieldFromValue("Y", "#{pageFlowScope.MatRebSelected}");

    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedWONumber}",
                                   "#{pageFlowScope.MatRebSavedWONumber}");
    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedItemId}",
                                   "#{pageFlowScope.MatRebSavedItemId}");
    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedItemName}",
                                   "#{pageFlowScope.MatRebSavedItemName}");
    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedSerial}",
                                   "#{pageFlowScope.MatRebSavedSerial}");
    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedActivityId}",
                                   "#{pageFlowScope.MatRebSavedActivityId}");
    eAMUtility.setFieldFromBinding("#{pageFlowScope.MatRebSelectedActivityName}",
                                   "#{pageFlowScope.MatRebSavedActivityName}");
    AppLogger.logInfo(this.getClass(), "onSaveRebWO()", "End");
  }

  /**
   * LOV choices are written only by onMatLOVSave, so cancelling leaves the selected values
   * unchanged.
   */
  public void onMatLOVCancel(ActionEvent actionEvent) {
  }

  /**
   * Applies the LOV's checked value to the selected keys for whichever LOV is open, cascading
   * downward. A new item clears serial and activity, and a new serial clears the activity. For
   * example, switching the item from 100 to 200 clears both, while re-picking 100 keeps them.
   * currentLOV must be set; an unrecognised name writes nothing.
   */
  public void onMatLOVSave(ActionEvent actionEvent) {
    AppLogger.logInfo(this.getClass(), "onMatLOVSave()", "Start");

    String currentLOV =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.currentLOV}",
                                              String.class);
    String checkedValue =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.matLOVCheckedValue}",
                                              String.class);
    String checkedDisplayValue =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.matLOVCheckedDisplayValue}",
                                              String.class);

    // With no value checked, the display name is also nulled, so the id and name are cleared
    // together.
    if (checkedValue == null || checkedValue.isEmpty()) {
      checkedDisplayValue = null;
    }

    AppLogger.logInfo(this.getClass(), "onMatLOVSave()",
                      "currentLOV=" + currentLOV);

    if (currentLOV.equals("RebItemLOV")) {
      String selectedValue =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}",
                                                String.class);
      // A null checked value also counts as a change, so the dependent serial and activity are
      // cleared.
      if (checkedValue == null || !checkedValue.equals(selectedValue)) {
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedSerial}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityId}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityName}");
      }
      eAMUtility.setFieldFromValue(checkedValue,
                                   "#{pageFlowScope.MatRebSelectedItemId}");
      eAMUtility.setFieldFromValue(checkedDisplayValue,
                                   "#{pageFlowScope.MatRebSelectedItemName}");
    } else if (currentLOV.equals("RebSerialLOV")) {
      String selectedValue =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedSerial}",
                                                String.class);
      if (checkedValue == null || !checkedValue.equals(selectedValue)) {
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityId}");
        eAMUtility.setFieldFromValue("",
                                     "#{pageFlowScope.MatRebSelectedActivityName}");
      }
      eAMUtility.setFieldFromValue(checkedValue,
                                   "#{pageFlowScope.MatRebSelectedSerial}");
    } else if (currentLOV.equals("RebActivityLOV")) {
      // The activity is the last level of the cascade, so choosing it clears nothing else.
      eAMUtility.setFieldFromValue(checkedValue,
                                   "#{pageFlowScope.MatRebSelectedActivityId}");
      eAMUtility.setFieldFromValue(checkedDisplayValue,
                                   "#{pageFlowScope.MatRebSelectedActivityName}");
    }

    AppLogger.logInfo(this.getClass(), "onMatLOVSave()", "End");
  }

  /**
   * Action method for opening the shared LOV page. For a known LOV name it stages that LOV's
   * configuration through prepareLOV and returns the "goToMatLOV" outcome. Any other name returns
   * "", which leaves navigation where it is.
   */
  public String getLovNavigation() {
    AppLogger.logInfo(this.getClass(), "getLovNavigation()", "Start");


    String currentLOV =
      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.currentLOV}",
                                              String.class);

    AppLogger.logInfo(this.getClass(), "getLovNavigation()",
                      "currentLOV=" + currentLOV);

    if (currentLOV.equals("RebItemLOV")) {
      // The rebuild item LOV is filtered by the current maintenance organization, which is both a
      // criteria value and bind parameter 0 typed as a Number domain.
      CriteriaList cl = new CriteriaList("AND", "false");
      Criteria cr1 =
        new Criteria("is", eAMUtility.getCurrentMaintenanceOrgId(),
                     "OrganizationId");
      cl.addCriteria(cr1);
      Parameter parameter1 = new Parameter(0, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number"); 
      Parameters parameters = new Parameters();
      parameters.addParameter(parameter1);
      QueryData queryData = new QueryData(cl, parameters);
      String header1 =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_REBUILD_WO_HEADER}").toString();
      String header2 =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_REB_SELECT_ITEM_HEADER}").toString();

      prepareLOV("EAM_REST_GET_MAT_REB_ITEMS", "EAMMatRebuildItemVO",
                 queryData, "InventoryItemId", "RebuildItem", Boolean.FALSE,
                 "#{pageFlowScope.MatRebSelectedItemId}",
                 "#{pageFlowScope.MatRebSelectedItemName}", header1, header2);
      return "goToMatLOV";
    } else if (currentLOV.equals("RebSerialLOV")) {
      // The serial LOV binds organization at index 0 and the work order's wip entity at index 1.
      // It is filtered by the selected rebuild item. wipEntityId must be present, since toString
      // is called on it.
      Integer wipEntityId =
        (Integer) eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_wipEntityId}",
                                                 Integer.class);
      AppLogger.logInfo(this.getClass(), "getLovNavigation()",
                        "WipEntityId=" + wipEntityId);
      Parameter parameter1 = new Parameter(0, eAMUtility.getCurrentMaintenanceOrgId(), "oracle.jbo.domain.Number"); 
      Parameter parameter2 = new Parameter(1, wipEntityId.toString(), "oracle.jbo.domain.Number"); 
      Parameters parameters = new Parameters();
      parameters.addParameter(parameter1);
      parameters.addParameter(parameter2);
      CriteriaList cl = new CriteriaList("AND", "false");
      Criteria cr1 =
        new Criteria("is", (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}",
                                                                   String.class),
                     "InventoryItemId");
      cl.addCriteria(cr1);
      QueryData queryData = new QueryData(cl, parameters);
      // The item name chosen earlier becomes the first header, so a rebuild item must have been
      // selected before the serial or activity LOV opens.
      String header1 =
        AdfmfJavaUtilities.getELValue("#{pageFlowScope.MatRebSelectedItemName}").toString();
      String header2 =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_REB_SELECT_SERIAL_HEADER}").toString();
      // Value and display both use the serial number attribute, and scanning is enabled only for
      // this LOV.
      prepareLOV("EAM_REST_GET_MAT_REB_SERIALS",
                 "EAMReplacedRebuildSerialsVO", queryData,
                 "AssetGenealogySerialNumber", "AssetGenealogySerialNumber",
                 Boolean.TRUE, "#{pageFlowScope.MatRebSelectedSerial}",
                 "#{pageFlowScope.MatRebSelectedSerial}", header1, header2);
      return "goToMatLOV";
    } else if (currentLOV.equals("RebActivityLOV")) {
      // Activities are filtered by both the selected rebuild item and serial and need no bind
      // parameters, so QueryData gets null.
      CriteriaList cl = new CriteriaList("AND", "false");
      Criteria cr1 =
        new Criteria("is", (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedItemId}",
                                                                   String.class),
                     "RebuildItemId");
      cl.addCriteria(cr1);
      String selectedSerial =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelectedSerial}",
                                                String.class);
      Criteria cr2 = new Criteria("is", selectedSerial, "RebuildSerialNumber");
      cl.addCriteria(cr2);
      QueryData queryData = new QueryData(cl, null);
      String header1 =
        AdfmfJavaUtilities.getELValue("#{pageFlowScope.MatRebSelectedItemName}").toString();
      String header2 =
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_REB_SELECT_ACTIVITY_HEADER}").toString();
      prepareLOV("EAM_REST_GET_MAT_REB_ACTIVITY",
                 "EAMMatRebuildActivityVO", queryData, "AssetActivityId",
                 "RebuildActivity", Boolean.FALSE,
                 "#{pageFlowScope.MatRebSelectedActivityId}",
                 "#{pageFlowScope.MatRebSelectedActivityName}", header1,
                 header2);
      return "goToMatLOV";
    }

    AppLogger.logInfo(this.getClass(), "getLovNavigation()", "End");    
    return "";
  }

  /**
   * Stages the generic LOV page's configuration in matLOV* page-flow keys. checkedValue and
   * checkedDisplayValue are EL expressions copied through setFieldFromBinding, so the LOV opens
   * with the current selection checked. onMatLOVSave later reads those keys back. The other
   * arguments are stored as plain values.
   */
  protected void prepareLOV(String wsFunctionId, String voName,
                            QueryData queryData, String valueAttr,
                            String displayValueAttr, Boolean enableScan,
                            String checkedValue, String checkedDisplayValue,
                            String header1, String header2) {


    eAMUtility.setFieldFromValue(wsFunctionId,
                                 "#{pageFlowScope.matLOVWSFunctionId}");
    eAMUtility.setFieldFromValue(voName, "#{pageFlowScope.matLOVVOName}");
    eAMUtility.setFieldFromValue(queryData,
                                 "#{pageFlowScope.matLOVQueryData}");
    eAMUtility.setFieldFromValue(valueAttr,
                                 "#{pageFlowScope.matLOVValueAttr}");
    eAMUtility.setFieldFromValue(displayValueAttr,
                                 "#{pageFlowScope.matLOVDisplayValueAttr}");
    eAMUtility.setFieldFromValue(enableScan,
                                 "#{pageFlowScope.matLOVEnableScan}");
    eAMUtility.setFieldFromBinding(checkedValue,
                                   "#{pageFlowScope.matLOVCheckedValue}");
    eAMUtility.setFieldFromBinding(checkedDisplayValue,
                                   "#{pageFlowScope.matLOVCheckedDisplayValue}");
    eAMUtility.setFieldFromValue(header1, "#{pageFlowScope.matLOVHeader1}");
    eAMUtility.setFieldFromValue(header2, "#{pageFlowScope.matLOVHeader2}");
  }

  /**
   * Runs the search binding. It is also called with a null event after a scan, so it must not use
   * the event.
   */
  public void invokeSearch(ValueChangeEvent valueChangeEvent) {
    callMethodFromBinding("#{bindings.executeSearch.execute}");
  }

  /**
   * The scanner calls back by class and method name, so renaming setScannedLOVSearchString or
   * moving this class breaks the callback without a compile error.
   */
  public void invokeScan(ActionEvent actionEvent) {
    Scanner sc = new Scanner();
    sc.invokeScanner(actionEvent,
                     "oracle.apps.eam.mobile.ManagedBeans.MaterialPageBean",
                     "setScannedLOVSearchString");
  }

  /**
   * Puts the scanned text in the search field, then runs the search as if the user had typed it.
   */
  public void setScannedLOVSearchString(String string) throws AdfInvocationException {
    eAMUtility.setFieldFromValue(string,
                                 "#{bindings.inputSearchString.inputValue}");
    invokeSearch(null);
  }

  /**
   * Callers in this class pass the literal "" to clear, which is stored as code "NA" with an empty
   * message. The page reads both keys to decide what to show.
   */
  private void setResponseMessage(String code, String message) {

    if (code == null || code == "") {
      code = "NA";
    }
    eAMUtility.setFieldFromValue(code,
                                 "#{pageFlowScope.issueMaterialResponseCode}");
    eAMUtility.setFieldFromValue(message,
                                 "#{pageFlowScope.issueMaterialResponseMessage}");
  }

  /**
   * Invokes a no-argument method binding and returns its result; callers cast it to String where
   * the binding yields text, such as an error message or a generated list. Exceptions from the
   * binding propagate to the caller.
   */
  private Object callMethodFromBinding(String binding) {
    MethodExpression me =
      AdfmfJavaUtilities.getMethodExpression(binding, Object.class,
                                             new Class[] { });
    return me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
  }
  
  /**
   * Scanner callback for serials. For a rebuildable item with multi-select off, a scan while a
   * serial is already selected is rejected with an error in view scope. Otherwise the serial is
   * stored in page-flow scope and selectSerial marks it. An empty or null scan only resets the
   * scan response code to "NA".
   */
  public void setScannedSerialNumber(String serialNumber) throws AdfInvocationException {
      AppLogger.logInfo(this.getClass(), "setScannedSerialNumber()", "Start");
      if(serialNumber != null && !"".equals(serialNumber)){
          boolean isRebuildable =
            ((Integer) eAMUtility.getValueFromBinding("#{bindings.eamItemType.inputValue}",
                                                      Integer.class)).intValue() == 3;
          Integer selectedSerialsCount =  (Integer) eAMUtility.getValueFromBinding("#{bindings.selectedSerialCount.inputValue}",Integer.class);
          boolean multiRebuildMatSelect =
            (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                     Boolean.class);
          if (isRebuildable && selectedSerialsCount.intValue() > 0 &&
                !multiRebuildMatSelect) {
              eAMUtility.setFieldFromBinding("Error",
                                             "#{viewScope.scanSerialResponseCode}");
              String message =
                AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_REB_SERIAL_SCAN_ERR}").toString();
              eAMUtility.setFieldFromBinding(message,
                                             "#{viewScope.scanSerialResponseMessage}");
              
          } else {
              eAMUtility.setFieldFromValue(serialNumber,"#{pageFlowScope.scannedSerialNumber}");
                MethodExpression me =
                  AdfmfJavaUtilities.getMethodExpression("#{bindings.selectSerial.execute}",
                                                      Object.class,
                                                      new Class[] { });
                me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
          }
      } else {
          eAMUtility.setFieldFromBinding("NA","#{viewScope.scanSerialResponseCode}");
      }
     AppLogger.logInfo(this.getClass(), "setScannedSerialNumber()", "End");
  }
  
  /**
   * Same callback contract as invokeScan: the target method is found by name.
   */
  public void invokeSerialScan(ActionEvent actionEvent) {
    Scanner sc = new Scanner();
    sc.invokeScanner(actionEvent,
                     "oracle.apps.eam.mobile.ManagedBeans.MaterialPageBean",
                     "setScannedSerialNumber");
  }
    
    
  /**
   * Button entry point; the no-argument overload does the work so it can also be called directly.
   */
  public void issueExpressMaterial(ActionEvent actionEvent) {
    issueExpressMaterial();
  }

  /**
   * Express issue flow: validate the new material, build a WorkOrder with one material line per
   * serial, per lot or a single plain line, and run the cross-checks. It then stores an offline
   * transaction or posts online, publishes status and messages to view scope, and reloads issued
   * and allocated quantities. Any exception, including the AdfException rethrown below, is caught
   * by the outer handler and only logged.
   */
  public void issueExpressMaterial() {
    AppLogger.logInfo(this.getClass(), "issueExpressMaterial()", "Start");
    boolean successFlag = true;
    String statusMessage = "";
    boolean multiRebuildMatSelect =
      (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                               Boolean.class);
    // Online endpoint for the express flow; the payload is the serialised WorkOrder, not the
    // positional params used by issueMaterial.
    final String CREATE_REQUEST_URI =
        "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WO";
    try {
      String orgId =
        (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                String.class);
      String wipEntityId =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_wipEntityId}",
                                                String.class);
      String operationSeqNum =
        (String) eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_operationSeqNum}",
                                                String.class);
      // Offline only: a non-empty parent id means the operation itself is still pending offline,
      // so this issue is chained to it as a child transaction.
      String parentTxnId = "";
      if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
        parentTxnId = getParentTxnId(wipEntityId, operationSeqNum);

      }

      ExpressMaterial expressMaterial;
      try {
        Object dcProvider =
          AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
        expressMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
      } catch (Exception e) {
        throw new AdfException(e);
      }
      boolean hasValidationError = false;
      boolean hasSerialLotSuccess = false;
      String processedSerialLots = "";
      String serialLotsSuccessMsg ="" ;

      // A null item type counts as not rebuildable, unlike the binding reads elsewhere that unbox
      // directly.
      boolean isRebuildable =
        expressMaterial.getEamItemType() != null ? expressMaterial.getEamItemType().intValue() ==
                                                   3 : false;

      // Loads the message bundle so the EAMMessagesBundle lookups below resolve.
      AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                 "EAMMessagesBundle");
      // Checks run in order: material, subinventory, then quantity. Each later check runs only
      // while no error is set, so the message shown comes from the first failure.
      if ((expressMaterial.getInventoryItemId() == null) ||
          ("".equals(expressMaterial.getInventoryItemId()))) {
        hasValidationError = true;
        statusMessage =
            (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}",
                                                    String.class);
      }

      if (!hasValidationError) {
        if ((expressMaterial.getSubInventory() == null) ||
            "".equals(expressMaterial.getSubInventory())) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_SUBINV}",
                                                      String.class);
        }
      }

      if (!hasValidationError) {
        if ((expressMaterial.getQuantity() == null) ||
            "".equals(expressMaterial.getQuantity())) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_QUANTITY}",
                                                      String.class);
        } else {
            // Quantities are first tried as integers. "3" passes, "0" gives the non-positive
            // message, "2.5" fails integer parsing but parses as a Double and gets the
            // non-fractional message, and "abc" fails both and gets the alphanumeric message with
            // the value as {0}.
            try {
                if (!hasValidationError &&
                    (new Integer(expressMaterial.getQuantity()).intValue() <= 0)) {
                    hasValidationError = true;
                    statusMessage =
                        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                                String.class);
                }
            } catch (Exception e) {
                // Not an integer: report a fractional or a non-numeric quantity
                hasValidationError = true;
                try {
                    // Parsed only to tell fractional input from non-numeric input; the value
                    // itself is not used.
                    Double quantityDouble = new Double(expressMaterial.getQuantity());
                    statusMessage =
                        (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_ISSUE_NON_FRACTIONAL_QTY_ERROR}",
                                                                String.class);
                } catch (Exception ex) {
                    Object[] warningArgs = new Object[] { expressMaterial.getQuantity() };
                    statusMessage =
                            new MessageFormat(AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_ALPHANUMERIC_QTY_ERROR}").toString())
                                .format(warningArgs);
                }
            }
          // Without multi-select, a rebuildable item may be issued only one at a time; for
          // example, 2 gets the greater-than-one message. A parse failure here only raises the
          // error flag and keeps the earlier message.
          try {
            if (isRebuildable && !hasValidationError &&
                (new Integer(expressMaterial.getQuantity()).intValue() >
                 1) && !multiRebuildMatSelect) {
              hasValidationError = true;
              statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_REB_REQQT_GT_ONE}",
                                                          String.class);
            }
          } catch (Exception e) {
            hasValidationError = true;
          }
        }
      }

      // For Normal and Lot materials with a material and subinventory chosen, any error set by the
      // quantity checks above is cleared. Only the decimal value is tested here, so a quantity
      // such as 2.5 passes and 0 or -1 fails. Every later check sees only this outcome for those
      // two types.
      if ((expressMaterial.getMaterialType().equals("Normal") ||
          expressMaterial.getMaterialType().equals("Lot")) &&
          expressMaterial.getInventoryItemId() != null &&
          !"".equals(expressMaterial.getInventoryItemId()) &&
          expressMaterial.getSubInventory() != null &&
          !"".equals(expressMaterial.getSubInventory())) {
          hasValidationError = false;
          statusMessage = "";
          try {
              if (new Double(expressMaterial.getQuantity()) <= 0) {
                  hasValidationError = true;
                  statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                          String.class);
              }
          } catch (Exception e) {
              hasValidationError = true;
              Object[] warningArgs = new Object[] { expressMaterial.getQuantity() };
              statusMessage =
                      new MessageFormat(AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_ALPHANUMERIC_QTY_ERROR}").toString())
                          .format(warningArgs);
          }
      }
      //Do Location/Revision controls validation.      
      if (!hasValidationError &&
          (expressMaterial.getLocationControlled() != null) &&
          "Y".equals(expressMaterial.getLocationControlled()) &&
          ("".equals(expressMaterial.getLocator()) ||
           expressMaterial.getLocator() == null)) { // check for location mandatory
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_LOCATION}",
                                                      String.class);

      }
      // Revision-controlled items must have a revision chosen.
      if (!hasValidationError &&
          expressMaterial.getRevisionControlled() != null &&
          "Y".equals(expressMaterial.getRevisionControlled()) &&
          ("".equals(expressMaterial.getRevision()) || 
          expressMaterial.getRevision() == null)) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_REVISION}",
                                                      String.class);

      }      
      // The offline branch overwrites the issued quantity to build its temp row, then restores
      // oldQty afterwards.
      String oldQty = expressMaterial.getIssuedQuantity();
      // newQty accumulates what was actually selected and is compared with the requested quantity
      // after the lines are built; it stays "0" when no lines are added.
      String newQty = "0";
      // Each material line built below is added to this WorkOrder; transaction type "11" is sent
      // as given.
      WorkOrder newWorkOrderObj = new WorkOrder();

      newWorkOrderObj.setOrganizationId(orgId);
      newWorkOrderObj.setWipEntityId(wipEntityId);
      newWorkOrderObj.setTransactionType("11");

      if (!hasValidationError && expressMaterial != null) {

        // Serial types become one line per comma-separated serial, each with quantity "1", and
        // newQty becomes the count. For example, "S1,S2" gives two lines and newQty "2".
        if (expressMaterial.getMaterialType() != null &&
            (expressMaterial.getMaterialType().equals("Serial") ||
             expressMaterial.getMaterialType().equals("LotSerial"))) {
          if (expressMaterial.getSelectedSerials() != null &&
              !"".equals(expressMaterial.getSelectedSerials())) {
            String[] serials =
              expressMaterial.getSelectedSerials().split(",");
            if (serials != null && serials.length > 0) {
              newQty = serials.length + "";
              for (int i = 0; i < serials.length; i++) {
                ExpressMaterial newExpressMatObj = new ExpressMaterial();
                newExpressMatObj.setInventoryItemId(expressMaterial.getInventoryItemId());
                newExpressMatObj.setWipEntityId(wipEntityId);
                newExpressMatObj.setOperationSeqNumber(operationSeqNum);
                newExpressMatObj.setQuantity("1");
                newExpressMatObj.setSubInventory(expressMaterial.getSubInventory());
                newExpressMatObj.setLocator(expressMaterial.getLocator());
                newExpressMatObj.setRevision(expressMaterial.getRevision());

                if (expressMaterial.getMaterialType().equals("Serial")) {
                  newExpressMatObj.setFromSerial(serials[i]);
                  newExpressMatObj.setToSerial(serials[i]);
                }
                // LotSerial entries have the form "serial;lot", so "S1;L7" gives serial S1 and lot
                // L7. Each entry must contain ";" or indexing serialLots[1] throws.
                if (expressMaterial.getMaterialType().equals("LotSerial")) {
                  String[] serialLots = serials[i].split(";");
                  newExpressMatObj.setFromSerial(serialLots[0].trim());
                  newExpressMatObj.setToSerial(serialLots[0].trim());
                  newExpressMatObj.setLotNumber(serialLots[1].trim());
                }
                // For rebuildable items, rebuild fields are attached only after onSaveRebWO has
                // set MatRebSelected to "Y", and only non-empty saved values are set. The same
                // block repeats for the lot and plain branches.
                if (expressMaterial.getEamItemType() != null &&
                    expressMaterial.getEamItemType().intValue() == 3) {
                  String rebWOExists =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelected}",
                                                            String.class);
                  if (rebWOExists != null && "Y".equals(rebWOExists)) {
                    String rebItemId =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                                              String.class);
                    String rebSerialNumber =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}",
                                                              String.class);
                    String rebActivityId =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}",
                                                              String.class);
                    String rebWONumber =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}",
                                                              String.class);

                    if (rebItemId != null && !"".equals(rebItemId)) {
                      newExpressMatObj.setRebuildItemId(rebItemId);
                    }
                    if (rebSerialNumber != null &&
                        !"".equals(rebSerialNumber)) {
                      newExpressMatObj.setRebuildSerialNumber(rebSerialNumber);
                    }
                    if (rebActivityId != null && !"".equals(rebActivityId)) {
                      newExpressMatObj.setRebuildActivityId(rebActivityId);
                    }
                    if (rebWONumber != null && !"".equals(rebWONumber)) {
                      newExpressMatObj.setRebuildWorkOrderName(rebWONumber);
                    }
                  }
                }
                newWorkOrderObj.getMaterials().add(newExpressMatObj);

              }

            } else {
              hasValidationError = true;
              statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_ERR_MAT_SERIAL_SEL}",
                                                          String.class);
            }

          } else {
            hasValidationError = true;
            statusMessage =
                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_ERR_MAT_SERIAL_SEL}",
                                                        String.class);
          }

        }
        // Lot entries have the form "lot::quantity". "L1::2,L2::3" gives two lines and a total of
        // 5.0, so newQty becomes "5.0". Each entry needs both parts, and the quantity must parse
        // as a Double.
        if (expressMaterial.getMaterialType() != null &&
            expressMaterial.getMaterialType().equals("Lot")) {
          Double totalLotQty = new Double(0);
          if (expressMaterial.getSelectedLots() != null &&
              !"".equals(expressMaterial.getSelectedLots())) {
            String[] lots =
              expressMaterial.getSelectedLots().split(",");
            if (lots != null && lots.length > 0) {
              for (int i = 0; i < lots.length; i++) {
                String[] lotValues = lots[i].split("::");

                ExpressMaterial newExpressMatObj = new ExpressMaterial();
                newExpressMatObj.setInventoryItemId(expressMaterial.getInventoryItemId());
                newExpressMatObj.setWipEntityId(wipEntityId);
                newExpressMatObj.setOperationSeqNumber(operationSeqNum);
                newExpressMatObj.setSubInventory(expressMaterial.getSubInventory());
                newExpressMatObj.setLocator(expressMaterial.getLocator());
                newExpressMatObj.setRevision(expressMaterial.getRevision());
                newExpressMatObj.setLotNumber(lotValues[0]);
                newExpressMatObj.setQuantity(lotValues[1]);

                if (expressMaterial.getEamItemType() != null &&
                    expressMaterial.getEamItemType().intValue() == 3) {
                  String rebWOExists =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelected}",
                                                            String.class);
                  if (rebWOExists != null && "Y".equals(rebWOExists)) {
                    String rebItemId =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                                              String.class);
                    String rebSerialNumber =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}",
                                                              String.class);
                    String rebActivityId =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}",
                                                              String.class);
                    String rebWONumber =
                      (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}",
                                                              String.class);

                    if (rebItemId != null && !"".equals(rebItemId)) {
                      newExpressMatObj.setRebuildItemId(rebItemId);
                    }
                    if (rebSerialNumber != null &&
                        !"".equals(rebSerialNumber)) {
                      newExpressMatObj.setRebuildSerialNumber(rebSerialNumber);
                    }
                    if (rebActivityId != null && !"".equals(rebActivityId)) {
                      newExpressMatObj.setRebuildActivityId(rebActivityId);
                    }
                    if (rebWONumber != null && !"".equals(rebWONumber)) {
                      newExpressMatObj.setRebuildWorkOrderName(rebWONumber);
                    }
                  }
                }

                totalLotQty = totalLotQty + new Double(lotValues[1]);
                newWorkOrderObj.getMaterials().add(newExpressMatObj);

              }
            } else {
              hasValidationError = true;
              statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_SELECT_ATLEAST_ONE_LOT}",
                                                          String.class);
            }

          } else {
            hasValidationError = true;
            statusMessage =
                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_SELECT_ATLEAST_ONE_LOT}",
                                                        String.class);
          }
          // Set even when no lots were selected, in which case newQty becomes "0.0".
          newQty = totalLotQty.toString();
        }
        // Plain items become one line carrying the entered quantity text, and newQty is that same
        // text.
        if (expressMaterial.getMaterialType() != null &&
            expressMaterial.getMaterialType().equals("Normal")) {
          if (expressMaterial.getQuantity() != null &&
              !"".equals(expressMaterial.getQuantity())) {
            Double quantityProvided =
              new Double(expressMaterial.getQuantity());
            if (quantityProvided.compareTo(new Double(0)) > 0) {
              ExpressMaterial newExpressMatObj = new ExpressMaterial();
              newExpressMatObj.setInventoryItemId(expressMaterial.getInventoryItemId());
              newExpressMatObj.setWipEntityId(wipEntityId);
              newExpressMatObj.setOperationSeqNumber(operationSeqNum);
              newExpressMatObj.setSubInventory(expressMaterial.getSubInventory());
              newExpressMatObj.setLocator(expressMaterial.getLocator());
              newExpressMatObj.setRevision(expressMaterial.getRevision());              
              newExpressMatObj.setQuantity(expressMaterial.getQuantity());

              if (expressMaterial.getEamItemType() != null &&
                  expressMaterial.getEamItemType().intValue() == 3) {
                String rebWOExists =
                  (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSelected}",
                                                          String.class);
                if (rebWOExists != null && "Y".equals(rebWOExists)) {
                  String rebItemId =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedItemId}",
                                                            String.class);
                  String rebSerialNumber =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}",
                                                            String.class);
                  String rebActivityId =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}",
                                                            String.class);
                  String rebWONumber =
                    (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}",
                                                            String.class);

                  if (rebItemId != null && !"".equals(rebItemId)) {
                    newExpressMatObj.setRebuildItemId(rebItemId);
                  }
                  if (rebSerialNumber != null &&
                      !"".equals(rebSerialNumber)) {
                    newExpressMatObj.setRebuildSerialNumber(rebSerialNumber);
                  }
                  if (rebActivityId != null && !"".equals(rebActivityId)) {
                    newExpressMatObj.setRebuildActivityId(rebActivityId);
                  }
                  if (rebWONumber != null && !"".equals(rebWONumber)) {
                    newExpressMatObj.setRebuildWorkOrderName(rebWONumber);
                  }
                }
              }

              newWorkOrderObj.getMaterials().add(newExpressMatObj);

              newQty = expressMaterial.getQuantity();
            } else {
              hasValidationError = true;
              statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                          String.class);
            }
          } else {
            hasValidationError = true;
            statusMessage =
                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_QUANTITY}",
                                                        String.class);
          }
        }

      }
      // The requested quantity must equal the selected total exactly, compared as Doubles: 5
      // against "5.0" passes, 5 against 3 gets the less-than message and 3 against 5 the
      // greater-than message. The later rebuild check can overwrite that message.
      if (!hasValidationError) {
        Double quantityWanted = new Double(expressMaterial.getQuantity());
        Double quantitySelected = new Double(newQty);
        if (quantityWanted.compareTo(quantitySelected) < 0) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_SEL_GT_REQ}",
                                                      String.class);
        }
        if (quantityWanted.compareTo(quantitySelected) > 0) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_SEL_LT_REQ}",
                                                      String.class);
        }
        // Rebuildable items without multi-select may not have more than one unit selected, even
        // when it matches the requested quantity.
        if (isRebuildable &&
            quantitySelected.compareTo(new Double(1)) > 0 &&
            !multiRebuildMatSelect) {
          hasValidationError = true;
          statusMessage =
              (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_REB_SELQT_GT_ONE}",
                                                      String.class);
        }
      }
            
      // Offline issues chained to a pending operation flag the payload with TempIdsEnabled "Y".
      if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
          if (parentTxnId != null && !"".equals(parentTxnId)) {
              newWorkOrderObj.setTempIdsEnabled("Y");
          }
      }
      
      // Same rule as in issueMaterial. With multi-select on and more than one unit, a saved
      // rebuild serial, activity or work order is an error. Otherwise all four rebuild fields,
      // item id included, are blanked on every line. With newQty still "0" after an earlier
      // failure this block does nothing.
      if (isRebuildable && multiRebuildMatSelect && newQty != null &&
          !"".equals(newQty)) {
          Double issQty = new Double(newQty);
          String rebSerialNumber =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedSerial}",
                                                    String.class);
          String rebActivityId =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedActivityId}",
                                                    String.class);
          String rebWONumber =
            (String) eAMUtility.getValueFromBinding("#{pageFlowScope.MatRebSavedWONumber}",
                                                    String.class);
          if (issQty > 1 &&
              ((rebSerialNumber != null && !"".equals(rebSerialNumber)) ||
               (rebActivityId != null && !"".equals(rebActivityId)) ||
               (rebWONumber != null && !"".equals(rebWONumber)))) {
              hasValidationError = true;
              statusMessage =
                  (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MT_ISSUE_REBWO_QUANITY}",
                                                          String.class);
          }
          if(issQty > 1 && !hasValidationError && newWorkOrderObj != null && newWorkOrderObj.getMaterials() != null && newWorkOrderObj.getMaterials().size() > 0){
              for(ExpressMaterial tmpExpressMat : newWorkOrderObj.getMaterials()){
                  tmpExpressMat.setRebuildItemId("");
                  tmpExpressMat.setRebuildSerialNumber("");
                  tmpExpressMat.setRebuildWorkOrderName("");
                  tmpExpressMat.setRebuildActivityId("");
              }
          }
      }
          
      // The WorkOrder is serialised, stripped by removeNullsAndTypeFromJSON and wrapped in a
      // single param element. The payload is built and logged even on a validation error but is
      // used only when there is none.
      JSONObject jsonObj = null;
      jsonObj =
              (JSONObject) JSONBeanSerializationHelper.toJSON(newWorkOrderObj);

      eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
      String params =
          "<params>\n<param>" + jsonObj.toString() + "</param>\n</params>";

      AppLogger.logInfo(this.getClass(), "issueExpressMaterial()",
                      "Params=" + params);

      if (!hasValidationError) {
        // The ids and the selected quantity are copied onto the material so the temp-table row
        // built from it carries them.
        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
          expressMaterial.setOrganizationId(orgId);
          expressMaterial.setWipEntityId(wipEntityId);
          expressMaterial.setOperationSeqNumber(operationSeqNum);
          expressMaterial.setIssuedQuantity(newQty);

          // A material flagged as a new offline line is marked "N" when a line for the same work
          // order, operation and item already exists in the synced or the temp table.
          if (expressMaterial.getIsNewOfflineTxn() != null &&
              "Y".equals(expressMaterial.getIsNewOfflineTxn())) {
            if (isExistingMaterialLine(wipEntityId, operationSeqNum,
                                       expressMaterial.getInventoryItemId())) {
              expressMaterial.setIsNewOfflineTxn("N");
            }
          }

          UUID transactionIdUUID = UUID.randomUUID();
          String transactionId = transactionIdUUID.toString();
          // With a pending parent operation the issue is stored as its child; otherwise it becomes
          // its own parent transaction. Both use the same type and payload.
          if (parentTxnId != null && !"".equals(parentTxnId)) {
            successFlag =
                OfflineTransaction.createChildTransaction(parentTxnId,
                                                          transactionId,
                                                          "TXN_EXPRESS_ISSUE_MATERIAL",
                                                          params.toString());
          } else {
            successFlag =
                OfflineTransaction.createParentTransaction(transactionId,
                                                           "TXN_EXPRESS_ISSUE_MATERIAL",
                                                           params.toString());
          }

          // Short-circuit: the material temp row is written only when the transaction was created.
          successFlag = successFlag &&
              TempTableSupport.addRecordToTempTable("EAM_M_OP_MATERIALS_TMP",
                                                    TempTableSupport.MateriaToList(transactionId,
                                                                                   expressMaterial));

          if (expressMaterial.getMaterialType() != null &&
              (expressMaterial.getMaterialType().equals("Serial") ||
               expressMaterial.getMaterialType().equals("LotSerial"))) {
            //Add Issued serials to Temp Table
            List<String> bindValues =
              TempTableSupport.issuedSerialsToList(transactionId,
                                                   expressMaterial.getInventoryItemId(),
                                                   expressMaterial.getSelectedSerials(),
                                                   "EXPRESS",
                                                   expressMaterial.getMaterialType());
            // Issued serials are tagged "EXPRESS" here and written only after the earlier steps
            // succeeded.
            successFlag = successFlag &&
                TempTableSupport.addRecordToTempTable("EAM_M_ISSUED_SERIALS_TMP",
                                             bindValues);
          }


          if (successFlag) {
            statusMessage =
                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_ONESTEP_TXN_SUCCESS}",
                                                        String.class);

          } else {
            statusMessage =
                (String) eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_ONESTEP_TXN_FAIL}",
                                                        String.class);
          }

          // Restores the issued quantity changed above for the temp row; the reload at the end may
          // replace it from the requirements list.
          expressMaterial.setIssuedQuantity(oldQty);

        } else {
          // The response rows are parsed into WOManagerResponseVORow objects. Code "1" on any row
          // fails the whole issue. For serial or lot lines, code "0" adds that number to the
          // processed list and anything else adds a "number,message" line. For plain lines every
          // row's message is added. Example: S1 with code 0 and S2 with code 1 and message X give
          // processed "S1", status "S2,X" and a failure.
          String response =
              EAMRestUtil.invokeRestService4(CREATE_REQUEST_URI, params);
          WOManagerResponseVO responseVO = new WOManagerResponseVO();
          EBSXML xml =
              new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow",
                         WOManagerResponseVORow.class);
          xml.EBSListXMLToListBean(responseVO.getResponseItems());

          WOManagerResponseVORow responseRow = null;
          for (int i = 0; i < responseVO.getResponseItems().size(); i++) {
            responseRow =
                (WOManagerResponseVORow) responseVO.getResponseItems().get(i);
            if ((responseRow.getResponseCode() != null) &&
                (responseRow.getResponseCode().equals("1"))) {
              successFlag = false;
            }
            String tmpMsg = "";
            if ((expressMaterial.getMaterialType() != null) && 
                (expressMaterial.getMaterialType().equals("Serial") ||
                 expressMaterial.getMaterialType().equals("LotSerial"))) {

                if ((responseRow.getResponseCode() != null) &&
                    (responseRow.getResponseCode().equals("0"))) {
                    hasSerialLotSuccess = true;
                    processedSerialLots =
                        processedSerialLots + (processedSerialLots.equals("") ? "" : ",") +
                        responseRow.getSerialNumber();

                } else {
                    tmpMsg = responseRow.getSerialNumber() + "," + responseRow.getResponseMessage();
                }
            } else if ((expressMaterial.getMaterialType() != null) &&
                       (expressMaterial.getMaterialType().equals("Lot"))) {

                if ((responseRow.getResponseCode() != null) &&
                    (responseRow.getResponseCode().equals("0"))) {
                    hasSerialLotSuccess = true;
                    processedSerialLots =
                        processedSerialLots + (processedSerialLots.equals("") ? "" : ",") +
                        responseRow.getLotNumber();
                } else {
                    tmpMsg = responseRow.getLotNumber() + "," + responseRow.getResponseMessage();
                }
            } else {
                tmpMsg = responseRow.getResponseMessage();
            }
            if(!tmpMsg.equals("")) {
                statusMessage = statusMessage + (statusMessage.equals("")? "" : "\n") + tmpMsg;
            }
          }


        }
      }
      // When some serials or lots succeeded, a separate message lists them as {0}, for example
      // "S1,S2". The general message box is hidden only if there is no other status text to show.
      boolean showDefMessage = true;
      if (hasSerialLotSuccess) {
          if ((expressMaterial.getMaterialType() != null) &&
              (expressMaterial.getMaterialType().equals("Serial") ||
               expressMaterial.getMaterialType().equals("LotSerial"))) {
              
              serialLotsSuccessMsg = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ONESTEP_SERIAL_MSG}").toString();
              
          } else if((expressMaterial.getMaterialType() != null) && (expressMaterial.getMaterialType().equals("Lot"))) {
              
              serialLotsSuccessMsg = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_ONESTEP_LOT_MSG}").toString();                    
          }         
          MessageFormat msgFormat = new MessageFormat(serialLotsSuccessMsg);
          Object[] args = new Object[] { processedSerialLots };
          String msg = msgFormat.format(args);
          eAMUtility.setFieldFromValue(true, "#{viewScope.showSerialLotMessage}");          
          eAMUtility.setFieldFromValue(msg, "#{viewScope.serialLotMessage}");
          eAMUtility.setFieldFromValue("success", "#{viewScope.serialLotStatus}");
          if (statusMessage == null || statusMessage.equals("")) {
              showDefMessage = false;
          }
      }
      eAMUtility.setFieldFromValue(showDefMessage, "#{viewScope.showMessage}");
      eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
      // A validation error always ends in error status, whatever the transaction calls returned.
      if (hasValidationError) {
        successFlag = false;
      }
      if (successFlag) {
        eAMUtility.setFieldFromValue("success", "#{viewScope.status}");       
      } else {
        eAMUtility.setFieldFromValue("error", "#{viewScope.status}");             
      }
      // After success the page switches to VIEW mode and stamps the transaction date with the
      // current time.
      if (successFlag) {
        eAMUtility.setFieldFromBinding("VIEW",
                                       "#{pageFlowScope.newMaterial_mode}");       
        expressMaterial.setTransactionDate(new GregorianCalendar().getTime());
      }
      // Unless validation failed, the requirements list is reloaded and the issued and allocated
      // quantities are copied from each row whose item matches. The item id must parse as an
      // Integer, and if several rows match, the last one wins.
      if(!hasValidationError) {
        MethodExpression me =
          AdfmfJavaUtilities.getMethodExpression("#{bindings.initWoMaterialList.execute}",
                                                 Object.class,
                                                 new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

        ValueExpression veFrom =
          AdfmfJavaUtilities.getValueExpression("#{bindings.woMaterialRequirementsListIterator}",
                                                Object.class);

        AmxAccessorIteratorBinding iter =
          (AmxAccessorIteratorBinding) veFrom.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = iter.getIterator();      
        MaterialRequirementsVORow petmp = null;
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
          biter.setCurrentIndex(i);      
          petmp = (MaterialRequirementsVORow) biter.getDataProvider();       
         
          if (petmp.getInventoryItemId() != null &&
              petmp.getInventoryItemId().compareTo(new Integer(expressMaterial.getInventoryItemId())) ==
              0) {
            expressMaterial.setIssuedQuantity(petmp.getQuantityIssued() ==
                                              null ? "" :
                                              petmp.getQuantityIssued().toString());          
            expressMaterial.setAllocatedQuantity(petmp.getQuantityAllocated() ==
                                                 null ? "" :
                                                 petmp.getQuantityAllocated().toString());
          }
        }
      }
    } catch (Exception e) {
      // Any failure above, including data control or parsing errors, is only logged, so view-scope
      // status may still show the previous attempt.
      AppLogger.logException(this.getClass(), "issueExpressMaterial()", e);

    }
    AppLogger.logInfo(this.getClass(), "issueExpressMaterial()", "End");
  }


  /**
   * Starts another express issue: ISSUE_MORE mode, cleared selections and messages, cleared
   * rebuild scopes, and refreshed availability for the current subinventory. A failure is rethrown
   * as AdfException.
   */
  public void issueMoreMaterial(ActionEvent actionEvent) {
    eAMUtility.setFieldFromBinding("ISSUE_MORE",
                                   "#{pageFlowScope.newMaterial_mode}");
    try {
      Object dcProvider =
        AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
      ExpressMaterial newMaterial =
        ((ExpressMaterial) dcProvider).getNewMaterial();
      refreshExpressMaterialDefaults(newMaterial);
      clearRebWOPageFlowScopes();
      refreshAvailableQty(newMaterial);
    } catch (Exception e) {
      throw new AdfException(e);
    }
  }

  /**
   * Needs a subinventory. It loads the subinventory list for organization, item, UOM and
   * subinventory, then takes the available quantity and locator type from the row whose name
   * matches. Errors in that lookup are swallowed. With no matching row, LocationControlled is left
   * unchanged and the locator list is not refreshed.
   */
  public void refreshAvailableQty(ExpressMaterial newMaterial) {

    Integer subInventoryLocatorType = null;

    if (newMaterial.getSubInventory() != null &&
        !newMaterial.getSubInventory().equals("")) {


      try {
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        pnames.add("mOrgId");
        pnames.add("inventoryItenId");
        pnames.add("uom");
        pnames.add("inputSearchValue");

        ptypes.add(String.class);
        ptypes.add(String.class);
        ptypes.add(String.class);
        ptypes.add(String.class);

        String orgId =
          (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                  String.class);
        params.add(orgId);
        params.add(newMaterial.getInventoryItemId());
        params.add(newMaterial.getUom());
        params.add(newMaterial.getSubInventory());

        Object makeAvailableQtyRowset =
          AdfmfJavaUtilities.invokeDataControlMethod("EAMOnHandAvailQtyVO",
                                                     null,
                                                     "initSubinventoryList",
                                                     pnames, params, ptypes);
        boolean error = false;

        ValueExpression ve =
          AdfmfJavaUtilities.getValueExpression("#{bindings.subinventoryListIterator}",
                                                Object.class);
        AmxAccessorIteratorBinding iter =
          (AmxAccessorIteratorBinding) ve.getValue(AdfmfJavaUtilities.getELContext());
        BasicIterator biter = iter.getIterator();

        for (int k = 0; k < biter.getTotalRowCount(); k++) {
          biter.setCurrentIndex(k);
          EAMOnHandAvailQtyVORow petmp =
            (EAMOnHandAvailQtyVORow) biter.getDataProvider();

          if (petmp.getSubinventoryname() != null &&
              petmp.getSubinventoryname().equals(newMaterial.getSubInventory())) {

            newMaterial.setAvailableQuantity(petmp.getAvailQuantity());
            eAMUtility.setFieldFromValue(petmp.getAvailQuantity() != null ?
                                         petmp.getAvailQuantity().toString() :
                                         "",
                                         "#{pageFlowScope.newMaterial_availQuantity}");
            subInventoryLocatorType = petmp.getLocatorType();
            break;
          }
        }
        biter.refresh();
      } catch (Exception ex) {
      }

      // Item locator control 1 is controlled unless the subinventory type is 1 or 5. Control 2 or
      // 3 is controlled unless the subinventory type is 1. Anything else is not controlled. For
      // example, item 1 with subinventory 5 gives "N", and item 2 with subinventory 5 gives "Y".
      // The item's control type must be set, since it is unboxed.
      Integer itemLocatorControlType =
        newMaterial.getLocatorControlType();
      if (subInventoryLocatorType != null &&
          !subInventoryLocatorType.equals("")) {
        if (itemLocatorControlType.intValue() == 1 &&
            (subInventoryLocatorType.intValue() != 1 &&
             subInventoryLocatorType.intValue() != 5)) {
          newMaterial.setLocationControlled("Y");
        } else if ((itemLocatorControlType.intValue() == 2) &&
                   subInventoryLocatorType.intValue() != 1) {
          newMaterial.setLocationControlled("Y");
        } else if ((itemLocatorControlType.intValue() == 3) &&
                   (subInventoryLocatorType.intValue() != 1)) {
          newMaterial.setLocationControlled("Y");
        } else
          newMaterial.setLocationControlled("N");

        if (newMaterial.getLocationControlled().equals("Y")) {

          // Only controlled materials load a locator list, seeded with the current locator as
          // search text.
          enableLocatorsList(newMaterial);
        }
      }
    }
  }

  /**
   * Loads the locator list for organization, item and subinventory, using the current locator as
   * the search value. Failures are swallowed and leave the list as it was.
   */
  public void enableLocatorsList(ExpressMaterial newMaterial) {
    if (newMaterial.getSubInventory() != null &&
        !newMaterial.getSubInventory().equals("")) {

      try {
        List pnames = new ArrayList();
        List ptypes = new ArrayList();
        List params = new ArrayList();
        pnames.add("mOrgId");
        pnames.add("inventoryItenId");
        pnames.add("subInventory");
        pnames.add("inputSearchValue");

        ptypes.add(String.class);
        ptypes.add(String.class);
        ptypes.add(String.class);
        ptypes.add(String.class);

        String orgId =
          (String) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                  String.class);
        params.add(orgId);
        params.add(newMaterial.getInventoryItemId());
        params.add(newMaterial.getSubInventory());
        params.add(newMaterial.getLocator());
        Object makeAvailableLocatorsList =
          AdfmfJavaUtilities.invokeDataControlMethod("EAMLocatorLOVVO",
                                                     null,
                                                     "initLocatorList",
                                                     pnames, params, ptypes);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Returns "" when the operation row already exists in EAM_M_OPERATIONS with an access id,
   * meaning no pending parent. Otherwise it reads the temp operation row and prefers
   * CURRENT_TXN_ID over TRANSACTION_ID. The result can be null when no temp row is found, so
   * callers check for both null and "".
   */
  public String getParentTxnId(String wipEntityId, String opSeqNum) {
    String parentTxnId = "";
    List<PubItemAttribute> primaryKeys = new ArrayList<PubItemAttribute>();
    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID", wipEntityId));
    primaryKeys.add(new PubItemAttribute("OPERATION_SEQ_NUM", opSeqNum));
    List<String> attributesToLoad = new ArrayList<String>();
    attributesToLoad.add("ACCESS_ID");


    PubItem opPubItem =
      new PubItem("EAM_M_OPERATIONS", primaryKeys, attributesToLoad);
    String accessId = opPubItem.getPubItemAttributeValue("ACCESS_ID");
    if (accessId != null && !"".equals(accessId)) {
      return parentTxnId;
    }

    List<PubItemAttribute> primaryKeysTmp = new ArrayList<PubItemAttribute>();
    primaryKeysTmp.add(new PubItemAttribute("WIP_ENTITY_ID", wipEntityId));
    primaryKeysTmp.add(new PubItemAttribute("OPERATION_SEQ_NUM", opSeqNum));
    List<String> attributesToLoadForTmp = new ArrayList<String>();
    attributesToLoadForTmp.add("TRANSACTION_ID");
    attributesToLoadForTmp.add("CURRENT_TXN_ID");
    attributesToLoadForTmp.add("TEMP_ID_FLAG");

    PubItem opPubItemTmp =
      new PubItem("EAM_M_OPERATIONS_TMP", primaryKeysTmp,
                  attributesToLoadForTmp);
    String pTxnId = opPubItemTmp.getPubItemAttributeValue("TRANSACTION_ID");
    String cTxnId = opPubItemTmp.getPubItemAttributeValue("CURRENT_TXN_ID");
    String tempIdFlag = opPubItemTmp.getPubItemAttributeValue("TEMP_ID_FLAG");

    if (cTxnId != null && !cTxnId.equals("")) {
      parentTxnId = cTxnId;
    } else {
      parentTxnId = pTxnId;
    }
    return parentTxnId;

  }

  /**
   * Hides both message areas and clears serial and lot selections. The remaining quantity restarts
   * at the requested quantity, or "0" when none is entered.
   */
  public static void refreshExpressMaterialDefaults(ExpressMaterial newMaterial) {
    eAMUtility.setFieldFromValue(false, "#{viewScope.showMessage}");
    eAMUtility.setFieldFromValue(false, "#{viewScope.showSerialLotMessage}");
    newMaterial.setSelectedSerials("");
    newMaterial.setSelectedLots("");
    newMaterial.setSelectedSerialsList(new ArrayList<>());
    if (newMaterial.getQuantity() != null &&
        !"".equals(newMaterial.getQuantity())) {
      newMaterial.setRemainingQuantity(newMaterial.getQuantity());
    } else {
        newMaterial.setRemainingQuantity("0");
    }

  }

  /**
   * Clears the MatRebSelected flag and every saved and selected rebuild key, so the next express
   * issue starts with no rebuild link.
   */
  public static void clearRebWOPageFlowScopes() {
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSelected}");

    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedWONumber}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedItemId}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedItemName}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.MatRebSavedSerial}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedActivityId}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedActivityName}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSavedItemId}");

    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedItemId}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedItemName}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedWONumber}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedSerial}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedActivityId}");
    eAMUtility.setFieldFromValue("",
                                 "#{pageFlowScope.MatRebSelectedActivityName}");
  }
  
  /**
   * A line exists if the synced material row has an access id or, failing that, the temp material
   * row has a transaction id, each keyed by work order, operation and item.
   */
  public boolean isExistingMaterialLine(String wipEntityId, String opSeqNum, String inventoryItemId) {
      boolean materialsExists = false;
      List<PubItemAttribute> primaryKeys = new ArrayList<PubItemAttribute>();
    primaryKeys.add(new PubItemAttribute("WIP_ENTITY_ID", wipEntityId));
    primaryKeys.add(new PubItemAttribute("OPERATION_SEQ_NUM", opSeqNum));
    primaryKeys.add(new PubItemAttribute("ITEM_ID", inventoryItemId));

        List<String> attributesToLoad = new ArrayList<String>();
    attributesToLoad.add("ACCESS_ID");


    PubItem opPubItem =
      new PubItem("EAM_M_OP_MATERIALS", primaryKeys, attributesToLoad);
    String accessId = opPubItem.getPubItemAttributeValue("ACCESS_ID");
    if (accessId != null && !"".equals(accessId)) {
        materialsExists = true;
    }

    if (!materialsExists) {
      List<PubItemAttribute> primaryKeysTmp = new ArrayList<PubItemAttribute>();
      primaryKeysTmp.add(new PubItemAttribute("WIP_ENTITY_ID", wipEntityId));
      primaryKeysTmp.add(new PubItemAttribute("OPERATION_SEQ_NUM", opSeqNum));
        primaryKeysTmp.add(new PubItemAttribute("ITEM_ID", inventoryItemId));
      List<String> attributesToLoadForTmp = new ArrayList<String>();
      attributesToLoadForTmp.add("TRANSACTION_ID");

      PubItem opPubItemTmp =
        new PubItem("EAM_M_OP_MATERIALS_TMP", primaryKeysTmp,
                    attributesToLoadForTmp);
      String pTxnId = opPubItemTmp.getPubItemAttributeValue("TRANSACTION_ID");

      if (pTxnId != null && !pTxnId.equals("")) {
        materialsExists = true;
      }
    }    
    return materialsExists;
  }

    /**
     * With multi-select on, a plain quantity above 1 hides the rebuildable section, for example 2
     * hides it. A quantity of 1, a lower one or an empty field shows it, matching the rule in
     * issueMaterial.
     */
    public void onDirectItemValueChange(ValueChangeEvent valueChangeEvent) {
        BigDecimal issueQuantityDecimal =
          (BigDecimal) eAMUtility.getValueFromBinding("#{pageFlowScope.nonControlledIssueQuantity}",
                                                      BigDecimal.class);
        boolean multiRebuildMatSelect =
          (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                   Boolean.class);
        if (multiRebuildMatSelect && issueQuantityDecimal != null &&
            issueQuantityDecimal.compareTo(new BigDecimal(1)) > 0) {
          eAMUtility.setFieldFromValue(false,
                                       "#{viewScope.renderRebuildable}");
        } else {
          eAMUtility.setFieldFromValue(true,
                                       "#{viewScope.renderRebuildable}");
        }
    
    }

    /**
     * Express counterpart: only Normal materials with multi-select on and a quantity above 1 hide
     * the rebuildable section. A quantity that does not parse (or any other exception) leaves the
     * section as it was and shows the alphanumeric error with the value as {0}.
     */
    public void onExpressDirectItemValueChange(ValueChangeEvent valueChangeEvent) {
        boolean multiRebuildMatSelect =
          (Boolean) eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.rebuillableMultiSelectEnabled}",
                                                   Boolean.class);
        boolean hasValidationError = false;
        String statusMessage =  "";
        ExpressMaterial newMaterial;
        try {
            Object dcProvider =
              AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial) dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }        
        try {
            if(multiRebuildMatSelect && newMaterial != null  && newMaterial.getMaterialType().equals("Normal") && newMaterial.getQuantity() != null && new Double(newMaterial.getQuantity()) > 1){
                eAMUtility.setFieldFromValue(false, "#{viewScope.renderRebuildable}");
            } else {
                eAMUtility.setFieldFromValue(true, "#{viewScope.renderRebuildable}");
            }
        } catch (Exception e) {
            hasValidationError = true;
            Object[] warningArgs = new Object[] { newMaterial.getQuantity() };
            statusMessage =
                new MessageFormat(AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_ALPHANUMERIC_QTY_ERROR}").toString())
                    .format(warningArgs);
        }
        if(hasValidationError) {
            eAMUtility.setFieldFromValue(true, "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
            eAMUtility.setFieldFromValue("error", "#{viewScope.status}");             
        }
    }
}
