/*
 * Holds counts of pending, uploaded and failed transactions and the date of the latest sync. Each
 * setter keeps the previous value and fires a property change under that property's own name.
 * Listeners added through addPropertyChangeListener are told of each change.
 */
package oracle.apps.eam.mobile.offline;

import java.util.Date;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class SyncSummary implements ParentRow{
    public SyncSummary() {
        super();
    }
    private Integer pendingUploadingTxns;
    private Integer uploadedTxns;

	private Integer failedTxns;
    private Date latestSyncDate;
    @Override
    public String getEBSPrimaryKey() {
		// The key is a constant, so every SyncSummary reports the same primary key, "-1".
		return "-1";
	}

    public void setPendingUploadingTxns(Integer pendingUploadingTxns) {
        Integer oldValue = this.pendingUploadingTxns;
        this.pendingUploadingTxns = pendingUploadingTxns;
        _propertyChangeSupport.firePropertyChange("pendingUploadingTxns", oldValue, pendingUploadingTxns);
    }
    /**
     * Initialized before any constructor body runs, though declared after the first setter, so
     * every setter can fire events as soon as the object exists.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);


    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
    
    public Integer getPendingUploadingTxns() {
        return pendingUploadingTxns;
    }

    public void setUploadedTxns(Integer uploadedTxns) {
        Integer oldValue = this.uploadedTxns;
        this.uploadedTxns = uploadedTxns;
        
        _propertyChangeSupport.firePropertyChange("uploadedTxns", oldValue, uploadedTxns);
    }

    public Integer getUploadedTxns() {
        return uploadedTxns;
    }

    public void setFailedTxns(Integer failedTxns) {
        Integer oldValue = this.failedTxns;
        this.failedTxns = failedTxns;
        _propertyChangeSupport.firePropertyChange("failedTxns", oldValue, failedTxns);

    }

    public Integer getFailedTxns() {
        return failedTxns;
    }

    public void setLatestSyncDate(Date latestSyncDate) {
        Date oldValue = this.latestSyncDate;
        this.latestSyncDate = latestSyncDate;
        _propertyChangeSupport.firePropertyChange("latestSyncDate", oldValue, latestSyncDate);

    }

    public Date getLatestSyncDate() {
        return latestSyncDate;
    }
}
