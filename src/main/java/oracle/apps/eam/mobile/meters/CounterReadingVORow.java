/*
 * Holds one counter reading row as a bean whose every setter fires a property change event, so
 * bound views refresh when a value changes. The new reading is stored once as a BigDecimal and
 * exposed both as a number and as a plain string, and setting either form fires events for both.
 * Setting a positive pending transaction count while the contention flag is "N" runs
 * accumulateData. That method reads this row's queued offline transactions and overwrites the last
 * reading and its timestamp with their values. parseDate turns the UTC timestamp strings stored in
 * those transactions into Date values.
 */
package oracle.apps.eam.mobile.meters;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Row bean used through the ParentRow contract; its key for that contract is the counter id, so
 * CounterId must be set before getEBSPrimaryKey is called.
 */
public class CounterReadingVORow implements ParentRow {

    Integer CounterId;
    String CounterName;
    Integer SourceObjectId;
    String SourceObjectCode;
    Integer SourceCounterId;
    String SourceCounterName;
    String CounterType;
    String ReadingType;
    String Uom;
    BigDecimal LastReading;
    Date LastValueTimestamp;
    String Direction;
    BigDecimal NewReading;
    Date NewValueTimestamp;
    String Comments;
    String AdjustmentType;
    String AdjustmentAmount;
    String ResetMode;
    String ResetComment;
    String NewCounter;
    String RollOver;
    String Mandatory;
    String AttributeCategory;
    Integer MaintOrganizationId;
    String accessId;
    Date lastUpdateDate;

    /**
     * Number of queued offline transactions for this row; setting it can pull their readings into
     * LastReading and LastValueTimestamp.
     */
    private Integer pendingTxnsCount;
    /**
     * Starts as "N", and accumulation runs only while it equals "N"; setPendingTxnsCount compares
     * it with equals, so it is expected to be non-null.
     */
    private String dataContentionFlag="N";
    /**
     * Separate reading value with its own change event; no other method shown here reads or writes
     * it.
     */
    BigDecimal tmpReading;
    /**
     * Shared by every setter to notify the listeners registered through addPropertyChangeListener.
     */
    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    
    @Override
     public String getEBSPrimaryKey() {
         // A null CounterId makes toString throw NullPointerException here, so the key exists only
         // once the id is populated.
         String key = getCounterId().toString();
         return key;
        
     }
    public void setCounterId(Integer CounterId) {
        Integer oldCounterId = this.CounterId;
        this.CounterId = CounterId;
        propertyChangeSupport.firePropertyChange("CounterId", oldCounterId, CounterId);
    }

    public Integer getCounterId() {
        return CounterId;
    }

    public void setCounterName(String CounterName) {
        String oldCounterName = this.CounterName;
        this.CounterName = CounterName;
        propertyChangeSupport.firePropertyChange("CounterName", oldCounterName, CounterName);
    }

    public String getCounterName() {
        return CounterName;
    }

    public void setSourceObjectId(Integer SourceObjectId) {
        Integer oldSourceObjectId = this.SourceObjectId;
        this.SourceObjectId = SourceObjectId;
        propertyChangeSupport.firePropertyChange("SourceObjectId", oldSourceObjectId, SourceObjectId);
    }

    public Integer getSourceObjectId() {
        return SourceObjectId;
    }

    public void setSourceObjectCode(String SourceObjectCode) {
        String oldSourceObjectCode = this.SourceObjectCode;
        this.SourceObjectCode = SourceObjectCode;
        propertyChangeSupport.firePropertyChange("SourceObjectCode", oldSourceObjectCode, SourceObjectCode);
    }

    public String getSourceObjectCode() {
        return SourceObjectCode;
    }

    public void setSourceCounterId(Integer SourceCounterId) {
        Integer oldSourceCounterId = this.SourceCounterId;
        this.SourceCounterId = SourceCounterId;
        propertyChangeSupport.firePropertyChange("SourceCounterId", oldSourceCounterId, SourceCounterId);
    }

    public Integer getSourceCounterId() {
        return SourceCounterId;
    }

    public void setSourceCounterName(String SourceCounterName) {
        String oldSourceCounterName = this.SourceCounterName;
        this.SourceCounterName = SourceCounterName;
        propertyChangeSupport.firePropertyChange("SourceCounterName", oldSourceCounterName, SourceCounterName);
    }

    public String getSourceCounterName() {
        return SourceCounterName;
    }

    public void setCounterType(String CounterType) {
        String oldCounterType = this.CounterType;
        this.CounterType = CounterType;
        propertyChangeSupport.firePropertyChange("CounterType", oldCounterType, CounterType);
    }

    public String getCounterType() {
        return CounterType;
    }

    public void setReadingType(String ReadingType) {
        String oldReadingType = this.ReadingType;
        this.ReadingType = ReadingType;
        propertyChangeSupport.firePropertyChange("ReadingType", oldReadingType, ReadingType);
    }

    public String getReadingType() {
        return ReadingType;
    }

    public void setUom(String Uom) {
        String oldUom = this.Uom;
        this.Uom = Uom;
        propertyChangeSupport.firePropertyChange("Uom", oldUom, Uom);
    }

    public String getUom() {
        return Uom;
    }

    public void setLastReading(BigDecimal LastReading) {
        BigDecimal oldLastReading = this.LastReading;
        this.LastReading = LastReading;
        propertyChangeSupport.firePropertyChange("LastReading", oldLastReading, LastReading);
    }

    public BigDecimal getLastReading() {
        return LastReading;
    }

    public void setLastValueTimestamp(Date LastValueTimestamp) {
        Date oldLastValueTimestamp = this.LastValueTimestamp;
        this.LastValueTimestamp = LastValueTimestamp;
        propertyChangeSupport.firePropertyChange("LastValueTimestamp", oldLastValueTimestamp, LastValueTimestamp);
    }

    public Date getLastValueTimestamp() {
        return LastValueTimestamp;
    }

    public void setDirection(String Direction) {
        String oldDirection = this.Direction;
        this.Direction = Direction;
        propertyChangeSupport.firePropertyChange("Direction", oldDirection, Direction);
    }

    public String getDirection() {
        return Direction;
    }

    public void setNewReading(BigDecimal NewReading) {
        BigDecimal oldNewReading = this.NewReading;
        // The old string must be captured before the assignment, because getNewReadingStr derives
        // its value from NewReading and would otherwise already return the new text.
        String oldNewReadingStr = getNewReadingStr();
        this.NewReading = NewReading;
        propertyChangeSupport.firePropertyChange("NewReading", oldNewReading,
                                                 NewReading);
        // A second event for the derived string property lets components bound to NewReadingStr
        // refresh too; for example, setting 12.50 reports a change from the previous text to
        // "12.50".
        propertyChangeSupport.firePropertyChange("NewReadingStr",
                                                 oldNewReadingStr,
                                         getNewReadingStr());
    }

    public BigDecimal getNewReading() {
        return NewReading;
    }

    /**
     * Parses user-entered text into NewReading; null, empty or non-numeric input clears the
     * reading to null instead of throwing, and both change events still fire.
     */
    public void setNewReadingStr(String newReadingStr) {
        BigDecimal newReading = null;
        BigDecimal oldNewReading = NewReading;
        String oldNewReadingStr = getNewReadingStr();
        if (newReadingStr != null && !newReadingStr.isEmpty()) {
            try {
                // BigDecimal accepts exponent forms, so "1e3" becomes 1E+3, which getNewReadingStr
                // later shows as "1000".
                newReading = new BigDecimal(newReadingStr);
            } catch (NumberFormatException nfe) {
                // invalid value
            }
        }
        // Assigned outside the try so that a failed parse stores null rather than leaving the
        // previous reading in place.
        NewReading = newReading;

        propertyChangeSupport.firePropertyChange("NewReading", oldNewReading,
                                         NewReading);
        propertyChangeSupport.firePropertyChange("NewReadingStr",
                                                 oldNewReadingStr,
                                                 getNewReadingStr());
    }

    public String getNewReadingStr() {
        // toPlainString avoids scientific notation, so a value held as 1E+3 is rendered as "1000"
        // rather than "1E+3".
        return NewReading == null ? null : NewReading.toPlainString();
    }


   public void setNewValueTimestamp(Date NewValueTimestamp) {
        Date oldNewValueTimestamp = this.NewValueTimestamp;
        this.NewValueTimestamp = NewValueTimestamp;
        propertyChangeSupport.firePropertyChange("NewValueTimestamp", oldNewValueTimestamp, NewValueTimestamp);
    }

    public Date getNewValueTimestamp() {
        // The first read with no timestamp stores the value eAMUtility.getDateWithZeroSeconds
        // returns for the current time. No change event fires for this default, and later reads
        // return the same stored Date.
        if (NewValueTimestamp == null) {
            NewValueTimestamp = eAMUtility.getDateWithZeroSeconds(new Date());
        }
        return NewValueTimestamp;
    }

    public void setComments(String Comments) {
        String oldComments = this.Comments;
        this.Comments = Comments;
        propertyChangeSupport.firePropertyChange("Comments", oldComments, Comments);
    }

    public String getComments() {
        return Comments;
    }

    public void setAdjustmentType(String AdjustmentType) {
        String oldAdjustmentType = this.AdjustmentType;
        this.AdjustmentType = AdjustmentType;
        propertyChangeSupport.firePropertyChange("AdjustmentType", oldAdjustmentType, AdjustmentType);
    }

    public String getAdjustmentType() {
        return AdjustmentType;
    }

    public void setAdjustmentAmount(String AdjustmentAmount) {
        String oldAdjustmentAmount = this.AdjustmentAmount;
        this.AdjustmentAmount = AdjustmentAmount;
        propertyChangeSupport.firePropertyChange("AdjustmentAmount", oldAdjustmentAmount, AdjustmentAmount);
    }

    public String getAdjustmentAmount() {
        return AdjustmentAmount;
    }

    public void setResetMode(String ResetMode) {
        String oldResetMode = this.ResetMode;
        this.ResetMode = ResetMode;
        propertyChangeSupport.firePropertyChange("ResetMode", oldResetMode, ResetMode);
    }

    public String getResetMode() {
        return ResetMode;
    }

    public void setResetComment(String ResetComment) {
        String oldResetComment = this.ResetComment;
        this.ResetComment = ResetComment;
        propertyChangeSupport.firePropertyChange("ResetComment", oldResetComment, ResetComment);
    }

    public String getResetComment() {
        return ResetComment;
    }

    public void setNewCounter(String NewCounter) {
        String oldNewCounter = this.NewCounter;
        this.NewCounter = NewCounter;
        propertyChangeSupport.firePropertyChange("NewCounter", oldNewCounter, NewCounter);
    }

    public String getNewCounter() {
        return NewCounter;
    }

    public void setRollOver(String RollOver) {
        String oldRollOver = this.RollOver;
        this.RollOver = RollOver;
        propertyChangeSupport.firePropertyChange("RollOver", oldRollOver, RollOver);
    }

    public String getRollOver() {
        return RollOver;
    }

    public void setMandatory(String Mandatory) {
        String oldMandatory = this.Mandatory;
        this.Mandatory = Mandatory;
        propertyChangeSupport.firePropertyChange("Mandatory", oldMandatory, Mandatory);
    }

    public String getMandatory() {
        return Mandatory;
    }

    public void setAttributeCategory(String AttributeCategory) {
        String oldAttributeCategory = this.AttributeCategory;
        this.AttributeCategory = AttributeCategory;
        propertyChangeSupport.firePropertyChange("AttributeCategory", oldAttributeCategory, AttributeCategory);
    }

    public String getAttributeCategory() {
        return AttributeCategory;
    }

    public void setMaintOrganizationId(Integer MaintOrganizationId) {
        Integer oldMaintOrganizationId = this.MaintOrganizationId;
        this.MaintOrganizationId = MaintOrganizationId;
        propertyChangeSupport.firePropertyChange("MaintOrganizationId", oldMaintOrganizationId, MaintOrganizationId);
    }

    public Integer getMaintOrganizationId() {
        return MaintOrganizationId;
    }

    public void setTmpReading(BigDecimal tmpReading) {
        BigDecimal oldTmpReading = this.tmpReading;
        this.tmpReading = tmpReading;
        propertyChangeSupport.firePropertyChange("tmpReading", oldTmpReading, tmpReading);
    }

    public BigDecimal getTmpReading() {
        return tmpReading;
    }
    
    /**
     * Listeners added here receive every event fired by the setters, including both events from
     * the new reading setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setAccessId(String accessId) {
        String oldAccessId = this.accessId;
        this.accessId = accessId;
        propertyChangeSupport.firePropertyChange("accessId", oldAccessId, accessId);
    }

    public String getAccessId() {
        return accessId;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        Date oldLastUpdateDate = this.lastUpdateDate;
        this.lastUpdateDate = lastUpdateDate;
        propertyChangeSupport.firePropertyChange("lastUpdateDate", oldLastUpdateDate, lastUpdateDate);
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }
    /**
     * Replays this row's queued offline transactions onto the displayed last reading. It runs only
     * from setPendingTxnsCount, and it changes state only through the setters, so listeners see
     * each overwrite.
     */
    public void accumulateData() {

        try {


            TransactionList txns = new TransactionList();
            // Loads the transactions recorded under the "EAM_M_METERS" key for this row's
            // accessId, so accessId must be set before the count triggers accumulation.
            txns.initTransactionsForAccumulation("EAM_M_METERS", accessId);


            Transaction[] txnArray = txns.getTransactionList();

            if (txnArray != null && txnArray.length > 0) {

                    for (int i = 0; i < txnArray.length; i++) {

                        Transaction txn = txnArray[i];

                        // Attributes are loaded before the key attributes are read; the map is
                        // read only after this call.
                        txn.loadTransactionAttributes();

                        Map attrs = txn.getTransactionKeyAttributes();
                        if (attrs != null && attrs.size() > 0) {


                            // Both values are stored as strings. A reading that is not a valid
                            // number throws NumberFormatException at the BigDecimal constructor,
                            // which ends the loop and skips any later transactions.
                            String reading = (String)attrs.get("reading");
                            String readingDate = (String)attrs.get("readingDate");
                            
                            // Pending offline readings override the last reading shown
                            if ((reading != null)){
                                // Each transaction that carries a reading overwrites the previous
                                // one, so after the loop the last transaction in array order
                                // determines LastReading. With readings "10" then "15", the row
                                // ends at 15.
                                this.setLastReading(new BigDecimal(reading));
                                // A transaction that has a reading but no date leaves the
                                // timestamp from an earlier transaction or the original value in
                                // place.
                                if(readingDate != null) {
                                    // If parsing fails, parseDate returns null and the timestamp
                                    // is cleared to null.
                                    this.setLastValueTimestamp(parseDate(readingDate));
                                }
                            }
                            
                        }
                    }
                }
            }
        catch (Exception e) {
            // Any failure is logged and swallowed; values applied before the failure stay on the
            // row.
            AppLogger.logError(MaterialRequirementsVORow.class, "accumulateData()",
                               " Exception=" + e.getMessage());
            AppLogger.logException(MaterialRequirementsVORow.class, "accumulateData()", e);
        }

    }
    /**
     * Converts a transaction's timestamp string to a Date and returns null on any parse failure
     * rather than throwing.
     */
    private Date parseDate(String dateString) {
        try {

            String fromTimeZone = "UTC";
            String toTimeZone = TimeZone.getDefault().getID();

            // The 'Z' in the pattern is a quoted literal, not a zone field, so the zone comes
            // entirely from setTimeZone; setting it to UTC makes the text be read as UTC.
            DateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone(fromTimeZone));

            Date dateinfromtz = formatter.parse(dateString);

            // The parsed instant is written out and read back in the device's default zone with
            // the same pattern; this formatting and re-reading is applied before the Date is
            // returned.
            SimpleDateFormat sfTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sfTo.setTimeZone(TimeZone.getTimeZone(toTimeZone));
            String fndt = sfTo.format(dateinfromtz);
            Date d = sfTo.parse(fndt);
            return d;

        } catch (Exception e) {
            // Only the input string is logged here, not the exception, and control falls through
            // to return null.
            AppLogger.logError(this.getClass(), "Error parsing date string", dateString);
        }
        return null;
    }
    
    public void setPendingTxnsCount(Integer pendingTxnsCount) {
        Integer oldPendingTxnsCount = this.pendingTxnsCount;
        this.pendingTxnsCount = pendingTxnsCount;
        propertyChangeSupport.firePropertyChange("pendingTxnsCount", oldPendingTxnsCount, pendingTxnsCount);
        
        // The change event fires before accumulation, and accumulation runs only for a count above
        // zero while the flag is "N". A count of 2 with flag "N" accumulates; a null or 0 count,
        // or a flag of "Y", leaves the last reading untouched.
        if (pendingTxnsCount != null && pendingTxnsCount.intValue() > 0 && getDataContentionFlag().equals("N")) {
            accumulateData();
        }
    }

    public Integer getPendingTxnsCount() {
        return pendingTxnsCount;
    }
    
    /**
     * Changing the flag does not rerun or undo accumulation; it only affects later calls to
     * setPendingTxnsCount.
     */
    public void setDataContentionFlag(String dataContentionFlag) {
        String oldDataContentionFlag = this.dataContentionFlag;
        this.dataContentionFlag = dataContentionFlag;
        propertyChangeSupport.firePropertyChange("dataContentionFlag", oldDataContentionFlag, dataContentionFlag);
    }

    public String getDataContentionFlag() {
        return dataContentionFlag;
    }

}
