/*
 * Stand-in for the framework's XML-to-JSON converter; hands on to the served org.json package.
 */
package oracle.adfmf.json;

public class XML {

    /** The XML text as a JSON object: elements become keys, repeated elements arrays. */
    public static JSONObject toJSONObject(String xml) throws JSONException {
        try {
            return (JSONObject) JSONObject.adopt(org.json.XML.toJSONObject(xml));
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }
}
