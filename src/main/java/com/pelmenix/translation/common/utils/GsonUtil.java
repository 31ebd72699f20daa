/*
 * Wraps one shared Gson instance, made in the static block, to turn objects into JSON and to turn
 * JSON back into beans, typed lists and string-keyed maps. Each static method checks that instance
 * before use and returns null when it is absent. Malformed JSON makes Gson throw
 * JsonSyntaxException, which none of the methods catch.
 */
package com.pelmenix.translation.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implement Gson 数据解析
 */
public class GsonUtil {

    private static Gson gson = null;

    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    private GsonUtil() {
    }

    /**
     * 将对象转成json格式 ,数据保存
     *
     * @param
     * @return
     */
    public static String GsonString(Object object) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(object);
        }
        return gsonString;
    }

    /**
     * 将json格式转成实体对象
     *
     * @param gsonString
     * @param c
     * @return
     */
    public static <T> T GsonToBean(String gsonString, Class<T> c) {
        T t = null;
        if (gson != null) {
            // 转成实体

            t = gson.fromJson(gsonString, c);
        }
        return t;
    }

    /**
     * 将 JSONArray 字符串解析成对应的列表
     */
    public static <T> List<T> GsonToList(String json, Class<T> clazz) {
        List<T> list = null;
        if (gson != null) {
            // TypeToken.getParameterized builds List of clazz at runtime, so each element is read
            // as clazz rather than as a generic map.
            list = gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
        }
        return list;
    }

    /**
     * Parses the text as a JSON array and converts it element by element with its own Gson. A
     * top-level value that is not an array makes getAsJsonArray throw IllegalStateException.
     */
    public <T> List<T>jsonToList(String jsonString, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        //无解析的对象列表转jsonArray
        JsonArray array = new JsonParser().parse(jsonString).getAsJsonArray();
        //对象解析
        for (final JsonElement elem : array) {
            list.add(gson.fromJson(elem, cls));
        }
        return (list);

    }

    /**
     * 将 JSONArray 字符串解析成对应的列表
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        // T is erased here, so the TypeToken does not tell Gson which class the map values should
        // be. T fixes only their compile-time type.
        List<Map<String, T>> list = null;
        if (gson != null) {
            // 转成list中有map的
            list = gson.fromJson(gsonString, new TypeToken<List<Map<String, T>>>() {

            }.getType());
        }
        return list;
    }

    /**
     * 将json格式转成map对象
     *
     * @return
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        // Same erasure as in GsonToListMaps: T does not steer what Gson builds for the values.
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString, new TypeToken<Map<String, T>>() {
            }.getType());
        }
        return map;
    }

}
