// Stand-in for RxHttp 2.9 (rxhttp.wrapper.param.Param): url, method and headers of one request.
package rxhttp.wrapper.param;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class Param<P extends Param<P>> {
    private final String url;
    private final String method;
    private final Headers.Builder headers = new Headers.Builder();

    protected Param(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public static NoBodyParam get(String url) {
        return new NoBodyParam(url);
    }

    public static FormParam postForm(String url) {
        return new FormParam(url);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    @SuppressWarnings("unchecked")
    public P addHeader(String key, String value) {
        headers.add(key, value);
        return (P) this;
    }

    /** end < 0 asks for everything from start on. */
    @SuppressWarnings("unchecked")
    public P setRangeHeader(long start, long end) {
        headers.set("RANGE", "bytes=" + start + "-" + (end < 0 ? "" : String.valueOf(end)));
        return (P) this;
    }

    public abstract RequestBody getRequestBody();

    public Request buildRequest() {
        return new Request.Builder().url(url).headers(headers.build()).method(method, getRequestBody()).build();
    }
}
