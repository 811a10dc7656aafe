// Stand-in for the host SDK's app info: what the game says of itself.
package cn.peltevan.yesdk.controllers.entity;

public class AppInfo {
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
