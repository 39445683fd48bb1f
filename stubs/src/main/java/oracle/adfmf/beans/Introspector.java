// Stand-in for the framework's Introspector; hands on to java.beans.Introspector.
package oracle.adfmf.beans;

/** Finds the bean properties of a class. */
public final class Introspector {
    private Introspector() {
    }

    public static BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
        try {
            java.beans.PropertyDescriptor[] pds =
                java.beans.Introspector.getBeanInfo(beanClass).getPropertyDescriptors();
            PropertyDescriptor[] result = new PropertyDescriptor[pds.length];
            for (int i = 0; i < pds.length; i++) {
                result[i] = new PropertyDescriptor(pds[i]);
            }
            return new BeanInfo(result);
        } catch (java.beans.IntrospectionException e) {
            throw new IntrospectionException(e.getMessage(), e);
        }
    }
}
