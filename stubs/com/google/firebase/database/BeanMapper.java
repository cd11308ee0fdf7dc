// Part of the Firebase Realtime Database stand-in (not served): turns the app's values and beans into the
// tree's form (String, Boolean, Long, Double, Map) through their public getters and fields, and back into
// beans through a no-argument constructor and their setters and fields. Stored keys a class has no setter
// or field for are skipped.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class BeanMapper {

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double number = ((Number) value).doubleValue();
            return number == Math.rint(number) && Math.abs(number) < 1e15 ? (Object) (long) number : (Object) number;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Characters become one-letter strings and enums their toString() here, whereas the
        // Firebase SDK rejects characters and stores an enum's name().
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys that are not strings are turned into strings here, whereas the Firebase SDK
                // refuses maps whose keys are not strings.
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (value instanceof Collection || value.getClass().isArray()) {
            // Arrays are stored like lists, under keys "0", "1" and so on, whereas the Firebase
            // SDK refuses to serialize arrays and asks for Lists.
            Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : toArray(value);
            for (int i = 0; i < items.length; i++) {
                putChild(node, String.valueOf(i), items[i]);
            }
        } else {
            try {
                for (Method getter : value.getClass().getMethods()) {
                    String property = getterProperty(getter);
                    if (property != null) {
                        putChild(node, property, getter.invoke(value));
                    }
                }
                for (Field field : value.getClass().getFields()) {
                    if (isBeanField(field)) {
                        putChild(node, field.getName(), field.get(value));
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize " + value.getClass().getName() + ": " + e);
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private static Object[] toArray(Object array) {
        Object[] items = new Object[Array.getLength(array)];
        for (int i = 0; i < items.length; i++) {
            items[i] = Array.get(array, i);
        }
        return items;
    }

    private static String getterProperty(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (name.startsWith("get") && name.length() > 3 && type != void.class) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && (type == boolean.class || type == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static boolean isBeanField(Field field) {
        int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers);
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    static Object fromTree(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            if (raw == boolean.class) return false;
            if (raw == char.class) return '\0';
            return raw.isPrimitive() ? fromTree(0L, raw) : null;
        }
        if (raw == Object.class) {
            return value;
        }
        if (raw == String.class || raw == Boolean.class || raw == boolean.class) {
            Class<?> wanted = raw == String.class ? String.class : Boolean.class;
            if (!wanted.isInstance(value)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + raw.getSimpleName());
            }
            return value;
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            if (!(value instanceof Number)) {
                throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + raw.getSimpleName());
            }
            Number number = (Number) value;
            // Numbers are narrowed without a range check here, so a stored 3000000000 read as an
            // int wraps to -1294967296, whereas the Firebase SDK throws for a value outside the
            // 32-bit range.
            if (raw == int.class || raw == Integer.class) return number.intValue();
            if (raw == long.class || raw == Long.class) return number.longValue();
            if (raw == double.class || raw == Double.class) return number.doubleValue();
            if (raw == float.class || raw == Float.class) return number.floatValue();
            if (raw == short.class || raw == Short.class) return number.shortValue();
            return number.byteValue();
        }
        if (raw.isEnum()) {
            // A name matching no constant throws IllegalArgumentException here, and a value that
            // is not a string throws ClassCastException, whereas the Firebase SDK throws
            // DatabaseException.
            return enumValue(raw, (String) value);
        }
        if (!(value instanceof Map)) {
            throw new DatabaseException("Failed to convert value of type " + value.getClass().getName() + " to " + raw.getName());
        }
        Map<?, ?> node = (Map<?, ?>) value;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> map = raw.isAssignableFrom(HashMap.class) ? new HashMap<String, Object>() : newMap(raw);
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                map.put((String) entry.getKey(), fromTree(entry.getValue(), valueType));
            }
            return map;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Type itemType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> list = new ArrayList<>();
            for (int i = 0; node.containsKey(String.valueOf(i)); i++) {
                list.add(fromTree(node.get(String.valueOf(i)), itemType));
            }
            return list;
        }
        return toBean(node, raw);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> raw, String name) {
        return Enum.valueOf((Class) raw, name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMap(Class<?> raw) {
        try {
            return (Map<String, Object>) raw.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not make a " + raw.getName());
        }
    }

    private static Object toBean(Map<?, ?> node, Class<?> raw) {
        try {
            Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            Map<String, Method> setters = new HashMap<>();
            for (Method method : raw.getMethods()) {
                if (method.getName().startsWith("set") && method.getName().length() > 3
                        && method.getParameterTypes().length == 1 && !Modifier.isStatic(method.getModifiers())) {
                    setters.put(decapitalize(method.getName().substring(3)), method);
                }
            }
            // Keys with neither a setter nor a public field are skipped silently here, whereas the
            // Firebase SDK logs a warning naming the key and the class.
            for (Map.Entry<?, ?> entry : node.entrySet()) {
                String property = (String) entry.getKey();
                Method setter = setters.get(property);
                if (setter != null) {
                    setter.invoke(bean, fromTree(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                try {
                    Field field = raw.getField(property);
                    if (isBeanField(field)) {
                        field.set(bean, fromTree(entry.getValue(), field.getGenericType()));
                    }
                } catch (NoSuchFieldException ignored) {
                    // a stored key this class has no place for
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize to " + raw.getName() + ": " + e);
        }
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }
}
