/*
 * Holds one count entry as context, type, id, count, label, priority and system id strings, in a
 * row that satisfies ParentRow and sorts by numeric priority. The seven-argument constructor fills
 * those core fields, and the remaining display fields are set afterwards. Setters for queryType,
 * position, imageLocation, displayCount and propertyChangeSupport notify listeners through the
 * current PropertyChangeSupport, while the other setters store silently. Sorting a list of rows
 * with compareTo orders them by ascending integer Priority.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

@SuppressWarnings("compatibility:-2754024900632186833")
public class CountByContextVORow implements ParentRow, Cloneable, Comparable<CountByContextVORow> {
    private PropertyChangeSupport _propertyChangeSupport =
        new PropertyChangeSupport(this);

    private String Context;
    private String Type;
    private String Id;
    private String Count;
    private String Label;
    private String Priority;
    private String ActionLink;
    private String SystemId;
    private String StatusColor;
    private String queryType;
    private String position;
    private String imageLocation;
    /**
     * Leaves every field null except displayCount, which is N.
     */
    public CountByContextVORow() { 
    }

    /**
     * The initializer runs in both constructors, so every row starts with displayCount N until
     * setDisplayCount changes it.
     */
    private String displayCount = "N";

    /**
     * ActionLink, StatusColor, queryType, position and imageLocation stay null here, and
     * displayCount stays N.
     */
    public CountByContextVORow(String Context, String Type, String Id, String Count, String Label, String Priority, String SystemId ) {
        this.Context = Context;
        this.Type = Type;
        this.Id = Id;
        this.Count = Count;
        this.Label = Label;
        this.Priority = Priority;
        this.SystemId = SystemId;
    }
    

    public void setStatusColor(String StatusColor) {
        this.StatusColor = StatusColor;
    }

    public String getStatusColor() {
        return StatusColor;
    }

    public void setContext(String Context) {
        this.Context = Context;
    }

    public String getContext() {
        return Context;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return Type;
    }
    
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getCount() {
        return Count;
    }

    public void setLabel(String Label) {
        this.Label = Label;
    }

    public String getLabel() {
        return Label;
    }

    /**
     * Returns null on every call, so this row reports no primary key to ParentRow callers.
     */
    @Override
    public String getEBSPrimaryKey() {
      return null;
    }

    public void setPriority(String Priority) {
        this.Priority = Priority;
    }

    public String getPriority() {
        return Priority;
    }

    public void setActionLink(String ActionLink) {
        this.ActionLink = ActionLink;
    }

    public String getActionLink() {
        return ActionLink;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public String getSystemId() {
        return SystemId;
    }


    /**
     * Comparable interface implementation. Comparison is done only on the Priority field.
     */
    public int compareTo(CountByContextVORow o)    {
        // Both priorities are parsed on every comparison, so a null or non-numeric Priority on
        // either row throws NumberFormatException. The result is this minus other: with this at 2
        // and o at 5 it returns -3 and places this row first, so lower numbers sort ahead.
        int priority1 = Integer.parseInt(o.getPriority());
        int priority2 = Integer.parseInt(this.Priority);
        return (priority2 - priority1);
    }

    public void setQueryType(String queryType) {
        String oldQueryType = this.queryType;
        this.queryType = queryType;
        _propertyChangeSupport.firePropertyChange("queryType", oldQueryType,
                                                  queryType);
    }
    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public String getQueryType() {
        return queryType;
    }

    public void setPosition(String position) {
        String oldPosition = this.position;
        this.position = position;
        _propertyChangeSupport.firePropertyChange("position", oldPosition,
                                                  position);
    }

    public String getPosition() {
        return position;
    }

    public void setImageLocation(String imageLocation) {
        String oldImageLocation = this.imageLocation;
        this.imageLocation = imageLocation;
        _propertyChangeSupport.firePropertyChange("imageLocation", oldImageLocation,
                                                  imageLocation);
    }

    public String getImageLocation() {
        return imageLocation;
    }

    /**
     * Replacing the support object drops every listener added earlier, since add and remove
     * delegate to whichever support is current. The parameter shadows the field, so the change
     * event is fired on the new support and only its own listeners hear it.
     */
    public void setPropertyChangeSupport(PropertyChangeSupport _propertyChangeSupport) {
        PropertyChangeSupport oldPropertyChangeSupport =
            this._propertyChangeSupport;
        this._propertyChangeSupport = _propertyChangeSupport;
        _propertyChangeSupport.firePropertyChange("propertyChangeSupport", oldPropertyChangeSupport,
                                                  _propertyChangeSupport);
    }

    public PropertyChangeSupport getPropertyChangeSupport() {
        return _propertyChangeSupport;
    }

    /**
     * Fires after storing, so listeners that call getDisplayCount see the new value; rows start at
     * N.
     */
    public void setDisplayCount(String displayCount) {
        String oldDisplayCount = this.displayCount;
        this.displayCount = displayCount;
        _propertyChangeSupport.firePropertyChange("displayCount", oldDisplayCount,
                                                  displayCount);
    }

    public String getDisplayCount() {
        return displayCount;
    }

}
