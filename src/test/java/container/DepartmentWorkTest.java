/*
 * Drives the department work tab against jd-server. It lists the department's operations, then
 * self-assigns one. The self-assign posts a request, shows a confirmation, and switches back to My
 * Work with that list reloaded.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class DepartmentWorkTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jd-server", null);
        signIn();
    }

    @Test
    public void departmentWorkIsListedAndAnOperationIsSelfAssigned() throws Exception {
        // The tab value must be set before showOPListByType, which reads it to choose the list.
        console("set #{applicationScope.eAMAppGlobal.woOperationsTabValue} MyDepartmentWork",
                "invoke #{pageFlowScope.OperationsPageBean.showOPListByType}");
        assertEquals(2, Container.eval("#{bindings.departmentWorkList.collectionModel.size()}", Integer.class));
        assertEquals("WO-006", Container.eval("#{bindings.departmentWorkList.collectionModel[1].wipEntityName}", String.class));
        assertTrue(Files.readString(home.resolve("server").resolve("requests.log")).contains("EAM_REST_GET_MY_DEPT_OPER\t"));

        // Self-assign the second; the due date is sent as its end. My Work then reloads.
        console("invoke #{bindings.departmentWorkListIterator.iterator.setCurrentIndex(1)}", "set #{viewScope.actionFrom} self_assign",
                "invoke #{pageFlowScope.OperationsPageBean.openPopUpDepartmentWorkSelfAssign}");
        // The selected row at index 1 is WO-006, id 1006; the organization from sign-in leads the
        // parameters, followed by that row's values.
        String journal = journal();
        assertTrue(journal, journal.startsWith("EAM_REST_SELF_ASSIGN_WORK\t<?xml version='1.0' encoding='UTF-8' ?><params><param>204</param>"
                                               + "<param>1006</param><param>20</param><param>10</param><param>302</param>"
                                               + "<param>2026-12-16T08:00:00.000Z</param><param>2026-12-17T10:00:00.000Z</param>"));
        assertTrue(journal, journal.endsWith("<param>N</param></params>\n"));
        assertEquals("The operation was assigned to you.", Container.eval("#{bindings.messageSelfAssign.inputValue}", String.class));
        // After assigning, the tab is set back to MyWork and its list is reloaded with two
        // operations.
        assertEquals("MyWork", Container.eval("#{applicationScope.eAMAppGlobal.woOperationsTabValue}", String.class));
        assertEquals(2, Container.eval("#{bindings.workOrderOperationsList.collectionModel.size()}", Integer.class));
    }
}
