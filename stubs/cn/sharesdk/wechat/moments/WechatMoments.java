package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK WeChat Moments platform, which is not available here: the name of the
 * "WeChat Moments" share target.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
