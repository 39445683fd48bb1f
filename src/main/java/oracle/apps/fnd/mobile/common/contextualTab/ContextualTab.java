/*
 * A plain bean for one tab's display data: five independent string properties with no defaults,
 * each set and read without checks, so any property left unset stays null.
 */
package oracle.apps.fnd.mobile.common.contextualTab;

/**
 * One tab of a contextual tab bar: its id, label, page header and the icons shown when it is
 * selected or not.
 */
public class ContextualTab {
    private String tabId;
    private String tabLabel;
    private String tabHeader;
    /**
     * The selected and unselected icons are separate fields, so a tab may show a different icon in
     * each state; nothing here chooses between them.
     */
    private String tabSelectedIcon;
    private String tabUnselectedIcon;

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabLabel(String tabLabel) {
        this.tabLabel = tabLabel;
    }

    public String getTabLabel() {
        return tabLabel;
    }

    public void setTabHeader(String tabHeader) {
        this.tabHeader = tabHeader;
    }

    public String getTabHeader() {
        return tabHeader;
    }

    public void setTabSelectedIcon(String tabSelectedIcon) {
        this.tabSelectedIcon = tabSelectedIcon;
    }

    public String getTabSelectedIcon() {
        return tabSelectedIcon;
    }

    public void setTabUnselectedIcon(String tabUnselectedIcon) {
        this.tabUnselectedIcon = tabUnselectedIcon;
    }

    public String getTabUnselectedIcon() {
        return tabUnselectedIcon;
    }
}
