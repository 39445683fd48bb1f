// Stand-in for the framework's AdfException (written from its callers).
package oracle.adfmf.framework.exception;

/** Unchecked framework exception. */
public class AdfException extends RuntimeException {
    public AdfException(Throwable cause) {
        super(cause);
    }

    /** @param severity the framework's severity name ("ERROR", ...); not kept by the stand-in */
    public AdfException(String message, String severity) {
        super(message);
    }
}
