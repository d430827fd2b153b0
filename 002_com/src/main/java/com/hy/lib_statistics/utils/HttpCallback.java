package l;

/**
 * HTTP 文本回调（d_2 使用）
 */
public interface c_2 {
    void a(String body);

    void a(int code, String msg, Throwable e);
}
