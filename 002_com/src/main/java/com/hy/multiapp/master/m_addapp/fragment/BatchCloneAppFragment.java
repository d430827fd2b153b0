/*
 * Runs the add-app screen in batch mode. On a background task it sorts installed apps into
 * side-bar letter buckets and returns sections built from them. It also adds recommended apps to
 * the "⋆" bucket and posts a rebuilt list to the UI. Both lists go through onAppDataLoaded, and
 * whichever arrives last stays on screen.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.hy.multiapp.master.common.util.StringConverter;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.bean.RecommendAppData;
import com.hy.multiapp.master.m_addapp.bean.SectionHeader;
import com.hy.multiapp.master.m_addapp.RecommendAppManager;
import com.hy.multiapp.master.m_addapp.section.AddAppSection;

import io.busniess.va.util.AsyncTaskRunner;
import io.busniess.va.home.models.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @功能介绍: 添加克隆应用的Fragment
 */

public class BatchCloneAppFragment extends BaseAddAppFragment {

    @Override
    protected boolean isShowBatchAdd() {
        // Always true, so this screen runs the base fragment in batch-add mode.
        return true;
    }

    /**
     * Walks SECTION_KEYS in order, so the sections appear in side-bar order. Each non-empty bucket
     * becomes a header section followed by one content section holding all its items. Empty or
     * absent buckets produce nothing.
     */
    private List<AddAppSection> buildData(Map<String, List<Object>> sectionData) {
        List<AddAppSection> sectionList = new ArrayList<>();

        // 拼装数据
        String[] keys = SideBarView.SECTION_KEYS;
        for (int i = 0; i < keys.length; i++) {

            String key = keys[i];

            if (!sectionData.containsKey(key)) {
                continue;
            }

            if (Objects.requireNonNull(sectionData.get(key)).size() <= 0) {
                continue;
            }

            // 添加Header
            String title = key.equals("⋆") ? "推荐应用" : key;
            // Only the "⋆" bucket gets a display title different from its key. Every other header
            // uses the key itself as its title.
            SectionHeader sectionHeader = new SectionHeader(title, key);
            //添加数据
            sectionList.add(new AddAppSection(true, sectionHeader, null));

            // 封装普通的数据
            List<AddAppItem> items = new ArrayList<>();
            for (Object entry : Objects.requireNonNull(sectionData.get(key))) {
                // Installed apps become local items with an empty tag and 0, recommended entries
                // use the RecommendAppData constructor, and entries of any other type are skipped.
                if (entry instanceof AppInfo) {
                    AppInfo app = (AppInfo) entry;
                    items.add(new AddAppItem(app.icon, app.name, app.packageName, app.path, app.cloneMode, "", 0));
                } else if (entry instanceof RecommendAppData) {
                    items.add(new AddAppItem((RecommendAppData) entry));
                }
            }
            sectionList.add(new AddAppSection(false, sectionHeader, items));
        }
        return sectionList;
    }

    @Override
    protected void getAppData() {
        // The task returns the sections built from the buckets as they stand and delivers them
        // through done. The recommended-app callback builds and posts its own list, which also
        // includes recommended apps.
        AsyncTaskRunner.defer().when(() -> {
            // 1. 获取本地数据
            List<AppInfo> appInfos = appRepository.loadAppInfos(getContext(),
                    requireContext().getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS), true, true);

            ConcurrentHashMap<String, List<Object>> sectionData = new ConcurrentHashMap<>();
            String[] keys = SideBarView.SECTION_KEYS;
            // Every side-bar key gets an empty bucket first. The lookups below rely on
            // SECTION_KEYS containing "#" and "⋆", or requireNonNull throws.
            for (String key : keys) {
                sectionData.put(key, new ArrayList<>());
            }
            for (AppInfo info : appInfos) {
                try {
                    // The bucket is the first character of the converted, upper-cased name. A name
                    // whose first character is not a side-bar key goes to "#". If the conversion
                    // or substring throws, for example on an empty result, the catch block also
                    // puts the app in "#".
                    String nameKey = StringConverter.convert(
                            info.name.toString(),
                            "",
                            StringConverter.CaseMode.UPPERCASE).substring(0, 1);
                    if (sectionData.containsKey(nameKey)) {
                        Objects.requireNonNull(sectionData.get(nameKey)).add(info);
                    }else{
                        Objects.requireNonNull(sectionData.get("#")).add(info);
                    }
                } catch (Throwable e) {
                    Objects.requireNonNull(sectionData.get("#")).add(info);
                }
            }

            // Adds recommended apps to the "⋆" bucket of the same map, then posts the rebuilt list
            // to the UI thread through the view; nothing is posted if the view is already gone.
            RecommendAppManager.fetchRecommendApps(RecommendAppManager.RecommendScene.ADD_APP, dataList -> {
                if(dataList != null){
                    for (RecommendAppData data : dataList) {
                        Objects.requireNonNull(sectionData.get("⋆")).add(data);
                    }
                }

                // 封装
                List<AddAppSection> sectionList=buildData(sectionData);

                // 展示数据
                View view = getView();
                if (view != null) {
                    view.post(()->onAppDataLoaded(sectionList));
                }
            });

            // 封装
            return buildData(sectionData);
        }).done(this::onAppDataLoaded);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
