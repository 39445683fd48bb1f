/*
 * Holds one work request summary (attachment count, full description history and recent
 * description history) as a bean whose setters fire property change events with old and new
 * values. buildWRSummaryVO creates a row from the parallel attribute name and value lists that
 * WorkRequestSummariesVO extracts from the REST response.
 */
package oracle.apps.eam.mobile.wrkrequest;

import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class WorkRequestSummariesVORow {
    public WorkRequestSummariesVORow() {
    }
  

    private Integer AttachmentsCount;

    private String WRDescriptionHistory;

    private String WRRecentDescriptionHistory;

    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * The event is named "AttachmentsCount". The history setters use the names
     * "wRDescriptionHistory" and "wRRecentDescriptionHistory", so listeners must match these exact
     * strings.
     */
    public void setAttachmentsCount(Integer AttachmentsCount) {
        Integer oldAttachmentsCount = this.AttachmentsCount;
        this.AttachmentsCount = AttachmentsCount;
        propertyChangeSupport.firePropertyChange("AttachmentsCount", oldAttachmentsCount, AttachmentsCount);
    }

    public Integer getAttachmentsCount() {
        return AttachmentsCount;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * The names at index i pair with the values at index i, so the value list must be at least as
     * long as the name list. Unknown names are ignored, and a repeated name keeps its last value.
     * For example, names [AttachmentCounts, X] with values ["3", "y"] give count 3 and empty
     * histories. A non-numeric count makes new Integer throw NumberFormatException.
     */
    public static WorkRequestSummariesVORow buildWRSummaryVO(List attributeNameList, List attributeValueList) {
        WorkRequestSummariesVORow voRow = new WorkRequestSummariesVORow();
        Integer attachCount = null;
        String wrDescHistory = "";
        String wrRecentDescHistory = "";
        // Null or empty name lists skip the loop and leave the defaults: a null count and empty
        // histories.
        if(attributeNameList != null && attributeNameList.size()>0){
        for (int i = 0; i <  attributeNameList.size(); i++){
            if(attributeNameList.get(i).toString().equals("AttachmentCounts")){
                // A present but empty count becomes 0. This differs from a missing
                // AttachmentCounts entry, which leaves the count null.
                if(attributeValueList.get(i)!=null && !"".equals(attributeValueList.get(i).toString())){
                    attachCount = new Integer(attributeValueList.get(i).toString());
                }else {
                    attachCount = new Integer(0);
                }
            }
            if(attributeNameList.get(i).toString().equals("WRDescriptionHistory")){
                if(attributeValueList.get(i)!=null && !"".equals(attributeValueList.get(i).toString())){
                    wrDescHistory = attributeValueList.get(i).toString();
                }else {
                    wrDescHistory = "";
                }
            }
            if(attributeNameList.get(i).toString().equals("WRRecentDescriptionHistory")){
                if(attributeValueList.get(i)!=null && !"".equals(attributeValueList.get(i).toString())){
                    wrRecentDescHistory = attributeValueList.get(i).toString();
                }else {
                    wrRecentDescHistory = "";
                }
            }
        }
        }
        voRow.setAttachmentsCount(attachCount);
        voRow.setWRDescriptionHistory(wrDescHistory);
        voRow.setWRRecentDescriptionHistory(wrRecentDescHistory);
        return voRow;
    }

    public void setWRDescriptionHistory(String WRDescriptionHistory) {
        String oldWRDescriptionHistory = this.WRDescriptionHistory;
        this.WRDescriptionHistory = WRDescriptionHistory;
        // The event name starts with a lowercase w, unlike the field name.
        propertyChangeSupport.firePropertyChange("wRDescriptionHistory", oldWRDescriptionHistory, 
                                                 WRDescriptionHistory);
    }

    public String getWRDescriptionHistory() {
        return WRDescriptionHistory;
    }

    public void setWRRecentDescriptionHistory(String WRRecentDescriptionHistory) {
        String oldWRRecentDescriptionHistory = this.WRRecentDescriptionHistory;
        this.WRRecentDescriptionHistory = WRRecentDescriptionHistory;
        propertyChangeSupport.firePropertyChange("wRRecentDescriptionHistory", 
                                                 oldWRRecentDescriptionHistory, WRRecentDescriptionHistory);
    }

    public String getWRRecentDescriptionHistory() {
        return WRRecentDescriptionHistory;
    }
}
