/*
 * Backs the material revision list of values: it copies the revision typed on the material page
 * into page-flow scope, runs the revision list bindings, and writes the chosen revision back onto
 * the new material held by the ExpressMaterial data control. There are two entry paths: navigation
 * through getLovNavigation, and a typed value through revisionChangeListener, which either applies
 * a unique direct match at once or opens a search popup. The revisionValueChanged flag links them.
 * The listener sets it after it has already initialised the list, and the next getLovNavigation
 * call sees the flag, skips re-initialising and clears it. Both paths skip the list initialisation
 * when hasValidationError reports that no inventory item is set on the material.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * This Class is the managed bean of the EamMaterialRevisionLov page.
 */
public class EamMaterialRevisionLovBean implements LongListManageBean {

    //Variables created to show the pop if the value has changed on the existing page
    private Boolean revisionValueChanged = false;
    /**
     * Notifies listeners added through addPropertyChangeListener when setRevisionValueChanged
     * replaces the flag; the direct assignments to the field in getLovNavigation and
     * revisionChangeListener do not go through it.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Navigate method to enable the repeatable layout
     * in the revision LOV
     */
    @SuppressWarnings ( { "unchecked", "rawtypes" })
    @Override
    public String getLovNavigation() {
        AppLogger.logInfo(getClass(), "getLovNavigation()", "Start");
        // The flag is tested first, so right after revisionChangeListener has run initRevisionList
        // the list is not executed a second time and hasValidationError is not even called.
        // Otherwise the typed revision is copied to page-flow scope before the list binding runs,
        // so the list starts from that value.
        if (!revisionValueChanged && !hasValidationError()) {
            setupVariables();

            //Execute iterator binding to force repeatable layout
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initRevisionList.execute}",
                                                       Object.class, new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        } else {
            // Reached when the flag was set or validation failed; clearing the flag here means the
            // next navigation initialises the list again. A validation error still returns the
            // goRevisionLOV outcome below; only the list refresh is skipped.
            revisionValueChanged = false;
        }
        AppLogger.logInfo(getClass(), "getLovNavigation()", "End");
        return "goRevisionLOV";
    }

    /**
     * Navigate method to enable the repeatable layout
     * in the revision LOV. No iterator execution done on this after value change
     */
    public String getLovNavigationValueChange() {
        AppLogger.logInfo(getClass(), "getLovNavigationValueChange()",
                          "Start/End");
        return "goRevisionLOV";
    }

    /**
     * Used to invoke range scan method on the future page
     * @param rangeChangeEvent
     */
    @Override
    @SuppressWarnings ( { "unchecked", "rawtypes" })
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "Start");
        // Runs the nextSetRevisions binding to fetch the next batch of revisions as the list is
        // scrolled; the range event itself is not read.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetRevisions.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(getClass(), "invokeRangeScan()", "End");
    }

    /**
     * Used to Invoke the search operation
     * @param valueChangeEvent
     */
    @Override
    @SuppressWarnings ( { "unchecked", "rawtypes" })
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "invokeSearch()", "Start");

        ValueExpression veFrom = null;
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                      String.class);
        // Resets the server error flag in view scope to false before each search, so its display
        // state starts cleared for the new request.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchRevisions.execute}",
                                                   Object.class,
                                                   new Class[] { });
        // The event is not read; searchRevisions runs with whatever its binding supplies.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
        AppLogger.logInfo(getClass(), "invokeSearch()", "End");
    }

    /**
     * Check if the first Rowis Visible
     * @param actionEvent
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "isFirstVisible()", "Start");

        ValueExpression veFrom = null;
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.Revisions_displaySearch}",
                                                      String.class);
        String displayHeader =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The container is asked only until the header flag reads "true", compared
        // case-insensitively. The JavaScript SimpleSearch.isFirstRecordShown receives the list id
        // revisionListId, this class name and backFromIsFirstRecordShown as the method to call
        // with its answer.
        if (displayHeader == null ||
            !displayHeader.equalsIgnoreCase("true")) {
            Object[] jsparameters =
            {"revisionListId", getClass().getName(), "backFromIsFirstRecordShown"
            };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }

        AppLogger.logInfo(getClass(), "isFirstVisible()", "End");
    }

    /**
     * The backFromIsFirstRecordShown.
     * Called from the front end
     */
    public void backFromIsFirstRecordShown(String response) {
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "Start");
        // response must be non-null. Only an exact, case-sensitive "true" is stored, which stops
        // later isFirstVisible calls from asking again; any other answer leaves the flag unset, so
        // the check repeats on the next call.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.Revisions_displaySearch}",
                                          response);

            // Flush pending data change events to refresh the list
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
        AppLogger.logInfo(getClass(), "backFromIsFirstRecordShown()", "End");
    }

    /**
     * On Done of List item update the material revision
     * in pageflow scope
     * @param actionEvent
     */
    @Override
    public void onDoneInLov(ActionEvent actionEvent) {
        AppLogger.logInfo(getClass(), "onDoneInLov()", "Start");
        Object dcProvider = new Object();
        ExpressMaterial newMaterial = null;

        try {
            // Any failure while fetching the data control or its new material, including a failed
            // cast, is rethrown as AdfException, so no revision is applied without a material.
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }

        ValueExpression veFrom = null;
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{pageFlowScope.newMaterial_revision}",
                                                      String.class);
        String newRevisionName =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // A null or empty page-flow value, such as the "" written by clearLovPageScopeValues,
        // keeps the material's current revision instead of blanking it.
        if (newRevisionName != null && !"".equals(newRevisionName)) {
            newMaterial.setRevision(newRevisionName);
        }
        AppLogger.logInfo(getClass(), "onDoneInLov()", "End");
    }

    /**
     * Goes through propertyChangeSupport so registered listeners receive the old and new flag
     * values.
     */
    public void setRevisionValueChanged(Boolean revisionValueChanged) {
        Boolean oldRevisionValueChanged = this.revisionValueChanged;
        this.revisionValueChanged = revisionValueChanged;
        propertyChangeSupport.firePropertyChange("revisionValueChanged",
                                                 oldRevisionValueChanged,
                                                 revisionValueChanged);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    /**
     * Get the current state of revisionValueChanged
     * @return revisionValueChanged
     */
    public Boolean getRevisionValueChanged() {
        return revisionValueChanged;
    }

    /**
     * A listener for Revision value change.
     * The entered value should be set as the default
     * material revision in the material page else should throw an
     * error need to be shown to the user.
     * @param valueChangeEvent
     */
    public void revisionChangeListener(ValueChangeEvent valueChangeEvent) {
        AppLogger.logInfo(getClass(), "revisionChangeListener()", "Start");
        // Set before anything else and whatever happens below, so the next getLovNavigation skips
        // initRevisionList and resets the flag instead.
        revisionValueChanged = true;
        MethodExpression me;
        Object valObj = valueChangeEvent.getNewValue();

        //Setting up pageScope varibales to default values
        setupVariables();

        // With a null new value the listener only copies the input to page-flow scope. Otherwise
        // the list is initialised, revisionDirectMatch runs, and its result is read from the
        // page-flow value newMaterial_revision_uniqueMatchFound.
        if (valObj != null && !hasValidationError()) {

            //Calling ITerator Action binding
            me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initRevisionList.execute}",
                                                           Object.class,
                                                           new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

            //Setting Revision DirectMatch for selected Revision LOV
            me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.revisionDirectMatch.execute}",
                                                           Object.class,
                                                           new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });

            String matchFound =
                (String)eAMUtility.getValueFromBinding("#{pageFlowScope.newMaterial_revision_uniqueMatchFound}",
                                                       java.lang.String.class);

            // Only "Y" counts as a unique match: onDoneInLov is called with a null event, which it
            // does not use, to apply the revision at once. Any other value, including null, clears
            // newMaterial_revision to "" and opens the revSearchVcId popup so a revision can be
            // picked.
            if (matchFound != null && "Y".equals(matchFound)) {
                //Auto Select the revision LOV value
                onDoneInLov(null);
            } else {
                //Show Popup for the selected Revision LOV
                clearLovPageScopeValues();
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "EamPopUp.popupUtilsShowPopup",
                                                                          new Object[] { "revSearchVcId" });
            }
        }

        AppLogger.logInfo(getClass(), "revisionChangeListener()", "End");
    }

    /**
     * SetUp the Variable Values
     */
    @SuppressWarnings ( { "unchecked", "rawtypes" })
    private void setupVariables() {
        AppLogger.logInfo(getClass(), "revisionChangeListener()", "Start");
        ValueExpression veDeptName = null;

        // Copies the current revision input on the page into pageFlowScope.newMaterial_revision,
        // the value onDoneInLov later applies to the material.
        veDeptName =
                AdfmfJavaUtilities.getValueExpression("#{bindings.revision.inputValue}",
                                                      String.class);
        String materialValue =
            (String)veDeptName.getValue(AdfmfJavaUtilities.getELContext());
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_revision}",
                                      materialValue);
        AppLogger.logInfo(getClass(), "revisionChangeListener()", "End");
    }

    /**
     * Check for the validation error
     * @return hasValidationError - if there is a validation error, returns True else returns false
     */
    public boolean hasValidationError() {
        AppLogger.logInfo(getClass(), "hasValidationError()", "Start");
        boolean hasValidationError = false;
        String statusMessage = "";

        // Registers the message bundle under the EL name EAMMessagesBundle so the
        // #{EAMMessagesBundle.*} lookup below can resolve.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        ExpressMaterial expressMaterial = null;
        Object dcProvider = new Object();

        try {
            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            expressMaterial =
                    ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }

        // Only the inventory item is required here. A null or "" id flags the error with the
        // mandatory-material message, for example when no material has been chosen yet.
        if (expressMaterial.getInventoryItemId() == null ||
            "".equals(expressMaterial.getInventoryItemId())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}",
                                                           java.lang.String.class);
        }

        // On error, view scope gets showMessage true, the message text and status "error". A
        // passing check writes nothing, so values left by an earlier failure stay in place.
        if (hasValidationError) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
            eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
        }

        AppLogger.logInfo(getClass(), "hasValidationError()", "End");
        return hasValidationError;
    }

    /**
     * Clears all the pageflowScope values used.
     */
    public static void clearLovPageScopeValues() {
        // Stores "" rather than null; onDoneInLov treats both the same, as no revision chosen.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_revision}",
                                      "");
    }
}
