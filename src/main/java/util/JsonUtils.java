package util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson conversions of stored JSON, such as the channel list.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The list in a JSON array of clazz objects; null for an empty or null string.
     */
    public static <T> ArrayList<T> fromJsonArray(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
