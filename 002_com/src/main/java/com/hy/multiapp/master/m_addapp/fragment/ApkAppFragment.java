/*
 * Lists APK files found on external storage as letter sections for the add-app grid, with batch
 * add turned off. The scan result is converted to AppInfo, bucketed by the first character of each
 * name's uppercase conversion, and turned into header and grid sections in SideBarView.LETTERS
 * order. Anything that cannot be bucketed falls into "#". Loading starts from onResume, only when
 * storage permission is granted and the list is still empty.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hy.multiapp.master.common.util.StringConverter;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.bean.SectionHeader;
import com.hy.multiapp.master.m_addapp.section.AddAppSection;

import io.busniess.va.data.repo.AppRepository;
import io.busniess.va.util.AsyncTaskRunner;
import io.busniess.va.home.models.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地应用
 */
public class ApkAppFragment extends BaseAddAppFragment {

    @Override
    protected boolean isShowBatchAdd() {
        // With false, the grid adapter hides the plus/minus controls for these local apps, so
        // their batch counts stay at the 0 they are created with.
        return false;
    }

    @Override
    protected void getAppData() {
        // The section list returned by the lambda is handed to onAppDataLoaded through done.
        AsyncTaskRunner.defer().when(() -> {
            {
                List<AppInfo> appInfos = this.appRepository.convertToAppInfos(getContext(),
                        this.appRepository.scanApks(getContext(), Environment.getExternalStorageDirectory(), AppRepository.SCAN_PATHS)
                        , false, true);
                // Every letter gets an empty bucket first, so known letters never look up null,
                // and the output order comes from LETTERS rather than from the HashMap.
                Map<String, List<AppInfo>> letterAppInfoListMap = new HashMap<>();
                for (String letter : SideBarView.LETTERS) {
                    letterAppInfoListMap.put(letter, new ArrayList<AppInfo>());
                }
                for (AppInfo appInfo : appInfos) {
                    try {
                        // The name goes through StringConverter in uppercase mode, and only the
                        // first character of the result picks the bucket.
                        String appName = StringConverter.convert(appInfo.name.toString(), "", StringConverter.CaseMode.UPPERCASE);

                        if (!TextUtils.isEmpty(appName)) {
                            // 取第一个字符
                            String letter = appName.substring(0, 1);
                            if (letterAppInfoListMap.containsKey(letter)) {
                                letterAppInfoListMap.get(letter).add(appInfo);
                                continue;
                            }
                        }
                    } catch (Throwable throwable) {
                    }
                    // Reached when the converted name is empty, when its first character has no
                    // bucket, or when conversion throws; this needs "#" to be in LETTERS,
                    // otherwise get returns null.
                    letterAppInfoListMap.get("#").add(appInfo);
                }
                List<AddAppSection> dataList = new ArrayList<>();
                for (String letter : SideBarView.LETTERS) {
                    if (letterAppInfoListMap.containsKey(letter) && letterAppInfoListMap.get(letter).size() > 0) {
                        SectionHeader sectionHeader = new SectionHeader(letter, letter);
                        // Each non-empty letter yields two sections: a header row, then one grid
                        // row holding all of that letter's apps. Empty letters are skipped.
                        dataList.add(new AddAppSection(true, new SectionHeader(letter, letter), null));
                        List<AddAppItem> addAppItems = new ArrayList<>();
                        for (AppInfo appInfo : letterAppInfoListMap.get(letter)) {
                            // An empty badge, batchCount 0 and a null recommendApp make the
                            // adapter treat this entry as a local app.
                            AddAppItem addAppItem = new AddAppItem(appInfo.icon, appInfo.name, appInfo.packageName, appInfo.path, appInfo.fastOpen, "", 0);
                            addAppItems.add(addAppItem);
                        }
                        dataList.add(new AddAppSection(false, sectionHeader, addAppItems));
                    }
                }
                return dataList;
            }
        }).done(this::onAppDataLoaded);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without storage permission, the prompt is shown instead of scanning.
        if (!this.getStoragePermissionManager().hasPermission()) {
            this.getStoragePermissionManager().showNoPermission_SearchApk();
        } else {
            List<AddAppSection> data = getListData();
            // Scans only while the list is empty, so returning to the fragment after a load does
            // not rescan.
            if (data == null || data.size() == 0) {
                getAppData();
            }
        }
    }


}
