/*
 * Draws one cell of the standard app grid from an AppEntry: an icon, a name, at most one of three
 * badge cards, and a mask. Entries whose type is not MainActivity.TYPE_BUILT_IN_APP show only
 * their own icon and name, with every extra hidden; built-in entries are styled by the showType of
 * their InstallInfo. Cells are recycled, so every path sets the visibility of all three cards, the
 * mask and the badge, and no state from a previous entry remains.
 */
package com.hy.multiapp.master.m_main.recyclerview.sub;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_main.MainActivity;
import com.hy.multiapp.master.m_main.bean.AppEntry;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.itheima.roundedimageview.RoundedImageView;

import java.util.List;

public class MainSubStandardAdapter extends BaseQuickAdapter<AppEntry, BaseViewHolder> {

    public MainSubStandardAdapter(@Nullable List<AppEntry> data) {
        super(R.layout.item_mainsub_app_top, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AppEntry entry) {
        RoundedImageView ivAppIcon = holder.getView(R.id.ivAppIcon);
        TextView tvAppName = holder.getView(R.id.tvAppName);
        CardView cardViewAdUnlock = holder.getView(R.id.cardViewAdUnlock);
        CardView cardViewRecommend = holder.getView(R.id.cardViewRecommend);
        CardView cardViewInstalling = holder.getView(R.id.cardViewInstalling);
        View vMask = holder.getView(R.id.mask);
        TextView tvBadge = holder.getView(R.id.tvBadge);
        // Margins are reapplied on every bind, before any visibility is decided.
        CardMarginUtils.applyCardMargins(cardViewAdUnlock, cardViewRecommend, cardViewInstalling);
        // Calling equals on entry.type means type must not be null, while the constant passed in
        // may be.
        if (!entry.type.equals(MainActivity.TYPE_BUILT_IN_APP)) {

            cardViewAdUnlock.setVisibility(View.GONE);
            cardViewRecommend.setVisibility(View.GONE);
            cardViewInstalling.setVisibility(View.GONE);
            tvAppName.setText(entry.name);
            ivAppIcon.setImageDrawable(entry.icon);
            vMask.setVisibility(View.GONE);
            tvBadge.setVisibility(View.GONE);
            return;
        }
        tvBadge.setVisibility(View.GONE);
        // From here on installInfo is dereferenced, so built-in entries need a non-null one; the
        // early return above means other entries never read it.
        InstallInfo item = entry.installInfo;
        switch (item.showType) {
            // 普通应用
            case 0:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageDrawable(entry.icon);
                tvAppName.setText(entry.name);
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                break;
            // 其他类型：显示广告解锁角标
            default:
                // Any showType other than 0, 2, 3 and 5 lands here, wherever default sits in the
                // switch, and shows the entry's own icon with the ad-unlock card.
                cardViewAdUnlock.setVisibility(View.VISIBLE);
                ivAppIcon.setImageDrawable(entry.icon);
                tvAppName.setText(entry.name);
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                break;
            // 推荐应用，图标从网络加载
            case 5:
                cardViewAdUnlock.setVisibility(View.GONE);
                // Clearing first drops the icon a recycled cell still shows, and Glide shows the
                // placeholder until appData.icon loads. Both the name and the icon here come from
                // item.recommend, not from the entry.
                ivAppIcon.setImageDrawable(null);
                RecommendAppData appData = item.recommend;
                Glide.with(getContext())
                        .load(appData.icon)
                        .placeholder(R.drawable.icon_palace_holder)
                        .into(ivAppIcon);
                tvAppName.setText(appData.app_name);
                cardViewRecommend.setVisibility(View.VISIBLE);
                cardViewInstalling.setVisibility(View.GONE);
                break;
            // 添加入口
            case 2:
                cardViewAdUnlock.setVisibility(View.GONE);
                // The add entry ignores the entry's icon and name and always shows the add image
                // and a fixed label.
                ivAppIcon.setImageResource(R.mipmap.ic_item_add);
                tvAppName.setText("添加应用");
                cardViewRecommend.setVisibility(View.GONE);
                cardViewInstalling.setVisibility(View.GONE);
                break;
            // 显示推荐角标
            case 3:
                cardViewAdUnlock.setVisibility(View.GONE);
                ivAppIcon.setImageDrawable(entry.icon);
                tvAppName.setText(entry.name);
                cardViewRecommend.setVisibility(View.VISIBLE);
                cardViewInstalling.setVisibility(View.GONE);
                break;
        }
        // Only built-in entries reach this line, so masked takes effect just for them.
        vMask.setVisibility(item.masked ? View.VISIBLE : View.GONE);

    }
}
