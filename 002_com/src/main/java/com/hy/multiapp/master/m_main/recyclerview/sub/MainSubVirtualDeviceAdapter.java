/*
 * Draws one cell of a virtual user's app grid from an InstallInfo: an icon, a name, a
 * running-status card, at most one badge card, a loading spinner and a mask. convert first resets
 * the state a recycled cell may carry, then styles the cell by showType, and only then sets the
 * running card from the name's visibility, so that step must come after the switch. Every branch
 * calls changeAppIconName, which switches the ConstraintLayout between the normal icon-above-name
 * layout and the padded, name-hidden layout of the add entry.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.List;

public class MainSubVirtualDeviceAdapter extends BaseQuickAdapter<InstallInfo, BaseViewHolder> {

    public MainSubVirtualDeviceAdapter(@Nullable List<InstallInfo> data) {
        super(R.layout.item_mainsub_app, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InstallInfo item) {
        ConstraintLayout clRoot = holder.getView(R.id.clRoot);
        RoundedImageView ivAppIcon = holder.getView(R.id.ivAppIcon);
        TextView tvAppName = holder.getView(R.id.tvAppName);
        CardView cardRunningStatus = holder.getView(R.id.cardRunningStatus);
        CardView cardViewAdUnlock = holder.getView(R.id.cardViewAdUnlock);
        CardView cardViewRecommend = holder.getView(R.id.cardViewRecommend);
        CardView cardViewInstalling = holder.getView(R.id.cardViewInstalling);
        ImageView ivLoading = holder.getView(R.id.iv_loading);
        View vMask = holder.getView(R.id.mask);
        TextView tvBadge = holder.getView(R.id.tvBadge);
        CardMarginUtils.applyCardMargins(cardViewAdUnlock, cardViewRecommend, cardViewInstalling);

        // Reset for recycled cells: the name is made visible, any spinner left from an installing
        // cell is stopped and the badge hidden, before the switch decides what to show.
        tvAppName.setVisibility(View.VISIBLE);
        ivLoading.clearAnimation();
        tvBadge.setVisibility(View.GONE);
        switch (item.showType) {
            // 普通应用
            case 0:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageDrawable(item.icon);
                tvAppName.setText(item.name);
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                changeAppIconName(ivAppIcon, tvAppName, false, clRoot);
                break;
            // 其他类型：显示广告解锁角标
            default:
                // Any showType other than 0, 2, 3, 4 and 5 lands here, wherever default sits in
                // the switch, and shows the item's icon with the ad-unlock card.
                cardViewAdUnlock.setVisibility(View.VISIBLE);
                ivAppIcon.setImageDrawable(item.icon);
                tvAppName.setText(item.name);
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                changeAppIconName(ivAppIcon, tvAppName, false, clRoot);
                break;
            // 推荐应用，图标从网络加载
            case 5:
                cardViewAdUnlock.setVisibility(View.GONE);
                // Clearing first drops the icon a recycled cell still shows, and Glide shows the
                // placeholder until appData.icon loads; the name also comes from item.recommend.
                ivAppIcon.setImageDrawable(null);
                RecommendAppData appData = item.recommend;
                Glide.with(getContext())
                        .load(appData.icon)
                        .placeholder(R.drawable.icon_palace_holder)
                        .into(ivAppIcon);
                tvAppName.setText(appData.app_name);
                cardViewRecommend.setVisibility(View.VISIBLE);
                cardViewInstalling.setVisibility(View.GONE);
                changeAppIconName(ivAppIcon, tvAppName, false, clRoot);
                break;
            // 安装中
            case 4:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageDrawable(item.icon);
                // While showType is 4 the name slot holds an installing label instead of the app
                // name.
                tvAppName.setText("安装中...");
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.VISIBLE);
                // The counter-clockwise rotation starts on each bind of an installing item; the
                // reset at the top of convert stops it when the cell is reused for another state.
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading_animation_ccw);
                ivLoading.startAnimation(anim);
                changeAppIconName(ivAppIcon, tvAppName, false, clRoot);
                break;
            // 添加入口
            case 2:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageResource(R.mipmap.ic_item_add);
                tvAppName.setText("添加应用");
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                // Only the add entry passes true, which hides the name; that also keeps the
                // running card hidden below.
                changeAppIconName(ivAppIcon, tvAppName, true, clRoot);
                break;
            // 显示推荐角标
            case 3:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageDrawable(item.icon);
                tvAppName.setText(item.name);
                cardViewRecommend.setVisibility(View.VISIBLE);
                cardViewInstalling.setVisibility(View.GONE);
                changeAppIconName(ivAppIcon, tvAppName, false, clRoot);
                break;
        }
        // The running card needs both a visible name and item.running, so an add entry with
        // running true still hides it, because the add layout leaves its name INVISIBLE.
        if (tvAppName.getVisibility() == View.VISIBLE && item.running) {
            cardRunningStatus.setVisibility(View.VISIBLE);
        } else {
            cardRunningStatus.setVisibility(View.GONE);
        }


        // The mask depends only on masked and applies to every showType.
        vMask.setVisibility(item.masked ? View.VISIBLE : View.GONE);


    }


    /**
     * 切换icon和名称的位置
     */
    private void changeAppIconName(RoundedImageView ivAppIcon, TextView tvAppName, boolean isAdd, ConstraintLayout clRoot) {

        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the layout's current constraints, so the set starts from whatever the
        // last call left and only the icon's bottom anchor is changed.
        constraintSet.clone(clRoot);
        if (isAdd) {
            // Add mode: 10dp padding on each side shrinks the add image inside the icon view, and
            // the icon's bottom is anchored to the parent's bottom instead of the name's top.
            ivAppIcon.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10), SizeUtils.dp2px(10));
            constraintSet.connect(ivAppIcon.getId(), ConstraintSet.BOTTOM,
                    clRoot.getId(), ConstraintSet.BOTTOM);
            constraintSet.applyTo(clRoot);
            // INVISIBLE rather than GONE, so the name still takes up its space in the layout.
            tvAppName.setVisibility(View.INVISIBLE);
        } else {
            // Normal mode undoes both add-mode changes, because a recycled cell may last have been
            // an add entry: the padding goes back to zero and the icon's bottom goes back onto the
            // name's top.
            ivAppIcon.setPadding(0, 0, 0, 0);
            constraintSet.connect(
                    ivAppIcon.getId(), ConstraintSet.BOTTOM,
                    tvAppName.getId(), ConstraintSet.TOP);
            constraintSet.applyTo(clRoot);
            tvAppName.setVisibility(View.VISIBLE);
        }
    }
}
