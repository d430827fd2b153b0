// Stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku.ui.widget.DanmakuView): keeps the items it
// is given, runs a play clock on the main looper, reports items as shown and scrolls them across the view.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DanmakuView extends View {
    private static final long FRAME = 16;
    private static final long DEFAULT_DURATION = 3800;
    /**
     * Ticks run on the main looper here; the library's DanmakuView updates and draws through a
     * DrawHandler on its own worker thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BaseDanmaku> items = new ArrayList<>();
    private final Map<BaseDanmaku, Integer> shownLines = new HashMap<>();
    private final DanmakuTimer timer = new DanmakuTimer();
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private DanmakuContext config;
    private boolean prepared, running, showFps;
    private long clockBase;
    private final Runnable tick = this::tick;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Parses on the caller's thread before returning; the library's prepare does this work on its
     * draw thread.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        float density = getResources().getDisplayMetrics().density;
        parser.setConfig(config).setDisplayer(() -> density);
        items.addAll(parser.getDanmakus().getCollection());
        prepared = true;
        handler.post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    /**
     * Only toggles a hardware layer; in the library this flag turns on its bitmap cache of drawn
     * items.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void addDanmaku(BaseDanmaku item) {
        items.add(item);
    }

    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    public void start() {
        timer.currMillisecond = 0;
        clockBase = SystemClock.uptimeMillis();
        run();
    }

    public boolean isPaused() {
        return !running;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        clockBase = SystemClock.uptimeMillis() - timer.currMillisecond;
        run();
    }

    public void stop() {
        pause();
        for (BaseDanmaku danmaku : shownLines.keySet()) release(danmaku);
        shownLines.clear();
        items.clear();
        invalidate();
    }

    public void release() {
        stop();
        prepared = false;
    }

    private void run() {
        running = true;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private long durationOf(BaseDanmaku danmaku) {
        return danmaku.duration != null ? danmaku.duration.value : (long) (DEFAULT_DURATION * config.scrollSpeedFactor);
    }

    private void release(BaseDanmaku danmaku) {
        BaseCacheStuffer.Proxy proxy = config.cacheStuffer.getProxy();
        if (proxy != null) proxy.releaseResource(danmaku);
    }

    private void tick() {
        if (!running) return;
        timer.update(SystemClock.uptimeMillis() - clockBase);
        if (callback != null) callback.updateTimer(timer);
        boolean hadItems = !items.isEmpty();
        for (BaseDanmaku danmaku : new ArrayList<>(items)) {
            if (danmaku.getTime() > timer.currMillisecond) continue;
            if (danmaku.getTime() + durationOf(danmaku) < timer.currMillisecond) {
                items.remove(danmaku);
                shownLines.remove(danmaku);
                release(danmaku);
            } else if (!shownLines.containsKey(danmaku)) {
                BaseCacheStuffer.Proxy proxy = config.cacheStuffer.getProxy();
                if (proxy != null) proxy.prepareDrawing(danmaku, false);
                danmaku.textSize *= config.scaleTextSize;
                config.cacheStuffer.measure(danmaku, paint, false);
                // Picks the least-used line with no width or collision check; the library's layout
                // retainers keep items on a line from overlapping.
                shownLines.put(danmaku, freeLine(danmaku.getType()));
                if (callback != null) callback.danmakuShown(danmaku);
            }
        }
        if (hadItems && items.isEmpty() && callback != null) callback.drawingFinished();
        invalidate();
        handler.postDelayed(tick, FRAME);
    }

    /** The line of this type with the fewest items on screen, within the type's maximum line count. */
    private int freeLine(int type) {
        Integer max = config.maxLinesPair == null ? null : config.maxLinesPair.get(type);
        int lines = max != null && max > 0 ? max : 1 + shownLines.size();
        int[] used = new int[lines];
        for (Map.Entry<BaseDanmaku, Integer> e : shownLines.entrySet()) {
            if (e.getKey().getType() == type && e.getValue() < lines) used[e.getValue()]++;
        }
        int best = 0;
        for (int i = 1; i < lines; i++) if (used[i] < used[best]) best = i;
        return best;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Map.Entry<BaseDanmaku, Integer> e : shownLines.entrySet()) {
            BaseDanmaku danmaku = e.getKey();
            float lineHeight = danmaku.paintHeight + config.margin;
            float x = (getWidth() - danmaku.paintWidth) / 2;
            float y = e.getValue() * lineHeight;
            if (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                float progress = (timer.currMillisecond - danmaku.getTime()) / (float) durationOf(danmaku);
                x = getWidth() - progress * (getWidth() + danmaku.paintWidth);
            } else if (danmaku.getType() == BaseDanmaku.TYPE_FIX_BOTTOM) {
                y = getHeight() - (e.getValue() + 1) * lineHeight;
            }
            config.cacheStuffer.drawDanmaku(danmaku, canvas, x, y, paint);
        }
        // Draws the play time in ms; the library's showFPS draws the frame rate.
        if (showFps) canvas.drawText(String.valueOf(timer.currMillisecond), 0, getHeight() - 4, paint);
    }
}
