package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
    public void workOrderMessageOpensTheOperationDetailsAndAMessageMissingAFieldIsDropped() throws Exception {
        // Missing fields: dropped before any value is kept, and nothing opens.
        console("feature oracle.apps.eam.Settings", "push {\"alert\":\"x\",\"data\":{\"WIP_ENTITY_ID\":\"200\"}}");
        assertEquals("oracle.apps.eam.Settings", Container.getFeatureId());
        assertNull(Container.eval("#{applicationScope.push_notification_tag}", Object.class));
        assertNull(Container.eval("#{applicationScope.push_notification_wipEntityId}", Object.class));

        String out = console("push {\"alert\":\"WO-100 assigned\",\"data\":{\"WIP_ENTITY_ID\":\"100\","
                             + "\"OPERATION_SEQ_NUM\":\"10\",\"ORGANIZATION_ID\":204,\"RESOURCE_ID\":\"5\","
                             + "\"RESOURCE_SEQ_NUM\":\"20\",\"INSTANCE_ID\":\"7\"}}");
        assertTrue(out, out.contains("feature: oracle.apps.eam.WoOperations,"));
        assertEquals("PUSH_NOTIFICATION", Container.eval("#{applicationScope.push_notification_tag}", String.class));
        assertEquals("204", Container.eval("#{applicationScope.push_notification_mOrgId}", String.class));
        assertEquals("100", Container.eval("#{applicationScope.push_notification_wipEntityId}", String.class));
        assertEquals("20", Container.eval("#{applicationScope.push_notification_resourceSeqNum}", String.class));
        // The feature's redirect takes the push branch: the operation's details, stopwatch at zero.
        out = console("invoke #{applicationScope.eAMAppGlobal.redirect}");
        assertTrue(out, out.endsWith("outcome: PushNotifOpDetails\n"
                                     + "feature: oracle.apps.eam.WoOperations, page: operationDetails\n"));
        assertEquals("00 : 00 : 00", Container.eval("#{pageFlowScope.stopWatchTime}", String.class));
    }
}
