/*
 * Issues material offline against local tables filled by the first sync, and checks both the EL
 * values the page beans expose and the rows they queue in the local database. The tests run in
 * name order and share that database. The serial issue that a_ leaves pending hides SN-12 from the
 * list in b_, and c_ picks out its own transaction among the rows that a_ and b_ queued. rows
 * reads any query through the Synchronizer connection into strings, one per row. serials collects
 * the serialNumber of each row of a bound list. e_ then signs in as another user.
 */
package container;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.evlenex.internal.apps.csm.Synchronizer;

import oracle.apps.fnd.mobile.common.utils.PreferenceStore;

/**
 * Material issue and express issue offline, on the lists of the first sync; the express issue runs
 * second. Last, another user signs in, which clears the offline data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineMaterialTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the whole class, so the offline user signed in here stays signed in until
        // e_ signs in as someone else.
        startApp("jf-server", "jf-sync");
        signInOffline();
    }

    /**
     * Binds each param as a string in order and returns one string per result row, with the
     * columns joined by '|' and a null column written as "null"; a query with no rows gives an
     * empty list. The try block closes the statement, and its result set with it.
     */
    private static List<String> rows(String sql, String... params) throws Exception {
        List<String> rows = new ArrayList<>();
        try (PreparedStatement st = Synchronizer.getConnection().prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1, so params[0] binds to the first '?'.
                st.setString(i + 1, params[i]);
            }
            ResultSet rs = st.executeQuery();
            while (rs.next()) {
                List<String> cols = new ArrayList<>();
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    cols.add(rs.getString(i));
                }
                rows.add(String.join("|", cols));
            }
        }
        return rows;
    }

    /**
     * Reads the collection model of the named binding as a list; a row with no serial gives "null"
     * rather than being skipped.
     */
    private static List<String> serials(String list) {
        List<String> serials = new ArrayList<>();
        for (Object row : (List<?>) Container.eval("#{bindings." + list + ".collectionModel}", List.class)) {
            serials.add(String.valueOf(Container.property(row, "serialNumber")));
        }
        return serials;
    }

    @Test
    public void a_serialIssueBecomesAPendingTransactionAndAnIssuedSerialLeavesTheLists() throws Exception {
        // The offline sign-in leaves the app on the offline settings feature, and this is checked
        // before the test moves to work orders.
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
        // Prefix for the first material requirement row; its access id, issued quantity and
        // required quantity are passed to the issue page through page flow scope.
        String line = "#{bindings.woMaterialRequirementsList.collectionModel[0].";
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.WOQueryType} AllWork", "invoke #{bindings.initWorkOrderList.execute}",
                "invoke #{bindings.workOrderListIterator.iterator.setCurrentIndex(0)}", "page woDetails",
                "invoke #{bindings.initWoMaterialList.execute}",
                "invoke #{bindings.woMaterialRequirementsListIterator.iterator.setCurrentIndex(0)}",
                "set #{pageFlowScope.offlineMatIssueAccessId} " + line + "accessId}",
                "set #{pageFlowScope.offlineIssuedQuantity} " + line + "quantityIssued}",
                "set #{pageFlowScope.matIssueReqQuantity} " + line + "quantity}", "page issueMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.initIssueMaterialPage}",
                "invoke #{bindings.initMaterialIssueList.execute}");
        assertEquals("PUMP-SEAL", Container.eval("#{bindings.itemName.inputValue}", String.class));
        assertEquals("R-90", Container.eval("#{bindings.materialIssueList.collectionModel[0].requestNumberDisplay}", String.class));
        console("page selectSerials", "invoke #{bindings.initAvailableSerialsList.execute}");
        assertEquals(List.of("SN-11", "SN-12", "SN-13"), serials("availableSerialsList"));
        // Checking row 1 selects SN-12, the middle one of the three listed serials.
        console("set #{bindings.availableSerialsList.collectionModel[1].checked} true",
                "invoke #{bindings.selectCheckedItems.execute}", "page issueMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.issueMaterial}");
        assertEquals("Success", Container.eval("#{pageFlowScope.issueMaterialResponseCode}", String.class));
        // The fraction now counts the one issued serial against the four required.
        assertEquals("1 of 4", Container.eval("#{bindings.issuedAllocatedFractionString.inputValue}", String.class));

        // The join yields one row per premise of each transaction, so a single row means one
        // transaction with one premise.
        List<String> txns = rows("SELECT t.TYPE, t.STATUS_ID, p.PUB_ITEM, p.PREMISE_ID, t.PAYLOAD FROM EAM_M_TRANSACTIONS t"
                                 + " JOIN EAM_M_TXN_PREMISES p ON p.TRANSACTION_ID = t.TRANSACTION_ID");
        assertEquals(txns.toString(), 1, txns.size());
        // startsWith fixes the first four columns exactly; the payload comes last and is checked
        // by contains.
        assertTrue(txns.get(0), txns.get(0).startsWith("ISSUE_MATERIAL|20|EAM_M_OP_MATERIALS|1|"));
        // The params carry organization 204, work order 2001, operation 10, item 5002, quantity 1
        // and serial SN-12, the same ids that b_ sets by hand.
        assertTrue(txns.get(0), txns.get(0).contains("<params><param>204</param><param>2001</param><param>9101</param>"
                                                     + "<param>10</param><param>5002</param><param>1</param><param>SN-12</param>"));
        // The serial waiting to be issued is also kept, quoted, against its item in a temporary
        // table.
        assertEquals(List.of("5002|'SN-12'"), rows("SELECT INVENTORY_ITEM_ID, SERIALS FROM EAM_M_ISSUED_SERIALS_TMP"));

        // The pending serial is left out of the list; a serial scanned while a search narrows the
        // list is found by the scan query itself.
        console("page selectSerials", "invoke #{bindings.initAvailableSerialsList.execute}");
        assertEquals(List.of("SN-11", "SN-13"), serials("availableSerialsList"));
        // The search for 11 leaves only SN-11 in the list, yet scanning SN-13 still succeeds and
        // selects exactly one serial.
        console("set #{bindings.inputSearchString.inputValue} 11", "invoke #{bindings.executeSearch.execute}",
                "invoke #{pageFlowScope.MaterialPageBean.setScannedSerialNumber('SN-13')}");
        assertEquals("Success", Container.eval("#{viewScope.scanSerialResponseCode}", String.class));
        assertEquals(1, (int) Container.eval("#{bindings.selectedSerialCount.inputValue}", Integer.class));
    }

    @Test
    public void b_expressSerialIssueListsTheSerialsNotPendingAndQueuesAnExpressTransaction() throws Exception {
        // row points at the first item of the material LOV and sub at the first subinventory in
        // its LOV.
        String row = "#{bindings.materialsList.collectionModel[0].";
        String sub = "#{bindings.subinventoryList.collectionModel[0].";
        console("feature oracle.apps.eam.WorkOrdersOff", "set #{pageFlowScope.newMaterial_wipEntityId} 2001",
                "set #{pageFlowScope.newMaterial_operationSeqNum} 10", "page expressMaterial",
                "invoke #{data.ExpressMaterial.dataProvider.initNewMaterial}",
                "invoke #{pageFlowScope.MaterialLovBean.getLovNavigation}");
        assertEquals("PUMP-SEAL", Container.eval(row + "concatenatedSegments}", String.class));
        // Each set copies a field of the chosen LOV row into page flow scope before onDoneInLov
        // takes it; the subinventory LOV and then the serial LOV are opened only after the item is
        // chosen.
        console("set #{pageFlowScope.newMaterial_concatenatedSegments} " + row + "concatenatedSegments}",
                "set #{pageFlowScope.newMaterial_inventoryItemId} " + row + "inventoryItemId}",
                "set #{pageFlowScope.newMaterial_primaryuom} " + row + "primaryUomCode}",
                "set #{pageFlowScope.newMaterial_lotControlCode} " + row + "lotControlCode}",
                "set #{pageFlowScope.newMaterial_serialNumberControlCode} " + row + "serialNumberControlCode}",
                "set #{pageFlowScope.newMaterial_revisionQtyControlCode} " + row + "revisionQtyControlCode}",
                "set #{pageFlowScope.newMaterial_locationControlCode} " + row + "locationControlCode}",
                "set #{pageFlowScope.newMaterial_eamItemType} " + row + "eamItemType}",
                "invoke #{pageFlowScope.MaterialLovBean.onDoneInLov}", "page expressMaterial",
                "invoke #{pageFlowScope.EAMSubinventoryLovBean.getLovNavigation}",
                "set #{pageFlowScope.newMaterial_subinventory} " + sub + "subinventoryname}",
                "set #{pageFlowScope.newMaterial_locatorType} " + sub + "locatorType}",
                "set #{pageFlowScope.newMaterial_availQuantity} " + sub + "availQuantity}",
                "set #{pageFlowScope.newMaterial_onhandQuantity} " + sub + "onhandQuantity}",
                "invoke #{pageFlowScope.EAMSubinventoryLovBean.onDoneInLov}", "page expressMaterial",
                "set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} 1",
                "invoke #{pageFlowScope.SerialsLovBean.getLovNavigation}");
        // The chosen item is serial controlled, so its quantity is taken from serials picked in
        // the serial LOV.
        assertEquals("Serial", Container.eval("#{data.ExpressMaterial.dataProvider.newMaterial.materialType}", String.class));
        // SN-12 waits in the pending issue of the first test.
        assertEquals(List.of("SN-11", "SN-13"), serials("materialSerialList"));
        // Row 0 of the remaining list is SN-11, since SN-12 is pending.
        console("set #{bindings.materialSerialList.collectionModel[0].checked} true",
                "invoke #{pageFlowScope.SerialsLovBean.onDoneInLov}", "page expressMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        // The express issue reports through viewScope.status in lower case, unlike the response
        // code of the first test.
        assertEquals("success", Container.eval("#{viewScope.status}", String.class));
        assertEquals("The material will be issued at the next sync.", Container.eval("#{viewScope.message}", String.class));

        // Filtering by type leaves out the ISSUE_MATERIAL row that a_ queued.
        List<String> txns = rows("SELECT TRANSACTION_ID, PAYLOAD FROM EAM_M_TRANSACTIONS WHERE TYPE = 'TXN_EXPRESS_ISSUE_MATERIAL'");
        assertEquals(txns.toString(), 1, txns.size());
        assertTrue(txns.get(0), txns.get(0).contains("\"materials\":[{\"quantity\":\"1\",\"toSerial\":\"SN-11\""));
        // The transaction id is the first column, before the first '|', and is bound as a string
        // below.
        String id = txns.get(0).substring(0, txns.get(0).indexOf('|'));
        // The temporary row holds work order 2001, operation 10, item 5002, quantity 1, serial
        // SN-11, subinventory STORES and IS_NEW_TXN N.
        assertEquals(List.of("2001|10|5002|1|SN-11|STORES|N"),
                     rows("SELECT WIP_ENTITY_ID, OPERATION_SEQ_NUM, ITEM_ID, ISSUED_QUANTITY, SELECTED_SERIALS, SUB_INVENTORY,"
                          + " IS_NEW_TXN FROM EAM_M_OP_MATERIALS_TMP WHERE TRANSACTION_ID = ?", id));
    }

    @Test
    public void c_locatorTypedForARestrictedItemNarrowsItsLocatorsAndGoesWithTheIssue() throws Exception {
        // Row 1 of the material LOV is the second item, whose id 5003 is used below to find its
        // transaction.
        String row = "#{bindings.materialsList.collectionModel[1].";
        String sub = "#{bindings.subinventoryList.collectionModel[0].";
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "set #{pageFlowScope.newMaterial_wipEntityId} 2001", "set #{pageFlowScope.newMaterial_operationSeqNum} 10",
                "page expressMaterial", "invoke #{data.ExpressMaterial.dataProvider.initNewMaterial}",
                "invoke #{pageFlowScope.MaterialLovBean.getLovNavigation}",
                "set #{pageFlowScope.newMaterial_concatenatedSegments} " + row + "concatenatedSegments}",
                "set #{pageFlowScope.newMaterial_inventoryItemId} " + row + "inventoryItemId}",
                "set #{pageFlowScope.newMaterial_primaryuom} " + row + "primaryUomCode}",
                "set #{pageFlowScope.newMaterial_lotControlCode} " + row + "lotControlCode}",
                "set #{pageFlowScope.newMaterial_serialNumberControlCode} " + row + "serialNumberControlCode}",
                "set #{pageFlowScope.newMaterial_revisionQtyControlCode} " + row + "revisionQtyControlCode}",
                "set #{pageFlowScope.newMaterial_locationControlCode} " + row + "locationControlCode}",
                "set #{pageFlowScope.newMaterial_eamItemType} " + row + "eamItemType}",
                "invoke #{pageFlowScope.MaterialLovBean.onDoneInLov}", "page expressMaterial",
                "invoke #{pageFlowScope.EAMSubinventoryLovBean.getLovNavigation}");
        // Highest on-hand first: the bulk store, whose locators are prespecified.
        assertEquals("BULK", Container.eval(sub + "subinventoryname}", String.class));
        console("set #{pageFlowScope.newMaterial_subinventory} " + sub + "subinventoryname}",
                "set #{pageFlowScope.newMaterial_locatorType} " + sub + "locatorType}",
                "set #{pageFlowScope.newMaterial_availQuantity} " + sub + "availQuantity}",
                "set #{pageFlowScope.newMaterial_onhandQuantity} " + sub + "onhandQuantity}",
                "invoke #{pageFlowScope.EAMSubinventoryLovBean.onDoneInLov}", "page expressMaterial",
                "set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} 2",
                "invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        // Issuing without a locator stops with this message and queues nothing, which is why the
        // query below expects one row.
        assertEquals("Enter a locator.", Container.eval("#{viewScope.message}", String.class));

        // "A" typed in the locator field: of the gasket's locators (A1.1, B2.1) only A1.1 matches.
        console("set #{bindings.locatorName.inputValue} A", "invoke #{pageFlowScope.EAMLocatorLovBean.getLovNavigation}");
        // size() is called through EL on the collection model, which counts the rows after
        // filtering.
        assertEquals(1, Container.eval("#{bindings.locatorList.collectionModel.size()}", Integer.class));
        assertEquals("A1.1", Container.eval("#{bindings.locatorList.collectionModel[0].locator}", String.class));
        // Both the locator's name and its id are copied, and the id is what the payload carries.
        console("set #{pageFlowScope.newMaterial_locator} #{bindings.locatorList.collectionModel[0].locator}",
                "set #{pageFlowScope.newMaterial_locatorId} #{bindings.locatorList.collectionModel[0].locatorid}",
                "invoke #{pageFlowScope.EAMLocatorLovBean.onDoneInLov}", "page expressMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        assertEquals("success", Container.eval("#{viewScope.status}", String.class));
        // Matching "5003" in the payload picks this test's transaction and skips b_'s, which is
        // for item 5002.
        List<String> txns = rows("SELECT PAYLOAD FROM EAM_M_TRANSACTIONS WHERE PAYLOAD LIKE '%\"5003\"%'");
        assertEquals(txns.toString(), 1, txns.size());
        assertTrue(txns.get(0), txns.get(0).contains("\"subInventory\":\"BULK\",\"inventoryItemId\":\"5003\""));
        // 401 is the id of locator A1.1, not its name.
        assertTrue(txns.get(0), txns.get(0).contains("\"locator\":\"401\""));
    }

    @Test
    public void d_subinventoryListOfflineListsEachSubinventoryOfTheOrganization() throws Exception {
        String vo = "#{data.EAMSubinventoryLOVVO.dataProvider.";
        // The get command calls initSubinventoryList with organization 204, the same organization
        // as in the first test's payload.
        console("feature oracle.apps.eam.WorkOrdersOff", "invoke #{applicationScope.eAMAppGlobal.redirect}",
                "get " + vo + "initSubinventoryList('204','')}");
        List<String> names = new ArrayList<>();
        for (Object row : (Object[]) Container.eval(vo + "subinventoryList}", Object[].class)) {
            names.add(String.valueOf(Container.property(row, "subinventoryname")));
        }
        // The set comparison ignores order, and the size check below catches a subinventory listed
        // twice.
        assertEquals(Set.of("STORES", "BULK"), Set.copyOf(names));
        assertEquals(2, names.size());
    }

    @Test
    public void e_aUserWhoseNameIsPartOfTheOfflineUsersNameSignsInAsANewUser() throws Exception {
        // Only the last line of console output is checked: the new user lands on the
        // responsibility picker instead of an offline feature.
        String out = console("login an secret");
        assertTrue(out, out.endsWith("feature: oracle.apps.fnd.mobile.login.ResponsibilityPicker, page: responsibilityPicker\n"));
        // After the new user signs in, the stored list of offline users is empty.
        assertArrayEquals(new String[0], PreferenceStore.getPreferences("GLOBAL", "EAM", "OFFLINE_USERS", null));
    }
}
