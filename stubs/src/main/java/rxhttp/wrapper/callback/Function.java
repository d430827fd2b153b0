// Stand-in for RxHttp 2.9 (rxhttp.wrapper.callback.Function).
package rxhttp.wrapper.callback;

public interface Function<T, R> {
    R apply(T t) throws Exception;
}
