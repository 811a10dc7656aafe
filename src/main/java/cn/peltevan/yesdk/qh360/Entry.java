/*
 * Adapts the YeSDK plugin interface to the 360 game-center Matrix SDK. init registers
 * mSDKCallback, through which the SDK later reports init completion and account switching. login
 * and switchAccount open the SDK's ContainerActivity and share mLoginCallback, which saves the
 * returned access token in YeSDK's user info; pay reads that token back. Every UI-facing call is
 * posted to the host activity's UI thread, and outcomes go to YeSDKCallbackHelper. The three role
 * methods build the same stat-event map, differing in the type field, and roleReport switches to
 * an exit type once the exit dialog has set isExiting.
 */
package cn.peltevan.yesdk.qh360;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.base.YeSDKPluginInterface;
import cn.peltevan.yesdk.controllers.callback.YeSDKCallbackHelper;
import cn.peltevan.yesdk.controllers.entity.PayInfo;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Entry extends YeSDKPluginInterface {
    public static String IDENTIFY = null;

    /**
     * Never reset to false once set; the only writer is the exit callback.
     */
    private boolean isExiting = false;
    /**
     * Overwritten by each role event just before it is tested with isDigit, so it only ever holds
     * the most recent role's server id.
     */
    private String serverId;

    /**
     * Registered through Matrix.init. execute hops onto the host activity's UI thread before
     * looking at functionCode, and any code other than the two handled below is ignored.
     */
    CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {

        @Override
        public void execute(Context context, int functionCode, String functionParams) {
            YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 258: switch account, 2091: init finished
                    if (functionCode == 258) {
                        // switchAccount posts its own runnable to the UI thread, so this call only
                        // queues another one.
                        switchAccount();
                    } else if (functionCode == 2091) {
                        YeSDKCallbackHelper.InitSuccess();
                    }
                }
            });
        }
    };

    @Override
    public void init() {
        // Nothing is reported on return; InitSuccess fires only when the SDK later delivers code
        // 2091 to mSDKCallback.
        Matrix.init(YeSDK.getInstance().getActivity(), mSDKCallback);
    }

    @Override
    public void pay(final PayInfo payInfo) {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The token comes from mLoginCallback, so a payment started before a successful
                // login sends whatever token the user info held before.
                bundle.putString("access_token", YeSDK.getInstance().getUserInfo().getPlatformToken());
                bundle.putString("qihoo_user_id", YeSDK.getInstance().getUserInfo().getPlatformUid());
                // The price is scaled by 100 and printed with no decimals, e.g. 6.0 gives "600"
                // and 12.5 gives "1250".
                bundle.putString("amount", String.format("%.0f", payInfo.getProductPrice() * 100.0F));
                bundle.putString("product_name", payInfo.getProductName());
                bundle.putString("product_id", payInfo.getProductId());
                // optString does not throw when notifyUrl is absent from the online config.
                bundle.putString("notify_uri", payInfo.getOnlineConfig().optString("notifyUrl"));
                bundle.putBoolean("screen_orientation", false);
                bundle.putString("app_name", YeSDK.getInstance().getAppInfo().getAppName());
                bundle.putString("app_user_name", YeSDK.getInstance().getUserInfo().getPlatformUserName());
                // Same platform uid as qihoo_user_id above.
                bundle.putString("app_user_id", YeSDK.getInstance().getUserInfo().getPlatformUid());
                bundle.putString("app_order_id", payInfo.getYesdkOrderId());
                bundle.putString("app_ext_1", payInfo.getGameOrderExtend());
                Intent intent = new Intent(YeSDK.getInstance().getActivity(), ContainerActivity.class);
                intent.putExtras(bundle);
                // function_code is put straight on the intent rather than in the bundle, alongside
                // the copied extras.
                intent.putExtra("function_code", 1025);
                Matrix.invokeActivity(YeSDK.getInstance().getActivity(), intent, new IDispatcherCallback() {

                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            // optInt falls back to 0 when error_code is missing or not numeric,
                            // which takes the success branch.
                            int errorCode = json.optInt("error_code");
                            payInfo.setErrorCode(errorCode);
                            switch (errorCode) {
                                case 0:
                                    YeSDKCallbackHelper.PaySuccess(payInfo);
                                    break;
                                case -1:
                                    YeSDKCallbackHelper.PayCancel(payInfo);
                                    break;
                                // These listed codes and the default branch behave the same: each
                                // sets the same error message and reports failure.
                                case 1:
                                case -2:
                                case 4009911:
                                case 4010201:
                                    payInfo.setErrorMessage("支付失败");
                                    YeSDKCallbackHelper.PayFailure(payInfo);
                                    break;
                                default:
                                    payInfo.setErrorMessage("支付失败");
                                    YeSDKCallbackHelper.PayFailure(payInfo);
                                    break;
                            }
                        } catch (Exception e) {
                            // Data that is not a JSON object ends here, and the exception message
                            // becomes the payment's error message.
                            payInfo.setErrorMessage(e.getMessage());
                            YeSDKCallbackHelper.PayFailure(payInfo);

                        }
                    }
                });

            }
        });
    }

    @Override
    public void login() {

        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The outcome, including a cancel, arrives later on mLoginCallback rather than
                // from this method.
                Intent intent = new Intent(YeSDK.getInstance().getActivity(), ContainerActivity.class);
                intent.putExtra(
                        "function_code",
                        257);
                intent.putExtra(
                        "screen_orientation", false);
                intent.putExtra(
                        "login_show_close_icon", false);
                intent.putExtra(
                        "support_offline", false);
                intent.putExtra(
                        "show_autologin_switch", true);
                intent.putExtra(
                        "hide_wellcom", false);
                Matrix.execute(YeSDK.getInstance().getActivity(), intent, mLoginCallback);
            }
        });
    }

    /**
     * Shared by login and switchAccount. A cancel is reported inside isCancelLogin; otherwise an
     * absent or empty token reports failure, and a present one is stored as the platform token
     * before LoginSuccess.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

        @Override
        public void onFinished(String data) {
            // When this returns true, isCancelLogin has already called LoginFailure, so nothing
            // more is done here.
            if (!isCancelLogin(data)) {
                String accessToken = parseAccessTokenFromLoginResult(data);
                if (accessToken == null || accessToken.length() == 0) {
                    //登陆失败，取消或者出异常啦
                    Log.e("YeSDK", "登陆失败！！！！！！！！！！！！！！！！");
                    YeSDKCallbackHelper.LoginFailure();
                } else {
                    //登陆成功
                    YeSDK.getInstance().getUserInfo().setPlatformToken(accessToken);
                    Log.e("YeSDK", "登陆成功！！！！！！！！！！！！！！！！");
                    YeSDKCallbackHelper.LoginSuccess();
                }
            }
        }

        // errno -1 counts as a cancel, and because optInt defaults to -1, a result with no errno
        // key counts as one too. Unparsable data is only logged and returns false; the token parse
        // then yields null and the caller reports failure.
        private boolean isCancelLogin(String loginResult) {

            try {
                JSONObject json = new JSONObject(loginResult);
                if (-1 == json.optInt("errno", -1)) {

                    YeSDKCallbackHelper.LoginFailure();

                    return true;
                }

            } catch (Exception e) {
                YeSDK.getInstance().getYeSDKLog().error(e);
            }

            return false;
        }

        // Expects the token at data.access_token; a missing object, missing key or parse error
        // gives null instead of an exception.
        private String parseAccessTokenFromLoginResult(String loginResult) {
            String accessToken;
            try {
                JSONObject json = new JSONObject(loginResult);
                JSONObject jo = json.getJSONObject("data");
                accessToken = jo.getString("access_token");
            } catch (Exception e) {

                accessToken = null;
            }

            return accessToken;
        }
    };

    @Override
    public void logout() {

        // Reports success at once without calling into Matrix.
        YeSDKCallbackHelper.LogoutSuccess();
    }

    @Override
    public void exit() {
        // 系统退出
        YeSDK.getInstance().getYeSDKLog().debug("exit.1");

        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Bundle bundle = new Bundle();
                bundle.putBoolean("screen_orientation", false);
                bundle.putInt("function_code", 2050);
                Intent intent = new Intent(YeSDK.getInstance().getActivity(), ContainerActivity.class);
                intent.putExtras(bundle);

                YeSDK.getInstance().getYeSDKLog().debug("exit.2");
                Matrix.invokeActivity(YeSDK.getInstance().getActivity(), intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        try {
                            JSONObject json = new JSONObject(data);
                            YeSDK.getInstance().getYeSDKLog().debug("exit.3", json);

                            // With no which key the exit counts as cancelled; a which other than
                            // 0, 1 or 2 triggers no callback at all.
                            if (json.has("which")) {
                                int which = json.optInt("which", -1);
                                YeSDK.getInstance().getYeSDKLog().debug("exit.4", "which", which);

                                // Both 0 and 1 cancel the exit.
                                if (which == 0) {
                                    YeSDKCallbackHelper.ExitCancel();
                                } else if (which == 1) {
                                    YeSDKCallbackHelper.ExitCancel();
                                } else if (which == 2) {
                                    // Set before roleReport so that report is typed exitServer;
                                    // roleReport runs synchronously, so its event is handed to
                                    // Matrix before the activity finishes and the process ends.
                                    isExiting = true;
                                    roleReport();
                                    YeSDK.getInstance().getYeSDKLog().debug("exit.5");
                                    YeSDK.getInstance().getActivity().finish();
                                    System.exit(0);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    YeSDK.getInstance().getYeSDKLog().debug("exit.6");
                                }
                            } else {
                                YeSDKCallbackHelper.ExitCancel();
                            }
                        } catch (Throwable e) {
                            YeSDK.getInstance().getYeSDKLog().debug("exit.7", e.getMessage());
                            // Any throwable, including unparsable data, is logged and reported as
                            // a cancel.
                            YeSDKCallbackHelper.ExitCancel();
                        }

                    }
                });


            }
        });
    }

    @Override
    public void moreGame() {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putInt("function_code", 2049);
                Intent intent = new Intent(YeSDK.getInstance().getActivity(), ContainerActivity.class);
                intent.putExtras(bundle);

                // A null callback means no result from this screen reaches the game.
                Matrix.invokeActivity(YeSDK.getInstance().getActivity(), intent, null);
            }
        });
    }

    /**
     * 显示切换账号
     */

    @Override
    public void switchAccount() {
        YeSDK.getInstance().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(YeSDK.getInstance().getActivity(),
                        ContainerActivity.class);
                intent.putExtra(
                        "screen_orientation", false);
                intent.putExtra(
                        "function_code", 258);
                // Reuses mLoginCallback, so the new account's token replaces the stored one and
                // LoginSuccess fires just as for a first login.
                Matrix.invokeActivity(YeSDK.getInstance().getActivity(), intent, mLoginCallback);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The superclass teardown runs first, then Matrix is destroyed with the host activity.
        Matrix.destroy(YeSDK.getInstance().getActivity());
    }

    @Override
    public void roleCreate() {
        Log.e("YeSDK", "调用创建角色接口");
        try {
            // The map mixes role info from YeSDK with fixed values for the remaining fields;
            // unlike the other two role events it also sends balance.
            HashMap<String, Object> eventParamsMap = new HashMap<String, Object>();
            JSONObject friend = new JSONObject();
            friend.put("roldeid", YeSDK.getInstance().getRoleInfo().getRoleId());
            friend.put("intimacy", 0);
            friend.put("nexusid", 0);
            friend.put("nexusname", "情侣");

            // friendlist carries a single entry built from the current role's id.
            JSONArray friendsArray = new JSONArray();
            friendsArray.put(friend);
            System.out.println("YeSDK" + friendsArray);
            serverId = YeSDK.getInstance().getRoleInfo().getServerId();
            // A server id made only of digits is sent as a String; anything else becomes Integer
            // 0, e.g. "12" stays "12" while "s12" becomes 0. A null id makes isDigit throw, and
            // the catch below drops the whole event.
            if (isDigit(serverId)) {
                eventParamsMap.put("zoneid", serverId);
            } else {
                eventParamsMap.put("zoneid", 0);
            }
            eventParamsMap.put("zonename", YeSDK.getInstance().getRoleInfo().getServerName());
            eventParamsMap.put("roleid", YeSDK.getInstance().getRoleInfo().getRoleId());
            eventParamsMap.put("rolename", YeSDK.getInstance().getRoleInfo().getRoleName());
            eventParamsMap.put("rolelevel", YeSDK.getInstance().getRoleInfo().getLevel());
            eventParamsMap.put("type", "createRole");
            eventParamsMap.put("professionid", 0);
            eventParamsMap.put("profession", "无");
            eventParamsMap.put("gender", "无");
            eventParamsMap.put("power", 0);
            eventParamsMap.put("balance", 0);
            eventParamsMap.put("vip", 0);
            eventParamsMap.put("partyid", 0);
            eventParamsMap.put("partyname", "无");
            eventParamsMap.put("partyroleid", 0);
            eventParamsMap.put("partyrolename", "无");

            eventParamsMap.put("friendlist", friendsArray);
            Matrix.statEventInfo(YeSDK.getInstance().getActivity(), eventParamsMap);
            Log.i("YeSDK", eventParamsMap.toString());

        } catch (Exception exception) {
            // Failures are only logged; no callback tells the game the event was not sent.
            exception.printStackTrace();
            Log.e("360", exception.getMessage(), exception);
        }
    }

    @Override
    public void roleLevelChange() {
        Log.e("YeSDK", "调用角色升级时接口");
        try {
            // Same map as roleCreate except the type is levelUp and no balance key is added.
            HashMap<String, Object> eventParamsMap = new HashMap<String, Object>();
            JSONObject friend = new JSONObject();
            friend.put("roldeid", YeSDK.getInstance().getRoleInfo().getRoleId());
            friend.put("intimacy", 0);
            friend.put("nexusid", 0);
            friend.put("nexusname", "情侣");

            JSONArray friendsArray = new JSONArray();
            friendsArray.put(friend);
            System.out.println("YeSDK" + friendsArray);
            serverId = YeSDK.getInstance().getRoleInfo().getServerId();
            if (isDigit(serverId)) {
                eventParamsMap.put("zoneid", serverId);
            } else {
                eventParamsMap.put("zoneid", 0);
            }
            eventParamsMap.put("zonename", YeSDK.getInstance().getRoleInfo().getServerName());
            eventParamsMap.put("roleid", YeSDK.getInstance().getRoleInfo().getRoleId());
            eventParamsMap.put("rolename", YeSDK.getInstance().getRoleInfo().getRoleName());
            eventParamsMap.put("rolelevel", YeSDK.getInstance().getRoleInfo().getLevel());
            eventParamsMap.put("type", "levelUp");
            eventParamsMap.put("professionid", 0);
            eventParamsMap.put("profession", "无");
            eventParamsMap.put("gender", "无");
            eventParamsMap.put("power", 0);
            eventParamsMap.put("vip", 0);
            eventParamsMap.put("partyid", 0);
            eventParamsMap.put("partyname", "无");
            eventParamsMap.put("partyroleid", 0);
            eventParamsMap.put("partyrolename", "无");

            eventParamsMap.put("friendlist", friendsArray);
            Matrix.statEventInfo(YeSDK.getInstance().getActivity(), eventParamsMap);
            Log.i("YeSDK", eventParamsMap.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("360", exception.getMessage(), exception);
        }

    }

    /**
     * 角色上报
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void roleReport() {

        try {
            // Reached through the plugin interface and from the exit path; the same map as
            // roleLevelChange apart from the type.
            HashMap<String, Object> eventParamsMap = new HashMap<String, Object>();

            JSONObject friend = new JSONObject();
            friend.put("roldeid", YeSDK.getInstance().getRoleInfo().getRoleId());
            friend.put("intimacy", 0);
            friend.put("nexusid", 0);
            friend.put("nexusname", "情侣");

            JSONArray friendsArray = new JSONArray();
            friendsArray.put(friend);
            System.out.println("YeSDK" + friendsArray);
            serverId = YeSDK.getInstance().getRoleInfo().getServerId();
            if (isDigit(serverId)) {
                eventParamsMap.put("zoneid", serverId);
            } else {
                eventParamsMap.put("zoneid", 0);
            }
            eventParamsMap.put("zonename", YeSDK.getInstance().getRoleInfo().getServerName());
            eventParamsMap.put("roleid", YeSDK.getInstance().getRoleInfo().getRoleId());
            eventParamsMap.put("rolename", YeSDK.getInstance().getRoleInfo().getRoleName());
            eventParamsMap.put("rolelevel", YeSDK.getInstance().getRoleInfo().getLevel());
            // isExiting is set only by the exit dialog path, so every report before that is typed
            // enterServer.
            if (isExiting) {
                Log.e("YeSDK", "调用退出接口");
                eventParamsMap.put("type", "exitServer");
            } else {
                eventParamsMap.put("type", "enterServer");
                Log.e("YeSDK", "调用登录接口");
            }
            eventParamsMap.put("professionid", 0);
            eventParamsMap.put("profession", "无");
            eventParamsMap.put("gender", "无");
            eventParamsMap.put("power", 0);
            eventParamsMap.put("vip", 0);
            eventParamsMap.put("partyid", 0);
            eventParamsMap.put("partyname", "无");
            eventParamsMap.put("partyroleid", 0);
            eventParamsMap.put("partyrolename", "无");

            eventParamsMap.put("friendlist", friendsArray);
            Matrix.statEventInfo(YeSDK.getInstance().getActivity(), eventParamsMap);
            Log.i("YeSDK", eventParamsMap.toString());

        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("360", exception.getMessage(), exception);
        }
    }

    @Override
    public void onStart() {
        // This and the following lifecycle hooks each forward to the matching Matrix method with
        // the host activity.
        Matrix.onStart(YeSDK.getInstance().getActivity());
    }

    @Override
    public void onResume() {
        Matrix.onResume(YeSDK.getInstance().getActivity());
    }

    @Override
    public void onPause() {
        Matrix.onPause(YeSDK.getInstance().getActivity());
    }

    @Override
    public void onStop() {
        Matrix.onStop(YeSDK.getInstance().getActivity());
    }

    @Override
    public void onRestart() {
        Matrix.onRestart(YeSDK.getInstance().getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Matrix.onActivityResult(YeSDK.getInstance().getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Matrix.onNewIntent(YeSDK.getInstance().getActivity(), intent);
    }

    /**
     * 判断是否是数字
     */
    public boolean isDigit(String strNum) {
        // matches() needs the whole string to be ASCII digits, so "12a" and "-1" both fail. The
        // pattern is compiled anew on every call.
        Pattern pattern = Pattern.compile("[0-9]{1,}");
        Matcher matcher = pattern.matcher(strNum);
        return matcher.matches();
    }
}
