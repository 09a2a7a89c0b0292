// Stand-in for the third-party login SDK (MobTech ShareSDK, cn.sharesdk.framework.ShareSDK): gives the platform
// of a name ("Wechat", "QQ", ...).
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
