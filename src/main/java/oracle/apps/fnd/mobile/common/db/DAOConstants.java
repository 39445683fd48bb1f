/*
 * Holds one shared constant, the server's English language code, as a static field.
 */
package oracle.apps.fnd.mobile.common.db;

public class DAOConstants {
    /** Language code the server uses for English, the language of values stored without one. */
    public static final String ENGLISH_LANGUAGE_CODE = "US";
}
