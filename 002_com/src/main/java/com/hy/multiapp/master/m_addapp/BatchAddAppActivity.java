/*
 * Lets the user pick installed apps on a single pager tab and installs them, one at a time, into
 * the virtual user named in the launching intent, then hands a result back to the caller. The
 * fragment's batch-add callback copies the checked items and passes them through
 * showNoVipIfNeeded, which runs startBatchInstall right away for an active VIP and only after a
 * rewarded ad otherwise. startBatchInstall expands the selection into listBatchAppInfo, resets the
 * counters, checks storage permission and the extension package, shows the loading overlay and
 * calls installApp(0). Each install's done or fail callback updates the shared counters and starts
 * the next index, until every entry has finished; the activity then shows a summary toast and
 * finishes through returnToFrontActivity.
 */
package com.hy.multiapp.master.m_addapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.activity.BaseActivity;
import com.hy.multiapp.master.common.adconfig.AdConfigManager;
import com.hy.multiapp.master.common.fragment.BaseViewPagerFragment;
import com.hy.multiapp.master.common.install.InstallProgress;
import com.hy.multiapp.master.common.util.MagicIndicatorHelper;
import com.hy.multiapp.master.common.utils.StatusBarUtils;
import com.hy.multiapp.master.common.manager.DialogManager;
import com.hy.multiapp.master.common.manager.permission.StoragePermRequestListener;
import com.hy.multiapp.master.common.manager.permission.StoragePermissionManager;
import com.hy.multiapp.master.m_ad.AddAppAdListener;
import com.hy.multiapp.master.m_ad.AdManager;
import com.hy.multiapp.master.m_ad.AppInstallRecorder;
import com.hy.multiapp.master.m_addapp.adapter.AddAppFragmentAdapter;
import com.hy.multiapp.master.m_addapp.bean.AddAppItem;
import com.hy.multiapp.master.m_addapp.fragment.BaseAddAppFragment;
import com.hy.multiapp.master.m_addapp.fragment.BatchCloneAppFragment;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.hy.multiapp.master.m_pay.VipBuyActivity;
import com.hy.multiapp.master.m_va.VirtualAppHelper;
import com.elrozo.virtual.client.core.VirtualCore;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import io.busniess.va.home.models.AppInfoLite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 批量添加应用 Activity。
 * 点击“批量添加”后逐个安装所选应用，并统计成功与失败数量。
 */
public class BatchAddAppActivity extends BaseActivity {
	
	@BindView(R.id.btnBack)
	ImageButton btnBack;
	@BindView(R.id.tvTitle)
	TextView tvTitle;
	@BindView(R.id.magicIndicator)
	MagicIndicator magicIndicator;
	@BindView(R.id.viewPager)
	ViewPager2 viewPager;
	
	/**
	 * Declared with a lower-bounded wildcard, so reads come back as Object and getTitleView has to
	 * cast each element to BaseViewPagerFragment; initView puts only one BatchCloneAppFragment in
	 * it.
	 */
	private List<? super BaseViewPagerFragment> fragmentList;
	private AddAppFragmentAdapter adapter;
	private BaseAddAppFragment.OnBatchAddButtonClickListener mOnBatchAddButtonClickListener;
	private StoragePermissionManager mStoragePermissionManager;
	private VirtualAppHelper mVaPresenter;
	
	/**
	 * Virtual user that every InstallInfo in the batch is built for; it stays -1 if the intent has
	 * no virtualUserId extra or reading it throws.
	 */
	private int mVirtualUserId = -1;
	/**
	 * Copy of the items checked in the latest batch-add click, kept in a field so the deferred
	 * Runnable in showNoVipIfNeeded still has them after a rewarded ad.
	 */
	private List<AddAppItem> mClickedBatchAddApps;
	
	/**
	 * Progress state for one batch, reset in startBatchInstall. countBatchCount is the number of
	 * queued entries, countDone and countFail count finished installs, and countFail + countDone
	 * doubles as the index of the next entry to install; countProgress is only incremented.
	 */
	private int countBatchCount=0;
	private int countFail=0;
	private int countProgress=0;
	private int countDone=0;
	private List<InstallInfo> listBatchAppInfo;
	
	@Override
	protected int onSetContentViewResId() {
		return R.layout.activity_add_app_batch;
	}
	
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//存储权限申请等
		mStoragePermissionManager = new StoragePermissionManager(getThisActivity(), new StoragePermRequestListener() {
			@Override
			public void onDenied() {
			}
			
			@Override
			public void onGrant() {
			}
		});
	}
	
	@Override
	protected void onHideLoading() {
		super.onHideLoading();
		
		// Turns system-window fitting back off when the loading overlay goes away; onShowLoading
		// turns it on while loading is shown.
		StatusBarUtils.fitSystemWindowAndSetStatusBarTranslate(getThisActivity(), false);
	}
	@Override
	protected void onShowLoading() {
		super.onShowLoading();
		
		StatusBarUtils.fitSystemWindowAndSetStatusBarTranslate(getThisActivity(), true);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		mVaPresenter=VirtualAppHelper.getInstance(getThisActivity());
		
		//获取传过来的参数
		try {
			// Read inside a try block so any failure while reading the extra falls back to -1
			// instead of aborting initView.
			mVirtualUserId=this.getIntent().getIntExtra("virtualUserId", -1);
		}catch (Throwable e) {
			mVirtualUserId=-1;
		}
		
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mOnBatchAddButtonClickListener=new BaseAddAppFragment.OnBatchAddButtonClickListener(){
			@Override
			public void onBatchAdd(List<AddAppItem> checkedList) {
				// A new list is made on each click, so a later click replaces the earlier
				// selection; a null or empty selection installs nothing and returns false to the
				// caller.
				mClickedBatchAddApps=new ArrayList<>();
				if(checkedList!=null && checkedList.size()>0) {
					mClickedBatchAddApps.addAll(checkedList);
					showNoVipIfNeeded(new Runnable() {
						@Override
						public void run() {
							startBatchInstall(mClickedBatchAddApps);
						}
					});
				}else
				{
					returnToFrontActivity(false);
				}
			}
		};
		
		fragmentList = new ArrayList<>();
		// The only page; its batch-add button reports the checked apps to
		// mOnBatchAddButtonClickListener.
		fragmentList.add(new BatchCloneAppFragment().setOnBatchAddButtonClickListener(mOnBatchAddButtonClickListener).setTitleText("批量添加已安装应用"));

		
		adapter = new AddAppFragmentAdapter(this, fragmentList);
		viewPager.setAdapter(adapter);

        //设置Tab水平平均布局
        MagicIndicator magicIndicator = findViewById(R.id.magicIndicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                BaseViewPagerFragment fragment = (BaseViewPagerFragment) fragmentList.get(position);
                
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_tab_unselected));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_tab_selected));
                simplePagerTitleView.setText(fragment.getSelectedText());
                // Clicking a title switches the pager to that page; position is final so the
                // listener can capture it.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.colorPrimary));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        MagicIndicatorHelper.bind(magicIndicator, viewPager);
        // Marks the first tab as selected right away, so its title shows the selected color before
        // any page change.
        magicIndicator.onPageSelected(0);
	}
	
	
	@Override
	protected void onConfigStatusBar(ImmersionBar mImmersionBar) {
		mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.colorPrimaryDark).transparentStatusBar().navigationBarColor(R.color.white).navigationBarDarkIcon(true).init();
	}
	
	/**
	 * Stops at the first entry that needs the extension package while VirtualCore reports it as
	 * not installed, shows the dialog for that app and returns false, so no install starts; an
	 * empty list returns true.
	 */
	private boolean checkNeedExtApk(@NonNull List<InstallInfo> installInfos) {
		boolean result=true;
		
		Iterator<InstallInfo> it=installInfos.iterator();
		while (it.hasNext()) {
			InstallInfo info =  it.next();
			String appName =info.name.toString();
			if(!VirtualCore.get().isExtPackageInstalled() && VirtualAppHelper.needsExtPackage(info.path))
			{
				VirtualAppHelper.showNeedExtPackageDialog(getThisActivity(), appName);
				result=false;
				break;
			}
		}
		
		return result;
	}
	
	// 逐个安装：每个应用完成或失败后再安装下一个
	private boolean installApp(int inx){
		// The next install is started from inside this entry's callback at index countFail +
		// countDone, so only one install is in flight. Example with three entries: entry 0 done
		// gives 0+1=1 and installs entry 1; entry 1 fails gives 1+1=2 and installs entry 2; entry
		// 2 done gives 3, which reaches countBatchCount, so the overlay closes and the toast
		// reports 成功2个，失败1个.
		InstallInfo info=this.listBatchAppInfo.get(inx);
		
		mVaPresenter.installApp(info).fail(error -> {
			this.countFail+=1;
			int totalCurrent=this.countFail + this.countDone;
			
			// Once every entry has either failed or succeeded, the batch ends and reports true to
			// the caller, even when every entry failed.
			if(totalCurrent>=this.countBatchCount) {
				//完成了
				
				//关闭动画
				hideLoading();
				
				ToastUtils.showShort("批量安装完成：成功"+this.countDone+"个，失败"+this.countFail+"个");
				
				//返回前台
				returnToFrontActivity(true);
			}else
			{
				installApp(totalCurrent);
			}
		}).progress(appInfo -> {
			// Each progress event marks the package in InstallProgress, which startBatchInstall
			// cleared before the first install.
			this.countProgress+=1;
			
			InstallProgress.update(appInfo.packageName);
		}).done(appInfo -> {
			AppInstallRecorder.record(appInfo.userId, appInfo.packageName);
			
			this.countDone+=1;
			int totalCurrent=this.countFail + this.countDone;
			
			if(totalCurrent>=this.countBatchCount) {
				//完成了
				
				//关闭动画
				hideLoading();
				
				ToastUtils.showShort("批量安装完成：成功"+this.countDone+"个，失败"+this.countFail+"个");
				
				//返回前台
				returnToFrontActivity(true);
			}else
			{
				installApp(totalCurrent);
			}
		});
		
		return true;
	}

	private void startBatchInstall(List<AddAppItem> batchAddApps) {
		// The counters are reset before the permission and extension checks, so a batch stopped by
		// either check leaves zeroed counters and no loading overlay.
		this.listBatchAppInfo=getBatchAddAppsList(batchAddApps);//批量应用集合
		
		this.countBatchCount=this.listBatchAppInfo.size();
		this.countFail=0;
		this.countProgress=0;
		this.countDone=0;
		
		//存储权限申请等
		boolean hasPerm=mStoragePermissionManager.hasPermission();
		// Without storage permission the batch stops with a prompt and nothing is installed; the
		// user must press batch add again.
		if(!hasPerm)
		{
			mStoragePermissionManager.showNoPermission_AddApp();
			
			return;
		}
		
		//外部模块检查
		if(!checkNeedExtApk(this.listBatchAppInfo))
			return;
		
		String msg= getResources().getString(R.string.batch_add_app_ing);
		showLoading(msg);
		
		InstallProgress.reset();
		
		//开始第一个安装
		installApp(0);
	}
	
	/**
	 * Repeats each item batchCount times and skips items whose count is zero or less, making a new
	 * AppInfoLite for every copy. Example: A with batchCount 2, B with 0 and C with 1 give the
	 * queue A, A, C, all for mVirtualUserId.
	 */
	private List<InstallInfo> getBatchAddAppsList(@NonNull List<AddAppItem> batchAddApps){
		List<InstallInfo> listBatchInstall =new LinkedList<>();
		
		Iterator<AddAppItem> it=batchAddApps.iterator();
		while (it.hasNext()) {
			AddAppItem item=it.next();
			
			if (item.batchCount<=0)
				continue;
			
			for(int i=0;i<item.batchCount;i++) {
				AppInfoLite appInfoLite =new AppInfoLite(item);
				InstallInfo installInfo=new InstallInfo(appInfoLite, this.mVirtualUserId);
				listBatchInstall.add(installInfo);
			}
		}
		
		return listBatchInstall;
	}
	
	// 满足条件时直接执行，否则先弹出付费/看广告对话框
	private void showNoVipIfNeeded(@NonNull Runnable runnable) {
		// Users without VIP, or whose VIP has expired, see the dialog. Its buy button opens
		// VipBuyActivity without running the task. Its ad button shows a rewarded ad and runs the
		// task only from onRewarded, so dismissing the ad early installs nothing.
		if (!CommonHelper.isVip() || CommonHelper.isVipExpired()) {
			boolean isAppFee = !CommonHelper.isAppFree();
			boolean isRewardItem = AdConfigManager.getAdConfig().isOpenReward();
			DialogManager.showLaunchAppConfirmAdPay(getThisActivity(), isAppFee, isRewardItem,
					new OnConfirmListener() {
						@Override
						public void onConfirm() {
							VipBuyActivity.open(BatchAddAppActivity.this.getThisActivity());
						}
					},
					new OnConfirmListener() {
						@Override
						public void onConfirm() {
							AdManager.showRewardAd(BatchAddAppActivity.this.getThisActivity(), new AddAppAdListener() {
								@Override
								public void onRewarded() {
									runnable.run();
								}
								@Override
								public void onDismissed() {
								}
							});
						}
					},
					null);
		} else {
			runnable.run();
		}
	}
	
	private void returnToFrontActivity(boolean isSuccess) {
		// Reuses the launching intent as the result data, so the caller gets back any extras it
		// sent, together with addAppType 2 and the success flag.
		Intent data = getIntent();
		data.putExtra("addAppType", 2);
		data.putExtra("addAppBatchSuccess", isSuccess);
		this.setResult(RESULT_OK, data);
		this.finish();
	}
}
