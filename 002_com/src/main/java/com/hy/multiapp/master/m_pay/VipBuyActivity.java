/*
 * Runs the VIP purchase screen: it fetches the goods and pay-channel configuration from the
 * server, lists the goods in a horizontal row, and shows a grid of pay channels for the selected
 * goods item. Tapping a channel goes through doPay's checks and then pay, which creates a server
 * order; onPay passes that order as JSON to the WeChat or Alipay processor, and the SDK result
 * leads to queryOrder, which reads the paid state back from the server. openSdkPayOrderInfo holds
 * the order handed to an SDK until a result arrives, so onResume can query it if the user comes
 * back without one. The first finish call may open a limited-time discount popup instead of
 * closing, while finishForce always closes at once.
 */
package com.hy.multiapp.master.m_pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.activity.WebViewActivity;
import com.hy.multiapp.master.common.api.bean.GoodsItem;
import com.hy.multiapp.master.common.api.bean.GoodsPayConfig;
import com.hy.multiapp.master.common.api.bean.PayOrderInfo;
import com.hy.multiapp.master.common.api.bean.QueryOrderInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.config.CfgHelper;
import com.hy.multiapp.master.common.danmu.DanmuHelper;
import com.hy.multiapp.master.common.event.UserInfoChangedEvent;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.network.NetworkRequests;
import com.hy.multiapp.master.common.util.PriceFormatter;
import com.hy.multiapp.master.common.widget.DefaultView;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.common.widget.ToolBarView;
import com.hy.multiapp.master.common.widget.VipLimitTimeDiscountPopup;
import com.hy.multiapp.master.common.widget.decoration.GridSpaceItemDecoration;
import com.hy.multiapp.master.common.widget.decoration.HorizontalItemDecoration;
import com.hy.multiapp.master.m_login.CustomerServiceHelper;
import com.hy.multiapp.master.m_login.LoginHelper;
import com.hy.multiapp.master.m_pay.alipay.AlipayProcessor;
import com.hy.multiapp.master.m_pay.wxpay.WxPayProcessor;
import com.elrozo.virtual.client.env.VirtualRuntime;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

import org.json.JSONObject;

import rxhttp.wrapper.utils.GsonUtil;

public class VipBuyActivity extends BaseActivity {
    /**
     * Cache key under which onGoodsPayConfig stores each config it applies; finish reads it back
     * and only offers the discount popup when a cached config is found.
     */
    public static final String CACHE_GOODS_PAY_CONFIG = "VipBuy_Cache_GoodsPayConfig";
    /**
     * Validity passed to CommonHelper.putCache, in milliseconds: 1000 * 60 * 10 = 600000, which is
     * ten minutes.
     */
    public static final long CACHE_GOODS_PAY_CONFIG_VALID_TIME = 1000 * 60 * 10;

    @BindView(R.id.toolBarView)
    ToolBarView toolBarView;
    @BindView(R.id.rvProductList)
    RecyclerView rvProductList;
    @BindView(R.id.tvVipBuyCardHint)
    TextView tvVipBuyCardHint;
    @BindView(R.id.clAutoPayAgreement)
    ConstraintLayout clAutoPayAgreement;
    @BindView(R.id.clVipBuyCardHintArea)
    ConstraintLayout clVipBuyCardHintArea;

    @BindView(R.id.rvPayChannel)
    RecyclerView rvPayChannel;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvPayHint)
    TextView tvPayHint;
    @BindView(R.id.viewDividerSpace)
    View viewDividerSpace;
    @BindView(R.id.tvAutoPayCheckHint)
    TextView tvAutoPayCheckHint;
    @BindView(R.id.defaultView)
    DefaultView defaultView;
    /**
     * Shares the header area with clDeviceModeUserInfo; showDanmuView makes exactly one of the two
     * visible.
     */
    @BindView(R.id.danmu_view)
    DanmakuView mDanmakuView;
    @BindView(R.id.clDeviceModeUserInfo)
    ConstraintLayout clDeviceModeUserInfo;
    @BindView(R.id.tvDmVipExpireTime)
    TextView tvDmVipExpireTime;
    @BindView(R.id.tvDmHint)
    TextView tvDmHint;
    @BindView(R.id.tvDmCustomerService)
    TextView tvDmCustomerService;
    @BindView(R.id.ivDmVipBg)
    ImageView ivDmVipBg;
    private BaseQuickAdapter<GoodsItem, BaseViewHolder> adapterProductList;
    private BaseQuickAdapter<PayChannel, BaseViewHolder> adapterPayChannelList;
    /**
     * Kept as a field so refreshPayChannelList can remove it for a one-column grid and add it back
     * for two columns, always removing first so it is never added twice.
     */
    private GridSpaceItemDecoration itemDecorationPayChannel;
    /**
     * Order handed to a pay SDK whose result has not arrived yet. onPay sets it; each SDK
     * callback, onActivityResult and a silent query that finds the order paid clear it again.
     */
    private PayOrderInfo openSdkPayOrderInfo;
    /**
     * Created on the first showQueryOrderLoading and kept afterwards, because the popup is built
     * with isDestroyOnDismiss(false) and can be shown again.
     */
    private QueryOrderLoadingPopupView queryOrderLoadingPopupView;
    /**
     * Config applied most recently; refreshPayChannelList reads its channel codes, so this must be
     * set before any goods item is selected.
     */
    private GoodsPayConfig mGoodsPayConfig;
    private DanmuHelper mDanmuHelper;
    private VipLimitTimeDiscountPopup discountPopup = null;
    private WxPayProcessor wxPayProcessor;
    private AlipayProcessor alipayProcessor;
    /**
     * Counts finish calls; only the first one can be turned into a discount popup, and any later
     * call closes the activity.
     */
    private int triggerFinishTimes = 0;
    private final int goods_column_spacing_px = SizeUtils.dp2px(16);
    private final int goods_row_spacing_px = SizeUtils.dp2px(16);

    /**
     * Opens this screen with request code 1011. The result goes back to the calling activity; this
     * class's onActivityResult only handles 1012.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, VipBuyActivity.class);
        activity.startActivityForResult(intent, 1011);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CfgHelper.onVipBuyPageCreated();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true opts this activity into EventBus registration, which
        // onUserInfoChangedCallback needs in order to receive UserInfoChangedEvent.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_vip_buy;
    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    private void goBuyRecordsActivity() {
        BuyRecordActivity.open(getThisActivity());
    }

    @Override
    protected void initView() {
        super.initView();
        toolBarView.setTitle("会员中心");
        toolBarView.setOnBackClickListener(new ToolBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                VipBuyActivity.this.finish();
            }
        });
        toolBarView.setRightText("购买记录", new ToolBarView.OnRightClickListener() {
            @Override
            public void onClick() {
                goBuyRecordsActivity();
            }
        });

        toolBarView.setRightTextStyle(16, getResources().getColor(R.color.vip_original_cost_text_selected), 16);
        toolBarView.setRightTextOptions(true,true);

        // In device mode the pay hint is shown and the divider hidden; otherwise it is the other
        // way round.
        if (CommonHelper.isDeviceMode()) {
            tvPayHint.setVisibility(View.VISIBLE);
            viewDividerSpace.setVisibility(View.GONE);
        } else {
            tvPayHint.setVisibility(View.GONE);
            viewDividerSpace.setVisibility(View.VISIBLE);
        }

        // Sets only the starting visibility; refreshDeviceModeUserInfo later changes it through
        // showDanmuView, which does not check device mode.
        if (CommonHelper.isDeviceMode()) {
            clDeviceModeUserInfo.setVisibility(View.VISIBLE);
        } else {
            clDeviceModeUserInfo.setVisibility(View.GONE);
        }
        tvDmCustomerService.setOnClickListener(v -> CustomerServiceHelper.openCustomerService(getThisActivity()));

        //商品列表区域
        rvProductList.addItemDecoration(new HorizontalItemDecoration(SizeUtils.dp2px(16), SizeUtils.dp2px(16), SizeUtils.dp2px(8)));
        // The cast relies on the default item animator being a SimpleItemAnimator. Turning off
        // change animations stops rows from cross-fading whenever notifyItemChanged redraws the
        // selection.
        SimpleItemAnimator animator = (SimpleItemAnimator) rvProductList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rvProductList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Each product cell shows the name, the price divided by the item's time, the total price
        // and the description. A selected item gets the selected background, and the arrow appears
        // only when the selected item is auto-pay.
        adapterProductList = new BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.item_pay_product, new ArrayList<GoodsItem>()) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, GoodsItem item) {
                ConstraintLayout container = baseViewHolder.getView(R.id.clPayProductRoot);

                int space = SizeUtils.dp2px(16);
                int paddingPx = SizeUtils.dp2px(16) * 2;
                // Three items share the width. Example: if ScreenUtils.getScreenWidth() returns 1080 and SizeUtils.dp2px(16) returns
                // 48, paddingPx is 96 and itemWidth is (1080 - 96 - 48) / 3 = 312, with integer
                // division.
                int itemWidth = (ScreenUtils.getScreenWidth() - paddingPx - space) / 3;
                // The width is written straight into the existing layout params during binding, so
                // each cell takes a third of the space that is left after the paddings.
                container.getLayoutParams().width = itemWidth;

                ConstraintLayout clContentArea = baseViewHolder.getView(R.id.clContentArea);
                TextView tvName = baseViewHolder.getView(R.id.tvName);
                TextView tvDiscount = baseViewHolder.getView(R.id.tvDiscount);
                LinearLayout llRealPriceArea = baseViewHolder.getView(R.id.llRealPriceArea);
                MediumBoldTextView tvRealCost =  baseViewHolder.getView(R.id.tvRealCost);
                LinearLayout llOriginalPriceArea = baseViewHolder.getView(R.id.llOriginalPriceArea);
                TextView tvOriginalCost = baseViewHolder.getView(R.id.tvOriginalCost);
                View viewDashOriginalPrice = baseViewHolder.getView(R.id.viewDashOriginalPrice);
                TextView tvDesc = baseViewHolder.getView(R.id.tvDesc);
                ImageView ivArrow = baseViewHolder.getView(R.id.ivArrow);
                TextView tvRealCostUnit = baseViewHolder.getView(R.id.tvRealCostUnit);
                TextView tvOriginalCostUnit = baseViewHolder.getView(R.id.tvOriginalCostUnit);

                tvName.setText(item.getName());
                // Divides calcRealMoney by getTime before formatting. For example, if
                // calcRealMoney returns 30 and getTime returns 30, formatUnitPrice receives 1.
                String realPricePerDayStr = PriceFormatter.formatUnitPrice(item.calcRealMoney() / item.getTime());
                tvRealCost.setText(realPricePerDayStr);

                // The cell's "original cost" field is given the same calcRealMoney total that the
                // unit price above is based on.
                String originalPriceStr = PriceFormatter.formatPrice(item.calcRealMoney());
                tvOriginalCost.setText(originalPriceStr);
                tvDesc.setText(item.getDesc());
                // tvDiscount and tvDesc both show getDesc.
                tvDiscount.setText(item.getDesc());

                //设置选中
                if (item.isSelected()) {
                    clContentArea.setBackground(getResources().getDrawable(R.drawable.buy_goods_content_selected, null));
                    if (item.isAuto_pay()) {
                        ivArrow.setVisibility(View.VISIBLE);
                    } else {
                        ivArrow.setVisibility(View.GONE);
                    }
                } else {
                    clContentArea.setBackground(getResources().getDrawable(R.drawable.buy_goods_content_unselected, null));
                    ivArrow.setVisibility(View.GONE);
                }
            }
        };
        // Makes the tapped item the only selected one and rebuilds the channel grid for it. For an
        // auto-pay item it also shows the renewal hint and agreement and marks alipay selected;
        // for any other item it hides both areas.
        adapterProductList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                List<GoodsItem> currentList = adapterProductList.getData();
                for (int i = 0; i < adapterProductList.getData().size();i++) {
                    GoodsItem item = currentList.get(i);
                    if (i == position) {
                        item.setSelected(true);
                        // This must run before selectPayChannel below, because it replaces the
                        // adapter's channel data that selectPayChannel then marks.
                        refreshPayChannelList(item);
                        if (item.isAuto_pay()) {    //是连续包月
                            clVipBuyCardHintArea.setVisibility(View.VISIBLE);
                            clAutoPayAgreement.setVisibility(View.VISIBLE);
                            tvVipBuyCardHint.setText(formatAutoPayLongDesc(item));
                            selectPayChannel("alipay");
                        } else {
                            clVipBuyCardHintArea.setVisibility(View.GONE);
                            clAutoPayAgreement.setVisibility(View.GONE);
                        }
                    } else {
                        item.setSelected(false);
                    }
                    // Every row is notified, not only the old and new selection, because the
                    // position of the previous selection is not stored.
                    adapterProductList.notifyItemChanged(i);
                }
            }
        });
        rvProductList.setAdapter(adapterProductList);


        // Shows the auto-renewal statement from R.string.vip_auto_pay_tips in a confirm dialog;
        // the confirm listener is empty, so confirming does nothing else.
        clVipBuyCardHintArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.showConfirm(
                        VipBuyActivity.this.getThisActivity(),
                        "自动续费服务声明",
                        VipBuyActivity.this.getResources().getString(R.string.vip_auto_pay_tips),
                        "我知道了",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }
                        });
            }
        });

        //支付渠道列表区域
        GridLayoutManager layoutManagerPayChannel = new GridLayoutManager(getThisActivity(), 2);
        // Starts as a two-column grid; refreshPayChannelList swaps in a one- or two-column manager
        // to match the number of channels.
        rvPayChannel.setLayoutManager(layoutManagerPayChannel);
        itemDecorationPayChannel = new GridSpaceItemDecoration(layoutManagerPayChannel.getSpanCount(), 0, SizeUtils.dp2px(8));
        rvPayChannel.addItemDecoration(itemDecorationPayChannel);
        SimpleItemAnimator animatorPayChannel = (SimpleItemAnimator) rvPayChannel.getItemAnimator();
        animatorPayChannel.setSupportsChangeAnimations(false);

        List<PayChannel> payChannelList = new ArrayList<>();
        // Colours and labels each channel cell by channelCode: wechat and alipay get their own
        // colours, and any other or empty code falls back to grey with an "unknown" label. Every
        // branch shows the same formatted amount.
        adapterPayChannelList = new BaseQuickAdapter<PayChannel, BaseViewHolder>(R.layout.item_pay_channel, payChannelList) {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, PayChannel item) {
                CardView cardView = baseViewHolder.getView(R.id.cdRoot);
                TextView tvPayChannelName = baseViewHolder.getView(R.id.tvPayChannelName);
                TextView tvRealCost = baseViewHolder.getView(R.id.tvRealCost);

                // amount is the goods item's calcRealMoney, copied into the PayChannel when
                // refreshPayChannelList built it.
                String priceStr = PriceFormatter.formatPrice(item.getAmount());
                // TextUtils.isEmpty also covers null, so the equals calls below never run on a
                // null code.
                if (!TextUtils.isEmpty(item.channelCode)) {
                    if (item.channelCode.equals("wechat")) {
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.vip_paychannel_wechat));
                        tvPayChannelName.setText("微信支付");
                        tvRealCost.setText(priceStr);
                    } else if (item.channelCode.equals("alipay")) {
                        cardView.setCardBackgroundColor(getResources().getColor(R.color.vip_paychannel_alipay));
                        tvPayChannelName.setText("支付宝支付");
                        tvRealCost.setText(priceStr);
                    } else {
                        cardView.setCardBackgroundColor(Color.parseColor("#E8EEF3"));
                        tvPayChannelName.setText("未知方式");
                        tvRealCost.setText(priceStr);
                    }
                } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#E8EEF3"));
                    tvPayChannelName.setText("未知方式");
                    tvRealCost.setText(priceStr);
                }
            }
        };

        // A tap pays straight away with that row's channel code; the row's selected flag is not
        // checked.
        adapterPayChannelList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                PayChannel payChannel = payChannelList.get(position);
                String channelCode = payChannel.channelCode;

                doPay(channelCode);
            }
        });
        rvPayChannel.setAdapter(adapterPayChannelList);


        // Reload sends the config request again. Its success or failure goes through
        // onGoodsPayConfig like the first load.
        defaultView.setOnReloadClickListener(new DefaultView.OnReloadClickListener() {
            @Override
            public void onReloadClick() {
                getGoodsPayConfig();
            }
        });

        // Characters 7 up to 17 (end exclusive) of the agreement string become a coloured link
        // that opens the auto-pay agreement in WebViewActivity. The indices are fixed, so
        // rewording the string resource means moving them; a string shorter than 17 characters
        // makes setSpan throw IndexOutOfBoundsException.
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(getResources().getString(R.string.vip_autopay_agreement));
        setClickSpan(ss, 7, 17, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getThisActivity(), WebViewActivity.class);
                intent.putExtra("url", "https://agreement.example/vip.html");
                intent.putExtra("title", "连续包月服务协议");
                startActivity(intent);
            }
        });
        // Without LinkMovementMethod, a TextView does not send taps to the ClickableSpan.
        tvAutoPayCheckHint.setMovementMethod(LinkMovementMethod.getInstance());
        tvAutoPayCheckHint.setText(ss);

        initBuyNoticeView();

        // Both processors must exist before any payment path runs, because doPay, onPay and the
        // discount popups call isAppInstalled and pay on them.
        wxPayProcessor = new WxPayProcessor(this);
        alipayProcessor = new AlipayProcessor(this);

        getGoodsPayConfig();

        defaultView.show();
        defaultView.setMode(DefaultView.DefaultViewMode.LOADING);

        // The helper is given this activity's Lifecycle together with the danmaku view.
        mDanmuHelper = new DanmuHelper(this.getLifecycle(), mDanmakuView);
    }

    private void initBuyNoticeView() {
    }

    /**
     * Adds a ClickableSpan and a ForegroundColorSpan over the same range. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps both spans from growing over text inserted at either edge.
     */
    private void setClickSpan(SpannableStringBuilder ss, int startIndex, int endIndex, View.OnClickListener onClickListener) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // With a null listener the span still looks like a link but does nothing when
                // tapped.
                if (onClickListener != null) {
                    onClickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the paint's link colour and turns off the underline that ClickableSpan
                // would otherwise draw.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        };
        ss.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_tips_text_color)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Exactly one of the danmaku view and the VIP info area is visible after each call.
     */
    private void showDanmuView(boolean show) {
        if (show) {
            mDanmakuView.setVisibility(View.VISIBLE);
            clDeviceModeUserInfo.setVisibility(View.GONE);
        } else {
            mDanmakuView.setVisibility(View.GONE);
            clDeviceModeUserInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // One second after resume, if an order is still waiting for its SDK result, it is queried
        // silently, so only a paid result gives feedback. The field is read when the delayed task
        // runs, so a callback that arrives in the meantime and clears it cancels the query.
        VirtualRuntime.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openSdkPayOrderInfo != null) {
                    queryOrder(false, openSdkPayOrderInfo.getOut_trade_no());
                }
            }
        }, 1000);

        //刷新用户VIP状态会员区域UI
        refreshDeviceModeUserInfo();
    }

    /**
     * Delivered on the main thread, so the view changes in refreshDeviceModeUserInfo can run
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChangedCallback(UserInfoChangedEvent event) {
        //刷新用户VIP状态会员区域UI
        refreshDeviceModeUserInfo();
    }

    /**
     * No user info or a non-VIP user shows the danmaku; a VIP user sees the expiry text in the
     * info area instead.
     */
    private void refreshDeviceModeUserInfo(){
        CommonHelper.notifyVipState(new CommonHelper.VipStateCallback() {
            @Override
            public void onNoUserInfo() {
                showDanmuView(true);
            }

            @Override
            public void onNotVip(UserInfo userInfo, boolean isVip) {
                showDanmuView(true);
            }

            @Override
            public void onVip(UserInfo userInfo, boolean isVip,long leftDays, boolean isForeverFree) {
                // Picks the free or the paid expiry format and fills it with the expiry time.
                // Forever-VIP users get the same format filled with R.string.forever_vip_tips
                // instead of a date.
                int format = isForeverFree ? R.string.expiration_free_time : R.string.expiration_time;
                String tips = String.format(getString(format), userInfo.getVip_expire_time());

                if (userInfo.isForeverVipUser()) {
                    tips = String.format(getString(format), getString(R.string.forever_vip_tips));
                }

                tvDmVipExpireTime.setText(tips);
                showDanmuView(false);
            }
        });
    }

    /**
     * Hides the goods row and both auto-pay areas. The channel grid is not touched here.
     */
    private void onNoGoods() {
        defaultView.hide();
        defaultView.setMode(DefaultView.DefaultViewMode.NONE);
        rvProductList.setVisibility(View.GONE);
        clVipBuyCardHintArea.setVisibility(View.GONE);
        clAutoPayAgreement.setVisibility(View.GONE);
    }

    private void onNoPayChannel() {

    }

    /**
     * A failure is passed on as a null config, so the page still leaves the loading state, with an
     * empty goods list. The token-invalid callback only goes to LoginHelper and does not touch
     * defaultView here.
     */
    private void getGoodsPayConfig() {
        NetworkRequests.getGoodsPayConfig(new OnNetworkCallbackWithTokenInvalidate<RespInfo>() {
            @Override
            public void onSuccess(RespInfo data) {
                GoodsPayConfig goodsPayConfig = (GoodsPayConfig) data.getDataObject(GoodsPayConfig.class);
                onGoodsPayConfig(goodsPayConfig);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo mRespInfo) {
                onGoodsPayConfig(null);
                ToastUtils.showShort(R.string.network_error_toast);
            }

            @Override
            public void onTokenInvalidate(RespInfo data) {
                LoginHelper.handleTokenInvalidate(getThisActivity(), data);
            }
        });
    }

    /**
     * A null config is replaced by an empty one with empty lists, so caching and the no-goods path
     * run the same way. That empty config is still cached, and finish then finds no recommended
     * item in the empty list.
     */
    public void onGoodsPayConfig(GoodsPayConfig goodsPayConfig) {
        if (goodsPayConfig == null) {
            goodsPayConfig = new GoodsPayConfig();
            goodsPayConfig.setGoods_item(new ArrayList<GoodsItem>());
            goodsPayConfig.setPay_channel(new ArrayList<String>());
        }

        CommonHelper.putCache(CACHE_GOODS_PAY_CONFIG, goodsPayConfig, CACHE_GOODS_PAY_CONFIG_VALID_TIME);
        // This must be assigned before setDefaultSelectedGoods, because refreshPayChannelList reads
        // the pay channels from mGoodsPayConfig.
        mGoodsPayConfig = goodsPayConfig;

        defaultView.hide();
        defaultView.setMode(DefaultView.DefaultViewMode.NONE);

        // Index 0 is only a fallback: an item that is already marked selected keeps its selection.
        List<GoodsItem> goodsItemList = setDefaultSelectedGoods(goodsPayConfig.getGoods_item(), 0);
        if (goodsItemList != null && goodsItemList.size() > 0) {
            rvProductList.setVisibility(View.VISIBLE);

            adapterProductList.setList(goodsItemList);
            GoodsItem firstItem = goodsItemList.get(0);
            // The hint and agreement areas follow the first item in the list.
            if (firstItem.isAuto_pay()) {    //是连续包月
                clVipBuyCardHintArea.setVisibility(View.VISIBLE);
                clAutoPayAgreement.setVisibility(View.VISIBLE);
                tvVipBuyCardHint.setText(formatAutoPayLongDesc(firstItem));
            } else {
                clVipBuyCardHintArea.setVisibility(View.GONE);
                clAutoPayAgreement.setVisibility(View.GONE);
            }
            // This runs refreshPayChannelList for item 0 after setDefaultSelectedGoods has already
            // run it for the selected item, so the channel grid is built for item 0 in the end.
            refreshPayChannelList(goodsItemList.get(0));
        } else {
            onNoGoods();
            onNoPayChannel();
        }
    }

    /**
     * Returns a new list of the items that are not auto-pay and leaves the input list unchanged. A
     * null list throws in the for-each loop.
     */
    private List<GoodsItem> excludeAutoPayGoodsItem(List<GoodsItem> list) {
        List<GoodsItem> resultList = new ArrayList<>();
        for (GoodsItem item : list) {
            if (!item.isAuto_pay()) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * A null or empty list is returned as it is. Otherwise, if any item is already selected, the
     * first such item keeps its selection and selectedIndex is ignored; if none is, the item at
     * selectedIndex is selected, or item 0 when the index is out of range. Example: with three
     * unselected items and selectedIndex 5, item 0 becomes selected.
     */
    private List<GoodsItem> setDefaultSelectedGoods(List<GoodsItem> list, int selectedIndex) {
        if (list == null || list.size() <= 0) {
            return list;
        }
        boolean isAlreadySelected = false;
        for (int i = 0 ; i < list.size(); i++) {
            GoodsItem item = list.get(i);
            if (item.isSelected()) {
                isAlreadySelected = true;
                refreshPayChannelList(item);
                break;
            }
        }
        if (!isAlreadySelected) {
            if (selectedIndex >= 0 && selectedIndex < list.size()) {
                GoodsItem item = list.get(selectedIndex);
                item.setSelected(true);
                refreshPayChannelList(item);
            } else {
                GoodsItem item = list.get(0);
                item.setSelected(true);
                refreshPayChannelList(item);
            }
        }
        return list;
    }

    /**
     * Rebuilds the pay channel list for the given item, in the server's order. With no channels
     * configured it returns before touching the adapter.
     */
    private void refreshPayChannelList(GoodsItem selectedItem) {
        // The same amount is copied into every channel row, so all rows show this one goods price.
        float amount = selectedItem.calcRealMoney();
        List<String> payList = mGoodsPayConfig.getPay_channel();
        // With a null or empty channel list this returns early (onNoPayChannel does nothing), and
        // the adapter keeps the channels it already had.
        if (payList == null || payList.size() <= 0) {
            onNoPayChannel();
            return;
        }
        List<PayChannel> payChannelList = new ArrayList<>();
        for (int i = 0;i < payList.size();i++) {
            String channelCode = payList.get(i);
            // The flag goes to the first configured code even if that code is dropped later. For
            // example, ["wechat", "alipay"] with WeChat not enabled gives a single alipay row with
            // selected false.
            boolean isSelected = (i == 0);

            // Codes other than alipay and wechat add no row.
            if (channelCode.equals("alipay")) {
                payChannelList.add(new PayChannel(R.mipmap.icon_zfbzhifu, "alipay", "支付宝支付", "10亿用户都在用，真安全，更放心！", true, isSelected, amount));
            }
            if (channelCode.equals("wechat")) {
                boolean isWeChatAppInstalled = CommonHelper.isPayChannelEnabled("wechat");
                if (isWeChatAppInstalled) {
                    payChannelList.add(new PayChannel(R.mipmap.icon_weixinzhifu, "wechat", "微信支付", "每一笔支付都很安心！", false, isSelected, amount));
                }
            }
        }

        // An auto-pay item replaces whatever was built with a single selected alipay row, even
        // when alipay is not in the config. This point is only reached when the config has at
        // least one channel.
        if (selectedItem.isAuto_pay()) {
            //连续包月商品仅支持支付宝
            payChannelList.clear();
            payChannelList.add(new PayChannel(R.mipmap.icon_zfbzhifu, "alipay", "支付宝支付", "10亿用户都在用，真安全，更放心！", true, true, amount));
        }

        if (payChannelList.size() > 0) {
            adapterPayChannelList.setList(payChannelList);
            // One channel gets a one-column grid with no spacing decoration. For two or more
            // channels the decoration is removed before it is added back, so it never appears
            // twice.
            if (payChannelList.size() == 1) {
                GridLayoutManager layoutManagerPayChannel = new GridLayoutManager(getThisActivity(), 1);
                rvPayChannel.setLayoutManager(layoutManagerPayChannel);
                rvPayChannel.removeItemDecoration(itemDecorationPayChannel);
            } else {
                GridLayoutManager layoutManagerPayChannel = new GridLayoutManager(getThisActivity(), 2);
                rvPayChannel.setLayoutManager(layoutManagerPayChannel);
                rvPayChannel.removeItemDecoration(itemDecorationPayChannel);
                rvPayChannel.addItemDecoration(itemDecorationPayChannel);
            }
        } else {
            onNoPayChannel();
        }
    }

    /**
     * A row model for the pay channel grid.
     */
    public class PayChannel {
        private boolean selected;
        private int iconRes;
        private String channelCode;
        private String title;
        private float amount;
        private boolean recommended;
        private String description;
        public PayChannel(int iconRes, String channelCode, String title, String description, boolean recommended, boolean selected, float amount) {
            this.iconRes = iconRes;
            this.channelCode = channelCode;
            this.title = title;
            this.recommended = recommended;
            this.description = description;
            this.selected = selected;
            this.amount = amount;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public boolean isRecommended() {
            return recommended;
        }

        public void setRecommended(boolean recommended) {
            this.recommended = recommended;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Marks the rows whose code equals channelCode as selected and clears the rest, then redraws
     * every row. Every row built here has a non-null code.
     */
    private void selectPayChannel(String channelCode) {
        List<PayChannel> currentList = adapterPayChannelList.getData();
        for (int i = 0; i < adapterPayChannelList.getData().size();i++) {
            PayChannel item = currentList.get(i);
            if (item.channelCode.equals(channelCode)) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
            adapterPayChannelList.notifyItemChanged(i);
        }
    }

    /**
     * The checks run in this order: a selected goods item with a positive id, the app for the
     * chosen channel installed, then login outside device mode. After login, doPay runs again with
     * the same code, so every check is repeated before pay.
     */
    private void doPay(String channelCode) {
        GoodsItem goodsItem = getSelectedGoodsItem();
        // An item id of zero or less is treated as no product chosen.
        if (goodsItem.getItemid() <= 0) {
            ToastUtils.showShort("请选择要购买的商品");
            return;
        }

        //检测是否安装微信
        if (channelCode.equals("wechat")) {
            if (!wxPayProcessor.isAppInstalled()) {
                ToastUtils.showShort("请确定手机是否安装微信应用");
                return;
            }
        }

        //检测是否安装支付宝
        if (channelCode.equals("alipay")) {
            if (!alipayProcessor.isAppInstalled()) {
                ToastUtils.showShort("请确定手机是否安装支付宝应用");
                return;
            }
        }

        //检测用户是否已登录
        if (!CommonHelper.isDeviceMode()) {
            if (!LoginHelper.isLoggedIn()) {
                LoginHelper.login(getThisActivity(), () -> doPay(channelCode));
                return;
            }
        }

        pay(goodsItem, channelCode);
    }

    /**
     * Returns "" for a null item, an item that is not auto-pay, or an empty long description.
     * Otherwise every {money} and {renewal_fee} is replaced; for example "pay {money}, then
     * {renewal_fee}" becomes "pay 9.90, then 15.00" if formatPrice returns those two strings.
     */
    private String formatAutoPayLongDesc(GoodsItem selectedItem) {
        if (selectedItem == null) {
            return "";
        }
        if (!selectedItem.isAuto_pay()) {
            return "";
        }
        String longDesc = selectedItem.getLong_desc();
        if (TextUtils.isEmpty(longDesc)) {
            return "";
        }

        String money = PriceFormatter.formatPrice(selectedItem.calcRealMoney());
        String renewalFee = PriceFormatter.formatPrice(selectedItem.getRenewal_fee());

        return longDesc
                .replace("{money}", money)
                .replace("{renewal_fee}", renewalFee);
    }

    /**
     * showLoading is matched by hideLoading in onPay on success and in onPayError on failure; the
     * token-invalid path does not call hideLoading here.
     */
    private void pay(GoodsItem goodsItem, String channelCode) {
        showLoading();

        NetworkRequests.createPayOrder(goodsItem.getItemid(), channelCode, new OnNetworkCallbackWithTokenInvalidate<RespInfo>() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                PayOrderInfo payOrderInfo = (PayOrderInfo) respInfo.getDataObject(PayOrderInfo.class);
                // Reads the decrypted payload again as JSON and copies a non-empty "package" field
                // into pkg. Any parse error is printed and ignored, so onPay still runs with the
                // order as it was parsed.
                try {
                    JSONObject decoded = new JSONObject(respInfo.getDecryptedData());
                    String payInfo = decoded.optString("package");
                    if (!TextUtils.isEmpty(payInfo)) {
                        payOrderInfo.setPkg(payInfo);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                onPay(channelCode, payOrderInfo, goodsItem);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                // A failure with no response gives a null message, and onPayError then shows the
                // generic network error toast.
                String retMsg = respInfo != null ? respInfo.getMsg() : null;
                onPayError(retMsg);
            }

            @Override
            public void onTokenInvalidate(RespInfo respInfo) {
                LoginHelper.handleTokenInvalidate(getThisActivity(), respInfo);
            }
        });
    }

    /**
     * Reports the created order, stores it as the pending SDK order, turns it into JSON with Gson
     * for the processor, and registers its trade number with PayOrderManager. A channel code other
     * than wechat or alipay still stores and registers the order but starts no SDK.
     */
    public void onPay(String channelCode, PayOrderInfo payOrderInfo, GoodsItem goodsItem) {
        CfgHelper.onPayOrderCreated(channelCode, PriceFormatter.formatPrice(goodsItem.calcRealMoney()));

        openSdkPayOrderInfo = payOrderInfo;
        String payInfo= GsonUtil.toJson(payOrderInfo);

        hideLoading();
        PayOrderManager.getInstance().onOrderCreated(payOrderInfo.getOut_trade_no());

        if (channelCode.equals("wechat")) {
            // The ready flag is set before the SDK is launched, and every result callback resets
            // it to false after a 1000 ms delay.
            CommonHelper.setReadyFlag(true);
            wxPayProcessor.pay(this.getThisActivity(), payInfo, new PayResultCallback() {
                @Override
                public void onPayResult(int code, String msg, String result, String extra) {
                    // Clearing the pending order here stops onResume's delayed query from querying
                    // the same order again.
                    openSdkPayOrderInfo = null;
                    CommonHelper.setReadyFlagDelayed(false, 1000);
                    // In the WeChat SDK, errCode 0 means success and -2 means the user cancelled.
                    // Only 0 leads to a visible server query; every other code shows a toast and
                    // marks the order failed with PayOrderManager.
                    if (code == 0) {
                        queryOrder(true, payOrderInfo.getOut_trade_no());
                    } else if (code == -1) {
                        ToastUtils.showShort("跳转微信支付失败");
                        PayOrderManager.getInstance().onOrderFailed(payOrderInfo.getOut_trade_no());
                    } else if (code == -2) {
                        ToastUtils.showShort("取消支付");
                        PayOrderManager.getInstance().onOrderFailed(payOrderInfo.getOut_trade_no());
                    } else {
                        ToastUtils.showShort("微信支付异常");
                        PayOrderManager.getInstance().onOrderFailed(payOrderInfo.getOut_trade_no());
                    }
                }
            });
        } else if (channelCode.equals("alipay")) {
            CommonHelper.setReadyFlag(true);
            alipayProcessor.pay(payInfo, this.getThisActivity(), new PayResultCallback() {
                @Override
                public void onPayResult(int code, String msg, String result, String extra) {
                    openSdkPayOrderInfo = null;
                    CommonHelper.setReadyFlagDelayed(false, 1000);
                    // In Alipay's resultStatus, 9000 is success, 8000 means processing and 6004
                    // means the result is unknown. All three are checked against the server,
                    // because only the server's order state decides; any other status shows the
                    // SDK message and marks the order failed.
                    if (code == 9000
                            || code == 8000
                            || code == 6004) {
                        queryOrder(true, payOrderInfo.getOut_trade_no());
                    } else {
                        ToastUtils.showShort(msg);
                        PayOrderManager.getInstance().onOrderFailed(payOrderInfo.getOut_trade_no());
                    }
                }
            });
        }
    }

    /**
     * A missing or empty server message falls back to the generic network error toast.
     */
    private void onPayError(String retMsg) {
        hideLoading();
        if (TextUtils.isEmpty(retMsg)) {
            ToastUtils.showShort(R.string.network_error_toast);
        } else {
            ToastUtils.showShort(retMsg);
        }
    }

    /**
     * The flag controls this popup and is also passed on to PayOrderManager. Both callbacks hide
     * the popup, and onQueryOrder and onQueryOrderError hide it again; a token-invalid result is
     * ignored.
     */
    public void queryOrder(boolean showQueryOrderLoading, String mOutTradeNo) {
        if (showQueryOrderLoading) {
            showQueryOrderLoading();
        }

        PayOrderManager.getInstance().queryOrder(getThisActivity(), showQueryOrderLoading, mOutTradeNo, new OnNetworkCallbackWithTokenInvalidate<RespInfo>() {
            @Override
            public void onSuccess(RespInfo respInfo) {
                hideQueryOrderLoading();
                QueryOrderInfo queryOrderInfo = (QueryOrderInfo) respInfo.getDataObject(QueryOrderInfo.class);
                onQueryOrder(showQueryOrderLoading, mOutTradeNo, queryOrderInfo);
            }

            @Override
            public void onFailure(Throwable throwable, RespInfo respInfo) {
                hideQueryOrderLoading();
                onQueryOrderError(showQueryOrderLoading, mOutTradeNo);
            }

            @Override
            public void onTokenInvalidate(RespInfo respInfo) {

            }
        });
    }

    /**
     * For a visible query the result is shown after the same 1000 ms delay that
     * hideQueryOrderLoading uses: state 0 shows an unpaid toast, state 3 shows success and calls
     * finishForce, skipping the discount popup, and any other state shows its number. A silent
     * query only acts on state 3, by clearing the pending order and showing success.
     */
    public void onQueryOrder(boolean showLoading, String mOutTradeNo, QueryOrderInfo queryOrderInfo) {
        if (showLoading) {
            hideQueryOrderLoading();
            VirtualRuntime.getUIHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (queryOrderInfo.getState() == 0) {    //未支付
                        ToastUtils.showShort("订单未支付");
                    } else if (queryOrderInfo.getState() == 3) { //已支付
                        ToastUtils.showShort("支付成功");
                        VipBuyActivity.this.finishForce();
                    } else {
                        ToastUtils.showShort("订单state=" + queryOrderInfo.getState());
                    }
                }

            }, 1000);
        } else {
            if (queryOrderInfo.getState() == 3) { //已支付
                openSdkPayOrderInfo = null;
                ToastUtils.showShort("支付成功");
            }
        }
    }

    /**
     * mOutTradeNo and showLoading are not used here; every error shows the same network toast.
     */
    public void onQueryOrderError(boolean showLoading, String mOutTradeNo) {
        hideQueryOrderLoading();
        ToastUtils.showShort(R.string.network_error_toast);
    }

    /**
     * Returns the first selected goods item, or null when none is selected or the list is empty.
     */
    private GoodsItem getSelectedGoodsItem() {
        List<GoodsItem> currentList = adapterProductList.getData();
        for (int i = 0; i < adapterProductList.getData().size();i++) {
            GoodsItem item = currentList.get(i);
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first channel row marked selected, or null when none is.
     */
    private PayChannel getSelectedItemPayChannel() {
        List<PayChannel> currentList = adapterPayChannelList.getData();
        for (int i = 0; i < adapterPayChannelList.getData().size();i++) {
            PayChannel item = currentList.get(i);
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only request code 1012 with RESULT_OK is handled: the pending order's number is read, the
     * field is cleared, and a visible query runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1012) {
            if (resultCode == Activity.RESULT_OK) {
                String orderNo = openSdkPayOrderInfo.getOut_trade_no();
                openSdkPayOrderInfo = null;
                queryOrder(true, orderNo);
            }
        }
    }

    /**
     * The dismissal is posted 1000 ms later and checks for null, so calling this before the popup
     * exists does nothing.
     */
    private void hideQueryOrderLoading() {
        VirtualRuntime.getUIHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (queryOrderLoadingPopupView != null) {
                    queryOrderLoadingPopupView.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * The popup is built once, without keyboard lift or drag, and cannot be closed by touching
     * outside it or pressing back, so only hideQueryOrderLoading dismisses it.
     */
    private void showQueryOrderLoading() {
        hideQueryOrderLoading();
        if (queryOrderLoadingPopupView == null) {
            queryOrderLoadingPopupView = (QueryOrderLoadingPopupView) new XPopup.Builder(getThisActivity())
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .isDestroyOnDismiss(false)
                    .asCustom(new QueryOrderLoadingPopupView(getThisActivity()));
        }
        queryOrderLoadingPopupView.show();
    }

    /**
     * On the first call, if a recommended item and a cached config both exist, the VIP state
     * decides: no user info, a non-VIP user or a forever-free user gets the discount popup; a VIP
     * user gets the about-to-expire popup; any other case closes at once. The activity stays open
     * while a popup is shown, and any later finish call closes it directly.
     */
    @Override
    public void finish() {
        triggerFinishTimes++;
        if (triggerFinishTimes == 1) { //第一次触发时检查优惠
            GoodsItem discountGoodsItem = findRecommendItem();
            GoodsPayConfig cacheConfig = (GoodsPayConfig) CommonHelper.getCache(CACHE_GOODS_PAY_CONFIG);

            if (discountGoodsItem == null || cacheConfig == null) {
                super.finish();
                return;
            }
            CommonHelper.notifyVipState(new CommonHelper.VipStateCallback() {
                @Override
                public void onNoUserInfo() {
                    showVipLimitTimeDiscountPopup(discountGoodsItem);
                }

                @Override
                public void onNotVip(UserInfo userInfo, boolean isVip) {
                    showVipLimitTimeDiscountPopup(discountGoodsItem);
                }

                @Override
                public void onVip(UserInfo userInfo, boolean isVip,long leftDays, boolean isForeverFree) {
                    if (isForeverFree) {
                        showVipLimitTimeDiscountPopup(discountGoodsItem);
                    } else  {
                        if (isVip) {
                            showVipLimitTimeDiscountPopup_BeAboutToExpire(discountGoodsItem);
                        } else  {
                            finishForce();
                        }
                    }
                }
            });
        } else {
            super.finish();
        }
    }

    /**
     * Closes without touching triggerFinishTimes; used after a confirmed payment and in finish's
     * fallback branch.
     */
    final void finishForce() {
        super.finish();
    }

    /**
     * Returns the first item flagged as recommended, or null when there is none or the adapter
     * does not exist yet.
     */
    private GoodsItem findRecommendItem() {
        if (adapterProductList == null) {
            return null;
        }
        List<GoodsItem> goodsItemList = adapterProductList.getData();
        for (GoodsItem item : goodsItemList) {
            if (item.isRecommend()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Runs doPay's app and login checks on the channel picked in the popup, but pays for the
     * popup's selectedGoodsItem. An empty channel code does nothing, and after a login the popup
     * is opened again instead of paying directly.
     */
    private void showVipLimitTimeDiscountPopup(GoodsItem goodsItem) {
        DialogManager.showVipLimitTimeDiscountPopup(getThisActivity(), goodsItem, new VipLimitTimeDiscountPopup.PurchaseListener() {
            @Override
            public void onPurchase(GoodsItem selectedGoodsItem, String channelCode) {
                if (TextUtils.isEmpty(channelCode)) {
                    return;
                }

                //检测是否安装微信
                if (channelCode.equals("wechat")) {
                    if (!wxPayProcessor.isAppInstalled()) {
                        ToastUtils.showShort("请确定手机是否安装微信应用");
                        return;
                    }
                }

                //检测是否安装支付宝
                if (channelCode.equals("alipay")) {
                    if (!alipayProcessor.isAppInstalled()) {
                        ToastUtils.showShort("请确定手机是否安装支付宝应用");
                        return;
                    }
                }
                //检测用户是否已登录
                if (!CommonHelper.isDeviceMode()) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginHelper.login(getThisActivity(), () -> showVipLimitTimeDiscountPopup(selectedGoodsItem));
                        return;
                    }
                }

                pay(selectedGoodsItem, channelCode);
            }
        });
    }

    /**
     * Same flow as showVipLimitTimeDiscountPopup, but without the empty-channel check. After a
     * login it opens showVipLimitTimeDiscountPopup, not this variant.
     */
    private void showVipLimitTimeDiscountPopup_BeAboutToExpire(GoodsItem goodsItem) {
        DialogManager.showVipLimitTimeDiscountPopup(getThisActivity(), goodsItem, new VipLimitTimeDiscountPopup.PurchaseListener() {
            @Override
            public void onPurchase(GoodsItem selectedGoodsItem, String channelCode) {
                //检测是否安装微信
                if (channelCode.equals("wechat")) {
                    if (!wxPayProcessor.isAppInstalled()) {
                        ToastUtils.showShort("请确定手机是否安装微信应用");
                        return;
                    }
                }

                //检测是否安装支付宝
                if (channelCode.equals("alipay")) {
                    if (!alipayProcessor.isAppInstalled()) {
                        ToastUtils.showShort("请确定手机是否安装支付宝应用");
                        return;
                    }
                }

                //检测用户是否已登录
                if (!CommonHelper.isDeviceMode()) {
                    if (!LoginHelper.isLoggedIn()) {
                        LoginHelper.login(getThisActivity(), () -> showVipLimitTimeDiscountPopup(selectedGoodsItem));
                        return;
                    }
                }
                pay(selectedGoodsItem, channelCode);
            }
        });
    }

    /**
     * Hands this activity to DialogManager to show the give-up popup.
     */
    final void showVipLimitTimeGiveUpPopup() {
        DialogManager.showVipLimitTimeGiveUpPopup(getThisActivity());
    }
}
