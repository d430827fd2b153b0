/*
 * Limited-time offer dialog that shows a goods item's name and formatted real price and offers two
 * payment buttons. Both pay buttons go through purchase, which passes the same goods item and a
 * channel code string to the listener. The ✕ has an empty action.
 */
package com.hy.multiapp.master.common.widget;

import android.app.Activity;

import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.api.bean.GoodsItem;
import com.hy.multiapp.master.common.util.PriceFormatter;

/**
 * 限时特惠弹窗：展示商品与价格，微信 / 支付宝购买
 */
public class VipLimitTimeDiscountPopup extends BaseAdCenterPopupView {
    public interface PurchaseListener {
        void onPurchase(GoodsItem goodsItem, String channelCode);
    }

    private final GoodsItem goodsItem;
    private final PurchaseListener purchaseListener;

    public VipLimitTimeDiscountPopup(Activity activity, GoodsItem goodsItem, PurchaseListener purchaseListener) {
        super(activity);
        this.goodsItem = goodsItem;
        this.purchaseListener = purchaseListener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        text(R.id.tvTitle, R.string.widget_limit_time_title);
        // goodsItem must be non-null here, because its name and computed price are read while
        // building the body.
        text(R.id.tvContent, getContext().getString(R.string.widget_limit_time_content,
                goodsItem.getName(), PriceFormatter.formatPrice(goodsItem.calcRealMoney())));
        button(R.id.btnConfirm, R.string.widget_pay_wechat, () -> purchase("wechat"));
        button(R.id.btnConfirm2, R.string.widget_pay_alipay, () -> purchase("alipay"));
        button(R.id.tvClose, "✕", () -> { });
    }

    /**
     * The channel code is the literal "wechat" or "alipay" passed by the button. With a null
     * listener, a tap does nothing beyond what the base class button itself does.
     */
    private void purchase(String channelCode) {
        if (purchaseListener != null) {
            purchaseListener.onPurchase(goodsItem, channelCode);
        }
    }
}
