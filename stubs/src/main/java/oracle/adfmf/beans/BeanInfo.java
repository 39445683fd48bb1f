// Stand-in for the framework's BeanInfo.
package oracle.adfmf.beans;

/** The properties of one bean class. */
public class BeanInfo {
    private final PropertyDescriptor[] descriptors;

    BeanInfo(PropertyDescriptor[] descriptors) {
        this.descriptors = descriptors;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return descriptors.clone();
    }
}
