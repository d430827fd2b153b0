/*
 * Provides the screen for adding apps to a virtual user: a ViewPager2 with one CloneAppFragment
 * page under a MagicIndicator tab strip, plus a batch-add button. initView reads the target user
 * id from the launching intent, fills fragmentList, and gives that same list to both the pager
 * adapter and the tab navigator, so page count and tab titles always match. The batch button
 * either shows a VIP notice or opens BatchAddAppActivity with request code 1010. onActivityResult
 * passes that child's successful result back to this screen's caller and then closes this screen.
 */
package com.hy.multiapp.master.m_addapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.fragment.BaseViewPagerFragment;
import com.hy.multiapp.master.common.util.MagicIndicatorHelper;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.m_addapp.adapter.AddAppFragmentAdapter;
import com.hy.multiapp.master.m_addapp.fragment.CloneAppFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class AddAppActivity extends BaseActivity {


    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAddBatch)
    TextView tvAddBatch;
    @BindView(R.id.magicIndicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager2 viewPager;

    /**
     * Pages shared by the pager adapter and the tab navigator. getTitleView casts each element
     * back to BaseViewPagerFragment, so any other element type would fail there with a
     * ClassCastException.
     */
    private List<? super BaseViewPagerFragment> fragmentList;

    /**
     * Virtual user to add apps into. It is -1 when the extra is absent or reading it throws, and
     * it is passed unchanged to the batch screen.
     */
    private int mVirtualUserId = -1;

    @Override
    protected int onSetContentViewResId() {
        return R.layout.activity_add_app;
    }

    @Override
    protected void onConfigStatusBar(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true).statusBarColor(R.color.colorPrimaryDark).transparentStatusBar()
                .navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // getIntExtra already falls back to -1 when the key is missing. The catch also leaves -1
        // for any Throwable raised while the extras are read.
        try {
            mVirtualUserId = getIntent().getIntExtra("virtualUserId", -1);
        } catch (Throwable e) {
            mVirtualUserId = -1;
        }

        btnBack.setOnClickListener(v -> finish());

        // INVISIBLE rather than GONE keeps the button's space in the layout, so the title bar
        // keeps the same arrangement either way.
        tvAddBatch.setVisibility(CommonHelper.shouldHideBatchAdd()?View.INVISIBLE:View.VISIBLE);

        tvAddBatch.setOnClickListener(v -> {
            // The notice appears only when VIP is required and the user is either not VIP or the
            // trial has expired. For example, a VIP user whose trial has expired still gets the
            // dialog and never reaches the batch screen.
            if (CommonHelper.isNeedVip() && (!CommonHelper.isVip() || CommonHelper.isTrialExpired())) {
                DialogManager.showConfirm(getThisActivity(), "系统通知", getThisActivity().getString(R.string.switch_icon_no_vip_dialog_tips), "确定", new NoVipDialogListener(this));
                return;
            }

            Intent intent = new Intent(getThisActivity(), BatchAddAppActivity.class);
            intent.putExtra("virtualUserId", mVirtualUserId);
            // Request code 1010 must match the check in onActivityResult. Without that match, the
            // batch result is ignored.
            startActivityForResult(intent, 1010);
        });

        fragmentList = new ArrayList<>();
        fragmentList.add(new CloneAppFragment().setTitleText("已安装应用"));

        // Assigns the adapter field declared further down. The pager reads pages from the same
        // fragmentList that the navigator counts.
        adapter = new AddAppFragmentAdapter(AddAppActivity.this, fragmentList);
        viewPager.setAdapter(adapter);
        final MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(getResources().getColor(R.color.colorPrimary));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // The list is declared with a lower-bounded wildcard, so get returns Object and
                // the cast is required to reach getSelectedText.
                BaseViewPagerFragment fragment = (BaseViewPagerFragment) fragmentList.get(index);
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_tab_unselected));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_tab_selected));
                colorTransitionPagerTitleView.setText(fragment.getSelectedText());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured per title, so each tab jumps to
                        // its own page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // Marks tab 0 as selected at once, matching the pager's initial page before any swipe has
        // happened.
        magicIndicator.onPageSelected(0);
    }


    private AddAppFragmentAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the batch screen is handled. A cancel leaves this screen open.
        if (requestCode == 1010 && resultCode == RESULT_OK) {
            // requireNonNull throws if RESULT_OK arrives without data. When addAppType is 1, the
            // batch screen's own intent is forwarded unchanged.
            if (Objects.requireNonNull(data).getIntExtra("addAppType", 0) == 1) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Any other addAppType reuses this activity's launching intent, so its original
                // extras, such as virtualUserId, go back as well. The intent is tagged with
                // addAppType 2 and the batch success flag, which defaults to false.
                Intent intent = getIntent();
                intent.putExtra("addAppType", 2);
                intent.putExtra("addAppBatchSuccess", data.getBooleanExtra("addAppBatchSuccess", false));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
