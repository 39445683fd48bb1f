/*
 * Exercises the first offline sign-in end to end: a connected sign-in, the Settings offline
 * switch, then an offline sign-in. That sign-in first fails on the unaccepted licence agreement
 * and succeeds once the agreement is marked accepted. Success is checked through the sync status,
 * the stored offline user list and the number of synced publication items. It is also checked
 * through the per-item record counts on the Sync screen and by listing the downloaded work orders
 * offline. A second user's sign-in closes the test and must leave the offline user list empty and
 * the offline login preference at N.
 */
package container;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import oracle.apps.eam.application.login.LoginHelper;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

public class OfflineSignInTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("offline-server", "sync");
    }

    @Test
    public void offlineSignInRunsTheFirstSyncAndListsTheDownloadedWorkOrdersUntilAnotherUserSignsIn() throws Exception {
        // Connected sign-in and landing, then the Settings offline switch, confirmed: offline mode
        // on, then the offline sign-in.
        String out = signIn() + console("feature oracle.apps.eam.Settings",
                                        "set #{applicationScope.eAMAppGlobal.enableOfflineMode} true",
                                        "invoke #{pageFlowScope.SetUpPageBean.offlineSwitchListner}",
                                        "set #{viewScope.executePopupYesButton} Y",
                                        "invoke #{pageFlowScope.SetUpPageBean.goOfflineSwitch}",
                                        "invoke #{pageFlowScope.SetUpPageBean.offlineSwitcher}", "login ann secret");
        // Output from all the commands is concatenated, so these checks only require that the
        // offline login and sync client features opened at some point.
        assertTrue(out, out.contains("feature: oracle.apps.eam.OfflineLogin,"));
        assertTrue(out, out.contains("feature: CSM,"));
        // The sync client's licence agreement is not accepted yet: its sign-in fails and the app's
        // Login feature opens, with no sync and no offline user.
        awaitFeature("oracle.apps.eam.Login");
        // Status 0 and an empty OFFLINE_USERS array confirm that no sync ran and no user was
        // recorded by the failed attempt.
        assertEquals(0, (int) Container.eval("#{applicationScope.LoginHelperBean.syncStatus}", Integer.class));
        assertArrayEquals(new String[0], PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS", null));

        // Accepted, the offline sign-in goes on.
        console("get #{CSMDBUtil.markEulaAccepted()}", "login ann secret");
        // The sync client signs in on a timer thread once its page is ready; Sync END then opens
        // the feature the offline switch named.
        awaitFeature("oracle.apps.eam.SettingsOff");
        assertEquals(4, (int) Container.eval("#{applicationScope.LoginHelperBean.syncStatus}", Integer.class));
        assertArrayEquals(new String[] { "ANN" }, PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS", null));
        // The 14 synced publication items match the 14 distinct names counted from the sync
        // details below.
        assertEquals(14, LoginHelper.getSynchedPIs());

        console("feature oracle.apps.eam.sync", "invoke #{data.SyncInfoList.dataProvider.initSyncInfoList}",
                "invoke #{bindings.initSyncDetailsList.execute}");
        assertEquals(1, Container.eval("#{bindings.syncInfoList.collectionModel.size()}", Integer.class));
        assertEquals("Y", Container.eval("#{bindings.syncInfoList.collectionModel[0].fullSync}", String.class));
        assertEquals(36, (int) Container.eval("#{bindings.syncInfoList.collectionModel[0].totalRecordCount}", Integer.class));
        Map<Object, Object> counts = new HashMap<>();
        // Each detail row maps its publication item name to its record count. A repeated name
        // would overwrite an entry, so the size check of 14 also requires distinct names.
        for (Object row : (List<?>) Container.eval("#{bindings.syncDetailsList.collectionModel}", List.class)) {
            counts.put(Container.property(row, "pubItemName"), Container.property(row, "recordCount"));
        }
        assertEquals(14, counts.size());
        // String.valueOf lets the count compare as text whatever numeric type the row returns.
        assertEquals("5", String.valueOf(counts.get("EAM_M_WORK_ORDERS")));

        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}");
        List<String> names = new ArrayList<>();
        for (Object row : (List<?>) Container.eval("#{bindings.workOrderList.collectionModel}", List.class)) {
            names.add(String.valueOf(Container.property(row, "wipEntityName")));
        }
        // The list must come back in exactly this order, and the third row is the released work
        // order on PUMP-01 checked next.
        assertEquals(List.of("OFF-WO-3", "OFF-WO-2", "OFF-WO-1"), names);
        assertEquals("Released", Container.eval("#{bindings.workOrderList.collectionModel[2].statusTypeDisp}", String.class));
        assertEquals("PUMP-01", Container.eval("#{bindings.workOrderList.collectionModel[2].instanceNumber}", String.class));

        // Another user signing in clears the offline data and the offline user list first.
        out = console("login bob secret");
        // endsWith requires the responsibility picker to be the last feature opened by this
        // sign-in.
        assertTrue(out, out.endsWith("feature: oracle.apps.fnd.mobile.login.ResponsibilityPicker, page: responsibilityPicker\n"));
        assertArrayEquals(new String[0], PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS", null));
        assertEquals("N", PreferenceStore.getPreference("GLOBAL", "CC_LOGIN", "oracle.ebs.offline"));
    }
}
