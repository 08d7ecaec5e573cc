/*
 * Wraps Gson for turning objects into JSON text and JSON text into a string list or a given class.
 * Each method makes a new Gson instance. Null or empty input is short-circuited to an empty list
 * or to null before Gson is called.
 */
package com.beltetor.nohi.app;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class JsonFormatUtils {

    /**
     * @param object
     * @return 强制转换成String
     */
    public static String toString(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }


    /**
     * 将JSON格式化List对象
     *
     * @param jsonString json格式数组
     * @return 格式化后的List对象
     */
    public static List<String> jsonToList(String jsonString) {
        // Starting with an empty list means null or "" input returns an empty list rather than
        // null.
        List<String> objList = new ArrayList<>();
        if (jsonString != null && !jsonString.equals("")) {
            Gson gson = new Gson();
            // The TypeToken keeps the List<String> element type, which Gson needs to build the
            // list.
            objList = gson.fromJson(jsonString, new TypeToken<List<String>>() {
            }.getType());
        }
        return objList;
    }

    /**
     * @param jsonString 强制转换成某个类
     * @return 某个类
     */
    public static <T> T jsonToBean(String jsonString, Class<T> tClass)
            throws JsonSyntaxException {
        T result = null;
        // Null or empty text returns null, and malformed JSON throws JsonSyntaxException.
        if (jsonString != null && !jsonString.equals("")) {
            Gson gson = new Gson();
            result = gson.fromJson(jsonString, tClass);
        }
        return result;
    }

    public static <T> T jsonToBean(byte[] jsonBytes, Class<T> tClass)
            throws JsonSyntaxException {
        if (jsonBytes == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset.
        String responseString = new String(jsonBytes);
        return new Gson().fromJson(responseString, tClass);
    }

}
