/*
 * Binds one virtual user's root row: the user's name as a header, a three-column grid of their
 * InstallInfo apps drawn by MainSubVirtualDeviceAdapter, and a more button. Unlike the standard
 * and privacy rows, each bind builds a new layout manager and adapter, so the grid always shows
 * the item's current list. Tap, long-press and more-button events go to RootActionListener with
 * the package name, app info and position, or with the root item.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.provider;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.decoration.GridSpaceItemDecoration;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.VirtualUserRootItem;
import com.hy.multiapp.master.m_main.recyclerview.sub.MainSubVirtualDeviceAdapter;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 虚拟用户根节点提供者
 * 📌 特点：
 * - 负责展示某个虚拟用户下的一组应用图标
 * - 支持点击、长按以及更多操作事件
 * - 使用网格布局展示
 **/
public class VirtualUserRootProvider extends BaseItemProvider<RootItem> {

    private final RootActionListener listener;

    public VirtualUserRootProvider(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_virtual_user;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {

        // View type 1 must be bound only with VirtualUserRootItem, or this cast throws
        // ClassCastException.
        VirtualUserRootItem virtualItem = (VirtualUserRootItem) item;
        List<InstallInfo> deviceInfos = virtualItem.getDevices();
        TextView tv_device_name = helper.getView(R.id.tv_device_name);
        RecyclerView rvApp = helper.getView(R.id.rvApp);
        Objects.requireNonNull(getAdapter()).getItemPosition(item);
        // Formatting with %s turns a null name into the text null instead of throwing.
        tv_device_name.setText(String.format(Locale.getDefault(), "%s", virtualItem.getName()));
        // A fresh manager and adapter on every bind replace whatever a recycled holder had, along
        // with the old adapter's listeners.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        rvApp.setLayoutManager(layoutManager);

        BaseQuickAdapter<InstallInfo, BaseViewHolder> virtualDeviceAdapter = new MainSubVirtualDeviceAdapter(deviceInfos);
        rvApp.setAdapter(virtualDeviceAdapter);

        // 添加装饰品，间隔（复用的 ViewHolder 已有装饰时不再重复添加）
        if (rvApp.getItemDecorationCount() == 0) {
            // Spacing takes the grid's span count, 3, and two 8dp values converted to pixels;
            // since every bind uses 3 columns, a decoration kept from an earlier bind still
            // matches.
            rvApp.addItemDecoration(new GridSpaceItemDecoration(layoutManager.getSpanCount(), SizeUtils.dp2px(8), SizeUtils.dp2px(8)));
        }

        virtualDeviceAdapter.setOnItemClickListener(
                (adapter, view, pos) -> {
                    // Position indexes the new adapter's own data, so the info is the one drawn in
                    // the tapped cell.
                    InstallInfo info = virtualDeviceAdapter.getData().get(pos);
                    if (listener != null) {
                        listener.onDeviceAppClick(info.packageName, info, pos);
                    }
                });

        virtualDeviceAdapter.setOnItemLongClickListener((adapter, view, pos) -> {
            InstallInfo info = virtualDeviceAdapter.getData().get(pos);
            if (listener != null) {
                listener.onDeviceAppLongClick(info.packageName, info, view, pos);
            }
            // Returning true consumes the long press, so the cell's click handler does not also
            // fire.
            return true;
        });

        View ivMore = helper.getView(R.id.iv_more);
        ivMore.setOnClickListener(
                v -> {
                    if (listener != null) {
                        // Passes the whole root item and the tapped view, so the handler gets this
                        // user's id and name along with the view.
                        listener.onMoreClick(virtualItem, v);
                    }
                });
    }
}
