/*
 * Binds the standard root row: a grid of AppEntry cells drawn by MainSubStandardAdapter from the
 * StandardRootItem's app list. The inner grid's layout manager and adapter are created on a
 * holder's first bind and reused afterwards, with later binds only swapping the list. A tap is
 * passed as the tapped AppEntry to RootActionListener.onStandardAppClick.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.bean.AppEntry;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.StandardRootItem;
import com.hy.multiapp.master.m_main.recyclerview.sub.MainSubStandardAdapter;

import java.util.List;

/**
 * 标准根节点提供者
 * 📌 特点：
 * - 负责展示标准应用列表
 * - 支持点击事件监听
 **/
public class StandardRootProvider extends BaseItemProvider<RootItem> {

    private RootActionListener listener;

    public StandardRootProvider(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_standard;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        // The cast relies on view type 0 being bound only with StandardRootItem; any other
        // RootItem subclass here throws ClassCastException.
        StandardRootItem standardItem = (StandardRootItem) item;
        List<AppEntry> apps = standardItem.getApps();
        RecyclerView rvApp = helper.getView(R.id.rvApp);

        if (rvApp.getLayoutManager() == null) {
            GridLayoutManager layoutManager;
            // Column count: up to four apps get one column each, so 2 apps give 2 columns and 4
            // give 4, while five or more wrap at 3, so 7 apps give rows of 3, 3 and 1. The count
            // is fixed at the first bind and is not recomputed when a rebind brings a different
            // number of apps.
            if (apps.size() <= 4) {
                layoutManager = new GridLayoutManager(getContext(), apps.size());
            } else {
                layoutManager = new GridLayoutManager(getContext(), 3);
            }

            rvApp.setLayoutManager(layoutManager);
        }
        MainSubStandardAdapter adapter = (MainSubStandardAdapter) rvApp.getAdapter();
        if (adapter == null) {
            adapter = new MainSubStandardAdapter(apps);
            rvApp.setAdapter(adapter);

            // 设置点击事件
            adapter.setOnItemClickListener(
                    new OnItemClickListener() {

                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // Uses the callback's adapter, which is this inner adapter, so the
                            // entry comes from its current list after any setList.
                            AppEntry entry = (AppEntry) adapter.getItem(position);
                            if (listener != null) {
                                listener.onStandardAppClick(entry);
                            }
                        }
                    });
        } else {
            adapter.setList(apps);
        }
    }
}
