/*
 * Drives the app's work request screens against the local business server, then checks what the
 * pages show and what the app posted, read back from the server's request log. The app is started
 * and signed in once for the class, so both tests share one session, one server data folder and
 * one log. The list test asserts exact request counts, so it has to run first, which the name
 * order gives. The second test swaps the server's summary answer for its own run and puts the
 * original back in a finally block.
 */
package container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** In name order: the list case counts the list requests from the start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkRequestsTest extends ConsoleRun {
    @BeforeClass
    public static void start() throws Exception {
        startApp("jg-server", null);
        signIn();
    }

    @Test
    public void listIsPagedSearchedAndAWorkRequestShowsItsSummary() throws Exception {
        console("feature oracle.apps.eam.WorkRequest", "invoke #{bindings.initWorkRequestList.execute}");
        // The first page holds 25 rows; its request posts rangeStart 0 and loadMore N, and the
        // range scan below continues at 25.
        assertEquals(25, Container.eval("#{bindings.workRequests.collectionModel.size()}", Integer.class));
        assertEquals("WR-501-PUMP-01",
                     Container.eval("#{bindings.workRequests.collectionModel[0].workRequestMainInfoInList}", String.class));
        assertEquals(Boolean.TRUE, Container.eval("#{bindings.workRequests.collectionModel[0].isPriorityCritical}", Boolean.class));
        assertEquals(Boolean.FALSE, Container.eval("#{bindings.workRequests.collectionModel[1].isPriorityCritical}", Boolean.class));

        console("invoke #{pageFlowScope.WorkRequestsPageBean.invokeRangeScan}");
        // 27 rows means the range scan appended the two rows its request returned (25 + 2), so
        // index 26 is the last of them.
        assertEquals(27, Container.eval("#{bindings.workRequests.collectionModel.size()}", Integer.class));
        assertEquals("WR-527", Container.eval("#{bindings.workRequests.collectionModel[26].workRequestNumber}", String.class));

        console("set #{bindings.inputSearchString.inputValue} WR-51",
                "invoke #{pageFlowScope.WorkRequestsPageBean.invokeSearch}",
                "invoke #{bindings.workRequestsIterator.iterator.setCurrentIndex(1)}", "page wrDetails",
                "invoke #{bindings.initWorkRequestSummary.execute}");
        // Index 1 of the searched list is the row the summary opens for; the same number turns up
        // in the summary request checked at the end.
        assertEquals("WR-502", Container.eval("#{bindings.workRequestNumber.inputValue}", String.class));
        assertEquals(2, (int) Container.eval("#{applicationScope.wrAttachmentsCount}", Integer.class));
        assertEquals("Seen leaking on Monday", Container.eval("#{pageFlowScope.wrDetails_wrRecentDescHist}", String.class));

        List<String> lists = Files.readAllLines(home.resolve("server").resolve("requests.log")).stream()
            .filter(l -> l.startsWith("EAM_REST_GET_WORK_REQUEST\t")).collect(Collectors.toList());
        // Exactly three list requests, in the order they were appended: the first page, the range
        // scan and the search.
        assertEquals(lists.toString(), 3, lists.size());
        assertTrue(lists.get(0), lists.get(0).contains("<param name=\"loadMore\">N</param><param>204</param>"));
        assertTrue(lists.get(0), lists.get(0).contains("<param>DepartmentWork</param><param></param><param name=\"rangeStart\">0</param>"));
        assertTrue(lists.get(1), lists.get(1).contains("<param name=\"loadMore\">Y</param>"));
        assertTrue(lists.get(1), lists.get(1).contains("<param name=\"rangeStart\">25</param>"));
        // The search starts again at range start 0 with the search text as a parameter, rather
        // than continuing from the 27 rows already loaded.
        assertTrue(lists.get(2), lists.get(2).contains("<param>WR-51</param><param name=\"rangeStart\">0</param>"));
        // The log escapes line breaks in each body, so the summary request sits on one line and a
        // plain contains over the whole file finds it.
        String requests = Files.readString(home.resolve("server").resolve("requests.log"));
        assertTrue(requests, requests.contains("EAM_REST_GET_ENTITY_SUMM_VALS\t<?xml version='1.0' encoding='UTF-8' ?>"
                                               + "<params><param>WORKREQUEST_ATTACHMENTS</param><param>WR-502</param>"));
    }

    @Test
    public void summaryReplyWithASingleRowIsRead() throws Exception {
        // The server parses this file again for every request, so rewriting it changes the next
        // answer without a restart.
        Path summary = home.resolve("server").resolve("EAM_REST_GET_ENTITY_SUMM_VALS.xml");
        String given = Files.readString(summary);
        // A single ResponseVORow carrying the attribute key and value, the shape the summary
        // parser must read when only one value comes back.
        Files.writeString(summary, "<response><status>200</status><ResponseVO><ResponseVORow><ResponseCode>Success</ResponseCode>"
                                   + "<ResponseAttrKey>AttachmentCounts</ResponseAttrKey><ResponseAttrVal>3</ResponseAttrVal>"
                                   + "</ResponseVORow></ResponseVO></response>");
        // The finally restores the original answer even when an assertion fails, so later runs
        // find the shared data file unchanged.
        try {
            console("feature oracle.apps.eam.WorkRequest", "page workRequests", "invoke #{bindings.initWorkRequestList.execute}",
                    "invoke #{bindings.workRequestsIterator.iterator.setCurrentIndex(1)}", "page wrDetails",
                    "invoke #{bindings.initWorkRequestSummary.execute}");
            // 3 comes from the one row's ResponseAttrVal, and Success from its ResponseCode.
            assertEquals(3, Container.eval("#{applicationScope.wrAttachmentsCount}", Integer.class));
            assertEquals("Success", Container.eval("#{pageFlowScope.onlineStatus}", String.class));
        } finally {
            Files.writeString(summary, given);
        }
    }
}
