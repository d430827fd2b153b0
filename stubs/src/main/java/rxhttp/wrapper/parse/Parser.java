// Stand-in for RxHttp 2.9 (rxhttp.wrapper.parse.Parser): turns an OkHttp reply into a value.
package rxhttp.wrapper.parse;

import java.io.IOException;

import okhttp3.Response;

public interface Parser<T> {
    T onParse(Response response) throws IOException;
}
