/*
 * Wraps one shared pretty-printing Gson for reformatting, parsing and serializing JSON. format and
 * parse rethrow Gson syntax errors as JsonParseException, so callers catch one exception type for
 * bad input. toJson writes the same indented output, and Gson's default configuration leaves null
 * fields out.
 */
package com.selveno.fastdoor.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class JsonUtil {

    private JsonUtil() {}

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final JsonParser PARSER = new JsonParser();

    public static String format(String json) throws JsonParseException {
        String formattedJson;
        try {
            // Parsing to a JsonElement and serializing it again through the pretty-printing Gson
            // re-indents any JSON text without a model class.
            JsonElement jsonElement = PARSER.parse(json);
            formattedJson = GSON.toJson(jsonElement);
        } catch (JsonSyntaxException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
        return formattedJson;
    }

    /**
     * Passing a Type rather than a Class lets callers deserialize generic types such as a list of
     * a given element type.
     */
    public static <T> T parse(final String json, Type typeOfT) throws JsonParseException {
        T result;
        try {
            result = GSON.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new JsonParseException(e.getMessage(), e);
        }
        return result;
    }

    // 将对象转化为json字符串
    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

}
