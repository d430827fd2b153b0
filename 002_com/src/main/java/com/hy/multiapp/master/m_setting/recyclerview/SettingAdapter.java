/*
 * Renders setting rows of two types, function items and dividers, from SettingItem data. It
 * forwards switch changes and row clicks, by adapter position, to a single
 * SettingFunctionListener. Each bind resets every view from the SettingFunction, because recycled
 * holders keep whatever the previous row set.
 */
package com.hy.multiapp.master.m_setting.recyclerview;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;

import java.util.List;

/**
 * 设置列表：功能项（标题、说明、右侧文字/箭头或开关）与分隔
 */
public class SettingAdapter extends BaseMultiItemQuickAdapter<SettingItem, BaseViewHolder> {

    private SettingFunctionListener listener;

    public SettingAdapter(List<SettingItem> data) {
        super(data);
        // These type numbers match SettingItem.viewType: 0 uses the function layout and 1 the
        // divider.
        addItemType(0, R.layout.item_setting_function);
        addItemType(1, R.layout.item_setting_divider);
    }

    public void setOnSettingFunctionClickListener(SettingFunctionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SettingItem item) {
        SettingFunction function = item.getFunction();
        // Dividers and items without a function have nothing to bind.
        if (item.getViewType() != 0 || function == null) {
            return;
        }
        holder.setText(R.id.tvSettingTitle, function.getTitle());
        holder.setText(R.id.tvSettingDesc, function.getDesc());
        holder.setGone(R.id.tvSettingDesc, TextUtils.isEmpty(function.getDesc()));
        holder.setText(R.id.tvSettingArrowContent, function.getArrowContent());
        holder.setGone(R.id.tvSettingArrowContent, TextUtils.isEmpty(function.getArrowContent()));
        ImageView ivIcon = holder.getView(R.id.ivSettingIcon);
        // With iconRes 0 the old image is left in place, but the view is hidden below.
        if (function.getIconRes() != 0) {
            ivIcon.setImageResource(function.getIconRes());
        }
        ivIcon.setVisibility(function.getIconRes() != 0 ? View.VISIBLE : View.GONE);
        // A switch row never shows the arrow, even when showArrow is true.
        holder.setGone(R.id.ivSettingArrow, !function.isShowArrow() || function.isShowSwitch());

        Switch swSetting = holder.getView(R.id.swSetting);
        // Detaching first stops setChecked from firing the previous row's listener on a recycled
        // switch.
        swSetting.setOnCheckedChangeListener(null);
        swSetting.setChecked(function.isCheck());
        swSetting.setVisibility(function.isShowSwitch() ? View.VISIBLE : View.GONE);
        swSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Writing the state back to the function keeps the switch correct when the row is
            // rebound after scrolling.
            function.setCheck(isChecked);
            if (listener != null) {
                // The position is read at event time, so it may be RecyclerView.NO_POSITION if the
                // row was removed in the meantime.
                listener.onSwitchCheckedChanged(holder.getAdapterPosition(), isChecked, swSetting);
            }
        });
        holder.itemView.setEnabled(function.isEnable());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }
}
