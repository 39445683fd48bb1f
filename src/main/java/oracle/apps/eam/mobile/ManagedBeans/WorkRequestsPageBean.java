/*
 * Backs the work request list page. For search and paging, it clears the server error display and
 * runs the searchWRs or nextSetWorkRequest bindings. It tracks whether the search header is shown
 * through viewScope.WR_displaySearch and a SimpleSearch JavaScript callback, and feeds barcode
 * scans into the same search. openPopUp first initialises the work request summary, then shows the
 * attachment popup when offline or hands off to the attachments feature when online. That hand-off
 * records the source and target feature ids both in container local storage and in
 * applicationScope before resetting the attachments feature.
 */
package oracle.apps.eam.mobile.ManagedBeans;

import javax.el.MethodExpression;
import javax.el.ValueExpression;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.amx.event.RangeChangeEvent;
import oracle.adfmf.amx.event.ValueChangeEvent;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfInvocationException;
import oracle.apps.eam.mobile.utils.eAMUtility;
import oracle.apps.fnd.mobile.common.simpleSearch.ManagedBean;
import oracle.apps.fnd.mobile.common.util.Scanner;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;

/**
 * Managed Bean for Work Requests List page
 */
public class WorkRequestsPageBean implements ManagedBean{

    /**
     * invokeRangeScan
     * @param rangeChangeEvent
     */
    @Override
    public void invokeRangeScan(RangeChangeEvent rangeChangeEvent) {
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  java.lang.String.class);
        // Unlike the LOV bean's range handler, this one resets the server error flag before
        // fetching the next set.
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.nextSetWorkRequest.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
    }

    /**
     * invokeSearch
     * @param valueChangeEvent
     */
    @Override
    public void invokeSearch(ValueChangeEvent valueChangeEvent) {
        //Reset ServerError
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  java.lang.String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);
        // Runs the same searchWRs binding as the LOV bean; the event is not read.
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWRs.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
    }

    /**
     * isFirstVisible
     * @param actionEvent
     */
    @Override
    public void isFirstVisible(ActionEvent actionEvent) {
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.WR_displaySearch}",
                                                  java.lang.String.class);
        String displayHeader =
            (String)veFrom.getValue(AdfmfJavaUtilities.getELContext());

        // A null or non-"true" header value, ignoring case, makes the page ask the SimpleSearch
        // script whether the first record is visible.
        if (displayHeader == null ||
            !(displayHeader.equalsIgnoreCase("true"))) {
            // List component id, this class name and the callback method name that the script is
            // given.
            Object[] jsparameters =
            { "workRequestList", this.getClass().getName(),
              "backFromIsFirstRecordShown" };

            AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                      "SimpleSearch.isFirstRecordShown",
                                                                      jsparameters);
        }
    }

    /**
     * backFromIsFirstRecordShown
     * @param response
     */
    @Override
    public void backFromIsFirstRecordShown(String response) {
        // Only an exact, case-sensitive "true" is stored and flushed; other answers leave the
        // header state unchanged.
        if (response.equals("true")) {
            AdfmfJavaUtilities.setELValue("#{viewScope.WR_displaySearch}",
                                          response);
            AdfmfJavaUtilities.flushDataChangeEvent();
        }
    }

    /**
     * invokeScan
     * @param actionEvent
     */
    @Override
    public void invokeScan(ActionEvent actionEvent) {
        ValueExpression veFrom =
            AdfmfJavaUtilities.getValueExpression("#{viewScope.server_error_display}",
                                                  java.lang.String.class);
        veFrom.setValue(AdfmfJavaUtilities.getELContext(), Boolean.FALSE);

        // call setScannedAssetNumber method once scan is successfully completed
        Scanner sc = new Scanner();
        // The scanner receives the callback class and method as strings. Renaming the package,
        // class or setScannedAssetNumber breaks the scan callback without any compile error.
        sc.invokeScanner(actionEvent,"oracle.apps.eam.mobile.ManagedBeans.WorkRequestsPageBean","setScannedAssetNumber");
    }

    /**
     * invokeSort
     * @param actionEvent
     */
    @Override
    public void invokeSort(ActionEvent actionEvent) {
    }

    /**
     * sets the scanned value to setField()
     * @param assetNumber
     */
    public void setScannedAssetNumber(String assetNumber) throws AdfInvocationException {
        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()",
                       "Start");

        // The scanned value goes into the search input binding and searchWRs runs, just as a typed
        // search would.
        eAMUtility.setFieldFromValue(assetNumber,
                                            "#{bindings.inputSearchString.inputValue}");
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.searchWRs.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });

        AppLogger.logInfo(this.getClass(), "setScannedAssetNumber()",
                       "End");
    }

    /**
     * invokeInit
     * @param actionEvent
     */
    @Override
    public void invokeInit(ActionEvent actionEvent) {
    }

    /**
     * Display attachmentList if online
     * or allows to upload attachment if offline
     * @param actionEvent
     */
    public void openPopUp(ActionEvent actionEvent) {
        MethodExpression me =
            AdfmfJavaUtilities.getMethodExpression("#{bindings.initWorkRequestSummary.execute}",
                                                   Object.class,
                                                   new Class[] {  });
        // The summary binding runs before either branch below.
        me.invoke(AdfmfJavaUtilities.getELContext(), new Object[] {  });
        // Check if offline or online and take action accordingly
        Boolean isOffline =
            (Boolean)AdfmfJavaUtilities.getELValue("#{pageFlowScope.isOffline}");
        // Offline shows the Attachment_cl popup through the container script; the script's return
        // value is only logged.
        if (isOffline) {
            String popupLinkFrom = "Attachment_cl";
            Object[] jsparameters = { popupLinkFrom };
            Object errorMsg =
                AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                          "EamPopUp.popupUtilsShowPopup",
                                                                          jsparameters);
            AppLogger.logInfo(this.getClass(), "openPopUp()",
                           "Error opening popup=" + errorMsg);
        } else {
            // Online hands off to the attachments feature.
            getAttachmentsNavigation(actionEvent);
        }
    }

    public void getAttachmentsNavigation(ActionEvent action) {
        // The work request number is passed twice to the attachment query setup.
        String wrNumber = (String)eAMUtility.getValueFromBinding("#{bindings.workRequestNumber.inputValue}",
                                                                 java.lang.String.class);
        // Registers the bundle under the EL name EAMMessagesBundle, which the next lookup uses to
        // read the upload description.
        AdfmfJavaUtilities.loadXliffResourceBundle("oracle.apps.eam.mobile.common.bundle.EAMMessagesBundle",
                                                   "EAMMessagesBundle");
        String uploadDescription =
            (String)eAMUtility.getValueFromBinding("#{EAMMessagesBundle.EAM_MOBILE_UPLOAD}",
                                                   java.lang.String.class);
        eAMUtility.setAttachmentListQueryProperties(wrNumber, true,
                                                                   "EAM_WORK_REQUESTS",
                                                                   wrNumber,
                                                                   null,
                                                                   null,
                                                                   null,
                                                                   null,
                                                                   50,
                                                                   true,
                                                                   0,
                                                                   0,
                                                                   "MISC",
                                                                   uploadDescription);
        eAMUtility.setFieldFromValue("applicationScope.wrAttachmentsCount",
                                                "#{applicationScope.AttachmentListBean.attachmentCountVariable}");
        // Source and target feature ids are written to container local storage, then prepareJsLs
        // runs after both writes.
        Object[] jsparameters =
        { "LoginFeatureFrom", AdfmfJavaUtilities.getFeatureId() };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        jsparameters =
new Object[] { "LoginFeatureTo", "oracle.apps.eam.Attachments" };
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.setLocalStorage",
                                                                  jsparameters);
        AdfmfContainerUtilities.invokeContainerJavaScriptFunction(AdfmfJavaUtilities.getFeatureId(),
                                                                  "EamLocalStorage.prepareJsLs",
                                                                  new Object[] {  });

        // The same source and target feature ids are also kept in applicationScope.
        AppsUtil.setELString("#{applicationScope.Login_featureFrom}",
                             AdfmfJavaUtilities.getFeatureId());
        AppsUtil.setELString("#{applicationScope.Login_featureTo}",
                             "oracle.apps.eam.Attachments");
        // Resets the attachments feature and, with true, navigates to it. This runs last, after
        // all the values above are in place.
        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.Attachments",
                                             true);
    }

}
