/*
 * Fluent request builder over an RxHttp Param. The static factories create a GET or a form POST,
 * the self type R lets each setter return the concrete builder, and the as... methods turn it into
 * a cold Observable. Nothing is sent until subscription: execute then runs on the io scheduler and
 * applies the global param assembly hook, the parser reads the response, and the response is
 * closed.
 */
package com.hy.multiapp.libnetwork.rxhttp;

import android.util.Log;

import java.io.File;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.OkHttpCompat;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.param.Param;
import rxhttp.wrapper.parse.Parser;
import rxhttp.wrapper.parse.StreamParser;

/**
 * @desc 请求的链式调用入口（RxHttp 编译器生成代码的手写版）
 */
@SuppressWarnings("unchecked")
public class RxHttp<P extends Param<P>, R extends RxHttp<P, R>> {
    protected final P param;

    protected RxHttp(P param) {
        this.param = param;
    }

    public static RxHttpNoBodyParam get(String url, Object... formatArgs) {
        return new RxHttpNoBodyParam(Param.get(format(url, formatArgs)));
    }

    public static RxHttpFormParam postForm(String url, Object... formatArgs) {
        return new RxHttpFormParam(Param.postForm(format(url, formatArgs)));
    }

    private static String format(String url, Object... formatArgs) {
        // Without arguments the url is used as is, so a '%' in it never goes through
        // String.format; e.g. get("/u/%s", 5) gives "/u/5".
        return formatArgs == null || formatArgs.length == 0 ? url : String.format(url, formatArgs);
    }

    public P getParam() {
        return param;
    }

    public R setRangeHeader(long startIndex, long endIndex, boolean connectLastProgress) {
        param.setRangeHeader(startIndex, endIndex);
        return (R) this;
    }

    public Observable<String> asString() {
        return asParser(response -> OkHttpCompat.throwIfFail(response).string());
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            // try-with-resources closes the response after parsing, so a parser must read the body
            // fully inside onParse.
            try (Response response = execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Progress reaches the consumer on the scheduler, only for a StreamParser; the result too. */
    public <T> Observable<T> asParser(Parser<T> parser, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        if (parser instanceof StreamParser && progressConsumer != null) {
            ((StreamParser) parser).setProgressCallback(progress -> scheduler.scheduleDirect(() -> {
                try {
                    progressConsumer.accept(progress);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }));
        }
        // observeOn delivers the result and any error on the same scheduler as the progress
        // updates.
        return asParser(parser).observeOn(scheduler);
    }

    /** Asks for the bytes after those already in destPath and appends them. */
    public Observable<String> asAppendDownload(String destPath, Scheduler scheduler, Consumer<Progress> progressConsumer) {
        // The existing file's length is the start offset; e.g. 1024 bytes on disk asks for byte
        // 1024 onward, and a missing file gives 0, a full download.
        setRangeHeader(new File(destPath).length(), -1, true);
        return asParser(new StreamParser(destPath), scheduler, progressConsumer);
    }

    private Response execute() throws Exception {
        Request request = RxHttpPlugins.onParamAssembly(param).buildRequest();
        Response response = RxHttpPlugins.getOkHttpClient().newCall(request).execute();
        if (RxHttpPlugins.isDebug()) {
            Log.d("RxHttp", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
