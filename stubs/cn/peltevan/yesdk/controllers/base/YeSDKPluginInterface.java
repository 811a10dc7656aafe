// Stand-in for the host SDK's plug-in base: the calls the host makes on a channel plug-in.
package cn.peltevan.yesdk.controllers.base;

import android.content.Intent;

import cn.peltevan.yesdk.YeSDK;
import cn.peltevan.yesdk.controllers.entity.PayInfo;

public abstract class YeSDKPluginInterface {
    public abstract void init();

    public abstract void login();

    public abstract void switchAccount();

    public abstract void logout();

    public abstract void pay(PayInfo payInfo);

    public abstract void exit();

    public abstract void moreGame();

    public abstract void roleCreate();

    public abstract void roleLevelChange();

    public abstract void roleReport();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    /** The host's own cleanup when its activity is destroyed. */
    public void onDestroy() {
        YeSDK.getInstance().getYeSDKLog().debug("plugin destroyed");
    }
}
