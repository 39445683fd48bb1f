/*
 * Stand-in for the framework's RestServiceAdapter: real HTTP (java.net.HttpURLConnection) to the
 * URL of a named connection of the app's .adf/META-INF/connections.xml, or to the URL of the
 * system property eam.server.url when that is set. Every request carries the stored Basic
 * credentials (RestServiceAdapterFactory.setCredentials), when there are any.
 */
package oracle.maf.api.dc.ws.rest;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.microedition.io.HttpConnection;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RestServiceAdapter {

    private static final String SERVER_URL_PROPERTY = "eam.server.url";
    private static final String CONNECTIONS_FILE = ".adf/META-INF/connections.xml";
    private static Map<String, String> connectionUrls;

    private final Map<String, String> requestProperties = new LinkedHashMap<>();
    private String connectionName;
    private String requestMethod = "GET";
    private String requestURI = "";
    private int retryLimit;
    private volatile int responseStatus;

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public void setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
    }

    /** The path and query, appended to the connection's URL. */
    public void setRequestURI(String requestURI) {
        this.requestURI = requestURI == null ? "" : requestURI;
    }

    /** How often a request that fails to connect is tried again. */
    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void addRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    public void clearRequestProperties() {
        requestProperties.clear();
    }

    /** The HTTP status of the last response, 0 before any. */
    public int getResponseStatus() {
        return responseStatus;
    }

    /** The URL of the named connection. */
    public String getConnectionEndPoint(String name) {
        // When the eam.server.url system property is set and not empty, it is returned for every
        // connection name and connections.xml is not consulted; the framework's adapter reads only
        // connections.xml.
        String override = System.getProperty(SERVER_URL_PROPERTY);
        if (override != null && !override.isEmpty()) {
            return override;
        }
        String url = connectionUrls().get(name);
        if (url == null) {
            throw new IllegalArgumentException("No connection named " + name + " in " + CONNECTIONS_FILE);
        }
        return url;
    }

    /**
     * Sends the request with the body (not for GET) and returns the response body. A status of
     * 400 or more is thrown as an IOException whose message starts with the status code.
     */
    public String send(String requestBody) throws Exception {
        String base = getConnectionEndPoint(connectionName);
        String url = base.endsWith("/") && requestURI.startsWith("/") ? base + requestURI.substring(1)
                                                                      : base + requestURI;
        for (int attempt = 0; ; attempt++) {
            HttpURLConnection conn = open(requestMethod, url, requestProperties);
            try {
                if (requestBody != null && conn.getDoOutput()) {
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(requestBody.getBytes(StandardCharsets.UTF_8));
                    }
                }
                responseStatus = conn.getResponseCode();
            } catch (IOException e) {
                conn.disconnect();
                if (attempt < retryLimit) {
                    continue;
                }
                throw e;
            }
            try {
                InputStream in = responseStatus >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String body = in == null ? "" : new String(readAll(decoded(conn, in)), charset(conn));
                if (responseStatus >= 400) {
                    throw new IOException(responseStatus + " " + conn.getResponseMessage() + " " + body);
                }
                return body;
            } finally {
                conn.disconnect();
            }
        }
    }

    /** An open connection for streaming a request to the URL with the headers. */
    public HttpConnection getHttpConnection(String method, String url, HashMap<String, String> headers)
        throws IOException {
        return new UrlConnection(open(method, url, headers));
    }

    public OutputStream getOutputStream(HttpConnection connection) throws IOException {
        return connection.openOutputStream();
    }

    public InputStream getInputStream(HttpConnection connection) throws IOException {
        return connection.openInputStream();
    }

    public void close(HttpConnection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> headers)
        throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setDoOutput(!"GET".equals(method) && !"DELETE".equals(method) && !"HEAD".equals(method));
        String authorization = RestServiceAdapterFactory.getAuthorization();
        if (authorization != null) {
            conn.setRequestProperty("Authorization", authorization);
        }
        if (headers != null) {
            headers.forEach(conn::setRequestProperty);
        }
        return conn;
    }

    private static InputStream decoded(HttpURLConnection conn, InputStream in) throws IOException {
        return "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? new GZIPInputStream(in) : in;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    private static Charset charset(HttpURLConnection conn) {
        String type = conn.getContentType();
        int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
        if (at >= 0) {
            try {
                return Charset.forName(type.substring(at + 8).split(";")[0].trim().replace("\"", ""));
            } catch (RuntimeException e) {
                // unknown charset: UTF-8 below
            }
        }
        return StandardCharsets.UTF_8;
    }

    /** The urlconnection elements of connections.xml, name to url (prefixes ignored). */
    private static synchronized Map<String, String> connectionUrls() {
        if (connectionUrls == null) {
            Map<String, String> urls = new HashMap<>();
            try (InputStream in = RestServiceAdapter.class.getClassLoader().getResourceAsStream(CONNECTIONS_FILE)) {
                if (in != null) {
                    NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getElementsByTagName("*");
                    for (int i = 0; i < all.getLength(); i++) {
                        Element e = (Element) all.item(i);
                        if (e.getTagName().replaceFirst(".*:", "").equals("urlconnection")) {
                            urls.put(e.getAttribute("name"), e.getAttribute("url"));
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + CONNECTIONS_FILE + ": " + e, e);
            }
            connectionUrls = urls;
        }
        return connectionUrls;
    }

    /** A MIDP HttpConnection over an HttpURLConnection; the response body is un-gzipped. */
    private static class UrlConnection implements HttpConnection {
        private final HttpURLConnection conn;

        UrlConnection(HttpURLConnection conn) {
            this.conn = conn;
        }

        public InputStream openInputStream() throws IOException {
            return decoded(conn, conn.getInputStream());
        }

        public DataInputStream openDataInputStream() throws IOException {
            return new DataInputStream(openInputStream());
        }

        public OutputStream openOutputStream() throws IOException {
            return conn.getOutputStream();
        }

        public DataOutputStream openDataOutputStream() throws IOException {
            return new DataOutputStream(openOutputStream());
        }

        /**
         * The connection is disconnected at once, even while streams taken from it are still open,
         * whereas MIDP's HttpConnection.close keeps the connection open until those streams are
         * closed.
         */
        public void close() {
            conn.disconnect();
        }

        public String getURL() {
            return conn.getURL().toString();
        }

        public String getProtocol() {
            return conn.getURL().getProtocol();
        }

        public String getHost() {
            return conn.getURL().getHost();
        }

        public String getFile() {
            return conn.getURL().getPath();
        }

        public String getRef() {
            return conn.getURL().getRef();
        }

        public String getQuery() {
            return conn.getURL().getQuery();
        }

        /**
         * A URL without an explicit port gives -1 here, from java.net.URL, whereas MIDP's
         * HttpConnection returns the default port (80 for http).
         */
        public int getPort() {
            return conn.getURL().getPort();
        }

        public String getRequestMethod() {
            return conn.getRequestMethod();
        }

        public void setRequestMethod(String method) throws IOException {
            conn.setRequestMethod(method);
        }

        public String getRequestProperty(String key) {
            return conn.getRequestProperty(key);
        }

        /**
         * Once the request has been sent, HttpURLConnection throws IllegalStateException here,
         * whereas MIDP's HttpConnection throws IOException.
         */
        public void setRequestProperty(String key, String value) {
            conn.setRequestProperty(key, value);
        }

        public int getResponseCode() throws IOException {
            return conn.getResponseCode();
        }

        public String getResponseMessage() throws IOException {
            return conn.getResponseMessage();
        }

        public long getExpiration() {
            return conn.getExpiration();
        }

        public long getDate() {
            return conn.getDate();
        }

        public long getLastModified() {
            return conn.getLastModified();
        }

        public String getHeaderField(String name) {
            return conn.getHeaderField(name);
        }

        public int getHeaderFieldInt(String name, int def) {
            return conn.getHeaderFieldInt(name, def);
        }

        public long getHeaderFieldDate(String name, long def) {
            return conn.getHeaderFieldDate(name, def);
        }

        public String getHeaderField(int n) {
            return conn.getHeaderField(n);
        }

        public String getHeaderFieldKey(int n) {
            return conn.getHeaderFieldKey(n);
        }

        public String getType() {
            return conn.getContentType();
        }

        public String getEncoding() {
            return conn.getContentEncoding();
        }

        public long getLength() {
            return conn.getContentLengthLong();
        }
    }
}
