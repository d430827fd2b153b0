// Stand-in for RxHttp 2.9 (rxhttp.wrapper.utils.GsonUtil): its Gson reads a JSON object or array into a String field as the JSON text.
package rxhttp.wrapper.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public class GsonUtil {
    private static final TypeAdapter<String> STRING = new TypeAdapter<String>() {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            if (token == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            if (token == JsonToken.BEGIN_OBJECT || token == JsonToken.BEGIN_ARRAY) {
                return JsonParser.parseReader(in).toString();
            }
            return token == JsonToken.BOOLEAN ? String.valueOf(in.nextBoolean()) : in.nextString();
        }
    };

    /**
     * Registers only the String adapter; the library's Gson also reads an empty string as 0 for
     * int, long and double, so here such a value fails to parse.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(String.class, STRING).create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static JsonElement toJsonTree(Object object) {
        return GSON.toJsonTree(object);
    }

    /** Throws on null or invalid input. */
    public static <T> T fromJson(String json, Type type) {
        if (json == null) throw new NullPointerException("json == null");
        T t = GSON.fromJson(json, type);
        if (t == null) throw new com.google.gson.JsonSyntaxException("empty json");
        return t;
    }

    /** Gives null on null or invalid input. */
    public static <T> T getObject(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Throwable e) {
            return null;
        }
    }
}
