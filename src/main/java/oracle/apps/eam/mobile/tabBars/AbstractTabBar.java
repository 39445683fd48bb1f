/*
 * Base for the contextual tab bars. The constructor creates the change support and then calls the
 * subclass's initTabs, which is expected to replace contextualTabs with configured tabs.
 * setCurrentTabId reports "currentTabId" changes to listeners, and getContextualTabs returns the
 * list as an array.
 */
package oracle.apps.eam.mobile.tabBars;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTab;

public abstract class AbstractTabBar {
    /**
     * Starts empty, so getContextualTabs yields a zero-length array if initTabs never replaces the
     * list.
     */
    protected List contextualTabs = new ArrayList();
    protected String currentTabId = "";    
    protected PropertyChangeSupport propertyChangeSupport;
    
    public AbstractTabBar () {
        super();
        this.propertyChangeSupport = new PropertyChangeSupport(this);
        // Runs before the subclass constructor body, so initTabs must not depend on state that the
        // subclass sets there.
        initTabs();
    }
    
    public void setCurrentTabId(String currentTabId) {        
        String oldCurrentTabId = this.currentTabId;
        this.currentTabId = currentTabId;        
        this.propertyChangeSupport.firePropertyChange("currentTabId", oldCurrentTabId, currentTabId);
    }

    public String getCurrentTabId() {
        return currentTabId;
    }
    
    public abstract void initTabs();

    public ContextualTab[] getContextualTabs() {
        return (ContextualTab[])contextualTabs.toArray(new ContextualTab[contextualTabs.size()]);
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        this.propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        this.propertyChangeSupport.removePropertyChangeListener(l);
    }
}
