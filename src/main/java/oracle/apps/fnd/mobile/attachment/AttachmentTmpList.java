/*
 * Holds pictures taken on the device before they are attached, then uploads them in one batch.
 * Pictures enter through addAttachment (camera) or addImageToList (an existing path) and become
 * AttachmentLocal entries. removeFromImageList drops entries flagged for deletion, and
 * uploadAttachments sends the rest to the record given by its arguments. Adding, removing and
 * replacing the list fire a provider refresh for attachmentTmpList.
 * pageFlowScope.ccAttachAddHasAttachments is set true on each added picture and false whenever
 * upload, reset or removal empties the list.
 */
package oracle.apps.fnd.mobile.attachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.attachment.entity.AttachmentLocal;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class AttachmentTmpList {

    /**
     * Live list: obtainAttachmentTmpListAsList hands out this same object, while
     * getAttachmentTmpList returns a copy.
     */
    private List<AttachmentLocal> _attachmentList =
        new ArrayList<AttachmentLocal>();
    protected transient ProviderChangeSupport providerChangeSupport =
        new ProviderChangeSupport(this);
    protected transient PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);

    /**
     * Static, so it counts pictures across all instances. It only names temporary copies and grows
     * even when the copy fails.
     */
    private static int addedImages = 0;

    public AttachmentTmpList() {
    }

    public void setAttachmentTmpList(List<AttachmentLocal> attachmentList) {
        this._attachmentList = attachmentList;
        providerChangeSupport.fireProviderRefresh("attachmentTmpList");
    }


    public AttachmentLocal[] getAttachmentTmpList() {
        return _attachmentList.toArray(new AttachmentLocal[_attachmentList.size()]);
    }

    public List obtainAttachmentTmpListAsList() {
        return _attachmentList;
    }

    public void addAttachment(int quality, int sourceType, boolean allowEdit,
                              int targetWidth, int targetHeight) {
        // The index is taken before the camera call and equals the list size, so the first picture
        // gets 0. Indexes are not renumbered on removal: with entries 0, 1 and 2, removing 0 and
        // adding again gives a second 2.
        int lastIndex = this._attachmentList.size();

        String fileURI =
            AttachmentUtil.getCameraImageFileURI(quality, sourceType,
                                                 allowEdit, targetWidth,
                                                 targetHeight);
        addImageToList(fileURI, lastIndex, sourceType);
    }

    /** Adds a picture already taken (the new work request's imageFiletoAdd binding). */
    public void addImageToList(String imageFiletoAdd) {
        // Passes source type 1, so the temporary-copy branch never runs for these paths.
        addImageToList(imageFiletoAdd, this._attachmentList.size(), 1);
    }

    private void addImageToList(String fileURI, int lastIndex, int sourceType) {
        if (null != fileURI && !"".equals(fileURI)) {

            addedImages++;

            String imagePath = fileURI;

            // OS family 1 with source type 0: copy the picture to a temporary file first
            if (Utility.getOSFamily() == 1 && sourceType == 0) {
                imagePath =
                        AttachmentUtil.saveTemporaryFile(fileURI, "IMG_" + addedImages +
                                                         ".jpg");
            }


            // A failed temporary copy leaves both the list and the flag untouched.
            if (null != imagePath && !"".equals(imagePath)) {
                this._attachmentList.add(new AttachmentLocal(new Integer(lastIndex),
                                                             imagePath));

                providerChangeSupport.fireProviderRefresh("attachmentTmpList");

                ValueExpression ve =
                    AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                          Boolean.class);
                ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.TRUE);
            }
        }
    }

    /**
     * Uploads the entries in list order, named IMG_0.jpg, IMG_1.jpg and so on by position, and
     * stops at the first failure, returning false. The finally block clears the list and the flag
     * in every case, so on failure the entries not yet sent are discarded too.
     */
    public boolean uploadAttachments(String category, String description,
                                     String entityName, String pk1Value,
                                     String pk2Value, String pk3Value,
                                     String pk4Value, String pk5Value) {
        try {
            for (int i = 0; i < this._attachmentList.size(); i++) {
                AttachmentLocal imageFile =
                    this._attachmentList.get(i);

                String fileURI = imageFile.getLocalFile();
                String fileName = "IMG_" + i + ".jpg";
                AttachmentUtil.uploadAttachment(category, description, fileURI,
                                                fileName, entityName, pk1Value,
                                                pk2Value, pk3Value, pk4Value,
                                                pk5Value);

            }

        } catch (Exception e) {
            AppLogger.logException(getClass(), "uploadAttachments()", e);
            return false;
        } finally {
            this._attachmentList.clear();
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                      Boolean.class);
            ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        }

        return true;
    }

    /**
     * Removes the entries whose delete flag is set, then clears the has-attachments flag only if
     * nothing is left.
     */
    public void removeFromImageList() {
        Iterator<AttachmentLocal> attachmentListItor =
            _attachmentList.iterator();

        while (attachmentListItor.hasNext()) {
            AttachmentLocal attachmentItem = attachmentListItor.next();
            if (attachmentItem.isToBeDeleted())
                attachmentListItor.remove();
        }

        providerChangeSupport.fireProviderRefresh("attachmentTmpList");

        if (_attachmentList.size() == 0) {
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                      Boolean.class);
            ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        }

    }

    /**
     * Clears every delete flag without removing anything or firing a refresh.
     */
    public void resetToBeDeleted() {
        for (int i = 0; i < _attachmentList.size(); i++) {
            AttachmentLocal attachFileItem = _attachmentList.get(i);
            attachFileItem.setToBeDeleted(false);
        }
    }

    /**
     * Empties the list and clears the flag without firing a provider refresh.
     */
    public void resetList() {
        _attachmentList.clear();
        ValueExpression ve =
            AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.ccAttachAddHasAttachments}",
                                                  Boolean.class);
        ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
    }

    public void addProviderChangeListener(ProviderChangeListener l) {
        this.providerChangeSupport.addProviderChangeListener(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        this.providerChangeSupport.removeProviderChangeListener(l);
    }
}
