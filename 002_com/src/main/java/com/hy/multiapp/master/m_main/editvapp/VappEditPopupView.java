/*
 * Shows a bottom popup with one cloned app's icon and name over a four-column grid of action tiles
 * and a cancel button. The tapped action is forwarded to an OnFunctionActionListener together with
 * the virtual user id and InstallInfo given at construction. getImplLayoutId supplies the layout,
 * then beforeShow binds the views, builds the five FunctionItem tiles and calls initEvent.
 * initEvent needs the adapter and tvCancel already set. Each action callback's boolean result
 * decides whether the popup dismisses itself, while cancel notifies the listener and dismisses.
 */
package com.hy.multiapp.master.m_main.editvapp;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.widget.decoration.GridSpaceItemDecoration;
import com.hy.multiapp.master.m_main.model.InstallInfo;
import com.lxj.xpopup.core.BottomPopupView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VappEditPopupView extends BottomPopupView {
    private WeakReference<Activity> weakReference;
    private ImageView ivVappIcon;
    private TextView tvVappName;
    private RecyclerView rvVappEditFunction;
    private View viewDivider;
    private TextView tvCancel;

    private List<FunctionItem> itemList;
    private BaseQuickAdapter<FunctionItem, BaseViewHolder> adapter;
    private OnFunctionActionListener onFunctionClickListener;
    /**
     * Passed unchanged to every action callback along with appInfo.
     */
    private int virtualUserId;
    private InstallInfo appInfo;

    /**
     * Each boolean method returns true to let the popup dismiss after the action, or false to keep
     * it on screen.
     */
    public interface OnFunctionActionListener {
        boolean onStopRunning(int virtualUserId, InstallInfo appInfo);

        boolean onUninstallShortcut(int virtualUserId, InstallInfo appInfo);

        boolean onOneKeyRepair(int virtualUserId, InstallInfo appInfo);

        boolean onUninstallClone(int virtualUserId, InstallInfo appInfo);

        boolean onPrimaryAction(int virtualUserId, InstallInfo appInfo);

        boolean onAddToDesktop(int virtualUserId, InstallInfo appInfo);

        void onCancel();

    }

    /**
     * appInfo must be non-null, since beforeShow reads its icon and name directly.
     */
    public VappEditPopupView(Activity context, int virtualUserId, InstallInfo appInfo, OnFunctionActionListener onFunctionClickListener) {
        super(context);
        this.weakReference = new WeakReference<>(context);
        this.onFunctionClickListener = onFunctionClickListener;
        this.virtualUserId = virtualUserId;
        this.appInfo = appInfo;
    }

    private void initEvent() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Takes the item from the adapter's data at the tapped position; here that data is
                // itemList.
                FunctionItem functionItem = (FunctionItem) baseQuickAdapter.getData().get(position);
                // Defaults to true, so a null listener or an unmatched type still closes the
                // popup.
                boolean isCancel = true;
                switch (functionItem.getType()) {
                    // beforeShow adds no TYPE_PRIMARY tile, so this branch runs only if such an
                    // item is put into the data.
                    case FunctionItem.TYPE_PRIMARY:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onPrimaryAction(virtualUserId, appInfo);
                        break;
                    case FunctionItem.TYPE_ONE_KEY_REPAIR:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onOneKeyRepair(virtualUserId, appInfo);
                        break;
                    case FunctionItem.TYPE_STOP_RUNNING:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onStopRunning(virtualUserId, appInfo);
                        break;
                    case FunctionItem.TYPE_UNINSTALL_CLONE:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onUninstallClone(virtualUserId, appInfo);
                        break;
                    case FunctionItem.TYPE_UNINSTALL_SHORTCUT:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onUninstallShortcut(virtualUserId, appInfo);
                        break;
                    case FunctionItem.TYPE_ADD_TO_DESKTOP:
                        if (onFunctionClickListener != null)
                            isCancel = onFunctionClickListener.onAddToDesktop(virtualUserId, appInfo);
                        break;
                }
                // For example, if onUninstallClone returns false the sheet stays open for another
                // choice; if it returns true the sheet closes.
                if (isCancel) dismiss();
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCancel is called before dismiss, and it has no return value that could keep
                // the popup open.
                if (onFunctionClickListener != null) {
                    onFunctionClickListener.onCancel();
                }
                dismiss();
            }
        });
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        ivVappIcon = findViewById(R.id.ivVappIcon);
        tvVappName = findViewById(R.id.tvVappName);
        rvVappEditFunction = findViewById(R.id.rvVappEditFunction);
        viewDivider = findViewById(R.id.viewDivider);
        tvCancel = findViewById(R.id.tvCancel);
        ivVappIcon.setImageDrawable(appInfo.icon);
        tvVappName.setText(appInfo.name);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvVappEditFunction.setLayoutManager(gridLayoutManager);
        // The spacing decoration gets the same span count of 4 and two values, 40dp and 0dp,
        // converted to pixels.
        rvVappEditFunction.addItemDecoration(new GridSpaceItemDecoration(gridLayoutManager.getSpanCount(), SizeUtils.dp2px(40f), SizeUtils.dp2px(0f)));
        // Five tiles in grid order, by type: ONE_KEY_REPAIR, STOP_RUNNING, UNINSTALL_CLONE,
        // UNINSTALL_SHORTCUT, ADD_TO_DESKTOP. With four columns, the fifth wraps to a second row.
        itemList = new ArrayList<>();
        itemList.add(new FunctionItem(FunctionItem.TYPE_ONE_KEY_REPAIR, R.mipmap.icon_yijianxiufu, "一键修复"));
        itemList.add(new FunctionItem(FunctionItem.TYPE_STOP_RUNNING, R.mipmap.icon_tingzhiyunxing, "停止运行"));
        itemList.add(new FunctionItem(FunctionItem.TYPE_UNINSTALL_CLONE, R.mipmap.icon_xiezaifenshen, "卸载分身"));
        itemList.add(new FunctionItem(FunctionItem.TYPE_UNINSTALL_SHORTCUT, R.mipmap.icon_xiezaiwaibutubiao, "卸载外部图标"));
        itemList.add(new FunctionItem(FunctionItem.TYPE_ADD_TO_DESKTOP, R.mipmap.icon_tianjiawaibutubiao, "添加至桌面"));
        adapter = new BaseQuickAdapter<FunctionItem, BaseViewHolder>(R.layout.item_vapp_edit, itemList) {
            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, FunctionItem functionItem) {
                // Each tile shows only the icon resource and title stored in its FunctionItem.
                ImageView ivFunctionIcon = baseViewHolder.getView(R.id.ivFunctionIcon);
                TextView tvFunctionName = baseViewHolder.getView(R.id.tvFunctionName);
                ivFunctionIcon.setImageResource(functionItem.getIconRes());
                tvFunctionName.setText(functionItem.getTitle());
            }
        };
        rvVappEditFunction.setAdapter(adapter);
        initEvent();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_vapp_edit_bottom_popup;
    }

    /**
     * An inner non-static class, so instances are created from within the popup. Its int constants
     * are the switch labels in initEvent and must stay distinct.
     */
    public class FunctionItem {
        public static final int TYPE_PRIMARY = 1;
        public static final int TYPE_ONE_KEY_REPAIR = 2;//一键修复
        public static final int TYPE_STOP_RUNNING = 3;//停止运行
        public static final int TYPE_UNINSTALL_CLONE = 4;//卸载分身
        public static final int TYPE_UNINSTALL_SHORTCUT = 5;//卸载外部图标
        public static final int TYPE_ADD_TO_DESKTOP = 6;//添加至桌面
        private int type;
        private int iconRes;
        private String title;

        /**
         * type should be one of the TYPE_ constants. Any other value makes a tap simply dismiss
         * through the default path.
         */
        public FunctionItem(int type, int iconRes, String title) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        /**
         * initEvent reads the type at tap time, so changing it after display changes which
         * callback the next tap calls.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
