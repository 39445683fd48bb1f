/*
 * Walks a work request's attachments against the "jg-server" fixture. The popup opened from the
 * second work request's details lands on the attachments page, which lists two entries and passes
 * the count back to the calling page. The test then shows a short-text document inline, downloads
 * a file document under the app's attachments folder, uploads a picked picture and checks the
 * journal line the upload wrote. Stopping the server at the end makes a second upload fail, which
 * must set the page's error flag and message.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class AttachmentsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void attachmentsOfAWorkRequestAreListedViewedDownloadedAndAPickedPictureUploaded() throws Exception {
        // setCurrentIndex(1) selects the second work request. The upload below is expected to
        // carry its key WR-502 as pk1_value.
        String out = console("feature oracle.apps.eam.WorkRequest", "invoke #{bindings.initWorkRequestList.execute}",
                             "invoke #{bindings.workRequestsIterator.iterator.setCurrentIndex(1)}", "page wrDetails",
                             "invoke #{pageFlowScope.WorkRequestsPageBean.openPopUp}");
        assertTrue(out, out.endsWith("feature: oracle.apps.eam.Attachments, page: attachments\n"));
        assertEquals(2, Container.eval("#{bindings.attachments.collectionModel.size()}", Integer.class));
        assertEquals("Valve photo", Container.eval("#{bindings.attachments.collectionModel[1].description}", String.class));
        // The listed count is published to application scope as the string "2", not as a number.
        console("invoke #{applicationScope.AttachmentListBean.updateCountInCallingPage}");
        assertEquals("2", Container.eval("#{applicationScope.wrAttachmentsCount}", String.class));

        console("set #{pageFlowScope.documentId} 61", "set #{pageFlowScope.datatypeInternalName} SHORT_TEXT",
                "invoke #{bindings.showDocument.execute}");
        assertEquals("Check the seal first", Container.eval("#{data.AttachmentDC.dataProvider.attachmentText}", String.class));
        out = console("set #{pageFlowScope.documentId} 62", "set #{pageFlowScope.datatypeInternalName} FILE",
                      "set #{pageFlowScope.fileName} valve.jpg", "invoke #{bindings.showDocument.execute}");
        Path downloaded = home.resolve("app").resolve("application").resolve("attachments").resolve("valve.jpg");
        assertTrue(out, out.contains("secureDisplayFileFromJavaBean [file://" + downloaded + "]"));
        // trim() drops trailing whitespace, so only the stored document content is compared.
        assertEquals("<xml><text>Check the seal first</text></xml>", Files.readString(downloaded).trim());

        // The device has no camera; the user picks a picture from the photo library.
        Path picture = Files.write(home.resolve("seal.jpg"), "SEALPICTURE".getBytes());
        // This system property names the file used as the picked picture. It stays set for the
        // rest of the JVM.
        System.setProperty("eam.device.picture", picture.toString());
        console("invoke #{bindings.uploadAttachment.execute}");
        List<String> journal = Files.readAllLines(home.resolve("server").resolve("journal.log"));
        // Exactly one journal line means the upload is the only entry written so far.
        assertEquals(journal.toString(), 1, journal.size());
        assertTrue(journal.get(0), journal.get(0).startsWith("mAttachment\t"));
        assertTrue(journal.get(0), journal.get(0).contains("<category>MISC</category><description>Mobile Upload</description>"
                                                           + "<entity_name>EAM_WORK_REQUESTS</entity_name><pk1_value>WR-502</pk1_value>"));
        // The file name IMG_3.jpg and the Base64 of the picture's bytes must both appear in the
        // file element.
        assertTrue(journal.get(0), journal.get(0).contains("filename=\"IMG_3.jpg\">"
                                                           + Base64.getEncoder().encodeToString("SEALPICTURE".getBytes()) + "</file>"));
        assertEquals(Boolean.FALSE, Container.eval("#{viewScope.ccAttachShowError}", Boolean.class));

        // With the server gone the upload fails and the page shows the common error.
        server.stop();
        console("invoke #{bindings.uploadAttachment.execute}");
        // The same flag that read FALSE after the first upload must now read TRUE.
        assertEquals(Boolean.TRUE, Container.eval("#{viewScope.ccAttachShowError}", Boolean.class));
        assertEquals("An error occurred. Try again.", Container.eval("#{viewScope.ccAttachErrorMessage}", String.class));
    }
}
