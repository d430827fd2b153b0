/*
 * Backs the main list with a multi-provider adapter. Each row's RootItem reports its own type, and
 * the adapter hands the row to the provider registered for that type. All four providers receive
 * the same RootActionListener, so clicks from every row type reach one handler.
 */
package com.hy.multiapp.master.m_main.recyclerview.root;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.hy.multiapp.master.m_main.recyclerview.root.entity.RootItem;
import com.hy.multiapp.master.m_main.recyclerview.root.provider.AddVirtualUserProvider;
import com.hy.multiapp.master.m_main.recyclerview.root.provider.PrivacyRootProvider;
import com.hy.multiapp.master.m_main.recyclerview.root.provider.StandardRootProvider;
import com.hy.multiapp.master.m_main.recyclerview.root.provider.VirtualUserRootProvider;

import java.util.List;

/**
 * The main list: one provider per RootItem type.
 */
public class MainRootAdapter extends BaseProviderMultiAdapter<RootItem> {

    /**
     * Each provider is built with the listener passed to this constructor, so the listener must
     * exist before the adapter is created.
     */
    public MainRootAdapter(RootActionListener listener) {
        addItemProvider(new StandardRootProvider(listener));
        addItemProvider(new VirtualUserRootProvider(listener));
        addItemProvider(new AddVirtualUserProvider(listener));
        addItemProvider(new PrivacyRootProvider(listener));
    }

    /**
     * Routing reads the type stored on the row itself, so a RootItem built with 2 is drawn by
     * whichever provider handles type 2.
     */
    @Override
    protected int getItemType(@NonNull List<? extends RootItem> data, int position) {
        return data.get(position).getItemType();
    }
}
