// Stand-in for the framework's AMX RangeChangeEvent (written from its callers).
package oracle.adfmf.amx.event;

/** Event passed to "load more rows" listener methods. */
public class RangeChangeEvent {
    public RangeChangeEvent() {
    }
}
