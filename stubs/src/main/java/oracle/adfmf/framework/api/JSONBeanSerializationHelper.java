/*
 * Stand-in for the framework's JSONBeanSerializationHelper: beans to and from JSON by their bean
 * properties, through the stand-in JSON classes (org.json underneath).
 */
package oracle.adfmf.framework.api;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import oracle.adfmf.json.JSONException;
import oracle.adfmf.json.JSONObject;

public class JSONBeanSerializationHelper {

    /**
     * The value as JSON: a bean becomes a JSONObject of its properties (a public getter backed by a
     * field of the same name that is neither static nor transient), with JSONObject.NULL for a
     * null property; an array or collection becomes a List of converted elements; a Date its
     * milliseconds; strings, numbers and booleans stay as they are.
     */
    public static Object toJSON(Object value) throws JSONException {
        if (isObjectNull(value)) {
            return JSONObject.NULL;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
            || value instanceof Character || value instanceof org.json.JSONObject
            || value instanceof org.json.JSONArray) {
            return value;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value.getClass().isArray()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                list.add(toJSON(Array.get(value, i)));
            }
            return list;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toJSON(element));
            }
            return list;
        }
        // Bean objects carry only their properties, with no class name, so reading one back needs
        // the class from the caller of fromJSON.
        JSONObject json = new JSONObject();
        try {
            for (Method getter : value.getClass().getMethods()) {
                String name = propertyName(getter);
                if (name != null && isSerialized(value.getClass(), name)) {
                    json.put(name, toJSON(getter.invoke(value)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new JSONException(e);
        }
        return json;
    }

    /**
     * A new bean of the class filled from the JSON (a JSONObject or its text): each key with a
     * public one-argument setter of that property name and a non-null value is set, converted to
     * the setter's type.
     */
    public static Object fromJSON(Class<?> beanClass, Object json) throws JSONException {
        if (isObjectNull(json)) {
            return null;
        }
        JSONObject source = json instanceof JSONObject ? (JSONObject) json : new JSONObject(json.toString());
        try {
            Object bean = beanClass.getDeclaredConstructor().newInstance();
            for (Method setter : beanClass.getMethods()) {
                String name = setter.getName();
                if (name.length() > 3 && name.startsWith("set") && setter.getParameterCount() == 1
                    && !Modifier.isStatic(setter.getModifiers())) {
                    Object value = source.opt(java.beans.Introspector.decapitalize(name.substring(3)));
                    if (!isObjectNull(value)) {
                        setter.invoke(bean, convert(value, setter.getParameterTypes()[0],
                                                    setter.getGenericParameterTypes()[0]));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw e instanceof JSONException ? (JSONException) e : new JSONException(e);
        }
    }

    /** True for null and for JSON's null value. */
    public static boolean isObjectNull(Object value) {
        return value == null || JSONObject.NULL.equals(value);
    }

    private static String propertyName(Method m) {
        String name = m.getName();
        if (m.getParameterCount() != 0 || Modifier.isStatic(m.getModifiers()) || name.equals("getClass")) {
            return null;
        }
        if (name.length() > 3 && name.startsWith("get")) {
            return java.beans.Introspector.decapitalize(name.substring(3));
        }
        if (name.length() > 2 && name.startsWith("is") && m.getReturnType() == boolean.class) {
            return java.beans.Introspector.decapitalize(name.substring(2));
        }
        return null;
    }

    private static boolean isSerialized(Class<?> type, String property) {
        // Fields are looked up from the bean's class upwards, and the first one found decides, so
        // a static or transient field of that name hides the property.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(property);
                return !Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers());
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return false;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws JSONException {
        if (type.isInstance(value) && !(value instanceof Collection) && !(value instanceof Map)) {
            return value;
        }
        String text = value.toString();
        if (type == String.class) {
            return text;
        }
        if (type == Integer.class || type == int.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
        }
        if (type == Long.class || type == long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
        }
        if (type == Double.class || type == double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
        }
        if (type == Float.class || type == float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text.trim());
        }
        if (type == BigInteger.class) {
            return new BigInteger(text.trim());
        }
        if (type == Boolean.class || type == boolean.class) {
            return Boolean.valueOf(text.trim());
        }
        if (type == Date.class) {
            return new Date(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim()));
        }
        if (type.isArray()) {
            List<Object> elements = elements(value, type.getComponentType(), type.getComponentType());
            Object array = Array.newInstance(type.getComponentType(), elements.size());
            for (int i = 0; i < elements.size(); i++) {
                Array.set(array, i, elements.get(i));
            }
            return array;
        }
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            Type elementType = genericType instanceof ParameterizedType
                ? ((ParameterizedType) genericType).getActualTypeArguments()[0] : Object.class;
            Class<?> elementClass = elementType instanceof Class ? (Class<?>) elementType : Object.class;
            return elements(value, elementClass, elementType);
        }
        return fromJSON(type, value);
    }

    /** The elements of a JSON array (a single value counts as one element), converted. */
    private static List<Object> elements(Object value, Class<?> type, Type genericType) throws JSONException {
        List<Object> list = new ArrayList<>();
        // A single non-array value for a list or array property becomes one element: 5 for an
        // int[] setter gives an int[] holding 5.
        Iterable<?> source = value instanceof Iterable ? (Iterable<?>) value : List.of(value);
        for (Object element : source) {
            list.add(isObjectNull(element) ? null
                     : type == Object.class ? element : convert(element, type, genericType));
        }
        return list;
    }
}
