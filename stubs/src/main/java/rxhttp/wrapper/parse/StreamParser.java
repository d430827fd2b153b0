// Stand-in for RxHttp 2.9.5 (rxhttp.wrapper.parse.StreamParser): writes the body to a file, appending a 206 reply
// that carries Content-Range, and reports progress (counted from the range start).
package rxhttp.wrapper.parse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.OkHttpCompat;
import rxhttp.wrapper.entity.Progress;

public class StreamParser implements Parser<String> {
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (\\d+)-\\d+/(\\d+|\\*)");
    private final String destPath;
    private Consumer<Progress> progressCallback;

    public StreamParser(String destPath) {
        this.destPath = destPath;
    }

    public void setProgressCallback(Consumer<Progress> callback) {
        progressCallback = callback;
    }

    @Override
    public String onParse(Response response) throws IOException {
        ResponseBody body = OkHttpCompat.throwIfFail(response);
        long offset = 0;
        long total = body.contentLength();
        String range = response.header("Content-Range");
        boolean append = response.code() == 206 && range != null;
        if (append) {
            Matcher m = CONTENT_RANGE.matcher(range);
            if (m.find()) {
                offset = Long.parseLong(m.group(1));
                total = "*".equals(m.group(2)) ? -1 : Long.parseLong(m.group(2));
            }
        }
        File file = new File(destPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        long current = offset;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                Progress progress = new Progress(current, total);
                if (progress.getProgress() != lastPercent) {
                    lastPercent = progress.getProgress();
                    report(progress);
                }
            }
        }
        if (total < 0) report(new Progress(current, current));
        return destPath;
    }

    private void report(Progress progress) throws IOException {
        if (progressCallback == null) return;
        try {
            progressCallback.accept(progress);
        } catch (Throwable e) {
            throw new IOException(e);
        }
    }
}
