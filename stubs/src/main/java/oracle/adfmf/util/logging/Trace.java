/*
 * Stand-in for the framework's Trace logger: hands the entry to java.util.logging, whose console
 * handler prints entries of level INFO and above to stderr.
 */
package oracle.adfmf.util.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Trace {

    public static void log(Logger logger, Level level, Class<?> source, String method, String message) {
        logger.logp(level, source == null ? null : source.getName(), method, message);
    }
}
