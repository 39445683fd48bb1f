// Stand-in for the framework's AMX RangeChangeEvent (written from its callers; see DESIGN.md).
package oracle.adfmf.amx.event;

/** Event passed to "load more rows" listener methods. */
public class RangeChangeEvent {
    public RangeChangeEvent() {
    }
}
