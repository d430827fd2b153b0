// Stand-in for RxHttp 2.9 (rxhttp.wrapper.exception.HttpStatusCodeException): a reply outside 2xx.
package rxhttp.wrapper.exception;

import java.io.IOException;

public class HttpStatusCodeException extends IOException {
    private final int statusCode;
    private final String result;

    public HttpStatusCodeException(int statusCode, String url, String result) {
        super(statusCode + " " + url);
        this.statusCode = statusCode;
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResult() {
        return result;
    }
}
