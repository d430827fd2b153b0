/*
 * Centre popup that shows the order-query loading layout; it supplies only its layout resource and
 * adds no behaviour.
 */
package com.hy.multiapp.master.m_pay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hy.multiapp.master.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 查询订单中的加载弹窗
 */
public class QueryOrderLoadingPopupView extends CenterPopupView {

    public QueryOrderLoadingPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_query_order_loading;
    }
}
