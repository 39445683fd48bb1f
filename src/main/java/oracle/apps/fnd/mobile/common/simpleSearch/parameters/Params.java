/*
 * Builds the XML body of a request from Param objects kept in the order added. Named params can be
 * looked up and updated in place, for example to move the rangeStart value from page to page. The
 * package-private escape is shared by every element class of the package, so all text and
 * attribute values are escaped in one place.
 */
package oracle.apps.fnd.mobile.common.simpleSearch.parameters;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of one REST request. toString() gives the XML request body, one param element
 * per Param in the order added, e.g.
 * <?xml version='1.0' encoding='UTF-8' ?><params><param>204</param><param name="rangeStart">0</param></params>.
 * Unnamed params are read by position, named ones by name.
 */
public class Params {
    /**
     * Names of the paging and sort params, to be given to Param(name, value) and read or changed
     * with getParamValue and updateParam.
     */
    public static final String RANGE_START_PARAM_NAME = "rangeStart";
    public static final String RANGE_SIZE_PARAM_NAME = "rangeSize";
    public static final String LOAD_MORE_PARAM_NAME = "loadMore";
    public static final String ORDER_BY_ATTRIBUTE_PARAM_NAME = "orderByAttribute";
    public static final String ORDER_BY_DIRECTION_PARAM_NAME = "orderByDirection";

    private List<Param> params = new ArrayList<Param>();

    public void addParam(Param param) {
        params.add(param);
    }

    /**
     * Returns the value of the first param with this name, or null when there is none.
     */
    public String getParamValue(String name) {
        // Unnamed params never match, so a positional value cannot be read or changed by name.
        Param param = findParam(name);
        return param == null ? null : param.getValue();
    }

    /**
     * Sets the value of the first param with this name. A name not present is ignored.
     */
    public void updateParam(String name, String value) {
        Param param = findParam(name);
        // With duplicate names only the first match changes. A new param has to be added with
        // addParam.
        if (param != null) {
            param.setValue(value);
        }
    }

    private Param findParam(String name) {
        for (Param param : params) {
            // Names are compared exactly and case-sensitively. A null name argument matches
            // nothing, because equals(null) is false.
            if (param.getName() != null && param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8' ?><params>");
        for (Param param : params) {
            xml.append(param.toString());
        }
        return xml.append("</params>").toString();
    }

    /**
     * Escapes text for XML element content or a double-quoted attribute; null gives "".
     */
    static String escape(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Apostrophes pass through unchanged, so the output suits content and double-quoted
            // attributes, which every toString in this package uses. Example: a<b & "c" becomes
            // a&lt;b &amp; &quot;c&quot;.
            switch (c) {
            case '&':
                out.append("&amp;");
                break;
            case '<':
                out.append("&lt;");
                break;
            case '>':
                out.append("&gt;");
                break;
            case '"':
                out.append("&quot;");
                break;
            default:
                out.append(c);
            }
        }
        return out.toString();
    }
}
