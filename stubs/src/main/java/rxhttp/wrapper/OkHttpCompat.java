// Stand-in for RxHttp 2.9 (rxhttp.wrapper.OkHttpCompat): the status check shared by the parsers.
package rxhttp.wrapper;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public final class OkHttpCompat {
    /** Gives the body of a 2xx reply; any other status becomes HttpStatusCodeException. */
    public static ResponseBody throwIfFail(Response response) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful()) {
            String result = body == null ? null : body.string();
            throw new HttpStatusCodeException(response.code(), response.request().url().toString(), result);
        }
        if (body == null) throw new IOException("empty body");
        return body;
    }
}
