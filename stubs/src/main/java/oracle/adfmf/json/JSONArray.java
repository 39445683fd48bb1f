/*
 * Stand-in for the framework's JSONArray; hands on to the served org.json package (see
 * JSONObject for what differs).
 */
package oracle.adfmf.json;

public class JSONArray extends org.json.JSONArray {

    /**
     * Only the empty constructor exists here; the framework's class also builds an array from JSON
     * text.
     */
    public JSONArray() {
        super();
    }

    @Override
    public JSONArray put(Object value) {
        super.put(JSONObject.adopt(value));
        return this;
    }

    @Override
    public Object get(int index) throws JSONException {
        try {
            return super.get(index);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public String getString(int index) throws JSONException {
        return get(index).toString();
    }

    @Override
    public JSONObject getJSONObject(int index) throws JSONException {
        try {
            return (JSONObject) super.getJSONObject(index);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }
}
