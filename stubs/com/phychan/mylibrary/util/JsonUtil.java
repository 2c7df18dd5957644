package com.phychan.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phychan mylibrary JsonUtil (not served): Gson, and paths of keys into a JSON
 * text; a missing key gives null.
 */
public class JsonUtil {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    private static JsonElement byLevel(String json, String... keys) {
        JsonElement element = json == null ? null : new JsonParser().parse(json);
        for (String key : keys) {
            element = element != null && element.isJsonObject() ? element.getAsJsonObject().get(key) : null;
        }
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String GetStringByLevel(String json, String... keys) {
        JsonElement element = byLevel(json, keys);
        return element == null ? null : element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static JsonObject GetJsonObjByLevel(String json, String... keys) {
        JsonElement element = byLevel(json, keys);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * The array at the path; a text that holds an array's JSON counts as that array.
     */
    public static JsonArray GetJsonArrayByLevel(String json, String... keys) {
        JsonElement element = byLevel(json, keys);
        if (element != null && element.isJsonPrimitive()) {
            element = new JsonParser().parse(element.getAsString());
        }
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
    }

    public static <T> T GetEntity(JsonObject object, Class<T> type) {
        return object == null ? null : new Gson().fromJson(object, type);
    }

    /**
     * Never null: no array gives an empty list.
     */
    public static <T> List<T> GetEntityS(JsonArray array, Class<T> type) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                list.add(new Gson().fromJson(element, type));
            }
        }
        return list;
    }
}
