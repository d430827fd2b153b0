/*
 * Wraps one row of the sectioned add-app list. A row is either a header, whose SectionHeader is
 * shown, or a content row holding that section's apps. isHeader() is what the list adapter uses to
 * tell the two apart.
 */
package com.hy.multiapp.master.m_addapp.section;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.bean.SectionHeader;

import java.util.List;

/**
 * One row of the add-app list: a section header, or the apps of that section.
 */
public class AddAppSection extends JSectionEntity {
    /**
     * Set once by the caller; a header row may still carry items and a content row a header, since
     * nothing here checks them against each other.
     */
    private final boolean isHeader;
    private final SectionHeader header;
    private final List<AddAppItem> items;

    public AddAppSection(boolean isHeader, SectionHeader header, List<AddAppItem> items) {
        this.isHeader = isHeader;
        this.header = header;
        this.items = items;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public SectionHeader getHeader() {
        return header;
    }

    public List<AddAppItem> getItems() {
        return items;
    }
}
