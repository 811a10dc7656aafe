// Stand-in for the host SDK's log: writes to android.util.Log under the tag "YeSDK".
package cn.peltevan.yesdk;

import android.util.Log;

import java.util.Arrays;

public class YeSDKLog {
    private static final String TAG = "YeSDK";

    public void debug(Object... values) {
        Log.d(TAG, Arrays.toString(values));
    }

    public void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
