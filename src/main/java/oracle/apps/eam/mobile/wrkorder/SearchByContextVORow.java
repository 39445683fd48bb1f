/*
 * Holds one search result, made up of an identifier, a type label and the display text. Each
 * setter fires a property change so that bound views refresh.
 */
package oracle.apps.eam.mobile.wrkorder;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.simpleSearch.ParentRow;

public class SearchByContextVORow implements Cloneable, ParentRow {

    /**
     * Listeners receive events named contextValue, contextType and searchContext, in lower camel
     * case, unlike the field names.
     */
    private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
    private String ContextValue;
    private String ContextType;
    private String SearchContext;

    public SearchByContextVORow() {
    }
    
    /**
     * The argument order is value, type, context, which differs from the query's column order of
     * value, context, type.
     */
    public SearchByContextVORow(String ContextValue, String ContextType, String SearchContext) {
        this.ContextValue = ContextValue;
        this.ContextType = ContextType;
        this.SearchContext = SearchContext;
    }  

    @Override
    public String getEBSPrimaryKey() {
        return null;
    }
    
    public void setContextValue(String ContextValue) {
        String oldContextValue = this.ContextValue;
        this.ContextValue = ContextValue;
        _propertyChangeSupport.firePropertyChange("contextValue", oldContextValue, ContextValue);
    }

    public String getContextValue() {
        return ContextValue;
    }

    public void setContextType(String ContextType) {
        String oldContextType = this.ContextType;
        this.ContextType = ContextType;
        _propertyChangeSupport.firePropertyChange("contextType", oldContextType, ContextType);
    }

    public String getContextType() {
        return ContextType;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        _propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setSearchContext(String SearchContext) {
        String oldSearchContext = this.SearchContext;
        this.SearchContext = SearchContext;
        _propertyChangeSupport.firePropertyChange("searchContext", oldSearchContext, SearchContext);
    }

    public String getSearchContext() {
        return SearchContext;
    }
}
