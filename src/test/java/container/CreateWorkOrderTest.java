/*
 * Drives the online create-work-order page against je-server and checks the request it posts.
 * Setup signs in once. The test loads the header defaults and picks an asset from the asset list.
 * It then picks an activity whose row pushes its department, description and other values into the
 * page flow. After choosing status and type from their lists it calls createWO. The journal must
 * then hold one EAM_REST_CREATE_WORKORDER request whose parameters carry every chosen value in a
 * fixed order.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class CreateWorkOrderTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("je-server", null);
        signIn();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void workOrderIsCreatedWithTheServerDefaultsAndTheValuesPickedFromTheLists() throws Exception {
        console("feature oracle.apps.eam.WorkOrders", "invoke #{bindings.initWorkOrderList.execute}",
                "set #{pageFlowScope.createWO_woFunctionalMode} SIMPLEWO", "set #{pageFlowScope.createWO_woHeaderMode} CREATE",
                "page createWorkOrder", "invoke #{pageFlowScope.CreateWorkOrderPageBean.setupDefaultValues}");
        // The name and status come from the server defaults loaded by setupDefaultValues.
        assertEquals("WO-100", Container.eval("#{pageFlowScope.createWO_wipEntityName}", String.class));
        assertEquals(17, (int) Container.eval("#{pageFlowScope.createWO_statusId}", Integer.class));

        // Asset list: the row picked on the list page.
        String asset = "#{data.AssetNumberVO.dataProvider.assetList[0].";
        // The asset's fields go into the list's page flow values before onDoneInLov, which reads
        // them. The asset number and segments are copied into the create page's values afterwards.
        console("set #{pageFlowScope.newAssetList_assetNumber} PUMP-03", "invoke #{bindings.initAssetList.execute}",
                "set #{pageFlowScope.newAssetList_maintenanceObjectId} " + asset + "maintenanceObjectId}",
                "set #{pageFlowScope.newAssetList_inventoryItemId} " + asset + "inventoryItemId}",
                "set #{pageFlowScope.newAssetList_concatenatedSegments} " + asset + "concatenatedSegments}",
                "invoke #{pageFlowScope.AssetsLovBean.onDoneInLov}",
                "set #{pageFlowScope.createWO_assetNumber} " + asset + "assetNumber}",
                "set #{pageFlowScope.createWO_concatenatedSegments} " + asset + "concatenatedSegments}");
        // Choosing the asset loads its activity list, which has two rows here.
        assertEquals(2, ((Object[]) Container.eval("#{data.AssetActivityLovVO.dataProvider.activityList}", Object.class)).length);

        // Activity list (after its none row): the row brings its department, priority and shutdown type.
        String activity = "#{data.AssetActivityLovVO.dataProvider.activityList[1].";
        console("set #{pageFlowScope.newActivityName} " + activity + "assetActivity}",
                "set #{pageFlowScope.newActivityDescription} " + activity + "description}",
                "set #{pageFlowScope.newActivity_owningDepartment} " + activity + "deptDescription}",
                "set #{pageFlowScope.newActivity_PriorityLkcode} " + activity + "priorityLkcode}",
                "set #{pageFlowScope.newActivity_shutdownTypeCode} " + activity + "shutdownTypeCode}");
        // The row placed in viewScope under activityLOV_newActivity carries only the activity id,
        // and it is put there before the list's done handler runs.
        Map<String, Object> row = new HashMap<>();
        row.put("assetActivityId", Container.eval(activity + "assetActivityId}", Integer.class));
        ((Map<String, Object>) Container.eval("#{viewScope}", Map.class)).put("activityLOV_newActivity", row);
        console("invoke #{pageFlowScope.ActivityLOVBean.onDoneInLov}");
        // The department and description were never set directly; they arrive from the activity
        // row through onDoneInLov.
        assertEquals("MECH", Container.eval("#{pageFlowScope.createWO_owningDepartment}", String.class));
        assertEquals("Replace pump seal", Container.eval("#{pageFlowScope.createWO_description}", String.class));

        // Status, work order type and accounting class lists.
        console("set #{pageFlowScope.createWO_statusId} #{data.StatusTypeVO.dataProvider.woStatusListForCreate[1].statusId}",
                "set #{pageFlowScope.createWO_workOrderType} #{data.WorkOrderTypesVO.dataProvider.workOrderTypesList[2].lookupCode}",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.createWO}");
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.assetTransaction_done}", Boolean.class));
        String posted = journal();
        // The journal line is the action name, a tab, then the XML parameters.
        assertTrue(posted, posted.startsWith("EAM_REST_CREATE_WORKORDER\t"));
        // Name, description, work request, org, asset, asset group, activity, status, department,
        // then after the dates work order type, shutdown type, priority and self-assign.
        assertTrue(posted, posted.contains("<params><param>WO-100</param><param>Replace pump seal</param><param></param>"
                                           + "<param>204</param><param>PUMP-03</param><param>PUMPS.CENTRIFUGAL</param>"
                                           + "<param>SEAL-REPL</param><param>3</param><param>MECH</param>"));
        // The 3 in the status slot is the status list's row at index 1, which replaces the default
        // 17. In the tail, 20 is the type picked from the list, 1 and 2 are the shutdown type and
        // priority that came with the activity, and false means not self-assigned.
        assertTrue(posted, posted.contains("<param>20</param><param>1</param><param>2</param><param>false</param></params>"));
    }
}
