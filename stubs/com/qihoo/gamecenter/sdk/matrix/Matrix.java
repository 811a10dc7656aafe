// Stand-in for the 360 game SDK (a sign-in and billing service, not rebuilt here). Each call is
// written to android.util.Log under the tag "Matrix". A screen is started as an activity and its
// callback kept until the player's answer is handed in with answer(); the pay screen answers
// unpaid by itself unless a test has set its next answer.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.Map;

public class Matrix {
    public static final String TAG = "Matrix";
    private static final int FUNCTION_PAY = 1025;
    private static final String UNPAID = "{\"error_code\":1}";

    private static IDispatcherCallback pending;
    private static String payAnswer = UNPAID;

    /** Init is done at once: code 2091 goes back through the callback. */
    public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
        Log.i(TAG, "init");
        callBack.execute(activity, 2091, "");
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        open(activity, intent, callback);
    }

    public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
        open(activity, intent, callback);
    }

    private static void open(Activity activity, Intent intent, IDispatcherCallback callback) {
        int functionCode = intent.getIntExtra("function_code", 0);
        Log.i(TAG, "screen " + functionCode + " " + intent.getExtras());
        pending = callback;
        activity.startActivity(intent);
        if (functionCode == FUNCTION_PAY) {
            String answer = payAnswer;
            payAnswer = UNPAID;
            answer(answer);
        }
    }

    /** Plays the player: hands the open screen's result to its callback, if it has one. */
    public static void answer(String result) {
        IDispatcherCallback callback = pending;
        pending = null;
        if (callback != null) {
            callback.onFinished(result);
        }
    }

    /** Sets what the next pay screen answers; only tests call this. */
    public static void setPayAnswer(String result) {
        payAnswer = result;
    }

    public static void statEventInfo(Activity activity, Map<String, Object> eventParams) {
        Log.i(TAG, "statEventInfo " + eventParams);
    }

    public static void destroy(Activity activity) {
        Log.i(TAG, "destroy");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "onNewIntent");
    }
}
