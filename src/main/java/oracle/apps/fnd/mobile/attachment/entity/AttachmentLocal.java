/*
 * Tracks a device image that is waiting for upload; the id and the file are fixed by the
 * constructor, and the removal mark is the only field that changes.
 */
package oracle.apps.fnd.mobile.attachment.entity;

/**
 * An image picked on the device and not yet uploaded: its list position, its local file URI and
 * whether the user marked it for removal.
 */
public class AttachmentLocal {
    private Integer id;
    private String localFile;
    /**
     * A new image always starts unmarked, so it is kept until setToBeDeleted(true) is called.
     */
    private boolean toBeDeleted = false;

    public AttachmentLocal(Integer id, String localFile) {
        this.id = id;
        this.localFile = localFile;
    }

    public Integer getId() {
        return id;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setToBeDeleted(boolean toBeDeleted) {
        this.toBeDeleted = toBeDeleted;
    }

    public boolean isToBeDeleted() {
        return toBeDeleted;
    }
}
