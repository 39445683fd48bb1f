/*
 * Each public read builds a fresh KXmlParser over the stored reply string, so getAttachmentList
 * and getAttachmentText can be called repeatedly and in any order. The list walk hands each
 * attachment start tag to readAttachment. That method consumes everything up to the matching end
 * tag, reads each direct child through readLeafText, and maps its normalized name through
 * setProperty. The walk then goes on after that end tag, so an attachment element nested inside
 * another one is never visited on its own.
 */
package oracle.apps.fnd.mobile.attachment.util;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.mobile.attachment.entity.Attachment;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the attachment service's XML reply. A list reply holds one attachment element per
 * attachment, wherever it sits, e.g.
 * <xml><attachments><attachment><document_id>12</document_id><file_name>a.pdf</file_name>...
 * </attachment></attachments></xml>. Its text-only children fill the Attachment property of the
 * same name, matched ignoring case and underscores (document_id, description,
 * datatype_internal_name, file_name, url); other children are skipped. A view reply carries the
 * content in a text or url element.
 */
public class AttachmentParser {
    private static final String ATTACHMENT_ELEMENT = "attachment";

    /**
     * This holds the reply text, never null or blank after construction, and is kept so that each
     * read can parse from the beginning.
     */
    private String response;

    /**
     * Throws when the reply is empty.
     */
    public AttachmentParser(String response) throws XmlPullParserException {
        // A null or whitespace-only reply fails here rather than later inside the pull parser.
        if (response == null || response.trim().isEmpty()) {
            throw new XmlPullParserException("Empty attachment response");
        }
        this.response = response;
    }

    public List<Attachment> getAttachmentList() throws XmlPullParserException, IOException {
        List<Attachment> attachments = new ArrayList<Attachment>();
        XmlPullParser parser = newParser();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            // Matching ignores case, so an element named Attachment also counts.
            if (event == XmlPullParser.START_TAG &&
                ATTACHMENT_ELEMENT.equalsIgnoreCase(parser.getName())) {
                Attachment attachment = readAttachment(parser);
                // Elements with no recognized child are dropped; for example,
                // <attachment><id>5</id></attachment> adds nothing, because "id" maps to no
                // property.
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
            event = parser.next();
        }
        return attachments;
    }

    /**
     * Returns the text of the first element with this name, or null when there is none.
     */
    public String getAttachmentText(String tag) throws XmlPullParserException, IOException {
        XmlPullParser parser = newParser();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && tag.equalsIgnoreCase(parser.getName())) {
                // Only the first match is returned. nextText gives the text only when the element
                // holds no child elements; otherwise the pull parser throws.
                return parser.nextText();
            }
            event = parser.next();
        }
        // When no element anywhere has the name, the result is null, not an empty string.
        return null;
    }

    private XmlPullParser newParser() throws XmlPullParserException {
        KXmlParser parser = new KXmlParser();
        parser.setInput(new StringReader(response));
        return parser;
    }

    /**
     * Reads one attachment element up to its end tag. Returns null when none of its children is
     * an attachment property, as in an echoed query.
     */
    private Attachment readAttachment(XmlPullParser parser) throws XmlPullParserException,
                                                                   IOException {
        Attachment attachment = new Attachment();
        boolean filled = false;
        // This is the depth of the attachment start tag; its end tag reports the same depth, and
        // its direct children report depth + 1.
        int depth = parser.getDepth();
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            // Only direct children are read. readLeafText consumes each child's whole subtree and
            // leaves the parser on that child's end tag, so the next() below moves on to the
            // following sibling.
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
                // Normalizing the name this way turns file_name, FileName and FILE_NAME all into
                // filename.
                String name = parser.getName().replace("_", "").toLowerCase();
                String text = readLeafText(parser);
                // A child with its own child elements gives null and sets nothing. An empty leaf
                // such as <url/> gives "" and still sets the property.
                if (text != null) {
                    // Once any property has been set, |= keeps filled true, and a later unknown
                    // child does not reset it. A repeated child overwrites the earlier value, so
                    // the last one wins.
                    filled |= setProperty(attachment, name, text);
                }
            }
            event = parser.next();
        }
        return filled ? attachment : null;
    }

    /**
     * Returns the element's text, or null after skipping an element that has child elements. The
     * parser is left on the element's end tag.
     */
    private String readLeafText(XmlPullParser parser) throws XmlPullParserException, IOException {
        // This is the depth of the child's start tag, which the loop below matches against its end
        // tag.
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        boolean leaf = true;
        int event = parser.next();
        while (!(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG) {
                leaf = false;
            } else if (event == XmlPullParser.TEXT && parser.getDepth() == depth) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        // Whitespace is kept as it is; for example, <file_name> a.pdf </file_name> gives " a.pdf
        // ".
        return leaf ? text.toString() : null;
    }

    private boolean setProperty(Attachment attachment, String name, String text) {
        // The cases are the normalized names from readAttachment, and true tells the caller that a
        // property was set.
        switch (name) {
        case "documentid":
            attachment.setDocumentId(text);
            return true;
        case "description":
            attachment.setDescription(text);
            return true;
        case "datatypeinternalname":
            attachment.setDatatypeInternalName(text);
            return true;
        case "filename":
            attachment.setFileName(text);
            return true;
        case "url":
            attachment.setUrl(text);
            return true;
        default:
            return false;
        }
    }
}
