/*
 * Shows apps grouped by letter as a vertical list in which each header row shows the letter and
 * each item row hosts its own four-column grid of that section's apps. Tapping an app is forwarded
 * to OnAppClickListener. When batch add is enabled, local apps get plus/minus controls that change
 * the item's batchCount and the adapter-wide allBatchCount, and each change reports the new total
 * to OnBatchCountChangedListener. The total is capped at 9 and each app at 9, with a toast when a
 * cap blocks an increase, and getBatchAddApps later reads back every app whose count is above
 * zero.
 */
package com.hy.multiapp.master.m_addapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.common.widget.decoration.GridSpaceItemDecoration;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_addapp.section.AddAppSection;

import java.util.ArrayList;
import java.util.List;

public class AddAppGridAdapter extends BaseSectionQuickAdapter<AddAppSection, BaseViewHolder> {
    private boolean isShowBatchAdd = false; // 是否显示批量添加控件
    /**
     * Changed only by the plus/minus handlers, one step per tap, and kept within 0..9; it starts
     * at 0 and is not recomputed from the items' own batchCount values.
     */
    private int allBatchCount = 0; // 批量添加所有应用的分身总数
    private OnAppClickListener onAppClickListener;
    private OnBatchCountChangedListener onBatchCountChangedListener;

    public AddAppGridAdapter(@Nullable List<AddAppSection> data, boolean isShowBatchAdd) {
        // Header rows use the first layout and grid rows the second; isShowBatchAdd is fixed here
        // and read on every grid bind.
        super(R.layout.item_addapp_section_header, R.layout.item_addapp_section_item_grid, data);
        this.isShowBatchAdd = isShowBatchAdd;
    }

    /**
     * Walks sections in list order, skipping headers and sections with null items, so the result
     * follows display order; for example, counts A:2, B:0, C:1 yield [A, C].
     */
    public List<AddAppItem> getBatchAddApps() {
        List<AddAppItem> list = new ArrayList<>();

        for (AddAppSection addAppSection : this.getData()) {
            // header忽略
            if (addAppSection.isHeader()) {
                continue;
            }
            if (addAppSection.getItems() == null) {
                continue;
            }

            // 获取classify Item
            for (AddAppItem addAppItem : addAppSection.getItems()) {
                if (addAppItem.batchCount > 0) {
                    list.add(addAppItem);
                }
            }
        }
        return list;
    }

    public void setOnAppClickListener(OnAppClickListener onAppClickListener) {
        this.onAppClickListener = onAppClickListener;
    }

    public void setOnBatchCountChangedListener(OnBatchCountChangedListener onBatchCountChangedListener) {
        this.onBatchCountChangedListener = onBatchCountChangedListener;
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, AddAppSection addAppSection) {
        RecyclerView subRecyclerView = baseViewHolder.getView(R.id.rvSubItem);
        // A recycled holder keeps its layout manager and decoration, so these are added only on
        // the first bind; adding the decoration again would stack a second set of 24dp column
        // spacing.
        if (subRecyclerView.getLayoutManager() == null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            subRecyclerView.setLayoutManager(gridLayoutManager);
            // 4列网格，只设置列间距，不设置上下间距
            GridSpaceItemDecoration decoration = new GridSpaceItemDecoration(gridLayoutManager.getSpanCount(), SizeUtils.dp2px(24), 0);
            subRecyclerView.addItemDecoration(decoration);
        }
        // The first bind of a holder builds the sub-adapter and its listeners; later binds of the
        // same holder only swap in the new section's list.
        if (subRecyclerView.getAdapter() == null) {
            BaseQuickAdapter<AddAppItem, BaseViewHolder> adapter = new BaseQuickAdapter<AddAppItem,
                    BaseViewHolder>(R.layout.item_addapp_section_item_grid_sub, addAppSection.getItems()) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, AddAppItem addAppItem) {
                    TextView tvBadge = holder.getView(R.id.tvBadge);
                    ImageView ivIcon = holder.getView(R.id.ivIcon);
                    TextView tvName = holder.getView(R.id.tvName);

                    RecommendAppData recommendAppData = addAppItem.recommendApp;
                    // A non-null recommendApp marks a recommended app, whose badge, icon URL and
                    // name come from RecommendAppData and which never shows batch controls.
                    if (recommendAppData != null) {
                        // 推荐应用
                        if (TextUtils.isEmpty(recommendAppData.remark)) {
                            tvBadge.setVisibility(View.GONE);
                        } else {
                            tvBadge.setText(addAppItem.recommendApp.remark);
                            tvBadge.setVisibility(View.VISIBLE);
                        }
                        Glide.with(getContext())
                                .load(addAppItem.recommendApp.icon)
                                .placeholder(R.drawable.icon_palace_holder)
                                .into(ivIcon);
                        tvName.setText(addAppItem.recommendApp.app_name);

                        // 隐藏批量添加
                        LinearLayout llBatchAddArea = holder.getView(R.id.llBatchAddArea);
                        llBatchAddArea.setVisibility(View.GONE);
                    } else {
                        // 本地应用
                        if (!TextUtils.isEmpty(addAppItem.badge)) {
                            tvBadge.setVisibility(View.VISIBLE);
                            tvBadge.setText(addAppItem.badge);
                        } else {
                            tvBadge.setVisibility(View.GONE);
                        }
                        ivIcon.setImageDrawable(addAppItem.icon);
                        tvName.setText(addAppItem.name);

                        LinearLayout llBatchAddArea = holder.getView(R.id.llBatchAddArea);
                        ImageView ivDecrease = holder.getView(R.id.ivDecrease);
                        TextView tvAddBatchCount = holder.getView(R.id.tvAddBatchCount);
                        ImageView ivIncrease = holder.getView(R.id.ivIncrease);
                        if (isShowBatchAdd) {
                            llBatchAddArea.setVisibility(View.VISIBLE);
                        } else {
                            llBatchAddArea.setVisibility(View.GONE);
                        }
                        // Shows the current per-app count even when the controls are hidden.
                        tvAddBatchCount.setText(String.valueOf(addAppItem.batchCount));
                    }
                }
            };

            subRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                    // The item is read from the adapter passed in rather than a captured list, so
                    // after a list swap the click maps to the section now shown; position is the
                    // index within this section's grid, not the outer list.
                    AddAppItem addAppItem = (AddAppItem) baseQuickAdapter.getData().get(position);
                    if (onAppClickListener != null) {
                        onAppClickListener.onAppClicked(addAppItem, position);
                    }
                }
            });
            // 设置子view的点击事件监听
            adapter.addChildClickViewIds(R.id.ivDecrease, R.id.ivIncrease);
            // 设置监听器
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                    AddAppItem addAppItem = (AddAppItem) baseQuickAdapter.getData().get(position);
                    if (view.getId() == R.id.ivDecrease) {
                        // At zero the tap only rebinds the row; the total drops only together with
                        // a real per-app decrease, and never below zero.
                        if (addAppItem.batchCount > 0) {
                            addAppItem.batchCount -= 1;
                            baseQuickAdapter.notifyItemChanged(position);
                            // 仅在该应用数量实际减少时才减少总数
                            if (allBatchCount > 0) {
                                allBatchCount -= 1;

                                if (onBatchCountChangedListener != null) {
                                    onBatchCountChangedListener.onBatchCountChanged(allBatchCount);
                                }
                            }
                        }
                        baseQuickAdapter.notifyItemChanged(position);


                    } else if (view.getId() == R.id.ivIncrease) {
                        // Both caps are checked before anything changes; for example, total 8 with
                        // this app at 3 becomes 9 and 4, and the next plus tap on any app shows
                        // the total-limit toast and changes nothing.
                        if (allBatchCount < 9) {
                            if (addAppItem.batchCount < 9) {
                                allBatchCount += 1;
                                addAppItem.batchCount += 1;
                                baseQuickAdapter.notifyItemChanged(position);

                                if (onBatchCountChangedListener != null) {
                                    onBatchCountChangedListener.onBatchCountChanged(allBatchCount);
                                }
                            } else {
                                // 提示 单个应用最多可同时添加9个分身
                                ToastUtils.showShort("单个应用最多可同时添加9个分身");
                            }
                        } else {
                            //提示 最多可同时添加9个分身
                            ToastUtils.showShort("最多可同时添加9个分身");
                        }
                    }
                }
            });
        } else {
            ((BaseQuickAdapter)subRecyclerView.getAdapter()).setNewInstance(addAppSection.getItems());
        }
    }

    @Override
    protected void convertHeader(@NonNull BaseViewHolder baseViewHolder, @NonNull AddAppSection addAppSection) {
        MediumBoldTextView tvTitle = baseViewHolder.getView(R.id.tvTitle);
        // Shows the header's letter; its title is not used here.
        tvTitle.setText(addAppSection.getHeader().getLetter());
    }

    /**
     * 应用点击回调
     */
    public interface OnAppClickListener {
        /**
         * position is the index within the tapped section's grid.
         */
        void onAppClicked(AddAppItem app, int position);
    }

    public interface OnBatchCountChangedListener {
        /**
         * Receives the new total across all sections after each change.
         */
        void onBatchCountChanged(int allBatchCount);
    }
}
