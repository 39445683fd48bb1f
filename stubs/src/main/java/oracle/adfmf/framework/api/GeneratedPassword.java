/*
 * Stand-in for the framework's GeneratedPassword: generated passwords kept under a name in the
 * device's key store, here a properties file in the device folder (getDirectoryPathRoot(2)).
 */
package oracle.adfmf.framework.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.Properties;

public class GeneratedPassword {

    private static final String STORE_FILE = ".generated-passwords.properties";

    /** The password generated earlier under the id, or null when there is none. */
    public static synchronized char[] getPassword(String id) throws IOException {
        String password = load().getProperty(id);
        return password == null ? null : password.toCharArray();
    }

    /**
     * Generates a new random password (the seed text is mixed into the random source), keeps it
     * under the id, replacing any earlier one, and returns it.
     */
    public static synchronized char[] setPassword(String id, String seed) throws IOException {
        SecureRandom random = new SecureRandom();
        if (seed != null) {
            random.setSeed(seed.getBytes(StandardCharsets.UTF_8));
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String password = HexFormat.of().formatHex(bytes);
        Properties store = load();
        store.setProperty(id, password);
        try (OutputStream out = new FileOutputStream(storeFile())) {
            store.store(out, null);
        }
        return password.toCharArray();
    }

    private static Properties load() throws IOException {
        Properties store = new Properties();
        File file = storeFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in);
            }
        }
        return store;
    }

    private static File storeFile() {
        return new File(AdfmfJavaUtilities.getDirectoryPathRoot(2), STORE_FILE);
    }
}
