/*
 * Holds one user's maintenance-app preferences as bean properties and moves them between the
 * PreferenceStore and the app global offline flag. Store entries sit under the "EAM" group, keyed
 * by the lower-cased user name. The constructor resolves the current user and calls
 * loadPreferences to fill the fields. updatePreferences writes new values to the store and the
 * global flag without touching the fields, so a new loadPreferences call or a new instance is
 * needed to see them. Only the three enable setters notify registered listeners.
 */
package oracle.apps.eam.mobile.user;

import java.util.Locale;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class userPreferences {
    
    private String landingPage;
    private String maintenanceOrgCode;
    /**
     * Stays null when the stored WO_HORIZON is missing or empty, because loadPreferences then
     * leaves the current value in place.
     */
    private Integer woHorizon;
    private Integer wrHorizon;
    private String enableDisplayCompleteWO;
    private String enableDisplayCompleteOP;
    /**
     * Holds "true" or "false", taken from the app global offline flag rather than from the
     * PreferenceStore.
     */
    private String enableOfflineMode;
    /**
     * Backs add/removePropertyChangeListener; only setEnableDisplayCompleteWO,
     * setEnableDisplayCompleteOP and setEnableOfflineMode fire events through it.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    
   
    public userPreferences() {
        
        // Prefers the name held in the app global and falls back to the security context binding
        // when none is set.
        String userName = eAMAppGlobal.getCurrentUserName();
        if(userName==null)
          userName = (String)eAMUtility.getValueFromBinding("#{securityContext.userName}", String.class);
        // Lower-cased with Locale.US so store keys do not depend on the device locale or on how
        // the name was typed; for example "ABC" and "abc" read the same entries.
        userName = userName.toLowerCase(Locale.US);   
        loadPreferences(userName);                   
    }

    /**
     * The setters from here to setWrHorizon fire no change events, so listeners are not told of
     * updates to these four properties.
     */
    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public void setMaintenanceOrgCode(String maintenanceOrgCode) {
        this.maintenanceOrgCode = maintenanceOrgCode;
    }

    public String getMaintenanceOrgCode() {
        return maintenanceOrgCode;
    }

    public void setWoHorizon(Integer woHorizon) {
        this.woHorizon = woHorizon;
    }

    public Integer getWoHorizon() {
        return woHorizon;
    }

    public void setWrHorizon(Integer wrHorizon) {
        this.wrHorizon = wrHorizon;
    }

    public Integer getWrHorizon() {
        return wrHorizon;
    }
    
    public void setEnableDisplayCompleteWO(String enableDisplayCompleteWO) {
        String oldEnableDisplayCompleteWO = this.enableDisplayCompleteWO;
        this.enableDisplayCompleteWO = enableDisplayCompleteWO;
        propertyChangeSupport.firePropertyChange("enableDisplayCompleteWO", oldEnableDisplayCompleteWO, enableDisplayCompleteWO);
    }
    
    public String getEnableDisplayCompleteWO() {
        return enableDisplayCompleteWO;
    }
    
    public void setEnableDisplayCompleteOP(String enableDisplayCompleteOP) {
        String oldEnableDisplayCompleteOP = this.enableDisplayCompleteOP;
        this.enableDisplayCompleteOP = enableDisplayCompleteOP;
        propertyChangeSupport.firePropertyChange("enableDisplayCompleteOP", oldEnableDisplayCompleteOP, enableDisplayCompleteOP);
    }
    
    public String getEnableDisplayCompleteOP() {
        return enableDisplayCompleteOP;
    }
    
    /**
     * Reads each preference with a null default, so a missing key yields null. puserName is
     * lower-cased again so direct callers get the same keys as the constructor.
     */
    public void loadPreferences(String puserName){
        
        String userName = puserName.toLowerCase(Locale.US);   
        landingPage = PreferenceStore.getPreference(userName,"EAM", "LANDING_PAGE",null);
        maintenanceOrgCode = PreferenceStore.getPreference(userName,"EAM", "MAINT_ORG_CODE",null);                
        String wo_horizon_str = PreferenceStore.getPreference(userName,"EAM", "WO_HORIZON",null);
        // An absent or empty value skips parsing and keeps the current field. A non-numeric value
        // makes new Integer throw NumberFormatException: "30" gives 30, but "30d" throws.
        if( (wo_horizon_str!=null) && (!wo_horizon_str.equals("")) )
          woHorizon = new Integer(wo_horizon_str);
        String wr_horizon_str = PreferenceStore.getPreference(userName,"EAM", "WR_HORIZON",null);
        if( (wr_horizon_str!=null) && (!wr_horizon_str.equals("")) )
          wrHorizon = new Integer(wr_horizon_str);
        enableDisplayCompleteWO = PreferenceStore.getPreference(userName,"EAM", "ENABLE_DISPLAY_COMPLETE_WO",null);   
        enableDisplayCompleteOP = PreferenceStore.getPreference(userName,"EAM", "ENABLE_DISPLAY_COMPLETE_OP",null);
        // Only the exact string "Y" maps to "true"; null, "N" or any other value gives "false".
        String offlineMode = eAMAppGlobal.isOfflineMode();
        if( (offlineMode!=null) && offlineMode.equals("Y") )
        {
          enableOfflineMode = "true";            
        }
        else
        {
          enableOfflineMode = "false";
        }  
    }
    
    /**
     * Saves each argument into the store for the lower-cased user and sets the global offline
     * flag. pwoHorizon and pwrHorizon must be non-null because toString is called on them.
     */
    public void updatePreferences(String userName, String plandingPage, String pmaintenanceOrgCode, 
                                  Integer pwoHorizon, Integer pwrHorizon, String penableDisplayCompleteWO,
                                  String penableDisplayCompleteOP, String penableOfflineMode){
        userName = userName.toLowerCase(Locale.US);
        PreferenceStore.setPreference(userName,"EAM", "LANDING_PAGE",plandingPage,null);
        // The landing page is read back from the store after writing, and that value picks the
        // default feature. A value matching none of the seven names, or null, leaves the default
        // feature as it was.
        String prefLandingpage=PreferenceStore.getPreference(userName,"EAM", "LANDING_PAGE",null);
        if("Operations".equals(prefLandingpage))
        {
            PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.WoOperations");
        }
        else if("WorkOrders".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.WorkOrders");
        }
        else if("Assets".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.Assets");
        }
        else if("WorkRequests".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.WorkRequest");
        }
        else if("MyCalendar".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.CalendarView");
        }
        else if("SupervisorOverview".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.SupervisorOverview");
        }
        else if("TechnicianOverview".equals(prefLandingpage))
        {
           PreferenceStore.setDefaultFeature(userName,"oracle.apps.eam.TechnicianOverview");
        }
          
        PreferenceStore.setPreference(userName,"EAM", "MAINT_ORG_CODE",pmaintenanceOrgCode,null);
        PreferenceStore.setPreference(userName,"EAM", "WO_HORIZON",pwoHorizon.toString(),null);
        PreferenceStore.setPreference(userName,"EAM", "WR_HORIZON",pwrHorizon.toString(),null);
        PreferenceStore.setPreference(userName,"EAM", "ENABLE_DISPLAY_COMPLETE_WO",penableDisplayCompleteWO,null);
        PreferenceStore.setPreference(userName,"EAM", "ENABLE_DISPLAY_COMPLETE_OP",penableDisplayCompleteOP,null);     
        // Reverse of the mapping in loadPreferences: "true" becomes "Y", and anything else,
        // including null, becomes "N".
        if( (penableOfflineMode!=null) && penableOfflineMode.equals("true") )
        {
          eAMAppGlobal.setOfflineMode("Y");            
        }
        else
        {
          eAMAppGlobal.setOfflineMode("N");
        }        
    }
    
    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public void setEnableOfflineMode(String enableOfflineMode) {
        String oldEnableOfflineMode = this.enableOfflineMode;
        this.enableOfflineMode = enableOfflineMode;
        propertyChangeSupport.firePropertyChange("enableOfflineMode", oldEnableOfflineMode, enableOfflineMode);
    }

    public String getEnableOfflineMode() {
        return enableOfflineMode;
    }
}
