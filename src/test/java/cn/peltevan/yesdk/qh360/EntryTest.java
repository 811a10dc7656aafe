/*
 * Drives Entry through each call the host makes and checks what comes out on three sides: the
 * screens started on the host activity, the results logged for the game under
 * YeSDKCallbackHelper.TAG, and the calls logged under Matrix.TAG. Each test starts from a fresh
 * activity and refilled user, app and role info from HostExample.startHost. Each test then plays
 * the player by handing a JSON result to Matrix.answer, which reaches the callback of the last
 * opened screen. game() reads and then clears the log, so each assertion sees only what arrived
 * since the previous read.
 */
package cn.peltevan.yesdk.qh360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EntryTest {
    /**
     * Login result with errno 0 and the token under data.access_token, filled in with
     * String.format; loginFailsWithoutAToken shows that dropping any of these parts turns the
     * login into a failure.
     */
    private static final String TOKEN_RESULT = "{\"errno\":0,\"data\":{\"access_token\":\"%s\"}}";

    private Activity activity;
    private Entry entry;

    @Before
    public void setUp() {
        // YeSDK is one shared instance, so startHost refills it here and clears any token an
        // earlier test stored.
        activity = HostExample.startHost();
        entry = new Entry();
    }

    /**
     * Collects the messages logged under one tag, in the order they were logged, without clearing
     * anything.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Clears the whole ShadowLog after reading, so entries under every other tag go too; tests
     * that check Matrix entries read them before calling this.
     */
    private static List<String> game() {
        List<String> results = logs(YeSDKCallbackHelper.TAG);
        ShadowLog.clear();
        return results;
    }

    /**
     * Takes the next activity the host started and checks it is a ContainerActivity for the given
     * function code; if nothing was started the intent is null and the test fails, and a missing
     * code reads as 0 and fails the check.
     */
    private Intent screen(int functionCode) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(functionCode, intent.getIntExtra("function_code", 0));
        return intent;
    }

    private String token() {
        return YeSDK.getInstance().getUserInfo().getPlatformToken();
    }

    @Test
    public void versionIsFixed() {
        // Compared as an exact string, so a change to PluginApplication.getVersion must be made
        // here too.
        assertEquals("V1.5.0_514", new PluginApplication().getVersion());
    }

    @Test
    public void initReportsSuccessWhenTheSdkIsReady() {
        // Init alone must bring InitSuccess to the game, with no answer handed in.
        entry.init();
        assertEquals(List.of("InitSuccess"), game());
    }

    @Test
    public void sdkCallbackActsOnTheUiThreadOnly() throws Exception {
        // Code 2091 is sent from a worker thread; join makes sure the call has returned, so the
        // empty log below means the result was posted for later, not lost.
        Thread thread = new Thread(() -> entry.mSDKCallback.execute(activity, 2091, ""));
        thread.start();
        thread.join();
        assertEquals(List.of(), game());
        // Running the main looper's queued work is what delivers InitSuccess, which shows the
        // callback acts on the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("InitSuccess"), game());

        // Code 1 is ignored: no screen is opened and nothing reaches the game.
        entry.mSDKCallback.execute(activity, 1, "");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(List.of(), game());
    }

    @Test
    public void loginStoresTheToken() {
        entry.login();
        // Login must open screen 257 with no close icon and with the auto-login switch shown; both
        // extras are read with the opposite default, so a missing extra fails the check.
        Intent intent = screen(257);
        assertFalse(intent.getBooleanExtra("login_show_close_icon", true));
        assertTrue(intent.getBooleanExtra("show_autologin_switch", false));
        // The answer carries token-1, which must be stored in the shared user info along with
        // LoginSuccess.
        Matrix.answer(String.format(TOKEN_RESULT, "token-1"));
        assertEquals("token-1", token());
        assertEquals(List.of("LoginSuccess"), game());
    }

    @Test
    public void loginFailsWithoutAToken() {
        // These results lack errno 0, the token, or valid JSON; each must give LoginFailure, no
        // success, and leave the token null. The result string is the assertion message, so a
        // failure names its case.
        for (String result : Arrays.asList("{\"errno\":-1}", "{\"data\":{\"access_token\":\"t\"}}",
                "{\"errno\":0,\"data\":{}}", "{\"errno\":0}", "not json")) {
            entry.login();
            Matrix.answer(result);
            List<String> results = game();
            assertTrue(result, results.contains("LoginFailure"));
            assertFalse(result, results.contains("LoginSuccess"));
            assertNull(result, token());
        }
    }

    @Test
    public void switchAccountFromTheSdkReplacesTheToken() {
        // Logs in once and consumes that login screen and its results, so the checks below see
        // only the account switch.
        entry.login();
        Matrix.answer(String.format(TOKEN_RESULT, "token-1"));
        shadowOf(activity).getNextStartedActivity();
        game();

        // Code 258 from the SDK must reopen the login screen under the same code, and its answer
        // must replace token-1 with token-2.
        entry.mSDKCallback.execute(activity, 258, "");
        screen(258);
        Matrix.answer(String.format(TOKEN_RESULT, "token-2"));
        assertEquals("token-2", token());
        assertEquals(List.of("LoginSuccess"), game());
    }

    @Test
    public void paySendsTheOrderAndReportsSuccess() throws Exception {
        // The token set here must come back in the pay screen's access_token extra.
        YeSDK.getInstance().getUserInfo().setPlatformToken("token-1");
        PayInfo payInfo = HostExample.payInfo(6.0F);
        payInfo.setOnlineConfig(new JSONObject().put("notifyUrl", "http://localhost/notify"));
        // A non-zero code set beforehand shows that pay writes the answered error_code back onto
        // the order.
        payInfo.setErrorCode(-9);
        // The pay screen answers by itself as soon as it opens, with the result set here, so no
        // answer call follows.
        Matrix.setPayAnswer("{\"error_code\":0}");
        entry.pay(payInfo);

        Intent intent = screen(1025);
        assertEquals("token-1", intent.getStringExtra("access_token"));
        assertEquals("10001", intent.getStringExtra("qihoo_user_id"));
        // A price of 6.0 is sent as "600": the amount goes out in hundredths, 6.0 × 100, as a
        // string.
        assertEquals("600", intent.getStringExtra("amount"));
        assertEquals("60 gems", intent.getStringExtra("product_name"));
        assertEquals("gems60", intent.getStringExtra("product_id"));
        assertEquals("http://localhost/notify", intent.getStringExtra("notify_uri"));
        assertEquals("Demo Game", intent.getStringExtra("app_name"));
        assertEquals("player", intent.getStringExtra("app_user_name"));
        // Both qihoo_user_id and app_user_id carry the platform uid 10001 that startHost set.
        assertEquals("10001", intent.getStringExtra("app_user_id"));
        assertEquals("order-1", intent.getStringExtra("app_order_id"));
        assertEquals("ext", intent.getStringExtra("app_ext_1"));
        assertEquals(0, payInfo.getErrorCode());
        // The message is null on success, because nothing sets errorMessage on that path.
        assertEquals(List.of("PaySuccess order=order-1 code=0 message=null"), game());
    }

    @Test
    public void payResults() {
        PayInfo payInfo = HostExample.payInfo(0.99F);
        entry.pay(payInfo);
        Intent intent = screen(1025);
        // 0.99 must come out as "99".
        assertEquals("99", intent.getStringExtra("amount"));
        // With no notifyUrl in the online config, notify_uri is sent as an empty string rather
        // than left out.
        assertEquals("", intent.getStringExtra("notify_uri"));
        // With no pay answer set, the screen answers error_code 1, which gives PayFailure with
        // code 1 and the fixed failure message.
        assertEquals(List.of("PayFailure order=order-1 code=1 message=支付失败"), game());

        // error_code -1 is reported as a cancel, not a failure, and -1 is written back onto the
        // order.
        Matrix.setPayAnswer("{\"error_code\":-1}");
        entry.pay(payInfo);
        assertEquals(-1, payInfo.getErrorCode());
        assertEquals(List.of("PayCancel order=order-1 code=-1 message=支付失败"), game());

        // A non-JSON answer still gives exactly one PayFailure; the code stays 0 from the fresh
        // order and the message begins with the parse error's text.
        Matrix.setPayAnswer("not json");
        entry.pay(HostExample.payInfo(6.0F));
        List<String> results = game();
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("PayFailure order=order-1 code=0 message=Value not"));
    }

    @Test
    public void logoutDoesNotCallTheSdk() {
        // Logout must not reach the SDK at all, yet the game still gets LogoutSuccess.
        entry.logout();
        assertEquals(List.of(), logs(Matrix.TAG));
        assertEquals(List.of("LogoutSuccess"), game());
    }

    @Test
    public void exitCancelled() {
        entry.exit();
        // Exit opens screen 2050; which 0 is taken as a cancel.
        screen(2050);
        Matrix.answer("{\"which\":0}");
        assertEquals(List.of("ExitCancel"), game());
    }

    @Test
    public void exitResults() {
        // which 1, a missing which, and a non-JSON answer must all give ExitCancel as well.
        for (String result : Arrays.asList("{\"which\":1}", "{}", "not json")) {
            entry.exit();
            Matrix.answer(result);
            assertEquals(result, List.of("ExitCancel"), game());
        }
        entry.exit();
        // which 3 reports nothing to the game and leaves the activity running.
        Matrix.answer("{\"which\":3}");
        assertEquals(List.of(), game());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreGamesReportsNothing() {
        entry.moreGame();
        // More games opens screen 2049, and its answer reaches the game as nothing at all.
        screen(2049);
        Matrix.answer("{}");
        assertEquals(List.of(), game());
    }

    @Test
    public void roleCreateSendsItsEvent() {
        entry.roleCreate();
        // The first event sent to Matrix. Values are matched with their trailing comma, so zoneid
        // 12 can't pass on a longer number such as 120.
        String event = logs(Matrix.TAG).get(0);
        assertTrue(event, event.contains("type=createRole"));
        assertTrue(event, event.contains("zoneid=12,"));
        assertTrue(event, event.contains("balance=0"));
        assertTrue(event, event.contains("roleid=r1,"));
    }

    @Test
    public void roleReportsByServerId() {
        RoleInfo role = YeSDK.getInstance().getRoleInfo();
        // Server id s12 is not a plain number, so both events carry zoneid 0, and neither carries
        // a balance; they arrive in call order.
        role.setServerId("s12");
        entry.roleLevelChange();
        entry.roleReport();
        List<String> events = logs(Matrix.TAG);
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).contains("type=levelUp"));
        assertTrue(events.get(1), events.get(1).contains("type=enterServer"));
        for (String event : events) {
            assertTrue(event, event.contains("zoneid=0,"));
            assertFalse(event, event.contains("balance"));
        }

        // With no server id, none of the three role calls sends an event.
        role.setServerId(null);
        ShadowLog.clear();
        entry.roleCreate();
        entry.roleLevelChange();
        entry.roleReport();
        assertEquals(List.of(), logs(Matrix.TAG));
    }

    @Test
    public void lifecycleReachesTheSdk() {
        entry.onStart();
        entry.onResume();
        entry.onPause();
        entry.onStop();
        entry.onRestart();
        entry.onActivityResult(1, 2, new Intent());
        entry.onNewIntent(new Intent());
        entry.onDestroy();
        // Each lifecycle call must reach Matrix once and in call order, with onDestroy ending in
        // destroy.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart", "onActivityResult 1 2",
                "onNewIntent", "destroy"), logs(Matrix.TAG));
        List<ShadowLog.LogItem> all = ShadowLog.getLogs();
        // The host's own cleanup log comes second to last, just before Matrix's destroy, so the
        // base onDestroy runs first; the brackets come from YeSDKLog joining its values with
        // Arrays.toString.
        assertEquals("[plugin destroyed]", all.get(all.size() - 2).msg);
    }
}
