/*
 * Sets up the work order details tab bar: details, operations and material tabs, with a quality
 * tab added last when the quality flag in application scope is on. initTabs gets a list of that
 * size from ContextualTabBar and fills each slot in order with an id, icons, and a label and
 * header from the bundle. It then selects "woDetails" as the current tab. The get and set
 * overrides here read and write currentTabId directly, and the setter fires no property change.
 */
package oracle.apps.eam.mobile.tabBars;

import javax.el.ELContext;
import javax.el.ValueExpression;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTab;
import oracle.apps.fnd.mobile.common.contextualTab.ContextualTabBar;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

public class WODetailsTabBar extends AbstractTabBar { 
    public WODetailsTabBar() {
        super() ;
    }
    
    public void initTabs() {               
        ContextualTabBar tabBar = new ContextualTabBar();

        try {
 
            ELContext adfELContext = AdfmfJavaUtilities.getELContext();
            AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle", "EAMMessagesBundle");
            Boolean quanlityEnabled =     
              (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamQualityEnabled}", Boolean.class);
              
            Boolean attachmentEnabled =     
              (Boolean)eAMUtility.getValueFromBinding("#{applicationScope.eAMAppGlobal.eamAttachmentEnabled}", Boolean.class);

            
            // 4 tabs with quality, 3 without. This must agree with the blocks below, each of which
            // takes one slot through i++.
            if (quanlityEnabled) {
                contextualTabs  = tabBar.initTabs(4);
            } else {               
                contextualTabs  = tabBar.initTabs(3);
            }
            
            int i = 0;
            // The first slot always holds the details tab, whose id is the one made current at the
            // end of the method.
            ContextualTab tab1 =(ContextualTab) contextualTabs.get(i++);
            tab1.setTabId("woDetails");
            tab1.setTabUnselectedIcon("/ctxTabBar/Details-unSelected_24@2x.png");
            tab1.setTabSelectedIcon("/ctxTabBar/Details-Selected_24@2x.png");
            
            // Resolved through the bundle loaded above and the EL context fetched at the start;
            // the cast expects the expression to yield a String.
            ValueExpression ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_DETAILS_TAB}", String.class);  
            
            tab1.setTabLabel((String)ve.getValue(adfELContext));                            
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_DETAILS_HEAD}", String.class);  
            tab1.setTabHeader((String)ve.getValue(adfELContext));                     
            
            
            ContextualTab tab2 = (ContextualTab)contextualTabs.get(i++);            
            tab2.setTabId("woOperations");
            tab2.setTabUnselectedIcon("/RELEASEICONS/checklist_48_grey.png");
            tab2.setTabSelectedIcon("/RELEASEICONS/checklist_48_blue.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_OPER_TAB}", String.class);  
            tab2.setTabLabel((String)ve.getValue(adfELContext));            
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_OPER_HEAD}", String.class);  
            tab2.setTabHeader((String)ve.getValue(adfELContext));                     
                
                 
            ContextualTab tab3 = (ContextualTab)contextualTabs.get(i++);
            tab3.setTabId("woMaterial");            
            tab3.setTabUnselectedIcon("/RELEASEICONS/materials_48_grey.png");
            tab3.setTabSelectedIcon("/RELEASEICONS/materials_48_blue.png");
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_MATERIAL_TAB}", String.class);  
            tab3.setTabLabel((String)ve.getValue(adfELContext));
            ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_WO_MATERIAL_HEAD}", String.class);  
            tab3.setTabHeader((String)ve.getValue(adfELContext));                     
                
            // Reuses the size decision above, so the fourth slot exists only in this case.
            if (quanlityEnabled) {                
                ContextualTab tab4 = (ContextualTab)contextualTabs.get(i++);
                
                tab4.setTabId("Quality");
                tab4.setTabUnselectedIcon("/RELEASEICONS/quality_48_grey.png");
                tab4.setTabSelectedIcon("/RELEASEICONS/quality_48_blue.png");
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_TAB}", String.class);  
                tab4.setTabLabel((String)ve.getValue(adfELContext));      
                ve = AdfmfJavaUtilities.getValueExpression("#{EAMMessagesBundle.EAM_QUALITY_HEAD}", String.class);
                tab4.setTabHeader((String)ve.getValue(adfELContext));                     
              
            }
                
            // Set last, so if anything above throws, currentTabId keeps the base default of an
            // empty string.
            currentTabId = "woDetails";
            
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so construction of the bar still completes
            // with whatever tabs were filled by then.
            AppLogger.logException(getClass(),"initTabs()", e);
        }
    }
   
    public String getCurrentTabId() {
        return currentTabId;
    }
    
    /**
     * Unlike the base setter, this only assigns the field and notifies no listeners, so a view
     * bound to currentTabId is not told of the change.
     */
    public void setCurrentTabId(String currentTabId) {        
        this.currentTabId = currentTabId;                
    }      
}
