// Stand-in for the 360 game SDK's screen callback: gets the screen's result as a JSON string.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
