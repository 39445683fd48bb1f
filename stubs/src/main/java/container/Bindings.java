// The container stand-in (see the README): the binding container of one page (#{bindings}),
// read from its page definition (the framework's page definition format, the elements below).
package container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;
import oracle.adfmf.framework.exception.AdfException;

import org.w3c.dom.Element;

/**
 * Bindings by id: iterators (AmxAccessorIteratorBinding, current row shared with the iterators over
 * the same collection on the feature's other pages; a methodIterator iterates the last result
 * of its method action), attribute values (Attribute; on the variables of a variableIterator they
 * start from the variable's DefaultValue), method actions (MethodAction, on the data control or,
 * with InstanceName bindings.ITER.currentRow.dataProvider, on that iterator's current row),
 * iterator actions (IteratorAction: setCurrentRowWithKeyValue), trees (Tree) and invokeAction
 * executables (their method actions run when the page is shown). A name the page
 * definition does not declare holds a plain value set through EL.
 */
public class Bindings extends HashMap<String, Object> {
    /**
     * Iterators over the same collection (data control and accessor path) within a run of a feature
     * share one BasicIterator, so the row made current on one page is current on the next.
     */
    private static final Map<String, BasicIterator> SHARED = new ConcurrentHashMap<>();
    /** The collection path of each iterator of this page. */
    private final Map<String, String> paths = new HashMap<>();
    /** The feature run the page belongs to (a reset starts a new one, with new current rows). */
    private String scope;
    /** Variables of the variableIterator: name to {DefaultValue, Type}. */
    private final Map<String, String[]> variables = new HashMap<>();
    /** The method actions the invokeAction executables run when the page is shown, in order. */
    private final List<String> loads = new ArrayList<>();

    /** The bindings of a page definition file on the class path (empty when null or missing). */
    static Bindings load(String pageDefinition) {
        Bindings b = new Bindings();
        b.scope = Container.getFeatureId() + "@"
            + System.identityHashCode(Container.eval("#{pageFlowScope}", Object.class));
        Element root = pageDefinition == null ? null : Container.parse(pageDefinition);
        for (Element e : root == null ? List.<Element>of() : Container.all(root, "*")) {
            String id = Container.attr(e, "id");
            switch (Container.local(e)) {
            case "iterator":
            case "accessorIterator":
                String master = Container.attr(e, "MasterBinding");
                String dataControl = Container.attr(e, "DataControl");
                String binds = Container.attr(e, "Binds");
                String path = (master == null ? b.scope + "/" + dataControl : b.paths.get(master)) + "/" + binds;
                b.paths.put(id, path);
                b.put(id, new AmxAccessorIteratorBinding(
                    SHARED.computeIfAbsent(path, k -> new BasicIterator(b.source(master, dataControl, binds)))));
                break;
            case "methodIterator":
                String action = String.valueOf(Container.attr(e, "Binds")).replaceFirst("\\.result$", "");
                b.put(id, new AmxAccessorIteratorBinding(new BasicIterator(() -> {
                    Object m = b.get(action);
                    return m instanceof MethodAction ? ((MethodAction) m).result : null;
                })));
                break;
            case "invokeAction":
                b.loads.add(Container.attr(e, "Binds"));
                break;
            case "variable":
                b.variables.put(Container.attr(e, "Name"),
                                new String[] { Container.attr(e, "DefaultValue"), Container.attr(e, "Type") });
                break;
            case "methodAction":
                String instance = Container.attr(e, "InstanceName");
                String rowOf = instance != null && instance.matches("bindings\\.\\w+\\.currentRow\\.dataProvider")
                    ? instance.split("\\.")[1] : null;
                b.put(id, new MethodAction(b, rowOf, Container.attr(e, "DataControl"), Container.attr(e, "MethodName"),
                                           params(e)));
                break;
            case "action":
                b.put(id, new IteratorAction(b, Container.attr(e, "IterBinding"), Container.attr(e, "Action"),
                                             params(e)));
                break;
            case "attributeValues":
                List<Element> items = Container.all(e, "Item");
                b.put(id, new Attribute(b, Container.attr(e, "IterBinding"),
                                        items.isEmpty() ? id : Container.attr(items.get(0), "Value")));
                break;
            case "tree":
                b.put(id, new Tree(b, Container.attr(e, "IterBinding")));
                break;
            default:
            }
        }
        return b;
    }

    /** Runs the method actions of the page's invokeAction executables (the page is being shown). */
    void load() {
        for (String action : loads) {
            ((MethodAction) get(action)).execute();
        }
    }

    /** The NamedData of a binding element: {NDValue, NDType} each. */
    private static List<String[]> params(Element e) {
        List<String[]> params = new ArrayList<>();
        for (Element nd : Container.all(e, "NamedData")) {
            params.add(new String[] { Container.attr(nd, "NDValue"), Container.attr(nd, "NDType") });
        }
        return params;
    }

    /** The NamedData values, each EL (or a literal) evaluated and converted to its NDType. */
    private static List<Object> arguments(List<String[]> params) {
        List<Object> args = new ArrayList<>();
        for (String[] p : params) {
            Object v = p[0] != null && p[0].contains("#{") ? Container.eval(p[0], Object.class) : p[0];
            args.add(p[1] == null ? v : Container.convert(v, Container.classFor(p[1])));
        }
        return args;
    }

    /** Setting a declared attribute binding sets its value. */
    @Override
    public Object put(String key, Object value) {
        Object old = get(key);
        // Unlike HashMap.put, a plain value put under a declared attribute binding leaves the
        // binding in the map, goes to setInputValue, and the binding itself is returned rather
        // than the previous value.
        if (old instanceof Attribute && !(value instanceof Attribute)) {
            ((Attribute) old).setInputValue(value);
            return old;
        }
        return super.put(key, value);
    }

    /**
     * The collection of an iterator: the Binds property of the master iterator's current row, or
     * of the data control (the data control itself for Binds="root").
     */
    private Supplier<Object> source(String master, String dataControl, String binds) {
        return () -> {
            Object base;
            if (master != null) {
                base = currentRow(master);
            } else {
                base = dataControl == null ? null : Container.getDataControl(dataControl);
            }
            if (base == null || binds == null || (master == null && "root".equals(binds))) {
                return base;
            }
            return Container.property(base, binds);
        };
    }

    private Object currentRow(String iterator) {
        Object it = iterator == null ? null : get(iterator);
        return it instanceof AmxAccessorIteratorBinding
            ? ((AmxAccessorIteratorBinding) it).getIterator().getDataProvider() : null;
    }

    private List<?> rows(String iterator) {
        Object it = iterator == null ? null : get(iterator);
        return it instanceof AmxAccessorIteratorBinding
            ? ((AmxAccessorIteratorBinding) it).getIterator().getRows() : List.of();
    }

    /** An attributeValues binding: an attribute of its iterator's current row. */
    public static class Attribute {
        private final Bindings owner;
        private final String iterator;
        private final String name;
        private Object value;
        private boolean set;

        Attribute(Bindings owner, String iterator, String name) {
            this.owner = owner;
            this.iterator = iterator;
            this.name = name;
        }

        /**
         * The attribute of the current row; without a row, the value last set, or before any is
         * set the DefaultValue of the variable of that name.
         */
        public Object getInputValue() {
            Object row = owner.currentRow(iterator);
            if (row != null) {
                return Container.property(row, name);
            }
            String[] variable = owner.variables.get(name);
            if (set || variable == null || variable[0] == null) {
                return value;
            }
            Object v = variable[0].contains("#{") ? Container.eval(variable[0], Object.class) : variable[0];
            return variable[1] == null ? v : Container.convert(v, Container.classFor(variable[1]));
        }

        public void setInputValue(Object newValue) {
            Object row = owner.currentRow(iterator);
            if (row == null) {
                value = newValue;
                set = true;
            } else {
                Container.setProperty(row, name, newValue);
            }
        }

        @Override
        public String toString() {
            return String.valueOf(getInputValue());
        }
    }

    /**
     * A methodAction binding: a method of the data control, or of the current row of an iterator,
     * with its NamedData arguments. The last result is kept for a methodIterator.
     */
    public static class MethodAction {
        private final Bindings owner;
        private final String rowOf;
        private final String dataControl;
        private final String method;
        private final List<String[]> params;
        private Object result;

        MethodAction(Bindings owner, String rowOf, String dataControl, String method, List<String[]> params) {
            this.owner = owner;
            this.rowOf = rowOf;
            this.dataControl = dataControl;
            this.method = method;
            this.params = params;
        }

        /** Evaluates each NDValue (EL or literal) as its NDType and calls the method. */
        public Object execute() {
            Object target = rowOf == null ? Container.getDataControl(dataControl) : owner.currentRow(rowOf);
            if (target == null) {
                throw new AdfException("No current row in " + rowOf + " for " + method, "ERROR");
            }
            result = Container.invoke(target, method, arguments(params));
            return result;
        }
    }

    /** An iterator action: setCurrentRowWithKeyValue makes the row with the rowKey current. */
    public static class IteratorAction {
        private final Bindings owner;
        private final String iterator;
        private final String action;
        private final List<String[]> params;

        IteratorAction(Bindings owner, String iterator, String action, List<String[]> params) {
            this.owner = owner;
            this.iterator = iterator;
            this.action = action;
            this.params = params;
        }

        /** A key no row has leaves the current row as it is. */
        public Object execute() {
            Object it = owner.get(iterator);
            // Only setCurrentRowWithKeyValue is served; any other action, such as the framework's
            // Next or Previous operations, throws here.
            if (!"setCurrentRowWithKeyValue".equals(action) || !(it instanceof AmxAccessorIteratorBinding)) {
                throw new AdfException("Unsupported action " + action + " on " + iterator, "ERROR");
            }
            List<Object> args = arguments(params);
            BasicIterator rows = ((AmxAccessorIteratorBinding) it).getIterator();
            int index = rows.getIndexFromKey(args.isEmpty() || args.get(0) == null ? null : args.get(0).toString());
            if (index >= 0) {
                rows.setCurrentIndex(index);
            }
            return null;
        }
    }

    /** A tree binding: the rows of its iterator. */
    public static class Tree {
        private final Bindings owner;
        private final String iterator;

        Tree(Bindings owner, String iterator) {
            this.owner = owner;
            this.iterator = iterator;
        }

        public List<?> getCollectionModel() {
            return owner.rows(iterator);
        }
    }
}
