// Stand-in for the framework's AdfInvocationException (written from its callers).
package oracle.adfmf.framework.exception;

/** Failure of a data control or method invocation. */
public class AdfInvocationException extends AdfException {
    public AdfInvocationException(Throwable cause) {
        super(cause);
    }
}
