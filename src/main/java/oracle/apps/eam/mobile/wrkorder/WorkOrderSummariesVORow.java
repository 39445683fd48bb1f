/*
 * Holds one work order's summary values as bean properties that fire change events, and converts
 * the REST service's attribute key/value pairs into them. buildWOSummaryVO builds a row from two
 * parallel lists in one pass, as the single-order path uses it. bindData applies one pair to an
 * existing row, as the multi-order path does for each response row. Both recognise the same four
 * keys and ignore any other key. Both convert EBS-format dates through EBSDateUtility and store
 * null when a date can't be parsed.
 */
package oracle.apps.eam.mobile.wrkorder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;

public class WorkOrderSummariesVORow {

    private Integer AttachmentsCount;
    private Date    minStartDate;
    private Date    maxEndDate;
    private String  profileValue;
    private Integer WipEntityId;
    private static String lastCodeOnTemplate = AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_LAST_FAILURE_CODE_ON_DATE}").toString();
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
    public WorkOrderSummariesVORow() {
        super();
    }
   
    //unique key for determining offline rows down sync to be idempotent vs add
    public String getEBSPrimaryKey() { 
        // Every row returns the same constant key.
        return "1";
    }
    
    public void setAttachmentsCount(Integer AttachmentsCount) {
        Integer oldAttachmentsCount = this.AttachmentsCount;
        this.AttachmentsCount = AttachmentsCount;
        propertyChangeSupport.firePropertyChange("AttachmentsCount", oldAttachmentsCount, AttachmentsCount);
    }

    public Integer getAttachmentsCount() {
        return AttachmentsCount;
    }

    public void setMinStartDate(Date minStartDate) {
      Date oldMinStartDate = this.minStartDate;
      this.minStartDate = minStartDate;
      propertyChangeSupport.firePropertyChange("minStartDate", oldMinStartDate, minStartDate);
    }

    public Date getMinStartDate() {
        return minStartDate;
    }

    public void setMaxEndDate(Date maxEndDate) {
      Date oldMaxEndDate = this.maxEndDate;
      this.maxEndDate = maxEndDate;
      propertyChangeSupport.firePropertyChange("maxEndDate", oldMaxEndDate, maxEndDate);
    }

    public Date getMaxEndDate() {
        return maxEndDate;
    }

    public void setProfileValue(String profileValue) {
      String oldProfileValue = this.profileValue;
      this.profileValue = profileValue;
      propertyChangeSupport.firePropertyChange("profileValue", oldProfileValue, profileValue);
    }

    public String getProfileValue() {
        return profileValue;
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

  /**
   * Values are read at the same index as their names, so the value list must be at least as long
   * as the name list. Example: names [AttachmentCounts, ProfileValue] with values ["3", ""] give
   * count 3, profile "1" and both dates null. An empty or null name list returns a row with every
   * property null, because the setters run only inside the loop.
   */
  public static WorkOrderSummariesVORow buildWOSummaryVO(List attributeNameList,
                                                         List attributeValueList) {

    WorkOrderSummariesVORow voRow = new WorkOrderSummariesVORow();
    Date opMinStartDate = null;
    Date opMaxEndDate = null;
    Date startDate = null;
    Date endDate = null;
    Date currentDate = new GregorianCalendar().getTime();
    // Default used when ProfileValue is present but empty; if the key is absent the default still
    // applies once any other attribute triggers the setters.
    String profileCode = "1";
    Integer attachCount = null;
    BigDecimal duration = null;
    Date scheduledStartDate =
      (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdStartDate}",
                                           Date.class);
    Date scheduledCompletionDate =
      (Date)eAMUtility.getValueFromBinding("#{pageFlowScope.woSchdCompletionDate}",
                                           Date.class);

    startDate = currentDate;
    endDate = currentDate;
    if ((attributeNameList != null && attributeNameList.size() > 0)) {
      for (int i = 0; i < attributeNameList.size(); i++) {
        if (attributeNameList.get(i).toString().equals("AttachmentCounts")) {
          // An empty count becomes 0, but a missing AttachmentCounts key leaves null. A
          // non-numeric value throws NumberFormatException to the caller.
          if (attributeValueList.get(i) != null && !"".equals(attributeValueList.get(i).toString()))
            attachCount = new Integer(attributeValueList.get(i).toString());
          else
            attachCount = new Integer(0);
        } else if (attributeNameList.get(i).toString().equals("MinStartDate")) {
          if (attributeValueList.get(i) != null && !"".equals(attributeValueList.get(i).toString()))
            try {
              opMinStartDate =
                  EBSDateUtility.EbsDateToIso8601ToDate(attributeValueList.get(i).toString());
            } catch (ParseException e) {
              opMinStartDate = null;
            }
        } else if (attributeNameList.get(i).toString().equals("MaxEndDate")) {
          if (attributeValueList.get(i) != null && !"".equals(attributeValueList.get(i).toString()))
            try {
              opMaxEndDate =
                  EBSDateUtility.EbsDateToIso8601ToDate(attributeValueList.get(i).toString());
            } catch (ParseException e) {
              opMaxEndDate = null;
            }
        } else if (attributeNameList.get(i).toString().equals("ProfileValue")) {
          if (attributeValueList.get(i) != null && !"".equals(attributeValueList.get(i).toString()))
            profileCode = attributeValueList.get(i).toString();
          else
            profileCode = "1";
        }
        // Setters run after every attribute, so the row holds the values gathered so far and the
        // final pass leaves all four in place.
        voRow.setAttachmentsCount(attachCount);
        voRow.setMinStartDate(opMinStartDate);
        voRow.setMaxEndDate(opMaxEndDate);
        voRow.setProfileValue(profileCode);
      }
    }
    return voRow;
  }

    /**
     * A null key or value, or an unknown key, leaves the row unchanged. Unlike buildWOSummaryVO,
     * an empty count gets no default: new Integer("") throws NumberFormatException, which the
     * multi-order caller treats as a failed call.
     */
    public static void bindData(WorkOrderSummariesVORow row, String key, String value) {
      if(key != null && value !=null && "MinStartDate".equals(key)){
        try {
          row.setMinStartDate(EBSDateUtility.EbsDateToIso8601ToDate(value));
        } catch (ParseException e) {
          row.setMinStartDate(null);
        }
      }
      else if(key != null && value !=null && "MaxEndDate".equals(key)){
        try {
          row.setMaxEndDate(EBSDateUtility.EbsDateToIso8601ToDate(value));
        } catch (ParseException e) {
          row.setMaxEndDate(null);
        }
      }
      else if(key != null && value !=null && "AttachmentCounts".equals(key)){
        row.setAttachmentsCount(new Integer(value));
      }
      else if(key != null && value !=null && "ProfileValue".equals(key)){
        row.setProfileValue(value);
      }
    }
    
    public void setWipEntityId(Integer WipEntityId) {
        Integer oldWipEntityId = this.WipEntityId;
        this.WipEntityId = WipEntityId;
        // Fires under the lowercase name wipEntityId, while AttachmentsCount fires under its
        // capitalised field name.
        propertyChangeSupport.firePropertyChange("wipEntityId", oldWipEntityId, WipEntityId);
    }

    public Integer getWipEntityId() {
        return WipEntityId;
    }
   
}
