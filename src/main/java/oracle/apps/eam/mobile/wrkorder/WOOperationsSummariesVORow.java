/*
 * Holds one operation summary: attachment count, actual start and end dates and duration in hours.
 * Each setter records the old value and fires a property-change event with the old and new values.
 * buildOPSummaryVO turns the parallel name and value lists from the REST response into a row,
 * parsing dates and deriving the duration.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;

public class WOOperationsSummariesVORow  {

    private PropertyChangeSupport propertyChangeSupport =
        new PropertyChangeSupport(this);
    /**
     * Left null when the response carries no count; the list class sets -1 while the count is not
     * yet known.
     */
    private Integer AttachmentsCount;
    private Date ActualStartDate;
    private Date ActualEndDate;
    private BigDecimal ActualDuration;

    public void setAttachmentsCount(Integer AttachmentsCount) {
        Integer oldAttachmentsCount = this.AttachmentsCount;
        this.AttachmentsCount = AttachmentsCount;
        propertyChangeSupport.firePropertyChange("AttachmentsCount",
                                                 oldAttachmentsCount,
                                                 AttachmentsCount);
    }

    public Integer getAttachmentsCount() {
        return AttachmentsCount;
    }

    public void setActualStartDate(Date ActualStartDate) {
        Date oldActualStartDate = this.ActualStartDate;
        this.ActualStartDate = ActualStartDate;
        propertyChangeSupport.firePropertyChange("ActualStartDate",
                                                 oldActualStartDate,
                                                 ActualStartDate);
    }

    public Date getActualStartDate() {
        return ActualStartDate;
    }

    public void setActualEndDate(Date ActualEndDate) {
        Date oldActualEndDate = this.ActualEndDate;
        this.ActualEndDate = ActualEndDate;
        propertyChangeSupport.firePropertyChange("ActualEndDate",
                                                 oldActualEndDate,
                                                 ActualEndDate);
    }

    public Date getActualEndDate() {
        return ActualEndDate;
    }

    public void setActualDuration(BigDecimal ActualDuration) {
        BigDecimal oldActualDuration = this.ActualDuration;
        this.ActualDuration = ActualDuration;
        propertyChangeSupport.firePropertyChange("ActualDuration",
                                                 oldActualDuration,
                                                 ActualDuration);
    }

    public BigDecimal getActualDuration() {
        return ActualDuration;
    }


    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    
    /**
     * Names and values are matched by index, so the value list must be at least as long as the
     * name list. Unrecognised names are skipped, and when a name repeats, the later value wins.
     */
    public static WOOperationsSummariesVORow buildOPSummaryVO(List attributeNameList,
                                                        List attributeValueList) {

        // Create and populate the elements for the operation Info
        WOOperationsSummariesVORow vo = new WOOperationsSummariesVORow();
        Date opActualStartDate=null;
        Date opActualEndDate=null;
        Date opCurrentDate=new GregorianCalendar().getTime();
        String opAutoChargeFlag="1";
        Integer attachmentCount=null;
        BigDecimal durationTime = null;
        if (attributeNameList != null && attributeNameList.size() > 0) {
            for (int i = 0; i < attributeNameList.size(); i++) {
                if (attributeNameList.get(i).toString().equals("AttachmentCounts")) {
                    if (attributeValueList.get(i) != null &&
                        !attributeValueList.get(i).toString().equals("")) {
                        // Text that is not a whole number throws NumberFormatException, which is
                        // not caught here.
                        attachmentCount = new Integer(attributeValueList.get(i).toString());
                    }
                    else {
                        // A blank value counts as zero attachments, whereas an absent
                        // AttachmentCounts entry leaves the count null.
                        attachmentCount = new Integer(0);
                    }
                }
                else if (attributeNameList.get(i).toString().equals("OPActualStartDate")) {

                    if (attributeValueList.get(i) != null &&
                        !attributeValueList.get(i).toString().equals("")) {
                        try {
                            opActualStartDate =
                                    EBSDateUtility.EbsDateToIso8601ToDate(attributeValueList.get(i).toString());
                        } catch (ParseException e) {
                            // An unparsable date becomes null, which also leaves the duration
                            // null.
                            opActualStartDate=null;
                        }
                    }

                }
                else if (attributeNameList.get(i).toString().equals("OPActualEndDate")) {

                    if (attributeValueList.get(i) != null &&
                        !attributeValueList.get(i).toString().equals("")) {
                        try {
                            opActualEndDate =
                                    EBSDateUtility.EbsDateToIso8601ToDate(attributeValueList.get(i).toString());
                        } catch (ParseException e) {
                            opActualEndDate=null;
                        }
                    }
                }
            }
                    
        }

        // Duration in hours, only when both dates are known
        if (opActualStartDate != null && opActualEndDate != null) {
            // Example: 08:00 to 10:15 is 8,100,000 ms, divided by 3,600,000 gives 2.25 hours; an
            // end before the start gives a negative value.
            durationTime = new BigDecimal((opActualEndDate.getTime() - opActualStartDate.getTime()) /
                                                3.6E06);
        }
        // The setters fire events on a new row, which has no listeners yet.
        vo.setAttachmentsCount(attachmentCount);
        vo.setActualStartDate(opActualStartDate);
        vo.setActualEndDate(opActualEndDate);
        vo.setActualDuration(durationTime);
        return vo;
    }
    
}
