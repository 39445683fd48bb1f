/*
 * Drives a work-request creation page: it adds camera or library pictures to a temporary
 * attachment list, sets defaults for the request-by date and the attachment query, runs the
 * create-work-request binding, then uploads or queues the pictures against the new request and
 * navigates back. State is shared through EL scopes. The inputs are pageFlowScope createWR_* keys,
 * the outcome goes to viewScope status and message, and the result for the calling page goes to
 * pageFlowScope assetTransaction_done and assetTransaction_message. createWR reads the
 * EAMMessagesBundle strings that setUpDefaultValues registers, and the attachment list that
 * invokeGetPicture fills.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.util.Date;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.eam.mobile.offline.OfflineTransaction;
import oracle.apps.eam.mobile.utils.EAMDateUtil;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.attachment.AttachmentTmpList;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;

public class CreateWorkRequestPageBean {

    public CreateWorkRequestPageBean() {
        super();
    }

/**
 * Passes source type 1 to invokeGetPicture; the photo-library action below passes 0.
 */
public void takePicture(ActionEvent actionEvent) {
            invokeGetPicture(1);
            }


public void selectPhotoLibraryPicture(ActionEvent actionEvent) {
    invokeGetPicture(0);
    }


    //Opens Camera to click picture
    public void invokeGetPicture(int sourceType) {
        // A null or empty URI skips both binding calls, so nothing is added to the list.
        String fileURI = eAMUtility.getCameraImageFileURI(sourceType);
        if (fileURI != null && !fileURI.equals("")) {
            //Set filename to binding
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{bindings.imageFiletoAdd.inputValue}",
                                                      String.class);
            // The URI must be written to imageFiletoAdd before addImageToList runs, because that
            // operation is invoked with no arguments and can only reach the URI through this
            // binding.
            ve.setValue(AdfmfJavaUtilities.getELContext(), fileURI);
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.addImageToList.execute}",
                                                       Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            
        }
    }
    
    /**
     * The bundle is loaded first so the EL lookup of EAM_MOBILE_UPLOAD resolves; that localized
     * string becomes the attachment description passed with the EAM_WORK_REQUESTS entity and MISC
     * category in the list query properties.
     */
    public void setUpDefaultValues() {
        //Upload Description
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
        "EAMMessagesBundle");
        String uploadDescription = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",String.class);
                eAMUtility.setAttachmentListQueryProperties(null,true,"EAM_WORK_REQUESTS",null,null,null,null,null,50,true,0,0,"MISC",uploadDescription);
        
    }


    //Create Work Request
    public void createWR(ActionEvent actionEvent) throws Exception {
        
        // The create binding runs first; its outcome is then read back from the status and message
        // bindings that this call leaves behind.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.createWorkRequest.execute}",
                                                   Object.class, new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        
        
        Boolean status = (Boolean)eAMUtility.getValueFromBinding("#{bindings.status.inputValue}",Boolean.class);
        // showMessage is set to the negation of status, so a message is flagged only when creation
        // failed; status and message are also copied into viewScope for the page.
        eAMUtility.setFieldFromBinding("#{!bindings.status.inputValue}", "#{viewScope.showMessage}", Boolean.class);    
        eAMUtility.setFieldFromBinding("#{bindings.status.inputValue}", "#{viewScope.status}", String.class);    
        eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{viewScope.message}", String.class);
        
    

    // Attachments, the result message and navigation are handled only on success; on failure the
    // bean stays on the page with viewScope message set.
    if (status) {
        // The new request id is used only by the online upload path below.
        String createdRequestId = (String)eAMUtility.getValueFromBinding("#{viewScope.createdRequestId}",String.class);   
            //upload attachment if any and close it
            AttachmentTmpList attchTmpListDC = invokeObtainAttachmentTmpListDC();
            boolean uploadPictureStatus = true;

            if (attchTmpListDC != null) {
                String uploadDescription = (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",String.class);
                // Offline, each picture becomes a dependent CREATE_ATTACHMENT transaction tied to
                // the current offline transaction id; online, the whole list is uploaded in one
                // call against the created request id.
                if ("Y".equals(eAMAppGlobal.isOfflineMode())) {
                    
                    for (int i = 0; i < attchTmpListDC.getAttachmentTmpList().length; i++) {
                        String fileURI = attchTmpListDC.getAttachmentTmpList()[i].getLocalFile();
                        // Names follow list position, e.g. the third picture is queued as
                        // IMG_2.jpg.
                        String fileName = "IMG_" + i + ".jpg";
                
                        String attachmentPayloadOffline =
                            AttachmentUtil.createUploadAttachmentPayloadOffline("Miscellaneous", uploadDescription, 
                                                                                fileURI, fileName, "EAM_WORK_REQUESTS", 
                                                                                null, OfflineTransaction.currentTransactionId);
                
                        // This is overwritten on every pass, so it ends as the result of the last
                        // queued attachment. An empty list leaves it true.
                        uploadPictureStatus =
                                OfflineTransaction.createDependentTransaction("CREATE_ATTACHMENT",
                                                                              attachmentPayloadOffline);
                    }
                
                    // Clearing the current transaction id after queuing means no later dependent
                    // transaction is linked to this request through it.
                    OfflineTransaction.currentTransactionId = "";           
            
                    attchTmpListDC.resetList();
                } else {
                    uploadPictureStatus =
                            attchTmpListDC.uploadAttachments("Miscellaneous",uploadDescription, "EAM_WORK_REQUESTS", 
                                                         createdRequestId,null, null,null, null);

                }
            }

            // Starts empty so the combined message below is changed only when an upload failed.
            String uploadFailureMessage = "";

            if (!uploadPictureStatus) {

                uploadFailureMessage =
                        (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD_FAILURE}", 
                                                               String.class);
            }
        
        // #{1==1} evaluates to true, marking the transaction done for the calling page before its
        // message is stored.
        eAMUtility.setFieldFromBinding("#{1==1}", "#{pageFlowScope.assetTransaction_done}", Boolean.class);
        eAMUtility.setFieldFromBinding("#{bindings.message.inputValue}", "#{pageFlowScope.assetTransaction_message}", String.class);
        if (uploadFailureMessage != null && !uploadFailureMessage.equals("")) {
            String createdMessage = (String)eAMUtility.getValueFromBinding("#{bindings.message.inputValue}",String.class);
            // With created message "Request created" and failure text "Upload failed", the page
            // receives "Request created Upload failed"; an empty or null created message yields
            // the failure text alone.
            eAMUtility.setFieldFromValue((createdMessage == null || createdMessage.equals("")) ? uploadFailureMessage : createdMessage + " " + uploadFailureMessage, "#{pageFlowScope.assetTransaction_message}");
        }
        // Inputs are cleared and the page navigates back only after every result has been stored
        // in pageFlowScope.
        resetInputData(null);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), 
                  "adf.mf.api.amx.doNavigation",
                  new Object[] {"__back"});
    }
    }

    
    /**
     * Takes a null event so createWR can call it directly; each of the four inputs is set to an
     * empty string, not null.
     */
    public void resetInputData(ActionEvent actionEvent) {
    //Reset data in pageflow scope
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWR_priority}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWR_expectedDate}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWR_requestType}");
    eAMUtility.setFieldFromValue("", "#{pageFlowScope.createWR_requestDescription}");
}

    public void setDefaultRequestByDate(ActionEvent actionEvent) {
        // The default is the current time plus 24 hours, then passed through
        // getDateWithZeroSeconds before it is stored as the expected date.
        Date defaultRequestByDate = EAMDateUtil.addHours(new Date(), BigDecimal.valueOf(24L));
        defaultRequestByDate = eAMUtility.getDateWithZeroSeconds(defaultRequestByDate);
        eAMUtility.setFieldFromValue(defaultRequestByDate, "#{pageFlowScope.createWR_expectedDate}");
}

public void onRequestByDataChange(ValueChangeEvent valueChangeEvent) {
    // Clearing the date field, to null or an empty string, restores the 24-hour default instead of
    // leaving it blank.
    if (valueChangeEvent.getNewValue() == null || valueChangeEvent.getNewValue().equals(""))
    {
        setDefaultRequestByDate(null);
    }
}

/**
 * Any failure, including a provider that is not an AttachmentTmpList, is rethrown as AdfException;
 * a null provider comes back as null, which createWR treats as no attachments.
 */
private AttachmentTmpList invokeObtainAttachmentTmpListDC() {
    AttachmentTmpList attchListDC = null;
    try {
        Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
        attchListDC = (AttachmentTmpList)dcProvider;
        return attchListDC;
    } catch (Exception e) {
        throw new AdfException(e);
    }

}


public void resetAttachmentList(ActionEvent actionEvent) {
    // The has-attachments flag is cleared together with the temporary list so the two stay
    // consistent.
    ValueExpression ve =
        AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}", 
                                              Boolean.class);
    ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
    Object dcProvider = AdfmfJavaUtilities.getDataControlProvider("AttachmentTmpList");
    ((AttachmentTmpList)dcProvider).resetList();
}
    
}
