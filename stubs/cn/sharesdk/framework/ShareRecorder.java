package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ShareSDK share service, which is not available here (this class is the
 * stand-in's own API, not part of ShareSDK): sharing to a platform ({@code Wechat.NAME},
 * {@code WechatMoments.NAME}) always succeeds and is recorded in {@link #SHARED}, oldest first, where
 * a test can read it (and clear it).
 */
public class ShareRecorder {

    /** One share: a web page (title, text, url, imageUrl) or a local picture (imagePath). */
    public static class Share {
        public final String platform;
        public final String title;
        public final String text;
        public final String url;
        public final String imageUrl;
        public final String imagePath;

        Share(String platform, String title, String text, String url, String imageUrl, String imagePath) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.url = url;
            this.imageUrl = imageUrl;
            this.imagePath = imagePath;
        }
    }

    public static final List<Share> SHARED = new ArrayList<>();

    /** Shares a web page link with its title, text and preview image url. */
    public static void shareWebpage(String platform, String title, String text, String url, String imageUrl) {
        SHARED.add(new Share(platform, title, text, url, imageUrl, null));
    }

    /** Shares a picture file. */
    public static void shareImage(String platform, String imagePath) {
        SHARED.add(new Share(platform, null, null, null, null, imagePath));
    }
}
