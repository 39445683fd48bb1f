/*
 * Drives the create, view and header-update pages of a maintenance work order on a mobile client
 * by moving values between EL scopes, page bindings and data controls. The screen model is the
 * WorkOrder returned by ModelWorkOrderList.getNewWo(). Most actions fill or read it together with
 * pageFlowScope keys prefixed createWO_, and the viewScope status, message and showMessage values
 * carry each outcome to the page. Offline, work is queued as parent and child offline transactions
 * plus rows in local temp tables, including operations, resources and materials copied from an
 * activity's routing; online, the same JSON payload is posted to a REST endpoint and the XML reply
 * is parsed. setupDefaultValues seeds the page before use, the create and save actions call
 * updateUIControls after success to switch from CREATE to VIEW, and navigation to operation,
 * completion and attachment pages goes through container JavaScript calls.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.api.JSONBeanSerializationHelper;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.json.JSONObject;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVO;
import oracle.apps.eam.mobile.model.response.WOManagerResponseVORow;
import oracle.apps.eam.mobile.model.workorder.ModelWorkOrderList;
import oracle.apps.eam.mobile.model.workorder.Operation;
import oracle.apps.eam.mobile.model.workorder.Resource;
import oracle.apps.eam.mobile.model.workorder.WorkOrder;
import oracle.apps.eam.mobile.model.workrequest.WorkRequest;
import oracle.apps.eam.mobile.offline.OffLineSequence;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.offline.PubItem;
import oracle.apps.eam.mobile.offline.PubItemAttribute;
import oracle.apps.eam.mobile.offline.TempTableSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.org.EamOrgLovVO;
import oracle.apps.eam.mobile.org.EamOrgLovVORow;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.EAMRestUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.WoOperationsVO;
import oracle.apps.eam.mobile.wrkorder.WorkOrderResultsVO;
import oracle.apps.eam.mobile.wrkorder.WorkOrderResultsVORow;
import oracle.apps.fnd.mobile.attachment.AttachmentTmpList;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.util.EBSXML;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * This class code functionality of Work Order Create page.
 */
public class CreateWorkOrderPageBean {
    public CreateWorkOrderPageBean() {
        super();
    }


    /**
     * This method will simply invoke the native camera method using camera as the picture source.
     * @param actionEvent 
     */
    public void takePicture(ActionEvent actionEvent) {
        invokeGetPicture(1);
    }


    /**
     * This method will simply invoke the native camera method using photo library as the picture source.
     * @param actionEvent 
     */
    public void selectPhotoLibraryPicture(ActionEvent actionEvent) {
        invokeGetPicture(0);
    }

    /**
     * This method invoke the native camera method.
     * @param sourceType 
     */
    private void invokeGetPicture(int sourceType) {
        // The utility returns a file URI for the chosen picture source. A null or empty result
        // ends the method with no further work; only a real URI leads on to looking up the
        // AttachmentTmpList data control.
        String fileURI = eAMUtility.getCameraImageFileURI(sourceType);
        if (fileURI != null && !fileURI.equals("")) {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
        }
    }

    /**
     * Helper method to obtain a handle to the AttachmentTmpList ADFmf data control and return the attachment list as a List/Map.
     * @return List
     */
    private List invokeObtainAttachmentList() {
        // Any lookup or cast failure, such as a provider that is not an AttachmentTmpList, is
        // wrapped in AdfException so the framework reports it. A null result can only come from
        // obtainAttachmentTmpListAsList itself returning null.
        List attchList = null;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
            attchList = 
                    ((AttachmentTmpList)dcProvider).obtainAttachmentTmpListAsList();
        } catch (Exception e) {
            throw new AdfException(e);
        }
        return attchList;
    }

    /**
     * Helper method to get a handle on s the AttachmentTmpList ADFmf DataControl.
     * @return AttachmentTmpList
     */
    private AttachmentTmpList invokeObtainAttachmentTmpListDC() {
        // Same lookup as invokeObtainAttachmentList, but it returns the data control so callers
        // can read, upload and reset the list. Because the cast sits inside the try, a wrong
        // provider type surfaces as AdfException rather than a bare ClassCastException. createWO
        // and the online branch of createExpressWO test the result for null before use.
        AttachmentTmpList attchListDC = null;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
            attchListDC = ((AttachmentTmpList)dcProvider);
        } catch (Exception e) {
            throw new AdfException(e);
        }
        return attchListDC;
    }

    /**
     * Action listener for button with action api.resetAttachmentList().
     * @param actionEvent 
     */
    public void resetAttachmentList(ActionEvent actionEvent) {
        // Clears the hasAttachments page-flow flag first, then empties the temporary list.
        // postTxnAttachmentprocessing performs the same two steps after a posted transaction, so
        // both entry points leave the flag and the list in the same state.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                  Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        Object dcProvider =
            AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
        ((AttachmentTmpList)dcProvider).resetList();
    }
    
    /**
     * Helper method to process the attachment UI elements after a successful post transaction.
     */
    private void postTxnAttachmentprocessing(){
        // Clear the attachment flag and the temporary attachment list
        // now that the transaction has been processed.
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                  Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        Object dcProvider =
            AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
        ((AttachmentTmpList)dcProvider).resetList();       
    }

    /**
     * Action listener on hte finish button for create work order
     * @param actionEvent 
     */
    public void createWO(ActionEvent actionEvent) throws Exception {
        // With self-assignment on, creation waits for selfAssignPopupOpen, which sets
        // viewScope.go_forward to 'Y' only when the work order passes its checks. It is called
        // here only while go_forward is non-null and not yet 'Y'. A null selfAssign value cannot
        // be unboxed, so the page must seed createWO_selfAssignOp, as setupDefaultValues does with
        // false.
        Boolean selfAssign =
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_selfAssignOp}",
                                           Boolean.class);
        String goForward =
            (String)eAMUtility.getValueFromBinding("#{viewScope.go_forward}",
                                                   String.class);
        if (selfAssign && goForward != null && !goForward.equals("Y")) {
            selfAssignPopupOpen(actionEvent);
        }
        // Read again because selfAssignPopupOpen may have just set go_forward to 'Y'. If it opened
        // a popup instead, go_forward keeps its earlier value and the create below is skipped on
        // this call.
        goForward =
                (String)eAMUtility.getValueFromBinding("#{viewScope.go_forward}",
                                                       String.class);
        // with self assignment on, only go ahead once the popup has been confirmed
        if (!selfAssign ||
            ((goForward != null) &&
             (!goForward.equals("") && !goForward.equals("N")))) {
            String defaultedDept = "";
            String wipParamsDep =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_wipParams_owningDepartment}",
                                              String.class);
            String activityDep =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_activity_owningDepartment}",
                                              String.class);
            String assetDep =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_asset_owningDepartment}",
                                              String.class);
            String screenDeptValue =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartment}",
                                                  String.class);
            // The placeholder 'NONE' in the screen department is replaced by the first non-empty
            // owning department in the order activity, asset, WIP parameters, and otherwise by an
            // empty string. For example, activity '' with asset 'D1' and WIP 'D2' yields 'D1'. All
            // four page-flow values must be non-null because equals is called on them directly.
            if (screenDeptValue.equals("NONE")) {
                if (!activityDep.equals("")) {
                    eAMUtility.setFieldFromValue(activityDep,
                                        "#{pageFlowScope.createWO_owningDepartment}");
                } else if (!assetDep.equals("")) {
                    eAMUtility.setFieldFromValue(assetDep,
                                        "#{pageFlowScope.createWO_owningDepartment}");
                } else if (!wipParamsDep.equals("")) {
                    eAMUtility.setFieldFromValue(wipParamsDep,
                                        "#{pageFlowScope.createWO_owningDepartment}");
                } else
                    eAMUtility.setFieldFromValue("",
                                        "#{pageFlowScope.createWO_owningDepartment}");

            }
            // Executes the bound createWorkOrder method with no arguments. The outcome is not
            // taken from the return value; it is read back afterwards from the status, message and
            // pk1Value bindings, so those reads must come after this call.
            MethodExpression me = AdfmfJavaUtilities.getMethodExpression("#{bindings.createWorkOrder.execute}",
                                                              Object.class,
                                                              new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
            Boolean status =
                (Boolean)eAMUtility.getValueFromBinding("#{bindings.status.inputValue}",
                                               Boolean.class);
            // showMessage is bound to the negated status, so the message area is raised on failure
            // and left off after success, when this page navigates back instead. Status and
            // message are also copied into viewScope for the page to display.
            eAMUtility.setFieldFromBinding("#{!bindings.status.inputValue}", "#{viewScope.showMessage}",
                                       Boolean.class);
            eAMUtility.setFieldFromBinding("#{bindings.status.inputValue}",
                                                             "#{viewScope.status}",
                                                             String.class);
            eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}",
                                           "#{viewScope.message}",
                                           String.class);
            try {
                if (status) {
                    // Reached only on success. pk1Value supplies the new work order's id, which
                    // keys the online attachment upload. The offline branch ties attachments to
                    // OfflineTransaction.currentTransactionId instead.
                    String wipEntityId =
                        (String)eAMUtility.getValueFromBinding("#{bindings.pk1Value.inputValue}",
                                                               String.class);
                    // Now that we know that the create WO transaction has been successfully created we can upload any attached photos
                    AttachmentTmpList attchTmpListDC =
                        invokeObtainAttachmentTmpListDC();
                    String uploadFailureMessage = "";
                    boolean uploadPictureStatus = false;
                    if (attchTmpListDC != null) {
                        String mOrgId =
                            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                          String.class);
                        String uploadDescription =
                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",
                                                          String.class);
                        if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
                            // Each temporary attachment is queued as a dependent CREATE_ATTACHMENT
                            // transaction under the current offline transaction id and is named by
                            // its position; for example, the third image becomes IMG_2.jpg.
                            // uploadPictureStatus holds the latest call's result.
                            for (int i = 0;
                                 i < attchTmpListDC.getAttachmentTmpList().length;
                                 i++) {
                                String fileURI =
                                    attchTmpListDC.getAttachmentTmpList()[i].getLocalFile();
                                String fileName = "IMG_" + i + ".jpg";
                                String attachmentPayloadOffline =
                                    AttachmentUtil.createUploadAttachmentPayloadOffline("MAINTENANCE_JOB_ATTACHMENTS",
                                                                                        uploadDescription,
                                                                                        fileURI,
                                                                                        fileName,
                                                                                        "EAM_WORK_ORDERS",
                                                                                        mOrgId,
                                                                                        OfflineTransaction.currentTransactionId);
                                uploadPictureStatus =
                                        OfflineTransaction.createDependentTransaction("CREATE_ATTACHMENT",
                                                                                      attachmentPayloadOffline);
                            }
                            // The shared current transaction id is blanked once all attachments
                            // are queued, so later code reading it no longer sees this work
                            // order's transaction, and the temporary list is emptied.
                            OfflineTransaction.currentTransactionId = "";
                            attchTmpListDC.resetList();
                        } else {
                            // Online, the whole temporary list uploads in one call keyed by the
                            // new wipEntityId with entity EAM_WORK_ORDERS. On a false result the
                            // localized upload-failure text is kept and later appended to the
                            // message handed back to the previous page.
                            uploadPictureStatus =
                                    attchTmpListDC.uploadAttachments("MAINTENANCE_JOB_ATTACHMENTS",
                                                                     uploadDescription,
                                                                     "EAM_WORK_ORDERS",
                                                                     mOrgId,
                                                                     wipEntityId,
                                                                     null,
                                                                     null,
                                                                     null);
                            if (!uploadPictureStatus) {
                                uploadFailureMessage =
                                        (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD_FAILURE}",
                                                                      String.class);
                            }
                        }
                    }
                    // The EL expression '#{1==1}' evaluates to true, so the calling page sees
                    // assetTransaction_done set. Its message becomes the create message with any
                    // upload-failure text appended directly, with no separator: 'Created.' plus
                    // 'Upload failed' gives 'Created.Upload failed'.
                    eAMUtility.setFieldFromBinding("#{1==1}",
                                              "#{pageFlowScope.assetTransaction_done}",
                                              Boolean.class);
                    String tmpMessage =
                        (String)eAMUtility.getValueFromBinding("#{bindings.message.inputValue}",
                                                               String.class);
                    eAMUtility.setFieldFromValue(tmpMessage +
                                               uploadFailureMessage,
                                               "#{pageFlowScope.assetTransaction_message}");
                    // Navigation back through the container's doNavigation with the '__back'
                    // outcome happens only after a successful create. On failure the page stays,
                    // with showMessage raised.
                    AdfmfContainerUtilities.invokeContainerJavaScriptFunction(
                                                                              AdfmfJavaUtilities.getFeatureId(),
                                                                              "adf.mf.api.amx.doNavigation",
                                                                              new Object[] {
                                                                              "__back" });
                }
            } catch (Exception e) {
                // Any exception after the create is printed, then rethrown wrapped in a new
                // Exception, so the original is available as its cause.
                e.printStackTrace();
                throw new Exception(e);
            }
        }
    }

    /**
     * Copies an activity's template routing into the offline temp tables under woTransaction: one
     * EAM_M_OPERATIONS_TMP row per routing step, then that step's resources and BOM materials. It
     * returns false when no connection is available or any query throws, and otherwise returns the
     * AND of the inserts. Because each insert is guarded by statusOk &&, the first failed insert
     * stops all later inserts while the queries continue. An activity without routing rows returns
     * true with nothing written.
     */
    public boolean createActivityRoutingsBom(WorkOrder woScreen, String orgId, String activityId, String woTransaction){
        AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "Start");
        boolean statusOk =true;
        
        // All queries run on the shared local database connection. When none is available the
        // method returns false before preparing anything, so no statement needs closing.
        Connection conn = Synchronizer.getConnection();
        if (conn == null) {
            AppLogger.logInfo(OfflineTransaction.class, "createActivityRoutingsBom", "connection is null");
            return false;
        }
        PreparedStatement routeStmt = null;
        PreparedStatement resStmt = null ;
        PreparedStatement bomStmt = null ;
        
        try
        {
            // Ordering by operation_seq_num makes operationCount below match each step's position;
            // for example, steps 10, 20 and 30 get counts 1, 2 and 3.
            String sql = "SELECT operation_sequence_id, operation_seq_num, standard_operation_id, department_id, " + 
                                "description, shutdown_type FROM eam_m_activity_route WHERE organization_id = ? AND activity_id = ? " + 
                                "ORDER BY operation_seq_num \n";
        
        
            // The join with EAM_M_BOM_RESOURCES supplies each resource's type. Rows are selected
            // per routing step through operation_sequence_id rather than operation_seq_num.
            String resSql = "SELECT ares.resource_id, ares.resource_code, ares.uom_code, ares.resource_seq_num, ares.department_id, ares.operation_seq_num, bres.resource_type " + 
                            " FROM eam_m_activity_resource ares, EAM_M_BOM_RESOURCES bres " +
                            " WHERE ares.organization_id =  bres.organization_id AND ares.resource_id = bres.resource_id" +
                            " AND " +
                            " ares.organization_id = ? AND ares.activity_id = ? AND operation_sequence_id = ? \n";
            
            // A BOM line is returned for a step when its operation_seq_num equals either the
            // step's sequence number or the step's position. For the first step, sequence 10,
            // lines stored at 10 or at 1 come back; for the third step, sequence 30, lines at 30
            // or at 3 come back.
            final String bomSql =
                "SELECT operation_seq_num, inventory_item_id, required_quantity, supply_subinventory, supply_locator_id, auto_request_material FROM eam_m_activity_bom " +
                "WHERE organization_id = ? AND activity_id = ? AND (operation_seq_num = ? OR operation_seq_num = ?) \n";
        
    
            // All three statements are prepared once and re-bound for every routing row. Each
            // catch closes them and rolls back before returning false, and finally closes them
            // again, which JDBC treats as a no-op on an already closed statement.
            routeStmt = conn.prepareStatement(sql);
            bomStmt = conn.prepareStatement(bomSql);
            resStmt = conn.prepareStatement(resSql);
            AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "Processing Routings");
            routeStmt.setString(1, orgId);
            routeStmt.setString(2, activityId);
            ResultSet routeRs = routeStmt.executeQuery();
            
            // Counts routing rows as they are read, giving each step its 1-based position. The
            // count feeds the fourth BOM parameter and the first-step check on BOM sequence 1.
            Integer operationCount = 0;
            while (routeRs.next()) {
                operationCount++;
                
                String opSeqId = routeRs.getString("operation_sequence_id");
                String opSeqNum            = routeRs.getString("operation_seq_num");
                String stdOpId             = routeRs.getString("standard_operation_id");
                String deptId              = routeRs.getString("department_id");
                String descr               = routeRs.getString("description");
                String shutType            = routeRs.getString("shutdown_type");                  
                
                // Each routing step becomes an incomplete operation on the new work order. Its
                // dates come from ScheduledStartDate and ScheduledCompletionDate, which
                // createExpressWO fills with server-format strings before calling here.
                Operation newOp = new Operation();
                newOp.setWipEntityId              ( woScreen.getWipEntityId() );
                newOp.setDepartmentId               ( deptId );
                newOp.setDescription                ( descr );
                newOp.setCompleteFlag               ( "N" );
                newOp.setOperationSeqNumber         ( opSeqNum);
                newOp.setShutDownType               ( shutType );
                newOp.setCompletionRequiredFlag     ( "N");
                newOp.setTransactionType            ( "2");
                newOp.setStartDate                  ( woScreen.getScheduledStartDate() );
                newOp.setCompletionDate             ( woScreen.getScheduledCompletionDate());
                // The access id is 'DUMMY' followed by the work order id and the sequence number;
                // for example, id 1005 with step 10 gives 'DUMMY100510'. The default operation in
                // createExpressWO uses the same pattern with '10'.
                newOp.setAccessId("DUMMY" + woScreen.getWipEntityId() +  opSeqNum  );

                // Once statusOk is false, the && skips addRecordToTempTable, so no further rows
                // are written for this work order even though the loops keep reading.
                statusOk= statusOk && TempTableSupport.addRecordToTempTable("EAM_M_OPERATIONS_TMP", TempTableSupport.operToList(woTransaction, "", "Y", newOp));
            
             
                //now add all the related resources
                AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "Processing Resources");
                resStmt.setString(1, orgId);
                resStmt.setString(2, activityId);
                resStmt.setString(3, opSeqId);

                // resStmt was re-bound just above, so this result set holds only the current
                // step's resources. A step with no resources writes no resource row.
                ResultSet resRs = resStmt.executeQuery();
                while (resRs.next()) {
                    String resId        = resRs.getString("resource_id");
                    String resCode      = resRs.getString("resource_code");
                    String uomCode      = resRs.getString("uom_code");
                    
                    String resSeqNum    = resRs.getString("resource_seq_num");
                    String deptCode     = resRs.getString("department_id");
                    String operationSeqNumber   = resRs.getString("operation_seq_num");
                    String resType = resRs.getString("resource_type");

                    Resource newRes = new Resource();
                    
                    // Resources inherit the work order id, operation sequence and dates from the
                    // operation built above. Quantity is fixed at 1, and the type comes from the
                    // joined BOM resource table.
                    newRes.setWipEntityId(newOp.getWipEntityId () );
                    newRes.setOperationSeqNumber (newOp.getOperationSeqNumber ());
                    newRes.setStartDate  ( newOp.getStartDate());
                    newRes.setCompletionDate ( newOp.getCompletionDate());


                    newRes.setResourceId ( resId );
                    newRes.setResourceCode ( resCode );
                    newRes.setQuantity  ( "1" );
                    newRes.setResourceSeqNumber ( resSeqNum );

                    newRes.setUomCode  ( uomCode );
                    newRes.setResourceType ( resType );
                    newRes.setTransactionType ( "2");
                    
                    statusOk= statusOk && TempTableSupport.addRecordToTempTable("EAM_M_OP_RESOURCES_TMP", TempTableSupport.operResToList(woTransaction, "", newRes));                    
                }
             
                
                //now add all the related materials
                AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "Processing BOM");
                bomStmt.setString(1, orgId);
                bomStmt.setString(2, activityId);
                bomStmt.setString(3, opSeqNum);
                // The fourth parameter is the step's position as text. For the first step this is
                // '1', which matches BOM lines stored against sequence 1.
                bomStmt.setString(4, operationCount.toString());

                ResultSet bomRs = bomStmt.executeQuery();

                while (bomRs.next()) {
                    String bomOpSeqNum      = bomRs.getString("operation_seq_num");
                    String itemId           = bomRs.getString("inventory_item_id");

                    String reqQty           = bomRs.getString("required_quantity");
                    String subInv           = bomRs.getString("supply_subinventory");
                    String locator          = bomRs.getString("supply_locator_id");
                    String autoRequest      = bomRs.getString("auto_request_material");

                    ExpressMaterial em = new ExpressMaterial();

                    String exOpSeqNum;
                    
                    // A BOM line at sequence 1 is moved onto the first step's real sequence only
                    // while the first step is being processed; first step 10 with BOM sequence 1
                    // gives 10. A line matched by position on a later step keeps its own number,
                    // such as 3 for the third step.
                    if (operationCount == 1 && bomOpSeqNum.equals("1")) {
                        exOpSeqNum = opSeqNum;
                    } else {
                        exOpSeqNum = bomOpSeqNum;
                    }
                    
                    em.setOrganizationId                ( orgId );
                    em.setWipEntityId                   ( woScreen.getWipEntityId() );
                    em.setOperationSeqNumber            ( exOpSeqNum );
                    // Null item, quantity, subinventory and locator values become empty strings.
                    // Issued quantity starts at 0, revision, lots and serials are empty, and the
                    // row is flagged as a new offline transaction.
                    em.setInventoryItemId               ( itemId==null?"":itemId );
                    em.setQuantity                      ( reqQty==null?"":reqQty );
                    em.setIssuedQuantity                ( "0" );
                    em.setSubInventory                  ( subInv==null?"":subInv );
                    em.setLocator                       ( locator==null?"":locator);
                    em.setRevision                      ( "");
                    em.setSelectedLots                  ( "");
                    em.setSelectedSerials               ( "");
                    em.setIsNewOfflineTxn               ( "Y");                  
                    
                    statusOk= statusOk && TempTableSupport.addRecordToTempTable("EAM_M_OP_MATERIALS_TMP", TempTableSupport.MateriaToList(woTransaction, em));
                }
                
            }
        } catch (SQLException sqle) {
            // On an SQL error the error is logged, the statements are closed and the connection is
            // rolled back. Failures during this cleanup are ignored, so the method still returns
            // false.
            AppLogger.logError(OfflineTransaction.class, "createActivityRoutingsBom()", " SQLException=" + sqle.getMessage());
            AppLogger.logException(OfflineTransaction.class, "createActivityRoutingsBom()", sqle);
            try {
                if (routeStmt != null) routeStmt.close();
                if (resStmt != null) resStmt.close();
                if (bomStmt != null) bomStmt.close();
                conn.rollback();
            } catch (SQLException e) {

                // nothing to do here!
            }
            return false;
        } catch (Exception e) {
            // Any other exception, for example a runtime error while building rows, follows the
            // same path: log, close, roll back and return false.
            AppLogger.logError(OfflineTransaction.class, "createActivityRoutingsBom()", " Exception=" + e.getMessage());
            AppLogger.logException(OfflineTransaction.class, "createActivityRoutingsBom()", e);
            try {
                if (routeStmt != null) routeStmt.close();
                if (resStmt != null) resStmt.close();
                if (bomStmt != null) bomStmt.close();
                conn.rollback();
            } catch (SQLException e1) {
                // do nothing
            }
            return false;
        } finally {
                // Runs on every exit, including the early returns in both catch blocks, and
                // releases the three statements. A close failure is ignored.
                try {            
                    if (routeStmt != null) routeStmt.close();
                    if (resStmt != null) resStmt.close();
                    if (bomStmt != null) bomStmt.close();
                } catch (SQLException e) {
                // nothing to do here
                }
            }
            // Reached only when no exception occurred, so the returned value reflects the inserts
            // alone.
            AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "End");
            return statusOk;
        }
    

    /**
     * Runs the bound initWorkOrderListByWipEntityId method with no arguments.
     * copyFromWorkOrderListToExpressModelWoScreen searches the list this produces, so after a
     * create the two are called in that order.
     */
    private void initWorkOrderListByWipEntityId() {
                    MethodExpression me =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderListByWipEntityId.execute}",
                                                               Object.class,
                                                               new Class[] {
                                                             });
                    me.invoke(AdfmfJavaUtilities.getELContext(),
                              new Object[] {});
                }

                /**
                 * Runs the bound initWorkOrderSummary method, the same binding openPopUp invokes.
                 * It refreshes summary values after uploads and before the completion page is
                 * opened.
                 */
                private void initWorkOrderSummaryByWipEntityId() {
                    MethodExpression me =
                        AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderSummary.execute}",
                                                               Object.class,
                                                               new Class[] {
                                                             });
                    me.invoke(AdfmfJavaUtilities.getELContext(),
                              new Object[] {});
                }

    /**
     * Finds the row in the WorkOrderResultsVO list whose wipEntityId equals the screen model's,
     * then overwrites the screen model's header fields with that row's values. The screen id must
     * parse as an integer. No match throws AdfException with 'Work Order not found', and every
     * exception, including a failed parse, is logged and rethrown as AdfException.
     */
    private void copyFromWorkOrderListToExpressModelWoScreen(){
        
        AppLogger.logInfo(CreateWorkOrderPageBean.class, "copyFromWorkOrderListToExpressModelWoScreen()",  "Start");

        WorkOrderResultsVORow[] woList = null;
        WorkOrder woScreen = null;
        try {
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("WorkOrderResultsVO");
            woList =
                    ((WorkOrderResultsVO)dcProvider).getWorkOrderList();
            Object woOperationsDcProvider =
                AdfmfJavaUtilities.getDataControlProvider("WoOperationsVO");
            ((WoOperationsVO)woOperationsDcProvider).getWoOperationList();
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            woScreen =
                    ((ModelWorkOrderList)dcProvider).getNewWo();

            boolean found = false;
            WorkOrderResultsVORow woRow = null;
            // A linear scan that stops at the first match. The screen id is parsed with new
            // Integer, so '1005' matches a row id of 1005, while a blank id throws
            // NumberFormatException.
            for (int i = 0; i < woList.length; i++) {
                woRow = woList[i];
                if (woRow.getWipEntityId().intValue() ==
                    new Integer(woScreen.getWipEntityId()).intValue()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new AdfException(new Exception("Work Order not found"));
            }
            if (woRow != null) {
                String tempIdsEnabled = null;
                // tempIdsEnabled is 'Y' exactly when the row carries a non-empty transaction id,
                // and 'N' when that id is null or empty.
                if (woRow.getTransactionId() != null &&
                    !woRow.getTransactionId().equals("")) {
                    tempIdsEnabled = "Y";
                } else {
                    tempIdsEnabled = "N";
                }

                woScreen.setTempIdsEnabled(tempIdsEnabled);
                woScreen.setTransactionId(woRow.getTransactionId());

                String orgId =
                    (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                  String.class);

                woScreen.setOrganizationId(orgId);
                woScreen.setWipEntityId(woRow.getWipEntityId().toString());
                woScreen.setWipEntityName(woRow.getWipEntityName());
                woScreen.setDescription(woRow.getDescription());
                woScreen.setActivityName(woRow.getActivityName());
                woScreen.setStatusId(woRow.getUserDefinedStatusId().toString());

                woScreen.setScheduledStart(woRow.getScheduledStartDate());
                woScreen.setScheduledEnd(woRow.getScheduledCompletionDate());
                woScreen.setWorkOrderType(woRow.getWorkOrderTypeCode());
                woScreen.setShutdownType(woRow.getShutdownType());
                // A null priority maps to null instead of being converted to text.
                woScreen.setPriorityId(woRow.getPriority() != null ?
                                       woRow.getPriority().toString() : null);
                woScreen.setDepartmentCode(woRow.getWoOwningDepartment());
                woScreen.setDepartmentId(woRow.getWoOwningDepartmentId().toString());
                woScreen.setAccountClassCode(woRow.getClassCode());
                
                woScreen.setWorkRequestNumber(woRow.getRequestNumber());
                
                
                woScreen.setAssetGroupId(woRow.getInventoryItemId().toString());
                woScreen.setAssetNumber(woRow.getInstanceNumber());
                woScreen.setAssetGroupName(woRow.getConcatenatedSegments());
                woScreen.setAssetInstanceId(woRow.getMaintenanceObjectId().toString());
                woScreen.setAssetSerialNumber(woRow.getAssetSerialNumber());
                
                woScreen.setDescriptiveText(woRow.getDescriptiveText());
                // The firm planned flag is set to '1' whatever the row holds, matching the value
                // createExpressWO sent.
                woScreen.setFirmPlannedFlag("1");
                woScreen.setStatusType(woRow.getStatusType());
                woScreen.setPastDue(woRow.getIsPastDue());
                woScreen.setCompletionAllowed(woRow.getWorkOrderCompletedLocally());
                woScreen.setPendingFlag(woRow.getPendingFlag());
            }
     
        } catch (Exception e) {
            AppLogger.logException(CreateWorkOrderPageBean.class, "copyFromWorkOrderListToExpressModelWoScreen()",  e);
            throw new AdfException(e);
        }
        AppLogger.logInfo(CreateWorkOrderPageBean.class, "copyFromWorkOrderListToExpressModelWoScreen()",  "End");
    }
    
    /**
     * Express creation validates the screen model, then takes one of two paths. Offline it queues
     * the work order as a parent transaction with temp-table rows and child attachment
     * transactions; online it posts the work order to the REST endpoint and uploads attachments.
     * Either way, success switches the page to VIEW mode and reloads the model from the work order
     * list.
     */
    public void createExpressWO(ActionEvent actionEvent){

              AppLogger.logInfo(CreateWorkOrderPageBean.class, "createExpressWO()", "Start");
              String CREATE_REQUEST_URI =  "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WO";      //note this is using the same method as the update. This is NOT an error     
              try {
                    String orgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
                            
                    List<WorkOrder> modelWoList = null;
                    Object dcProvider =
                        AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                    WorkOrder woScreen =
                            ((ModelWorkOrderList)dcProvider).getNewWo();
                    AppLogger.logInfo(CreateWorkOrderPageBean.class, "createExpressWO()", "Validations Start");
                    try {
                        boolean valOk = true;
                        String valMessage = null;
                        
                        // The nested checks stop at the first problem in the order name, asset,
                        // status, department, start date, end date, date order, so only one
                        // message is shown; a missing name hides a missing asset. Status '-1' is
                        // the list's nothing-selected value.
                        if (woScreen.getWipEntityName() == null || woScreen.getWipEntityName().equals(""))
                        {
                            valOk = false;
                            valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WORK_ORDER_NUMBER_NOT_EMPTY}", String.class);
                        } else {
                            if (woScreen.getAssetInstanceId() == null || woScreen.getAssetInstanceId().equals("") )
                            {
                                valOk = false;
                                valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ASSET_NUMBER_NOT_EMPTY}", String.class);
                            } else 
                            {
                               if (woScreen.getStatusId() == null || woScreen.getStatusId().equals("-1") )
                               {
                                    valOk = false;
                                    valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_STATUS_NOT_EMPTY}", String.class);
                                } else 
                                {
                                    if (woScreen.getDepartmentId() == null || woScreen.getDepartmentId().equals("") )
                                    {
                                        valOk = false;
                                        valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_DEPARTMENT_NOT_EMPTY}", String.class);
                                    } else 
                                    {

                                        
                                        if (woScreen.getScheduledStart() == null)
                                        {
                                            valOk = false;
                                            valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_NOT_EMPTY}", String.class);
                                        } else
                                        {
                                            if (woScreen.getScheduledEnd() == null)
                                            {
                                                valOk = false;
                                                valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_END_DATE_NOT_EMPTY}", String.class);
                                            } else 
                                            {
                                                // A negative result from diffDatesSecs for start and
                                                // end is reported as start after end. Equal start
                                                // and end dates pass.
                                                if (EAMDateUtil.diffDatesSecs(woScreen.getScheduledStart(), woScreen.getScheduledEnd()) < 0)
                                                {
                                                    valOk = false;
                                                    valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_START_DATE_AFTER_END_DATE}", String.class);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // The accounting class check sits outside the chain, so an empty class
                        // fails validation and replaces any earlier message with its own.
                        if(woScreen.getAccountClassCode() == null || "".equals(woScreen.getAccountClassCode()))
                        {
                            valOk = false;
                            valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_ACCOUNTING_CLASS_NOT_EMPTY}", String.class);
                        }
                        
                        // Offline only. The name must be unique among downloaded work orders and
                        // among work orders staged in transactions whose status_id is '20',
                        // compared case-insensitively by upper-casing both sides.
                        if ("Y".equals(eAMAppGlobal.isOfflineMode()))
                        {                                                
                            Connection conn = Synchronizer.getConnection();    
                            // look for an existing Work Order by that name
                            String pwipEntityName = woScreen.getWipEntityName();
                            String pdescription = woScreen.getDescription();
                            
                            // Without a connection the name cannot be checked, so validation fails
                            // with a fixed English message instead of a bundle text.
                            if (conn == null) {
                                    
                                valOk = false;
                                valMessage = "Unable to validate Work Order Number";
                            } else {                                                        
                                try {
                                    
                                    PreparedStatement pstmt=null;                                                                   
                                    // check if WO exists in eam_m_work_orders (already downloaded) or in a pending offline transaction
                                    String sql = "select wo.wip_entity_name from eam_m_work_orders wo where UPPER(wo.wip_entity_name)=?\n" +   //This query checks on a downloaded work order
                                    "union \n" +
                                    "select wt.wip_entity_name from eam_m_work_orders_tmp wt,eam_m_transactions tr where UPPER(wt.wip_entity_name)=? AND wt.transaction_id =tr.transaction_id and tr.status_id in ('20') " ;                            
                                                                                     
                                    pstmt = conn.prepareStatement(sql);

                                    // Both placeholders take the same name upper-cased with
                                    // Locale.US, which keeps case mapping independent of the
                                    // device language, for example the Turkish dotted i.
                                    pstmt.setString(1,pwipEntityName.toUpperCase(Locale.US ));                                                                    
                                    pstmt.setString(2, pwipEntityName.toUpperCase(Locale.US));        
                                    ResultSet wors = pstmt.executeQuery();
        
                                    // Any returned row means the name is taken. The bundle text is
                                    // a MessageFormat pattern whose first argument receives the
                                    // entered name.
                                    if (wors.next()) {
                                        //WO Id already exists
                                        valOk = false;                            
                                        valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_WO_DUP_ERROR}", String.class);                                        
                                        MessageFormat messageFormat= new MessageFormat(valMessage);
                                        Object[] args = { pwipEntityName};
                                        valMessage = messageFormat.format(args);
                                    }                                    
                                } catch (Exception e) {
                                    // Any query failure is treated like a missing connection and
                                    // blocks creation with the same message.
                                    valOk = false;
                                    valMessage = "Unable to validate Work Order Number";
                                }
                                // Runs only when the database check passed. A pending
                                // CREATE_WORK_ORDER transaction with the same name blocks
                                // creation; after that, the description must be shorter than 240
                                // characters, so 239 passes and 240 fails.
                                if(valOk){
                                    if(validateWOInPendingTxn(pwipEntityName)){
                                        valOk = false;                            
                                        valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_OFF_TXN_WO_DUP_ERROR}", String.class);                                        
                                        MessageFormat messageFormat= new MessageFormat(valMessage);
                                        Object[] args = { pwipEntityName};
                                        valMessage = messageFormat.format(args);  
                                    }else if(pdescription != null && pdescription.length() >= 240){
                                        valOk = false;                            
                                        valMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_WO_CREATE_DESCRIPTION_VALIDATION}", String.class);                                        
                                        MessageFormat messageFormat= new MessageFormat(valMessage);
                                        Object[] args = { pdescription};
                                        valMessage = messageFormat.format(args);  
                                    } 
                                }
                            }                            
                        }                       
                        // The outcome reaches viewScope with showMessage as the negation of
                        // status, so the message appears only on failure. On failure the method
                        // returns here, before anything is written.
                        eAMUtility.setFieldFromValue(valOk, "#{viewScope.status}");
                        eAMUtility.setFieldFromValue(valMessage, "#{viewScope.message}");
                        eAMUtility.setFieldFromValue(!valOk, "#{viewScope.showMessage}");
                         if (!valOk) return;
                        
                        // sort out some weirdness with screen fields
                        String listItemNotSelected = String.valueOf(-1);
                        if (listItemNotSelected.equals(woScreen.getWorkOrderType()) )
                            woScreen.setWorkOrderType(null); 
                        if (listItemNotSelected.equals(woScreen.getPriorityId()) )
                            woScreen.setPriorityId(null);
                        if (listItemNotSelected.equals(woScreen.getShutdownType()) )
                            woScreen.setShutdownType(null);
                        
                               
                    } catch (Exception e) {
                        // An exception in validation is only logged; the method then carries on
                        // with the creation steps below.
                        AppLogger.logException(CreateWorkOrderPageBean.class, "createExpressWO()",  e);
                    }    
                    
                    AppLogger.logInfo(CreateWorkOrderPageBean.class, "createExpressWO()", "Validations End");
                                      
                    woScreen.setTransactionType("1");  //1 = new Work Order. As this is express this is a 1 Work Order with a WO Header and Work Requests
                    woScreen.setFirmPlannedFlag("1");
                    woScreen.setOrganizationId(orgId);

                  
                   // A work request entry is added only when the screen has a request number. It
                   // refers to the request by id and is serialized as part of the work order's
                   // request list.
                   WorkRequest wr = new WorkRequest();
                    String workRequestNumber = woScreen.getWorkRequestNumber();
                    String workRequestId = woScreen.getWorkRequestId();
                    if ( workRequestNumber != null && !"".equals(workRequestNumber)) {
                      wr.setWorkRequestId(workRequestId);
                      wr.setTransactionType("1"); //  1 = create wo
                      wr.setRequestType("1");
                        woScreen.getWorkRequests().add(wr);
                    }

                    // The Date fields are converted to server date strings. The string fields go
                    // into the JSON payload and are copied into every operation row built
                    // afterwards.
                    String startDateformatted= EBSDateUtility.localDateToEBSDate(woScreen.getScheduledStart() );
                    String endDateformatted= EBSDateUtility.localDateToEBSDate(woScreen.getScheduledEnd() );
                    
                    woScreen.setScheduledStartDate(startDateformatted);
                    woScreen.setScheduledCompletionDate(endDateformatted);     
                    JSONObject jsonObj = null;                        
                    // The entire screen model, including any work request added above, is
                    // serialized, stripped by removeNullsAndTypeFromJSON and wrapped as the single
                    // Param. params.toString() is the payload for both the offline transaction and
                    // the REST call.
                    jsonObj  =  (JSONObject) JSONBeanSerializationHelper.toJSON(woScreen);
                    eAMUtility.removeNullsAndTypeFromJSON(jsonObj);                        
                    Params params = new Params();
                    Param param1 = new Param(jsonObj.toString());
                    params.addParam(param1);                        
                      
                    String woTxnId = ""; 
                    if (eAMAppGlobal.isOfflineMode().equals("Y")    ) {
                        
                        // A random UUID becomes the parent transaction id. It is stored on the
                        // model before the temp-table row is written and, when the parent is
                        // created, also in pageFlowScope as newMaterial_parentTxnId and
                        // woTransactionId.
                        UUID transactionIdUUID = UUID.randomUUID();
                        String parentTransaction = transactionIdUUID.toString();
                        woTxnId = parentTransaction;
                        woScreen.setTransactionId( parentTransaction);

                        boolean statusOk = OfflineTransaction.createParentTransaction(parentTransaction, "TXN_EXPRESS_ADD_WORKORDER", params.toString() );
                        if (statusOk) {
                            eAMUtility.setFieldFromValue(parentTransaction, "#{pageFlowScope.newMaterial_parentTxnId}");
                            eAMUtility.setFieldFromValue(woTxnId, "#{pageFlowScope.woTransactionId}");
                        }
                                                    
                        woScreen.setTransactionId(parentTransaction);
                                                
                        // The work order row, its operations and its attachment rows all use the
                        // parent id as their transaction key. The && chain means a failed step
                        // skips the steps after it.
                        statusOk = statusOk && TempTableSupport.addRecordToTempTable("EAM_M_WORK_ORDERS_TMP", TempTableSupport.woToList(parentTransaction, woScreen));
                        String activityName = woScreen.getActivityName();
                        String activityId = woScreen.getActivityId();
                                                    
                        // The test is on the activity name, while the copy is keyed by activityId.
                        // With an activity, createActivityRoutingsBom copies its routing,
                        // resources and materials. Otherwise one operation with sequence 10 in the
                        // work order's department is created, described by the
                        // EAM_DEFAULT_OPERATION_WO_DESCR text, with access id 'DUMMY' plus id plus
                        // '10'.
                        if (activityName != null && !activityName.equals("")) {
                            statusOk = statusOk && createActivityRoutingsBom(woScreen, orgId, activityId, parentTransaction);
                            
                        } else {
                            // we create a default Operation
                            Operation newOp = new Operation();
                            newOp.setWipEntityId              ( woScreen.getWipEntityId() );
                            newOp.setDepartmentId               ( woScreen.getDepartmentId() );
                            String defaultOpDesc = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DEFAULT_OPERATION_WO_DESCR}").toString();
                                                            
                            newOp.setDescription                ( defaultOpDesc);
                            newOp.setCompleteFlag               ( "N" );
                            newOp.setOperationSeqNumber         ( "10");
                            newOp.setShutDownType               ( null );
                            newOp.setCompletionRequiredFlag     ( "N");
                            newOp.setTransactionType            ( "2");
                            newOp.setStartDate                  ( woScreen.getScheduledStartDate() );
                            newOp.setCompletionDate             ( woScreen.getScheduledCompletionDate());
                            newOp.setAccessId("DUMMY" + woScreen.getWipEntityId() +  "10"  );
        
                            statusOk= statusOk && TempTableSupport.addRecordToTempTable("EAM_M_OPERATIONS_TMP", TempTableSupport.operToList(parentTransaction, "", "Y", newOp));                            
                            //But we do NOT associate any resources and any materials to it
                            AppLogger.logInfo(CreateWorkOrderPageBean.class, "createActivityRoutingsBom()",  "Processing Resources");
                            
                        } 
                        // On success the localized pattern gets the work order name as its first
                        // argument and the message is shown with status true. On failure the
                        // failure pattern is filled the same way with status false, and the header
                        // mode is not switched to VIEW.
                        if (statusOk) {                        
                            String woDiscSuccessMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_CREATION}").toString();
                            MessageFormat woDiscSuccessMessageFormat = new MessageFormat(woDiscSuccessMessage);
                            Object[] args = { woScreen.getWipEntityName() };
                            String finalMessage = woDiscSuccessMessageFormat.format(args);      
                            eAMUtility.setFieldFromValue(true, "#{viewScope.status}");
                            eAMUtility.setFieldFromValue(finalMessage, "#{viewScope.message}");
                            eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.showMessage}");                                    
                            eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.createWO_woHeaderMode}");     //changes the back function to the Work Order Summary Screen
                            eAMUtility.setFieldFromBinding("#{true}", "#{pageFlowScope.createWO_enableContextualTabs}");  //Enable the contextual tabs
                             
                        } else {
                            String woDiscFailMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_DIS_WO_CREATION_FAILURE}").toString();
                            MessageFormat woDiscSuccessMessageFormat = new MessageFormat(woDiscFailMessage);
                            Object[] args = { woScreen.getWipEntityName() };
                            String finalMessage = woDiscSuccessMessageFormat.format(args);      
                            eAMUtility.setFieldFromValue(false, "#{viewScope.status}");
                            eAMUtility.setFieldFromValue(finalMessage, "#{viewScope.message}");
                            eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.showMessage}");                                                                                       
                        }      
                       // Each temporary image becomes a child CREATE_ATTACHMENT transaction of the
                       // work order's parent, with its own UUID and a positional name such as
                       // IMG_0.jpg. Only a child that was queued gets a row in
                       // EAM_M_WO_TXN_ATTCH_TMP linking the file to the parent id.
                       if(statusOk){
                            // Process Attachments , if user created this Work order and attached images
                            AttachmentTmpList attachTmpListDC = invokeObtainAttachmentTmpListDC();
                            boolean uploadPictureStatus = false;                        
                            String mOrgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",String.class);
                            String uploadDescription =(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",String.class);
                            for (int i = 0; i < attachTmpListDC.getAttachmentTmpList().length; i++) {
                                String fileURI = attachTmpListDC.getAttachmentTmpList()[i].getLocalFile();
                                String fileName = "IMG_" + i + ".jpg";
                                String attachmentPayloadOffline = AttachmentUtil.createUploadAttachmentPayloadOffline("MAINTENANCE_JOB_ATTACHMENTS", uploadDescription, fileURI, fileName,  "EAM_WORK_ORDERS",  mOrgId, woTxnId);
                                UUID childUUID = UUID.randomUUID();
                                String transactionId = childUUID.toString();
                                uploadPictureStatus = OfflineTransaction.createChildTransaction(woTxnId, transactionId, "CREATE_ATTACHMENT", attachmentPayloadOffline);                                       
                                if(uploadPictureStatus)
                                    uploadPictureStatus = uploadPictureStatus && TempTableSupport.addRecordToTempTable("EAM_M_WO_TXN_ATTCH_TMP", TempTableSupport.woTxnAttchToList(woTxnId, fileURI) );  
                            }
                            attachTmpListDC.resetList();    //clears the temporary attachment list after queuing
                            eAMUtility.setFieldFromValue("-1", "#{applicationScope.woAttachmentsCount}");   //The Attachment count does not refresh, so we send -1 which boots off logic
                        }
                                           
                        // After success the model is rebuilt from the work order list, so its
                        // fields reflect the stored record. updateUIControls then turns the CREATE
                        // flags off, because the mode was set to VIEW just before.
                        if(statusOk){
                            initWorkOrderListByWipEntityId();                
                            copyFromWorkOrderListToExpressModelWoScreen();
                            eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.createWO_woHeaderMode}");     //changes the back function to the Work Order Summary Screen
                            eAMUtility.setFieldFromBinding("#{true}", "#{pageFlowScope.createWO_enableContextualTabs}");  //Enable the contextual tabs
                            updateUIControls();                        
                        }                         
                        
                        // Ends the offline path here, so the closing 'End' log line is written
                        // only on the online path or after an exception.
                        return;
                        
                    } else {
                
                        // Online, the payload goes to the create endpoint and the XML reply is
                        // parsed into WOManagerResponseVO rows. Only rows with action type
                        // CreateUpdateWorkOrder affect the outcome.
                        String response = EAMRestUtil.invokeRestService4(CREATE_REQUEST_URI, params.toString());                        
                        WOManagerResponseVO responseVO = new WOManagerResponseVO();
                        EBSXML xml = new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow", WOManagerResponseVORow.class);
                        xml.EBSListXMLToListBean(responseVO.getResponseItems());
                        Integer wipEntityId = null;
                        boolean success = false;
                        WOManagerResponseVORow responseRow = null;
                        // When several such rows arrive, the last one decides success and the
                        // shown message. A success row's wipEntityId replaces the model's id, and
                        // a later failure row sets success back to false.
                        for (int i = 0; i < responseVO.getResponseItems().size(); i++) {
                            responseRow = (WOManagerResponseVORow)responseVO.getResponseItems().get(i);
                            if ("CreateUpdateWorkOrder".equals(responseRow.getActionType())) { 
                                if (responseRow.getResponseCode().equals("0")) {     //successful creation of WO
                                    success = true;
                                    wipEntityId = responseRow.getWipEntityId(); 
                                    woScreen.setWipEntityId(wipEntityId.toString());
                                    eAMUtility.setFieldFromValue(woScreen.getWipEntityName(), "#{pageFlowScope.createWO_wipEntityName}"); 
                                    eAMUtility.setFieldFromValue(woScreen.getWipEntityName(), "#{pageFlowScope.createWO_wipEntityName}");
                                } else {
                                    success = false;
                                }
                                eAMUtility.setFieldFromValue(success, "#{viewScope.status}");
                                eAMUtility.setFieldFromValue(responseRow.getResponseMessage(), "#{viewScope.message}");
                                eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.showMessage}");
                            }
                        }
                        
                        // Online attachments upload only after a successful create, keyed by the
                        // server's wipEntityId. The count written to applicationScope is the list
                        // length on success and '0' on failure; three images give '3'. A failure
                        // also appends the failure text to the shown message after a space.
                        if (success) {   //Work Order was successfuly created, now upload attached images
                                // In order to upload attachments need a handle to the AttachmentTmpList data control
                                AttachmentTmpList attachTmpListDC = invokeObtainAttachmentTmpListDC();
                                String uploadFailureMessage =  "";
                                boolean uploadPictureStatus = false;
                                int uploadedAttachmentCount = 0;    
                                if (attachTmpListDC != null) {
                                    String mOrgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
                                    String uploadDescription = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}", String.class);
                                    uploadedAttachmentCount = attachTmpListDC.getAttachmentTmpList().length;
                                    uploadPictureStatus = attachTmpListDC.uploadAttachments("MAINTENANCE_JOB_ATTACHMENTS",  
                                                                            uploadDescription,  
                                                                            "EAM_WORK_ORDERS",  
                                                                            mOrgId,  
                                                                            wipEntityId.toString(),  
                                                                            null,  
                                                                            null,  
                                                                            null); 
                                    if (!uploadPictureStatus) {
                                        uploadedAttachmentCount = 0;
                                        uploadFailureMessage = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD_FAILURE}", String.class);
                                        eAMUtility.setFieldFromValue(eAMUtility.getValueFromBinding("#{viewScope.message}", String.class) + " " + uploadFailureMessage, "#{viewScope.message}");
                                    }
                                    attachTmpListDC.resetList();    //clears the temporary attachment list after the upload
                                }
                                eAMUtility.setFieldFromValue( String.valueOf(uploadedAttachmentCount), "#{applicationScope.woAttachmentsCount}");   // forces the screen to update the number of attached images to the work order
                                initWorkOrderSummaryByWipEntityId();
                            }                     
                            
                            // Same post-create steps as the offline path: reload the list, copy
                            // the matching row into the model, switch to VIEW, enable the tabs and
                            // refresh the flags.
                            if(success){
                                initWorkOrderListByWipEntityId();                
                                copyFromWorkOrderListToExpressModelWoScreen();
                                eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.createWO_woHeaderMode}");     //changes the back function to the Work Order Summary Screen
                                eAMUtility.setFieldFromBinding("#{true}", "#{pageFlowScope.createWO_enableContextualTabs}");  //Enable the contextual tabs
                                updateUIControls();                        
                            }                                                    
                                                                    
                            
                    }
                                            
                    
                
              } catch (Exception e) {
                  // Any exception anywhere in creation is printed and logged only. The viewScope
                  // status and message keep whatever was last written.
                  e.printStackTrace();
                  AppLogger.logException(CreateWorkOrderPageBean.class, "createExpressWO()",  e);
              }
                            
             AppLogger.logInfo(CreateWorkOrderPageBean.class, "createExpressWO()", "End");
        
    }
    
    
    /**
     * Action-listener wrappers that let pages bind to the no-argument versions.
     * enableUpdateWoHeaderDebriefMode returns null without changing any state.
     */
    public void enableUpdateWoHeaderDebriefMode(ActionEvent actionEvent) {
        enableUpdateWoHeaderDebriefMode();
    }

    public void saveUpdateWoHeaderDebriefMode(ActionEvent actionEvent) {
        saveUpdateWoHeaderDebriefMode();
    }

    public String enableUpdateWoHeaderDebriefMode(){
            return null;
    }    
    
    /**
     * Saves header edits for an existing work order by sending a reduced WorkOrder. It carries
     * organization, id, status, transaction type '2' and the two scheduled dates, with empty
     * operation, request and material lists. Offline it is queued as a transaction; online it is
     * posted and the server's reply message is shown.
     */
    public void saveUpdateWoHeaderDebriefMode(){
        String CREATE_REQUEST_URI =  "/OA_HTML/RF.jsp?function_id=EAM_REST_CREATE_WO";      //note this is using the same method as the update. This is NOT an error
        try {
            String orgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);
                    
            List<WorkOrder> modelWoList = null;
            Object dcProvider =
                AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            WorkOrder woScreen =
                    ((ModelWorkOrderList)dcProvider).getNewWo();
            // The type is set on the screen model first and then copied into the payload object.
            woScreen.setTransactionType("2");            

            WorkOrder submitWO = new WorkOrder();       
            submitWO.setOrganizationId(orgId);
            submitWO.setWipEntityId(woScreen.getWipEntityId());
            submitWO.setStatusId(woScreen.getStatusId());
            submitWO.setTransactionType(woScreen.getTransactionType());
                        
            // Dates are read from the page bindings, not from the screen model, so the values
            // currently on the page are what gets sent. Both are converted to server date strings.
            Date schStartDate = (Date)eAMUtility.getValueFromBinding("#{bindings.scheduledStart.inputValue}", Date.class);
            Date schEndDate = (Date)eAMUtility.getValueFromBinding("#{bindings.scheduledEnd.inputValue}", Date.class);
            submitWO.setScheduledStartDate(EBSDateUtility.localDateToEBSDate(schStartDate));
            submitWO.setScheduledCompletionDate(EBSDateUtility.localDateToEBSDate(schEndDate))  ;                

             List<Operation> operations = new ArrayList<Operation>();
             submitWO.setOperations(operations);
            
             List<WorkRequest> workRequests = new ArrayList<WorkRequest>();
             submitWO.setWorkRequests(workRequests);

             List<ExpressMaterial> materials = new ArrayList<ExpressMaterial>();
             submitWO.setMaterials(materials);        
            
             // The first payload assumes tempIdsEnabled 'N'. The offline branches rebuild it after
             // setting the final flag and, for a staged work order, the transaction id.
             submitWO.setTempIdsEnabled("N");
                            
            JSONObject jsonObj = null;
            jsonObj  =  (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
             eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
             Params params = new Params();
             Param param1 = new Param(jsonObj.toString());
             params.addParam(param1);      
            if (eAMAppGlobal.isOfflineMode().equals("Y")) {
                boolean statusOk = true;
                // A work order that already belongs to an offline transaction gets this update as
                // a child of that transaction, with tempIdsEnabled 'Y'. Otherwise a new parent
                // transaction is started and its id stored on the screen model, so a second save
                // of the same model becomes a child of it.
                if (woScreen.getTransactionId() != null && !woScreen.getTransactionId().equals("")) {
                    submitWO.setTransactionId(woScreen.getTransactionId());
                    submitWO.setTempIdsEnabled("Y");                    
                            
                    jsonObj = null;
                    jsonObj  =  (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
                    eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
                    params = new Params();
                    param1 = new Param(jsonObj.toString());
                    params.addParam(param1);                 
                    UUID transactionIdUUID = UUID.randomUUID();
                    String childTransaction = transactionIdUUID.toString();
                        
                    List<PubItem> premises = new ArrayList();
                    List<PubItemAttribute> attributes = new ArrayList();
                    attributes.add(new PubItemAttribute("status_id", submitWO.getStatusId().toString()));                    
                    PubItem pubItem =  new PubItem("EAM_M_WORK_ORDERS", woScreen.getAccessId(), null);   
                    premises.add(pubItem);                         
                    statusOk = OfflineTransaction.createChildTransaction(woScreen.getTransactionId(), 
                                                                         childTransaction, 
                                                                         "TXN_EXPRESS_UPDATE_WORKORDER", 
                                                                         params.toString(), 
                                                                         premises);
                } else {
                
                    submitWO.setTempIdsEnabled("N");
                     
                    jsonObj = null;
                    jsonObj  =  (JSONObject) JSONBeanSerializationHelper.toJSON(submitWO);
                    eAMUtility.removeNullsAndTypeFromJSON(jsonObj);
                    params = new Params();
                    param1 = new Param(jsonObj.toString());
                    params.addParam(param1);  
                        
                    UUID transactionIdUUID = UUID.randomUUID();
                    String parentTransaction = transactionIdUUID.toString();                            
                    woScreen.setTransactionId( parentTransaction);
                        
                    List<PubItem> premises = new ArrayList();
                    List<PubItemAttribute> attributes = new ArrayList();
                    attributes.add(new PubItemAttribute("status_id", submitWO.getStatusId().toString()));
                    PubItem pubItem =  new PubItem("EAM_M_WORK_ORDERS", woScreen.getAccessId(), null);   
                    premises.add(pubItem);                   
                    statusOk = OfflineTransaction.createParentTransaction(parentTransaction, "TXN_EXPRESS_UPDATE_WORKORDER", params.toString(), premises );
                }
              
                String woDiscMessage = null;
                // Offline, the message comes from the bundle according to the outcome and is shown
                // in both cases. The page switches to VIEW only when the transaction was queued.
                if (statusOk) {
                    woDiscMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_UPDATED}").toString();
                } else {
                    woDiscMessage = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_WO_UPDATE_ERROR}").toString();
                }                              
                eAMUtility.setFieldFromValue(statusOk, "#{viewScope.status}");
                eAMUtility.setFieldFromValue(woDiscMessage, "#{viewScope.message}");
                eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.showMessage}");

                if (statusOk) {
                    eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.createWO_woHeaderMode}");     //changes the back function to the Work Order Summary Screen
                    eAMUtility.setFieldFromBinding("#{true}", "#{pageFlowScope.createWO_enableContextualTabs}");  //Enable the contextual tabs                
                        updateUIControls();
                }                    
                // Stops here, so the offline path does not post to the server.
                return;
            }     
                                                    
             // Online, the reply is parsed in the same way as the create reply. A success row also
             // supplies the id that replaces the model's.
             String response = EAMRestUtil.invokeRestService4(CREATE_REQUEST_URI,  params.toString());
            WOManagerResponseVO responseVO = new WOManagerResponseVO();
            EBSXML xml = new EBSXML(response, "WOManagerResponseVO", "WOManagerResponseVORow" , WOManagerResponseVORow.class );        
            xml.EBSListXMLToListBean(responseVO.getResponseItems());
            Integer wipEntityId = null;
            boolean success = false;
            WOManagerResponseVORow responseRow = null;
            for (int i = 0; i < responseVO.getResponseItems().size(); i++) {
                 responseRow = (WOManagerResponseVORow)responseVO.getResponseItems().get(i);       
                 if ("CreateUpdateWorkOrder".equals(responseRow.getActionType())) {     
                    if (responseRow.getResponseCode().equals("0")) {     //successful creation of WO
                        success = true;
                        wipEntityId = responseRow.getWipEntityId();   
                        woScreen.setWipEntityId(wipEntityId.toString());
                    } else {
                        success = false;
                        
                    }
                    
                    
                    // The server message is passed through eAMUtility.getMessage with the token
                    // WORKORDER and the work order name as its value. The last matching row
                    // decides status and message.
                    List tokens = new ArrayList(); 
                    String finalMessage;
                    finalMessage = responseRow.getResponseMessage();                    
                    tokens.add("WORKORDER"); 
                    List tokenValues = new ArrayList();
                    tokenValues.add(woScreen.getWipEntityName());                                                                
                    finalMessage = eAMUtility.getMessage(finalMessage, tokens, tokenValues);
                    eAMUtility.setFieldFromValue(success, "#{viewScope.status}");
                    eAMUtility.setFieldFromValue(finalMessage, "#{viewScope.message}");
                    eAMUtility.setFieldFromBinding("#{true}", "#{viewScope.showMessage}");                      
                     
                }
            }               

            if (success) {
                eAMUtility.setFieldFromBinding("#{'VIEW'}", "#{pageFlowScope.createWO_woHeaderMode}");     //changes the back function to the Work Order Summary Screen
                eAMUtility.setFieldFromBinding("#{true}", "#{pageFlowScope.createWO_enableContextualTabs}");  //Enable the contextual tabs                
                updateUIControls();
            }                    
                        
            
            
        } catch (Exception e) {        
            // Exceptions are logged only; the page keeps its previous mode and messages.
            AppLogger.logException(CreateWorkOrderPageBean.class, "saveUpdateWoHeaderDebriefMode()",  e);
        }
        
    }
    
    /**
     * Resets the screen WorkOrder and refills it: in CREATE mode from the createWO_ page-flow
     * values and fixed defaults, otherwise from the map bound at
     * viewScope.createWO_workrkOrderResultsVORow. The header mode must be non-null. Outside
     * CREATE, the map must supply wipEntityId, userDefinedStatusId, woOwningDepartmentId and
     * maintenanceObjectId, which are converted with toString. Any failure is rethrown as
     * AdfException.
     */
    private void InitScreenValuesExpressWO(){

        String woHeaderMode = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woHeaderMode}", String.class);
        List<WorkOrder> modelWoList = null;
        try {
                Object dcProvider =AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                WorkOrder woScreen =((ModelWorkOrderList)dcProvider).getNewWo();

                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.createWO_workrkOrderResultsVORow}", java.util.Map.class);
                java.util.Map providerWoListDC = (java.util.Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());                   
                // Resetting first means every field not set below starts from the model's reset
                // state.
                woScreen.reset();
                //here we need to set the values depending on in mode
                String wipEntityId = null;        //cannot set value here because it has two sources NEW_SEQ or from the downloaded WO
                String wipEntityName = null;
                String description = null;
                String activityName =  null;
                String orgId = null;
                String statusId = null;
                Date sheduledStart = null;
                Date scheduledEnd = null;
                String workOrderType = null;
                String shutDownType = null;
                String priorityId = null;
                String departmentCode = null;
                String departmentId = null;
                String accountClassCode = null;
                String requestNumber = null;
                String assetSerialNumber = null;
                String assetNumber = null;
                String assetGroupName = null;
                String assetInstanceId = null;
                String descriptiveText = null ;
                String firmPlannedFlag = null;
                String invItemId = null;
                String transactionId = null;
                String tempIdsEnabled = null;
                Integer statusType = null;
                String wipClassCode = null;
                String assetClassCode = null;
                
                Boolean pastDue = Boolean.FALSE;
                String completionAllowed = null;
                String accessId = null;

                if (woHeaderMode.equals("CREATE")) {
                    if (eAMAppGlobal.isOfflineMode().equals("Y")) {
                        // Offline CREATE draws the next local WIP_ENTITY_NAME value and uses it
                        // for both id and name; 57 gives id '57', name 'MOB57' and access id
                        // 'DUMMY57'. The name is written back to pageFlowScope so the page shows
                        // it.
                        OffLineSequence offline = new OffLineSequence("WIP_ENTITY_NAME");
                        Integer wipEntityIdInt = offline.getNextValue("WIP_ENTITY_NAME");
                        wipEntityId = wipEntityIdInt.toString();
                         
                        wipEntityName = "MOB" + wipEntityIdInt.toString();
                        eAMUtility.setFieldFromValue(wipEntityName, "#{pageFlowScope.createWO_wipEntityName}");
                        accessId = "DUMMY" + wipEntityId;
                    } else {
                        // Online the name stays whatever pageFlowScope holds, whether entered by
                        // the user or defaulted. The id stays null here.
                        wipEntityName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_wipEntityName}", String.class);
                        
                    }
                    orgId = (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);    // set previously
                    statusId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_statusId}", String.class);
                    sheduledStart =  (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledStartDate}", Date.class);
                    scheduledEnd =  (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledEndDate}", Date.class);
                    workOrderType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_workOrderType}", String.class);
                    shutDownType = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_shutDownType}", String.class);
                    priorityId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_jobPriority}", String.class);
                    departmentCode = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartment}", String.class);
                    departmentId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartmentId}", String.class);
                    invItemId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_inventoryItemId}", String.class);
                    assetNumber = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_assetNumber}", String.class);
                    assetGroupName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_concatenatedSegments}", String.class);
                    assetInstanceId = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_maintenanceObjectId}", String.class);
                    descriptiveText = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_descriptiveText}", String.class);
                    assetSerialNumber = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_assetSerialNumber}", String.class);                
                    firmPlannedFlag = "1";    
                    // In CREATE mode the model gets tempIdsEnabled 'Y', firm planned '1', status
                    // type 3 and completionAllowed 'Y'.
                    tempIdsEnabled = "Y";
                    statusType = 3;
                    
                    wipClassCode = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_wipParams_classCode}", String.class);
                    assetClassCode = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_assetClassCode}", String.class);         
                    
                    //client side code to choose between asset or wip accounting class
                    if (eAMUtility.isEmpty(assetClassCode)) {
                        // The asset's accounting class wins when present, otherwise the WIP
                        // default is used. Asset 'A1' with WIP 'W1' gives 'A1'; an empty asset
                        // class gives 'W1'.
                        accountClassCode = wipClassCode;
                    } else {
                        accountClassCode = assetClassCode;
                    }                    
                    pastDue = Boolean.FALSE;            //this is a new work order so it cannot be past due
                    completionAllowed = "Y";
                    
                            
                }  else {
                    // Outside CREATE the values come from the selected list row, where ids arrive
                    // as Integer and are turned into strings. tempIdsEnabled follows the presence
                    // of a transaction id, as in copyFromWorkOrderListToExpressModelWoScreen.
                    transactionId = (String)providerWoListDC.get("transactionId");
                    if (transactionId != null && !transactionId.equals("")) {
                        tempIdsEnabled = "Y";
                    } else {
                        tempIdsEnabled = "N";
                    }
                    Integer wipId = (Integer)providerWoListDC.get("wipEntityId");
                    wipEntityId = wipId.toString();
                    
                    wipEntityName= (String)providerWoListDC.get("wipEntityName");
                    description= (String)providerWoListDC.get("description");
                    activityName = (String)providerWoListDC.get("activityName");
                    orgId =  (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class); 
                    Integer userDefStatusId = (Integer)providerWoListDC.get("userDefinedStatusId");
                    statusId = userDefStatusId.toString();

                    // Offline, the status is taken from pending transactions for this work order,
                    // replacing the downloaded status.
                    if ( "Y".equals(eAMAppGlobal.isOfflineMode())){
                        statusId = eAMUtility.getStatusIdFromTransactions(orgId, wipEntityId);
                    }

                    sheduledStart =  (Date)providerWoListDC.get("scheduledStartDate");
                    scheduledEnd =  (Date)providerWoListDC.get("scheduledCompletionDate");
                    workOrderType = (String)providerWoListDC.get("workOrderTypeCode");
                    shutDownType = (String)providerWoListDC.get("shutdownType");
                    Integer priorityIdInt = (Integer)providerWoListDC.get("priority");
                    // Priority is optional and stays null when absent.
                    if (priorityIdInt != null) priorityId = priorityIdInt.toString();                           
                    statusType = (Integer)providerWoListDC.get("statusType");
                    departmentCode = (String)providerWoListDC.get("woOwningDepartment");
                    Integer deptId = (Integer)providerWoListDC.get("woOwningDepartmentId");
                    departmentId = deptId.toString();
                    
                    accountClassCode = (String)providerWoListDC.get("classCode");
                    
                    requestNumber = (String)providerWoListDC.get("requestNumber");
                    assetNumber = (String)providerWoListDC.get("instanceNumber");
                    assetGroupName = (String)providerWoListDC.get("concatenatedSegments");
                    assetSerialNumber = (String)providerWoListDC.get("assetSerialNumber");                    
                    Integer maintenanceId = (Integer)providerWoListDC.get("maintenanceObjectId");
                    assetInstanceId = maintenanceId.toString();
                    descriptiveText = (String)providerWoListDC.get("descriptiveText");
                    firmPlannedFlag = (String)providerWoListDC.get("firmPlannedFlag");    
                    pastDue = (Boolean)providerWoListDC.get("isPastDue");
                    completionAllowed = (String)providerWoListDC.get("workOrderCompletedLocally");
                    accessId = (String)providerWoListDC.get("workOrderAccessId");
                }
                // All values are written in one block. In CREATE mode, description, activity,
                // transaction id and request number therefore stay null, and the asset group id is
                // set only in CREATE mode. The firm planned flag is '1' in both modes, whatever
                // the row held.
                woScreen.setTempIdsEnabled(tempIdsEnabled);
                woScreen.setTransactionId(transactionId);
                woScreen.setOrganizationId(orgId);
                woScreen.setWipEntityId(wipEntityId);
                woScreen.setWipEntityName(wipEntityName);
                woScreen.setDescription(description);
                woScreen.setActivityName(activityName);
                woScreen.setStatusId(statusId);
                woScreen.setScheduledStart(sheduledStart);
                woScreen.setScheduledEnd(scheduledEnd);
                woScreen.setWorkOrderType(workOrderType);
                woScreen.setShutdownType(shutDownType);
                woScreen.setPriorityId(priorityId);
                woScreen.setDepartmentCode(departmentCode);
                woScreen.setDepartmentId(departmentId);
                woScreen.setAccountClassCode(accountClassCode);
                woScreen.setWorkRequestNumber(requestNumber);
                woScreen.setAssetGroupId( invItemId );
                woScreen.setAssetNumber ( assetNumber );
                woScreen.setAssetGroupName ( assetGroupName);
                woScreen.setAssetInstanceId (assetInstanceId );
                woScreen.setAssetSerialNumber ( assetSerialNumber);
                                    
                woScreen.setDescriptiveText (descriptiveText);
                woScreen.setFirmPlannedFlag("1" );
                woScreen.setStatusType ( statusType );

                woScreen.setAccountClassCode(accountClassCode);
                woScreen.setPastDue(pastDue);
                woScreen.setCompletionAllowed(completionAllowed);      
                woScreen.setAccessId(accessId);
                              
                
        } catch (Exception e) {            
            throw new AdfException(e);
        }


    }    
    
    /**
     * Gathers the default WIP owning department and the WIP and asset accounting classes, plus a
     * suggested work order name when online. It writes them into createWO_ page-flow values and
     * uses the WIP department for the screen when none was chosen.
     */
    private void calculateWorkOrderdefaults (){
        String wipEntityName = "";
        String wipOwningDepId = "";
        String wipOwningDep = "";
        String wipAcctClass = "";
        String assetAcctClass = "";
        
        WorkOrderResultsVORow woRow = new WorkOrderResultsVORow();
        JSONObject woCreateUpdateVO = null;
         
        // Offline, the department comes from the organization list for the current maintenance
        // org; a failure there is ignored and leaves both department values empty. The asset class
        // is looked up only offline, keyed by the selected maintenance object.
        if ("Y".equals(eAMAppGlobal.isOfflineMode())){
            try {
                EamOrgLovVO orglist = new EamOrgLovVO();                
                orglist.initOrganizationList();
                EamOrgLovVORow org = orglist.getOrg(eAMUtility.getCurrentMaintenanceOrgId());
                wipOwningDepId = org.getWipDepartmentId();
                wipOwningDep = org.getWipDepartmentCode();
            } catch (Exception e) {}
            
            wipAcctClass = eAMUtility.getWipClassCode(eAMUtility.getCurrentMaintenanceOrgId());
            String mObjectId =  (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_maintenanceObjectId}", String.class);
            assetAcctClass = eAMUtility.getAssetClassCode(eAMUtility.getCurrentMaintenanceOrgId(), mObjectId);
            
        } else {
    
            // Online, one REST call returns the defaults. When it returns null every default stays
            // empty, and the name default is filled only on this path.
            Param param1 = new Param(eAMUtility.getCurrentMaintenanceOrgId());                
            Params params = new Params();
            params.addParam(param1);
            woCreateUpdateVO = EAMRestUtil.invokeRestService("/OA_HTML/RF.jsp?function_id=EAM_REST_GET_WORDER_DEFLTS", params.toString(), "WOCreateUpdateVO");
                    
            if(woCreateUpdateVO != null ){
                JSONObject woCreateUpdateVORow = woCreateUpdateVO.optJSONObject("WOCreateUpdateVORow");
                wipEntityName = woCreateUpdateVORow.optString("WipEntityName");
                wipOwningDepId = woCreateUpdateVORow.optString("OwningDepartmentId");
                wipOwningDep = woCreateUpdateVORow.optString("OwningDepartment");
                wipAcctClass = woCreateUpdateVORow.optString("ClassCode");
            }            
        }
                    
        // Written unconditionally, so empty defaults also clear earlier values, such as the asset
        // class code when online.
        eAMUtility.setFieldFromValue(wipEntityName, "#{pageFlowScope.createWO_wipEntityName}");
        eAMUtility.setFieldFromValue(wipOwningDepId, "#{pageFlowScope.createWO_wipParams_owningDepartmentId}");
        eAMUtility.setFieldFromValue(wipOwningDep, "#{pageFlowScope.createWO_wipParams_owningDepartment}");
        eAMUtility.setFieldFromValue(wipAcctClass, "#{pageFlowScope.createWO_wipParams_classCode}");
        eAMUtility.setFieldFromValue(assetAcctClass, "#{pageFlowScope.createWO_assetClassCode}");
        
        String assetDep =
            (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartment}",
                                                     String.class);
        String assetDepId =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_owningDepartmentId}",
                                                      String.class);
          // An empty screen department takes the WIP default name and id. The page-flow value must
          // be non-null for equals.
          if(assetDep.equals("") ){
            eAMUtility.setFieldFromValue(wipOwningDep, "#{pageFlowScope.createWO_owningDepartment}");
            eAMUtility.setFieldFromValue(wipOwningDepId, "#{pageFlowScope.createWO_owningDepartmentId}");              
          }
        
    }
    
      
    
    public void updateUIControls(ActionEvent actionEvent) {
        updateUIControls();
    }

    /**
     * Derives the page's mode flags from createWO_woHeaderMode, which must be non-null. CREATE
     * sets isCreateMode and clears isNotCreateMode and isReadOnly; any other mode does the
     * reverse. isViewMode is true only for VIEW. Asset selection is enabled only in CREATE with
     * createWO_assetSelectionEnabled on, and by De Morgan isAssetSelectionNotEnabled is its exact
     * complement.
     */
    public void updateUIControls()  {
        String woHeaderMode  = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woHeaderMode}", String.class);        
        
        eAMUtility.setFieldFromValue(woHeaderMode.equals("CREATE"), "#{pageFlowScope.createWO_isCreateMode}");
        eAMUtility.setFieldFromValue(!woHeaderMode.equals("CREATE"), "#{pageFlowScope.createWO_isNotCreateMode}");
        eAMUtility.setFieldFromValue(!woHeaderMode.equals("CREATE"), "#{pageFlowScope.createWO_isReadOnly}");

        eAMUtility.setFieldFromBinding("#{pageFlowScope.createWO_assetSelectionEnabled && (pageFlowScope.createWO_woHeaderMode == 'CREATE')}", "#{pageFlowScope.createWO_isAssetSelectionEnabled}", Boolean.class);
        eAMUtility.setFieldFromBinding("#{(pageFlowScope.createWO_woHeaderMode != 'CREATE') || !(pageFlowScope.createWO_assetSelectionEnabled)}", "#{pageFlowScope.createWO_isAssetSelectionNotEnabled}", Boolean.class);
        
        eAMUtility.setFieldFromValue(woHeaderMode.equals("VIEW"), "#{pageFlowScope.createWO_isViewMode}");    
        }

    /**
     * Page initializer. Nothing is seeded when arriving from transaction details ('Y'). Otherwise
     * a null header mode counts as CREATE, CREATE clears and defaults the page-flow fields, and
     * EXPRESSWO then fills the screen model in any mode.
     */
    public void setupDefaultValues() {
            String fromTransactionDetails = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.fromTransactionDetails}",
                                                                         String.class);
            String woHeaderMode =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woHeaderMode}",
                                                   String.class);
            
            String woFunctionalMode = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_woFunctionalMode}",String.class);
           
            
            // The flags are computed from the stored mode before the CREATE default is applied
            // below, so the stored mode must already be set when this runs.
            updateUIControls();        
            
            if (fromTransactionDetails == null || !"Y".equals(fromTransactionDetails)) {
                if (woHeaderMode == null){
                    woHeaderMode = "CREATE";
                }
                
                if (woHeaderMode.equals("CREATE")) {                
                    calculateWorkOrderdefaults();
                    // Offline, SIMPLEWO pages get a fresh 'MOB' plus sequence name at once, such
                    // as 'MOB58'. Other offline pages start with an empty name, which
                    // InitScreenValuesExpressWO fills for EXPRESSWO.
                    if ( "Y".equals(eAMAppGlobal.isOfflineMode()) ){
                        if("SIMPLEWO".equals(woFunctionalMode)){
                           OffLineSequence offline = new OffLineSequence("WIP_ENTITY_NAME");
                           Integer wipEntityIdInt = offline.getNextValue("WIP_ENTITY_NAME");   
                           String wipEntityName = "MOB" + wipEntityIdInt.toString();
                           eAMUtility.setFieldFromValue(wipEntityName, "#{pageFlowScope.createWO_wipEntityName}");    
                            
                        } else {
                           eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWO_wipEntityName}");                        
                        }
                    }
                    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWO_description}");
                    eAMUtility.setFieldFromValue("","#{pageFlowScope.createWO_activityName}");
                    eAMUtility.setFieldFromValue("","#{pageFlowScope.createWO_activityDescription}");
                    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWO_activity_owningDepartment}");
                    
                    // The initial status depends on the functional mode: EXPRESSWO uses 3, any
                    // other mode uses 17.
                    if("EXPRESSWO".equals(woFunctionalMode))
                        eAMUtility.setFieldFromValue(new Integer(3), "#{pageFlowScope.createWO_statusId}");        //status_id = 3 means released
                    else 
                        eAMUtility.setFieldFromValue(new Integer(17), "#{pageFlowScope.createWO_statusId}");                    
                    
                    
                    // Start and end both default to now with seconds cleared, so the date-order
                    // check passes until the user edits them. The three pick lists start at -1,
                    // the nothing-selected value, and self-assignment is off.
                    Date now = eAMUtility.getDateWithZeroSeconds(new Date());                
                    eAMUtility.setFieldFromValue(now, "#{pageFlowScope.createWO_scheduledStartDate}");
                    eAMUtility.setFieldFromValue(now, "#{pageFlowScope.createWO_scheduledEndDate}");
                    eAMUtility.setFieldFromValue(-1, "#{pageFlowScope.createWO_workOrderType}");
                    eAMUtility.setFieldFromValue(-1, "#{pageFlowScope.createWO_shutDownType}");
                    eAMUtility.setFieldFromValue(-1, "#{pageFlowScope.createWO_jobPriority}");
                    
                    eAMUtility.setFieldFromValue(false, "#{pageFlowScope.createWO_selfAssignOp}");
                    String  woName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_wipEntityName}",
                                                                              String.class);
                      
                    String orgId =
                                    (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}",
                                                                  String.class);
                    // The message bundle is loaded before the upload description is read from it.
                    // The attachment list is then set up for the work order name, which may still
                    // be empty offline.
                    AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle","EAMMessagesBundle");
                    String uploadDescription =(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",String.class);                                
                    eAMUtility.setAttachmentListQueryProperties(woName, true, "EAM_WORK_ORDERS", orgId, null, null, null, null, 50, true, 0, 0,"MAINTENANCE_JOB_ATTACHMENTS", uploadDescription);
                }
                // Runs in every mode, not only CREATE, so an express page opened on an existing
                // work order is filled from its list row.
                if("EXPRESSWO".equals(woFunctionalMode) ){
                              InitScreenValuesExpressWO();
                }
            } 
        }

    
     /**
      * Evaluates a method binding with no parameters and returns its result, for example
      * '#{bindings.initWorkOrderSummary.execute}'.
      */
     private Object callMethodFromBinding(String binding) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression(binding, Object.class,
                                                   new Class[] { });
        return me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }






  
    /**
     * When the user clears the start date, the end date is copied into it. A non-empty value is
     * left as the binding set it.
     */
    public void changeScheduledStartDate(ValueChangeEvent valueChangeEvent) {       
        if (valueChangeEvent.getNewValue() == null || valueChangeEvent.getNewValue().equals(""))
        {
           Date endDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledEndDate}", Date.class);
           eAMUtility.setFieldFromValue(endDate, "#{pageFlowScope.createWO_scheduledStartDate}");
            
        }

    }

    /**
     * Mirror of changeScheduledStartDate: clearing the end date copies the start date into it.
     */
    public void changeScheduledEndDate(ValueChangeEvent valueChangeEvent) {
        if (valueChangeEvent.getNewValue() == null || valueChangeEvent.getNewValue().equals(""))
        {
           Date startDate = (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_scheduledStartDate}", Date.class);
           eAMUtility.setFieldFromValue(startDate, "#{pageFlowScope.createWO_scheduledEndDate}");           
        }
    }
    
    /**
     * Copies the typed value into pageFlowScope.createWO_wipEntityName as soon as it changes, so
     * code reading that key sees the new text.
     */
    public void changeWipEntityName(ValueChangeEvent valueChangeEvent) {
        eAMUtility.setFieldFromValue(valueChangeEvent.getNewValue(),"#{pageFlowScope.createWO_wipEntityName}");
    }
   
      /**
       * Loads the operations tab through the bound initWoOperationsList method. invokeTabAction
       * calls it only on the tab's first visit.
       */
      private void showOperations(ActionEvent actionEvent) {
         AppLogger.logInfo(this.getClass(), "showOperations()", "Start");
         String initOpBinding = "#{bindings.initWoOperationsList.execute}";
         MethodExpression me = AdfmfJavaUtilities.getMethodExpression(initOpBinding, Object.class, new Class[0]);
         me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
         AppLogger.logInfo(this.getClass(), "showOperations()", "End");
      }
    /**
     * Loads the materials tab through initWoMaterialList, also only on the tab's first visit.
     */
    private void showMaterial(ActionEvent actionEvent) {
        AppLogger.logInfo(this.getClass(), "showMateria()", "Start");
        String initOpBinding = "#{bindings.initWoMaterialList.execute}";
        MethodExpression me = AdfmfJavaUtilities.getMethodExpression(initOpBinding, Object.class, new Class[0]);
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[0]);
        AppLogger.logInfo(this.getClass(), "showMateria()", "End");
    }
        
    /**
     * Asks the ListOfPlansVO data control to load quality plans for this work order through
     * initPlanListWoOpCOmp. Names, types and values are three parallel lists that must stay
     * aligned by index; index 7, for example, is wipEntityId typed Integer. Failures are only
     * logged.
     */
    public void showQualityPlanInformation (ActionEvent actionEvent)
    { AppLogger.logInfo(this.getClass(), "showQualityPlanInformation()", "Start");
        List pnames = new ArrayList();    
        List ptypes = new ArrayList();
        List params = new ArrayList();
        
        try {

            Integer txnNumber = new Integer(31);
            pnames.add("txnNumber");
            pnames.add("mOrgId");
            pnames.add("assetGroupName");
            pnames.add("instanceNumber");
            pnames.add("serialNumber");
            pnames.add("assetActivityName");
            pnames.add("workOrderName");
            pnames.add("wipEntityId");
            pnames.add("operationSeqNum");
            
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(String.class);
            ptypes.add(Integer.class);
            ptypes.add(Integer.class);
                
            params.add(txnNumber);
            params.add(eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", Integer.class));
            params.add(eAMUtility.getValueFromBinding("#{bindings.assetGroupName.inputValue}", String.class));   
            params.add(eAMUtility.getValueFromBinding("#{bindings.assetNumber.inputValue}", String.class));   
            params.add(eAMUtility.getValueFromBinding("#{bindings.assetSerialNumber.inputValue}", String.class));   
            params.add(eAMUtility.getValueFromBinding("#{bindings.activityName.inputValue}", String.class));   
            params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}", String.class)); 
            params.add(eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}", Integer.class)); 
            params.add(eAMUtility.getValueFromBinding("#{null}", String.class));                                    // operation id is NULL because we do NOT care if any plan is executed on any operation or in the work order
            
         
            AdfmfJavaUtilities.invokeDataControlMethod ("ListOfPlansVO", null, "initPlanListWoOpCOmp", pnames, params, ptypes); 
        }     
        catch (Exception e) {AppLogger.logException(this.getClass(), "showQualityPlanInformation()", e);}
         
    }
    
    /**
     * Helper method that determines if the tab has already been invoked.  If already invoked then 
     * don't re-initialize it.
     * @param actionEvent 
     */
    public void invokeTabAction(ActionEvent actionEvent) {
        // Sets viewScope.tabHeaderWoId to the tab's index: woDetails 0, woOperations 1, woMaterial
        // 2, Quality 3. A tab's data is loaded only the first time, with 'true' recorded in its
        // viewScope status, so a second visit to woMaterial only updates the index. Every tab,
        // including an unknown one, ends with setCurrentRowWithKeyValue.
        String tab =
            (String)eAMUtility.getValueFromBinding("#{bindings.currentTabId.inputValue}", String.class);
        String woOperations =
            (String)eAMUtility.getValueFromBinding("#{viewScope.woOperationsTabStatus}",
                                           String.class);
        String woMaterial =
            (String)eAMUtility.getValueFromBinding("#{viewScope.woMaterialTabStatus}",
                                           String.class);        
        String qualityInformation =
             (String)eAMUtility.getValueFromBinding("#{viewScope.qualityTabStatus}",
                                            String.class);
        if ("woDetails".equals(tab)) {
                eAMUtility.setFieldFromValue("0","#{viewScope.tabHeaderWoId}");
            } else if ("woOperations".equals(tab)) {
                eAMUtility.setFieldFromValue("1","#{viewScope.tabHeaderWoId}");
                if (woOperations == null || !woOperations.equals("true")) {
                    showOperations(actionEvent);
                    eAMUtility.setFieldFromValue("true","#{viewScope.woOperationsTabStatus}");
                }
        } else if ("woMaterial".equals(tab)) {
             eAMUtility.setFieldFromValue("2","#{viewScope.tabHeaderWoId}");
             if (woMaterial == null || !woMaterial.equals("true")) {
                    showMaterial(actionEvent);
                    eAMUtility.setFieldFromValue("true","#{viewScope.woMaterialTabStatus}");
             }
       } else if ("Quality".equals(tab)) {
            eAMUtility.setFieldFromValue("3","#{viewScope.tabHeaderWoId}");
            if (qualityInformation == null || !qualityInformation.equals("true")) {
                   showQualityPlanInformation(actionEvent);
                   eAMUtility.setFieldFromValue("true","#{viewScope.qualityTabStatus}");
            }
       }
            
     MethodExpression me =
         AdfmfJavaUtilities.getMethodExpression("#{bindings.setCurrentRowWithKeyValue.execute}",
                                             Object.class,
                                            new Class[] {
                                           });
     me.invoke(AdfmfJavaUtilities.getELContext(),
                   new Object[] {});
    }
    
    /**
     * Sets the operation page to CREATE, clears earlier completion results and primes the screen
     * model's new operation. The operation gets start and end now with seconds cleared, duration
     * 0, incomplete, transaction type '1', status 'N' and the current work order id. Navigation to
     * goOperation happens only when this succeeds; a failure is rethrown as AdfException.
     */
    public void navigateToAddOperation(ActionEvent actionEvent) {        
        String opModeEl =  "#{pageFlowScope.woOperation_opHeaderMode}";                             
        String isCreateEl = "#{pageFlowScope.woOperation_isCreateMode}";
        String isUpdateEl = "#{pageFlowScope.woOperation_isUpdateMode}";
        String isViewEl = "#{pageFlowScope.woOperation_opViewMode}";
        
        eAMUtility.setFieldFromValue("CREATE", opModeEl);
        eAMUtility.setFieldFromValue( Boolean.TRUE, "#{pageFlowScope.woOperation_isCreateMode}");
        eAMUtility.setFieldFromValue( Boolean.FALSE, "#{pageFlowScope.woOperation_isNotCreateMode}");
        eAMUtility.setFieldFromValue( Boolean.FALSE, "#{pageFlowScope.woOperation_isUpdateMode}");
        eAMUtility.setFieldFromValue( Boolean.FALSE, "#{pageFlowScope.woOperation_opViewMode}");
        eAMUtility.setFieldFromValue("","#{pageFlowScope.completeOperation_message}");  
        eAMUtility.setFieldFromValue( Boolean.FALSE, "#{pageFlowScope.completeOperation_done}");  

            try {
                 Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                 Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();        
                 WorkOrder woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
                //now select a default start date based on the current date time
                Date startDate = eAMUtility.getDateWithZeroSeconds(new Date());
                    
                opScreen.setOnScreenStartDate( startDate);
                opScreen.setOnScreenEndDate( startDate);
                opScreen.setOnScreenDuration(new BigDecimal("0"));
                opScreen.setCompleteFlag("N");
                opScreen.setTransactionType ("1");
                opScreen.setOpStatus( "N");          
                opScreen.setWipEntityId( woScreen.getWipEntityId());
          
        } catch (Exception e) {
           throw new AdfException(e);
        }
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                                                  "adf.mf.api.amx.doNavigation", 
                                                                                                  new Object[] {"goOperation" });        
    }
    
   public void navigateToOperationDetails(ActionEvent actionEvent) {

       // The navigation code maybe called programatically. If the user is using Simple Work Orders, we should ignore the click
       String navgiationType  = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.Oper_navgiationType}", String.class);
       if ( navgiationType != null && "SIMPLEWO".equals(navgiationType) ) {return;}         
        
        String opModeEl =  "#{pageFlowScope.woOperation_opHeaderMode}";
        String isCreateEl = "#{pageFlowScope.woOperation_isCreateMode}";
        String isUpdateEl = "#{pageFlowScope.woOperation_isUpdateMode}";
        String isViewEl = "#{pageFlowScope.woOperation_opViewMode}";
        
        // The operation page opens read-only, in VIEW mode.
        eAMUtility.setFieldFromValue("VIEW", opModeEl);
        eAMUtility.setFieldFromValue ( false , isCreateEl);
        eAMUtility.setFieldFromValue ( true , "#{pageFlowScope.woOperation_isNotCreateMode}");
        eAMUtility.setFieldFromValue ( false , isUpdateEl );
        eAMUtility.setFieldFromValue ( true , isViewEl);
        
        String allowResUpEL = "#{pageFlowScope.woOperation_allowResourceUpdate}";
        String allowResInstUpEL = "#{pageFlowScope.woOperation_allowResourceInstanceUpdate}";
        String hasResourceEL = "#{pageFlowScope.woOperation_hasResource}";
        String hasResourceInstanceEL = "#{pageFlowScope.woOperation_hasResourceInstance}";

        try {        
            
                Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
                Operation opScreen = ((ModelWorkOrderList)dcProvider).getNewWo().getNewOp();
                
                // Values come from the row map bound at viewScope.woOperationsRow, with typed
                // casts: sequence numbers as BigInteger, ids as Integer, durations and units as
                // BigDecimal. A value of another type fails the cast and aborts the navigation.
                ValueExpression veFrom = AdfmfJavaUtilities.getValueExpression("#{viewScope.woOperationsRow}", java.util.Map.class);
                java.util.Map provider = (java.util.Map)veFrom.getValue(AdfmfJavaUtilities.getELContext());                   
                
                BigInteger opSeq = (BigInteger)provider.get("operationSeqNum");
                Date startDate = (Date)provider.get("opStartDate");
                Date EndDate = (Date)provider.get("opEndDate");
                BigDecimal duration = (BigDecimal)provider.get("operationDuration");
                
                Integer depId = (Integer)provider.get("departmentId");
                String depCode = (String)provider.get("departmentCode");
                String desc = (String)provider.get("description");
                Integer stdOpId = (Integer)provider.get("standardOperationId");
                String stdOpCode = (String)provider.get("standardOperationCode");
                
                Integer orgId = (Integer)provider.get("organizationId");                
                Integer wipId = (Integer)provider.get("wipEntityId");                                
                BigInteger resSeqNum = (BigInteger)provider.get("resourceSeqNum");        
                String resCode = (String)provider.get("resourceCode");        
                Integer resId = (Integer)provider.get("resourceId");    
                String resType = (String)provider.get("resourceType");    

                String shutType = (String)provider.get("shutdownType");    
                String OperationCompleted = (String)provider.get("operationCompleted");    
                BigDecimal chargedUnits = (BigDecimal)provider.get("chargedUnits");    

                Integer instId = (Integer)provider.get("instanceId");        
                String serialNumber =(String)provider.get("serialNumber");    
                String instanceName = (String)provider.get("instanceName");                
                String personId = (String)provider.get("personId");                                            
                String accessId = (String)provider.get("operationAccessId");         //mobile only field to identify this row in the supporting synch tables
                BigDecimal assignedUnits = (BigDecimal)provider.get("assignedUnits");
                        
                // Resource flags default to has-resource and no update; a null or empty resource
                // code flips both so a resource can be chosen. The instance flags follow the same
                // rule, where a null id or one of 0 or below means no instance, so id 0 allows
                // selection.
                eAMUtility.setFieldFromValue (true, hasResourceEL);
                eAMUtility.setFieldFromValue(false, allowResUpEL);
                
                if( resCode == null || "".equals(resCode) ) {
                    eAMUtility.setFieldFromValue (true, allowResUpEL);
                    eAMUtility.setFieldFromValue (false, hasResourceEL);
                }
                
                eAMUtility.setFieldFromValue (true, hasResourceInstanceEL);
                eAMUtility.setFieldFromValue(false, allowResInstUpEL);
                
                if( instId == null || ( instId.intValue() <= 0) ){
                    eAMUtility.setFieldFromValue (true, allowResInstUpEL);
                    eAMUtility.setFieldFromValue (false, hasResourceInstanceEL);
                }
                                
                opScreen.setAccessId(accessId);
                opScreen.setOperationSeqNumber( opSeq.toString() );
                opScreen.setOnScreenStartDate( startDate);
                opScreen.setOnScreenEndDate( EndDate);
                opScreen.setOnScreenDuration(duration);
                opScreen.setCompleteFlag( "N" );
                opScreen.setOpStatus( OperationCompleted );
                opScreen.setTransactionType ("2");

                // Department and standard operation are copied only when their codes are
                // non-empty; otherwise the model keeps its previous values.
                if ( depCode != null && !depCode.equals( "") ){
                    opScreen.setDepartmentId(depId.toString());
                    opScreen.setDepartmentCode(depCode);
                }
                opScreen.setDescription( desc);

                if ( stdOpCode != null && !stdOpCode.equals( "") ){
                    opScreen.setStandardOperationCode(stdOpCode);
                    opScreen.setStandardOperationId(stdOpId.toString());
                }
                opScreen.setOrganizationId(orgId.toString());                
                opScreen.setWipEntityId ( wipId.toString());
                
                // Resource details are copied whenever a code is present, even an empty one. The
                // stored type is swapped, '1' becoming '2' and any other non-null value becoming
                // '1'; a null type stays null. The unit of measure is fixed at 'HR'.
                if (resCode != null ) {                    
                    opScreen.getResource().setResourceSeqNumber ( resSeqNum.toString());
                    opScreen.getResource().setResourceCode( resCode);
                    opScreen.getResource().setResourceId( resId.toString());
                    
                    if ( assignedUnits != null ) {
                        opScreen.getResource().setAssignedUnits(assignedUnits.toString());
                    }
                    
                    if(resType != null){
                        if (resType.equals("1")){          //resource type codes are mapped in reverse
                            opScreen.getResource().setResourceType("2");
                        } else {
                            opScreen.getResource().setResourceType("1");
                        }
                    } else {
                        opScreen.getResource().setResourceType(resType);
                    }                        
                    opScreen.getResource().setUomCode("HR");                    
                } 

                if ( chargedUnits != null){
                    opScreen.getResource().setChargedUnits(chargedUnits);                
                }
                
                opScreen.setShutDownType(shutType);
                
                // For an instance, a resource type of '2' after the swap replaces the instance
                // name with the serial number; any other type records the person id instead.
                if  ( instId != null ) {
                    opScreen.getResource().getResourceInstance().setInstanceId ( instId.toString() );
                    opScreen.getResource().getResourceInstance().setSerialNumber( serialNumber );
                    opScreen.getResource().getResourceInstance().setInstanceName ( instanceName );
                    if ( opScreen.getResource().getResourceType().equals("2") ) {
                        opScreen.getResource().getResourceInstance().setInstanceName ( serialNumber );
                    } else  {
                        opScreen.getResource().getResourceInstance().setPersonId ( personId );
                    }
                }
            } catch (Exception e) {
               // Errors are printed and rethrown, so the navigation below runs only when the whole
               // copy succeeded.
               e.printStackTrace();
               throw new AdfException(e);
            }
            
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                                                    "adf.mf.api.amx.doNavigation", 
                                                                                                    new Object[] {"goOperation" });    
        }
        
  /**
   * Gatekeeper for self-assignment, acting only while go_forward is non-null and not 'Y' and
   * self-assignment is on. It checks the system status from findSystemStatusById and the activity
   * name, where empty or 'None' in any case counts as no activity, then sets one viewScope flag
   * and opens the self_assign_popup_ctl popup. both_empty marks a status other than 3 with no
   * activity, without_activity marks only a missing activity, and not_release marks only a status
   * other than 3. When both checks pass, go_forward becomes 'Y', which createWO reads.
   */
  public void selfAssignPopupOpen(ActionEvent actionEvent) {
    String goForward = (String)eAMUtility.getValueFromBinding("#{viewScope.go_forward}", String.class);
    if (goForward != null && !goForward.equals("Y")) {
        Boolean isSelfAssignOn = (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_selfAssignOp}", Boolean.class);
        if(isSelfAssignOn){        
            MethodExpression me =  AdfmfJavaUtilities.getMethodExpression("#{bindings.findSystemStatusById.execute}",  Object.class, new Class[] { });        
            Integer systemStatus = (Integer)me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {});     
            String activityName = (String)eAMUtility.getValueFromBinding("#{pageFlowScope.createWO_activityName}", String.class);
            // The combined case is tested first, so the two single-condition branches below are
            // reached only when exactly one condition fails.
            if ( systemStatus != 3 && (activityName == null || activityName.equals("") || activityName.equalsIgnoreCase("None"))) {                               
                eAMUtility.setFieldFromValue("Y", "#{viewScope.both_empty}");        
                String popupLinkFrom ="self_assign_popup_ctl";
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),"EamPopUp.popupUtilsShowPopup", jsparameters);
                AppLogger.logInfo(this.getClass(),"onClockInPopupValidateOPDetails()","Error opening popup="+errorMsg);        
                return;
            } 
            if (activityName == null || activityName.equals("") || activityName.equalsIgnoreCase("None")) {
                eAMUtility.setFieldFromValue("Y", "#{viewScope.without_activity}") ;      
                String popupLinkFrom ="self_assign_popup_ctl";
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),"EamPopUp.popupUtilsShowPopup", jsparameters);
                AppLogger.logInfo(this.getClass(),"onClockInPopupValidateOPDetails()","Error opening popup="+errorMsg);        
                return;
            }
            if ( systemStatus != 3 ) {
                eAMUtility.setFieldFromValue("Y", "#{viewScope.not_release}");                 
                String popupLinkFrom ="self_assign_popup_ctl";
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),"EamPopUp.popupUtilsShowPopup", jsparameters);
                AppLogger.logInfo(this.getClass(),"onClockInPopupValidateOPDetails()","Error opening popup="+errorMsg);    
                return;
            }
            eAMUtility.setFieldFromValue("Y", "#{viewScope.go_forward}");
        }
      }
    }
    
    /**
     * Prepares and opens the completion page. It stores the id and redirect markers, refreshes the
     * list and summary, loads quality plans, computes proposed actual dates, then navigates to
     * goCompleteWO. Any exception is logged and stops before navigation.
     */
    public void navigateToCompleteWO (ActionEvent actionEvent) {
         
        try {        
            Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("ModelWorkOrderList");
            WorkOrder woScreen = ((ModelWorkOrderList)dcProvider).getNewWo();
            eAMUtility.setFieldFromValue(woScreen.getWipEntityId(), "#{pageFlowScope.wipEntityId}");
            eAMUtility.setFieldFromValue( "EXPRESS_WO", "#{pageFlowScope.redirect_navigateFrom}");
            eAMUtility.setFieldFromValue( "COMPLETE_WO", "#{pageFlowScope.redirect_navigateTo}");            
            initWorkOrderListByWipEntityId();   //uses the same list as the other express work order screen, so we invoke the same method as the find work order screen
            eAMUtility.setFieldFromValue("HeaderInformation", "#{pageFlowScope.completePanel}");
            eAMUtility.setFieldFromValue("N", "#{pageFlowScope.fromTransactionDetails}");
            initWorkOrderSummaryByWipEntityId();
            showQualityPlanInformation(actionEvent);
            calculateActualDates(actionEvent);
        
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                                                                                                     "adf.mf.api.amx.doNavigation", 
                                                                                                     new Object[] {"goCompleteWO" });        
        } catch (Exception e) {
            AppLogger.logException(this.getClass(), "navigateToCompleteWO()", e);
        }
           
    }    
        
    /**
     * Proposes actual start, end and duration for completion. When editWOComplete is true, the
     * previously stored actual dates are the base; otherwise the scheduled dates are, replaced by
     * minStartDate and maxEndDate when both exist. Both dates are then pulled back to the present:
     * with profile '2' the end becomes now and, without a minimum start, the start moves back by
     * the same span. Any date after now becomes now. Duration is in hours.
     */
    public void calculateActualDates(ActionEvent actionEvent) {
        Date startDate = null;
        Date endDate = null;
        BigDecimal duration = null;
        Date scheduledStartDate = null;
        Date scheduledCompletionDate = null;
        Date minStartDate = null;
        Date maxEndDate = null;
        String profileValue = "";
        
        boolean editWOComplete =
            (Boolean)eAMUtility.getValueFromBinding("#{pageFlowScope.editWOComplete}",
                                           Boolean.class);
        if (editWOComplete) {
            scheduledStartDate =(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.complete_woActualStartDate}",
                                                Date.class);
            scheduledCompletionDate =(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.complete_woActualEndDate}",
                                                    Date.class);
        } else {
            minStartDate =(Date)eAMUtility.getValueFromBinding("#{bindings.minStartDate.inputValue}",
                                                Date.class);
            maxEndDate =(Date)eAMUtility.getValueFromBinding("#{bindings.maxEndDate.inputValue}",
                                                Date.class);
            profileValue =
                    (String)eAMUtility.getValueFromBinding("#{bindings.profileValue.inputValue}",
                                                  String.class);
            
            
            scheduledStartDate =(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdStartDate}",
                                                Date.class);
            scheduledCompletionDate =(Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdCompletionDate}",
                                                    Date.class);
        }
        // Now is the fallback for both dates when no complete pair of base dates exists.
        Date currentDate = new GregorianCalendar().getTime();
        startDate = currentDate;
        endDate = currentDate;
        // A pair is used only when both dates are present; a lone start or end is ignored and now
        // stays in place.
        if ((scheduledStartDate != null) &&
                (scheduledCompletionDate != null)) {
                startDate = scheduledStartDate;
                endDate = scheduledCompletionDate;
            }
            if ((minStartDate != null) && (maxEndDate != null)) {
                startDate = minStartDate;
                endDate = maxEndDate;
            }
            // Actual start date should be in past.
            // If the profile value is 2 i.e., if the operations are not allowed to be completed in advance,
            // If the work order is completed early then make duration as values corresponding to current time.
            if ((profileValue != null) && profileValue.equals("2")) {
                // Shifts the span so it ends now: a base of 08:00 to 10:00 at 09:00 gives 07:00 to
                // 09:00, which is two hours.
                if (minStartDate == null) {
                    // Needs to set start date as "currentDate - (endDate - startDate)", when min start date is not present.
                    startDate =
                            new Date(currentDate.getTime() - ((endDate.getTime() - startDate.getTime())));
                }
                // Needs to set end date as current time.
                endDate = currentDate;
            }
            // If start date is later than current time, set start date and end date as current time.
            if (startDate.compareTo(currentDate) > 0) {
                // A start in the future collapses both dates to now, giving duration 0.
                startDate = currentDate;
                endDate = currentDate;
            }
            // If end date is later than current time, set it as current time.
            if (endDate.compareTo(currentDate) > 0) {
                // Trims only the end: 08:00 to 10:00 at 09:00 without profile '2' gives 08:00 to
                // 09:00, which is one hour.
                endDate = currentDate;
            }
        
        // Milliseconds divided by 3,600,000 give hours. The BigDecimal is built from a double, so
        // 20 minutes yields the double's long binary expansion of one third rather than a short
        // decimal.
        duration = new BigDecimal( (double) (endDate.getTime() - startDate.getTime()) / 3600000 );
        // Seconds are cleared after the duration is computed, so the shown dates can differ from
        // the duration by less than a minute.
        startDate = eAMUtility.getDateWithZeroSeconds(startDate);
        endDate = eAMUtility.getDateWithZeroSeconds(endDate);
        eAMUtility.setFieldFromValue(startDate,"#{pageFlowScope.complete_woActualStartDate}");
        eAMUtility.setFieldFromValue(endDate, "#{pageFlowScope.complete_woActualEndDate}");
        eAMUtility.setFieldFromValue(duration, "#{pageFlowScope.complete_woActualDuration}");
        
    }
    //************************************************************************
    // in order to open the right linked view need to get the attachment count
    
    public void openPopUp(ActionEvent actionEvent) { 
        // Refreshes the summary first. Offline, the Attachment_cl popup is shown; online, control
        // passes to the attachments feature through getAttachmentsNavigation. isOffline must be a
        // non-null Boolean in pageFlowScope.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkOrderSummary.execute}",
                                                   Object.class,new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(),
                                                  new Object[] {});
            
            Boolean isOffline = (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");    
            if ( isOffline ) {
                String popupLinkFrom ="Attachment_cl";
                Object[] jsparameters = { popupLinkFrom };
                Object errorMsg = AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),"EamPopUp.popupUtilsShowPopup", jsparameters);
                AppLogger.logInfo(this.getClass(),"openPopUp()","Error opening popup="+errorMsg);
                
            } else {
                getAttachmentsNavigation(actionEvent);        
            }
        }
  
    /**
     * Hands over to the attachments feature for the current work order. It configures the
     * attachment query by name and id, tells the attachment bean which applicationScope variable
     * holds the count, records origin and target in JavaScript local storage and in
     * applicationScope, then resets the target feature.
     */
    public void getAttachmentsNavigation(ActionEvent action) {
        
        String woName =
            
             (String)eAMUtility.getValueFromBinding("#{bindings.wipEntityName.inputValue}", String.class);
        String orgId =
            (String)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.orgId}", String.class);        
        String woId =
            (String)eAMUtility.getValueFromBinding("#{bindings.wipEntityId.inputValue}",String.class);
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle","EAMMessagesBundle");
        String uploadDescription =(String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",String.class);                
        eAMUtility.setAttachmentListQueryProperties(woName, true, "EAM_WORK_ORDERS", orgId, woId, null, null, null, 50, true, 0, 0,"MAINTENANCE_JOB_ATTACHMENTS", uploadDescription);    
        // The value stored is the variable's name as a string, not its value.
        eAMUtility.setFieldFromValue("applicationScope.woAttachmentsCount", "#{applicationScope.AttachmentListBean.attachmentCountVariable}");
        
        // Save the login from and login to in local storage.
          String from = "LoginFeatureFrom";
        Object[] jsparameters = {from,AdfmfJavaUtilities.getFeatureId()};
        Object rc =AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                     "EamLocalStorage.setLocalStorage",
                                                     jsparameters);
        String to = "LoginFeatureTo";
         jsparameters =new Object[]{to,"oracle.apps.eam.Attachments"};
        rc =AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                     "EamLocalStorage.setLocalStorage",
                                                     jsparameters);
        // JavaScript to do the FW compatibility work if needed
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                     "EamLocalStorage.prepareJsLs",
                                                     new Object[]{});
        // Set the origin and target features and reset the attachments feature
        
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}", AdfmfJavaUtilities.getFeatureId());        
        AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.Attachments");        
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments", true);
        
        
        }
    /**
     * Searches pending CREATE_WORK_ORDER transactions for one whose workOrderName key attribute
     * equals the given name ignoring case, and returns true at the first match. It returns false
     * when there are no transactions, none match, or loading fails, in which case the error is
     * logged. A null name also ends up returning false, because the resulting exception is caught.
     */
    public boolean validateWOInPendingTxn(String wipEntityName) {
        boolean validation = false;
        try {
            
            TransactionList txns = new TransactionList();
            txns.initTransactionsForValidation("CREATE_WORK_ORDER");
            Transaction[] txnArray = txns.getTransactionList();
            if (txnArray != null && txnArray.length > 0) {
                for (int i = 0; i < txnArray.length; i++) {
                    Transaction txn = txnArray[i];
                    // Key attributes are loaded for each transaction before being read;
                    // transactions without any are skipped.
                    txn.loadTransactionAttributes();
                    Map attrs = txn.getTransactionKeyAttributes();
                    if (attrs != null && attrs.size() > 0) {
                        String workOrdername = (String)attrs.get("workOrderName");                         
                        if (workOrdername != null) {
                                validation = wipEntityName.equalsIgnoreCase(workOrdername);
                            if(validation) return validation;
                        }
                    }
                }
            } 
        } catch (Exception e) {
            AppLogger.logError(WorkOrderResultsVORow.class, "validateWOInPendingTxn()",  " Exception=" + e.getMessage());
            AppLogger.logException(WorkOrderResultsVORow.class, "validateWOInPendingTxn()",  e);            
        } 
        return validation;
        
    }
}
