// Stand-in for the framework's ProviderChangeEvent.
package oracle.adfmf.java.beans;

/** A collection (provider key) of a source object was refreshed, or one of its rows created or deleted. */
public class ProviderChangeEvent {
    public static final int REFRESH = 0;
    public static final int CREATE = 1;
    public static final int DELETE = 2;

    private final Object source;
    private final int kind;
    private final String providerKey;
    private final Object rowKey;
    private final Object provider;

    public ProviderChangeEvent(Object source, int kind, String providerKey, Object rowKey, Object provider) {
        this.source = source;
        this.kind = kind;
        this.providerKey = providerKey;
        this.rowKey = rowKey;
        this.provider = provider;
    }

    public Object getSource() {
        return source;
    }

    public int getKind() {
        return kind;
    }

    public String getProviderKey() {
        return providerKey;
    }

    public Object getRowKey() {
        return rowKey;
    }

    public Object getProvider() {
        return provider;
    }
}
