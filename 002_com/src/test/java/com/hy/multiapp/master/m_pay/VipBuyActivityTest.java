/*
 * Opens VipBuyActivity with a fake com.eg.android.AlipayGphone package installed and a key stored
 * under mkey, then waits for three products to load. tapChannel lays out the channel list and
 * clicks a channel by its label. payWithAlipay waits for the new order to join AppSettings'
 * re-query list, then advances the main looper so the page's query can run. The tests then read
 * the order through NetworkRequests.queryOrder, or have the server mark it paid and call
 * queryOrder on the page.
 */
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

/** With the event log's monitor key WeChat is offered but not installed, so it makes no order; Alipay creates an order that the server keeps unpaid until it is paid there. */
@RunWith(RobolectricTestRunner.class)
public class VipBuyActivityTest {
    @Rule
    public final LocalApi api = new LocalApi();

    private void tapChannel(RecyclerView channels, String name) {
        channels.measure(0, 0);
        channels.layout(0, 0, 1080, 400);
        // Walks adapter positions, so every channel must fit in the 1080 by 400 layout or its
        // holder is null.
        for (int i = 0; i < channels.getAdapter().getItemCount(); i++) {
            TextView tv = channels.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvPayChannelName);
            if (name.contentEquals(tv.getText())) {
                channels.findViewHolderForAdapterPosition(i).itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no channel " + name);
    }

    private VipBuyActivity open() throws Exception {
        // A PackageInfo with only a package name is enough for the package manager shadow to list
        // the app as installed.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        // Stored before the activity is built, so the page reads it when it loads.
        SPUtils.SaveDataString("mkey", "mk_1");
        VipBuyActivity vip = Robolectric.buildActivity(VipBuyActivity.class).setup().get();
        RecyclerView goods = vip.findViewById(R.id.rvProductList);
        // Three products from the server mark the page as ready.
        LocalApi.await(() -> goods.getAdapter().getItemCount() == 3);
        return vip;
    }

    /** Pays with Alipay (the order's result is unknown, so the page queries it: unpaid); the order stays pending. */
    private String payWithAlipay(VipBuyActivity vip) throws Exception {
        tapChannel(vip.findViewById(R.id.rvPayChannel), "支付宝支付");
        // The order id joins the re-query list once the order is created, and exactly one is
        // expected.
        LocalApi.await(() -> !AppSettings.getNeedReQueryOrderList().isEmpty());
        List<String> orders = AppSettings.getNeedReQueryOrderList();
        assertEquals(1, orders.size());
        // Advancing the main looper by 3 seconds lets the page's delayed order query run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return orders.get(0);
    }

    @Test
    public void purchaseCreatesOrderThatStaysUnpaid() throws Exception {
        VipBuyActivity vip = open();
        tapChannel(vip.findViewById(R.id.rvPayChannel), "微信支付");
        // The 微信支付 channel made no order, so the re-query list is still empty.
        assertTrue(AppSettings.getNeedReQueryOrderList().isEmpty());
        String order = payWithAlipay(vip);

        QueryOrderInfo[] info = {null};
        // Queries the server directly, so the check does not depend on the page's own query.
        NetworkRequests.queryOrder(order, new OnNetworkCallback() {
            public void onSuccess(RespInfo resp) {
                info[0] = resp.getDataObject(QueryOrderInfo.class);
            }

            public void onFailure(Throwable e, RespInfo resp) {
            }
        });
        LocalApi.await(() -> info[0] != null);
        // State 0 is the unpaid order, and the user is still not VIP.
        assertEquals(0, info[0].getState());
        assertFalse(CommonHelper.isVip());
        assertFalse(vip.isFinishing());
    }

    /** Device mode: nobody signs in; once the server has the order paid, the page's query recovers the user by device and ends in VIP. */
    @Test
    public void deviceModePurchaseEndsInVip() throws Exception {
        VipBuyActivity vip = open();
        String order = payWithAlipay(vip);
        // markPaid changes only the server's record, and the page learns of it through the
        // queryOrder call that follows.
        api.server.markPaid(order);
        vip.queryOrder(true, order);
        // isVip turns true once the query's reply has been saved as the user.
        LocalApi.await(CommonHelper::isVip);
        TextView expiry = vip.findViewById(R.id.tvDmVipExpireTime);
        // The shown expiry text contains the saved user's vip_expire_time.
        assertTrue(expiry.getText().toString().contains(AppSettings.getUserInfo().getVip_expire_time()));
        // Two more seconds of looper time let the page finish and clear the re-query list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(vip.isFinishing());
        assertTrue(AppSettings.getNeedReQueryOrderList().isEmpty());
    }
}
