/*
 * Shows a three-page banner in a ViewPager2 with a MagicIndicator line under it and a close
 * button, and moves to the next page every five seconds. The pages come from fixed keys 0, 1 and
 * 2. initView inflates the layout, fills the pager through a BaseQuickAdapter, builds the
 * indicator's navigator over the same item list and posts the first scroll. The scroll task
 * reposts itself on a main-thread handler, and window attach and detach restart or cancel it. Taps
 * on a page or on a close control go to a single OnFunctionClickListener, which may be null.
 */
package com.hy.multiapp.master.m_main;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.util.MagicIndicatorHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class MainViewpagerUsageView extends FrameLayout {
    /**
     * Bound to the main looper so the scroll task runs on the UI thread, where ViewPager2 must be
     * used.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private ViewPager2 viewPager;
    private MagicIndicator magicIndicator;
    private ImageView closeButton;
    private List<Integer> indexList;
    /**
     * Built once in startAutoScroll and then reused, so removeCallbacks with this same reference
     * cancels every pending post of it.
     */
    private Runnable autoScrollTask;
    /**
     * Optional. Every callback site checks it for null, so taps made before
     * setOnFunctionClickListener are ignored.
     */
    private OnFunctionClickListener functionClickListener;
    /**
     * Delay before the first scroll and between each later one.
     */
    private static final long AUTO_SCROLL_INTERVAL_MS = 5000;

    /**
     * Neither callback carries a page position. The host learns only that a page or a close
     * control was tapped.
     */
    public interface OnFunctionClickListener {
        void onItemClick();

        void onClose();
    }

    public MainViewpagerUsageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MainViewpagerUsageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainViewpagerUsageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MainViewpagerUsageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Called from every constructor, so the view is complete whether it is built in code or
     * inflated from XML. The pager adapter and the navigator both read the same items list, which
     * keeps the page count and tab count equal.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_viewpager_usage, this);
        viewPager = findViewById(R.id.vp);
        closeButton = findViewById(R.id.ivClose);
        magicIndicator = findViewById(R.id.miVpIndicator);

        // These are page keys, not positions: convert picks each page's text by this value.
        List<Integer> items = new ArrayList<>();
        items.add(0);
        items.add(1);
        items.add(2);
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.view_main_viewpager_usage_item, items) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, Integer pageKey) {
                TextView tv1 = baseViewHolder.getView(R.id.tv1);
                TextView tv2 = baseViewHolder.getView(R.id.tv2);
                TextView tv3 = baseViewHolder.getView(R.id.tv3);
                TextView tv4 = baseViewHolder.getView(R.id.tv4);
                TextView tv4Close = baseViewHolder.getView(R.id.tv4Close);
                // The listener is set on every bind and replaces the previous one on a recycled
                // holder. The control is hidden on all three pages below.
                tv4Close.setOnClickListener(v -> {
                    if (functionClickListener != null) {
                        functionClickListener.onClose();
                    }
                });
                // All three keys show tv1 to tv3 and hide tv4 and tv4Close; they differ only in
                // tv2's text. A key outside 0 to 2 would leave the holder's previous visibility
                // and text in place.
                switch (pageKey) {
                    case 0:
                        tv1.setVisibility(VISIBLE);
                        tv2.setVisibility(VISIBLE);
                        tv3.setVisibility(VISIBLE);
                        tv4.setVisibility(GONE);
                        tv4Close.setVisibility(GONE);
                        tv1.setText("了解无限分身的功能");
                        tv2.setText("开很多个微信");
                        tv3.setText("了解无限分身的功能");
                        break;
                    case 1:
                        tv1.setVisibility(VISIBLE);
                        tv2.setVisibility(VISIBLE);
                        tv3.setVisibility(VISIBLE);
                        tv4.setVisibility(GONE);
                        tv4Close.setVisibility(GONE);
                        tv1.setText("了解无限分身的功能");
                        tv2.setText("伪装成计算器");
                        tv3.setText("了解无限分身的功能");
                        break;
                    case 2:
                        tv1.setVisibility(VISIBLE);
                        tv2.setVisibility(VISIBLE);
                        tv3.setVisibility(VISIBLE);
                        tv4.setVisibility(GONE);
                        tv4Close.setVisibility(GONE);
                        tv1.setText("了解无限分身的功能");
                        tv2.setText("模拟华为小米手机");
                        tv3.setText("了解无限分身的功能");
                        break;
                }
            }
        };
        // A tap anywhere on a page item reports onItemClick, whichever page it is.
        baseQuickAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                if (functionClickListener != null) {
                    functionClickListener.onItemClick();
                }
            }
        });
        viewPager.setAdapter(baseQuickAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineHeight(SizeUtils.dp2px(2.0F));
                indicator.setRoundRadius(SizeUtils.dp2px(2.0F));
                indicator.setColors(getResources().getColor(R.color.white));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                MainTabItemView mainTabItemView = new MainTabItemView(context);
                mainTabItemView.setImageResourceId(0, 0);
                mainTabItemView.setTitleText("", "");
                mainTabItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return mainTabItemView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The indicator and pager are passed together to MagicIndicatorHelper.bind.
        // onPageSelected(0) then marks the first tab to match the pager's starting item before any
        // page change arrives.
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        magicIndicator.onPageSelected(0);
        closeButton.setOnClickListener(v -> {
            if (functionClickListener != null) {
                functionClickListener.onClose();
            }
        });
        // Posts the first scroll during construction; onAttachedToWindow later removes and reposts
        // it.
        startAutoScroll();
    }

    /**
     * Does not scroll by itself. It only schedules autoScrollTask, creating it on the first call.
     */
    private void startAutoScroll() {
        if (autoScrollTask == null) {
            autoScrollTask = new Runnable() {
                @Override
                public void run() {
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        int currentItem = viewPager.getCurrentItem();
                        int totalItems = viewPager.getAdapter().getItemCount();

                        // Clamps the index so the next page is never computed from a negative
                        // value.
                        if (currentItem <= 0) currentItem = 0;
                        int nextItem = currentItem + 1;
                        // 越过最后一项时回到第一项
                        if (currentItem + 1 >= totalItems) nextItem = 0;
                        // With three pages, 0 goes to 1 and 1 goes to 2. From 2 the sum 3 reaches
                        // totalItems, so the pager returns to 0. The one-argument setCurrentItem
                        // animates the move.
                        viewPager.setCurrentItem(nextItem);
                    }
                    // Reschedules itself even when the pager or adapter is missing, so scrolling
                    // resumes once both exist. Only removeCallbacks ends the loop.
                    handler.postDelayed(this, AUTO_SCROLL_INTERVAL_MS);
                }
            };
        }
        // Handler.hasCallbacks exists only from API 29, so older devices skip the pre-clear and
        // post directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (handler.hasCallbacks(autoScrollTask)) {
                handler.removeCallbacks(autoScrollTask);
            }
        }
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a single pending copy of the task when attach follows the post made
        // in initView or an earlier attach.
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, AUTO_SCROLL_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting loop so a detached view is not scrolled and is not held by the
        // queued runnable.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Changes visibility only. The auto-scroll keeps running while the view stays attached.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Replaces any earlier listener; passing null silences both callbacks.
     */
    public void setOnFunctionClickListener(OnFunctionClickListener functionClickListener) {
        this.functionClickListener = functionClickListener;
    }
}
