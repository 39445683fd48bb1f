/*
 * Builds the springboard's visible feature list by filtering the features the base data control
 * supplies. refreshFeatures reads the offline-mode flag and three feature switches from
 * application scope. It drops features that belong to the other mode or are switched off, and
 * passes the rest to setEAMFeatures. That setter stores the array and fires an "EAMFeatures"
 * property change through the shared PropertyChangeSupport, so bound listeners see the new list.
 * getEAMFeatures returns null until the list has been set once.
 */
package oracle.apps.eam.mobile.springboard;

import java.util.ArrayList;
import java.util.List;

import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.ManagedBeans.eAMAppGlobal;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.springboard.Feature;
import oracle.apps.fnd.mobile.common.springboard.SpringBoardDataControl;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class EAMSpringBoard extends SpringBoardDataControl {

  /**
   * Filtered features shown to the UI; it is null until the first refresh and is replaced as a
   * whole each time, never edited in place.
   */
  private Feature[] EAMFeatures;
  /**
   * Created in the constructor, so listeners can register before any refresh has run.
   */
  private PropertyChangeSupport _propertyChangeSupport;

  public EAMSpringBoard() {
    super();
    _propertyChangeSupport = new PropertyChangeSupport(this);
  }
  
  /**
   * Each call rebuilds the list from super.getFeatures(), so a feature hidden by an earlier call
   * comes back once its mode or switch allows it.
   */
  public void refreshFeatures() {
    AppLogger.logInfo(getClass(), "refreshFeatures", "Start");
    Feature[] features = super.getFeatures();
    List eamFeatures = new ArrayList();
    
    String offlineMode = eAMAppGlobal.isOfflineMode();
    AppLogger.logInfo(getClass(), "refreshFeatures", "offlineMode=" + offlineMode);      
    // A null or empty flag counts as online ("N"). A value other than "Y" or "N" matches neither
    // mode branch below, so no feature is then skipped for mode reasons.
    if(offlineMode == null || offlineMode.equals("")) {
        offlineMode = "N";
    }
      
    // The three switches are read once per refresh, before the loop, so changing them takes effect
    // only on the next call.
    boolean myCalendarEnabled =    
      (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.myCalendarEnabled}", Boolean.class);
    boolean supervisorAccessEnabled =    
      (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.supervisorAccessEnabled}", Boolean.class);
    boolean technicianDashboardEnabled =    
      (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.technicianOverviewEnabled}", Boolean.class);
    
    // Skip features of the other (online/offline) mode and features that are disabled
    for (int i = 0; i < features.length; i++) {
      Feature feature = (Feature)features[i];
      String featureId = feature.getFeatureId();
      AppLogger.logInfo(getClass(), "refreshFeatures", "feature id=" + featureId);

      // The branches are tested in order and the first match wins; every skip branch only logs.
      // Example: offline "Y" with the calendar switched off. "oracle.apps.eam.CalendarViewOff"
      // fails the two mode tests and is dropped by the calendar test, while
      // "oracle.apps.eam.CalendarView" is already dropped by the first test.
      if(offlineMode.equals("Y") && 
      (featureId.equals("oracle.apps.eam.WoOperations") || 
      featureId.equals("oracle.apps.eam.WorkOrders")||
      featureId.equals("oracle.apps.eam.Assets") ||
      featureId.equals("oracle.apps.eam.WorkRequest") ||
      featureId.equals("oracle.apps.eam.Settings") ||
      featureId.equals("oracle.apps.eam.CalendarView") ||
      featureId.equals("oracle.apps.fnd.mobile.login.About") ||
      featureId.equals("oracle.apps.eam.SupervisorOverview") ||
      featureId.equals("oracle.apps.eam.TechnicianOverview" ) )) {       
          AppLogger.logInfo(getClass(), "refreshFeatures", "skipping feature id=" + featureId);          
      } else if(offlineMode.equals("N") && 
      (featureId.equals("oracle.apps.eam.WoOperationsOff") || 
      featureId.equals("oracle.apps.eam.WorkOrdersOff")||
      featureId.equals("oracle.apps.eam.AssetsOff")   ||
      featureId.equals("oracle.apps.eam.WorkRequestOff") ||
      featureId.equals("oracle.apps.eam.SettingsOff") ||
      featureId.equals("oracle.apps.eam.CalendarViewOff") ||
      featureId.equals("oracle.apps.eam.TechnicianOverviewOff") ||
      featureId.equals("oracle.apps.eam.sync") ||
      featureId.equals("oracle.apps.eam.About")
      )) {
          AppLogger.logInfo(getClass(), "refreshFeatures", "skipping feature id=" + featureId);          
      } else if(!myCalendarEnabled && 
                (featureId.equals("oracle.apps.eam.CalendarViewOff") ||
                 featureId.equals("oracle.apps.eam.CalendarView")) ) {                 
          AppLogger.logInfo(getClass(), "refreshFeatures", "skipping feature id=" + featureId);
      } else if(!supervisorAccessEnabled && 
                (featureId.equals("oracle.apps.eam.SupervisorOverview"))) {
          AppLogger.logInfo(getClass(), "refreshFeatures", "skipping feature id=" + featureId);
      } else if(!technicianDashboardEnabled && 
                (featureId.equals("oracle.apps.eam.TechnicianOverviewOff") ||
                 featureId.equals("oracle.apps.eam.TechnicianOverview")) ) {
          AppLogger.logInfo(getClass(), "refreshFeatures", "skipping feature id=" + featureId);
      } else {
        // Only features that pass every test reach here, and they keep their original relative
        // order.
        eamFeatures.add(feature);
      }
    }
    // A fresh array is built on each call, so the change event always carries a different array
    // reference from the previous one.
    this.setEAMFeatures((Feature[])((Feature[])eamFeatures.toArray(new Feature[eamFeatures.size()])));
    AppLogger.logInfo(getClass(), "refreshFeatures", "End");      
  }

  /**
   * Any caller can replace the list directly. Listeners receive the previous array as the old
   * value, which is null on the first call.
   */
  public void setEAMFeatures(Feature[] EAMFeatures) {
    Feature[] oldEAMFeatures = this.EAMFeatures;
    this.EAMFeatures = EAMFeatures;
    this._propertyChangeSupport.firePropertyChange("EAMFeatures", oldEAMFeatures, EAMFeatures);
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    this._propertyChangeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    this._propertyChangeSupport.removePropertyChangeListener(l);
  }

  public Feature[] getEAMFeatures()
  {
    return this.EAMFeatures;
  }
}
