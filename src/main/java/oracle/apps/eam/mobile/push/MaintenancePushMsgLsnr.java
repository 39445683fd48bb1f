/*
 * Turns an incoming push notification into navigation to the work-order operations screens. It
 * parses the JSON payload and reads work-order identifiers from its "data" object. It then
 * publishes those identifiers and the server's service version as applicationScope EL values. The
 * stored offline-mode preference decides whether the offline or the connected operations feature
 * is opened, and feature switching is skipped entirely when the event's application state is 3. A
 * malformed payload or a missing key is logged and ends processing before any EL value is written.
 */
package oracle.apps.eam.mobile.push;

import com.evlenex.internal.apps.csm.Synchronizer;

import javax.el.ValueExpression;

import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfContainerUtilities;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.event.Event;
import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;
import oracle.apps.fnd.mobile.common.notifications.PushEventListener;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PrefUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class MaintenancePushMsgLsnr implements PushEventListener {
    public void onMessage(Event event) {
        try {
            // The payload carries the alert text and a "data" object with the work order fields
            JSONObject obj =  new JSONObject(event.getPayload());
            String mString = "";
            // On iOS the alert text is nested as alert.body, while on other platforms "alert" is
            // itself the string; reading the wrong shape throws JSONException.
            String deviceOS = DeviceManagerFactory.getDeviceManager().getOs();
            if("iOS".equals(deviceOS)){
                JSONObject alertObj = obj.getJSONObject("alert");
                mString = alertObj.getString("body");
            }else{
                mString = obj.getString("alert");
            }
            // Every data key is required: a missing WIP_ENTITY_ID, RESOURCE_ID and so on throws
            // JSONException, so nothing below, including the service version, gets set.
            String pwipEntityId = obj.getJSONObject("data").getString("WIP_ENTITY_ID");
            String popSeqNum = obj.getJSONObject("data").getString("OPERATION_SEQ_NUM");
            // ORGANIZATION_ID is read as an int and converted back to text when it is published,
            // so a non-numeric value fails here.
            int porgId = obj.getJSONObject("data").getInt("ORGANIZATION_ID");
            String presourceId = obj.getJSONObject("data").getString("RESOURCE_ID");
            String presourceSeqNum = obj.getJSONObject("data").getString("RESOURCE_SEQ_NUM");
            String pinstanceId = obj.getJSONObject("data").getString("INSTANCE_ID");
            String serviceVersion = PrefUtil.getServerPreferenceValue("APP-INFO", "version", false);
            AppLogger.logError(this.getClass(), "onMessage()", ">>>> Start serviceVersion: "+serviceVersion );
            AppsUtil.setELString("#{applicationScope.EBSServiceVersion}", serviceVersion);

            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PwipEntityId: "+pwipEntityId );
            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PopSeqNum: "+popSeqNum );
            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PorgId: "+porgId );
            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PresourceId: "+presourceId );
            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PresourceSeqNum: "+presourceSeqNum );
            AppLogger.logError(this.getClass(), "JSONValue()", ">>>> Start PinstanceId: "+pinstanceId );
            
            // A missing or empty preference counts as "N", so only an explicit "Y" selects the
            // offline path.
            String offlineMode = PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline");
            if(offlineMode == null || offlineMode.equals("")){
                offlineMode = "N";
            }

            AppLogger.logError(MaintenancePushMsgLsnr.class, "onMessage", "Notification listner onMessage, offlineMode = " + offlineMode);
            // These two flags are set whatever the application state is, so they are in place even
            // when no navigation follows.
            if (offlineMode.equals("Y")) {
            AppsUtil.setELString("#{applicationScope.initMfsForPush}", "Y");
            AppsUtil.setELString("#{applicationScope.openOperationsFeatureForPush}", "Y");
            }
            
            // When the application state is 3, only the flags above are written and no feature is
            // reset or opened.
            if (event.getApplicationState() != 3) {

                AppsUtil.setELString("#{applicationScope.push_notification_tag}", "PUSH_NOTIFICATION");
                AppsUtil.setELString("#{applicationScope.push_notification_mOrgId}", String.valueOf(porgId));
                AppsUtil.setELString("#{applicationScope.push_notification_wipEntityId}", pwipEntityId);
                AppsUtil.setELString("#{applicationScope.push_notification_opSeqNum}", popSeqNum);
                AppsUtil.setELString("#{applicationScope.push_notification_resourceId}", presourceId);
                AppsUtil.setELString("#{applicationScope.push_notification_resourceSeqNum}", presourceSeqNum);
                AppsUtil.setELString("#{applicationScope.push_notification_instanceId}", pinstanceId);
                AppsUtil.setELString("#{applicationScope.push_notification_from_notification_card}", "Y");
               
                if (offlineMode.equals("Y")) {
                    // Clears alredaySyncOneTime before the offline feature opens, so that feature
                    // does not treat the sync as already done.
                    ValueExpression veTo =
                        AdfmfJavaUtilities.getValueExpression("#{applicationScope.alredaySyncOneTime}", Boolean.class);
                    veTo.setValue(AdfmfJavaUtilities.getELContext(), false);
                    AppLogger.logError(MaintenancePushMsgLsnr.class, "onMessage", "Notification listner onMessage, before setting feature for offline access, Synchronizer.getConnection()=" +Synchronizer.getConnection());
                    // The offline feature is opened only when Synchronizer reports a connection;
                    // otherwise the notification values stay in applicationScope but the screen
                    // does not change.
                    if(Synchronizer.getConnection()!=null){
                        AppLogger.logError(MaintenancePushMsgLsnr.class, "onMessage", "going to oracle.apps.eam.WoOperationsOff");
                        // The feature is reset before gotoFeature, so it opens fresh instead of
                        // resuming its previous state.
                        AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperationsOff", false);
                        AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperationsOff");
                    }
                } else {
                    AdfmfContainerUtilities.resetFeature("oracle.apps.eam.WoOperations", false);
                    // RespInitBean.goToRespPicker reads Login_featureTo and navigates to it when
                    // Login_featureFrom is also non-empty, so this keeps a login round trip aimed
                    // at the operations feature.
                    AppsUtil.setELString("#{applicationScope.Login_featureTo}", "oracle.apps.eam.WoOperations");
                    
                    AppsUtil.setELString("#{applicationScope.initMFSNeededForPushInConnected}", "Y");
                    AdfmfContainerUtilities.gotoFeature("oracle.apps.eam.WoOperations");
                }
               
            } 
        } catch (JSONException e) {
            // Only JSON errors are caught here; any other runtime exception leaves this method.
            AppLogger.logError(MaintenancePushMsgLsnr.class, "onMessage", AppsUtil.message(e));
        }

    }
}
