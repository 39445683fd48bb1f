/*
 * Issues material from work order 1001's requirement lines online and checks the posted issue
 * request and the lines' quantities afterwards. The first test issues a serial-controlled seal by
 * checking two of three available serials; the second issues a rebuildable rotor with a rebuild
 * serial, activity and work order picked from the rebuild lists. Both open the issue page the same
 * way: the work order, its material list and the current requirement line are selected, and the
 * line's quantity is copied into page-flow scope before the page is set up. The posted parameters
 * are read from the journal and the activity list's query from the server's requests log.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class IssueMaterialTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jf-server", null);
        signIn();
    }

    @Test
    public void serialsCheckedInTheAvailableListAreIssuedAndTheLineQuantitiesMove() throws Exception {
        // Work order 1001, its first requirement line (a serial-controlled seal), the request of
        // the issue table, then two of the three available serials.
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "invoke #{bindings.workOrderListIterator.iterator.setCurrentIndex(0)}", "page woDetails",
                "invoke #{bindings.initWoMaterialList.execute}",
                "invoke #{bindings.woMaterialRequirementsListIterator.iterator.setCurrentIndex(0)}",
                "set #{pageFlowScope.matIssueReqQuantity} #{bindings.woMaterialRequirementsList.collectionModel[0].quantity}",
                "page issueMaterial", "invoke #{pageFlowScope.MaterialPageBean.initIssueMaterialPage}",
                "invoke #{bindings.initMaterialIssueList.execute}");
        assertEquals("PUMP-SEAL", Container.eval("#{bindings.itemName.inputValue}", String.class));
        assertEquals("R-77", Container.eval("#{bindings.materialIssueList.collectionModel[0].requestNumberDisplay}", String.class));
        console("page selectSerials", "invoke #{bindings.initAvailableSerialsList.execute}");
        assertEquals(3, Container.eval("#{bindings.availableSerialsList.collectionModel.size()}", Integer.class));
        // Checking rows 0 and 2 and running selectCheckedItems yields the serials SN-01 and SN-03
        // and a quantity of 2, which show in the params below.
        console("set #{bindings.availableSerialsList.collectionModel[0].checked} true",
                "set #{bindings.availableSerialsList.collectionModel[2].checked} true",
                "invoke #{bindings.selectCheckedItems.execute}", "page issueMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.issueMaterial}");

        assertEquals("Success", Container.eval("#{pageFlowScope.issueMaterialResponseCode}", String.class));
        String journal = journal();
        // Each journal entry starts with the service name followed by a tab.
        assertTrue(journal, journal.startsWith("EAM_REST_ISSUE_MATERIAL\t"));
        // Organization, work order, request (transaction temp id), operation, item, quantity,
        // serials, the empty eighth, then the four rebuild values of service version 1.3.0 on.
        assertTrue(journal, journal.contains("<params><param>204</param><param>1001</param><param>7001</param><param>10</param>"
                                             + "<param>5002</param><param>2</param><param>SN-01,SN-03</param><param></param>"
                                             + "<param></param><param></param><param></param><param></param></params>"));
        // After the issue the line shows 2 issued of 4 allocated, 7 on hand, and the serial
        // selection is cleared to 0.
        assertEquals(new BigDecimal(2), Container.eval("#{bindings.quantityIssued.inputValue}", BigDecimal.class));
        assertEquals("2 of 4", Container.eval("#{bindings.issuedAllocatedFractionString.inputValue}", String.class));
        assertEquals(new BigDecimal(7), Container.eval("#{bindings.onHandQty.inputValue}", BigDecimal.class));
        assertEquals(0, (int) Container.eval("#{bindings.selectedSerialCount.inputValue}", Integer.class));
    }

    @Test
    public void rebuildSerialAndActivityChosenFromTheRebuildListsGoWithTheIssue() throws Exception {
        // The second line is a rebuildable rotor; the rebuild work order starts from its own item.
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "invoke #{bindings.workOrderListIterator.iterator.setCurrentIndex(0)}", "page woDetails",
                "invoke #{bindings.initWoMaterialList.execute}",
                "invoke #{bindings.woMaterialRequirementsListIterator.iterator.setCurrentIndex(1)}",
                "set #{pageFlowScope.matIssueReqQuantity} #{bindings.woMaterialRequirementsList.collectionModel[1].quantity}",
                "set #{pageFlowScope.newMaterial_wipEntityId} #{bindings.wipEntityId.inputValue}", "page issueMaterial",
                "invoke #{pageFlowScope.MaterialPageBean.initIssueMaterialPage}",
                "invoke #{bindings.initMaterialIssueList.execute}", "invoke #{pageFlowScope.MaterialPageBean.onGoToRebWO}",
                "set #{pageFlowScope.currentLOV} RebSerialLOV", "invoke #{pageFlowScope.MaterialPageBean.getLovNavigation}",
                "invoke #{bindings.initQuery.execute}");
        // onGoToRebWO starts the rebuild with the line's own item, 5004, which the serial list
        // then queries.
        assertEquals("5004", Container.eval("#{pageFlowScope.MatRebSelectedItemId}", String.class));
        // The list opens with the "none" row before the server's rows.
        assertEquals("None", Container.eval("#{bindings.matLOVList.collectionModel[0].displayValue}", String.class));
        assertEquals("RTR-7", Container.eval("#{bindings.matLOVList.collectionModel[1].value}", String.class));
        String checked = "set #{pageFlowScope.matLOVChecked";
        // A list choice is made by copying the row's value and display value into the matLOV keys
        // before onMatLOVSave stores them.
        console(checked + "Value} #{bindings.matLOVList.collectionModel[1].value}",
                checked + "DisplayValue} #{bindings.matLOVList.collectionModel[1].displayValue}",
                "invoke #{pageFlowScope.MaterialPageBean.onMatLOVSave}", "page issueMaterial",
                "set #{pageFlowScope.currentLOV} RebActivityLOV", "invoke #{pageFlowScope.MaterialPageBean.getLovNavigation}",
                "invoke #{bindings.initQuery.execute}");
        assertEquals("REBUILD-ROTOR", Container.eval("#{bindings.matLOVList.collectionModel[1].displayValue}", String.class));
        // Row 1 of the activity list is saved the same way, then the rebuild work order number
        // RB-55 is typed and saved before issuing one unit.
        console(checked + "Value} #{bindings.matLOVList.collectionModel[1].value}",
                checked + "DisplayValue} #{bindings.matLOVList.collectionModel[1].displayValue}",
                "invoke #{pageFlowScope.MaterialPageBean.onMatLOVSave}", "page issueMaterial",
                "set #{pageFlowScope.MatRebSelectedWONumber} RB-55", "invoke #{pageFlowScope.MaterialPageBean.onSaveRebWO}",
                "set #{pageFlowScope.nonControlledIssueQuantity} 1", "invoke #{pageFlowScope.MaterialPageBean.issueMaterial}");

        assertEquals("Success", Container.eval("#{pageFlowScope.issueMaterialResponseCode}", String.class));
        String journal = journal();
        // Traced through the parameter order: operation 10, item 5004, quantity 1, no serials, the
        // empty eighth, then rebuild item 5004, serial RTR-7, activity 6101 and work order RB-55.
        assertTrue(journal, journal.contains("<param>10</param><param>5004</param><param>1</param><param></param><param></param>"
                                             + "<param>5004</param><param>RTR-7</param><param>6101</param><param>RB-55</param></params>"));
        // The activity list was asked for the chosen item and serial.
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        // The activity list's query carried both criteria, so the list was filtered by the chosen
        // rebuild item and serial.
        assertTrue(requests, requests.contains("<criteria attribute=\"RebuildItemId\" operator=\"is\">5004</criteria>"
                                               + "<criteria attribute=\"RebuildSerialNumber\" operator=\"is\">RTR-7</criteria>"));
    }
}
