/*
 * Stores preferences as flat entries of one Properties object, loaded lazily from a file in the
 * application directory and rewritten in full after every change. Each key is a prefix plus a
 * running index from 0, so a multi-valued preference is a gap-free run of entries. Every method
 * that touches the shared store is synchronized on the class. When nothing is stored for a value,
 * the lookup falls back to the app settings in PropertiesUtil.
 */
package oracle.apps.fnd.mobile.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.apps.fnd.mobile.common.db.DAOConstants;

/**
 * Preferences kept on the device across restarts, in the properties file {@value #FILE_NAME} of the
 * application directory, written on every change.
 * <p>
 * A preference belongs to a user (or "GLOBAL"), an application section and a key, and holds a list
 * of values per language; a single value is the first of the list. User names are kept upper-case,
 * so callers may pass them in any case; a missing language means {@link DAOConstants#ENGLISH_LANGUAGE_CODE}.
 * Each value is stored as {@code USER|APP|KEY|LANG|INDEX=value}.
 */
public class PreferenceStore {
    private static final String FILE_NAME = "preferences.properties";

    private static final String SEP = "|";
    private static final String DEFAULT_FEATURE_APP = "CC_LOGIN";
    private static final String DEFAULT_FEATURE_KEY = "DEFAULT_FEATURE";

    /**
     * Cached contents of storeFile. load replaces both fields together whenever the application
     * directory resolves to a different file.
     */
    private static Properties store;
    private static File storeFile;

    public static String getPreference(String user, String app, String key) {
        return getPreference(user, app, key, null);
    }

    /**
     * The stored value, or else the app's own value of the preference (see
     * {@link PropertiesUtil#getPreference}), or null.
     */
    public static synchronized String getPreference(String user, String app, String key, String lang) {
        // Only index 0 is read, so a multi-valued preference yields its first value here.
        String value = load().getProperty(prefix(user, app, key, lang) + 0);
        // The fallback key has no language part, so an app setting applies in every language. The
        // user is upper-cased the same way as in stored keys.
        return value != null ? value : PropertiesUtil.getPreference(normalizeUser(user), app, key);
    }

    public static synchronized String[] getPreferences(String user, String app, String key, String lang) {
        Properties props = load();
        String prefix = prefix(user, app, key, lang);
        List<String> values = new ArrayList<String>();
        // Stops at the first missing index, e.g. entries at 0, 1 and 3 give two values.
        for (int i = 0; props.containsKey(prefix + i); i++) {
            values.add(props.getProperty(prefix + i));
        }
        return values.toArray(new String[values.size()]);
    }

    public static void setPreference(String user, String app, String key, String value) {
        setPreference(user, app, key, value, null);
    }

    /**
     * Stores the value as the only value of the preference; a null value removes it.
     */
    public static void setPreference(String user, String app, String key, String value, String lang) {
        setPreferences(user, app, key, value == null ? new String[0] : new String[] { value }, lang);
    }

    /**
     * Replaces the values of the preference; an empty array removes it.
     */
    public static synchronized void setPreferences(String user, String app, String key, String[] values,
                                                   String lang) {
        Properties props = load();
        String prefix = prefix(user, app, key, lang);
        int i = 0;
        // Removes the existing run from index 0 up to the first missing index, so values from an
        // older, longer list do not linger past a new, shorter one.
        while (props.remove(prefix + i) != null) {
            i++;
        }
        int n = 0;
        // A null array counts as empty. Null entries are skipped without leaving gaps, so ["a",
        // null, "b"] is stored at indexes 0 and 1.
        for (String value : values == null ? new String[0] : values) {
            if (value != null) {
                props.setProperty(prefix + n++, value);
            }
        }
        // Written even when nothing changed. A write failure is only logged, and the in-memory
        // store keeps the change.
        save();
    }

    /**
     * Removes the preference in every language.
     */
    public static synchronized void deleteUserPreference(String user, String app, String key) {
        Properties props = load();
        // The prefix ends with the separator after the key, so every language is matched, but key
        // "A" does not also remove key "AB".
        String prefix = normalizeUser(user) + SEP + app + SEP + key + SEP;
        // The key set is a view of the Properties object, so removeIf deletes the entries from the
        // store itself.
        props.keySet().removeIf(k -> ((String)k).startsWith(prefix));
        save();
    }

    /**
     * The feature the user starts in, as stored by {@link #setDefaultFeature}.
     */
    public static String getDefaultFeature(String user) {
        return getPreference(user, DEFAULT_FEATURE_APP, DEFAULT_FEATURE_KEY);
    }

    public static void setDefaultFeature(String user, String featureId) {
        setPreference(user, DEFAULT_FEATURE_APP, DEFAULT_FEATURE_KEY, featureId);
    }

    private static String prefix(String user, String app, String key, String lang) {
        // Example: user "user1", app "CC_LOGIN", key "DEFAULT_FEATURE" and no language give
        // USER1|CC_LOGIN|DEFAULT_FEATURE| plus ENGLISH_LANGUAGE_CODE plus |, and the index is
        // appended after that.
        return normalizeUser(user) + SEP + app + SEP + key + SEP +
            (lang == null ? DAOConstants.ENGLISH_LANGUAGE_CODE : lang) + SEP;
    }

    private static String normalizeUser(String user) {
        // Locale.US keeps the upper-casing independent of the device locale, which matters for
        // letters such as the Turkish dotted i. A null user becomes "NULL".
        return String.valueOf(user).toUpperCase(Locale.US);
    }

    /**
     * The stored preferences, read again when the application directory has changed.
     */
    private static Properties load() {
        File file = new File(AdfmfJavaUtilities.getDirectoryPathRoot(AdfmfJavaUtilities.ApplicationDirectory),
                             FILE_NAME);
        // Compared with File.equals, so a changed application directory path drops the cache and
        // reads the new file. Changes made to the same file by others are not seen while the path
        // stays the same.
        if (store == null || !file.equals(storeFile)) {
            Properties props = new Properties();
            // A missing file gives an empty store. A read failure is logged rather than thrown, so
            // callers always get a store.
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    props.load(in);
                } catch (IOException e) {
                    AppLogger.logException(PreferenceStore.class, "load", e);
                }
            }
            store = props;
            storeFile = file;
        }
        return store;
    }

    private static void save() {
        // Relies on load having set storeFile and store, which holds because every caller calls
        // load first.
        File dir = storeFile.getParentFile();
        // Creates the application directory if it does not exist yet, so the first write can
        // succeed.
        if (dir != null && !dir.isDirectory()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(storeFile)) {
            // Properties.store rewrites the whole file, starting with the comment line, and
            // escapes keys and values as the properties format needs.
            store.store(out, "preferences");
        } catch (IOException e) {
            AppLogger.logException(PreferenceStore.class, "save", e);
        }
    }
}
