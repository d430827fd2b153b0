package com.hy.multiapp.master.m_pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hy.lib_statistics.utils.SPUtils;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.master.LocalApi;
import com.hy.multiapp.master.R;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.common.CommonHelper;
import com.hy.multiapp.master.common.api.bean.QueryOrderInfo;
import com.hy.multiapp.master.common.network.NetworkRequests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** With the event log's monitor key WeChat is offered but not installed, so it makes no order; Alipay creates an order that the server keeps unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {
    @Rule
    public final LocalApi api = new LocalApi();

    private void tapChannel(RecyclerView channels, String name) {
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 400);
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            TextView tv = channels.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvPayChannelName);
            if (name.contentEquals(tv.getText())) {
                channels.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    @Test
    public void purchaseCreatesOrderThatStaysUnpaid() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        SPUtils.SaveDataString("mkey", "mk_1");
        VipBuyActivity vip = Robolectric.buildActivity(VipBuyActivity.class).setup().get();
        RecyclerView goods = vip.findViewById(R.id.rvProductList);
        LocalApi.await(() -> goods.getAdapter().getItemCount() == 3);
        RecyclerView channels = vip.findViewById(R.id.rvPayChannel);

        tapChannel(channels, "微信支付");
        assertTrue(AppSettings.getNeedReQueryOrderList().isEmpty());

        tapChannel(channels, "支付宝支付");
        LocalApi.await(() -> !AppSettings.getNeedReQueryOrderList().isEmpty());
        List<String> orders = AppSettings.getNeedReQueryOrderList();
        assertEquals(1, orders.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        QueryOrderInfo[] info = {null};
        NetworkRequests.queryOrder(orders.get(0), new OnNetworkCallback() {
            public void onSuccess(RespInfo resp) {
                info[0] = resp.getDataObject(QueryOrderInfo.class);
            }

            public void onFailure(Throwable e, RespInfo resp) {
            }
        });
        LocalApi.await(() -> info[0] != null);
        assertEquals(0, info[0].getState());
        assertFalse(CommonHelper.isVip());
        assertFalse(vip.isFinishing());
    }
}
