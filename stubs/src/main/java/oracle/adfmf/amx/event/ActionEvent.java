// Stand-in for the framework's AMX ActionEvent (written from its callers).
package oracle.adfmf.amx.event;

/** Event passed to action listener methods. */
public class ActionEvent {
    public ActionEvent() {
    }
}
