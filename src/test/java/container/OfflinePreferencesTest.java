/*
 * Drives the offline preferences screen through console commands after an offline sign-in. Each
 * step is checked by its user-visible message, by the current feature and by the server request
 * lines recorded in the journal. One test runs three actions in order on shared state: saving the
 * department work flag, removing the single stored asset, then adding assets. The removal and the
 * addition are each expected to end back on the preferences feature.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class OfflinePreferencesTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jb-server", "jb-sync");
        signInOffline();
    }

    @Test
    public void departmentWorkIsSavedAndAssetsAreRemovedAndAddedEachFollowedByASyncBackHere() throws Exception {
        // From the offline Settings to the preferences, which read the user's department work flag.
        console("set #{pageFlowScope.settingTargetPage} OFFPREFS", "set #{viewScope.executePopupYesButton} Y",
                "invoke #{pageFlowScope.SetUpPageBean.openPopUp}", "invoke #{pageFlowScope.SetUpPageBean.initOfflinePrefs}");
        // The flag starts as true, so setting it to false below is a real change that must reach
        // the server.
        assertEquals("oracle.apps.eam.OfflinePreferences", Container.getFeatureId());
        assertEquals("true", Container.eval("#{applicationScope.offDeptWorkPreference}", String.class));

        console("set #{applicationScope.offDeptWorkPreference} false",
                "invoke #{pageFlowScope.SetUpPageBean.saveOfflinePreferences}");
        assertEquals("The offline preferences were saved.", Container.eval("#{pageFlowScope.genOffPrefMessage}", String.class));
        // A false flag goes to the server as N, the only param of the save request.
        assertTrue(journal(), journal().contains("EAM_REST_OFF_SAVE_PREF\t<?xml version='1.0' encoding='UTF-8' ?>" +
                                                 "<params><param>N</param></params>\n"));

        // Remove the one asset kept offline: the server is told, a sync runs and comes back here.
        console("invoke #{bindings.initAssetPrefList.execute}");
        assertEquals(1, Container.eval("#{bindings.assetPrefList.collectionModel.size()}", Integer.class));
        console("set #{pageFlowScope.delPref_assetNumber} #{bindings.assetPrefList.collectionModel[0].maintenanceObjectId}",
                "invoke #{pageFlowScope.SetUpPageBean.deleteAssetPref}");
        assertTrue(journal(), journal().contains("EAM_REST_OFF_ADD_DEL_ASN_PREFS\t<?xml version='1.0' encoding='UTF-8' ?>" +
                                                 "<params><param>DELETE</param><param>8501</param></params>\n"));
        // Once the sync triggered by the delete has finished, the app is back on the preferences
        // feature. initOfflinePrefs is invoked again so the message is read from a refreshed
        // screen.
        assertEquals("oracle.apps.eam.OfflinePreferences", Container.getFeatureId());
        console("invoke #{pageFlowScope.SetUpPageBean.initOfflinePrefs}");
        assertEquals("The asset was removed from the offline preferences.",
                     Container.eval("#{pageFlowScope.genOffPrefMessage}", String.class));

        // Add assets: with none selected nothing is sent; then the two selected of the found three.
        console("set #{applicationScope.fromOffLinePrefereces} true",
                "invoke #{pageFlowScope.SetUpPageBean.navigateToAssetsFeature}", "page selectAssets",
                "set #{bindings.inputSearchString.inputValue} PUMP", "invoke #{bindings.searchAssets.execute}",
                "invoke #{pageFlowScope.SetUpPageBean.saveAssetPrefs}");
        assertEquals("error", Container.eval("#{pageFlowScope.genOffPrefMessageType}", String.class));
        // Splitting with limit -1 keeps trailing pieces, so length minus one counts the DELETE and
        // ADD markers. A count of one means only the earlier removal was sent and the empty
        // selection produced no ADD.
        assertEquals(1, journal().split("<param>DELETE</param>|<param>ADD</param>", -1).length - 1);
        List<?> assets = (List<?>) Container.eval("#{bindings.assetList.collectionModel}", List.class);
        assertEquals(3, assets.size());
        // Rows 0 and 2 of the three found are selected, and their ids go out comma-joined in one
        // ADD request, 8501,8503.
        console("set #{bindings.assetList.collectionModel[0].selected} true",
                "set #{bindings.assetList.collectionModel[2].selected} true",
                "invoke #{pageFlowScope.SetUpPageBean.saveAssetPrefs}");
        assertTrue(journal(), journal().contains("EAM_REST_OFF_ADD_DEL_ASN_PREFS\t<?xml version='1.0' encoding='UTF-8' ?>" +
                                                 "<params><param>ADD</param><param>8501,8503</param></params>\n"));
        assertEquals("oracle.apps.eam.OfflinePreferences", Container.getFeatureId());
        console("invoke #{pageFlowScope.SetUpPageBean.initOfflinePrefs}");
        assertEquals("The assets were added to the offline preferences.",
                     Container.eval("#{pageFlowScope.genOffPrefMessage}", String.class));
    }
}
