// Stand-in for the framework's AMX ValueChangeEvent (written from its callers).
package oracle.adfmf.amx.event;

/** Event passed to value change listener methods: the old and the new value of a field. */
public class ValueChangeEvent {
    private final Object oldValue;
    private final Object newValue;

    public ValueChangeEvent(Object oldValue, Object newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }
}
