// Stand-in for the framework's IntrospectionException.
package oracle.adfmf.beans;

/** A class could not be introspected. */
public class IntrospectionException extends Exception {
    public IntrospectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
