// Replacement of the missing RPC client library: builds response objects from JSON.
package com.c.a.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Calls the class's constructor marked by one of the JSON constructor annotations; each parameter's
 * annotation names its JSON key. A missing key gives 0, false or null. Parameters may be int, long,
 * boolean, String, another such class, an array or a List of them.
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            return parse(new JSONObject(json), type);
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    static <T> T parse(JSONObject json, Class<T> type) {
        try {
            Constructor<T> creator = creator(type);
            creator.setAccessible(true);
            Type[] types = creator.getGenericParameterTypes();
            Annotation[][] annotations = creator.getParameterAnnotations();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                String key = key(annotations[i]);
                args[i] = convert(key == null ? null : json.opt(key), types[i]);
            }
            return creator.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot build " + type.getName(), e);
        }
    }

    /** The marked constructor, else the no-argument one (for responses without fields). */
    @SuppressWarnings("unchecked")
    private static <T> Constructor<T> creator(Class<T> type) throws NoSuchMethodException {
        for (Constructor<?> c : type.getDeclaredConstructors()) {
            if (c.isAnnotationPresent(com.client.api.core.json.JsonConstructor.class)
                    || c.isAnnotationPresent(com.client.api.core.json.Creator.class)
                    || c.isAnnotationPresent(com.client.api.core.response.Creator.class)
                    || c.isAnnotationPresent(com.client.api.json.annotation.JsonConstructor.class)
                    || c.isAnnotationPresent(com.network.http.core.json.JsonConstructor.class)) {
                return (Constructor<T>) c;
            }
        }
        return type.getDeclaredConstructor();
    }

    private static String key(Annotation[] annotations) {
        for (Annotation a : annotations) {
            if (a instanceof com.client.api.core.json.JsonField) {
                return ((com.client.api.core.json.JsonField) a).value();
            } else if (a instanceof com.client.api.core.json.Field) {
                return ((com.client.api.core.json.Field) a).value();
            } else if (a instanceof com.client.api.core.response.Property) {
                return ((com.client.api.core.response.Property) a).value();
            } else if (a instanceof com.client.api.json.annotation.JsonField) {
                return ((com.client.api.json.annotation.JsonField) a).name();
            } else if (a instanceof com.network.http.core.json.JsonField) {
                return ((com.network.http.core.json.JsonField) a).value();
            }
        }
        return null;
    }

    private static Object convert(Object value, Type type) {
        if (value == JSONObject.NULL) {
            value = null;
        }
        if (type == int.class) {
            return value == null ? 0 : (int) number(value);
        } else if (type == long.class) {
            return value == null ? 0L : number(value);
        } else if (type == boolean.class) {
            return value != null && (value instanceof Number ? ((Number) value).longValue() != 0
                    : "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
        } else if (type == String.class) {
            return value == null ? null : value.toString();
        } else if (value == null) {
            return null;
        } else if (type instanceof Class && ((Class<?>) type).isArray()) {
            Class<?> item = ((Class<?>) type).getComponentType();
            JSONArray array = (JSONArray) value;
            Object result = Array.newInstance(item, array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, convert(array.opt(i), item));
            }
            return result;
        } else if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class) {
            Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            JSONArray array = (JSONArray) value;
            List<Object> result = new ArrayList<Object>(array.length());
            for (int i = 0; i < array.length(); i++) {
                result.add(convert(array.opt(i), item));
            }
            return result;
        } else if (type instanceof Class) {
            return parse((JSONObject) value, (Class<?>) type);
        }
        throw new IllegalArgumentException("unsupported parameter type " + type);
    }

    private static long number(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = value.toString().trim();
        return text.isEmpty() ? 0 : Long.parseLong(text);
    }
}
