/*
 * Binds the root row that lets the user add a virtual user: view type 2 selects the
 * item_mainroot_add_virtual_user layout, and a tap on its clRoot view is forwarded to
 * RootActionListener.onAddUserClick. The row reads nothing from the RootItem it is given.
 */
package com.hy.multiapp.master.m_main.recyclerview.root.provider;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.m_main.recyclerview.root.RootActionListener;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;

public class AddVirtualUserProvider extends BaseItemProvider<RootItem> {


    private RootActionListener listener;

    public AddVirtualUserProvider(RootActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mainroot_add_virtual_user;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RootItem item) {
        View clRoot = helper.getView(R.id.clRoot);

        // The click listener is set again on every bind, replacing the one a recycled holder had;
        // with a null listener a tap does nothing.
        clRoot.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddUserClick();
            }
        });

    }
}
