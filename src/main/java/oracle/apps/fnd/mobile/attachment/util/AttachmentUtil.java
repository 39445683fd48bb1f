/*
 * Builds XML request bodies for an attachment REST endpoint and sends them over a named REST
 * connection to list, view, download and upload attachments, alongside helpers for device
 * pictures, local file copies, EL values, icons and file URLs. createPostData and
 * createUploadAttachmentPayload produce the XML. invokeRestService sends small bodies whole and
 * returns the reply as a string, while downloadFile and uploadAttachment open a raw HTTP
 * connection so file bytes stream between disk and network. Uploads depend on a marker text in the
 * generated XML: the payload is split around it and the base64 file data is written between the
 * two halves. downloadFile and saveTemporaryFile check caller-supplied names against their target
 * folder before writing.
 */
package oracle.apps.fnd.mobile.attachment.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.el.ValueExpression;
import javax.microedition.io.HttpConnection;

import oracle.adf.model.datacontrols.device.DeviceManager;
import oracle.adf.model.datacontrols.device.DeviceManagerFactory;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.misc.Base64;
import oracle.adfmf.util.BundleFactory;
import oracle.adfmf.util.Utility;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Param;
import oracle.apps.fnd.mobile.common.simpleSearch.parameters.Params;
import oracle.apps.fnd.mobile.common.utils.AppLogger;
import oracle.apps.fnd.mobile.common.utils.AppsUtil;
import oracle.apps.fnd.mobile.common.utils.PreferenceStore;
import oracle.maf.api.dc.ws.rest.RestServiceAdapter;
import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/**
 * This class contains util methods to invoke attachment restful services, 
 * manipulate the web url, handling uri encoding of a local file path.
 */
public class AttachmentUtil {    
    /**
     * Constants that are used application-wide
     */
    private static String CONNECTION_NAME = "EBSRestConn";
    /**
     * Every request in this class goes to this path, relative to the endpoint of CONNECTION_NAME;
     * the XML bodies built here carry an action element that selects the operation.
     */
    private static final String REQUEST_URI ="/OA_HTML/RF.jsp?function_id=mAttachment";

    /**
     * Tag names shared by createPostData and createUploadAttachmentPayload: XML_ELEMENT is the
     * root, and the action and attachment elements are its two children.
     */
    public static final String ACTION_ELEMENT = "action";
    public static final String ATTACHMENT_ELEMENT = "attachment";
    public static final String QUERY_ELEMENT = "query";
    public static final String LIST_ACTION = "list";
    public static final String XML_ELEMENT = "xml";
    
    /**
     * Text put in the file element of the upload payload, where uploadAttachment splits the
     * serialized XML on it. Caller values such as category, description or file name must not
     * contain it, because the split has to yield exactly two parts.
     */
    private static final String FILE_CONTENT_PLACEHOLDER = "FILE_CONTENT_PLACEHOLDER";
    
    /**
     * The file URI without its query string, which camera URIs often carry and new File(URI)
     * refuses.
     */
    private static String withoutQuery(String fileURI) {
        return fileURI.indexOf("?") > 0 ? fileURI.substring(0, fileURI.indexOf("?")) : fileURI;
    }

    /**
     * Lists attachments for the given entity.
     * 
     * @param params
     * @return
     */
    public static String listAttachments(Map<String, String> params) {
        // The list action puts each entry of params with a non-empty value inside an
        // attachment/query element; see createPostData.
        String postData = createPostData(LIST_ACTION, params);
        return invokeRestService("POST", REQUEST_URI, postData);
    }

    /**
     * View the given attachment
     * @param payload
     * @return
     */
    public static String viewAttachment(Object payload) {
        // The payload is sent through its toString, so the caller must pass a complete XML body,
        // for example one made by createPostData.
        return invokeRestService("POST", REQUEST_URI, payload);
    }

    /**
     * Get the text content of an attachment by invoking the EBS Rest WS API
     */
    public static String getTextContent(String documentId) {
        // Builds a view request keyed by attached_document_id; downloadFile sends the same body
        // but streams the reply into a file instead of returning it as text.
        Map<String, String> paramValueMap = new HashMap<>();
        paramValueMap.put("attached_document_id", documentId);
        String postData = createPostData("view", paramValueMap);
        return invokeRestService("POST", REQUEST_URI, postData);
    }
    
    /**
     * Invoke the given attachment REST callout.
     * 
     * @param requestType
     * @param serviceURI
     * @param payload
     */
    private static String invokeRestService(String requestType, String serviceURI,
                                            Object payload) {
        RestServiceAdapter restServiceAdapter = null;
        restServiceAdapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
        // Each call creates its own adapter and clears its request properties before the headers
        // below are set.
        restServiceAdapter.clearRequestProperties();
        restServiceAdapter.setConnectionName(CONNECTION_NAME);
        restServiceAdapter.setRequestMethod(requestType);
        restServiceAdapter.setRetryLimit(0);
        restServiceAdapter.setRequestURI(serviceURI);
        restServiceAdapter.addRequestProperty("Content-Type", "application/xml");
        restServiceAdapter.addRequestProperty("Accept", "application/xml");
        restServiceAdapter.addRequestProperty("Accept-Language", "en-us");
        restServiceAdapter.addRequestProperty("Accept-Encoding", "gzip");
        restServiceAdapter.addRequestProperty("Connection", "keep-alive");
        // Starts as the empty string, so a failed send returns '' rather than null.
        String response = "";
        try {    
            // A null payload throws NullPointerException here, and the catch below also turns that
            // into the empty response.
            response = restServiceAdapter.send(payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Downloads the attachment into the attachments folder and returns the
     * encoded file URL of the saved file, or an empty string on failure.
     * 
     * @param document_id
     * @param fileName
     * @return
     * @throws Exception
     */
    public static String downloadFile(String document_id, String fileName) throws Exception {
        RestServiceAdapter restServiceAdapter = null;
        restServiceAdapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
        HttpConnection connection = null;
        try {
            restServiceAdapter.clearRequestProperties();
            // The absolute URL is built from the connection's endpoint plus REQUEST_URI, so the
            // raw connection reaches the same path that invokeRestService uses.
            String requestEndPoint = restServiceAdapter.getConnectionEndPoint(CONNECTION_NAME);
            String request = requestEndPoint+ REQUEST_URI;        
            //set request properties       
            HashMap<String, String> httpHeadersValue = new HashMap<String, String>();
            httpHeadersValue.put("Content-Type", "application/xml");
            httpHeadersValue.put("Accept-Language", "en-us");
            httpHeadersValue.put("Accept-Encoding", "gzip");
            httpHeadersValue.put("Connection", "keep-alive");
            Map<String, String> paramValueMap = new HashMap<String, String>();
            paramValueMap.put("attached_document_id", document_id);
            String payload  = createPostData("view", paramValueMap);
            // The body is written and its stream closed before getInputStream is called further
            // down, so the whole request goes out before the reply is read.
            connection = restServiceAdapter.getHttpConnection("POST", request, httpHeadersValue);
            OutputStream os = restServiceAdapter.getOutputStream(connection);
            try {
               os.write(Utility.stringToBytes(payload));
                os.flush();
            } catch (Exception e) {
            } finally {
                Utility.closeSilently(os); 
            }
            
            // mkdir creates only the last level, so the parent returned by getDirectoryPathRoot(1)
            // must already exist; if creation fails, opening the output file throws and the outer
            // catch returns ''.
            File attachmentsDir = new File(AdfmfJavaUtilities.getDirectoryPathRoot(1) + "/attachments");
            AppLogger.logError(AttachmentUtil.class, "downloadFile(2)", "attachments folder is "+attachmentsDir);
            if(!attachmentsDir.exists()) {
                try {
                    AppLogger.logError(AttachmentUtil.class, "downloadFile(2)", "creating attachments folder "+attachmentsDir);
                    attachmentsDir.mkdir();
                } catch (SecurityException se) {
                    AppLogger.logError(AttachmentUtil.class, "downloadFile(2)", AppsUtil.message(se));
                }
             }
            
            //read input stream
            InputStream is = restServiceAdapter.getInputStream(connection);
            // fileName comes from the caller and may hold separators or '..'; a name such as
            // 'x/../../y.pdf' would leave the folder, and isInFolder rejects it before any byte is
            // written.
            fileName = attachmentsDir + "/" + fileName;
            AppLogger.logError(AttachmentUtil.class, "downloadFile(2) - File Name", fileName);
            File file = new File(fileName);
            if (!isInFolder(attachmentsDir, file)) {
                // The reply stream is closed before throwing; the outer catch turns the
                // IOException into an empty result, and the finally block still closes the
                // connection.
                Utility.closeSilently(is);
                throw new IOException("Invalid file name");
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                int res =0;
                // Copies one byte per read call until read returns -1, so the whole reply lands in
                // the file.
                while((res = is.read()) != -1) {
                    fos.write(res);
                }
            } finally {
                Utility.closeSilently(is);
                Utility.closeSilently(fos);
            }
            String encFile = getEncodedFileURL(file.getParent(), file.getName());
            AppLogger.logError(AttachmentUtil.class, "downloadFile(2) - Encoded Filename ", encFile);
            return encFile;
        } catch(Exception e) {
            // Any exception inside the try, including a rejected name or a failed open, returns ''
            // instead of propagating, and the finally block still closes the connection.
            return "";
        } finally {
            restServiceAdapter.close(connection);
        }
    }


    /**
     * Checks whether the given file lies inside the given folder.
     */
    private static boolean isInFolder(File folder, File file) throws IOException {
        // Canonical paths resolve '.' and '..' segments, so the comparison is made on the location
        // the file would really have.
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The trailing separator keeps a sibling from matching: with base '/data/attachments',
        // '/data/attachments2/x' fails while '/data/attachments/x' passes, and the folder itself
        // fails because the target must be longer than the prefix.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Generate the payload to invoke the attachment REST callout.
     * 
     * @param action
     * @param valueMap
     * @return
     */
    public static String createPostData(String action, Map<String, String> valueMap) {
        // Produces <xml><action>A</action><attachment>…</attachment></xml>. For A = 'list' the
        // entries sit inside attachment/query, otherwise directly inside attachment; for example
        // action 'view' with {attached_document_id=42} gives
        // <xml><action>view</action><attachment><attached_document_id>42</attached_document_id></attachment></xml>.
        KXmlSerializer serializer = new KXmlSerializer();
        StringWriter writer = new StringWriter();
        Document doc = new Document();
        try {
            // The name passed to createElement is replaced right after by setName, here and for
            // every element below.
            Element root = doc.createElement("", "parent");
            root.setName(XML_ELEMENT);
            //add action tag
            Element actionEle = root.createElement("", "child");            
            actionEle.setName(ACTION_ELEMENT);
            actionEle.addChild(Element.TEXT, action);
            
            root.addChild(Element.ELEMENT, actionEle);
            Element attachmentEle = root.createElement("", "child"); 
           
            attachmentEle.setName(ATTACHMENT_ELEMENT);
            //add query tag
            boolean isQuery = false;
            Element queryEle = null;
            // Only the list action gets the extra query wrapper; every other action puts its
            // values straight under attachment.
            if(LIST_ACTION.equals(action)) {
                 queryEle = attachmentEle.createElement("", "child");
                queryEle.setName(QUERY_ELEMENT);
                isQuery = Boolean.TRUE;
            }
           
            int count = 0;
            // The map's iteration order decides element order, which for a HashMap is not
            // insertion order. Entries for which Utility.isEmpty is true are skipped, and count
            // tracks only the added ones.
            for(String elementName : valueMap.keySet()) {
                String elementValue = valueMap.get(elementName);
                if(!Utility.isEmpty(elementValue)) {
                    Element ele = null;
                     if(isQuery) {
                        ele = queryEle.createElement("","child");
                        ele.setName(elementName);
                        ele.addChild(Element.TEXT, elementValue);
                        // Index count equals the number of children added so far, so each element
                        // is appended and the children follow iteration order.
                        queryEle.addChild(count, Element.ELEMENT, ele);
                    } else {
                        ele = attachmentEle.createElement("", "child");
                        ele.setName(elementName);
                        ele.addChild(Element.TEXT, elementValue);
                        attachmentEle.addChild(count, Element.ELEMENT, ele);
                    }
                    count += 1;
                }
            }
            // The query element is inserted at index 0 only after it has been filled; in that case
            // it is the only child of attachment.
            if(isQuery) 
                attachmentEle.addChild(0, Element.ELEMENT,queryEle);            
            // Index 1 puts attachment after the action element, which is root's only child at this
            // point.
            root.addChild(1, Element.ELEMENT,attachmentEle);
            doc.addChild(0, Element.ELEMENT, root);
            doc.setEncoding("UTF-8");
            serializer.setOutput(writer);
            doc.write(serializer);
            
        } catch (Exception e) {
            // On failure the exception is logged and whatever the writer already holds is
            // returned, which may be an empty or partial document.
            AppLogger.logException(AttachmentUtil.class, "createPostData", e);
        }
        return writer.toString();
    }

    /**
     * Invoke the string EL with the given expression and return the value.
     * 
     * @param expression
     * @return
     */
    public static String getELString(String expression) {
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression(expression, String.class);
        // The expression is resolved against the current EL context, so the value reflects that
        // scope at call time.
        String value = (String)ve.getValue(AdfmfJavaUtilities.getELContext());
        return value;
    }

    /**
     * Invoke the string EL with the given expression and set the given value.
     * 
     * @param expression
     * @param value
     */
    public static void setELString(String expression, String value) {
        ValueExpression ve = AdfmfJavaUtilities.getValueExpression(expression, String.class);
        // Writes through the same EL context; the expression must resolve to a writable property.
        ve.setValue(AdfmfJavaUtilities.getELContext(),value);
    }

    /**
     * Gets the icon to display based on the file extension and data type of the 
     * attachments.
     * 
     * @param fileName
     * @param dataType
     * @return
     */
    public static String getImage(String fileName, String dataType) {
        try {
            // The data type is checked before the name, so web pages and text attachments get
            // their icon even when fileName is null.
            if ("WEB_PAGE".equals(dataType))
                return "/resources/images/web_48.png" ;
            else if ("SHORT_TEXT".equals(dataType) || "LONG_TEXT".equals(dataType))
                return "/resources/images/text_48.png" ;
            
            // Takes the text after the last '.', upper-cased; with no '.' lastIndexOf gives -1, so
            // the whole name is used, and 'README' maps to the generic icon. A null fileName
            // throws, and the catch returns the generic icon.
            String fileExtn = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length() ).toUpperCase();
            if ("DOC".equals(fileExtn) || "DOCX".equals(fileExtn))
                return "/resources/images/worddocument_48.png" ;
            else if ("TXT".equals(fileExtn)) 
                return "/resources/images/text_48.png" ;
            else if ("XLS".equals(fileExtn) || "XLSX".equals(fileExtn))
                return "/resources/images/spreadsheet_48.png" ;
            else if ("PPT".equals(fileExtn) || "PPTX".equals(fileExtn))
                return "/resources/images/powerpoint_48.png" ;
            else if ("PNG".equals(fileExtn) || "JPG".equals(fileExtn) || "JPEG".equals(fileExtn) || "GIF".equals(fileExtn))
                return "/resources/images/image_48.png" ;
            else if ("PDF".equals(fileExtn))
                return "/resources/images/pdf_48.png" ;
            else 
                return "/resources/images/generic_48.png";           
        } catch (Exception e) {
            return "/resources/images/generic_48.png" ;
        }
    }

    /** 
     * @return the localized message from the common bundle
     */
    public static String getCommonLocaleValue(String messageBundleKey, Object... messageBundleArguments) {
        // A missing key makes getString throw MissingResourceException, which is not caught here.
        // MessageFormat fills {0}, {1} and so on from the arguments, so 'Saved {0}' with 'a.pdf'
        // gives 'Saved a.pdf'; single quotes in the bundle text are treated as escapes.
        ResourceBundle rb = BundleFactory.getBundle("oracle.apps.fnd.mobile.common.bundle.EBSCommonBundle");
        String msg = rb.getString(messageBundleKey);
        return MessageFormat.format(msg, messageBundleArguments);        
    }
    
    /**
     * Take a picture(with or without a camera) using the device, and return the URI of
     * the file containing the image.
     * 
     * @param quality
     * @param sourceType
     * @param allowEdit
     * @param targetWidth
     * @param targetHeight
     * @return
     */
    public static String getCameraImageFileURI(int quality, int sourceType, boolean allowEdit,
                                               int targetWidth, int targetHeight) {
        String fileURI = null;
        DeviceManager dm = DeviceManagerFactory.getDeviceManager();
        // The platform string is checked for 'Simulator'; only on a device without that text is
        // the caller's sourceType passed through.
        if(dm.getPlatform().indexOf("Simulator") == -1) {
            fileURI = 
                DeviceManagerFactory.getDeviceManager().getPicture(quality, 1, sourceType, 
                                                                   allowEdit, 0,
                                                                   targetWidth, targetHeight);  
        } else {
            // on a simulator always use source type 0
            fileURI = 
                DeviceManagerFactory.getDeviceManager().getPicture(quality, 1, 0, 
                                                                   allowEdit, 0,
                                                                   targetWidth, targetHeight);            
        }
        // Returns what getPicture returned; the URI can carry a query string, which withoutQuery
        // strips before the other methods here open the file.
        return fileURI;
    }

    /**
     * Form the xml payload to POST to upload image and return the same.
     * 
     * @param category
     * @param description
     * @param entityName
     * @param pk1Value
     * @param fileName
     * @return
     * @throws IOException
     */
    public static String createUploadAttachmentPayload(String category, String description,
                                                       String entityName, String pk1Value,
                                                       String pk2Value, String pk3Value, String pk4Value,
                                                       String pk5Value, String fileName) throws IOException {

        // Writes the create request in a fixed order: data_type, category, description,
        // entity_name, pk1_value, each of pk2_value to pk5_value that is non-null, then file. The
        // file element holds FILE_CONTENT_PLACEHOLDER so uploadAttachment can splice in the
        // encoded data without keeping it in the XML tree.
        KXmlSerializer serializer = new KXmlSerializer();
        StringWriter writer = new StringWriter();
        Document doc = new Document();

        Element root = doc.createElement("", "parent");
        root.setName(XML_ELEMENT);
        Element actionEle = root.createElement("", "child");
        
        actionEle.setName(ACTION_ELEMENT);
        actionEle.addChild(Element.TEXT, "create");

        // Index 0 makes action the first child of root; attachment is added at index 1 at the end.
        root.addChild(0, Element.ELEMENT, actionEle);
        
        Element attachmentEle = root.createElement("", "child");
        attachmentEle.setName(ATTACHMENT_ELEMENT);
        
        Element dataTypeEle = attachmentEle.createElement("", "child");
        dataTypeEle.setName("data_type");
        // Uploads built here always declare data_type FILE.
        dataTypeEle.addChild(Element.TEXT, "FILE");
        attachmentEle.addChild(Element.ELEMENT, dataTypeEle);
        
        Element categoryEle = attachmentEle.createElement("", "child");
        categoryEle.setName("category");
        categoryEle.addChild(Element.TEXT, category);
        attachmentEle.addChild(Element.ELEMENT, categoryEle);
        
        Element descriptionEle = attachmentEle.createElement("", "child");
        descriptionEle.setName("description");
        descriptionEle.addChild(Element.TEXT, description);
        attachmentEle.addChild(Element.ELEMENT, descriptionEle);
        
        Element entityNameEle = attachmentEle.createElement("", "child");
        entityNameEle.setName("entity_name");
        entityNameEle.addChild(Element.TEXT, entityName);

        attachmentEle.addChild(Element.ELEMENT, entityNameEle);
        
        Element pk1ValueEle = attachmentEle.createElement("", "child");
        pk1ValueEle.setName("pk1_value");
        pk1ValueEle.addChild(Element.TEXT, pk1Value);
        attachmentEle.addChild(Element.ELEMENT, pk1ValueEle);
        
        // pk2_value, pk3_value, pk4_value, pk5_value are optional
        if(pk2Value != null) {
            Element pk2ValueEle = attachmentEle.createElement("", "child");
            pk2ValueEle.setName("pk2_value");
            pk2ValueEle.addChild(Element.TEXT, pk2Value);
            attachmentEle.addChild(Element.ELEMENT, pk2ValueEle);
        }
        if (pk3Value  != null) {
            Element pk3ValueEle = attachmentEle.createElement("", "child");
            pk3ValueEle.setName("pk3_value");
            pk3ValueEle.addChild(Element.TEXT, pk3Value);
            attachmentEle.addChild(Element.ELEMENT, pk3ValueEle);
        }
        if (pk4Value  != null) {
            Element pk4ValueEle = attachmentEle.createElement("", "child");
            pk4ValueEle.setName("pk4_value");
            pk4ValueEle.addChild(Element.TEXT, pk4Value);
            attachmentEle.addChild(Element.ELEMENT, pk4ValueEle);
        }
        if (pk5Value != null) {
            Element pk5ValueEle = attachmentEle.createElement("", "child");
            pk5ValueEle.setName("pk5_value");
            pk5ValueEle.addChild(Element.TEXT, pk5Value);
            attachmentEle.addChild(Element.ELEMENT, pk5ValueEle);
        }
        
        //add file element; its content is replaced by the encoded file data when sent
        Element fileEle = attachmentEle.createElement("", "child");
        fileEle.setName("file");
        // These attributes describe the spliced content as base64 text of octet-stream data named
        // fileName.
        fileEle.setAttribute("", "dt:dt", "binary.base64");
        fileEle.setAttribute("", "content-type", "application/octet-stream");
        fileEle.setAttribute("", "filename", fileName);
        fileEle.addChild(Element.TEXT, FILE_CONTENT_PLACEHOLDER);
        attachmentEle.addChild(Element.ELEMENT, fileEle);
        root.addChild(1, Element.ELEMENT, attachmentEle);
        doc.addChild(0, Element.ELEMENT, root);
        doc.setEncoding("UTF-8");
        serializer.setOutput(writer);
        doc.write(serializer);
        return writer.toString();
    }    /**
    *  Converts the image at fileURi to a base64 encoded string.
    *  
    * @param fileURI
    * @return image data in base64 encoded string.
    * @throws FileNotFoundException
    * @throws IOException
    * @throws URISyntaxException
    * 
    * Used only when the UseSunEncoding preference is set to Y.
    */
    @Deprecated
    public static String imageEncodeToBase64(String fileURI) throws FileNotFoundException,
                                                                    IOException, URISyntaxException {
        String imageString = null;
        // The query part is removed first because new File(URI) rejects URIs that carry one; a
        // string still malformed after that throws URISyntaxException to the caller.
        String imagePath = withoutQuery(fileURI);
        URI uri = new URI(imagePath);
        imageString = imageEncodeToBase64(uri);
        return imageString;
    }


    /**
     *  Converts the image at imageURi to a base64 encoded string.
     * 
     * @param imageURI
     * @return the base 64 encded string.
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static String imageEncodeToBase64(URI imageURI) throws FileNotFoundException,
                                                                   IOException {
        String imageString = null;
        // new File(URI) needs an absolute, hierarchical file: URI and throws
        // IllegalArgumentException for anything else.
        File file = new File(imageURI);
        FileInputStream fis = new FileInputStream(file);
        // The whole file is held in memory as raw bytes and again as base64 text about four thirds
        // that size, so a 3 MB photo yields about 4 MB of text.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int readNum;
        while ((readNum = fis.read(buf)) != -1) {
            bos.write(buf, 0, readNum);
        }
        byte[] bytes = bos.toByteArray();
        imageString = new String(Base64.encode(bytes), "UTF-8");
        return imageString;
    }
    
    /**
     * Copy the file to a local directory and return its file URI.
     * 
     * @param fileURI
     * @param fileName
     * @return
     */
    public static String saveTemporaryFile(String fileURI, String fileName) {
        String imagePath = withoutQuery(fileURI);
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // The query part is stripped first so the URI constructor and new File accept camera
            // URIs.
            File fileIn = new File(new URI(imagePath));
            fis = new FileInputStream(fileIn);
            // The copy goes under getDirectoryPathRoot(0) with the caller's name, and isInFolder
            // rejects names that climb out of that root.
            String filefullpath =
                AdfmfJavaUtilities.getDirectoryPathRoot(0) +
                "/" + fileName;
            File fileOut = new File(filefullpath);
            if (!isInFolder(new File(AdfmfJavaUtilities.getDirectoryPathRoot(0)), fileOut)) {
                throw new IOException("Invalid file name");
            }
            fos = new FileOutputStream(fileOut);
            int res = 0;
            byte data[] = new byte[1024];
            // Copies in 1024-byte chunks until read returns a non-positive count, so memory use
            // stays flat whatever the file size.
            while((res = fis.read(data)) > 0) {
                fos.write(data, 0, res);                    
            }            
            // The multi-argument URI constructor percent-encodes characters such as spaces in the
            // path, so a name 'my pic.jpg' appears as 'my%20pic.jpg'.
            return new URI("file", "", filefullpath, null).toString();
        } catch(Exception e) {
            // Any failure, including a rejected name or an unreadable source, returns null; the
            // finally block closes both streams either way.
            return null;
        } finally {
            Utility.closeSilently(fis);
            Utility.closeSilently(fos);
        }
    }
    
    /**
     * Uploads an attachment to EBS and return the postdata from EBS, making
     * use of the Rest service adapter helper.
     * 
     * By default the Java 8 Base64 streaming encoder is used, unless the
     * per-user preference UseSunEncoding is set to Y.
     * 
     * @param category
     * @param description
     * @param fileURI
     * @param fileName
     * @param entityName
     * @param pk1Value
     * @param pk2Value
     * @param pk3Value
     * @param pk4Value
     * @param pk5Value
     * @return
     * @throws Exception
     */
    public static String uploadAttachment(String category, String description,
                                          String fileURI, 
                                          String fileName, String entityName, String pk1Value,
                                          String pk2Value, String pk3Value, String pk4Value,
                                          String pk5Value) throws Exception {
        String imagePath = fileURI;
        String response = "";
        //get the xml template
        String payload = null;        
        payload = createUploadAttachmentPayload(category, description, entityName, pk1Value, pk2Value, 
                                 pk3Value, pk4Value, pk5Value, fileName);

        // split takes a regular expression; the marker has no special characters, so it matches
        // literally. parts[0] ends where the file element's content begins, and parts[1] starts at
        // its closing tag.
        String[] parts = payload.split(FILE_CONTENT_PLACEHOLDER);

        RestServiceAdapter restServiceAdapter = null;
        restServiceAdapter = RestServiceAdapterFactory.newFactory().createRestServiceAdapter();
        HttpConnection connection = null;
        OutputStream conn_os = null;
        OutputStream encodedOS = null;
        
        try {
            restServiceAdapter.clearRequestProperties();
            String requestEndPoint = restServiceAdapter.getConnectionEndPoint(CONNECTION_NAME);
            String request = requestEndPoint + REQUEST_URI;
            //set request properties      
            HashMap<String, String> httpHeadersValue = new HashMap<String, String>();
            httpHeadersValue.put("Content-Type", "application/xml");
            httpHeadersValue.put("Accept-Language", "en-us");
            httpHeadersValue.put("Accept-Encoding", "gzip");
            httpHeadersValue.put("Connection", "keep-alive");
            connection =
                    restServiceAdapter.getHttpConnection("POST", request, httpHeadersValue);
            // Once this stream is open, the order head, encoded file, tail must hold, because the
            // bytes form one XML document on the wire.
            conn_os = restServiceAdapter.getOutputStream(connection);
            // Part 1 - write out everything up to the file content placeholder.
            // This writes out the first part of the payload which all in text before the
            // actual file data.
            conn_os.write(parts[0].getBytes(Charset.forName("UTF-8")));
            
            // Check whether to use SUN or JDK 8 encoder
            String userName = (String)AdfmfJavaUtilities.getELValue("#{securityContext.userName}");
            // With no signed-in user name the method returns null after the head has gone out; the
            // finally block still closes the streams and the connection.
            if (userName == null) {
              return null;
            }
            userName = userName.toLowerCase(Locale.US);
            // The lookup uses the lower-cased user name, the 'EAM' group and the UseSunEncoding
            // key; a missing value or anything other than Y (any case) selects the streaming
            // branch.
            String useSunEncoding = PreferenceStore.getPreference(userName, "EAM", "UseSunEncoding");
            if (useSunEncoding !=null && useSunEncoding.equalsIgnoreCase("Y")) {
              AppLogger.logInfo(AttachmentUtil.class, "uploadAttachment()", "Using Sun encoder");
              // Take entire file and base 64 encode. This uses temporary buffers
              // which can grow very large for a large file.
              String image = imageEncodeToBase64(imagePath);
              conn_os.write(image.getBytes(Charset.forName("UTF-8")));
              AppLogger.logInfo(AttachmentUtil.class, "uploadAttachment()", "aprox file size ="+image.length());
            } else {
              // Use JDK-8 encoder
              AppLogger.logInfo(AttachmentUtil.class, "uploadAttachment()", "Using java encoder/streaming");
                // encodedOS wraps conn_os, so bytes written to it reach the connection already
                // base64-encoded. parts[0], written to conn_os directly above, stays plain text.
                // Closing it writes the last group and its padding but leaves conn_os open.
                encodedOS = java.util.Base64.getEncoder().wrap(new java.io.FilterOutputStream(conn_os) {
                    @Override
                    public void write(byte[] b, int off, int len) throws IOException {
                        // Passes each chunk through whole, since FilterOutputStream's inherited
                        // version writes arrays one byte at a time.
                        out.write(b, off, len);
                    }

                    // Because this close does nothing, the later closeSilently(encodedOS) in the
                    // finally block also leaves conn_os to its own close call.
                    @Override
                    public void close() {
                    }
                });
                
                FileInputStream fis   = null;
                int             size  = 0;
                try {
                    File fileIn  = new File(new URI(withoutQuery(imagePath)));
                    fis          = new FileInputStream(fileIn);
                    int res      = 0;
                    byte data[]  = new byte[1024];
                    // Each chunk goes straight into the encoder, so memory stays bounded; size
                    // counts raw bytes, not base64 output, so 3000 bytes read send about 4000
                    // characters.
                    while((res = fis.read(data)) > 0) {
                        size    += res;
                        encodedOS.write(data, 0, res);
                    }
                } catch(Exception e) {
                    AppLogger.logException(AttachmentUtil.class, "uploadAttachment(1)", e);
                    throw e;
                } finally {
                    Utility.closeSilently(fis);
                }
                AppLogger.logInfo(AttachmentUtil.class, "uploadAttachment()", "aprox file size ="+size);
                // Must run before parts[1] is written: the encoder holds up to two trailing bytes
                // until closed. A 1024-byte file gives 341 full 3-byte groups plus 1 byte, which
                // close writes as four characters ending in '==', for 1368 in all.
                encodedOS.close();
            }

            // Part 2 - write the last part with the rest of the payload.
            conn_os.write(parts[1].getBytes(Charset.forName("UTF-8")));
            conn_os.flush();

            //read the response
            InputStream is = restServiceAdapter.getInputStream(connection);
            try {
                int res = 0;
                byte data[] = new byte[1024];
                // The reply is collected into a String chunk by chunk until read returns a
                // non-positive count.
                while ((res = is.read(data)) > 0)
                    response += new String(data, 0, res, "UTF-8");

            } catch (Exception e) {
                AppLogger.logException(AttachmentUtil.class, "uploadAttachment(2)", e);
                throw e;
            } finally {
                Utility.closeSilently(is);
            }
        } catch (Exception e) {
            // Errors are logged at each level and rethrown, so callers see the original exception;
            // the finally block still closes encodedOS, conn_os and the connection.
            AppLogger.logException(AttachmentUtil.class, "uploadAttachment(3)", e);
            throw e;
        } finally {
            Utility.closeSilently(encodedOS);
            Utility.closeSilently(conn_os);
            restServiceAdapter.close(connection);
        }
        return response;
    }
    
    /**
     * Set the title and other details required to render the page.
     * 
     * @param title
     * @param enableUpload
     * @param entityName
     * @param pk1Value
     */
    public static void setAttachmentListQueryProperties(String title, Boolean enableUpload,
                                               String entityName, String pk1Value,String pk2Value, String pk3Value, String pk4Value, String pk5Value, int quality,
                                               boolean allowEdit, int targetWidth, int targetHeight,
                                               String category, String description) {
        // Stores the page settings as strings in application scope, so they outlive this call and
        // can be read by later EL expressions; booleans and ints become their text, for example
        // quality 50 becomes '50'.
        AppLogger.logInfo(AttachmentUtil.class, "setAttachmentListQueryProperties()", "Input params:{Title ="+title+", Entity = "+entityName+", Pk1 = "+pk1Value+", Pk2 = "+pk2Value+", Pk3 = "+pk3Value+ ", Pk4 = "+pk4Value+ ", Pk5 = "+pk5Value+ " }");
        AppsUtil.setELString("#{applicationScope.txnTitle}", title);
        // A null enableUpload is stored as the text 'null'.
        AppsUtil.setELString("#{applicationScope.ccAttachEnableUpload}", "" + enableUpload);
        AppsUtil.setELString("#{applicationScope.entityName}", entityName);
        AppsUtil.setELString("#{applicationScope.pk1value}", pk1Value);
        AppsUtil.setELString("#{applicationScope.pk2value}", pk2Value);
        // Readers of these values must use these exact keys: pk1value and pk2value have no
        // underscore, while pk3_value to pk5_value do.
        AppsUtil.setELString("#{applicationScope.pk3_value}", pk3Value);
        AppsUtil.setELString("#{applicationScope.pk4_value}", pk4Value);
        AppsUtil.setELString("#{applicationScope.pk5_value}", pk5Value);
        AppsUtil.setELString("#{applicationScope.ccAttachQuality}", "" + quality);
        AppsUtil.setELString("#{applicationScope.ccAttachAllowEdit}", "" + allowEdit);
        AppsUtil.setELString("#{applicationScope.ccAttachTargetWidth}", "" + targetWidth);
        AppsUtil.setELString("#{applicationScope.ccAttachTargetHeight}", "" + targetHeight);
        AppsUtil.setELString("#{applicationScope.ccAttachDescription}", description);
        AppsUtil.setELString("#{applicationScope.ccAttachCategory}", category);
    }
    
    /**
     * Builds a positional Params list instead of XML, in this order: FILE, category, description,
     * entity, pk1, pk2, base64 content, 'binary.base64', 'application/octet-stream', file name;
     * the returned text comes from Params.toString.
     */
    public static String createUploadAttachmentPayloadOffline(String category, String description,
                                                       String fileURI, String fileName,
                                                       String entityName, String pk1Value, String pk2Value) throws Exception{

        Param param1 = new Param("FILE");
        Param param2 = new Param(category);
        Param param3 = new Param(description);
        Param param4 = new Param(entityName);
        
        Params params = new Params();
        params.addParam(param1);
        params.addParam(param2);
        params.addParam(param3);
        params.addParam(param4);    
        
        Param param5 = null;    
        // A null pk1Value becomes the text PLACE_HOLDER, and a null pk2Value becomes an empty
        // parameter, so the list keeps its positions.
        if (pk1Value == null) {
            param5 = new Param("PLACE_HOLDER");
        } else {
            param5 = new Param(pk1Value);
        }
        
        params.addParam(param5);
            
        Param param6 = null;
        if (pk2Value == null) {
            param6 = new Param("");
        } else {
            param6 = new Param(pk2Value);
        }
        params.addParam(param6);

        // A malformed URI throws out of the method.
        File origFile = new File(new URI(withoutQuery(fileURI)));

        String encoded64 = "";
        try {
            FileInputStream fileInputStreamReader =  new FileInputStream(origFile);
            // The buffer is sized to the file length, so the whole file and its base64 text are
            // both held in memory.
            byte[] bytes = new byte[(int)origFile.length()];
            fileInputStreamReader.read(bytes);
            // Base64 output is ASCII, so decoding it as UTF8 gives the same characters.
            encoded64 = new String(java.util.Base64.getEncoder().encode(bytes), "UTF8");
        } catch (FileNotFoundException e) {          
            // If the file cannot be opened or read, the stack trace is printed and the content
            // parameter stays empty.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }      
        Param param7 = new Param(encoded64);
        Param param8 = new Param("binary.base64");
        Param param9 = new Param("application/octet-stream");
        Param param10 = new Param(fileName);
        
        params.addParam(param7);    
        params.addParam(param8);    
        params.addParam(param9);    
        params.addParam(param10);
        
        return params.toString();
    }

    public static String getEncodedFileURL(String path, String name) {
        StringBuffer strBuf = new StringBuffer();
        try {
            String name1 = URLEncoder.encode(name, Charset.defaultCharset().toString());
            String filePath="file://"+path+"/"+name1;
            {
                String replacedString =" ";
                String replacement="%20";
                
                int i=0;
                int j=0;
                
                
                // Pass 1 copies each segment between spaces and appends %20 for each match; j
                // marks the start of the next segment not yet copied.
                i = filePath.indexOf(replacedString, i);
                
                
                
                while(i!=-1){
                    strBuf.append (filePath.substring(j, i)).append(replacement);
                    // Because each match is one character long, the next segment starts one past
                    // it.
                    j=i+1;
                                            
                    i=filePath.indexOf(replacedString, i+replacedString.length());
                    
                }
                
                // append the remainder of the string
                strBuf.append (filePath.substring(j, filePath.length()));
        }
            // The output of pass 1 becomes the input of pass 2, and the buffer is reset for it.
            filePath = strBuf.toString();
            strBuf = new StringBuffer ();

            {
                String replacedString ="+";
                String replacement="%20";
                
                int i=0;
                int j=0;
                
                
                // Pass 2 repeats the same scan for '+', which at this point comes only from
                // URLEncoder's space encoding or from the path.
                i = filePath.indexOf(replacedString, i);
                
                
                
                while(i!=-1){
                    strBuf.append (filePath.substring(j, i)).append(replacement);
                    j=i+1;
                                            
                    i=filePath.indexOf(replacedString, i+replacedString.length());
                    
                }
                
                // append the remainder of the string
                strBuf.append (filePath.substring(j, filePath.length()));
        }
        } catch (Exception uee) {
            // If encoding throws, the raw path and name are returned without any encoding.
            return "file://"+path+"/"+name;
        }
    return strBuf.toString();
}
}
