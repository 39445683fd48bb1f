/*
 * Covers creating a work request with a picture against jg-server. A missing description blocks
 * the request. A complete request is posted, and its picture is then uploaded under the id the
 * server returned. A picture address with a query string still uploads, and an unreadable picture
 * is reported in the result message. All cases share one signed-in app and one growing journal, so
 * later cases count journal lines before acting.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** In name order: the first case reads the journal from its start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CreateWorkRequestTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void workRequestIsCheckedThenCreatedAndItsPictureUploadedUnderTheNewId() throws Exception {
        // The device has no camera: the picture the user would pick is a file set on the page's
        // imageFiletoAdd binding, as invokeGetPicture does with the picker's answer.
        Path picture = Files.write(home.resolve("pump.jpg"), "JPEGDATA".getBytes());
        // addImageToList takes the URI string set on imageFiletoAdd and adds one row to
        // attachmentTmpList, which is checked next.
        console("feature oracle.apps.eam.WorkRequest", "invoke #{bindings.initWorkRequestList.execute}",
                "page createWorkRequest", "invoke #{pageFlowScope.CreateWorkRequestPageBean.setDefaultRequestByDate}",
                "set #{bindings.imageFiletoAdd.inputValue} " + picture.toUri(), "invoke #{bindings.addImageToList.execute}");
        assertEquals(1, Container.eval("#{bindings.attachmentTmpList.collectionModel.size()}", Integer.class));
        // Both lookup lists start with a blank row.
        assertEquals(List.of("", "Emergency", "High"), meanings("#{data.PriorityVO.dataProvider.priorityList}"));
        assertEquals(List.of("", "Breakdown", "Safety"), meanings("#{data.WorkRequestTypeVO.dataProvider.wrTypeList}"));

        console("set #{pageFlowScope.createWR_assetNumber} PUMP-01", "set #{pageFlowScope.createWR_concatenatedSegments} PUMP",
                "set #{pageFlowScope.createWR_priority} 2", "set #{pageFlowScope.createWR_requestType} 10",
                "set #{bindings.departmentCode.inputValue} MAINT",
                "invoke #{pageFlowScope.CreateWorkRequestPageBean.createWR}");
        // Without a description createWR only shows a message; the empty journal shows nothing was
        // posted.
        assertEquals("Enter a description.", Container.eval("#{viewScope.message}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.showMessage}", Boolean.class));
        assertEquals("", journal());

        String out = console("set #{pageFlowScope.createWR_requestDescription} Leaking seal",
                             "invoke #{pageFlowScope.CreateWorkRequestPageBean.createWR}");
        // On success the app returns to the request list page and clears the description for the
        // next request.
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.WorkRequest, page: workRequests\n"));
        assertEquals(Boolean.TRUE, Container.eval("#{pageFlowScope.assetTransaction_done}", Boolean.class));
        assertEquals("", Container.eval("#{pageFlowScope.createWR_requestDescription}", String.class));
        List<String> journal = Files.readAllLines(home.resolve("server").resolve("journal.log"));
        // Two lines in order: the request first, then its attachment.
        assertEquals(journal.toString(), 2, journal.size());
        // The date parameter is filled at run time, so it is matched by pattern, ending in Z.
        assertTrue(journal.get(0), journal.get(0).matches("EAM_REST_CREATE_WORKREQUEST\t.*<params><param>204</param>"
            + "<param>PUMP-01</param><param>PUMP</param><param>2</param><param>[-0-9T:.]+Z</param><param>MAINT</param>"
            + "<param>10</param><param>Leaking seal</param></params>"));
        String encoded = Base64.getEncoder().encodeToString("JPEGDATA".getBytes());
        assertTrue(journal.get(1), journal.get(1).startsWith("mAttachment\t"));
        // pk1_value carries the new request's id, so the upload can only follow a successful
        // create.
        assertTrue(journal.get(1), journal.get(1).contains("<entity_name>EAM_WORK_REQUESTS</entity_name><pk1_value>1000001</pk1_value>"));
        // The file is sent as base64 of its bytes under a generated name, IMG_0.jpg for the first
        // picture, not under its own file name.
        assertTrue(journal.get(1), journal.get(1).contains("filename=\"IMG_0.jpg\">" + encoded + "</file>"));
    }

    @Test
    public void workRequestPictureWhoseAddressCarriesAQueryStringIsUploaded() throws Exception {
        // A camera's picture address ends in a query string.
        Path picture = Files.write(home.resolve("valve.jpg"), "JPEGDATA".getBytes());
        // Earlier cases have already written lines, so the count taken before acting is the base.
        int before = (int) journal().lines().count();
        // Appending ?1 gives an address with a query string, and the file still has to be found
        // and read.
        createWithPicture(picture.toUri() + "?1");
        List<String> journal = journal().lines().toList();
        // The new request and its attachment add two lines, with the attachment second.
        assertEquals(journal.toString(), before + 2, journal.size());
        assertTrue(journal.get(before + 1), journal.get(before + 1).startsWith("mAttachment\t"));
        assertTrue(journal.get(before + 1), journal.get(before + 1).contains("filename=\"IMG_0.jpg\">"
            + Base64.getEncoder().encodeToString("JPEGDATA".getBytes()) + "</file>"));
    }

    @Test
    public void workRequestPictureThatCannotBeReadIsReportedAsNotUploaded() throws Exception {
        // Nothing is written at this path, so reading the picture fails and only the message's
        // ending is checked.
        createWithPicture(home.resolve("missing.jpg").toUri().toString());
        String message = (String) Container.eval("#{pageFlowScope.assetTransaction_message}", String.class);
        assertTrue("message: " + message, message.endsWith("The pictures could not be uploaded."));
    }

    /** A new work request of PUMP-01 with the picture at the address, created from its page. */
    private static void createWithPicture(String uri) throws Exception {
        // The same steps as the first case, with a fixed description, run in one console call so
        // createWR runs with the picture already listed.
        console("feature oracle.apps.eam.WorkRequest", "invoke #{bindings.initWorkRequestList.execute}",
                "page createWorkRequest", "invoke #{pageFlowScope.CreateWorkRequestPageBean.setDefaultRequestByDate}",
                "set #{bindings.imageFiletoAdd.inputValue} " + uri, "invoke #{bindings.addImageToList.execute}",
                "set #{pageFlowScope.createWR_assetNumber} PUMP-01", "set #{pageFlowScope.createWR_concatenatedSegments} PUMP",
                "set #{pageFlowScope.createWR_priority} 2", "set #{pageFlowScope.createWR_requestType} 10",
                "set #{bindings.departmentCode.inputValue} MAINT", "set #{pageFlowScope.createWR_requestDescription} Stuck valve",
                "invoke #{pageFlowScope.CreateWorkRequestPageBean.createWR}");
    }

    /**
     * Reads the list as an array and returns each row's meaning property in list order, keeping
     * blanks.
     */
    private static List<Object> meanings(String list) {
        return ((List<?>) List.of((Object[]) Container.eval(list, Object[].class))).stream()
            .map(row -> Container.property(row, "meaning")).collect(java.util.stream.Collectors.toList());
    }
}
