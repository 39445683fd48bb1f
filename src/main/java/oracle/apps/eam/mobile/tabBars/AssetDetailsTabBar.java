/*
 * Configures the asset details tab bar: details, work orders, work requests and failure history
 * tabs, plus a fifth quality tab when the quality flag in application scope is on. initTabs asks
 * ContextualTabBar for that many tab objects. It then fills each one in list order with an id, a
 * pair of icons, and a label and header resolved from the messages bundle. currentTabId is left at
 * the base default.
 */
package oracle.apps.eam.mobile.tabBars;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTab;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTabBar;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class AssetDetailsTabBar extends AbstractTabBar {
    public AssetDetailsTabBar() {
        super() ;
    }
    
    public void initTabs() {               
        ContextualTabBar tabBar = new ContextualTabBar();

        try {
 
            ELContext adfELContext = AdfmfJavaUtilities.getELContext();
            // The bundle must be loaded under the name "EAMMessagesBundle" before the
            // "#{EAMMessagesBundle...}" expressions below can resolve.
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
            Boolean qualityEnabled =     
              (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}", Boolean.class);
                
            // The count requested here must match the number of tab blocks filled in below,
            // because each get(i++) takes the next list slot: 5 with quality, 4 without.
            if (qualityEnabled) {
                contextualTabs  = tabBar.initTabs(5);
            } else {               
                contextualTabs  = tabBar.initTabs(4);
            }
            
            // i is the running position in contextualTabs. Each tab block moves it on by one, so
            // the order of the blocks sets the order of the tabs.
            int i = 0;
            
            ContextualTab tab1 =(ContextualTab) contextualTabs.get(i++);
            tab1.setTabId("AssetDetails");                       
            tab1.setTabUnselectedIcon("/ctxTabBar/Details-unSelected_24@2x.png");
            tab1.setTabSelectedIcon("/ctxTabBar/Details-Selected_24@2x.png");
            
            // The label is the short tab text and the header the longer title; both are read from
            // the bundle through the EL context fetched above.
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_ASSET_DETAILS_TAB}", String.class);            
            tab1.setTabLabel((String)ve.getValue(adfELContext));                            
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_ASSET_DETAILS_HEAD}", String.class);  
            tab1.setTabHeader((String)ve.getValue(adfELContext));            
             
            ContextualTab tab2 = (ContextualTab)contextualTabs.get(i++);
            tab2.setTabId("WorkOrders");            
            tab2.setTabUnselectedIcon("/RELEASEICONS/clipboard_checklist_48_grey.png");
            tab2.setTabSelectedIcon("/RELEASEICONS/clipboard_checklist_48_blue.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_ORDERS_TAB}", String.class);  
            tab2.setTabLabel((String)ve.getValue(adfELContext));            
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_ORDERS_HEAD}", String.class);  
            tab2.setTabHeader((String)ve.getValue(adfELContext));
                
                 
            ContextualTab tab3 = (ContextualTab)contextualTabs.get(i++);
            tab3.setTabId("WorkRequests");
            tab3.setTabUnselectedIcon("/RELEASEICONS/line_details_48_dark_grey.png");
            tab3.setTabSelectedIcon("/RELEASEICONS/line_details_48_mono.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_REQUESTS_TAB}", String.class);  
            tab3.setTabLabel((String)ve.getValue(adfELContext));
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_REQUESTS_HEAD}", String.class);  
            tab3.setTabHeader((String)ve.getValue(adfELContext));
                
            ContextualTab tab4 = (ContextualTab)contextualTabs.get(i++);
            tab4.setTabId("FailureHistory");
            tab4.setTabUnselectedIcon("/RELEASEICONS/warning_48_dark_grey.png");
            tab4.setTabSelectedIcon("/RELEASEICONS/warning_48_blue.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_FAILURE_TAB}", String.class);
            tab4.setTabLabel((String)ve.getValue(adfELContext));        
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WORK_FAILURE_HEAD}", String.class);
            tab4.setTabHeader((String)ve.getValue(adfELContext));  
                
            // Uses the same flag as the size choice above, so the fifth slot exists whenever this
            // block runs.
            if (qualityEnabled) {                
                ContextualTab tab5 = (ContextualTab)contextualTabs.get(i++);
                tab5.setTabId("Quality");
                tab5.setTabUnselectedIcon("/RELEASEICONS/quality_48_grey.png");
                tab5.setTabSelectedIcon("/RELEASEICONS/quality_48_blue.png");
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_TAB}", String.class);
                tab5.setTabLabel((String)ve.getValue(adfELContext));      
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_HEAD}", String.class);
                tab5.setTabHeader((String)ve.getValue(adfELContext)); 
            }
        } catch (Exception e) {
            // Any exception is logged and not rethrown, so the bar is still constructed. Tabs set
            // up before the failure keep their values, and later ones are left as ContextualTabBar
            // created them.
            AppLogger.logException(getClass(),"initTabs()", e);
        }
    } 
}
