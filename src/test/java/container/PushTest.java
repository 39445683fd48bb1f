package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class PushTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("server", null);
        signIn();
    }

    @Test
    public void workOrderMessageOpensTheOperationsFeature() throws Exception {
        String out = console("push {\"alert\":\"WO-100 assigned\",\"data\":{\"WIP_ENTITY_ID\":\"100\","
                             + "\"OPERATION_SEQ_NUM\":\"10\",\"ORGANIZATION_ID\":204,\"RESOURCE_ID\":\"5\","
                             + "\"RESOURCE_SEQ_NUM\":\"20\",\"INSTANCE_ID\":\"7\"}}");
        assertTrue(out, out.contains("feature: oracle.apps.eam.WoOperations,"));
        assertEquals("PUSH_NOTIFICATION", Container.eval("#{applicationScope.push_notification_tag}", String.class));
        assertEquals("204", Container.eval("#{applicationScope.push_notification_mOrgId}", String.class));
        assertEquals("100", Container.eval("#{applicationScope.push_notification_wipEntityId}", String.class));
        assertEquals("20", Container.eval("#{applicationScope.push_notification_resourceSeqNum}", String.class));
        // The listener reads the service version the sign-in kept; version-gated options stay on.
        assertEquals("1.8", Container.eval("#{applicationScope.EBSServiceVersion}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{applicationScope.eAMAppGlobal.myCalendarEnabled}", Boolean.class));
    }

    @Test
    public void messageMissingAFieldIsDropped() throws Exception {
        String out = console("push {\"alert\":\"x\",\"data\":{\"WIP_ENTITY_ID\":\"200\"}}");
        assertTrue(out, !"200".equals(Container.eval("#{applicationScope.push_notification_wipEntityId}", String.class)));
    }
}
