/*
 * Reports a fixed version string for this 360 plugin to YeSDK.
 */
package cn.peltevan.yesdk.qh360;

import cn.peltevan.yesdk.controllers.base.YeSDKApplicationInterface;

public class PluginApplication extends YeSDKApplicationInterface {
    @Override
    public String getVersion() {
        return "V1.5.0_514";
    }
}
