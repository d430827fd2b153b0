// Stand-in for RxHttp 2.9 (rxhttp.wrapper.param.FormParam): a form-urlencoded POST.
package rxhttp.wrapper.param;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;
import rxhttp.wrapper.entity.KeyValuePair;

public class FormParam extends AbstractBodyParam<FormParam> {
    private final List<KeyValuePair> bodyParam = new ArrayList<>();

    public FormParam(String url) {
        // Always POST here, whereas RxHttp's FormParam takes the method as an argument.
        super(url);
    }

    public FormParam add(String key, Object value) {
        bodyParam.add(new KeyValuePair(key, value));
        return this;
    }

    public List<KeyValuePair> getBodyParam() {
        return bodyParam;
    }

    @Override
    public RequestBody getRequestBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (KeyValuePair pair : bodyParam) {
            if (pair.getValue() != null) builder.add(pair.getKey(), String.valueOf(pair.getValue()));
        }
        return builder.build();
    }
}
