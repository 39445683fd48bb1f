// Stand-in for the framework's BasicIterator.
package oracle.adfmf.bindings.iterator;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import container.Container;

/**
 * A current-row pointer over a collection of its binding. The collection is read from its source
 * on every access, so the rows are always those the data control holds now.
 */
public class BasicIterator {
    private final Supplier<?> source;
    private int currentIndex;

    public BasicIterator(Supplier<?> source) {
        this.source = source;
    }

    /** The rows of the collection: a List, an array or a Collection; a single object is one row. */
    public List<?> getRows() {
        Object c = source.get();
        if (c == null) {
            return Collections.emptyList();
        }
        if (c instanceof List) {
            return (List<?>) c;
        }
        if (c instanceof Collection) {
            return new ArrayList<>((Collection<?>) c);
        }
        if (c.getClass().isArray()) {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < Array.getLength(c); i++) {
                rows.add(Array.get(c, i));
            }
            return rows;
        }
        return Collections.singletonList(c);
    }

    public int getTotalRowCount() {
        return getRows().size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /** The current row, or null when the index is outside the collection. */
    public Object getDataProvider() {
        List<?> rows = getRows();
        return currentIndex >= 0 && currentIndex < rows.size() ? rows.get(currentIndex) : null;
    }

    /** A property of the current row, or null without a current row. */
    public Object getAttributeValue(String name) {
        Object row = getDataProvider();
        return row == null ? null : Container.property(row, name);
    }

    /** Index of the row whose key (its getEBSPrimaryKey()) equals key, or -1. */
    public int getIndexFromKey(String key) {
        List<?> rows = getRows();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            try {
                Method m = row.getClass().getMethod("getEBSPrimaryKey");
                if (key != null && key.equals(String.valueOf(m.invoke(row)))) {
                    return i;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // a row without a key never matches
            }
        }
        return -1;
    }

    /** Rows are read afresh on each access; only the current index is brought back into range. */
    public void refresh() {
        int size = getTotalRowCount();
        if (currentIndex >= size) {
            currentIndex = size - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
    }
}
