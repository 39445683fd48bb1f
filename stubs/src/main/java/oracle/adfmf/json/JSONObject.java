/*
 * Stand-in for the framework's JSONObject; hands on to the served org.json package. Nested
 * objects and arrays are kept as the stand-in types, errors are thrown as the stand-in
 * JSONException, and getString gives any value as text.
 */
package oracle.adfmf.json;

public class JSONObject extends org.json.JSONObject {

    public JSONObject() {
        super();
    }

    public JSONObject(String source) throws JSONException {
        super();
        try {
            org.json.JSONObject parsed = new org.json.JSONObject(source);
            for (String key : parsed.keySet()) {
                put(key, parsed.opt(key));
            }
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    /** The value as a stand-in type: org.json objects and arrays are copied, deeply. */
    static Object adopt(Object value) {
        if (value instanceof org.json.JSONObject && !(value instanceof JSONObject)) {
            org.json.JSONObject source = (org.json.JSONObject) value;
            JSONObject copy = new JSONObject();
            for (String key : source.keySet()) {
                copy.put(key, source.opt(key));
            }
            return copy;
        }
        if (value instanceof org.json.JSONArray && !(value instanceof JSONArray)) {
            JSONArray copy = new JSONArray();
            for (Object element : (org.json.JSONArray) value) {
                copy.put(element);
            }
            return copy;
        }
        return value;
    }

    @Override
    public JSONObject put(String key, Object value) throws JSONException {
        try {
            super.put(key, adopt(value));
            return this;
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public Object get(String key) throws JSONException {
        try {
            return super.get(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public String getString(String key) throws JSONException {
        // A JSON null comes back as the text null, not as a null reference.
        return get(key).toString();
    }

    @Override
    public int getInt(String key) throws JSONException {
        try {
            return super.getInt(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONObject getJSONObject(String key) throws JSONException {
        try {
            return (JSONObject) super.getJSONObject(key);
        } catch (org.json.JSONException e) {
            throw JSONException.of(e);
        }
    }

    @Override
    public JSONObject optJSONObject(String key) {
        return (JSONObject) super.optJSONObject(key);
    }

    @Override
    public JSONArray optJSONArray(String key) {
        return (JSONArray) super.optJSONArray(key);
    }
}
