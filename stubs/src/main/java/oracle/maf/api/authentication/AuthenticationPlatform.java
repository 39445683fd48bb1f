/*
 * Stand-in for the framework's AuthenticationPlatform: the tokens of a signed-in user. The only
 * token is "Authorization", the Basic header value of the credentials the console stored.
 */
package oracle.maf.api.authentication;

import oracle.maf.api.dc.ws.rest.RestServiceAdapterFactory;

public class AuthenticationPlatform {

    /** The named token ("Authorization": "Basic ..."), or null when there is none. */
    public Object getToken(String name) {
        return "Authorization".equalsIgnoreCase(name) ? RestServiceAdapterFactory.getAuthorization() : null;
    }
}
