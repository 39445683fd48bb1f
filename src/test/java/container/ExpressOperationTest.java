/*
 * Drives the add-operation flow of an express work order through console commands and checks what
 * gets posted to the server. The class setup creates one express work order from work request
 * WR-5, so the single test starts with a saved header whose creation is already the journal's
 * first line. Each list (standard operation, resource, instance, charge department) is opened by
 * its bean, a row map is put into view scope with pick, and the bean's onDoneInLov copies it into
 * the new operation. After each save the journal is split into lines, one per posted request, and
 * fragments of each line are checked.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressOperationTest extends ConsoleRun {
    /**
     * Runs once for the class, and the command order matters: createExpressWO needs the header
     * that workRequestChangeListener filled from the work request, so that the operation is added
     * to an existing work order (wipEntityId 1000001).
     */
    @BeforeClass
    public static void start() throws Exception {
        startApp("je-server", null);
        // An express work order created from a work request, as in ExpressWorkOrderTest.
        console("set #{applicationScope.EBSServiceVersion} 1.8", "login ann secret", "feature oracle.apps.eam.LandingPage",
                "invoke #{applicationScope.eAMAppGlobal.redirect}", "feature oracle.apps.eam.WorkOrders",
                "invoke #{bindings.initWorkOrderList.execute}", "set #{pageFlowScope.createWO_woFunctionalMode} EXPRESSWO",
                "set #{pageFlowScope.createWO_woHeaderMode} CREATE", "page createWorkOrder",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.setupDefaultValues}",
                "set #{bindings.workRequestNumber.inputValue} WR-5",
                "invoke #{pageFlowScope.WorkRequestsLovBean.workRequestChangeListener}", "page expressWoDetails",
                "invoke #{pageFlowScope.CreateWorkOrderPageBean.createExpressWO}");
    }

    /**
     * Puts the row map into view scope under the key the list bean reads when onDoneInLov runs;
     * the cast is unchecked because eval is asked for a raw Map.
     */
    @SuppressWarnings("unchecked")
    private static void pick(String name, Map<String, Object> row) {
        ((Map<String, Object>) Container.eval("#{viewScope}", Map.class)).put(name, row);
    }

    /**
     * Evaluates prefix + name + "}" for each attribute, so the prefix must open an expression and
     * end with a dot: prefix "…resourceList[0]." with name "resourceCode" evaluates
     * "#{…resourceList[0].resourceCode}". Values keep the type eval returns, and no names give an
     * empty map.
     */
    private static Map<String, Object> row(String prefix, String... names) {
        Map<String, Object> row = new HashMap<>();
        for (String name : names) {
            row.put(name, Container.eval(prefix + name + "}", Object.class));
        }
        return row;
    }

    @Test
    public void operationIsAddedWithItsListsAndChargedTimeThenTimeIsChargedAgain() throws Exception {
        // The typed code INS is resolved by changeStandardOperation into the operation's code INSP
        // and department 11, which the asserts below check.
        String out = console("invoke #{pageFlowScope.CreateWorkOrderPageBean.navigateToAddOperation}",
                             "set #{bindings.operationSeqNumber.inputValue} 20",
                             "set #{bindings.standardOperationCode.inputValue} INS",
                             "invoke #{pageFlowScope.StandardOperationLovBean.changeStandardOperation}");
        assertTrue(out, out.contains("page: expressOperation"));
        // Prefix of the new operation's fields; each use closes it with a field path and "}".
        String op = "#{data.ModelWorkOrderList.dataProvider.newWo.newOp.";
        assertEquals("INSP", Container.eval(op + "standardOperationCode}", String.class));
        assertEquals("11", Container.eval(op + "departmentId}", String.class));

        // Each list opens on its own page; the row tapped there goes back with onDoneInLov.
        out = console("invoke #{pageFlowScope.ResourceLovBean.getLovNavigation}");
        assertTrue(out, out.contains("page: resourceLov"));
        // Row 0 of the resource list becomes the operation's resource; onDoneInLov also gives it
        // resource sequence 10, checked below.
        pick("resourceLOV_newResource", row("#{data.ResourcesVO.dataProvider.resourceList[0].", "resourceCode", "resourceType",
                                            "resourceId", "unitOfMeasure"));
        console("invoke #{pageFlowScope.ResourceLovBean.onDoneInLov}");
        assertEquals("MECH1", Container.eval(op + "resource.resourceCode}", String.class));
        assertEquals("10", Container.eval(op + "resource.resourceSeqNumber}", String.class));

        // Typing an instance name makes instanceChangeListener open the instance list page instead
        // of resolving the name directly.
        out = console("set #{bindings.instanceName.inputValue} JSM",
                      "invoke #{pageFlowScope.ResourceInstanceLovBean.instanceChangeListener}");
        assertTrue(out, out.contains("page: resourceInstanceLov"));
        pick("resourceInstanceLOV_newResousourceInstance", row("#{data.InstancesVO.dataProvider.instanceList[1].", "instanceName",
                                                               "instanceNumber", "instanceId", "resourceType", "resourceId",
                                                               "departmentId", "personId"));
        console("invoke #{pageFlowScope.ResourceInstanceLovBean.onDoneInLov}");
        assertEquals("7001", Container.eval(op + "resource.resourceInstance.instanceId}", String.class));

        out = console("invoke #{pageFlowScope.ChargeDepartmentLovBean.getLovNavigation}");
        assertTrue(out, out.contains("page: chargeDepartmentLov"));
        pick("chargeDepartmentLOV_newChargeDepartment", row("#{data.ChargeTimeChargeDeptLovVO.dataProvider.chargeDepartmentList[1].",
                                                            "departmentCode", "departmentId"));
        // The quantity is set only after the charge department is picked, and addOperation then
        // posts both the operation and the charged time.
        out = console("invoke #{pageFlowScope.ChargeDepartmentLovBean.onDoneInLov}", "set " + op + "resource.quantity} 2",
                      "invoke #{pageFlowScope.ExpressWoTransactionsBean.addOperation}");
        assertTrue(out, out.endsWith("page: expressOperation\n"));

        // Quotes arrive escaped as &quot; and are turned back so the JSON fragments can be
        // matched; posted[0] is the work order from start, posted[1] the operation and posted[2]
        // the charge.
        String[] posted = journal().replace("&quot;", "\"").split("\n");
        assertEquals(String.join("\n", posted), 3, posted.length);
        // The operation with its standard operation (type 0), resource and instance (type 1) as an
        // update of the work order (12), then the charged time (11).
        for (String part : new String[] { "\"transactionType\":\"0\",\"shutDownType\":\"1\",\"operationSeqNumber\":\"20\"",
                                          "\"standardOperationId\":\"61\"", "\"departmentId\":\"11\"",
                                          "\"resourceId\":\"501\"", "\"resourceSeqNumber\":\"10\"",
                                          "\"resourceInstance\":{\"transactionType\":\"1\",\"instanceId\":\"7001\"",
                                          "\"transactionType\":\"12\",\"wipEntityId\":\"1000001\"" }) {
            assertTrue(part + " in " + posted[1], posted[1].contains(part));
        }
        // The quantity travels only in the charge request, never inside the operation's update.
        assertTrue(posted[1], !posted[1].contains("quantity"));
        for (String part : new String[] { "\"chargeDeptId\":\"11\"", "\"quantity\":\"2\"", "\"chargeDept\":\"MAINT\"",
                                          "\"transactionType\":\"11\",\"wipEntityId\":\"1000001\"" }) {
            assertTrue(part + " in " + posted[2], posted[2].contains(part));
        }
        // After a successful add the operation page switches to VIEW and the quantity is cleared,
        // so the next charge starts from an empty value.
        assertEquals("VIEW", Container.eval("#{pageFlowScope.woOperation_opHeaderMode}", String.class));
        assertEquals(null, Container.eval(op + "resource.quantity}", Object.class));

        // Charging more time later sends the saved operation, resource and instance as updates (2).
        console("invoke #{pageFlowScope.ChargeDepartmentLovBean.getLovNavigation}");
        pick("chargeDepartmentLOV_newChargeDepartment", row("#{data.ChargeTimeChargeDeptLovVO.dataProvider.chargeDepartmentList[1].",
                                                            "departmentCode", "departmentId"));
        console("invoke #{pageFlowScope.ChargeDepartmentLovBean.onDoneInLov}", "set " + op + "resource.quantity} 1.5",
                "invoke #{pageFlowScope.ExpressWoTransactionsBean.chargeTimeUpdate}");
        posted = journal().replace("&quot;", "\"").split("\n");
        // chargeTimeUpdate adds two lines, the operation update at index 3 and the new charge at
        // index 4.
        assertEquals(5, posted.length);
        assertTrue(posted[3], posted[3].contains("\"operations\":[{\"transactionType\":\"2\"")
                   && posted[3].contains("\"resource\":{\"transactionType\":\"2\"")
                   && posted[3].contains("\"resourceInstance\":{\"transactionType\":\"2\""));
        assertTrue(posted[4], posted[4].contains("\"quantity\":\"1.5\"") && posted[4].contains("\"transactionType\":\"11\""));
    }
}
