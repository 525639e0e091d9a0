package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK share platform, which is not available here: sharing always succeeds and is
 * recorded in {@link ShareRecorder#SHARED}.
 */
public class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What is shared: a web page (title, text, url, imageUrl) or a local picture (imagePath). */
    public static class ShareParams {
        int shareType;
        String title, text, url, imageUrl, imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Records the share synchronously. ShareSDK shares asynchronously and reports the result to a
     * PlatformActionListener.
     */
    public void share(ShareParams sp) {
        ShareRecorder.SHARED.add(sp.shareType == SHARE_IMAGE ? new ShareRecorder.Share(name, null, null, null, null, sp.imagePath)
                : new ShareRecorder.Share(name, sp.title, sp.text, sp.url, sp.imageUrl, null));
    }
}
