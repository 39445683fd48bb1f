/*
 * Stand-in for the framework's RestServiceAdapterFactory. It also holds the user's Basic
 * credentials, which the console stores at sign-in (setCredentials) and every adapter sends.
 */
package oracle.maf.api.dc.ws.rest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Hands out plain adapters and keeps one shared Basic header; a null user clears it, and a null
 * password counts as empty.
 */
public class RestServiceAdapterFactory {

    private static volatile String authorization;

    public static RestServiceAdapterFactory newFactory() {
        return new RestServiceAdapterFactory();
    }

    public RestServiceAdapter createRestServiceAdapter() {
        return new RestServiceAdapter();
    }

    /** Stores the signed-in user's credentials; null user clears them. */
    public static void setCredentials(String user, String password) {
        authorization = user == null ? null : "Basic " + Base64.getEncoder().encodeToString(
            (user + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
    }

    /** The Authorization header value for the stored credentials ("Basic ..."), or null. */
    public static String getAuthorization() {
        return authorization;
    }
}
