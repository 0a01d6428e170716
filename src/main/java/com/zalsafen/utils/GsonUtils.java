/*
 * Wraps Gson for the app's JSON work: parsing strings into classes, generic types, lists, maps and
 * the two Scm API response wrappers; writing objects back out; and checking, compacting or
 * pretty-printing raw JSON text. Parsing and compact output share one lazily built Gson from
 * getGson, and setGson can replace it for every later call. Nearly every method catches its own
 * exceptions, logs them under TAG and returns null or the input string, so callers must treat null
 * as a failure.
 */
package com.zalsafen.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalsafen.response.ScmApiDataResponse;
import com.zalsafen.response.ScmApiListResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class GsonUtils {
    private static final String TAG = "GsonUtils";
    /**
     * Shared instance used by every parse and compact-write call. It is volatile so that the
     * double-checked creation in getGson publishes a fully built object to other threads.
     */
    private static volatile Gson gson;
    /**
     * Describes rawType<typeArguments...> as a Type, so Gson knows which class fills each type
     * parameter. The owner type is null, so this fits only top-level raw classes. Example:
     * (ScmApiDataResponse.class, String.class) describes ScmApiDataResponse<String>.
     */
    public static Type buildParameterizedType(final Type rawType, final Type... typeArguments) {
        return new ParameterizedType() {

            @Override
            public Type getRawType() {
                return rawType;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }
        };
    }
    /**
     * Drops whitespace outside string literals in a single pass, tracking whether the current
     * character is inside quotes; it does not check that the text is JSON. Example: { "a b" : 1 }
     * becomes {"a b":1}, and the space inside the key is kept.
     */
    public static String compressJson(String json) {
        if (json == null) return null;
        try {
            // 去除字符串值之外的空格和换行
            StringBuilder sb = new StringBuilder(json.length());
            boolean inString = false;
            for (int i = 0; i < json.length(); i++) {
                char c = json.charAt(i);
                if (inString) {
                    sb.append(c);
                    // Inside a string, a backslash also copies the character after it, so an
                    // escaped quote \" does not end the string early.
                    if (c == '\\' && i + 1 < json.length()) {
                        sb.append(json.charAt(++i));
                    } else if (c == '"') {
                        inString = false;
                    }
                } else if (c == '"') {
                    inString = true;
                    sb.append(c);
                } else if (!Character.isWhitespace(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "压缩JSON失败", e);
            return json;
        }
    }
    /**
     * Returns the input unchanged when it cannot be parsed. Otherwise it parses into plain maps,
     * lists and numbers and prints the result with indentation. Because Gson reads untyped numbers
     * as Double, 1 comes out as 1.0.
     */
    public static String formatJson(String json) {
        try {
            if (!isValidJson(json)) {
                return json; // 如果不是合法JSON，返回原字符串
            }
            Gson gson = getGson();
            Object obj = gson.fromJson(json, Object.class);
            return toJsonPretty(obj);
        } catch (Exception e) {
            Log.e(TAG, "格式化JSON失败", e);
            return json;
        }
    }
    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            // Blank input is rejected before Gson sees it and is logged as a warning. A null
            // result therefore covers empty input, bad syntax and any other failure alike.
            if (json == null || json.trim().isEmpty()) {
                Log.w(TAG, "JSON字符串为空");
                return null;
            }
            return getGson().fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "JSON解析失败: " + json, e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "JSON转换异常", e);
            return null;
        }
    }
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            if (json == null || json.trim().isEmpty()) {
                Log.w(TAG, "JSON字符串为空");
                return null;
            }
            return getGson().fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "JSON解析失败: " + json, e);
            return null;
        } catch (Exception e) {
            Log.e(TAG, "JSON转换异常", e);
            return null;
        }
    }
    public static <T> T[] fromJsonToArray(String json, Class<T> clazz) {
        try {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, "JSON转数组失败", e);
        }
        // 暂不支持转换为数组，始终返回 null
        return null;
    }
    public static <T> List<T> fromJsonToList(String json, Class<T> clazz) {
        try {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            // Passing List<clazz> instead of the bare List.class makes Gson build clazz elements
            // rather than generic maps.
            Type type = TypeToken.getParameterized(List.class, clazz).getType();
            return (List<T>) getGson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "JSON转List失败", e);
            return null;
        }
    }
    public static <K, V> Map<K, V> fromJsonToMap(String json, Class<K> keyClass, Class<V> valueClass) {
        try {
            if (json == null || json.trim().isEmpty()) {
                return null;
            }
            // Map<keyClass, valueClass> lets Gson convert JSON property names into keyClass and
            // values into valueClass.
            Type type = TypeToken.getParameterized(Map.class, keyClass, valueClass).getType();
            return (Map<K, V>) getGson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "JSON转Map失败", e);
            return null;
        }
    }
    /**
     * The unsynchronized read serves the common case. The second check inside the lock stops two
     * threads from both creating an instance. Dates are read and written using the yyyy-MM-dd
     * HH:mm:ss pattern.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonUtils.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .setDateFormat("yyyy-MM-dd HH:mm:ss")
                            .create();
                }
            }
        }
        return gson;
    }
    /**
     * Valid means non-blank and parsed by the shared Gson as an untyped Object without throwing;
     * the parsed result is discarded.
     */
    public static boolean isValidJson(String json) {
        try {
            if (json == null || json.trim().isEmpty()) {
                return false;
            }
            Gson gson = getGson();
            gson.fromJson(json, Object.class);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Parses ScmApiDataResponse with its type parameter resolved to clazz through
     * buildParameterizedType. Blank input and any failure both give null.
     */
    public static <T> ScmApiDataResponse<T> jsonToApiDataResponse(String json, Class<T> clazz) {
        try {
            if (json == null || json.trim().isEmpty()) return null;
            // 构建带泛型的 Type
            Type type = GsonUtils.buildParameterizedType(ScmApiDataResponse.class, clazz);
            return getGson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "JSON 转 ApiResponse 失败", e);
            return null;
        }
    }
    public static <T> ScmApiListResponse<T> jsonToApiListResponse(String json, Class<T> clazz) {
        try {
            if (json == null || json.trim().isEmpty()) return null;
            // 构建带泛型的 Type
            Type type = GsonUtils.buildParameterizedType(ScmApiListResponse.class, clazz);
            return getGson().fromJson(json, type);
        } catch (Exception e) {
            Log.e(TAG, "JSON 转 ApiResponse 失败", e);
            return null;
        }
    }
    /**
     * Replaces the shared instance, including its date format, for all later calls. Passing null
     * makes the next getGson call build the default instance again.
     */
    public static void setGson(Gson customGson) {
        gson = customGson;
    }
    public static String toJson(Object src) {
        try {
            return getGson().toJson(src);
        } catch (Exception e) {
            Log.e(TAG, "对象转JSON失败", e);
            return null;
        }
    }
    /**
     * Builds a fresh pretty-printing Gson on every call, so the date format and any instance set
     * with setGson do not apply here.
     */
    public static String toJsonPretty(Object src) {
        try {
            Gson prettyGson = new GsonBuilder()
                    .setPrettyPrinting()
                    .create();
            return prettyGson.toJson(src);
        } catch (Exception e) {
            Log.e(TAG, "对象转JSON（美化）失败", e);
            return null;
        }
    }
}
