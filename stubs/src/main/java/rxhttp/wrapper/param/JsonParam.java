// Stand-in for RxHttp 2.9 (rxhttp.wrapper.param.JsonParam): a POST whose body is one JSON object.
package rxhttp.wrapper.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxhttp.wrapper.utils.GsonUtil;

public class JsonParam extends AbstractBodyParam<JsonParam> {
    private final JsonObject body = new JsonObject();

    public JsonParam(String url) {
        // Always POST here, whereas RxHttp's JsonParam takes the method as an argument.
        super(url);
    }

    public JsonParam add(String key, Object value) {
        body.add(key, GsonUtil.toJsonTree(value));
        return this;
    }

    public JsonParam addAll(Map<String, ?> map) {
        for (Map.Entry<String, ?> e : map.entrySet()) add(e.getKey(), e.getValue());
        return this;
    }

    public JsonParam addAll(String jsonString) {
        return addAll(JsonParser.parseString(jsonString).getAsJsonObject());
    }

    public JsonParam addAll(JsonObject jsonObject) {
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) body.add(e.getKey(), e.getValue());
        return this;
    }

    public JsonParam addJsonElement(String key, String jsonElement) {
        body.add(key, JsonParser.parseString(jsonElement));
        return this;
    }

    @Override
    public RequestBody getRequestBody() {
        return RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8"));
    }
}
