/*
 * Builds the tab bar for a work order operation: a details tab and a materials tab, plus a quality
 * tab when the quality flag in application scope is on. initTabs gets a list of the right size
 * from ContextualTabBar. It fills the slots in order with ids, icons, and labels and headers from
 * the bundle, and logs numbered progress markers along the way. currentTabId is not set here and
 * stays at the base default; the inherited setter fires change events.
 */
package oracle.apps.eam.mobile.tabBars;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTab;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTabBar;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class WOOperDetailsTabBar extends AbstractTabBar {    
    public WOOperDetailsTabBar() {
        super() ;
    }
    
    public void initTabs(){                
        ContextualTabBar tabBar = new ContextualTabBar();

        try {
            // The ">>>> Start" messages, running up to "Start 8", mark progress, so the log shows
            // how far initTabs got before an exception.
            AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start");
            ELContext adfELContext = AdfmfJavaUtilities.getELContext();
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
            Boolean qualityEnabled =     
              (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}", Boolean.class);
            Boolean attachmentEnabled =     
              (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamAttachmentEnabled}", Boolean.class);
            
           AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 2");
            
          // 3 tabs with quality, 2 without, matching the number of slots the blocks below take
          // through i++.
          if (qualityEnabled) {
              contextualTabs = tabBar.initTabs(3);
          } else {
              contextualTabs = tabBar.initTabs(2);
          }
            
            int i = 0;
            ContextualTab tab1 =(ContextualTab) contextualTabs.get(i++);            
            tab1.setTabId("woOperDetails");
            tab1.setTabUnselectedIcon("/ctxTabBar/Details-unSelected_24@2x.png");
            tab1.setTabSelectedIcon("/ctxTabBar/Details-Selected_24@2x.png");
            
            // The details tab uses a generic details label but a header specific to operations.
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_DETAILS_GENERIC_TAB}", String.class);  
            
            AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 3");
            tab1.setTabLabel((String)ve.getValue(adfELContext));                            
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_OPER_DETAILS_HEAD}", String.class);  
            AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 4");
            tab1.setTabHeader((String)ve.getValue(adfELContext));                     
            
            ContextualTab tab2 = (ContextualTab)contextualTabs.get(i++);
            tab2.setTabId("woOperMaterials");
            tab2.setTabUnselectedIcon("/RELEASEICONS/materials_48_grey.png");
            tab2.setTabSelectedIcon("/RELEASEICONS/materials_48_blue.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_MATERIAL_TAB}", String.class);  
            tab2.setTabLabel((String)ve.getValue(adfELContext));        
            AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 5");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_MATERIAL_HEAD}", String.class);  
            tab2.setTabHeader((String)ve.getValue(adfELContext));                     
            AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 6");
            // Uses the same flag as the size choice, so the third slot is present whenever this
            // block runs.
            if (qualityEnabled) {
                ContextualTab tab3 = (ContextualTab)contextualTabs.get(i++);
                tab3.setTabId("Quality");
                tab3.setTabUnselectedIcon("/RELEASEICONS/quality_48_grey.png");
                tab3.setTabSelectedIcon("/RELEASEICONS/quality_48_blue.png");
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_TAB}", String.class);  
                tab3.setTabLabel((String)ve.getValue(adfELContext));      
                AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 7");
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_HEAD}", String.class);
                tab3.setTabHeader((String)ve.getValue(adfELContext));   
                AppLogger.logInfo(getClass(), "initTabs()", ">>>> Start 8");
            }
        } catch (Exception e) {
            // Logged and not rethrown, so the bar is still constructed, and any tab not yet
            // reached is left as ContextualTabBar created it.
            AppLogger.logException(getClass(),"initTabs()", e);
        }
    } 
}
