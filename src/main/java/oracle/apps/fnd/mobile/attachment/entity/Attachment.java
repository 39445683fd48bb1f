/*
 * A bean for one listed attachment, filled property by property by the response parser and read by
 * pages. Its only derived value is the row icon, which is worked out on each call from the file
 * name and the data type.
 */
package oracle.apps.fnd.mobile.attachment.entity;

import oracle.apps.fnd.mobile.attachment.util.AttachmentUtil;

/**
 * One attachment of an entity as listed by the server. The list page passes documentId,
 * datatypeInternalName, fileName and url on to the viewer through page-flow scope.
 */
public class Attachment {
    private String documentId;
    private String description;
    private String datatypeInternalName;
    private String fileName;
    private String url;

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public String getDocumentId() {
        return documentId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setDatatypeInternalName(String datatypeInternalName) {
        this.datatypeInternalName = datatypeInternalName;
    }

    public String getDatatypeInternalName() {
        return datatypeInternalName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The icon for the list row, chosen from the data type and the file extension.
     */
    public String getImage() {
        // The icon is computed fresh on every call, so setting fileName or datatypeInternalName
        // later changes it. Either value may be null when the reply lacked that element, and
        // AttachmentUtil receives it as it is.
        return AttachmentUtil.getImage(fileName, datatypeInternalName);
    }
}
