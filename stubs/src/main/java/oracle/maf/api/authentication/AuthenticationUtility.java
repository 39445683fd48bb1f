/*
 * Stand-in for the framework's AuthenticationUtility: looks up the sign-in platform of a
 * credential store key. The stand-in has one set of credentials, those the console stored at
 * sign-in (RestServiceAdapterFactory.setCredentials).
 */
package oracle.maf.api.authentication;

public class AuthenticationUtility {

    private static final AuthenticationUtility INSTANCE = new AuthenticationUtility();

    public static AuthenticationUtility getInstance() {
        return INSTANCE;
    }

    /**
     * Stub ignores the key that the framework's lookup uses.
     */
    public AuthenticationPlatform lookupByCredentialStoreKey(String credentialStoreKey) {
        return new AuthenticationPlatform();
    }
}
