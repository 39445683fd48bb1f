/*
 * Walks an express material issue for a lot- and revision-controlled item against jf-server. The
 * material is picked from its list, and the lot list and the issue are both refused without a
 * subinventory. Subinventory and revision are then picked, a non-numeric quantity is refused,
 * quantities are entered on two lots, and the issue runs. Each list hands its row back through
 * pageFlowScope values and its onDoneInLov, after which the page is reopened. Nothing may reach
 * the journal before the final issue, which must post one request holding one material line per
 * lot.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressMaterialTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jf-server", null);
        signIn();
    }

    @Test
    public void lotsOfARevisionControlledMaterialChosenFromTheListsAreIssuedInOneStep() throws Exception {
        // Prefix for the first row of the material list, whose fields are copied below.
        String row = "#{bindings.materialsList.collectionModel[0].";
        // The work order id and operation are set before the page opens; they reappear as 1001 and
        // 10 in the posted JSON.
        console("feature oracle.apps.eam.WorkOrders", "set #{pageFlowScope.newMaterial_wipEntityId} 1001",
                "set #{pageFlowScope.newMaterial_operationSeqNum} 10", "page expressMaterial",
                "invoke #{data.ExpressMaterial.dataProvider.initNewMaterial}",
                "invoke #{pageFlowScope.MaterialLovBean.getLovNavigation}",
                // The list item copies the row into the page flow the way the page's listeners do.
                "set #{pageFlowScope.newMaterial_concatenatedSegments} " + row + "concatenatedSegments}",
                "set #{pageFlowScope.newMaterial_inventoryItemId} " + row + "inventoryItemId}",
                "set #{pageFlowScope.newMaterial_primaryuom} " + row + "primaryUomCode}",
                "set #{pageFlowScope.newMaterial_lotControlCode} " + row + "lotControlCode}",
                "set #{pageFlowScope.newMaterial_serialNumberControlCode} " + row + "serialNumberControlCode}",
                "set #{pageFlowScope.newMaterial_revisionQtyControlCode} " + row + "revisionQtyControlCode}",
                "set #{pageFlowScope.newMaterial_locationControlCode} " + row + "locationControlCode}",
                "set #{pageFlowScope.newMaterial_eamItemType} " + row + "eamItemType}",
                "invoke #{pageFlowScope.MaterialLovBean.onDoneInLov}", "page expressMaterial");
        // Without a subinventory neither the lots nor the issue go on.
        console("set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} 5",
                "invoke #{pageFlowScope.LotsLovBean.getLovNavigation}");
        // The lot list does not open without a subinventory: the page stays put and shows a
        // message.
        assertEquals("expressMaterial", Container.getPage());
        assertEquals("Enter a subinventory.", Container.eval("#{viewScope.message}", String.class));
        console("invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        assertEquals("Enter a subinventory.", Container.eval("#{viewScope.message}", String.class));
        // Neither refusal posted anything.
        assertEquals("", journal());
        // Once the subinventory list opens, the material is known to be lot-controlled and
        // revision-controlled.
        console("invoke #{pageFlowScope.EAMSubinventoryLovBean.getLovNavigation}");
        assertEquals("Lot", Container.eval("#{data.ExpressMaterial.dataProvider.newMaterial.materialType}", String.class));
        assertEquals("Y", Container.eval("#{data.ExpressMaterial.dataProvider.newMaterial.revisionControlled}", String.class));
        assertEquals("28 of 30", Container.eval("#{bindings.subinventoryList.collectionModel[0].onHandAvailableString}",
                                                String.class));
        String sub = "#{bindings.subinventoryList.collectionModel[0].";
        // The subinventory row's values are set before its done handler runs. The quantity is set
        // again after the page reopens, and the revision list's first row is then chosen the same
        // way.
        console("set #{pageFlowScope.newMaterial_subinventory} " + sub + "subinventoryname}",
                "set #{pageFlowScope.newMaterial_locatorType} " + sub + "locatorType}",
                "set #{pageFlowScope.newMaterial_availQuantity} " + sub + "availQuantity}",
                "set #{pageFlowScope.newMaterial_onhandQuantity} " + sub + "onhandQuantity}",
                "invoke #{pageFlowScope.EAMSubinventoryLovBean.onDoneInLov}", "page expressMaterial",
                "set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} 5",
                "invoke #{pageFlowScope.EamMaterialRevisionLovBean.getLovNavigation}",
                "set #{pageFlowScope.newMaterial_revision} #{bindings.revisionList.collectionModel[0].revision}",
                "invoke #{pageFlowScope.EamMaterialRevisionLovBean.onDoneInLov}", "page expressMaterial");
        // A quantity that is no number is refused.
        console("set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} abc",
                "invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        // The quantity is accepted as text and only refused at the issue, with status error.
        assertEquals("abc is not a valid quantity. Enter a number.", Container.eval("#{viewScope.message}", String.class));
        assertEquals("error", Container.eval("#{viewScope.status}", String.class));
        // The refusal posts nothing.
        assertEquals("", journal());
        // The lot list is reopened with a numeric quantity of 5.
        console("set #{data.ExpressMaterial.dataProvider.newMaterial.quantity} 5",
                "invoke #{pageFlowScope.LotsLovBean.getLovNavigation}");
        assertEquals(2, Container.eval("#{bindings.materialLotList.collectionModel.size()}", Integer.class));
        // The quantities entered on the two lots, 2 and 3, add up to the 5 requested.
        console("set #{bindings.materialLotList.collectionModel[0].enteredQuantity} 2",
                "set #{bindings.materialLotList.collectionModel[1].enteredQuantity} 3",
                "invoke #{pageFlowScope.LotsLovBean.onDoneInLov}", "page expressMaterial");
        assertEquals("GREASE", Container.eval("#{bindings.materialName.inputValue}", String.class));
        assertEquals("STORES", Container.eval("#{bindings.subInventory.inputValue}", String.class));
        assertEquals("A", Container.eval("#{bindings.revision.inputValue}", String.class));
        // selectedLots joins each lot as name::quantity, comma-separated, in list order.
        assertEquals("L-1::2,L-2::3", Container.eval("#{data.ExpressMaterial.dataProvider.newMaterial.selectedLots}", String.class));

        console("invoke #{pageFlowScope.MaterialPageBean.issueExpressMaterial}");
        assertEquals("success", Container.eval("#{viewScope.status}", String.class));
        assertEquals("Lots issued: L-1,L-2", Container.eval("#{viewScope.serialLotMessage}", String.class));
        // After a successful issue the page switches to VIEW mode.
        assertEquals("VIEW", Container.eval("#{pageFlowScope.newMaterial_mode}", String.class));

        // One material line per lot, each with the chosen subinventory and revision.
        List<String> lines = List.of(journal().split("\n"));
        assertEquals(lines.toString(), 1, lines.size());
        // The parameters hold one JSON object after a literal backslash-n; it is cut out from the
        // first { to the last }.
        assertTrue(lines.get(0), lines.get(0).startsWith("EAM_REST_CREATE_WO\t<params>\\n<param>{"));
        String json = lines.get(0).substring(lines.get(0).indexOf('{'), lines.get(0).lastIndexOf('}') + 1);
        JSONObject wo = new JSONObject(json);
        assertEquals("11", wo.getString("transactionType"));
        assertEquals("1001", wo.getString("wipEntityId"));
        JSONArray materials = wo.getJSONArray("materials");
        assertEquals(2, materials.length());
        // Lot i+1 carries quantity i+2, so L-1 has 2 and L-2 has 3, each line repeating the item,
        // operation, subinventory and revision.
        for (int i = 0; i < 2; i++) {
            JSONObject m = materials.getJSONObject(i);
            assertEquals("5006", m.getString("inventoryItemId"));
            assertEquals("10", m.getString("operationSeqNumber"));
            assertEquals("STORES", m.getString("subInventory"));
            assertEquals("A", m.getString("revision"));
            assertEquals("L-" + (i + 1), m.getString("lotNumber"));
            assertEquals(String.valueOf(i + 2), m.getString("quantity"));
        }
    }
}
