// Stand-in for the framework's AdfmfJavaUtilities (written from its callers).
// The work is done by the container stand-in (package container).
package oracle.adfmf.framework.api;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.el.ELContext;
import javax.el.MethodExpression;
import javax.el.ValueExpression;

import container.Container;

import oracle.adfmf.framework.exception.AdfInvocationException;

/** EL, data controls, bundles, folders and the current feature, as the app's Java sees them. */
public final class AdfmfJavaUtilities {
    /** getDirectoryPathRoot: the application's own folder. */
    public static final int ApplicationDirectory = 1;

    private AdfmfJavaUtilities() {
    }

    public static ELContext getELContext() {
        return Container.elContext();
    }

    public static ValueExpression getValueExpression(String expression, Class<?> expectedType) {
        return Container.FACTORY.createValueExpression(getELContext(), expression, expectedType);
    }

    public static MethodExpression getMethodExpression(String expression, Class<?> returnType,
                                                       Class<?>[] parameterTypes) {
        return Container.FACTORY.createMethodExpression(getELContext(), expression, returnType, parameterTypes);
    }

    public static Object getELValue(String expression) {
        return Container.eval(expression, Object.class);
    }

    public static void setELValue(String expression, Object value) {
        Container.assign(expression, value);
    }

    public static String getFeatureId() {
        return Container.getFeatureId();
    }

    public static String getFeatureName() {
        return Container.getFeatureName();
    }

    /** The stand-in has no user interface to refresh: changes are seen on the next EL read. */
    public static void flushDataChangeEvent() {
    }

    public static String getDirectoryPathRoot(int directory) {
        return Container.directory(directory);
    }

    /** Accepted without encrypting: the SQLite used here has no encryption. */
    public static void encryptDatabase(Connection connection, String password) {
    }

    /** Accepted without decrypting: the SQLite used here has no encryption. */
    public static void decryptDatabase(Connection connection) {
    }

    public static void logout() {
        Container.logout();
    }

    public static void loadXliffResourceBundle(String bundleName, String variable) {
        Container.loadBundle(bundleName, variable);
    }

    public static Object getDataControlProvider(String dataControl) {
        return Container.getDataControl(dataControl);
    }

    /**
     * Calls the method of the data control's instance that has the name and as many parameters,
     * converting the values to its parameter types. The path and the given types are not needed.
     */
    public static Object invokeDataControlMethod(String dataControl, String path, String method,
                                                 List<?> names, List<?> values, List<?> types)
        throws AdfInvocationException {
        return Container.invoke(Container.getDataControl(dataControl), method,
                                values == null ? new ArrayList<>() : values);
    }
}
