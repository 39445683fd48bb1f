// Stand-in for the framework's AmxAccessorIteratorBinding.
package oracle.adfmf.bindings.dbf;

import oracle.adfmf.bindings.iterator.BasicIterator;

/** An iterator binding of a page definition (#{bindings.xxxIterator}). */
public class AmxAccessorIteratorBinding {
    private final BasicIterator iterator;

    public AmxAccessorIteratorBinding(BasicIterator iterator) {
        this.iterator = iterator;
    }

    public BasicIterator getIterator() {
        return iterator;
    }
}
