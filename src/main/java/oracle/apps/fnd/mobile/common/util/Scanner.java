/*
 * Connects a scan action to any bean method by reflection. The scanned value is read from
 * page-flow scope and cleared, then the named bean class is created and its one-String method is
 * called with the value. Errors are logged and rethrown as AdfException, while runtime exceptions
 * from the callback pass through unchanged.
 */
package oracle.apps.fnd.mobile.common.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import oracle.adfmf.amx.event.ActionEvent;
import oracle.adfmf.framework.api.AdfmfJavaUtilities;
import oracle.adfmf.framework.exception.AdfException;
import oracle.apps.fnd.mobile.common.utils.AppLogger;

/**
 * Hands a scanned code to a bean method named by class and method. The code is read from
 * #{pageFlowScope.scannedValue}, where the device's scan result is placed, and is consumed by the
 * call.
 */
public class Scanner {
    private static final String SCANNED_VALUE = "#{pageFlowScope.scannedValue}";

    /**
     * Calls method(String) on a new instance of beanClass with the scanned code. The callbacks
     * work through EL and data controls, so no page state is lost by using a new instance. Does
     * nothing when no code was scanned.
     */
    public void invokeScanner(ActionEvent actionEvent, String beanClass, String method) {
        AppLogger.logInfo(getClass(), "invokeScanner()", "Start " + beanClass + "." + method);
        Object scanned = AdfmfJavaUtilities.getELValue(SCANNED_VALUE);
        if (scanned == null) {
            AppLogger.logInfo(getClass(), "invokeScanner()", "Nothing scanned");
            return;
        }
        // Cleared before the callback runs, so the same code is never delivered twice, even when
        // the callback fails.
        AdfmfJavaUtilities.setELValue(SCANNED_VALUE, null);
        try {
            // The bean needs a public method taking one String and an accessible no-argument
            // constructor. Anything else ends in the ReflectiveOperationException branch.
            Class<?> type = Class.forName(beanClass);
            Object bean = type.getDeclaredConstructor().newInstance();
            Method callback = type.getMethod(method, String.class);
            // The value is passed in its string form, whatever type the scope holds.
            callback.invoke(bean, scanned.toString());
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            AppLogger.logException(getClass(), "invokeScanner()", cause);
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new AdfException(cause);
        } catch (ReflectiveOperationException e) {
            AppLogger.logException(getClass(), "invokeScanner()", e);
            throw new AdfException(e);
        }
        AppLogger.logInfo(getClass(), "invokeScanner()", "End");
    }
}
