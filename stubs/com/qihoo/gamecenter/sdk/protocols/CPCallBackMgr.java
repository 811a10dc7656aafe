// Stand-in for the 360 game SDK's callback types: what the SDK calls back on its own.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
