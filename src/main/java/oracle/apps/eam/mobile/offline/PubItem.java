/*
 * Represents one record of a named item as a list of name/value PubItemAttribute pairs, plus an
 * access id and a timestamp. Two constructors take a ready attribute list. The third loads the
 * list itself: it builds a SELECT over pubItemName for the requested columns, filters it by
 * equality on each given key and runs it on the Synchronizer connection. getPubItemAttributeValue
 * then looks values up by name. Only setTimestamp notifies registered property change listeners;
 * the other setters assign silently.
 */
package oracle.apps.eam.mobile.offline;

import com.evlenex.internal.apps.csm.Synchronizer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class PubItem {
    private String pubItemName;
    private String accessId;

    public void setTimestamp(String timestamp) {
        String oldValue = this.timestamp;
        this.timestamp = timestamp;
        _propertyChangeSupport.firePropertyChange("timestamp", oldValue, timestamp);
    }

    public String getTimestamp() {
        return timestamp;
    }
    private String timestamp;
    /**
     * Starts as an empty list, which the loading constructor appends to. The other constructors
     * and setAttributes store the caller's list itself, so later changes to that list show through
     * here.
     */
    private List<PubItemAttribute> attributes = new ArrayList<PubItemAttribute>();

    public PubItem() {
    }

    public PubItem(String pubItemName, String accessId,
                   List<PubItemAttribute> attributes) {
        this.pubItemName = pubItemName;
        this.accessId = accessId;
        this.attributes = attributes;
    }

    public PubItem(String pubItemName, String accessId, String timestamp,
                   List<PubItemAttribute> attributes) {
        this.pubItemName = pubItemName;
        this.accessId = accessId;
        this.timestamp = timestamp;
        this.attributes = attributes;
    }

    public PubItem(String pubItemName, List<PubItemAttribute> primaryKeys,
                   List<String> attributesToLoad) {
        this.pubItemName = pubItemName;
        String selSql = "select ";
        // Column names are joined with " , ". Example: attributesToLoad [A, B], keys K1 and K2,
        // and pubItemName T give roughly "select A , B from T where K1= ? and K2= ?".
        for (int i = 0; i < attributesToLoad.size(); i++) {
            selSql = selSql + " " + attributesToLoad.get(i);
            if (i + 1 < attributesToLoad.size()) {
                selSql = selSql + " , ";
            }
        }
        selSql = selSql + " from " + pubItemName + " \nwhere \n ";
        for (int i = 0; i < primaryKeys.size(); i++) {
            selSql = selSql + " " + primaryKeys.get(i).getAttributeName() + "= ? ";
            if (i + 1 < primaryKeys.size()) {
                selSql = selSql + " and ";
            }
        }
        Connection conn = Synchronizer.getConnection();
        // With no connection the object keeps its empty attribute list.
        if (conn == null) {
            AppLogger.logInfo(PubItem.class, "PubItem()",
                              "connection is null");
        } else {
            PreparedStatement q = null;
            try {
                q = conn.prepareStatement(selSql);

                // Placeholders are numbered from 1 in the same order as primaryKeys, and every key
                // value is bound as a string.
                for (int i = 0; i < primaryKeys.size(); i++) {
                    q.setString(i + 1, primaryKeys.get(i).getAttributeValue());
                }
                ResultSet uprs = q.executeQuery();
                // Each result row adds one attribute per requested column. If several rows match,
                // names repeat, and lookups return the first row's value.
                while (uprs.next()) {
                    for (int i = 0; i < attributesToLoad.size(); i++) {
                        String value =
                            uprs.getString(attributesToLoad.get(i));
                        attributes.add(new PubItemAttribute(attributesToLoad.get(i),
                                                            value));
                    }
                }
                uprs.close();
            } catch (Exception e) {
                AppLogger.logError(PubItem.class, " PubItem()",
                                   " Exception=" + e.getMessage());
                AppLogger.logException(PubItem.class, " PubItem()", e);
            } finally {
                // Closing the statement also closes any result set still open on it.
                if (q != null) {
                    try {
                        q.close();
                    } catch (Exception e) {
                        AppLogger.logException(PubItem.class, " PubItem()", e);
                    }
                }
            }
        }
    }

    public String getPubItemAttributeValue(String attributeName) {
        // Names are compared ignoring case, and the first match is returned. An unknown name gives
        // "" rather than null, so a caller cannot tell it apart from an attribute whose value is
        // "".
        String result = "";
        for (int i = 0; i < attributes.size(); i++) {
            if (attributes.get(i).getAttributeName().equalsIgnoreCase(attributeName)) {
                result = attributes.get(i).getAttributeValue();
                return result;
            }
        }
        return result;
    }

    public void setPubItemName(String pubItemName) {
        this.pubItemName = pubItemName;
    }

    public String getPubItemName() {
        return pubItemName;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAttributes(List<PubItemAttribute> attributes) {
        this.attributes = attributes;
    }

    public List<PubItemAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Initialized before any constructor body runs, though declared after the constructors, so
     * setTimestamp can fire events as soon as the object exists.
     */
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }
}
