/*
 * Runs a looping stream of scrolling comments on a DanmakuView, each a random line from a string
 * resource paired with an icon, and ties it to a Lifecycle. init builds the DanmakuContext, an
 * empty parser and the draw callback, then prepares the view. Once it reports prepared and is
 * visible, the view and a one-second PeriodicTask start. Each tick draws an unused entry through
 * an in-place partial shuffle bounded by mMarkIndex, and resets the bound once every entry has
 * been shown. Lifecycle pause, resume and destroy stop and restart that task alongside the view.
 * CircleImageSpan clips each icon to a circle, and BackgroundStyle paints a rounded gradient
 * behind each comment.
 */
package com.hy.multiapp.master.common.danmu;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SizeUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.PeriodicTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashMap;
import java.util.Random;

import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 弹幕控制器，绑定生命周期
 */

public class DanmuHelper implements DefaultLifecycleObserver {
    private static final int BG_COLOR = Color.parseColor("#FFFFFF");//背景颜色
    private static final float DEFAULT_TEXT_SIZE = 12.f;//弹幕文字大小
    private static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    private static final long DANMU_DURATION = 5000;//弹幕默认展示 5 秒
    private static final long DANMU_DELAY = 300;//弹幕延迟 300ms 显示

    private static final int BG_SHADER_WIDTH_DP = 200;
    private static final int BG_RADIUS = 14;
    private static final int BG_PADDING = 4;
    private static final int ICON_SIZE = 20;//弹幕头像大小，单位(dp)
    private static final int MAX_SCROLL_RL = 5;  //同时允许滚动的行的个数
    private static final int BG_ALPHA = 255;
    private static final int BG_SHADER_COLOR_START = Color.parseColor("#2C2B30");
    private static final int BG_SHADER_COLOR_END = Color.parseColor("#442C2B30");
    private static final long DANMU_INTERVAL = 1000;
    private final DanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    private String[] mDanmuStrs;//弹幕内容数组
    private int[] mIconIds;//弹幕图像资源id
    /**
     * Entries at positions from mMarkIndex to the array end have already been shown in the current
     * round; only positions below it can still be picked.
     */
    private int mMarkIndex;//弹幕标记指针下标
    private Random mRandom;
    private PeriodicTask mRandomDanmuTask;

    /**
     * init runs before addObserver because adding an observer can dispatch the owner's current
     * state at once, and the callbacks need mRandomDanmuTask to exist.
     */
    public DanmuHelper(Lifecycle lifecycle, DanmakuView danmakuView) {
        this.mDanmakuView = danmakuView;
        init();
        lifecycle.addObserver(this);
    }

    /**
     * 将弹幕标记指针下标恢复到可生成弹幕状态
     */
    private void clearUsedMark() {
        // Marks every entry unused again; the order left by earlier swaps is kept and does not
        // matter, because picks are random.
        mMarkIndex = mDanmuStrs.length;
    }

    private BaseDanmaku createDanmu(Drawable drawable, String text, float textSize,
                              int textColor, int mode) {
        // The factory from the context builds an item of the requested type, such as
        // BaseDanmaku.TYPE_SCROLL_RL.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(mode);
        danmaku.text = createSpannable(text, drawable);
        danmaku.padding = SizeUtils.dp2px(BG_PADDING);
        danmaku.priority = 1;
        danmaku.isLive = true;
        // Each item is scheduled DANMU_DELAY ms after the view's current time, not at the exact
        // moment it is added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + DANMU_DELAY);
        // Scales by display density minus 0.6. For example, 12 at density 3.0 gives 12 × 2.4 =
        // 28.8.
        danmaku.textSize = textSize * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = textColor;
        danmaku.textShadowColor = 0;
        danmaku.setDuration(new Duration(DANMU_DURATION));
        return danmaku;
    }

    private SpannableStringBuilder createSpannable(String text, Drawable drawable) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        if (drawable != null) {
            // The icon becomes an ICON_SIZE dp square; CircleImageSpan reads these bounds for its
            // width, centering and clip circle.
            drawable.setBounds(0, 0, SizeUtils.dp2px(ICON_SIZE), SizeUtils.dp2px(ICON_SIZE));
            // The placeholder is exactly six characters, so the span over 0 to 6 covers it and the
            // image is drawn in its place.
            spannable.append("holder");
            spannable.setSpan(new CircleImageSpan(drawable), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        spannable.append("  ").append(text);
        return spannable;
    }

    private void generateRandomDanmu() {
        //需要修改字符串以及图标绑定关系
        int randomIndex = mRandom.nextInt(mMarkIndex);
        String txt = mDanmuStrs[randomIndex];
        mDanmuStrs[randomIndex] = mDanmuStrs[mMarkIndex - 1];
        mDanmuStrs[mMarkIndex - 1] = txt;

        // Icons are swapped at the same positions as the strings, so each string keeps the icon at
        // its original index.
        int resId = mIconIds[randomIndex];
        mIconIds[randomIndex] = mIconIds[mMarkIndex - 1];
        mIconIds[mMarkIndex - 1] = resId;
        mMarkIndex--;

        Drawable drawable = AppCompatResources.getDrawable(mDanmakuView.getContext(), resId);
        BaseDanmaku danmu =
            createDanmu(drawable, txt, DEFAULT_TEXT_SIZE, DEFAULT_TEXT_COLOR, BaseDanmaku.TYPE_SCROLL_RL);
        mDanmakuView.addDanmaku(danmu);
    }

    private void init() {
        mRandom = new Random();
        mRandomDanmuTask = new PeriodicTask(DANMU_INTERVAL) {
            @Override
            public boolean onTick() {
                // A tick that finds every entry used only resets the bound, so one interval passes
                // with no comment at the end of each round.
                if (isFull()) {
                    clearUsedMark();
                } else {
                    generateRandomDanmu();
                }
                return true;
            }
        };

        mDanmuStrs = mDanmakuView.getResources().getStringArray(R.array.danmuku);
        mMarkIndex = mDanmuStrs.length;

        mIconIds = new int[]{
            R.mipmap.img_dm1, R.mipmap.img_dm2, R.mipmap.img_dm3,
            R.mipmap.img_dm4, R.mipmap.img_dm5, R.mipmap.img_dm6, R.mipmap.img_dm7,
            R.mipmap.img_dm8, R.mipmap.img_dm9, R.mipmap.img_dm10, R.mipmap.img_dm11,
            R.mipmap.img_dm12, R.mipmap.img_dm13, R.mipmap.img_dm14,
            R.mipmap.img_dm15, R.mipmap.img_dm16, R.mipmap.img_dm17,
            R.mipmap.img_dm18, R.mipmap.img_dm19, R.mipmap.img_dm20
        };

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Limits scrolling right-to-left comments to MAX_SCROLL_RL rows at once.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, MAX_SCROLL_RL);

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Both scrolling and top-fixed types are mapped to true in the map passed to
        // preventOverlapping.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
        mDanmakuContext = DanmakuContext.create();
        // Merging is disabled, so a text that repeats after a reset is shown again rather than
        // merged. The proxy's hooks are left empty, and drawing is delegated to BackgroundStyle.
        mDanmakuContext.setDanmakuStyle(0, 0.0f)
            .setDuplicateMergingEnabled(false)
            .setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
            .setCacheStuffer(new BackgroundStyle(),
                new BaseCacheStuffer.Proxy() {
                    @Override
                    public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
                    }

                    @Override
                    public void releaseResource(BaseDanmaku danmaku) {
                    }
                })
            .setMaximumLines(maxLinesPair) //设置最大显示行数
            .preventOverlapping(overlappingEnablePair) //设置是否禁止重叠
            .setDanmakuMargin(40);
        // The callback is set before prepare so that prepared() is received. If the view is not
        // visible then, nothing starts until start() is called.
        mDanmakuView.setCallback(new DrawHandler.Callback() {

            @Override
            public void prepared() {
                if (mDanmakuView.getVisibility() == View.VISIBLE) {
                    mDanmakuView.start();
                    mRandomDanmuTask.start();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }
        });

        // The parser supplies no items; all comments come from addDanmaku. Its displayer density
        // is read in createDanmu.
        mParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        mDanmakuView.prepare(mParser, mDanmakuContext);
        // Drawing cache is enabled, so BackgroundStyle output is cached per item rather than
        // repainted each frame.
        mDanmakuView.showFPS(false);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * 检测弹幕是否已全部使用
     *
     * @return 全部使用时返回true，否则返回false
     */
    private boolean isFull() {
        return mMarkIndex <= 0;
    }

    /**
     * Shows a caller-supplied comment with the same delay, padding and duration as the random
     * ones.
     */
    public void addDanmu(Drawable drawable, String text, float textSize,
                         int textColor, int mode) {
        BaseDanmaku danmu =
            createDanmu(drawable, text, textSize, textColor, mode);
        mDanmakuView.addDanmaku(danmu);
    }

    @Override
    public void onDestroy(@org.jetbrains.annotations.NotNull LifecycleOwner owner) {
        if (mDanmakuView != null) {
            mDanmakuView.release();
            mRandomDanmuTask.stop();
        }
    }

    @Override
    public void onPause(@org.jetbrains.annotations.NotNull LifecycleOwner owner) {
        // Only a prepared view is paused; before preparation the prepared() callback still decides
        // whether anything starts.
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            mRandomDanmuTask.stop();
        }
    }

    @Override
    public void onResume(@org.jetbrains.annotations.NotNull LifecycleOwner owner) {
        // Requiring isPaused means resume only follows an earlier pause, so the first resume after
        // construction leaves starting to prepared().
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
            mRandomDanmuTask.start();
        }
    }

    public void start() {
        if (mDanmakuView != null) {
            mDanmakuView.start();
            mRandomDanmuTask.start();
        }
    }

    public void stop() {
        if (mDanmakuView != null) {
            mDanmakuView.stop();
            mRandomDanmuTask.stop();
        }
    }

    /**
     * Draws its drawable clipped to a circle, vertically centered in the line, and sized by the
     * bounds set in createSpannable.
     */
    private static class CircleImageSpan extends ImageSpan {
        private final Path circlePath = new Path();

        public CircleImageSpan(Drawable drawable) {
            super(drawable);
            // The radius is half of ICON_SIZE dp, centered at (r, r), so the circle fits exactly
            // inside the square bounds at the origin.
            float radius = SizeUtils.dp2px(ICON_SIZE / 2.0f);
            circlePath.addCircle(radius, radius, radius, Path.Direction.CCW);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            canvas.save();
            Drawable drawable = getDrawable();
            // Centers the icon vertically. For example, with top 0, bottom 80 and drawable height
            // 60, the offset is 10. The clip circle is then applied in these shifted coordinates.
            canvas.translate(x, (bottom - top - drawable.getBounds().bottom) / 2 + top);
            canvas.clipPath(circlePath);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            // Sets the line metrics so the icon's middle aligns with the text. For example, an
            // icon 60 tall and a font 40 tall give top 20 and bottom 40, so ascent −40 and descent
            // 20 make a 60-pixel line.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            // The span's width is the icon width, since its bounds start at 0.
            return rect.right;
        }
    }

    /**
     * Fills each comment's measured area with a rounded rectangle whose color comes from a
     * horizontal gradient shader.
     */
    private static class BackgroundStyle extends SpannedCacheStuffer {
        private final Paint paint;

        public BackgroundStyle() {
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(BG_COLOR);
            // The shader set in drawBackground supplies the colors; the paint's alpha still
            // applies on top of it.
            paint.setAlpha(BG_ALPHA);
            paint.setAntiAlias(true);
        }

        @Override
        protected void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left,
                         float top) {
            RectF bgRect = new RectF(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
            // The gradient runs from the item's left edge to the fixed x of BG_SHADER_WIDTH_DP in
            // canvas coordinates. Past that point, CLAMP holds the end color.
            paint.setShader(new LinearGradient(left, 0, SizeUtils.dp2px(BG_SHADER_WIDTH_DP), 0,
                BG_SHADER_COLOR_START, BG_SHADER_COLOR_END, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(bgRect, SizeUtils.dp2px(BG_RADIUS), SizeUtils.dp2px(BG_RADIUS), paint);
        }
    }
}
