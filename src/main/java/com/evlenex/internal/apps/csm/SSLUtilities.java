/*
 * Builds an SSLContext whose trust managers come from the platform's default trust store and
 * installs its socket factory as the process-wide default of HttpsURLConnection; connections
 * opened earlier, or given their own factory, are not affected.
 */
package com.evlenex.internal.apps.csm;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * HTTPS settings for the app's server connections.
 */
public class SSLUtilities {

    /**
     * Makes every HTTPS connection opened from now on check server certificates against the
     * platform's trusted authorities. The host name check is left to the caller's own verifier.
     */
    public static void trustPlatformHttpsCertificates() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }
}
