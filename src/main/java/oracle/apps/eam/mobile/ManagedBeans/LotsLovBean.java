/*
 * Backs the lot selection list for a material issue. It validates the new material held by the
 * ExpressMaterial data control, loads the lot list and restores earlier entered quantities onto
 * its rows, and when the user is done it writes the selection back. The selection is kept as a
 * string of "lot::quantity" entries joined by commas. onDoneInLov builds it from rows with a
 * positive entered quantity, and markSelectedLots parses it again when the list is reopened. Both
 * getLovNavigation and lotChangeListener run hasValidationError, then initMaterialLotList, then
 * markSelectedLots, in that order, because marking works on the freshly loaded rows. onDoneInLov
 * also sets the remaining quantity to the issue quantity minus the lot total.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.adfmf.java.beans.PropertyChangeListener;
import oracle.adfmf.java.beans.PropertyChangeSupport;
import oracle.apps.eam.mobile.material.EAMIssueMaterialLotNumberVORow;
import oracle.apps.eam.mobile.model.material.ExpressMaterial;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.ebsCustomLov.LongListManageBean;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * This Class is the Managed Bean for the Lots LOV.
 */
public class LotsLovBean implements LongListManageBean {

    //Used to show the pop if the value has changed on the existing page
    private Boolean lotValueChanged = false;
    /**
     * Notifies listeners added through addPropertyChangeListener when setLotValueChanged replaces
     * the flag; the direct assignment in lotChangeListener does not go through it.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    public LotsLovBean() {
        super();
    }

    @Override
    public String getLovNavigation() {
        // On a validation error the outcome is null, so no navigation happens and the error
        // written to view scope stays on the current page.
        if (!hasValidationError()) {
            MethodExpression me =
                AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialLotList.execute}",
                                                       Object.class,
                                                       new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            // Must follow the list execution, because it copies the quantities saved on the
            // material onto the rows that were just loaded.
            markSelectedLots();
            return "goToSelectLots";
        }
        return null;
    }

    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        // Runs the nextSetMaterialLots binding to fetch the next batch of lots as the list is
        // scrolled; the range event is not read.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetMaterialLots.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
    }

    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        ValueExpression veFrom = null;

        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                      String.class);
        // Resets the server error flag in view scope to false before each lot search, so its
        // display state starts cleared for the new request.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);


        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchMaterialLots.execute}",
                                                   Object.class,
                                                   new Class[] { });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });


    }

    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        ValueExpression veFrom = null;

        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{viewScope.MaterialLots_displaySearch}",
                                                      String.class);
        String displayHeader =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());
        // The container is asked only until the header flag reads "true", compared
        // case-insensitively. The JavaScript SimpleSearch.isFirstRecordShown gets the list id
        // materialLotList, this class name and the callback name backFromIsFirstRecordShown.
        if (displayHeader == null ||
            !displayHeader.equalsIgnoreCase("true")) {
            Object[] jsparameters =
            {"materialLotList", getClass().getName(), "backFromIsFirstRecordShown"
            };
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
    }

    @Override
    public void onDoneInLov(ActionEvent actionEvent) {

        ExpressMaterial newMaterial = null;
        Object dcProvider = new Object();

        try {

            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }

        ValueExpression veFrom = null;

        // Reads the iterator binding of the lot list, whose rows carry the quantities the user
        // entered.
        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{bindings.materialLotListIterator}",
                                                      Object.class);


        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        BasicIterator biter = iter.getIterator();
        EAMIssueMaterialLotNumberVORow petmp = null;
        String selectedLots = "";
        BigDecimal totalEntertedQuanity = new BigDecimal(0);


        // Walks every row by moving the current index and reading the row behind it. A row counts
        // as selected only when its entered quantity is non-null and above zero. Example: rows
        // A=2, B=0 and C=3 give selectedLots "A::2,C::3" and a total of 5.
        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            petmp = (EAMIssueMaterialLotNumberVORow)biter.getDataProvider();
            if (petmp.getEnteredQuantity() != null &&
                (petmp.getEnteredQuantity()).compareTo(new BigDecimal(0)) >
                0) {
                // A comma is added only between entries, never before the first one.
                selectedLots += ((selectedLots == "") ? "" : ",");
                selectedLots +=
                        petmp.getLotNumber() + "::" + petmp.getEnteredQuantity();
                totalEntertedQuanity =
                        totalEntertedQuanity.add(petmp.getEnteredQuantity());
            }
        }
        // The remaining quantity is the issue quantity minus the lot total: quantity "10" with a
        // total of 5 gives "5", and with no quantity set it becomes "-5". With no lots selected it
        // is the quantity itself, or "0" if none is set. A quantity that is not a number makes the
        // BigDecimal constructor throw NumberFormatException.
        if (totalEntertedQuanity.compareTo(new BigDecimal(0)) > 0) {
            if (newMaterial.getQuantity() != null &&
                !"".equals(newMaterial.getQuantity())) {
                newMaterial.setRemainingQuantity(new BigDecimal(newMaterial.getQuantity()).subtract(totalEntertedQuanity).toString());
            } else {
                newMaterial.setRemainingQuantity(new BigDecimal(0).subtract(totalEntertedQuanity).toString());
            }
        } else {
            if (newMaterial.getQuantity() != null &&
                !"".equals(newMaterial.getQuantity())) {
                newMaterial.setRemainingQuantity(new BigDecimal(newMaterial.getQuantity()).toString());
            } else {
                newMaterial.setRemainingQuantity("0");
            }
        }

        // Overwrites any earlier selection. With no positive rows it stores "", which
        // markSelectedLots treats as nothing to restore.
        newMaterial.setSelectedLots(selectedLots);
    }

    /**
     * A listener for Lot value change.
     * The entered value should be set as the default
     * material lot etc in the material page else should throw a
     * error need to be shown to the user.
     * @param valueChangeEvent
     */
    public void lotChangeListener(ValueChangeEvent valueChangeEvent) {
        // Set first, whatever the checks below decide.
        lotValueChanged = true;
        MethodExpression me;
        Object valObj = valueChangeEvent.getNewValue();

        //Setting up pageScope varibales to default values
        setupVariables();

        // A value change listener returns no outcome. So after the list is loaded and marked,
        // navigation to goToSelectLots is requested through the container's
        // adf.mf.api.amx.doNavigation JavaScript call.
        if (valObj != null && !hasValidationError()) {
            // Force execute the iterator binding, then navigate to the lots list

            me =
                    AdfmfJavaUtilities.getMethodExpression("#{bindings.initMaterialLotList.execute}",
                                                           Object.class,
                                                           new Class[] { });
            me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] { });
            markSelectedLots();
            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(), "adf.mf.api.amx.doNavigation",
                                                                      new Object[] { "goToSelectLots" });


        }
        AppLogger.logInfo(getClass(), "lotChangeListener()", "Exit");
    }


    /**
     * SetUp the Variable Values
     */
    @SuppressWarnings ( { "unchecked", "rawtypes" })
    private void setupVariables() {
        ValueExpression veDeptName = null;

        // Copies the lot input on the page into pageFlowScope.newMaterial_lot;
        // clearLovPageScopeValues resets the same key to "".
        veDeptName =
                AdfmfJavaUtilities.getValueExpression("#{bindings.lotName.inputValue}",
                                                      String.class);

        String materialValue =
            (String)veDeptName.getValue(AdfmfJavaUtilities.getELContext());
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_lot}",
                                      materialValue);

    }

    /**
     * Goes through propertyChangeSupport so registered listeners receive the old and new flag
     * values.
     */
    public void setLotValueChanged(Boolean lotValueChanged) {
        Boolean oldLotValueChanged = this.lotValueChanged;
        this.lotValueChanged = lotValueChanged;
        propertyChangeSupport.firePropertyChange("lotValueChanged",
                                                 oldLotValueChanged,
                                                 lotValueChanged);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener(l);
    }

    public Boolean getLotValueChanged() {
        return lotValueChanged;
    }

    /**
     * Restores the quantities saved in the material's selectedLots onto the loaded lot rows. Each
     * comma-separated entry is split at "::" into a lot number and a quantity, so entries must
     * have the form onDoneInLov writes. Example: "A::2,C::3" sets 2 on row A and 3 on row C, and
     * rows not listed keep their loaded quantity. A null or empty selection changes no row. Data
     * control failures are rethrown as AdfException.
     */
    public void markSelectedLots() {
        ExpressMaterial newMaterial = null;
        Object dcProvider = new Object();

        try {

            dcProvider =
                    AdfmfJavaUtilities.getDataControlProvider("ExpressMaterial");
            newMaterial = ((ExpressMaterial)dcProvider).getNewMaterial();
        } catch (Exception e) {
            throw new AdfException(e);
        }

        ValueExpression veFrom = null;

        veFrom =
                AdfmfJavaUtilities.getValueExpression("#{bindings.materialLotListIterator}",
                                                      Object.class);


        AmxAccessorIteratorBinding iter =
            (AmxAccessorIteratorBinding)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        BasicIterator biter = iter.getIterator();
        EAMIssueMaterialLotNumberVORow petmp = null;

        for (int i = 0; i < biter.getTotalRowCount(); i++) {
            biter.setCurrentIndex(i);
            petmp = (EAMIssueMaterialLotNumberVORow)biter.getDataProvider();
            if (newMaterial.getSelectedLots() != null &&
                !"".equals(newMaterial.getSelectedLots())) {
                String[] lots = newMaterial.getSelectedLots().split(",");
                for (int j = 0; j < lots.length; j++) {
                    String[] lot = lots[j].split("::");
                    if (petmp.getLotNumber() != null &&
                        petmp.getLotNumber().equals(lot[0])) {
                        petmp.setEnteredQuantity(new BigDecimal(lot[1]));
                    }
                }
            }
        }
        // Puts the iterator back on the first row, because the walk left it on the last one.
        biter.setCurrentIndex(0);
    }

    /**
     * Check for the validation error
     * @return hasValidationError - if there is a validation error, returns True else returns false
     */
    public boolean hasValidationError() {

        boolean hasValidationError = false;
        String statusMessage = "";

        // Registers the message bundle under the EL name EAMMessagesBundle so the
        // #{EAMMessagesBundle.*} lookups below can resolve.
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

        // The mandatory checks run one after another and each one that fails overwrites
        // statusMessage, so the last failure's message is the one kept. Example: with both
        // subinventory and quantity missing, the quantity message is shown.
        if (expressMaterial.getInventoryItemId() == null ||
            "".equals(expressMaterial.getInventoryItemId())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_MATERIAL}",
                                                           java.lang.String.class);
        }

        if (expressMaterial.getSubInventory() == null ||
            "".equals(expressMaterial.getSubInventory())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_SUBINV}",
                                                           java.lang.String.class);
        }


        if (expressMaterial.getQuantity() == null ||
            "".equals(expressMaterial.getQuantity())) {
            hasValidationError = true;
            statusMessage =
                    (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_MAND_QUANTITY}",
                                                           java.lang.String.class);
        }
        // Normal and Lot materials accept any positive decimal, while other types need a positive
        // whole number. getMaterialType must be non-null here. A missing quantity also fails to
        // parse, so for Normal or Lot the mandatory message is replaced by the alphanumeric one,
        // formatted with the raw quantity as its first argument.
        if (expressMaterial.getMaterialType().equals("Normal") ||
            expressMaterial.getMaterialType().equals("Lot")) {
            try {
                // Example: "2.5" passes, "0" and "-1" give the non-positive message, and "abc"
                // lands in the catch.
                double quantity = new Double(expressMaterial.getQuantity());
                if (quantity <= 0) {
                    hasValidationError = true;
                    statusMessage =
                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                                   java.lang.String.class);
                }
            } catch (Exception ex) {
                hasValidationError = true;
                Object[] warningArgs =
                { expressMaterial.getQuantity() };
                statusMessage =
                        new MessageFormat(AdfmfJavaUtilities.getELValue("#{EAMMessagesBundle.EAM_MAT_ISSUE_ALPHANUMERIC_QTY_ERROR}").toString()).format(warningArgs);

            }
        } else {
            try {
                // Example: "3" passes and "0" gives the non-positive message, while "2.5" or "abc"
                // throw. The catch sets only the flag, so the message stays as an earlier check
                // left it, or "" if no earlier check failed.
                int serialQuantity =
                    new Integer(expressMaterial.getQuantity()).intValue();
                if (serialQuantity <= 0) {
                    hasValidationError = true;
                    statusMessage =
                            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MAT_NON_POSITIVE_ISSUE_QTY}",
                                                                   java.lang.String.class);
                }
            } catch (Exception ex) {
                hasValidationError = true;
            }
        }
        // On error, view scope gets showMessage true, the message text and status "error". A
        // passing check writes nothing, so values left by an earlier failure stay in place.
        if (hasValidationError) {
            eAMUtility.setFieldFromValue(Boolean.valueOf(true),
                                         "#{viewScope.showMessage}");
            eAMUtility.setFieldFromValue(statusMessage, "#{viewScope.message}");
            eAMUtility.setFieldFromValue("error", "#{viewScope.status}");
        }
        return hasValidationError;
    }

    /**
     * Clears all the pageflowScope values used.
     */
    public static void clearLovPageScopeValues() {
        // Stores "" rather than null under the key that setupVariables fills.
        AdfmfJavaUtilities.setELValue("#{pageFlowScope.newMaterial_lot}", "");
    }
}
