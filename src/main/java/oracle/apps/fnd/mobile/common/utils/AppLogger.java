/*
 * Writes one-line records to standard error in the form [LEVEL] class.method: message. Info
 * records are dropped unless diagnostics are on. Errors and exceptions always print, and
 * exceptions are followed by their stack trace.
 */
package oracle.apps.fnd.mobile.common.utils;

/**
 * Plain logging to standard error. Errors and exceptions are always written; info lines only while
 * diagnostics are on (see {@link AppsUtil#isDiagnosticsOn()}).
 */
public class AppLogger {

    public static void logInfo(Class<?> source, String method, String message) {
        if (AppsUtil.isDiagnosticsOn()) {
            write("INFO", source, method, message);
        }
    }

    public static void logError(Class<?> source, String method, String message) {
        write("ERROR", source, method, message);
    }

    public static void logException(Class<?> source, String method, Throwable t) {
        write("ERROR", source, method, AppsUtil.message(t));
        // A null throwable still produces an ERROR line, with an empty message, but no stack
        // trace.
        if (t != null) {
            t.printStackTrace();
        }
    }

    private static void write(String level, Class<?> source, String method, String message) {
        // A null source leaves the class name empty, giving e.g. [INFO] .start(): text.
        String name = source == null ? "" : source.getName();
        System.err.println("[" + level + "] " + name + "." + method + ": " + message);
    }
}
