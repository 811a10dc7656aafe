// Stand-in for the host SDK's user info: the platform account the game and the plug-in share.
package cn.peltevan.yesdk.controllers.entity;

public class UserInfo {
    private String platformToken;
    private String platformUid;
    private String platformUserName;

    public String getPlatformToken() {
        return platformToken;
    }

    public void setPlatformToken(String platformToken) {
        this.platformToken = platformToken;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public String getPlatformUserName() {
        return platformUserName;
    }

    public void setPlatformUserName(String platformUserName) {
        this.platformUserName = platformUserName;
    }
}
