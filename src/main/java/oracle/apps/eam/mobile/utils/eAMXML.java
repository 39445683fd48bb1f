/*
 * Pull-parses an XML string with kXML into instances of a bean class: each child element of the
 * top element becomes a new bean, filled from its sub-elements by matching element names to
 * property names without regard to case. EBSListXMLToListBean expects a "response" root around the
 * top element and returns every bean, while EBSListXMLToBean expects the top element as root and
 * returns only the first. Both share readXMLChildData, which appends to _childNodeList. Only Date,
 * String, Integer, BigInteger and BigDecimal properties are set; other types and unmatched
 * elements are skipped.
 */
package oracle.apps.eam.mobile.utils;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import oracle.adfmf.beans.IntrospectionException;
import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.apps.eam.mobile.user.userPreferences;
import oracle.apps.fnd.mobile.common.util.EBSDateUtility;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class eAMXML {
    private String _xmldoc;
    private String _topElement;
    private String _childElement;
    /**
     * Receives every parsed bean; with the six-argument constructor this is the caller's list, so
     * existing entries are kept and new beans follow them.
     */
    private List _childNodeList;
    private String _timeZone;
    private Class _class;

    /**
     * plist must be a non-null, modifiable list, because parsing appends to it directly.
     */
    public eAMXML(String xmldoc, String topElement, String childElement, 
                  Class pclass, String timeZone, List plist) {
        _xmldoc = xmldoc;
        _topElement = topElement;
        _childElement = childElement;
        _childNodeList = plist;
        _timeZone = timeZone;
        _class = pclass;
    }

    public eAMXML(String xmldoc, String topElement, String childElement, 
                  Class pclass, String timeZone) {
        _xmldoc = xmldoc;
        _topElement = topElement;
        _childElement = childElement;
        _childNodeList = new ArrayList();
        _timeZone = timeZone;
        _class = pclass;
    }

    public Object EBSListXMLToBean() throws XmlPullParserException, 
                                            IOException, 
                                            ClassNotFoundException, 
                                            IntrospectionException, 
                                            InstantiationException, 
                                            IllegalAccessException, 
                                            ParseException, 
                                            InvocationTargetException, 
                                            NoSuchFieldException, 
                                            Exception {
        long millis = System.currentTimeMillis();
        AppLogger.logInfo(userPreferences.class, "EBSListXMLToBean", 
                          ">>>>>> Start");
        KXmlParser parser = new KXmlParser();
        Hashtable descriptorsByName = new Hashtable();
        // Keys are upper-cased property names, so property "assetNumber" matches <AssetNumber> or
        // <ASSETNUMBER> but not <ASSET_NUMBER>.
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(_class).getPropertyDescriptors();
        for (int j = 0; j < descriptors.length; j++) {
            descriptorsByName.put(descriptors[j].getName().toUpperCase(), 
                                  descriptors[j]);
        }
        Reader reader = new StringReader(_xmldoc);
        parser.setInput(reader);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, _topElement);
        // Each pass starts on the next child start tag; reaching an end tag means the top element
        // closed, so an empty top element yields no beans.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            readXMLChildData(parser, descriptorsByName);
        }
        parser.require(XmlPullParser.END_TAG, null, _topElement);
        parser.next();
        parser.require(XmlPullParser.END_DOCUMENT, null, null);
        reader.close();
        Object tmpObject = null;
        // Returns element 0 of the list, which is null-safe for an empty list; with a
        // caller-supplied non-empty list this would be an entry that existed before parsing.
        if (_childNodeList.size() > 0) {
            tmpObject = _childNodeList.get(0);
        }
        AppLogger.logInfo(userPreferences.class, "EBSListXMLToBean", 
                          ">>>>>> End time=" + 
                          (System.currentTimeMillis() - millis));
        return tmpObject;
    }

    public List EBSListXMLToListBean() throws XmlPullParserException, 
                                              IOException, 
                                              ClassNotFoundException, 
                                              IntrospectionException, 
                                              InstantiationException, 
                                              IllegalAccessException, 
                                              ParseException, 
                                              InvocationTargetException, 
                                              NoSuchFieldException, 
                                              Exception {
        long millis = System.currentTimeMillis();
        AppLogger.logInfo(userPreferences.class, "EBSListXMLToListBean", 
                          ">>>>>> Start");
        KXmlParser parser = new KXmlParser();
        Hashtable descriptorsByName = new Hashtable();
        PropertyDescriptor[] descriptors = Introspector.getBeanInfo(_class).getPropertyDescriptors();
        for (int j = 0; j < descriptors.length; j++) {
            descriptorsByName.put(descriptors[j].getName().toUpperCase(), 
                                  descriptors[j]);
        }
        Reader reader = new StringReader(_xmldoc);
        parser.setInput(reader);
        parser.nextTag();
        // The structure must be exactly response > top element > child elements; any other element
        // name, or a sibling after the top element, fails a require with XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, "response");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, _topElement);
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            readXMLChildData(parser, descriptorsByName);
        }
        parser.require(XmlPullParser.END_TAG, null, _topElement);
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, null, "response");
        parser.next();
        parser.require(XmlPullParser.END_DOCUMENT, null, null);
        reader.close();
        AppLogger.logInfo(userPreferences.class, "EBSListXMLToListBean", 
                          ">>>>>> End time=" + 
                          (System.currentTimeMillis() - millis));
        return _childNodeList;
    }

    private void readXMLChildData(KXmlParser parser, 
                                  Hashtable descriptorsByName) throws ClassNotFoundException, 
                                                                      IntrospectionException, 
                                                                      InstantiationException, 
                                                                      IllegalAccessException, 
                                                                      XmlPullParserException, 
                                                                      IOException, 
                                                                      ParseException, 
                                                                      InvocationTargetException, 
                                                                      NoSuchFieldException, 
                                                                      Exception {
        // Every child of the top element must carry the child element name, or parsing stops here.
        parser.require(XmlPullParser.START_TAG, null, _childElement);
        Class datatype;
        PropertyDescriptor descriptor;
        Hashtable tmpValuesHash = new Hashtable();
        // A fresh bean per row; the class needs a public no-argument constructor for newInstance
        // to succeed.
        Object tmpObject = Class.forName(_class.getName()).newInstance();
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            parser.require(XmlPullParser.START_TAG, null, null);
            String name = parser.getName().toUpperCase();
            descriptor = 
                    (PropertyDescriptor)descriptorsByName.get(name); //null when the bean has no property for this element
            // nextText is read even when no property matches, which moves the parser to the end
            // tag; a sub-element that has nested elements makes it throw.
            String text = parser.nextText();
            if (descriptor != null) {
                Method writeMethod = descriptor.getWriteMethod();
                Method readMethod = descriptor.getReadMethod();
                datatype = descriptor.getPropertyType();
                // Empty elements leave the property at whatever value the bean's constructor gave
                // it.
                if (text != null && (!text.equals(""))) {
                    if (datatype == Date.class) {
                        Object[] values = new Object[1];
                        Date value = 
                            EBSDateUtility.EbsDateToIso8601ToDate(text);
                        values[0] = value;
                        writeMethod.invoke(tmpObject, values);
                    } else if (datatype == String.class) {
                        Object[] values = new Object[1];
                        values[0] = text;
                        writeMethod.invoke(tmpObject, values);
                    } else if (datatype == Integer.class) {
                        Object[] values = new Object[1];
                        // Text that is not a whole number, such as "12.5", throws
                        // NumberFormatException and aborts the whole parse, not just this row.
                        Integer value = new Integer(text);
                        values[0] = value;
                        writeMethod.invoke(tmpObject, values);
                    } else if (datatype == BigInteger.class) {
                        Object[] values = new Object[1];
                        BigInteger value = new BigInteger(text);
                        values[0] = value;
                        writeMethod.invoke(tmpObject, values);
                    } else if (datatype == BigDecimal.class) {
                        Object[] values = new Object[1];
                        BigDecimal value = new BigDecimal(text);
                        values[0] = value;
                        writeMethod.invoke(tmpObject, values);
                    }
                }
            }
            parser.require(XmlPullParser.END_TAG, null, parser.getName());
        }
        // The bean is added only after all its sub-elements are read, so a failure midway drops
        // this row but keeps the ones already added.
        _childNodeList.add(tmpObject);
    }
}
