package oracle.apps.fnd.mobile.common.util;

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
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import oracle.adfmf.beans.IntrospectionException;
import oracle.adfmf.beans.Introspector;
import oracle.adfmf.beans.PropertyDescriptor;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Maps a response shaped <response><top
 * count="n"><row><FIELD>text</FIELD>...</row>...</top></response> into one bean per row. Element
 * names match bean properties case-insensitively.
 */
public class EBSXML {

	private String _xmldoc;
	private String _topElement;
	private String _childElement;
	private Class _class;
	private HashMap<String, List<String>> _attrMap;
	/**
	 * -1 when the top element has no count attribute; set only by EBSListXMLToListBean.
	 */
	private int rowCount;

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * constructor with default attribute mapping
	 * 
	 * @param xmldoc
	 *            xml document to be processed
	 * @param topElement
	 *            topelemnt of the xml
	 * @param childElement
	 *            childelement of the xml
	 * @param pclass
	 *            javabean class to be populated
	 * 
	 */
	public EBSXML(String xmldoc, String topElement, String childElement, Class pclass) {
		this(xmldoc, topElement, childElement, pclass, null);
	}

	/**
	 * constructor with custom attribute mapping
	 * 
	 * @param xmldoc
	 *            xml document to be processed
	 * @param topElement
	 *            topelemnt of the xml
	 * @param childElement
	 *            childelement of the xml
	 * @param pclass
	 *            javabean class to be populated
	 * @param attrMap
	 *            it is a one to Many mapping Hashmap, where the key is the
	 *            element name from EBS and the value is the list of bean
	 *            property names to be set from that element; keys are
	 *            converted to upper case
	 */
	public EBSXML(String xmldoc, String topElement, String childElement, Class pclass, HashMap<String, List<String>> attrMap) {
		this._xmldoc = xmldoc;
		this._topElement = topElement;
		this._childElement = childElement;
		this._class = pclass;
		this._attrMap = attrMap;

		// Rewrites the caller's map in place. The key set is copied first because the map changes
		// inside the loop. If two keys differ only by case, only one list is kept.
		if (attrMap != null && !attrMap.isEmpty()) { // Transform all the keys to 'upper case'
			List<String> keyList = new ArrayList<String>(attrMap.keySet());
			for (String key : keyList) {
				attrMap.put(key.toUpperCase(), attrMap.remove(key));
			}
		}
	}

	/**
	 * Leaves the mapping fields null, so only EBSXMLToError is usable with this instance.
	 */
	public EBSXML(String xmldoc) {
		this._xmldoc = xmldoc;
	}

	/**
	 * Children of <response> must be text-only elements. Every ERROR text is joined with a space,
	 * e.g. "a" and "b" give "a b". Returns null when there is none.
	 */
	public String EBSXMLToError() throws Exception {

		String error = null;
		KXmlParser parser = new KXmlParser();

		Reader reader = new StringReader(_xmldoc);

		parser.setInput(reader);

		parser.nextTag();

		parser.require(XmlPullParser.START_TAG, null, "response");

		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName().toUpperCase();

			String message = parser.nextText();

			if (name.equals("ERROR")) {
				error = (error == null) ? message : error + " " + message;
			}

		}

		parser.require(XmlPullParser.END_TAG, null, "response");
		return error;
	}

	/**
	 * <p>
	 * <b> Process the EBS XML document to the list of appserver bean class
	 * </b>
	 * </p>
	 * <p>
	 * <b>The following types of convertions to appserver types are
	 * supported, user can specify :- </b>
	 * <ol>
	 * <li>String</li>
	 * <li>Integer</li>
	 * <li>BigDecimal</li>
	 * <li>BigInteger</li>
	 * <li>Date</li>
	 * </ol>
	 * </p>
	 * 
	 * @param responseChildren
	 *            to which output of the processed list needs to be adde
	 * @throws NoSuchFieldException
	 * 
	 * 
	 * 
	 */

	public void EBSListXMLToListBean(List responseChildren) throws XmlPullParserException, IOException, ClassNotFoundException,
			IntrospectionException, InstantiationException, IllegalAccessException, ParseException, InvocationTargetException,
			NoSuchFieldException, Exception {
		long millis = System.currentTimeMillis();
		AppLogger.logInfo(getClass(),"EBSListXMLToListBean()", "Start");
		KXmlParser parser = new KXmlParser();
		Hashtable propertiesByName = new Hashtable();
		// Properties are keyed by upper-case name; two names differing only by case keep the last
		// one.
		PropertyDescriptor[] propertyDescriptors = Introspector.getBeanInfo(_class).getPropertyDescriptors();

		// /////////////////////////////////////////////////////////////////////////
		// Index bean properties by upper-case name
		// /////////////////////////////////////////////////////////////////////////
		for (int j = 0; j < propertyDescriptors.length; j++) {
			propertiesByName.put(propertyDescriptors[j].getName().toUpperCase(), propertyDescriptors[j]);
		}

		Reader reader = new StringReader(_xmldoc);

		parser.setInput(reader);

		parser.nextTag();

		parser.require(XmlPullParser.START_TAG, null, "response");

		parser.nextTag();

		parser.require(XmlPullParser.START_TAG, null, _topElement);

		/* Read the rowCount from the 'count' attribute of the top element */
		this.rowCount = -1;
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			if (parser.getAttributeName(i).equalsIgnoreCase("count")) {
				// A non-numeric count throws NumberFormatException.
				this.rowCount = Integer.valueOf(parser.getAttributeValue(i));
			}
		}

		// Each pass consumes one row element; the loop ends on the closing top tag.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			readXMLChildData(parser, propertiesByName, responseChildren);
		}

		parser.require(XmlPullParser.END_TAG, null, _topElement);

		parser.nextTag();
		parser.require(XmlPullParser.END_TAG, null, "response");

		parser.next();
		parser.require(XmlPullParser.END_DOCUMENT, null, null);

		reader.close();
		AppLogger.logInfo(getClass(),"EBSListXMLToListBean()", "End time="+(System.currentTimeMillis() - millis));
	}

	private void readXMLChildData(KXmlParser parser, Hashtable propertiesByName, List children) throws ClassNotFoundException,
			IntrospectionException, InstantiationException, IllegalAccessException, XmlPullParserException, IOException,
			ParseException, InvocationTargetException, NoSuchFieldException, Exception {

		parser.require(XmlPullParser.START_TAG, null, null);

		Hashtable itemMap = new Hashtable();

		// One new bean per row; the class needs an accessible no-argument constructor.
		Object tmpObject = (Class.forName(_class.getName())).newInstance();

		// Read all child elements of one row element
		while (parser.nextTag() != XmlPullParser.END_TAG) {

			parser.require(XmlPullParser.START_TAG, null, null);
			String elementName = parser.getName().toUpperCase();
			// nextText throws if the field element contains nested elements.
			String text = parser.nextText();

			List targetProperties = null;
			/* 'AttributeName to Designation' mapping */
			if (_attrMap != null && _attrMap.containsKey(elementName)) {
				// Fetched from Custom AttriBute Mapping
				// Can be One to Many mapping
				targetProperties = _attrMap.get(elementName);
			} else {
				// Use the same default attrName for Bean Designation
				targetProperties = new ArrayList();
				targetProperties.add(elementName);
			}
			Iterator setMembers = targetProperties.iterator();

			while (setMembers.hasNext()) {
				// Process all Target properties, for respective attributeName
				String name = (String) setMembers.next();
				// Mapped names are upper-cased here to match the property index.
				PropertyDescriptor pd = (PropertyDescriptor) propertiesByName.get(name.toUpperCase());

				// Elements with no matching property are skipped.
				if (pd != null) {
					// Fetch the Method Instance
					Method writeMethod = pd.getWriteMethod();
					Method readMethod = pd.getReadMethod();

					// Processing Property Types
					Class propertyType = pd.getPropertyType();

					// Empty text leaves the property at its bean default, so no null is written.
					if (text != null && !text.equals("")) {
						// Only these five types are filled; properties of any other type, such as
						// int or Long, are left untouched.
						if (propertyType == java.util.Date.class) {

							Date[] values = new Date[1];
							Date value = EBSDateUtility.EbsDateToIso8601ToDate(text);
							values[0] = value;

							// The Object[] cast spreads the one-element array as the setter's
							// arguments.
							writeMethod.invoke(tmpObject, (Object[]) values);
						} else if (propertyType == java.lang.String.class) {

							String[] values = new String[1];
							values[0] = text;
							writeMethod.invoke(tmpObject, (Object[]) values);
						} else if (propertyType == java.lang.Integer.class) {

							Integer[] values = new Integer[1];
							// Non-numeric text throws NumberFormatException and stops the whole
							// list.
							Integer value = new Integer(text);
							values[0] = value;
							writeMethod.invoke(tmpObject, (Object[]) values);
						} else if (propertyType == java.math.BigInteger.class) {

							BigInteger[] values = new BigInteger[1];
							BigInteger value = new BigInteger(text);
							values[0] = value;
							writeMethod.invoke(tmpObject, (Object[]) values);
						} else if (propertyType == java.math.BigDecimal.class) {

							BigDecimal[] values = new BigDecimal[1];
							BigDecimal value = new BigDecimal(text);
							values[0] = value;
							writeMethod.invoke(tmpObject, (Object[]) values);
						}
					}
				}
			} // End of property Loop
			parser.require(XmlPullParser.END_TAG, null, parser.getName());

		}// End-of-Reading XML Elements

		// A row is added only after all its fields are parsed; a failure leaves earlier rows in
		// the list.
		children.add(tmpObject);

	}// End-of-readXMLChildData

}// End-of-Class
