package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK entry point, which is not available here: the platform of a name
 * ({@code Wechat.NAME}, {@code WechatMoments.NAME}).
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
