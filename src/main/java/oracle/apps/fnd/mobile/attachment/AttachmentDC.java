/*
 * Backs the attachment screens: it lists the attachments of the record whose entity name and five
 * key values are held in application scope, shows one attachment's text, URL or file, and uploads
 * a camera picture. getAttachments fetches through AttachmentUtil and caches the parsed list
 * together with the keys it used. It fetches again only when the keys change or
 * applicationScope.reload is "Y". getNoOfAtchs and uploadAttachment read that cached list, so
 * getAttachments must have run before an upload. After a successful upload the key cache is
 * cleared to force a new fetch, and provider and property change events tell bound views to
 * refresh.
 */
package oracle.apps.fnd.mobile.attachment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.adfmf.java.beans.ProviderChangeListener;
import oracle.adfmf.java.beans.ProviderChangeSupport;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.attachment.entity.Attachment;
import oracle.apps.fnd.mobile.attachment.util.AttachmentParser;
import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

public class AttachmentDC {
    /**
     * Parsed list from the last fetch; null until getAttachments first runs.
     */
    private List<Attachment> attachments = null;
    /**
     * Key map used for the last fetch. It starts empty, and getAttachments always builds six keys,
     * so the first call never matches it and always fetches.
     */
    private Map<String, String> mapIn = new HashMap<String, String>();
    /**
     * Only used as the old value of the change event; getNoOfAtchs reports the list size instead.
     */
    private int noOfAtchs = 0;
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    protected transient ProviderChangeSupport providerChangeSupport =
        new ProviderChangeSupport(this);

    public AttachmentDC() {
        super();
    }

    /**
     * Fetches the current document's content and extracts it by data type: the text element for
     * SHORT_TEXT and LONG_TEXT, the url element for WEB_PAGE. Any other type, or a parse failure,
     * yields null.
     */
    public String getAttachmentText() {
        String documentId =
            AttachmentUtil.getELString("#{pageFlowScope.documentId}");
        String dataTypeName =
            AttachmentUtil.getELString("#{pageFlowScope.datatypeInternalName}");

        String content = null;
        String response = AttachmentUtil.getTextContent(documentId);

        if ("SHORT_TEXT".equals(dataTypeName) ||
            "LONG_TEXT".equals(dataTypeName)) {

            content = parseText(response, "text");
        } else if ("WEB_PAGE".equals(dataTypeName)) {
            content = parseText(response, "url");

            if (null != content) {
                if (!content.startsWith("http")) {
                    content = "http://" + content;
                }
            }
        }
        return content;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void addProviderChangeListener(ProviderChangeListener l) {
        this.providerChangeSupport.addProviderChangeListener(l);
    }

    public void removeProviderChangeListener(ProviderChangeListener l) {
        this.providerChangeSupport.removeProviderChangeListener(l);
    }

    public void setNoOfAtchs(int noOfAtchs) {
        int oldNoOfAtchs = this.noOfAtchs;
        this.noOfAtchs = noOfAtchs;
        propertyChangeSupport.firePropertyChange("noOfAtchs", oldNoOfAtchs,
                                                 noOfAtchs);
    }

    /**
     * Ignores the stored field and counts the cached list, loading it first if nothing has been
     * fetched yet.
     */
    public int getNoOfAtchs() {
        if (this.attachments == null) {
            this.getAttachments();
        }
        return this.attachments.size();
    }

    public Attachment[] getAttachments() {
        Map<String, String> mapNewIn = new HashMap<String, String>();
        mapNewIn.put("entity_name",
                     AttachmentUtil.getELString("#{applicationScope.entityName}"));
        mapNewIn.put("pk1_value",
                     AttachmentUtil.getELString("#{applicationScope.pk1value}"));
        mapNewIn.put("pk2_value",
                     AttachmentUtil.getELString("#{applicationScope.pk2value}"));
        mapNewIn.put("pk3_value",
                     AttachmentUtil.getELString("#{applicationScope.pk3_value}"));
        mapNewIn.put("pk4_value",
                     AttachmentUtil.getELString("#{applicationScope.pk4_value}"));
        mapNewIn.put("pk5_value",
                     AttachmentUtil.getELString("#{applicationScope.pk5_value}"));

        String reload =
            AttachmentUtil.getELString("#{applicationScope.reload}");
        // "Y" forces a fetch even when the keys are unchanged; otherwise the cached list is reused
        // unless some key differs from the last fetch, compared entry by entry through Map.equals.
        if ("Y".equalsIgnoreCase(reload)) {
            this.mapIn = mapNewIn;
            String response = AttachmentUtil.listAttachments(mapNewIn);
            this.attachments = parseData(response);
        } else {
            if (!mapNewIn.equals(this.mapIn)) {
                this.mapIn = mapNewIn;
                String response = AttachmentUtil.listAttachments(mapNewIn);
                this.attachments = parseData(response);
            }
        }

        // Returns a fresh array, so callers cannot change the cached list through it.
        return this.attachments.toArray(new Attachment[this.attachments.size()]);
    }

    /**
     * A parse failure is swallowed and yields an empty list, so a bad response shows up as no
     * attachments rather than as an error.
     */
    private List<Attachment> parseData(String response) {
        AttachmentParser attachmentParser = null;
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        try {
            attachmentParser = new AttachmentParser(response);
            attachmentList = attachmentParser.getAttachmentList();
        } catch (Exception e) {

        }
        return attachmentList;
    }

    private String parseText(String response, String tag) {
        AttachmentParser attachmentParser = null;
        String attachmentText = null;

        try {
            attachmentParser = new AttachmentParser(response);
            attachmentText = attachmentParser.getAttachmentText(tag);
        } catch (Exception e) {
            // Unlike parseData, failures here are logged, and the caller then receives null.
            AppLogger.logException(getClass(), "parseText()", e);
        }
        return attachmentText;
    }

    /**
     * Downloads the current file to the device and passes its local path to the container
     * JavaScript function secureDisplayFileFromJavaBean of the current feature. Any failure is
     * rethrown as an AdfException carrying the original message.
     */
    private void showNonTextDocument() {
        try {
            String fileName =
                AttachmentUtil.getELString("#{pageFlowScope.fileName}");
            String locaFile =
                AttachmentUtil.downloadFile(AttachmentUtil.getELString("#{pageFlowScope.documentId}"),
                                            fileName);

            System.out.println(AdfmfJavaUtilities.getFeatureId());

            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "secureDisplayFileFromJavaBean",
                                                                      new Object[] {
                                                                      locaFile });
        } catch (Exception e) {
            throw new AdfException(e.getMessage(), "ERROR");
        }
    }

    /**
     * URL-encodes a path as UTF-8, turns the encoder's "+" for spaces into "%20" and restores a
     * leading slash: "/a b/c" encodes to "%2Fa+b%2Fc", becomes "%2Fa%20b%2Fc" and then
     * "/a%20b%2Fc". Only the first "%2F" is turned back into a slash. On any exception the input
     * is returned unchanged.
     */
    private String encodeFilePath(String fielPath) {
        StringBuffer buffer = new StringBuffer();
        try {
            String path = URLEncoder.encode(fielPath, "UTF-8");
            String replacedString = "+";
            String replacement = "%20";
            int index = 0;
            int previousIndex = 0;
            for (index = path.indexOf(replacedString, index); index != -1;
                 index = path.indexOf(replacedString,
                                      index + replacedString.length())) {
                buffer.append(path.substring(previousIndex, index)).append(replacement);
                // Steps past the one-character "+" just replaced.
                previousIndex = index + 1;
            }
            buffer.append(path.substring(previousIndex, path.length()));

            if (buffer.indexOf("%2F") == 0) {
                buffer.replace(0, 3, "/");
            }

        } catch (Exception uee) {
            return fielPath;
        }
        return buffer.toString();
    }

    /**
     * Returns "" after opening a FILE attachment directly, or "text" for every other data type,
     * leaving the text display to whoever uses the returned value.
     */
    public String showDocument() {
        String dataTypeName =
            AttachmentUtil.getELString("#{pageFlowScope.datatypeInternalName}");
        String show = null;
        if ("FILE".equals(dataTypeName)) {
            show = "";
            showNonTextDocument();

        } else {
            show = "text";
        }
        return show;
    }

    public void uploadAttachment(int quality, int sourceType,
                                 boolean allowEdit, int targetWidth,
                                 int targetHeight, String category,
                                 String description, String entityName,
                                 String pk1Value, String pk2Value,
                                 String pk3Value, String pk4Value,
                                 String pk5Value) throws Exception {

        String fileURI =
            AttachmentUtil.getCameraImageFileURI(quality, sourceType,
                                                 allowEdit, targetWidth,
                                                 targetHeight);
        // An empty URI means no picture was taken, so nothing is uploaded.
        if (null == fileURI || "".equals(fileURI))
            return;

        // Names the picture after the cached count, so with two attachments listed it becomes
        // IMG_3.jpg; the attachments must already be loaded.
        String fileName = "IMG_" + (attachments.size() + 1) + ".jpg";


        try {

            // OS family 1 with source type 0: copy the picture to a temporary file first
            if (Utility.getOSFamily() == 1 && sourceType == 0) {
                fileURI =
                        AttachmentUtil.saveTemporaryFile(fileURI, fileName);
            }


            // The temporary copy can come back empty, in which case the upload is dropped without
            // notice.
            if (null == fileURI || "".equals(fileURI))
                return;


            AttachmentUtil.uploadAttachment(category, description, fileURI,
                                            fileName, entityName, pk1Value,
                                            pk2Value, pk3Value, pk4Value,
                                            pk5Value);

        } catch (Exception e) {
            AppLogger.logException(getClass(), "uploadAttachment()", e);
            // On failure the view is told to show the common error message, and the list is left
            // as it was.
            ValueExpression ve =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.ccAttachShowError}",
                                                      Boolean.class);
            ve.setValue(AdfmfJavaUtilities.getELContext(), Boolean.TRUE);

            String error =
                AttachmentUtil.getELString("#{commonBundle.CC_EBS_ERROR}");
            AttachmentUtil.setELString("#{viewScope.ccAttachErrorMessage}",
                                       error);

            return;
        }

        //reload list
        mapIn.clear();
        // Because mapIn was just cleared, the key comparison fails and this call fetches again, so
        // the new picture appears; the refresh and count events then update bound views.
        this.getAttachments();
        providerChangeSupport.fireProviderRefresh("attachments");
        setNoOfAtchs(attachments.size());
    }

    /**
     * "Y" when applicationScope.txnTitle is empty, otherwise "N".
     */
    public String getTitleEmpty() {
        return Utility.isEmpty(AttachmentUtil.getELString("#{applicationScope.txnTitle}")) ?
            "Y" : "N";
    }

    /**
     * Opens pageFlowScope.url in the in-app browser of the current feature.
     */
    public void openURL() {
        AppsUtil.openURLInAppBrowser(AdfmfJavaUtilities.getFeatureId(),
                                     AttachmentUtil.getELString("#{pageFlowScope.url}"));
    }
}
