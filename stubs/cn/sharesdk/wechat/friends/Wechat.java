package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK WeChat platform, which is not available here: the name of the
 * "WeChat friends" share target.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
