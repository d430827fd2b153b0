/*
 * Feeds a ViewPager2 with a ready-made list of fragments: the page count is the list size, and
 * each position returns the list entry at that index. No fragment is created here.
 */
package com.hy.multiapp.master.m_addapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * Pages of the add-app screens, one fragment per tab.
 */
public class AddAppFragmentAdapter extends FragmentStateAdapter {
    private final List<?> fragmentList;

    public AddAppFragmentAdapter(@NonNull FragmentActivity activity, List<?> fragmentList) {
        super(activity);
        this.fragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Every element must be a Fragment; any other element fails at this cast when its page is
        // created.
        return (Fragment) fragmentList.get(position);
    }

    @Override
    public int getItemCount() {
        return fragmentList.size();
    }
}
