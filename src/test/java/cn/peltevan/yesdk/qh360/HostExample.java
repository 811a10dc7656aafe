/*
 * Sets up a host activity and the shared YeSDK info the way a game would, both for EntryTest's
 * setup and for a run that walks one session by hand. run() sends every log line to standard
 * output. It then goes through version, init, login with an answered token, role report, pay,
 * logout, more games and exit. Each screen that needs a player is answered through Matrix.answer.
 */
package cn.peltevan.yesdk.qh360;

import android.app.Activity;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.entity.PayInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part by hand, as the game's SDK would: run it with
 * {@code mvn -q test -Dtest=HostExample}. What reaches the game shows under the tag YeSDKCallback,
 * what reaches the 360 SDK stand-in under Matrix. Exit is answered with a cancel, since `which` 2
 * ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /** Hands a new activity to YeSDK and fills the user, app and role info, as the game does. */
    static Activity startHost() {
        // Robolectric builds the activity and takes it through setup, so it is running and can
        // start screens.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YeSDK sdk = YeSDK.getInstance();
        sdk.setActivity(activity);
        // Cleared because YeSDK is one shared instance; a token from an earlier login would
        // otherwise remain.
        sdk.getUserInfo().setPlatformToken(null);
        // Pay sends this uid as both the user id and the app user id, which is what EntryTest
        // expects.
        sdk.getUserInfo().setPlatformUid("10001");
        sdk.getUserInfo().setPlatformUserName("player");
        sdk.getAppInfo().setAppName("Demo Game");
        RoleInfo role = sdk.getRoleInfo();
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setLevel(3);
        // A numeric server id; EntryTest's roleReportsByServerId shows that a non-numeric one
        // gives zoneid 0.
        role.setServerId("12");
        role.setServerName("Server 12");
        return activity;
    }

    /** An order as the game fills it, without an online config. */
    static PayInfo payInfo(float price) {
        // A fresh PayInfo starts with error code 0 and an empty online config, so notify_uri comes
        // out empty unless the caller sets notifyUrl.
        PayInfo payInfo = new PayInfo();
        payInfo.setProductPrice(price);
        payInfo.setProductName("60 gems");
        payInfo.setProductId("gems60");
        payInfo.setYesdkOrderId("order-1");
        payInfo.setGameOrderExtend("ext");
        return payInfo;
    }

    @Test
    public void run() throws Exception {
        // Sends each log line to standard output as it is written, so the run can be followed
        // without any asserts.
        ShadowLog.stream = System.out;
        startHost();
        YeSDK sdk = YeSDK.getInstance();

        System.out.println("version: " + new PluginApplication().getVersion());
        Entry entry = new Entry();
        entry.init();
        entry.login();
        Matrix.answer("{\"errno\":0,\"data\":{\"access_token\":\"token-1\"}}");
        System.out.println("platform token: " + sdk.getUserInfo().getPlatformToken());
        entry.roleReport();

        PayInfo payInfo = payInfo(6.0F);
        payInfo.setOnlineConfig(new JSONObject().put("notifyUrl", "http://localhost/notify"));
        // No pay answer is set, so the pay screen answers by itself with an unpaid result and the
        // game gets PayFailure.
        entry.pay(payInfo);

        entry.logout();
        entry.moreGame();
        entry.exit();
        // which 0 answers the exit screen with a cancel.
        Matrix.answer("{\"which\":0}");
    }
}
