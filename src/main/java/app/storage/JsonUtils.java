package app.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtils {

    /**
     * One Gson instance is built once and shared by every call.
     */
    private static Gson gson = new GsonBuilder().serializeNulls().create();

    /**
     * Transform object to JSON
     *
     * @param object Desired object to transform
     * @return JSON
     */
    public static <T> String toJson(T object) {
        return gson.toJson(object);
    }
}
