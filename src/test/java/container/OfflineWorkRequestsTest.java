/*
 * Checks offline work requests after an offline sign-in: the downloaded list with its filter and
 * search, then a new request with a picture. The new request is queued locally and only sent when
 * a sync runs. The upload journal written by that sync must hold exactly the request and its
 * attachment, linked by transaction id. Both cases share the app state set up once in start, and
 * name order puts the journal-reading case before the second case adds another request.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** In name order: the first case reads the sync's upload journal from its start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfflineWorkRequestsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", "jg-sync");
        // Connected sign-in, the Settings offline switch, then the offline sign-in, whose first
        // sync ends on a timer thread.
        signInOffline();
    }

    @Test
    public void downloadedWorkRequestsAreListedAndANewOneIsQueuedWithItsPictureAndUploaded() throws Exception {
        // The offline sign-in's first sync leaves the app on the offline Settings feature.
        assertEquals("oracle.apps.eam.SettingsOff", Container.getFeatureId());
        console("feature oracle.apps.eam.WorkRequestOff", "set #{pageFlowScope.wrQueryType} DepartmentWork",
                "invoke #{bindings.initWorkRequestList.execute}");
        // The cancelled request is left out; the oldest comes first.
        assertEquals(List.of("OFF-WR-2", "OFF-WR-1"), numbers());
        assertEquals("Awaiting Work Order", Container.eval("#{bindings.workRequests.collectionModel[1].statusValue}", String.class));
        console("set #{bindings.inputSearchString.inputValue} pump-01", "invoke #{pageFlowScope.WorkRequestsPageBean.invokeSearch}");
        assertEquals(List.of("OFF-WR-1"), numbers());

        // The picture is a small file written into the test home directory and handed to the page
        // as a file URI.
        Path picture = Files.write(home.resolve("seal.jpg"), "JPEGDATA".getBytes());
        console("page createWorkRequest", "invoke #{pageFlowScope.CreateWorkRequestPageBean.setDefaultRequestByDate}",
                "set #{bindings.imageFiletoAdd.inputValue} " + picture.toUri(), "invoke #{bindings.addImageToList.execute}");
        List<Object> priorities = new ArrayList<>();
        for (Object row : (Object[]) Container.eval("#{data.PriorityVO.dataProvider.priorityList}", Object[].class)) {
            priorities.add(Container.property(row, "meaning"));
        }
        // The priority list starts with an empty entry ahead of the three named priorities.
        assertEquals(List.of("", "High", "Medium", "Low"), priorities);
        assertEquals("Breakdown", Container.eval("#{data.WorkRequestTypeVO.dataProvider.wrTypeList[1].meaning}", String.class));
        console("set #{pageFlowScope.createWR_assetNumber} PUMP-01", "set #{pageFlowScope.createWR_concatenatedSegments} PUMP",
                "set #{pageFlowScope.createWR_priority} 1", "set #{pageFlowScope.createWR_requestType} 10",
                "set #{pageFlowScope.createWR_requestDescription} Leaking seal", "set #{bindings.departmentCode.inputValue} MAINT",
                "invoke #{pageFlowScope.CreateWorkRequestPageBean.createWR}");
        assertEquals("The work request was created.", Container.eval("#{pageFlowScope.assetTransaction_message}", String.class));
        // No create request reaches the server while offline; the request waits for the sync
        // below.
        assertTrue(journal(), !journal().contains("EAM_REST_CREATE_WORKREQUEST"));

        console("feature oracle.apps.eam.sync", "invoke #{pageFlowScope.SyncPageBean.incrementalRefresh}");
        // The sync writes one line per uploaded transaction, with slashes inside strings escaped
        // as \/, which is why the expected params end in <\\/param>.
        List<String> upload = Files.readAllLines(home.resolve("sync").resolve("upload-journal.log"));
        assertEquals(upload.toString(), 2, upload.size());
        assertTrue(upload.get(0), upload.get(0).contains("\"TYPE\":\"CREATE_WORK_REQUEST\""));
        assertTrue(upload.get(0), upload.get(0).contains("<param>204<\\/param><param>PUMP-01<\\/param><param>PUMP<\\/param>"
                                                         + "<param>1<\\/param>"));
        // The regex captures the TRANSACTION_ID value of the request line, e.g. a line holding
        // "TRANSACTION_ID":"T1" yields T1. The attachment line must carry that value as its
        // PARENT_TXN_ID.
        String parent = upload.get(0).replaceFirst(".*\"TRANSACTION_ID\":\"([^\"]+)\".*", "$1");
        assertTrue(upload.get(1), upload.get(1).contains("\"PARENT_TXN_ID\":\"" + parent + "\",\"TYPE\":\"CREATE_ATTACHMENT\""));
        assertTrue(upload.get(1), upload.get(1).contains("<param>SlBFR0RBVEE=<\\/param>"));
    }

    /**
     * Runs after the first case by name order and checks that a request without a picture still
     * gets the plain created message.
     */
    @Test
    public void workRequestCreatedWithoutAPictureShowsThePlainCreatedMessage() throws Exception {
        console("feature oracle.apps.eam.WorkRequestOff", "set #{pageFlowScope.wrQueryType} DepartmentWork",
                "invoke #{bindings.initWorkRequestList.execute}", "page createWorkRequest",
                "invoke #{pageFlowScope.CreateWorkRequestPageBean.setDefaultRequestByDate}",
                "set #{pageFlowScope.createWR_assetNumber} PUMP-01", "set #{pageFlowScope.createWR_concatenatedSegments} PUMP",
                "set #{pageFlowScope.createWR_priority} 1", "set #{pageFlowScope.createWR_requestType} 10",
                "set #{pageFlowScope.createWR_requestDescription} Stuck valve", "set #{bindings.departmentCode.inputValue} MAINT",
                "invoke #{pageFlowScope.CreateWorkRequestPageBean.createWR}");
        assertEquals("The work request was created.", Container.eval("#{pageFlowScope.assetTransaction_message}", String.class));
    }

    /**
     * Collects the work request numbers of the current list in displayed order, for comparison
     * with expected lists.
     */
    private static List<String> numbers() {
        List<String> numbers = new ArrayList<>();
        for (Object row : (List<?>) Container.eval("#{bindings.workRequests.collectionModel}", List.class)) {
            numbers.add(String.valueOf(Container.property(row, "workRequestNumber")));
        }
        return numbers;
    }
}
