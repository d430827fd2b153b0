/*
 * Lets the user pick an app to add. Subclasses load apps into header and content section lists,
 * and the fragment shows them in a RecyclerView with an alphabet side bar, a live text filter and
 * an optional batch-add button. initView wires every listener, builds the adapter over
 * listDataCurrent and then calls getAppData. Subclasses hand results back through onAppDataLoaded,
 * which stores them as listDataOriginal and renders them through showData. Searching filters
 * listDataOriginal into a new list without changing it, so clearing the query restores the full
 * set. Tapping an app checks permission and the extension package, may show an ad for recommended
 * apps, then returns the choice to the host activity as its result and finishes it.
 */
package com.hy.multiapp.master.m_addapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.fragment.BaseViewPagerFragment;
import com.hy.multiapp.master.common.manager.permission.StoragePermRequestListener;
import com.hy.multiapp.master.common.manager.permission.StoragePermissionManager;
import com.hy.multiapp.master.common.stat.StatHelper;
import com.hy.multiapp.master.common.widget.DefaultView;
import com.hy.multiapp.master.common.widget.SideBarView;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.AddAppAdListener;
import com.hy.multiapp.master.m_addapp.adapter.AddAppGridAdapter;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.bean.SectionHeader;
import com.hy.multiapp.master.m_addapp.section.AddAppSection;
import com.hy.multiapp.master.m_va.VirtualAppHelper;
import com.elrozo.virtual.client.core.VirtualCore;
import com.elrozo.virtual.server.extension.VExtPackageAccessor;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.busniess.va.data.repo.AppRepository;
import io.busniess.va.home.models.AppInfoLite;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply getAppData and isShowBatchAdd. isShowBatchAdd is read only once in initView,
 * so a different answer later has no effect on the button or the adapter.
 */
public abstract class BaseAddAppFragment extends BaseViewPagerFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvApp)
    RecyclerView rvApp;
    @BindView(R.id.sideBarView)
    SideBarView sideBarView;
    @BindView(R.id.cardSearchArea)
    CardView cardSearchArea;
    @BindView(R.id.edtSearch)
    EditText edtSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivDeleteSearch)
    ImageView ivDeleteSearch;
    @BindView(R.id.btnBatchAdd)
    Button btnBatchAdd;

    /**
     * Created in initView before getAppData runs, so subclasses can use it while loading.
     */
    protected AppRepository appRepository;

    /**
     * Empty view of the adapter. It starts in LOADING mode and showData switches it to NONE or
     * NO_DATA.
     */
    DefaultView defaultView;
    private List<AddAppSection> listDataOriginal;// 原始数据
    private List<AddAppSection> listDataCurrent;// 当前展示的数据(可能是原始数据，也可能是搜索到的数据)

    /**
     * Starts out backed by listDataCurrent. Each later list reaches it through setNewInstance in
     * showData.
     */
    AddAppGridAdapter adapter;

    /**
     * Built in initView before getAppData is called, and the app click handler uses it, so it must
     * exist before any item can be tapped.
     */
    private StoragePermissionManager mStoragePermissionManager;
    private boolean mIsShowBatchAdd = false;// 是否显示批量添加

    /**
     * May stay null, and then the batch-add button does nothing on click.
     */
    private OnBatchAddButtonClickListener onBatchAddButtonClickListener;

    /**
     * 进行搜索
     *
     * @param content
     */
    private void doSearch(String content) {
        // There is nothing to filter until onAppDataLoaded has delivered a non-empty list, so
        // typing before then leaves the screen unchanged.
        if (listDataOriginal == null || listDataOriginal.size() <= 0) {
            return;
        }
        // 如果搜索内容为空，那么就展示原本数据
        if (TextUtils.isEmpty(content.trim())) {
            showData(listDataOriginal);
            return;
        }

        List<AddAppSection> newData = new ArrayList<>();
        // Iterates over a shallow copy of the list, and the original sections are not modified
        // here, so an empty query can show them again.
        List<AddAppSection> clone = new ArrayList<>();
        clone.addAll(listDataOriginal);
        // Relies on each content section directly following its header: a header is added first,
        // and the content section after it decides whether it stays.
        for (AddAppSection section : clone) {
            // 是Header就直接经过
            if (section.isHeader()) {
                newData.add(section);
                continue;
            }

            List<AddAppItem> newSubList = new ArrayList<>();
            // Recommended items match on recommendApp.app_name and local items match on name. Both
            // use case-sensitive String.contains, and a null name counts as an empty string.
            for (AddAppItem item : section.getItems()) {
                if (item.recommendApp != null) {
                    // 因为是推荐应用,所以检查app_name
                    if (item.recommendApp.app_name != null && item.recommendApp.app_name.contains(content)) {
                        newSubList.add(item);
                    }
                } else {
                    // 本地应用，检查名称
                    CharSequence label = item.name;
                    String name = label != null ? label.toString() : "";
                    if (name.contains(content)) {
                        newSubList.add(item);
                    }
                }
            }

            // 如果子列表有数据的话，那么就需要用到原本的header
            if (newSubList.size() > 0) {
                // Builds a new content section holding only the matches, and it reuses the
                // original header object.
                newData.add(new AddAppSection(false, section.getHeader(), newSubList));
            } else {
                // 如果子列表没有数据，那么最近一次加入的header要删除掉
                if (newData.size() > 0) {
                    // Removes the header added just before this section. For example, [H(A),
                    // A{Apple}, H(B), B{Banana}] searched with "Ban" goes like this: H(A) is
                    // added, A has no match so H(A) is removed, then H(B) is added and kept with
                    // B{Banana}. The result is [H(B), B{Banana}].
                    newData.remove(newData.size() - 1);
                }
            }
        }

        // When nothing matches, newData is empty and showData switches to the NO_DATA state.
        showData(newData);
    }

    // ------------------------------测试数据------------------------------
    private List<AddAppSection> mockSectionData() {
        List<AddAppItem> items = new ArrayList<>();
        // 添加数据
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "微信",
                "a.b.c",
                "path/path",
                true,
                "可多开",
                0));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "抖音",
                "a.b.c",
                "path/path",
                true,
                "优惠券",
                100));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "京东",
                "a.b.c",
                "path/path",
                true,
                "可跨服",
                100));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "拼多多",
                "a.b.c",
                "path/path",
                true,
                "",
                0));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "淘宝",
                "a.b.c",
                "path/path",
                true,
                "空",
                0));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "天猫",
                "a.b.c",
                "path/path",
                true,
                "可多开可多开可多开可多开",
                0));
        items.add(new AddAppItem(
                getResources().getDrawable(R.mipmap.ic_launcher,null),
                "天猫",
                "a.b.c",
                "path/path",
                true,
                "123",
                0));

        // 转换为Section数据
        List<AddAppSection> sections = new ArrayList<>();

        SectionHeader hotApp = new SectionHeader("热门应用","⋆");
        sections.add(new AddAppSection(true,hotApp,null));
        sections.add(new AddAppSection(false,hotApp,items));

        SectionHeader sectionHeaderA = new SectionHeader("A","A");
        sections.add(new AddAppSection(true,sectionHeaderA,null));
        sections.add(new AddAppSection(false,sectionHeaderA,items));

        SectionHeader sectionHeaderB = new SectionHeader("B","B");
        sections.add(new AddAppSection(true,sectionHeaderB,null));
        sections.add(new AddAppSection(false,sectionHeaderB,items));

        SectionHeader sectionHeaderC = new SectionHeader("#","A");
        sections.add(new AddAppSection(true,sectionHeaderC,null));
        sections.add(new AddAppSection(false,sectionHeaderC,items));

        return sections;
    }

    /**
     * 当添加App的时候回调
     *  @param item
     *
     */
    private void onAddApp(AddAppItem item,AppInfoLite appInfoLite) {
        CommonHelper.recordAddApp(item);
        // 回调
        Intent intent = getLifecycleActivity().getIntent();
        // The host activity's own launch intent is reused as the result, so any extras it was
        // started with go back together with these.
        intent.putExtra("addAppType", 1);
        intent.putExtra("va.extra.APP_INFO", appInfoLite);
        if (item.recommendApp != null) {
            intent.putExtra("recommend_app_data", item.recommendApp);
        }
        // The result is set before finish, so the caller receives RESULT_OK with these extras.
        getLifecycleActivity().setResult(Activity.RESULT_OK, intent);
        getLifecycleActivity().finish();
    }

    /**
     * 结果加载完毕后，展示到ui上
     *
     * @param listData
     */
    private void showData(List<AddAppSection> listData) {
        // Always a fresh shallow copy, so the shown list never aliases listDataOriginal. Null or
        // empty input gives an empty list.
        this.listDataCurrent = new ArrayList<>();
        if (listData != null && listData.size() > 0) {
            
            this.listDataCurrent.addAll(listData);
        }

        // With the empty view enabled, an empty list shows defaultView in place of items.
        adapter.setNewInstance(this.listDataCurrent);

        if (this.listDataCurrent != null && this.listDataCurrent.size() > 0) {
            defaultView.setMode(DefaultView.DefaultViewMode.NONE);

            sideBarView.setVisibility(View.VISIBLE);
            cardSearchArea.setVisibility(View.VISIBLE);
            // 批量添加按钮在键盘没有展开的时候展示
            if (mIsShowBatchAdd && !KeyboardUtils.isSoftInputVisible(getLifecycleActivity())) {
                btnBatchAdd.setVisibility(View.VISIBLE);
            } else {
                btnBatchAdd.setVisibility(View.GONE);
            }
        } else {
            // The search card is left as it is, while the side bar and batch button are hidden.
            defaultView.setMode(DefaultView.DefaultViewMode.NO_DATA);

            sideBarView.setVisibility(View.GONE);
            btnBatchAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Returns what the adapter currently shows, which during a search is the filtered list and not
     * listDataOriginal.
     */
    protected List<AddAppSection> getListData() {
        return listDataCurrent;
    }

    protected StoragePermissionManager getStoragePermissionManager() {
        return mStoragePermissionManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_app, container, false);
    }

    /**
     * Steps run in dependency order: the adapter and defaultView must exist before getAppData,
     * because onAppDataLoaded calls showData, which uses both.
     */
    @Override
    protected void initView() {

        // 是否显示批量添加
        mIsShowBatchAdd = isShowBatchAdd();

        appRepository = new AppRepository(getContext());

        // 监听键盘展开关闭
        KeyboardUtils.registerSoftInputChangedListener(getLifecycleActivity(), new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if (mIsShowBatchAdd) {
                    // A positive height means the keyboard is open, and the button is hidden. When
                    // the keyboard closes, the button comes back only if the current list has
                    // data.
                    if (height > 0) {
                        btnBatchAdd.setVisibility(View.GONE);
                    } else {
                        if (BaseAddAppFragment.this.listDataCurrent != null && BaseAddAppFragment.this.listDataCurrent.size() > 0) {
                            btnBatchAdd.setVisibility(View.VISIBLE);
                        } else {
                            btnBatchAdd.setVisibility(View.GONE);
                        }
                    }
                } else {
                    btnBatchAdd.setVisibility(View.GONE);
                }
            }
        });

        // 字母栏被选中
        sideBarView.setOnSectionKeySelectedListener(new SideBarView.OnSectionKeySelectedListener() {
            @Override
            public void onSectionKeySelected(String key) {
                if (getListData() != null) {
                    // Scans the current list for headers whose title equals the tapped key and
                    // scrolls to each match. With duplicate titles the last match wins, and a key
                    // with no header does nothing.
                    for (int i = 0; i < getListData().size(); i++) {
                        AddAppSection section = getListData().get(i);
                        if (section.isHeader() && section.getHeader().getTitle().equals(key)) {
                            LinearLayoutManager lm = (LinearLayoutManager) rvApp.getLayoutManager();
                            // getItemPosition gives the section's adapter position, which is
                            // brought to the top with zero offset.
                            lm.scrollToPositionWithOffset(adapter.getItemPosition(section), 0);
                        }
                    }
                }
            }
        });
        // Stays hidden until showData finds data.
        sideBarView.setVisibility(View.GONE);

        // rvApp滑动监听
        rvApp.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 计算当前展示在最上面的item的下标
                if (getListData() != null && getListData().size() > 0 && recyclerView.getLayoutManager() != null) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int itemPos = lm.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when no item is visible, so that
                    // case is skipped.
                    if (itemPos < 0) {
                        return;
                    }
                    // The first visible adapter position is used directly as an index into the
                    // current list. Content sections carry their header too, so any entry yields a
                    // title to highlight in the side bar.
                    AddAppSection section = getListData().get(itemPos);
                    String title = section.getHeader().getTitle();
                    sideBarView.setSelectKey(title);
                }
            }
        });

        defaultView = new DefaultView(getLifecycleActivity());
        // Left padding only: 32 dp converted to pixels for the device density.
        defaultView.setPadding(SizeUtils.dp2px(32.0F), 0, 0, 0);
        defaultView.setMode(DefaultView.DefaultViewMode.LOADING);

        // 初始化数据
        listDataOriginal = new ArrayList<>();
        listDataCurrent = new ArrayList<>();

        // Batch mode is fixed at construction from the value read at the start of initView.
        adapter = new AddAppGridAdapter(listDataCurrent, mIsShowBatchAdd);
        adapter.setUseEmpty(true);
        adapter.setEmptyView(defaultView);

        // App被点击
        adapter.setOnAppClickListener(new AddAppGridAdapter.OnAppClickListener() {
            @Override
            public void onAppClicked(AddAppItem item, int position) {

                // 如果批量添加模式是，不是推荐App那么就忽略掉
                if (mIsShowBatchAdd && item.recommendApp == null) {
                    return;
                }

                // Debounced by one fixed key, so rapid repeat taps on any item are dropped.
                if (CommonHelper.isFastClick("BaseAddAppFragment.OnAppClickListener")) {
                    return;
                }

                // 换成AppInfoLite走VirtualApp逻辑
                AppInfoLite appInfoLite = new AppInfoLite(item);

                // 检查存储权限
                if (!mStoragePermissionManager.hasPermission()) {
                    // Without storage permission nothing is added: a prompt is shown and the tap
                    // ends here.
                    mStoragePermissionManager.showNoPermission_AddApp();
                    return;
                }

                // Apps that need the extension package are blocked until it is installed, and the
                // user is offered the install instead.
                if (VirtualAppHelper.isExtPackageRequired(item.packageName)
                        && !VirtualCore.get().isExtPackageInstalled()) {
                    VirtualAppHelper.showInstallExtPackage(getLifecycleActivity(), appInfoLite.packageName);
                    return;
                }

                if (item.recommendApp != null) {
                    String adScene = mIsShowBatchAdd ? "batch_addapp" : "addapp";
                    // Statistics use a 1-based index, so adapter position 0 is reported as 1. The
                    // scene name differs between batch and single mode.
                    int itemIndex = position + 1;
                    StatHelper.reportRecommendAppClick(item.recommendApp.package_name, adScene, itemIndex);
                    // Both ad outcomes continue with onAddApp, so a failed ad does not stop the
                    // app from being added.
                    AdManager.showAddAppAd(getLifecycleActivity(), new AddAppAdListener() {
                        @Override
                        public void onAdFinished() {
                            onAddApp(item, appInfoLite);
                        }

                        @Override
                        public void onAdFailed() {
                            onAddApp(item, appInfoLite);
                        }
                    });
                } else {
                    onAddApp(item, appInfoLite);
                }
            }
        });

        // 添加批量添加App数量改变的监听
        adapter.setOnBatchCountChangedListener(new AddAppGridAdapter.OnBatchCountChangedListener() {
            @Override
            public void onBatchCountChanged(int count) {
                // The batch button is enabled only while at least one app is checked.
                if (count > 0) {
                    btnBatchAdd.setEnabled(true);
                } else {
                    btnBatchAdd.setEnabled(false);
                }
            }
        });

        // Must stay a LinearLayoutManager, because the side-bar and scroll listeners cast the
        // layout manager to it.
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        rvApp.setLayoutManager(lm);
        rvApp.setAdapter(adapter);

        // 创建存储权限检测类
        mStoragePermissionManager = new StoragePermissionManager(getLifecycleActivity(), new StoragePermRequestListener() {
            @Override
            public void onGrant() {
            }

            @Override
            public void onDenied() {
            }
        });

        // 获取App数据
        getAppData();

        // ---------------搜索相关---------------
        // 文本变化的时候, 切换搜索图标并过滤数据
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each text change toggles the search and clear icons and filters again at once,
                // so the results follow every keystroke.
                String data = s.toString();
                if (TextUtils.isEmpty(data)) {
                    ivSearch.setVisibility(View.VISIBLE);
                    ivDeleteSearch.setVisibility(View.GONE);
                } else {
                    ivSearch.setVisibility(View.GONE);
                    ivDeleteSearch.setVisibility(View.VISIBLE);
                }

                // 根据输入内容过滤数据
                doSearch(data);
            }
        });
        // 输入框开始搜索
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs the same filter on the editor action and returns true to consume the event.
                doSearch(v.getText().toString());
                return true;
            }
        });

        // 点击叉号，清除搜索框中的内容
        ivDeleteSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") also fires afterTextChanged, which toggles the icons and searches
                // with an empty string. The lines below do the same steps directly.
                edtSearch.setText("");
                ivSearch.setVisibility(View.VISIBLE);
                ivDeleteSearch.setVisibility(View.GONE);

                doSearch("");
            }
        });

        // ---------------搜索相关---------------

        // 点击批量添加按钮
        btnBatchAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBatchAddButtonClickListener != null) {
                    // Passes the apps currently checked in the adapter. Nothing happens if no
                    // listener was set.
                    onBatchAddButtonClickListener.onBatchAdd(adapter.getBatchAddApps());
                }
            }
        });
    }

    // 拿到数据, 并展示
    protected abstract void getAppData();

    /**
     * Subclasses may call this more than once. Each call replaces the original list and shows it
     * in full, so any active filter is dropped even if the search box still holds text.
     */
    protected void onAppDataLoaded(List<AddAppSection> sectionList) {
        // 隐藏loading
        this.listDataOriginal = sectionList;
        showData(listDataOriginal);
    }

    // 是否显示批量添加
    protected abstract boolean isShowBatchAdd();

    @Override
    public void onResume() {

        if (defaultView != null && defaultView.getMode() == DefaultView.DefaultViewMode.LOADING) {
            defaultView.setMode(DefaultView.DefaultViewMode.LOADING);
        }

        // From the second resume on, and only when the extension package is installed, its boot
        // permission is queried again.
        if (!isFirstResume()) {
            // 页面回来的时候, 检查扩展包的启动权限
            if (VirtualCore.get().isExtPackageInstalled()) {
                VExtPackageAccessor.hasExtPackageBootPermission();
            }
        }
        super.onResume();

    }

    /**
     * Receives the checked items when the batch-add button is tapped.
     */
    public interface OnBatchAddButtonClickListener {
        void onBatchAdd(List<AddAppItem> checkedList);
    }

    /**
     * Returns this so that the call can be chained while setting up the fragment.
     */
    public BaseViewPagerFragment setOnBatchAddButtonClickListener(OnBatchAddButtonClickListener onBatchAddButtonClickListener) {
        this.onBatchAddButtonClickListener = onBatchAddButtonClickListener;
        return this;
    }
}
