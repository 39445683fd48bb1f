package oracle.apps.eam.mobile.ManagedBeans;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;

/**
 * Base for mass-action list beans. It adds loading, filtering and sorting of the origin list,
 * multi-select on and off, and running the action to the ManagedBean callbacks, all left to
 * subclasses.
 */
public abstract class MassActionBean implements ManagedBean {

    /**
     * Load origin list items to the select origin list page of amc.
     */
    public abstract void loadOriginItemList();


    /**
     * Enables multi select for list view component.
     * @param actionEvent
     */
    public abstract void enableMultiSelect(ActionEvent actionEvent);

    /**
     * Disables multi select for the list view component 
     * @param actionEvent
     */
    public abstract void disableMultiSelect(ActionEvent actionEvent);

    /**
     * This method is used when user tries to search for origin item in select origin list page
     * and calls the select origin view object to filter his list items.
     * @param actionEvent Action Invoked from page
     */
    public abstract void filterOriginList(ActionEvent actionEvent);

    /**
     * This method is used when user tries to sort origin item in select origin list page
     * and calls the select origin view object to sort his list items.
     * @param actionEvent Action Invoked from page
     */
    public abstract void sortOriginList(ActionEvent actionEvent);


    /**
     * Load next set of action list values if user takes an action and
     * adds a new item to mass action item list.
     * @param actionEvent
     */
    public abstract void loadNextActionListValues(ActionEvent actionEvent);


    /**
     * Execute Mass action of the selected action list and items list.
     * @param actionEvent
     */
    public abstract void executeMassAction(ActionEvent actionEvent) ;

}
