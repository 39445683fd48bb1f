// The container stand-in (see the README): the console that plays the container. It starts the
// business server stand-in (settings eam.server.port / eam.server.data) and the sync stand-in,
// starts the app and then reads one command a line from stdin:
//   login USER PASSWORD | feature ID | page ID | set EL VALUE | get EL | invoke EL | push JSON | quit
package container;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        BusinessServer server = BusinessServer.start();
        // Unless eam.server.url points the connection elsewhere, it goes to the port bound here.
        if (System.getProperty("eam.server.url") == null) {
            System.setProperty("eam.server.url", "http://127.0.0.1:" + server.getPort());
        }
        System.out.println("business server: 127.0.0.1:" + server.getPort());
        SyncServer.install();
        Container.startApplication();
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
        System.exit(0);
    }

    /** Runs the typed lines of in, up to quit or the end; the app must have been started. */
    public static void run(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                case "":
                    break;
                case "login":
                    String[] up = rest.split("\\s+", 2);
                    Container.login(up[0], up.length > 1 ? up[1] : "");
                    where();
                    break;
                case "feature":
                    Container.gotoFeature(rest);
                    where();
                    break;
                case "page":
                    Container.gotoPage(rest);
                    where();
                    break;
                case "set":
                    String[] ev = rest.split("\\s+", 2);
                    // A value written as EL is evaluated first, as a page's setPropertyListener does.
                    Container.assign(ev[0], ev.length < 2 || ev[1].equals("null") ? null
                                     : ev[1].startsWith("#{") ? Container.eval(ev[1], Object.class) : ev[1]);
                    break;
                case "get":
                    print(Container.eval(rest, Object.class));
                    break;
                case "invoke":
                    System.out.println("outcome: " + Container.invokeAction(rest));
                    where();
                    break;
                case "push":
                    Container.deliverPush(rest);
                    where();
                    break;
                default:
                    System.out.println("error: unknown command " + words[0]);
                }
            } catch (Throwable t) {
                Throwable cause = t;
                while (cause.getCause() != null && cause.getCause() != cause) {
                    cause = cause.getCause();
                }
                System.out.println("error: " + cause);
            }
        }
    }

    private static void where() {
        System.out.println("feature: " + Container.getFeatureId() + ", page: " + Container.getPage());
    }

    /** Prints a value; a list, an array or an iterator prints one line per row. */
    private static void print(Object value) throws Exception {
        if (value instanceof AmxAccessorIteratorBinding) {
            value = ((AmxAccessorIteratorBinding) value).getIterator();
        }
        if (value instanceof BasicIterator) {
            value = ((BasicIterator) value).getRows();
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                rows.add(Array.get(value, i));
            }
            value = rows;
        }
        if (value instanceof Collection) {
            for (Object row : (Collection<?>) value) {
                System.out.println(row(row));
            }
            System.out.println("(" + ((Collection<?>) value).size() + " rows)");
        } else {
            System.out.println(row(value));
        }
    }

    /** A row as its own toString, or else as its bean properties (one that fails shows its error). */
    private static String row(Object row) throws Exception {
        if (row == null || row instanceof Map
            || row.getClass().getMethod("toString").getDeclaringClass() != Object.class) {
            return String.valueOf(row);
        }
        StringBuilder sb = new StringBuilder();
        for (java.beans.PropertyDescriptor pd :
             java.beans.Introspector.getBeanInfo(row.getClass(), Object.class).getPropertyDescriptors()) {
            if (pd.getReadMethod() != null && pd.getReadMethod().getParameterCount() == 0) {
                Object value;
                try {
                    value = pd.getReadMethod().invoke(row);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    value = "<" + e.getCause() + ">";
                }
                sb.append(sb.length() == 0 ? "" : ", ").append(pd.getName()).append('=').append(value);
            }
        }
        return sb.toString();
    }
}
