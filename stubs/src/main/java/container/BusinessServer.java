/*
 * Stand-in for the business server: the REST functions the app posts to
 * /OA_HTML/RF.jsp?function_id=ID on the connection EBSRestConn. A plain HTTP server on 127.0.0.1
 * that holds no answers of its own; it answers from files in its data folder, written by whoever
 * runs it.
 *
 * Data file: <data folder>/<ID>.xml is the whole answer the app reads for function ID, with all
 * the rows, e.g. <response><WorkOrderResultsVO><WorkOrderResultsVORow><WipEntityId>1</WipEntityId>
 * ...</WorkOrderResultsVORow>...</WorkOrderResultsVO></response>. The rows are the children of the
 * first element (depth first) that has a child whose children are all text-only elements. The
 * answer keeps the request's rows only: from the posted range start (default 0), at most range
 * size rows (default all); both are read from a posted element named rangeStart / rangeSize or
 * carrying name="rangeStart" / name="rangeSize". A count attribute on the list element is set to
 * the number of rows answered. Whitespace between elements and comments are dropped. A request
 * that posts an action element (<action>NAME</action>, as the attachment function's list and view
 * do) is answered from <ID>.<NAME>.xml in place of <ID>.xml when that file exists.
 *
 * Actions: a request to an action function (ACTIONS below, read from the callers) or to a function
 * with no data file is appended to <data folder>/journal.log, one line per request: the function
 * id, a tab, and the posted body with backslash, CR and LF written as \\, \r and \n. With no data
 * file the answer is a success in the shape the caller reads; a new id, where the caller reads
 * one, is 1000000 plus a running number (continued from the journal's lines).
 *
 * Requests: every request to a function, list or action, is also appended to
 * <data folder>/requests.log in the same line format, so that what the app posted can be read.
 */
package container;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BusinessServer {

    /** Answer kinds: ResponseVO rows (EAMRestUtil.invokeOperationRestCall2/3), WOManagerResponseVO
     *  rows (EBSXML), responseCode/responseMsg elements (PlanElementsVO). */
    private enum Kind { RESPONSE_VO, WO_MANAGER, CODE_MSG }

    /** An action's answer: its kind, the attribute key of a new id (or null), the message. */
    private record Action(Kind kind, String idKey, String message) { }

    private static final Map<String, Action> ACTIONS = Map.ofEntries(
            Map.entry("EAM_REST_CREATE_WORKORDER", new Action(Kind.RESPONSE_VO, "WipEntityId", "")),
            Map.entry("EAM_REST_UPDATE_WORKORDER", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_COMPLETE_WORKORDER", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_COMP_UNCOMP_OPERATION", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_CHARGE_TIME", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_SELF_ASSIGN_WORK", new Action(Kind.RESPONSE_VO, null, "EAM_ASSIGN_SUCCESS")),
            Map.entry("EAM_REST_CREATE_WORKREQUEST", new Action(Kind.RESPONSE_VO, "requestId", "")),
            Map.entry("EAM_REST_ISSUE_MATERIAL", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_ASSET_METERREADINGS", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_OFF_SAVE_PREF", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_OFF_ADD_DEL_ASN_PREFS", new Action(Kind.RESPONSE_VO, null, "")),
            Map.entry("EAM_REST_CREATE_WO", new Action(Kind.WO_MANAGER, null, "EAM_WO_UPDATED")),
            Map.entry("EAM_REST_POST_QA_PLAN_RESULTS", new Action(Kind.CODE_MSG, null, "")));

    private static final int ID_BASE = 1000000;
    private static final Pattern FUNCTION_ID = Pattern.compile("[A-Za-z0-9_]+");
    private static final Pattern LEAF = Pattern.compile("<(\\w+)([^<>]*)>([^<]*)</\\1\\s*>");
    private static final Pattern POSTED_ACTION = Pattern.compile("<action>\\s*(\\w+)\\s*</action>");
    private static final Pattern PARAM = Pattern.compile("<param\\b[^<>]*>(.*?)</param\\s*>", Pattern.DOTALL);

    private final HttpServer server;
    private final File dataDir;
    private final File journal;
    private final File requests;
    private int lastId;

    private BusinessServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.journal = new File(dataDir, "journal.log");
        this.requests = new File(dataDir, "requests.log");
        this.lastId = ID_BASE + (journal.isFile() ? Files.readAllLines(journal.toPath()).size() : 0);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handleRoot);
        server.createContext("/OA_HTML/RF.jsp", this::handleFunction);
        server.start();
    }

    /** Starts on the port and data folder of the settings eam.server.port (default 8765; 0 = any
     *  free port) and eam.server.data (default the working folder). */
    public static BusinessServer start() {
        int port = Integer.parseInt(System.getProperty("eam.server.port", "8765"));
        return start(port, new File(System.getProperty("eam.server.data", ".")));
    }

    public static BusinessServer start(int port, File dataDir) {
        try {
            return new BusinessServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The server root answers 200 so that reachability checks of the endpoint pass. */
    private void handleRoot(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        reply(ex, "/".equals(ex.getRequestURI().getPath()) ? 200 : 404, "");
    }

    private void handleFunction(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // No sign-in, session or credentials are checked: any caller that reaches the loopback
        // port gets an answer, unlike the business server's RF.jsp functions, which run only for a
        // signed-in user.
        String id = queryValue(ex.getRequestURI().getRawQuery(), "function_id");
        if (id == null || !FUNCTION_ID.matcher(id).matches()) {
            reply(ex, 400, "<response><status>400</status><error>unknown function</error></response>");
            return;
        }
        try {
            File data = new File(dataDir, id + ".xml");
            Matcher posted = POSTED_ACTION.matcher(body);
            if (posted.find() && new File(dataDir, id + "." + posted.group(1) + ".xml").isFile()) {
                data = new File(dataDir, id + "." + posted.group(1) + ".xml");
            }
            Action action = ACTIONS.get(id);
            append(requests, id, body);
            if (action != null || !data.isFile()) {
                append(journal, id, body);
            }
            String answer;
            if (data.isFile()) {
                answer = listAnswer(data, body);
            } else {
                answer = actionAnswer(action == null ? new Action(Kind.RESPONSE_VO, null, "") : action, body);
            }
            reply(ex, 200, answer);
        } catch (Exception e) {
            reply(ex, 500, "<response><status>500</status><error>" + escape(String.valueOf(e)) + "</error></response>");
        }
    }

    private static void reply(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void append(File file, String id, String body) throws IOException {
        String line = id + "\t" + body.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n")
                + System.lineSeparator();
        Files.writeString(file.toPath(), line, StandardCharsets.UTF_8,
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    // ---- lists

    private static String listAnswer(File data, String body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setIgnoringComments(true);
        Document doc = factory.newDocumentBuilder().parse(data);
        Element root = doc.getDocumentElement();
        dropBlankText(root);
        Element list = findList(root);
        if (list != null) {
            List<Element> rows = new ArrayList<>();
            String rowName = null;
            for (Element c : children(list)) {
                if (rowName == null && isRow(c)) {
                    rowName = c.getTagName();
                }
                if (c.getTagName().equals(rowName)) {
                    rows.add(c);
                }
            }
            // Only rangeStart, rangeSize and an action element shape the answer. Other posted
            // parameters, such as a search text, do not filter the rows the way the business
            // server's query would.
            int start = intParam(body, "rangeStart", 0);
            int size = intParam(body, "rangeSize", 0);
            int end = size > 0 ? start + size : rows.size();
            int kept = 0;
            for (int i = 0; i < rows.size(); i++) {
                if (i < start || i >= end) {
                    list.removeChild(rows.get(i));
                } else {
                    kept++;
                }
            }
            if (list.hasAttribute("count")) {
                list.setAttribute("count", String.valueOf(kept));
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter out = new StringWriter();
        t.transform(new DOMSource(root), new StreamResult(out));
        return out.toString();
    }

    /** The first element, depth first, with a child that is a row. */
    private static Element findList(Element e) {
        for (Element c : children(e)) {
            if (isRow(c)) {
                return e;
            }
        }
        for (Element c : children(e)) {
            Element list = findList(c);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** A row has child elements, all of them text-only. */
    private static boolean isRow(Element e) {
        List<Element> fields = children(e);
        for (Element f : fields) {
            if (!children(f).isEmpty()) {
                return false;
            }
        }
        return !fields.isEmpty();
    }

    private static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** Drops whitespace-only text beside elements (the app's parsers read no text between rows). */
    private static void dropBlankText(Element e) {
        List<Element> elements = children(e);
        if (elements.isEmpty()) {
            return;
        }
        Node n = e.getFirstChild();
        while (n != null) {
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().isBlank()) {
                e.removeChild(n);
            }
            n = next;
        }
        for (Element c : elements) {
            dropBlankText(c);
        }
    }

    /** The text of a posted element named NAME or carrying name="NAME"; the default when absent. */
    private static int intParam(String body, String name, int dflt) {
        Matcher m = LEAF.matcher(body);
        Pattern attr = Pattern.compile("\\bname\\s*=\\s*[\"']" + name + "[\"']");
        while (m.find()) {
            if (m.group(1).equals(name) || attr.matcher(m.group(2)).find()) {
                String text = m.group(3).trim();
                return text.isEmpty() ? dflt : Integer.parseInt(text);
            }
        }
        return dflt;
    }

    // ---- actions

    private String actionAnswer(Action action, String body) {
        switch (action.kind()) {
            case WO_MANAGER:
                return woManagerAnswer(body, action.message());
            case CODE_MSG:
                return "<response><status>200</status><responseCode>Success</responseCode><responseMsg>"
                        + escape(action.message()) + "</responseMsg></response>";
            default:
                StringBuilder row = new StringBuilder("<ResponseCode>Success</ResponseCode><ResponseMsg>")
                        .append(escape(action.message())).append("</ResponseMsg>");
                if (action.idKey() != null) {
                    row.append("<ResponseAttrKey>").append(action.idKey()).append("</ResponseAttrKey><ResponseAttrVal>")
                            .append(++lastId).append("</ResponseAttrVal>");
                }
                return "<response><status>200</status><ResponseVO><ResponseVORow>" + row
                        + "</ResponseVORow></ResponseVO></response>";
        }
    }

    /**
     * One row per posted work order (the JSON in the first param: one work order, or
     * {"workOrders":[...]}), or one per operation of a work order that carries operations:
     * response code 0, the action's message, its wipEntityId (a new id when it has none), and the
     * action type CompleteWorkOrder when completeFlag is Y, else CreateUpdateWorkOrder.
     */
    private String woManagerAnswer(String body, String message) {
        JSONObject posted = new JSONObject();
        Matcher m = PARAM.matcher(body);
        if (m.find()) {
            String text = unescape(m.group(1).trim());
            if (text.startsWith("{")) {
                posted = new JSONObject(text);
            }
        }
        JSONArray orders = optArray(posted, "workOrders");
        if (orders == null) {
            orders = new JSONArray().put(posted);
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject wo = orders.optJSONObject(i);
            if (wo == null) {
                wo = new JSONObject();
            }
            String wipEntityId = optString(wo, "wipEntityId");
            if (wipEntityId.isEmpty()) {
                wipEntityId = String.valueOf(++lastId);
            }
            String actionType = "Y".equals(optString(wo, "completeFlag")) ? "CompleteWorkOrder" : "CreateUpdateWorkOrder";
            String row = "<ResponseCode>0</ResponseCode><ResponseMessage>" + escape(message)
                    + "</ResponseMessage><WipEntityId>"
                    + escape(wipEntityId) + "</WipEntityId><ActionType>" + actionType + "</ActionType>";
            JSONArray ops = optArray(wo, "operations");
            if (ops == null || ops.length() == 0) {
                rows.append("<WOManagerResponseVORow>").append(row).append("</WOManagerResponseVORow>");
            } else {
                for (int j = 0; j < ops.length(); j++) {
                    JSONObject op = ops.optJSONObject(j);
                    String seq = op == null ? "" : optString(op, "operationSeqNumber");
                    rows.append("<WOManagerResponseVORow>").append(row);
                    if (!seq.isEmpty()) {
                        rows.append("<OperationSeqNumber>").append(escape(seq)).append("</OperationSeqNumber>");
                    }
                    rows.append("</WOManagerResponseVORow>");
                }
            }
        }
        return "<response><WOManagerResponseVO>" + rows + "</WOManagerResponseVO></response>";
    }

    /** JSON keys are matched ignoring case (the posted names follow the app's bean properties). */
    private static String key(JSONObject o, String name) {
        for (String k : o.keySet()) {
            if (k.equalsIgnoreCase(name)) {
                return k;
            }
        }
        return name;
    }

    private static String optString(JSONObject o, String name) {
        return o.optString(key(o, name), "").trim();
    }

    private static JSONArray optArray(JSONObject o, String name) {
        return o.optJSONArray(key(o, name));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&");
    }
}
