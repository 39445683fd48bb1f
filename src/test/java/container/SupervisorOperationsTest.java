/*
 * Tests supervisor mass actions on the operations reached from the dashboard's UNASSIGN_RESOURCE
 * drill-down, and the Settings switch that hides completed operations from that query. The first
 * test selects two rows, assigns a resource and then a resource instance, and reads the posts from
 * journal(). The second test reads the server's requests.log instead. Both run the same drill-down
 * commands, and the second restores the shared setting so the order of the tests does not matter.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class SupervisorOperationsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("je-server", null);
        signIn();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void selectedOperationsGetAResourceThenItsInstanceInOneMassAssignment() throws Exception {
        String out = console("feature oracle.apps.eam.SupervisorOverview", "set #{pageFlowScope.supDash_queryType} UNASSIGN_RESOURCE",
                             "invoke #{pageFlowScope.DashboardPageBean.getDrillDownNaviation}",
                             "invoke #{bindings.initWorkOrderOperationList.execute}",
                             "invoke #{pageFlowScope.WorkOrderOperationsPageBean.enableMultiSelect}",
                             "set #{bindings.operationsList.collectionModel[0].selected} true",
                             "set #{bindings.operationsList.collectionModel[1].selected} true",
                             "set #{pageFlowScope.actionType} ASSIGN_RESOURCE",
                             "invoke #{pageFlowScope.WorkOrderOperationsPageBean.loadNextActionListValues}",
                             "invoke #{bindings.initOrgResourceList.execute}");
        assertTrue(out, out.contains("feature: oracle.apps.eam.SupervisorOverview, page: operations"));
        // Three operations are listed but only rows 0 and 1 are selected, and together they give a
        // single department id, 11.
        assertEquals(3, Container.eval("#{bindings.operationsList.collectionModel.size()}", Integer.class));
        assertEquals("11", Container.eval("#{pageFlowScope.selectedDeptids}", String.class));

        // The resource list's row picked on its page.
        Map<String, Object> resource = new HashMap<>();
        for (String name : List.of("resourceId", "resourceCode", "resourceType", "unitOfMeasure")) {
            resource.put(name, Container.eval("#{bindings.orgResourceListIterator.iterator.dataProvider." + name + "}", Object.class));
        }
        ((Map<String, Object>) Container.eval("#{viewScope}", Map.class)).put("OrgResourceLOV_newResource", resource);
        // Before this invoke, the resource list's current row is copied as a map of four fields
        // into viewScope under OrgResourceLOV_newResource. assignResourceAndProceed then moves the
        // action on to ASSIGN_INSTANCE.
        console("invoke #{pageFlowScope.WorkOrderOperationsPageBean.assignResourceAndProceed}");
        assertEquals("ASSIGN_INSTANCE", Container.eval("#{pageFlowScope.actionType}", String.class));
        // The department id is paired with the picked resource id 501, and the instance list for
        // that pair has one row.
        assertEquals("11:501", Container.eval("#{pageFlowScope.selectedDeptResourceIds}", String.class));
        assertEquals(1, Container.eval("#{bindings.orgResourceInstListIterator.iterator.totalRowCount}", Integer.class));

        Map<String, Object> instance = new HashMap<>();
        for (String name : List.of("instanceName", "resourceType")) {
            instance.put(name, Container.eval("#{bindings.orgResourceInstListIterator.iterator.dataProvider." + name + "}", Object.class));
        }
        ((Map<String, Object>) Container.eval("#{viewScope}", Map.class)).put("OrgResourceInstLOV_newResourceInst", instance);
        console("invoke #{pageFlowScope.WorkOrderOperationsPageBean.executeMassAction}");
        // A completed mass action clears actionType.
        assertEquals("", Container.eval("#{pageFlowScope.actionType}", String.class));

        // The journal escapes quotes in the JSON bodies as &quot;, so they are turned back before
        // matching. There must be exactly two posts: first the resource assignment covering
        // operations 10 and 20 of work order 1003, then instance 7001 on resource sequence 10.
        String[] posted = journal().replace("&quot;", "\"").split("\n");
        assertEquals(journal(), 2, posted.length);
        assertTrue(posted[0], posted[0].startsWith("EAM_REST_CREATE_WO\t"));
        for (String part : new String[] { "\"wipEntityId\":\"1003\"", "\"operationSeqNumber\":\"10\"",
                                          "\"operationSeqNumber\":\"20\"", "\"resourceId\":\"501\"" }) {
            assertTrue(part + " in " + posted[0], posted[0].contains(part));
        }
        assertTrue(posted[1], posted[1].contains("\"resourceInstance\":{\"transactionType\":\"1\",\"instanceId\":\"7001\"}")
                              && posted[1].contains("\"resourceSeqNumber\":\"10\""));
    }

    @Test
    public void operationsLeaveOutCompletedOnesWhenTheSettingHidesThem() throws Exception {
        // The Settings page's switch, then its save; put back afterwards.
        console("feature oracle.apps.eam.Settings", "set #{applicationScope.eAMAppGlobal.enableDisplayCompleteOP} false",
                "invoke #{bindings.updatePreferences.execute}");
        try {
            console("feature oracle.apps.eam.SupervisorOverview", "set #{pageFlowScope.supDash_queryType} UNASSIGN_RESOURCE",
                    "invoke #{pageFlowScope.DashboardPageBean.getDrillDownNaviation}",
                    "invoke #{bindings.initWorkOrderOperationList.execute}");
            // Reads the server's request log directly. lastIndexOf picks the most recent
            // operations query, and substring would throw if no such query had been made.
            String requests = Files.readString(home.resolve("server").resolve("requests.log"));
            String last = requests.substring(requests.lastIndexOf("EAM_REST_WO_OPS\t"));
            // With the switch off, the query sends N right after the query type, ahead of the
            // range parameters.
            assertTrue(last, last.contains("<param>UNASSIGN_RESOURCE</param><param>N</param><param name=\"rangeStart\">"));
        } finally {
            // The restore runs even if the assertion fails, because the setting is saved through
            // updatePreferences and would otherwise carry into the class's other test.
            console("feature oracle.apps.eam.Settings", "set #{applicationScope.eAMAppGlobal.enableDisplayCompleteOP} true",
                    "invoke #{bindings.updatePreferences.execute}");
        }
    }
}
