/*
 * Binds the encrypted-data root row: a fixed title over a vertical inner list of two tool entries,
 * hidden photos and hidden videos. The inner RecyclerView gets its layout manager and adapter only
 * on a holder's first bind, and later binds push a freshly built list into the existing adapter. A
 * tap on an entry is passed as that ToolEntry to RootActionListener.onPrivacyAppClick. The
 * RootItem itself is not read.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.MediumBoldTextView;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;
import com.hy.multiapp.master.m_tools.bean.ToolEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 加密资料根节点提供者
 * 📌 特点：
 * - 负责展示加密资料入口列表（隐藏相册、隐藏视频）
 * - 支持点击事件监听
 **/
public class PrivacyRootProvider extends BaseItemProvider<RootItem> {

    private RootActionListener listener;

    public PrivacyRootProvider(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_privacy_root;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        MediumBoldTextView tvGroupTitle = helper.getView(R.id.tvGroupTitle);
        RecyclerView rvSubItem = helper.getView(R.id.rvSubItem);
        tvGroupTitle.setText("加密资料");

        // Checking for null keeps the manager a recycled holder already has instead of replacing
        // it on each bind.
        if (rvSubItem.getLayoutManager() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rvSubItem.setLayoutManager(layoutManager);
        }

        // The list is rebuilt on every bind and always holds the same two entries; the inner
        // adapter reads only getIconRes() and getName() from each.
        List<ToolEntry> toolEntries = new ArrayList<>();
        toolEntries.add(new ToolEntry("加密资料", 2000, R.mipmap.tools_icon_yincangxiangce, "隐藏相册"));
        toolEntries.add(new ToolEntry("加密资料", 2001, R.mipmap.tools_icon_yincangshipin, "隐藏视频"));

        // On the first bind there is no adapter yet, so one is created and its click listener
        // attached; on later binds the else branch only replaces its data through setList, and the
        // listener set here stays in place.
        if (rvSubItem.getAdapter() == null) {
            // Anonymous adapter that fills each row's icon and text from its ToolEntry; it is
            // created once per holder and then kept.
            BaseQuickAdapter<ToolEntry, BaseViewHolder> toolEntryAdapter = new BaseQuickAdapter<ToolEntry, BaseViewHolder>(R.layout.item_main_privacy_item, toolEntries) {

                @Override
                protected void convert(@NonNull BaseViewHolder helper, ToolEntry item) {

                    ImageView ivIcon = helper.getView(R.id.ivIcon);
                    TextView tvName = helper.getView(R.id.tvName);

                    ivIcon.setImageResource(item.getIconRes());
                    tvName.setText(item.getName());
                }
            };

            rvSubItem.setAdapter(toolEntryAdapter);

            toolEntryAdapter.setOnItemClickListener(
                    new OnItemClickListener() {

                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Reads from the adapter's current data rather than the toolEntries
                            // captured at creation, so the entry matches what the last setList
                            // installed.
                            ToolEntry info = toolEntryAdapter.getData().get(position);
                            if (listener != null) {
                                listener.onPrivacyAppClick(info);
                            }
                        }
                    });

        } else {
            ((BaseQuickAdapter) rvSubItem.getAdapter()).setList(toolEntries);
        }


    }
}
