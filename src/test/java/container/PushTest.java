/*
 * Drives push notifications through the console against a running server with a signed-in user,
 * then checks where navigation lands and which application-scope values the push listener kept.
 * The one test first sends a message that lacks fields and asserts nothing was stored, then sends
 * a full work order message and asserts the opened feature, the page and the stored values. Setup
 * runs once for the class, so the sign-in state is shared by both pushes.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PushTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        // Sign-in must follow the start, since the push assertions read values kept by the
        // sign-in, such as the service version.
        startApp("server", null);
        signIn();
    }

    @Test
    public void workOrderMessageOpensTheOperationDetailsAndAMessageMissingAFieldIsDropped() throws Exception {
        // Missing fields: dropped before any value is kept, and nothing opens.
        console("feature oracle.apps.eam.Settings", "push {\"alert\":\"x\",\"data\":{\"WIP_ENTITY_ID\":\"200\"}}");
        // The feature is asserted before the full push so that any later feature change can only
        // come from that push.
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
        assertNull(Container.eval("#{applicationScope.push_notification_tag}", Object.class));
        assertNull(Container.eval("#{applicationScope.push_notification_wipEntityId}", Object.class));

        String out = console("push {\"alert\":\"WO-100 assigned\",\"data\":{\"WIP_ENTITY_ID\":\"100\","
                             + "\"OPERATION_SEQ_NUM\":\"10\",\"ORGANIZATION_ID\":204,\"RESOURCE_ID\":\"5\","
                             + "\"RESOURCE_SEQ_NUM\":\"20\",\"INSTANCE_ID\":\"7\"}}");
        // The feature opens on its redirect, which takes the push branch: the operation's details.
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WoOperations, page: operationDetails\n"));
        assertEquals("PUSH_NOTIFICATION", Container.eval("#{applicationScope.push_notification_tag}", String.class));
        assertEquals("204", Container.eval("#{applicationScope.push_notification_mOrgId}", String.class));
        assertEquals("100", Container.eval("#{applicationScope.push_notification_wipEntityId}", String.class));
        assertEquals("20", Container.eval("#{applicationScope.push_notification_resourceSeqNum}", String.class));
        // The operation page opened from the push starts with its stop watch at zero.
        assertEquals("00 : 00 : 00", Container.eval("#{pageFlowScope.stopWatchTime}", String.class));
        // The listener reads the service version the sign-in kept; version-gated options stay on.
        assertEquals("1.8", Container.eval("#{applicationScope.EBSServiceVersion}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.eAMAppGlobal.myCalendarEnabled}", Boolean.class));
    }
}
