/*
 * Runs NetworkRequests and LibNetwork against a local ApiServer. It checks SMS login, user info,
 * orders and payment, then the failure routes: a server failure, a stale token reported either as
 * an exception or through onTokenInvalidate, a banned user, and a reply that is not the JSON
 * envelope. Replies arrive on the Robolectric main looper, so every request goes through call,
 * which idles that looper until a callback fires.
 */
package com.hy.multiapp.libnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonSyntaxException;
import com.hy.multiapp.libnetwork.bean.ReqInfo;
import com.hy.multiapp.libnetwork.bean.RespInfo;
import com.hy.multiapp.libnetwork.exception.ServerFailureException;
import com.hy.multiapp.libnetwork.exception.TokenInvalidatedException;
import com.hy.multiapp.libnetwork.exception.UserBannedException;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallback;
import com.hy.multiapp.libnetwork.listener.OnNetworkCallbackWithTokenInvalidate;
import com.hy.multiapp.master.common.AppSettings;
import com.hy.multiapp.master.StaleApps;
import com.hy.multiapp.master.common.api.bean.PayOrderInfo;
import com.hy.multiapp.master.common.api.bean.QueryOrderInfo;
import com.hy.multiapp.master.common.api.bean.UserInfo;
import com.hy.multiapp.master.common.network.NetworkRequests;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Consumer;

import localserver.ApiServer;
import rxhttp.wrapper.utils.GsonUtil;

/** LibNetwork, set up by App, against the local API server: round trips, then its error paths. */
@RunWith(RobolectricTestRunner.class)
public class LibNetworkTest {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // All tests in the class share one server, whose base URL is exposed through the api.base
        // system property; stopServer clears that property again.
        server = ApiServer.start(0);
        System.setProperty("api.base", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("api.base");
    }

    @Before
    public void setUp() throws Exception {
        StaleApps.unregister();
    }

    /**
     * Records whichever callback fires. done is set on every path so that call can stop waiting,
     * and tokenInvalidated marks the token-specific path.
     */
    private static class Result implements OnNetworkCallbackWithTokenInvalidate<RespInfo> {
        RespInfo resp;
        Throwable error;
        boolean done;
        boolean tokenInvalidated;

        public void onSuccess(RespInfo respInfo) {
            resp = respInfo;
            done = true;
        }

        public void onFailure(Throwable throwable, RespInfo respInfo) {
            error = throwable;
            resp = respInfo;
            done = true;
        }

        public void onTokenInvalidate(RespInfo data) {
            resp = data;
            tokenInvalidated = done = true;
        }
    }

    /** Runs one request; a plain OnNetworkCallback unless tokenAware. */
    private static Result call(boolean tokenAware, Consumer<OnNetworkCallback> request) throws InterruptedException {
        Result result = new Result();
        // Without tokenAware, an anonymous callback that lacks onTokenInvalidate forwards to
        // result, so a stale token has to surface through onFailure.
        request.accept(tokenAware ? result : new OnNetworkCallback() {
            public void onSuccess(RespInfo respInfo) {
                result.onSuccess(respInfo);
            }

            public void onFailure(Throwable throwable, RespInfo respInfo) {
                result.onFailure(throwable, respInfo);
            }
        });
        // Polls for up to ten seconds, each round sleeping 5 ms and then idling the main looper so
        // that callbacks posted there can run. A request that never answers fails with "no reply".
        long end = System.currentTimeMillis() + 10000;
        while (!result.done && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no reply", result.done);
        return result;
    }

    private static Result call(Consumer<OnNetworkCallback> request) throws InterruptedException {
        return call(false, request);
    }

    private static UserInfo login(String phone) throws InterruptedException {
        // Clears any stored user first. The SMS code is read from the server, and the returned
        // UserInfo is stored for the requests that follow.
        AppSettings.setUserInfo(null);
        assertNull(call(cb -> NetworkRequests.sendSmsCode(phone, cb)).error);
        Result login = call(cb -> NetworkRequests.login(phone, server.smsCode(phone), cb));
        assertNull(login.error);
        UserInfo user = login.resp.getDataObject(UserInfo.class);
        AppSettings.setUserInfo(user);
        return user;
    }

    @Test
    public void signInBySmsCodeGivesTokenAndNoVip() throws Exception {
        // A wrong code fails as ServerFailureException.
        Result wrong = call(cb -> NetworkRequests.login("13800000000", "000000", cb));
        assertTrue(wrong.error instanceof ServerFailureException);

        assertFalse(login("13800000001").getToken().isEmpty());
        Result info = call(NetworkRequests::getUserInfo);
        UserInfo user = info.resp.getDataObject(UserInfo.class);
        assertEquals("13800000001", user.getPhone());
        assertFalse(user.isVipUser());
        // A new account has its membership expiry equal to its registration time.
        assertEquals(user.getRegister_time(), user.getVip_expire_time());
        // The reply's time is in seconds, so it is scaled to milliseconds and must lie within five
        // seconds of the client's server clock.
        assertTrue(Math.abs(LibNetwork.getServerTimeMillis() - info.resp.getTime() * 1000) < 5000);
    }

    @Test
    public void orderStaysUnpaidUntilMarkedPaid() throws Exception {
        login("13800000004");
        Result created = call(cb -> NetworkRequests.createPayOrder(1, "wechat", cb));
        String orderNo = created.resp.getDataObject(PayOrderInfo.class).getOut_trade_no();
        Result query = call(cb -> NetworkRequests.queryOrder(orderNo, cb));
        // The state is 0 before payment and 3 after markPaid; while the order is unpaid,
        // recoverOrder answers with the NO_ORDER code.
        assertEquals(0, query.resp.getDataObject(QueryOrderInfo.class).getState());
        assertEquals(ApiServer.NO_ORDER, call(NetworkRequests::recoverOrder).resp.getCode());

        server.markPaid(orderNo);
        assertEquals(3, call(cb -> NetworkRequests.queryOrder(orderNo, cb)).resp.getDataObject(QueryOrderInfo.class).getState());
        // Marking the order paid also makes the user a member.
        assertTrue(call(NetworkRequests::getUserInfo).resp.getDataObject(UserInfo.class).isVipUser());
    }

    @Test
    public void errorPaths() throws Exception {
        login("13800000002");
        Result noGoods = call(cb -> NetworkRequests.createPayOrder(999, "wechat", cb));
        assertTrue(noGoods.error instanceof ServerFailureException);
        Result unknown = call(cb -> LibNetwork.request("no_such_api", new ReqInfo(NetworkRequests.getApiUrl()), cb));
        assertTrue(unknown.error instanceof ServerFailureException);
        // An unknown API name still returns an envelope, carrying the FAILURE code.
        assertEquals(ApiServer.FAILURE, unknown.resp.getCode());

        // Stores a user whose token the server does not know.
        AppSettings.setUserInfo(GsonUtil.getObject("{\"token\":\"stale-token\"}", UserInfo.class));
        // A plain callback gets TokenInvalidatedException; with tokenAware, the same condition
        // arrives through onTokenInvalidate with the TOKEN_INVALID code.
        assertTrue(call(NetworkRequests::getUserInfo).error instanceof TokenInvalidatedException);
        Result stale = call(true, NetworkRequests::getGoodsPayConfig);
        assertTrue(stale.tokenInvalidated);
        assertEquals(ApiServer.TOKEN_INVALID, stale.resp.getCode());

        login("13800000003");
        // Banning the user after login makes the next request fail as UserBannedException with the
        // BANNED code.
        server.ban("13800000003");
        Result banned = call(NetworkRequests::getUserInfo);
        assertTrue(banned.error instanceof UserBannedException);
        assertEquals(ApiServer.BANNED, banned.resp.getCode());

        // This endpoint's body is not the response envelope, so parsing throws JsonSyntaxException
        // and no RespInfo is passed.
        Result notEnvelope = call(cb -> LibNetwork.request("server_time", new ReqInfo(server.getBaseUrl() + "/ip.php"), cb));
        assertTrue(notEnvelope.error instanceof JsonSyntaxException);
        assertNull(notEnvelope.resp);
    }
}
