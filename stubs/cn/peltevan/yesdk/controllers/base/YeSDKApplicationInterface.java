// Stand-in for the host SDK's plug-in application type: the host asks it for the plug-in's version.
package cn.peltevan.yesdk.controllers.base;

public abstract class YeSDKApplicationInterface {
    public abstract String getVersion();
}
