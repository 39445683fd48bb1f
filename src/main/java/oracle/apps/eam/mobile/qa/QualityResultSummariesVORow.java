/*
 * Holds an attachment count for a quality result summary row and reports each change of it to
 * registered property change listeners. The static factory scans parallel name and value lists for
 * the AttachmentCounts entry and stores it through the setter, so the change event fires before
 * any caller can register a listener on the new row.
 */
package oracle.apps.eam.mobile.qa;

import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;

public class QualityResultSummariesVORow {
    private Integer AttachmentsCount;
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public void setAttachmentsCount(Integer AttachmentsCount) {
        Integer oldAttachmentsCount = this.AttachmentsCount;
        this.AttachmentsCount = AttachmentsCount;
        propertyChangeSupport.firePropertyChange("AttachmentsCount", oldAttachmentsCount,
                                                 AttachmentsCount);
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

    public static QualityResultSummariesVORow buildQRSummaryVO(List attributeNameList, List attributeValueList){
        QualityResultSummariesVORow voRow = new QualityResultSummariesVORow();
        Integer attachCount = null;
        if(attributeNameList != null && attributeNameList.size() > 0){
            for(int i=0; i<attributeNameList.size(); i++){
                // A name match takes the value at the same index, so both lists must line up; the
                // loop does not stop at a match, so a later match wins, and with no match the
                // count stays null.
                if(attributeNameList.get(i).toString().equals("AttachmentCounts")){
                   if(attributeValueList.get(i) != null && !attributeValueList.get(i).toString().equals("")){
                        // A non-numeric string makes new Integer throw NumberFormatException.
                        attachCount = new Integer(attributeValueList.get(i).toString());
                    }else{
                        // A null or empty value counts as zero.
                        attachCount = new Integer(0);
                    }
                }
            }
        }
        voRow.setAttachmentsCount(attachCount);
        return voRow;
    }
}
