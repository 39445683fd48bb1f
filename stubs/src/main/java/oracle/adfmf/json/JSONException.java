/*
 * Stand-in for the framework's JSONException; hands on to the served org.json package. Every
 * error of the stand-in JSON classes reaches the callers as this type.
 */
package oracle.adfmf.json;

public class JSONException extends org.json.JSONException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    /** The given org.json error as this type. */
    static JSONException of(org.json.JSONException e) {
        return e instanceof JSONException ? (JSONException) e : new JSONException(e);
    }
}
