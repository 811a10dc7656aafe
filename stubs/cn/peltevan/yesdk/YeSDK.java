// Stand-in for the host SDK that loads this plug-in: it holds the game's activity and the user,
// app and role info that the game fills, as the plug-in reads them.
package cn.peltevan.yesdk;

import android.app.Activity;

import cn.peltevan.yesdk.controllers.entity.AppInfo;
import cn.peltevan.yesdk.controllers.entity.RoleInfo;
import cn.peltevan.yesdk.controllers.entity.UserInfo;

public class YeSDK {
    private static final YeSDK INSTANCE = new YeSDK();

    private Activity activity;
    private final UserInfo userInfo = new UserInfo();
    private final AppInfo appInfo = new AppInfo();
    private final RoleInfo roleInfo = new RoleInfo();
    private final YeSDKLog yeSDKLog = new YeSDKLog();

    public static YeSDK getInstance() {
        return INSTANCE;
    }

    /** The game hands its activity in here before it calls the plug-in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public YeSDKLog getYeSDKLog() {
        return yeSDKLog;
    }
}
