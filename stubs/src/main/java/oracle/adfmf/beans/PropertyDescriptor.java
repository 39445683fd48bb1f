// Stand-in for the framework's PropertyDescriptor; hands on to java.beans.
package oracle.adfmf.beans;

import java.lang.reflect.Method;

/** One bean property: its name, type and accessor methods. */
public class PropertyDescriptor {
    private final java.beans.PropertyDescriptor descriptor;

    PropertyDescriptor(java.beans.PropertyDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String getName() {
        return descriptor.getName();
    }

    public Class<?> getPropertyType() {
        return descriptor.getPropertyType();
    }

    public Method getReadMethod() {
        return descriptor.getReadMethod();
    }

    public Method getWriteMethod() {
        return descriptor.getWriteMethod();
    }
}
