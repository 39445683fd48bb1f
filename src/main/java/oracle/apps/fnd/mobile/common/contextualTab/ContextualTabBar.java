/*
 * Supplies blank tabs for a bar, and the caller sets each tab's properties afterwards.
 */
package oracle.apps.fnd.mobile.common.contextualTab;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the tabs of a contextual tab bar; the caller fills each one.
 */
public class ContextualTabBar {

    /**
     * Returns a new list of count empty tabs.
     */
    public List<ContextualTab> initTabs(int count) {
        // The list is sized to count up front; a negative count makes the ArrayList constructor
        // throw, and zero gives an empty list.
        List<ContextualTab> tabs = new ArrayList<ContextualTab>(count);
        for (int i = 0; i < count; i++) {
            tabs.add(new ContextualTab());
        }
        return tabs;
    }
}
