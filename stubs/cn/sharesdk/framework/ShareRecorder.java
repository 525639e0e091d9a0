package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * The ShareSDK stand-in's record (its own API, not part of ShareSDK): what {@link Platform#share}
 * shared, oldest first, where a test can read it (and clear it).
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
}
