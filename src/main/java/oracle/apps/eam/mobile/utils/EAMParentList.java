/*
 * Adds paging and load-state flags to EamList: resetList empties the list and sets loaded to
 * false, and initList delegates to the parent and then sets loaded to true.
 */
package oracle.apps.eam.mobile.utils;

public class EAMParentList extends EamList {
    protected boolean loaded = false;
    protected boolean moreListItemsAvailable = false;
    protected String httpCode;
        
    public EAMParentList() throws Exception {    
        
    }
    
    public boolean getMoreListItemsAvailable(){
        return moreListItemsAvailable;
    }
    public void setMoreListItemsAvailable(boolean moreListItemsAvailable) {
        boolean oldMoreListItemsAvailable = this.moreListItemsAvailable;
        this.moreListItemsAvailable = moreListItemsAvailable;
        propertyChangeSupport.firePropertyChange("moreListItemsAvailable", oldMoreListItemsAvailable, moreListItemsAvailable);           
    }
    
    /**
     * Clears the data and restarts paging at first index 0 with more items flagged available, then
     * fires a provider refresh for getProviderKey() and marks the list as not loaded.
     */
    public void resetList() {
        // clear the internal list
        s_List.clear();
        setListFirst(0);
        setMoreListItemsAvailable(true);
        setNoListItemsAvailable();
        // Fire refresh
        providerChangeSupport.fireProviderRefresh(getProviderKey());
        loaded = false;
    }
    
    public void initList()
    {
      super.initList();
      loaded = true;
    }
            
}
