// The container stand-in (see DESIGN.md): the binding container of one page (#{bindings}),
// read from its page definition (FORMATS.md item 7).
package container;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import oracle.adfmf.bindings.dbf.AmxAccessorIteratorBinding;
import oracle.adfmf.bindings.iterator.BasicIterator;

import org.w3c.dom.Element;

/**
 * Bindings by id: iterators (AmxAccessorIteratorBinding), attribute values (Attribute), method
 * actions (MethodAction) and trees (Tree). A name the page definition does not declare holds a
 * plain value set through EL.
 */
public class Bindings extends HashMap<String, Object> {

    /** The bindings of a page definition file on the class path (empty when null or missing). */
    static Bindings load(String pageDefinition) {
        Bindings b = new Bindings();
        Element root = pageDefinition == null ? null : Container.parse(pageDefinition);
        for (Element e : root == null ? List.<Element>of() : Container.all(root, "*")) {
            String id = Container.attr(e, "id");
            switch (Container.local(e)) {
            case "iterator":
            case "accessorIterator":
                b.put(id, new AmxAccessorIteratorBinding(new BasicIterator(
                    b.source(Container.attr(e, "MasterBinding"), Container.attr(e, "DataControl"),
                             Container.attr(e, "Binds")))));
                break;
            case "methodAction":
                List<String[]> params = new ArrayList<>();
                for (Element nd : Container.all(e, "NamedData")) {
                    params.add(new String[] { Container.attr(nd, "NDValue"), Container.attr(nd, "NDType") });
                }
                b.put(id, new MethodAction(Container.attr(e, "DataControl"), Container.attr(e, "MethodName"), params));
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

    /** Setting a declared attribute binding sets its value. */
    @Override
    public Object put(String key, Object value) {
        Object old = get(key);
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

        Attribute(Bindings owner, String iterator, String name) {
            this.owner = owner;
            this.iterator = iterator;
            this.name = name;
        }

        /** The attribute of the current row; without a row, the value last set. */
        public Object getInputValue() {
            Object row = owner.currentRow(iterator);
            return row == null ? value : Container.property(row, name);
        }

        public void setInputValue(Object newValue) {
            Object row = owner.currentRow(iterator);
            if (row == null) {
                value = newValue;
            } else {
                Container.setProperty(row, name, newValue);
            }
        }

        @Override
        public String toString() {
            return String.valueOf(getInputValue());
        }
    }

    /** A methodAction binding: a data control method with its NamedData arguments. */
    public static class MethodAction {
        private final String dataControl;
        private final String method;
        private final List<String[]> params;

        MethodAction(String dataControl, String method, List<String[]> params) {
            this.dataControl = dataControl;
            this.method = method;
            this.params = params;
        }

        /** Evaluates each NDValue (EL or literal) as its NDType and calls the method. */
        public Object execute() {
            List<Object> args = new ArrayList<>();
            for (String[] p : params) {
                Object v = p[0] != null && p[0].contains("#{") ? Container.eval(p[0], Object.class) : p[0];
                args.add(p[1] == null ? v : Container.convert(v, Container.classFor(p[1])));
            }
            return Container.invoke(Container.getDataControl(dataControl), method, args);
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
