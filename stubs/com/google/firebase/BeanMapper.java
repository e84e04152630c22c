package com.google.firebase;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in helper shared by the Firebase stand-ins in stubs/ (no Firebase artifact is served
 * here): turns the app's model objects into plain values (maps, lists, strings, longs, doubles,
 * booleans) through their public getters, and plain values back into objects through their
 * no-argument constructor and setters, as Firebase stores and maps them.
 */
public final class BeanMapper {

    private BeanMapper() {
    }

    public static Object toPlain(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toPlain(entry.getValue()));
            }
            return map;
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) value) {
                list.add(toPlain(element));
            }
            return list;
        }
        // Every public getter becomes a field here, without regard for the @Exclude and
        // @PropertyName annotations that Firebase's own mapping honours.
        Map<String, Object> fields = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String property = property(method, method.getName().startsWith("is") ? "is" : "get");
            if (property != null && method.getParameterCount() == 0) {
                try {
                    fields.put(property, toPlain(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot read " + property, e);
                }
            }
        }
        return fields;
    }

    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object plain, Type type) {
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        if (plain == null) {
            return null;
        }
        if (raw == int.class || raw == Integer.class) {
            return (T) Integer.valueOf(((Number) plain).intValue());
        }
        if (raw == long.class || raw == Long.class) {
            return (T) Long.valueOf(((Number) plain).longValue());
        }
        if (raw == double.class || raw == Double.class) {
            return (T) Double.valueOf(((Number) plain).doubleValue());
        }
        if ((raw == boolean.class || raw.isInstance(plain)) && !(plain instanceof Collection)) {
            return (T) plain;
        }
        if (List.class.isAssignableFrom(raw)) {
            Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (Object element : (Collection<?>) plain) {
                list.add(toObject(element, elementType));
            }
            return (T) list;
        }
        Map<?, ?> fields = (Map<?, ?>) plain;
        try {
            Object bean = raw.getConstructor().newInstance();
            for (Method method : raw.getMethods()) {
                String property = property(method, "set");
                if (property != null && method.getParameterCount() == 1 && fields.containsKey(property)) {
                    Object value = toObject(fields.get(property), method.getGenericParameterTypes()[0]);
                    if (value != null || !method.getParameterTypes()[0].isPrimitive()) {
                        method.invoke(bean, value);
                    }
                }
            }
            return (T) bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map to " + raw.getName(), e);
        }
    }

    /** "getUser_uid" with prefix "get" gives "user_uid"; methods of Object and others give null. */
    private static String property(Method method, String prefix) {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class || Modifier.isStatic(method.getModifiers())
                || !name.startsWith(prefix) || name.length() == prefix.length()) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix.length())) + name.substring(prefix.length() + 1);
    }
}
