/*
 * Holds the summary values shown for one asset: next activity, start date, open and overdue work
 * counts, shutdown flag, last failure, last meter reading and attachment count. Each setter stores
 * its value and then fires a property change under the field's name, so listeners added through
 * addPropertyChangeListener see the update, while string getters return their values through
 * eAMUtility.rtrim. Setting a non-empty pending meter access id triggers accumulateMeterData,
 * which reads queued offline meter transactions and pushes the newest reading into the
 * last-reading fields through those same setters, so each accepted reading also raises change
 * events.
 */
package oracle.apps.eam.mobile.assetInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.offline.Transaction;
import oracle.apps.eam.mobile.offline.TransactionList;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.eam.mobile.wrkorder.MaterialRequirementsVORow;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class AssetSummariesVORow implements ParentRow  {
    
    private String NextActivity;
    private Date StartDate;
    /**
     * The two work counters, the overdue counter and the attachment count start at zero rather
     * than null, so a row that is never populated still reports 0 from these getters.
     */
    private Integer OpenWr = new Integer(0);
    private Integer OpenWo = new Integer(0);
    private String Shutdown;
    /**
     * lastFailureCode and lastMeterReading start as empty strings while the other String fields
     * start null, so their getters pass an empty value rather than null to eAMUtility.rtrim.
     */
    private String lastFailureCode = "";
    private Date lastFailuredate;
    private String lastMeterReading = "";
    private Date lastMeterReadingDate;
    private BigDecimal lastMeterReadingValue;
    private String lastMeterReadingUom;
    private Integer OverdueWo = new Integer(0);
    private Integer AttachmentsCount = new Integer(0);
    private String lastPendingMeterAccessId;
    private String meterDataContentionFlag = "N";

    /**
     * Read once when the class loads and shared by every row; the MessageFormat below is built
     * from it at the same moment.
     */
    private static String lastCodeOnTemplate = 
        AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_LAST_FAILURE_CODE_ON_DATE}").toString();
    private static MessageFormat lastCodeOnFormat = new MessageFormat(lastCodeOnTemplate);
    
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /**
     * @see oracle.apps.fnd.mobile.common.simpleSearch.ParentRow#getEBSPrimaryKey()
     */
    @Override
    public String getEBSPrimaryKey() {
        // Returns a fixed key rather than one derived from any of the row's fields.
        return "1";
    }

    /**
     * Fills both placeholders of the shared template with empty strings, so the result is the
     * template text with its argument slots blank; the failure code and failure date fields are
     * not used here.
     */
    public String getLastFailureCodeOnDate() {
        Object[] args = { "", "" };
        return lastCodeOnFormat.format(args);
    }

    /**
     * Captures the previous value before overwriting so the change event carries both old and new
     * values; every setter below follows the same pattern.
     */
    public void setNextActivity(String NextActivity) {
        String oldNextActivity = this.NextActivity;
        this.NextActivity = NextActivity;
        propertyChangeSupport.firePropertyChange("NextActivity", oldNextActivity, NextActivity);
    }

    /**
     * The stored value stays untrimmed and trimming happens only on read, so the events fired by
     * the setter carry the raw value.
     */
    public String getNextActivity() {
        return eAMUtility.rtrim(NextActivity);
    }

    public void setStartDate(Date StartDate) {
        Date oldStartDate = this.StartDate;
        this.StartDate = StartDate;
        propertyChangeSupport.firePropertyChange("StartDate", oldStartDate, StartDate);
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setOpenWr(Integer OpenWr) {
        Integer oldOpenWr = this.OpenWr;
        this.OpenWr = OpenWr;
        propertyChangeSupport.firePropertyChange("OpenWr", oldOpenWr, OpenWr);
    }

    public Integer getOpenWr() {
        return OpenWr;
    }

    public void setOpenWo(Integer OpenWo) {
        Integer oldOpenWo = this.OpenWo;
        this.OpenWo = OpenWo;
        propertyChangeSupport.firePropertyChange("OpenWo", oldOpenWo, OpenWo);
    }

    public Integer getOpenWo() {
        return OpenWo;
    }

    public void setShutdown(String Shutdown) {
        String oldShutdown = this.Shutdown;
        this.Shutdown = Shutdown;
        propertyChangeSupport.firePropertyChange("Shutdown", oldShutdown, Shutdown);
    }

    public String getShutdown() {
        return eAMUtility.rtrim(Shutdown);
    }

    public void setLastFailureCode(String lastFailureCode) {
        String oldLastFailureCode = this.lastFailureCode;
        this.lastFailureCode = lastFailureCode;
        propertyChangeSupport.firePropertyChange("lastFailureCode", oldLastFailureCode, lastFailureCode);
    }

    public String getLastFailureCode() {
        return eAMUtility.rtrim(lastFailureCode);
    }

    public void setLastFailuredate(Date lastFailuredate) {
        Date oldLastFailuredate = this.lastFailuredate;
        this.lastFailuredate = lastFailuredate;
        propertyChangeSupport.firePropertyChange("lastFailuredate", oldLastFailuredate, lastFailuredate);
    }

    public Date getLastFailuredate() {
        return lastFailuredate;
    }

    public void setLastMeterReading(String lastMeterReading) {
        String oldLastMeterReading = this.lastMeterReading;
        this.lastMeterReading = lastMeterReading;
        propertyChangeSupport.firePropertyChange("lastMeterReading", oldLastMeterReading, lastMeterReading);
    }

    public String getLastMeterReading() {
        return eAMUtility.rtrim(lastMeterReading);
    }

    public void setLastMeterReadingDate(Date lastMeterReadingDate) {
        Date oldLastMeterReadingDate = this.lastMeterReadingDate;
        this.lastMeterReadingDate = lastMeterReadingDate;
        propertyChangeSupport.firePropertyChange("lastMeterReadingDate", oldLastMeterReadingDate, lastMeterReadingDate);
    }

    public Date getLastMeterReadingDate() {
        return lastMeterReadingDate;
    }

    public void setLastMeterReadingValue(BigDecimal lastMeterReadingValue) {
        BigDecimal oldLastMeterReadingValue = this.lastMeterReadingValue;
        this.lastMeterReadingValue = lastMeterReadingValue;
        propertyChangeSupport.firePropertyChange("lastMeterReadingValue", oldLastMeterReadingValue, 
                                                 lastMeterReadingValue);
    }

    public BigDecimal getLastMeterReadingValue() {
        return lastMeterReadingValue;
    }

    public void setLastMeterReadingUom(String lastMeterReadingUom) {
        String oldLastMeterReadingUom = this.lastMeterReadingUom;
        this.lastMeterReadingUom = lastMeterReadingUom;
        propertyChangeSupport.firePropertyChange("lastMeterReadingUom", oldLastMeterReadingUom, lastMeterReadingUom);
    }

    public String getLastMeterReadingUom() {
        return eAMUtility.rtrim(lastMeterReadingUom);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setOverdueWo(Integer OverdueWo) {
        Integer oldOverdueWo = this.OverdueWo;
        this.OverdueWo = OverdueWo;
        propertyChangeSupport.firePropertyChange("OverdueWo", oldOverdueWo, OverdueWo);
    }

    public Integer getOverdueWo() {
        return OverdueWo;
    }

    public void setAttachmentsCount(Integer AttachmentsCount) {
        Integer oldAttachmentsCount = this.AttachmentsCount;
        this.AttachmentsCount = AttachmentsCount;
        propertyChangeSupport.firePropertyChange("AttachmentsCount", oldAttachmentsCount, AttachmentsCount);
    }

    public Integer getAttachmentsCount() {
        return AttachmentsCount;
    }

    /**
     * The id is stored and announced before the scan, so listeners see the new id ahead of any
     * reading-field events the scan fires; a null or empty id skips the scan and leaves the
     * reading fields as they were.
     */
    public void setLastPendingMeterAccessId(String lastPendingMeterAccessId) {
        String oldLastPendingMeterAccessId = this.lastPendingMeterAccessId;
        this.lastPendingMeterAccessId = lastPendingMeterAccessId;
        propertyChangeSupport.firePropertyChange("lastPendingMeterAccessId", oldLastPendingMeterAccessId, 
                                                 lastPendingMeterAccessId);
        
        if(this.lastPendingMeterAccessId != null && !"".equals(this.lastPendingMeterAccessId))
        {
            accumulateMeterData(lastPendingMeterAccessId);
        }
    }


    /**
     * Scans pending EAM_M_METERS transactions for this access id and keeps a reading only if its
     * date is later than the current reading date. Each accepted reading raises that date, so the
     * latest one wins whatever the order. If the current date is null, any reading is accepted.
     * If a date fails to parse, the exception ends the whole scan and is only logged.
     */
    public void accumulateMeterData(String meterAccessId) {
        try {
            TransactionList txns = new TransactionList();
            txns.initTransactionsForAccumulation("EAM_M_METERS", meterAccessId);
            Transaction txnArray[] = txns.getTransactionList();


            if (txnArray != null && txnArray.length > 0) {
                for (int i = 0; i < txnArray.length; i++) {
                    Transaction txn = txnArray[i];
                    txn.loadTransactionAttributes();
                    Map attrs = txn.getTransactionKeyAttributes();
                
                    if (attrs != null && attrs.size() > 0) {
                        // All four attributes are read as Strings from the transaction's key
                        // attributes; a missing key gives null.
                        String reading = (String) attrs.get("reading");
                        String readingDate = (String) attrs.get("readingDate");
                        String counterName = (String) attrs.get("counterName");
                        String uom = (String) attrs.get("uom");
                        if (readingDate != null) {
                            Date newDate = parseDate(readingDate);

                            // A transaction counts only with both a date and a reading: with a
                            // current date of 09:00 and pending readings at 11:00 then 10:00, the
                            // 11:00 one is taken and the 10:00 one fails the after test. A reading
                            // that is not a valid decimal makes the BigDecimal constructor throw,
                            // which the outer catch turns into the end of the scan.
                            if ((getLastMeterReadingDate() == null || newDate.after(getLastMeterReadingDate())) && (reading != null)) {
                                // The value is replaced first; counter name and unit change only
                                // when present, so a transaction without them keeps the previous
                                // counter name and unit beside the new value.
                                setLastMeterReadingValue(new BigDecimal(reading));
                                if (counterName != null) {
                                    setLastMeterReading(counterName);
                                }

                                if (uom != null) {
                                    setLastMeterReadingUom(uom);
                                }

                                if (readingDate != null) {
                                    // Moving the stored date forward is what makes later
                                    // transactions with older dates fail the test above.
                                    setLastMeterReadingDate(newDate);
                                }
                            }
                        }
                    }
                }
            }
        }

        catch (Exception e) {
            AppLogger.logError(MaterialRequirementsVORow.class, "accumulateData()", 
                               " Exception=" + e.getMessage());
            AppLogger.logException(MaterialRequirementsVORow.class, "accumulateData()", e);
        }
    }


    /**
     * The pattern expects text ending in a literal Z, and the first formatter reads it as UTC. The
     * second formatter formats and re-parses in the default zone, which gives back the same
     * instant: 10:00:00.000Z becomes 15:30:00.000 text in a UTC+05:30 zone and parses back to
     * 10:00 UTC. Any failure is logged with the input string and returns null.
     */
    private Date parseDate(String str) {        
        //This function parses a UTC Date String into Date format in Client Timezone.
        try {
            String fromTimeZone = "UTC";
            String toTimeZone = TimeZone.getDefault().getID();
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            formatter.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
            Date dateinfromtz = formatter.parse(str);
            SimpleDateFormat sfTo = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            sfTo.setTimeZone(TimeZone.getTimeZone(toTimeZone));
            String fndt = sfTo.format(dateinfromtz);
           return sfTo.parse(fndt); 
        } catch (Exception e) {
            AppLogger.logError(getClass(), "Error parsing date string", str);            
            return null;
        }

    }

    public String getLastPendingMeterAccessId() {
        return lastPendingMeterAccessId;
    }
}
