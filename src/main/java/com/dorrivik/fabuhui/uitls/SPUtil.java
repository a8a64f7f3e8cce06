package com.dorrivik.fabuhui.uitls;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * All settings live in one SharedPreferences file.
 * A list is stored as JSON {"type": element class name, "items": [elements as Gson JSON]}, so
 * getList gives back objects of that class.
 */
public class SPUtil {
    private static final String FILE_NAME = "fabuhui";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** Returns "" when the key was never written. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    /** Returns false when the key was never written. */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putList(Context context, String key, List<?> list) {
        Gson gson = new Gson();
        JsonObject json = new JsonObject();
        if (list != null && !list.isEmpty()) {
            json.addProperty("type", list.get(0).getClass().getName());
        }
        json.add("items", gson.toJsonTree(list == null ? new ArrayList<>() : list));
        sp(context).edit().putString(key, json.toString()).apply();
    }

    /** Returns an empty list when nothing (or an empty list) was stored under the key. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        List<T> list = new ArrayList<>();
        String text = sp(context).getString(key, "");
        if (text.isEmpty()) {
            return list;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        if (!json.has("type")) {
            return list;
        }
        Class<?> type;
        try {
            type = Class.forName(json.get("type").getAsString());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return list;
        }
        Gson gson = new Gson();
        JsonArray items = json.getAsJsonArray("items");
        for (JsonElement item : items) {
            list.add((T) gson.fromJson(item, type));
        }
        return list;
    }
}
