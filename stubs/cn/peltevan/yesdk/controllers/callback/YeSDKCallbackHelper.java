// Stand-in for the host SDK's way back to the game: each result is written to android.util.Log
// under the tag "YeSDKCallback", where the game (or a test) sees it.
package cn.peltevan.yesdk.controllers.callback;

import android.util.Log;

import cn.peltevan.yesdk.controllers.entity.PayInfo;

public class YeSDKCallbackHelper {
    public static final String TAG = "YeSDKCallback";

    public static void InitSuccess() {
        Log.i(TAG, "InitSuccess");
    }

    public static void LoginSuccess() {
        Log.i(TAG, "LoginSuccess");
    }

    public static void LoginFailure() {
        Log.i(TAG, "LoginFailure");
    }

    public static void LogoutSuccess() {
        Log.i(TAG, "LogoutSuccess");
    }

    public static void PaySuccess(PayInfo payInfo) {
        pay("PaySuccess", payInfo);
    }

    public static void PayCancel(PayInfo payInfo) {
        pay("PayCancel", payInfo);
    }

    public static void PayFailure(PayInfo payInfo) {
        pay("PayFailure", payInfo);
    }

    public static void ExitCancel() {
        Log.i(TAG, "ExitCancel");
    }

    private static void pay(String result, PayInfo payInfo) {
        Log.i(TAG, result + " order=" + payInfo.getYesdkOrderId() + " code=" + payInfo.getErrorCode()
                + " message=" + payInfo.getErrorMessage());
    }
}
