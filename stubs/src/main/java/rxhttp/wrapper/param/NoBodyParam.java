// Stand-in for RxHttp 2.9 (rxhttp.wrapper.param.NoBodyParam): a GET.
package rxhttp.wrapper.param;

import okhttp3.RequestBody;

public class NoBodyParam extends Param<NoBodyParam> {
    public NoBodyParam(String url) {
        // Always GET in this stub, whereas RxHttp's NoBodyParam takes the method.
        super(url, "GET");
    }

    @Override
    public RequestBody getRequestBody() {
        return null;
    }
}
