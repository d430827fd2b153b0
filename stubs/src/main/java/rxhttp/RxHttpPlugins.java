// Stand-in for RxHttp 2.9 (rxhttp.RxHttpPlugins): holds the OkHttpClient, the debug switch and the param hook.
package rxhttp;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.callback.Function;
import rxhttp.wrapper.param.Param;

public final class RxHttpPlugins {
    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();
    private static OkHttpClient client;
    private static boolean debug;
    private static Function<? super Param<?>, ? extends Param<?>> onParamAssembly;

    public static RxHttpPlugins init(OkHttpClient okHttpClient) {
        client = okHttpClient;
        return INSTANCE;
    }

    public RxHttpPlugins setDebug(boolean enable) {
        debug = enable;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(Function<? super Param<?>, ? extends Param<?>> function) {
        onParamAssembly = function;
        return this;
    }

    public static OkHttpClient getOkHttpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Param<?> onParamAssembly(Param<?> param) throws Exception {
        // Runs the hook on every param; the library skips it for a param whose assembly has been
        // turned off.
        return onParamAssembly == null ? param : onParamAssembly.apply(param);
    }
}
