/*
 * Stand-in for the framework's Base64 encoder; hands on to java.util.Base64.
 */
package oracle.adfmf.misc;

public class Base64 {

    /** The bytes in Base64 (standard alphabet, no line breaks). */
    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }
}
